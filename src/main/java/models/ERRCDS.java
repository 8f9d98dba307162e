/*
 * Holds one error entry read from its CD and INVCT tags and looks up the code's text in Constants.
 */
package models;

import HTTP_URL.Igicu;

import constants.Constants;

public class ERRCDS {
	public String error_code;
	public String invoice_count;
	public ERRCDS(String xml){
        error_code = Igicu.getTagValue("CD", xml);
        invoice_count = Igicu.getTagValue("INVCT", xml);
    }
	public String getErrorDefinition(){
		return Constants.errorDefinition().get(error_code);
	}
}
