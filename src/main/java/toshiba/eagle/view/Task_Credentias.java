/*
 * Holds one taxpayer's device and database settings, parsed from an XML text with Igicu tag
 * lookups in the constructor. The ENGINE count decides the setup: several engines take their SSNs
 * from the SSN_ENGINES tag through getSsnEngines, while a single engine uses ssn alone. Callers
 * also fill runtime collections on it, such as Z states, performed tasks and child node
 * credentials. The remaining methods format this data for display, and compareTo orders instances
 * by taxpayer name.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import java.util.HashMap;
import java.util.LinkedList;

public class Task_Credentias implements Comparable {

    public String ssn, MAC, DB_PWD, DB_SCHEMA, databaseName, user, email, server, token, tin, SDC_TASK_PERFORMANCE;
    /**
     * ENGINES starts at 1 and keeps that value whenever the ENGINE tag is not reached or cannot be
     * parsed.
     */
    public int sleeptimeMin, VCIS_USER_ID, VCIS_USER_PWD, ENGINES = 1, START_TIME, END_TIME, AVERAGE_INVOICE;
    public String VCIS_DB, MAC_VCIS, MRC_VCIS, ACCOUNT_ID, NAME_TAXPAYER, DEVICE_ID, BRANCHCODE, VCIS_WEB_URL, VCIS_MODEL, IS_INEZA, ID_COMPANY_BRANCH, CATEGORY, SECTOR;
    public String[] SSN_ENGINES;

    public int[] NODES;
    /**
     * These defaults are replaced by the WEB_DB_* tags only when ENGINES is above 1 and VCIS_MODEL
     * is exactly "BUSHIDO".
     */
    public String webDbName = "ishyiga", webDbUser = "ISHYIGA", webDbPwd = "CHANGE_ME", webDbHost = "127.0.0.1";
    public int START_INDEX = 1, GARUKIRA_INDEX, PORT_SERIES_SDC, PORT_SERIES_CIS;

    /**
     * Keyed by the state's own state field, so addState replaces any earlier entry with the same
     * key.
     */
    public HashMap<String, DATA.ALL_ZD_STATE> zstates = new HashMap<>();
    public LinkedList<Task_Performance> tasksPerformed = new LinkedList<>();
    public HashMap<String, Task_Credentias> nodesCredentials = new HashMap<>();
    public boolean hasNodes = false, isChild = false;
    public Task_Credentias parent;

    public int days;

    /**
     * sleeptimeMin, VCIS_USER_ID and VCIS_USER_PWD are parsed outside any try block. A non-numeric
     * value in one of these tags makes the constructor throw NumberFormatException.
     */
    public Task_Credentias(String xmLive) {
        ssn = Igicu.getTagValue("SDC_ID", xmLive).replaceAll("99000016", "09000016");
        DB_PWD = Igicu.getTagValue("DB_PWD", xmLive);
        DB_SCHEMA = Igicu.getTagValue("DB_SCHEMA", xmLive);
        databaseName = Igicu.getTagValue("databaseName", xmLive);
        user = Igicu.getTagValue("user", xmLive);
        email = Igicu.getTagValue("email", xmLive);
        token = Igicu.getTagValue("token", xmLive);
        tin = Igicu.getTagValue("TIN", xmLive);
        MAC = Igicu.getTagValue("MAC", xmLive);
        sleeptimeMin = Integer.parseInt(Igicu.getTagValue("sleeptimeMin", xmLive));
        MAC_VCIS = Igicu.getTagValue("MAC_VCIS", xmLive);
        VCIS_DB = Igicu.getTagValue("VCIS_DB", xmLive);
        MRC_VCIS = Igicu.getTagValue("MRC_VCIS", xmLive);
        ACCOUNT_ID = Igicu.getTagValue("ACCOUNT_ID", xmLive);
        // The three trailing spaces become part of the name. They appear in toString, take part in
        // compareTo and count towards the 30-character test in toString2.
        NAME_TAXPAYER = Igicu.getTagValue("NAME_TAXPAYER", xmLive) + "   ";
        DEVICE_ID = Igicu.getTagValue("DEVICE_ID", xmLive);
        BRANCHCODE = Igicu.getTagValue("BRANCHCODE", xmLive);
        IS_INEZA = Igicu.getTagValue("IS_INEZA", xmLive);
        VCIS_USER_ID = Integer.parseInt(Igicu.getTagValue("VCIS_USER_ID", xmLive));
        VCIS_USER_PWD = Integer.parseInt(Igicu.getTagValue("VCIS_USER_PWD", xmLive));
        VCIS_WEB_URL = Igicu.getTagValue("VCIS_WEB_URL", xmLive);
        VCIS_MODEL = Igicu.getTagValue("VCIS_MODEL", xmLive);
        ID_COMPANY_BRANCH = Igicu.getTagValue("ID_COMPANY_BRANCH", xmLive);
        CATEGORY = Igicu.getTagValue("CATEGORY", xmLive);
        SECTOR = Igicu.getTagValue("SECTOR", xmLive);
        SDC_TASK_PERFORMANCE = Igicu.getTagValue("TASK_PEFORMANCE", xmLive);
        // The four values are parsed in order, and a failure stops the rest. For example, a bad
        // AVERAGE_INVOICE leaves ENGINES at 1, so the taxpayer is treated as single-engine.
        try {
            START_TIME = Integer.parseInt(Igicu.getTagValue("START_TIME", xmLive));
            END_TIME = Integer.parseInt(Igicu.getTagValue("END_TIME", xmLive));
            AVERAGE_INVOICE = Integer.parseInt(Igicu.getTagValue("AVERAGE_INVOICE", xmLive));
            ENGINES = Integer.parseInt(Igicu.getTagValue("ENGINE", xmLive));
        } catch (NumberFormatException nr) {
            System.err.println("number format " + nr);
        }
        if (ENGINES > 1) {
            if (isBushali()) {
                webDbName = Igicu.getTagValue("WEB_DB_NAME", xmLive);
                webDbUser = Igicu.getTagValue("WEB_DB_USER", xmLive);
                webDbPwd = Igicu.getTagValue("WEB_DB_PWD", xmLive);
                webDbHost = Igicu.getTagValue("WEB_DB_HOST", xmLive);
                // On any parse failure both port series fall back to 7771 and 9632, even if
                // PORT_SERIES_SDC had already parsed. START_INDEX keeps whatever was parsed before
                // the failure, or 1 if it was the tag that failed.
                try {
                    START_INDEX = Igicu.getTagValueInteger("START_INDEX", xmLive);
                    PORT_SERIES_SDC = Igicu.getTagValueInteger("PORT_SERIES_SDC", xmLive);
                    PORT_SERIES_CIS = Igicu.getTagValueInteger("PORT_SERIES_CIS", xmLive);
                } catch (NumberFormatException e) {
                    PORT_SERIES_SDC = 7771;
                    PORT_SERIES_CIS = 9632;
                }
            }
            hasNodes = true;
            SSN_ENGINES = new String[ENGINES];
            // For several engines NODES is left as zeros, whereas the single-engine branch sets
            // NODES[0] to 1.
            NODES = new int[ENGINES];
            getSsnEngines(xmLive);
        } else {
            SSN_ENGINES = new String[1];
            SSN_ENGINES[0] = ssn;
            NODES = new int[1];
            NODES[0] = 1;
        }
    }

    /**
     * Splitting on the closing SSN tag yields one piece per engine; String.split drops the
     * trailing empty piece, so three complete blocks give exactly three pieces. If that count
     * differs from ENGINES, nothing is filled and every SSN_ENGINES entry stays null.
     */
    private void getSsnEngines(String xml) {
        String engines = Igicu.getTagValue("SSN_ENGINES", xml);
        System.out.println(NAME_TAXPAYER + " xml engines " + engines);
        // count engines
        String[] spList = engines.split("</SSN>");
        if (ENGINES != spList.length) {
            System.out.println("DIFFERENT ENGINE DATA COMPARE TO REAL ENGINE");
        } else {
            for (int i = 0; i < ENGINES; i++) {
                SSN_ENGINES[i] = Igicu.getTagValue("SSN", spList[i]);
            }
        }

        System.out.println("   SSN_ENGINES.length " + SSN_ENGINES.length);
        for (int i = 1; i < SSN_ENGINES.length + 1; i++) {
            System.out.println(i + " ssn " + SSN_ENGINES[i - 1]);
        }

    }

    /**
     * The list is stored by reference and may be null; toString2 handles the null case.
     */
    public void setTasksPerformed(LinkedList<Task_Performance> lastRehustle) {
        this.tasksPerformed = lastRehustle;
    }

    @Override
    public String toString() {
        return NAME_TAXPAYER + " - " + ssn;
    }

    public String toString3() {
        return "<html><h1>" + NAME_TAXPAYER + "</h1><h3>" + ssn + "</h3></html>";
    }

    /**
     * A null list gives "NO REHUSTLE FOUND" and an empty list gives the "NO REHUSTLE PERFORMED"
     * page. Otherwise only the first performed task is rendered in the table, and names shorter
     * than 30 characters, trailing spaces included, use the larger heading.
     */
    public String toString2() {
        System.out.println("SIZE" + (tasksPerformed == null ? null : tasksPerformed.size()));
        if (tasksPerformed == null) {
            return "NO REHUSTLE FOUND";
        } else if (tasksPerformed.size() > 0) {
            return "<html>"
                    + (NAME_TAXPAYER.length() < 30 ? "<h1>" + NAME_TAXPAYER + "</h1>" : "<h3>" + NAME_TAXPAYER + "</h3>")
                    + "<table border=\"1\">" + tasksPerformed.getFirst().toString2(sleeptimeMin, tin) + "</table>"
                    + "</html>";
        }
        return "<html><h1>" + NAME_TAXPAYER + "</h1><h3>NO REHUSTLE PERFORMED</h3>"
                + "</html>";
    }

    /**
     * Any object that is not a Task_Credentias compares as smaller than this one.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof Task_Credentias) {
            Task_Credentias r = (Task_Credentias) o;
            return NAME_TAXPAYER.compareTo(r.NAME_TAXPAYER);
        }
        return -1;
    }

    public boolean isBushali() {
        return VCIS_MODEL.equals("BUSHIDO");
    }

    public void addState(DATA.ALL_ZD_STATE zd) {
        zstates.put(zd.state, zd);
    }

    /**
     * Pieces are split on the closing TASK_PERFORMANCE tag, and only those containing
     * GENERAL_COUNTER are used. Because perf is overwritten each time, the result describes the
     * last piece in text order whose counter parses. It is empty when no piece qualifies.
     */
    String getLastActivity() {
        String perf = "";
        int max = 0, min = 0;
        String[] sp = SDC_TASK_PERFORMANCE.split("</TASK_PERFORMANCE>");
        System.out.println(SDC_TASK_PERFORMANCE + " beat format " + sp.length);
        for (String beat : sp) {
            if (beat != null && beat.contains("GENERAL_COUNTER")) {
                System.out.println(beat + " beat format ");
                try {
                    int arriva = Integer.parseInt(Igicu.getTagValue("GENERAL_COUNTER", beat));
                    String beatime = Igicu.getTagValue("TIME_PERFORMED", beat);
                    perf = "\n beaTime " + beatime + " GC " + arriva;
                    if (arriva > max) {
                        max = arriva;
                    }
                    if (min < arriva) {
                        min = arriva;
                    }
                } catch (NumberFormatException nr) {
                    System.err.println("number format " + nr);
                }
            }
        }
        return perf;
    }

    public String showMe() {
        return "" + NAME_TAXPAYER + " \n" + ssn + " \n VSDC HEARTBEAT \n" + getLastActivity();
    }

}
