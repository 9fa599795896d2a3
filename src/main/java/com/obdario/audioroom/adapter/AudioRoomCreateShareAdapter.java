/*
 * Shows one share target per key string and tracks at most one selected key. convert maps each of
 * four known keys to an avatar background and marks the avatar selected when the key equals
 * selectedShare. setSelectedShare toggles that field, so the rows show a new selection only after
 * they are bound again.
 */
package com.obdario.audioroom.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

public class AudioRoomCreateShareAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The empty string means nothing is selected; it is also the value a repeated selection resets
     * to.
     */
    private String selectedShare = "";

    public AudioRoomCreateShareAdapter(@Nullable List<String> data) {
        super(2131494065, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String shareKey) {
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        if (StringUtils2.isNotEmpty(shareKey)) {
            // A key outside the four cases leaves the current background untouched. An empty key
            // skips both the background and the selected state.
            switch (shareKey) {
                case "weixin_timeline":
                    ivAvatar.setBackgroundResource(2131235179);
                    break;
                case "weixin_friend":
                    ivAvatar.setBackgroundResource(2131235189);
                    break;
                case "qq":
                    ivAvatar.setBackgroundResource(2131235181);
                    break;
                case "qzone":
                    ivAvatar.setBackgroundResource(2131235183);
                    break;
            }

            if (shareKey.equals(selectedShare)) {
                ivAvatar.setSelected(true);
            } else {
                ivAvatar.setSelected(false);
            }
        }
    }


    public String getSelectedShare() {
        return selectedShare;
    }

    public void setSelectedShare(String selectedShare) {
        // Selecting the key that is already selected, when it is non-empty, clears it: "qq"
        // followed by "qq" gives "". Any other value, null included, replaces the selection.
        if (StringUtils2.isNotEmpty(selectedShare) && selectedShare.equals(this.selectedShare)) {
            this.selectedShare = "";
        } else {
            this.selectedShare = selectedShare;
        }
    }
}
