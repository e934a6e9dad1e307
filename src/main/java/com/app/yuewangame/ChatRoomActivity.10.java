package com.app.yuewangame;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserRoleForm;
import com.app.model.AgChannelMsgManager;
import com.app.model.agora.SimpleLiveMsgAgora;
import com.app.model.protocol.LiveRoomInfoP;
import com.app.model.protocol.bean.EmojiB;
import com.app.model.protocol.bean.LiveSeatB;
import com.app.model.protocol.bean.Music;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThemeB;
import com.app.util.Logger;
import com.app.utils.ActivityChecker;
import com.app.utils.GifLoadTask;
import com.app.widget.CircleImageView;
import com.app.yuewangame.adapter.MessageAdapter;
import com.app.yuewangame.adapter.SeatAdapter;
import com.app.yuewangame.iview.AgoraEventListener;
import com.app.yuewangame.iview.RoomView;
import com.app.yuewangame.presenter.RoomController;
import com.app.yuewangame.popwindow.GiftPanelListener;
import com.app.yuewangame.popwindow.MusicPopWindow;
import com.app.yuewangame.popwindow.ThemeManager;
import com.app.yuewangame.widget.CountdownTimer;
import com.app.yuewangame.widget.rocket.RocketView;
import com.google.gson.Gson;
import com.io.agoralib.AgoraCallback;
import com.io.agoralib.AgoraHelper;
import com.io.agoralib.AgoraManager;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class ChatRoomActivity extends YWBaseActivity implements View.OnClickListener, RoomView, AgoraEventListener, RocketView.RocketListener, com.b.a_2.a_3, AgoraCallback {

    /**
     * Game codes, compared with equals against LiveSeatB.getCode().
     */
    public static String moraCode = "mora";
    public static String diceCode = "dice";
    public static String slotMachineCode = "slot_machine";
    public static String pumpingNumberCode = "pumping_number";
    public static String flipCoinCode = "flipcoin";

    private RoomController roomPresenter;
    private Handler mainHandler;
    private ShareDetailsP shareDetails = null;
    private ImageView bottomImage;
    private com.umeng.a.c_2 analyticsTracker;
    private LiveRoomInfoP roomInfo;
    private SeatAdapter seatAdapter;
    private List<LiveSeatB> seatList2;
    private View contentView;
    private View anchorView;
    private View backgroundView;
    private ListView danmuListView;
    private CircleImageView avatarView;
    private ViewPager themePager;
    private LinearLayout indicatorLayout;
    private LinearLayout bottomLayout;
    private View bottomPanelView;
    private MusicPopWindow confirmDialog;

    private MessageAdapter messageAdapter;
    private TextView followHostText;
    private ImageView laohujiMainIcon;
    private ImageView laohujiIcon1;
    private ImageView giftIcon;
    private ImageView laohujiIcon3;
    private int[] laohujiRedColors;
    private int[] laohujiGreenColors;
    private int[] frameResIds;
    private MainHandler handler;
    private RoomReceiver roomReceiver;
    private View animContainer;
    private int[] levelResIds;
    private int[] avatarResIds;
    private int[] colorResIds;
    private int[] coinArray;
    private List<int[]> laohujiColorLists;
    private ImageView[] laohujiIcons;
    private CountdownTimer seatCountDownTimer;
    private GiftPanelListener seatListener;
    /**
     * Set back to true when the player's own game or gift animation ends.
     */
    private boolean isGiftEnabled;
    /**
     * Timers keyed by seat id. Null when no seat is playing.
     */
    private HashMap<Integer, CountdownTimer> seatTimers;
    private CountDownTimer countDownTimer;



    private interface IndexCallback {
        void onResult(int index);
    }


    /**
     * Plays the game animation on a seat and shows the result once the countdown reaches it.
     *
     * @param index seat position in the adapter
     * @param code  animation drawable resource
     * @param iv    view that shows the animation
     * @param list  seat that plays the game
     */
    synchronized private void playSeatAnimation(final int index, final int code, final ImageView iv, final LiveSeatB list, final ImageView[] imageViews, final int[] resultList) {
        final AnimationDrawable anim = (AnimationDrawable) getResources().getDrawable(code);
        iv.setImageDrawable(anim);
        iv.setVisibility(View.VISIBLE);
        anim.start();
        // Runs 6000 ms with 500 ms steps. millisUntilFinished / 500 groups the time left into half
        // seconds, e.g. 7 covers 3500 to 3999 ms left.
        seatCountDownTimer = new CountdownTimer(list.getId(), (long) 6 * 1000, 500, new CountdownTimer.SeatTimerCallback() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Single-result games show their final image in the 3500 to 3999 ms bucket, the
                // same step at which the second slot reel appears.
                if (millisUntilFinished / 500 == (7)) {
                    if (null != anim)
                        anim.stop();
                    if (null != list.getRandomArrays()) {
                        // Holds the image resource id, not the random index, so the recorded game
                        // result is that resource id.
                        final int[] randomName = {0};
                        if (list.getCode().equals(moraCode)) {
                            // randomArrays[0] selects the image. A value at or past the table
                            // length shows nothing and records no result.
                            if (null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < levelResIds.length) {
                                iv.setImageResource(levelResIds[list.getRandomArrays()[0]]);
                                randomName[0] = levelResIds[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }
                        } else if (list.getCode().equals(diceCode)) {
                            if (null != avatarResIds && null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < avatarResIds.length) {
                                iv.setImageResource(avatarResIds[list.getRandomArrays()[0]]);
                                randomName[0] = avatarResIds[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }

                        } else if (list.getCode().equals(pumpingNumberCode)) {
                            if (null != colorResIds && null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < colorResIds.length) {
                                iv.setImageResource(colorResIds[list.getRandomArrays()[0]]);
                                randomName[0] = colorResIds[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }
                        } else if (list.getCode().equals(flipCoinCode)) {
                            if (null != list.getRandomArrays() && list.getRandomArrays().length > 0 && list.getRandomArrays()[0] < coinArray.length) {
                                iv.setImageResource(coinArray[list.getRandomArrays()[0]]);
                                randomName[0] = coinArray[list.getRandomArrays()[0]];
                                recordGameResult(list, randomName);
                            }
                        }
                    }

                }
                // Checked on every tick, apart from the bucket-7 block above, so the reels appear
                // at 8, 7 and 6 (4000 to 4499, 3500 to 3999 and 3000 to 3499 ms left).
                if (list.getCode().equals(slotMachineCode)) {
                    ImageView[] reels = imageViews;
                    if (null == reels) {
                        // This fallback also replaces laohujiIcons, which startResultCountdown
                        // later indexes as the three reels.
                        laohujiIcons = new ImageView[]{laohujiIcon1, giftIcon, laohujiIcon3};
                        reels = laohujiIcons;
                    }
                    // the three reels stop one after another
                    if (millisUntilFinished / 500 == (8)) {
                        reels[0].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == (7)) {
                        reels[1].setVisibility(View.VISIBLE);
                    } else if (millisUntilFinished / 500 == (6)) {
                        reels[2].setVisibility(View.VISIBLE);

                        // The slot result is recorded once, with the third reel, and only when
                        // exactly three values are given.
                        if (null != resultList && resultList.length == 3) {
                            recordGameResult(list, resultList);
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                if (list.isBySelf()) {
                    isGiftEnabled = true;
                    backgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                }
                iv.setImageDrawable(null);
                // The code, self flag and random values are cleared before updateSeat, so the
                // adapter redraws the seat as idle.
                list.setCode("");
                list.setBySelf(false);
                list.setRandomArrays(null);
                seatAdapter.updateSeat(index, list);
                // Removes this seat's timer so the map only holds seats still playing.
                if (seatTimers != null && seatTimers.size() > 0
                        && seatTimers.containsKey(list.getId())) {
                    seatTimers.get(list.getId()).cancel();
                    seatTimers.remove(list.getId());
                }
                // An empty map is dropped to null. The null check before the put creates it again
                // on the next game.
                if (seatTimers != null && seatTimers.size() == 0) {
                    seatTimers.clear();
                    seatTimers = null;
                }

            }
        });
        if (null == seatTimers)
            seatTimers = new HashMap<>();
        // There is one timer per seat id. A new game on the same seat replaces the map entry.
        seatTimers.put(list.getId(), seatCountDownTimer);

    }

    @Override
    synchronized public void showSeatGif(final int index, final LiveSeatB seat, final GifImageView gifImageView) {
        new GifLoadTask(seat.getGifPicUrl(), new GifLoadTask.GifLoadCallback() {
            @Override
            public void onLoaded(pl.droidsonroids.gif.e_2 gifDrawable) {
                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    gifImageView.setImageDrawable(gifDrawable);
                    // The seat's GIF duration is in seconds, e.g. 2.5 gives a 2500 ms delay before
                    // the seat is reset.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (seat.isBySelf()) {
                                isGiftEnabled = true;
                            }
                            gifImageView.setImageDrawable(null);
                            seat.setCode("");
                            seatAdapter.updateSeat(index, seat);
                            backgroundView.setVisibility(View.GONE);
                        }
                    }, (long) (seat.getGifDuration() * 1000));
                }
            }

            // A load failure leaves the seat code, the gift flag and the background as they are.
            @Override
            public void onFailed(String error) {

            }

        }).execute("");
    }


    @Override
    public void playGameAnimation(final int index, LiveSeatB seat, ImageView imageView, ImageView[] imageViews, int[] resultList) {
        // Plays only while this activity is on top. Otherwise no timer is created, and the seat
        // keeps its game code.
        if (!ActivityChecker.isTopActivity(ChatRoomActivity.this, getClass().getName()))
            return;
        // Maps the game code to its frame animation. Dice uses anim_pumping_number, and any other
        // code, including pumping_number, uses anim_sequence.
        playSeatAnimation(index, seat.getCode().equals(slotMachineCode) ? com.yuewan.main.R.drawable.anim_laohuji :
                        seat.getCode().equals(diceCode) ? com.yuewan.main.R.drawable.anim_pumping_number :
                                seat.getCode().equals(moraCode) ? com.yuewan.main.R.drawable.anim_mora :
                                        seat.getCode().equals(flipCoinCode) ? com.yuewan.main.R.drawable.anim_coins : com.yuewan.main.R.drawable.anim_sequence,
                imageView, seat, imageViews, resultList);
    }


    private void playGifOnce(final String gifUrl, final GifImageView gifImageView, final float duration) {
        new GifLoadTask(gifUrl, new GifLoadTask.GifLoadCallback() {
            @Override
            public void onLoaded(pl.droidsonroids.gif.e_2 gifDrawable) {
                if (gifDrawable != null) {
                    gifDrawable.a(10);
                    gifImageView.setImageDrawable(gifDrawable);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gifImageView.setVisibility(View.GONE);
                            gifImageView.setImageDrawable(null);
                            isGiftEnabled = true;
                            backgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                            if (!gifDrawable.b()) {
                                gifDrawable.a();
                            }
                        }
                    }, (long) (duration * 1000));
                }
            }

            @Override
            public void onFailed(String error) {

            }

        }).execute("");
    }

    /**
     * Shared with the countdown so its tick can stop the frame animation started here. Cleared in
     * onFinish.
     */
    AnimationDrawable animationDrawable;

    /**
     * Shows the large centre animation and then reveals the result through startResultCountdown.
     * Nothing happens unless this activity is on top.
     */
    private void startResultAnimation(LiveSeatB seat, int code, final int[] callList, String gameCode, boolean isBySelf, List<Integer> mobjleList) {
        if (!ActivityChecker.isTopActivity(ChatRoomActivity.this, getClass().getName()))
            return;
        animContainer.setVisibility(View.VISIBLE);
        animationDrawable = (AnimationDrawable) getResources().getDrawable(code);
        laohujiMainIcon.setImageDrawable(animationDrawable);
        laohujiMainIcon.setVisibility(View.VISIBLE);
        animationDrawable.start();
        startResultCountdown(seat, callList, gameCode, isBySelf,mobjleList);
    }


    /**
     * results holds one index for single-image games or three for the slot machine. colorIndexes
     * picks a colour table for each reel.
     */
    private void startResultCountdown(final LiveSeatB seat, final int[] results, final String gameCode, final boolean isBySelf,final List<Integer> colorIndexes) {
        countDownTimer = new CountDownTimer((long) 6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Bucket 6 means 3000 to 3499 ms left, about 2.5 s after start. Single results and
                // the third reel appear here.
                if (millisUntilFinished / 500 == (6)) {


                    if (null != animationDrawable)
                        animationDrawable.stop();
                    // results[0] must be a valid index into the image table of the given game
                    // code.
                    if (results.length == 1) {
                        int[] randomName = new int[1];
                        if (gameCode.equals(moraCode)) {
                            laohujiMainIcon.setImageResource(levelResIds[results[0]]);
                            randomName[0] = levelResIds[results[0]];
                            recordGameResult(seat, randomName);
                        } else if (gameCode.equals(diceCode)) {
                            laohujiMainIcon.setImageResource(avatarResIds[results[0]]);
                            randomName[0] = avatarResIds[results[0]];
                            recordGameResult(seat, randomName);
                        } else if (gameCode.equals(pumpingNumberCode)) {
                            laohujiMainIcon.setImageResource(colorResIds[results[0]]);
                            randomName[0] = colorResIds[results[0]];
                            recordGameResult(seat, randomName);
                        } else if (gameCode.equals(flipCoinCode)) {
                            laohujiMainIcon.setImageResource(coinArray[results[0]]);
                            randomName[0] = coinArray[results[0]];
                            recordGameResult(seat, randomName);
                        }
                    }
                }
                if (results.length > 1) {
                    if (gameCode.equals(slotMachineCode)) {
                        // randomName is rebuilt on every tick, so values set at the first two reel
                        // steps are gone by the third. That is why the last step fills all three
                        // entries again before recording.
                        int[] randomName = new int[3];
                        // the three reels stop one after another
                        if (millisUntilFinished / 500 == (8)) {
                            laohujiIcons[0].setVisibility(View.VISIBLE);
                            // When non-empty, colorIndexes needs at least three entries. Each one
                            // must index laohujiColorLists, and the reel's result must index the
                            // chosen table.
                            if (null != colorIndexes && colorIndexes.size() > 0) {
                                laohujiIcons[0].setImageResource(laohujiColorLists.get(colorIndexes.get(0))[results[0]]);
                                randomName[0] =laohujiColorLists.get(colorIndexes.get(0))[results[0]];
                            } else
                                laohujiIcons[0].setImageResource(laohujiRedColors[results[0]]);
                        } else if (millisUntilFinished / 500 == (7)) {
                            laohujiIcons[1].setVisibility(View.VISIBLE);
                            if (null != colorIndexes && colorIndexes.size() > 0) {
                                laohujiIcons[1].setImageResource(laohujiColorLists.get(colorIndexes.get(1))[results[1]]);
                                randomName[1] =laohujiColorLists.get(colorIndexes.get(1))[results[1]];
                            } else
                                laohujiIcons[1].setImageResource(laohujiGreenColors[results[1]]);
                        } else if (millisUntilFinished / 500 == (6)) {
                            laohujiIcons[2].setVisibility(View.VISIBLE);
                            if (null != colorIndexes && colorIndexes.size() > 0) {
                                laohujiIcons[2].setImageResource(laohujiColorLists.get(colorIndexes.get(2))[results[2]]);
                                randomName[0] =laohujiColorLists.get(colorIndexes.get(0))[results[0]];
                                randomName[1] =laohujiColorLists.get(colorIndexes.get(1))[results[1]];
                                randomName[2] =laohujiColorLists.get(colorIndexes.get(2))[results[2]];
                                recordGameResult(seat, randomName);
                            } else
                                laohujiIcons[2].setImageResource(frameResIds[results[2]]);
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                animContainer.setVisibility(View.GONE);
                // Cleanup runs only while the main icon is visible, so a second finish does
                // nothing. A later game gets a new timer.
                if (laohujiMainIcon.getVisibility() == View.VISIBLE) {
                    laohujiMainIcon.setVisibility(View.GONE);
                    laohujiMainIcon.setImageDrawable(null);
                    laohujiIcon1.setVisibility(View.GONE);
                    giftIcon.setVisibility(View.GONE);
                    laohujiIcon3.setVisibility(View.GONE);
                    animationDrawable=null;
                    countDownTimer.cancel();
                    countDownTimer=null;
                }
                // Only the player's own game turns gifts back on and clears the dimmed background.
                if (isBySelf) {
                    isGiftEnabled = true;
                    backgroundView.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
                }
            }
        }.start();
    }


    private void showThemeIfHost(List<ThemeB> themeBList) {
        // Only the room owner gets the theme picker, and only for a non-empty theme list.
        if (roomInfo.getUser_id() == roomPresenter.getCurrentUser().getId()) {
            if (null != themeBList && themeBList.size() > 0) {
                ThemeManager.getInstance().setListener(seatListener);
                ThemeManager.getInstance().show(this, indicatorLayout, themePager, themeBList, roomInfo.getTheme_image_url(), false);
            }
        }
    }

    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void onEmojiList(List<EmojiB> emojiList) {
        // The handler must treat what == 1 as a List of EmojiB in obj.
        Message message = new Message();
        message.obj = emojiList;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void setShareDetails(ShareDetailsP shareDetails) {
        // Stored before the dialog is shown because showShareDialog reads the field.
        this.shareDetails = shareDetails;
        showShareDialog();
    }

    private void showShareDialog() {
        // Built once with the shareDetails and share data of that moment. Later calls reuse the
        // instance and pass nothing new.
        if (null == analyticsTracker) {
            analyticsTracker = new com.umeng.a.c_2(ChatRoomActivity.this, anchorView, shareDetails, roomPresenter.getShareData()) {

                @Override
                protected void a(int title, int drawableId, int sort) {
                    roomPresenter.share(title, drawableId, sort);
                }
            };
        } else
            analyticsTracker.a();

    }


    private void resumeMusicPop() {
        // Restores the window only while a track is playing or paused and a current track exists.
        // The play state is set after it is shown.
        if (AgoraManager.getInstance().isPlaying() || AgoraManager.getInstance().isPaused()) {
            Music music = AgoraManager.getInstance().getCurrentMusic();
            if (music != null) {
                showMusicPop(music);
                confirmDialog.setPlaying(AgoraManager.getInstance().isPlaying());
            }
        }
    }

    private void showMusicPop(Music musicB) {

        if (confirmDialog == null) {
                // Built once with the application context. The first show waits 1000 ms on
                // mainHandler, and later calls show it directly or only move the progress.
                confirmDialog = new MusicPopWindow(getApplicationContext(), anchorView.getRootView(), musicB);
                Logger.d("wzc","showMusicPop");
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmDialog.show();
                    }
                }, 1000);
        } else if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        } else {
            confirmDialog.updateProgress(AgoraManager.getInstance().getCurrentPosition());
        }
        // Compared by reference, so an equal but distinct Music object still resets and refreshes
        // the window.
        if (musicB != confirmDialog.getMusic()) {
            confirmDialog.setMusic(musicB);
            confirmDialog.refreshView();
        }
    }


    @Override
    public void onMusicChanged(Music musicB) {

        showMusicPop(musicB);
        Logger.d("wzc", "isplaying:" + AgoraManager.getInstance().isPlaying());

    }

    @Override
    public void onPlayerStart() {
        Logger.d("wzc", "onPlayerStart:");
        // Playback events only update a window that is currently showing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.setPlaying(true);
            confirmDialog.startProgress();

        }
    }

    @Override
    public void onPlayerPause() {
        Logger.d("wzc", "onPlayerPause:");

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.setPlaying(false);
            confirmDialog.stopProgress();
        }
    }

    @Override
    public void onPlayerSeek(int process) {

    }

    @Override
    public void dismissMusicPop() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
    private void changeUserRole(int role) {
        // The role travels in the UserRoleForm sent with this action.
        Intent intent = new Intent("action.user.role.change");
        UserRoleForm form = new UserRoleForm();
        form.setRolestate(role);
        roomPresenter.getAppController().sendIntent(intent, form);

    }


    /**
     * Copies the fields shown in the chat into a new seat message of type 2. Both the copy and the
     * original seat keep the result.
     */
    private void recordGameResult(LiveSeatB list, int[] callList) {
        LiveSeatB seatB = new LiveSeatB();
        seatB.setUser_id(list.getUser_id());
        seatB.setNickname(list.getNickname());
        seatB.setGameResult(callList);
        seatB.setCode(list.getCode());
        // The medal list is preferred. The single medal URL is copied only when the list is empty
        // and the URL is not empty.
        if (null != list.getMedal_image_urls() && list.getMedal_image_urls().size() > 0) {
            seatB.setMedal_image_urls(list.getMedal_image_urls());
        } else {
            if (!TextUtils.isEmpty(list.getMedal_image_url()))
                seatB.setMedal_image_url(list.getMedal_image_url());
            if (!TextUtils.isEmpty(list.getMedal_image_url()))
                seatB.setMedal_image_url(list.getMedal_image_url());
        }
        seatB.setSegment(list.getSegment());
        if (!TextUtils.isEmpty(list.getSegment_image_small_url()))
            seatB.setSegment_image_small_url(list.getSegment_image_small_url());
        seatB.setMsgType(2);
        list.setGameResult(callList);
        list.setMsgType(2);
        AgChannelMsgManager.getInstance().addTopicMsg(seatB);
        updateSeatView(seatB);
    }

    @Override
    public void onLiveMsg(SimpleLiveMsgAgora simpleLiveMsgAgora) {
        sendTopicMessage(simpleLiveMsgAgora);
    }

    /**
     * Scrolls the message list to the end and sends the message to the room channel.
     */
    private void sendTopicMessage(SimpleLiveMsgAgora obj) {
        // Scrolls only when the list has items, so an empty list is left alone.
        if (null != messageAdapter && messageAdapter.getCount() > 0) {
            danmuListView.setSelection(messageAdapter.getCount() - 1);
        }
        Logger.e("sendTopicMessage", new Gson().toJson(obj).getBytes().length + "==");
        // String concatenation turns a null channel name into "null".
        AgoraHelper.getInstance(getApplicationContext()).sendChannelMessage(roomPresenter.getChannelName() + "", new Gson().toJson(obj));
    }

    @Override
    public List<int[]> getRandomResults() {
        // Returns the list itself, so callers share it with this activity.
        return laohujiColorLists;
    }
}
