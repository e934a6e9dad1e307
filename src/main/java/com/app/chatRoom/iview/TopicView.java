/*
 * Shows a topic's details and is told when a comment succeeded.
 */
package com.app.chatRoom.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.TopicDetailsP;

public interface TopicView extends BaseView2 {

    void showTopicDetails(TopicDetailsP details);

    void onCommentSuccess();
}
