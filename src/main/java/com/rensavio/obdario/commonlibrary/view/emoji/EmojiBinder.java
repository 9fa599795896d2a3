/*
 * Binds emoji items into a multitype RecyclerView list. During binding, each item's
 * comma-separated hex codes are turned into characters and shown in the item's emoji text view,
 * and the item itself is stored as the view's tag. On a tap, the binder reads that tag, reports
 * the item to the hosting context if it implements EmojiFragment.PanelActionListener, and moves
 * the item to the front of EmojiManager's recent-emoji list. It then refreshes the adapter.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiBinder extends ItemViewBinder<RensaVioEmojiData, EmojiBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RensaVioEmojiData item) {
        // Each comma-separated piece is read as a hex code point, so "1f600,1f601" gives two
        // characters; empty pieces are skipped, so a trailing comma adds nothing, while a non-hex
        // piece makes parseInt throw.
        String[] codes = ParseUtils.nullToEmpty(item.getContent()).split(",");
        if (ListUtils.isNotEmpty(codes)) {
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < codes.length; i++) {
                if (!TextUtils.isEmpty(codes[i])) {
                    // Both known types decode the same way; any other type value appends nothing
                    // and yields empty text.
                    if (item.getType() == RensaVioEmojiData.TYPE_APPLE) {
                        s.append(String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty(codes[i]), 16))));
                    } else if (item.getType() == RensaVioEmojiData.TYPE_ANIMATION) {
                        s.append(String.valueOf(Character.toChars(Integer.parseInt(ParseUtils.nullToEmpty(codes[i]), 16))));
                    }
                }
            }
            item.setFormatContent(s.toString());
            holder.emojiView.setText(s.toString());
            // The tag carries the item to onClick, which has only the view.
            holder.emojiView.setTag(item);
            holder.emojiView.setOnClickListener(this);
        } else {
            // Clearing the text and listener keeps a recycled holder from showing or acting on a
            // previous item.
            holder.emojiView.setText("");
            holder.emojiView.setOnClickListener(null);
        }

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_emoji) {
            if (v.getContext() instanceof EmojiFragment.PanelActionListener) {
                // The size is read before any change; 7 acts as the list's limit, so when the
                // tapped emoji is not already present, the last entry is dropped before the new
                // one goes to the front.
                int size = EmojiManager.getInstance().loadRecentEmojis().size();
                RensaVioEmojiData emojis = (RensaVioEmojiData) v.getTag();
                ((EmojiFragment.PanelActionListener) v.getContext()).onPanelAction(false, emojis);
                // Only one time-flagged entry is kept: any existing one is removed whatever its
                // content, before the tapped one is inserted.
                if (emojis.isTime()) {
                    List<RensaVioEmojiData> temp = EmojiManager.getInstance().loadRecentEmojis();
                    if (ListUtils.isNotEmpty(temp)) {
                        int index=-1;
                        for(int i=0;i<temp.size();i++){
                            if(temp.get(i).isTime()) {
                                index=i;
                                break;
                            }
                        }
                        if(index>=0){
                            temp.remove(index);
                        }else if (size == 7) {
                            EmojiManager.getInstance().loadRecentEmojis().remove(size - 1);
                        }
                    }
                } else {
                    // contains and remove match by content, through RensaVioEmojiData.equals.
                    if (EmojiManager.getInstance().loadRecentEmojis().contains(emojis)) {
                        EmojiManager.getInstance().loadRecentEmojis().remove(emojis);
                    } else if (size == 7) {
                        EmojiManager.getInstance().loadRecentEmojis().remove(size - 1);
                    }
                }
                // Index 0 keeps the most recently tapped emoji first.
                EmojiManager.getInstance().getRecentEmojis().add(0, (RensaVioEmojiData) v.getTag());
                this.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the emoji text view and root layout once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        RensaVioEmojiTextView emojiView;

        LinearLayout rootView;

        ViewHolder(View itemView) {
            super(itemView);
            emojiView = itemView.findViewById(R.id.tv_emoji);
            rootView = itemView.findViewById(R.id.rootView);

        }

    }

}
