/*
 * Binds RetrieveAccountBean rows as a single-choice list, where each row shows a selected or
 * unselected check icon, the nickname, and the username wrapped as "(ID:...)". The chosen index is
 * kept inside the adapter itself.
 */
package com.obdario.login.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.login.data.bean.RetrieveAccountBean;

import java.util.List;

public class RetrieveAccountListAdapter extends BaseQuickAdapter<RetrieveAccountBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any tap; convert compares it with
     * each holder's adapter position.
     */
    private int selectedPosition = 0;

    public RetrieveAccountListAdapter(int layoutResId, @Nullable List<RetrieveAccountBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RetrieveAccountBean item) {
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setImageResource(R.id.iv_check, R.drawable.login_retrieve_account_select);
        } else {
            helper.setImageResource(R.id.iv_check, R.drawable.login_retrieve_account_un_select);
        }
        helper.setText(R.id.tv_nickname, item.getNickname());
        helper.setText(R.id.tv_phone, "(ID:" + item.getUsername() + ")");
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Redraws every row so that the old selection and the new one both update.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
