/*
 * Holds five parameter fields and writes them in a fixed order as tagged elements inside a
 * PARAMETER element. A null field appears as the text null, since string concatenation turns null
 * into that word.
 */
package models;

public class task_set_sdc_param {
    String  NAME; 
    String  DESCRIPTION;
    String  FORMAT;
    String  VALUE;
    String  WRITABLE;
    public task_set_sdc_param(String  NAME,String  DESCRIPTION,String FORMAT,String  VALUE,String  WRITABLE){
    	this.NAME= NAME; 
    	this.DESCRIPTION= DESCRIPTION;
    	this.FORMAT= FORMAT;
    	this.VALUE= VALUE;
    	this.WRITABLE= WRITABLE;    	
    }
    public String getXML_TASK(){
    	return "<PARAMETER>"
    			+ "<NAME>"+NAME+"</NAME>"
    			+ "<DESCRIPTION>"+DESCRIPTION+"</DESCRIPTION>"
    			+ "<FORMAT>"+FORMAT+"</FORMAT>"
    			+ "<VALUE>"+VALUE+"</VALUE>"
    			+ "<WRITABLE>"+WRITABLE+"</WRITABLE>"
    			+ "</PARAMETER>";
    	
    }
}
