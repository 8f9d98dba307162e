/*
 * Holds one task request's fields, filled either by code or read tag by tag from an XML string,
 * and writes them back out as XML with toString2. For three task codes, toString2 replaces INFO_1
 * with XML built from the matching parameter list. That list has to be set through its setter
 * before toString2 runs for that code. toString gives only the code, so a list or combo box shows
 * the code.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import java.util.LinkedList;

import models.task_check_sdc_param;
import models.task_sdc_cis_checksum;
import models.task_set_sdc_param;

public class Task_Request {

    public String ID_TASK_REQUEST;
    public String CODE_TASK;
    public String SDC_ID;
    public String TIME_REQUESTED;
    public String REPETION;
    public String STATUS_REQUEST;
    public String PERFOMING_TIME;
    public String INFO_1;
    public String CATEGORY;
    public String DEFINITION;
    public boolean isInfo1Okay, isTaskOkay;

    private LinkedList<task_set_sdc_param> SET_SDC_PARAMS;
    private LinkedList<task_sdc_cis_checksum> SDC_CIS_CHECKSUMS;
    private LinkedList<task_check_sdc_param> CHECK_SDC_PARAMS;

    public Task_Request(String CODE_TASK) {
        this.CODE_TASK = CODE_TASK;
    }

    /**
     * The second argument is never read and only tells this overload apart from the one-argument
     * constructor. Only the tags below are read, so DEFINITION and the three lists stay null here.
     */
    public Task_Request(String xml, String x) {
        this.ID_TASK_REQUEST = Igicu.getTagValue("ID_TASK_REQUEST", xml);
        this.CODE_TASK = Igicu.getTagValue("CODE_TASK", xml);
        this.SDC_ID = Igicu.getTagValue("SDC_ID", xml);
        this.TIME_REQUESTED = Igicu.getTagValue("TIME_REQUESTED", xml);
        this.REPETION = Igicu.getTagValue("REPETION", xml);
        this.STATUS_REQUEST = Igicu.getTagValue("STATUS_REQUEST", xml);
        this.PERFOMING_TIME = Igicu.getTagValue("PERFOMING_TIME", xml);
        this.INFO_1 = Igicu.getTagValue("INFO_1", xml);
        this.CATEGORY = Igicu.getTagValue("CATEGORY", xml);

    }

    public LinkedList<task_set_sdc_param> getSET_SDC_PARAMS() {
        return SET_SDC_PARAMS;
    }

    public void setSET_SDC_PARAMS(LinkedList<task_set_sdc_param> SDC_PARAMS) {
        this.SET_SDC_PARAMS = SDC_PARAMS;
    }

    public LinkedList<task_sdc_cis_checksum> getSDC_CIS_CHECKSUMS() {
        return SDC_CIS_CHECKSUMS;
    }

    public void setSDC_CIS_CHECKSUMS(LinkedList<task_sdc_cis_checksum> SDC_CIS_CHECKSUMS) {
        this.SDC_CIS_CHECKSUMS = SDC_CIS_CHECKSUMS;
    }

    
    public LinkedList<task_check_sdc_param> getCHECK_SDC_PARAMS() {
        return CHECK_SDC_PARAMS;
    }

    public void setCHECK_SDC_PARAMS(LinkedList<task_check_sdc_param> CHECK_SDC_PARAMS) {
        this.CHECK_SDC_PARAMS = CHECK_SDC_PARAMS;
    }

    

    @Override
    public String toString() {
        return this.CODE_TASK;
    }
    
    public String toString2() {
        // Values are joined with no escaping, and a null field is written as the text "null".
        // ID_TASK_REQUEST is never written, and the order of the tags here is the order in the
        // output.
        String tskString = "<TASK_REQUEST><CODE_TASK>"+CODE_TASK+"</CODE_TASK><SDC_ID>"+SDC_ID+
                "</SDC_ID><TIME_REQUESTED>"+ TIME_REQUESTED+"</TIME_REQUESTED><REPETION>"+REPETION+"</REPETION><DEFINITION>"+DEFINITION+
        "</DEFINITION><STATUS_REQUEST>"+STATUS_REQUEST+"</STATUS_REQUEST><PERFOMING_TIME>"+PERFOMING_TIME+"</PERFOMING_TIME>";
        
        // INFO_1 is rebuilt on every call for the three codes below. Any other code writes the
        // INFO_1 it holds, empty when it holds none.
        INFO_1 = INFO_1 == null ? "" : INFO_1;
        // CODE_TASK must be non-null here, or equals throws a NullPointerException.
        if (CODE_TASK.equals("SET_SDC_PARAM"))
        {
            // Writing the result into the field, and not into a local, means INFO_1 holds the
            // generated XML after the call. A later toString2 rebuilds it from the list again.
            INFO_1 = getSetStringParams();
        }
        else if (CODE_TASK.equals("VSDC_VCIS_RECEIPT_CHECKSUM"))
        {
            INFO_1 = getStringSdcCisChecksum();
        }
        else if (CODE_TASK.equals("CHECK_SDC_PARAM"))
        {
            INFO_1 = getCheckStringParams();
        }
        
        tskString+="<INFO_1>"+INFO_1+"</INFO_1><CATEGORY>"+CATEGORY+"</CATEGORY>";
        tskString += "</TASK_REQUEST>";
        return tskString;
    }

    /**
     * Returns "" for an empty list. Otherwise it wraps each element's getXML_TASK output in list
     * order, after the SDC_ID as SSN. For example, two params giving A and B produce
     * <SET><SSN>id</SSN>AB</SET>.
     */
    String getSetStringParams() {
        if (getSET_SDC_PARAMS().size() < 1) {
            return "";
        }
        String params = "<SET>"+"<SSN>"+SDC_ID+"</SSN>";
        for (int i = 0; i < getSET_SDC_PARAMS().size(); i++) {
            params += getSET_SDC_PARAMS().get(i).getXML_TASK();
        }
        params += "</SET>";
        return params;
    }
    /**
     * Built the same way as getSetStringParams, but from the check list and with a CHECK wrapper.
     */
    String getCheckStringParams() {
        if (getCHECK_SDC_PARAMS().size() < 1) {
            return "";
        }
        String params = "<CHECK>"+"<SSN>"+SDC_ID+"</SSN>";
        for (int i = 0; i < getCHECK_SDC_PARAMS().size(); i++) {
            params += getCHECK_SDC_PARAMS().get(i).getXML_TASK();
        }
        params += "</CHECK>";
        return params;
    }

    /**
     * Unlike the two builders above, it adds no SSN. Each checksum's XML goes directly inside
     * DAYS, and an empty list gives "".
     */
    String getStringSdcCisChecksum() {
        if (getSDC_CIS_CHECKSUMS().size() < 1) {
            return "";
        }
        String xml = "<DAYS>";
        for (int i = 0; i < getSDC_CIS_CHECKSUMS().size(); i++) {
            xml += getSDC_CIS_CHECKSUMS().get(i).getXML_TASK();
        }
        xml += "</DAYS>";
        return xml;
    }

}
