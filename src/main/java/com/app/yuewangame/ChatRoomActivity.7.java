package com.app.yuewangame;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RManagerB;
import com.app.util.Logger;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.adapter.MessageAdapter;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.CountdownTimer;
import com.app.yuewangame.widget.rocket.RocketView;
import com.bottomdialog.BottomDialog;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房间
 */
public class ChatRoomActivity extends YWBaseActivity implements OnClickListener, RoomView, AgoraEventListener, RocketView.RocketListener, BottomDialog.ActionListener, AgoraCallback {

    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String flipCoinCode = "flipcoin";
    private CircleImageView avatarView;
    private LinearLayout bottomLayout;
    private ListView danmuListView;
    private View rootView;
    private RoomController roomPresenter;

    private PopupWindow seatPopup;
    private LiveSeatB selectedSeat;

    private View popupView;
    private SeatAdapter seatAdapter;

    private ImageView bottomImage;
    private AnimationReceiver roomReceiver;
    /**
     * Countdown timers keyed by seat id. An entry is cancelled and removed when its user is taken
     * off the seat through this popup.
     */
    private HashMap<Integer, CountdownTimer> seatTimers;
    private MessageAdapter messageAdapter;
    private List<LiveSeatB> seatListBackup;
    private List<LiveSeatB> seatList;
    private View micView;
    private ImageView micButton;

    // 被禁言的用户id
    private List<Integer> mutedUserIds = new ArrayList();

    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Builds and shows the action popup for selectedSeat and does nothing when it is null. Button
     * visibility is narrowed step by step: host rules first, then admin rules, then the chat-mute
     * pair, then seat state. A button hidden by an earlier step is never shown again by a later
     * one. index 10 is handled apart from the seatList positions: it gets no music-permission
     * button, and its gift action opens the gift store directly.
     */
    private void showSeatMenu(final boolean getDebate, final int index, final boolean isAdmin) {
        if (selectedSeat != null) {
            popupView =
                    View.inflate(this, com.yuewan.main.R.layout.pop_liveroom_host, null);
            seatPopup =
                    new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setupPopup(seatPopup);

            Button btn_send_gift = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_send_gift);
            Button btn_checkuser_info = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_checkuser_info);
            Button btn_mute = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_mute);
            Button btn_unmute = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_unmute);
            Button btn_setuser_leave = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_setuser_leave);
            Button btn_setuser_leaveroom =
                    (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_setuser_leaveroom);
            Button btn_close_seat = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_close);
            Button btn_open_seat = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_open);
            Button btn_cancel = (Button) popupView.findViewById(com.app.hx.R.id.btn_cancle);

            Button btn_setuserup = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_setuserup);
            Button btn_seat_mutemsg = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_mutemsg);
            Button btn_seat_unmutemsg = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_seat_unmutemsg);
            Button btn_setup = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_setup);
            Button btn_music_permissions = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_music_permissions);
            final Button btn_follow_user = (Button) popupView.findViewById(com.yuewan.main.R.id.btn_follow_user);

            // user_id 0 marks an empty seat, so the follow action is hidden. Elsewhere in this
            // method, an occupied seat is always tested with user_id > 0.
            if (selectedSeat.getUser_id() == 0) {
                btn_follow_user.setVisibility(View.GONE);
            }

            // Only the host sees the music-permission toggle, and never for index 10. That
            // exclusion also keeps seatList.get(index) from running for that index. Every other
            // index must be valid in seatList.
            if (roomPresenter.getCurrentUser().getId() == roomPresenter.getHostId() && index != 10) {
                btn_music_permissions.setVisibility(View.VISIBLE);
                final boolean canMusic = seatList.get(index).isCan_play_music();
                if (canMusic) {
                    btn_music_permissions.setText("关闭音乐权限");
                }else {
                    btn_music_permissions.setText("打开音乐权限");
                }
                    btn_music_permissions.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends the inverted value captured when the popup opened, then
                            // mirrors it on the local seat so the next popup shows the opposite
                            // label.
                            roomPresenter.setMusicPermission(!canMusic,selectedSeat.getId());
                            selectedSeat.setCan_play_music(!canMusic);
                            seatPopup.dismiss();
                        }
                    });

            }

            boolean onMicrophone = false;

            if (isAdmin) {
                if (roomPresenter.getManagers() != null) {

                    // Prunes roomPresenter's own manager list in place. Null entries and expired
                    // entries are removed, and i-- makes the loop re-read the element that shifted
                    // into slot i. The break below stops the scan early, so entries after a
                    // matching manager are not pruned on this pass.
                    for (int i = 0; i < roomPresenter.getManagers().size(); i++) {
                        RManagerB managerB = roomPresenter.getManagers().get(i);

                        if (managerB == null) {//管理员可能会有空的数据
                            roomPresenter.getManagers().remove(i);
                            i--;
                            Logger.w("XX", "管理员不能踢管理员:managerB==null");
                            continue;
                        }

                        Logger.d("XX", "判断管理员是否过期:"
                                + managerB.getDeadline()
                                + ","
                                + System.currentTimeMillis()
                                / 1000);

                        if (!roomPresenter.isManagerValid(managerB
                                .getDeadline())) {// 到期了

                            // 干掉过期管理员
                            roomPresenter.getManagers().remove(i);
                            i--;

                            Logger.e("XX", "干掉过期管理员:"
                                    + managerB.getUser_id()
                                    + ","
                                    + managerB.getNickname());
                            continue;

                        }

                        // A selected user who is still a valid manager cannot be kicked from the
                        // room, and this popup cannot move them onto a seat.
                        if (selectedSeat.getUser_id() == managerB
                                .getUser_id()) {
                            Logger.e("XX", "管理员不能踢管理员:"
                                    + managerB.getNickname());
                            btn_setuser_leaveroom.setVisibility(View.GONE);
                            btn_setup.setVisibility(View.GONE);
                            break;
                        }

                    }

                }

                // An occupied seat cannot be taken, so the setup button is hidden. This only
                // applies to the admin path.
                if (selectedSeat.getUser_id() > 0) {
                    btn_setup.setVisibility(View.GONE);
                }

            }

            // Every moderation action is hidden for the host's own seat. Gift, profile, follow and
            // cancel stay available.
            if (selectedSeat.getUser_id() == roomPresenter.getHostId()) {
                btn_setup.setVisibility(View.GONE);
                btn_seat_unmutemsg.setVisibility(View.GONE);
                btn_seat_mutemsg.setVisibility(View.GONE);
                btn_setuserup.setVisibility(View.GONE);
                btn_open_seat.setVisibility(View.GONE);
                btn_close_seat.setVisibility(View.GONE);
                btn_setuser_leave.setVisibility(View.GONE);
                btn_setuser_leaveroom.setVisibility(View.GONE);
                btn_unmute.setVisibility(View.GONE);
                btn_mute.setVisibility(View.GONE);
            }

            // Swaps selectedSeat for the matching seatList entry, so later edits (setId,
            // setUser_chat, setCode) change the object the seat list holds. The user_id > 0 check
            // keeps empty seats, which all share user_id 0, from matching each other.
            for (int i = 0; i < seatList.size(); i++) {
                if (selectedSeat.getUser_id() == seatList.get(i).getUser_id() && selectedSeat.getUser_id() > 0) {//如果这个人在麦序上,就直接用麦序上的这个人
                    selectedSeat = seatList.get(i);
                    onMicrophone = true;
                    break;
                }
            }

            //如果这个人不在麦序上,直接把麦序号清零
            if (!onMicrophone && selectedSeat.getUser_id() > 0) {
                selectedSeat.setId(0);
            }

            // Both chat-mute buttons depend on getDebate. When it is true, exactly one of the pair
            // stays visible, chosen from mutedUserIds.
            if (!getDebate) {//如果没开启全局禁言,隐藏禁言按钮

                btn_seat_mutemsg.setVisibility(View.GONE);

                btn_seat_unmutemsg.setVisibility(View.GONE);

            } else {// 如果开启了全局禁言

                boolean isInMute = false;

                if (mutedUserIds.contains(selectedSeat.getUser_id())) {//如果当前头像已经是禁言的状态

                    isInMute = true;
                }

                if (isInMute) {

                    btn_seat_mutemsg.setVisibility(View.GONE);

                } else {

                    btn_seat_unmutemsg.setVisibility(View.GONE);

                }

            }

            // A seat id of 0 or less covers both a user who was never on a seat and the clearing
            // at line 204.
            if (selectedSeat.getId() <= 0) {//如果这个seat没在麦序上.隐藏以下按钮

                btn_mute.setVisibility(View.GONE);
                btn_unmute.setVisibility(View.GONE);
                btn_close_seat.setVisibility(View.GONE);
                btn_open_seat.setVisibility(View.GONE);

                btn_setuser_leave.setVisibility(View.GONE);
                btn_setup.setVisibility(View.GONE);

            } else {

                // With status 0 nearly all actions are hidden. open_seat, setuserup, follow and
                // the chat-mute pair are left as they were.
                if (selectedSeat.getStatus() == 0) {

                    btn_send_gift.setVisibility(View.GONE);
                    btn_checkuser_info.setVisibility(View.GONE);
                    btn_mute.setVisibility(View.GONE);
                    btn_unmute.setVisibility(View.GONE);
                    btn_setuser_leave.setVisibility(View.GONE);
                    btn_setuser_leaveroom.setVisibility(View.GONE);
                    btn_close_seat.setVisibility(View.GONE);
                    btn_setup.setVisibility(View.GONE);

                } else if (!selectedSeat.isMicrophone()) {// 如果麦克风已关闭,隐藏禁麦按钮

                    if (selectedSeat.getUser_id() > 0) {//如果有人,隐藏解封和抱上麦按钮

                        btn_open_seat.setVisibility(View.GONE);
                        btn_setuserup.setVisibility(View.GONE);

                    } else {//如果没人,隐藏针对用户的按钮

                        btn_send_gift.setVisibility(View.GONE);
                        btn_checkuser_info.setVisibility(View.GONE);
                        btn_setuser_leaveroom.setVisibility(View.GONE);
                        btn_setuser_leave.setVisibility(View.GONE);
                        btn_open_seat.setVisibility(View.GONE);
                    }

                    btn_mute.setVisibility(View.GONE);

                } else {

                    if (selectedSeat.getUser_id() > 0) {

                        btn_unmute.setVisibility(View.GONE);
                        btn_open_seat.setVisibility(View.GONE);
                        btn_setuserup.setVisibility(View.GONE);

                    } else {
                        btn_unmute.setVisibility(View.GONE);
                        btn_send_gift.setVisibility(View.GONE);
                        btn_checkuser_info.setVisibility(View.GONE);
                        btn_setuser_leaveroom.setVisibility(View.GONE);
                        btn_setuser_leave.setVisibility(View.GONE);
                        btn_open_seat.setVisibility(View.GONE);
                    }
                }
            }

            // Only an admin looking at someone other than themselves gets a working setup button.
            // Everyone else has it hidden.
            if (isAdmin && roomPresenter.getCurrentUser().getId() != selectedSeat
                    .getUser_id()) {// 如果我是管理员,且看的人不是我,就可以使用上麦按钮
                btn_setup.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("src", "上麦");
                        MobclickAgent.onEvent(ChatRoomActivity.this,
                                "10011", map);
                        LiveSeatB seatInfo2 = null;
                        boolean isfaBu = false;
                        int k;

                        // Looks for a seat the current user already holds. If one is found, the
                        // user is moved from it to the selected seat. If not, takeSeat is called
                        // with user 0 and false.
                        for (k = 0; k < seatList.size(); k++) {
                            if (roomPresenter.getCurrentUser().getId() == seatList.get(k)
                                    .getUser_id()) {
                                isfaBu = true;
                                seatInfo2 = seatList.get(k);
                                break;
                            }
                        }

                        if (isfaBu && seatInfo2 != null) {

                            roomPresenter.changeSeat(selectedSeat.getId(), seatInfo2, new DataCallback() {
                                @Override
                                public void dataCallback(Object o) {
                                    modifySeat((LiveSeatB) o);
                                }

                                // The seat returned by changeSeat is the one the current user
                                // left. Its user_id is cleared and a MODIFYRSEAT message is
                                // broadcast on the channel, so other clients show that seat as
                                // empty.
                                public void modifySeat(LiveSeatB seatInfo) {
                                    seatInfo.setUser_id(0);
                                    AgroaMsg msg = new AgroaMsg();
                                    msg.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                                    msg.seatInfo = seatInfo;
                                    AgoraHelper
                                            .getInstance(getApplicationContext())
                                            .sendChannelMessage(
                                                    roomPresenter.getChannelName(),
                                                    new Gson().toJson(msg));
                                }
                            });

                        } else {
                            roomPresenter
                                    .takeSeat(selectedSeat.getId(), 0, false);
                        }

                        seatPopup.dismiss();

                    }
                });
            } else {
                btn_setup.setVisibility(View.GONE);
            }

            // 封禁用户
            btn_seat_mutemsg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Muting does three things in order: the server call, a MUTEMSG broadcast so
                    // other clients update, and the local flag plus mutedUserIds. The contains
                    // check keeps each id at most once in the list.
                    roomPresenter.muteUserMsg(selectedSeat.getUser_id());
                    seatPopup.dismiss();

                    AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.MUTEMSG.getVelue();
                    msg.seatInfo = selectedSeat;
                    AgoraHelper
                            .getInstance(getApplicationContext()).sendChannelMessage(
                            roomPresenter.getChannelName(),
                            new Gson().toJson(msg));


                    selectedSeat.setUser_chat(true);
                    if (!mutedUserIds.contains(selectedSeat.getUser_id())) {
                        mutedUserIds.add(selectedSeat.getUser_id());
                    }

                    messageAdapter.notifyDataSetChanged();
                }

            });

            // 解封用户
            btn_seat_unmutemsg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    roomPresenter.allowUserMsg(selectedSeat.getUser_id());
                    seatPopup.dismiss();

                    AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.ALLOWMSG.getVelue();
                    msg.seatInfo = selectedSeat;
                    AgoraHelper
                            .getInstance(getApplicationContext()).sendChannelMessage(
                            roomPresenter.getChannelName(),
                            new Gson().toJson(msg));

                    selectedSeat.setUser_chat(false);
                    // Because muting never adds an id twice, the loop has at most one entry to
                    // remove.
                    if (mutedUserIds.contains(selectedSeat.getUser_id())) {
                        //允许发言
                        for (int i = 0; i < mutedUserIds.size(); i++) {
                            if (mutedUserIds.get(i) == selectedSeat.getUser_id()) {
                                mutedUserIds.remove(i);
                            }
                        }
                    }

                }

            });

            btn_setuserup.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There are three cases. An open seat with nobody on it opens the user list to
                    // pick someone for that seat. A selected user who holds no seat (id <= 0) is
                    // placed on the first seat with no user and status 1. Otherwise the user is
                    // already seated.
                    if (selectedSeat.getId() > 0 && selectedSeat.getUser_id() <= 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("src", "抱用户上麦");
                        MobclickAgent.onEvent(ChatRoomActivity.this,
                                "10011", map);
                        UserForm userForm = new UserForm();
                        userForm.room_src = 1;
                        userForm.user_id = roomPresenter
                                .getCurrentUser().getId();
                        userForm.room_id = roomPresenter
                                .getRoomId();
                        userForm.channel_name = roomPresenter.getChannelName();
                        userForm.seat_id = selectedSeat.getId();
                        goTo(RoomUserListActivity.class, userForm);

                    } else if (selectedSeat.getId() <= 0) {
                        LiveSeatB bseat = null;
                        for (int i = 0; i < seatList.size(); i++) {
                            if (seatList.get(i).getUser_id() <= 0
                                    && seatList.get(i).getStatus() == 1) {
                                bseat = seatList.get(i);
                                break;
                            }
                        }

                        // When no seat qualifies, a toast is shown and nothing is sent.
                        if (bseat != null) {
                            roomPresenter.takeSeat(bseat.getId(), selectedSeat.getUser_id(), true);
                        } else {
                            showToast("当前没有空余麦位");
                        }

                    } else {
                        showToast("当前用户已经在麦位上");
                    }

                    seatPopup.dismiss();

                }
            });

            btn_send_gift.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only index 10 opens the gift store. Every other index goes through
                    // moveSeatToFront with 8 and the seat's index.
                    if (index == 10) {
                        openGiftStore(selectedSeat);
                    } else {
                        moveSeatToFront(8, index, selectedSeat);
                    }

                    seatPopup.dismiss();

                }
            });

            btn_checkuser_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "房间");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10013", map);
                    UserForm form = new UserForm();
                    form.user_id =
                            selectedSeat.getUser_id();
                    form.room_id = roomPresenter.getRoomId();
                    form.room_src = 1;
                    goTo(DetailsActivity.class, form);
                    seatPopup.dismiss();
                }
            });

            btn_mute.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "禁麦");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    Toast.makeText(ChatRoomActivity.this, "禁麦", Toast.LENGTH_LONG)
                            .show();
                    roomPresenter.muteSeat(selectedSeat.getId());
                    seatPopup.dismiss();
                }
            });

            btn_unmute.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "解除禁麦");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    roomPresenter.unmuteSeat(selectedSeat.getId());
                    Toast.makeText(ChatRoomActivity.this, "解除禁麦", Toast.LENGTH_LONG)
                            .show();
                    seatPopup.dismiss();
                }
            });

            btn_setuser_leave.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomPresenter.removeFromSeat(selectedSeat.getId(), selectedSeat.getUser_id());

                    // A seat with a non-empty code also has its code cleared and any countdown
                    // timer for its id cancelled and removed. The adapter row at index is then
                    // refreshed. Timers are keyed by seat id, not by list index.
                    if (!TextUtils.isEmpty(selectedSeat.getCode())) {
                        selectedSeat.setCode("");
                        // The containsKey check matters because not every coded seat has a running
                        // timer, and get would return null.
                        if (seatTimers != null && seatTimers.size() > 0 && seatTimers.containsKey(selectedSeat.getId())) {
                            CountdownTimer timer = seatTimers.get(selectedSeat.getId());
                            timer.cancel();
                            seatTimers.remove(selectedSeat.getId());
                        }
                        seatAdapter.updateSeat(index, selectedSeat);
                    }

                    seatPopup.dismiss();
                }
            });

            // 踢出房间
            btn_setuser_leaveroom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only admins are checked against the manager list. Other users go straight to
                    // the confirm dialog.
                    if (isAdmin && roomPresenter.getManagers() != null) {

                        // Repeats the same pruning when the button is clicked, not when the popup
                        // opened, so a manager whose deadline passed in the meantime no longer
                        // blocks the kick.
                        for (int i = 0; i < roomPresenter.getManagers().size(); i++) {
                            RManagerB managerB = roomPresenter.getManagers().get(i);

                            if (managerB == null) {//管理员可能会有空的数据
                                roomPresenter.getManagers().remove(i);
                                i--;
                                Logger.w("XX",
                                        "管理员不能踢管理员:managerB==null");
                                continue;
                            }


                            Logger.d("XX", "判断管理员是否过期:"
                                    + managerB.getDeadline()
                                    + ","
                                    + System.currentTimeMillis()
                                    / 1000);

                            if (!roomPresenter
                                    .isManagerValid(managerB.getDeadline())) {// 到期了

                                // 干掉
                                roomPresenter.getManagers().remove(i);
                                i--;

                                Logger.e("XX", "干掉过期管理员:"
                                        + managerB.getUser_id()
                                        + ","
                                        + managerB.getNickname());

                                continue;

                            }

                            // Kicking a valid manager is refused with a toast, and the popup
                            // closes before any dialog is shown.
                            if (selectedSeat.getUser_id() == managerB
                                    .getUser_id()) {
                                showToast("您没有此权限,不能这样操作!");
                                seatPopup.dismiss();
                                return;
                            }

                        }
                    }

                    DialogHelper.getInstance().showDialog(ChatRoomActivity.this, "温馨提示",
                            "是否将" + selectedSeat.getNickname() + "踢出房间",
                            "取消", "确定", new DialogHelper.Callback() {
                                @Override
                                public void onConfirm() {
                                    // The kick runs only after the user confirms. The popup is
                                    // dismissed right away at line 598, independent of the
                                    // dialog's outcome.
                                    onSeatMicChanged(selectedSeat.getUser_id());
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onData(Object data) {

                                }
                            });
                    seatPopup.dismiss();
                }
            });

            btn_close_seat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "封闭麦位");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    roomPresenter.closeSeat(selectedSeat.getId());
                    seatPopup.dismiss();
                }
            });
            btn_open_seat.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("src", "解封此麦位");
                    MobclickAgent.onEvent(ChatRoomActivity.this,
                            "10011", map);
                    roomPresenter.openSeat(selectedSeat.getId());
                    seatPopup.dismiss();
                }
            });

            btn_follow_user.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    roomPresenter.followUser(selectedSeat.getUser_id());
                    seatPopup.dismiss();
                }
            });

            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    seatPopup.dismiss();
                }
            });

            // The popup is anchored at the bottom of the window through popupView's window token,
            // after all listeners are set.
            seatPopup.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

        }
    }


}
