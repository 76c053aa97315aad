package org.valnefen.chordmaestrolicensing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.LifecycleManager;
import org.openide.NotifyDescriptor;

/**
 * Services that tests put into the default lookup with MockServices.
 */
public final class Mocks {

    /**
     * Records every descriptor shown, and types licenseFilePath into the first text field of its
     * message, as a user would before pressing OK.
     */
    public static final class Dialogs extends DialogDisplayer {

        public static final List<NotifyDescriptor> shown = new ArrayList<>();
        public static String licenseFilePath = "";

        @Override
        public Object notify(NotifyDescriptor descriptor) {
            shown.add(descriptor);
            if (descriptor.getMessage() instanceof Component) {
                JTextField field = find((Component) descriptor.getMessage(), JTextField.class);
                if (field != null) {
                    field.setText(licenseFilePath);
                }
            }
            return NotifyDescriptor.OK_OPTION;
        }

        @Override
        public Dialog createDialog(DialogDescriptor descriptor) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class Lifecycle extends LifecycleManager {

        public static int exits;
        public static int restarts;

        @Override
        public void saveAll() {
        }

        @Override
        public void exit() {
            exits++;
        }

        @Override
        public void markForRestart() {
            restarts++;
        }
    }

    /**
     * The first component of the given type in the tree under c.
     */
    public static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Mocks() {
    }
}
