/*
 * Adds no methods, so implementers supply only BaseView2's callbacks.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;

public interface ContactView extends BaseView2 {
}
