/*
 * Reads and writes family member rows of a per-user database, with each instance opened on the
 * database name given to its constructor.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;

import java.util.List;

public class FamilyMemberDao extends BaseDao<FamilyMemberEntity> {
    private FamilyMemberEntityDao dao;

    public FamilyMemberDao(String usersDbName) {
        super(usersDbName);
        dao = daoManager.getSession().getFamilyMemberEntityDao();
    }

    public synchronized List<FamilyMemberEntity> listByRoomId(String roomid) {
        // The room id goes through ParseUtils.nullToEmpty before matching. At most the 10 rows
        // with the newest Timestamp are returned.
        return dao.queryBuilder()
                .where(FamilyMemberEntityDao.Properties.Roomid.eq(ParseUtils.nullToEmpty(roomid)))
                .orderDesc(FamilyMemberEntityDao.Properties.Timestamp)
                .limit(10)
                .list();
    }


    @Override
    public long insert2(FamilyMemberEntity familyMemberEntity) {
        // A plain insert: unlike insertOrReplace, a row whose key already exists is not
        // overwritten, and the insert fails instead.
        return dao.insert(familyMemberEntity);
    }

    @Override
    public boolean update2(FamilyMemberEntity familyMemberEntity) {
        // update needs the entity's key to be set, and the result is always true.
        dao.update(familyMemberEntity);
        return true;
    }
}
