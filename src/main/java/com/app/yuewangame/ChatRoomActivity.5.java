package com.app.yuewangame;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.YWBaseActivity;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.form.UserRoleForm;
import com.app.model.FRuntimeData;
import com.app.model.agora.SeatAgora;
import com.app.model.protocol.CommomsResultP;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.RoomNotice;
import com.app.model.protocol.bean.SimpleSeatAgoraInfoB;
import com.app.notice.NoticeMarqueeHelper;
import com.app.util.Logger;
import com.app.util.SPManager;
import com.app.utils.NoticeSettings;
import com.app.views.MarqueeTextView;
import com.app.widget.CircleImageView;
import com.app.widget.DialogHelper;
import com.app.yuewangame.adapter.MessageAdapter;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.yuewangame.helper.MusicPopWindow;
import com.app.yuewangame.helper.RoomEffectManager;
import com.app.yuewangame.helper.ThemeManager;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.widget.CountdownTimer;
import com.app.yuewangame.widget.rocket.RocketView;
import com.app.zxing.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.h.i;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.chatroom.BottomDialog;
import com.chatroom.SeatCache;
import com.d.a.l;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraManager;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements  View.OnClickListener,RoomView, AgoraEventListener,RocketView.RocketListener, BottomDialog.ActionListener,AgoraCallback {

    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String slotMachineCode = "slot_machine";
    public static String pumpingNumberCode = "pumping_number";
    public static String flipCoinCode = "flipcoin";

    private View topView;
    private TextView titleText;
    private TextView subTitleText;
    private LiveSeatB selectedSeat;
    private SeatAdapter seatAdapter;
    private MessageAdapter messageAdapter;
    RoomController presenter;
    private View headerView;
    private View noticeView;
    private MarqueeTextView noticeText;
    private AudioManager audioManager;
    private TextView floatingMessageText;
    private View seatBackgroundView;
    private View selectedSeatBackgroundView;
    private View floatingView;
    private RocketView rocketView;
    private SVGAImageView svgaImageView;
    private AnimationReceiver animationReceiver;
    private ChatBroadcastReceiver networkReceiver;
    private LocalBroadcastManager localBroadcast;
    private ImageView bottomCenterIcon;
    private View animationView;
    private View contentContainer;
    LinearLayout bottomLayout;
    private LiveRoomInfoP mLiveRoomInfoP;
    private LiveSeatB localInfo;
    private HashMap<Integer,CountdownTimer> countdownTimerMap;
    private boolean isCanShowMessage;
    private NoticeMarqueeHelper noticeHelper;
    private GridView seatGridView;
    private List<LiveSeatB> seatArr;
    private List<LiveSeatB> seatList;
    private ImageView micButton;
    private ImageView closeButton;
    private ImageView cameraButton;
    private ImageView speakButton;
    private CircleImageView avatarView;
    private View contentView;
    private GifImageView gifImageView;
    private HashMap<String,Integer> mapGiftNumber = new HashMap<>();
    LinkedList<GiftNotifyB> mList = null;
    private long lastClickTime;
    private RoomHandler handler;
    private l floatingAnimator;
    private CountdownTimer seatCountDownTimer;
    private boolean seatStateChanged;
    private CountDownTimer countDownTimer;
    private MusicPopWindow dialog;

    private interface IndexCallback {
        void onResult(int index);
    }

    private void showRoomNotice(RoomNotice notice) {
        if (!TextUtils.isEmpty(notice.content)) {
            if (noticeHelper == null) {
                noticeHelper = new NoticeMarqueeHelper(this, noticeView, noticeText);
            }
            noticeHelper.show(notice);
        }
    }

    /**
     * 从屏幕右侧滑入显示一条消息
     */
    private void showFloatingMessage(String message) {
        if (message != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                floatingMessageText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
            } else {
                floatingMessageText.setText(Html.fromHtml(message).toString());
            }
            if (NoticeSettings.isShowEnabled()) {
                floatingMessageText.setVisibility(View.VISIBLE);
            }
            l slideIn = l.a(floatingMessageText, "translationX", new float[]{ScreenUtil.getScreenWidth(), 0.0F});
            slideIn.a_(500L);
            slideIn.a(new LinearInterpolator());
            l blink = l.a(floatingMessageText, "alpha", new float[]{1.0F, 0.5F, 1.0F});
            blink.a_(2000L);
            com.d.a.d_2 animatorSet = new com.d.a.d_2();
            animatorSet.a(blink).c(slideIn);
            animatorSet.a();
        }
    }

    /**
     * 向左滑出并隐藏消息
     */
    private void hideFloatingMessage() {
        l slideOut = l.a(floatingMessageText, "translationX", new float[]{0.0F, -ScreenUtil.getScreenWidth()});
        slideOut.a_(200L);
        slideOut.a(new com.d.a.a_2.a_3() {
            @Override
            public void a(com.d.a.a_2 animator) {}

            @Override
            public void c(com.d.a.a_2 animator) {
                floatingMessageText.setVisibility(View.GONE);
            }

            @Override
            public void d(com.d.a.a_2 animator) {}

            @Override
            public void b(com.d.a.a_2 animator) {}
        });
        slideOut.a();
    }

    private void initOfficialNotice() {
        localInfo = new LiveSeatB();
        localInfo.setLiveMsg("官方的喇叭公告，请遵守秩序");
        localInfo.setNickname("Hi");
    }

    private void sendSystemMessage(String message) {
        messageAdapter.clear();
        List<LiveSeatB> list = new ArrayList<>();
        LiveSeatB seat = new LiveSeatB();
        seat.setLiveMsg(message);
        seat.setNickname("消息");
        list.add(seat);
        if (isCanShowMessage) {
            list.add(localInfo);
        }
        messageAdapter.addMessages(list);
    }

    private void loadBackgroundVfx(final String url) {
        if (!SPManager.getInstance().getBoolean("spmanager_show_VFX")) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            contentContainer.setBackgroundResource(com.yuewan.main.R.drawable.bg_liveroom);
        } else {
            if (i.c()) {
                Glide.with(getApplication())
                        .load(url).f().diskCacheStrategy(DiskCacheStrategy.SOURCE).d()
                        .into(new ViewTarget<View, com.bumptech.glide.load.resource.b.b_2>(contentContainer) {
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.b.b_2 resource,
                                    GlideAnimation<? super com.bumptech.glide.load.resource.b.b_2> glideAnimation) {
                                contentContainer.setBackground(resource.getCurrent());
                            }
                        });
            }
        }

        contentContainer.performClick();
    }

    @Override
    public void onThemeChanged(CommomsResultP response) {
        AgroaMsg themeMsg = new AgroaMsg();
        themeMsg.action = AgroaMsg.ActionType.ROOMTHEME.getVelue();
        themeMsg.themeUrl = response.getTheme_image_url();
        themeMsg.service_time = response.getService_time();
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(presenter.getChannelName(), new Gson().toJson(themeMsg));
    }

    @Override
    public void onBlastingGift(Blasting_gift blasting_gift) {
        if (blasting_gift != null && !TextUtils.isEmpty(blasting_gift.svga_image_url)) {
            GiftNotifyB gift = new GiftNotifyB();
            gift.setName("爆礼物喽");
            gift.setRender_type("svga");
            gift.setRender_type(blasting_gift.render_type);
            gift.setNum(1);
            gift.setShow_rank(blasting_gift.show_rank);
            gift.setImage_url("");
            gift.setSvga_image_url(blasting_gift.svga_image_url);
            // 取地址最后一个“/”之后的部分作为动画文件名
            int lastIndexOf = blasting_gift.svga_image_url.lastIndexOf("/");
            if (lastIndexOf >= 0) {
                char[] chars = blasting_gift.svga_image_url.toCharArray();
                String fileName = String.copyValueOf(chars, lastIndexOf + 1, chars.length - lastIndexOf - 1);
                gift.setSvga_image_name(fileName);
                Logger.e("XX", "火箭:礼物爆炸！ " + fileName);
            } else {
                Logger.e("XX", "火箭:礼物爆炸！ " + blasting_gift.svga_image_url);
            }
            gift.setImage_big_url("");
            gift.setUser_id(-1);
            gift.setUser_nickname("");
            gift.setSender_id(-1);
            gift.setSender_nickname("");
            gift.setExpire_time(System.currentTimeMillis() + 86400000L);
            gift.setReceiver_nickname("所有人");
            gift.setTimer(System.currentTimeMillis());
            gift.setUser_nickname("");
            rocketView.setVisibility(View.VISIBLE);
            showGiftEffect(gift);
        }
    }

    @Override
    public UserForm getUserForm() {
        return (UserForm) getParam();
    }

    @Override
    public void sendSeatInfo(SimpleSeatAgoraInfoB info) {
        SeatAgora seats = new SeatAgora();
        seats.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seats.seatInfo = info;
        seats.service_time = info.getLastUpdateSeatTime();
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(presenter.getChannelName(), new Gson().toJson(seats));
    }

    @Override
    public void broadcastSeatInfo(LiveSeatB seat) {
        AgroaMsg seats = new AgroaMsg();
        seats.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
        seats.seatInfo = seat;
        seats.service_time = seat.getLastUpdateSeatTime();
        receiveChannelMsgModifySeat(seats);
    }

    @Override
    public void onSeatTapped(int position, LiveSeatB seat) {
        selectedSeat = seat;
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.setVisibility(View.GONE);
        }
        selectedSeatBackgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        //房主或管理员操作其他用户的麦位
        if (presenter.getHostId() == presenter.getCurrentUser().getId()
                || (presenter.isAdmin() && seat != null && seat.getUser_id() != presenter.getCurrentUser().getId())) {
            showSeatMenu(false, position, presenter.isAdmin());
        } else {
            if (seat.getStatus() == 0) {//麦位是否开启
                return;
            }
            //空麦位
            if (seat.getUser_id() <= 0) {
                //本地用户当前所在的麦位
                LiveSeatB seatInfo = null;
                for (int i = 0; i < seatArr.size(); i++) {
                    if (presenter.getCurrentUser().getId() == seatArr.get(i).getUser_id()) {
                        seatInfo = seatArr.get(i);
                        break;
                    }
                }
                if (seatInfo != null) {
                    presenter.changeSeat(seat.getId(), seatInfo, new DataCallback() {
                        @Override
                        public void dataCallback(Object o) {
                            onSeatSelected((LiveSeatB) o);
                        }

                        public void onSeatSelected(LiveSeatB remote) {

                        }
                    });
                    return;
                }
                presenter.requestSeat(seat.getId(), 0, false);
                return;

            }

            if (presenter.getCurrentUser().getId() == seat.getUser_id()) {
                showAnchorSelfMenu();
            } else {
                showNormalUserMenu(position);
            }

        }

    }

    synchronized void receiveChannelMsgModifySeat(AgroaMsg msg) {
        LiveSeatB remote = msg.seatInfo;
        Logger.e("receiveChannelMsgModifySeat", "up start.."+(remote != null ? remote.getLastUpdateSeatTime() : 0L));
        if (seatArr.size() == 0 || remote == null) {
            return;
        }
        //忽略比本地更旧的麦位信息
        for (LiveSeatB temp : seatArr) {
            if (temp.getId() == remote.getId()) {
                if (remote.getLastUpdateSeatTime() != 0 && remote.getLastUpdateSeatTime() < temp.getLastUpdateSeatTime()) {
                    Logger.e("receiveChannelMsgModifySeat", "confirm.."+remote.getLastUpdateSeatTime());
                    return;
                }
            }
        }
        // 在数据层更新麦位信息
        SeatCache.getInstance().updateSeat(remote);
        int userIndex = -1;//远程指定用户所在的麦位
        boolean curIsSit = false;//本地用户是否坐下
        for (int i = 0; i < seatArr.size(); i++) {
            //找到远程交互用户的麦位
            if (seatArr.get(i).getId() == remote.getId()) {
                userIndex = i;
                if (seatArr.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                    curIsSit = true;
                }
            }

            //如果远程用户上麦,先将原来的麦位清空
            if (remote.getUser_id() == seatArr.get(i).getUser_id()) {
                seatArr.get(i).setUser_id(0);
                seatArr.get(i).setNickname("");
                if (countdownTimerMap != null && countdownTimerMap.containsKey(seatArr.get(i).getId())) {
                    CountdownTimer countdown = countdownTimerMap.get(seatArr.get(i).getId());
                    countdown.cancel();
                    countdownTimerMap.remove(seatArr.get(i).getId());
                }
                seatArr.get(i).setCode("");
                seatAdapter.updateSeat(i, seatArr.get(i));
                seatStateChanged = true;
                seatBackgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
            }
            //在展示层更新麦位的静音状态
            if (remote.getUser_id() == 0 || !remote.isMicrophone() || remote.getStatus() == 0) {
                View seatView = seatGridView.getChildAt(i);
                if (seatView != null) {
                    seatView.findViewById(com.yuewan.main.R.id.view_voice_border).setVisibility(View.INVISIBLE);
                }
            }
        }

        //修改远程指定用户的麦位信息
        for (int i = 0; i < seatArr.size(); i++) {
            if (seatArr.get(i).getId() == remote.getId()) {
                seatArr.get(i).setCode("");
                if (countdownTimerMap != null && countdownTimerMap.containsKey(remote.getId())) {
                    countdownTimerMap.get(remote.getId()).cancel();
                    countdownTimerMap.remove(remote.getId());
                }
                seatAdapter.updateSeat(i, seatArr.get(i));
                seatStateChanged = true;
                seatBackgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                break;
            }
        }

        //界面展示麦位信息
        if(userIndex!=-1){
            seatArr.set(userIndex, remote);
            seatAdapter.notifyDataSetChanged();
        }

        //刷新本地麦克状态
        updateMicrophoneStates();
        final int role = presenter.getCurrentUser().getId() == presenter.getHostId() ? 1 : 2;
        LiveSeatB localSeat = null;
        for (int i = 0; i < seatArr.size(); i++) {
            if (seatArr.get(i).getUser_id() == presenter.getCurrentUser().getId()) {
                localSeat = seatArr.get(i);
                break;
            }
        }
        if(remote.getUser_id()==presenter.getCurrentUser().getId()){
            if(remote.isByHost()){
                if (isFinishing()){
                  return;
                }
                DialogHelper.getInstance().showDialog(this, "温馨提示", "主播邀请你上麦", "拒绝", "开始聊天", new DialogHelper.Callback() {
                    @Override
                    public void onConfirm() {//上麦
                        presenter.acceptSeatInvite(remote.getId());
                        AgoraHelper.getInstance(getApplicationContext()).setClientRole(1);
                    }
                    @Override
                    public void onCancel() {//下麦
                        if (remote.getUser_id() == presenter.getCurrentUser().getId()) {
                            presenter.leaveSeat(remote.getId());
                            remote.setUser_id(0);
                            AgroaMsg seats = new AgroaMsg();
                            seats.action = AgroaMsg.ActionType.MODIFYRSEAT.getVelue();
                            seats.seatInfo = remote;
                            AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(presenter.getChannelName(), new Gson().toJson(seats));
                        }
                    }
                    @Override
                    public void onExtra(Object result) {
                    }
                });
            }

            //房主修改了该麦位的音乐权限
            if (remote.isMusicPowerByHost()&&remote.getUser_id()==presenter.getCurrentUser().getId()){
                if(remote.isCan_play_music()){
                    Toast.makeText(this, "房主打开了该麦位音乐权限", Toast.LENGTH_LONG).show();
                    changeUserRole(UserRoleForm.STATE_OPEN_MUSIC_POWER);
                }else{
                    Toast.makeText(this, "房主关闭了该麦位音乐权限", Toast.LENGTH_LONG).show();
                    changeUserRole(UserRoleForm.STATE_CLOSE_MUSIC_POWER);
                }

            }

            if (localSeat != null) {
                presenter.getCurrentUser().setSeatId(localSeat.getId());
                micButton.setEnabled(localSeat.isMicrophone());

                FRuntimeData.getInstance().setCurrentSeat(localSeat);
                if (!localSeat.isByHost()) {
                    AgoraHelper.getInstance(getApplicationContext()).setClientRole(1);
                }

                if (localSeat.isMicrophone()) {
                    if (FRuntimeData.getInstance().getMapMic().indexOfKey(mLiveRoomInfoP.getId()) >= 0) {
                        boolean micState = FRuntimeData.getInstance().getMapMic().get(
                                mLiveRoomInfoP.getId(), false);
                        setMicState2(micState, false);
                    } else {
                        setMicState2(true, false);
                    }
                    micButton.setEnabled(true);
                } else {
                    setMicState2(false, false);
                    micButton.setEnabled(false);
                }

                if (!localSeat.isMicrophone()) {
                    changeUserRole(UserRoleForm.STATE_MUTE_MIC);
                } else if (localSeat.isMicrophone()&&localSeat.isCan_play_music()) {
                    changeUserRole(UserRoleForm.STATE_OPEN_MIC);
                }
                bottomCenterIcon.setVisibility(View.VISIBLE);
                updateMusicMenu(localSeat.isCan_play_music());

                dismissVoiceDialog();
            }
        } else if (localSeat == null && presenter.getCurrentUser().getId() != presenter.getHostId()) {
            //本地用户已不在麦位上
            micButton.setEnabled(false);
            presenter.getCurrentUser().setSeatId(0);
            FRuntimeData.getInstance().setCurrentSeat(null);
            AgoraHelper.getInstance(getApplicationContext()).setClientRole(role);
            setMicState2(false, false);
            bottomCenterIcon.setVisibility(View.INVISIBLE);
            updateMusicMenu(false);
            dismissVoiceDialog();
            if(remote.getUser_id()==0&&remote.isByHost()){
                if(curIsSit&&remote.getStatus()==1){
                    Toast.makeText(this,"你被设为旁听",Toast.LENGTH_LONG).show();
                    changeUserRole(UserRoleForm.STATE_LEAVE_SEAT);
                }else{
                    changeUserRole(UserRoleForm.STATE_SEAT_CLOSE);
                }

            }else{
                changeUserRole(UserRoleForm.STATE_SEAT_CLOSE);
            }
        }
        if(msg.service_time>0){
            lastClickTime=msg.service_time;
        }
        Logger.e("receiveChannelMsgModifySeat", "up end.."+System.currentTimeMillis());

    }


    private void dismissVoiceDialog() {
        if (AgoraManager.getInstance().isMusicPlaying()||AgoraManager.getInstance().isMusicPaused()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AgoraManager.getInstance().stopMusic();
        }
    }

    private void updateSeatView(LiveSeatB local) {
        if(messageAdapter!=null) {
            messageAdapter.addMessage(local);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int current = audioManager
                        .getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                AgoraHelper.getInstance(this).setPlaybackVolume(current);

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UserForm form=getUserForm();
        //进入了另一个房间，重置当前房间
        if(form==null||form.room_id!=presenter.getRoomId()){
            floatingView.setVisibility(View.GONE);
            seatList.clear();
            presenter.leaveRoom();
            presenter.loadRoom();
            mList.clear();
            countdownTimerMap.clear();
            countdownTimerMap=null;
            stopGiftThread();
            startGiftThread();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(svgaImageView!=null){
            svgaImageView.stopAnimation();
        }

        presenter.release();
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
        if (animationReceiver != null) {
            localBroadcast.unregisterReceiver(animationReceiver);
            animationReceiver = null;
        }

        stopGiftThread();
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if(seatCountDownTimer!=null){
            seatCountDownTimer.cancel();
            seatCountDownTimer=null;
        }
        if(countdownTimerMap!=null){
            countdownTimerMap.clear();
        }
        countdownTimerMap=null;
        dialog=null;
        RoomEffectManager.getInstance().release();
        ThemeManager.getInstance().release();
        com.umeng.a.d_2.a().a(ChatRoomActivity.this);
        AgoraManager.getInstance().removeCallback(ChatRoomActivity.this);

        com.umeng.analytics.c_2.c(ChatRoomActivity.this, "chatroom");

        SeatCache.getInstance().clear();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }

        if(mapGiftNumber!=null){
            mapGiftNumber.clear();
        }
        if(floatingView!=null){
            if(floatingAnimator!=null){
             floatingAnimator.b();
            }
            floatingView.clearAnimation();
        }

    }

}
