/*
 * Runs emoji searches for an EmojiSearchView and hands the returned images to it. Both searches
 * send the same SmRecmdListTask request and differ only in which view callback receives the
 * images. Errors go to showRequestError, and results are dropped after detachView.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.SmRecmdListTask;
import com.obdario.common.entity.SmRecmdListBean;

public class EmojiSearchPresenterImpl implements EmojiSearchPresenter {

    private EmojiSearchView emojiView;

    public EmojiSearchPresenterImpl(EmojiSearchView view) {

        this.emojiView = view;

        emojiView.setPresenter(this);
    }

    @Override
    public void searchHotEmojis(int position, String keyword, int page, String cur_tags, String type) {
        // Only position, keyword and the fixed values 30 and search_fuction_emoji reach the
        // request. page, cur_tags and type are not sent, and page is only echoed back to the view.
        new SmRecmdListTask(position,30,"search_fuction_emoji",keyword,new AsyncTaskCallback<SmRecmdListBean>() {
            @Override
            public void doAfterAscTaskSuccess(SmRecmdListBean smRecmdListBean) {
                // A missing body, data or hot_imgs list shows nothing and raises no error.
                if (null != emojiView && smRecmdListBean != null && smRecmdListBean.getData() != null && smRecmdListBean.getData().getHot_imgs() != null) {
                    emojiView.showHotEmojis(position, page, smRecmdListBean.getData().getHot_imgs());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != emojiView) {
                    emojiView.showRequestError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void searchEmojis(int position, int page, String keyword) {
        // Same request as searchHotEmojis; page likewise goes only to the view.
        new SmRecmdListTask(position,30,"search_fuction_emoji",keyword,new AsyncTaskCallback<SmRecmdListBean>() {
            @Override
            public void doAfterAscTaskSuccess(SmRecmdListBean smRecmdListBean) {
                if (null != emojiView && smRecmdListBean != null && smRecmdListBean.getData() != null && smRecmdListBean.getData().getHot_imgs() != null) {
                    emojiView.showSearchEmojis(position, page, smRecmdListBean.getData().getHot_imgs());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (null != emojiView) {
                    emojiView.showRequestError(netResult);
                }
            }
        }).execute();
    }


    @Override
    public void detachView() {
        this.emojiView = null;
    }


    @Override
    public void start() {

    }
}
