package com.app.jokes.dispatcher;

import android.app.Activity;
import android.content.Intent;

import com.app.controller.AppController;
import com.app.imagePicker.bean.ImageItem;
import com.app.imagePicker.ui.ImagePreviewYLActivity;
import com.app.jokes.activity.FeedsDetailsActivity;
import com.app.jokes.activity.ShareInfoActivity;
import com.app.jokes.activity.TopicMainActivity;
import com.app.jokes.activity.WriteJokesActivity;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.model.RuntimeData;

import java.util.ArrayList;

/**
 * Opens the screens of the jokes (feeds) module.
 */
public class ActionDispatcher {
    private static ActionDispatcher instance;

    public static ActionDispatcher getInstance() {
        if (instance == null)
            instance = new ActionDispatcher();
        return instance;
    }

    /** The feeds of a topic (topic id and name in the form). */
    public void openTopic(MessageForm form) {
        AppController.getFunctionRouter().goTo(TopicMainActivity.class, form);
    }

    public void openFeedDetail(FeedsB feed) {
        MessageForm form = new MessageForm();
        form.setFeedId(feed.getId());
        AppController.getFunctionRouter().goTo(FeedsDetailsActivity.class, form);
    }

    /** The publish screen, preset to the form's topic when a form is given. */
    public void openPublish(MessageForm form) {
        AppController.getFunctionRouter().goTo(WriteJokesActivity.class, form);
    }

    /** Hands share details (form.getShareDetailsP()) to the friend/group picker. */
    public void dispatch(MessageForm form) {
        AppController.getFunctionRouter().goTo(ShareInfoActivity.class, form);
    }

    public void openImagePreview(ArrayList<ImageItem> images, int position) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null)
            return;
        Intent intent = new Intent(activity, ImagePreviewYLActivity.class);
        intent.putExtra("extra_image_items", images);
        intent.putExtra("selected_image_position", position);
        activity.startActivity(intent);
    }
}
