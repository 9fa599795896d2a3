/*
 * Shows text items, such as empty-state messages, whose content may contain face codes rendered as
 * emoji images by one shared FaceGifHelper. The helper's worker thread starts in the constructor
 * and runs until release() clears its caches and stops it, so the owner has to call release() when
 * the list goes away. A positive value passed to setHeight gives every bound row that height and a
 * 32dp top margin.
 */
package com.obdario.ring.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.DeviceUiUtils;

import java.util.List;

public class RingMineRingEmptyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private FaceGifHelper faceView;
    private FaceUtil.FaceConfig defaultFaceUtil;
    private FaceUtil.FaceConfig defaultGifFaceUtil;
    /**
     * Zero or below means no fixed height. It is read at each bind, so setHeight must come before
     * the rows are bound or refreshed to take effect.
     */
    private int height = 0;

    public RingMineRingEmptyAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
        faceView = new FaceGifHelper(context);
        faceView.setFaceSize(2131100400);
        faceView.setAnimated(false);
        faceView.setEnabled(ChatModuleManager.getInstance().isEnabled());
        faceView.startThread();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String content) {
        TextView emptyTextView = holder.getView(R.id.empty_tv);
        if (content == null) {
            // A null item is shown as empty text rather than passed to the face helper.
            content = "";
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (height > 0) {
            lp.topMargin = DeviceUiUtils.dipToPx(holder.itemView.getContext(), 32.0F);
            lp.height = height;
        } else {
            // Only the margin is reset here; lp.height keeps whatever value the layout params
            // already hold.
            lp.topMargin = 0;
        }
        holder.itemView.setLayoutParams(lp);

        faceView.showFaceSpans(content, emptyTextView, content, getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace),
                getDefaultGifFaceUtil(FaceUtil.FaceType.DefaultGifFace), true);

    }

    /**
     * Creates one config lazily and reuses it for every bind. The 25x25 size is applied only when
     * the type is DefaultFace, which is what convert passes.
     */
    FaceUtil.FaceConfig getDefaultFaceUtil(FaceUtil.FaceType type) {
        if (defaultFaceUtil == null) {
            defaultFaceUtil = new FaceUtil.FaceConfig(false);
        }
        defaultFaceUtil.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceUtil.setSize(25, 25);
        }
        return defaultFaceUtil;
    }

    /**
     * Same lazy, shared pattern as the plain face config, with 27x27 applied only for
     * DefaultGifFace.
     */
    FaceUtil.FaceConfig getDefaultGifFaceUtil(FaceUtil.FaceType type) {
        if (defaultGifFaceUtil == null) {
            defaultGifFaceUtil = new FaceUtil.FaceConfig(false);
        }
        defaultGifFaceUtil.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceUtil.setSize(27, 27);
        }
        return defaultGifFaceUtil;
    }


    public void release() {
        if (faceView != null) {
            faceView.clearCaches();
            faceView.stopThread();
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
