/*
 * Binds a single label string as a colored tag: it picks a background drawable and text color by a
 * numeric type, then sets the text. The type normally comes from setType. Once setClazzTag has
 * registered a name, a label equal to that name switches the type to the registered category
 * number. Bind writes that number back into the type field, so it carries over to later labels
 * that aren't registered.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.ClazzTagBean;

import java.util.HashMap;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 标签
 */
public class LabelBinder extends ItemViewBinder<String, LabelBinder.ViewHolder> {
    /**
     * Current style index; only 0 to 7 have a style, and any other value leaves the view's
     * background and color as they were.
     */
    private int type;
    /**
     * Maps a label name to a category index and is filled by setClazzTag; if a name is registered
     * again, its last category wins.
     */
    private HashMap<String, Integer> map = new HashMap<>();

    /**
     * Applies one style pair: a background drawable and a color resource resolved through the
     * row's context.
     */
    private void setLabel(@NonNull ViewHolder holder, Context context, int resId, int colorId) {
        holder.tv_label.setBackgroundResource(resId);
        holder.tv_label.setTextColor(context.getResources().getColor(colorId));
    }

    public int getType() {
        return type;
    }

    public void setClazzTag(ClazzTagBean clazzTagBean) {
        // A null bean, an empty name or an empty type is ignored; an unknown type string matches
        // no case and adds nothing.
        if (clazzTagBean != null && !TextUtils.isEmpty(clazzTagBean.getName()) && !TextUtils.isEmpty(clazzTagBean.getType())) {
            switch (clazzTagBean.getType()) {
                // Categories 0 to 6 match style cases in onBindViewHolder; style 7 can only be
                // reached through setType.
                case "ext_tags":
                    map.put(clazzTagBean.getName(), 0);
                    break;
                case "ext_sport":
                    map.put(clazzTagBean.getName(), 1);
                    break;
                case "ext_music":
                    map.put(clazzTagBean.getName(), 2);
                    break;
                case "ext_food":
                    map.put(clazzTagBean.getName(), 3);
                    break;
                case "ext_movie":
                    map.put(clazzTagBean.getName(), 4);
                    break;
                case "ext_book":
                    map.put(clazzTagBean.getName(), 5);
                    break;
                case "ext_tour":
                    map.put(clazzTagBean.getName(), 6);
                    break;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onBindViewHolder(@NonNull LabelBinder.ViewHolder holder, @NonNull String item) {
        Context context = holder.itemView.getContext();
        // Once any name is registered, the label text itself is the lookup key, and a registered
        // result overrides whatever setType gave; an unregistered label keeps the current type.
        if (map.size() > 0) {
            Integer found = map.get(item);
            if (found != null) {
                type = found;
            }
        }
        // Example: after setType(7) and setClazzTag with name "a" and type ext_music, binding "a"
        // sets type 2 and draws style 2; binding an unregistered "b" next still draws style 2.
        switch (type) {
            case 0:
                setLabel(holder, context, 2131236527, 2131100320);
                break;
            case 1:
                setLabel(holder, context, 2131236528, 2131100321);
                break;
            case 2:
                setLabel(holder, context, 2131236529, 2131100322);
                break;
            case 3:
                setLabel(holder, context, 2131236530, 2131100323);
                break;
            case 4:
                setLabel(holder, context, 2131236531, 2131100324);
                break;
            case 5:
                setLabel(holder, context, 2131236532, 2131100325);
                break;
            case 6:
                setLabel(holder, context, 2131236533, 2131100326);
                break;
            case 7:
                setLabel(holder, context, 2131236534, 2131100327);
                break;
        }
        // The text is set after styling, so it changes even when no case matched.
        holder.tv_label.setText(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494242, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label;
        ViewHolder(View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(2131304764);
        }
    }
}
