// Stand-in for the NetEase IM SDK (not served): an observer the app registers with an IM service.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

    void onEvent(T event);
}
