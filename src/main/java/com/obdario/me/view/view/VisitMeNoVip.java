/*
 * Teaser for users without nobility status: a horizontal strip of recent visitors ending in a
 * "+total" entry, a sentence with the visitor count highlighted, and a highlighted prompt to open
 * the nobility label. setData rebuilds the visitors list, which both the adapter and the item
 * decoration read. Tapping the button opens PrivilegeActivity and passes the default nobility
 * level when the result has one.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.view.adapter.binder.VisitorMeBinder;
import com.obdario.view.model.bean.VisitorMeResult;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.common.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 没有开通贵族身份谁看过我功能页面
 */
public class VisitMeNoVip extends FrameLayout implements View.OnClickListener {
    public TextView                                descText;
    public RelativeLayout                          buttonLayout;
    public TextView                                tipsText;
    public RecyclerView                            recyclerView;
    public MultiTypeAdapter                        adapter;
    public VisitorMeResult    visitorListBean;
    /**
     * Shared by the adapter and the decoration; after setData its last element is always the
     * synthetic summary entry.
     */
    public List                                    visitors = new ArrayList();




    public VisitMeNoVip(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoVip(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_no_vip, this);
        initViews();
    }

    private void initViews() {
        buttonLayout = (RelativeLayout) findViewById(R.id.rel_button);
        buttonLayout.setOnClickListener(this);
        descText = (TextView) findViewById(com.rensavio.im.R.id.tv_desc);
        tipsText = (TextView) findViewById(com.rensavio.im.R.id.tv_tips);
        recyclerView = (RecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last position, the summary entry, gets a -6dp left offset, which pulls
                // it under the previous avatar. With 5 visitors the size is 6 and position 5 is
                // shifted.
                if (parent.getChildAdapterPosition(view) == visitors.size() - 1) {
                    outRect.left = DensityUtils.dpToPx(ApplicationBase.instance, -6.0f);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter(visitors);
        adapter.register(VisitorEntity.class, new VisitorMeBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_button) {
            Intent intent = new Intent(getContext(), PrivilegeActivity.class);
            // The toLevel extra is added only for a non-empty level; otherwise the activity opens
            // without it.
            if (visitorListBean != null && !StringUtils.isEmpty(visitorListBean.getNobility_default_level())) {
                intent.putExtra("toLevel", visitorListBean.getNobility_default_level());
            }
            getContext().startActivity(intent);
        }
    }

    public void setData(VisitorMeResult visitorListBean) {
        this.visitorListBean = visitorListBean;
        // A null result or null data leaves the list and texts as they were, but the result itself
        // is still stored for the button.
        if (visitorListBean != null && visitorListBean.getData() != null) {
            visitors.clear();
            visitors.addAll(visitorListBean.getData());
            // The summary entity carries only a count text; a total of 37 gives "+37".
            VisitorEntity visitorEntity = new VisitorEntity();
            visitorEntity.setVisitorUserCountDesc("+" + visitorListBean.getTotal());
            visitors.add(visitorEntity);
            adapter.notifyDataSetChanged();
            String visitorCount = StringUtil2.nullToEmpty(visitorListBean.getTotal());
            String text = "哇，有" + visitorCount + "人默默关注我，对我感兴趣！";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ed6e34));
            // The span covers the first place the count appears. The prefix is 3 characters, so a
            // count of "37" is coloured from 3 to 5.
            int start = text.indexOf(visitorCount);
            spannableStringBuilder.setSpan(colorSpan, start, start + visitorCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descText.setText(spannableStringBuilder);
            text = "开通" + nobilityLabel + "查看所有访客信息";
            spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_9558FA));
            // The label follows the 2-character prefix, so the span runs from 2 to 2 plus the
            // label length, which is 6 for the 4-character label.
            spannableStringBuilder.setSpan(colorSpan1, 2, 2 + nobilityLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipsText.setText(spannableStringBuilder);
        }
    }

    /**
     * Inserted into the tips text; its length sets where the purple span ends.
     */
    public static final String     nobilityLabel = "「贵族」";

}
