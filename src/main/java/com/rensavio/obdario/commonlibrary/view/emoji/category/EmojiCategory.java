package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

public final class EmojiCategory implements com.vanniktech.emoji.emoji.a {

    /**
     * Built once when the class loads and shared by every instance.
     */
    public static final RensaVioEmoji[] emojis = EmojiListProvider.createEmojis();

    @NonNull
    @Override
    public RensaVioEmoji[] a()
    {
        // Returns the shared array itself, so writes to it show everywhere.
        return emojis;
    }
}
