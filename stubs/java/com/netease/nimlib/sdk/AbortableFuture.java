// Stand-in for the NetEase IM SDK (not served): a pending IM request (login) whose result goes to the callback.
package com.netease.nimlib.sdk;

/**
 * This stub declares no abort(), which the SDK's AbortableFuture has.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
