/*
 * Shows the screen shown before matching: the current user's avatar, plus a white title taken from
 * the passed UserForm's channel_name when one is given. The back button finishes the screen, and
 * tapping the start view opens MatchGameActivity with a fresh UserForm that asks for chat.
 */
package com.app.cydatia.game;

import android.view.View;

import com.app.base.CommonActivity;
import com.app.controller.impl.UserController;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.ImageLoader;
import com.app.utils.AppUtils;
import com.app.views.SpreadView;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.MatchGameActivity;
import com.yuewan.main.R;

/**
 * 匹配游戏页
 */
public class StartMatchGameActivity extends CommonActivity implements View.OnClickListener {


    private SpreadView spreadView;
    private CircleImageView avatarView;
    private View startView;
    private ImageLoader imageLoader;

    private UserDetailP userInfo;
    private UserForm formParam;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_match_game;
    }

    @Override
    public void initData() {
        userInfo = UserController.getInstance().getCurrentUser();
        findViewById(com.app.hx.R.id.layout_title).setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));
        spreadView = (SpreadView) findViewById(R.id.sv);
        avatarView = (CircleImageView) findViewById(R.id.tv_user_head);
        startView = findViewById(R.id.v_start_match);
        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        // The avatar loads only for a non-empty URL; userInfo is read without a null check, so a
        // current user must exist.
        if (!AppUtils.isEmpty(userInfo.getAvatar_url())) {
            imageLoader.displayImage(userInfo.getAvatar_url(), avatarView, R.drawable.img_default_photo);
        }
        formParam = (UserForm) getParam();
        // The launch parameter is optional; with no form or an empty channel name, the title and
        // its color stay as the base class sets them.
        if (!AppUtils.isNull(formParam)) {
            String channel_name = formParam.channel_name;
            if (!AppUtils.isEmpty(channel_name)) {
                setTitle(channel_name);
                titleView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void initListener() {
        setLeftPic(R.drawable.icon_back_white, this);
        startView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.app.hx.R.id.btn_top_left:
            case com.app.hx.R.id.iv_top_left:
            case com.app.hx.R.id.view_top_left:
                finish();
                break;
            case R.id.v_start_match:
                // A new form is built on each tap rather than reusing formParam, so the channel
                // name is not passed on; only isNeedChat is set.
                UserForm form = new UserForm();
                form.isNeedChat = true;
                goTo(MatchGameActivity.class, form);
                break;
        }
    }
}
