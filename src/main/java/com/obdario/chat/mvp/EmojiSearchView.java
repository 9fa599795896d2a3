package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.chat.model.bean.ChatGifBean;

import java.util.List;

public interface EmojiSearchView extends MsBaseView<EmojiSearchPresenter> {

    /**
     * From EmojiSearchPresenterImpl, data is never null. position and page are the values passed
     * to the search call.
     */
    void showHotEmojis(int position, int page, List<ChatGifBean.ChatGifDataBean> data);

    void showSearchEmojis(int position, int page, List<ChatGifBean.ChatGifDataBean> data);

}
