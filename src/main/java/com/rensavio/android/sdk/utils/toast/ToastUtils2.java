package com.rensavio.android.sdk.utils.toast;

import com.rensavio.android.sdk.common.toast.ToastUtils;

/**
 * The toasts of {@link ToastUtils}, under the name some callers use.
 */
public class ToastUtils2 extends ToastUtils {
}
