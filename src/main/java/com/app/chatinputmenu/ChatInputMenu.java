/*
 * Builds the whole input bar in code. The top row holds a voice toggle, the text field, a hidden
 * talk button, and the send and more buttons. Below it sits a hidden panel with camera, album and
 * photo buttons and a gift row showing diamonds and gold. Every button made by button() reports to
 * onClick, which handles the more and voice toggles itself and forwards the rest to
 * OnChatInputListener once a listener is set. The talk button instead uses a touch listener that
 * checks the record-audio permission before passing touches on.
 */
package com.app.chatinputmenu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.CpMessageB;

/**
 * The chat screen's input bar: a text field with a send button, a hold-to-talk button (toggled
 * with the voice button), and a "more" panel with camera, album, photo and (outside group chats)
 * the gift row with the user's diamonds and gold. Everything is handed to OnChatInputListener.
 */
public class ChatInputMenu extends LinearLayout implements View.OnClickListener {

    public interface OnChatInputListener {
        void sendText(String content);

        /**
         * Receives every touch on the talk button while the record permission is granted, and its
         * return value becomes the touch listener's result.
         */
        boolean onRecordTouch(View v, MotionEvent event);

        void onCameraClick();

        void onAlbumClick();

        void onTakePhoto();

        void requestRecordPermission();

        /**
         * The gift button in this class always passes a count of 1.
         */
        void sendGift(int count);
    }

    private OnChatInputListener listener;
    private CpMessageB cpMessages;
    private final EditText input;
    private final Button talkButton;
    private final ImageButton voiceToggle;
    private final ImageButton sendButton;
    private final ImageButton moreButton;
    private final LinearLayout morePanel;
    private final LinearLayout giftRow;
    private final TextView diamondsText;
    private final TextView goldText;
    private final ImageButton cameraButton;
    private final ImageButton albumButton;
    private final ImageButton photoButton;
    private final ImageButton giftButton;

    public ChatInputMenu(Context context) {
        this(context, null);
    }

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        voiceToggle = button(context, android.R.drawable.ic_btn_speak_now);
        voiceToggle.setId(com.yuewan.main.R.id.btn_chat_voice);
        bar.addView(voiceToggle);
        input = new EditText(context);
        input.setId(com.yuewan.main.R.id.edt_chat);
        // A width of 0 with weight 1 lets the field take all the width the fixed-size buttons
        // leave free.
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        talkButton = new Button(context);
        talkButton.setId(com.yuewan.main.R.id.btn_chat_talk);
        // The talk button takes the same weighted slot as the field and starts hidden; the voice
        // toggle swaps the two.
        talkButton.setVisibility(GONE);
        bar.addView(talkButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = button(context, android.R.drawable.ic_menu_send);
        sendButton.setId(com.yuewan.main.R.id.btn_send);
        bar.addView(sendButton);
        moreButton = button(context, android.R.drawable.ic_input_add);
        moreButton.setId(com.yuewan.main.R.id.btn_chat_more);
        bar.addView(moreButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        morePanel = new LinearLayout(context);
        morePanel.setOrientation(VERTICAL);
        morePanel.setVisibility(GONE);
        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(HORIZONTAL);
        cameraButton = button(context, android.R.drawable.ic_menu_camera);
        albumButton = button(context, android.R.drawable.ic_menu_gallery);
        photoButton = button(context, android.R.drawable.ic_menu_crop);
        cameraButton.setId(com.yuewan.main.R.id.btn_chat_camera);
        albumButton.setId(com.yuewan.main.R.id.btn_chat_album);
        photoButton.setId(com.yuewan.main.R.id.btn_chat_photo);
        actions.addView(cameraButton);
        actions.addView(albumButton);
        actions.addView(photoButton);
        morePanel.addView(actions);
        giftRow = new LinearLayout(context);
        giftRow.setOrientation(HORIZONTAL);
        giftRow.setGravity(Gravity.CENTER_VERTICAL);
        diamondsText = new TextView(context);
        goldText = new TextView(context);
        giftButton = button(context, android.R.drawable.ic_menu_share);
        giftButton.setId(com.yuewan.main.R.id.btn_send_gift);
        // Diamonds and gold split the row's free width equally, and the gift button sits at the
        // end.
        giftRow.addView(diamondsText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        giftRow.addView(goldText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        giftRow.addView(giftButton);
        morePanel.addView(giftRow);
        addView(morePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        talkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no listener the touch is not consumed, so the button's default handling
                // runs.
                if (listener == null) {
                    return false;
                }
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Only the press-down event asks for permission, so one press makes one
                    // request and not one per move event. Returning true still swallows the rest
                    // of that gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.requestRecordPermission();
                    }
                    return true;
                }
                return listener.onRecordTouch(v, event);
            }
        });
    }

    private ImageButton button(Context context, int icon) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(icon);
        // Colour 0 is fully transparent, which removes the default button frame so only the icon
        // shows.
        button.setBackgroundColor(0);
        // All buttons share the single onClick handler, which tells them apart by identity.
        button.setOnClickListener(this);
        return button;
    }

    public void setOnChatInputListener(OnChatInputListener listener) {
        this.listener = listener;
    }

    /** Group chats have no gift row. */
    public void setGroup(boolean group) {
        // Only the gift row is hidden; camera, album and photo stay in the panel.
        giftRow.setVisibility(group ? GONE : VISIBLE);
    }

    public void setDiamonds(int diamonds) {
        diamondsText.setText(String.valueOf(diamonds));
    }

    public void setGold(int gold) {
        goldText.setText(String.valueOf(gold));
    }

    public void setInput(String text) {
        // Switches to text mode before filling the field, so the text is visible even if the bar
        // was in voice mode.
        talkButton.setVisibility(GONE);
        input.setVisibility(VISIBLE);
        sendButton.setVisibility(VISIBLE);
        input.setText(text);
        // Puts the cursor at the end; after setInput("hello") it sits at position 5.
        input.setSelection(input.getText().length());
    }

    public void clearInput() {
        input.setText("");
    }

    public void hideGiftPanel() {
        morePanel.setVisibility(GONE);
    }

    /**
     * Has the same effect as hideGiftPanel, because the gift row and the actions share the one
     * panel.
     */
    public void hideGamePanel() {
        morePanel.setVisibility(GONE);
    }

    /** The CP-match state of this chat (kept with the bar for the screen). */
    public void setCp_messages(CpMessageB cpMessages) {
        this.cpMessages = cpMessages;
    }

    /** Closes the "more" panel and the soft keyboard. */
    public void hideMenu() {
        morePanel.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no input-method service is available, only the panel is closed.
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return;
        }
        if (v == voiceToggle) {
            // talk is true when switching into voice mode. The field and send button then hide,
            // and hideMenu closes the panel and keyboard; switching back leaves them closed.
            boolean talk = talkButton.getVisibility() != VISIBLE;
            talkButton.setVisibility(talk ? VISIBLE : GONE);
            input.setVisibility(talk ? GONE : VISIBLE);
            sendButton.setVisibility(talk ? GONE : VISIBLE);
            if (talk) {
                hideMenu();
            }
            return;
        }
        // Both toggles above work without a listener, but the remaining buttons do nothing until
        // one is set.
        if (listener == null) {
            return;
        }
        if (v == sendButton) {
            String text = input.getText().toString();
            listener.sendText(text);
            // Empty text is still passed to sendText and the field is left as it is.
            // Whitespace-only text counts as non-empty, so it is cleared.
            if (!text.isEmpty()) {
                clearInput(); // handed on: the field is ready for the next message
            }
        } else if (v == cameraButton) {
            listener.onCameraClick();
        } else if (v == albumButton) {
            listener.onAlbumClick();
        } else if (v == photoButton) {
            listener.onTakePhoto();
        } else if (v == giftButton) {
            listener.sendGift(1);
        }
    }
}
