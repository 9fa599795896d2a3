/*
 * Shows a greeting and an avatar for the signed-in user, taken from ApplicationBase's current user
 * info. The constructor inflates the layout into this frame and caches the two views, so setData
 * can fill them.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.VisitorMeResult;

/**
 * 空用户状态
 */
public class MyVisitNoUser extends FrameLayout {
    private TextView greetingText;
    private ImageView avatarView;
    private VisitorMeResult visitor;

    public MyVisitNoUser(@NonNull Context context) {
        this(context, null);
    }

    public MyVisitNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVisitNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131494893, this);
        initViews();
    }

    private void initViews() {
        greetingText = (TextView) findViewById(R.id.text_greeting);
        avatarView = (ImageView) findViewById(R.id.imageView_avatar_bg);
    }

    /**
     * The visitor argument is stored, but what is shown comes only from the current user info,
     * read each time this is called.
     */
    public void setData(VisitorMeResult visitor) {
        this.visitor = visitor;
        // An empty avatar URL skips loading, so the image view keeps its previous image. A
        // non-empty one loads with placeholder -1.
        if (!StringUtils2.isEmpty(ApplicationBase.getCurrentUserInfo().getAvatar())) {
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), avatarView, -1);
        }
        // Java string concatenation turns a null nickname into "Hi,null".
        greetingText.setText("Hi," + ApplicationBase.getCurrentUserInfo().getNickname());
    }
}
