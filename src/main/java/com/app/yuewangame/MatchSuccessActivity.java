/*
 * Shows the CP match result passed in as the screen's param. The screen displays its prompt text
 * and a one-loop SVGA animation filled with both users' avatars and nicknames. initData reads the
 * param and the views, then builds the animation on a separate thread. setListeners wires the two
 * buttons and relies on initData having already found those views. Start chat opens ChatActivity
 * with the other user's details, and continue match just finishes.
 */
package com.app.yuewangame;

import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserController;
import com.app.form.MessageChatForm;
import com.app.model.MatchCpP;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.app.widget.GiftManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.yuewan.main.R;

import java.util.HashMap;

/**
 * CP匹配成功界面
 */

public class MatchSuccessActivity extends CommonActivity implements View.OnClickListener {


    private View startChatView;
    private View continueMatchView;
    private MatchCpP matchInfo;
    private UserDetailP currentUser;
    private SVGAImageView svgaImageView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_match_success;
    }

    @Override
    public void initData() {
        matchInfo = (MatchCpP) getParam();
        setTitle("CP匹配");
        svgaImageView = findViewById(R.id.svga_img);
        svgaImageView.setLoops(1);
        SVGACallback callback = new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil.e("XX", "SVGA礼物播放完了");
            }

            @Override
            public void onRepeat() {

            }

            // Once playback reaches frame 150 it jumps back to frame 80 and keeps playing, so that
            // span repeats.
            @Override
            public void onStep(int i, double v) {
                if (i >= 150) {
                    svgaImageView.stepToFrame(80, true);
                }
            }
        };
        svgaImageView.setCallback(callback);
        TextView promptView = findViewById(com.app.hx.R.id.tv_prompt);
        startChatView = findViewById(R.id.v_start_chat);
        continueMatchView = findViewById(R.id.v_continue_match);
        promptView.setText(matchInfo.getContent());
        currentUser = UserController.getInstance().getCurrentUser();
        // sendMatchGift runs on a new thread instead of inside initData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendMatchGift();
            }
        }).start();

    }

    private void sendMatchGift() {
        // The other user's avatar and nickname go under the sender keys, and the current user's go
        // under the receiver keys.
        HashMap<String, String> images = new HashMap<>();
        HashMap<String, String> texts = new HashMap<>();
        images.put("sender_avatar", matchInfo.getOther_user().getAvatar_small_url());
        texts.put("receiver_nickname", currentUser.getNickname());
        images.put("receiver_avatar", currentUser.getAvatar_small_url());
        texts.put("sender_nickname", matchInfo.getOther_user().getNickname());
        GiftManager.getIntance().showLocalGiftFromAssets(svgaImageView,
                "anim_match_success.svga", images, texts, true);
    }

    @Override
    public void setListeners() {
        startChatView.setOnClickListener(this);
        continueMatchView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_start_chat:
                openChat();
                break;
            case R.id.v_continue_match:
                finish();
                break;
        }
    }

    private void openChat() {
        MessageChatForm form = new MessageChatForm();
        UserDetailP userDetailP = matchInfo.getOther_user();
        form.toNickName = userDetailP.getNickname();
        // The numeric id becomes a string by concatenation, so 1024 becomes "1024".
        form.toUserId = userDetailP.getId() + "";
        form.toUserAvatar = userDetailP.getAvatar_url();
        form.setChatType("user");    // 设置 chatType
        goTo(ChatActivity.class, form);
    }

}
