/*
 * Binds video card entries: title and description text, an optional corner label, and an optional
 * icon image. The corner label's text and background colors come from server strings, each with a
 * hex fallback. showEmptyText creates the empty view once the adapter is attached to a
 * RecyclerView, then only updates its tip text on later calls.
 */
package com.obdario.chat.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.model.bean.ChatVideoCardBean;

import java.util.List;

/**
 * 聊天视频卡片适配器
 */
public class ChatVideoCardAdapter extends BaseQuickAdapter<ChatVideoCardBean.ListBean, BaseViewHolder> {

    /**
     * 构造方法
     *
     * @param data 列表数据
     */
    public ChatVideoCardAdapter(@Nullable List<ChatVideoCardBean.ListBean> data) {
        super(R.layout.item_chat_video_card, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ChatVideoCardBean.ListBean listBean) {
        baseViewHolder.setText(R.id.tv_title, StringUtils2.emptyIfNull(listBean.getNum_desc()))
                .setText(R.id.tv_desc, StringUtils2.emptyIfNull(listBean.getTime_desc()));
        TextView tv_corner = baseViewHolder.getView(R.id.tv_corner);
        // An empty corner_text hides the label entirely, so its color fields are ignored.
        if (StringUtils2.isNotEmpty(listBean.getCorner_text())) {
            tv_corner.setVisibility(View.VISIBLE);
            tv_corner.setText(listBean.getCorner_text());
            tv_corner.setTextColor(ColorUtils2.parseColorOrDefault(listBean.getCorner_text_color(), "#FF6B97"));
            Drawable background = tv_corner.getBackground();
            // Only a GradientDrawable background is recolored. Any other background is left as the
            // layout defined it.
            if (background instanceof GradientDrawable) {
                // mutate() gives this view a drawable whose state is not shared, so recoloring one
                // card does not change the corners of other cards that use the same resource.
                GradientDrawable temp = (GradientDrawable) background.mutate();
                temp.setColor(ColorUtils2.parseColorOrDefault(listBean.getCorner_bg_color(), "#FFE2EB"));
            }
        } else {
            tv_corner.setVisibility(View.GONE);
        }

        ImageView iv_icon = baseViewHolder.getView(R.id.iv_icon);
        if (StringUtils2.isNotEmpty(listBean.getImage())) {
            iv_icon.setVisibility(View.VISIBLE);
            // The icon is shown only when the bean has an image URL, loaded with placeholder 0.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_icon.getContext(),listBean.getImage(),iv_icon,0);
        } else {
            iv_icon.setVisibility(View.GONE);
        }
    }

    public void showEmptyText(String emptyText) {
        // Does nothing before the adapter is attached, because the empty view is inflated with the
        // RecyclerView as its parent.
        if (getRecyclerView() == null) {
            return;
        }
        if (getEmptyView() == null) {
            // Inflated only on the first call. attachToRoot is false, so the RecyclerView supplies
            // layout params without the view being added to it.
            setEmptyView(LayoutInflater.from(getRecyclerView().getContext())
                    .inflate(R.layout.layout_empty_video, getRecyclerView(), false));
        }

        // If the empty layout has no tv_tip, the text is not set. A null argument is shown as "".
        TextView textView = getEmptyView().findViewById(R.id.tv_tip);
        if (textView != null) {
            textView.setText(StringUtils2.emptyIfNull(emptyText));
        }
    }
}
