/*
 * Logs in as alice once per class through ToshibaEagleView.main, then drives each job of that
 * window: it queues dialog replies with answer, clicks a button or SDC, and reads the table, title
 * or message that results. Every test shares the one window and its static state. Jobs that change
 * data undo it, or assert against counts the data fixes. The bob test saves and restores every
 * non-final static field of ToshibaEagleView around a second login. Private widgets are reached by
 * field name through Stands.field, and windows by title through frame.
 */
package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Stands.answer;
import static support.Stands.button;
import static support.Stands.click;
import static support.Stands.clickRow;
import static support.Stands.field;
import static support.Stands.find;
import static support.Stands.frame;
import static support.Stands.row;
import static support.Stands.saw;
import static support.Stands.until;

import HTTP_URL.Igicu;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Stands;
import toshiba.comm.ISHYIGA_CLOUD;

/** Each job of Vsdc HeartBeats, as alice does it from the login on, against the cloud stand-in. */
public class EagleJobsTest {

    /**
     * The window every test drives; it is set only after its loading has finished.
     */
    static ToshibaEagleView view;
    /**
     * Bounds for the dated queries: day is what startTime(2) gives, and end stretches EndTime's
     * date to its last second.
     */
    static String day = ISHYIGA_CLOUD.startTime(2), end = ISHYIGA_CLOUD.EndTime() + " 23:59:59";

    @BeforeClass
    public static void login() throws Exception {
        Stands.cloud();
        answer(Stands.login("LOGIN", "alice", "alice123"));
        ToshibaEagleView.main(new String[0]);
        view = (ToshibaEagleView) frame("ALICE UWASE");
        // Loading goes on after the frame appears, so the class waits until checkzd has entries
        // and performances holds 11, one fewer than the twelve SDCs.
        until(() -> view.checkzd != null && view.checkzd.size() > 0 && view.performances.size() == 11);
    }

    @org.junit.Rule
    public org.junit.rules.TestName name = new org.junit.rules.TestName();

    @Before
    public void hand() {
        Stands.sleep(300);
        Stands.clear();
        // Prints the test name so the console output can be split by test.
        System.out.println("=== " + name.getMethodName());
    }

    JButton sdc(int i) throws Exception {
        // vsdcButtons is read by field name; index i is the button of the i-th SDC in vsdcs.
        return ((JButton[]) field(view, "vsdcButtons"))[i];
    }

    AbstractButton btn(String name) throws Exception {
        return field(view, name);
    }

    String label(String name) throws Exception {
        return ((AbstractButton) field(view, name)).getText();
    }

    static JTable table(String title) {
        return find(frame(title), JTable.class);
    }

    @Test
    public void loginOpensTheWindowWithTheUsersSdcs() throws Exception {
        assertTrue(view.getTitle().contains("ALICE UWASE"));
        assertEquals(12, ToshibaEagleView.vsdcs.size());
        // The size label groups alice's twelve SDCs as 4 LG, 4 MD and 3 SM.
        assertTrue(((javax.swing.JLabel) field(view, "labelVsdcs")).getText().contains("LG: 4</td><td>MD: 4</td><td>SM: 3"));
    }

    @Test
    public void aWrongPasswordAnEmptyFieldAndCancelEndTheProgram() throws Exception {
        try {
            Stands.trapExit();
            answer(Stands.login("LOGIN", "alice", "wrong"), "OK");
            ToshibaEagleView.main(new String[0]);
            saw("INCORECT USERNAME OR PASSWORD");
            until(() -> Integer.valueOf(1).equals(Stands.exitStatus));
            Stands.trapExit();
            answer(Stands.login("LOGIN", "", "alice123"), "OK");
            ToshibaEagleView.main(new String[0]);
            saw("username can not be empty or null");
            until(() -> Integer.valueOf(1).equals(Stands.exitStatus));
            Stands.trapExit();
            answer(Stands.login("CANCEL"));
            ToshibaEagleView.main(new String[0]);
            assertEquals(Integer.valueOf(1), Stands.exitStatus);
            // None of the three attempts opened a window, so only the class's own window carries
            // alice's name.
            assertEquals(1, Stands.frames("ALICE UWASE").size());
        } finally {
            // Runs even when an assertion fails, so the trap ends with this test.
            Stands.untrapExit();
        }
    }

    @Test
    public void refreshColoursTheSdcsByTheAgeOfTheirLastRehustleAndTheColourButtonsListThem() throws Exception {
        // Option 0 answers the first dialog of the refresh, and OK closes REFRESH FINISHED.
        answer(0, "OK");
        click((AbstractButton) field(view, "refresh"));
        saw("REFRESH FINISHED");
        // The colour counts add up to the twelve SDCs: 4 green, 1 in each of five middle bands, 2
        // red and 1 grey.
        assertEquals("4", label("btnVert"));
        assertEquals("1", label("btnOranges"));
        assertEquals("1", label("btnOranges1"));
        assertEquals("1", label("btnBrown"));
        assertEquals("1", label("btnBlue"));
        assertEquals("1", label("btnChocolat"));
        assertEquals("2", label("btnRouges"));
        assertEquals("1", label("btnGrey"));
        assertEquals(Color.GREEN, sdc(0).getBackground());
        assertEquals(Color.red, sdc(6).getBackground());
        assertEquals(Color.LIGHT_GRAY, sdc(10).getBackground());
        click((AbstractButton) field(view, "btnRouges"));
        // The list window opens after the click, so until polls for it. Row 0 is headings, which
        // leaves rows 1 and 2 for the two red SDCs, 7 and 9.
        until(() -> table("ALL VSDC").getRowCount() == 3);
        JTable red = table("ALL VSDC");
        assertEquals("SDC010000007", red.getValueAt(1, 0));
        assertEquals("SDC010000009", red.getValueAt(2, 0));
        // Disposed so the next lookup by the same title finds only the new window.
        frame("ALL VSDC").dispose();
        click((AbstractButton) field(view, "btnGrey"));
        // Waits for exactly one ALL VSDC window, so table reads the grey list and not a leftover.
        until(() -> Stands.frames("ALL VSDC").size() == 1);
        JTable greys = table("ALL VSDC");
        assertEquals(2, greys.getRowCount());
        assertEquals(ToshibaEagleView.vsdcs.get(10).ssn, greys.getValueAt(1, 0));
        frame("ALL VSDC").dispose();
    }

    @Test
    public void colourBandsOfTheMinutesSinceTheLastRehustle() {
        // Each age is paired with the colour getColorNew must return. Up to 120 minutes is green,
        // and each later band begins one minute past a multiple of 120. The exception is 720,
        // which still shares 601's colour, so red starts at 721.
        int[] minutes = {0, 120, 121, 241, 361, 481, 601, 720, 721};
        Color[] colours = {Color.GREEN, Color.GREEN, new Color(255, 255, 170), new Color(255, 255, 0), new Color(255, 153, 102),
            new Color(153, 204, 255), new Color(255, 0, 102), new Color(255, 0, 102), Color.red};
        for (int i = 0; i < minutes.length; i++) {
            // Each time is half a minute older than its listed age, away from the whole-minute
            // edge, and is formatted with dateFormatHH as the data's times are.
            String time = constants.Constants.dateFormatHH.format(new java.util.Date(System.currentTimeMillis() - minutes[i] * 60000L - 30000));
            Task_Performance tp = new Task_Performance("SDC010000001", "REHUSTLE", time, "", "", "", "");
            // The minutes are the assertion message, so a failure names the age that broke.
            assertEquals("" + minutes[i], colours[i], view.getColorNew(new JButton(), ToshibaEagleView.vsdcs.get(0), tp));
        }
    }

    @Test
    public void searchByTinAndByName() throws Exception {
        // The green list is copied before searching, so it can be compared once the search has
        // run.
        LinkedList<Task_Credentias> green = new LinkedList<>(field(view, "lesVert"));
        JTextField tin = field(view, "byTin");
        tin.setText("101000011");
        // setText sends no key event, so a key release is dispatched by hand to start the search.
        tin.dispatchEvent(new KeyEvent(tin, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
        // The TIN search puts two components in the small pane and empties the large one.
        assertEquals(2, view.smallPane.getComponentCount());
        assertEquals(0, view.largePane.getComponentCount());
        JTextField name = field(view, "ByName");
        name.setText("simba super");
        name.dispatchEvent(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_R, 'r'));
        // The name search ignores case: lower-case simba super finds the button stored as SIMBA
        // SUPERMARKET with trailing blanks, and it is the only one across the three panes.
        assertEquals("SIMBA SUPERMARKET   ", ((JButton) view.largePane.getComponent(0)).getText());
        assertEquals(1, view.largePane.getComponentCount() + view.mediumPane.getComponentCount() + view.smallPane.getComponentCount());
        // the colour buttons still list what the last refresh counted
        assertEquals(green, field(view, "lesVert"));
    }

    @Test
    public void sdcCredentialsAndViewByTin() throws Exception {
        answer("VIEW SDC CREDENTIALS", "OK");
        click(sdc(0));
        // The credentials message heads with the taxpayer name, blanks kept, then the SDC id.
        saw("<h1>KIGALI HEIGHTS MARKET   </h1><h3>SDC010000001</h3>");
        answer("VIEW BY TIN");
        click(sdc(11));
        // SDC 11 has TIN 101000011, so VIEW BY TIN fills the small pane with the same two
        // components the TIN search gave.
        until(() -> view.smallPane.getComponentCount() == 2);
    }

    @Test
    public void lastRehearseWindowWithMoreDataZStatusCisErrorsAndAuthorityLogs() throws Exception {
        answer("VIEW LAST REHEARSE");
        click(sdc(0));
        JFrame last = frame("TOSHIBA LAST REHUSTLE FOR SDC010000001");
        click(button(last, "MORE DATA"));
        frame("SDC010000001 | KIGALI HEIGHTS MARKET");
        // the rehustle has a RECEIPT_CIS_ERROR section: 3 invoices, 2 errors over V03 and V07
        answer((Consumer<JOptionPane>) pane -> {
            button(pane, "Errors: 2").doClick();
            pane.setValue(JOptionPane.OK_OPTION);
        });
        // The errors table has a heading row, so row 2 is the second error, V07.
        click(button(last, "CIS ERROR TRACK"));
        JTable errors = table("INVOICE ERROR TRACE");
        assertEquals("V07", errors.getValueAt(2, 0));
        assertEquals("INVALID TAX NUMBER", errors.getValueAt(2, 2));
        // The date range and then 5 are the three replies the AUTHORITY LOGS dialogs ask for.
        answer(day, end, "5");
        click(button(last, "AUTHORITY LOGS"));
        assertEquals(4, table("CODE TASK --> COMM_RRA_TRACK FROM: " + day).getRowCount());
        click(button(last, "Z STATUS"));
        JTable states = table("SDC010000001 Z STATUS");
        assertEquals("UNBALANCED", states.getValueAt(1, 0));
        // The TASK record count is taken first, so the new task is found at that index once it is
        // added.
        int tasks = Stands.cloud.records.get("TASK").size();
        answer("OK");
        // The UNBALANCED row opens the days table, 3 rows for a heading and two days. It also
        // opens an ADD SDC TASK window already set to the checksum command; OK closes the message
        // about the two days.
        clickRow(states, 1);
        assertEquals(3, table("DAYS UNBALANCED").getRowCount());
        JFrame auto = frame("ADD SDC TASK: SDC010000001 -- VSDC_VCIS_RECEIPT_CHECKSUM");
        saw("(2) NOT BALANCED DAYS");
        answer("OK");
        click(button(auto, "ADD TASK"));
        // No success message is checked here, so the send is awaited through the record count.
        until(() -> Stands.cloud.records.get("TASK").size() == tasks + 1);
        assertTrue(Stands.cloud.records.get("TASK").get(tasks).contains("<INFO_1><DAYS><DAY>"));
        // an SDC without a Z-day report shows its data with no Z states
        java.util.List<String> perfs = Stands.cloud.records.get("PERF");
        // SDC 12's REPORT_ZD record leaves the data only for this check, and finally puts it back
        // so later tests see the full data.
        String zd = perfs.stream().filter(p -> p.contains("SDC010000012") && p.contains("REPORT_ZD")).findFirst().get();
        perfs.remove(zd);
        try {
            answer("VIEW LAST REHEARSE");
            click(sdc(11));
            click(button(frame("TOSHIBA LAST REHUSTLE FOR SDC010000012"), "MORE DATA"));
            // The DATA frame is titled with the SDC's TIN. Its button at [6][2] counts the Z
            // statuses, here 0.
            assertTrue(((DATA) frame("101000011 | VSDC")).buttons[6][2].getText().contains("VIEW OTHER ( 0 ) Z STATUSES"));
        } finally {
            perfs.add(zd);
        }
    }

    /** Opens ADD TASK for the command on SDC i, lets work fill INFO_1, sends it and waits for the answer. */
    void addTask(int i, String command, Consumer<JOptionPane> work) throws Exception {
        // Two replies: the job from the SDC's menu, then the command.
        answer("ADD TASK", command);
        click(sdc(i));
        JFrame task = frame("ADD SDC TASK: " + ToshibaEagleView.vsdcs.get(i).ssn + " -- " + command);
        if (work != null) {
            answer(work);
            // The checksum command collects its days through ADD DATE; every other command goes
            // through ADD PARAM.
            click(button(task, command.equals("VSDC_VCIS_RECEIPT_CHECKSUM") ? "ADD DATE" : "ADD PARAM"));
            // Waits until work has run on the pane, so ADD TASK is clicked only after INFO_1 is
            // built.
            until(Stands::answered);
        }
        // OK closes the success message checked below.
        answer("OK");
        click(button(task, "ADD TASK"));
        saw("NEW TASK SENT SUCCESSFULLY FOR " + ToshibaEagleView.vsdcs.get(i).ssn);
        // Disposed so the next addTask's lookup finds only its own window.
        task.dispose();
    }

    static Consumer<JOptionPane> params(String... nameValues) {
        return pane -> {
            // nameValues holds pairs, a name then its value, and the pane's text fields are looked
            // up again for each pair.
            for (int k = 0; k < nameValues.length; k += 2) {
                java.util.List<JTextField> fields = Stands.all(pane, JTextField.class, new ArrayList<>());
                fields.get(0).setText(nameValues[k]);
                if (fields.size() > 1) {
                    fields.get(2).setText(nameValues[k + 1]);
                }
                // A single pair clicks ADD PARAM NAME, several pairs click SET PARAM.
                // params("SLEEP_TIME", "") has one pair, and its INFO_1 then carries the name
                // alone, as checkParamChecksumAndShutdownTasksAreSent asserts.
                button(pane, nameValues.length > 2 ? "SET PARAM" : "ADD PARAM NAME").doClick();
            }
            // YES_OPTION closes the pane as accepted.
            pane.setValue(JOptionPane.YES_OPTION);
        };
    }

    @Test
    public void setSdcParamTaskWithTwoParametersIsSentAndShownByShowTask() throws Exception {
        // Two pairs, so SET PARAM is clicked for each of them.
        addTask(1, "SET_SDC_PARAM", params("SLEEP_TIME", "20", "LOG_LEVEL", "3"));
        // the same kind again, with no parameter, is not sent
        answer("ADD TASK", "SET_SDC_PARAM");
        click(sdc(1));
        JFrame again = frame("ADD SDC TASK: SDC010000002 -- SET_SDC_PARAM");
        answer("OK", "OK");
        click(button(again, "ADD TASK"));
        saw("NO TASK TO SEND");
        again.dispose();
        // SHOW TASK asks for a date range. Row 1 of its table is the task just sent, under the
        // heading row.
        answer("SHOW TASK", day, end);
        click(sdc(1));
        JTable tasks = table(" ALL TASKS FOR SDC010000002");
        assertEquals("SET_SDC_PARAM", tasks.getValueAt(1, 1));
        // Column 6 holds INFO_1: one SET element with a PARAMETER per pair, in the order they were
        // added.
        assertTrue(((String) tasks.getValueAt(1, 6)).matches("<SET><SSN>SDC010000002</SSN><PARAMETER><NAME>SLEEP_TIME</NAME>.*<VALUE>20</VALUE>.*"
                + "<PARAMETER><NAME>LOG_LEVEL</NAME>.*<VALUE>3</VALUE>.*</SET>"));
        // the pickers offer the commands again after SHOW TASK
        until(() -> view.task_requestS.size() == 14);
    }

    @Test
    public void checkParamChecksumAndShutdownTasksAreSent() throws Exception {
        // any other command sends the INFO 1 typed in its field
        answer("ADD TASK", "TIN_VALIDATOR");
        click(sdc(2));
        JFrame tin = frame("ADD SDC TASK: SDC010000003 -- TIN_VALIDATOR");
        ((JTextField) field(tin, "INFO_1")).setText("101000001");
        // MAKE INFO1 takes the text typed in the INFO_1 field as the task's INFO_1.
        click(button(tin, "MAKE INFO1"));
        answer("OK");
        click(button(tin, "ADD TASK"));
        saw("NEW TASK SENT SUCCESSFULLY FOR SDC010000003");
        tin.dispose();
        addTask(2, "CHECK_SDC_PARAM", params("SLEEP_TIME", ""));
        addTask(2, "VSDC_VCIS_RECEIPT_CHECKSUM", pane -> {
            button(pane, "SET DATE").doClick();
            pane.setValue(JOptionPane.YES_OPTION);
        });
        addTask(2, "VSDC_SHUTDOWN", null);
        // Newest first, so index 0 is the shutdown, sent last with an empty INFO_1, and index 3 is
        // the TIN check, sent first.
        LinkedList<Task_Request> sent = new ISHYIGA_CLOUD().getSdcTasks("SDC010000003", day, end);
        assertEquals("VSDC_SHUTDOWN", sent.get(0).CODE_TASK);
        assertEquals("", sent.get(0).INFO_1);
        assertTrue(sent.get(1).INFO_1.startsWith("<DAYS><DAY>"));
        assertEquals("<CHECK><SSN>SDC010000003</SSN><PARAMETER><NAME>SLEEP_TIME</NAME></PARAMETER></CHECK>", sent.get(2).INFO_1);
        assertEquals("101000001", sent.get(3).INFO_1);
    }

    @Test
    public void fetchByCommandAndTheChecksumDaysOfARow() throws Exception {
        // Replies: the job, the command, the date range and 1.
        answer("FETCH BY CMD", "VSDC_VCIS_RECEIPT_CHECKSUM", day, end, "1");
        click(sdc(0));
        JTable checks = table("CODE TASK --> VSDC_VCIS_RECEIPT_CHECKSUM");
        // Column 8 of a checksum row offers its days; clicking it opens 3 rows, a heading and two
        // days.
        assertEquals("CLICK TO VIEW", checks.getValueAt(1, 8));
        clickRow(checks, 1);
        JTable days = table("SDC010000001 CHECKSUM DAYS");
        assertEquals(3, days.getRowCount());
        assertEquals("UNBALANCED", days.getValueAt(1, 1));
        assertEquals("2", days.getValueAt(1, 4));
    }

    @Test
    public void viewAllRehustlesAllVsdcBySectorAndByCommand() throws Exception {
        answer("ALL REHUSTLES");
        click(btn("VIEW"));
        JTable all = table("ALL LAST REHUSTLES");
        // 13 rows: a heading and the twelve SDCs. The window holds only 11 performances, and row
        // 11 shows N/A.
        assertEquals(13, all.getRowCount());
        assertEquals("N/A", all.getValueAt(11, 3));
        answer("ALL VSDC", "ALL VSDC BY SECTOR", "HOSPITALITY");
        click(btn("VIEW"));
        // HOSPITALITY lists 4 SDCs under the heading, the same 4 left in colour when bySector
        // greys the other 8.
        until(() -> table("ALL VSDC").getRowCount() == 5);
        frame("ALL VSDC").dispose();
        answer("ALL VSDC", "ALL");
        click(btn("VIEW"));
        until(() -> table("ALL VSDC").getRowCount() == 13);
        frame("ALL VSDC").dispose();
        // the window's own list keeps its order, which its buttons follow
        assertEquals("SDC010000001", ToshibaEagleView.vsdcs.get(0).ssn);
        answer("ALL VSDC BY COMMAND", "PUSH_RECEIPT_RRA", day, end);
        click(btn("VIEW"));
        JTable rra = table("CODE TASK --> PUSH_RECEIPT_RRA");
        // 4 rows: a heading and three PUSH_RECEIPT_RRA performances in the date range.
        assertEquals(4, rra.getRowCount());
        assertEquals("INVOICE", rra.getValueAt(1, 7));
    }

    @Test
    public void commGlobalGroupsByAuthorityErrorAndShowsItsPerformances() throws Exception {
        answer("COMM GLOBAL", day, end, "50");
        click(btn("VIEW"));
        JTable global = table("GLOBAL AUTHORITY COMMUNICATION ERROR TRACK");
        // 4 rows: a heading and three distinct authority errors.
        assertEquals(4, global.getRowCount());
        int r = row(global, "E12 TIN NOT REGISTERED");
        // SDCs 1, 5 and 9 report only this error, the others once in three
        assertEquals("16", global.getValueAt(r, 1));
        assertEquals("10", global.getValueAt(r, 2));
        clickRow(global, r);
        JTable tracks = table("AUTHORITY ERROR: E12 TIN NOT REGISTERED");
        // 17 rows: a heading and the 16 reports counted in column 1.
        assertEquals(17, tracks.getRowCount());
        // each performance shows its own track
        java.util.Set<Object> sids = new java.util.HashSet<>();
        // Starts at 1 to skip the heading; 16 distinct values across 16 rows means no row repeats
        // another's track.
        for (int k = 1; k < 17; k++) {
            sids.add(tracks.getValueAt(k, 7));
        }
        assertEquals(16, sids.size());
    }

    @Test
    public void bySectorRecoloursTheSectorAndGreysTheOthers() throws Exception {
        answer("BY SECTOR", "HOSPITALITY");
        click(btn("VIEW"));
        // Waits for the grey count: 8 of the twelve SDCs lie outside HOSPITALITY. SDC 0 is
        // outside; SDC 3 is inside and keeps its age colour, the 361 to 480 minute band.
        until(() -> label("btnGrey").equals("8"));
        assertEquals(Color.LIGHT_GRAY, sdc(0).getBackground());
        assertEquals(new Color(255, 153, 102), sdc(3).getBackground());
    }

    @Test
    public void zdReportShowsTheUnbalancedSdcs() throws Exception {
        answer("ZD_REPORT", "UNBALANCED");
        click(btn("VIEW"));
        // The title carries the total of 8 unbalanced SDCs, and the first large-pane button reads
        // KIGA ( 2 ).
        until(() -> view.getTitle().contains("TOTAL UNBALANCED VSDC SELECTED : 8"));
        assertEquals("KIGA ( 2 )", ((JButton) view.largePane.getComponent(0)).getText());
    }

    @Test
    public void versionsAndTheSdcsOfAVersion() throws Exception {
        answer("VERSIONS");
        click(btn("VIEW"));
        JTable versions = table("VERSIONS");
        // 4 rows: a heading and three versions. VSDC 6.5.0 INTARE's window has 3 rows, a heading
        // and two SDCs, starting with SDC010000005.
        assertEquals(4, versions.getRowCount());
        clickRow(versions, row(versions, "VSDC 6.5.0 INTARE"));
        JTable sdcs = table("SDC OF VERSION VSDC 6.5.0 INTARE");
        assertEquals(3, sdcs.getRowCount());
        assertEquals("SDC010000005", sdcs.getValueAt(1, 0));
    }

    /** Confirms ADD SDC for the list's SDC at index, then sends the list with the renamed button. */
    static void addAndSend(JFrame window, int index, String send) throws Exception {
        find(window, JList.class).setSelectedIndex(index);
        // Option 0 confirms adding the selected SDC.
        answer(0);
        click(button(window, "ADD SDC"));
        // The send button's label changes to carry the count, so the test waits for the expected
        // label before clicking it.
        until(() -> button(window, send) != null);
        // Option 0 confirms the send, and OK closes the result message.
        answer(0, "OK");
        click(button(window, send));
    }

    @Test
    public void assignAnSdcToBobThenDisallowIt() throws Exception {
        answer("ASSIGN SDC", "BOB MUGISHA");
        click(btn("OPTIONS"));
        // Index 9 is SDC010000010, which becomes bob's fourth SDC, as ASSIGN ( 4 ) shows, and
        // lands last in his list.
        addAndSend(frame("TOSHIBA ASSIGN SDC TO : BOB MUGISHA"), 9, "ASSIGN ( 4 )");
        saw("4 SUCCESSFULLY ASSIGNED TO BOB MUGISHA");
        assertEquals("SDC010000010", ISHYIGA_CLOUD.getSdcCloud("2").getLast().ssn);
        answer("DISALLOW SDC", "BOB MUGISHA");
        click(btn("OPTIONS"));
        // Index 3 is the SDC010000010 just appended, so disallowing it leaves bob three SDCs, as
        // before.
        addAndSend(frame("TOSHIBA DISASSIGN SDC FROM : BOB MUGISHA"), 3, "DISALLOW ( 1 )");
        saw("1 SUCCESSFULLY ASSIGNED TO BOB MUGISHA");
        assertEquals(3, ISHYIGA_CLOUD.getSdcCloud("2").size());
    }

    @Test
    public void viewStaffAsBobListsEveryMembersFiguresTheSameEachTimeAndAMembersRehustles() throws Exception {
        // A second login can overwrite shared statics such as vsdcs, so every non-final static is
        // saved here and restored in finally for the tests that follow.
        java.util.Map<java.lang.reflect.Field, Object> alices = new java.util.HashMap<>();
        for (java.lang.reflect.Field f : ToshibaEagleView.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                alices.put(f, f.get(null));
            }
        }
        ToshibaEagleView bob = null;
        try {
            answer(Stands.login("LOGIN", "bob", "bob123"));
            ToshibaEagleView.main(new String[0]);
            bob = (ToshibaEagleView) frame("BOB MUGISHA");
            ToshibaEagleView b = bob;
            // bob's window is ready once it holds 3 performances, one for each of his three SDCs.
            until(() -> b.performances != null && b.performances.size() == 3);
            String ns = null;
            // The staff window opens twice, with any open copy closed first, and column 2 of
            // alice's row must read the same both times.
            for (int i = 0; i < 2; i++) {
                for (JFrame f : Stands.frames("ALL STAFF SDC STATUS")) {
                    f.dispose();
                }
                click((AbstractButton) field(bob, "btnPerf"));
                JTable staff = table("ALL STAFF SDC STATUS");
                assertEquals("ALICE UWASE", staff.getValueAt(1, 0));
                // alice's row shows her twelve SDCs in column 1.
                assertEquals("12", staff.getValueAt(1, 1));
                assertTrue(ns == null || ns.equals(staff.getValueAt(1, 2)));
                ns = (String) staff.getValueAt(1, 2);
            }
            clickRow(table("ALL STAFF SDC STATUS"), 1);
            assertEquals(12, table("Vsdc HeartBeats STAFF PERFORMANCE").getRowCount());
        } finally {
            // Puts alice's static values back even if an assertion failed, then closes bob's
            // window.
            for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : alices.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
            if (bob != null) {
                bob.dispose();
            }
        }
    }

    @Test
    public void trackActivitiesRatesTheGrowthOfTheLastBeats() throws Exception {
        // 40 is the one reply the activities job asks for.
        answer("40");
        click(btn("btnActivities"));
        JTable activities = table("ACTIVITIES ON AVERAGE");
        // SDC 2 grew from 1100 to 1124 over its three beats, against an average of 6
        assertEquals("1100", activities.getValueAt(2, 7));
        assertEquals("24.0", activities.getValueAt(2, 8));
        assertEquals("VISIT", activities.getValueAt(2, 10));
    }

    @Test
    public void authorityBackEndWebsiteIsServed() throws Exception {
        // Igicu.MainPage() gives the page's URL, and the page lists each SDC beside its TIN in a
        // table row.
        try (InputStream page = new URL(Igicu.MainPage()).openStream()) {
            String html = new String(page.readAllBytes());
            assertTrue(html.contains("<h1>AUTHORITY BACK END</h1>"));
            assertTrue(html.contains("<td>SDC010000001</td><td>101000001</td>"));
        }
    }

    @Test
    public void dashboardTotalsAreTheSumsOfTheRehustles() throws Exception {
        // Closed first so frame finds only the dashboard this test opens.
        closeDashboards();
        answer("ALL");
        click(btn("SDC_DATA_DASH"));
        DATA all = (DATA) frame("ALL SDC DATA VIEW");
        int ns = 0, nr = 0, cis = 0;
        // The expected totals are summed from the window's own performances, so the check follows
        // whatever figures the data holds.
        for (Task_Performance tp : view.performances) {
            ns += tp.ns;
            nr += tp.nr;
            cis += tp.cis_invoice_track_error.invoice_count;
        }
        assertEquals(ns, all.ns);
        assertEquals(nr, all.nr);
        assertEquals(cis, all.cis_err_trc_invoice_count);
        // The first cell shows the ns total, formatted by DATA.setVirgule.
        assertTrue(all.buttons[0][0].getText().contains(DATA.setVirgule("" + ns)));
        assertEquals(view.performances.size(), all.sdc_count);
        answer("REHUSTLES");
        click(all.buttons[4][2]);
        // One row per performance, plus the heading.
        assertEquals(view.performances.size() + 1, table("SDC INFO : DASHBOARD REPORT").getRowCount());
        click(all.buttons[6][2]);
        JTable states = table("ALL SDC Z REPORT STATUSES");
        // NOT_PERFORMED lists 4 SDCs under a heading.
        clickRow(states, row(states, "NOT_PERFORMED"));
        assertEquals(5, table("SDC WITH Z STATUS NOT_PERFORMED").getRowCount());
        answer("ALL");
        click(all.buttons[0][1]);
        assertEquals(view.performances.size() + 1, table("REFUND: DASHBOARD REPORT").getRowCount());
        closeDashboards();
    }

    static void closeDashboards() {
        for (JFrame f : Stands.frames("ALL SDC DATA VIEW")) {
            f.dispose();
        }
    }

    /**
     * Counts the window's performances whose VSDC_VERSION is among the given ones, the count a
     * version dashboard must report.
     */
    int ofVersions(String... versions) {
        int n = 0;
        for (Task_Performance tp : view.performances) {
            n += java.util.Arrays.asList(versions).contains(tp.VSDC_VERSION) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dashboardOfOneVersionAndOfSelectedVersions() throws Exception {
        closeDashboards();
        answer("BY ONE VERSION", "VSDC 6.5.0 INTARE");
        click(btn("SDC_DATA_DASH"));
        // The title ends with the number of versions chosen, which marks the dashboard as built.
        until(() -> frame("ALL SDC DATA VIEW").getTitle().endsWith("Vers: 1"));
        assertEquals(ofVersions("VSDC 6.5.0 INTARE"), ((DATA) frame("ALL SDC DATA VIEW")).sdc_count);
        assertTrue(((DATA) frame("ALL SDC DATA VIEW")).buttons[4][2].getText().contains("VSDC 6.5.0 INTARE"));
        closeDashboards();
        answer("BY SELECTED VERSION", (Consumer<JOptionPane>) pane -> {
            for (JCheckBox box : Stands.all(pane, JCheckBox.class, new ArrayList<>())) {
                // Every version but VSDC 8.0.1 HIPPO is ticked. VERSIONS lists three, so two are
                // chosen, as Vers: 2 and the count of the two named versions confirm.
                box.setSelected(!box.getText().equals("VSDC 8.0.1 HIPPO"));
            }
            pane.setValue(JOptionPane.OK_OPTION);
        });
        click(btn("SDC_DATA_DASH"));
        until(() -> frame("ALL SDC DATA VIEW").getTitle().endsWith("Vers: 2"));
        assertEquals(ofVersions("VSDC 6.5.0 INTARE", "VSDC 7.5.2 ZEBRA"), ((DATA) frame("ALL SDC DATA VIEW")).sdc_count);
        closeDashboards();
    }

    @Test
    public void recentRehustleListsTheSdcsOfTheLastHours() throws Exception {
        // The button's text lists the recent SDCs even before it is clicked.
        assertTrue(((JButton) field(view, "RECENT_REHUSTLE")).getText().contains("SDC010000001"));
        answer("HOURS", "2");
        click((AbstractButton) field(view, "RECENT_REHUSTLE"));
        // Over 2 hours the table has 5 rows: a heading and four SDCs.
        assertEquals(5, table("RECENT REHUSTLE PERFORMED IN 2 HOURS").getRowCount());
    }
}
