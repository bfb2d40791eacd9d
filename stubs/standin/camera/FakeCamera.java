/*
 * Stand-in for the Wi-Fi dash camera the app talks to (DeviceCommand on TCP 7878, DeviceFileStream
 * on TCP 8787), on loopback only. Its SD card (/tmp/SD0) is a folder of real files: normal_video,
 * event_video and short_video hold .MP4 clips each with a same-name .JPG thumbnail, photo holds
 * .JPG photos. Brand, versions and switches come from stubs/standin/camera/camera.properties.
 * Start: FakeCamera cam = FakeCamera.start(cardDir, "127.0.0.1", 7878, 8787); ... cam.stop();
 */
package standin.camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class FakeCamera {
    private static final String SD = "/tmp/SD0/";
    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"([^\"]*)\"|([^,}\\s]+))");
    private final File card;
    private final Properties conf = new Properties();
    private final ServerSocket cmdServer;
    private final ServerSocket dataServer;
    private final List<Socket> clients = new ArrayList<>();
    private volatile Socket data;
    private int session;

    private FakeCamera(File card, String host, int cmdPort, int dataPort) throws IOException {
        this.card = card;
        try (InputStream in = new FileInputStream("stubs/standin/camera/camera.properties")) {
            conf.load(in);
        }
        cmdServer = listen(host, cmdPort);
        dataServer = listen(host, dataPort);
    }

    private static ServerSocket listen(String host, int port) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        return s;
    }

    /** Seeds an empty card folder, then serves commands on cmdPort and file data on dataPort. */
    public static FakeCamera start(File cardDir, String host, int cmdPort, int dataPort) throws IOException {
        FakeCamera cam = new FakeCamera(cardDir, host, cmdPort, dataPort);
        cam.seedCard();
        daemon(cam::acceptCommands);
        daemon(cam::acceptData);
        return cam;
    }

    public void stop() {
        close(cmdServer);
        close(dataServer);
        close(data);
        synchronized (clients) {
            for (Socket s : clients) {
                close(s);
            }
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "FakeCamera");
        t.setDaemon(true);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void acceptCommands() {
        try {
            while (true) {
                Socket s = cmdServer.accept();
                synchronized (clients) {
                    clients.add(s);
                }
                daemon(() -> serve(s));
            }
        } catch (IOException ignored) {
        }
    }

    private void acceptData() {
        try {
            while (true) {
                Socket s = dataServer.accept();
                close(data);
                data = s;
            }
        } catch (IOException ignored) {
        }
    }

    // The app writes JSON objects back to back with no separator: split them by brace depth.
    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            int depth = 0;
            boolean quoted = false;
            int b;
            while ((b = in.read()) != -1) {
                if (depth == 0 && b != '{') {
                    continue;
                }
                buf.write(b);
                if (b == '"') {
                    quoted = !quoted;
                } else if (!quoted && b == '{') {
                    depth++;
                } else if (!quoted && b == '}' && --depth == 0) {
                    handle(parse(new String(buf.toByteArray(), StandardCharsets.UTF_8)), out);
                    buf.reset();
                }
            }
        } catch (Exception ignored) {
        } finally {
            close(s);
        }
    }

    private static Map<String, String> parse(String json) {
        Map<String, String> m = new HashMap<>();
        Matcher x = FIELD.matcher(json);
        while (x.find()) {
            m.put(x.group(1), x.group(2) != null ? x.group(2) : x.group(3));
        }
        return m;
    }

    private void handle(Map<String, String> req, OutputStream out) throws Exception {
        int id = Integer.parseInt(req.get("msg_id"));
        String param = req.get("param");
        switch (id) {
            case 257:
                reply(out, id, 0, ",\"param\":\"" + (++session) + "\"");
                break;
            case 258:
            case 261:
                reply(out, id, 0, "");
                break;
            case 3:
                StringBuilder sb = new StringBuilder();
                for (String k : new String[]{"mic", "brand", "version", "date", "code", "data"}) {
                    sb.append(sb.length() > 0 ? "," : "").append(q("{" + q(k) + ":" + q(conf.getProperty(k)) + "}"));
                }
                reply(out, id, 0, ",\"param\":[" + sb + "]");
                break;
            case 2:
                conf.setProperty(req.get("type"), param);
                reply(out, id, 0, ",\"type\":" + q(req.get("type")));
                break;
            case 265:
                reply(out, id, 0, ",\"param\":" + q((card.isDirectory() ? "1" : "0") + "#" + conf.getProperty("rec")
                        + "#" + conf.getProperty("mic") + "#" + conf.getProperty("preview")));
                break;
            case 266:
                conf.setProperty("preview", "1");
                reply(out, id, 0, "");
                break;
            case 17:
            case 18:
                conf.setProperty("rec", id == 18 ? "1" : "0");
                reply(out, id, 0, "");
                break;
            case 263:
                conf.setProperty("ssid", req.get("ssid"));
                conf.setProperty("passwd", req.get("passwd"));
                reply(out, id, 0, "");
                break;
            case 769:
                replyNewFile(out, id, newJpeg("photo", 320, 180, System.currentTimeMillis()));
                break;
            case 516:
                Thread.sleep(Long.parseLong(conf.getProperty("clip_wait_ms")));
                replyNewFile(out, id, newClip("short_video", System.currentTimeMillis()));
                break;
            case 1290:
                listFiles(out, param, Integer.parseInt(req.get("page")), Integer.parseInt(req.get("page_size")));
                break;
            case 1281:
                File del = file(param);
                if (!del.isFile()) {
                    reply(out, id, -31, "");
                    break;
                }
                del.delete();
                if (del.getName().endsWith(".MP4")) {
                    thumb(del).delete();
                }
                reply(out, id, 0, "");
                break;
            case 1285:
                sendFile(out, file(param), Long.parseLong(req.get("offset")));
                break;
            case 1286:
                receiveFile(out, file(param), Long.parseLong(req.get("size")), req.get("md5sum"));
                break;
            case 8:
            case 264:
                reply(out, id, file(param).isFile() ? 0 : -31, "");
                break;
            default:
                reply(out, id, -23, "");
                break;
        }
    }

    // Messages are written one at a time, each after a short pause, as the camera's own replies
    // come: the app reads each read() as one message and starts waiting only after it has written.
    private static void write(OutputStream out, String json) throws IOException {
        synchronized (out) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException ignored) {
            }
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private static void reply(OutputStream out, int id, int rval, String fields) throws IOException {
        write(out, "{\"rval\":" + rval + ",\"msg_id\":" + id + fields + "}");
    }

    private static void notify(OutputStream out, String type, String param) throws IOException {
        write(out, "{\"msg_id\":7,\"type\":" + q(type) + (param == null ? "" : ",\"param\":[" + q(param) + "]") + "}");
    }

    private static String q(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private String date(File f) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.lastModified()));
    }

    private String rel(File f) {
        return f.getParentFile().getName() + "/" + f.getName();
    }

    private File file(String path) {
        return new File(card, path.startsWith(SD) ? path.substring(SD.length()) : path);
    }

    private static File thumb(File clip) {
        return new File(clip.getParent(), clip.getName().replace(".MP4", ".JPG"));
    }

    private void replyNewFile(OutputStream out, int id, File f) throws IOException {
        reply(out, id, 0, ",\"param\":" + q(rel(f)) + ",\"size\":" + f.length() + ",\"time\":" + q(date(f)));
    }

    // Newest first; short_video also lists the photos, as the app's snapshot tab shows both.
    private void listFiles(OutputStream out, String type, int page, int pageSize) throws IOException {
        List<File> files = new ArrayList<>();
        for (String dir : "short_video".equals(type) ? new String[]{type, "photo"} : new String[]{type}) {
            File[] fs = new File(card, dir).listFiles();
            for (int i = 0; fs != null && i < fs.length; i++) {
                if (fs[i].getName().endsWith(dir.equals("photo") ? ".JPG" : ".MP4")) {
                    files.add(fs[i]);
                }
            }
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        int from = (page - 1) * pageSize;
        if (files.isEmpty() || from >= files.size()) {
            reply(out, 1290, files.isEmpty() ? -31 : -30, "");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (File f : files.subList(from, Math.min(from + pageSize, files.size()))) {
            String dir = f.getParentFile().getName();
            int m = dir.equals("normal_video") ? 1 : dir.equals("event_video") ? 2 : dir.equals("short_video") ? 3 : 4;
            int t = m == 1 ? 60 : m == 2 ? 20 : m == 3 ? 16 : 0;
            sb.append(sb.length() > 0 ? "," : "").append("{\"M\":").append(m).append(",\"P\":").append(q(rel(f)))
                    .append(",\"S\":").append(f.length()).append(",\"D\":").append(q(date(f))).append(",\"T\":").append(t).append("}");
        }
        reply(out, 1290, 0, ",\"maxCount\":" + files.size() + ",\"media\":[" + sb + "]");
    }

    // 1285: size and rem_size, then the bytes from offset on the data socket, then the md5.
    private void sendFile(OutputStream out, File f, long offset) throws IOException {
        if (!f.isFile()) {
            reply(out, 1285, -31, "");
            return;
        }
        reply(out, 1285, 0, ",\"size\":" + f.length() + ",\"rem_size\":" + (f.length() - offset));
        daemon(() -> {
            try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
                OutputStream d = dataSocket().getOutputStream();
                raf.seek(offset);
                // a slow link (JVM-wide setting camera.data.pause.ms): a pause before each KB
                long pause = Long.getLong("camera.data.pause.ms", 0);
                byte[] b = new byte[pause > 0 ? 1024 : 8192];
                int n;
                while ((n = raf.read(b)) > 0) {
                    Thread.sleep(pause);
                    d.write(b, 0, n);
                }
                d.flush();
                Thread.sleep(100);
                notify(out, "get_file_complete", "{\"md5sum\":" + q(md5(f)) + "}");
            } catch (Exception e) {
                try {
                    notify(out, "get_file_fail", null);
                } catch (IOException ignored) {
                }
            }
        });
    }

    // 1286: accept, then read size bytes from the data socket into the card and check the md5.
    private void receiveFile(OutputStream out, File f, long size, String md5) throws IOException {
        reply(out, 1286, 0, "");
        daemon(() -> {
            try {
                Socket d = dataSocket();
                d.setSoTimeout(10000);
                InputStream in = d.getInputStream();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    byte[] b = new byte[8192];
                    for (long left = size; left > 0; ) {
                        int n = in.read(b, 0, (int) Math.min(b.length, left));
                        if (n < 0) {
                            throw new IOException("data socket closed");
                        }
                        fo.write(b, 0, n);
                        left -= n;
                    }
                }
                notify(out, md5(f).equalsIgnoreCase(md5) ? "put_file_complete" : "put_file_fail", null);
            } catch (Exception e) {
                try {
                    notify(out, "put_file_fail", null);
                } catch (IOException ignored) {
                }
            }
        });
    }

    private Socket dataSocket() throws Exception {
        for (int i = 0; data == null && i < 30; i++) {
            Thread.sleep(100);
        }
        if (data == null) {
            throw new IOException("no data connection");
        }
        return data;
    }

    private static String md5(File f) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(f)) {
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                md.update(b, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : md.digest()) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // An empty card gets clips and photos spread over the last three days.
    private void seedCard() throws IOException {
        String[] dirs = {"normal_video", "event_video", "short_video", "photo"};
        String[] have = card.list();
        for (String d : dirs) {
            new File(card, d).mkdirs();
        }
        if (have != null && have.length > 0) {
            return;
        }
        int[] counts = {12, 2, 2, 3};
        long now = System.currentTimeMillis();
        for (int d = 0; d < dirs.length; d++) {
            for (int i = 0; i < counts[d]; i++) {
                long when = now - (d * 7L + i * 5L) * 3600_000L - 60_000L;
                File f = d == 3 ? newJpeg(dirs[d], 320, 180, when) : newClip(dirs[d], when);
                f.setLastModified(when);
                if (d != 3) {
                    thumb(f).setLastModified(when);
                }
            }
        }
    }

    private File newFile(String dir, String ext, long when) {
        File f;
        do {
            f = new File(new File(card, dir), new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(when)) + ext);
            when += 1000;
        } while (f.exists());
        return f;
    }

    private File newJpeg(String dir, int w, int h, long when) throws IOException {
        File f = newFile(dir, ".JPG", when);
        drawJpeg(f, w, h);
        return f;
    }

    private static void drawJpeg(File f, int w, int h) throws IOException {
        Random r = new Random(f.getName().hashCode());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(r.nextInt(0xffffff)));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(r.nextInt(0xffffff)));
            g.fillOval(r.nextInt(w), r.nextInt(h), w / 4, h / 3);
        }
        g.dispose();
        ImageIO.write(img, "jpg", f);
    }

    // A few KB MP4: an ftyp box and a free box of filler; its thumbnail is drawn beside it.
    private File newClip(String dir, long when) throws IOException {
        File f = newFile(dir, ".MP4", when);
        Random r = new Random(f.getName().hashCode());
        byte[] fill = new byte[4096 + r.nextInt(4096)];
        r.nextBytes(fill);
        try (OutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
            int n = fill.length + 8;
            o.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n, 'f', 'r', 'e', 'e'});
            o.write(fill);
        }
        drawJpeg(thumb(f), 160, 90);
        return f;
    }
}
