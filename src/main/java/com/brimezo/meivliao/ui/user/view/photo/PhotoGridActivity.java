/*
 * Shows a user's photos in a grid whose first cell is an "add" placeholder, and asks the presenter
 * for the list on create, after the editor returns, after each upload succeeds and on matching
 * broadcasts. Tapping the placeholder requests storage and camera permissions, then opens the
 * picture selector for a camera shot or up to nine gallery images. Each chosen file is uploaded
 * separately, and every success reloads the list and broadcasts an add action. Other cells open a
 * full-size viewer. The shared field mList is rebuilt by loginSuccess and then handed to the
 * adapter through handler message 1.
 */
package com.brimezo.meivliao.ui.user.view.photo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.OnViewClickListener;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.adater.PhotoGridActAdapter;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.presenter.PhotoPresenter;
import com.brimezo.meivliao.ui.user.view.info.EditPhotoGridActivity;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridActivity extends Activity implements OnClickListener, IphotoView {
    private ImageView back_btn;
    private TextView edotpr_btn;
    private TextView txt_line;
    private String userId;
    private GridView gridView;
    private RelativeLayout rl_img, rl_all, rl_bn;
    private Context context;
    private TextView btn_ok;


    private List<PicBean> mList;
    private PhotoGridActAdapter adapter;
    private String from_Flag = PhotoGridActivity.class.getSimpleName();
    private BroadcastReceiver receiver;

    /**
     * Puts the id in the "userId" extra that onCreate reads back.
     */
    public static void startPhotoGridActivity(Context context, String userId) {
        Intent intent = new Intent(context, PhotoGridActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_user_photo);
        context = this;
        // Stays null when the launching intent carries no "userId" extra, and is passed on as is.
        userId = getIntent().getStringExtra("userId");
        Logger.getInstance().log("  userId  --  : " + userId);
        // Must be created before initData runs, because initData calls the presenter directly.
        mPresenter = new PhotoPresenter(this, context);
        registerBrodcat();
        this.initView();
        this.initData();
    }

    public void initData() {
        mPresenter.getPhotoList(userId);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Assigned in onCreate; until then initData would throw a NullPointerException.
     */
    private PhotoPresenter mPresenter;

    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(mList);
                    break;
                case 2:
                    PhotoGridActivity.this.initData();//刷新页面
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * onActivityResult checks this code to reload the grid after the editor closes, whatever its
     * result code.
     */
    public static final int REQUEST_CODE_EDIT = 15;

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        edotpr_btn = (TextView) findViewById(R.id.edotpr_btn);
        edotpr_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(PhotoGridActivity.this, EditPhotoGridActivity.class);
                intent.putExtra("from_act", "1");
                intent.putExtra("userId", userId);
                startActivityForResult(intent, REQUEST_CODE_EDIT);
            }
        });

        rl_img = (RelativeLayout) findViewById(R.id.rl_img);

        gridView = (GridView) findViewById(R.id.pic_gridview);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        // These three views stay hidden until loginSuccess receives a non-empty list.
        rl_all.setVisibility(View.GONE);
        rl_bn = (RelativeLayout) findViewById(R.id.rl_bn);
        txt_line = (TextView) findViewById(R.id.txt_line);
        rl_bn.setVisibility(View.GONE);
        txt_line.setVisibility(View.GONE);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        // A single empty PicBean acts as the "add" cell, so the grid shows it before any data
        // arrives.
        PicBean pic = new PicBean();
        mList = new ArrayList<PicBean>();
        mList.add(pic);
        adapter = new PhotoGridActAdapter(context, mList, "1");
        // Position 0 is always the placeholder, so it opens the add flow; every other position is
        // a real photo.
        adapter.setPhotoClickListener(new OnViewClickListener() {

            @Override
            public void onClick(View view, int position) {
                //展示大图
                if (position == 0) {
                    // 跳转到添加界面
                    photoDialogPop();
                } else {
                    //跳转图片显示界面
                    ArrayList<PicBean> list = new ArrayList<PicBean>();
                    // Skips index 0, the "add" placeholder, so the viewer list holds real photos
                    // only; position - 1 maps a grid position to that list, e.g. grid cell 3 opens
                    // photo index 2.
                    for (int i = 1; i < mList.size(); i++) {
                        list.add(mList.get(i));
                    }
                    ShowBigImgActivity.start(context, list, position - 1, "1", userId);
                }

            }

        });
        gridView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Opens the private-photo grid for the same user.
            case R.id.btn_ok: // 设置隐私照片
                PrivatePhotoGridActivity.startPrivatePhotoGridActivity(context, userId);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Cancels any OkGo requests tagged with this activity, so their callbacks do not reach a
        // destroyed screen.
        OkGo.getInstance().cancelTag(this);
        LoadingDialog.dismiss(this);

        // The null check and reset keep the receiver from being unregistered twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;

        }
    }

    @Override
    public void loginError(final String msgContent) {
        // Routes the toast through the main-thread handler, so this callback may be invoked from
        // another thread.
        mhandler.post(new Runnable() {

            @Override
            public void run() {
                tips(msgContent);
            }
        });
    }

    public void tips(String msgContent) {
        ToastUtil.getInstance().showToast(context, msgContent);
    }

    @Override
    public void loginSuccess(List<PicBean> list) {

        // Clears the old list before it is replaced by the rebuilt one below.
        if (mList != null) {
            mList.clear();
        }
        PicBean pic = new PicBean();
        List<PicBean> plist = new ArrayList<PicBean>();
        plist.add(pic);
        rl_all.setVisibility(View.GONE);
        // A null or empty list leaves only the placeholder, and rl_all stays hidden.
        if (list != null && list.size() != 0) {
            // Copies in reverse after the placeholder; for example, [A, B, C] becomes
            // [placeholder, C, B, A], which is the order the click handler and viewer index into.
            for (int i = list.size() - 1; i >= 0; i--) {
                plist.add(list.get(i));
            }
            rl_all.setVisibility(View.VISIBLE);

            rl_bn.setVisibility(View.VISIBLE);

            txt_line.setVisibility(View.VISIBLE);

        }
        mList = plist;
        // The adapter is updated on the main thread through message 1 rather than directly from
        // this callback.
        mhandler.sendEmptyMessage(1);

    }


    // 判断是否拥有权限，添加照片
    public void photoDialogPop() {
        // Both storage permissions and the camera are requested together, because either picker
        // path may need them.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        String application_name = AppUtils.getAppName(this);
        PermissionUtils.PermissionDialogConfig dialogConfig = new PermissionUtils.PermissionDialogConfig(
                "提示", application_name + "需要使用相机权限，以正常使用拍照、视频等功能。", "取消", "设置");

        PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The dialog reports the chosen item's text; only an exact match with the
                // take-picture string opens the camera, and any other item opens the gallery.
                CustomDialog.ShowDialogCamera2(PhotoGridActivity.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String text) {
                        if (text.equals(getResources().getString(R.string.take_pictuire))) {
                            PictureSelector.create(PhotoGridActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .enableCrop(false)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            PictureSelector.create(PhotoGridActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    // 最大选择数量
                                    .maxSelectNum(9)
                                    // 多选 or 单选
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    // 是否显示拍照按钮
                                    .isCamera(false)
                                    // 图片压缩
                                    .compress(true)
                                    // 是否裁剪
                                    .enableCrop(false)
                                    // 回调参数
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }
                });
            }

            // A denial does nothing, so the user simply stays on the grid.
            @Override
            public void permissionDenied(@NonNull String[] permissions) {

            }
        }, perms, true, dialogConfig);
    }


    private void registerBrodcat() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads on private add, private set and delete broadcasts. A delete whose
                // "flag_from" extra is "1" is ignored, while a delete with no such extra still
                // reloads, because "1".equals(null) is false.
                if (intent.getAction().equals("com.brimezo.meivliao.ACTION_ADD_PHOTO_PRIVATE") ||
                        intent.getAction().equals("com.brimezo.meivliao.ACTION_SET_PHOTO_PRIVATE") ||
                        (intent.getAction().equals("com.brimezo.meivliao.ACTION_DELETE_PHOTO") &&
                                !"1".equals(intent.getStringExtra("flag_from")))) {
                    PhotoGridActivity.this.initData();//刷新页面
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brimezo.meivliao.ACTION_ADD_PHOTO_PRIVATE");
        intentFilter.addAction("com.brimezo.meivliao.ACTION_SET_PHOTO_PRIVATE");
        // ACTION_ADD_PHOTO, which this screen sends after an upload, is not in the filter, so the
        // screen does not reload again on its own broadcast.
        intentFilter.addAction("com.brimezo.meivliao.ACTION_DELETE_PHOTO");
        registerReceiver(receiver, intentFilter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads even when the editor was cancelled.
        if (requestCode == REQUEST_CODE_EDIT) {
            initData();
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Gathers the local path of every selected media item; if the list is empty, a toast
            // is shown and the method returns early.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> path = new ArrayList<String>();
            for (LocalMedia media : selectList) {
                path.add(media.getPath());
            }
            if (path.size() == 0) {
                ToastUtil.showShortToast(this, "您还没有选择图片");
                return;
            }

            // Uploads run one request per image, so picking three images causes three uploads,
            // three reloads and three add broadcasts.
            for (int i = 0; i < path.size(); i++) {
                sendPersonalPhoto(path.get(i));
            }

        }
        // Reached for all request codes except an empty selection, which returns before this line.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传相册图片
     *
     * @param file 图片路径
     */
    public void sendPersonalPhoto(String file) {
        try {
            // The loading dialog is dismissed on success, on error and in the catch block, so no
            // path leaves it showing.
            LoadingDialog.show(this);
            File fileImg = new File(file);
            Map<String, String> params = new HashMap<>();
            // The absolute path is stored under the key "pic", the same name passed to upload
            // after the params map.
            params.put("pic", fileImg.getAbsolutePath());
            HttpClient.getInstance().upload(this, ApiPaths.PHOTO_UPLOAD_INFO, params, "pic", new ApiCallback() {
                @Override
                protected void onSuccess(String data) {
                    Logger.getInstance().log("添加图片成功");
                    LoadingDialog.dismiss(PhotoGridActivity.this);
                    // Message 2 reloads the list on the main thread.
                    mhandler.sendEmptyMessage(2);//刷新页面
                    // Tells other screens that a photo was added.
                    Intent intent = new Intent("com.brimezo.meivliao.ACTION_ADD_PHOTO");
                    PhotoGridActivity.this.sendBroadcast(intent);
                }

                @Override
                protected void onError(String threadMsg) {
                    LoadingDialog.dismiss(PhotoGridActivity.this);
                }

                @Override
                protected void onCache(String data) {

                }
            });
        } catch (Exception e) {
            LoadingDialog.dismiss(this);
            Logger.getInstance().log("添加图片失败");
            e.printStackTrace();
        }

    }

    /**
     * Both loading-dialog callbacks are empty, so presenter requests show no indicator on this
     * screen.
     */
    @Override
    public void showLoadDialog() {

    }

    @Override
    public void dismissLoadDialog() {

    }

}
