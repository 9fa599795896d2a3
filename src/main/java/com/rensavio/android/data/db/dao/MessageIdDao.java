/*
 * Remembers which message ids have already been seen, in the current user's database. One shared
 * instance is created lazily from AppSession's users database name. existsMsgId and
 * insertMessageId do the work, and releaseInstance drops the shared instance so that the next
 * getInstance reopens by the current name.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageIdEntityDao;
import com.rensavio.android.data.db.table.entity.MessageIdEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class MessageIdDao extends BaseDao<MessageIdEntity> {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile MessageIdDao instance;

    private MessageIdEntityDao dao;

    private MessageIdDao(String userDbName) {
        super(userDbName);
        dao = daoManager.getSession().getMessageIdEntityDao();
    }

    public static MessageIdDao getInstance() {
        if (instance == null) {
            synchronized (MessageIdDao.class) {
                if (instance == null) {
                    instance = new MessageIdDao(AppSession.getInstance().getUsersDbName());
                }
            }
        }
        return instance;
    }

    public synchronized boolean existsMsgId(String msgId) {
        boolean exist = false;
        MessageIdEntity messageIdDBInfo = null;
        try {
            // Any matching row is enough, so duplicates do not affect this check.
            List<MessageIdEntity> dbInfoList = dao.queryBuilder().where(MessageIdEntityDao.Properties.Messageid.eq(msgId)).build().forCurrentThread().list();
            if (ListUtils.isNotEmpty(dbInfoList)) {
                messageIdDBInfo = dbInfoList.get(0);
            }
        } catch (Exception e) {
            // A failed query is reported and treated as not found, so the method returns false
            // instead of throwing.
            BuglyHelper.reportHint("GreenDao 异常数据: MessageIdDBDao checkMsgIdExist 异常 ," + "error:" + e.getLocalizedMessage());
        }
        if (messageIdDBInfo != null) {
            exist = true;
        }
        return exist;
    }

    public synchronized void insertMessageId(String msgId) {
        MessageIdEntity messageIdDBInfo = new MessageIdEntity();
        messageIdDBInfo.setMessageid(msgId);
        try {
            // Only the message id is set. Write failures are reported and swallowed, so callers
            // get no signal.
            this.insertOrReplace2(messageIdDBInfo);
        } catch (Exception e) {
            BuglyHelper.reportHint("GreenDao 异常数据: MessageIdDBDao insertMessageId 异常 ," + "error:" + e.getLocalizedMessage());
        }
    }

    public void releaseInstance() {
        instance = null;
    }

    /**
     * hasMessageId, hasMsgId, saveMessageId and saveMsgId add no behaviour of their own and are
     * not synchronized themselves; the lock is taken in the methods they call.
     */
    public boolean hasMessageId(String msgId) {
        return existsMsgId(msgId);
    }

    public boolean hasMsgId(String msgId) {
        return existsMsgId(msgId);
    }

    public void saveMessageId(String msgId) {
        insertMessageId(msgId);
    }

    public void saveMsgId(String msgId) {
        insertMessageId(msgId);
    }
}
