/*
 * STAND-IN for the VSDC engine on the shop's machine, which the Dalviria monitor watches and which
 * can't be had here: its socket on 127.0.0.1:9632 answers every line (the "ID REQUEST") with the
 * engine's SDC id, and a Derby network server on port 1527 holds one database per engine, named as
 * IshyigaHandshake.getConnections names them, with APP.INVOICE and APP.REFUND (ID_INVOICE, TOTAL).
 *   java -cp target/classes:$(cat target/classpath.txt) vsdc.VsdcEngineStandIn [database ...]
 * The databases live under target/vsdc-engine; the defaults are vsdcdb1 and vsdcdb2.
 */
package vsdc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.drda.NetworkServerControl;

public class VsdcEngineStandIn {

    /** The receipts of each engine: invoice totals, then refund totals. */
    static final double[][][] RECEIPTS = {
        {{1000.0, 2500.5, 320.0}, {100.0}},
        {{500.0, 700.0}, {}}};

    public static String SDC_ID = System.getProperty("vsdc.sdc", "SDC010000001");
    NetworkServerControl derby;
    ServerSocket socket;

    public VsdcEngineStandIn start(String... databases) throws Exception {
        System.setProperty("derby.system.home", System.getProperty("derby.system.home", "target/vsdc-engine"));
        for (int e = 0; e < databases.length; e++) {
            fill(databases[e], RECEIPTS[e % RECEIPTS.length]);
        }
        derby = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), 1527);
        derby.start(new PrintWriter(System.out, true));
        for (int i = 0; i < 50; i++) {
            try {
                derby.ping();
                break;
            } catch (Exception notYet) {
                Thread.sleep(200);
            }
        }
        socket = new ServerSocket(9632, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(this::answer).start();
        System.out.println("VSDC engine stand-in: socket 127.0.0.1:9632, Derby 127.0.0.1:1527 " + String.join(" ", databases));
        return this;
    }

    static void fill(String database, double[][] receipts) throws SQLException {
        try (Connection con = DriverManager.getConnection("jdbc:derby:" + database + ";create=true")) {
            String[] tables = {"INVOICE", "REFUND"};
            for (int t = 0; t < tables.length; t++) {
                ResultSet r = con.getMetaData().getTables(null, "APP", tables[t], null);
                if (r.next()) {
                    continue;
                }
                try (Statement st = con.createStatement()) {
                    st.executeUpdate("CREATE TABLE APP." + tables[t] + " (ID_INVOICE INTEGER PRIMARY KEY, TOTAL DOUBLE)");
                }
                try (PreparedStatement insert = con.prepareStatement("INSERT INTO APP." + tables[t] + " (ID_INVOICE, TOTAL) VALUES (?, ?)")) {
                    for (int i = 0; i < receipts[t].length; i++) {
                        insert.setInt(1, i + 1);
                        insert.setDouble(2, receipts[t][i]);
                        insert.executeUpdate();
                    }
                }
            }
        }
    }

    void answer() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                String line = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                System.out.println("VSDC engine got: " + line);
                new PrintStream(client.getOutputStream(), true).println(line != null && line.startsWith("ID REQUEST")
                        ? "ID RESPONSE#" + SDC_ID + "#ALIVE" : "AN ERROR MSG#UNKNOWN REQUEST");
            } catch (Exception e) {
                if (!socket.isClosed()) {
                    System.err.println("VSDC engine socket " + e);
                }
            }
        }
    }

    public void stop() throws Exception {
        socket.close();
        derby.shutdown();
    }

    public static void main(String[] args) throws Exception {
        new VsdcEngineStandIn().start(args.length > 0 ? args : new String[]{"vsdcdb1", "vsdcdb2"});
    }
}
