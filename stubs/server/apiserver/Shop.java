// Part of the API server stand-in: the shop: products, points exchange, orders, reviews.
package apiserver;

class Shop {

    static void register(ApiServer s) {
    }
}
