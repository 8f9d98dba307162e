/*
 * Shows a Swing window for monitoring SDCs. main opens a login dialog, and a successful login
 * builds the window for that user and loads the user's SDC credentials from the cloud. It makes a
 * button for each SDC and places one per TIN into the large, medium and small panes. The latest
 * REHUSTLE performance of every SDC is then fetched, once at start and then every toshibaSleepTime
 * minutes, and each button is coloured by the minutes since that rehustle while colour counters,
 * colour lists and receipt totals are summed for the info panel. The index-aligned vsdcs and
 * vsdcButtons, the colour lists, performances and checkzd are shared state: KURURA_REHUSTLE
 * refills them after resetTotals clears them, and the VIEW, colour, search and dashboard handlers
 * read them. The constructor must run attachVsdc before draw, because the panes take the category
 * button lists, and draw before any label is set, because eastPane creates the labels.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import constants.Constants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import models.ERRCDS;
import models.RRA_COMM_TRACK;
import models.VSDC_VERSION;

import toshiba.comm.ISHYIGA_CLOUD;

/**
 * Main window of the VSDC HeartBeats monitor.
 */
public class ToshibaEagleView extends JFrame implements PropertyChangeListener {

    MySQLConnector dbM;
    /**
     * Performances from the most recent FETCH BY CMD, COMM GLOBAL or ALL VSDC BY COMMAND request;
     * each of those replaces it, and erekanaTask draws its table from whatever it holds at that
     * moment.
     */
    LinkedList<Task_Performance> task_perfomanceS;
    /**
     * Latest-rehustle list from the last KURURA_REHUSTLE or BY SECTOR fetch; the SDC DATA
     * DASHBOARD button passes it to DATA together with checkzd.
     */
    LinkedList<Task_Performance> performances;
    /**
     * Z-day performances whose STATUS_PERFORMED is REPORT_ZD, rebuilt by each KURURA_REHUSTLE pass
     * and scanned by getZBalance for one SDC's balanced and unbalanced counts.
     */
    LinkedList<Task_Performance> checkzd;
    /**
     * Commands offered by the ADD TASK, FETCH BY CMD and ALL VSDC BY COMMAND pickers. SHOW TASK
     * overwrites it with one SDC's requested tasks for showTasks, then commands() puts the command
     * list back.
     */
    LinkedList<Task_Request> task_requestS;
    /**
     * SDCs of the sector picked in BY SECTOR; allVsdcStr1 turns them into the request string for
     * that sector's rehustles.
     */
    LinkedList<Task_Credentias> sectorVsdcs;

    /**
     * SDCs assigned to the logged-in user, loaded once by the constructor. It is static, so the
     * static showTaskPerformanceTable can look up taxpayer names. Index i here belongs to
     * vsdcButtons[i], which KURURA_REHUSTLE and BY SECTOR rely on when colouring.
     */
    static LinkedList<Task_Credentias> vsdcs;
    /**
     * Credentials keyed by ssn. The constructor puts the user's own SDCs, a later entry with a
     * repeated ssn replacing the earlier one, and performance() adds staff SDCs with putIfAbsent,
     * so those never replace an entry already present.
     */
    public static HashMap<String, Task_Credentias> vsdcsMap;
    /**
     * Credentials that won a pane place in attachVsdc, split by category, one per TIN; setLabels
     * shows their three sizes next to the SDC total.
     */
    LinkedList<Task_Credentias> lesSmall;
    LinkedList<Task_Credentias> lesMedium;
    LinkedList<Task_Credentias> lesLarge;
    /**
     * Matches of the last TIN/SDC id or name search, rebuilt from scratch on every key release in
     * either search field.
     */
    LinkedList<Task_Credentias> vsdcSearched;
    /**
     * Z-day groups filled by ZD_REPORT: a non-zero unbalanced count, a count of exactly 0, or no
     * report at all. resetTotals creates all three, so ZD_REPORT calls it before classifying.
     */
    LinkedList<Task_Credentias> vsdcUnballanced;
    LinkedList<Task_Credentias> vsdcballanced;
    LinkedList<Task_Credentias> vsdcEmpty;
    /**
     * One button per SDC, index-aligned with vsdcs, including SDCs whose TIN already had a button
     * and so never reached a pane. KURURA_REHUSTLE sets colours through this array, and
     * reAddButton replaces it with the buttons it lays out.
     */
    JButton[] vsdcButtons;
    JButton[] vsdcButtonsSearched;
    JButton[] vsdcBallanced;
    /**
     * Buttons placed into the large, medium and small panes when westPane builds them; attachVsdc
     * appends the real SDC buttons and REMPLISSAGE then pads each list up to 30 entries.
     */
    LinkedList<JButton> lelarge = new LinkedList();
    LinkedList<JButton> leMed = new LinkedList();
    LinkedList<JButton> leSmall = new LinkedList();

    /**
     * Table shown in scrollPanePerformances in the info panel; onClickLine reads its selected row
     * as an index into the staff list.
     */
    JTable les_PERFORMANCES = new JTable();
    JScrollPane scrollPanePerformances;

    // Icon for the GUI
    public static final ImageIcon icon = new ImageIcon("logoIshyiga.PNG");

    // These two buttons are used for the login page
    private static JButton login;
    private static JButton cancel;

    // Set up Progress bar
    private JProgressBar progressBar;

    // Set up Progress bar for activities
    private JProgressBar progressBarActivities;

    // These are all buttons for main page
    private JButton refresh;
    private JButton VIEW;
    private JButton OPTIONS;
    private JButton btnRouges;
    private JButton btnOranges;
    private JButton btnOranges1;
    private JButton btnVert;
    private JButton btnGrey;
    private JButton btnBlue;
    private JButton btnBrown;
    private JButton btnChocolat;
    private JButton btnPerf;
    private JButton SDC_DATA_DASH;
    private JButton RECENT_REHUSTLE;
    private JButton btnActivities;
    private JButton btnBACKEND;

    // These are all JLabels for main page
    private JLabel labelVsdcs;
    private JLabel labelRed;
    private JLabel labelGreen;
    private JLabel labelOrange;
    private JLabel labelNotWorking;
    private JLabel labelBlue;
    private JLabel labelBrown;
    private JLabel labelChocolat;
    private JLabel labelToshibaSleep;
    private JLabel labelLastRefresh;

    private JLabel LBLvsdcs;
    private JLabel LBLred;
    private JLabel LBLgreen;
    private JLabel LBLorange;
    private JLabel LBLorange1;
    private JLabel LBLtoshibasleep;
    private JLabel LBLnotWorking;
    private JLabel LBLastRefresh;
    private JLabel labelReceiptCount;
    private JLabel labelReceiptRefundCount;

    // Search fields and the login page fields
    private JLabel labelTin;
    private JLabel labelName;
    private static JTextField firstName;
    private static JTextField byTin;
    private static JTextField ByName;
    private static JPasswordField password;

    // User of cloud Toshiba...
    public static Toshiba_User user;
    /**
     * Staff list, fetched with kururaStaff only while it is empty, so the first ASSIGN SDC,
     * DISALLOW SDC or VIEW STAFF loads it and later calls reuse it, together with the vsdcs and
     * counts that performance() stores on each member.
     */
    LinkedList<Toshiba_User> TOSHIBA_USERS = new LinkedList();
    /**
     * Shared cloud client; the constructor assigns it through this, so each new window replaces
     * the one every static helper uses.
     */
    public static ISHYIGA_CLOUD cloud;

    // Minutes between background rehustle refreshes
    private int toshibaSleepTime = 16;

    // Number of VSDC at each colors and tax payer
    private int green = 0;
    private int orange = 0;
    private int red = 0;
    private int blue = 0;
    private int grey = 0;
    private int orange1 = 0;
    private int brown = 0;
    private int chocolat = 0;

    /**
     * Receipt and refund totals that totalsRehustle adds up from each matched REHUSTLE
     * performance; setLabels shows tot_rece, tot_rece_no, tot_rece_ref and tot_rece_ref_no.
     */
    private int tot_rece = 0;
    private int totRecError = 0;
    private int tot_rece_no = 0;
    private int totNS_CIS_ERROR;
    private int tot_rece_ref = 0;
    private int tot_rece_ref_no = 0;
    private int totReceRefErr = 0;
    private int tot_ns = 0;
    private int tot_nr = 0;
    private int tot_ps = 0;

    /**
     * Version text placed at the start of every window title set in this class.
     */
    public static String versionToshiba = "Vsdc HeartBeats 3.1.0";

    // Liste of vsdc by Colors
    private LinkedList<Task_Credentias> lesRouge = new LinkedList();
    private LinkedList<Task_Credentias> lesVert = new LinkedList();
    private LinkedList<Task_Credentias> lestOrange = new LinkedList();
    private LinkedList<Task_Credentias> lestGrey = new LinkedList();
    private LinkedList<Task_Credentias> lestBlue = new LinkedList();
    private LinkedList<Task_Credentias> lestOrange1 = new LinkedList();
    private LinkedList<Task_Credentias> lestBrown = new LinkedList();
    private LinkedList<Task_Credentias> lestChocolat = new LinkedList();

    /**
     * Panes built by westPane; the searches, ZD_REPORT and REFRESH empty and refill them, then
     * revalidate and repaint so Swing lays out the new buttons.
     */
    JPanel largePane;
    JPanel mediumPane;
    JPanel smallPane;

    /**
     * Worker started by VIEW STAFF; propertyChange reads its progress, so a new one is stored
     * before each run and this window registers as its listener.
     */
    CheckPerformance checkPerformanceTask;

    /**
     * SDC whose stored rehustle is the most recent by isRecent; KURURA_REHUSTLE updates it and
     * writes its id and time on RECENT_REHUSTLE. It keeps its value across passes.
     */
    Task_Credentias recentSDC_REHUSTLE;

    /**
     * SDC counts per VSDC_VERSION string, rebuilt by KURURA_REHUSTLE whenever a fetch returns rows
     * and listed by VIEW > VERSIONS.
     */
    public static HashMap<String, VSDC_VERSION> mapVersion = new HashMap<>();

    /**
     * Builds the window for a logged-in user. Order matters here: attachVsdc must fill the
     * category button lists before draw lays them into panes, and draw must create the labels and
     * buttons before tangira's fetch or setLabels writes to them.
     */
    public ToshibaEagleView(String server, String dbname, Toshiba_User user) {

        System.out.println(" usssssssssssser " + user.NAME_USER);
        ToshibaEagleView.user = user;
        this.cloud = new ISHYIGA_CLOUD();

        // Loads the SDC credentials assigned to this user id; the list and the map built from it
        // are shared by everything the window does afterwards.
        vsdcs = ISHYIGA_CLOUD.getSdcCloud(this.user.ID_USER);
        vsdcsMap = new HashMap<>();
        for (Task_Credentias tc : vsdcs) {
            vsdcsMap.put(tc.ssn, tc);
        }
        System.out.println("down");
        attachVsdc();

        draw();

        // First rehustle fetch in the background
        this.tangira();

        // Periodic rehustle refresh
        this.doInBcgCloud();

        // Set label all label to inital values
        setLabels();
        // Fills task_requestS, which the command pickers in SDC_OPTIONS and VIEW need before they
        // can list anything.
        commands();
    }

    private void commands() {
        // Builds new Task_Request objects on every call; ADD TASK writes an SDC_ID into the picked
        // object and SHOW TASK replaces the list, so rebuilding restores a clean command list.
        task_requestS = new LinkedList<>();
        task_requestS.add(new Task_Request("REHUSTLE"));
        task_requestS.add(new Task_Request("VSDC_SHUTDOWN"));
        task_requestS.add(new Task_Request("TIN_VALIDATOR"));
        task_requestS.add(new Task_Request("PULL_RECEIPT_VCIS"));
        task_requestS.add(new Task_Request("PUSH_RECEIPT_RRA"));
        task_requestS.add(new Task_Request("PUSH_RECEIPT_ZDAY"));
        task_requestS.add(new Task_Request("PULL_INEZA_VCDC"));
        task_requestS.add(new Task_Request("VSDC_VCIS_RECEIPT_CHECKSUM"));
        task_requestS.add(new Task_Request("SET_SDC_PARAM"));
        task_requestS.add(new Task_Request("CHECK_SDC_PARAM"));
        task_requestS.add(new Task_Request("RECIEVE_RRA_PURCHASES"));
        task_requestS.add(new Task_Request("RECIEVE_RRA_IMPORTS"));
        task_requestS.add(new Task_Request("COMM_RRA_TRACK"));
        task_requestS.add(new Task_Request("EXPORT_RECEIPT_CSV"));
    }

    private void tangira() {
        // Runs the first rehustle fetch on a plain thread so the constructor returns without
        // waiting on the cloud; KURURA_REHUSTLE is synchronized, so this pass and any later passes
        // never overlap.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                KURURA_REHUSTLE();
            }
        });
        t.start();
    }

    private void doInBcgCloud() {
        // Loops in the SwingWorker's background thread: sleep, then fetch. The first periodic
        // fetch therefore happens one interval after start, which is why tangira does the
        // immediate one.
        SwingWorker<String, String> worker = new SwingWorker<String, String>() {
            @Override
            protected String doInBackground() {
                // Interval in milliseconds from the minute setting: 60000 × 16 gives 960,000 ms.
                // The value is read once, so a later change to toshibaSleepTime does not affect a
                // running loop.
                int sleep_time = 60000 * toshibaSleepTime;
                try {
                    while (true) {
                        System.out.println("RYAMA---" + sleep_time + "min");
                        Thread.sleep(sleep_time);
                        KURURA_REHUSTLE();
                    }
                } catch (InterruptedException ex) {
                    System.err.println(" sleap interrupted " + ex);
                } catch (NullPointerException e) {
                    System.out.println("Null Pointer doInBCGCloud " + e);
                }
                // Reached only when an interrupt or a NullPointerException from a fetch breaks the
                // loop; after that, new fetches come only from REFRESH.
                return "EAGLE_INTERRUPTED";
            }

            @Override
            protected void done() {
                System.out.println("  \n Result is...");
            }

            @Override
            protected void process(List<String> chunks) {
                // Messages received from the doInBackground() (when invoking the publish() method)
                String latestResult = chunks.get(chunks.size() - 1);
                System.out.println("  \n Result is..." + latestResult);
            }

        };

        worker.execute();

        System.out.println(" EAGLE  Running...");

        worker.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("progress")) {
                }
            }
        });
    }

    /*
     * Picks the button color from the time passed since the last rehustle
     */
    Color getColorNew(JButton b, Task_Credentias tc, Task_Performance tp) {
        // Minutes come from diffRehustleMin, so an unparseable or future time gives 0 or less and
        // falls to the last band, GREEN. The tooltip is rewritten with the rehustle time on every
        // call.
        int minutesPassed = diffRehustleMin(tp.TIME_PERFORMED);
        b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER + " Last Rehustle: " + tp.TIME_PERFORMED);
        System.out.println(tp.SDC_ID + " iminota ishize tudakora " + tp.CODE_TASK + " " + minutesPassed + " kandi sleeptime ni " + tc.sleeptimeMin);

        // Bands are checked from the oldest down, each bound exclusive: over 720 minutes red, 601
        // to 720 lestChocolat, 481 to 600 lestBlue, 361 to 480 lestBrown, 241 to 360 lestOrange1,
        // 121 to 240 lestOrange, 120 or less green. For example, 130 minutes fails every test
        // until > 120, so orange and lestOrange each grow by one.
        if (minutesPassed > 720) {
            red++;
            lesRouge.add(tc);
            return Color.red;
        } else if (minutesPassed > 600) {
            chocolat++;
            lestChocolat.add(tc);
            return new Color(255, 0, 102);
        } else if (minutesPassed > 480) {
            blue++;
            lestBlue.add(tc);
            return new Color(153, 204, 255);
        } else if (minutesPassed > 360) {
            brown++;
            lestBrown.add(tc);
            return new Color(255, 153, 102);
        } else if (minutesPassed > 240) {
            orange1++;
            lestOrange1.add(tc);
            return new Color(255, 255, 0);
        } else if (minutesPassed > 120) {

            orange++;
            lestOrange.add(tc);
            return new Color(255, 255, 170);
        } else {
            green++;
            lesVert.add(tc);
            System.out.println("GREEN");
            return Color.GREEN;
        }
    }

    /**
     * Same seven bands, counters and lists as getColorNew, without the console trace.
     */
    Color getColorNew1(JButton b, Task_Credentias tc, Task_Performance tp) {
        int minutesPassed = diffRehustleMin(tp.TIME_PERFORMED);
        b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER + " Last Rehustle: " + tp.TIME_PERFORMED);

        if (minutesPassed > 720) {
            red++;
            lesRouge.add(tc);
            return Color.red;
        } else if (minutesPassed > 600) {
            chocolat++;
            lestChocolat.add(tc);
            return new Color(255, 0, 102);
        } else if (minutesPassed > 480) {
            blue++;
            lestBlue.add(tc);
            return new Color(153, 204, 255);
        } else if (minutesPassed > 360) {
            brown++;
            lestBrown.add(tc);
            return new Color(255, 153, 102);
        } else if (minutesPassed > 240) {
            orange1++;
            lestOrange1.add(tc);
            return new Color(255, 255, 0);
        } else if (minutesPassed > 120) {

            orange++;
            lestOrange.add(tc);
            return new Color(255, 255, 170);
        } else {
            green++;
            lesVert.add(tc);
            return Color.GREEN;
        }
    }
    /**
     * Fetches one REHUSTLE performance for the SDC itself and bands it against the SDC's own
     * sleeptimeMin instead of fixed hours. With sleeptimeMin 30: 20 minutes is green, 45 orange,
     * 70 red (over 60), and anything over 360 is blue whatever the sleep time. The performance is
     * appended to tasksPerformed, and an SDC with none comes back gray without touching any
     * counter.
     */
    Color getColor(JButton b, Task_Credentias tc) {
        LinkedList<Task_Performance> tasks = cloud.getTaskPerformance(tc.ssn, "REHUSTLE", "", "", "1");
        if (tasks.size() > 0) {
            Task_Performance tp = tasks.getFirst();
            tc.tasksPerformed.add(tp);
            int minutesPassed = diffRehustleMin(tp.TIME_PERFORMED);
            b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER + " Last Rehustle: " + tp.TIME_PERFORMED);
            System.out.println(tp.SDC_ID + " iminota ishize tudakora " + tp.CODE_TASK + " " + minutesPassed + " kandi sleeptime ni " + tc.sleeptimeMin);

            if (minutesPassed > 360) {
                blue++;
                return Color.blue;

            } else if (minutesPassed > tc.sleeptimeMin * 2) {
                red++;
                return Color.red;
            } else if (minutesPassed > tc.sleeptimeMin) {
                orange++;
                return Color.orange;
            } else {
                green++;
                return Color.GREEN;
            }
        } else {
            b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER);
            return Color.gray;
        }

    }

    /**
     * Returns GREEN when the text contains GREEN anywhere, so DARK_GREEN matches as well; any
     * other text gives one fixed RGB colour.
     */
    Color getColor(JButton b, Task_Credentias tc, String color) {
        if (color.contains("GREEN")) {
            return Color.GREEN;
        } else {
            return new java.awt.Color(242, 242, 242);
        }
    }

    /*
     * Minutes passed since the given time, 0 when it can not be parsed
     */
    public static int diffRehustleMin(String timePerf) {
        // Parses the time as yyyy-MM-dd HH:mm:ss in the default time zone. The SimpleDateFormat is
        // local to each call, so calls arriving from different threads through KURURA_REHUSTLE
        // never share one.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date perf = sdf.parse(timePerf);
            // Milliseconds become whole seconds first, because the cast applies to that quotient,
            // and then whole minutes by integer division: a rehustle 119,999 ms ago gives 119 s
            // and so 1 minute. A time in the future gives a negative count.
            return (int) ((now.getTime() - perf.getTime()) / 1000) / 60;
        } catch (ParseException p) {
            System.err.println("ERROR WHILE PARSING " + p);
        }
        // A parse failure returns 0, which the colour bands read as a fresh rehustle.
        return 0;
    }

    /*
     * Shows the loaded task performances in a table
     */
    void erekanaTask() {
        // Lays out the loaded performances one per row with code, response and time; unlike the
        // other tables here, no title row is placed in the data. Rows come straight from
        // task_perfomanceS, so it must hold the wanted list before this is called.
        int linge = task_perfomanceS.size();
        String[][] s1 = new String[linge][4];
        for (int i = 0; i < task_perfomanceS.size(); i++) {
            System.out.println(task_perfomanceS.get(i));
            Task_Performance o = task_perfomanceS.get(i);

            s1[i][0] = "" + o.CODE_TASK;
            s1[i][1] = o.STATUS_PERFORMED;
            s1[i][2] = "" + o.TIME_PERFORMED;
        }
        JTable tbl = new JTable();
        tbl.setModel(new DefaultTableModel(s1, new String[]{"CODE TASK", "RESPONSE", "TIME"}));
        tbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl.setRowHeight(20);
        tbl.doLayout();
        tbl.validate();
        new showJTable(tbl, "");
    }

    /*
     * Pads the list with placeholder buttons up to 30 entries
     */
    private void REMPLISSAGE(LinkedList<JButton> leSmall, Color col, String txt) {
        System.out.println("size" + leSmall.size());
        // Fills from the current size up to 30, so a list of 12 gets 18 placeholders and a list of
        // 30 or more gets none. That keeps westPane's three-row grid at ten columns; with fewer
        // buttons GridLayout would spread them over fewer, wider columns.
        for (int i = leSmall.size(); i < 30; i++) {
            JButton b = new JButton(txt);
            b.setName(txt);
            b.setBackground(col);
            // Placeholders only report that no VSDC is attached; they open no SDC options.
            b.addActionListener((ae) -> {
                JOptionPane.showMessageDialog(null, " NO "
                        + "VSDC ATTACHED");
            });
            leSmall.add(b);
        }
    }

    /*
     * This code is to represents what we can do to a VSDC
     */
    private void SDC_OPTIONS(Task_Credentias tc) {
        // Offers the per-SDC actions; Cancel returns null and the switch is skipped. The option
        // strings must match the case labels below exactly, including the spelling VIEW LAST
        // REHEARSE.
        String option = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                "SDC OPTION -> " + tc.ssn, JOptionPane.QUESTION_MESSAGE,
                icon,
                new String[]{"VIEW SDC CREDENTIALS","VIEW LAST REHEARSE", "VIEW BY TIN", "SHOW TASK", "ADD SDC COMMAND", "FETCH BY CMD", "ADD TASK", "VIEW SDC REPORT"},
                "VIEW LAST REHEARSE");
        if (option != null) {
            switch (option) {
                case "ADD TASK":
                    Task_Request taskK = (Task_Request) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                            "SDC OPTION", JOptionPane.QUESTION_MESSAGE,
                            icon,
                            task_requestS.toArray(),
                            "VIEW LAST REHUSTLE");
                    if (taskK != null) {
                        // VSDC_VCIS_RECEIPT_CHECKSUM may be added by anyone; other commands need
                        // ADD_SDC_TASK, and because || short-circuits, isAuthorised and its
                        // refusal dialog run only for those. A refusal then shows the warning
                        // below as a second dialog.
                        if (taskK.CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM") || isAuthorised("ADD_SDC_TASK")) {
                            // Writes this SDC into the shared Task_Request held in task_requestS;
                            // the next commands() call replaces that object with a fresh one.
                            taskK.SDC_ID = tc.ssn;
                            new NewTaskInterface(taskK, cloud, "MANUAL");
                        } else {
                            JOptionPane.showMessageDialog(null, "NO TASK TO ADD IS CHOSEN", "ATTENTION", JOptionPane.WARNING_MESSAGE);
                        }
                    }
                    break;
                case "SHOW TASK":
                    // The default start comes from cloud.startTime(0) and the default end is
                    // cloud.EndTime() with 23:59:59 appended; a cancelled dialog passes null on to
                    // the cloud call.
                    String debut = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", cloud.startTime(0));
                    String fin = JOptionPane.showInputDialog("FIN YYYY-MM-DD ", cloud.EndTime() + " 23:59:59");
                    // Replaces the command list with this SDC's requested tasks, because showTasks
                    // reads them from the field rather than from a parameter.
                    task_requestS = cloud.getSdcTasks(tc.ssn, debut, fin);
                    if (task_requestS.size() > 0) {
                        System.out.println("task ni nini cyane");
                        showTasks(tc);
                    } else {
                        JOptionPane.showMessageDialog(null, "NO TASK FOUND", "SDC TASK PERFOMED", JOptionPane.INFORMATION_MESSAGE, icon);
                    }
                    // the pickers of ADD TASK and FETCH BY CMD offer the commands again
                    commands();
                    break;
                case "VIEW LAST REHEARSE":
                    viewLastRehustle(tc);
                    break;
                case "VIEW SDC CREDENTIALS":
                    JOptionPane.showMessageDialog(null, tc.toString3(), "VSDC INFO", JOptionPane.INFORMATION_MESSAGE, icon);
                    break;
                case "VIEW BY TIN":
                    byTin.setText(tc.tin);
                    superSearch();

                    break;
                case "FETCH BY CMD":
                    // Cleared first so that a cancelled picker reaches the size check below with
                    // an empty list and shows nothing.
                    task_perfomanceS = new LinkedList();
                    Task_Request task = (Task_Request) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                            "SDC OPTION", JOptionPane.QUESTION_MESSAGE,
                            icon,
                            task_requestS.toArray(),"REHUSTLE");
                    String CMD = "";
                    debut = "";
                    fin = "";
                    if (task != null) {
                        CMD = task.CODE_TASK;
                        debut = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", cloud.startTime(0));
                        fin = JOptionPane.showInputDialog("FIN YYYY-MM-DD ", cloud.EndTime() + " 23:59:00");
                        System.out.println("CMD " + debut + "      " + fin);
                        // Limit defaults to 1. Non-numeric input keeps 1, and a cancelled dialog
                        // does too, since parseInt(null) also throws NumberFormatException.
                        int limit = 1;
                        try {
                            limit = Integer.parseInt(JOptionPane.showInputDialog("LIMIT", "1"));
                        } catch (NumberFormatException e) {
                            System.err.println("Invalid number input " + e);
                        }
                        // The single SDC id is sent wrapped in SDC_ID tags, the same form
                        // allVsdcStr builds for many SDCs.
                        task_perfomanceS = cloud.getTaskPerformanceNewImproved("<SDC_ID>" + tc.ssn + "</SDC_ID>", CMD, debut, fin, "" + limit);

                    }
                    System.out.println("task_perfomanceS " + task_perfomanceS.size());
                    if (task_perfomanceS.size() > 0) {
                        // task is non-null here: the list can only be non-empty when a task was
                        // picked and fetched.
                        showTaskPerformanceTable(task_perfomanceS, task.CODE_TASK, debut, fin);
                    } else if (task != null) {
                        JOptionPane.showMessageDialog(null, "NO TASK PERFORMANCE FOUND FOR " + task.CODE_TASK, "" + tc.ssn, JOptionPane.ERROR_MESSAGE);
                    }
                    break;
                default:
                    break;
            }
        }

    } // End of SDC_OPTIONS

    void viewLastRehustle(Task_Credentias tc) {
        // tasksPerformed is filled by KURURA_REHUSTLE, so before the first fetch finishes, or for
        // an SDC with no rehustle, it is empty and only the message shows.
        if (tc.tasksPerformed.size() > 0) {
            VIEW_LAST_REHUSTLE v = new VIEW_LAST_REHUSTLE(tc);
            v.setLocationRelativeTo(this);
            v.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(null, "NO ACTIVITY ON THIS VSDC");
        }
    }

    public static void viewErrors(String TABLE, LinkedList<ERRCDS> error_codes) {
        // Row 0 repeats the titles and row i holds error_codes[i-1]; an empty list gives a
        // titles-only table. TABLE appears in both the count header and the window title.
        String tit[] = {"ERROR CODE", TABLE + " COUNT", "DEFINITION"};
        String s2[][] = new String[error_codes.size() + 1][tit.length];
        for (int i = 1; i <= error_codes.size(); i++) {
            ERRCDS zd = error_codes.get(i - 1);
            s2[i][0] = zd.error_code;
            s2[i][1] = "" + zd.invoice_count;
            s2[i][2] = "" + zd.getErrorDefinition();
        }
        s2[0] = tit;
        showJTable.showSmallTable(s2, tit, TABLE + " ERROR TRACE");
    }

    public static boolean isAuthorised(String auth) {
        System.out.println("user.AUTHORISATION " + user.AUTHORISATION);
        // Only the user's side is upper-cased, auth is compared as given, and any substring match
        // passes, so a right whose code appears inside a longer code in AUTHORISATION also counts.
        // A refusal shows a dialog naming the right.
        boolean authorite = user.AUTHORISATION.toUpperCase().contains(auth);
        System.out.println("authorite " + authorite);
        if (!authorite) {
            JOptionPane.showMessageDialog(null, "NOT AUTHORISED " + auth, "ATTENTION", JOptionPane.ERROR_MESSAGE);
        }
        return authorite;
    }

    public static boolean isAuthorisedSilent(Toshiba_User user, String auth) {
        System.out.println(auth + " user.AUTHORISATION " + user.AUTHORISATION.toUpperCase().contains(auth));
        // Same substring test as isAuthorised for a given user, with no dialog either way.
        return user.AUTHORISATION.toUpperCase().contains(auth);
    }

    /*
     * This code is to show the results from the correponding CMD table.
     */
    public static void showTaskPerformanceTable(LinkedList<Task_Performance> task_perfomanceS, String CMD, String debut, String fin) {

        // Column count follows the command: 10 by default, 19 for REHUSTLE, 16 for
        // PULL_RECEIPT_VCIS, 14 for COMM_RRA_TRACK, 13 for the two RECIEVE commands and
        // PUSH_RECEIPT_ZDAY, and 12 for PUSH_RECEIPT_RRA. VSDC_VCIS_RECEIPT_CHECKSUM keeps the
        // default 10. The fill code and the title code below must both stay within that width.
        int colonne = 10;
        if (CMD.equals("REHUSTLE")) {
            colonne = 19;
        }
        if (CMD.equals("PUSH_RECEIPT_RRA")) {
            colonne = 12;
        }

        if (CMD.equals("RECIEVE_RRA_PURCHASES") || CMD.equals("RECIEVE_RRA_IMPORTS")) {
            colonne = 13;
        }
        if (CMD.equals("COMM_RRA_TRACK")) {
            colonne = 14;
        }

        if (CMD.equals("PUSH_RECEIPT_ZDAY")) {
            colonne = 13;
        }
        if (CMD.equals("PULL_RECEIPT_VCIS")) {
            colonne = 16;
        }

        // Row 0 is reserved for the titles, so performance j-1 lands in row j.
        String s2[][] = new String[task_perfomanceS.size() + 1][colonne];
        for (int j = 1; j <= task_perfomanceS.size(); j++) {
            System.out.println(task_perfomanceS.get(j - 1));
            Task_Performance o = task_perfomanceS.get(j - 1);
            s2[j][0] = "" + o.SDC_ID;
            // The taxpayer name is looked up by ssn in the static vsdcs list; an SDC not in this
            // user's list leaves the cell null.
            for (int a = 0; a < vsdcs.size(); a++) {
                Task_Credentias tc = vsdcs.get(a);
                if (tc.ssn.equals(o.SDC_ID)) {
                    s2[j][1] = tc.NAME_TAXPAYER;
                    break;
                }

            }
            s2[j][2] = "" + CMD;
            s2[j][3] = o.TIME_PERFORMED;
            s2[j][4] = o.DEFINITION;
            s2[j][5] = o.REPETION;
            s2[j][6] = "" + o.STATUS_PERFORMED;
            s2[j][7] = "" + o.INFO_1;
            s2[j][8] = "" + o.INFO_2;
            s2[j][9] = "" + o.VSDC_VERSION;
            // Command-specific blocks overwrite the generic INFO_1, INFO_2 and version cells from
            // index 7 on. For REHUSTLE, MISSING NS is ns minus totRece, so ns 120 and totRece 115
            // give 5; MISSING NR is nr minus totReceRef in the same way.
            if (CMD.equals("REHUSTLE")) {
                s2[j][7] = "" + o.generalCounter;
                s2[j][8] = "" + o.zd_counter;
                s2[j][9] = "" + o.freeMem;
                s2[j][10] = "" + o.ns;
                s2[j][11] = "" + o.totRece;
                s2[j][12] = (o.ns - o.totRece) + "";
                s2[j][13] = "" + o.totRecNot;
                s2[j][14] = "" + o.nr;
                s2[j][15] = "" + o.totReceRef;
                s2[j][16] = (o.nr - o.totReceRef) + "";
                s2[j][17] = o.totRecRefNot + "";
                s2[j][18] = o.VSDC_VERSION + "";

            }

            if (CMD.equals("PULL_RECEIPT_VCIS")) {
                s2[j][7] = "" + o.TOTAL_INVOICE;
                s2[j][8] = "" + o.TOTAL_INVOICE_SUCCESS;
                s2[j][9] = "" + o.TOTAL_REFUND;
                s2[j][10] = "" + o.TOTAL_REFUND_SUCCESS;
                s2[j][11] = "" + o.TOTAL_PROFORMA;
                s2[j][12] = "" + o.TOTAL_PROFORMA_SUCCESS;
                s2[j][13] = "" + o.TOTAL_LIVRAISON;
                s2[j][14] = "" + o.TOTAL_LIVRAISON_SUCCESS;
                s2[j][15] = o.VSDC_VERSION + "";

            }
            if (CMD.equals("PUSH_RECEIPT_RRA")) {
                // INFO_1 is read as at least three ;-separated parts, which the titles below call
                // TABLE, ALL RECEIPT and RECEIPT SUCCESS.
                String[] sp = o.INFO_1.split(";");
                s2[j][7] = "" + sp[0];
                s2[j][8] = "" + sp[1];
                s2[j][9] = "" + sp[2];
                s2[j][10] = "" + o.INFO_2;
                s2[j][11] = o.VSDC_VERSION + "";

            }

            if (CMD.equals("RECIEVE_RRA_PURCHASES") || CMD.equals("RECIEVE_RRA_IMPORTS")) {
                // Each cell is the value Igicu.getTagValue returns for one named tag inside
                // INFO_1.
                s2[j][7] = "" + Igicu.getTagValue("DATE", o.INFO_1);
                s2[j][8] = "" + Igicu.getTagValue("MESSAGE", o.INFO_1);
                s2[j][9] = "" + Igicu.getTagValue("RECEIVED", o.INFO_1);
                s2[j][10] = "" + Igicu.getTagValue("INSERTED", o.INFO_1);
                s2[j][11] = "" + Igicu.getTagValue("SENT_RRA", o.INFO_1);
                s2[j][12] = o.VSDC_VERSION + "";
            }
            if (CMD.equals("COMM_RRA_TRACK")) {
                // These cells come from the performance's rra_track object rather than from its
                // INFO fields.
                s2[j][7] = "" + o.rra_track.SID;
                s2[j][8] = "" + o.rra_track.TB;
                s2[j][9] = "" + o.rra_track.TOT;
                s2[j][10] = "" + o.rra_track.CT;
                s2[j][11] = "" + o.rra_track.SENT_RRA;
                s2[j][12] = "" + o.rra_track.ERROR_RRA;
                s2[j][13] = o.VSDC_VERSION + "";

            }

            if (CMD.equals("PUSH_RECEIPT_ZDAY")) {
                s2[j][7] = o.COUNT_ZD + "";
                s2[j][8] = o.COUNT_ZD_BALANCED + "";
                s2[j][9] = o.COUNT_ZD_UNBALANCED + "";
                s2[j][10] = o.COUNT_ZD_NOT_PERFORMED + "";
                s2[j][11] = o.ZDAYSTATE_XML + "";
                s2[j][12] = o.VSDC_VERSION + "";

            }

            if (CMD.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
                // Shows how many checksum entries came back and a CLICK TO VIEW marker; showJTable
                // also receives the performance list to act on.
                s2[j][7] = o.CHECKSUMS.size() + "";
                s2[j][8] = "CLICK TO VIEW";
                s2[j][9] = o.VSDC_VERSION + "";
            }

        }// End of loops building table

        // Titles mirror the fill blocks index for index, so a change to one command's columns
        // needs the same change in both places.
        String tit[] = new String[colonne];
        tit[0] = "SDC_ID";
        tit[1] = "TAX PAYER";
        tit[2] = "CODE TASK";
        tit[3] = "TIME_PERFORMED";
        tit[4] = "DEFINITION";
        tit[5] = "REPETION";
        tit[6] = "STATUS_PERFORMED";
        tit[7] = "INFO_1";
        tit[8] = "INFO_2";
        tit[9] = "VSDC_VERSION";
        if (CMD.equals("REHUSTLE")) {
            tit[7] = "GENERAL COUNTER";
            tit[8] = "ZD COUNT";
            tit[9] = "FREE MEMORY";
            tit[10] = "TOT NS";
            tit[11] = "TOT RECEIPT";
            tit[12] = "MISSING NS";
            tit[13] = "TOT RECEIPT NO";
            tit[14] = "TOT NR";
            tit[15] = "TOT REFUND";
            tit[16] = "MISSING NR";
            tit[17] = "TOT REFUND NO";
            tit[18] = "VERSION";
        }
        if (CMD.equals("PULL_RECEIPT_VCIS")) {
            tit[7] = "TOTAL_INVOICE";
            tit[8] = "TOTAL_INVOICE_SUCCESS";
            tit[9] = "TOTAL_REFUND";
            tit[10] = "TOTAL_REFUND_SUCCESS";
            tit[11] = "TOTAL_PROFORMA";
            tit[12] = "TOTAL_PROFORMA_SUCCESS";
            tit[13] = "TOTAL_LIVRAISON";
            tit[14] = "TOTAL_LIVRAISON_SUCCESS";
            tit[15] = "VERSION";
        }

        if (CMD.equals("PUSH_RECEIPT_RRA")) {
            tit[7] = "TABLE";
            tit[8] = "ALL RECEIPT";
            tit[9] = "RECEIPT SUCCESS";
            tit[10] = "INFO_2";
            tit[11] = "VSDC_VERSION";
        }

        if (CMD.equals("RECIEVE_RRA_PURCHASES") || CMD.equals("RECIEVE_RRA_IMPORTS")) {
            tit[7] = "DATE TIME PULL";
            tit[8] = "MESSAGE";
            tit[9] = "RECEIVED";
            tit[10] = "INSERTED";
            tit[11] = "SENT_RRA";
            tit[12] = "VSDC_VERSION";
        }
        if (CMD.equals("COMM_RRA_TRACK")) {
            tit[7] = "SID";
            tit[8] = "TABLE";
            tit[9] = "TOTAL TO SEND";
            tit[10] = "SENT SUCCESS";
            tit[11] = "SENT_RRA XML";
            tit[12] = "ERROR AUTHORITY RESPONSE";
            tit[13] = "VSDC_VERSION";
        }

        if (CMD.equals("PUSH_RECEIPT_ZDAY")) {
            tit[7] = "COUNT ZD";
            tit[8] = "COUNT ZD BALANCED";
            tit[9] = "COUNT ZD UNBALANCED";
            tit[10] = "COUNT ZD NOT PERFORMED";
            tit[11] = "ZDAYSTATE XML";
            tit[12] = "VSDC_VERSION";
        }

        if (CMD.equals("VSDC_VCIS_RECEIPT_CHECKSUM")) {
            tit[7] = "DAYS CHECKED";
            tit[8] = "Action";
            tit[9] = "VSDC_VERSION";
        }
        // Row 0 also carries the titles as data, in addition to the model's header.
        s2[0] = tit;

        JTable tbl2;
        tbl2 = new JTable();
        tbl2.setModel(new DefaultTableModel(s2, tit));
        tbl2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl2.getColumnModel().getColumn(0).setPreferredWidth(150);
        tbl2.getColumnModel().getColumn(1).setPreferredWidth(250);

        tbl2.setRowHeight(20);
        tbl2.doLayout();
        tbl2.validate();
        String title = "CODE TASK --> " + CMD + " FROM: " + debut + " TO: " + fin;
        // When either bound is empty the title is the start text alone; onClickLine relies on this
        // by passing a caption as debut and an empty fin.
        if (debut.equals("") || fin.equals("")) {
            title = debut;
        }
        // The performance list goes along with the table; performance j-1 sits in table row j.
        new showJTable(task_perfomanceS, tbl2, title);
    }

    /*
     * This code is to show tasks
     */
    private void showTasks(Task_Credentias tc) {
        JTable tbl;
        tbl = new JTable();
        // Reads task_requestS, which SHOW TASK has just replaced with this SDC's requests; row 0
        // repeats the titles and row i holds request i-1.
        int linge = task_requestS.size();
        String tit[] = {"ID TASK", "CODE TASK", "SDC_ID", "TIME_REQUESTED", "PERFOMING_TIME", "REPETION", "INFO_1", "STATUS_REQUEST"};
        String s1[][] = new String[linge + 1][tit.length];
        for (int i = 1; i <= task_requestS.size(); i++) {
            System.out.println(task_requestS.get(i - 1));
            Task_Request o = task_requestS.get(i - 1);
            s1[i][0] = "" + o.ID_TASK_REQUEST;
            s1[i][1] = "" + o.CODE_TASK;
            s1[i][2] = o.SDC_ID;
            s1[i][3] = "" + o.TIME_REQUESTED;
            s1[i][4] = "" + o.PERFOMING_TIME;
            s1[i][5] = "" + o.REPETION;
            s1[i][6] = "" + o.INFO_1;
            s1[i][7] = "" + o.STATUS_REQUEST;
        }
        s1[0] = tit;
        tbl.setModel(new DefaultTableModel(s1, tit));
        tbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl.doLayout();
        tbl.setRowHeight(20);
        tbl.validate();
        tbl.doLayout();
        tbl.validate();
        new showJTable(tbl, " ALL TASKS FOR " + tc.ssn, task_requestS, true);
    }

    private void attachVsdc() {
        // TINs already placed, so a TIN gets only one button in the panes
        String allTINs = "";
        // Runs once from the constructor. vsdcButtons gets an entry at every SDC's index, while
        // the panes get one button per TIN; lelarge, leMed and leSmall are appended to without
        // being cleared, unlike the three credential lists.
        vsdcButtons = new JButton[vsdcs.size()];
        green = 0;
        orange = 0;
        red = 0;
        grey = 0;
        blue = 0;
        lesSmall = new LinkedList();
        lesMedium = new LinkedList();
        lesLarge = new LinkedList();
        for (int i = 0; i < vsdcs.size(); i++) {
            final Task_Credentias tc = vsdcs.get(i);

            // Button text is the first four characters of the taxpayer name.
            JButton b = new JButton(tc.NAME_TAXPAYER.substring(0, 4));
            b.setName("" + tc.tin);
            b.setToolTipText("TIN: " + tc.tin + " SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER);
            b.addActionListener((ae) -> {
                SDC_OPTIONS(tc);
            });
            // allTINs holds each TIN between semicolons, and the test is on the whole TIN. A
            // second SDC with an already seen TIN still gets its button in vsdcButtons, but not a
            // place in any pane or category list.
            if (!allTINs.contains(";" + tc.tin + ";")) {
                allTINs += ";" + tc.tin + ";";

                // A null CATEGORY is only logged; its button still goes into vsdcButtons but into
                // no pane. An unknown category string ends the same way through the default case.
                if (null == tc.CATEGORY) {
                    System.err.println(i + " UNCLASSIFIED " + tc);
                } else {
                    switch (tc.CATEGORY) {
                        case "LARGE":
                            b.setBackground(new Color(224, 252, 255));
                            lelarge.add(b);
                            lesLarge.add(tc);
                            break;
                        case "MEDIUM":
                            b.setBackground(new Color(172, 224, 230));
                            leMed.add(b);
                            lesMedium.add(tc);
                            break;
                        case "SMALL":
                            b.setBackground(new Color(147, 196, 201));
                            leSmall.add(b);
                            lesSmall.add(tc);
                            break;
                        default:
                            break;
                    }
                }
            }
            vsdcButtons[i] = b;
        }
        // Pads after all real buttons are in, so placeholders come after them in each grid; each
        // call touches only its own list, so the order of the three calls does not matter.
        REMPLISSAGE(leSmall, Color.pink, "-SM-");
        REMPLISSAGE(lelarge, Color.WHITE, "-LG-");
        REMPLISSAGE(leMed, Color.LIGHT_GRAY, "-MD-");
    }

    private void draw() {
        // Splits the screen width 65/10/25 between the SDC panes, the command buttons and the info
        // panel; on a 1920-pixel screen that is 1248, 192 and 480 pixels. westPane adds its panel
        // at BorderLayout.EAST, eastPane at WEST, and centerPane's wrapper goes to CENTER as the
        // default.
        Container content = getContentPane();
        Dimension tool = Toolkit.getDefaultToolkit().getScreenSize();
        int width = (int) tool.getWidth();
        int height = (int) tool.getHeight();
        System.out.println("width: " + width + " height: " + height);

        westPane(content, (int) (width * 0.65), height);
        centerPane(content, (int) (width * 0.1));
        eastPane(content, (int) (width * 0.25), height);
        // Construct the GUI
        enableEvents(201L);
        setSize(width, height);
        // Closing this window ends the whole program.
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setIconImage(icon.getImage());
        setTitle(versionToshiba + " -- --    " + user.NAME_USER);
        setExtendedState(MAXIMIZED_BOTH);
        // Shown before the first fetch finishes, so buttons keep their category colours until
        // KURURA_REHUSTLE recolours them.
        setVisible(true);
    }

    /*
     * This code is to set the buttons in the center of the panels
     */
    public void centerPane(Container content, int with) {

        // The three buttons share a 3x1 grid with 2-pixel vertical gaps, so each takes a third of
        // the wrapper's centre area.
        JPanel reportPane = new JPanel();
        reportPane.setBackground(Color.lightGray);
        reportPane.setLayout(new GridLayout(3, 1, 0, 2));

// Create the three buttons
        refresh = new JButton(" REFRESH ");
        refresh.setBackground(Color.ORANGE);
        VIEW = new JButton("VIEW");
        VIEW.setBackground(new Color(120, 210, 255));
        OPTIONS = new JButton("OPTIONS");
        OPTIONS.setBackground(new Color(176, 176, 176));
        reportPane.add(refresh);
        reportPane.add(VIEW);
        reportPane.add(OPTIONS);

// Create a wrapper panel to contain the report pane.
// BorderLayout will ensure North, Center and South are equal.
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(new JPanel(), BorderLayout.NORTH);
        wrapper.add(reportPane, BorderLayout.CENTER);
        wrapper.add(new JPanel(), BorderLayout.SOUTH);

// Add the new panel to the content pane.
        content.add(wrapper);
        // Listeners are attached only after the three buttons exist; calling these earlier would
        // dereference null fields.
        refresh();
        view();
        options();

    }

    /*
     * The code below is to create a string communication with the cloud
     */
    public static String allVsdcStr(LinkedList<Task_Credentias> vsdcs) {
        // Concatenates one SDC_ID element per credential in list order: SDCs A and B give
        // <SDC_ID>A</SDC_ID><SDC_ID>B</SDC_ID>, and an empty list gives an empty string. The cloud
        // fetch methods take this string as their SDC selector.
        String toSend = "";
        for (int i = 0; i < vsdcs.size(); i++) {
            toSend += "<SDC_ID>" + vsdcs.get(i).ssn + "</SDC_ID>";
        }
        return toSend;
    }

    /**
     * Same format, built from sectorVsdcs.
     */
    private String allVsdcStr1() {
        String toSend = "";
        for (int i = 0; i < sectorVsdcs.size(); i++) {
            toSend += "<SDC_ID>" + sectorVsdcs.get(i).ssn + "</SDC_ID>";
        }
        return toSend;
    }

    /**
     * Same format, built from vsdcSearched.
     */
    private String allVsdcStr2() {
        String toSend = "";
        for (int i = 0; i < vsdcSearched.size(); i++) {
            toSend += "<SDC_ID>" + vsdcSearched.get(i).ssn + "</SDC_ID>";
        }
        return toSend;
    }

    /**
     * Last answers of the VIEW sub-dialogs; ALL VSDC, ZD_REPORT and BY SECTOR overwrite them on
     * each use.
     */
    String choix1 = "";
    String choix2 = "";

    /*
     * Wires the VIEW button and its options
     */
    private void view() {
        // One listener serves every VIEW choice; each case collects its input with dialogs and
        // builds its table inside actionPerformed, and the helper methods after it belong to the
        // same anonymous class.
        VIEW.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String choix = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                        "VIEW OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                        new String[]{"ALL REHUSTLES", "ALL VSDC", "ALL VSDC BY COMMAND", "COMM GLOBAL", "BY SECTOR", "ZD_REPORT", "VERSIONS"  },
                        "ALL REHUSTLES");

                if (choix != null) {
                    switch (choix) {
                        case "VERSIONS": {
                            // Row 0 takes the titles, so entries fill rows 1 onward in HashMap
                            // order; each row holds one version and the number of SDCs
                            // KURURA_REHUSTLE found on it.
                            int i = 0;
                            String titre[] = {"VERSION", "NUMBER OF SDC"};
                            String[][] data = new String[mapVersion.entrySet().size() + 1][titre.length];
                            data[0] = titre;
                            i++;
                            for (Map.Entry map : mapVersion.entrySet()) {
                                VSDC_VERSION track = (VSDC_VERSION) map.getValue();
                                data[i][0] = track.versionIshyiga + "";
                                data[i][1] = track.sdc_count + "";
                                i++;
                            }
                            showJTable.showSmallTable(data, titre, choix, mapVersion, "VSDC_VERSION");
                            break;
                        }
                        case "COMM GLOBAL": {

                            // Fetches COMM_RRA_TRACK rows for all of the user's SDCs in the chosen
                            // range, up to the limit entered, which the prompt describes as per
                            // SDC and which defaults to 50.
                            String debut = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", cloud.startTime(0));
                            String fin = JOptionPane.showInputDialog("FIN YYYY-MM-DD ", cloud.EndTime() + " 23:59:00");

                            String toSend = allVsdcStr(vsdcs);
                            int limit = 50;
                            try {
                                // Bad or cancelled input keeps 50, since parseInt(null) also
                                // throws NumberFormatException.
                                limit = Integer.parseInt(JOptionPane.showInputDialog("FETCH LAST " + limit + " AUTHORITY TRACE PER SDC", "" + limit));
                            } catch (NumberFormatException ee) {
                                System.err.println("Invalid number input " + ee);
                            }
                            System.out.println("Start global 1 ~~ " + new Date());
                            task_perfomanceS = cloud.getTaskPerformanceNewImproved(toSend, "COMM_RRA_TRACK", debut, fin, limit + "");
                            System.out.println(task_perfomanceS.size() + " Start global 2 ~~ " + new Date());

                            if (task_perfomanceS.size() > 0) {
                                // Group the tracks by authority error
                                HashMap<String, RRA_COMM_TRACK> global = new HashMap<>();
                                // Groups the tracks by ERROR_RRA. The first track seen for an
                                // error becomes the group object, and every later performance with
                                // that error is counted on it while keeping its own track. For
                                // example, three tracks with one error from SDCs A, A and B give
                                // ERROR COUNT 3 and VSDC COUNT 2.
                                for (int i1 = 0; i1 < task_perfomanceS.size(); i1++) {
                                    Task_Performance tp = task_perfomanceS.get(i1);
                                    if (global.get(tp.rra_track.ERROR_RRA) == null) {
                                        tp.rra_track.global_error_count = 1;
                                        tp.rra_track.sdcs.put(tp.SDC_ID, tp.SDC_ID);
                                        tp.rra_track.versions.put(tp.VSDC_VERSION, tp.VSDC_VERSION);
                                        tp.rra_track.sdc_perfomances = new LinkedList<>();
                                        tp.rra_track.sdc_perfomances.add(tp);
                                    } else {
                                        RRA_COMM_TRACK group = global.get(tp.rra_track.ERROR_RRA);
                                        group.global_error_count += 1;
                                        group.sdcs.put(tp.SDC_ID, tp.SDC_ID);
                                        group.sdc_perfomances.add(tp);

                                        if (group.versions.get(tp.VSDC_VERSION) == null) {
                                            group.versions.put(tp.VSDC_VERSION, tp.VSDC_VERSION);
                                        }
                                    }
                                    // Only the first track for an error enters the map; later
                                    // tracks were merged into it above. sdcs and versions are maps
                                    // keyed by the value itself, so their sizes count distinct
                                    // SDCs and versions.
                                    global.putIfAbsent(tp.rra_track.ERROR_RRA, tp.rra_track);
                                }
                                System.out.println("Start global 3 ~~ " + new Date());
                                System.out.println(" global size : " + global.size());
                                if (global.size() > 0) {
                                    String tit[] = {"ERROR AUTHORITY", "ERROR COUNT", "VSDC COUNT", "VSDC VERSION COUNT"};
                                    int i = 0;
                                    // One row per distinct error after the title row, in HashMap
                                    // order.
                                    String s1[][] = new String[global.entrySet().size() + 1][tit.length];
                                    s1[0] = tit;
                                    i++;
                                    for (Map.Entry map : global.entrySet()) {
                                        RRA_COMM_TRACK t = (RRA_COMM_TRACK) map.getValue();
                                        s1[i][0] = "" + t.ERROR_RRA;
                                        s1[i][1] = "" + t.global_error_count;
                                        s1[i][2] = "" + t.sdcs.size();
                                        s1[i][3] = "" + t.versions.size();
                                        i++;
                                    }

                                    JTable tbl1;
                                    tbl1 = new JTable();
                                    tbl1.setModel(new DefaultTableModel(s1, tit));
                                    tbl1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                                    tbl1.setRowHeight(20);
                                    tbl1.doLayout();
                                    tbl1.validate();
                                    // The grouping map is passed to showJTable along with the
                                    // table.
                                    new showJTable(tbl1, "GLOBAL AUTHORITY COMMUNICATION ERROR TRACK FROM: " + debut + " TO: " + fin, true, global);

                                }
                            } else {
                                JOptionPane.showMessageDialog(null, "NO AUTHORITY COMM TRACK FOUND \nFROM " + debut + "\nTO: " + fin);
                            }

                            break;
                        }

                        case "ALL VSDC BY COMMAND": {
                            task_perfomanceS = new LinkedList();
                            // Lists the commands from task_requestS, passing 0 as the initial
                            // selection value.
                            Task_Request task = (Task_Request) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                                    "VIEW OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                                    task_requestS.toArray(),
                                    0
                            );

                            System.out.println("wahise command " + task);
                            if (task != null) {
                                String debut = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", cloud.startTime(0));
                                String fin = JOptionPane.showInputDialog("FIN YYYY-MM-DD ", cloud.EndTime() + " 23:59:00");

                                String toSend = allVsdcStr(vsdcs);
                                System.out.println("toSend VSDC " + toSend);
                                String limit1 = "";
                                // Per-SDC limit: 1 for REHUSTLE, 6 for PUSH_RECEIPT_RRA, and an
                                // empty string for any other command, which the cloud call
                                // receives as it is.
                                if (task.CODE_TASK.equals("REHUSTLE")) {
                                    limit1 = "1";
                                } else if (task.CODE_TASK.equals("PUSH_RECEIPT_RRA")) {
                                    limit1 = "6";
                                }
                                task_perfomanceS = cloud.getTaskPerformanceNewImproved(toSend, task.CODE_TASK, debut, fin, limit1);
                                System.out.println(" assurance ");
                                // An empty result shows nothing, not even a message.
                                if (task_perfomanceS.size() > 0) {
                                    showTaskPerformanceTable(task_perfomanceS, task.CODE_TASK, debut, fin);
                                }
                            }
                            break;
                        }
                        case "ALL VSDC": {
                            LinkedList<String> select_sector = new LinkedList<>();
                            LinkedList<Task_Credentias> chosenVsdcs = new LinkedList<>();
                            // Lists either every SDC or one sector's SDCs, sorted in
                            // Task_Credentias's natural order, through showVSDC.
                            choix1 = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                                    "VIEW OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                                    new String[]{"ALL", "ALL VSDC BY SECTOR"},
                                    "ALL VSDC BY SECTOR");
                            if (choix1 == null) {
                                break;
                            }

                            if (choix1.equals("ALL VSDC BY SECTOR")) {

                                // Builds the distinct sector list with a linear contains check,
                                // then sorts it in String order.
                                for (int i = 0; i < vsdcs.size(); i++) {
                                    Task_Credentias sector = vsdcs.get(i);
                                    if (!select_sector.contains(sector.SECTOR)) {
                                        select_sector.add(sector.SECTOR);
                                    }
                                }

                                Collections.sort(select_sector);

                                System.out.println("SECTOR SIZE " + select_sector.size());
                                choix2 = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                                        "VIEW OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                                        select_sector.toArray(),
                                        null
                                );
                                // A cancelled sector picker leaves choix2 null, which no SECTOR
                                // equals, so the table holds only titles.
                                for (int i = 0; i < vsdcs.size(); i++) {
                                    Task_Credentias sector = vsdcs.get(i);
                                    if (sector.SECTOR.equals(choix2)) {
                                        chosenVsdcs.add(sector);
                                    }
                                }
                            } else if (choix1.equals("ALL")) {
                                // Copies the list so the sort below leaves the order of the shared
                                // vsdcs, and with it the vsdcButtons alignment, untouched.
                                chosenVsdcs = new LinkedList<>(vsdcs);
                            }
                            Collections.sort(chosenVsdcs);

                            showVSDC(chosenVsdcs);

                            break;
                        }

                        case "ZD_REPORT": {
                            // Classifies every SDC by the UNBALANCED value getZBalance finds in
                            // checkzd, then redraws the panes with the chosen group.
                            choix1 = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                                    "VIEW OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                                    new String[]{"NO PERFORMANCE", "UNBALANCED", "BALANCED"},
                                    "UNBALANCED");
                            if (choix1 == null) {
                                break;
                            }

                            int count = 0;
                            int count1 = 0;
                            int count2 = 0;
                            // resetTotals supplies the fresh group lists; it also replaces the
                            // colour lists with empty ones, so the colour buttons list nothing
                            // until the next rehustle pass refills them.
                            resetTotals();
                            for (int i = 0; i < vsdcs.size(); i++) {
                                Task_Credentias tc = vsdcs.get(i);
                                String unbalanced = getZBalance(tc.ssn).get("UNBALANCED");
                                // Example: an UNBALANCED value of 2 goes to vsdcUnballanced, 0 to
                                // vsdcballanced, and an SDC with no REPORT_ZD row, which gives an
                                // empty string, to vsdcEmpty.
                                if (!unbalanced.equals("") && !unbalanced.equals("0")) {
                                    vsdcUnballanced.add(tc);
                                    count++;
                                } else if (unbalanced.equals("0")) {
                                    vsdcballanced.add(tc);
                                    count1++;
                                } else {
                                    count2++;
                                    vsdcEmpty.add(tc);

                                }
                            }
                            System.out.println("VSDC SIZE " + vsdcs.size() + "UNBALLANCED " + count + " balanced " + count1 + "EMPTY VSDC" + count2);
                            // NO PERFORMANCE is served by the default branch.
                            switch (choix1) {
                                case "UNBALANCED":
                                    getPanelBalanced(vsdcUnballanced, "UNBALANCED");
                                    break;
                                case "BALANCED":
                                    getPanelBalanced(vsdcballanced, "BALANCED");
                                    break;
                                default:
                                    getPanelBalanced(vsdcEmpty, "NO PERFORMANCE");
                                    break;
                            }

                            break;
                        }
                        case "BY SECTOR": {
                            // Recolours only the chosen sector from a fresh REHUSTLE fetch for its
                            // SDCs; it replaces performances, so the SDC DATA DASHBOARD afterwards
                            // sees only this sector's rows.
                            LinkedList<String> select_sector = new LinkedList<>();
                            sectorVsdcs = new LinkedList<>();

                            for (int i = 0; i < vsdcs.size(); i++) {
                                Task_Credentias sector = vsdcs.get(i);
                                if (!select_sector.contains(sector.SECTOR)) {
                                    select_sector.add(sector.SECTOR);
                                }
                            }
                            Collections.sort(select_sector);
                            choix2 = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                                    "VIEW OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                                    select_sector.toArray(),
                                    null

                            );

                            if (vsdcButtons.length > 0) {
                                for (int l = 0; l < vsdcs.size(); l++) {
                                    Task_Credentias sector = vsdcs.get(l);
                                    if (sector.SECTOR.equals(choix2)) {
                                        sectorVsdcs.add(sector);
                                    }
                                }

                                String toSend = allVsdcStr1();
                                int countv = 0;
                                int uncount = 0;
                                boolean wewe = true;
                                // Counters and colour lists restart here, so after this case the
                                // colour buttons and labels count this sector's SDCs by band and
                                // every other SDC as grey.
                                resetTotals();
                                performances = cloud.getTaskPerformanceNewImproved(toSend, "REHUSTLE", "", "", "1");
                                // Walks vsdcs by index so each colour lands on vsdcButtons[i]; the
                                // inner loops match the SDC against the sector list and then
                                // against the fetched performances.
                                for (int i = 0; i < vsdcs.size(); i++) {
                                    for (int j = 0; j < sectorVsdcs.size(); j++) {
                                        if (vsdcs.get(i).ssn.equals(sectorVsdcs.get(j).ssn)) {
                                            for (int k = 0; k < performances.size(); k++) {
                                                Task_Performance tp = performances.get(k);
                                                if (tp.SDC_ID.equals(sectorVsdcs.get(j).ssn)) {
                                                    totalsRehustle(tp);
                                                    vsdcButtons[i].setBackground(getColorNew(vsdcButtons[i], vsdcs.get(i), performances.get(k)));
                                                    countv++;
                                                    wewe = false;
                                                }
                                            }
                                        }
                                    }
                                    // wewe stays true when no performance matched this SDC, which
                                    // includes every SDC outside the sector: those turn light grey
                                    // and join lestGrey. It is set back to true after a match so
                                    // the next SDC starts fresh.
                                    if (wewe) {
                                        uncount++;
                                        vsdcButtons[i].setBackground(Color.LIGHT_GRAY);
                                        vsdcButtons[i].setToolTipText("SDC_ID: " + vsdcs.get(i).ssn + " Name: " + vsdcs.get(i).NAME_TAXPAYER);
                                        grey++;
                                        lestGrey.add(vsdcs.get(i));
                                    } else {
                                        wewe = true;

                                    }
                                }
                                setLabels();
                                System.out.println("count is " + countv + " and uncount " + uncount);
                            }

                            break;
                        }

                        case "ALL REHUSTLES": {
                            // One row per SDC built from the performance KURURA_REHUSTLE stored in
                            // tasksPerformed, with no new fetch; 21 columns, ending with the Z-day
                            // counts from getZBalance.
                            int linge = vsdcs.size();
                            String s1[][] = new String[linge + 1][21];
                            String[] tit = {"SDC_ID", "NAME TAXPAYER", "CODE TASK", "TIME_PERFORMED", "DEFINITION", "REPETION", "STATUS_PERFORMED", "GENERAL COUNTER", "ZD COUNT", "FREE MEMORY", "TOT NS", "TOT RECEIPT", "MISSING NS", "TOT RECEIPT NO", "TOT NR", "TOT REFUND", "MISSING NR", "TOT REFUND NO", "VERSION", "ZD_UNBALANCED", "ZD_BALANCED"};
                            s1[0] = tit;
                            for (int i = 1; i <= vsdcs.size(); i++) {
                                Task_Credentias o = vsdcs.get(i - 1);
                                if (o.tasksPerformed != null && o.tasksPerformed.size() > 0) {
                                    Task_Performance tp = o.tasksPerformed.getFirst();
                                    HashMap<String, String> map = getZBalance(tp.SDC_ID);
                                    String zdRepUnballanced = map.get("UNBALANCED");
                                    String zdRepBallanced = map.get("BALANCED");

                                    s1[i][0] = "" + tp.SDC_ID;
                                    s1[i][1] = "" + o.NAME_TAXPAYER;
                                    s1[i][2] = tp.CODE_TASK;
                                    s1[i][3] = tp.TIME_PERFORMED;
                                    s1[i][4] = "" + tp.DEFINITION;
                                    s1[i][5] = "" + tp.REPETION;
                                    s1[i][6] = "" + tp.STATUS_PERFORMED;
                                    s1[i][7] = "" + tp.generalCounter;
                                    s1[i][8] = "" + tp.zd_counter;
                                    s1[i][9] = "" + tp.freeMem;
                                    s1[i][10] = "" + tp.ns;
                                    s1[i][11] = "" + tp.totRece;
                                    s1[i][12] = (tp.ns - tp.totRece) + "";
                                    s1[i][13] = "" + tp.totRecNot;
                                    s1[i][14] = "" + tp.nr;
                                    s1[i][15] = "" + tp.totReceRef;
                                    s1[i][16] = (tp.nr - tp.totReceRef) + "";
                                    s1[i][17] = tp.totRecRefNot + "";
                                    s1[i][18] = tp.VSDC_VERSION + "";
                                    s1[i][19] = zdRepUnballanced;
                                    s1[i][20] = zdRepBallanced;
                                } else {
                                    // SDCs without a stored rehustle still get a row, with N/A in
                                    // every measured column.
                                    s1[i][0] = "" + o.ssn;
                                    s1[i][1] = "" + o.NAME_TAXPAYER;
                                    s1[i][2] = "REHUSTLE";
                                    s1[i][3] = "N/A";
                                    s1[i][4] = "N/A";
                                    s1[i][5] = "N/A";
                                    s1[i][6] = "N/A";
                                    s1[i][7] = "N/A";
                                    s1[i][8] = "N/A";
                                    s1[i][9] = "N/A";
                                    s1[i][10] = "N/A";
                                    s1[i][11] = "N/A";
                                    s1[i][12] = "N/A";
                                    s1[i][13] = "N/A";
                                    s1[i][14] = "N/A";
                                    s1[i][15] = "N/A";
                                    s1[i][16] = "N/A";
                                    s1[i][17] = "N/A";
                                    s1[i][18] = "N/A";
                                    s1[i][19] = "N/A";
                                    s1[i][20] = "N/A";
                                }
                            }
                            JTable tbl;
                            tbl = new JTable();
                            // The titles serve both as row 0 and as the model header.
                            tbl.setModel(new DefaultTableModel(s1, s1[0]));
                            tbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                            tbl.setRowHeight(20);
                            tbl.getColumnModel().getColumn(0).setPreferredWidth(150);
                            tbl.getColumnModel().getColumn(1).setPreferredWidth(250);
                            tbl.doLayout();
                            tbl.validate();
                            new showJTable(tbl, "ALL LAST REHUSTLES");

                            break;
                        }
                        default:
                            break;
                    }
                }

            }

            // Scans checkzd in order and stops at the first row for this SDC whose INFO_2 contains
            // ; and is longer than two characters. UNBALANCED is the part of INFO_2 before the
            // first ;, BALANCED the second ;-part of INFO_1: INFO_2 3;0 with INFO_1 12;9 gives
            // UNBALANCED 3 and BALANCED 9. With no such row both are empty strings, which callers
            // treat as no Z-day report.
            private HashMap<String, String> getZBalance(String sdcId) {
                String zdRepUnballanced = "";
                String zdRepBallanced = "";
                try {

                    System.out.println("ndi getZBalance() " + sdcId);
                    for (int i = 0; i < checkzd.size(); i++) {
                        Task_Performance tp = checkzd.get(i);
                        System.out.println(tp.INFO_1);
                        System.out.println("tp.INFO_2" + tp.INFO_2);
                        if (tp.SDC_ID.equals(sdcId) && tp.INFO_2.contains(";") && tp.INFO_2.length() > 2) {
                            zdRepUnballanced = tp.INFO_2.split(";")[0];
                            zdRepBallanced = tp.INFO_1.split(";")[1];
                            break;
                        }
                    }
                } catch (NoSuchElementException ex) {
                    System.err.println(" CLOUD  RETURNED EMPTY LIST " + ex);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("UNBALANCED", zdRepUnballanced);
                map.put("BALANCED", zdRepBallanced);
                return map;
            }

            // Replaces the three panes' contents with one button per SDC of the given group,
            // coloured by type, and puts the group size in the window title.
            private void getPanelBalanced(LinkedList<Task_Credentias> vsdcUnballanced, String type) {
                largePane.removeAll();
                mediumPane.removeAll();
                smallPane.removeAll();
                Color color = Color.gray;
                for (int i = 0; i < vsdcUnballanced.size(); i++) {
                    Task_Credentias tc = vsdcUnballanced.get(i);
                    String zreport = getZBalance(tc.ssn).get("UNBALANCED");
                    // UNBALANCED shades by count: 1 gets one fixed RGB colour, 2 or 3 YELLOW, 4 or
                    // more red. BALANCED is GREEN, and any other type gets a fixed RGB colour.
                    if (type.equals("BALANCED")) {
                        color = Color.GREEN;
                    } else if (type.equals("UNBALANCED")) {
                        if (!zreport.equals("") && !zreport.equals(null) && !zreport.equals("0")) {
                            int count = Integer.parseInt(zreport);
                            if (count == 1) {
                                color = new Color(255, 255, 170);
                            } else if (count > 1 && count <= 3) {
                                color = Color.YELLOW;
                            } else {
                                color = Color.red;
                            }
                        }
                    } else {
                        color = new Color(224, 252, 255);
                    }
                    JButton b = null;
                    // Button text is the first four name characters plus the count, as in ABCD ( 2
                    // ); with no Z-day report it falls back to characters 8 to 11 of the ssn.
                    if (!zreport.equals("")) {
                        if (Integer.parseInt(zreport) > 0) {
                            b = new JButton(tc.NAME_TAXPAYER.substring(0, 4) + " ( " + zreport + " )");
                        } else if (Integer.parseInt(zreport) == 0) {
                            b = new JButton(tc.NAME_TAXPAYER.substring(0, 4) + " ( " + zreport + " )");
                        }
                    } else {
                        b = new JButton(tc.ssn.substring(8, 12));
                    }
                    b.setName("" + tc.ssn);
                    b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER);
                    System.err.println(" " + tc.ssn);
                    b.addActionListener((ae) -> {
                        SDC_OPTIONS(tc);
                    });
                    // CATEGORY decides the pane; an unknown category builds the button but adds it
                    // nowhere.
                    switch (tc.CATEGORY) {
                        case "LARGE":
                            b.setBackground(color);
                            largePane.add(b);
                            break;
                        case "MEDIUM":
                            b.setBackground(color);
                            mediumPane.add(b);
                            break;
                        case "SMALL":
                            b.setBackground(color);
                            smallPane.add(b);
                            break;
                        default:
                            break;
                    }
                }
                largePane.revalidate();
                largePane.repaint();
                mediumPane.revalidate();
                mediumPane.repaint();
                smallPane.revalidate();
                smallPane.repaint();
                // The title reports the group size, for example TOTAL UNBALANCED VSDC SELECTED :
                // 4.
                setTitle(versionToshiba + " -- --    " + user.NAME_USER + "                                         TOTAL " + type + " VSDC SELECTED : " + vsdcUnballanced.size()
                );
            }
        });
    }

    /*
     * The code below is referent to options
     */
    private void options() {
        // Cancel returns null and nothing happens; any other choice goes to options(String).
        OPTIONS.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                String choice = (String) JOptionPane.showInputDialog(null, "OPTIONS",
                        "OPTIONS", JOptionPane.QUESTION_MESSAGE, icon,
                        new String[]{"ASSIGN SDC", "DISALLOW SDC"},
                        "ASSIGN SDC"
                );

                if (choice != null) {
                    options(choice);
                }
            }

        });
    }

    /*
     * Assigns or withdraws SDCs for a chosen staff member
     */
    private void options(String choice) {
        // Both branches need the ASSIGN_SDC right. ASSIGN passes the current user's own SDC list
        // to Assign_Sdc_Interface with true; DISALLOW fetches the chosen staff member's SDCs and
        // passes those with false.
        switch (choice) {
            case "ASSIGN SDC":
                if (isAuthorised("ASSIGN_SDC")) {
                    if (TOSHIBA_USERS.size() < 1) {
                        TOSHIBA_USERS = cloud.kururaStaff();
                    }
                    if (TOSHIBA_USERS.size() > 0) {

                        Toshiba_User user_tosh = (Toshiba_User) JOptionPane.showInputDialog(null,
                                "CHOOSE USER", "", JOptionPane.QUESTION_MESSAGE,
                                icon,
                                TOSHIBA_USERS.toArray(),
                                1);
                        if (user_tosh != null) {
                            new Assign_Sdc_Interface(user.ID_USER, user_tosh, ToshibaEagleView.vsdcs, true);
                        }
                    }
                }
                break;
            case "DISALLOW SDC":
                if (isAuthorised("ASSIGN_SDC")) {
                    if (TOSHIBA_USERS.size() < 1) {
                        TOSHIBA_USERS = cloud.kururaStaff();
                    }
                    if (TOSHIBA_USERS.size() > 0) {
                        Toshiba_User user_tosh = (Toshiba_User) JOptionPane.showInputDialog(null,
                                "CHOOSE USER", "", JOptionPane.QUESTION_MESSAGE,
                                icon,
                                TOSHIBA_USERS.toArray(),
                                1);
                        if (user_tosh != null) {
                            LinkedList<Task_Credentias> assigned = cloud.getSdcCloud(user_tosh.ID_USER);
                            new Assign_Sdc_Interface(user.ID_USER, user_tosh, assigned, false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showVSDC(LinkedList<Task_Credentias> vsdcs) {
        // Lists credentials in the order given, in 14 columns, with the titles also placed in row
        // 0; an empty list gives a titles-only table.
        String s[][] = new String[vsdcs.size() + 1][14];
        s[0] = new String[]{"SDC_ID", "NAME TAXPAYER", "TIN", "VSDC DB", "VCIS DB", "INEZA", "VCIS MODEL", "ID COMPANY BRANCH", "USER", "EMAIL", "SLEEPTIME (MIN)", "ENGINES", "CATEGORY", "SECTOR"};
        for (int i = 1; i <= vsdcs.size(); i++) {
            Task_Credentias o = vsdcs.get(i - 1);
            s[i][0] = "" + o.ssn;
            s[i][1] = o.NAME_TAXPAYER;
            s[i][2] = o.tin;
            s[i][3] = o.databaseName;
            s[i][4] = o.VCIS_DB;
            s[i][5] = o.IS_INEZA;
            s[i][6] = o.VCIS_MODEL;
            s[i][7] = o.ID_COMPANY_BRANCH;
            s[i][8] = o.user;
            s[i][9] = o.email;
            s[i][10] = o.sleeptimeMin + "";
            s[i][11] = o.ENGINES + "";
            s[i][12] = o.CATEGORY;
            s[i][13] = o.SECTOR;
        }
        JTable tbl;
        tbl = new JTable();
        tbl.setModel(new DefaultTableModel(s, s[0]));
        tbl.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl.doLayout();
        tbl.setRowHeight(20);
        tbl.validate();
        tbl.getColumnModel().getColumn(1).setPreferredWidth(250);
        tbl.doLayout();
        tbl.validate();
        new showJTable(tbl, "ALL VSDC");
    }

    /*
     * The code below is refferent to refresh
     */
    private void refresh() {
        // After Yes (option 0) the rebuild runs on a new thread, so the event thread is not held
        // while the cloud is queried.
        refresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int n = JOptionPane.showConfirmDialog(null, "REFRESH TOSHIBA", "", JOptionPane.YES_NO_OPTION);
                if (n == 0) {
                    Thread t = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Panes are emptied and refilled by reAddButton before
                            // KURURA_REHUSTLE, because the fetch colours vsdcButtons and
                            // reAddButton puts the freshly shown buttons into that array; in the
                            // other order the colours would land on buttons no longer displayed.
                            // REMPLISSAGE placeholders are not added back.
                            largePane.removeAll();
                            mediumPane.removeAll();
                            smallPane.removeAll();
                            reAddButton();
                            KURURA_REHUSTLE();
                            largePane.revalidate();
                            largePane.repaint();
                            mediumPane.revalidate();
                            mediumPane.repaint();
                            smallPane.revalidate();
                            smallPane.repaint();
                            // Shown after the fetch returns, so the message marks the end of the
                            // cloud calls as well as the redraw.
                            JOptionPane.showMessageDialog(null, "REFRESH FINISHED");
                        }
                    });
                    t.start();
                }
            }
        });
    }

    /**
     * Clears every colour counter and colour list, all receipt totals and the three
     * Z-day lists. checkzd stays, for ZD_REPORT reads it after this reset. getColorNew and
     * totalsRehustle only add, so each counting pass must start here.
     */
    private void resetTotals() {
        green = 0;
        orange = 0;
        red = 0;
        grey = 0;
        tot_rece = 0;
        tot_rece_no = 0;
        totRecError = 0;
        tot_rece_ref = 0;
        tot_rece_ref_no = 0;
        totReceRefErr = 0;
        blue = 0;
        brown = 0;
        chocolat = 0;
        orange1 = 0;
        tot_ns = 0;
        tot_nr = 0;
        tot_ps = 0;
        totNS_CIS_ERROR = 0;
        lesRouge = new LinkedList();
        lesVert = new LinkedList();
        lestOrange = new LinkedList();
        lestBlue = new LinkedList();
        lestOrange1 = new LinkedList();
        lestBrown = new LinkedList();
        lestChocolat = new LinkedList();
        lestGrey = new LinkedList();
        vsdcUnballanced = new LinkedList();
        vsdcballanced = new LinkedList();
        vsdcEmpty = new LinkedList();
    }

    /**
     * Synchronized on this window, so the startup thread, the periodic worker and REFRESH run one
     * pass at a time. A pass resets counts, fetches the latest REHUSTLE per SDC, stores and
     * colours each match, greys SDCs with nothing stored, updates the labels, and finally rebuilds
     * checkzd from a PUSH_RECEIPT_ZDAY fetch.
     */
    private synchronized void KURURA_REHUSTLE() {

        setTitle(versionToshiba + "    --   ISHYIGA TOSHIBA MONITORING    --    " + user.NAME_USER);
        // With no SDCs nothing is fetched and the labels keep their startup values.
        if (vsdcButtons.length > 0) {
            // Reset to zero again each time we hava to add together
            resetTotals();
            checkzd = new LinkedList();
            String toSend = allVsdcStr(vsdcs);
            System.out.println("toSend VSDC " + toSend);
            // Empty start and end with limit 1 ask for one REHUSTLE performance per SDC.
            performances = cloud.getTaskPerformanceNewImproved(toSend, "REHUSTLE", "", "", "1");
            // mapVersion is rebuilt only when the fetch returns rows, so an empty reply keeps the
            // previous version counts.
            if (performances.size() > 0) {
                mapVersion = new HashMap<>();
            }
            for (int a = 0; a < performances.size(); a++) {
                Task_Performance tp = performances.get(a);

                for (int i = 0; i < vsdcs.size(); i++) {
                    if (tp.SDC_ID.equals(vsdcs.get(i).ssn)) {
                        // tasksPerformed becomes a one-element list holding this performance; SDCs
                        // absent from the reply keep whatever an earlier pass stored.
                        vsdcs.get(i).tasksPerformed = new LinkedList();
                        vsdcs.get(i).tasksPerformed.add(tp);
                        totalsRehustle(tp);
                        // A version seen for the first time gets a VSDC_VERSION with count 1 for
                        // this SDC; each later SDC on it adds 1 and joins client, so three SDCs on
                        // one version give sdc_count 3.
                        VSDC_VERSION v = mapVersion.get(tp.VSDC_VERSION);
                        if (v == null) {
                            v = new VSDC_VERSION(tp.VSDC_VERSION, vsdcs.get(i), 1);
                        } else {
                            v.sdc_count += 1;
                            v.client.add(vsdcs.get(i));
                        }
                        mapVersion.put(tp.VSDC_VERSION, v);
                        // getColorNew counts and lists the SDC in its band as well as returning
                        // the colour.
                        vsdcButtons[i].setBackground(getColorNew(vsdcButtons[i], vsdcs.get(i), tp));

                        // The first match becomes the candidate, and a later one replaces it
                        // whenever isRecent on the candidate's stored performance returns true for
                        // the new time.
                        if (recentSDC_REHUSTLE != null) {
                            if (recentSDC_REHUSTLE.tasksPerformed.getFirst().isRecent(tp.TIME_PERFORMED)) {
                                recentSDC_REHUSTLE = vsdcs.get(i);
                            }
                        } else {
                            recentSDC_REHUSTLE = vsdcs.get(i);
                        }
                    }
                }

            }
            if (recentSDC_REHUSTLE != null) {
                RECENT_REHUSTLE.setText(recent(recentSDC_REHUSTLE.ssn, recentSDC_REHUSTLE.tasksPerformed.getFirst().TIME_PERFORMED));
            }
            // Runs after all matches, so only SDCs whose tasksPerformed is still empty are greyed;
            // this is the only place in the pass where grey counts up.
            for (int i = 0; i < vsdcs.size(); i++) {
                if (vsdcs.get(i).tasksPerformed.isEmpty()) {
                    vsdcButtons[i].setBackground(Color.LIGHT_GRAY);
                    vsdcButtons[i].setToolTipText("SDC_ID: " + vsdcs.get(i).ssn + " Name: " + vsdcs.get(i).NAME_TAXPAYER);
                    grey++;
                    lestGrey.add(vsdcs.get(i));
                }
            }

            // Reset labels after SDC have been attached to labels
            setLabels();
            System.out.println("les performances " + performances.size());
            System.out.println("------------------------------------------------------");
            // Z-day rows come from getTaskPerformanceNewImproved1 with limit 2, and only those
            // with STATUS_PERFORMED REPORT_ZD go into checkzd. This runs after setLabels, so the
            // counts appear before this second fetch returns.
            LinkedList<Task_Performance> allzd = cloud.getTaskPerformanceNewImproved1(toSend, "PUSH_RECEIPT_ZDAY", "", "", "2");
            System.out.println("------------------------------------------------------");
            System.out.println("ALL before filter REPORT" + allzd.size());
            for (int i = 0; i < allzd.size(); i++) {
                if (allzd.get(i).STATUS_PERFORMED.equals("REPORT_ZD")) {
                    checkzd.add(allzd.get(i));
                }
            }
            System.out.println("ALL before after REPORT" + checkzd.size());
        }
    }

    /**
     * Two-row HTML for the RECENT_REHUSTLE button: the label with the SDC id, then the time
     * centred below.
     */
    String recent(String sdc_id, String time) {
        return "<html><table color=\"#FFFFFF\"><tr><td>RECENT REHUSTLE:</td><td>" + sdc_id + "</td></tr><tr><td colspan=\"2\"><center>" + time + "</center></td></tr><table></html>";
    }

    /**
     * Adds one performance into the running totals; cis_invoice_track_error.invoice_count feeds
     * totNS_CIS_ERROR.
     */
    void totalsRehustle(Task_Performance tp) {
        tot_rece += tp.totRece;
        tot_rece_no += tp.totRecNot;
        totRecError += tp.totRecErr;

        tot_rece_ref += tp.totReceRef;
        tot_rece_ref_no += tp.totRecRefNot;
        totReceRefErr += tp.totReceRefErr;

        tot_ns += tp.ns;
        tot_nr += tp.nr;
        tot_ps += tp.ps;
        totNS_CIS_ERROR += tp.cis_invoice_track_error.invoice_count;
    }

    private void setLabels() {
        // Reads counters and lists only. It needs the labels and buttons from eastPane and
        // lesLarge, lesMedium and lesSmall from attachVsdc. labelLastRefresh gets the current time
        // whether or not a fetch ran.
        labelVsdcs.setText("<html><table><tr><td>" + vsdcs.size() + "</td><td>LG: " + lesLarge.size() + "</td><td>MD: " + lesMedium.size() + "</td><td>SM: " + lesSmall.size() + "</td></tr></table></html>");
        labelRed.setText(red + "");
        labelGreen.setText(green + "");
        labelOrange.setText(orange + "");
        labelToshibaSleep.setText(toshibaSleepTime + "");
        labelLastRefresh.setText(new Date() + "");
        btnRouges.setText("" + red);
        btnOranges.setText("" + orange);
        btnOranges1.setText("" + orange1);
        btnVert.setText("" + green);
        btnGrey.setText("" + grey);
        btnBlue.setText("" + blue);
        btnBrown.setText("" + brown);
        btnChocolat.setText("" + chocolat);

        String colorHdTxt = "#D6EAF8";
        // Each receipt label is HTML with two coloured cells, the total and the NO count.
        labelReceiptCount.setText("<html><table><tr><td color=\"" + colorHdTxt + "\">RECEIPT: " + tot_rece + "</td><td color=\"#F1948A\">RECEIPT NO: " + tot_rece_no + "</td></tr></table></<html>");
        labelReceiptRefundCount.setText("<html><table><tr><td color=\"" + colorHdTxt + "\">REFUND: " + tot_rece_ref + "</td><td color=\"#F1948A\">REFUND NO: " + tot_rece_ref_no + "</td></tr></table></<html>");

    }

    /*
     * The code under this label is to present Toshiba VSDCs
     */
    public void westPane(Container content, int with, int height) {

        // Builds the three category grids, each in its own scroll pane, stacks them in a 3x1 grid
        // and adds that at BorderLayout.EAST.
        JLabel large = new JLabel("LARGE VSDC");
        JLabel medium = new JLabel("MEDIUM VSDC");
        JLabel small = new JLabel("SMALL VSDC");
        JPanel CommonCenterPane = new JPanel();

        CommonCenterPane.setLayout(new GridLayout(3, 1));
        CommonCenterPane.setPreferredSize(new Dimension(with, height));
        with -= 100;
        height /= 3;
        CommonCenterPane.setBorder(BorderFactory.createLineBorder(Color.pink));

        // Large VSDCS
        JPanel scrollablePanel = new JPanel();
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
        largePane = new JPanel();
        int size = lelarge.size();
        int n = 3;
        int cols = 10;
        // Rows are 3 up to 30 buttons; above that size/10, plus one when size % 30 exceeds 1. With
        // 45 buttons: 4, then 45 % 30 = 15, so 5 rows. GridLayout with a non-zero row count
        // derives the columns from the component count, so 45 buttons in 5 rows make 9 columns,
        // and 31 buttons in 3 rows make 11.
        if (size > 30) {
            n = size / 10;
            if (size % 30 > 1) {
                n++;
            }
        }
        largePane.setLayout(new GridLayout(n, cols));

        for (int i = 0; i < size; i++) {
            largePane.add(lelarge.get(i));
        }

        scrollablePanel.add(large);
        scrollablePanel.add(largePane);
        JScrollPane scrLg = new JScrollPane(scrollablePanel);
        scrLg.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrLg.setBounds(0, 0, 300, 500);
        // Medium VSDCS
        scrollablePanel = new JPanel();
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
        mediumPane = new JPanel();
        size = leMed.size();
        System.out.println(" leMED size() " + size);
        n = 3;
        // Same row rule as the large pane, applied to the medium buttons.
        if (size > 30) {
            n = size / 10;
            if (size % 30 > 1) {
                n++;
            }
        }
        mediumPane.setLayout(new GridLayout(n, cols));

        for (int i = 0; i < size; i++) {
            mediumPane.add(leMed.get(i));
        }

        scrollablePanel.add(medium);
        scrollablePanel.add(mediumPane);
        JScrollPane scrMed = new JScrollPane(scrollablePanel);
        scrMed.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrMed.setBounds(0, 0, 300, 500);
        // Small VSDCS
        scrollablePanel = new JPanel();
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
        smallPane = new JPanel();
        size = leSmall.size();
        n = 3;
        if (size > 30) {
            n = size / 10;
            if (size % 30 > 1) {
                n++;
            }
        }
        smallPane.setLayout(new GridLayout(n, cols));
        for (int i = 0; i < size; i++) {
            smallPane.add(leSmall.get(i));
        }

        scrollablePanel.add(small);
        scrollablePanel.add(smallPane);
        JScrollPane scrSm = new JScrollPane(scrollablePanel);
        scrMed.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrMed.setBounds(0, 0, 300, 500);

        // The three scroll panes fill the 3x1 grid from top to bottom: large, medium, small.
        CommonCenterPane.add(scrLg);
        CommonCenterPane.add(scrMed);
        CommonCenterPane.add(scrSm);
        content.add(CommonCenterPane, BorderLayout.EAST);

    }

    /*
     * Builds the information, search and performance panel
     */
    public void eastPane(Container content, int with, int height) {
        // Builds the search fields, counters, receipt totals, staff and activity controls and the
        // dashboard, then attaches every listener; the listener calls at the end must follow the
        // component creation above.
        JPanel infoPane = new JPanel();
        infoPane.setPreferredSize(new Dimension(with, height));
        JPanel panelInfo = new JPanel();
        panelInfo.setPreferredSize(new Dimension(with - 10, (int) (height * 0.5)));
        // Thirteen caption/value pairs below fill this 13x2 grid row by row, in the order they are
        // added.
        panelInfo.setLayout(new GridLayout(13, 2, 2, 2));//13 lines

        Font police = new Font("Arial", Font.BOLD, 11);
        // The eight colour buttons show counts that setLabels writes; clicking one lists that
        // band's SDCs.
        btnRouges = new JButton();
        btnRouges.setBackground(Color.RED);
        btnBlue = new JButton();
        btnBlue.setBackground(new Color(153, 204, 255));

        btnBrown = new JButton();
        btnBrown.setBackground(new Color(255, 153, 102));

        btnChocolat = new JButton();
        btnChocolat.setBackground(new Color(255, 0, 102));

        btnOranges = new JButton();
        btnOranges.setBackground(new Color(255, 255, 170));
        btnOranges1 = new JButton();
        btnOranges1.setBackground(new Color(255, 255, 0));

        btnVert = new JButton();
        btnVert.setBackground(Color.GREEN);

        btnGrey = new JButton();
        btnGrey.setBackground(Color.LIGHT_GRAY);

        LBLvsdcs = new JLabel("VSDC : ");

        labelTin = new JLabel("SEARCH BY TIN/SDC ID : ");
        labelTin.setFont(police);

        labelName = new JLabel("SEARCH BY NAME: ");
        labelName.setFont(police);

        byTin = new JTextField();

        ByName = new JTextField();

        labelVsdcs = new JLabel();
        labelVsdcs.setFont(police);
        // Captions pair with the counts by add order below, not by variable name: LBLred sits next
        // to btnRouges, labelChocolat next to btnChocolat.
        LBLred = new JLabel("INACTIVE LAST 12 HOURS: ");
        labelRed = new JLabel();
        labelRed.setFont(police);

        labelBlue = new JLabel("INACTIVE LAST 8 HOURS :");
        labelBrown = new JLabel("INACTIVE LAST 6 HOURS :");

        labelChocolat = new JLabel("INACTIVE LAST 10 HOURS :");

        LBLgreen = new JLabel("ACTIVE (GREEN) : ");
        labelGreen = new JLabel();
        labelGreen.setFont(police);
        LBLorange = new JLabel("ACTIVE LAST 2 HOURS: ");
        LBLorange1 = new JLabel("ACTIVE LAST 4 HOURS: ");
        labelOrange = new JLabel();
        labelOrange.setFont(police);

        LBLnotWorking = new JLabel("NOT WORKING : ");
        labelNotWorking = new JLabel();
        labelNotWorking.setFont(police);

        LBLtoshibasleep = new JLabel("Vsdc HeartBeats SLEEPTIME : ");
        labelToshibaSleep = new JLabel();
        labelToshibaSleep.setFont(police);

        labelLastRefresh = new JLabel();
        labelLastRefresh.setFont(police);

        // Last refresh label
        LBLastRefresh = new JLabel("LAST REFRESH");
        LBLastRefresh.setFont(police);

        panelInfo.add(labelName);
        panelInfo.add(ByName);

        panelInfo.add(labelTin);
        panelInfo.add(byTin);

        panelInfo.add(LBLvsdcs);
        panelInfo.add(labelVsdcs);

        panelInfo.add(LBLgreen);
        panelInfo.add(btnVert);

        panelInfo.add(LBLorange);
        panelInfo.add(btnOranges);

        panelInfo.add(LBLorange1);
        panelInfo.add(btnOranges1);

        panelInfo.add(labelBrown);
        panelInfo.add(btnBrown);

        panelInfo.add(labelBlue);
        panelInfo.add(btnBlue);

        panelInfo.add(labelChocolat);
        panelInfo.add(btnChocolat);

        panelInfo.add(LBLred);
        panelInfo.add(btnRouges);

        panelInfo.add(LBLnotWorking);
        panelInfo.add(btnGrey);

        panelInfo.add(LBLtoshibasleep);
        panelInfo.add(labelToshibaSleep);

        // Add label of refresh
        panelInfo.add(LBLastRefresh);
        panelInfo.add(labelLastRefresh);

        /*
         * Number of Receipt
         */
        JPanel pnlRec = new JPanel();
        pnlRec.setLayout(new GridLayout(1, 2));
        pnlRec.setPreferredSize(new Dimension(150, 80));
        pnlRec.setBackground(new Color(20, 90, 50));
        labelReceiptCount = new JLabel();
        pnlRec.add(labelReceiptCount);

        /*
         * Number of Refund
         */
        JPanel pnlRecRef = new JPanel();
        pnlRecRef.setLayout(new GridLayout(1, 2));
        pnlRecRef.setBackground(new Color(20, 90, 50));
        pnlRecRef.setPreferredSize(new Dimension(150, 80));
        labelReceiptRefundCount = new JLabel();
        pnlRecRef.add(labelReceiptRefundCount);

        // Receipt and refund panels side by side in one row.
        JPanel receipt = new JPanel(new GridLayout(1, 2));
        receipt.setPreferredSize(new Dimension(with - 10, 50));
        receipt.add(pnlRec);
        receipt.add(pnlRecRef);
        int w = with - 10;
        int h = 100;
        JPanel pnlPerf = new JPanel();
        pnlPerf.setPreferredSize(new Dimension(w, h));
        JLabel performanceTitle = new JLabel();
        performanceTitle.setPreferredSize(new Dimension((int) (w * 0.6), h - 5));
        police = new java.awt.Font("GungsuhChe", 1, 16);
        performanceTitle.setFont(police);
        performanceTitle.setText(" PERFORMANCE ");

        // VIEW STAFF button
        btnPerf = new JButton("VIEW STAFF");
        btnPerf.setBackground(Color.yellow);
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        // Activities button
        btnActivities = new JButton("TRACK ACTIVITIES");
        btnActivities.setBackground(Color.BLUE);

        // Set up a progressBar for activities
        progressBarActivities = new JProgressBar(0, 100);
        progressBarActivities.setValue(0);
        progressBarActivities.setStringPainted(true);

        btnBACKEND = new JButton("AUTHORITY BACK END WEBSITE");
        btnBACKEND.setBackground(Color.WHITE);

        // pnlPerf, like infoPane, keeps JPanel's default FlowLayout. The components appear
        // in the order they are added, whatever constraint is passed.
        pnlPerf.add(btnPerf, BorderLayout.EAST);
        pnlPerf.add(progressBar, BorderLayout.WEST);

        pnlPerf.add(btnActivities, BorderLayout.EAST);
        pnlPerf.add(progressBarActivities, BorderLayout.WEST);
        pnlPerf.add(btnBACKEND, BorderLayout.CENTER);

        scrollPanePerformances = new JScrollPane(les_PERFORMANCES);
        scrollPanePerformances.setPreferredSize(new Dimension(with, 200));
        les_PERFORMANCES.setBackground(new java.awt.Color(255, 255, 180));

        infoPane.add(panelInfo, BorderLayout.NORTH);
        infoPane.add(receipt, BorderLayout.NORTH);

        infoPane.add(pnlPerf, BorderLayout.NORTH);
        infoPane.add(pnlDash(with), BorderLayout.SOUTH);

        content.add(infoPane, BorderLayout.WEST);
        // Colour buttons, search fields and the three lower buttons get their listeners here,
        // after all of them exist.
        rouge();
        vert();
        orange();
        orange1();
        grey();
        blue();
        brown();
        chocolat();
        searchByTin();
        searchByName();
        viewStaffPerf();// Button "VIEW STAFF"
        viewActivies(); // button "TRACK ACTIVITIES"
        WEBLaunch();
    }

    /*
     * Builds the SDC data dashboard and recent rehustle buttons.
     */
    JPanel pnlDash(int width) {
        // Holds two full-width buttons, the dashboard and the most recent rehustle, each in a
        // one-cell grid; pnlDash keeps FlowLayout, so each takes its own row in add order.
        JPanel pnlDash = new JPanel();
        pnlDash.setPreferredSize(new Dimension(width - 10, 200));

        // SDC data dashboard button
        JPanel pnlReportRece = new JPanel();
        pnlReportRece.setLayout(new GridLayout(1, 1));
        Dimension dim = new Dimension(width - 10, 50);
        pnlReportRece.setMaximumSize(dim);
        pnlReportRece.setPreferredSize(dim);

        SDC_DATA_DASH = new JButton();
        SDC_DATA_DASH.setText("<html><table><tr><td color=\"#FFFFFF\">SDC DATA DASHBOARD</td></tr></table></<html>");
        SDC_DATA_DASH.setBackground(new Color(20, 90, 50));
        VIEWSDCDATA();
        pnlReportRece.add(SDC_DATA_DASH);

        // Most recent rehustle button
        JPanel pnlTop = new JPanel();
        pnlTop.setMaximumSize(dim);
        pnlTop.setPreferredSize(dim);
       
        pnlTop.setLayout(new GridLayout(1, 1));
        // Starts with an empty id and a dash until KURURA_REHUSTLE sets the first result.
        RECENT_REHUSTLE = new JButton(recent("", "-"));
        RECENT_REHUSTLE.setBackground(new Color(20, 90, 50));
        pnlTop.add(RECENT_REHUSTLE);
        VIEWRECENT();

        pnlDash.add(pnlReportRece, BorderLayout.NORTH);
        pnlDash.add(pnlTop, BorderLayout.NORTH);

        return pnlDash;
    }

    void VIEWRECENT() {
        RECENT_REHUSTLE.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Asks DAYS or HOURS and a count; an empty or non-numeric count falls back to 1,
                // and DAYS are multiplied by 24. For DAYS 3 the caption reads 3 DAYS and 72 hours
                // go to viewRecentBy.
                if (vsdcs.size() > 0) {
                    String choice = (String) JOptionPane.showInputDialog(null, "VIEW RECENT REHUSTLE BY:", "RECENT REHUSTLE", JOptionPane.QUESTION_MESSAGE, icon, new String[]{"DAYS", "HOURS"}, "DAYS");
                    if (choice != null) {
                        String count = JOptionPane.showInputDialog(null, "ENTER RECENT BY " + choice, "1");
                        if (count == null) {
                            count = "1";
                        }
                        int recentBy = 1;
                        try {
                            recentBy = Integer.parseInt(count);
                        } catch (NumberFormatException e1) {

                        }
                        String frag = recentBy + " HOURS";
                        if (choice.equals("DAYS")) {
                            frag = recentBy + (" DAY" + (recentBy > 1 ? "S" : ""));
                            recentBy *= 24;
                        }
                        viewRecentBy(frag, recentBy);
                    }
                }
            }
        });
    }

    void viewRecentBy(String frag, int time) {
        System.out.println(" vsdc size " + vsdcs.size());
        Date now = new java.util.Date();
        System.out.println(" now now " + now);
        // The window starts time hours before now; 60L makes the product long, since 30 days (720
        // hours) is 2,592,000,000 ms, past the int limit.
        long nowMillis = now.getTime() - (time * 60L * 60 * 1000);//hours
        now = new Date(nowMillis);
        System.out.println(" now ibaye " + now);

        LinkedList<Task_Credentias> recentTc = new LinkedList<>();
        for (int i = 0; i < vsdcs.size(); i++) {

            // Uses the performance KURURA_REHUSTLE stored, so SDCs without one never appear in the
            // list.
            if (!vsdcs.get(i).tasksPerformed.isEmpty()) {
                Task_Performance tp = vsdcs.get(i).tasksPerformed.getFirst();
                try {
                    // Parsed with Constants.dateFormatHH; a time it cannot read is only logged and
                    // that SDC is skipped.
                    Date performedAt = Constants.dateFormatHH.parse(tp.TIME_PERFORMED);
                    // Keep only rehustles after the start of the window
                    if (now.compareTo(performedAt) < 0) {
                        recentTc.add(vsdcs.get(i));
                    }
                } catch (ParseException E) {
                    System.err.println(vsdcs.get(i).ssn + "\nviewRecentBy parse " + E);
                }

            }
        }
        String[] titre = {"SDC ID", "TAXPAYER NAME", "TIME PERFORMED"};
        // Row 0 holds the titles, rows 1 onward the recent SDCs in vsdcs order.
        String[][] data = new String[recentTc.size() + 1][titre.length];

        for (int i = 1; i <= recentTc.size(); i++) {
            Task_Credentias tc = recentTc.get(i - 1);
            data[i][0] = tc.ssn;
            data[i][1] = tc.NAME_TAXPAYER;
            data[i][2] = tc.tasksPerformed.getFirst().TIME_PERFORMED;
        }
        data[0] = titre;
        JTable j = new JTable();
        DefaultTableModel model = new DefaultTableModel(data, titre);
        j.setModel(model);

        new showJTable(j, "RECENT REHUSTLE PERFORMED IN " + frag);
    }

    void VIEWSDCDATA() {
        SDC_DATA_DASH.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Hands DATA the lists from the last KURURA_REHUSTLE or BY SECTOR fetch, not a new
                // fetch.
                new DATA(performances, checkzd);
            }
        });

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Mirrors the staff worker's progress on progressBar; performance() also sets the bar
        // value directly as it goes.
        if ("progress" == evt.getPropertyName()) {
            int progress = checkPerformanceTask.getProgress();
            progressBar.setIndeterminate(true);
            progressBar.setString(null);
            progressBar.setValue(progress);
        }
    }

    /*
     * This code is to check staff performances.
     */
    private void viewStaffPerf() {
        btnPerf.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Silent check: a user without CHECK_STAFF_PERFORMANCE gets no message and nothing
                // runs.
                if (isAuthorisedSilent(user, "CHECK_STAFF_PERFORMANCE")) {
                    startTaskPerformance();
                }
            }
        });
    }

    /*
     * Opens the authority back end website in the browser.
     */
    public void WEBLaunch() {
        btnBACKEND.addActionListener((ae) -> {
            try {
                System.out.println(" ddd " + Igicu.MainPage());
                // The address comes from Igicu.MainPage(); any failure to build the URI or open
                // the browser is printed and otherwise ignored.
                URI uri = new URI(Igicu.MainPage());
                Desktop.getDesktop().browse(uri);
                System.out.println("Web page opened in browser");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /*
     * The code below is call the button to track the activities in the main panel
     */
    private void viewActivies() {
        btnActivities.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showActivity();
            }
        });
    }

    private void showActivity() {
        // Scores each SDC as the spread of GENERAL_COUNTER over its stored beats divided by
        // AVERAGE_INVOICE, and compares that with the rate entered, default 40. Cancel returns
        // before any table is built.
        String titre[] = new String[]{"TIN", "SSN", "TAXPAYER NAME", "START", "END", "AVG SALES", "MAX", "MIN", "LAST 3 BEAT", "RATE", "VISIT"};
        String s2[][] = new String[vsdcs.size() + 1][titre.length];
        String rate = JOptionPane.showInputDialog("WHICH RATE DO YOU WANT TO INSPECT IN %", "40");
        if (rate == null) {
            return;
        }
        int rat = Integer.parseInt(rate);
        for (int i = 1; i <= vsdcs.size(); i++) {
            Task_Credentias us = vsdcs.get(i - 1);

            s2[i][0] = us.tin;
            s2[i][1] = "" + us.ssn;
            s2[i][2] = "" + us.NAME_TAXPAYER;
            s2[i][3] = "" + us.START_TIME;
            s2[i][4] = "" + us.END_TIME;
            s2[i][5] = "" + us.AVERAGE_INVOICE;
            // getLastActivity writes MAX and MIN into columns 6 and 7 of this row and returns
            // their difference.
            double arriva = getLastActivity(us.SDC_TASK_PERFORMANCE, s2[i]);
            s2[i][8] = "" + arriva;
            // An average below 1 is raised to 1 on the credential itself, so the division never
            // uses a divisor under 1, and the stored value stays changed afterwards.
            if (us.AVERAGE_INVOICE < 1) {
                us.AVERAGE_INVOICE = 1;
            }
            double decison = arriva / us.AVERAGE_INVOICE;
            s2[i][9] = "" + decison;

            // Under the rate gives VISIT, under twice the rate CALL, otherwise NO ACTION. With
            // rate 40, counters from 120 to 170 (spread 50) and average 1: 50 is not under 40 but
            // is under 80, so CALL.
            if (decison < (rat)) {
                s2[i][10] = "VISIT";
            } else if (decison < ((rat * 2))) {
                s2[i][10] = "CALL";
            } else {
                s2[i][10] = "NO ACTION";
            }

        }
        s2[0] = titre;
        JTable tbl2;
        tbl2 = new JTable();
        tbl2.setModel(new DefaultTableModel(s2, titre));
        tbl2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl2.getColumnModel().getColumn(0).setPreferredWidth(200);
        tbl2.setRowHeight(20);
        tbl2.doLayout();
        tbl2.validate();
        new showJTable(tbl2, "ACTIVITIES ON AVERAGE", true, TOSHIBA_USERS, 2);
    }

    /**
     * This code is to calculate the number of activities on last beat.
     *
     * @param SDC_TASK_PERFORMANCE
     * @param spp
     * @return
     */
    int getLastActivity(String SDC_TASK_PERFORMANCE, String[] spp) {
        System.out.println(" bSDC_TASK_PERFORMANCE " + SDC_TASK_PERFORMANCE);
        // Splits the text at each closing TASK_PERFORMANCE tag and reads GENERAL_COUNTER from
        // every piece that mentions it. A min of 0 means unset, so a real counter of 0 is replaced
        // by the next reading. Counters 120, 150 and 130 give max 150, min 120 and a return of 30;
        // with no readable counter both stay 0 and 0 is returned.
        int max = 0, min = 0;
        String[] sp = SDC_TASK_PERFORMANCE.split("</TASK_PERFORMANCE>");
        System.out.println("nahageze ");
        System.out.println("nahageze " + sp.length);
        for (String beat : sp) {
            if (beat != null && beat.contains("GENERAL_COUNTER")) {
                System.out.println(beat + " beat format ");
                try {
                    int arriva = Integer.parseInt(Igicu.getTagValue("GENERAL_COUNTER", beat));
                    if (arriva > max) {
                        max = arriva;
                    }
                    if (min == 0 || arriva < min) {
                        min = arriva;
                    }
                } catch (NumberFormatException nr) {
                    System.err.println("number format " + nr);
                }
            }
        }

        spp[6] = "" + max;
        spp[7] = "" + min;
        return max - min;
    }

    /**
     * This code is to start checking performance.
     */
    void startTaskPerformance() {
        // A SwingWorker can execute only once, so each VIEW STAFF click creates a new
        // CheckPerformance; this window listens for its progress events.
        checkPerformanceTask = new CheckPerformance();
        checkPerformanceTask.addPropertyChangeListener(this);
        checkPerformanceTask.execute();
    }

    /**
     * Shows the SDC status of every staff member.
     */
    private void showPerfoStaffAll() {
        String titre[] = {"USER", "SDC", "TOT NS", "TOT SYNC ERROR NS", "TOT NS MISSING", "TOT NS NOT SYNCED AUTHORITY", "TOT NR", "TOT SYNC ERROR NR", "TOT NR MISSING", "TOT NR NOT SYNCED AUTHORITY"};
        // One row per staff member from the counts setupCounts left on each; row 0 repeats the
        // titles.
        String s2[][] = new String[TOSHIBA_USERS.size() + 1][titre.length];
        for (int i = 1; i <= TOSHIBA_USERS.size(); i++) {
            Toshiba_User us = TOSHIBA_USERS.get(i - 1);

            s2[i][0] = us.NAME_USER;
            s2[i][1] = us.vsdcs.size() + "";
            s2[i][2] = us.ns + "";
            s2[i][3] = us.ns_to_sync + "";
            s2[i][4] = us.ns_missing + "";
            s2[i][5] = us.ns_not_synced + "";
            s2[i][6] = us.nr + "";
            s2[i][7] = us.nr_to_sync + "";
            s2[i][8] = us.nr_missing + "";
            s2[i][9] = us.nr_not_synced + "";
        }
        s2[0] = titre;
        JTable tbl2;
        tbl2 = new JTable();
        tbl2.setModel(new DefaultTableModel(s2, titre));
        tbl2.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl2.getColumnModel().getColumn(0).setPreferredWidth(200);
        tbl2.setRowHeight(20);
        tbl2.doLayout();
        tbl2.validate();
        new showJTable(tbl2, "ALL STAFF SDC STATUS", true, TOSHIBA_USERS);
    }

    /*
     * Runs the staff performance check in the background
     */
    private class CheckPerformance extends SwingWorker<Void, Void> {

        @Override
        protected Void doInBackground() throws Exception {
            // Runs performance() off the event thread; it opens the staff table itself when done.
            System.out.println(" check staff performance ... " + TOSHIBA_USERS.size());
            performance();
            return null;
        }
    }

    /**
     * Loads each staff member's VSDCs and last rehustles, then shows the
     * staff table.
     */
    void performance() {
        // Loads staff on first use, then for each member fetches their SDCs and, when there are
        // any, their latest REHUSTLE per SDC before setupCounts; the bar advances before each
        // member's fetch.
        if (TOSHIBA_USERS.size() < 1) {
            TOSHIBA_USERS = cloud.kururaStaff();
        }
        int ahongeze = 0;
        int zose = TOSHIBA_USERS.size();
        System.out.println(" zosezosezose " + zose);
        if (zose > 0) {
            btnPerf.setText("VIEW STAFF ( " + TOSHIBA_USERS.size() + " ) ");
            for (Toshiba_User tosh : TOSHIBA_USERS) {
                // With 8 staff the bar reads 12, 25, 37 and so on up to 100.
                progressBar.setValue(getProgress(++ahongeze, zose));
                tosh.vsdcs = cloud.getSdcCloud(tosh.ID_USER);
                for (Task_Credentias tc : tosh.vsdcs) {
                    vsdcsMap.putIfAbsent(tc.ssn, tc);
                }
                if (tosh.vsdcs.size() > 0) {
                    String toSend = allVsdcStr(tosh.vsdcs);
                    tosh.rehustlePerformances = cloud.getTaskPerformanceNewImproved(toSend, "REHUSTLE", "", "", "1");
                    tosh.setupCounts();
                    System.out.println(" tosh.rehustlePerformances " + tosh.rehustlePerformances.size());
                }
            }
            System.out.println("affiche staff ");
            showPerfoStaffAll();

        }
    }

    /**
     * This code is to render the value of the progress on the scale of 100
     *
     * @param ahongeze
     * @param zose
     * @return
     */
    public int getProgress(int ahongeze, int zose) {
        // Multiplies before dividing so integer division keeps the percentage: 3 of 8 gives 300 /
        // 8 = 37, where 3 / 8 × 100 would give 0. zose must be above 0; performance() checks that
        // before calling.
        return (100 * ahongeze) / zose;
    }

    public void onClickLine() {
        les_PERFORMANCES.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Treats row 0 as the title row, so table row r maps to staff index r − 1 and a
                // click on row 0 is ignored.
                int selected = les_PERFORMANCES.getSelectedRow() - 1;
                if (selected != -1) {
                    Toshiba_User tosh_user = TOSHIBA_USERS.get(selected);
                    if (tosh_user != null) {
                        if (tosh_user.rehustlePerformances.size() > 0) {
                            // Passes a caption as debut and an empty fin, so
                            // showTaskPerformanceTable uses that caption as the window title.
                            showTaskPerformanceTable(tosh_user.rehustlePerformances, "REHUSTLE", "Vsdc HeartBeats STAFF PERFORMANCE", "");

                        }
                    }

                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });
    }

    /**
     * This is to show performances.
     *
     * @param tosh_users
     * @return
     */
    public JTable showPerformanceTable(LinkedList<Toshiba_User> tosh_users) {
        // Builds, without showing it, a two-column table of staff names and SDC counts, with the
        // titles in row 0 as well as in the header; each member's vsdcs must already be loaded.
        String tit[] = {"USER", "SDC COUNT"};
        String s2[][] = new String[tosh_users.size() + 1][tit.length];
        for (int i = 1; i <= tosh_users.size(); i++) {
            Toshiba_User tosh = tosh_users.get(i - 1);
            s2[i][0] = tosh.NAME_USER;
            s2[i][1] = "" + tosh.vsdcs.size();
        }
        s2[0] = tit;
        JTable tbl2 = new JTable();
        tbl2.setModel(new DefaultTableModel(s2, tit));
        return tbl2;
    }

    /**
     * Shows the VSDCs inactive for more than 12 hours.
     */
    private void rouge() {
        btnRouges.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Sorts the shared lesRouge list in place (over 720 minutes) before listing it;
                // the next pass replaces the list.
                LinkedList<Task_Credentias> vv = lesRouge;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });

    }

    private void brown() {
        btnBrown.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Lists lestBrown, the 361 to 480 minute band, sorted in place.
                LinkedList<Task_Credentias> vv = lestBrown;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });

    }

    private void chocolat() {
        btnChocolat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Lists lestChocolat, the 601 to 720 minute band, sorted in place.
                LinkedList<Task_Credentias> vv = lestChocolat;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });

    }

    private void vert() {
        btnVert.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Lists lesVert, rehustles 120 minutes old or less, sorted in place.
                LinkedList<Task_Credentias> vv = lesVert;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });

    }

    private void blue() {
        btnBlue.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Lists lestBlue, the 481 to 600 minute band, sorted in place.
                LinkedList<Task_Credentias> vv = lestBlue;
                System.out.println("wewe vipo");
                Collections.sort(vv);
                showVSDC(vv);
            }
        });

    }

    private void orange() {
        btnOranges.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Lists lestOrange, the 121 to 240 minute band, sorted in place.
                LinkedList<Task_Credentias> vv = lestOrange;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });
    }

    private void orange1() {
        btnOranges1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Lists lestOrange1, the 241 to 360 minute band, sorted in place.
                LinkedList<Task_Credentias> vv = lestOrange1;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });
    }

    private void grey() {
        btnGrey.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Lists lestGrey: SDCs with no stored rehustle, plus, after BY SECTOR, every SDC
                // outside the chosen sector.
                LinkedList<Task_Credentias> vv = lestGrey;
                Collections.sort(vv);
                showVSDC(vv);
            }
        });
    }

    /*
     * Builds the LOGIN / CANCEL buttons of the login dialog
     */
    public static JButton getButton(final JOptionPane optionPane, String text) {
        // Makes a dialog button whose click sets the pane value to its text, which closes the
        // dialog built by createDialog, and then handles LOGIN or CANCEL by that text.
        final JButton button = new JButton(text);
        final ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                optionPane.setValue(button.getText());
                System.out.println(button.getText());
                // LOGIN needs both trimmed fields non-empty; the cloud then checks the pair, and a
                // null user means rejected. Every failure ends the program with status 1 instead
                // of reopening the dialog.
                if (button.getText().equals("LOGIN")) {
                    String username = firstName.getText().trim();
                    String pwd = password.getText().trim();
                    System.out.println(" username " + username);
                    if (!(username == null || username.equals("")) && !(pwd == null || pwd.equals(""))) {
                        Toshiba_User cloud_user = ISHYIGA_CLOUD.getVsdcUserInfo(username, pwd);
                        if (cloud_user != null) {
                            // Opens the main window for the returned user.
                            new ToshibaEagleView("localhost", "vsdc", cloud_user);
                        } else {
                            JOptionPane.showMessageDialog(null, "INCORECT USERNAME OR PASSWORD");
                            System.exit(1);
                        }
                    } else {
                        JOptionPane.showMessageDialog(null, "username can not be empty or null");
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

    public static void main(String args[]) {
        // The fields are static because the static listener in getButton reads them; they must
        // exist before the buttons are built.
        firstName = new JTextField();
        password = new JPasswordField();
        final JComponent[] inputs = new JComponent[]{
            new JLabel("Username:"),
            firstName,
            new JLabel("Password:"),
            password,};
        final JOptionPane optionPane = new JOptionPane();
        optionPane.setMessage(inputs);
        optionPane.setMessageType(JOptionPane.INFORMATION_MESSAGE);
        optionPane.setIcon(icon);
        login = getButton(optionPane, "LOGIN");
        cancel = getButton(optionPane, "CANCEL");
        // CANCEL first, LOGIN second, in the dialog's button row.
        optionPane.setOptions(new Object[]{cancel, login});

        final JDialog dialog = optionPane.createDialog(null, "Login to Ishyiga Vsdc HeartBeats");
        // createDialog makes a modal dialog, so main blocks here until a button sets the value.
        dialog.setVisible(true);
    }

    String textSearch = "";

    private void searchByTin() {
        // Searches again on every key release, so each keystroke rebuilds the panes.
        byTin.addKeyListener(new KeyListener() {

            public void actionPerformed(ActionEvent ae) {

            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {
                superSearch();
            }
        });

    }

    /**
     * Filters by TIN or SDC id substring. An empty field matches every SDC. Results replace the
     * pane contents; the colour counters and lists stay as the last refresh left them.
     */
    private void superSearch() {

        vsdcSearched = new LinkedList();
        textSearch = byTin.getText();

        for (int i = 0; i < vsdcs.size(); i++) {
            Task_Credentias tc = vsdcs.get(i);
            // Plain case-sensitive substring match on either field: typing 123 finds any TIN or
            // ssn containing 123.
            if (tc.tin.contains(textSearch) || tc.ssn.contains(textSearch)) {
                vsdcSearched.add(tc);
            }

        }
        String title = "SEARCH BY TIN/SSN " + textSearch + " RESULTS (" + vsdcSearched.size() + ")";
        setTitle(versionToshiba + " " + user.NAME_USER + " " + title);
        vsdcButtonsSearched = new JButton[vsdcSearched.size()];
        largePane.removeAll();
        mediumPane.removeAll();
        smallPane.removeAll();
        for (int i = 0; i < vsdcSearched.size(); i++) {
            Task_Credentias tc = vsdcSearched.get(i);
            // Button text is the ssn with every occurrence of VAT0000 and GHSDC000 removed.
            String buttonText = tc.ssn.replaceAll("VAT0000", "");
            buttonText = buttonText.replaceAll("GHSDC000", "");
            JButton b = new JButton(buttonText);
            b.setName("" + tc.ssn);
            b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER);
            System.err.println(" " + tc.ssn);
            b.addActionListener((ae) -> {
                SDC_OPTIONS(tc);
            });
            // Results are coloured by category only, not by rehustle age.
            switch (tc.CATEGORY) {
                case "LARGE":
                    b.setBackground(new Color(224, 252, 255));
                    largePane.add(b);
                    break;
                case "MEDIUM":
                    b.setBackground(new Color(172, 224, 230));
                    mediumPane.add(b);
                    break;
                case "SMALL":
                    b.setBackground(new Color(147, 196, 201));
                    smallPane.add(b);
                    break;
                default:
                    break;
            }
        }
        largePane.revalidate();
        largePane.repaint();
        mediumPane.revalidate();
        mediumPane.repaint();
        smallPane.revalidate();
        smallPane.repaint();
    }

    public static boolean trouve(String find, String tocheck) {
        // Every space-separated word of find, upper-cased, must occur somewhere in tocheck, in any
        // order; the loop stops at the first miss. BLUE SHOP matches SHOP BLUE LTD, while an empty
        // find splits into one empty word and matches every name.
        String[] splited = find.toUpperCase().split(" ");
        int trouve = 0;
        for (String findo : splited) {
            if (tocheck.toUpperCase().contains(findo)) {
                trouve++;
            } else {
                break;
            }
        }
        return trouve == splited.length;
    }

    String namesearch = "";

    private void superSearch1() {

        vsdcSearched = new LinkedList();
        // Name search through trouve; buttons show the full taxpayer name and are also kept in
        // vsdcButtonsSearched.
        namesearch = ByName.getText();

        for (int i = 0; i < vsdcs.size(); i++) {
            Task_Credentias tc = vsdcs.get(i);

            if (trouve(namesearch, tc.NAME_TAXPAYER)) {
                vsdcSearched.add(tc);
            }

        }
        vsdcButtonsSearched = new JButton[vsdcSearched.size()];
        largePane.removeAll();
        mediumPane.removeAll();
        smallPane.removeAll();
        allVsdcStr2();
        String title = "SEARCH BY NAME " + namesearch + " RESULTS (" + vsdcSearched.size() + ")";
        setTitle(versionToshiba + " " + user.NAME_USER + " " + title);
        for (int i = 0; i < vsdcSearched.size(); i++) {
            Task_Credentias tc = vsdcSearched.get(i);

            JButton b = new JButton(tc.NAME_TAXPAYER + "");
            b.setName("" + tc.ssn);
            b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER);
            b.addActionListener((ae) -> {
                SDC_OPTIONS(tc);
            });
            switch (tc.CATEGORY) {
                case "LARGE":
                    b.setBackground(new Color(224, 252, 255));
                    largePane.add(b);
                    break;
                case "MEDIUM":
                    b.setBackground(new Color(172, 224, 230));
                    mediumPane.add(b);
                    break;
                case "SMALL":
                    b.setBackground(new Color(147, 196, 201));
                    smallPane.add(b);
                    break;
                default:
                    break;
            }
            vsdcButtonsSearched[i] = b;
        }
        largePane.revalidate();
        largePane.repaint();
        mediumPane.revalidate();
        mediumPane.repaint();
        smallPane.revalidate();
        smallPane.repaint();
    }

    private void searchByName() {
        // Runs the name search on every key release.
        ByName.addKeyListener(new KeyListener() {

            public void actionPerformed(ActionEvent ae) {

            }

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {

            }

            @Override
            public void keyReleased(KeyEvent e) {
                superSearch1();
            }
        });

    }

    private void reAddButton() {
        // Rebuilds vsdcButtons with fresh buttons and adds them straight into the emptied panes,
        // one per TIN as in attachVsdc. Button names here are the ssn, where attachVsdc used the
        // TIN, and no placeholders are added.
        vsdcButtons = new JButton[vsdcs.size()];
        String allTINs = "";
        for (int i = 0; i < vsdcs.size(); i++) {
            final Task_Credentias tc = vsdcs.get(i);

            JButton b = new JButton(tc.NAME_TAXPAYER.substring(0, 4));
            b.setName("" + tc.ssn);
            b.setToolTipText("SDC_ID: " + tc.ssn + " Name: " + tc.NAME_TAXPAYER);
            System.err.println(" " + tc.ssn);

            b.addActionListener((ae) -> {
                SDC_OPTIONS(tc);
            });
            if (!allTINs.contains(";" + tc.tin + ";")) {
                allTINs += ";" + tc.tin + ";";
                switch (tc.CATEGORY) {
                    case "LARGE":
                        b.setBackground(new Color(224, 252, 255));
                        largePane.add(b);
                        break;
                    case "MEDIUM":
                        b.setBackground(new Color(172, 224, 230));
                        mediumPane.add(b);
                        break;
                    case "SMALL":
                        b.setBackground(new Color(147, 196, 201));
                        smallPane.add(b);
                        break;
                    default:
                        break;
                }
            }
            vsdcButtons[i] = b;
        }
    }
}
