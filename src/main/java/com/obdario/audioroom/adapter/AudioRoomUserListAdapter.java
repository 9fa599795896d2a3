/*
 * Shows a strip of avatars loaded from URL strings. When the constructor flag is set, the last
 * entry is shown as text instead of an image; the flag cannot be changed afterwards.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class AudioRoomUserListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    
    private boolean showLastText;
    
    public AudioRoomUserListAdapter(@Nullable List<String> results, boolean showLastText) {
        super(2131493231, results);
        this.showLastText = showLastText;
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        ImageView ivUserAvatar = helper.getView(R.id.avatar);
        // With showLastText set, the final entry's string becomes the text and its avatar is
        // hidden. For example, with four items, position 3 is shown as text. The else branch
        // restores both views so a recycled holder that was once the last row still shows its
        // avatar.
        if (showLastText && helper.getAdapterPosition() == mData.size() - 1) {
            ivUserAvatar.setVisibility(View.GONE);
            helper.setText(2131301709, item).setGone(2131301709, true);
        } else{
            helper.setGone(2131301709, false);
            ivUserAvatar.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item, ivUserAvatar, 0);
        }
    }
}
