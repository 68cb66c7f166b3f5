package com.brimezo.meivliao.net;

import com.brimezo.meivliao.bean.response.CommonResponse;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls the app's server. Every call names an ApiPaths path; the base URL in front of it is the
 * "host" preference (default https://app.example). Calls carry a tag (usually the screen) that
 * OkGo.getInstance().cancelTag(tag) cancels them by. Asynchronous calls report to an
 * ApiCallback on the main thread; the synchronous ones return the parsed answer, or null.
 * The headers (user agent, authorization, token) are added by HeaderInterceptor.
 */
public class HttpClient {

    /**
     * Used only while no "host" preference is stored.
     */
    static final String DEFAULT_HOST = "https://app.example";

    private static HttpClient instance;
    /**
     * Reused by every synchronous post.
     */
    private final Gson gson = new Gson();

    private HttpClient() {
    }

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Posts the JSON body ({} when null). */
    public void post(Object tag, String path, JSONObject body, ApiCallback callback) {
        // "" means no If-Modified-Since header is sent.
        postWithModifiedSince(tag, path, body, callback, "");
    }

    /** The same as postWithModifiedSince. */
    public void post(Object tag, String path, JSONObject body, ApiCallback callback, String lastModified) {
        postWithModifiedSince(tag, path, body, callback, lastModified);
    }

    /**
     * Posts the JSON body with the stamp a caller saved from an earlier answer as
     * If-Modified-Since (none when empty); a "not modified" answer goes to onCache.
     */
    public void postWithModifiedSince(Object tag, String path, JSONObject body, ApiCallback callback,
                                      String lastModified) {
        jsonRequest(tag, path, body, lastModified).execute(callback);
    }

    /** Form fields, one of them (fileKey) a list of files; see upload. */
    public void post(Object tag, String path, Map<String, String> params, String fileKey, ApiCallback callback) {
        upload(tag, path, params, fileKey, callback);
    }

    /**
     * Sends the params as form fields. The value under fileKey holds local file paths joined by
     * commas; each file is attached as a part named fileKey (multipart). With fileKey "" or no
     * file the fields are sent form-urlencoded.
     */
    public void upload(Object tag, String path, Map<String, String> params, String fileKey, ApiCallback callback) {
        PostRequest<String> request = OkGo.<String>post(url(path)).tag(tag);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The file list under fileKey is not sent as a text field; its files are attached
            // below.
            if (fileKey != null && !fileKey.isEmpty() && fileKey.equals(entry.getKey())) {
                continue;
            }
            request.params(entry.getKey(), entry.getValue());
        }
        // When fileKey has no entry in params, no file parts are added and only the fields go out.
        String paths = fileKey == null || fileKey.isEmpty() ? null : params.get(fileKey);
        if (paths != null) {
            // "a.jpg, ,b.jpg" attaches up to two files. Blank entries are skipped silently, while
            // paths that are not files are logged and skipped, and the request still goes out.
            for (String filePath : paths.split(",")) {
                File file = new File(filePath.trim());
                if (file.isFile()) {
                    // Every file part repeats the name fileKey.
                    request.params(fileKey, file, file.getName());
                } else if (!filePath.trim().isEmpty()) {
                    Logger.getInstance().error("upload: no such file " + filePath);
                }
            }
        }
        request.execute(callback);
    }

    /**
     * Synchronous post for the code that already runs off the main thread (the re-login in
     * HeaderInterceptor). The answer is parsed whole into the type of the anonymous subclass
     * given, e.g. CommonResponse<LoginResponse>. Null on any failure or non-zero status.
     */
    public <T> CommonResponse<T> post(Object tag, String path, JSONObject body, CommonResponse<T> typeToken) {
        return postSync(tag, path, body, typeToken, "");
    }

    /**
     * Synchronous post with If-Modified-Since; the answer is parsed whole into the class of the
     * (anonymous subclass of the) object given. Null on failure, "not modified" or non-zero status.
     */
    public <T> T postSyncWithModifiedSince(Object tag, String path, JSONObject body, T typeToken, String lastModified) {
        return postSync(tag, path, body, typeToken, lastModified);
    }

    private <T> T postSync(Object tag, String path, JSONObject body, T typeToken, String lastModified) {
        // Only an anonymous subclass such as new CommonResponse<LoginResponse>(){} carries its
        // type argument here. A plain instance yields its superclass instead.
        Type type = typeToken.getClass().getGenericSuperclass();
        // Blocks until the answer arrives. try-with-resources closes the response on every path.
        try (Response response = jsonRequest(tag, path, body, lastModified).execute()) {
            ResponseBody responseBody = response.body();
            // isSuccessful covers only 200 to 299, so a 304 "not modified" answer returns null
            // here.
            if (!response.isSuccessful() || responseBody == null) {
                return null;
            }
            // string() consumes the body, so it is read once.
            String text = responseBody.string();
            JsonObject envelope = ApiCallback.parseEnvelope(text);
            if (envelope == null || ApiCallback.status(envelope) != ApiCallback.STATUS_OK) {
                return null;
            }
            // The whole envelope is parsed into the type, not just "values".
            return gson.fromJson(envelope, type);
        } catch (Exception e) {
            Logger.getInstance().error("post " + path + " failed: " + e);
            return null;
        }
    }

    private PostRequest<String> jsonRequest(Object tag, String path, JSONObject body, String lastModified) {
        PostRequest<String> request = OkGo.<String>post(url(path)).tag(tag);
        // The header is added only for a non-empty stamp.
        if (lastModified != null && !lastModified.isEmpty()) {
            request.headers("If-Modified-Since", lastModified);
        }
        // A null body is sent as "{}".
        return request.upJson(body == null ? "{}" : body.toString());
    }

    private static String url(String path) {
        // A full http or https address is used as it is and ignores the host preference.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = PrefsHelper.getStringOrDefault("host", DEFAULT_HOST);
        if (host.endsWith("/") && path.startsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + path;
    }
}
