/*
 * Loads one profile record and a paged list from two endpoints and passes the results to an
 * IGuoYView, using one Gson instance created in the constructor for every response.
 */
package com.brimezo.meivliao.ui.guoYuan.presenter;

import com.brimezo.meivliao.bean.response.CardPersonResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.bean.GmanInfo;
import com.brimezo.meivliao.ui.guoYuan.view.IGuoYView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: GuoyuanPresenter
 */
public class GuoyuanPresenter {

    private IGuoYView mView;
    private Gson gson;

    public GuoyuanPresenter(IGuoYView view) {
        mView = view;
        gson = new Gson();
    }

    public void loadMainDate() {
        JSONObject json = new JSONObject();
        HttpClient.getInstance().post(mView, ApiPaths.USER_MAN, json, new ApiCallback() {
            @Override
            protected void onSuccess(String result) {
                // Posts an empty body. The result reaches the view only when Gson yields an
                // object, since Gson returns null for empty input.
                GmanInfo response = gson.fromJson(result, GmanInfo.class);
                if (response != null) {
                    mView.listData(response);
                }
            }

            @Override
            protected void onCache(String result) {

            }

            @Override
            protected void onError(String error) {
            }
        });
    }

    /**
     * Requests 20 entries, with offset set to page exactly as passed and both sent as strings. For
     * example, page 3 sends limit "20" and offset "3". page is final so the callback can report
     * which page the response belongs to.
     */
    public void loadProducts(final int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("limit", "20");
            json.put("offset", page + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_LIST, json, new ApiCallback() {
            @Override
            protected void onError(String error) {
                // Errors reach the view with their message text, whereas loadMainDate does nothing
                // on error.
                mView.showError(error);
            }

            @Override
            protected void onSuccess(String result) {
                // Unlike loadMainDate, the parsed response goes to the view without a null check.
                CardPersonResponse response = gson.fromJson(result, CardPersonResponse.class);
                mView.loadProducts(page, response);
            }

            @Override
            protected void onCache(String result) {

            }
        });

    }
}
