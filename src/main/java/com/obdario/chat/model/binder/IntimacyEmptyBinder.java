/*
 * Shows the placeholder for an empty intimacy list: a tip text and one button. When the host is a
 * FriendsActivity opened from MyRingActivity, the button closes that page. Otherwise it opens an
 * app scheme chosen by the current user's gender.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.ring.activity.MyRingActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 亲密列表为空
 */
public class IntimacyEmptyBinder extends ItemViewBinder<IntimacyEmptyBinder.IntimacyEmptyItem, IntimacyEmptyBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyEmptyItem intimacyEmptyItem) {
        holder.btn.setOnClickListener(this);
        // A null tip is shown as empty text instead of being passed to setText.
        holder.tvTips.setText(StringUtils2.emptyIfNull(intimacyEmptyItem.getTips()));
        ViewHelper.getInstance().applyButtonStyle(holder.btn);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494235, parent, false);
        if (parent != null) {
            try {
                // The drawable set next replaces this colour as the background. Any exception from
                // the resource lookup is printed, and the holder is still created with the
                // inflated view.
                view.setBackgroundColor(parent.getContext().getResources().getColor(2131100614));
                view.setBackground(parent.getContext().getResources().getDrawable(2131237064));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView btn;
        TextView tvTips;

        ViewHolder(View itemView) {
            super(itemView);
            btn = itemView.findViewById(R.id.btn);
            tvTips = itemView.findViewById(R.id.tv_tips);
        }
    }

    public static class IntimacyEmptyItem {
        private String tips;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }

    @Override
    public void onClick(View v) {
        // The instanceof check guards the casts, so other host activities skip the close branch.
        if (v.getId() == R.id.btn) {
            //从 MyRingActivity 打开时直接关闭页面返回
            if (v.getContext() instanceof FriendsActivity && MyRingActivity.class.getName().equals(((FriendsActivity) v.getContext()).getFromPage())) {
                ((FriendsActivity) v.getContext()).finish();
                // Returning here keeps a scheme from being opened after the page has finished.
                return;
            }
            // Gender "1" opens the nearby-list scheme; any other value, including null, opens the
            // message-list scheme.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                ConfigResponseParser.openScheme("obdario://nearlist", v.getContext());
            } else {
                ConfigResponseParser.openScheme("obdario://messagelist", v.getContext());
            }
        }
    }
}
