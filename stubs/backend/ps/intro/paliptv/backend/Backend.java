/*
 * Replacement of the app's backend (the real server can't be had here): a small HTTP server on
 * 127.0.0.1 (port 0) that speaks the app's protocol (DESIGN.md 4, 5) and serves the catalogue
 * kept beside it (catalogue.json). It serves the API at the path of the app's own address
 * (read at runtime from Zoom.Hst()); the app reaches it through the JVM's http.proxyHost and
 * http.proxyPort. The key is taken at runtime from Zoom.getxorkey(). Reviews, likes, dislikes
 * and demands are kept in memory as they come. The activation mode is the licence server: it
 * always refuses. Any other path answers with the placeholder icon.png kept beside the catalogue.
 * Used by the start (RunApp) and the tests; it is not part of the app.
 */
package ps.intro.paliptv.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ps.intro.paliptv.Zoom;

public final class Backend {

    /** Every demand request object received (mode demand), in arrival order. */
    public final List<JSONObject> demands = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Reviews per item, keyed "movie:ID" or "series:ID"; each {comment, dtime, name, rating}. */
    public final Map<String, List<JSONObject>> reviews = Collections.synchronizedMap(new HashMap<String, List<JSONObject>>());
    /** Counts per item, keyed "movie:ID" or "series:ID": {likes, dislikes}. */
    public final Map<String, int[]> counts = Collections.synchronizedMap(new HashMap<String, int[]>());
    /** While true, every request gets HTTP 503 with no body, as from a server that is down. */
    public volatile boolean down;

    private final HttpServer server;
    private final String key;
    private final String apiPath;
    private final String base;
    private final JSONObject catalogue;
    private final byte[] icon;

    private Backend() throws Exception {
        Zoom zoom = new Zoom();
        key = zoom.getxorkey();
        apiPath = new URL(zoom.Hst()).getPath();
        catalogue = new JSONObject(new String(resource("catalogue.json"), StandardCharsets.UTF_8));
        icon = resource("icon.png");
        for (String kind : new String[] {"movie", "series"}) {
            JSONArray items = catalogue.getJSONArray(kind.equals("movie") ? "movies" : "series");
            for (int i = 0; i < items.length(); i++) {
                JSONObject it = items.getJSONObject(i);
                counts.put(kind + ":" + it.getInt("id"), new int[] {it.getInt("likes"), it.getInt("dislikes")});
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at a free port and returns it. */
    public static Backend start() {
        try {
            Backend b = new Backend();
            b.server.start();
            return b;
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement failed to start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            byte[] body;
            String type;
            if ("POST".equals(ex.getRequestMethod()) && apiPath.equals(ex.getRequestURI().getPath())) {
                String form = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String answer;
                try {
                    answer = answer(new JSONObject(xor(formField(form, "json")))).toString();
                } catch (Exception e) {
                    answer = status(0, "bad request: " + e).toString();
                }
                body = xor(answer).getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else {
                body = icon;
                type = "image/png";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
        } finally {
            ex.close();
        }
    }

    private synchronized Object answer(JSONObject q) throws JSONException {
        String mode = q.optString("mode");
        int catid = q.optInt("catid", -1);
        switch (mode) {
            case "active":
                JSONObject r = status(102, "Activation code is not valid");
                for (String f : new String[] {"username", "password", "expire", "code_id", "update_url",
                        "apk_page", "force_update", "host", "user_agent"}) {
                    r.put(f, "");
                }
                return r;
            case "packages":
                return list("packages", null, 0, "id", "category_name", "category_icon", "parent", "view_order");
            case "channels":
                return list("channels", null, 0, "id", "stream_display_name", "stream_icon", "category_id", "stream_url");
            case "movies_cat":
                return list("movie_categories", "parent_id", q.optInt("parent", 0), "id", "category_name", "category_icon", "parent_id");
            case "series_cat":
                return list("series_categories", null, 0, "id", "category_name", "category_icon", "parent_id");
            case "movies_list":
                return list("movies", catid == -1 ? null : "category_id", catid,
                        "id", "category_id", "stream_display_name", "stream_icon", "stream_url");
            case "series_list":
                return list("series", catid == -1 ? null : "category_id", catid, "id", "title", "icon");
            case "movies_info": {
                JSONArray a = new JSONArray();
                JSONObject m = find("movies", q.optInt("movie_id"));
                if (m != null) {
                    JSONObject info = pick(m, "id", "plot", "cast", "release_date", "user_rating", "trailer");
                    info.put("title", m.getString("stream_display_name"));
                    putCounts(info, "movie:" + m.getInt("id"));
                    a.put(info);
                }
                return a;
            }
            case "series_details": {
                JSONObject s = find("series", q.optInt("series_id"));
                if (s == null) return status(0, "unknown series");
                JSONObject info = pick(s, "id", "title", "icon", "plot", "cast", "releaseDate", "rating");
                putCounts(info, "series:" + s.getInt("id"));
                JSONArray seasons = new JSONArray();
                JSONArray src = s.getJSONArray("seasons");
                for (int i = 0; i < src.length(); i++) {
                    JSONObject season = src.getJSONObject(i);
                    JSONArray eps = new JSONArray();
                    JSONArray srcEps = season.getJSONArray("episodes");
                    for (int j = 0; j < srcEps.length(); j++) {
                        eps.put(pick(srcEps.getJSONObject(j), "episode_num", "episode_name", "stream_url"));
                    }
                    seasons.put(new JSONObject().put("season_num", season.getInt("season_num")).put("episodes", eps));
                }
                return new JSONObject().put("info", info).put("seasons", seasons);
            }
            case "review_get": {
                JSONArray comments = new JSONArray();
                List<JSONObject> list = reviews.get(itemKey(q));
                if (list != null) {
                    synchronized (list) {
                        for (JSONObject c : list) comments.put(c);
                    }
                }
                return new JSONObject().put("comments", comments);
            }
            case "review_add": {
                JSONObject c = new JSONObject()
                        .put("comment", q.optString("comment"))
                        .put("dtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .put("name", q.optString("name"))
                        .put("rating", q.optDouble("ratingPoints", 0));
                String k = itemKey(q);
                List<JSONObject> list = reviews.get(k);
                if (list == null) {
                    list = Collections.synchronizedList(new ArrayList<JSONObject>());
                    reviews.put(k, list);
                }
                list.add(c);
                return status(100, "ok");
            }
            case "likes":
            case "dislikes": {
                String k = itemKey(q);
                int[] c = counts.get(k);
                if (c == null) {
                    c = new int[2];
                    counts.put(k, c);
                }
                int i = mode.equals("likes") ? 0 : 1;
                String op = q.optString("op");
                if (op.equals("add")) c[i]++;
                else if (op.equals("remove") && c[i] > 0) c[i]--;
                return status(100, "ok");
            }
            case "demand":
                demands.add(q);
                return status(100, "ok");
            default:
                return status(0, "unknown mode");
        }
    }

    /** "movie:ID" or "series:ID", from the request's "for" and movie_id or series_id. */
    private static String itemKey(JSONObject q) {
        return "series".equals(q.optString("for"))
                ? "series:" + q.optInt("series_id") : "movie:" + q.optInt("movie_id");
    }

    private void putCounts(JSONObject o, String k) throws JSONException {
        int[] c = counts.get(k);
        o.put("likes", c == null ? 0 : c[0]).put("dislikes", c == null ? 0 : c[1]);
    }

    /** The table's items (those whose field equals value, unless field is null), with the fields. */
    private JSONArray list(String table, String field, int value, String... fields) throws JSONException {
        JSONArray src = catalogue.getJSONArray(table);
        JSONArray out = new JSONArray();
        for (int i = 0; i < src.length(); i++) {
            JSONObject it = src.getJSONObject(i);
            if (field == null || it.getInt(field) == value) out.put(pick(it, fields));
        }
        return out;
    }

    private JSONObject find(String table, int id) throws JSONException {
        JSONArray src = catalogue.getJSONArray(table);
        for (int i = 0; i < src.length(); i++) {
            if (src.getJSONObject(i).getInt("id") == id) return src.getJSONObject(i);
        }
        return null;
    }

    /** A copy of the fields; a text starting with "/" (icon or stream path) gets the base address. */
    private JSONObject pick(JSONObject src, String... fields) throws JSONException {
        JSONObject o = new JSONObject();
        for (String f : fields) {
            Object v = src.get(f);
            if (v instanceof String && ((String) v).startsWith("/")) v = base + v;
            o.put(f, v);
        }
        return o;
    }

    private static JSONObject status(int status, String message) {
        try {
            return new JSONObject().put("status", status).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The protocol's encoding: each char XORed with the key's char at i % key length. */
    private String xor(String s) {
        char[] out = new char[s.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (char) (s.charAt(i) ^ key.charAt(i % key.length()));
        }
        return new String(out);
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IOException("no form field " + name);
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = Backend.class.getResourceAsStream(name);
        if (in == null) throw new IOException("missing resource " + name);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
