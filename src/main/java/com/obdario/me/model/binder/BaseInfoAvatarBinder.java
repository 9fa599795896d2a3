/*
 * Binds the avatar row of a profile info list. It shows the bean's avatar with rounded corners,
 * retries with the large avatar URL if that load fails, and shows the tips view only when the bean
 * carries a non-empty tips list. Clicks on the row container go through this binder's onClick to
 * the inherited item listener, with the bound bean carried in the view tag. The corner radius is
 * computed when a holder is created and shared by every later avatar load, so it is only set once
 * onCreateViewHolder has run.
 */
package com.obdario.me.model.binder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.view.view.InfoTextViewEmoji;

public class BaseInfoAvatarBinder extends BaseItemBinder<BaseInfoBean, BaseInfoAvatarBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Corner radius in pixels, converted from 10 dp with the display density; at density 3 it is
     * 30 px.
     */
    private int radius;
    /**
     * Null until setmFaceGifHelper is called; handed to the tips view on each bind that has tips.
     */
    private FaceGifHelper mFaceGifHelper;


    @Override
    public void onClick(final View v) {
        // The tag is set in onBindViewHolder, so a click reaches the listener only when both the
        // listener and the tag are present.
        if (v.getId() == R.id.rel_baseinfo_avatar) {
            BaseInfoBean bean = (BaseInfoBean) v.getTag();
            if (null != onItemClickListener) {
                if (null != bean) {
                    onItemClickListener.OnItemClick(v, bean);
                }
            }
        }
    }

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
        // Lets onClick recover which bean the clicked row belongs to, since one listener serves
        // every row.
        holder.rel_baseinfo_avatar.setTag(item);
        loadAvatar(item, holder.iv_avatar);

        if (CollectionUtils.isNotEmpty(item.getAvatarTipsList())) {
            holder.info_text.setFaceGifHelper(mFaceGifHelper);
            holder.info_text.setValue(item.getAvatarTipsList());
            holder.info_text.setVisibility(View.VISIBLE);
        } else {
            holder.info_text.setVisibility(View.GONE);
        }


        // This TextView is hidden on every bind; tips for this row are shown through info_text
        // instead.
        holder.tv_tips.setVisibility(View.GONE);
        ViewHelper.getInstance().applySkin(holder.itemView);


    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.tf_baseinfo_avatar_items, parent, false);
        // Recomputed on each holder creation, but the result depends only on display density, so
        // every holder gets the same value.
        radius = DensityUtils.dipToPx (view.getContext(),10);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_baseinfo_avatar;
        InfoTextViewEmoji info_text;
        ImageView iv_avatar;
        RensaVioEmojiTextView tv_tips;

        ViewHolder(View itemView) {
            super(itemView);
            rel_baseinfo_avatar = (RelativeLayout) itemView.findViewById(R.id.rel_baseinfo_avatar);
            // The binder itself is the listener for every row; rows are told apart by their tag.
            rel_baseinfo_avatar.setOnClickListener(BaseInfoAvatarBinder.this);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            info_text =  itemView.findViewById(R.id.info_text);
        }
    }

    private void loadAvatar(BaseInfoBean bean, ImageView iv_avatar) {
        RensaVioImageLoader.getInstance().displayAnimatedWithListener(
                iv_avatar.getContext(),
                StringUtils2.processUrl(bean.getAvatar()),
                iv_avatar,
                radius,
                false,
                new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    // Posting to the ImageView runs the retry on the UI thread after this failure
                    // callback has returned.
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // fall back to the large avatar
                        iv_avatar.post(new Runnable() {
                            @Override
                            public void run() {
                                // The retry uses the large avatar with the same radius and no
                                // listener, so a failure here triggers no further fallback.
                                RensaVioImageLoader.getInstance().displayAnimatedSized(iv_avatar.getContext(), StringUtils2.processUrl(bean.getAvatar_large()), iv_avatar, radius, 0);
                            }
                        });
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

}
