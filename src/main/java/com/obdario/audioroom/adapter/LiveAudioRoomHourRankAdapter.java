/*
 * Binds hourly room rank entries to rows that show a rank number, the room name and picture, a
 * live indicator with an SVGA animation, an optional type tag and a gold description. The rank
 * number comes from the row's adapter position, not from the bean.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ranking.entity.RankAudioRoomBean;

import java.util.List;

public class LiveAudioRoomHourRankAdapter extends BaseQuickAdapter<RankAudioRoomBean, BaseViewHolder> {

    public LiveAudioRoomHourRankAdapter(@Nullable List<RankAudioRoomBean> data) {
        super(R.layout.live_room_hour_rank_fg_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankAudioRoomBean item) {
        // The rank text is the adapter position plus 4, so position 0 shows 4 and position 5 shows
        // 9.
        helper.setText(R.id.live_room_rank_tv, String.valueOf((helper.getAdapterPosition() + 4)))      // 名次
                .setText(R.id.room_name_tv, item.getRoom_name());         // 房间名

        ImageView room_hour_rank_user_avatar_iv = helper.getView(R.id.user_avatar_iv);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRoom_pic(), room_hour_rank_user_avatar_iv, 0);

        ImageView jifen_live_iv = helper.getView(R.id.jifen_live_iv);
        RensaVioSVGAImageView jifen_live_svg = helper.getView(R.id.jifen_live_svg);
        jifen_live_svg.setInterceptDetachedFromWindow(true);
        // The animation is stopped on every bind before the status check, so a recycled row that
        // was live stops playing when the new room is not live.
        jifen_live_svg.stopSvgaAnimation();
        TextView room_type_tv = helper.getView(R.id.room_type_tv);

        String status = item.getStatus();
        // Only status "1" shows the live icon and plays the animation, which SvgaCacheManager
        // fetches from a fixed asset path.
        if ("1".equals(status)) {
            jifen_live_iv.setVisibility(View.VISIBLE);
            jifen_live_svg.setVisibility(View.VISIBLE);

            SvgaCacheManager.getInstance().playSvgaFromNet(mContext, jifen_live_svg, "audioroom/rank_live_zise.svga");
        } else {
            jifen_live_iv.setVisibility(View.GONE);
            jifen_live_svg.setVisibility(View.GONE);
        }

        String type_name = item.getType_name();
        if (StringUtils2.isNotEmpty(type_name)) {
            room_type_tv.setVisibility(View.VISIBLE);
            room_type_tv.setText(type_name);
        } else {
            room_type_tv.setVisibility(View.GONE);
        }

        // The gold description is set first and then shown only when non-empty, so a row never
        // keeps an empty desc view in its layout.
        helper.setText(R.id.left_desc_tv, item.getGold_desc())
                .setGone(R.id.left_desc_tv, StringUtils2.isNotEmpty(item.getGold_desc()));
    }
}
