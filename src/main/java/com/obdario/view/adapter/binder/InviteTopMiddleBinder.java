/*
 * Binds reward entries into rows of an icon and a description whose text may contain face
 * emoticons, which the FaceGifHelper passed to the constructor renders. The two FaceConfig fields
 * are created lazily on the first bind. They are then reused and reconfigured on every later bind
 * rather than allocated per row; the private helpers set their face type and, for the default
 * types, a fixed size. onCreateViewHolder inflates the row, and the ViewHolder caches the icon and
 * text views.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendBean;

import me.drakeet.multitype.ItemViewBinder;

public class InviteTopMiddleBinder extends ItemViewBinder<InviteFriendBean.DataBean.RewardBean, InviteTopMiddleBinder.ViewHolder> {

    private FaceGifHelper faceTextLoader;
    /**
     * Shared by all rows; because one instance is changed on each bind, the next showFaceSpans
     * call sees whatever was set last.
     */
    private FaceUtil.FaceConfig defaultFaceHelper;
    private FaceUtil.FaceConfig defaultGifFaceHelper;

    public InviteTopMiddleBinder(FaceGifHelper faceTextLoader) {
        this.faceTextLoader = faceTextLoader;
    }

    /**
     * Builds the static-face config on first use and sets its type on each call; only DefaultFace
     * sets the 25 by 25 size, so any other type keeps the size set earlier.
     */
    private FaceUtil.FaceConfig defaultFaceHelper(FaceUtil.FaceType faceType) {
        if (defaultFaceHelper == null) {
            defaultFaceHelper = new FaceUtil.FaceConfig(false);
        }

        defaultFaceHelper.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceHelper.setSize(25, 25);
        }

        return defaultFaceHelper;
    }

    /**
     * Same pattern for GIF faces: DefaultGifFace sets 27 by 27, and other types leave the size
     * unchanged.
     */
    private FaceUtil.FaceConfig defaultGifFaceHelper(FaceUtil.FaceType faceType) {
        if (defaultGifFaceHelper == null) {
            defaultGifFaceHelper = new FaceUtil.FaceConfig(false);
        }

        defaultGifFaceHelper.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            defaultGifFaceHelper.setSize(27, 27);
        }
        return defaultGifFaceHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final InviteFriendBean.DataBean.RewardBean bean) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), bean.getIcon(), holder.iconView, -1);
        // showFaceSpans writes the rendered description into descView, using the two reused
        // configs that were just set to the default face types.
        faceTextLoader.showFaceSpans(bean.getDesc(), holder.descView, bean.getDesc(), defaultFaceHelper(FaceUtil.FaceType.DefaultFace)
                , defaultGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494047, viewGroup, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView descView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            descView = (TextView) itemView.findViewById(2131301921);
        }
    }
}
