/*
 * Drives a daily sign-in and gold-earning screen backed by a SignInPresenter. Every onResume calls
 * presenter.signIn(), and onSignInResult fills the balance, the sign-in and bind-phone buttons,
 * and the task list. Tapping sign-in while not yet signed in starts a treasure-box flow; the
 * presenter then calls showTreasureBox, openTreasureBox and closeTreasureBox on one shared dialog
 * builder. Share tasks go through UmengShareManager, whose report records shareStatus and asks the
 * presenter for a reward. signedIn, phoneBound and gold are shared between these callbacks and the
 * click handler.
 */
package com.app.yuewangame;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.UserForm;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.SignInResultP;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.SignInResultB;
import com.app.util.LogUtil;
import com.app.utils.AppUtils;
import com.app.widget.NoScrollListView;
import com.app.yuewangame.adapter.GoldWorkAdapter;
import com.app.yuewangame.iview.IMakeMoneyView;
import com.app.yuewangame.presenter.SignInPresenter;
import com.app.yuewangame.views.DialogTreasureBox;
import com.umeng.share.ShareReportListener;
import com.umeng.socialize.c.d_2;
import com.yuewan.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for the sign-in and bind views and the IMakeMoneyView the
 * presenter calls back.
 */
public class MakeMoneyActivity extends YWBaseActivity implements View.OnClickListener, IMakeMoneyView{
    private TextView everydayMessageText;
    private TextView totalMoneyText;
    private TextView signInButton;
    private TextView bindPhoneText;
    private RelativeLayout bindLayout;
    private NoScrollListView taskListView;
    private TextView addMoneyText;
    private GoldWorkAdapter taskAdapter;
    private SignInPresenter presenter;
    /**
     * Set from the server status, on onSignInSuccess and when a box opens; onClick reads it to
     * refuse a second sign-in.
     */
    private boolean signedIn;
    /**
     * Built once in onCreateContent and reused for every show, result and dismiss call.
     */
    private DialogTreasureBox.Builder treasureBoxBuilder;
    /**
     * Overwritten by each share report and read only by onGoldRewardSuccess.
     */
    private int shareStatus;//分享的状态 1成功
    private boolean phoneBound = false ;
    /**
     * The same list instance is handed to GoldWorkAdapter when it is constructed.
     */
    private List<SignInResultB> signInResults = new ArrayList<>();

    @Override
    public BasePresenter getPresenter() {
        return getOrCreatePresenter();
    }

    /**
     * 初始化宝箱
     */
    private void initTreasureBox(){

        // The click ignores the passed view and type and only asks the presenter for box details.
        treasureBoxBuilder = new DialogTreasureBox.Builder(this).setOnTreasureClickListener(new DialogTreasureBox.OnTreasureClickListener() {
            @Override
            public void onTreasureClick(TextView tv_next_time_reward_value,int type) {
                presenter.loadSignBoxDetail();
            }
        });
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        // The layout is set before the base content setup and before any findViewById below.
        setContentView(R.layout.activity_makemoney);
        super.onCreateContent(savedInstanceState);
        initTreasureBox();
        initViews();
        initListeners();
    }

    public SignInPresenter getOrCreatePresenter() {
        if (presenter == null) {
            presenter = new SignInPresenter(this);
        }
        return presenter;
    }

    //初始化控件
    private void initViews() {

        everydayMessageText = (TextView) findViewById(R.id.txt_everyday_message);
        totalMoneyText = (TextView) findViewById(R.id.txt_total_money);
        // This id comes from the com.app.hx R class, and onClick compares against that same id.
        signInButton = (TextView) findViewById(com.app.hx.R.id.btn_sign_in);
        bindPhoneText = (TextView) findViewById(R.id.txt_bind_phone);
        bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);
        taskListView = (NoScrollListView) findViewById(R.id.list_view);
        addMoneyText= (TextView) findViewById(R.id.txt_add_money);
        taskAdapter = new GoldWorkAdapter(this,signInResults,presenter);
        taskListView.setAdapter(taskAdapter);


    }

    //添加监听
    void initListeners() {
        setTitle("");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signInButton.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so status and balance refresh when returning
        // from BindPhoneActivity.
        presenter.signIn();
    }

    @Override
    public void onSignInResult(SignInResultP p) {
        // Only status 1 counts as signed in; any other value gives false.
        signedIn = p.getSign_in_status() == 1 ? true : false;
        // A negative gold value is ignored and keeps the previous total. Otherwise it is stored in
        // gold, which onSignInSuccess adds to.
        if (p.getGold()>=0){
            gold = p.getGold();
            totalMoneyText.setText(String.valueOf(gold));
        }
        if (p.getSign_in_status() == 1){//已签到
            signInButton.setText("");
            signInButton.setTextColor(Color.parseColor("#999999"));
            signInButton.setBackground(getResources().getDrawable(R.drawable.shape_sign_in));

        }else {
            signInButton.setText("");
            signInButton.setTextColor(Color.parseColor("#333333"));
            signInButton.setBackground(getResources().getDrawable(com.app.hx.R.drawable.shape_sure_dialog));
        }

        // phoneBound decides in onClick whether tapping the bind row opens BindPhoneActivity or
        // only shows a toast.
        if (p.getBind_mobile_status() == 1){//已绑定
            bindPhoneText.setText("");
            bindPhoneText.setTextColor(Color.parseColor("#999999"));
            bindPhoneText.setBackground(getResources().getDrawable(R.drawable.shape_sign_in));
            phoneBound = true;
        }else {
            bindPhoneText.setText("");
            bindPhoneText.setTextColor(Color.parseColor("#333333"));
            bindPhoneText.setBackground(getResources().getDrawable(com.app.hx.R.drawable.shape_sure_dialog));
            phoneBound = false;
        }
        // The bind reward is prefixed with a plus sign, e.g. 50 becomes "+50".
        addMoneyText.setText("+"+p.getBind_mobile_gold()+"");
        everydayMessageText.setText(p.getSign_in_message());
        // Replaces the task list with the tasks from this result.
        taskAdapter.setData(p.getGold_works());
    }

    @Override
    public void share(ShareDetailsP p, d_2 shareType) {
        // When the target platform is not installed it returns early, so no share report and no
        // reward request happen.
        if (!com.umeng.a.UmengShareManager.getInstance().isInstalled(this, shareType)) {
            showToast("");
            return;
        }
        com.umeng.a.UmengShareManager.getInstance().shareByPlatform(MakeMoneyActivity.this, shareType, p, new ShareReportListener() {

            @Override
            public void shareReport(int shareType, int code, int shareOperation) {
                // Stored before the reward request so onGoldRewardSuccess can check whether this
                // share counted.
                shareStatus = shareOperation;
                presenter.requestGoldReward(shareType, code, shareOperation);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the share manager so platform share callbacks can
        // complete.
        com.umeng.a.UmengShareManager.getInstance().onActivityResult(getApplication(), requestCode, resultCode, data);
    }

    @Override
    public void requestDataFail(String message) {
        // Empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(message)){
            showToast(message);
        }
    }

    @Override
    public void onGoldRewardSuccess(int position) {
        // The task at the given adapter position is marked done (work_status 1) only when the last
        // share report was 1.
        if (shareStatus==1){
            ((SignInResultB)taskAdapter.getData().get(position)).setWork_status(1);
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSignInSuccess(int gold) {
        signedIn = true;
        signInButton.setText("");
        // The shown total is the stored gold plus the reward, e.g. 120 + 10 displays 130. The
        // stored gold itself is left unchanged.
        totalMoneyText.setText(String.valueOf(this.gold+gold));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share manager for this activity, paired with the shareByPlatform calls in
        // share.
        com.umeng.a.UmengShareManager.getInstance().release(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==com.app.hx.R.id.btn_sign_in){
            if (signedIn){
                showToast("今天你已经签到过了");
            }else {
                // When not yet signed in, the tap loads the treasure box rather than signing in
                // directly.
                presenter.loadSignBox();
            }
        }else if (v.getId()==R.id.rl_bind){
            if (phoneBound){
                showToast("你已经绑定过手机号了");
            }else {
                UserForm userForm=new UserForm();
                // The form carries click_from = "makemoney" to BindPhoneActivity.
                userForm.click_from = "makemoney";
                goTo(BindPhoneActivity.class,userForm);
            }
        }
    }

    /**
     * Holds the last non-negative balance from onSignInResult.
     */
    private int gold=0;

    /**
     * 展示宝箱数据
     */
    @Override
    public void showTreasureBox(String failForm) {
        // Failures in the dialog are caught and logged with their cause, so they do not end the
        // screen.
        try {
            treasureBoxBuilder.setContent(failForm).show();
        }catch (Exception e){
            LogUtil.log("XX","展示宝箱出了问题+"+e.getCause());
        }

    }

    /**
     * 开宝箱
     * @param formB
     */
    @Override
    public void openTreasureBox(String formB) {
        try {
            // Once the result is shown, the button takes the same signed-in style that
            // onSignInResult uses for status 1.
            treasureBoxBuilder.setResult(formB);
            treasureBoxBuilder.showResult();
            signedIn = true;
            signInButton.setText("");
            signInButton.setTextColor(Color.parseColor("#999999"));
            signInButton.setBackground(getResources().getDrawable(R.drawable.shape_sign_in));
        }catch (Exception e){
            LogUtil.log("XX","开宝箱出了问题+"+e.getCause());
        }

    }

    /**
     * 关宝箱
     */
    @Override
    public void closeTreasureBox(String message) {
        try {
            // A blank message gives no toast; requestDataFinish ends the loading state before the
            // dialog closes.
            if (!AppUtils.isBlank(message)){
                showToast(message);
            }
            requestDataFinish();
            treasureBoxBuilder.dismiss();
        }catch (Exception e){
            LogUtil.log("XX","关宝箱出了问题+"+e.getCause());
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The builder exists from onCreateContent onward, so the dialog is closed whenever the
        // screen leaves the foreground.
        treasureBoxBuilder.dismiss();



    }
}
