/*
 * Shows an ID and password form whose button or the Enter key calls login. login builds the
 * MainVerification window once and reuses it on every attempt, sends the credentials through
 * cloudLogin and reads the account from the answer. On success it closes the form and shows that
 * window under the account's name; otherwise it shows a dialog and leaves the form open.
 */
package verification;

import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Signs the verifier in through the cloud before the scanning window opens. The scans made after
 * a login carry the account's name.
 */
public class LoginForm extends JFrame {

    /**
     * Static so other code can read the signed-in user; each reachable answer overwrites it, so a
     * refused attempt sets it back to null.
     */
    public static User account;
    JTextField ID = new JTextField(20);
    JPasswordField PWD = new JPasswordField(20);
    JButton login = new JButton("LOGIN");
    MainVerification main;

    public LoginForm() {
        setTitle("eVAT Verifier Login");
        JPanel pane = new JPanel(new GridLayout(3, 2, 4, 4));
        pane.add(new JLabel("ID:"));
        pane.add(ID);
        pane.add(new JLabel("Password:"));
        pane.add(PWD);
        pane.add(new JLabel());
        pane.add(login);
        add(pane);
        login.addActionListener(ae -> login());
        getRootPane().setDefaultButton(login);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    void login() {
        // Created on the first attempt and kept hidden until a login succeeds, so retries reuse
        // the same window.
        if (main == null) {
            main = new MainVerification();
        }
        // The ID is trimmed but the password is sent exactly as typed.
        String response = main.cloudLogin(ID.getText().trim(), String.valueOf(PWD.getPassword()));
        // Null means the cloud could not be reached, which gets its own message, apart from a
        // refused login.
        if (response == null) {
            JOptionPane.showMessageDialog(null, "Failed to reach the cloud, check your network and try again");
            return;
        }
        // Runs on every answer that arrives, whether the login is accepted or refused.
        main.processLoginResponse(response);
        account = main.getAccountFromCloud(response);
        if (account != null) {
            dispose();
            main.setTitle("eVAT Verifier - " + account.NAMES);
            main.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(null, "INVALID CREDENTIAL", "LOGIN", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void main(String args[]) {
        // Builds the form on the event dispatch thread.
        EventQueue.invokeLater(() -> new LoginForm());
    }
}
