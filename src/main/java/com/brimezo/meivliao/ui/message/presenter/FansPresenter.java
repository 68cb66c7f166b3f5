/*
 * Fetches pages of followers for a view. asyncGetList builds the paging body, attaches a
 * Last-Modified stamp only to the signed-in user's first page, and routes the outcome to
 * handleList, showCache or handleError. handleList parses the rows with Gson and reads Total from
 * the raw text. For the user's own list, it stores page 0 in DataCache together with the new
 * stamp. The page index is passed back so the view can tell a first page from a later one.
 */
package com.brimezo.meivliao.ui.message.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.FoucePersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.CacheKeys;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.message.view.IMsgView;
import com.brimezo.meivliao.ui.message.bean.FoucusBean;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the fans (followers) of a user for NewFansFragment. Pages of 20 ("offset" is the page index);
 * page 0 is cached for showCache, and an unchanged list (Last-Modified) is answered from it.
 */
public class FansPresenter {
    /**
     * The page size is sent as a string, like offset.
     */
    private static final String LIMIT = "20";

    private final IMsgView mView;
    private final DataCache cache;
    private final Gson gson = new Gson();

    public FansPresenter(Context context, IMsgView view) {
        this.mView = view;
        // Shared cache instance; only page 0 of the signed-in user's own list is written to it.
        this.cache = DataCache.getInstance(context);
    }

    /**
     * Loads one page of the fans of userid (the signed-in user when empty).
     */
    public void asyncGetList(final int page, String userid) {
        JSONObject body = new JSONObject();
        try {
            body.put("limit", LIMIT);
            body.put("offset", String.valueOf(page));
            // Both null and empty leave the userid key out of the body.
            if (userid != null && userid.length() > 0) {
                body.put("userid", userid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Another user's list is never cached or stamped. Example: userid "42" with a stored
        // userid of "7" gives ownFans false, so no stamp is sent and handleList gets a null cache
        // key.
        final boolean ownFans = userid == null || userid.length() == 0 || userid.equals(PrefsHelper.getString("userid"));
        // An empty stamp is sent for any later page and for other users, because only the own
        // first page has a cached copy.
        String lastModified = page == 0 && ownFans ? PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_FANS, "") : "";
        HttpClient.getInstance().postWithModifiedSince(mView, ApiPaths.USER_FANS_LIST, body, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                // The Last-Modified key is always passed, but handleList writes it only when the
                // cache key is non-null.
                handleList(page, response, ownFans ? CacheKeys.FANS_LIST : null, PrefsHelper.LAST_MODIFIED_FANS);
            }

            @Override
            protected void onCache(String response) {
                // The response argument is unused; the view is only told to show cached data.
                mView.showCache();
            }

            @Override
            protected void onError(String message) {
                handleError(page, message);
            }
        }, lastModified);
    }

    /**
     * {"Total":n,"List":[FoucusBean]}: page 0 (when cacheKey is non-null) replaces the cache and keeps the new
     * Last-Modified stamp; an empty first page shows the empty state.
     */
    private void handleList(int page, String response, String cacheKey, String lastModifiedKey) {
        FoucePersonResponse data = null;
        int total = 0;
        try {
            // If Gson fails, data stays null and the empty branch runs. If only the Total read
            // fails, the rows still load with a total of 0.
            data = gson.fromJson(response, FoucePersonResponse.class);
            total = new JSONObject(response).optInt("Total", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null || data.getList() == null || data.getList().isEmpty()) {
            if (page == 0) {
                // An empty list is pushed before showEmpty so the view drops rows from earlier
                // loads.
                mView.loadListData(page, new ArrayList<FoucusBean>(), 0);
                mView.showEmpty();
            } else {
                // Past the first page, an empty reply means the end of the list and is reported
                // through showError.
                mView.showError("没有更多数据了");
            }
            return;
        }
        if (page == 0 && cacheKey != null) {
            cache.put(cacheKey, data);
            // The stamp saved is whatever UserSession holds as its extra value when this callback
            // runs, written in the same step as the cache.
            PrefsHelper.putString(lastModifiedKey, UserSession.getInstance().getExtra());
        }
        mView.loadListData(page, data.getList(), total);
    }

    private void handleError(int page, String message) {
        // Only an empty message on the first page shows the network-error state. Example: page 2
        // with "" still calls showError("").
        if (page == 0 && (message == null || message.length() == 0)) {
            mView.showNetError();
        } else {
            mView.showError(message);
        }
    }
}
