/*
 * Binds the chat user extension cache table's greenDAO DAO for one user's database and adds no
 * queries of its own. The protected field exposes the DAO to subclasses and the package.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

public class ChatUserExtCacheDBDao extends BaseDao<ChatUserExtCacheEntity> {

    protected ChatUserExtCacheEntityDao chatUserExtCacheDao;

    public ChatUserExtCacheDBDao(String dbUserName) {
        super(dbUserName);
        chatUserExtCacheDao = daoManager.getSession().getChatUserExtCacheEntityDao();
    }

}
