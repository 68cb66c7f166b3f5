// Part of the API server stand-in: the Me tab and profiles: album, private photos, verification, visitors, blacklist, settings.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Profile {

    /** The impressions a user can give another (USER_PRAISE_LIST_SET); praiseid n is the n-th. */
    static final String[] PRAISES = {"温柔体贴", "幽默风趣", "声音好听", "颜值超高", "善解人意", "热情大方", "知性优雅", "活泼可爱"};
    /** Chat abilities a goddess can offer (PHOTO_CHECK_INFO "ability"). */
    static final String[] ABILITIES = {"情感倾听", "唱歌", "游戏陪玩", "聊天解闷"};
    static final String[] SIGNS = {"做一个温暖的人", "愿你被这个世界温柔以待", "生活明朗，万物可爱"};

    static void register(ApiServer s) {
        // album photos of every user: the PicBean fields plus Userid
        List<JsonObject> photos = new ArrayList<>();
        // blacklist entries: Id, Userid (who blocked), Touserid
        List<JsonObject> blacks = new ArrayList<>();
        int[] nextId = {1};

        s.route(ApiPaths.USER_FOOTPRINT, r -> {
            String visited = r.get("visitedid").isEmpty() ? r.user.id : r.get("visitedid");
            // newest visit of each visitor, newest first
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (int i = s.visits.size() - 1; i >= 0; i--) {
                JsonObject v = s.visits.get(i);
                String from = v.get("Visitorid").getAsString();
                if (v.get("Visitedid").getAsString().equals(visited) && !latest.containsKey(from)) {
                    latest.put(from, v);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject v : page(new ArrayList<>(latest.values()), r.get("offset"), r.get("limit"))) {
                User u = s.users.get(v.get("Visitorid").getAsString());
                JsonObject bean = card(u);
                bean.addProperty("Date", v.get("Date").getAsString());
                list.add(bean);
            }
            return object("Total", latest.size(), "List", list);
        });
        s.route(ApiPaths.USER_DEVOTE, r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> all = devotes(s, r.user.id);
            int offset = Integer.parseInt(r.get("offset").isEmpty() ? "0" : r.get("offset"));
            int limit = Integer.parseInt(r.get("limit").isEmpty() ? "20" : r.get("limit"));
            for (int i = offset; i < all.size() && i < offset + limit; i++) {
                list.add(all.get(i));
            }
            return object("List", list);
        });

        s.route(ApiPaths.USER_QUIETLY_SET, r -> null); // a reminder: kept in received()
        s.route(ApiPaths.USER_REPORT_SET, r -> null); // a report: kept in received()

        s.route(ApiPaths.USER_BLACK_SET, r -> {
            for (JsonObject b : blacks) {
                if (b.get("Userid").getAsString().equals(r.user.id)
                        && b.get("Touserid").getAsString().equals(r.get("touserid"))) {
                    return null;
                }
            }
            blacks.add(object("Id", String.valueOf(nextId[0]++), "Userid", r.user.id, "Touserid", r.get("touserid")));
            return null;
        });
        s.route(ApiPaths.USER_BLACK, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject b : blacks) {
                if (b.get("Userid").getAsString().equals(r.user.id)) {
                    mine.add(b);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject b : page(mine, r.get("offset"), r.get("limit"))) {
                User u = s.users.get(b.get("Touserid").getAsString());
                list.add(object("Id", b.get("Id").getAsString(), "Userid", u.id, "Nickname", u.get("Nickname"),
                        "Icon", u.get("Icon"), "Age", u.get("Age"), "Sex", u.get("Sex")));
            }
            return object("Total", mine.size(), "List", list);
        });
        s.route(ApiPaths.USER_DEL_BLACK_SET, r -> {
            if (!blacks.removeIf(b -> b.get("Id").getAsString().equals(r.get("blackid"))
                    && b.get("Userid").getAsString().equals(r.user.id))) {
                throw new ApiError("该用户不在黑名单中");
            }
            return null;
        });

        s.route(ApiPaths.USER_PRAISE_LIST_SET, r -> numbered(PRAISES));
        s.route(ApiPaths.USER_PRAISE_SET, r -> {
            User to = s.users.get(r.get("userid"));
            if (to == null) {
                throw new ApiError("用户不存在");
            }
            List<String> tags = s.praises.computeIfAbsent(to.id, k -> new ArrayList<>());
            for (String id : r.get("praiseid").split(",")) {
                if (!id.trim().isEmpty()) {
                    tags.add(PRAISES[Integer.parseInt(id.trim()) - 1]);
                }
            }
            return null;
        });
        s.route(ApiPaths.USER_SIGN_LIST_SET, r -> numbered(SIGNS));

        s.route(ApiPaths.PHOTO_CHECK_INFO, r -> {
            User u = r.get("userid").isEmpty() ? r.user : s.users.get(r.get("userid"));
            boolean hasPhoto = false;
            for (JsonObject p : photos) {
                hasPhoto |= p.get("Userid").getAsString().equals(u.id);
            }
            boolean person = !u.get("Icon").isEmpty() && !u.get("Nickname").isEmpty() && !u.get("Txtsign").isEmpty();
            return object("person", person ? "1" : "0", "vauthen", "1".equals(u.get("Isauth")) ? "1" : "0",
                    "photo", hasPhoto ? "1" : "0", "ability", numbered(ABILITIES));
        });
        s.route(ApiPaths.USER_SUBMIT_SET, r -> {
            r.user.set("Goddesstatus", "2");
            r.user.set("Goddesability", r.get("abilityid"));
            return null;
        });

        s.route(ApiPaths.PHOTO_LIST_INFO, r -> {
            String owner = r.get("userid").isEmpty() ? r.user.id : r.get("userid");
            JsonArray list = new JsonArray();
            for (int i = photos.size() - 1; i >= 0; i--) {
                JsonObject p = photos.get(i);
                if (p.get("Userid").getAsString().equals(owner)) {
                    list.add(p);
                }
            }
            return object("Photolist", list);
        });
        s.route(ApiPaths.PHOTO_UPLOAD_INFO, r -> {
            if (r.get("pic").isEmpty()) {
                throw new ApiError("请选择图片");
            }
            String url = s.url() + "/photo/" + r.get("pic");
            photos.add(object("Userid", r.user.id, "Picid", String.valueOf(nextId[0]++), "Small", url, "Large", url,
                    "Like", "0", "Gift", "0", "Private", "0", "Price", "0", "Datetime", now()));
            return null;
        });
        // picid: the ids to keep private, comma-separated (those chosen now and those private already)
        s.route(ApiPaths.PHOTO_PRIVATE_INFO, r -> {
            for (String id : r.get("picid").split(",")) {
                JsonObject p = ownPhoto(photos, r.user, id.trim());
                p.addProperty("Private", "1");
                p.addProperty("Price", r.get("cost"));
            }
            return null;
        });
        s.route(ApiPaths.PHOTO_UNPRIVATE_INFO, r -> {
            JsonObject p = ownPhoto(photos, r.user, r.get("picid"));
            p.addProperty("Private", "0");
            p.addProperty("Price", "0");
            return null;
        });
        // the album editor sends the selected ids joined by commas
        s.route(ApiPaths.PHOTO_DEL_INFO, r -> {
            for (String id : r.get("picid").split(",")) {
                if (!id.isEmpty()) {
                    photos.remove(ownPhoto(photos, r.user, id));
                }
            }
            return null;
        });
        s.route(ApiPaths.PHOTO_LIKE_INFO, r -> {
            JsonObject p = photo(photos, r.get("picid"));
            int likes = Integer.parseInt(p.get("Like").getAsString());
            p.addProperty("Like", String.valueOf("unlike".equals(r.get("category")) ? Math.max(0, likes - 1) : likes + 1));
            return null;
        });
        s.route(ApiPaths.PHOTO_ENJOY_INFO, r -> {
            JsonObject p = photo(photos, r.get("picid"));
            int cost = Integer.parseInt(r.get("cost").isEmpty() ? "0" : r.get("cost"));
            int money = (int) Float.parseFloat(r.user.get("Money"));
            if (money < cost) {
                throw new ApiError("金币不足");
            }
            r.user.set("Money", String.valueOf(money - cost));
            User owner = s.users.get(p.get("Userid").getAsString());
            owner.set("Money", String.valueOf((int) Float.parseFloat(owner.get("Money")) + cost));
            p.addProperty("Gift", String.valueOf(Integer.parseInt(p.get("Gift").getAsString()) + 1));
            return null;
        });
    }

    /**
     * The profile USER_GET_SET answers, as the viewer sees it; opening another user's profile page
     * (mode "all") records a visit.
     */
    static JsonObject userResponse(ApiServer s, ApiServer.Request r, User user) {
        User viewer = r.user;
        if (viewer != user && "all".equals(r.get("mode"))) {
            s.visits.add(object("Visitorid", viewer.id, "Visitedid", user.id, "Date", now()));
        }
        JsonObject info = user.info.deepCopy();
        java.util.Set<String> mine = s.follows.get(viewer.id);
        info.addProperty("Isfollow", mine != null && mine.contains(user.id) ? "1" : "0");
        int fans = 0;
        for (java.util.Set<String> f : s.follows.values()) {
            fans += f.contains(user.id) ? 1 : 0;
        }
        java.util.Set<String> following = s.follows.get(user.id);
        info.addProperty("Fans", String.valueOf(fans));
        info.addProperty("Follow", String.valueOf(following == null ? 0 : following.size()));
        // gifts received, one entry per kind of gift
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        for (JsonObject g : s.gifts) {
            if (g.get("Toid").getAsString().equals(user.id)) {
                String id = g.get("Giftid").getAsString();
                JsonObject kind = kinds.computeIfAbsent(id, k -> object("Title", g.has("Title") ? g.get("Title").getAsString() : k,
                        "Pic", g.has("Picurl") ? g.get("Picurl").getAsString() : "", "Amount", "0"));
                kind.addProperty("Amount", String.valueOf(Integer.parseInt(kind.get("Amount").getAsString()) + 1));
            }
        }
        JsonArray giftinfo = new JsonArray();
        kinds.values().forEach(giftinfo::add);
        JsonArray devoteinfo = new JsonArray();
        List<JsonObject> devotes = devotes(s, user.id);
        for (int i = 0; i < devotes.size() && i < 3; i++) {
            devoteinfo.add(devotes.get(i));
        }
        JsonArray comments = new JsonArray();
        for (String tag : s.praises.getOrDefault(user.id, new ArrayList<>())) {
            comments.add(tag);
        }
        return object("Userinfo", info, "Devoteinfo", devoteinfo, "Giftinfo", giftinfo, "Commentinfo", comments);
    }

    /** Who sent gifts to the user, the one who gave most coins first (DevoteBean). */
    static List<JsonObject> devotes(ApiServer s, String userId) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JsonObject g : s.gifts) {
            if (g.get("Toid").getAsString().equals(userId)) {
                sums.merge(g.get("Fromid").getAsString(), Integer.parseInt(g.get("Price").getAsString()), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted) {
            JsonObject bean = card(s.users.get(e.getKey()));
            bean.addProperty("Sort", out.size() + 1);
            bean.addProperty("Index", String.valueOf(e.getValue()));
            bean.addProperty("Lastmodified", "");
            out.add(bean);
        }
        return out;
    }

    private static JsonObject card(User u) {
        return object("Userid", u.id, "Nickname", u.get("Nickname"), "Icon", u.get("Icon"), "Age", u.get("Age"),
                "Sex", u.get("Sex"), "Isauth", u.get("Isauth"), "Isvip", u.get("Isvip"), "Level", u.get("Level"));
    }

    /** A page of a list: offset is the 0-based page index. */
    private static <T> List<T> page(List<T> all, String offset, String limit) {
        int size = limit.isEmpty() ? 20 : Integer.parseInt(limit);
        int from = (offset.isEmpty() ? 0 : Integer.parseInt(offset)) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JsonObject numbered(String[] texts) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < texts.length; i++) {
            o.addProperty(String.valueOf(i + 1), texts[i]);
        }
        return o;
    }

    private static JsonObject photo(List<JsonObject> photos, String picid) {
        for (JsonObject p : photos) {
            if (p.get("Picid").getAsString().equals(picid)) {
                return p;
            }
        }
        throw new ApiError("照片不存在");
    }

    private static JsonObject ownPhoto(List<JsonObject> photos, User user, String picid) {
        JsonObject p = photo(photos, picid);
        if (!p.get("Userid").getAsString().equals(user.id)) {
            throw new ApiError("照片不存在");
        }
        return p;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
