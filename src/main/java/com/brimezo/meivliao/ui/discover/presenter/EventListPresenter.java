/*
 * Builds NEWS_LIST requests from the values kept in its fields, parses replies with Gson into
 * DisEventResponse, and reports rows, empty pages and errors to IEventView. The four setters only
 * store values; nothing is sent until loadDate runs, and the values stay for every later page.
 * unlock posts an entry's user id and Rates to USER_DECODE_SET. On success it lowers the balance
 * held in UserSession by Rates.
 */
package com.brimezo.meivliao.ui.discover.presenter;

import android.content.Context;

import com.brimezo.meivliao.bean.response.DisEventResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.discover.view.IEventView;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads pages of the event and news feed for IEventView and handles paid unlocks. The first page
 * replaces the shared DataCache entry, and each later page is appended to it.
 */
public class EventListPresenter {

    private IEventView mView;
    private Context mContext;
    /**
     * These fields start empty, so search and location are always sent, as empty strings until
     * set. org.json drops a key that is put with a null value, so setting null through a setter
     * leaves that key out.
     */
    private String touserid = "";
    /**
     * Holds the PrefsHelper key under which the last UserSession.getExtra() value is stored. The
     * saved value goes out with each list request.
     */
    private String lastmodified = "";
    private String topicId = "";
    private String search = "";
    private String location = "";
    private Gson gson;
    private DataCache cache;

    public EventListPresenter(Context context, IEventView view, String time) {
        mContext = context;
        mView = view;
        lastmodified = time;
        gson = new Gson();
        cache = DataCache.getInstance(mContext);
    }

    public void setTouserid(String id) {
        touserid = id;
    }

    public void setTopicId(String id) {
        topicId = id;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void loadDate(final int index) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("limit", "10");
            // index is sent as text, so 10 becomes "10", and is passed back to the view with the
            // results.
            jsonObject.put("offset", "" + index);
            // touserid takes precedence: topicId is sent only when touserid is null or empty, and
            // the two are never sent together.
            if (touserid != null && !"".equals(touserid)) {
                jsonObject.put("touserid", touserid);
            } else {
                if (topicId != null && !"".equals(topicId)) {
                    jsonObject.put("topicid", topicId);
                }
            }
            jsonObject.put("search", search);
            jsonObject.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(mView, ApiPaths.NEWS_LIST, jsonObject, new ApiCallback() {
            @Override
            protected void onSuccess(String response) {
                // The value is stored before parsing, so it advances even when this reply has no
                // rows.
                PrefsHelper.putString(lastmodified, UserSession.getInstance().getExtra());
                DisEventResponse disEventResponse = gson.fromJson(response, DisEventResponse.class);
                if (disEventResponse != null) {
                    List<DiscoverBean> pageList = disEventResponse.getList();
                    if (pageList != null && pageList.size() > 0) {
                        int total = 0;
                        try {
                            total = disEventResponse.getTotal();
                        } catch (Exception e) {
                        }
                        DisEventResponse cacheResponse = null;
                        try {
                            // A missing entry, or one of another type, counts as no cache.
                            cacheResponse = (DisEventResponse) cache.get("DISCOVER_EVENT_LIST");
                        } catch (Exception e) {
                        }
                        // The first page replaces the cached list; later pages are appended
                        if (cacheResponse == null || index == 0) {
                            cache.put("DISCOVER_EVENT_LIST", disEventResponse);
                        } else {
                            // For example, 10 rows cached from index 0 plus 10 rows from a later
                            // index leave 20 cached rows. The cached list must accept addAll.
                            cacheResponse.getList().addAll(disEventResponse.getList());
                            cache.put("DISCOVER_EVENT_LIST", cacheResponse);
                        }
                        mView.loadListData(pageList, index, total);
                    } else {
                        mView.showEmpty(index);
                    }
                } else {
                    mView.showEmpty(index);
                }
            }

            @Override
            protected void onError(String msg) {
                // msg is dropped and netError is called, which differs from the showNetError used
                // for network failures.
                mView.netError();
            }

            @Override
            protected void onCache(String datas) {
                mView.showCache();
            }

            @Override
            public void onNetError() {
                super.onNetError();
                mView.showNetError();
            }
        }, PrefsHelper.getString(lastmodified));
    }

    /**
     * position plays no part in the request; it is only passed back to lockSuccess.
     */
    public void unlock(final DiscoverBean bean, final String from, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The bean's Userinfo must be non-null, because its user id is read here; Rates goes
            // out as cost.
            jsonObject.put("touserid", bean.getUserinfo().getUserid());
            jsonObject.put("cost", bean.getRates());
            jsonObject.put("sceneid", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_DECODE_SET, jsonObject,new ApiCallback() {
            @Override
            protected void onError(String msg) {
                // On failure the bean goes back to the view without the position.
                mView.lockError(bean);
            }

            @Override
            protected void onSuccess(String data) {
                // Deduct the unlock cost from the locally stored balance
                float mony = Float.parseFloat(UserSession.getInstance().getMoney());
                float sub = Float.parseFloat(bean.getRates());
                // Both the balance and Rates must parse as floats, or a NumberFormatException
                // stops the method before lockSuccess. For example, a balance of "50" and Rates of
                // "8" store "42.0", because a float joined to an empty string keeps its decimal
                // point.
                UserSession.getInstance().setMoney((mony - sub) + "");
                mView.lockSuccess(bean, position);
            }

            @Override
            protected void onCache(String datas) {

            }
        });
    }

}
