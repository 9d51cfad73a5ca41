/*
 * Stand-in backend for the app's server: follows, fans (both_status 1 = mutual) and blocks.
 * Reports and shields of topics live with the topics (Topics), as the app sends them there.
 */
package com.zenrofen.stubserver;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Social {

    static void register(StubServer s) {
        s.route("isFollow", Social::isFollow);
        s.route("addFollow", Social::addFollow);
        s.route("cancelFollow", Social::cancelFollow);
        s.route("followList", r -> list(r, true));
        s.route("myFans", r -> list(r, false));
        s.route("addBlack", Social::addBlack);
    }

    static Object isFollow(Req r) {
        Store.User me = r.user();
        return Map.of("is_follower", r.store.follows(me.id, r.num("user_id")) ? 1 : 0);
    }

    static Object addFollow(Req r) {
        Store.User me = r.user();
        Store.User u = r.store.userOrRefuse(r.num("focus_user_id"));
        if (u.id == me.id) {
            throw Req.refuse("不能关注自己");
        }
        if (r.store.blocked(me.id, u.id)) {
            throw Req.refuse("无法关注该用户");
        }
        if (r.store.follows(me.id, u.id)) {
            throw Req.refuse("已经关注过了");
        }
        r.store.followsOf(me.id).put(u.id, Store.now());
        r.msg = "关注成功";
        return null;
    }

    static Object cancelFollow(Req r) {
        Store.User me = r.user();
        if (r.store.followsOf(me.id).remove(r.num("focus_user_id")) == null) {
            throw Req.refuse("还没有关注该用户");
        }
        r.msg = "已取消关注";
        return null;
    }

    /**
     * The follows (or fans) of user_id (0 = me), newest first, filtered by nickname. A follow row
     * has user_id = the follower and focus_user_id = the followed; reading my own fans page 1
     * marks them seen (new_fans_num).
     */
    static Object list(Req r, boolean follows) {
        Store.User me = r.user();
        Store.User owner = r.num("user_id") == 0 ? me : r.store.userOrRefuse(r.num("user_id"));
        String keywords = r.str("keywords").trim();
        List<Map.Entry<Integer, Long>> rows = (follows
                ? r.store.followsOf(owner.id).entrySet().stream()
                : r.store.follows.entrySet().stream().filter(e -> e.getValue().containsKey(owner.id))
                .map(e -> Map.entry(e.getKey(), e.getValue().get(owner.id))))
                .filter(e -> r.store.users.get(e.getKey()).nickname.contains(keywords))
                .sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).collect(Collectors.toList());
        if (!follows && owner == me && r.page() == 1) {
            r.store.fansSeen.put(me.id, Store.now());
        }
        List<Map<String, Object>> data = Store.page(rows, r.page(), Topics.PAGE).stream().map(e -> {
            Store.User u = r.store.users.get(e.getKey());
            Map<String, Object> m = r.store.userView(u, me, me.lat, me.lng);
            m.put("user_id", follows ? owner.id : u.id);
            m.put("focus_user_id", follows ? u.id : owner.id);
            m.put("both_status", r.store.follows(u.id, owner.id) && r.store.follows(owner.id, u.id) ? 1 : 0);
            return m;
        }).collect(Collectors.toList());
        return Map.of("total_num", rows.size(), "data", data);
    }

    /** Blocks a user: the follows between the two end, and neither sees the other's topics or card. */
    static Object addBlack(Req r) {
        Store.User me = r.user();
        Store.User u = r.store.userOrRefuse(r.num("to_user_id"));
        if (u.id == me.id) {
            throw Req.refuse("不能拉黑自己");
        }
        if (!r.store.blocks.computeIfAbsent(me.id, k -> new HashSet<>()).add(u.id)) {
            throw Req.refuse("已经拉黑过了");
        }
        r.store.followsOf(me.id).remove(u.id);
        r.store.followsOf(u.id).remove(me.id);
        r.msg = "拉黑成功";
        return null;
    }
}
