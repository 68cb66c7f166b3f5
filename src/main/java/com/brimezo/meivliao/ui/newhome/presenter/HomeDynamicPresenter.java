/*
 * Drives a home feed screen by turning requests from the HomeDynamicView into JSON POST calls
 * through the shared HttpClient and passing parsed results back to that view. Each public method
 * builds its own JSONObject body, posts it (tagged with the view in most calls), and reacts in an
 * anonymous ApiCallback whose onCache is empty, so only live responses reach the view. Every
 * callback parses with the single Gson made in the constructor. Besides paging the feed, the class
 * sends follow, unfollow, like, report, share and unlock actions, and the unlock path also lowers
 * the balance held in UserSession.
 */
package com.brimezo.meivliao.ui.newhome.presenter;

import com.brimezo.meivliao.bean.response.HomeDynamicResponse;
import com.brimezo.meivliao.bean.response.RecommendResponse;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.discover.bean.DiscoverBean;
import com.brimezo.meivliao.ui.newhome.view.HomeDynamicView;
import com.brimezo.meivliao.utils.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeDynamicPresenter {

    private HomeDynamicView mView;
    private Gson gson;

    public HomeDynamicPresenter(HomeDynamicView mView) {
        this.mView = mView;
        this.gson = new Gson();
    }

    /**
     * The page number is sent unchanged as offset with a fixed limit of "20", so getDynamic("x",
     * 2) posts category "x", offset "2" and limit "20".
     */
    public void getDynamic(String category, int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("category", category);
            object.put("offset", "" + page);
            object.put("limit", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.HOME_NEWS, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                // A null body skips the view entirely: neither loadDynamic nor showError is
                // called, and the screen keeps its current state.
                if (null != response) {
                    HomeDynamicResponse dynamicResponse = gson.fromJson(response, HomeDynamicResponse.class);
                    // The page is passed back so the view can tell a first load (replace) from a
                    // later page (append). Gson gives null for an empty body: nothing to load.
                    if (dynamicResponse != null) {
                        mView.loadDynamic(page,dynamicResponse);
                    }
                }
            }
        });
    }

    /**
     * Posts an empty body and hands the parsed RecommendResponse straight to the view without
     * checking Gson's result, so a blank body reaches loadDefault as null.
     */
    public void loadDefault() {
        HttpClient.getInstance().post(mView, ApiPaths.USER_FOCUS_PUSH_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                if (null != response) {
                    RecommendResponse recommendResponse = gson.fromJson(response, RecommendResponse.class);
                    mView.loadDefault(recommendResponse);
                }
            }
        });
    }

    /**
     * Reports user toId under reason classId; the success text is delivered through showError, so
     * the view shows it the same way as a failure.
     */
    public void report(String classId, String toId) {
        JSONObject object = new JSONObject();
        try {
            object.put("touserid", toId);
            object.put("classid", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_REPORT_SET_ALT, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                mView.showError("举报成功");
            }
        });
    }

    /**
     * Fetches greeting phrases by collecting the value of each top-level key in the order keys()
     * yields, e.g. {"a":"hi","b":"hey"} becomes a list of "hi" and "hey". Failures are silent:
     * onError is empty and a parse error only prints a stack trace.
     */
    public void getChatList() {
        HttpClient.getInstance().post(mView, ApiPaths.USER_GREET_SET, new JSONObject(), new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {

            }

            @Override
            protected void onSuccess(String response) {
                List<String> strings = new ArrayList<>();
                try {
                    // Storing comes before parsing, so a body that is not valid JSON is still kept
                    // in preferences while loadChatList is never called for it.
                    PrefsHelper.putString("key_chat_chat_hi", response);
                    JSONObject object = new JSONObject(response);
                    Iterator<String> it = object.keys();
                    while (it.hasNext()) {
                        strings.add(object.optString(it.next()));
                    }
                    mView.loadChatList(strings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports "1" to followSuccess, while unfollow sends the same followedid field to a different
     * path and reports "0", so one view callback handles both directions.
     */
    public void follow(String toId) {
        JSONObject object = new JSONObject();
        try {
            object.put("followedid", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.getInstance().log("关注 :" + object.toString());
        HttpClient.getInstance().post(mView, ApiPaths.USER_FOLLOW_SET, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                mView.followSuccess("1");
            }
        });
    }

    public void unfollow(String toId) {
        JSONObject object = new JSONObject();
        try {
            object.put("followedid", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.getInstance().post(mView, ApiPaths.USER_UNFOLLOW_SET, object, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                mView.showError(msg);
            }

            @Override
            protected void onSuccess(String response) {
                mView.followSuccess("0");
            }
        });
    }

    /**
     * Requests share content for a user with category fixed to "pic"; the response goes through
     * UserSession.decrypt before showShare. This request is tagged with the presenter itself, and
     * failures stay silent because onError is empty and the outer catch only prints.
     */
    public void share(String id){
        try {
            JSONObject object = new JSONObject();
            object.put("userid", id);
            object.put("category", "pic");
            HttpClient.getInstance().post(this, ApiPaths.USER_SHARE_SET, object, new ApiCallback() {
                @Override
                protected void onCache(String s) {

                }

                @Override
                protected void onError(String msg) {

                }

                @Override
                protected void onSuccess(String response) {
                    mView.showShare(UserSession.getInstance().decrypt(response));

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Sends a like action in the given mode for post dynamicId by userId; on success the mode and
     * list position are echoed to likeSuccess, so the view can update that one row without
     * refetching.
     */
    public void like(int position, String userId, String dynamicId, String mode) {
        try {
            JSONObject object = new JSONObject();
            object.put("touserid", userId);
            object.put("sceneid", dynamicId);
            object.put("mode", mode);
            HttpClient.getInstance().post(mView, ApiPaths.NEWS_LIKE_INFO, object, new ApiCallback() {
                @Override
                protected void onCache(String s) {

                }

                @Override
                protected void onError(String msg) {
                    mView.showError(msg);
                }

                @Override
                protected void onSuccess(String response) {
                    mView.likeSuccess(mode, position);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param bean     要查看的user
     */
    public void unlock(DiscoverBean bean, String userType, int position) {
        // touserid and cost are taken from the bean, and sceneid is a fixed value.
        JSONObject params = new JSONObject();
        try {
            params.put("touserid", bean.getUserinfo().getUserid());
            params.put("cost", bean.getRates());
            params.put("sceneid", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpClient.getInstance().post(mView, ApiPaths.USER_DECODE_SET, params, new ApiCallback() {
            @Override
            protected void onCache(String s) {

            }

            @Override
            protected void onError(String msg) {
                // Failure hands the bean back to lockError instead of the server message, leaving
                // the view to decide what to show.
                mView.lockError(bean);
            }

            @Override
            protected void onSuccess(String s) {
                // The local balance is reduced without asking the server: a stored money of "50"
                // and rates of "12.5" leave "37.5" saved through setMoney. Both strings must parse
                // as floats, and the result is stored as the float's string form.
                float money = Float.parseFloat(UserSession.getInstance().getMoney()) - Float.parseFloat(bean.getRates());
                UserSession.getInstance().setMoney(money + "");
                mView.lockSuccess(bean, position);
            }
        });
    }

}
