/*
 * Binds one ShowListBean row of a BaseItemBinder list: a padded title followed by a full-width
 * colon, HTML-rendered content, and an optional icon. Content of type "1" becomes a short
 * scrollable box. Every other type has that scroll setup undone, because holders are reused and
 * would otherwise keep the previous row's settings.
 */
package com.obdario.ring.adapter;

import android.os.Build;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.ring.entity.ShowListBean;

public class RingDialogBinder extends BaseItemBinder<ShowListBean, RingDialogBinder.ViewHolder> {
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(2131494341, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ShowListBean item) {
        StringBuilder title = new StringBuilder(item.getTitle());
        StringBuilder space = new StringBuilder();

        // Pad short titles with ideographic spaces so they line up
        if (title.length() < 4 ) {
            // The bound is re-evaluated on each pass, but title does not change inside the loop,
            // so a title of length n gets 4 - n ideographic spaces. For example, "AB" gets two,
            // and titles of four or more characters get none.
            for (int i = 0; i < 4-title.length(); i++) {
                space.append("　");
            }
        }

        // The padding goes after the colon, so "AB" renders as "AB：" plus two spaces. append
        // returns title itself, so replaceTitle and title are the same builder.
        StringBuilder replaceTitle = title.append("：").append(space);

        holder.titleView.setText(replaceTitle);
        holder.contentView.setText(Html.fromHtml(item.getContent()));
        if ("1".equals(item.getType())){
            holder.contentView.setMovementMethod(new ScrollingMovementMethod());  //设置滚动
            holder.contentView.setVerticalScrollBarEnabled(true);  //设置滚动条可见
            // setVerticalScrollbarThumbDrawable exists only from API 29, so older devices keep the
            // default thumb.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                holder.contentView.setVerticalScrollbarThumbDrawable(ContextCompat.getDrawable(holder.contentView.getContext(), 2131236504));
            }
            // The 42dp cap is what makes longer content overflow and scroll inside the row.
            holder.contentView.setMaxHeight(DensityUtils.dipToPx(holder.contentView.getContext(),42.0F));
        }else {
            // Turning off the scroll bar, lifting the height cap and removing the movement method
            // undoes an earlier type "1" binding on a recycled holder.
            holder.contentView.setVerticalScrollBarEnabled(false);
            holder.contentView.setMaxHeight(Integer.MAX_VALUE);
            holder.contentView.setMovementMethod(null);
        }
        // A missing or empty icon hides the view with GONE, so it takes no space in the row.
        if (StringUtils2.isNotEmpty(item.getIcon())){
            holder.iconView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), item.getIcon(), holder.iconView, 0);
        }else {
            holder.iconView.setVisibility(View.GONE);
        }

        ViewHelper.getInstance().setupItemView(holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView iconView;
        private TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            contentView = itemView.findViewById(R.id.content_tv);
            iconView = itemView.findViewById(R.id.avatar_iv);

        }
    }
}
