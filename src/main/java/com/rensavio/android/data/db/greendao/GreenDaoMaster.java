package com.rensavio.android.data.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema (greenDAO's DaoMaster): creates the tables and the sessions.
 */
public class GreenDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 142;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserEntityDao.createTable(db, ifNotExists);
        FriendEntityDao.createTable(db, ifNotExists);
        RechentMessageEntityDao.createTable(db, ifNotExists);
        AdInfoEntityDao.createTable(db, ifNotExists);
        TaskBlogEntityDao.createTable(db, ifNotExists);
        TaskUpEntityDao.createTable(db, ifNotExists);
        ExpressionEntityDao.createTable(db, ifNotExists);
        GiftDownloadEntityDao.createTable(db, ifNotExists);
        UserMsgConfigEntityDao.createTable(db, ifNotExists);
        BlackUserEntityDao.createTable(db, ifNotExists);
        RoomMessageEntityDao.createTable(db, ifNotExists);
        DownloadEntityDao.createTable(db, ifNotExists);
        UserGuardEntityDao.createTable(db, ifNotExists);
        UserServerDataEntityDao.createTable(db, ifNotExists);
        AppLogEntityDao.createTable(db, ifNotExists);
        AvatarAlbumEntityDao.createTable(db, ifNotExists);
        DynamicDraftEntityDao.createTable(db, ifNotExists);
        FriendNewEntityDao.createTable(db, ifNotExists);
        MessageCountEntityDao.createTable(db, ifNotExists);
        UserLocalEntityDao.createTable(db, ifNotExists);
        DynamicNoticeEntityDao.createTable(db, ifNotExists);
        LocalMessageIdEntityDao.createTable(db, ifNotExists);
        MessageIdEntityDao.createTable(db, ifNotExists);
        SoundTranslateEntityDao.createTable(db, ifNotExists);
        FamilyMemberEntityDao.createTable(db, ifNotExists);
        AccostEntityDao.createTable(db, ifNotExists);
        UserBehaviorEntityDao.createTable(db, ifNotExists);
        CallRightEntityDao.createTable(db, ifNotExists);
        UserLoginEntityDao.createTable(db, ifNotExists);
        ChatUserExtCacheEntityDao.createTable(db, ifNotExists);
        AppCacheOldEntityDao.createTable(db, ifNotExists);
        AppCacheEntityDao.createTable(db, ifNotExists);
        NearByUserEntityDao.createTable(db, ifNotExists);
        NewchatTopMessageEntityDao.createTable(db, ifNotExists);
        CpDailyDraftEntityDao.createTable(db, ifNotExists);
        ChatMessageEntityDao.createTable(db, ifNotExists);
        PayPurchaseEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserEntityDao.dropTable(db, ifExists);
        FriendEntityDao.dropTable(db, ifExists);
        RechentMessageEntityDao.dropTable(db, ifExists);
        AdInfoEntityDao.dropTable(db, ifExists);
        TaskBlogEntityDao.dropTable(db, ifExists);
        TaskUpEntityDao.dropTable(db, ifExists);
        ExpressionEntityDao.dropTable(db, ifExists);
        GiftDownloadEntityDao.dropTable(db, ifExists);
        UserMsgConfigEntityDao.dropTable(db, ifExists);
        BlackUserEntityDao.dropTable(db, ifExists);
        RoomMessageEntityDao.dropTable(db, ifExists);
        DownloadEntityDao.dropTable(db, ifExists);
        UserGuardEntityDao.dropTable(db, ifExists);
        UserServerDataEntityDao.dropTable(db, ifExists);
        AppLogEntityDao.dropTable(db, ifExists);
        AvatarAlbumEntityDao.dropTable(db, ifExists);
        DynamicDraftEntityDao.dropTable(db, ifExists);
        FriendNewEntityDao.dropTable(db, ifExists);
        MessageCountEntityDao.dropTable(db, ifExists);
        UserLocalEntityDao.dropTable(db, ifExists);
        DynamicNoticeEntityDao.dropTable(db, ifExists);
        LocalMessageIdEntityDao.dropTable(db, ifExists);
        MessageIdEntityDao.dropTable(db, ifExists);
        SoundTranslateEntityDao.dropTable(db, ifExists);
        FamilyMemberEntityDao.dropTable(db, ifExists);
        AccostEntityDao.dropTable(db, ifExists);
        UserBehaviorEntityDao.dropTable(db, ifExists);
        CallRightEntityDao.dropTable(db, ifExists);
        UserLoginEntityDao.dropTable(db, ifExists);
        ChatUserExtCacheEntityDao.dropTable(db, ifExists);
        AppCacheOldEntityDao.dropTable(db, ifExists);
        AppCacheEntityDao.dropTable(db, ifExists);
        NearByUserEntityDao.dropTable(db, ifExists);
        NewchatTopMessageEntityDao.dropTable(db, ifExists);
        CpDailyDraftEntityDao.dropTable(db, ifExists);
        ChatMessageEntityDao.dropTable(db, ifExists);
        PayPurchaseEntityDao.dropTable(db, ifExists);
    }

    public GreenDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public GreenDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(RechentMessageEntityDao.class);
        registerDaoClass(AdInfoEntityDao.class);
        registerDaoClass(TaskBlogEntityDao.class);
        registerDaoClass(TaskUpEntityDao.class);
        registerDaoClass(ExpressionEntityDao.class);
        registerDaoClass(GiftDownloadEntityDao.class);
        registerDaoClass(UserMsgConfigEntityDao.class);
        registerDaoClass(BlackUserEntityDao.class);
        registerDaoClass(RoomMessageEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(UserGuardEntityDao.class);
        registerDaoClass(UserServerDataEntityDao.class);
        registerDaoClass(AppLogEntityDao.class);
        registerDaoClass(AvatarAlbumEntityDao.class);
        registerDaoClass(DynamicDraftEntityDao.class);
        registerDaoClass(FriendNewEntityDao.class);
        registerDaoClass(MessageCountEntityDao.class);
        registerDaoClass(UserLocalEntityDao.class);
        registerDaoClass(DynamicNoticeEntityDao.class);
        registerDaoClass(LocalMessageIdEntityDao.class);
        registerDaoClass(MessageIdEntityDao.class);
        registerDaoClass(SoundTranslateEntityDao.class);
        registerDaoClass(FamilyMemberEntityDao.class);
        registerDaoClass(AccostEntityDao.class);
        registerDaoClass(UserBehaviorEntityDao.class);
        registerDaoClass(CallRightEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(ChatUserExtCacheEntityDao.class);
        registerDaoClass(AppCacheOldEntityDao.class);
        registerDaoClass(AppCacheEntityDao.class);
        registerDaoClass(NearByUserEntityDao.class);
        registerDaoClass(NewchatTopMessageEntityDao.class);
        registerDaoClass(CpDailyDraftEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(PayPurchaseEntityDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
