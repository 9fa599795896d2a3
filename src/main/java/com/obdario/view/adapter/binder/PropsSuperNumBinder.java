/*
 * Binds a StoneSuperNumBean into a list row: background images, a number with an optional icon, a
 * price with its icon, and a new-tips badge. The number's colour and formatting depend on whether
 * the bean carries its own colour, and the price text is always read as HTML. Row taps go to the
 * listener given to setOnItemClickListener, which is read at tap time.
 */
package com.obdario.view.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.view.model.bean.StoneSuperNumBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsSuperNumBinder extends ItemViewBinder<StoneSuperNumBean, PropsSuperNumBinder.ViewHolder> {

    private BaseItemBinder.ItemClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder, final @NonNull
            StoneSuperNumBean bean) {
        // The number icon is shown only for a non-empty number_icon; the image request below still
        // runs either way.
        if (StringUtils2.isNotEmpty(bean.getNumber_icon())) {
            holder.numberIcon.setVisibility(View.VISIBLE);
        } else {
            holder.numberIcon.setVisibility(View.GONE);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.background2.getContext(),bean.getNumber_bg_2(),holder.background2,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.background.getContext(),bean.getNumber_bg(),holder.background,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.numberIcon.getContext(),bean.getNumber_icon(),holder.numberIcon,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.priceIcon.getContext(),bean.getPrice_icon(),holder.priceIcon,0);
        // With a bean colour, the number is shown as plain text in that colour; without one, it is
        // drawn in a fixed colour and parsed as HTML. For example, the number "<b>88</b>" shows
        // its tags literally when number_color is set, but renders a bold 88 when number_color is
        // empty.
        if (StringUtils2.isNotEmpty(bean.getNumber_color())) {
            holder.numberText.setTextColor(ColorUtils2.parseColor(bean.getNumber_color()));
            holder.numberText.setText(StringUtils2.nullToEmpty(bean.getNumber()));
        } else {
            holder.numberText.setTextColor(ColorUtils2.parseColor("#863500"));
            holder.numberText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getNumber())));
        }
        // Price markup is always rendered, so tags in the price are interpreted rather than shown.
        holder.priceText.setText(Html.fromHtml(StringUtils2.nullToEmpty(bean.getPrice())));
        // Each bind sets a listener that holds this bean; taps do nothing while no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(view, bean);
                }
            }
        });
        // The badge is hidden for an empty new_tips; otherwise that value is loaded as an image.
        if (StringUtils2.isEmpty(bean.getNew_tips())) {
            holder.newTipsIcon.setVisibility(View.GONE);
        } else {
            holder.newTipsIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.newTipsIcon.getContext(),bean.getNew_tips(),holder.newTipsIcon,0);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater,
            @NonNull ViewGroup viewGroup) {
        View root = layoutInflater.inflate(2131493480, viewGroup, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private ImageView background2;
        private ImageView background;
        private TextView    numberText;
        private ImageView   numberIcon;
        private ImageView   priceIcon;
        private TextView    priceText;
        private ImageView   newTipsIcon;

        /**
         * Looks up the row's views once so they can be reused across binds.
         */
        ViewHolder(
                @NonNull
                View itemView) {
            super(itemView);
            background2 = itemView.findViewById(2131298666);
            background = itemView.findViewById(2131298804);
            numberText = itemView.findViewById(2131304957);
            numberIcon = itemView.findViewById(R.id.iv_icon);
            priceIcon = itemView.findViewById(R.id.price_icon);
            priceText = itemView.findViewById(2131304898);
            newTipsIcon = itemView.findViewById(2131301648);
        }
    }

    /**
     * Read at tap time, so it may be set after rows are bound.
     */
    public void setOnItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
