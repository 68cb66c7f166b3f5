// Part of the API server stand-in: log in, the user's own profile and the start-up calls of the
// main screen.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Accounts {

    static void register(ApiServer s) {
        s.openRoute(ApiPaths.USER_LOGIN_INFO, r -> {
            User user = null;
            if (!r.get("user").isEmpty()) {
                user = s.findByPhone(r.get("user"));
                if (user == null) {
                    throw new ApiError("该手机号还没有注册");
                }
                if (!user.password.equals(r.get("upwd"))) {
                    throw new ApiError("账号或密码错误");
                }
            }
            if (user == null) {
                throw new ApiError("请输入手机号和密码");
            }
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
        s.route(ApiPaths.USER_GIFT_WALL_SET, r -> object("Giftwall", new JsonArray(), "Viewurl", viewurl()));
        s.route(ApiPaths.PRODUCTS_LIST, r -> object("Productlist", new JsonArray(), "Viewurl", viewurl()));
        s.route(ApiPaths.USER_RECOMMEND_SET, r -> {
            JsonArray list = new JsonArray();
            for (User u : s.users.values()) {
                if (u != r.user && !u.get("Sex").equals(r.user.get("Sex"))) {
                    list.add(object("Userid", u.id, "Icon", u.get("Icon"), "Nickname", u.get("Nickname")));
                }
            }
            return object("Recommend", list);
        });
        s.route(ApiPaths.USER_HELLO_COUNT_SET, r -> new com.google.gson.JsonPrimitive(0));
        s.route(ApiPaths.USER_GREET_SET, r -> object("1", "你好", "2", "在吗？", "3", "交个朋友吧"));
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
        return object("Userid", user.id, "Token", user.token, "Accid", "bingo" + user.id,
                "ImToken", user.imToken, "Unicode", "", "Userinfo", user.info, "System", system,
                "Icon", object("One", "", "Two", "", "Three", "", "Four", "", "Five", ""));
    }

    static JsonObject viewurl() {
        return object("height", "0", "status", "0", "title", "", "url", "");
    }
}
