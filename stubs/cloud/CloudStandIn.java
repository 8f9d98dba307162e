/*
 * STAND-IN for the Ishyiga cloud, the server that the programs reach through HTTP_URL.Igicu and
 * NYABINGI.pushNyabingi; it can't be had here. One small HTTP server: it loads its records from
 * the data file beside it (cloud-data.txt) and answers every command the programs send by
 * filtering those records; what the programs send (tasks, assignments, heartbeats, verifications)
 * it keeps in memory for as long as it runs.
 *   java -cp target/classes:$(cat target/classpath.txt) cloud.CloudStandIn [port] [data file]
 */
package cloud;

import HTTP_URL.Igicu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudStandIn {

    public final Map<String, List<String>> records = new HashMap<>();
    final Map<String, LinkedHashSet<String>> assigned = new HashMap<>();
    final Map<String, Integer> verificationCount = new HashMap<>();
    final Map<String, String> lastVerification = new HashMap<>();
    public final List<String> beats = new ArrayList<>();
    int nextTaskId = 1;
    HttpServer server;

    public CloudStandIn(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String kind = line.substring(0, space);
            String xml = resolve(line.substring(space + 1).trim());
            records.computeIfAbsent(kind, k -> new ArrayList<>()).add(xml);
            if (kind.equals("STAFF")) {
                assigned.put(tag("ID_USER", xml), new LinkedHashSet<>(ids(tag("SDCS", xml))));
            } else if (kind.equals("TASK")) {
                nextTaskId = Math.max(nextTaskId, Integer.parseInt(tag("ID_TASK_REQUEST", xml)) + 1);
            }
        }
    }

    /** {NOW-m}: m minutes ago; {DAY-d}: the day d days ago; {SERIAL}: this machine's serial. */
    static String resolve(String xml) throws IOException {
        long now = System.currentTimeMillis();
        Matcher m = Pattern.compile("\\{(NOW|DAY)-(\\d+)\\}").matcher(xml);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            long n = Long.parseLong(m.group(2));
            m.appendReplacement(out, m.group(1).equals("NOW")
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - n * 60000L))
                    : new SimpleDateFormat("yyyy-MM-dd").format(new Date(now - n * 86400000L)));
        }
        m.appendTail(out);
        return out.toString().replace("{SERIAL}", serial());
    }

    /** The BIOS serial where the machine shows one, else its machine id, as stubs/bin/wmic prints it. */
    public static String serial() throws IOException {
        Path bios = Paths.get("/sys/class/dmi/id/product_serial");
        String s = Files.isReadable(bios) ? new String(Files.readAllBytes(bios)).trim() : "";
        if (s.length() <= 3) {
            s = new String(Files.readAllBytes(Paths.get("/etc/machine-id"))).trim();
        }
        return s.replaceAll(" ", "");
    }

    static String tag(String tag, String xml) {
        return Igicu.getTagValue(tag, xml);
    }

    /** The values of every SDC_ID element, or the words of a plain list. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list.contains("<SDC_ID>")) {
            for (String piece : list.split("</SDC_ID>")) {
                if (piece.contains("<SDC_ID>")) {
                    ids.add(tag("SDC_ID", piece + "</SDC_ID>"));
                }
            }
        } else {
            for (String id : list.trim().split("\\s+")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    List<String> all(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** An empty or "null" bound leaves that side open; a day alone as end takes the whole day. */
    static boolean within(String time, String debut, String fin) {
        if (!debut.isEmpty() && !debut.equals("null") && time.compareTo(debut) < 0) {
            return false;
        }
        if (fin.length() == 10) {
            fin += " 23:59:59";
        }
        return fin.isEmpty() || fin.equals("null") || time.compareTo(fin) <= 0;
    }

    static String withoutSecrets(String xml) {
        return xml.replaceAll("<PWD_USER>.*?</PWD_USER>", "").replaceAll("<SDCS>.*?</SDCS>", "");
    }

    synchronized String answer(String cmd, String body) {
        StringBuilder out = new StringBuilder();
        switch (cmd) {
            case "TOSHIBA_USER_LOGIN":
            case "TOSHIBA_CLIENT_LOGIN":
                for (String user : all(cmd.equals("TOSHIBA_USER_LOGIN") ? "STAFF" : "CLIENT_USER")) {
                    if (tag("USER_NAME", user).equals(tag("USER_NAME", body)) && tag("PWD_USER", user).equals(tag("PWD_USER", body))) {
                        return withoutSecrets(user);
                    }
                }
                return "<ERROR>INCORRECT USERNAME OR PASSWORD</ERROR>";
            case "TOSHIBA_SDC_CLOUD": {
                LinkedHashSet<String> mine = assigned.getOrDefault(tag("ID_USER", body), new LinkedHashSet<>());
                for (String sdc : all("SDC")) {
                    if (mine.contains(tag("SDC_ID", sdc))) {
                        out.append(sdc);
                    }
                }
                return out.toString();
            }
            case "TOSHIBA_TASK_PERFORMANCE": {
                List<String> sdcs = ids(tag("SDC_IDS", body));
                String code = tag("CODE_TASK", body), debut = tag("DEBUT", body), fin = tag("FIN", body);
                int limit = tag("LIMIT", body).matches("\\d+") ? Integer.parseInt(tag("LIMIT", body)) : Integer.MAX_VALUE;
                List<String> found = new ArrayList<>();
                for (String tp : all("PERF")) {
                    if (sdcs.contains(tag("SDC_ID", tp)) && tag("CODE_TASK", tp).equals(code) && within(tag("TIME_PERFORMED", tp), debut, fin)) {
                        found.add(tp);
                    }
                }
                found.sort((a, b) -> tag("TIME_PERFORMED", b).compareTo(tag("TIME_PERFORMED", a)));
                Map<String, Integer> perSdc = new HashMap<>();
                for (String tp : found) {
                    if (perSdc.merge(tag("SDC_ID", tp), 1, Integer::sum) <= limit) {
                        out.append("<TASK_PERFORMED>").append(tp).append("</TASK_PERFORMED>");
                    }
                }
                return out.toString();
            }
            case "TOSHIBA_SDC_TASKS": {
                List<String> found = new ArrayList<>();
                for (String task : all("TASK")) {
                    if (tag("SDC_ID", task).equals(tag("SDC_ID", body)) && within(tag("TIME_REQUESTED", task), tag("DEBUT", body), tag("FIN", body))) {
                        found.add(0, task);
                    }
                }
                return String.join("", found);
            }
            case "TOSHIBA_NEW_TASKS": {
                int added = 0;
                for (String task : tag("TASKS", body).split("</TASK_REQUEST>")) {
                    if (task.contains("<CODE_TASK>")) {
                        all("TASK").add("<TASK_REQUEST><ID_TASK_REQUEST>" + (nextTaskId++) + "</ID_TASK_REQUEST>"
                                + task.replace("<TASK_REQUEST>", "") + "</TASK_REQUEST>");
                        added++;
                    }
                }
                return added > 0 ? "<MESSAGE>SUCCESS " + added + " TASK ADDED</MESSAGE>" : "<ERROR>NO TASK RECEIVED</ERROR>";
            }
            case "TOSHIBA_STAFF":
                for (String user : all("STAFF")) {
                    out.append(withoutSecrets(user));
                }
                return out.toString();
            case "TOSHIBA_ASSIGN_SDC":
            case "TOSHIBA_DISASSIGN_SDC": {
                LinkedHashSet<String> mine = assigned.computeIfAbsent(tag("ID_USER", body), k -> new LinkedHashSet<>());
                int changed = 0;
                for (String id : ids(tag("SDC_IDS", body))) {
                    if (cmd.equals("TOSHIBA_ASSIGN_SDC") ? mine.add(id) : mine.remove(id)) {
                        changed++;
                    }
                }
                System.out.println(cmd + " by " + tag("ASSIGNER", body) + " for " + tag("ID_USER", body) + ": " + mine);
                if (cmd.equals("TOSHIBA_ASSIGN_SDC") && changed == 0) {
                    return "<MESSAGE>ALREADY ASSIGNED</MESSAGE>";
                }
                return "<MESSAGE>" + changed + (cmd.equals("TOSHIBA_ASSIGN_SDC") ? " SDC ASSIGNED" : " SDC DISASSIGNED") + " SUCCESSFULLY</MESSAGE>";
            }
            case "TOSHIBA_MY_CLIENTS":
                for (String client : all("CLIENT")) {
                    if (tag("OWNER", client).equals(tag("ID_CLIENT", body))) {
                        out.append(client);
                    }
                }
                return out.toString();
            case "TOSHIBA_CLIENT_EMPLOYEES":
                for (String employee : all("EMPLOYEE")) {
                    if (tag("ID_CLIENT", employee).equals(tag("ID_CLIENT", body))) {
                        out.append(withoutSecrets(employee));
                    }
                }
                return out.toString();
            case "VSDC_GET_CREDENTIALS":
                for (String cred : all("CRED")) {
                    if (tag("MAC", cred).equals(tag("MAC", body))) {
                        return cred;
                    }
                }
                return "<ERROR>MAC is Not found</ERROR>";
            case "VSDC_SEND_DALVIRIA_DATA":
                beats.add(body);
                System.out.println("HEART BEAT " + beats.size() + " FROM " + tag("Tin", body) + " " + tag("COMPANY", body) + "\n" + body);
                return "<MESSAGE>HEART BEAT " + beats.size() + " RECEIVED FOR " + tag("Tin", body) + " AT " + tag("EAT_TIME", body) + "</MESSAGE>";
            case "VERIFICATION_GET_USER":
                for (String user : all("VERIFIER")) {
                    if (tag("USERNAME", user).equals(tag("USERNAME", body)) && tag("PASSWORD", user).equals(tag("PASSWORD", body))) {
                        return "<MESSAGE>SUCCESS</MESSAGE>" + user.replaceAll("<PASSWORD>.*?</PASSWORD>", "");
                    }
                }
                return "<MESSAGE>INVALID CREDENTIAL</MESSAGE>";
            case "MOBILE_VERIFICATION":
                for (String v : body.split("</VERIFICATION>")) {
                    if (v.contains("<SIGNATURE>")) {
                        out.append(verify(v));
                    }
                }
                return "<RESPONSE>" + out + "</RESPONSE>";
            case "GEOLOCATE":
                return all("GEO").get(0);
            default:
                return null;
        }
    }

    /**
     * VERIFIED when signature, TIN and amount are those of an issued receipt, FAKE when only the
     * signature is known, PENDING when it is unknown.
     */
    String verify(String v) {
        String signature = tag("SIGNATURE", v), tin = tag("TIN", v);
        double total = Double.parseDouble(tag("TOTAL", v));
        String status = "PENDING", amount = "" + total;
        for (String receipt : all("RECEIPT")) {
            if (tag("SIGNATURE", receipt).equals(signature)) {
                amount = tag("TOTAL", receipt);
                status = tag("TIN", receipt).equals(tin) && Math.abs(Double.parseDouble(amount) - total) < 0.01 ? "VERIFIED" : "FAKE";
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        int count = verificationCount.merge(signature, 1, Integer::sum);
        String max = lastVerification.getOrDefault(signature, now);
        lastVerification.put(signature, now);
        return "<VERIFICATION><MESSAGE>" + status + "</MESSAGE><SIGNATURE>" + signature + "</SIGNATURE><TIN>" + tin
                + "</TIN><TXABL_AMT_B>" + amount + "</TXABL_AMT_B><COUNT>" + count + "</COUNT><MAX>" + max
                + "</MAX><SCANNED_TIME>" + now + "</SCANNED_TIME><USER_ID>" + tag("USER_ID", v) + "</USER_ID><LATITUDE>"
                + tag("LATITUDE", v) + "</LATITUDE><LONGITUDE>" + tag("LONGITUDE", v) + "</LONGITUDE><MODE>PRODUCTION</MODE></VERIFICATION>";
    }

    String mainPage() {
        StringBuilder page = new StringBuilder("<html><head><title>AUTHORITY BACK END</title></head><body><h1>AUTHORITY BACK END</h1>"
                + "<table border=\"1\"><tr><th>SDC ID</th><th>TIN</th><th>TAXPAYER</th><th>LAST REHUSTLE</th></tr>");
        for (String sdc : all("SDC")) {
            String last = "";
            for (String tp : all("PERF")) {
                if (tag("SDC_ID", tp).equals(tag("SDC_ID", sdc)) && tag("CODE_TASK", tp).equals("REHUSTLE") && tag("TIME_PERFORMED", tp).compareTo(last) > 0) {
                    last = tag("TIME_PERFORMED", tp);
                }
            }
            page.append("<tr><td>").append(tag("SDC_ID", sdc)).append("</td><td>").append(tag("TIN", sdc)).append("</td><td>")
                    .append(tag("NAME_TAXPAYER", sdc)).append("</td><td>").append(last).append("</td></tr>");
        }
        return page.append("</table></body></html>").toString();
    }

    void handle(HttpExchange ex) throws IOException {
        String cmd = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = cmd.equals("MAIN_PAGE") ? mainPage() : answer(cmd, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = null;
        }
        System.out.println(cmd + " <- " + body.length() + " chars, -> " + (answer == null ? "404" : answer.length() + " chars"));
        byte[] bytes = (answer == null ? "<ERROR>UNKNOWN COMMAND " + cmd + "</ERROR>" : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", cmd.equals("MAIN_PAGE") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public CloudStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("Ishyiga cloud stand-in on http://127.0.0.1:" + port);
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new CloudStandIn(Paths.get(args.length > 1 ? args[1] : "stubs/cloud/cloud-data.txt"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
    }
}
