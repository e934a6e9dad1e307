/*
 * Shows the talent certification screen: a presenter loads talent info on each resume and passes
 * it back through showTalentInfo. That call fills the video and voice state labels, the
 * description text and the edit dialog. Tapping the video or voice row opens its certification
 * page, unless no info has loaded yet or that status is 3. The description row opens a dialog;
 * confirmed text is cached and sent to the presenter. showDescription then closes the dialog and
 * shows the reply, or the cached text if the reply is empty. A prompt line ends in a link to a web
 * page.
 */
package com.app.yuewangame.talent;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.app.base.CommonActivity;
import com.app.mvp.BasePresenter;
import com.app.model.protocol.TalentListP;
import com.app.utils.ActivityChecker;
import com.app.yuewangame.talent.iview.TalentCertificationView;
import com.app.yuewangame.talent.presenter.TalentCertificationPresenter;
import com.app.yuewangame.views.DialogTalentDescription;
import com.yuewan.main.R;

public class TalentCertifactionActivity extends CommonActivity implements View.OnClickListener, TalentCertificationView {

    private View videoLayout;
    private View voiceLayout;
    /**
     * Created lazily by obtainPresenter, so getPresenter, the dialog callback and onResume all
     * share one instance.
     */
    private TalentCertificationPresenter presenter;
    private TextView videoStateText;
    private TextView voiceStateText;
    private TextView promptText;
    private View descriptionLayout;
    private DialogTalentDescription.Builder descriptionDialog;
    private TextView descriptionText;
    /**
     * Holds the text last confirmed in the dialog, which showDescription falls back to when the
     * presenter reports an empty description; it starts empty so that fallback is never null.
     */
    private String descriptionCache = "";
    /**
     * Null until the first showTalentInfo call; onClick ignores the video and voice rows while it
     * is null.
     */
    private TalentListP talentInfo;

    @Override
    public BasePresenter getPresenter() {
        return obtainPresenter();
    }

    public TalentCertificationPresenter obtainPresenter() {
        if (ActivityChecker.isNull(presenter))
            presenter = new TalentCertificationPresenter(this);
        return presenter;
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
        promptText = findViewById(com.app.hx.R.id.tv_prompt);
        descriptionLayout = findViewById(R.id.v_et_descrription);
        descriptionText = findViewById(R.id.tv_description);
        descriptionDialog = new DialogTalentDescription.Builder(getActivity());
        descriptionDialog.setTitle("编辑才艺描述");
        descriptionDialog.setOnConfirmListener(new DialogTalentDescription.OnConfirmListener() {
            @Override
            public void onConfirm(String description) {
                // Cached before the update request so showDescription can still display it if the
                // reply carries no description.
                descriptionCache = description;
                obtainPresenter().updateDescription(description);
            }
        });
        initPrompt();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the states after returning from the certification or
        // settings pages.
        obtainPresenter().loadTalentInfo();
    }

    private void initPrompt() {

        // The offsets below are char indices into this string, and index 9 to the end is styled,
        // so changing the text means moving the 9 as well.
        SpannableString promptSpan = new SpannableString("提升收入的必备知识  如何接单，如何快速接单！");
        // the part after the intro text is shown as a link
        promptSpan.setSpan(new UnderlineSpan(), 9, promptSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        promptSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF3D80")), 9, promptSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens a relative page path through ActivityChecker; the description screen's
                // prompt link uses the same path.
                ActivityChecker.openUrl("m/talent_auth_histories/bind", true);
            }
        };
        promptSpan.setSpan(clickableSpan, 9, promptSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        promptText.setMovementMethod(LinkMovementMethod.getInstance());
        promptText.setText(promptSpan);
    }

    private void initTitleBar() {
        setTitle("才艺认证");
        setRightText("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(TalentSettingActivity.class);
            }
        });
    }

    @Override
    public void initListener() {
        videoLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        descriptionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The description row works before any info arrives because it only needs the dialog; the
        // other two rows read talentInfo and would throw a NullPointerException if it were still
        // null.
        if (talentInfo == null && v.getId() != R.id.v_et_descrription) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_video:
                // A status of 3 shows the waiting toast and returns without opening the video
                // page; any other value opens it.
                if (talentInfo.getVideo_auth_status() == 3) {
                    showToast("审核中，请耐心等待~");
                    return;
                }
                goTo(VideoCertificationActivity.class);
                break;
            case R.id.ll_voice:
                if (talentInfo.getVoice_auth_status() == 3) {
                    showToast("审核中，请耐心等待~");
                    return;
                }
                goTo(SpeechAuthenticationActivity.class);
                break;
            case R.id.v_et_descrription:
                descriptionDialog.show();
                break;
        }
    }

    @Override
    public void showTalentInfo(TalentListP talentInfo) {
        this.talentInfo = talentInfo;
        videoStateText.setText(talentInfo.getVideoState());
        voiceStateText.setText(talentInfo.getVoiceState());
        descriptionText.setText(talentInfo.getDescription());
        // Seeding the dialog lets the user edit the current description instead of starting from
        // blank.
        descriptionDialog.setDescription(talentInfo.getDescription());
    }

    @Override
    public void showDescription(String description) {
        descriptionDialog.dismiss();
        // Example: confirming "abc" caches it, so an empty reply still shows "abc", while a
        // non-empty reply is shown as returned.
        descriptionText.setText(ActivityChecker.isEmpty(description) ? descriptionCache : description);
    }
}
