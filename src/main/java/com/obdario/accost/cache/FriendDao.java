/*
 * Reads and writes one user's locally cached friend relations, key/value settings and profile
 * rows. getInstance must be called first. It picks or rebuilds the shared instance for that user's
 * database and opens a static helper on a file named after the user id, and every other method
 * uses that helper. Most methods pass straight through to the helper. searchFriends, getFollowList
 * and getUserInfo instead build SQL over tab_user_friend joined with tab_user_detial, using
 * tab_user_black to filter, and map cursor rows into beans.
 */
package com.obdario.accost.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FriendDao extends BaseDao {
	/**
	 * Shared singleton, replaced whenever getInstance sees a different database object for the
	 * requested user; read and written only while holding lock.
	 */
	public static FriendDao instance;
	/**
	 * Static lock that serialises getInstance, so two threads cannot both create or swap the
	 * singleton and helper at once.
	 */
	public static Lock lock = new ReentrantLock();
	/**
	 * 朋友数据访问
	 */
	private static com.rensavio.android.data.db.dao.FriendDao userDb;
	/**
	 * 构造函数
	 */
	public FriendDao(SQLiteDatabase database, Context context) {
		// BaseDao keeps the given database in its database field, which getInstance compares by
		// reference to decide whether a rebuild is needed.
		super(database, context);
	}

	/**
	 * Callers must go through here before using any instance method, because userDb is static and
	 * stays null until this runs.
	 */
	public static FriendDao getInstance(String userId) {
		lock.lock();
		try {
			if (instance == null) {
				// First call: builds the singleton on the database DatabaseManager returns for
				// this user id.
				instance = new FriendDao(DatabaseManager.getInstance()
						.getDatabase(userId), ApplicationBase.instance);
			}else{
				// Reference comparison: if DatabaseManager now hands back another database object
				// for this id, such as after switching to a different user id, the old instance is
				// dropped and a new one is built on it.
				if(instance.database != DatabaseManager.getInstance().getDatabase(userId)){
					instance = new FriendDao(DatabaseManager.getInstance()
							.getDatabase(userId), ApplicationBase.instance);
				}
			}
			// The helper is recreated on every call, even when the singleton is kept. For user id
			// "42" it opens the file "42_users.db".
			userDb = new com.rensavio.android.data.db.dao.FriendDao(userId + "_users.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on both the normal and the exception path, since the catch does not rethrow.
		lock.unlock();
		
		return instance;
	}

	/**
	 * 更新个人配置项
	 */
	public synchronized boolean updateUserField(String key,String val) {
		// Returns the helper's boolean result unchanged; the same applies to the two methods
		// below, each mapping to a different helper save method.
		return userDb.saveBlogGeneral(key, val);
	}

	public synchronized boolean deleteUserField(String key,String val) {
		return userDb.saveBlogList(key, val);
	}

	public synchronized boolean insertUserField(String key,String val) {
		return userDb.saveHandleNotice(key, val);
	}


	/**
	 * 获取个人配置项
	 */
	public String getUserField(String key){
		// Unlike the neighbouring getters this one is not synchronized, so it can run alongside a
		// write on the same instance.
		return userDb.getFollow(key);
	}
	/**
	 * 获取个人配置项
	 */
	public synchronized  String getUserValue(String key){
		return userDb.getBlogGeneral(key);
	}
	/**
	 * 获取个人配置项
	 */
	public synchronized String getUserText(String key){
		return userDb.getBlogList(key);
	}
	/**
	 * 更新个人配置项
	 */
	public synchronized boolean updateUserRecord(String userid,String key,String val,String keyText){
		// Passes the user id, key, value and key text straight to the helper's insertFollow and
		// returns its result.
		return userDb.insertFollow(userid, key, val, keyText);
	}
	/**
	 * 更新好友关系
	 */
	public synchronized boolean updateFriendRelation(String keyid , String userid,String follow){
		// The event below is sent only when the helper reports success, so listeners never hear of
		// a failed write.
		boolean ret=userDb.updateFollow(keyid, userid, follow);
		if(ret)
			EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0070",keyid));
		return ret;
	}
	/**
	 * 更新好友关系
	 */
	public synchronized boolean saveFriendRelation(String keyid , String userid,String follow){
		// Same helper call as updateFriendRelation, but posts no event; use this when listeners
		// must not be notified.
		return userDb.updateFollow(keyid, userid, follow);
	}
	/**
	 * 插入好友关系
	 */
	public synchronized boolean removeFriendRelation(String keyid , String userid,String follow){
		// Delegates to insertFollowFromDate; the result is the helper's success flag.
		return userDb.insertFollowFromDate(keyid, userid, follow);
	}
	/**
	 * 更新好友关系
	 */
	public synchronized boolean replaceFriendRelation(String keyid , String userid,String follow){
		// Delegates to insertFollowFromDateRecord; the result is the helper's success flag.
		return userDb.insertFollowFromDateRecord(keyid, userid, follow);
	}

	/**
	 * 按备注或昵称搜索指定关系类型（逗号分隔）的好友，排除黑名单
	 */
	public synchronized List<SearchItemInfoBean> searchFriends(String type,
			String key, int count) {
		List<SearchItemInfoBean> list = new ArrayList<SearchItemInfoBean>();
		// An empty or null type returns an empty list without touching the database.
		if (TextUtils.isEmpty(type)) return list;
		// type is a comma-separated list of follow codes. For example "1,2" becomes "(f.follow =1
		// or f.follow = 2 )", and "3" becomes "f.follow =3".
		String[] vTypes = type.split(",");
		String vtypeItem="";
		if(vTypes!=null&&vTypes.length>0){
			// Only one, two or three codes produce a clause; with more than three, vtypeItem stays
			// empty.
			if(vTypes.length==1){
				vtypeItem="f.follow ="+vTypes[0];
			}else if(vTypes.length==2){
				vtypeItem="(f.follow ="+vTypes[0]+" or f.follow = "+vTypes[1]+" )";
			}else if(vTypes.length==3){
				vtypeItem="(f.follow ="+vTypes[0]+" or f.follow ="+vTypes[1]+" or f.follow = "+vTypes[2]+" )";	
			}
		}else{
			// Reached only when the split yields no elements, for instance when type consists only
			// of commas; the raw type is then used as the code.
			vtypeItem="f.follow ="+type;
		}

		String limit ="";
		// A positive count caps the rows, for example 20 gives "limit 20". Zero or a negative
		// count returns every match.
		if (count > 0) {
			limit = "limit " + count;
		} 
		// The key is wrapped for a substring match: "ab" becomes "%ab%" and is bound to both
		// remarkName and nickname, so either field may match.
		String keyNikename= "%" + key + "%";
		// The left join keeps friend rows that have no detail row, so nickname, avatar and
		// remarkName can come back null. Any friend whose userid appears in tab_user_black is
		// excluded, and the newest fromdate comes first.
		String sql="select u.nickname,u.avatar,u.remarkName,u.userid,f.follow from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid where (remarkName like ? or nickname like ?) and "
				+ vtypeItem 
				+" and not exists (SELECT * FROM tab_user_black as b where f.userid = b.userid)"
				+ " order by f.fromdate desc"
				+ " "
				+ limit + ";";
		// Logs the full SQL on every call, whatever the build type.
		AppLogs.e("Morgan", "mysql=="+sql);
		Cursor cursor = userDb.rawQuery2(sql, new String[] {keyNikename,keyNikename });
		// The list is returned empty when the helper gives no cursor.
		if (cursor != null) {
			while (cursor.moveToNext()){
				SearchItemInfoBean info=new SearchItemInfoBean();
				info.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				info.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				info.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				info.setFollow(cursor.getString(cursor.getColumnIndex("follow")));
				// Each result records the search key so the caller knows which term produced the
				// match.
				info.setSearchField(key);
				list.add(info);
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * 判断是否被拉黑
	 */
	public synchronized boolean hasBlockedFriend(String key){
		// Returns the helper's hasFriend result for this key.
		return userDb.hasFriend(key);	
	}
	/**
	 * 获取好友List<UserBaseInfo> 
	 */
	public synchronized List<UserBaseInfo> getFollowList(String relationKey) {
		List<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
		String sql = "";
		// relationKey must be a decimal integer; anything else makes parseInt throw
		// NumberFormatException out of this method.
		if(Integer.parseInt(relationKey)==2){
			// Relation 2 selects follow codes 1 or 2, newest fromdate first. Blacklisted user ids
			// are filtered with NOT IN.
			sql = "select u.*,f.follow from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid where (f.follow =1 or f.follow =2) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.fromdate desc;";
		}else if(Integer.parseInt(relationKey)==3){
			// Relation 3 selects follow codes 1 or 3, ordered by todate rather than fromdate. Any
			// other number leaves sql empty.
			sql = "select u.*,f.follow from tab_user_friend as f left join tab_user_detial as u on u.userid = f.userid where (f.follow =1 or f.follow =3) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.todate desc;";
		}
		Cursor cursor = userDb.rawQuery2(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext())
			{
				// The u.* columns come from a left join, so every field below except follow may be
				// null when a friend has no detail row.
				UserBaseInfo friend = new UserBaseInfo();
				friend.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				friend.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				friend.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				friend.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				friend.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				friend.setAge(cursor.getString(cursor.getColumnIndex("age")));
				friend.setIsfollowed(cursor.getString(cursor.getColumnIndex("follow")));
				friend.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				friend.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				friend.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				friend.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				friend.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
				friend.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				friend.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
				friend.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
				list.add(friend);
				// Per-row nickname logging happens only in debug builds.
				if(SdkConfig.isDebug){
					AppLogs.e("Morgan", "nickname=="+friend.getNickname());
				}
			}
			cursor.close();
		}
		return list;
	}


	/**
	 * 获取用户信息
	 */
	public synchronized UserInfo getUserInfo(String key) {
		// A blank key returns null without querying.
		if(StringUtil2.isBlank(key)){
			return null;
		}
		UserInfo user = null;
		Cursor cursor = null;
		try {
			// The join runs from detail to friend, so a user with a profile row but no relation
			// row is still found. Only the first row is read.
			cursor = userDb.rawQuery2("select u.*,f.follow,f.handle_notice from tab_user_detial as u left join tab_user_friend as f on u.userid=f.userid where u.userid =? ", new String[] {key });
			if (cursor != null && cursor.getCount() > 0&& cursor.moveToFirst()) {
				user = new UserInfo();
				user.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
				user.setRegistertime(StringUtil2.parseLongOrZero(cursor.getString(cursor.getColumnIndex("registertime"))));
				user.setUsername(cursor.getString(cursor.getColumnIndex("username")));
				user.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
				// A missing relation row gives a null follow, which is stored as "0" rather than
				// null.
				user.setIsfollowed(cursor.getString(cursor.getColumnIndex("follow")) == null ? "0" : cursor.getString(cursor.getColumnIndex("follow")));
				user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
				user.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
				user.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
				user.setFriendly_icon_show(cursor.getString(cursor.getColumnIndex("friendly_icon_show")));
				user.setFriendly_url(cursor.getString(cursor.getColumnIndex("friendly_url")));
				UserInfo.MessageTips message_tips = new UserInfo.MessageTips();
				message_tips.setContent(cursor.getString(cursor.getColumnIndex("message_tips_content")));
				message_tips.setImage(cursor.getString(cursor.getColumnIndex("message_tips_image")));
				message_tips.setTag(cursor.getString(cursor.getColumnIndex("message_tips_tag")));
				user.setMessage_tips(message_tips);
				MyNobilityInfo nobility_info = new MyNobilityInfo();
				nobility_info.setImg_info(cursor.getString(cursor.getColumnIndex("img_info")));
				nobility_info.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
				nobility_info.setNobility_page(cursor.getString(cursor.getColumnIndex("nobility_page")));
				nobility_info.setNobility_name(cursor.getString(cursor.getColumnIndex("nobility_name")));
				user.setNobility_info(nobility_info);
				user.setBadge_invisible_status(cursor.getString(cursor.getColumnIndex("badge_invisible_status")));
				user.setMsglist_redheart_show(cursor.getString(cursor.getColumnIndex("msglist_redheart_show")));
				user.setMsglist_friendly(cursor.getString(cursor.getColumnIndex("msglist_friendly")));
				// Gson returns null for a null column value. Malformed JSON throws, and the catch
				// below then returns null.
				user.setInvisible_list(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("invisible_list")), new TypeToken<ArrayList<Privacy>>() {}.getType()));
				// A null column yields a null guard object, so callers must check getWatch_angle
				// before use.
				user.setWatch_angle(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("watch_angle")), new TypeToken<UserGuardInfo>() {}.getType()));
				user.setCharminfo_url(cursor.getString(cursor.getColumnIndex("charminfo_url")));
				user.setRichinfo_url(cursor.getString(cursor.getColumnIndex("richinfo_url")));
				user.setReal_position(cursor.getString(cursor.getColumnIndex("real_position")));


				user.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
				user.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
				user.setAge(cursor.getString(cursor.getColumnIndex("age")));
				user.setGender(cursor.getString(cursor.getColumnIndex("gender")));
				user.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
				user.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
				user.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
				user.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
				user.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
				user.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
				user.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
				user.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
				user.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
				user.setJob(cursor.getString(cursor.getColumnIndex("job")));
				user.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
				user.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));

				user.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
				user.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				user.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
				user.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
				user.setSignsound_verify(cursor.getString(cursor.getColumnIndex("signsound_verify")));
				user.setDuration_verify(cursor.getString(cursor.getColumnIndex("duration_verify")));
				user.setIsliveing(cursor.getString(cursor.getColumnIndex("isliveing")));
				user.setPlayurl(cursor.getString(cursor.getColumnIndex("playurl")));
				user.setRoomid(cursor.getString(cursor.getColumnIndex("roomid")));
				// Each JSON column below maps to one entity class, and a malformed value aborts
				// the whole mapping through the catch.
				user.setTuhao_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("tuhao_honor")), UserHonor.class));
				user.setCharm_honor(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("charm_honor")), UserHonor.class));
				user.setCar(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("user_livecar")), LiveCar.class));
				user.setFamily(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("family")), FamilyInfo.class));
				user.setHeight(cursor.getString(cursor.getColumnIndex("height")));
				user.setEducation(cursor.getString(cursor.getColumnIndex("education")));
				// A list type again needs a TypeToken, here for LiveZhouxing entries.
				user.setZhouxing(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("zhouxing")), new TypeToken<ArrayList<LiveZhouxing>>() {}.getType()));
				user.setIsliver(cursor.getString(cursor.getColumnIndex("isliver")));
				user.setXingguang(new Gson().fromJson(cursor.getString(cursor.getColumnIndex("xingguang")), XingguanEntity.class));
				user.setFriendly(cursor.getString(cursor.getColumnIndex("friendly")));
				user.setCrown(cursor.getString(cursor.getColumnIndex("crown")));
				user.setLocation(cursor.getString(cursor.getColumnIndex("location")));

				user.setHandle_notice(cursor.getString(cursor.getColumnIndex("handle_notice")));
				user.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
				user.setTruenameverify(cursor.getString(cursor.getColumnIndex("truenameverify")));
				user.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
				user.setSuper_num_level(cursor.getString(cursor.getColumnIndex("super_num_level")));
				user.setCar_icon(cursor.getString(cursor.getColumnIndex("car_icon")));
				user.setCar_new_icon(cursor.getString(cursor.getColumnIndex("car_new_icon")));
				user.setIs_red_name_list(cursor.getString(cursor.getColumnIndex("is_red_name_list")));
				user.setShow_tree(cursor.getString(cursor.getColumnIndex("show_tree")));
				user.setVideo_redpoint(cursor.getString(cursor.getColumnIndex("video_redpoint")));
				user.setMsglist_hollow_show(cursor.getString(cursor.getColumnIndex("msglist_hollow_show")));
				user.setLove_crystal_icon(cursor.getString(cursor.getColumnIndex("love_crystal_icon")));
				user.setMarriage_icon(cursor.getString(cursor.getColumnIndex("marriage_icon")));
				user.setStone_icon(cursor.getString(cursor.getColumnIndex("stone_icon")));
				user.setSame_day_icon(cursor.getString(cursor.getColumnIndex("same_day_icon")));
				user.setRing_icon(cursor.getString(cursor.getColumnIndex("ring_icon")));
				user.setLove_tree_icon(cursor.getString(cursor.getColumnIndex("love_tree_icon")));
				user.setLove_looks_icon(cursor.getString(cursor.getColumnIndex("love_looks_icon")));
				user.setGuard_each_other_icon(cursor.getString(cursor.getColumnIndex("guard_each_other_icon")));
				user.setMedal_position(cursor.getString(cursor.getColumnIndex("medal_position")));
				user.setGift_expire(cursor.getString(cursor.getColumnIndex("gift_expire")));
				user.setNewslist_heart_icon(cursor.getString(cursor.getColumnIndex("newslist_heart_icon")));
				user.setLight_icon(cursor.getString(cursor.getColumnIndex("light_icon")));
				user.setWings_level(cursor.getString(cursor.getColumnIndex("wings_level")));
				user.setVoice_price_tips(cursor.getString(cursor.getColumnIndex("voice_price_tips")));
				user.setVideo_price_tips(cursor.getString(cursor.getColumnIndex("video_price_tips")));
				user.setFace_num(cursor.getString(cursor.getColumnIndex("face_num")));
				user.setPat_text(cursor.getString(cursor.getColumnIndex("pat_text")));
				user.setSupport_video(cursor.getString(cursor.getColumnIndex("support_video")));
				user.setTime_video(cursor.getString(cursor.getColumnIndex("time_video")));
				user.setCp_user_id(cursor.getString(cursor.getColumnIndex("cp_user_id")));
				user.setCp_list_icon(cursor.getString(cursor.getColumnIndex("cp_list_icon")));
				user.setNo_heart_box(cursor.getString(cursor.getColumnIndex("no_heart_box")));
				user.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
				user.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
				user.setList_ring_icon(cursor.getString(cursor.getColumnIndex("list_ring_icon")));
				user.setCall_icon(cursor.getString(cursor.getColumnIndex("call_icon")));
				user.setPpf_relation_icon(cursor.getString(cursor.getColumnIndex("ppf_relation_icon")));
				user.setSet_pwd(cursor.getString(cursor.getColumnIndex("set_pwd")));
				user.setAllow_download(cursor.getString(cursor.getColumnIndex("allow_download")));
				user.setUser_nameplate_icon(cursor.getString(cursor.getColumnIndex("user_nameplate_icon")));
				user.setMessage_bg(cursor.getString(cursor.getColumnIndex("message_bg")));
				// This column is looked up defensively: getColumnIndex returns -1 when it is
				// absent, and the field is then left unset instead of failing the whole row.
				int chat_message_bg = cursor.getColumnIndex("chat_message_bg");
				if(chat_message_bg >=0){
					user.setChat_message_bg(cursor.getString(chat_message_bg));
				}
				user.setTitle_task_icon(cursor.getString(cursor.getColumnIndex("title_task_icon")));
			}
		} catch (Exception e) {
			// Any failure, such as a missing column or bad JSON, is reported here. The method then
			// returns null.
			BuglyHelper.report("DBDAO", "FriendDao selectUserInfoById查询异常:" + e.getLocalizedMessage());
			user = null;
		}
		finally{
			// The cursor is closed on success, on an empty result and after an exception alike.
			if(cursor != null){
				cursor.close();
			}
		}
		return user;
	}

	public synchronized int countFriends(String keyid ){
		// Returns the helper's integer for this keyid unchanged.
		return userDb.getFollowValue(keyid);

	}
	/**
	 * 更新好友关系
	 */
	public synchronized boolean updateFriendFlag(String keyid,String key, String value) {
		// Passes keyid, column key and value to the helper's updateFollowRange and returns its
		// success flag; unlike updateFriendRelation it posts no event.
		return userDb.updateFollowRange(keyid, key, value);
	}




}
