/*
 * Click listener with an empty body; setting it makes a view consume taps.
 */
package com.misalia;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View view) {
        // 空实现，仅用于消耗事件
    }
}
