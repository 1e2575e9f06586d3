/*
 * Stand-in for the app's server (http://lockscreen.example/duanzi.php/...), the AMap regeo REST API
 * and the image hosts, none of which can be had here. A small HTTP server on the JDK alone: it keeps
 * its content in the data folder given at its start (tab-separated tables, a properties file and
 * image files) and does the work there: pages and filters posts, counts votes, praises and likes,
 * stores feedback, checks the request signature and finds the nearest district. The app reaches it
 * through the JVM proxy settings (http.proxyHost / http.proxyPort), with its URLs unchanged.
 *
 * Start: java stub.server.LockscreenServer <data folder> [port]
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LockscreenServer {
    static final String SECRET = "YOUR_SIGNING_SECRET";
    static final int PAGE_SIZE = 10;
    static final String[] POST_FIELDS = {"post_id", "user_id", "label", "type", "is_gif", "method", "open_type",
            "digg_count", "bury_count"};

    private final File data;
    private final HttpServer http;
    /** Every request received: its path and its decoded fields, in the order they came. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    public LockscreenServer(File data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LockscreenServer server = new LockscreenServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            Map<String, String> fields = decode(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                fields.putAll(decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            Map<String, String> record = new LinkedHashMap<>(fields);
            record.put("_path", path);
            received.add(record);
            if (path.startsWith("/duanzi.php/")) {
                String expected = md5(("GET".equals(ex.getRequestMethod()) ? join(fields) : "") + SECRET);
                if (!expected.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    send(ex, 200, "{\"code\":10002,\"msg\":\"签名错误\"}");
                } else {
                    send(ex, 200, api(path.substring("/duanzi.php".length()), fields));
                }
            } else if (path.equals("/v3/geocode/regeo")) {
                send(ex, 200, regeo(fields.get("location")));
            } else {
                File file = new File(new File(data, "images"), path);
                if (file.isFile() && file.getCanonicalPath().startsWith(data.getCanonicalPath())) {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    ex.sendResponseHeaders(200, bytes.length);
                    ex.getResponseBody().write(bytes);
                    ex.close();
                } else {
                    send(ex, 404, "{\"code\":404,\"msg\":\"not found\"}");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "{\"code\":500,\"msg\":\"" + esc(String.valueOf(e)) + "\"}");
        }
    }

    private String api(String path, Map<String, String> f) throws IOException {
        switch (path) {
            case "/post/getPostList":
                return ok(postPage(f));
            case "/post/getPostAd":
                return ok(postsJson(table("ads.tsv"), "0"));
            case "/post/getPostBanner": {
                StringBuilder list = new StringBuilder();
                for (Map<String, String> b : table("banners.tsv")) {
                    list.append(list.length() > 0 ? "," : "").append("{\"img\":\"").append(esc(b.get("img")))
                            .append("\",\"type\":").append(b.get("type")).append(",\"url\":\"").append(esc(b.get("url"))).append("\"}");
                }
                return ok("\"list\":[" + list + "]");
            }
            case "/post/updatePostOption":
                return vote(f.get("post_id"), f.get("type")) ? ok(null) : fail(10004, "没有这个段子");
            case "/post/multiUpdatePostOption": {
                Matcher m = Pattern.compile("\"post_id\":\"?(\\d+)\"?,\"type\":(\\d+)").matcher(String.valueOf(f.get("multi_post")));
                while (m.find()) {
                    vote(m.group(1), m.group(2));
                }
                return ok(null);
            }
            case "/post/updateCommentOption":
                return increment("comments.tsv", "comment_id", f.get("comment_id"), "digg_count") ? ok(null) : fail(10004, "没有这条评论");
            case "/post/postWallpaperLike":
                return increment("walls.tsv", "id", f.get("wallpaper_id"), "like_num") ? ok(null) : fail(10004, "没有这张壁纸");
            case "/config/getBgImg": {
                long maxId = parseLong(f.get("max_id"));
                StringBuilder list = new StringBuilder();
                for (Map<String, String> w : table("walls.tsv")) {
                    if (Long.parseLong(w.get("id")) > maxId) {
                        list.append(list.length() > 0 ? "," : "").append(object(w, "id", "for_festival", "like_num"));
                    }
                }
                return ok("\"list\":[" + list + "]");
            }
            case "/weather/getWeather":
                for (Map<String, String> w : table("weather.tsv")) {
                    if (w.get("area_id").equals(f.get("area_id"))) {
                        w.remove("area_id");
                        return ok(object(w, "aqi").replaceAll("^\\{|\\}$", ""));
                    }
                }
                return fail(10003, "没有这个地区的天气");
            case "/config/checkVersion": {
                Properties p = new Properties();
                try (Reader in = Files.newBufferedReader(new File(data, "version.properties").toPath())) {
                    p.load(in);
                }
                return ok("\"version\":" + p.getProperty("version") + ",\"release_note\":\"" + esc(p.getProperty("release_note"))
                        + "\",\"download_url\":\"" + esc(p.getProperty("download_url")) + "\"");
            }
            case "/collect/feedback": {
                String content = f.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return fail(10005, "反馈内容为空");
                }
                String line = clean(content) + "\t" + clean(f.get("contact")) + "\t" + clean(f.get("imei")) + "\n";
                Files.write(new File(data, "feedback.tsv").toPath(), line.getBytes(StandardCharsets.UTF_8),
                        java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                return ok(null);
            }
            default:
                return fail(404, "没有这个接口");
        }
    }

    /** Newest first; order 1 pages after post_id, order 0 is the newest page. label 1 keeps hot posts, type picks text or image. */
    private String postPage(Map<String, String> f) throws IOException {
        long after = parseLong(f.get("post_id"));
        boolean more = "1".equals(f.get("order"));
        List<Map<String, String>> page = new ArrayList<>();
        List<Map<String, String>> posts = table("posts.tsv");
        posts.sort((a, b) -> Long.compare(Long.parseLong(b.get("post_id")), Long.parseLong(a.get("post_id"))));
        for (Map<String, String> p : posts) {
            if (("1".equals(f.get("label")) && !"1".equals(p.get("label"))) || !p.get("type").equals(f.get("type"))
                    || (more && Long.parseLong(p.get("post_id")) >= after)) {
                continue;
            }
            if (page.size() < PAGE_SIZE) {
                page.add(p);
            }
        }
        return postsJson(page, page.isEmpty() ? "0" : page.get(page.size() - 1).get("post_id"));
    }

    private String postsJson(List<Map<String, String>> posts, String nextPageId) throws IOException {
        List<Map<String, String>> comments = table("comments.tsv");
        StringBuilder list = new StringBuilder();
        for (Map<String, String> p : posts) {
            StringBuilder hot = new StringBuilder();
            for (Map<String, String> c : comments) {
                if (c.get("post_id").equals(p.get("post_id"))) {
                    c.put("digg", "0");
                    hot.append(hot.length() > 0 ? "," : "").append(object(c, "comment_id", "post_id", "user_id", "digg", "digg_count"));
                }
            }
            p.put("digg", "0");
            p.put("bury", "0");
            String post = object(p, POST_FIELDS).replace("\"digg\":\"0\"", "\"digg\":0").replace("\"bury\":\"0\"", "\"bury\":0");
            if (hot.length() > 0) {
                post = post.substring(0, post.length() - 1) + ",\"comment_list\":[" + hot + "]}";
            }
            list.append(list.length() > 0 ? "," : "").append(post);
        }
        return "\"next_page_id\":" + nextPageId + ",\"list\":[" + list + "]";
    }

    private boolean vote(String postId, String type) throws IOException {
        return increment("posts.tsv", "post_id", postId, "1".equals(type) ? "bury_count" : "digg_count");
    }

    private boolean increment(String name, String key, String id, String column) throws IOException {
        List<Map<String, String>> rows = table(name);
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(id)) {
                row.put(column, String.valueOf(Long.parseLong(row.get(column)) + 1));
                save(name, rows);
                return true;
            }
        }
        return false;
    }

    /** The district nearest to "lng,lat", in the shape of AMap's regeo answer. */
    private String regeo(String location) throws IOException {
        String[] lngLat = String.valueOf(location).split(",");
        if (lngLat.length != 2) {
            return "{\"status\":0,\"info\":\"INVALID_PARAMS\"}";
        }
        double lng = Double.parseDouble(lngLat[0]), lat = Double.parseDouble(lngLat[1]);
        Map<String, String> best = null;
        double bestDistance = Double.MAX_VALUE;
        // The answer is the districts.tsv row with the least squared difference in degrees from
        // the given point, whereas AMap's regeo service looks the point up in its own map data.
        for (Map<String, String> d : table("districts.tsv")) {
            double dx = Double.parseDouble(d.get("lng")) - lng, dy = Double.parseDouble(d.get("lat")) - lat;
            if (dx * dx + dy * dy < bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = d;
            }
        }
        if (best == null) {
            return "{\"status\":0,\"info\":\"NO_DATA\"}";
        }
        String address = best.get("province") + (best.get("province").equals(best.get("city")) ? "" : best.get("city"))
                + best.get("district") + best.get("street") + best.get("building");
        // Here status is the number 1 or 0, whereas AMap's regeo service gives it as the string
        // "1" or "0".
        return "{\"status\":1,\"info\":\"OK\",\"regeocode\":{\"formatted_address\":\"" + esc(address)
                + "\",\"addressComponent\":{\"province\":\"" + esc(best.get("province")) + "\",\"city\":\"" + esc(best.get("city"))
                + "\",\"district\":\"" + esc(best.get("district")) + "\",\"neighborhood\":{\"streetNumber\":{\"street\":\""
                + esc(best.get("street")) + "\"},\"building\":{\"name\":\"" + esc(best.get("building")) + "\"}}}}}";
    }

    private List<Map<String, String>> table(String name) throws IOException {
        List<String> lines = Files.readAllLines(new File(data, name).toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] cells = line.split("\t", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < cells.length ? cells[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private void save(String name, List<Map<String, String>> rows) throws IOException {
        StringBuilder out = new StringBuilder(String.join("\t", rows.get(0).keySet())).append('\n');
        for (Map<String, String> row : rows) {
            out.append(String.join("\t", row.values())).append('\n');
        }
        Files.write(new File(data, name).toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON object of the row: the named columns as numbers, the others as strings. */
    private static String object(Map<String, String> row, String... numbers) {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : row.entrySet()) {
            boolean number = false;
            for (String n : numbers) {
                number |= n.equals(e.getKey());
            }
            json.append(json.length() > 1 ? "," : "").append('"').append(e.getKey()).append("\":")
                    .append(number ? e.getValue() : "\"" + esc(e.getValue()) + "\"");
        }
        return json.append('}').toString();
    }

    private static String ok(String body) {
        return "{\"code\":10000,\"msg\":\"ok\"" + (body == null ? "" : "," + body) + "}";
    }

    private static String fail(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":\"" + esc(msg) + "\"}";
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Server-Time", String.valueOf(System.currentTimeMillis() / 1000));
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        ex.close();
    }

    private static Map<String, String> decode(String query) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String join(Map<String, String> fields) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        return query.toString();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String clean(String value) {
        return value == null ? "" : value.replace('\t', ' ').replace('\n', ' ');
    }

    private static String esc(String value) {
        return value == null ? "" : value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }
}
