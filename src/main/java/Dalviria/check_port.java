/*
 * Sends one line of text to a TCP server and returns the full reply joined into one string, or an
 * empty string on any failure.
 */
package Dalviria;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

public class check_port {

    public static String sendRequest1(String dataTosend, String serverIP, int port) {
        System.err.println("dataTosend " + dataTosend + " ");
        System.err.println("  serveur " + serverIP + " PORT " + port);
        // Reads until the server closes its side, because readLine gives null only at end of
        // stream. No timeout is set, so a silent open server blocks here. Lines join without
        // breaks (OK then DONE give OKDONE), and a connect error returns the same empty string as
        // an empty reply.
        try (Socket socket = new Socket(serverIP, port)) {
            PrintStream out = new PrintStream(socket.getOutputStream());
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out.println(dataTosend);
            String message = "";
            for (String line = ""; line != null; line = in.readLine()) {
                message += line;
            }
            System.out.println("message " + message + " ");
            return message;
        } catch (Exception e) {
            System.err.println(dataTosend + e);
            return "";
        }
    }
}
