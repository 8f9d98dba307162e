/*
 * Drives the MainVerification window end to end: each test queues replies for the dialogs its next
 * action raises, feeds text to the scan area as a scanner would, then waits for the invoice map,
 * the table or a shown message. Swing work runs on the event thread through onEdt, except the
 * Enter key of scan, which is queued with invokeLater. start writes today's scan file and builds
 * one window for the whole class; hand empties the window's lists before each test, while the file
 * on disk keeps every line written by earlier tests.
 */
package verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.Stands.answer;
import static support.Stands.field;
import static support.Stands.onEdt;
import static support.Stands.saw;
import static support.Stands.until;

import Dalviria.KimInterface;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Stands;

/** Each job of the eVAT Verifier, against the cloud stand-in and the receipts of its data. */
public class VerifierJobsTest {

    /**
     * A plain QR is this prefix, the signature, then TOTAL and TIN parameters.
     */
    static final String QR = "https://verify.example/verification/searchBySignature.jsp?SIGNATURE=";
    /**
     * Today's date names the scan file and opens each line written to it.
     */
    static String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    static File file = new File("scanned/" + today + ".txt");
    static MainVerification main;
    /**
     * Kept apart because hand clears invoiceList before every test, which would drop the replayed
     * scan.
     */
    static Invoice replayed;

    @BeforeClass
    public static void start() throws Exception {
        Stands.cloud();
        // Set before the window is built, because its constructor already looks up the location.
        System.setProperty("geolocation.url", "http://127.0.0.1:18085/GEOLOCATE");
        file.getParentFile().mkdirs();
        // One line in the day-file form time;#;count;#;QR, which the constructor replays on start.
        Files.write(file.toPath(), ("\n" + today + " 08:00:00;#;1;#;" + QR + "QWER5678TYUI9012&TOTAL=250.5&TIN=C000316697X\n").getBytes());
        main = onEdt(() -> new MainVerification());
        // Read right after construction, before any test clears the list.
        replayed = main.invoiceList.get("QWER5678TYUI9012");
        onEdt(() -> {
            main.setVisible(true);
            return null;
        });
    }

    @Before
    public void hand() {
        // A short pause lets dialogs and events of the previous test settle before the reset.
        Stands.sleep(300);
        Stands.clear();
        onEdt(() -> {
            // Both lists and the table are emptied so every test starts with no scans.
            main.invoiceList.clear();
            main.duplicatesList.clear();
            main.populateListOfScanned(new java.util.LinkedList<>());
            return null;
        });
    }

    /** Types the text into the scan area and presses Enter, as the scanner does. */
    static void scan(String text) throws Exception {
        JTextArea area = field(main, "jTextArea1");
        onEdt(() -> {
            area.append(text);
            return null;
        });
        // Queued instead of run through onEdt, since the handler can open modal dialogs and the
        // test thread must stay free to go on and wait for results.
        SwingUtilities.invokeLater(() -> area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n')));
    }

    /** Scans the plain QR of the signature, confirms it and waits for its row. */
    static void scanConfirmed(String signature, String total, String tin) throws Exception {
        // Option 0 for the confirm dialog of a plain scan.
        answer(0);
        scan(QR + signature + "&TOTAL=" + total + "&TIN=" + tin);
        until(() -> main.invoiceList.containsKey(signature));
    }

    /**
     * Scans the encrypted QR of LKJH0987GFDS6543, 99.99 at 08:15 today, confirms the amount dialog
     * as shown, and answers the time prompt with time.
     */
    static void scanEncrypted(int items, double vat, Object time) throws Exception {
        // ITEM_NUMBER, TVA and SDC_TIME appear only in this form and end up in itemCount, vat and
        // invoiceTime.
        String payload = "SIGNATURE=LKJH0987GFDS6543&TOTAL=99.99&ITEM_NUMBER=" + items + "&SDC_TIME=" + today + " 08:15:00&TVA=" + vat + "&TIN=C000316697X";
        // Option 0 confirms the amount dialog, then time handles the time prompt.
        answer(0, time);
        // The payload goes through KimInterface.GuhishaAmagambo2 with two fixed arguments and is
        // sent as the DATA parameter.
        scan("https://verify.example/qr?DATA=" + KimInterface.GuhishaAmagambo2(payload, "CIPHER_KEY_HERE_", "CIPHER_IV_HERE__"));
        until(() -> main.invoiceList.containsKey("LKJH0987GFDS6543"));
    }

    /**
     * A dialog reply that types the amount into the pane's text field and closes it with OK.
     */
    static Consumer<JOptionPane> amount(String amount) {
        return pane -> {
            Stands.find(pane, JTextField.class).setText(amount);
            pane.setValue(JOptionPane.OK_OPTION);
        };
    }

    static String status(String signature) throws Exception {
        JTable table = field(main, "jTable2");
        // Column 10 of the scan table holds the verification status.
        return onEdt(() -> (String) table.getValueAt(Stands.row(table, signature), 10));
    }

    @Test
    public void startFindsTheLocationAndReplaysTodaysScans() {
        // The latitude comes from the location looked up when the window was built.
        assertEquals("5.6037", main.myLocation.getLat());
        // 250.5 is the TOTAL of the line written in start.
        assertEquals(250.5, replayed.amount, 0.001);
        assertEquals(5.6037, replayed.latitude, 0.0001);
    }

    @Test
    public void scansOfEachFormVerifiedAndOneTamperedFake() throws Exception {
        answer(amount("1500.0"));
        scan(QR + "ABCD1234EFGH5678&TOTAL=1500.0&TIN=C000316697X");
        until(() -> main.invoiceList.containsKey("ABCD1234EFGH5678"));
        // both prompts keep the receipt's own time
        scanEncrypted(3, 15.25, (Consumer<JOptionPane>) pane -> Stands.button(pane, "OK").doClick());
        Invoice encrypted = main.invoiceList.get("LKJH0987GFDS6543");
        // The encrypted form is recorded as QR version 3.
        assertEquals(3, encrypted.qrCodeVersion);
        assertEquals(3, encrypted.itemCount);
        assertEquals(15.25, encrypted.vat, 0.001);
        assertEquals(today + " 08:15:00", encrypted.invoiceTime);
        // A typed signature prompts for amount, then TIN, then a confirm, answered in that order.
        answer("9999", "C000316697X", 0);
        scan("ZXCV-3456-BNMA-7890");
        // Dashes are removed, so ZXCV-3456-BNMA-7890 is stored as ZXCV3456BNMA7890.
        until(() -> main.invoiceList.containsKey("ZXCV3456BNMA7890"));
        // the day's file keeps the typed receipt as a line the next start replays
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains(";#;" + QR + "ZXCV3456BNMA7890&TOTAL=9999.0&TIN=C000316697X"));
        answer(amount("10"));
        scan(QR + "UNKN0000WNSG0000&TOTAL=10.0&TIN=C000316697X");
        until(() -> main.invoiceList.containsKey("UNKN0000WNSG0000"));
        // OK closes the message shown after sending.
        answer("OK");
        Stands.click((AbstractButton) field(main, "jButton1"));
        saw("Scanned Receipts sent to verification");
        // After one send the two known receipts are VERIFIED, the tampered typed one is FAKE and
        // the unknown one stays PENDING.
        assertEquals("VERIFIED", status("ABCD1234EFGH5678"));
        assertEquals("VERIFIED", status("LKJH0987GFDS6543"));
        assertEquals("FAKE", status("ZXCV3456BNMA7890"));
        assertEquals("PENDING", status("UNKN0000WNSG0000"));
        // One send counts once in globalCount.
        assertEquals(1, main.invoiceList.get("ABCD1234EFGH5678").globalCount);
    }

    @Test
    public void verifySendsEachPendingReceiptOnceInBatchesOfAHundred() throws Exception {
        onEdt(() -> {
            // 101 pending receipts, one more than a batch; each signature is BTCH plus twelve
            // digits, 16 characters.
            for (int i = 0; i < 101; i++) {
                String signature = String.format("BTCH%012d", i);
                main.invoiceList.put(signature, new Invoice(1997, signature, "C000316697X", 1, today + " 09:00:00", 1, "U", 1, 1, 0, 0, ""));
            }
            return null;
        });
        answer("OK");
        Stands.click((AbstractButton) field(main, "jButton1"));
        // The message counts all 101 although they go out as a batch of 100 and a batch of 1.
        saw("101 Scanned Receipts sent to verification");
        for (Invoice invoice : main.invoiceList.values()) {
            // A globalCount of 1 on each shows that no receipt was sent twice or left out across
            // the batch boundary.
            assertEquals(invoice.signature, 1, invoice.globalCount);
        }
    }

    @Test
    public void aBadAmountOrTinIsRefused() throws Exception {
        // Replies for the typed-signature prompts: amount, TIN, then an OK for each of the two
        // messages.
        answer("abc", "C000316697X", "OK", "OK");
        scan("ZXCV3456BNMA7890");
        // A non-numeric amount is refused, and the scan is then reported as matching no receipt.
        saw("INVALID AMOUNT:abc");
        saw("Scanned data(ZXCV3456BNMA7890) doesn't correspond");
        // Waits until every queued reply is used before queuing the next set.
        until(Stands::answered);
        Stands.sleep(300);
        answer("5", "123", "OK", "OK");
        scan("ZXCV3456BNMA7890");
        // A TIN that fails the check is refused as well.
        saw("INVALID TAXPAYER TIN:123");
        answer("OK");
        scan("NOT A RECEIPT");
        // Text that is neither a signature nor a QR is rejected.
        saw("doesn't correspond to any receipt");
        // an amount edited away from the receipt's asks first
        answer(amount("1600"), 0);
        scan(QR + "ABCD1234EFGH5678&TOTAL=1500.0&TIN=C000316697X");
        saw("Confirm amount value, mismatch. Click yes to continue");
        until(() -> main.invoiceList.containsKey("ABCD1234EFGH5678"));
        // The edited amount, not the QR total, is stored.
        assertEquals(1600.0, main.invoiceList.get("ABCD1234EFGH5678").amount, 0.001);
    }

    @Test
    public void aDuplicateScanIsKeptOnceConfirmed() throws Exception {
        scanConfirmed("QWER5678TYUI9012", "250.5", "C000316697X");
        // Both dialogs of the repeat scan are answered with option 0.
        answer(0, 0);
        scan(QR + "QWER5678TYUI9012&TOTAL=250.5&TIN=C000316697X");
        saw("QWER5678TYUI9012 signature already exists");
        // Accepting keeps the repeat in duplicatesList and raises localCount of the first entry to
        // 2.
        until(() -> main.duplicatesList.size() > 0);
        assertEquals(2, main.invoiceList.get("QWER5678TYUI9012").localCount);
    }

    @Test
    public void saveWritesTheDayAndLoadFileBringsItBack() throws Exception {
        scanConfirmed("ABCD1234EFGH5678", "1500.0", "C000316697X");
        // The save message counts both lists, so duplicates are included.
        int scans = main.invoiceList.size() + main.duplicatesList.size();
        answer("OK");
        Stands.click((AbstractButton) field(main, "jButton3"));
        saw(scans + " scanned receipts were saved sucessfully");
        // Saving empties the list once it is written.
        until(() -> main.invoiceList.isEmpty());
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains(";#;" + QR + "ABCD1234EFGH5678&TOTAL=1500.0&TIN=C000316697X"));
        // Load asks for a day, answered with today, then an OK.
        answer(today, "OK");
        Stands.click((AbstractButton) field(main, "jButton2"));
        until(() -> main.invoiceList.containsKey("ABCD1234EFGH5678"));
        assertEquals(1500.0, main.invoiceList.get("ABCD1234EFGH5678").amount, 0.001);
    }

    @Test
    public void closingSavesAndAsksBeforeExiting() throws Exception {
        scanConfirmed("LKJH0987GFDS6543", "99.99", "C000316697X");
        // OK for the save message, then option 1 declines the exit question.
        answer("OK", 1);
        SwingUtilities.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
        saw("scanned receipts were saved sucessfully");
        saw("EXIT ACME eVAT VERIFIER");
        // Declining keeps the window open, though the save has already emptied the list.
        assertTrue(main.isShowing());
        assertTrue(main.invoiceList.isEmpty());
    }

    @Test
    public void doubleClickOnARowShowsItsFields() throws Exception {
        scanConfirmed("QWER5678TYUI9012", "250.5", "C000316697X");
        // a cancelled time prompt keeps the receipt's time
        scanEncrypted(7, 1966.27, JOptionPane.CANCEL_OPTION);
        // The five fields are time, signature, amount, item count and VAT; the cancelled prompt
        // left the receipt's own time.
        assertEquals(today + " 08:15:00|LKJH0987GFDS6543|99.99|7|1966.27", doubleClick("LKJH0987GFDS6543"));
        // A plain QR carries no time, so the first field is empty.
        assertTrue(doubleClick("QWER5678TYUI9012").startsWith("|QWER5678TYUI9012|250.5|"));
    }

    /** Double-clicks the row of the signature and reads the five detail fields. */
    static String doubleClick(String signature) throws Exception {
        JTable table = field(main, "jTable2");
        return onEdt(() -> {
            int row = Stands.row(table, signature);
            table.setRowSelectionInterval(row, row);
            // A press with click count 2, 5 pixels into the row, reaches the table as a double
            // click on that row.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, table.getCellRect(row, 0, true).y + 5, 2, false));
            java.util.List<String> fields = new java.util.ArrayList<>();
            // The detail fields are jTextField2 through jTextField6.
            for (int i = 2; i <= 6; i++) {
                fields.add(((JTextField) field(main, "jTextField" + i)).getText());
            }
            return String.join("|", fields);
        });
    }

    @Test
    public void loginGivesTheAccountWhoseNameTheScansCarry() throws Exception {
        LoginForm form = onEdt(() -> new LoginForm());
        onEdt(() -> {
            form.ID.setText("verifier1");
            // A wrong password first, so the form must refuse and leave account unset.
            form.PWD.setText("wrong");
            return null;
        });
        answer("OK");
        Stands.click(form.login);
        saw("INVALID CREDENTIAL");
        assertNull(LoginForm.account);
        onEdt(() -> {
            form.PWD.setText("verify123");
            return null;
        });
        Stands.click(form.login);
        // On success the static account is set and the form opens its own main window.
        until(() -> LoginForm.account != null && form.main.isShowing());
        assertEquals("GRACE ADJEI", LoginForm.account.NAMES);
        main.invoiceList.clear();
        scanConfirmed("ZXCV3456BNMA7890", "8200.0", "P0012345678");
        // Scans made after login carry the account's NAMES as user.
        assertEquals("GRACE ADJEI", main.invoiceList.get("ZXCV3456BNMA7890").user);
        // account is static, so it is cleared and the window closed to keep later tests out of a
        // logged-in state.
        LoginForm.account = null;
        form.main.dispose();
    }

    @Test
    public void signaturesAreCleanedToSixteenCharacters() {
        Invoice typed = new Invoice(1997, " ABCD-1234_EFGH 5678 ", "C000316697X", 1, "", 1, "", 1, 1, 0, 0, "");
        // Spaces, dashes and underscores are dropped: the 21-character input becomes the
        // 16-character signature.
        assertEquals("ABCD1234EFGH5678", main.cleanAndVerifierSignature(typed).signature);
        // Eight characters once cleaned are too few, so null is returned.
        assertNull(main.cleanAndVerifierSignature(new Invoice(1997, "ABCD-1234", "C000316697X", 1, "", 1, "", 1, 1, 0, 0, "")));
    }

    @Test
    public void onlyPendingScansAreSentNewOrRecheck() {
        java.util.LinkedList<Invoice> scans = new java.util.LinkedList<>();
        scans.add(new Invoice(1997, "ABCD1234EFGH5678", "C000316697X", 1500, "", 1, "U", 1, 1, 0, 0, ""));
        scans.add(new Invoice(0, "LKJH0987GFDS6543", "C000316697X", 99.99, "", 1, "U", 1, 1, 0, 0, ""));
        scans.add(new Invoice(1997, "QWER5678TYUI9012", "C000316697X", 250.5, "", 2, "U", 1, 1, 0, 0, ""));
        String xml = main.getVerificationXML(scans);
        // Of the three scans only two give a VERIFICATION element, one marked NEW and one RECHECK.
        assertEquals(2, xml.split("</VERIFICATION>").length - 1);
        // Each element carries SIGNATURE, TIN and TOTAL in that order, with the total written as a
        // double.
        assertTrue(xml.contains("<SIGNATURE>ABCD1234EFGH5678</SIGNATURE><TIN>C000316697X</TIN><TOTAL>1500.0</TOTAL>"));
        assertTrue(xml.contains("<TYPE>NEW</TYPE>"));
        assertTrue(xml.contains("<TYPE>RECHECK</TYPE>"));
        // No scans gives a request with an empty header and nothing else.
        assertEquals("<request><header></header></request>", main.getVerificationXML(new java.util.LinkedList<>()));
    }

    @Test
    public void hoursBetweenTheReceiptAndItsScan() {
        // Two hours, fifty-nine minutes and fifty-nine seconds count as 2: partial hours are
        // dropped.
        assertEquals(2, main.getTimeDiffInHoursFromNow("2026-12-17 10:00:00", "2026-12-17 12:59:59"));
        // A null or unparseable receipt time gives 0.
        assertEquals(0, main.getTimeDiffInHoursFromNow(null, "2026-12-17 12:59:59"));
        assertEquals(0, main.getTimeDiffInHoursFromNow("soon", "2026-12-17 12:59:59"));
    }
}
