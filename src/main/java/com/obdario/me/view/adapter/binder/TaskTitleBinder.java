/*
 * Binds a section header row from a plain String, rendering the text through a FaceGifHelper when
 * one is set and through the view's own setter otherwise, then applying the shared view style.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.R;

import org.jetbrains.annotations.NotNull;

public class TaskTitleBinder extends BaseItemBinder<String, TaskTitleBinder.ViewHolder> {

    /**
     * Optional and read on every bind; null selects the plain text setter.
     */
    private FaceGifHelper faceGifHelper;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull String title) {
        // An empty title writes no text at all, so the view keeps its current text; the style call
        // below still runs.
        if (!StringUtils2.isEmpty(title)) {
            if (faceGifHelper != null) {
                // Passes the raw title and its emoji-expanded form; unlike TaskContentBinder, no
                // emoji size is set here.
                faceGifHelper.showFaceSpans(title, holder.titleView, CategoryUtils.expandEmojiText(title), null, null, true);
            } else {
                holder.titleView.setRensaVioText(title);
            }
        }
        ViewHelper.getInstance().applyStyle(holder.titleView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(2131494379, parent, false);
        return new ViewHolder(root);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RensaVioEmojiTextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The header text sits in the view with id description_text of this row's layout.
            titleView = itemView.findViewById(R.id.description_text);
        }
    }

    /**
     * Stored as given; passing null turns face rendering off for later binds.
     */
    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }
}
