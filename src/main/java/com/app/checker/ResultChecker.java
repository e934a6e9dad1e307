package com.app.checker;

import android.text.TextUtils;
import android.widget.Toast;

import com.app.controller.ConfigManager;
import com.app.model.RuntimeData;
import com.app.model.protocol.BaseProtocol;

/**
 * Judges a response outside a presenter, the way BasePresenter.checkCallbackData does: session
 * errors go to the router; true only for a successful response.
 */
public class ResultChecker {

    private final int requestCode;

    /** requestCode: the caller's code for the request (-1: none). */
    public ResultChecker(int requestCode) {
        this.requestCode = requestCode;
    }

    public boolean checkResult(BaseProtocol result, boolean showError) {
        if (result == null)
            return false;
        if (result.getError() == -100) {
            ConfigManager.getAppController().getFunctionRouter().needLogin(result.getSid(), result.getError_url());
            return false;
        }
        if (result.getError() == -101) {
            ConfigManager.getAppController().getFunctionRouter().accountLock();
            return false;
        }
        if (result.getError() == -102) {
            ConfigManager.getAppController().getFunctionRouter().deviceLock();
            return false;
        }
        if (!result.isErrorNone()) {
            if (showError && !TextUtils.isEmpty(result.getError_reason()))
                Toast.makeText(RuntimeData.getInstance().getContext(), result.getError_reason(), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
