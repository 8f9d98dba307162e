/*
 * Holds one employee record whose ten public string fields are each filled from the XML tag of the
 * same name through Igicu.getTagValue. ToshibaClientView reads the ID, name and email of these
 * records to build its staff table, keyed by whatever map ISHYIGA_CLOUD.getClientEmployees
 * returns.
 */
package toshiba.client.models;

import HTTP_URL.Igicu;

public class EMPLOYEE {
    public String ID_USER;
    public String USER_NAME;
    public String PWD_USER;
    public String NAME_USER;
    public String GENDER;
    public String ID_CLIENT;
    public String TITLE_USER;
    public String FIELD;
    public String EMAIL_USER;
    public String AUTORISATION;
    
    
    
    
    public EMPLOYEE(String xml){
        this.ID_USER =  Igicu.getTagValue("ID_USER", xml);
        this.USER_NAME =  Igicu.getTagValue("USER_NAME", xml);
        this.PWD_USER =  Igicu.getTagValue("PWD_USER", xml);
        this.NAME_USER =  Igicu.getTagValue("NAME_USER", xml);
        this.GENDER =  Igicu.getTagValue("GENDER", xml);
        this.ID_CLIENT =  Igicu.getTagValue("ID_CLIENT", xml);
        this.TITLE_USER =  Igicu.getTagValue("TITLE_USER", xml);
        this.FIELD =  Igicu.getTagValue("FIELD", xml);
        this.EMAIL_USER =  Igicu.getTagValue("EMAIL_USER", xml);
        this.AUTORISATION =  Igicu.getTagValue("AUTORISATION", xml);
    }
}
