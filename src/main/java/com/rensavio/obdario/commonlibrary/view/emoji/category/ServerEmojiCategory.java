package com.rensavio.obdario.commonlibrary.view.emoji.category;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;

public class ServerEmojiCategory implements com.vanniktech.emoji.emoji.EmojiCategory {

    public static RensaVioEmoji[] emojis = ServerEmojiLoader.loadServerEmojis();

    /**
     * Reloads the shared static array, so every instance then returns the latest saved config.
     */
    public ServerEmojiCategory() {
        emojis = ServerEmojiLoader.loadServerEmojis();
    }

    @Override
    @NonNull
    public RensaVioEmoji[] getEmojis() {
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
