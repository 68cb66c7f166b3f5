/*
 * Loads the shop home page for a ShoppingMainView. getMianData posts an empty JSON body to the
 * home endpoint through the shared HttpClient. A successful reply is parsed with Gson into a
 * ShoppingMainBean for showMain, and failure messages go to showError.
 */
package com.brimezo.meivliao.ui.shopping.present;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.shopping.bean.ShoppingMainBean;
import com.brimezo.meivliao.ui.shopping.view.ShoppingMainView;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * @description : 商城主页Presenter
 */


public class ShoppingMainPresenter {

    private ShoppingMainView view;

    public ShoppingMainPresenter(ShoppingMainView view) {
        this.view = view;
    }

    public void getMianData() {
        JSONObject obj = new JSONObject();
        // No fields are put into the body, so the request carries an empty JSON object.
        HttpClient.getInstance().post(view, ApiPaths.SHOP_HOME, obj,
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
                        ShoppingMainBean bean = new Gson().fromJson(value, ShoppingMainBean.class);
                        view.showMain(bean);
                    }
                });
    }
}
