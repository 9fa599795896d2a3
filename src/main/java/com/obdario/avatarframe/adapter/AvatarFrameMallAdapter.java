/*
 * Binds AvatarFrameMallBean items into a list with three row layouts, registered in the
 * constructor for item types 0, 1 and 2. convert branches on the holder's view type: type 0 only
 * loads one image, type 1 sets up a single AvatarFrameView, and type 2 sets up a paired
 * CpAvatarFrameView. Types 1 and 2 then share bindCommonViews for the name, the price area, the
 * background images and the new-item tip.
 */
package com.obdario.avatarframe.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.avatarframe.view.AvatarFrameView;
import com.obdario.avatarframe.view.CpAvatarFrameView;
import com.obdario.R;

import java.util.List;

public class AvatarFrameMallAdapter extends BaseMultiItemQuickAdapter<AvatarFrameMallBean, BaseViewHolder> {
    public AvatarFrameMallAdapter(List<AvatarFrameMallBean> data) {
        super(data);
        //多类型布局
        addItemType(0, 2131493238);
        addItemType(1, 2131493237);
        addItemType(2, 2131493236);
    }

    /**
     * 通用组件赋值
     */
    private void bindCommonViews(BaseViewHolder helper, AvatarFrameMallBean item) {
        // The name colour comes from name_color through ColorUtils2.parseColor.
        helper.setText(2131296546, item.getName())//头像名称
                .setTextColor(2131296546, ColorUtils2.parseColor(item.getName_color()));//头像名称颜色
        ImageView coinIV = helper.getView(2131298021);
        // An empty price_icon means text-only pricing: the icon and value are hidden and
        // price_text shows the price text; otherwise the icon and value show and price_text hides.
        // Each branch sets all three views because holders are recycled and would otherwise keep
        // the previous row's visibility.
        if (StringUtils2.isEmpty(item.getPrice_icon())) {//没有金币图标
            helper
                    .setGone(2131298021, false)//价格图标隐藏
                    .setGone(2131296548, false)//价格值隐藏
                    .setGone(R.id.price_text, true)//限时文案显示
                    .setText(R.id.price_text, item.getPrice_text());//限时文案
        } else {
            helper
                    .setGone(2131298021, true)//价格图标显示
                    .setGone(2131296548, true)//价格值显示
                    .setGone(R.id.price_text, false)//限时文案隐藏
                    .setText(2131296548, item.getPrice_text());//价格值
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getPrice_icon(), coinIV, 0);//金币图片
        }
        //头像框背景底部
        ImageView bgImage = helper.getView(2131296566);
        //头像框背景
        ImageView image_background = helper.getView(2131297288);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage_bg_bottom(), bgImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage_background(), image_background, 0);

        //新提示图标
        ImageView tipsView = helper.getView(2131301648);
        // Hidden when new_tips is empty, and shown and loaded otherwise; both states are set so a
        // recycled row does not keep an old tip.
        if (StringUtils2.isEmpty(item.getNew_tips())) {//没有提示图片则隐藏
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getNew_tips(), tipsView, 0);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AvatarFrameMallBean item) {
        // Type 0 rows skip bindCommonViews, so their name, price and tip views are never set here.
        if (helper.getItemViewType() == 0) {
            //普通
            ImageView iconView = helper.getView(2131304120);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getImage(), iconView, 0);
        } else if (helper.getItemViewType() == 1) {
            //个人
            AvatarFrameView avatarFrameView = helper.getView(2131296556);
            avatarFrameView.setFrameSize(90);
            avatarFrameView.loadFrame(item.getImage(), item.getImage_dynamic());//头像框
            avatarFrameView.loadAvatar(item.getMy_avatar());//个人头像
            bindCommonViews(helper, item);
        } else if (helper.getItemViewType() == 2) {
            //CP
            CpAvatarFrameView cpAvatarView = helper.getView(2131297298);
            cpAvatarView.setFrameSize(72);
            cpAvatarView.setFrameMargin(-11);
            // The current user's avatar and plain frame go in the second slot, and the CP
            // partner's avatar and CP frame go in the first.
            cpAvatarView.loadSecondAvatar(item.getMy_avatar());//个人头像
            cpAvatarView.loadFirstAvatar(item.getCp_avatar());//cp头像
            cpAvatarView.loadSecondFrame(item.getImage(), item.getImage_dynamic());//普通头像框
            cpAvatarView.loadFirstFrame(item.getCp_image(), item.getCp_image_dynamic());//Cp专属头像框
            bindCommonViews(helper, item);
        }
    }
}
