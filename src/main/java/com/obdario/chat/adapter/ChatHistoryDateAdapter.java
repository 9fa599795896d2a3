/*
 * Shows chat-history dates grouped by month. Each outer item's yyyy-MM title is reformatted and
 * given its own nested seven-column grid, driven by a ChatHistoryDateChildAdapter. Today's date
 * and the selected date are pushed into each child adapter on bind. Clicks in any grid go to the
 * listener with code 0 and the clicked DateBean. setSelectedDate rebinds every row, so each month
 * grid picks up the new selection.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatHistoryDateAdapter extends BaseQuickAdapter<ChatHistoryDateBean, BaseViewHolder> {
    private ResultCallback clickListener;
    private String selectedDate;
    /**
     * Captured once in the constructor, so an adapter that lives past midnight still treats the
     * earlier day as today.
     */
    private String todayDate;


    public ChatHistoryDateAdapter(int layoutId, @Nullable List<ChatHistoryDateBean> data) {
        super(layoutId, data);
        todayDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void convert(@NonNull BaseViewHolder helper, ChatHistoryDateBean historyData) {
        RecyclerView mRecyclerView = helper.getView(R.id.more_) ;

        String title = historyData.getTitle() ;
        // A title in yyyy-MM form is shown as the same year and month in yyyy年MM月 form. A title
        // that fails to parse, including null, is logged and shown unchanged.
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat sdf2=new SimpleDateFormat("yyyy年MM月");

        try {
            Date d=sdf1.parse(title);
            if ( null != d ) {
                title=sdf2.format(d);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // 导航条
        helper.setText(R.id.new_add_contact_title, title) ;

        // 子列表导航
        final ChatHistoryDateChildAdapter mAdapter = new ChatHistoryDateChildAdapter(R.layout.item_chat_history_date, historyData.getDateBeans()) ;
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if ( null != clickListener ) {
                    // The item is read from the clicked child adapter's own data, not the month
                    // list.
                    clickListener.callback(0, adapter.getData().get(position));
                }
            }
        });

        mAdapter.setTodayDate(todayDate);
        mAdapter.setSelectedDate(selectedDate);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    public void setClickListener(ResultCallback listener) {
        this.clickListener = listener ;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged() ;
    }
}
