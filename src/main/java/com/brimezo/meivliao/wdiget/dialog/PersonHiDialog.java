/*
 * Lets the user pick a greeting to send to another person. The dialog shows that person's avatar
 * and nickname above a vertical list of candidate phrases in random order. Only the four-argument
 * constructor builds the views. Picking a phrase passes it to the OnItemClick listener registered
 * through setOnItemClick and then closes the dialog, while the close button only closes it.
 */
package com.brimezo.meivliao.wdiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.UserSession;
import com.brimezo.meivliao.ui.user.view.person.PersonHiAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

public class PersonHiDialog extends Dialog {
    private View rootView;
    private TextView tvName;
    private RecyclerView recyclerview;
    private ImageView ivHeader;
    private ImageView btnClose;
    /**
     * This holds the caller's own list reference, and initView shuffles it in place, so the
     * caller's list order changes as well.
     */
    private List<String> chatList;
    private String nickname;
    private String icon;
    protected Context mContext;
    protected WindowManager.LayoutParams mLayoutParams;
    /**
     * The adapter callback reads this field when an item is tapped, not when the adapter is built.
     * setOnItemClick can therefore be called after construction, as long as it happens before the
     * user taps.
     */
    private OnItemClick listener;
    public PersonHiDialog(@NonNull Context context,List<String> chatList,String nickname,String icon) {
        super(context, R.style.MyDialog);
        this.chatList = chatList;
        this.nickname = nickname;
        this.icon = icon;
        initView(context);
    }

    public PersonHiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public PersonHiDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }
    /**
     * Reads chatList, nickname and icon, so the constructor must assign all three before calling
     * this.
     */
    private void initView(Context mContext){
        this.mContext = mContext;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_person_hi,null);
        this.setContentView(rootView);
        tvName = rootView.findViewById(R.id.tv_name);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        ivHeader = rootView.findViewById(R.id.iv_header);
        btnClose = rootView.findViewById(R.id.btn_close);

        // The icon value goes through UserSession decrypt to produce the address Glide loads.
        // use_head is shown both while loading and if loading fails, and dontAnimate skips the
        // fade-in.
        String imgUrl = UserSession.getInstance().decrypt(icon);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.use_head); //默认图片
        options.error(R.drawable.use_head);   //错误图片
        options.dontAnimate();
        Glide.with(mContext)
                .load(imgUrl)
                .apply(options)
                .into(ivHeader);


        tvName.setText(nickname);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // Shuffling before the adapter is created gives a new order each time the dialog is built.
        // For example, phrases A, B, C may show as C, A, B.
        Collections.shuffle(chatList);
        PersonHiAdapter adapter = new PersonHiAdapter(mContext,chatList);
        adapter.OnClickItemListener(new PersonHiAdapter.SetOnClickItem() {
            @Override
            public void click(String content) {
                // The chosen text goes to the listener only if one is set, and the dialog closes
                // either way.
                if (listener != null){
                    listener.send(content);
                }
                dismiss();
            }
        });
        recyclerview.setAdapter(adapter);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    public void setOnItemClick(OnItemClick listener){
        this.listener = listener;
    }

    public interface OnItemClick{
        void send(String content);
    }
}
