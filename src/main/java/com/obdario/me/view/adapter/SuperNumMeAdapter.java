/*
 * Binds one row per owned number. It shows the number, time description, button text and type
 * icon, a gift line filled from give_me or give_to, and a title with an optional coloured status
 * dot. The button's click is routed to the adapter's child-click listener.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.me.model.bean.MySuperNumBean;
import com.obdario.R;

import java.util.List;

public class SuperNumMeAdapter extends BaseQuickAdapter<MySuperNumBean, BaseViewHolder> {

    public SuperNumMeAdapter(int layoutResId, @Nullable List<MySuperNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MySuperNumBean item) {
        // Set to true on every bind because the no-gift branch below may switch this view off in a
        // recycled row.
        helper.setGone(2131296692,true);
        helper.setText(2131305606, item.getTime_desc());
        helper.setText(2131305526,item.getButton_text());
        helper.setText(2131301709, item.getNumber());
        ImageView iv_super_search_lock = helper.getView(2131303785);
        if (StringUtils2.isNotEmpty(item.getType_icon())) {
            iv_super_search_lock.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(mContext,item.getType_icon(),iv_super_search_lock,0);
        } else {
            iv_super_search_lock.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(item.getButton_text())) {
            helper.setVisible(2131305526, true);
        } else {
            helper.setVisible(2131305526, false);
        }

        // give_me wins when both are set. give_me shows username+desc on the first line and
        // nickname on the second; give_to shows username on the first line and desc+nickname on
        // the second.
        if (item.getGive_me() != null) {
            MySuperNumBean.GiveMeBean giveMeBean = item.getGive_me();
            helper.setText(2131303784,StringUtils2.nullToEmpty(giveMeBean.getUsername()) + StringUtils2.nullToEmpty(giveMeBean.getDesc()));
            helper.setText(2131303786,StringUtils2.nullToEmpty(giveMeBean.getNickname()));

        } else if (item.getGive_to() != null) {
            MySuperNumBean.GiveMeBean giveTo = item.getGive_to();
            helper.setText(2131303784,StringUtils2.nullToEmpty(giveTo.getUsername()));
            helper.setText(2131303786,StringUtils2.nullToEmpty(giveTo.getDesc()) + StringUtils2.nullToEmpty(giveTo.getNickname()));
        } else {
            // With neither gift, both lines are cleared, and the view at the top is switched off
            // only when time_desc is also empty.
            helper.setText(2131303784,"");
            helper.setText(2131303786,"");
            if(StringUtils2.isEmpty(item.getTime_desc())){
                helper.setGone(2131296692,false);
            }
        }

        View iv_status = helper.getView(R.id.iv_status);
        if (StringUtils2.isNotEmpty(item.getTitle())) {
            helper.setGone(2131303781,true);
            // With a dot colour, the title is plain text in that colour beside an oval dot of the
            // same colour. Without one, the title is parsed as HTML in #333333 and the dot is
            // hidden.
            if (StringUtils2.isNotEmpty(item.getDot_color())) {
                helper.setTextColor(2131303781,ColorUtils2.parseColor(item.getDot_color()));
                helper.setText(2131303781,StringUtils2.nullToEmpty(item.getTitle()));
                iv_status.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(ColorUtils2.parseColor(item.getDot_color()));
                iv_status.setBackground(drawable);
            } else {
                helper.setTextColor(2131303781,ColorUtils2.parseColor("#333333"));
                helper.setText(2131303781,Html.fromHtml(item.getTitle()));
                iv_status.setVisibility(View.GONE);
            }
        } else {
            iv_status.setVisibility(View.GONE);
            helper.setGone(2131303781,false);
        }

        // Lets the adapter's child-click listener receive taps on the button view.
        helper.addOnClickListener(2131305526);
    }
}
