/*
 * Binds a single tips row at the top: the bean's tips text goes into one TextView, with null shown
 * as empty text, and the theme is then applied to the root.
 */
package com.obdario.me.view.adapter.binder;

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
import com.obdario.common.util.StringUtil2;

import java.io.Serializable;

/**
 * 头部tips
 */
public class AuthenticationCenterTopTipsBinder extends BaseItemBinder<AuthenticationCenterTopTipsBinder.AuthenticationCenterTopTipsBean
        , AuthenticationCenterTopTipsBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTopTipsBean item) {
        // nullToEmpty makes a null tip clear the text in a recycled row instead of leaving the old
        // text.
        holder.tvTips.setText(StringUtil2.nullToEmpty(item.getTips()));
        ViewHelper.getInstance().applyTheme(holder.clRoot);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated without attaching it to the parent, since the RecyclerView adds it
        // itself.
        View view = inflater.inflate(2131494081, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clRoot;
        TextView tvTips;

        ViewHolder(View view) {
            super(view);

            clRoot = view.findViewById(R.id.cl_root);
            tvTips = view.findViewById(R.id.tv_tips);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Serializable holder for the single text shown in this row.
     */
    public static class AuthenticationCenterTopTipsBean implements Serializable {
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
