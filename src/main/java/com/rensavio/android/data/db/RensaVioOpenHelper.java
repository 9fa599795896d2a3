/*
 * Opens the app's greenDAO-backed SQLite database and brings an older on-disk schema up to the
 * current one. getInstance hands out one helper per database name from a shared static map, so
 * every caller asking for the same name gets the same helper object. When the stored version is
 * lower than the current one, onUpgrade walks a chain of version-guarded steps in ascending order.
 * Those steps add columns, create tables and indexes, and in two steps reset a stored preference.
 * From version 38 on, most column steps first ask hasTableSqlText whether the table's stored
 * CREATE text already names the column, and skip the ALTER if it does.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.Cursor;

import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheOldEntityDao;
import com.rensavio.android.data.db.greendao.AppLogEntityDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.greendao.CpDailyDraftEntityDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.greendao.GreenDaoMaster;
import com.rensavio.android.data.db.greendao.LocalMessageIdEntityDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.greendao.MessageIdEntityDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.greendao.SoundTranslateEntityDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.greendao.UserLocalEntityDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.greendao.UserServerDataEntityDao;
import com.rensavio.android.data.prefs.SpHelper;
import com.rensavio.android.sdk.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.database.Database;

/**
 * Overrides onUpgrade without calling the parent's version, so on a version bump only the steps
 * written in this class touch the schema.
 */
public class RensaVioOpenHelper extends GreenDaoMaster.DevOpenHelper {

    /**
     * Maps a database name to its helper. It is read and written only inside the synchronized
     * getInstance, and nothing here ever removes an entry, so a helper stays reachable for as long
     * as the class is loaded.
     */
    private static Map<String, RensaVioOpenHelper> instances = new HashMap<>();


    /**
     * Private, so helpers can only be made through getInstance, which keeps the
     * one-helper-per-name rule. The name is passed unchanged to the parent.
     */
    private RensaVioOpenHelper(Context context, String name) {
        super(context, name);
        Logger.log("RensaVioOpenHelper", "数据库", "name:" + name);
    }

    /**
     * 判断某张表中是否存在某一个字段
     */
    public static boolean hasTableSqlText(Database db, String tableName, String stringSqlText) {
        // Starts false, so a failed query or a query with no matching row both read as "not
        // present".
        boolean isExistCollum = false;
        Cursor cursor = null;
        try {
            // sqlite_master keeps each table's CREATE statement, and SQLite rewrites that text
            // when ALTER TABLE ADD appends a column, so columns added by earlier upgrades show up
            // here too. Wrapping the text in % makes this a substring test: the table matches if
            // its SQL contains the text anywhere. LIKE also ignores ASCII case and treats an
            // underscore in the text as any single character. Example: looking for "crown" in
            // tab_user_detial hits once that table's CREATE text holds "crown text".
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + stringSqlText + "%"});
            // One matching row is enough; the column list itself is never parsed.
            if (null != cursor && cursor.moveToFirst()) {
                isExistCollum = true;
            }
        } catch (Exception e) {
            // 查询失败时按字段不存在处理
        } finally {
            // Closes the cursor whether the check matched, missed or threw. The cursor stays null
            // only when rawQuery itself failed.
            if (null != cursor) {
                cursor.close();
            }
        }
        return isExistCollum;
    }


    /**
     * Synchronized on the class, so two threads asking for the same name at once cannot each build
     * a helper. Only the first call for a name uses its context; later calls with that name get
     * the stored helper whatever context they pass.
     */
    public synchronized static RensaVioOpenHelper getInstance(Context context, String name) {
        if (instances.get(name) == null) {
            RensaVioOpenHelper openHelper = new RensaVioOpenHelper(context, name);
            instances.put(name, openHelper);
        }
        return instances.get(name);
    }


    @Override
    public void onCreate(Database database) {
        // On a brand-new database Android calls onCreate instead of onUpgrade, so none of the
        // versioned steps below run for it. The log line only follows the parent's work.
        super.onCreate(database);
        Logger.log("RensaVioOpenHelper", "数据库", "onCreate");
    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        // Every block below is guarded only by oldVersion < N and never by newVersion, so one call
        // runs every block above the stored version, in source order. From 40 it runs the <41
        // block, then <42, and so on to the end. Numbers with no block of their own, such as 58,
        // 67, 70 and 81, just mean two stored versions start at the same step: both 57 and 58
        // start at the <59 block. newVersion is only logged.
        Logger.log("RensaVioOpenHelper", "数据库", "onUpgrade oldVersion：" + oldVersion + "，newVersion：" + newVersion);

        // This test uses the stored version, like the steps below. It runs on any upgrade that
        // starts below version 2, whatever the target version.
        if (oldVersion < 2) {
            // Steps up to version 37 use plain ALTER TABLE with no existence check. SQLite rejects
            // adding a column that is already there, and nothing here catches that exception, so
            // these steps rely on the stored version matching the real schema. With DEFAULT (0),
            // rows already in call_right read 0 for the new column.
            database.execSQL("ALTER TABLE call_right ADD ifFlicked Integer DEFAULT (0)");
        }

        if (oldVersion < 3) {
            database.execSQL("ALTER TABLE tab_recent_message ADD state Integer DEFAULT (0)");
        }

        if (oldVersion < 4) {
            database.execSQL("ALTER TABLE tab_user_detial ADD goldcoin text");
        }

        if (oldVersion < 5) {

            // createTable with true builds the table only if it does not exist yet, so this step
            // does not fail on a database that already has it. The ALTERs after it in this block
            // touch other tables.
            MessageCountEntityDao.createTable(database, true);

            // Columns added without a DEFAULT read NULL in every row that existed before the
            // upgrade.
            database.execSQL("ALTER TABLE tab_user_detial ADD hobby text");
            database.execSQL("ALTER TABLE tab_user_detial ADD job text");
            database.execSQL("ALTER TABLE tab_user_detial ADD gift_num text");
            database.execSQL("ALTER TABLE tab_user_detial ADD tuhao_value text");
            database.execSQL("ALTER TABLE tab_user_detial ADD star_level text");
            database.execSQL("ALTER TABLE tab_user_detial ADD voice_value text");
            database.execSQL("ALTER TABLE tab_user_detial ADD cdr_time text");

            database.execSQL("ALTER TABLE tab_user_login ADD gender text");
            database.execSQL("ALTER TABLE tab_user_login ADD avatar text");

        }

        if (oldVersion < 6) {
            database.execSQL("ALTER TABLE tab_user_detial ADD allow_call text");
        }

        if (oldVersion < 7) {
            // Steps that only create a table lean entirely on the if-not-exists flag and need no
            // hasTableSqlText check.
            UserMsgConfigEntityDao.createTable(database, true);
        }
        if (oldVersion < 8) {
            UserBehaviorEntityDao.createTable(database, true);
        }
        if (oldVersion < 9) {
            UserGuardEntityDao.createTable(database, true);
        }

        if (oldVersion < 10) {
            database.execSQL("ALTER TABLE tab_user_detial ADD tuhao_honor text");
            database.execSQL("ALTER TABLE tab_user_detial ADD charm_honor text");

            database.execSQL("ALTER TABLE tab_user_detial ADD receive_pictrue text");
        }

        if (oldVersion < 11) {
            DownloadEntityDao.createTable(database, true);

            database.execSQL("ALTER TABLE tab_user_detial ADD vip_level text");
            database.execSQL("ALTER TABLE tab_user_detial ADD avatar_verify text");
        }
        if (oldVersion < 12) {
            TaskUpEntityDao.createTable(database, true);
            TaskBlogEntityDao.createTable(database, true);
        }
        if (oldVersion < 13) {
            database.execSQL("ALTER TABLE tab_user_detial ADD msg_style text");
            database.execSQL("ALTER TABLE tab_user_detial ADD medal_img text");
        }

        if (oldVersion < 14) {
            AdInfoEntityDao.createTable(database, true);
        }

        if (oldVersion < 15) {
            database.execSQL("ALTER TABLE tab_user_detial ADD soundsign_praised text");
            database.execSQL("ALTER TABLE tab_user_detial ADD soundsignpraise text");
        }
        if (oldVersion < 16) {
            // Eleven columns for one table go in one block. If any ALTER here throws, the rest of
            // this block and every later block do not run.
            database.execSQL("ALTER TABLE tab_task_blog_up ADD publictime text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD description text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD soundTime text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD soundPath text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD upstate INTEGER");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD retrytime INTEGER");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD picnums INTEGER");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD netBlogId text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD width text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD height text");
            database.execSQL("ALTER TABLE tab_task_blog_up ADD share text");
        }

        if (oldVersion < 17) {
            database.execSQL("ALTER TABLE tab_user_detial ADD privilege_gold_level text");
            database.execSQL("ALTER TABLE tab_user_detial ADD privilege_purple_level text");
            database.execSQL("ALTER TABLE tab_user_detial ADD privilege_red_level text");

            database.execSQL("ALTER TABLE tab_user_guard ADD watch_type text");
            database.execSQL("ALTER TABLE tab_user_guard ADD watch_honor_level text");
            database.execSQL("ALTER TABLE tab_user_guard ADD watch_honor text");
            database.execSQL("ALTER TABLE tab_user_guard ADD watch_name text");
        }

        if (oldVersion < 18) {
            database.execSQL("ALTER TABLE tab_user_detial ADD isliveing text");
            database.execSQL("ALTER TABLE tab_user_detial ADD playurl text");
            database.execSQL("ALTER TABLE tab_user_detial ADD roomid text");
        }

        if (oldVersion < 19) {
            database.execSQL("ALTER TABLE tab_user_detial ADD listincome text");
            database.execSQL("ALTER TABLE tab_user_detial ADD listguild text");
            database.execSQL("ALTER TABLE tab_user_detial ADD guildname text");
            database.execSQL("ALTER TABLE tab_user_detial ADD truenameverify text");
        }
        if (oldVersion < 20) {
            database.execSQL("ALTER TABLE tab_user_detial ADD canlive text");
        }
        if (oldVersion < 21) {
            database.execSQL("ALTER TABLE tab_recent_message ADD gender text");
        }


        if (oldVersion < 22) {
            database.execSQL("ALTER TABLE tab_recent_message ADD weight INTEGER");
            database.execSQL("ALTER TABLE tab_recent_message ADD top INTEGER default 0");
        }
        if (oldVersion < 23) {
            database.execSQL("ALTER TABLE tab_user_detial ADD usersend_call text");
            database.execSQL("ALTER TABLE tab_user_detial ADD usersend_img text");
            database.execSQL("ALTER TABLE tab_user_detial ADD usersend_private_image text");
            database.execSQL("ALTER TABLE tab_user_detial ADD usersend_video text");
            database.execSQL("ALTER TABLE tab_user_detial ADD usersend_msg text");
        }
        // Besides the four adinfo columns, this step writes "0" to anim_list_time in the user_sjb
        // preference store through SpHelper. That write goes to SpHelper, not to this SQL
        // database.
        if (oldVersion < 24) {
            database.execSQL("ALTER TABLE adinfo ADD style text");
            database.execSQL("ALTER TABLE adinfo ADD src text");
            database.execSQL("ALTER TABLE adinfo ADD show_front text");
            database.execSQL("ALTER TABLE adinfo ADD href text");

            // 重置动画列表时间戳
            SpHelper.getInstance().putStringIn("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 25) {
            database.execSQL("ALTER TABLE tab_user_detial ADD user_livecar text");
        }
        // Creates the gift download table and writes the same "0" to anim_list_time as the <24
        // step. An upgrade from below 24 therefore writes it twice with the same result.
        if (oldVersion < 26) {
            GiftDownloadEntityDao.createTable(database, true);
            // 重置动画列表时间戳
            SpHelper.getInstance().putStringIn("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 27) {
            database.execSQL("ALTER TABLE tab_user_detial ADD family text");
        }

        if (oldVersion < 28) {
            // The same two columns go into both tab_message and tab_recent_message, one ALTER per
            // table.
            database.execSQL("ALTER TABLE tab_message ADD roomID text");
            database.execSQL("ALTER TABLE tab_recent_message ADD roomID text");
            database.execSQL("ALTER TABLE tab_message ADD isatme text");
            database.execSQL("ALTER TABLE tab_recent_message ADD isatme text");

        }

        if (oldVersion < 29) {
            FamilyMemberEntityDao.createTable(database, true);
        }

        if (oldVersion < 30) {
            database.execSQL("ALTER TABLE tab_user_detial ADD display text");
        }

        if (oldVersion < 31) {
            database.execSQL("ALTER TABLE tab_user_detial ADD height text");
            database.execSQL("ALTER TABLE tab_user_detial ADD education text");
        }
        if (oldVersion < 32) {
            database.execSQL("ALTER TABLE tab_user_detial ADD isfavorited text");
        }
        if (oldVersion < 33) {
            database.execSQL("ALTER TABLE tab_user_detial ADD zhouxing text");
        }
        if (oldVersion < 34) {
            database.execSQL("ALTER TABLE tab_user_detial ADD startimg text");
        }
        if (oldVersion < 35) {
            database.execSQL("ALTER TABLE tab_user_detial ADD isliver text");
        }
        if (oldVersion < 36) {
            database.execSQL("ALTER TABLE tab_user_detial ADD duration_verify text");
            database.execSQL("ALTER TABLE tab_user_detial ADD signsound_verify text");
        }
        if (oldVersion < 37) {
            database.execSQL("ALTER TABLE tab_user_detial ADD xingguang text");
        }

        if (oldVersion < 38) {
            // First step with an existence check. The three columns are added together when
            // nobility_level is missing and skipped together when it is found. Only nobility_level
            // is tested, so the three are handled as one unit.
            if (!hasTableSqlText(database, "tab_user_detial", "nobility_level")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD nobility_name text");
                database.execSQL("ALTER TABLE tab_user_detial ADD nobility_level text");
                database.execSQL("ALTER TABLE tab_user_detial ADD img_info text");
            }
        }

        if (oldVersion < 39) {
            database.execSQL("ALTER TABLE tab_user_guard ADD anonymity text");
        }

        if (oldVersion < 40) {
            // DEFAULT 0 gives every adinfo row already stored the value 0 in all three new
            // columns.
            database.execSQL("ALTER TABLE adinfo ADD end_time INTEGER default 0");
            database.execSQL("ALTER TABLE adinfo ADD start_time INTEGER default 0");
            database.execSQL("ALTER TABLE adinfo ADD ad_tag INTEGER default 0");
        }

        if (oldVersion < 41) {
            database.execSQL("ALTER TABLE adinfo ADD timestamp INTEGER default 0");
        }

        if (oldVersion < 42) {
            database.execSQL("ALTER TABLE tab_user_detial ADD charminfo_url text");
            database.execSQL("ALTER TABLE tab_user_detial ADD richinfo_url text");
        }

        if (oldVersion < 43) {
            database.execSQL("ALTER TABLE tab_user_detial ADD real_position text");
        }

        if (oldVersion < 44) {
            database.execSQL("ALTER TABLE tab_user_detial ADD invisible_list text");
            database.execSQL("ALTER TABLE tab_user_detial ADD badge_invisible_status text");
        }
        if (oldVersion < 45) {

            database.execSQL("ALTER TABLE tab_user_guard ADD k_word text");
        }

        if (oldVersion < 46) {
            database.execSQL("ALTER TABLE tab_user_detial ADD watch_angle text");
        }

        if (oldVersion < 47) {
            database.execSQL("ALTER TABLE tab_user_detial ADD nobility_page text");
        }

        if (oldVersion < 48) {
            database.execSQL("ALTER TABLE tab_user_detial ADD private_live text");
        }

        if (oldVersion < 49) {
            database.execSQL("ALTER TABLE tab_user_detial ADD private_button text");
        }

        if (oldVersion < 50) {
            database.execSQL("ALTER TABLE tab_task_blog ADD video_url text");
            database.execSQL("ALTER TABLE tab_task_blog ADD video_time text");
        }

        if (oldVersion < 51) {
            // The DEFAULT first gives every existing row '0'.
            database.execSQL("ALTER TABLE tab_user_detial ADD is_chatters text DEFAULT '0'");

            // The update then sets every row present at upgrade time to '1'. A row inserted later
            // without this column still gets '0'. Example: a table holding two users before the
            // upgrade ends with both at '1'.
            database.execSQL("update tab_user_detial set is_chatters='1'");
        }
        if (oldVersion < 52) {
            database.execSQL("ALTER TABLE tab_user_detial ADD show_video text DEFAULT '0'");
        }
        if (oldVersion < 53) {
            database.execSQL("ALTER TABLE tab_message ADD accostText text");
            database.execSQL("ALTER TABLE tab_message ADD giftCancled text DEFAULT '0'");
        }

        if (oldVersion < 54) {
            database.execSQL("ALTER TABLE tab_nearlist ADD tag text");
        }

        if (oldVersion < 55) {
            database.execSQL("ALTER TABLE tab_user_detial ADD message_tips_content text");
            database.execSQL("ALTER TABLE tab_user_detial ADD message_tips_image text");
            database.execSQL("ALTER TABLE tab_user_detial ADD message_tips_tag text");
            database.execSQL("ALTER TABLE tab_message ADD userExt text");
        }

        if (oldVersion < 56) {
            database.execSQL("ALTER TABLE tab_user_detial ADD friendly_icon_show text DEFAULT '0'");
            database.execSQL("ALTER TABLE tab_user_detial ADD friendly_url text");
        }

        if (oldVersion < 57) {
            NewchatTopMessageEntityDao.createTable(database, true);
        }

        if (oldVersion < 59) {

            database.execSQL("ALTER TABLE tab_user_detial ADD friendly text");
            database.execSQL("ALTER TABLE tab_user_detial ADD msglist_redheart_show text");
        }

        if (oldVersion < 60) {
            database.execSQL("ALTER TABLE tab_user_friend ADD blog_general text");

        }
        if (oldVersion < 61) {
            database.execSQL("ALTER TABLE tab_user_friend ADD blog_list text");
        }

        if (oldVersion < 62) {
            // Existing rows get the text '0' from the DEFAULT rather than NULL.
            database.execSQL("ALTER TABLE tab_user_detial ADD accost_timestamp text DEFAULT '0'");
        }

        if (oldVersion < 63) {
            FriendNewEntityDao.createTable(database, true);
            AppCacheOldEntityDao.createTable(database, true);
        }

        if (oldVersion < 64) {
            database.execSQL("ALTER TABLE tab_recent_message ADD fromUserid text");
            database.execSQL("ALTER TABLE tab_recent_message ADD giftCancled text DEFAULT '0'");
            database.execSQL("ALTER TABLE tab_recent_message ADD accostText text");
            database.execSQL("ALTER TABLE tab_recent_message ADD msgSendType text");
            database.execSQL("ALTER TABLE tab_recent_message ADD localFileName text");
        }

        if (oldVersion < 65) {
            // In SQLite, index names share one namespace across the whole schema, so these three
            // and the userid index in the <68 step must all differ. CREATE INDEX without IF NOT
            // EXISTS throws if the name is already taken.
            database.execSQL("CREATE INDEX fromUserid ON tab_message (fromUserid)");
            database.execSQL("CREATE INDEX toUserid ON tab_message (toUserid)");
            database.execSQL("CREATE INDEX msgID ON tab_message (msgID)");
        }

        if (oldVersion < 66) {
            // SQLite reads BIGINT(14) as INTEGER affinity and ignores the size. Messages already
            // stored get 0.
            database.execSQL("ALTER TABLE tab_message ADD retractTime BIGINT(14) default 0");
        }
        if (oldVersion < 68) {
            database.execSQL("CREATE INDEX userid ON tab_user_detial (userid)");
        }
        if (oldVersion < 69) {
            database.execSQL("ALTER TABLE tab_user_detial ADD from_type INTEGER default 0");
        }
        if (oldVersion < 71) {
            ChatUserExtCacheEntityDao.createTable(database, true);
        }

        if (oldVersion < 72) {
            // The log lines in this step and the next mark which creation steps actually ran.
            Logger.log("RensaVioOpenHelper", "数据库", "小于72 升级一次");
            AppCacheEntityDao.createTable(database, true);
        }

        if (oldVersion < 73) {
            Logger.log("RensaVioOpenHelper", "数据库", "小于73 升级一次");
            AccostEntityDao.createTable(database, true);
        }
        if (oldVersion < 74) {
            database.execSQL("ALTER TABLE tab_user_detial ADD msglist_friendly text");
        }
        if (oldVersion < 75) {
            database.execSQL("ALTER TABLE tab_user_detial ADD remark_nearby text");
        }

        if (oldVersion < 76) {
            database.execSQL("ALTER TABLE tab_task_blog ADD topicType text");
        }

        if (oldVersion < 77) {
            database.execSQL("ALTER TABLE tab_message ADD gameState INTEGER default 0");
            database.execSQL("ALTER TABLE tab_recent_message ADD userExt text");
        }

        if (oldVersion < 78) {
            database.execSQL("ALTER TABLE tab_recent_message ADD fileLength INTEGER default 0");
        }

        if (oldVersion < 79) {
            database.execSQL("ALTER TABLE tab_family_member ADD roomid text");
        }

        if (oldVersion < 80) {
            DynamicNoticeEntityDao.createTable(database, true);
        }

        if (oldVersion < 82) {
            // From here on almost every column add is wrapped in hasTableSqlText, so a column that
            // already exists is skipped instead of making SQLite throw and ending the upgrade.
            if (!hasTableSqlText(database, "tab_dynamic_notice", "notice_id")) {
                database.execSQL("ALTER TABLE tab_dynamic_notice ADD notice_id text");
            }
        }
        if (oldVersion < 83) {//皇冠信息
            if (!hasTableSqlText(database, "tab_user_detial", "crown")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD crown text");
            }
        }
        if (oldVersion < 84) {
            ExpressionEntityDao.createTable(database, true);
        }
        if (oldVersion < 85) {// 聊天室消息表
            RoomMessageEntityDao.createTable(database, true);
        }
        if (oldVersion < 86) {// 动态草稿表
            DynamicDraftEntityDao.createTable(database, true);
        }

        if (oldVersion < 87) {// 相册
            AvatarAlbumEntityDao.createTable(database, true);
        }

        if (oldVersion < 88) {
            // Each column in a multi-column step has its own check, so one column being present
            // does not stop the others from being added. This differs from the <38 step, where one
            // check covers three columns.
            if (!hasTableSqlText(database, "tab_user_detial", "location")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD location text");
            }

            if (!hasTableSqlText(database, "tab_recent_message", "mwStatus")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD mwStatus text");
            }
        }

        if (oldVersion < 89) {
            if (!hasTableSqlText(database, "tab_user_detial", "registertime")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD registertime text");
            }
        }

        if (oldVersion < 90) {
            if (!hasTableSqlText(database, "tab_user_friend", "handle_notice")) {
                database.execSQL("ALTER TABLE tab_user_friend ADD handle_notice text");
            }
        }
        if (oldVersion < 91) {
            // Table creation and column adds share this step. createTable runs first, but the
            // columns go to tab_user_detial and tab_recent_message.
            UserLocalEntityDao.createTable(database, true);

            if (!hasTableSqlText(database, "tab_user_detial", "car_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD car_icon text");
            }

            if (!hasTableSqlText(database, "tab_recent_message", "is_red_name_list")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD is_red_name_list text");
            }
        }

        if (oldVersion < 92) {
            if (!hasTableSqlText(database, "tab_user_detial", "is_red_name_list")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD is_red_name_list text");
            }
        }
        if (oldVersion < 93) {
            if (!hasTableSqlText(database, "tab_recent_message", "saccost_girl_replay")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD saccost_girl_replay text");
            }

            if (!hasTableSqlText(database, "tab_recent_message", "saccost_boy_replay")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD saccost_boy_replay text");
            }

            if (!hasTableSqlText(database, "tab_recent_message", "system_accost_tag")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD system_accost_tag text");
            }
        }

        if (oldVersion < 94) {
            if (!hasTableSqlText(database, "tab_user_detial", "show_tree")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD show_tree text");

            }
        }

        if (oldVersion < 95) {
            if (!hasTableSqlText(database, "tab_user_detial", "video_redpoint")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD video_redpoint text");
            }
        }

        if (oldVersion < 96) {

            // Four independent checks on UserBehavior, so whichever subset of the reply columns is
            // missing gets added and the rest are left alone.
            if (!hasTableSqlText(database, "UserBehavior", "isReply")) {
                database.execSQL("ALTER TABLE UserBehavior ADD isReply integer");
            }

            if (!hasTableSqlText(database, "UserBehavior", "replyType")) {
                database.execSQL("ALTER TABLE UserBehavior ADD replyType integer");
            }

            if (!hasTableSqlText(database, "UserBehavior", "replyName")) {
                database.execSQL("ALTER TABLE UserBehavior ADD replyName text");
            }

            if (!hasTableSqlText(database, "UserBehavior", "replyContent")) {
                database.execSQL("ALTER TABLE UserBehavior ADD replyContent text");
            }
        }
        if (oldVersion < 97) {
            if (!hasTableSqlText(database, "tab_user_detial", "msglist_hollow_show")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD msglist_hollow_show text");
            }
            if (!hasTableSqlText(database, "tab_user_detial", "isfollowed")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD isfollowed text");
            }
        }

        if (oldVersion < 98) {
            if (!hasTableSqlText(database, "tab_user_detial", "love_crystal_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD love_crystal_icon text");
            }
        }
        if (oldVersion < 99) {
            if (!hasTableSqlText(database, "tab_user_detial", "love_looks_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD love_looks_icon text");
            }
        }

        if (oldVersion < 100) {
            if (!hasTableSqlText(database, "tab_nearlist", "signsound_show")) {
                database.execSQL("ALTER TABLE tab_nearlist ADD signsound_show text");
            }
            // The new table is made without a hasTableSqlText check because createTable with true
            // already skips a table that exists.
            AppLogEntityDao.createTable(database, true);
        }
        if (oldVersion < 101) {
            if (!hasTableSqlText(database, "tab_user_detial", "medal_position")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD medal_position text");
            }
            // Same pattern as the <100 step: a checked column add, then an if-not-exists table
            // creation.
            UserServerDataEntityDao.createTable(database, true);
        }
        if (oldVersion < 102) {
            if (!hasTableSqlText(database, "tab_message", "realRead")) {
                database.execSQL("ALTER TABLE tab_message ADD realRead integer");
            }
        }

        if (oldVersion < 103) {
            if (!hasTableSqlText(database, "tab_recent_message", "chatRoomType")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD chatRoomType text");
            }
        }
        if (oldVersion < 104) {
            // Two unrelated nearlist columns, each checked on its own.
            if (!hasTableSqlText(database, "tab_nearlist", "photo_list")) {
                database.execSQL("ALTER TABLE tab_nearlist ADD photo_list text");
            }
            if (!hasTableSqlText(database, "tab_nearlist", "ext_json")) {
                database.execSQL("ALTER TABLE tab_nearlist ADD ext_json text");
            }
        }

        if (oldVersion < 105) {
            if (!hasTableSqlText(database, "tab_user_detial", "gift_expire")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD gift_expire text");
            }
        }

        if (oldVersion < 106) {
            LocalMessageIdEntityDao.createTable(database, true);
        }

        if (oldVersion < 107) {
            if (!hasTableSqlText(database, "tab_user_detial", "newslist_heart_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD newslist_heart_icon text");
            }
        }

        if (oldVersion < 108) {
            if (!hasTableSqlText(database, "tab_user_detial", "wings_level")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD wings_level text");
            }
        }

        if (oldVersion < 109) {
            // The voice and video tip columns are tested separately, so a database that already
            // has one still gets the other.
            if (!hasTableSqlText(database, "tab_user_detial", "voice_price_tips")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD voice_price_tips text");
            }
            if (!hasTableSqlText(database, "tab_user_detial", "video_price_tips")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD video_price_tips text");
            }
        }

        if (oldVersion < 110) {
            MessageIdEntityDao.createTable(database, true);
        }

        if (oldVersion < 111) {
            if (!hasTableSqlText(database, "tab_user_detial", "light_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD light_icon text");
            }
        }

        if (oldVersion < 112) {
            if (!hasTableSqlText(database, "tab_user_detial", "marriage_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD marriage_icon text");
            }
        }

        if (oldVersion < 113) {
            if (!hasTableSqlText(database, "tab_user_detial", "stone_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD stone_icon text");
            }

            if (!hasTableSqlText(database, "tab_user_detial", "same_day_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD same_day_icon text");
            }
        }

        if (oldVersion < 114) {
            //语音转码文字
            SoundTranslateEntityDao.createTable(database, true);
        }

        if (oldVersion < 115) {
            // tab_message already has several indexed columns from the <65 step; serverId is added
            // here without an index.
            if (!hasTableSqlText(database, "tab_message", "serverId")) {
                database.execSQL("ALTER TABLE tab_message ADD serverId text");
            }
        }

        if (oldVersion < 116) {
            if (!hasTableSqlText(database, "tab_user_detial", "face_num")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD face_num text");
            }
            if (!hasTableSqlText(database, "tab_user_detial", "ext_json")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD ext_json text");
            }

        }

        if (oldVersion < 117) {
            if (!hasTableSqlText(database, "tab_newchat_top_message", "dialog_level")) {
                // The trailing space in this statement makes no difference to SQLite.
                database.execSQL("ALTER TABLE tab_newchat_top_message ADD dialog_level text ");
            }
        }
        if (oldVersion < 118) {//爱情树
            if (!hasTableSqlText(database, "tab_user_detial", "love_tree_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD love_tree_icon text");
            }
        }

        if (oldVersion < 119) {//戒指图标
            if (!hasTableSqlText(database, "tab_user_detial", "ring_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD ring_icon text");
            }
        }

        if (oldVersion < 120) {//互相守护图片
            if (!hasTableSqlText(database, "tab_user_detial", "guard_each_other_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD guard_each_other_icon text");
            }
        }

        if (oldVersion < 121) {
            if (!hasTableSqlText(database, "tab_user_detial", "pat_text")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD pat_text text");
            }
        }

        if (oldVersion < 122) {
            // From here to the end each step adds at most a couple of text columns, mostly to
            // tab_user_detial, each behind its own check.
            if (!hasTableSqlText(database, "tab_user_detial", "super_num_level")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD super_num_level text");
            }
        }

        if (oldVersion < 123) {
            if (!hasTableSqlText(database, "tab_user_detial", "time_video")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD time_video text");
            }
            if (!hasTableSqlText(database, "tab_user_detial", "support_video")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD support_video text");
            }
        }

        if (oldVersion < 124) {
            if (!hasTableSqlText(database, "tab_user_detial", "cp_user_id")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD cp_user_id text");
            }
        }
        if (oldVersion < 125) {
            if (!hasTableSqlText(database, "tab_user_detial", "cp_list_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD cp_list_icon text");
            }
        }
        if (oldVersion < 126) {
            if (!hasTableSqlText(database, "tab_user_detial", "no_heart_box")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD no_heart_box text");
            }
        }
        if (oldVersion < 127) {
            // The one table creation among the late steps; like the others, it tolerates an
            // existing table.
            CpDailyDraftEntityDao.createTable(database, true);
        }
        if (oldVersion < 128) {
            if (!hasTableSqlText(database, "tab_user_detial", "avatar_frame_image")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD avatar_frame_image text");
            }
        }
        if (oldVersion < 129) {
            if (!hasTableSqlText(database, "tab_user_detial", "avatar_frame_image_anim")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD avatar_frame_image_anim text");
            }
        }
        if (oldVersion < 130) {
            if (!hasTableSqlText(database, "tab_user_detial", "list_ring_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD list_ring_icon text");
            }
        }
        if (oldVersion < 131) {
            if (!hasTableSqlText(database, "tab_user_detial", "call_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD call_icon text");
            }
        }
        if (oldVersion < 132) {
            if (!hasTableSqlText(database, "tab_user_detial", "show_boom_timestamp")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD show_boom_timestamp text");
            }
        }
        if (oldVersion < 133) {
            if (!hasTableSqlText(database, "tab_user_detial", "set_pwd")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD set_pwd text");
            }
        }
        if (oldVersion < 134) {
            if (!hasTableSqlText(database, "tab_user_detial", "call_fw_status")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD call_fw_status text");
            }
        }
        if (oldVersion < 135) {
            if (!hasTableSqlText(database, "tab_user_detial", "allow_download")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD allow_download text");
            }
        }
        if (oldVersion < 136) {
            //UserBehavior 增加replyMsgId
            if (!hasTableSqlText(database, "UserBehavior", "replyMsgId")) {
                // The second round of UserBehavior columns, checked the same way as the <96 step.
                database.execSQL("ALTER TABLE UserBehavior ADD replyMsgId text");
            }

        }
        if (oldVersion < 137) {
            if (!hasTableSqlText(database, "tab_recent_message", "is_new_system_accost")) {
                database.execSQL("ALTER TABLE tab_recent_message ADD is_new_system_accost text");
            }
        }
        if (oldVersion < 138) {
            if (!hasTableSqlText(database, "tab_user_detial", "ppf_relation_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD ppf_relation_icon text");
            }
        }
        if (oldVersion < 139) {
            if (!hasTableSqlText(database, "tab_user_detial", "user_nameplate_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD user_nameplate_icon text");
            }
        }
        if (oldVersion < 140) {
            // Two tab_user_detial columns in one step, checked one by one.
            if (!hasTableSqlText(database, "tab_user_detial", "message_bg")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD message_bg text");
            }
            if (!hasTableSqlText(database, "tab_user_detial", "title_task_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD title_task_icon text");
            }
        }

        if (oldVersion < 141) {
            if (!hasTableSqlText(database, "tab_user_detial", "car_new_icon")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD car_new_icon text");
            }
        }

        // Last step in the chain. A database stored at version 141 runs only this block, and one
        // stored at 142 or above runs none.
        if (oldVersion < 142) {
            if (!hasTableSqlText(database, "tab_user_detial", "chat_message_bg")) {
                database.execSQL("ALTER TABLE tab_user_detial ADD chat_message_bg text");
            }
        }
    }

}
