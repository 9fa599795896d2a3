/*
 * Bottom-sheet dialog that lists emoji animations in a five-column grid. bindData sets the title
 * and refills the list that the adapter holds, then refreshes it. Tapping an item passes that item
 * to BaseDialog's listener with code 0 and then dismisses the dialog.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomEmojiAnimAdapter;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.result.AudioRoomExpressionListResult;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomEmojiAnimDialog extends BaseDialog {
    /**
     * The adapter is built around this same list instance, so bindData must clear and refill it
     * rather than replace it.
     */
    private List<AudioRoomEmojiAnimBean> emojiList = new ArrayList<>();
    private TextView titleView;
    private AudioRoomEmojiAnimAdapter adapter;

    public LiveAudioRoomEmojiAnimDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置动画
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            //设置窗口在底部
            window.setGravity(Gravity.BOTTOM);
        }
        //设置内容
        this.contentView = LayoutInflater.from(context).inflate(R.layout.aud_live_emoji_anim_dialog_layout, null);
        initViews();
    }

    private void initViews() {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_list);
        titleView = contentView.findViewById(R.id.tv_title);
        adapter = new AudioRoomEmojiAnimAdapter(emojiList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        // The listener is optional. The dialog closes after a tap whether or not a listener is
        // set.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (listener != null) {
                listener.onResultWithData(0, emojiList.get(position));
            }
            dismiss();
        });
    }

    /**
     * Clearing first means a null or empty list from the server leaves the grid empty instead of
     * showing the previous items.
     */
    public void bindData(AudioRoomExpressionListResult.DataBean dataBean) {
        titleView.setText(dataBean.getTitle());
        emojiList.clear();
        if (ListUtils.isNotEmpty(dataBean.getList())) {
            emojiList.addAll(dataBean.getList());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content inflated in the constructor is attached here, screen-wide and with
        // WRAP_CONTENT (-2) height.
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

}
