/*
 * Starts the monitor once for the whole class through KimInterface.main and lets its jobs run.
 * Each test then waits with until for a pane, a static counter or a file to show a job's result.
 * Setup writes the settings into the working folder, with the config stored encrypted, and
 * teardown stops the engine and deletes those files and the day's log. All tests share one running
 * monitor and its static panes, so they read what it has built up rather than starting from a
 * clean state.
 */
package Dalviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.Stands.until;

import HTTP_URL.Igicu;

import cloud.CloudStandIn;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import support.Stands;
import vsdc.VsdcEngineStandIn;

/**
 * The Dalviria monitor's jobs from its settings in dalviria/, beside the VSDC engine and cloud
 * stand-ins, with stubs/bin first on PATH for cmd.exe and wmic.
 */
public class DalviriaJobsTest {

    /**
     * Serves the vsdcdb1 and vsdcdb2 databases that the monitor reports on.
     */
    static VsdcEngineStandIn engine;
    /**
     * The config decrypted back from the file, which configIsEncryptedAndReadBack checks.
     */
    static String subiza;

    /**
     * Taken just before the monitor starts, so the heartbeat test can measure how long the first
     * beat took.
     */
    static long started;

    /**
     * Starts the monitor through its main, from a working folder holding its settings: here the
     * project folder, given the settings of dalviria/ for the time of the tests, encrypted only,
     * as a shop's machine keeps them once the plain file is gone.
     */
    @BeforeClass
    public static void shop() throws Exception {
        Stands.cloud();
        engine = new VsdcEngineStandIn().start("vsdcdb1", "vsdcdb2");
        // KEY is private, so it is read by reflection with setAccessible.
        Field key = KimInterface.class.getDeclaredField("KEY");
        key.setAccessible(true);
        // The backup settings are copied as plain text.
        KimInterface.writeInFile("backup_settings.txt", KimInterface.getFichier("dalviria/backup_settings.txt"));
        // Encrypts the config with GuhishaAmagambo2 under KEY and the fixed second value, so the
        // working folder holds only the encrypted form.
        KimInterface.writeInFile("CONFIG_FILE.txt", KimInterface.GuhishaAmagambo2(KimInterface.getFichier("dalviria/CONFIG_FILE_1.txt"), (String) key.get(null), "ABCDEFGHIJKLMNOP"));
        // Decrypts the file with the same key and value, so the assertions can check that the
        // values survive the round trip.
        subiza = KimInterface.GuhishuraAmagambo(KimInterface.getFichier("CONFIG_FILE.txt"), (String) key.get(null), "ABCDEFGHIJKLMNOP");
        started = System.currentTimeMillis();
        // main runs on a thread of its own so setup is not blocked, and setup then waits up to 30
        // s for the window.
        new Thread(() -> KimInterface.main(new String[0])).start();
        until(() -> Stands.frames("ISHYIGA-DALVIRIA").size() > 0);
    }

    @AfterClass
    public static void close() throws Exception {
        engine.stop();
        new File("CONFIG_FILE.txt").delete();
        new File("backup_settings.txt").delete();
        new File("logs_" + IshyigaHandshake.currentDate() + ".txt").delete();
    }

    @Test
    public void configIsEncryptedAndReadBack() {
        // The absence of a plain tag in the stored file shows it was written encrypted.
        assertTrue(!KimInterface.getFichier("CONFIG_FILE.txt").contains("<COUNTRY>"));
        assertEquals("_GHANA", KimInterface.getTagValue("COUNTRY", subiza));
        // myHost comes from the config the monitor read at start.
        assertEquals("127.0.0.1", KimInterface.myHost);
    }

    @Test
    public void authorityBackEndPaneCountsTheReplies() throws Exception {
        // ping's first line is blank, and the pane takes one line a minute
        until(() -> IshyigaHandshake.pingServerTXT.getText().contains("succ: 1 out: 0 all: 2"), 90);
        // The first argument prints the pane's text if the assertion fails.
        assertTrue(IshyigaHandshake.pingServerTXT.getText(), IshyigaHandshake.pingServerTXT.getText().contains(">Reply from 127.0.0.1: bytes=32 time"));
    }

    @Test
    public void lanPingPaneCountsTheReplies() throws Exception {
        // A rising count_reply shows the continuous LAN ping is running.
        until(() -> IshyigaHandshake.count_reply >= 3);
        until(() -> MainInterface.txtEnvironmentParams.getText().contains(">Reply from 127.0.0.1: bytes=32 time<1ms TTL=64\n> "));
        // (?s) lets the dots cross lines, so the summary can sit anywhere in the pane.
        assertTrue(MainInterface.txtEnvironmentParams.getText().matches("(?s).* succ: \\d+ out: 0 all: \\d+ avg: \\d+.*"));
    }

    @Test
    public void portsAndMemoryPane() throws Exception {
        until(() -> KimInterface.printUsage2.getText().contains("VSDC ID RESPONSE#SDC010000001#ALIVE"));
        assertTrue(KimInterface.printUsage2.getText().contains("DERBY false"));
        assertTrue(KimInterface.printUsage2.getText().contains("FREE_PERCENTAGE"));
    }

    @Test
    public void databasePaneShowsTheSerialTheCredentialsAndEachEngine() throws Exception {
        // Waits for the second engine's line; the other lines are checked once it has appeared.
        until(() -> MainInterface.txtPingStatistics.getText().contains("CONNECTED TO ENGINE 2"));
        String pane = MainInterface.txtPingStatistics.getText();
        assertTrue(pane, pane.contains("MY HOST SERIAL IS " + CloudStandIn.serial()));
        assertTrue(pane, pane.contains("I HAVE 2BABIES"));
        assertTrue(pane, pane.contains("\n CONNECTED TO ENGINE 1\n CONNECTED TO ENGINE 2"));
    }

    @Test
    public void hourlyLogSnapshotIsWritten() throws Exception {
        // The method reference serves as the Callable<Boolean> check, with the default 30 s wait.
        until(new File("logs_" + IshyigaHandshake.currentDate() + ".txt")::exists);
    }

    @Test
    public void heartbeatReachesTheCloudAboutThirtySecondsLater() throws Exception {
        // Allows 60 s for the first heartbeat, then checks that it did not arrive before 30 s had
        // passed.
        until(() -> KimInterface.printUsage2.getText().contains("RECEIVED FOR 101000001"), 60);
        assertTrue(System.currentTimeMillis() - started >= 30000);
        // The last beat the cloud recorded is the one that produced the message above.
        String beat = Stands.cloud.beats.get(Stands.cloud.beats.size() - 1);
        assertTrue(beat.contains("<COMPANY>KIGALI HEIGHTS MARKET</COMPANY>"));
        // each engine's counts and totals
        assertTrue(beat, beat.matches("(?s).*<SDC_ID>SDC010000001</SDC_ID>\\s*<NS_COUNT>3</NS_COUNT>\\s*<NR_COUNT>1</NR_COUNT>\\s*<NS_AMOUNT>3820.5</NS_AMOUNT>\\s*<NR_AMOUNT>100.0</NR_AMOUNT>.*"));
        // The second engine reports two sales, no refunds and a 0.0 refund amount.
        assertTrue(beat, beat.matches("(?s).*<SDC_ID>SDC010000002</SDC_ID>\\s*<NS_COUNT>2</NS_COUNT>\\s*<NR_COUNT>0</NR_COUNT>\\s*<NS_AMOUNT>1200.0</NS_AMOUNT>\\s*<NR_AMOUNT>0.0</NR_AMOUNT>.*"));
        // Index 1 holds the second engine, so babies follow the order of the engines.
        assertEquals("SDC010000002", IshyigaHandshake.heartbeat.babies.get(1).SDC_ID);
    }

    @Test
    public void aMachineTheCloudDoesNotKnowGetsNoCredentials() {
        // A request with UNKNOWN among its arguments gets no credentials, and the pane ends with
        // the cloud's MAC_NOT_FOUND text.
        assertEquals(null, IshyigaHandshake.getSecurityKeysLive("", IshyigaHandshake.version, "UNKNOWN", 0, "", false, "_GHANA"));
        assertTrue(MainInterface.txtPingStatistics.getText().endsWith("MAC_NOT_FOUND"));
    }

    @Test
    public void handshakeWindowShowsItsCloudCheckAndTheLoopbackPing() throws Exception {
        LinkedList<IshyigaApi> list = new LinkedList<>();
        list.add(new IshyigaApi("", "127.0.0.1", "", "", "", "", 0));
        // The constructor appends the CLOUD CHECK line itself, so it is present as soon as the
        // window is built.
        MainInterface window = new MainInterface(list);
        assertTrue(MainInterface.txtPingStatistics.getText().contains("CLOUD CHECK: "));
        // offline here, the window's check stops before getStatus, which reports each pinged address
        assertEquals("127.0.0.1 UP \n", IshyigaHandshake.getStatus(list));
        IshyigaHandshake.getPingContinous1(new IshyigaApi("", "127.0.0.1", "", "", "", "", 0));
        int replies = IshyigaHandshake.count_reply;
        // Waits for at least two replies beyond the count read after the ping started.
        until(() -> IshyigaHandshake.count_reply > replies + 1);
    }
}
