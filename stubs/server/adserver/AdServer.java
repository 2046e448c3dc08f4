// Stand-in for the app maker's ad server and push-token server, on loopback. It serves the apps of
// stubs/server/apps.tsv and their placeholder icons of stubs/server/icons.
// Start: java stubs/server/adserver/AdServer.java [port]   (from the project's folder; port 8765)
//   POST getad.php            packagename, adtype: {"success":1,"data":[{"name","package","icon"}...]}
//   POST updatedownloadcount.php  packagename: counts a new install, or a tap on that app; {"success":1}
//   POST gcm/savetoken.php    app_id, device_token: {"status":true}, else {"status":false}
//   GET  icons/<file>         the icon
// Every request is printed and kept in requests(), as "path key=value&...", in the order it came.
package adserver;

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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    private static final Path DATA = Paths.get("stubs", "server");
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Ad server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the server on the loopback port given (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        return server;
    }

    public static List<String> requests() {
        return REQUESTS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        REQUESTS.add(path + " " + body);
        System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
        Map<String, String> form = parseForm(body);
        if (path.startsWith("icons/") && !path.contains("..") && Files.isRegularFile(DATA.resolve(path))) {
            reply(exchange, "image/png", Files.readAllBytes(DATA.resolve(path)));
        } else if (path.equals("getad.php") && form.containsKey("packagename")) {
            reply(exchange, apps(form.get("adtype"), "http://" + exchange.getRequestHeaders().getFirst("Host") + "/icons/"));
        } else if (path.equals("updatedownloadcount.php") && form.containsKey("packagename")) {
            reply(exchange, "{\"success\":1}");
        } else if (path.equals("gcm/savetoken.php")) {
            boolean sent = !form.getOrDefault("app_id", "").isEmpty() && !form.getOrDefault("device_token", "").isEmpty();
            reply(exchange, "{\"status\":" + sent + "}");
        } else {
            reply(exchange, "{\"success\":0}");
        }
    }

    /** The reply of getad.php: the apps of the data file that are listed for this ad type. */
    private static String apps(String adtype, String iconBase) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : Files.readAllLines(DATA.resolve("apps.tsv"), StandardCharsets.UTF_8)) {
            String[] cols = line.split("\t");
            if (line.startsWith("#") || cols.length < 4 || !("," + cols[0] + ",").contains("," + adtype + ",")) {
                continue;
            }
            data.append(data.length() == 0 ? "" : ",").append("{\"name\":\"").append(cols[1])
                    .append("\",\"package\":\"").append(cols[2])
                    .append("\",\"icon\":\"").append(iconBase).append(cols[3]).append("\"}");
        }
        return "{\"success\":1,\"data\":[" + data + "]}";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        reply(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
