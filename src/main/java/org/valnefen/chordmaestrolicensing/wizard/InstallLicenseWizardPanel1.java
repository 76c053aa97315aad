package org.valnefen.chordmaestrolicensing.wizard;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class InstallLicenseWizardPanel1 implements WizardDescriptor.Panel<WizardDescriptor> {

  private InstallLicenseVisualPanel1 component;

  @Override
  public InstallLicenseVisualPanel1 getComponent() {
    if (component == null) {
      component = new InstallLicenseVisualPanel1();
    }
    return component;
  }

  @Override
  public HelpCtx getHelp() {
    return HelpCtx.DEFAULT_HELP;
  }

  /**
   * One of the two paths is always selected.
   */
  @Override
  public boolean isValid() {
    return true;
  }

  @Override
  public void addChangeListener(ChangeListener l) {
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
  }

  @Override
  public void readSettings(WizardDescriptor wiz) {
  }

  @Override
  public void storeSettings(WizardDescriptor wiz) {
    // Read by the license file panel to decide whether the store page is opened.
    wiz.putProperty("org.valnefen.truelicense.ActivationPath", getComponent().getActivationPath());
  }
}
