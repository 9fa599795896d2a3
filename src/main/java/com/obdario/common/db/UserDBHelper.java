/*
 * Manages one SQLite database file per login user name, holding messages, recent conversations,
 * user profiles, relations, uploads, downloads and ad records. Callers get a helper through the
 * synchronized static factory, which caches one instance per name. The Android open-helper base
 * class then calls onCreate for a new file, or onUpgrade when the file's stored schema version is
 * below 17. onCreate builds the full current schema in one pass, while onUpgrade replays numbered
 * steps so that an older file ends with the same tables and columns. A separate utility checks
 * whether a table's stored definition mentions a column name.
 */
package com.obdario.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

public class UserDBHelper extends SQLiteOpenHelper {
	
	/**
	 * Helpers are keyed by login user name. Entries are added but never removed in this class, so
	 * each helper stays cached for as long as the class is loaded.
	 */
	private  static Map<String,UserDBHelper> instantsMap=new HashMap<String,UserDBHelper>();
	
    /**
     * Stored in each user's file. Raising it makes the base class call onUpgrade with the file's
     * old number, so each new number needs a matching if-block there and the same columns in
     * onCreate.
     */
    private final static int DATABASE_VERSION = 17;

	/**
	 * Synchronized so that two threads asking for the same name cannot build two helpers for one
	 * file. A null name is a valid HashMap key and gives the file name null_users.db.
	 */
	public synchronized static UserDBHelper getInstant(Context context,String loginUserName) {
		if(instantsMap.get(loginUserName)==null){
			UserDBHelper dbhelper=new UserDBHelper(context,loginUserName);
			instantsMap.put(loginUserName, dbhelper);
		}
		return instantsMap.get(loginUserName);
	}

	/**
	 * Private, so helpers come only from getInstant, which keeps one helper per name.
	 */
	private UserDBHelper(Context context,String loginUserName) {
		// The file name is the user name plus a suffix; for example, the name demo gives
		// demo_users.db, so each account has its own database. No cursor factory is passed.
		super(context, loginUserName+"_users.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) throws SQLException {
		// Runs only for a file with no stored version. The drop clears any leftover message table
		// before it is rebuilt with the current columns.
		db.execSQL("drop table if exists tab_message;");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgID text,showName text,state INTEGER,commType INTEGER,body text,distance text,createTime text,msgSendType text,localFileName text,fileLength INTEGER,fromUserid text,toUserid text,ack INTEGER,flowerNumber INTEGER DEFAULT 0,ackTime text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_recent_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,msgID text,showName text,newNum INTEGER,message text,commType INTEGER,state INTEGER,distance text,createTime text,userid text,flag INTEGER default 0);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_detial (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,username text,mobile text,province text,city text,online text,isdnd text,avatar text,avatar_large text,nickname text,remarkName text,goldcoin text,birthday text,age text,constellation text,gender text,signsound text,signtext text,avatarstatus text,mobilestatus text,signsoundstatus text,glod text,experience text,nextexperience text,charm text,level text,followers text,following text,flower text,praise text,pictrues text,distance text,lastlogin text,job text,hobby text,voice_value text,cdr_time text,gift_num text,tuhao_value text,star_level text,allow_call text,tuhao_honor text,charm_honor text,receive_pictrue text,vip_level text,privilege_gold_level text,privilege_purple_level text,privilege_red_level text,msg_style text,medal_img text,avatar_verify text,soundsign_praised text,soundsignpraise text,signsoundtime text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_black (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,datetime text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_friend (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,follow text,fromdate text,todate text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_nearlist (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_login (_id INTEGER PRIMARY KEY AUTOINCREMENT,loginUserName text,userCountry text,userPassword text,token text,userid text,isblank text,gender text,avatar text,userloginTime text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS call_right (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,right INTEGER DEFAULT 1,ifFlicked INTEGER DEFAULT 0);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_message_count (_id INTEGER PRIMARY KEY AUTOINCREMENT,messageid text);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_msg_config (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,islock text,unlockNum text);");
		// Unlike most tables here, UserBehavior and its index are created without IF NOT EXISTS.
		// The unique index allows at most one row per toUserId.
		db.execSQL("CREATE TABLE UserBehavior (_id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, toUserId varchar(255) NOT NULL, inputWay integer DEFAULT 0, draft text)");
		db.execSQL("CREATE UNIQUE INDEX toUserId_index ON UserBehavior (toUserId);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_guard (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,avatar text,username text,nickname text,friendly text,is_angel text,watch_type text,watch_honor_level text,watch_honor text,watch_name text,relation_userid text);");
		// The unique index created next allows one row per fileUrl. downloadId defaults to -1.
		db.execSQL("CREATE TABLE IF NOT EXISTS downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,fileUrl text not null,filePath text,downloadId integer default -1);");
		db.execSQL("CREATE UNIQUE INDEX fileUrl_index ON downloads (fileUrl);");
		//任务图片上传
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog_up (_id INTEGER PRIMARY KEY AUTOINCREMENT,taskType text,localPath text,netPath text,upstate INTEGER,isFirstBlog INTEGER,width text,height text,filetype INTEGER,filelengh text,taskUploadCount INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog (_id INTEGER PRIMARY KEY AUTOINCREMENT,publictime text,description text,soundTime text,soundPath text,upstate INTEGER,retrytime INTEGER,picnums INTEGER,netBlogId text,width text,height text,share text,taskBlogId text);");
		//add adinfo
		db.execSQL("CREATE TABLE IF NOT EXISTS adinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR,url VARCHAR,duration VARCHAR,type VARCHAR,content VARCHAR,failtime VARCHAR);");
	}

	/**
	 * oldVersion is the file's stored version and newVersion is 17. Only oldVersion is compared by
	 * the blocks below.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLException {
		// Each block adds what its version introduced and runs when the file predates that
		// version, so the steps apply in order. For example, a file at version 9 skips every block
		// up to the version-9 one. It then runs the blocks for versions 10 through 15, skips the
		// 12-to-15 block because 9 is below 12, and runs the version-17 block, including its
		// guard-table part.
		if(oldVersion < 2){
			db.execSQL("ALTER TABLE call_right ADD ifFlicked Integer DEFAULT (0)");
		}
		if(oldVersion < 3){
			db.execSQL("ALTER TABLE tab_recent_message ADD state Integer DEFAULT (0)");
		}
		if(oldVersion < 4){
			db.execSQL("ALTER TABLE tab_user_detial ADD goldcoin text");
		}
		if(oldVersion < 5){
			// IF NOT EXISTS makes this a no-op on files that already have the table.
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_message_count (_id INTEGER PRIMARY KEY AUTOINCREMENT,messageid text);");
			db.execSQL("ALTER TABLE tab_user_detial ADD hobby text");
			db.execSQL("ALTER TABLE tab_user_detial ADD job text");
			db.execSQL("ALTER TABLE tab_user_detial ADD gift_num text");
			db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_value text");
			db.execSQL("ALTER TABLE tab_user_detial ADD star_level text");
			db.execSQL("ALTER TABLE tab_user_detial ADD voice_value text");
			db.execSQL("ALTER TABLE tab_user_detial ADD cdr_time text");
			db.execSQL("ALTER TABLE tab_user_login ADD gender text");
			db.execSQL("ALTER TABLE tab_user_login ADD avatar text");
		}
		if(oldVersion < 6){
			db.execSQL("ALTER TABLE tab_user_detial ADD allow_call text");
		}
		if(oldVersion < 7){
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_msg_config (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,islock text,unlockNum text);");
		}
		if (oldVersion < 8) {
			db.execSQL("CREATE TABLE UserBehavior (_id integer NOT NULL PRIMARY KEY AUTOINCREMENT UNIQUE, toUserId varchar(255) NOT NULL, inputWay integer DEFAULT 0, draft text)");
			db.execSQL("CREATE UNIQUE INDEX toUserId_index ON UserBehavior (toUserId);");
		}
		if(oldVersion < 9){
			// The table is created here with the watch_ columns already present. That is why the
			// version-17 step adds those columns only to files that were at version 9 or later.
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_user_guard (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,avatar text,username text,nickname text,friendly text,is_angel text,watch_type text,watch_honor_level text,watch_honor text,watch_name text,relation_userid text);");
		}
		if(oldVersion < 10){
			db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_honor text");
			db.execSQL("ALTER TABLE tab_user_detial ADD charm_honor text");
			db.execSQL("ALTER TABLE tab_user_detial ADD receive_pictrue text");
		}
		if(oldVersion < 11){
			db.execSQL("CREATE TABLE IF NOT EXISTS downloads (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,fileUrl text not null,filePath text,downloadId integer default -1);");
			db.execSQL("CREATE UNIQUE INDEX fileUrl_index ON downloads (fileUrl);");
			// ALTER TABLE appends columns after the existing ones, so column positions in upgraded
			// files differ from those in a fresh file; only the names match.
			db.execSQL("ALTER TABLE tab_user_detial ADD vip_level text");
			db.execSQL("ALTER TABLE tab_user_detial ADD avatar_verify text");
		}
		if(oldVersion < 12){
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog_up (_id INTEGER PRIMARY KEY AUTOINCREMENT,taskType text,localPath text,netPath text,upstate INTEGER,isFirstBlog INTEGER,width text,height text,filetype INTEGER,filelengh text,taskUploadCount INTEGER);");
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog (_id INTEGER PRIMARY KEY AUTOINCREMENT,publictime text,description text,soundTime text,soundPath text,upstate INTEGER,retrytime INTEGER,picnums INTEGER,netBlogId text,width text,height text,share text,taskBlogId text);");
		}
		if(oldVersion < 13){
			db.execSQL("ALTER TABLE tab_user_detial ADD msg_style text");
			db.execSQL("ALTER TABLE tab_user_detial ADD medal_img text");
		}
		// This is the same statement as in onCreate, so upgraded and fresh files share the ad
		// table layout.
		if(oldVersion < 14){
			//add adinfo
		db.execSQL("CREATE TABLE IF NOT EXISTS adinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,id VARCHAR,url VARCHAR,duration VARCHAR,type VARCHAR,content VARCHAR,failtime VARCHAR);");
		}
		if(oldVersion < 15){
			db.execSQL("ALTER TABLE tab_user_detial ADD soundsign_praised text");
			db.execSQL("ALTER TABLE tab_user_detial ADD soundsignpraise text");
		}
		// Limited to files already at version 12 through 15. Files below 12 get both task tables,
		// with every column, from the version-12 step, and adding these columns to them again
		// would fail as duplicate columns.
		if(oldVersion >= 12 && oldVersion < 16){ //上传表缺字段补充
			db.execSQL("CREATE TABLE IF NOT EXISTS tab_task_blog_up (_id INTEGER PRIMARY KEY AUTOINCREMENT,taskType text,localPath text,netPath text,upstate INTEGER,isFirstBlog INTEGER,width text,height text,filetype INTEGER,filelengh text,taskUploadCount INTEGER);");
			db.execSQL("ALTER TABLE tab_task_blog ADD publictime text");
			db.execSQL("ALTER TABLE tab_task_blog ADD description text");
			db.execSQL("ALTER TABLE tab_task_blog ADD soundTime text");
			db.execSQL("ALTER TABLE tab_task_blog ADD soundPath text");
			db.execSQL("ALTER TABLE tab_task_blog ADD upstate INTEGER");
			db.execSQL("ALTER TABLE tab_task_blog ADD retrytime INTEGER");
			db.execSQL("ALTER TABLE tab_task_blog ADD picnums INTEGER");
			db.execSQL("ALTER TABLE tab_task_blog ADD netBlogId text");
			db.execSQL("ALTER TABLE tab_task_blog ADD width text");
			db.execSQL("ALTER TABLE tab_task_blog ADD height text");
			db.execSQL("ALTER TABLE tab_task_blog ADD share text");
		}		
		if(oldVersion < 17){
			db.execSQL("ALTER TABLE tab_user_detial ADD privilege_gold_level text");
			db.execSQL("ALTER TABLE tab_user_detial ADD privilege_purple_level text");
			db.execSQL("ALTER TABLE tab_user_detial ADD privilege_red_level text");
			// Files below version 9 received tab_user_guard from the version-9 step with these
			// columns included. Only files that already had the table need them added.
			if(oldVersion >= 9){
				db.execSQL("ALTER TABLE tab_user_guard ADD watch_type text");
				db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor_level text");
				db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor text");
				db.execSQL("ALTER TABLE tab_user_guard ADD watch_name text");
			}
		}
	}
	
	/**
	 * 检查字段是否存在
	 * @param tableName 表名
	 * @param columnName 列名
	 */
	public boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
		// Stays false when no row matches, and also when the query throws, because the catch
		// discards the exception.
		boolean result = false ;
		Cursor cursor = null ;
		try{
			// Finds the table's row in sqlite_master and uses LIKE to match the column name
			// anywhere inside its stored CREATE text. SQLite rewrites that text on ALTER TABLE
			// ADD, so columns added during upgrades are matched too.
			cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName , "%" + columnName + "%" } );
			 if(cursor != null && cursor.moveToFirst()) {
	             result = true ;
	         }
		}catch (Exception e) {
		} finally{
			// The cursor is closed on every path, including after an exception.
			if(cursor != null)
				cursor.close();
		}
		return result ;
	}

}
