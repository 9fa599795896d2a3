/*
 * Binds tag chips: the tag's type string selects one of several background and text-color pairs,
 * and the tag's name becomes the text. Any type not listed falls back to a default pair.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.ClazzTagBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 标签
 */
public class LabelBinderNew extends ItemViewBinder<ClazzTagBean, LabelBinderNew.ViewHolder> {

    /**
     * Both arguments are resource ids; textColor is resolved to an actual color through the view's
     * context resources.
     */
    private void applyStyle(@NonNull ViewHolder holder, int background,
                             int textColor) {
        holder.textView.setBackgroundResource(background);
        holder.textView.setTextColor(
                holder.textView.getContext().getResources().getColor(textColor));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(2131304764);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494244, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClazzTagBean item) {
        // A null type becomes "" through nullToEmpty, so it takes the default style; a switch on a
        // null String would throw NullPointerException.
        switch (StringUtil2.nullToEmpty(item.getType())) {
            case "ext_sport":
                applyStyle(holder, 2131236528, 2131100321);
                break;
            case "ext_music":
                applyStyle(holder, 2131236529, 2131100322);
                break;
            case "ext_food":
                applyStyle(holder, 2131236530, 2131100323);
                break;
            case "ext_movie":
                applyStyle(holder, 2131236531, 2131100324);
                break;
            case "ext_book":
                applyStyle(holder, 2131236532, 2131100325);
                break;
            case "ext_tour":
                applyStyle(holder, 2131236533, 2131100326);
                break;
            case "ext_baseinfo":
                applyStyle(holder, 2131236534, 2131100327);
                break;
            default:
              applyStyle(holder, 2131236527, 2131100320);
                break;
        }
        // A null name shows as empty text.
        holder.textView.setText(StringUtil2.nullToEmpty(item.getName()));
    }
}
