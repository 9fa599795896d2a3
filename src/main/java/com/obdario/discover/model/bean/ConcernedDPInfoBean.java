/*
 * Bean with no fields of its own: every accessor reads or writes preferences directly, so all
 * instances see the same values, and those values outlive any instance. Most keys end with the
 * current session's user id, which gives each logged-in account its own followed-feed badge state:
 * avatar, red-dot flag and two counters. The discover icon and text go through PreferenceManager2
 * under fixed keys, so all accounts share them.
 */
package com.obdario.discover.model.bean;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.control.init.PreferenceUtils;

import java.io.Serializable;

public class ConcernedDPInfoBean implements Serializable {

    /**
     * Writes nothing; use the two-argument constructor to seed the avatar and the red-dot flag.
     */
    public ConcernedDPInfoBean() {}

    /**
     * 获取关注的动态的数量
     */
    public int getNewCount() {
        // For example, user id 42 reads the key "blog_new_count42"; a missing key yields 0.
        return PreferenceUtils.getInt("blog_new_count" + AppSession.getInstance().getUserId(), 0);
    }

    /**
     * 获取更新信息的头像
     */
    public String getAvatar() {
        return PreferenceUtils.getString("dynamic_new_avatar" + AppSession.getInstance().getUserId(), "");
    }
    public void setAvatar(String avatar) {
        PreferenceUtils.putString("dynamic_new_avatar" + AppSession.getInstance().getUserId(), avatar);
    }
    public boolean isShowRedDot() {
        // The dot needs both the flag and a non-empty stored avatar, so blanking the avatar alone
        // hides it even while the flag stays true.
        return PreferenceUtils.getBoolean("newfollow" + AppSession.getInstance().getUserId(), false) && StringUtils2.isNotEmpty(getAvatar());
    }

    public void setShowRedDot(boolean isShowRedDot) {
        PreferenceUtils.setBoolean("newfollow" + AppSession.getInstance().getUserId(), isShowRedDot);
    }

    public void setNewCount(int newCount) {
        PreferenceUtils.putInt("blog_new_count" + AppSession.getInstance().getUserId(), newCount);
    }

    /**
     * Construction overwrites the current user's avatar and red-dot flag as a side effect.
     */
    public ConcernedDPInfoBean(String avatar, boolean isShowRedDot) {
        PreferenceUtils.putString("dynamic_new_avatar" + AppSession.getInstance().getUserId(), avatar);
        PreferenceUtils.putBoolean("newfollow" + AppSession.getInstance().getUserId(), isShowRedDot);
    }

    public void addNewCount() {
        // A missing key counts as 0, so the first call stores 1.
        int newCount = PreferenceUtils.getInt("blog_new_count" + AppSession.getInstance().getUserId(), 0);
        newCount = newCount + 1;
        PreferenceUtils.putInt("blog_new_count" + AppSession.getInstance().getUserId(), newCount);
    }
    public void clearDiscoverAvatarRedPoint(){
        // Blanks the key without a user suffix as well as the current user's avatar, and clears
        // the flag, so isShowRedDot then returns false.
        PreferenceUtils.putString("dynamic_new_avatar", "");
        PreferenceUtils.putString("dynamic_new_avatar" + AppSession.getInstance().getUserId(), "");
        PreferenceUtils.putBoolean("newfollow" + AppSession.getInstance().getUserId(), false);
    }


    /**
     * new_dynamic_count is a separate counter from blog_new_count; no method here changes both.
     */
    public void setNewDynamicCount(int count) {
        PreferenceUtils.putInt("new_dynamic_count" + AppSession.getInstance().getUserId(), count);
    }

    public void addNewDynamicCount() {
        int count = PreferenceUtils.getInt("new_dynamic_count" + AppSession.getInstance().getUserId(), 0);
        count = count + 1;
        PreferenceUtils.putInt("new_dynamic_count" + AppSession.getInstance().getUserId(), count);
    }

    public int getNewDynamicCount() {
        return PreferenceUtils.getInt("new_dynamic_count" + AppSession.getInstance().getUserId(), 0);
    }

    //发现顶部动态模块
    public String getDiscoverDynamicIcon() {
        // The key carries no user id, so the value is shared across accounts.
        return PreferenceManager2.getInstance().getString("dynamic_KET_DISCOVER_DYNAMIC_ICON", "");
    }

    public void setDiscoverDynamicIcon(String dynamicIcon) {
        PreferenceManager2.getInstance().putString("dynamic_KET_DISCOVER_DYNAMIC_ICON", dynamicIcon);
    }

    public String getDiscoverDynamicText() {
        return PreferenceManager2.getInstance().getString("dynamic_KET_DISCOVER_DYNAMIC_TEXT", "");
    }

    public void setDiscoverDynamicText(String discoverDynamicText) {
        PreferenceManager2.getInstance().putString("dynamic_KET_DISCOVER_DYNAMIC_TEXT", discoverDynamicText);
    }
}
