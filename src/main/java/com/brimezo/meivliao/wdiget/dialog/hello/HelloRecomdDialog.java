/*
 * Shows a dialog for greeting several recommended users at once, with a three-column grid of
 * preselected users and a greeting chosen from a collapsible list of phrases. Only the
 * three-argument constructor stores the response and phrase list and builds the views and
 * listeners; the other constructors build nothing. The OK button turns the adapter's selection
 * array into user ids and hands them, with the greeting, to the OnItemClick listener. The change
 * button only spins its icon and calls the listener's change, and changeList then puts fresh
 * recommendations into the same views and reshuffles the phrases.
 */
package com.brimezo.meivliao.wdiget.dialog.hello;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.bean.response.HelloResponse;
import com.brimezo.meivliao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HelloRecomdDialog extends Dialog implements View.OnClickListener {
    private List<String> chatList;
    private HelloResponse helloResponse;
    private RecyclerView recyclerviewPerson;
    private RecyclerView recyclerviewHello;
    private RelativeLayout rlHello;
    private TextView tvHello;
    private ImageView ivArrow;
    private TextView btnOk;
    private LinearLayout tvChange;
    private ImageView ivChange;
    private ImageView btnClose;
    /**
     * True while the phrase list is shown; both the header tap and picking a phrase flip it.
     */
    private boolean isShowMessage = false;
    private HelloRecomdAdapter helloAdapter;
    private MessageAdapter messageAdapter;
    private OnItemClick listener;
    protected WindowManager.LayoutParams mLayoutParams;
    protected Context mContext;//上下文
    private View rootView;//布局


    public HelloRecomdDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public HelloRecomdDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HelloRecomdDialog(@NonNull Context context, HelloResponse helloResponse, List<String> chatList) {
        super(context, R.style.MyDialog);
        this.helloResponse = helloResponse;
        this.chatList = chatList;
        initView(context);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    private void initView(Context mContext) {
        this.mContext = mContext;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hello_recomd, null);
        setContentView(rootView);
        recyclerviewPerson = findViewById(R.id.recyclerview_person);
        recyclerviewHello = findViewById(R.id.recyclerview_hello);
        rlHello = findViewById(R.id.rl_hello);
        tvHello = findViewById(R.id.tv_hello);
        ivArrow = findViewById(R.id.iv_arrow);
        btnOk = findViewById(R.id.btn_ok);
        tvChange = findViewById(R.id.tv_change);
        ivChange = findViewById(R.id.iv_change);
        btnClose = findViewById(R.id.btn_close);
        // Recommended users are laid out three per row.
        GridLayoutManager personManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        recyclerviewPerson.setLayoutManager(personManager);
        // With no recommendation list, helloAdapter stays null and the OK button reports that no
        // one is selected.
        if (helloResponse != null && helloResponse.getRecommend() != null) {
            helloAdapter = new HelloRecomdAdapter(mContext, helloResponse.getRecommend());
            recyclerviewPerson.setAdapter(helloAdapter);
        }
        LinearLayoutManager helloManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerviewHello.setLayoutManager(helloManager);
        if (helloResponse != null && chatList != null) {
            // Shuffles the caller's list in place, so the default greeting set below is a random
            // phrase and the caller's list order changes too.
            Collections.shuffle(chatList);
            messageAdapter = new MessageAdapter(mContext, chatList);
            recyclerviewHello.setAdapter(messageAdapter);
            messageAdapter.setOnItemClick(new MessageAdapter.OnItemClick() {
                @Override
                public void click(String content) {
                    // Picking a phrase makes it the greeting and collapses the list; flipping the
                    // flag gives false here because a phrase can only be tapped while the list is
                    // shown.
                    tvHello.setText(content);
                    recyclerviewHello.setVisibility(View.GONE);
                    isShowMessage = !isShowMessage;
                    ivArrow.setImageResource(R.drawable.gift_arrow_up);
                }
            });
        }
        // The first phrase after shuffling is the default greeting; with no phrases the text view
        // keeps the text it already had.
        if (chatList != null && !chatList.isEmpty()) {
            tvHello.setText(chatList.get(0));
        }
        rlHello.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        tvChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.rl_hello:
                if (isShowMessage) {
                    recyclerviewHello.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.gift_arrow_up);
                } else {
                    recyclerviewHello.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.gift_arrow);
                }
                isShowMessage = !isShowMessage;
                break;
            case R.id.btn_ok:
                // The checks run in order: no adapter, no selected user, then an empty trimmed
                // greeting, each ending with a toast and no callback.
                Boolean[] selectStatus = helloAdapter != null ? helloAdapter.getSelectStatus() : null;
                if (selectStatus == null) {
                    ToastUtil.showToast(getContext(), "您还没有选择聊天对象！");
                    return;
                }
                List<String> userids = new ArrayList<>();
                // Index i of the selection array matches index i of the recommend list, since both
                // come from the same list; for example [true, false, true] yields the ids of users
                // 0 and 2.
                for (int i = 0; i < selectStatus.length; i++) {
                    if (selectStatus[i]) {
                        String userid = helloResponse.getRecommend().get(i).getUserid();
                        userids.add(userid);
                    }
                }
                if (userids.size() == 0) {
                    ToastUtil.showToast(getContext(), "您还没有选择聊天对象！");
                    return;
                }
                String s = tvHello.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(getContext(), "您还没有输入打招呼内容！");
                    return;
                }
                // The dialog stays open after sending; it closes only through the close button or
                // a dismiss from outside.
                if (listener != null)
                    listener.send(userids, s);
                break;
            case R.id.tv_change:
                // Spins the icon one full turn about its centre in 500 ms, speeding up through the
                // turn.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setFillAfter(true);//保持动画结束时的状态
                rotateAnimation.setDuration(500);
                rotateAnimation.setInterpolator(new AccelerateInterpolator());
                ivChange.startAnimation(rotateAnimation);
                // This only notifies the listener; the lists change only when changeList is
                // called.
                if (listener != null)
                    listener.change();
                break;
        }
    }

    public void setOnItemClick(OnItemClick l) {
        listener = l;
    }

    public interface OnItemClick {
        void send(List<String> userids, String content);

        void change();
    }

    /**
     * Refreshes both lists in place. Each list is refreshed only if its adapter was created in
     * initView.
     */
    public void changeList(HelloResponse helloResponse) {
        // Stored so that the OK button reads user ids from the same list the reset selection array
        // was built from.
        this.helloResponse = helloResponse;
        if (helloAdapter != null) {
            // update resets the selection so that every new user is selected, and it must run
            // before the notify call below.
            helloAdapter.update(helloResponse.getRecommend());
            helloAdapter.notifyDataSetChanged();
        }
        if (messageAdapter != null) {
            // Reshuffles the phrase list given to the constructor, not anything from the new
            // response; chatList is non-null here because messageAdapter is created only when it
            // was non-null.
            Collections.shuffle(chatList);
            messageAdapter.update(chatList);
            if (chatList != null && !chatList.isEmpty()) {
                // Resets the greeting to the first reshuffled phrase, discarding any phrase picked
                // before.
                tvHello.setText(chatList.get(0));
            }
            messageAdapter.notifyDataSetChanged();

        }
    }
}
