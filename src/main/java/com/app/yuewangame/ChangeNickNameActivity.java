/*
 * Edits the nickname passed in as an InfoForm and returns the edited name to the caller as the
 * activity result. A length filter caps input at 20 units, counting each CJK character as two. A
 * text watcher makes the save button clickable only while the trimmed text is non-empty. Leaving
 * through the back arrow or the back key goes through confirmExit, which finishes directly only
 * when a non-empty original name equals the space-stripped edit, and otherwise asks through a
 * reusable discard dialog.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.InfoForm;
import com.app.util.ScreenUtil;
import com.yuewan.main.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 昵称修改
 */
public class ChangeNickNameActivity extends YWBaseActivity {

    Button saveButton;
    EditText nicknameInput;
    Dialog discardDialog;
    View dialogView;
    /**
     * Stays empty when no param is supplied, and an empty value makes confirmExit always prompt,
     * even if nothing was typed.
     */
    private String originalName = "";

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_nickname);
        super.onCreateContent(savedInstanceState);
        setTitle("昵称");
        saveButton = (Button) findViewById(R.id.btn_nickname_sava);
        nicknameInput = (EditText) findViewById(R.id.edt_nickname);
        if (getParam() != null) {
            originalName = ((InfoForm) getParam()).getName();
            nicknameInput.setText(originalName);
        }
        setLeftPic(com.app.hx.R.drawable.icon_back_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        initListeners();
        // The watcher runs only on a change: a field that opens empty starts with save off.
        if (nicknameInput.getText().toString().trim().length() == 0) {
            saveButton.setClickable(false);
            saveButton.setBackgroundResource(R.drawable.shape_loginregister_btn);
        }
    }

    void confirmExit() {
        // Removes every space, not only leading and trailing ones, so an edit "a b" equals an
        // original "ab" and the activity closes without a prompt.
        String editName = nicknameInput.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(originalName) || !originalName.equals(editName)) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    public void saveNickname() {
        Intent back = new Intent();
        InfoForm infoForm = new InfoForm();
        // Uses the same space stripping as confirmExit, so a name typed as "a b" is returned as
        // "ab" under the "data" extra.
        infoForm.setName(nicknameInput.getText().toString().trim().replaceAll(" ", ""));
        back.putExtra("data", infoForm);
        setResult(RESULT_OK, back);
        finish();
    }

    private void initListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickname();
            }
        });

        // setFilters replaces any filters already on the field, so this weighted filter is the
        // only length limit applied.
        InputFilter[] filters = {new NicknameLengthFilter(20)};

        nicknameInput.setFilters(filters);
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text of only spaces trims to length zero, so it leaves save unclickable with
                // the inactive background.
                if (nicknameInput.getText().toString().trim().length() > 0) {
                    saveButton.setClickable(true);
                    saveButton.setBackgroundResource(R.drawable.selector_perfect_btn);
                } else {
                    saveButton.setClickable(false);
                    saveButton.setBackgroundResource(R.drawable.shape_loginregister_btn);
                }
            }
        });
    }

    /**
     * 放弃修改昵称提示
     */
    public void showDiscardDialog() {
        // The dialog and its inflated view are built once and reused on later calls; texts and
        // click listeners are set again each time, replacing the earlier ones.
        if (discardDialog == null) {
            discardDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete,
                    null, false);
        }
        discardDialog.setContentView(dialogView);

        // ok holds btn_pop_cancel and only dismisses, keeping the edit; cancel holds
        // btn_pop_define, relabelled "放弃", and finishes without returning a result.
        Button ok = (Button) dialogView.findViewById(R.id.btn_pop_cancel);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_pop_define);
        TextView title = (TextView) dialogView.findViewById(R.id.txt_center_content);
        title.setText("你已修改昵称，是否放弃修改？");
        cancel.setText("放弃");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        discardDialog.setCancelable(true);
        discardDialog.show();
        // The window attributes are changed after show; the width is 80 percent of the screen, for
        // example 864 px on a 1080 px wide screen.
        WindowManager.LayoutParams lp = discardDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (ScreenUtil.getScreenWidth(this) * 0.8);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        discardDialog.getWindow().setAttributes(lp);
    }

    public void dismissDialog() {
        if (discardDialog != null) {
            discardDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so the activity
        // closes only through confirmExit or the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 昵称输入长度限制，中文字两字计数
     */
    private class NicknameLengthFilter implements InputFilter {

        int maxLength;
        /**
         * Matches one character in the range U+4E00 to U+9FA5, the CJK unified ideographs block.
         */
        String chinesePattern = "[\\u4e00-\\u9fa5]";

        public NicknameLengthFilter(int maxLength) {

            this.maxLength = maxLength;
        }

        /**
         * leftLength is maxLength minus the weighted length of the current text, and the insertion
         * is refused whole when its own weighted length is larger. Example: current "ab中" weighs
         * 3+1=4, leaving 16; pasting ten CJK characters weighs 20, which exceeds 16, so a toast
         * shows, "" is returned and nothing is inserted. The range dstart..dend being replaced is
         * not subtracted, so selected text still counts against the budget.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int leftLength = maxLength
                    - (dest.toString().length() + countWeightedLength(dest
                    .toString()));
            int sourceLength = source.toString().length()
                    + countWeightedLength(source.toString());
            if (leftLength < sourceLength) {
                showToast("输入字数超过限制！");
                return "";
            }

            return source;
        }

        /**
         * The pattern has no groups, so groupCount is 0 and the inner loop adds exactly 1 per
         * matched character; added to the plain length, each CJK character weighs 2.
         */
        private int countWeightedLength(String string) {
            int weightedLen = 0;
            Pattern p = Pattern.compile(chinesePattern);
            Matcher m = p.matcher(string);
            while (m.find()) {
                for (int i = 0; i <= m.groupCount(); i++) {
                    weightedLen++;
                }
            }

            return weightedLen;
        }

    }
}
