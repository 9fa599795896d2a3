/*
 * Bottom sheet that lists live-room warnings in a vertical RecyclerView with divider lines and has
 * a close text button. initWindow inflates the layout and wires the list and the close button. The
 * constructor then attaches a LiveWaraingAdapter over the given list. Tapping a row closes the
 * sheet and reports the tapped entry to the inherited listener with code 0.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.live.adapter.LiveWaraingAdapter;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class BottomWarningTipDialog extends CommonDialog {

    private RecyclerView recyclerView;
    private TextView closeButton;
    /**
     * Kept as given and passed straight to the adapter.
     */
    private List<LiveWarnEntity> warnings;
    private LiveWaraingAdapter adapter;

    /**
     * 构造器
     */
    public BottomWarningTipDialog(Context context, List<LiveWarnEntity> warnings) {
        super(context);
        this.warnings = warnings;
        adapter = new LiveWaraingAdapter(R.layout.item_warning_tips, this.warnings);
        // recyclerView is assigned only in initWindow, so that override must already have run by
        // this point; otherwise setAdapter would throw NullPointerException.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter passed to the callback, so position indexes
                // that adapter's current data.
                LiveWarnEntity item = (LiveWarnEntity) adapter.getData().get(position);
                // With no listener set, a tap does nothing and the sheet stays open. dismiss runs
                // before the callback, so the sheet is already closing when the listener runs.
                if (listener != null) {
                    dismiss();
                    listener.onResultWithData(0, item);
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // The close button and row taps both end here, passing the same contentView that show
        // passes to showDialog.
        hideDialog(3, contentView);
    }

    @Override
    public void show() {
        showDialog(3, contentView);
    }

    @Override
    protected void initWindow(final Context context) {
        super.initWindow(context);
        // Assigned after the base setup in super.initWindow has run.
        backgroundColor = R.color.transparent;

        contentView = View.inflate(context, R.layout.view_dialog_bottom_warning_tip, null);
        closeButton = contentView.findViewById(R.id.close_tv);
        recyclerView = contentView.findViewById(com.luck.picture.lib.R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // If the divider drawable can't be resolved, the list is shown with no decoration at all.
        Drawable drawable = ContextCompat.getDrawable(context, com.luck.picture.lib.R.drawable.common_shape_line);
        if (drawable != null) {
            decoration.setDrawable(drawable);
            recyclerView.addItemDecoration(decoration);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
