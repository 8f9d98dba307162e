/*
 * Calls ISHYIGA_CLOUD's static and instance methods directly, with no windows, to pin down what
 * sign-in, SDC lists, staff, clients, employees, task performances and assignments return from the
 * data that Stands.cloud serves. Every test but the last only reads.
 * assignmentsChangeTheStaffMembersSdcs adds an SDC to staff 2 and then takes it away again,
 * leaving that list at three.
 */
package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedList;

import org.junit.BeforeClass;
import org.junit.Test;

import support.Stands;
import toshiba.client.models.CLIENT;
import toshiba.client.user.USER;
import toshiba.comm.ISHYIGA_CLOUD;

/** The ISHYIGA_CLOUD calls the jobs rest on, against the cloud stand-in and its data file. */
public class CloudCallsTest {

    /**
     * Two SDC ids in the tagged form the performance query takes as its SDC filter.
     */
    static final String TWO = "<SDC_ID>SDC010000002</SDC_ID><SDC_ID>SDC010000004</SDC_ID>";

    @BeforeClass
    public static void cloud() throws Exception {
        Stands.cloud();
    }

    @Test
    public void signInGivesTheUserAndRefusesAWrongPassword() {
        // A wrong password and an unknown user both give null rather than a user object.
        Toshiba_User alice = ISHYIGA_CLOUD.getVsdcUserInfo("alice", "alice123");
        assertEquals("ALICE UWASE", alice.NAME_USER);
        assertTrue(alice.AUTHORISATION.contains("ASSIGN_SDC"));
        assertNull(ISHYIGA_CLOUD.getVsdcUserInfo("alice", "wrong"));
        assertNull(ISHYIGA_CLOUD.getVsdcUserInfo("nobody", "alice123"));
        USER client = ISHYIGA_CLOUD.getClientUserInfo("client1", "client123");
        assertEquals("C100", client.ID_CLIENT);
        assertTrue(client.access.containsKey("CLIENT"));
        // client1's name with alice's password is refused, so a password only works with its own
        // user.
        assertNull(ISHYIGA_CLOUD.getClientUserInfo("client1", "alice123"));
    }

    @Test
    public void sdcsStaffClientsAndEmployeesAreThoseOfTheData() {
        // Staff 1 holds the twelve SDCs that EagleJobsTest sees in alice's window.
        assertEquals(12, ISHYIGA_CLOUD.getSdcCloud("1").size());
        LinkedList<Task_Credentias> bob = ISHYIGA_CLOUD.getSdcCloud("2");
        assertEquals("SDC010000005", bob.get(1).ssn);
        // Taxpayer names keep their trailing blanks as stored, so comparisons must include them.
        assertEquals("CHEZ LANDO HOTEL   ", bob.get(1).NAME_TAXPAYER);
        assertEquals(2, new ISHYIGA_CLOUD().kururaStaff().size());
        USER client = ISHYIGA_CLOUD.getClientUserInfo("client1", "client123");
        // getMyClients maps client id to CLIENT. C104 has no employees and gives an empty map,
        // size 0, rather than null.
        assertEquals(5, ISHYIGA_CLOUD.getMyClients(client).size());
        CLIENT market = ISHYIGA_CLOUD.getMyClients(client).get("C101");
        assertEquals("KIGALI CITY MARKET", market.CLIENT_NAME);
        assertEquals("MARIE INGABIRE", ISHYIGA_CLOUD.getClientEmployees(market).get("E2").NAME_USER);
        assertEquals(0, ISHYIGA_CLOUD.getClientEmployees(ISHYIGA_CLOUD.getMyClients(client).get("C104")).size());
    }

    @Test
    public void performancesFilterBySdcCommandDatesAndLimitNewestFirst() {
        // Empty from, to and limit strings set no bound. The four results come newest first by
        // TIME_PERFORMED, which the loop checks pair by pair.
        LinkedList<Task_Performance> all = ISHYIGA_CLOUD.getTaskPerformanceNewImproved(TWO, "REHUSTLE", "", "", "");
        assertEquals(4, all.size());
        for (int i = 1; i < all.size(); i++) {
            assertTrue(all.get(i - 1).TIME_PERFORMED.compareTo(all.get(i).TIME_PERFORMED) >= 0);
        }
        // Limit 1 keeps one performance per SDC: two results for the two SDCs. The first belongs
        // to SDC010000002 and is the newest of all four.
        LinkedList<Task_Performance> last = ISHYIGA_CLOUD.getTaskPerformanceNewImproved(TWO, "REHUSTLE", "", "", "1");
        assertEquals(2, last.size());
        assertEquals("SDC010000002", last.getFirst().SDC_ID);
        assertEquals(all.getFirst().TIME_PERFORMED, last.getFirst().TIME_PERFORMED);
        // Both date bounds are inclusive. From the second-newest time keeps it and the newest, 2
        // of 4. To the third-newest time keeps it and the oldest, also 2.
        assertEquals(2, ISHYIGA_CLOUD.getTaskPerformanceNewImproved(TWO, "REHUSTLE", all.get(1).TIME_PERFORMED, "", "").size());
        assertEquals(2, ISHYIGA_CLOUD.getTaskPerformanceNewImproved(TWO, "REHUSTLE", "", all.get(2).TIME_PERFORMED, "").size());
        // A to date earlier than every record gives none. An empty SDC filter also gives none, not
        // all.
        assertEquals(0, ISHYIGA_CLOUD.getTaskPerformanceNewImproved(TWO, "REHUSTLE", "", "2000-01-01", "").size());
        assertEquals(4, ISHYIGA_CLOUD.getTaskPerformanceNewImproved(TWO, "COMM_RRA_TRACK", "", "", "2").size());
        assertEquals(0, ISHYIGA_CLOUD.getTaskPerformanceNewImproved("", "REHUSTLE", "", "", "1").size());
    }

    @Test
    public void assignmentsChangeTheStaffMembersSdcs() {
        ISHYIGA_CLOUD cloud = new ISHYIGA_CLOUD();
        String ten = "<SDC_ID>SDC010000010</SDC_ID>";
        // The second identical assignment answers ALREADY, and the SDC ends up last in staff 2's
        // list.
        assertTrue(cloud.sendAssigned("1", "2", ten).contains("SUCCESSFULLY"));
        assertTrue(cloud.sendAssigned("1", "2", ten).contains("ALREADY"));
        assertEquals("SDC010000010", ISHYIGA_CLOUD.getSdcCloud("2").getLast().ssn);
        // Disassigning takes staff 2 back to three SDCs.
        assertTrue(cloud.sendDisAssigned("1", "2", ten).contains("SUCCESSFULLY"));
        assertEquals(3, ISHYIGA_CLOUD.getSdcCloud("2").size());
    }
}
