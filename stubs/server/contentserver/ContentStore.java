// Stand-in for the data side of the app's content server (MyApp.Base_url + "components/com_rahian/..."),
// which can't be had here. Everything is read from, and posts are written to, a plain content folder:
//   tables/<table>.json  {"rows":[{...fields..., "editdate":"yyyy-MM-dd HH:mm:ss"}], "deleted":[{"id":n,"editdate":"..."}]}
//   version.txt, weather.json ([32-key objects]), salavat.json ({"<id>":n}), posts/<endpoint>.json ([..]),
//   images/ mp3/ media/ uploads/ panorama/<id>/ molkeaseman<v>.apk
package contentserver;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.zip.*;

public class ContentStore {
    public static final List<String> TABLES = List.of("rahian_shahidan", "rahian_media", "rahian_comment",
            "rahian_memo", "rahian_location", "rahian_ostan", "rahian_revayat", "rahian_question",
            "rahian_article", "rahian_reports", "rahian_reporttag", "rahian_articletag", "rahian_doacat",
            "rahian_doa", "rahian_doatag", "rahian_shakhes", "rahian_amaliat", "rahian_maghale",
            "rahian_maraje", "rahian_ahkamgroup", "rahian_ahkam", "rahian_map");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final File dir;

    public ContentStore(File dir) { this.dir = dir; }

    File file(String rel) { return new File(dir, rel); }

    JsonElement readJson(String rel, JsonElement dflt) throws IOException {
        File f = file(rel);
        if (!f.isFile()) return dflt;
        return JsonParser.parseString(Files.readString(f.toPath(), StandardCharsets.UTF_8));
    }

    void writeJson(String rel, JsonElement e) throws IOException {
        File f = file(rel);
        f.getParentFile().mkdirs();
        Files.writeString(f.toPath(), GSON.toJson(e), StandardCharsets.UTF_8);
    }

    JsonObject table(String t) throws IOException {
        JsonElement e = readJson("tables/" + t + ".json", new JsonObject());
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static String editdate(JsonElement e) {
        JsonElement d = e.getAsJsonObject().get("editdate");
        return d == null || d.isJsonNull() ? "" : d.getAsString();
    }

    /** "_" in the app's watermark stands for a space; "" or null means everything. */
    static boolean newer(JsonElement row, String lu) {
        String l = lu == null ? "" : lu.replace('_', ' ').trim();
        return l.isEmpty() || editdate(row).compareTo(l) > 0;
    }

    /** {"info":[rows changed after lu], "del":[{"id":n} deleted after lu]}; baseUrl builds media links. */
    public synchronized JsonObject sync(String t, String lu, String baseUrl) throws IOException {
        JsonObject tb = table(t), out = new JsonObject();
        JsonArray info = new JsonArray(), del = new JsonArray();
        Map<String, Integer> salavat = "rahian_shahidan".equals(t) ? salavatCounts() : Map.of();
        for (JsonElement r : arr(tb, "rows")) {
            if (!newer(r, lu)) continue;
            JsonObject row = r.getAsJsonObject().deepCopy();
            if ("rahian_media".equals(t) && row.has("file") && row.has("ntype") && row.get("ntype").getAsInt() > 0)
                row.addProperty("link", baseUrl + "components/com_rahian/media/" + encode(row.get("file").getAsString()));
            if (!salavat.isEmpty() && row.has("salavat"))
                row.addProperty("salavat", row.get("salavat").getAsInt() + salavat.getOrDefault(row.get("id").getAsString(), 0));
            info.add(row);
        }
        for (JsonElement d : arr(tb, "deleted")) {
            if (!newer(d, lu)) continue;
            JsonObject o = new JsonObject();
            o.add("id", d.getAsJsonObject().get("id"));
            del.add(o);
        }
        out.add("info", info);
        out.add("del", del);
        return out;
    }

    static String encode(String name) {
        StringBuilder b = new StringBuilder();
        for (byte c : name.getBytes(StandardCharsets.UTF_8))
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || ".-_~".indexOf(c) >= 0) b.append((char) c);
            else b.append(String.format("%%%02X", c & 0xff));
        return b.toString();
    }

    /** For each of the 22 tables the number of changed plus deleted rows after the given watermark. */
    public synchronized JsonObject check(JsonObject lastupdates) throws IOException {
        JsonObject out = new JsonObject();
        for (String t : TABLES) {
            JsonElement v = lastupdates == null ? null : lastupdates.get(t);
            String lu = v == null || v.isJsonNull() ? "" : v.getAsString();
            JsonObject tb = table(t);
            int n = 0;
            for (JsonElement r : arr(tb, "rows")) if (newer(r, lu)) n++;
            for (JsonElement r : arr(tb, "deleted")) if (newer(r, lu)) n++;
            out.addProperty(t, n);
        }
        return out;
    }

    public String version() throws IOException {
        File f = file("version.txt");
        return f.isFile() ? Files.readString(f.toPath()).trim() : null;
    }

    Map<String, Integer> salavatCounts() throws IOException {
        Map<String, Integer> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : readJson("salavat.json", new JsonObject()).getAsJsonObject().entrySet())
            m.put(e.getKey(), e.getValue().getAsInt());
        return m;
    }

    /** Stored salavat of the region's rahian_shahidan row plus all submitted counts; 0 for an unknown id. */
    public synchronized int salavat(String id) throws IOException {
        for (JsonElement r : arr(table("rahian_shahidan"), "rows")) {
            JsonObject o = r.getAsJsonObject();
            if (o.get("id").getAsString().equals(id))
                return (o.has("salavat") ? o.get("salavat").getAsInt() : 0) + salavatCounts().getOrDefault(id, 0);
        }
        return 0;
    }

    public synchronized int addSalavat(String id, int count) throws IOException {
        JsonObject m = readJson("salavat.json", new JsonObject()).getAsJsonObject();
        m.addProperty(id, (m.has(id) ? m.get(id).getAsInt() : 0) + count);
        writeJson("salavat.json", m);
        return salavat(id);
    }

    /** Appends one post (its fields plus "received") to posts/<endpoint>.json. */
    public synchronized void post(String endpoint, Map<String, String> fields) throws IOException {
        String rel = "posts/" + endpoint + ".json";
        JsonElement a = readJson(rel, new JsonArray());
        JsonObject o = new JsonObject();
        fields.forEach(o::addProperty);
        o.addProperty("received", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.getAsJsonArray().add(o);
        writeJson(rel, a);
    }

    /** Stores an uploaded file as uploads/<n>_<name>; returns that relative path. */
    public synchronized String upload(String name, byte[] data) throws IOException {
        File up = file("uploads");
        up.mkdirs();
        String safe = name == null || name.isBlank() ? "file" : new File(name).getName().replaceAll("[^\\w.\\-]", "_");
        String[] existing = up.list();
        File f = new File(up, (existing == null ? 1 : existing.length + 1) + "_" + safe);
        Files.write(f.toPath(), data);
        return "uploads/" + f.getName();
    }

    /** The stored forecast for lat/lon (numerically equal, else textually equal), echoing lat/lon as sent. */
    public synchronized JsonObject weather(String lat, String lon) throws IOException {
        JsonElement all = readJson("weather.json", new JsonArray());
        JsonObject found = null;
        for (JsonElement e : all.isJsonArray() ? all.getAsJsonArray() : new JsonArray())
            if (e.isJsonObject() && same(e.getAsJsonObject().get("lat"), lat) && same(e.getAsJsonObject().get("lon"), lon))
                found = e.getAsJsonObject();
        if (found == null) return null;
        found = found.deepCopy();
        found.addProperty("lat", lat);
        found.addProperty("lon", lon);
        return found;
    }

    static boolean same(JsonElement stored, String q) {
        if (stored == null || q == null || stored.isJsonNull()) return false;
        String s = stored.getAsString().trim();
        try { return Math.abs(Double.parseDouble(s) - Double.parseDouble(q.trim())) < 1e-6; }
        catch (NumberFormatException e) { return s.equals(q.trim()); }
    }

    /** A zip of every file in panorama/<id>/ (flat), or null when there is no such folder. */
    public byte[] panoramaZip(String id) throws IOException {
        File d = file("panorama/" + id);
        File[] fs = d.listFiles(File::isFile);
        if (!id.matches("\\d+") || fs == null) return null;
        Arrays.sort(fs);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            for (File f : fs) {
                z.putNextEntry(new ZipEntry(f.getName()));
                z.write(Files.readAllBytes(f.toPath()));
                z.closeEntry();
            }
        }
        return bo.toByteArray();
    }
}
