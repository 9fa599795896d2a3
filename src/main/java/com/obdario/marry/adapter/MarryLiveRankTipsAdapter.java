/*
 * Binds each tips section to a row holding a title and a nested RecyclerView of text lines. Every
 * bind creates a new MarryLiveRankTipsChildAdapter for the section's content list and attaches it
 * to the inner list, so the inner rows follow the section currently bound.
 */
package com.obdario.marry.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.bean.MarryLiveRankDataBean;
import com.obdario.R;

import java.util.List;

public class MarryLiveRankTipsAdapter extends BaseQuickAdapter<MarryLiveRankDataBean.TipsBean, BaseViewHolder> {

    public MarryLiveRankTipsAdapter(@Nullable List<MarryLiveRankDataBean.TipsBean> data) {
        super(2131493340, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryLiveRankDataBean.TipsBean item) {
        helper.setText(R.id.nickname_text, item.getTitle());
        RecyclerView recyclerView = helper.getView(2131297392);
        // Nested scrolling is turned off so the inner list does not take scroll gestures from the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        MarryLiveRankTipsChildAdapter adapter = new MarryLiveRankTipsChildAdapter(item.getContent_list());
        adapter.bindToRecyclerView(recyclerView);

        // The decoration is added once per inner RecyclerView. A recycled row already carries one,
        // and adding another on each bind would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every inner row after the first gets a 9dp top gap, converted to pixels.
                    // With three lines the gaps are 0, 9dp and 9dp.
                    if (parent.getChildAdapterPosition(view) > 0) {
                        outRect.top = DensityUtils.dp2px(mContext, 9);
                    } else {
                        outRect.top = 0;
                    }
                }
            });
        }
    }
}
