/*
 * Binds one medal icon in the compact horizontal strip, where each cell is an icon followed by a
 * spacer view. The spacer's width is computed once per holder from the screen width, and its
 * visibility depends on the cell's adapter position.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalListBinder3 extends ItemViewBinder<MedalEntity, UserinfoMedalListBinder3.ViewHolder> {

    @Override protected void onBindViewHolder(@NonNull ViewHolder holder,
                                              @NonNull MedalEntity item) {
        ImageLoader.getInstance()
            .displayUrlDefault(StringUtil2.nullToEmpty(item.getImage()), holder.icon);
        // Positions 0, 1, 2, 4 and 5 keep the spacer, while 3, 6 and later multiples of three hide
        // it; with the four medals UserinfoMedalBinder3 supplies, cells 0 to 2 get a gap and the
        // last cell, 3, has none.
        if (getPosition(holder) == 0 || getPosition(holder) % 3 != 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @NonNull @Override protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                               @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfo_medal_list3, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private View divider;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.medal_icon);
            divider = itemView.findViewById(R.id.medal_icon_divider);
            // spread four 53dp icons evenly across the screen width minus 20dp side margins
            int width = DeviceUiUtils.getScreenWidth() - DeviceUiUtils.dipToPx(itemView.getContext(), 20) * 2;
            int itemViewWidth = DeviceUiUtils.dipToPx(itemView.getContext(), 53);
            // Example on a 1080px screen at density 3: width = 1080 - 2*60 = 960, the icons take
            // 4*159 = 636, which leaves 324, so each of the three gaps is 108px; integer division
            // drops any remainder.
            int dividerWidth = (width - itemViewWidth * 4) / 3;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
            layoutParams.width = dividerWidth;
            divider.setLayoutParams(layoutParams);


        }
    }

}
