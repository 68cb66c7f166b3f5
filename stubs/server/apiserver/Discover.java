// Part of the API server stand-in: Discover: people, chat field, dynamics with likes, comments and gifts, topics.
package apiserver;

class Discover {

    static void register(ApiServer s) {
    }
}
