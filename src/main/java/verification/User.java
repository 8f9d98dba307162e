/*
 * Holds a user account's fields, with a SQL statement for its table and two text renderings. One
 * constructor takes explicit values including SN. The other reads FULL_NAME, EMAIL, USERNAME and
 * PASSWORD from an XML string and leaves SN at 0.
 */
package verification;

import HTTP_URL.Igicu;

public class User {

    public String NAMES,DEVISE,LANGUE,EMAIL, USER_ID, PWD, TIN,CATEGORY;
    int SN;
    public String AUTO_DEPOT;

    public User(int SN, String NAMES, String EMAIL, String USER_ID, String PWD) {
        this.SN = SN;
        this.NAMES = NAMES;
        this.EMAIL = EMAIL;
        this.USER_ID = USER_ID;
        this.PWD = PWD;
    }

    /**
     * DEVISE, LANGUE, TIN, CATEGORY and AUTO_DEPOT are set by neither constructor.
     */
    public User(String xml) {
        NAMES = Igicu.getTagValue("FULL_NAME", xml);
        EMAIL = Igicu.getTagValue("EMAIL", xml);
        USER_ID = Igicu.getTagValue("USERNAME", xml);
        PWD = Igicu.getTagValue("PASSWORD", xml);
    }

    /**
     * Only returns the SQL; USER_ID is UNIQUE, so inserting a duplicate ID fails at the database.
     */
    public static String createTableAccount() {
        return "CREATE TABLE USER (" +
                "SN INTEGER PRIMARY KEY," +
                "NAMES VARCHAR(200)," +
                "USER_ID VARCHAR(30) UNIQUE," +
                " EMAIL VARCHAR(50)," +
                " DETAILS TEXT,PASSWORD VARCHAR(30))";
    }






    /**
     * Fields never set, such as DEVISE and LANGUE, print as null.
     */
    public String toString() {
        return NAMES + "*** " + DEVISE + "*** " + LANGUE + "*** " + EMAIL + "*** " + SN;
    }


    public String getContents() {
        return " USER DETAILS" + "\n" +
                "Names: " + NAMES + "" + "\n" +
                "User ID:" + USER_ID + "" + "\n" +
                "Email: " + EMAIL + "";
    }
}
