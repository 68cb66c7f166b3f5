/*
 * Gathers the server paths as string constants, so a route is changed in one place; the class
 * holds nothing but these constants and has no methods.
 */
package com.brimezo.meivliao.common;

/**
 * Paths of the server's endpoints, relative to the base URL. The base URL is the "host"
 * preference (default "https://app.example"), which HttpClient puts in front of these; the
 * three web pages at the end are opened in a WebView as host + path.
 */
public class ApiPaths {

    /**
     * Each is a compile-time constant, so javac copies its text into every class that reads it,
     * and changing a value means recompiling those classes too. The API constants are sorted by
     * name, and each name is its path in capitals with slashes turned into underscores, so
     * "/home/call/match/info" becomes HOME_CALL_MATCH_INFO.
     */
    public static final String EVENT_INFO = "/event/info";
    public static final String GIFT_LIST_INFO = "/gift/list/info";
    public static final String GIFT_SEND_INFO = "/gift/send/info";
    /**
     * HomeLuckResponse documents the answer of this path, a Total and a Callinfo list.
     */
    public static final String HOME_CALL_MATCH_INFO = "/home/call/match/info";
    public static final String HOME_COUNT_GAME_INFO = "/home/count/game/info";
    public static final String HOME_FRIEND_COMPLETE_INFO = "/home/friend/complete/info";
    public static final String HOME_FRIEND_GIFT_INFO = "/home/friend/gift/info";
    public static final String HOME_FRIEND_LABEL_INFO = "/home/friend/label/info";
    public static final String HOME_FRIEND_MATCH_INFO = "/home/friend/match/info";
    /**
     * The response classes name their paths by these constants: HomeLikeResponse for HOME_LIKE,
     * HomeDynamicResponse for HOME_NEWS, HomePushResponse for HOME_PUSH and HomeMenuResponse for
     * HOME_TASKS_INFO, with field names that follow the JSON each returns.
     */
    public static final String HOME_LIKE = "/home/like";
    public static final String HOME_NEWS = "/home/news";
    public static final String HOME_PUSH = "/home/push";
    public static final String HOME_SEARCH = "/home/search";
    public static final String HOME_TASKS_INFO = "/home/tasks/info";
    public static final String NEWS_DISCUSS_INFO = "/news/discuss/info";
    public static final String NEWS_INFO = "/news/info";
    public static final String NEWS_LIKE_INFO = "/news/like/info";
    public static final String NEWS_LIST = "/news/list";
    public static final String NEWS_SEND_INFO = "/news/send/info";
    public static final String NEWS_TOPIC = "/news/topic";
    public static final String NEWS_VIDEO = "/news/video";
    public static final String PAY_ALIPAY = "/pay/alipay";
    public static final String PAY_SHOP = "/pay/shop";
    public static final String PAY_WEIXIN = "/pay/weixin";
    public static final String PHOME_CHECK_INFO = "/phome/check/info";
    public static final String PHOTO_CHECK_INFO = "/photo/check/info";
    public static final String PHOTO_DEL_INFO = "/photo/del/info";
    public static final String PHOTO_ENJOY_INFO = "/photo/enjoy/info";
    public static final String PHOTO_LIKE_INFO = "/photo/like/info";
    public static final String PHOTO_LIST_INFO = "/photo/list/info";
    public static final String PHOTO_PRIVATE_INFO = "/photo/private/info";
    public static final String PHOTO_UNPRIVATE_INFO = "/photo/unprivate/info";
    public static final String PHOTO_UPLOAD_INFO = "/photo/upload/info";
    public static final String PRODUCTS_LIST = "/products/list";
    public static final String SHOPS_EXCHANGE_INFO = "/shops/exchange/info";
    public static final String SHOPS_LIST = "/shops/list";
    public static final String SHOP_DISCUSS_INFO = "/shop/discuss/info";
    public static final String SHOP_GET_INFO = "/shop/get/info";
    public static final String SHOP_HOME = "/shop/home";
    public static final String USER_ALIAS_SET = "/user/alias/set";
    public static final String USER_BINDING_SET = "/user/binding/set";
    /**
     * This sorts after USER_BINDING_SET because names compare character by character and 'I' (73)
     * comes before '_' (95); the same rule puts SHOPS_ before SHOP_ and USER_REGISTER before
     * USER_REG_CODE_INFO.
     */
    public static final String USER_BIND_CODE_INFO = "/user/bind/code/info";
    public static final String USER_BLACK = "/user/black";
    public static final String USER_BLACK_SET = "/user/black/set";
    public static final String USER_CALL_UPDATE_SET = "/user/call/update/set";
    public static final String USER_CHAT = "/user/chat";
    public static final String USER_COLLECT_SET = "/user/collect/set";
    public static final String USER_CREATE_SAFETY_SET = "/user/create/safety/set";
    public static final String USER_DECODE_SET = "/user/decode/set";
    public static final String USER_DEL_BLACK_SET = "/user/del/black/set";
    public static final String USER_DEVOTE = "/user/devote";
    public static final String USER_EXCHANGE_SET = "/user/exchange/set";
    public static final String USER_FANS_LIST = "/user/fans/list";
    public static final String USER_FIND_CODE_INFO = "/user/find/code/info";
    public static final String USER_FIND_INFO = "/user/find/info";
    public static final String USER_FOCUS_LIST = "/user/focus/list";
    public static final String USER_FOCUS_PUSH_SET = "/user/focus/push/set";
    public static final String USER_FOLLOW_SET = "/user/follow/set";
    public static final String USER_FOOTPRINT = "/user/footprint";
    public static final String USER_GET_SET = "/user/get/set";
    public static final String USER_GIFT_WALL_SET = "/user/gift/wall/set";
    public static final String USER_GREET_SET = "/user/greet/set";
    public static final String USER_HELLO_COUNT_SET = "/user/hello/count/set";
    public static final String USER_HELLO_SET = "/user/hello/set";
    public static final String USER_HOME = "/user/home";
    public static final String USER_INCOME = "/user/income";
    public static final String USER_INVITE_SET = "/user/invite/set";
    public static final String USER_LIST = "/user/list";
    public static final String USER_LOGIN_INFO = "/user/login/info";
    public static final String USER_LOGOUT_SET = "/user/logout/set";
    public static final String USER_MAN = "/user/man";
    public static final String USER_NERTC_TOKEN_SET = "/user/nertc/token/set";
    public static final String USER_OPENID_LOGIN_INFO = "/user/openid/login/info";
    public static final String USER_PEOPLE = "/user/people";
    public static final String USER_PRAISE_LIST_SET = "/user/praise/list/set";
    public static final String USER_PRAISE_SET = "/user/praise/set";
    public static final String USER_QUIETLY_SET = "/user/quietly/set";
    public static final String USER_RECOMMEND_SET = "/user/recommend/set";
    public static final String USER_REGISTER = "/user/register";
    public static final String USER_REG_CODE_INFO = "/user/reg/code/info";
    public static final String USER_REPORT_SET = "/user/report/set";
    /**
     * The two ALT constants are their own routes: their paths extend the plain ones with "/alt",
     * so picking one or the other sends the request to a different endpoint.
     */
    public static final String USER_REPORT_SET_ALT = "/user/report/set/alt";
    public static final String USER_SCORE_SET = "/user/score/set";
    public static final String USER_SHAKE_SET = "/user/shake/set";
    public static final String USER_SHARE_SET = "/user/share/set";
    public static final String USER_SHARE_SET_ALT = "/user/share/set/alt";
    public static final String USER_SIGN_LIST_SET = "/user/sign/list/set";
    public static final String USER_STOP_SAFETY_SET = "/user/stop/safety/set";
    public static final String USER_SUBMIT_SET = "/user/submit/set";
    public static final String USER_TASK_LIST_SET = "/user/task/list/set";
    public static final String USER_TEST_NICKNAME_INFO = "/user/test/nickname/info";
    public static final String USER_TOP = "/user/top";
    public static final String USER_UNFOLLOW_SET = "/user/unfollow/set";
    /**
     * NoticeBean describes the notice this path returns, the same shape as the Notice block of the
     * login answer.
     */
    public static final String USER_UPDATE_INFO = "/user/update/info";
    public static final String USER_UPDATE_SET = "/user/update/set";
    public static final String USER_UPDATE_VERSION_SET = "/user/update/version/set";

    // Web pages
    public static final String PAY_VIEW = "/payview/";
    /**
     * Like PAY_VIEW, these page paths end with a slash, which no API path above does, and their
     * names split a word the path keeps whole, as /boyearn/ for BOY_EARN. Because the page address
     * is host + path as plain text, a host saved with a trailing slash would put a double slash
     * before the page name.
     */
    public static final String BOY_EARN = "/boyearn/";
    public static final String GIRL_EARN = "/girlearn/";
}
