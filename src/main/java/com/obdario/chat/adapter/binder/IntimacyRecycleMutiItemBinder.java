/*
 * Binds one cell of the intimacy grid. A cell has an icon and a title. Below them it shows either
 * a description that opens a dialog, or a button that opens a route. Its background depends on the
 * status flag. The click handler is set before the tag it reads, and it chooses its action from
 * the tag's type at click time. Both branches below set a fresh tag, so a recycled view never
 * keeps the previous cell's action.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.dialog.IntimacyInteractionDescDialog;
import com.obdario.common.router.ConfigResponseParser;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyRecycleMutiItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean.ListBean, IntimacyRecycleMutiItemBinder.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean.ListBean item) {
        ImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), item.getIcon(), holder.iconView, -1);
        holder.titleView.setText(item.getTitle());

        // A DialogBean tag opens the description dialog, and a String tag opens a route. A null
        // tag, when there is no dialog, makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof IntimacyDetailsBean.DialogBean) {
                    IntimacyInteractionDescDialog dialog = new IntimacyInteractionDescDialog(view.getContext());
                    dialog.bindDialog((IntimacyDetailsBean.DialogBean) view.getTag());
                    dialog.show();
                } else if (view.getTag() instanceof String) {
                    ConfigResponseParser.openRoute((String) view.getTag(), view.getContext());
                }
            }
        });
        // With no button, the description is shown and the dialog becomes the click target.
        if (item.getButton() == null) {
            holder.buttonContainer.setVisibility(View.GONE);
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(item.getText());
            holder.itemView.setTag(item.getDialog());
        } else {
            // With a button, the description is hidden and the button tag replaces the dialog as
            // the click target.
            holder.descView.setVisibility(View.GONE);
            holder.buttonContainer.setVisibility(View.VISIBLE);
            // The arrow icon appears only when the button supplies an icon URL.
            if (StringUtils2.isNotEmpty(item.getButton().getIcon())) {
                holder.arrowView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayWithPlaceholder(holder.arrowView.getContext(), item.getButton().getIcon(), holder.arrowView, 0);
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }
            holder.itemView.setTag(item.getButton().getTag());
            holder.buttonText.setText(item.getButton().getText());
            holder.buttonText.setTextColor(ColorUtils2.parseColor(item.getButton().getColor()));
            // The button background gradient uses two fixed colors, not the item's colors; only
            // the text color comes from the item.
            int[] colors = new int[]{
                    Color.parseColor("#FBA1D7"),
                    Color.parseColor("#F07DC2")
            };
            ColorUtils2.applyGradient(holder.buttonContainer, 1f, 9f, colors);
        }

        // Title and description colors are set in both branches; the description gets its color
        // even when hidden.
        holder.titleView.setTextColor(ColorUtils2.parseColor(item.getTitle_color()));
        holder.descView.setTextColor(ColorUtils2.parseColor(item.getDesc_color()));

        // Status "1" draws a filled top-to-bottom gradient from the item's two colors, with 10 dp
        // corners.
        if ("1".equals(item.getStatus())) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtils.dpToPx(holder.background.getContext(), 10));
            int[] colors = new int[]{
                    ColorUtils2.parseColor(item.getBg_top_color()),
                    ColorUtils2.parseColor(item.getBg_bottom_color())
            };
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            drawable.setColors(colors);
            holder.background.setBackground(drawable);
        } else {
            // Any other status, including null, draws a transparent box with the same 10 dp
            // corners and a 1 dp outline in a fixed color.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(DensityUtils.dpToPx(holder.background.getContext(), 10));
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(DensityUtils.dpToPx(holder.background.getContext(),1), Color.parseColor("#FFD2DF"));
            holder.background.setBackground(drawable);
        }
        // The dark skin is applied after all colors above are set.
        ViewHelper.getInstance().applySkinDark(holder.itemView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_intimacy_recycle_mix, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView descView;
        View background;
        ViewGroup buttonContainer;
        TextView buttonText;
        ImageView arrowView;
        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            background = itemView.findViewById(R.id.background_view);
            buttonContainer = itemView.findViewById(R.id.button_container);
            buttonText = itemView.findViewById(R.id.button_text_tv);
            arrowView = itemView.findViewById(R.id.arrow_iv);
            descView = itemView.findViewById(R.id.desc_tv);
        }
    }
}
