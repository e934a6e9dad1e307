/*
 * Collects a nickname and sex for the account and sends them through
 * UserRecommendPresenter.requestUserDetail. The nickname is prefilled from a UserForm passed as
 * the screen's parameter, when it carries one. showNeedRecommend marks "perfect_customer" true in
 * shared preferences, then either requests recommended users or opens the home screen.
 * showUserDetail opens the recommended-friends screen. Both navigating paths finish this screen.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.util.SharedPrefsHelper;
import com.app.yuewangame.iview.MusicView;
import com.app.yuewangame.presenter.UserRecommendPresenter;
import com.yuewan.main.R;

/**
 * 完善资料: a new or incomplete account gives its nickname and sex; once the server has them the
 * user goes on to the recommended friends or home, as the server's needRecommend says.
 */
public class PerfectCustomerActivity extends YWBaseActivity implements MusicView {

    private UserRecommendPresenter presenter;
    private EditText nicknameEdit;
    private RadioGroup sexGroup;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserRecommendPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_perfect_customer);
        super.onCreateContent(savedInstanceState);
        nicknameEdit = (EditText) findViewById(R.id.edt_perfect_nickname);
        sexGroup = (RadioGroup) findViewById(R.id.rg_perfect_sex);
        // A null parameter or a form without a nickname leaves the field empty.
        UserForm form = (UserForm) getParam();
        if (form != null && form.nickName != null) {
            nicknameEdit.setText(form.nickName);
        }
        findViewById(R.id.btn_perfect_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailP user = new UserDetailP();
                user.setNickname(nicknameEdit.getText().toString().trim());
                // Sex codes: male gives 1, female gives 2. With nothing checked the group returns
                // -1, which matches neither and gives 0.
                user.setSex(sexGroup.getCheckedRadioButtonId() == R.id.rb_perfect_male ? 1 : sexGroup.getCheckedRadioButtonId() == R.id.rb_perfect_female ? 2 : 0);
                presenter.requestUserDetail(user);
            }
        });
    }

    @Override
    public void showNeedRecommend(boolean needRecommend) {
        // The flag is written before branching, so it is set on both paths.
        SharedPrefsHelper.getInstance().putBoolean("perfect_customer", true);
        // With needRecommend the screen stays open and asks for recommended users. Otherwise it
        // goes straight home.
        if (needRecommend) {
            presenter.requestRecommendUsers();
        } else {
            goTo(HomeActivity.class);
            finish();
        }
    }

    @Override
    public void showUserDetail(UserDetailP p) {
        goTo(RecommendFriendsActivity.class);
        finish();
    }
}
