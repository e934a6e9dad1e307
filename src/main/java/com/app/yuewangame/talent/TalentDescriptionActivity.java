/*
 * Lets the user write a short talent description and submit it through a presenter. The text is
 * prefilled from the TalentListP passed as the page parameter, then loadDescription may replace it
 * through showDescription. Each edit updates the count label and enables commit only for non-empty
 * text while the agreement toggle is on; the toggle flips the flag and the commit state together.
 * After a commit the presenter calls closePage, which broadcasts a finish action and closes this
 * page. A prompt line colours a quoted name and ends in a link.
 */
package com.app.yuewangame.talent;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.app.utils.ActivityChecker;
import com.app.yuewangame.talent.iview.TalentDescriptionView;
import com.app.yuewangame.talent.presenter.TalentDescriptionPresenter;
import com.yuewan.main.R;

public class TalentDescriptionActivity extends CommonActivity implements TextWatcher, View.OnClickListener, TalentDescriptionView {

    private TextView promptText;
    private View commitLayout;
    private View checkLayout;
    private EditText descriptionEdit;
    private TextView restCountText;
    /**
     * Starts true, so typing alone enables commit; onTextChanged and the check toggle both read
     * it.
     */
    private boolean agreed = true;
    private TalentDescriptionPresenter presenter;
    private TalentListP talentInfo;
    /**
     * Shown only when showDescription receives an empty description.
     */
    private String defaultHint = "简单介绍一下你的特长或爱好吧～";

    @Override
    public BasePresenter getPresenter() {
        return obtainPresenter();
    }

    public TalentDescriptionPresenter obtainPresenter() {
        if (ActivityChecker.isNull(presenter)) {
            presenter = new TalentDescriptionPresenter(this);
        }
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_description;
    }


    @Override
    public void initView() {
        setTitle("完善才艺资料");
        promptText = findViewById(com.app.hx.R.id.tv_prompt);
        commitLayout = findViewById(R.id.v_commit);
        checkLayout = findViewById(R.id.v_check);
        descriptionEdit = findViewById(R.id.et_description);
        descriptionEdit.addTextChangedListener(this);
        restCountText = findViewById(R.id.tv_rest_count);
        // The parameter may be absent, so the check below guards against null before reading its
        // description.
        talentInfo = (TalentListP) getParam();
        if (!ActivityChecker.isNull(talentInfo) && !ActivityChecker.isEmpty(talentInfo.getDescription())) {
            descriptionEdit.setText(talentInfo.getDescription());
            // Puts the cursor after the prefilled text.
            descriptionEdit.setSelection(talentInfo.getDescription().length());
        }
        initPrompt();
        // Runs after the prefill, so a non-empty loaded description overwrites the parameter's
        // text.
        obtainPresenter().loadDescription();
    }

    private void initPrompt() {
        // Offsets are char indices: 3 to 9 covers the quoted name, drawn black, and 33 to the end
        // is the trailing question; editing the string means updating these numbers.
        SpannableString promptSpan = new SpannableString("绑定“Hi语音平台”微信公众号，新邀请及时提醒，不错过每一位用户！如何绑定？");
        promptSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF000000")), 3, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // the trailing question is shown as a link
        promptSpan.setSpan(new UnderlineSpan(), 33, promptSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        promptSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3D80")), 33, promptSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ActivityChecker.openUrl("m/talent_auth_histories/bind", true);
            }
        };
        promptSpan.setSpan(clickableSpan, 33, promptSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Required for the ClickableSpan to receive taps.
        promptText.setMovementMethod(LinkMovementMethod.getInstance());
        promptText.setText(promptSpan);
    }

    @Override
    public void initListener() {
        commitLayout.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables commit for non-empty text while the agreement is checked.
        if (s.length() > 0 && agreed) {
            commitLayout.setEnabled(true);
        } else {
            commitLayout.setEnabled(false);
        }
        // Example: after typing 5 chars the label reads "5/18"; this code only displays the count
        // against 18 and does not cut the text.
        restCountText.setText(s.length() + "/18");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_commit: {
                // Sends the text as typed; onTextChanged and the toggle keep the commit view
                // disabled while the text is empty or the box is unchecked.
                obtainPresenter().commitDescription(descriptionEdit.getText().toString());
                break;
            }
            case R.id.v_check: {
                // Refusing to toggle while the box is empty means the toggle can never enable
                // commit for empty text.
                if (descriptionEdit.getText().toString().length() == 0) {
                    showToast("请先完善才艺资料");
                    return;
                }

                // Unchecking clears agreed and disables commit; checking sets it and enables
                // commit, which holds because the text was just found non-empty.
                if (agreed) {
                    v.setBackground(getResources().getDrawable(R.drawable.img_talent_normal));
                    agreed = false;
                    commitLayout.setEnabled(false);
                } else {
                    v.setBackground(getResources().getDrawable(R.drawable.img_talent_checked));
                    agreed = true;
                    commitLayout.setEnabled(true);
                }
            }

        }
    }

    @Override
    public void closePage() {
        // Sent before finish, so whatever is registered for this action reacts as well as this
        // page closing.
        AppController.getInstance().sendAction("action.finish.app.activity");
        finish();
    }

    @Override
    public void showDescription(String description) {
        // An empty reply keeps any prefilled text and only sets the hint, which appears when the
        // box is empty.
        if (ActivityChecker.isEmpty(description)) {
            descriptionEdit.setHint(defaultHint);
        } else {
            descriptionEdit.setText(description);
            restCountText.setText(description.length() + "/18");
            descriptionEdit.setSelection(description.length());
        }
    }
}
