// Part of the API server stand-in: the Home tab: menus, recommended and new people, likes, topics, search, matches.
package apiserver;

class Home {

    static void register(ApiServer s) {
    }
}
