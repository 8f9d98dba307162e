/*
 * Parses a checksum report from XML into a status, a day and two RECEIPT sections read from the
 * INVOICE and REFUND tags, each holding counts and lists of receipt numbers. The constructor works
 * in a fixed order. It reads the top-level tags through Igicu, then builds both RECEIPT objects,
 * then computes MAX_RECEIPT_SIZE, which needs both objects to exist. Each RECEIPT parses its own
 * sub-XML, and its nested error codes become ERRCDS objects.
 */
package models;

import HTTP_URL.Igicu;

import java.util.LinkedList;

public class CHECKSUM {
    public String ZD_STATUS;
    public String DAY;
    public RECEIPT invoices;
    public RECEIPT refunds;
    /**
     * Largest of the four UNMATCH and INCOMPLETE list sizes across invoices and refunds; it is 0
     * when all four lists are empty.
     */
    public int MAX_RECEIPT_SIZE;

    public CHECKSUM(String xml) {
        System.out.println(" build CHECKSUM::: "+xml);
        ZD_STATUS = Igicu.getTagValue("ZD_STATUS", xml);
        DAY = Igicu.getTagValue("DAY", xml);
        invoices = new RECEIPT("INVOICE",Igicu.getTagValue("INVOICE", xml));
        refunds = new RECEIPT("REFUND",Igicu.getTagValue("REFUND", xml));
        setMaxSize();
    }
    /**
     * Keeps a running maximum starting from 0; for example, invoice lists of 3 and 5 and refund
     * lists of 2 and 0 give 5.
     */
    private void setMaxSize(){
        MAX_RECEIPT_SIZE=0;
        if(MAX_RECEIPT_SIZE<invoices.UNMATCH.size())MAX_RECEIPT_SIZE=invoices.UNMATCH.size();
        if(MAX_RECEIPT_SIZE<invoices.INCOMPLETE.size())MAX_RECEIPT_SIZE=invoices.INCOMPLETE.size();
        if(MAX_RECEIPT_SIZE<refunds.UNMATCH.size())MAX_RECEIPT_SIZE=refunds.UNMATCH.size();
        if(MAX_RECEIPT_SIZE<refunds.INCOMPLETE.size())MAX_RECEIPT_SIZE=refunds.INCOMPLETE.size();
    }

    /**
     * Non-static inner class, so each RECEIPT is created through a CHECKSUM instance.
     */
    public class RECEIPT {
        public int COUNT_VCIS;
        public int COUNT_VSDC;
        public int COUNT_UNMATCH;
        public int COUNT_INCOMPLETE;
        public LinkedList<Integer> UNMATCH = new LinkedList<Integer>();
        public LinkedList<Integer> INCOMPLETE = new LinkedList<Integer>();
        public int COUNT_VSDC_DATA;
        public int COUNT_SYNC_SUCCESS;
        public int COUNT_SYNC_ERROR;

        public LinkedList<Integer> VALID_ERRORED = new LinkedList<Integer>();
        public int COUNT_VALID_ERRORED;
        public LinkedList<ERRCDS> error_codes = new LinkedList<ERRCDS>();

        RECEIPT(String table,String xml) {
            COUNT_VSDC_DATA = Igicu.getTagValueInteger("COUNT_VSDC_DATA", xml);
            COUNT_VCIS = Igicu.getTagValueInteger("COUNT_VCIS", xml);
            COUNT_VSDC = Igicu.getTagValueInteger("COUNT_VSDC", xml);
            COUNT_UNMATCH = Igicu.getTagValueInteger("COUNT_UNMATCH", xml);
            COUNT_INCOMPLETE = Igicu.getTagValueInteger("COUNT_INCOMPLETE", xml);
            
            COUNT_SYNC_SUCCESS = Igicu.getTagValueInteger("SYNC_SUCCESS", xml);
            COUNT_SYNC_ERROR = Igicu.getTagValueInteger("SYNC_ERROR", xml);
            // A self-closing tag marks an empty list. Otherwise the value holds numbers joined by
            // "::", so "12::15" gives 12 and 15, and any piece that is not an integer makes
            // Integer.parseInt throw NumberFormatException.
            if (!xml.contains("<UNMATCH/>")) {
                String unmatches = Igicu.getTagValue("UNMATCH", xml);
                String[] sp = unmatches.split("::");
                for (String inv : sp) {
                    UNMATCH.add(Integer.parseInt(inv));
                }
            }
            if (!xml.contains("<INCOMPLETE/>")) {
                String incompletes = Igicu.getTagValue("INCOMPLETE", xml);
                String[] sp = incompletes.split("::");
                for (String inv : sp) {
                    INCOMPLETE.add(Integer.parseInt(inv));
                }
            }
            if (!xml.contains("<VALID_ERROR_CDS/>")) {
            	
                error_codes = getErrorInv(Igicu.getTagValue("VALID_ERROR_CDS", xml));
               
                COUNT_VALID_ERRORED = Igicu.getTagValueInteger("VALID_ERROR", xml);
                // Splitting on the closing tag leaves each piece with its opening INV tag for
                // getTagValueInteger to read; String.split drops the empty piece after a trailing
                // closing tag.
                String[] sp = Igicu.getTagValue("INV_VALID_ERROR", xml).split("</INV>");
                for (String inv : sp) {
                    VALID_ERRORED.add(Igicu.getTagValueInteger("INV", inv));
                }
            }
            System.out.println("UNMATCH.size(): " + UNMATCH.size());
            System.out.println("INCOMPLETE.size(): " + INCOMPLETE.size());
            System.out.println("error_codes: " + error_codes.size());           
            System.out.println("COUNT_VALID_ERRORED: " + COUNT_VALID_ERRORED);
            System.out.println("VALID_ERRORED.size(): " + VALID_ERRORED.size());

        }

        private LinkedList<ERRCDS> getErrorInv(String xml) {
            LinkedList<ERRCDS> error_codes = new LinkedList<ERRCDS>();
            // Each piece keeps its opening ERRCD tag, whose content becomes one ERRCDS; the length
            // check skips the loop when split returns no pieces.
            String[] sp = xml.split("</ERRCD>");
            if (sp.length > 0) {
                for (String eco : sp) {
                    error_codes.add(new ERRCDS(Igicu.getTagValue("ERRCD", eco)));
                }
            }
            return error_codes;
        }
    }
}
