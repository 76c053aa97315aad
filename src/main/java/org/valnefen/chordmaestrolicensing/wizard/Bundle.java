/*
 * Supplies the localized strings for the license wizard: step names, button and field labels,
 * status words and messages shown by the panels and the action. Each static accessor resolves its
 * text through NbBundle at call time. Nothing is held in this class, so the locale in force when a
 * panel is built decides its labels.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import org.openide.util.NbBundle;

/**
 * Provides access to localized resources.
 */
class Bundle {

  /**
   * Each accessor looks up the resource key with the same name in this package's NetBeans
   * bundle, so a method and its key must be renamed together.
   */
  static String LBL_Browse() {
    // NbBundle finds the Bundle resource in this class's package. A key absent from it makes the
    // call throw MissingResourceException rather than return a fallback text.
    return NbBundle.getMessage(Bundle.class, "LBL_Browse");
  }

  static String LBL_ChoosePathStep() {
    return NbBundle.getMessage(Bundle.class, "LBL_ChoosePathStep");
  }

  static String LBL_InstallFile() {
    return NbBundle.getMessage(Bundle.class, "LBL_InstallFile");
  }

  static String LBL_InstallLicenseWizardTitle() {
    return NbBundle.getMessage(Bundle.class, "LBL_InstallLicenseWizardTitle");
  }

  static String LBL_InstallStep() {
    return NbBundle.getMessage(Bundle.class, "LBL_InstallStep");
  }

  static String LBL_LicenseField() {
    return NbBundle.getMessage(Bundle.class, "LBL_LicenseField");
  }

  static String LBL_PurchaseNew() {
    return NbBundle.getMessage(Bundle.class, "LBL_PurchaseNew");
  }

  static String LBL_SelectFileStep() {
    return NbBundle.getMessage(Bundle.class, "LBL_SelectFileStep");
  }

  static String LBL_StatusFailure() {
    return NbBundle.getMessage(Bundle.class, "LBL_StatusFailure");
  }

  static String LBL_StatusSuccess() {
    return NbBundle.getMessage(Bundle.class, "LBL_StatusSuccess");
  }

  static String MSG_CouldNotInstallLicense() {
    return NbBundle.getMessage(Bundle.class, "MSG_CouldNotInstallLicense");
  }

  static String MSG_InvalidLicenseFile() {
    return NbBundle.getMessage(Bundle.class, "MSG_InvalidLicenseFile");
  }

  static String MSG_PurchaseLicenseOnline() {
    return NbBundle.getMessage(Bundle.class, "MSG_PurchaseLicenseOnline");
  }

  static String MSG_SelectLicenseFile() {
    return NbBundle.getMessage(Bundle.class, "MSG_SelectLicenseFile");
  }

  static String MSG_SuccessfullyInstalledLicense() {
    return NbBundle.getMessage(Bundle.class, "MSG_SuccessfullyInstalledLicense");
  }

  /**
   * Private, because the class only serves as a holder of static accessors.
   */
  private Bundle() {
  }
}
