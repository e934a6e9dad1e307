/*
 * Drives a continue-combo overlay inside rootView. Each showContinueNumber call shows the new
 * count with a hit animation and restarts a four-second digit countdown. When that countdown runs
 * out, the whole rootView is made invisible. Tapping the continue background hides the digits,
 * shows the finger image and asks the ContinueListener to send another gift. The running
 * CountDownTimer is kept in a field so a new count or cancelCountdown can stop it first.
 */
package com.app.chatRoom.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.chatRoom.views.gifdoublehit.DoubleHitAnimations;
import com.app.chatroomwidget.R;

public class CountdownController implements View.OnClickListener {
    private View countdownView, continueBg, rootView;
    private ImageView countdownImage, fingerImage;
    private TextView countText;
    private int count;
    private CountDownTimer countdownTimer = null;
    public ContinueListener listener;

    /**
     * Indexed in onTick by remaining whole seconds minus one, so the order of these three entries
     * decides which image shows at each second.
     */
    private int[] countdownDrawables = { R.drawable.img_coundown_1, R.drawable.img_coundown_2,
            R.drawable.img_coundown_3 };

    public CountdownController(View rootView){
        this.rootView = rootView;
        bindViews();
    }

    private void bindViews(){
        countText = (TextView) rootView.findViewById(R.id.txt_continue_nums);
        countdownView = rootView.findViewById(R.id.view_countdown);
        countdownImage = (ImageView) rootView.findViewById(R.id.img_countdown);
        continueBg = rootView.findViewById(R.id.layout_continue_bg);
        fingerImage = (ImageView) rootView.findViewById(R.id.img_finger);
        continueBg.setOnClickListener(this);
    }

    public void showContinueNumber(int nums) {
        // Cancelling first keeps only one timer alive. A new count inside the window restarts the
        // full four seconds, and an older timer cannot hide the view early.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        countText.setText(nums + "");

        ObjectAnimator anima = DoubleHitAnimations.createHitAnimator(countText);
        anima.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }
        });

        anima.start();

        startCountdown();
    }

    public void setCount(int count){
        this.count = count;
    }

    /**
     * Does not cancel an existing timer itself; showContinueNumber does that before calling it.
     */
    public void startCountdown() {
        countdownView.setVisibility(View.VISIBLE);
        fingerImage.setVisibility(View.GONE);
        countdownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining whole seconds select the digit image (3, 2, 1)
                int index = (int) (millisUntilFinished / 1000 - 1);
                // Example trace: about 3990 ms left gives 3 - 1 = 2, the last drawable. About 2990
                // ms gives index 1 and about 1990 ms gives index 0. Exactly 4000 ms gives 3 and
                // anything under 1000 ms gives -1, and both are skipped by this check.
                if (index >= 0 && index < countdownDrawables.length) {
                    countdownImage.setImageResource(countdownDrawables[index]);
                }
            }

            @Override
            public void onFinish() {
                // Hides the whole root, not just the countdown view. Clearing the field makes a
                // later cancelCountdown a no-op.
                rootView.setVisibility(View.INVISIBLE);
                countdownTimer = null;
            }
        }.start();
    }

    public void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        // listener is used without a check, so setListener or the public field must be assigned
        // before the background can be tapped.
        if (v == continueBg) {
            countdownView.setVisibility(View.GONE);
            fingerImage.setVisibility(View.VISIBLE);
            listener.sendContinueGift();
        }
    }

    public void setListener(ContinueListener listener) {
        this.listener = listener;
    }

    public interface ContinueListener {
        void sendContinueGift();
    }
}
