/*
 * Screen contract that receives a loaded CommomsResultP, on top of BaseView2.
 */
package com.app.yuewangame.view;

import com.app.iview.BaseView2;
import com.app.model.protocol.CommomsResultP;

public interface CommonsView extends BaseView2 {

    void onCommonsLoaded(CommomsResultP result);
}
