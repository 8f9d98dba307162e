/*
 * Groups static values shared across the program: two date formatters, task and authorization
 * names, a random colour helper, and a table mapping validation codes to messages. Every member is
 * static, so callers use them without creating an instance.
 */
package constants;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class Constants {
    public final static SimpleDateFormat dateFormatHH = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    public final static SimpleDateFormat dateFormatDAY = new SimpleDateFormat ("yyyy-MM-dd"); 
    
    public static final String TASK_REHUSTLE = "REHUSTLE", 
            TASK_VSDC_SHUTDOWN = "VSDC_SHUTDOWN",TASK_PULL_RECEIPT_VCIS = "PULL_RECEIPT_VCIS",
            TASK_PUSH_RECEIPT_RRA = "PUSH_RECEIPT_RRA", TASK_SET_PARAM = "SET_SDC_PARAM", 
            TASK_CHECK_PARAM = "CHECK_SDC_PARAM", TASK_VSDC_VCIS_CHECKSUM = "VSDC_VCIS_RECEIPT_CHECKSUM", 
            TASK_RECIEVE_RRA_PURCHASES = "RECIEVE_RRA_PURCHASES", TASK_RECIEVE_RRA_IMPORTS="RECIEVE_RRA_IMPORTS",
            TASK_COMM_RRA_TRACK = "COMM_RRA_TRACK", TASK_PUSH_RECEIPT_ZDAY = "PUSH_RECEIPT_ZDAY",
            TASK_EXPORT_RECEIPT_CSV = "EXPORT_RECEIPT_CSV";
    
    //AUTHORIZATIONS TYPES
    public static final String auth_add_sdc_task = "ADD_SDC_TASK", 
            auth_assign_sdc = "ASSIGN_SDC", auth_use_toshiba = "USE_TOSHIBA",
            auth_check_staff_performance = "CHECK_STAFF_PERFORMANCE";
    
    /**
     * Red is fixed at 250, green falls in 0–249 and blue in 0–149, because Math.random is below 1
     * and the int cast truncates. For example, a draw of 0.5 gives green 125.
     */
    public static Color getRandColor(){
        return new Color( 250,(int)( 250*Math.random()), (int)(150*Math.random()));
    }

    /**
     * Builds a new HashMap on each call, so a caller that edits its copy does not affect other
     * callers. The keys are V01 to V21 plus V56, and looking up any other code returns null.
     */
    public static HashMap<String, String> errorDefinition() {
        HashMap<String, String> map = new HashMap<>();
        map.put("V01", "INVALID XML RECEIVED");
        map.put("V02", "WRONG XML VALIDATOR");
        map.put("V03", "MISSING TAG VALUE");
        map.put("V04", "WRONG DATA RECEIVED");
        map.put("V05", "VERIFY LENGHT VALUE");
        map.put("V06", "EXPECTED POSITIVE NUMBER VALUE");
        map.put("V07", "INVALID TAX NUMBER");
        map.put("V08", "INVALID DATE");
        map.put("V09", "WRONG TAX RATE");
        map.put("V10", "NEGATIVE VALUE NOT ALLOWED");
        map.put("V11", "WRONG TAX CODE"); 
        map.put("V12", "INVALID REQUEST DATA"); 
        map.put("V13", "NOT A NUMBER");
        map.put("V14", "WRONG TRANSACTION TYPE");
        map.put("V15", "WRONG RECEIPT TYPE");
        map.put("V16", "WRONG APPROVAL STATUS");
        map.put("V17", "NO SUPPLIER ITEM INFO EXPECTED");
        map.put("V18", "NO SUPPLIER SDCID OR MRC EXPECTED");
       map.put("V19", "ERROR MESSAGE DEVICE NOT ALLOWED"); 
       map.put("V20", "ERROR MESSAGE WRONG TIN");
       map.put("V21", "ZERO TOTAL INVOICE NOT SUPPORTED");
       
       map.put("V56", "CHANGE MODE TRAINING NOT ACCEPTED");
    return map;
    }
    
}
