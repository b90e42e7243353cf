// Host stand-in: the update server. It answers GET ...?resource=ID with the latest version given for ID, as plain text.
package host;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UpdateServer {
    private final HttpServer http;

    private UpdateServer(HttpServer http) {
        this.http = http;
    }

    /** java -cp host-stubs-1.0.jar host.UpdateServer PORT ID=VERSION [ID=VERSION...] */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Usage: java -cp host-stubs-1.0.jar host.UpdateServer PORT ID=VERSION [ID=VERSION...]");
            System.exit(2);
        }
        Map<String, String> versions = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            versions.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        UpdateServer server = start(Integer.parseInt(args[0]), versions);
        System.out.println("Update server on http://127.0.0.1:" + server.port() + "/?resource=ID for " + versions);
    }

    /** Port 0 takes a free port. */
    public static UpdateServer start(int port, Map<String, String> versions) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Map<String, String> known = Map.copyOf(versions);
        http.createContext("/", exchange -> {
            String id = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("resource=")) {
                    id = pair.substring("resource=".length());
                }
            }
            String version = id == null ? null : known.get(id);
            byte[] body = (version != null ? version : "unknown resource " + id).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(version != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        return new UpdateServer(http);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }
}
