/*
 * Reads and writes small values in SharedPreferences obtained from ApplicationBase.ctx, which must
 * be initialised before any call. Most getters and setters share the preference file "user_sjb".
 * The *DataAdd pair uses a file named by KEY_FRIEND_ID, the guest-list, comments-list and
 * audio-path pairs each use a file named by their constant, and the nearby pair uses the key
 * itself as the file name. A value is visible only to a getter that opens the same file with the
 * same key. Setters save through commit, which writes synchronously and reports success.
 */
package com.obdario.control.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.util.StringUtil;

/**
 * 访问本地存储的变量数据方法类.
 *
 */
public class AppData {

    /**
     * KEY_DYNAMIC_LIST_TYPE also starts with this prefix, so the prefix plus "type" gives exactly
     * KEY_DYNAMIC_LIST_TYPE.
     */
    public static final String PREFIX_KEY_DYNAMIC_LIST = "dynamiclist_";//动态列表本地存储type特殊前缀.与存储的Key一致
    public static final String KEY_DYNAMIC_LIST_TYPE = "dynamiclist_type";//动态列表type对应本对应本地存储KEY前缀.
    /**
     * KEY_DYNAMIC_LIST, KEY_DYNAMIC_GUESTLIST and KEY_DYNAMIC_AUDIOPATH serve below as preference
     * file names, not as entry keys.
     */
    public static final String KEY_DYNAMIC_LIST = "dynamic_list_id";//动态列表type对应本对应本地存储KEY前缀.
    public static final String KEY_DYNAMIC_BACK_DATA = "dynamic_back_data";//动态列表发布时的本地存储KEY前缀.
    public static final String KEY_DYNAMIC_GUESTLIST = "dynamic_guestlist_id";//动态列表访客记录本地存储KEY前缀.
    public static final String KEY_DYNAMIC_AUDIOPATH = "dynamic_audiopath";//动态列表发布时录音文件地址本地存储KEY前缀.
    public static final String DYNAMIC_PRIASE_AND_FANS = "dynamic_priase_and_fans";//动态点赞中关注和粉丝的点赞存储
    public static final String KEY_RANK_LIST_TYPE = "ranklist_type";//排行榜活动滚动消息内容本地存储[对应排行榜触发的滚动时间差时间存储]
    public static final String PREFIX_KEY_RANK_LIST = "ranklist_";//排行榜活动滚动消息内容本地存储[对应排行榜触发的滚动时间差时间存储]KEY特殊前缀
    public static final String KEY_GIFT_LIST_TYPE = "giftlist_type_array";//礼物列表对应礼物的热门前20个礼物列
    public static final String KEY_LAST_CHOSEN_GIFT_LIST_TYPE = "last_chosen_giftlist_type"; // 礼物详情界面选中了第几页的礼物
    public static final String KEY_LAST_SENDED_GIFT_NUMBER = "last_sended_gift_number"; // 礼物详情界面选中了哪个礼物的序号
    public static final String PREFIX_KEY_GIFT_LIST = "giftlist_";//礼物列表[对应礼物的热门前20个礼物列表]本地存储KEY前缀
    public static final String CHANGE_VOICE_TYPE = "CHANGE_VOICE_TYPE";//是否变声
    /**
     * Used below as the file name for setIntegerDataAdd and getIntegerDataAdd, so the trailing
     * underscore is part of that file name.
     */
    public static final String KEY_FRIEND_ID = "friend_id_";//动态列表对应个人聊天对象ID本地记录.
    public static final String KEY_SMALL_VIDEO_NEW_SHOW = "small_video_new_show";//小视频分享入口设置 new图标点击就消失
    public static final String KEY_SMALL_TRUTH_NEW_SHOW = "small_truth_new_show";//真心话新开放标识
    public static final String KEY_SMALL_PRIVATE_TRUTH_NEW_SHOW = "small_private_truth_new_show";//私密真心话新开放标识
    public static final String KEY_CHANGE_VOICE_NEW_SHOW = "KEY_CHANGE_VOICE_NEW_SHOW";//变声功能新开放标识		
	public static final String PHOTO_PRIASE_TIMES = "photo_priase_times";//个人资料和头像列表中的点赞次数
	public static final String MYUSERINFO_COMMENTCOUNT = "myuserinfo_commentcount";//评论消息总数
    public static final String MYUSERINFO_PRIASESCOUNT = "myuserinfo_priasescount";//赞消息总数
    public static final String MYUSERINFO_ATMECOUNT    = "myuserinfo_atmecount";//我被@消息总数
    public static final String MYUSERINFO_COMMENTNEW   = "myuserinfo_commentnew";//评论消息未读数
    public static final String MYUSERINFO_PRIASESNEW = "myuserinfo_priasesnew";//赞消息未读数
    public static final String MYUSERINFO_ATMENEW    = "myuserinfo_atmenew";//我被@消息未读数
    /**
     * 写入Int数据
     *
     * @param key  Key
     * @param data Int数据
     * @return 是否成功
     */
    public static boolean setIntegerDataAdd(String key, int data) {

        // Uses the KEY_FRIEND_ID file rather than "user_sjb", so an int saved here cannot be read
        // by getIntegerData with the same key.
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_FRIEND_ID, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putInt(key, data);
            return edit.commit();
        }
        // Unlike the other setters, this null branch reports false.
        return false;
    }
    /**
     * 获取Int数据
     *
     * @param key          Key
     * @param defalutValue 默认值
     * @return int 值
     */
    public static int getIntegerDataAdd(String key, int defalutValue) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_FRIEND_ID, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // Returns defalutValue when the key is absent from the KEY_FRIEND_ID file.
            return m_sharedata.getInt(key, defalutValue);
        }
        return defalutValue;
    }
    /**
     * 写入Int数据
     *
     * @param key  Key
     * @param data Int数据
     * @return 是否成功
     */
    public static boolean setIntegerData(String key, int data) {

        // Writes to "user_sjb", the file shared by every plain getter and setter here; commit
        // returns false if the disk write fails.
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putInt(key, data);
            return edit.commit();
        }
        // This null branch returns true, so a true result does not prove the value was stored.
        return true;
    }

    /**
     * 获取Int数据
     *
     * @param key          Key
     * @param defalutValue 默认值
     * @return int 值
     */
    public static int getIntegerData(String key, int defalutValue) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // SharedPreferences throws ClassCastException when a key was stored with a different
            // type, so each key must keep one type across its set and get calls.
            return m_sharedata.getInt(key, defalutValue);
        }
        return defalutValue;
    }

    /**
     * 设置boolean数据
     *
     * @param key    Key
     * @param status status 布尔值
     * @return 是否成功
     */
    public static boolean setBooleanData(String key, boolean status) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putBoolean(key, status);
            return edit.commit();
        }
        return true;
    }

    /**
     * 获取 boolean
     *
     * @param key          Key
     * @param defalutValue 默认值
     * @return boolean 值
     */
    public static boolean getBooleanData(String key, boolean defalutValue) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getBoolean(key, defalutValue);
        }
        return defalutValue;
    }

    /**
     * 取得本地的String 传来函数，返来值
     */
    public static String getStringData(String key, String defalutValue) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // Returns defalutValue, which may itself be null, when the key is absent.
            return m_sharedata.getString(key, defalutValue);
        }
        return defalutValue;
    }

    /**
     * @param key    所要存的KEY
     * @param status 所要存的VALUE
     */
    public static boolean setStringData(String key, String status) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            // A null status makes putString remove the key, so a later getStringData returns its
            // default.
            edit.putString(key, status);
            return edit.commit();
        }
        return true;
    }

    /**
     * @param key    所要存的KEY
     * @param status 所要存的VALUE
     */
    public static boolean setStringData(String key, String status, String key1, String status1) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putString(key, status);
            // The second pair is written only when StringUtil.StringEmpty judges key1 non-empty.
            // Both pairs go into the same commit, so they are saved together.
            if (!StringUtil.StringEmpty(key1))
                edit.putString(key1, status1);
            return edit.commit();
        }
        return true;
    }


    /**
     * 保存long数据
     */
    public static boolean setLongData(String key, long data) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putLong(key, data);
            return edit.commit();
        }
        return true;
    }

    public static boolean setFloatData(String key, float data) {
        // Passes "" and 0 so that the second pair is skipped: 0 > 0 is false no matter how key1 is
        // judged.
        return setFloatData(key, data, "", 0);
    }

    /**
     * @param key  所要存的KEY
     * @param data 所要存的VALUE
     */
    public static boolean setFloatData(String key, float data, String key1, float data1) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putFloat(key, data);
            // Both tests must pass, so a data1 of 0 or below is never written; setFloatData("a",
            // 1f, "b", 0f) stores only "a".
            if (data1 > 0 && !StringUtil.StringEmpty(key1)) {
                edit.putFloat(key1, data1);
            }
            return edit.commit();
        }
        return true;
    }

    public static long getLongData(String key, long defaultValue) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // Int and long are distinct types here, so getLongData on a key saved by
            // setIntegerData throws ClassCastException.
            return m_sharedata.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public static float getFloatData(String key, float defalutValue) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getFloat(key, defalutValue);
        }
        return defalutValue;
    }

    /**
     * 获取时间数据.
     *
     * @param key
     */
    public static String getTimeData(String key) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // Uses the same file and type as getStringData, so time values and plain strings share
            // one key space; returns an empty string when the key is absent.
            return m_sharedata.getString(key, "");
        }
        return "";
    }

    /**
     * 保存时间最新数据.
     *
     * @param key
     * @return
     */
    public static boolean setTimeData(String key, String data) {
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putString(key, data);
            // Follows the same write path as the two-argument setStringData.
            return edit.commit();
        }
        return true;
    }
    /**
     * 记录是否查看另他人信息
     * @param key
     * @param status
     */
    public static void set_isNearby(String key, String status) {
        // Opens a preference file named after key and stores the value under that same key, so
        // each distinct key creates its own file.
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putString(key, status);
            edit.commit();
        }
    }

    public static String get_isNearby(String key) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // Returns "0" when nothing has been stored for this key.
            return m_sharedata.getString(key,"0");
        }
        return "0";
    }

    /**
     * 访客数据存储
     * @param key
     * @param status
     */
    public static void set_dynamic_GuestList(String key, String status) {
        // Guest records go into the KEY_DYNAMIC_GUESTLIST file; the commit result is not returned,
        // so callers get no success signal.
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_DYNAMIC_GUESTLIST, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putString(key, status);
            edit.commit();
        }
    }

    public static String get_dynamic_GuestList(String key) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_DYNAMIC_GUESTLIST, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            // Returns an empty string when no record exists for the key.
            return m_sharedata.getString(key,"");
        }
        return "";
    }

    /**
     * 动态列表数据存储
     * @param key
     * @param status
     */
    public static void set_dynamic_CommentsList(String key, String status) {
        // Entries go into the KEY_DYNAMIC_LIST file, kept separate from "user_sjb".
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_DYNAMIC_LIST, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putString(key, status);
            edit.commit();
        }
    }

    public static String get_dynamic_CommentsList(String key) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_DYNAMIC_LIST, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getString(key,"");
        }
        return "";
    }

    /**
     * 动态的录音文件地址存储
     * @param key
     * @param status
     */
    public static void set_dynamic_AudioPath(String key, String status) {
        // Audio paths go into the KEY_DYNAMIC_AUDIOPATH file, and a get with the same key returns
        // "" until one is set.
        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_DYNAMIC_AUDIOPATH, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            SharedPreferences.Editor edit = m_sharedata.edit();
            edit.putString(key, status);
            edit.commit();
        }
    }

    public static String get_dynamic_AudioPath(String key) {

        SharedPreferences m_sharedata = ApplicationBase.ctx.getSharedPreferences(KEY_DYNAMIC_AUDIOPATH, Context.MODE_PRIVATE);
        if (m_sharedata != null) {
            return m_sharedata.getString(key,"");
        }
        return "";
    }

}
