/*
 * Bottom-anchored dialog that lists warning entries in a vertical RecyclerView. Its view and
 * adapter are built in the constructor, so setWarnings can be called before the dialog is shown,
 * and onCreate attaches that view at screen width. Tapping an entry closes the dialog and passes
 * the entry to the listener that BaseDialog holds; the cancel text only closes it.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.live.adapter.LiveWaraingAdapter;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName LiveAudioRoomWarningTipsDialog
 * @Description 直播间警告提示信息对话框
 */
public class LiveAudioRoomWarningTipsDialog extends BaseDialog {

    private TextView cancelButton;
    private RecyclerView recyclerView;

    private LiveWaraingAdapter warningAdapter;

    public LiveAudioRoomWarningTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        // window, contentView, context and listener are not declared here and come from
        // BaseDialog; the window styling is skipped if the window is null.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.common_ActionSheetDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }
        // The view is inflated here, not in onCreate, so the adapter exists as soon as the object
        // is constructed.
        contentView = LayoutInflater.from(context).inflate(R.layout.live_audio_voice_room_warning_tips, null);
        initViews();
    }

    private void initViews() {
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.common_shape_line);
        // The divider is added only if the line drawable resolves; otherwise the rows have no
        // divider.
        if (drawable != null) {
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Starts with an empty list, which setWarnings replaces later.
        warningAdapter = new LiveWaraingAdapter(R.layout.live_recyclerview_warning_item, new ArrayList<>());
        recyclerView.setAdapter(warningAdapter);
        warningAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the entry from the adapter's current data at the tapped position.
                LiveWarnEntity warnEntity = (LiveWarnEntity) adapter.getData().get(position);
                // With no listener set, tapping an entry does nothing and the dialog stays open.
                if (listener != null) {
                    dismiss();
                    // Result code 0 carries the chosen warning entry; dismiss runs first.
                    listener.callback(0, warnEntity);
                }
            }
        });
    }

    /**
     * Replaces all rows with the given list.
     */
    public void setWarnings(List<LiveWarnEntity> warnings) {
        warningAdapter.setNewData(warnings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the value from getScreenWidth and height wraps the content, which makes the
        // sheet span the screen.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
