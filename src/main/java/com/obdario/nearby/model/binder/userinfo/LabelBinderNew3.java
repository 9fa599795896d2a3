/*
 * Binds each tag item to a single text view whose background and text colour come from two
 * parallel ten-entry resource arrays, indexed by the item's adapter position. The label text is
 * the tag's name, with null shown as empty, and the shared ViewHelper then applies its text
 * styling.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.bean.ClazzTagBean;

import me.drakeet.multitype.ItemViewBinder;

public class LabelBinderNew3 extends ItemViewBinder<ClazzTagBean, LabelBinderNew3.ViewHolder> {

    // Background and text colour resources, picked by item position modulo 10
    private int[] backgroundResIds = new int[]{
            2131236535,
            2131236535,
            2131236536,
            2131236536,
            2131236537,
            2131236537,
            2131236537,
            2131236538,
            2131236538,
            2131236538,
    };
    /**
     * Parallel to backgroundResIds: both arrays are read with the same index, so they must stay
     * the same length, and that length must match the modulus used in onBindViewHolder.
     */
    private int[] colorResIds = new int[]{
            2131100654,
            2131100654,
            2131100655,
            2131100655,
            2131100656,
            2131100656,
            2131100656,
            2131100657,
            2131100657,
            2131100657,
    };

    /**
     * The colour argument is a resource id. It is resolved through the view's own context
     * resources before being set, while the background id is passed straight to
     * setBackgroundResource.
     */
    private void applyStyle(@NonNull ViewHolder holder, int bg, int color) {
        holder.tagText.setBackgroundResource(bg);
        holder.tagText.setTextColor(holder.tagText.getContext().getResources().getColor(color));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ClazzTagBean clazzTagBean) {
        // Wrapping the position keeps the index inside both arrays. For example, position 13 gives
        // index 3, the second entry of the second background and colour pair.
        int position = getPosition(holder) % 10;
        applyStyle(holder, backgroundResIds[position], colorResIds[position]);
        // A null tag name shows as an empty label rather than passing null to setText.
        holder.tagText.setText(StringUtil2.nullToEmpty(clazzTagBean.getName()));
        ViewHelper.getInstance().applyTextStyle(holder.tagText);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching here would
        // add the view to the parent twice.
        View view = layoutInflater.inflate(2131494245, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tagText;

        ViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(2131304764);

        }
    }

}
