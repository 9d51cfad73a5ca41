/*
 * Stand-in backend for the app's server: accounts. Guest ids, SMS codes (generated per phone and
 * scene and printed to System.out, there is no SMS gateway), password / SMS / WeChat / QQ logins,
 * registration (plain, or a phone for a WeChat/QQ identity), binding, password reset, and the chat
 * (RongCloud) token.
 * In this stand-in a WeChat SendAuth code stands for the WeChat identity itself (openid = code).
 */
package com.zenrofen.stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        s.route("getGid", Accounts::getGid);
        s.route("getRongToken", Accounts::getRongToken);
        s.route("sendMsg", Accounts::sendMsg);
        s.route("login", Accounts::login);
        s.route("oauthRegister", Accounts::oauthRegister);
        s.route("forgetPassword", Accounts::forgetPassword);
        s.route("oauthBinding", Accounts::oauthBinding);
    }

    static Object getGid(Req r) {
        String gid = "g" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        r.store.gids.add(gid);
        return gid;
    }

    static Object getRongToken(Req r) {
        Store.User u = r.user();
        if (r.num("user_id") != u.id) {
            throw Req.refuse("用户不匹配");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", u.id + ":" + UUID.randomUUID().toString().substring(0, 8));
        return m;
    }

    static Object sendMsg(Req r) {
        String phone = phone(r);
        String scene = r.need("scene", "场景");
        boolean known = r.store.userByPhone(phone) != null;
        if ((scene.equals("login") || scene.equals("forget")) && !known) {
            throw Req.refuse("该手机号未注册");
        } else if ((scene.equals("register") || scene.equals("change_phone")) && known) {
            throw Req.refuse("该手机号已注册");
        } else if (!scene.matches("login|forget|register|change_phone|oauth_register")) {
            throw Req.refuse("场景有误");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.store.smsCodes.put(phone + "/" + scene, code);
        r.store.sentCodes.put(phone + "/" + scene, code);
        System.out.println("[stand-in server] SMS code for " + phone + " (" + scene + "): " + code);
        r.msg = "验证码已发送";
        return null;
    }

    static Object login(Req r) {
        String type = r.str("type");
        Store store = r.store;
        switch (type) {
            case "password": {
                Store.User u = store.userByPhone(r.need("phone", "手机号"));
                if (u == null || u.password.isEmpty() || !u.password.equals(r.need("password", "密码"))) {
                    throw Req.refuse("手机号或密码错误");
                }
                return session(r, u, null);
            }
            case "sms": {
                String phone = r.need("phone", "手机号");
                checkCode(r, phone, "login");
                Store.User u = store.userByPhone(phone);
                if (u == null) {
                    throw Req.refuse("该手机号未注册");
                }
                return session(r, u, null);
            }
            case "weixin":
            case "qq": {
                String openid = r.need("code", "授权码");
                boolean wx = type.equals("weixin");
                for (Store.User u : store.users.values()) {
                    if (openid.equals(wx ? u.wx : u.qq)) {
                        return session(r, u, null);
                    }
                }
                // Not bound yet: no session; the app goes on to bind a phone (BindPhoneActivity).
                Map<String, Object> oauth = new LinkedHashMap<>();
                oauth.put("openid", openid);
                oauth.put("nickname", wx ? "微信用户" : "QQ用户");
                oauth.put("headimgurl", "");
                oauth.put("sex", 0);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("token", "");
                if (wx) {
                    m.put("user_info", Map.of("id", 0));
                }
                m.put("oauth_info", oauth);
                r.msg = "请绑定手机号";
                return m;
            }
            default:
                throw Req.refuse("不支持的登录方式");
        }
    }

    /** scene "register": a plain account from phone, code and password; else a phone bound to a WeChat/QQ identity. */
    static Object oauthRegister(Req r) {
        String phone = phone(r);
        String password = r.need("password", "密码");
        if (r.str("scene").equals("register")) {
            if (r.store.userByPhone(phone) != null) {
                throw Req.refuse("该手机号已注册");
            }
            checkCode(r, phone, "register");
            Store.User u = newUser(r.store, phone, password);
            r.msg = "注册成功，请登录";
            return loginData(r.store, "", u);
        }
        String oauthId = r.need("oauth_id", "第三方账号");
        String oauthType = r.str("oauth_type");
        if (!oauthType.equals("weixin") && !oauthType.equals("qq")) {
            throw Req.refuse("不支持的第三方账号类型");
        }
        boolean wx = oauthType.equals("weixin");
        for (Store.User u : r.store.users.values()) {
            if (oauthId.equals(wx ? u.wx : u.qq)) {
                throw Req.refuse("该第三方账号已绑定手机号");
            }
        }
        Store.User u = r.store.userByPhone(phone);
        if (u != null && (wx ? u.wx : u.qq) != null) {
            throw Req.refuse("该手机号已绑定其他第三方账号");
        }
        checkCode(r, phone, "oauth_register");
        if (u != null) {
            // The phone already has an account: the identity is bound to it and the user signs in
            // with that account (no session here, so token "").
            bind(u, wx, oauthId);
            r.msg = "绑定成功，请登录";
            return loginData(r.store, "", u);
        }
        u = newUser(r.store, phone, password);
        if (!r.str("nickname").isEmpty()) {
            u.nickname = r.str("nickname");
        }
        u.avatar = r.str("avatar");
        u.gender = r.num("gender");
        u.birthday = r.str("birthday");
        bind(u, wx, oauthId);
        return session(r, u, "注册成功");
    }

    static Object forgetPassword(Req r) {
        String phone = phone(r);
        String password = r.need("password", "新密码");
        checkCode(r, phone, "forget");
        Store.User u = r.store.userByPhone(phone);
        if (u == null) {
            throw Req.refuse("该手机号未注册");
        }
        u.password = password;
        r.msg = "密码已重置";
        return null;
    }

    static Object oauthBinding(Req r) {
        Store.User me = r.user();
        String type = r.str("oauth_type");
        String openid = r.need("openid", "第三方账号");
        if (!type.equals("weixin") && !type.equals("qq")) {
            throw Req.refuse("不支持的第三方账号类型");
        }
        boolean wx = type.equals("weixin");
        for (Store.User u : r.store.users.values()) {
            if (u != me && openid.equals(wx ? u.wx : u.qq)) {
                throw Req.refuse(wx ? "该微信已绑定其他账号" : "该QQ已绑定其他账号");
            }
        }
        bind(me, wx, openid);
        r.msg = "绑定成功";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wx_oauth_id", me.wx);
        m.put("qq_oauth_id", me.qq);
        return m;
    }

    /** A new session for the user (LoginData). */
    private static Object session(Req r, Store.User u, String msg) {
        String token = UUID.randomUUID().toString().replace("-", "");
        r.store.tokens.put(token, u.id);
        r.msg = msg == null ? "登录成功" : msg;
        return loginData(r.store, token, u);
    }

    static Map<String, Object> loginData(Store store, String token, Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("user_info", Profile.fullView(store, u, u));
        return m;
    }

    private static Store.User newUser(Store store, String phone, String password) {
        Store.User u = new Store.User();
        u.id = store.next();
        u.phone = phone;
        u.password = password;
        u.nickname = "用户" + tail(phone);
        store.users.put(u.id, u);
        return u;
    }

    private static void bind(Store.User u, boolean wx, String openid) {
        if (wx) {
            u.wx = openid;
        } else {
            u.qq = openid;
        }
    }

    static String phone(Req r) {
        String phone = r.need("phone", "手机号");
        if (!phone.matches("1\\d{10}")) {
            throw Req.refuse("手机号格式不正确");
        }
        return phone;
    }

    /** Checks the SMS code for this phone and scene; a code is good for one use. */
    static void checkCode(Req r, String phone, String scene) {
        String code = r.need("sms_code", "验证码");
        if (!code.equals(r.store.smsCodes.get(phone + "/" + scene))) {
            throw Req.refuse("验证码错误");
        }
        r.store.smsCodes.remove(phone + "/" + scene);
    }

    private static String tail(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }
}
