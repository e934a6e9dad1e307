/*
 * Keeps one shared floating button that reopens a chat room. attach adds an image view to the
 * bottom end corner of a screen's content view and remembers that screen weakly. setUserForm
 * stores the room form, and refresh shows the button while the form is non-null and hides it
 * otherwise. The form can be set before or after attach, since both paths end in refresh.
 */
package com.app.yuewangame.widget.floatview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.controller.AppController;
import com.app.form.UserForm;

import java.lang.ref.WeakReference;

/**
 * 首页悬浮的房间入口: while a room is kept open (its form set), a small view on the attached
 * screen leads back into it; a null form hides it.
 */
public class FloatViewManager {

    private static FloatViewManager instance;

    /**
     * A weak reference, so the long-lived singleton does not keep a closed screen alive.
     */
    private WeakReference<Activity> activityRef;
    private ImageView floatView;
    private UserForm userForm;

    public static FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void attach(final Activity activity) {
        // The reference is updated even when the content view is missing and no button is added.
        activityRef = new WeakReference<>(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        floatView = new ImageView(activity);
        floatView.setId(com.yuewan.main.R.id.img_float_room);
        floatView.setImageResource(android.R.drawable.ic_media_play);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap uses the most recently attached screen and does nothing once that screen
                // is gone or while no form is set.
                Activity current = activityRef == null ? null : activityRef.get();
                if (current != null && userForm != null) {
                    AppController.getCore().gotoChatRoom(current, userForm);
                }
            }
        });
        floatView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Only the current view is forgotten, so an older button that detaches after a
                // newer attach leaves the newer one in place.
                if (floatView == v) {
                    floatView = null;
                }
            }
        });
        content.addView(floatView, params);
        refresh();
    }

    public void setUserForm(UserForm userForm) {
        this.userForm = userForm;
        refresh();
    }

    private void refresh() {
        if (floatView != null) {
            floatView.setVisibility(userForm == null ? View.GONE : View.VISIBLE);
        }
    }
}
