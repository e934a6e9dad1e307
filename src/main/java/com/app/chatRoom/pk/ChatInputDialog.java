/*
 * Bottom-anchored chat input popup built as a DialogFragment. onCreateDialog builds the dialog
 * once, wires the send button, and styles the window so it sits full-width above the soft
 * keyboard. Tapping send with text passes it to the registered ChatSendListener, starts a
 * cool-down on the button, closes the dialog and clears the field.
 */
package com.app.chatRoom.pk;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.app.chatRoom.theme.CodeCountDownTimer;
import com.app.chatroomwidget.R;

public class ChatInputDialog extends DialogFragment {
    private Dialog dialog;
    private View dialogView;
    private EditText chatInput;
    private Button sendButton;
    private ChatSendListener listener;

    /**
     * Set this before the dialog is shown, because the send handler calls the listener for empty
     * text as well.
     */
    public void setListener(ChatSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is cached in a field, so later calls return the same Dialog, views and click
        // handler instead of inflating again.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.myDialogTheme);
            dialog.setCanceledOnTouchOutside(true);
            dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_liveroom_input_chat, null);
            dialog.setContentView(dialogView);
            chatInput = (EditText) dialogView.findViewById(R.id.edt_chat);
            chatInput.setFocusable(true);
            sendButton = (Button) dialogView.findViewById(R.id.btn_send);

            // Cool-down on the send button after a message is sent
            final CodeCountDownTimer timer = new CodeCountDownTimer(10 * 1000, 1000, getActivity(), sendButton);

            // The timer above is built with a 10000 ms total, a 1000 ms step and the send button.
            // It is started only after a non-empty send.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-empty text with a listener is sent, then the cool-down starts and the
                    // dialog closes. Empty text is still passed to the listener, but the dialog
                    // stays open.
                    if (!TextUtils.isEmpty(chatInput.getText().toString())) {
                        if (listener != null) {
                            listener.onSend(chatInput.getText().toString());
                            timer.start();
                            dialog.cancel();
                        }
                    } else {
                        listener.onSend(chatInput.getText().toString());
                    }

                    // The field is cleared after every tap, whichever branch ran.
                    chatInput.setText("");

                }
            });


            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // A dim amount of zero keeps the room behind the input fully visible.
            params.dimAmount = 0.0f;
            window.setAttributes(params);
            // ALWAYS_VISIBLE opens the keyboard as soon as the dialog shows. ADJUST_RESIZE shrinks
            // the window so the bottom-gravity input stays above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The transparent background leaves only the inflated layout visible, without the
            // default dialog frame.
            int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface ChatSendListener {
        void onSend(String message);
    }

}
