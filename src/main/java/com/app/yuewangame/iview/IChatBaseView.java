/*
 * Chat base view that adds no method to BaseView2.
 */
package com.app.yuewangame.iview;

import com.app.iview.BaseView2;

public interface IChatBaseView extends BaseView2 {

}
