/*
 * Checks what LicenseableClass.verify does once its check is refused: which dialogs appear, in
 * what order, and whether the application exits or is marked for restart. Recording mocks replace
 * the dialog and lifecycle services. The file path that the mock dialog types into the dialog
 * decides which branch runs.
 */
package org.valnefen.chordmaestrolicensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;
import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.netbeans.junit.MockServices;

/**
 * No public keystore is shipped, so every check is refused: these tests run behind the check.
 */
public class LicenseableClassTest {

    @Before
    public void setUp() {
        // The dialog list and counters are static and outlive each test, so they are reset here
        // after the services are installed.
        MockServices.setServices(Mocks.Dialogs.class, Mocks.Lifecycle.class);
        Mocks.Dialogs.shown.clear();
        Mocks.Lifecycle.exits = 0;
        Mocks.Lifecycle.restarts = 0;
    }

    private static String[] verifyAndShowDialogs() throws Exception {
        LicenseableClass.getInstance().verify();
        // Waiting for an empty task lets any work already queued on the event thread run first, so
        // dialogs shown from there are recorded before the titles are read.
        EventQueue.invokeAndWait(() -> { });
        return Mocks.Dialogs.shown.stream().map(d -> d.getTitle()).toArray(String[]::new);
    }

    @Test
    public void refusedCheckOpensExpiredDialogAndExitsWhenNoFileIsGiven() throws Exception {
        // An empty path stands for a user who gives no file.
        Mocks.Dialogs.licenseFilePath = "";
        assertEquals(Bundle.LBL_TrialLicenseExpiredDialogTitle(), String.join(",", verifyAndShowDialogs()));
        assertEquals(1, Mocks.Lifecycle.exits);
        assertFalse(LicenseableClass.getInstance().licenseWasSuccessfullyApplied());
    }

    @Test
    public void fileThatIsNoLicenseIsRefusedAndTheProgramExitsWithoutRestart() throws Exception {
        // The temporary file exists but is empty, so it holds no license and installing it is
        // refused.
        File file = File.createTempFile("notalicense", ".lic");
        Mocks.Dialogs.licenseFilePath = file.getPath();
        String[] titles = verifyAndShowDialogs();
        assertEquals(Bundle.LBL_TrialLicenseExpiredDialogTitle() + "," + Bundle.LBL_CouldNotInstallLicenseDialogTitle(),
                String.join(",", titles));
        assertEquals(1, Mocks.Lifecycle.exits);
        assertEquals(0, Mocks.Lifecycle.restarts);
    }
}
