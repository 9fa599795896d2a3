/*
 * Presenter for keyword and hot emoji searches, each carrying a list position and page.
 */
package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

public interface EmojiSearchPresenter extends BasePresenter {

    void searchEmojis(int position, int page, String keyword);

    void searchHotEmojis(int position, String keyword, int page, String cur_tags, String type);
}
