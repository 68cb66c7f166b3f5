// Part of the API server stand-in: messages and calls: greetings, follows and fans, gifts sent in chat, call records.
package apiserver;

class Messages {

    static void register(ApiServer s) {
    }
}
