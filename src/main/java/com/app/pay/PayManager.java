package com.app.pay;

import com.app.model.form.PayForm;

/**
 * Stand-in for the payment SDK (no payment provider here): every payment answers unpaid.
 */
public class PayManager {

    private static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null)
            instance = new PayManager();
        return instance;
    }

    /** True when the payment was made; always false here. */
    public boolean pay(PayForm form) {
        return false;
    }
}
