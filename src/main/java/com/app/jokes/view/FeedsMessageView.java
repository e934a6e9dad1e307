/*
 * Screen contract for feed messages: a loading indicator on and off, and delivery of a
 * FeedsMessageP.
 */
package com.app.jokes.view;

import com.app.iview.BaseView2;
import com.app.jokes.protocol.FeedsMessageP;

public interface FeedsMessageView extends BaseView2 {
    void showLoading();

    void hideLoading();

    void showMessages(FeedsMessageP data);
}
