/*
 * Caches user profiles for the signed-in account by converting between the UserInfo model and
 * UserEntity rows and sending reads and writes to a UserDBDao whose file name is built from the
 * account uid. Callers get the object from getInstance(uid), which, holding dbLock, replaces the
 * shared UserDao and the static dbHelper when the uid's database or "_users.db" name differs from
 * the current one. Every data method except the message-id pair goes through dbHelper, so
 * getInstance must run first. Writes merge a UserInfo into the row already stored for its id,
 * through toUserEntity (full) or toSimpleUserEntity (short); reads pass the stored row through
 * toUserInfo.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.data.db.dao.UserDBDao;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UserDao extends BaseDao {

    /**
     * The shared UserDao handed out by getInstance; it is replaced whenever the database returned
     * for the requested uid is not the one this object holds.
     */
    public static UserDao instance;
    /**
     * Held by getInstance so that the checks and replacements of instance and dbHelper happen as
     * one step per caller; the synchronized methods below lock the UserDao object, not this lock.
     */
    public static Lock dbLock = new ReentrantLock();
    /**
     * Static, so it is shared by every UserDao object; it stays null until the first getInstance
     * call and is rebuilt there when the uid changes.
     */
    private static UserDBDao dbHelper;

    /**
     * BaseDao keeps the database passed here as the field that getInstance later compares against
     * DatabaseManager's current database.
     */
    public UserDao(SQLiteDatabase sqLiteDatabase, Context context) {
        super(sqLiteDatabase, context);
    }

    /**
     * A new Gson is built on each call; Gson serializes a null car as the text "null".
     */
    private String toLiveCarJson(LiveCar car) {
        Gson gson = new Gson();
        return gson.toJson(car);
    }

    /**
     * Rewrites only the stored car JSON of userid; the return value is whatever updateUserLivecar
     * reports.
     */
    public synchronized boolean saveLiveCar(String userid, LiveCar car) {
        return dbHelper.updateUserLivecar(userid, toLiveCarJson(car));
    }
    /**
     * Picks the database and users file for uid, replacing the cached objects when the account
     * changed, then returns the shared instance.
     */
    public static UserDao getInstance(String uid) {
        try {
            dbLock.lock();
            if (instance == null) {
                // The comparison is by object identity, so a different SQLiteDatabase object for
                // the same uid also produces a new UserDao.
                instance = new UserDao(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            } else if (instance.database != DatabaseManager.getInstance().getDatabase(uid)) {
                instance = new UserDao(DatabaseManager.getInstance().getDatabase(uid), ApplicationBase.instance);
            }
            // The users file name is uid plus "_users.db"; for uid "42" that is "42_users.db", and
            // if dbHelper currently reports "7_users.db" it is replaced by a helper for the new
            // name.
            if (dbHelper == null) {
                Logger.errorTagged("UserDao", "dbName,第一次");
                dbHelper = new UserDBDao(uid+"_users.db");
            }else if (!(uid+"_users.db").equals(dbHelper.getTableName())) {
                dbHelper = new UserDBDao(uid+"_users.db");
                Logger.errorTagged("UserDao", "dbName,切换账号后需要重新初始化");
            }

        } catch (Exception e) {
            // An exception here is only printed; the method still returns, possibly the previous
            // instance or null on the first call.
            e.printStackTrace();
        } finally {
            // Unlocking in finally lets the next caller in even after an exception inside the
            // block.
            dbLock.unlock();
        }
        return instance;
    }

    /**
     * userInfo must not be null, since its id is read first; merging into the stored row keeps old
     * values for every field toUserEntity writes only when non-empty.
     */
    public synchronized boolean saveOrUpdateUser(UserInfo userInfo) {
        UserEntity userEntity = dbHelper.queryByUserId(userInfo.getUserid());
        userEntity = toUserEntity(userInfo,userEntity);
        return dbHelper.updateUser(userEntity);
    }

    /**
     * Passes time straight to updatePictures for userId; nothing is checked here.
     */
    public synchronized boolean updateUserPair(String userId, String time) {
        return dbHelper.updatePictures(userId, time);
    }

    /**
     * Passes status and time straight to updateSoundsignPraise for userId.
     */
    public synchronized boolean updateUserTriple(String userId, String status, String time) {
        return dbHelper.updateSoundsignPraise(userId, status, time);
    }

    /**
     * Fields fall into three groups: copied every time (a null source value overwrites, except
     * where nullToEmpty turns it into ""), copied only when non-empty (so the value already in
     * userEntity survives), and lists or objects stored as Gson JSON text. With a null entity a
     * new one is made, so the skipped fields then stay at UserEntity's defaults. A null userInfo
     * returns null.
     */
    public UserEntity toUserEntity(UserInfo userInfo,UserEntity userEntity) {
        if (userInfo == null) {
            return null;
        }

        if (userEntity == null){
            userEntity = new UserEntity();
        }

        userEntity.setUserid(userInfo.getUserid());
        // String.valueOf stores the text form of whatever getRegistertime returns; if that is a
        // null object the stored text is "null".
        userEntity.setRegistertime(String.valueOf(userInfo.getRegistertime()));
        userEntity.setCrown(ParseUtils.nullToEmpty(userInfo.getCrown()));
        userEntity.setUsername(StringUtil2.nullToEmpty(userInfo.getUsername()));
        userEntity.setNickname(userInfo.getNickname());
        userEntity.setBadge_invisible_status(userInfo.getBadge_invisible_status());
        userEntity.setFollowers(StringUtil2.nullToEmpty(userInfo.getFollowers()));
        userEntity.setFollowing(StringUtil2.nullToEmpty(userInfo.getFollowing()));
        // Each of the four nested nobility values is copied only when it is non-empty, so a
        // partial update keeps the other stored nobility values.
        if (ListUtils.isNotEmpty(userInfo.getNobility_info()) && userInfo.getNobility_info() != null) {
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getImg_info()))
                userEntity.setImg_info(userInfo.getNobility_info().getImg_info());
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_level()))
                userEntity.setNobility_level(userInfo.getNobility_info().getNobility_level());
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_page()))
                userEntity.setNobility_page(userInfo.getNobility_info().getNobility_page());
            if (!TextUtils.isEmpty(userInfo.getNobility_info().getNobility_name()))
                userEntity.setNobility_name(userInfo.getNobility_info().getNobility_name());
        }
        // An empty invisible list leaves the stored JSON as it was, unlike watch_angle just below,
        // which is reset to "" when empty.
        if (ListUtils.isNotEmpty(userInfo.getInvisible_list())) {
            userEntity.setInvisible_list(new Gson().toJson(userInfo.getInvisible_list()));
        }
        if (ListUtils.isNotEmpty(userInfo.getWatch_angle())) {
            userEntity.setWatch_angle(new Gson().toJson(userInfo.getWatch_angle()));
        } else {
            userEntity.setWatch_angle("");
        }

        userEntity.setCharminfo_url(userInfo.getCharminfo_url());
        userEntity.setRichinfo_url(userInfo.getRichinfo_url());
        userEntity.setReal_position(userInfo.getReal_position());
        userEntity.setAvatar(userInfo.getAvatar());
        userEntity.setSigntext(userInfo.getSigntext());
        // An empty nearby remark keeps the stored one.
        if (!TextUtils.isEmpty(userInfo.getRemark_nearby()))
            userEntity.setRemark_nearby(StringUtil2.nullToEmpty(userInfo.getRemark_nearby()));
        // A remark equal to "[nearby]" leaves the stored remark name untouched; any other value,
        // null included, is written.
        if (!"[nearby]".equals(userInfo.getRemark()))
            userEntity.setRemarkName(userInfo.getRemark());
        userEntity.setAge(userInfo.getAge());
        userEntity.setGender(userInfo.getGender());
        userEntity.setSignsound(userInfo.getSignsound());
        userEntity.setSignsoundtime(userInfo.getSignsoundtime());
        userEntity.setDistance(userInfo.getDistance());
        userEntity.setJob(userInfo.getJob());
        userEntity.setGift_num(userInfo.getGift_num());
        userEntity.setHobby(userInfo.getHobby());
        userEntity.setHeight(userInfo.getHeight());
        userEntity.setEducation(userInfo.getEducation());
        userEntity.setCharm(userInfo.getCharm());
        userEntity.setTuhao_value(userInfo.getTuhao_value());
        userEntity.setAvatar_verify(userInfo.getAvatar_verify());
        userEntity.setSoundsign_praised(userInfo.getSoundsign_praised());
        userEntity.setSoundsignpraise(userInfo.getSoundsignpraise());
        userEntity.setIsliveing(userInfo.getIsliveing());
        userEntity.setPlayurl(userInfo.getPlayurl());
        userEntity.setRoomid(userInfo.getRoomid());
        userEntity.setGuildname(userInfo.getGuildname());
        userEntity.setTruenameverify(userInfo.getTruenameverify());
        userEntity.setBirthday(StringUtil2.nullToEmpty(userInfo.getBirthday()));

        // These JSON columns are read back in toUserInfo as LiveCar, FamilyInfo, UserHonor (both
        // honors), ArrayList<LiveZhouxing> and XingguanEntity, so a type change here must be
        // matched there; an empty source keeps the stored JSON.
        if (ListUtils.isNotEmpty(userInfo.getCar())) {
            userEntity.setUser_livecar(new Gson().toJson(userInfo.getCar()));
        }
        if (ListUtils.isNotEmpty(userInfo.getFamily())) {
            userEntity.setFamily(new Gson().toJson(userInfo.getFamily()));
        }
        if (ListUtils.isNotEmpty(userInfo.getTuhao_honor())) {
            userEntity.setTuhao_honor(new Gson().toJson(userInfo.getTuhao_honor()));
        }
        if (ListUtils.isNotEmpty(userInfo.getCharm_honor())) {
            userEntity.setCharm_honor(new Gson().toJson(userInfo.getCharm_honor()));
        }
        if (ListUtils.isNotEmpty(userInfo.getZhouxing())) {
            userEntity.setZhouxing(new Gson().toJson(userInfo.getZhouxing()));
        }
        if (ListUtils.isNotEmpty(userInfo.getXingguang())) {
            userEntity.setXingguang(new Gson().toJson(userInfo.getXingguang()));
        }
        userEntity.setLocation(userInfo.getLocation());
        // Runs after the nested nobility block, so a non-empty top-level nobility level overrides
        // the nested one; for example nested "3" and top-level "5" leave "5".
        if (StringUtils2.isNotEmpty(userInfo.getNobility_level())) {
            userEntity.setNobility_level(userInfo.getNobility_level());
        }
        userEntity.setCar_icon(userInfo.getCar_icon());
        userEntity.setCar_new_icon(userInfo.getCar_new_icon());
        userEntity.setIs_red_name_list(userInfo.getIs_red_name_list());
        if (StringUtils2.isNotEmpty(userInfo.getShow_tree())) {
            userEntity.setShow_tree(userInfo.getShow_tree());
        }
        if (StringUtils2.isNotEmpty(userInfo.getVideo_redpoint())) {
            userEntity.setVideo_redpoint(userInfo.getVideo_redpoint());
        }
        if (StringUtils2.isNotEmpty(userInfo.getGift_expire())) {
            userEntity.setGift_expire(userInfo.getGift_expire());
        }
        if (StringUtils2.isNotEmpty(userInfo.getMsglist_hollow_show())) {
            userEntity.setMsglist_hollow_show(userInfo.getMsglist_hollow_show());
        }
        if (StringUtils2.isNotEmpty(userInfo.getIsfollowed())) {
            userEntity.setIsfollowed(userInfo.getIsfollowed());
        }
        if (StringUtils2.isNotEmpty(userInfo.getLove_crystal_icon())) {
            userEntity.setLove_crystal_icon(userInfo.getLove_crystal_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getMarriage_icon())) {
            userEntity.setMarriage_icon(userInfo.getMarriage_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getStone_icon())) {
            userEntity.setStone_icon(userInfo.getStone_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getSame_day_icon())) {
            userEntity.setSame_day_icon(userInfo.getSame_day_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getLove_tree_icon())) {
            userEntity.setLove_tree_icon(userInfo.getLove_tree_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getRing_icon())) {
            userEntity.setRing_icon(userInfo.getRing_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getNewslist_heart_icon())) {
            userEntity.setNewslist_heart_icon(userInfo.getNewslist_heart_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getWings_level())) {
            userEntity.setWings_level(userInfo.getWings_level());
        }
        if (StringUtils2.isNotEmpty(userInfo.getVoice_price_tips()))
            userEntity.setVoice_price_tips(userInfo.getVoice_price_tips());

        if (StringUtils2.isNotEmpty(userInfo.getVideo_price_tips())) {
            userEntity.setVideo_price_tips(userInfo.getVideo_price_tips());
        }
        if (StringUtils2.isNotEmpty(userInfo.getLove_looks_icon())) {
            userEntity.setLove_looks_icon(userInfo.getLove_looks_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getMedal_position())) {
            userEntity.setMedal_position(userInfo.getMedal_position());
        }
        if (StringUtils2.isNotEmpty(userInfo.getIsliver())) {
            userEntity.setIsliver(userInfo.getIsliver());
        }
        if (StringUtils2.isNotEmpty(userInfo.getLight_icon())) {
            userEntity.setLight_icon(userInfo.getLight_icon());
        }
        // Tested against null rather than emptiness, so an empty face count is still written and
        // only a null one keeps the stored value.
        if (userInfo.getFace_num() != null) {
            userEntity.setFace_num(userInfo.getFace_num());
        }
        if (StringUtils2.isNotEmpty(userInfo.getGuard_each_other_icon())) {
            userEntity.setGuard_each_other_icon(userInfo.getGuard_each_other_icon());
        }
        // Written without a check, so a null pat text or super number level clears the stored
        // value.
        userEntity.setPat_text(userInfo.getPat_text());
        userEntity.setSuper_num_level(userInfo.getSuper_num_level());
        // nullToEmpty makes a missing value overwrite with "" instead of null.
        userEntity.setTime_video(StringUtils2.nullToEmpty(userInfo.getTime_video()));
        userEntity.setSupport_video(StringUtils2.nullToEmpty(userInfo.getSupport_video()));
        userEntity.setCp_user_id(StringUtils2.nullToEmpty(userInfo.getCp_user_id()));

        // Both icons keep their stored value when the new one is empty.
        if (StringUtils2.isNotEmpty(userInfo.getCp_list_icon())) {
            userEntity.setCp_list_icon(userInfo.getCp_list_icon());
        }
        if (StringUtils2.isNotEmpty(userInfo.getNo_heart_box())) {
            userEntity.setNo_heart_box(userInfo.getNo_heart_box());
        }
        // The avatar frame images are always written, with null becoming "".
        userEntity.setAvatar_frame_image(StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image()));
        userEntity.setAvatar_frame_image_anim(StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image_anim()));
        // The guard already excludes null and "", so these three icons are only overwritten by
        // real values.
        if (StringUtils2.isNotEmpty(userInfo.getList_ring_icon()))
            userEntity.setList_ring_icon(StringUtils2.nullToEmpty(userInfo.getList_ring_icon()));
        if (StringUtils2.isNotEmpty(userInfo.getCall_icon()))
            userEntity.setCall_icon(StringUtils2.nullToEmpty(userInfo.getCall_icon()));
        if (StringUtils2.isNotEmpty(userInfo.getPpf_relation_icon()))
            userEntity.setPpf_relation_icon(StringUtils2.nullToEmpty(userInfo.getPpf_relation_icon()));
        // The rest are always written, null becoming "", so a profile without them clears the
        // stored values.
        userEntity.setSet_pwd(StringUtils2.nullToEmpty(userInfo.getSet_pwd()));
        userEntity.setCall_fw_status(StringUtils2.nullToEmpty(userInfo.getCall_fw_status()));
        userEntity.setAllow_download(StringUtils2.nullToEmpty(userInfo.getAllow_download()));
        userEntity.setUser_nameplate_icon(StringUtils2.nullToEmpty(userInfo.getUser_nameplate_icon()));
        userEntity.setMessage_bg(StringUtils2.nullToEmpty(userInfo.getMessage_bg()));
        userEntity.setChat_message_bg(StringUtils2.nullToEmpty(userInfo.getChat_message_bg()));
        userEntity.setTitle_task_icon(StringUtils2.nullToEmpty(userInfo.getTitle_task_icon()));
        return userEntity;
    }

    public UserInfo toUserInfo(UserEntity entity) {
        // A missing row is logged and gives null, which getUserById and getUserByAccount pass on
        // to their callers.
        if (entity == null) {
            Logger.debugTagged("UserDao", "info is null");
            return null;
        }

        // Only some columns are copied; registertime, followers, following, location and most icon
        // columns are not read back, so those keep whatever a new UserInfo starts with.
        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(entity.getUserid());
        userInfo.setCrown(ParseUtils.nullToEmpty(entity.getCrown()));
        userInfo.setUsername(StringUtil2.nullToEmpty(entity.getUsername()));
        userInfo.setNickname(entity.getNickname());
        userInfo.setBadge_invisible_status(entity.getBadge_invisible_status());
        // Gson throws on malformed JSON in any of these columns, and nothing here catches it, so
        // the exception reaches the caller of getUserById or getUserByAccount.
        if (ListUtils.isNotEmpty(entity.getInvisible_list())) {
            userInfo.setInvisible_list(new Gson().fromJson(entity.getInvisible_list(),
                    new TypeToken<ArrayList<Privacy>>() {
                    }.getType()));
        }
        if (ListUtils.isNotEmpty(entity.getWatch_angle())) {
            // The watch angle column is read back as a single UserGuardInfo.
            userInfo.setWatch_angle(new Gson().fromJson(entity.getWatch_angle(),
                    new TypeToken<UserGuardInfo>() {
                    }.getType()));
        }

        // A MyNobilityInfo is always attached, even when all four stored nobility values are null.
        MyNobilityInfo nobilityInfo = new MyNobilityInfo();
        nobilityInfo.setImg_info(entity.getImg_info());
        nobilityInfo.setNobility_level(entity.getNobility_level());
        nobilityInfo.setNobility_page(entity.getNobility_page());
        nobilityInfo.setNobility_name(entity.getNobility_name());
        userInfo.setNobility_info(nobilityInfo);


        userInfo.setCharminfo_url(entity.getCharminfo_url());
        userInfo.setRichinfo_url(entity.getRichinfo_url());
        userInfo.setReal_position(entity.getReal_position());
        userInfo.setAvatar(entity.getAvatar());
        userInfo.setSigntext(entity.getSigntext());
        // The stored remark name returns as the remark, so a "[nearby]" remark that toUserEntity
        // skipped is never seen here.
        userInfo.setRemark(entity.getRemarkName());
        userInfo.setAge(entity.getAge());
        // Copied as stored, so it is "" rather than null for rows written by either converter.
        userInfo.setBirthday(entity.getBirthday());
        userInfo.setGender(entity.getGender());
        userInfo.setSignsound(entity.getSignsound());
        userInfo.setSignsoundtime(entity.getSignsoundtime());
        userInfo.setDistance(entity.getDistance());
        userInfo.setJob(entity.getJob());
        userInfo.setGift_num(entity.getGift_num());
        userInfo.setHobby(entity.getHobby());
        userInfo.setHeight(entity.getHeight());
        userInfo.setEducation(entity.getEducation());
        userInfo.setCharm(entity.getCharm());
        userInfo.setTuhao_value(entity.getTuhao_value());
        userInfo.setAvatar_verify(entity.getAvatar_verify());
        userInfo.setSoundsign_praised(entity.getSoundsign_praised());
        userInfo.setSoundsignpraise(entity.getSoundsignpraise());
        userInfo.setIsliveing(entity.getIsliveing());
        userInfo.setPlayurl(entity.getPlayurl());
        userInfo.setRoomid(entity.getRoomid());
        userInfo.setGuildname(entity.getGuildname());
        userInfo.setTruenameverify(entity.getTruenameverify());
        // The car, family and honor columns are parsed only when non-empty, leaving the UserInfo
        // fields unset otherwise.
        if (ListUtils.isNotEmpty(entity.getUser_livecar())) {
            userInfo.setCar(new Gson().fromJson(entity.getUser_livecar(), LiveCar.class));
        }
        if (ListUtils.isNotEmpty(entity.getFamily())) {
            userInfo.setFamily(new Gson().fromJson(entity.getFamily(), FamilyInfo.class));
        }
        if (!TextUtils.isEmpty(entity.getTuhao_honor())) {
            userInfo.setTuhao_honor(new Gson().fromJson(entity.getTuhao_honor(), UserHonor.class));
        }
        if (!TextUtils.isEmpty(entity.getCharm_honor())) {
            userInfo.setCharm_honor(new Gson().fromJson(entity.getCharm_honor(), UserHonor.class));
        }
        // Stored as a JSON array, so it needs the TypeToken to come back as a typed list.
        if (!TextUtils.isEmpty(entity.getZhouxing())) {
            userInfo.setZhouxing(new Gson().fromJson(entity.getZhouxing(),
                    new TypeToken<ArrayList<LiveZhouxing>>() {
                    }.getType()));
        }
        userInfo.setIsliver(entity.getIsliver());
        if (!TextUtils.isEmpty(entity.getXingguang())) {
            userInfo.setXingguang(new Gson().fromJson(entity.getXingguang(), XingguanEntity.class));
        }
        // These three come back as "" instead of null.
        userInfo.setFace_num(StringUtils2.nullToEmpty(entity.getFace_num()));
        userInfo.setCp_user_id(StringUtils2.nullToEmpty(entity.getCp_user_id()));
        userInfo.setChat_message_bg(StringUtils2.nullToEmpty(entity.getChat_message_bg()));
        return userInfo;
    }

    /**
     * 简洁版
     */
    public UserEntity toSimpleUserEntity(UserInfo userInfo,UserEntity userEntity) {
        // Unlike toUserEntity, every field here is written without a check and passed through
        // nullToEmpty, so a missing value clears the stored one to "". It also writes the friendly
        // fields, which toUserEntity does not set. It leaves the JSON, nested nobility and remark
        // columns as they were in the passed entity.
        if (userInfo == null) {
            return null;
        }
        if (userEntity == null){
            userEntity = new UserEntity();
        }
        userEntity.setUserid(userInfo.getUserid());
        userEntity.setRegistertime(String.valueOf(userInfo.getRegistertime()));
        userEntity.setAge(StringUtil2.nullToEmpty(userInfo.getAge()));
        userEntity.setAvatar(StringUtil2.nullToEmpty(userInfo.getAvatar()));
        userEntity.setAvatar_verify(StringUtil2.nullToEmpty(userInfo.getAvatar_verify()));
        userEntity.setDistance(StringUtil2.nullToEmpty(userInfo.getDistance()));
        userEntity.setFriendly(StringUtil2.nullToEmpty(userInfo.getFriendly()));
        userEntity.setFriendly_icon_show(StringUtil2.nullToEmpty(userInfo.getFriendly_icon_show()));
        userEntity.setFriendly_url(StringUtil2.nullToEmpty(userInfo.getFriendly_url()));
        userEntity.setGender(StringUtil2.nullToEmpty(userInfo.getGender()));
        userEntity.setMsglist_friendly(StringUtil2.nullToEmpty(userInfo.getMsglist_friendly()));
        userEntity.setMsglist_redheart_show(StringUtil2.nullToEmpty(userInfo.getMsglist_redheart_show()));
        userEntity.setNickname(StringUtil2.nullToEmpty(userInfo.getNickname()));
        userEntity.setUsername(StringUtil2.nullToEmpty(userInfo.getUsername()));
        userEntity.setLocation(StringUtil2.nullToEmpty(userInfo.getLocation()));
        userEntity.setCar_icon(StringUtils2.nullToEmpty(userInfo.getCar_icon()));
        userEntity.setCar_new_icon(StringUtils2.nullToEmpty(userInfo.getCar_new_icon()));
        userEntity.setIs_red_name_list(StringUtils2.nullToEmpty(userInfo.getIs_red_name_list()));
        userEntity.setAvatar_verify(StringUtils2.nullToEmpty(userInfo.getAvatar_verify()));
        userEntity.setTruenameverify(StringUtils2.nullToEmpty(userInfo.getTruenameverify()));
        userEntity.setNobility_level(StringUtils2.nullToEmpty(userInfo.getNobility_level()));
        userEntity.setShow_tree(StringUtils2.nullToEmpty(userInfo.getShow_tree()));
        userEntity.setVideo_redpoint(StringUtils2.nullToEmpty(userInfo.getVideo_redpoint()));
        userEntity.setMsglist_hollow_show(StringUtils2.nullToEmpty(userInfo.getMsglist_hollow_show()));
        userEntity.setIsfollowed(StringUtils2.nullToEmpty(userInfo.getIsfollowed()));
        userEntity.setLove_crystal_icon(StringUtils2.nullToEmpty(userInfo.getLove_crystal_icon()));
        userEntity.setMarriage_icon(StringUtils2.nullToEmpty(userInfo.getMarriage_icon()));
        userEntity.setStone_icon(StringUtils2.nullToEmpty(userInfo.getStone_icon()));
        userEntity.setSame_day_icon(StringUtils2.nullToEmpty(userInfo.getSame_day_icon()));
        userEntity.setRing_icon(StringUtils2.nullToEmpty(userInfo.getRing_icon()));
        userEntity.setLove_tree_icon(StringUtils2.nullToEmpty(userInfo.getLove_tree_icon()));
        userEntity.setNewslist_heart_icon(StringUtils2.nullToEmpty(userInfo.getNewslist_heart_icon()));
        userEntity.setLight_icon(StringUtils2.nullToEmpty(userInfo.getLight_icon()));
        userEntity.setWings_level(StringUtils2.nullToEmpty(userInfo.getWings_level()));
        userEntity.setVoice_price_tips(StringUtils2.nullToEmpty(userInfo.getVoice_price_tips()));
        userEntity.setVideo_price_tips(StringUtils2.nullToEmpty(userInfo.getVideo_price_tips()));
        userEntity.setLove_looks_icon(StringUtils2.nullToEmpty(userInfo.getLove_looks_icon()));
        userEntity.setMedal_position(StringUtils2.nullToEmpty(userInfo.getMedal_position()));
        userEntity.setGift_expire(StringUtils2.nullToEmpty(userInfo.getGift_expire()));
        userEntity.setFace_num(StringUtils2.nullToEmpty(userInfo.getFace_num()));
        userEntity.setGuard_each_other_icon(StringUtils2.nullToEmpty(userInfo.getGuard_each_other_icon()));
        userEntity.setPat_text(StringUtils2.nullToEmpty(userInfo.getPat_text()));
        userEntity.setSuper_num_level(StringUtils2.nullToEmpty(userInfo.getSuper_num_level()));
        userEntity.setTime_video(StringUtils2.nullToEmpty(userInfo.getTime_video()));
        userEntity.setSupport_video(StringUtils2.nullToEmpty(userInfo.getSupport_video()));
        userEntity.setCp_user_id(StringUtils2.nullToEmpty(userInfo.getCp_user_id()));
        userEntity.setCp_list_icon(StringUtils2.nullToEmpty(userInfo.getCp_list_icon()));
        userEntity.setNo_heart_box(StringUtils2.nullToEmpty(userInfo.getNo_heart_box()));
        userEntity.setAvatar_frame_image(StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image()));
        userEntity.setAvatar_frame_image_anim(StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image_anim()));
        userEntity.setList_ring_icon(StringUtils2.nullToEmpty(userInfo.getList_ring_icon()));
        userEntity.setCall_icon((StringUtils2.nullToEmpty(userInfo.getCall_icon())));
        userEntity.setPpf_relation_icon(StringUtils2.nullToEmpty(userInfo.getPpf_relation_icon()));
        userEntity.setAllow_download(StringUtils2.nullToEmpty(userInfo.getAllow_download()));
        userEntity.setUser_nameplate_icon(StringUtils2.nullToEmpty(userInfo.getUser_nameplate_icon()));
        userEntity.setMessage_bg(StringUtils2.nullToEmpty(userInfo.getMessage_bg()));
        userEntity.setChat_message_bg(StringUtils2.nullToEmpty(userInfo.getChat_message_bg()));
        userEntity.setTitle_task_icon(StringUtils2.nullToEmpty(userInfo.getTitle_task_icon()));
        return userEntity;
    }

    /**
     * Delegates to dbHelper.exists; synchronized on this object like the other writers.
     */
    public synchronized boolean isUserExists(String userId) {
        return dbHelper.exists(userId);
    }

    /**
     * Returns the stored accost time for userId as dbHelper computes it; this read is not
     * synchronized.
     */
    public long getUserLong(String userId) {
        return dbHelper.getAccostTime(userId);
    }

    /**
     * Returns false for a null user, for a row id of zero or below, and for any exception from the
     * write, so callers get a boolean and never an exception from insertOrReplace.
     */
    public synchronized boolean insertUser(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        UserEntity userEntity = dbHelper.queryByUserId(userInfo.getUserid());
        userEntity = toUserEntity(userInfo,userEntity);
        try {
            long rowId = dbHelper.insertOrReplace(userEntity);
            return rowId > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same merge-and-replace as insertUser but with the short field set; here an exception from
     * insertOrReplace is not caught.
     */
    public synchronized boolean insertSimpleUser(UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        UserEntity userEntity = dbHelper.queryByUserId(userInfo.getUserid());
        userEntity = toSimpleUserEntity(userInfo,userEntity);
        long rowId = dbHelper.insertOrReplace(userEntity);
        return rowId > 0;
    }

    /**
     * Passing null as the entity skips the merge, so fields toUserEntity writes only when
     * non-empty start from UserEntity's defaults; a null userInfo hands save a null entity.
     */
    public synchronized boolean addUser(UserInfo userInfo) {
        return dbHelper.save(toUserEntity(userInfo,null));
    }

    /**
     * Removes the row for userid and reports dbHelper's result.
     */
    public synchronized boolean deleteUser(String userid) {
        return dbHelper.deleteByUserId(userid);
    }

    /**
     * Reads the row by id and converts it; no row found gives null through toUserInfo.
     */
    public synchronized UserInfo getUserById(String userId) {
        UserEntity userEntity = dbHelper.getUser(userId);
        return toUserInfo(userEntity);
    }

    public UserInfo getUserByAccount(String account) {
        // Looks the row up by username instead of id; this read is not synchronized.
        UserEntity userEntity = dbHelper.queryByUsername(account);
        return toUserInfo(userEntity);
    }

    /**
     * 改写自己已打招呼的标识
     */
    public void setUserFlag(String user_id, boolean flag) {
        // A null or empty id returns without touching the database.
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        dbHelper.updateAccostTimestamp(user_id, flag);
    }

    /**
     * Nothing is written unless StringParseUtil.isValidText accepts the value; the value is stored
     * through updateFollowing.
     */
    public synchronized boolean updateUserStatus(String userId, String friendly) {
        if (StringParseUtil.isValidText(friendly)) {
            return dbHelper.updateFollowing(userId,friendly);
        }
        return false;
    }

    /**
     * Any exception from the write is dropped, and the caller gets no result either way.
     */
    public void updateUserText(String userId, String msglist_friendly) {
        try {
            dbHelper.updateFriendly(userId, msglist_friendly);
        } catch (Exception e) {}
    }

    /**
     * Writes the three friendly values together for userId; nothing is returned.
     */
    public synchronized void updateUserFields(String userId, String friendly, String friendly_url, String friendly_icon_show) {
        dbHelper.updateFriendInfo(userId,friendly,friendly_url,friendly_icon_show);
    }

    public boolean updateUserTriple2(String userid, String msglist_hollow_show, String msglist_redheart_show) {
        // Both the id and msglist_hollow_show must be non-empty; msglist_redheart_show is passed
        // even when empty.
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(msglist_hollow_show)) {
            return dbHelper.updateInvisibleList(userid,msglist_hollow_show,msglist_redheart_show);
        }
        return false;
    }

    public synchronized boolean updateUserValue(String userid, String remark) {
        // Writes the remark name for userid and reports dbHelper's result.
        return dbHelper.updateRemarkName(userid, remark);
    }

    /**
     * Whether a pushed message id was seen before (MessageNotifyManager's mode "0" duplicate
     * check). The ids are kept in MessageIdDao's table, which is shared by every account; message
     * ids are unique across users, so the check is the same.
     */
    public boolean hasMessageId(String messageId) {
        // Goes to MessageIdDao's own instance instead of dbHelper, so it is unaffected by which
        // account getInstance last selected.
        return com.rensavio.android.data.db.dao.MessageIdDao.getInstance().hasMessageId(messageId);
    }

    /** Records a pushed message id as seen (see hasMessageId). */
    public void saveMessageId(String messageId) {
        com.rensavio.android.data.db.dao.MessageIdDao.getInstance().saveMessageId(messageId);
    }

    /* The names the accost and chat code call (api helper). */
    public void updateRemark(String userid, String remark) {
        // The boolean from updateUserValue is dropped.
        updateUserValue(userid, remark);
    }

    /** Sets or clears the "already accosted" flag of the user. */
    public void updateAccostState(String userId, boolean accosted) {
        // Passes the flag unchanged, with the same empty-id check as setUserFlag.
        setUserFlag(userId, accosted);
    }

    /** Records that the user was accosted (the flag setUserFlag writes). */
    public void saveAccostedUser(String userId, String extra) {
        // extra is not used; the flag is always set to true.
        setUserFlag(userId, true);
    }

    /** The same as isUserExists. */
    public synchronized boolean exists(String userId) {
        // Java monitors are reentrant, so calling the synchronized isUserExists while holding this
        // object's lock does not block.
        return isUserExists(userId);
    }

    /** The same as insertUser. */
    public synchronized boolean insert(UserInfo userInfo) {
        // Calls the synchronized insertUser while already holding this object's monitor, so it
        // keeps insertUser's false on null or failure.
        return insertUser(userInfo);
    }
}
