// Part of the API server stand-in: messages and calls: greetings, follows and fans, gifts sent in chat, call records.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Messages {

    static void register(ApiServer s) {
        // batch greetings sent, per user and day: "userid/date" to the count
        Map<String, Integer> hellos = new HashMap<>();
        // remark names: "followerid/followedid" to the alias
        Map<String, String> aliases = new HashMap<>();
        // call channels registered for monitoring: channel name to {caller, callee, start, end}
        Map<String, long[]> channels = new HashMap<>();
        Map<String, String[]> channelUsers = new HashMap<>();

        s.route(ApiPaths.USER_GREET_SET, r -> object("1", "你好", "2", "在吗？", "3", "交个朋友吧"));
        s.route(ApiPaths.USER_RECOMMEND_SET, r -> {
            JsonArray list = new JsonArray();
            for (User u : s.users.values()) {
                if (u != r.user && !u.get("Sex").equals(r.user.get("Sex"))) {
                    list.add(object("Userid", u.id, "Icon", u.get("Icon"), "Nickname", u.get("Nickname")));
                }
            }
            return object("Recommend", list);
        });
        s.route(ApiPaths.USER_HELLO_COUNT_SET, r -> {
            synchronized (hellos) {
                return new JsonPrimitive(hellos.getOrDefault(r.user.id + "/" + LocalDate.now(), 0));
            }
        });
        s.route(ApiPaths.USER_HELLO_SET, r -> {
            JsonArray to = JsonParser.parseString(r.get("tolist")).getAsJsonArray();
            if (to.size() == 0) {
                throw new ApiError("请选择打招呼的人");
            }
            synchronized (hellos) {
                hellos.merge(r.user.id + "/" + LocalDate.now(), 1, Integer::sum);
            }
            return null;
        });
        s.route(ApiPaths.USER_FOCUS_LIST, r -> {
            List<User> list = new ArrayList<>();
            synchronized (s.follows) {
                for (String id : s.follows.getOrDefault(r.user.id, java.util.Collections.emptySet())) {
                    list.add(s.users.get(id));
                }
            }
            return page(r, list, aliases);
        });
        s.route(ApiPaths.USER_FANS_LIST, r -> {
            String of = r.get("userid").isEmpty() ? r.user.id : r.get("userid");
            List<User> list = new ArrayList<>();
            synchronized (s.follows) {
                for (Map.Entry<String, Set<String>> e : s.follows.entrySet()) {
                    if (e.getValue().contains(of)) {
                        list.add(s.users.get(e.getKey()));
                    }
                }
            }
            return page(r, list, null);
        });
        s.route(ApiPaths.USER_ALIAS_SET, r -> {
            synchronized (s.follows) {
                if (!s.follows.getOrDefault(r.user.id, java.util.Collections.emptySet()).contains(r.get("followedid"))) {
                    throw new ApiError("还没有关注TA");
                }
            }
            synchronized (aliases) {
                aliases.put(r.user.id + "/" + r.get("followedid"), r.get("alias"));
            }
            return null;
        });

        s.route(ApiPaths.USER_NERTC_TOKEN_SET, r -> object("Token", ApiServer.newToken()));
        // a call connected: its channel is watched from now on, and charged from now on
        s.route(ApiPaths.USER_CREATE_SAFETY_SET, r -> {
            synchronized (channels) {
                channels.put(r.get("channelname"), new long[]{System.currentTimeMillis(), 0});
                channelUsers.put(r.get("channelname"), new String[]{r.user.id, r.get("userid")});
            }
            return null;
        });
        s.route(ApiPaths.USER_STOP_SAFETY_SET, r -> {
            synchronized (channels) {
                long[] times = channels.get(r.get("channelname"));
                if (times != null && times[1] == 0) {
                    times[1] = System.currentTimeMillis();
                }
            }
            return null;
        });
        // settles a call: the caller pays the callee's rate for each minute begun while connected;
        // a call that never connected costs nothing
        s.route(ApiPaths.USER_CALL_UPDATE_SET, r -> {
            long[] times;
            String[] who;
            synchronized (channels) {
                times = channels.remove(r.get("channelid"));
                who = channelUsers.remove(r.get("channelid"));
            }
            if (times == null || !who[0].equals(r.user.id)) {
                return null;
            }
            long end = times[1] == 0 ? System.currentTimeMillis() : times[1];
            long minutes = (end - times[0] + 59_999) / 60_000;
            User callee = s.users.get(who[1]);
            int rate = callee == null ? 0 : parse(callee.get("Vorates"));
            r.user.set("Money", String.valueOf(Math.max(0, parse(r.user.get("Money")) - minutes * rate)));
            return null;
        });
    }

    /** One page ("offset" is the page index, "limit" its size) of users as FoucusBean rows. */
    private static JsonObject page(ApiServer.Request r, List<User> users, Map<String, String> aliases) {
        int limit = Math.max(1, parse(r.get("limit")));
        int from = parse(r.get("offset")) * limit;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(users.size(), from + limit); i++) {
            User u = users.get(i);
            String name = u.get("Nickname");
            if (aliases != null) {
                synchronized (aliases) {
                    name = aliases.getOrDefault(r.user.id + "/" + u.id, name);
                }
            }
            list.add(object("Userid", u.id, "Nickname", name, "Icon", u.get("Icon"), "Age", u.get("Age"),
                    "Sex", u.get("Sex"), "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"),
                    "Level", u.get("Level"), "Txtsign", u.get("Txtsign")));
        }
        return object("Total", users.size(), "List", list);
    }

    private static int parse(String value) {
        try {
            return (int) Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
