package com.app.chatRoom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.pk.ParticleEffects;
import com.app.chatRoom.presenter.LiveRoomPresenter;
import com.app.chatRoom.theme.GameEventHandler;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.helper.BaseAppHelper;
import com.app.helper.GiftAnimHelper;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.GiftB;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.mvp.ImageLoader;
import com.app.util.LogUtil;
import com.app.widget.CircleImageView;
import com.app.widget.GiftManager;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.PlaybackListener;
import com.opensource.svgaplayer.SVGAImageView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener, ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {

    public static String GAME_MORA = "mora";
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";
    public static String GAME_PUMPING_NUMBER = "pumping_number";
    public static String GAME_FLIPCOIN = "flipcoin";

    /**
     * Agora reports the local speaker as uid 0 and remote speakers by their uid. Any volume above
     * 20 counts as speaking. The views are changed inside runOnUiThread because the callback can
     * arrive off the UI thread.
     */
    @Override
    public void onAudioVolumeIndication(final List<IRtcEngineEventHandler.AudioVolumeInfo> speakers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int k = 0; k < speakers.size(); k++) {
                    if (speakers.get(k).uid == 0) {
                        // The local user's id is compared with getSeatNo() and getSeatType()
                        // before the seat list. A match there shows contentView or bottomBar2
                        // instead of a seat border.
                        if (roomController.getSeatNo() == roomController.getUserDetail().getId() && speakers.get(k).volume > 20) {
                            contentView.setVisibility(View.VISIBLE);
                        } else if (roomController.getSeatType() == roomController.getUserDetail().getId() && speakers.get(k).volume > 20) {
                            bottomBar2.setVisibility(View.VISIBLE);
                        } else {
                            for (int i = 0; i < seatList.size(); i++) {
                                if (roomController.getUserDetail().getId() == seatList.get(i).getUser_id() && speakers.get(k).volume > 20) {
                                    if (seatList.get(i).isMicrophone()) {
                                        // This return leaves the whole Runnable, so the 2000 ms
                                        // hide below is not posted for this callback.
                                        if (seatGrid == null) {
                                            return;
                                        }
                                        View view1 = seatGrid.getChildAt(i);
                                        if (view1 != null) {
                                            view1.findViewById(R.id.view_voice_border).setVisibility(View.VISIBLE);
                                        }

                                    }
                                }


                            }
                        }
                    } else if (speakers.get(k).uid == roomController.getSeatNo()) {
                        // Unlike the bottomBar2 branch, quiet volume here does not hide
                        // contentView; only the delayed hide below does.
                        if (speakers.get(k).volume > 20) {
                            contentView.setVisibility(View.VISIBLE);
                        }
                    } else if (speakers.get(k).uid == roomController.getSeatType()) {
                        if (speakers.get(k).volume > 20) {
                            bottomBar2.setVisibility(View.VISIBLE);
                        } else {
                            bottomBar2.setVisibility(View.GONE);
                        }
                    } else {
                        for (int i = 0; i < seatList.size(); i++) {
                            if (speakers.get(k).uid == seatList.get(i).getUser_id() && speakers.get(k).volume > 20) {
                                if (seatList.get(i).isMicrophone()) {

                                    View view1 = seatGrid.getChildAt(i);
                                    if (view1 != null) {
                                        view1.findViewById(R.id.view_voice_border).setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }
                    }




                    // A remote uid that is heard but not found by isUserOnSeat is passed to
                    // changeSeat with 0.
                    if (speakers.get(k).uid != 0 && !isUserOnSeat(speakers.get(k).uid)) {
                        roomController.changeSeat(speakers.get(k).uid, 0);

                    }

                }

                // Each callback posts its own reset, which hides every indicator 2000 ms later. An
                // indicator stays lit only while loud callbacks keep showing it again.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < seatList.size(); i++) {
                            View view = seatGrid.getChildAt(i);
                            if (view == null) continue;
                            View volume_border = view.findViewById(R.id.view_voice_border);
                            if (volume_border == null) {
                                continue;
                            }
                            if (volume_border.getVisibility() == View.VISIBLE) {
                                volume_border.setVisibility(View.GONE);
                            }
                        }

                        if (contentView.getVisibility() == View.VISIBLE) {
                            contentView.setVisibility(View.GONE);
                        }

                        if (bottomBar2.getVisibility() == View.VISIBLE) {
                            bottomBar2.setVisibility(View.GONE);
                        }
                    }
                }, 2000);

            }
        });

    }

    private TextView giftBannerText;
    private TextView badgeText;
    private CircleImageView civAvatarLeft;
    private CircleImageView civAvatarRight;
    private TextView giftNumText;
    private View giftPopupView;
    private ImageView giftEffectImageView;
    private ImageView giftThumbView;
    private TextView lightSenderNameText;
    private TextView lightAccepterNameText;
    private LinkedList<GiftNotifyB> mWaitingQueue = null;
    private Thread mThread;
    private boolean isPlaying;
    private boolean SHOW;
    private LinkedList<GiftNotifyB> noticeQueueB = null;
    private Handler mainHandler;
    private String gameUrl;
    private ObjectAnimator objectAnimator;
    private GameEventHandler agoraDialog;
    private ImageView gameIcon;
    private SVGAImageView svgaImageView;
    private TextView roomNameView;
    private ImageView backgroundImage;
    private View bottomBarView;
    private View headerView;
    private TextView titleText;
    private ImageView giftImageView;
    private ViewGroup seatContainer;
    private ImageLoader imageLoader;
    private LiveRoomPresenter roomController;
    private View giftAnimView;
    private ParticleEffects particleEffect;
    private GridView seatGrid;
    private List<LiveSeatB> seatList;
    private ImageView chatButton;
    private ImageView menuButton;
    private View contentView;
    private BaseAppHelper[] seatItemArr;
    private boolean isMuted;

    private void startGiftThread() {
        // A new thread is started only when none exists or the previous one has ended.
        if (mThread == null || (mThread != null && !mThread.isAlive())) {
            mThread = new Thread() {
                @Override
                public void run() {
                    try {
                        int count = 0;
                        // The loop runs until stopGiftThread clears SHOW.
                        while (SHOW) {
                            // While an SVGA gift plays, the thread idles in 666 ms steps. Here,
                            // the counter clears isPlaying on the 23rd step (about 23 × 666 ≈ 15.3
                            // s), so the queue resumes even if nothing else resets the flag.
                            if (isPlaying) {
                                Thread.sleep(666);
                                if (++count > 22) { // 播放状态最多保持 22 个周期
                                    isPlaying = false;
                                    count = 0;
                                }
                                continue;
                            }

                            // SVGA notices are always served before the timed waiting queue.
                            if (noticeQueueB != null && noticeQueueB.size() > 0) {
                                final GiftNotifyB notice = noticeQueueB.removeFirst();
                                playSvgaGift(notice);

                                count = 0;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showFloatingText(notice.getNotice_content());
                                    }
                                });
                            } else {
                                // 清除过期的礼物
                                for (int i = mWaitingQueue.size() - 1; i >= 0; i--) {
                                    if (mWaitingQueue.get(i).getExpire_time() < System.currentTimeMillis()) {
                                        mWaitingQueue.remove(i);
                                    }
                                }
                                if (mWaitingQueue != null && mWaitingQueue.size() > 0) {
                                    // The sort uses GiftNotifyB's own ordering. prioritizeOwnGift
                                    // then moves the current user's gifts ahead of it.
                                    Collections.sort(mWaitingQueue);

                                    mWaitingQueue = prioritizeOwnGift(mWaitingQueue);

                                    final GiftNotifyB global = mWaitingQueue.removeFirst();
                                    showGiftOnUi(global);

                                    // 两次礼物信息展示的间隔时间
                                    Thread.sleep(2000);
                                    count = 0;
                                } else {
                                    count = 0;
                                }
                            }

                        }
                    } catch (Exception e) {
                        // The interrupt from stopGiftThread lands here as InterruptedException.
                        // The thread waits 250 ms and calls run() again. That call returns at once
                        // if SHOW is false; otherwise the loop resumes with count at 0.
                        LogUtil.error("XX", "giftThread:" + e.toString());
                        SystemClock.sleep(250);
                        run();
                    }
                }
            };
            mThread.start();
        }
    }

    /**
     * 重排序列表:自己礼物优先展示
     */
    private LinkedList<GiftNotifyB> prioritizeOwnGift(LinkedList<GiftNotifyB> mWaitingQueue) {
        // Every gift from the current user is swapped into index 0. With several such gifts, the
        // last one found ends up first. For example, [A, own1, B, own2] becomes [own1, A, B, own2]
        // and then [own2, A, B, own1]. The same list object is returned.
        for (int i = 0; i < mWaitingQueue.size(); i++) {
            if (mWaitingQueue.get(i).getSender_id() == roomController.getUserDetail().getId()) {
                GiftNotifyB temp = mWaitingQueue.get(0);
                mWaitingQueue.set(0, mWaitingQueue.get(i));
                mWaitingQueue.set(i, temp);
            }
        }
        return mWaitingQueue;
    }

    /**
     * A gift is silently dropped when the queue has not been created.
     */
    private void enqueueTimedGift(GiftNotifyB gift) {
        if (mWaitingQueue != null) {
            mWaitingQueue.add(gift);
        }
    }

    private void enqueueSvgaGift(GiftNotifyB gift) {
        if (noticeQueueB != null) {
            noticeQueueB.add(gift);
        }
    }


    /**
     * Clearing SHOW ends the loop. The interrupt wakes a thread blocked in sleep so it sees the
     * flag without waiting out the delay.
     */
    private void stopGiftThread() {
        SHOW = false;
        if (mThread != null && mThread.isAlive()) {
            mThread.interrupt();
        }
    }

    /**
     * The two maps fill placeholders in the SVGA file by key. Gifts sent to all seats show the
     * fixed all-seat name and GiftManager.ALLSEAT in place of a single receiver.
     */
    private void playSvgaGift(GiftNotifyB notice) {
        HashMap<String, String> tmpLinkHashMap = new HashMap<>();
        tmpLinkHashMap.put("sender_avatar", notice.getSender_avatar_small_url());
        HashMap<String, String> nameLinkHashMap = new HashMap<>();
        if (notice.isAllSeat()) {
            nameLinkHashMap.put("receiver_nickname", "全麦");
            tmpLinkHashMap.put("receiver_avatar", GiftManager.ALLSEAT);
        } else {
            nameLinkHashMap.put("receiver_nickname", notice.getUser_nickname());
            tmpLinkHashMap.put("receiver_avatar", notice.getUser_avatar_small_url());
        }
        nameLinkHashMap.put("sender_nickname", notice.getSender_nickname());
        nameLinkHashMap.put("sender_receiver", notice.getSender_nickname() + "给" + notice.getUser_nickname() + "送" + notice.getName());

        LogUtil.info("XX", "播放SVGA礼物：" + notice.getName() + "," + notice.getId());
        GiftManager.getIntance().showLocalGift(svgaImageView, notice.getSvga_image_name(), notice.getSvga_image_url(), tmpLinkHashMap, nameLinkHashMap, true, notice.getMusic_url());
    }

    /**
     * Called from the gift thread. The UI work is posted, and the thread then sleeps 2000 ms
     * before the next gift.
     */
    private void showGiftOnUi(final GiftNotifyB gift) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int indexFrom = getSeatPosition(gift.getSender_id());
                int indexTo = getSeatPosition(gift.getUser_id());

                // isPlaying is written here on the UI thread and read by the gift thread, which
                // idles until the flag clears.
                if(gift.getRender_type() != null && gift.getRender_type().equals(GiftB.RENDER_TYPE_SVGA)) {
                    isPlaying = true; // 播放期间暂停礼物队列
                    playSvgaGift(gift);
                } else {

                    if (gift.isSame_room()) {
                        imageLoader.displayImage(gift.getImage_small_url(), giftImageView);
                    }
                    // Seat locations are refreshed only when isMuted is false.
                    if (!isMuted) {
                        collectSeatLocations();
                    }

                    List<Integer> listSeat = new ArrayList<>();
                    if (gift.isAllSeat() && gift.getList_receiver() != null) {
                        for (int i = 0; i < gift.getList_receiver().size(); i++) {
                            // Receiver ids must be decimal integer strings; parseInt throws
                            // NumberFormatException otherwise. Only seats at position 8 or lower
                            // are flown to.
                            int userId = Integer.parseInt(gift.getList_receiver().get(i));
                            if (getSeatPosition(userId) <= 8)
                                listSeat.add(getSeatPosition(userId));
                        }
                        GiftAnimHelper.flyToSeats(listSeat, seatContainer, giftImageView, indexFrom, indexTo, seatItemArr);
                    } else {
                        GiftAnimHelper.flyToSeat(giftImageView, indexFrom, indexTo, seatItemArr);
                    }

                    if (gift.getShow_ion_effects() == 1 && !TextUtils.isEmpty(gift.getIon_effects_position())) {
                        showIonEffect(gift);
                    }
                }

                // Banners are skipped for gift type 2 and for gifts with an empty pay type.
                if (gift.getGift_type() != 2) {
                    if (!TextUtils.isEmpty(gift.getPay_type())) {
                        if (!TextUtils.isEmpty(gift.getGift_effect_image_url()) && gift.getGift_effect_image_url() != null) {
                            showGiftBanner(gift);
                        }
                        if (gift.isSame_room()) {
                            showComboBanner(gift);
                        }
                    }
                }

            }
        });
    }

    /**
     * "up" uses the room name view, "down" uses the bottom particle view, and any other value uses
     * the centre view. The position must not be null.
     */
    public void showIonEffect(GiftNotifyB giftNotifyB) {
        if (particleEffect != null) {
            if (giftNotifyB.getIon_effects_position().equals("up")) {
                particleEffect.showTop(roomNameView, giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            } else if (giftNotifyB.getIon_effects_position().equals("down")) {
                particleEffect.showBottom(findViewById(R.id.view_particle_bottom), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            } else {
                particleEffect.showCenter(findViewById(R.id.view_particle_center), giftNotifyB.getImage_small_url(), giftNotifyB.getIon_effects_num());
            }
        }
    }

    void showGiftBanner(GiftNotifyB giftNotifyB) {
        if (null != giftNotifyB) {
            if (!TextUtils.isEmpty(giftNotifyB.getGift_effect_image_url()) && giftNotifyB.getGift_effect_image_url() != null)
                imageLoader.displayImage(giftNotifyB.getGift_effect_image_url(), giftEffectImageView);

            if (!TextUtils.isEmpty(giftNotifyB.getImage_small_url()))
                imageLoader.displayImage(giftNotifyB.getImage_small_url(), giftThumbView);

            if (!TextUtils.isEmpty(giftNotifyB.getUser_nickname())) {
                lightAccepterNameText.setText(giftNotifyB.getUser_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_nickname())) {
                lightSenderNameText.setText(giftNotifyB.getSender_nickname());
            }
            if (!TextUtils.isEmpty(giftNotifyB.getSender_avatar_small_url())) {
                imageLoader.displayImage(giftNotifyB.getSender_avatar_small_url(), civAvatarLeft);
            }
            if (giftNotifyB.isAllSeat()) {
                civAvatarRight.setImageResource(R.drawable.icon_all_seat_light);
            } else if (!TextUtils.isEmpty(giftNotifyB.getUser_avatar_small_url())) {
                imageLoader.displayImage(giftNotifyB.getUser_avatar_small_url(), civAvatarRight);
            }

            if (giftNotifyB.getNum() > 0) {
                giftNumText.setText("x" + giftNotifyB.getNum());
            }

            // The banner slides in from 1100 px over 200 ms, holds for 1600 ms, then slides out to
            // -1100 px over 200 ms. That totals 2000 ms, the same as the gift thread's gap between
            // gifts.
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator in = ObjectAnimator.ofFloat(giftPopupView, "translationX",
                    new float[]{1100, 0});
            in.setDuration(200);
            ObjectAnimator out = ObjectAnimator.ofFloat(giftPopupView, "translationX",
                    new float[]{0, -1100});
            out.setDuration(200);
            out.setStartDelay(1600);
            animatorSet.play(in).before(out);

            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    giftPopupView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
            giftPopupView.setVisibility(View.VISIBLE);
        }
    }

    private void updateStartBanner(AgroaMsg agoraBean) {
        if (agoraBean != null) {
            if (!TextUtils.isEmpty(agoraBean.client_url)) {
                gameUrl = agoraBean.client_url;
            }

            // gameUrl is kept from any message that carries a URL. The icon is shown only for a
            // "start" message with a non-empty client_url.
            if (agoraBean.type != null && agoraBean.type.equals("start") && !TextUtils.isEmpty(agoraBean.client_url)) {
                gameIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(agoraBean.image_url))
                    imageLoader.displayImage(agoraBean.image_url, gameIcon);
            } else {
                gameIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the button is the only way out. It leaves the Agora
     * channel before exitRoom. The dialog is not shown once the activity is finishing.
     */
    private void showNetworkTimeoutDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("网络长时间未连接，已断开连接")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AgoraHelper.getInstance().leaveChannel();
                        exitRoom(false);
                    }
                }).setCancelable(false).create();
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The game dialog is dismissed first so it does not outlive the activity when back
        // finishes it.
        if (agoraDialog != null && agoraDialog.isShowing()) {
            agoraDialog.dismiss();
        }

        super.onBackPressed();
    }

    ChatInputDialog eventListener;

    private CircleImageView civSeat2;
    private View bottomBar2;

    private interface IndexCallback {
        void onResult(int seatIndex);
    }

    /**
     * Only the first call builds the animator and fixes its keyframes from the translation at that
     * moment. Later calls restart the same animator whichever branch they take.
     */
    private void showComboBanner(GiftNotifyB giftNotifyB) {
        if (giftAnimView.getVisibility() == View.VISIBLE) {
            float currentX = giftAnimView.getTranslationX();
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(giftAnimView, "translationX", currentX, -500, currentX);
            }
        } else {
            float currentX = giftAnimView.getTranslationX();
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(giftAnimView, "translationX", -500, currentX);
            }
        }
        objectAnimator.setDuration(1800L);
        objectAnimator.start();
        giftAnimView.setVisibility(View.VISIBLE);
        giftAnimView.setOnClickListener(this);

        StringBuffer stringBuffer = new StringBuffer();
        String sender_nickname = giftNotifyB.getSender_nickname();
        String user_nickname = giftNotifyB.getUser_nickname();

        if (!TextUtils.isEmpty(sender_nickname) && !TextUtils.isEmpty(user_nickname)) {

            // Names longer than 4 characters are cut to 4 plus "..", so "abcdef" becomes "abcd..".
            if (sender_nickname != null && sender_nickname.length() > 4) {
                sender_nickname = sender_nickname.substring(0, 4) + "..";
            }

            if (user_nickname != null && user_nickname.length() > 4) {
                user_nickname = user_nickname.substring(0, 4) + "..";
            }


            // Names are HTML-encoded before being placed inside font tags, so Html.fromHtml
            // renders them as text.
            String senderNickname = "<font color='" + "#FFEB38" + "'>" + TextUtils.htmlEncode(sender_nickname) + "</font>";
            String nickname = "<font color='" + "#FFEB38" + "'>" + TextUtils.htmlEncode(user_nickname) + "</font>";
            stringBuffer.append(senderNickname).append("送给").append(nickname).append(giftNotifyB.getName());
            giftBannerText.setText(Html.fromHtml(stringBuffer.toString()));

            // The count badge appears only for more than one gift.
            if (giftNotifyB.getNum() > 1) {
                badgeText.setVisibility(View.VISIBLE);
                badgeText.setText("X" + giftNotifyB.getNum());
            } else {
                badgeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
    }
}
