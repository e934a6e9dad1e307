/*
 * Topic list contract with separate calls for the first batch and for appended batches, each given
 * either as a plain list or as a TopicInfoP.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.jokes.protocol.TopicInfoP;
import com.app.jokes.protocol.model.TopicInfoB;

import java.util.List;

public interface TopicView extends BaseView2 {

    void showTopics(List<TopicInfoB> topic);

    void showTopicInfo(TopicInfoP topic);

    void appendTopics(List<TopicInfoB> topic);

    void appendTopicInfo(TopicInfoP topic);

}
