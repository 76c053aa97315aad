/*
 * Drives the install wizard as a fixed sequence of three panels, tracked by an index into a lazily
 * built list. On first use it stamps each panel's component with the wizard client properties: its
 * index, the shared array of step names and the auto-style flags. These let the wizard draw the
 * step list. nextPanel and previousPanel move the index without bounds checks, relying on the
 * wizard to call them only when hasNext or hasPrevious is true. The sequence never changes, so no
 * change listeners are kept.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

public class InstallLicenseWizardIterator implements WizardDescriptor.Iterator<WizardDescriptor> {

  /**
   * The path chosen on the first panel, kept under "org.valnefen.truelicense.ActivationPath".
   */
  public enum ActivationPath {
    PurchaseNew, InstallLicenseFile
  }

  /**
   * Zero-based position of the current panel, from 0 to the list size minus 1.
   */
  private int index;
  private List<WizardDescriptor.Panel<WizardDescriptor>> panels;

  private List<WizardDescriptor.Panel<WizardDescriptor>> getPanels() {
    if (panels == null) {
      panels = new ArrayList<>();
      panels.add(new InstallLicenseWizardPanel1());
      panels.add(new InstallLicenseWizardPanel2());
      panels.add(new InstallLicenseWizardPanel3());
      String[] steps = new String[panels.size()];
      for (int i = 0; i < panels.size(); i++) {
        // getComponent here creates every visual panel at once, and each name is read as a step
        // title. The cast requires every component to be a JComponent.
        JComponent c = (JComponent) panels.get(i).getComponent();
        steps[i] = c.getName();
        c.putClientProperty(WizardDescriptor.PROP_CONTENT_SELECTED_INDEX, i);
        // Every component gets the same array object, and later entries are filled as the loop
        // goes on. Once the loop ends, each component therefore sees all three names.
        c.putClientProperty(WizardDescriptor.PROP_CONTENT_DATA, steps);
        c.putClientProperty(WizardDescriptor.PROP_AUTO_WIZARD_STYLE, true);
        c.putClientProperty(WizardDescriptor.PROP_CONTENT_DISPLAYED, true);
      }
    }
    return panels;
  }

  @Override
  public WizardDescriptor.Panel<WizardDescriptor> current() {
    return getPanels().get(index);
  }

  @Override
  public String name() {
    // Example: at index 1 with three panels this gives "2 of 3".
    return (index + 1) + " of " + getPanels().size();
  }

  @Override
  public boolean hasNext() {
    // With three panels this is true only for index 0 and 1, so the third panel is the last.
    return index < getPanels().size() - 1;
  }

  @Override
  public boolean hasPrevious() {
    return index > 0;
  }

  @Override
  public void nextPanel() {
    index++;
  }

  @Override
  public void previousPanel() {
    index--;
  }

  @Override
  public void addChangeListener(ChangeListener l) {
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
  }
}
