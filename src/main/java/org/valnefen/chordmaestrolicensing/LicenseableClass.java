/*
 * Single shared holder of the product's license settings and of the recovery dialog shown when
 * verification fails. The eagerly created instance builds a LicenseController that calls back into
 * its getters for the keystore stream, aliases and passwords. verify runs the controller's check
 * and records the outcome for licenseWasSuccessfullyApplied. When verification fails, a dialog
 * asks for a license file: a successful install marks the application for restart and exits, while
 * a failed install or no usable file exits without restart.
 */
package org.valnefen.chordmaestrolicensing;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;
import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.LifecycleManager;
import org.openide.NotifyDescriptor;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.windows.WindowManager;

public class LicenseableClass {

    /**
     * Created when the class initializes; the constructor passes this object to the controller so
     * the controller can read the settings below.
     */
    private static final LicenseableClass instance = new LicenseableClass();
    private LicenseController licenseController;
    /**
     * False until verify gets true from the controller.
     */
    private boolean licenseWasSuccessfullyApplied;

    /*
     Public keystore and cipher settings.
     */
    private static String keystoreFilename = "chordmaestro/license/public_keystore";
    /**
     * Used both as the license subject and as the keystore alias for verifying purchased licenses.
     */
    private static String alias = "chordmaestro";
    private static String publicCertStorePassword = "PUBLIC_STORE_PASSWORD";
    private static String cipherParamPassword = "CIPHER_PASSWORD";

    /*
     Free trial period keystore settings.
     */
    private static String ftpAlias = "ftpchordmaestro";
    /**
     * Key password for the trial alias, needed for the manager to create trial licenses.
     */
    private static String ftpKeyPwd = "FTP_KEY_PASSWORD";

    private LicenseableClass() {
        licenseController = new LicenseController(this);
    }

    public static LicenseableClass getInstance() {
        return instance;
    }

    /**
     * Set to true when a license verified, whether a trial or a purchased one.
     */
    public void verify() {
        licenseWasSuccessfullyApplied = licenseController.verifyLicense();
    }

    public LicenseController getLicenseController() {
        return licenseController;
    }

    /**
     * The path is resolved in the NetBeans configuration file system; a missing file or a null
     * stream raises FileNotFoundException naming the path, which reaches the manager through the
     * controller's keystore parameters.
     */
    public InputStream getPublicKeystoreAsInputStream() throws FileNotFoundException {
        String resourceName = keystoreFilename;
        FileObject configFile = FileUtil.getConfigFile(keystoreFilename);
        if (configFile == null) {
            throw new FileNotFoundException(resourceName);
        }
        InputStream in = configFile.getInputStream();
        if (in == null) {
            throw new FileNotFoundException(resourceName);
        } else {
            return in;
        }
    }

    public String getAlias() {
        return alias;
    }

    public String getPublicKeystorePassword() {
        return publicCertStorePassword;
    }

    public String getCipherParamPassword() {
        return cipherParamPassword;
    }

    /**
     * Returns LicenseableClass itself, so the license preferences belong to this module.
     */
    public Class getClassToLicense() {
        return this.getClass();
    }

    public String getFtpKeyPwd() {
        return ftpKeyPwd;
    }

    public String getFtpAlias() {
        return ftpAlias;
    }

    /**
     * Runs once the main window is ready and waits on the modal dialog before reading the panel's
     * path.
     */
    public void handleVerifyLicenseFailedEvent() {
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                FTPExpiredPanel expiredPanel = new FTPExpiredPanel();
                DialogDescriptor dialogDesc = new DialogDescriptor(expiredPanel,
                        Bundle.LBL_TrialLicenseExpiredDialogTitle());
                dialogDesc.setOptionType(NotifyDescriptor.OK_CANCEL_OPTION);
                dialogDesc.setOptions(new Object[]{DialogDescriptor.OK_OPTION});
                DialogDisplayer.getDefault().notify(dialogDesc);

                // Only a non-empty path to an existing file counts; anything else ends the
                // application.
                if (expiredPanel.licenseFileSpecified()) {
                    if (licenseController.installLicense(new File(expiredPanel.getLicenseFilePath()))) {
                        DialogDescriptor activationSuccessDesc = new DialogDescriptor(
                                new LicenseMessagePanel(Bundle.MSG_SuccessfullyInstalledLicense()),
                                Bundle.LBL_InstalledLicenseDialogTitle());
                        activationSuccessDesc.setOptionType(NotifyDescriptor.YES_NO_CANCEL_OPTION);
                        activationSuccessDesc.setOptions(new Object[]{DialogDescriptor.OK_OPTION});
                        DialogDisplayer.getDefault().notify(activationSuccessDesc);
                        // Restart is requested before exiting so the next start verifies the newly
                        // installed license.
                        LifecycleManager.getDefault().markForRestart();
                        LifecycleManager.getDefault().exit();
                    } else {
                        DialogDescriptor activationFailedDesc = new DialogDescriptor(new LicenseMessagePanel(Bundle.MSG_CouldNotInstallLicense()),
                                Bundle.LBL_CouldNotInstallLicenseDialogTitle());
                        activationFailedDesc.setOptionType(NotifyDescriptor.YES_NO_OPTION);
                        activationFailedDesc.setOptions(new Object[]{DialogDescriptor.OK_OPTION});
                        DialogDisplayer.getDefault().notify(activationFailedDesc);
                        // A failed install exits without requesting restart.
                        LifecycleManager.getDefault().exit();
                    }
                } else { //No existing license file given
                    LifecycleManager.getDefault().exit();
                }
            }
        });
    }

    public boolean licenseWasSuccessfullyApplied() {
        return licenseWasSuccessfullyApplied;
    }

    /**
     * Read-only HTML message pane whose activated links open in the system browser when supported.
     */
    private class LicenseMessagePanel extends JPanel {

        public LicenseMessagePanel(String content) {
            super();

            this.setLayout(new BorderLayout());
            JTextPane txtPane = new JTextPane();
            txtPane.setContentType("text/html");
            txtPane.setText(content);
            txtPane.setEditable(false);
            JScrollPane scr = new JScrollPane(txtPane);
            this.add(scr, BorderLayout.CENTER);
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
        }
    }

    /**
     * Expiry explanation plus a text field and Browse button for choosing a license file.
     */
    private class FTPExpiredPanel extends JPanel {

        private JTextField txtLicenseFile;
        private JButton btnBrowse;

        public FTPExpiredPanel() {
            super();

            initComponents();
        }

        /**
         * An empty field gives false, and so does a typed or chosen path that does not exist.
         */
        public boolean licenseFileSpecified() {
            boolean retVal = false;
            if (!txtLicenseFile.getText().isEmpty()) {
                File file = new File(txtLicenseFile.getText());
                retVal = file.exists();
            }
            return retVal;
        }

        public String getLicenseFilePath() {
            return txtLicenseFile.getText();
        }

        private void initComponents() {
            txtLicenseFile = new JTextField();
            btnBrowse = new JButton(Bundle.LBL_Browse());

            this.setLayout(new BorderLayout());

            // The expiry message is filled with the trial length, 30 days.
            this.add(new LicenseMessagePanel(Bundle.MSG_TrialLicenseExpired(LicenseController.NUM_FTP_DAYS)),
                        BorderLayout.CENTER);

            JPanel southPanel = new JPanel(new BorderLayout());
            southPanel.add(new JLabel(Bundle.LBL_LicenseField()), BorderLayout.WEST);
            southPanel.add(txtLicenseFile, BorderLayout.CENTER);
            southPanel.add(btnBrowse, BorderLayout.EAST);
            this.add(southPanel, BorderLayout.SOUTH);


            btnBrowse.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fileChooser = new JFileChooser();
                    // Chooser lists only files ending in .lic; an approved selection is just
                    // copied into the text field, and the path is checked later by
                    // licenseFileSpecified.
                    fileChooser.setFileFilter(new FileNameExtensionFilter("License File", "lic"));
                    fileChooser.setDialogTitle("Select Chord Maestro License File");
                    int response = fileChooser.showSaveDialog(FTPExpiredPanel.this);
                    if (response == JFileChooser.APPROVE_OPTION) {
                        txtLicenseFile.setText(fileChooser.getSelectedFile().getPath());
                    }
                }
            });


        }
    }
}
