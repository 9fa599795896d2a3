package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

public final class DefaultEmojiCategory implements com.vanniktech.emoji.emoji.a {

    /**
     * Built once at class load; every a() call returns this same array.
     */
    private static final RensaVioEmoji[] emojis = DefaultEmojiData.createDefaultEmojis();

    @Override @NonNull public RensaVioEmoji[] a() {
        return emojis;
    }
}
