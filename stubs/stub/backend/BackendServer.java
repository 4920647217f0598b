// Stand-in for the app's backend (not available here): a loopback HTTP server (JDK HttpServer + Gson) with the app's routes, uploads, /files and reverse geocoding.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * In-memory backend on 127.0.0.1. JSON routes: POST user/... with a JSON body, answered as
 * {"code","message","data"}; image/uploadImage and image/upload take multipart "file" parts; GET files/NAME
 * serves uploads and the seed's images; GET v3/geocode/regeo?location=lng,lat answers like AMap.
 * Relative media names in answers are turned into this server's files/ URLs. Unknown paths answer HTTP 404.
 */
public final class BackendServer {

    /** Keys whose relative values are media names served under files/. */
    private static final Set<String> MEDIA_KEYS = new HashSet<>(Arrays.asList("headUrl", "coverUrl", "videoUrl", "photoUrl",
            "photos", "labelUrl", "backgroundUrl", "homePageUrl", "activityCover", "musicUrl", "url", "picUrl", "icon",
            "stickerUrl", "hiVideoUrl", "hiVideoCover", "parentHeadUrl", "videoCover", "downloadUrl", "userPhotos"));

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final BackendState state;
    private final String baseUrl;
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextFile = 1;

    private BackendServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/stub/backend/seed.json")) {
            if (in == null) throw new IOException("seed resource /stub/backend/seed.json not on the classpath");
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        state = new BackendState(seed);
        seedImages(seed, 240, 240);
        for (JsonElement e : seed.getAsJsonArray("music")) {
            files.put(BackendState.s(e.getAsJsonObject(), "musicUrl"), silentMp3(BackendState.i(e.getAsJsonObject(), "duration", 1)));
        }
        seedApk(seed.getAsJsonObject("version"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on 127.0.0.1:{@code port} (0 = any free port). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to {@code phone}, or null. */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCode(phone);
        }
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    // ------------------------------------------------------------------ http

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                String name = URLDecoder.decode(path.substring("/files/".length()), "UTF-8");
                synchronized (state) {
                    data = files.get(name);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
            } else if (path.equals("/v3/geocode/regeo")) {
                sendJson(ex, geocode(query(ex.getRequestURI().getRawQuery()).get("location")));
            } else if (path.equals("/user/image/uploadImage") || path.equals("/user/image/upload")) {
                sendJson(ex, envelope(upload(body, ex.getRequestHeaders().getFirst("Content-Type"))));
            } else if (path.equals("/vod/upload")) {
                boolean signed;
                synchronized (state) {
                    signed = state.validUploadSignature(query(ex.getRequestURI().getRawQuery()).getOrDefault("signature", ""));
                }
                sendJson(ex, envelope(signed ? upload(body, ex.getRequestHeaders().getFirst("Content-Type"))
                        : new BackendState.Reply(BackendState.FAIL, "签名无效", null)));
            } else if (path.startsWith("/user/")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement parsed = text.isEmpty() ? null : gson.fromJson(text, JsonElement.class);
                JsonObject request = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
                BackendState.Reply reply;
                synchronized (state) {
                    reply = state.handle(path.substring(1), request);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(ex, envelope(reply));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(BackendState.Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("code", reply.code);
        o.addProperty("message", reply.message);
        o.add("data", absolute(reply.data, false));
        return o;
    }

    /** Copy of {@code e} where relative media names (under MEDIA_KEYS) become files/ URLs of this server. */
    private JsonElement absolute(JsonElement e, boolean media) {
        if (e == null) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.add(en.getKey(), absolute(en.getValue(), MEDIA_KEYS.contains(en.getKey())));
            }
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(absolute(x, media));
            return out;
        }
        if (media && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (!v.isEmpty() && !v.contains("://")) return new JsonPrimitive(baseUrl + "files/" + v);
        }
        return e;
    }

    private void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) out.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return out;
    }

    // ------------------------------------------------------------------ uploads

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** multipart/form-data: every "file" part is kept; the answer is UploadAvatorInfo {accessUrl} of the first. */
    private BackendState.Reply upload(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return new BackendState.Reply(BackendState.FAIL, "不是 multipart 请求", null);
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<String> stored = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            if (name.find() && "file".equals(name.group(1))) {
                Matcher fn = FILENAME.matcher(headers);
                String original = fn.find() ? fn.group(1) : "file";
                original = original.substring(Math.max(original.lastIndexOf('/'), original.lastIndexOf('\\')) + 1);
                synchronized (state) {
                    String stored1 = (nextFile++) + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
                    files.put(stored1, data);
                    stored.add(stored1);
                }
            }
            pos = next;
        }
        if (stored.isEmpty()) return new BackendState.Reply(BackendState.FAIL, "没有上传文件", null);
        JsonObject o = new JsonObject();
        o.addProperty("accessUrl", baseUrl + "files/" + stored.get(0));
        return new BackendState.Reply(1, "上传成功", o);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++) {
            for (int j = 0; j < needle.length; j++) if (hay[k + j] != needle[j]) continue outer;
            return k;
        }
        return -1;
    }

    // ------------------------------------------------------------------ reverse geocoding

    /** AMap-style regeo answer (bean AddressInfoFromLngLat) for "lng,lat", from the nearest seed place. */
    private JsonObject geocode(String location) {
        JsonObject o = new JsonObject();
        double lng, lat;
        try {
            String[] p = location.split(",");
            lng = Double.parseDouble(p[0].trim());
            lat = Double.parseDouble(p[1].trim());
        } catch (RuntimeException e) {
            o.addProperty("status", "0");
            o.addProperty("info", "INVALID_PARAMS");
            o.addProperty("infocode", "20000");
            return o;
        }
        // Unlike AMap's regeo, which needs a key and resolves any point, no key is checked here
        // and the answer is the nearest seed place by a flat longitude/latitude distance, with
        // country always 中国.
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : state.seed.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            double dx = (BackendState.d(place, "longitude") - lng) * Math.cos(Math.toRadians(lat));
            double dy = BackendState.d(place, "latitude") - lat;
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = place;
            }
        }
        JsonObject component = new JsonObject();
        component.addProperty("country", "中国");
        for (String k : new String[]{"province", "city", "district", "township", "citycode", "adcode"}) {
            component.addProperty(k, BackendState.s(best, k));
        }
        String city = BackendState.s(best, "city");
        String province = BackendState.s(best, "province");
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", province + (city.equals(province) ? "" : city)
                + BackendState.s(best, "district") + BackendState.s(best, "township"));
        regeocode.add("addressComponent", component);
        o.addProperty("status", "1");
        o.addProperty("info", "OK");
        o.addProperty("infocode", "10000");
        o.add("regeocode", regeocode);
        return o;
    }

    // ------------------------------------------------------------------ seed images

    /** Makes a plain picture for every relative .jpg/.png media name in the seed, sized from urlWidth/urlHeight when given. */
    private void seedImages(JsonElement e, int width, int height) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) seedImages(x, width, height);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            int w = BackendState.i(o, "urlWidth", BackendState.i(o, "homePageUrlWidth", width));
            int h = BackendState.i(o, "urlHeight", BackendState.i(o, "homePageUrlHeight", height));
            for (Entry<String, JsonElement> en : o.entrySet()) {
                if (MEDIA_KEYS.contains(en.getKey())) image(en.getValue(), w, h);
                else seedImages(en.getValue(), w, h);
            }
        }
    }

    private void image(JsonElement e, int w, int h) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) image(x, w, h);
            return;
        }
        if (!e.isJsonPrimitive()) return;
        String name = e.getAsString();
        String lower = name.toLowerCase();
        String format = lower.endsWith(".png") ? "png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "jpg" : null;
        if (format == null || name.contains("://") || files.containsKey(name)) return;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int hash = name.hashCode();
        int r = 80 + (hash & 0x7f), g = 80 + ((hash >> 7) & 0x7f), b = 80 + ((hash >> 14) & 0x7f);
        for (int y = 0; y < h; y++) {
            int shade = 255 - 90 * y / Math.max(1, h);
            int rgb = (r * shade / 255) << 16 | (g * shade / 255) << 8 | (b * shade / 255);
            for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        files.put(name, out.toByteArray());
    }

    // ------------------------------------------------------------------ seed music

    /** An MPEG-1 layer III stream of silent 32 kbit/s mono frames lasting {@code seconds}. */
    private static byte[] silentMp3(int seconds) {
        int frames = seconds * 44100 / 1152;
        byte[] out = new byte[frames * 104];
        for (int f = 0; f < frames; f++) {
            out[f * 104] = (byte) 0xFF;
            out[f * 104 + 1] = (byte) 0xFB;
            out[f * 104 + 2] = (byte) 0x10;
            out[f * 104 + 3] = (byte) 0xC0;
        }
        return out;
    }

    // ------------------------------------------------------------------ update package

    /** The update the version answer offers, served at its downloadUrl: a zip (as an apk is) naming that version. */
    private void seedApk(JsonObject version) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((BackendState.s(version, "versionName") + " (" + BackendState.s(version, "versionCode") + ")")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        files.put(BackendState.s(version, "downloadUrl"), out.toByteArray());
    }
}
