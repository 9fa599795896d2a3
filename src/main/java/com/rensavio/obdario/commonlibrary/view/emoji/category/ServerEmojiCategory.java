package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

public class ServerEmojiCategory implements com.vanniktech.emoji.emoji.a {

    public static RensaVioEmoji[] emojis = ServerEmojiLoader.loadServerEmojis();

    /**
     * Reloads the shared static array, so every instance then returns the latest saved config.
     */
    public ServerEmojiCategory() {
        emojis = ServerEmojiLoader.loadServerEmojis();
    }

    @Override
    @NonNull
    public RensaVioEmoji[] a() {
        return emojis;
    }

}
