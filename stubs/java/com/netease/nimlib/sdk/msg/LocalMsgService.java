// Stand-in for the NetEase IM SDK (not served): the message service, in memory.
// Sent messages are kept (the chat history) and handed to the observers of incoming messages,
// as the IM cloud would hand them on; nothing leaves the device. Accounts signed in one after the
// other share the store: each sees the messages it sent or was sent, under the peer's account, and
// keeps its own list of conversations.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every sent or saved message in one in-memory history and passes it on to the registered
 * receive observers instead of sending it anywhere; sendMessage does this on the main thread.
 * Conversation lists are kept per account, keyed by peer. Sending updates both sides and marks the
 * receiver's entry unread, unless the receiver is signed in with that chat open as set by
 * setChattingAccount. Queries read the history and lists of whoever NIMClient reports as signed
 * in, and every future returned here calls onSuccess as soon as its callback is set.
 */
public final class LocalMsgService implements MsgService, MsgServiceObserve {

    private final List<IMMessage> history = Collections.synchronizedList(new ArrayList<IMMessage>());
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    /** Each account's conversations, by the peer's account. */
    private final Map<String, Map<String, LocalRecentContact>> recents = new LinkedHashMap<>();
    private volatile String chattingAccount;

    @Override
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        if (message instanceof LocalMessage) {
            ((LocalMessage) message).markSent();
        } else {
            message.setStatus(MsgStatusEnum.success);
        }
        if (!history.contains(message)) {
            history.add(message);
        }
        updateRecent(message);
        final List<IMMessage> batch = Collections.singletonList(message);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(batch);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(batch);
                }
            });
        }
        return new InvocationFuture<Void>() {
            @Override
            public void setCallback(RequestCallback<Void> callback) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        };
    }

    /** The message's conversation in its sender's list, and, unread, in its receiver's. */
    private void updateRecent(IMMessage message) {
        String from = message.getFromAccount();
        String to = ((LocalMessage) message).getToAccount();
        synchronized (recents) {
            recent(from, to).update(message.getContent(), message.getTime(), false);
            // unread, unless the receiver is the one signed in, with this chat open
            boolean seen = TextUtils.equals(to, NIMClient.getCurrentAccount()) && TextUtils.equals(from, chattingAccount);
            recent(to, from).update(message.getContent(), message.getTime(), !seen);
        }
    }

    private LocalRecentContact recent(String account, String peer) {
        Map<String, LocalRecentContact> list = recentsOf(account);
        LocalRecentContact recent = list.get(peer);
        if (recent == null) {
            recent = new LocalRecentContact(peer, SessionTypeEnum.P2P);
            list.put(peer, recent);
        }
        return recent;
    }

    private Map<String, LocalRecentContact> recentsOf(String account) {
        Map<String, LocalRecentContact> list = recents.get(account);
        if (list == null) {
            list = new LinkedHashMap<>();
            recents.put(account, list);
        }
        return list;
    }

    /** The peer of the signed-in account in a message, or null when that account is neither party. */
    private static String peerOf(IMMessage message) {
        return ((LocalMessage) message).peerOf(NIMClient.getCurrentAccount());
    }

    private void deliver(List<IMMessage> batch) {
        for (Observer<List<IMMessage>> observer : receiveObservers) {
            observer.onEvent(batch);
        }
    }

    @Override
    public void saveMessageToLocal(IMMessage message, boolean notify) {
        if (!history.contains(message)) {
            history.add(message);
        }
        if (notify) {
            deliver(Collections.singletonList(message));
        }
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum sessionType, long offset,
                                                              int limit) {
        final List<IMMessage> list = new ArrayList<>();
        synchronized (history) {
            for (IMMessage message : history) {
                if (TextUtils.equals(account, peerOf(message))) {
                    list.add(message);
                }
            }
        }
        int end = (int) Math.max(0, list.size() - offset);
        final List<IMMessage> page = new ArrayList<>(list.subList(Math.max(0, end - limit), end));
        return new InvocationFuture<List<IMMessage>>() {
            @Override
            public void setCallback(RequestCallback<List<IMMessage>> callback) {
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        };
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        history.remove(message);
    }

    @Override
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        chattingAccount = sessionId;
        synchronized (recents) {
            LocalRecentContact recent = recentsOf(NIMClient.getCurrentAccount()).get(sessionId);
            if (recent != null) {
                recent.clearUnread();
            }
        }
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> list;
        synchronized (recents) {
            list = new ArrayList<RecentContact>(recentsOf(NIMClient.getCurrentAccount()).values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return list;
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        synchronized (recents) {
            recentsOf(NIMClient.getCurrentAccount()).remove(recent.getContactId());
        }
    }

    @Override
    public void clearAllUnreadCount() {
        synchronized (recents) {
            for (LocalRecentContact recent : recentsOf(NIMClient.getCurrentAccount()).values()) {
                recent.clearUnread();
            }
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        if (register) {
            if (!receiveObservers.contains(observer)) {
                receiveObservers.add(observer);
            }
        } else {
            receiveObservers.remove(observer);
        }
    }
}
