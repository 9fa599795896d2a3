/*
 * Runs the two history requests as async tasks and hands each result to whichever view was passed
 * to the constructor. Each constructor binds one view and registers itself with it, so the other
 * view field stays null and results of that kind are dropped. detachView clears both fields, and
 * every success callback checks its field first, so a response arriving after detaching is
 * ignored. Request arguments go to the task constructors, so executeTask is given an empty array.
 */
package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.ChatDateHistoryTask;
import com.obdario.chat.asynctask.ChatHistoryTask;
import com.obdario.chat.data.bean.ChatDateHistoryResult;
import com.obdario.chat.data.bean.ChatPicVideoHistoryResult;

public class ChatHistoryPresenterImpl implements ChatHistoryPresenter {

    private ChatDateHistoryView dateHistoryView;
    private ChatPicVideoHistoryView picVideoHistoryView;

    public ChatHistoryPresenterImpl(ChatDateHistoryView dateHistoryView) {
        this.dateHistoryView = dateHistoryView;
        dateHistoryView.setPresenter(this);
    }

    public ChatHistoryPresenterImpl(ChatPicVideoHistoryView picVideoHistoryView) {
        this.picVideoHistoryView = picVideoHistoryView;
        picVideoHistoryView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        dateHistoryView = null;
        picVideoHistoryView = null;
    }

    @Override
    public void loadChatDateHistory(String touserId) {
        // A failed request reaches no view, because the error callback is empty, so the screen
        // keeps whatever it already showed.
        ChatDateHistoryTask chatDateHistoryTask = new ChatDateHistoryTask(new AsyncTaskCallback<ChatDateHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatDateHistoryResult chatHistoryResult) {
                if (dateHistoryView != null) {
                    dateHistoryView.showChatDateHistory(chatHistoryResult.getChatHistoryDateBeans());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, touserId);
        chatDateHistoryTask.executeTask(new String[0]);
    }

    @Override
    public void loadPicVideoHistory(String touserId, long lastTime) {
        // lastTime goes to the task together with the user id; on success the view receives the
        // result's models and the result's start time together.
        ChatHistoryTask chatHistoryTask = new ChatHistoryTask(new AsyncTaskCallback<ChatPicVideoHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatPicVideoHistoryResult chatPicVideoHistoryResult) {
                if (picVideoHistoryView != null) {
                    picVideoHistoryView.showPicVideoHistory(chatPicVideoHistoryResult.getHistoryVideoPicModels(), chatPicVideoHistoryResult.getStartTime());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, touserId, lastTime);
        chatHistoryTask.executeTask(new String[0]);
    }
}
