/*
 * Binds prize groups. Each row has a header, a right-hand text rendered from HTML, and a nested
 * vertical list of winners backed by LuckyDrawPrizeInnerAdapter. The listener set through
 * setUserClickListener is passed to each nested adapter when that adapter is created, so rows
 * bound before the listener is set never receive it.
 */
package com.obdario.view.adapter;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawPrizeAdapter extends BaseQuickAdapter<LuckyDrawPrizeBean.ListData, BaseViewHolder> {
    private LuckyDrawPrizeInnerAdapter.PrizeUserClickListener userClickListener;

    public LuckyDrawPrizeAdapter(@Nullable List<LuckyDrawPrizeBean.ListData> data) {
        super(2131494262, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuckyDrawPrizeBean.ListData item) {
        TextView headerTv = helper.getView(2131305031);
        TextView holdTv = helper.getView(2131305032);

        headerTv.setText(item.getText_left());
        holdTv.setText(Html.fromHtml(item.getText_right()));
        // Taps on the right-hand text reach the caller through the base adapter's child-click
        // callback for this view id.
        helper.addOnClickListener(2131305032);

        RecyclerView prizeList = helper.getView(2131303076);
        // Nested scrolling is turned off so the inner list does not take scroll gestures from the
        // outer list.
        prizeList.setNestedScrollingEnabled(false);
        ArrayList<LuckyDrawPrizeBean.PrizeList> pList = new ArrayList<>(item.getPrize_list());
        // A new inner adapter and layout manager are made on every bind, so a recycled row
        // replaces the previous group's winners completely.
        LuckyDrawPrizeInnerAdapter adapter = new LuckyDrawPrizeInnerAdapter(pList);
        if (null != userClickListener) {
            adapter.setUserClickListener(userClickListener);
        }
        prizeList.setLayoutManager(new LinearLayoutManager(prizeList.getContext()));
        prizeList.setAdapter(adapter);
    }

    public void setUserClickListener(LuckyDrawPrizeInnerAdapter.PrizeUserClickListener userClickListener) {
        this.userClickListener = userClickListener;
    }
}
