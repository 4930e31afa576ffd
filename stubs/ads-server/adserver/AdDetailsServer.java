// Stand-in for the ads service's ad-details server, which is not rebuilt: a small HTTP server on
// 127.0.0.1 that answers every request with the JSON array of ad unit ids in ad-ids.json beside
// it (or in the file it is given). Run alone: java stubs/ads-server/adserver/AdDetailsServer.java PORT
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdDetailsServer {

    public static final Path IDS = Paths.get("stubs/ads-server/adserver/ad-ids.json");

    private final HttpServer server;

    private AdDetailsServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the given file on the given port of 127.0.0.1; port 0 takes a free one. */
    public static AdDetailsServer start(int port, Path ids) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(ids);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new AdDetailsServer(server);
    }

    /** The address for HomeActivity.apurl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Offline/offline-app-api.php?aid=6";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0]), IDS).url());
    }
}
