/*
 * Carries the settings of one endpoint to be pinged as mutable fields, and can record in
 * portAvailable whether a local TCP port is free to bind.
 */
package Dalviria;

import java.io.IOException;
import java.net.ServerSocket;

public class IshyigaApi {

    public String tag;
    public String url;
    public String data;
    public String method;
    public String successResponse;
    public String failResponse;
    public String wrongDataResponse;
    public String responseGot;
    public String status;
    public String isSecuredTag;
    public String lastSuccessPingTime;
    public String id;
    public String description;
    long pingTime;
    int port;
    boolean portAvailable;

    /**
     * Seven fields are filled, with lastResponded kept as lastSuccessPingTime. The response
     * strings, id, description, port and portAvailable keep Java defaults (null, 0, false).
     */
    public IshyigaApi(String tag, String url, String data, String method, String status, String lastResponded, long pingTime) {
        this.tag = tag;
        this.url = url;
        this.data = data;
        this.method = method;
        this.status = status;
        this.pingTime = pingTime;
        this.lastSuccessPingTime = lastResponded;
    }

    public String toString() {
        return "tag: " + tag + ";url: " + url + ";Data: " + data + "status: " + status;
    }

    /**
     * Binding succeeds only on a free port, and try-with-resources closes the socket at once. So
     * portAvailable is a snapshot and the port is not held. Any IOException, not only an occupied
     * port, sets false.
     */
    public void isPortAvailable(int portNr) {
        try (ServerSocket socket = new ServerSocket(portNr)) {
            portAvailable = true;
        } catch (IOException e) {
            System.err.println("Port no:" + portNr + " Is in use");
            portAvailable = false;
        }
    }

}
