// Stand-in for the NetEase IM SDK (not served): the pending result of an IM request; the callback is given the result.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
