/*
 * Shows one string item as the empty-state row of a multi-type list, rendering it with emoji and
 * GIF-emoji spans. The binder inflates a layout holding a single emoji text view. On each bind it
 * hands the string to the shared face renderer together with two face configurations. Both
 * configurations are created lazily, cached in fields and reset on every bind, so all rows bound
 * by one binder instance share the same two config objects.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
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
 * Function: 邀请好友-收益-记录-空布局
 */
public class EmptyInviteBinder extends ItemViewBinder<String, EmptyInviteBinder.ViewHolder> {

    private Context context;
    private FaceGifHelper faceRenderer;
    private FaceUtil.FaceConfig defaultFaceConfig;//默认表情
    private FaceUtil.FaceConfig gifFaceConfig;//gif表情

    /**
     * The renderer is dereferenced on every bind, so passing null here fails at the first bind
     * rather than at construction.
     */
    public EmptyInviteBinder(Context context, FaceGifHelper faceRenderer) {
        this.context = context;
        this.faceRenderer = faceRenderer;
    }

    //默认表情处理
    private FaceUtil.FaceConfig configureDefaultFace(FaceUtil.FaceType faceType) {
        // One config object is created on first use and then reused. The type is overwritten on
        // each call, but the 25 by 25 size is applied only for DefaultFace, so any other type
        // would keep whatever size was last set.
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

        // Follows the same lazy create-then-reuse pattern with its own object, applying a 27 by 27
        // size only when the type is DefaultGifFace.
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
     * Both config getters run before the render call, so the cached configs are brought back to
     * the default types on every bind. The item string is passed twice, as the text to render and
     * as the third argument.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String bean) {
        /** 表情处理 gif表情处理*/
        faceRenderer.showFaceSpans(bean, holder.emptyText, bean, configureDefaultFace(FaceUtil.FaceType.DefaultFace), configureGifFace(FaceUtil.FaceType.DefaultGifFace), true);
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is referenced by a raw resource id while the text view comes from the
        // imported R class, so the inflated layout must contain empty_tv.
        View root = inflater.inflate(2131493856, parent, false);
        ViewHolder holder = new ViewHolder(root);

        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioEmojiTextView emptyText;
        ViewHolder(View itemView) {
            super(itemView);
            // If the layout lacks empty_tv this stays null, and the bind then hands a null view to
            // the renderer.
            emptyText = itemView.findViewById(R.id.empty_tv);
        }
    }
}
