package com.rensavio.obdario.history.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.history.R;

/**
 * Title bar of a story's detail page: back (iv_left), share (iv_right) and in the middle
 * (ll_title) either the author's avatar and nickname, or, for a story of two users, both avatars
 * side by side.
 */
public class TitleViewLoveStory extends RelativeLayout {

    private ImageView iv_left;
    private ImageView iv_right;
    private LinearLayout ll_title;
    private ImageView ivLoveStoryAvatar;
    private ImageView ivLoveStoryAvatarTo;
    private TextView tv_title;

    public TitleViewLoveStory(Context context) {
        this(context, null);
    }

    public TitleViewLoveStory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleViewLoveStory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.love_view_title_love_story, this, true);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        ll_title = findViewById(R.id.ll_title);
        ivLoveStoryAvatar = findViewById(R.id.ivLoveStoryAvatar);
        ivLoveStoryAvatarTo = findViewById(R.id.ivLoveStoryAvatarTo);
        tv_title = findViewById(R.id.tv_title);
    }

    /** A story of one user: the avatar and nickname; the second avatar is hidden. */
    public void setUserInfo(String nickname, String avatar) {
        tv_title.setText(nickname);
        tv_title.setVisibility(View.VISIBLE);
        ivLoveStoryAvatar.setVisibility(View.VISIBLE);
        ivLoveStoryAvatarTo.setVisibility(View.GONE);
        RensaVioImageLoader.getInstance().displayUrlSimple(getContext(), avatar, ivLoveStoryAvatar);
    }

    /** A story of two users: both avatars, without a nickname. */
    public void setAvatars(String avatar, String toAvatar) {
        tv_title.setVisibility(View.GONE);
        ivLoveStoryAvatar.setVisibility(View.VISIBLE);
        ivLoveStoryAvatarTo.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayUrlSimple(getContext(), avatar, ivLoveStoryAvatar);
        RensaVioImageLoader.getInstance().displayUrlSimple(getContext(), toAvatar, ivLoveStoryAvatarTo);
    }

    public ImageView getIv_left() {
        return iv_left;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public LinearLayout getLl_title() {
        return ll_title;
    }
}
