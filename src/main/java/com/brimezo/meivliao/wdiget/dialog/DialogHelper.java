/*
 * Builds and shows the app's modal dialogs from static methods. Each show method returns at once
 * when the Context is null or its Activity is finishing, and casts the Context to Activity, so
 * only an Activity may be passed. Each dialog that gets past the early checks is stored in the
 * single static outDialog, replacing the previous one; dismissDialog and the button handlers close
 * whatever it holds. The payment path runs from showPayDialog, which picks two packages from the
 * cached recharge list, through getAliPayInfo or getWXInfo, which post the chosen product id, to
 * alipay or SetwxPay, which start the payment and report through DialogPayListener after getMoney
 * refreshes the balance. Other dialogs report back through the nested listener interfaces, mostly
 * with the clicked view's resource id.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.PayBean;
import com.brimezo.meivliao.bean.RechargeListBean;
import com.brimezo.meivliao.common.ApiPaths;
import com.brimezo.meivliao.common.DataCache;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.net.ApiCallback;
import com.brimezo.meivliao.net.HttpClient;
import com.brimezo.meivliao.pay.PayResult;
import com.brimezo.meivliao.ui.pay.bean.PayInfoBean;
import com.brimezo.meivliao.ui.pay.bean.RechargeBean;
import com.brimezo.meivliao.ui.pay.view.RechargeMoneyAct2;
import com.brimezo.meivliao.ui.shopping.CommitOrderActivity;
import com.brimezo.meivliao.ui.shopping.bean.DetailBean;
import com.brimezo.meivliao.ui.user.view.info.RealAuthActivity;
import com.brimezo.meivliao.utils.CodecUtils;
import com.brimezo.meivliao.utils.DeviceUtils;
import com.brimezo.meivliao.utils.ToastUtil;
import com.brimezo.meivliao.utils.AppUiUtils;
import com.brimezo.meivliao.utils.log.Logger;
import com.brimezo.meivliao.wdiget.CityWheelView.ChangeAddressPopwindow;
import com.brimezo.meivliao.wdiget.FlowLayout.FlowLayout;
import com.brimezo.meivliao.wdiget.FlowLayout.TagAdapter;
import com.brimezo.meivliao.wdiget.FlowLayout.TagFlowLayout;
import com.brimezo.meivliao.wdiget.NumberPickerView.NumberPickerView;
import com.brimezo.meivliao.wdiget.WaveView;
import com.brimezo.meivliao.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogHelper {
    /**
     * Handle on the most recently created dialog. Every show method overwrites it, so the cancel()
     * calls inside an older dialog's listeners, and dismissDialog, act on whichever dialog was
     * built last.
     */
    private static Dialog outDialog;
    /**
     * Package list shared across showPayDialog calls. Each call clears it, refills it from the
     * cached "RECHATGE" array and sorts it by price ascending, so no state from a previous call
     * survives.
     */
    private static List<PayBean> payList = new ArrayList<>();
    /**
     * WeChat API handle. It is assigned only in showPayDialog and is then used by SetwxPay, so the
     * WeChat payment path depends on showPayDialog having run first in this process.
     */
    private static IWXAPI wxApi;


    /**
     * Shows the plain success dialog. It has no buttons of its own; the only way out is back or an
     * outside touch, and either one also finishes the calling Activity.
     */
    public static void showSuccessDialog(final Context context) {
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_do_success, null);
        outDialog.setContentView(view);
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();

        // The listener is attached after show(), but it only fires on a later cancel. A dismiss,
        // for example through dismissDialog, does not trigger OnCancelListener, so the host
        // Activity stays open in that case.
        outDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                outDialog.cancel();
                ((Activity) context).finish();

            }
        });
    }

    /**
     * 申请特权弹窗
     *
     * @param context
     * @param title        文案
     * @param okString     确定文案
     * @param clickistener 点击监听回调
     */
    public static void showDialogPrivileged(final Context context, String title, String okString, final DialogItemClickListener clickistener) {
        // A null Context, or an Activity that is already finishing, means no dialog is built and
        // outDialog keeps its previous value.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        // Uses the same layout as showDialogPrivilegedOrPay. Here only the title and OK text are
        // set; the cancel button keeps its text from the layout.
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_approve, null);
        outDialog.setContentView(view);
        ImageView imageView = view.findViewById(R.id.img_tag);
        TextView textTitle = (TextView) view.findViewById(R.id.do_title);
        textTitle.setText(title);
        TextView btnCanal = (TextView) view.findViewById(R.id.btn_canal);
        // Cancel here only closes the dialog and never calls clickistener.cancel, so callers of
        // this variant hear only about confirmation.
        btnCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();

            }
        });
        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        btnOk.setText(okString);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes and receives the OK button's view id.
                // clickistener is not null-checked, so a null listener makes the OK tap throw.
                clickistener.confirm(R.id.btn_ok);
                outDialog.cancel();

            }
        });
        // Back and outside touch also close this dialog without notifying the listener.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 申请特权或者开通vip弹窗
     *
     * @param context
     * @param title        文案
     * @param canalString  取消文案
     * @param okString     确定文案
     * @param clickistener 点击监听回调
     */
    public static void showDialogPrivilegedOrPay(final Context context, String title, String canalString, String okString, final DialogItemClickListener clickistener) {
        // Same guard as the other show methods: nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_video_approve, null);
        outDialog.setContentView(view);
        ImageView imageView = view.findViewById(R.id.img_tag);

        TextView textTitle = (TextView) view.findViewById(R.id.do_title);
        textTitle.setText(title);

        // Unlike showDialogPrivileged, both buttons here report to the listener: cancel passes
        // R.id.btn_canal to cancel(), OK passes R.id.btn_ok to confirm(). Each then closes the
        // dialog.
        TextView btnCanal = (TextView) view.findViewById(R.id.btn_canal);
        btnCanal.setText(canalString);
        btnCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickistener.cancel(R.id.btn_canal);
                outDialog.cancel();

            }
        });

        TextView btnOk = (TextView) view.findViewById(R.id.btn_ok);
        btnOk.setText(okString);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickistener.confirm(R.id.btn_ok);
                outDialog.cancel();

            }
        });

        // Dismissing by back or outside touch bypasses both callbacks, so the caller may receive
        // neither cancel nor confirm.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * @param context
     * @param title
     * @param confim
     * @param cancle
     * @param isFinish
     */
    public static void showCompleteOrDialog(final Context context, int imgResId, String title, String confim, String cancle, final boolean isFinish) {

        // Returns before anything else for a missing or finishing host, leaving outDialog
        // untouched.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }

        // For channel codes 2005, 2000 and 2001, when the stored "shield" preference equals "1",
        // the dialog is skipped and outDialog is left as it was. showPayDialog uses the same gate.
        // Other channel codes always continue.
        if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000 || BApplication.channelCode == 2001) && "1".equals(PrefsHelper.getString("shield"))) {
            return;
        }

        // Uses the layout shared with showCancleDialog. Here OK leads to the recharge screen and
        // cancel only closes the dialog.
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or, null);
        TextView do_title_1 = (TextView) view.findViewById(R.id.do_title_1);
        TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        btn_cancle.setText(cancle);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        do_title_1.setText(title);
        btn_ok.setText(confim);
        outDialog.setContentView(view);
        ImageView imageView = view.findViewById(R.id.img_tag);
        imageView.setImageResource(imgResId);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen is started from the still-open host before the optional
                // finish(), so it launches over the Activity that is about to close.
                RechargeMoneyAct2.start(context, "1");
                if (isFinish) {
                    ((Activity) context).finish();
                }
                outDialog.cancel();

            }
        });

        // Back and outside touch are disabled, so only the two buttons can close this dialog.
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }


    /**
     * 冲充提示
     *
     * @param context
     * @param title    标题
     * @param confim   确定文案
     * @param cancle   取消文案
     * @param isFinish 是否需要关闭页面
     */
    public static void showCancleDialog(final Context context, int imgResId, String title, String confim, String cancle, final boolean isFinish) {
        // This variant has no channel or "shield" gate, so it appears on every channel.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }

        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_do_complete_or, null);
        TextView do_title_1 = (TextView) view.findViewById(R.id.do_title_1);
        TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        btn_cancle.setText(cancle);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        do_title_1.setText(title);
        btn_ok.setText(confim);
        outDialog.setContentView(view);
        ImageView imageView = view.findViewById(R.id.img_tag);
        imageView.setImageResource(imgResId);
        // Roles are swapped compared with showCompleteOrDialog: cancel closes the dialog and, when
        // isFinish is true, also the host Activity.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();

                if (isFinish) {
                    ((Activity) context).finish();
                }
            }
        });

        // OK only closes the dialog; it starts nothing and finishes nothing.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();


            }
        });

        // Not cancelable by back or outside touch; the buttons are the only way to close it.
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * 语音录制
     *
     * @param context
     * @param dialogClickListener
     */
    public static void showDialogAudioRecord(final Context context, final DialogItemClickListener dialogClickListener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        // Record dialog state machine: start (or reset) begins recording with a 60-second cap.
        // Stop, or the cap running out, moves to the finished state with play and reset shown.
        // Play replays under the same cap. Every step is reported to dialogClickListener.confirm
        // with the view id, and the caller does the actual audio work.
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_audio_record, null);
        outDialog.setContentView(view);
        ImageView btn_cannel = (ImageView) view.findViewById(R.id.btn_cannel);
        final TextView do_title = (TextView) view.findViewById(R.id.do_title);
        final TextView record_stuta = (TextView) view.findViewById(R.id.record_stuta);
        final TextView buttom_prompt = (TextView) view.findViewById(R.id.buttom_prompt);
        final ImageView audio_stop = (ImageView) view.findViewById(R.id.audio_stop);
        final ImageView audio_play = (ImageView) view.findViewById(R.id.audio_play);
        final Chronometer record_times = (Chronometer) view.findViewById(R.id.record_times);
        RelativeLayout record_buttom_layout = (RelativeLayout) view.findViewById(R.id.record_buttom_layout);


        Log.i("lzy", "record_times ---  : " + record_times.getText().toString());
        WaveView mWaveView = (WaveView) view.findViewById(R.id.img_water);
        //设置波纹半径
        mWaveView.setInitialRadius(DensityUtil.dp2px(38.0F));
        //设置最大波纹半径
        mWaveView.setMaxRadius(DensityUtil.dp2px(60.0F));
        //设置波纹时间
        mWaveView.setDuration(2000);
        //设置波纹样式
        mWaveView.setStyle(Paint.Style.FILL);
        //设置波纹颜色
        mWaveView.setColor(Color.parseColor("#F35060"));
        //设置波纹插值
        mWaveView.setInterpolator(new AccelerateInterpolator(1.2f));
        // Alias of audio_stop, used by the play and reset handlers to bring the stop button back.
        final ImageView stopView = audio_stop;
        ImageView audio_start = (ImageView) view.findViewById(R.id.audio_start);
        // The no-argument Handler binds to the Looper of the thread building the dialog, normally
        // the main thread, so the view updates below run there. It repeats the stop button's steps
        // when the 60-second timer ends, except that it does not cancel the timer, since that
        // timer has already finished.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                record_times.stop();
                mWaveView.stop();
                buttom_prompt.setVisibility(View.GONE);
                // The status text tells which phase just ended. If it still reads the record_play
                // string, a playback finished; otherwise a recording finished.
                if (record_stuta.getText().toString().equals(context.getResources().getString(R.string.record_play))) {
                    record_stuta.setText(R.string.record_play_complete);
                } else {
                    record_stuta.setText(R.string.record_complete);
                }
                record_buttom_layout.setVisibility(View.VISIBLE);
                audio_play.setVisibility(View.VISIBLE);

                // Reports R.id.audio_stop exactly as a manual stop does, so the caller cannot tell
                // an automatic time-out from a tap.
                dialogClickListener.confirm(R.id.audio_stop);
            }
        };
        // One-minute cap for recording and playback. Because the interval equals the total, onTick
        // does no useful work and only onFinish matters; it posts message 0 to the handler above.
        final CountDownTimer mCountDownTimer = new CountDownTimer(60000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(0);
            }
        };

        // Starting records from a fresh state: the timer, wave animation and chronometer start,
        // the chronometer base is reset to now so it counts from 00:00, and the view switches to
        // the recording layout.
        audio_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏底部按钮, 显示停止按钮, 修改标题文案
                mCountDownTimer.start();
                mWaveView.start();
                record_times.setBase(SystemClock.elapsedRealtime());//计时器清零
                record_times.start();
                record_stuta.setVisibility(View.VISIBLE);
                do_title.setVisibility(View.GONE);
                audio_stop.setVisibility(View.VISIBLE);
                record_buttom_layout.setVisibility(View.GONE);
                buttom_prompt.setText(R.string.record_max_time);
                record_stuta.setText(R.string.audio_recording);

                // The caller is told only after the UI has switched, and is expected to begin
                // recording on R.id.audio_start.
                dialogClickListener.confirm(R.id.audio_start);


            }
        });

        // Manual stop. It cancels the timer so that the time-out handler cannot fire a second stop
        // later for the same session.
        audio_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record_times.stop();
                mWaveView.stop();

                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                buttom_prompt.setVisibility(View.GONE);
                if (record_stuta.getText().toString().equals(context.getResources().getString(R.string.record_play))) {
                    record_stuta.setText(R.string.record_play_complete);
                } else {
                    record_stuta.setText(R.string.record_complete);
                }
                record_buttom_layout.setVisibility(View.VISIBLE);
                audio_play.setVisibility(View.VISIBLE);

                dialogClickListener.confirm(R.id.audio_stop);


            }
        });

        // Playback restarts the timer, so a replay is also cut off after 60 seconds. The
        // chronometer is not reset, so it keeps showing the recorded length.
        audio_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWaveView.start();
                mCountDownTimer.start();
                // Setting record_play here is what lets the stop handlers tell a finished playback
                // from a finished recording.
                record_stuta.setText(R.string.record_play);

                dialogClickListener.confirm(R.id.audio_play);
                stopView.setVisibility(View.VISIBLE);
                audio_play.setVisibility(View.GONE);
                dialogClickListener.confirm(R.id.audio_play);

            }
        });

        RelativeLayout reset_layout = (RelativeLayout) view.findViewById(R.id.reset_layout);
        RelativeLayout complete_layout = (RelativeLayout) view.findViewById(R.id.complete_layout);

        // Reset starts a new recording from scratch with the same steps as start. It also hides
        // the play button and re-shows the bottom prompt, which the stop handlers hide.
        reset_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mCountDownTimer.start();
                record_times.setBase(SystemClock.elapsedRealtime());//计时器清零
                record_times.start();
                mWaveView.start();
                do_title.setVisibility(View.GONE);
                audio_play.setVisibility(View.GONE);
                stopView.setVisibility(View.VISIBLE);
                record_stuta.setVisibility(View.VISIBLE);
                buttom_prompt.setVisibility(View.VISIBLE);
                record_buttom_layout.setVisibility(View.GONE);
                record_stuta.setText(R.string.audio_recording);
                buttom_prompt.setText(R.string.record_max_time);

                dialogClickListener.confirm(R.id.reset_layout);
            }
        });

        // Completing cancels the timer and reports R.id.complete_layout but leaves the dialog
        // open; the caller has to close it, for example through dismissDialog.
        complete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                dialogClickListener.confirm(R.id.complete_layout);

            }
        });

        // The close icon cancels the timer so no late time-out fires, tells the caller via
        // R.id.btn_cannel, then closes the dialog. With back and outside touch disabled, this is
        // the built-in way out.
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                dialogClickListener.confirm(R.id.btn_cannel);
                outDialog.cancel();

            }
        });

        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }


    /**
     * 查看更多礼物
     *
     * @param context
     * @param title
     * @param dialogClickListener
     */
    public static void showDialogSendGold(final Context context, String title, final DialogClickListener dialogClickListener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_glod, null);
        outDialog.setContentView(view);
        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        // A null or empty title keeps the layout's default title text.
        if (title != null && !"".equals(title)) {
            title_dialog.setText(title);
        }
        ImageView btn_cannel = (ImageView) view.findViewById(R.id.btn_cannel);
        final TextView rewardText = (TextView) view.findViewById(R.id.rewardText);
        TextView btn_reset = (TextView) view.findViewById(R.id.btn_reset);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);


        // Each message with what 1001 shows a new random integer from 0 to 999. For example,
        // Math.random() returning 0.4567 gives (int) 456.7 = 456.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    int num = (int) (Math.random() * 1000);
                    rewardText.setText(num + "");
                }
            }
        };

        // Rolls the number for 3 seconds, one update about every 60 ms, or roughly 50 changes.
        // onFinish sets one last value, which stays on screen and is the amount confirm sends.
        final CountDownTimer mCountDownTimer = new CountDownTimer(3000, 60) {
            @Override
            public void onTick(long millisUntilFinished) {
                mHandler.sendEmptyMessage(1001);
            }

            @Override
            public void onFinish() {
                mHandler.sendEmptyMessage(1001);
            }
        };

        // The reset button runs the same 3-second roll again. Starting a CountDownTimer that is
        // already running restarts the count.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountDownTimer.start();
            }
        });

        // Confirm cancels the roll first so the shown value cannot change mid-tap, then passes the
        // displayed text, for example "456", as the object. The dialog stays open.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }

                dialogClickListener.confirm(R.id.btn_confirm, rewardText.getText().toString());

            }
        });

        // The close icon stops the roll before closing, so no ticks are posted to the handler
        // after the dialog is gone.
        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                outDialog.cancel();

            }
        });

        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
        // The timer is started only after show(), so the roll begins as soon as the dialog
        // appears.
        mCountDownTimer.start();
    }


    /**
     * 查看设置礼物
     *
     * @param context
     * @param title
     * @param dialogClickListener
     */
    public static void showDialogSendGoldOther(final Context context, String title, String glodNum, final DialogClickListener dialogClickListener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        // Reuses the random-reward layout but shows a fixed amount with no roll and no timer.
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_glod, null);
        outDialog.setContentView(view);
        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        if (title != null && !"".equals(title)) {
            title_dialog.setText(title);
        }
        ImageView btn_cannel = (ImageView) view.findViewById(R.id.btn_cannel);
        final TextView rewardText = (TextView) view.findViewById(R.id.rewardText);
        TextView btn_reset = (TextView) view.findViewById(R.id.btn_reset);
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);

        // The suffix is part of the text that confirm sends. A glodNum of "50" reaches the
        // listener as "50金币", so the caller must strip "金币" if it needs a number.
        rewardText.setText(glodNum + "金币");
        // The layout's reset button is relabelled to act as a second cancel here.
        btn_reset.setText("取消");

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the dialog closes, with R.id.btn_confirm and the
                // full amount text.
                dialogClickListener.confirm(R.id.btn_confirm, rewardText.getText().toString());
                outDialog.cancel();

            }
        });

        btn_cannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();

            }
        });

        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * 开启直播
     *
     * @param context
     * @param title               标题
     * @param dialogClickListener 点击回调
     */
    public static void showOpenLockDialog(final Context context, String title, final DialogItemClickListener dialogClickListener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }

        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_lock, null);
        TextView do_title_1 = (TextView) view.findViewById(R.id.do_title_1);
        TextView btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
        do_title_1.setText(title);
        outDialog.setContentView(view);

        // Cancel closes the dialog without telling the listener; only OK reports, with
        // R.id.btn_ok.
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClickListener.confirm(R.id.btn_ok);
                outDialog.cancel();
            }
        });

        // Back and outside touch are disabled, so the two buttons are the only exits.
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * 支付弹窗
     *
     * @param context
     * @param coinNum             金币数量
     * @param title               标题
     * @param dialogClickListener 点击回调，
     */
    public static void showPayDialog(final Context context, int coinNum, String title, final DialogPayListener dialogClickListener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }

        // Same channel and "shield" preference gate as showCompleteOrDialog: for channels 2005,
        // 2000 and 2001 with "shield" set to "1", no payment dialog is shown.
        if ((BApplication.channelCode == 2005 || BApplication.channelCode == 2000 || BApplication.channelCode == 2001) && "1".equals(PrefsHelper.getString("shield"))) {
            return;
        }

        outDialog = new Dialog(context, R.style.MyDialog);
        // A stored "wxappid" preference overrides the built-in APP_ID. SetwxPay makes the same
        // choice for registration and for the request, so all three use the same id.
        String wxAppId = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        } else {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
        }
        // [0] 支付方式, [1] 商品id
        final String[] proid = {"2", ""};
        PayBean payBeanOne = new PayBean();
        PayBean payBeanTwo = new PayBean();
        // No cached list, or an empty one, means no dialog. By this point outDialog already holds
        // the new unshown Dialog and wxApi has been created.
        JSONArray jsonArray = DataCache.getInstance(context).getJsonArray("RECHATGE");
        if (null == jsonArray || jsonArray.length() <= 0) {
            return;
        }
        payList.clear();
        // Porid, Cash and Money must all be present and parse as int. A JSONException skips only
        // that entry. A non-numeric value throws NumberFormatException, which is not caught and
        // leaves showPayDialog.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jo = jsonArray.getJSONObject(i);
                String Title = jo.getString("Porid");
                String Rmb = jo.getString("Cash");
                String Coin = jo.getString("Money");
                payList.add(new PayBean(Integer.parseInt(Title), Integer.parseInt(Rmb), Integer.parseInt(Coin)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //排序 构造器
        Collections.sort(payList, new Comparator<PayBean>() {
            @Override
            public int compare(PayBean p1, PayBean p2) {
                //按照金额升序排列
                return p1.getRmb() - p2.getRmb();
            }
        });
        // Option one is the first package, in price order, with more coins than coinNum; option
        // two is the package after it, or the same one if it is last. Example: packages 6 for 60
        // coins, 30 for 300, 98 for 980 and coinNum 100 give 30/300 and 98/980. A coinNum of 50
        // gives 6/60 and 30/300.
        boolean hasOne = false;
        int length = payList.size();
        for (int i = 0; i < length; i++) {
            PayBean itemPay = payList.get(i);
            if (coinNum < itemPay.getCoinNum() && !hasOne) {
                if (i < length - 1) {
                    payBeanTwo = payList.get(i + 1);
                } else {
                    payBeanTwo = payList.get(i);
                }
                payBeanOne = itemPay;
                hasOne = true;
            }
        }
        // No package has more coins than coinNum, so the two most expensive packages are offered
        // (with a single package, both options are that package; with none, no dialog is shown).
        if (!hasOne) {
            if (length == 0) {
                return;
            }
            payBeanOne = payList.get(Math.max(length - 2, 0));
            payBeanTwo = payList.get(length - 1);
        }
        // Option two's product id is preselected, so paying without tapping a package buys option
        // two.
        proid[1] = payBeanTwo.getProductId() + "";

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        TextView do_title = (TextView) view.findViewById(R.id.do_title);
        TextView tv_pay_one1 = (TextView) view.findViewById(R.id.tv_pay_one1);
        TextView tv_pay_one2 = (TextView) view.findViewById(R.id.tv_pay_one2);
        TextView tv_pay_two1 = (TextView) view.findViewById(R.id.tv_pay_two1);
        TextView tv_pay_two2 = (TextView) view.findViewById(R.id.tv_pay_two2);
        LinearLayout ll_pay_one = (LinearLayout) view.findViewById(R.id.ll_pay_one);
        LinearLayout ll_pay_two = (LinearLayout) view.findViewById(R.id.ll_pay_two);
        LinearLayout ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        RelativeLayout rl_alipay = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        ImageView iv_ali_select = (ImageView) view.findViewById(R.id.iv_ali_select);
        RelativeLayout rl_wechat = (RelativeLayout) view.findViewById(R.id.rl_wechat);
        ImageView iv_wechat_select = (ImageView) view.findViewById(R.id.iv_wechat_select);
        TextView btn_pay = (TextView) view.findViewById(R.id.btn_pay);

        do_title.setText(title + "");
        tv_pay_one1.setText(payBeanOne.getCoinNum() + "金币");
        tv_pay_one2.setText("¥" + payBeanOne.getRmb());
        tv_pay_two1.setText(payBeanTwo.getCoinNum() + "金币");
        tv_pay_two2.setText("¥" + payBeanTwo.getRmb());

        outDialog.setContentView(view);
        // Final copies are needed because the anonymous listeners can only capture effectively
        // final locals.
        final PayBean finalPayBeanOne = payBeanOne;
        // Selecting a package stores its product id and highlights it while resetting the other
        // two backgrounds, so exactly one of the three tiles shows as selected.
        ll_pay_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proid[1] = finalPayBeanOne.getProductId() + "";
                ll_pay_one.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_seleted));
                ll_pay_two.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_normal));
                ll_more.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_normal));
            }
        });

        final PayBean finalPayBeanTwo = payBeanTwo;
        ll_pay_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proid[1] = finalPayBeanTwo.getProductId() + "";
                ll_pay_one.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_normal));
                ll_pay_two.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_seleted));
                ll_more.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_normal));
            }
        });
        // "More" does not change the product id. It opens the full recharge screen and closes this
        // dialog, so no payment starts from here.
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pay_one.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_normal));
                ll_pay_two.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_normal));
                ll_more.setBackground(context.getResources().getDrawable(R.drawable.pay_dialog_seleted));
                RechargeMoneyAct2.start(context, "1");
                outDialog.cancel();
            }
        });
        // The payment method is stored in proid[0], which btn_pay reads: "2" runs the Alipay
        // branch and "3" the WeChat branch. Only the check marks change visually.
        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proid[0] = "2";
                iv_ali_select.setVisibility(View.VISIBLE);
                iv_wechat_select.setVisibility(View.INVISIBLE);
            }
        });
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                proid[0] = "3";
                iv_ali_select.setVisibility(View.INVISIBLE);
                iv_wechat_select.setVisibility(View.VISIBLE);
            }
        });
        // Values other than "2" or "3" in proid[0] fall through both branches, so the tap does
        // nothing.
        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(proid[0])) {
                    // An empty product id is reported through payShowExg instead of starting a
                    // request.
                    if (!AppUiUtils.isEmptyOrNull(proid[1])) {
                        LoadingDialog.show(context);
                        getAliPayInfo(context, proid[1], dialogClickListener);
                    } else {
                        dialogClickListener.payShowExg("请选择一件商品");
                    }
                } else if ("3".equals(proid[0])) {
                    if (!AppUiUtils.isEmptyOrNull(proid[1])) {
                        // Without the WeChat app installed, a toast is shown; only channel 2010
                        // stops there, and every other channel still goes on to request a payment.
                        if (!DeviceUtils.isPackageInstalled(context, "com.tencent.mm")) {
                            ToastUtil.show(context, "您还没有安装微信");
                            if(BApplication.channelCode == 2010) {
                                return;
                            }
                        }
                        // The loading dialog shown here is closed in getWXInfo's error path, in
                        // onResp, or when sending the request throws.
                        LoadingDialog.show(context);
                        getWXInfo(context, proid[1], dialogClickListener);
                    } else {
                        dialogClickListener.payShowExg("请选择一件商品");
                    }
                }
            }
        });
        // Unlike most dialogs in this class, the payment dialog can be closed by back or an
        // outside touch.
        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 认证弹窗
     *
     * @param context
     * @param text
     */
    public static void showDialogAuth(final Context context, String text) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_auth, null);
        outDialog.setContentView(view);
        TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_tips.setText(text);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.cancel();

            }
        });

        // Going ahead opens RealAuthActivity on top of the host and closes the dialog; the host
        // itself stays open.
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RealAuthActivity.class);
                context.startActivity(intent);
                outDialog.cancel();

            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * Closes only the dialog currently held in outDialog, and only if it is showing, so calling it
     * twice or with nothing shown does nothing. It dismisses rather than cancels, so
     * OnCancelListeners do not run.
     */
    public static void dismissDialog() {
        if (outDialog != null) {
            if (outDialog.isShowing()) {
                outDialog.dismiss();
            }
        }
    }

    /**
     * 调用阿里支付方法
     *
     * @param proid   充值id
     * @param context 上下文
     * @param cb      回调对象
     */
    public static void getAliPayInfo(final Context context, String proid, final DialogPayListener cb) {
        try {
            // Request body: the chosen product id plus the fixed values category "pay" and point
            // "2". getWXInfo sends the same body.
            JSONObject postBody = new JSONObject();
            postBody.put("proid", proid);
            postBody.put("category", "pay");
            postBody.put("point", "2");
            HttpClient.getInstance().post(context, ApiPaths.PAY_ALIPAY, postBody, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String rel = jo.optString("Sign");
                        alipay(context, CodecUtils.decode(rel), cb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {

                }

                @Override
                protected void onError(String error) {
                    cb.payShowExg("失败:" + error);
                    dismissDialog();
                    LoadingDialog.dismiss(context);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /****
     *
     * @param context
     * @param rel   支付宝订单信息
     * @param listener   支付回调
     */
    private static void alipay(final Context context, final String rel, final DialogPayListener listener) {
        // PayTask.payV2 blocks until the Alipay flow returns, so it runs on a new plain thread
        // rather than the caller's thread. The second argument true asks the SDK to show its
        // loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss(context);
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> map = alipay.payV2(rel, true);
                Logger.getInstance().log("msp  " + map.toString());
                // PayResult wraps the SDK's result map; only its resultStatus decides the branch
                // below.
                PayResult payResult = new PayResult(map);

                String resultStatus = payResult.getResultStatus();
                // Status "9000" is the only branch that refreshes the balance through getMoney and
                // calls paySuccess, and it calls paySuccess after the success message.
                if (TextUtils.equals(resultStatus, "9000")) {

                    getMoney();
                    if (null != listener) {
                        // This runs on a plain worker thread, so the listener, which may touch
                        // UI classes, is called on the main thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.payShowExg("支付成功");
                                listener.paySuccess();
                            }
                        });
                    }
                    dismissDialog();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    if (null != listener) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.payShowExg("支付结果确认中");
                            }
                        });
                    }
                    dismissDialog();
                } else {
                    if (null != listener) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.payShowExg("支付失败");
                            }
                        });
                    }
                    dismissDialog();
                }
            }
        };

        // Each call starts its own thread and returns at once, so the caller learns the result
        // only through the listener.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 微信支付调用接口
     *
     * @param proid   充值id
     * @param context 上下文
     * @param cb      回调对象
     */
    public static void getWXInfo(final Context context, String proid, final DialogPayListener cb) {
        try {
            JSONObject postBody = new JSONObject();
            postBody.put("proid", proid);
            postBody.put("category", "pay");
            postBody.put("point", "2");
            // Posts the same body as the Alipay path to the WeChat endpoint.
            HttpClient.getInstance().post(context, ApiPaths.PAY_WEIXIN, postBody, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    Gson gson = new Gson();
                    try {
                        JSONObject jo = new JSONObject(result);
                        String rel = jo.optString("Result");
                        PayInfoBean infoBean = gson.fromJson(rel, new TypeToken<PayInfoBean>() {
                        }.getType());
                        SetwxPay(context, infoBean, cb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {
                }

                @Override
                protected void onError(String error) {
                    // Unlike getAliPayInfo, this path null-checks cb before reporting, so it
                    // accepts a null listener.
                    if (null != cb) {
                        cb.payShowExg("失败:" + error);
                    }
                    dismissDialog();
                    LoadingDialog.dismiss(context);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用微信充值方法
     *
     * @param context
     * @param payInfo
     * @param listener
     */
    private static void SetwxPay(final Context context, final PayInfoBean payInfo, final DialogPayListener listener) {
        // Registers the same app id that showPayDialog used to create wxApi, built-in APP_ID
        // unless the "wxappid" preference is set. Throws NullPointerException if wxApi was never
        // created.
        String wxAppId = PrefsHelper.getString("wxappid");
        if (TextUtils.isEmpty(wxAppId)) {
            wxApi.registerApp(WXPayEntryActivity.APP_ID);
        } else {
            wxApi.registerApp(wxAppId);
        }
        // The handler is installed before the request is sent, so the response has somewhere to
        // go. onResp sets it back to null on its first call.
        WXPayEntryActivity.setPayHandler(new IWXAPIEventHandler() {

            /**
             * 微信发送的请求
             **/
            @Override
            public void onReq(BaseReq arg0) {

            }

            /**
             * 发送到微信请求的响应结果
             **/
            @Override
            public void onResp(BaseResp resp) {
                // The loading dialog is closed for every response code, before the switch.
                LoadingDialog.dismiss(context);
                WXPayEntryActivity.setPayHandler(null);
                Logger.getInstance().log("payway  onPayFinish, errCode = "
                        + resp.errCode);
                // ERR_OK refreshes the balance via getMoney and reports success then paySuccess.
                // ERR_USER_CANCEL and ERR_COMM only report a message. Any other code falls to
                // default, which leaves the payment dialog open and calls no listener.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        getMoney();
                        if (null != listener) {
                            listener.payShowExg("支付成功");
                            listener.paySuccess();
                        }
                        dismissDialog();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        if (null != listener) {
                            listener.payShowExg("取消支付");
                        }
                        dismissDialog();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        if (null != listener) {
                            listener.payShowExg("支付失败");
                        }
                        dismissDialog();
                        break;
                    default:
                        break;
                }

            }
        });
        // The request is built and sent on a new thread, so SetwxPay returns before the WeChat app
        // opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq request = new PayReq();//实例化
                    // Uses the same app id choice as the registration above, so the request and
                    // the registration agree.
                    String wxAppId = PrefsHelper.getString("wxappid");
                    if (TextUtils.isEmpty(wxAppId)) {
                        request.appId = WXPayEntryActivity.APP_ID;
                    } else {
                        request.appId = wxAppId;
                    }
                    request.nonceStr = payInfo.getNonce_str();
                    // The package value is a fixed string. Every other signed field comes from the
                    // server's PayInfoBean unchanged, so the server has to sign with these exact
                    // values.
                    request.packageValue = "Sign=WXPay";
                    request.partnerId = payInfo.getMch_id();
                    request.prepayId = payInfo.getPrepay_id();
                    request.timeStamp = payInfo.getTimestamp();
                    request.sign = payInfo.getSign();
                    wxApi.sendReq(request);
                } catch (Exception e) {
                    Logger.getInstance().log(
                            "payway   pay exception：" + e.getMessage());
                    LoadingDialog.dismiss(context);
                }
            }

        }).start();

    }

    /**
     * 充值成功之后，主动请求个人信息接口，更新用户数据
     */
    public static void getMoney() {
        try {
            // Runs after a successful payment. The first argument passed to post is the shared
            // outDialog, which may already be dismissed by then.
            HttpClient.getInstance().post(outDialog, ApiPaths.USER_SCORE_SET, null, new ApiCallback() {
                @Override
                protected void onSuccess(String result) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        // "Money" is read as text, parsed as float and stored back as text, so
                        // "12" becomes "12.0". A missing or non-numeric value throws
                        // NumberFormatException, which the JSONException catch here does not
                        // handle.
                        float Money = Float.parseFloat(jo.optString("Money"));
                        UserSession.getInstance().setMoney(Money + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onCache(String result) {
                }

                @Override
                protected void onError(String error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 挣钱列表弹窗
     *
     * @param context
     */
    public static void showEarnListDialog(Context context, final EarnItemClickListener listener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        // A one-element array holds the selection so the adapter's click callback can update it
        // from inside an anonymous class.
        final RechargeBean[] selectBean = new RechargeBean[1];
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_earn, null);
        RecyclerView rv_recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        TextView btn_send = (TextView) view.findViewById(R.id.btn_send);
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        outDialog.setContentView(view);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending with nothing selected only closes the dialog; the listener is called
                // only once the user has tapped an item.
                if (null != selectBean[0]) {
                    listener.click(selectBean[0]);
                }

                outDialog.cancel();
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        // Builds the list from the cached "RECHATGE" array. Without that cache it falls back to
        // getRechargeList, which returns its result directly, and it adds nothing when that
        // returns null.
        JSONArray jsonArray = DataCache.getInstance(context).getJsonArray("RECHATGE");
        List<RechargeBean> rechargeBeans = new ArrayList<>();
        if (null == jsonArray || jsonArray.length() <= 0) {
            if (getRechargeList("1", context) != null) {
                rechargeBeans.addAll(getRechargeList("1", context));
            }
        } else {


            // Every field is read with getString, so a missing key throws JSONException. The catch
            // appends the whole fallback list for each failing entry: with 5 cached entries of
            // which 2 fail, the list holds 3 cached beans plus two copies of the fallback.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    String Paymark = jo.getString("Paymark");
                    String Chooseid = jo.getString("Chooseid");
                    String Ratio = jo.getString("Ratio");
                    String Porid = jo.getString("Porid");
                    String Appid = jo.getString("Appid");
                    String Title = jo.getString("Title");
                    String Subtitle = jo.getString("Subtitle");
                    String Tmatch = jo.getString("Tmatch");
                    String Smatch = jo.getString("Smatch");
                    String Label = jo.getString("Label");
                    String Tags = jo.getString("Tags");
                    String Countdown = jo.getString("Countdown");
                    String Seckill = jo.getString("Seckill");
                    String Desc = jo.getString("Desc");
                    String Ico = jo.getString("Ico");
                    String Paytype = jo.getString("Paytype");
                    String Money = jo.getString("Money");
                    String Cash = jo.getString("Cash");
                    String grade = jo.getString("grade");
                    // Argument order must match RechargeBean's constructor, which differs from the
                    // order the fields are read above; getRechargeList passes them in the same
                    // order.
                    RechargeBean rechargeBean = new RechargeBean(Paymark, Porid, Appid, Title, Subtitle,
                            Desc, Ico, Paytype, Money, Ratio, Chooseid, Tags, grade, Countdown, Tmatch, Smatch,
                            Cash, Label, Seckill);
                    rechargeBeans.add(rechargeBean);

                } catch (JSONException e) {
                    if (getRechargeList("1", context) != null) {
                        rechargeBeans.addAll(getRechargeList("1", context));
                    }
                }
            }
        }


        // The dialog is shown only when at least one package was found. Otherwise the built dialog
        // stays in outDialog without being shown.
        if (rechargeBeans.size() > 0) {
            EarnAdapter earnAdapter = new EarnAdapter(context, rechargeBeans);
            rv_recyclerview.setAdapter(earnAdapter);
            // Tapping an item only records it; the listener is not called until the send button.
            earnAdapter.setOnItemClickListener(new EarnAdapter.OnItemClickListener() {
                @Override
                public void click(RechargeBean bean) {
                    selectBean[0] = bean;
                }
            });
            outDialog.show();
        }
    }

    /**
     * 同步查询充值列表
     */
    public static List<RechargeBean> getRechargeList(String category, final Context context) {
        // Returns null for a missing reply, missing values or product list, or any exception, and
        // a possibly empty list otherwise, so callers must check for null.
        try {
            JSONObject postBody = new JSONObject();
            postBody.put("category", category);
            // Sends the stored LAST_MODIFIED_RECHARGE preference with the request. The empty
            // anonymous subclass of RechargeListBean tells HttpClient which model type to parse
            // into.
            RechargeListBean rechargeListBean = HttpClient.getInstance().postSyncWithModifiedSince(outDialog, ApiPaths.PRODUCTS_LIST, postBody, new RechargeListBean() {
            }, PrefsHelper.getString(PrefsHelper.LAST_MODIFIED_RECHARGE));
            if (rechargeListBean != null && rechargeListBean.getValues() != null && rechargeListBean.getValues().getProductlist() != null) {
                List<RechargeBean> rechargeList = new ArrayList<>();
                for (RechargeListBean.ValuesBean.ProductlistBean productlistBean : rechargeListBean.getValues().getProductlist()) {
                    // Copies each product into a RechargeBean in the same argument order
                    // showEarnListDialog uses. Countdown is turned into text with + "".
                    RechargeBean rechargeBean = new RechargeBean(productlistBean.getPaymark(),
                            productlistBean.getPorid(),
                            productlistBean.getAppid(),
                            productlistBean.getTitle(),
                            productlistBean.getSubtitle(),
                            productlistBean.getDesc(),
                            productlistBean.getIco(),
                            productlistBean.getPaytype(),
                            productlistBean.getMoney(),
                            productlistBean.getRatio(),
                            productlistBean.getChooseid(),
                            productlistBean.getTags(),
                            productlistBean.getGrade(),
                            productlistBean.getCountdown() + "",
                            productlistBean.getTmatch(),
                            productlistBean.getSmatch(),
                            productlistBean.getCash(),
                            productlistBean.getLabel(),
                            productlistBean.getSeckill());
                    rechargeList.add(rechargeBean);
                }
                return rechargeList;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 查看隐私保护指引弹窗
     *
     * @param context
     */
    public static void showProtectionDialog(Context context) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        // Turns the dialog into a full-width bottom sheet: window padding is removed, width set to
        // MATCH_PARENT and gravity to BOTTOM. This is done before the content view is set;
        // showGenerateOrders and showAddressDialog repeat the same steps.
        Window window = outDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (null != attributes) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_protection, null);
        outDialog.setContentView(view);
        TextView tv_done = (TextView) view.findViewById(R.id.tv_done);
        // Done only dismisses; no result is reported.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 生成订单
     *
     * @param context
     */
    public static void showGenerateOrders(final Context context, final DetailBean.ProinfoBean proinfo, final String proicon) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        Window window = outDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (null != attributes) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order, null);
        outDialog.setContentView(view);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
        TextView tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_old_price = (TextView) view.findViewById(R.id.tv_old_price);
        TagFlowLayout tagflowlayout = (TagFlowLayout) view.findViewById(R.id.tagflowlayout);
        NumberPickerView number_picker = (NumberPickerView) view.findViewById(R.id.number_picker);
        TextView tv_done = (TextView) view.findViewById(R.id.tv_done);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
            }
        });

        // The product image is loaded asynchronously from the proicon URL through Universal Image
        // Loader, so it may appear after the dialog.
        ImageLoader.getInstance().displayImage(proicon, iv_product);
        tv_product_name.setText(proinfo.getProname());
        tv_price.setText(AppUiUtils.buildDualSizeText("¥" + proinfo.getProprice(), 10, 18));
        // Strikes through the original price so it reads as the crossed-out cost beside the
        // current price.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        tv_old_price.setText("¥" + proinfo.getProcost());

        // Quantity starts at 1 with a minimum of 1. Each limit the picker reports is shown as a
        // toast, and no other handling happens here.
        number_picker.setMinDefaultNum(1).setCurrentNum(1).setmOnClickInputListener(new NumberPickerView.OnClickInputListener() {
            @Override
            public void onWarningForInventory(int inventory) {
                ToastUtil.show(context, "超过最大库存");
            }

            @Override
            public void onWarningMinInput(int minNum) {
                ToastUtil.show(context, "低于最小设定值");
            }

            @Override
            public void onWarningMaxInput(int inventory) {
                ToastUtil.show(context, "超过最大限制量");
            }
        });

        // The chosen spec starts as the first entry of promode, or "" when promode is null or
        // empty, in which case no tags are set up.
        final List<String> models = new ArrayList<>();
        final String[] model = {""};
        if (null != proinfo.getPromode() && proinfo.getPromode().size() > 0) {
            models.addAll(proinfo.getPromode());
            model[0] = models.get(0);
            tagflowlayout.setAdapter(new TagAdapter<String>(models) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView spec_name = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.item_model, tagflowlayout, false);
                    spec_name.setText(o);
                    return spec_name;
                }


            });
            tagflowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // If several positions are selected, whichever the set yields last wins. An
                    // empty set leaves the previous spec in place, so deselecting does not clear
                    // it.
                    for (Integer integer : selectPosSet) {
                        model[0] = models.get(integer);
                    }
                }
            });
        }

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product fields with the chosen spec and quantity to the order screen,
                // then closes the dialog and finishes the host Activity.
                CommitOrderActivity.startCommitOrder(context, proinfo.getProid(),
                        proicon, proinfo.getProname(), proinfo.getProprice(), proinfo.getProcost(),
                        model[0], number_picker.getNumText() + "", proinfo.getProexpress());
                outDialog.dismiss();
                ((Activity) context).finish();
            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    boolean bool = false;

    /**
     * 收货地址弹窗
     *
     * @param context
     */
    public static void showAddressDialog(final Context context, String name, String phone, String address, String detail, final DialogSendInfoListener listener) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        Window window = outDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (null != attributes) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.BOTTOM;
        }
        window.setAttributes(attributes);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_address, null);
        outDialog.setContentView(view);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
        LinearLayout ll_address_picker = (LinearLayout) view.findViewById(R.id.ll_address_picker);
        final TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        final EditText et_address_detail = (EditText) view.findViewById(R.id.et_address_detail);
        TextView tv_done = (TextView) view.findViewById(R.id.tv_done);

        // Only non-empty values prefill their fields; otherwise the layout's defaults, such as the
        // address placeholder checked in done, stay in place.
        if (!AppUiUtils.isEmptyOrNull(name)) {
            et_name.setText(name);
        }
        if (!AppUiUtils.isEmptyOrNull(phone)) {
            et_phone.setText(phone);
        }
        if (!AppUiUtils.isEmptyOrNull(address)) {
            tv_address.setText(address);
        }
        if (!AppUiUtils.isEmptyOrNull(detail)) {
            et_address_detail.setText(detail);
        }

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Names longer than 16 characters trigger a toast on every edit but are not cut
                // off or rejected at submit.
                if (et_name.getText().toString().length() > 16) {
                    ToastUtil.show(context, "收货人姓名太长了哦");
                }
            }
        });

        et_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Details longer than 128 characters get the same warning-only treatment as long
                // names.
                if (et_address_detail.getText().toString().length() > 128) {
                    ToastUtil.show(context, "收货地址太长了哦");
                }
            }
        });


        ll_address_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at a fixed default province and city, whatever address is
                // already in the field.
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(context);
                mChangeAddressPopwindow.setAddress("广东", "深圳", null);
                mChangeAddressPopwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                    @Override
                    public void onClick(String province, String city, String place) {
                        String addressString = "";

                        // Normalises the picked region. A province without 省 or 市 gets 省 appended,
                        // a city without 市, 区 or 县 gets 市 appended, and the two are joined with a
                        // space. Province is trimmed but city is not, and place is ignored.
                        if (province.trim().contains("省") || province.trim().contains("市")) {
                            addressString = addressString + province.trim();
                        } else {
                            addressString = addressString + province.trim() + "省";
                        }

                        if (city.contains("市") || city.contains("区") || city.contains("县")) {
                            addressString = addressString + " " + city;
                        } else {
                            addressString = addressString + " " + city + "市";
                        }

                        tv_address.setText(addressString);
                    }
                });
                mChangeAddressPopwindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
            }

        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: name, phone, phone length,
                // address, then detail.
                String etNameString = et_name.getText().toString();
                if (AppUiUtils.isEmptyOrNull(etNameString)) {
                    ToastUtil.show(context, "请填写收货人姓名");
                    return;
                }
                String etPhoneString = et_phone.getText().toString();
                if (AppUiUtils.isEmptyOrNull(etPhoneString)) {
                    ToastUtil.show(context, "请填写手机号");
                    return;
                }

                // Only the length is checked, so exactly 11 characters passes; a 10-character
                // entry shows a toast and clears the field.
                if (etPhoneString.length() != 11) {
                    ToastUtil.show(context, "请填写有效手机号");
                    et_phone.setText("");
                    return;
                }

                String tvAddressString = tv_address.getText().toString();
                // The placeholder text "请选择" counts as no address.
                if (tvAddressString.equals("请选择") || AppUiUtils.isEmptyOrNull(tvAddressString)) {
                    ToastUtil.show(context, "请选择地址");
                    return;
                }

                String etAddressDetailString = et_address_detail.getText().toString();
                if (AppUiUtils.isEmptyOrNull(etAddressDetailString)) {
                    ToastUtil.show(context, "请填写详细地址");
                    return;
                }

                if (null != listener) {
                    // Values go to sendInfo in the order name, phone, address, detail, and the
                    // dialog closes after the listener runs.
                    listener.sendInfo(etNameString, etPhoneString, tvAddressString, etAddressDetailString);
                }

                outDialog.dismiss();

            }
        });

        outDialog.setCanceledOnTouchOutside(true);
        outDialog.setCancelable(true);
        outDialog.show();
    }

    /**
     * 邀请绑定商品推荐码
     *
     * @param context
     */
    public static void showProductDialog(Context context, Bitmap bitmap) {
        // Nothing is shown for a null or finishing host.
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        outDialog = new Dialog(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_product_poster, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_poster = view.findViewById(R.id.iv_poster);
        iv_poster.setImageBitmap(bitmap);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outDialog.dismiss();
            }
        });

        outDialog.setContentView(view);
        // With back and outside touch disabled, the close icon is the only way out.
        outDialog.setCanceledOnTouchOutside(false);
        outDialog.setCancelable(false);
        outDialog.show();
    }

    /**
     * Receives the view id of the control that was tapped. Some dialogs only ever call confirm,
     * even for close actions.
     */
    public interface DialogItemClickListener {
        void cancel(int resourceId);

        void confirm(int resourceId);
    }

    /**
     * confirm carries the button id plus a value; both reward dialogs pass the displayed amount
     * text as a String.
     */
    public interface DialogClickListener {
        void confirm(int resourceId, Object object);
    }

    /**
     * payShowExg receives the user-facing message for every reported outcome. paySuccess follows
     * it only after a successful payment, in the same callback.
     */
    public interface DialogPayListener {
        void paySuccess();

        void payShowExg(String object);
    }

    /**
     * Receives the package selected in showEarnListDialog, and only when one was tapped before
     * sending.
     */
    public interface EarnItemClickListener {
        void click(RechargeBean rechargeBean);
    }

    /**
     * showAddressDialog passes exactly four strings, in the order name, phone, address, detail.
     */
    public interface DialogSendInfoListener {
        void sendInfo(String... args);
    }
}
