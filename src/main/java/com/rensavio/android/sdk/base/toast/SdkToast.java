package com.rensavio.android.sdk.base.toast;

import com.rensavio.android.sdk.common.toast.ToastUtils;

/**
 * The toasts of {@link ToastUtils} under the name some callers use.
 */
public class SdkToast extends ToastUtils {
}
