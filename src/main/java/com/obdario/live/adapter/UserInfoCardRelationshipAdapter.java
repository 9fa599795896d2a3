/*
 * Binds relationship entries for a user info card: the relationship type label on a rounded
 * coloured background, the avatar of the other user, and a small level icon. The label background
 * is built fresh on every bind from colours carried by the bean. It is either a gradient or a
 * single colour.
 */
package com.obdario.live.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.common.CircleBorderImageView;

import java.util.List;

public class UserInfoCardRelationshipAdapter extends BaseQuickAdapter<LiveAudioRoomSaleRelationshipBean, BaseViewHolder> {


    public UserInfoCardRelationshipAdapter(@Nullable List<LiveAudioRoomSaleRelationshipBean> data) {
        super(R.layout.live_audio_room_member_info_card_relationship_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomSaleRelationshipBean item) {

        helper.setText(R.id.type_tv,item.getRelation_type());
        TextView typeTv = helper.getView(R.id.type_tv);
        CircleBorderImageView avatarIv = helper.getView(R.id.avatar_iv);
        // With no userinfo_to the avatar view is cleared.
        if (item.getUserinfo_to() != null){
            AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getUserinfo_to().getAvatar(), avatarIv, 0);
        } else {
            avatarIv.setImageDrawable(null);
        }
        // A new drawable per bind gives each row its own background object instead of sharing one.
        GradientDrawable dra = new GradientDrawable();
        dra.setShape(GradientDrawable.RECTANGLE);
        int radius = DensityUtils.dp2px(mContext, 10);
        // Corner radii come in x/y pairs per corner, starting top-left and going clockwise. The
        // left corners therefore stay square and the right ones are rounded by 10dp converted to
        // pixels.
        dra.setCornerRadii(new float[]{0f, 0f, radius, radius, radius, radius, 0,  0});
        // A non-empty end colour gives a left-to-right gradient from type_bg_color_new to that
        // colour; otherwise type_bg_color_new fills the label alone.
        if (StringUtils2.isNotEmpty(item.getType_bg_end_color())){
            dra.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            dra.setColors(new int[]{ColorUtils2.parseColor(item.getType_bg_color_new()),ColorUtils2.parseColor(item.getType_bg_end_color())});
        }else{
            dra.setColor(ColorUtils2.parseColor(item.getType_bg_color_new()));
        }
        typeTv.setBackground(dra);
        ImageView smallLevelIv = helper.getView(R.id.small_level_iv);
        AppImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRelation_small_level_icon(), smallLevelIv, 0);


        ViewHelper.getInstance().applyItemStyle(helper.itemView);
    }
}
