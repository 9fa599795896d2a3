/*
 * Binds a StoneCarBean into a list row: two background images, the car picture, its name and gold
 * text, plus an optional new-tips badge. The ViewHolder looks up its views once and each bind
 * refills them. Row taps go to the listener set through setOnItemClickListener, which is read at
 * tap time.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.view.model.bean.StoneCarBean;

import me.drakeet.multitype.ItemViewBinder;

public class PropsCarBinder extends ItemViewBinder<StoneCarBean, PropsCarBinder.ViewHolder> {

    private BaseItemBinder.ItemClickListener itemClickListener;

    @Override
    protected void onBindViewHolder(
            @NonNull ViewHolder holder, final @NonNull
            StoneCarBean bean) {
        // All three images are requested on every bind, so a recycled row requests the new bean's
        // URLs.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.background2.getContext(),bean.getImage_background_2(),holder.background2,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.background.getContext(),bean.getImage_background(),holder.background,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.pictureIcon.getContext(),bean.getPic(),holder.pictureIcon,0);
        // Both texts are set on every bind, so a recycled row never keeps the previous car's name
        // or gold text.
        holder.carName.setText(StringUtils2.nullToEmpty(bean.getCarname()));
        holder.goldText.setText(StringUtils2.nullToEmpty(bean.getGoldtxt()));
        // Each bind installs a listener that holds this bean; while no listener is set, taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(view, bean);
                }
            }
        });

        // The badge is hidden for an empty new_tips value; otherwise that value is loaded as an
        // image.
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
        // Inflated without attaching to the parent, because RecyclerView attaches it.
        View root = layoutInflater.inflate(2131493478, viewGroup, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private ImageView   background2;
        private ImageView   background;
        private ImageView   pictureIcon;
        private TextView    carName;
        private TextView    goldText;
        private ImageView   newTipsIcon;

        /**
         * Looks up every row view once, so binds avoid repeated findViewById calls.
         */
        ViewHolder(
                @NonNull
                View itemView) {
            super(itemView);
            background2 = itemView.findViewById(2131298666);
            background = itemView.findViewById(2131298804);
            pictureIcon = itemView.findViewById(2131298730);
            carName = itemView.findViewById(R.id.tv_name);
            goldText = itemView.findViewById(2131305022);
            newTipsIcon = itemView.findViewById(2131301648);
        }
    }

    /**
     * Can be called before or after rows are bound, since clicks read the field when they happen.
     */
    public void setOnItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
