package com.app.yuewangame.iview;

import com.app.form.CallInfoForm;
import com.app.iview.BaseView2;

/**
 * A screen that starts voice and video calls through ChatPresenter.startVideoCall: it opens the
 * call screen, or the anchor's page when the call must be paid for.
 */
public interface CallStartView extends BaseView2 {

    void startCall(CallInfoForm call);

    void goTo(Class<?> cls, Object form);
}
