// Stand-in for the hotel's backend server, for tests and the start: a small HTTP server (JDK com.sun.net.httpserver)
// answering each path the app calls, in the JSON shapes its modelNetwork parsers read, from a store loaded from seed.json.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store: one JSONObject of JSONArrays keyed by kind (users, branches, albums, images, offers, messages, events,
 * feedbacks, feedback_replies, chats, new_arrivals). A row with "deleted": 1 is left out of every list and
 * reported by local_db_all_deleting. Rows with "app_user_ids" are personal (offers, messages) to those users.
 * All times are "yyyy-MM-dd HH:mm:ss" in UTC (as SQLite's datetime() on the app side).
 */
public class HotelBackend {
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** kind, its id key, its key in the local_db_all_deleting reply */
    static final String[][] DELETABLE = {
        {"albums", "image_album_id", "all_album_id"}, {"images", "image_id", "all_image_id"},
        {"offers", "offer_id", "all_offer_id"}, {"events", "events_id", "all_events_id"},
        {"messages", "message_id", "all_message_id"}, {"new_arrivals", "new_arrival_id", "all_new_arrival_id"},
        {"feedbacks", "feedback_id", "all_feedback_id"}};
    static final String[] USER_FIELDS = {"app_user_first_name", "app_user_last_name", "app_user_birth_date",
        "app_user_address", "app_user_city", "app_user_post_code", "app_user_country", "app_user_email",
        "app_user_cell_phone"};

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path seed;
    private final Path images;
    private JSONObject store;

    private HotelBackend(int port, Path seed) throws IOException {
        this.seed = seed;
        this.images = seed.toAbsolutePath().getParent().resolve("all_images").normalize();
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the seed at stubs/backend/seed.json. */
    public static HotelBackend start(int port) {
        return start(port, "stubs/backend/seed.json");
    }

    public static HotelBackend start(int port, String seedPath) {
        try {
            return new HotelBackend(port, Paths.get(seedPath));
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Reloads the seed; event offsets (start_in_hours, end_in_hours) become times relative to now. */
    public synchronized void reset() {
        try {
            store = new JSONObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
            LocalDateTime base = now().truncatedTo(ChronoUnit.HOURS);
            for (JSONObject e : all("events")) {
                if (e.has("start_in_hours")) {
                    LocalDateTime s = base.plusHours(e.getLong("start_in_hours"));
                    LocalDateTime t = base.plusHours(e.getLong("end_in_hours"));
                    e.put("events_start_date", s.toLocalDate().toString()).put("events_start_time", s.toLocalTime() + ":00")
                        .put("events_starting_date_time", s.format(FMT))
                        .put("events_end_date", t.toLocalDate().toString()).put("events_end_time", t.toLocalTime() + ":00")
                        .put("events_ending_date_time", t.format(FMT));
                    e.remove("start_in_hours");
                    e.remove("end_in_hours");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load seed " + seed.toAbsolutePath(), e);
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live store; change it inside synchronized (backend) { ... } if requests may be running. */
    public synchronized JSONObject store() {
        return store;
    }

    /** Marks a row of a kind as deleted on the server (kinds and id keys as in DELETABLE). */
    public synchronized void delete(String kind, int id) throws Exception {
        for (String[] d : DELETABLE) {
            JSONObject row = d[0].equals(kind) ? find(kind, d[1], id) : null;
            if (row != null) {
                row.put("deleted", 1);
                return;
            }
        }
        throw new IllegalArgumentException("no " + kind + " row with id " + id);
    }

    /** Adds a line from the hotel to a user's chat and returns its row (the fields a chat push carries). */
    public synchronized JSONObject adminChat(int appUserId, String message) throws Exception {
        return chat(appUserId, message, true);
    }

    public static void main(String[] args) throws Exception {
        HotelBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Hotel backend stand-in at " + b.url());
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/all_images/")) {
                image(ex, path);
                return;
            }
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            int[] args = new int[parts.length - 1];
            for (int i = 1; i < parts.length; i++) args[i - 1] = Integer.parseInt(parts[i]);
            Object reply;
            synchronized (this) {
                reply = answer(parts[0], args, form(ex));
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) { // bad number, missing path part: not a path of the API
            ex.sendResponseHeaders(404, -1);
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String path) throws IOException {
        Path f = images.getParent().resolve(path.substring(1)).normalize();
        if (!f.startsWith(images)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        if (!Files.isRegularFile(f) && f.toString().toLowerCase().matches(".*\\.(png|jpe?g|gif)")) {
            f = images.resolve("placeholder.png"); // one placeholder for every image name
        }
        if (!Files.isRegularFile(f)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        send(ex, 200, f.toString().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String kv : body.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    // ---- API (called under the lock); null = unknown path ----

    private Object answer(String name, int[] a, Map<String, String> p) throws Exception {
        switch (name) {
            case "store_android_device_id": {
                String device = p.getOrDefault("device_id", "").trim();
                if (device.isEmpty()) return new JSONObject().put("code", 0);
                JSONObject u = find("users", "device_id", device);
                if (u == null) u = newUser(nextId("users", "app_user_id")).put("device_id", device);
                return new JSONObject().put("code", u.getInt("app_user_id"));
            }
            case "user_is_registered": {
                JSONObject u = find("users", "app_user_id", a[0]);
                return new JSONObject().put("code", u == null ? 0 : u.optInt("registered"));
            }
            case "app_user_details": {
                JSONObject u = find("users", "app_user_id", a[0]);
                if (u == null || u.optInt("registered") != 1) return new JSONObject().put("total_rows", 0);
                JSONObject r = new JSONObject().put("total_rows", 1).put("ref_app_user_details_app_user_id", a[0]);
                for (String f : USER_FIELDS) r.put(f, u.optString(f));
                return r.put("app_user_sex", u.optInt("app_user_sex", -1));
            }
            case "app_user_submit_registration": {
                if (a[0] <= 0) return new JSONObject().put("code", 0);
                JSONObject u = find("users", "app_user_id", a[0]);
                if (u == null) u = newUser(a[0]);
                for (String f : USER_FIELDS) u.put(f, p.getOrDefault(f, ""));
                u.put("app_user_sex", toInt(p.get("app_user_sex"), -1)).put("registered", 1);
                return new JSONObject().put("code", 1);
            }
            case "local_db_all_deleting": {
                JSONObject r = new JSONObject();
                for (String[] d : DELETABLE) {
                    List<String> ids = new ArrayList<>();
                    for (JSONObject row : all(d[0])) if (row.optInt("deleted") == 1) ids.add(String.valueOf(row.optInt(d[1])));
                    r.put(d[2], String.join(",", ids));
                }
                return r;
            }
            case "main_branch_details": {
                JSONObject b = mainBranch();
                return b == null ? new JSONObject().put("total_rows", 0) : copy(b).put("total_rows", 1);
            }
            case "app_footer_details": {
                JSONObject b = mainBranch();
                if (b == null) return new JSONObject().put("total_rows", 0);
                return new JSONObject().put("total_rows", 1).put("branch_id", b.getInt("branch_id"))
                    .put("branch_name", b.optString("branch_name")).put("branch_full_address", b.optString("branch_full_address"))
                    .put("branch_web_site_link", b.optString("branch_web_site_link"));
            }
            case "get_image_gallery": { // one row per image, albums in id order, five albums a page
                List<JSONObject> albums = sorted(live("albums"), "image_album_id", false);
                albums.removeIf(al -> al.optInt("image_album_active", 1) != 1);
                JSONArray out = new JSONArray();
                for (JSONObject al : page(albums, a[0], 5)) {
                    List<JSONObject> imgs = new ArrayList<>();
                    for (JSONObject im : sorted(live("images"), "image_id", false)) {
                        if (im.optInt("ref_image_image_album_id") == al.optInt("image_album_id") && im.optInt("image_active", 1) == 1) imgs.add(im);
                    }
                    for (JSONObject im : imgs) {
                        JSONObject r = copy(al).put("total_album_images", imgs.size());
                        for (String k : keys(im)) r.put(k, im.get(k));
                        out.put(r);
                    }
                }
                return out;
            }
            case "get_normal_offer_list":
                return array(page(offers(0), a[0], 5));
            case "get_personal_offer_list":
                return array(page(offers(a[0]), a[1], 5));
            case "get_normal_messages":
                return array(page(messages(0), a[0], 10));
            case "get_personal_messages":
                return array(page(messages(a[0]), a[1], 10));
            case "get_ongoing_events_list":
            case "get_upcoming_events_list": {
                boolean ongoing = name.startsWith("get_ongoing");
                LocalDateTime now = now();
                JSONArray out = new JSONArray();
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject e : sorted(live("events"), "events_id", true)) {
                    if (e.optInt("events_active", 1) != 1) continue;
                    LocalDateTime s = LocalDateTime.parse(e.getString("events_starting_date_time"), FMT);
                    LocalDateTime t = LocalDateTime.parse(e.getString("events_ending_date_time"), FMT);
                    if (ongoing ? !s.isAfter(now) && t.isAfter(now) : s.isAfter(now)) list.add(e);
                }
                for (JSONObject e : page(list, a[0], 5)) out.put(copy(e).put("current_date_time", now.format(FMT)));
                return out;
            }
            case "get_all_feedbacks":
                return feedbacks(0, a[0]);
            case "get_personal_feedbacks":
                return feedbacks(a[0], a[1]);
            case "save_app_user_feedback": {
                int user = toInt(p.get("app_user_id"), 0);
                if (user <= 0) return new JSONObject().put("sucess", 0);
                JSONObject f = new JSONObject().put("feedback_id", nextId("feedbacks", "feedback_id"))
                    .put("ref_feedback_app_user_id", user).put("feedback_rating_score", toDouble(p.get("feedback_rating_score")))
                    .put("feedback_message", p.getOrDefault("feedback_message", "")).put("feedback_giving_date_time", now().format(FMT))
                    .put("feedback_is_public", 1);
                store.getJSONArray("feedbacks").put(f);
                return copy(f).put("sucess", 1);
            }
            case "update_app_user_feedback": {
                JSONObject f = find("feedbacks", "feedback_id", toInt(p.get("feedback_id"), 0));
                if (f == null || f.optInt("deleted") == 1 || f.optInt("ref_feedback_app_user_id") != toInt(p.get("app_user_id"), 0)) {
                    return new JSONObject().put("sucess", 0);
                }
                f.put("feedback_rating_score", toDouble(p.get("feedback_rating_score")))
                    .put("feedback_message", p.getOrDefault("feedback_message", ""));
                return copy(f).put("sucess", 1);
            }
            case "save_app_user_feedback_reply": {
                int user = toInt(p.get("app_user_id"), 0);
                JSONObject f = find("feedbacks", "feedback_id", toInt(p.get("feedback_id"), 0));
                if (user <= 0 || f == null || f.optInt("deleted") == 1) return new JSONObject().put("sucess", 0);
                JSONObject r = new JSONObject().put("feedback_reply_id", nextId("feedback_replies", "feedback_reply_id"))
                    .put("ref_feedback_reply_feedback_id", f.getInt("feedback_id"))
                    .put("feedback_replied_message", p.getOrDefault("feedback_replied_message", ""))
                    .put("feedback_replied_message_user_id", 0).put("feedback_replied_message_app_user_id", user)
                    .put("feedback_replied_from_app_user", 1).put("feedback_replied_from_admin", 0)
                    .put("feedback_replied_message_date_time", now().format(FMT));
                store.getJSONArray("feedback_replies").put(r);
                return copy(r).put("sucess", 1);
            }
            case "get_chat_messages": { // newest ten after the offset, oldest first
                List<JSONObject> list = sorted(live("chats"), "chat_id", true);
                list.removeIf(c -> c.optInt("ref_chat_app_user_id") != a[0]);
                List<JSONObject> pg = page(list, a[1], 10);
                Collections.reverse(pg);
                return array(pg);
            }
            case "save_app_user_chat_message": {
                int user = toInt(p.get("app_user_id"), 0);
                String msg = p.getOrDefault("chat_message", "");
                if (user <= 0 || msg.trim().isEmpty()) return new JSONObject().put("sucess", 0);
                return copy(chat(user, msg, false)).put("sucess", 1);
            }
            case "get_new_arrival_list":
                return array(page(sorted(live("new_arrivals"), "new_arrival_id", true), a[0], 10));
            default:
                return null;
        }
    }

    /** Offers, newest first: user 0 = normal (type 1), else the user's personal and group offers (type != 1). */
    private List<JSONObject> offers(int user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : sorted(live("offers"), "offer_id", true)) {
            boolean normal = o.optInt("ref_offer_offer_type_id") == 1;
            if (user == 0 ? normal : !normal && forUser(o, user)) out.add(o);
        }
        return out;
    }

    /** Messages, newest first: user 0 = those for everyone, else the user's own. */
    private List<JSONObject> messages(int user) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : sorted(live("messages"), "message_id", true)) {
            boolean personal = m.optJSONArray("app_user_ids") != null;
            if (user == 0 ? !personal : personal && forUser(m, user)) out.add(m);
        }
        out.sort(Comparator.comparing((JSONObject m) -> m.optString("message_sending_date_time")).reversed());
        return out;
    }

    /** Public reviews newest first (user > 0: that user's), ten a page, one row per reply (one row if none). */
    private JSONArray feedbacks(int user, int start) throws Exception {
        List<JSONObject> list = sorted(live("feedbacks"), "feedback_id", true);
        list.removeIf(f -> f.optInt("feedback_is_public", 1) != 1 || (user > 0 && f.optInt("ref_feedback_app_user_id") != user));
        double sum = 0;
        List<JSONObject> every = live("feedbacks");
        for (JSONObject f : every) sum += f.optDouble("feedback_rating_score", 0);
        double avg = every.isEmpty() ? 0 : Math.round(sum / every.size() * 100) / 100.0;
        JSONArray out = new JSONArray();
        for (JSONObject f : page(list, start, 10)) {
            List<JSONObject> replies = sorted(live("feedback_replies"), "feedback_reply_id", false);
            replies.removeIf(r -> r.optInt("ref_feedback_reply_feedback_id") != f.optInt("feedback_id"));
            JSONObject head = copy(f).put("total_replying_msg", replies.size()).put("total_avg_ratings", avg);
            if (replies.isEmpty()) out.put(head);
            for (JSONObject r : replies) {
                JSONObject row = copy(head);
                for (String k : keys(r)) row.put(k, r.get(k));
                out.put(row);
            }
        }
        return out;
    }

    private JSONObject chat(int user, String message, boolean admin) throws Exception {
        JSONObject c = new JSONObject().put("chat_id", nextId("chats", "chat_id")).put("ref_chat_app_user_id", user)
            .put("chat_from_app_user", admin ? 0 : 1).put("chat_from_admin", admin ? 1 : 0)
            .put("ref_chat_from_admin_user_id", admin ? 1 : 0).put("chat_message", message).put("chat_is_edited", 0)
            .put("chat_message_sending_edited_date_time", now().format(FMT));
        store.getJSONArray("chats").put(c);
        return c;
    }

    // ---- store helpers ----

    private static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.UTC).withNano(0);
    }

    private List<JSONObject> all(String kind) throws Exception {
        if (!store.has(kind)) store.put(kind, new JSONArray());
        JSONArray arr = store.getJSONArray(kind);
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) out.add(arr.getJSONObject(i));
        return out;
    }

    private List<JSONObject> live(String kind) throws Exception {
        List<JSONObject> out = all(kind);
        out.removeIf(r -> r.optInt("deleted") == 1);
        return out;
    }

    private JSONObject find(String kind, String key, Object value) throws Exception {
        for (JSONObject r : all(kind)) if (String.valueOf(value).equals(r.optString(key))) return r;
        return null;
    }

    private int nextId(String kind, String key) throws Exception {
        int max = 0;
        for (JSONObject r : all(kind)) max = Math.max(max, r.optInt(key));
        return max + 1;
    }

    private JSONObject newUser(int id) throws Exception {
        JSONObject u = new JSONObject().put("app_user_id", id).put("registered", 0);
        store.getJSONArray("users").put(u);
        return u;
    }

    private JSONObject mainBranch() throws Exception {
        List<JSONObject> b = live("branches");
        for (JSONObject r : b) if (r.optInt("is_main_branch") == 1) return r;
        return b.isEmpty() ? null : b.get(0);
    }

    private static boolean forUser(JSONObject row, int user) {
        JSONArray ids = row.optJSONArray("app_user_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) if (ids.optInt(i) == user) return true;
        return false;
    }

    private static List<JSONObject> sorted(List<JSONObject> l, String key, boolean desc) {
        Comparator<JSONObject> c = Comparator.comparingInt(r -> r.optInt(key));
        l.sort(desc ? c.reversed() : c);
        return l;
    }

    private static List<JSONObject> page(List<JSONObject> l, int start, int size) {
        int from = Math.max(0, Math.min(start, l.size()));
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static JSONArray array(List<JSONObject> rows) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) out.put(copy(r));
        return out;
    }

    /** A copy of a row without the store's own keys. */
    private static JSONObject copy(JSONObject r) throws Exception {
        JSONObject c = new JSONObject(r.toString());
        c.remove("app_user_ids");
        c.remove("deleted");
        return c;
    }

    private static List<String> keys(JSONObject o) {
        List<String> out = new ArrayList<>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    private static int toInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
