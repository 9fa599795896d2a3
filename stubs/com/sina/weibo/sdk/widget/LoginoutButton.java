// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

/** The SDK's sign-in/sign-out button: a plain button here. */
public class LoginoutButton extends Button {
    public LoginoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The authorization's activity result: nothing to hand on, no sign-in was started. */
    public void a(int a0, int a1, Intent a2) {
    }
}
