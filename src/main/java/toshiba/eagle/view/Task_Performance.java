/*
 * Turns one task record, given as tagged XML or as plain values, into fields, then decodes its two
 * payloads, INFO_1 and INFO_2, according to CODE_TASK. The payloads become receipt counters, a
 * checksum list, Z-day states, or a communication track. The XML constructors read each tag with
 * Igicu.getTagValue and then call cagagura, which picks the decoder. Decoding errors are mostly
 * logged, and fields not yet set keep their defaults. toString2 builds an HTML summary and queries
 * ISHYIGA_CLOUD for the same SDC's latest Z-day report. zanaColor, getOtherZstatusSum and isRecent
 * help with colouring, summing and comparing tasks.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import constants.Constants;

import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import models.CHECKSUM;
import models.CIS_RECEIPT_TRACK;
import models.RRA_COMM_TRACK;
import models.ZDAYSTATE;
import models.task_sdc_cis_checksum;

import toshiba.comm.ISHYIGA_CLOUD;

public class Task_Performance {

    String SDC_ID, CODE_TASK, TIME_PERFORMED, DEFINITION, REPETION, STATUS_PERFORMED,
            VSDC_VERSION, Autority, INFO_1, INFO_2;
    int ID_TASK_PERFOMED, COUNT_ZD, COUNT_ZD_BALANCED,
            COUNT_ZD_UNBALANCED, COUNT_ZD_NOT_PERFORMED, TOTAL_INVOICE,
            TOTAL_INVOICE_SUCCESS, TOTAL_REFUND, TOTAL_REFUND_SUCCESS,
            TOTAL_PROFORMA, TOTAL_PROFORMA_SUCCESS, TOTAL_LIVRAISON,
            TOTAL_LIVRAISON_SUCCESS;
    String ZDAYSTATE_XML;
    LinkedList<ZDAYSTATE> ZDAYSTATEs = new LinkedList<ZDAYSTATE>();
    LinkedList<CHECKSUM> CHECKSUMS = new LinkedList<CHECKSUM>();
    /**
     * Filled only by toString2 with the first cloud task whose STATUS_PERFORMED is REPORT_ZD. It
     * is reset to null at the start of each call, so it reflects the latest call only.
     */
    Task_Performance checkzd;

    /**
     * Stores the given values as they are and does not call cagagura. INFO_1 and INFO_2 stay raw,
     * and every counter stays 0.
     */
    public Task_Performance(String SDC_ID, String CODE_TASK, String TIME_PERFORMED, String REPETION, String STATUS_PERFORMED,
            String INFO_1, String INFO_2) {
        this.SDC_ID = SDC_ID;
        this.CODE_TASK = CODE_TASK;
        this.TIME_PERFORMED = TIME_PERFORMED;
        this.REPETION = REPETION;
        this.STATUS_PERFORMED = STATUS_PERFORMED;
        this.INFO_1 = INFO_1;
        this.INFO_2 = INFO_2;

    }

    /**
     * Same parsing as the one-argument constructor, but VCIS_MODEL is set before cagagura runs.
     */
    public Task_Performance(String xml, String VCIS_MODEL) {

        SDC_ID = Igicu.getTagValue("SDC_ID", xml);
        // If ID_TASK_PERFOMED is missing or not a number, the XML is printed, the ID stays 0, and
        // parsing goes on.
        try {
            ID_TASK_PERFOMED = Integer.parseInt(Igicu.getTagValue("ID_TASK_PERFOMED", xml));
        } catch (Exception e) {
            System.err.println("XML VIPI" + xml);
        }
        // Field initializers run before this body, so the default "NORMAL" is replaced here.
        this.VCIS_MODEL = VCIS_MODEL;
        CODE_TASK = Igicu.getTagValue("CODE_TASK", xml);
        TIME_PERFORMED = Igicu.getTagValue("TIME_PERFORMED", xml);
        DEFINITION = Igicu.getTagValue("DEFINITION", xml);
        REPETION = Igicu.getTagValue("REPETION", xml);
        STATUS_PERFORMED = Igicu.getTagValue("STATUS_PERFORMED", xml);
        VSDC_VERSION = Igicu.getTagValue("VSDC_VERSION", xml);
        INFO_1 = Igicu.getTagValue("INFO_1", xml);
        INFO_2 = Igicu.getTagValue("INFO_2", xml);
        // Must come last: the decoders read CODE_TASK, INFO_1 and INFO_2. The REHUSTLE decoder
        // also overwrites INFO_1, INFO_2 and sometimes VSDC_VERSION.
        cagagura();
    }
    /**
     * Set by caguraRehustle and read by toString2. They stay 0 for other task codes or when a
     * value can't be parsed.
     */
    public int generalCounter, zd_counter, freeMem, totRece, totRecNot, totRecErr,
            totReceRef, totRecRefNot, totReceRefErr, totRecPro, totRecProNo,
            totRecProErr, ns, nr, ps, ns_incomplet, nr_incomplet;
    RRA_COMM_TRACK rra_track;
    /**
     * True only after a tagged REHUSTLE payload holding RECEIPT_CIS_ERROR has been decoded. Until
     * then the four tracks below are the default empty ones.
     */
    boolean hasCISERRORTRCK = false;
    CIS_RECEIPT_TRACK cis_invoice_track_error = new CIS_RECEIPT_TRACK(), cis_refund_track_error = new CIS_RECEIPT_TRACK(),
            cis_proforma_track_error = new CIS_RECEIPT_TRACK(), cis_purchase_track_error = new CIS_RECEIPT_TRACK();
    /**
     * Not read by caguraRehustle, which takes the model from ToshibaEagleView.vsdcsMap instead.
     */
    String VCIS_MODEL = "NORMAL";

    public Task_Performance(String xml) {
        SDC_ID = Igicu.getTagValue("SDC_ID", xml);
        try {
            ID_TASK_PERFOMED = Integer.parseInt(Igicu.getTagValue("ID_TASK_PERFOMED", xml));
        } catch (Exception e) {
            System.err.println("XML VIPI" + xml);
        }
        CODE_TASK = Igicu.getTagValue("CODE_TASK", xml);
        TIME_PERFORMED = Igicu.getTagValue("TIME_PERFORMED", xml);
        DEFINITION = Igicu.getTagValue("DEFINITION", xml);
        REPETION = Igicu.getTagValue("REPETION", xml);
        STATUS_PERFORMED = Igicu.getTagValue("STATUS_PERFORMED", xml);
        VSDC_VERSION = Igicu.getTagValue("VSDC_VERSION", xml);
        INFO_1 = Igicu.getTagValue("INFO_1", xml);
        INFO_2 = Igicu.getTagValue("INFO_2", xml);
        cagagura();

    }

    /**
     * A switch on a String throws NullPointerException when CODE_TASK is null. Codes not listed
     * leave INFO_1 and INFO_2 undecoded.
     */
    void cagagura() {

        switch (CODE_TASK) {
            case "REHUSTLE":
                caguraRehustle();
                break;
            case "PUSH_RECEIPT_ZDAY":
                cagaguraZday();
                break;
            case "VSDC_VCIS_RECEIPT_CHECKSUM":
                caguraChecksum();
                break;
            case "PULL_RECEIPT_VCIS":
                caguraPullCis();
                break;
            case "COMM_RRA_TRACK":
                caguraCommRRa();
                break;
        }
    }

    /**
     * SID, TB, TOT and CT are read from INFO_1, while SENT_RRA and ERROR_RRA come from INFO_2.
     */
    private void caguraCommRRa() {
        // SENT_RRA carries escaped angle brackets (TAG_S / TAG_I)
        rra_track = new RRA_COMM_TRACK(Igicu.getTagValue("SID", INFO_1), Igicu.getTagValue("TB", INFO_1),
                Igicu.getTagValue("SENT_RRA", INFO_2).replaceAll("TAG_S", "<").replaceAll("TAG_I", ">"),
                Igicu.getTagValue("ERROR_RRA", INFO_2), Igicu.getTagValueInteger("TOT", INFO_1),
                Igicu.getTagValueInteger("CT", INFO_1));
    }

    private void caguraRehustle() {
        // Picks between two payload formats. If INFO_1 has a closing tag and INFO_2 has a '>', the
        // payloads are tagged XML; otherwise they are semicolon lists.
        if (INFO_1.contains("</") && INFO_2.contains(">")) {
            try {

                String RECEIPT_COUNTERS = "RECEIPT_SALES", RECEIPT_NO = "RECEIPT_SALES_NO", RECEIPT_ERROR = "RECEIPT_SALES_ERROR", RECEIPT_REFUND = "RECEIPT_REFUND", RECEIPT_REFUND_NO = "RECEIPT_REFUND_NO";
                String RECEIPT_REFUND_ERROR = "RECEIPT_REFUND_ERROR", RECEIPT_PROFORMA = "RECEIPT_PROFORMA", RECEIPT_PROFORMA_NO = "RECEIPT_PROFORMA_NO", RECEIPT_PROFORMA_ERROR = "RECEIPT_PROFORMA_ERROR";
                // INFO_1 and INFO_2 are replaced by the inner text of INFO_ZD and INFO_RECEIPT.
                // After this they hold the unwrapped content, not the original payload.
                INFO_1 = Igicu.getTagValue("INFO_ZD", INFO_1);
                INFO_2 = Igicu.getTagValue("INFO_RECEIPT", INFO_2);
                generalCounter = Igicu.getTagValueInteger("GENERAL_COUNTER", INFO_1);
                zd_counter = Igicu.getTagValueInteger("ZD_REPORT", INFO_1);
                freeMem = Igicu.getTagValueInteger("FREE_MEMORY", INFO_1);
                totRece = Igicu.getTagValueInteger(RECEIPT_COUNTERS, INFO_2);
                totRecNot = Igicu.getTagValueInteger(RECEIPT_NO, INFO_2);
                totRecErr = Igicu.getTagValueInteger(RECEIPT_ERROR, INFO_2);
                totReceRef = Igicu.getTagValueInteger(RECEIPT_REFUND, INFO_2);
                totRecRefNot = Igicu.getTagValueInteger(RECEIPT_REFUND_NO, INFO_2);
                totReceRefErr = Igicu.getTagValueInteger(RECEIPT_REFUND_ERROR, INFO_2);
                totRecPro = Igicu.getTagValueInteger(RECEIPT_PROFORMA, INFO_2);
                totRecProNo = Igicu.getTagValueInteger(RECEIPT_PROFORMA_NO, INFO_2);
                totRecProErr = Igicu.getTagValueInteger(RECEIPT_PROFORMA_ERROR, INFO_2);
                ns = Igicu.getTagValueInteger("ZNS", INFO_2);
                nr = Igicu.getTagValueInteger("ZNR", INFO_2);
                ps = Igicu.getTagValueInteger("ZPS", INFO_2);
                ns_incomplet = Igicu.getTagValueInteger("INVOICE_INCOMPLETE", INFO_2);
                nr_incomplet = Igicu.getTagValueInteger("REFUND_INCOMPLETE", INFO_2);

                // The error tracks are built only when the receipt block names RECEIPT_CIS_ERROR.
                // Each track gets the REHUSTLE flag.
                if (INFO_2.contains("RECEIPT_CIS_ERROR")) {

                    String RECEIPT_CIS_ERROR = Igicu.getTagValue("RECEIPT_CIS_ERROR", INFO_2);
                    String flag = "REHUSTLE", tag = "PROFORMA";
                    cis_invoice_track_error = new CIS_RECEIPT_TRACK(Igicu.getTagValue("INVOICE", RECEIPT_CIS_ERROR), flag);
                    cis_refund_track_error = new CIS_RECEIPT_TRACK(Igicu.getTagValue("REFUND", RECEIPT_CIS_ERROR), flag);
                    // Requires SDC_ID to be a key in ToshibaEagleView.vsdcsMap. For a POS model
                    // the proforma errors are read from BON_PROFORMA instead of PROFORMA.
                    if (ToshibaEagleView.vsdcsMap.get(SDC_ID).VCIS_MODEL.equals("POS")) {
                        tag = "BON_PROFORMA";
                    }
                    cis_proforma_track_error = new CIS_RECEIPT_TRACK(Igicu.getTagValue(tag, RECEIPT_CIS_ERROR), flag);
                    cis_purchase_track_error = new CIS_RECEIPT_TRACK(Igicu.getTagValue("BON_LIVRAISON", RECEIPT_CIS_ERROR), flag);
                    hasCISERRORTRCK = true;
                }

            } catch (NumberFormatException e) {
                // Only NumberFormatException is caught. Counters set before the bad value keep
                // their values.
                System.err.println("caguraRehustle() 2 ikibazo cyumubare " + e);
            }
        } else {
            // Legacy form "general;zd[;freeMem]". For example, "120;4;512" gives 120, 4 and 512.
            // "120;4" leaves freeMem at 0. "120" alone throws IndexOutOfBoundsException after
            // generalCounter is set, and that is logged.
            if (INFO_1.contains(";")) {
                String[] sp = INFO_1.split(";");
                try {
                    generalCounter = Integer.parseInt(sp[0]);
                    zd_counter = Integer.parseInt(sp[1]);
                    if (sp.length == 3) {
                        freeMem = Integer.parseInt(sp[2]);
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    System.out.println(SDC_ID + "\t" + VSDC_VERSION + " caguraRehustle() 1 ikibazo cyumubare " + e + "\n" + INFO_1);
                }
            }
            if (INFO_2.contains(";")) {

                // Legacy form "sales;salesNot;refund;refundNot;version[;ns;nr]". For example,
                // "50;2;3;0;V1;48;3" sets totRece 50, totRecNot 2, totReceRef 3, totRecRefNot 0,
                // VSDC_VERSION V1, ns 48 and nr 3. ns and nr are read only when there are exactly
                // seven parts.
                String[] sp = INFO_2.split(";");
                try {
                    totRece = Integer.parseInt(sp[0]);
                    totRecNot = Integer.parseInt(sp[1]);
                    totReceRef = Integer.parseInt(sp[2]);
                    totRecRefNot = Integer.parseInt(sp[3]);
                    VSDC_VERSION = sp[4];
                    if (sp.length == 7) {
                        ns = Integer.parseInt(sp[5]);
                        nr = Integer.parseInt(sp[6]);
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    System.out.println(SDC_ID + "\t" + VSDC_VERSION + " caguraRehustle() 2 ikibazo cyumubare " + e + "\n " + INFO_2);
                }
            }
        }
    }

    /**
     * INFO_1 must split into exactly eight numbers, otherwise nothing is set. If one value is not
     * a number, the values before it are kept, the rest stay 0, and the error is dropped silently.
     */
    private void caguraPullCis() {
        String[] sp = INFO_1.split(";");
        System.out.println("cagura " + sp.length);

        if (sp.length == 8) {
            try {
                TOTAL_INVOICE = Integer.parseInt(sp[0]);
                TOTAL_INVOICE_SUCCESS = Integer.parseInt(sp[1]);
                TOTAL_REFUND = Integer.parseInt(sp[2]);
                TOTAL_REFUND_SUCCESS = Integer.parseInt(sp[3]);
                TOTAL_PROFORMA = Integer.parseInt(sp[4]);
                TOTAL_PROFORMA_SUCCESS = Integer.parseInt(sp[5]);
                TOTAL_LIVRAISON = Integer.parseInt(sp[6]);
                TOTAL_LIVRAISON_SUCCESS = Integer.parseInt(sp[7]);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Each piece before a closing CHECKSUM tag, with its opening tag still inside, goes to a
     * CHECKSUM. String.split drops trailing empty pieces, so a final closing tag adds no extra
     * entry. Entries are appended to CHECKSUMS.
     */
    private void caguraChecksum() {
        String check = Igicu.getTagValue("VSDC_VCIS_CHECKSUM", INFO_1);
        System.out.println(" ++ check : " + check);
        String[] sp = check.split("</CHECKSUM>");

        System.out.println(" checksum len: " + sp.length);
        for (String checksum : sp) {

            CHECKSUMS.add(new CHECKSUM(checksum));

        }
        System.out.println(ID_TASK_PERFOMED + " ~~ CHECKSUMS " + CHECKSUMS.size());
    }

    /**
     * Expects INFO_1 as "count;balanced" and INFO_2 as "unbalanced;notPerformed[;xml]". For
     * example, "10;8" and "2;0" give 10, 8, 2 and 0, and leave ZDAYSTATE_XML empty.
     */
    private void cagaguraZday() {
        System.out.println("INFO_1 \n" + INFO_1);
        try {
            String[] sp = INFO_1.split(";");
            COUNT_ZD = Integer.parseInt(sp[0]);
            COUNT_ZD_BALANCED = Integer.parseInt(sp[1]);
            System.out.println("INFO_2 \n" + INFO_2);
            sp = INFO_2.split(";");
            COUNT_ZD_UNBALANCED = Integer.parseInt(sp[0]);
            COUNT_ZD_NOT_PERFORMED = Integer.parseInt(sp[1]);
            ZDAYSTATE_XML = "";
            try {
                ZDAYSTATE_XML = "" + sp[2];
            } catch (IndexOutOfBoundsException e) {
                //normal ikibazo clean report 
            }
            // setZSTATE runs only for real content with a closing tag. An empty self-closing
            // ZDAYSTATE element or a missing third part is skipped.
            if (!ZDAYSTATE_XML.equals("<ZDAYSTATE/>") && !ZDAYSTATE_XML.equals("") && ZDAYSTATE_XML.contains("</")) {
                setZSTATE();
            }
        } catch (NumberFormatException e) {
            // Only NumberFormatException is handled. It is printed only for that one version
            // string and is otherwise ignored.
            if (VSDC_VERSION.equals("VSDC R. 6.5.0 INTARE")) {
                System.out.println(SDC_ID + "\n" + VSDC_VERSION + " Ndi aha papa \n" + e);
            }
        }

    }

    /**
     * Splits the ZDAYSTATE content on the closing ZD tag. Each piece gives a STATE and a DAYS
     * block, and DAYS is split on the closing DAY tag into task_sdc_cis_checksum entries that
     * carry the state. One ZDAYSTATE per piece is appended to ZDAYSTATEs, which is never cleared.
     */
    private void setZSTATE() {
        String[] zds = Igicu.getTagValue("ZDAYSTATE", ZDAYSTATE_XML).split("</ZD>");
        System.out.println(" zdszds " + zds.length);
        for (String zd : zds) {
            String state = Igicu.getTagValue("STATE", zd);
            String dayS = Igicu.getTagValue("DAYS", zd);
            String[] daySSS = dayS.split("</DAY>");
            System.out.println(state + " daySSS " + daySSS.length);
            LinkedList<task_sdc_cis_checksum> dd = new LinkedList<task_sdc_cis_checksum>();
            for (String d : daySSS) {
                dd.add(new task_sdc_cis_checksum(Igicu.getTagValue("DAY", d), state));
            }
            ZDAYSTATEs.add(new ZDAYSTATE(state, dd));
        }
        System.out.println("ZDAYSTATEs size: " + ZDAYSTATEs.size());
    }

    @Override
    public String toString() {
        // Short label of code, status and time.
        return CODE_TASK + " ; " + STATUS_PERFORMED + " ; " + TIME_PERFORMED;
    }

    /**
     * Makes a cloud call on every use, so each rendering may block on the network. sleeptime sets
     * the colour of the sleep-time cell, and tin is only shown.
     */
    public String toString2(int sleeptime, String tin) {
        try {
            String zdRepUnballanced = "", zdRepBallanced = "";

            try {
                // Fetches this SDC's PUSH_RECEIPT_ZDAY task records. Each one is parsed by the XML
                // constructor, so its Z-day counts and states are already decoded.
                LinkedList<Task_Performance> allzd = ISHYIGA_CLOUD.getTaskPerformanceNewImproved("<SDC_ID>" + SDC_ID + "</SDC_ID>", "PUSH_RECEIPT_ZDAY", "", "", "2");
                checkzd = null;
                System.out.println("TASK PEPEPE" + allzd.size());
                if (allzd.size() > 0) {
                    for (int i = 0; i < allzd.size(); i++) {
                        if (allzd.get(i).STATUS_PERFORMED.equals("REPORT_ZD")) {
                            checkzd = allzd.get(i);
                            break;
                        }
                    }
                } else {
                    System.out.println("The Z is equal to 0 ");
                }
                // When no REPORT_ZD task is found, both Z-day strings stay empty. The unbalanced
                // row and the Z status count are then left out of the HTML.
                if (checkzd != null) {
                    zdRepUnballanced = checkzd.COUNT_ZD_UNBALANCED + "";
                    zdRepBallanced = checkzd.COUNT_ZD_BALANCED + "";
                }
            } catch (NoSuchElementException ex) {
                System.err.println(" CLOUD  RETURNED EMPTY LIST " + ex);
            }
            // Red by default and green only when the unbalanced count parses to exactly 0. An
            // empty string fails to parse, is logged, and keeps red.
            String zdColor = "#FF0000";
            try {
                if (Integer.parseInt(zdRepUnballanced) == 0) {
                    zdColor = "#008000";
                }
            } catch (NumberFormatException e) {
                System.err.println("WEWE" + e);
            }
            // The order of tests matters. An ID holding GHSDC or VAT gives GRA even if it also
            // holds BSDC; BSDC alone gives OBR; anything else gives RRA.
            if (SDC_ID.contains("GHSDC") || SDC_ID.contains("VAT")) {
                Autority = "GRA";
            } else if (SDC_ID.contains("BSDC")) {
                Autority = "OBR";
            } else {
                Autority = "RRA";
            }
            // "Missing" cells are simple differences. For example, ns 48 and totRece 50 show -2.
            // The not-synced cells turn red whenever their count is not 0.
            String html = "<tr><td>TIN | SDC ID:</td><td>" + tin + " | " + SDC_ID + "</td></tr>"
                    + "<tr><td>SDC VERSION</td><td>" + VSDC_VERSION + "</td></tr>"
                    + "<tr><td>SLEEP TIME (MIN):</td><td bgcolor=\"" + zanaColor(sleeptime) + "\" color=\"#D6EAF8\">" + sleeptime + "</td></tr>"
                    + "<tr><td>CODE_TASK:</td><td>" + CODE_TASK + "</td></tr>"
                    + "<tr><td>TIME_PERFORMED:</td><td>" + TIME_PERFORMED + "</td></tr>"
                    + "<tr><td>DEFINITION:</td><td>" + DEFINITION + "</td></tr>"
                    + "<tr><td>REPETION:</td><td>" + REPETION + "</td></tr>"
                    + "<tr><td>STATUS_PERFORMED:</td><td>" + STATUS_PERFORMED + "</td></tr>"
                    + "<tr><td></td><td><table><tr><td>GENERAL COUNTER</td><td>" + generalCounter + "</td></tr>"
                    + "<tr><td>ZD REP COUNT</td><td>" + zd_counter + "</td></tr>"
                    + "<tr><td bgcolor=\"#008000\" color=\"#D6EAF8\">ZD BALANCED</td><td bgcolor=\"#008000\" color=\"#D6EAF8\">" + zdRepBallanced + "</td></tr>" + (zdRepUnballanced.equals("") ? ""
                            : "<tr><td bgcolor=\"" + zdColor + "\" color=\"#D6EAF8\">ZD UNBALANCED</td><td bgcolor=\"" + zdColor + "\" color=\"#D6EAF8\">" + zdRepUnballanced + "</td></tr>")
                    + "<tr><td>CT Z STATUS (click ~Z~ to view)</td><td>" + (checkzd != null ? checkzd.ZDAYSTATEs.size() : "")
                    + "</td></tr>"
                    + "<tr><td>FREE MEMORY</td><td>" + freeMem + "</td></tr>"
                    + "</table><tr><td></td><td><table>"
                    + "<tr><td>TOTAL SDC SALES RECEIPT</td><td>" + ns + "</td></tr>"
                    + "<tr><td>TOTAL SALES TO REPORT (" + Autority + ")</td><td>" + totRece + "</td></tr>"
                    + "<tr><td>MISSING SALES NOT IN SDC</td><td>" + (ns - totRece) + "</td></tr>"
                    + "<tr><td>TOTAL SALES NOT SYNCED</td><td bgcolor=\"#" + (totRecNot != 0 ? "FF0000" : "008000") + "\" color=\"#D6EAF8\">" + totRecNot + "</td></tr>"
                    + "<tr><td>TOTAL SDC REFUND RECEIPTS</td><td>" + nr + "</td></tr>"
                    + "<tr><td>TOTAL REFUND TO REPORT  (" + Autority + ")</td><td>" + totReceRef + "</td>"
                    + "<tr><td>MISSING REFUND NOT IN SDC</td><td>" + (nr - totReceRef) + "</td></tr>"
                    + "<tr><td>TOTAL REFUND NOT SYNCED</td><td bgcolor=\"#" + (totRecRefNot != 0 ? "FF0000" : "008000") + "\" color=\"#D6EAF8\">" + totRecRefNot + "</td></tr>"
                    + "</table></td></tr>"
                    + "<tr><td>ID_TASK_PERFOMED:</td><td>" + ID_TASK_PERFOMED + "</td></tr>";

            return html;
        } catch (NullPointerException e) {
            // A null met while building, such as a cloud task with no STATUS_PERFORMED or a null
            // SDC_ID, returns this plain text instead of HTML.
            return " EXCEPTION INFO ON" + SDC_ID + "\n" + e;
        }

    }

    /**
     * Compares the minutes since TIME_PERFORMED with sleeptime. For example, with sleeptime 10: 25
     * minutes gives red, 15 gives orange, and 10 gives green, because both tests use strictly
     * greater.
     */
    private String zanaColor(int sleeptime) {
        int minutesPassed = ToshibaEagleView.diffRehustleMin(TIME_PERFORMED);
        if (minutesPassed > (sleeptime * 2)) {
            return "#FF0000";
        } else if (minutesPassed > sleeptime) {
            return "#FFA500";
        } else {
            return "#008000";
        }
    }

    /**
     * Adds days_count over every state except UNBALANCED. For example, states holding 3, 2
     * (UNBALANCED) and 1 days give 4. An empty list gives 0.
     */
    int getOtherZstatusSum() {
        if (!ZDAYSTATEs.isEmpty()) {
            int sums = 0;
            for (int i = 0; i < ZDAYSTATEs.size(); i++) {

                if (!ZDAYSTATEs.get(i).state.equals("UNBALANCED")) {
                    sums += ZDAYSTATEs.get(i).days_count;
                }
            }
            return sums;
        } else {
            return 0;
        }
    }

    /**
     * True only when the given time is strictly later than this task's TIME_PERFORMED. An equal or
     * earlier time, or either string failing to parse with Constants.dateFormatHH, gives false.
     */
    boolean isRecent(String TIME_PERFORMED) {
        try {
            Date d1 = Constants.dateFormatHH.parse(TIME_PERFORMED), d2 = Constants.dateFormatHH.parse(this.TIME_PERFORMED);
            if (d1.compareTo(d2) <= 0) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException p) {
            System.err.println("ERROR WHILE PARSING " + p);
            return false;
        }
    }
}
