/*
 * Binds room background items to cards that show a preview image, a name, the lock state and
 * description, a wearing marker and an optional new badge. The badge decision is written back onto
 * the bean through setNewIsShow, so code holding the list can read whether the badge is currently
 * displayed. Each bind also reapplies the card's 10 dp corner radius and the shared ViewHelper
 * card and item styles.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomBgBean;

import java.util.List;

public class LiveAudioRoomBgAdapter extends BaseQuickAdapter<AudioRoomBgBean, BaseViewHolder> {

    public LiveAudioRoomBgAdapter(@Nullable List<AudioRoomBgBean> data) {
        super(R.layout.live_audio_room_bg_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomBgBean item) {
        ImageView image_bg = helper.getView(R.id.image_bg);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getS_bg(), image_bg, 0);
        // In this BaseViewHolder, setGone shows the view when its flag is true and removes it
        // otherwise. The wearing marker therefore appears only for in_use "1", and the lock icon
        // only for is_lock "1".
        helper.setText(R.id.tv_bg_name, item.getName())
                .setGone(R.id.tv_wearing, "1".equals(item.getIn_use()))
                .setText(R.id.tv_lock_desc, item.getLock_desc())
                .setGone(R.id.iv_lock, "1".equals(item.getIs_lock()))
                .addOnClickListener(R.id.rl_bg_item);
        ImageView iv_new = helper.getView(R.id.iv_new);
        if (StringUtils2.isEmpty(item.getIcon_new())) {
            iv_new.setVisibility(View.GONE);
            item.setNewIsShow(false);
        } else if ("1".equals(item.getClick_hide_new())) {
            int count = ParseUtils.toIntOrDefault(PreferenceManager2.getInstance().getString("audio_KEY_AUDIO_ROOM_BG_NEW" + item.getBg_id()), 0);
            int show_new = ParseUtils.toIntOrDefault(item.getShow_new(), 0);
            if (show_new > count) {
                iv_new.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon_new(), iv_new, 0);
                item.setNewIsShow(true);
            } else {
                iv_new.setVisibility(View.GONE);
                item.setNewIsShow(false);
            }
        } else {
            iv_new.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon_new(), iv_new, 0);
            item.setNewIsShow(true);
        }

        CommonRoundFrameLayout rl_bg_item = helper.getView(R.id.rl_bg_item);
        rl_bg_item.setRadius(DensityUtils.dip2px(mContext, 10));
        ViewHelper.getInstance().applyCardStyle(rl_bg_item);
        ViewHelper.getInstance().applyItemStyle(helper.itemView);
    }
}
