/*
 * Binds DialogDayBean rows of a selectable list. A bean whose is_default is "1" gets the
 * highlighted background, accent text colors and a visible check icon; every other bean gets the
 * plain background, dark text and no icon. Row taps pass the bean to the item click listener. The
 * binder never changes is_default itself, so the listener has to update the beans and rebind for
 * the highlight to move. The extra text view is hidden on every bind.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.marriage.bean.DialogDayBean;

import org.jetbrains.annotations.NotNull;

public class MarriageDialogTimeBinder extends BaseItemBinder<DialogDayBean, MarriageDialogTimeBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull DialogDayBean bean) {
        // equals is called on the literal, so a null or any value other than "1" falls into the
        // unselected branch.
        if ("1".equals(bean.getIs_default())){
            //被选中
            holder.backgroundView.setBackgroundResource(2131236668);
            // Each branch sets the background, both text colors and the check icon, so a recycled
            // holder keeps nothing from its previous row.
            holder.nameText.setTextColor(holder.nameText.getResources().getColor(R.color.common_c_B76CFF));
            holder.extraText.setTextColor(holder.nameText.getResources().getColor(R.color.common_c_B76CFF));
            holder.checkImage.setVisibility(View.VISIBLE);
        }else {
            //未选中
            holder.backgroundView.setBackgroundResource(2131236574);
            holder.nameText.setTextColor(holder.nameText.getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
            holder.extraText.setTextColor(holder.nameText.getResources().getColor(tech.sud.gip.SudGIPWrapper.R.color.common_c_333333));
            holder.checkImage.setVisibility(View.GONE);
        }

        // The listener is set again on each bind so that a recycled holder reports its current
        // bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, bean);
                }
            }
        });

        holder.nameText.setText(bean.getName());
        // The extra text is always hidden, even though its color is set above.
        holder.extraText.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(2131494268, parent, false));
    }

    /**
     * The holder is static and its fields are public, so the four views are looked up once per
     * created view and read directly while binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View backgroundView;
        public TextView nameText;
        public TextView extraText;
        public ImageView checkImage;

        public ViewHolder(@NonNull View view) {
            super(view);
            backgroundView = view.findViewById(R.id.item);
            nameText = view.findViewById(2131304071);
            extraText = view.findViewById(2131301554);
            checkImage = view.findViewById(R.id.check_icon);
        }
    }
}
