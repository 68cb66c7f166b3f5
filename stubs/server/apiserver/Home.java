// Part of the API server stand-in: the Home tab: menus, recommended and new people, likes, topics, search, matches.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer.ApiError;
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

    /** Labels of the random friend match: what one looks for, and hobbies. */
    static final JsonObject PREFERENCES = object("1", "温柔", "2", "幽默", "3", "成熟", "4", "阳光");
    static final JsonObject HOBBIES = object("1", "电影", "2", "旅行", "3", "音乐", "4", "运动");

    /** The gifts that can be sent: Giftid, Title, Price (coins), Picurl. */
    static final JsonArray GIFTS = new JsonArray();

    static {
        String[][] gifts = {{"1", "玫瑰", "10"}, {"2", "巧克力", "50"}, {"3", "钻戒", "520"}};
        for (String[] g : gifts) {
            GIFTS.add(object("Giftid", g[0], "Title", g[1], "Price", g[2], "Picurl", "", "GiftType", "1",
                    "Hotlable", ""));
        }
    }

    static void register(ApiServer s) {
        registerFeeds(s);
        // matches used per user and category ("call", "friend") on the day they were used
        Map<String, Integer> used = new HashMap<>();
        registerMatches(s, used);
        registerFriendMatch(s, used);
        s.route(ApiPaths.HOME_TASKS_INFO, r -> {
            JsonArray menu = new JsonArray();
            if ("1".equals(r.get("category"))) {
                menu.add(object("Icon", "", "Title", "充值", "Target", "bingo://ui_pay"));
                menu.add(object("Icon", "", "Title", "特权", "Target", "bingo://ui_privilege"));
                menu.add(object("Icon", "", "Title", "邀请", "Target", "bingo://ui_invite"));
                menu.add(object("Icon", "", "Title", "帮助", "Target", "bingo://ui_help"));
                menu.add(object("Icon", "", "Title", "商城", "Target", "bingo://ui_shoping"));
                menu.add(object("Icon", "", "Title", "积分商城", "Target", "bingo://ui_shop"));
                menu.add(object("Icon", "", "Title", "攻略", "Target",
                        "1".equals(r.user.get("Sex")) ? "bingo://ui_girlearn" : "bingo://ui_boyearn"));
                menu.add(object("Icon", "", "Title", "评价", "Target", "bingo://ui_shopdiscuss?proid=1"));
            } else if ("5".equals(r.get("category"))) {
                menu.add(object("Icon", "", "Title", "钱包", "Target", "bingo://ui_wallet"));
                menu.add(object("Icon", "", "Title", "设置", "Target", "bingo://ui_setting"));
                menu.add(object("Icon", "", "Title", "权限", "Target", "bingo://ui_power?mode=auto"));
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

    static void registerFeeds(ApiServer s) {
        // video: posts with a video; follow: posts of the people I follow; newest first
        s.route(ApiPaths.HOME_NEWS, r -> {
            Set<String> followed = s.follows.getOrDefault(r.user.id, Collections.emptySet());
            List<JsonObject> posts = new ArrayList<>();
            for (int i = s.dynamics.size() - 1; i >= 0; i--) {
                JsonObject d = s.dynamics.get(i);
                boolean video = d.has("Videoinfo") && d.get("Videoinfo").isJsonObject();
                if ("follow".equals(r.get("category")) ? followed.contains(d.get("Userid").getAsString()) : video) {
                    posts.add(shown(s, d, r.user));
                }
            }
            JsonArray list = new JsonArray();
            page(posts, r).forEach(list::add);
            return object("List", list);
        });
        s.route(ApiPaths.NEWS_LIKE_INFO, r -> {
            JsonObject d = null;
            for (JsonObject x : s.dynamics) {
                if (r.get("sceneid").equals(x.get("Id").getAsString())) {
                    d = x;
                }
            }
            if (d == null) {
                throw new ApiError("动态不存在");
            }
            JsonArray likers = d.has("Likeids") ? d.getAsJsonArray("Likeids") : new JsonArray();
            com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(r.user.id);
            if ("like".equals(r.get("mode")) && !likers.contains(me)) {
                likers.add(me);
            } else if ("unlike".equals(r.get("mode"))) {
                likers.remove(me);
            }
            d.add("Likeids", likers);
            d.addProperty("Likes", String.valueOf(likers.size()));
            return null;
        });
        s.route(ApiPaths.USER_DECODE_SET, r -> {
            take(r.user, r.get("cost"));
            return null;
        });
        s.route(ApiPaths.USER_FOLLOW_SET, r -> {
            if (!s.follows.computeIfAbsent(r.user.id, k -> new HashSet<>()).add(r.get("followedid"))) {
                throw new ApiError("已关注");
            }
            return null;
        });
        s.route(ApiPaths.USER_UNFOLLOW_SET, r -> {
            s.follows.getOrDefault(r.user.id, new HashSet<>()).remove(r.get("followedid"));
            return null;
        });
        // a report is only recorded (received())
        s.route(ApiPaths.USER_REPORT_SET_ALT, r -> null);
        // people to follow while the follow feed is empty
        s.route(ApiPaths.USER_FOCUS_PUSH_SET, r -> {
            JsonArray list = new JsonArray();
            for (User u : others(s, r.user)) {
                if (!s.follows.getOrDefault(r.user.id, Collections.emptySet()).contains(u.id)) {
                    JsonObject item = card(u);
                    item.addProperty("City", u.get("City"));
                    list.add(item);
                }
            }
            return object("Recommend", list);
        });
        // filters: callrate "min$max" (voice rate), city, online "yes", other (id, nickname or job)
        s.route(ApiPaths.HOME_SEARCH, r -> {
            String[] rate = r.get("callrate").split("\\$");
            List<JsonObject> found = new ArrayList<>();
            for (User u : others(s, r.user)) {
                double vorates = u.get("Vorates").isEmpty() ? 0 : Double.parseDouble(u.get("Vorates"));
                if (rate.length == 2 && (vorates < Double.parseDouble(rate[0]) || vorates > Double.parseDouble(rate[1]))
                        || !u.get("City").contains(r.get("city"))
                        || "yes".equals(r.get("online")) && !"1".equals(u.get("Isonline"))
                        || !r.get("other").isEmpty() && !(u.id.equals(r.get("other"))
                        || u.get("Nickname").contains(r.get("other")) || u.get("Job").contains(r.get("other")))) {
                    continue;
                }
                JsonObject item = card(u);
                for (String key : new String[]{"Vorates", "Vostatus", "Virates", "Vistatus", "Constell", "City"}) {
                    item.addProperty(key, u.get(key));
                }
                item.addProperty("Wealth", u.get("Money"));
                item.addProperty("Isfollow", s.follows.getOrDefault(r.user.id, Collections.emptySet())
                        .contains(u.id) ? "1" : "0");
                found.add(item);
            }
            JsonArray list = new JsonArray();
            page(found, r).forEach(list::add);
            return object("Total", found.size(), "Offset", r.get("offset"), "Count", list.size(), "List", list);
        });
        s.route(ApiPaths.GIFT_LIST_INFO, r -> object("Giftlist", object("礼物", GIFTS)));
        s.route(ApiPaths.GIFT_SEND_INFO, r -> {
            JsonObject gift = null;
            for (int i = 0; i < GIFTS.size(); i++) {
                if (GIFTS.get(i).getAsJsonObject().get("Giftid").getAsString().equals(r.get("giftid"))) {
                    gift = GIFTS.get(i).getAsJsonObject();
                }
            }
            if (gift == null || !s.users.containsKey(r.get("touserid"))) {
                throw new ApiError("礼物不存在");
            }
            int number = r.get("number").isEmpty() ? 1 : Integer.parseInt(r.get("number"));
            int price = gift.get("Price").getAsInt() * number;
            take(r.user, String.valueOf(price));
            s.gifts.add(object("Fromid", r.user.id, "Toid", r.get("touserid"), "Giftid", r.get("giftid"),
                    "Giftname", gift.get("Title").getAsString(), "Gifticon", gift.get("Picurl").getAsString(),
                    "Gifturl", gift.get("Picurl").getAsString(), "Price", price,
                    "Scene", r.get("scene"), "Sceneid", r.get("sceneid"), "Time", System.currentTimeMillis()));
            return null;
        });
    }

    static void registerMatches(ApiServer s, Map<String, Integer> used) {
        // privileged (VIP 3 or 4): 8 a day, others 3
        s.route(ApiPaths.HOME_COUNT_GAME_INFO, r -> {
            String vip = r.user.get("Isvip");
            return object("Status", "3".equals(vip) || "4".equals(vip) ? "yes" : "no",
                    "Count", used.getOrDefault(usedKey(r.user, r.get("category")), 0));
        });
        s.route(ApiPaths.HOME_CALL_MATCH_INFO, r -> {
            used.merge(usedKey(r.user, "call"), 1, Integer::sum);
            JsonArray list = new JsonArray();
            for (User u : others(s, r.user)) {
                list.add(object("Userid", u.id, "Icon", u.get("Icon"), "Vorates", u.get("Vorates"),
                        "Wealth", u.get("Money")));
            }
            return object("Total", String.valueOf(list.size()), "Callinfo", list);
        });
    }

    static void registerFriendMatch(ApiServer s, Map<String, Integer> used) {
        // {} asks whether my friend card (photo, voice, gift) is complete; the upload completes it
        s.route(ApiPaths.HOME_FRIEND_COMPLETE_INFO, r -> {
            if (r.fields.containsKey("uppic")) {
                r.user.set("Userphoto", r.get("uppic"));
                r.user.set("Uservoice", r.get("upvoice"));
                r.user.set("Usergift", r.get("giftid"));
                return null;
            }
            return new com.google.gson.JsonPrimitive(r.user.get("Userphoto").isEmpty() ? "no" : "yes");
        });
        s.route(ApiPaths.HOME_FRIEND_LABEL_INFO, r -> object("preference", PREFERENCES, "hobby", HOBBIES));
        // someone of the other sex with a complete card; each match is one of the day's "friend" uses
        // the labels asked with are kept as the user's own; Matchval is the share of both users' labels
        // that the two have in common
        s.route(ApiPaths.HOME_FRIEND_MATCH_INFO, r -> {
            r.user.set("Preference", r.get("preference"));
            r.user.set("Hobby", r.get("hobby"));
            for (User u : others(s, r.user)) {
                if (!u.get("Userphoto").isEmpty()) {
                    used.merge(usedKey(r.user, "friend"), 1, Integer::sum);
                    Set<String> mine = labels(r.user);
                    Set<String> all = labels(u);
                    all.addAll(mine);
                    mine.retainAll(labels(u));
                    return object("Userid", u.id, "Userphoto", u.get("Userphoto"), "Uservoice", u.get("Uservoice"),
                            "Usergift", u.get("Usergift"),
                            "Matchval", all.isEmpty() ? 0 : mine.size() * 100 / all.size(),
                            "Matchhobby", names(HOBBIES, r.get("hobby")),
                            "Matchprefer", names(PREFERENCES, r.get("preference")));
                }
            }
            throw new ApiError("暂未匹配到合适人选");
        });
        s.route(ApiPaths.HOME_FRIEND_GIFT_INFO, r -> {
            for (int i = 0; i < GIFTS.size(); i++) {
                JsonObject g = GIFTS.get(i).getAsJsonObject();
                if (g.get("Giftid").getAsString().equals(r.get("giftid"))) {
                    return object("Giftinfo", g);
                }
            }
            throw new ApiError("礼物不存在");
        });
    }

    /** A user's preference and hobby labels, each key marked with its kind. */
    static Set<String> labels(User u) {
        Set<String> out = new HashSet<>();
        for (String kind : new String[]{"Preference", "Hobby"}) {
            for (String k : u.get(kind).split("#")) {
                if (!k.isEmpty()) {
                    out.add(kind + k);
                }
            }
        }
        return out;
    }

    /** The names of the "#"-joined keys. */
    static String names(JsonObject labels, String keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys.split("#")) {
            if (labels.has(k)) {
                out.add(labels.get(k).getAsString());
            }
        }
        return String.join(" ", out);
    }

    static String usedKey(User u, String category) {
        return u.id + "/" + category + "/" + LocalDate.now();
    }

    /** Takes coins from the user's wallet, or refuses when there are too few. */
    static void take(User u, String cost) {
        double money = Double.parseDouble(u.get("Money").isEmpty() ? "0" : u.get("Money"));
        double price = Double.parseDouble(cost);
        if (money < price) {
            throw new ApiError("金币不足");
        }
        u.set("Money", String.valueOf((long) (money - price)));
    }

    /** A post as a viewer sees it: its author, and whether the viewer follows them and likes it. */
    static JsonObject shown(ApiServer s, JsonObject d, User viewer) {
        JsonObject out = d.deepCopy();
        out.remove("Likeids");
        String author = d.get("Userid").getAsString();
        User u = s.users.get(author);
        out.add("Userinfo", object("Userid", u.id, "Nickname", u.get("Nickname"), "Icon", u.get("Icon"),
                "Age", u.get("Age"), "Sex", u.get("Sex"), "Level", u.get("Level"), "Isauth", u.get("Isauth"),
                "Isvip", u.get("Isvip")));
        out.addProperty("Isfollow", s.follows.getOrDefault(viewer.id, Collections.emptySet()).contains(author)
                ? "1" : "0");
        out.addProperty("Islike", d.has("Likeids")
                && d.getAsJsonArray("Likeids").contains(new com.google.gson.JsonPrimitive(viewer.id)) ? "1" : "0");
        return out;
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
