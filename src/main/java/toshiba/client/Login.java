/*
 * Asks for an ID and password in a modal option-pane dialog. On a successful lookup through
 * ISHYIGA_CLOUD.getClientUserInfo, it opens a ToshibaClientView for the returned USER. The button
 * listeners drive everything: each one sets the pane's value, which closes the dialog, and then
 * either logs in or ends the process. A blank field, a failed lookup or a cancel exits with status
 * 1.
 */
package toshiba.client;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import toshiba.client.user.USER;
import toshiba.client.view.ToshibaClientView;
import toshiba.comm.ISHYIGA_CLOUD;
import toshiba.eagle.view.ToshibaEagleView;

public class Login {

    JTextField ID = new JTextField();
    JPasswordField PWD = new JPasswordField();

    private static JButton login;
    private static JButton cancel;

    Login() {
        final JComponent[] inputs = new JComponent[]{
                new JLabel("ID:"),
                ID,
                new JLabel("Password:"),
                PWD,};

        JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(inputs);
        optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        optionPane.setIcon(ToshibaEagleView.icon);

        login = getButton(optionPane, "LOGIN");
        cancel = getButton(optionPane, "CANCEL");

        // The option row shows CANCEL first and LOGIN second.
        optionPane.setOptions(new Object[]{cancel, login});

        JDialog dialog = optionPane.createDialog(null, "Login to Ishyiga TOSHIBA CLIENT");
        dialog.setVisible(true);
    }

    /**
     * The listener branches on the button's own text, so only the labels "LOGIN" and "CANCEL" have
     * any behaviour; the same text also picks the green or orange background below.
     */
    private JButton getButton(final JOptionPane optionPane, final String text) {
        final JButton button = new JButton(text);
        final ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Setting the value hides the dialog made by createDialog, so the modal setVisible
                // call in the constructor returns.
                optionPane.setValue(button.getText());
                System.out.println(button.getText());
                if (button.getText().equals("LOGIN")) {
                    String username = ID.getText().trim();
                    String pwd = PWD.getText().trim();
                    System.out.println(" username " + username);
                    // Both fields are trimmed first, so whitespace-only input counts as empty and
                    // ends the program.
                    if (username != null && !username.equals("") && pwd != null && !pwd.equals("")) {
                        USER cloud_user = ISHYIGA_CLOUD.getClientUserInfo(username, pwd);
                        if (cloud_user != null) {
                            // The view opens its own frame, and no reference to it is kept here.
                            new ToshibaClientView(cloud_user);
                        } else {
                            JOptionPane.showMessageDialog(null, "INCORECT USERNAME OR PASSWORD");
                            System.exit(1);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "user id can not be empty or null");
                        System.exit(1);
                    }
                }
                if (button.getText().equals("CANCEL")) {
                    System.exit(1);
                }
            }
        };
        button.addActionListener(actionListener);
        if (button.getText().equals("LOGIN")) {
            button.setBackground(Color.GREEN);
        }

        if (button.getText().equals("CANCEL")) {
            button.setBackground(Color.ORANGE);
        }
        return button;
    }

    public static void main(String[] args) {
        System.out.println("1111111");
        new Login();
    }

}
