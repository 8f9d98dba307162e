/*
 * Holds one set of per-database figures (two counts, two amounts and a health text) as public
 * fields, and renders them as a BABY XML fragment that Kenke_beat.toString joins inside its BABIES
 * element.
 */
package Dalviria;

public class Baby {
    public   String SDC_ID,DATABASE_NAME,HEALTY;
    public   double NS_AMOUNT,NR_AMOUNT;
    public int NR_COUNT,NS_COUNT;
    
public Baby(String SDC_ID,String DATABASE_NAME,String HEALTY,double NS_AMOUNT,
                    double NR_AMOUNT,int NR_COUNT,int NS_COUNT){
     this.SDC_ID=SDC_ID;
     this.DATABASE_NAME=DATABASE_NAME;
     this.HEALTY=HEALTY;
     this.NS_AMOUNT=NS_AMOUNT;
     this.NR_AMOUNT=NR_AMOUNT;
     this.NR_COUNT=NR_COUNT;
     this.NS_COUNT=NS_COUNT;
}
/**
 * Values are inserted without escaping. HEALTY goes under HEALTH_CHECK, doubles print via
 * Double.toString (12.5, 1.0E7), and DATABASE_NAME is not written.
 */
public String xml () {
   return "<BABY>"
           + "\n        <SDC_ID>"+SDC_ID+"</SDC_ID>"
           + "\n        <NS_COUNT>"+NS_COUNT+"</NS_COUNT>"
           +"\n         <NR_COUNT>"+NR_COUNT+"</NR_COUNT>"
           + "\n        <NS_AMOUNT>"+NS_AMOUNT+"</NS_AMOUNT>"
           + "\n        <NR_AMOUNT>"+NR_AMOUNT+"</NR_AMOUNT>"
           + "\n        <HEALTH_CHECK>"+HEALTY+"</HEALTH_CHECK> "
           + "\n        </BABY> ";
}
}
