// Stand-in for the NIM UIKit (NetEase source module, not published; the project used a customised copy): the one-to-one chat screen: the session's messages, shown by the item holders
// registered with NimUIKit (text otherwise), a text field with its send button, and the session's
// actions (the input panel's "more" tab), which get the answers of the screens they start. A text goes
// through the app's chat limit first: a message the limit marks failed is kept and shown as failed,
// not sent. A gift sent from the gift screen (its "msg_send_gift_success" broadcast) goes to the peer
// as the app's gift message.
package com.netease.nim.uikit.business.session.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.common.PrefsHelper;
import com.brimezo.meivliao.ui.message.GiftAttachment;
import com.brimezo.meivliao.utils.AppHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class P2PMessageActivity extends UI implements ModuleProxy {

    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CUSTOMIZATION = "customization";
    private static final String ACTION_GIFT_SENT = "com.brimezo.meivliao.msg_send_gift_success";

    private final List<IMMessage> items = new ArrayList<>();
    private String account;
    private MsgAdapter adapter;
    private RecyclerView list;
    private EditText input;
    private List<BaseAction> actions;

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (account.equals(message.getSessionId()) && !items.contains(message)) {
                    items.add(message);
                }
            }
            adapter.notifyDataSetChanged();
            list.scrollToPosition(items.size() - 1);
        }
    };

    /** A gift the gift screen has sent to the peer, as the chat's gift message. */
    private final BroadcastReceiver giftSent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GiftAttachment gift = new GiftAttachment();
            gift.setTime(System.currentTimeMillis());
            gift.setGiftId(intent.getStringExtra("giftId"));
            gift.setGiftTitle(intent.getStringExtra("giftTitle"));
            gift.setGiftUrl(intent.getStringExtra("giftUrl"));
            gift.setGiftNums(intent.getStringExtra("giftNums"));
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "[礼物]", gift), false);
        }
    };

    public static void start(Context context, String account, SessionCustomization customization) {
        Intent intent = new Intent(context, P2PMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_CUSTOMIZATION, customization);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        SessionCustomization customization =
                (SessionCustomization) getIntent().getSerializableExtra(EXTRA_CUSTOMIZATION);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setText(UserInfoHelper.getUserDisplayName(account));
        root.addView(title);

        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter(list, items);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("请输入消息");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        bar.addView(send);
        root.addView(bar);

        LinearLayout panel = new LinearLayout(this);
        Container container = new Container(this, account, SessionTypeEnum.P2P, this);
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
            for (int i = 0; i < actions.size(); i++) {
                final BaseAction action = actions.get(i);
                action.setContainer(container);
                action.setIndex(i);
                TextView button = new TextView(this);
                button.setPadding(24, 24, 24, 24);
                button.setText(action.getTitleId());
                button.setOnClickListener(v -> action.onClick());
                panel.addView(button);
            }
        }
        HorizontalScrollView panelScroll = new HorizontalScrollView(this);
        panelScroll.addView(panel);
        root.addView(panelScroll);
        setContentView(root);

        // This stub loads only the newest 100 messages once and never pages further back, unlike
        // the NIM UIKit chat, which fetches older history as the list is pulled down.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        items.addAll(result);
                        adapter.notifyDataSetChanged();
                        list.scrollToPosition(items.size() - 1);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        // the gift screen's broadcast comes from this app only
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(giftSent, new IntentFilter(ACTION_GIFT_SENT), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(giftSent, new IntentFilter(ACTION_GIFT_SENT));
        }
    }

    /** An action's request code holds its place in the panel (BaseAction.makeRequestCode). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (actions != null && index >= 0 && index < actions.size()) {
            actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
    }

    @Override
    protected void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                SessionTypeEnum.P2P);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
        unregisterReceiver(giftSent);
        super.onDestroy();
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        input.setText("");
        sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text));
    }

    /**
     * The app's chat limit as its other senders apply it, by the user's sex: checkChatLimit sends
     * what it lets through; a message it stops is kept here, shown as failed.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        String sex = PrefsHelper.getString("sex");
        if (sex.equals("1")) {
            AppHelper.checkChatLimit("1", this, msg, "需认证或开通任意特权,才可免费畅聊");
        } else if (sex.equals("2")) {
            AppHelper.checkChatLimit("2", this, msg, "");
        } else if ("1".equals(PrefsHelper.getString("chatstatus"))) {
            AppHelper.checkChatLimit("3", this, msg, "");
        } else {
            NIMClient.getService(MsgService.class).sendMessage(msg, false);
        }
        if (msg.getStatus() == MsgStatusEnum.fail) {
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true);
        }
        return true;
    }

    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    /** The message list: one item type per registered attachment class, text (0) for the rest. */
    static class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {

        private final List<Class<? extends MsgAttachment>> types = new ArrayList<>();

        MsgAdapter(RecyclerView recyclerView, List<IMMessage> data) {
            super(recyclerView, data);
            addItemType(0, R.layout.nim_message_item, MsgViewHolderText.class);
            for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> e
                    : NimUIKit.getMsgItemViewHolders().entrySet()) {
                types.add(e.getKey());
                addItemType(types.size(), R.layout.nim_message_item, e.getValue());
            }
        }

        @Override
        protected int getViewType(IMMessage item) {
            MsgAttachment attachment = item.getAttachment();
            return attachment == null ? 0 : types.indexOf(attachment.getClass()) + 1;
        }

        @Override
        protected String getItemKey(IMMessage item) {
            return item.getUuid();
        }
    }
}
