/*
 * Shows a bottom sheet that lists the given LiveWarnEntity items in a vertical RecyclerView
 * through LiveWaraingAdapter, and a tap on the cancel text closes it. The constructor stores the
 * list and then calls initView, which inflates the layout, finds the views, and wires up the
 * adapter, divider and click handler in one pass.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obdario.R;
import com.obdario.live.adapter.LiveWaraingAdapter;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.List;

/**
 * 直播间直播违规警示弹窗
 */
@Deprecated
public class BottomFucTipDialog extends BottomSheetDialog {

    public Context        context;
    public RecyclerView   recyclerView;
    public List<LiveWarnEntity> warnings;
    public TextView       cancelText;
    public LiveWaraingAdapter adapter;

    public BottomFucTipDialog(@NonNull Context context, List<LiveWarnEntity> warnings) {
        super(context);
        // The list has to be stored before initView runs, because the adapter is built from this
        // field; assigning it afterwards would hand the adapter null.
        this.warnings=warnings;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_live_bottom_tip);
        // The layout manager, divider and drawable lookup below all read this field, so it has to
        // be set before them.
        this.context=context;
        // This id comes from com.rensavio.im.R, while the layout and the other ids come from
        // com.obdario.R.
        recyclerView=(RecyclerView)findViewById(com.rensavio.im.R.id.recyclerView);
        cancelText=(TextView)findViewById(R.id.textCancel);
        adapter = new LiveWaraingAdapter(R.layout.item_live_recycler_warning_tip, warnings);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
        Drawable mDivider = ContextCompat.getDrawable(this.context, R.drawable.common_shape_line);
        // If the divider drawable resolves to null, no decoration is added and the rows are drawn
        // without separators.
        if (mDivider!=null) {
            mDividerItemDecoration.setDrawable(mDivider);
            recyclerView.addItemDecoration(mDividerItemDecoration);
        }
        recyclerView.setAdapter(adapter);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
