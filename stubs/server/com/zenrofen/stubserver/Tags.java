/*
 * Stand-in backend for the app's server: interest tags. The system categories (书籍/美食/电影/
 * 音乐/运动, with the icon keys the app's SysTagsRvAdapter colours by) and their own tags (TagBean
 * type "1"), a user's tags in a category or in "my labels" (type "2"), shown or hidden, and removed.
 */
package com.zenrofen.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Tags {

    /** category id, name, icon key, the category's own tags */
    static final Object[][] CATEGORIES = {
            {1, "书籍", "book-icon", List.of("小说", "历史", "哲学", "推理", "诗歌", "科幻")},
            {2, "美食", "food-icon", List.of("火锅", "烧烤", "甜点", "咖啡", "日料", "川菜")},
            {3, "电影", "movie-icon", List.of("喜剧", "动作", "爱情", "科幻", "动画", "纪录片")},
            {4, "音乐", "music-icon", List.of("流行", "摇滚", "民谣", "古典", "说唱", "爵士")},
            {5, "运动", "sports-icon", List.of("跑步", "篮球", "足球", "游泳", "健身", "骑行")},
    };

    static void register(StubServer s) {
        s.route("tagList", Tags::tagList);
        s.route("showHideTag", Tags::showHideTag);
        s.route("removeTag", Tags::removeTag);
    }

    @SuppressWarnings("unchecked")
    static List<String> presets(int category) {
        for (Object[] c : CATEGORIES) {
            if ((int) c[0] == category) {
                return (List<String>) c[3];
            }
        }
        return null;
    }

    /** type 1: the category's own tags, then mine in it; type 2: my labels. */
    static Object tagList(Req r) {
        Store.User me = r.user();
        int type = r.num("type");
        int category = type == 1 ? r.num("category_id") : 0;
        List<Map<String, Object>> out = new ArrayList<>();
        if (type == 1) {
            List<String> presets = presets(category);
            if (presets == null) {
                throw Req.refuse("标签类别不存在");
            }
            for (String name : presets) {
                Store.Tag t = find(r.store, me, category, name, true);
                out.add(row(name, "1", t != null && t.shown));
            }
        } else if (type != 2) {
            throw Req.refuse("标签类型有误");
        }
        for (Store.Tag t : r.store.tagsOf(me.id)) {
            if (t.category == category && !t.system) {
                out.add(row(t.name, "2", t.shown));
            }
        }
        return out;
    }

    /**
     * status 1 shows (and first takes on or adds) a tag, 2 hides it. category_id 0 is "my
     * labels"; in a category, a name of the category's own tags is that system tag, any other
     * name the user's own tag (so "type" is not needed to tell them apart).
     */
    static Object showHideTag(Req r) {
        Store.User me = r.user();
        int status = r.num("status");
        int category = r.num("category_id");
        String name = r.need("tag_name", "标签");
        if (status != 1 && status != 2) {
            throw Req.refuse("状态有误");
        }
        List<String> presets = category == 0 ? List.of() : presets(category);
        if (presets == null) {
            throw Req.refuse("标签类别不存在");
        }
        boolean system = presets.contains(name);
        Store.Tag t = find(r.store, me, category, name, system);
        if (t == null && status == 2) {
            throw Req.refuse("标签不存在");
        }
        if (t == null) {
            t = new Store.Tag();
            t.category = category;
            t.name = name;
            t.system = system;
            r.store.tagsOf(me.id).add(t);
        }
        t.shown = status == 1;
        r.msg = t.shown ? "已显示" : "已隐藏";
        return null;
    }

    /** Removes my own tag by name: type 1 from the categories, type 2 from my labels. */
    static Object removeTag(Req r) {
        Store.User me = r.user();
        String name = r.need("tag_name", "标签");
        int type = r.num("type");
        if (!r.store.tagsOf(me.id).removeIf(t -> !t.system && t.name.equals(name) && (type == 2) == (t.category == 0))) {
            throw Req.refuse("标签不存在");
        }
        r.msg = "删除成功";
        return null;
    }

    /** The user's shown labels (UserBean.self_tag). */
    static List<String> selfTags(Store store, Store.User u) {
        return store.tagsOf(u.id).stream().filter(t -> t.category == 0 && t.shown).map(t -> t.name)
                .collect(Collectors.toList());
    }

    /** Every category with the user's shown tags in it (UserBean.sys_tag, SysTags); is_common 1 = the category's own tag. */
    static List<Map<String, Object>> sysTags(Store store, Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] c : CATEGORIES) {
            List<Map<String, Object>> names = store.tagsOf(u.id).stream()
                    .filter(t -> t.category == (int) c[0] && t.shown)
                    .map(t -> Map.<String, Object>of("name", t.name, "is_common", t.system ? 1 : 0))
                    .collect(Collectors.toList());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("category_id", c[0]);
            m.put("tag_category_name", c[1]);
            m.put("icon", c[2]);
            m.put("tag_name", names);
            out.add(m);
        }
        return out;
    }

    /** Shown category tags the two users share (UserBean.common_tag). */
    static List<Map<String, Object>> commonTags(Store store, Store.User u, Store.User viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Tag t : store.tagsOf(u.id)) {
            if (t.category != 0 && t.shown && store.tagsOf(viewer.id).stream()
                    .anyMatch(v -> v.shown && v.category == t.category && v.name.equals(t.name))) {
                out.add(Map.of("tag_name", t.name, "icon", (String) CATEGORIES[t.category - 1][2]));
            }
        }
        return out;
    }

    private static Store.Tag find(Store store, Store.User u, int category, String name, boolean system) {
        return store.tagsOf(u.id).stream()
                .filter(t -> t.category == category && t.name.equals(name) && t.system == system)
                .findFirst().orElse(null);
    }

    private static Map<String, Object> row(String name, String type, boolean shown) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tag_name", name);
        m.put("type", type);
        m.put("is_choice", shown ? 1 : 0);
        return m;
    }
}
