package com.app.jokes.presenter;

import com.app.controller.DataCallback;
import com.app.iview.BaseView2;
import com.app.jokes.controller.JokeService;
import com.app.jokes.protocol.MessageEvent;
import com.app.jokes.protocol.MessageForm;
import com.app.jokes.protocol.model.FeedsB;
import com.app.jokes.view.LoadMoreView;
import com.app.model.protocol.GeneralResultP;
import com.app.mvp.BasePresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * Publishes a new feed; keeps the picked video's path while the feed is being written.
 */
public class PublishPresenter extends BasePresenter {
    private LoadMoreView view;
    private String videoPath = "";

    public PublishPresenter(LoadMoreView view) {
        this.view = view;
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** An image removed from the picked ones (the view drops it from the feed). */
    public void removeImage(int position) {
        view.removeImage(position);
    }

    /** The picked video removed (the view drops it from the feed). */
    public void clearVideo() {
        view.clearVideo();
    }

    public void publish(FeedsB feed) {
        JokeService.getInstance().publishFeed(feed, new DataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP obj) {
                if (!checkCallbackData(obj, false))
                    return;
                if (!obj.isErrorNone()) {
                    view.requestDataFail(obj.getError_reason());
                    return;
                }
                // the latest-posts list reloads to show the new post
                MessageForm form = new MessageForm();
                form.setMessage("event_refresh");
                EventBus.getDefault().post(new MessageEvent(form));
            }
        });
    }
}
