/*
 * Adds a select checkbox and an OK button to the base preview's top bar and hides its delete
 * button. updateTitle, run at the end of onCreate and whenever the base class calls it, syncs the
 * box with whether the current image is in ImagePicker's shared selection. It then reinstalls the
 * listener that adds or removes that image. Ticks past the select limit are undone. isOrigin is
 * read from the launching intent and returned unchanged on back.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewBaseActivity;

import java.util.ArrayList;

/**
 * Preview of the picker's images where the one shown can be ticked in or out of the selection
 * (up to the picker's limit). Confirming answers 1004 with "extra_result_items"; going back
 * answers 1005 with "isOrigin".
 */
public class ImagePreviewActivity extends ImagePreviewBaseActivity {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;

    private ImagePicker imagePicker;
    private CheckBox selectBox;
    /**
     * Never changed here; it is only carried back through onBackPressed.
     */
    private boolean isOrigin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        imagePicker = ImagePicker.getInstance();
        // Defaults to false when the launching intent has no such extra.
        isOrigin = getIntent().getBooleanExtra("isOrigin", false);
        super.onCreate(savedInstanceState);
        // deleteButton comes from the base class, so it is used only after super.onCreate.
        deleteButton.setVisibility(View.GONE);

        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        selectBox = new CheckBox(this);
        Button okButton = new Button(this);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selection is copied into a new ArrayList, so the extra holds a snapshot of
                // it.
                intent.putExtra("extra_result_items", new ArrayList<>(imagePicker.getSelectedImages()));
                setResult(RESULT_CODE_ITEMS, intent);
                finish();
            }
        });
        actions.addView(selectBox);
        actions.addView(okButton);
        // ALIGN_PARENT_RIGHT only takes effect when topBar is a RelativeLayout.
        android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
        ((android.view.ViewGroup) topBar).addView(actions, lp);
        // Syncs the box for the first image now that it exists.
        updateTitle();
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        // Runs before the box is built or with no images; returns so images.get is never called on
        // an empty list.
        if (selectBox == null || images.isEmpty()) {
            return;
        }
        // Detached first so the setChecked below does not fire the old listener and change the
        // selection.
        selectBox.setOnCheckedChangeListener(null);
        selectBox.setChecked(imagePicker.getSelectedImages().contains(images.get(currentPosition)));
        // The listener reads currentPosition when it fires, not when it was installed.
        selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ImageItem item = images.get(currentPosition);
                // With a limit of 9 and 9 selected, ticking another is undone; that
                // setChecked(false) calls this listener again with false, and since the item is
                // not selected nothing changes.
                if (isChecked && imagePicker.getSelectedImages().size() >= imagePicker.getSelectLimit()) {
                    buttonView.setChecked(false);
                    return;
                }
                // Only a real change is passed on, so an image is never added twice or removed
                // when absent.
                if (isChecked != imagePicker.getSelectedImages().contains(item)) {
                    imagePicker.addSelectedImageItem(currentPosition, item, isChecked);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the result is set and the screen finishes here.
        Intent intent = new Intent();
        intent.putExtra("isOrigin", isOrigin);
        setResult(RESULT_CODE_BACK, intent);
        finish();
    }
}
