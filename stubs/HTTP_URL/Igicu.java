/*
 * STAND-IN for HTTP_URL.Igicu, the outside client library of the Ishyiga cloud, which is not in
 * this repository and not served by any registry. Only the members the project calls.
 * The tag readers and GuhishuraAmagambo hand on to Dalviria.KimInterface; the number readers let
 * NumberFormatException through, as their callers expect. kohereza posts to the cloud, whose
 * address is the setting -Digicu.url (default http://127.0.0.1:8085, the cloud stand-in of
 * stubs/cloud on this machine).
 */
package HTTP_URL;

import Dalviria.KimInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Igicu {

    public static String URL = System.getProperty("igicu.url", "http://127.0.0.1:8085");

    public static String getTagValue(String tag, String xmlData) {
        return KimInterface.getTagValue(tag, xmlData);
    }

    public static int getTagValueInteger(String tag, String xmlData) {
        return Integer.parseInt(getTagValue(tag, xmlData));
    }

    public static double getTagValueDouble(String tag, String xmlData) {
        return Double.parseDouble(getTagValue(tag, xmlData));
    }

    public static String GuhishuraAmagambo(String textTodecrypt, String key, String initial) {
        return KimInterface.GuhishuraAmagambo(textTodecrypt, key, initial);
    }

    public static String kohereza(String CMD, String client, String valueToSend) throws IOException {
        return post(CMD, client, valueToSend, Proxy.NO_PROXY);
    }

    public static String kohereza(String CMD, String client, String valueToSend, int proxyPort, String proxyIp) throws IOException {
        return post(CMD, client, valueToSend, new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort)));
    }

    public static String getURL(int i, String CMD, String client, String dest) throws IOException {
        return kohereza(CMD, client, "");
    }

    /** The authority back-end web page, served by the cloud. */
    public static String MainPage() {
        return URL + "/MAIN_PAGE";
    }

    static String post(String CMD, String client, String body, Proxy proxy) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + "/" + CMD + "?client="
                + URLEncoder.encode(client == null ? "" : client, "UTF-8")).openConnection(proxy);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        c.setReadTimeout(60000);
        try (OutputStream out = c.getOutputStream()) {
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(CMD + " answered " + c.getResponseCode());
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            in.transferTo(all);
            return all.toString("UTF-8");
        }
    }
}
