package com.app.chatRoom;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.iview.TopicView;
import com.app.chatRoom.presenter.TopicDetailsPresenter;
import com.app.form.UserForm;
import com.app.model.protocol.TopicDetailsP;
import com.app.mvp.BasePresenter;

/**
 * The room's topic (the host's tap on it, with room_id): the topic and its content as the server
 * holds them, loaded through TopicDetailsPresenter.
 */
public class TopicSettingActivity extends YWBaseActivity implements TopicView {

    private TopicDetailsPresenter presenter;
    private TextView topicView;
    private TextView contentView;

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
        contentView = new TextView(this);
        layout.addView(topicView);
        layout.addView(contentView);
        setContentView(layout);
        UserForm form = (UserForm) getParam();
        getPresenter();
        presenter.loadTopicDetails(form == null ? 0 : form.room_id);
    }

    @Override
    public void showTopicDetails(TopicDetailsP details) {
        topicView.setText(details.getTopic());
        contentView.setText(details.getTopic_content());
    }

    @Override
    public void onCommentSuccess() {
    }
}
