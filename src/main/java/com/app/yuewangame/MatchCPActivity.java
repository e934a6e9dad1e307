/*
 * Shows candidate users as cards in a CardView, with matching driven by MatchCpPresenter, which is
 * handed the card view and loads the first page on creation. showUsers replaces the adapter's data
 * and reattaches it; a successful match opens MatchSuccessActivity with the result. The settings
 * screen opens for result with request code 10000, and an OK reply whose refresh extra is true
 * reloads the first page.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YWBaseActivity;
import com.app.mvp.BasePresenter;
import com.app.model.MatchCpP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.utils.AppUtils;
import com.app.yuewangame.matchCP.CardView;
import com.app.yuewangame.matchCP.MatchCardAdapter;
import com.app.yuewangame.matchCP.MatchCpPresenter;
import com.app.yuewangame.matchCP.MatchCpView;
import com.yuewan.main.R;

import java.util.List;

public class MatchCPActivity extends YWBaseActivity implements MatchCpView{

    /**
     * Boolean extra key read in onActivityResult; when it is missing the default of false means no
     * reload.
     */
    public static final String EXTRA_REFRESH = "refresh";
    private CardView cardView;
    private MatchCardAdapter cardAdapter;
    private MatchCpPresenter presenter;

    @Override
    public BasePresenter getPresenter() {
        return getOrCreatePresenter();
    }

    public MatchCpPresenter getOrCreatePresenter() {
        if(presenter == null) {
            presenter = new MatchCpPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_matchcp);
        super.onCreateContent(savedInstanceState);
        initViews();
        // Runs after initViews so the presenter already holds the card view and the adapter
        // exists.
        presenter.loadFirstPage();
    }

    private void initViews() {
        setTitle("");
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightPic(R.drawable.img_match_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToForResult(MatchCpSettingActivity.class, 10000);
            }
        });
        cardView = (CardView) findViewById(R.id.card_view);
        cardView.setCtx(this);
        // Card spacing is 19dp converted to pixels for the screen density, e.g. 57px at a density
        // of 3.
        cardView.setItemSpace(AppUtils.dp2px(this, 19.0F));
        presenter.setCardView(cardView);
        // The adapter is created here but attached to the card view only in showUsers.
        cardAdapter = new MatchCardAdapter(this, cardView, presenter);
    }

    @Override
    public void showUsers(List<UserSimpleB> bList) {
        // Clearing first makes each call replace the cards rather than append. Setting the adapter
        // again makes the card view pick up the new data.
        if (cardAdapter.getData().size() > 0) {
            cardAdapter.getData().clear();
        }
        cardAdapter.addData(bList);
        cardView.setAdapter(cardAdapter);
    }

    @Override
    public MatchCardAdapter getCardAdapter() {
        // Returns null before initViews has run, otherwise the adapter.
        return cardAdapter != null ? cardAdapter : null;
    }

    @Override
    public void onMatchSuccess(MatchCpP p) {
        goTo(MatchSuccessActivity.class,p);
    }

    @Override
    public void requestDataFail(String message) {
        if (!TextUtils.isEmpty(message)){
            showToast(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs all three: non-null data, RESULT_OK and refresh true. The request code is
        // not checked.
        if (data!=null){
            if (resultCode==RESULT_OK){
                if (data.getBooleanExtra(EXTRA_REFRESH,false)){
                    presenter.loadFirstPage();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter!=null){
            presenter.onPause();
        }
    }
}
