/*
 * Drives a TrueLicense free-trial-capable LicenseManager on behalf of the LicenseableClass that
 * owns it, which supplies the keystore stream, aliases and passwords. Both verifyLicense and
 * installLicense first call doInitWork, so the keystore, cipher and license parameter objects
 * exist before a new manager reads them. Each call resets errorMessage and, on success, stores the
 * resulting LicenseContent for getLicenseContent. Trial eligibility lives in NetBeans module
 * preferences: no trial if the licensed class's preference node already holds keys or if a
 * recorded prior-execution flag is set. Dialogs are queued until the main window is ready.
 */
package org.valnefen.chordmaestrolicensing;

import de.schlichtherle.license.CipherParam;
import de.schlichtherle.license.KeyStoreParam;
import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.license.ftp.LicenseManager;
import de.schlichtherle.license.ftp.LicenseParam;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

/**
 * This class is responsible for maintaining the LicenseParam object.
 *
 */
public class LicenseController {

    /**
     * Preference key whose true value records that the trial has already been granted once.
     */
    private final static String PREF_PRIOR_EXECUTION_OCCURRED = "org.valnefen.truelicense.PriorExecutionOccurred";
    /**
     * Owner that supplies every keystore and password setting and receives the callback when
     * verification fails.
     */
    private LicenseableClass licenseableClass;
    private KeyStoreParam publicKeyStoreParam;
    private CipherParam cipherParam;
    private LicenseParam licenseParam;
    /**
     * Content from the last successful verify or install; null until one succeeds and unchanged by
     * a failed call.
     */
    private LicenseContent licenseContent;
    /**
     * Rebuilt on every doInitWork, unlike the other parameter objects, which are built once.
     */
    private KeyStoreParam ftpKeyStoreParam;
    /**
     * Message of the exception from the last failed call, or empty after a reset.
     */
    private String errorMessage;

    /**
     * Creates a controller that takes its license settings from the given object.
     *
     * @param licenseableClass The class to be licensed.
     */
    LicenseController(LicenseableClass licenseableClass) {
        this.licenseableClass = licenseableClass;
    }

    public LicenseContent getLicenseContent() {
        return licenseContent;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    //Init methods
    private void initKeyStoreParam() {
        // Reads the owner's public keystore under the product alias with no key password;
        // getStream opens a new stream on each call.
        publicKeyStoreParam = new KeyStoreParam() {
            @Override
            public InputStream getStream() throws IOException {
                InputStream in = licenseableClass.getPublicKeystoreAsInputStream();
                return in;
            }

            @Override
            public String getAlias() {
                return licenseableClass.getAlias();
            }

            @Override
            public String getStorePwd() {
                return licenseableClass.getPublicKeystorePassword();
            }

            @Override
            public String getKeyPwd() {
                return null;
            }
        };
    }

    private void initFtpKeyStoreParam() {
        // Uses the same keystore stream and store password, but the trial alias with its own key
        // password, which the manager needs to create the trial license locally.
        ftpKeyStoreParam = new KeyStoreParam() {
            @Override
            public InputStream getStream() throws IOException {
                InputStream in = licenseableClass.getPublicKeystoreAsInputStream();
                return in;
            }

            @Override
            public String getAlias() {
                return licenseableClass.getFtpAlias();
            }

            @Override
            public String getStorePwd() {
                return licenseableClass.getPublicKeystorePassword();
            }

            @Override
            public String getKeyPwd() {
                return licenseableClass.getFtpKeyPwd();
            }
        };
    }

    private void initCipherParam() {
        // Password the manager uses to encrypt and decrypt license data it stores.
        cipherParam = new CipherParam() {
            @Override
            public String getKeyPwd() {
                return licenseableClass.getCipherParamPassword();
            }
        };
    }

    /**
     * Shows HTML content in a read-only pane; activated links open in the system browser when
     * Desktop is supported, and browse failures are only logged.
     */
    private void displayFTPDialog(String title, String content) {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                JPanel panel = new JPanel(new BorderLayout());
                JTextPane txtPane = new JTextPane();
                txtPane.setContentType("text/html");
                txtPane.setText(content);
                txtPane.setEditable(false);
                JScrollPane scr = new JScrollPane(txtPane);
                panel.add(scr, BorderLayout.CENTER);
                txtPane.addHyperlinkListener(new HyperlinkListener() {
                    @Override
                    public void hyperlinkUpdate(HyperlinkEvent e) {
                        if ((e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) && Desktop.isDesktopSupported()) {
                            try {
                                Desktop.getDesktop().browse(e.getURL().toURI());
                            } catch (URISyntaxException | IOException ex) {
                                Logger.getLogger(LicenseController.class).error(ex);
                            }
                        }
                    }
                });
                DialogDescriptor dialogDesc = new DialogDescriptor(panel, title);

                // The option type is set first, then the options are replaced by a single OK
                // button, so OK is the only choice shown.
                dialogDesc.setOptionType(NotifyDescriptor.YES_NO_CANCEL_OPTION);
                dialogDesc.setOptions(new Object[]{DialogDescriptor.OK_OPTION});
                DialogDisplayer.getDefault().notify(dialogDesc);
            }
        });
    }

    private void initLicenseParam() {
        // The license is stored in the preference node for the licensed class's module; that is
        // the same node isFTPEligible inspects through LicenseableClass.class.
        licenseParam = new LicenseParam() {
            @Override
            public String getSubject() {
                return licenseableClass.getAlias();
            }

            @Override
            public Preferences getPreferences() {
                return NbPreferences.forModule(licenseableClass.getClassToLicense());
            }

            @Override
            public KeyStoreParam getKeyStoreParam() {
                return publicKeyStoreParam;
            }

            @Override
            public CipherParam getCipherParam() {
                return cipherParam;
            }

            @Override
            public int getFTPDays() {
                return NUM_FTP_DAYS;
            }

            @Override
            public LicenseContent createFTPLicenseContent() {
                // The info text marks this content as a trial; verifyLicense recognizes a trial
                // only by comparing against this same text.
                LicenseContent content = new LicenseContent();
                content.setInfo(Bundle.MSG_TrialLicenseContent());

                // the time the user downloaded the FTP version is logged here
                content.setIssued(new Date());
                return content;
            }

            // Nothing is done when a trial is granted; removeFTPEligibility carries the
            // bookkeeping.
            @Override
            public void ftpGranted(LicenseContent licenseContent) {
            }

            @Override
            public KeyStoreParam getFTPKeyStoreParam() {
                return ftpKeyStoreParam;
            }

            @Override
            public boolean isFTPEligible() {
                // Any existing key in the license node, such as a stored license, means no new
                // trial.
                if (preferencesExistAndContainKeys(LicenseableClass.class)) {
                    return false;
                } else {
                    // Otherwise the trial is offered only if the flag in this anonymous class's
                    // module preferences has never been set.
                    Preferences prefs = NbPreferences.forModule(this.getClass());
                    boolean priorExecutionOccurred = prefs.getBoolean(PREF_PRIOR_EXECUTION_OCCURRED, false);
                    if (priorExecutionOccurred) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }

            @Override
            public void removeFTPEligibility() {
                // After this, isFTPEligible returns false for the same preferences, so the trial
                // is granted once.
                Preferences prefs = NbPreferences.forModule(this.getClass());
                prefs.putBoolean(PREF_PRIOR_EXECUTION_OCCURRED, true);
            }
        };
    }

    private void doInitWork() {
        // Cleared first so a successful call leaves no stale message.
        errorMessage = "";
        if (publicKeyStoreParam == null) {
            initKeyStoreParam();
        }

        if (cipherParam == null) {
            initCipherParam();
        }

        if (licenseParam == null) {
            initLicenseParam();
        }

        // Created fresh on every call, so the trial key settings are re-read from the owner each
        // time.
        initFtpKeyStoreParam();
    }

    /**
     * Installs the given file with a new manager; on success it stores the content and returns
     * true; on any exception it logs, stores the message and returns false.
     */
    public boolean installLicense(File licenseFile) {
        doInitWork();

        try {
            LicenseManager lm = new LicenseManager(licenseParam);
            licenseContent = lm.install(licenseFile);
            return true;
        } catch (Exception e) { //could be exceptions like ParseException, FileNotFoundException, etc.
            Logger.getLogger(this.getClass()).error("License::installLicense(), exception thrown, message follows:");
            Logger.getLogger(this.getClass()).error(e.getMessage());
            errorMessage = e.getMessage();
            return false;
        }

    }

    /**
     * Verifies the license and shows the remaining trial days for a trial license.
     *
     * @return true if a license, trial or purchased, was verified, false otherwise
     */
    public boolean verifyLicense() {
        boolean retVal = false;
        doInitWork();

        try {
            LicenseManager lm = new LicenseManager(licenseParam);
            licenseContent = lm.verify();
            retVal = true;

            // A trial is told apart from a purchased license only by its info text. Content with
            // any other info, or none, is a purchased license.
            if (Bundle.MSG_TrialLicenseContent().equals(licenseContent.getInfo())) {
                // Elapsed whole days since the trial was issued; integer division drops partial
                // days, so 12 days and 20 hours counts as 12 and the dialog reports 18 left.
                long issueDate = licenseContent.getIssued().getTime();
                long currDate = new Date().getTime();
                long duration = (currDate - issueDate) / (1000L * 60 * 60 * 24);

                displayFTPDialog(Bundle.LBL_TrialLicenseDialogTitle(),
                        Bundle.MSG_TrialLicenseStatus(30 - duration));
            }
        } catch (Exception e) {
            Logger.getLogger(this.getClass()).error("Exception thrown in License::verify, message follows:");
            Logger.getLogger(this.getClass()).error(e.getMessage());
            licenseableClass.handleVerifyLicenseFailedEvent();
            errorMessage = e.getMessage();
        }

        return retVal;
    }
    /**
     * Trial length reported to the manager and shown in the expiry message.
     */
    public final static int NUM_FTP_DAYS = 30;

    /**
     * Returns true if the preference store already contains at least one key,
     * otherwise false.
     */
    private boolean preferencesExistAndContainKeys(Class theClass) {
        // A null node, a null key array or a BackingStoreException all count as no keys, which
        // leaves the trial still possible.
        Preferences preferences = NbPreferences.forModule(theClass);
        if (preferences == null) {
            return false;
        }
        try {
            String[] keys = preferences.keys();
            if (keys == null) {
                return false;
            }
            if (keys.length > 0) {
                return true;
            } else {
                return false;
            }
        } catch (BackingStoreException ex) {
            return false;
        }
    }
}
