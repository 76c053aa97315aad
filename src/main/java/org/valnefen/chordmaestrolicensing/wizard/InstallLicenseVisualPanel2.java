/*
 * Second wizard step: a message label above a row holding a path field and a Browse button. The
 * panel does no checking of its own. Each change to the field's text goes out as a property change
 * under the LicenseFileURL key, carrying the raw text. The Browse button only fills the field, so
 * a chosen file reaches listeners by the same route as typing.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public final class InstallLicenseVisualPanel2 extends JPanel {

  final JLabel lblMessage = new JLabel();
  final JTextField txtLicenseFile = new JTextField();

  public InstallLicenseVisualPanel2() {
    super(new BorderLayout());
    setName(Bundle.LBL_SelectFileStep());
    JButton btnBrowse = new JButton(Bundle.LBL_Browse());
    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.add(new JLabel(Bundle.LBL_LicenseField()), BorderLayout.WEST);
    southPanel.add(txtLicenseFile, BorderLayout.CENTER);
    southPanel.add(btnBrowse, BorderLayout.EAST);
    add(lblMessage, BorderLayout.NORTH);
    add(southPanel, BorderLayout.SOUTH);

    // Every edit hands the whole path to the wizard panel, which checks it.
    txtLicenseFile.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        // Because the old value is null, firePropertyChange never drops the event as unchanged.
        // The value sent is the plain text as typed, not a URL.
        firePropertyChange("org.valnefen.truelicense.LicenseFileURL", null, txtLicenseFile.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        // Deletions send the same event, so clearing the field also reports the now empty text.
        insertUpdate(e);
      }

      // Attribute changes do not alter the text of a plain field, so nothing is sent.
      @Override
      public void changedUpdate(DocumentEvent e) {
      }
    });
    btnBrowse.addActionListener(e -> {
      JFileChooser fileChooser = new JFileChooser();
      // The filter only narrows what the chooser lists; a typed path with another extension is
      // still passed on.
      fileChooser.setFileFilter(new FileNameExtensionFilter("License File", "lic"));
      if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        // When the field already holds text, setText fires a removal and then an insertion, so
        // listeners see an empty text before the chosen path.
        txtLicenseFile.setText(fileChooser.getSelectedFile().getPath());
      }
    });
  }

  public void setMessage(String message) {
    lblMessage.setText(message);
  }
}
