/*
 * Drives the install wizard without showing a dialog. The tests build a WizardDescriptor over the
 * iterator on the event thread, press Next in code, and then inspect panels, descriptor properties
 * and labels. They cover the property stored for the chosen path, the path checks of the file
 * step, and the install step's refusal of a file that is no license. They also check the step
 * names on the wizard that the action shows. The visual panels' package-visible fields are reached
 * directly, which needs the test to sit in the wizard package.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.netbeans.junit.MockServices;
import org.openide.WizardDescriptor;
import org.openide.util.Utilities;
import org.valnefen.chordmaestrolicensing.Mocks;

public class InstallLicenseWizardTest {

  /**
   * Both fields are set inside the event-queue task of choosePath and read afterwards on the test
   * thread. invokeAndWait returns only after that task has run.
   */
  private InstallLicenseWizardIterator iterator;
  private WizardDescriptor wiz;

  /**
   * Opens the wizard on the event queue, chooses a path on panel 1 and goes on to panel 2.
   */
  private InstallLicenseWizardPanel2 choosePath(boolean purchaseNew) throws Exception {
    EventQueue.invokeAndWait(() -> {
      iterator = new InstallLicenseWizardIterator();
      wiz = new WizardDescriptor(iterator);
      wiz.getMessage(); // as a DialogDisplayer does, which lays out the first panel
      InstallLicenseVisualPanel1 choice = (InstallLicenseVisualPanel1) iterator.current().getComponent();
      (purchaseNew ? choice.rbPurchaseNew : choice.rbInstallLicenseFile).setSelected(true);
      // Moving on makes the wizard store panel 1's settings, which puts the chosen path into the
      // descriptor, and advances the iterator to index 1.
      wiz.doNextClick();
    });
    // This runs after invokeAndWait has returned, so the iterator already stands on panel 2.
    return (InstallLicenseWizardPanel2) iterator.current();
  }

  @Test
  public void panelOneChoiceReachesPanelTwo() throws Exception {
    InstallLicenseWizardPanel2 panel2 = choosePath(false);
    assertEquals(InstallLicenseWizardIterator.ActivationPath.InstallLicenseFile,
            wiz.getProperty("org.valnefen.truelicense.ActivationPath"));
    // After the install-file choice, panel 2's label is expected to hold the select-file prompt.
    assertEquals(Bundle.MSG_SelectLicenseFile(), panel2.getComponent().lblMessage.getText());

    // Without a desktop (as in these tests) the purchase path also asks for a license file.
    choosePath(true);
    // choosePath built a fresh iterator and descriptor, so this reads the second wizard, not the
    // first.
    assertEquals(InstallLicenseWizardIterator.ActivationPath.PurchaseNew,
            wiz.getProperty("org.valnefen.truelicense.ActivationPath"));
  }

  @Test
  public void panelTwoAcceptsOnlyAnExistingFile() throws Exception {
    InstallLicenseWizardPanel2 panel2 = choosePath(false);
    AtomicInteger changes = new AtomicInteger();
    // Counts change events from panel 2 from this point on, so the events fired while panel 2 was
    // reached are not counted.
    panel2.addChangeListener(e -> changes.incrementAndGet());
    File file = File.createTempFile("license", ".lic");
    // The added suffix names a file that does not exist. setText on the event thread fires the
    // document listener whose events reach panel 2.
    EventQueue.invokeAndWait(() -> panel2.getComponent().txtLicenseFile.setText(file.getPath() + ".missing"));
    assertFalse(panel2.isValid());
    assertEquals(Bundle.MSG_InvalidLicenseFile(), wiz.getProperty(WizardDescriptor.PROP_ERROR_MESSAGE));

    EventQueue.invokeAndWait(() -> panel2.getComponent().txtLicenseFile.setText(file.getPath()));
    assertTrue(panel2.isValid());
    // Across both edits only one change event is expected: the move from the missing path to the
    // existing file.
    assertEquals(1, changes.get());
    assertNull(wiz.getProperty(WizardDescriptor.PROP_ERROR_MESSAGE));
    panel2.storeSettings(wiz);
    // The stored value is the file's URL derived from the typed path, compared here through
    // Utilities.toURI.
    assertEquals(Utilities.toURI(file).toURL(), wiz.getProperty("org.valnefen.truelicense.LicenseFileURL"));
  }

  @Test
  public void panelThreeRefusesAFileThatIsNoLicense() throws Exception {
    // This descriptor only carries properties; no wizard is shown, and panel 3 is built on its
    // own.
    WizardDescriptor settings = new WizardDescriptor(new InstallLicenseWizardIterator());
    settings.putProperty("org.valnefen.truelicense.LicenseFileURL",
            Utilities.toURI(File.createTempFile("notalicense", ".lic")).toURL());
    InstallLicenseWizardPanel3 panel3 = new InstallLicenseWizardPanel3();
    // Given the file URL, panel 3 is expected to attempt the install while reading settings and to
    // show the failure on its labels at once.
    panel3.readSettings(settings);
    assertFalse(panel3.isValid());
    assertEquals(Bundle.LBL_StatusFailure(), panel3.getComponent().lblStatus.getText());
    assertEquals(Bundle.MSG_CouldNotInstallLicense(), panel3.getComponent().lblMessage.getText());
  }

  @Test
  public void actionOpensTheWizardOverThreePanels() throws Exception {
    MockServices.setServices(Mocks.Dialogs.class);
    Mocks.Dialogs.shown.clear();
    // The mock DialogDisplayer records the descriptor and returns OK at once instead of blocking.
    // A null event is enough, because actionPerformed never reads it.
    EventQueue.invokeAndWait(() -> new InstallLicenseAction().actionPerformed(null));
    WizardDescriptor shown = (WizardDescriptor) Mocks.Dialogs.shown.get(0);
    // getMessage returns the wizard's outer component, so the first step panel is searched for
    // inside it.
    InstallLicenseVisualPanel1 first = Mocks.find((Component) shown.getMessage(), InstallLicenseVisualPanel1.class);
    // Every component shares one step array, so reading it from the first panel checks all three
    // names in order.
    assertArrayEquals(new String[]{Bundle.LBL_ChoosePathStep(), Bundle.LBL_SelectFileStep(), Bundle.LBL_InstallStep()},
            (String[]) first.getClientProperty(WizardDescriptor.PROP_CONTENT_DATA));
  }
}
