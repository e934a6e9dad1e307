package com.app.yuewangame.decorationmall;

import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.YWBaseActivity;
import com.app.model.protocol.UserP;
import com.app.mvp.BasePresenter;
import com.app.yuewangame.decorationmall.iview.DecorationMallView;
import com.app.yuewangame.decorationmall.presenter.DecorationMallPresenter;
import com.yuewan.main.R;

/**
 * 装扮商城: the screen of DecorationMallPresenter (the tree holds no layout or list for it).
 */
public class MallActivity extends YWBaseActivity implements DecorationMallView {

    private DecorationMallPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new DecorationMallPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yw_blank);
        super.onCreateContent(savedInstanceState);
        presenter.fetchUser();
    }

    @Override
    public void onUserLoaded(UserP user) {
        presenter.setUser(user);
    }

    @Override
    public void onBuySuccess() {
        presenter.fetchUser();
    }

    @Override
    public void showRecharge(String message, String payUrl) {
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }
}
