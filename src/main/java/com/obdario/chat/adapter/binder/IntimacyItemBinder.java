/*
 * Binds one section of an intimacy details screen. Each section has a title icon, an optional day
 * row, two label and value lines, an optional "more" link, and a three-column grid of sub-entries.
 * The grid is drawn by IntimacyRecycleMutiItemBinder. The label and value texts and the
 * hide-detail flag are not taken from the item. They are set on the binder through setters and
 * shared by every row it binds, so they must be set before binding. A new inner adapter is created
 * on each bind, while the grid decoration is added only once per recycled view.
 */
package com.obdario.chat.adapter.binder;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class IntimacyItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean, IntimacyItemBinder.ViewHolder> {
    /**
     * Binder-wide values shared by all rows and supplied through the setters below; null values
     * are shown as empty text.
     */
    private String firstLabel;
    private String dayLabel;
    private String firstValue;
    private String secondValue;
    private String hideDetail;
    private String title;

    public IntimacyItemBinder(FaceGifHelper faceGifHelper) {

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean item) {
        ImageLoader.getInstance().displayWithPlaceholder(holder.titleIcon.getContext(), item.getTitle_icon(), holder.titleIcon, 0);
        // The day row is shown for any value other than "1", including null.
        if (!"1".equals(item.getShow_day())) {
            holder.dayRow.setVisibility(View.VISIBLE);
            holder.firstLabelView.setText(StringUtils2.nullToEmpty(firstLabel));
            // The first value line shows dayLabel, not firstValue.
            holder.firstValueView.setText(StringUtils2.nullToEmpty(dayLabel));
        } else {
            holder.dayRow.setVisibility(View.GONE);
        }

        // The more link needs both a non-null more object and a show flag of "1"; its route is
        // stored as the view's tag.
        if (item.getMore() != null && "1".equals(item.getMore().getShow())) {
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.moreText.setText(item.getMore().getText());
            ImageLoader.getInstance().displayWithPlaceholder(holder.moreIcon
                    .getContext(), item.getMore().getIcon(), holder.moreIcon, 0);
            holder.moreContainer.setTag(item.getMore().getTag());
            holder.moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a String tag is opened as a route; any other tag makes the tap do
                    // nothing.
                    if (view.getTag() instanceof String) {
                        ConfigResponseParser.openRoute((String) view.getTag(), view.getContext());
                    }
                }
            });
        } else {
            holder.moreContainer.setVisibility(View.GONE);
        }
        // The second line shows secondValue as its label and firstValue as its value.
        holder.secondLabelView.setText(StringUtils2.nullToEmpty(secondValue));
        holder.secondValueView.setText(StringUtils2.nullToEmpty(firstValue));
        // Combined with the branch below, the divider stays visible only when both values are
        // non-empty and hideDetail is "1"; in every other case it ends up hidden.
        if (StringUtils2.isNotEmpty(secondValue)
                && StringUtils2.isNotEmpty(firstValue)) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // Any hideDetail other than "1", including null, shows the first value and the arrow.
        if ("1".equals(hideDetail)) {
            holder.firstValueView.setVisibility(View.GONE);
            holder.detailArrow.setVisibility(View.GONE);
        } else {
            holder.firstValueView.setVisibility(View.VISIBLE);
            holder.detailArrow.setVisibility(View.VISIBLE);
            if (holder.divider.getVisibility() == View.VISIBLE) {
                holder.divider.setVisibility(View.GONE);
            }
        }
        // A new adapter is built on every bind, so a recycled holder never shows the grid of its
        // previous section.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
        List<Object> itemList = new ArrayList<>();
        multiTypeAdapter.setItems(itemList);
        // getList() must not be null, because ArrayList.addAll throws on a null collection.
        itemList.addAll(item.getList());
        multiTypeAdapter.register(IntimacyDetailsBean.DataBean.ShowListBean.ListBean.class, new IntimacyRecycleMutiItemBinder());
        // Three columns: with single-span cells, positions 0 to 2 form the first row, which the
        // decoration relies on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(holder.listView.getContext(), 3);
        holder.listView.setLayoutManager(gridLayoutManager);
        // Holders are recycled and this runs on every bind; without the count check each rebind
        // would stack another decoration and multiply the spacing.
        if (holder.listView.getItemDecorationCount() == 0) {
            holder.listView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Rows after the first get a 10 dp top gap; with three columns, position 3 is
                    // the first cell of the second row.
                    if (position > 2) {
                        // 第一行不加顶部间距
                        outRect.top = DensityUtils.dpToPx(view.getContext(), 10);
                    } else {
                        outRect.top = 0;
                    }
                    // Every cell gets 5 dp on both sides, so adjacent cells are 10 dp apart.
                    outRect.left = DensityUtils.dpToPx(view.getContext(), 5);
                    outRect.right = DensityUtils.dpToPx(view.getContext(), 5);
                }
            });
        }

        holder.listView.setAdapter(multiTypeAdapter);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_intimacy_mix, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public void setFirstLabel(String firstLabel) {
        this.firstLabel = firstLabel;
    }

    public void setDayLabel(String dayLabel) {
        this.dayLabel = dayLabel;
    }

    public void setFirstValue(String value) {
        this.firstValue = value;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    public void setHideDetail(String hideDetail) {
        this.hideDetail = hideDetail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView listView;
        ImageView titleIcon;
        TextView firstLabelView;
        TextView firstValueView;
        TextView secondLabelView;
        TextView secondValueView;
        ViewGroup moreContainer;
        TextView moreText;
        ImageView moreIcon;
        ImageView detailArrow;
        View divider;
        View dayRow;

        ViewHolder(View itemView) {
            super(itemView);
            listView = itemView.findViewById(R.id.recycle_view);
            titleIcon = itemView.findViewById(R.id.title_icon_iv);
            firstLabelView = itemView.findViewById(R.id.first_line_tv);
            firstValueView = itemView.findViewById(R.id.first_line_value_tv);
            secondLabelView = itemView.findViewById(R.id.second_line_tv);
            secondValueView = itemView.findViewById(R.id.second_line_value_tv);
            detailArrow = itemView.findViewById(R.id.detail_arrow_iv);
            divider = itemView.findViewById(R.id.divider_view);
            dayRow = itemView.findViewById(R.id.day_ll);
            moreContainer = itemView.findViewById(R.id.more_container_ll);
            moreText = itemView.findViewById(R.id.more_text_tv);
            moreIcon = itemView.findViewById(R.id.more_icon_iv);
        }
    }
}
