/*
 * Records which message ids have been counted, in a per-user greenDAO table. Lookups go through
 * findOneByMessageId, which tolerates duplicate rows and trims them, and existsByMessageId builds
 * on it. Inserts go through insert2, which is overridden here to insert-or-replace.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class MessageCountDao extends BaseDao<MessageCountEntity> {
    private MessageCountEntityDao dao;

    public MessageCountDao(String userDbName) {
        super(userDbName);
        dao = daoManager.getSession().getMessageCountEntityDao();
    }

    /**
     * 根据id查询，存在重复数据时删除最早的一条
     */
    public synchronized MessageCountEntity findOneByMessageId(String messageid) {
        if (StringUtils2.isEmpty(messageid))
            return null;
        MessageCountEntity messageCountDBInfo = null;
        try {
            // unique() throws DaoException when more than one row matches; any other exception
            // leaves the result null.
            messageCountDBInfo = dao.queryBuilder().where(MessageCountEntityDao.Properties.Messageid.eq(messageid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<MessageCountEntity> infoList = dao.queryBuilder().where(MessageCountEntityDao.Properties.Messageid.eq(messageid))
                        .orderAsc(MessageCountEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(infoList) && infoList.size() > 1) {
                    BuglyHelper.reportTagged("DBDAO", "MessageDBDao findOneByMessageId 异常数据:" + infoList.size() + "条->{" + messageid + "}," + "error:" + e.getLocalizedMessage());
                    // Rows come back oldest _id first, so with ids 3 and 8 this deletes 3 and
                    // returns 8. With three copies, one is removed per call and the middle one
                    // survives until a later lookup.
                    dao.deleteByKey(infoList.get(0).get_id());
                    messageCountDBInfo = infoList.get(infoList.size() - 1);
                }
            }
        }
        return messageCountDBInfo;
    }

    /**
     * 根据id 查询是否存在
     */
    public boolean existsByMessageId(String messageid) {
        // An empty id counts as absent, since the lookup returns null for it.
        return findOneByMessageId(messageid) != null ? true : false;
    }


    @Override
    public synchronized long insert2(MessageCountEntity messageCountDBInfo) {
        // insertOrReplace replaces a row with a matching primary key instead of failing.
        return dao.insertOrReplace(messageCountDBInfo);
    }

    /**
     * 插入id
     */
    public synchronized boolean insertByMessageId(String messageid) {
        boolean result = false;
        // The fresh entity carries only the message id, and no existence check is made first, so
        // this method does not merge repeated calls.
        MessageCountEntity messageCountDBInfo = new MessageCountEntity();
        messageCountDBInfo.setMessageid(messageid);
        result = insert2(messageCountDBInfo) > 0;
        return result;
    }

}
