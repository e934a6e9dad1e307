/*
 * Extends the QR scanner so that a scanned http or https code is sent to requestQrcode. On success
 * the returned auth_url is kept and a confirm dialog is shown. Confirming sends authUrl back
 * through requestQrcode in loginByQrCode. A success there finishes the activity. Cancelling, any
 * failure response, a null response or a code that is not a URL calls scheduleRetry, which
 * restarts scanning after 2000 ms. An empty scan does nothing and schedules no retry.
 */
package com.app.yuewangame;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.DataCallback;
import com.app.controller.GroupChatController;
import com.app.model.protocol.QrcodeP;
import com.app.util.LogUtil;
import com.app.widget.DialogHelper;
import com.app.zxing.activity.QrCodeActivity;
import com.app.ui.ToastHelper;

public class YWQrCodeActivity extends QrCodeActivity implements DialogHelper.DialogCallback {
    /**
     * Set only when a scan response succeeds, and read by onConfirmAuth, so confirming relies on a
     * prior successful scan.
     */
    private String authUrl;
    private GroupChatController qrController = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == qrController) {
            qrController = AppController.getInstance();
        }
    }

    @Override
    public void onQrCodeScanned(String barCode) {
        super.onQrCodeScanned(barCode);
        if (!TextUtils.isEmpty(barCode)) {

            // Only http and https URLs reach the server. Any other text is rejected locally with a
            // toast and a retry.
            if (barCode.startsWith("http://") || barCode.startsWith("https://")) {
                qrController.requestQrcode(barCode, new DataCallback() {
                    @Override
                    public void dataCallback(Object data) {
                        qrcodeCallback((QrcodeP) data);
                    }

                    public void qrcodeCallback(QrcodeP param) {
                        super.dataCallback(param);
                        if (null != param) {
                            if (param.isErrorNone()) {
                                // The URL is kept so the dialog callback can use it later. The
                                // dialog waits for onConfirmAuth or onCancelAuth.
                                authUrl = param.getAuth_url();
                                DialogHelper.getInstance().showDialog(YWQrCodeActivity.this,
                                        "", "", "", "", YWQrCodeActivity.this);
                            } else {
                                ToastHelper.getInstance().showToast(YWQrCodeActivity.this, param.getError_reason());
                                scheduleRetry();
                            }
                        } else {
                            ToastHelper.getInstance().showToast(YWQrCodeActivity.this, "");
                            scheduleRetry();
                        }
                    }
                });
                LogUtil.e("XX", barCode + "");
            } else {
                ToastHelper.getInstance().showToast(this, "二维码不合法");
                //2S后重新扫描
                scheduleRetry();
            }
        }
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler() {
    };

    /**
     * One shared Runnable, so each retry posts the same instance.
     */
    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            restartScan();
        }
    };

    private void scheduleRetry() {
        // 2000 ms delay: a failed scan at time t restarts scanning at t+2000 ms.
        handler.postDelayed(retryRunnable, 2000);
    }

    @Override
    public void onDialogResult(Object data) {

    }

    private void loginByQrCode(String url) {
        showProgress("");
        qrController.requestQrcode(url, new DataCallback() {
            @Override
            public void dataCallback(Object data) {
                qrcodeCallback((QrcodeP) data);
            }

            public void qrcodeCallback(QrcodeP param) {
                super.dataCallback(param);
                // Hidden first so every branch below clears the progress shown above.
                hideProgress();
                if (null != param) {
                    if (param.isErrorNone()) {
                        // Shows the server's error_reason when present, otherwise a fallback
                        // toast. Then finish ends the scan flow.
                        if (TextUtils.isEmpty(param.getError_reason())) {
                            ToastHelper.getInstance().showToast(getApplicationContext(), "");
                        } else {
                            ToastHelper.getInstance().showToast(getApplicationContext(), param.getError_reason() + "");
                        }
                        finish();
                    } else {
                        if (TextUtils.isEmpty(param.getError_reason())) {
                            ToastHelper.getInstance().showToast(getApplicationContext(), "");
                        } else {
                            ToastHelper.getInstance().showToast(getApplicationContext(), param.getError_reason() + "");
                        }
                        // A failed login goes back to scanning after the same 2000 ms delay.
                        scheduleRetry();
                    }
                } else {
                    ToastHelper.getInstance().showToast(getApplicationContext(), "");
                    scheduleRetry();
                }
            }
        });
    }

    @Override
    public void onConfirmAuth() {
        // Sends the stored authUrl, not the scanned code, as the login request.
        loginByQrCode(authUrl);
    }

    @Override
    public void onCancelAuth() {
        scheduleRetry();
    }
}
