// Stand-in for the Weibo SDK (a sign-in and share service: it never signs anyone in).
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.sina.weibo.sdk.auth.AuthInfo;

/** The SDK's sign-in button: a plain button here; a click starts no authorization. */
public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(AuthInfo a0, Object a1) {
    }

    /** The authorization's activity result: nothing to hand on, no sign-in was started. */
    public void a(int a0, int a1, Intent a2) {
    }

    public void setExternalOnClickListener(Object a0) {
    }
}
