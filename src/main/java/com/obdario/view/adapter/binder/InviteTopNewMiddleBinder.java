/*
 * Binds reward entries into rows with an icon, a title, a description and a badge; the title and
 * description may contain face emoticons, which the FaceGifHelper given to the constructor
 * renders. The badge shows only when both the title and the description are non-empty, and each
 * text view is hidden when its text is empty. Taps on the row, the title or the description all go
 * to one optional ItemClickListener together with the bound bean. Because the listeners read the
 * field at tap time, setItemClickListener works whether it is called before or after binding. The
 * two FaceConfig fields are built lazily and reused for every bind.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.view.model.bean.InviteFriendBean;

import me.drakeet.multitype.ItemViewBinder;

public class InviteTopNewMiddleBinder extends ItemViewBinder<InviteFriendBean.DataBean.RewardBean, InviteTopNewMiddleBinder.ViewHolder> {

    /**
     * Null until setItemClickListener is called; taps made before then are ignored.
     */
    private BaseItemBinder.ItemClickListener itemClickListener;
    private FaceGifHelper faceTextLoader;
    private FaceUtil.FaceConfig defaultFaceHelper;
    private FaceUtil.FaceConfig defaultGifFaceHelper;

    public InviteTopNewMiddleBinder(FaceGifHelper faceTextLoader) {
        this.faceTextLoader = faceTextLoader;
    }

    /**
     * Creates the static-face config on first use and sets its type on each call; only DefaultFace
     * sets the 25 by 25 size.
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
     * GIF counterpart: DefaultGifFace sets 27 by 27, and other types keep the size set earlier.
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
        // The badge is hidden first and the check below decides; for example, a title with an
        // empty description leaves the badge gone.
        holder.badgeView.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(bean.getTitle()) && StringUtils2.isNotEmpty(bean.getDesc())) {
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.GONE);
        }
        // The same bean is reported whether the whole row, the title or the description is tapped;
        // the view argument tells the listener which one was tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, bean);
                }
            }
        });
        holder.descView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, bean);
                }
            }
        });
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnItemClick(v, bean);
                }
            }
        });
        // An empty title or description is set to GONE, so its view takes no space in the row.
        if (StringUtils2.isNotEmpty(bean.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
        }else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bean.getDesc())) {
            holder.descView.setVisibility(View.VISIBLE);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        // Both calls reuse the same two config objects, each set again to the default face types,
        // so the title gets the same face sizes as the description.
        faceTextLoader.showFaceSpans(bean.getDesc(), holder.descView, bean.getDesc(), defaultFaceHelper(FaceUtil.FaceType.DefaultFace)
                , defaultGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);
        faceTextLoader.showFaceSpans(bean.getTitle(), holder.titleView, bean.getTitle(), defaultFaceHelper(FaceUtil.FaceType.DefaultFace)
                , defaultGifFaceHelper(FaceUtil.FaceType.DefaultGifFace), true);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494048, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the listener used by all three tap handlers; passing null turns tap reporting off.
     */
    public void setItemClickListener(BaseItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Caches the badge, icon, description and title views of one inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView badgeView;
        ImageView iconView;
        TextView descView;
        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            badgeView = itemView.findViewById(2131301878);
            iconView = itemView.findViewById(R.id.icon_iv);
            descView = itemView.findViewById(2131301921);
            titleView = itemView.findViewById(2131301922);
        }
    }
}
