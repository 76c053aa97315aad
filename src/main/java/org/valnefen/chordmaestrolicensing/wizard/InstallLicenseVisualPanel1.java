/*
 * First wizard step: two radio buttons in one ButtonGroup, so at most one is selected, with the
 * file-install option selected from the start. getActivationPath turns the selection into the
 * iterator's enum. The fields are package-visible, so a test in this package can select a button
 * directly.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class InstallLicenseVisualPanel1 extends JPanel {

  final JRadioButton rbPurchaseNew = new JRadioButton(Bundle.LBL_PurchaseNew());
  final JRadioButton rbInstallLicenseFile = new JRadioButton(Bundle.LBL_InstallFile(), true);

  public InstallLicenseVisualPanel1() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // This name becomes the step's entry in the step list that the iterator builds.
    setName(Bundle.LBL_ChoosePathStep());
    ButtonGroup group = new ButtonGroup();
    group.add(rbPurchaseNew);
    group.add(rbInstallLicenseFile);
    add(rbPurchaseNew);
    add(rbInstallLicenseFile);
  }

  public InstallLicenseWizardIterator.ActivationPath getActivationPath() {
    // Any state other than purchase selected, including the initial one, yields
    // InstallLicenseFile.
    return rbPurchaseNew.isSelected() ? InstallLicenseWizardIterator.ActivationPath.PurchaseNew
            : InstallLicenseWizardIterator.ActivationPath.InstallLicenseFile;
  }
}
