/*
 * Binds a plain string as a section title in an emoji-capable text view, and sends it through the
 * face helper when one is present.
 */
package com.obdario.cp.adapter.binder;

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

public class CpTaskTitleBinder extends BaseItemBinder<String, CpTaskTitleBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RensaVioEmojiTextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.description_text);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull String bean) {
        // A null or empty title clears the view's text.
        if (!StringUtils2.isEmpty(bean)) {
            // With a helper, the text is shown with face spans built from its category-expanded
            // form. Without one, the text is set as it is.
            if (emojiHelper != null) {
                emojiHelper.showFaceSpans(bean, holder.textView, CategoryUtils.expandEmojiText(bean), null, null, true);
            } else {
                holder.textView.setRensaVioText(bean);
            }
        } else {
            holder.textView.setRensaVioText("");
        }
        // The style is applied on every bind, including when the title is empty.
        ViewHelper.getInstance().applyTextStyle(holder.textView);
    }

    /**
     * Face helper for emoji spans. While it is null, titles are shown as plain text.
     */
    private FaceGifHelper emojiHelper;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494199, parent, false);
        return new ViewHolder(rootView);
    }
}
