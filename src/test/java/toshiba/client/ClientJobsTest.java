/*
 * Drives the client login dialog and the client monitoring window through Swing, queuing the
 * replies each dialog needs through answer before the click or constructor that opens it. signIn
 * logs client1 in once for the whole class, and the job tests click through that one window,
 * titled with client id C100. The failure tests build fresh Login dialogs instead. They call
 * Stands.trapExit before each attempt and read Stands.exitStatus, and letExit calls untrapExit
 * after every test.
 */
package toshiba.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Stands.answer;
import static support.Stands.button;
import static support.Stands.click;
import static support.Stands.find;
import static support.Stands.frame;
import static support.Stands.frames;
import static support.Stands.login;
import static support.Stands.saw;
import static support.Stands.until;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Stands;

/** Each job of the Toshiba Client, from its login dialog on, against the cloud stand-in. */
public class ClientJobsTest {

    static JFrame view;

    @BeforeClass
    public static void signIn() throws Exception {
        // Started before the login, since the login and every later window read their data from
        // it.
        Stands.cloud();
        answer(login("LOGIN", "client1", "client123"));
        Login.main(new String[0]);
        // The title ends with the signed-in user's client id, the C100 that CloudCallsTest also
        // reads for client1.
        view = frame("ISHYIGA TOSHIBA CLIENT MONITORING    --    C100");
    }

    @Before
    public void hand() {
        // Pauses so the previous test's windows settle, then clears Stands so each test starts
        // from its own replies.
        Stands.sleep(300);
        Stands.clear();
    }

    @org.junit.After
    public void letExit() {
        Stands.untrapExit();
    }

    @Test
    public void loginShowsTheClientsInTheirGroupsWithTheCounts() {
        String counts = "";
        for (JLabel label : Stands.all(view, JLabel.class, new java.util.ArrayList<>())) {
            counts += label.getText();
        }
        // The labels' texts are joined and searched as one string: 5 clients in all, split 3 LG, 2
        // MD and 0 SM, matching the five clients getMyClients gives client1.
        assertTrue(counts, counts.contains("<html><table><tr><td>ALL: 5</td><td>LG: 3</td><td>MD: 2</td><td>SM: 0</td></tr></table></html>"));
        assertTrue(button(view, "KIGALI CITY MARKET") != null && button(view, "HUYE BOOKSHOP") != null);
    }

    @Test
    public void aWrongPasswordAnEmptyFieldAndCancelEndTheProgram() throws Exception {
        Stands.trapExit();
        // After the credentials, OK closes the error message; the exit follows that dialog, so
        // until polls for status 1 rather than asserting at once.
        answer(login("LOGIN", "client1", "wrong"), "OK");
        new Login();
        saw("INCORECT USERNAME OR PASSWORD");
        until(() -> Integer.valueOf(1).equals(Stands.exitStatus));
        // Called again before each attempt so the status checked belongs to that attempt.
        Stands.trapExit();
        answer(login("LOGIN", "client1", " "), "OK");
        new Login();
        saw("user id can not be empty or null");
        until(() -> Integer.valueOf(1).equals(Stands.exitStatus));
        Stands.trapExit();
        answer(login("CANCEL"));
        new Login();
        // Cancel shows no message, so the status can be asserted at once.
        assertEquals(Integer.valueOf(1), Stands.exitStatus);
    }

    @Test
    public void aUserWithoutClientAccessIsRefused() throws Exception {
        int before = frames("ISHYIGA TOSHIBA CLIENT MONITORING").size();
        answer(login("LOGIN", "client2", "client234"), "OK");
        new Login();
        saw("NOT AUTHORISED CLIENT");
        // A refused user opens no client window, so the count of frames with this title is
        // unchanged.
        assertEquals(before, frames("ISHYIGA TOSHIBA CLIENT MONITORING").size());
    }

    @Test
    public void aClientsStaffOrTheMessageWhenItHasNone() throws Exception {
        answer("VIEW CLIENT STAFF");
        click(button(view, "KIGALI CITY MARKET"));
        JTable staff = find(frame("KIGALI CITY MARKET: 3"), JTable.class);
        // Four rows for the three staff named in the title: row 0 holds the headings, as NAME in
        // column 1 shows.
        assertEquals(4, staff.getRowCount());
        assertEquals("NAME", staff.getValueAt(0, 1));
        // A client with no staff gives a message rather than a table, so OK is queued to close it.
        answer("VIEW CLIENT STAFF", "OK");
        click(button(view, "MUSANZE GORILLA LODGE"));
        saw("NO EMPLOYE FETCHED FOR MUSANZE GORILLA LODGE");
    }

    @Test
    public void aClientsInfo() throws Exception {
        answer("CLIENT INFO", "OK");
        click(button(view, "NYAMIRAMBO TRADERS"));
        // The info is an HTML table, client name first, then its id C102 and its code.
        saw("<h3>CLIENT INFO</h3><table><tr><td>CLIENT_NAME</td><td>NYAMIRAMBO TRADERS</td></tr><tr><td>ID_CLIENT</td><td>C102</td></tr>"
                + "<tr><td>CLIENT_CODE</td><td>NYA002</td></tr>");
    }
}
