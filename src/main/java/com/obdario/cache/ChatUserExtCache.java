/*
 * Keeps one record per sender, keyed by fromId, that holds a message animation index, using the
 * chatUserExtCacheDao inherited from ChatUserExtCacheDBDao. Reads take the first row that matches
 * fromId. getMsgAnimationIndex returns -1 when no row matches or the query throws.
 * insertMsgAnimationIndex first looks for an existing row for the sender and reuses its id, so
 * insertOrReplace writes over that row and does not add a second one.
 */
package com.obdario.cache;

import com.rensavio.android.data.db.dao.ChatUserExtCacheDBDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

/**
 * 聊天用户缓存
 */
public class ChatUserExtCache extends ChatUserExtCacheDBDao {

    public ChatUserExtCache(String uid) {
        super(uid);
    }

    // 根据fromId查找缓存记录
    public ChatUserExtCacheEntity findByFromId(String key) {
        // Unlike the two methods below, this one does not catch query failures, so they reach the
        // caller. Inside insertMsgAnimationIndex they land in that method's catch instead.
        List<ChatUserExtCacheEntity> list = chatUserExtCacheDao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(key)).list();
        if (ListUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    // 获取消息动画设置值
    public int getMsgAnimationIndex(String fromId) {
        try {
            List<ChatUserExtCacheEntity> list = chatUserExtCacheDao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(fromId)).list();
            ChatUserExtCacheEntity extCache = null;
            if (ListUtils.isNotEmpty(list)) {
                extCache = list.get(0);
            }
            if (null != extCache) {
                return extCache.getAnimationIndex();
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("getMsgAnimationIndex 异常" + e.getMessage());
        }
        // -1 stands for no stored setting, whether no row matched or an exception was reported.
        return -1;
    }

    // 缓存消息动画设置值
    public boolean insertMsgAnimationIndex(String fromId, String userId, int index) {
        try {
            ChatUserExtCacheEntity extCache = new ChatUserExtCacheEntity();
            extCache.setAnimationIndex(index);
            extCache.setFromId(fromId);
            extCache.setUserId(userId);
            ChatUserExtCacheEntity old = findByFromId(fromId);
            if (null != old) {
                // Copying the old row's id makes insertOrReplace target the existing record for
                // this fromId rather than a new one.
                extCache.setId(old.getId());
            }
            long id = chatUserExtCacheDao.insertOrReplace(extCache);
            // insertOrReplace returns the row id, and 0 is treated as failure, so the method
            // returns false.
            if (id != 0) {
                return true;
            }
        } catch (Exception e) {
            BuglyHelper.reportHint("insertMsgAnimationIndex 异常" + e.getMessage());
        }
        return false;
    }
}
