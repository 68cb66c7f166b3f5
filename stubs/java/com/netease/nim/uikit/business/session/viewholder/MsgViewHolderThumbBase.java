// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the base of the holders of picture and video messages: shows the thumbnail, and knows
// when a private picture or video is locked for the user (customised part).
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Makes a thumbnail from the source file; returns its path, or null. */
    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String thumbPath = attachment.getThumbPath();
        if (!exists(thumbPath) && exists(attachment.getPath())) {
            thumbPath = thumbFromSourceFile(attachment.getPath());
        }
        Bitmap bitmap = exists(thumbPath) ? decode(thumbPath) : null;
        thumbnail.setImageBitmap(bitmap);
    }

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int target = Math.max(1, context.getResources().getDisplayMetrics().widthPixels / 3);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * True when a private picture is locked for the user: without a privilege (VIP 1-4) it is,
     * and a user of sex "1" also gets it by being authenticated (Isauth "1").
     */
    protected boolean showPermision() {
        if (isVip("1", "2", "3", "4")) {
            return false;
        }
        return !("1".equals(PrefsHelper.getString("sex")) && "1".equals(PrefsHelper.getString("Isauth")));
    }

    /**
     * True when a private video is locked for the user: it takes the diamond privilege (VIP 3) or
     * higher, or, for a user of sex "1", being authenticated.
     */
    protected boolean showPermision2() {
        if (isVip("3", "4")) {
            return false;
        }
        return !("1".equals(PrefsHelper.getString("sex")) && "1".equals(PrefsHelper.getString("Isauth")));
    }

    private static boolean isVip(String... levels) {
        String vip = PrefsHelper.getString("Isvip");
        for (String level : levels) {
            if (level.equals(vip)) {
                return true;
            }
        }
        return false;
    }

    /** Tells the user to get authenticated or a privilege: the two buttons open those screens. */
    protected void showVideoAuth(String msg) {
        DialogHelper.showDialogPrivilegedOrPay(context, msg, "开通特权", "去认证", new DialogHelper.DialogItemClickListener() {
            @Override
            public void confirm(int index) {
                context.startActivity(new Intent(context, RealAuthActivity.class));
            }

            @Override
            public void cancel(int index) {
                OpenSpecialRightAct.start(context, "2", "3");
            }
        });
    }
}
