/*
 * Dialog for editing a single talent value, created only through its nested Builder. The Builder
 * makes the dialog immediately, and its setters write into the prompt, the edit field's length
 * limit and the commit view's click handler before show. Edits toggle the commit view on or off,
 * and the delete view dismisses the dialog. Confirming passes the text to the listener and leaves
 * the dialog open until the caller dismisses it.
 */
package com.app.talentwidget.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.talentcenterwidget.R;
import com.app.utils.AppUtils;

public class DialogTalentUpdate extends Dialog implements TextWatcher, View.OnClickListener
{
    private TextView promptText;
    private EditText contentEdit;
    private View commitView;

    private DialogTalentUpdate(@NonNull Context context)
    {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update_talent);
        // initViews runs after setContentView so the ids resolve against the inflated layout.
        initViews();
    }

    private void initViews()
    {
        promptText = (TextView)findViewById(R.id.tv_prompt);
        View delView = findViewById(R.id.v_del);
        contentEdit = (EditText)findViewById(R.id.et_description);
        commitView = findViewById(R.id.v_commit);
        contentEdit.addTextChangedListener(this);
        delView.setOnClickListener(this);
    }

    public static class Builder
    {
        DialogTalentUpdate dialog;

        public Builder(Context context)
        {
            dialog = new DialogTalentUpdate(context);
        }

        public Builder setContent(String content)
        {
            if(!AppUtils.isNull(dialog)){
                dialog.promptText.setText(content);
            }
            return this;
        }

        public Builder setMaxLength(int maxLength)
        {
            if(!AppUtils.isNull(dialog)){

                // setFilters replaces the edit's whole filter array, so this length cap becomes
                // the only filter. With maxLength 10, typed or pasted text beyond 10 characters is
                // cut off.
                InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};

                dialog.contentEdit.setFilters(filters);
            }
            return this;
        }

        public Builder setOnConfirmListener(final UpdateConfirmListener listener)
        {
            if(!AppUtils.isNull(dialog)){
                dialog.commitView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String result = dialog.contentEdit.getText().toString();
                        // Text that AppUtils.isEmpty reports as empty is passed on as "".
                        listener.onConfirm(AppUtils.isEmpty(result) ? "" : result);
                    }
                });
            }
            return this;
        }

        public void dismiss()
        {
            if(!AppUtils.isNull(dialog)){
                dialog.dismiss();
            }
        }

        public void show()
        {
            if(!AppUtils.isNull(dialog)){
                dialog.show();
            }
        }
    }

    public interface UpdateConfirmListener
    {
        void onConfirm(String desc);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.v_del){
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The commit view is enabled only while the field holds at least one character.
        if(s.length() > 0){
            commitView.setEnabled(true);
        }else{
            commitView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

}
