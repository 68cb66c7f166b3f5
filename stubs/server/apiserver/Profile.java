// Part of the API server stand-in: the Me tab and profiles: album, private photos, verification, visitors, blacklist, settings.
package apiserver;

class Profile {

    static void register(ApiServer s) {
    }
}
