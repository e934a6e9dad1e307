/*
 * Lets the user edit a talent description and commit it. Text typed into descriptionInput drives
 * the commit button and a length counter through the TextWatcher callbacks. The check box flips
 * the agreed flag, which also controls whether commit is enabled. The starting text comes from a
 * TalentListP passed as the activity parameter, and initView also asks the presenter to load the
 * talent list. Commit sends the typed text to the presenter, onDescriptionSaved refills the input
 * or sets a hint, and onSettingSaved broadcasts a finish action and closes the screen.
 */
package com.app.talentwidget;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.controller.AppController;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.TalentListP;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.presenter.TalentSettingPresenter;
import com.app.talentwidget.view.TalentSettingView;
import com.app.utils.AppUtils;

/*
* 完善才艺资料页
* */
public class TalentDescriptionActivity extends CommonActivity implements TextWatcher, View.OnClickListener, TalentSettingView {


    private View commitButton;
    private View checkBox;
    /**
     * Starts true, so a non-empty description enables commit without the user first touching the
     * check box.
     */
    private boolean agreed = true;
    private EditText descriptionInput;
    private TextView restCountText;
    private TextView promptText;

    private TalentSettingPresenter presenter;
    /**
     * Set as the input hint when onDescriptionSaved receives empty content.
     */
    private String defaultHint = "简单介绍一下你的特长或爱好吧～";

    private TalentListP talentInfo;

    @Override
    public BasePresenter getPresenter() {
        return ensurePresenter();
    }

    /**
     * Creates the presenter on first call and returns the same one afterwards, so getPresenter and
     * initView share it.
     */
    public TalentSettingPresenter ensurePresenter(){
        if (AppUtils.isNull((Object) presenter))
            presenter = new TalentSettingPresenter(this);

        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_description;
    }

    @Override
    public void initView() {

        setTitle("完善才艺资料");
        promptText = findViewById(R.id.tv_prompt);
        commitButton = findViewById(R.id.v_commit);
        checkBox = findViewById(R.id.v_check);
        descriptionInput = findViewById(R.id.et_description);
        // The watcher is added before the prefill below, so that setText runs onTextChanged and
        // updates the button and the counter at once.
        descriptionInput.addTextChangedListener(this);
        restCountText = findViewById(R.id.tv_rest_count);

        // A null parameter or an empty description leaves the input blank, so the hint shows and
        // the counter is not set.
        talentInfo = (TalentListP) getParam();
        if (!AppUtils.isNull(talentInfo) && !AppUtils.isEmpty(talentInfo.getDescription())){
            descriptionInput.setText(talentInfo.getDescription());
            // Places the cursor after the prefilled text.
            descriptionInput.setSelection(talentInfo.getDescription().length());
        }

        initPromptText();

        ensurePresenter().loadTalentList();

    }

    @Override
    public void setListeners() {
        commitButton.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.v_check){
            // Toggling is refused while the input is empty, so the box cannot change state with no
            // text.
            if (descriptionInput.getText().toString().length() == 0){
                showToast("请先完善才艺资料");
                return;
            }

            // Checking again can enable commit directly because the empty-text case already
            // returned above.
            if (agreed){
                view.setBackground(getResources().getDrawable(R.drawable.img_talent_normal));
                agreed = false;
                commitButton.setEnabled(false);
            }else{
                view.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
                agreed = true;
                commitButton.setEnabled(true);
            }
        }else if (id == R.id.v_commit){
            // Sends the input text as typed, without trimming.
            ensurePresenter().saveDescription(descriptionInput.getText().toString());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // commit stays disabled while the check box is unchecked
        if (charSequence.length() > 0 && agreed){
            commitButton.setEnabled(true);
        }else {
            commitButton.setEnabled(false);
        }

        // The counter shows the current length over 18, so five characters display "5/18".
        restCountText.setText(charSequence.length()+"/18");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    private void initPromptText(){

        String text = "绑定“Zq畅聊中心”微信公众号，新邀请及时提醒，不错过每一位用户！如何绑定？";
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF000000"));
        // Indices 3 to 9 cover the name between the quotation marks; the end index is exclusive,
        // so the closing mark at 9 keeps its color.
        ss.setSpan(fcs,3,9,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        UnderlineSpan us = new UnderlineSpan();
        // Index 33 is where the closing question "如何绑定？" starts, so the underline, color and
        // bind-page click cover only those five characters.
        ss.setSpan(us,33,ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3D80")),33,ss.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan s = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl("m/talent_auth_histories/bind",true);
            }
        };
        ss.setSpan(s,33,ss.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        promptText.setMovementMethod(LinkMovementMethod.getInstance());
        promptText.setText(ss);

    }

    @Override
    public void onSettingSaved() {
        // Broadcasts the finish action through AppController before this screen finishes itself.
        AppController.getInstance().sendAction("action.finish.app.activity");

        finish();

    }

    @Override
    public void onDescriptionSaved(String content) {
        // Empty content keeps whatever is typed and only sets the default hint.
        if (AppUtils.isEmpty(content)){
            descriptionInput.setHint(defaultHint);
        }else {
            // A seven-character result shows "7/18", with the cursor after its last character.
            descriptionInput.setText(content);
            restCountText.setText(content.length()+"/18");
            descriptionInput.setSelection(content.length());
        }
    }
}
