/*
 * Binds KnifeListBean entries for a selection dialog. Each cell is sized from a third of the
 * usable screen width, switches between normal and highlighted icons by the default flag, and
 * forwards taps to the binder's onItemClickListener. Both icon images load on every bind, and
 * visibility alone decides which one shows.
 */
package com.obdario.threestone.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.model.KnifeListBean;

import org.jetbrains.annotations.NotNull;

public class ThreeStoneSelectBinder extends BaseItemBinder<KnifeListBean, ThreeStoneSelectBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull KnifeListBean item) {
        // Usable width is the screen width minus 56dp; e.g. a 1080px screen at density 3 gives
        // 1080 - 168 = 912px, a third is 304px, and adding 30dp (90px) yields a 394px cell.
        int screen = CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 56.0F);
        int item_screen = screen / 3;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = item_screen + DeviceUiUtils.dipToPx(ApplicationBase.instance, 30.0F);
        holder.itemView.setLayoutParams(layoutParams);

        // Only the exact string "1" counts as default; default items show the marker and the light
        // icon, others the normal icon. INVISIBLE rather than GONE keeps each hidden icon's space,
        // so the cell layout does not shift between the two states.
        if ("1".equals(item.getIs_default())) {
            holder.defaultIcon.setVisibility(View.VISIBLE);
            holder.normalIcon.setVisibility(View.INVISIBLE);
            holder.lightIcon.setVisibility(View.VISIBLE);
        } else {
            holder.defaultIcon.setVisibility(View.INVISIBLE);
            holder.normalIcon.setVisibility(View.VISIBLE);
            holder.lightIcon.setVisibility(View.INVISIBLE);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(
                holder.normalIcon.getContext(), item.getImage(), holder.normalIcon, -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(
                holder.lightIcon.getContext(), item.getImage_light(), holder.lightIcon, -1);

        // The listener is replaced on every bind so a recycled cell reports the item bound now;
        // taps do nothing while no onItemClickListener is set.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.OnItemClick(v, item);
        });

        holder.goldText.setText(item.getGold_text());
        // Scales only the gold text, not the rest of the cell.
        ViewHelper.getInstance().applyTextScale(holder.goldText);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_three_select_dialog_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView defaultIcon;
        public ImageView normalIcon;
        public ImageView lightIcon;
        public TextView goldText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            defaultIcon = itemView.findViewById(R.id.select_default);
            normalIcon = itemView.findViewById(R.id.icon_iv);
            lightIcon = itemView.findViewById(R.id.light_icon);
            goldText = itemView.findViewById(R.id.gold_num);
        }
    }

}
