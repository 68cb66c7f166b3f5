// Part of the API server stand-in: log in, register, reset the password, SMS codes, sign-in by
// openid, the user's own profile and its changes, account deletion, and the start-up calls of the
// main screen.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Accounts {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** USER_UPDATE_SET fields whose Userinfo key is not the field's own name capitalised. */
    private static final Map<String, String> PROFILE_KEYS = new HashMap<>();

    static {
        // Fields listed here skip the capitalising rule of USER_UPDATE_SET: a "pic" field is
        // stored as Icon, a "tsign" field as Txtsign, and so on.
        PROFILE_KEYS.put("pic", "Icon");
        // An empty field name also lands on Icon, and its entry here keeps the update route from
        // calling charAt(0) on an empty name.
        PROFILE_KEYS.put("", "Icon");
        PROFILE_KEYS.put("voice", "Voicesign");
        PROFILE_KEYS.put("jobs", "Job");
        PROFILE_KEYS.put("tsign", "Txtsign");
        PROFILE_KEYS.put("ability", "Goddesability");
        PROFILE_KEYS.put("sephoto", "Secretphoto");
        PROFILE_KEYS.put("sevideo", "Secretvideo");
    }

    static void register(ApiServer s) {
        // Openid sign-ins, one map per server, shared by the openid and login routes below; serve
        // runs each handler while holding the server's lock.
        Map<String, User> byOpenid = new HashMap<>();
        // A code is sent only to a phone that has no account yet, and sendCode also rejects a
        // malformed number.
        s.openRoute(ApiPaths.USER_REG_CODE_INFO, r -> {
            if (s.findByPhone(r.get("user")) != null) {
                throw new ApiError("该手机号已注册，请直接登录");
            }
            return sendCode(s, r.get("user"));
        });
        s.openRoute(ApiPaths.USER_REGISTER, r -> {
            if (s.findByPhone(r.get("user")) != null) {
                throw new ApiError("该手机号已注册，请直接登录");
            }
            // The code is checked and consumed before the account exists, so a wrong code creates
            // nothing.
            useCode(s, r.get("user"), r.get("code"));
            User user = s.addUser(r.get("user"), "");
            // addUser stored the base64 of an empty password; this replaces it with upwd exactly
            // as sent, which is what login compares against.
            user.password = r.get("upwd");
            user.set("City", r.get("location"));
            user.set("Lnglat", r.get("lnglat"));
            return null;
        });
        s.openRoute(ApiPaths.USER_FIND_CODE_INFO, r -> {
            if (s.findByPhone(r.get("user")) == null) {
                throw new ApiError("该手机号还没有注册");
            }
            return sendCode(s, r.get("user"));
        });
        s.openRoute(ApiPaths.USER_FIND_INFO, r -> {
            User user = s.findByPhone(r.get("user"));
            if (user == null) {
                throw new ApiError("该手机号还没有注册");
            }
            useCode(s, r.get("user"), r.get("code"));
            user.password = r.get("upwd");
            return null;
        });
        // This route needs a session, and unlike the register code it does not check whether
        // another account already uses the phone.
        s.route(ApiPaths.USER_BIND_CODE_INFO, r -> sendCode(s, r.get("user")));
        s.route(ApiPaths.USER_BINDING_SET, r -> {
            useCode(s, r.get("mobile"), r.get("code"));
            r.user.phone = r.get("mobile");
            r.user.set("Isbind", "1");
            r.user.set("Isauth", "2");
            return null;
        });
        s.openRoute(ApiPaths.USER_OPENID_LOGIN_INFO, r -> {
            if (r.get("openid").isEmpty()) {
                throw new ApiError("授权有误");
            }
            // Only the first sign-in with an openid creates a user, and later ones keep that
            // profile. No session is made here: a session comes later from USER_LOGIN_INFO with
            // the openid.
            if (!byOpenid.containsKey(r.get("openid"))) {
                User user = s.addUser("", "");
                user.set("Nickname", r.get("nickname"));
                // Gender "女" gives Sex "1"; any other value, including none, gives "2".
                user.set("Sex", "女".equals(r.get("gender")) ? "1" : "2");
                user.set("City", r.get("location"));
                user.set("Lnglat", r.get("lnglat"));
                byOpenid.put(r.get("openid"), user);
            }
            return null;
        });
        // the answer is inverted, as the callers read it: success means the nickname is taken
        s.openRoute(ApiPaths.USER_TEST_NICKNAME_INFO, r -> {
            // An empty nickname counts as taken while any user still has the default empty
            // Nickname.
            for (User u : s.users.values()) {
                if (u.get("Nickname").equals(r.get("nickname"))) {
                    return null;
                }
            }
            throw new ApiError("昵称可以使用");
        });
        s.route(ApiPaths.USER_UPDATE_SET, r -> {
            // Each field sent becomes a profile key: "nickname" is capitalised to "Nickname", and
            // "pic" becomes "Icon" through PROFILE_KEYS.
            for (Map.Entry<String, String> e : r.fields.entrySet()) {
                String key = PROFILE_KEYS.get(e.getKey());
                if (key == null) {
                    key = Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
                }
                // Icon values get the server's upload prefix, so "a.jpg" is kept as url() +
                // "/upload/a.jpg"; every other value is stored as sent.
                r.user.set(key, key.equals("Icon") ? s.url() + "/upload/" + e.getValue() : e.getValue());
            }
            // An auth field of any value sets Isauth to "2", and the loop above has already stored
            // the field itself as Auth.
            if (r.fields.containsKey("auth")) {
                r.user.set("Isauth", "2");
            }
            // Isok becomes "1" once Icon and Nickname are both non-empty, counting values from
            // earlier updates; nothing here sets it back.
            if (!r.user.get("Icon").isEmpty() && !r.user.get("Nickname").isEmpty()) {
                r.user.set("Isok", "1");
            }
            return null;
        });
        // a request to delete the account: the support staff handle it (tests read received())
        s.route(ApiPaths.USER_LOGOUT_SET, r -> null);
        s.openRoute(ApiPaths.USER_LOGIN_INFO, r -> {
            User user = null;
            // A phone number takes precedence: if one is sent, a missing account or a wrong
            // password fails at once and the openid is not tried.
            if (!r.get("user").isEmpty()) {
                user = s.findByPhone(r.get("user"));
                if (user == null) {
                    throw new ApiError("该手机号还没有注册");
                }
                if (!user.password.equals(r.get("upwd"))) {
                    throw new ApiError("账号或密码错误");
                }
            }
            if (user == null && !r.get("openid").isEmpty()) {
                user = byOpenid.get(r.get("openid"));
            }
            if (user == null) {
                throw new ApiError("请输入手机号和密码");
            }
            // newSession replaces the user's token, so a token from an earlier login gets HTTP 888
            // from then on.
            return login(s.newSession(user));
        });
        s.route(ApiPaths.USER_GET_SET, r -> {
            User user = r.get("userid").isEmpty() ? r.user : s.users.get(r.get("userid"));
            if (user == null) {
                throw new ApiError("用户不存在");
            }
            return Profile.userResponse(s, r, user);
        });
        // no notice to show: the app reads "{}" as none
        s.route(ApiPaths.USER_UPDATE_INFO, r -> new JsonObject());
        s.route(ApiPaths.USER_GIFT_WALL_SET, r -> object("Giftwall", Discover.giftWall(s), "Viewurl", viewurl()));
    }

    /** Makes a new six-digit code for the phone and keeps it until it is used. */
    private static Object sendCode(ApiServer s, String phone) {
        // Accepts only 11 digits that start with 1, such as "13800000000".
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        // The code is zero-padded, so a draw of 4217 is kept as "004217". Register, reset and bind
        // share one slot per phone, and a new code replaces the old one.
        s.codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
        return null;
    }

    private static void useCode(ApiServer s, String phone, String code) {
        // An empty code always fails. A matching code is removed, so each code works once.
        if (code.isEmpty() || !code.equals(s.codes.get(phone))) {
            throw new ApiError("验证码错误");
        }
        s.codes.remove(phone);
    }

    /** The LoginResponse the app saves: ids, tokens, the profile and the system settings. */
    static JsonObject login(User user) {
        JsonObject quietly = object("news", 0, "photo", 0);
        JsonObject checkkey = object("status", "1", "secretid", "", "secretkey", "", "textid", "",
                "imageid", "", "newstatus", "1");
        JsonObject system = object("moneyrate", "10", "shield", "0", "yebinyun", "0", "putgift", "1",
                "putshop", "1", "quietly", quietly, "chattime", 3, "ordertime", 0, "checkkey", checkkey,
                "chattips", "", "walltime", "5", "goddesspower", "", "goddessown", "", "wxappid", "",
                "keywords", new JsonArray(), "footval", new JsonArray(), "beauty", 0);
        // Token is read from the user, so call this after newSession. Userinfo is the user's own
        // info object, added without a copy.
        return object("Userid", user.id, "Token", user.token, "Accid", "bingo" + user.id,
                "ImToken", user.imToken, "Unicode", "", "Userinfo", user.info, "System", system,
                "Icon", object("One", "", "Two", "", "Three", "", "Four", "", "Five", ""));
    }

    static JsonObject viewurl() {
        return object("height", "0", "status", "0", "title", "", "url", "");
    }
}
