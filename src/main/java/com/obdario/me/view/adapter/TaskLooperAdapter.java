/*
 * Feeds a carousel that loops without end. getItemCount reports Integer.MAX_VALUE whenever the
 * list has items, and onBindViewHolder folds each position back into the list with a modulo. Each
 * row renders its content with emoji spans through one FaceGifHelper, whose worker thread starts
 * in the constructor; release clears its caches and stops that thread. An optional image URL set
 * through setImageUrl is loaded into the icon of every row bound after it is set.
 */
package com.obdario.me.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.me.model.bean.TaskListBean;
import com.obdario.R;

import java.util.List;

/**
 * 任务列表轮播 适配器
 */
public class TaskLooperAdapter extends RecyclerView.Adapter<TaskLooperAdapter.ContentHolder> {

    /**
     * Both configs are created lazily and reused, and each call to its getter mutates and returns
     * the same instance.
     */
    private FaceUtil.FaceConfig defaultFaceHelper;
    private FaceUtil.FaceConfig gifFaceHelper;
    private List<TaskListBean.DataBean.TopListStringBean> items;
    private LayoutInflater inflater;
    private FaceGifHelper faceHelper;
    /**
     * An empty value means no icon is loaded for any row.
     */
    private String imageUrl = "";
    private Context context;

    public TaskLooperAdapter(Context context, List<TaskListBean.DataBean.TopListStringBean> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        faceHelper = new FaceGifHelper(context);
        faceHelper.setFaceSize(2131100573);
        faceHelper.setAnimated(false);
        faceHelper.setEnabled(true);
        // The helper is fully configured before its thread starts, and it stays running until
        // release is called.
        faceHelper.startThread();
    }

    /**
     * 默认表情
     */
    FaceUtil.FaceConfig getDefaultFace(FaceUtil.FaceType faceType) {
        if (defaultFaceHelper == null) {
            defaultFaceHelper = new FaceUtil.FaceConfig(false);
        }
        // The type is reset on every call because the shared instance may have been changed since
        // the last call; the 25x25 size is applied only for the default face type.
        defaultFaceHelper.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceHelper.setSize(25, 25);
        }
        return defaultFaceHelper;
    }

    /**
     * 动态表情
     */
    FaceUtil.FaceConfig getGifFace(FaceUtil.FaceType faceType) {
        if (gifFaceHelper == null) {
            gifFaceHelper = new FaceUtil.FaceConfig(false);
        }
        gifFaceHelper.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceHelper.setSize(27, 27);
        }
        return gifFaceHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentHolder holder, int position) {
        // The modulo maps the huge position range onto the real list; for example, with 3 items,
        // position 7 uses index 1. An empty list never reaches this line, because getItemCount
        // returns 0, so the modulo is never taken by zero.
        final TaskListBean.DataBean.TopListStringBean item = items.get(position % items.size());
        faceHelper.showFaceSpans(item.getContent(), holder.contentView, item.getContent(), getDefaultFace(
                FaceUtil.FaceType.DefaultFace), getGifFace(FaceUtil.FaceType.DefaultGifFace), true);
        if (!StringUtils2.isEmpty(imageUrl)) {
            // The placeholder argument is -1.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), imageUrl, holder.iconView, -1);
        }
    }

    @NonNull
    @Override
    public ContentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentHolder(inflater.inflate(2131494378, parent, false));
    }

    /**
     * 释放资源
     */
    public void release() {
        if (faceHelper != null) {
            // 清空缓存
            faceHelper.clearCaches();
            faceHelper.stopThread();
        }
    }

    /**
     * No refresh is triggered, so the new URL appears only on rows bound afterwards.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            // The maximum count lets the list scroll with no visible end; the real item is chosen
            // by the modulo in onBindViewHolder.
            return Integer.MAX_VALUE;
        }
    }

    static class ContentHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private RensaVioEmojiTextView contentView;

        ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(2131301331);
            iconView = itemView.findViewById(R.id.iconLoop);
        }
    }
}
