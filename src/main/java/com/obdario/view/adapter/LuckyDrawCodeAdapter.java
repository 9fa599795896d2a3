/*
 * Lists lucky-draw code ranges, each row showing a title and a nested list of codes laid out in
 * flowing lines by FlowLayoutManager. Each bind creates a fresh LuckyDrawCodeInnerAdapter for the
 * row's code list, plus a child-click listener that opens the clicked code's tag through
 * ConfigResponseParser.
 */
package com.obdario.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import java.util.List;

public class LuckyDrawCodeAdapter extends BaseQuickAdapter<LuckyDrawCodeBean.ListData, BaseViewHolder> {
    public LuckyDrawCodeAdapter(@Nullable List<LuckyDrawCodeBean.ListData> data) {
        super(R.layout.item_layout_luckdraw_code_range, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuckyDrawCodeBean.ListData item) {
        TextView tvTitle = helper.getView(R.id.tv_code_range_title);
        tvTitle.setText(item.getText());

        RecyclerView recyclerView = helper.getView(R.id.code_range_list);
        // A new inner adapter is created per bind, so a reused row never shows the previous
        // range's codes.
        BaseQuickAdapter<LuckyDrawCodeBean.CodeList, BaseViewHolder> adapter = new LuckyDrawCodeInnerAdapter(
                item.getCode_list());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up in the inner adapter's data and checked to be a CodeList
                // before its tag is opened; any other object is ignored.
                Object object = adapter.getData().get(position);
                if (object != null && object instanceof LuckyDrawCodeBean.CodeList) {
                    LuckyDrawCodeBean.CodeList codeList = (LuckyDrawCodeBean.CodeList) object;
                    ConfigResponseParser.openTag(codeList.getTag(), view.getContext());
                }
            }
        });
        recyclerView.setLayoutManager(new FlowLayoutManager());
    }
}
