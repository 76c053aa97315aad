/*
 * Static accessors for localized labels and messages, each looking up one fixed key through
 * NbBundle relative to this class's package; the two methods that take an argument pass it into
 * the looked-up message as its format parameter.
 */
package org.valnefen.chordmaestrolicensing;

import org.openide.util.NbBundle;

/**
 * Provides access to localized resources.
 */
class Bundle {

    static String LBL_Browse() {
        return NbBundle.getMessage(Bundle.class, "LBL_Browse");
    }

    static String LBL_CouldNotInstallLicenseDialogTitle() {
        return NbBundle.getMessage(Bundle.class, "LBL_CouldNotInstallLicenseDialogTitle");
    }

    static String LBL_InstalledLicenseDialogTitle() {
        return NbBundle.getMessage(Bundle.class, "LBL_InstalledLicenseDialogTitle");
    }

    static String LBL_LicenseField() {
        return NbBundle.getMessage(Bundle.class, "LBL_LicenseField");
    }

    static String LBL_TrialLicenseDialogTitle() {
        return NbBundle.getMessage(Bundle.class, "LBL_TrialLicenseDialogTitle");
    }

    static String LBL_TrialLicenseExpiredDialogTitle() {
        return NbBundle.getMessage(Bundle.class, "LBL_TrialLicenseExpiredDialogTitle");
    }

    static String MSG_CouldNotInstallLicense() {
        return NbBundle.getMessage(Bundle.class, "MSG_CouldNotInstallLicense");
    }

    static String MSG_SuccessfullyInstalledLicense() {
        return NbBundle.getMessage(Bundle.class, "MSG_SuccessfullyInstalledLicense");
    }

    static String MSG_TrialLicenseContent() {
        return NbBundle.getMessage(Bundle.class, "MSG_TrialLicenseContent");
    }

    /**
     * The argument fills the message's placeholder; FTPExpiredPanel passes
     * LicenseController.NUM_FTP_DAYS, so the expiry text is built with 30.
     */
    static String MSG_TrialLicenseExpired(Object Trial_period_length) {
        return NbBundle.getMessage(Bundle.class, "MSG_TrialLicenseExpired", Trial_period_length);
    }

    /**
     * verifyLicense passes the remaining trial days, for example 30 minus 12 elapsed days gives
     * 18.
     */
    static String MSG_TrialLicenseStatus(Object Days_remaining) {
        return NbBundle.getMessage(Bundle.class, "MSG_TrialLicenseStatus", Days_remaining);
    }

    /**
     * Private so the class is used only through its static lookups.
     */
    private Bundle() {
    }
}
