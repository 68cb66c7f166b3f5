/*
 * Loads a user's photo list from the photo-list endpoint and passes the parsed PicBean list to an
 * IphotoView through loginSuccess. Both public methods send the same body, with the user id under
 * userid. Both parse the reply the same way: the Photolist field is pulled out as a raw string and
 * deserialized with Gson. They differ only on failure: getPhotoListForPrivate reports errors
 * through loginError, while getPhotoList drops them.
 */
package com.brimezo.meivliao.ui.user.presenter;

import android.content.Context;

import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.view.photo.IphotoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPresenter {

    IphotoView mView;
    private Context mContext;

    public PhotoPresenter(IphotoView iphotoView, Context avatarActivity) {
        mView=iphotoView;
        mContext = avatarActivity;
        cache = DataCache.getInstance(mContext);
    }
    private DataCache cache;


    /**
     * Network errors and cache hits produce no view callback here, so the view only hears back
     * when the request succeeds.
     */
    public void getPhotoList(final String accid) {


        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", accid);
            HttpClient.getInstance().post(mView, ApiPaths.PHOTO_LIST_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String message) {
                }

                @Override
                protected void onSuccess(String message) {



                    Gson gson = new Gson();
                    try {
                        JSONObject object=new JSONObject(message);
                        // optString returns an empty string when Photolist is absent, and Gson
                        // turns that into a null list rather than throwing, so loginSuccess can
                        // receive null.
                        String list=object.optString("Photolist");
                        // The anonymous TypeToken subclass keeps the generic List<PicBean> type at
                        // runtime, so Gson builds PicBean elements instead of maps.
                        Type listType = new TypeToken<List<PicBean>>() {
                        }.getType();
                        List<PicBean>  data = (List<PicBean>) gson.fromJson(list, listType);

                        mView.loginSuccess(data);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String cacheData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPhotoListForPrivate(final String accid) {


        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", accid);
            HttpClient.getInstance().post(mView, ApiPaths.PHOTO_LIST_INFO, jsonObject, new ApiCallback() {
                @Override
                protected void onError(String message) {
                    // Unlike getPhotoList, request errors reach the view here.
                    mView.loginError(message);
                }

                @Override
                protected void onSuccess(String message) {



                    Gson gson = new Gson();
                    try {
                        JSONObject object=new JSONObject(message);
                        String list=object.optString("Photolist");
                        Type listType = new TypeToken<List<PicBean>>() {
                        }.getType();
                        List<PicBean>  data = (List<PicBean>) gson.fromJson(list, listType);

                        mView.loginSuccess(data);



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String cacheData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
