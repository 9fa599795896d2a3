/*
 * Lays out official chat-square room cards: card width from the item count, an airdrop SVGA badge,
 * an inner red-packet icon, the avatar, name, head count and a gradient background from server
 * colors. Airdrop and red-packet visibility depend on the shared AirdropManager singleton. When
 * its airdrop list is empty, the room's own fields decide; otherwise the manager's per-room checks
 * decide. The public flags showAirdrop and showRedpacket are reset at the start of every convert.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;

import java.util.List;

/**
 * 官方聊天广场列表适配器
 */
public class ChatSquareOfficialAdapter extends BaseQuickAdapter<ChatSquareListBean.RoomListBean, BaseViewHolder> {

    /**
     * Overwritten on each bind, so both flags describe the most recently bound item, not a
     * particular position.
     */
    public boolean showAirdrop;
    public boolean showRedpacket;

    /**
     * 构造方法
     *
     * @param layoutResId 布局文件
     * @param data        数据
     */
    public ChatSquareOfficialAdapter(int layoutResId, @Nullable List<ChatSquareListBean.RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatSquareListBean.RoomListBean roomListBean) {
        showAirdrop = false;
        showRedpacket = false;
        int size = getData().size();
        RelativeLayout ll_root = baseViewHolder.getView(R.id.ll_root);
        ViewGroup.LayoutParams llp = ll_root.getLayoutParams();
        // Fewer than three rooms get a fixed 108dp each. Otherwise the screen width minus 48dp is
        // split into thirds, for example (1080 - 144) / 3 = 312px at density 3.
        if (size < 3) {
            llp.width = DensityUtils.dp2px(mContext, 108);
        } else {
            llp.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 48)) / 3;
        }
        ll_root.setLayoutParams(llp);

        View badgeLeft = baseViewHolder.getView(R.id.view_badge_left);
        View badgeRight = baseViewHolder.getView(R.id.view_badge_right);
        // 默认不显示
        badgeLeft.setVisibility(View.GONE);
        badgeRight.setVisibility(View.GONE);
        RensaVioSVGAImageView sv_airdrop = baseViewHolder.getView(R.id.sv_airdrop);
        ImageView iv_inner_redpacket = baseViewHolder.getView(R.id.iv_inner_redpacket);
        sv_airdrop.setVisibility(View.GONE);
        sv_airdrop.setInterceptDetachedFromWindow(true);
        // With no airdrops in the manager, a room shows the animation when show_airdrop_icon is
        // non-zero and it has an icon URL. With airdrops listed, hasAirdropIcon for the room
        // replaces the show_airdrop_icon check. Either way, an empty icon URL keeps everything
        // hidden.
        if (ListUtils.isEmpty(AirdropManager.getInstance().getAirdropList())) {
            if (roomListBean.getShow_airdrop_icon() == 0) {
                sv_airdrop.setVisibility(View.GONE);
            } else {
                if (StringUtils2.isNotEmpty(roomListBean.getAirdrop_colours_icon())) {
                    sv_airdrop.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().loadSvgaUrl(sv_airdrop.getContext(), roomListBean.getAirdrop_colours_icon(), sv_airdrop);
                    badgeLeft.setVisibility(View.VISIBLE);
                    badgeRight.setVisibility(View.VISIBLE);
                    showAirdrop = true;
                } else {
                    sv_airdrop.setVisibility(View.GONE);
                }
            }
        } else {
            if (AirdropManager.getInstance().hasAirdropIcon(roomListBean.getRoom_id())) {
                if (StringUtils2.isNotEmpty(roomListBean.getAirdrop_colours_icon())) {
                    sv_airdrop.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().loadSvgaUrl(sv_airdrop.getContext(), roomListBean.getAirdrop_colours_icon(), sv_airdrop);
                    badgeLeft.setVisibility(View.VISIBLE);
                    badgeRight.setVisibility(View.VISIBLE);
                    showAirdrop = true;
                } else {
                    sv_airdrop.setVisibility(View.GONE);
                }
            } else {
                sv_airdrop.setVisibility(View.GONE);
            }
        }

        // Reset first so a recycled holder starts without the icon.
        iv_inner_redpacket.setVisibility(View.GONE);
        // 内嵌红包图标：根据展示时长和消息时间判断是否过期
        if ("1".equals(roomListBean.getShow_redpacket_icon())) {
            // When show_redpacket_icon is "1", the icon depends only on the manager having a
            // source tag. Time fields are not checked in this case.
            if (StringUtils2.isNotEmpty(AirdropManager.getInstance().getSourceTag())) {
                iv_inner_redpacket.setVisibility(View.VISIBLE);
                showRedpacket = true;
                // The manager's source tag is the image URL here, loaded with placeholder -1.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_inner_redpacket.getContext(), AirdropManager.getInstance().getSourceTag(), iv_inner_redpacket, -1);
            } else {
                iv_inner_redpacket.setVisibility(View.GONE);
            }
        } else {
            if (ListUtils.isEmpty(AirdropManager.getInstance().getAirdropList())) {
                if (StringUtils2.isEmpty(roomListBean.getPackets_id())) {
                    iv_inner_redpacket.setVisibility(View.GONE);
                } else {
                    String time = roomListBean.getTime();
                    String showTime = roomListBean.getShow_time();
                    // Both times are treated as seconds. The icon stays visible while the current
                    // time minus time is below show_time. For example, with time 1000 and
                    // show_time 300 it shows until 1300. A show_time that parses to 0 hides it.
                    if (StringUtils2.isNotEmpty(AirdropManager.getInstance().getSourceTag())
                            && StringUtil2.parseLongOrZero(showTime) > 0
                            && System.currentTimeMillis() / 1000 - StringUtil2.parseLongOrZero(time) < StringUtil2.parseLongOrZero(showTime)) {
                        iv_inner_redpacket.setVisibility(View.VISIBLE);
                        showRedpacket = true;
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_inner_redpacket.getContext(), AirdropManager.getInstance().getSourceTag(), iv_inner_redpacket, -1);
                    } else {
                        iv_inner_redpacket.setVisibility(View.GONE);
                    }
                }

            } else {
                // With airdrops listed, isAirdropShowing for this room alone decides, and
                // packets_id and the time fields are ignored.
                if (AirdropManager.getInstance().isAirdropShowing(roomListBean.getRoom_id())) {
                    iv_inner_redpacket.setVisibility(View.VISIBLE);
                    showRedpacket = true;
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_inner_redpacket.getContext(), AirdropManager.getInstance().getSourceTag(), iv_inner_redpacket, -1);
                } else {
                    iv_inner_redpacket.setVisibility(View.GONE);
                }
            }
        }

        // 群聊头像
        ImageView iv_avatarurl = baseViewHolder.getView(R.id.iv_avatarurl);
        RensaVioImageLoader.getInstance().displayDefault(mContext, roomListBean.getAvatar(), iv_avatarurl);

        // 群聊名称
        baseViewHolder.setText(R.id.tv_name, roomListBean.getName());
        // 群聊当前人数
        int max_users = StringUtil2.parseIntOrZero(roomListBean.getMax_users());
        int count = StringUtil2.parseIntOrZero(roomListBean.getCount());
        TextView tv_count = baseViewHolder.getView(R.id.tv_count);
        // Both counts are parsed to int and default to 0. A room whose max_users is missing reads
        // as 0, so it is labelled full.
        if (max_users > count) {
            // Shows the raw count string from the bean, not the parsed number.
            tv_count.setText(roomListBean.getCount() + "人");
            tv_count.setTextColor(Color.parseColor("#929292"));
        } else {
            tv_count.setText("爆满");
            tv_count.setTextColor(Color.parseColor("#f53838"));
        }

        String start_color = roomListBean.getStart_color();
        String end_color = roomListBean.getEnd_color();

        // Both colors are required. If either is empty, the drawable resource is used.
        if (StringUtils2.isNotEmpty(start_color) && StringUtils2.isNotEmpty(end_color)) {
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown color string, and
                // the catch falls back to the default drawable.
                int startColor = Color.parseColor(start_color);
                int endColor = Color.parseColor(end_color);
                GradientDrawable drawable = new GradientDrawable();
                //样式
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                //圆角大小
                drawable.setCornerRadius(DeviceUiUtils.dipToPx(mContext, 10));
                //渐变方向
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                //渐变颜色
                drawable.setColors(new int[]{startColor, endColor});
                ll_root.setBackground(drawable);
            } catch (Exception e) {
                ll_root.setBackgroundResource(R.drawable.bg_chat_square_offical);
            }
        } else {
            ll_root.setBackgroundResource(R.drawable.bg_chat_square_offical);
        }
        View view_share_bg = baseViewHolder.getView(R.id.view_share_bg);
        ViewHelper.getInstance().processViewPair(view_share_bg, ll_root);
        ViewHelper.getInstance().processView(ll_root);
    }
}
