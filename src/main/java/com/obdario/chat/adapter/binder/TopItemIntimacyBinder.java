/*
 * Binds a plain String title to a header row in the multitype intimacy list. The row shows two
 * fixed images around a text view. The text is rendered through the optional FaceGifHelper, and
 * the skin is applied to the whole row after each bind.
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
import com.obdario.chat.view.face.FaceGifHelper;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class TopItemIntimacyBinder extends ItemViewBinder<String, TopItemIntimacyBinder.ViewHolder> {

    public static final String TAG = "TopItemIntimacyBinder";

    public ItemClickListener callback;

    public ItemClickListener getCallback() {
        return callback;
    }

    public void setCallback(ItemClickListener callback) {
        this.callback = callback;
    }

    /**
     * Optional; a null helper leaves contentName unchanged during binding.
     */
    public FaceGifHelper faceGifHelper;
    public TopItemIntimacyBinder(FaceGifHelper faceGif) {
        faceGifHelper = faceGif;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_intimacy_item_top, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull String item) {
        // The side images are fixed drawables, set again on every bind so a recycled holder always
        // shows them.
        viewHolder.leftIcon.setImageResource(R.drawable.intimacy_ititle_line_1);
        if(null != faceGifHelper) {
            faceGifHelper.displayFaceInternal(item, viewHolder.contentName, item, null, null, true);
        }
        viewHolder.rightIcon.setImageResource(R.drawable.intimacy_ititle_line_2);

        // The skin call targets the row root rather than one child, unlike the list-entry binder,
        // which skins only its icon.
        ViewHelper.getInstance().applySkin(viewHolder.itemView);
    }

    /**
     * 初始化holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView leftIcon;
        public ImageView rightIcon;

        public TextView contentName;

        /**
         * Looks up the three views once at creation so binding does no findViewById work.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            leftIcon = itemView.findViewById(R.id.left_icon);
            rightIcon = itemView.findViewById(R.id.right_icon);
            contentName = itemView.findViewById(R.id.content_name);
        }
    }
}
