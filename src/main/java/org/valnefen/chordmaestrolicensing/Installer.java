package org.valnefen.chordmaestrolicensing;

import org.openide.modules.ModuleInstall;

/**
 * Module install hook. restored() runs the license check each time the module is loaded.
 */
public class Installer extends ModuleInstall {

    @Override
    public void restored() {
        LicenseableClass.getInstance().verify();
    }
}
