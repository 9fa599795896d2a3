/*
 * Binds one intimacy list entry to a row with an icon and a text line, for a multitype
 * RecyclerView adapter. onCreateViewHolder inflates the row, and the nested ViewHolder caches its
 * two views. onBindViewHolder loads the icon URL and renders the text through the optional
 * FaceGifHelper. It also wires taps on the row and on the text to open the entry's tag link and
 * show its toast text, then applies the skin to the icon.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;

import com.obdario.common.router.UrlOpener;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyRecycleItemBinder extends ItemViewBinder<IntimacyDetailsBean.DataBean.ShowListBean.ListBean, IntimacyRecycleItemBinder.ViewHolder> {

    public static final String TAG = "IntimacyRecycleItemBinder";

    public ItemClickListener callback;

    /**
     * May be null; when it is, onBindViewHolder skips the text rendering step.
     */
    public FaceGifHelper faceGifHelper;

    public ItemClickListener getCallback() {
        return callback;
    }

    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }

    public IntimacyRecycleItemBinder(FaceGifHelper faceGif) {
        faceGifHelper = faceGif;
    }

    @NonNull
    @Override
    public IntimacyRecycleItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_intimacy_recycle_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull IntimacyDetailsBean.DataBean.ShowListBean.ListBean item) {
        ImageLoaderHelper.getInstance().display(viewHolder.iconView.getContext(), item.getIcon(), viewHolder.iconView, -1);
        if(null != faceGifHelper) {
            faceGifHelper.displayFaceInternal(item.getText(), viewHolder.contentView, item.getText(), null, null, true);
        }

        // 监听整个条目的点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh listener is set on every bind, so a recycled holder never keeps a
                // previous entry's captured item.
                UrlOpener.open(item.getTag(), v.getContext());
                // The toast is shown only when StringUtil.isNotEmpty accepts the text; the link is
                // opened either way.
                if (StringUtil.isNotEmpty(item.getToast_text())) {
                    ToastHelper.show(item.getToast_text());
                }
            }
        });

        // 监听具体控件的点击事件
        viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once contentView has its own click listener it becomes clickable and consumes
                // taps on itself, so the row listener would not fire there; this copy repeats the
                // same link-and-toast action.
                UrlOpener.open(item.getTag(), v.getContext());
                if (StringUtil.isNotEmpty(item.getToast_text())) {
                    ToastHelper.show(item.getToast_text());
                }
            }
        });

        // Runs after the image request is issued, and targets the icon view only rather than the
        // whole row.
        ViewHelper.getInstance().applySkin(viewHolder.iconView);

    }

    /**
     * 初始化holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView contentView;


        public ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            contentView = itemView.findViewById(R.id.content_tv);
        }
    }
}
