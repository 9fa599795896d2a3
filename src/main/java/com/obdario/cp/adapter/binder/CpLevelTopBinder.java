/*
 * Binds one LevelValueListBean entry into a row with its value and its name. The value's text size
 * is recomputed on every bind from baseTextSize times the ViewHelper text scale, so a new size
 * from setBaseTextSize reaches rows as they are bound again.
 */
package com.obdario.cp.adapter.binder;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpLevelBean;

import org.jetbrains.annotations.NotNull;

public class CpLevelTopBinder extends BaseItemBinder<CpLevelBean.DataBean.LevelBean.LevelValueListBean, CpLevelTopBinder.ViewHolder> {


    /**
     * In dp, like the size CpLevelActivity passes to setBaseTextSize, which replaces it.
     */
    private int baseTextSize = 24;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cp_level_top_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull CpLevelBean.DataBean.LevelBean.LevelValueListBean bean) {
        // The size is set in dp units on every bind, so recycled rows pick up the current
        // baseTextSize. Example: 24 with a text scale of 1.5 gives 36dp.
        holder.valueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,baseTextSize * ViewHelper.getInstance().getTextScale());
        holder.valueText.setText(StringUtils2.nullToEmpty(bean.getValue()));
        holder.nameText.setText(StringUtils2.nullToEmpty(bean.getName()));
        // Only the name goes through adaptTextView, because the value's size was already set
        // explicitly above.
        ViewHelper.getInstance().adaptTextView(holder.nameText);
    }

    /**
     * Rows already on screen keep their old value size until they are bound again.
     */
    public void setBaseTextSize(int baseTextSize) {
        this.baseTextSize = baseTextSize;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView valueText;

        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.valueText = itemView.findViewById(R.id.tv_value);
            this.nameText = itemView.findViewById(R.id.tv_name);
        }
    }


}
