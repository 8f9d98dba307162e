/*
 * Collects one host report through setters (identity, RAM figures, authority and LAN ping tallies,
 * and a list of Baby entries), then turns it into a Request XML document in toString. Fields are
 * public, so setters and direct writes are interchangeable, and no value is checked.
 */
package Dalviria;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class Kenke_beat {

    public String TIN;
    public String COMPANY_NAME;
    public String LAN_PING;
    public String SDC_VERSION;
    public int TOTAL_RAM;
    public int FREE_RAM;
    public int FREE_PERC_RAM;

    public int average_Autority;
    public int average_lan;
    public int Authority_all;
    public int Authority_out;
    public int LAN_all;
    public int LAN_out;

    public void setTIN(String TIN) {
        this.TIN = TIN;
    }

    public void setCOMPANY_NAME(String COMPANY_NAME) {
        this.COMPANY_NAME = COMPANY_NAME;
    }

    public void setLAN_PING(String LAN_PING) {
        this.LAN_PING = LAN_PING;
    }

    public void setSDC_VERSION(String SDC_VERSION) {
        this.SDC_VERSION = SDC_VERSION;
    }

    public void setTOTAL_RAM(int TOTAL_RAM) {
        this.TOTAL_RAM = TOTAL_RAM;
    }

    public void setFREE_RAM(int FREE_RAM) {
        this.FREE_RAM = FREE_RAM;
    }

    public void setFREE_PERC_RAM(int FREE_PERC_RAM) {
        this.FREE_PERC_RAM = FREE_PERC_RAM;
    }

    public void setAverage_Autority(int average_Autority) {
        this.average_Autority = average_Autority;
    }

    
    public void setAverage_lan(int average_lan) {
        this.average_lan = average_lan;
    }

    public void setAuthority_all(int Authority_all) {
        this.Authority_all = Authority_all;
    }

    public void setAuthority_out(int Authority_out) {
        this.Authority_out = Authority_out;
    }

    public void setLAN_all(int LAN_all) {
        this.LAN_all = LAN_all;
    }

    public void setLAN_out(int LAN_out) {
        this.LAN_out = LAN_out;
    }

    /**
     * Replaces the list reference, so later changes to the passed list show up in the next
     * toString.
     */
    public void setBabies(LinkedList<Baby> babies) {
        this.babies = babies;
    }
    
    /**
     * Starts empty, so a report without babies still yields an empty BABIES element.
     */
    public LinkedList<Baby> babies = new LinkedList<>();
    /**
     * One formatter is shared by every instance, and SimpleDateFormat keeps internal state, so
     * toString should not run on several threads at once. The pattern gives local time to the
     * millisecond.
     */
    static final DateFormat DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    public Kenke_beat() {
    }

    /**
     * The BABIES opening tag and each Baby's xml are built first, in list order, and the closing
     * tag is added near the end. LAN_PING and SDC_VERSION are set but never written, and null
     * strings print as null.
     */
    public String toString() {
        String bebe = "<BABIES>";
        for (Baby baby : babies) {
            bebe += baby.xml();
        }
        // EAT_TIME is stamped when toString runs, so two calls give different values. format
        // receives a long, which DateFormat.format(Object) accepts as epoch milliseconds.
        String xml = "<Request>\n"
                + " <HOST>\n"
                + "    <Tin>" + TIN + "</Tin>\n"
                + "    <COMPANY>" + COMPANY_NAME + "</COMPANY>\n"
                + "    <average_Authority>" + average_Autority + "</average_Authority>\n"
                + "    <Authority_all>" + Authority_all + "</Authority_all>\n"
                + "    <Authority_out>" + Authority_out + "</Authority_out>   \n"
                + "    <average_lan>" + average_lan + "</average_lan>\n"
                + "    <LAN_all>" + LAN_all + "</LAN_all>\n"
                + "    <LAN_out>" + LAN_out + "</LAN_out>\n"
                + "    <TOTAL_RAM>" + TOTAL_RAM + "</TOTAL_RAM>\n"
                + "    <FREE_RAM>" + FREE_RAM + "</FREE_RAM>\n"
                + "    <FREE_PERC_RAM>" + FREE_PERC_RAM + "</FREE_PERC_RAM>\n"
                + "    <EAT_TIME>" + DATEFORMAT.format(new Date().getTime()) + "</EAT_TIME> \n"
                + "</HOST>\n"
                + bebe
                + "</BABIES> \n"
                + "</Request>";
        return xml;
    }
}
