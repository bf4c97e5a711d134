/*
 * Stand-in for the app's REST API server. It answers the endpoints of
 * com.cybevex.drnajeeblecture.api.ApiService (same paths, verbs, form fields, and the JSON names the
 * app's models read), keeps its data in memory starting from a small seed of its own, and serves
 * the media behind the videos itself (tiny generated files, Range requests answered with 206).
 * In a test: ApiStandIn server = ApiStandIn.start(0); server.baseUrl(); ... server.stop();
 * From a shell: java -cp <gson 2.8.5 jar> stubs/server/java/apistandin/ApiStandIn.java <port>  (prints the base URL).
 */
package apistandin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {
    /** The seed's accounts that can sign in: one free, one premium (paid) user. */
    public static final String FREE_EMAIL = "free.user@example.com", FREE_PASSWORD = "freepass1";
    public static final String PREMIUM_EMAIL = "premium.user@example.com", PREMIUM_PASSWORD = "premiumpass1";

    private static final long HOUR = 3_600_000L, DAY = 24 * HOUR;
    private static final int POINTS_PER_VIDEO = 10;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** A country (parent 0), a school (parent = country), a category (parent 0) or a rank (id = points it takes). */
    private static class Named {
        final long id, parent;
        final String name;
        Named(long id, String name, long parent) { this.id = id; this.name = name; this.parent = parent; }
    }

    private static class Video {
        int id;
        long categoryId, added;
        String title, description, duration;
        boolean free, featured;
        int views;
        final List<Long> watches = new ArrayList<>(); // times of watches; the last week's make "trending"
    }

    private static class User {
        long id, countryId, schoolId, points;
        String email, fullName, salt, hash, picture; // picture: a name in files
        boolean paid;
        final Set<String> links = new HashSet<>(); // "provider:email" of linked social sign-ins
        final List<Integer> watchLater = new ArrayList<>(), history = new ArrayList<>(); // newest first
        final Set<Integer> pointsEarned = new HashSet<>(); // videos already counted in points
        final List<Note> notes = new ArrayList<>();
        Map<String, String> purchase; // the fields of the last UpdateUserSubscription
        final List<String> purchaseLog = new ArrayList<>();
    }

    private static class Note {
        final String text;
        final long time;
        Note(String text, long time) { this.text = text; this.time = time; }
    }

    private static class Playlist {
        long id, userId;
        String name;
        final Map<Long, Integer> entries = new LinkedHashMap<>(); // playlistVideoId -> video id
    }

    private static class Comment {
        long id, parent, userId, time; // parent 0: a comment, else the comment it replies to
        int videoId;
        String text;
    }

    private static class Upload {
        long id, userId, time;
        int videoId;
        String file;
    }

    private static class Plan {
        final long id;
        final String sku, name, description;
        final float price;
        Plan(long id, String sku, String name, String description, float price) {
            this.id = id; this.sku = sku; this.name = name; this.description = description; this.price = price;
        }
    }

    /** Raw bytes to serve, honouring Range. */
    private static class Blob {
        final byte[] data;
        final String type;
        Blob(byte[] data, String type) { this.data = data; this.type = type; }
    }

    private static class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private static class Req {
        User user;
        String token;
        List<String> args;
        final Map<String, String> params = new HashMap<>(); // query and form fields, decoded once

        String arg(int i) { return args.get(i); }
        String param(String key) { return params.get(key); }
        String field(String key) {
            String value = params.get(key);
            if (value == null || value.trim().isEmpty()) throw new Fail(400, "The " + key + " field is required.");
            return value;
        }
    }

    private interface Handler { Object on(Req r) throws Exception; }

    private static class Route {
        String verb;
        String[] parts;
        boolean open;
        Handler handler;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final List<Named> countries = new ArrayList<>(), schools = new ArrayList<>(),
            categories = new ArrayList<>(), ranks = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final List<Playlist> playlists = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>(); // for everyone
    private final List<Plan> plans = new ArrayList<>();
    private final Map<String, Blob> files = new HashMap<>();
    private final List<String> outbox = new ArrayList<>();
    private long nextId = 1000;
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    public static ApiStandIn start(int port) throws IOException {
        ApiStandIn api = new ApiStandIn();
        api.seed();
        api.routes();
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        api.base = "http://127.0.0.1:" + api.server.getAddress().getPort() + "/";
        api.executor = Executors.newCachedThreadPool();
        api.server.setExecutor(api.executor);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    /** "http://127.0.0.1:<port>/", the app's API base URL. */
    public String baseUrl() { return base; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The mails the server has "sent": password resets and contact requests, oldest first. */
    public synchronized List<String> outbox() { return new ArrayList<>(outbox); }

    // ---------------------------------------------------------------- seed

    private void seed() {
        String[][] places = {
                {"Pakistan", "King Edward Medical University", "Aga Khan University Medical College"},
                {"United States", "Johns Hopkins School of Medicine", "Harvard Medical School"},
                {"United Kingdom", "Imperial College School of Medicine", "Oxford Medical School"},
                {"India", "All India Institute of Medical Sciences", "Christian Medical College Vellore"},
                {"Saudi Arabia", "King Saud University College of Medicine"},
                {"Egypt", "Cairo University Faculty of Medicine"}};
        for (int c = 0; c < places.length; c++) {
            countries.add(new Named(c + 1, places[c][0], 0));
            for (int s = 1; s < places[c].length; s++) schools.add(new Named((c + 1) * 10 + s, places[c][s], c + 1));
        }
        String[] categoryNames = {"Anatomy", "Physiology", "Biochemistry", "Pharmacology", "Pathology"};
        for (int i = 0; i < categoryNames.length; i++) categories.add(new Named(i + 1, categoryNames[i], 0));
        String[] rankNames = {"Beginner", "Learner", "Scholar", "Expert", "Master"};
        long[] rankPoints = {0, 100, 300, 700, 1500};
        for (int i = 0; i < rankNames.length; i++) ranks.add(new Named(rankPoints[i], rankNames[i], 0));

        long now = System.currentTimeMillis();
        // title, description, category, duration (minutes, or minutes:seconds), free, featured, days since added, views, watches this week
        Object[][] lectures = {
                {"Introduction to the Heart", "Chambers, valves and great vessels of the heart.", 1, "12", true, true, 30, 540, 12},
                {"Cardiac Cycle", "Pressure and volume changes through one heartbeat.", 2, "18", true, false, 20, 410, 30},
                {"Renal Physiology Basics", "Filtration, reabsorption and secretion in the nephron.", 2, "25:30", false, false, 12, 260, 8},
                {"Glycolysis Step by Step", "The ten reactions of glycolysis and their control.", 3, "22", true, false, 9, 380, 5},
                {"Krebs Cycle", "The citric acid cycle and its energy yield.", 3, "20", false, false, 6, 150, 14},
                {"Beta Blockers", "Mechanism, uses and side effects of beta blockers.", 4, "15", false, true, 4, 90, 21},
                {"Brachial Plexus", "Roots, trunks, divisions, cords and branches.", 1, "28", false, false, 2, 75, 3},
                {"Inflammation and Repair", "Acute and chronic inflammation, healing of wounds.", 5, "16", true, false, 1, 40, 9}};
        for (int i = 0; i < lectures.length; i++) {
            Object[] l = lectures[i];
            Video v = new Video();
            v.id = i + 1;
            v.title = (String) l[0];
            v.description = (String) l[1];
            v.categoryId = (Integer) l[2];
            v.duration = (String) l[3];
            v.free = (Boolean) l[4];
            v.featured = (Boolean) l[5];
            v.added = now - (Integer) l[6] * DAY;
            v.views = (Integer) l[7];
            for (int w = 0; w < (Integer) l[8]; w++) v.watches.add(now - (w % 150) * HOUR);
            videos.add(v);
            if ((Integer) l[6] <= 7) notes.add(new Note("New lecture: " + v.title, v.added));
        }

        User free = newUser("Free Student", FREE_EMAIL, FREE_PASSWORD, "1", "11");
        free.points = 40;
        User premium = newUser("Premium Student", PREMIUM_EMAIL, PREMIUM_PASSWORD, "2", "21");
        premium.points = 350;
        User ayesha = newUser("Ayesha Khan", "ayesha.khan@example.com", token(), "1", "12");
        ayesha.points = 820;
        User omar = newUser("Omar Farooq", "omar.farooq@example.com", token(), "6", "61");
        omar.points = 150;

        plans.add(new Plan(1, "sampleacademy.subscription.lifetimefifteendollars", "Lifetime",
                "Every premium lecture, for good.", 14.99f));
        plans.add(new Plan(2, "sampleacademy.subscription.monthly", "Monthly",
                "Every premium lecture, renewed each month.", 2.99f));
        Map<String, String> purchase = new HashMap<>();
        purchase.put("subscriptionId", plans.get(0).sku);
        purchase.put("orderId", "GPA.0000-0000-0000-00001");
        purchase.put("purchaseTime", String.valueOf(now - 40 * DAY));
        purchase.put("isAutoRenewing", "false");
        premium.purchase = purchase;
        premium.paid = true;

        Comment first = comment(ayesha, 1, 0, "The diagram of the valves at minute five made it click.", now - 3 * DAY);
        comment(premium, 1, 0, "Could you add a lecture on heart sounds?", now - 2 * DAY);
        comment(free, 1, first.id, "Same here, very clear.", now - DAY);
        comment(omar, 2, 0, "Great summary of the Wiggers diagram.", now - 5 * HOUR);
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // accounts; these need no token
        on("POST", "api/account/register", true, r -> {
            if (!r.field("password").equals(r.param("confirmPassword")))
                throw new Fail(400, "The password and confirmation password do not match.");
            newUser(r.field("fullName"), r.field("email"), r.field("password"), r.field("countryId"), r.param("medicalSchoolId"));
            return null;
        });
        on("POST", "token", true, r -> {
            if (!"password".equals(r.param("grant_type"))) throw new Fail(400, "The grant type is not supported.");
            User u = byEmail(r.param("username"));
            if (u == null || r.param("password") == null || !u.hash.equals(hash(u.salt, r.param("password"))))
                throw new Fail(400, "The user name or password is incorrect.");
            return signIn(u);
        });
        on("POST", "api/account/ExternalSignIn", true, r -> {
            String link = socialLink(r);
            for (User u : users.values()) if (u.links.contains(link)) return signIn(u);
            throw new Fail(404, "No account is linked to this " + r.field("provider") + " sign-in yet.");
        });
        on("POST", "api/account/registerExternalToken", true, r -> {
            String link = socialLink(r);
            User u = byEmail(r.field("email"));
            if (u == null) // a social account has no password of its own: a random one nobody knows
                u = newUser(r.field("fullName"), r.field("email"), token(), r.field("countryId"), r.param("medicalSchoolId"));
            u.links.add(link);
            return signIn(u);
        });
        on("POST", "api/account/ForgotUsernamePassword", true, r -> {
            User u = byEmail(r.field("email"));
            if (u == null) throw new Fail(400, "No account is registered with this e-mail address.");
            String temporary = token().substring(0, 10);
            setPassword(u, temporary);
            mail(u.email, "Your account", "User name: " + u.email + "\nTemporary password: " + temporary);
            return null;
        });
        on("POST", "api/account/ChangePassword", false, r -> {
            if (!r.user.hash.equals(hash(r.user.salt, r.field("oldPassword")))) throw new Fail(400, "The current password is incorrect.");
            if (!r.field("newPassword").equals(r.param("confirmPassword")))
                throw new Fail(400, "The new password and confirmation password do not match.");
            setPassword(r.user, r.field("newPassword"));
            return null;
        });
        on("POST", "api/account/Logout", false, r -> {
            tokens.remove(r.token);
            return null;
        });

        // countries and schools; the sign-up form reads them before anyone is signed in
        on("GET", "api/country", true, r -> namedJson(countries));
        on("GET", "api/country/getscholls/{}", true, r -> {
            long country = find(countries, Long.parseLong(r.arg(0)), "country").id;
            List<Named> found = new ArrayList<>();
            for (Named s : schools) if (s.parent == country) found.add(s);
            return namedJson(found);
        });

        // categories and videos
        on("GET", "api/category/{}", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Named c : categories) {
                int total = 0;
                for (Video v : videos) if (v.categoryId == c.id) total++;
                out.add(obj("id", c.id, "name", c.name, "totalVideos", total));
            }
            return out;
        });
        on("GET", "api/video/getvideosincategory/{}/{}", false, r -> {
            long category = find(categories, Long.parseLong(r.arg(0)), "category").id;
            List<Video> found = new ArrayList<>();
            for (Video v : videos) if (v.categoryId == category) found.add(v);
            return videosJson(found);
        });
        on("GET", "api/video/getrelatedvideos/{}/{}", false, r -> {
            Video video = video(r.arg(0));
            List<Video> same = new ArrayList<>(), other = new ArrayList<>();
            for (Video v : videos) if (v != video) (v.categoryId == video.categoryId ? same : other).add(v);
            same.addAll(other);
            return videosJson(same);
        });
        on("GET", "api/Video/SearchVideo/{}/{}", false, r -> {
            String[] terms = r.arg(0).toLowerCase(Locale.ROOT).trim().split("\\s+");
            List<Video> found = new ArrayList<>();
            for (Video v : videos) {
                String text = (v.title + " " + v.description + " " + category(v).name).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String t : terms) all &= text.contains(t);
                if (all) found.add(v);
            }
            return videosJson(found);
        });

        // playlists
        on("GET", "api/video/getplaylist", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Playlist p : playlists) if (p.userId == r.user.id) out.add(playlistJson(p));
            return out;
        });
        on("POST", "api/video/createplayList", false, r -> {
            Playlist p = new Playlist();
            p.id = nextId++;
            p.userId = r.user.id;
            p.name = r.field("name").trim();
            playlists.add(p);
            return playlistJson(p);
        });
        on("POST", "api/video/AddVideoToPlayList", false, r -> {
            Playlist p = playlist(r.user, r.field("playListId"));
            int videoId = video(r.field("videoId")).id;
            long entry = 0;
            for (Map.Entry<Long, Integer> e : p.entries.entrySet()) if (e.getValue() == videoId) entry = e.getKey();
            if (entry == 0) p.entries.put(entry = nextId++, videoId);
            return obj("id", entry, "playListId", p.id, "videoId", videoId);
        });
        on("GET", "api/Video/GetPlayListVideos/{}/{}", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : playlist(r.user, r.arg(0)).entries.entrySet()) {
                Map<String, Object> v = videoJson(video(String.valueOf(e.getValue())));
                v.put("playlistVideoId", e.getKey());
                out.add(v);
            }
            return out;
        });
        on("DELETE", "api/Video/DeletePlayList", false, r -> {
            playlists.remove(playlist(r.user, r.field("id")));
            return null;
        });
        on("DELETE", "api/Video/DeleteVideoFromPlayList", false, r -> {
            long entry = Long.parseLong(r.field("id"));
            for (Playlist p : playlists)
                if (p.userId == r.user.id && p.entries.remove(entry) != null) return null;
            throw new Fail(404, "That video is not in any of your playlists.");
        });

        // watch later
        on("POST", "api/video/addtowatchlater/{}", false, r -> {
            Integer id = video(r.arg(0)).id;
            if (!r.user.watchLater.contains(id)) r.user.watchLater.add(0, id);
            return null;
        });
        on("DELETE", "api/Video/DeleteVideoFromWatchLater", false, r -> {
            if (!r.user.watchLater.remove(Integer.valueOf(video(r.field("videoId")).id)))
                throw new Fail(404, "That video is not in your watch later list.");
            return null;
        });

        // video lists by type: getfeaturedvideos, getlatestvideos, gettopvideos, gettrendingvideos,
        // getfreevideos, getwatchlater; with a count, and with a free-only flag
        on("GET", "api/video/{}/{}/{}/{}", false, r -> videosJson(limit(byType(r.arg(0), r.user, Boolean.parseBoolean(r.arg(3))), r.arg(1))));
        on("GET", "api/video/{}/{}/{}", false, r -> videosJson(limit(byType(r.arg(0), r.user, false), r.arg(1))));
        on("GET", "api/video/{}/{}", false, r -> videosJson(byType(r.arg(0), r.user, false)));

        // comments and replies
        on("POST", "api/VideoComment/addvideocomment", false, r ->
                commentJson(comment(r.user, video(r.field("videoId")).id, 0, r.field("description").trim(), System.currentTimeMillis())));
        on("POST", "api/VideoComment/AddVideoCommentReply", false, r -> {
            Video v = video(r.field("videoId"));
            Comment parent = topComment(v.id, r.field("parentCommentId"));
            return commentJson(comment(r.user, v.id, parent.id, r.field("description").trim(), System.currentTimeMillis()));
        });
        on("GET", "api/VideoComment/getvideocomments/{}/{}/{}", false, r -> {
            int videoId = video(r.arg(0)).id;
            List<Comment> found = new ArrayList<>();
            for (Comment c : comments) if (c.videoId == videoId && c.parent == 0) found.add(0, c); // newest first
            return commentsJson(page(found, r.arg(1), r.arg(2)));
        });
        on("GET", "api/VideoComment/GetVideoCommentReplies/{}/{}/{}", false, r -> {
            long parent = topComment(video(r.arg(0)).id, r.field("parentCommentId")).id;
            List<Comment> found = new ArrayList<>();
            for (Comment c : comments) if (c.parent == parent) found.add(c); // oldest first
            return commentsJson(page(found, r.arg(1), r.arg(2)));
        });

        // community uploads
        on("POST", "api/video/addtocommunityuploads", false, r -> {
            Upload u = new Upload();
            u.videoId = video(r.field("videoId")).id;
            u.id = nextId++;
            u.userId = r.user.id;
            u.time = System.currentTimeMillis();
            u.file = store("upload", r.field("imageBase64String"));
            uploads.add(u);
            return null;
        });
        on("GET", "api/Video/GetCommunityUploads/{}/{}/{}", false, r -> {
            int videoId = video(r.arg(0)).id;
            List<Upload> found = new ArrayList<>();
            for (Upload u : uploads) if (u.videoId == videoId) found.add(0, u);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Upload u : page(found, r.arg(1), r.arg(2))) // the app appends imageBase64String to its base URL
                out.add(obj("id", u.id, "postTime", iso(u.time), "imageBase64String", "media/files/" + u.file,
                        "user", profile(users.get(u.userId), false)));
            return out;
        });

        // the user: points and history, profile, rankings, notifications
        on("POST", "api/user/AddLearningPoint", false, r -> {
            Video v = video(r.field("videoId"));
            User u = r.user;
            u.history.remove(Integer.valueOf(v.id));
            u.history.add(0, v.id);
            v.views++;
            v.watches.add(System.currentTimeMillis());
            String before = rank(u.points).name;
            if (u.pointsEarned.add(v.id)) u.points += POINTS_PER_VIDEO;
            if (!rank(u.points).name.equals(before)) note(u, "You reached the rank " + rank(u.points).name + ".");
            return obj("totalPoints", u.points, "userLevel", rank(u.points).name);
        });
        on("GET", "api/user/GetUserWatchHistory/{}", false, r -> videosJson(videosOf(r.user.history)));
        on("GET", "api/user/getUserProfileInfo", false, r -> profile(r.user, true));
        on("POST", "api/user/UpdateUserProfile", false, r -> {
            User u = r.user;
            String name = r.param("fullName"), school = r.param("medicalSchoolId"), image = r.param("imageBase64String");
            if (name != null && name.trim().isEmpty()) throw new Fail(400, "The name must not be empty.");
            long schoolId = school == null ? u.schoolId : Long.parseLong(school);
            if (schoolId != 0 && find(schools, schoolId, "school").parent != u.countryId)
                throw new Fail(400, "That school is not in your country.");
            if (image != null) u.picture = store("picture-" + u.id, image);
            if (name != null) u.fullName = name.trim();
            u.schoolId = schoolId;
            // every key the app reads is always present; "" for no picture
            return obj("fullName", u.fullName, "medicalSchoolId", u.schoolId,
                    "imageBase64String", u.picture == null ? "" : base + "media/files/" + u.picture);
        });
        on("GET", "api/user/GetTopRankedUsers/{}/{}", false, r -> {
            List<User> ranked = new ArrayList<>(users.values());
            ranked.sort(Comparator.comparingLong((User u) -> -u.points).thenComparingLong(u -> u.id));
            List<Map<String, Object>> out = new ArrayList<>();
            for (User u : page(ranked, r.arg(0), r.arg(1))) out.add(profile(u, false));
            return out;
        });
        on("GET", "api/user/getUserNotificationsAndroid", false, r -> {
            List<Note> all = new ArrayList<>(notes);
            all.addAll(r.user.notes);
            all.sort(Comparator.comparingLong((Note n) -> -n.time));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Note n : all) out.add(obj("description", n.text, "notificationTime", iso(n.time)));
            return out;
        });

        // subscriptions
        on("GET", "api/subscription/GetAllSubscriptions", false, r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Plan p : plans)
                out.add(obj("id", p.id, "subscriptionId", p.sku, "name", p.name, "description", p.description, "price", p.price,
                        "subscribed", r.user.purchase != null && p.sku.equals(r.user.purchase.get("subscriptionId"))));
            return out;
        });
        on("POST", "api/user/UpdateUserSubscription", false, r -> {
            Plan plan = null;
            for (Plan p : plans) if (p.sku.equals(r.field("subscriptionId"))) plan = p;
            if (plan == null) throw new Fail(400, "Unknown subscription: " + r.param("subscriptionId"));
            r.field("orderId");
            r.field("purchaseToken");
            r.user.purchase = new HashMap<>(r.params);
            r.user.paid = true;
            note(r.user, "Your " + plan.name + " subscription is active. Enjoy every premium lecture.");
            return null;
        });
        on("POST", "api/user/LogAndroidSubscription", false, r -> {
            r.user.purchaseLog.add(iso(System.currentTimeMillis()) + " " + r.field("logData"));
            return null;
        });
        on("GET", "api/user/getUserSubscriptionDetail", false, r -> {
            Map<String, String> p = r.user.purchase == null ? new HashMap<String, String>() : r.user.purchase;
            return obj("isSubscribed", r.user.purchase != null, "subscriptionId", p.get("subscriptionId"), "orderId", p.get("orderId"),
                    "purchaseTime", p.get("purchaseTime") == null ? null : Long.valueOf(p.get("purchaseTime")),
                    "isAutoRenewing", Boolean.parseBoolean(p.get("isAutoRenewing")));
        });

        // contact: the app's call is Call<String> through Gson, so the answer is a JSON string
        on("POST", "api/user/UserContactUsRequest", false, r -> {
            mail("support@example.com", "Contact request from " + r.user.fullName + " <" + r.user.email + ">", r.field("message"));
            return "Thank you for contacting us, " + r.user.fullName + ". We will get back to you soon.";
        });

        // media and the share page, open like any static file (the download service sends no token)
        on("GET", "media/stream/{}", true, r -> new Blob(videoBytes(video(fileId(r.arg(0))).id), "video/mp4"));
        on("GET", "media/download/{}", true, r -> new Blob(videoBytes(video(fileId(r.arg(0))).id), "video/mp4"));
        on("GET", "media/thumbs/{}", true, r -> new Blob(png(0x305070 + 0x203010 * (int) video(fileId(r.arg(0))).categoryId), "image/png"));
        on("GET", "media/files/{}", true, r -> {
            Blob b = files.get(r.arg(0));
            if (b == null) throw new Fail(404, "No such file.");
            return b;
        });
        on("GET", "watch/{}", true, r -> {
            Video v = video(r.arg(0));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + v.title + "</title></head><body><h1>"
                    + v.title + "</h1><p>" + v.description + "</p><video controls src=\"" + base + "media/stream/" + v.id
                    + ".mp4\"></video></body></html>";
            return new Blob(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    // ---------------------------------------------------------------- the work behind the endpoints

    private User newUser(String fullName, String email, String password, String countryId, String schoolId) {
        email = email.trim();
        if (!EMAIL.matcher(email).matches()) throw new Fail(400, "The e-mail address is not valid.");
        if (byEmail(email) != null) throw new Fail(400, "The e-mail address " + email + " is already registered.");
        long country = find(countries, Long.parseLong(countryId), "country").id;
        long school = schoolId == null || schoolId.isEmpty() ? 0 : Long.parseLong(schoolId);
        if (school != 0 && find(schools, school, "school").parent != country) throw new Fail(400, "That school is not in the chosen country.");
        User u = new User();
        u.id = nextId++;
        u.fullName = fullName.trim();
        u.email = email;
        u.countryId = country;
        u.schoolId = school;
        setPassword(u, password);
        users.put(u.id, u);
        note(u, "Welcome, " + u.fullName + "! Start with the free lectures.");
        return u;
    }

    private void setPassword(User u, String password) {
        if (password.length() < 6) throw new Fail(400, "The password must be at least 6 characters long.");
        u.salt = token();
        u.hash = hash(u.salt, password);
    }

    private Map<String, Object> signIn(User u) {
        String token = token();
        tokens.put(token, u.id);
        Map<String, Object> answer = profile(u, true);
        answer.put("access_token", token);
        answer.put("token_type", "bearer");
        return answer;
    }

    private String socialLink(Req r) {
        r.field("token"); // the provider's token; it can't be verified with the provider here
        return r.field("provider").trim().toLowerCase(Locale.ROOT) + ":" + r.field("email").trim().toLowerCase(Locale.ROOT);
    }

    private User byEmail(String email) {
        if (email != null)
            for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private List<Video> byType(String type, User user, boolean freeOnly) {
        List<Video> list = new ArrayList<>(videos);
        final long weekAgo = System.currentTimeMillis() - 7 * DAY;
        switch (type) {
            case "getfeaturedvideos": list.removeIf(v -> !v.featured);
                // fall through: newest featured first
            case "getlatestvideos": list.sort(Comparator.comparingLong((Video v) -> -v.added)); break;
            case "gettopvideos": list.sort(Comparator.comparingInt((Video v) -> -v.views)); break;
            case "gettrendingvideos":
                list.sort(Comparator.comparingLong((Video v) -> -v.watches.stream().filter(t -> t > weekAgo).count())); break;
            case "getfreevideos": freeOnly = true; break;
            case "getwatchlater": list = videosOf(user.watchLater); break;
            default: throw new Fail(404, "Unknown video list: " + type);
        }
        if (freeOnly) list.removeIf(v -> !v.free);
        return list;
    }

    private static <T> List<T> limit(List<T> list, String total) {
        int n = Integer.parseInt(total);
        if (n < 0) throw new Fail(400, "The count must not be negative.");
        return list.subList(0, Math.min(n, list.size()));
    }

    /** pageNo counts from 1. */
    private static <T> List<T> page(List<T> list, String pageNo, String pageSize) {
        int page = Integer.parseInt(pageNo), size = Integer.parseInt(pageSize);
        if (page < 1 || size < 1) throw new Fail(400, "Pages count from 1 and hold at least one item.");
        long from = (long) (page - 1) * size;
        return from >= list.size() ? Collections.<T>emptyList() : list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private Comment comment(User user, int videoId, long parent, String text, long time) {
        Comment c = new Comment();
        c.id = nextId++;
        c.userId = user.id;
        c.videoId = videoId;
        c.parent = parent;
        c.text = text;
        c.time = time;
        comments.add(c);
        return c;
    }

    private Comment topComment(int videoId, String id) {
        long parent = Long.parseLong(id);
        for (Comment c : comments) if (c.id == parent && c.parent == 0 && c.videoId == videoId) return c;
        throw new Fail(404, "No such comment on this video.");
    }

    /** Decodes base64 (line breaks allowed) into a served file; answers the file's name. */
    private String store(String prefix, String base64) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "The image is not valid base64.");
        }
        if (data.length == 0) throw new Fail(400, "The image is empty.");
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean jpeg = data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        String name = prefix + "-" + nextId++ + (png ? ".png" : jpeg ? ".jpg" : ".bin");
        files.put(name, new Blob(data, png ? "image/png" : jpeg ? "image/jpeg" : "application/octet-stream"));
        return name;
    }

    private void note(User u, String text) { u.notes.add(new Note(text, System.currentTimeMillis())); }

    private void mail(String to, String subject, String body) {
        outbox.add("To: " + to + "\nSubject: " + subject + "\n\n" + body);
    }

    private Named rank(long points) {
        Named rank = ranks.get(0);
        for (Named r : ranks) if (r.id <= points) rank = r;
        return rank;
    }

    private static Named find(List<Named> list, long id, String what) {
        for (Named n : list) if (n.id == id) return n;
        throw new Fail(404, "No such " + what + ": " + id);
    }

    private Named category(Video v) { return find(categories, v.categoryId, "category"); }

    private Video video(String id) {
        int wanted = Integer.parseInt(id.trim());
        for (Video v : videos) if (v.id == wanted) return v;
        throw new Fail(404, "No such video: " + id);
    }

    private List<Video> videosOf(List<Integer> ids) {
        List<Video> out = new ArrayList<>();
        for (Integer id : ids) out.add(video(String.valueOf(id)));
        return out;
    }

    private Playlist playlist(User user, String id) {
        long wanted = Long.parseLong(id);
        for (Playlist p : playlists) if (p.id == wanted && p.userId == user.id) return p;
        throw new Fail(404, "No such playlist: " + id);
    }

    /** "12.mp4" -> "12" */
    private static String fileId(String name) { return name.replaceFirst("\\.\\w+$", ""); }

    // ---------------------------------------------------------------- JSON, in the app models' names

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static List<Map<String, Object>> namedJson(List<Named> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Named n : list) out.add(obj("id", n.id, "name", n.name));
        return out;
    }

    private Map<String, Object> videoJson(Video v) {
        return obj("id", v.id, "title", v.title, "description", v.description,
                "thumbnailUrl", base + "media/thumbs/" + v.id + ".png", "duration", v.duration, "categoryName", category(v).name,
                "streamUrl", base + "media/stream/" + v.id + ".mp4", "videoUrl", base + "media/download/" + v.id + ".mp4",
                "webUrl", base + "watch/" + v.id, "isFree", v.free);
    }

    private List<Map<String, Object>> videosJson(Collection<Video> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Video v : list) out.add(videoJson(v));
        return out;
    }

    private static Map<String, Object> playlistJson(Playlist p) {
        return obj("id", p.id, "name", p.name, "description", p.entries.size() + (p.entries.size() == 1 ? " video" : " videos"));
    }

    private Map<String, Object> commentJson(Comment c) {
        int replies = 0;
        for (Comment r : comments) if (r.parent == c.id) replies++;
        return obj("id", c.id, "description", c.text, "videoId", c.videoId, "user", profile(users.get(c.userId), false),
                "commentTime", iso(c.time), "totalReplies", replies);
    }

    private List<Map<String, Object>> commentsJson(List<Comment> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : list) out.add(commentJson(c));
        return out;
    }

    /** A UserProfile: the public part for rankings and authors, everything for the user's own. */
    private Map<String, Object> profile(User u, boolean own) {
        Map<String, Object> m = obj("fullName", u.fullName,
                "profilePictureUrl", u.picture == null ? null : base + "media/files/" + u.picture,
                "totalPoints", u.points, "userLevel", rank(u.points).name);
        if (own) {
            int written = 0, lists = 0;
            for (Comment c : comments) if (c.userId == u.id) written++;
            for (Playlist p : playlists) if (p.userId == u.id) lists++;
            List<Map<String, Object>> ladder = new ArrayList<>();
            for (Named r : ranks) ladder.add(obj("name", r.name, "totalPointsRequired", r.id));
            m.putAll(obj("userName", u.email, "countryId", u.countryId, "medicalSchoolId", u.schoolId, "isFreeUser", !u.paid,
                    "totalComments", written, "totalWatchLaters", u.watchLater.size(), "totalPlaylists", lists, "ranks", ladder));
        }
        return m;
    }

    /** The app parses "yyyy-MM-dd'T'HH:mm:ss.SSS" as UTC. */
    private static String iso(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    // ---------------------------------------------------------------- media

    /** A few dozen KiB standing in for lecture video number id. */
    private static byte[] videoBytes(int id) {
        byte[] head = ("STAND-IN LECTURE VIDEO " + id + "\n").getBytes(StandardCharsets.US_ASCII);
        byte[] data = new byte[48 * 1024 + id * 1024];
        for (int i = 0; i < data.length; i++) data[i] = i < head.length ? head[i] : (byte) (i * 31 + id);
        return data;
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) for (int x = 0; x < 160; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void on(String verb, String path, boolean open, Handler handler) {
        Route route = new Route();
        route.verb = verb;
        route.parts = path.split("/");
        route.open = open;
        route.handler = handler;
        routes.add(route);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            out = dispatch(ex);
        } catch (Fail f) {
            status = f.status;
            out = obj("message", f.getMessage(), "error_description", f.getMessage());
        } catch (NumberFormatException e) {
            status = 400;
            out = obj("message", "Not a number: " + e.getMessage(), "error_description", "Not a number: " + e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = obj("message", String.valueOf(e), "error_description", String.valueOf(e));
        }
        try {
            if (out instanceof Blob) sendBlob(ex, (Blob) out);
            else send(ex, status, out == null ? null : gson.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    /** Finds the first route whose path and verb match (literal routes are listed before {} ones) and runs it. */
    private Object dispatch(HttpExchange ex) throws Exception {
        String[] parts = ex.getRequestURI().getRawPath().substring(1).split("/");
        String verb = ex.getRequestMethod().equals("HEAD") ? "GET" : ex.getRequestMethod();
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.parts.length != parts.length) continue;
            List<String> args = new ArrayList<>();
            for (int i = 0; i < parts.length && args != null; i++) {
                if (route.parts[i].equals("{}")) args.add(decode(parts[i], false));
                else if (!route.parts[i].equals(parts[i])) args = null;
            }
            if (args == null) continue;
            pathKnown = true;
            if (!route.verb.equals(verb)) continue;
            Req r = new Req();
            r.args = args;
            parseInto(r.params, ex.getRequestURI().getRawQuery());
            parseInto(r.params, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (this) {
                if (!route.open) {
                    String header = ex.getRequestHeaders().getFirst("Authorization");
                    r.token = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : null;
                    Long userId = r.token == null ? null : tokens.get(r.token);
                    r.user = userId == null ? null : users.get(userId);
                    if (r.user == null) throw new Fail(401, "Authorization has been denied for this request.");
                }
                return route.handler.on(r);
            }
        }
        throw new Fail(pathKnown ? 405 : 404, pathKnown ? "The method is not allowed here." : "No such endpoint.");
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        if (body == null || ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Serves a whole file (200) or the one byte range asked for (206); a range past the end is 416. */
    private static void sendBlob(HttpExchange ex, Blob blob) throws IOException {
        long length = blob.data.length, from = 0, to = length - 1;
        int status = 200;
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) { // "bytes=-n": the last n bytes
                from = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        byte[] body = new byte[(int) (to - from + 1)];
        System.arraycopy(blob.data, (int) from, body, 0, body.length);
        send(ex, status, body, blob.type);
    }

    private static void parseInto(Map<String, String> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(decode(pair.substring(0, eq), true), decode(pair.substring(eq + 1), true));
        }
    }

    /** Percent-decodes once (UTF-8); '+' is a space in form bodies and queries, itself in a path. */
    private static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int cp = s.codePointAt(i);
                byte[] b = (c == '+' && plusIsSpace ? " " : new String(Character.toChars(cp))).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
                i += Character.charCount(cp);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private String token() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
