/*
 * Stand-in backend for the app's server: messages. Interactions (who commented on, liked or
 * replied to my topics and comments), my footprints (topics I opened or acted on), and the
 * counts of unread interactions and new fans.
 */
package com.zenrofen.stubserver;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Messages {

    static void register(StubServer s) {
        s.route("messsageNum", Messages::messsageNum);
        s.route("huDongList", Messages::huDongList);
        s.route("delHudong", r -> delete(r, r.store.interactions, "互动不存在"));
        s.route("myFootList", Messages::myFootList);
        s.route("delMyFoot", r -> delete(r, r.store.footprints, "足迹不存在"));
    }

    static Object messsageNum(Req r) {
        Store.User me = r.user();
        long seen = r.store.fansSeen.getOrDefault(me.id, 0L);
        long fans = r.store.follows.values().stream()
                .filter(m -> m.containsKey(me.id) && m.get(me.id) > seen).count();
        long unread = r.store.interactions.stream().filter(e -> e.owner == me.id && !e.read && live(r, e)).count();
        return Map.of("dynamic_num", unread, "new_fans_num", fans);
    }

    /** My interactions, newest first; reading the first page marks them read. */
    static Object huDongList(Req r) {
        Store.User me = r.user();
        List<Store.Event> mine = events(r, r.store.interactions, me);
        if (r.page() == 1) {
            mine.forEach(e -> e.read = true);
        }
        return Store.page(mine, r.page(), Topics.PAGE).stream().map(e -> {
            Map<String, Object> m = view(r, e, me);
            Store.User actor = r.store.users.get(e.actor);
            m.put("user_id", actor.id);
            m.put("avatar", actor.avatar);
            m.put("nickname", actor.nickname);
            m.put("topic_before_time", m.get("publish_time"));
            return m;
        }).collect(Collectors.toList());
    }

    static Object myFootList(Req r) {
        Store.User me = r.user();
        return Store.page(events(r, r.store.footprints, me), r.page(), Topics.PAGE).stream().map(e -> {
            Map<String, Object> m = view(r, e, me);
            Store.User other = r.store.users.get(e.other);
            m.put("comment_msg", e.msg);
            if (other != null) {
                m.put("comment_user", other.nickname);
                m.put("comment_user_image", other.avatar);
                m.put("comment_user_id", other.id);
            }
            return m;
        }).collect(Collectors.toList());
    }

    private static List<Store.Event> events(Req r, List<Store.Event> all, Store.User me) {
        return all.stream().filter(e -> e.owner == me.id && live(r, e))
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
    }

    /** The topic of an event is still there (deleted topics drop out of both lists). */
    private static boolean live(Req r, Store.Event e) {
        return !r.store.topics.get(e.topicId).deleted;
    }

    /** The topic row of an event: id is the event's own id, topic_id the topic's. */
    private static Map<String, Object> view(Req r, Store.Event e, Store.User me) {
        Map<String, Object> m = r.store.topicView(r.store.topics.get(e.topicId), me, r.dbl("lat"), r.dbl("lng"));
        m.put("id", e.id);
        m.put("event_status", e.status);
        m.put("event_before_time", Store.ago(e.time));
        return m;
    }

    private static Object delete(Req r, List<Store.Event> all, String missing) {
        Store.User me = r.user();
        int id = r.num("id");
        if (!all.removeIf(e -> e.id == id && e.owner == me.id)) {
            throw Req.refuse(missing);
        }
        r.msg = "删除成功";
        return null;
    }
}
