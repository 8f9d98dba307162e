/*
 * Represents a logged-in user as a client id plus a map of granted function codes parsed from the
 * ACCESS tag; ToshibaClientView.isAuthorised looks codes up in this map.
 */
package toshiba.client.user;

import HTTP_URL.Igicu;

import java.util.HashMap;
import java.util.Map;

public class USER {

    public String ID_CLIENT;
    /**
     * Keyed by function code; a code counts as granted when its key is present.
     */
    public HashMap<String, ACCESS> access = new HashMap<>();

    public USER(String xml) {
        this.ID_CLIENT = Igicu.getTagValue("ID_CLIENT", xml);
        this.access = getAccesFunctions(Igicu.getTagValue("ACCESS", xml));
    }

    /**
     * Splits on the closing tag and strips the opening tag, so
     * "<CODE_FUNCTION>CLIENT</CODE_FUNCTION><CODE_FUNCTION>X</CODE_FUNCTION>" gives the keys
     * "CLIENT" and "X"; a repeated code overwrites the same key.
     */
    HashMap<String, ACCESS> getAccesFunctions(String xml) {
        HashMap<String, ACCESS> access = new HashMap<>();
        String[] functs = xml.split("</CODE_FUNCTION>");
        for (String CODE_FUNCTION : functs) {
            CODE_FUNCTION = CODE_FUNCTION.replaceAll("<CODE_FUNCTION>", "");
            access.put(CODE_FUNCTION, new ACCESS(CODE_FUNCTION));
        }

        for (Map.Entry entry : access.entrySet()) {
            System.out.println("CODE FUNC: " + ((ACCESS) entry.getValue()).CODE_FUNCTION);
        }
        return access;
    }

    public class ACCESS {

        public String CODE_FUNCTION;

        public ACCESS(String CODE_FUNCTION) {
            this.CODE_FUNCTION = CODE_FUNCTION;
        }
    }
}
