/*
 * Renders one day cell in the month grid. The day number is shown without a leading zero, and the
 * cell matching the selected date is highlighted, with a dot added when that date is also today.
 * Unselected days are red when isHasDate is true and grey otherwise. Both dates are compared as
 * plain strings with getRealDate, so the setters must use the beans' format.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.control.util.StringUtil;

import java.util.List;

public class ChatHistoryDateChildAdapter extends BaseQuickAdapter<ChatHistoryDateBean.DateBean, BaseViewHolder> {

    private String selectedDate;
    private String todayDate;

    public ChatHistoryDateChildAdapter(int layoutId, @Nullable List<ChatHistoryDateBean.DateBean> data) {
        super(layoutId, data);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void convert(@NonNull BaseViewHolder helper, ChatHistoryDateBean.DateBean historyData) {

        String sd = historyData.getShowDate() ;
        if ( StringUtils2.isNotEmpty(sd) ) {
            // Removes a leading zero, so "05" becomes 5 and then "5". When cInt yields 0, the
            // original text is kept.
            int s = StringUtil.cInt(sd) ;
            if ( s != 0 ) {
                sd = String.valueOf(s) ;
            }
        }

        helper.setText(R.id.text_today, sd) ;
        // Cleared first so a recycled cell shows the dot only if the branch below sets it again.
        helper.setVisible(R.id.red_point, false) ;
        helper.setVisible(R.id.red_point, false) ;

        // emptyIfNull makes a missing selection compare as "" instead of failing.
        if ( StringUtils2.emptyIfNull(selectedDate).equals(historyData.getRealDate())) {
            helper.setVisible(R.id.choose_layout, true) ;
            helper.setTextColor(R.id.text_today, ContextCompat.getColor(mContext, R.color.white)) ;

            // The dot appears only when today is also the selected cell. Today left unselected
            // gets no dot.
            if ( StringUtils2.emptyIfNull(todayDate).equals(historyData.getRealDate()) ) {
                helper.setVisible(R.id.red_point, true) ;
            }
        }else {
            if (historyData.isHasDate()){
                helper.setTextColor(R.id.text_today, ContextCompat.getColor(mContext, R.color.btn_bg_red));
            }else {
                helper.setTextColor(R.id.text_today, ContextCompat.getColor(mContext, R.color.grey_ccc));
            }
            helper.setVisible(R.id.choose_layout, false) ;
        }
        View choose_view = helper.getView(R.id.choose_layout);
        ViewHelper.getInstance().processView(choose_view);

    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged() ;
    }

    public void setTodayDate(String todayDate) {
        // Does not notify. The parent calls it before bindToRecyclerView, so the value is in place
        // for the first bind.
        this.todayDate = todayDate ;
    }
}
