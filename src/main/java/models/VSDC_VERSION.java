/*
 * Groups a version string with an SDC count and a client list that starts with the one
 * Task_Credentias passed in; releaseDate and active keep their defaults.
 */
package models;

import java.util.LinkedList;

import toshiba.eagle.view.Task_Credentias;

public class VSDC_VERSION {
	public String versionIshyiga;
	public int sdc_count;
	public String releaseDate;
	public boolean active;
	public LinkedList<Task_Credentias> client = new LinkedList<Task_Credentias>();

	public VSDC_VERSION(String versionIshyiga, Task_Credentias nyirayo, int sdc_count) {
		this.versionIshyiga = versionIshyiga;
		this.sdc_count = sdc_count;
		this.client.add(nyirayo);
	}

}
