/*
 * Watches a workstation's network links and local services, and turns the results into text for
 * Swing areas and a shared heartbeat object. The ping helpers run the Windows ping command and
 * parse its lines into reply, timeout and average-time figures. getPing runs once and blocks,
 * while two other helpers keep reading in background threads; HTTP, socket and port probes set
 * each IshyigaApi's status. DerbyPingresponse chains the credential path: it reads a hardware
 * serial, fetches credentials remotely or from an encrypted local file, then counts invoices and
 * refunds in each Derby engine and stores them on heartbeat. oherezaTOSHIBA repeats that refresh
 * on a timer and pushes the heartbeat text out, while printUsage2 and tracking_logs report memory
 * and ports and save encrypted copies of the text areas. Static fields hold the ping counters,
 * credentials and heartbeat, and several background threads write to them.
 */
package Dalviria;

import HTTP_URL.Igicu;

import NYABINGI.pushNyabingi;

import java.awt.Color;
import java.awt.HeadlessException;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTextArea;

/**
 * Connectivity and health monitor. Ping results, port checks, memory figures and Derby counts are
 * gathered into the static heartbeat snapshot and shown in the Swing text areas.
 */
public class IshyigaHandshake {

    /**
     * Ping tallies kept as statics. getPingContinous1 and getPing both add to count_reply and
     * count_timeout, and neither sets them back to zero, so their values carry over from call to
     * call. total_ms and all_count are fed only by getPingContinous1, and percentage holds
     * printUsage2's last free-memory share.
     */
    public static int count_reply = 0, percentage, count_timeout = 0, all_count = 0, total_ms = 0;
    /**
     * readline holds the latest output line read by getPingContinous1; getPing and
     * getPingContinousWEB read into their own local variable of the same name.
     */
    public static String readline, Port_VSDC;
    /**
     * credentials is replaced on each DerbyPingresponse call, and becomes null when no credentials
     * could be got. cred is set only when getSecurityKeysLive falls back to the local file.
     */
    public static credentiasEye credentials, cred;
    /**
     * Snapshot filled piecemeal: LAN figures from getPingContinous1, authority figures from
     * getPingContinousWEB, RAM figures from printUsage2, and company, TIN and engine list from
     * getConnections. OHEREZA_DATA returns its string form for sending.
     */
    static Kenke_beat heartbeat = new Kenke_beat();
    /**
     * Memory figures in megabytes, written by printUsage2 on each pass; bytesPerMegabyte is set
     * there to 1048576 before it is used.
     */
    public static double free, totalMemorie, bytesPerMegabyte;
    /**
     * Running text log of ping sessions. The ping methods append start and end markers, and
     * getPing and getPingContinousWEB also append the output lines they read.
     */
    public static String pingLogs = "\n";

    /**
     * Prints whether the internet is reachable and builds MainInterface with a one-entry API list.
     * It then starts the endless background ping of the loopback address, which appends to
     * MainInterface's static txtEnvironmentParams area.
     */
    public static void main(String[] args) {
        System.out.println("Hello ishyiga handshake ...");
        String country = "_GHANA";

        LinkedList<IshyigaApi> connectList = new LinkedList<>();
        // The entry has a url and an empty tag, so getStatus would route it to the plain ping in
        // connectAPIHardURL rather than connectApi.
        connectList.add(new IshyigaApi("", "gra.evatgra.com", "", "", "", "", 0));

        System.out.println("Is network available? " + netIsAvailable());

        for (IshyigaApi api : connectList) {
            System.out.println("details: " + api.toString());
        }

        new MainInterface(connectList);
        // country fills four text fields of the loopback entry; the ping itself uses only the
        // entry's url.
        getPingContinous1(new IshyigaApi("", "127.0.0.1", country, country, country, country, 0));

    }

    /**
     * The APIs are checked only when the reachability probe succeeds. The result is getStatus's
     * joined responses, or a fixed advice string when offline.
     */
    public static String checkCLoud(LinkedList<IshyigaApi> connectList) {
        String status;
        if (netIsAvailable()) {
            status = getStatus(connectList);
            return status;
        } else {
            System.out.println("failed to ping google, something might be wrong here ....");
            return "Consider checking your internet connectivity";
        }

    }

    /**
     * Runs the whole serial, credential and Derby check synchronously, then paints the statistics
     * area at once so the report shows before the caller carries on.
     */
    public static void derbyConnections(String subiza) {
        MainInterface.txtPingStatistics.append("\n" + DerbyPingresponse(subiza));
        MainInterface.txtPingStatistics.update(MainInterface.txtPingStatistics.getGraphics());

    }

    /**
     * Formats an amount with thousands commas and exactly two decimals. For frw 1234.5, NEG 1 and
     * arr 0, BigDecimal gives "1234.5" and the split yields "1234" and "5". The single digit
     * becomes ".50" and the integer part "1,234", so "1,234.50" comes back; with NEG -1 the result
     * is "-1,234.50".
     */
    public static String setVirgule(double frw, int NEG, double arr) {
        // When arr is exactly 0.005, half a cent is added first. Because the decimals are later
        // cut to two digits rather than rounded, 3.996 becomes about 4.001 and prints "4.00"
        // instead of "3.99".
        if (arr == 0.005) {
            frw = frw + 0.005;
        }
        // new BigDecimal(double) keeps the full binary value, so many inputs carry long digit
        // tails here. A whole number such as 7.0 gives "7" with no point, which the sp.length
        // check below turns into ".00".
        BigDecimal big = new BigDecimal(frw);
        String getBigString = big.toString();
        // The point is swapped for ';' because String.split takes a regex, in which a bare "."
        // would match every character.
        getBigString = getBigString.replace('.', ';');
        String sp[] = getBigString.split(";");
        String decimal = "";
        if (sp.length > 1) {
            decimal = sp[1];
        }

        // Three cases: no decimals or a lone "0" gives ".00"; one other digit is padded with a
        // trailing zero; two or more digits are cut to the first two.
        if (decimal.equals("") || (decimal.length() == 1 && decimal.equals("0"))) {
            decimal = ".00";
        } else if (decimal.length() == 1 && !decimal.equals("0")) {
            decimal = "." + decimal + "0";
        } else {
            decimal = "." + decimal.substring(0, 2);
        }
        String toret = (setVirgule(sp[0]) + decimal);

        // The sign comes only from NEG. frw is passed as a magnitude and gets a leading "-" when
        // NEG is -1, frw is above zero and the printed amount is not zero, so zero never prints
        // as "-0.00", even after the half cent above.
        if (NEG == -1 && frw > 0 && !toret.equals("0.00")) {
            toret = "-" + toret;

        }

        return toret;
    }

    /**
     * Returns the characters of frw in reverse order, e.g. "765,432,1" becomes "1,234,567"; an
     * empty string stays empty.
     */
    static String inverse(String frw) {
        String l = "";
        for (int i = frw.length() - 1; i >= 0; i--) {
            l += frw.charAt(i);
        }
        return l;
    }

    /**
     * Groups an integer string by threes. Walking from the last character, k counts the characters
     * seen, and a comma goes in before the 4th, 7th, 10th and so on. The reversed build is flipped
     * back by inverse, so "1234567" becomes "1,234,567" and "123" stays "123".
     */
    public static String setVirgule(String frw) {

        String setString = "";
        int k = 0;
        for (int i = frw.length() - 1; i >= 0; i--) {
            k++;

            // (k - 1) % 3 == 0 with k above 1 holds for k = 4, 7, 10 and so on, that is, once
            // three more digits have been copied.
            if ((k - 1) % 3 == 0 && (k - 1) != 0) {
                setString += ",";
            }
            setString += frw.charAt(i);
        }
        return inverse(setString);

    }

    /**
     * Checks each API in list order and joins their responseGot values, one per line. The tag
     * decides the route, so a tagged entry goes through connectApi even if it also has a url.
     */
    public static String getStatus(LinkedList<IshyigaApi> connectList) {
        String resp = "";
        for (IshyigaApi api : connectList) {
            System.out.println("TAG: " + api.tag + "\turl" + api.url);
            try {
                if (api.tag != null && !api.tag.equals("")) {//only need a tag to connect to api
                    System.out.println("connecting api ..." + api.toString());
                    connectApi(api);
                } else if (api.url != null && !api.url.equals("")) {//no tag, then connect the url
                    System.out.println("connecting hard url ..." + api.toString());
                    connectAPIHardURL(api);
                } else {
                    // An entry with neither tag nor url is marked INVALID but still adds its
                    // current responseGot to the result.
                    api.status = "INVALID";
                }
                resp += api.responseGot + " \n";
            } catch (Exception e) {
                System.err.println("Invalid url/api to connect .. " + e);
            }
        }
        return resp;
    }

    /**
     * Status starts as DOWN and becomes UP only when a reply comes back without either of the two
     * error markers. Any exception leaves it DOWN and stores the exception text as the response.
     */
    static void connectApi(IshyigaApi api) {
        api.status = "DOWN";
        try {
            //try to connect first
            DateFormat DATEFORMAT1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
            String requestTime = DATEFORMAT1.format(new Date());

            String response = Igicu.kohereza(api.tag, "ANY_CLIENT", "TEST_LINK_RESPONSIVENES");
            System.out.println("Resposne got: " + response);
            api.responseGot = response;
            if (response != null && (!response.contains(" NULL RESULT") && !response.contains("WHILE COMMUNICATING ISHYIGA SERVERS"))) {
                api.status = "UP";
                api.lastSuccessPingTime = DATEFORMAT1.format(new Date());
                Date firstDate = DATEFORMAT1.parse(requestTime);
                Date secondDate = DATEFORMAT1.parse(api.lastSuccessPingTime);

                // Math.abs keeps pingTime non-negative. For example, a request stamped at 02.120
                // seconds and a reply at 02.480 seconds within the same minute give 360.
                long diffInMillies = Math.abs(secondDate.getTime() - firstDate.getTime());

                api.pingTime = diffInMillies;
                System.out.println(api.url + " is up ..." + diffInMillies);
            }
        } catch (Exception e) {
            api.responseGot = "Exception " + e;
        }

    }

    /**
     * Handles untagged entries: runs the blocking single ping, then sets responseGot to the url
     * followed by the status getPing chose, e.g. "host DOWN".
     */
    static void connectAPIHardURL(IshyigaApi api) {
        api.status = "DOWN";
        DateFormat DATEFORMAT1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");
        String requestTime = DATEFORMAT1.format(new Date());
        System.out.println("requested time: " + requestTime);
        System.out.println("GET GET: 1");

        getPing(api);
        api.responseGot = api.url + " " + api.status;
    }
    /**
     * Output area for getPingContinousWEB; tracking_logs also saves its text.
     */
    public static JTextArea pingServerTXT = new JTextArea("");

    /**
     * Starts a background thread that runs "ping -t" through cmd.exe, which keeps pinging until
     * the process is stopped. The read loop therefore normally runs for the life of that process,
     * updating the shared static counters and the heartbeat LAN figures after each line past the
     * header.
     */
    public static void getPingContinous1(IshyigaApi api) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("Enterde");
                String nameServer = api.url;
                // pingTime ends as 10000000 when no reply line arrives. Otherwise it holds
                // System.currentTimeMillis() at the last reply, which is a clock reading and not a
                // round trip.
                long ping2 = 10000000;
                System.out.println("Hello 3");
                pingLogs = pingLogs.concat("\n---------------------------start--");
                System.out.println("ishyiga.handshake.IshyigaHandshake.getPing()  4");

                String[] command = {"cmd.exe", "/C", "ping -t " + nameServer};
                System.out.println("Hello 5");

                try {
                    System.out.println("Pinging ff: " + nameServer);
                    pingLogs = pingLogs.concat("\n---------------------------start--");

                    pingLogs = pingLogs.concat("\nPinging : " + nameServer);

                    System.out.println("Vest shshsjhs ddd 6");

                    Process commandProcess = Runtime.getRuntime().exec(command);
                    System.out.println("Crash hhh: 7");

                    BufferedReader pingOutput = new BufferedReader(new InputStreamReader(commandProcess.getInputStream()));
                    System.out.println("hdhdhdjdjk   8");

                    boolean startedReading = false;

                    MainInterface.txtEnvironmentParams.append("\n Pinging  " + nameServer);

                    // The area and heartbeat are updated inside this loop, so they change at the
                    // pace ping prints its lines.
                    while ((readline = pingOutput.readLine()) != null) {

                        // The "Pinging ..." header marks where reply lines begin and is itself not
                        // counted. Lines before it raise all_count but are not classed as replies
                        // or failures.
                        if (readline.contains("Pinging")) {
                            startedReading = true;
                            continue;
                        }

                        all_count++;
                        if (startedReading) {

                            // Timeouts and unreachable hosts count as failures and turn the area
                            // red. A reply line must also contain "time" so that getMS can parse
                            // its latency.
                            if (readline.contains("timed out") || readline.contains("Destination host unreachable")) {
                                count_timeout++;
                                MainInterface.txtEnvironmentParams.setBackground(Color.red);
                            } else if (readline.contains("Reply from") && readline.contains("time")) {
                                count_reply++;
                                ping2 = System.currentTimeMillis();
                                int mss = getMS(readline);
                                total_ms += mss;
                                MainInterface.txtEnvironmentParams.setBackground(new Color(51, 51, 51));
                            }
                        }
                        // Every tenth line clears the area, so it shows only the lines and
                        // summaries since the last multiple of ten.
                        if (all_count % 10 == 0) {
                            MainInterface.txtEnvironmentParams.setText("");
                        }
                        MainInterface.txtEnvironmentParams.append("\n>" + readline);
                        int msss = 0;
                        // The average is integer division over replies, e.g. 47 ms over 3 replies
                        // gives 15; with no replies it stays 0.
                        if (count_reply > 0) {
                            msss = total_ms / count_reply;
                        }
                        heartbeat.setAverage_lan(msss);

                        heartbeat.setLAN_all(all_count);
                        heartbeat.setLAN_out(count_timeout);
                        MainInterface.txtEnvironmentParams.append("\n> " + new Date().toLocaleString() + " succ: " + count_reply + " out: " + count_timeout + " all: " + all_count + " avg: " + msss);

                        // update(getGraphics()) paints the area immediately from this worker
                        // thread instead of waiting for a queued repaint.
                        MainInterface.txtEnvironmentParams.update(MainInterface.txtEnvironmentParams.getGraphics());
                    }

                    // Reached only when ping ends. UP needs exactly four replies and DOWN exactly
                    // four failures in the static totals; any other tally gives
                    // HAVE_SOME_TIMEOUTS.
                    if (count_reply == 4) {
                        api.status = "UP";
                    } else if (count_timeout == 4) {
                        api.status = "DOWN";
                    } else {
                        api.status = "HAVE_SOME_TIMEOUTS";
                    }

                    api.pingTime = ping2;

                } catch (IOException ex) {
                    Logger.getLogger(IshyigaHandshake.class
                            .getName()).log(Level.SEVERE, null, ex);
                    ex.printStackTrace();

                }

                pingLogs = pingLogs.concat("\n---------------------------end session--");
            }
        });
        t.start();

    }

    /**
     * Starts a thread that, every sleepTime ms, probes the ports listed in PORTS and reads JVM
     * memory. It stores the RAM figures on heartbeat and appends a report to
     * KimInterface.printUsage2; an interrupt during the sleep ends the loop.
     */
    public static void printUsage2(int sleepTime, String PORTS) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    // PORTS is re-read on every pass. PORT_NUMBER gives n, then PORT_1 to PORT_n
                    // each carry a NAME and a VALUE; an n of 0 or less lists no ports.
                    int lengthPort = Igicu.getTagValueInteger("PORT_NUMBER", PORTS);
                    String display = "";
                    for (int i = 0; i < lengthPort; i++) {
                        String line = Igicu.getTagValue("PORT_" + (i + 1), PORTS);
                        int port = Igicu.getTagValueInteger("VALUE", line);
                        String rece = Igicu.getTagValue("NAME", line);
                        // The entry named VSDC is checked by a request over the local socket and
                        // shows its reply, or null. Every other entry shows isPortAvailable, where
                        // true means the port could be bound here.
                        if (rece.equals("VSDC")) {
                            display += (rece + " " + Port_response() + " \n");
                        } else {
                            display += (rece + " " + isPortAvailable(port) + " \n");

                        }
                    }
                    Runtime rt = Runtime.getRuntime();
                    long totalMemory = rt.totalMemory();
                    long freeMemory = rt.freeMemory();
                    bytesPerMegabyte = 1024.0 * 1024.0;
                    free = freeMemory / bytesPerMegabyte;
                    totalMemorie = totalMemory / bytesPerMegabyte;
                    // Free share of the memory the JVM currently holds, e.g. 64 MB free of 256 MB
                    // gives 25. It is not measured against the maximum heap.
                    percentage = (int) ((free / totalMemorie) * 100.0D);
                    heartbeat.setFREE_RAM((int) free);
                    heartbeat.setTOTAL_RAM((int) totalMemorie);
                    heartbeat.setFREE_PERC_RAM(percentage);

                    System.out.println("Amount of used memory: " + heartbeat.FREE_RAM);
                    String response = "------------------------------------\n MEMORY " + new Date().toLocaleString() + " \n--------------------------------\n"
                            + "FREE_RAM  " + ((int) free) + "MB\nTOTAL_RAM  " + ((int) totalMemorie) + "MB\n"
                            + "FREE_PERCENTAGE  " + percentage + "% \n------------------------------------\n PORTS ACCESSIBILITY  \n--------------------------------\n" + display + "\n" + version;

                    KimInterface.printUsage2.append("\n" + response);
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(IshyigaHandshake.class
                                .getName()).log(Level.SEVERE, null, ex);
                        break;
                    }

                }

            }
        }
        );
        t.start();

    }
    /**
     * Shown at the end of each memory report, and also sent as the PASSWORD value of the
     * credential request made in DerbyPingresponse.
     */
    public static String version = "VSDC 8.0.1 HIPPO";

    /**
     * Works like getPingContinous1, but keeps its own local counters and writes to pingServerTXT
     * and the heartbeat authority fields. It sleeps one minute after each line, so output from
     * "ping -t" is read at one line per minute.
     */
    public static void getPingContinousWEB(IshyigaApi api) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("Enterde");
                String nameServer = api.url;
                long ping2 = 10000000;
                System.out.println("Hello 3");
                pingLogs = pingLogs.concat("\n---------------------------start--");
                System.out.println("ishyiga.handshake.IshyigaHandshake.getPing()  4");

                String[] command = {"cmd.exe", "/C", "ping -t " + nameServer};
                System.out.println("Hello 5");

                try {

                    pingLogs = pingLogs.concat("\n---------------------------start--");

                    pingLogs = pingLogs.concat("\nPinging : " + nameServer);

                    Process commandProcess = Runtime.getRuntime().exec(command);
                    BufferedReader pingOutput = new BufferedReader(new InputStreamReader(commandProcess.getInputStream()));

                    boolean startedReading = false;
                    // These locals hide the static fields of the same names, so this thread's
                    // figures stay apart from getPingContinous1's.
                    int count_reply = 0, count_timeout = 0, all_count = 0, total_ms = 0;

                    MainInterface.txtEnvironmentParams.append("\n Pinging  " + nameServer);
                    String readline;
                    while ((readline = pingOutput.readLine()) != null) {

                        if (readline.contains("Pinging")) {
                            startedReading = true;
                            continue;
                        }
                        all_count++;
                        heartbeat.setAuthority_all(all_count);
                        pingLogs = pingLogs + "\n" + readline;
                        if (startedReading) {

                            if (readline.contains("timed out") || readline.contains("Destination host unreachable")) {
                                count_timeout++;
                                heartbeat.setAuthority_out(count_timeout);

                                pingServerTXT.setBackground(Color.red);
                            } else if (readline.contains("Reply from")) {
                                count_reply++;
                                ping2 = System.currentTimeMillis();
                                int mss = getMS(readline);
                                total_ms += mss;
                                pingServerTXT.setBackground(new Color(204, 204, 100));
                                heartbeat.setAuthority_out(count_reply);
                            }
                        }
                        if (all_count % 10 == 0) {
                            pingServerTXT.setText("");
                        }
                        pingServerTXT.append("\n>" + readline);
                        int msss = 0;
                        if (count_reply > 0) {
                            msss = total_ms / count_reply;
                        }
                        heartbeat.setAverage_Autority(msss);
                        heartbeat.setAuthority_out(count_timeout);

                        heartbeat.setAuthority_all(all_count);
                        System.out.println("DATA ZA SERVERAVE :" + heartbeat.average_Autority + "OUT:" + heartbeat.Authority_out + "ALL:" + heartbeat.Authority_all);
                        pingServerTXT.append("\n> " + new Date().toLocaleString() + " succ: " + count_reply + " out: " + count_timeout + " all: " + all_count + " avg: " + msss);
                        try {

                            // One-minute pause per line; an interrupt is logged to the area and
                            // the loop goes on to the next line.
                            Thread.sleep(1000 * 60);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(IshyigaHandshake.class
                                    .getName()).log(Level.SEVERE, null, ex);
                            pingServerTXT.append("\n> NOT ABLE TO SLEEP BREAKING THE LOOP " + ex);
                        }
                    }
                    if (count_reply == 4) {
                        api.status = "UP";
                    } else if (count_timeout == 4) {
                        api.status = "DOWN";
                    } else {
                        api.status = "HAVE_SOME_TIMEOUTS";
                    }

                    api.pingTime = ping2;

                } catch (IOException ex) {
                    Logger.getLogger(IshyigaHandshake.class
                            .getName()).log(Level.SEVERE, null, ex);
                    ex.printStackTrace();

                }

                pingLogs = pingLogs.concat("\n---------------------------end session--");
            }
        }
        );
        t.start();

    }

    /**
     * Runs a single Windows ping, which sends four echo requests by default, and blocks until it
     * ends. It sets api.status and api.pingTime, and returns the wall-clock ms of the last reply,
     * or 10000000 if none came or the command failed.
     */
    public static long getPing(IshyigaApi api) {
        System.out.println("Enterde");
        String nameServer = api.url;
        long ping = 10000000;
        System.out.println("Hello 3");
        pingLogs = pingLogs.concat("\n---------------------------start--");
        System.out.println("ishyiga.handshake.IshyigaHandshake.getPing()  4");

        // Without -t the command ends on its own, so the read loop finishes and a status can be
        // set.
        String[] command = {"cmd.exe", "/C", "ping " + nameServer};
        System.out.println("Hello 5");

        try {
            System.out.println("Pinging ff: " + nameServer);
            pingLogs = pingLogs.concat("\n---------------------------start--");

            pingLogs = pingLogs.concat("\nPinging ...: " + nameServer);
            MainInterface.txtPingStatistics.append("\nnnPinging : " + nameServer);
            MainInterface.txtPingStatistics.update(MainInterface.txtPingStatistics.getGraphics());
            System.out.println("enter 1");
            Process commandProcess = Runtime.getRuntime().exec(command);
            System.out.println("Crash hhh: 7");

            BufferedReader pingOutput = new BufferedReader(new InputStreamReader(commandProcess.getInputStream()));
            System.out.println("enter   8");

            boolean isAllUp = false;
            boolean isAllDown = false;
            boolean startedReading = false;
            String readline;
            while ((readline = pingOutput.readLine()) != null) {

                if (readline.contains("Pinging")) {
                    startedReading = true;
                    continue;
                }
                System.out.println("enter 22   8");

                pingLogs = pingLogs + "\n" + readline;

                System.out.println("------====---33333333333333333333333333--------===+++" + readline);
                if (startedReading) {
                    // Each line is classed once: "timed out" sets isAllDown; otherwise "Reply
                    // from" sets isAllUp and records the time.
                    if (readline.contains("timed out")) {
                        System.out.println("FRSFSFSGSGGSHSHSHH   ALL IS UP:false");
                        count_timeout++;
                        isAllDown = true;
                    } else if (readline.contains("Reply from")) {
                        System.out.println("FRSFSFSGSGGSHSHSHH   ALL IS DOWN:false");
                        count_reply++;
                        isAllUp = true;
                        ping = System.currentTimeMillis();
                        System.out.println("Pinged in:" + ping);
                    }
                }
            }

            if (count_reply == 4) {
                api.status = "UP";
            } else if (count_timeout == 4) {
                api.status = "DOWN";
            } else {
                api.status = "HAVE_SOME_TIMEOUTS";
            }

            api.pingTime = ping;
            // The final status comes from the two flags alone and overwrites the count-based value
            // above. Only replies gives UP, only timeouts gives DOWN, and both or neither gives
            // HAVE_SOME_TIMEOUTS.
            if (isAllDown && !isAllUp) {
                api.status = "DOWN";
            } else if (isAllUp && !isAllDown) {
                api.status = "UP";
            } else {
                api.status = "HAVE_SOME_TIMEOUTS";
            }

        } catch (IOException ex) {
            Logger.getLogger(IshyigaHandshake.class
                    .getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();

        }

        pingLogs = pingLogs.concat("\n---------------------------end session--");
        return ping;

    }

    /**
     * Posts valuetosend after a "<request><header>" prefix, so the caller supplies the rest of the
     * header and the closing tags. A 200 reply yields the body lines joined without line breaks
     * and status UP. Any other code yields an empty string and "MAY BE DOWN", and any exception
     * yields "FAILED TO COMMUNICATE" and DOWN.
     */
    public static String justSendPost(IshyigaApi api, String valuetosend) throws Exception {
        api.status = "DOWN";
        String response = "";
        try {
            valuetosend = "<request><header>" + valuetosend;

            URL siteUrl = new URL(api.url);
            System.out.println("reba neza your shit: " + valuetosend + "\n URL:" + siteUrl);

            HttpURLConnection connection = (HttpURLConnection) siteUrl.openConnection();
            connection.setRequestMethod("POST");

            connection.setDoOutput(true);
            connection.setDoInput(true);
            try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                out.writeBytes(valuetosend);
                out.flush();
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) { // success
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String readLine;
                while ((readLine = in.readLine()) != null) {
                    response += readLine;
                } // close the stream
                in.close();
                System.out.println("JSON String Result updated>>>>>" + response);

                api.status = "UP";
            } else {
                api.status = "MAY BE DOWN";
                System.out.println("GET NOT WORKED" + connection.getResponseMessage());
            }
            return response;
        } catch (Exception e) {
            System.out.println(api.url + " is down" + e);
            api.status = "DOWN";
            return "FAILED TO COMMUNICATE";
        }
    }

    /**
     * Reports whether a credential lookup through Igicu.getURL completes without throwing; the
     * lookup result is discarded. Any country other than the one code tested gives false at once.
     */
    static boolean isGetTagWorking(String country) {
        if (country.equals("_GHANA")) {
            try {
                Igicu.getURL(0, "VSDC_GET_CREDENTIALS_ISABATO", "ALG0002020", "DESTIN");
                return true;
            } catch (Exception ex) {
                System.out.println("get tag failed to ping...");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Opens and closes a stream to a public HTTPS page. Any IOException, such as no route or a
     * failed name lookup, counts as offline, while a malformed URL is rethrown unchecked.
     */
    public static boolean netIsAvailable() {//check internet connectivity
        try {
            URL url = new URL("https://www.google.com");
            URLConnection conn = url.openConnection();
            conn.connect();
            conn.getInputStream().close();
            System.err.println(" googlelll ");
            return true;
        } catch (MalformedURLException e) {
            System.err.println(" googlelll wapiii " + e);
            throw new RuntimeException(e);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes to file + ".txt" relative to the working directory, appending when add is true and
     * truncating otherwise. Failures are printed and not reported to the caller.
     */
    public static void writeTxtToFile(String txt, String file, boolean add) {
        File txtFile = new File(file + ".txt");
        try {
            FileWriter fWriter = new FileWriter(txtFile, add);
            fWriter.write(txt);
            fWriter.flush();
            fWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as writeTxtToFile with add false: the file is truncated before writing.
     */
    public static void writeTxtToFileClear(String txt, String file) {
        File txtFile = new File(file + ".txt");
        try {
            FileWriter fWriter = new FileWriter(txtFile);
            fWriter.write(txt);
            fWriter.flush();
            fWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns all lines of file + ".txt" joined with no separator, e.g. lines "ab" and "cd" give
     * "abcd". A missing or unreadable file gives the text read so far, which is "" if nothing was
     * read.
     */
    public static String readFile(String file) {
        String data = "";
        File txtFile = new File(file + ".txt");

        try {
            FileReader fReader = new FileReader(txtFile);
            BufferedReader entree = new BufferedReader(fReader);

            String ligne = "";
            // Seeding ligne with "" lets the first pass add nothing before the first read; the
            // loop ends when readLine returns null.
            while (ligne != null) {

                data += ligne;

                ligne = entree.readLine();
            }
            fReader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns true only when a server socket can be bound to portNr here and closed again. Any
     * bind failure prints a note and gives false.
     */
    public static boolean isPortAvailable(int portNr) {

        try {
            ServerSocket ignored = new ServerSocket(portNr);
            ignored.close();
            return true;
        } catch (IOException e) {
            System.err.println("Port no:" + portNr + " Is in use");
        }
        return false;
    }

    /**
     * Sends one line, built as rule#toSend#ELISSA#mesg@isaha@tin_cl@Rtype@Ttype@id_invoice, to
     * port 9632 on the loopback address and returns the first reply line. A connection closed
     * without a reply, or any connection or I/O failure, gives null.
     */
    public static String sendRequestDefault(String rule, String toSend, String mesg, String isaha, String tin_cl, String Rtype, String Ttype, int id_invoice) {

        String dataTosend = rule + "#" + toSend + "#" + "ELISSA" + "#" + mesg + "@" + isaha + "@" + tin_cl + "@" + Rtype + "@" + Ttype + "@" + id_invoice;
        System.out.println(" Data to Send  " + dataTosend);
        try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), 9632)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            PrintStream out = new PrintStream(socket.getOutputStream());

            out.println(dataTosend);

            String answer = in.readLine();
            if (answer == null) {
                return null;
            } else if (answer.contains("AN ERROR MSG")) {
                return answer;
            } else if (answer.contains("ERROR")) {
                return answer;
            } else {

                return answer;
            }

        } catch (HeadlessException | IOException e) {
            System.out.println("error:" + e);
        }
        return null;
    }

    public static String Port_response() {

        String response = sendRequestDefault("ID REQUEST", " ", " ", "", " ", "N", "S", 0);
        System.out.println("I am a live" + response);
        return response;

    }

    public static int getMS(String readline) {
        String[] alfa = readline.split("time");
        if (alfa == null || alfa.length < 1) {
            alfa = readline.split("time");
        }

        if (alfa == null || alfa.length < 2) {
        } else {
            String[] beta = alfa[1].split("ms ");
            if (beta == null || beta.length < 1) {
            } else {
                try {
                    String theta = beta[0].replaceAll("<", "");
                    theta = theta.replaceAll("=", "");
                    int pingTime = Integer.parseInt(theta);
                    return pingTime;
                } catch (NumberFormatException ping) {
                    System.err.println("Ping error : " + ping);
                }
            }

        }
        return 0;
    }

    /**
     * Sends valueToSend under command CMD through Igicu.kohereza, using the proxy overload when
     * proxyIp is non-empty, and turns any exception into null.
     */
    public static String KoherezaKuIgicu(String ID_COMPANY_BRANCH, String CMD, String valueToSend, String proxyIp, int proxyPort) {
        try {
            String response = null;
            if (proxyIp != null && !proxyIp.equals("")) {
                response = Igicu.kohereza(CMD, ID_COMPANY_BRANCH, valueToSend, proxyPort, proxyIp);
            } else {
                response = Igicu.kohereza(CMD, ID_COMPANY_BRANCH, valueToSend);
            }
            return response;
        } catch (Exception ex) {
            System.err.println(" KoherezaReceipt " + ex);
        }
        return null;
    }

    /**
     * Requests credentials with the password and MAC wrapped in the request body; ndiTest selects
     * the test command with the country suffix. A non-null reply without "ERROR" is parsed into
     * credentiasEye. MAC and version errors are only written to the statistics area and give null.
     * Other failures, including no reply, fall back to the encrypted cred.txt.
     */
    public static credentiasEye getSecurityKeysLive(String ID_COMPANY_BRANCH, String pwd, String mac, int proxyPort, String proxyIp, boolean ndiTest, String country) {
        String valueToSend = "<PASSWORD>" + pwd + "</PASSWORD> <MAC>" + mac + "</MAC></header>   </request>      ";
        String response = "NA";
        if (ndiTest) {
            response = KoherezaKuIgicu(ID_COMPANY_BRANCH, "VSDC_GET_CREDENTIALS_TEST" + country, valueToSend, proxyIp, proxyPort);

        } else {
            response = KoherezaKuIgicu(ID_COMPANY_BRANCH, "VSDC_GET_CREDENTIALS", valueToSend, proxyIp, proxyPort);
        }
        System.out.println("response-------------  \n " + response);
        if (response != null && !response.contains("ERROR")) {
            return new credentiasEye(response, country);
        } else {
            if (response != null && response.contains("MAC is Not found")) {
                MainInterface.txtPingStatistics.append("\nMAC_NOT_FOUND");
            } else if (response != null && response.contains("Update Your Version")) {
                MainInterface.txtPingStatistics.append("\nVERSION_NOT_FOUND");
            } else {
                try {
                    // fall back to the locally stored credentials
                    response = somaFile("cred.txt");
                } catch (IOException ex) {
                    response = null;
                    Logger.getLogger(IshyigaHandshake.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
                // Any non-null text from somaFile is parsed as the credentials, kept in cred and
                // returned; only a read error reaches the warning below.
                if (response != null) {
                    cred = new credentiasEye(response, country);
                    return cred;
                }
                MainInterface.txtPingStatistics.append("\nCHECK YOUR INTERNET CONNECTION\n\n IF THE PROBLEM PERSISTS, PLEASE INFORM ISHYIGA SUPPORT! ");
            }

        }
        return null;
    }

    /**
     * Builds the Derby report. It gets the machine serial, reads IP_PROXY, COUNTRY and PORT_PROXY
     * from Subiza, and requests live credentials with version as the password and the serial as
     * the MAC. If credentials come back, it checks each engine through getConnections.
     */
    public static String DerbyPingresponse(String Subiza) {
        String serialNumber = "NOT FOUND";
        try {

            // If reading the serial fails, it stays "NOT FOUND", and that text is still sent as
            // the MAC.
            serialNumber = getSerialNumber();

        } catch (IOException | InterruptedException ex) {
            System.err.println("Failed to getSerialNumber");
            MainInterface.txtPingStatistics.append("\nFailed to getSerialNumber" + ex);
        }

        String IP_PROXY = KimInterface.getTagValue("IP_PROXY", Subiza);
        String COUNTRY = KimInterface.getTagValue("COUNTRY", Subiza);
        int PORT_PROXY = Igicu.getTagValueInteger("PORT_PROXY", Subiza);

        // The result replaces the static credentials, so a failed lookup sets it to null for later
        // readers.
        credentials = getSecurityKeysLive("", version, serialNumber, PORT_PROXY, IP_PROXY, false, COUNTRY);
        String credentialsIs = "CREDENTIALS OBJECT IS NULL";
        if (credentials != null) {
            credentialsIs = "\n I HAVE " + credentials.ENGINES + "BABIES :)  \n ------------------------- " + getConnections(credentials) + " \n ------------------------- ";

        }

        String myaccess = "MY NAME IS DERBY DB \n"
                + " MY HOST IP IS " + KimInterface.myHost + "\n"
                + " MY HOST SERIAL IS " + serialNumber
                + "\n credentialsIs " + credentialsIs;
        return myaccess;
    }

    /**
     * Tries the BIOS serial through wmic, then the baseboard serial, then falls back to getMac. A
     * serial is accepted only when longer than three characters, and it comes back with all spaces
     * removed.
     */
    public static String getSerialNumber() throws IOException, InterruptedException {

        ProcessBuilder pb = new ProcessBuilder("wmic", "bios", "get", "serialnumber");
        Process process = pb.start();
        // waitFor blocks until wmic exits before any of its output is read.
        process.waitFor();
        String serialNumber = "";
        try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line = br.readLine(); line != null; line = br.readLine()) {
                // The header line starts with "SerialNumber" and blank lines are empty, so the
                // first other line is taken as the value.
                if (line.length() < 1 || line.startsWith("SerialNumber")) {
                    //skip lines without text and the first line
                    continue;
                }
                serialNumber = line;
                break; // stop after finding the first valid serial number
            }
        }
        if (serialNumber.length() > 3) {
            return serialNumber.replaceAll(" ", "");
        } else {
            //if bios does not return a valid value, run the baseboard command
            pb = new ProcessBuilder("wmic", "baseboard", "get", "serialnumber");
            process = pb.start();
            process.waitFor();

            try (BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = br.readLine(); line != null; line = br.readLine()) {
                    if (line.length() < 1 || line.startsWith("SerialNumber")) {
                        //skip lines without text and the first line
                        continue;
                    }
                    serialNumber = line;
                    break; // stop after finding the first valid serial number
                }
            }
            if (serialNumber.length() > 3) {
                return serialNumber.replaceAll(" ", "");
            }
        }

        // no usable serial number, use the MAC address instead
        return getMac();
    }

    /**
     * Returns the first field of the first getmac CSV line, with its quotes replaced by spaces and
     * trimmed, so a line "X","Y" gives X. An I/O failure writes a note to the statistics area and
     * returns "Disabled".
     */
    public static String getMac() {
        try {
            String line;
            Process p = Runtime.getRuntime().exec("getmac /fo csv /nh");
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(p.getInputStream())
            );
            line = in.readLine();
            String[] result = line.split(",");
            return result[0].replace('"', ' ').trim();
        } catch (IOException ex) {
            MainInterface.txtPingStatistics.append("\nUNABLE_TO_READ_MAC " + ex);
            return "Disabled";
        }

    }

    /**
     * Reads fileName up to the first empty line or end of file and joins those lines with no
     * separator. It decrypts the result through Igicu.GuhishuraAmagambo with the fixed key and
     * second string. A file with no lines gives "", and a missing file throws to the caller.
     */
    static String somaFile(String fileName) throws IOException {
        String decrypted_response = "";
        System.out.println("GOING DATA INTO : " + fileName);
        File amabangaFile = new File(fileName);

        String ligne = "";

        LinkedList<String> h = new LinkedList<>();

        try (BufferedReader entree = new BufferedReader(new FileReader(amabangaFile))) {
            try {
                ligne = entree.readLine();
            } catch (IOException e) {
                System.out.println(e);

            }
            while (ligne != null && !ligne.isEmpty()) {
                try {

                    h.add(ligne);
                    ligne = entree.readLine();
                    System.out.println(">>" + ligne);

                } catch (IOException e) {
                    System.out.println(e + ">>" + ligne);

                }

            }

            if (!h.isEmpty()) {
                String lesEncry = "";
                for (int z = 0; z < h.size(); z++) {
                    lesEncry += h.get(z);
                }
                String urufunguzo = "<CREDENTIALS_FILE_KEY>";
                decrypted_response = Igicu.GuhishuraAmagambo(lesEncry, urufunguzo, "ABCDEFGHIJKLMNOP");
                System.out.println(">>> " + (decrypted_response));
            }

        }

        return decrypted_response;
    }

    /**
     * Counts invoices and refunds in each Derby engine listed by credentials, and replaces
     * heartbeat's engine list with one Baby per engine that answered. Engines that fail to connect
     * or query add a FAIL line to the returned text and are left out of the list. The local
     * service health reply is read once and shared by all entries.
     */
    public static String getConnections(credentiasEye credentials) {
        String connectione = "";

        heartbeat.setCOMPANY_NAME(credentials.NAME_TAXPAYER);
        heartbeat.setTIN(credentials.tin);
        String HEALTY = Port_response();
        int garukira = credentials.ENGINES;
        LinkedList<Baby> elissa_child = new LinkedList<>();
        for (int i = 1; i <= garukira; i++) {
            String dbname = credentials.databaseName;
            // With ENGINES 1 the bare databaseName is used; with 3 the names are databaseName1,
            // databaseName2 and databaseName3. ENGINES of 0 or less connects to nothing and leaves
            // an empty list.
            if (garukira > 1) {
                dbname = credentials.databaseName + i;
            }

            // Derby network-client URL on myHost's port 1527.
            String connectionURL = "jdbc:derby://" + KimInterface.myHost + ":1527/" + dbname;

            try (Connection con = DriverManager.getConnection(connectionURL)) {
                System.out.println(" connected ");

                // Perform required operations using the connection object
                connectione += "\n CONNECTED TO ENGINE " + i;
                // Aggregate queries return one row. On an empty table SUM is SQL NULL, which
                // getDouble reads as 0, while COUNT gives 0.
                String query = "select sum(TOTAL),count(ID_INVOICE)from app.INVOICE ";
                double NS_AMOUNT = 0, NR_AMOUNT = 0;
                int count_REF = 0, count_inv = 0;
                Statement st = con.createStatement();
                ResultSet resout = st.executeQuery(query);
                while (resout.next()) {
                    double total = resout.getDouble(1);
                    count_inv = resout.getInt(2);
                    NS_AMOUNT = total;
                }
                String query_Refund = "select sum(TOTAL),count(ID_INVOICE)from app.REFUND";
                resout = st.executeQuery(query_Refund);
                while (resout.next()) {
                    double total = resout.getDouble(1);
                    count_REF = resout.getInt(2);
                    NR_AMOUNT = total;
                }
                System.out.println("kkkkkkkkk" + credentials.SSN_ENGINES[0]);
                // Engine i takes its serial from SSN_ENGINES[i - 1], so that array needs at least
                // ENGINES entries.
                Baby bebe = new Baby(credentials.SSN_ENGINES[i - 1], dbname, HEALTY, NS_AMOUNT, NR_AMOUNT, count_REF, count_inv);
                elissa_child.add(bebe);
            } catch (SQLException ex) {
                System.err.println(" fail " + ex);
                connectione += "\n FAIL TO CONNECT TO ENGINE " + i;
            }
        }
        heartbeat.setBabies(elissa_child);

        return connectione;
    }

    /**
     * Starts a thread that, once an hour, joins the texts of the four monitoring areas and
     * encrypts them through KimInterface.GuhishaAmagambo2. It writes the result to a logs_ file
     * named for the current date; an interrupt is printed and the loop carries on.
     */
    public static void tracking_logs() {
        Thread tt = new Thread(() -> {
            int sleeptime = 3600000;
            while (true) {
                String trace = "====================================\n\n" + MainInterface.txtEnvironmentParams.getText()
                        + "====================================\n\n" + KimInterface.printUsage2.getText()
                        + "====================================\n\n" + MainInterface.txtPingStatistics.getText()
                        + "====================================\n\n" + pingServerTXT.getText();
                String guhisha = KimInterface.GuhishaAmagambo2(trace, "<LOG_ENCRYPTION_KEY>", "ABCDEFGHIJKLMNOP");
                System.out.println("" + guhisha);
                KimInterface.writeInFile("logs_" + currentDate() + ".txt", guhisha);
                try {
                    Thread.sleep(sleeptime);
                } catch (InterruptedException ex) {
                    System.out.println(" InterruptedException " + ex);
                }
            }
        });
        tt.start();

    }

    /**
     * Gives the local date as year-MM-dd with zero padding; for example, month 3 and day 7 give
     * "-03-07" after the year. The result names the log files.
     */
    public static String currentDate() {
        LocalDateTime currentDateTime = LocalDateTime.now();

        int currentYear = currentDateTime.getYear();
        int mm = currentDateTime.getMonthValue();
        int dd = currentDateTime.getDayOfMonth();
        String month;
        if (mm < 10) {
            month = "0" + mm;
        } else {
            month = "" + mm;
        }
        String day;
        if (dd < 10) {
            day = "0" + dd;
        } else {
            day = "" + dd;
        }
        return currentYear + "-" + month + "-" + day;
    }

    /**
     * Refreshes heartbeat through the serial, credential and Derby checks, which also append to
     * txtPingStatistics, and returns its string form.
     */
    public static String OHEREZA_DATA(String dt) {
        // dt supplies the IP_PROXY, COUNTRY and PORT_PROXY tags read in DerbyPingresponse.
        derbyConnections(dt);
        return heartbeat + "";
    }

    /**
     * The FileReader is opened before the try block, so a missing backup_settings.txt throws
     * FileNotFoundException to the caller.
     */
    public static String check_backup(String somabackup) throws IOException {
        Reader config_BACK = new FileReader("backup_settings.txt");
        try (BufferedReader bufferedReader = new BufferedReader((config_BACK))) {
            String line = bufferedReader.readLine();
            while (line != null) {
                line = bufferedReader.readLine();
                System.out.println("I am line" + line);
            }
            return line;
        }

    }

    /**
     * Starts a thread that, on each pass, reads sleepTOSHIBA from xml and rebuilds the heartbeat
     * through OHEREZA_DATA, which reruns the serial, credential and Derby checks. It pushes the
     * heartbeat with pushNyabingi.bandwa under crecre.ID_CLIENT and appends the reply to
     * printUsage2; an interrupted sleep ends the loop.
     */
    public static void oherezaTOSHIBA(String xml, credentiasEye crecre) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    int sleepTOSHIBA = Igicu.getTagValueInteger("sleepTOSHIBA", xml);
                    String valueToSend = OHEREZA_DATA(xml);
                    System.out.println("My value to send  to heartbeat::" + valueToSend);
                    String response = pushNyabingi.bandwa(0, "VSDC_SEND_DALVIRIA_DATA", crecre.ID_CLIENT, valueToSend, "komera",
                            0, "", true, "HEART BEAT", "<HEARTBEAT_SECRET>");
                    System.out.println("I  am response::" + response);
                    KimInterface.printUsage2.append("\n" + response);
                    try {
                        Thread.sleep(sleepTOSHIBA);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(IshyigaHandshake.class
                                .getName()).log(Level.SEVERE, null, ex);
                        break;
                    }

                }

            }
        }
        );
        t.start();

    }
}
