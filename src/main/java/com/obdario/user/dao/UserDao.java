/*
 * Keeps user profile records in one SQLite table whose columns are all text, and converts them to
 * and from UserInfo objects. getInstance hands out one shared DAO bound to the database DBManager
 * returns for a userid, and builds a new DAO when that database object changes. Writes copy
 * UserInfo getters into ContentValues. The two honor objects are stored as Gson JSON, and the
 * medal list is cut down to its first entry. Reads walk a cursor, call the matching setters, and
 * parse the JSON back. Every instance method is synchronized on the DAO, and a static lock guards
 * swapping the shared instance.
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
import com.obdario.control.util.StringUtil;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gets the database handle `db` and the add, query, rawQuery, update and del wrappers from
 * BaseDao; every method below reaches the table only through them.
 */
public class UserDao extends BaseDao{
	/**
	 * Every query, insert, update and delete here uses this name, including the raw join in the
	 * list query. Renaming it leaves old rows in the old table.
	 */
	public static final String TABLE_NAME = "tab_user_detial";
	
	//用户信息
	public static final String CREATE_TAB_USER_DETIAL_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "userid text,"
			+ "username text,"
			+ "mobile text,"
			+ "province text,"
			+ "city text,"
			+ "online text,"
			+ "isdnd text,"
			+ "avatar text,"
			+ "avatar_large text,"
			+ "nickname text,"
			+ "remarkName text,"
			+ "goldcoin text,"
			+ "birthday text,"
			+ "age text,"
			+ "constellation text,"
			+ "gender text,"
			+ "signsound text,"
			+ "signtext text,"
			+ "avatarstatus text,"
			+ "mobilestatus text,"
			+ "signsoundstatus text,"
			+ "glod text,"
			+ "experience text,"
			+ "nextexperience text,"
			+ "charm text,"
			+ "level text,"
			+ "followers text,"
			+ "following text,"
			+ "flower text,"
			+ "praise text,"
			+ "pictrues text,"
			+ "distance text,"
			+ "lastlogin text,"
			+ "job text,"
			+ "hobby text,"
			+ "voice_value text,"
			+ "cdr_time text,"
			+ "gift_num text,"
			+ "tuhao_value text,"
			+ "star_level text,"
			+ "allow_call text," 
			+ "tuhao_honor text,"
			+ "charm_honor text,"
			+ "receive_pictrue text,"
			+ "vip_level text,"
			+ "privilege_gold_level text,"
			+ "privilege_purple_level text,"
			+ "privilege_red_level text,"
			+ "msg_style text,"
			+ "medal_img text,"
			+ "avatar_verify text,"
			+ "soundsign_praised text,"
			+ "soundsignpraise text,"
			+ "signsoundtime text);";
	
	/**
	 * The shared instance that getInstance hands out. It is public and static, so any code can
	 * read it, and getInstance replaces it whenever the user database object changes.
	 */
	public static UserDao userDao = null;
	
	/**
	 * Serializes the check-and-replace in getInstance, so two threads cannot build competing
	 * instances at the same moment. It does not guard the DAO's own methods; those lock on the
	 * instance through synchronized.
	 */
	public static Lock lock=new ReentrantLock();
	
	/**
	 * Returns the shared DAO for the database of the given userid. The DAO is rebuilt when the
	 * database object differs from the one it holds, so switching from user A to user B yields a
	 * DAO on B's database. If anything inside throws, the trace is printed and the old instance is
	 * returned. That instance is null when none existed yet.
	 */
	public static UserDao getInstance(String userid){
		lock.lock();
		try {
			if(userDao == null){
				// First call: there is no instance yet, so one is built on the user's database
				// with the application context kept in ApplicationBase.ctx.
				userDao = new UserDao(DBManager.getInstant().getUserDb(userid),ApplicationBase.ctx);
			}else if(userDao.db != DBManager.getInstant().getUserDb(userid)){
				userDao = new UserDao(DBManager.getInstant().getUserDb(userid),ApplicationBase.ctx);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lock.unlock();
		return userDao;
	}

	/**
	 * Only forwards the handle and context to BaseDao. Because it is public, a caller can also
	 * build a private DAO that getInstance never sees.
	 */
	public UserDao(final SQLiteDatabase db, Context ctx) {
		super(db, ctx);
	}
	
	/**
	 * 插入用户信息详情
	 */
	public synchronized boolean insertUserInfo(UserInfo userInfo){
		ContentValues cv = new ContentValues();
		cv.put("userid", userInfo.getUserid());
		cv.put("username", userInfo.getUsername());
		cv.put("mobile", userInfo.getMobile());
		cv.put("province", userInfo.getProvince());
		cv.put("city", userInfo.getCity());
		cv.put("online", userInfo.getOnline());
		cv.put("isdnd", userInfo.getIsdnd());
		cv.put("avatar", userInfo.getAvatar());
		cv.put("vip_level", userInfo.getVip_level());
		// The three privilege columns are written only when non-empty, so an empty value leaves
		// them NULL in the new row. vip_level just above is written even when empty.
		if(!StringUtil.stringEmpty(userInfo.getPrivilege_gold())){
			cv.put("privilege_gold_level", userInfo.getPrivilege_gold());
		}
		if(!StringUtil.stringEmpty(userInfo.getPrivilege_purple())){
			cv.put("privilege_purple_level", userInfo.getPrivilege_purple());
		}
		if(!StringUtil.stringEmpty(userInfo.getPrivilege_red())){
			cv.put("privilege_red_level", userInfo.getPrivilege_red());
		}
		cv.put("avatar_large", userInfo.getAvatar_large());
		cv.put("nickname", userInfo.getNickname());
		cv.put("remarkName", userInfo.getRemarkName());
		cv.put("birthday", userInfo.getBirthday());
		cv.put("age", userInfo.getAge());
		cv.put("constellation", userInfo.getConstellation());
		cv.put("gender", userInfo.getGender());
		cv.put("signsound", userInfo.getSignsound());
		cv.put("signtext", userInfo.getSigntext());
		cv.put("avatarstatus", userInfo.getAvatarstatus());
		cv.put("mobilestatus", userInfo.getMobilestatus());
		cv.put("signsoundstatus", userInfo.getSignsoundstatus());
		cv.put("glod", userInfo.getGlod());
		cv.put("experience", userInfo.getExperience());
		cv.put("nextexperience", userInfo.getNextexperience());
		cv.put("charm", userInfo.getCharm());
		cv.put("level", userInfo.getLevel());
		cv.put("followers", userInfo.getFollowers());
		cv.put("following", userInfo.getFollowing());
		cv.put("flower", userInfo.getFlower());
		cv.put("praise", userInfo.getPraise());
		cv.put("pictrues", userInfo.getPictrues());
		cv.put("distance", userInfo.getDistance());
		cv.put("signsoundtime", userInfo.getSignsoundtime());
		cv.put("lastlogin", userInfo.getLastlogin());
		cv.put("goldcoin", userInfo.getGoldcoin());
		cv.put("job", userInfo.getJob());
		cv.put("gift_num", userInfo.getGift_num());
		cv.put("hobby", userInfo.getHobby());
		cv.put("tuhao_value", userInfo.getTuhao_value());
		cv.put("star_level", userInfo.getStar_level());
		cv.put("voice_value", userInfo.getVoice_value());
		cv.put("cdr_time", userInfo.getCdr_time());
		cv.put("allow_call", userInfo.getAllow_call());
		cv.put("avatar_verify",userInfo.getAvatar_verify());
		cv.put("soundsign_praised",userInfo.getSoundsign_praised());
		cv.put("soundsignpraise",userInfo.getSoundsignpraise());
		//勋章
		if(userInfo.getMedal_id() != null && userInfo.getMedal_id().size()>0){
			String medal_img = userInfo.getMedal_id().get(0);
			cv.put("medal_img", medal_img);
		}
		
		//贴心铭牌
		cv.put("msg_style", userInfo.getMsg_style());
		//土豪荣誉数据
		String tuhaoHoner = new Gson().toJson(userInfo.getTuhao_honor());
		// Gson turns a null honor object into the text "null", so the column holds that string
		// rather than SQL NULL. On read, fromJson of "null" gives back a null honor.
		cv.put("tuhao_honor", tuhaoHoner);
		//魅力值荣誉数据
		String charmHoner = new Gson().toJson(userInfo.getCharm_honor());
		cv.put("charm_honor", charmHoner);
		// True only when the insert wrapper reports a row id above 0.
		return (add(TABLE_NAME, cv) > 0L);
	}
	
	/**
	 * 查询指定用户的信息详情
	 */
	public synchronized UserInfo selectUserInfo(String userid){
		// Stays null unless a matching row is found, so callers must handle a null result for
		// unknown userids.
		UserInfo userInfo = null;
		// The userid is bound as a selection argument, not spliced into the SQL. Passing all-null
		// columns fetches every column of the row.
		Cursor cursor = query(TABLE_NAME, null, "userid=?", new String[]{userid}, null, null, null,null);
		// moveToFirst is false for an empty cursor. If several rows share the userid, only the
		// first one returned is read.
		if(cursor!=null && cursor.moveToFirst()){
			userInfo = new UserInfo();
			// Each value is looked up by column name through getColumnIndex, so the column order
			// in the CREATE statement does not matter here.
			userInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
			userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
			userInfo.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
			userInfo.setProvince(cursor.getString(cursor.getColumnIndex("province")));
			userInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
			userInfo.setOnline(cursor.getString(cursor.getColumnIndex("online")));
			userInfo.setIsdnd(cursor.getString(cursor.getColumnIndex("isdnd")));
			userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			
			userInfo.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
			userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			userInfo.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkName")));
			
			userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
			userInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
			userInfo.setConstellation(cursor.getString(cursor.getColumnIndex("constellation")));
			userInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			userInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
			userInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
			userInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
			userInfo.setAvatarstatus(cursor.getString(cursor.getColumnIndex("avatarstatus")));
			userInfo.setMobilestatus(cursor.getString(cursor.getColumnIndex("mobilestatus")));
			userInfo.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
			
			userInfo.setGlod(cursor.getString(cursor.getColumnIndex("glod")));
			userInfo.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
			userInfo.setNextexperience(cursor.getString(cursor.getColumnIndex("nextexperience")));
			userInfo.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
			userInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));
			userInfo.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
			userInfo.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
			userInfo.setFlower(cursor.getString(cursor.getColumnIndex("flower")));
			userInfo.setPraise(cursor.getString(cursor.getColumnIndex("praise")));
			userInfo.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
			userInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
			userInfo.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
			userInfo.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
			userInfo.setJob(cursor.getString(cursor.getColumnIndex("job")));
			userInfo.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
			userInfo.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
			userInfo.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
			userInfo.setStar_level(cursor.getString(cursor.getColumnIndex("star_level")));
			
			userInfo.setVoice_value(cursor.getString(cursor.getColumnIndex("voice_value")));
			userInfo.setCdr_time(cursor.getString(cursor.getColumnIndex("cdr_time")));
			userInfo.setAllow_call(cursor.getString(cursor.getColumnIndex("allow_call")));
			userInfo.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
			userInfo.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
			//勋章
			ArrayList<String> medal = new ArrayList<String>();
			// The list always gets exactly one element. A row stored without a medal comes back as
			// a one-element list holding null, and a row stored from ["m1","m2"] comes back as
			// ["m1"].
			String medal_img = cursor.getString(cursor.getColumnIndex("medal_img"));
			medal.add(medal_img);
			userInfo.setMedal_id(medal);
			//认证
			userInfo.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
			//贴心铭牌
			userInfo.setMsg_style(cursor.getString(cursor.getColumnIndex("msg_style")));
			
			//土豪荣誉数据
			String tuhaoHoner = cursor.getString(cursor.getColumnIndex("tuhao_honor"));
			// Gson returns null for a null column or the text "null". Text that is not valid JSON
			// for UserHonor throws JsonSyntaxException out of this method.
			UserHonor tuhaoHonorBean = new Gson().fromJson(tuhaoHoner, UserHonor.class);
			userInfo.setTuhao_honor(tuhaoHonorBean);
			//魅力值荣誉数据
			String charmHoner = cursor.getString(cursor.getColumnIndex("charm_honor"));
			UserHonor charmHonorBean = new Gson().fromJson(charmHoner, UserHonor.class);
			userInfo.setCharm_honor(charmHonorBean);
			
		}
		// The cursor is closed whether or not a row was found, but only after all values have been
		// copied out.
		if(cursor!=null){
			cursor.close();
		}
		return userInfo;
	}
	
	/**
	 * 查询附近列表中用户的信息详情，按附近列表顺序排列
	 */
	public synchronized List<UserInfo> selectUserInfo(){
		// Starts as an empty list, never null, so callers get an empty list when nothing matches.
		List<UserInfo> userInfoList = new ArrayList<UserInfo>();
		// This is an inner join with tab_nearlist on userid, ordered by that table's _id. The
		// result follows the nearby list's row order. For example, if n has _id 1 → "B" and 2 →
		// "A", the result is [B, A]. Users missing from either table are dropped. A userid
		// appearing twice on one side shows up more than once. tab_nearlist must exist in this
		// same database.
		String sql = "select u.* from "+TABLE_NAME+" as u, tab_nearlist as n where u.userid=n.userid order by n._id asc";
		// Nothing is bound here; the SQL has no placeholders.
		Cursor cursor = rawQuery(sql, null);
		if(cursor != null){
			// A fresh cursor sits before the first row, so moveToNext both advances and stops the
			// loop after the last row.
			while(cursor.moveToNext()){
				UserInfo userInfo = null;
				userInfo = new UserInfo();
				userInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				userInfo.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				userInfo.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				userInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
				userInfo.setOnline(cursor.getString(cursor.getColumnIndex("online")));
				userInfo.setIsdnd(cursor.getString(cursor.getColumnIndex("isdnd")));
				userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				
				userInfo.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
				userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				userInfo.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkName")));
				
				userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				userInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
				userInfo.setConstellation(cursor.getString(cursor.getColumnIndex("constellation")));
				userInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				userInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				userInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				userInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				userInfo.setAvatarstatus(cursor.getString(cursor.getColumnIndex("avatarstatus")));
				userInfo.setMobilestatus(cursor.getString(cursor.getColumnIndex("mobilestatus")));
				userInfo.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
				
				userInfo.setGlod(cursor.getString(cursor.getColumnIndex("glod")));
				userInfo.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
				userInfo.setNextexperience(cursor.getString(cursor.getColumnIndex("nextexperience")));
				userInfo.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
				userInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				userInfo.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
				userInfo.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
				userInfo.setFlower(cursor.getString(cursor.getColumnIndex("flower")));
				userInfo.setPraise(cursor.getString(cursor.getColumnIndex("praise")));
				userInfo.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
				userInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				userInfo.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
				userInfo.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
				userInfo.setJob(cursor.getString(cursor.getColumnIndex("job")));
				userInfo.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
				userInfo.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
				userInfo.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
				userInfo.setStar_level(cursor.getString(cursor.getColumnIndex("star_level")));
				userInfo.setVoice_value(cursor.getString(cursor.getColumnIndex("voice_value")));
				userInfo.setCdr_time(cursor.getString(cursor.getColumnIndex("cdr_time")));
				userInfo.setAllow_call(cursor.getString(cursor.getColumnIndex("allow_call")));
				//勋章
				ArrayList<String> medal = new ArrayList<String>();
				// Same single-element medal list as the lookup by userid, with null when the
				// column is empty.
				String medal_img = cursor.getString(cursor.getColumnIndex("medal_img"));
				medal.add(medal_img);
				userInfo.setMedal_id(medal);
				//声音签名被赞
				userInfo.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
				//声音被赞数
				userInfo.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
				//头像等级验证
				userInfo.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				//贴心铭牌
				userInfo.setMsg_style(cursor.getString(cursor.getColumnIndex("msg_style")));
				//土豪荣誉数据
				String tuhaoHoner = cursor.getString(cursor.getColumnIndex("tuhao_honor"));
				// Parsed per row with a new Gson. A malformed value in any row ends the whole
				// listing with an exception.
				UserHonor tuhaoHonorBean = new Gson().fromJson(tuhaoHoner, UserHonor.class);
				userInfo.setTuhao_honor(tuhaoHonorBean);
				//魅力值荣誉数据
				String charmHoner = cursor.getString(cursor.getColumnIndex("charm_honor"));
				UserHonor charmHonorBean = new Gson().fromJson(charmHoner, UserHonor.class);
				userInfo.setCharm_honor(charmHonorBean);
				// Rows are appended in cursor order, which here is the nearby-list order from the
				// ORDER BY.
				userInfoList.add(userInfo);
			}
			// Closed only when the query returned a cursor; a null cursor yields the empty list.
			cursor.close();
		}
		return userInfoList;
	}
	
	/**
	 * 查询表中所有用户的信息详情
	 */
	public synchronized List<UserInfo> selectUserInfoByType() {
		// Returns every row in the table, with no filter and no ORDER BY, so the order is whatever
		// SQLite gives back.
		List<UserInfo> userInfoList = new ArrayList<UserInfo>();
		// All selection, grouping and ordering arguments are null, which asks for every column of
		// every row.
		Cursor cursor = query(TABLE_NAME, null, null, null, null, null, null,null);
		if(cursor != null){
			while(cursor.moveToNext()){
				UserInfo userInfo = null;
				userInfo = new UserInfo();
				userInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				userInfo.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				userInfo.setProvince(cursor.getString(cursor.getColumnIndex("province")));
				userInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
				userInfo.setOnline(cursor.getString(cursor.getColumnIndex("online")));
				userInfo.setIsdnd(cursor.getString(cursor.getColumnIndex("isdnd")));
				userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				
				userInfo.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
				userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				userInfo.setRemarkName(cursor.getString(cursor.getColumnIndex("remarkName")));
				
				userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				userInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
				userInfo.setConstellation(cursor.getString(cursor.getColumnIndex("constellation")));
				userInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				userInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				userInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				userInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				userInfo.setAvatarstatus(cursor.getString(cursor.getColumnIndex("avatarstatus")));
				userInfo.setMobilestatus(cursor.getString(cursor.getColumnIndex("mobilestatus")));
				userInfo.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
				
				userInfo.setGlod(cursor.getString(cursor.getColumnIndex("glod")));
				userInfo.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
				userInfo.setNextexperience(cursor.getString(cursor.getColumnIndex("nextexperience")));
				userInfo.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
				userInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				userInfo.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
				userInfo.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
				userInfo.setFlower(cursor.getString(cursor.getColumnIndex("flower")));
				userInfo.setPraise(cursor.getString(cursor.getColumnIndex("praise")));
				userInfo.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
				userInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				userInfo.setLastlogin(cursor.getString(cursor.getColumnIndex("lastlogin")));
				userInfo.setGoldcoin(cursor.getString(cursor.getColumnIndex("goldcoin")));
				userInfo.setJob(cursor.getString(cursor.getColumnIndex("job")));
				userInfo.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
				userInfo.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
				userInfo.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
				userInfo.setStar_level(cursor.getString(cursor.getColumnIndex("star_level")));
				userInfo.setVoice_value(cursor.getString(cursor.getColumnIndex("voice_value")));
				userInfo.setCdr_time(cursor.getString(cursor.getColumnIndex("cdr_time")));
				userInfo.setAllow_call(cursor.getString(cursor.getColumnIndex("allow_call")));
				//头像等级验证
				userInfo.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				//勋章
				ArrayList<String> medal = new ArrayList<String>();
				// Built the same way as in the other readers. The list is attached to userInfo a
				// few lines below, after the sound-sign fields.
				String medal_img = cursor.getString(cursor.getColumnIndex("medal_img"));
				medal.add(medal_img);
				
				//声音签名被赞
				userInfo.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
				//声音被赞数
				userInfo.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
				userInfo.setMedal_id(medal);
				//贴心铭牌
				userInfo.setMsg_style(cursor.getString(cursor.getColumnIndex("msg_style")));
				//土豪荣誉数据
				String tuhaoHoner = cursor.getString(cursor.getColumnIndex("tuhao_honor"));
				// A null or "null" column gives a null honor, as in the other readers.
				UserHonor tuhaoHonorBean = new Gson().fromJson(tuhaoHoner, UserHonor.class);
				userInfo.setTuhao_honor(tuhaoHonorBean);
				//魅力值荣誉数据
				String charmHoner = cursor.getString(cursor.getColumnIndex("charm_honor"));
				UserHonor charmHonorBean = new Gson().fromJson(charmHoner, UserHonor.class);
				userInfo.setCharm_honor(charmHonorBean);
				// One UserInfo per table row, including any rows that share a userid.
				userInfoList.add(userInfo);
			}
			// The list is fully built before the cursor is closed, so no UserInfo still depends on
			// it.
			cursor.close();
		}
		return userInfoList;
	}
	
	/**
	 * 修改用户信息详情
	 */
	public synchronized boolean updateUserInfo(UserInfo userInfo){
		// Updates the rows whose userid matches userInfo.getUserid(). Username, gender, nickname,
		// birthday, avatar_large, vip_level and the three privilege fields are written only when
		// non-empty, so an empty value keeps what is stored. Every other column is overwritten as
		// given. For example, nickname "" with city null leaves the nickname unchanged but sets
		// city to NULL.
		ContentValues cv = new ContentValues();
		if(!StringUtil.stringEmpty(userInfo.getUsername())){
			cv.put("username", userInfo.getUsername());
		}
		
		if (!StringUtil.stringEmpty(userInfo.getGender())) {
			cv.put("gender", userInfo.getGender());
		}
		if (!StringUtil.stringEmpty(userInfo.getNickname())) {
			cv.put("nickname", userInfo.getNickname());
		}
		if (!StringUtil.stringEmpty(userInfo.getBirthday())) {
			cv.put("birthday", userInfo.getBirthday());
		}
		if (!StringUtil.stringEmpty(userInfo.getAvatar_large())) {
			cv.put("avatar_large", userInfo.getAvatar_large());
		}
		if (!StringUtil.stringEmpty(userInfo.getVip_level())) {
			cv.put("vip_level", userInfo.getVip_level());
		}
		
		if(!StringUtil.stringEmpty(userInfo.getPrivilege_gold())){
			cv.put("privilege_gold_level", userInfo.getPrivilege_gold());
		}
		if(!StringUtil.stringEmpty(userInfo.getPrivilege_purple())){
			cv.put("privilege_purple_level", userInfo.getPrivilege_purple());
		}
		if(!StringUtil.stringEmpty(userInfo.getPrivilege_red())){
			cv.put("privilege_red_level", userInfo.getPrivilege_red());
		}
		
		
		StringUtil.stringEmpty(userInfo.getUsername());
		// From here on the columns are always written, so a partly filled UserInfo clears the
		// stored values of any fields it leaves null.
		cv.put("mobile", userInfo.getMobile());
		cv.put("province", userInfo.getProvince());
		cv.put("city", userInfo.getCity());
		cv.put("online", userInfo.getOnline());
		cv.put("isdnd", userInfo.getIsdnd());
		cv.put("avatar", userInfo.getAvatar());
		
		cv.put("remarkName", userInfo.getRemarkName());
		cv.put("age", userInfo.getAge());
		cv.put("constellation", userInfo.getConstellation());
		cv.put("signsound", userInfo.getSignsound());
		cv.put("signtext", userInfo.getSigntext());
		cv.put("avatarstatus", userInfo.getAvatarstatus());
		cv.put("mobilestatus", userInfo.getMobilestatus());
		cv.put("signsoundstatus", userInfo.getSignsoundstatus());
		
		cv.put("glod", userInfo.getGlod());
		cv.put("experience", userInfo.getExperience());
		cv.put("nextexperience", userInfo.getNextexperience());
		cv.put("charm", userInfo.getCharm());
		cv.put("level", userInfo.getLevel());
		cv.put("followers", userInfo.getFollowers());
		cv.put("following", userInfo.getFollowing());
		cv.put("flower", userInfo.getFlower());
		cv.put("praise", userInfo.getPraise());
		cv.put("pictrues", userInfo.getPictrues());
		cv.put("distance", userInfo.getDistance());
		cv.put("signsoundtime", userInfo.getSignsoundtime());
		cv.put("lastlogin", userInfo.getLastlogin());
		cv.put("goldcoin", userInfo.getGoldcoin());
		cv.put("job", userInfo.getJob());
		cv.put("gift_num", userInfo.getGift_num());
		cv.put("hobby", userInfo.getHobby());
		cv.put("tuhao_value", userInfo.getTuhao_value());
		cv.put("star_level", userInfo.getStar_level());
		cv.put("voice_value", userInfo.getVoice_value());
		cv.put("cdr_time", userInfo.getCdr_time());
		cv.put("allow_call", userInfo.getAllow_call());
		cv.put("avatar_verify",userInfo.getAvatar_verify());
		//声音签名被赞
		cv.put("soundsign_praised",userInfo.getSoundsign_praised());
		//声音被赞数
		cv.put("soundsignpraise",userInfo.getSoundsignpraise());
		//勋章
		if(userInfo.getMedal_id() != null && userInfo.getMedal_id().size()>0){
			String medal_img = userInfo.getMedal_id().get(0);
			cv.put("medal_img", medal_img);
		}
		
		//贴心铭牌
		cv.put("msg_style", userInfo.getMsg_style());
		//土豪荣誉数据
		String tuhaoHoner = new Gson().toJson(userInfo.getTuhao_honor());
		// Always written: a null honor becomes the text "null", which wipes a previously stored
		// honor.
		cv.put("tuhao_honor", tuhaoHoner);
		//魅力值荣誉数据
		String charmHoner = new Gson().toJson(userInfo.getCharm_honor());
		cv.put("charm_honor", charmHoner);
		// The userid is only used in the WHERE clause and is never changed. The result is true
		// when at least one row matched, and false when no row has that userid, in which case
		// nothing is written.
		return (update(TABLE_NAME, cv, "userid=?", new String[]{userInfo.getUserid()}) > 0);
	}
	
	/**
	 * 修改用户相册信息
	 */
	public synchronized boolean updateUserPicture(String userid, String pictrues) {
		
		// Touches only the pictrues column of the matching rows. A null argument stores NULL.
		ContentValues cv = new ContentValues();
		cv.put("pictrues", pictrues);
		return (update(TABLE_NAME, cv, "userid=?", new String[]{userid}) > 0);
	}
	
	

	/**
	 * 修改声音签名
	 */
	public synchronized boolean updateSoundsign(String userid,String soundsign_praised,String soundsignpraise) {
		
		// Writes just the two sound-sign columns for the userid, overwriting them even when the
		// arguments are null.
		ContentValues cv = new ContentValues();
		cv.put("soundsign_praised", soundsign_praised);
		cv.put("soundsignpraise",soundsignpraise);
		return (update(TABLE_NAME, cv, "userid=?", new String[]{userid}) > 0);
	}
	
	/**
	 * 修改用户基本信息
	 */
	public synchronized boolean updateUserBaseInfo(UserInfo userInfo){
		// Rewrites a fixed subset of columns with no emptiness checks, so null fields become NULL.
		// Mobile, province, city, the counters such as followers and charm, and the honor JSON are
		// not touched.
		ContentValues cv = new ContentValues();
		cv.put("nickname", userInfo.getNickname());
		cv.put("avatar", userInfo.getAvatar());
		cv.put("signtext", userInfo.getSigntext());
		cv.put("remarkName", userInfo.getRemarkName());
		cv.put("age", userInfo.getAge());
		cv.put("gender", userInfo.getGender());
		cv.put("signsound", userInfo.getSignsound());
		cv.put("signsoundtime", userInfo.getSignsoundtime());
		cv.put("level", userInfo.getLevel());
		cv.put("distance", userInfo.getDistance());
		cv.put("lastlogin", userInfo.getLastlogin());
		cv.put("goldcoin", userInfo.getGoldcoin());
		cv.put("job", userInfo.getJob());
		cv.put("gift_num", userInfo.getGift_num());
		cv.put("hobby", userInfo.getHobby());
		cv.put("tuhao_value", userInfo.getTuhao_value());
		cv.put("star_level", userInfo.getStar_level());
		cv.put("voice_value", userInfo.getVoice_value());
		cv.put("cdr_time", userInfo.getCdr_time());
		cv.put("allow_call", userInfo.getAllow_call());
		cv.put("avatar_verify",userInfo.getAvatar_verify());
		//声音签名被赞
		cv.put("soundsign_praised",userInfo.getSoundsign_praised());
		//声音被赞数
		cv.put("soundsignpraise",userInfo.getSoundsignpraise());
		//勋章
		if(userInfo.getMedal_id() != null && userInfo.getMedal_id().size()>0){
			String medal_img = userInfo.getMedal_id().get(0);
			cv.put("medal_img", medal_img);
		}
		//贴心铭牌
		cv.put("msg_style", userInfo.getMsg_style());
		
		// Matches on userInfo's userid and returns true when at least one row changed.
		return (update(TABLE_NAME, cv, "userid=?", new String[]{userInfo.getUserid()}) > 0);
	}
	
	/**
	 * 查询指定用户是否存在
	 */
	public synchronized boolean selectUser(String userid){
		// Fetches all columns but uses only the row count, so it reports whether any row has this
		// userid.
		Cursor cursor =  query(TABLE_NAME,null, "userid=?", new String[]{userid},null, null, null,null);
		if(cursor!=null){
			// Any count above 0 counts as present, so duplicate rows still give true.
			boolean exists = cursor.getCount()>0;
			cursor.close();
			return exists;
		}
		// Reached only when the query wrapper returned no cursor, which is treated the same as
		// "not found".
		return false;
	}
	
	/**
	 * 删除指定用户用户信息相关记录
	 */
	public synchronized boolean delete(String userid){
		// Removes every row with this userid, duplicates included, and returns true when at least
		// one row was deleted.
		return (del(TABLE_NAME, "userid=?", new String[]{userid}) > 0);
	}
}
