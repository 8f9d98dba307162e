/*
 * Runs a desktop monitor. main first turns a plain settings file into an AES-encrypted
 * CONFIG_FILE.txt, then builds this window, whose constructor decrypts that file and starts the
 * monitoring calls with values pulled out of it by tag. The four text areas live in static fields
 * of MainInterface, IshyigaHandshake and this class, so initComponents must create or style them
 * before anything writes to them. Settings are read as one string with line breaks dropped, and
 * getTagValue and its numeric variants return empty text or zero instead of throwing. A missing
 * file or a write error ends the program after an error dialog.
 */
package Dalviria;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.commons.codec.binary.Base64;

public class KimInterface extends JFrame {

    /**
     * Order matters. initComponents creates the static text areas that the following setText
     * fills. tangizaUbugenzuzi then runs on the caller's thread, so the constructor returns only
     * after its 30-second wait and final call.
     */
    public KimInterface() {
        initComponents();

        MainInterface.txtPingStatistics.setText(IshyigaHandshake.pingLogs);
        tangizaUbugenzuzi();
    }

    /**
     * Builds a 2x2 grid of titled panes, each wrapping one text area in a scroll pane. It sizes
     * the frame to 800x600 and shows it before any settings are loaded, so the placeholder texts
     * are visible at first.
     */
    private void initComponents() {

        setTitle("ISHYIGA-DALVIRIA 0.0.2");
        setBackground(new java.awt.Color(230, 239, 247));

        javax.swing.JPanel jPanel3 = new javax.swing.JPanel();

        javax.swing.JScrollPane jScrollPane3 = new javax.swing.JScrollPane();
        MainInterface.txtEnvironmentParams = new javax.swing.JTextArea();
        JScrollPane jScrollPane2 = new javax.swing.JScrollPane();
        MainInterface.txtPingStatistics = new javax.swing.JTextArea();
        // Closing the window exits the JVM, ending any threads the startup sequence has left
        // running.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 9, Short.MAX_VALUE)
        );

        MainInterface.txtEnvironmentParams.setBackground(new java.awt.Color(51, 51, 51));
        MainInterface.txtEnvironmentParams.setColumns(20);
        MainInterface.txtEnvironmentParams.setForeground(new java.awt.Color(244, 244, 244));
        MainInterface.txtEnvironmentParams.setRows(5);
        MainInterface.txtEnvironmentParams.setText("Enviornment Params");
        jScrollPane3.setViewportView(MainInterface.txtEnvironmentParams);

        MainInterface.txtPingStatistics.setBackground(new java.awt.Color(204, 204, 204));
        MainInterface.txtPingStatistics.setColumns(20);
        MainInterface.txtPingStatistics.setForeground(new java.awt.Color(51, 51, 51));
        MainInterface.txtPingStatistics.setRows(5);
        MainInterface.txtPingStatistics.setText("Ping statistics");
        jScrollPane2.setViewportView(MainInterface.txtPingStatistics);

        JScrollPane jScrollPane4 = new JScrollPane();
        jScrollPane4.add(IshyigaHandshake.pingServerTXT);
        IshyigaHandshake.pingServerTXT.setBackground(new java.awt.Color(204, 204, 100));
        IshyigaHandshake.pingServerTXT.setColumns(20);
        IshyigaHandshake.pingServerTXT.setForeground(new java.awt.Color(51, 51, 51));
        IshyigaHandshake.pingServerTXT.setRows(5);
        IshyigaHandshake.pingServerTXT.setText("Ping BACKEND");
        jScrollPane4.setViewportView(IshyigaHandshake.pingServerTXT);

        Container content = this.getContentPane();
        JPanel CommonCenterPane = new JPanel();
        // GridLayout fills row by row in add order: AUTHORITY BACKEND top-left, AND HOST USAGE
        // top-right, LAN CONNECTIVITY (txtEnvironmentParams) bottom-left, DATABASE CONNECTION
        // (txtPingStatistics) bottom-right. Moving an add call moves its pane.
        CommonCenterPane.setLayout(new GridLayout(2, 2));
        CommonCenterPane.setPreferredSize(new Dimension(600, 600));

        JPanel jp = new JPanel();
        Border loweredBevel = BorderFactory.createLoweredBevelBorder();
        TitledBorder titledBorder = BorderFactory.createTitledBorder(loweredBevel, "AUTHORITY BACKEND", TitledBorder.CENTER, TitledBorder.TOP, new Font("Arial", Font.BOLD, 16), Color.BLACK);
        jp.setBorder(titledBorder);
        jp.setLayout(new GridLayout(1, 1));
        jp.add(jScrollPane4);
        CommonCenterPane.add(jp);

        JPanel jp2 = new JPanel();
        Border loweredBevel2 = BorderFactory.createLoweredBevelBorder();
        TitledBorder titledBorder2 = BorderFactory.createTitledBorder(loweredBevel2, " AND HOST USAGE", TitledBorder.CENTER, TitledBorder.TOP, new Font("Arial", Font.BOLD, 16), Color.BLACK);
        jp2.setBorder(titledBorder2);
        jp2.setLayout(new GridLayout(1, 1));
        JScrollPane jScrollPane5 = new JScrollPane();
        // printUsage2 is a static field created when the class loads, so it already exists here
        // and is shared by every KimInterface.
        jScrollPane5.setViewportView(printUsage2);

        jp2.add(jScrollPane5);
        CommonCenterPane.add(jp2);

        JPanel jp3 = new JPanel();
        Border loweredBevel3 = BorderFactory.createLoweredBevelBorder();
        TitledBorder titledBorder3 = BorderFactory.createTitledBorder(loweredBevel3, "LAN CONNECTIVITY", TitledBorder.CENTER, TitledBorder.TOP, new Font("Arial", Font.BOLD, 16), Color.BLACK);
        jp3.setBorder(titledBorder3);
        jp3.setLayout(new GridLayout(1, 1));
        jp3.add(jScrollPane3);
        CommonCenterPane.add(jp3);

        JPanel jp4 = new JPanel();
        Border loweredBevel4 = BorderFactory.createLoweredBevelBorder();
        TitledBorder titledBorder4 = BorderFactory.createTitledBorder(loweredBevel4, "DATABASE CONNECTION", TitledBorder.CENTER, TitledBorder.TOP, new Font("Arial", Font.BOLD, 16), Color.BLACK);
        jp4.setBorder(titledBorder4);
        jp4.setLayout(new GridLayout(1, 1));
        jp4.add(jScrollPane2);
        CommonCenterPane.add(jp4);

        content.add(CommonCenterPane);
        setSize(800, 600);
        setVisible(true);

    }

    /**
     * Static and package-visible, so it outlives any one frame and is reached as
     * KimInterface.printUsage2.
     */
    static JTextArea printUsage2 = new JTextArea("USAGE");

    /**
     * Reads the whole file as one string with line breaks dropped, so <A>1</A> split over two
     * lines still reads as <A>1</A>. An empty file gives an empty string. A missing file or a read
     * error inside the loop shows a dialog and exits, so callers never see those cases.
     */
    public static String getFichier(String path) {
        String give = "";
        String ligne = null;
        try (BufferedReader entree = new BufferedReader(new FileReader(new File(path)))) {
            // A failure on the first read is only printed. ligne stays null, and the method
            // returns an empty string.
            try {
                ligne = entree.readLine();
            } catch (IOException e) {
                System.out.println(e);

            }
            while (ligne != null) {
                give += ligne;
                try {
                    ligne = entree.readLine();
                } catch (IOException e) {
                    System.out.println(e);
                    JOptionPane.showMessageDialog(null, "EVAT MONITORING TOOL MISSING A FILE \n"
                            + "EXITING ", "MISSING FILE", JOptionPane.ERROR_MESSAGE);
                    System.exit(0);

                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(KimInterface.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "EVAT MONITORING TOOL MISSING A FILE \n"
                    + "EXITING ", "MISSING FILE", JOptionPane.ERROR_MESSAGE);
            System.exit(0);

        } catch (IOException ex) {
            Logger.getLogger(KimInterface.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "EVAT MONITORING TOOL MISSING A FILE \n"
                    + "EXITING ", "MISSING FILE", JOptionPane.ERROR_MESSAGE);
            System.exit(0);

        }
        return give;
    }

    /**
     * Returns the text between the first <tag> and the next </tag>. Example: tag A in x<A>5</A>y
     * splits into x and 5</A>y, then into 5 and y, giving 5. An absent tag, or one at the very
     * end, gives an empty string, because split drops trailing empty parts. A missing closing tag
     * returns the rest of the string. The tag is used as a regex, so names holding regex symbols
     * match differently. Null input yields the text NULL XML DATA, not an empty string.
     */
    public static String getTagValue(String tag, String xmlData) {
        if (xmlData != null) {
            try {
                String[] splitStart = xmlData.split("<" + tag + ">");
                if (splitStart.length == 0) {
                    return "";
                } else if (splitStart.length == 1) {
                    return "";
                } else {
                    String[] splitEnd = splitStart[1].split("</" + tag + ">");
                    return splitEnd.length == 0 ? "" : splitEnd[0];

                }
            } catch (Throwable ex) {
                // Any throwable becomes a returned string starting with ERROR, so callers always
                // receive text rather than an exception.
                System.err.println(ex + " : ");
                return "ERROR " + ex;
            }
        } else {
            return "NULL XML DATA";
        }

    }

    /**
     * Empty or sentinel text from getTagValue fails to parse and becomes 0, so a missing tag reads
     * the same as a stored 0. parseDouble tolerates surrounding spaces.
     */
    public static double getTagValueDouble(String tag, String xmlData) {
        try {
            return Double.parseDouble(getTagValue(tag, xmlData));
        } catch (NumberFormatException ex) {
            System.err.println(ex + " : ");
            return 0;
        }
    }

    /**
     * Same fallback to 0. Long.parseLong rejects surrounding spaces, so " 30" yields 0.
     */
    public static long getTagValueLong(String tag, String xmlData) {
        try {
            return Long.parseLong(getTagValue(tag, xmlData));
        } catch (NumberFormatException ex) {
            System.err.println(ex + " : ");
            return 0;
        }
    }

    /**
     * Same fallback to 0, with the tag named in the log. Integer.parseInt also rejects spaces and
     * values above 2147483647.
     */
    public static int getTagValueInteger(String tag, String xmlData) {
        try {
            return Integer.parseInt(getTagValue(tag, xmlData));
        } catch (NumberFormatException ex) {
            System.err.println(ex + " value not a number " + tag);
            return 0;
        }
    }

    /**
     * Startup sequence: decrypts CONFIG_FILE.txt, then passes tag values to the handshake methods
     * in a fixed order. myHost must be set from VSDC_HOST_clean before getPingContinous1 is handed
     * it. A decryption failure leaves every tag empty and every number 0.
     */
    private void tangizaUbugenzuzi() {
        String config = getFichier("CONFIG_FILE.txt");
        System.out.println("" + config);
        // Decrypts with the same KEY and initial that main used to encrypt. On failure the result
        // is an empty string; for an empty file it is the text Invalid text....
        String subiza = GuhishuraAmagambo(config, KEY, initial);
        // The content is discarded, but the call still ends the program if backup_settings.txt is
        // missing.
        getFichier("backup_settings.txt");
        System.out.println("I HAVE DATA" + subiza);
        String country = "_GHANA";

        // The single string country fills data, method, status and lastResponded, the tag is
        // empty, pingTime is 0, and only the URL comes from the settings.
        IshyigaHandshake.getPingContinousWEB(
                new IshyigaApi("", getTagValue("main_page_bwe_clean", subiza), country, country, country, country, 0));
        myHost = getTagValue("VSDC_HOST_clean", subiza);
        IshyigaHandshake.derbyConnections(subiza);
        IshyigaHandshake.getPingContinous1(
                new IshyigaApi("", myHost, country, country, country, country, 0));
        System.out.println("Iam checking::" + subiza);
        // SLEEP_DB_TIME_clean is read as an int, so a missing or non-numeric value arrives as 0.
        IshyigaHandshake.printUsage2(getTagValueInteger("SLEEP_DB_TIME_clean", subiza), getTagValue("PORTS", subiza));
        IshyigaHandshake.tracking_logs();

        try {
            // Waits 30 seconds on this thread before the last call. An interruption, or any
            // failure of that call, is printed and swallowed, so the constructor still completes.
            Thread.sleep(30000);
            
             IshyigaHandshake.oherezaTOSHIBA(subiza,IshyigaHandshake.credentials);
            
        } catch (Exception EX) {
            System.out.println("failed to do"+EX);
        }
        
    }
    /**
     * Its UTF-8 bytes form the AES key, which must be 16, 24 or 32 bytes long. Otherwise both
     * crypto methods catch the exception and return their empty default.
     */
    private final static String KEY = "REPLACE_WITH_KEY";
    /**
     * Its UTF-8 bytes are the CBC IV, which must be exactly 16 bytes. Encryption and decryption
     * must use the same value.
     */
    private final static String initial = "ABCDEFGHIJKLMNOP";
    /**
     * Empty until tangizaUbugenzuzi sets it from the VSDC_HOST_clean tag.
     */
    public static String myHost = "";

    /**
     * Encrypts text with AES/CBC/PKCS5 padding and returns it as Base64. Padding rounds up to
     * whole 16-byte blocks: 20 bytes of text give 32 bytes, i.e. 44 Base64 characters. Null or
     * empty text returns Invalid text..., and an exception returns an empty string. The text is
     * encoded in the platform charset, as is the decrypted result, so both sides need the same
     * default charset.
     */
    public static String GuhishaAmagambo2(String text, String key, String initial) {
        String ijamboRihishe = "";
        if (text == null || text.equals("")) {
            return "Invalid text...";
        } else {
            try {

                IvParameterSpec iv = new IvParameterSpec(initial.getBytes("UTF-8"));
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
                byte[] encrype = cipher.doFinal(text.getBytes());
                ijamboRihishe = Base64.encodeBase64String(encrype);

            } catch (Exception ex) {
                System.out.println(ex);
            }
            return ijamboRihishe;
        }
    }

    /**
     * Reverses GuhishaAmagambo2: it Base64-decodes, decrypts and builds a string in the platform
     * charset. A wrong key or IV, or damaged input, usually ends in a padding exception, which is
     * printed and yields an empty string.
     */
    public static String GuhishuraAmagambo(String textTodecrypt, String key, String initial) {
        String original = "";
        if (textTodecrypt == null || textTodecrypt.equals("")) {
            return "Invalid text...";
        } else {
            try {

                IvParameterSpec iv = new IvParameterSpec(initial.getBytes("UTF-8"));
                SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
                byte[] decrype = cipher.doFinal(Base64.decodeBase64(textTodecrypt.getBytes()));
                original = new String(decrype);

            } catch (Exception ex) {
                System.out.println(ex);
            }
            return original;
        }
    }

    /**
     * Overwrites the file rather than appending. println adds a line break that getFichier drops
     * again when reading the file back. A write error shows a dialog and exits.
     */
    public static void writeInFile(String file, String message) {
        try {
            File f = new File(file);
            try (PrintWriter sorti = new PrintWriter(new FileWriter(f))) {
                sorti.println(message);
            }
        } catch (IOException ex) {
            JOptionPane.showConfirmDialog(null, ex + " writeError " + " CONTACT ISHYIGA TEAM ");
            System.exit(0);
        }
    }

    
    
    
    
    public static void main(String args[]) {

        System.out.println("Hello ishyiga handshake ...");

        // without the plain settings, the encrypted ones written at an earlier start stay
        String config = new File("CONFIG_FILE_1.txt").exists() ? getFichier("CONFIG_FILE_1.txt") : "";
        System.out.println("" + config);
        String guhisha = GuhishaAmagambo2(config, KEY, initial);
        System.out.println("" + guhisha);
        // An empty plain file encrypts to the Invalid text... sentinel, and this check keeps that
        // text out of CONFIG_FILE.txt.
        if (!config.equals("")) {
            writeInFile("CONFIG_FILE.txt", guhisha);
        }
        
        // Builds the window and runs the startup sequence on the main thread, not on the Swing
        // event thread.
        new KimInterface();

    }
}
