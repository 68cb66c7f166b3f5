/*
 * Shows a user's photos in an editable grid, where selected pictures can be deleted or taken out
 * of private mode. PhotoPresenter loads the list and reports back through the IphotoView
 * callbacks. loginSuccess stores the list in reversed order, and the Handler pushes it to the
 * adapter on the main thread. The delete and cancel-private buttons join the selected picture ids
 * into one comma-separated string and post it. A success reloads the list through the Handler and
 * broadcasts the change tagged with the "from_act" extra, and both back controls finish with
 * RESULT_OK.
 */
package com.brimezo.meivliao.ui.user.view.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.adater.EditPhotoGridActAdapter;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.presenter.PhotoPresenter;
import com.brimezo.meivliao.ui.user.view.photo.IphotoView;
import com.brimezo.meivliao.utils.ToastUtil;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditPhotoGridActivity extends UI implements View.OnClickListener,
        IphotoView {

    /**
     * Null until the first load finishes; the click handlers return early while it is still null.
     */
    private List<PicBean> mList;//图片数据
    private PhotoPresenter mPresenter;
    private GridView gridView;
    private EditPhotoGridActAdapter adapter;//适配者
    private Context context;
    /**
     * userId selects whose photos to load, and flag carries the caller's "from_act" value into the
     * broadcasts sent after a change.
     */
    private String userId, flag;
    private TextView btn_cancel, btn_delt, btn_cannel;
    private ImageView back_btn;
    private RelativeLayout rl_all;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        setContentView(R.layout.activity_user_photo_edit);

        flag = getIntent().getStringExtra("from_act");
        userId = getIntent().getStringExtra("userId");

        mPresenter = new PhotoPresenter(this, context);
        initView();
        initData();
    }

    public void initData() {
        mPresenter.getPhotoList(userId);
    }

    public void onResume() {
        super.onResume();
    }

    private void initView() {

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // -1 is RESULT_OK, so the caller receives a success result even when nothing was
                // changed.
                setResult(-1, intent);
                finish();
            }
        });

        btn_cannel = (TextView) findViewById(R.id.btn_cannel);
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(-1, intent);
                finish();
            }
        });

        gridView = (GridView) findViewById(R.id.pic_gridview);

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        // The action bar stays hidden until a load returns at least one photo; nothing here hides
        // it again afterwards.
        rl_all.setVisibility(View.GONE);

        btn_delt = (TextView) findViewById(R.id.btn_delt);
        btn_delt.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        // The adapter is built with the still-null list and receives its data later through
        // setList.
        adapter = new EditPhotoGridActAdapter(context, mList, "1");
        gridView.setAdapter(adapter);

    }

    /**
     * Created as a field initializer on the main thread, so its messages run there. Message 1
     * hands the current list to the adapter, and message 2 reloads the list from the server.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;
                case 2:// 重新加载照片
                    initData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void loginError(final String errormsg) {
        // Posts the toast to the Handler so it runs on the main thread, whatever thread the
        // presenter calls from.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(errormsg);
            }
        });
    }

    /**
     * 提示信息
     */
    public void tips(String msg) {
        ToastUtil.getInstance().show(context, msg);
    }

    @Override
    public void loginSuccess(List<PicBean> b) {
        // The old list is emptied in place before being replaced by a fresh one, so any holder of
        // the old reference sees it empty.
        if (mList != null) {
            mList.clear();
        }
        List<PicBean> list = new ArrayList<>();
        if (b != null && b.size() != 0) {
            // Copies from last to first, so the grid shows the presenter's results reversed; for
            // example, [a, b, c] becomes [c, b, a].
            for (int i = b.size() - 1; i >= 0; i--) {
                list.add(b.get(i));
            }
            rl_all.setVisibility(View.VISIBLE);
        }
        mList = list;
        // The adapter is updated through the Handler rather than directly, which keeps that view
        // change on the main thread.
        mhandler.sendEmptyMessage(1);
    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {
    }

    /**
     * 删除照片
     *
     * @param picid
     */
    public void deletePhoto(String picid) {
        try {
            JSONObject obj = new JSONObject();
            // picid may hold several ids joined by commas, as built in onClick.
            obj.put("picid", picid);
            HttpClient.getInstance().post(this, ApiPaths.PHOTO_DEL_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String responseBody) {
                    ToastUtil.getInstance().show(context, "删除照片成功");
                    // Message 2 reloads the grid so the removed photos disappear, and the
                    // broadcast tells other screens, carrying the caller's flag.
                    mhandler.sendEmptyMessage(2);
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_DELETE_PHOTO");
                    intent.putExtra("flag_from", flag);
                    sendBroadcast(intent);
                }

                @Override
                protected void onError(String errorMessage) {
                    ToastUtil.getInstance().show(context, "" + errorMessage);
                }

                @Override
                protected void onCache(String cachedData) {
                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().show(context, "");
            e.printStackTrace();
        }
    }

    /**
     * 取消私密
     *
     * @param picid
     */
    public void canclePrivatePhoto(String picid) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("picid", picid);
            HttpClient.getInstance().post(this, ApiPaths.PHOTO_UNPRIVATE_INFO, obj, new ApiCallback() {
                @Override
                protected void onSuccess(String responseBody) {
                    ToastUtil.getInstance().show(context, "取消私密照成功");
                    // Reloads the grid so the changed private state shows, then broadcasts the
                    // change with the caller's flag.
                    mhandler.sendEmptyMessage(2);
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_SET_PHOTO_PRIVATE");
                    intent.putExtra("flag_from", flag);
                    sendBroadcast(intent);
                }

                @Override
                protected void onError(String errorMessage) {
                    ToastUtil.getInstance().show(context, "");
                }

                @Override
                protected void onCache(String cachedData) {

                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().show(context, "");
            e.printStackTrace();
        }
    }

    @Override
    public void left() {

    }

    @Override
    public void right() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_cancel:

                if (mList == null) {
                    return;
                }
                // id starts as null, and appending to null in Java produces the text null.
                // Selecting pictures 7 and 9 therefore builds null,7,9, and substring(5) drops the
                // five leading characters to leave 7,9.
                String id = null;
                for (int i = 0; i < mList.size(); i++) {
                    PicBean bean = mList.get(i);
                    // Only selected pictures whose private value is "1" are collected, so
                    // selecting only public pictures leads to the else branch.
                    if (bean.isSelected() && "1".equals(bean.getPrivate())) {
                        id += "," + bean.getPicid();
                    }
                }
                // When nothing matches, id stays null and a toast is shown instead of a request.
                if (id != null && id.length() > 0) {
                    canclePrivatePhoto(id.substring(5, id.length()));
                } else {
                    ToastUtil.getInstance().show(context, "");
                }
                break;
            case R.id.btn_delt:
                if (mList == null) {
                    return;
                }
                // Uses the same joining as above, but every selected picture counts; pictures 3
                // and 4 give null,3,4 and then 3,4.
                String deltId = null;
                for (int i = 0; i < mList.size(); i++) {
                    PicBean bean = mList.get(i);
                    if (bean.isSelected()) {
                        deltId += "," + bean.getPicid();
                    }
                }
                if (deltId != null && deltId.length() > 0) {
                    deletePhoto(deltId.substring(5, deltId.length()));
                } else {
                    ToastUtil.getInstance().show(context, "");
                }

                break;
        }

    }

    @Override
    public void onDestroy() {
        // Cancels OkGo requests tagged with this activity before teardown, so pending delete or
        // list callbacks do not reach a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }

}
