/*
 * Saves and loads one settings row per user in a local table, using the private database helper
 * inherited from DB_Base and the user id column as the row key. Full-row writes go through
 * InsertUser or UpdataUser, and InsertUpdataAllUser picks between them after looking up the row of
 * the logged-in user, whose id comes from shared preferences. The partial setters change a few
 * columns of the logged-in user's row and return false when no row matched, except the
 * background-music setter, which then falls back to Replace_SQL. getUserInfoSet and
 * getUserBackGroundMute read rows back, parsing the integer columns from their string form.
 */
package com.obdario.model.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 用户设置信息
 */
public class DB_UserSet extends DB_Base{
	
	/**
	 * The table uses generic numbered column names, so each constant below ties one setting to one
	 * column; writes and reads must use the same constant or a value is stored in one column and
	 * read back from another.
	 */
	public static final String TB_NAME = "ext1_table_4";

	/**
	 * Key column: every WHERE clause in this class matches rows on it.
	 */
	public static final String DB_UserId = "ext1";
	
	/**
	 * 收到消息提醒
	 */
	public static final String DB_Receive_Message = "ext10";
	
	/**
	 * 聊天即可信息
	 */
	public static final String DB_Message_NoMessage = "ext2";
	
	/**
	 * 系统声音静音
	 */
	public static final String DB_Sound = "ext3";
	
	/**
	 * 震动开关
	 */
	public static final String DB_Shake = "ext4";
	
	/**
	 * 后台音乐静音
	 */
	public static final String DB_Background_Music = "ext5";
	
	/**
	 * 静音开始时间
	 */
	public static final String DB_Sound_Of_Start = "ext6";
	
	/**
	 * 静音结束时间
	 */
	public static final String DB_Sound_Of_End = "ext7";
	
	/**
	 * 勿扰开始时间
	 */
	public static final String DB_Not_Disturb_Start = "ext8";
	
	/**
	 * 勿扰结束时间
	 */
	public static final String DB_Not_Disturb_End = "ext9";
	
	/**
	 * 静音时间开关
	 */
	public static final String DB_Sound_Of_Start_Boolean = "ext11";
	
	/**
	 * 勿扰时间开关
	 */
	public static final String DB_Not_Disturb_Start_Boolean = "ext12";
	
	/**
	 * 全天勿扰
	 */
	public static final String DB_Not_Disturb_All = "ext13";
	/**
	 * 隐藏定位
	 */
	private static final String DB_HIDDEN_POSITION = "ext14";
	
	/**
	 *  隐身
	 */
	private static final String DB_INVISIBLE = "ext15";
	
	/**
	 * 消息样式
	 */
	private static final String DB_MSG_STYLE = "ext16";
	
	/**
	 * VIP权利 匿名
	 */
	private static final String DB_ANONYMOUS = "ext17";


	


	/**
	 * Writes all seventeen columns in one Replace_SQL call and returns true only when the helper
	 * gives a positive row id, so zero or a negative result reads as failure.
	 */
	public static Boolean InsertUser(UserSet userInfo)
	{
		ContentValues values = new ContentValues();
		values.put(DB_UserId, userInfo.m_UserId);
		values.put(DB_Receive_Message, userInfo.m_receive_message);
		values.put(DB_Message_NoMessage, userInfo.m_receive_message_nomessage);
		values.put(DB_Sound, userInfo.m_system_sound);
		values.put(DB_Shake, userInfo.m_shake);
		values.put(DB_Background_Music, userInfo.m_background_music);
		values.put(DB_Sound_Of_Start, userInfo.m_sound_of_start);
		values.put(DB_Sound_Of_End, userInfo.m_sound_of_end);
		values.put(DB_Not_Disturb_Start, userInfo.m_not_disturb_start);
		values.put(DB_Not_Disturb_End, userInfo.m_not_disturb_end);
		values.put(DB_Sound_Of_Start_Boolean, userInfo.Sound_Of_Start_Boolean);
		values.put(DB_Not_Disturb_Start_Boolean, userInfo.Not_Disturb_Start_Boolean);
		values.put(DB_Not_Disturb_All, userInfo.m_not_disturb_all);
		values.put(DB_HIDDEN_POSITION, userInfo.hidden_position);
		values.put(DB_INVISIBLE, userInfo.invisible);
		values.put(DB_MSG_STYLE, userInfo.msg_style);
		values.put(DB_ANONYMOUS, userInfo.anonymous);
		long id = getPrivateDbHelper().Replace_SQL(TB_NAME, values);
		if (id > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Writes only the thirteen columns up to the all-day flag and leaves the four VIP columns
	 * untouched, so those change only through InsertUser or updataVipRightsSettings.
	 */
	public static Boolean UpdataUser(UserSet userInfo) {
		ContentValues values = new ContentValues();
		values.put(DB_UserId, userInfo.m_UserId);
		values.put(DB_Receive_Message, userInfo.m_receive_message);
		values.put(DB_Message_NoMessage, userInfo.m_receive_message_nomessage);
		values.put(DB_Sound, userInfo.m_system_sound);
		values.put(DB_Shake, userInfo.m_shake);
		values.put(DB_Background_Music, userInfo.m_background_music);
		values.put(DB_Sound_Of_Start, userInfo.m_sound_of_start);
		values.put(DB_Sound_Of_End, userInfo.m_sound_of_end);
		values.put(DB_Not_Disturb_Start, userInfo.m_not_disturb_start);
		values.put(DB_Not_Disturb_End, userInfo.m_not_disturb_end);
		values.put(DB_Sound_Of_Start_Boolean, userInfo.Sound_Of_Start_Boolean);
		values.put(DB_Not_Disturb_Start_Boolean, userInfo.Not_Disturb_Start_Boolean);
		values.put(DB_Not_Disturb_All, userInfo.m_not_disturb_all);

		// The row is matched by the id carried in userInfo, not by the logged-in id; true means at
		// least one row changed.
		long count = getPrivateDbHelper().Update_SQL(TB_NAME, values, DB_UserId + "=?",
				new String[] { userInfo.m_UserId });
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The existence check uses the logged-in id, while the write that follows is keyed by
	 * infos.m_UserId; both boolean results are discarded.
	 */
	public static void InsertUpdataAllUser(UserSet infos) {
		SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);

		String loginUserid = help.getStringValue("userid");

		// getUserInfoSet also returns null when parsing the row throws, so a stored row with a
		// non-numeric integer column leads to InsertUser instead of UpdataUser.
		UserSet info = getUserInfoSet(loginUserid);
		if (info != null) {
			UpdataUser(infos);
		} else {
			InsertUser(infos);
		}
	}
	
	
	/**
	 * 获取用户设置信息表信息
	 * @param userid 用户ID
	 */
	public static UserSet getUserInfoSet(String userid)
	{
		// Stays null when the cursor is null, no row matches, or any read below throws.
		UserSet myUserSet = null;
		// A null projection selects every column of the table.
		Cursor cursor = getPrivateDbHelper().query(TB_NAME, null, DB_UserId + "=?",new String[] { userid });
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {

					// Only the first matching row is read; further rows with the same id are
					// ignored.
					if (cursor.moveToFirst()) {
						myUserSet = new UserSet();
						myUserSet.m_UserId = cursor.getString(cursor.getColumnIndex(DB_UserId));
						// Integer columns come back through getString and Integer.valueOf, so a
						// stored 1 reads as "1" and parses to 1, while a null or non-numeric value
						// throws NumberFormatException, which the catch below logs before the
						// method returns null.
						myUserSet.m_receive_message_nomessage = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Message_NoMessage)));
						myUserSet.m_system_sound = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Sound)));
						myUserSet.m_shake = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Shake)));
						myUserSet.m_background_music = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Background_Music)));
						myUserSet.m_sound_of_start = cursor.getString(cursor.getColumnIndex(DB_Sound_Of_Start));
						myUserSet.m_sound_of_end = cursor.getString(cursor.getColumnIndex(DB_Sound_Of_End));
						myUserSet.m_not_disturb_start = cursor.getString(cursor.getColumnIndex(DB_Not_Disturb_Start));
						myUserSet.m_not_disturb_end = cursor.getString(cursor.getColumnIndex(DB_Not_Disturb_End));
						
						myUserSet.m_receive_message = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Receive_Message)));
						myUserSet.Sound_Of_Start_Boolean = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Sound_Of_Start_Boolean)));
						myUserSet.Not_Disturb_Start_Boolean = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Not_Disturb_Start_Boolean)));
						myUserSet.m_not_disturb_all = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Not_Disturb_All)));
						// The four VIP fields are kept as raw strings with no parsing, so a null
						// column stays null instead of failing.
						myUserSet.hidden_position = cursor.getString(cursor.getColumnIndex(DB_HIDDEN_POSITION));
						myUserSet.invisible = cursor.getString(cursor.getColumnIndex(DB_INVISIBLE));
						myUserSet.msg_style = cursor.getString(cursor.getColumnIndex(DB_MSG_STYLE));
						myUserSet.anonymous= cursor.getString(cursor.getColumnIndex(DB_ANONYMOUS));
					}
				}
			}
		} catch (Exception e) {
			AppLogs.PrintException(e);
		} finally {
			// Runs on every path, including after an exception, so the cursor is always handed to
			// closeCursor.
			DB_Base.closeCursor(cursor);
		}
		return myUserSet;
	}
	
	/**
	 * 更新VIP权利，传入null的项不更新
	 */
	public static Boolean updataVipRightsSettings(String hidden_position,
			String invisible, String msg_style,String anonymous) {
		// Only the non-null arguments become columns; for example, passing ("1", null, null, null)
		// updates just the hidden-position column and leaves the other three as stored.
		SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		String loginUserid = help.getStringValue("userid");
		ContentValues values = new ContentValues();
		
		if (hidden_position != null) {
			values.put(DB_HIDDEN_POSITION, hidden_position);
		}
		if (invisible != null) {
			values.put(DB_INVISIBLE, invisible);
		}
		if (msg_style != null) {
			values.put(DB_MSG_STYLE, msg_style);
		}
		if (anonymous != null) {
			values.put(DB_ANONYMOUS, anonymous);
		}
		// No row for the logged-in id gives false; unlike the background-music setter, nothing is
		// inserted.
		long count = getPrivateDbHelper().Update_SQL(TB_NAME, values, DB_UserId + "=?",
				new String[] { loginUserid });
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 设置用户静音模式设置状态
	 */
	public static Boolean UpdataUserMute(int SoundBoolean, String startSound, String endSound)
	{
		// Updates the mute switch and its start and end times together for the logged-in user; the
		// time strings are stored exactly as given, and a missing row gives false.
		SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		String loginUserid = help.getStringValue("userid");
		ContentValues values = new ContentValues();
		values.put(DB_Sound_Of_Start_Boolean, SoundBoolean);
		values.put(DB_Sound_Of_Start, startSound);
		values.put(DB_Sound_Of_End, endSound);
		long count = getPrivateDbHelper().Update_SQL(TB_NAME, values, DB_UserId + "=?", new String[] { loginUserid });
		if (count > 0) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 设置用户勿扰模式
	 */
	public static Boolean UpdataUserNotDisturb(int SoundBoolean, int all, String startSound, String endSound)
	{
		// The argument named SoundBoolean fills the do-not-disturb switch column, and all fills
		// the all-day flag; a missing row gives false without inserting.
		SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		String loginUserid = help.getStringValue("userid");
		ContentValues values = new ContentValues();
		values.put(DB_Not_Disturb_Start_Boolean, SoundBoolean);
		values.put(DB_Not_Disturb_Start, startSound);
		values.put(DB_Not_Disturb_End, endSound);
		values.put(DB_Not_Disturb_All, all);
		long count = getPrivateDbHelper().Update_SQL(TB_NAME, values, DB_UserId + "=?", new String[] { loginUserid });
		if (count > 0) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 用户后台音乐免打扰设置状态，无记录时插入
	 */
	public static Boolean UpdataUserBackgroundMute(int SoundBoolean)
	{
		SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		String loginUserid = help.getStringValue("userid");
		ContentValues values = new ContentValues();
		// Putting the id into values lets the fallback Replace_SQL create a row keyed by the
		// logged-in user; in the update it just rewrites the id with the same value.
		values.put(DB_UserId, loginUserid);
		values.put(DB_Background_Music, SoundBoolean);
		long count = getPrivateDbHelper().Update_SQL(TB_NAME, values, DB_UserId + "=?", new String[] { loginUserid });
		if (count > 0) {
			return true;
		} else {
			// Reached only when the update matched no row; the new row carries only the id and
			// background-music columns.
			if (getPrivateDbHelper().Replace_SQL(TB_NAME, values) > 0) {
				return true;
			}else {
				return false;
			}
		}
	}
	
	/**
	 * Returns 0 when there is no cursor, no matching row, or the stored value fails to parse, so
	 * callers cannot tell a stored 0 from a missing row.
	 */
	public static int getUserBackGroundMute() {
		SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		String loginUserid = help.getStringValue("userid");
		int backgoundMute = 0;
		// The projection asks only for the background-music column, which is the only one read
		// below.
		Cursor cursor = getPrivateDbHelper().query(TB_NAME, new String[]{DB_Background_Music}, DB_UserId + "=?",new String[] { loginUserid });
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					if (cursor.moveToFirst()) {
						backgoundMute = Integer.valueOf(cursor.getString(cursor.getColumnIndex(DB_Background_Music)));
					}
				}
			}
		} catch (Exception e) {
			AppLogs.PrintException(e);
		} finally {
			DB_Base.closeCursor(cursor);
		}
		return backgoundMute;
	}
}
