// Stand-in for the app's backend server (not part of the app): a small in-memory server on the JDK's
// com.sun.net.httpserver, answering the calls the controllers make (POST /api/<method>, form
// parameters, JSON replies in the protocol classes' shape). Seed data: seed.json next to this class.
package com.app.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BackendServer {

    // ---- data ----

    static class User {
        int id;
        String mobile;
        String password;
        String nickname;
        int sex;
        int age;
        String monologue = "";
        String city_name = "";
        String avatar_url = "";
        int diamond;
        int gold;
        int experience;
        int currentRoomId;
        int ownRoomId;
        String lastSignInDay;
        int signInDays;
        final Set<Integer> follows = new LinkedHashSet<Integer>();
        final Set<Integer> blocked = new LinkedHashSet<Integer>();
        final Set<Integer> friendRequestsFrom = new LinkedHashSet<Integer>();
        final List<Integer> visitedRooms = new ArrayList<Integer>();
        int feedMessagesClearedUpTo;
        final List<Map<String, Object>> backpack = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> albums = new ArrayList<Map<String, Object>>();
        int giftsReceived;
        final Map<Integer, Integer> giftCounts = new LinkedHashMap<Integer, Integer>();
        double[] location;
        String voice_file_url = "";
        int voice_duration;
        String province_name = "";
        String birthday = "";
        int height;
        int cpMatchSex = -1;
        int cpMatchMinAge;
        int cpMatchMaxAge;
        int cpMatchDistance;
        final Set<Integer> cpLikes = new LinkedHashSet<Integer>();
        final List<Integer> cpMatches = new ArrayList<Integer>();
        int video_price; // diamonds a minute of a video call with this user costs (talent setting)
        int voice_price; // the same for a voice call
        boolean mobile_bound;
        /** hide_device_model, is_accept_greet, is_accept_friend_voice, is_accept_friend_video: 2 on, 1 off */
        final Map<String, Integer> settings = new LinkedHashMap<String, Integer>();
        final List<Integer> cars = new ArrayList<Integer>();
        int carInUse;
        final List<Integer> ornaments = new ArrayList<Integer>();
        int ornamentInUse;
        final Set<Integer> claimedWorks = new LinkedHashSet<Integer>();
        final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>(); // newest first
        String lastGift = ""; // the last gift sent and its receivers, for combos
        long lastGiftAt;
        int giftCombo;
    }

    static class Game {
        int id;
        String name;
        String desc;
        String pay_type;
        int fee;
        int reward;
        String rule_text;
    }

    static class Seat {
        int id;
        int no;
        int userId;
        boolean open = true;
        boolean microphone = true;
        boolean byHost;
        boolean canPlayMusic;
    }

    static class Room {
        int id;
        int ownerId;
        String name;
        int type;
        String tag;
        String topic = "";
        String notice = "";
        String password = "";
        boolean chatMuted;
        final List<Seat> seats = new ArrayList<Seat>();
        final Set<Integer> online = new LinkedHashSet<Integer>();
        /** manager id -> deadline (epoch seconds, 0 = no end) */
        final Map<Integer, Long> managers = new LinkedHashMap<Integer, Long>();
        final Set<Integer> kicked = new LinkedHashSet<Integer>();
        final Set<Integer> mutedUsers = new LinkedHashSet<Integer>();
        final List<Map<String, Object>> chat = new ArrayList<Map<String, Object>>();
        long lastAt;
        final Set<Integer> themes = new LinkedHashSet<Integer>();
        int themeId;
        Map<String, Object> pk;
        int musicCommand;
        int hideSeats; // 1: all seats hidden, 2: shown (the host's switch)
    }

    static class Gift {
        int id;
        String name;
        int amount;
    }

    static class Banner {
        int id;
        String place;
        String url;
        int clicks;
    }

    static class Union {
        int id;
        String name;
        String url;
    }

    static class RoomType {
        String name;
        String type;
        int value;
    }

    static class Call {
        int id;
        String callNo;
        int from;
        int to;
        int type;
        int state;
        long startedAt;
        long acceptedAt;
        long endedAt;
        int gifts;
        int evaluation;
        int paid; // diamonds paid for the call's time
    }

    static class Feed {
        int id;
        int userId;
        int topicId;
        JsonObject body;
        long at;
        final Set<Integer> likes = new LinkedHashSet<Integer>();
        final Set<Integer> steps = new LinkedHashSet<Integer>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        int id;
        int feedId;
        int userId;
        String content;
        long at;
        final Set<Integer> likes = new LinkedHashSet<Integer>();
    }

    static class Topic {
        int id;
        String name;
        int browse;
    }

    static class Group {
        int id;
        String name;
        int owner_id;
        String introduce = "";
        List<Integer> members;
        /** member id -> role (5 owner, 10 manager, 0 member) */
        final Map<Integer, Integer> roles = new LinkedHashMap<Integer, Integer>();
        final Set<Integer> shielded = new LinkedHashSet<Integer>();
        final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    }

    /** A user's talent certification: states 0 none, 1 certified, 2 rejected, 3 in review. */
    static class Talent {
        int user_id;
        int id_card_auth;
        int video_auth_status;
        int voice_auth_status;
        String description = "";
        String video_url = "";
        String video_cover_image = "";
        String video_fragment_image = "";
        int video_width;
        int video_height;
        boolean videoUploading;
        String voice_url = "";
        List<String> voice_image_urls = new ArrayList<String>();
        String voice_tab = "";
        int voice_file_duration;
        int video_satisfied_num;
        int voice_satisfied_num;
        /** is_accept_*, *_start_time, *_over_time, *_gift_ids, *_duration as the settings screen sends them */
        Map<String, String> setting = new LinkedHashMap<String, String>();
    }

    static class Seed {
        Map<String, String> agora;
        List<RoomType> room_types;
        List<User> users;
        List<SeedRoom> rooms;
        List<Gift> gifts;
        List<Banner> banners;
        List<Group> groups;
        List<Union> unions;
        List<RoomType> product_menus;
        Map<Integer, double[]> user_locations;
        List<Map<String, Object>> themes;
        List<Map<String, Object>> emojis;
        List<Map<String, Object>> musics;
        List<SeedFeed> feeds;
        List<Game> games;
        List<Talent> talents;
        List<String> timbre_tabs;
        List<Integer> call_durations;
        List<Gift> cars;
        List<Gift> ornaments;
        Map<Integer, List<Map<String, Object>>> treasure_histories;
    }

    static class SeedFeed {
        int user_id;
        String content;
        String topic;
        /** commenter id -> comment */
        Map<Integer, String> comments;
        /** the post's voice clip and video, as the app sends them */
        JsonObject media;
    }

    static class SeedRoom {
        int id;
        int owner_id;
        String name;
        int type;
        String tag;
        String topic;
        int seats;
    }

    private static final int PER_PAGE = 20;
    private static final int SIGN_IN_GOLD = 10;
    private static final int BIND_MOBILE_GOLD = 20;
    /** the gold tasks: type (= type_id), name, gold; 1 is done by a share, 2 by entering a room, 3 by following someone */
    private static final Object[][] GOLD_WORKS = {{1, "Share the app", 20}, {2, "Enter a voice room", 10}, {3, "Follow someone", 10}};
    private static final int ROOMS_PER_PAGE = 4;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<Integer, Gift>();
    private final Map<Integer, Gift> cars = new LinkedHashMap<Integer, Gift>();
    private final Map<Integer, Gift> ornaments = new LinkedHashMap<Integer, Gift>();
    /** share_history_id of a gold task's share -> the sharing user */
    private final Map<Integer, Integer> goldShares = new LinkedHashMap<Integer, Integer>();
    private final Map<String, Integer> sessions = new LinkedHashMap<String, Integer>();
    private final Map<String, String[]> smsTokens = new LinkedHashMap<String, String[]>();
    /** codes of the web sign-in page -> "shown", "scanned by N" or "signed in as N" */
    private final Map<String, String> loginCodes = new LinkedHashMap<String, String>();
    private final List<Map<String, Object>> privateMessages = new ArrayList<Map<String, Object>>();
    private final Map<String, String> notes = new LinkedHashMap<String, String>();
    /** updateRemark: what the app keeps for its chat with a user (the chat's message ids), apart from the friend note */
    private final Map<String, String> chatRemarks = new LinkedHashMap<String, String>();
    private int nextUserId = 5001;
    private int nextRoomId = 6001;
    private final Map<Integer, Call> calls = new LinkedHashMap<Integer, Call>();
    private final Map<Integer, Feed> feeds = new LinkedHashMap<Integer, Feed>();
    private final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
    private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    private int nextId = 1;
    /** Websocket messages not yet pulled, by user id. */
    private final Map<Integer, List<Map<String, Object>>> pushes = new LinkedHashMap<Integer, List<Map<String, Object>>>();
    /** Match requests waiting for a partner: what is asked for (a game, a random game, a chat) -> user id. */
    private final Map<String, Integer> waiting = new LinkedHashMap<String, Integer>();
    private final Map<Integer, Talent> talents = new LinkedHashMap<Integer, Talent>();
    /** the game hall's barrages, oldest first */
    private final List<Map<String, Object>> barrages = new ArrayList<Map<String, Object>>();
    /** the object storage: stored uploads by name */
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    /** ends the rooms' PKs when their time is up */
    private final Timer timer = new Timer(true);

    private BackendServer(int port) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/com/app/backend/seed.json");
        if (in == null)
            throw new IOException("seed.json not on the class path");
        seed = gson.fromJson(new InputStreamReader(in, "UTF-8"), Seed.class);
        in.close();
        for (User u : seed.users)
            users.put(u.id, u);
        for (SeedRoom s : seed.rooms)
            addRoom(s.id, s.owner_id, s.name, s.type, s.tag, s.topic == null ? "" : s.topic, s.seats);
        for (Gift g : seed.gifts)
            gifts.put(g.id, g);
        for (Gift g : seed.cars)
            cars.put(g.id, g);
        for (Gift g : seed.ornaments)
            ornaments.put(g.id, g);
        for (Map.Entry<Integer, double[]> e : seed.user_locations.entrySet())
            users.get(e.getKey()).location = e.getValue();
        for (Talent t : seed.talents)
            talents.put(t.user_id, t);
        for (Group g : seed.groups) {
            g.roles.put(g.owner_id, 5);
            for (int id : g.members)
                g.roles.put(id, 0);
            groups.put(g.id, g);
        }
        for (SeedFeed s : seed.feeds) {
            Feed f = new Feed();
            f.id = nextId++;
            f.userId = s.user_id;
            f.topicId = s.topic == null ? 0 : topicNamed(s.topic).id;
            f.body = s.media == null ? new JsonObject() : s.media;
            f.body.addProperty("content", s.content);
            f.at = now();
            feeds.put(f.id, f);
            if (s.comments != null)
                for (Map.Entry<Integer, String> e : s.comments.entrySet())
                    comment(f, e.getKey(), e.getValue());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                if (!exchange.getRequestURI().getPath().equals("/api/wsPull")) {
                    serve(exchange);
                    return;
                }
                // a pull of websocket messages waits for them, on a thread of its own
                Thread pull = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            serve(exchange);
                        } catch (IOException ignored) {
                        }
                    }
                }, "ws pull");
                pull.setDaemon(true);
                pull.start();
            }
        });
        // the songs' files: a second of silence as 8 kHz 8-bit mono WAV, named after the song's id
        http.createContext("/files/music/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                        .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
                while (wav.hasRemaining())
                    wav.put((byte) 128);
                log("GET " + exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(200, wav.capacity());
                OutputStream out = exchange.getResponseBody();
                out.write(wav.array());
                out.close();
            }
        });
        http.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                synchronized (BackendServer.this) {
                    body = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null)
                    exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        timer.cancel();
    }

    /** What the server did worth telling (e.g. the SMS codes it "sends"). */
    public List<String> getLog() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    /** A new code of the web sign-in page, as the QR image it shows holds it. */
    public synchronized String newLoginCode() {
        String code = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        loginCodes.put(code, "shown");
        return "http://127.0.0.1:" + getPort() + "/m/qrcode_login?code=" + code;
    }

    /** Diamonds bought for a user, as the payment service would credit them; only a test's own call makes one. */
    public synchronized void recharge(int userId, int diamonds) {
        users.get(userId).diamond += diamonds;
        log("user " + userId + " recharged " + diamonds + " diamonds");
    }

    private void log(String line) {
        log.add(line);
    }

    private Room addRoom(int id, int ownerId, String name, int type, String tag, String topic, int seatCount) {
        Room r = new Room();
        r.id = id;
        r.ownerId = ownerId;
        r.name = name;
        r.type = type;
        r.tag = tag;
        r.topic = topic;
        for (int i = 1; i <= seatCount; i++) {
            Seat seat = new Seat();
            seat.id = id * 100 + i;
            seat.no = i;
            r.seats.add(seat);
        }
        rooms.put(id, r);
        User owner = users.get(ownerId);
        if (owner != null)
            owner.ownRoomId = id;
        return r;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        try {
            String method = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> p = parseForm(readAll(exchange.getRequestBody()));
            synchronized (this) {
                if (method.equals("wsPull")) {
                    reply = pull(sessions.get(str(p, "sid")));
                } else {
                    log("POST /api/" + method);
                    reply = call(method, p);
                }
            }
        } catch (Exception e) {
            reply = fail(1, "server error: " + e);
        }
        byte[] body = gson.toJson(reply).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0)
            buffer.write(chunk, 0, n);
        return buffer.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (body.isEmpty())
            return map;
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    // ---- replies ----

    private String currentSid = "";

    private Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", 0);
        m.put("error_code", 0);
        m.put("error_reason", "");
        m.put("error_url", "");
        m.put("sid", currentSid);
        return m;
    }

    private Map<String, Object> fail(int code, String reason) {
        Map<String, Object> m = ok();
        m.put("error", code);
        m.put("error_code", code);
        m.put("error_reason", reason);
        return m;
    }

    private Map<String, Object> page(Map<String, Object> m, String key, List<?> all, Map<String, String> p) {
        int pageNo = Math.max(1, num(p, "page"));
        int per = num(p, "per_page") > 0 ? num(p, "per_page") : PER_PAGE;
        int from = Math.min(all.size(), (pageNo - 1) * per);
        int to = Math.min(all.size(), from + per);
        m.put(key, new ArrayList<Object>(all.subList(from, to)));
        m.put("current_page", pageNo);
        m.put("total_page", Math.max(1, (all.size() + per - 1) / per));
        m.put("total_entries", all.size());
        return m;
    }

    private static int num(Map<String, String> p, String key) {
        return toInt(p.get(key));
    }

    private static int toInt(String v) {
        if (v == null || v.isEmpty())
            return 0;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static boolean bool(Map<String, String> p, String key) {
        return "true".equals(p.get(key)) || "1".equals(p.get(key));
    }

    private JsonObject json(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty())
            return new JsonObject();
        return new JsonParser().parse(v).getAsJsonObject();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String newSid(User u) {
        String sid;
        do {
            sid = u.id + "s" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        } while (sessions.containsKey(sid));
        sessions.put(sid, u.id);
        return sid;
    }

    // ---- views of the data ----

    private Map<String, Object> userSimple(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar_small_url", u.avatar_url);
        m.put("avatar_100x100_url", u.avatar_url);
        m.put("sex", u.sex);
        m.put("age", u.age);
        m.put("monologue", u.monologue);
        m.put("current_room_id", u.currentRoomId);
        Room r = rooms.get(u.currentRoomId);
        m.put("current_room_lock", r != null && !r.password.isEmpty());
        // 1 friends, 2 the viewer asked and waits, 3 the viewer may ask (or answer the other's request)
        m.put("friend_status", viewer == null || viewer == u ? 0 : isFriend(viewer, u) ? 1 : u.friendRequestsFrom.contains(viewer.id) ? 2 : 3);
        return m;
    }

    private boolean isFriend(User a, User b) {
        return a.follows.contains(b.id) && b.follows.contains(a.id);
    }

    private int fansOf(User u) {
        int n = 0;
        for (User other : users.values())
            if (other.follows.contains(u.id))
                n++;
        return n;
    }

    private int friendsOf(User u) {
        int n = 0;
        for (User other : users.values())
            if (other != u && isFriend(u, other))
                n++;
        return n;
    }

    private Map<String, Object> userDetail(User u, User viewer) {
        Map<String, Object> m = ok();
        m.putAll(userSimple(u, viewer));
        m.put("uid", u.id);
        m.put("avatar_url", u.avatar_url);
        m.put("city_name", u.city_name);
        m.put("room_id", u.ownRoomId);
        m.put("follow_num", u.follows.size());
        m.put("followed_num", fansOf(u));
        m.put("friend_num", String.valueOf(friendsOf(u)));
        m.put("experience", u.experience);
        m.put("level", 1 + u.experience / 100);
        m.put("next_level_experience", (1 + u.experience / 100) * 100);
        boolean self = viewer != null && viewer.id == u.id;
        m.put("is_follow", viewer != null && viewer.follows.contains(u.id));
        m.put("is_friend", viewer != null && isFriend(viewer, u));
        m.put("is_blacked", viewer != null && viewer.blocked.contains(u.id));
        m.put("albums", u.albums);
        List<Object> owned = new ArrayList<Object>();   // the ornaments the user owns
        for (int id : u.ornaments)
            owned.add(ornaments.get(id));
        m.put("user_ornaments", owned);
        talentFlags(m, u);
        if (viewer != null && notes.containsKey(viewer.id + ":" + u.id))
            m.put("friend_note", notes.get(viewer.id + ":" + u.id));
        if (self) {
            m.put("mobile", u.mobile);
            m.put("diamond", u.diamond);
            m.put("im_password", imPassword(u));
            m.put("app_id", seed.agora.get("app_id"));
            m.put("signaling_key", seed.agora.get("signaling_key"));
            m.put("cp_match_sex", u.cpMatchSex);
            m.put("cp_match_min_age", u.cpMatchMinAge);
            m.put("cp_match_max_age", u.cpMatchMaxAge);
            m.put("cp_match_distance", u.cpMatchDistance);
            m.putAll(u.settings);
        }
        m.put("voice_file_url", u.voice_file_url);
        m.put("voice_duration", u.voice_duration);
        m.put("province_name", u.province_name);
        m.put("birthday", u.birthday);
        m.put("height", u.height);
        return m;
    }

    private String imPassword(User u) {
        return Integer.toHexString((u.id + ":" + u.password).hashCode());
    }

    private Map<String, Object> roomItem(Room r, User viewer) {
        User owner = users.get(r.ownerId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", r.id);
        m.put("name", r.name);
        m.put("user_id", r.ownerId);
        m.put("avatar_small_url", owner == null ? "" : owner.avatar_url);
        m.put("avatar_100x100_url", owner == null ? "" : owner.avatar_url);
        m.put("user_num", r.online.size());
        m.put("lock", !r.password.isEmpty());
        m.put("channel_name", "room_" + r.id);
        m.put("room_tag_names", new String[]{r.tag});
        m.put("is_follow", viewer != null && viewer.follows.contains(r.ownerId));
        m.put("last_at", (int) (r.lastAt / 1000));
        return m;
    }

    private Map<String, Object> seatItem(Room r, Seat s) {
        User u = users.get(s.userId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", s.id);
        m.put("rank", s.no);
        m.put("room_id", r.id);
        m.put("user_id", s.userId);
        m.put("nickname", u == null ? "" : u.nickname);
        m.put("avatar_small_url", u == null ? "" : u.avatar_url);
        m.put("avatar_100x100_url", u == null ? "" : u.avatar_url);
        m.put("status", s.open ? 1 : 0);
        m.put("microphone", s.microphone);
        m.put("can_play_music", s.canPlayMusic);
        m.put("isByHost", s.byHost);
        m.put("byHost", s.byHost);
        m.put("service_time", (int) (System.currentTimeMillis() / 1000));
        return m;
    }

    private Map<String, Object> seatReply(Room r, Seat s) {
        Map<String, Object> m = ok();
        m.putAll(seatItem(r, s));
        return m;
    }

    private int role(Room r, User u) {
        if (r.ownerId == u.id)
            return 5;
        return isManager(r, u.id) ? 10 : 0;
    }

    private Map<String, Object> roomInfo(Room r, User viewer) {
        User owner = users.get(r.ownerId);
        Map<String, Object> m = ok();
        m.put("id", r.id);
        m.put("name", r.name);
        m.put("type", r.type);
        m.put("channel_name", "room_" + r.id);
        m.put("channel_key", "");
        m.put("app_id", seed.agora.get("app_id"));
        m.put("signaling_key", seed.agora.get("signaling_key"));
        m.put("user_id", r.ownerId);
        m.put("nickname", owner == null ? "" : owner.nickname);
        m.put("avatar_small_url", owner == null ? "" : owner.avatar_url);
        List<Object> seats = new ArrayList<Object>();
        for (Seat s : r.seats)
            seats.add(seatItem(r, s));
        m.put("room_seats", seats);
        m.put("managers", managerItems(r));
        m.put("user_role", role(r, viewer));
        m.put("chat", !r.chatMuted);
        m.put("user_chat", canManage(r, viewer) || !r.chatMuted && !r.mutedUsers.contains(viewer.id));
        m.put("user_num", r.online.size());
        m.put("lock", !r.password.isEmpty());
        m.put("hide_room_seat", r.hideSeats);
        m.put("room_theme_id", r.themeId);
        m.put("theme_image_url", r.themeId > 0 ? "/themes/" + r.themeId + ".png" : "");
        m.put("topic", r.notice.isEmpty() ? r.topic : r.notice);
        m.put("is_follow", viewer.follows.contains(r.ownerId));
        m.put("system_tips", new ArrayList<Object>());
        // the room menu of a host or manager offers the PK (type "pk" opens the PK screen)
        Map<String, Object> pkMenu = new LinkedHashMap<String, Object>();
        pkMenu.put("type", "pk");
        pkMenu.put("title", "PK");
        pkMenu.put("show", true);
        m.put("menu_config", canManage(r, viewer) ? Collections.singletonList(pkMenu) : new ArrayList<Object>());
        m.put("online_status", 1);
        if (r.type == 2 && r.seats.size() > 1 && r.seats.get(1).userId > 0) {
            User other = users.get(r.seats.get(1).userId);
            m.put("other_user_id", other.id);
            m.put("other_user", userSimple(other, viewer));
            m.put("other_user_online_status", r.online.contains(other.id) ? 1 : 0);
        }
        m.put("service_time", (int) (System.currentTimeMillis() / 1000));
        return m;
    }

    private Map<String, Object> commons(User viewer) {
        Map<String, Object> m = ok();
        m.put("product_menus", seed.product_menus);
        m.put("types", seed.room_types);
        m.put("default_tab_index", 0);
        m.put("qr_code_image_url", "");
        m.put("official_website", "");
        m.put("menu_config", new ArrayList<Object>());
        if (viewer != null) {
            int requests = viewer.friendRequestsFrom.size();
            m.put("new_friend_num", requests);
            m.put("unread_num", unreadFor(viewer));
            int feedMessages = 0;
            for (Feed f : feeds.values())
                for (Comment c : f.comments)
                    if (f.userId == viewer.id && c.userId != viewer.id && c.id > viewer.feedMessagesClearedUpTo)
                        feedMessages++;
            m.put("feed_message_num", feedMessages);
        }
        return m;
    }

    private int unreadFor(User u) {
        int n = 0;
        for (Map<String, Object> msg : privateMessages)
            if (((Integer) msg.get("to")) == u.id && Boolean.FALSE.equals(msg.get("read")))
                n++;
        return n;
    }

    private List<Object> banners(String place) {
        List<Object> list = new ArrayList<Object>();
        for (Banner b : seed.banners) {
            if (place != null && !place.equals(b.place))
                continue;
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", b.id);
            m.put("url", b.url);
            m.put("image_url", "");
            m.put("image_small_url", "");
            list.add(m);
        }
        return list;
    }

    /** A plain one-colour PNG served as /files/banner.png, the picture of the room's banners. */
    private synchronized String bannerImage() {
        if (!files.containsKey("banner.png")) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(4, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 4; x++)
                image.setRGB(x, 0, 0xE0A030);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                javax.imageio.ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            files.put("banner.png", png.toByteArray());
        }
        return fileUrl("banner.png");
    }

    /** The gifts a user was given, each with how many. */
    private Map<String, Object> giftsReceived(User u, Map<String, String> p) {
        if (u == null)
            return fail(1, "user not found");
        List<Object> list = new ArrayList<Object>();
        int total = 0;
        for (Object item : giftList()) {
            Integer n = u.giftCounts.get(((Map<?, ?>) item).get("id"));
            if (n != null) {
                ((Map<String, Object>) item).put("num", n);
                list.add(item);
                total += n;
            }
        }
        Map<String, Object> m = page(ok(), "gifts", list, p);
        m.put("total_gift_num", total);
        return m;
    }

    private List<Object> giftList() {
        List<Object> list = new ArrayList<Object>();
        for (Gift g : gifts.values()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", g.id);
            m.put("gift_id", g.id);
            m.put("name", g.name);
            m.put("amount", g.amount);
            m.put("pay_type", "diamond");
            m.put("image_url", "");
            m.put("render_type", "gif");
            list.add(m);
        }
        return list;
    }

    private Room roomOf(User u, Map<String, String> p) {
        int id = num(p, "room_id");
        Room r = rooms.get(id > 0 ? id : u.currentRoomId);
        return r;
    }

    private Seat seat(Room r, int idOrNo) {
        for (Seat s : r.seats)
            if (s.id == idOrNo || s.no == idOrNo)
                return s;
        return null;
    }

    private Seat seatOf(Room r, int userId) {
        for (Seat s : r.seats)
            if (s.userId == userId)
                return s;
        return null;
    }

    private void leaveRoom(User u) {
        Room r = rooms.get(u.currentRoomId);
        if (r != null) {
            r.online.remove(u.id);
            Seat s = seatOf(r, u.id);
            if (s != null)
                s.userId = 0;
            log("user " + u.id + " left room " + r.id + (s != null ? ", seat " + s.no + " freed" : ""));
        }
        u.currentRoomId = 0;
    }

    private boolean canManage(Room r, User u) {
        return r.ownerId == u.id || isManager(r, u.id);
    }

    private boolean isManager(Room r, int userId) {
        Long deadline = r.managers.get(userId);
        return deadline != null && (deadline == 0 || deadline > System.currentTimeMillis() / 1000);
    }

    private List<Object> managerItems(Room r) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<Integer, Long> e : r.managers.entrySet()) {
            if (!isManager(r, e.getKey()))
                continue;
            Map<String, Object> mb = new LinkedHashMap<String, Object>();
            mb.put("user_id", e.getKey());
            mb.put("nickname", users.get(e.getKey()).nickname);
            mb.put("deadline", e.getValue());
            list.add(mb);
        }
        return list;
    }

    private List<Room> roomsSorted() {
        List<Room> list = new ArrayList<Room>(rooms.values());
        Collections.sort(list, new java.util.Comparator<Room>() {
            @Override
            public int compare(Room a, Room b) {
                if (a.online.size() != b.online.size())
                    return b.online.size() - a.online.size();
                return a.id - b.id;
            }
        });
        return list;
    }

    private List<Object> roomItems(List<Room> list, User viewer) {
        List<Object> out = new ArrayList<Object>();
        for (Room r : list)
            out.add(roomItem(r, viewer));
        return out;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    // ---- the calls ----

    private Map<String, Object> call(String method, Map<String, String> p) {
        String sid = str(p, "sid");
        Integer uid = sessions.get(sid);
        currentSid = uid == null ? "" : sid;
        User me = uid == null ? null : users.get(uid);
        switch (method) {
            case "getCommons":
            case "getProductMenus":
                return commons(me);
            case "getBanner":
            case "getBanners": {
                Map<String, Object> m = ok();
                m.put("hot_banners", banners("hot"));
                m.put("near_banners", banners("near"));
                m.put("latest_banners", banners("latest"));
                m.put("feed_banners", banners("feed"));
                return m;
            }
            case "getAgoraConfig": {
                Map<String, Object> m = ok();
                m.put("app_id", seed.agora.get("app_id"));
                m.put("signaling_key", seed.agora.get("signaling_key"));
                return m;
            }
            case "getRoomTypes":
            case "getRoomsTypes":
            case "requestMatchRoom": {
                // the busiest open room the user may enter (not locked, not kicked from, not the user's own)
                Room match = null;
                for (Room r : roomsSorted())
                    if (match == null && r.password.isEmpty() && (me == null || !r.kicked.contains(me.id) && r.ownerId != me.id))
                        match = r;
                if (match == null)
                    return fail(1, "no room to match");
                Map<String, Object> m = ok();
                m.put("id", match.id);
                m.put("room_tags", seed.room_types);
                return m;
            }
            case "getVerifyCode":
                return verifyCode(p);
            case "register":
                return register(p);
            case "login":
                return login(p);
            case "thirdAuth":
            case "thirdLogin":
                return fail(1, "this third-party account is not bound to any user");
            case "clearSession":
                sessions.remove(sid);
                currentSid = "";
                return ok();
            default:
                break;
        }
        if (me == null)
            return fail(-100, "please sign in");
        switch (method) {
            case "logout":
                leaveRoom(me);
                sessions.remove(sid);
                log("user " + me.id + " signed out");
                currentSid = "";
                return ok();
            case "getLoginCommons":
            case "getCommonsConfig": {
                Map<String, Object> m = commons(me);
                if (me.nickname == null || me.nickname.isEmpty())
                    m.put("error_url", "app://users/update_info");
                return m;
            }
            case "getUserDetail":
            case "getUserSettings":
            case "getRecommendUser":
                return userDetailCall(me, p, method);
            case "updateUserDetail":
            case "updateUserSettings":
                return updateUser(me, p);
            case "loginIm": {
                Map<String, Object> m = ok();
                m.put("id", me.id);
                m.put("im_password", imPassword(me));
                return m;
            }
            case "getOssConfig": {
                // uploads go to this server's own storage
                Map<String, Object> m = ok();
                m.put("endpoint", "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/files/");
                m.put("bucket", "files");
                return m;
            }
            case "logEnterRoom":
            case "markPosterRead":
            case "getFriendRequests":
            case "updateRoomStatus":
                return ok();
            case "clickBanner":
            case "reportBannerClick": {
                for (Banner b : seed.banners)
                    if (b.id == num(p, "banner_id") || b.id == num(p, "id"))
                        b.clicks++;
                return ok();
            }
            case "wsReport":
                log("report from user " + num(p, "user_id") + ": " + str(p, "action") + (p.containsKey("status") ? " " + str(p, "status") : ""));
                return ok();
            case "uploadFile": {
                if (str(p, "type").equals("video") && talentOf(me).videoUploading)
                    return talents(me, "uploadTalentVideoFile", p);
                if (str(p, "file").isEmpty())
                    return fail(1, "no file received");
                Map<String, Object> m = ok();
                m.put("url", store(str(p, "file"), str(p, "type").equals("voice") ? ".m4a" : ".dat"));
                return m;
            }
            case "uploadAlbumPhotos": {
                String[] data = str(p, "files").isEmpty() ? new String[0] : gson.fromJson(str(p, "files"), String[].class);
                List<Object> added = new ArrayList<Object>();
                for (String d : data) {
                    if (d == null || d.isEmpty())
                        continue;
                    Map<String, Object> photo = new LinkedHashMap<String, Object>();
                    photo.put("id", nextId++);
                    photo.put("image_url", store(d, ".jpg"));
                    me.albums.add(photo);
                    added.add(photo);
                }
                if (added.isEmpty())
                    return fail(1, "no file received");
                log("user " + me.id + " added " + added.size() + " photos to the album");
                Map<String, Object> m = ok();
                m.put("albums", added);
                return m;
            }
            case "deleteAlbumPhoto": {
                for (Map<String, Object> photo : me.albums)
                    if (((Integer) photo.get("id")) == num(p, "album_id")) {
                        me.albums.remove(photo);
                        return ok();
                    }
                return fail(1, "no such photo");
            }
            case "signIn":
            case "signInBox":
            case "getSignBoxDetail":
            case "getGold":
                return signIn(me, true);
            case "getGoldReward":
                return goldReward(me, p);
            case "querySignIn":
            case "getSignBox":
            case "getSignIn":
                return signIn(me, false);
            // rooms
            case "getLiveRoomInfo":
                return enterRoom(me, p);
            case "finishRoom":
                leaveRoom(me);
                return ok();
            case "createRoom":
                return createRoom(me, p);
            case "joinRoom":
            case "joinRoomByTag":
                return joinRoom(me, p);
            case "getHotRoomList":
            case "getRoomList":
            case "getHotRooms":
            case "requestRoomList":
            case "requestHomeData":
                return roomList(me, p);
            case "searchRooms":
            case "searchExact":
            case "searchUsers":
            case "getSearchKeywords":
            case "requestFollowList":
                return search(me, method, p);
            case "updateRoomInfo":
            case "updateRoomNotice":
            case "muteRoom":
            case "unmuteRoom":
            case "addAdmin":
            case "removeAdmin":
            case "kickUser":
                return roomAdmin(me, method, p);
            case "getLiveUsers": {
                Room r = roomOf(me, p);
                if (r == null)
                    return fail(1, "room not found");
                List<Object> list = new ArrayList<Object>();
                String keyword = str(p, "keyword");
                for (int id : r.online) {
                    User u = users.get(id);
                    if (keyword.isEmpty() || u.nickname.contains(keyword)) {
                        Map<String, Object> item = userSimple(u, me);
                        item.put("user_role", role(r, u));
                        list.add(item);
                    }
                }
                return page(ok(), "users", list, p);
            }
            // seats
            case "seatUp":
            case "upSeat":
            case "seatDown":
            case "downSeat":
            case "kickSeat":
            case "inviteSeat":
            case "getSeatUser":
            case "getLiveSeat":
            case "changeSeat":
            case "updateSeatLock":
            case "closeSeats":
            case "muteMicrophone":
            case "banMicrophone":
            case "setAllMic":
            case "setMusicPermission":
                return seats(me, method, p);
            // chat
            case "sendChatMessage":
                return chat(me, p);
            case "loadGroupChat": {
                User other = users.get(num(p, "to_user_id"));
                if (other == null)
                    return fail(1, "user not found");
                Map<String, Object> m = ok();
                m.put("user", userDetail(other, me));
                for (Map<String, Object> msg : privateMessages)
                    if (((Integer) msg.get("to")) == me.id && ((Integer) msg.get("from")) == other.id)
                        msg.put("read", true);
                return m;
            }
            // gifts
            case "getGiftInfo":
            case "getGiftList":
            case "loadGiftList":
            case "getGifts": {
                if ("profile".equals(str(p, "room_id")) || "car_gift".equals(str(p, "type")))
                    return carGifts(me, p);
                if ("profile".equals(str(p, "type")))
                    return giftsReceived(num(p, "user_id") == 0 ? me : users.get(num(p, "user_id")), p);
                Map<String, Object> m = page(ok(), "gifts", giftList(), p);
                List<Object> invite = inviteGifts(p);
                if (invite != null)
                    m.put("gifts", invite);
                m.put("diamond", me.diamond);
                m.put("gold", me.gold);
                m.put("backpacks", me.backpack);
                return m;
            }
            case "getBackpackGifts": {
                Map<String, Object> m = page(ok(), "backpacks", me.backpack, p);
                m.put("diamond", me.diamond);
                m.put("gold", me.gold);
                return m;
            }
            case "sendGift":
            case "sendGiftToUsers":
            case "sendFreeGift":
                if (cars.containsKey(num(p, "gift_id")) || ornaments.containsKey(num(p, "gift_id")))
                    return buyFor(me, num(p, "user_id") > 0 ? users.get(num(p, "user_id")) : me, num(p, "gift_id"));
                return sendGift(me, method, p);
            case "buyOrnament":
                return buyFor(me, me, num(p, "ornament_id"));
            case "sendVideoGift": {
                p.put("user_id", str(p, "target_user_id"));
                p.put("gift_id", str(p, "id"));
                Map<String, Object> m = sendGift(me, "sendGift", p);
                Call c = findCall(me, p);
                m.put("gift_num", c == null ? 0 : c.gifts);
                if (c != null && m.containsKey("total_amount"))
                    c.paid += (Integer) m.get("total_amount");
                m.put("remain_time", c == null ? 0 : remainTime(c));
                return m;
            }
            // people
            case "followUser":
            case "unfollowUser":
            case "deleteFriend":
            case "blockUser":
            case "sendFriendRequests":
                return people(me, method, p);
            case "finishGame": // the chat's add-friend bar: a request to the chat's other user (order_id)
                p.put("user_ids", str(p, "order_id"));
                return people(me, "sendFriendRequests", p);
            case "getNearbyUsers":
                return nearbyUsers(me, p);
            case "loadUser": {
                // the people of a list: "fans" those who follow me, "friends" both ways, else those I follow
                List<Object> list = new ArrayList<Object>();
                for (User u : users.values())
                    if (u != me && (str(p, "tag").equals("fans") ? u.follows.contains(me.id)
                            : str(p, "tag").equals("friends") ? isFriend(me, u) : me.follows.contains(u.id)))
                        list.add(userSimple(u, me));
                return page(ok(), "users", list, p);
            }
            case "getFriends": {
                List<Object> list = new ArrayList<Object>();
                for (User u : users.values())
                    if (u != me && isFriend(me, u))
                        list.add(userSimple(u, me));
                // then the requests waiting for an answer (the new-friend list answers them)
                for (int id : me.friendRequestsFrom)
                    if (!isFriend(me, users.get(id)))
                        list.add(userSimple(users.get(id), me));
                return page(ok(), "users", list, p);
            }
            case "getThemes":
            case "getRoomThemes":
            case "buyRoomTheme":
            case "setRoomTheme":
            case "clearRoomTheme":
                return themes(me, method, p);
            case "getEmojis":
            case "getEmoticons":
            case "loadEmojis": {
                Map<String, Object> m = ok();
                m.put("emoticon_images", seed.emojis);
                return m;
            }
            case "getAnchorDetail":
            case "loadAnchorDetail": {
                User u = users.get(num(p, "target_id") + num(p, "user_id"));
                if (u == null)
                    return fail(1, "user not found");
                Map<String, Object> m = ok();
                m.put("user_info", userDetail(u, me));
                m.put("description", u.monologue);
                anchorShow(m, u, me);
                return m;
            }
            case "getProductChannels": {
                Map<String, Object> m = ok();
                m.put("official_website", "");
                return m;
            }
            case "getShareDetails":
                return share(me, p);
            case "reportShare":
            case "updateShareHistory":   // a share to friends in the app
            case "shareReport": {
                // the platform the share went to and how the target app answered (1 shared, 2 failed, 3 cancelled;
                // shareReport carries the answer as share_platform)
                Map<String, Object> share = shares.get(num(p, "share_history_id") + num(p, "data_id"));
                if (share == null)
                    return fail(1, "share not found");
                // a feed's report (shareReport) carries the answer as share_platform
                int status = method.equals("shareReport") ? num(p, "share_platform") : num(p, "status");
                share.put("status", status);
                log("share " + share.get("share_history_id") + " of " + share.get("url") + " to platform "
                        + (num(p, "share_type") + num(p, "type")) + ": status " + status);
                return ok();
            }
            case "reportRoom":
            case "requestRoomAction":
            case "submitRoomAction": {
                // the search screen's follow button: type carries the room owner's id
                User u = users.get(num(p, "type"));
                if (u == null || u == me)
                    return fail(1, "user not found");
                me.follows.add(u.id);
                log("user " + me.id + " follows user " + u.id);
                return ok();
            }
            case "reportEmojiPlay": {
                // the server draws an emoji game's result: a face of that game (dice 6, mora 3, coin 2, numbers 9)
                String game = str(p, "code");
                int faces = game.equals("dice") ? 6 : game.equals("mora") ? 3 : game.equals("flipcoin") ? 2 : game.equals("pumping_number") ? 9 : 1;
                Map<String, Object> m = ok();
                m.put("random", random.nextInt(faces));
                log("user " + me.id + " played " + game + ": " + m.get("random"));
                return m;
            }
            case "setGiftNotify":
                log("user " + me.id + " " + method + " " + p.keySet());
                return ok();
            case "updateCarGift": {
                // the car the user drives into rooms: the same call takes it into use and out of it
                int car = num(p, "user_id");
                if (!me.cars.contains(car)) {
                    log("user " + me.id + " may not use car " + car + ": not theirs");
                    return fail(1, "you do not own this car");
                }
                me.carInUse = me.carInUse == car ? 0 : car;
                log("user " + me.id + (me.carInUse == car ? " uses" : " stops using") + " car " + car);
                return fail(0, (me.carInUse == car ? "now driving " : "no longer driving ") + cars.get(car).name);
            }
            case "saveRemark":
            case "updateRemark": {
                User u = users.get(num(p, "uid") + num(p, "user_id"));
                if (u == null)
                    return fail(1, "user not found");
                (method.equals("saveRemark") ? notes : chatRemarks).put(me.id + ":" + u.id, str(p, "note"));
                return ok();
            }
            case "setFollow": {
                User u = users.get(num(p, "talent_id"));
                if (u == null || u == me)
                    return fail(1, "user not found");
                if (num(p, "follow") == 1)
                    me.follows.add(u.id);
                else
                    me.follows.remove(u.id);
                return ok();
            }
            case "getUserInfo": {
                List<Object> list = new ArrayList<Object>();
                list.add(userSimple(me, me));
                return page(ok(), "users", list, p);
            }
            case "muteSeat":
            case "unmuteSeat":
            case "muteUserMsg":
            case "allowUserMsg": {
                Room r = roomOf(me, p);
                if (r == null)
                    return fail(1, "room not found");
                if (!canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                if (method.endsWith("Seat")) {
                    Seat seat = seat(r, num(p, "seat_no"));
                    if (seat == null)
                        return fail(1, "no such seat");
                    seat.microphone = method.equals("unmuteSeat");
                    log("room " + r.id + " seat " + seat.no + (seat.microphone ? " unmuted" : " muted"));
                } else if (method.equals("muteUserMsg")) {
                    r.mutedUsers.add(num(p, "user_id"));
                    log("room " + r.id + " user " + num(p, "user_id") + " may not chat");
                } else {
                    r.mutedUsers.remove(num(p, "user_id"));
                }
                return ok();
            }
            case "lockRoom":
            case "unlockRoom": {
                Room r = roomOf(me, p);
                if (r == null)
                    return fail(1, "room not found");
                if (!canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                String password = method.equals("lockRoom") ? str(p, "password").trim() : "";
                if (method.equals("lockRoom") && password.isEmpty())
                    return fail(1, "enter a password");
                r.password = password;
                return ok();
            }
            case "unblockUser":
                me.blocked.remove(num(p, "user_id"));
                return ok();
            case "bindMobile": {
                String mobile = str(p, "mobile").trim();
                String[] expected = smsTokens.get(str(p, "sms_token"));
                if (expected == null || !expected[0].equals(mobile) || !expected[1].equals(str(p, "auth_code").trim()))
                    return fail(1, "wrong verification code");
                for (User u : users.values())
                    if (u != me && mobile.equals(u.mobile))
                        return fail(1, "this mobile number is already registered");
                smsTokens.remove(str(p, "sms_token"));
                me.mobile = mobile;
                if (!me.mobile_bound)
                    me.gold += BIND_MOBILE_GOLD;
                me.mobile_bound = true;
                return ok();
            }
            case "requestQrcode": {
                // the app scans the web page's code (the user is asked to confirm), then confirms it: the web signs in
                String url = str(p, "bar_code");
                String code = url.replaceAll(".*[?&]code=", "");
                String state = url.contains("/m/qrcode_login") ? loginCodes.get(code) : null;
                boolean confirm = url.contains("/m/qrcode_login/confirm?");
                if (state == null)
                    return fail(1, "not a sign-in code of this app");
                if (!state.equals(confirm ? "scanned by " + me.id : "shown"))
                    return fail(1, "this sign-in code has expired");
                loginCodes.put(code, confirm ? "signed in as " + me.id : "scanned by " + me.id);
                log("web sign-in code " + code + " " + loginCodes.get(code));
                Map<String, Object> m = ok();
                if (!confirm)
                    m.put("auth_url", url.replace("/m/qrcode_login?", "/m/qrcode_login/confirm?"));
                return m;
            }
            case "getSysNotify": {
                Map<String, Object> m = page(ok(), "chats", me.notices, p);
                m.put("nickname", "System");
                return m;
            }
            case "postUserRequest": {
                // a request of some kind (param) to another user, e.g. a game invite from a chat; it reaches them as a notice
                User to = users.get(num(p, "user_id"));
                if (to == null || to == me)
                    return fail(1, "user not found");
                if (to.blocked.contains(me.id))
                    return fail(1, "this user does not accept your requests");
                notice(to, me.nickname + " sent you a request", "app://messages/show?user_id=" + me.id + "&nickname=" + me.nickname);
                log("user " + me.id + " sent request " + str(p, "param") + " (" + str(p, "extra") + ") to user " + to.id);
                return ok();
            }
            case "loadNotice":
                for (Map<String, Object> n : me.notices)
                    if (String.valueOf(n.get("id")).equals(str(p, "id"))) {
                        Map<String, Object> m = ok();
                        m.putAll(n);
                        return m;
                    }
                return fail(1, "notice not found");
            case "getMusics": {
                // the user's music library: songs to download (type 1) from this server's files
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> song : seed.musics) {
                    Map<String, Object> m = new LinkedHashMap<String, Object>(song);
                    m.put("type", 1);
                    m.put("user_id", me.id);
                    m.put("file_url", "http://127.0.0.1:" + getPort() + "/files/music/" + ((Number) song.get("id")).intValue() + ".wav");
                    m.put("file_size", String.format(java.util.Locale.ROOT, "%.1fKB", (44 + 8000) / 1024.0)); // the file served below
                    if (str(p, "keyword").isEmpty() || song.get("name").toString().contains(str(p, "keyword")))
                        list.add(m);
                }
                return page(ok(), "musics", list, p);
            }
            case "getAudioChapters": {
                List<Object> list = new ArrayList<Object>();
                for (Map<String, Object> music : seed.musics)
                    if (music.get("albumId") != null && ((Number) music.get("albumId")).intValue() == num(p, "audio_id"))
                        list.add(music);
                return page(ok(), "audio_chapters", list, p);
            }
            case "sendMusicCommand": {
                Room r = rooms.get(me.currentRoomId);
                if (r == null)
                    return fail(1, "not in a room");
                r.musicCommand = num(p, "command");
                log("room " + r.id + " music command " + r.musicCommand + " from user " + me.id);
                return ok();
            }
            case "getTreasureHistories": {
                List<Map<String, Object>> all = seed.treasure_histories.get(me.id);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(all == null ? new ArrayList<Map<String, Object>>() : all);
                if ("prize".equals(str(p, "history_type")))
                    Collections.sort(list, (a, b) -> Double.compare((Double) b.get("value"), (Double) a.get("value")));
                return page(ok(), "treasure_box_prize_histories", list, p);
            }
            case "getPkInfo": {
                Room r = roomOf(me, p);
                for (Room each : rooms.values()) // the voice room asks by the PK's id
                    if (each.pk != null && each.pk.get("id").equals(num(p, "room_id")))
                        r = each;
                if (r == null || r.pk == null)
                    return fail(1, "no PK in this room");
                Map<String, Object> m = ok();
                m.putAll(r.pk);
                m.put("expire_time", (Integer) r.pk.get("expire_at") - (int) now()); // seconds left
                return m;
            }
            case "startPk": { // two users on the room's seats, for expire_time seconds
                final Room r = roomOf(me, p);
                if (r == null || !canManage(r, me))
                    return fail(1, "only the room's host or a manager starts a PK");
                List<Map<String, Object>> sides = new ArrayList<Map<String, Object>>();
                for (String id : str(p, "user_ids").split(","))
                    if (!id.trim().isEmpty() && seatOf(r, Integer.parseInt(id.trim())) != null) {
                        Map<String, Object> side = userSimple(users.get(Integer.parseInt(id.trim())), null);
                        side.put("score", 0);
                        sides.add(side);
                    }
                if (sides.size() != 2 || sides.get(0).get("id").equals(sides.get(1).get("id")))
                    return fail(1, "pick two users on seats");
                if (num(p, "expire_time") <= 0)
                    return fail(1, "give the PK a length");
                final Map<String, Object> pk = new LinkedHashMap<String, Object>();
                pk.put("id", nextId++);
                pk.put("user_id", me.id);
                pk.put("user_nickname", me.nickname);
                pk.put("left_pk_user", sides.get(0));
                pk.put("right_pk_user", sides.get(1));
                pk.put("expire_at", (int) now() + num(p, "expire_time"));
                pk.put("expire_time", num(p, "expire_time"));
                r.pk = pk;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        endPk(r, pk);
                    }
                }, num(p, "expire_time") * 1000L);
                log("room " + r.id + " PK of " + sides.get(0).get("nickname") + " and " + sides.get(1).get("nickname") + " for " + num(p, "expire_time") + " s");
                Map<String, Object> m = ok();
                m.putAll(pk);
                return m;
            }
            case "getBarrages":
            case "sendBarrage": {   // the game hall's barrage, one for all players
                Map<String, Object> m = ok();
                if (method.equals("getBarrages")) {
                    m.put("barrages", barrages);
                    return m;
                }
                if (str(p, "content").trim().isEmpty())
                    return fail(1, "say something first");
                Map<String, Object> b = new LinkedHashMap<String, Object>();
                b.put("user_id", me.id);
                b.put("nickname", me.nickname);
                b.put("content", str(p, "content"));
                b.put("avatar_small_url", me.avatar_url);
                barrages.add(b);
                log("game barrage from user " + me.id + ": " + str(p, "content"));
                m.put("barrages", Collections.singletonList(b));
                return m;
            }
            case "getCpHistories":
            case "getCpMatchUsers":
            case "likeCpUser":
                return cp(me, method, p);
            case "getGameHall":
            case "getGameList":
            case "getGameDetails":
            case "beforeEnterGame":
            case "submitGameMatch":
            case "cancelGameMatch":
            case "matchGame":
            case "startGame":
            case "endGame":
                return games(me, method, p);
            case "loadGames": // the chat's game panel: the same games
                return games(me, "getGameList", p);
            case "inviteGame": { // a game invite in a one-to-one chat
                User to = users.get(num(p, "user_id"));
                Game g = game(num(p, "game_id"));
                if (to == null || to == me || g == null)
                    return fail(1, to == null || to == me ? "user not found" : "game not found");
                log("user " + me.id + " invited user " + to.id + " to play " + g.name);
                return ok();
            }
            case "getUnions":
            case "searchFamily": {
                List<Union> hits = new ArrayList<Union>();
                for (Union u : seed.unions)
                    if (method.equals("getUnions") || u.name.contains(str(p, "keyword").trim()) || String.valueOf(u.id).equals(str(p, "keyword").trim()))
                        hits.add(u);
                Map<String, Object> m = ok();
                m.put("unions", hits);
                return m;
            }
            case "getRoomActivities": {
                Room r = roomOf(me, p);
                Map<String, Object> m = ok();
                List<Object> activities = banners("room");
                String picture = bannerImage();
                for (Object a : activities) { // the room's banners show a picture this server serves
                    ((Map<String, Object>) a).put("image_url", picture);
                    ((Map<String, Object>) a).put("image_small_url", picture);
                }
                m.put("activities", activities);
                if (r != null && r.pk != null)
                    m.put("pk_history", r.pk);
                return m;
            }
            case "getRoomManagers": {
                Room r = roomOf(me, p);
                if (r == null)
                    return fail(1, "room not found");
                Map<String, Object> m = ok();
                m.put("managers", managerItems(r));
                return m;
            }
            case "clearRoomHistory":
                me.visitedRooms.clear();
                return ok();
            case "getRecommendFriends": {
                List<Object> list = new ArrayList<Object>();
                for (User u : users.values())
                    if (u != me && !me.follows.contains(u.id) && !me.blocked.contains(u.id) && u.nickname != null && !u.nickname.isEmpty()) {
                        Map<String, Object> item = userSimple(u, me);
                        item.put("avatar_url", u.avatar_url);
                        item.put("city_name", u.city_name);
                        list.add(item);
                    }
                return page(ok(), "users", list, p);
            }
            case "requestCall":
            case "startVoiceCall":
            case "getVoiceCallInfo":
            case "getVideoUserInfo":
            case "voiceCallAction":
            case "getVideoResult":
            case "cancelVideo":
            case "updateVideoStatus":
            case "updateCallStatus":
            case "evaluateVoiceCall":
            case "getCallHistories":
                return calls(me, method, p);
            case "getFeeds":
            case "getFeedDetails":
            case "publishFeed":
            case "deleteFeed":
            case "likeFeed":
            case "stepFeed":
            case "getFeedComments":
            case "addFeedComment":
            case "likeFeedComment":
            case "getFeedMessages":
            case "clearFeedMessages":
            case "addFeedTopic":
            case "getFeedTopics":
                return feeds(me, method, p);
            case "getMyGroupChats":
            case "searchGroupChat":
            case "joinGroupChat":
            case "reportJoinGroup":
            case "quitGroup":
            case "dissolveGroup":
            case "shieldGroup":
            case "getGroupMembers":
            case "getGroupUsers":
            case "requestGroupMembers":
            case "getInviteUsers":
            case "inviteGroupMembers":
            case "removeGroupMember":
            case "deleteGroupMember":
            case "sendGroupMessage":
            case "setGroupManager":
            case "cancelGroupManager":
            case "updateGroupMember":
                return groups(me, method, p);
            case "getTalentList":
            case "getTalentSetting":
            case "saveTalentSetting":
            case "getTalentVideoHistory":
            case "uploadTalentVideo":
            case "getTimbres":
            case "saveTimbre":
            case "saveTimbreExtended":
            case "getAccompanyTalents":
                return talents(me, method, p);
            case "getTopicDetails": {
                Room r = rooms.containsKey(num(p, "id")) ? rooms.get(num(p, "id")) : roomOf(me, p);
                Map<String, Object> m = ok();
                m.put("topic", r == null ? "" : r.topic);
                m.put("topic_content", r == null ? "" : r.notice);
                return m;
            }
            default:
                return fail(1, "not supported by this server: " + method);
        }
    }

    /** The games: hall and lobby pages, details, the balance check before entering, and matching. */
    private Map<String, Object> games(User me, String method, Map<String, String> p) {
        if (method.equals("getGameHall") || method.equals("getGameList")) {
            List<Object> list = new ArrayList<Object>();
            for (Game g : seed.games) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("id", g.id);
                item.put("name", g.name);
                item.put("desc", g.desc);
                item.put("icon_small_url", "");
                list.add(item);
            }
            Map<String, Object> m = ok();
            m.put("user_account", account(me));
            return page(m, "games", list, p);
        }
        if (method.equals("endGame") || method.equals("cancelGameMatch")) {
            if (waiting.values().remove(me.id))
                log("user " + me.id + " stopped waiting for a match");
            return ok();
        }
        if (method.equals("matchGame"))
            return match(me, "chat", null);
        if (method.equals("startGame"))
            return match(me, "random", seed.games.get(random.nextInt(seed.games.size())));
        Game g = game(num(p, method.equals("submitGameMatch") ? "game_card_ids" : "game_id"));
        if (g == null)
            return fail(1, "game not found");
        if (method.equals("submitGameMatch"))
            return match(me, "game " + g.id + (num(p, "game_id") == 1 ? " for diamonds" : ""), g);
        if (method.equals("beforeEnterGame"))
            return ok();
        Map<String, Object> scenes = new LinkedHashMap<String, Object>();
        scenes.put("fee", g.fee);
        scenes.put("reward", g.reward);
        scenes.put("pay_type", g.pay_type);
        Map<String, Object> m = ok();
        m.put("icon_url", "");
        m.put("win_num", 0);
        m.put("rank", 0);
        m.put("scenes", scenes);
        m.put("rule_text", g.rule_text);
        m.put("user_account", account(me));
        return m;
    }

    private Game game(int id) {
        for (Game g : seed.games)
            if (g.id == id)
                return g;
        return null;
    }

    private Map<String, Object> account(User me) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("diamond", me.diamond);
        a.put("gold", me.gold);
        a.put("pay_url", "/m/recharge");
        return a;
    }

    /**
     * Pairs the user with the one waiting for the same thing, or leaves the user waiting. Both of a pair
     * are told through their websocket: a "match_notice" with the other user, and the game's page.
     */
    private Map<String, Object> match(User me, String what, Game g) {
        waiting.values().remove(me.id);
        Integer other = waiting.remove(what);
        if (other == null) {
            waiting.put(what, me.id);
            log("user " + me.id + " waits for a match: " + what);
            return ok();
        }
        log("user " + me.id + " matched with user " + other + ": " + what);
        String url = g == null ? "" : "/m/games/" + g.id + "/play?users=" + other + "," + me.id;
        for (int[] pair : new int[][]{{me.id, other}, {other, me.id}}) {
            Map<String, Object> notice = new LinkedHashMap<String, Object>();
            notice.put("action", "match_notice");
            notice.put("user_info", userDetail(users.get(pair[1]), users.get(pair[0])));
            if (g != null) {
                notice.put("game_id", g.id);
                notice.put("game_name", g.name);
                notice.put("game_icon_small_url", "");
                notice.put("url", url);
            }
            push(pair[0], notice);
        }
        return ok();
    }

    /** The end of a PK: its result goes to the room's members, and the room has no PK any more. */
    private synchronized void endPk(Room r, Map<String, Object> pk) {
        if (r.pk != pk)
            return;
        Map<String, Object> left = (Map<String, Object>) pk.get("left_pk_user");
        Map<String, Object> right = (Map<String, Object>) pk.get("right_pk_user");
        int l = (Integer) left.get("score"), rt = (Integer) right.get("score");
        pk.put("is_over", true);
        pk.put("result", l == rt ? "The PK is a draw, " + l + ":" + rt
                : (l > rt ? left : right).get("nickname") + " wins the PK, " + Math.max(l, rt) + ":" + Math.min(l, rt));
        pushPk(r);
        r.pk = null;
        log("room " + r.id + " PK over: " + pk.get("result"));
    }

    /** The room's PK as it stands now, pushed to each of its members ("pk"). */
    private void pushPk(Room r) {
        for (int id : r.online) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("action", "pk");
            m.put("room_id", r.id);
            m.put("pk_history", gson.toJsonTree(r.pk));
            push(id, m);
        }
    }

    /** Queues a websocket message for a user; a waiting pull takes it. */
    private void push(int userId, Map<String, Object> message) {
        if (!pushes.containsKey(userId))
            pushes.put(userId, new ArrayList<Map<String, Object>>());
        pushes.get(userId).add(message);
        notifyAll();
    }

    /** The websocket's pull: the user's queued messages, waiting up to 5 s for one (holds this lock). */
    private Map<String, Object> pull(Integer userId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (userId != null && !pushes.containsKey(userId) && System.currentTimeMillis() < end)
            wait(Math.max(1, end - System.currentTimeMillis()));
        if (userId == null)
            return fail(-100, "please sign in");
        Map<String, Object> m = ok();
        List<Map<String, Object>> list = pushes.remove(userId);
        m.put("messages", list == null ? new ArrayList<Object>() : list);
        return m;
    }

    /** CP matching: candidates by the user's match settings, likes (two who like each other are a match), the matches made. */
    private Map<String, Object> cp(User me, String method, Map<String, String> p) {
        if (method.equals("likeCpUser")) {
            User other = users.get(num(p, "user_id"));
            if (other == null || other == me)
                return fail(1, "user not found");
            me.cpLikes.add(other.id);
            log("user " + me.id + " likes user " + other.id);
            Map<String, Object> m = ok();
            if (other.cpLikes.contains(me.id) && !me.cpMatches.contains(other.id)) {
                me.cpMatches.add(0, other.id);
                other.cpMatches.add(0, me.id);
                log("cp match: users " + me.id + " and " + other.id);
                m.put("content", other.nickname);
                m.put("other_user", userDetail(other, me));
            }
            return m;
        }
        List<Object> list = new ArrayList<Object>();
        if (method.equals("getCpHistories")) {
            for (int id : me.cpMatches)
                list.add(userSimple(users.get(id), me));
            return page(ok(), "users", list, p);
        }
        for (User u : users.values()) {
            boolean sex = me.cpMatchSex < 0 || me.cpMatchSex == 2 || (me.cpMatchSex == 1) == (u.sex == 1);
            boolean age = me.cpMatchMaxAge <= 0 || u.age >= me.cpMatchMinAge && u.age <= me.cpMatchMaxAge;
            if (u != me && sex && age && !me.cpLikes.contains(u.id) && !me.blocked.contains(u.id))
                list.add(userSimple(u, me));
        }
        log("cp candidates for user " + me.id + " (sex " + me.cpMatchSex + ", age " + me.cpMatchMinAge + "-" + me.cpMatchMaxAge + "): " + list.size());
        return page(ok(), "users", list, p);
    }

    // ---- talents ----

    private Talent talentOf(User u) {
        Talent t = talents.get(u.id);
        if (t == null) {
            t = new Talent();
            t.user_id = u.id;
            talents.put(u.id, t);
        }
        return t;
    }

    private void talentFlags(Map<String, Object> m, User u) {
        Talent t = talentOf(u);
        // as the user details screen reads it: 1 a voice talent, 2 a video talent, 3 both
        m.put("talent_status", (t.voice_auth_status == 1 ? 1 : 0) + (t.video_auth_status == 1 ? 2 : 0));
        m.put("id_card_auth", t.id_card_auth);
        m.put("waitingVideo", t.video_auth_status == 3);
        m.put("waitingVoice", t.voice_auth_status == 3);
    }

    private static String authState(int status) {
        return status == 1 ? "certified" : status == 2 ? "not passed" : status == 3 ? "in review" : "not certified";
    }

    /** Stores an upload (Base64 text) in the object storage and gives its address. */
    private String store(String data, String ext) {
        byte[] bytes = java.util.Base64.getDecoder().decode(data);
        String name = "f" + (nextId++) + ext;
        files.put(name, bytes);
        log("stored " + name + " (" + bytes.length + " bytes)");
        return fileUrl(name);
    }

    private String fileUrl(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : "http://" + http.getAddress().getAddress().getHostAddress() + ":" + getPort() + "/files/" + name;
    }

    private List<Object> giftsOf(String ids) {
        List<Object> list = new ArrayList<Object>();
        for (Object item : giftList())
            for (String id : ids.split(","))
                if (id.trim().equals(String.valueOf(((Map<?, ?>) item).get("id"))))
                    list.add(item);
        return list;
    }

    /** The gifts a talent takes to invite a call of this type (1 video, 2 voice), or null when none are set. */
    private List<Object> inviteGifts(Map<String, String> p) {
        User u = users.get(num(p, "user_id"));
        String ids = u == null ? null : talentOf(u).setting.get(str(p, "type").equals("1") ? "video_gift_ids" : "voice_gift_ids");
        return str(p, "type").matches("[12]") && ids != null ? giftsOf(ids) : null;
    }

    private void anchorShow(Map<String, Object> m, User u, User viewer) {
        Talent t = talentOf(u);
        if (!t.description.isEmpty())
            m.put("description", t.description);
        m.put("video_auth_status", t.video_auth_status);
        m.put("voice_auth_status", t.voice_auth_status);
        m.put("video_url", fileUrl(t.video_url));
        m.put("video_fragment_image", fileUrl(t.video_fragment_image));
        m.put("video_width", t.video_width);
        m.put("video_height", t.video_height);
        m.put("voice_url", fileUrl(t.voice_url));
        List<Object> images = new ArrayList<Object>();
        for (String image : t.voice_image_urls)
            images.add(fileUrl(image));
        m.put("voice_image_urls", images);
        m.put("voice_tab", t.voice_tab);
        m.put("voice_file_duration", t.voice_file_duration);
        m.put("video_satisfied_num", t.video_satisfied_num);
        m.put("voice_satisfied_num", t.voice_satisfied_num);
        for (String key : new String[]{"is_accept_stranger", "is_accept_video", "is_accept_voice"})
            m.put(key, toInt(t.setting.get(key)));
        if (t.setting.containsKey("video_gift_ids")) {
            m.put("video_gifts", giftsOf(t.setting.get("video_gift_ids")));
            m.put("video_duration", t.setting.get("video_duration"));
        }
        if (t.setting.containsKey("voice_gift_ids")) {
            m.put("voice_gifts", giftsOf(t.setting.get("voice_gift_ids")));
            m.put("voice_duration", t.setting.get("voice_duration"));
        }
    }

    private Map<String, Object> talents(User me, String method, Map<String, String> p) {
        Talent t = talentOf(me);
        Map<String, Object> m = ok();
        switch (method) {
            case "getTalentList":
                m.put("video_auth_status", t.video_auth_status);
                m.put("voice_auth_status", t.voice_auth_status);
                m.put("videoState", authState(t.video_auth_status));
                m.put("voiceState", authState(t.voice_auth_status));
                m.put("description", t.description);
                return m;
            case "getTalentSetting":
                m.putAll(t.setting);
                m.put("description", t.description);
                m.put("call_duration", seed.call_durations);
                if (t.setting.containsKey("video_gift_ids"))
                    m.put("video_gifts", giftsOf(t.setting.get("video_gift_ids")));
                if (t.setting.containsKey("voice_gift_ids"))
                    m.put("voice_gifts", giftsOf(t.setting.get("voice_gift_ids")));
                return m;
            case "saveTalentSetting": {
                JsonObject setting = json(p, "setting");
                for (String media : new String[]{"video", "voice"}) {
                    if (setting.has(media + "_gift_ids") && giftsOf(text(setting, media + "_gift_ids")).size() != 3)
                        return fail(1, "choose three gifts");
                    if (setting.has(media + "_start_time") && text(setting, media + "_start_time").equals(text(setting, media + "_over_time")))
                        return fail(1, "the answering hours are empty");
                }
                Map<String, String> saved = new LinkedHashMap<String, String>();
                for (Map.Entry<String, com.google.gson.JsonElement> e : setting.entrySet())
                    if (e.getKey().matches("description|is_accept_\\w+|(video|voice)_(start_time|over_time|gift_ids|duration)"))
                        saved.put(e.getKey(), e.getValue().getAsString().trim());
                if (saved.containsKey("description"))
                    t.description = saved.get("description");
                t.setting.putAll(saved);
                t.setting.remove("description");
                log("user " + me.id + " saved talent settings " + saved);
                m.put("description", t.description);
                return m;
            }
            case "getTalentVideoHistory":
            case "getTimbres": {
                Map<String, Object> history = new LinkedHashMap<String, Object>();
                anchorShow(history, me, me);
                history.put("video_cover_image", fileUrl(t.video_cover_image));
                boolean any = method.equals("getTimbres") ? !t.voice_url.isEmpty() : !t.video_url.isEmpty();
                m.put("talent_auth_history", any ? history : null);
                m.put("tabs", seed.timbre_tabs);
                return m;
            }
            case "uploadTalentVideo": {
                if (str(p, "video_url").isEmpty())
                    return fail(1, "no video chosen");
                if (!str(p, "cover").isEmpty())
                    t.video_cover_image = store(str(p, "cover"), ".jpg");
                else if (t.video_cover_image.isEmpty())
                    return fail(1, "no cover received");
                if (!str(p, "thumb").isEmpty())
                    t.video_fragment_image = store(str(p, "thumb"), ".jpg");
                t.video_width = num(p, "video_width");
                t.video_height = num(p, "video_height");
                // a remote video is the one already stored; a local one follows to the storage
                t.videoUploading = !str(p, "video_url").startsWith("http");
                if (!t.videoUploading)
                    submitted(me, t, "video");
                m.put("ali_oss_config", new LinkedHashMap<String, Object>());
                return m;
            }
            case "uploadTalentVideoFile":
                t.video_url = store(str(p, "file"), ".mp4");
                t.videoUploading = false;
                submitted(me, t, "video");
                return m;
            case "saveTimbre":
            case "saveTimbreExtended": {
                List<String> images = new ArrayList<String>();
                for (String kept : str(p, "kept_images").split(","))
                    if (!kept.trim().isEmpty())
                        images.add(kept.trim());
                for (String key : new String[]{"image1", "image2", "image3"})
                    if (!str(p, key).isEmpty())
                        images.add(store(str(p, key), ".jpg"));
                if (images.isEmpty())
                    return fail(1, "add a photo");
                if (str(p, "voice").isEmpty() && t.voice_url.isEmpty())
                    return fail(1, "no voice sample received");
                if (str(p, "voice_tab").trim().isEmpty())
                    return fail(1, "choose a voice tag");
                if (!str(p, "voice").isEmpty()) {
                    t.voice_url = store(str(p, "voice"), ".mp3");
                    t.voice_file_duration = num(p, "voice_file_duration");
                }
                t.voice_image_urls = images;
                t.voice_tab = str(p, "voice_tab").trim();
                submitted(me, t, "voice");
                return m;
            }
            case "getAccompanyTalents": {
                List<Object> list = new ArrayList<Object>();
                boolean video = num(p, "type") == 1;
                for (Talent other : talents.values()) {
                    User u = users.get(other.user_id);
                    if (u == null || (video ? other.video_auth_status : other.voice_auth_status) != 1)
                        continue;
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    item.put("user_id", u.id);
                    item.put("nickname", u.nickname);
                    item.put("avatar_small_url", u.avatar_url);
                    item.put("cover_url", fileUrl(video ? other.video_cover_image : other.voice_image_urls.isEmpty() ? "" : other.voice_image_urls.get(0)));
                    item.put("video_satisfied_num", other.video_satisfied_num);
                    item.put("voice_satisfied_num", other.voice_satisfied_num);
                    list.add(item);
                }
                return page(m, "talent_auth_histories", list, p);
            }
            default:
                return fail(1, "not supported by this server: " + method);
        }
    }

    /** A certification sent for review: the hub shows it in review until the review is done. */
    private void submitted(User me, Talent t, String media) {
        if (media.equals("video"))
            t.video_auth_status = 3;
        else
            t.voice_auth_status = 3;
        log("user " + me.id + " sent a " + media + " certification for review");
    }

    private int nextShareId = 1;
    private final Map<Integer, Map<String, Object>> shares = new LinkedHashMap<Integer, Map<String, Object>>();

    /** Themes: all of them, those a room has bought (with the one it shows), buy with the balance, set, clear. */
    private Map<String, Object> themes(User me, String method, Map<String, String> p) {
        Room r = rooms.get(num(p, "room_id"));
        if (!method.equals("getThemes") && r == null)
            return fail(1, "room not found");
        if (!method.startsWith("get") && r.ownerId != me.id)
            return fail(1, "only the room's host can do this");
        int themeId = num(p, method.equals("setRoomTheme") ? "commons_id" : "selected_theme_id");
        Map<String, Object> theme = null;
        for (Map<String, Object> t : seed.themes)
            if (((Number) t.get("id")).intValue() == themeId)
                theme = t;
        if (method.equals("buyRoomTheme")) {
            if (theme == null)
                return fail(1, "no such theme");
            int price = ((Number) theme.get("price")).intValue();
            if (me.diamond < price)
                return fail(-2, "balance too low");
            me.diamond -= price;
            r.themes.add(themeId);
            log("user " + me.id + " bought theme " + themeId + " for room " + r.id + ", diamond left " + me.diamond);
        } else if (method.equals("setRoomTheme")) {
            // the two-person room buys a theme first (ThemeStoreActivity); the voice room sets one of the list
            if (theme == null || r.type == 2 && !r.themes.contains(themeId))
                return fail(1, theme == null ? "no such theme" : "buy this theme first");
            r.themeId = themeId;
            log("room " + r.id + " theme set to " + themeId);
        } else if (method.equals("clearRoomTheme")) {
            r.themeId = 0;
            log("room " + r.id + " theme cleared");
        }
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> t : seed.themes) {
            int id = ((Number) t.get("id")).intValue();
            if (method.equals("getThemes") || r.themes.contains(id) || method.equals("getRoomThemes")) {
                Map<String, Object> item = new LinkedHashMap<String, Object>(t);
                item.put("seletor", r != null && r.themeId == id);
                item.put("theme_image_url", "/themes/" + id + ".png");
                item.put("icon_url", "/themes/" + id + "_icon.png");
                list.add(item);
            }
        }
        Map<String, Object> m = page(ok(), "room_themes", list, p);
        if (theme != null && r != null && r.themeId == themeId)
            m.put("theme_image_url", "/themes/" + themeId + ".png");
        return m;
    }

    private List<Object> goldWorks(User me) {
        List<Object> list = new ArrayList<Object>();
        for (Object[] w : GOLD_WORKS) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("type", w[0]);
            m.put("type_id", w[0]);
            m.put("name", w[1]);
            m.put("gold", w[2]);
            m.put("work_status", me.claimedWorks.contains((Integer) w[0]) ? 1 : 0);
            list.add(m);
        }
        return list;
    }

    /** A gold task's claim (type = the task), or the report of a gold task's share (type = its share id, type_id = 1 when it went through). */
    private Map<String, Object> goldReward(User me, Map<String, String> p) {
        int type = num(p, "type");
        boolean shareReport = Integer.valueOf(me.id).equals(goldShares.get(type));
        if (shareReport) {
            goldShares.remove(type);
            if (num(p, "type_id") != 1) {
                log("share " + type + " of user " + me.id + " did not go through: no gold");
                return fail(1, "the share did not go through");
            }
            type = 1;
        }
        for (Object[] w : GOLD_WORKS) {
            if ((Integer) w[0] != type)
                continue;
            boolean done = type == 1 ? shareReport : type == 2 ? !me.visitedRooms.isEmpty() : !me.follows.isEmpty();
            if (!done || me.claimedWorks.contains(type)) {
                log("gold task " + type + " of user " + me.id + " refused: " + (done ? "already claimed" : "not finished"));
                return fail(1, done ? "already claimed" : "this task is not finished yet");
            }
            me.claimedWorks.add(type);
            me.gold += (Integer) w[2];
            log("user " + me.id + " claimed " + w[2] + " gold for gold task " + type);
            return fail(0, "+" + w[2] + " gold");
        }
        return fail(1, "no such task");
    }

    /** The car shop ("profile") with what the user owns, or (type car_gift) a user's cars. */
    private Map<String, Object> carGifts(User me, Map<String, String> p) {
        User u = num(p, "user_id") > 0 ? users.get(num(p, "user_id")) : me;
        if (u == null)
            return fail(1, "user not found");
        boolean shop = "profile".equals(str(p, "room_id"));
        List<Object> list = new ArrayList<Object>();
        List<Object> owned = new ArrayList<Object>();
        for (Gift g : cars.values()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("id", g.id);
            m.put("name", g.name);
            m.put("amount", g.amount);
            m.put("pay_type", "diamond");
            m.put("buy_status", u.cars.contains(g.id));
            m.put("select", u.carInUse == g.id);
            if (shop || u.cars.contains(g.id))
                list.add(m);
            if (u.cars.contains(g.id)) {
                Map<String, Object> c = new LinkedHashMap<String, Object>();
                c.put("name", g.name);
                c.put("status", u.carInUse == g.id ? 1 : 0);
                owned.add(c);
            }
        }
        Map<String, Object> m = page(ok(), "gifts", list, p);
        m.put("user_car_gifts", owned);
        m.put("diamond", me.diamond);
        m.put("gold", me.gold);
        m.put("pay_url", "/m/users/account");
        return m;
    }

    /** Buys a car or an ornament from the shop for the user or as a present for another, paid with diamonds. */
    private Map<String, Object> buyFor(User me, User to, int id) {
        boolean car = cars.containsKey(id);
        Gift g = car ? cars.get(id) : ornaments.get(id);
        if (g == null || to == null)
            return fail(1, g == null ? "no such item" : "user not found");
        if (g.amount > me.diamond) {
            log("user " + me.id + " cannot pay " + g.amount + " for " + g.name + ": " + me.diamond + " diamonds");
            Map<String, Object> m = fail(1, "not enough diamonds");
            m.put("error_code", -2);
            m.put("pay_url", "/m/users/account");
            m.put("diamond", me.diamond);
            return m;
        }
        me.diamond -= g.amount;
        List<Integer> owned = car ? to.cars : to.ornaments;
        if (!owned.contains(id))
            owned.add(id);
        log("user " + me.id + " bought " + g.name + " for user " + to.id + ": " + g.amount + " diamonds, " + me.diamond + " left");
        Map<String, Object> m = ok();
        m.put("diamond", me.diamond);
        m.put("gold", me.gold);
        return m;
    }

    private Map<String, Object> share(User me, Map<String, String> p) {
        Room r = rooms.get(num(p, "id") > 0 ? num(p, "id") : me.currentRoomId);
        Map<String, Object> m = ok();
        String type = str(p, "share_type");
        if ("room".equals(type)) {
            if (r == null)
                return fail(1, "room not found");
            m.put("title", r.name);
            m.put("description", r.topic);
            m.put("url", "/m/rooms/" + r.id);
        } else if ("feed".equals(type)) {
            Feed f = feeds.get(toInt(str(p, "code")));
            if (f == null)
                return fail(1, "this feed was deleted");
            m.put("title", users.get(f.userId).nickname);
            m.put("description", text(f.body, "content"));
            m.put("url", "/m/feeds/" + f.id);
            m.put("share_platform", "");   // not a room card
        } else {
            m.put("title", me.nickname);
            m.put("description", me.monologue);
            m.put("url", "/m/users/" + me.id);
        }
        m.put("type", "web_page");
        m.put("image_url", "");
        if ("gold_works".equals(type))
            goldShares.put(nextShareId, me.id);
        m.put("share_history_id", nextShareId);
        shares.put(nextShareId++, m);
        return m;
    }

    private Map<String, Object> verifyCode(Map<String, String> p) {
        String mobile = str(p, "mobile").trim();
        if (!mobile.matches("\\d{11}"))
            return fail(1, "invalid mobile number");
        if ("register".equals(str(p, "type")) || "bind".equals(str(p, "type")))
            for (User u : users.values())
                if (mobile.equals(u.mobile))
                    return fail(1, "this mobile number is already registered");
        String code = String.format("%06d", random.nextInt(1000000));
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        smsTokens.put(token, new String[]{mobile, code});
        log("SMS to " + mobile + ": verification code " + code);
        Map<String, Object> m = ok();
        m.put("sms_token", token);
        return m;
    }

    private Map<String, Object> register(Map<String, String> p) {
        JsonObject form = json(p, "register");
        String mobile = text(form, "mobile").trim();
        String password = text(form, "password");
        String code = text(form, "auth_code").trim();
        String[] expected = smsTokens.get(text(form, "sms_token"));
        if (expected == null || !expected[0].equals(mobile) || !expected[1].equals(code))
            return fail(1, "wrong verification code");
        if (password.length() < 6)
            return fail(1, "the password needs at least 6 characters");
        for (User u : users.values())
            if (mobile.equals(u.mobile))
                return fail(1, "this mobile number is already registered");
        smsTokens.remove(text(form, "sms_token"));
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.password = password;
        u.nickname = "";
        users.put(u.id, u);
        log("registered user " + u.id + " (" + mobile + ")");
        currentSid = newSid(u);
        Map<String, Object> m = ok();
        m.put("id", u.id);
        m.put("im_password", imPassword(u));
        return m;
    }

    private Map<String, Object> login(Map<String, String> p) {
        String account = str(p, "account").trim();
        for (User u : users.values()) {
            if (account.equals(u.mobile) || account.equals(String.valueOf(u.id))) {
                if (!u.password.equals(str(p, "password")))
                    return fail(1, "wrong password");
                currentSid = newSid(u);
                log("user " + u.id + " signed in");
                return userDetail(u, u);
            }
        }
        return fail(1, "no account with this number");
    }

    private Map<String, Object> userDetailCall(User me, Map<String, String> p, String method) {
        int id = num(p, "user_id");
        if (id == 0 && p.containsKey("parms")) {
            JsonObject parms = json(p, "parms");
            if (parms.has("user_id"))
                id = parms.get("user_id").getAsInt();
        }
        if (method.equals("getRecommendUser")) {
            for (User u : users.values())
                if (u != me && !me.follows.contains(u.id))
                    return userDetail(u, me);
            return fail(1, "no one to recommend");
        }
        User u = id == 0 ? me : users.get(id);
        if (u == null)
            return fail(1, "user not found");
        return userDetail(u, me);
    }

    private Map<String, Object> updateUser(User me, Map<String, String> p) {
        JsonObject o = json(p, "user");
        if (o.has("nickname") && !text(o, "nickname").trim().isEmpty())
            me.nickname = text(o, "nickname").trim();
        if (o.has("sex") && o.get("sex").getAsInt() > 0)
            me.sex = o.get("sex").getAsInt();
        if (o.has("age") && o.get("age").getAsInt() > 0)
            me.age = o.get("age").getAsInt();
        if (o.has("monologue"))
            me.monologue = text(o, "monologue");
        if (o.has("city_name"))
            me.city_name = text(o, "city_name");
        if (o.has("avatar_url") && !text(o, "avatar_url").isEmpty())
            me.avatar_url = text(o, "avatar_url");
        if (!str(p, "avatar").isEmpty())
            me.avatar_url = store(str(p, "avatar"), ".jpg");
        if (o.has("province_name"))
            me.province_name = text(o, "province_name");
        if (o.has("height") && o.get("height").getAsInt() > 0)
            me.height = o.get("height").getAsInt();
        if (o.has("birthday") && text(o, "birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
            me.birthday = text(o, "birthday");
            java.time.LocalDate born = java.time.LocalDate.parse(me.birthday);
            me.age = java.time.Period.between(born, java.time.LocalDate.now()).getYears();
        }
        if (o.has("voice_file_url") && !text(o, "voice_file_url").isEmpty()) {
            me.voice_file_url = text(o, "voice_file_url");
            me.voice_duration = o.has("voice_duration") ? o.get("voice_duration").getAsInt() : 0;
        }
        if (o.has("cp_match_sex"))
            me.cpMatchSex = o.get("cp_match_sex").getAsInt();
        if (o.has("cp_match_min_age"))
            me.cpMatchMinAge = o.get("cp_match_min_age").getAsInt();
        if (o.has("cp_match_max_age"))
            me.cpMatchMaxAge = o.get("cp_match_max_age").getAsInt();
        if (o.has("cp_match_distance"))
            me.cpMatchDistance = o.get("cp_match_distance").getAsInt();
        for (String key : new String[]{"hide_device_model", "is_accept_greet", "is_accept_friend_voice", "is_accept_friend_video"})
            if (o.has(key) && o.get(key).getAsInt() > 0) {
                me.settings.put(key, o.get(key).getAsInt());
                log("user " + me.id + " set " + key + " to " + me.settings.get(key));
            }
        if (me.nickname == null || me.nickname.isEmpty())
            return fail(1, "please enter a nickname");
        Map<String, Object> m = userDetail(me, me);
        // a user who follows no one yet is shown the people to follow, when there are any
        boolean someone = false;
        for (User u : users.values())
            someone |= u != me && !me.blocked.contains(u.id) && u.nickname != null && !u.nickname.isEmpty();
        m.put("needRecommend", me.follows.isEmpty() && someone);
        return m;
    }

    private Map<String, Object> signIn(User me, boolean sign) {
        boolean signedToday = today().equals(me.lastSignInDay);
        if (sign && signedToday) {
            log("sign-in of user " + me.id + " refused: already signed in today");
            return fail(1, "already signed in today");
        }
        Map<String, Object> m = ok();
        String message = "day " + (me.signInDays + 1) + ": open the box for " + SIGN_IN_GOLD + " gold";
        // a sign-in answers with the gold it gave, a query with the balance
        m.put("gold", me.gold);
        if (sign) {
            me.lastSignInDay = today();
            me.signInDays++;
            me.gold += SIGN_IN_GOLD;
            signedToday = true;
            m.put("gold", SIGN_IN_GOLD);
            message = "+" + SIGN_IN_GOLD + " gold, signed in " + me.signInDays + " days";
            log("user " + me.id + " signed in for the day: " + message);
        }
        m.put("gold_works", goldWorks(me));
        m.put("bind_mobile_status", me.mobile_bound ? 1 : 0);
        m.put("bind_mobile_gold", BIND_MOBILE_GOLD);
        // 2: not signed in today yet, 1: signed in
        m.put("sign_in_status", signedToday ? 1 : 2);
        m.put("message", message);
        m.put("sign_in_message", message);
        return m;
    }

    private Map<String, Object> enterRoom(User me, Map<String, String> p) {
        int roomId = num(p, "room_id");
        if (roomId == 0 && num(p, "user_id") > 0) {
            User target = users.get(num(p, "user_id"));
            if (target != null)
                roomId = target.currentRoomId > 0 ? target.currentRoomId : target.ownRoomId;
        }
        Room r = rooms.get(roomId);
        if (r == null)
            return fail(1, "room not found");
        if (r.kicked.contains(me.id))
            return fail(1, "you were removed from this room");
        if (!r.password.isEmpty() && r.ownerId != me.id && !r.password.equals(str(p, "password")))
            return fail(1, "wrong room password");
        if (me.currentRoomId != r.id)
            leaveRoom(me);
        me.currentRoomId = r.id;
        r.online.add(me.id);
        me.visitedRooms.remove((Integer) r.id);
        me.visitedRooms.add(0, r.id);
        return roomInfo(r, me);
    }

    private Map<String, Object> createRoom(User me, Map<String, String> p) {
        Room r = rooms.get(me.ownRoomId);
        if (r == null) {
            String name = str(p, "name").trim();
            r = addRoom(nextRoomId++, me.id, name.isEmpty() ? me.nickname : name, 1, str(p, "type").isEmpty() ? "chat" : str(p, "type"), "", 8);
        }
        Map<String, Object> m = ok();
        m.put("id", r.id);
        m.put("channel_name", "room_" + r.id);
        return m;
    }

    private Map<String, Object> joinRoom(User me, Map<String, String> p) {
        String tag = p.containsKey("tag") ? str(p, "tag") : str(p, "group_id");
        for (Room r : roomsSorted()) {
            if ((tag.isEmpty() || tag.equals(r.tag)) && r.password.isEmpty() && !r.kicked.contains(me.id)) {
                Map<String, Object> m = ok();
                m.put("id", r.id);
                m.put("channel_name", "room_" + r.id);
                return m;
            }
        }
        return fail(1, "no open room right now");
    }

    private Map<String, Object> roomList(User me, Map<String, String> p) {
        String type = str(p, "type");
        List<Room> list = new ArrayList<Room>();
        if (type.equals("history"))
            for (int id : me.visitedRooms)
                list.add(rooms.get(id));
        else for (Room r : roomsSorted()) {
            if (type.isEmpty() || type.equals("hot") || type.equals("recommend") || type.equals("search_recommend") || type.equals(r.tag)
                    || (type.equals("follow") && me.follows.contains(r.ownerId)))
                list.add(r);
        }
        Map<String, Object> m = page(ok(), "rooms", roomItems(list, me), roomsPage(p));
        m.put("hot_rooms", m.get("rooms"));
        return m;
    }

    /** Room lists come ROOMS_PER_PAGE rooms a page unless the app asks for another size. */
    private static Map<String, String> roomsPage(Map<String, String> p) {
        Map<String, String> q = new LinkedHashMap<String, String>(p);
        if (num(p, "per_page") <= 0)
            q.put("per_page", String.valueOf(ROOMS_PER_PAGE));
        return q;
    }

    /** The other users, nearest first to the location the app sent; users of no known place come last. */
    private Map<String, Object> nearbyUsers(final User me, Map<String, String> p) {
        if (!str(p, "latitude").isEmpty() && !str(p, "longitude").isEmpty()) {
            me.location = new double[]{Double.parseDouble(str(p, "latitude")), Double.parseDouble(str(p, "longitude"))};
            log("user " + me.id + " is at " + me.location[0] + "," + me.location[1]);
        }
        List<User> near = new ArrayList<User>();
        for (User u : users.values())
            if (u != me && !me.blocked.contains(u.id))
                near.add(u);
        Collections.sort(near, new java.util.Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                return Double.compare(km(me, a), km(me, b));
            }
        });
        List<Object> list = new ArrayList<Object>();
        for (User u : near) {
            Map<String, Object> m = userSimple(u, me);
            double km = km(me, u);
            m.put("distance", km == Double.MAX_VALUE ? "" : String.format(java.util.Locale.US, "%.1fkm", km));
            list.add(m);
        }
        return page(ok(), "users", list, p);
    }

    /** Great-circle distance in km between two users' places; MAX_VALUE when either is unknown. */
    private static double km(User a, User b) {
        if (a.location == null || b.location == null)
            return Double.MAX_VALUE;
        double lat1 = Math.toRadians(a.location[0]), lat2 = Math.toRadians(b.location[0]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.location[1] - a.location[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private Map<String, Object> search(User me, String method, Map<String, String> p) {
        String keyword = str(p, "keyword").trim();
        Map<String, Object> m = ok();
        if (method.equals("getSearchKeywords")) {
            List<String> words = new ArrayList<String>();
            for (Room r : roomsSorted())
                if (words.size() < 6)
                    words.add(r.name);
            m.put("keywords", words);
            return m;
        }
        if (method.equals("requestFollowList")) {
            List<Object> followed = new ArrayList<Object>();
            List<Room> followedRooms = new ArrayList<Room>();
            for (int id : me.follows) {
                User u = users.get(id);
                followed.add(userSimple(u, me));
                Room r = rooms.get(u.ownRoomId);
                if (r != null)
                    followedRooms.add(r);
            }
            page(m, "users", followed, p);
            m.put("rooms", roomItems(followedRooms, me));
            // the rooms of users not followed yet, to follow from
            List<Room> others = new ArrayList<Room>();
            for (Room r : roomsSorted())
                if (users.containsKey(r.ownerId) && r.ownerId != me.id && !me.follows.contains(r.ownerId))
                    others.add(r);
            m.put("recommend_rooms", roomItems(others, me));
            return m;
        }
        boolean users = method.equals("searchUsers") || method.equals("searchExact");
        boolean roomsToo = !method.equals("searchUsers");
        List<Object> userHits = new ArrayList<Object>();
        if (users)
            for (User u : this.users.values())
                if (!keyword.isEmpty() && u.nickname != null && (u.nickname.contains(keyword) || String.valueOf(u.id).equals(keyword)))
                    userHits.add(userSimple(u, me));
        List<Room> roomHits = new ArrayList<Room>();
        if (roomsToo)
            for (Room r : roomsSorted())
                if (keyword.isEmpty() ? bool(p, "follow") && me.follows.contains(r.ownerId)
                        : r.name.contains(keyword) || String.valueOf(r.id).equals(keyword))
                    roomHits.add(r);
        if (method.equals("searchExact") && userHits.isEmpty() && roomHits.isEmpty())
            return fail(1, "nothing found for " + keyword);
        if (method.equals("searchUsers"))
            return page(m, "users", userHits, p);
        if (keyword.isEmpty() && !str(p, "click_from").isEmpty()) {
            // a room-type page of the home tab (its type in click_from): listed as getRoomList lists them
            Map<String, String> q = new LinkedHashMap<String, String>(p);
            q.put("type", str(p, "click_from"));
            m = roomList(me, q);
        } else
            page(m, "rooms", roomItems(roomHits, me), p);
        m.put("users", userHits);
        List<Room> recommend = roomsSorted();
        m.put("recommend_rooms", roomItems(recommend.subList(0, Math.min(3, recommend.size())), me));
        return m;
    }

    private Map<String, Object> roomAdmin(User me, String method, Map<String, String> p) {
        Room r = roomOf(me, p);
        if (r == null)
            return fail(1, "room not found");
        if (!canManage(r, me))
            return fail(1, "only the room's host or managers can do this");
        User target = users.get(num(p, "user_id") > 0 ? num(p, "user_id") : num(p, "kick_user_id"));
        switch (method) {
            case "updateRoomInfo":
                if (!str(p, "title").trim().isEmpty())
                    r.name = str(p, "title").trim();
                if (!str(p, "desc").isEmpty())
                    r.topic = str(p, "desc");
                return ok();
            case "updateRoomNotice":
                r.notice = str(p, "notice");
                return ok();
            case "muteRoom":
                r.chatMuted = true;
                return ok();
            case "unmuteRoom":
                r.chatMuted = false;
                return ok();
            case "addAdmin":
            case "removeAdmin":
                if (target == null || r.ownerId != me.id)
                    return fail(1, target == null ? "user not found" : "only the host can change managers");
                if (method.equals("addAdmin"))
                    r.managers.put(target.id, num(p, "hours") > 0 ? System.currentTimeMillis() / 1000 + num(p, "hours") * 3600L : 0L);
                else
                    r.managers.remove(target.id);
                log("room " + r.id + (method.equals("addAdmin") ? " manager added: user " : " manager removed: user ") + target.id);
                return ok();
            default: {
                if (target == null || target.id == r.ownerId)
                    return fail(1, "this user cannot be removed");
                if (target.currentRoomId == r.id)
                    leaveRoom(target);
                r.kicked.add(target.id);
                log("user " + me.id + " kicked user " + target.id + " out of room " + r.id);
                Map<String, Object> m = ok();
                m.put("channel_name", "room_" + r.id);
                m.put("user_nickname", target.nickname);
                m.put("service_time", (int) (System.currentTimeMillis() / 1000));
                return m;
            }
        }
    }

    private Map<String, Object> seats(User me, String method, Map<String, String> p) {
        Room r = roomOf(me, p);
        if (r == null)
            return fail(1, "you are not in a room");
        int seatArg = num(p, "seat_id") > 0 ? num(p, "seat_id") : num(p, "seat_no");
        Seat s = seat(r, seatArg);
        int targetId = num(p, "user_id");
        switch (method) {
            case "seatUp":
            case "upSeat": {
                if (s == null)
                    return fail(1, "no such seat");
                int who = targetId > 0 ? targetId : me.id;
                if (targetId > 0 && !canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                if (s.userId > 0 && s.userId != who) {
                    Map<String, Object> m = seatReply(r, s);
                    m.put("error", 1);
                    m.put("error_code", -10);
                    m.put("error_reason", "this seat is taken");
                    return m;
                }
                if (!s.open && !canManage(r, me))
                    return fail(1, "this seat is closed");
                Seat old = seatOf(r, who);
                if (old != null)
                    old.userId = 0;
                s.userId = who;
                s.byHost = targetId > 0;
                s.microphone = true;
                log("user " + who + " took seat " + s.no + " in room " + r.id);
                return seatReply(r, s);
            }
            case "seatDown":
            case "downSeat":
            case "kickSeat": {
                if (s == null)
                    s = seatOf(r, me.id);
                if (s == null)
                    return fail(1, "no such seat");
                boolean other = s.userId != me.id;
                if (other && !canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                log(other ? "user " + me.id + " took user " + s.userId + " down from seat " + s.no + " in room " + r.id
                        : "user " + me.id + " left seat " + s.no + " in room " + r.id);
                s.userId = 0;
                s.byHost = other;
                return seatReply(r, s);
            }
            case "inviteSeat":
            case "getSeatUser":
            case "getLiveSeat":
                return s == null ? fail(1, "no such seat") : seatReply(r, s);
            case "changeSeat": {
                Seat to = seat(r, num(p, "current_seat_no"));
                Seat from = seatOf(r, me.id);
                if (to == null)
                    return fail(1, "no such seat");
                if (to.userId > 0 && to.userId != me.id)
                    return fail(1, "this seat is taken");
                if (from != null)
                    from.userId = 0;
                to.userId = me.id;
                return seatReply(r, to);
            }
            case "updateSeatLock":
                if (!canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                // a seat's lock names the seat by its id; 1 and 2 hide and show all the seats
                if (seatArg == 1 || seatArg == 2) {
                    r.hideSeats = seatArg;
                    log("room " + r.id + " seats " + (seatArg == 1 ? "hidden" : "shown"));
                    return ok();
                }
                if (s == null)
                    return fail(1, "no such seat");
                s.open = !s.open;
                log("room " + r.id + " seat " + s.no + (s.open ? " opened" : " closed"));
                return ok();
            case "closeSeats":
                if (!canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                for (Seat each : r.seats)
                    if (each.userId == 0)
                        each.open = false;
                return ok();
            case "muteMicrophone": {
                Seat mine = seatOf(r, me.id);
                if (mine == null)
                    return fail(1, "you are not on a seat");
                mine.microphone = bool(p, "enabled");
                log("user " + me.id + " microphone " + (mine.microphone ? "on" : "off") + " in room " + r.id);
                return ok();
            }
            case "banMicrophone":
            case "setAllMic":
                if (!canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                for (Seat each : r.seats)
                    if (each.userId != r.ownerId)
                        each.microphone = bool(p, "state");
                return ok();
            default:
                if (s == null)
                    return fail(1, "no such seat");
                if (!canManage(r, me))
                    return fail(1, "only the room's host or managers can do this");
                s.canPlayMusic = bool(p, "on_or_off");
                return seatItem(r, s);
        }
    }

    private Map<String, Object> chat(User me, Map<String, String> p) {
        JsonObject msg = json(p, "chat_message");
        String content = text(msg, "content");
        int roomId = msg.has("room_id") ? msg.get("room_id").getAsInt() : 0;
        int toUser = msg.has("user_id") ? msg.get("user_id").getAsInt() : 0;
        if (roomId > 0) {
            Room r = rooms.get(roomId);
            if (r == null || !r.online.contains(me.id))
                return fail(1, "you are not in this room");
            if ((r.chatMuted || r.mutedUsers.contains(me.id)) && !canManage(r, me))
                return fail(1, "chat is muted in this room");
            Map<String, Object> line = new LinkedHashMap<String, Object>();
            line.put("user_id", me.id);
            line.put("content", content);
            line.put("time", System.currentTimeMillis());
            r.chat.add(line);
            log("room " + roomId + " message from user " + me.id + ": " + content);
            r.lastAt = System.currentTimeMillis();
        } else {
            User to = users.get(toUser);
            if (to == null)
                return fail(1, "user not found");
            if (to.blocked.contains(me.id))
                return fail(1, "this user does not accept your messages");
            boolean first = true;
            for (Map<String, Object> m : privateMessages)
                if (((Integer) m.get("from")) == me.id && ((Integer) m.get("to")) == to.id)
                    first = false;
            Map<String, Object> line = new LinkedHashMap<String, Object>();
            line.put("from", me.id);
            line.put("to", to.id);
            line.put("content", content);
            line.put("read", false);
            privateMessages.add(line);
            Map<String, Object> reply = ok();
            reply.put("is_first_greet", first ? 1 : 0);
            reply.put("service_time", (int) (System.currentTimeMillis() / 1000));
            return reply;
        }
        Map<String, Object> reply = ok();
        reply.put("service_time", (int) (System.currentTimeMillis() / 1000));
        return reply;
    }

    private Map<String, Object> sendGift(User me, String method, Map<String, String> p) {
        Gift g = gifts.get(num(p, "gift_id"));
        if (g == null)
            return fail(1, "no such gift");
        int amount = Math.max(1, num(p, "amount"));
        List<User> receivers = new ArrayList<User>();
        if (method.equals("sendGiftToUsers")) {
            for (String id : str(p, "user_ids").replaceAll("[\\[\\]\\s]", "").split(","))
                if (!id.isEmpty() && users.containsKey(Integer.parseInt(id)))
                    receivers.add(users.get(Integer.parseInt(id)));
        } else {
            int id = num(p, "user_id") > 0 ? num(p, "user_id") : num(p, "receiver");
            if (users.containsKey(id))
                receivers.add(users.get(id));
        }
        if (receivers.isEmpty())
            return fail(1, "no one to receive the gift");
        int cost = method.equals("sendFreeGift") ? 0 : g.amount * amount * receivers.size();
        if (cost > me.diamond) {
            Map<String, Object> m = fail(1, "not enough diamonds");
            m.put("error_code", -2);
            m.put("pay_url", "/m/users/account");
            m.put("diamond", me.diamond);
            return m;
        }
        me.diamond -= cost;
        me.experience += cost;
        log("user " + me.id + " sent " + g.name + " x" + amount + " to " + receivers.size() + " user(s), diamond left " + me.diamond);
        for (User u : receivers) {
            u.giftsReceived += g.amount * amount;
            notice(u, me.nickname + " sent you " + g.name + " x" + amount, "app://users/other_detail?user_id=" + me.id);
            u.giftCounts.put(g.id, amount + (u.giftCounts.containsKey(g.id) ? u.giftCounts.get(g.id) : 0));
            for (Call c : calls.values())
                if (c.acceptedAt > 0 && c.endedAt == 0 && (c.from == me.id && c.to == u.id || c.to == me.id && c.from == u.id))
                    c.gifts += amount;
        }
        Room pkRoom = rooms.get(me.currentRoomId);
        boolean counted = false;
        for (User u : receivers) // a gift to a PK user counts its value for that side
            for (String side : new String[]{"left_pk_user", "right_pk_user"}) {
                Map<String, Object> s = pkRoom == null || pkRoom.pk == null ? null : (Map<String, Object>) pkRoom.pk.get(side);
                if (s != null && s.get("id").equals(u.id)) {
                    s.put("score", (Integer) s.get("score") + g.amount * amount);
                    counted = true;
                }
            }
        if (counted)
            pushPk(pkRoom);
        Map<String, Object> notify = new LinkedHashMap<String, Object>();
        notify.put("id", g.id);
        notify.put("name", g.name);
        notify.put("num", amount);
        notify.put("total_amount", cost);
        notify.put("sender_id", me.id);
        notify.put("sender_nickname", me.nickname);
        notify.put("sender_avatar_small_url", me.avatar_url);
        notify.put("user_id", receivers.get(0).id);
        notify.put("user_nickname", receivers.get(0).nickname);
        notify.put("user_avatar_small_url", receivers.get(0).avatar_url);
        notify.put("receiver_id", receivers.get(0).id);
        notify.put("receiver_nickname", receivers.get(0).nickname);
        notify.put("room_id", me.currentRoomId);
        notify.put("image_url", "");
        notify.put("render_type", "gif");
        notify.put("pay_type", "diamond");
        notify.put("charm_value", cost);
        Map<String, Object> m = ok();
        m.put("data", notify);
        m.put("diamond", me.diamond);
        m.put("gold", me.gold);
        m.put("total_amount", cost);
        m.put("pay_type", "diamond");
        m.put("timestamp", (int) (System.currentTimeMillis() / 1000));
        // the same gift to the same receivers within 4 seconds of the last send counts on as a combo
        StringBuilder gift = new StringBuilder(g.id + ":");
        for (User u : receivers)
            gift.append(u.id).append(',');
        long now = System.currentTimeMillis();
        me.giftCombo = gift.toString().equals(me.lastGift) && now - me.lastGiftAt < 4000 ? me.giftCombo + 1 : 1;
        me.lastGift = gift.toString();
        me.lastGiftAt = now;
        m.put("continue_num", me.giftCombo);
        log("user " + me.id + " sent " + amount + " " + g.name + " to user " + receivers.get(0).id);
        return m;
    }

    /** A system notice to a user; opening it follows its app:// address. */
    private void notice(User to, String content, String url) {
        Map<String, Object> n = new LinkedHashMap<String, Object>();
        n.put("id", nextId++);
        n.put("created_at", (int) now());
        n.put("title", content);
        n.put("content", content);
        n.put("content_type", "type_txt_news");
        n.put("url", url);
        to.notices.add(0, n);
    }

    private Map<String, Object> people(User me, String method, Map<String, String> p) {
        if (method.equals("sendFriendRequests")) {
            int sent = 0;
            for (String id : str(p, "user_ids").split(",")) {
                User u = id.trim().isEmpty() ? null : users.get(Integer.parseInt(id.trim()));
                if (u != null && u != me) {
                    u.friendRequestsFrom.add(me.id);
                    me.follows.add(u.id);
                    log("user " + me.id + " follows " + u.id + " and asked to be friends");
                    notice(u, me.nickname + (isFriend(me, u) ? " accepted your friend request" : " asked to be your friend"), "app://friends/new?new=1");
                    sent++;
                }
            }
            return sent == 0 ? fail(1, "no one to add") : ok();
        }
        int id = num(p, "user_id") + num(p, "id");
        User u = users.get(id);
        if (u == null || u == me)
            return fail(1, "user not found");
        switch (method) {
            case "followUser":
                me.follows.add(u.id);
                log("user " + me.id + " followed " + u.id);
                return ok();
            case "unfollowUser":
                me.follows.remove(u.id);
                return ok();
            case "deleteFriend":
                me.follows.remove(u.id);
                u.follows.remove(me.id);
                me.friendRequestsFrom.remove(u.id);
                u.friendRequestsFrom.remove(me.id);
                log("user " + me.id + " and user " + u.id + " are no longer friends");
                return ok();
            default:
                me.blocked.add(u.id);
                me.follows.remove(u.id);
                log("user " + me.id + " blocked " + u.id);
                return ok();
        }
    }

    // ---- 1:1 calls (states as the call screen reports them) ----

    private static final int CALL_NO_ANSWER = 2, CALL_REFUSED = 3, CALL_CANCELLED = 4, CALL_HUNG_UP = 5, CALL_ACCEPTED = 6;
    private static final String[] CALL_STATES = {"calling", "ringing", "no answer", "refused", "cancelled", "ended", "connected"};

    private long now() {
        return System.currentTimeMillis() / 1000;
    }

    private Call findCall(User me, Map<String, String> p) {
        Call c = calls.get(num(p, "session_id"));
        if (c == null)
            for (Call each : calls.values())
                if (each.callNo.equals(str(p, "call_no"))
                        || (num(p, "target_user_id") > 0 && (each.from == me.id && each.to == num(p, "target_user_id") || each.to == me.id && each.from == num(p, "target_user_id"))))
                    c = each;
        return c != null && (c.from == me.id || c.to == me.id) ? c : null;
    }

    private void endCall(Call c, int state) {
        if (c.endedAt == 0) {
            c.state = c.acceptedAt > 0 ? CALL_HUNG_UP : state;
            c.endedAt = now();
        }
    }

    /** Diamonds a minute of this kind of call (1 video, 2 voice) with the callee costs. */
    private int price(User callee, int type) {
        return type == 1 ? callee.video_price : callee.voice_price;
    }

    /** Seconds of a call left: what was paid at the callee's price, less the time talked; 0 for a free call. */
    private int remainTime(Call c) {
        int price = price(users.get(c.to), c.type);
        if (price <= 0)
            return 0;
        long talked = c.acceptedAt > 0 ? (c.endedAt > 0 ? c.endedAt : now()) - c.acceptedAt : 0;
        return (int) Math.max(0, c.paid * 60L / price - talked);
    }

    private Map<String, Object> callParty(User u, User viewer) {
        Map<String, Object> m = userSimple(u, viewer);
        m.put("avatar_60x60_url", u.avatar_url);
        m.put("is_follow", viewer.follows.contains(u.id));
        return m;
    }

    private Map<String, Object> calls(User me, String method, Map<String, String> p) {
        if (method.equals("getCallHistories")) {
            List<Object> list = new ArrayList<Object>();
            for (Call c : calls.values()) {
                if (c.from != me.id && c.to != me.id)
                    continue;
                User other = users.get(c.from == me.id ? c.to : c.from);
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("user_id", other.id);
                m.put("nickname", other.nickname);
                m.put("avatar_url", other.avatar_url);
                m.put("created_at", String.valueOf(c.startedAt));
                m.put("call_type", c.type);
                m.put("status", c.acceptedAt > 0 ? 1 : 0);
                m.put("duration", c.acceptedAt > 0 ? (int) ((c.endedAt > 0 ? c.endedAt : now()) - c.acceptedAt) : 0);
                m.put("status_text", CALL_STATES[c.state]);
                list.add(0, m);
            }
            return page(ok(), "call_histories", list, p);
        }
        if (method.equals("requestCall") || method.equals("startVoiceCall")) {
            User to = users.get(num(p, "target_user_id") + num(p, "talent_id"));
            if (to == null || to == me)
                return fail(1, "user not found");
            if (to.blocked.contains(me.id))
                return fail(1, "this user does not accept your calls");
            Call c = new Call();
            c.id = nextId++;
            c.callNo = "c" + c.id + Long.toHexString(random.nextLong() & 0xffffffL);
            c.from = me.id;
            c.to = to.id;
            c.type = num(p, "chat_type") == 1 ? 1 : 2;
            c.startedAt = now();
            calls.put(c.id, c);
            Map<String, Object> m = ok();
            m.put("id", String.valueOf(c.id));
            m.put("call_no", c.callNo);
            m.put("channel_name", "call_" + c.id);
            m.put("channel_key", "");
            m.put("sender_channel_key", "");
            m.put("receiver_channel_key", "");
            // a priced call whose first minute the caller's balance does not cover is paid for first
            m.put("need_pay", me.diamond < price(to, c.type) ? 1 : 0);
            return m;
        }
        Call c = findCall(me, p);
        if (c == null)
            return fail(1, "call not found");
        Map<String, Object> m = ok();
        switch (method) {
            case "getVoiceCallInfo":
            case "getVideoUserInfo":
                m.put("sender_info", callParty(users.get(c.from), me));
                m.put("receiver_info", callParty(users.get(c.to), me));
                m.put("remain_time", remainTime(c));
                return m;
            case "evaluateVoiceCall":
                if (num(p, "evaluation") != 1 && num(p, "evaluation") != 2)
                    return fail(1, "choose like or dislike");
                c.evaluation = num(p, "evaluation");
                log("call " + c.id + " rated " + c.evaluation + " by user " + me.id);
                return m;
            case "updateCallStatus":
            case "updateVideoStatus": {
                int state = num(p, "state");
                // once a video call has been talked, its screen sends the rating (1 like, 2 dislike) here
                if (method.equals("updateVideoStatus") && c.acceptedAt > 0 && (state == 1 || state == 2)) {
                    c.evaluation = state;
                    log("call " + c.id + " rated " + state + " by user " + me.id);
                    return m;
                }
                if (state < 0 || state >= CALL_STATES.length)
                    return fail(1, "unknown call state");
                if (state == CALL_ACCEPTED && c.acceptedAt == 0 && c.endedAt == 0) {
                    c.acceptedAt = now();
                    c.state = state;
                } else if (state >= CALL_NO_ANSWER && state <= CALL_HUNG_UP) {
                    endCall(c, state);
                } else if (c.endedAt == 0 && c.acceptedAt == 0) {
                    c.state = state;
                }
                return m;
            }
            default: {
                String action = method.equals("cancelVideo") ? "hang_up" : str(p, "action");
                if (action.equals("accept")) {
                    if (c.to != me.id || c.endedAt > 0)
                        return fail(1, c.endedAt > 0 ? "the call has ended" : "only the called user can accept");
                    // a call with a priced user starts with its first minute paid from the caller's balance
                    User caller = users.get(c.from);
                    int price = price(me, c.type);
                    if (c.acceptedAt == 0 && price > 0) {
                        if (caller.diamond < price)
                            return fail(1, "the caller's balance does not cover a minute");
                        caller.diamond -= price;
                        c.paid += price;
                    }
                    if (c.acceptedAt == 0)
                        c.acceptedAt = now();
                    c.state = CALL_ACCEPTED;
                } else if (action.equals("refuse")) {
                    endCall(c, c.to == me.id ? CALL_REFUSED : CALL_CANCELLED);
                } else if (action.equals("hang_up")) {
                    endCall(c, c.from == me.id ? CALL_CANCELLED : CALL_REFUSED);
                } else if (!method.equals("getVideoResult")) {
                    return fail(1, "unknown action");
                }
                m.put("duration", c.acceptedAt > 0 ? (int) ((c.endedAt > 0 ? c.endedAt : now()) - c.acceptedAt) : 0);
                m.put("remain_time", remainTime(c));
                m.put("gift_num", c.gifts);
                m.put("gift_url", "");
                if (c.endedAt > 0 && c.acceptedAt == 0)
                    m.put("error_reason", CALL_STATES[c.state]);
                return m;
            }
        }
    }

    // ---- feeds ----

    private Map<String, Object> feedItem(Feed f, User viewer) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, com.google.gson.JsonElement> e : f.body.entrySet())
            m.put(e.getKey(), e.getValue());
        User u = users.get(f.userId);
        Topic t = topics.get(f.topicId);
        m.put("id", String.valueOf(f.id));
        m.put("user_id", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar_small_url", u.avatar_url);
        m.put("age", u.age);
        m.put("sex", u.sex);
        m.put("current_room_id", u.currentRoomId);
        m.put("created_at", (int) f.at);
        m.put("created_at_text", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(f.at * 1000)));
        m.put("feed_topic_id", t == null ? "" : String.valueOf(t.id));
        m.put("feed_topic_name", t == null ? "" : t.name);
        m.put("comment_users_num", f.comments.size());
        m.put("like_users_num", f.likes.size());
        m.put("step_users_num", f.steps.size());
        m.put("is_liked", f.likes.contains(viewer.id));
        m.put("is_step", f.steps.contains(viewer.id));
        m.put("is_follow", viewer.follows.contains(u.id));
        return m;
    }

    private Map<String, Object> commentItem(Comment c, User viewer) {
        User u = users.get(c.userId);
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", c.id);
        m.put("user_id", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar_small_url", u.avatar_url);
        m.put("sex", u.sex);
        m.put("age", u.age);
        m.put("content", c.content);
        m.put("created_at", (int) c.at);
        m.put("like_users_num", c.likes.size());
        m.put("is_liked", c.likes.contains(viewer.id));
        return m;
    }

    private Map<String, Object> topicItem(Topic t) {
        int count = 0;
        for (Feed f : feeds.values())
            if (f.topicId == t.id)
                count++;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("feed_num", count);
        m.put("browse_num", t.browse);
        m.put("image_url", "");
        return m;
    }

    private Comment comment(Feed f, int userId, String content) {
        Comment c = new Comment();
        c.id = nextId++;
        c.feedId = f.id;
        c.userId = userId;
        c.content = content;
        c.at = now();
        f.comments.add(c);
        return c;
    }

    /** The topic with this name, created when there is none. */
    private Topic topicNamed(String name) {
        for (Topic t : topics.values())
            if (t.name.equals(name))
                return t;
        Topic t = new Topic();
        t.id = nextId++;
        t.name = name;
        topics.put(t.id, t);
        return t;
    }

    private Map<String, Object> feeds(User me, String method, Map<String, String> p) {
        Map<String, Object> m = ok();
        if (!method.startsWith("get")) {
            Map<String, String> said = new java.util.TreeMap<String, String>(p);
            said.remove("sid");
            log("user " + me.id + " " + method + " " + said);
        }
        if (method.equals("getFeeds")) {
            String type = str(p, "type");
            Topic topic = topics.get(num(p, "topic_id"));
            if (topic != null)
                topic.browse++;
            List<Feed> list = new ArrayList<Feed>();
            for (Feed f : feeds.values())
                if ((topic == null || f.topicId == topic.id) && (num(p, "user_id") == 0 || f.userId == num(p, "user_id"))
                        && (!type.equals("follow") || me.follows.contains(f.userId)) && (!type.equals("essence") || !f.likes.isEmpty()))
                    list.add(0, f);
            if (type.equals("essence"))
                Collections.sort(list, new java.util.Comparator<Feed>() {
                    @Override
                    public int compare(Feed a, Feed b) {
                        return b.likes.size() - a.likes.size();
                    }
                });
            List<Object> items = new ArrayList<Object>();
            for (Feed f : list)
                items.add(feedItem(f, me));
            if (topic != null) {
                m.put("feed_num", list.size());
                m.put("browse_num", topic.browse);
            }
            return page(m, "feeds", items, p);
        }
        if (method.equals("publishFeed")) {
            JsonObject body = json(p, "feed");
            if (text(body, "content").trim().isEmpty() && !body.has("feed_images") && !body.has("video") && text(body, "voice_file_url").isEmpty())
                return fail(1, "write something first");
            Feed f = new Feed();
            f.id = nextId++;
            f.userId = me.id;
            f.topicId = body.has("feed_topic_id") ? toInt(text(body, "feed_topic_id")) : 0;
            for (String key : new String[]{"id", "user_id", "feed_topic_id", "feed_topic_name"})
                body.remove(key);
            f.body = body;
            f.at = now();
            feeds.put(f.id, f);
            return m;
        }
        if (method.equals("getFeedMessages") || method.equals("clearFeedMessages")) {
            List<Object> list = new ArrayList<Object>();
            for (Feed f : feeds.values())
                for (Comment c : f.comments)
                    if (f.userId == me.id && c.userId != me.id && c.id > me.feedMessagesClearedUpTo) {
                        if (method.equals("clearFeedMessages")) {
                            me.feedMessagesClearedUpTo = Math.max(me.feedMessagesClearedUpTo, c.id);
                            continue;
                        }
                        User u = users.get(c.userId);
                        Map<String, Object> item = new LinkedHashMap<String, Object>();
                        item.put("id", String.valueOf(c.id));
                        item.put("created_at", (int) c.at);
                        item.put("commenter_avatar_small_url", u.avatar_url);
                        item.put("commenter_nickname", u.nickname);
                        item.put("content", c.content);
                        item.put("feed_id", String.valueOf(f.id));
                        item.put("feed_content", text(f.body, "content"));
                        if (f.body.has("video"))
                            item.put("feed_video", f.body.get("video"));
                        list.add(0, item);
                    }
            return page(m, "feed_messages", list, p);
        }
        if (method.equals("addFeedTopic") || method.equals("getFeedTopics")) {
            String name = str(p, method.equals("addFeedTopic") ? "name" : "keyword").trim();
            List<Object> list = new ArrayList<Object>();
            for (Topic t : topics.values())
                if (method.equals("getFeedTopics") ? t.name.contains(name) : t.name.equals(name))
                    list.add(topicItem(t));
            if (method.equals("getFeedTopics"))
                return page(m, "feed_topics", list, p);
            if (name.isEmpty())
                return fail(1, "enter a topic name");
            m.putAll(topicItem(topicNamed(name)));
            return m;
        }
        if (method.equals("likeFeedComment")) {
            for (Feed f : feeds.values())
                for (Comment c : f.comments)
                    if (c.id == num(p, "id")) {
                        c.likes.add(me.id);
                        return m;
                    }
            return fail(1, "comment not found");
        }
        Feed f = feeds.get(num(p, "id") + num(p, "feed_id"));
        if (f == null)
            return fail(1, "this feed was deleted");
        switch (method) {
            case "getFeedDetails":
                m.put("feeds", Collections.singletonList(feedItem(f, me)));
                return m;
            case "deleteFeed":
                if (f.userId != me.id)
                    return fail(1, "only the author can delete this feed");
                feeds.remove(f.id);
                return m;
            case "likeFeed":
                f.likes.add(me.id);
                f.steps.remove(me.id);
                return m;
            case "stepFeed":
                f.steps.add(me.id);
                f.likes.remove(me.id);
                return m;
            case "addFeedComment": {
                if (str(p, "content").trim().isEmpty())
                    return fail(1, "write a comment first");
                Comment c = comment(f, me.id, str(p, "content").trim());
                m.put("feed_comments", Collections.singletonList(commentItem(c, me)));
                return m;
            }
            default: {
                List<Object> list = new ArrayList<Object>();
                for (Comment c : f.comments)
                    list.add(0, commentItem(c, me));
                m.put("feed_comments", list);
                return m;
            }
        }
    }

    // ---- group chats ----

    private Map<String, Object> groupItem(Group g, User viewer) {
        int managers = 0;
        for (int role : g.roles.values())
            if (role == 10)
                managers++;
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", g.id);
        m.put("group_id", "group_" + g.id);
        m.put("name", g.name);
        m.put("uid", g.owner_id);
        m.put("introduce", g.introduce);
        m.put("avatar_file_small_url", "");
        m.put("type", 1);
        m.put("user_number", g.roles.size());
        m.put("manager_num", managers);
        m.put("is_member", g.roles.containsKey(viewer.id));
        m.put("role", g.roles.containsKey(viewer.id) ? g.roles.get(viewer.id) : 0);
        m.put("remind_type", g.shielded.contains(viewer.id) ? 1 : 0);
        return m;
    }

    private Map<String, Object> groups(User me, String method, Map<String, String> p) {
        Map<String, Object> m = ok();
        if (method.equals("getMyGroupChats") || method.equals("searchGroupChat")) {
            String code = str(p, "group_code").trim(), keyword = str(p, "keyword").trim();
            List<Object> list = new ArrayList<Object>();
            for (Group g : groups.values())
                if (method.equals("getMyGroupChats") ? g.roles.containsKey(me.id)
                        : (String.valueOf(g.id).equals(code) || ("group_" + g.id).equals(code) || (!keyword.isEmpty() && g.name.contains(keyword))))
                    list.add(groupItem(g, me));
            if (method.equals("searchGroupChat")) {
                if (list.isEmpty())
                    return fail(1, "group not found");
                m.put("group_chat", list.get(0));
            }
            return page(m, "group_chats", list, p);
        }
        if (method.equals("updateGroupMember")) {
            // the owner's group of this name gets these members (a new group when there is none)
            Group g = null;
            for (Group each : groups.values())
                if (each.owner_id == me.id && each.name.equals(str(p, "name").trim()))
                    g = each;
            if (str(p, "name").trim().isEmpty())
                return fail(1, "name the group first");
            if (g == null) {
                g = new Group();
                g.id = nextId++;
                g.name = str(p, "name").trim();
                g.owner_id = me.id;
                g.roles.put(me.id, 5);
                groups.put(g.id, g);
            }
            for (String each : str(p, "user_ids").replaceAll("[\\[\\]\"\\s]", "").split(","))
                if (!each.isEmpty() && users.containsKey(toInt(each)) && !g.roles.containsKey(toInt(each)))
                    g.roles.put(toInt(each), 0);
            m.put("group_chat", groupItem(g, me));
            return m;
        }
        // a manager's setting names the member after the group: "group:member"
        String id = str(p, "id").isEmpty() ? str(p, "group_id") : str(p, "id");
        int named = id.contains(":") ? toInt(id.substring(id.indexOf(':') + 1)) : 0;
        Group g = groups.get(toInt(id.replaceAll(":.*", "").replace("group_", "")));
        if (g == null)
            return fail(1, "group not found");
        boolean member = g.roles.containsKey(me.id);
        // a group's details and members show to anyone, who may then join
        if (!member && !method.equals("joinGroupChat") && !method.equals("reportJoinGroup") && !method.equals("getGroupMembers"))
            return fail(1, "you are not in this group");
        boolean manager = member && g.roles.get(me.id) > 0;
        switch (method) {
            case "joinGroupChat":
            case "reportJoinGroup":
                if (!member)
                    g.roles.put(me.id, 0);
                break;
            case "quitGroup":
                if (g.owner_id == me.id)
                    return fail(1, "the owner cannot leave; dissolve the group instead");
                g.roles.remove(me.id);
                break;
            case "dissolveGroup":
                if (g.owner_id != me.id)
                    return fail(1, "only the owner can dissolve the group");
                groups.remove(g.id);
                return m;
            case "shieldGroup":
                if (num(p, "is_shield") == 1)
                    g.shielded.add(me.id);
                else
                    g.shielded.remove(me.id);
                break;
            case "inviteGroupMembers": {
                if (!manager)
                    return fail(1, "only the owner or managers can invite");
                int added = 0;
                for (String each : str(p, "selected_ids").replaceAll("[\\[\\]\"\\s]", "").split(","))
                    if (!each.isEmpty() && users.containsKey(Integer.parseInt(each)) && !g.roles.containsKey(Integer.parseInt(each))) {
                        g.roles.put(Integer.parseInt(each), 0);
                        added++;
                    }
                if (added == 0)
                    return fail(1, "no one to invite");
                break;
            }
            case "removeGroupMember":
            case "deleteGroupMember": {
                int target = num(p, "user_id");
                if (!g.roles.containsKey(target) || target == g.owner_id)
                    return fail(1, "this member cannot be removed");
                if (!manager || (g.roles.get(target) > 0 && g.owner_id != me.id))
                    return fail(1, "only the owner or managers can remove members");
                g.roles.remove(target);
                break;
            }
            case "setGroupManager":
            case "cancelGroupManager":
                if (g.owner_id != me.id)
                    return fail(1, "only the owner can set managers");
                if (!g.roles.containsKey(named) || named == g.owner_id)
                    return fail(1, "choose a member of the group");
                g.roles.put(named, method.equals("setGroupManager") ? 10 : 0);
                log("group " + g.id + ": user " + named + " role " + g.roles.get(named));
                break;
            case "sendGroupMessage": {
                if (str(p, "content").isEmpty() && str(p, "file").isEmpty())
                    return fail(1, "the message is empty");
                Map<String, Object> line = new LinkedHashMap<String, Object>();
                line.put("user_id", me.id);
                line.put("type", str(p, "type"));
                line.put("content", str(p, "content"));
                line.put("file", str(p, "file"));
                line.put("time", now());
                g.messages.add(line);
                break;
            }
            default: {
                String keyword = str(p, "keyword").trim();
                List<Object> list = new ArrayList<Object>();
                for (User u : users.values()) {
                    boolean in = g.roles.containsKey(u.id);
                    if ((method.equals("getInviteUsers") ? !in && isFriend(me, u) : in)
                            && (keyword.isEmpty() || (u.nickname != null && u.nickname.contains(keyword)))) {
                        Map<String, Object> item = userSimple(u, me);
                        item.put("role", in ? g.roles.get(u.id) : 0);
                        list.add(item);
                    }
                }
                page(m, "users", list, p);
            }
        }
        m.put("group_chat", groupItem(g, me));
        return m;
    }
}
