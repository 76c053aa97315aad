package org.valnefen.chordmaestrolicensing.wizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class InstallLicenseVisualPanel3 extends JPanel {

  final JLabel lblStatus = new JLabel();
  final JLabel lblMessage = new JLabel();

  public InstallLicenseVisualPanel3() {
    super(new BorderLayout());
    setName(Bundle.LBL_InstallStep());
    add(lblStatus, BorderLayout.NORTH);
    add(lblMessage, BorderLayout.CENTER);
  }

  public void setStatus(String status) {
    lblStatus.setText(status);
  }

  public void setMessage(String message) {
    lblMessage.setText(message);
  }
}
