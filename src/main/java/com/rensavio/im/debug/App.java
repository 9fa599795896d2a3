/*
 * Sets the SDK's shared application context and enables its debug flag when the process starts.
 */
package com.rensavio.im.debug;

import android.app.Application;

import com.rensavio.android.sdk.app.config.SdkConfig;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SdkConfig.AppContext = this;
        SdkConfig.debug = true;
    }
}
