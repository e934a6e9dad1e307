/*
 * Shows the talent certification screen with the video and voice certification states, the talent
 * description, and a prompt whose trailing part is a link. Each onResume asks the presenter to
 * reload the talent list. The loaded data arrives in showTalentList, which caches it in talentInfo
 * and fills the state texts, the description text and the dialog hint. The video and voice rows
 * rely on that cached data. The description row opens a dialog whose confirm stores the text and
 * asks the presenter to save it, and onDescriptionSaved then closes the dialog and shows the
 * result.
 */
package com.app.talentwidget;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.TalentListP;
import com.app.talentcenterwidget.R;
import com.app.talentwidget.presenter.TalentListPresenter;
import com.app.talentwidget.view.TalentListView;
import com.app.talentwidget.views.DialogTalentDescription;
import com.app.utils.AppUtils;

/**
 * 才艺认证
 */
public class TalentCertifactionActivity extends CommonActivity implements View.OnClickListener, TalentListView {


    /**
     * Created lazily by ensurePresenter; getPresenter and every direct use go through that method,
     * so the activity shares one instance.
     */
    private TalentListPresenter presenter;

    private View videoLayout;
    private View voiceLayout;
    private TextView videoStateText;
    private TextView voiceStateText;
    private TextView promptText;
    private View descriptionLayout;
    private TextView descriptionText;
    /**
     * Holds the last text confirmed in the dialog; onDescriptionSaved falls back to it when the
     * save callback passes empty content.
     */
    private String description = "";

    /**
     * Stays null until showTalentList first runs, and onClick checks it before reading any auth
     * status.
     */
    private TalentListP talentInfo;

    private DialogTalentDescription.Builder descriptionDialog;

    @Override
    public BasePresenter getPresenter() {
        return ensurePresenter();
    }

    /**
     * Creates the presenter on first call and returns the same one afterwards, so initView,
     * onResume and the dialog listener can call it in any order.
     */
    public TalentListPresenter ensurePresenter(){
        if (AppUtils.isNull((Object) presenter))
            presenter = new TalentListPresenter(this);

        return  presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_talent_centifaction;
    }

    @Override
    public void initView() {
        initTitleBar();

        videoLayout = findViewById(R.id.ll_video);
        voiceLayout = findViewById(R.id.ll_voice);
        videoStateText = findViewById(R.id.tv_video_state);
        voiceStateText = findViewById(R.id.tv_voice_state);
        promptText = findViewById(R.id.tv_prompt);

        descriptionLayout = findViewById(R.id.v_et_descrription);
        descriptionText = findViewById(R.id.tv_description);

        // Built once and reused; showTalentList refreshes its hint on each load, and
        // onDescriptionSaved dismisses it.
        descriptionDialog = new DialogTalentDescription.Builder(getActivityContext());
        descriptionDialog.setContent("编辑才艺描述");
        descriptionDialog.setOnConfirmListener(new DialogTalentDescription.DescriptionConfirmListener() {
            @Override
            public void onConfirm(String content) {
                // The text is kept before saving so it can still be displayed if the save callback
                // returns empty content.
                description = content;
                ensurePresenter().saveDescription(content);
            }
        });

        initPromptText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the states when the user comes back from the
        // certification or settings screens opened here.
        ensurePresenter().loadTalentList();
    }

    private void initPromptText(){

        String text = "提升收入的必备知识  如何接单，如何快速接单！";
        SpannableString ss = new SpannableString(text);
        UnderlineSpan us = new UnderlineSpan();
        // Index 9 is just past the nine-character leading phrase, so the underline, color and
        // click spans all cover the text from the two spaces to the end.
        ss.setSpan(us,9,ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3D80")),9,ss.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan s = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AppUtils.openUrl("m/talent_auth_histories/bind",true);
            }
        };
        ss.setSpan(s,9,ss.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan.
        promptText.setMovementMethod(LinkMovementMethod.getInstance());
        promptText.setText(ss);

    }

    private void initTitleBar() {

        setTitle("才艺认证");
        setRightText("设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goTo(TalentSettingActivity.class);
            }
        });

    }



    @Override
    public void setListeners() {
        videoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // The description row works before any data loads, but the video and voice rows need
        // talentInfo for their status checks, so taps on them are ignored until then.
        if (talentInfo == null && id != R.id.v_et_descrription) {
            return;
        }
        if (id == R.id.ll_video) {
            // A status of 3 shows a please-wait toast instead of opening the page; any other value
            // opens video certification, and the voice branch below follows the same rule.
            if (talentInfo.getVideo_auth_status() == 3){
                showToast("审核中，请耐心等待~");
            }else {
                goTo(VideoCertificationActivity.class);
            }

        }else if (id == R.id.ll_voice){
            if (talentInfo.getVoice_auth_status() == 3){
                showToast("审核中，请耐心等待~");
            }else {
                goTo(SpeechAuthenticationActivity.class);
            }
        }else if (id == R.id.v_et_descrription){
            descriptionDialog.show();
        }

    }

    @Override
    public void showTalentList(TalentListP talentRequestP) {
        // Caching the data here is what enables the video and voice rows in onClick.
        talentInfo = talentRequestP;
        videoStateText.setText(talentRequestP.getVideoState());
        voiceStateText.setText(talentRequestP.getVoiceState());
        descriptionText.setText(talentRequestP.getDescription());
        descriptionDialog.setHint(talentRequestP.getDescription());
    }

    @Override
    public void onDescriptionSaved(String content) {
        descriptionDialog.dismiss();
        // Empty callback content falls back to the dialog text, so confirming "sing" and getting
        // back an empty string still shows "sing".
        descriptionText.setText(AppUtils.isEmpty(content) ? description : content);
    }
}
