// Part of the API server stand-in: the shop: products, points exchange, orders, reviews.
package apiserver;

import com.brimezo.meivliao.common.ApiPaths;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer.ApiError;

import static apiserver.ApiServer.object;

class Shop {

    /** The mall's products: Proid, Proname, Procost (list price), Proprice, Prolabel, Promode, ... */
    static final List<JsonObject> PRODUCTS = new ArrayList<>();
    /** The points store's items: Point is what one costs. */
    static final List<JsonObject> ITEMS = new ArrayList<>();

    static {
        product("1", "真空保温杯", "99", "59", "限时特惠", "白色", "黑色");
        product("2", "蓝牙耳机", "199", "139", "热卖", "标准版");
        product("3", "香氛礼盒", "159", "119", "新品", "50ml", "100ml");
        item("11", "保温杯", "500", "59");
        item("12", "话费充值10元", "100", "10");
    }

    private static void product(String id, String name, String cost, String price, String label, String... modes) {
        JsonArray mode = new JsonArray();
        for (String m : modes) {
            mode.add(m);
        }
        JsonArray icons = new JsonArray();
        icons.add("");
        PRODUCTS.add(object("Proid", id, "Proname", name, "Prodetails", name + "，品质保证", "Prolabel", label,
                "Proexpress", "0", "Procost", cost, "Proprice", price, "Probuynumber", "0", "Proicon", icons,
                "Promode", mode));
    }

    private static void item(String id, String name, String point, String money) {
        ITEMS.add(object("Proid", id, "proname", name, "Prohot", "0", "Picurl", "", "Detailsurl", "",
                "Paraurl", "", "Storyurl", "", "Point", point, "Money", money, "Topurl", "", "Exchang", "0",
                "Count", "0"));
    }

    static void register(ApiServer s) {
        s.route(ApiPaths.SHOP_HOME, r -> {
            JsonArray timebuy = new JsonArray();
            timebuy.add(card(PRODUCTS.get(0)));
            JsonArray guidebuy = new JsonArray();
            for (JsonObject p : PRODUCTS.subList(1, PRODUCTS.size())) {
                guidebuy.add(card(p));
            }
            JsonArray top = new JsonArray();
            top.add(object("Title", "蓝牙耳机", "Icon", "", "Target", "bingo://ui_shoping?proid=2&icon="));
            JsonArray guide = new JsonArray();
            guide.add(object("Proicon", "", "Protitle", "购物指南", "Proclick", "12", "Prourl", "/shopguide/"));
            JsonArray f1 = new JsonArray();
            f1.add(object("Title", "香氛礼盒", "Icon", "", "Target", "bingo://ui_shoping?proid=3&icon="));
            // the limited-time deals end two hours from now (seconds)
            return object("Topbanner", top, "Countdown", String.valueOf(System.currentTimeMillis() / 1000 + 7200),
                    "Timebuy", timebuy, "Guideinfo", guide, "F1banner", f1, "Guidebuy", guidebuy);
        });
        s.route(ApiPaths.SHOP_GET_INFO, r -> {
            JsonObject p = find(r.get("proid"));
            JsonArray reviews = new JsonArray();
            int good = 0;
            for (int i = s.reviews.size() - 1; i >= 0; i--) {
                JsonObject review = s.reviews.get(i);
                if (review.get("Proid").getAsString().equals(r.get("proid"))) {
                    reviews.add(review);
                    good += review.get("Grade").getAsInt() >= 4 ? 1 : 0;
                }
            }
            String satisfied = (reviews.size() == 0 ? 100 : good * 100 / reviews.size()) + "%";
            if ("discuss".equals(r.get("mode"))) {
                return object("Satisfied", satisfied, "Prodiscuss", reviews);
            }
            JsonArray like = new JsonArray();
            for (JsonObject other : PRODUCTS) {
                if (other != p) {
                    like.add(object("Proid", other.get("Proid").getAsString(), "Proname",
                            other.get("Proname").getAsString(), "Proicon", "", "Proprice",
                            other.get("Proprice").getAsString(), "Prolabel", other.get("Prolabel").getAsString(),
                            "Probuynumber", 0));
                }
            }
            return object("Satisfied", satisfied, "Proinfo", p, "Prodiscuss", reviews, "Likebuy", like);
        });
        s.route(ApiPaths.SHOP_DISCUSS_INFO, r -> {
            find(r.get("proid"));
            int grade = (int) Wallet.number(r.get("grade"));
            if (grade < 1 || grade > 5 || r.get("content").trim().isEmpty()) {
                throw new ApiError("请选择星级并填写评价");
            }
            JsonArray pics = new JsonArray();
            for (String name : r.get("upfile[]").split(",")) {
                if (!name.isEmpty()) {
                    pics.add(object("Picurl", s.url() + "/reviews/" + name));
                }
            }
            boolean anonymous = "1".equals(r.get("anonymous"));
            s.reviews.add(object("Proid", r.get("proid"), "Grade", String.valueOf(grade), "Content", r.get("content"),
                    "Addtime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                    "Userid", r.user.id, "Icon", anonymous ? "" : r.user.get("Icon"),
                    "Nickname", anonymous ? "匿名用户" : r.user.get("Nickname"),
                    "Anonymous", anonymous ? "1" : "0", "Picurl", pics));
            return null;
        });
        s.route(ApiPaths.PAY_SHOP, r -> {
            JsonObject p = find(r.get("proid"));
            int number = Math.max(1, (int) Wallet.number(r.get("amount")));
            if (r.get("receiver").isEmpty() || r.get("contacts").isEmpty() || r.get("address").isEmpty()) {
                throw new ApiError("请填写你的收货地址");
            }
            JsonObject order = object("Id", "S" + (s.orders.size() + 1) + System.currentTimeMillis() % 100000,
                    "Userid", r.user.id, "Proid", p.get("Proid").getAsString(), "Title", p.get("Proname").getAsString(),
                    "Method", r.get("method"), "Model", r.get("model"), "Number", number,
                    "Amount", Wallet.amount(number * Wallet.number(p.get("Proprice").getAsString())),
                    "Receiver", r.get("receiver"), "Contacts", r.get("contacts"), "Address", r.get("address"),
                    "Message", r.get("message"), "Paid", false);
            s.orders.add(order);
            if ("weixin".equals(r.get("method"))) {
                // As in Wallet, sign is a random token rather than one computed from these fields
                // with a merchant key.
                return object("Result", object("mch_id", "stand-in", "nonce_str", ApiServer.newToken(),
                        "prepay_id", order.get("Id").getAsString(), "timestamp",
                        String.valueOf(System.currentTimeMillis() / 1000), "sign", ApiServer.newToken()));
            }
            String text = "app_id=stand-in&out_trade_no=" + order.get("Id").getAsString() + "&total_amount="
                    + order.get("Amount").getAsString();
            return object("Sign", Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        });
        s.route(ApiPaths.SHOPS_LIST, r -> {
            int limit = Math.max(1, (int) Wallet.number(r.get("limit")));
            int page = (int) Wallet.number(r.get("offset"));
            JsonArray list = new JsonArray();
            for (int i = page * limit; i < ITEMS.size() && i < (page + 1) * limit; i++) {
                list.add(ITEMS.get(i));
            }
            return object("Total", ITEMS.size(), "Offset", page, "Count", list.size(), "List", list,
                    "Event", new JsonArray());
        });
        s.route(ApiPaths.SHOPS_EXCHANGE_INFO, r -> {
            JsonObject item = null;
            for (JsonObject i : ITEMS) {
                if (i.get("Proid").getAsString().equals(r.get("proid"))) {
                    item = i;
                }
            }
            if (item == null) {
                throw new ApiError("商品不存在");
            }
            float cost = Wallet.number(item.get("Point").getAsString());
            float points = Wallet.number(r.user.get("Point"));
            if (points < cost) {
                throw new ApiError("积分不足");
            }
            r.user.set("Point", Wallet.amount(points - cost));
            Wallet.record(s, r.user, "积分兑换", "-" + item.get("Point").getAsString(), "积分", "待发货",
                    item.get("proname").getAsString() + " " + r.get("contacts") + " " + r.get("contactphone"));
            return null;
        });
        s.page("/shopguide/", "购物指南");
    }

    private static JsonObject card(JsonObject p) {
        return object("Proid", p.get("Proid").getAsString(), "Proname", p.get("Proname").getAsString(), "Proicon", "",
                "Procost", p.get("Procost").getAsString(), "Proprice", p.get("Proprice").getAsString(),
                "Prolabel", p.get("Prolabel").getAsString());
    }

    private static JsonObject find(String proid) {
        for (JsonObject p : PRODUCTS) {
            if (p.get("Proid").getAsString().equals(proid)) {
                return p;
            }
        }
        throw new ApiError("商品不存在");
    }
}
