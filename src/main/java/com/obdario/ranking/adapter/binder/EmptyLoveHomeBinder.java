/*
 * Binds a String item in a multitype list to an empty-state row with a title, an optional subtitle
 * and an optional fixed content height. The bound string is not read. The text and height come
 * from binder fields, which the setters change and onBindViewHolder reads on every bind.
 */
package com.obdario.ranking.adapter.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;

import me.drakeet.multitype.ItemViewBinder;

public class EmptyLoveHomeBinder extends ItemViewBinder<String, EmptyLoveHomeBinder.ViewHolder> {
    private Context context;
    /**
     * 内容区域的高度，小于等于 0 时不修改
     */
    private int itemHeight    = -1;
    /**
     * These defaults are shown until setTitleText or setSubtitleText replaces them.
     */
    private String titleText    = "送个温暖的礼物";
    private String subtitleText = "早日脱单";

    public EmptyLoveHomeBinder(Context context, FaceGifHelper faceGifHelper) {
        super();
        this.context = context;
    }


    public String getSubtitleText() {
        return subtitleText;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final String entry) {
        // Only a positive height overrides the layout. For example, setItemHeight(300) makes
        // ll_content 300 px tall, while the default -1 keeps the height from the XML.
        if (itemHeight > 0) {
            ViewGroup.LayoutParams layoutParams = holder.containerLayout.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.containerLayout.setLayoutParams(layoutParams);
        }
        holder.titleView.setText(getTitleText());
        // A null or empty subtitle sets the view to GONE, so it takes no space. A non-empty one
        // must set VISIBLE explicitly, because a recycled holder may have been hidden by an
        // earlier bind.
        if (TextUtils.isEmpty(getSubtitleText())) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(getSubtitleText());
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // Passing false lets the RecyclerView attach the view itself while still applying the
        // parent's layout params.
        View itemView = layoutInflater.inflate(R.layout.empty_list_ll_view, viewGroup, false);
        EmptyLoveHomeBinder.ViewHolder holder = new EmptyLoveHomeBinder.ViewHolder(itemView);
        return holder;
    }

    /**
     * The title and subtitle setters do not refresh the list, so new text appears only when rows
     * are bound again.
     */
    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        // Rebinds every row so the new height is applied at once. This needs the binder to be
        // registered with an adapter already, since getAdapter() is called here.
        getAdapter().notifyDataSetChanged();
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioEmojiTextView titleView;
        ImageView  iconView;
        TextView subtitleView;
        LinearLayout containerLayout;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.empty_tv);
            iconView = view.findViewById(R.id.iv_empty_icon);
            subtitleView = view.findViewById(R.id.empty_subtitle_tv);
            containerLayout = view.findViewById(R.id.ll_content);
        }
    }
}
