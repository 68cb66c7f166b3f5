/*
 * Requests one page of income detail records for a given month, 20 per page, and passes the parsed
 * PointDetailResponse to the view along with its page index. Errors go to showError, while a null
 * parse result and cache hits produce no view call.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.PointDetailResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.view.IPointDetailView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class PointDetailPresenter {
    private Gson gson;
    private IPointDetailView mView;

    public PointDetailPresenter(Context mContext, IPointDetailView mView){
        this.mView = mView;
        this.gson = new Gson();
    }


    public void loadDate(final int page, String month) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "20");
            // The page index is sent directly as offset.
            jsonObject.put("offset", String.valueOf(page));
            // A null month is sent as an empty string, so the month key is always present in the
            // body.
            jsonObject.put("month", month != null ? month : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_INCOME, jsonObject, new ApiCallback() {
            @Override
            protected void onError(String message) {
                mView.showError(message);
            }

            @Override
            protected void onSuccess(String message) {
                PointDetailResponse response = gson.fromJson(message,PointDetailResponse.class);
                if(response != null) {
                    mView.loadListData(page, response);
                }
            }

            @Override
            protected void onCache(String cacheData) {

            }
        });
    }


}
