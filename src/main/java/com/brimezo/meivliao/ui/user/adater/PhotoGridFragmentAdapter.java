/*
 * Shows a user's photos in a grid and decides what a tap on each one does. Public photos load
 * straight into their cell. Private ones are loaded off-view, blurred, and set only if the cell
 * still belongs to that URL. A tap opens ShowBigImgActivity, either directly or after a gate that
 * checks the VIP level, the already paid picture ids from PhotoStorage and the coin balance,
 * offering a top-up or an unlock dialog. Confirming an unlock calls sendMoney, which posts the
 * payment, records the id, lowers the stored balance and opens the viewer on the paid subset.
 */
package com.brimezo.meivliao.ui.user.adater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.ui.user.bean.PicBean;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.ui.user.view.photo.ShowBigImgActivity;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.PhotoStorage;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.dialog.DialogHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class PhotoGridFragmentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PicBean> mList;
    /**
     * Used only for the off-view private-photo loads; public photos go through displayImage
     * without options, so they get the loader's defaults.
     */
    private DisplayImageOptions options = createImageOptions();
    private String mFrom;
    /**
     * money and rate are rewritten on every bind of a non-placeholder row, so they hold the values
     * from whichever row was bound last; money is also refreshed after a top-up in paySuccess.
     */
    private String money;
    private String rate;
    private String userId;


    public PhotoGridFragmentAdapter(Context context, ArrayList<PicBean> viewList,
                                    String from, String userId) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mList = viewList;
        this.mFrom = from;
        this.userId = userId;
    }


    public void setList(ArrayList<PicBean> mList) {
        if (null != mList) {
            this.mList = mList;
        } else {
            this.mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        View view = null;
        final PicBean mData = mList.get(position);

        if (convertView == null) {
            viewHold = new ViewHold();
            view = inflater.inflate(R.layout.user_photo_item, null);
            viewHold.img_photo = (ImageView) view.findViewById(R.id.img_photo);
            viewHold.img_lock = (ImageView) view.findViewById(R.id.img_lock);
            view.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
            view = convertView;
        }
        if (mData != null) {
            String isPrivate = mData.getPrivate();
            // The placeholder cell cancels any pending load and clears the tag, so a blur callback
            // still running for this recycled ImageView fails its tag check and cannot overwrite
            // the placeholder.
            if (position == 0 && "1".equals(mFrom)) {
                ImageLoader.getInstance().cancelDisplayTask(viewHold.img_photo);
                viewHold.img_photo.setTag(null);
                viewHold.img_photo.setImageDrawable(null);
                viewHold.img_photo.setBackgroundResource(R.drawable.user_photo_need);
                viewHold.img_lock.setVisibility(View.GONE);
                // In this mode tapping the first cell opens PhotoGridActivity for userId instead
                // of a photo viewer.
                viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoGridActivity.startPhotoGridActivity(context,userId);
                    }
                });

            } else {
                // Setting the placeholder and tagging the view with its URL first keeps a recycled
                // cell from showing the previous row's picture while loading. The tag also lets
                // the private-photo callback tell whether this cell has since been rebound.
                viewHold.img_photo.setImageResource(R.drawable.user_photo_need);
                final String url = UserSession.getInstance()
                        .decrypt(mData.getSmall());
                viewHold.img_photo.setTag(url);
                // Only "0" counts as public here, while the click handler separately treats only
                // "1" as private.
                if ("0".equals(isPrivate)) {
                    viewHold.img_lock.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(url, viewHold.img_photo);
                } else if (url != null && !"".equals(url)) {
                    viewHold.img_lock.setVisibility(View.VISIBLE);
                    final ImageView mImageView = viewHold.img_photo;
                    // Loading into a 110 by 110 NonViewAware with crop scaling stops the loader
                    // from painting the unblurred bitmap into the cell; the result arrives only
                    // through the listener.
                    ImageSize targetSize = new ImageSize(110, 110);
                    NonViewAware imageAware = new NonViewAware(targetSize, ViewScaleType.CROP);// 由于不需要展示到View,只需要父类的一些功能,因此这里实例化一个NonViewAware使用即可
                    ImageLoader.getInstance().displayImage(url, imageAware, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            // A cell rebound to another URL, or turned into the placeholder,
                            // carries a different tag, so the late result is dropped.
                            if (!url.equals(mImageView.getTag())) {
                                return;
                            }
                            Bitmap bitmap = null;
                            try {
                                // The blur radius is 25; if blurring throws, the use_head drawable
                                // is shown rather than the clear image.
                                bitmap = AppUiUtils.blurBitmap(arg2, 25);
                            } catch (Exception e) {
                                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.use_head);
                            }
                            mImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }

                    });
                }
                // Balance and price default to "0" when empty; both later go through
                // Integer.parseInt, so they must be decimal integer strings.
                money = PrefsHelper.getString("money");
                rate = mData.getPrice();
                String vip = PrefsHelper.getString("Isvip");

                if (AppUiUtils.isEmptyOrNull(rate))
                    rate = "0";
                if (AppUiUtils.isEmptyOrNull(money))
                    money = "0";
                viewHold.img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When from is "1" every photo opens in the viewer with the full list and
                        // no payment check.
                        if ("1".equals(mFrom)) {
                            Logger.getInstance().log("mFrom == 1");
                            ShowBigImgActivity.start(context, mList, position, mFrom, userId);
                        } else {
                            // The price is re-read from the bean at tap time, shadowing the rate
                            // field, so the check below uses this photo's own price. A private
                            // photo with a missing price counts as 0 and opens without payment.
                            final String rate = AppUiUtils.isEmptyOrNull(mData.getPrice()) ? "0" : mData.getPrice();
                            Logger.getInstance().log("rate ：" + rate);
                            if ("1".equals(mData.getPrivate())  && Integer.parseInt(rate) != 0) {// 私密
                                // VIP values "1" through "4" open private photos without paying.
                                if ("4".equals(vip) || "3".equals(vip)
                                        || "2".equals(vip) || "1".equals(vip)) {
                                    Logger.getInstance().log("行号 194");
                                    ShowBigImgActivity.start(context, mList, position, mFrom, userId);
                                } else {
                                    ArrayList<String> picIds = PhotoStorage.readLockedPicIds();
                                    if (!picIds.contains(mData.getPicid())) {
                                        // The balance compared here is the money field as of the
                                        // latest bind or top-up, not a fresh read. With money 20
                                        // and rate 30 the top-up dialog appears; with money 30 and
                                        // rate 30 the unlock dialog does.
                                        if (Integer.parseInt(money) < Integer
                                                .parseInt(rate)) {
                                            DialogHelper.showPayDialog(context, Integer
                                                            .parseInt(rate),
                                                    "抱歉！您的金币还差一点点，无法看私密照呢",
                                                    new DialogHelper.DialogPayListener() {
                                                        @Override
                                                        public void paySuccess() {
                                                            // paySuccess only refreshes the balance; reaching
                                                            // the unlock dialog takes another tap on the photo.
                                                            money = UserSession.getInstance().getMoney();
                                                        }

                                                        @Override
                                                        public void payShowExg(String msg) {
                                                            ToastUtil.show(
                                                                    context, msg);

                                                        }
                                                    });
                                        } else {
                                            String msg = "支付 " + rate
                                                    + " 金币就可以看TA的私密照哦！";
                                            DialogHelper.showOpenLockDialog(
                                                    context, msg,
                                                    new DialogHelper.DialogItemClickListener() {

                                                        @Override
                                                        public void confirm(int index) {
                                                            // Builds the viewer list from this photo plus the
                                                            // already unlocked ones, in grid order, with
                                                            // position as this photo's index in it. With grid [A
                                                            // unlocked, B, C unlocked] and a tap on B, tempList
                                                            // is [A, B, C] and position is 1.
                                                            ArrayList<PicBean> tempList = new ArrayList<PicBean>();
                                                            int position = 0;
                                                            for (PicBean bean : mList) {
                                                                if (mData.getPicid().equals(bean.getPicid())) {
                                                                    position = tempList.size();
                                                                    tempList.add(bean);
                                                                } else if (picIds.contains(bean.getPicid())) {
                                                                    tempList.add(bean);
                                                                }
                                                            }
                                                            sendMoney(mData.getPicid(), userId, rate, tempList, position);
                                                        }

                                                        @Override
                                                        public void cancel(int index) {
                                                            DialogHelper.dismissDialog();
                                                        }
                                                    });
                                        }
                                    } else {// 已解锁
                                        // For an already unlocked photo only unlocked photos go
                                        // into the viewer list. With grid [A, B unlocked, C
                                        // unlocked] and a tap on C, tempList is [B, C] and
                                        // position is 1.
                                        ArrayList<PicBean> tempList = new ArrayList<PicBean>();
                                        int position = 0;
                                        for (PicBean bean : mList) {
                                            if (picIds.contains(bean.getPicid())) {
                                                if (mData.getPicid().equals(bean.getPicid())) {
                                                    position = tempList.size();
                                                }
                                                tempList.add(bean);
                                            }
                                        }
                                        Logger.getInstance().log("行号 190");
                                        ShowBigImgActivity.start(context, tempList, position, mFrom, userId);
                                    }
                                }
                            } else {
                                Logger.getInstance().log("行号 198");
                                ShowBigImgActivity.start(context, mList, position, mFrom, userId);
                            }
                        }
                    }
                });
            }
        }

        return view;
    }


    class ViewHold {
        ImageView img_photo, img_lock;
    }

    /**
     * Built once per adapter at field initialization: a placeholder while loading and on failure,
     * memory and disk caching, and RGB_565 decoding, which takes 2 bytes per pixel instead of 4.
     */
    private static final DisplayImageOptions createImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.nim_image_default) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.nim_image_default) // 设置图片加载/解码出现问题显示的图片
                .cacheInMemory(true) // 设置下载的图片是否需要在内存中缓存
                .cacheOnDisk(true) // 设置下载的图片需要在SD中缓存
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码配置
                .build();
        return options;
    }

    /**
     * Posts picid, touserid and cost to the photo payment endpoint; any exception while building
     * or sending the request is only printed.
     */
    public void sendMoney(final String picid, String userid, final String cost,
                          final ArrayList<PicBean> tempList, final int position) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("picid", picid);
            obj.put("touserid", userid);
            obj.put("cost", cost);

            HttpClient.getInstance().post(context, ApiPaths.PHOTO_ENJOY_INFO, obj, new ApiCallback() {
                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onSuccess(String result) {
                    ToastUtil.getInstance().showToast(context, "支付成功");
                    // Records the paid picid with PhotoStorage before the local balance is
                    // adjusted.
                    PhotoStorage.lockPhoto(picid);
                    // The stored balance is reduced by cost, for example 100 minus 30 saves "70";
                    // the session value must parse as an integer.
                    int cur = Integer.parseInt(UserSession.getInstance().getMoney());
                    cur = cur - Integer.parseInt(cost);
                    UserSession.getInstance().setMoney(cur + "");
                    DialogHelper.dismissDialog();
                    ShowBigImgActivity.start(context, tempList, position, mFrom, userId);
                }

                @Override
                protected void onError(String errorInfo) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
