/*
 * Final wizard step: installs the license file chosen in the previous step and reports the
 * outcome. All work happens in readSettings, which turns the stored URL back into a File, hands it
 * to the license controller, and sets status and message on the visual panel. No change listeners
 * are kept, so the wizard learns the result only through isValid.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import java.io.File;
import java.net.URL;

import javax.swing.event.ChangeListener;

import org.valnefen.chordmaestrolicensing.LicenseableClass;
import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;

public class InstallLicenseWizardPanel3 implements WizardDescriptor.Panel<WizardDescriptor> {

  private InstallLicenseVisualPanel3 component;
  private boolean valid = false;

  @Override
  public InstallLicenseVisualPanel3 getComponent() {
    if (component == null) {
      component = new InstallLicenseVisualPanel3();
    }
    return component;
  }

  @Override
  public HelpCtx getHelp() {
    return HelpCtx.DEFAULT_HELP;
  }
  
  @Override
  public boolean isValid() {
    return valid;
  }

  @Override
  public void addChangeListener(ChangeListener l) {
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
  }

  @Override
  public void readSettings(WizardDescriptor wiz) {
    URL licenseURL = (URL)wiz.getProperty("org.valnefen.truelicense.LicenseFileURL");
    File localFile = null;
    
    try {
      // A null URL or one that is not a file URL throws here and ends in the failure branch.
      localFile = Utilities.toFile(licenseURL.toURI());
      if (LicenseableClass.getInstance().getLicenseController().installLicense(localFile)) {
        getComponent().setStatus(Bundle.LBL_StatusSuccess());
        getComponent().setMessage(Bundle.MSG_SuccessfullyInstalledLicense());
        valid = true;
      } else {
        // A false result becomes an exception, so rejection and errors share one failure path.
        throw new Exception();
      }
    } catch (Exception e) {
      valid = false;
      getComponent().setStatus(Bundle.LBL_StatusFailure());
      getComponent().setMessage(Bundle.MSG_CouldNotInstallLicense());
    }
  }

  @Override
  public void storeSettings(WizardDescriptor wiz) {
  }
}
