package org.valnefen.chordmaestrolicensing;

import org.openide.modules.ModuleInstall;

/**
 * Module install hook. restored() is empty, so loading the module runs no license check by itself.
 */
public class Installer extends ModuleInstall {

    @Override
    public void restored() {
    }
}
