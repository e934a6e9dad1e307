/*
 * Dialog for entering a talent description, created only through its nested Builder because the
 * constructor is private. The Builder creates the dialog at once, and each setter writes straight
 * into the dialog's views, so setters can be chained in any order before show. Typing enables the
 * commit view while the text is non-empty and updates a count shown out of 18. Tapping the delete
 * view dismisses the dialog. Confirm hands the text to the caller's listener but does not close
 * the dialog, so the caller has to call dismiss.
 */
package com.app.talentwidget.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.talentcenterwidget.R;
import com.app.utils.AppUtils;

public class DialogTalentDescription extends Dialog implements TextWatcher, View.OnClickListener
{
    private TextView promptText;
    private EditText descriptionEdit;
    private View commitView;

    private TextView restCountText;

    private DialogTalentDescription(@NonNull Context context)
    {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_description_talent);
        // The layout has to be set before initViews looks up views by id.
        initViews();
    }

    private void initViews()
    {
        promptText = (TextView)findViewById(R.id.tv_prompt);
        View delView = findViewById(R.id.v_del);
        descriptionEdit = (EditText)findViewById(R.id.et_description);
        commitView = findViewById(R.id.v_commit);
        restCountText = (TextView)findViewById(R.id.tv_rest_count);
        // The dialog itself listens to edits and delete clicks; the commit view gets its click
        // listener later from the Builder.
        descriptionEdit.addTextChangedListener(this);
        delView.setOnClickListener(this);
    }

    public static class Builder
    {
        DialogTalentDescription dialog;

        public Builder(Context context)
        {
            dialog = new DialogTalentDescription(context);
        }

        public Builder setHint(String hint)
        {
            if(!AppUtils.isNull(dialog)){
                dialog.descriptionEdit.setHint(hint);
            }
            return this;
        }

        public Builder setContent(String content)
        {
            if(!AppUtils.isNull(dialog)){
                dialog.promptText.setText(content);
            }
            return this;
        }

        public Builder setOnConfirmListener(final DescriptionConfirmListener listener)
        {
            if(!AppUtils.isNull(dialog)){
                // A view holds a single click listener, so calling this again replaces the earlier
                // confirm listener.
                dialog.commitView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        String result = dialog.descriptionEdit.getText().toString();
                        // Text that AppUtils.isEmpty reports as empty reaches the listener as "".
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

    public interface DescriptionConfirmListener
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
        // The commit view is usable only while at least one character is present.
        if(s.length() > 0){
            commitView.setEnabled(true);
        }else{
            commitView.setEnabled(false);
        }

        // Shows the current length; 5 characters read "5/18".
        restCountText.setText(s.length()+"/18");
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

}
