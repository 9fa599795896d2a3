/*
 * Keeps a per-user integer right count and a flicked flag in one user's database, one row per
 * userid. Every reader and mutator first fetches the row through queryByUserId, which also clears
 * out duplicate rows. getRight maps a missing row to -1, and increaseRight creates the row on
 * first use. setRight and setIfFlicked change only rows that already exist. Writes go straight to
 * the generated greenDAO DAO.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.CallRightEntityDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.control.util.StringUtil;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class CallRightDBDao extends BaseDao<CallRightEntity> {
    private CallRightEntityDao callRightDao;

    public CallRightDBDao(String dbUserName) {
        super(dbUserName);// 用户的数据库
        callRightDao = daoManager.getSession().getCallRightEntityDao();
    }

    public void insertEntity(CallRightEntity entity) {
        insert(entity);
    }

    /**
     * On a DaoException from unique(), the rows for the id are listed by ascending _id. The lowest
     * is deleted and the highest returned. One reloaded row, an empty id or an exception of
     * another type gives null.
     */
    public CallRightEntity queryByUserId(String userid) {
        if (StringUtil.isEmpty(userid)) {
            return null;
        }
        CallRightEntity userEntity = null;
        try {
            QueryBuilder<CallRightEntity> qb = callRightDao.queryBuilder();
            userEntity = qb.where(CallRightEntityDao.Properties.Userid.eq(userid)).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<CallRightEntity> qb = callRightDao.queryBuilder();
                List<CallRightEntity> list = qb.where(CallRightEntityDao.Properties.Userid.eq(userid)).orderAsc(CallRightEntityDao.Properties._id).build().list();
                if (ListUtils.isNotEmpty(list)) {
                    if (list.size() > 1) {
                        BuglyHelper.reportWithTag("DBDAO","GreenDao 查询异常数据: CallRightDBDao findOneByUserId" + list.size() + "条->{" + userid + "},error:" + e.getLocalizedMessage());
                        // 删除最早的重复记录，返回最新的一条
                        callRightDao.deleteByKey(list.get(0).get_id());
                        userEntity = list.get(list.size() - 1);
                    }
                }
            }
        }
        return userEntity;
    }

    /**
     * -1 marks that no row exists, which keeps it distinct from a stored count of zero.
     */
    public int getRight(String id){
        CallRightEntity entity = queryByUserId(id);
        if(entity == null)return -1;
        return entity.getRight();
    }


    /**
     * Read-modify-write: a missing row starts at 1, and an existing one goes from n to n+1, so 3
     * becomes 4. insertOrReplace covers both the new entity and the loaded one that already
     * carries its _id.
     */
    public void increaseRight(String id){
        CallRightEntity entity = queryByUserId(id);
        if(entity == null){
            entity = new CallRightEntity();
            entity.setRight(1);
            entity.setUserid(id);
        }else {
            entity.setRight(entity.getRight() + 1);
        }
        callRightDao.insertOrReplace(entity);
    }

    @Override
    public long insert(CallRightEntity entity) {
        return callRightDao.insert(entity);
    }

    @Override
    public long insertOrReplace(CallRightEntity entity) {
        return callRightDao.insertOrReplace(entity);
    }

    /**
     * Reports true whenever greenDAO's update returns without throwing.
     */
    @Override
    public boolean update(CallRightEntity entity) {
        callRightDao.update(entity);
        return true;
    }

    /**
     * A userid with no row is left untouched, unlike increaseRight, which creates the row.
     */
    public void setRight(String id,int right){
        CallRightEntity entity = queryByUserId(id);
        if(entity != null){
            entity.setRight(right);
            update(entity);
        }
    }
    /**
     * Same rule as setRight: only an existing row is changed and written back.
     */
    public void setIfFlicked(String id,int r){
        CallRightEntity entity = queryByUserId(id);
        if(entity == null) return;
        entity.setIfFlicked(r);
        update(entity);
    }
}
