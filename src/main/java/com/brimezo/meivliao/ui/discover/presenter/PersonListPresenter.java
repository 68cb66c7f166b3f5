/*
 * Builds a paged people-list request from filter fields, posts it through HttpClient and sends
 * each outcome to an IPersonView. asyncGetList and getinitList overwrite the shared filter fields
 * and then call loadDate, so a later direct loadDate call for another page reuses the most recent
 * filters. Non-empty pages are also kept in DataCache under one key. A value saved in PrefsHelper
 * under the lastmodified key goes with each request.
 */
package com.brimezo.meivliao.ui.discover.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.DisPersonResponse;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.view.IPersonView;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonListPresenter {

    private Context mContext;
    private IPersonView mView;
    /**
     * Filter values sent with each request; a field is added to the JSON only when
     * AppUiUtils.isEmptyOrNull reports it as not empty.
     */
    private String mSext = "";
    private String mTime = "";
    private String mCity = "";
    private String mProv = "";
    private String mLocation = "";
    /**
     * Preference key supplied by the caller; after each success the value from
     * UserSession.getExtra() is stored under it, and that value is read back for the next request.
     */
    private String lastmodified = "";
    private String userid = "";
    private String search = "";
    private DataCache cache;
    private Gson gson;
    private String rates = "";


    public PersonListPresenter(Context mContext, IPersonView mView, String lastmodified) {
        this.mContext = mContext;
        this.mView = mView;
        this.lastmodified = lastmodified;
        gson = new Gson();
        cache = DataCache.getInstance(mContext);
    }


    /**
     * The page argument is sent directly as the offset, as a string, with a fixed limit of 18, and
     * mProv goes out under the key "authen". A JSONException is only printed, so the request is
     * still posted with whatever keys were already added.
     */
    public void loadDate(final int page) {
        JSONObject object = new JSONObject();
        try{
            object.put("offset", "" + page);
            object.put("limit", "18");
            if(!AppUiUtils.isEmptyOrNull(mSext))
                object.put("sex", mSext);
            if(!AppUiUtils.isEmptyOrNull(mTime))
                object.put("time", mTime);
            if(!AppUiUtils.isEmptyOrNull(mCity))
                object.put("city", mCity);
            if(!AppUiUtils.isEmptyOrNull(mProv))
                object.put("authen", mProv);
            if(!AppUiUtils.isEmptyOrNull(mLocation))
                object.put("location", mLocation);
            if(!AppUiUtils.isEmptyOrNull(userid))
                object.put("userid", userid);
            if(!AppUiUtils.isEmptyOrNull(search))
                object.put("search", search);
            if(!AppUiUtils.isEmptyOrNull(rates))
                object.put("rates", rates);
        }catch(JSONException e){
            e.printStackTrace();
        }

        // The stored lastmodified value is passed as the final argument.
        HttpClient.getInstance().postWithModifiedSince(mView, ApiPaths.USER_PEOPLE, object, new ApiCallback() {
            @Override
            protected void onError(String errorMsg) {
                mView.netError();
            }

            @Override
            protected void onSuccess(String data) {
                // Stored before parsing, so it is saved even when the response turns out to be
                // empty.
                PrefsHelper.putString(lastmodified,
                        UserSession.getInstance().getExtra());
                DisPersonResponse response = gson.fromJson(data, DisPersonResponse.class);
                if(response != null){
                    List<DisPersonResponse.PersonBean> list = response.getList();
                    if(list != null && list.size() > 0){
                        int total = 0;
                        // If getTotal throws, total stays 0 and the rows are still delivered.
                        try{total = response.getTotal();
                        }catch (Exception e){}
                        DisPersonResponse temp = null;
                        // A failed lookup or cast leaves temp null, so the fresh response replaces
                        // the cache. For example, page 0 with 18 rows stores those 18, and a
                        // following non-zero page with 18 rows makes the cached list 36.
                        try{ temp = (DisPersonResponse) cache.get("DISCOVER_PERSON_LIST");
                        }catch (Exception e){}
                        // Each non-empty later page is appended to the cached list; loading page 0
                        // replaces the cached list.
                        if(temp != null && temp.getList() != null && page != 0){
                            temp.getList().addAll(response.getList());
                            cache.put("DISCOVER_PERSON_LIST", temp);
                        }else {
                            cache.put("DISCOVER_PERSON_LIST", response);
                        }
                        // The view gets only this page's rows, not the accumulated cached list.
                        mView.loadListData(list, page, total);
                    }else {
                        // Both an empty or null list and a null parsed response end in showEmpty
                        // for this page.
                        mView.showEmpty(page);
                    }
                }else {
                    mView.showEmpty(page);
                }
            }

            @Override
            protected void onCache(String data) {
                // Only signals the view; the data string is not used here.
                mView.showCache();
            }

            @Override
            public void onNetError(){
                // The base handling runs first, then the view shows its network-error state.
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsHelper.getString(lastmodified));
    }

    /**
     * Replaces six filters and loads at the given offset; search and rates keep their current
     * values.
     */
    public void asyncGetList(String mSext, String mTime, String mCity, String mProv, String mLocation, String userid, int offset){
        this.mSext = mSext;
        this.mTime = mTime;
        this.mCity = mCity;
        this.mProv = mProv;
        this.mLocation = mLocation;
        this.userid = userid;
        loadDate(offset);
    }


    /**
     * Sets search and location, clears sex, time, city, authen and userid so they are left out of
     * the request, then loads; rates is left unchanged.
     */
    public void getinitList(String search, String mLocation, int offset) {

        this.search = search;
        this.mLocation = mLocation;
        mSext = "";
        mTime = "";
        mCity = "";
        mProv = "";
        userid = "";
        loadDate(offset);
    }
}
