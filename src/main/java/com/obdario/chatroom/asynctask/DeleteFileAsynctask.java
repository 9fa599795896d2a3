/*
 * Deletes chat messages in the background. For each non-null message in the single list argument,
 * it removes the local file of comm types 1 and 2 when a path is set, then deletes the row by
 * message id through the DAO if one was given. The list is emptied at the end and the result is
 * always null.
 */
package com.obdario.chatroom.asynctask;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtil;
import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.util.List;

public class DeleteFileAsynctask extends AsyncTask<List<ChatMessage>, Integer, String> {
	private ChatMessageDao mChatMessageDao;
    public DeleteFileAsynctask(ChatMessageDao chatMessageDao) {
    	mChatMessageDao = chatMessageDao;
    }
    @Override
    protected String doInBackground(List<ChatMessage>... params) {
    	if(params[0] == null) {
    		return null;
    	}
    	for(int i = 0; i < params[0].size(); i++) {
    		ChatMessage chatMessage = params[0].get(i);
			if(chatMessage == null) {
				continue;
			}
			// Only types 1 and 2 have their file deleted; messages of other types lose just their
			// database row.
			if ((chatMessage.getCommType() == 1 || chatMessage.getCommType() == 2)
					 ) {
			   if(!StringUtil.stringEmpty(chatMessage.getLocalFileName())) {
				   File file = new File(chatMessage.getLocalFileName());
				   AppLogs.PrintLog("Orin","filename "+chatMessage.getLocalFileName());
				   if(file.exists()){
					   file.delete();
				   }
			   }
			}
			if(mChatMessageDao != null) {
				mChatMessageDao.deleteByMsgId(chatMessage.getMsgID());
			}
    	}
    	// This clears the caller's own list object, so the caller sees it empty after the task
    	// runs.
    	params[0].clear();
        return null;
    }
}
