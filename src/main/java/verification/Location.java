/*
 * Sends a JSON body to the geolocation address and pulls the "lat" and "lng" numbers out of the
 * answer with a regular expression, with no JSON parser. testWeb is the only entry point, and the
 * getters return the matched text.
 */
package verification;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Where the scans are made, as the geolocation service answers it. The setting
 * -Dgeolocation.url replaces the address the caller names.
 */
public class Location {

    /**
     * Both values hold the digits as matched, not parsed numbers, so "5.55" keeps its written
     * form.
     */
    String lat, lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    /**
     * Posts body and reads "lat" and "lng" from the JSON answer, such as
     * {"location":{"lat":5.55,"lng":-0.19},"accuracy":20}.
     */
    public static Location testWeb(String url, String body) throws IOException {
        // The geolocation.url system property wins over the url argument whenever it is set.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("geolocation.url", url)).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.setConnectTimeout(5000);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // An HTTP error status makes getInputStream throw IOException, so only a successful
            // answer is read.
            in.transferTo(answer);
        }
        Location location = new Location();
        location.lat = number("lat", answer.toString("UTF-8"));
        location.lon = number("lng", answer.toString("UTF-8"));
        System.out.println("Location: " + location.lat + " " + location.lon);
        return location;
    }

    static String number(String name, String json) throws IOException {
        // Takes the first match of the quoted name, a colon and an optional minus followed by
        // digits and dots. For the example answer, "lat" gives "5.55" and "lng" gives "-0.19"; a
        // missing name throws IOException carrying the answer text.
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(-?[0-9.]+)").matcher(json);
        if (!m.find()) {
            throw new IOException("no " + name + " in " + json);
        }
        return m.group(1);
    }
}
