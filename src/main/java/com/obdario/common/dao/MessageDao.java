package com.obdario.common.dao;

import com.rensavio.android.data.db.dao.MessageIdDao;

/**
 * The message ids already received, for the duplicate check of pushed messages. The ids are
 * kept in MessageIdDao's table, shared by every account (message ids are unique across users).
 */
public class MessageDao {

    private static MessageDao instance;

    public static synchronized MessageDao getInstance(String userId) {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    /** Whether the id was seen before. */
    public boolean getMessageId(String messageId) {
        return MessageIdDao.getInstance().hasMessageId(messageId);
    }

    /** Records the id as seen. */
    public void setMessageId(String messageId) {
        MessageIdDao.getInstance().saveMessageId(messageId);
    }
}
