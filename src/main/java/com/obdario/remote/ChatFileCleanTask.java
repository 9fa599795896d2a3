/*
 * Deletes the local files behind a list of chat messages in the background, then calls
 * chatDao.hasMessages for the chat key and posts EVENT_CODE_0038 on EventBus2. Only messages whose
 * comm type is 1 or 2 and whose local file name is not blank are touched.
 */
package com.obdario.remote;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.util.List;

/**
 * <p> On asynchronous tasks to clean up files.</p>
 */
public class ChatFileCleanTask extends AsyncTask<List<ChatMessage>, Integer, String> {
    private ChatMessageDao chatDao;
    /**
     * Used only as the argument to chatDao.hasMessages after the files are deleted.
     */
    private String chatKey;

    public ChatFileCleanTask(ChatMessageDao chatDao, String chatKey) {
        this.chatDao = chatDao;
        this.chatKey = chatKey;
    }

    @Override
    protected String doInBackground(List<ChatMessage>... params) {
        // Only the first list is read. A null list returns before any deletion, DAO call or event.
        if (params[0] == null) {
            return null;
        }
        for (int i = 0; i < params[0].size(); i++) {
            ChatMessage message = params[0].get(i);
            // Null entries are skipped so one gap does not stop the rest of the list.
            if (message == null) {
                continue;
            }
            if ((message.getCommType() == 1 || message.getCommType() == 2)
                    && !StringUtil2.isBlank(message.getLocalFileName())) {
                File f = new File(message.getLocalFileName());
                AppLogs.e("Ryan", "filename " + message.getLocalFileName());
                if (f.exists()) {
                    // The boolean from delete is ignored, so a file that cannot be removed does
                    // not stop the loop.
                    f.delete();
                }
            }
        }

        if (chatDao != null) {
            // The return value of hasMessages is discarded; only the call itself happens here.
            chatDao.hasMessages(chatKey);
        }
        // Sent even when the list was empty or nothing matched. The task always returns null.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0038"));
        return null;
    }
}
