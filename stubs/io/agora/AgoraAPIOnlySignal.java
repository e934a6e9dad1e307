// Stand-in for the Agora Signaling SDK (io.agora): a small in-memory signalling service. getInstance is
// the app's client; another client (a second device, e.g. a test's caller) is a new instance. Channels
// and their members are kept here; a channel message is delivered to every member's callback (the
// sender's too, as the SDK does), an instant message or call invitation to its addressee's client when
// that account is online here. Callbacks run on the main looper.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AgoraAPIOnlySignal implements IAgoraAPI {
    public static final int ECODE_INVITE_FAILED_NOT_ONLINE = 901;

    private static AgoraAPIOnlySignal instance;
    private static final Map<String, Map<String, Integer>> channels = new HashMap<>();
    private static final Map<String, AgoraAPIOnlySignal> online = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ICallBack callback;
    private String account;
    private int uid;

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        return instance;
    }

    public void callbackSet(ICallBack callback) {
        this.callback = callback;
    }

    public int getSdkVersion() {
        return 1;
    }

    public void setAttr(String name, String value) {
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    event.run(callback);
                }
            }
        });
    }

    private interface Event {
        void run(ICallBack callback);
    }

    public void login2(String appId, final String account, String token, int uid, String deviceID, int retryTimeInS, int retryCount) {
        if (account == null || account.isEmpty()) {
            post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onLoginFailed(ECODE_INVITE_FAILED_NOT_ONLINE);
                }
            });
            return;
        }
        synchronized (online) {
            online.values().remove(this);
            online.put(account, this);
        }
        this.account = account;
        this.uid = uid != 0 ? uid : (account.hashCode() & 0x7fffffff);
        final int loggedUid = this.uid;
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                cb.onLoginSuccess(loggedUid, 0);
            }
        });
    }

    public void logout() {
        if (account == null) {
            return;
        }
        synchronized (channels) {
            for (String channel : new ArrayList<>(channels.keySet())) {
                leave(channel);
            }
        }
        synchronized (online) {
            online.values().remove(this);
        }
        account = null;
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                cb.onLogout(0);
            }
        });
    }

    public void channelJoin(final String channelID) {
        if (account == null) {
            post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onChannelJoinFailed(channelID, ECODE_INVITE_FAILED_NOT_ONLINE);
                }
            });
            return;
        }
        final String[] accounts;
        final int[] uids;
        synchronized (channels) {
            Map<String, Integer> members = channels.get(channelID);
            if (members == null) {
                members = new LinkedHashMap<>();
                channels.put(channelID, members);
            }
            members.put(account, uid);
            accounts = members.keySet().toArray(new String[0]);
            uids = new int[accounts.length];
            for (int i = 0; i < accounts.length; i++) {
                uids[i] = members.get(accounts[i]);
            }
        }
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                cb.onChannelJoined(channelID);
                cb.onChannelUserList(accounts, uids);
            }
        });
    }

    public void channelLeave(final String channelID) {
        if (leave(channelID)) {
            post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onChannelLeaved(channelID, 0);
                }
            });
        }
    }

    private boolean leave(String channelID) {
        synchronized (channels) {
            Map<String, Integer> members = channels.get(channelID);
            if (members == null || account == null || members.remove(account) == null) {
                return false;
            }
            if (members.isEmpty()) {
                channels.remove(channelID);
            }
            return true;
        }
    }

    private boolean isMember(String channelID, String who) {
        synchronized (channels) {
            Map<String, Integer> members = channels.get(channelID);
            return members != null && who != null && members.containsKey(who);
        }
    }

    public void messageChannelSend(final String channelID, final String msg, final String msgID) {
        if (!isMember(channelID, account)) {
            post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onMessageSendError(msgID, ECODE_INVITE_FAILED_NOT_ONLINE);
                }
            });
            return;
        }
        final String sender = account;
        final int senderUid = uid;
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                cb.onMessageSendSuccess(msgID);
            }
        });
        String[] members;
        synchronized (channels) {
            members = channels.get(channelID).keySet().toArray(new String[0]);
        }
        // every member's client in this process hears it, the sender's own too
        for (String member : members) {
            AgoraAPIOnlySignal to = client(member);
            if (to != null) {
                to.post(new Event() {
                    @Override
                    public void run(ICallBack cb) {
                        cb.onMessageChannelReceive(channelID, sender, senderUid, msg);
                    }
                });
            }
        }
    }

    private static AgoraAPIOnlySignal client(String account) {
        synchronized (online) {
            return account == null ? null : online.get(account);
        }
    }

    public void messageInstantSend(final String peer, int peerUid, final String msg, final String msgID) {
        final AgoraAPIOnlySignal to = account == null ? null : client(peer);
        final String sender = account;
        final int senderUid = uid;
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                if (to != null) {
                    cb.onMessageSendSuccess(msgID);
                } else {
                    cb.onMessageSendError(msgID, ECODE_INVITE_FAILED_NOT_ONLINE);
                }
            }
        });
        if (to != null) {
            to.post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onMessageInstantReceive(sender, senderUid, msg);
                }
            });
        }
    }

    public void queryUserStatus(final String peer) {
        final String status = client(peer) != null ? "1" : "0";
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                cb.onQueryUserStatusResult(peer, status);
            }
        });
    }

    /** The invitation reaches the peer's client when it is online here, else it fails as "not online". */
    public void channelInviteUser2(final String channelID, final String peer, final String extra) {
        final AgoraAPIOnlySignal to = account == null ? null : client(peer);
        final String from = account;
        final int fromUid = uid;
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                if (to != null) {
                    cb.onInviteReceivedByPeer(channelID, peer, to.uid);
                } else {
                    cb.onInviteFailed(channelID, peer, 0, ECODE_INVITE_FAILED_NOT_ONLINE, extra);
                }
            }
        });
        if (to != null) {
            to.post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onInviteReceived(channelID, from, fromUid, extra);
                }
            });
        }
    }

    public void channelInviteAccept(String channelID, String peer, int peerUid, String extra) {
        answer(channelID, peer, extra, true);
    }

    public void channelInviteRefuse(String channelID, String peer, int peerUid, String extra) {
        answer(channelID, peer, extra, false);
    }

    /** The inviter's client hears the answer, when that account is online here. */
    private void answer(final String channelID, String peer, final String extra, final boolean accepted) {
        final AgoraAPIOnlySignal to = client(peer);
        final String from = account;
        final int fromUid = uid;
        if (to != null) {
            to.post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    if (accepted) {
                        cb.onInviteAcceptedByPeer(channelID, from, fromUid, extra);
                    } else {
                        cb.onInviteRefusedByPeer(channelID, from, fromUid, extra);
                    }
                }
            });
        }
    }

    public void channelInviteEnd(final String channelID, final String peer, final int peerUid) {
        post(new Event() {
            @Override
            public void run(ICallBack cb) {
                cb.onInviteEndByMyself(channelID, peer, peerUid);
            }
        });
        // the peer hears that the inviter ended the call, when it is online here
        final AgoraAPIOnlySignal to = client(peer);
        final String from = account;
        final int fromUid = uid;
        if (to != null && to != this) {
            to.post(new Event() {
                @Override
                public void run(ICallBack cb) {
                    cb.onInviteEndByPeer(channelID, from, fromUid, "");
                }
            });
        }
    }
}
