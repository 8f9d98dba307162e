/*
 * Builds a Swing form for one SDC task request and sends it to the cloud. The constructor resets
 * the task's parameter and checksum lists unless the state is "AUTO", then draw calls makeFrame,
 * which lays out the form and attaches the two button listeners. The Task_Request object is the
 * shared state between them: the INFO 1 dialogs fill its lists and set isInfo1Okay, and the ADD
 * TASK listener checks isTaskOkay and isInfo1Okay. Only when both hold does it copy the form
 * values into the task and post it as a one-element list through ISHYIGA_CLOUD.sendNewTasks.
 */
package toshiba.eagle.view;

import constants.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import models.CheckSdcParamInterface;
import models.SdcCisCheckDayInterface;
import models.SetSdcParamInterface;
import models.task_sdc_cis_checksum;

import toshiba.comm.ISHYIGA_CLOUD;

public class NewTaskInterface extends JFrame {

    private JTextField CODE_TASK, txtSDC_ID, DEFINITION, TIME_REQUESTED, STATUS_REQUEST, PERFOMING_TIME, INFO_1;
    JComboBox REPETIONC, CATEGORYC;
    private JLabel CODE_TASKL, txtSDC_IDL, DEFINITIONL, TIME_REQUESTEDL, REPETIONL, STATUS_REQUESTL, PERFOMING_TIMEL, INFO_1L, CATEGORYL;
    private JButton send, btnInfo1;
    private String SDC_ID;
    private Task_Request task;
    /**
     * True only when the constructor's state is exactly "AUTO". In that case the task's prefilled
     * lists are kept, and makeFrame, draw and the INFO 1 listener switch to their automatic
     * behaviour.
     */
    private boolean auto = false;
    ISHYIGA_CLOUD cloud;

    /**
     * The state is compared with equals, so a null state throws here. The lists are reset before
     * draw so that makeFrame and the dialogs start from empty lists in manual mode.
     */
    public NewTaskInterface(Task_Request task, ISHYIGA_CLOUD cloud, String state) {
        this.SDC_ID = task.SDC_ID;
        this.task = task;
        this.cloud = cloud;
        this.auto = state.equals("AUTO");
        System.out.println("NewTaskInterface: task.CODE_TASK:: " + task.CODE_TASK);
        if (!auto) {
            initTaskLists();
        }
        draw();
    }

    /**
     * Clearing isInfo1Okay means that, apart from VSDC_SHUTDOWN, a task can only be sent after the
     * INFO 1 button has been pressed and has succeeded.
     */
    private void initTaskLists() {
        task.setSET_SDC_PARAMS(new LinkedList<>());
        task.setCHECK_SDC_PARAMS(new LinkedList<>());
        task.setSDC_CIS_CHECKSUMS(new LinkedList<>());
        task.isInfo1Okay = false;
    }

    /**
     * Closing the window disposes only this frame, not the application.
     */
    private void draw() {
        makeFrame();
        setTitle("ADD SDC TASK: " + SDC_ID + " -- " + task.CODE_TASK);
        setSize(700, 800);
        setIconImage(ToshibaEagleView.icon.getImage());
        setVisible(true);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The warning reports the number of days already on the task; for example, three checksum
        // entries give "(3) NOT BALANCED DAYS".
        if (auto && task.CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
            JOptionPane.showMessageDialog(null, "PLEASE SEND THE VSDC VCIS CHECKSUM\n COMMAND AUTOMATICALLY \nSINCE YOU HAVE (" + task.getSDC_CIS_CHECKSUMS().size() + ") NOT BALANCED DAYS", "AUTO", JOptionPane.WARNING_MESSAGE);
        }
    }

    private void makeFrame() {
        send = new JButton("ADD TASK");
        CODE_TASKL = new JLabel("CODE TASK: ");
        txtSDC_IDL = new JLabel("SDC ID: ");
        DEFINITIONL = new JLabel("DEFINITION: ");
        REPETIONL = new JLabel("REPETION: ");
        PERFOMING_TIMEL = new JLabel("PERFORMING TIME: ");
        INFO_1L = new JLabel("INFO 1: ");
        CATEGORYL = new JLabel("CATEGORY: ");
        CODE_TASK = new JTextField(task.CODE_TASK);
        CODE_TASK.setEditable(false);
        txtSDC_ID = new JTextField(SDC_ID);
        DEFINITION = new JTextField();
        txtSDC_ID.setEditable(false);
        // The selected text is copied verbatim into task.REPETION on send.
        REPETIONC = new JComboBox(new String[]{"ONCE", "HOURLY", "DAILY", "MONTHLY"});
        REPETIONC.setSelectedIndex(0);
        // Defaults to the current time in Constants.dateFormatHH. On send the only checks are that
        // it is non-empty and contains a '-'.
        PERFOMING_TIME = new JTextField(Constants.dateFormatHH.format(new Date()));
        INFO_1 = new JTextField();
        // text info 1 
        String btnInfoTxt = "MAKE INFO1";
        // For the parameter and checksum codes the field is read-only, because its text is
        // produced by the dialogs opened from the button.
        if (task.CODE_TASK.equals("SET_SDC_PARAM") || task.CODE_TASK.equals("CHECK_SDC_PARAM")) {
            btnInfoTxt = "ADD PARAM";
            INFO_1.setEditable(false);
        }
        if (task.CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
            btnInfoTxt = "ADD DATE";
            INFO_1.setEditable(false);
        }

        btnInfo1 = new JButton(btnInfoTxt);
        btnInfo1.setBackground(Color.orange);
        // automatic checksum: days to check are already known
        if (auto && task.getSDC_CIS_CHECKSUMS().size() > 0 && task.CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
            btnInfo1 = new JButton("VIEW DAYS TO CHECK");
            INFO_1.setText(task.getStringSdcCisChecksum());
            INFO_1.setEditable(false);
            DEFINITION.setText("AUTOMATIC CHECKSUM VCIS VSDC RECEIPTS");
            task.isInfo1Okay = true;
        }
        JPanel panInfo1 = new JPanel();
        panInfo1.setLayout(new GridLayout(1, 2));
        panInfo1.add(INFO_1);
        panInfo1.add(btnInfo1);
        CATEGORYC = new JComboBox(new String[]{"WINDOWS"});
        CATEGORYC.setSelectedIndex(0);
        JPanel Pane = new JPanel();
        Pane.setPreferredSize(new Dimension(600, 700));
        JPanel panel = new JPanel();
        // Seven rows of two columns, one row for each label/field pair added below.
        panel.setLayout(new GridLayout(7, 2));
        panel.setPreferredSize(new Dimension(450, 650));
        panel.add(CODE_TASKL);
        panel.add(CODE_TASK);
        panel.add(txtSDC_IDL);
        panel.add(txtSDC_ID);
        panel.add(DEFINITIONL);
        panel.add(DEFINITION);
        panel.add(REPETIONL);
        panel.add(REPETIONC);
        panel.add(PERFOMING_TIMEL);
        panel.add(PERFOMING_TIME);
        panel.add(INFO_1L);
        panel.add(panInfo1);
        panel.add(CATEGORYL);
        panel.add(CATEGORYC);
        Pane.add(panel, BorderLayout.CENTER);
        Pane.add((send), BorderLayout.SOUTH);
        Container content = getContentPane();
        content.add(Pane, BorderLayout.WEST);
        // The listeners must be attached after the last assignment of btnInfo1. Otherwise a
        // replaced button would have no listener.
        send();
        info1();
    }

    private void send() {
        // Each press validates the form, then sends at most one task. If both checks fail, only
        // the definition message is shown, because errorMessage is overwritten by the later check.
        send.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                LinkedList<Task_Request> tasks = new LinkedList<>();
                String repetition = (String) REPETIONC.getSelectedItem(), statusRequest = "OPEN";
                String performingTime = PERFOMING_TIME.getText().trim();
                String category = (String) CATEGORYC.getSelectedItem();
                String definition = DEFINITION.getText().trim();
                // Set back to true on every press, then cleared by any failing check. A corrected
                // form can therefore pass on a later press.
                task.isTaskOkay = true;
                String errorMessage = "";
                // verify peforming date
                if (performingTime == null || performingTime.equals("") || !performingTime.contains("-")) {
                    task.isTaskOkay = false;
                    errorMessage = "VERIFY PERFORMING TIME";
                }
                // definition
                if (definition == null || definition.length() > 50) {
                    task.isTaskOkay = false;
                    errorMessage = "DEFINITION CAN NOT HAVE CHARACTERS GREATER THAN 50";
                }
                // empty into info_1 when vsdc shutdown
                if (task.CODE_TASK.equals("VSDC_SHUTDOWN")) {
                    task.INFO_1 = "";
                    task.isInfo1Okay = true;
                }
                // Okay let send 
                if (task.isTaskOkay) {
                    // The request time is the moment of the press, not the performing time typed
                    // in the form.
                    Date date = new Date();
                    task.TIME_REQUESTED = Constants.dateFormatHH.format(date);
                    task.REPETION = repetition;
                    task.STATUS_REQUEST = statusRequest;
                    task.PERFOMING_TIME = performingTime;
                    task.CATEGORY = category;
                    task.DEFINITION = definition;
                    System.out.println("task.CODE_TASK " + task.CODE_TASK);
                    System.out.println("task.isInfo1Okay " + task.isInfo1Okay);
                    // The list only ever receives this one task. When INFO 1 is not confirmed, the
                    // INFO_1 message is followed by "NO TASK TO SEND".
                    if (task.isInfo1Okay) {
                        System.out.println(" ohereza kuri cloud ");
                        System.out.println("added task " + tasks.add(task));
                        System.out.println(" tasks size " + tasks.size());
                    } else {
                        JOptionPane.showMessageDialog(null, "THERE IS AN ISSUE ON INFO_1");
                    }
                    if (tasks.size() > 0) {
                        String cloudResp = ISHYIGA_CLOUD.sendNewTasks(tasks);
                        System.out.println(" cloud Response " + cloudResp);
                        // Any response containing "SUCCESS", in any letter case, counts as sent.
                        // The button is then disabled so the same task cannot be posted again from
                        // this window. On failure it turns red but stays enabled, so the user can
                        // retry.
                        if (cloudResp != null && cloudResp.toUpperCase().contains("SUCCESS")) {
                            JOptionPane.showMessageDialog(null, "NEW TASK SENT SUCCESSFULLY FOR " + task.SDC_ID);
                            send.setBackground(Color.GREEN);
                            send.setEnabled(false);
                        } else {
                            JOptionPane.showMessageDialog(null, "FAILED TO SEND NEW TASK");
                            send.setBackground(Color.RED);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, " NO TASK TO SEND ");
                    }
                } else {
                    JOptionPane.showMessageDialog(null, errorMessage, "ERROR", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    // get information 1 
    private void info1() {
        // For SET_SDC_PARAM, CHECK_SDC_PARAM and manual VSDC_VCIS_RECEIPT_CHECKSUM, a confirm
        // dialog opens whose panel edits the task's list. Whether the user picks Yes or No is
        // ignored; success is read from task.isInfo1Okay and the list size afterwards. For
        // example, two parameters give the caption "PARAMS (2)".
        btnInfo1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Every press clears isInfo1Okay first. The flag is then read back from the task
                // after the dialog has worked on it. Codes other than the three below take the
                // INFO 1 typed in their field as it is.
                task.isInfo1Okay = false;
                String btnInfoTXT = "", error = "";
                Color btnInfoColor = Color.GREEN;
                String txtInfo1 = "";
                // in case of comand TASK : SET_SDC_PARAM
                if (task.CODE_TASK.equals("SET_SDC_PARAM")) {
                    JOptionPane.showConfirmDialog(null, new SetSdcParamInterface(task), "SET SDC PARAM", JOptionPane.YES_NO_OPTION);
                    System.out.println(" TASK.OK " + task.isInfo1Okay);
                    System.out.println(" TASK.SET_SDC_PARAMS SIZE " + task.getSET_SDC_PARAMS().size());
                    // text set param index 
                    txtInfo1 = task.getSetStringParams();
                    // create text for btn Info 1
                    btnInfoTXT = "PARAMS (" + task.getSET_SDC_PARAMS().size() + ")";
                    // random color
                    btnInfoColor = Constants.getRandColor();
                    // check if task is okay
                    if (!task.isInfo1Okay) {
                        error = "NO PARAMETER SET";
                    }

                }// in case of comand TASK : CHECK_SDC_PARAM
                else if (task.CODE_TASK.equals("CHECK_SDC_PARAM")) {
                    JOptionPane.showConfirmDialog(null, new CheckSdcParamInterface(task), "CHECK SDC PARAM", JOptionPane.YES_NO_OPTION);
                    System.out.println(" TASK.OK " + task.isInfo1Okay);
                    System.out.println(" TASK.CHECK_SDC_PARAMS SIZE " + task.getCHECK_SDC_PARAMS().size());
                    // text set param index 
                    txtInfo1 = task.getCheckStringParams();
                    // create text for btn Info 1
                    btnInfoTXT = "PARAMS (" + task.getCHECK_SDC_PARAMS().size() + ")";
                    // random color
                    btnInfoColor = Constants.getRandColor();
                    // check if task is okay
                    if (!task.isInfo1Okay) {
                        error = "NO PARAMETER NAME SET";
                    }

                } // in case of comand TASK : VSDC_VCIS_RECEIPT_CHECKSUM
                else if (task.CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
                    // In auto mode no dialog opens. The days already on the task are accepted as
                    // they are and shown in a table.
                    if (auto) {
                        task.isInfo1Okay = true;
                        // text set param index 
                        txtInfo1 = task.getStringSdcCisChecksum();
                        // create text for btn Info 1
                        btnInfoTXT = "VIEW ( " + task.getSDC_CIS_CHECKSUMS().size() + " )";
                        // random color
                        btnInfoColor = Constants.getRandColor();
                        // popUp SDC CHECKSUM 
                        showTableDays(task.getSDC_CIS_CHECKSUMS(), "DATES TO CHECK");
                    } else {
                        JOptionPane.showConfirmDialog(null, new SdcCisCheckDayInterface(task), "ADD SDC DAY TO CHECK", JOptionPane.YES_NO_OPTION);
                        System.out.println(" TASK.OK " + task.isInfo1Okay);
                        System.out.println(" TASK.SDC_PARAMS SIZE " + task.getSDC_CIS_CHECKSUMS().size());
                        // text set param index 
                        txtInfo1 = task.getStringSdcCisChecksum();
                        // create text for btn Info 1
                        btnInfoTXT = "DAYS (" + task.getSDC_CIS_CHECKSUMS().size() + ")";
                        // random color
                        btnInfoColor = Constants.getRandColor();
                        // check if task is okay
                        if (!task.isInfo1Okay) {
                            error = "NO DAY TO ADD";
                        }
                    }

                } else {
                    // The typed text is trimmed and stored. The button caption is kept unchanged
                    // by reusing its current text.
                    task.INFO_1 = INFO_1.getText().trim();
                    task.isInfo1Okay = true;
                    txtInfo1 = task.INFO_1;
                    btnInfoTXT = btnInfo1.getText();
                }
                // tranfer data to info_1
                if (task.isInfo1Okay) {
                    INFO_1.setText(txtInfo1);
                    btnInfo1.setText(btnInfoTXT);
                    btnInfo1.setBackground(btnInfoColor);
                } else if (!auto) {
                    JOptionPane.showMessageDialog(null, error);
                    btnInfo1.setBackground(Color.RED);
                }

            }
        });
    }

    /**
     * Row 0 holds the header and row i holds the day at index i-1, so two days give a 3x2 array.
     * An empty list gives only the header row. Row 0 is assigned the titre array itself rather
     * than a copy of it.
     */
    public static void showTableDays(LinkedList<task_sdc_cis_checksum> days, String titleDays) {
        String titre[] = {"DAY", "STATE"};
        String s2[][] = new String[days.size() + 1][titre.length];
        for (int i = 1; i <= days.size(); i++) {
            task_sdc_cis_checksum day = days.get(i - 1);
            s2[i][0] = "" + day.DAY;
            s2[i][1] = "" + day.STATUS;
        }
        s2[0] = titre;
        showJTable.showSmallTable(s2, titre, titleDays);
    }

}
