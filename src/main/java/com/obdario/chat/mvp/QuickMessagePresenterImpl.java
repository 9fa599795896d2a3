/*
 * Sends quick-phrase requests as async tasks and refreshes either the chat's quick-message list or
 * the editing screen, whichever one the chosen constructor bound; the other field stays null.
 * Submit and add share BaseRequestTask and pass type, id and content as executeTask arguments,
 * while loading uses QuickMessageTask keyed by the open chat's user id from NewChatActivity. Any
 * server text in a successful BaseBean is shown as a toast. detachView clears both views, and
 * every view call checks for null first.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.toast.ToastUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.chat.asynctask.BaseRequestTask;
import com.obdario.chat.asynctask.QuickMessageTask;
import com.obdario.chat.data.QuickMessageResult;

public class QuickMessagePresenterImpl implements QuickMessagePresenter {

    private QuickMessageView quickView;

    private QuickMessageEditView editView;

    public QuickMessagePresenterImpl(QuickMessageView quickMessageView) {
        this.quickView = quickMessageView;
        quickMessageView.setPresenter(this);
    }

    public QuickMessagePresenterImpl(QuickMessageEditView editPresenterView) {
        this.editView = editPresenterView;
        editPresenterView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        quickView = null;
        editView = null;
    }

    @Override
    public void submitQuickMessage(final String type, String ID, String content) {
        BaseRequestTask baseRequestTask = new BaseRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                // 提交成功后回调
                if ("1".equals(type)) {
                    // A type of "1" also broadcasts this event code over EventBus2 before any view
                    // refresh, so the event is sent even when no view is bound.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_039"));
                }

                if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
                    ToastUtils2.showToast(baseBean.getContent());
                }

                // Each bound view refreshes; since a single constructor binds one view, at most
                // one of these two branches runs.
                if (quickView != null) {
                    quickView.refreshQuickMessages();
                }

                if (editView != null) {
                    editView.refreshQuickEdit();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // Errors go to whichever view is bound, unlike the load request, whose error
                // callback is empty.
                if (quickView != null) {
                    quickView.showError(netResult);
                }

                if (editView != null) {
                    editView.showError(netResult);
                }
            }
        });
        baseRequestTask.executeTask(new String[]{type, ID, content});
    }

    @Override
    public void loadQuickMessages(String chatPageFlag, final boolean refresh) {
        QuickMessageTask quickMessageTask = new QuickMessageTask(new AsyncTaskCallback<QuickMessageResult>() {
            @Override
            public void doAfterAscTaskSuccess(QuickMessageResult result) {
                if (quickView != null) {
                    // The refresh flag is captured from the call and passed back with the result
                    // unchanged.
                    quickView.showQuickMessages(result, refresh);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, com.obdario.chat.activity.NewChatActivity.chatUserId);   // (the open chat's partner, the request's to_userid)

        quickMessageTask.executeTask(new String[0]);
    }

    @Override
    public void addQuickMessage(String type, String id, String con, String chat_page, String page_content) {
        // Unlike submit, the task is also built with an empty string, the chat page and the page
        // content, and both success and error reach only the quick-message list, never the edit
        // view.
        BaseRequestTask baseRequestTask = new BaseRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
                    ToastUtils2.showToast(baseBean.getContent());
                }
                if (quickView != null) {
                    quickView.refreshQuickMessages();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

                if (quickView != null) {
                    quickView.showError(netResult);
                }
            }
        }, "", chat_page, page_content);
        // type, id and con travel as executeTask arguments, in the same order that submit uses.
        baseRequestTask.executeTask(new String[]{type, id, con});
    }
}
