/*
 * Fetches a product's details from the shop info endpoint and hands the parsed result to a
 * DetailView. Both request methods build a JSON body holding a mode and the product id and post it
 * through the shared HttpClient. A successful reply is parsed with Gson into a DetailBean and
 * passed to showDetail, and an error message goes to showError.
 */
package com.brimezo.meivliao.ui.shopping.present;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.ui.shopping.view.DetailView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description : 商品详情Presenter
 */


public class DetailPresenter {

    /**
     * Receives the error and success callbacks of every request this presenter sends.
     */
    private DetailView view;

    public DetailPresenter(DetailView view) {
        this.view = view;
    }

    /**
     * Requests mode "all" for proId. A null proId makes JSONObject drop the proid key rather than
     * send a null value.
     */
    public void getDetail(String proId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", "all");
            obj.put("proid", proId);
        } catch (JSONException e) {
            // A failed put is only logged, and the request below is still sent with whatever
            // fields were added.
            e.printStackTrace();
        }
        HttpClient.getInstance().post(view, ApiPaths.SHOP_GET_INFO, obj,
                new ApiCallback() {
                    @Override
                    protected void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    protected void onCache(String value) {

                    }

                    @Override
                    protected void onSuccess(String value) {
                        // Gson throws on malformed JSON and returns null for a null string, in
                        // which case showDetail receives null.
                        DetailBean bean = new Gson().fromJson(value, DetailBean.class);
                        view.showDetail(bean);
                    }
                });
    }

    /**
     * Same request with mode "discuss". The reply goes through the same DetailBean parsing and
     * showDetail call as getDetail.
     */
    public void getDetailEvaluation(String proId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mode", "discuss");
            obj.put("proid", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(view, ApiPaths.SHOP_GET_INFO, obj,
                new ApiCallback() {
                    @Override
                    protected void onError(String msg) {
                        view.showError(msg);
                    }

                    @Override
                    protected void onCache(String value) {

                    }

                    @Override
                    protected void onSuccess(String value) {
                        DetailBean bean = new Gson().fromJson(value, DetailBean.class);
                        view.showDetail(bean);
                    }
                });
    }
}
