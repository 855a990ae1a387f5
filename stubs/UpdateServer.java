// Stand-in for the update server: it serves the update manifest file it is given (read again at
// each request) on this machine's loopback address, for AppUpdateChecker.
// Start: java stubs/UpdateServer.java <manifest.json> [port]   (port 8182 by default, as R.string.update_check_url)
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        Path manifest = Paths.get(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8182;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.exists(manifest) ? Files.readAllBytes(manifest) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("update stand-in serving " + manifest + " on 127.0.0.1:" + port);
    }
}
