// Part of the API server stand-in: the Home tab: menus, recommended and new people, likes, topics, search, matches.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Home {

    /** The chat abilities a user can offer (PHOME_CHECK_INFO), filter chips of the "like" tab. */
    static final JsonObject ABILITIES = object("1", "唱歌", "2", "情感", "3", "游戏", "4", "聊天");

    /** The topics of the home and discover tabs: Id, Title, Icon, Dispaly, Desc, Join. */
    static final JsonArray TOPICS = new JsonArray();

    static {
        String[][] topics = {{"1", "晒晒你的宠物", "萌宠时间"}, {"2", "今日穿搭", "分享你的穿搭"},
                {"3", "美食日记", "今天吃什么"}, {"4", "旅行的意义", "走过的地方"},
                {"5", "周末去哪儿", "一起出去玩"}};
        for (String[] t : topics) {
            TOPICS.add(object("Id", t[0], "Title", t[1], "Icon", "", "Dispaly", "1", "Desc", t[2], "Join", "0"));
        }
    }

    static void register(ApiServer s) {
        s.route(ApiPaths.HOME_TASKS_INFO, r -> {
            JsonArray menu = new JsonArray();
            if ("1".equals(r.get("category"))) {
                menu.add(object("Icon", "", "Title", "充值", "Target", "bingo://ui_pay"));
                menu.add(object("Icon", "", "Title", "特权", "Target", "bingo://ui_privilege"));
                menu.add(object("Icon", "", "Title", "邀请", "Target", "bingo://ui_invite"));
                menu.add(object("Icon", "", "Title", "帮助", "Target", "bingo://ui_help"));
            } else if ("5".equals(r.get("category"))) {
                menu.add(object("Icon", "", "Title", "钱包", "Target", "bingo://ui_wallet"));
                menu.add(object("Icon", "", "Title", "设置", "Target", "bingo://ui_setting"));
            }
            return object("Menu", menu);
        });
        // recommended: the other sex; new: the same, newest first
        s.route(ApiPaths.HOME_PUSH, r -> {
            List<User> people = others(s, r.user);
            if ("new".equals(r.get("category"))) {
                Collections.reverse(people);
            }
            JsonArray list = new JsonArray();
            for (User u : page(people, r)) {
                JsonObject item = card(u);
                for (String key : new String[]{"Ability", "City", "Constell", "Goddessval", "Isauth", "Isvip",
                        "Level", "Virates", "Vorates"}) {
                    item.addProperty(key, u.get(key));
                }
                item.addProperty("Chatway", u.get("Chatway").isEmpty() ? "0" : u.get("Chatway"));
                item.addProperty("Reward", u.get("Reward"));
                item.addProperty("TxtSign", u.get("Txtsign"));
                item.addProperty("Wealth", u.get("Money"));
                list.add(item);
            }
            return object("List", list);
        });
        s.route(ApiPaths.PHOME_CHECK_INFO, r -> object("ability", ABILITIES));
        s.route(ApiPaths.HOME_LIKE, r -> {
            List<User> people = new ArrayList<>();
            for (User u : others(s, r.user)) {
                if (r.get("ability").isEmpty() || r.get("ability").equals(u.get("Ability"))) {
                    people.add(u);
                }
            }
            JsonArray list = new JsonArray();
            for (User u : page(people, r)) {
                list.add(card(u));
            }
            return object("List", list);
        });
        s.route(ApiPaths.NEWS_TOPIC, r -> {
            List<JsonObject> all = new ArrayList<>();
            TOPICS.forEach(t -> all.add(t.getAsJsonObject()));
            JsonArray list = new JsonArray();
            for (JsonObject t : page(all, r)) {
                list.add(t);
            }
            return object("Total", all.size(), "Offset", r.get("offset"), "Count", list.size(), "List", list);
        });
    }

    /** Users of the other sex than me, oldest first. */
    static List<User> others(ApiServer s, User me) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != me && !u.get("Sex").equals(me.get("Sex"))) {
                out.add(u);
            }
        }
        return out;
    }

    /** The page the request asks for: offset is the 0-based page, limit its size. */
    static <T> List<T> page(List<T> all, ApiServer.Request r) {
        int limit = r.get("limit").isEmpty() ? 20 : Integer.parseInt(r.get("limit"));
        int from = (r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"))) * limit;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + limit));
    }

    /** What every people list shows of a user. */
    static JsonObject card(User u) {
        return object("Userid", u.id, "Nickname", u.get("Nickname"), "Icon", u.get("Icon"), "Age", u.get("Age"),
                "Sex", u.get("Sex"), "Constell", u.get("Constell"), "Online", u.get("Isonline"));
    }
}
