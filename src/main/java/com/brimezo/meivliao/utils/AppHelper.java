/*
 * Gathers static helpers used across the app: a shared list of open activities, navigation that
 * starts a screen and then finishes the others, one reused message dialog, screen size lookups, a
 * click debouncer, and the check that decides whether an outgoing chat message is sent. All state
 * lives in static fields, so every caller shares the same activity list, dialog, dialog context
 * and last click time. The list methods are synchronized on the class, while the dialog and click
 * fields are not guarded. checkChatLimit reads membership flags and a message counter from
 * PrefsHelper and the DatabaseManager system record, may mark the message failed, and passes only
 * messages not marked failed to the IM message service.
 */
package com.brimezo.meivliao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.DatabaseManager;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.database.Entity.SystemBean;
import com.brimezo.meivliao.ui.home.MainActivity;
import com.brimezo.meivliao.ui.login.view.LoginActivity;
import com.brimezo.meivliao.wdiget.dialog.MessageDialog;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

public class AppHelper {

    private static AbortableFuture<LoginInfo> loginFuture;

    /************************************* Activity 相关 ******************************************/

    public static void finishAllActivities() {
        // Passing true means MainActivity is finished as well, so no registered screen is kept.
        finishActivities(true);
    }

    /**
     * @param includeMain 包括main界面的结束
     */
    public static synchronized void finishActivities(boolean includeMain) {
        // Each registered activity gets finish() called, except any MainActivity instance when
        // includeMain is false, so a home screen can stay under a new flow. The loop holds the
        // class lock that addActivity and removeActivity also take.
        for (Activity activity : activityStack) {
            if (includeMain || !(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * App内Activity的管理
     */
    private static ArrayList<Activity> activityStack = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static void startActivity(Context context, Class<? extends Activity> activity) {
        // A null context falls back to BApplication.context, and FLAG_ACTIVITY_NEW_TASK lets the
        // start go through when that context is not an Activity; CLEAR_TOP reuses an existing
        // instance of the target in its task.
        context = context == null ? BApplication.context : context;
        Intent intent = new Intent(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The start request is issued first and the registered activities are finished after it,
        // so the previous screens close behind the new one. Any exception while finishing is
        // swallowed so it cannot undo the navigation.
        try {
            //结束其他的界面
            AppHelper.finishAllActivities();
        } catch (Exception e) {
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public static synchronized ArrayList<Activity> getActivities() {
        // Returns the live list itself rather than a copy, so callers iterating it outside the
        // class lock see later additions and removals.
        return activityStack;
    }

    public static void startLoginActivity(Context context) {
        startLoginActivity(context, false);
    }

    public static void startLoginActivity(Context context, boolean kickOut) {
        // Goes through startActivity, so opening login also finishes every registered screen,
        // MainActivity included.
        startActivity(context, LoginActivity.class);
    }

    private String md5IfNeeded(String account) {
        // Hashes the account with MD5 only when the manifest app key equals one of the two listed
        // keys; otherwise, including when no key is found, the account is returned unchanged.
        String appKey = getAppKey(UserSession.getInstance().context);

        boolean hit = TextUtils.equals("YOUR_NIM_APP_KEY_1", appKey) ||
                TextUtils.equals("YOUR_NIM_APP_KEY_2", appKey);
        return hit ? MD5.getStringMD5(account) : account;
    }

    private static String getAppKey(Context context) {
        try {
            // A null argument falls back to the session's context, so callers may pass null.
            if (context == null) {
                context = UserSession.getInstance().context;
            }

            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Reads the key from manifest meta-data; a missing meta-data bundle throws inside
                // the try and, like a missing package, ends in a null return.
                return appInfo.metaData.getString("com.netease.nim.appKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /***************************************屏幕配置*********************************************/
    public static int getScreenWidth(Context context) {
        WindowManager wms = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        assert wms != null;
        // Reads the default display's pixel width from the window manager, unlike getScreenSize,
        // which uses the application resources' display metrics.
        return wms.getDefaultDisplay().getWidth();
    }

    /*******************************网络状态*********************************************************/

    /**
     * 检查网络情况，未连接时弹出提示
     */
    public static boolean checkNetwork(Context context) {
        // Same as isNetworkConnected with the dialog enabled, so a disconnected result also shows
        // the settings prompt.
        return isNetworkConnected(context, true);
    }

    public static boolean isNetworkConnected(Context context, boolean showDialog) {
        boolean connected = false;
        // Connected means at least one network from getAllNetworkInfo is in state CONNECTED; a
        // missing service or a null array leaves the result false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }

        if (!connected && showDialog) {
            showNetworkErrorDialog(context);
        }

        return connected;
    }

    private static MessageDialog messageDialog;

    private static Context dialogContext;

    public static void showNetworkErrorDialog(final Context context) {
        // The first button keeps its default label and has no listener, while the second, labelled
        // with the settings string, opens the system settings screen from the same context.
        showMessageDialog(context, false, null, context.getString(R.string.check_connection),
                null, context.getString(R.string.menu_settings), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        context.startActivity(intent);
                    }
                });

    }

    public static void showMessageDialog(Context context, boolean confirmOnly, String title, String message,
                                         String btn1Txt, String btn2Txt, View.OnClickListener btn1Listener,
                                         View.OnClickListener btn2Listener) {
        // A dialog still showing for the same context blocks a second one, while a different
        // context replaces the shared reference with a new dialog.
        if ((messageDialog != null) && (messageDialog.isShowing()) && (dialogContext == context)
                && (context != null)) {
            return;
        }
        // Skips creating a dialog on an Activity that is finishing, since its window is going
        // away.
        if ((context instanceof Activity) && ((context == null) || (((Activity) context).isFinishing()))) {
            return;
        }
        messageDialog = new MessageDialog(context, confirmOnly);

        if (!TextUtils.isEmpty(title)) {
            messageDialog.setTitle(title);
        }

        messageDialog.setMessage(message);

        if (!TextUtils.isEmpty(btn1Txt)) {
            messageDialog.setBtn1Text(btn1Txt);
        }

        messageDialog.setBtn1ClickListener(btn1Listener);

        // An empty second label hides that button and leaves its listener unset, giving a
        // single-button dialog.
        if (TextUtils.isEmpty(btn2Txt)) {
            messageDialog.setBtn2Visible(false);
        } else {
            messageDialog.setBtn2Visible(true);
            messageDialog.setBtn2Text(btn2Txt);
            messageDialog.setBtn2ClickListener(btn2Listener);
        }
        messageDialog.show();

        // Recorded only after show(), so the duplicate check above compares against the context of
        // the dialog actually displayed.
        dialogContext = context;
    }

    /**
     * 获得屏幕尺寸，Context为空时返回{0, 0}
     */
    public final static Integer[] getScreenSize(Context context) {
        // Uses application-context display metrics; for example a 1080 by 2340 pixel screen yields
        // {1080, 2340}.
        if (context != null) {
            DisplayMetrics dm = context.getApplicationContext()
                    .getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            return new Integer[]{width, height};
        }

        return new Integer[]{0, 0};
    }


    // 两次点击按钮之间的点击间隔不能少于800毫秒
    private static final int MIN_CLICK_DELAY_TIME = 800;
    private static long lastClickTime = 0;

    public static boolean isFastClick(long delayTime) {
        // A positive delayTime serves as the reference timestamp and is never stored; a zero or
        // negative one compares against and updates lastClickTime. With lastClickTime at t, a call
        // at t+500 ms gives diff 500, inside 0 to 800, so it returns true and t stays; a call at
        // t+900 returns false and stores t+900.
        long compareTime = delayTime <= 0 ? lastClickTime : delayTime;
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        long diffTime = curClickTime - compareTime;

        // The lower bound makes a reference time at or after now count as a normal click rather
        // than a fast one.
        if (0 < diffTime && diffTime < MIN_CLICK_DELAY_TIME) {
            flag = true;
            //点击短时间内无效，不要更新点击时间
            return flag;
        }

        if (delayTime <= 0) {
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isFastClick() {
        // Passing -1 selects the shared lastClickTime path.
        return isFastClick(-1L);
    }

    /**
     *
     * @param type 1聊天，2喜欢等，3非法文字（提示语句）
     * @param context 提示上下文
     * @param imMessage 消息对象
     */
    public static void checkChatLimit(String type, Context context, IMMessage imMessage,String unRuleTips) {
        SystemBean systemBean = DatabaseManager.getInstance().getSystem();
        String Isvip = PrefsHelper.getStringOrDefault("Isvip", "0");
        // A stored counter that is not an integer makes parseInt throw before any rule runs.
        int chat = Integer.parseInt(PrefsHelper.getStringOrDefault("chat", "0"));
        // Types other than 1, 2 and 3 skip every rule and reach the send step unchanged.
        switch (type) {
            // Type 3 always marks the message failed, so the send step at the end never sends it.
            case "3":
                //非法文字
                imMessage.setStatus(MsgStatusEnum.fail);
                // An empty stored forbid text falls back to the built-in tip.
                String tip = PrefsHelper.getStringOrDefault("chatforbid", "");
                if ("".equals(tip)) {
                    tip = "违规被禁言，请咨询在线客服！";
                }
                ToastUtil.showToast(context, tip);
                break;
            case "2":
                //喜欢
                if ("1".equals(Isvip) || "2".equals(Isvip) || "3".equals(Isvip) || "4".equals(Isvip)) {
                    // VIP levels 1 to 4 reset the counter to 0, so limits apply only to other
                    // users.
                    PrefsHelper.putString("chat", "0");
                } else {
                    // Only users below level 3 are counted and limited for this type; level 3 and
                    // above pass without touching the counter.
                    if (Integer.parseInt(PrefsHelper.getString("level"))<3){
                        // A missing system record or a chattime of 0 turns the limit off. With
                        // chattime 5, a counter of 5 fails the message and shows the tip, and the
                        // counter still rises to 6.
                        if (systemBean != null && systemBean.getChattime() != 0 && chat >= systemBean.getChattime()) {
                            //不允许聊天
                            imMessage.setStatus(MsgStatusEnum.fail);
                            //不允许并提示升级
                            if (!"".equals(unRuleTips)){
                                ToastUtil.showToast(context,unRuleTips);
                            }
                        }
                        PrefsHelper.putString("chat", (chat + 1) + "");
                    }
                }
                break;
            case "1":
                //聊天
                String Isauth = PrefsHelper.getStringOrDefault("Isauth", "0");
                // For plain chat, Isauth equal to 1 also exempts the user, like VIP levels 1 to 4.
                if ("1".equals(Isvip) || "2".equals(Isvip) || "3".equals(Isvip) || "4".equals(Isvip) ||
                        "1".equals(Isauth)) {
                    PrefsHelper.putString("chat", "0");
                } else {
                    //限制新用户聊天 限制指定人数后需要认证
                    if (systemBean != null && systemBean.getChattime() != 0 && chat >= systemBean.getChattime()) {
                        //不允许聊天
                        imMessage.setStatus(MsgStatusEnum.fail);
                        //不允许并提示升级
                        if (!"".equals(unRuleTips)){
                            ToastUtil.showToast(context,unRuleTips);
                        }
                    }
                    // The counter grows on every checked message, blocked ones included, so once
                    // it reaches chattime each later message stays blocked until an exempt status
                    // resets it to 0.
                    PrefsHelper.putString("chat", (chat + 1) + "");
                }
                break;
        }
        // what the rule above did not stop goes out
        if (imMessage.getStatus() != MsgStatusEnum.fail) {
            // The second argument false marks this as a first send rather than a resend.
            NIMClient.getService(MsgService.class).sendMessage(imMessage, false);
        }
    }
}
