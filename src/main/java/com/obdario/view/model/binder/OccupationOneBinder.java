/*
 * Shows occupation choices as single-select rows. It keeps one selected index in selectedPosition
 * and a matching flag on each OccupationBean. A click flips the flags and asks the adapter to
 * rebind the old and new rows with a Boolean payload, which repaints only the background. Any bind
 * of a selected item reports it to the listener, so the callback arrives through the rebind rather
 * than directly from onClick.
 */
package com.obdario.view.model.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.model.bean.OccupationBean;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class OccupationOneBinder extends ItemViewBinder<OccupationBean, OccupationOneBinder.ViewHolder> implements View.OnClickListener {
    private OccupationOneListener listener;
    /**
     * Starts at 0, so on the first click row 0 is cleared as the previous selection even if its
     * flag was never set.
     */
    public int selectedPosition = 0;

    public interface OccupationOneListener {
        void OnOccupationOnecClick(OccupationBean occupationBean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        GradientDrawable background;
        TextView nameText;
        RelativeLayout rootLayout;
        TextView tagText;

        ViewHolder(View view) {
            super(view);
            this.background = new GradientDrawable();
            this.background.setCornerRadius(DensityUtils.dip2px(view.getContext(), 90));
            this.tagText = (TextView) view.findViewById(2131305256);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            CommonUtils.applyClickEffect(this.rootLayout);
        }
    }

    public void setListener(OccupationOneListener occupationOneListener) {
        this.listener = occupationOneListener;
    }

    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull OccupationBean occupationBean) {
    }

    /**
     * The row tag holds the adapter position stored at the last full bind. The size and instanceof
     * checks skip a position past the end or an item of another type.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rel_root) {
            Integer position = (Integer) view.getTag();
            if (getAdapter().getItems().size() > position && (getAdapter().getItems().get(position) instanceof OccupationBean)) {
                // Example: with selectedPosition 0 and a click on row 2, row 0 is cleared and
                // rebound with FALSE (white). Row 2 is set and rebound with TRUE
                // (common_c_f3f0f1), its rebind fires the listener, and selectedPosition becomes
                // 2.
                if (this.selectedPosition != position.intValue()) {
                    // Deselect the previous item and select the clicked one
                    if (getAdapter().getItems().size() > this.selectedPosition) {
                        ((OccupationBean) getAdapter().getItems().get(this.selectedPosition)).setSelected(false);
                        getAdapter().notifyItemChanged(this.selectedPosition, Boolean.FALSE);
                    }
                    ((OccupationBean) getAdapter().getItems().get(position)).setSelected(true);
                    getAdapter().notifyItemChanged(position.intValue(), Boolean.TRUE);
                    this.selectedPosition = position.intValue();
                } else if ("自定义职业".equals(((OccupationBean) getAdapter().getItems().get(position)).getName())) {
                    getAdapter().notifyItemChanged(position.intValue(), Boolean.TRUE);
                }
            }
        }
    }

    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(2131494923, viewGroup, false));
    }

    /**
     * Overrides the payload overload that the adapter calls for each bind, so both full and
     * partial binds are handled here.
     */
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull OccupationBean occupationBean, @NonNull List<Object> list) {
        boolean hasPayload = CollectionUtils.isNotEmpty(list);
        int backgroundRes = R.color.common_c_f3f0f1;
        // A non-empty payload list means a partial rebind requested from onClick. A first payload
        // that is not a Boolean changes nothing, though the listener check below still runs.
        if (hasPayload) {
            // Payload update only toggles the selection background
            if (list.get(0) instanceof Boolean) {
                Boolean selected = (Boolean) list.get(0);
                RelativeLayout rootLayout = viewHolder.rootLayout;
                if (!selected.booleanValue()) {
                    backgroundRes = com.kwad.sdk.R.color.white;
                }
                rootLayout.setBackgroundResource(backgroundRes);
            }
        } else {
            RelativeLayout rootLayout = viewHolder.rootLayout;
            if (!occupationBean.isSelected()) {
                backgroundRes = com.kwad.sdk.R.color.white;
            }
            rootLayout.setBackgroundResource(backgroundRes);
            viewHolder.rootLayout.setOnClickListener(this);
            // Stores the position for onClick to read; only full binds refresh it.
            viewHolder.rootLayout.setTag(Integer.valueOf(getPosition(viewHolder)));
            viewHolder.tagText.setText(StringUtil2.nullToEmpty(occupationBean.getTag()));
            if (!TextUtils.isEmpty(occupationBean.getColor())) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                viewHolder.background.setColor(Color.parseColor(occupationBean.getColor()));
            }
            viewHolder.tagText.setBackgroundDrawable(viewHolder.background);
            viewHolder.nameText.setText(StringUtil2.nullToEmpty(occupationBean.getName()));
        }
        // Runs after either path, so a selected item is reported on every bind, including when it
        // scrolls back into view.
        if (occupationBean.isSelected() && this.listener != null) {
            this.listener.OnOccupationOnecClick(occupationBean);
        }
        ViewHelper.getInstance().applyItemStyle(viewHolder.rootLayout);
    }
}
