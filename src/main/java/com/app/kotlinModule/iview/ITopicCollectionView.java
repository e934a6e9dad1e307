/*
 * Screen contract for the topic collection: it receives each loaded TopicInfoP page and the Intent
 * that carries the chosen topic.
 */
package com.app.kotlinModule.iview;

import android.content.Intent;

import com.app.iview.BaseView2;
import com.app.jokes.protocol.TopicInfoP;

public interface ITopicCollectionView extends BaseView2 {

    void dataSuccess(TopicInfoP topicInfoP);

    void toViewItemFeed(Intent intent);
}
