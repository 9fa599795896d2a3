package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.category.DefaultEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiCategory;
import com.vanniktech.emoji.EmojiProvider;

/**
 * The library's EmojiCategory is fully qualified to keep it apart from the project's category of
 * that name.
 * Categories are returned in the order default, bundled, server.
 */
final public class RensaVioEmojiProvider implements EmojiProvider {
    @NonNull
    @Override
    public com.vanniktech.emoji.emoji.EmojiCategory[] getCategories() {
        return new com.vanniktech.emoji.emoji.EmojiCategory[]{new DefaultEmojiCategory(), new EmojiCategory(), new ServerEmojiCategory()};
    }
}
