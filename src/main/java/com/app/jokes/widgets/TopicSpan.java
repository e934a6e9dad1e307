package com.app.jokes.widgets;

import android.text.style.ClickableSpan;
import android.view.View;

import com.app.jokes.protocol.MessageForm;

/**
 * The topic name inside a feed's text: a tap hands the topic (as the view's tag) to the listener.
 */
public class TopicSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final MessageForm topic;

    public TopicSpan(View.OnClickListener listener, MessageForm topic) {
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onClick(View widget) {
        widget.setTag(topic);
        listener.onClick(widget);
    }
}
