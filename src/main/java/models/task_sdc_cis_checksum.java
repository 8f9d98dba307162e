/*
 * Holds a day and an optional status; the XML task carries only the day inside DAY tags.
 */
package models;

public class task_sdc_cis_checksum {    
    public String DAY;
    public String STATUS;
    public task_sdc_cis_checksum(String DAY){
     this.DAY=DAY;
    }
    public task_sdc_cis_checksum(String DAY,String STATUS){
     this.DAY=DAY;
     this.STATUS=STATUS;
    }
    public String getXML_TASK(){ 
     return "<DAY>"+DAY+"</DAY>";
    }
}
