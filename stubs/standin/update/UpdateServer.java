/*
 * Stand-in for the vendor's update server (UpdateRepository's PathJson.json and config,
 * DownloadTask's APK / firmware / data downloads, the help / connect / protocol pages and the
 * splash ad), on loopback only. Serves the real files under rootDir (stubs/standin/update/files);
 * in .json files "{host}" becomes this server's host:port. "Range: bytes=..." is answered with
 * 206 or 416, as DownloadTask resumes with it.
 * Start: UpdateServer srv = UpdateServer.start(0, new File("stubs/standin/update/files"));
 * then System.setProperty("update.host", srv.getHost()); ... srv.stop();
 */
package standin.update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {
    private final HttpServer server;
    private final File root;

    private UpdateServer(int port, File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Port 0 picks a free port; getPort / getHost tell which. */
    public static UpdateServer start(int port, File rootDir) throws IOException {
        return new UpdateServer(port, rootDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host:port, the value for the app's "update.host" setting. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        File f = new File(root, ex.getRequestURI().getPath());
        if (!f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String name = f.getName();
        byte[] body = Files.readAllBytes(f.toPath());
        if (name.endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", getHost()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".htm") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream");
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int len = body.length;
        int from = 0;
        int to = len - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] r = range.substring(6).split("-", -1);
            if (r[0].isEmpty()) {
                from = len - Math.min(len, Integer.parseInt(r[1]));
            } else {
                from = Integer.parseInt(r[0]);
                to = r[1].isEmpty() ? to : Math.min(to, Integer.parseInt(r[1]));
            }
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.sendResponseHeaders(code, to - from + 1);
        ex.getResponseBody().write(body, from, to - from + 1);
        ex.close();
    }
}
