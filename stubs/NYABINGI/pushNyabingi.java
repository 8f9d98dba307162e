/*
 * STAND-IN for NYABINGI.pushNyabingi, the outside push library of the Ishyiga cloud, which is not
 * in this repository and not served by any registry. bandwa pushes toSend under CMD to the cloud
 * through HTTP_URL.Igicu and returns the answer, or null when the cloud can't be reached.
 */
package NYABINGI;

import HTTP_URL.Igicu;

import java.io.IOException;

public class pushNyabingi {

    public static String bandwa(int i, String CMD, String client, String toSend, String token, int j,
            String s, boolean b, String name, String key) {
        try {
            return Igicu.kohereza(CMD, client, toSend);
        } catch (IOException ex) {
            System.err.println(" bandwa " + CMD + " " + ex);
            return null;
        }
    }
}
