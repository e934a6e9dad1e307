/*
 * Locks a button during a countdown and restores it afterwards. On each tick it disables the
 * button, sets white text and shows the seconds left. On finish it re-enables the button and
 * restores the send label. Both paths reapply 5dp vertical and 10dp horizontal padding, converted
 * to pixels.
 */
package com.app.chatRoom.theme;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.app.util.ScreenUtil;

public class CodeCountDownTimer extends CountDownTimer {

	private Context context;
	private Button button;

	public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);

	}

	public CodeCountDownTimer(long millisInFuture, long countDownInterval,
			Context mContext, Button mButton) {
		super(millisInFuture, countDownInterval);
		this.context = mContext;
		this.button = mButton;
	}

	@Override
	public void onFinish() {
		button.setClickable(true);
		button.setEnabled(true);
		int v = (int) ScreenUtil.dpToPx(context, 5);
		int h = (int) ScreenUtil.dpToPx(context, 10);
		button.setPadding(h, v, h, v);
		button.setText("发送");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		button.setEnabled(false);
		button.setTextColor(Color.WHITE);
		int v = (int) ScreenUtil.dpToPx(context, 5);
		int h = (int) ScreenUtil.dpToPx(context, 10);
		button.setPadding(h, v, h, v);
		// Integer division drops the fraction, so 59,500 ms left shows "59S" and the last tick
		// before finish can show "0S".
		button.setText(millisUntilFinished / 1000 + "S");

	}

}
