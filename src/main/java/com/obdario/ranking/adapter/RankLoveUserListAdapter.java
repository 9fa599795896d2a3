/*
 * Binds each couple ranking entry to a list row with two avatars, both nicknames, a description,
 * the rank number and a position-dependent background. An optional ring animation is shown only
 * when the entry has a ring. Taps on the row, both avatars and both names, plus the ring when
 * `love_tag` is non-blank, are registered for the adapter's item-child click callback.
 */
package com.obdario.ranking.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.parser.ResponseParser;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;

/**
 * 排行榜 情侣列表布局
 */

public class RankLoveUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {

    public RankLoveUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);
        new ResponseParser().loadMedalIconMap();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUser item) {
        int position = helper.getAdapterPosition();
        RelativeLayout rootView = helper.getView(R.id.rootView);
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.shape_user_item_first);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_user_item_others);
        }
        TextView textViewName = helper.getView(R.id.textViewFromNickname);
        TextView textViewNickname = helper.getView(R.id.textViewNickname);
        TextView textViewDescription = helper.getView(R.id.textViewDescription);
        RensaVioSVGAImageView holdRingView = helper.getView(R.id.holdRingView);
        // Hidden first so a recycled row never shows a previous entry's ring. It is made visible
        // again only when a ring exists.
        holdRingView.setVisibility(View.GONE);
        if (item.getRing() == null) {
            holdRingView.setVisibility(View.GONE);
        } else {
            holdRingView.setVisibility(View.VISIBLE);
            // The ring is shown even without a love tag, but it only reports taps when the tag is
            // non-blank.
            if (StringUtils2.isNotBlank(item.getLove_tag())) {
                helper.addOnClickListener(R.id.holdRingView);
            }
            holdRingView.setInterceptDetachedFromWindow(true);
            // The animation source is the ring's dynamic image, loaded through the shared SVGA
            // cache.
            SvgaCacheManager.getInstance().playSvga(holdRingView.getContext(), item.getRing().getImage_dynamic(), holdRingView);
        }
        textViewName.setText(item.getFrom_nickname());
        textViewNickname.setText(item.getNickname());
        textViewDescription.setText(item.getDescription());
        // Rank shown is the adapter position plus 3, matching the other ranking adapters.
        helper.setText(R.id.textViewPosition, String.valueOf(position + 3));
        final ImageView imageViewLeft = helper.getView(R.id.imageViewLeft);
        final ImageView imageViewRight = helper.getView(R.id.imageViewRight);
        // The right avatar belongs to the entry's own user and the left avatar to the "from" user,
        // mirroring the two name fields above.
        RensaVioImageLoader.getInstance().displayImage(item.getAvatar(), imageViewRight);
        RensaVioImageLoader.getInstance().displayImage(item.getFrom_avatar(), imageViewLeft);
        // All five child views report taps separately, so the click handler must tell them apart
        // by view id.
        helper.addOnClickListener(R.id.rootView);
        helper.addOnClickListener(R.id.imageViewLeft);
        helper.addOnClickListener(R.id.imageViewRight);
        helper.addOnClickListener(R.id.textViewFromNickname);
        helper.addOnClickListener(R.id.textViewNickname);
        ViewHelper.getInstance().applyFontScale(helper.itemView);
    }

}
