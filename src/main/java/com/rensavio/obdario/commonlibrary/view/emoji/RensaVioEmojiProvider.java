package com.rensavio.obdario.commonlibrary.view.emoji;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.emoji.category.DefaultEmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiCategory;
import com.vanniktech.emoji.EmojiProvider;

/**
 * The project's EmojiCategory is fully qualified to keep it apart from the library's type.
 * Categories are returned in the order default, bundled, server.
 */
final public class RensaVioEmojiProvider implements EmojiProvider {
    @NonNull
    @Override
    public com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory[] getCategories() {
        return new com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory[]{new DefaultEmojiCategory(), new EmojiCategory(), new ServerEmojiCategory()};
    }
}
