/*
 * Binds lucky-draw code entries into rows. Each row shows the code with a level badge and a
 * background, except the entry flagged last, which shows only an underlined "more" text. That text
 * uses the listener from setLastClickListener, which is read when a row binds. Taps on item_rl are
 * reported through the base adapter's child-click callback.
 */
package com.obdario.view.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import java.util.List;

public class LuckyDrawCodeInnerAdapter extends BaseQuickAdapter<LuckyDrawCodeBean.CodeList, BaseViewHolder> {
    /**
     * Read during convert, so rows already bound keep whatever listener they had when they were
     * bound.
     */
    private View.OnClickListener    lastClickListener;

    public LuckyDrawCodeInnerAdapter(@Nullable List<LuckyDrawCodeBean.CodeList> data) {
        super(2131494261, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LuckyDrawCodeBean.CodeList item) {
        TextView codeTv = helper.getView(2131304725);
        TextView moreTv = helper.getView(2131304726);
        ImageView identifyIv = helper.getView(2131298963);

        // Visibility is reset on each bind because holders are recycled; without this, a row that
        // last showed the "more" entry would keep its code and badge hidden.
        codeTv.setVisibility(View.VISIBLE);
        identifyIv.setVisibility(View.VISIBLE);
        moreTv.setVisibility(View.GONE);

        helper.addOnClickListener(R.id.item_rl);

        codeTv.setText(item.getCode());
        // Only levels "1" to "4" pick a badge image; any other value leaves the image view as it
        // was.
        switch (item.getPrize_level()) {
            case "1":
                identifyIv.setImageResource(2131236784);
                break;
            case "2":
                identifyIv.setImageResource(2131236786);
                break;
            case "3":
                identifyIv.setImageResource(2131236787);
                break;
            case "4":
                identifyIv.setImageResource(2131236785);
                break;
        }
        // Level "-1" hides the badge and uses the alternate code background; for example, level
        // "2" keeps its badge and gets the other background.
        if ("-1".equals(item.getPrize_level())) {
            identifyIv.setVisibility(View.GONE);
            codeTv.setBackgroundResource(2131236789);
        } else {
            codeTv.setBackgroundResource(2131236788);
        }
        if (item.isLast()) {
            codeTv.setVisibility(View.GONE);
            identifyIv.setVisibility(View.GONE);
            moreTv.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing has to
            // be switched back on afterwards.
            moreTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            moreTv.getPaint().setAntiAlias(true);//抗锯齿
            if (null != lastClickListener) {
                moreTv.setOnClickListener(lastClickListener);
            }
        } else {
            // Clears the click handler so a recycled holder that once showed the last entry stops
            // reacting.
            moreTv.setOnClickListener(null);
        }
    }

    public void setLastClickListener(View.OnClickListener lastClickListener) {
        this.lastClickListener = lastClickListener;
    }
}
