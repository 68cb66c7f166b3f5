package com.brimezo.meivliao.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.guoYuan.view.DrawMoneyActivity;
import com.brimezo.meivliao.ui.guoYuan.view.InvitationActivity;
import com.brimezo.meivliao.ui.guoYuan.view.ShoppingActivity;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.pay.view.OpenSpecialRightAct;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.shopping.DetailMainActivity;
import com.brimezo.meivliao.ui.shopping.PublishEvaActivity;
import com.brimezo.meivliao.ui.shopping.ShoppingMainActivity;
import com.brimezo.meivliao.ui.user.view.EarnMoneyActivity2;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.ui.user.view.PurseManActivity;
import com.brimezo.meivliao.ui.user.view.PurseWomanActivity;
import com.brimezo.meivliao.ui.user.view.UserSettingActivity;
import com.brimezo.meivliao.ui.user.view.info.EditPersonalAct;
import com.brimezo.meivliao.ui.user.view.info.GoddessGradeActivity;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.ui.user.view.person.PersonActivity;
import com.brimezo.meivliao.ui.user.view.photo.PhotoGridActivity;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.utils.settings.NotificationSettings;
import com.netease.nim.demo.session.SessionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUiUtils {
    /**
     * Treats null, "" and the literal text "null" as empty, so a value that was serialised as
     * "null" counts as missing.
     */
    public static boolean isEmptyOrNull(String data) {
        return (data == null || data.equals("") || data.equals("null")) ? true : false;
    }

    /**
     * Tries three sources in turn and moves on only while the result is still zero or less: the
     * public "status_bar_height" dimen, then the same field read by reflection, then a fixed 25dp.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (result <= 0) {
            try {
                // The reflected field holds a resource id, not a pixel size, so its value is
                // parsed and passed back through getDimensionPixelSize. Any failure is printed and
                // falls through to the 25dp default.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                result = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (result <= 0) {  //最后防止有些手机根本取不到
            result = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(25);
        }
        return result;
    }

    /**
     * Returns null for a null list and "" for an empty one. The flag puts a comma before every
     * element except the first, so ["a","b","c"] gives "a,b,c". A null element is appended as the
     * text "null".
     */
    public static String joinWithComma(List<String> data){
        if(data==null){
            return null;
        }
        StringBuilder result=new StringBuilder();
        boolean flag=true;
        for (String string:data){
            if(flag) {
                flag = false;
            } else {
                result.append(",");
            }
            result.append(string);
        }
        return result.toString();
    }


    /**
     * The regex "\\&" matches a literal ampersand, so "a&b&" gives [a, b]; String.split drops
     * trailing empty strings. The list from Arrays.asList is fixed-size, and a null argument
     * throws NullPointerException.
     */
    public static List<String> splitByAmpersand(String filtrate){
        return Arrays.asList(filtrate.split("\\&"));
    }


    /**
     * Uses scaledDensity, which includes the user's font-size setting. Adding 0.5 before the int
     * cast rounds non-negative values to the nearest whole number.
     */
    public static int convertPxToSp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    /**
     * For example, 100px at density 3.0 gives 33.33 + 0.5 = 33.83, which is truncated to 33dp.
     */
    public static int convertPxToDp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / fontScale + 0.5f);
    }
    /**
     * For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
     */
    public static int convertDpToPx(Context context, float dpValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * fontScale + 0.5f);
    }



    /**
     * Reads the input to its end but does not close it; the caller still owns it. Closing a
     * ByteArrayOutputStream has no effect, so toByteArray still returns everything written.
     */
    public static byte[] readStreamToBytes(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        copyStream(is, os);
        os.close();
        return os.toByteArray();
    }

    /**
     * Copies in 4KB chunks until read returns -1. Only the first count bytes of each chunk are
     * written, since a read can fill the buffer partly. Neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[1024 * 4];
        int count;
        while ((count = is.read(buf)) != -1) {
            os.write(buf, 0, count);
        }
    }

    /**
     * Each branch tests an exact string or prefix, and the first match wins. The constant is on
     * the left of each equals, so a null url reaches the empty branch near the end without
     * throwing. Prefix branches check url != null explicitly.
     */
    public static void handleBannerUrl(Context context, String url) {
        Logger.getInstance().log("showBanner 3 url : " + url);
        if ("bingo://ui_pay".equals(url)) {
            RechargeMoneyAct2.start(context, "1");
        } else if ("bingo://ui_privilege".equals(url)) {
            OpenSpecialRightAct.start(context, "2", "3");
        } else if ("bingo://ui_help".equals(url)) {
            HelpActivity.start(context, context.getResources().getString(R.string.help), "http://www.helpdesk.example/help/");
        } else if ("bingo://ui_getmoney".equals(url)) {
            EarnMoneyActivity2.start(context);
        } else if ("bingo://ui_authe".equals(url)) {
            // The "Isauth" preference defaults to "0". "0" opens RealAuthActivity, "1" and "2"
            // only show a toast, and any other value does nothing.
            String authencateState = PrefsHelper.getStringOrDefault("Isauth","0");

            if ("0".equals(authencateState)) {
                Intent authencateActivity = new Intent(context, RealAuthActivity.class);
                context.startActivity(authencateActivity);
            } else if ("1".equals(authencateState)) {
                ToastUtil.getInstance().showToast(context, "已认证成功！");
            } else if ("2".equals(authencateState)) {
                ToastUtil.getInstance().showToast(context, "认证中...");
            }

        } else if ("bingo://ui_feedback".equals(url)) {
            // This flag on the shared session is cleared before the chat with the fixed account is
            // opened.
            UserSession.getInstance().flag = false;
            SessionHelper.startP2PSession(context, "helpdesk1");
        } else if ("bingo://ui_setting".equals(url)) {
            UserSettingActivity.start(context);
        } else if ("bingo://ui_set".equals(url)) {
            NotificationSettings.open();
        } else if ("bingo://ui_power?mode=record".equals(url) || "bingo://ui_power?mode=camera".equals(url)
                || "bingo://ui_power?mode=window".equals(url) || "bingo://ui_power?mode=auto".equals(url)) {
            // All four power modes run the same helper; the mode in the query string is not passed
            // on.
            new PowerModeHelper(context).start();
        } else if ("bingo://ui_photo".equals(url)) {
            PhotoGridActivity.startPhotoGridActivity(context, UserSession.getInstance().getUserId());
        } else if ("bingo://ui_edit".equals(url)) {
            EditPersonalAct.startEditPersonalAct(context);
        } else if ("bingo://ui_exchange".equals(url)) {
            DrawMoneyActivity.startExchangeAct(context);
        } else if ("bingo://ui_boyearn".equals(url)) {
            HelpActivity.start(context, "攻略", PrefsHelper.getStringOrDefault("host", "https://app.example") + ApiPaths
                    .BOY_EARN);
        } else if ("bingo://ui_girlearn".equals(url)) {
            HelpActivity.start(context, "攻略", PrefsHelper.getStringOrDefault("host", "https://app.example") + ApiPaths
                    .GIRL_EARN);
        } else if ("bingo://ui_invite".equals(url)) {
            InvitationActivity.startInvitationActivity(context);
        } else if ("bingo://ui_news".equals(url)) {
            PersonActivity.startPersonInfoAct(context, UserSession.getInstance().getUserId(), 0);
        } else if ("bingo://ui_chat".equals(url)) {
            MainActivity.startrun(context, 2, 0);
        } else if ("bingo://ui_wallet".equals(url)) {
            // The "sex" preference is read with default "1". "1" (including unset) opens
            // PurseWomanActivity, and any other value opens PurseManActivity; the same value is
            // passed through as the first argument.
            if (PrefsHelper.getStringOrDefault("sex","1").equals("1")) {
                PurseWomanActivity.start(context, PrefsHelper.getStringOrDefault("sex","1"), 0, 0, 0);
            } else {
                PurseManActivity.start(context, PrefsHelper.getStringOrDefault("sex","1"), 0, 0);
            }
        } else if ("bingo://ui_haoping".equals(url)) {
        } else if ("bingo://ui_person".equals(url)) {
            PersonActivity.startPersonInfoAct(context, UserSession.getInstance().getUserId());
        } else if ("bingo://ui_shop".equals(url)) {
            ShoppingActivity.startShoppingAct(context);

        } else if ("bingo://ui_shoping".equals(url)) {//购物
            // After starting the shop, a "finish_self" broadcast goes out so that any registered
            // receiver can close its screen.
            Intent intent = new Intent(context, ShoppingMainActivity.class);
            context.startActivity(intent);
            Intent intent1 = new Intent();
            intent1.setAction("finish_self");
            context.sendBroadcast(intent1);
        } else if (url != null && url.startsWith("bingo://ui_shoping?proid=")) {//商品详情
            String s[] = url.split("&");
            DetailMainActivity.startProduct(context, false, s[0].replace("bingo://ui_shoping?proid=", ""), "0",
                    s.length > 1 ? s[1].replace("icon=", "") : "");
            Intent intent1 = new Intent();
            intent1.setAction("finish_self");
            context.sendBroadcast(intent1);

        } else if (url != null && url.startsWith("bingo://ui_shopdiscuss?proid=")) {//发布评价
            // Everything after the prefix, including any further query parameters, becomes the
            // product id.
            String product_id = url.replace("bingo://ui_shopdiscuss?proid=", "");
            Intent intentp = new Intent(context, PublishEvaActivity.class);
            intentp.putExtra("proid", product_id);
            context.startActivity(intentp);

        } else if ("bingo://ui_goddgrade".equals(url)) {//女神等级
            GoddessGradeActivity.start(context);

        } else if (url == null || "".equals(url)) {

        } else {
            // Any other non-empty URL is treated as a web address. The marker "$new" opens it
            // through an ACTION_VIEW intent; otherwise it loads in HelpActivity. In both cases the
            // address is cut at the first "$".
            String baseUrl;
            if (url.contains("$new")) {
                baseUrl = url.substring(0, url.indexOf("$"));
                Uri uri = Uri.parse(baseUrl);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                if (url.contains("$title")) {
                    // The title is the text after "$title=", URL-decoded as UTF-8; if decoding
                    // fails, the raw text is kept. For example, "page$title=A%20B" gives title "A
                    // B" and base "page".
                    String title = url.substring(url.indexOf("$title=")).replace("$title=", "");
                    try {
                        title = URLDecoder.decode(title, "utf-8");
                    } catch (Exception e) {
                    }
                    Logger.getInstance().log("showBanner title: " + title);
                    baseUrl = url.substring(0, url.indexOf("$"));
                    HelpActivity.start(context, title, baseUrl);
                } else {
                    // With no marker, the whole URL is loaded and the title is left empty.
                    baseUrl = url;
                    HelpActivity.start(context, "", baseUrl);
                }
            }

        }
    }


    /**
     * The first character gets firstFontPx and the rest get normalFontPx. Because the second
     * AbsoluteSizeSpan argument is true, both sizes are read as dp, not pixels. For example, "¥99"
     * with 12 and 18 draws "¥" at 12dp and "99" at 18dp. Text must have at least one character, or
     * the first setSpan is out of range.
     */
    public static SpannableString buildDualSizeText(String text, int firstFontPx, int normalFontPx) {
        SpannableString spanText = new SpannableString(text);
        spanText.setSpan(new AbsoluteSizeSpan(firstFontPx, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(normalFontPx, true), 1, text.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    /**
     * Returns true as soon as find() sees one character in U+4E00–U+9FA5, the basic CJK ideograph
     * block. Mixed text such as "abc中" also counts. A null argument throws.
     */
    public static boolean containsChinese(String thdNikname) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(thdNikname);
        if (m.find()) {
            return true;
        }
        return false;
    }


    /**
     * 进行模糊处理
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        // A scale of 1 on both axes means the copy has the same size as the source; larger values
        // would shrink it before blurring.
        int scaledWidth = 1;
        int scaledHeight = 1;
        // The copy uses ARGB_4444, with fewer bits per channel than the usual ARGB_8888, and
        // bitmap filtering is on while it is drawn.
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap.getWidth() / scaledWidth, bitmap.getHeight() / scaledHeight,
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(targetBitmap);
        canvas.scale(1 / (float) scaledWidth, 1 / (float) scaledHeight);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // The true flag lets FastBlur blur targetBitmap itself instead of allocating another copy;
        // the source bitmap is left untouched.
        return jp.wasabeef.glide.transformations.internal.FastBlur.blur(targetBitmap, radius, true);
    }




    //判断星座
    public static void setZodiacSign(Context context,String zodiacSign,TextView textView){
        // Each of the twelve names chooses an icon and a text colour. An unknown name gets the
        // same icon and colour as 白羊座 but still shows its own text. A null name throws when the
        // switch starts.
        int color;
        Drawable drawable1 = null;
        switch (zodiacSign) {
            case "白羊座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_baiyang);
                color = Color.parseColor("#FF636A");
                break;
            }
            case "金牛座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_jingniu);
                color = Color.parseColor("#FC5EFF");
                break;
            }
            case "双鱼座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_shuangyu);
                color = Color.parseColor("#24C2F0");
                break;
            }
            case "双子座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_shuangzi);
                color = Color.parseColor("#FF6275");
                break;
            }
            case "巨蟹座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_juxie);
                color = Color.parseColor("#FF69B7");
                break;
            }
            case "狮子座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_shizi);
                color = Color.parseColor("#FEB806");
                break;
            }
            case "处女座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_chunv);
                color = Color.parseColor("#35D7C0");
                break;
            }
            case "射手座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_sheshou);
                color = Color.parseColor("#82D976");
                break;
            }
            case "天秤座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_tianping);
                color = Color.parseColor("#BB3E9C");
                break;
            }
            case "天蝎座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_tianxie);
                color = Color.parseColor("#41B9FB");
                break;
            }
            case "水瓶座": {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_shuiping);
                color = Color.parseColor("#56A1FE");
                break;
            }
            case "摩羯座":
                drawable1 = context.getResources().getDrawable(R.drawable.ic_mojie);
                color = Color.parseColor("#F8B175");
                break;
            default: {
                drawable1 = context.getResources().getDrawable(R.drawable.ic_baiyang);
                color = Color.parseColor("#FF636A");
            }
            break;
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first,
        // here to the minimum size, or the icon would not show.
        drawable1.setBounds(0,0,drawable1.getMinimumWidth(),drawable1.getMinimumHeight());
        textView.setCompoundDrawables(drawable1,null,null,null);
        // The icon sits 3dp left of the text, converted to pixels through the refresh library's
        // DensityUtil.
        textView.setCompoundDrawablePadding(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(3));
        textView.setText(zodiacSign);
        textView.setTextColor(color);

    }

}
