package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.adapter.TopicMsgAdapter;
import com.app.chatRoom.listener.AgoraEventListener;
import com.app.chatRoom.listener.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.ContinueDialog;
import com.app.chatRoom.pk.LiveSeatDispatcher;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.theme.GameEventHandler;
import com.app.chatRoom.theme.SeatAnimator;
import com.app.chatRoom.theme.ThemeManager;
import com.app.chatRoom.theme.ThemePagerManager;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.helper.ShareHelper;
import com.app.model.FRuntimeData;
import com.app.model.agora.SeatAgora;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.SimpleLiveMsg;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.LogUtil;
import com.app.util.ToastUtil;
import com.app.views.MarqueeTextView;
import com.app.zxing.util.ScreenUtils;
import com.bumptech.glide.l;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.MusicPlayer;
import com.io.agoralib.PlaybackListener;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, AgoraEventListener, RoomEventListener, ContinueDialog.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {

    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIPCOIN = "flipcoin";

    private View contentView;
    private TextView emptyTextView;
    private LiveSeatB selectedSeat;
    private LiveSeatAdapter seatAdapter;
    private TopicMsgAdapter chatAdapter;
    private LiveRoomPresenter roomController;
    private View noticeView;
    private MarqueeTextView marqueeText;
    private AudioManager audioManager;
    private TextView floatingText;
    private View giftAnimView;
    private RocketView rocketView;
    private SVGAImageView svgaView;
    private ChatRoomActionReceiver localReceiver;
    private NetworkChangeReceiver networkReceiver;
    private LocalBroadcastManager localBroadcast;
    private ImageView seatToolButton;
    private View bottomPanel;
    private View anchorView;
    private LiveRoomInfoP roomInfo;
    private LiveSeatB noticeSeat;
    private View bottomBar2;
    private View bottomBar;
    private boolean chatEnabled;
    private List<ThemeB> themeList;
    private ShareHelper noticeController;
    private SparseArray<SeatAnimator> countdownTimers;
    private List<LiveSeatB> seatList;
    private List<LiveSeatB> memberSeats;
    private ImageView speakerButton;
    private ImageView micButton;
    private ImageView backgroundImage;
    private View grayMaskView;
    private View redPacketView;
    private TextView countText;
    private TextView titleText;
    private ImageView avatarGroupImage;
    private HashMap<String, Integer> giftCountMap = new HashMap<>();
    private LinkedList<GiftNotifyB> giftQueue = null;
    private Handler mainHandler;
    ChatInputDialog eventListener;
    private ObjectAnimator bounceAnimator;
    private SeatAnimator animTarget;
    private boolean seatsChanged;
    private CountDownTimer autoCloseTimer;
    private GameEventHandler agoraDialog;

    private interface IntCallback {
        void onCallback(int value);
    }

    private void showNotice(RoomNotice n) {
        if (!TextUtils.isEmpty(n.content)) {
            if (noticeController == null) {
                noticeController = new ShareHelper(this, noticeView, marqueeText);
            }
            noticeController.showNotice(n);
        }
    }

    private void showFloatingText(String msg) {
        if (msg != null) {
            if (Build.VERSION.SDK_INT >= 24){
                floatingText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
            } else {
                floatingText.setText(Html.fromHtml(msg).toString());
            }
            floatingText.setVisibility(View.VISIBLE);
            ObjectAnimator transAnim = ObjectAnimator.ofFloat(floatingText, "translationX", ScreenUtils.getScreenWidth(), 0);
            transAnim.setDuration(500);
            transAnim.setInterpolator(new LinearInterpolator());
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(floatingText, "alpha", 1, 0.5f, 1);
            alphaAnim.setDuration(2000);
            AnimatorSet set = new AnimatorSet();
            set.play(alphaAnim).after(transAnim);
            set.start();
        }
    }

    private void hideFloatingText() {
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(floatingText, "translationX", 0, -ScreenUtils.getScreenWidth());
        transAnim.setDuration(200);
        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floatingText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        transAnim.start();
    }

    private void initOfficialNotice() {
        noticeSeat = new LiveSeatB();
        noticeSeat.setLiveMsg("官方的喇叭公告，请遵守秩序");
        noticeSeat.setNickname(getString(R.string.app_name));
    }

    private void showBroadcastMessage(String msg) {
        chatAdapter.clearMessages();
        List<LiveSeatB> lst = new ArrayList<LiveSeatB>();
        LiveSeatB se = new LiveSeatB();
        se.setLiveMsg(msg);
        se.setNickname("");
        lst.add(se);
        if (chatEnabled) {
            lst.add(noticeSeat);
        }
        chatAdapter.appendMessages(lst);
    }

    private boolean isThemeInList(String imgUrl) {
        boolean isInList = false;
        if(themeList != null && themeList.size() != 0) {
            for (ThemeB theme : themeList) {
                if (theme.getTheme_image_url().equals(imgUrl)) {
                    isInList = true;
                }
            }
        }
        return isInList;
    }


    private void loadRoomBackground(String imgUrl) {
        if(!TextUtils.isEmpty(imgUrl)) {
            if (com.bumptech.glide.h.i.c()) {
                l.c(this.getApplication())
                        .a(imgUrl)
                        .f()
                        .a(com.bumptech.glide.load.engine.c_2.SOURCE)
                        .d()
                        .b(new com.bumptech.glide.f.b.n<View, com.bumptech.glide.load.resource.b.b_2>(anchorView) {

                            @Override
                            public void a(com.bumptech.glide.load.resource.b.b_2 resource,
                                    com.bumptech.glide.f.a.c_2<? super com.bumptech.glide.load.resource.b.b_2> glideAnimation) {
                                anchorView.setBackground(resource.getCurrent());
                            }
                        });
            }
        } else {
            anchorView.setBackgroundResource(R.drawable.cp_liveroom_default_bg);
        }
        anchorView.performClick();

        if(roomInfo != null && !TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
            if (!TextUtils.isEmpty(roomInfo.getAvatar_background_image_url())) {
                if (com.bumptech.glide.h.i.c()) {
                    l.c(getApplication())
                            .a(roomInfo.getAvatar_background_image_url())
                            .f()
                            .a(com.bumptech.glide.load.engine.c_2.SOURCE)
                            .d()
                            .b(new com.bumptech.glide.f.b.n<View, com.bumptech.glide.load.resource.b.b_2>(avatarGroupImage) {

                                @Override
                                public void a(com.bumptech.glide.load.resource.b.b_2 resource,
                                        com.bumptech.glide.f.a.c_2<? super com.bumptech.glide.load.resource.b.b_2> glideAnimation) {
                                    avatarGroupImage.setImageDrawable(resource.getCurrent());
                                }
                            });
                }
            } else {
                avatarGroupImage.setImageResource(R.drawable.cp_avatar_group_bg_default);
            }
        } else {
            avatarGroupImage.setImageResource(R.drawable.cp_avatar_group_bg_default);
        }

        if(!TextUtils.isEmpty(imgUrl)) {
            roomInfo.setTheme_image_url(imgUrl);
            if (!isThemeInList(imgUrl)) {
                roomController.loadTheme(roomInfo.getId());
            } else {
                if (!TextUtils.isEmpty(roomInfo.getTheme_image_url()) && !roomInfo.getTheme_image_url().equals(imgUrl)) {
                    showThemes(themeList);
                }
            }
        }
    }

    @Override
    public void onRoomThemeChanged(CommomsResultP result) {
        if (result != null && !TextUtils.isEmpty(result.getTheme_image_url())) {
            AgroaMsg agroaMsg = new AgroaMsg();
            agroaMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
            agroaMsg.themeUrl = result.getTheme_image_url();
            if(!TextUtils.isEmpty(result.getAvatar_background_image_url())){
                agroaMsg.avatar_background_image_url = result.getAvatar_background_image_url();
            }
            if (!TextUtils.isEmpty(result.getTitle_background_image_url())){
                agroaMsg.title_background_image_url = result.getTitle_background_image_url();
            }
            if (!TextUtils.isEmpty(result.getSeat_background_image_small_url())){
                agroaMsg.seat_background_image_small_url = result.getSeat_background_image_small_url();
            }

            roomInfo.setTheme_image_url(result.getTheme_image_url());
            AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(agroaMsg));
        }
    }

    @Override
    public void onBlastingGift(Blasting_gift blasting_gift) {
        if(blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB notifyB = new GiftNotifyB();
            notifyB.setName("");
            notifyB.setRender_type("");
            notifyB.setRender_type(blasting_gift.render_type);
            notifyB.setNum(1);
            notifyB.setShow_rank(blasting_gift.show_rank);
            notifyB.setImage_url("");

            notifyB.setSvga_image_url(blasting_gift.svga_image_url);
            int w = blasting_gift.svga_image_url.lastIndexOf("/");
            if (w >= 0) {
                String base = blasting_gift.svga_image_url;
                char[] c = base.toCharArray();
                String temp = String.copyValueOf(c, w+1, c.length-w-1);
                notifyB.setSvga_image_name(temp);
                LogUtil.e("XX", "" + temp);
            } else {
                LogUtil.e("XX","" + blasting_gift.svga_image_url);
            }

            notifyB.setImage_big_url("");
            notifyB.setUser_id(-1);
            notifyB.setUser_nickname("");
            notifyB.setSender_id(-1);
            notifyB.setSender_nickname("");
            notifyB.setExpire_time(System.currentTimeMillis()+24*60*60*1000);
            notifyB.setReceiver_nickname("");
            notifyB.setTimer(System.currentTimeMillis());
            notifyB.setUser_nickname("");

            rocketView.setVisibility(View.VISIBLE);
            enqueueTimedGift(notifyB);
        }
    }

    @Override
    public UserForm getUserForm() {
        UserForm form = (UserForm) getParam();
        return form;
    }

    @Override
    public void sendSeatInfo(SimpleSeatAgoraInfoB s) {
        SeatAgora seatAgora = new SeatAgora();
        seatAgora.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seatAgora.seatInfo = s;
        seatAgora.service_time = s.getLastUpdateSeatTime();
        AgoraHelper.getInstance().sendChannelMessage(roomController.getChannelName(), new Gson().toJson(seatAgora));
    }

    @Override
    public void onSeatClicked(int index, LiveSeatB seat) {
        selectedSeat = seat;
        if (bottomPanel.getVisibility() == View.VISIBLE) {
            bottomPanel.setVisibility(View.GONE);
        }
        bottomBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (roomController.getSeatNo() != roomController.getUserDetail().getId() && roomController.getSeatType() != roomController.getUserDetail().getId()
                && (!roomController.checkManagerAccess() || seat == null || seat.getUser_id() == roomController.getUserDetail().getId())) {
            if (seat.getStatus() != 0) {
                if (seat.getUser_id() <= 0) {
                    LiveSeatB seatB = null;
                    for (int i=0; i<seatList.size(); ++i) {
                        if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id()) {
                            seatB = seatList.get(i);
                            break;
                        }
                    }
                    if (seatB != null) {
                        roomController.takeSeat(seat.getId(), seatB, new DataCallback<LiveSeatB>() {
                            @Override
                            public void dataCallback(LiveSeatB object) {
                            }
                        });
                        return;
                    }
                    roomController.updateSeatHost(seat.getId(), 0, false);
                    return;
                }
                if (roomController.getUserDetail().getId() == seat.getUser_id()) {
                    showAnchorMenu();
                } else {
                    showUserMenu(index);
                }
            }
        } else {
            showSeatMenu(false, index, roomController.checkManagerAccess());
        }
    }

    synchronized void updateSeatFromMsg(AgroaMsg msg) {
        LiveSeatB mySeat = null;
        int index = 0;
        if (seatList.size() != 0) {
            LiveSeatB seatInfo = msg.seatInfo;
            if (seatInfo != null) {
                LiveSeatDispatcher.getInstance().update(seatInfo);
                int clientRole = 2;
                boolean wasMySeat = false;
                int changedIndex = -1;
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).getId() == seatInfo.getId()) {
                        if (seatList.get(i).getUser_id() == roomController.getUserDetail().getId()) {
                            wasMySeat = true;
                        }
                        changedIndex = i;
                    }
                    // the user has moved away from this seat
                    if (seatInfo.getUser_id() == seatList.get(i).getUser_id()) {
                        seatList.get(i).setUser_id(0);
                        seatList.get(i).setNickname("");
                        if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
                            countdownTimers.get(seatList.get(i).getId()).cancel();
                            countdownTimers.remove(seatList.get(i).getId());
                        }
                        seatList.get(i).setCode("");
                        seatAdapter.updateItem(i, seatList.get(i));
                        seatsChanged = true;
                        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
                for (int i = 0; i < seatList.size(); i++) {
                    if (seatList.get(i).getId() == seatInfo.getId()) {
                        seatList.get(i).setCode("");
                        if (countdownTimers != null && countdownTimers.get(seatList.get(i).getId()) != null) {
                            countdownTimers.get(seatInfo.getId()).cancel();
                            countdownTimers.remove(seatInfo.getId());
                        }
                        seatAdapter.updateItem(i, seatList.get(i));
                        seatsChanged = true;
                        bottomBar2.setBackgroundColor(getResources().getColor(R.color.transparent));
                        break;
                    }
                }
                if (changedIndex != -1) {
                    seatList.set(changedIndex, seatInfo);
                    seatAdapter.notifyDataSetChanged();
                }
                refreshSeatState();
                if (roomController.getUserDetail().getId() == roomController.getSeatNo() || roomController.getUserDetail().getId() == roomController.getSeatType()) {
                    clientRole = 1;
                }
                for (; index < seatList.size(); index++) {
                    if (seatList.get(index).getUser_id() == roomController.getUserDetail().getId()) {
                        mySeat = seatList.get(index);
                        break;
                    }
                }
                if (seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                    if (seatInfo.isByHost()) {
                        if (isFinishing()) {
                            return;
                        }
                        onSeatChangedByHost(seatInfo);
                    }
                    if (seatInfo.isMusicPowerByHost() && seatInfo.getUser_id() == roomController.getUserDetail().getId()) {
                        if (seatInfo.isCan_play_music()) {
                            ToastUtil.showToast(this, "房主打开了该麦位音乐权限", 1);
                            updateRoleState(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                        } else {
                            ToastUtil.showToast(this, "房主关闭了该麦位音乐权限", 1);
                            updateRoleState(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                        }
                    }
                    if (mySeat != null) {
                        roomController.getUserDetail().setSeatId(mySeat.getId());
                        micButton.setEnabled(mySeat.isMicrophone());
                        FRuntimeData.getInstance().setCurrentSeat(mySeat);
                        if (!mySeat.isByHost()) {
                            AgoraHelper.getInstance().setClientRole(1);
                        }
                        if (mySeat.isMicrophone()) {
                            if (mySeat.isByHost()) {
                                setMicState(false, true);
                            } else if (FRuntimeData.getInstance().getMapMic().indexOfKey(roomInfo.getId()) >= 0) {
                                setMicState(((Boolean) FRuntimeData.getInstance().getMapMic()
                                        .get(roomInfo.getId(), Boolean.valueOf(false))).booleanValue(), false);
                            } else {
                                setMicState(true, false);
                            }
                            micButton.setEnabled(true);
                        } else {
                            setMicState(false, false);
                            micButton.setEnabled(false);
                        }
                        if (!mySeat.isMicrophone()) {
                            updateRoleState(UserRoleForm.STATE_MUTE_MIC);
                        } else if (mySeat.isMicrophone() && mySeat.isCan_play_music()) {
                            updateRoleState(UserRoleForm.STATE_OPEN_MIC);
                        }
                        seatToolButton.setVisibility(View.VISIBLE);
                        updateMusicButton(mySeat.isCan_play_music());
                        stopMusicIfPlaying();
                    }
                    return;
                }
                if (mySeat == null && roomController.getUserDetail().getId() != roomController.getSeatNo() && roomController.getUserDetail().getId() != roomController.getSeatType()) {
                    micButton.setEnabled(false);
                    roomController.getUserDetail().setSeatId(0);
                    FRuntimeData.getInstance().setCurrentSeat(null);
                    AgoraHelper.getInstance().setClientRole(clientRole);
                    setMicState(false, false);
                    seatToolButton.setVisibility(View.INVISIBLE);
                    updateMusicButton(false);
                    stopMusicIfPlaying();
                    if (seatInfo.getUser_id() == 0 && seatInfo.isByHost() && wasMySeat && seatInfo.getStatus() == 1) {
                        ToastUtil.showToast(this, "你被设为旁听", 1);
                        updateRoleState(UserRoleForm.STATE_LEAVE_SEAT);
                        return;
                    }
                    updateRoleState(UserRoleForm.STATE_SEAT_CLOSE);
                }
                return;
            }
        }
    }

    private void stopMusicIfPlaying() {
        if (MusicPlayer.getInstance().isPlaying() || MusicPlayer.getInstance().isPaused()) {
            if (agoraDialog != null && agoraDialog.isShowing()) {
                agoraDialog.dismiss();
            }
            MusicPlayer.getInstance().stop();
        }
    }

    private void addChatMessage(LiveSeatB seat) {
        if (chatAdapter != null) {
            chatAdapter.addMessage(seat);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else if (keyCode== KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int current =  audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance().adjustMicVolume(current);
            } else if (keyCode== KeyEvent.KEYCODE_VOLUME_DOWN) {
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int current =  audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance().adjustMicVolume(current);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm form = getUserForm();
        if (form == null || form.room_id != roomController.getRoomId()) {
            giftAnimView.setVisibility(View.GONE);
            memberSeats.clear();
            roomController.refreshRoom();
            roomController.loadLiveRoomInfo();
            giftQueue.clear();
            countdownTimers.clear();
            countdownTimers = null;
            stopGiftThread();
            startGiftThread();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (svgaView != null) {
            svgaView.stopAnimation();
        }
        roomController.destroy();
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        if (localReceiver != null) {
            localBroadcast.unregisterReceiver(localReceiver);
            localReceiver = null;
        }
        stopGiftThread();
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }
        if (animTarget != null) {
            animTarget.cancel();
            animTarget = null;
        }
        if (countdownTimers != null) {
            countdownTimers.clear();
        }
        countdownTimers = null;
        agoraDialog = null;
        ThemeManager.getInstance().release();
        ThemePagerManager.getInstance().reset();
        com.umeng.a.d_2.a().a(this);
        MusicPlayer.getInstance().removePlaybackListener(this);
        com.umeng.analytics.d_2.c(this, "chatroom");
        LiveSeatDispatcher.getInstance().clear();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (giftCountMap != null) {
            giftCountMap.clear();
        }
        if (giftAnimView != null) {
            if (bounceAnimator != null) {
                bounceAnimator.cancel();
            }
            giftAnimView.clearAnimation();
        }
    }

    @Override
    public void onSend(String ext) {
        if (TextUtils.isEmpty(ext)) {
            Toast.makeText(this, "亲，不能发表空的信息哟！", Toast.LENGTH_LONG).show();
            return;
        }
        com.umeng.analytics.d_2.a(getActivity(), "", new HashMap<String, String>());
        SimpleLiveMsgAgora simpleLiveMsgAgora = new SimpleLiveMsgAgora();
        simpleLiveMsgAgora.action = AgroaMsg.ActionType.SENDTOPICMSG.getVelue();
        simpleLiveMsgAgora.content = ext;
        SimpleLiveMsg liveMsg = new SimpleLiveMsg();
        liveMsg.setUser_id(roomController.getUserDetail().getId());
        liveMsg.setNickname(roomController.getUserDetail().getNickname());
        if (roomController.getUserDetail().getMedal_image_urls() != null && roomController.getUserDetail().getMedal_image_urls().size() > 0) {
            liveMsg.setMedal_image_urls(roomController.getUserDetail().getMedal_image_urls());
        } else if (!TextUtils.isEmpty(roomController.getUserDetail().getMedal_image_url())){
            liveMsg.setMedal_image_url(roomController.getUserDetail().getMedal_image_url());
        }

        liveMsg.setLiveMsg(ext);
        if (!TextUtils.isEmpty(roomController.getUserDetail().getSegment())) {
            liveMsg.setSegment(roomController.getUserDetail().getSegment());
        }
        simpleLiveMsgAgora.seatInfo = liveMsg;
        roomController.sendMessage(simpleLiveMsgAgora, simpleLiveMsgAgora.content);

    }

    private void setupPopupWindow(PopupWindow pw) {
        pw.setFocusable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.animation_camera_pop_menu);
    }
}
