/*
 * Builds each room card in the audio room list from an AudioRoomListBean. One convert pass sets
 * the gradient background, picture, description, fixed voice animation, tag, corner icon,
 * recommend label, overlapping avatar strip, air-drop and red-packet icons, name and frame. Every
 * optional element is set in both branches because rows are reused. The name container's
 * constraints are rewritten on each bind, depending on whether both air-drop and red-packet icons
 * appear.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ui.span.GlideImageSpan;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 语音房列表Adapter </p >
 */
public class AudioRoomListAdapter extends BaseQuickAdapter<AudioRoomListBean, BaseViewHolder> {

    /**
     * Overlap between avatars in pixels; 0 means it has not been computed yet. The avatar strip's
     * item decoration reads it, so it must be set before that decoration lays out any item.
     */
    private int itemSpacing;

    public AudioRoomListAdapter(@Nullable List<AudioRoomListBean> data) {
        super(2131493218, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomListBean item) {
        // Computed on the first bind because it needs mContext; 9 dp becomes about 27 px on a
        // screen with density 3.
        if (itemSpacing == 0) {
            itemSpacing = DensityUtils.dp2px(mContext, 9);
        }
        
        // 背景
        ViewGroup containerAll = helper.getView(R.id.item_layout);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(DensityUtils.dp2px(mContext, 14));
        int mStartColor;
        int mEndColor;
        // Server colors are used only when both are non-blank. If either is blank, both fall back
        // to the default pair, so a start color without an end color still gives the defaults.
        if (StringUtil2.isNotBlank(item.getBg_color_start()) && StringUtil2.isNotBlank(item.getBg_color_end())) {
            mStartColor = ColorUtils2.parseColor(item.getBg_color_start());
            mEndColor = ColorUtils2.parseColor(item.getBg_color_end());
        } else {
            mStartColor = ColorUtils2.parseColor("#DCF5FE");
            mEndColor = ColorUtils2.parseColor("#F4FAFC");
        }
        shape.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        shape.setColors(new int[]{mStartColor, mEndColor});
        containerAll.setBackground(shape);

        // 房间图片
        ImageView ivRoomPic = helper.getView(2131297291);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRoom_pic(), ivRoomPic, 0);

        // 房间描述
        helper.setText(2131303737, item.getDesc());
        
        // 动效图
        RensaVioSVGAImageView svgaImageView = helper.getView(2131305854);
        svgaImageView.setInterceptDetachedFromWindow(true);
        // The same fixed animation file is requested through SvgaCacheManager on every bind.
        SvgaCacheManager.getInstance().playSvgaFromNet(mContext, svgaImageView, "audioroom/list_voice_dhzi.svga");

        // 房间标签
        ViewGroup containerTags = helper.getView(2131305502);
        // The tag container is hidden when type_name is empty. Its id is also the anchor for the
        // name container constraints set further down, whether it is visible or not.
        if (StringUtils2.isNotEmpty(item.getType_name())) {
            containerTags.setVisibility(View.VISIBLE);
            ImageView ivType = helper.getView(2131305498);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getType_icon(), ivType, 0);
            helper.setText(2131305500, item.getType_name());
            
        } else {
            containerTags.setVisibility(View.GONE);
        }
        
        // 角标
        ImageView ivCorner = helper.getView(R.id.iv_corner);
        if (StringUtils2.isNotEmpty(item.getCorner_icon())) {
            ivCorner.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getCorner_icon(), ivCorner, 0);
        } else {
            ivCorner.setVisibility(View.GONE);
        }

        // 推荐房间标识
        TextView tvRecommend = helper.getView(2131304693);
        if ("1".equals(item.getIs_recommend())) {
            tvRecommend.setVisibility(View.VISIBLE);
        } else {
            tvRecommend.setVisibility(View.GONE);
        }

        // 头像列表
        RecyclerView rvAvatarList = helper.getView(R.id.rv_avatar_list);
        // An empty or missing avatar list makes the strip INVISIBLE rather than GONE, so it still
        // takes up its space in the card layout.
        if (ListUtils.isNotEmpty(item.getAvatar_list())) {
            rvAvatarList.setVisibility(View.VISIBLE);

            // convert runs on every bind of a reused row, so the decoration is added only once.
            // Adding it again would stack another negative offset on each bind.
            if (rvAvatarList.getItemDecorationCount() == 0) {
                rvAvatarList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Every avatar except the one at adapter position 0 is pulled left by
                        // itemSpacing, so neighbouring avatars overlap by that amount.
                        int itemPosition = parent.getChildAdapterPosition(view);

                        if (itemPosition != 0) {
                            outRect.left = -itemSpacing;
                        }
                    }
                });
            }

            if (rvAvatarList.getLayoutManager() == null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvAvatarList.setLayoutManager(linearLayoutManager);
            }

            // Copying into a new list keeps the bean's own avatar list unchanged when the people
            // count is appended. For example, three avatars plus a non-empty room_people_num give
            // four entries, with the count last and hasPeopleCount true.
            List<String> datas = new ArrayList<>(item.getAvatar_list());
            boolean hasPeopleCount = false;
            if (StringUtils2.isNotEmpty(item.getRoom_people_num())) {
                datas.add(item.getRoom_people_num());
                hasPeopleCount = true;
            }
            
            // A new AudioRoomUserListAdapter is bound on each bind and replaces whatever adapter
            // the strip held for a previous room.
            AudioRoomUserListAdapter adapter = new AudioRoomUserListAdapter(datas, hasPeopleCount);
            adapter.bindToRecyclerView(rvAvatarList);
        } else {
            rvAvatarList.setVisibility(View.INVISIBLE);
        }

        // 圆角
        CommonRoundFrameLayout containerRoomPic = helper.getView(2131301830);
        containerRoomPic.setRadius(DensityUtils.dp2px(mContext, 11));
        // 空投图标
        RensaVioSVGAImageView ivBig = helper.getView(2131296417);
        // Each icon counts only when its show flag is "1" and its icon URL is non-empty. The two
        // results also decide the name container layout below.
        boolean hasAirDrop = false;
        boolean hasRedPacket = false;
        if ("1".equals(item.getShow_air_drop()) && StringUtils2.isNotEmpty(item.getAirdrop_icon())) {
            hasAirDrop = true;
        }
        if ("1".equals(item.getShow_red_pack()) && StringUtils2.isNotEmpty(item.getRed_packet_icon())) {
            hasRedPacket = true;
        }

        if (hasAirDrop) {
            ivBig.setVisibility(View.VISIBLE);
            ivBig.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getAirdrop_icon(), ivBig);
        } else {
            ivBig.setVisibility(View.GONE);
        }

        // 红包
        ImageView ivRedPackage = helper.getView(2131302191);
        if (hasRedPacket) {
            ivRedPackage.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRed_packet_icon(), ivRedPackage, 0);
        } else {
            ivRedPackage.setVisibility(View.GONE);
        }

        // 同时有空投和红包时调整布局约束
        ViewGroup containerName = helper.getView(2131302537);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) containerName.getLayoutParams();
        // With both icons present, the start constraint is cleared (-1 is
        // ConstraintLayout.LayoutParams.UNSET), which leaves the container end-aligned to the tag
        // container with a 5 dp end margin. Otherwise the container is pinned to the tag container
        // on both sides with no margin. Both branches assign all three values, so a reused row
        // never keeps the other layout.
        if (hasAirDrop && hasRedPacket) {
            helper.setGone(R.id.button_divider, true);
            layoutParams.startToStart = -1;
            layoutParams.setMarginEnd(DensityUtils.dp2px(mContext, 5));
            layoutParams.endToEnd = containerTags.getId();
        } else {
            helper.setGone(R.id.button_divider, false);
            layoutParams.startToStart = containerTags.getId();
            layoutParams.setMarginEnd(0);
            layoutParams.endToEnd = containerTags.getId();
        }
        containerName.setLayoutParams(layoutParams);

        // 关注标签
        helper.setGone(2131297868, "1".equals(item.getIs_followed()));

        // 房间名称
        TextView tvRoomName = helper.getView(R.id.tv_room_name);
        if (StringUtils2.isNotEmpty(item.getLevel_icon())) {
            // Two spaces are prepended, and the span covers the first one so the second stays as a
            // gap. For example, "Room" becomes "  Room" with a 38 by 15 dp level image over index
            // 0.
            String content = "  " + item.getRoom_name();
            GlideImageSpan imageSpan = new GlideImageSpan(mContext, item.getLevel_icon(), tvRoomName, DensityUtils.dp2px(mContext, 38), DensityUtils.dp2px(mContext, 15));
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvRoomName.setText(spannableString);
        } else {
            tvRoomName.setText(item.getRoom_name());
        }

        // 头像框
        RensaVioSVGAImageView svgaFrame = helper.getView(2131297892);
        svgaFrame.setInterceptDetachedFromWindow(true);
        SvgaCacheManager.getInstance().loadSvgaUrl(mContext, item.getFrame_icon(), svgaFrame);
        View ivFrameBg = helper.getView(2131297868);
        ViewGroup containerRoomPicPadding = helper.getView(2131303871);

        // A non-empty frame insets the picture container by 6.67 dp on the left and top. Otherwise
        // the padding is reset to zero for reused rows.
        if (StringUtils2.isNotEmpty(item.getFrame_icon())) {
            ivFrameBg.setBackgroundResource(2131236644);
            containerRoomPicPadding.setPadding(DensityUtils.dp2px(mContext, 6.67f), DensityUtils.dp2px(mContext, 6.67f), 0, 0);
        } else {
            ivFrameBg.setBackgroundResource(2131236644);
            containerRoomPicPadding.setPadding(0, 0, 0, 0);
        }
    }
}
