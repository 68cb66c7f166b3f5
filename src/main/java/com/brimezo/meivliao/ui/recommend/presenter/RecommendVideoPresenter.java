/*
 * Fetches one page of recommended videos with a fixed limit of 20, parses the reply into
 * RecommVideoResopnse and passes its list and total to the attached IRecomVideoView. After each
 * successful reply the UserSession extra value is saved under LAST_MODIFIED_RECOMMEND_VIDEO, and
 * that saved value is sent with the next request. A reply that contains videos is also stored in
 * DataCache. Errors and cache callbacks are forwarded to the view as showError and showCache.
 */
package com.brimezo.meivliao.ui.recommend.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.RecommVideoResopnse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.guoYuan.bean.ManVideo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoPresenter {
    private IRecomVideoView mView;
    private Gson gson;
    /**
     * Obtained from the constructor's Context; it holds the last reply that contained videos,
     * under "gy_video".
     */
    private DataCache cache;

    public RecommendVideoPresenter(Context mContext, IRecomVideoView mView) {
        this.mView = mView;
        gson = new Gson();
        cache = DataCache.get(mContext);
    }

    public void loadDate(final int page) {
        JSONObject params = new JSONObject();
        try {
            params.put("limit", "20");
            params.put("offset", page+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.NEWS_VIDEO, params, new ApiCallback() {
            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String resultJson) {
                PrefsHelper.putString(PrefsHelper.LAST_MODIFIED_RECOMMEND_VIDEO, UserSession.getInstance().getExtra());
                RecommVideoResopnse recommVideo = gson.fromJson(resultJson,RecommVideoResopnse.class);
                if (recommVideo != null){
                    List<ManVideo> list = recommVideo.getList();
                    int total = 0;
                    // If getTotal fails for any reason, total stays 0 and the list still reaches
                    // the view.
                    try {
                        total = recommVideo.getTotal();
                    }catch (Exception e){

                    }
                    // Only a non-empty list is written to the "gy_video" cache; loadListData is
                    // called once in either branch.
                    if (list != null && list.size() > 0){
                        mView.loadListData(page, list, total);
                        cache.put("gy_video", recommVideo);
                    } else {
                    // Runs for a null or empty list; a null list reaches the view as an empty
                    // list.
                    mView.loadListData(page, list != null ? list : new ArrayList<ManVideo>(), total);
                    }
                }else {
                    mView.showError("没有数据了");
                }
            }

            @Override
            protected void onCache(String cacheJson) {
                mView.showCache();
            }
        }, PrefsHelper.getStringOrDefault(PrefsHelper.LAST_MODIFIED_RECOMMEND_VIDEO,""));
    }
}
