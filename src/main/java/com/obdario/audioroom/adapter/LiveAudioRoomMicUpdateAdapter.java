/*
 * Binds microphone seats to avatar slots in three states. The current user's seat shows their
 * avatar and position, another user's seat shows only a second icon, and a seat with no user id
 * shows a placeholder background with its position. An item flagged empty then hides all of these.
 * In top style the avatars are also resized per item, larger for items marked top.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomMicUpdateUser;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

public class LiveAudioRoomMicUpdateAdapter extends BaseQuickAdapter<AudioRoomMicUpdateUser, BaseViewHolder> {

    /**
     * This id is compared with each occupied seat's user id to pick the current-user layout. Set
     * it through setCurrentUserId before rows bind, or refresh the adapter afterwards.
     */
    private String currentUserId = "";
    /**
     * Fixed at construction, this flag decides two things: position padding is adjusted only when
     * it is false, and avatar sizes are set per item only when it is true.
     */
    private boolean topStyle;

    public LiveAudioRoomMicUpdateAdapter(int layoutResId, @Nullable List<AudioRoomMicUpdateUser> data, boolean topStyle) {
        super(layoutResId, data);
        //是头部样式
        this.topStyle = topStyle;
    }

    /**
     * Makes the view a square of the given dp size with equal padding on all sides, converting
     * through the application context. For example, a size of 52 with padding 15 gives a 52 dp
     * square with a 22 dp inner area.
     */
    private void applyAvatarSize(ImageView imageView, int sizeDp, int paddingDp) {
        int sizePx = DensityUtils.dip2px(ApplicationBase.instance, sizeDp);
        int paddingPx = DensityUtils.dip2px(ApplicationBase.instance, paddingDp);

        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = sizePx;
        params.height = sizePx;
        imageView.setLayoutParams(params);
        imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomMicUpdateUser item) {
        ImageView user_icon_iv2 = helper.getView(R.id.user_icon_iv2);
        View bg_view = helper.getView(R.id.bg_view);
        ImageView user_bg_iv = helper.getView(R.id.user_bg_iv);
        ImageView user_icon_iv = helper.getView(R.id.user_icon_iv);
        TextView position_tv = helper.getView(R.id.position_tv);

        if (StringUtils2.isNotEmpty(item.getUserid())) {
            if (currentUserId.equals(item.getUserid())) {
                user_icon_iv.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(user_icon_iv.getContext(), item.getAvatar(), user_icon_iv, 0);
                user_icon_iv2.setVisibility(View.GONE);
                // INVISIBLE keeps the background's space in the layout, unlike the GONE used for
                // other users' seats.
                user_bg_iv.setVisibility(View.INVISIBLE);

                position_tv.setVisibility(View.VISIBLE);
                position_tv.setText(item.getShow_position());

                // Outside top style, the horizontal padding depends on the position text: 7 dp on
                // each side for the value compared here and 4 dp for any other.
                if (!topStyle) {
                    if ("".equals(item.getShow_position())) {
                        position_tv.setPadding(DensityUtils.dip2px(ApplicationBase.instance, 7), 0, DensityUtils.dip2px(ApplicationBase.instance, 7), 0);
                    } else {
                        position_tv.setPadding(DensityUtils.dip2px(ApplicationBase.instance, 4), 0, DensityUtils.dip2px(ApplicationBase.instance, 4), 0);
                    }
                }
            } else {
                user_icon_iv.setVisibility(View.GONE);
                user_icon_iv2.setVisibility(View.VISIBLE);
                user_bg_iv.setVisibility(View.GONE);

                // INVISIBLE rather than GONE keeps the label's space reserved for other users'
                // seats.
                position_tv.setVisibility(View.INVISIBLE);
            }
        } else {
            user_icon_iv.setVisibility(View.GONE);
            user_icon_iv2.setVisibility(View.GONE);
            user_bg_iv.setVisibility(View.VISIBLE);

            position_tv.setVisibility(View.VISIBLE);
            position_tv.setText(item.getShow_position());

            if (!topStyle) {
                if ("".equals(item.getShow_position())) {
                    position_tv.setPadding(DensityUtils.dip2px(ApplicationBase.instance, 7), 0, DensityUtils.dip2px(ApplicationBase.instance, 7), 0);
                } else {
                    position_tv.setPadding(DensityUtils.dip2px(ApplicationBase.instance, 4), 0, DensityUtils.dip2px(ApplicationBase.instance, 4), 0);
                }
            }
        }

        // This runs after the user-id branches, so the empty flag always wins and hides every
        // avatar view and the position label.
        if (item.isEmpty()) {
            user_icon_iv.setVisibility(View.GONE);
            user_icon_iv2.setVisibility(View.GONE);
            user_bg_iv.setVisibility(View.GONE);

            position_tv.setVisibility(View.GONE);
        }

        // Sizes are reapplied on every bind because recycled views keep the previous item's layout
        // params. Top items get 52 dp avatars and 14 dp bottom padding on bg_view, and other items
        // get 35 dp avatars with 6 dp top and 15 dp bottom padding.
        if (topStyle) {
            if (item.isTop()) {
                bg_view.setPadding(0, 0, 0, DensityUtils.dip2px(ApplicationBase.instance, 14));

                applyAvatarSize(user_icon_iv, 52, 0);
                applyAvatarSize(user_icon_iv2, 52, 15);
                applyAvatarSize(user_bg_iv, 52, 13);
            } else {
                bg_view.setPadding(0, DensityUtils.dip2px(ApplicationBase.instance, 6), 0, DensityUtils.dip2px(ApplicationBase.instance, 15));

                applyAvatarSize(user_icon_iv, 35, 0);
                applyAvatarSize(user_icon_iv2, 35, 10);
                applyAvatarSize(user_bg_iv, 35, 8);
            }
        }
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
