package com.obdario.common.util;

import com.geetest.onelogin.OneLoginHelper;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONObject;

/**
 * Starts the one-tap login's number check early (once the phone permission is granted), so that
 * the quick login screen finds its answer cached by the login SDK.
 */
public class OneKeyLoginHelper {

    public static void preInit() {
        OneLoginHelper.with().preGetToken("", new AbstractOneLoginListener() {
            @Override
            public void onResult(JSONObject result) {
                // The SDK keeps the answer for LoginQuickActivity's requestToken.
            }
        });
    }
}
