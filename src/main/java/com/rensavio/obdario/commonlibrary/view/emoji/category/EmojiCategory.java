package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

public final class EmojiCategory implements com.vanniktech.emoji.emoji.EmojiCategory {

    /**
     * Built once when the class loads and shared by every instance.
     */
    public static final RensaVioEmoji[] emojis = EmojiListProvider.createEmojis();

    @NonNull
    @Override
    public RensaVioEmoji[] getEmojis()
    {
        // Returns the shared array itself, so writes to it show everywhere.
        return emojis;
    }

    /** The app shows its own emoji panel, so the library's category tabs get no icon or name. */
    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public int getCategoryName() {
        return 0;
    }
}
