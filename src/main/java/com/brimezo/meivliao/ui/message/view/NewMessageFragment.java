/*
 * Keeps a RecyclerView of recent conversations in step with the IM SDK. refresh rebuilds the
 * shared items list from a blocking recent-contacts query and redraws it. It runs on resume, on
 * every batch of received messages, and after each menu command handled by mHandler. The receive
 * observer is registered when the view is created and removed when it is destroyed, so these
 * updates arrive only while a view exists. refresh does nothing until onCreateView has built the
 * adapter.
 */
package com.brimezo.meivliao.ui.message.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimezo.meivliao.R;
import com.brimezo.meivliao.ui.message.adapter.RecentContactAdapter;
import com.brimezo.meivliao.ui.message.adapter.holder.RecentBean;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages page of the messages tab: the recent conversations, refreshed as messages come and go. The tab's menu posts to mHandler:
 * 1002 clears every conversation, 1003 marks everything read.
 */
public class NewMessageFragment extends TFragment {
    /**
     * These are the what codes that senders must use; any other code reaches handleMessage and is
     * ignored.
     */
    private static final int MSG_CLEAR_ALL = 1002;
    private static final int MSG_IGNORE_UNREAD = 1003;

    /**
     * Owned here and shared by reference with the adapter, so refresh changes it in place and then
     * notifies the adapter.
     */
    private final List<RecentBean> items = new ArrayList<>();
    private RecentContactAdapter adapter;
    private View tvEmpty;

    /**
     * Bound to the main looper, so the SDK calls and refresh run on the UI thread whichever thread
     * posts the message.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MsgService service = NIMClient.getService(MsgService.class);
            if (msg.what == MSG_CLEAR_ALL) {
                // Deletes contacts one at a time from a single blocking query, then rebuilds the
                // list once at the end.
                for (RecentContact contact : service.queryRecentContactsBlock()) {
                    service.deleteRecentContact(contact);
                }
                refresh();
            } else if (msg.what == MSG_IGNORE_UNREAD) {
                // Clears unread counts in the SDK; refresh then rereads the contacts so the badges
                // drop to zero.
                service.clearAllUnreadCount();
                refresh();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_message, container, false);
        tvEmpty = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentContactAdapter(recyclerView, items);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** New messages (sent or received) change the conversations: the list follows them. */
    private final Observer<List<IMMessage>> messages = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> list) {
            refresh();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, paired so the observer does not
        // outlive the view that refresh draws into.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messages, true);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messages, false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made while another screen was in front, such as conversations read in a
        // chat.
        refresh();
    }

    private void refresh() {
        // Null before onCreateView, so a Handler message or event that arrives that early is
        // ignored.
        if (adapter == null) {
            return;
        }
        items.clear();
        // The query blocks the calling thread, and the list is rebuilt in full each time rather
        // than diffed.
        for (RecentContact contact : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
            items.add(new RecentBean(contact));
        }
        adapter.notifyDataSetChanged();
        // The empty label follows the rebuilt list, showing only when the SDK returns no
        // conversations.
        tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
