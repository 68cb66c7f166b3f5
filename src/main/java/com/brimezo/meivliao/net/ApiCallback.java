package com.brimezo.meivliao.net;

import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

/**
 * Reads the server's envelope {"status":0,"message":"ok","values":...} and tells the caller
 * the outcome, on the main thread:
 * - status 0: onSuccess with the payload "values" as text (a JSON string gives its content, a
 *   number or boolean its text, an object or array its JSON; no payload gives "{}");
 * - "not modified" (HTTP 304, or status 304 in the envelope): onCache, and the caller shows
 *   what it cached;
 * - any other status or none, or an HTTP error: onError with the server's message;
 * - no answer at all: onNetError, then onError with a network message.
 */
public abstract class ApiCallback extends StringCallback {

    /**
     * Package-private so that HttpClient's synchronous posts judge the envelope the same way.
     */
    static final int STATUS_OK = 0;
    static final int STATUS_NOT_MODIFIED = 304;
    private static final String NET_ERROR = "网络异常，请检查网络后重试";

    protected abstract void onSuccess(String values);

    protected abstract void onError(String message);

    protected abstract void onCache(String data);

    /** No answer from the server. Screens override this to show their "no network" page. */
    public void onNetError() {
        Logger.getInstance().error("request failed: no network answer");
    }

    @Override
    public void onSuccess(Response<String> response) {
        // A body that is missing, not JSON, or not a JSON object leads to onError("数据解析失败").
        JsonObject envelope = parseEnvelope(response.body());
        if (envelope == null) {
            onError("数据解析失败");
            return;
        }
        // A missing or non-numeric status reads as -1, which goes to onError.
        int status = status(envelope);
        if (status == STATUS_OK) {
            onSuccess(valuesText(envelope));
        } else if (status == STATUS_NOT_MODIFIED) {
            onCache(valuesText(envelope));
        } else {
            onError(message(envelope, "请求失败(" + status + ")"));
        }
    }

    @Override
    public void onError(Response<String> response) {
        int code = response.code();
        if (code == STATUS_NOT_MODIFIED) {
            // A 304 answer may have no body; onCache then gets "".
            onCache(response.body() == null ? "" : response.body());
        } else if (code <= 0 && response.getException() instanceof IOException) {
            // onNetError runs before onError, so the screen's no-network page comes before the
            // message.
            onNetError();
            onError(NET_ERROR);
        } else {
            JsonObject envelope = parseEnvelope(response.body());
            String fallback = code > 0 ? "服务器异常(" + code + ")" : "请求失败";
            onError(envelope == null ? fallback : message(envelope, fallback));
        }
    }

    /**
     * Returns null for a null body, invalid JSON, or JSON that is an array or a primitive.
     */
    static JsonObject parseEnvelope(String body) {
        if (body == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** "status"; the server sends it in every envelope, so an answer without one is a failure. */
    static int status(JsonObject envelope) {
        JsonElement status = envelope.get("status");
        if (status == null || status.isJsonNull()) {
            return -1;
        }
        try {
            // Gson reads a numeric string too, so "status":"0" counts as success.
            return status.getAsInt();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String valuesText(JsonObject envelope) {
        JsonElement values = envelope.get("values");
        if (values == null || values.isJsonNull()) {
            return "{}";
        }
        if (values.isJsonPrimitive()) {
            // A JSON string gives its content without quotes: "values":"abc" gives abc, and 5
            // gives "5".
            return values.getAsString();
        }
        return values.toString();
    }

    private static String message(JsonObject envelope, String fallback) {
        JsonElement message = envelope.get("message");
        if (message == null || message.isJsonNull()) {
            return fallback;
        }
        // A message that is an object or array is passed on as its JSON text.
        return message.isJsonPrimitive() ? message.getAsString() : message.toString();
    }
}
