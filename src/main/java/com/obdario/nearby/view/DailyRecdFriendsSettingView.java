/*
 * Inflates a fixed layout into this frame and exposes its logo image and two text views as public
 * fields, so callers can set their content directly. Every constructor chains to the
 * three-argument one, so inflation and binding happen once however the view is created.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

public class DailyRecdFriendsSettingView extends FrameLayout {
    public ImageView logoImage;
    public TextView settingText;
    public TextView descText;

    public DailyRecdFriendsSettingView(@NonNull Context context) {
        this(context, null);
    }

    public DailyRecdFriendsSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyRecdFriendsSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children to the frame, which must happen
        // before bindViews looks them up.
        LayoutInflater.from(context).inflate(R.layout.daily_recommd_friend_setting_view, this);
        bindViews();
    }

    private void bindViews() {
        logoImage = (ImageView) findViewById(R.id.iv_logo);
        settingText = (TextView) findViewById(R.id.tv_setting);
        // This id comes from the com.rensavio.im resource class rather than com.obdario.R.
        descText = (TextView) findViewById(com.rensavio.im.R.id.tv_desc);
    }
}
