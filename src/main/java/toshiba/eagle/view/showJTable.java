package toshiba.eagle.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import models.CHECKSUM;
import models.RRA_COMM_TRACK;
import models.VSDC_VERSION;
import models.ZDAYSTATE;
import models.task_sdc_cis_checksum;

import toshiba.client.models.EMPLOYEE;

/**
 * The table window of Vsdc HeartBeats. Row 0 of every table repeats the titles, so a clicked row r
 * is item r - 1. The constructors that get the list or map behind the rows open what a click on a
 * row shows.
 */
public class showJTable extends JFrame {

    JTable table;

    public showJTable(JTable table, String title) {
        this.table = table;
        draw(title);
    }

    /**
     * A VSDC_VCIS_RECEIPT_CHECKSUM row ("CLICK TO VIEW") shows the days that task checked.
     */
    public showJTable(LinkedList<Task_Performance> tps, JTable table, String title) {
        this(table, title);
        onClick(row -> {
            Task_Performance tp = tps.get(row - 1);
            if (tp.CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
                showChecksumDays(tp);
            }
        });
    }

    public showJTable(JTable table, String title, LinkedList<Task_Request> tasks, boolean b) {
        this(table, title);
    }

    /**
     * A COMM GLOBAL row shows the performances of that authority error.
     */
    public showJTable(JTable table, String title, boolean b, HashMap<String, RRA_COMM_TRACK> global) {
        this(table, title);
        onClick(row -> {
            RRA_COMM_TRACK track = global.get(table.getModel().getValueAt(row, 0));
            ToshibaEagleView.showTaskPerformanceTable(track.sdc_perfomances, "COMM_RRA_TRACK", "AUTHORITY ERROR: " + track.ERROR_RRA, "");
        });
    }

    /**
     * A staff row shows that member's rehustles, as ToshibaEagleView.onClickLine does.
     */
    public showJTable(JTable table, String title, boolean b, LinkedList<Toshiba_User> users) {
        this(table, title);
        onClick(row -> {
            Toshiba_User tosh_user = users.get(row - 1);
            if (tosh_user.rehustlePerformances != null && tosh_user.rehustlePerformances.size() > 0) {
                ToshibaEagleView.showTaskPerformanceTable(tosh_user.rehustlePerformances, "REHUSTLE", "Vsdc HeartBeats STAFF PERFORMANCE", "");
            }
        });
    }

    public showJTable(JTable table, String title, boolean b, LinkedList<Toshiba_User> users, int i) {
        this(table, title);
    }

    public showJTable(JTable table, String title, HashMap<String, EMPLOYEE> employees) {
        this(table, title);
    }

    void draw(String title) {
        table.setAutoCreateRowSorter(false);
        add(new JScrollPane(table));
        setTitle(title);
        setSize(1000, 500);
        setIconImage(ToshibaEagleView.icon.getImage());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setLocationRelativeTo(null);
        setVisible(true);
    }

    interface RowAction {

        void onRow(int row);
    }

    /**
     * Runs the action for a click on any row but the title row.
     */
    void onClick(RowAction action) {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.getSelectedRow();
                if (row > 0) {
                    action.onRow(row);
                }
            }
        });
    }

    public static showJTable showSmallTable(String[][] data, String[] titles, String title) {
        JTable j = new JTable();
        j.setModel(new DefaultTableModel(data, titles));
        j.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        j.setRowHeight(20);
        return new showJTable(j, title);
    }

    /**
     * A VERSIONS row shows the SDCs of that version.
     */
    public static void showSmallTable(String[][] data, String[] titles, String title, HashMap<String, VSDC_VERSION> versions, String type) {
        showSmallTable(data, titles, title).onClick(row -> {
            VSDC_VERSION version = versions.get(data[row][0]);
            showSdcs(version.client, null, "SDC OF VERSION " + version.versionIshyiga);
        });
    }

    /**
     * A Z status row shows the SDCs holding that state with their days in it.
     */
    public static void showSmallTable(String[][] data, String[] titles, HashMap<String, DATA.ALL_ZD_STATE> zstates, String title) {
        showSmallTable(data, titles, title).onClick(row -> {
            DATA.ALL_ZD_STATE zd = zstates.get(data[row][0]);
            showSdcs(new LinkedList<>(zd.scds.values()), zd.state, "SDC WITH Z STATUS " + zd.state);
        });
    }

    /**
     * One row an SDC; with a state, the days the SDC has in it.
     */
    static void showSdcs(LinkedList<Task_Credentias> sdcs, String state, String title) {
        String titre[] = {"SDC ID", "NAME TAXPAYER", "TIN", state == null ? "CATEGORY" : "DAYS " + state};
        String s[][] = new String[sdcs.size() + 1][titre.length];
        s[0] = titre;
        for (int i = 1; i <= sdcs.size(); i++) {
            Task_Credentias tc = sdcs.get(i - 1);
            s[i][0] = tc.ssn;
            s[i][1] = tc.NAME_TAXPAYER;
            s[i][2] = tc.tin;
            s[i][3] = state == null ? tc.CATEGORY : "" + tc.zstates.get(state).count_days;
        }
        showSmallTable(s, titre, title);
    }

    static void showChecksumDays(Task_Performance tp) {
        String titre[] = {"DAY", "ZD STATUS", "INVOICE VCIS", "INVOICE VSDC", "INVOICE UNMATCH", "INVOICE INCOMPLETE",
            "INVOICE SYNC ERROR", "REFUND VCIS", "REFUND VSDC", "REFUND UNMATCH", "REFUND INCOMPLETE", "REFUND SYNC ERROR"};
        String s[][] = new String[tp.CHECKSUMS.size() + 1][titre.length];
        s[0] = titre;
        for (int i = 1; i <= tp.CHECKSUMS.size(); i++) {
            CHECKSUM c = tp.CHECKSUMS.get(i - 1);
            s[i] = new String[]{c.DAY, c.ZD_STATUS, "" + c.invoices.COUNT_VCIS, "" + c.invoices.COUNT_VSDC, "" + c.invoices.COUNT_UNMATCH,
                "" + c.invoices.COUNT_INCOMPLETE, "" + c.invoices.COUNT_SYNC_ERROR, "" + c.refunds.COUNT_VCIS, "" + c.refunds.COUNT_VSDC,
                "" + c.refunds.COUNT_UNMATCH, "" + c.refunds.COUNT_INCOMPLETE, "" + c.refunds.COUNT_SYNC_ERROR};
        }
        showSmallTable(s, titre, tp.SDC_ID + " CHECKSUM DAYS " + tp.TIME_PERFORMED);
    }

    /**
     * Lists the Z-day states of the task. A state row shows its days, and for a state other than
     * BALANCED opens the automatic VSDC_VCIS_RECEIPT_CHECKSUM task holding those days.
     */
    public static void handleReceiptZDAY(Task_Performance checkzd) {
        String titre[] = {"Z STATUS", "DAYS COUNT"};
        String s[][] = new String[checkzd.ZDAYSTATEs.size() + 1][titre.length];
        s[0] = titre;
        for (int i = 1; i <= checkzd.ZDAYSTATEs.size(); i++) {
            s[i][0] = checkzd.ZDAYSTATEs.get(i - 1).state;
            s[i][1] = "" + checkzd.ZDAYSTATEs.get(i - 1).days_count;
        }
        showSmallTable(s, titre, checkzd.SDC_ID + " Z STATUS " + checkzd.TIME_PERFORMED).onClick(row -> {
            ZDAYSTATE zd = checkzd.ZDAYSTATEs.get(row - 1);
            NewTaskInterface.showTableDays(zd.days, "DAYS " + zd.state);
            if (!zd.state.equals("BALANCED")) {
                Task_Request task = new Task_Request("VSDC_VCIS_RECEIPT_CHECKSUM");
                task.SDC_ID = checkzd.SDC_ID;
                task.setSDC_CIS_CHECKSUMS(new LinkedList<task_sdc_cis_checksum>(zd.days));
                new NewTaskInterface(task, ToshibaEagleView.cloud, "AUTO");
            }
        });
    }
}
