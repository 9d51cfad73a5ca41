/*
 * Stand-in backend for the app's server: topics. Publishing (text/image/video blocks, tags,
 * location), the feed (sorted smart / time / distance / follow), video lists, a user's topics,
 * details (which record the viewer's footprint), likes, delete, private flag, reports and shields.
 */
package com.zenrofen.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Topics {

    static final int PAGE = 10;

    static void register(StubServer s) {
        s.route("articleList", Topics::articleList);
        s.route("videoList", Topics::videoList);
        s.route("userArticle", Topics::userArticle);
        s.route("articleDetails", Topics::articleDetails);
        s.route("applyArticle", Topics::applyArticle);
        s.route("delArticle", Topics::delArticle);
        s.route("reportTopic", Topics::reportTopic);
        s.route("shield", Topics::shield);
        s.route("articleZan", Topics::articleZan);
        s.route("cancelZan", Topics::cancelZan);
    }

    static Object articleList(Req r) {
        Store.User viewer = r.viewer();
        String sort = r.str("sort");
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        int type = r.num("type");
        if (sort.equals("follow") && viewer == null) {
            r.user();
        }
        Comparator<Store.Topic> newest = (a, b) -> Long.compare(b.time, a.time);
        Comparator<Store.Topic> order;
        if (sort.equals("time") || sort.equals("follow")) {
            order = newest;
        } else if (sort.equals("distance")) {
            order = Comparator.comparingDouble((Store.Topic t) -> {
                double km = Store.km(lat, lng, t.lat, t.lng);
                return km < 0 ? Double.MAX_VALUE : km;
            }).thenComparing(newest);
        } else {
            // smart: likes and comments, weighed down by age
            order = Comparator.comparingDouble((Store.Topic t) -> -(t.likes.size() + 2.0 * r.store.commentCount(t.id) + 1)
                    / Math.pow((Store.now() - t.time) / 3600000.0 + 2, 1.5)).thenComparing(newest);
        }
        List<Store.Topic> list = r.store.topics.values().stream()
                .filter(r.store.listable(viewer))
                .filter(t -> type == 0 || t.type == type)
                .filter(t -> !sort.equals("follow") || r.store.follows(viewer.id, t.userId))
                .sorted(order).collect(Collectors.toList());
        return r.store.topicViews(Store.page(list, r.page(), PAGE), viewer, lat, lng);
    }

    static Object videoList(Req r) {
        Store.User viewer = r.viewer();
        int type = r.num("type") == 0 ? 2 : r.num("type");
        List<Store.Topic> list = r.store.topics.values().stream()
                .filter(r.store.listable(viewer)).filter(t -> t.type == type)
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
        return r.store.topicViews(Store.page(list, r.page(), PAGE), viewer, r.dbl("lat"), r.dbl("lng"));
    }

    /** A user's topics; the owner also sees the private ones. */
    static Object userArticle(Req r) {
        Store.User viewer = r.viewer();
        Store.User u = r.store.userOrRefuse(r.num("user_id"));
        boolean self = viewer != null && viewer.id == u.id;
        int type = r.num("type");
        List<Store.Topic> list = r.store.topics.values().stream()
                .filter(t -> t.userId == u.id && !t.deleted && (self || !t.priv))
                .filter(t -> type == 0 || t.type == type)
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
        return r.store.topicViews(Store.page(list, r.page(), PAGE), viewer, r.dbl("lat"), r.dbl("lng"));
    }

    static Object articleDetails(Req r) {
        Store.User viewer = r.viewer();
        Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), viewer);
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (viewer != null) {
            r.store.footprint(viewer.id, t.id, 0, 0, "");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user", r.store.userView(r.store.users.get(t.userId), viewer, lat, lng));
        m.put("create_time", Store.date(t.time));
        m.put("distance", Store.distance(lat, lng, t.lat, t.lng));
        m.put("address", t.address);
        m.put("zan_num", t.likes.size());
        m.put("is_zan", viewer != null && t.likes.contains(viewer.id) ? 1 : 0);
        m.put("tags", t.tags);
        m.put("content", t.content);
        return m;
    }

    /** topic_type 1: an article whose content is the JSON array of blocks; 2: a video with a title. */
    static Object applyArticle(Req r) {
        Store.User u = r.user();
        Store.Topic t = new Store.Topic();
        t.type = r.num("topic_type");
        t.title = r.str("title").trim();
        t.video = r.str("video");
        t.videoImg = r.str("video_img");
        if (t.type == 1) {
            t.content = r.need("content", "内容");
            try {
                if (StubServer.GSON.fromJson(t.content, JsonArray.class).size() == 0) {
                    throw Req.refuse("请填写内容");
                }
            } catch (com.google.gson.JsonParseException e) {
                throw Req.refuse("内容格式有误");
            }
        } else if (t.type == 2) {
            r.need("title", "标题");
            r.need("video", "视频");
            JsonArray blocks = new JsonArray();
            blocks.add(block(0, t.title, ""));
            blocks.add(block(2, t.video, t.videoImg));
            t.content = blocks.toString();
        } else {
            throw Req.refuse("话题类型有误");
        }
        t.id = r.store.next();
        t.userId = u.id;
        t.address = r.str("address");
        t.lat = r.dbl("latitude");
        t.lng = r.dbl("longitude");
        t.images = r.list("images[]");
        t.tags = r.list("tags[]");
        t.time = Store.now();
        r.store.topics.put(t.id, t);
        r.msg = "发布成功";
        return null;
    }

    private static JsonObject block(int type, String content, String cover) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("content", content);
        o.addProperty("coverImg", cover);
        return o;
    }

    static Object delArticle(Req r) {
        Store.Topic t = own(r);
        t.deleted = true;
        r.msg = "删除成功";
        return null;
    }

    /** Reports a topic or a user (to_user_id); with is_private=1 the owner makes the topic private. */
    static Object reportTopic(Req r) {
        Store.User me = r.user();
        if (!r.str("to_user_id").isEmpty()) {
            Store.User u = r.store.userOrRefuse(r.num("to_user_id"));
            if (u.id == me.id) {
                throw Req.refuse("不能举报自己");
            }
            r.store.reports.add("user " + u.id + " by " + me.id);
        } else if (r.num("is_private") == 1) {
            own(r).priv = true;
            r.msg = "已设为私密";
            return null;
        } else {
            Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), me);
            r.store.reports.add("topic " + t.id + " by " + me.id);
            r.store.reportedTopics.computeIfAbsent(me.id, k -> new HashSet<>()).add(t.id);
        }
        r.msg = "举报成功";
        return null;
    }

    static Object shield(Req r) {
        Store.User me = r.user();
        Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), me);
        r.store.shields.computeIfAbsent(me.id, k -> new HashSet<>()).add(t.id);
        r.msg = "屏蔽成功";
        return null;
    }

    static Object articleZan(Req r) {
        Store.User me = r.user();
        Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), me);
        if (!t.likes.add(me.id)) {
            throw Req.refuse("已经赞过了");
        }
        r.store.interaction(t.userId, me.id, t.id, 2);
        r.store.footprint(me.id, t.id, 2, 0, "");
        r.msg = "点赞成功";
        return null;
    }

    static Object cancelZan(Req r) {
        Store.User me = r.user();
        Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), me);
        if (!t.likes.remove(me.id)) {
            throw Req.refuse("还没有赞过");
        }
        r.store.interactions.removeIf(e -> e.actor == me.id && e.topicId == t.id && e.status == 2);
        r.msg = "已取消";
        return null;
    }

    /** The signed-in user's own topic named by topic_id. */
    private static Store.Topic own(Req r) {
        Store.User me = r.user();
        Store.Topic t = r.store.topics.get(r.num("topic_id"));
        if (t == null || t.deleted) {
            throw Req.gone("该话题已删除");
        }
        if (t.userId != me.id) {
            throw Req.refuse("只能操作自己的话题");
        }
        return t;
    }
}
