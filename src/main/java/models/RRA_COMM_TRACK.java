/*
 * Bundles six values passed to the constructor with counters, two string maps and a
 * Task_Performance list. The counters start at zero and the collections start empty, and the
 * constructor leaves them for other code to fill.
 */
package models;

import java.util.HashMap;
import java.util.LinkedList;

import toshiba.eagle.view.Task_Performance;

public class RRA_COMM_TRACK {
	public String SID;
	public String TB;
	public String SENT_RRA;
	public String ERROR_RRA;
	public int TOT;
	public int CT;
	public int global_error_count;
	public int global_sdc_count;
	public int global_version_count;
	public HashMap<String,String>sdcs=new HashMap<String,String>();
	public HashMap<String,String>versions=new HashMap<String,String>();
	public LinkedList<Task_Performance>sdc_perfomances=new LinkedList<Task_Performance>();
	 
	public RRA_COMM_TRACK(String SID,String TB,String SENT_RRA,String ERROR_RRA,int TOT,int CT){
		this.SID =SID;    
		this.TB =TB;         
		this.SENT_RRA =SENT_RRA; 
		this.ERROR_RRA =ERROR_RRA;
		this.TOT =TOT;         
		this.CT =CT; 
	}
	
}
