/*
 * Pairs a state label with a list of checksum days, storing the list reference as given. sdc_count
 * starts at 1 and days_count is fixed at the list's size when constructed; a null list throws.
 */
package models;

import java.util.HashMap;
import java.util.LinkedList;

import toshiba.eagle.view.Task_Credentias;

public class ZDAYSTATE {
	public int sdc_count;
	public int days_count;
	public String state;
	public HashMap<String, Task_Credentias> sdcs = new HashMap<String, Task_Credentias>();
	public LinkedList<task_sdc_cis_checksum> days;

	public ZDAYSTATE(String state, LinkedList<task_sdc_cis_checksum> days) {
		this.state = state;
		this.days = days;
		this.sdc_count = 1;
		this.days_count = days.size();
	}
}
