/*
 * Renders a search filter screen from SearchParameterEntity rows, where the item type picks one of
 * four layouts: header image, footer image, a title row showing the current choice, and a title
 * with a sideways option list. Choosing an option writes its name and value back into the row
 * entity. It then clicks the row view, so the row's own click handling runs with the new choice
 * already stored.
 */
package com.obdario.nearby.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {
    /**
     * Read only when a type 1 row is bound, so a later change shows only after a rebind.
     */
    private String headerImageUrl = "";
    /**
     * Read only when a type 4 row is bound.
     */
    private String footerImageUrl = "";

    public SearchItemAdapter(List<SearchParameterEntity> data) {
        super(data);
        // Registers types 1, 2, 4 and 5, the same four that convert handles.
        addItemType(4, R.layout.item_search_fooler);
        addItemType(1, R.layout.item_search_header);
        addItemType(2, R.layout.item_search_only_title);
        addItemType(5, R.layout.item_search_horizontal_recycler);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchParameterEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                ImageView headImg = helper.getView(R.id.imageViewHead);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(headImg.getContext(), headerImageUrl, headImg, -1);
                ViewHelper.getInstance().setupImageView(headImg);
                break;
            case 4:
                ImageView foolerImg = helper.getView(R.id.imageViewFooler);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(foolerImg.getContext(), footerImageUrl, foolerImg, -1);
                ViewHelper.getInstance().setupImageView(foolerImg);
                break;
            case 2:
                final TextView tvNext = helper.getView(R.id.textViewNext);
                helper.setText(R.id.textViewName, item.getTitle());
                // The name "不限" (no limit) is shown in grey #B2B2B2; any other name is black.
                if ("不限".equals(item.getName())) {
                    tvNext.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    tvNext.setTextColor(Color.parseColor("#000000"));
                }

                // holderView is hidden in both title layouts.
                helper.getView(R.id.holderView).setVisibility(View.GONE);
                tvNext.setText(item.getName());

                break;
            case 5:
                helper.setText(R.id.textViewName, item.getTitle());
                helper.getView(R.id.holderView).setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                // A new inner adapter on every bind; it gets the row entity so it can highlight
                // the option that matches the row's value.
                final BaseQuickAdapter adapter = new SearchItemItemAdapter(item.getOptions(), item);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Copies the option into the outer row entity; performClick on the
                        // captured outer holder then fires the row's own click listener.
                        SearchParameterEntity.OptionsEntity optionsEntity = (SearchParameterEntity.OptionsEntity) adapter.getData().get(position);
                        item.setName(optionsEntity.getName());
                        item.setValue(optionsEntity.getValue());
                        helper.itemView.performClick();
                    }
                });
                recyclerView.setAdapter(adapter);
                break;

            // Any other type is left unbound.
            default:
                break;
        }
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }
    public void setFooterImageUrl(String footerImageUrl) {
        this.footerImageUrl = footerImageUrl;
    }
}
