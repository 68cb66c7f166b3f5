// Part of the API server stand-in: wallet: products, orders (never marked paid here), VIP, balances, withdrawals, tasks.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer.ApiError;
import apiserver.ApiServer.User;

import static apiserver.ApiServer.object;

class Wallet {

    /**
     * Coin packs (category 1) and VIP privileges (category 2, grade = the Isvip level they give).
     * One coin costs one yuan: the recharge screen reads "Money" as the price and the quick top-up
     * dialog reads it as the coins, with "Cash" as the price. Ids are whole numbers (that dialog parses them).
     */
    static final JsonArray PRODUCTS = new JsonArray();

    static {
        coins("101", "30金币", "30", "102");
        coins("102", "60金币", "60", "102");
        coins("103", "300金币", "300", "102");
        vip("201", "白银会员一个月", "30", "1");
        vip("202", "黄金会员一个月", "68", "2");
        vip("203", "钻石会员一个月", "128", "3");
    }

    private static void coins(String id, String title, String money, String chosen) {
        PRODUCTS.add(product(id, "1", title, money, chosen, ""));
    }

    private static void vip(String id, String title, String money, String grade) {
        PRODUCTS.add(product(id, "2", title, money, "", grade));
    }

    private static JsonObject product(String id, String category, String title, String money, String chosen,
                                      String grade) {
        return object("Category", category, "Paymark", "", "Porid", id, "Appid", "", "Title", title,
                "Subtitle", "", "Desc", "", "Ico", "", "Paytype", "2,3", "Money", money, "Ratio", "10#20",
                "Chooseid", chosen, "Tags", "", "grade", grade, "Countdown", "", "Tmatch", "", "Smatch", "",
                "Cash", money, "Label", "", "Seckill", "0");
    }

    /** Task rewards in coins, by the category the app claims with. */
    static final String[][] TASKS = {{"video", "50"}, {"photo", "20"}, {"onepay", "30"}, {"voice", "20"},
            {"txt", "10"}, {"news", "10"}, {"gift", "20"}, {"audio", "20"}, {"vedio", "20"}, {"share", "10"}};

    static void register(ApiServer s) {
        s.route(ApiPaths.PRODUCTS_LIST, r -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : products(r.get("category"))) {
                list.add(p);
            }
            return object("Productlist", list, "Viewurl", Accounts.viewurl());
        });
        s.route(ApiPaths.PAY_ALIPAY, r -> {
            JsonObject order = order(s, r, "alipay");
            // This is only Base64 of the bare parameters. An Alipay order string is URL-encoded
            // key=value pairs that also carry sign_type and an RSA sign.
            String text = "app_id=stand-in&out_trade_no=" + order.get("Id").getAsString() + "&total_amount="
                    + order.get("Amount").getAsString() + "&subject=" + order.get("Title").getAsString();
            return object("Sign", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        });
        s.route(ApiPaths.PAY_WEIXIN, r -> object("Result", weixin(order(s, r, "weixin"))));
        s.route(ApiPaths.USER_SCORE_SET, r -> object("Money", r.user.get("Money"), "Point", r.user.get("Point"),
                "Income", income(r.user), "Isauth", r.user.get("Isauth")));
        s.route(ApiPaths.USER_EXCHANGE_SET, r -> {
            float money = number(r.get("money"));
            float income = Float.parseFloat(income(r.user));
            if (money <= 0 || money > income) {
                throw new ApiError("可提现收益不足");
            }
            r.user.set("Income", amount(income - money));
            record(s, r.user, "提现到支付宝", "-" + r.get("money"), "元", "处理中",
                    r.get("alipay") + " " + r.get("payname"));
            return null;
        });
        s.route(ApiPaths.USER_INCOME, r -> {
            String month = month(r.get("month"));
            List<JsonObject> mine = new ArrayList<>();
            for (int i = s.records.size() - 1; i >= 0; i--) {
                JsonObject e = s.records.get(i);
                if (e.get("Userid").getAsString().equals(r.user.id)
                        && e.get("Datetime").getAsString().startsWith(month)) {
                    mine.add(e);
                }
            }
            int limit = (int) number(r.get("limit"));
            int page = (int) number(r.get("offset"));
            JsonArray list = new JsonArray();
            for (int i = page * limit; i < mine.size() && i < (page + 1) * limit; i++) {
                list.add(mine.get(i));
            }
            return object("Total", mine.size(), "Offset", page, "Count", list.size(), "List", list);
        });
        s.route(ApiPaths.USER_TASK_LIST_SET, r -> {
            JsonObject fresh = new JsonObject();
            for (String task : new String[]{"video", "photo", "onepay", "voice", "txt"}) {
                fresh.addProperty(task, status(s, r.user, task).substring(0, 1)); // no progress here
            }
            return object("new", fresh, "day", object("news", status(s, r.user, "news"),
                    "gift", status(s, r.user, "gift"), "voice", status(s, r.user, "audio"),
                    "video", status(s, r.user, "vedio"), "share", status(s, r.user, "share")));
        });
        s.route(ApiPaths.USER_COLLECT_SET, r -> {
            String category = r.get("category");
            String reward = reward(category);
            String status = status(s, r.user, category);
            if (status.startsWith("1")) {
                throw new ApiError("奖励已领取");
            }
            if (!status.startsWith("2")) {
                throw new ApiError("任务还没有完成");
            }
            s.claims.add(claimKey(r.user, category));
            r.user.set("Money", amount(number(r.user.get("Money")) + number(reward)));
            record(s, r.user, "任务奖励", "+" + reward, "金币", "已到账", category);
            return null;
        });
        s.route(ApiPaths.USER_SHARE_SET, r -> new JsonPrimitive("pic".equals(r.get("category"))
                ? s.url() + "/share/" + r.get("userid") + ".png"
                : "快来和我一起聊天交友" + s.url() + "/invite/?code=" + r.user.id));
        s.route(ApiPaths.USER_INVITE_SET, r -> object("Url", s.url() + "/invite/?code=" + r.user.id,
                "Content", "邀请好友注册，好友充值你得奖励"));
        s.route(ApiPaths.USER_SHARE_SET_ALT, r -> object("sharetitle", "一起来聊天交友",
                "sharepic", s.url() + "/share/invite.png",
                "sharecontent", "我在这里等你，快来看看吧", "shareurl", s.url() + "/invite/?code=" + r.user.id));
        s.page(ApiPaths.PAY_VIEW, "常见问题");
        s.page(ApiPaths.BOY_EARN, "男生赚钱攻略");
        s.page(ApiPaths.GIRL_EARN, "女生赚钱攻略");
        s.page("/zhuanqianview/", "赚钱攻略");
        s.page("/inviteview/", "邀请好友");
    }

    static List<JsonObject> products(String category) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = 0; i < PRODUCTS.size(); i++) {
            JsonObject p = PRODUCTS.get(i).getAsJsonObject();
            if (p.get("Category").getAsString().equals(category)) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject product(String id) {
        for (int i = 0; i < PRODUCTS.size(); i++) {
            JsonObject p = PRODUCTS.get(i).getAsJsonObject();
            if (p.get("Porid").getAsString().equals(id)) {
                return p;
            }
        }
        throw new ApiError("商品不存在");
    }

    /**
     * A new unpaid order for a coin pack or VIP product. "point":"1" pays part with points
     * (Ratio "r1#r2": up to r2% of the price, r1 points a yuan); the points are taken when it is paid.
     */
    private static JsonObject order(ApiServer s, ApiServer.Request r, String method) {
        String proid = r.get("proid");
        if ("pk".equals(r.get("category"))) {
            // a kick off a contribution list names "coins$owner": ten coins a yuan
            String[] kick = proid.split("\\$");
            JsonObject order = object("Id", "P" + (s.orders.size() + 1) + System.currentTimeMillis() % 100000,
                    "Userid", r.user.id, "Proid", proid, "Title", "踢榜" + kick[0] + "金币", "Method", method,
                    "Category", "pk", "Amount", amount(number(kick[0]) / 10), "Points", 0,
                    "Touserid", kick[1], "Paid", false);
            s.orders.add(order);
            return order;
        }
        JsonObject p = product(proid);
        float price = number(p.get("Money").getAsString());
        int points = 0;
        if ("1".equals(r.get("point"))) {
            String[] ratio = p.get("Ratio").getAsString().split("#");
            int r1 = Integer.parseInt(ratio[0]);
            int yuan = Math.min((int) (Integer.parseInt(ratio[1]) * price / 100), (int) number(r.user.get("Point")) / r1);
            points = yuan * r1;
            price -= yuan;
        }
        if (!r.get("touserid").isEmpty() && s.users.get(r.get("touserid")) == null) {
            throw new ApiError("用户不存在");
        }
        JsonObject order = object("Id", "P" + (s.orders.size() + 1) + System.currentTimeMillis() % 100000,
                "Userid", r.user.id, "Proid", proid, "Title", p.get("Title").getAsString(), "Method", method,
                "Category", r.get("category"), "Amount", amount(price), "Points", points,
                "Touserid", r.get("touserid"), "Paid", false);
        s.orders.add(order);
        return order;
    }

    private static JsonObject weixin(JsonObject order) {
        // Both nonce_str and sign are fresh random tokens. WeChat Pay instead derives sign from
        // the other fields and the merchant key.
        return object("mch_id", "stand-in", "nonce_str", ApiServer.newToken(), "prepay_id",
                order.get("Id").getAsString(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", ApiServer.newToken());
    }

    /** What a paid order gives: coins, or the VIP level; with touserid the other user earns a tenth. */
    static void paid(ApiServer s, JsonObject order) {
        order.addProperty("Paid", true);
        User user = s.users.get(order.get("Userid").getAsString());
        if (order.has("Category") && "pk".equals(order.get("Category").getAsString())) {
            record(s, user, "踢榜", "-" + order.get("Amount").getAsString(), "元", "已支付",
                    order.get("Title").getAsString());
            return;
        }
        if (order.has("Address")) {
            record(s, user, "商城订单", "-" + order.get("Amount").getAsString(), "元", "已支付",
                    order.get("Title").getAsString());
            return;
        }
        JsonObject p = product(order.get("Proid").getAsString());
        int points = order.get("Points").getAsInt();
        if (points > 0) {
            user.set("Point", amount(number(user.get("Point")) - points));
            record(s, user, "积分抵扣", "-" + points, "积分", "已支付", p.get("Title").getAsString());
        }
        if (p.get("Category").getAsString().equals("2")) {
            user.set("Isvip", p.get("grade").getAsString());
            record(s, user, "开通会员", "-" + order.get("Amount").getAsString(), "元", "已支付",
                    p.get("Title").getAsString());
            return;
        }
        String coins = p.get("Money").getAsString();
        user.set("Money", amount(number(user.get("Money")) + number(coins)));
        record(s, user, "充值", "+" + coins, "金币", "已支付", p.get("Title").getAsString());
        User to = s.users.get(order.get("Touserid").getAsString());
        if (to != null) {
            String share = amount(number(order.get("Amount").getAsString()) / 10);
            to.set("Income", amount(Float.parseFloat(income(to)) + number(share)));
            record(s, to, "佣金", "+" + share, "元", "已到账", "好友充值" + p.get("Title").getAsString());
        }
    }

    /** "status$progress": "1" claimed, "2" done and claimable, "0" not yet. */
    private static String status(ApiServer s, User user, String category) {
        reward(category);
        if (s.claims.contains(claimKey(user, category))) {
            return "1$1";
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int progress = 0;
        int goal = 1;
        switch (category) {
            case "video":
                progress = "1".equals(user.get("Isauth")) ? 1 : 0;
                break;
            case "photo":
                progress = user.get("Icon").isEmpty() ? 0 : 1;
                break;
            case "onepay":
                for (JsonObject o : s.orders) {
                    if (o.get("Userid").getAsString().equals(user.id) && o.get("Paid").getAsBoolean()) {
                        progress = 1;
                    }
                }
                break;
            case "voice":
                progress = user.get("Voicesign").isEmpty() ? 0 : 1;
                break;
            case "txt":
                progress = user.get("Txtsign").isEmpty() ? 0 : 1;
                break;
            case "news":
                for (JsonObject d : s.dynamics) {
                    if (d.has("Userid") && d.get("Userid").getAsString().equals(user.id)) {
                        progress = 1;
                    }
                }
                break;
            case "gift":
                goal = 5;
                for (JsonObject g : s.gifts) {
                    if (g.get("Fromid").getAsString().equals(user.id) && new SimpleDateFormat("yyyy-MM-dd",
                            Locale.US).format(new Date(g.get("Time").getAsLong())).equals(today)) {
                        progress++;
                    }
                }
                break;
            case "share": // shares are not reported to the server: the app claims after one
                progress = 1;
                break;
            default: // calls: their records are kept by the call stand-in, not here
                break;
        }
        return (progress >= goal ? "2$" : "0$") + Math.min(progress, goal);
    }

    private static String reward(String category) {
        for (String[] t : TASKS) {
            if (t[0].equals(category)) {
                return t[1];
            }
        }
        throw new ApiError("没有这个任务");
    }

    /** New-user tasks are claimed once ever, daily ones once a day. */
    private static String claimKey(User user, String category) {
        boolean daily = category.equals("news") || category.equals("gift") || category.equals("audio")
                || category.equals("vedio") || category.equals("share");
        return user.id + "/" + category
                + (daily ? "/" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : "");
    }

    /** Adds a line to the user's records (USER_INCOME): what was spent or earned. */
    static void record(ApiServer s, User user, String title, String number, String named, String status,
                       String explain) {
        s.records.add(object("Userid", user.id, "Title", title, "Number", number, "Named", named,
                "Datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()),
                "Paystatus", status, "Explain", explain));
    }

    /** The app's month filter "2026-1-1" as the "2026-01" its records start with; "" is all. */
    private static String month(String date) {
        if (date.isEmpty()) {
            return "";
        }
        String[] parts = date.split("-");
        return parts[0] + "-" + (parts[1].length() == 1 ? "0" : "") + parts[1];
    }

    static String income(User user) {
        return user.get("Income").isEmpty() ? "0" : user.get("Income");
    }

    static float number(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whole amounts without ".0" (some callers parse money as an int). */
    static String amount(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
