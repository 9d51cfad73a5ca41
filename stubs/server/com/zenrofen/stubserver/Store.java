/*
 * Stand-in backend for the app's server: the in-memory data model shared by all handler areas,
 * with the JSON views of users and topics that several areas answer (field names as the app's
 * beans UserBean and ArticleBean read them).
 */
package com.zenrofen.stubserver;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    static final class User {
        int id;
        int gender;
        String phone = "";
        String password = "";
        String nickname = "";
        String avatar = "";
        String birthday = "";
        String hometown;
        String frequented = "";
        String declaration;
        String recently = "";
        String wx;
        String qq;
        double lat;
        double lng;
        int exposures;
        List<String> photos = new ArrayList<>();
    }

    static final class Topic {
        int id;
        int userId;
        int type;
        String title = "";
        String content = "";
        String video = "";
        String videoImg = "";
        String address = "";
        double lat;
        double lng;
        boolean priv;
        boolean deleted;
        long time;
        List<String> images = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        Set<Integer> likes = new LinkedHashSet<>();
    }

    /** A comment; a reply has root = the top-level comment and toUser = the author replied to. */
    static final class Comment {
        int id;
        int topicId;
        int userId;
        int root;
        int toUser;
        String content;
        boolean deleted;
        long time;
        Set<Integer> likes = new LinkedHashSet<>();
    }

    /**
     * An interaction (owner's view: actor acted on owner's topic or comment) or a footprint
     * (owner's own trace on a topic). status: 0 viewed, 1 commented, 2 liked the topic,
     * 3 liked a comment, 4 replied; other = the other user of 3 and 4.
     */
    static final class Event {
        int id;
        int owner;
        int actor;
        int topicId;
        int status;
        int other;
        String msg = "";
        boolean read;
        long time;
    }

    static final class History {
        int id;
        String who;
        String keywords;
        long time;
    }

    /** A tag a user holds: category 0 = "my labels"; system = one of the category's own tags. */
    static final class Tag {
        int category;
        String name;
        boolean system;
        boolean shown;
    }

    static final class FileData {
        final String type;
        final byte[] bytes;

        FileData(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Set<String> gids = new HashSet<>();
    /** Codes still good for one use, and the last code sent, by "phone/scene". */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> sentCodes = new HashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    /** follower -> (followed -> time) */
    final Map<Integer, Map<Integer, Long>> follows = new HashMap<>();
    /** blocker -> blocked */
    final Map<Integer, Set<Integer>> blocks = new HashMap<>();
    final Map<Integer, Set<Integer>> shields = new HashMap<>();
    final Map<Integer, Set<Integer>> reportedTopics = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    final List<Event> interactions = new ArrayList<>();
    final List<Event> footprints = new ArrayList<>();
    final List<History> history = new ArrayList<>();
    final Map<Integer, List<Tag>> tags = new HashMap<>();
    final Map<Integer, Long> fansSeen = new HashMap<>();
    final Map<String, FileData> files = new HashMap<>();
    private int seq;

    int next() {
        return ++seq;
    }

    private static long last;

    /** The clock, strictly increasing, so that "newest first" has no ties. */
    static synchronized long now() {
        last = Math.max(System.currentTimeMillis(), last + 1);
        return last;
    }

    User userByPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    User userOrRefuse(int id) {
        User u = users.get(id);
        if (u == null) {
            throw Req.refuse("用户不存在");
        }
        return u;
    }

    Map<Integer, Long> followsOf(int id) {
        return follows.computeIfAbsent(id, k -> new LinkedHashMap<>());
    }

    boolean follows(int a, int b) {
        return followsOf(a).containsKey(b);
    }

    /** Either of the two has blocked the other. */
    boolean blocked(int a, int b) {
        return blocks.getOrDefault(a, Set.of()).contains(b) || blocks.getOrDefault(b, Set.of()).contains(a);
    }

    int fanCount(int id) {
        return (int) follows.values().stream().filter(m -> m.containsKey(id)).count();
    }

    List<Tag> tagsOf(int userId) {
        return tags.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** A topic the viewer (null = guest) may open. */
    Topic topicOrRefuse(int id, User viewer) {
        Topic t = topics.get(id);
        if (t == null || t.deleted) {
            throw Req.gone("该话题已删除");
        }
        if (t.priv && (viewer == null || viewer.id != t.userId)) {
            throw Req.refuse("该话题为私密话题");
        }
        return t;
    }

    /** Topics that show in public lists for this viewer: not deleted, private, shielded, reported or blocked. */
    Predicate<Topic> listable(User viewer) {
        return t -> !t.deleted && !t.priv && (viewer == null
                || (!shields.getOrDefault(viewer.id, Set.of()).contains(t.id)
                && !reportedTopics.getOrDefault(viewer.id, Set.of()).contains(t.id)
                && !blocked(viewer.id, t.userId)));
    }

    Comment commentOrRefuse(int id) {
        Comment c = comments.get(id);
        if (c == null || c.deleted || topics.get(c.topicId).deleted) {
            throw Req.refuse("评论不存在");
        }
        return c;
    }

    int commentCount(int topicId) {
        return (int) comments.values().stream().filter(c -> c.topicId == topicId && !c.deleted).count();
    }

    /** Records an interaction for the owner of a topic or comment (nothing when one acts on one's own). */
    void interaction(int owner, int actor, int topicId, int status) {
        if (owner == actor) {
            return;
        }
        Event e = new Event();
        e.id = next();
        e.owner = owner;
        e.actor = actor;
        e.topicId = topicId;
        e.status = status;
        e.time = now();
        interactions.add(e);
    }

    /** Records the user's footprint on a topic; one per topic, the latest action wins (status 0 keeps it). */
    void footprint(int userId, int topicId, int status, int other, String msg) {
        Event f = footprints.stream().filter(e -> e.owner == userId && e.topicId == topicId).findFirst().orElse(null);
        if (f == null) {
            f = new Event();
            f.id = next();
            f.owner = userId;
            f.topicId = topicId;
            footprints.add(f);
        }
        if (status != 0 || f.status == 0) {
            f.status = status;
            f.other = other;
            f.msg = msg;
        }
        f.time = now();
    }

    // ---- JSON views -------------------------------------------------------------------------

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A user as list rows and headers show it (UserBean fields). */
    Map<String, Object> userView(User u, User viewer, double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("user_id", u.id);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("gender", u.gender);
        m.put("age", age(u.birthday));
        m.put("birthday", u.birthday);
        m.put("constellation", constellation(u.birthday));
        m.put("province", u.hometown == null || u.hometown.isEmpty() ? null : u.hometown);
        m.put("hometown", u.hometown);
        m.put("frequented", u.frequented);
        m.put("declaration", u.declaration);
        m.put("recently", u.recently);
        m.put("distance", distance(lat, lng, u.lat, u.lng));
        m.put("is_follow", viewer != null && follows(viewer.id, u.id) ? 1 : 0);
        m.put("both_status", viewer != null && follows(viewer.id, u.id) && follows(u.id, viewer.id) ? 1 : 0);
        return m;
    }

    /** A topic as the feed, search, profile and video lists show it (ArticleBean fields). */
    Map<String, Object> topicView(Topic t, User viewer, double lat, double lng) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("topic_id", t.id);
        m.put("user_id", t.userId);
        m.put("user", userView(users.get(t.userId), viewer, lat, lng));
        m.put("title", t.title);
        m.put("images", t.images);
        m.put("video", t.video);
        m.put("video_img", t.videoImg);
        m.put("tags", t.tags);
        m.put("address", t.address);
        m.put("distance", distance(lat, lng, t.lat, t.lng));
        m.put("publish_time", ago(t.time));
        m.put("zan_num", t.likes.size());
        m.put("comment_num", commentCount(t.id));
        m.put("is_zan", viewer != null && t.likes.contains(viewer.id) ? 1 : 0);
        return m;
    }

    List<Map<String, Object>> topicViews(List<Topic> list, User viewer, double lat, double lng) {
        return list.stream().map(t -> topicView(t, viewer, lat, lng)).collect(Collectors.toList());
    }

    // ---- small helpers ----------------------------------------------------------------------

    static String date(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    static String ago(long t) {
        long s = (now() - t) / 1000;
        if (s < 60) {
            return "刚刚";
        } else if (s < 3600) {
            return s / 60 + "分钟前";
        } else if (s < 86400) {
            return s / 3600 + "小时前";
        } else if (s < 30 * 86400) {
            return s / 86400 + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
    }

    /** "" when either point is unknown (0,0), else "850m" or "12.3km". */
    static String distance(double lat1, double lng1, double lat2, double lng2) {
        double km = km(lat1, lng1, lat2, lng2);
        if (km < 0) {
            return "";
        }
        return km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km);
    }

    /** Great-circle distance in km, or -1 when either point is unknown. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) {
            return -1;
        }
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String constellation(String birthday) {
        try {
            LocalDate d = LocalDate.parse(birthday);
            int md = d.getMonthValue() * 100 + d.getDayOfMonth();
            int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
            String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
                    "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
            int i = 0;
            while (i < starts.length && md >= starts[i]) {
                i++;
            }
            return names[i];
        } catch (RuntimeException e) {
            return "";
        }
    }
}
