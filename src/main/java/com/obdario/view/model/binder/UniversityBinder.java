/*
 * Shows university names in a RecyclerView list, colouring the first place where the item's field
 * text occurs inside the name. The bound bean is stored as the tag of the row's root layout, whose
 * clicks this binder receives and forwards with that bean to the base binder's
 * onItemClickListener.
 */
package com.obdario.view.model.binder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

public class UniversityBinder extends BaseItemBinder<UniversityBean, UniversityBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UniversityBean item) {
        holder.itemLayout.setTag(item);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.common_c_3478f6));
        // With a blank name or field nothing is highlighted, and a null name becomes empty text.
        if (StringUtil2.isBlank(item.getName()) || StringUtil2.isBlank(item.getField())) {
            holder.nameView.setText(StringUtil2.nullToEmpty(item.getName()));
        } else {
            // Example: name "City Tech University" with field "Tech" gives pos 5, so characters 5
            // to 9 get the colour; a field not found in the name leaves the text plain.
            int pos = item.getName().indexOf(item.getField());
            if (pos >= 0) {
                SpannableString spannableString = new SpannableString(item.getName());
                // Exclusive on both ends, so text inserted next to the span does not take its
                // colour.
                spannableString.setSpan(colorSpan, pos, pos + item.getField().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameView.setText(spannableString);
            } else {
                holder.nameView.setText(item.getName());
            }
        }

        ViewHelper.getInstance().bindView(holder.itemLayout);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494386, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the root layout is registered with this listener, so clicks from any other id are
        // ignored.
        if(id == R.id.container) {
            if(onItemClickListener != null){
                onItemClickListener.OnItemClick(v, (UniversityBean) v.getTag());
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 名称
         */
        TextView nameView;
        ConstraintLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.main_text_tv);
            itemLayout = itemView.findViewById(R.id.container);

            itemLayout.setOnClickListener(UniversityBinder.this);
        }
    }

}
