/*
 * Callbacks for loaded recommendations (with whether they refresh the list), added ids, and the
 * end of data.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;
import com.app.model.protocol.RecommendFriendsP;

public interface RecommendFriendsView extends BaseView2 {

    void onRecommendLoaded(RecommendFriendsP recommendFriendsP, boolean isRefresh);

    void onAddSuccess(String ids);

    void onNoMoreData();
}
