/*
 * Reads receipt QR data typed into a Swing text area, turns each entry into an Invoice and keeps
 * it in invoiceList keyed by signature. Each accepted scan is appended to a per-day text file
 * under "scanned", and all entries are shown in a colored table with verified, pending and fake
 * counts. Each Enter keystroke sends the text after logsPreviousLength through treatScanned, which
 * decodes plain, encrypted or typed-signature receipts, asks the user to confirm amount and time,
 * handles repeated signatures and refreshes the table. The constructor replays today's file and
 * Load File replays a chosen day; both pass stored lines back through treatScanned with file
 * writing turned off. Verify sends pending entries in batches of 100 and copies each returned
 * status onto the matching entry. Save and window closing write the in-memory entries back to
 * their day files and empty the list.
 */
package verification;

import HTTP_URL.Igicu;

import NYABINGI.pushNyabingi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

public class MainVerification extends JFrame {

    /**
     * Passed as the last Invoice constructor argument for plain-QR and typed-signature receipts;
     * encrypted receipts and invoices rebuilt from a table click get an empty string there
     * instead.
     */
    private static String mode = "PRODUCTION";
    String typedChars;

    private double latitude;
    private double longitude;

    /**
     * Index into jTextArea1's text where the next unprocessed scan begins. It moves to the end of
     * the text after every handled scan, recognised or not, so the substring taken on Enter holds
     * only the newest scan.
     */
    int logsPreviousLength;
    /**
     * Names the per-day file, so every scan is stored in scanned/<yyyy-MM-dd>.txt. Load File asks
     * for a day in this same form.
     */
    SimpleDateFormat DailyFileNameFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Format for scannedTime, invoiceTime and the first field of each stored line. Every parse in
     * this class expects exactly this shape, so changing it would make older day files fail to
     * parse on replay and in saveAll.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static String urutambi;

    /**
     * Stays null when the lookup in the constructor throws; new invoices then fall back to the
     * fixed coordinates written in treatScanned and getInvoiceFromPlainQr.
     */
    Location myLocation;
    /**
     * Recounted over the whole of invoiceList by refreshStatistic, shown in the three count labels
     * and read again by the Verify summary dialog.
     */
    int verified, pending, fake;
    /**
     * Holds the earlier copy each time the user confirms a repeated signature, because the map
     * keeps only the newest copy. saveAll writes these entries after the map's entries and then
     * replaces the list.
     */
    LinkedList<Invoice> duplicatesList = new LinkedList<>();

    /**
     * One entry per cleaned signature; a second scan of the same signature replaces the value only
     * after the user confirms it. The table is rebuilt from values(), so rows follow HashMap
     * iteration order, not scan order.
     */
    HashMap<String, Invoice> invoiceList = new HashMap<>();

    /**
     * Creates new form MainVerification
     */
    public MainVerification() {

        // The steps run in a fixed order: location lookup, day folder and file, components, key
        // listener, then replay of today's file. The replay needs jTextArea1 and jTable2 to exist.
        // Because one try wraps everything, an exception in any step skips the rest of the steps
        // and is only logged.
        try {
            System.out.println("Starting ...");
            setTitle("eVAT Verifier");
            Image image = Toolkit.getDefaultToolkit().getImage("angry_logo.png");
            setIconImage(image);

            try {
                // A failed lookup is logged and reported in a dialog but does not stop startup;
                // myLocation then stays null.
                myLocation = Location.testWeb("https://www.googleapis.com/geolocation/v1/geolocate?key=YOUR_API_KEY", "");
            } catch (Exception ex) {
                Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, "Failed to get scan location. " + ex);
            }

            // Creating the folder and today's file first means the startup read and later appends
            // find a file.
            DataExtraction.createFolderIfNotExists("scanned");
            DataExtraction.createFileIfNotExist("scanned/" + DailyFileNameFormat.format(new Date()) + ".txt");

            initComponents();
            // Only keyTyped does work; on Enter it hands the new text to treatScanned as a live
            // scan (isAscan true) that must be written to today's file (isReadFile false).
            this.jTextArea1.addKeyListener(new KeyAdapter() {
                public void actionPerformed(ActionEvent ae) {

                }

                @Override
                public void keyTyped(KeyEvent e) {

                    char ck = e.getKeyChar();
                    String cc = ck + "";

                    // If the user deleted text, the stored index could pass the text's end and the
                    // substring below would throw, so the index is pulled back to the current
                    // length.
                    if (jTextArea1.getText().length() < logsPreviousLength) {
                        logsPreviousLength = jTextArea1.getText().length();
                    }
                    // A one-character String's hashCode equals that character's code, so this
                    // matches '\n', which is the key char Swing reports for Enter. Consuming it
                    // keeps the newline out of the area, so consecutive scans sit on one line and
                    // only logsPreviousLength separates them.
                    if (cc.hashCode() == 10) {
                        e.consume();
                        System.out.println(cc.hashCode() + " hashcode:  is consumed " + e.isConsumed());
                        // Everything typed since the last handled scan, e.g. a full QR payload
                        // that arrived as keystrokes followed by Enter.
                        String newLine = jTextArea1.getText().substring(logsPreviousLength);
                        String dateOfFile = DailyFileNameFormat.format(new Date());
                        treatScanned(newLine, true, dateOfFile, false);
                    } else {
                        typedChars = typedChars + ck;
                    }

                }

                @Override
                public void keyPressed(KeyEvent e) {

                }

                @Override
                public void keyReleased(KeyEvent e) {

                }
            });

            String today = DailyFileNameFormat.format(new Date());
            // Replays today's stored lines with isAscan false, so no confirm dialog opens, and
            // isReadFile true, so nothing is appended again.
            LinkedList<String> readText = getScannedFromTextFile("scanned", DailyFileNameFormat.format(new Date()));
            int i = 0;
            for (String line : readText) {
                i++;
                System.out.println(i + " of " + readText.size() + "   =>" + line);
                if (line != null && !line.equals("")) {
                    // Only lines longer than 80 characters are replayed at startup, so blank and
                    // short lines are skipped here, while Load File passes every line to
                    // treatScanned.
                    if (line.length() > 80) {
                        treatScanned(line, false, today, true);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Shows a password box and returns what was typed whichever button was pressed; Cancel or
     * closing the dialog still returns the field's content, which is empty if nothing was typed.
     */
    public String dialogPop() {

        Box box = Box.createHorizontalBox();
        JLabel j1 = new JLabel("Password: ");
        box.add(j1);
        JPasswordField jpf = new JPasswordField(24);

        box.add(jpf);
        JOptionPane.showConfirmDialog(null, box, "Enter your password", JOptionPane.OK_CANCEL_OPTION);

        char[] input = jpf.getPassword();

        // convert char[] to string
        String password = String.valueOf(input);
        return password;
    }

    /**
     * Turns one entry into an Invoice and files it. receipt is either raw scanned text or a stored
     * line "time;#;status;#;content". isAscan opens the amount confirmation dialog. isReadFile
     * stops the line being appended to dateOfFIle again. The outcome is a new or replaced map
     * entry with a refreshed table, or a message when nothing could be decoded.
     */
    void treatScanned(String receipt, boolean isAscan, String dateOfFIle, boolean isReadFile) {
        System.out.println("LINE:" + receipt);
        int status = 1;
        String scannedTime;
        String newLine;
        // Stored lines carry their own scan time and status. For example "T;#;2;#;Q" gives
        // scannedTime T, status 2 and content Q. A two-field line "T;#;Q" keeps status 1, and a
        // non-integer status also becomes 1.
        if (receipt.contains(";#;")) {
            String[] sp = receipt.split(";#;");
            scannedTime = sp[0];
            if (sp.length >= 3) {
                status = isInteger(sp[1]) ? getInt(sp[1]) : 1;
                newLine = sp[2];
            } else {
                newLine = sp[1];
            }
        } else {
            // Raw scan text: it is stamped with the current time and starts as pending (status 1).
            newLine = receipt;
            scannedTime = sdf.format(new Date());
            status = 1;

        }

        newLine = newLine.trim();

        Invoice detected;

        System.out.println("Line lenght: " + newLine);

        // The decoder is chosen by content: "SIGNATURE=" is a plain QR, "DATA=" an encrypted QR,
        // and a bare 16-character signature, or a 19-character one with dashes such as
        // "ABCD-EFGH-IJKL-MNOP", is a typed signature. Anything else becomes null and gets the
        // "doesn't correspond" message.
        if (newLine.contains("SIGNATURE=")) {
            detected = getInvoiceFromPlainQr(newLine);
        } else if (newLine.contains("DATA=")) {
            detected = decipherScanned(newLine);
        } else if (newLine.length() == 16 || (newLine.length() == 19 && newLine.contains("-"))) {
            String signature = newLine.replaceAll("-", "");
            // Cancelling either prompt returns null. A null amount fails isDouble, because
            // Double.parseDouble throws and isDouble catches it, and a null TIN fails the length
            // test, so the scan is rejected with a message.
            String amountS = JOptionPane.showInputDialog("Enter receipt amount: ");
            String tin = JOptionPane.showInputDialog("Enter receipt tin: ", "C000316697X");
            if (isDouble(amountS)) {
                double amount = getDouble(amountS);
                // The TIN is accepted only with 11 or 15 characters; any other length rejects the
                // typed receipt.
                if (tin != null && (tin.length() == 11 || tin.length() == 15)) {
                    // A missing location gives 0 here, and a 0 is then replaced by the fixed
                    // fallback coordinates in the constructor call.
                    latitude = this.myLocation != null ? getDouble(this.myLocation.getLat()) : 0;
                    longitude = this.myLocation != null ? getDouble(this.myLocation.getLon()) : 0;
                    detected = new Invoice(1997, signature, tin, amount, sdf.format(new Date()), 1, LoginForm.account != null ? LoginForm.account.NAMES : "IN SHOP GRA SCAN",
                            1, 1, latitude != 0 ? latitude : 5.68444053, longitude != 0
                                    ? longitude : -0.02437843, mode);
                    // the day's file keeps it as a plain QR, with its amount and TIN, for the replay
                    newLine = detected.qrCode();
                } else {
                    JOptionPane.showMessageDialog(null, "INVALID TAXPAYER TIN:" + tin);
                    detected = null;
                }
            } else {
                JOptionPane.showMessageDialog(null, "INVALID AMOUNT:" + amountS);
                detected = null;
            }

        } else {
            detected = null;

        }

        if (detected != null) {
            // Plain and typed receipts come marked 1997, an encrypted one 0. getVerificationXML
            // sends entries with id 1997 as NEW rather than RECHECK.
            detected.scannedTime = scannedTime;
            detected.status = status;
            // The decoded amount is kept before the confirm dialog may change detected.amount. The
            // two are compared below with a tolerance of 0.05 either way: 100.00 decoded and
            // 100.04 confirmed match, while 100.10 asks the mismatch question.
            double amount = detected.amount;
            // Replayed lines skip this dialog, so their amount reaches the comparison unchanged.
            if (isAscan) {
                detected = buildConfirmAmountDialogCustomized(detected);

            }

            String time = "";
            // The time is confirmed a second time whenever the invoice has one. Cancel keeps the
            // current value, and an unparsable entry shows a message and also leaves invoiceTime
            // as it was.
            if (detected.invoiceTime != null) {
                time = JOptionPane.showInputDialog(null, "Confirm receipt time ", detected.invoiceTime);
                if (time == null) {
                    time = detected.invoiceTime;
                }
                try {
                    // SimpleDateFormat is lenient by default and parse(String) may ignore trailing
                    // text, so out-of-range fields roll over (a month of 13 moves into the next
                    // year). Only text that does not start in the pattern's shape is rejected.
                    sdf.parse(time);
                    detected.invoiceTime = time;
                } catch (ParseException ex) {
                    Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, "Invalid time provided:"+time);
                }

            }

            System.out.println("SSSSSSSS my invoice"+detected.getVerificationXML(isReadFile ? "NEW" : "RESEND"));
            System.out.println(".............Value:"+((amount - detected.amount <= 0.05 && amount - detected.amount >= 0.0)
                    || (detected.amount - amount <= 0.05 && detected.amount - amount >= 0.0)));
            // Both halves together mean the absolute difference between decoded and confirmed
            // amount is at most 0.05.
            if ((amount - detected.amount <= 0.05 && amount - detected.amount >= 0.0)
                    || (detected.amount - amount <= 0.05 && detected.amount - amount >= 0.0)) {
                this.jTextField3.setText(detected.signature);
                this.jTextField4.setText("" + amount);
                // Encrypted receipts carry time, item count and VAT, so those fields are filled
                // and the entry becomes QR version 3. The renderer colors version 3 rows by hours
                // between SDC time and scan time. Plain and typed receipts leave those fields
                // disabled and become version 1.
                if (detected.id != 1997) {
                    this.jTextField2.setEnabled(true);
                    this.jTextField5.setEnabled(true);
                    this.jTextField6.setEnabled(true);
                    this.jTextField2.setText(detected.invoiceTime);
                    this.jTextField5.setText("" + detected.itemCount);
                    this.jTextField6.setText("" + detected.vat);
                    detected.qrCodeVersion = 3;
                } else {
                    this.jTextField2.setEnabled(false);
                    this.jTextField5.setEnabled(false);
                    this.jTextField6.setEnabled(false);
                    detected.qrCodeVersion = 1;
                }
                // A repeated signature is offered for confirmation only on a live scan. During
                // replay, or without isAscan, the repeat is dropped with a stderr message, so a
                // confirmed duplicate that saveAll wrote to a day file is not restored by Load
                // File.
                Invoice existing = invoiceList.get(detected.signature);
                if (existing != null) {
                    if (isAscan && !isReadFile) {
                        int n = JOptionPane.showConfirmDialog(null, detected.signature + " signature already exists, consider checking more content of it, click yes to confirm a duplication or no to discard an unintentianal consecutive double scanning", "ATTENTION", JOptionPane.YES_NO_OPTION);
                        if (n == 0) {
                            detected.localCount += 1;
                            // The new copy replaces the map entry and the first one is kept in
                            // duplicatesList, so saveAll writes both copies.
                            invoiceList.put(detected.signature, detected);

                            if (!isReadFile) {
                                DataExtraction.writeTxtToFile("\n" + sdf.format(new Date()) + ";#;"
                                        + detected.status + ";#;" + newLine, "scanned", dateOfFIle, true);
                            }

                            // Moving the mark to the end of the text makes the next Enter see only
                            // characters typed after this scan.
                            this.logsPreviousLength = this.jTextArea1.getText().length();

                            LinkedList<Invoice> list = new LinkedList<>();
                            list.addAll(invoiceList.values());
                            populateListOfScanned(list);

                            duplicatesList.add(existing);
                        }

                    } else {
                        System.err.println("Double scanning unintentionally cancelled");
                    }
                } else {

                    // First scan of this signature. The appended line is "now;#;status;#;content".
                    // For a typed signature the content is the plain QR built above, so replay
                    // decodes it without asking for amount and TIN again.
                    invoiceList.put(detected.signature, detected);

                    if (!isReadFile) {
                        DataExtraction.writeTxtToFile("\n" + sdf.format(new Date()) + ";#;" + detected.status + ";#;" + newLine,
                                "scanned", dateOfFIle, true);
                    }

                    this.logsPreviousLength = this.jTextArea1.getText().length();

                    LinkedList<Invoice> list = new LinkedList<>();
                    list.addAll(invoiceList.values());
                    populateListOfScanned(list);

                }
                this.typedChars = "";
            } else {
                // Reached when the confirmed amount differs from the decoded one by more than
                // 0.05, for example 100 decoded and 120 confirmed. Yes accepts the entry with the
                // confirmed amount, and the repeated-signature handling below mirrors the matching
                // branch.
                int choice = JOptionPane.showConfirmDialog(null, "Confirm amount value, mismatch. Click yes to continue", "Confirm", JOptionPane.YES_NO_OPTION);
                if (choice == 0) {

                    if (detected.id != 1997) {
                        this.jTextField2.setEnabled(true);
                        this.jTextField5.setEnabled(true);
                        this.jTextField6.setEnabled(true);
                        this.jTextField2.setText(detected.invoiceTime);
                        this.jTextField5.setText("" + detected.itemCount);
                        this.jTextField6.setText("" + detected.vat);
                        detected.qrCodeVersion = 3;
                    } else {
                        this.jTextField2.setEnabled(false);
                        this.jTextField5.setEnabled(false);
                        this.jTextField6.setEnabled(false);
                        // In this branch a plain or typed receipt gets the current time as its
                        // invoiceTime.
                        detected.invoiceTime = sdf.format(new Date());
                        detected.qrCodeVersion = 1;
                    }
                    Invoice existing = invoiceList.get(detected.signature);
                    if (existing != null) {

                        // Unlike the matching branch, this question appears without checking
                        // isAscan or isReadFile.
                        int n = JOptionPane.showConfirmDialog(null, "This signature ALready exists, consider checking more content of it, click yes to confirm a duplication or no to discard an unintentianal consecutive double scanning", "ATTENTION", JOptionPane.YES_NO_OPTION);
                        if (n == 0) {

                            detected.localCount += 1;
                            invoiceList.put(detected.signature, detected);

                            if (!isReadFile) {
                                DataExtraction.writeTxtToFile("\n" + sdf.format(new Date()) + ";#;"
                                        + detected.status + ";#;" + newLine, "scanned", dateOfFIle, true);
                            }

                            this.logsPreviousLength = this.jTextArea1.getText().length();

                            LinkedList<Invoice> list = new LinkedList<>();
                            list.addAll(invoiceList.values());
                            populateListOfScanned(list);

                            duplicatesList.add(existing);
                        } else {

                            System.err.println("Double scanning unintentionally cancelled");
                        }

                    } else {

                        invoiceList.put(detected.signature, detected);

                        if (!isReadFile) {
                            DataExtraction.writeTxtToFile("\n" + sdf.format(new Date()) + ";#;" + detected.status + ";#;" + newLine,
                                    "scanned", dateOfFIle, true);
                        }

                        this.logsPreviousLength = this.jTextArea1.getText().length();

                        LinkedList<Invoice> list = new LinkedList<>();
                        list.addAll(invoiceList.values());
                        populateListOfScanned(list);

                    }

                } else {
                    // No restarts the whole pipeline on the same raw text, so every dialog opens
                    // again; each further No adds one more nested call.
                    if (isAscan) {
                        treatScanned(receipt, isAscan, dateOfFIle, isReadFile);

                    } else {
                        System.err.println("Listners not found ..., can't re trigger event to re enter amount");
                    }
                }

            }
        } else {
            // Covers every decoder returning null: a plain QR without "?" or with fewer than three
            // "&" parts, an encrypted payload with fewer than six fields, a signature that is not
            // 16 characters after cleaning, or a rejected amount or TIN.
            JOptionPane.showMessageDialog(null, "Scanned data(" + newLine + ") doesn't correspond to any receipt, please rescan the QR code to detect");
            this.logsPreviousLength = this.jTextArea1.getText().length();
        }
    }

    /**
     * Replaces the table model with a fresh one from the given list, recounts the status labels,
     * then installs the row renderer and the double-click handler. Exceptions are only logged.
     */
    void populateListOfScanned(LinkedList<Invoice> list) {
        try {
            this.jTable2.setModel(buildTableModel(list));

            // Column 0 is the signature and column 1 the SDC time, matching the order built in
            // buildTableModel.
            this.jTable2.getColumnModel().getColumn(0).setPreferredWidth(160);
            this.jTable2.getColumnModel().getColumn(1).setPreferredWidth(180);

            refreshStatistic();

            // The renderer reads model columns by index: 10 status, 9 QR version, 1 SDC time and 8
            // scanned time. Any change to column order in buildTableModel has to be made here too,
            // and in the double-click handler.
            this.jTable2.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
                    String status = table.getModel().getValueAt(row, 10).toString();
                    int qrVersion = getInt(table.getModel().getValueAt(row, 9).toString());
                    // Precedence: VERIFIED is green and FAKE is red whatever their version.
                    // Pending version 3 rows are colored by the time gap, and all other rows get a
                    // pale background.
                    if (status.trim().equals("VERIFIED")) {
                        setBackground(isSelected ? table.getSelectionBackground() : new Color(40, 240, 40));
                        setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);

                    } else if (status.trim().equals("FAKE")) {
                        setBackground(isSelected ? table.getSelectionBackground() : new Color(240, 40, 40));
                        setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
                    } else if (qrVersion >= 3) {
                        String invoiceTime = table.getModel().getValueAt(row, 1).toString();
                        String scannedTime = table.getModel().getValueAt(row, 8).toString();

                        System.out.println("Invoice time: " + invoiceTime);
                        long hoursDiff = getTimeDiffInHoursFromNow(invoiceTime, scannedTime);
                        System.out.println("Diff in hours:" + hoursDiff);

                        // The gap is in whole hours: under 1, 1 to 3, 3 to 6, and 6 or more. For
                        // example, an SDC time of 10:00 scanned at 12:30 gives 2 and the orange
                        // bucket. Rows with a missing or unparsable time also give 0 and fall in
                        // the first bucket.
                        if (hoursDiff < 1) {
                            setBackground(isSelected ? table.getSelectionBackground() : new Color(80, 180, 80));
                            setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
                        } else if (hoursDiff >= 1 && hoursDiff < 3) {
                            setBackground(isSelected ? table.getSelectionBackground() : new Color(230, 120, 0));
                            setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
                        } else if (hoursDiff >= 3 && hoursDiff < 6) {
                            setBackground(isSelected ? table.getSelectionBackground() : new Color(255, 165, 0));
                            setForeground(table.getForeground());
                        } else {
                            setBackground(isSelected ? table.getSelectionBackground() : new Color(200, 180, 180));
                            setForeground(table.getForeground());
                        }

                    } else {
                        setBackground(isSelected ? table.getSelectionBackground() : new Color(240, 250, 240));
                        setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
                    }

                    return this;
                }
            });
            this.jTable2.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent mouseEvent) {

                    JTable table = (JTable) mouseEvent.getSource();
                    Point point = mouseEvent.getPoint();
                    int row = table.rowAtPoint(point);
                    // Only a double click with a selected row fills the detail fields from that
                    // row. Columns 0, 6, 2, 1, 4 and 3 are signature, TIN, amount, SDC time, item
                    // number and VAT; a plain QR's row has no SDC time.
                    if (mouseEvent.getClickCount() == 2 && table.getSelectedRow() != -1) {
                        TableModel model = jTable2.getModel();

                        // The Invoice here only carries the signature and the parsed amount into
                        // the text fields; the other values come straight from the model.
                        Invoice detected = new Invoice(0, model.getValueAt(row, 0).toString(),
                                model.getValueAt(row, 6).toString(), getDouble(model.getValueAt(row, 2).toString()),
                                String.valueOf(model.getValueAt(row, 1)), 1, LoginForm.account != null ? LoginForm.account.NAMES : "GRA IN SHOP SCAN",
                                1, 1, 5.550421468447153, -0.194892964992433, "");
                        jTextField2.setText(model.getValueAt(row, 1) == null ? "" : "" + model.getValueAt(row, 1));
                        jTextField3.setText(detected.signature);
                        jTextField4.setText("" + detected.amount);
                        jTextField5.setText("" + model.getValueAt(row, 4));
                        jTextField6.setText("" + model.getValueAt(row, 3));

                    }
                }
            });

        } catch (Exception ex) {
            Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);

        }
    }

    /**
     * Expects "prefix?SIGNATURE=s&TOTAL=a&TIN=t" with the parts in that order. For example
     * "X?SIGNATURE=AB12&TOTAL=12.5&TIN=T1" gives signature AB12, amount 12.5 and TIN T1. An
     * unparsable total becomes 0.0, and the signature is not passed through
     * cleanAndVerifierSignature.
     */
    Invoice getInvoiceFromPlainQr(String msg) {

        String[] sp = msg.split("&");

        // At least three "&" parts are needed because TOTAL and TIN are read by position from
        // parts 1 and 2.
        if (msg.contains("?") && msg.contains("SIGNATURE=") && sp.length > 2) {
            String signature = sp[0].split("\\?")[1].replace("SIGNATURE=", "");
            latitude = this.myLocation != null ? getDouble(this.myLocation.getLat()) : 0;
            longitude = this.myLocation != null ? getDouble(this.myLocation.getLon()) : 0;
            return new Invoice(1997, signature, sp[2].replace("TIN=", ""),
                    getDouble(sp[1].replace("TOTAL=", "")), sdf.format(new Date()), 1, LoginForm.account != null ? LoginForm.account.NAMES : "IN SHOP GRA SCAN",
                    1, 1, latitude != 0 ? latitude : 5.68444053, longitude != 0
                    ? longitude : -0.02437843, mode);

        }

        return null;

    }

    /**
     * Decrypts the text after "DATA=" and reads six "&" fields by position: 0 signature, 1 total,
     * 2 item number, 3 SDC time, 4 TVA, 5 TIN. The result is null when there are fewer than six
     * fields or the cleaned signature is not 16 characters.
     */
    Invoice decipherScanned(String qrCode) {
        Invoice scanned = null;
        System.out.println("Qr code content: " + qrCode);
        // Only the part between the first and second "?" is used.
        String ciphered = qrCode.split("\\?")[1].replace("DATA=", "");

        // The literal string "\\r\\n" is the four characters backslash, r, backslash, n, so a
        // trailing escaped line break is cut off here.
        ciphered = ciphered.endsWith("\\r\\n") ? ciphered.substring(0, ciphered.length() - 4) : ciphered;
        // As a regex "\\r\\n" matches a real carriage return followed by a line feed, so this
        // removes actual CR LF pairs anywhere in the text.
        ciphered = ciphered.replaceAll("\\r\\n", "");
        String deciphered = Igicu.GuhishuraAmagambo(ciphered, "CIPHER_KEY_HERE_", "CIPHER_IV_HERE__");
        System.out.println("Deciphered: " + deciphered);

        // Fewer than six fields leaves scanned null, which the caller reports as an unrecognised
        // scan.
        if (deciphered.contains("&") && deciphered.split("&").length > 5) {
            String[] dec = deciphered.split("&");
            String signature = dec[0].replace("SIGNATURE=", "").replace("DATA=", "");
            String amount = dec[1].replace("TOTAL=", "");
            String tin = dec[5].replace("TIN=", "");
            String vat = dec[4].replace("TVA=", "");
            String time = dec[3].replace("SDC_TIME=", "");
            String itemCount = dec[2].replace("ITEM_NUMBER=", "");
            // The coordinates come from the latitude and longitude fields as last set for a plain
            // or typed receipt. This method does not read myLocation, and its fallback constants
            // differ from the ones used there.
            scanned = new Invoice(0, signature, tin, getDouble(amount), sdf.format(new Date()), 1,
                    LoginForm.account != null ? LoginForm.account.NAMES : "GRA IN SHOP SCAN", 1, 1,
                    latitude != 0 ? latitude : 5.550421468447153, longitude != 0 ? longitude : -0.194892964992433, "");

            scanned.vat = getDouble(vat);
            scanned.invoiceTime = time;
            scanned.itemCount = getInt(itemCount);

            // Returns null when the cleaned signature is not 16 characters, which replaces the
            // whole decoded invoice.
            scanned = cleanAndVerifierSignature(scanned);

        }

        return scanned;

    }

    /**
     * Null or unparsable text gives 0.0 instead of an exception; Double.parseDouble ignores
     * surrounding whitespace and also accepts forms such as "1e3" or "NaN".
     */
    double getDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Accepts exactly what getDouble parses without falling back, so null and empty text give
     * false.
     */
    boolean isDouble(String s) {
        try {

            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null or unparsable text, or a value outside the int range, gives 0.
     */
    int getInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    boolean isInteger(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes dashes, underscores and spaces from the signature and keeps the invoice only if
     * exactly 16 characters remain. For example "ABCD-EFGH_IJKL MNOP" becomes "ABCDEFGHIJKLMNOP".
     * The given invoice itself is changed and returned, or null is returned.
     */
    Invoice cleanAndVerifierSignature(Invoice task) {
        String signature = task.signature;
        signature = signature.trim();

        if (signature.contains("-")) {
            signature = signature.replaceAll("-", "");
        }
        if (signature.contains("_")) {
            signature = signature.replaceAll("_", "");
        }
        if (signature.contains(" ")) {
            signature = signature.replaceAll(" ", "");
        }
        if (signature.length() != 16) {
            return null;
        }
        task.signature = signature;

        return task;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Field roles come from the layout rows: jTextField2 SDC time, jTextField3 signature,
        // jTextField4 amount, jTextField5 item number, jTextField6 VAT. jLabel7, jLabel9 and
        // jLabel11 show the verified, pending and fake counts written by refreshStatistic.
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jTextField2 = new JTextField();
        jTextField3 = new JTextField();
        jTextField4 = new JTextField();
        jTextField5 = new JTextField();
        jTextField6 = new JTextField();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane2 = new JScrollPane();
        jTable2 = new JTable();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jPanel4 = new JPanel();
        jLabel9 = new JLabel();
        jLabel8 = new JLabel();
        jPanel6 = new JPanel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setText("SDC TIME");

        jLabel2.setText("SIGNATURE");

        jLabel3.setText("RECEIPT AMOUNT");

        jLabel4.setText("RECEIPT ITEM NUMBER");

        jLabel5.setText("RECEIPT VAT");

        jTextField2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextField2ActionPerformed(evt);
            }
        });

        jTextField5.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jTextField5ActionPerformed(evt);
            }
        });

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        // A placeholder model that populateListOfScanned replaces on the first scan or replay.
        jTable2.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane2.setViewportView(jTable2);

        jPanel2.setBackground(new Color(204, 204, 255));

        jPanel3.setBackground(new Color(255, 153, 153));

        jLabel10.setBackground(new Color(255, 153, 153));
        jLabel10.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        jLabel10.setText("Fake");
        jLabel10.setOpaque(true);

        jLabel11.setBackground(new Color(255, 153, 153));
        jLabel11.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        jLabel11.setText("NA");
        jLabel11.setOpaque(true);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(55, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel3Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        jPanel4.setBackground(new Color(153, 153, 255));
        jPanel4.setForeground(new Color(51, 51, 51));

        jLabel9.setBackground(new Color(153, 153, 255));
        jLabel9.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        jLabel9.setForeground(new Color(51, 51, 51));
        jLabel9.setText("NA");
        jLabel9.setOpaque(true);

        jLabel8.setBackground(new Color(153, 153, 255));
        jLabel8.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        jLabel8.setForeground(new Color(51, 51, 51));
        jLabel8.setText("Pending");
        jLabel8.setOpaque(true);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 66, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(27, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanel6.setBackground(new Color(153, 255, 153));

        jLabel6.setBackground(new Color(153, 255, 153));
        jLabel6.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        jLabel6.setText("Verified");
        jLabel6.setOpaque(true);

        jLabel7.setBackground(new Color(153, 255, 153));
        jLabel7.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        jLabel7.setText("NA");
        jLabel7.setOpaque(true);

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel6Layout.createSequentialGroup()
                                .addContainerGap(38, Short.MAX_VALUE)
                                .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
        );
        jPanel6Layout.setVerticalGroup(
                jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 149, Short.MAX_VALUE)
                                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(137, 137, 137)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jPanel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel6, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jButton1.setBackground(new Color(204, 255, 204));
        jButton1.setText("Verify");
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setBackground(new Color(255, 255, 255));
        jButton2.setText("Load File");
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jButton3.setBackground(new Color(51, 255, 51));
        jButton3.setText("Save");
        jButton3.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap(54, Short.MAX_VALUE)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 1013, GroupLayout.PREFERRED_SIZE)
                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                                                                                .addGap(341, 341, 341)
                                                                                .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 115, GroupLayout.PREFERRED_SIZE))
                                                                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 582, GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                                                .addGap(62, 62, 62)
                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(jLabel5, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel3, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                                                                                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                                                                                .addGap(31, 31, 31)
                                                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                                        .addComponent(jTextField3, GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(jTextField4, GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(jTextField5, GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(jTextField6, GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)))
                                                                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                                                        .addGap(45, 45, 45)
                                                                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)))))
                                                .addGap(8, 8, 8)))
                                .addContainerGap(37, Short.MAX_VALUE))
        );

        jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[]{jLabel1, jLabel2, jLabel3, jLabel4, jLabel5});

        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(32, 32, 32)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 152, GroupLayout.PREFERRED_SIZE)
                                                .addGap(0, 0, Short.MAX_VALUE))
                                        .addGroup(jPanel1Layout.createSequentialGroup()
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField2, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(jTextField3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                .addGap(14, 14, 14)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                        .addComponent(jTextField4)
                                                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jTextField5))
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jTextField6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                                .addGap(25, 25, 25)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 283, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(-1, Short.MAX_VALUE)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(-1, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>                        

    private void jTextField5ActionPerformed(ActionEvent evt) {
    }

    private void jTextField2ActionPerformed(ActionEvent evt) {
    }

    /**
     * Verify: shows a progress window, batches the entries still pending, sends each batch and
     * copies the returned status, global count and last scan time onto the matching entry.
     * Everything runs inside this handler, so it returns only after the last batch and the summary
     * dialog.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        this.jButton1.setEnabled(false);

        JFrame progressframe = new JFrame("Acme eVAT Heartbeat Profiler 1.2");

        progressframe.setSize(new Dimension(315, 220));
        progressframe.setLayout(new BorderLayout());
        // This setting is on the progress window, so closing it ends the whole program.
        progressframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        progressframe.setBackground(Color.darkGray);
        Image im = Toolkit.getDefaultToolkit().getImage("angry_logo.jpg");
        progressframe.setIconImage(im);

        JPanel ishyigaBranding = new JPanel();
        JLabel productName = new JLabel("Acme eVAT Heartbeat Profiler 1.2");
        JLabel displayIshyigaIcon = new JLabel();
        displayIshyigaIcon.setSize(new Dimension(10, 10));
        ImageIcon imageIcon = new ImageIcon(new ImageIcon(im).getImage().getScaledInstance(25, 25, Image.SCALE_SMOOTH));
        displayIshyigaIcon.setIcon(imageIcon);
        ishyigaBranding.add(displayIshyigaIcon, BorderLayout.CENTER);
        ishyigaBranding.add(productName);

        ishyigaBranding.setSize(new Dimension(200, 300));

        JPanel clientBranding = new JPanel();
        JLabel clientName = new JLabel("eVAT HeartBeat Profiler View");
        clientBranding.add(clientName, BorderLayout.CENTER);
        clientBranding.setSize(new Dimension(200, 30));

        JPanel content = new JPanel();
        content.setSize(new Dimension(50, 10));

        JProgressBar progressBar = new JProgressBar();

        progressBar.setStringPainted(true);

        Border border = BorderFactory.createTitledBorder("");
        progressBar.setBorder(border);

        JLabel currentRunning = new JLabel("Initiating verification...");

        content.add(currentRunning, BorderLayout.AFTER_LINE_ENDS);
        content.add(progressBar, BorderLayout.BEFORE_LINE_BEGINS);

        progressframe.add(ishyigaBranding, BorderLayout.NORTH);
        progressframe.add(clientBranding, BorderLayout.SOUTH);
        progressframe.setLocationRelativeTo(null);
        progressframe.add(content, BorderLayout.CENTER);

        content.revalidate();
        progressframe.setVisible(true);
        progressframe.revalidate();

        LinkedList<Invoice> list = new LinkedList<>();
        LinkedList<Invoice> responded = new LinkedList<>();
        int count = 0, sent = 0;
        // For an empty map the loop never runs and only the summary dialog appears.
        int size = this.invoiceList.values().size();
        progressBar.setIndeterminate(false);
        progressBar.setMaximum(this.invoiceList.values() != null ? this.invoiceList.values().size() : 0);

        progressBar.setValue(0);

        for (Invoice invoice : this.invoiceList.values()) {
            count++;
            System.out.println("================================>Ngeze kuri: " + count);
            progressBar.setValue(count);
            // Entries already judged fake (0) or verified (2) are not sent again.
            // getVerificationXML also includes status 1 only.
            if (invoice.status != 2 && invoice.status != 0) {
                list.add(invoice);
            }
            // send in batches of 100 pending receipts, and once more at the last receipt
            if ((!list.isEmpty() && list.size() % 100 == 0) || count == size) {
                // With 250 pending entries this block sends at counts 100 and 200 and at the last
                // entry, so batches of 100, 100 and 50.
                System.out.println("================================>Ngeze kuri: " + count);
                if (!list.isEmpty()) {
                    currentRunning.setText("Sending next " + list.size() + " receipts of(" + count + " over (" + size + " receipts to verify)...");
                    String toSend = getVerificationXML(list);

                    int verified = 0;
                    int fake = 0;
                    int pending = 0;

                    // The returned text is expected to hold one block per receipt, each ending in
                    // </VERIFICATION>; a null reply shows the network message.
                    String pushAllResponse = pushNyabingi.bandwa(0, "MOBILE_VERIFICATION", "ALG0SCANO01", toSend, "TOKEN", 0,
                            "", true, "GRA_ONPREM_USER", "YOUR_KEY");
                    if (pushAllResponse != null) {
                        System.out.println("Response send invoice for verification ..." + pushAllResponse);
                        if (pushAllResponse.contains("</VERIFICATION>")) {
                            String[] sp = pushAllResponse.split("</VERIFICATION>");

                            // The piece after the last closing tag is skipped, so
                            // "A</VERIFICATION>B</VERIFICATION>" splits into three pieces and only
                            // A and B are read.
                            for (int i = 0; i < sp.length - 1; i++) {
                                String response = sp[i];
                                String respMessage = Igicu.getTagValue("MESSAGE", response);
                                String max = Igicu.getTagValue("MAX", response);
                                Invoice temp = new Invoice(response);
                                // A high global count is only printed; it does not change the
                                // entry's status.
                                if (temp.globalCount > 2) {
                                    System.out.println("Detected multiple scanning ....");
                                    System.out.println("invoice with signature " + temp.signature + " verification"
                                            + " has been requested " + temp.globalCount + " times. \nLast scanned "
                                            + "time: " + max + "\n Status:" + respMessage);
                                }
                                // Replies are matched to entries by signature alone; an unknown
                                // signature shows a dialog for that reply.
                                Invoice toUpdate = this.invoiceList.get(temp.signature);
                                if (toUpdate != null) {
                                    toUpdate.globalCount = temp.globalCount;
                                    toUpdate.status = temp.status;
                                    toUpdate.lastTimeScanned = max;
                                    // Putting a value under a key that already exists is not a
                                    // structural change to the HashMap, so the loop over values()
                                    // above keeps iterating safely.
                                    this.invoiceList.put(toUpdate.signature, toUpdate);
                                    responded.add(toUpdate);
                                    switch (toUpdate.status) {
                                        case 0:
                                            fake++;
                                            break;
                                        case 1:
                                            pending++;
                                            break;
                                        case 2:
                                            verified++;
                                            break;
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(null, "It seems like the next invoice is not recognized, have u scanned it?" + temp.toString());
                                }

                            }

                            // Rebuilding the table also runs refreshStatistic, which sets the
                            // fields read by the final summary.
                            LinkedList<Invoice> list2 = new LinkedList<>();
                            list2.addAll(this.invoiceList.values());
                            populateListOfScanned(list2);
                        } else {
                            JOptionPane.showMessageDialog(null, "Invalid response received, check your network and try again");
                        }

                    } else {
                        JOptionPane.showMessageDialog(null, "Invalid response received, check your network and try again");
                    }
                    // the next batch starts empty
                    sent += list.size();
                    list = new LinkedList<>();

                } else if (sent == 0) {
                    JOptionPane.showMessageDialog(null, "We have no pending receipt to verify. Scan some and re click verify button");
                }
            }
        }
        // The verified, pending and fake numbers here are the class fields, counted by
        // refreshStatistic over the whole list, not the per-batch locals declared inside the loop.
        JOptionPane.showMessageDialog(progressframe, (sent + " Scanned Receipts sent to verification,\n"
                + responded.size() + " Scanned receipts were responded,\n"
                + (this.verified > 0 ? this.verified : "No") + " scanned receipts are verified,\n"
                + (this.pending > 0 ? this.pending : "No") + " scanned receipts are pending,\n"
                + (this.fake > 0 ? "Consider investigating " + this.fake + " scanned receipts with faked(mismatching data) " : "No scanned receipts are faked(mismatching data)") + " ."));
        progressframe.dispose();

        this.jButton1.setEnabled(true);

    }

    /**
     * Loading is refused while receipts are in the list, so a day's file cannot mix with unsaved
     * scans. Lines are replayed with isAscan false, so no amount dialog opens, and isReadFile
     * true, so the lines are not written again to the day they come from.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        this.jButton2.setEnabled(false);
        if (invoiceList.values() != null && invoiceList.values().size() > 0) {
            JOptionPane.showMessageDialog(null, "Scanned List should be empty to load an existing file.");
        } else {
            // Cancelling returns null, which builds the path scanned/null.txt; that file is
            // normally missing, so the not-found dialog shows and nothing loads.
            String chooseDay = JOptionPane.showInputDialog("Choose a day to load",
                    (DailyFileNameFormat.format(new Date())));
            LinkedList<String> readText = getScannedFromTextFile("scanned", chooseDay);
            for (String line : readText) {
                treatScanned(line, false, chooseDay, true);
            }
        }

        this.jButton2.setEnabled(true);
    }

    /**
     * Save: writes everything through saveAll, then shows an empty table; rebuilding it also
     * resets the count labels to 0.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {

        this.jButton3.setEnabled(false);

        saveAll();
        invoiceList = new HashMap<>();
        populateListOfScanned(new LinkedList<>());

        this.jButton3.setEnabled(true);
    }

    /**
     * Writes each map entry and then each displaced duplicate as "scannedTime;#;status;#;qrCode"
     * to the day file of its own scan time. Returned statuses are therefore kept on disk and
     * restored by replay. The last argument of writeTxtToFile is false only for the first entry
     * written and true for every later one. The list and duplicates are emptied afterwards.
     */
    void saveAll() {
        boolean add = false;
        for (Invoice invoice : invoiceList.values()) {
            try {
                System.out.println("file to save to: " + invoice.scannedTime);
                // An entry with null scannedTime goes to today's file.
                DataExtraction.writeTxtToFile("\n" + invoice.scannedTime + ";#;" + invoice.status + ";#;"
                        + invoice.qrCode(), "scanned",
                        DailyFileNameFormat.format(invoice.scannedTime != null ? sdf.parse(invoice.scannedTime) : new Date()), add);
            } catch (ParseException ex) {
                // A scannedTime that does not parse sends the line to today's file, and this line
                // has no leading "\n", unlike the lines above.
                DataExtraction.writeTxtToFile(invoice.scannedTime + ";#;" + invoice.status + ";#;"
                        + invoice.qrCode(), "scanned", DailyFileNameFormat.format(new Date()), add);
                Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (!add) {
                add = true;
            }
        }

        for (Invoice invoice : duplicatesList) {
            try {
                System.out.println("file to save to: " + invoice.scannedTime);
                DataExtraction.writeTxtToFile("\n" + invoice.scannedTime + ";#;" + invoice.status + ";#;"
                        + invoice.qrCode(), "scanned",
                        DailyFileNameFormat.format(invoice.scannedTime != null ? sdf.parse(invoice.scannedTime) : new Date()), add);
            } catch (ParseException ex) {
                DataExtraction.writeTxtToFile(invoice.scannedTime + ";#;" + invoice.status + ";#;"
                        + invoice.qrCode(), "scanned", DailyFileNameFormat.format(new Date()), add);
                Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
            }
            if (!add) {
                add = true;
            }
        }
        // The count is taken before both collections are replaced, so the message reports what was
        // written.
        int savedCount = invoiceList.values().size() + duplicatesList.size();
        this.invoiceList = new HashMap<>();
        this.duplicatesList = new LinkedList<>();
        JOptionPane.showMessageDialog(null, (savedCount > 0
                ? savedCount + " scanned receipts were saved sucessfully" : "No Receipts to save"));
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Nimbus is used when installed; otherwise the default look and feel stays, and any
        // failure is only logged.
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The window is created on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new MainVerification().setVisible(true);

            }
        });
    }

    class MyDocumentListener implements DocumentListener {

        String newline = "\n";

        @Override
        public void insertUpdate(DocumentEvent e) {
            updateLog(e, "inserted into");

        }

        @Override
        public void removeUpdate(DocumentEvent e) {

            updateLog(e, "removed from");

        }

        @Override
        public void changedUpdate(DocumentEvent e) {

            JOptionPane.showConfirmDialog(null, newline);
        }

        /**
         * Appends a note such as "1 character inserted into<name>." plus the document length to
         * jTextArea1, then shows a confirm dialog whose message is a newline.
         */
        public void updateLog(DocumentEvent e, String action) {
            Document doc = e.getDocument();
            int changeLength = e.getLength();
            jTextArea1.append(changeLength + " character" + ((changeLength == 1) ? " " : "s ")
                    + action + doc.getProperty("name") + "." + newline
                    + "  Text length = " + doc.getLength() + newline);

            JOptionPane.showConfirmDialog(null, newline);
        }
    }

    class MyTextActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
        }

    }

    /**
     * Builds the 11 table columns whose positions the renderer and the double-click handler rely
     * on. Status 0 shows FAKE, status 2 VERIFIED and every other value PENDING, and DIFF_HOURS
     * uses getTimeDiffInHoursFromNow with the entry's two times.
     */
    public DefaultTableModel buildTableModel(LinkedList<Invoice> receiptList) throws
            SQLException {

        // Vector to store the column names
        Vector<String> columnNames = new Vector<>();
        columnNames.add("SIGNATURE");
        columnNames.add("SDC TIME");
        columnNames.add("AMOUNT");
        columnNames.add("VAT");
        columnNames.add("ITEM NUMBER");
        columnNames.add("CIS NUMBER");
        columnNames.add("TIN");
        columnNames.add("DIFF_HOURS");
        columnNames.add("SCANNED_TIME");
        columnNames.add("QR_VERSION");
        columnNames.add("STATUS");

        // Vector to store the data values
        Vector<Vector<Object>> data = new Vector<>();

        // Populate the data vector with values from the receipt list
        for (Invoice tr : receiptList) {
            Vector<Object> vector = new Vector<>();
            vector.add(tr.signature);
            vector.add(tr.invoiceTime);
            vector.add(tr.amount);
            vector.add(tr.vat);
            vector.add(tr.itemCount);
            vector.add(tr.cisInvoiceNumber);
            vector.add(tr.tin);
            vector.add(getTimeDiffInHoursFromNow(tr.invoiceTime, tr.scannedTime));
            vector.add(tr.scannedTime);
            vector.add(tr.qrCodeVersion);
            vector.add(tr.status == 0 ? "FAKE" : tr.status == 2 ? "VERIFIED" : "PENDING");
            data.add(vector);
        }

        // Create and return the default table model
        return new DefaultTableModel(data, columnNames);
    }

    /**
     * Returns the absolute gap between invoiceTime and scannedTime in whole hours, not the gap to
     * the current time. For example 08:15 and 11:05 are 2h50m apart, which gives 2.
     */
    public long getTimeDiffInHoursFromNow(String invoiceTime, String scannedTime) {
        if (invoiceTime != null) {
            try {
                Date firstDate = sdf.parse(invoiceTime);
                System.out.println("First date: " + invoiceTime + "\nSecond date: " + scannedTime);
                Date secondDate = sdf.parse(scannedTime);
                long diffInMillies = Math.abs(secondDate.getTime() - firstDate.getTime());
                // TimeUnit.convert truncates, so anything under one hour gives 0.
                return TimeUnit.HOURS.convert(diffInMillies, TimeUnit.MILLISECONDS);
            } catch (ParseException ex) {
                Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
            } catch (NullPointerException ex) {
                Logger.getLogger(MainVerification.class.getName()).log(Level.SEVERE, null, ex);
            }

            // A parse failure, or a null scannedTime that makes parse throw NullPointerException,
            // also gives 0.
            return 0;
        }

        System.out.println("No time found: " + invoiceTime);
        return 0;
    }

    /**
     * Only prints an outcome: a welcome for a parsed account, a hint when the reply carries the
     * INVALID CREDENTIAL message, otherwise the raw reply.
     */
    public void processLoginResponse(String response) {
        User account = getAccountFromCloud(response);
        if (account != null) {
            System.out.println("welcome " + account.NAMES + ", have a fruitful verification");
        } else if (response.contains("<MESSAGE>INVALID CREDENTIAL</MESSAGE>")) {
            System.out.println("both user name and password have to be provided");

        } else {
            System.out.println("Invalid response" + response);
            System.out.println("Invalid login response, consider updating or contact system administrators for support");
        }
    }

    /**
     * A reply counts as a login only if it is non-null and contains ">SUCCESS<"; the User is then
     * built from the whole reply text.
     */
    User getAccountFromCloud(String loginResponse) {

        User account;

        if (loginResponse != null && loginResponse.contains(">SUCCESS<")) {
            account = new User(loginResponse);
            System.out.println("User: " + account);
            return account;
        }

        return null;
    }

    /**
     * Sends the username and password in a small XML request and returns the raw reply, ready for
     * processLoginResponse.
     */
    String cloudLogin(String id, String pwd) {
        String toSend = "<request><header><USERNAME>" + id + "</USERNAME><PASSWORD>" + pwd + "</PASSWORD></header></request>";
        String TOKEN = "YOUR_TOKEN";
        String URUFUNGUZO = "YOUR_KEY";
        System.out.println("VERIFICATION_GET_USER initiated   ... " + id);
        return pushNyabingi.bandwa(0, "VERIFICATION_GET_USER", id, toSend,
                TOKEN, 0,
                "", false, "NOT_YET KNOWN", URUFUNGUZO);

    }

    /**
     * Wraps the fragment of each pending entry in one request. Entries marked 1997 (plain or
     * typed) are sent as NEW and others as RECHECK. An empty or fully non-pending list gives
     * "<request><header></header></request>".
     */
    String getVerificationXML(LinkedList<Invoice> scanned) {

        String type;
        String xml = "<request><header>";

        for (Invoice task : scanned) {
            if (task.status == 1) {
                type = "RECHECK";
                if (task.id == 1997) {
                    type = "NEW";
                }
                xml = xml.concat(task.getVerificationXML(type));
            }
        }

        xml = xml.concat("</header></request>");
        return xml;

    }

    /**
     * Reads path + "/" + day + ".txt" line by line. A missing file shows a dialog and returns an
     * empty list, and a read error returns the lines read so far.
     */
    public static LinkedList<String> getScannedFromTextFile(String path, String day) {

        LinkedList<String> param = new LinkedList<>();

        File productFile = new File(path + "/" + day + ".txt");
        String ligne = null;

        BufferedReader entree = null;

        try {
            entree = new BufferedReader(new FileReader(productFile));
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();

            // With this argument order "QUESTION " is the dialog's message and the second string
            // its title.
            JOptionPane.showMessageDialog(null, "QUESTION ", "NO SCANNED INVOICE FOUND.",
                    JOptionPane.PLAIN_MESSAGE);

            return param;
        }

        try {
            ligne = entree.readLine();
        } catch (IOException e) {
            System.out.println(e);
        }
        while (ligne != null) {
            param.add(ligne);
            try {
                ligne = entree.readLine();
            } catch (IOException e) {
                e.printStackTrace();

                JOptionPane.showMessageDialog(null, "QUESTION ", "NO SCANNED INVOICE FOUND.",
                        JOptionPane.PLAIN_MESSAGE);

                return param;
            }
        }
        try {
            entree.close();
        } catch (IOException ex) {
            System.out.println("Failed to close buffer");
        }

        return param;
    }

    /**
     * Because super.processWindowEvent is not called, the default close operation set in
     * initComponents never runs. The window closes only through System.exit after Yes, and other
     * window events are not passed on to listeners.
     */
    @Override
    protected void processWindowEvent(WindowEvent evt) {

        if (WindowEvent.WINDOW_CLOSING == evt.getID()) {
            // Saving happens before the exit question, so answering No still leaves the list
            // written out and emptied.
            saveAll();

            int n = JOptionPane.showConfirmDialog(null, "EXIT ACME eVAT VERIFIER  ", "ATTENTION",
                    JOptionPane.YES_NO_OPTION);
            if (n == 0) {
                System.exit(0);
            }

        }

    }

    // Variables declaration
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTable jTable2;
    private JTextArea jTextArea1;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JTextField jTextField4;
    private JTextField jTextField5;
    private JTextField jTextField6;
    // End of variables declaration                   

    void refreshStatistic() {

        // Counts only the map's entries, not duplicatesList; statuses other than 0, 1 and 2 are
        // not counted anywhere.
        this.pending = 0;
        this.verified = 0;
        this.fake = 0;
        for (Invoice inv : invoiceList.values()) {

            switch (inv.status) {
                case 0:
                    this.fake += 1;
                    break;
                case 1:
                    this.pending += 1;
                    break;
                case 2:
                    this.verified += 1;
                    break;
                default:
                    break;
            }
        }

        this.jLabel7.setText("" + verified);
        this.jLabel9.setText("" + pending);
        this.jLabel11.setText("" + fake);
    }

    /**
     * Asks the user to confirm the amount and, when the invoice has a time, that time. The fields
     * are read after the dialog closes however it was closed. Bad input shows a message and reopens the dialog on the same invoice,
     * so the returned object holds the last valid entry.
     */
    Invoice buildConfirmAmountDialogCustomized(Invoice in) {

        Box lineAmount = Box.createHorizontalBox();
        Box lineTime = Box.createHorizontalBox();
        Box frame = Box.createVerticalBox();

        JLabel jLabel1 = new JLabel();
        JLabel jLabel2 = new JLabel();

        JTextField jTextFieldAm = new JTextField();
        JTextField jTextFieldTime = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setFont(new Font("Segoe UI", Font.PLAIN, 24)); // NOI18N
        jLabel1.setText("Amount");

        jLabel2.setFont(new Font("Segoe UI", Font.PLAIN, 24)); // NOI18N
        jLabel2.setText("Time");

        jTextFieldAm.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N

        jTextFieldTime.setFont(new Font("Segoe UI", Font.BOLD, 24)); // NOI18N
        lineTime.add(jLabel2);
        lineTime.add(jTextFieldTime);

        lineAmount.add(jLabel1);
        lineAmount.add(jTextFieldAm);

        frame.add(lineAmount);
        jTextFieldAm.setText("" + in.amount);
        // The time row is shown only when the invoice has a time, so plain and typed receipts
        // confirm the amount alone.
        if (in.invoiceTime != null && in.invoiceTime != "") {
            jTextFieldTime.setText(in.invoiceTime);
            frame.add(lineTime);
        }

        // Overriding selectInitialValue puts focus on the option pane instead of a button, so the
        // key listener below receives the Enter key.
        JOptionPane optionPane = new JOptionPane(frame, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
            @Override
            public void selectInitialValue() {
                requestFocusInWindow();
            }
        };

        // For receipts of one fixed TIN the Enter press is consumed; invoices with any other TIN
        // get no special handling here.
        optionPane.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    System.out.println("Example Shop attach double enter, so consume the first");
                    if (in.tin != null && in.tin.equals("C0007222092")) {
                        e.consume();
                    }
                }
            }
        });

        // The dialog is modal, so this call blocks until it closes and the fields are read only
        // after that.
        optionPane.createDialog(null, "Title").setVisible(true);

        // Text such as "12,5" fails the check, shows the message and reopens the dialog filled
        // with the amount still stored on the invoice.
        if (isDouble(jTextFieldAm.getText().trim())) {
            in.amount = getDouble(jTextFieldAm.getText());
            try {
                if (in.invoiceTime != null && in.invoiceTime != "") {
                    sdf.parse(jTextFieldTime.getText().trim());
                    in.invoiceTime = jTextFieldTime.getText();
                }

            } catch (ParseException e) {
                JOptionPane.showMessageDialog(null, jTextFieldTime.getText().trim() + "Invalid Time provided, Provide invoice time in the prompted format");
                // The reopened dialog changes the same invoice object, so the result of the nested
                // call is not needed.
                buildConfirmAmountDialogCustomized(in);
            }

        } else {
            JOptionPane.showMessageDialog(null, jTextFieldAm.getText().trim() + " Invalid amount provided, only number and point allowed");
            buildConfirmAmountDialogCustomized(in);
        }

        return in;

    }
}
