/*
 * Lists occupation names as plain String items. Each row carries its string as the view tag, and a
 * tap passes that string to the listener.
 */
package com.obdario.view.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The item type is String, so this binder draws any String item the adapter routes to it.
 */
public class OccupationTwoBinder extends ItemViewBinder<String, OccupationTwoBinder.ViewHolder> implements View.OnClickListener {
    private OccupationTwoListener listener;

    public interface OccupationTwoListener {
        void OnOccupationTwoClick(String str);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        RelativeLayout rootLayout;

        /**
         * The click listener is set once per holder here, while the tag is reset on each bind, so
         * a recycled row always reports its current string.
         */
        ViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.rootLayout = (RelativeLayout) view.findViewById(R.id.rel_root);
            this.rootLayout.setOnClickListener(OccupationTwoBinder.this);
            CommonUtils.applyClickEffect(this.rootLayout);
        }
    }

    public void setListener(OccupationTwoListener occupationTwoListener) {
        this.listener = occupationTwoListener;
    }

    /**
     * Null or empty tags are dropped, as are clicks that arrive before a listener is set.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rel_root) {
            String str = (String) view.getTag();
            if (!TextUtils.isEmpty(str) && this.listener != null) {
                this.listener.OnOccupationTwoClick(str);
            }
        }
    }

    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(2131494924, viewGroup, false));
    }

    /**
     * The tag and the text come from the same string. An empty item still shows a row, but its
     * clicks are ignored.
     */
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull String str) {
        viewHolder.rootLayout.setTag(str);
        viewHolder.nameText.setText(StringUtil2.nullToEmpty(str));
        ViewHelper.getInstance().applyItemStyle(viewHolder.rootLayout);
    }
}
