package com.rensavio.android.sdk.app.core;

import com.obdario.control.init.AppContextHolder;

/**
 * The application context under the SDK's name: the same static fields as AppContextHolder
 * (context, appContext, application), set by ApplicationBase.
 */
public class AppContext extends AppContextHolder {
}
