// Part of the API server stand-in: rankings, recommend hubs, paid videos, luck and GuoYuan pages.
package apiserver;

class Rankings {

    static void register(ApiServer s) {
    }
}
