/*
 * Fetches one topic's details and posts comments on it through the app controller, handing the
 * results to the TopicView. The details callback is built once and reused for every load, while
 * each comment gets a fresh callback. Both paths check the reply with checkCallbackData and send
 * error reasons to requestDataFail.
 */
package com.app.chatRoom.presenter;

import com.app.chatRoom.iview.TopicView;
import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.iview.BaseView2;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.TopicDetailsP;
import com.app.mvp.BasePresenter;

public class TopicDetailsPresenter extends BasePresenter {

    private GroupChatController controller4;
    private TopicView view;
    private DataCallback<TopicDetailsP> topicDetailsCallback;
    private DataCallback<GeneralResultP> followCallback;

    public TopicDetailsPresenter(TopicView topicView) {
        view = topicView;
        controller4 = AppController.getInstance();
    }

    @Override
    public BaseView2 getView() {
        return view;
    }

    public void loadTopicDetails(int id) {
        initTopicDetailsCallback();
        controller4.getTopicDetails(id, topicDetailsCallback);
    }

    public void submitTopicComment(int topicId, String comment, String parentId) {
        // parentId is passed straight through. The success path only notifies the view and does
        // not reload the details.
        controller4.commentTopic(topicId, comment, parentId, new DataCallback() {
            @Override
            public void dataCallback(Object o) {
                handleCommentResult((GeneralResultP) o);
            }

            public void handleCommentResult(GeneralResultP p) {
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        view.onCommentSuccess();
                    } else {
                        view.requestDataFail(p.getError_reason());
                    }
                }
            }
        });
    }

    private void initTopicDetailsCallback() {
        // Can be reused across loads because it captures no per-call values; the topic id goes
        // only into the request.
        if (topicDetailsCallback == null) {
            topicDetailsCallback = new DataCallback() {
                @Override
                public void dataCallback(Object o) {
                    handleTopicDetails((TopicDetailsP) o);
                }

                public void handleTopicDetails(TopicDetailsP p) {
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            view.showTopicDetails(p);
                        } else {
                            view.requestDataFail(p.getError_reason());
                        }
                    }
                }
            };
        }
    }
}
