package com.rensavio.android.sdk.base.app;

import com.rensavio.android.sdk.app.config.SdkConfig;

/**
 * The SDK's globals of {@link SdkConfig} under the name some callers use (SdkGlobals.appContext).
 */
public class SdkGlobals extends SdkConfig {
}
