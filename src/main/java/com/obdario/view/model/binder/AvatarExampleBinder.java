/*
 * Binds an AvatarExampleBean into a list row: the avatar image, a badge chosen from two drawables
 * by type, and an optional description panel, with shared styling applied last.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.view.model.bean.AvatarExampleBean;

import me.drakeet.multitype.ItemViewBinder;

public class AvatarExampleBinder extends ItemViewBinder<AvatarExampleBean, AvatarExampleBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Sets every view on each bind, including the hidden state, so a recycled row never shows the
     * previous item's description.
     */
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull AvatarExampleBean avatarExampleBean) {
        viewHolder.avatarView.setImageResource(avatarExampleBean.getAvatarResId());
        // Type 0 selects the first badge drawable; any other type value, not only 1, selects the
        // second.
        viewHolder.typeIcon.setImageResource(avatarExampleBean.getType() == 0 ? 2131232683 : 2131232672);
        if (avatarExampleBean.isHasDesc()) {
            viewHolder.descContainer.setVisibility(0);
            viewHolder.descText.setText(avatarExampleBean.getDesc());
        } else {
            // GONE rather than INVISIBLE, so the row collapses when there is no description.
            viewHolder.descContainer.setVisibility(8);
        }
        ViewHelper.getInstance().applyDescStyle(viewHolder.descContainer);
    }

    public void onClick(View view) {
    }

    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(layoutInflater.inflate(2131494083, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarView;
        ImageView typeIcon;
        RelativeLayout descContainer;
        TextView descText;

        /**
         * Looks up each view once per holder. The layout must contain all four ids, since
         * findViewById returns null otherwise and the bind code uses them unchecked.
         */
        ViewHolder(View view) {
            super(view);
            this.avatarView = (RoundedImageView) view.findViewById(2131298653);
            this.typeIcon = (ImageView) view.findViewById(2131298841);
            this.descContainer = (RelativeLayout) view.findViewById(R.id.desc_container);
            this.descText = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
}
