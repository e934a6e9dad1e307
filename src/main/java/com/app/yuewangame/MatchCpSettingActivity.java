/*
 * Edits the user's CP match filters: preferred sex, an age range, a maximum distance, and whether
 * the distance may auto-enlarge. Changes are saved through UserDetailPresenter. onCreateContent
 * binds the views, attaches the listeners and asks the presenter to load the current details.
 * Those details arrive in showUserDetail, are kept as originalUser, and set the controls. Each
 * control's listener writes its value into editedUser, a separate fresh object, and updates the
 * shared changed flag by comparing it with originalUser. Back and save both read changed, and
 * every exit goes through finishWithResult, which reports whether a save happened.
 */
package com.app.yuewangame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.controller.impl.UserController;
import com.app.model.protocol.UserDetailP;
import com.app.mvp.BasePresenter;
import com.app.widget.DialogHelper;
import com.app.yuewangame.view.UserDetailView;
import com.app.yuewangame.mode.APPConst;
import com.app.yuewangame.presenter.UserDetailPresenter;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.yuewan.main.R;

public class MatchCpSettingActivity extends YWBaseActivity implements View.OnClickListener, UserDetailView {
    private TextView manTab;
    private TextView womanTab;
    private TextView unlimitedTab;
    private TextView ageText, distanceText;
    private RangeSeekBar ageSeekBar, distanceSeekBar;
    private UserDetailPresenter presenter;
    private CheckBox autoEnlargeCheckBox;

    /**
     * Creates the presenter on the first call and returns the same instance afterwards, so every
     * load and save shares it.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new UserDetailPresenter(this);
        return presenter;
    }

    /**
     * originalUser stays null until showUserDetail runs, and every comparison treats a null
     * originalUser as a change. editedUser holds only the values the listeners have written.
     */
    private UserDetailP originalUser, editedUser;
    /**
     * Each listener but the sex tabs' sets this from its own field alone, so it reflects the
     * control changed most recently; a sex tab only sets it.
     */
    private boolean changed = false;

    @Override
    protected void onCreateContent(Bundle bundle) {
        setContentView(R.layout.activity_match_cp_setting);
        super.onCreateContent(bundle);
        // Must exist before initListeners runs, because every listener writes into it.
        editedUser = new UserDetailP();
        bindViews();
        initListeners();
        // presenter is used here without a null check, so getPresenter must already have run by
        // this point. The loaded details come back later through showUserDetail.
        presenter.loadUserDetail();
    }

    private void bindViews() {
        manTab = (TextView) findViewById(R.id.txt_cp_setting_man);
        womanTab = (TextView) findViewById(R.id.txt_cp_setting_woman);
        unlimitedTab = (TextView) findViewById(R.id.txt_cp_unlimited);
        ageText = (TextView) findViewById(R.id.txt_cp_setting_age);
        distanceText = (TextView) findViewById(R.id.txt_cp_setting_range);
        ageSeekBar = (RangeSeekBar) findViewById(R.id.seekBar_cp_setting_age);
        distanceSeekBar = (RangeSeekBar) findViewById(R.id.seekBar_cp_setting_range);
        autoEnlargeCheckBox = (CheckBox) findViewById(R.id.cb_cp_setting_range);
    }

    private void initListeners() {
        setTitle("筛选设置");
        setLeftPic(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing changed, back leaves at once and reports no save. Otherwise a
                // dialog asks whether to discard the edits: only onConfirm leaves, still reporting
                // no save, and onCancel keeps the screen open.
                if (!changed) {
                    finishWithResult(false);
                } else {
                    DialogHelper.getInstance().showDialog(MatchCpSettingActivity.this, "提示", "你已修筛选信息，是否放弃修改？", "取消", "放弃", "", new DialogHelper.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            finishWithResult(false);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onResult(Object entity) {
                        }

                    });
                }
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with no change skips the request and finishes as if cancelled. Otherwise
                // the outcome comes back through onSaveSuccess.
                if (!changed) {
                    finishWithResult(false);
                } else {
                    presenter.updateUserDetail(editedUser);
                }
            }
        });
        ageSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The casts truncate, so thumbs at 20.7 and 30.2 show "20-30+" and store 20 and
                // 30.
                String range = (int) min + "-" + (int) max + "+";
                ageText.setText(range);
                // Crossed thumbs are swapped so the stored min never exceeds the stored max. For
                // example, min 30 with max 25 stores min 25 and max 30, and equal values store the
                // same number twice.
                if ((int) min >= (int) max) {
                    editedUser.setCp_match_min_age((int) max);
                    editedUser.setCp_match_max_age((int) min);
                } else {
                    editedUser.setCp_match_min_age((int) min);
                    editedUser.setCp_match_max_age((int) max);
                }
                // The comparison uses the raw thumb values, not the swapped ones. A missing
                // originalUser always counts as changed.
                if (originalUser != null && (int) min == originalUser.getCp_match_min_age() && (int) max == originalUser.getCp_match_max_age()) {
                    changed = false;
                } else {
                    changed = true;
                }
            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void b(RangeSeekBar view, boolean isLeft) {
            }
        });
        distanceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Only this bar's min value is used, so a thumb at 45.9 shows "1-45km" and stores
                // 45.
                String range = "1-" + (int) min + "km";
                distanceText.setText(range);
                editedUser.setCp_match_distance((int) min);
                if (originalUser != null && (int) min == originalUser.getCp_match_distance()) {
                    changed = false;
                } else {
                    changed = true;
                }
            }

            @Override
            public void a(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void b(RangeSeekBar view, boolean isLeft) {
            }
        });
        autoEnlargeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked stores 1 and unchecked stores 2; showUserDetail ticks the box only for
                // 1.
                if (b) {
                    editedUser.setIs_auto_enlarge_distance(1);
                } else {
                    editedUser.setIs_auto_enlarge_distance(2);
                }
                if (originalUser != null && originalUser.getIs_auto_enlarge_distance() == editedUser.getIs_auto_enlarge_distance()) {
                    changed = false;
                } else {
                    changed = true;
                }
            }
        });
        manTab.setOnClickListener(this);
        womanTab.setOnClickListener(this);
        unlimitedTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The sex codes written here are man 1, woman 0 and unlimited 2, the same codes
        // showUserDetail reads back.
        if (v.getId() == R.id.txt_cp_setting_man) {
            editedUser.setCp_match_sex(1);
            updateSexTabs(manTab);
        } else if (v.getId() == R.id.txt_cp_setting_woman) {
            editedUser.setCp_match_sex(0);
            updateSexTabs(womanTab);
        } else if (v.getId() == R.id.txt_cp_unlimited) {
            editedUser.setCp_match_sex(2);
            updateSexTabs(unlimitedTab);
        }
        // A tab back on the loaded sex keeps an edit made on another control.
        if (originalUser == null || originalUser.getCp_match_sex() != editedUser.getCp_match_sex()) {
            changed = true;
        }
    }

    /**
     * Restyles all three tabs together so that only the given tab looks selected; the unlimited
     * tab gets no compound drawable. A view with none of the three ids leaves every tab unchanged.
     */
    private void updateSexTabs(TextView tipView) {
        if (tipView.getId() == R.id.txt_cp_setting_man) {
            manTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_man));
            manTab.setTextColor(Color.parseColor("#FF4CACFF"));
            manTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man), null, null, null);
            womanTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            womanTab.setTextColor(Color.parseColor("#FFBCBCBC"));
            womanTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal), null, null, null);
            unlimitedTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            unlimitedTab.setTextColor(Color.parseColor("#FFBCBCBC"));
        } else if (tipView.getId() == R.id.txt_cp_setting_woman) {
            manTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            manTab.setTextColor(Color.parseColor("#FFBCBCBC"));
            manTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man_normal), null, null, null);
            womanTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_women));
            womanTab.setTextColor(Color.parseColor("#FFFF3D80"));
            womanTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman), null, null, null);
            unlimitedTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            unlimitedTab.setTextColor(Color.parseColor("#FFBCBCBC"));
        } else if (tipView.getId() == R.id.txt_cp_unlimited) {
            manTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            manTab.setTextColor(Color.parseColor("#FFBCBCBC"));
            manTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_man_normal), null, null, null);

            womanTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_setting_bg));
            womanTab.setTextColor(Color.parseColor("#FFBCBCBC"));
            womanTab.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_cp_setting_woman_normal), null, null, null);
            unlimitedTab.setBackground(getResources().getDrawable(R.drawable.shape_cp_bg_select_unlimit));
            unlimitedTab.setTextColor(Color.parseColor("#FF666666"));
        }
    }

    @Override
    public void requestDataFinish() {
        // Defers to the base class; onSaveSuccess calls it just before finishing.
        super.requestDataFinish();
    }

    @Override
    public void onSaveSuccess() {
        // Reached only after updateUserDetail succeeds, and finishing with true tells the caller
        // to refresh.
        showToast("保存成功!");
        requestDataFinish();
        finishWithResult(true);
    }

    @Override
    public void showUserDetail(UserDetailP userDetail) {
        originalUser = userDetail;
        // A null result leaves every control at its layout default, and originalUser stays null.
        if (originalUser != null) {
            // Loaded ages are used only when both bounds lie within 18..50. Anything else, such as
            // a min of 16 or a max of 0, falls back to 18-27.
            if (originalUser.getCp_match_min_age() <= 50 && originalUser.getCp_match_min_age() >= 18 && originalUser.getCp_match_max_age() <= 50 && originalUser.getCp_match_max_age() >= 18) {
                ageSeekBar.a(originalUser.getCp_match_min_age(), originalUser.getCp_match_max_age());
                ageText.setText(originalUser.getCp_match_min_age() + "-" + originalUser.getCp_match_max_age() + "+");
            } else {
                ageSeekBar.a(18, 27);
                ageText.setText("18-27+");
            }
            // A distance below 1 falls back to 100, shown as "1-100km".
            if (originalUser.getCp_match_distance() >= 1) {
                distanceSeekBar.a(100, originalUser.getCp_match_distance());
                distanceText.setText("1-" + originalUser.getCp_match_distance() + "km");
            } else {
                distanceSeekBar.a(100, 100);
                distanceText.setText("1-100km");
            }
            // These branches only style the tabs, so editedUser's sex stays unset until a tab is
            // tapped. A value outside -1..2 leaves the tabs unstyled.
            if (originalUser.getCp_match_sex() == 0) { // 女
                updateSexTabs(womanTab);
            } else if (originalUser.getCp_match_sex() == 1) {
                updateSexTabs(manTab);
            } else if (originalUser.getCp_match_sex() == 2) {
                updateSexTabs(unlimitedTab);
            }
            if (originalUser.getCp_match_sex() == -1) { //如果是-1，去自己的性别初始化
                if (UserController.getInstance().getCurrentUser().getSex() == 0) { //自己是女
                    // A current user with sex 0 gets the man tab preselected, and any other value
                    // gets the woman tab.
                    updateSexTabs(manTab);
                } else {
                    updateSexTabs(womanTab);
                }
            }

            // setChecked runs the checkbox listener only when the state actually changes. That
            // listener then writes the value into editedUser and compares it with originalUser.
            if (originalUser.getIs_auto_enlarge_distance() == 1) {
                autoEnlargeCheckBox.setChecked(true);
            } else {
                autoEnlargeCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Always sets RESULT_OK, so the boolean "refresh" extra is what tells the caller whether a
     * save happened.
     */
    void finishWithResult(boolean is_modify) {
        Intent intent = new Intent();
        intent.putExtra("refresh", is_modify);
        setResult(Activity.RESULT_OK, intent);
        // When APPConst.X86 is set, finish is posted 250 ms later through a new Handler; otherwise
        // the activity finishes at once.
        if (APPConst.X86) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 250);
        } else {
            finish();
        }

    }
}
