// Stand-in for OkGo 3.x (com.lzy.okgo, not served): what a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {

    /** Turns the HTTP answer into the result; runs on the request's thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** The server answered with a 2xx status. Called on the main thread. */
    void onSuccess(Response<T> response);

    /** Another status, no answer, or a result that could not be read. Called on the main thread. */
    void onError(Response<T> response);
}
