/*
 * Reads and writes "new" badge flags, plus one pay-info string, in SharePreferenceHelp under fixed
 * keys. Each letter-named setter stores its value and then calls
 * AlbumRepository.notifyFlagChanged, so every write is announced. The named methods below the
 * letter methods only delegate to them, and several names share one key.
 */
package com.obdario.share2;

import com.obdario.data.repository.AlbumRepository;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class NewFlagPrefs {
    /**
     * Obtained once per instance from ApplicationBase.instance, so the application must be
     * initialised before a NewFlagPrefs is constructed.
     */
    private SharePreferenceHelp preferences;

    public NewFlagPrefs() {
        preferences = SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    /**
     * 获取关于new标志位
     */
    public boolean a() {
        return preferences.getBooleanValue("aboutNew");
    }

    /**
     * 获取日常任务新的标志位
     */
    public boolean b() {
        return preferences.getBooleanValue("dailyTaskNew");
    }

    /**
     * 获取新手任务新的标志位
     */
    public boolean c() {
        return preferences.getBooleanValue("newbieTaskNew");
    }

    /**
     * 设置关于new标志位
     */
    public void d(boolean flag) {
        preferences.setBooleanValue("aboutNew", flag);
        AlbumRepository.notifyFlagChanged();
    }

    /**
     * 设置日常任务new标志位
     */
    public void e(boolean flag) {
        preferences.setBooleanValue("dailyTaskNew", flag);

        AlbumRepository.notifyFlagChanged();
    }

    /**
     * 设置新的支付信息
     */
    public void f(String value) {
        // Stores a string rather than a flag, but sends the same change notification as the flag
        // setters.
        preferences.setStringValue("newPayInfo", value);

        AlbumRepository.notifyFlagChanged();
    }

    /**
     * Writes the newPointsMall flag. No getter for that key is defined in this class.
     */
    public void g(boolean flag) {
        preferences.setBooleanValue("newPointsMall", flag);

        AlbumRepository.notifyFlagChanged();
    }

    /**
     * 设置新手任务new标志位
     */
    public void h(boolean flag) {
        preferences.setBooleanValue("newbieTaskNew", flag);

        AlbumRepository.notifyFlagChanged();
    }

    /**
     * 设置照片认证标志位
     */
    public void i(boolean value) {
        preferences.setBooleanValue("photoAuth", value);

        AlbumRepository.notifyFlagChanged();
    }

    /**
     * 设置分享new标志位
     */
    public void j(boolean value) {
        preferences.setBooleanValue("shareNew", value);

        AlbumRepository.notifyFlagChanged();
    }

    // The same flags under the names the screens call them by.
    public boolean hasDailyFlag() {
        return b();
    }

    public boolean hasNewbieFlag() {
        return c();
    }

    /**
     * setAboutNew, setUpgradeNew and setNewFlag all write the aboutNew key through d, so any one
     * of them overwrites what another set.
     */
    public void setAboutNew(boolean flag) {
        d(flag);
    }

    /**
     * setDailyFlag and setDailyTaskNew both write dailyTaskNew. Likewise, setNewbieFlag and
     * setNewbieTaskNew both write newbieTaskNew.
     */
    public void setDailyFlag(boolean flag) {
        e(flag);
    }

    public void setDailyTaskNew(boolean flag) {
        e(flag);
    }

    public void setNewbieFlag(boolean flag) {
        h(flag);
    }

    public void setNewbieTaskNew(boolean flag) {
        h(flag);
    }

    public void setPhotoAuth(boolean value) {
        i(value);
    }

    public void setShareNew(boolean value) {
        j(value);
    }

    /** The about page shows "new" while an upgrade is waiting. */
    public void setUpgradeNew(boolean flag) {
        d(flag);
    }

    public void setNewFlag(boolean flag) {
        d(flag);
    }

    public void setNewPayInfo(String value) {
        f(value);
    }

    public void setNewPointsMall(boolean flag) {
        g(flag);
    }

    /** 获取关于new标志位 (the same as a()). */
    public boolean isAboutNew() {
        return a();
    }
}
