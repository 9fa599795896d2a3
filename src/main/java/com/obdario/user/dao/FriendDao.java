/*
 * Stores the login user's follow relations in tab_user_friend and reads them back joined with the
 * cached profiles in tab_user_detial. getInstance keeps one shared DAO for the current user
 * database. The insert methods append a row stamped in fromdate, todate or both, and the update
 * methods change follow and a date by user id. The select methods build follow or fan lists, a
 * full profile, the raw follow value or a presence test. The list queries exclude any id found in
 * tab_user_black, the table BlcakDao writes.
 */
package com.obdario.user.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FriendDao extends BaseDao {

	public static final String TABLE_NAME = "tab_user_friend";
	public static Lock lock = new ReentrantLock();
	public static FriendDao friendDao = null;
	
	/**
	 * Columns are _id, userid, follow, fromdate and todate in that order; selectUserRelationShip
	 * reads follow by its position, so inserting a column before it changes that read.
	 */
	public static final String CREATE_TAB_USER_FRIEND_SQL= "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid text,follow text,fromdate text,todate text);";

	
	public FriendDao(SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}

	public static FriendDao getInstance(String login_user_id) {
		lock.lock();
		try {
			if (null == friendDao) {
				friendDao = new FriendDao(DBManager.getInstant().getUserDb(login_user_id), ApplicationBase.ctx);
			} else if (friendDao.db != DBManager.getInstant().getUserDb(login_user_id)) {
				friendDao = new FriendDao(DBManager.getInstant().getUserDb(login_user_id), ApplicationBase.ctx);
			}
		} catch (Exception e) {
			// Exceptions are only printed, so the caller gets the previous instance or null.
			e.printStackTrace();
		}
		lock.unlock();

		return friendDao;
	}
	
	
	/**
	 * 添加关注
	 * @param userid
	 * @param follow
	 * @param datelong
	 * @return
	 */
	public synchronized boolean insertUserFriend(String userid, String follow, String datelong) {
		// Each call appends a row without looking for an existing one, so a later update or delete
		// by userid may touch several rows.
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("follow", follow);
		// fromdate is the ordering key of the follow list in selectUserFriend.
		values.put("fromdate", datelong);
		long id = add(TABLE_NAME, values);
		if (id > 0) {
			return true;
		}
		return false;
	}
	

	/**
	 * 添加粉丝
	 * @param userid
	 * @param follow
	 * @param datelong
	 * @return
	 */
	public synchronized boolean insertUserFans(String userid, String follow, String datelong) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("follow", follow);
		// todate is the ordering key of the fan list in selectUserFriend.
		values.put("todate", datelong);
		long id = add(TABLE_NAME, values);
		if (id > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 添加我的秘书
	 * @param userid
	 * @param follow
	 * @param todate
	 * @param fromdate
	 * @return
	 */
	public synchronized boolean insertMiShu(String userid, String follow,String todate,String fromdate) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("follow", follow);
		values.put("todate", todate);
		// Setting both dates gives the row an ordering key in both the follow-list and the
		// fan-list query.
		values.put("fromdate", fromdate);
		long id = add(TABLE_NAME, values);
		if (id > 0) {
			return true;
		}
		return false;
	}
	
	

	/**
	 * 修改关注
	 * 
	 * @param userid
	 * @param isfollow
	 * @param datelong
	 * @return
	 */
	public synchronized boolean updateUserFriend(String userid, String isfollow, String datelong) {
		boolean isOk = true;
		// isfollow must parse as an integer, or NumberFormatException propagates. A value of 0
		// removes every row for the user instead of storing zero, so a later selectUser for that
		// id returns false.
		if (Integer.parseInt(isfollow) == 0) {
			int retn = del(TABLE_NAME, "userid=?", new String[] { userid });
			if (retn <= 0) {
				isOk = false;
			}
		} else {
			ContentValues values = new ContentValues();
			values.put("follow", isfollow);
			values.put("fromdate", datelong);
			// Only follow and fromdate change and todate keeps its value; returns false when no
			// row matched, for example when the relation was never inserted.
			int num = update(TABLE_NAME, values, "userid=?", new String[] { userid });
			if (num <= 0) {
				isOk = false;
			}
		}
		return isOk;
	}
	
	/**
	 * 修改粉丝
	 * @param userid
	 * @param isfollow
	 * @param datelong
	 * @return
	 */
	public synchronized boolean updateUserfans(String userid, String isfollow, String datelong) {
			ContentValues values = new ContentValues();
			values.put("follow", isfollow);
			values.put("todate", datelong);
			// Writes follow and todate and leaves fromdate unchanged, mirroring the follow update;
			// no row is created when none exists.
			int num = update(TABLE_NAME, values, "userid=?", new String[] { userid });
			if (num <= 0) {
				return false;
			}
			return true;
	}

	/**
	 * 获取关注用户
	 * 
	 * @param isfollow
	 * @return
	 */
	public synchronized List<UserBaseInfo> selectUserFriend(String isfollow) {
		List<UserBaseInfo> mFollowList = new ArrayList<UserBaseInfo>();
		String sql = "";
		// 关注列表
		if (Integer.parseInt(isfollow) == 2) {
			sql = "select u.*,f.follow from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid where (f.follow =1 or f.follow =2) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.fromdate desc;";
		} else if (Integer.parseInt(isfollow) == 3) // 粉丝列表
		{
			sql = "select u.*,f.follow from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid where (f.follow =1 or f.follow =3) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.todate desc;";
		}
		
		Cursor cursor = this.rawQuery(sql, null);
		if (null != cursor) {
			while (cursor.moveToNext()) {
				// A friend row without a profile row gives null profile fields, userid included,
				// because u.* supplies them; follow comes from the friend table.
				UserBaseInfo info = new UserBaseInfo();
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				info.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				info.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				info.setAge(cursor.getString(cursor.getColumnIndex("age")));
				info.setVip_level(cursor.getString(cursor.getColumnIndex("vip_level")));
				info.setIsfollowed(cursor.getString(cursor.getColumnIndex("follow")));
				info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				info.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				info.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				info.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				info.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
				info.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
				info.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				mFollowList.add(info);
				AppLogs.PrintLog(info.toString());
			}
			cursor.close();
		}
		return mFollowList;
	}

	/**
	 * 获取用户资料
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized UserInfo selectUserInfoById(String userId) {
		UserInfo info = null;
		// The detail table drives the join, so the result is null when the user has no profile
		// row, even if a friend row exists. When there are several friend rows, only the first
		// joined row is read.
		String sql = "select u.*,f.follow from tab_user_detial as u left join tab_user_friend as f on u.userid=f.userid where u.userid =? ";
		Cursor cursor = this.rawQuery(sql, new String[] { userId });
		if (null != cursor && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				info = new UserInfo();
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setPrivilege_gold(cursor.getString(cursor.getColumnIndex("privilege_gold_level")));
				info.setPrivilege_purple(cursor.getString(cursor.getColumnIndex("privilege_purple_level")));
				info.setPrivilege_red(cursor.getString(cursor.getColumnIndex("privilege_red_level")));
				info.setVip_level(cursor.getString(cursor.getColumnIndex("vip_level")));
				info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				info.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				info.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				info.setCity(cursor.getString(cursor.getColumnIndex("city")));
				info.setOnline(cursor.getString(cursor.getColumnIndex("online")));
				info.setIsdnd(cursor.getString(cursor.getColumnIndex("isdnd")));
				// With no friend row the join leaves follow null, which is reported as "0".
				info.setIsfollowed(null == cursor.getString(cursor.getColumnIndex("follow"))?"0":cursor.getString(cursor.getColumnIndex("follow")));
				info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				info.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
				info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				info.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkName")));
				info.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				info.setAge(cursor.getString(cursor.getColumnIndex("age")));
				info.setConstellation(cursor.getString(cursor.getColumnIndex("constellation")));
				info.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				info.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				info.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				info.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				info.setAvatarstatus(cursor.getString(cursor.getColumnIndex("avatarstatus")));
				info.setMobilestatus(cursor.getString(cursor.getColumnIndex("mobilestatus")));
				info.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
				info.setGlod(cursor.getString(cursor.getColumnIndex("glod")));
				info.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
				info.setNextexperience(cursor.getString(cursor.getColumnIndex("nextexperience")));
				info.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
				info.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				info.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
				info.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
				info.setFlower(cursor.getString(cursor.getColumnIndex("flower")));
				info.setPraise(cursor.getString(cursor.getColumnIndex("praise")));
				info.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
				info.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				info.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
				info.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
				info.setJob(cursor.getString(cursor.getColumnIndex("job")));
				info.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
				info.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
				info.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
				info.setStar_level(cursor.getString(cursor.getColumnIndex("star_level")));
				info.setVoice_value(cursor.getString(cursor.getColumnIndex("voice_value")));
				info.setCdr_time(cursor.getString(cursor.getColumnIndex("cdr_time")));
				info.setAllow_call(cursor.getString(cursor.getColumnIndex("allow_call")));
				info.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				info.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
				info.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
				// The medal_img column value becomes a one-element list, so only one medal image
				// is kept.
				ArrayList<String> mCachedList = new ArrayList<>();
				mCachedList.add(cursor.getString(cursor.getColumnIndex("medal_img")));
				info.setMedal_id(mCachedList);
				// Both honor columns hold JSON for UserHonor; a null column gives a null honor,
				// and malformed JSON makes Gson throw.
				info.setTuhao_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("tuhao_honor")), UserHonor.class));
				info.setCharm_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("charm_honor")), UserHonor.class));
			}
		}
		cursor.close();
		return info;
	}
	
	/*
	 * 查询用户关系
	 */
	public synchronized int selectUserRelationShip(String userid){
		Cursor cursor = null;
		try {
			cursor = query(TABLE_NAME, null, "userid=?", new String[] { userid }, null, null, null, null);
			// Returns the follow value of the first matching row. It returns 0 when no row matches
			// or the query throws, so 0 also means "no relation".
			if (null != cursor && cursor.getCount() > 0 && cursor.moveToFirst()) {
				// 第 2 列为 follow
				int follow = cursor.getInt(2);
				cursor.close();
				return follow;
			}
			if (null != cursor) {
				cursor.close();
			}

		} catch (Exception e) {
			if (null != cursor) {
				cursor.close();
			}
		}
		return 0;
	}
	
	/**
	 * 判断是否存在该用户的关系记录
	 * 
	 * @param userid
	 * @return
	 */
	public synchronized boolean selectUser(String userid) {
		boolean mFiendList = false;

		// True when any row exists for the id, whatever its follow value.
		Cursor cursor = query(TABLE_NAME, null, "userid=?", new String[] { userid }, null, null, null, null);
		if (null != cursor && cursor.getCount() > 0) {
			mFiendList = true;
			cursor.close();
		} else {
			cursor.close();
		}
		return mFiendList;
	}
	
}
