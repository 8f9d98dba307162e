/*
 * Turns one XML configuration string into a set of public fields. The constructor reads each tag
 * through Igicu.getTagValue or getTagValueInteger, parses the numeric ones, and then builds the
 * per-engine arrays SSN_ENGINES, NODES and SSN_ID_CLIENT. VCIS_MODEL decides the path. When
 * isBushali is true, getWebDbCred runs first so that START_INDEX is known before getSsnEngines
 * places engines at an offset; otherwise engines fill the arrays from index zero. All fields are
 * written during construction and read by callers afterwards.
 */
package Dalviria;

import HTTP_URL.Igicu;

public class credentiasEye {

    public String ssn, MAC, DB_PWD, DB_SCHEMA, databaseName, user, email, server, token, tin;
    public int sleeptimeMin;
    public int VCIS_USER_ID, VCIS_USER_PWD;
    public int ENGINES = 3, START_TIME, END_TIME;
    public String VCIS_DB, MAC_VCIS, MRC_VCIS, ACCOUNT_ID, NAME_TAXPAYER, DEVICE_ID, BRANCHCODE,VCIS_WEB_URL,VCIS_MODEL,IS_INEZA;
    public String ID_COMPANY_BRANCH, SERVER_TYPE, SECTOR, VAT_REGISTERED;
    public String ID_CLIENT, phone, adress, Invoice_compteur, SECURITY_KEY,QR_URL;
     public String [] SSN_ENGINES;
     public int [] NODES;
     public String [] SSN_ID_CLIENT;
    
     
    /**
     * These defaults stay in place unless the BUSHIDO path runs getWebDbCred, which overwrites
     * them from tags.
     */
    public String webDbName = "ishyiga", webDbUser = "ISHYIGA", webDbPwd ="DB_PASSWORD_PLACEHOLDER", webDbHost = "127.0.0.1";
    /**
     * START_INDEX is the 1-based first array slot used for engines on the BUSHIDO path;
     * GARUKIRA_INDEX ends up as the index one past the last filled slot.
     */
    public int START_INDEX = 1, GARUKIRA_INDEX, PORT_SERIES_SDC, PORT_SERIES_CIS, FETCH_COUNT;
    public String intkey, signkey, commkey, xmLive2, vcisPwdKey;
    /**
     * Loopback default kept when the VSDC_ENGINE_HOST_MACHINE tag has no dot.
     */
    public String VSDC_ENGINE_HOST_MACHINE = "127.0.0.1";

    public credentiasEye(String xmLive, String country) {
        xmLive2 = xmLive;
        // The SDC_ID value has that digit sequence replaced before storage; on the single-engine
        // path it also becomes the only entry of SSN_ENGINES.
        ssn =   Igicu.getTagValue("SDC_ID", xmLive).replaceAll("99000016","09000016");
        DB_PWD = Igicu.getTagValue("DB_PWD", xmLive);
        DB_SCHEMA = Igicu.getTagValue("DB_SCHEMA", xmLive);
        databaseName = Igicu.getTagValue("databaseName", xmLive);
        user = Igicu.getTagValue("user", xmLive);
        email = Igicu.getTagValue("email", xmLive);
        token = Igicu.getTagValue("token", xmLive);
        tin = Igicu.getTagValue("TIN", xmLive);
        MAC = Igicu.getTagValue("MAC", xmLive);
        // Integer.parseInt throws NumberFormatException on non-numeric text, so a missing or
        // malformed sleeptimeMin, FETCH_COUNT, VCIS_USER_ID, VCIS_USER_PWD or ENGINE value stops
        // construction.
        sleeptimeMin = Integer.parseInt(Igicu.getTagValue("sleeptimeMin", xmLive));
        FETCH_COUNT = Integer.parseInt(Igicu.getTagValue("FETCH_COUNT", xmLive));
        adress = Igicu.getTagValue("ADRESS", xmLive);
        phone = Igicu.getTagValue("PHONE", xmLive);
        Invoice_compteur = Igicu.getTagValue("INVOICE_PREFIX", xmLive);
        SECURITY_KEY = Igicu.getTagValue("SECURITY_KEY", xmLive);
        MAC_VCIS = Igicu.getTagValue("MAC_VCIS", xmLive);
        VCIS_DB = Igicu.getTagValue("VCIS_DB", xmLive);
        MRC_VCIS = Igicu.getTagValue("MRC_VCIS", xmLive);
        ACCOUNT_ID = Igicu.getTagValue("ACCOUNT_ID", xmLive);
        NAME_TAXPAYER = Igicu.getTagValue("NAME_TAXPAYER", xmLive);
        DEVICE_ID = Igicu.getTagValue("DEVICE_ID", xmLive);
        BRANCHCODE = Igicu.getTagValue("BRANCHCODE", xmLive);
        IS_INEZA = Igicu.getTagValue("IS_INEZA", xmLive);
        VCIS_USER_ID = Integer.parseInt(Igicu.getTagValue("VCIS_USER_ID", xmLive));
        VCIS_USER_PWD = Integer.parseInt(Igicu.getTagValue("VCIS_USER_PWD", xmLive));
        VCIS_WEB_URL = Igicu.getTagValue("VCIS_WEB_URL", xmLive);
        // Must be read before the engine layout below, because isBushali dereferences VCIS_MODEL.
        VCIS_MODEL = Igicu.getTagValue("VCIS_MODEL", xmLive);
        ID_COMPANY_BRANCH = Igicu.getTagValue("ID_COMPANY_BRANCH", xmLive);
        SERVER_TYPE = Igicu.getTagValue("SERVER_TYPE", xmLive);
        SECTOR = Igicu.getTagValue("SECTOR", xmLive);
        VAT_REGISTERED = Igicu.getTagValue("VAT_REGISTERED", xmLive);
        VAT_REGISTERED =  "YES";
        ENGINES = Integer.parseInt(Igicu.getTagValue("ENGINE", xmLive));
        vcisPwdKey = Igicu.getTagValue("VCIS_PWD_KEY", xmLive);
        ID_CLIENT = Igicu.getTagValue("ID_CLIENT", xmLive);
        // Only these two country strings read the time window and key tags; for any other country
        // those fields stay 0 or null.
        if (country.equals("_GHANA") || country.equals("_BURUNDI")) {
            START_TIME = Igicu.getTagValueInteger("PICK_HOUR", xmLive);
            END_TIME = Igicu.getTagValueInteger("END_TIME", xmLive);
            intkey = Igicu.getTagValue("INT_KEY", xmLive);
            QR_URL = Igicu.getTagValue("QR_URL", xmLive);
            signkey = Igicu.getTagValue("SIGN_KEY", xmLive);
            commkey = Igicu.getTagValue("COMM_KEY", xmLive);
        }
        String hostVsdc = Igicu.getTagValue("VSDC_ENGINE_HOST_MACHINE", xmLive);
        // Replaces the loopback default only when the value contains a dot, so an empty or dotless
        // value keeps 127.0.0.1.
        if (hostVsdc != null && hostVsdc.contains(".")) {
            VSDC_ENGINE_HOST_MACHINE = hostVsdc;
        }
        server = Igicu.getTagValue("server", xmLive);
        
        // The single-slot layout covers ENGINES of 1 or less, except ENGINES 1 with the BUSHIDO
        // model, which takes the offset layout instead. For example, ENGINES 0 still yields one
        // entry holding ssn with node 1.
        if( ENGINES <= 1 && !(ENGINES == 1 && isBushali()) ) {
            SSN_ENGINES = new String[1];
            SSN_ENGINES[0] = ssn;
            NODES = new int [1]; 
            NODES[0] = 1;
        }else{
            if( isBushali() ) {
                // Must run before getSsnEngines because it sets START_INDEX, which the offset
                // layout depends on.
                getWebDbCred(xmLive);
            }
            // On the BUSHIDO path getSsnEngines replaces these arrays with larger ones; otherwise
            // it fills them as sized here.
            SSN_ENGINES = new String[ENGINES];
            NODES = new int [ENGINES];        
            getSsnEngines( xmLive );
        }
        
    }
    
    /**
     * If any integer read throws NumberFormatException, both port series fall back to 7771 and
     * 9632, while START_INDEX keeps whatever value was assigned before the failure.
     */
    private void getWebDbCred(String xmLive) {
        webDbName = Igicu.getTagValue("WEB_DB_NAME",xmLive);
        webDbUser = Igicu.getTagValue("WEB_DB_USER",xmLive);
        webDbPwd = Igicu.getTagValue("WEB_DB_PWD",xmLive);
        webDbHost = Igicu.getTagValue("WEB_DB_HOST",xmLive);
        try{
            START_INDEX = Igicu.getTagValueInteger("START_INDEX",xmLive);
            PORT_SERIES_SDC = Igicu.getTagValueInteger("PORT_SERIES_SDC",xmLive);
            PORT_SERIES_CIS = Igicu.getTagValueInteger("PORT_SERIES_CIS",xmLive);
        }catch(NumberFormatException e) {
            PORT_SERIES_SDC = 7771;
            PORT_SERIES_CIS = 9632;
        }
    }
    
    private void getSsnEngines( String xml ) {
        String engines = Igicu.getTagValue("SSN_ENGINES", xml);
        // Each fragment holds one engine's SSN, NODE and ID_CLIENT tags, and fragment k feeds the
        // k-th engine. Fewer fragments than ENGINES raises ArrayIndexOutOfBoundsException in the
        // loops below.
        String [] spList = engines.split("</ENGINE>");
        if( isBushali() ) {
            int HERA_KURI_INDEX = START_INDEX;
            // Trace: START_INDEX 3 and ENGINES 2 give arrays of length 5. After the decrements the
            // loop runs i = 2..3 and reads fragments 0 and 1, so slots 0, 1 and 4 stay null or 0.
            GARUKIRA_INDEX = ENGINES + HERA_KURI_INDEX;
            SSN_ENGINES = new String[GARUKIRA_INDEX];
            NODES = new int[GARUKIRA_INDEX];
            SSN_ID_CLIENT = new String[GARUKIRA_INDEX];
            System.out.println("SSN_ENGINES "  + SSN_ENGINES.length);
            HERA_KURI_INDEX--;
            GARUKIRA_INDEX--;
            System.out.println(" i ndahera " + HERA_KURI_INDEX + " ngarukire " + GARUKIRA_INDEX);
            for (int i = HERA_KURI_INDEX ; i < GARUKIRA_INDEX ; i++) {
                SSN_ENGINES[i] = Igicu.getTagValue("SSN", spList[i-HERA_KURI_INDEX] );
                NODES[i] = Igicu.getTagValueInteger("NODE", spList[i-HERA_KURI_INDEX] );
                SSN_ID_CLIENT[i] = Igicu.getTagValue("ID_CLIENT", spList[i-HERA_KURI_INDEX]);
            }
            System.out.println("   SSN_ENGINES.length " + SSN_ENGINES.length);
            for (int i = HERA_KURI_INDEX ; i < GARUKIRA_INDEX ; i++) {
                System.out.println( i + " ssn " + SSN_ENGINES[i] + "  NODE  " + NODES[i]);
            }
            // Restores the 1-based value, because HERA_KURI_INDEX was decremented above.
            START_INDEX = HERA_KURI_INDEX + 1;
            System.out.println("UBWO MFITE " + START_INDEX);
        }else{
            // SSN_ENGINES and NODES were already sized to ENGINES by the constructor; only
            // SSN_ID_CLIENT is created here.
            SSN_ID_CLIENT = new String[ENGINES];
            for (int i = 0 ; i < ENGINES ; i++) {
                SSN_ENGINES[i] = Igicu.getTagValue("SSN", spList[i] );
                NODES[i] = Igicu.getTagValueInteger("NODE", spList[i] );
                SSN_ID_CLIENT[i] = Igicu.getTagValue("ID_CLIENT", spList[i]);
            }
            System.out.println("   SSN_ENGINES.length " + SSN_ENGINES.length);
            // Logged positions are 1-based, offset by one from the array index.
            for (int i = 1 ; i < SSN_ENGINES.length + 1 ; i++) {
                System.out.println(i +  " ssn " + SSN_ENGINES[i-1] + "  NODE  " + NODES[i-1] + " ID_CLIENT " + SSN_ID_CLIENT[i-1]);
            }
        }
    }

    @Override
    public String toString() {
        // Reads SSN_ENGINES.length, which relies on the constructor having assigned the array;
        // both of its branches do.
        return "credentials:   " + ssn + " " + databaseName + " " + sleeptimeMin + " "
                + server + " " + NAME_TAXPAYER + " " + MRC_VCIS + " " + SSN_ENGINES.length + " " 
                + VCIS_DB + " " + databaseName + " " + user + " " + SERVER_TYPE;
    }
    
    
    
    public boolean isBushali() {
        return VCIS_MODEL.equals("BUSHIDO");
    }
    
    public boolean isVSDC(){
        return VCIS_MODEL.equals("VSDC");
    }
    
    /**
     * Unlike the other predicates, a null SERVER_TYPE yields false instead of throwing, and the
     * comparison ignores case.
     */
    public boolean isServer() {
        if(SERVER_TYPE == null) {
            return false;
        }
        return SERVER_TYPE.equalsIgnoreCase("SERVER");
    }
    
    /**
     * Case-sensitive exact match, visible only within the package.
     */
    boolean isInsurance(){
        return SECTOR.equals("INSURANCE");
    }

    public boolean isVatRegistered() {
        return VAT_REGISTERED.equals("YES");
    }
}
