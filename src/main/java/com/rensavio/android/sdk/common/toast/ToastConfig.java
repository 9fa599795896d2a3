package com.rensavio.android.sdk.common.toast;

/**
 * How {@link ToastUtils} shows its toasts: which positions are on, and the colours. A colour of 0
 * keeps the system look.
 */
public class ToastConfig {
    public boolean showCenter = true;
    public boolean showBottom = true;
    public boolean showTop = true;
    public int textColor;
    public int backgroundColor;
    public int paddingHorizontal;
}
