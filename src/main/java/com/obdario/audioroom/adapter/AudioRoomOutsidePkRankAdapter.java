/*
 * Drives the outside room list, which mixes three row types: 0 is a ranked room row, 1 is a header
 * view fed from state held by the adapter, and 2 is a bottom row showing empty text. The header
 * never reads its own item; it takes rankList and fastCallBack from setRankList and
 * setFastCallBack. Those must be set before the header binds, or the adapter must be refreshed
 * afterwards.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.view.AudioRoomOutsidePkRankHeaderView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.SvgaCacheManager;

import java.util.List;

/**
 * 外部房间列表
 */
public class AudioRoomOutsidePkRankAdapter extends BaseMultiItemQuickAdapter<AudioRoomListPkRankBean, BaseViewHolder> {

    private List<AudioRoomListPkRankBean> rankList;
    private ResultCallback fastCallBack;

    public AudioRoomOutsidePkRankAdapter(List<AudioRoomListPkRankBean> data) {
        super(data);
        // Each bean's item type picks one of these three layouts, and convert binds only these
        // three types.
        addItemType(0, R.layout.item_audio_room_outside_pk_rank);
        addItemType(1, R.layout.item_audio_room_outside_pk_rank_type);
        addItemType(2, R.layout.item_audio_room_outside_pk_rank_bottom);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final AudioRoomListPkRankBean item) {
        if (helper.getItemViewType() == 1) {
            AudioRoomOutsidePkRankHeaderView audioRoomOutsidePkRankHeaderView = helper.getView(R.id.ll_view);
            audioRoomOutsidePkRankHeaderView.setFastCallBack(fastCallBack);
            audioRoomOutsidePkRankHeaderView.setData(rankList);
        } else if (helper.getItemViewType() == 0) {
            helper.setText(R.id.tv_num, item.getRank())
                    .setText(R.id.tv_room_name, item.getRoom_name())
                    .setText(R.id.tv_num_pk_value, item.getPkvalue());
            ImageView ivRoomBg = helper.getView(R.id.iv_room_bg);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRoom_pic(), ivRoomBg, 0);

            ViewGroup statesView = helper.getView(R.id.fl_audio_room_pk_states);
            RensaVioSVGAImageView svgIv = helper.getView(R.id.svg_iv);
            // resetAnimation runs on every bind before the status check, ahead of any new playback
            // for this row.
            svgIv.setInterceptDetachedFromWindow(true);
            svgIv.resetAnimation();
            // Status "1" shows the states overlay and plays rank_room_live_01.svga through the
            // shared SVGA cache manager. Any other status hides the overlay.
            if ("1".equals(item.getStatus())) {
                statesView.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().playSvgaFromNet(mContext,svgIv,"audioroom/rank_room_live_01.svga");
            } else {
                statesView.setVisibility(View.GONE);
            }
        } else if (helper.getItemViewType() == 2) {
            helper.setText(R.id.tv_empty_desc, item.getEmpty_text());
        }
    }

    public void setFastCallBack(ResultCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    public void setRankList(List<AudioRoomListPkRankBean> rankList) {
        this.rankList = rankList;
    }
}
