// Part of the API server stand-in: rankings, recommend hubs, paid videos, luck and GuoYuan pages.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Rankings {

    static void register(ApiServer s) {
        // Boards from the recorded gifts: category 1 charm (gift value received), 2 wealth (value
        // sent), 3 goddesses (women by value received), 4 gods (men by value received); period
        // "day", "month" or "total". The ranking home gets the four total boards.
        s.route(ApiPaths.USER_TOP, r -> {
            int limit = parseInt(r.get("limit"), 20);
            int offset = parseInt(r.get("offset"), 0);
            if (r.get("category").isEmpty()) {
                return object("Charmlist", board(s, "1", "total", 0, limit),
                        "Moneylist", board(s, "2", "total", 0, limit),
                        "Girllist", board(s, "3", "total", 0, limit),
                        "Boylist", board(s, "4", "total", 0, limit),
                        "Talentlist", new JsonArray());
            }
            // offset is the page index the app sends
            return object("List", board(s, r.get("category"), r.get("period"), offset * limit, limit));
        });
        s.route(ApiPaths.NEWS_VIDEO, r -> {
            List<JsonObject> videos = videos(s);
            int limit = parseInt(r.get("limit"), 20);
            // offset is the page index the app sends
            int offset = parseInt(r.get("offset"), 0);
            JsonArray list = new JsonArray();
            for (int i = offset * limit; i < Math.min(videos.size(), (offset + 1) * limit); i++) {
                list.add(videos.get(i));
            }
            return object("Total", videos.size(), "Offset", offset, "Count", list.size(), "List", list);
        });
        s.route(ApiPaths.USER_LIST, r -> {
            JsonArray list = new JsonArray();
            for (User u : others(s, r.user)) {
                JsonObject card = person(u);
                card.addProperty("Txtsign", u.get("Txtsign"));
                card.addProperty("Voicesign", u.get("Voicesign"));
                card.addProperty("Attention", following(s, r.user, u) ? "1" : "0");
                list.add(card);
            }
            return object("Total", list.size(), "List", list);
        });
        s.route(ApiPaths.USER_MAN, r -> {
            JsonArray recommend = new JsonArray();
            for (User u : others(s, r.user)) {
                recommend.add(person(u));
            }
            JsonArray video = new JsonArray();
            for (JsonObject v : videos(s)) {
                video.add(v);
            }
            return object("Recommend", recommend, "Task", new JsonArray(), "Video", video,
                    "Newuser", new JsonArray(), "Topic", new JsonArray(), "Event", new JsonArray());
        });
        // The GuoYuan home: people of the other sex, the videos and no menu or topics of its own.
        s.route(ApiPaths.USER_HOME, r -> {
            JsonArray people = new JsonArray();
            for (User u : others(s, r.user)) {
                people.add(person(u));
            }
            JsonArray video = new JsonArray();
            for (JsonObject v : videos(s)) {
                video.add(v);
            }
            return object("Viewurl", Accounts.viewurl(), "Recommend", people, "Likeuser", people,
                    "Video", video, "Topic", new JsonArray());
        });
        // the recommended video player asks as the dynamic detail does
        s.route(ApiPaths.EVENT_INFO, r -> Discover.newsInfo(s, r));
    }

    /** One board, best first, from position from on: Sortid, the user's card and Kpi. */
    static JsonArray board(ApiServer s, String category, String period, int from, int limit) {
        boolean sent = "2".equals(category);
        Map<String, Double> kpi = new HashMap<>();
        LocalDate today = LocalDate.now();
        for (JsonObject g : s.gifts) {
            LocalDate day = Instant.ofEpochMilli(g.get("Time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            if ("day".equals(period) && !day.equals(today)
                    || "month".equals(period) && !day.withDayOfMonth(1).equals(today.withDayOfMonth(1))) {
                continue;
            }
            User u = s.users.get(string(g, sent ? "Fromid" : "Toid"));
            if (u == null || "3".equals(category) && !"1".equals(u.get("Sex"))
                    || "4".equals(category) && !"2".equals(u.get("Sex"))) {
                continue;
            }
            kpi.merge(u.id, g.get("Price").getAsDouble(), Double::sum);
        }
        List<String> order = new ArrayList<>(kpi.keySet());
        order.sort((a, b) -> Double.compare(kpi.get(b), kpi.get(a)));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(order.size(), from + limit); i++) {
            User u = s.users.get(order.get(i));
            JsonObject row = person(u);
            row.addProperty("Sortid", String.valueOf(i + 1));
            row.addProperty("Kpi", String.valueOf(Math.round(kpi.get(u.id))));
            list.add(row);
        }
        return list;
    }

    /** The posts that carry a video, newest first, as ManVideo / VideoBean. */
    static List<JsonObject> videos(ApiServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = s.dynamics.size() - 1; i >= 0; i--) {
            JsonObject d = s.dynamics.get(i);
            User poster = s.users.get(string(d, "Userid"));
            if (poster == null || !d.has("Videoinfo") || !d.get("Videoinfo").isJsonObject()) {
                continue;
            }
            out.add(object("Id", string(d, "Id"), "Title", string(d, "Title"), "Rates", string(d, "Rates"),
                    "Like", string(d, "Islike"), "Likes", string(d, "Likes"), "Gifts", string(d, "Gifts"),
                    "Videoinfo", d.get("Videoinfo"), "Userinfo", person(poster)));
        }
        return out;
    }

    /** Users of the other sex than me. */
    static List<User> others(ApiServer s, User me) {
        List<User> out = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u != me && !u.get("Sex").equals(me.get("Sex"))) {
                out.add(u);
            }
        }
        return out;
    }

    static boolean following(ApiServer s, User me, User other) {
        Set<String> mine = s.follows.get(me.id);
        return mine != null && mine.contains(other.id);
    }

    static JsonObject person(User u) {
        return object("Userid", u.id, "Nickname", u.get("Nickname"), "Icon", u.get("Icon"),
                "Dispaly", u.get("Icon"), "Age", u.get("Age"), "Sex", u.get("Sex"), "Level", u.get("Level"),
                "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"));
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
