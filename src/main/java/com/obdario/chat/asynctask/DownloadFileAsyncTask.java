/*
 * Downloads the chat image for the message id given as the first argument on a background thread,
 * then calls the FastCallBack with code 1 on the main thread. The callback gets a null result,
 * because the background step returns null and does not keep the download's return value.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;

public class DownloadFileAsyncTask extends AsyncTask<String, Integer, HttpNet.RequestCallBackInfo> {

    private FastCallBack callback;

    public DownloadFileAsyncTask(FastCallBack callback) {
        this.callback = callback;
    }

    @Override
    protected HttpNet.RequestCallBackInfo doInBackground(String... params) {
        String mid = params[0];
        HttpInterfaceUri.downChatImage(mid);
        return null;
    }

    @Override
    protected void onPostExecute(HttpNet.RequestCallBackInfo result) {
        if (callback != null) callback.callback(1, result);
        super.onPostExecute(result);
    }
}
