/*
 * Stand-in backend for the app's server: profiles. A user's page (userInfo), the profile settings
 * saved one field at a time (settingSave), and the user's last location (setLoc).
 */
package com.zenrofen.stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class Profile {

    static void register(StubServer s) {
        s.route("userInfo", Profile::userInfo);
        s.route("settingSave", Profile::settingSave);
        s.route("setLoc", Profile::setLoc);
    }

    static Object userInfo(Req r) {
        Store.User viewer = r.viewer();
        int id = r.num("user_id");
        if (id == 0 && viewer != null) {
            id = viewer.id;
        }
        return fullView(r.store, r.store.userOrRefuse(id), viewer);
    }

    /** Everything the profile screens read (UserBean); phone and bindings only for oneself. */
    static Map<String, Object> fullView(Store store, Store.User u, Store.User viewer) {
        Map<String, Object> m = viewer == null ? store.userView(u, null, 0, 0)
                : store.userView(u, viewer, viewer.lat, viewer.lng);
        boolean self = viewer != null && viewer.id == u.id;
        m.put("photos", u.photos);
        m.put("self_tag", Tags.selfTags(store, u));
        m.put("sys_tag", Tags.sysTags(store, u));
        m.put("common_tag", viewer == null || self ? new ArrayList<>() : Tags.commonTags(store, u, viewer));
        List<Store.Topic> mine = store.topics.values().stream()
                .filter(t -> t.userId == u.id && !t.deleted && (self || !t.priv))
                .sorted((a, b) -> Long.compare(b.time, a.time)).collect(Collectors.toList());
        List<String> images = mine.stream().flatMap(t -> t.images.stream()).limit(3).collect(Collectors.toList());
        m.put("topic_info", Map.of("images", images));
        m.put("topic_num", mine.size());
        m.put("follow_num", store.followsOf(u.id).size());
        m.put("fans_num", store.fanCount(u.id));
        if (self) {
            m.put("phone", u.phone);
            m.put("wx_oauth_id", u.wx);
            m.put("qq_oauth_id", u.qq);
        }
        return m;
    }

    /** Saves the one profile field named by "filed" (photos come as repeated photos[]; a new phone with its SMS code). */
    static Object settingSave(Req r) {
        Store.User u = r.user();
        String field = r.need("filed", "修改项");
        String value = r.str(field).trim();
        switch (field) {
            case "photos":
                u.photos = new ArrayList<>(r.list("photos[]"));
                break;
            case "nickname":
                if (value.isEmpty()) {
                    throw Req.refuse("昵称不能为空");
                }
                u.nickname = value;
                break;
            case "phone":
                String phone = Accounts.phone(r);
                if (r.store.userByPhone(phone) != null) {
                    throw Req.refuse("该手机号已注册");
                }
                Accounts.checkCode(r, phone, "change_phone");
                u.phone = phone;
                break;
            case "avatar":
                u.avatar = value;
                break;
            case "gender":
                if (!value.equals("1") && !value.equals("2")) {
                    throw Req.refuse("性别有误");
                }
                u.gender = Integer.parseInt(value);
                break;
            case "birthday":
                try {
                    LocalDate.parse(value);
                } catch (RuntimeException e) {
                    throw Req.refuse("生日格式有误");
                }
                u.birthday = value;
                break;
            case "hometown":
                u.hometown = value;
                break;
            case "frequented":
                u.frequented = value;
                break;
            case "declaration":
                u.declaration = value;
                break;
            default:
                throw Req.refuse("不支持修改该项");
        }
        r.msg = "保存成功";
        return null;
    }

    /** Stores the user's location; a guest's location is not kept. */
    static Object setLoc(Req r) {
        Store.User u = r.viewer();
        if (u != null) {
            u.lat = r.dbl("lat");
            u.lng = r.dbl("lng");
            u.recently = r.str("recently");
        }
        return null;
    }
}
