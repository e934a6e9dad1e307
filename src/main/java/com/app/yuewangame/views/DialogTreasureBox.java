/*
 * Builds a treasure box dialog in two stages. setContent shows the box's text with the open
 * button, and a tap on that button is handed to the listener. The caller then fills setResult and
 * calls showResult, which swaps the button for the result text. The content, result and show steps
 * each call create first, which inflates the layout and builds the Dialog only once, so these
 * steps may come in any order.
 */
package com.app.yuewangame.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yuewan.main.R;

/**
 * 签到宝箱弹窗: shows the box's text, hands a tap on the open button to the listener, then shows
 * the result.
 */
public class DialogTreasureBox {

    public interface OnTreasureClickListener {
        void onTreasureClick(TextView view, int index);
    }

    public static class Builder {
        private Context context;
        private Dialog dialog;
        private TextView contentText;
        private TextView openText;
        private TextView resultText;
        private OnTreasureClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnTreasureClickListener(OnTreasureClickListener listener) {
            this.listener = listener;
            return this;
        }

        private void create() {
            // Later calls return here, so the views and the click handler stay bound to the first
            // Context.
            if (dialog != null) {
                return;
            }
            // Inflated with no parent; the Dialog becomes its container through setContentView.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_yw_treasure_box, null);
            contentText = (TextView) view.findViewById(R.id.txt_yw_treasure_content);
            openText = (TextView) view.findViewById(R.id.txt_yw_treasure_open);
            resultText = (TextView) view.findViewById(R.id.txt_yw_treasure_result);
            openText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read on each tap, so a listener set after create still
                    // receives it; it gets the open button itself and always index 0.
                    if (listener != null) {
                        listener.onTreasureClick(openText, 0);
                    }
                }
            });
            dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(true);
        }

        /**
         * Null until one of the content, result or show steps has run.
         */
        public Dialog getDialog() {
            return dialog;
        }

        public Builder setContent(String content) {
            create();
            contentText.setText(content);
            // setContent also puts the dialog back in its unopened state, so calling it after
            // showResult hides the old result and brings the button back.
            resultText.setVisibility(View.GONE);
            openText.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setResult(String result) {
            create();
            resultText.setText(result);
            return this;
        }

        public void show() {
            create();
            dialog.show();
        }

        public void showResult() {
            create();
            openText.setVisibility(View.GONE);
            resultText.setVisibility(View.VISIBLE);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        public void dismiss() {
            // Does nothing before create has run or while the dialog is hidden.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
