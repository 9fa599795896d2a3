/*
 * Binds a RealTimeListListBean row in a multitype RecyclerView list. onBindViewHolder first finds
 * the bean's index in the adapter's items and uses it to set the row's top and bottom margins and
 * the divider's visibility. It then fills the title, shows or hides the image, and attaches a
 * debounced click that opens the bean's tag through ConfigResponseParser.openLink. The title's
 * maximum line count comes from maxLinesSetting, a string parsed on every bind, so a value given
 * to setMaxLinesSetting reaches rows only as they are bound.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.kwad.sdk.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.view.model.bean.RealTimeListListBean;

import me.drakeet.multitype.ItemViewBinder;

public class RealTimeInfoSubTitleBinder
        extends ItemViewBinder<RealTimeListListBean, RealTimeInfoSubTitleBinder.ViewHolder> {

    /**
     * Kept as text and parsed at bind time with 2 as the parseIntOrDefault default, so the field's
     * own default and the fallback agree.
     */
    private String maxLinesSetting = "2";

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RealTimeListListBean bean) {
        // The divider is reset first so a recycled holder does not keep the previous row's divider
        // when no item equals the bean.
        holder.divider.setVisibility(View.GONE);
        // Rows that are neither at index 1 nor last keep zero margins, which also clears margins
        // left on a recycled holder.
        int bottomMargin = 0;
        int topMargin = 0;
        // This is a linear scan using equals. If several items equal the bean, each match runs the
        // checks: any match at index 1 or at the last index sets that margin, and the last match
        // decides the divider.
        for (int i = 0; i < getAdapter().getItems().size(); i++) {
            if (getAdapter().getItems().get(i).equals(bean)) {
                // Only index 1 gets the 8 dp top gap; index 0 keeps 0. For example, in the list
                // [x, a, b], a gets an 8 dp top margin.
                if (i == 1) {
                    topMargin = DeviceUiUtils.dipToPx(holder.container.getContext(), 8.0F);
                }
                // The divider shows under every row except the last, measured against
                // getItemCount.
                if (i != getAdapter().getItemCount() - 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
                // With getItemCount 3, index 2 gets an 8 dp bottom margin. With a count of 1, the
                // lone row gets none.
                if (i == getAdapter().getItemCount() - 1 && getAdapter().getItemCount() != 1) {
                    bottomMargin = DeviceUiUtils.dipToPx(holder.container.getContext(), 8.0F);
                }
            }
        }
        // The cast requires the container's layout params to be LinearLayout.LayoutParams. Both
        // margins are written on every bind so recycled rows never keep old values.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.topMargin = topMargin;
        holder.container.setLayoutParams(layoutParams);

        //标题
        holder.title.setText(bean.getTitle());

        // The listener is replaced on each bind so it captures the bean now shown, not the one a
        // recycled holder had before.
        holder.container.setOnClickListener(v -> {
            // A click is dropped whenever ClickUtils.isFastClick(500) returns true.
            if (ClickUtils.isFastClick(500)) return;
            ConfigResponseParser.openLink(bean.getTag(), holder.container.getContext());
        });
        holder.image.setVisibility(View.VISIBLE);
        // An empty or missing image URL hides the view, so a recycled holder cannot show the
        // previous row's picture.
        if (StringUtils2.isNotEmpty(bean.getImg())) { //图片
            holder.image.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.image.getContext(), bean.getImg(), holder.image, -1);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // The setting is parsed here on each bind rather than once, so later setter calls affect
        // rows bound afterwards.
        holder.title.setMaxLines(StringUtil2.parseIntOrDefault(maxLinesSetting, 2));
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // The layout is inflated against the parent for its layout params but not attached,
        // because RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(2131493483, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView     title;
        ImageView    image;
        View         container;
        View         divider;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.description_text);
            image = view.findViewById(R.id.image);
            container = view.findViewById(R.id.divider);
            divider = view.findViewById(2131300712);
        }
    }

    /**
     * Rows already on screen keep their old line limit until they are rebound.
     */
    public void setMaxLinesSetting(String maxLinesSetting) {
        this.maxLinesSetting = maxLinesSetting;
    }
}
