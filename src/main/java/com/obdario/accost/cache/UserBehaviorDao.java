/*
 * Converts between UserBehavior models and UserBehaviorEntity rows and hands them to a storage
 * helper keyed by the target user id. The helper is created per instance from the session's users
 * database name at the moment of construction. Reads map entities back to models, and saves map
 * the model to an entity first.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.user.model.UserBehavior;

import java.util.ArrayList;
import java.util.List;

public class UserBehaviorDao extends BaseDao {

    public UserBehaviorDao(SQLiteDatabase database, Context ctx) {
        super(database, ctx);
    }

    /**
     * This initializer runs once per instance, so a later session change does not move an existing
     * instance to a new database name.
     */
    private com.rensavio.android.data.db.dao.UserBehaviorDao behaviorDb = new com.rensavio.android.data.db.dao.UserBehaviorDao(AppSession.getInstance().getUsersDbName());

    /**
     * Null gives null; all eight fields are copied one to one, and toBehavior mirrors exactly this
     * field set.
     */
    public UserBehaviorEntity toEntity(UserBehavior userBehavior) {
        if (userBehavior == null) {
            return null;
        }
        UserBehaviorEntity entity = new UserBehaviorEntity();
        entity.setDraft(userBehavior.getDraft());
        entity.setInputWay(userBehavior.getInputWay());
        entity.setToUserId(userBehavior.getToUserId());
        entity.setIsReply(userBehavior.getIsReply());
        entity.setReplyType(userBehavior.getReplyType());
        entity.setReplyName(userBehavior.getReplyName());
        entity.setReplyContent(userBehavior.getReplyContent());
        entity.setReplyMsgId(userBehavior.getReplyMsgId());
        return entity;
    }

    public UserBehavior toBehavior(UserBehaviorEntity entity) {
        if (entity == null) {
            return null;
        }
        UserBehavior behavior = new UserBehavior();
        behavior.setDraft(entity.getDraft());
        behavior.setInputWay(entity.getInputWay());
        behavior.setToUserId(entity.getToUserId());
        behavior.setIsReply(entity.getIsReply());
        behavior.setReplyType(entity.getReplyType());
        behavior.setReplyName(entity.getReplyName());
        behavior.setReplyContent(entity.getReplyContent());
        behavior.setReplyMsgId(entity.getReplyMsgId());
        return behavior;
    }


    /**
     * A null or empty input gives an empty list, never null. A null entry inside the list stays a
     * null element, because toBehavior maps null to null.
     */
    public List<UserBehavior> toBehaviorList(List<UserBehaviorEntity> list) {
        List<UserBehavior> behaviors = new ArrayList<>();
        if (ListUtils.isNotEmpty(list)) {
            for (UserBehaviorEntity entity : list) {
                behaviors.add(toBehavior(entity));
            }
        }
        return behaviors;
    }

    public void saveDraft(String toUserId) {
        behaviorDb.removeByToUserId(toUserId);
    }

    public void clearBehaviors() {
        behaviorDb.clearAll();
    }

    public UserBehavior getBehavior(String toUserId) {
        // When the helper returns null for this id, null is passed straight back to the caller.
        return toBehavior(behaviorDb.getByToUserId(toUserId));
    }

    public List<UserBehavior> getAllBehaviors() {
        List<UserBehavior> userBehaviors = new ArrayList<>();
        List<UserBehaviorEntity> entities = behaviorDb.listAll();
        return toBehaviorList(entities);
    }

    public void saveBehavior(UserBehavior userBehavior) {
        // A null behavior becomes a null entity and is handed to saveEntity as is.
        behaviorDb.saveEntity(toEntity(userBehavior));
    }
}
