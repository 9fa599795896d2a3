/*
 * Fills each privilege row with its icon and name, and registers one clickable child layout. Taps
 * on that layout reach the host through the adapter's child-click callback rather than the plain
 * item-click one.
 */
package com.obdario.audioroom.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.audioroom.model.AudioRoomRelationPrivilegeBean;
import com.obdario.R;

import java.util.List;

public class AudioRoomRelationPrivilegeAdapter extends BaseQuickAdapter<AudioRoomRelationPrivilegeBean, BaseViewHolder> {
    
    public AudioRoomRelationPrivilegeAdapter(@Nullable List<AudioRoomRelationPrivilegeBean> results) {
        super(2131493224, results);
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, AudioRoomRelationPrivilegeBean item) {
        ImageView ivPrivilegeIcon = helper.getView(2131301947);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(),ivPrivilegeIcon, 0);
        helper.setText(2131301951, item.getName());
        // The host decides what a tap does by setting setOnItemChildClickListener on this adapter.
        // The callback receives this child view and the row position.
        helper.addOnClickListener(R.id.click_item_layout);
    }
}
