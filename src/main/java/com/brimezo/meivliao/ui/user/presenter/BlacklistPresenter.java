/*
 * Loads the user's blacklist a page at a time and removes single entries, parsing list replies
 * with Gson and handing results or errors to BlacklistView.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.BlacklistResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.BlacklistView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlacklistPresenter {

    private BlacklistView mView;
    private Gson gson;
    /**
     * Page size sent with every list request, stored as a string.
     */
    private String limit = "20";
    public BlacklistPresenter(Context context, BlacklistView view) {

        this.mView = view;
        gson = new Gson();

    }

    //获取网络数据
    public void getBlacklistData(final int offset) {

        JSONObject params = new JSONObject();
        try {
            // offset is turned into a string by concatenation with an empty string, matching the
            // string form of limit.
            params.put("offset", "" + offset);
            params.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_BLACK, params, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {

                BlacklistResponse alarmClockResponse = gson.fromJson(result, BlacklistResponse.class);

                if (alarmClockResponse != null) {
                    List<BlacklistResponse.BlackBean> list = alarmClockResponse.getList();
                    // A reply with a null or empty list goes to netError with an empty message,
                    // the same path as a parse that yields null, so the view sees no difference
                    // between an empty blacklist and no data.
                    if (list != null && list.size() > 0) {
                        // The requested offset is passed back unchanged together with the whole
                        // response.
                        mView.loadBlackData(offset, alarmClockResponse);
                    } else {
                        mView.netError("");
                    }
                } else {

                    mView.netError("");
                }
            }

            @Override
            protected void onError(String msg) {
                mView.netError(msg);
            }

            @Override
            protected void onCache(String result) {
                // A cached reply only triggers showCache; its content is not parsed.
                mView.showCache();
            }
        });
    }

    //删除黑名单
    public void deleteBlack(final BlacklistResponse.BlackBean blackBean) {
        final JSONObject params = new JSONObject();
        try {
            // Only the entry's id is sent; on success the same bean object goes back to the view,
            // so it receives the exact entry it asked to delete.
            params.put("blackid", blackBean.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_DEL_BLACK_SET, params, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                mView.deleteSuccess(blackBean);
            }

            @Override
            protected void onError(String msg) {
                mView.deleteError(msg);
            }

            @Override
            protected void onCache(String result) {

            }
        });
    }

}
