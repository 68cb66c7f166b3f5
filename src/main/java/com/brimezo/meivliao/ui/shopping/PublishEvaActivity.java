/*
 * Lets the user write a product review with a 1 to 5 star rating, optional photos and an anonymous
 * flag, then uploads it for the product id passed in the launching intent. Photos come from the
 * picture picker into onActivityResult and are kept in selectList. Their paths are mirrored in
 * mList, which the grid adapter shows; while fewer than nine photos are chosen, mList ends with an
 * empty entry that stands for the add slot. Publishing reads the stars, the checkbox and the text,
 * and trims the add slot off the photo list. It then re-encodes each photo to JPEG through savePic
 * and sends everything in one upload call; success closes the screen.
 */
package com.brimezo.meivliao.ui.shopping;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.shopping.adapter.PublishEvaActAdapter;
import com.brimezo.meivliao.utils.AppUtils;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.permission.PermissionCallback;
import com.brimezo.meivliao.utils.permission.PermissionUtils;
import com.brimezo.meivliao.wdiget.EvaStarsView;
import com.brimezo.meivliao.wdiget.dialog.CustomDialog;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.brimezo.meivliao.wdiget.dialog.LoadingDialog;
import com.brimezo.meivliao.wdiget.gridview.NoScrollGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishEvaActivity extends Activity implements View.OnClickListener {

    private ImageView backBtn;
    private TextView publish,editNumber,tvLevel;
    private NoScrollGridView gridView;
    private EvaStarsView evaStar;
    private CheckBox tvHide;
    private EditText edContent;
    private Context context;
    private PublishEvaActAdapter adapter;
    /**
     * Media chosen in the picker, and the source from which mList is rebuilt after each pick or
     * delete.
     */
    private List<LocalMedia> selectList;
    /**
     * Paths shown in the grid, in the same order as selectList, followed by an empty string for
     * the add slot unless nine photos are chosen. An empty entry at index 0 means no photo has
     * been picked.
     */
    private List<String> mList;
    /**
     * Count handed to the adapter and checked on publish. After a pick it equals mList.size(), so
     * three photos plus the add slot give 4, and nine photos give 9.
     */
    private int sum;
    private int star = 5;//默认5星
    private boolean isHide=false;
    /**
     * Set by the chooser before the picker opens. onActivityResult uses it to append a camera shot
     * to the current selection, but to replace the selection with a gallery result.
     */
    private boolean fromCamera=false;
    /**
     * Product id from the "proid" intent extra, sent unchanged with the review; it is null if the
     * extra is absent.
     */
    private String proid;
    protected static final int REQUEST_PERMISSION = 0X67;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                adapter.setNo(sum, true);
                adapter.setList(mList);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        proid=getIntent().getStringExtra("proid");
        setContentView(R.layout.activity_publish_eva);
        findView();
    }

    private void findView() {
        backBtn = findViewById(R.id.back_btn);
        publish = findViewById(R.id.publish);
        evaStar = findViewById(R.id.eva_star);
        tvLevel = findViewById(R.id.tv_level);
        edContent = findViewById(R.id.ed_content);
        editNumber = findViewById(R.id.edit_number);

        gridView = findViewById(R.id.pic_gridview);
        tvHide = findViewById(R.id.tv_hide);


        backBtn.setOnClickListener(this);
        publish.setOnClickListener(this);
        tvHide.setOnClickListener(this);

        //评价星星
        evaStar.setCanClick(true);
        evaStar.setStar(5);

        edContent.addTextChangedListener(mTextWatcher);

        // The empty string is the add-slot entry, so the grid starts with only the slot to tap.
        String photo = new String();
        mList = new ArrayList<>();
        mList.add(photo);
        selectList=new ArrayList<>();

        adapter = new PublishEvaActAdapter(context, mList, 1, "1", false);
        adapter.setDiffernClick(new PublishEvaActAdapter.OnDiffenteClick() {
            @Override
            public void setPicClick(int position) {
                // The picture callback starts the permission check and then the camera or gallery
                // chooser.
                photoDialogPop();}

            @Override
            public void delPicClick(int index, int position) {
                // Removes the photo at index from selectList, then rebuilds mList from the photos
                // left plus a fresh add slot. Because index is checked against selectList's size,
                // an index that points at the add slot removes nothing, though sum is still
                // reduced by one.
                sum=sum-1;
                if(index<selectList.size()) {
                    selectList.remove(index);
                }
                mList.clear();
                for (int i = 0; i < selectList.size(); i++) {
                    mList.add(selectList.get(i).getPath());
                }
                String ph = new String();
                mList.add(ph);
                adapter.setNo(sum, true);
                adapter.setList(mList);
            }
            @Override
            public void delVideoClick(int position) {}
            @Override
            public void setVideoClick(int position) {}
            @Override
            public void setVideoShowClick(int position) {}
        });
        gridView.setAdapter(adapter);

        evaStar.setOnItemClickListener(new EvaStarsView.ItemClickListener() {
            @Override
            public void click(int whitch) {
                // Maps the tapped star count to its label. 1 gives the lowest label, and any value
                // outside 1 to 5 falls back to the label for 5, which matches the default of five
                // stars.
                switch (whitch){
                    case 1:
                        tvLevel.setText("非常差");
                        break;
                    case 2:
                        tvLevel.setText("差");
                        break;
                    case 3:
                        tvLevel.setText("一般");
                        break;
                    case 4:
                        tvLevel.setText("好");
                        break;
                    case 5:
                        tvLevel.setText("非常好");
                        break;
                    default:
                        tvLevel.setText("非常好");
                        break;
                }
            }
        });
    }

    private long getInputCount() {
        return calculateLength(edContent.getText().toString().trim());
    }

    /**
     * Counts characters one at a time, so the result equals c.length(). getInputCount trims first,
     * so "  good " counts as 4.
     */
    private long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            len++;
        }
        return Math.round(len);
    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void afterTextChanged(Editable s) {
            // Refreshed after every edit to show the trimmed length against 200, for example "37/
            // 200".
            long number = getInputCount();
            editNumber.setText(number + "/ 200");
        }
    };


    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        // Drops any pending handler messages so none reach the adapter after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Requests storage and camera permissions, then shows a dialog to take a photo or choose from
     * the gallery. A denial does nothing here.
     */
    public void photoDialogPop() {
        /*permission check <<<<*/
        String[] requestPermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        String appName=AppUtils.getAppName(this);
        PermissionUtils.PermissionDialogConfig config = new PermissionUtils.PermissionDialogConfig(
                "提示",
                appName+"需要使用相机权限，以正常使用拍照、视频等功能。",
                "取消",
                "设置"
        );PermissionUtils.requestPermissions(this, new PermissionCallback() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                CustomDialog.ShowDialogCamera(PublishEvaActivity.this, new CustomDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String which) {
                        // The chooser reports the text of the tapped item, so it is compared with
                        // the take_pictuire string; any other item opens the gallery.
                        if(which.equals(getResources().getString(R.string.take_pictuire))){
                            fromCamera=true;
                            PictureSelector.create(PublishEvaActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                        else{
                            fromCamera=false;
                            // The gallery is preloaded with selectList and allows up to nine
                            // images, so its result is the whole new selection. That is why
                            // fromCamera is false on this path.
                            PictureSelector.create(PublishEvaActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(9)
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .isCamera(true)
                                    .compress(true)
                                    .enableCrop(false)
                                    .selectionMedia(selectList)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }
                    }
                });
            }
            @Override
            public void permissionDenied(@NonNull String[] permissions) {}
        }, requestPermissions, true, config);
    }

    private void showTip(String info){
        ToastUtil.showToast(context,info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the picker's request code. An empty result leaves selectList untouched.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if(result.size()>0){
                if(!fromCamera) {
                    selectList.clear();
                }
                selectList.addAll(result);
            }
            // With fewer than nine photos, mList is rebuilt with an add slot, so sum is one more
            // than the photo count: 4 photos give sum 5 and the adapter flag true.
            if(selectList.size()>0&&selectList.size()<9){
                mList.clear();
                for(int i=0;i<selectList.size();i++){
                    mList.add(selectList.get(i).getPath());
                }
                mList.add("");
                sum=mList.size();
                adapter.setNo(sum, true);
                adapter.setList(mList);
            }
            else if(selectList.size()==9){
                mList.clear();
                for(int i=0;i<selectList.size();i++){
                    mList.add(selectList.get(i).getPath());
                }
                sum=9;
                adapter.setNo(sum, false);
                adapter.setList(mList);
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn://取消返回
                DialogHelper.showCancleDialog(context, R.drawable.icon_pop_tips,
                        "您的评价未发布，确定要放弃发布吗？", "继续发布",
                        "放弃发布", true);
                break;
            case R.id.publish://发布
                //取出星星总数
                star=evaStar.getStar();
                isHide=tvHide.isChecked();
                String content=edContent.getText().toString();
                    // Content that AppUiUtils.isEmptyOrNull rejects blocks publishing with a
                    // toast. Content that passes is sent untrimmed.
                    if(AppUiUtils.isEmptyOrNull(content)){
                        ToastUtil.showToast(context,"您还没有填写评价");
                    }else{
                        // A non-empty first entry means at least one photo is chosen. Otherwise
                        // only the add slot is present and the review goes out without pictures.
                        if(mList!=null&&mList.size()>0&&!AppUiUtils.isEmptyOrNull(mList.get(0))){
                            //sum大于5时发布全部条目，否则去掉最后一项
                            if(sum>5) {
                                sendUpPic(mList,content);
                            }
                            else{
                                // Drops the last entry, which is the add slot. With three photos
                                // mList is [a, b, c, ""], sum is 4 and [a, b, c] is uploaded. With
                                // nine photos sum is 9, and mList, which then has no slot, is sent
                                // whole.
                                List<String> list=new ArrayList<>();
                                for(int i=0;i<mList.size()-1;i++){
                                    list.add(mList.get(i));
                                }
                                sendUpPic(list,content);
                            }
                        }
                        else{
                            sendUpPic(null,content);
                        }
                    }
                        break;
            case R.id.tv_hide://默认不匿名
                // Toggled on each click; publish reads tvHide.isChecked(), so the sent flag always
                // follows the checkbox.
                isHide =!isHide;
                break;
        }
    }

    /**
     * Shows the loading dialog and builds the form: proid, grade from star, content, and anonymous
     * as "1" or "0". The form goes to HttpClient.upload under "upfile[]". The dialog is dismissed
     * on error, on success (which also closes the screen), or if building the request throws.
     */
    private void sendUpPic(List<String> picPaths,String content) {
        try {
            LoadingDialog.show(this);
            Map<String, String> params = new HashMap<>();
            params.put("proid", proid);
            params.put("grade", ""+star);
            params.put("content", content);
            if(isHide){
                params.put("anonymous", "1");
            }else{
                params.put("anonymous", "0");
            }
            if(picPaths!=null){
                // Photos are first re-encoded by savePic, and the resulting file paths are joined
                // with commas. When picPaths is null the key is left out entirely.
                params.put("upfile[]", AppUiUtils.joinWithComma(savePic(picPaths)));
            }
            HttpClient.getInstance().upload(this, ApiPaths.SHOP_DISCUSS_INFO,
                    params, "upfile[]", new ApiCallback() {
                        @Override
                        protected void onError(String s) {
                            LoadingDialog.dismiss(PublishEvaActivity.this);
                            showTip("发布失败！");
                        }

                        @Override
                        protected void onSuccess(String s) {
                            LoadingDialog.dismiss(PublishEvaActivity.this);
                            showTip("发布成功！");
                            finish();
                        }

                        @Override
                        protected void onCache(String s) {

                        }
                    });
        } catch (Exception e) {
            LoadingDialog.dismiss(this);
            showTip("发布失败！");
            Logger.getInstance().error(e.toString());
        }
    }

    public List<String> savePic(List<String> input) {
        List<String> res = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            try {
                String placepath = "file://" + input.get(i);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(placepath));
                String path = PhotoStorage.getStorageRoot() + "/bg_image/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // mkdirs also creates any missing parent directories of bg_image.
                    dir.mkdirs();
                }
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file = new File(dir, fileName);
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // The decoded bitmap is recycled once it is written, because it is no longer
                    // needed and can be large.
                    bitmap.recycle();
                    res.add(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }
}
