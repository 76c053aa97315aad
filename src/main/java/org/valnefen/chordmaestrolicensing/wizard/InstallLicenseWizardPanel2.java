/*
 * Second step of a license-installation wizard: the user picks a license file, and the wizard can
 * move on only once that file exists. readSettings keeps the wizard descriptor and starts
 * listening to the visual panel. It then shows either a purchase prompt and opens the browser, or
 * a select-file prompt, depending on the activation path stored in the wizard. propertyChange
 * checks each chosen path, updates validity, notifies listeners and keeps the file as a URL.
 * storeSettings stops listening and publishes that URL for the next step. readSettings must run
 * before any property event, because setMessage uses the stored wizard.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import java.awt.Desktop;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;
import org.openide.util.Utilities;

public class InstallLicenseWizardPanel2 implements WizardDescriptor.Panel<WizardDescriptor>, PropertyChangeListener {

  private WizardDescriptor wizard;
  private InstallLicenseVisualPanel2 component;
  /**
   * Starts false, so the wizard keeps Next disabled until a property event names an existing file.
   */
  private boolean valid = false;
  /**
   * Written only when the chosen file exists, so an invalid choice leaves the previous value in
   * place.
   */
  private URL licenseURL = null;
  private EventListenerList listeners = new EventListenerList();

  @Override
  public InstallLicenseVisualPanel2 getComponent() {
    if (component == null) {
      component = new InstallLicenseVisualPanel2();
    }
    return component;
  }

  @Override
  public HelpCtx getHelp() {
    return HelpCtx.DEFAULT_HELP;
  }
  
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // Only the license-file property is handled; other property changes from the visual panel are
    // ignored.
    if (evt.getPropertyName().equals("org.valnefen.truelicense.LicenseFileURL")) {
      boolean oldState = valid;
      File lFile = new File(evt.getNewValue().toString());
      // Existence is the whole test here; the file's content is checked only when the next step
      // installs it.
      valid = lFile.exists();
      fireChangeEvent(this, oldState, valid);
      if (!valid) {
        setMessage(Bundle.MSG_InvalidLicenseFile());
      } else {
        try {
          // toURI then toURL yields a file: URL; on failure the trace is printed and the previous
          // URL is kept.
          licenseURL = Utilities.toURI(lFile).toURL();
        } catch (Exception e) {
          e.printStackTrace();
        }
        setMessage(null);
      }
    }
  }

  @Override
  public boolean isValid() {
    return valid;
  }

  @Override
  public void addChangeListener(ChangeListener l) {
    listeners.add(ChangeListener.class, l);
  }

  @Override
  public void removeChangeListener(ChangeListener l) {
    listeners.remove(ChangeListener.class, l);
  }

  @Override
  public void readSettings(WizardDescriptor wiz) {
    wizard = wiz;
    // Added here and removed in storeSettings, so events are handled only while this step is
    // shown.
    getComponent().addPropertyChangeListener(this);
    InstallLicenseWizardIterator.ActivationPath actPath = (InstallLicenseWizardIterator.ActivationPath)wiz.getProperty ("org.valnefen.truelicense.ActivationPath");
    // The browser opens only for PurchaseNew when Desktop is supported; any other path, including
    // a null property, gets the select-file prompt.
    if (actPath == InstallLicenseWizardIterator.ActivationPath.PurchaseNew && Desktop.isDesktopSupported()) {
      try {
        // Set before browse, so the prompt stays visible even if browse throws.
        getComponent().setMessage(Bundle.MSG_PurchaseLicenseOnline());
        Desktop.getDesktop().browse(new URL("http://store.example/purchase").toURI());
      } catch (URISyntaxException | IOException e) {
        e.printStackTrace();
      } 
    } else {
      getComponent().setMessage(Bundle.MSG_SelectLicenseFile());
    }
  }

  @Override
  public void storeSettings(WizardDescriptor wiz) {
    getComponent().removePropertyChangeListener(this);
    // Null if no existing file was ever chosen.
    wiz.putProperty("org.valnefen.truelicense.LicenseFileURL", licenseURL);
  }

  private void fireChangeEvent(Object source, boolean oldState, boolean newState) {
    // Unchanged validity fires nothing, e.g. picking a second existing file after a first keeps
    // valid true and no listener is called.
    if (oldState != newState) {
      ChangeEvent ev = new ChangeEvent(source);
      for (ChangeListener listener : listeners.getListeners(ChangeListener.class)) {
        listener.stateChanged(ev);
      }
    }
  }  

  /**
   * Set/clear a message in the wizard's nav bar.
   */
  private void setMessage(String message) {
    // A null message clears the line.
    wizard.getNotificationLineSupport().setErrorMessage(message);
  }
}
