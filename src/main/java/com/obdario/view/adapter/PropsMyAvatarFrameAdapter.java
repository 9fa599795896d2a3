/*
 * Binds the "my avatar frames" list, which has three view types registered in the constructor.
 * Type 0 is a section title. Type 1 is a single frame around the user's avatar. Type 2 is a pair
 * frame showing the partner's and the user's avatars, each with its own frame. The multi-item base
 * adapter takes each item's type from the bean. Both frame types then call bindFrameInfo for the
 * name, backgrounds, in-use badge, optional descriptions and title margin.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;

import java.util.List;

/**
 * 我的装扮-头像框
 */
public class PropsMyAvatarFrameAdapter extends BaseMultiItemQuickAdapter<AvatarFrameMallBean, BaseViewHolder> {

    public PropsMyAvatarFrameAdapter(List<AvatarFrameMallBean> data) {
        super(data);
        // Maps each item type to its layout; convert handles exactly these three types.
        addItemType(0, 2131493235);
        addItemType(1, 2131493234);
        addItemType(2, 2131493233);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AvatarFrameMallBean avatarFrameMallBean) {
        // A title row sets only its name text and skips bindFrameInfo.
        if (helper.getItemViewType() == 0) {//标题布局
            helper.setText(2131296574, avatarFrameMallBean.getName());
        } else if (helper.getItemViewType() == 1) {//头像框
            AvatarFrameView afv = helper.getView(2131296556);
            (afv).setFrameSize(90);
            (afv).setTag(helper.getAdapterPosition());
            (afv).loadFrame(avatarFrameMallBean.getImage(), avatarFrameMallBean.getImage_dynamic());
            (afv).loadAvatar(avatarFrameMallBean.getMy_avatar());

            bindFrameInfo(helper,avatarFrameMallBean);
        } else if (helper.getItemViewType() == 2) {//cp头像框
            // The user's avatar and frame go into the "second" slots and the partner's into the
            // "first" slots, with frame size 72 and a margin of -11.
            CpAvatarFrameView  cafv = helper.getView(2131297298);
            (cafv).setFrameSize(72);
            (cafv).setFrameMargin(-11);
            (cafv).setTag(helper.getAdapterPosition());
            (cafv).loadSecondAvatar(avatarFrameMallBean.getMy_avatar());
            (cafv).loadFirstAvatar(avatarFrameMallBean.getCp_avatar());
            (cafv).loadSecondFrame(avatarFrameMallBean.getImage(), avatarFrameMallBean.getImage_dynamic());
            (cafv).loadFirstFrame(avatarFrameMallBean.getCp_image(), avatarFrameMallBean.getCp_image_dynamic());

            bindFrameInfo(helper,avatarFrameMallBean);
        }
    }

    /**
     * Shared by both frame types: it sets every view each time, showing or hiding each optional
     * one, so a recycled row carries nothing over from the previous item.
     */
    private void bindFrameInfo(@NonNull BaseViewHolder helper, AvatarFrameMallBean avatarFrameMallBean ) {
        helper.setText(2131296546, avatarFrameMallBean.getName()).setTextColor(2131296546, ColorUtils2.parseColor(avatarFrameMallBean.getName_color()));
        ImageView bgBottomIv = helper.getView(2131296566);
        ImageView bgHeadIv = helper.getView(2131297288);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, avatarFrameMallBean.getImage_bg_bottom(), bgBottomIv, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, avatarFrameMallBean.getImage_background(), bgHeadIv, 0);
        // The in-use badge is visible only when is_show is "1".
        helper.setGone(2131301266, "1".equals(avatarFrameMallBean.getIs_show()));

        // The upper description shows only when it has text. Its colour comes from the item, or
        // from the common grey resource when no colour is given.
        if (StringUtils2.hasText(avatarFrameMallBean.getName_desc())) {
            helper.setGone(2131296552, true);
            helper.setText(2131296552, avatarFrameMallBean.getName_desc());
            if(StringUtils2.hasText(avatarFrameMallBean.getName_desc_color())){
                helper.setTextColor(2131296552, ColorUtils2.parseColor(avatarFrameMallBean.getName_desc_color()));
            } else {
                helper.setTextColor(2131296552, ContextCompat.getColor(mContext, R.color.common_c_999999));
            }
        } else {
            helper.setGone(2131296552, false);
        }

        View titleLayout = helper.getView(R.id.title_layout);
        // The cast requires title_layout to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) titleLayout.getLayoutParams();
        // With a bottom description the title sits 3dp from the top; without one it sits 13dp
        // down, so it drops 10dp into the freed space.
        if (StringUtils2.hasText(avatarFrameMallBean.getName_bottom_desc())) {
            helper.setGone(2131296539, true);
            helper.setTextColor(2131296539, ColorUtils2.parseColor(avatarFrameMallBean.getName_bottom_desc_color()));
            helper.setText(2131296539, avatarFrameMallBean.getName_bottom_desc());
            titleLayoutParams.topMargin = DensityUtils.dpToPx(mContext,3);
        } else {
            helper.setGone(2131296539, false);
            titleLayoutParams.topMargin = DensityUtils.dpToPx(mContext,13);
        }
        // The params are always reassigned so that a recycled row picks up the new margin.
        titleLayout.setLayoutParams(titleLayoutParams);
    }
}
