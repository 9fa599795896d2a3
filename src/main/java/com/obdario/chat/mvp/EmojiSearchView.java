/*
 * Callbacks for emoji search results, split into hot and keyword results, each echoing the
 * position and page of its request.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.model.bean.ChatGifBean;

import java.util.List;

public interface EmojiSearchView extends MsBaseView<EmojiSearchPresenter> {

    void showHotEmojis(int position, int page, List<ChatGifBean.ChatGifDataBean> data);

    void showSearchEmojis(int position, int page, List<ChatGifBean.ChatGifDataBean> data);

    /** A search failed: the presenter's request error reaches the view here. */
    void onSearchError(NetResult netResult);

    /**
     * Routes the inherited request-error callback to onSearchError, so an implementation only has
     * to write onSearchError.
     */
    @Override
    default void showRequestError(NetResult result) {
        onSearchError(result);
    }
}
