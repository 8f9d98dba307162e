package Dalviria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

import org.junit.Test;

/** The rules the Dalviria jobs rest on. */
public class DalviriaRulesTest {

    @Test
    public void replyTimesOfPingLines() {
        // getMS reads the number after "time": "=12ms" gives 12, "<1ms" counts as 1, and a line
        // with no time gives 0.
        assertEquals(12, IshyigaHandshake.getMS("Reply from 1.2.3.4: bytes=32 time=12ms TTL=117"));
        assertEquals(1, IshyigaHandshake.getMS("Reply from 127.0.0.1: bytes=32 time<1ms TTL=64"));
        assertEquals(0, IshyigaHandshake.getMS("Request timed out."));
    }

    @Test
    public void amountsGetCommasAndTwoDecimalsCutOrRounded() {
        // The amount gets thousands commas and is cut to two decimals unless the third argument
        // rounds it: 1.239 gives "1.23", while 1.236 + 0.005 = 1.241 gives "1.24". A sign of -1
        // negates the amount, but zero still prints "0.00".
        assertEquals("1,234.50", IshyigaHandshake.setVirgule(1234.5, 1, 0));
        assertEquals("1.23", IshyigaHandshake.setVirgule(1.239, 1, 0));
        assertEquals("1.24", IshyigaHandshake.setVirgule(1.236, 1, 0.005));
        assertEquals("2.00", IshyigaHandshake.setVirgule(2.0, 1, 0));
        assertEquals("-1,000,000.00", IshyigaHandshake.setVirgule(1000000, -1, 0));
        assertEquals("0.00", IshyigaHandshake.setVirgule(0, -1, 0));
    }

    /**
     * The fixed credential fields, followed by the engines part each case supplies.
     */
    static String cred(String engines) {
        return "<SDC_ID>SDC1</SDC_ID><sleeptimeMin>15</sleeptimeMin><FETCH_COUNT>5</FETCH_COUNT><VCIS_USER_ID>1</VCIS_USER_ID>"
                + "<VCIS_USER_PWD>2</VCIS_USER_PWD><VCIS_MODEL>VSDC</VCIS_MODEL><SECTOR>RETAIL</SECTOR>" + engines;
    }

    @Test
    public void credentialsGiveOneSsnAnEngine() {
        // With two engines listed, SSN_ENGINES and NODES follow the record order, so "B" and node
        // 2 sit at index 1; START_TIME stays 0 when none is given.
        credentiasEye two = new credentiasEye(cred("<ENGINE>2</ENGINE><SSN_ENGINES><ENGINE><SSN>A</SSN><NODE>1</NODE><ID_CLIENT>C</ID_CLIENT></ENGINE>"
                + "<ENGINE><SSN>B</SSN><NODE>2</NODE><ID_CLIENT>C</ID_CLIENT></ENGINE></SSN_ENGINES>"), "_RWANDA");
        assertEquals("B", two.SSN_ENGINES[1]);
        assertEquals(2, two.NODES[1]);
        assertEquals(0, two.START_TIME);
        // With one engine and no SSN_ENGINES, the SDC_ID becomes the only SSN.
        credentiasEye one = new credentiasEye(cred("<ENGINE>1</ENGINE>"), "_RWANDA");
        assertEquals(1, one.SSN_ENGINES.length);
        assertEquals("SDC1", one.SSN_ENGINES[0]);
        // The replace changes only the VCIS_MODEL value to BUSHIDO, and node 3 is then read as
        // given.
        credentiasEye bushido = new credentiasEye(cred("<ENGINE>2</ENGINE><SSN_ENGINES><ENGINE><SSN>A</SSN><NODE>1</NODE><ID_CLIENT>C</ID_CLIENT></ENGINE>"
                + "<ENGINE><SSN>B</SSN><NODE>3</NODE><ID_CLIENT>C</ID_CLIENT></ENGINE></SSN_ENGINES>").replace("VSDC", "BUSHIDO"), "_RWANDA");
        assertEquals(3, bushido.NODES[1]);
    }

    @Test
    public void aVsdcSocketClosedWithoutAnAnswerGivesNone() throws Exception {
        // The listener reads one line and closes the socket without writing. Closing the server
        // socket at the end of the try makes accept throw, which ends the thread.
        try (ServerSocket vsdc = new ServerSocket(9632, 50, InetAddress.getByName("127.0.0.1"))) {
            // every caller, the monitor's own rounds included, gets the same silent close
            new Thread(() -> {
                while (true) {
                    try (Socket s = vsdc.accept()) {
                        new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            // A connection closed without any answer makes Port_response return null.
            assertEquals(null, IshyigaHandshake.Port_response());
        }
    }

    @Test
    public void heartbeatXmlHoldsTheHostAndEachEngine() {
        Kenke_beat beat = new Kenke_beat();
        beat.setTIN("101000001");
        beat.setLAN_all(9);
        LinkedList<Baby> babies = new LinkedList<>();
        babies.add(new Baby("SDC1", "vsdcdb1", "ALIVE", 3820.5, 100.0, 1, 3));
        babies.add(new Baby("SDC2", "vsdcdb2", "ALIVE", 1200.0, 0.0, 0, 2));
        beat.setBabies(babies);
        String xml = beat.toString();
        assertTrue(xml.contains("<Tin>101000001</Tin>"));
        assertTrue(xml.contains("<LAN_all>9</LAN_all>"));
        // Splitting on "</BABY>" gives one more piece than there are closing tags, so two babies
        // leave three pieces.
        assertEquals(2, xml.split("</BABY>").length - 1);
        // Pins the exact layout: a newline and eight spaces between SDC_ID and NS_COUNT, and the
        // last Baby argument (2 for SDC2) appears as NS_COUNT.
        assertTrue(xml.contains("<SDC_ID>SDC2</SDC_ID>\n        <NS_COUNT>2</NS_COUNT>"));
    }
}
