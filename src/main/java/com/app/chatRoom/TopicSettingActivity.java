/*
 * Builds its layout in code: the topic as a plain label, the content in an editable field, and a
 * save button. TopicDetailsPresenter loads the room's details and calls showTopicDetails, which
 * fills both views. Saving sends the field's text with updateRoomNotice. Only when the server
 * accepts it does the screen broadcast the text on the room's channel and close. The UserForm
 * parameter supplies both the room id for the requests and the channel name for the broadcast.
 */
package com.app.chatRoom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.TopicView;
import com.app.chatRoom.presenter.TopicDetailsPresenter;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.form.UserForm;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.model.protocol.bean.AgroaMsg;
import com.app.mvp.BasePresenter;
import com.google.gson.Gson;
import com.io.agoralib.AgoraHelper;

/**
 * The room's topic (the host's tap on it, with room_id): the topic and its content as the server
 * holds them, loaded through TopicDetailsPresenter; the host writes the room's notice here, and the
 * room's channel (channel_name) hears of it as the room's new description (ROOMDES).
 */
public class TopicSettingActivity extends YWBaseActivity implements TopicView {

    private TopicDetailsPresenter presenter;
    private TextView topicView;
    private EditText contentView;
    private UserForm form;

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TopicDetailsPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        topicView = new TextView(this);
        contentView = new EditText(this);
        // The id comes from another module's resources. Having an id also lets the platform keep
        // the EditText's text when the activity is recreated.
        contentView.setId(com.yuewan.main.R.id.edt_topic_content);
        Button save = new Button(this);
        save.setText(com.yuewan.main.R.string.yw_topic_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNotice(contentView.getText().toString());
            }
        });
        layout.addView(topicView);
        layout.addView(contentView);
        layout.addView(save);
        setContentView(layout);
        // Without a form, the details are requested for room 0 and saving does nothing.
        form = (UserForm) getParam();
        getPresenter();
        presenter.loadTopicDetails(form == null ? 0 : form.room_id);
    }

    @Override
    public void showTopicDetails(TopicDetailsP details) {
        // Replaces anything already typed in the field if the details arrive after the user
        // started editing.
        topicView.setText(details.getTopic());
        contentView.setText(details.getTopic_content());
    }

    /**
     * notice is final so the callback can put exactly the saved text into the channel message.
     */
    private void saveNotice(final String notice) {
        if (form == null) {
            return;
        }
        AppController.getInstance().updateRoomNotice(form.room_id, notice, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                // No reply: the screen stays open and shows nothing.
                if (data == null) {
                    return;
                }
                if (data.isErrorNone()) {
                    AgroaMsg msg = new AgroaMsg();
                    msg.action = AgroaMsg.ActionType.ROOMDES.getVelue();
                    msg.content = notice;
                    // The broadcast follows the server's acceptance, so the channel hears only
                    // notices the server saved. finish comes after it, so any failure keeps the
                    // screen open with the typed text.
                    AgoraHelper.getInstance().sendChannelMessage(form.channel_name, new Gson().toJson(msg));
                    finish();
                } else if (!TextUtils.isEmpty(data.getError_reason())) {
                    showToast(data.getError_reason());
                }
            }
        });
    }

    /**
     * Required by TopicView. This screen posts no comments, so it has nothing to do here.
     */
    @Override
    public void onCommentSuccess() {
    }
}
