/*
 * Shows the install-license wizard through the default DialogDisplayer when the Help menu entry
 * registered below is chosen. The wizard is built over a new InstallLicenseWizardIterator.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.awt.ActionRegistration;

/**
 * Opens the Install License wizard from the Help menu.
 */
@ActionID(category = "Help", id = "org.valnefen.chordmaestrolicensing.wizard.InstallLicenseAction")
@ActionRegistration(displayName = "#CTL_InstallLicenseAction")
@ActionReference(path = "Menu/Help", position = 1450)
public final class InstallLicenseAction implements ActionListener {

  @Override
  public void actionPerformed(ActionEvent e) {
    // A new iterator for each invocation, so every opening starts on the first panel with no
    // earlier choices.
    WizardDescriptor wiz = new WizardDescriptor(new InstallLicenseWizardIterator());
    // With "{0}" the dialog title is the wizard title alone, instead of the default format that
    // also adds the current step's name.
    wiz.setTitleFormat(new MessageFormat("{0}"));
    wiz.setTitle(Bundle.LBL_InstallLicenseWizardTitle());
    DialogDisplayer.getDefault().notify(wiz);
  }
}
