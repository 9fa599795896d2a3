/*
 * Runs one network task for each GuardPresenter request and forwards the task's success or error
 * to the GuardView. removeWatch pairs with the onWatch callbacks, queryCp with the onCp callbacks,
 * addTag with the onTag callbacks, and bindCp with onGuardLoaded or onRequestError. Every forward
 * checks that a view is still attached, so late results are dropped after detachView. bindCp also
 * posts an event bus message when the bound user matches the current user's cp user id.
 */
package com.obdario.common.mvp;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.common.asynctask.GuardTask;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.CommonTagPairAsyncTask;
import com.obdario.nearby.asynctask.EmptyBeanTask;
import com.obdario.nearby.asynctask.UnguardEmptyTask;
import com.obdario.nearby.model.bean.EmptyBean;

public class GuardPresenterImpl implements GuardPresenter {

    private GuardView view;

    public GuardPresenterImpl(GuardView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        if (null != view) {
            view = null;
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void addTag(String cpUserId, String userId) {
        new CommonTagPairAsyncTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (null != view) {
                    view.onTagSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (null != view) {
                    view.onTagError(result);
                }
            }
        }, cpUserId, userId).execute();
    }

    @Override
    public void removeWatch(String userId) {
        // removeWatch runs EmptyBeanTask and queryCp runs UnguardEmptyTask. Both return an
        // EmptyBean, so the view tells the two apart only by which callback fires.
        new EmptyBeanTask(new AsyncTaskCallback<EmptyBean>() {
            @Override
            public void doAfterAscTaskSuccess(EmptyBean result) {
                if (null != view) {
                    view.onWatchSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (null != view) {
                    view.onWatchError(result);
                }
            }
        }, userId).execute();
    }

    @Override
    public void queryCp(String userId) {
        new UnguardEmptyTask(new AsyncTaskCallback<EmptyBean>() {
            @Override
            public void doAfterAscTaskSuccess(EmptyBean result) {
                if (null != view) {
                    view.onCpSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (null != view) {
                    view.onCpError(result);
                }
            }
        }, userId).execute();
    }

    @Override
    public void bindCp(final String cpUserId, String userId) {
        // cpUserId is final so the success callback can compare it with the current user's cp user
        // id.
        new GuardTask(new AsyncTaskCallback<GuardBean>() {
            @Override
            public void doAfterAscTaskSuccess(GuardBean result) {
                if (null != view) {
                    view.onGuardLoaded(result);
                }

                // 对象是当前用户的 CP 时发送事件
                if (StringUtils2.nullToEmpty(cpUserId).equals(ApplicationBase.getCurrentUserInfo().getCp_user_id())){
                    // This line sits outside the view check, so the event is sent even after
                    // detachView. nullToEmpty turns a null cpUserId into an empty string, so
                    // calling equals on it cannot throw.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (null != view) {
                    // The error's data is replaced with an empty WatchGuardUserResult before the
                    // view sees it, and this happens only when a view is attached.
                    result.setData(new WatchGuardUserResult());
                    view.onRequestError(result);
                }
            }
        }, cpUserId, userId).execute();
    }
}
