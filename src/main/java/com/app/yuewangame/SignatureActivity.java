/*
 * Edits the personal signature. The InfoForm parameter supplies the starting text, and the edit
 * field shows it with a live "n/250" counter. Saving returns the text, with every space removed,
 * to the caller as an InfoForm in the "data" extra with RESULT_OK. Leaving through the title arrow
 * or the back key compares the field with the original text and either finishes or shows a
 * reusable discard dialog.
 */
package com.app.yuewangame;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.form.InfoForm;
import com.app.model.ActivityManager;
import com.app.util.ScreenUtil;
import com.yuewan.main.R;

/**
 * @ClassName: SignatureActivity
 * @PackageName: com.app.yuewangame
 * @Description:个人签名编辑
 */
public class SignatureActivity extends YWBaseActivity implements OnClickListener {
    EditText signatureEdit;// 签名编辑
    TextView numText;// 签名字数
    Button saveButton;// 保存按钮
    Dialog discardDialog;// 退出对话框
    View discardView;// 退出选项
    /**
     * Baseline for change detection; empty when no form is passed.
     */
    private String originalText = "";

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_signature);
        super.onCreateContent(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);

        if (getParam() != null) {
            InfoForm infoForm = (InfoForm) getParam();
            originalText = infoForm.getMonologue();
        }
        setTitle("个性签名");
        setLeftPic(R.drawable.icon_back_black, new OnClickListener() {
            public void onClick(View arg0) {
                // Any difference counts as an edit, including whitespace or undoing and retyping
                // to a different string.
                if (!originalText.equals(signatureEdit.getText().toString())) {
                    showDiscardDialog();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs after super.onCreate and needs the layout and originalText to be in place
        // by then.
        initViews();
        initListeners();
    }

    public void save() {
        Intent intent = new Intent();
        InfoForm form = new InfoForm();
        // trim and replaceAll remove every space, not just the edges; for example " hi there " is
        // saved as "hithere".
        form.setMonologue(signatureEdit.getText().toString().trim().replaceAll(" ", ""));
        intent.putExtra("data", form);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 初始化页面元素
     */
    private void initViews() {
        signatureEdit = (EditText) findViewById(R.id.edt_signature);
        numText = (TextView) findViewById(R.id.tv_signature_num);
        saveButton = (Button) findViewById(R.id.btn_signature_sava);

        // With an empty original, the counter keeps its layout text until the first edit triggers
        // the watcher.
        if (!TextUtils.isEmpty(originalText)) {
            signatureEdit.setText(originalText);
            // length() counts UTF-16 chars, so a character outside the BMP adds 2 to the count.
            numText.setText(originalText.length() + "/250");
            signatureEdit.setSelection(originalText.length());
        }
    }


    /**
     * 页面监听器
     */
    private void initListeners() {
        saveButton.setOnClickListener(this);
        signatureEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int arg1, int arg2, int arg3) {
                // 显示签名字数
                final int num = signatureEdit.getText().toString().length();
                numText.setText(num + "/250");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signature_sava: // 保存签名
                save();
                break;
        }
    }

    // 退出提示对话框
    public void showDiscardDialog() {
        // Dialog and view are built on the first show and reused; the button listeners are set
        // again on each show.
        if (discardDialog == null) {
            discardDialog = new Dialog(this, com.app.hx.R.style.custom_dialog2);
        }
        if (discardView == null) {
            discardView = LayoutInflater.from(this).inflate(R.layout.pop_details_delete, null, false);
        }
        discardDialog.setContentView(discardView);
        Button cancelButton = (Button) discardView.findViewById(R.id.btn_pop_cancel);
        Button sureButton = (Button) discardView.findViewById(R.id.btn_pop_define);
        TextView textView = (TextView) discardView.findViewById(R.id.txt_center_content);
        textView.setText("你已修改我的签名，是否放弃修改？");
        sureButton.setText("放弃");
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismissDialog();
            }
        });
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here skips setResult, so the caller gets the default cancelled result
                // and no data.
                finish();
            }
        });
        discardDialog.setCancelable(true);
        discardDialog.show();
        WindowManager.LayoutParams params = discardDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // The dialog width is 80% of the screen, for example int(720 * 0.8) = 576 px.
        params.width = (int) (ScreenUtil.getScreenWidth(this) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        discardDialog.getWindow().setAttributes(params);
    }

    public void dismissDialog() {
        if (discardDialog != null) {
            discardDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super, so the default back handling does not run; this
        // compare-and-dialog path decides whether the page closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!originalText.equals(signatureEdit.getText().toString())) {
                showDiscardDialog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
