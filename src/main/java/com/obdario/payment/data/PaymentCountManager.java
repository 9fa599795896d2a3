package com.obdario.payment.data;

import com.obdario.control.init.PreferenceUtils;

/**
 * The count of new recharge items shown on the "me" page's payment entry; opening the entry
 * clears it.
 */
public class PaymentCountManager {
    private static final String KEY_NEW_COUNT = "me_payment_new_count";
    private static final PaymentCountManager instance = new PaymentCountManager();

    public static PaymentCountManager getInstance() {
        return instance;
    }

    public int getNewCount() {
        return PreferenceUtils.getInt(KEY_NEW_COUNT, 0);
    }

    public void clearNewCount() {
        PreferenceUtils.putInt(KEY_NEW_COUNT, 0);
    }
}
