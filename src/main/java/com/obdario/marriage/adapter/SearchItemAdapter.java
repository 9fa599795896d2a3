/*
 * Shows a search form as a multi-type list in which each SearchParameterEntity picks its row
 * layout by item type. The constructor registers four types, and convert fills each one
 * differently. Types 4 and 1 show one adapter-wide image URL each, type 2 shows a title and the
 * chosen value, and type 5 embeds a horizontal SearchItemItemAdapter of options. Picking an option
 * writes its name and value back into the row's entity and then clicks the row itself, so the
 * row's own click handling runs next.
 */
package com.obdario.marriage.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.nearby.entity.SearchParameterEntity.OptionsEntity;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.List;

public class SearchItemAdapter extends BaseMultiItemQuickAdapter<SearchParameterEntity, BaseViewHolder> {
    /**
     * Shared by every type-1 row and empty until setImageUrl is called.
     */
    private String imageUrl = "";
    private String defaultImageUrl = "";

    @Override
    protected void convert(BaseViewHolder helper, SearchParameterEntity item) {
        // The case is chosen by the type each entity reports, matched against the types registered
        // in the constructor. A type with no case here binds nothing.
        switch (helper.getItemViewType()) {
            case 4:
                ImageView imageViewTitle = (ImageView) helper.getView(2131296403);
                ImageLoaderManager.getInstance().displayWithPlaceholder(imageViewTitle.getContext(), defaultImageUrl, imageViewTitle, -1);
                break;
            case 1:
                ImageView imageView = (ImageView) helper.getView(2131296597);
                ImageLoaderManager.getInstance().displayWithPlaceholder(imageView.getContext(), imageUrl, imageView, -1);
                break;
            case 2:
                TextView editText = (TextView) helper.getView(R.id.edit_text);
                helper.setText(R.id.textViewName, item.getTitle());
                // Only the exact name "不限" is shown in gray and anything else in black. Both
                // branches set the color because holders are recycled.
                if ("不限".equals(item.getName())) {
                    editText.setTextColor(Color.parseColor("#B2B2B2"));
                } else {
                    editText.setTextColor(Color.parseColor("#000000"));
                }
                helper.getView(2131300712).setVisibility(View.GONE);
                editText.setText(item.getName());
                break;
            case 5:
                helper.setText(R.id.textViewName, item.getTitle());
                helper.getView(2131300712).setVisibility(View.GONE);
                RecyclerView recyclerView = (RecyclerView) helper.getView(2131302156);
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
                // A new nested adapter is built on every bind and given this row's entity, so it
                // can mark the option whose value matches the current one.
                SearchItemItemAdapter searchItemItemAdapter = new SearchItemItemAdapter(item.getOptions(), item);
                searchItemItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        OptionsEntity options = (OptionsEntity) adapter.getData().get(position);
                        // The choice is stored in the row's entity, so it survives rebinding.
                        // Nothing here refreshes the nested list, so its marks change only when
                        // its rows are bound again.
                        item.setName(options.getName());
                        item.setValue(options.getValue());
                        // Clicking the row programmatically passes the selection on to whatever
                        // click handling the outer row has.
                        helper.itemView.performClick();
                    }
                });
                recyclerView.setAdapter(searchItemItemAdapter);
        }
    }

    /**
     * Each pair links a view type to a layout resource; entities must report one of these four
     * types.
     */
    public SearchItemAdapter(List<SearchParameterEntity> data) {
        super(data);
        addItemType(4, 2131494881);
        addItemType(1, 2131494886);
        addItemType(2, 2131494884);
        addItemType(5, 2131494882);
    }

    /**
     * Used by type-1 rows the next time they are bound; no refresh is triggered here.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Only type-4 rows read this. It takes effect the next time such a row is bound.
     */
    public void setDefaultImageUrl(String defaultImageUrl) {
        this.defaultImageUrl = defaultImageUrl;
    }
}
