/*
 * Contract for paged screens with a load-more indicator and state, plus hooks to remove an image
 * by position and clear a video.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;

public interface LoadMoreView extends BaseView2 {

    public void showLoadingMore();

    public void setLoadMoreState(int state);

    public void removeImage(int position);

    public void clearVideo();

}
