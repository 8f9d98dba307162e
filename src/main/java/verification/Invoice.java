/*
 * Holds one scanned invoice and converts it to and from text forms: a table-creation SQL
 * statement, a display string, an outgoing verification XML message and a check URL. A second
 * constructor fills the fields from a response XML. The numeric status is set from keywords in
 * that response and turned back into a label by toString. Fields that neither constructor sets,
 * such as vat, invoiceTime and itemCount, keep Java defaults (0 or null) unless assigned directly,
 * and getVerificationXML writes them as such.
 */
package verification;

import HTTP_URL.Igicu;

public class Invoice {
    String signature;
    public String cisInvoiceTime;
    public String internalData;
    public String responseMessage;
    public String lastTimeScanned;
    String tin;
    String invoiceTime, user, scannedTime, mode, visualTextHeader, visualTextItems, visualTextSDCInfo, cisInvoiceNumber;
    // 0 = fake, 1 = pending, 2 = verified
    int status;
    int id, localCount, globalCount,itemCount,qrCodeVersion;
    double amount, vat;
    double latitude,longitude;
    String textIjishoRibona;


    /**
     * Builds an invoice from stored values; vat, invoiceTime, itemCount and qrCodeVersion are not
     * taken here.
     */
    public Invoice(int id, String signature, String tin, double amount, String scannedTime, int status, String user, int localCount, int globalCount,double latitude,double longitude,String mode) {
        this.signature = signature;
        this.tin = tin;
        this.status = status;
        this.id = id;
        this.amount = amount;
        this.scannedTime = scannedTime;
        this.user = user;
        this.localCount = localCount;
        this.globalCount = globalCount;
        this.latitude=latitude;
        this.longitude=longitude;
        this.mode=mode;
    }

    /**
     * Only returns the SQL; the caller must run it. Columns left out of an INSERT get the listed
     * defaults, for example STATUS 1, which toString shows as Pending.
     */
    public static String createTableInvoice() {
        return "CREATE TABLE INVOICE(ID INTEGER PRIMARY KEY," +
                "SIGNATURE VARCHAR(50)," +
                "TIN VARCHAR(20), AMOUNT DOUBLE," +
                " SCANNED_TIME TIMESTAMP default CURRENT_TIMESTAMP," +
                "STATUS integer default 1," +
                "INVOICE_TIME TEXT DEFAULT ''," +
                "VAT DOUBLE DEFAULT 0," +
                "USER_ID TEXT DEFAULT ''," +
                " LOCAL_COUNT integer DEFAULT 1," +
                "GLOBAL_COUNT integer DEFAULT 1," +
                " LATITUDE DOUBLE DEFAULT 5.550357397243594," +
                " LONGITUDE DOUBLE DEFAULT -0.19481790092180643," +
                "DOUBLE VAT DEFAULT 0," +
                " ITEM_COUNT integer default 1," +
                " MODE varchar(50) default 'PRODUCTION')";
    }

    public String toString() {
        // Any status other than 0 or 2 is labelled Pending, not only 1.
        String statusM = status == 0 ? "Fake" : status == 2 ? "Verified" : "Pending";
        return "SIGNATURE: " + signature + " \nTIN: " + tin + " \namount: " + amount + " \nStatus: " + statusM;
    }

    /**
     * Values are inserted as they are, with no escaping, and null fields appear as the text null.
     */
    public String getVerificationXML(String type) {
        return "<VERIFICATION>" +
                "<USER_ID>" + user + "</USER_ID>" +
                "<SIGNATURE>" + signature + "</SIGNATURE>" +
                "<TIN>" + tin + "</TIN>" +
                "<TOTAL>" + amount + "</TOTAL>" +
                "<VAT>" + vat + "</VAT>" +
                "<INVOICE_DATE>" + invoiceTime + "</INVOICE_DATE>" +
                "<LATITUDE>" + latitude + "</LATITUDE>" +
                "<LONGITUDE>" + longitude + "</LONGITUDE>" +
                "<ITEM_COUNT>" + itemCount + "</ITEM_COUNT>" +
                "<TYPE>" + type + "</TYPE>" +
                "</VERIFICATION>";
    }

    public Invoice(String xml) {
        responseMessage = Igicu.getTagValue("MESSAGE", xml);
        lastTimeScanned = Igicu.getTagValue("MAX", xml);
        globalCount = Igicu.getTagValueInteger("COUNT", xml);
        signature = Igicu.getTagValue("SIGNATURE", xml);
        tin = Igicu.getTagValue("TIN", xml);
        // Searches the whole XML, not one tag. VERIFIED takes priority over FAKE when both appear,
        // and neither keyword gives 1 (pending).
        status = xml.contains("VERIFIED") ? 2 : xml.contains("FAKE") ? 0 : 1;
        // amount is read from TXABL_AMT_B, while the outgoing XML sends it as TOTAL.
        amount = Igicu.getTagValueDouble("TXABL_AMT_B", xml);
        scannedTime = Igicu.getTagValue("SCANNED_TIME", xml);
        user = Igicu.getTagValue("USER_ID", xml);
        latitude=Igicu.getTagValueDouble("LATITUDE",xml);
        longitude=Igicu.getTagValueDouble("LONGITUDE",xml);
        mode=Igicu.getTagValue("MODE",xml);

    }

    /**
     * Appends signature, amount and TIN to the query string without URL encoding; a double amount
     * prints with a decimal, such as 1500.0.
     */
    public String qrCode() {
        return "https://verify.example/verification/searchBySignature.jsp?SIGNATURE=" + signature + "&TOTAL=" + amount + "&TIN=" + tin;
    }



}
