package adsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own ads service, which can't be had here. It listens on this machine only
 * and answers the app's requests from a plain data file read at start (adtype, app_name,
 * package_name and icon, tab-separated), serving the icons from the folder icons/ beside it:
 * <ul>
 * <li>POST getad.php (packagename, adtype): {"success":1,"data":[{app_name, package_name,
 * app_icon}, ...]} with the ads of that type, or {"success":0} when the file lists none;</li>
 * <li>POST updatedownloadcount.php (packagename): counts one download and answers the count;</li>
 * <li>GET icons/NAME: the icon file.</li>
 * </ul>
 * Start: {@code java stubs/adsservice/AdsService.java PORT [DATA_FILE]}.
 */
public class AdsService {

    private final HttpServer server;
    private final List<String[]> ads = new ArrayList<>();
    private final Path icons;
    private final Map<String, Integer> downloads = new HashMap<>();

    public AdsService(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                ads.add(line.split("\t"));
            }
        }
        icons = data.toAbsolutePath().getParent().resolve("icons");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getad.php", exchange -> answer(exchange, "application/json",
                adList(exchange, form(exchange).get("adtype")).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/updatedownloadcount.php", exchange -> answer(exchange, "application/json",
                ("{\"success\":1,\"count\":" + countDownload(form(exchange).get("packagename")) + "}")
                        .getBytes(StandardCharsets.UTF_8)));
        server.createContext("/icons/", exchange -> {
            Path icon = icons.resolve(exchange.getRequestURI().getPath().substring("/icons/".length())).normalize();
            if (icon.startsWith(icons) && Files.isRegularFile(icon)) {
                answer(exchange, "image/png", Files.readAllBytes(icon));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public synchronized int downloads(String packageName) {
        return downloads.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized int countDownload(String packageName) {
        return downloads.merge(String.valueOf(packageName), 1, Integer::sum);
    }

    private String adList(HttpExchange exchange, String adType) {
        String iconBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/";
        StringBuilder data = new StringBuilder();
        for (String[] ad : ads) {
            if (ad[0].equals(adType)) {
                data.append(data.length() == 0 ? "" : ",")
                        .append("{\"app_name\":").append(quote(ad[1]))
                        .append(",\"package_name\":").append(quote(ad[2]))
                        .append(",\"app_icon\":").append(quote(iconBase + ad[3])).append('}');
            }
        }
        return data.length() == 0 ? "{\"success\":0}" : "{\"success\":1,\"data\":[" + data + "]}";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/adsservice/ads.tsv");
        new AdsService(Integer.parseInt(args[0]), data);
        System.out.println("Ads service stand-in on http://127.0.0.1:" + args[0] + "/ with " + data);
    }
}
