/*
 * Reads error-tracking figures from an XML reply, using a flag to choose which count tags to read,
 * then collects the listed error codes as ERRCDS objects.
 */
package models;

import HTTP_URL.Igicu;

import java.util.LinkedList;

public class CIS_RECEIPT_TRACK {
	 public int invoice_count;
	 public int error_count;
	 public LinkedList<String> ERRINVS=new LinkedList<String>();
	 public LinkedList<ERRCDS> error_codes=new LinkedList<ERRCDS>();
	 public CIS_RECEIPT_TRACK(){}
	 
	 public CIS_RECEIPT_TRACK(String xml,String flag){
		 // Only REHUSTLE and VSDC_VCIS_RECEIPT_CHECKSUM set counts; any other flag leaves them at
		 // 0, and a null flag throws NullPointerException.
		 if(flag.equals("REHUSTLE")){
		 invoice_count=Igicu.getTagValueInteger("INVCT",xml);
		 error_count=Igicu.getTagValueInteger("ERRCT",xml);
		 }else if(flag.equals("VSDC_VCIS_RECEIPT_CHECKSUM")){		
			 
			 invoice_count=Igicu.getTagValueInteger("VALID_ERROR",xml);
		}
		 error_codes=getErrorInv(new LinkedList<ERRCDS>(), xml);
	 }
	 
	  /**
	   * Appends into the list it is given and returns that list; a self-closing ERRCDS tag leaves
	   * it unchanged.
	   */
	  private LinkedList<ERRCDS> getErrorInv( LinkedList<ERRCDS> error_codes,String xml){
	        if (!xml.contains("<ERRCDS/>")) {
	            String[] sp = Igicu.getTagValue("ERRCDS",xml).split("</ERRCD>");
	            if (sp.length > 0) {

	                for (String eco : sp) {
	                    error_codes.add(new ERRCDS(Igicu.getTagValue("ERRCD", eco)));
	                }
	            }
	        }
	        
	        return error_codes;
	    }
}
