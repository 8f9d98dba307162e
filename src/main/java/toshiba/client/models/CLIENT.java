/*
 * Holds one client record parsed from XML tags by Igicu.getTagValue, and renders it as an HTML
 * table for a message dialog.
 */
package toshiba.client.models;

import HTTP_URL.Igicu;

public class CLIENT {

    public String ID_CLIENT;
    public String CLIENT_CODE;
    public String CLIENT_NAME;
    public String VALID_PAYMENT_TIME;
    /**
     * Not read from the XML; ToshibaClientView sets it to LARGE or MEDIUM when it groups the
     * buttons.
     */
    public String CATEGORY;

    public CLIENT(String xml) {
        this.ID_CLIENT = Igicu.getTagValue("ID_CLIENT", xml);
        this.CLIENT_CODE = Igicu.getTagValue("CLIENT_CODE", xml);
        this.CLIENT_NAME = Igicu.getTagValue("CLIENT_NAME", xml);
        this.VALID_PAYMENT_TIME = Igicu.getTagValue("VALID_PAYMENT_TIME", xml);
    }

    /**
     * Closes an html tag it never opens; ToshibaClientView prefixes "<html>" and a heading before
     * showing it.
     */
    public String toString() {
        return "<table>"
                + "<tr><td>CLIENT_NAME</td><td>" + CLIENT_NAME + "</td></tr>"
                + "<tr><td>ID_CLIENT</td><td>" + ID_CLIENT + "</td></tr>"
                + "<tr><td>CLIENT_CODE</td><td>" + CLIENT_CODE + "</td></tr>"
                + "<tr><td>VALID_PAYMENT_TIME</td><td>" + VALID_PAYMENT_TIME + "</td></tr>"
                + "</table></html>";
    }
}
