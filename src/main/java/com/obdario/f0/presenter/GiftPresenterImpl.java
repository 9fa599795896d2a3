/*
 * Each load method starts its own async task and forwards the outcome to the GiftView, provided
 * the view is still attached. Typed AsyncTaskCallback results handle the gift list and the gift
 * source, and a DataCallback map handles the user info. detachView nulls the view, which makes
 * late results no-ops.
 */
package com.obdario.f0.presenter;

import com.obdario.chat.asynctask.MyGiftTask;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MyGiftBean;
import com.obdario.common.callback.DataCallback;
import com.obdario.nearby.asynctask.GiftSourceTask;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.nearby.entity.GiftSourceResult;
import com.obdario.user.model.UserInfo;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import java.util.Map;

public class GiftPresenterImpl implements GiftPresenter {

    private GiftView view;

    public GiftPresenterImpl(GiftView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadMyGifts(String userId, String sex, String position, String pid) {
        // On failure the view gets showNetError first and then onGiftListError, in that order, so
        // a page can add list-specific handling after the common message.
        new MyGiftTask(new AsyncTaskCallback<MyGiftBean>(){

            @Override
            public void doAfterAscTaskSuccess(MyGiftBean info) {
                if(view != null){
                    view.showMyGifts(info);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if(view != null){
                    view.showNetError(error);
                    view.onGiftListError(error);
                }
            }
        }, userId, sex, position, pid).startTask(new String[0]);
    }

    @Override
    public void getUserInfo(final String userId) {
        // The result arrives in a map under "userInfo". A missing or null entry shows nothing.
        new UserInfoFetchTask(new DataCallback() {
            @Override
            public void onDataLoaded(int index, Map<String, Object> data) {
                UserInfo userInfo = (UserInfo) data.get("userInfo");
                if (view != null && userInfo != null) {
                    view.showUserInfo(userInfo);
                }
            }
        }, 111
        ).startTask(new String[]{userId, "", ""});
    }

    @Override
    public void loadGiftSource(final String userId, final Gift gift, final String roomId) {
        // The gift must be non-null, because its id is read while the task is being built.
        new GiftSourceTask(gift.getId(), new AsyncTaskCallback<GiftSourceResult>(){

            @Override
            public void doAfterAscTaskSuccess(GiftSourceResult result) {
                if(view != null){
                    view.showGiftSource(userId, gift, result, roomId);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if(view != null){
                    // Failure still calls showGiftSource, with a null result, so the view must
                    // handle a missing source.
                    view.showGiftSource(userId, gift, null, roomId);
                }
            }
        }).startTask(new Void[0]);
    }
}
