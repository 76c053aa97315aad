/*
 * Final wizard step with two stacked labels, a status line above a message, which its wizard panel
 * fills through the two setters.
 */
package org.valnefen.chordmaestrolicensing.wizard;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class InstallLicenseVisualPanel3 extends JPanel {

  final JLabel lblStatus = new JLabel();
  final JLabel lblMessage = new JLabel();

  public InstallLicenseVisualPanel3() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setName(Bundle.LBL_InstallStep());
    add(lblStatus);
    add(lblMessage);
  }

  public void setStatus(String status) {
    lblStatus.setText(status);
  }

  public void setMessage(String message) {
    lblMessage.setText(message);
  }
}
