/*
 * Swing window that builds a list of SDC credentials and sends it to the cloud as an assignment
 * to, or a removal from, one Toshiba user. The left list shows the candidates passed in, and
 * typing in the search box narrows it. ADD copies the selected entry into the right-hand list,
 * REMOVE drops it, and the green button sends the whole right-hand list in one call. The boolean
 * passed to the constructor fixes the mode for the window's life: it sets the starting right-hand
 * list, the title and button wording, and whether sendAssigned or sendDisAssigned is called. draw
 * builds the panes in order, and each pane registers its listeners only after creating the
 * components they use.
 */
package toshiba.eagle.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import toshiba.comm.ISHYIGA_CLOUD;

public class Assign_Sdc_Interface extends JFrame {

    private Toshiba_User user;
    /**
     * Left-hand list; superSearch replaces its data with the filtered subset on every keystroke.
     */
    private JList jlistSdc;
    private JList jlistAssignedSdc = new JList();
    /**
     * vsdcs is the full candidate list and is only read here; res is reused as the filtered subset
     * shown on the left; vsdcs_assigned backs the right-hand list and is exactly what gets sent.
     */
    LinkedList<Task_Credentias> vsdcs,  res = new LinkedList<>(),  vsdcs_assigned;
    private JTextField txtSearch;
    private JButton btnAddSDC;
    private JButton btnRemoveSDC;
    private JButton btnAssignFinal;
    /**
     * Acting user's identity, passed unchanged as the first argument of both cloud calls.
     */
    String assigner;
    boolean assign;

    /**
     * In assign mode the right-hand list starts from what ISHYIGA_CLOUD.getSdcCloud returns for
     * the user's ID, so SDCs the user already holds are shown and are sent again with any new
     * ones. In disassign mode it starts empty and holds only what the operator picks for removal.
     */
    Assign_Sdc_Interface(String assigner, Toshiba_User user_tosh, LinkedList<Task_Credentias> vsdcs, boolean assigning) {
        this.assigner = assigner;
        user = user_tosh;
        this.vsdcs = vsdcs;
        this.assign = assigning;
        if (assign) {
            vsdcs_assigned = ISHYIGA_CLOUD.getSdcCloud(user_tosh.ID_USER);
        } else {
            vsdcs_assigned = new LinkedList<Task_Credentias>();
        }
        System.out.println(user + "\n assign interface start ...." + vsdcs.size());
        draw();
    }

    /**
     * The window is the screen size less 100 px each way, split 40/20/40 across the west, center
     * and east panes. A 1920x1080 screen gives 1820x980, so the panes get 728, 364 and 728 px
     * before each trims its own margin.
     */
    void draw() {
        Container content = this.getContentPane();

        Dimension tool = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (tool.width - 100);
        int height = tool.height - 100;
        System.out.println("width: " + width + " height: " + height);
        westPane(content, (int) (width * .4), height);
        centerPane(content, (int) (width * .2), height);
        eastPane(content, (int) (width * .4), height);
        String titre = "TOSHIBA ASSIGN SDC TO : " + user.NAME_USER;
        if (assign == false) {
            titre = "TOSHIBA DISASSIGN SDC FROM : " + user.NAME_USER;
        }
        this.setTitle(titre);
        // HIDE_ON_CLOSE only hides the frame, so closing it neither disposes it nor ends the
        // application.
        this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        this.setSize(width, height);
        this.setIconImage(ToshibaEagleView.icon.getImage());
        this.setVisible(true);
    }

    /**
     * The width is cut by 20 px for margins, and the scroll pane is 100 px shorter than the window
     * to leave room for the search row above it.
     */
    private void westPane(Container content, int with, int height) {
        with = with - 20;
        JPanel west = new JPanel();
        west.setPreferredSize(new Dimension(with, height - 10));

        jlistSdc = new JList();
        jlistSdc.setBackground(new Color(249, 255, 227));
        jlistSdc.setListData(vsdcs.toArray());
        JScrollPane sclSDCTO_ASSIGN = new JScrollPane(jlistSdc);
        sclSDCTO_ASSIGN.setPreferredSize(new Dimension(with - 10, height - 100));

        JLabel text1 = new JLabel("SEARCH SDC : ");
        txtSearch = new JTextField(20);
        txtSearch.setPreferredSize(new Dimension(200, 30));
        JPanel paneN = new JPanel();
        paneN.setPreferredSize(new Dimension(with - 10, 40));
        paneN.add(text1, BorderLayout.CENTER);
        paneN.add(txtSearch, BorderLayout.WEST);
        west.add(paneN, BorderLayout.NORTH);
        west.add(sclSDCTO_ASSIGN, BorderLayout.SOUTH);

        content.add(west, BorderLayout.WEST);
        // The key listener is attached only here, after txtSearch has been created; attaching it
        // earlier would dereference a null field.
        superSearchIt();
    }

    private void centerPane(Container content, int with, int height) {
        JPanel center = new JPanel();
        with = with - 10;
        center.setPreferredSize(new Dimension(with, height - 10));

        JPanel pnlButton = new JPanel();
        pnlButton.setPreferredSize(new Dimension(with - 10, height - 200));
        btnAddSDC = new JButton("ADD SDC >>> ");
        btnAddSDC.setPreferredSize(new Dimension(with - 10, 30));
        btnAddSDC.setBackground(new Color(136, 240, 242));

        btnRemoveSDC = new JButton("REMOVE SDC <<< ");
        btnRemoveSDC.setPreferredSize(new Dimension(with - 10, 30));
        btnRemoveSDC.setBackground(new Color(255, 167, 133));

        pnlButton.add(btnAddSDC, BorderLayout.SOUTH);
        pnlButton.add(btnRemoveSDC, BorderLayout.SOUTH);
        center.add(pnlButton, BorderLayout.CENTER);

        content.add(center, BorderLayout.CENTER);
        // Both handlers register on button fields, so they are added only after both buttons are
        // built.
        addSdc();
        removeSdc();
    }

    private void eastPane(Container content, int with, int height) {
        JPanel east = new JPanel();
        with = with - 20;
        east.setPreferredSize(new Dimension(with, height - 10));
        // jlistAssignedSdc is created at field declaration, so it can be filled before the scroll
        // pane below wraps it.
        showAssigned();
        JScrollPane sclSDCTO_ASSIGN = new JScrollPane(jlistAssignedSdc);
        sclSDCTO_ASSIGN.setPreferredSize(new Dimension(with - 10, height - 100));

        JPanel paneN = new JPanel();
        paneN.setPreferredSize(new Dimension(with - 10, 40));

        btnAssignFinal = new JButton();
        // btnAssignFinal has to exist before its label is set; the add and remove handlers relabel
        // it later through the same method.
        setBtnAssignFinal();
        btnAssignFinal.setPreferredSize(new Dimension(with - 30, 30));
        btnAssignFinal.setBackground(Color.green);
        paneN.add(btnAssignFinal, BorderLayout.WEST);

        east.add(paneN, BorderLayout.NORTH);
        east.add(sclSDCTO_ASSIGN, BorderLayout.SOUTH);
        content.add(east, BorderLayout.EAST);
        assign();
    }

    /**
     * Reloads the right-hand list from vsdcs_assigned; it is called after every add or remove so
     * the view matches the list.
     */
    private void showAssigned() {
        jlistAssignedSdc.setBackground(new Color(192, 250, 245));
        jlistAssignedSdc.setListData(vsdcs_assigned.toArray());
    }

    /**
     * Nothing happens when no row is selected on the left. After a YES, the entry is added only if
     * no entry with the same ssn is already on the right; otherwise a message names the duplicate
     * ssn.
     */
    void addSdc() {
        btnAddSDC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Task_Credentias sdc = (Task_Credentias) jlistSdc.getSelectedValue();
                if (sdc != null) {
                    int choice = JOptionPane.showConfirmDialog(null, "ASSIGNING:\nNAME TAXPAYER: " + sdc.NAME_TAXPAYER + "\nSDC ID: " + sdc.ssn, "CONFIRM", JOptionPane.YES_NO_OPTION);
                    if (choice == JOptionPane.YES_OPTION) {
                        if (!existSdc(sdc)) {
                            vsdcs_assigned.add(sdc);
                            showAssigned();
                            setBtnAssignFinal();
                        } else {
                            JOptionPane.showMessageDialog(null, " SDC " + sdc.ssn + " EXISTS");
                        }

                    }
                }
            }
        });
    }

    /**
     * Example: assign mode with 3 entries reads " ASSIGN ( 3 ) TO >> " followed by the user's
     * name, and disassign mode reads " DISALLOW ( 3 ) FROM >> ".
     */
    void setBtnAssignFinal() {
        btnAssignFinal.setText((assign ? " ASSIGN" : " DISALLOW") + " ( " + vsdcs_assigned.size() + " ) " + (assign ? "TO" : "FROM") + " >> " + user.NAME_USER);
    }

    /**
     * Duplicates are judged by ssn alone, so two distinct objects with equal ssn strings count as
     * the same SDC.
     */
    boolean existSdc(Task_Credentias sdc) {
        for (Task_Credentias mfite : vsdcs_assigned) {
            if (mfite.ssn.equals(sdc.ssn)) {
                return true;
            }
        }
        return false;
    }

    void removeSdc() {
        btnRemoveSDC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Task_Credentias sdc = (Task_Credentias) jlistAssignedSdc.getSelectedValue();

                if (sdc != null) {
                    int choice = JOptionPane.showConfirmDialog(null, "REMOVING:\nNAME TAXPAYER: " + sdc.NAME_TAXPAYER + "\nSDC ID: " + sdc.ssn, "CONFIRM", JOptionPane.YES_NO_OPTION);
                    if (choice == JOptionPane.YES_OPTION) {
                        // remove returns false when the selected object is no longer in the list,
                        // and then neither the view nor the label is refreshed.
                        if (vsdcs_assigned.remove(sdc)) {
                            showAssigned();
                            setBtnAssignFinal();
                        }
                    }
                }

            }
        });
    }

    /**
     * Sends the whole right-hand list, encoded by ToshibaEagleView.allVsdcStr, in one call. An
     * empty list only shows a warning and sends nothing.
     */
    void assign() {
        btnAssignFinal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (vsdcs_assigned.size() > 0) {
                    int choice = JOptionPane.showConfirmDialog(null, "ASSIGNING " + vsdcs_assigned.size() + " TO " + user.NAME_USER, "CONFIRM ASSIGN", JOptionPane.YES_NO_OPTION);
                    if (choice == JOptionPane.YES_OPTION) {
                        String response = null;

                        if (assign) {
                            response = ToshibaEagleView.cloud.sendAssigned(assigner, user.ID_USER, ToshibaEagleView.allVsdcStr(vsdcs_assigned));
                            // In assign mode a reply containing ALREADY also counts as success, so
                            // SDCs already held do not turn the batch into an error. A null reply
                            // falls through to the error dialog.
                            if (response != null && (response.contains("ALREADY") || response.contains("SUCCESSFULLY"))) {
                                JOptionPane.showMessageDialog(null, vsdcs_assigned.size() + " SUCCESSFULLY ASSIGNED TO " + user.NAME_USER, "ASSIGN", JOptionPane.INFORMATION_MESSAGE);
                                // After a success, disabling the button stops the same batch from
                                // being sent again from this window. On failure the button stays
                                // enabled, so the operator can retry.
                                btnAssignFinal.setEnabled(false);
                            } else {
                                JOptionPane.showMessageDialog(null, "HABAYE IKIBAZO ASSIGNING", "CLOUD ERROR", JOptionPane.ERROR_MESSAGE);
                            }
                        } else {
                            response = ToshibaEagleView.cloud.sendDisAssigned(assigner, user.ID_USER, ToshibaEagleView.allVsdcStr(vsdcs_assigned));
                            // Disassignment accepts only a reply containing SUCCESSFULLY.
                            if (response != null && (response.contains("SUCCESSFULLY"))) {
                                JOptionPane.showMessageDialog(null, vsdcs_assigned.size() + " SUCCESSFULLY ASSIGNED TO " + user.NAME_USER, "ASSIGN", JOptionPane.INFORMATION_MESSAGE);
                                btnAssignFinal.setEnabled(false);
                            } else {
                                JOptionPane.showMessageDialog(null, "HABAYE IKIBAZO DISASSIGNING", "CLOUD ERROR", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "EMPTY, NO SDC ASSIGNED YET !", "ATTENTION", JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }

    /**
     * Searches on every keyTyped event, using the field's text with the typed character appended,
     * upper-cased.
     */
    public void superSearchIt() {
        txtSearch.addKeyListener(new KeyListener() {
            public void actionPerformed(ActionEvent ae) {
            }

            public void keyTyped(KeyEvent e) {
                String cc = e.getKeyChar() + "";
                String find = (txtSearch.getText() + cc).toUpperCase();
                // backspace: drop the typed character from the search text
                if (cc.hashCode() == 8) {
                    // A one-character string's hashCode is its char code, so the check matches
                    // backspace (8). Cutting the last character then strips that appended control
                    // character from the search text.
                    if (find.length() > 0) {
                        find = find.substring(0, find.length() - 1);
                    }
                }
                superSearch(find);
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
            }
        });
    }

    /**
     * Rebuilds res from scratch on each call, keeping the order of vsdcs. Each entry is matched on
     * its toString, so only what that method prints is searchable.
     */
    void superSearch(String find) {
        res.clear();
        System.out.println(find + " ndigushaka ");
        for (int i = 0; i < vsdcs.size(); i++) {
            Task_Credentias v = vsdcs.get(i);
            if (trouve(find, v + "")) {
                res.add(v);
            }
        }
        jlistSdc.setBackground(new Color(249, 255, 227));
        jlistSdc.setListData(res.toArray());
    }

    /**
     * Every space-separated term must appear somewhere in tocheck, ignoring case and in any order;
     * for example "KIG 12" matches "SDC012 KIGALI". An empty query splits to one empty term, which
     * every string contains, so all entries show.
     */
    public static boolean trouve(String find, String tocheck) {
        // Two spaces in a row produce an empty term that always matches, while split drops
        // trailing empty terms.
        String[] splited = find.toUpperCase().split(" ");
        int trouve = 0;
        for (String findo : splited) {
            if (tocheck.toUpperCase().contains(findo)) {
                trouve++;
            } else {
                // Stops at the first missing term, so the count stays below the number of terms
                // and the result is false.
                break;
            }
        }
        return trouve == splited.length;
    }
    

    
}
