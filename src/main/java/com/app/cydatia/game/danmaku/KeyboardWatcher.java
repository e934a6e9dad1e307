/*
 * Detects the soft keyboard by checking the window's visible frame height on each global layout of
 * the decor view. The first layout records a baseline height. After that, a drop of more than 200
 * px is reported as shown and a rise of more than 200 px as hidden, each with the size of the
 * change. The baseline moves only when one of those reports fires. attach is the only way to set
 * the listener.
 */
package com.app.cydatia.game.danmaku;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {

    private View decorView;
    int lastVisibleHeight;
    private KeyboardListener listener;

    public KeyboardWatcher(Activity activity){
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int visibleHeight = r.height();
                // For example, with a baseline of 1800 and a new height of 1000, the drop is 800 >
                // 200, so onKeyboardShown(800) is called and the baseline becomes 1000. A change
                // of 150 is ignored and the baseline stays the same.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight= visibleHeight;
                } else if(lastVisibleHeight != visibleHeight){
                    if(lastVisibleHeight -visibleHeight> 200){
                        if(listener != null) listener.onKeyboardShown(lastVisibleHeight -visibleHeight);
                        lastVisibleHeight=visibleHeight;
                    } else if(visibleHeight- lastVisibleHeight >200){
                        if(listener != null) listener.onKeyboardHidden(visibleHeight- lastVisibleHeight);
                        lastVisibleHeight=visibleHeight;
                    }
                }
            }
        });
    }

    private void setListener(KeyboardListener listener){
        this.listener=listener;
    }

    public static void attach(Activity activity, KeyboardListener listener){
        new KeyboardWatcher(activity)
                .setListener(listener);
    }

    public interface KeyboardListener{
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }
}
