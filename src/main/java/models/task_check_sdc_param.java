/*
 * Wraps a parameter name in PARAMETER and NAME tags, inserting it as is.
 */
package models;

public class task_check_sdc_param  {
    String  NAME; 
    public task_check_sdc_param(String NAME){
    	this.NAME=NAME;
    	
    }
    public String getXML_TASK(){
    	return "<PARAMETER><NAME>"+NAME+"</NAME></PARAMETER>";
    	
    }
}
