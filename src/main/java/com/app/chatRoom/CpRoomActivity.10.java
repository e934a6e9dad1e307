package com.app.chatRoom;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.LiveSeatAdapter;
import com.app.chatRoom.callbacks.AgoraEventListener;
import com.app.chatRoom.callbacks.RoomEventListener;
import com.app.chatRoom.pk.ChatInputDialog;
import com.app.chatRoom.pk.CountdownController;
import com.app.chatRoom.theme.RoomLayoutHelper;
import com.app.chatRoom.views.rocket.RocketView;
import com.app.chatroomwidget.R;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.ThemeB;
import com.app.utils.AppUtils;
import com.app.utils.GifDownloadTask;
import com.io.agoralib.PlaybackListener;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CpRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomEventListener, AgoraEventListener, CountdownController.ContinueListener,
        ChatInputDialog.ChatSendListener, RocketView.RocketListener, PlaybackListener {

    private LiveSeatAdapter seatAdapter;
    // 发起者动画相关-左
    private View laohujiView;
    private ImageView ivEffect1;
    // 发起者动画相关-右
    private View laohujiViewRight;
    private ImageView ivEffect2;
    /**
     * Three reel views for the left slot machine, in reveal order.
     */
    private ImageView[] ivSeatArrA;//左侧
    /**
     * Three reel views for the right slot machine, in reveal order.
     */
    private ImageView[] ivSeatArrB;//右侧
    /**
     * Greyed while an emoji or game effect is running. It is cleared when the sender's own effect
     * ends.
     */
    private View grayMaskView;  //表情发送mask
    /**
     * Set true when the sender's own effect finishes.
     */
    private boolean canSendEmoji;  //表情发送标记
    AnimationDrawable currentAnimation;  //游戏动画
    private CountDownTimer autoCloseTimer;//左侧计时器
    private CountDownTimer countdownB;//右侧
    private com.app.chatRoom.theme.SeatAnimator animTarget;
    private LiveRoomInfoP roomInfo;
    private List<ThemeB> themeList;
    /**
     * Keyed by seat id. Null whenever no seat animator is running.
     */
    private SparseArray<com.app.chatRoom.theme.SeatAnimator> countdownTimers;
   private LinearLayout linearIndicator;
    private ViewPager bottomPager;
    private RoomLayoutHelper seatStateListener;
    private ImageView ivHeart,speakerButton;
    private Handler mainHandler;
    ChatInputDialog chatInputDialog;
    public static  String GAME_MORA = "mora";    //摸拉
    public static String GAME_DICE = "dice";
    public static String GAME_SLOT_MACHINE = "slot_machine";    //老虎机
    public static String GAME_PUMPING_NUMBER = "pumping_number";//抽数字
    public static String GAME_FLIPCOIN = "flipcoin";//抛硬币
    private ImageView ivEffect3;
    private ImageView ivEffect4;
    private ImageView ivEffect5;
    private ImageView ivEffect6;
    private ImageView ivEffect7;
    private ImageView ivEffect8;
    //老虎机 效果图片
    private int[] defaultReelImages1;// 动画1的图片
    private int[] defaultReelImages2;// 动画2的图片
    private int[] defaultReelImages3;// 动画3的图片
    // 摸拉
    private int[] frameResD;
    private int[] diceImages;
    private int[] frameResF;
    private int[] coinValues;
    //老虎机，数字排列顺序
    private List<int[]> gameResults;

    private interface IndexCallback {
        void onResult(int index);
    }

    /**
     * Runs one seat's game effect. The frame animation starts at once and the final face is shown
     * by the tick callback. Synchronized on the activity, like showGifEffect. The animator is
     * stored in countdownTimers under the seat id, and put() replaces any entry already stored for
     * that id.
     */
    private synchronized void startSlotAnimation(final int seatPosition, final int resId, final ImageView imageView, final LiveSeatB seat, ImageView[] ivSeatArr, int[] randomArray) {
        final AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(resId);
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
        drawable.start();
        animTarget = new com.app.chatRoom.theme.SeatAnimator(seat.getId(), 6 * 1000, 500, new com.app.chatRoom.theme.SeatAnimator.OnCountdownTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Bucket arithmetic: millisUntilFinished / 500 == 7 covers 3500–3999 ms remaining.
                // Single-result games stop spinning and show their face here, one bucket earlier
                // than the left and right countdowns below.
                if (millisUntilFinished / 500 == 7) {
                    if (drawable != null) {
                        drawable.stop();
                    }
                    if (seat.getRandomArrays() != null) {
                        int[] content = new int[1];
                        if (seat.getCode().equals(GAME_MORA)) {
                            // Every branch checks the index against its image array before using
                            // it. A missing or out-of-range index leaves the spin stopped with no
                            // face and sends nothing.
                            if (seat.getRandomArrays() != null && seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < frameResD.length) {
                                imageView.setImageResource(frameResD[seat.getRandomArrays()[0]]);
                                // What gets sent is the drawable resource id, not the raw index.
                                // For example, randomArrays {2} sends frameResD[2].
                                content[0] = frameResD[seat.getRandomArrays()[0]];
                                sendGameResult(seat, content);
                            }
                        } else if (seat.getCode().equals(GAME_DICE)) {
                            if (diceImages != null && seat.getRandomArrays() != null && seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < diceImages.length) {
                                imageView.setImageResource(diceImages[seat.getRandomArrays()[0]]);
                                content[0] = diceImages[seat.getRandomArrays()[0]];
                                sendGameResult(seat, content);
                            }
                        } else if (seat.getCode().equals(GAME_PUMPING_NUMBER)) {
                            if (frameResF != null && seat.getRandomArrays() != null && seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < frameResF.length) {
                                imageView.setImageResource(frameResF[seat.getRandomArrays()[0]]);
                                content[0] = frameResF[seat.getRandomArrays()[0]];
                                // Pumping number is the one game that sends the raw index, through
                                // sendSequenceResult, instead of a resource id.
                                sendSequenceResult(seat, seat.getRandomArrays()[0]);
                            }
                        } else if (seat.getCode().equals(GAME_FLIPCOIN)) {
                            if (seat.getRandomArrays().length > 0 && seat.getRandomArrays()[0] < coinValues.length) {
                                imageView.setImageResource(coinValues[seat.getRandomArrays()[0]]);
                                content[0] = coinValues[seat.getRandomArrays()[0]];
                                sendGameResult(seat, content);
                            }
                        }
                    }
                }
                if (seat.getCode().equals(GAME_SLOT_MACHINE)) {//老虎机狂闪
                    if (ivSeatArr == null) {
                        ivSeatArrA = new ImageView[]{ivEffect3, ivEffect5, ivEffect7};
                    }
                    // Slot reels appear one per bucket, left to right: bucket 8 (4000–4499 ms
                    // left), then 7, then 6. The result goes out only with the third reel, and
                    // only when randomArray holds exactly 3 values.
                    if (millisUntilFinished / 500 == 8) {
                        ivSeatArr[0].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == 7) {
                        ivSeatArr[1].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == 6) {
                        ivSeatArr[2].setVisibility(View.VISIBLE);
                        if (randomArray != null && randomArray.length == 3) {
                            sendGameResult(seat, randomArray);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Only the seat that started the effect gets emoji sending back.
                if (seat.isBySelf()) {
                    canSendEmoji = true;
                    grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                imageView.setImageDrawable(null);
                // Clearing code, bySelf and randomArrays lets the adapter redraw the seat as idle.
                seat.setCode("");
                seat.setBySelf(false);
                seat.setRandomArrays(null);
                seatAdapter.updateSeatEffect(seatPosition, seat);
                if (countdownTimers != null && countdownTimers.size() > 0 && countdownTimers.get(seat.getId()) != null) {
                    countdownTimers.get(seat.getId()).cancel();
                    countdownTimers.remove(seat.getId());
                }
                // The map is set to null once empty, so the next startSlotAnimation builds a fresh
                // one.
                if (countdownTimers != null && countdownTimers.size() == 0) {
                    countdownTimers.clear();
                    countdownTimers = null;
                }
            }
        });
        if (countdownTimers == null) {
            countdownTimers = new SparseArray<>();
        }
        countdownTimers.put(seat.getId(), animTarget);
    }

    //gif effect
    @Override
    public synchronized void showGifEffect(final int seatPosition, final LiveSeatB seat, final GifImageView gifView) {
        GifDownloadTask netTask = new GifDownloadTask(seat.getGifPicUrl(), new GifDownloadTask.GifDownloadCallback() {
            @Override
            public void onDownloaded(pl.droidsonroids.gif.e_2 gifDrawable) {
                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    gifView.setImageDrawable(gifDrawable);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the sender's own seat re-enables emoji sending. This path hides
                            // the mask with GONE, while the other paths make its background
                            // transparent.
                            if (seat.isBySelf()) {
                                canSendEmoji = true;
                            }
                            gifView.setImageDrawable(null);
                            seat.setCode("");
                            seatAdapter.updateSeatEffect(seatPosition, seat);
                            grayMaskView.setVisibility(View.GONE);
                        }
                    }, ((long) (seat.getGifDuration() * 1000)));
                }
            }
        });
        netTask.execute("");
    }

    //effect
    @Override
    public void playRandomAnimation(final int seatPosition, final LiveSeatB seat, final ImageView imageView, ImageView[] ivSeatArr, int[] randomArray) {
        if (AppUtils.isActivityOnTop(this, getClass().getName())) {
            // Chooses the spin animation from the seat code. Any unmatched code, including
            // pumping_number, falls through to anim_sequence. Nothing plays unless this activity
            // is on top.
            startSlotAnimation(seatPosition, seat.getCode().equals(GAME_SLOT_MACHINE) ? R.drawable.anim_laohuji : seat.getCode().equals(GAME_DICE) ? R.drawable.anim_pumping_number : seat.getCode().equals(GAME_MORA) ? R.drawable.anim_mora : seat.getCode().equals(GAME_FLIPCOIN) ? R.drawable.anim_coins : R.drawable.anim_sequence, imageView, seat, ivSeatArr, randomArray);
        }
    }

    /**
     * Shows the GIF for duration seconds, then hides it and re-enables emoji sending. For example,
     * a duration of 2.5 gives a 2500 ms delay; any fraction of a millisecond is dropped by the
     * long cast.
     */
    private void playGifOnce(String effectUrl, final GifImageView gifView, float duration) {
        GifDownloadTask netTask = new GifDownloadTask(effectUrl, new GifDownloadTask.GifDownloadCallback() {
            @Override
            public void onDownloaded(pl.droidsonroids.gif.e_2 gifDrawable) {

                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    // 显示GIF
                    gifView.setImageDrawable(gifDrawable);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifView.setVisibility(View.GONE);
                            gifView.setImageDrawable(null);
                            canSendEmoji = true;
                            grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                            if (!gifDrawable.b()) {
                                gifDrawable.a();
                            }
                        }
                    }, ((long) (duration * 1000)));
                }
            }
        });
        netTask.execute("");
    }

    /**
     * Plays a game effect in the left or right panel, then hands the results to that side's 6 s
     * countdown, which ticks every 500 ms. Nothing happens unless this activity is on top.
     */
    private void startAnimation(LiveSeatB seat, int resId, int[] results, String code, boolean isInitiator, List<Integer> index, boolean isLeft) {
        if (AppUtils.isActivityOnTop(this, getClass().getName())) {
            if (isLeft) {
                laohujiView.setVisibility(View.VISIBLE);
                currentAnimation = (AnimationDrawable) getResources().getDrawable(resId);
                ivEffect1.setImageDrawable(currentAnimation);
                ivEffect1.setVisibility(View.VISIBLE);
                currentAnimation.start();
                startLeftCountdown(seat, results, code, isInitiator, index, true);
            } else {
                laohujiViewRight.setVisibility(View.VISIBLE);
                currentAnimation = (AnimationDrawable) getResources().getDrawable(resId);
                ivEffect2.setImageDrawable(currentAnimation);
                ivEffect2.setVisibility(View.VISIBLE);
                currentAnimation.start();
                startRightCountdown(seat, results, code, isInitiator, index, false);
            }
        }
    }

    private void startLeftCountdown(final LiveSeatB seat, int[] results, String code, boolean isInitiator, List<Integer> index, boolean isLeft) {
        autoCloseTimer = new CountDownTimer(6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 500 == 6) {
                    if (currentAnimation != null) {
                        currentAnimation.stop();
                    }
                    // A single result means a one-face game. results[0] must be a valid index into
                    // that game's image array, because this path does no bounds check.
                    if (results.length == 1) {
                        int[] content = new int[1];
                        if (code.equals(GAME_MORA)) {
                            ivEffect1.setImageResource(frameResD[results[0]]);
                            content[0] = frameResD[results[0]];
                            sendGameResult(seat, content);
                        } else if (code.equals(GAME_DICE)) {
                            ivEffect1.setImageResource(diceImages[results[0]]);
                            content[0] = diceImages[results[0]];
                            sendGameResult(seat, content);
                        } else if (code.equals(GAME_PUMPING_NUMBER)) {
                            ivEffect1.setImageResource(frameResF[results[0]]);
                            content[0] = frameResF[results[0]];
                            sendSequenceResult(seat, results[0]);
                        } else if (code.equals(GAME_FLIPCOIN)) {
                            ivEffect1.setImageResource(coinValues[results[0]]);
                            content[0] = coinValues[results[0]];
                            sendGameResult(seat, content);
                        }
                    }
                }
                // More than one result means the slot machine. results must then hold at least 3
                // indices.
                if (results.length > 1) { //老虎机
                    if (code.equals(GAME_SLOT_MACHINE)) {
                        // numbers is rebuilt on every tick, so values stored on earlier ticks are
                        // gone by the third one. That is why the bucket-6 branch fills all three
                        // before sending.
                        int[] numbers = new int[3];
                        if (millisUntilFinished / 500 == 8) {
                            ivSeatArrA[0].setVisibility(View.VISIBLE);
                            // With a non-empty index list, index.get(i) picks which gameResults
                            // ordering reel i uses, so the list needs at least 3 entries. With no
                            // list, the default reel images are shown and no result is sent.
                            if (index != null && index.size() > 0) {
                                ivSeatArrA[0].setImageResource(gameResults.get(index.get(0))[results[0]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                            } else {
                                ivSeatArrA[0].setImageResource(defaultReelImages1[results[0]]);
                            }
                        } else if (millisUntilFinished / 500 == 7) {
                            ivSeatArrA[1].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrA[1].setImageResource(gameResults.get(index.get(1))[results[1]]);
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                            } else {
                                ivSeatArrA[1].setImageResource(defaultReelImages2[results[1]]);
                            }
                        } else if (millisUntilFinished / 500 == 6) {
                            ivSeatArrA[2].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrA[2].setImageResource(gameResults.get(index.get(2))[results[2]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                                numbers[2] = gameResults.get(index.get(2))[results[2]];
                                sendGameResult(seat, numbers);
                            } else {
                                ivSeatArrA[2].setImageResource(defaultReelImages3[results[2]]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                laohujiView.setVisibility(View.GONE);
                // Cleanup runs only while the left effect view is still visible. It hides the
                // three left reels and drops the timer.
                if (ivEffect1.getVisibility() == View.VISIBLE) {
                    ivEffect1.setVisibility(View.GONE);
                    ivEffect1.setImageDrawable(null);
                    ivEffect3.setVisibility(View.GONE);
                    ivEffect5.setVisibility(View.GONE);
                    ivEffect7.setVisibility(View.GONE);
                    currentAnimation = null;
                    autoCloseTimer.cancel();
                    autoCloseTimer = null;
                }
                // startAnimation always passes isLeft true here, so the left initiator's emoji
                // sending is restored at the end.
                if (isInitiator && isLeft) {
                    canSendEmoji = true;
                    grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        };
        autoCloseTimer.start();
    }

    private void startRightCountdown(final LiveSeatB seat, int[] results, String code, boolean isInitiator, List<Integer> index, boolean isLeft) {
        countdownB = new CountDownTimer(6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Same schedule as the left side: the face appears in bucket 6 (3000–3499 ms left)
                // and the reels in buckets 8, 7 and 6.
                if (millisUntilFinished / 500 == 6) {
                    if (currentAnimation != null) {
                        currentAnimation.stop();
                    }
                    if (results.length == 1) {
                        int[] values = new int[1];
                        if (code.equals(GAME_MORA)) {
                            ivEffect2.setImageResource(frameResD[results[0]]);
                            values[0] = frameResD[results[0]];
                            sendGameResult(seat, values);
                        } else if (code.equals(GAME_DICE)) {
                            ivEffect2.setImageResource(diceImages[results[0]]);
                            values[0] = diceImages[results[0]];
                            sendGameResult(seat, values);
                        } else if (code.equals(GAME_PUMPING_NUMBER)) {
                            ivEffect2.setImageResource(frameResF[results[0]]);
                            values[0] = frameResF[results[0]];
                            sendSequenceResult(seat, results[0]);
                        } else if (code.equals(GAME_FLIPCOIN)) {
                            ivEffect2.setImageResource(coinValues[results[0]]);
                            values[0] = coinValues[results[0]];
                            sendGameResult(seat, values);
                        }
                    }
                }
                if (results.length > 1) { //老虎机
                    if (code.equals(GAME_SLOT_MACHINE)) {
                        // numbers is rebuilt on every tick, so the final branch recomputes all
                        // three values before sending.
                        int[] numbers = new int[3];
                        if (millisUntilFinished / 500 == 8) {
                            ivSeatArrB[0].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrB[0].setImageResource(gameResults.get(index.get(0))[results[0]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                            } else {
                                ivSeatArrB[0].setImageResource(defaultReelImages1[results[0]]);
                            }
                        } else if (millisUntilFinished / 500 == 7) {
                            ivSeatArrB[1].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrB[1].setImageResource(gameResults.get(index.get(1))[results[1]]);
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                            } else {
                                ivSeatArrB[1].setImageResource(defaultReelImages2[results[1]]);
                            }
                        } else if (millisUntilFinished / 500 == 6) {
                            ivSeatArrB[2].setVisibility(View.VISIBLE);
                            if (index != null && index.size() > 0) {
                                ivSeatArrB[2].setImageResource(gameResults.get(index.get(2))[results[2]]);
                                numbers[0] = gameResults.get(index.get(0))[results[0]];
                                numbers[1] = gameResults.get(index.get(1))[results[1]];
                                numbers[2] = gameResults.get(index.get(2))[results[2]];
                                sendGameResult(seat, numbers);
                            } else {
                                ivSeatArrB[2].setImageResource(defaultReelImages3[results[2]]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                laohujiViewRight.setVisibility(View.GONE);
                if (ivEffect2.getVisibility() == View.VISIBLE) {
                    ivEffect2.setVisibility(View.GONE);
                    ivEffect2.setImageDrawable(null);
                    ivEffect4.setVisibility(View.GONE);
                    ivEffect6.setVisibility(View.GONE);
                    ivEffect8.setVisibility(View.GONE);
                    currentAnimation = null;
                    countdownB.cancel();
                    countdownB = null;
                }
                // startAnimation always passes isLeft false here, so this branch restores emoji
                // sending for a right-side initiator.
                if (isInitiator && !isLeft) {
                    canSendEmoji = true;
                    grayMaskView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        };
        countdownB.start();
    }
    //主题展示
    private void showThemes(List<ThemeB> themeList) {
        // A null or empty list shows the heart instead of the pager and keeps the previous
        // themeList. A non-empty list needs roomInfo to be set, since its theme image url is read.
        if (themeList != null && themeList.size() > 0) {
            this.themeList = themeList;
            bottomPager.setVisibility(View.VISIBLE);
            ivHeart.setVisibility(View.GONE);
            // The listener is set before show().
            com.app.chatRoom.theme.ThemePagerManager.getInstance().setListener(seatStateListener);
            com.app.chatRoom.theme.ThemePagerManager.getInstance().show(this, linearIndicator, bottomPager, themeList, roomInfo.getTheme_image_url(), true);
        } else {
            bottomPager.setVisibility(View.GONE);
            ivHeart.setVisibility(View.VISIBLE);
        }
    }
    public boolean isOnMainThread() {
        // True only when called on the main looper's thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }
    @Override
    public void sendEmojiMessage(List<EmojiB> data) {
        // Message what 1 carries the emoji list in obj. The handler for mainHandler must treat it
        // that way. The list is handled on that handler's looper, not on the calling thread.
        Message message = new Message();
        message.obj = data;
        message.what = 1;
        mainHandler.sendMessage(message);
    }
}
