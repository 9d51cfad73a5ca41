/*
 * Stand-in backend for the app's server: search. Topics (title, text blocks, tags) and users
 * (nickname) by keywords, and the saved search history, kept per user or per guest id.
 */
package com.zenrofen.stubserver;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Search {

    static void register(StubServer s) {
        s.route("searchArticle", Search::searchArticle);
        s.route("searchUser", Search::searchUser);
        s.route("saveSearch", Search::saveSearch);
        s.route("searchHistory", Search::searchHistory);
        s.route("deleteSearch", Search::deleteSearch);
    }

    static Object searchArticle(Req r) {
        Store.User viewer = r.viewer();
        String k = r.str("keywords").trim();
        List<Store.Topic> list = r.store.topics.values().stream().filter(r.store.listable(viewer))
                .filter(t -> t.title.contains(k) || t.content.contains(k) || t.tags.stream().anyMatch(g -> g.contains(k)))
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
        double lat = viewer == null ? 0 : viewer.lat, lng = viewer == null ? 0 : viewer.lng;
        return r.store.topicViews(Store.page(list, r.page(), Topics.PAGE), viewer, lat, lng);
    }

    static Object searchUser(Req r) {
        Store.User viewer = r.viewer();
        String k = r.str("keywords").trim();
        List<Store.User> list = r.store.users.values().stream()
                .filter(u -> u.nickname.contains(k))
                .filter(u -> viewer == null || (u.id != viewer.id && !r.store.blocked(viewer.id, u.id)))
                .collect(Collectors.toList());
        double lat = viewer == null ? 0 : viewer.lat, lng = viewer == null ? 0 : viewer.lng;
        return Store.page(list, r.page(), Topics.PAGE).stream()
                .map(u -> r.store.userView(u, viewer, lat, lng)).collect(Collectors.toList());
    }

    /** Saves keywords at the top of the history; the same keywords again move up. */
    static Object saveSearch(Req r) {
        String who = r.visitor();
        String k = r.need("keywords", "搜索内容");
        r.store.history.removeIf(h -> h.who.equals(who) && h.keywords.equals(k));
        Store.History h = new Store.History();
        h.id = r.store.next();
        h.who = who;
        h.keywords = k;
        h.time = Store.now();
        r.store.history.add(h);
        return null;
    }

    static Object searchHistory(Req r) {
        String who = r.visitor();
        List<Store.History> mine = r.store.history.stream().filter(h -> h.who.equals(who))
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
        return Store.page(mine, r.page(), Topics.PAGE).stream()
                .map(h -> Map.of("id", h.id, "keywords", h.keywords)).collect(Collectors.toList());
    }

    /** is_all 1 clears the visitor's history, else removes the entry id. */
    static Object deleteSearch(Req r) {
        String who = r.visitor();
        int id = r.num("id");
        boolean all = r.num("is_all") == 1;
        if (!r.store.history.removeIf(h -> h.who.equals(who) && (all || h.id == id)) && !all) {
            throw Req.refuse("记录不存在");
        }
        r.msg = "删除成功";
        return null;
    }
}
