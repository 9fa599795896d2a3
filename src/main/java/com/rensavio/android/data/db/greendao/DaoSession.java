package com.rensavio.android.data.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.android.data.db.table.entity.MessageIdEntity;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.android.data.db.table.entity.PayPurchaseEntity;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.data.db.table.entity.SoundTranslateEntity;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;
import com.rensavio.android.data.db.table.entity.UserServerDataEntity;

/**
 * Holds one DAO per entity of the schema; {@link GreenDaoMaster#newSession()} makes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig friendEntityDaoConfig;
    private final DaoConfig rechentMessageEntityDaoConfig;
    private final DaoConfig adInfoEntityDaoConfig;
    private final DaoConfig taskBlogEntityDaoConfig;
    private final DaoConfig taskUpEntityDaoConfig;
    private final DaoConfig expressionEntityDaoConfig;
    private final DaoConfig giftDownloadEntityDaoConfig;
    private final DaoConfig userMsgConfigEntityDaoConfig;
    private final DaoConfig blackUserEntityDaoConfig;
    private final DaoConfig roomMessageEntityDaoConfig;
    private final DaoConfig downloadEntityDaoConfig;
    private final DaoConfig userGuardEntityDaoConfig;
    private final DaoConfig userServerDataEntityDaoConfig;
    private final DaoConfig appLogEntityDaoConfig;
    private final DaoConfig avatarAlbumEntityDaoConfig;
    private final DaoConfig dynamicDraftEntityDaoConfig;
    private final DaoConfig friendNewEntityDaoConfig;
    private final DaoConfig messageCountEntityDaoConfig;
    private final DaoConfig userLocalEntityDaoConfig;
    private final DaoConfig dynamicNoticeEntityDaoConfig;
    private final DaoConfig localMessageIdEntityDaoConfig;
    private final DaoConfig messageIdEntityDaoConfig;
    private final DaoConfig soundTranslateEntityDaoConfig;
    private final DaoConfig familyMemberEntityDaoConfig;
    private final DaoConfig accostEntityDaoConfig;
    private final DaoConfig userBehaviorEntityDaoConfig;
    private final DaoConfig callRightEntityDaoConfig;
    private final DaoConfig userLoginEntityDaoConfig;
    private final DaoConfig chatUserExtCacheEntityDaoConfig;
    private final DaoConfig appCacheOldEntityDaoConfig;
    private final DaoConfig appCacheEntityDaoConfig;
    private final DaoConfig nearByUserEntityDaoConfig;
    private final DaoConfig newchatTopMessageEntityDaoConfig;
    private final DaoConfig cpDailyDraftEntityDaoConfig;
    private final DaoConfig chatMessageEntityDaoConfig;
    private final DaoConfig payPurchaseEntityDaoConfig;

    private final UserEntityDao userEntityDao;
    private final FriendEntityDao friendEntityDao;
    private final RechentMessageEntityDao rechentMessageEntityDao;
    private final AdInfoEntityDao adInfoEntityDao;
    private final TaskBlogEntityDao taskBlogEntityDao;
    private final TaskUpEntityDao taskUpEntityDao;
    private final ExpressionEntityDao expressionEntityDao;
    private final GiftDownloadEntityDao giftDownloadEntityDao;
    private final UserMsgConfigEntityDao userMsgConfigEntityDao;
    private final BlackUserEntityDao blackUserEntityDao;
    private final RoomMessageEntityDao roomMessageEntityDao;
    private final DownloadEntityDao downloadEntityDao;
    private final UserGuardEntityDao userGuardEntityDao;
    private final UserServerDataEntityDao userServerDataEntityDao;
    private final AppLogEntityDao appLogEntityDao;
    private final AvatarAlbumEntityDao avatarAlbumEntityDao;
    private final DynamicDraftEntityDao dynamicDraftEntityDao;
    private final FriendNewEntityDao friendNewEntityDao;
    private final MessageCountEntityDao messageCountEntityDao;
    private final UserLocalEntityDao userLocalEntityDao;
    private final DynamicNoticeEntityDao dynamicNoticeEntityDao;
    private final LocalMessageIdEntityDao localMessageIdEntityDao;
    private final MessageIdEntityDao messageIdEntityDao;
    private final SoundTranslateEntityDao soundTranslateEntityDao;
    private final FamilyMemberEntityDao familyMemberEntityDao;
    private final AccostEntityDao accostEntityDao;
    private final UserBehaviorEntityDao userBehaviorEntityDao;
    private final CallRightEntityDao callRightEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final ChatUserExtCacheEntityDao chatUserExtCacheEntityDao;
    private final AppCacheOldEntityDao appCacheOldEntityDao;
    private final AppCacheEntityDao appCacheEntityDao;
    private final NearByUserEntityDao nearByUserEntityDao;
    private final NewchatTopMessageEntityDao newchatTopMessageEntityDao;
    private final CpDailyDraftEntityDao cpDailyDraftEntityDao;
    private final ChatMessageEntityDao chatMessageEntityDao;
    private final PayPurchaseEntityDao payPurchaseEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        friendEntityDaoConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendEntityDaoConfig.initIdentityScope(type);

        rechentMessageEntityDaoConfig = daoConfigMap.get(RechentMessageEntityDao.class).clone();
        rechentMessageEntityDaoConfig.initIdentityScope(type);

        adInfoEntityDaoConfig = daoConfigMap.get(AdInfoEntityDao.class).clone();
        adInfoEntityDaoConfig.initIdentityScope(type);

        taskBlogEntityDaoConfig = daoConfigMap.get(TaskBlogEntityDao.class).clone();
        taskBlogEntityDaoConfig.initIdentityScope(type);

        taskUpEntityDaoConfig = daoConfigMap.get(TaskUpEntityDao.class).clone();
        taskUpEntityDaoConfig.initIdentityScope(type);

        expressionEntityDaoConfig = daoConfigMap.get(ExpressionEntityDao.class).clone();
        expressionEntityDaoConfig.initIdentityScope(type);

        giftDownloadEntityDaoConfig = daoConfigMap.get(GiftDownloadEntityDao.class).clone();
        giftDownloadEntityDaoConfig.initIdentityScope(type);

        userMsgConfigEntityDaoConfig = daoConfigMap.get(UserMsgConfigEntityDao.class).clone();
        userMsgConfigEntityDaoConfig.initIdentityScope(type);

        blackUserEntityDaoConfig = daoConfigMap.get(BlackUserEntityDao.class).clone();
        blackUserEntityDaoConfig.initIdentityScope(type);

        roomMessageEntityDaoConfig = daoConfigMap.get(RoomMessageEntityDao.class).clone();
        roomMessageEntityDaoConfig.initIdentityScope(type);

        downloadEntityDaoConfig = daoConfigMap.get(DownloadEntityDao.class).clone();
        downloadEntityDaoConfig.initIdentityScope(type);

        userGuardEntityDaoConfig = daoConfigMap.get(UserGuardEntityDao.class).clone();
        userGuardEntityDaoConfig.initIdentityScope(type);

        userServerDataEntityDaoConfig = daoConfigMap.get(UserServerDataEntityDao.class).clone();
        userServerDataEntityDaoConfig.initIdentityScope(type);

        appLogEntityDaoConfig = daoConfigMap.get(AppLogEntityDao.class).clone();
        appLogEntityDaoConfig.initIdentityScope(type);

        avatarAlbumEntityDaoConfig = daoConfigMap.get(AvatarAlbumEntityDao.class).clone();
        avatarAlbumEntityDaoConfig.initIdentityScope(type);

        dynamicDraftEntityDaoConfig = daoConfigMap.get(DynamicDraftEntityDao.class).clone();
        dynamicDraftEntityDaoConfig.initIdentityScope(type);

        friendNewEntityDaoConfig = daoConfigMap.get(FriendNewEntityDao.class).clone();
        friendNewEntityDaoConfig.initIdentityScope(type);

        messageCountEntityDaoConfig = daoConfigMap.get(MessageCountEntityDao.class).clone();
        messageCountEntityDaoConfig.initIdentityScope(type);

        userLocalEntityDaoConfig = daoConfigMap.get(UserLocalEntityDao.class).clone();
        userLocalEntityDaoConfig.initIdentityScope(type);

        dynamicNoticeEntityDaoConfig = daoConfigMap.get(DynamicNoticeEntityDao.class).clone();
        dynamicNoticeEntityDaoConfig.initIdentityScope(type);

        localMessageIdEntityDaoConfig = daoConfigMap.get(LocalMessageIdEntityDao.class).clone();
        localMessageIdEntityDaoConfig.initIdentityScope(type);

        messageIdEntityDaoConfig = daoConfigMap.get(MessageIdEntityDao.class).clone();
        messageIdEntityDaoConfig.initIdentityScope(type);

        soundTranslateEntityDaoConfig = daoConfigMap.get(SoundTranslateEntityDao.class).clone();
        soundTranslateEntityDaoConfig.initIdentityScope(type);

        familyMemberEntityDaoConfig = daoConfigMap.get(FamilyMemberEntityDao.class).clone();
        familyMemberEntityDaoConfig.initIdentityScope(type);

        accostEntityDaoConfig = daoConfigMap.get(AccostEntityDao.class).clone();
        accostEntityDaoConfig.initIdentityScope(type);

        userBehaviorEntityDaoConfig = daoConfigMap.get(UserBehaviorEntityDao.class).clone();
        userBehaviorEntityDaoConfig.initIdentityScope(type);

        callRightEntityDaoConfig = daoConfigMap.get(CallRightEntityDao.class).clone();
        callRightEntityDaoConfig.initIdentityScope(type);

        userLoginEntityDaoConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginEntityDaoConfig.initIdentityScope(type);

        chatUserExtCacheEntityDaoConfig = daoConfigMap.get(ChatUserExtCacheEntityDao.class).clone();
        chatUserExtCacheEntityDaoConfig.initIdentityScope(type);

        appCacheOldEntityDaoConfig = daoConfigMap.get(AppCacheOldEntityDao.class).clone();
        appCacheOldEntityDaoConfig.initIdentityScope(type);

        appCacheEntityDaoConfig = daoConfigMap.get(AppCacheEntityDao.class).clone();
        appCacheEntityDaoConfig.initIdentityScope(type);

        nearByUserEntityDaoConfig = daoConfigMap.get(NearByUserEntityDao.class).clone();
        nearByUserEntityDaoConfig.initIdentityScope(type);

        newchatTopMessageEntityDaoConfig = daoConfigMap.get(NewchatTopMessageEntityDao.class).clone();
        newchatTopMessageEntityDaoConfig.initIdentityScope(type);

        cpDailyDraftEntityDaoConfig = daoConfigMap.get(CpDailyDraftEntityDao.class).clone();
        cpDailyDraftEntityDaoConfig.initIdentityScope(type);

        chatMessageEntityDaoConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageEntityDaoConfig.initIdentityScope(type);

        payPurchaseEntityDaoConfig = daoConfigMap.get(PayPurchaseEntityDao.class).clone();
        payPurchaseEntityDaoConfig.initIdentityScope(type);

        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        friendEntityDao = new FriendEntityDao(friendEntityDaoConfig, this);
        rechentMessageEntityDao = new RechentMessageEntityDao(rechentMessageEntityDaoConfig, this);
        adInfoEntityDao = new AdInfoEntityDao(adInfoEntityDaoConfig, this);
        taskBlogEntityDao = new TaskBlogEntityDao(taskBlogEntityDaoConfig, this);
        taskUpEntityDao = new TaskUpEntityDao(taskUpEntityDaoConfig, this);
        expressionEntityDao = new ExpressionEntityDao(expressionEntityDaoConfig, this);
        giftDownloadEntityDao = new GiftDownloadEntityDao(giftDownloadEntityDaoConfig, this);
        userMsgConfigEntityDao = new UserMsgConfigEntityDao(userMsgConfigEntityDaoConfig, this);
        blackUserEntityDao = new BlackUserEntityDao(blackUserEntityDaoConfig, this);
        roomMessageEntityDao = new RoomMessageEntityDao(roomMessageEntityDaoConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadEntityDaoConfig, this);
        userGuardEntityDao = new UserGuardEntityDao(userGuardEntityDaoConfig, this);
        userServerDataEntityDao = new UserServerDataEntityDao(userServerDataEntityDaoConfig, this);
        appLogEntityDao = new AppLogEntityDao(appLogEntityDaoConfig, this);
        avatarAlbumEntityDao = new AvatarAlbumEntityDao(avatarAlbumEntityDaoConfig, this);
        dynamicDraftEntityDao = new DynamicDraftEntityDao(dynamicDraftEntityDaoConfig, this);
        friendNewEntityDao = new FriendNewEntityDao(friendNewEntityDaoConfig, this);
        messageCountEntityDao = new MessageCountEntityDao(messageCountEntityDaoConfig, this);
        userLocalEntityDao = new UserLocalEntityDao(userLocalEntityDaoConfig, this);
        dynamicNoticeEntityDao = new DynamicNoticeEntityDao(dynamicNoticeEntityDaoConfig, this);
        localMessageIdEntityDao = new LocalMessageIdEntityDao(localMessageIdEntityDaoConfig, this);
        messageIdEntityDao = new MessageIdEntityDao(messageIdEntityDaoConfig, this);
        soundTranslateEntityDao = new SoundTranslateEntityDao(soundTranslateEntityDaoConfig, this);
        familyMemberEntityDao = new FamilyMemberEntityDao(familyMemberEntityDaoConfig, this);
        accostEntityDao = new AccostEntityDao(accostEntityDaoConfig, this);
        userBehaviorEntityDao = new UserBehaviorEntityDao(userBehaviorEntityDaoConfig, this);
        callRightEntityDao = new CallRightEntityDao(callRightEntityDaoConfig, this);
        userLoginEntityDao = new UserLoginEntityDao(userLoginEntityDaoConfig, this);
        chatUserExtCacheEntityDao = new ChatUserExtCacheEntityDao(chatUserExtCacheEntityDaoConfig, this);
        appCacheOldEntityDao = new AppCacheOldEntityDao(appCacheOldEntityDaoConfig, this);
        appCacheEntityDao = new AppCacheEntityDao(appCacheEntityDaoConfig, this);
        nearByUserEntityDao = new NearByUserEntityDao(nearByUserEntityDaoConfig, this);
        newchatTopMessageEntityDao = new NewchatTopMessageEntityDao(newchatTopMessageEntityDaoConfig, this);
        cpDailyDraftEntityDao = new CpDailyDraftEntityDao(cpDailyDraftEntityDaoConfig, this);
        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageEntityDaoConfig, this);
        payPurchaseEntityDao = new PayPurchaseEntityDao(payPurchaseEntityDaoConfig, this);

        registerDao(UserEntity.class, userEntityDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(RechentMessageEntity.class, rechentMessageEntityDao);
        registerDao(AdInfoEntity.class, adInfoEntityDao);
        registerDao(TaskBlogEntity.class, taskBlogEntityDao);
        registerDao(TaskUpEntity.class, taskUpEntityDao);
        registerDao(ExpressionEntity.class, expressionEntityDao);
        registerDao(GiftDownloadEntity.class, giftDownloadEntityDao);
        registerDao(UserMsgConfigEntity.class, userMsgConfigEntityDao);
        registerDao(BlackUserEntity.class, blackUserEntityDao);
        registerDao(RoomMessageEntity.class, roomMessageEntityDao);
        registerDao(DownloadEntity.class, downloadEntityDao);
        registerDao(UserGuardEntity.class, userGuardEntityDao);
        registerDao(UserServerDataEntity.class, userServerDataEntityDao);
        registerDao(AppLogEntity.class, appLogEntityDao);
        registerDao(AvatarAlbumEntity.class, avatarAlbumEntityDao);
        registerDao(DynamicDraftEntity.class, dynamicDraftEntityDao);
        registerDao(FriendNewEntity.class, friendNewEntityDao);
        registerDao(MessageCountEntity.class, messageCountEntityDao);
        registerDao(UserLocalEntity.class, userLocalEntityDao);
        registerDao(DynamicNoticeEntity.class, dynamicNoticeEntityDao);
        registerDao(LocalMessageIdEntity.class, localMessageIdEntityDao);
        registerDao(MessageIdEntity.class, messageIdEntityDao);
        registerDao(SoundTranslateEntity.class, soundTranslateEntityDao);
        registerDao(FamilyMemberEntity.class, familyMemberEntityDao);
        registerDao(AccostEntity.class, accostEntityDao);
        registerDao(UserBehaviorEntity.class, userBehaviorEntityDao);
        registerDao(CallRightEntity.class, callRightEntityDao);
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(ChatUserExtCacheEntity.class, chatUserExtCacheEntityDao);
        registerDao(AppCacheOldEntity.class, appCacheOldEntityDao);
        registerDao(AppCacheEntity.class, appCacheEntityDao);
        registerDao(NearByUserEntity.class, nearByUserEntityDao);
        registerDao(NewchatTopMessageEntity.class, newchatTopMessageEntityDao);
        registerDao(CpDailyDraftEntity.class, cpDailyDraftEntityDao);
        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(PayPurchaseEntity.class, payPurchaseEntityDao);
    }

    public void clear() {
        userEntityDaoConfig.clearIdentityScope();
        friendEntityDaoConfig.clearIdentityScope();
        rechentMessageEntityDaoConfig.clearIdentityScope();
        adInfoEntityDaoConfig.clearIdentityScope();
        taskBlogEntityDaoConfig.clearIdentityScope();
        taskUpEntityDaoConfig.clearIdentityScope();
        expressionEntityDaoConfig.clearIdentityScope();
        giftDownloadEntityDaoConfig.clearIdentityScope();
        userMsgConfigEntityDaoConfig.clearIdentityScope();
        blackUserEntityDaoConfig.clearIdentityScope();
        roomMessageEntityDaoConfig.clearIdentityScope();
        downloadEntityDaoConfig.clearIdentityScope();
        userGuardEntityDaoConfig.clearIdentityScope();
        userServerDataEntityDaoConfig.clearIdentityScope();
        appLogEntityDaoConfig.clearIdentityScope();
        avatarAlbumEntityDaoConfig.clearIdentityScope();
        dynamicDraftEntityDaoConfig.clearIdentityScope();
        friendNewEntityDaoConfig.clearIdentityScope();
        messageCountEntityDaoConfig.clearIdentityScope();
        userLocalEntityDaoConfig.clearIdentityScope();
        dynamicNoticeEntityDaoConfig.clearIdentityScope();
        localMessageIdEntityDaoConfig.clearIdentityScope();
        messageIdEntityDaoConfig.clearIdentityScope();
        soundTranslateEntityDaoConfig.clearIdentityScope();
        familyMemberEntityDaoConfig.clearIdentityScope();
        accostEntityDaoConfig.clearIdentityScope();
        userBehaviorEntityDaoConfig.clearIdentityScope();
        callRightEntityDaoConfig.clearIdentityScope();
        userLoginEntityDaoConfig.clearIdentityScope();
        chatUserExtCacheEntityDaoConfig.clearIdentityScope();
        appCacheOldEntityDaoConfig.clearIdentityScope();
        appCacheEntityDaoConfig.clearIdentityScope();
        nearByUserEntityDaoConfig.clearIdentityScope();
        newchatTopMessageEntityDaoConfig.clearIdentityScope();
        cpDailyDraftEntityDaoConfig.clearIdentityScope();
        chatMessageEntityDaoConfig.clearIdentityScope();
        payPurchaseEntityDaoConfig.clearIdentityScope();
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public RechentMessageEntityDao getRechentMessageEntityDao() {
        return rechentMessageEntityDao;
    }

    public AdInfoEntityDao getAdInfoEntityDao() {
        return adInfoEntityDao;
    }

    public TaskBlogEntityDao getTaskBlogEntityDao() {
        return taskBlogEntityDao;
    }

    public TaskUpEntityDao getTaskUpEntityDao() {
        return taskUpEntityDao;
    }

    public ExpressionEntityDao getExpressionEntityDao() {
        return expressionEntityDao;
    }

    public GiftDownloadEntityDao getGiftDownloadEntityDao() {
        return giftDownloadEntityDao;
    }

    public UserMsgConfigEntityDao getUserMsgConfigEntityDao() {
        return userMsgConfigEntityDao;
    }

    public BlackUserEntityDao getBlackUserEntityDao() {
        return blackUserEntityDao;
    }

    public RoomMessageEntityDao getRoomMessageEntityDao() {
        return roomMessageEntityDao;
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadEntityDao;
    }

    public UserGuardEntityDao getUserGuardEntityDao() {
        return userGuardEntityDao;
    }

    public UserServerDataEntityDao getUserServerDataEntityDao() {
        return userServerDataEntityDao;
    }

    public AppLogEntityDao getAppLogEntityDao() {
        return appLogEntityDao;
    }

    public AvatarAlbumEntityDao getAvatarAlbumEntityDao() {
        return avatarAlbumEntityDao;
    }

    public DynamicDraftEntityDao getDynamicDraftEntityDao() {
        return dynamicDraftEntityDao;
    }

    public FriendNewEntityDao getFriendNewEntityDao() {
        return friendNewEntityDao;
    }

    public MessageCountEntityDao getMessageCountEntityDao() {
        return messageCountEntityDao;
    }

    public UserLocalEntityDao getUserLocalEntityDao() {
        return userLocalEntityDao;
    }

    public DynamicNoticeEntityDao getDynamicNoticeEntityDao() {
        return dynamicNoticeEntityDao;
    }

    public LocalMessageIdEntityDao getLocalMessageIdEntityDao() {
        return localMessageIdEntityDao;
    }

    public MessageIdEntityDao getMessageIdEntityDao() {
        return messageIdEntityDao;
    }

    public SoundTranslateEntityDao getSoundTranslateEntityDao() {
        return soundTranslateEntityDao;
    }

    public FamilyMemberEntityDao getFamilyMemberEntityDao() {
        return familyMemberEntityDao;
    }

    public AccostEntityDao getAccostEntityDao() {
        return accostEntityDao;
    }

    public UserBehaviorEntityDao getUserBehaviorEntityDao() {
        return userBehaviorEntityDao;
    }

    public CallRightEntityDao getCallRightEntityDao() {
        return callRightEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public ChatUserExtCacheEntityDao getChatUserExtCacheEntityDao() {
        return chatUserExtCacheEntityDao;
    }

    public AppCacheOldEntityDao getAppCacheOldEntityDao() {
        return appCacheOldEntityDao;
    }

    public AppCacheEntityDao getAppCacheEntityDao() {
        return appCacheEntityDao;
    }

    public NearByUserEntityDao getNearByUserEntityDao() {
        return nearByUserEntityDao;
    }

    public NewchatTopMessageEntityDao getNewchatTopMessageEntityDao() {
        return newchatTopMessageEntityDao;
    }

    public CpDailyDraftEntityDao getCpDailyDraftEntityDao() {
        return cpDailyDraftEntityDao;
    }

    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public PayPurchaseEntityDao getPayPurchaseEntityDao() {
        return payPurchaseEntityDao;
    }

}
