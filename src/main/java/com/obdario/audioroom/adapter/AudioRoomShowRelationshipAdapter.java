/*
 * Binds relationship rows: a level view, the relation icon, a price line, and a show/hide state.
 * The set_show field alone drives two views and an image, so those three always change together.
 */
package com.obdario.audioroom.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.view.SaleRelationLevelView;
import com.obdario.R;

import java.util.List;

public class AudioRoomShowRelationshipAdapter extends BaseQuickAdapter<LiveAudioRoomSaleRelationshipBean, BaseViewHolder> {
    
    public AudioRoomShowRelationshipAdapter(@Nullable List<LiveAudioRoomSaleRelationshipBean> results) {
        super(2131493230, results);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomSaleRelationshipBean item) {
        SaleRelationLevelView saleRelationLevelView = helper.getView(2131300694);
        // The level and name are passed to SaleRelationLevelView unchanged, and the view itself
        // decides how to present them.
        saleRelationLevelView.updateLevel(item.getRelation_level(), item.getRelation_name());
        
        ImageView ivShowHideState = helper.getView(2131302441);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getRelation_icon(), ivShowHideState, 0);
        
        // The price title and the price are joined into one string; for example, "Price:" and
        // "100" give "Price:100".
        helper.setText(R.id.tv_count, StringUtils2.emptyIfNull(item.getPrice_title()) + StringUtils2.emptyIfNull(item.getPrice()));
        // Only "1" shows both views and uses the first image. Any other value, null included,
        // hides both views and uses the second image. Both branches set all three views, so a
        // recycled row never keeps a stale state.
        if ("1".equals(item.getSet_show())) {
            helper.setGone(2131303505, true).setGone(2131304053, true).setImageResource(2131296687, 2131235890);
        } else {
            helper.setGone(2131303505, false).setGone(2131304053, false).setImageResource(2131296687, 2131235891);
        }
    }
}
