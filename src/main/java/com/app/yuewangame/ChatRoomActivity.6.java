package com.app.yuewangame;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.FRuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.util.ConfigUtil;
import com.app.util.Logger;
import com.app.utils.ActivityChecker;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.mode.LiveModeConfig;
import com.app.yuewangame.widget.rocket.RocketView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.dialog.BottomDialog;
import com.umeng.analytics.MobclickAgent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener,
        RoomView, AgoraEventListener, RocketView.RocketListener ,BottomDialog.ActionListener, AgoraCallback {

    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String slotMachineCode = "slot_machine";
    public static String pumpingNumberCode = "pumping_number";
    public static String flipCoinCode = "flipcoin";

    private CircleImageView avatarView;
    private TextView hostNameText,  roomNameView, topicView;
    private ImageView bottomImage;
    private GifImageView gifView;


    private ImageView crystalIcon;

    private View micView;
    private ImageView micButton;
    private RoomController roomPresenter;

    private LinearLayout bottomLayout;

    private String[] roomTagIds;

    private View anchorSelfView;
    private PopupWindow anchorSelfPopup;

    private View normalUserView;
    private PopupWindow normalUserPopup;

    private View emojiPopupView;
    private PopupWindow emojiPopup;

    private View exitView;
    private PopupWindow exitPopup;

    private boolean chatEnabled;// topic enable
    private boolean roomLocked;

    private AnimationReceiver roomReceiver;

    private LiveSeatB selectedSeat;

    private List<LiveSeatB> seatList2;

    private LiveRoomInfoP roomInfo;

    private interface IndexCallback {
        void onIndex(int index);
    }

    @Override
    public void sendChatMessage(String message) {
        // Empty or null messages stop here, before the analytics event and before any message is
        // built.
        if(TextUtils.isEmpty(message)){
            Toast.makeText(this,"亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        MobclickAgent.onEvent(getActivity(), "10008",new HashMap<>());
        SimpleLiveMsgAgora msgAgroa=new SimpleLiveMsgAgora();
        msgAgroa.action= AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        msgAgroa.content=message;
        SimpleLiveMsg msg=new SimpleLiveMsg();
        msg.setUser_id(roomPresenter.getCurrentUser().getId());
        msg.setNickname(roomPresenter.getCurrentUser().getNickname());
        // A non-empty medal list wins. The single medal URL is used only when the list is null or
        // empty, so at most one of the two is set.
        if(roomPresenter.getCurrentUser().getMedal_image_urls()!=null&&roomPresenter.getCurrentUser().getMedal_image_urls().size()>0){
            msg.setMedal_image_urls(roomPresenter.getCurrentUser().getMedal_image_urls());
        }else if(!TextUtils.isEmpty(roomPresenter.getCurrentUser().getMedal_image_url())){
            msg.setMedal_image_url(roomPresenter.getCurrentUser().getMedal_image_url());
        }
        msg.setLiveMsg(message);
        // Segment name and icon are copied only when non-empty, leaving the message fields unset
        // otherwise.
        if(!TextUtils.isEmpty(roomPresenter.getCurrentUser().getSegment())){
            msg.setSegment(roomPresenter.getCurrentUser().getSegment());
        }
        if(!TextUtils.isEmpty(roomPresenter.getCurrentUser().getSegment_image_small_url())){
            msg.setSegment_image_small_url(roomPresenter.getCurrentUser().getSegment_image_small_url());
        }
        msgAgroa.seatInfo=msg;
        // The text is passed both inside the payload and as a separate argument.
        roomPresenter.sendTopicMessage(msgAgroa, msgAgroa.content);

    }

    /**
     * A background drawable plus outside-touchable lets taps outside the popup dismiss it. Being
     * focusable lets the back key close it instead of the activity.
     */
    private void setupPopup(PopupWindow popup) {
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        // 设置动画效果
        popup.setAnimationStyle(com.app.hx.R.style.animation_camera_pop_menu);
    }

    /**
     * show own seat menu
     */
    private void showAnchorSelfMenu() {
        // 设置popupwindow布局文件
        anchorSelfView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_anchorself,null);
        anchorSelfPopup = new PopupWindow(anchorSelfView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        Button btnleave = (Button) anchorSelfView
                .findViewById(com.yuewan.main.R.id.btn_seat_leave);
        Button btnuserinfo = (Button) anchorSelfView
                .findViewById(com.yuewan.main.R.id.btn_checkuser_info);
        Button btncancle = (Button) anchorSelfView.findViewById(com.app.hx.R.id.btn_cancle);
        // 设置背景,点击外部可关闭
        anchorSelfPopup.setBackgroundDrawable(new BitmapDrawable());
        anchorSelfPopup.setOutsideTouchable(true);

        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anchorSelfPopup.dismiss();
            }
        });
        // 下麦
        btnleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map1 = new HashMap();
                map1.put("src", "下麦");
                MobclickAgent.onEvent(ChatRoomActivity.this, "10011", map1);
                // Requires selectedSeat to be set. The leave-seat button sets that seat's status
                // to 0.
                roomPresenter.updateSeatStatus(selectedSeat.getId(), 0);
                anchorSelfPopup.dismiss();
            }
        });
        // 查看用户信息
        btnuserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                    Map<String, String> map = new HashMap();
                    map.put("src", "房间");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                    // Opening one's own details sends no user_id or room_id, unlike the
                    // normal-user menu.
                    UserForm userform=new UserForm();
                    userform.room_src=1;
                    goTo(DetailsActivity.class,userform);

                anchorSelfPopup.dismiss();
            }
        });
        anchorSelfPopup.showAtLocation(anchorSelfView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示用户信息菜单
     */
    private void showNormalUserMenu(final int action) {
        // 设置popupwindow布局文件
        normalUserView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_normal_user,null);
        normalUserPopup = new PopupWindow(normalUserView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopup(normalUserPopup);
        Button btnSendGift = (Button) normalUserView
                .findViewById(com.yuewan.main.R.id.btn_send_gift);
        Button btnuserinfo = (Button) normalUserView
                .findViewById(com.yuewan.main.R.id.btn_checkuser_info);
        Button btnCancle = (Button) normalUserView.findViewById(com.app.hx.R.id.btn_cancle);
        Button btnFollow = (Button) normalUserView.findViewById(com.yuewan.main.R.id.btn_follow_user);

        // Follow is offered only for a seat whose user_id is non-zero.
        if (selectedSeat.getUser_id() == 0) {
            btnFollow.setVisibility(View.GONE);
        }
        // 送礼物
        btnSendGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An action of 10 opens the gift store for the selected seat. Any other value is
                // passed on to moveSeatToFront together with the current user's seat position.
                if(action==10){
                    openGiftStore(selectedSeat);

                }else {
                    moveSeatToFront(getSeatPosition(roomPresenter.getCurrentUser().getId()),action,selectedSeat);

                }
                normalUserPopup.dismiss();
            }
        });
        // 查看用户信息
        btnuserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Map<String, String> map = new HashMap();
                    map.put("src", "房间");
                    MobclickAgent.onEvent(ChatRoomActivity.this, "10013", map);
                    UserForm userForm=new UserForm();
                    userForm.user_id=selectedSeat.getUser_id();
                    userForm.room_src=1;
                    userForm.room_id=roomPresenter.getRoomId();
                    goTo(DetailsActivity.class,userForm);
                    // selectedSeat is cleared after navigating. This is safe only because the
                    // popup is dismissed next, so no other button in it can read the null seat.
                    selectedSeat = null;
                normalUserPopup.dismiss();
            }
        });
        // 取消按钮
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalUserPopup.dismiss();
            }
        });

        // 关注用户
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    roomPresenter.followUser(selectedSeat.getUser_id());
                normalUserPopup.dismiss();
            }
        });


        // Anchored to the decor view rather than the popup's own view. showAtLocation uses the
        // anchor only for its window token, and placement is by Gravity.BOTTOM in every menu.
        normalUserPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * show exit room menu
     */
    private void showExitMenu() {

        exitView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_exit,null);
        exitPopup = new PopupWindow(exitView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopup(exitPopup);

        Button btnGiftHelp = (Button) exitView.findViewById(com.yuewan.main.R.id.btn_exit_room);
        Button btnCharge = (Button) exitView.findViewById(com.yuewan.main.R.id.btn_report_room);
        Button btnFuncs = (Button) exitView.findViewById(com.app.hx.R.id.btn_cancle);
        Button btn_room_contribute=(Button) exitView.findViewById(com.yuewan.main.R.id.btn_room_contribute);
        btn_room_contribute.setVisibility(View.GONE);
        Button btnclose_VFX=(Button) exitView.findViewById(com.yuewan.main.R.id.btn_close_VFX);

        // The effects toggle exists only when LiveModeConfig.showVfxSwitch is set; otherwise the
        // button is hidden and gets no listener.
        if (LiveModeConfig.showVfxSwitch) {
            // isShowVFX is captured when the menu is built. The click stores its inverse under
            // "spmanager_show_VFX", so the label always names the action the click performs.
            final boolean isShowVFX = ActivityChecker.isShowVFX();
            if(isShowVFX){
                btnclose_VFX.setText("关闭我的礼物特效");
            }else {
                btnclose_VFX.setText("打开我的礼物特效");
            }
            btnclose_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("XX", "房间:是否显示特效:" +!isShowVFX);
                    ConfigUtil.getInstance().putBoolean("spmanager_show_VFX", !isShowVFX);
                    exitPopup.dismiss();
                }
            });
        }else {
            btnclose_VFX.setVisibility(View.GONE);
        }

        btnGiftHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The room is exited and the popup dismissed before finish(),
                // so the popup is not left attached to a finishing window. leaveRoom() runs in
                // between.
                exitRoom2(false);
                exitPopup.dismiss();
                roomPresenter.leaveRoom();
                finish();

            }
        });
        btnCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
                MobclickAgent.onEvent(ChatRoomActivity.this, "10015", new HashMap());
                // The complaint page is addressed by appending the room id as a query parameter;
                // the popup is dismissed first.
                roomPresenter.getAppController().getFunctionRouter().openWebView("/m/complaints?room_id=" + roomPresenter.getRoomId(), true);

            }
        });
        btnFuncs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPopup.dismiss();
            }
        });
        btn_room_contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.showRoomContribution();
                exitPopup.dismiss();
            }
        });
        exitPopup.showAtLocation(exitView, Gravity.BOTTOM, 0, 0);
    }




    @Override
    public void toggleChatLock() {
        AgroaMsg msgRemoving=new AgroaMsg();
        msgRemoving.action= AgroaMsg.ActionType.PUBLICCHATLOCK.getVelue();
        // The flag sent is the inverse of chatEnabled, so an enabled topic chat broadcasts a lock
        // and a disabled one an unlock. chatEnabled itself is not changed here; the local state
        // only moves when the broadcast comes back through the channel handling.
        msgRemoving.publicChatLock = !chatEnabled;
        AgoraHelper.getInstance(ChatRoomActivity.this).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));
    }

    /**
     * show host room menu
     */
    private void showHostExitMenu() {

        emojiPopupView = View.inflate(this,com.yuewan.main.R.layout.pop_liveroom_host_exit,null);
        emojiPopup = new PopupWindow(emojiPopupView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setupPopup(emojiPopup);
        Button btnclose_VFX=(Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_close_VFX);
        if (LiveModeConfig.showVfxSwitch) {
            final boolean isShowVFX = ActivityChecker.isShowVFX();
            if(isShowVFX){
                btnclose_VFX.setText("关闭我的礼物特效");
            }else {
                btnclose_VFX.setText("打开我的礼物特效");
            }
            btnclose_VFX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.e("XX", "房间:是否显示特效:" +!isShowVFX);
                    ConfigUtil.getInstance().putBoolean("spmanager_show_VFX", !isShowVFX);
                    emojiPopup.dismiss();
                }
            });
        }else {
            btnclose_VFX.setVisibility(View.GONE);
        }
        Button btnEmoji = (Button) emojiPopupView
                .findViewById(com.yuewan.main.R.id.btn_modify_roomname);
        Button btnVoiceChat = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_lock_room);
        Button btnAutoUp = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_unlock_room);
        Button btnCancle = (Button) emojiPopupView.findViewById(com.app.hx.R.id.btn_cancle);
        Button btnSwitchTopic = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_switch_toptic);
        // The label reflects chatEnabled when the menu is inflated. The menu is rebuilt on every
        // show, so it never goes stale between openings.
        btnSwitchTopic
                .setText(chatEnabled ? getString(com.yuewan.main.R.string.txt_liveroom_closetopic)
                        : getString(com.yuewan.main.R.string.txt_liveroom_opentopic));
        Button btnexit = (Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_exit_room);
        Button btn_room_contribute=(Button) emojiPopupView.findViewById(com.yuewan.main.R.id.btn_room_contribute);
        btn_room_contribute.setVisibility(View.GONE);
        // Exactly one of lock and unlock is visible, chosen from roomLocked at the moment the menu
        // is built.
        if(roomLocked){
            btnVoiceChat.setVisibility(View.GONE);
            btnAutoUp.setVisibility(View.VISIBLE);
        }else{
            btnVoiceChat.setVisibility(View.VISIBLE);
            btnAutoUp.setVisibility(View.GONE);
        }


        btnSwitchTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the presenter for the opposite of the current topic state. chatEnabled is
                // read once per click and is not flipped locally, so a second click before the
                // state updates requests the same change again.
                roomPresenter.switchTopic(!chatEnabled);

                emojiPopup.dismiss();
            }
        });
        btn_room_contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roomPresenter.showRoomContribution();
                emojiPopup.dismiss();
            }
        });

        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().setCancelable(true);

                // The tag dialog opens only when room types are loaded and contain at least one
                // tag. Otherwise the click only closes the menu.
                if(FRuntimeData.getInstance().getRoomsTypeP()!=null&&FRuntimeData.getInstance().getRoomsTypeP()
                        .getRoom_tags().size()>0) {
                    DialogHelper.getInstance().showRoomTagDialog(ChatRoomActivity.this,FRuntimeData.getInstance().getRoomsTypeP().getRoom_tags(),
                        roomTagIds,"修改房间名或标签","确定" ,roomInfo.getName(),
                        new DialogHelper.ListCallback() {
                            @Override
                            public void onResult(List<String> isholder) {
                                // The dialog result must hold at least two entries: index 0 is the
                                // new room name and index 1 the chosen tag id. With fewer, nothing
                                // is sent or saved. The name is broadcast to the channel before
                                // the presenter persists the full list, and roomTagIds is then
                                // replaced by a one-element array holding only the selected tag.
                                if(isholder!=null&&isholder.size()>1){

                                    AgroaMsg msgRemoving=new AgroaMsg();
                                    msgRemoving.action= AgroaMsg.ActionType.MODIFYROOM.getVelue();
                                    msgRemoving.content=isholder.get(0);
                                    AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));


                                    roomPresenter.modifyRoomInfo(isholder);
                                    roomTagIds=new String[]{isholder.get(1)};
                                    Toast.makeText(ChatRoomActivity.this, "房间名修改成功", Toast.LENGTH_LONG).show();
                                }


                            }
                        });
                }

                // Runs whether or not the tag dialog was shown, because the dialog is independent
                // of this popup.
                emojiPopup.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.dismiss();
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.dismiss();
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this,"温馨提示"
                        , "退出房间将从房间列表里消失,\n请问确定退出吗?","取消", "退出",
                        new DialogHelper.Callback() {
                            @Override
                            public void onConfirm() {
                                emojiPopup.dismiss();
                                // Unlike the normal-user exit menu, this confirm path calls only
                                // exitRoom2(false), with no leaveRoom() or finish() here.
                                exitRoom2(false);

                            }

                            @Override
                            public void onCancel() { }

                            @Override
                            public void onInput(Object isholder) { }
                        });
            }
        });

        // 房间加锁
        btnVoiceChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(ChatRoomActivity.this, "房间加锁", Toast.LENGTH_LONG).show();
                DialogHelper.getInstance().showInputDialog(ChatRoomActivity.this, "房间加锁", "",
                        "请输入房间密码", 0, "取消",
                        "确定", new DialogHelper.Callback() {
                            @Override
                            public void onConfirm() { }

                            @Override
                            public void onCancel() { }

                            @Override
                            public void onInput(Object isHolder) {
                                // The dialog hands back its text as an Object and it is cast to
                                // String. Empty input never reaches lockRoom and only shows a
                                // toast.
                                String isHolderString=(String)isHolder;
                                if(!TextUtils.isEmpty(isHolderString)){
                                    roomPresenter.lockRoom(isHolderString);
                                }else{
                                    Toast.makeText(ChatRoomActivity.this,"您未输入正确的房间密码", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                // Closes the host menu as soon as the input dialog opens. The password is handled
                // later in onInput.
                emojiPopup.dismiss();
            }
        });
        btnAutoUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showConfirmDialog(ChatRoomActivity.this, "温馨提示",
                        "你确定要解锁房间吗？", "取消","解锁",new DialogHelper.Callback(){

                            @Override
                            public void onConfirm() {
                                // Unlocking broadcasts ROOMOPEN to the channel first and then
                                // tells the presenter. The toast is shown right after the call,
                                // not after a result.
                                AgroaMsg msgRemoving=new AgroaMsg();
                                msgRemoving.action= AgroaMsg.ActionType.ROOMOPEN.getVelue();
                                AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));



                                emojiPopup.dismiss();
                                roomPresenter.unlockRoom();
                                Toast.makeText(ChatRoomActivity.this, "房间已解锁", Toast.LENGTH_LONG).show();
                            }
                            @Override
                            public void onCancel() { }

                            @Override
                            public void onInput(Object isholder) { }
                        });
            }
        });
        emojiPopup.showAtLocation(emojiPopupView,
                Gravity.BOTTOM, 0, 0);

    }

    /**
     * Broadcasts the whole seat, serialized with Gson, as a MODIFYRSEAT message on the room's
     * channel.
     */
    @Override
    public void sendSeatUpdate(LiveSeatB seat) {
        AgroaMsg msgRemoving=new AgroaMsg();
        msgRemoving.action= AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        msgRemoving.seatInfo=seat;
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName(),new Gson().toJson(msgRemoving));
    }
}
