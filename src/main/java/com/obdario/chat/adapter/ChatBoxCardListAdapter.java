/*
 * Fills a price card from a single string per item. Text before the first "-" holds one or two
 * prices joined by "或", and text after it becomes the tip. For example, "30元或10元-限时" gives month
 * "30元", separator "或", week "10元" and tip "限时". The item view is then passed to
 * ViewHelper.processView.
 */
package com.obdario.chat.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;

import java.util.List;

/**
 * 聊天盒子卡片列表适配器
 */
public class ChatBoxCardListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * 构造方法
     */
    public ChatBoxCardListAdapter(@Nullable List<String> data) {
        super(R.layout.item_chat_box_card_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        TextView tv_monthPrice = baseViewHolder.getView(R.id.tv_monthPrice);
        TextView tv_orTxt = baseViewHolder.getView(R.id.tv_orTxt);
        TextView tv_weekPrice = baseViewHolder.getView(R.id.tv_weekPrice);
        TextView tv_tip = baseViewHolder.getView(R.id.tv_tip);

        if (StringUtils2.isNotEmpty(s)) {
            // The limit of 2 splits only on the first "-", so any later "-" stays inside the tip.
            String[] s1Arr = s.split("-", 2);
            if (s1Arr.length >= 1) {
                String s1In = s1Arr[0];
                String[] inArr = s1In.split("或");
                // With exactly one "或" both prices are shown. With none, only the month price is
                // shown. Three or more parts match neither branch, and the three price views keep
                // their earlier text.
                if (inArr.length == 2) {
                    tv_monthPrice.setText(inArr[0]);
                    tv_orTxt.setText("或");
                    tv_weekPrice.setText(inArr[1]);
                } else if (inArr.length == 1) {
                    tv_monthPrice.setText(inArr[0]);
                    tv_orTxt.setText("");
                    tv_weekPrice.setText("");
                }
            }

            // With no "-" in the string, the tip is cleared.
            if (s1Arr.length == 2) {
                String s2In = s1Arr[1];
                tv_tip.setText(StringUtils2.emptyIfNull(s2In));
            } else {
                tv_tip.setText("");
            }
        }

        ViewHelper.getInstance().processView(baseViewHolder.itemView);
    }
}
