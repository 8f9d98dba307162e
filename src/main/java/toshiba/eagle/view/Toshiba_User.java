/*
 * Builds a user from the tags of an XML string and keeps totals summed over that user's task
 * performances. setupCounts recomputes all eight counters in place from rehustlePerformances, so
 * the public counters are only current after it runs.
 */
package toshiba.eagle.view;

import HTTP_URL.Igicu;

import java.util.LinkedList;

public class Toshiba_User {
    public String ID_USER,USER_NAME,PWD_USER,NAME_USER,GENDER,ID_CLIENT,TITLE_USER,FIELD,
            EMAIL_USER,AUTHORISATION;
    /**
     * Starts as an empty list, so callers can add to it at once.
     */
    public LinkedList<Task_Credentias> vsdcs=new LinkedList<>();
    /**
     * Has no initializer, so it stays null until set within the package.
     */
    LinkedList<Task_Performance> rehustlePerformances;
    public int ns,ns_to_sync,ns_missing,ns_not_synced,nr,nr_to_sync,
            nr_missing,nr_not_synced;

    public Toshiba_User(String xmLive) {
        this.ID_USER=Igicu.getTagValue("ID_USER", xmLive);
        this.USER_NAME=Igicu.getTagValue("USER_NAME", xmLive);
        this.PWD_USER=Igicu.getTagValue("PWD_USER", xmLive);
        this.NAME_USER=Igicu.getTagValue("NAME_USER", xmLive);
        this.GENDER=Igicu.getTagValue("GENDER", xmLive);
        this.ID_CLIENT=Igicu.getTagValue("ID_CLIENT", xmLive);
        this.TITLE_USER=Igicu.getTagValue("TITLE_USER", xmLive);
        this.FIELD=Igicu.getTagValue("FIELD", xmLive);
        this.EMAIL_USER=Igicu.getTagValue("EMAIL_USER", xmLive);
        // The tag read is AUTORISATION, spelled this way, so the source XML must use that spelling
        // for the field to be filled.
        this.AUTHORISATION=Igicu.getTagValue("AUTORISATION", xmLive);

    }

    @Override
    public String toString() {
         return this.NAME_USER;
    }

    /**
     * Counts each performance's figures from zero. rehustlePerformances must be set before this
     * is called.
     */
    void setupCounts() {
        ns=ns_to_sync=ns_missing=ns_not_synced=nr=nr_to_sync=nr_missing=nr_not_synced=0;
        // With no performances, every count stays 0, missing counts included.
        if(rehustlePerformances.size()>0){
            for(Task_Performance tp:rehustlePerformances)
            {
                    ns+=tp.ns;
                    ns_to_sync+=tp.totRece;
                    ns_not_synced+=tp.totRecNot;
                    nr+=tp.nr;
                    nr_to_sync+=tp.totReceRef;
                    nr_not_synced+=tp.totRecRefNot;
            }
            // MISSING COUNT
            ns_missing=ns-ns_to_sync;
            nr_missing=nr-nr_to_sync;
        }
    }
    
}
