/*
 * Binds one row per ranked relation pair, showing the relation icon, the two nicknames, both
 * avatars, a description and a rank label that starts at 3. The row background is chosen by
 * position, and the whole row is registered as a child click target so the adapter's child click
 * listener receives taps. There is no state beyond the data list, and each bind sets every view,
 * so recycled rows do not keep old values.
 */
package com.obdario.ranking.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.ranking.entity.RankingUser;

import java.util.List;

public class RankRelationUserListAdapter extends BaseQuickAdapter<RankingUser, BaseViewHolder> {

    public RankRelationUserListAdapter(int layoutResId, @Nullable List<RankingUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final RankingUser item) {

        // One adapter position drives both the background choice and the rank label.
        int position = helper.getAdapterPosition();

        RelativeLayout rootView = helper.getView(R.id.rootView);
        // Only position 1, labelled "4", gets the first background; every other row is set back to
        // the second.
        if (position == 1) {
            rootView.setBackgroundResource(R.drawable.wy_bd_border_r15_stroke_ffdb3d_solid_fffceb);
        } else {
            rootView.setBackgroundResource(R.drawable.wy_bd_border_r15_f8f8f8);
        }
        TextView tvRelationName = helper.getView(R.id.tv_relation_name_content);
        TextView tvItemName = helper.getView(R.id.tv_item_name);
        TextView tvItemMark = helper.getView(R.id.tv_item_mark);
        ImageView ivRelationTitle = helper.getView(R.id.iv_relation_title);
        ivRelationTitle.setVisibility(View.GONE);
        // A null icon hides the image; a non-null value, even an empty string, shows the view and
        // passes the value to the loader with placeholder 0.
        if (item.getRelation_type_icon() == null) {
            ivRelationTitle.setVisibility(View.GONE);
        } else {
            ivRelationTitle.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(ivRelationTitle.getContext(), item.getRelation_type_icon(), ivRelationTitle, 0);
        }
        tvRelationName.setText(item.getFrom_nickname());
        tvItemName.setText(item.getNickname());
        tvItemMark.setText(item.getDescription());
        //名次
        helper.setText(R.id.ranking_value_tv, String.valueOf(position + 3));


        ImageView imageView = helper.getView(R.id.iv_relation_avatar);
        ImageView ivItemAvatar = helper.getView(R.id.iv_item_avatar);
        // The item avatar goes to iv_item_avatar and the from avatar to iv_relation_avatar,
        // matching the nicknames bound just above.
        RensaVioImageLoader.getInstance().displayUrlDefault(item.getAvatar(), ivItemAvatar);
        RensaVioImageLoader.getInstance().displayUrlDefault(item.getFrom_avatar(), imageView);

        // Taps on the whole row go to the adapter's child click listener with this row's position.
        helper.addOnClickListener(R.id.rootView);

        ViewHelper.getInstance().adjustView(helper.itemView);
    }
}
