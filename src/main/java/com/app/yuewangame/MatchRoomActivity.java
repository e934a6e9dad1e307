/*
 * Shows a waiting screen for room matching: the user's avatar, a ripple view and a ten-second
 * countdown text. After a random delay it asks UserController for a match room. A successful
 * result goes to AppController as an enter-room broadcast tagged with click_from "match"; an empty
 * or failed result changes nothing on screen. Cancel simply finishes, and onDestroy cancels the
 * timer and calls the ripple view's b().
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.RoomsTypeP;
import com.app.mvp.ImageLoader;
import com.app.util.ScreenUtil;
import com.skyfishjy.library.RippleBackground;
import com.yuewan.main.R;

public class MatchRoomActivity extends YWBaseActivity {

    private ImageLoader imageLoader = new ImageLoader(0);
    private Button cancelButton;
    private RippleBackground rippleView;
    private Handler handler = new Handler();
    private int matchWaitSeconds;
    private TextView timerText;
    private ImageView avatarImage;
    private CountDownTimer countDownTimer = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_matchroom);
        super.onCreateContent(savedInstanceState);
        timerText = findViewById(R.id.txt_wait_timer);
        cancelButton = findViewById(com.app.hx.R.id.btn_cancle);
        rippleView = findViewById(R.id.rippleView);
        avatarImage = findViewById(R.id.icon_user_avatar);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The avatar is loaded only when a current user exists, with the default round avatar
        // passed as the fallback.
        if (null != UserController.getInstance().getCurrentUser())
            imageLoader.displayImage(UserController.getInstance().getCurrentUser().getAvatar_url(), avatarImage, com.app.hx.R.drawable.avatar_default_round);

        // Ticks every 1000 ms over 10000 ms, and the text shows whole seconds left, so 9876 ms
        // remaining reads as 9s. onFinish does nothing, so the last tick's text stays on screen.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setText("匹配中，预计等待时间" + (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();

        // 随机等待 2 到 9 秒后再请求匹配
        int waitSeconds = 2 + ScreenUtil.randomInt(0, 7);
        // Seconds are converted to milliseconds, so a wait of 5 posts the request 5000 ms later.
        handler.postDelayed(requestMatchRunnable, (waitSeconds) * 1000);
        rippleView.a();
    }

    private Runnable requestMatchRunnable = new Runnable() {
        @Override
        public void run() {
            requestMatch();
        }
    };

    public void requestMatch() {
        UserController.getInstance().requestMatchRoom(new DataCallback<RoomsTypeP>() {
            @Override
            public void dataCallback(RoomsTypeP roomsTypeP) {
                // Only a non-null result without an error produces the broadcast, which carries
                // the returned room id.
                if (roomsTypeP != null && roomsTypeP.isErrorNone()) {
                    UserForm form = new UserForm();
                    form.room_id = roomsTypeP.getId();
                    form.click_from = "match";
                    AppController.getInstance().sendEnterRoomBrodCast(form);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is nulled after cancelling, so a second pass through here skips it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != rippleView) {
            rippleView.b();
        }
        handler.removeMessages(0);
    }


}
