// Part of the API server stand-in: Discover: people, chat field, dynamics with likes, comments and gifts, topics.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.Request;
import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Discover {

    static void register(ApiServer s) {
        // the chat field: users of the other sex who take calls
        s.route(ApiPaths.USER_CHAT, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (User u : s.users.values()) {
                // Users with the same Sex as the caller are left out, so users who all still have
                // the default "2" never see one another here.
                if (u != r.user && !u.get("Sex").equals(r.user.get("Sex"))) {
                    list.add(object("Userid", u.id, "Nickname", u.get("Nickname"), "Dispaly", u.get("Icon"),
                            "Age", u.get("Age"), "Sex", u.get("Sex"), "Ability", u.get("Goddesability"),
                            "Distance", "", "Online", u.get("Isonline"), "Vorates", u.get("Vorates"),
                            "Vostatus", u.get("Vostatus"), "Virates", u.get("Virates"),
                            "Vistatus", u.get("Vistatus")));
                }
            }
            return page(r, list);
        });
        // people: recommended (other sex), or the square with the filters sent: sex, voice rate
        // ("time", "min$max"), city, authentication, nearby ("longitude$latitude") and a keyword
        s.route(ApiPaths.USER_PEOPLE, r -> {
            String search = r.get("search");
            // Rates come as "min$max": "5$10" keeps users whose Vorates is from 5 to 10 inclusive.
            // An empty time splits to one part, so no rate filter applies.
            String[] rates = r.get("time").split("\\$");
            List<JsonObject> list = new ArrayList<>();
            // Every sent filter must hold. City uses contains, so an empty city filter matches
            // every user, and a user with an empty City matches only that.
            for (User u : s.users.values()) {
                boolean match;
                if (u == r.user) {
                    match = false;
                } else if ("recommend".equals(search)) {
                    match = !u.get("Sex").equals(r.user.get("Sex"));
                } else {
                    double vorates = Double.parseDouble(u.get("Vorates"));
                    // the search screen sends its keyword as "userid": an id or part of a nickname
                    match = (r.get("userid").isEmpty() || u.id.equals(r.get("userid")) || u.get("Nickname").contains(r.get("userid")))
                            && (r.get("sex").isEmpty() || r.get("sex").equals(u.get("Sex")))
                            && (rates.length < 2 || vorates >= Double.parseDouble(rates[0]) && vorates <= Double.parseDouble(rates[1]))
                            && u.get("City").contains(r.get("city"))
                            && (r.get("authen").isEmpty() || r.get("authen").equals(u.get("Isauth")))
                            && (r.get("location").isEmpty() || near(r.get("location"), u.get("Lnglat")));
                }
                if (match) {
                    list.add(person(u));
                }
            }
            return page(r, list);
        });
        s.route(ApiPaths.NEWS_LIST, r -> {
            List<JsonObject> list = new ArrayList<>();
            // Ids the caller follows; with no entry the set is empty, so the follow search returns
            // nothing.
            Set<String> followed = s.follows.getOrDefault(r.user.id, java.util.Collections.emptySet());
            // Walks from the end, so the list comes newest first. Each filter applies only when
            // its field is sent, and failing any one skips the dynamic.
            for (int i = s.dynamics.size() - 1; i >= 0; i--) {
                JsonObject d = s.dynamics.get(i);
                String author = d.get("Userid").getAsString();
                if (!r.get("touserid").isEmpty() && !r.get("touserid").equals(author)
                        || !r.get("topicid").isEmpty() && !r.get("topicid").equals(str(d, "Topicid"))
                        || "follow".equals(r.get("search")) && !followed.contains(author)) {
                    continue;
                }
                list.add(shown(s, d, r.user));
            }
            if ("hot".equals(r.get("search"))) {
                // Hot orders by Likes, most first; List.sort is stable, so dynamics with equal
                // likes keep their newest-first order.
                list.sort((a, b) -> Integer.parseInt(str(b, "Likes")) - Integer.parseInt(str(a, "Likes")));
            }
            return page(r, list);
        });
        s.route(ApiPaths.NEWS_INFO, r -> newsInfo(s, r));
        s.route(ApiPaths.NEWS_DISCUSS_INFO, r -> {
            // The lookup runs first, so an unknown id fails with its own message even when the
            // content is also empty.
            JsonObject d = dynamic(s, r.get("newsid"));
            if (r.get("content").trim().isEmpty()) {
                throw new ApiError("请输入评论内容");
            }
            if (!d.has("Discussinfo")) {
                d.add("Discussinfo", new JsonArray());
            }
            JsonObject comment = brief(r.user);
            comment.addProperty("Content", r.get("content"));
            comment.addProperty("Datetime", now());
            // Did counts from 1 on each dynamic: with two comments stored, the next one gets "3".
            // Reviews below then equals the count.
            comment.addProperty("Did", String.valueOf(d.getAsJsonArray("Discussinfo").size() + 1));
            comment.add("Subset", new JsonArray());
            d.getAsJsonArray("Discussinfo").add(comment);
            d.addProperty("Reviews", String.valueOf(d.getAsJsonArray("Discussinfo").size()));
            return null;
        });
        // publishing: the files (pictures, or one video) with the text, place, topic and view fee
        s.route(ApiPaths.NEWS_SEND_INFO, r -> {
            JsonArray pics = new JsonArray();
            JsonObject video = null;
            // Repeated multipart fields arrive joined by commas, as "a.jpg,b.jpg". An empty field
            // splits to one empty name, which adds nothing and ends in the error below.
            for (String name : r.get("upfile[]").split(",")) {
                String url = s.url() + "/files/" + name;
                // A name ending in .mp4 makes the post a video; with several, the last one wins.
                if (name.endsWith(".mp4")) {
                    video = object("Original", url, "Thumbnail", url);
                } else if (!name.isEmpty()) {
                    pics.add(object("Original", url, "Thumbnail", url));
                }
            }
            if (pics.size() == 0 && video == null) {
                throw new ApiError("请选择图片或视频");
            }
            // Ids follow the list size, so the third dynamic stored gets Id "3". The view fee is
            // "0" when none is sent.
            JsonObject d = object("Id", String.valueOf(s.dynamics.size() + 1), "Userid", r.user.id,
                    "Title", r.get("title"), "Location", r.get("location"), "Topicid", r.get("topicid"),
                    "Ttitle", "", "Likes", "0", "Reviews", "0", "Gifts", "0",
                    "Rates", r.get("rates").isEmpty() ? "0" : r.get("rates"), "Datetime", now());
            // A post with a video keeps only Videoinfo, so any pictures sent with it are dropped.
            if (video != null) {
                d.add("Videoinfo", video);
            } else {
                d.add("Picinfo", pics);
            }
            s.dynamics.add(d);
            return null;
        });
        // shake: someone of the other sex, picked at random
        s.route(ApiPaths.USER_SHAKE_SET, r -> {
            List<User> found = new ArrayList<>();
            for (User u : s.users.values()) {
                if (u != r.user && !u.get("Sex").equals(r.user.get("Sex"))) {
                    found.add(u);
                }
            }
            if (found.isEmpty()) {
                throw new ApiError("没有摇到人，再试一次吧");
            }
            User u = found.get(new java.util.Random().nextInt(found.size()));
            return object("Shakeinfo", object("Userid", u.id, "Dispaly", u.get("Icon"), "Vorates", u.get("Vorates"),
                    "Vostatus", u.get("Vostatus"), "Virates", u.get("Virates"), "Vistatus", u.get("Vistatus"),
                    "Sex", u.get("Sex"), "Money", u.get("Money")));
        });
    }

    /** A dynamic's detail (NEWS_INFO, EVENT_INFO): its likes, gifts and comments, and mine. */
    static JsonObject newsInfo(ApiServer s, Request r) {
        JsonObject d = dynamic(s, r.get("newsid"));
        JsonArray likes = new JsonArray();
        // Likers come from the stored Likeids, in their stored order.
        for (JsonElement id : ids(d, "Likeids")) {
            likes.add(brief(s.users.get(id.getAsString())));
        }
        JsonArray gifts = new JsonArray();
        // A gift belongs to the dynamic when its Sceneid equals the dynamic's Id. Each gift gives
        // its own entry, so two gifts from one sender show as two entries, each with a one-item
        // Gift array.
        for (JsonObject g : s.gifts) {
            if (d.get("Id").getAsString().equals(str(g, "Sceneid"))) {
                JsonObject from = brief(s.users.get(str(g, "Fromid")));
                JsonArray gift = new JsonArray();
                gift.add(object("Giftid", str(g, "Giftid"), "Giftname", str(g, "Giftname"),
                        "Gifticon", str(g, "Gifticon")));
                from.add("Gift", gift);
                gifts.add(from);
            }
        }
        JsonArray discuss = d.has("Discussinfo") ? d.getAsJsonArray("Discussinfo") : new JsonArray();
        JsonObject shown = shown(s, d, r.user);
        // Isfollow and Islike are the viewer's own, taken from shown; Isgift and Isdiscuss only
        // say whether the dynamic has any gift or comment, from anyone.
        return object("Isfollow", str(shown, "Isfollow"), "Islike", str(shown, "Islike"),
                "Isgift", gifts.size() > 0 ? "1" : "0", "Isdiscuss", discuss.size() > 0 ? "1" : "0",
                "Likeinfo", likes, "Giftinfo", gifts, "Discussinfo", discuss);
    }

    /** The gift wall: the latest gifts sent, newest first, with both users and the gift's picture. */
    static JsonArray giftWall(ApiServer s) {
        JsonArray wall = new JsonArray();
        // Reads from the end and stops after 20 entries, so the wall holds at most the 20 newest
        // gifts.
        for (int i = s.gifts.size() - 1; i >= 0 && wall.size() < 20; i--) {
            JsonObject g = s.gifts.get(i);
            User from = s.users.get(str(g, "Fromid"));
            User to = s.users.get(str(g, "Toid"));
            wall.add(object("Fromid", from.id, "Fromname", from.get("Nickname"), "Fromhead", from.get("Icon"),
                    "Toid", to.id, "Toname", to.get("Nickname"), "Tohead", to.get("Icon"),
                    "Gifturl", str(g, "Gifturl")));
        }
        return wall;
    }

    /** One page of a list: offset is the page index, limit its size. */
    static JsonObject page(Request r, List<JsonObject> all) {
        // Offset counts pages, not items: offset 2 with limit 10 gives items 20 to 29. Total is
        // always the full count, and a page past the end comes back empty.
        int limit = r.get("limit").isEmpty() ? 20 : Integer.parseInt(r.get("limit"));
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        JsonArray list = new JsonArray();
        for (int i = offset * limit; i < Math.min(all.size(), (offset + 1) * limit); i++) {
            list.add(all.get(i));
        }
        return object("Total", all.size(), "List", list);
    }

    /**
     * The call times are always 0 here, whatever the user's profile holds; Distance and Ontime are
     * empty.
     */
    static JsonObject person(User u) {
        return object("Userid", u.id, "Nickname", u.get("Nickname"), "Icon", u.get("Icon"), "Age", u.get("Age"),
                "Sex", u.get("Sex"), "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"), "Level", u.get("Level"),
                "Txtsign", u.get("Txtsign"), "Voicesign", u.get("Voicesign"), "Distance", "", "Ontime", "",
                "Callsuccesrate", u.get("Callsuccesrate"), "Voicecalltime", 0, "Videocalltime", 0);
    }

    /** Whether a user's place ("longitude$latitude", kept from registering) is within half a degree of the given one. */
    static boolean near(String place, String lnglat) {
        // A user with no Lnglat splits to one part and never counts as near. Example: "116.4$39.9"
        // against "116.8$40.3" differs by 0.4 on each axis, so it is near; a difference of 0.6 on
        // either axis would not be.
        String[] a = place.split("\\$");
        String[] b = lnglat.split("\\$");
        return b.length == 2 && Math.abs(Double.parseDouble(a[0]) - Double.parseDouble(b[0])) <= 0.5
                && Math.abs(Double.parseDouble(a[1]) - Double.parseDouble(b[1])) <= 0.5;
    }

    /** The author block of a dynamic, a like or a comment. */
    static JsonObject brief(User u) {
        // Used for authors, likers, commenters and gift senders.
        return object("Userid", u.id, "Nickname", u.get("Nickname"), "Icon", u.get("Icon"), "Age", u.get("Age"),
                "Sex", u.get("Sex"), "Level", u.get("Level"), "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"));
    }

    /** A dynamic as the given user sees it: its author, and whether they follow or liked it. */
    static JsonObject shown(ApiServer s, JsonObject d, User viewer) {
        // Works on a deep copy, so removing the comment and like lists and adding the viewer's
        // flags leave the stored dynamic unchanged.
        JsonObject out = d.deepCopy();
        out.remove("Discussinfo");
        out.remove("Likeids");
        String author = d.get("Userid").getAsString();
        // The author block is built fresh each time, so profile changes show on older dynamics
        // too.
        out.add("Userinfo", brief(s.users.get(author)));
        out.addProperty("Isfollow", s.follows.getOrDefault(viewer.id, java.util.Collections.emptySet())
                .contains(author) ? "1" : "0");
        // The viewer's id is compared as a JSON string, so a like id stored as a number would not
        // match.
        out.addProperty("Islike", ids(d, "Likeids").contains(new com.google.gson.JsonPrimitive(viewer.id))
                ? "1" : "0");
        return out;
    }

    /**
     * A linear search on Id; a missing one ends the request with status 1 and the message the app
     * shows.
     */
    static JsonObject dynamic(ApiServer s, String id) {
        for (JsonObject d : s.dynamics) {
            if (id.equals(str(d, "Id"))) {
                return d;
            }
        }
        throw new ApiError("动态不存在");
    }

    /**
     * Returns the stored array itself when present, so adding to it changes the dynamic; an absent
     * key gives a fresh empty array.
     */
    static JsonArray ids(JsonObject d, String key) {
        return d.has(key) ? d.getAsJsonArray(key) : new JsonArray();
    }

    /**
     * A missing key or JSON null reads as ""; numbers come back as text, so 3 reads as "3".
     */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String now() {
        // Uses the server's default time zone, with a new formatter per call so that no formatter
        // is shared between the server's threads.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
