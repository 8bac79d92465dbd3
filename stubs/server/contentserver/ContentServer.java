// Stand-in for the app's content server (MyApp.Base_url + "components/com_rahian/..." and the map's
// directions service), which can't be had here. An in-process HTTP server (JDK httpserver + gson) that
// answers every request from a content folder (see ContentStore) and writes posts back into it.
package contentserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class ContentServer {
    static final String COMPONENT = "components/com_rahian/";
    final ContentStore store;
    HttpServer server;
    ExecutorService pool;

    public ContentServer(File contentDir) { store = new ContentStore(contentDir); }

    public ContentServer start() throws IOException { return start(0); }

    public synchronized ContentServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public int port() { return server.getAddress().getPort(); }

    public File contentDir() { return store.dir; }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
    }

    /** args: content folder (default stubs/server/sample), port (default 8080). */
    public static void main(String[] args) throws Exception {
        ContentServer s = new ContentServer(new File(args.length > 0 ? args[0] : "stubs/server/sample"));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("content server on " + s.baseUrl() + " serving " + s.contentDir().getAbsolutePath());
    }

    record Reply(int status, String type, byte[] body) {
        static Reply text(int st, String s) { return new Reply(st, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }
        static Reply json(int st, JsonElement e) { return new Reply(st, "application/json; charset=utf-8", ContentStore.GSON.toJson(e).getBytes(StandardCharsets.UTF_8)); }
    }

    void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (Exception e) {
            r = Reply.text(500, "error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", "" + r.body().length);
        ex.sendResponseHeaders(r.status(), head || r.body().length == 0 ? -1 : r.body().length);
        if (!head) try (OutputStream o = ex.getResponseBody()) { o.write(r.body()); }
        ex.close();
    }

    Reply route(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().toString();          // raw, so a leading "//" is not taken as a host
        int q = raw.indexOf('?');
        String path = URLDecoder.decode((q < 0 ? raw : raw.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8)
                .replaceAll("/{2,}", "/").replaceFirst("^/", "");
        Map<String, String> p = new LinkedHashMap<>();
        form(q < 0 ? "" : raw.substring(q + 1), p);
        String ctypeRaw = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse(""), ctype = ctypeRaw.toLowerCase(Locale.ROOT);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (ctype.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);

        if (path.startsWith(COMPONENT)) {
            String name = path.substring(COMPONENT.length());
            switch (name) {
                case "getdata.php": case "getmemo.php": {
                    String t = name.equals("getmemo.php") ? "rahian_memo" : p.get("type");
                    if (t == null || !ContentStore.TABLES.contains(t)) return Reply.text(404, "unknown table");
                    return Reply.json(200, store.sync(t, p.get("lastupdate"), baseUrl()));
                }
                case "checkserver.php": {
                    JsonObject lu = null;
                    String s = new String(body, StandardCharsets.UTF_8).trim();
                    if (!s.isEmpty() && !ctype.startsWith("application/x-www-form-urlencoded")) {
                        try { JsonElement e = JsonParser.parseString(s); if (e.isJsonObject()) lu = e.getAsJsonObject(); }
                        catch (JsonParseException e) { return Reply.text(400, "bad json"); }
                    }
                    return Reply.json(200, store.check(lu));
                }
                case "getversion.php": {
                    String v = store.version();
                    return v == null ? Reply.text(404, "") : Reply.text(200, v);
                }
                case "getsalavat.php":
                    return Reply.text(200, "" + store.salavat(Objects.toString(p.get("id"), "").trim()));
                case "submitsalavat.php": {
                    String id = Objects.toString(p.get("id"), "").trim();
                    String c = Objects.toString(p.get("count"), "1").trim();
                    if (!id.matches("\\d+") || !c.matches("-?\\d{1,9}")) return Reply.text(400, "0");
                    int n = Integer.parseInt(c);
                    return Reply.text(200, "" + store.addSalavat(id, n));
                }
                case "submitcomment.php": return stored(name, p, "DeviceId", "name", "age", "cid", "city", "comment");
                case "submiquez.php": return stored(name, p, "DeviceId", "name", "tel", "quez");
                case "submitcontant.php": return stored(name, p, "DeviceId", "name", "tel", "subject", "content");
                case "sendfile.php": return sendfile(ctypeRaw, body);
                case "wether.php": {
                    JsonObject w = store.weather(p.get("lat"), p.get("lon"));
                    return w == null ? Reply.json(404, new JsonArray()) : Reply.json(200, w);
                }
            }
            Matcher m = Pattern.compile("(images|mp3|media)/([^/]+)").matcher(name);
            if (m.matches()) return file(m.group(1) + "/" + m.group(2));
            m = Pattern.compile("archive/(\\d+)_(\\d+)\\.zip").matcher(name);
            if (m.matches()) {
                byte[] z = store.panoramaZip(m.group(1));
                return z == null ? Reply.text(404, "no panorama") : new Reply(200, "application/zip", z);
            }
        }
        if (path.matches("molkeaseman\\d+\\.apk")) return file(path);
        if (path.equals("maps/api/directions/json")) return Reply.json(200, Directions.route(p.get("origin"), p.get("destination")));
        return Reply.text(404, "not found");
    }

    Reply stored(String name, Map<String, String> p, String... fields) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : fields) f.put(k, p.getOrDefault(k, ""));
        p.forEach(f::putIfAbsent);
        store.post(name.replace(".php", ""), f);
        return Reply.text(200, "1");
    }

    Reply file(String rel) throws IOException {
        if (rel.contains("..")) return Reply.text(404, "not found");
        File f = store.file(rel);
        if (!f.isFile()) return Reply.text(404, "not found");
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "mp3", "audio/mpeg",
                "mp4", "video/mp4", "zip", "application/zip", "apk", "application/vnd.android.package-archive")
                .getOrDefault(ext, "application/octet-stream");
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text fields go to posts/sendfile.json, the "file" part to uploads/. */
    Reply sendfile(String ctype, byte[] body) throws IOException {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") ? ctype : "");
        if (!bm.find()) return Reply.text(400, "0");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> f = new LinkedHashMap<>();
        for (String k : new String[]{"type", "shahidname", "raviname", "cdate", "subject", "location", "comment", "phone", "DeviceId"}) f.put(k, "");
        String fileName = null;
        byte[] fileData = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd < 0 || hEnd > next) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            int dEnd = next >= 2 && body[next - 2] == '\r' ? next - 2 : next;
            byte[] data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, dEnd));
            Matcher nm = Pattern.compile("(?i)\\bname=\"([^\"]*)\"").matcher(headers);
            Matcher fm = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            String name = nm.find() ? nm.group(1) : "";
            if (name.equals("file")) { fileName = fm.find() ? fm.group(1) : "file"; fileData = data; }
            else f.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
        if (fileData != null) {
            f.put("filename", fileName);
            f.put("file", store.upload(fileName, fileData));
        }
        store.post("sendfile", f);
        return Reply.text(200, "1");
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
