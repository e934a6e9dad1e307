/*
 * A draggable floating rocket widget for a live channel. Its tank fills to the ratio of a gift's
 * current value to its total value. When full, it shows a claim image and a countdown to the
 * gift's expiry. bindGift feeds gift state in, and a one-second CountDownTimer started on attach
 * polls waterRatio and expiry to switch between full and expired states and to notify
 * RocketListener. A tap without drag opens the gift's page through getGift, and broadcastBlast can
 * send the blast as a JSON gift message over the Agora channel.
 */
package com.app.cydatia.widget.rocket;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.controller.AppController;
import com.app.hx.R;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.model.protocol.bean.Blasting_gift;
import com.app.model.protocol.bean.GiftNotifyB;
import com.app.util.Logger;
import com.app.util.DensityUtil;
import com.app.utils.ScreenSize;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

public class RocketView extends RelativeLayout {

    public interface RocketListener {
        void onRocketBlast(Blasting_gift gift);
    }

    private int dragDeltaX, dragDeltaY;
    private RocketListener listener;
    private String channelId;
    /**
     * Colour names matched against gift.image_color; an index here selects the same-position entry
     * in each of the four drawable arrays, so all five arrays must keep the same order and length.
     */
    private final String[] colorNames = {"blue", "orange", "green", "purple", "mix"};
    private final int[] rocketGetResIds = new int[]{
            R.drawable.rocket_get,
            R.drawable.rocket_get_1,
            R.drawable.rocket_get_2,
            R.drawable.rocket_get_3,
            R.drawable.rocket_get_4};
    private final int[] insideResIds = new int[]{
            R.drawable.rocket_background_inside,
            R.drawable.rocket_background_inside_1,
            R.drawable.rocket_background_inside_2,
            R.drawable.rocket_background_inside_3,
            R.drawable.rocket_background_inside_4
    };
    private final int[] shellResIds = new int[]{
            R.drawable.rocket_shell,
            R.drawable.rocket_shell_1,
            R.drawable.rocket_shell_2,
            R.drawable.rocket_shell_3,
            R.drawable.rocket_shell_4};
    /**
     * -1 marks a colour with no bottom drawable; setType hides bottomImage for any non-positive
     * entry.
     */
    private final int[] bottomResIds = new int[]{
            R.drawable.rocket_bottom,
            R.drawable.rocket_bottom_1,
            R.drawable.rocket_bottom_2,
            -1,
            -1};
    private WaveView waveView;
    private WaveController waveController;
    private ImageView rocketImage, insideImage, bottomImage, getImage;
    private TextView countDownText;
    private final float baseScale = 1.0f;
    /**
     * Fill fraction set by bindGift and read by the timer, which treats 1.0 or more as full and
     * caps it there.
     */
    private float waterRatio = 0;
    private int type = 0;
    /**
     * Gift whose expiry drives the countdown and getGift; after bindGift stores it, expire_at is
     * in milliseconds.
     */
    private Blasting_gift gift = null;

    public RocketView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rocket, this, true);
        waveView = (WaveView) findViewById(R.id.waveView);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) waveView.getLayoutParams();
        // Pushes the wave 30 dp below the top of the layout.
        llp.setMargins(0, (int)DensityUtil.dp2px(context,30), 0, 0);
        waveView.setLayoutParams(llp);
        rocketImage = (ImageView) findViewById(R.id.imgView_rocket);
        insideImage = (ImageView) findViewById(R.id.imgView_background_inside);
        bottomImage = (ImageView) findViewById(R.id.imgView_bottom);
        getImage = (ImageView) findViewById(R.id.imgView_get);
        countDownText = (TextView) findViewById(R.id.txt_count_down);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.app.yy.cydatia.R.styleable.CustomRocketView);
        if (ta != null) {
            ta.getResourceId(0, 0);

            // Picks a random start colour from the first three only: length 5 times 0.6 is 3.0 and
            // Math.random() is below 1, so rand is 0, 1 or 2. Since type starts at 0, a roll of 0
            // leaves the layout's own drawables in place.
            int rand = (int) (Math.random() * colorNames.length*0.6);
            setType(rand);
            ta.recycle();
        }

        waveView.setWaveColor(Color.parseColor("#28e7ce63"), Color.parseColor("#f1e7ce63"));
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveController = new WaveController(waveView);

        // Debug builds get a placeholder gift expiring 60 seconds from now, so the countdown runs
        // without a bound gift.
        if (Logger.debug && gift == null) {
            gift = new Blasting_gift();
            gift.expire_at = System.currentTimeMillis() + 60 * 1000;
        }
    }

    public void setRocketListener(RocketListener rocketListener) {
        this.listener = rocketListener;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Out-of-range values are ignored, and setting the current type again does nothing, so
        // images are only reloaded on a real change.
        if (type < 0 || type >= rocketGetResIds.length) {
            return;
        }
        if (this.type != type) {
            this.type = type;
            rocketImage.setImageResource(shellResIds[type]);
            insideImage.setImageResource(insideResIds[type]);

            if (bottomResIds[type] > 0) {
                bottomImage.setImageResource(bottomResIds[type]);
                bottomImage.setVisibility(View.VISIBLE);
            } else {
                bottomImage.setVisibility(View.INVISIBLE);
            }

            getImage.setImageResource(rocketGetResIds[type]);
        }

    }

    public void playWave() {
        if (waveView != null) {
            // WaveController.start runs directly on the main thread; from any other thread it is
            // posted to this view's queue instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                waveController.start();
            } else {
                post(waveRunnable);
            }
        }
    }

    public void bindGift(Blasting_gift gift, boolean isToMan) {

        // Set before the null check, so even a null gift arms or clears the skip for the timer's
        // next full-tank transition.
        this.skipCallback = isToMan;

        if (gift == null) {
            return;
        }

        if (gift.status == 0) {
            setVisibility(View.INVISIBLE);  // 命令隐藏火箭
        } else {
            setVisibility(View.VISIBLE);  // 命令显示火箭
            if (!TextUtils.isEmpty(gift.image_color)) {
                // An unknown or empty colour keeps the current type.
                for (int i = 0; i < colorNames.length; i++) {
                    if (gift.image_color.equals(colorNames[i])) {
                        setType(i);
                        break;
                    }
                }
            }

            // While the claim image shows, new progress and expiry are ignored until the timer
            // hides it again.
            if (getImage.getVisibility() == View.VISIBLE) {
                Logger.e("XX", "火箭:硬直时间");
            } else {
                // Expiry is multiplied by 1000 so it compares with System.currentTimeMillis(); for
                // example, 90 becomes 90000. A zero or negative expiry leaves the previously
                // stored gift in place.
                if (gift.expire_at > 0) {
                    gift.expire_at = gift.expire_at * 1000;
                    this.gift = gift;
                    Logger.e("XX", "火箭:到期时间:" + this.gift.expire_at);
                }
                // Example: current 30 of total 120 gives 0.25. The cast makes this float division,
                // so a zero total gives Infinity, which the timer treats as full, or NaN when
                // current is also 0.
                waterRatio = ((float) gift.current_value / gift.total_value) * baseScale;
                // 有进度时显示火箭
                if (waterRatio > 0) {
                    setVisibility(View.VISIBLE);
                }
                if (waveView != null) {
                    waveView.setWaterLevelRatio(waterRatio);
                }
                Logger.e("XX", "火箭:进度:" + waterRatio);
            }
            playWave();
        }

    }

    public void getGift() {
        // Only acts while the claim image shows. A non-empty client_url opens whether or not the
        // gift has expired; before expiry, a debug build with no URL opens a fixed test page
        // instead.
        if (getImage.getVisibility() == View.VISIBLE && gift != null) {
            if (gift.expire_at > System.currentTimeMillis()) {
                if (TextUtils.isEmpty(gift.client_url)) {
                    if (Logger.debug) {
                        AppController.getInstance().openWeex("http://music.163.com/#/song?id=784594");
                    }
                } else {
                    AppController.getInstance().openWeex(gift.client_url);
                }
            } else {
                if (!TextUtils.isEmpty(gift.client_url)) {
                    AppController.getInstance().openWeex(gift.client_url);
                }
            }
        }
    }

    private void broadcastBlast() {
        // Nothing is sent without a stored gift and an SVGA address.
        if (gift == null || TextUtils.isEmpty(gift.svga_image_url)) {
            return;
        }

        AgroaMsg agoraMsg = new AgroaMsg();
        agoraMsg.action = AgroaMsg.ActionType.GIFT.getVelue();

        GiftNotifyB gift = new GiftNotifyB();
        gift.setName("爆礼物喽");
        gift.setRender_type("svga");
        gift.setNum(1);
        gift.setImage_url("");
        gift.setSvga_image_url(this.gift.svga_image_url);
        // The SVGA name is the text after the last slash, so a/b/c.svga gives c.svga; with no
        // slash the name is left unset.
        int index = this.gift.svga_image_url.lastIndexOf("/");
        if (index >= 0) {
            char[] urlArray = this.gift.svga_image_url.toCharArray();
            String svgaUrl = String.copyValueOf(urlArray, index + 1, urlArray.length - index - 1);
            gift.setSvga_image_name(svgaUrl);
            Logger.e("XX", "火箭:礼物爆炸！ " + svgaUrl);
        } else {
            Logger.e("XX", "火箭:礼物爆炸！ " + this.gift.svga_image_url);
        }
        gift.setImage_big_url("");
        gift.setUser_id(-1);
        gift.setUser_nickname("");
        gift.setSender_id(-1);
        gift.setSender_nickname("");
        // The notice expires 24 hours after now.
        gift.setExpire_time(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        gift.setReceiver_nickname("所有人");
        gift.setTimer(System.currentTimeMillis());
        gift.setUser_nickname("");

        agoraMsg.gift = gift;

        AgoraHelper agoraHelper = AgoraHelper.getInstance(getContext());
        // Sent to the channel given by setChannelId, as Gson JSON of the whole AgroaMsg.
        agoraHelper.sendChannelMessage(channelId, new Gson().toJson(agoraMsg));
        Logger.log("XX", "火箭:发爆礼物信令");
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // drop_* keep the gesture's start to tell a tap from a drag on release; downRaw*
                // keep the last position, so each move applies only the step since the previous
                // event.
                drop_x = downRawX = (int) event.getRawX();
                drop_y = downRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                dragDeltaX = (int) event.getRawX() - downRawX;
                dragDeltaY = (int) event.getRawY() - downRawY;

                int left = (int) getX() + dragDeltaX;
                int top = (int) getY() + dragDeltaY;
                int right = left + getWidth();
                int bottom = top + getHeight();

                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                // Clamping keeps the whole view on screen: a view 100 wide on a 1080-wide screen
                // with left 1000 gives right 1100, so right becomes 1080 and left 980.
                if (right > ScreenSize.screenWidth) {
                    right = ScreenSize.screenWidth;
                    left = right - getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > ScreenSize.screenHeight) {
                    bottom = ScreenSize.screenHeight;
                    top = bottom - getHeight();
                }

                // This moves the view by the finger's step, kept within the clamped bounds.
                // getX() is left plus translation, so it is the view's current origin.
                this.setX(left);
                this.setY(top);
                // Resets the reference so the next move's delta is relative to this event.
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                int dropDeltaX = (int) (event.getRawX() - drop_x);
                int dropDeltaY = (int) (event.getRawY() - drop_y);
                // Zero net movement from down to up counts as a tap.
                if (dropDeltaX == 0 && dropDeltaY == 0) {
                    // The claim runs when the view can't take focus, already has it, or the focus
                    // request fails, so the first tap on a view that is focusable in touch mode
                    // only gains focus.
                    if (!(isFocusable() & isFocusableInTouchMode()) || isFocused() || !requestFocus())
                        getGift();
                    return super.onTouchEvent(event);
                } else
                    return true;
            default:
                return super.onTouchEvent(event);
        }
        // Returning true for down and move keeps this view receiving the rest of the gesture.
        return true;
    }

    private int drop_x, drop_y;
    private int downRawX, downRawY;

    /**
     * Set from bindGift's isToMan; on the next full-tank transition the timer clears it instead of
     * calling the listener.
     */
    private boolean skipCallback = false;
    private Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            waveController.start();
        }
    };

    /**
     * A near-maximum int duration, about 24.8 days, makes this a one-second poll for as long as
     * the view stays attached; onFinish does nothing.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2147483000L, 1000) {
        @Override
        public void onTick(long l) {
            if (waterRatio >= 1.0f) {  // 如果进度条满了
                waterRatio = 1.0f;
                // The listener fires only on the transition to showing the claim image, and only
                // when the rocket itself is visible and no skip is pending.
                if (getImage.getVisibility() != View.VISIBLE) {
                    getImage.setVisibility(View.VISIBLE);
                    if (skipCallback) {
                        skipCallback = false;
                    } else if (getVisibility() == View.VISIBLE) {
                        if (listener != null) {
                            listener.onRocketBlast(gift);
                            Logger.e("XX", "火箭:爆礼物");
                        }
                    }
                }
                countDownText.setVisibility(View.VISIBLE);
            } else {
                // Below full, both the claim image and the countdown are hidden, which also lets
                // bindGift update progress again.
                getImage.setVisibility(View.GONE);
                countDownText.setVisibility(View.GONE);
            }

            if (gift != null) {
                if (gift.expire_at > 0 && countDownText != null) { //如果礼物到期时间不为0
                    long remaining = gift.expire_at - System.currentTimeMillis();
                    // Example: 125000 ms left gives min 2 and s 5, shown as 2:5 without zero
                    // padding.
                    long min = remaining / 60000L;
                    long s = remaining / 1000L - min * 60;
                    if (remaining <= 0) {  // 如果已经到期
                        if (getImage.getVisibility() == View.VISIBLE) {
                            countDownText.setVisibility(View.GONE);
                        }
                    } else {  // 更新倒计时
                        countDownText.setText(min + ":" + s);
                    }

                }
                // Once a shown claim has passed its expiry, the claim image and the whole rocket
                // are hidden.
                if (getImage.getVisibility() == View.VISIBLE && gift.expire_at < System.currentTimeMillis()) {
                    getImage.setVisibility(View.GONE);
                    setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onFinish() {
        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waveView != null) {
            // Each attach resets the displayed level to 0.01 but leaves waterRatio unchanged.
            waveView.setWaterLevelRatio(0.01f);
        }
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the wave and the poll; reattaching restarts the timer, but the wave only
        // restarts through playWave.
        waveController.stop();
        countDownTimer.cancel();
    }
}
