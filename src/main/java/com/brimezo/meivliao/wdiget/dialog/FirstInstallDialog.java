/*
 * Shows the first-run notice, with links to the user agreement and the privacy policy, and reports
 * the user's choice through ClickItemListener. initView builds an HTML string whose two anchors
 * point at the "host" preference (or its default) plus a path and BApplication.appTag. setTextLink
 * then turns that string into styled text where each link opens HelpActivity instead of being
 * handled as a plain URL. Ok calls ok() and closes the dialog, while cancel only calls cancel().
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brimezo.meivliao.BApplication;
import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.user.view.HelpActivity;
import com.brimezo.meivliao.utils.AppUtils;

public class FirstInstallDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView tvContent;
    private TextView tvOk;
    private TextView tvCancel;


    public FirstInstallDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    public FirstInstallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected FirstInstallDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_first_install, null);
        this.setContentView(rootView);
        tvContent = rootView.findViewById(R.id.tv_content);
        tvOk = rootView.findViewById(R.id.tv_ok);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvOk.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        String appName = AppUtils.getAppName(context);
        // The two anchor URLs differ only in their path segment, and setTextLink later uses that
        // segment to choose the page title.
        String content = "欢迎来到" + appName + "，感谢您对" + appName + "的信任与支持！" +
                "为了更好地保障您的个人隐私安全，并且提供给您更好优质和个性化的服务，请您详阅<a "+"href='"+PrefsHelper.getStringOrDefault("host","https://app.host.example")+"/registexy/"+ BApplication.appTag+"/'>《用户协议》</a>和<a "+"href='"+PrefsHelper.getStringOrDefault("host","https://app.host.example")+"/privacyxy/"+BApplication.appTag+"/'>《隐私政策》</a>" +
                "全文，我们已采用业内先进的信息保护措施，并会持续优化信息保护技术和安全管理流程，来保护您的个人信息安全，请您放心使用。";
        // LinkMovementMethod lets the ClickableSpans set by setTextLink receive taps; without it
        // the links would render but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvContent.setText(setTextLink(context, content));
        tvContent.setLinkTextColor(Color.parseColor("#ff1b64"));
    }

    /**
     * Parses the HTML, then swaps every URLSpan for a ClickableSpan over the same character range,
     * so a tap calls HelpActivity.start with the link URL. A URL containing "privacyxy" gets the
     * privacy-policy title; anything else, such as the "/registexy/" link, gets the user-agreement
     * title. Empty input, and parse results that are not a SpannableStringBuilder, come back as a
     * plain builder of the raw text, tags included, with no links.
     */
    public SpannableStringBuilder setTextLink(final Context context, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            Spanned span = Html.fromHtml(tip);
            if (span instanceof SpannableStringBuilder) {
                SpannableStringBuilder spannable = (SpannableStringBuilder) span;
                int end = spannable.length();
                int start = 0;
                URLSpan[] spans = spannable.getSpans(start, end, URLSpan.class);
                if (spans != null && spans.length != 0) {
                    Object[] allSpans = spans;
                    int count = spans.length;

                    for (int i = 0; i < count; ++i) {
                        Object span1 = allSpans[i];
                        // Start and end are read before removeSpan, because once the span is
                        // removed it no longer has a position in the text.
                        start = spannable.getSpanStart(span1);
                        end = spannable.getSpanEnd(span1);
                        if (span1 instanceof URLSpan) {
                            final String url = ((URLSpan) span1).getURL();
                            spannable.removeSpan(span1);
                            spannable.setSpan(new ClickableSpan() {
                                public void onClick(View widget) {
                                    if (url.contains("privacyxy")) {
                                        HelpActivity.start(context, "隐私政策", url);
                                    } else {
                                        HelpActivity.start(context, "用户协议", url);
                                    }
                                }
                            }, start, end, 17);
                        }
                    }
                }

                return spannable;
            }
        }

        return new SpannableStringBuilder(tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel does not dismiss, so the dialog stays up unless the listener closes it; with
            // no listener set, tapping cancel has no visible effect.
            case R.id.tv_cancel:
                if(listener!=null){
                    listener.cancel();
                }
                break;
            case R.id.tv_ok:
                if(listener!=null){
                    listener.ok();
                }
                dismiss();
                break;
        }
    }

    private ClickItemListener listener;

    public interface ClickItemListener{
        void ok();
        void cancel();
    }

    public void setClickItemListener(ClickItemListener listener){
        this.listener=listener;
    }
}
