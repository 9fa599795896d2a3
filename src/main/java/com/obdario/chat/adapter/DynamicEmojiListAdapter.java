/*
 * Binds dynamic emoji items. Each key is split at its first bracketed token: the token goes into
 * one emoji text view and the rest of the text into another. When setItemWidth has given a
 * positive width, the last item's margin view gets a right margin of screen width minus that
 * width, and earlier items get 0. Without a width, every margin is 0.
 */
package com.obdario.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.DynamicEmojiData;
import com.obdario.common.util.CommonUtils;

import java.util.List;

/**
 * 动态表情列表适配器
 */
public class DynamicEmojiListAdapter extends BaseQuickAdapter<DynamicEmojiData, BaseViewHolder> {

    /**
     * Width in the same units as CommonUtils.getScreenWidth. Zero, the default, turns off the
     * trailing margin.
     */
    private int itemWidth = 0;
    private int spacing = 0;

    /**
     * 构造方法
     *
     * @param data 数据
     */
    public DynamicEmojiListAdapter(@Nullable List<DynamicEmojiData> data) {
        super(R.layout.item_chatbg_dynamic_emoji, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DynamicEmojiData dynamicEmojiData) {
        View viewMargin = baseViewHolder.getView(R.id.view_margin);
        RensaVioEmojiTextView tv_emoji = baseViewHolder.getView(R.id.tv_emoji);
        RensaVioEmojiTextView tv_content = baseViewHolder.getView(R.id.tv_content);
        // 表情显示，内容显示
        tv_emoji.setVisibility(View.VISIBLE);
        String str = dynamicEmojiData.getDynamic_key();
        // An empty key changes neither text view, so a recycled holder keeps its earlier text.
        if (StringUtils2.isNotEmpty(str)) {
            if (str.contains("[") && str.contains("]")) {
                int start = str.indexOf("[");
                // Uses the first "[" and the first "]". For "[smile]hi", start 0 and end 7 give
                // "[smile]". For "a]b[c]", start 3 and end 2 fail the check, and the whole key
                // becomes content.
                int end = str.indexOf("]") + 1;
                if (start > -1 && end > 0 && start < end) {
                    String emoji = str.substring(start, end);
                    tv_emoji.setVisibility(View.VISIBLE);
                    tv_emoji.setRensaVioText(emoji);
                    // replace removes every copy of the token, so "[a]x[a]" leaves "x".
                    tv_content.setRensaVioText(str.replace(emoji, ""));
                } else {
                    tv_emoji.setVisibility(View.GONE);
                    tv_content.setRensaVioText(str);
                }
            } else {
                tv_emoji.setVisibility(View.GONE);
                tv_content.setRensaVioText(str);
            }
        }

        if (itemWidth > 0) {
            // The last position takes the remaining width. With 5 items, positions 0 to 3 get 0,
            // and position 4 gets, for example, 1080 - 300 = 780. An itemWidth wider than the
            // screen gives a negative margin.
            if (baseViewHolder.getAdapterPosition() < getData().size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewMargin.getLayoutParams();
                layoutParams.rightMargin = 0;
                viewMargin.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewMargin.getLayoutParams();
                layoutParams.rightMargin = CommonUtils.getScreenWidth() - itemWidth;
                viewMargin.setLayoutParams(layoutParams);
            }
        } else {
            // Every item gets a zero margin when no width has been set, which clears any trailing
            // margin a recycled holder carried.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewMargin.getLayoutParams();
            layoutParams.rightMargin = 0;
            viewMargin.setLayoutParams(layoutParams);
        }
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
