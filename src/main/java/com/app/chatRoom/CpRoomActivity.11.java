package com.app.chatRoom;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.adapter.ActionMenuAdapter;
import com.app.chatRoom.adapter.TopicMsgAdapter;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.ContinueGiftPanel;
import com.app.chatRoom.pk.PkPanel;
import com.app.chatRoom.theme.GameEventHandler;
import com.app.chatRoom.views.family.FamilyRankView;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.AppController;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.FRuntimeData;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.PkActionInfoP;
import com.app.model.protocol.RoomActivitiesP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.ContinueGiftB;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.MenuActionItemB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.PkUserB;
import com.app.model.protocol.bean.Red_packet;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.LogUtil;
import com.app.util.ScreenUtil;
import com.app.util.SharedPrefsHelper;
import com.app.util.ToastUtil;
import com.app.widget.CircleImageView;
import com.app.zxing.util.ScreenUtils;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.PlaybackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, ContinueGiftPanel.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {
    private com.app.chatRoom.presenter.LiveRoomPresenter roomController;
    private com.app.mvp.ImageLoader imageLoader;
    private List<LiveSeatB> seatList;
    private TopicMsgAdapter chatAdapter;
    private com.app.chatRoom.adapter.LiveSeatAdapter seatAdapter;
    private ActionMenuAdapter menuAdapter;
    private List<LiveSeatB> memberSeats;
    private List<int[]> gameResults;
    private LiveRoomInfoP roomInfo;
    private ViewGroup seatContainer;
    private View bottomPanel;
    private View bottomPanel2;
    private View grayMaskView;
    private RocketView rocketView;
    private Red_packet redPacket;
    private View redPacketView;
    private TextView emptyTextView;
    private ImageView ivBottomLeft;
    private CircleImageView hostAvatar;
    private ImageView lockIcon;
    private View anchorView;
    private ImageView speakerButton;
    private ImageView backgroundImage;
    private ImageView crownIcon;
    private GridView seatGrid;
    private ListView messageList;
    private GridView menuGrid;
    private boolean isActive = true;
    private LiveSeatB selectedSeat;
    private ImageView gameIcon;
    private ImageView chatButton;
    private boolean canSendEmoji;
    private com.umeng.a.c_2 shareHelper;
    private ShareDetailsP shareDetails = null;
    private boolean roomLocked;
    private PkPanel giftManager;
    private View bottomBar;
    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIPCOIN = "flipcoin";
    private String gameUrl;
    private Handler handler;
    private FamilyRankView familyRankView;
    ChatInputDialog eventListener;
    private GameEventHandler agoraDialog;
    private Dialog loadingDialog;
    @Override
    public void sendEmoji(EmojiB emoji, String randomNumber) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.SENDGIF.getVelue();
        agroaMsg.isBySelf=true;

        agroaMsg.seatInfo=new LiveSeatB();
        agroaMsg.seatInfo.setCode(emoji.getCode());

        agroaMsg.seatInfo.setUser_id(roomController.getUserDetail().getId());
        agroaMsg.seatInfo.setNickname(roomController.getUserDetail().getNickname());
        agroaMsg.seatInfo.setGifPicUrl(emoji.getDynamic_image_url());
        agroaMsg.seatInfo.setSegment(roomController.getUserDetail().getSegment());
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            agroaMsg.seatInfo.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        }else {
            if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())) {
                agroaMsg.seatInfo.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
            }
        }

        agroaMsg.duration=emoji.getDuration();
        //老虎机随机码生成方式
        if (agroaMsg.seatInfo.getCode().equals(GAME_SLOT_MACHINE)) {
            String pic = ScreenUtil.randomInt(0, 8) + "_" + ScreenUtil.randomInt(0, 8) + "_" + ScreenUtil.randomInt(0, 8);
            String color = ScreenUtil.randomInt(0, 2) + "_" + ScreenUtil.randomInt(0, 2) + "_" + ScreenUtil.randomInt(0, 2);
            agroaMsg.randomNumber = randomNumber;
            agroaMsg.colorRandomNumber = color;
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_MORA)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 2));
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_PUMPING_NUMBER)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 8));
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_DICE)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 5));
        } else if (agroaMsg.seatInfo.getCode().equals(GAME_FLIPCOIN)) {
            agroaMsg.randomNumber = String.valueOf(ScreenUtil.randomInt(0, 1));
        }

        agroaMsg.randomNumber = randomNumber  ;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
        canSendEmoji = false;
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        grayMaskView.setVisibility(View.VISIBLE);
        grayMaskView.setBackgroundColor(getResources().getColor(R.color.color_view_mask));
        com.umeng.analytics.d_2.a(getActivity(),"",new HashMap<String, String>());
    }

    @Override
    public void onRoomReset() {
    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void setShareDetails(ShareDetailsP shareDetails) {
        this.shareDetails = shareDetails;
        showShareDialog();
    }

    private void showShareDialog() {
        if (shareHelper == null) {
            shareHelper = new com.umeng.a.c_2(CpRoomActivity.this, anchorView, shareDetails, roomController.getRoomId()) {
                @Override
                protected void a(int type, int chnnel, int id) {

                    roomController.sendGiftFree(type, chnnel, id);
                }
            };
        } else
            shareHelper.a();
    }

    private void resumeMusicIfPlaying() {
        if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
            Music currentPlayingMusic = MusicPlayer.getInstance().getCurrentMusic();
            if (currentPlayingMusic != null) {
                showMusicPanel(currentPlayingMusic);
                agoraDialog.setPlaying(MusicPlayer.getInstance().isPlaying());
            }
        }
    }

    private void showMusicPanel(Music music) {
        if (agoraDialog == null) {
            agoraDialog = new GameEventHandler(getApplicationContext(), anchorView.getRootView(), music);

            LogUtil.log("", "showMusicPop");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    agoraDialog.show();
                }
            }, 1000);
        } else {
            if (!agoraDialog.isShowing()) {
                agoraDialog.show();
            }else {
                agoraDialog.setVolume(MusicPlayer.getInstance().getSavedVolume());
            }
        }
        if (music != agoraDialog.getMusic()) {
            agoraDialog.setMusic(music);
            agoraDialog.reload();
        }
    }

    @Override
    public void onTrackStarted(Music music) {
        showMusicPanel(music);
        LogUtil.log("","isplaying:"+MusicPlayer.getInstance().isPlaying());
    }

    @Override
    public void onPlaying() {
        LogUtil.log("", "onPlayerStart:");
        if (agoraDialog != null && agoraDialog.isShowing()) {
            agoraDialog.setPlaying(true);
            agoraDialog.playAnimation();
        }
    }

    @Override
    public void onPaused() {
        LogUtil.log("", "onPlayerPause:");
        if (agoraDialog != null && agoraDialog.isShowing()) {
            agoraDialog.setPlaying(false);
            agoraDialog.pauseAnimation();
        }
    }

    @Override
    public void onProgress(int percent) {

    }

    @Override
    public void onStopped() {
        if (agoraDialog != null) {
            agoraDialog.dismiss();

        }

    }

    private void sendRoleChange(int role) {
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm userRoleForm = new UserRoleForm();
        userRoleForm.setRolestate(role);
        roomController.getController().dispatch(intent, userRoleForm);
    }

    private void sendGameResult(LiveSeatB userB, int[] result) {
        LiveSeatB newSeatB = new LiveSeatB();
        newSeatB.setUser_id(userB.getUser_id());
        newSeatB.setNickname(userB.getNickname());
        newSeatB.setGameResult(result);
        newSeatB.setCode(userB.getCode());
        newSeatB.setSegment(userB.getSegment());
        if (userB.getMedal_image_urls() != null && userB.getMedal_image_urls().size() > 0) {
            newSeatB.setMedal_image_urls(userB.getMedal_image_urls());
        }else {
            if (!TextUtils.isEmpty(userB.getMedal_image_url())) {
                newSeatB.setMedal_image_url(userB.getMedal_image_url());
            }
        }
        newSeatB.setMsgType(2);
        userB.setGameResult(result);
        userB.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(newSeatB);
        updateSeatView(newSeatB);

    }

    @Override
    public void sendLiveMsg(SimpleLiveMsgAgora simpleLiveMsgAgora) {
        if (simpleLiveMsgAgora.not_signalling_notify == 0) {
            AgoraHelper.getInstance().sendChannelMessage("" + roomController.getChannelName(), new Gson().toJson(simpleLiveMsgAgora));
        }
    }

    @Override
    public List<int[]> getGameResults() {
        return gameResults;
    }

    private void showMenu(List<MenuActionItemB> list) {
        List<MenuActionItemB> list2 = new ArrayList<MenuActionItemB>();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).menuType = 1;

                if (list.get(i).isShow()) {
                    list2.add(list.get(i));
                }
            }
        }
        if (roomController.getSeatNo() == roomController.getUserDetail().getId() || roomController.getSeatType() == roomController.getUserDetail().getId()) {
            MenuActionItemB musicMenu = new MenuActionItemB();
            musicMenu.action = "action_muisc";
            musicMenu.menuType = 0;
            MenuActionItemB homeMenu = new MenuActionItemB();
            homeMenu.action = "homeland";
            musicMenu.menuType = 0;
            MenuActionItemB roomOwnerMenu = new MenuActionItemB();
            roomOwnerMenu.action="roomownercertificate";
            musicMenu.menuType=0;
            list2.add(homeMenu);
            list2.add(musicMenu);

        }else {
            for (int i = 0; i < roomInfo.getRoom_seats().size(); i++) {
                if (roomInfo.getRoom_seats().get(i).getUser_id() != 0 && roomInfo.getRoom_seats().get(i).getUser_id() == roomController.getUserDetail().getId() &&
                        roomInfo.getRoom_seats().get(i).isCan_play_music()) {
                    MenuActionItemB musicMenu = new MenuActionItemB();
                    musicMenu.action = "action_muisc";
                    musicMenu.menuType = 0;

                    list2.add(musicMenu);
                }
            }
        }
        if (roomInfo.getUser_role()==10){

        }

        menuAdapter.setItems(list2);
    }

    @Override
    public void openRoomManager() {
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        UserForm userForm = new UserForm();
        userForm.room_id = roomController.getRoomId();
        goTo(RoomManagerActivity.class, userForm);
    }

    @Override
    public void openMusicLibrary() {
        bottomPanel.setVisibility(View.GONE);
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (roomController.getUserDetail().getId() == roomController.getSeatNo()) {
            goTo(MusicLibraryActivity.class);
        } else {
            for (LiveSeatB liveSeatB : seatList) {
                if (liveSeatB.getUser_id() == roomController.getUserDetail().getId()) {
                    if (!liveSeatB.isMicrophone()) {
                        ToastUtil.show(CpRoomActivity.this, "当前麦位处于禁麦状态，不能播放音乐", 1);
                        return;
                    }
                }
            }
            goTo(MusicLibraryActivity.class);
        }
    }

    @Override
    public void showBottomPanel() {
        menuGrid.setVisibility(View.GONE);
        bottomPanel2.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPk() {
        ivBottomLeft.performClick();
        saveRoomInfo();
        goTo(CreatPkActivity.class);
    }

    @Override
    public void dismissMenu() {
        ivBottomLeft.performClick();
    }

    private void saveRoomInfo() {
        if (null != roomInfo)
            roomInfo.setRoom_seats(seatList);
        FRuntimeData.getInstance().setLiveRoomInfoP(roomInfo);
    }

    @Override
    public void onUserSelected(PkUserB membersB) {
        LiveSeatB liveSeatB = new LiveSeatB();
        liveSeatB.setUser_id(membersB.getId());
        liveSeatB.setNickname(membersB.getNickname());
        liveSeatB.setAvatar_small_url(membersB.getAvatar_small_url());
        selectedSeat = liveSeatB;
        if (membersB.getId() == roomController.getSeatNo()) {
            if (roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                UserForm userForm = new UserForm();
                userForm.room_src = 1;
                AppController.getInstance().goToUserDeatails(userForm);
            } else {
                showUserMenu(8);
            }
        } else if (roomController.getUserDetail().getId() != membersB.getId()) {
            showUserMenu(getSeatPosition(membersB.getId()));
        }
    }

    @Override
    public void sendTextMsg(String msg) {
        LiveSeatB newSeatB = new LiveSeatB();
        newSeatB.setMsgType(4);
        newSeatB.setLiveMsg(msg);
        updateSeatView(newSeatB);
    }

    @Override
    public void showActivities(RoomActivitiesP roomActivitiesP) {
        applyRoomActivities(roomActivitiesP);
        if (roomActivitiesP.getBoom_gift() != null) {
            rocketView.showBoomGift(roomActivitiesP.getBoom_gift(), true);
        }
        if (roomActivitiesP.getGame() != null && !TextUtils.isEmpty(roomActivitiesP.getGame().getIcon())) {

            if (!TextUtils.isEmpty(roomActivitiesP.getGame().getUrl())) {
                gameUrl = roomActivitiesP.getGame().getUrl();
            }
            gameIcon.setVisibility(View.VISIBLE);
            imageLoader.display(roomActivitiesP.getGame().getIcon(), gameIcon);
        }
        PkActionInfoP pkActionInfoP = roomActivitiesP.getPk_history();
        if (pkActionInfoP != null) {
            pkActionInfoP.actionType = 1;
            giftManager.update(roomActivitiesP.getPk_history());
        }
        Red_packet red_packet = roomActivitiesP.getRed_packet();
        if (red_packet != null && red_packet.num > 0) {
            redPacket = red_packet;
            redPacketView.setVisibility(View.VISIBLE);
            emptyTextView.setText(red_packet.num + "");
        } else {
            redPacketView.setVisibility(View.GONE);
        }
        if (roomActivitiesP.getRank_list_notice() != null && roomActivitiesP.getRank_list_notice().getRank_info() != null && !TextUtils.isEmpty(roomActivitiesP.getRank_list_notice().getUrl())) {
            familyRankView.showRank(roomActivitiesP.getRank_list_notice().getRank_info(), roomActivitiesP.getRank_list_notice().getUrl());
        }
    }

    private void updateMicrophones() {
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() > 0) {
                if (seatList.get(i).isMicrophone()) {
                    AgoraHelper.getInstance().muteRemoteAudio2(seatList.get(i).getUser_id(), false);
                } else {
                    AgoraHelper.getInstance().muteRemoteAudio2(seatList.get(i).getUser_id(), true);
                }
            }
        }
    }

    private boolean isUserOnSeat(int userId) {
        boolean inSeat = false;
        if (userId == roomController.getSeatNo() || userId == roomController.getSeatType() || userId == 0) {
            return true;
        }
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).getUser_id() != 0 && seatList.get(i).getUser_id() == userId) {
                inSeat = true;
                break;
            }
        }
        return inSeat;
    }

    @Override
    public void muteRemoteUser(int user_id, boolean mute) {
        AgoraHelper.getInstance().muteRemoteAudio2(user_id, mute);
    }

    @Override
    public void requestDataFail(String errorMessage) {
        if (null != errorMessage) {
            showToast(errorMessage);
        }
    }

    @Override
    public void showToastIfNotEmpty(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            showToast(toast);
        }
    }

    @Override
    public void lockRoom() {
        com.umeng.analytics.d_2.a(getActivity(),"",new HashMap<String, String>());
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.ROOMLOCK.getVelue();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
        ToastUtil.show(CpRoomActivity.this, "", 1);
        roomLocked = true;
    }

    @Override
    public void applyThemes(List<ThemeB> themes) {
        showThemes(themes);
    }

    @Override
    public void hideAllSeats(int hide) {
        AgroaMsg agroaMsg = new AgroaMsg();
        agroaMsg.action = AgroaMsg.ActionType.HIDDENALLSEAT.getVelue();
        agroaMsg.hide_room_seat = hide;
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
    }

    private void updateSeatGridLayout(int layoutType) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seatGrid.getLayoutParams();
        if (layoutType == 1) {
            layoutParams.setMargins(0, (int) ScreenUtil.dpToPx(this, 250.0F), 0, 0);
        } else {
            layoutParams.setMargins(0, (int) ScreenUtil.dpToPx(this, 300.0F), 0, 0);
        }
        seatGrid.setLayoutParams(layoutParams);
        seatGrid.setVisibility((layoutType == 1) ? View.INVISIBLE : View.VISIBLE);
    }

    private void showRoomGuide() {
        if (!SharedPrefsHelper.getInstance().getBoolean("cp_room_guide") && ScreenUtil.getSdkVersion(this) == 21) {
            if (roomController.getUserDetail().getId()== roomController.getSeatType()|| roomController.getUserDetail().getId() == roomController.getSeatNo()) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()));
                final PopupWindow popupWindow = new PopupWindow(this);
                imageView.setImageResource(R.drawable.guide_cp_room);
                popupWindow.setContentView(imageView);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                SharedPrefsHelper.getInstance().putBoolean("cp_room_guide", true);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        showRenameDialog();
                    }
                });
            }

        }
    }

    private void showRenameDialog() {
        loadingDialog = new Dialog(this, R.style.myDialogTheme);
        loadingDialog.setContentView(R.layout.dialog_modify_room_name);
        ImageView closeImg = loadingDialog.findViewById(R.id.img_close);
        final EditText roomNameEdt = loadingDialog.findViewById(R.id.edt_room_name);
        final TextView roomNameWatherTv = loadingDialog.findViewById(R.id.tv_room_name_wather);
        Button submitBtn = loadingDialog.findViewById(R.id.btn_submit);
        if (roomInfo != null) {
            roomNameEdt.setHint(roomInfo.getName());
            roomNameWatherTv.setText(roomInfo.getName().length() + "/10");
        }
        roomNameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                roomNameWatherTv.setText(s.length() + "/10");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.cancel();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = roomNameEdt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast("");
                } else {
                    AgroaMsg agroaMsg = new AgroaMsg();
                    agroaMsg.action = AgroaMsg.ActionType.MODIFYROOM.getVelue();
                    agroaMsg.content = name;
                    AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
                    roomController.updateRoomInfo(name, "");
                    Toast.makeText(CpRoomActivity.this, "房间名修改成功", Toast.LENGTH_LONG).show();
                    loadingDialog.cancel();
                }
            }
        });
        loadingDialog.show();
    }
    private void onResumeExtra() {
    }
    @Override
    public void onTopicDetails(TopicDetailsP topicDetails) {

    }

    @Override
    public void onPkAction(PkActionInfoP pkActionInfoP) {

    }


    @Override
    public void onSeatUpdated(LiveSeatB seatB) {

    }

    @Override
    public void sendContinueGift() {
        if (roomController.getContinueGift() != null) {
            ContinueGiftB continueGiftB = roomController.getContinueGift();
            if (continueGiftB.getUids().size() == 1) {
                roomController.sendGift(continueGiftB.getGift_id(), continueGiftB.getNums(), Integer.parseInt(continueGiftB.getUids().get(0)), continueGiftB.getPay_type());
            } else {
                roomController.sendAllSeatGift(continueGiftB.getGift_id(), continueGiftB.getNums(), continueGiftB.getPay_type(), continueGiftB.getUids());
            }
        }
    }

    private void sendSequenceResult(LiveSeatB seatB, int position) {
        String gameResult = getResources().getStringArray(R.array.sequence_game_result_des)[position];
        LiveSeatB newSeatB = new LiveSeatB();
        newSeatB.setUser_id(seatB.getUser_id());
        newSeatB.setNickname(seatB.getNickname());
        newSeatB.setLiveMsg(gameResult);
        newSeatB.setCode(seatB.getCode());
        if (seatB.getMedal_image_urls() != null && seatB.getMedal_image_urls().size() > 0) {
            newSeatB.setMedal_image_urls(seatB.getMedal_image_urls());
        }else {
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                newSeatB.setMedal_image_url(seatB.getMedal_image_url());
            }
            if (!TextUtils.isEmpty(seatB.getMedal_image_url())) {
                newSeatB.setMedal_image_url(seatB.getMedal_image_url());
            }
        }

        newSeatB.setSegment(seatB.getSegment());
        newSeatB.setMsgType(6);
        if (!TextUtils.isEmpty((seatB.getSegment_image_small_url()))) {
            newSeatB.setSegment_image_small_url(seatB.getSegment_image_small_url());
        }

        AgChannelMsgManager.getInstance().addTopicMsg(newSeatB);
        updateSeatView(newSeatB);
    }

    private interface IndexCallback {
        void onResult(int i);
    }

}
