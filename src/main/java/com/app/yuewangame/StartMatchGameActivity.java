/*
 * Entry screen for matching that shows the signed-in user's avatar and a start button. The start
 * button opens the match screen, and the title's back controls close this one. Both go through the
 * single onClick handler registered in setListeners.
 */
package com.app.yuewangame;

import android.view.View;

import com.app.base.CommonActivity;
import com.app.mvp.ImageLoader;
import com.app.controller.impl.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.utils.ValueUtils;
import com.app.views.SpreadView;
import com.app.widget.CircleImageView;
import com.app.yuewangame.game.MatchGameActivity;
import com.yuewan.main.R;

/**
 * 开始搜索的界面
 */
public class StartMatchGameActivity extends CommonActivity implements View.OnClickListener {

    private SpreadView spreadView;
    private CircleImageView avatarView;
    private View startButton;

    private ImageLoader imageLoader;
    private UserDetailP currentUser;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_match_game;
    }

    @Override
    public void initViews() {
        currentUser = UserController.getInstance().getCurrentUser();

        View titleLayout = findViewById(com.app.hx.R.id.layout_title);
        titleLayout.setBackgroundColor(getResources().getColor(com.app.hx.R.color.transparent));

        spreadView = (SpreadView) findViewById(R.id.sv);
        avatarView = (CircleImageView) findViewById(R.id.tv_user_head);
        startButton = findViewById(R.id.v_start_match);

        imageLoader = new ImageLoader(com.app.hx.R.drawable.avatar_default_round);
        // The avatar is loaded only when the user has a URL; otherwise the view keeps its layout
        // default.
        if (!ValueUtils.isEmpty(currentUser.getAvatar_url())) {
            imageLoader.displayImage(currentUser.getAvatar_url(), avatarView, R.drawable.img_default_photo);
        }
    }

    @Override
    public void setListeners() {
        // The activity itself handles the back icon, whose ids are matched in onClick.
        setLeftPic(R.drawable.icon_back_white, this);
        startButton.setOnClickListener(this);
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
                // MatchGameActivity resolves to the class imported from the game subpackage,
                // because a single-type import shadows a same-named class in this package; it is
                // opened with no parameter.
                goTo(MatchGameActivity.class);
                break;
            default:
                break;
        }
    }
}
