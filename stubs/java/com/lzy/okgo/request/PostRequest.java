// Stand-in for OkGo 3.x (com.lzy.okgo, not served): a POST request. The body is the JSON given
// to upJson, or else the params: multipart when a file is among them or isMultipart(true) was
// asked for, form-urlencoded otherwise.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private Object tag;
    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> textParams = new ArrayList<>();
    private final List<FilePart> fileParams = new ArrayList<>();
    private String json;
    private boolean multipart;

    public PostRequest(String url) {
        this.url = url;
    }

    /** The tag OkGo.cancelTag cancels this request by. */
    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        textParams.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    public PostRequest<T> params(String key, File file, String fileName) {
        fileParams.add(new FilePart(key, file, fileName));
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /** Sends the request on the calling thread and returns the HTTP answer. */
    public okhttp3.Response execute() throws IOException {
        return newCall().execute();
    }

    /** Sends the request on OkHttp's threads and reports to the callback on the main thread. */
    public void execute(final Callback<T> callback) {
        final Call call;
        try {
            call = newCall();
        } catch (final RuntimeException e) {
            // e.g. a malformed URL: reported like any failed request
            deliver(null, callback, Response.<T>error(null, -1, e));
            return;
        }
        // The call is made once and never retried, unlike OkGo, which by default retries a failed
        // request up to three times.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, Response.<T>error(null, -1, e));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                int code = response.code();
                try {
                    T body = callback.convertResponse(response);
                    if (response.isSuccessful()) {
                        deliver(call, callback, Response.success(body, code));
                    } else {
                        deliver(call, callback, Response.error(body, code,
                                new IOException("HTTP " + code + " " + response.message())));
                    }
                } catch (Throwable t) {
                    deliver(call, callback, Response.<T>error(null, code, t));
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Only onSuccess or onError is called here. OkGo also calls onStart before a request and
     * onFinish after it, and reports upload progress; this stub does none of these.
     */
    private void deliver(final Call call, final Callback<T> callback, final Response<T> result) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            }
        });
    }

    private Call newCall() {
        Request.Builder builder = new Request.Builder().url(url).headers(headers.build()).post(buildBody());
        if (tag != null) {
            builder.tag(tag);
        }
        return OkGo.getInstance().getOkHttpClient().newCall(builder.build());
    }

    private RequestBody buildBody() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (multipart || !fileParams.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] param : textParams) {
                body.addFormDataPart(param[0], param[1]);
            }
            for (FilePart part : fileParams) {
                body.addFormDataPart(part.key, part.fileName, RequestBody.create(part.mediaType(), part.file));
            }
            if (textParams.isEmpty() && fileParams.isEmpty()) {
                // a multipart body needs one part
                body.addFormDataPart("", "");
            }
            return body.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        for (String[] param : textParams) {
            form.add(param[0], param[1]);
        }
        return form.build();
    }

    private static final class FilePart {
        final String key;
        final File file;
        final String fileName;

        FilePart(String key, File file, String fileName) {
            this.key = key;
            this.file = file;
            this.fileName = fileName == null ? file.getName() : fileName;
        }

        MediaType mediaType() {
            String type = URLConnection.guessContentTypeFromName(fileName);
            return MediaType.parse(type == null ? "application/octet-stream" : type);
        }
    }
}
