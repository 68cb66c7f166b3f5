/*
 * Shows a user's photos in a grid and lets them mark photos as private with a price. The price is
 * chosen in steps of five, and the result is sent to the server. onCreate builds the views, then
 * asks PhotoPresenter for the list; the presenter answers through loginSuccess or loginError.
 * Uploads and private settings go through HttpClient, and each success triggers a reload through
 * the handler. Every list held by the activity keeps a blank PicBean at index 0, so loops over
 * real photos start at 1. The price and selection state live in the text view and the PicBean
 * flags until the confirm button reads them.
 */
package com.brimezo.meivliao.ui.user.view.photo;

import android.Manifest;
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

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.ui.user.adater.PrivatePhotoGridActAdapter;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.presenter.PhotoPresenter;
import com.brimezo.meivliao.ui.user.view.info.EditPhotoGridActivity;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.netease.nim.uikit.common.activity.UI;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivatePhotoGridActivity extends UI implements View.OnClickListener, IphotoView {
    private Context context;

    private GridView gridView;
    private ImageView back_btn;
    private TextView btn_ok;
    private TextView edotpr_btn;
    private RelativeLayout rl_img, rl_all;

    private PrivatePhotoGridActAdapter adapter;
    private TextView txt_reduce, txt_number, txt_add;
    /**
     * count and sub hold the next price to display; the handler reads them in messages 3 and 4
     * after onClick sets them.
     */
    private int count, sub;
    private String userId;
    /**
     * newPrivateCount is recounted on every confirm from beans flagged private, while
     * existingPrivateCount is whatever the adapter last reported through its text callback. The
     * two are summed for the Isvip limit.
     */
    private int newPrivateCount, existingPrivateCount;

    private List<PicBean> mList;
    private PhotoPresenter mPresenter;
    public static final int REQUEST_CODE_EDIT_P = 0x11;

    /**
     * Only the "userId" extra is passed; onCreate reads it back and uses it for the presenter
     * query and the edit screen.
     */
    public static void startPrivatePhotoGridActivity(Context context, String uid) {
        Intent intent = new Intent(context, PrivatePhotoGridActivity.class);
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_user_photo_private);
        userId = getIntent().getStringExtra("userId");

        // initView must run before the presenter request so that adapter, gridView and rl_all
        // exist when loginSuccess and the handler use them.
        initView();
        mPresenter = new PhotoPresenter(this, context);
        initData();
    }

    public void initData() {
        mPresenter.getPhotoListForPrivate(userId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edotpr_btn = (TextView) findViewById(R.id.edotpr_btn);
        //跳转到选择私密照墙
        edotpr_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from_act "2" and the userId go to the edit screen; onActivityResult reloads when
                // REQUEST_CODE_EDIT_P comes back.
                Intent intent = new Intent(PrivatePhotoGridActivity.this, EditPhotoGridActivity.class);
                intent.putExtra("from_act", "2");
                intent.putExtra("userId", userId);
                startActivityForResult(intent, REQUEST_CODE_EDIT_P);
            }
        });

        rl_img = (RelativeLayout) findViewById(R.id.rl_img);
        gridView = (GridView) findViewById(R.id.pic_gridview);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // Seeds the list with one blank PicBean at index 0; loginSuccess rebuilds the same shape,
        // and the confirm loop skips that slot.
        PicBean bean = new PicBean();
        List<PicBean> list = new ArrayList<>();
        list.add(bean);
        mList = list;
        adapter = new PrivatePhotoGridActAdapter(context, mList, "1");
        // Any photo click in the grid, whatever its position, opens the camera/gallery chooser.
        adapter.setPhotoClickListener(new OnViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                photoDialogPop();
            }
        });

        adapter.setTextCallback(new PrivatePhotoGridActAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
                existingPrivateCount = count;
            }
        });
        gridView.setAdapter(adapter);

        txt_reduce = (TextView) findViewById(R.id.txt_reduce);
        txt_reduce.setOnClickListener(this);
        txt_number = (TextView) findViewById(R.id.txt_number);
        // Starting price is 10; the add and reduce buttons change it in steps of five.
        txt_number.setText("10");
        txt_add = (TextView) findViewById(R.id.txt_add);
        txt_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_add:
                // No upper bound is applied when adding; 10 becomes 15, then 20, and so on.
                sub = Integer.parseInt(txt_number.getText().toString().trim());
                sub = sub + 5;
                mhandler.sendEmptyMessage(4);
                break;

            case R.id.txt_reduce:
                count = Integer.parseInt(txt_number.getText().toString().trim());
                count = count - 5;
                // The lowest accepted price is 5. For example, 10 minus 5 is 5 and is shown, while
                // 5 minus 5 is 0, which is below 5, so the click is ignored and the text stays.
                if (count < 5) {
                    return;
                }
                mhandler.sendEmptyMessage(3);
                break;

            case R.id.btn_ok:
                newPrivateCount = 0;
                String photoNumber = txt_number.getText().toString().trim();
                // Both ids start as null and are built by string concatenation, so each begins
                // with the text "null". The substring calls below cut that prefix off.
                String photoID = null;
                String photo = null;
                // Starts at 1 to skip the blank PicBean at index 0.
                for (int i = 1; i < mList.size(); i++) {
                    PicBean bean = mList.get(i);
                    if (bean.isSelected()) {
                        photoID = photoID + "," + bean.getPicid();
                    }

                    if ("1".equals(bean.getPrivate())) {
                        photo = photo + "," + bean.getPicid();
                        newPrivateCount++;
                    }
                }
                if (photo != null && photo.length() > 0) {
                    // substring(4) drops "null" from photo and keeps its leading comma. For
                    // example, private id 3 with nothing selected gives photo "null,3". Cutting it
                    // gives ",3", and photoID becomes null + ",3" = "null,3".
                    photoID = photoID + photo.substring(4, photo.length());
                }
                //Isvip 为 1 时最多只能设置2张私密照
                if ("1".equals(PrefsHelper.getStringOrDefault("Isvip", "0"))) {
                    if ((newPrivateCount + existingPrivateCount) > 2) {
                        ToastUtil.getInstance().show(context, "普通特权只能设置2张私密照");
                    } else if (photoID != null && photoID.length() > 0) {
                        // substring(5) removes "null,". For example, selected ids 7 and 9 give
                        // "null,7,9", which is sent as "7,9" along with the price text.
                        setPrivatePhoto(photoID.substring(5, photoID.length()), photoNumber);
                    } else {
                        ToastUtil.getInstance().show(context, "请选择照片");
                    }
                } else {
                    if (photoID != null && photoID.length() > 0) {
                        setPrivatePhoto(photoID.substring(5, photoID.length()), photoNumber);
                    } else {
                        ToastUtil.getInstance().show(context, "请选择照片");
                    }
                }
                break;
        }
    }

    @Override
    public void showLoadDialog() {
    }

    @Override
    public void dismissLoadDialog() {
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity and closes any loading dialog
        // before the activity is torn down.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void loginError(String message) {
        final String msg = message;
        // Posted through the handler so the toast is shown on the thread the handler was created
        // on.
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                tips(msg);
            }
        });
    }

    public void tips(String msg) {
        ToastUtil.getInstance().show(context, msg);
    }

    @Override
    public void loginSuccess(List<PicBean> list) {
        // Clears the old list before mList is replaced by the new list built below.
        if (mList != null) {
            mList.clear();
        }
        PicBean bean = new PicBean();
        List<PicBean> lists = new ArrayList<>();
        lists.add(bean);
        rl_all.setVisibility(View.GONE);
        if (list != null && list.size() != 0) {
            // Copies the server list in reverse order after the blank first entry; rl_all is only
            // shown when at least one photo arrived.
            for (int i = list.size() - 1; i >= 0; i--) {
                lists.add(list.get(i));
            }
            rl_all.setVisibility(View.VISIBLE);
        }
        mList = lists;
        mhandler.sendEmptyMessage(1);
    }

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;

                case 2:
                    initData();
                    break;

                case 3:
                    txt_number.setText(count + "");
                    break;

                case 4:
                    txt_number.setText(sub + "");
                    break;
                default:
                    break;
            }
        }
    };


    public void photoDialogPop() {
        // Asks for storage and camera permissions together; the chooser dialog only appears once
        // they are granted, and a denial does nothing.
        final String[] permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        String app = AppUtils.getAppName(this);
        PermissionUtils.PermissionDialogConfig permissionConfig = new PermissionUtils.PermissionDialogConfig("提示", app + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置");

        PermissionUtils.requestPermission(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                CustomDialog.ShowDialogCamera(
                        PrivatePhotoGridActivity.this, new CustomDialog.DialogItemClickListener() {
                            @Override
                            public void confirm(String msg) {
                                // The chosen item's text is compared with the take_pictuire
                                // string: a match opens the camera, and any other choice opens the
                                // gallery.
                                if (msg.equals(getResources().getString(R.string.take_pictuire))) {
                                    PictureSelector.create(PrivatePhotoGridActivity.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .enableCrop(false)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                } else {
                                    PictureSelector.create(PrivatePhotoGridActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .maxSelectNum(9)
                                            .selectionMode(2)
                                            .isCamera(false)
                                            .compress(true)
                                            .enableCrop(false)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                            }
                        }
                );
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, permission, true, permissionConfig);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // Each picked file is uploaded by its own call to sendPersonalHeader, so each
                // successful upload triggers its own reload and broadcast.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> filePaths = new ArrayList<String>();
                for (LocalMedia localMedia : selectList) {
                    filePaths.add(localMedia.getPath());
                }
                if (filePaths.size() == 0) {
                    ToastUtil.showToast(this, "您还没有选择图片");
                } else {
                    for (int i = 0; i < (filePaths.size()); i++) {
                        sendPersonalHeader(filePaths.get(i));
                    }
                }
                break;

            case REQUEST_CODE_EDIT_P:
                //从编辑页返回后重新加载
                existingPrivateCount = 0;
                initData();
                break;

            default:
                break;
        }
    }

    /**
     * Despite the parameter name, imgUrl is a local file path. It is made absolute and sent as the
     * "pic" field of a multipart upload.
     */
    public void sendPersonalHeader(String imgUrl) {
        try {
            LoadingDialog.show(this);
            File file = new File(imgUrl);
            Map<String, String> uploadInfo = new HashMap<>();
            uploadInfo.put("pic", file.getAbsolutePath());
            String url = ApiPaths.PHOTO_UPLOAD_INFO;
            HttpClient.getInstance().upload(this, url, uploadInfo, "pic", new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    LoadingDialog.dismiss(PrivatePhotoGridActivity.this);
                    Logger.getInstance().log("添加图片失败" + msg);
                }

                @Override
                protected void onSuccess(String msg) {
                    //添加成功后刷新整个列表
                    mhandler.sendEmptyMessage(2);
                    LoadingDialog.dismiss(PrivatePhotoGridActivity.this);

                    // Announces the new photo with a broadcast so other components listening for
                    // this action can react.
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_ADD_PHOTO_PRIVATE");
                    sendBroadcast(intent);
                }

                @Override
                protected void onCache(String msg) {

                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the request land here; request
            // failures arrive in onError.
            LoadingDialog.dismiss(this);
            Logger.getInstance().log("添加图片失败");
        }
    }

    //设置私密照
    public void setPrivatePhoto(String photoID, String photoNumber) {
        try {
            JSONObject obj = new JSONObject();
            // picid is the comma-joined id string built in onClick, and cost is the price text
            // exactly as shown, sent unparsed.
            obj.put("picid", photoID);
            obj.put("cost", photoNumber);

            String url = ApiPaths.PHOTO_PRIVATE_INFO;

            HttpClient.getInstance().post(this, url, obj, new ApiCallback() {
                @Override
                protected void onError(String msg) {
                    ToastUtil.getInstance().show(context, "设置私密照失败");
                }

                @Override
                protected void onSuccess(String msg) {
                    ToastUtil.getInstance().show(context, "设置私密照成功");
                    // A successful update reloads the grid and sends a broadcast of its own,
                    // separate from the upload one.
                    mhandler.sendEmptyMessage(2);

                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_SET_PHOTO_PRIVATE");
                    sendBroadcast(intent);
                }

                @Override
                protected void onCache(String msg) {

                }
            });
        } catch (Exception e) {
            ToastUtil.getInstance().show(context, "设置私密照失败");
            e.printStackTrace();
        }
    }

    @Override
    public void right() {

    }
}
