/*
 * Callbacks for follow, unfollow and saved-note results, added to BaseView2's request callbacks.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;

public interface IRemarkView extends BaseView2 {

    void onFollowed(boolean isProfile);

    void onUnfollowed(boolean isProfile);

    void onRemarkSaved(String note);
}
