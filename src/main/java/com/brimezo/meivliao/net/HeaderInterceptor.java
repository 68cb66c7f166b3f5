/*
 * Adds a user-agent and an authorization header to each request passing through this interceptor,
 * and also adds session token and user-id headers once both are non-empty; it then logs the
 * request and the response. When the server answers with status 888, it logs in again under a
 * shared lock, using credentials saved in preferences, and stores the returned profile and
 * settings. It then resends the original request with rebuilt headers, or opens the login screen
 * if no token comes back. Logging masks credentials and rebuilds text response bodies after
 * reading them, so callers can still consume them.
 */
package com.brimezo.meivliao.net;

import android.content.SharedPreferences;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.bean.response.CommonResponse;
import com.brimezo.meivliao.bean.response.Icon;
import com.brimezo.meivliao.bean.response.LoginResponse;
import com.brimezo.meivliao.bean.response.LoginSystemBean;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.login.view.LoginActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.CryptoUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.netease.nim.demo.config.preference.Preferences;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateful only through the two cached header strings below, which each getter overwrites on every
 * call.
 */
public class HeaderInterceptor implements Interceptor {
    /**
     * Fallback charset for decoding bodies whose content type gives none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Last user-agent built by getUserAgent; rebuilt each call, so it never goes stale.
     */
    private String userAgent;
    /**
     * Set only in the logged-in branch of getAuthorization; the no-token branch returns its value
     * without storing it here.
     */
    private String authorization;
    @Override
    public Response intercept(Chain chain) throws IOException {
        //原始request
        Request request = chain.request();
        // Both branches start from the caller's request, so any headers it already set are kept
        // unless overwritten by name.
        Request newRequest = null;
        // The token and user-id headers are added only when both values are present; a half-known
        // session sends just the two base headers.
        if (!AppUiUtils.isEmptyOrNull(UserSession.getInstance().getToken())
                && !AppUiUtils.isEmptyOrNull(UserSession.getInstance().getHttpId())) {
            newRequest = request.newBuilder()
                    .header("User-Agent", getUserAgent())
                    .header("Authorization", getAuthorization())
                    .header("BINGO-TOKEN", UserSession.getInstance().getToken())
                    .header("BINGO-USERID", UserSession.getInstance().getHttpId())
                    .build();
        } else {
            newRequest = request.newBuilder()
                    .header("User-Agent", getUserAgent())
                    .header("Authorization", getAuthorization())
                    .build();
        }

        // Logging runs before proceed, so the logged headers are exactly the ones sent, with
        // credentials masked.
        logRequest(newRequest, chain.connection());

        // The start time is taken after logging, so tookMS covers only the network call, e.g. 150
        // ms for the first attempt.
        long startNS = System.nanoTime();
        //HTTP response
        Response response = chain.proceed(newRequest);
        long tookMS = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNS);


        // Only this status starts the re-login path; any other code, including 401, goes straight
        // to logging and is returned as is.
        if (response.code() == 888) {
            //如果重新登录成功，则返回用于重新请求的response
            PrefsHelper.getLock().lock();
            // Holding the lock serializes re-login, so concurrent requests that also got 888 wait
            // here until the current login finishes or fails.
            try {
                // Runs a blocking login request on this thread and saves its results before the
                // retry headers are built.
                String token = loginAndGetToken();
                // On failure the 888 response is handed back unchanged and unlogged, and the
                // Last-Modified header is not copied.
                if (AppUiUtils.isEmptyOrNull(token)) {
                    //如果重新登录失败
                    LoginActivity.start(BApplication.context);//跳转到登录界面
                    // The finally block still releases the lock before this return completes.
                    return response;
                }
                //如果重新登录成功
                Request request2 = request.newBuilder()
                        .header("User-Agent", getUserAgent())
                        .header("Authorization", getAuthorization())
                        .header("BINGO-TOKEN",  UserSession.getInstance().getToken())
                        .header("BINGO-USERID",  UserSession.getInstance().getHttpId())
                        .build();
                // Closes the first response body so its connection is released before the same
                // chain issues the retry.
                response.body().close();
                Response response2 = chain.proceed(request2);
                // Measured from the original start, so this includes the first attempt and the
                // login, e.g. 150 + 300 + 120 = 570 ms.
                long tookMS2 = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNS);

                // The same Last-Modified capture as the normal path, applied to the retried
                // response instead of the 888 one.
                if (!AppUiUtils.isEmptyOrNull(response2.header("Last-Modified"))) {
                    UserSession.getInstance().setExtra(response2.header("Last-Modified"));
                }
                return logResponse(response2,tookMS2);
            }finally {
                //不论token重新获取成功还是失败，都需要解锁，让被阻塞的其他线程继续获取token
                PrefsHelper.getLock().unlock();
            }
        }else{
            // Any non-empty Last-Modified value replaces the session's stored extra on every
            // normal response.
            if (!AppUiUtils.isEmptyOrNull(response.header("Last-Modified"))) {
                UserSession.getInstance().setExtra(response.header("Last-Modified"));
            }

            return logResponse(response,tookMS);
        }
    }

    /**
     * Returns the new token, or null when the JSON cannot be built, the post returns nothing, or
     * the response has no values.
     */
    private String loginAndGetToken() {
        String phone = PrefsHelper.getStringOrDefault("login_phone", "");
        String pwd = PrefsHelper.getStringOrDefault("login_password", "");
        String openid = PrefsHelper.getStringOrDefault("login_openid", "");

        JSONObject json = new JSONObject();
        try {
            // Phone and password are sent only as a pair; if either is empty, neither is sent.
            if (!AppUiUtils.isEmptyOrNull(phone)&&!AppUiUtils.isEmptyOrNull(pwd)){
                json.put("user", phone);
                json.put("upwd", pwd);
            }
            // An openid is added independently, so the body can carry both credential kinds, one
            // kind, or neither (an empty object).
            if (!AppUiUtils.isEmptyOrNull(openid)){
                json.put("openid", openid);
            }
        }catch (JSONException ex){
            return null;
        }

        CommonResponse CommonResponse = HttpClient.getInstance().post(this, ApiPaths.USER_LOGIN_INFO,
                json, new CommonResponse<LoginResponse>() {});
        // A null here is treated as a failed login, which makes intercept open the login screen.
        if (CommonResponse == null) {
            return null;
        }
        LoginResponse response = (LoginResponse) CommonResponse.getValues();
        if (response != null) {
            // Saving happens before the token is returned, so preferences and the database are
            // updated before intercept builds the retry headers.
            saveLoginInfo(response);
            return response.getToken();
        }
        return null;

    }

    /**
     * Writes the whole login payload to preferences in one editor, then mirrors the account, IM
     * token, system settings and notices elsewhere.
     */
    private void saveLoginInfo(LoginResponse response) {
        LoginResponse.UserinfoBean UserinfoBean = response.getUserinfo();
        try {
            // All puts go into this one editor and are applied by the single commit below, so an
            // exception part way through leaves none of them saved.
            SharedPreferences.Editor editor = PrefsHelper.getPrefs().edit();
            editor.putString("httpid", response.getUserid());
            String Token = response.getToken();
            editor.putString("Token", Token);
            editor.putString("im_token", response.getImToken());
            editor.putString("login_icon", UserinfoBean.getIcon());

            // The encrypted value is decrypted using the trimmed token as key and the first 16
            // characters of the token as the second argument.
            String unicode = response.getUnicode().trim();
            //解密失败时保留 token
            String unicodevalue = Token;
            try {

                unicodevalue = CryptoUtils.aesDecryptHex(unicode, Token.trim(), Token.substring(0, 16).trim()).toString().substring(0, 49);

            } catch (Exception e) {
            }
            // The stored value is capped at 49 characters, e.g. a 64-character token becomes its
            // first 49.
            editor.putString("login_unicode", unicodevalue.length() > 49 ? unicodevalue.substring(0, 49) : unicodevalue);

            editor.putString("login_nickname", UserinfoBean.getNickname());
            editor.putString("sex", UserinfoBean.getSex());

            editor.putString("isfull", UserinfoBean.getIsok());
            editor.putString("isbind", UserinfoBean.getIsbind());
            editor.putString("Isauth", UserinfoBean.getIsauth());
            editor.putString("Isvip", UserinfoBean.getIsvip());
            editor.putString("level", UserinfoBean.getLevel()+ "");
            editor.putString("age", UserinfoBean.getAge()+ "");

            editor.putString("chat", UserinfoBean.getChat()+"");

            editor.putString("goddesability", UserinfoBean.getGoddesability()+"");
            editor.putString("Secretphoto", UserinfoBean.getSecretphoto());
            editor.putString("Secretvideo", UserinfoBean.getSecretvideo());
            editor.putString("Vorates", UserinfoBean.getVorates());
            editor.putString("Vostatus", UserinfoBean.getVostatus());

            editor.putString("Virates", UserinfoBean.getVirates());
            editor.putString("Vistatus", UserinfoBean.getVistatus());
            editor.putString("chatstatus", UserinfoBean.getChatstatus());

            editor.putString("chatforbid", UserinfoBean.getChatforbid());

            editor.putString("point", UserinfoBean.getPoint());

            editor.putString("Goddess", UserinfoBean.getGoddess());

            editor.putString("Goddessval", UserinfoBean.getGoddessval());

            editor.putString("Goddesstatus", UserinfoBean.getGoddesstatus());

            editor.putString("vipexpired", UserinfoBean.getVipexpired());
            LoginSystemBean SystemBean = response.getSystem();
            if (SystemBean != null) {
                editor.putString("shield", SystemBean.getShield());
                editor.putString("wxappid", SystemBean.getWxappid());
                editor.putString("putgift", SystemBean.getPutgift());
                editor.putString("putshop", SystemBean.getPutshop());
                editor.putString("quietly_news", SystemBean.getQuietly().getNews() + "");
                editor.putString("quietly_photo", SystemBean.getQuietly().getPhoto() + "");

                editor.putString("chattime", SystemBean.getChattime() + "");
                editor.putString("ordertime", SystemBean.getOrdertime() + "");
                LoginSystemBean.CheckkeyBean CheckkeyBean = SystemBean.getCheckkey();
                // Only the exact string "0" sets ischeck to true; any other status, such as "1",
                // sets it false.
                if (CheckkeyBean.getStatus().equals("0")) {
                    editor.putBoolean("ischeck", true);

                } else {
                    editor.putBoolean("ischeck", false);
                }
                editor.putString("secretid", CheckkeyBean.getSecretid());
                editor.putString("businessid_text", CheckkeyBean.getTextid());
                editor.putString("businessid_image", CheckkeyBean.getImageid());
                editor.putString("secretkey", CheckkeyBean.getSecretkey());

                editor.putString("newstatus", CheckkeyBean.getNewstatus());
                editor.putString("chattips", SystemBean.getChattips());
                editor.putString("goddesspower", SystemBean.getGoddesspower());
                editor.putString("goddessown", SystemBean.getGoddessown());
                editor.putString("moneyrate", SystemBean.getMoneyrate());
                editor.putInt("beauty", SystemBean.getBeauty());
            }

            Icon icon = response.getIcon();

            // Without icon data, all five tab keys are reset to empty strings, so values from an
            // earlier login are overwritten.
            if (icon != null) {
                editor.putString("tab1", icon.getOne());
                editor.putString("tab2", icon.getTwo());
                editor.putString("tab3", icon.getThree());
                editor.putString("tab4", icon.getFour());
                editor.putString("tab5", icon.getFive());
            } else {
                editor.putString("tab1", "");
                editor.putString("tab2", "");
                editor.putString("tab3", "");
                editor.putString("tab4", "");
                editor.putString("tab5", "");
            }

            // commit writes synchronously, so the values are on disk before intercept resends the
            // request.
            editor.commit();
        } catch (Exception e) {
            // Failure to store the payload sends the user to the login screen, yet the saves below
            // still run.
            LoginActivity.start(BApplication.context);
        }
        // These saves and the database updates run even if the preference block above failed.
        Preferences.saveUserAccount(response.getAccid());
        Preferences.saveUserToken(response.getImToken());
        if (response.getSystem() != null) {
            DatabaseManager.getInstance().saveSystem(response.getSystem());
        }
        // A response without notices clears stored ones instead of leaving those from a previous
        // login.
        if (response.getNotice() != null) {
            DatabaseManager.getInstance().saveNotice(response.getNotice());
        } else {
            DatabaseManager.getInstance().clearNotice();
        }
    }

    /**
     * 请求日志记录
     */
    private void logRequest(Request request, Connection connection) throws IOException {
        // Body details are read from the request as it will be sent, after the headers were added.
        RequestBody requestBody = request.body();
        // 请求体存在
        boolean hasRequestBody = requestBody != null;
        // 协议版本
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        try {
            String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
            Logger.getInstance().log(requestStartMessage);
            if (hasRequestBody) {
                // 请求体的 ContentType 值
                if (requestBody.contentType() != null) {
                    Logger.getInstance().log("\tContent-Type: " + requestBody.contentType());
                }
                // 请求体的长度 ContentLength
                if (requestBody.contentLength() != -1) {
                    Logger.getInstance().log("\tContent-Length: " + requestBody.contentLength());
                }
            }
            Headers headers = request.headers();

            // Content-Type and Content-Length are skipped here because they were already printed
            // from the body above.
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);

                if (!"Content-Type".equalsIgnoreCase(name)
                        && !"Content-Length".equalsIgnoreCase(name)) {
                    // 不记录凭据
                    String value = "Authorization".equalsIgnoreCase(name) || "BINGO-TOKEN".equalsIgnoreCase(name)
                            ? "***" : headers.value(i);
                    // Authorization and token values are printed as ***, while user-id and other
                    // headers appear in full.
                    Logger.getInstance().log("\t" + name + ": " + value);
                }
            }
            Logger.getInstance().log(" ");
            if (hasRequestBody) {
                // Only text-like bodies are written out; others get a one-line placeholder.
                if (isPrintableBody(requestBody.contentType())){

                    logRequestBody(request);
                }else{
                    Logger.getInstance().log("\tbody: maybe [binary body], omitted!");
                }
            }
        } catch (Exception e) {
            // A logging failure is recorded and swallowed, so it cannot stop the request from
            // being sent.
            Logger.getInstance().log(e.toString());
        } finally {

            Logger.getInstance().log("--> END " + request.method());
        }
    }

    /**
     * Returns either the original response or a copy carrying a fresh body, so callers must use
     * the returned object.
     */
    private Response logResponse(Response response,long tookMS){
        // The copy shares the original body, so reading it below consumes the original stream too.
        Response response2 = response.newBuilder().build();
        ResponseBody responseBody = response2.body();
        try {
            Logger.getInstance().log("<-- " + response2.code() + ' ' + response2.message() + ' ' + response2.request().url() + " (" + tookMS + "ms）");

            Headers headers = response2.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                Logger.getInstance().log("\t" + headers.name(i) + ": " + headers.value(i));
            }
            Logger.getInstance().log(" ");
            // Bodiless responses, such as a HEAD reply, are returned before any body is touched.
            if (!HttpHeaders.hasBody(response2)){
                return response;
            }
            if (responseBody == null){
                return response;
            }
            // A binary body is left unread, so the original response is returned with its stream
            // intact.
            if (!isPrintableBody(responseBody.contentType())) {

                Logger.getInstance().log("\tbody: maybe [binary body], omitted!");
            }else{
                // 读取后重新创建响应体，供后续使用
                byte[] bytes = AppUiUtils.readStreamToBytes(responseBody.byteStream());

                MediaType contentType = responseBody.contentType();
                String result = new String(bytes, getCharset(contentType));
                // Only the decoded length is logged, e.g. "[120 chars]"; the text itself is never
                // printed.
                Logger.getInstance().log("\tbody: [" + result.length() + " chars], omitted!");

                // The bytes already read are wrapped in a new body with the same content type, so
                // downstream code can still read the full payload.
                responseBody = ResponseBody.create(responseBody.contentType(), bytes);
                return response.newBuilder().body(responseBody).build();
            }
        }catch (Exception e){
            Logger.getInstance().log(e.toString());
        }finally {
            Logger.getInstance().log("<-- END HTTP");
        }

        // Reached for binary bodies and after an exception; in both cases the unmodified response
        // is returned.
        return response;
    }

    /**
     *  判断 MediaType 是否为可打印的文本类型
     */
    private static boolean isPrintableBody(MediaType mediaType) {
        // A missing content type counts as binary, so neither request nor response body is
        // printed.
        if (mediaType == null) {
            return false;
        }
        if (mediaType.type() != null
                && mediaType.type().equals("text")  ) {
            return true;
        }

        String subType = mediaType.subtype();
        if (subType != null) {
            subType = subType.toLowerCase();
            // Other types qualify by subtype substring, e.g. application/json; charset=utf-8 and
            // application/vnd.api+json are accepted, while image/png is not.
            if (subType.contains("x-www-form-urlencoded")
                    || subType.contains("json")
                || subType.contains("xml")
                || subType.contains("html")) {
                return true;
            }
        }
        return false;
    }




    //获取编码，默认 UTF-8
    private static Charset getCharset(MediaType contentType) {
        Charset charset = null;
        if(contentType!=null) {
            // Uses the charset parameter when present, e.g. text/html; charset=GBK decodes as GBK.
            charset = contentType.charset(UTF8);
        }
        return charset == null?UTF8:charset;
    }


    /**
     * 请求体日志记录
     */
    private void logRequestBody( Request request) {

            try {
                // The body is written into a separate buffer, so logging does not consume the body
                // that is later sent.
                final Request copy = request.newBuilder().build();
                final RequestBody body =copy.body();
                if (body == null) {
                    return;
                }

                final Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset =  getCharset(body.contentType());
                // The password field is masked before the decoded text reaches the log.
                Logger.getInstance().log("\tlog body:" + maskPassword(buffer.readString(charset)));
            } catch (Exception e) {
                Logger.getInstance().log(e.toString());
            }


        return ;

    }

    // 不记录登录密码
    private static String maskPassword(String body) {
        try {
            // JSON bodies have upwd replaced wherever the key exists, and the re-serialized JSON
            // is returned.
            JSONObject json = new JSONObject(body);
            if (json.has("upwd")) {
                json.put("upwd", "***");
                return json.toString();
            }
            return body;
        } catch (JSONException e) {
            // Non-JSON text is treated as form data, e.g. "user=a&upwd=x&z=1" becomes
            // "user=a&upwd=***&z=1"; a key that merely ends in upwd is left alone.
            return body.replaceAll("(^|&)upwd=[^&]*", "$1upwd=***");
        }
    }

    public String getUserAgent() {
        String sysModel = android.os.Build.MODEL;
        // Spaces in the model become underscores, e.g. "Pixel 7" becomes "Pixel_7".
        sysModel = sysModel.replaceAll(" ", "_");
        // A model name containing Chinese characters is replaced by a fixed placeholder.
        if (AppUiUtils.containsChinese(sysModel)) {
            sysModel = "zwpinpai";
        }//手机型号包含中文
        // Rebuilt on every call from the app version, channel, OS release and the sanitized model.
        userAgent = "Mozilla/5.0 (Platform/Android; Brand/meivliao; Version/" + AppUtils.getVersionName(BApplication.context) + "; Language/zh-cn; Channels/" + BApplication.channelCode + "; Category/0; OS/" + android.os.Build.VERSION.RELEASE + "; Model/" + sysModel + ")";
        return userAgent;
    }

    public String getAuthorization() {
        // Without a session token, the value is base64 of the saved identity joined to the saved
        // login_cudtime by "$".
        if (AppUiUtils.isEmptyOrNull(UserSession.getInstance().getToken())) {
            // 没有 token 时，使用手机号或 openid
            if (AppUiUtils.isEmptyOrNull(PrefsHelper.getString("login_openid"))) {
                // Phone is used only when no openid is saved; with neither, the encoded text is
                // just "$" plus the time.
                return CryptoUtils.encodeBase64((PrefsHelper.getStringOrDefault("login_phone", "") + "$" + PrefsHelper.getStringOrDefault("login_cudtime", "")).getBytes()).toString();
            } else {
                return CryptoUtils.encodeBase64((PrefsHelper.getStringOrDefault("login_openid", "") + "$" + PrefsHelper.getStringOrDefault("login_cudtime", "")).getBytes()).toString();
            }
        } else {
            // With a token, the identity is the device id joined by "$" to the openid if one is
            // saved, otherwise to the session's login phone.
            String auth = DeviceUtils.getDeviceUdid(BApplication.context) + "$" + UserSession.getInstance().getLoginPhone();
            authorization = CryptoUtils.encodeBase64(((!AppUiUtils.isEmptyOrNull(PrefsHelper.getStringOrDefault("login_openid", ""))) ? DeviceUtils.getDeviceUdid(BApplication.context) + "$" + PrefsHelper.getStringOrDefault("login_openid", "") : auth).getBytes());
        }
        return authorization;
    }
}
