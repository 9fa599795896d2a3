/*
 * Drives two screens from one class, the hall view and the square list view, each bound by its own
 * constructor, which also registers the presenter with it. Requests run as async tasks built with
 * their query arguments, and every callback checks the bound view field, so results meant for the
 * unbound screen, or arriving after detachView, are dropped. Errors from the room check and the
 * hall list both go to the hall view's showError, which ChatRoomListView's default method forwards
 * to handleSquareError.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.ChatSquareListTask;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.family.asynctask.FamilyCheckAsyncTask;
import com.obdario.family.data.bean.FamilyCheckbean;

public class ChatSquarePresenterImpl implements ChatSquarePresenter {

    private ChatRoomListView hallView;

    private ChatSquareView squareView;

    public ChatSquarePresenterImpl(ChatRoomListView roomListView) {
        hallView = roomListView;
        roomListView.setPresenter(this);
    }

    public ChatSquarePresenterImpl(ChatSquareView squareView) {
        this.squareView = squareView;
        squareView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        hallView = null;
        squareView = null;
    }

    @Override
    public void loadMyRoomCheck() {
        // The room check is a family check task queried with an empty first argument and
        // "myroom_list"; a null bean on success shows nothing.
        FamilyCheckAsyncTask task = new FamilyCheckAsyncTask(new AsyncTaskCallback<FamilyCheckbean>() {
            @Override
            public void doAfterAscTaskSuccess(FamilyCheckbean o) {
                if (hallView != null && o != null) {
                    hallView.showMyRoomCheck(o);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (hallView != null && netResult != null) {
                    // Only this error path sets data 1 on the result before the view sees it.
                    netResult.setData(1);
                    hallView.showError(netResult);
                }
            }
        }, "", "myroom_list");
        task.executeTask(new String[0]);
    }

    @Override
    public void loadHallList(final String type) {
        // The type argument is not sent: the request is always "hall" with three empty strings,
        // and type only comes back to the view alongside the list.
        ChatSquareListTask chatSquareListTask = new ChatSquareListTask(new AsyncTaskCallback<ChatSquareListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatSquareListBean chatSquareListBean) {
                if (hallView != null) {
                    hallView.showHallList(chatSquareListBean, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (hallView != null && netResult != null) {
                    hallView.showError(netResult);
                }
            }
        }, "hall", "", "", "");
        chatSquareListTask.executeTask(new String[0]);
    }

    @Override
    public void loadSquareList(String tags, final int page, String gender) {
        // Arguments go out in the order "list", tags, the page as a decimal string, then gender;
        // for page 2 the request carries "2" and the view is also given page 2 with the bean.
        ChatSquareListTask task = new ChatSquareListTask(new AsyncTaskCallback<ChatSquareListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatSquareListBean bean) {
                if (squareView != null && bean != null) {
                    squareView.showSquareList(bean, page);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (squareView != null && netResult != null) {
                    squareView.showError(netResult);
                }
            }
        }, "list", tags, String.valueOf(page), gender);
        task.executeTask(new String[0]);
    }
}
