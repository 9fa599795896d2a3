package com.obdario.model.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 用户相册照片的本地缓存（当前登录用户的私有数据库），按照片 id 存放，
 * 记录网络地址、赞踩数与已下载到本地的大小图文件
 */
public class DB_UserAlbum extends DB_Base {

	public static final String TB_NAME = "user_album";

	private static final String DB_Id = "id";
	private static final String DB_User = "user_name";
	private static final String DB_Ord = "ord";
	private static final String DB_IcoUrl = "ico_url";
	private static final String DB_ImageUrl = "image_url";
	private static final String DB_Desc = "description";
	private static final String DB_Praise = "praise_count";
	private static final String DB_Tread = "tread_count";
	private static final String DB_MyPraise = "my_praise_count";
	private static final String DB_MyTread = "my_tread_count";
	/** 已下载的缩略图文件 */
	private static final String DB_SmallFile = "small_file";
	/** 已下载的大图文件 */
	private static final String DB_BigFile = "big_file";
	private static final String DB_Price = "price";
	private static final String DB_Status = "status";

	private static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TB_NAME + " ("
			+ DB_Id + " INTEGER PRIMARY KEY, " + DB_User + " TEXT, " + DB_Ord + " INTEGER, "
			+ DB_IcoUrl + " TEXT, " + DB_ImageUrl + " TEXT, " + DB_Desc + " TEXT, "
			+ DB_Praise + " INTEGER, " + DB_Tread + " INTEGER, " + DB_MyPraise + " INTEGER, " + DB_MyTread + " INTEGER, "
			+ DB_SmallFile + " TEXT, " + DB_BigFile + " TEXT, " + DB_Price + " TEXT, " + DB_Status + " TEXT)";

	private static DataBaseForSQLite helper() {
		DataBaseForSQLite helper = getPrivateDbHelper();
		helper.Execute_SQL(CREATE_SQL, new Object[0]);
		return helper;
	}

	/**
	 * 写入接口返回的照片信息，已下载的本地文件保持不变
	 */
	public static boolean EditAlbumInfoByUpdateInfo(DragUserAlbumInfo info) {
		if (info == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put(DB_User, info.m_rensavioName);
		values.put(DB_Ord, info.m_ord);
		values.put(DB_IcoUrl, info.m_icoNetWorkUrl);
		values.put(DB_ImageUrl, info.m_imageNetWorkUrl);
		values.put(DB_Desc, info.m_desc);
		values.put(DB_Praise, info.m_praiseCount);
		values.put(DB_Tread, info.m_treadCount);
		DataBaseForSQLite helper = helper();
		if (helper.Update_SQL(TB_NAME, values, DB_Id + "=?", new String[]{String.valueOf(info.m_id)}) > 0) {
			return true;
		}
		values.put(DB_Id, info.m_id);
		return helper.Replace_SQL(TB_NAME, values) > 0;
	}

	/**
	 * 写入照片信息，并用数据库中仍存在于磁盘的缩略图文件补上 m_saveName
	 */
	public static boolean EditAlbumInfoByCheckDiskFile(DragUserAlbumInfo info) {
		if (info == null) {
			return false;
		}
		Cursor cursor = helper().query(TB_NAME, new String[]{DB_SmallFile}, DB_Id + "=?", new String[]{String.valueOf(info.m_id)});
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String small = cursor.getString(0);
				if (small != null && new File(small).exists()) {
					info.m_saveName = small;
				}
			}
		} catch (Exception e) {
			AppLogs.PrintException(e);
		} finally {
			closeCursor(cursor);
		}
		return EditAlbumInfoByUpdateInfo(info);
	}

	/** 记录已下载的本地文件，isBig 为 true 时是大图 */
	public static boolean SetAlbumInfoFileName(long imageId, String fileName, boolean isBig) {
		ContentValues values = new ContentValues();
		values.put(isBig ? DB_BigFile : DB_SmallFile, fileName);
		return update(imageId, values);
	}

	public static boolean SetAlbumInfoDesc(long imageId, String price, String status) {
		ContentValues values = new ContentValues();
		values.put(DB_Price, price);
		values.put(DB_Status, status);
		return update(imageId, values);
	}

	/** 赞：照片总赞数与我的赞数 */
	public static boolean AlbumItemPraiseAdd(long imageId, long count, long myCount) {
		ContentValues values = new ContentValues();
		values.put(DB_Praise, count);
		values.put(DB_MyPraise, myCount);
		return update(imageId, values);
	}

	/** 踩：照片总踩数与我的踩数 */
	public static boolean AlbumItemTread(long imageId, long count, long myCount) {
		ContentValues values = new ContentValues();
		values.put(DB_Tread, count);
		values.put(DB_MyTread, myCount);
		return update(imageId, values);
	}

	private static boolean update(long imageId, ContentValues values) {
		return helper().Update_SQL(TB_NAME, values, DB_Id + "=?", new String[]{String.valueOf(imageId)}) > 0;
	}

	public static boolean DeleteAlbumInfo(long imageId) {
		return helper().Delete_SQL(TB_NAME, DB_Id + "=?", new String[]{String.valueOf(imageId)}) > 0;
	}

	/**
	 * 同步：删除该用户不在 keepIds（逗号分隔的照片 id）中的照片
	 */
	public static void dataSyscAlbumListToDelete(String userName, String keepIds) {
		String[] ids = keepIds == null ? new String[0] : keepIds.split(",");
		StringBuilder where = new StringBuilder(DB_User + "=?");
		String[] args = new String[ids.length + 1];
		args[0] = userName;
		if (ids.length > 0) {
			where.append(" AND ").append(DB_Id).append(" NOT IN (");
			for (int i = 0; i < ids.length; i++) {
				where.append(i == 0 ? "?" : ",?");
				args[i + 1] = ids[i].trim();
			}
			where.append(")");
		}
		helper().Delete_SQL(TB_NAME, where.toString(), args);
	}

	/**
	 * 读取用户的照片列表（按 ord 排序），每项为 albumClass 的实例
	 */
	public static <T extends UserAlbumInfo> ArrayList<T> GetAlbumInfoList(Class<T> albumClass, String userName) {
		ArrayList<T> list = new ArrayList<T>();
		Cursor cursor = helper().query(TB_NAME, null, DB_User + "=?", new String[]{userName}, DB_Ord + " ASC");
		try {
			while (cursor != null && cursor.moveToNext()) {
				T info = albumClass.newInstance();
				info.m_id = cursor.getLong(cursor.getColumnIndex(DB_Id));
				info.m_rensavioName = cursor.getString(cursor.getColumnIndex(DB_User));
				info.userid = info.m_rensavioName;
				info.m_ord = cursor.getInt(cursor.getColumnIndex(DB_Ord));
				info.m_icoNetWorkUrl = cursor.getString(cursor.getColumnIndex(DB_IcoUrl));
				info.m_imageNetWorkUrl = cursor.getString(cursor.getColumnIndex(DB_ImageUrl));
				info.m_desc = cursor.getString(cursor.getColumnIndex(DB_Desc));
				info.m_praiseCount = cursor.getLong(cursor.getColumnIndex(DB_Praise));
				info.m_treadCount = cursor.getLong(cursor.getColumnIndex(DB_Tread));
				info.m_myPraiseCount = cursor.getLong(cursor.getColumnIndex(DB_MyPraise));
				info.m_myTreadCount = cursor.getLong(cursor.getColumnIndex(DB_MyTread));
				info.m_saveName = cursor.getString(cursor.getColumnIndex(DB_SmallFile));
				info.price = cursor.getString(cursor.getColumnIndex(DB_Price));
				info.status = cursor.getString(cursor.getColumnIndex(DB_Status));
				list.add(info);
			}
		} catch (Exception e) {
			AppLogs.PrintException(e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}
}
