/*
 * Contract for a screen that shows topic info and is handed an Intent to jump to a topic.
 */
package com.app.jokes.view;

import android.content.Intent;

import com.app.iview.BaseView2;
import com.app.jokes.protocol.TopicInfoP;

public interface TopicJumpView extends BaseView2 {

    void showTopic(TopicInfoP topic);

    void jumpToTopic(Intent intent);

}
