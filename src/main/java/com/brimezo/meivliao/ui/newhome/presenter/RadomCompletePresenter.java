/*
 * Supports a profile-completion screen: it loads the gift catalogue and uploads an image and voice
 * file, with or without a chosen gift. getGiftData posts through HttpClient with a stored
 * last-modified value; a live response refreshes that value and the DataCache copy of the gift
 * list, while onCache rebuilds the list from the DataCache copy. In both paths each category's
 * JSON array becomes a GiftBean list, sorted by price with the inner order comparator and appended
 * in key order. The two upload methods bypass HttpClient and build an OkGo multipart POST directly
 * against the stored host.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.newhome.view.RadomCompleteView;
import com.brimezo.meivliao.ui.user.bean.GiftBean;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RadomCompletePresenter {

    private RadomCompleteView mView;
    private Gson gson;

    public RadomCompletePresenter(RadomCompleteView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }


    /**
     * category is fixed to "1", and the stored LAST_MODIFIED_GIFT value, defaulting to an empty
     * string when never saved, is passed as the final argument to post.
     */
    public void getGiftData() {
        try {
            JSONObject object = new JSONObject();
            object.put("category", "1");
            HttpClient.getInstance().post(mView,
                    ApiPaths.GIFT_LIST_INFO, object, new ApiCallback() {
                        @Override
                        protected void onCache(String response) {
                            List<GiftBean> arrays = new ArrayList<>();
                            // The list is rebuilt from the DataCache copy, not from the response
                            // argument, and that copy is written back under the same key before
                            // parsing.
                            String s = DataCache.get(BApplication.context).getAsString("GIFT_LIST_MESSAGE");
                            if (!AppUiUtils.isEmptyOrNull(s) && s != null) {
                                DataCache.get(BApplication.context).put("GIFT_LIST_MESSAGE", s);
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(s);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Each key holds one category's array, sorted on its own and then
                                // appended, so order is by price only within a category:
                                // {"a":[30,10],"b":[5]} gives 10, 30, 5.
                                Iterator<String> it = object.keys();
                                while (it.hasNext()) {
                                    String listJson = object.optString(it.next());
                                    List<GiftBean> list = gson.fromJson(listJson, new TypeToken<List<GiftBean>>() {
                                    }.getType());
                                    Collections.sort(list, new order());
                                    arrays.addAll(list);

                                }
                                mView.loadGiftList(arrays);
                            }
                        }

                        @Override
                        protected void onError(String msg) {
                            mView.showError("获取礼物失败");
                        }

                        @Override
                        protected void onSuccess(String response) {
                            // The value saved as LAST_MODIFIED_GIFT comes from
                            // UserSession.getExtra() and is read before the body is parsed; later
                            // getGiftData calls send it back.
                            String lastModify = UserSession.getInstance().getExtra();
                            PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_GIFT, lastModify);
                            List<GiftBean> arrays = new ArrayList<>();
                            try {
                                JSONObject ob = new JSONObject(response);
                                // The Giftlist string is cached before the inner parse, so a
                                // Giftlist that fails to parse is still stored for onCache to
                                // read.
                                String resultListJson = ob.optString("Giftlist");
                                if (resultListJson != null) {
                                    DataCache.get(BApplication.context).put("GIFT_LIST_MESSAGE", resultListJson);
                                    JSONObject object = new JSONObject(resultListJson);
                                    Iterator<String> it = object.keys();
                                    while (it.hasNext()) {
                                        String listJson = object.optString(it.next());
                                        List<GiftBean> list = gson.fromJson(listJson, new TypeToken<List<GiftBean>>() {
                                        }.getType());
                                        Collections.sort(list, new order());
                                        arrays.addAll(list);

                                    }
                                    mView.loadGiftList(arrays);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_GIFT, "")
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders gifts by ascending price, where each getPrice must parse as an int: prices 30 and 10
     * compare as 20, so 10 sorts first.
     */
    public class order implements Comparator<GiftBean> {
        @Override
        public int compare(GiftBean o1, GiftBean o2) {
            return Integer.parseInt(o1.getPrice()) - Integer.parseInt(o2.getPrice());
        }
    }

    public void uploadInfoAndGift(String giftId, String imgUrl, String voiceUrl) {
        // The URL is the stored host preference (with a fixed fallback) plus the completion path,
        // and isMultipart(true) makes giftid and both files go out as one multipart body.
        PostRequest<String> post = OkGo.<String>post(PrefsHelper.getStringOrDefault("host", "https://app.example") + ApiPaths.HOME_FRIEND_COMPLETE_INFO).tag(mView);
        post.isMultipart(true);
        try {
            File audioFile = new File(voiceUrl);
            File imgFile = new File(imgUrl);
            // Any exception while attaching is printed and the request is still executed with
            // whatever fields were added before it.
            post.params("giftid", giftId);
            post.params("uppic", imgFile, imgFile.getName());
            post.params("upvoice", audioFile, audioFile.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.execute(new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String s) {
                mView.uploadSuccess();
            }
        });
    }

    /**
     * Sends the same multipart request as uploadInfoAndGift, minus the giftid field.
     */
    public void uploadInfo(String imgUrl, String voiceUrl) {
        PostRequest<String> post = OkGo.<String>post(PrefsHelper.getStringOrDefault("host", "https://app.example") + ApiPaths.HOME_FRIEND_COMPLETE_INFO).tag(mView);
        post.isMultipart(true);
        try {
            File audioFile = new File(voiceUrl);
            File imgFile = new File(imgUrl);
            post.params("uppic", imgFile, imgFile.getName());
            post.params("upvoice", audioFile, audioFile.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        post.execute(new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String s) {
                mView.uploadSuccess();
            }
        });
    }

}
