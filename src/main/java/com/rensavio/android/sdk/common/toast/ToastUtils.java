package com.rensavio.android.sdk.common.toast;

public class ToastUtils {
}
