/*
 * Stand-in backend for the app's server: comments on topics. Top-level comments with their replies
 * (a reply to a reply joins the same top-level comment and names the user replied to), comment
 * likes, reports and deletes. Comments and likes make interactions for the other user and
 * footprints for the actor.
 */
package com.zenrofen.stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Comments {

    static void register(StubServer s) {
        s.route("articleComment", Comments::articleComment);
        s.route("comment", Comments::comment);
        s.route("commentZan", Comments::commentZan);
        s.route("commentZanCancel", Comments::commentZanCancel);
        s.route("reportTopicComment", Comments::reportTopicComment);
        s.route("deleteTopicComment", Comments::deleteTopicComment);
    }

    /** parent_id 0: a page of top-level comments (newest first) with all their replies; else a page of that comment's replies. */
    static Object articleComment(Req r) {
        Store.User viewer = r.viewer();
        Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), viewer);
        int parent = r.num("parent_id");
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (parent != 0) {
            List<Map<String, Object>> replies = replies(r.store, parent, viewer);
            return Store.page(replies, r.page(), Topics.PAGE);
        }
        List<Store.Comment> top = r.store.comments.values().stream()
                .filter(c -> c.topicId == t.id && c.root == 0 && !c.deleted)
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
        return Store.page(top, r.page(), Topics.PAGE).stream().map(c -> {
            Store.User u = r.store.users.get(c.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("user_id", c.userId);
            m.put("user", r.store.userView(u, viewer, lat, lng));
            m.put("content", c.content);
            m.put("create_time", Store.ago(c.time));
            m.put("create_time_str", Store.ago(c.time));
            m.put("distance", Store.distance(lat, lng, u.lat, u.lng));
            m.put("zan_num", c.likes.size());
            m.put("is_zan", viewer != null && c.likes.contains(viewer.id) ? 1 : 0);
            m.put("child", replies(r.store, c.id, viewer));
            return m;
        }).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> replies(Store store, int root, Store.User viewer) {
        return store.comments.values().stream().filter(c -> c.root == root && !c.deleted).map(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("user_id", c.userId);
            m.put("user", store.userView(store.users.get(c.userId), viewer, 0, 0));
            m.put("parent_user", store.userView(store.users.get(c.toUser), viewer, 0, 0));
            m.put("content", c.content);
            m.put("create_time_str", Store.ago(c.time));
            m.put("zan_num", c.likes.size());
            m.put("is_zan", viewer != null && c.likes.contains(viewer.id) ? 1 : 0);
            return m;
        }).collect(Collectors.toList());
    }

    static Object comment(Req r) {
        Store.User me = r.user();
        Store.Topic t = r.store.topicOrRefuse(r.num("topic_id"), me);
        String content = r.str("content").trim();
        if (content.isEmpty()) {
            throw Req.refuse("请输入评论内容");
        }
        Store.Comment c = new Store.Comment();
        int parentId = r.num("parent_id");
        if (parentId != 0) {
            Store.Comment parent = r.store.commentOrRefuse(parentId);
            if (parent.topicId != t.id) {
                throw Req.refuse("评论不存在");
            }
            c.root = parent.root == 0 ? parent.id : parent.root;
            c.toUser = parent.userId;
        }
        c.id = r.store.next();
        c.topicId = t.id;
        c.userId = me.id;
        c.content = content;
        c.time = Store.now();
        r.store.comments.put(c.id, c);
        if (parentId == 0) {
            r.store.interaction(t.userId, me.id, t.id, 1);
            r.store.footprint(me.id, t.id, 1, 0, content);
        } else {
            r.store.interaction(c.toUser, me.id, t.id, 4);
            r.store.footprint(me.id, t.id, 4, c.toUser, content);
        }
        r.msg = "评论成功";
        return null;
    }

    static Object commentZan(Req r) {
        Store.User me = r.user();
        Store.Comment c = r.store.commentOrRefuse(r.num("comment_id"));
        if (!c.likes.add(me.id)) {
            throw Req.refuse("已经赞过了");
        }
        r.store.interaction(c.userId, me.id, c.topicId, 3);
        r.store.footprint(me.id, c.topicId, 3, c.userId, "");
        r.msg = "点赞成功";
        return null;
    }

    static Object commentZanCancel(Req r) {
        Store.User me = r.user();
        Store.Comment c = r.store.commentOrRefuse(r.num("comment_id"));
        if (!c.likes.remove(me.id)) {
            throw Req.refuse("还没有赞过");
        }
        r.msg = "已取消";
        return null;
    }

    static Object reportTopicComment(Req r) {
        Store.User me = r.user();
        Store.Comment c = r.store.commentOrRefuse(r.num("comment_id"));
        r.store.reports.add("comment " + c.id + " by " + me.id);
        r.msg = "举报成功";
        return null;
    }

    /** The author deletes a comment; a top-level comment takes its replies along. */
    static Object deleteTopicComment(Req r) {
        Store.User me = r.user();
        Store.Comment c = r.store.commentOrRefuse(r.num("comment_id"));
        if (c.userId != me.id) {
            throw Req.refuse("只能删除自己的评论");
        }
        c.deleted = true;
        r.store.comments.values().stream().filter(x -> x.root == c.id).forEach(x -> x.deleted = true);
        r.msg = "删除成功";
        return null;
    }
}
