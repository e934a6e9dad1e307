package com.app.chatRoom;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.TopicMsgAdapter;
import com.app.chatRoom.listener.AgoraEventListener;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.theme.SeatAnimator;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.PlaybackListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CpRoomActivity extends YWBaseActivity
        implements View.OnClickListener, RoomEventListener, AgoraEventListener,
        CountdownController.ContinueListener, ChatInputDialog.ChatSendListener,
        RocketView.RocketListener, PlaybackListener {
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_FLIPCOIN = "flipcoin";

    private LiveSeatAdapter seatAdapter;
    private TopicMsgAdapter chatAdapter;
    private LiveRoomPresenter roomController;
    private PopupWindow actionPopup;
    private View actionPopupView;
    private SparseArray<SeatAnimator> countdownTimers;

    // CpRoomActivity 特有属性
    private GridView seatGrid;
    private ListView messageList;
    private List<LiveSeatB> seatList;
    private ImageView speakerButton;
    private ImageView chatButton;
    private ImageView lockIcon;
    private ImageView crownIcon;
    private List<Integer> giftIdList = new ArrayList<>();

    private LiveSeatB selectedSeat;

    private interface IndexCallback {
        void onResult(int index);
    }

    private void showSeatMenu(boolean canChat, final int seatIndex, final boolean isOwner) {
        if (selectedSeat == null) {
            return;
        }
        actionPopupView = View.inflate(this, R.layout.pop_liveroom_host, null);
        actionPopup = new PopupWindow(actionPopupView, -1, -2);
        setupPopupWindow(actionPopup);
        Button btSendGift = (Button) actionPopupView.findViewById(R.id.btn_send_gift);
        Button btCheckUserInfo = (Button) actionPopupView.findViewById(R.id.btn_checkuser_info);
        Button btSeatMute = (Button) actionPopupView.findViewById(R.id.btn_seat_mute);
        Button btSeatUnmute = (Button) actionPopupView.findViewById(R.id.btn_seat_unmute);

        Button btSetUserLeave = (Button) actionPopupView.findViewById(R.id.btn_seat_setuser_leave);
        Button btSetUserLeaveRoom = (Button) actionPopupView.findViewById(R.id.btn_seat_setuser_leaveroom);

        Button btSeatClose = (Button) actionPopupView.findViewById(R.id.btn_seat_close);
        Button btSeatOpen = (Button) actionPopupView.findViewById(R.id.btn_seat_open);
        Button btCancel = (Button) actionPopupView.findViewById(R.id.btn_cancle);
        Button btSetUserUp = (Button) actionPopupView.findViewById(R.id.btn_setuserup);
        Button btSeatMuteMsg = (Button) actionPopupView.findViewById(R.id.btn_seat_mutemsg);
        Button btSeatUnMuteMsg = (Button) actionPopupView.findViewById(R.id.btn_seat_unmutemsg);
        Button btSetUserLock = (Button) actionPopupView.findViewById(R.id.btn_setup);
        Button btMusicPermission = (Button) actionPopupView.findViewById(R.id.btn_music_permissions);
        Button btFollowUser = (Button) actionPopupView.findViewById(R.id.btn_follow_user);
        if (selectedSeat.getUser_id() == 0) {
            btFollowUser.setVisibility(View.GONE);
        }
        if (seatIndex != 10 && (roomController.getCurrentUser().getId() == roomController.getRoomOwnerId() || roomController.getCurrentUser().getId() == roomController.getRoomHostId())) {
            btMusicPermission.setVisibility(View.VISIBLE);
            final boolean enable = seatList.get(seatIndex).isCan_play_music();
            if (enable) {
                btMusicPermission.setText("");
            } else {
                btMusicPermission.setText("打开音乐权限");
            }
            btMusicPermission.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomController.setMusicPermission(!enable, selectedSeat.getId());
                    selectedSeat.setCan_play_music(!enable);
                    actionPopup.dismiss();
                }
            });
        }

        if (isOwner) {
            // A manager may not act on another manager; expired managers are dropped on the way
            if (roomController.getManagers() != null) {
                for (int i = 0; i < roomController.getManagers().size(); i++) {
                    RManagerB managerB = roomController.getManagers().get(i);
                    if (managerB == null) {
                        roomController.getManagers().remove(i);
                        LogUtil.w("XX", "管理员不能踢管理员:managerB==null");
                        continue;
                    }
                    LogUtil.d("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                    boolean notTimeout = roomController.isManagerValid(managerB.getDeadline());
                    if (!notTimeout) {
                        roomController.getManagers().remove(i);
                        LogUtil.e("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                    } else if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                        LogUtil.e("XX", "管理员不能踢管理员:" + managerB.getNickname());
                        btSetUserLeaveRoom.setVisibility(View.GONE);
                        btSetUserLock.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            if (selectedSeat.getUser_id() > 0) {
                btSetUserLock.setVisibility(View.GONE);
            }
        }

        if (selectedSeat.getUser_id() == roomController.getRoomOwnerId() || selectedSeat.getUser_id() == roomController.getRoomHostId()) {
            btSetUserLock.setVisibility(View.GONE);
            btSeatUnMuteMsg.setVisibility(View.GONE);
            btSeatMuteMsg.setVisibility(View.GONE);
            btSetUserUp.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
            btSeatClose.setVisibility(View.GONE);
            btSetUserLeaveRoom.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSeatUnmute.setVisibility(View.GONE);
            btSeatMute.setVisibility(View.GONE);
        }
        boolean isOwnerSeat = false;

        for (int i = 0; i < seatList.size(); i++) {
            if (selectedSeat.getUser_id() == seatList.get(i).getUser_id() && selectedSeat.getUser_id() > 0) {
                selectedSeat = seatList.get(i);
                isOwnerSeat = true;
                break;
            }
        }
        if (!isOwnerSeat && selectedSeat.getUser_id() > 0) {
            selectedSeat.setId(0);
        }


        if (!canChat) {
            btSeatMuteMsg.setVisibility(View.GONE);
            btSeatUnMuteMsg.setVisibility(View.GONE);
        } else if (giftIdList.contains(selectedSeat.getUser_id())) {
            btSeatMuteMsg.setVisibility(View.GONE);
        } else {
            btSeatUnMuteMsg.setVisibility(View.GONE);
        }

        if (selectedSeat.getId() <= 0) {
            btSeatUnmute.setVisibility(View.GONE);
            btSeatMute.setVisibility(View.GONE);
            btSeatClose.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSetUserLock.setVisibility(View.GONE);
        } else if (selectedSeat.getStatus() == 0) {
            btSendGift.setVisibility(View.GONE);
            btCheckUserInfo.setVisibility(View.GONE);
            btSeatMute.setVisibility(View.GONE);
            btSeatUnmute.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSetUserLeaveRoom.setVisibility(View.GONE);
            btSeatClose.setVisibility(View.GONE);
            btSetUserLock.setVisibility(View.GONE);
        } else if (!selectedSeat.isMicrophone()) {
            if (selectedSeat.getUser_id() > 0) {
                btSeatOpen.setVisibility(View.GONE);
                btSetUserUp.setVisibility(View.GONE);
            } else {
                btSendGift.setVisibility(View.GONE);
                btCheckUserInfo.setVisibility(View.GONE);
                btSetUserLeave.setVisibility(View.GONE);
                btSetUserLeaveRoom.setVisibility(View.GONE);
                btSeatOpen.setVisibility(View.GONE);
            }
            btSeatMute.setVisibility(View.GONE);
        } else if (selectedSeat.getUser_id() > 0) {
            btSeatUnmute.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
            btSetUserUp.setVisibility(View.GONE);
        } else {
            btSeatUnmute.setVisibility(View.GONE);
            btSendGift.setVisibility(View.GONE);
            btCheckUserInfo.setVisibility(View.GONE);
            btSetUserLeave.setVisibility(View.GONE);
            btSetUserLeaveRoom.setVisibility(View.GONE);
            btSeatOpen.setVisibility(View.GONE);
        }
        if (isOwner && roomController.getCurrentUser().getId() != selectedSeat.getUser_id()) {
            btSetUserLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("src", "");
                    MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                    LiveSeatB liveSeatB = null;
                    for (int i = 0; i < seatList.size(); i++) {
                        if (roomController.getCurrentUser().getId() == seatList.get(i).getUser_id()) {
                            liveSeatB = seatList.get(i);
                            break;
                        }
                    }
                    if (liveSeatB != null) {
                        roomController.changeSeat(selectedSeat.getId(), liveSeatB, new DataCallback() {
                            @Override
                            public void dataCallback(Object data) {
                                modifySeat((LiveSeatB) data);
                            }

                            public void modifySeat(LiveSeatB data) {
                                data.setUser_id(0);
                                AgroaMsg msg = new AgroaMsg();
                                msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                msg.seatInfo = data;
                                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                            }
                        });
                    } else {
                        roomController.takeSeat(selectedSeat.getId(), 0, false);
                    }
                    actionPopup.dismiss();
                }
            });
        } else {
            btSetUserLock.setVisibility(View.GONE);
        }
        if (seatGrid.getVisibility() != View.VISIBLE) {
            btSetUserUp.setVisibility(View.GONE);
        }
        btSeatMuteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.muteUserMsg(selectedSeat.getUser_id());
                actionPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(true);
                if (!giftIdList.contains(selectedSeat.getUser_id())) {
                    giftIdList.add(selectedSeat.getUser_id());
                }
                chatAdapter.notifyDataSetChanged();
            }
        });
        btSeatUnMuteMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.allowUserMsg(selectedSeat.getUser_id());
                actionPopup.dismiss();
                AgroaMsg msg = new AgroaMsg();
                msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                msg.seatInfo = selectedSeat;
                AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(msg));
                selectedSeat.setUser_chat(false);
                if (giftIdList.contains(selectedSeat.getUser_id())) {
                    for (int i = 0; i < giftIdList.size(); i++) {
                        if (giftIdList.get(i) == selectedSeat.getUser_id()) {
                            giftIdList.remove(i);
                        }
                    }

                }

            }
        });
        btSetUserUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSeat.getId() <= 0 || selectedSeat.getUser_id() > 0) {
                    if (selectedSeat.getId() > 0) {
                        showToast("当前用户已经在麦位上");
                    } else {
                        LiveSeatB seatInfo = null;
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() <= 0 && seatList.get(i).getStatus() == 1) {
                                seatInfo = seatList.get(i);
                                break;
                            }
                        }
                        if (seatInfo != null) {
                            roomController.takeSeat(seatInfo.getId(), selectedSeat.getUser_id(), true);
                        } else {
                            showToast("当前没有空余麦位");
                        }
                    }
                } else {
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("src", "");
                    MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                    UserForm userForm = new UserForm();
                    userForm.seat_id = selectedSeat.getId();
                    userForm.room_src = 1;
                    userForm.user_id = roomController.getCurrentUser().getId();
                    userForm.room_id = roomController.getRoomId();
                    userForm.channel_name = roomController.getChannelName();
                    goTo(RoomUserListActivity.class, userForm);
                }
                actionPopup.dismiss();
            }
        });

        btSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seatIndex == 10) {
                    openGiftStore(selectedSeat);
                } else {
                    moveSeatToTop(8, seatIndex, selectedSeat);
                }
                actionPopup.dismiss();
            }
        });

        btCheckUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                UserForm userForm = new UserForm();
                userForm.user_id = selectedSeat.getUser_id();
                userForm.room_id = roomController.getRoomId();
                userForm.room_src = 1;
                AppController.getInstance().goToUserDeatails(userForm);
                actionPopup.dismiss();
            }
        });

        btSeatMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                roomController.muteSeat(selectedSeat.getId());
                actionPopup.dismiss();
            }
        });

        btSeatUnmute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                roomController.unmuteSeat(selectedSeat.getId());
                Toast.makeText(CpRoomActivity.this, "", Toast.LENGTH_LONG).show();
                actionPopup.dismiss();
            }
        });

        btSetUserLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomController.kickFromSeat(selectedSeat.getId(), selectedSeat.getUser_id());
                if (!TextUtils.isEmpty(selectedSeat.getCode())) {
                    selectedSeat.setCode("");
                    if (countdownTimers != null && countdownTimers.size() > 0 && countdownTimers.get(selectedSeat.getId()) != null) {
                        countdownTimers.get(selectedSeat.getId()).cancel();
                        countdownTimers.remove(selectedSeat.getId());
                    }
                    seatAdapter.updateSeat(seatIndex, selectedSeat);
                }
                actionPopup.dismiss();
            }
        });
        btSetUserLeaveRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOwner && roomController.getManagers() != null) {
                    for (int i = 0; i < roomController.getManagers().size(); i++) {
                        RManagerB managerB = roomController.getManagers().get(i);
                        if (managerB == null) {
                            roomController.getManagers().remove(i);
                            LogUtil.w("XX", "管理员不能踢管理员:managerB==null");
                            continue;
                        }
                        LogUtil.d("XX", "判断管理员是否过期:" + managerB.getDeadline() + "," + System.currentTimeMillis() / 1000);
                        boolean notTimeout = roomController.isManagerValid(managerB.getDeadline());
                        if (!notTimeout) {
                            roomController.getManagers().remove(i);
                            LogUtil.e("XX", "干掉过期管理员:" + managerB.getUser_id() + "," + managerB.getNickname());
                        } else if (selectedSeat.getUser_id() == managerB.getUser_id()) {
                            showToast("您没有此权限,不能这样操作!");
                            actionPopup.dismiss();
                            return;
                        }
                    }

                }
                DialogHelper.getInstance().showDialog(CpRoomActivity.this, "", "" + CpRoomActivity.this.selectedSeat.getNickname() + "", "", "", new DialogHelper.DialogCallback() {
                    @Override
                    public void onResult(Object obj) {
                    }

                    @Override
                    public void onConfirm() {
                        CpRoomActivity.this.onSeatItemClicked(CpRoomActivity.this.selectedSeat.getUser_id());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                actionPopup.dismiss();
            }
        });
        btSeatClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                roomController.closeSeat(selectedSeat.getId());
                actionPopup.dismiss();
            }
        });
        btSeatOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("src", "");
                MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
                roomController.openSeat(selectedSeat.getId());
                actionPopup.dismiss();
            }
        });

        btFollowUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roomController.followUser(selectedSeat.getUser_id());
                actionPopup.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPopup.dismiss();

            }
        });
        actionPopup.showAtLocation(actionPopupView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onSeatSelected(LiveSeatB seat) {
        if (seat.getUser_id() == roomController.getCurrentUser().getId()) {
            return;
        }
        if (seat.getUser_id() == 0) {
            return;
        }
        selectedSeat = seat;
        if (roomController.getCurrentUser().getId() == roomController.getRoomOwnerId() || roomController.getCurrentUser().getId() == roomController.getRoomHostId() || roomController.isManager()) {
            showSeatMenu(true, 10, roomController.isManager());
        } else {
            showUserMenu(10);
        }
    }

    @Override
    public void onSeatItemClicked(int userId) {
        Map<String, String> eventMap = new HashMap<>();
        MobclickAgent.onEvent(CpRoomActivity.this, "", eventMap);
        roomController.kickOutRoom(userId);
    }
}
