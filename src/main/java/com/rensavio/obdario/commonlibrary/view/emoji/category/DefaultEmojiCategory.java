package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

public final class DefaultEmojiCategory implements com.vanniktech.emoji.emoji.EmojiCategory {

    /**
     * Built once at class load; every a() call returns this same array.
     */
    private static final RensaVioEmoji[] emojis = DefaultEmojiData.createDefaultEmojis();

    @Override @NonNull public RensaVioEmoji[] getEmojis() {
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
