/*
 * Binds a String tip to a single emoji-capable text view. The text is handed to the FaceGifHelper
 * given at construction, which fills the view with the string. One helper is shared by every row
 * this binder creates.
 */
package com.obdario.more.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;

public class ChargeTipsBinder extends BaseItemBinder<String, ChargeTipsBinder.ViewHolder> {

    private FaceGifHelper faceManager;

    /**
     * The helper must be non-null, because every bind calls it without a check.
     */
    public ChargeTipsBinder(FaceGifHelper faceGifHelper) {
        this.faceManager = faceGifHelper;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.luck.picture.lib.R.layout.more_item_charge_tips, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        // Passes the tip string and the row's text view to the helper. The helper, not this
        // binder, sets the view's content.
        faceManager.showFaceSpans(item, holder.contentView, item, null, null, true);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RensaVioEmojiTextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_tips);
        }
    }
}
