/*
 * Holds one activity record parsed from XML tags. The id is read as an int through
 * Igicu.getTagValueInteger, and the client, support name, duration, time, coordinates, location,
 * satisfaction and comments are read as strings through Igicu.getTagValue.
 */
package toshiba.client.models;

import HTTP_URL.Igicu;

public class SCAN {

    /**
     * Package-private, unlike the string fields, so only code in this package can read it.
     */
    int ID_ACTIVITY;
    public String CLIENT_NAME;
    public String SUPPORT_NAME;
    
    public String DURATION;
    public String HEURE;
    public String LATITUDE;
    public String LONGITUDE;
    public String LOCATION;
    public String SATISFICATION;
    public String comments;

    public SCAN(String xml) {
        this.ID_ACTIVITY = Igicu.getTagValueInteger("ID_ACTIVITY", xml);
        this.CLIENT_NAME = Igicu.getTagValue("CLIENT_NAME", xml);
        this.SUPPORT_NAME = Igicu.getTagValue("SUPPORT_NAME", xml);
        this.DURATION = Igicu.getTagValue("DURATION", xml);
        this.HEURE = Igicu.getTagValue("HEURE", xml);
        this.LATITUDE = Igicu.getTagValue("LATITUDE", xml);
        this.LONGITUDE = Igicu.getTagValue("LONGITUDE", xml);
        this.LOCATION = Igicu.getTagValue("LOCATION", xml);
        this.SATISFICATION = Igicu.getTagValue("SATISFICATION", xml);
        this.comments = Igicu.getTagValue("comments", xml);
    }
    

}
