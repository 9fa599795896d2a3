/*
 * Renders a string item as an empty-state row for the newer invite-profit list, drawing emoji and
 * GIF-emoji spans through a shared face renderer. The behaviour matches the older empty binder
 * except for the inflated layout and a constructor that needs only the renderer. Two face
 * configurations are built lazily, cached per binder instance and re-applied on each bind, so
 * every row reuses the same objects.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Function: 新-邀请收益记录-空布局
 */
public class EmptyNewInviteBinder extends ItemViewBinder<String, EmptyNewInviteBinder.ViewHolder> {

    /**
     * Required for every bind; a null renderer makes the first bind throw.
     */
    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceConfig;//默认表情
    private FaceUtil.FaceConfig gifFaceConfig;//gif表情

    public EmptyNewInviteBinder(FaceGifHelper faceRenderer) {
        this.faceRenderer = faceRenderer;
    }

    //默认表情处理
    private FaceUtil.FaceConfig configureDefaultFace(FaceUtil.FaceType faceType) {
        // The config is created once, then its type is reset on each call; the 25 by 25 size is
        // set only for DefaultFace.
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }

        return defaultFaceConfig;
    }

    //gif表情处理
    private FaceUtil.FaceConfig configureGifFace(FaceUtil.FaceType faceType) {

        // The config is created once and reused; the 27 by 27 size is set only for DefaultGifFace.
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }

        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }

        return gifFaceConfig;
    }

    /**
     * Calling both getters here refreshes the shared configs before each render. The same string
     * serves as both the displayed text and the third argument.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String bean) {
        /** 表情处理 gif表情处理*/
        faceRenderer.showFaceSpans(bean, holder.emptyText, bean, configureDefaultFace(FaceUtil.FaceType.DefaultFace), configureGifFace(FaceUtil.FaceType.DefaultGifFace), true);
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated by raw id without attaching to the parent, and it must contain
        // empty_tv for the holder lookup below.
        View root = inflater.inflate(2131493857, parent, false);
        ViewHolder holder = new ViewHolder(root);

        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioEmojiTextView emptyText;
        ViewHolder(View itemView) {
            super(itemView);
            // Resolved through the imported R class, so the id has to match the view inside the
            // inflated layout.
            emptyText = itemView.findViewById(R.id.empty_tv);
        }
    }
}
