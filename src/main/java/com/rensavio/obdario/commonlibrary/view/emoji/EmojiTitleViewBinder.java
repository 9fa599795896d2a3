/*
 * Binds the section header rows of a MultiType emoji list. Each holder inflates its own header
 * layout, and each bind writes the item's title into it and then reapplies the ViewHelper text
 * style. Because the style is reapplied on every bind, a recycled row never keeps styling from
 * another use.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiTitleViewBinder extends ItemViewBinder<RensaVioEmojiData, EmojiTitleViewBinder.TitleViewHolder>
        implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull TitleViewHolder holder, @NonNull RensaVioEmojiData item) {
        // An empty title clears whatever text the recycled view already shows.
        if(StringUtils2.isNotEmpty(item.getTitle()))
        {
            holder.titleView.setText(item.getTitle());
        }
        else
        {
            holder.titleView.setText("");
        }

        // This runs after the text is set on every bind, including the empty-title case.
        ViewHelper.getInstance().styleTextView(holder.titleView);
    }

    @NonNull
    @Override
    protected TitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View titleView = inflater.inflate(R.layout.common_item_emoji_title, parent, false);
        return new TitleViewHolder(titleView);

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Looks up the title and root views once per inflated row, so binding does no view lookups.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.textViewTitle);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
