/*
 * Stores the red-dot flags of the "more" section and a pending-pay string in shared preferences.
 * Each setter writes its key and then calls BoardCastManager.checkMorePoint, so the new value is
 * already stored when that runs. checkMorePoint here combines the stored values into one
 * show-the-dot answer. Only some keys feed that answer: the photo auth, VIP, privilege and
 * "MoreSetMess" flags are stored and announced, but checkMorePoint does not read them.
 */
package com.obdario.more.util;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;
import com.obdario.model.manager.BoardCastManager;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 小红点 及 本地存储通知更多模块是否显示 newPoint
 */
public class NewPointUtil {
    private  SharePreferenceHelp help = SharePreferenceHelp.getInstance(ApplicationBase.ctx);
    public boolean isSharePoint() {
        return help.getBooleanValue("shareNew");
    }

    /**
     * Set this to true once the share entry has been seen; see the inverted test in
     * checkMorePoint.
     */
    public void setSharePoint(boolean sharePoint) {
        help.setBooleanValue("shareNew",sharePoint);
        BoardCastManager.checkMorePoint();

    }

    public boolean isPhotoAuth() {
        return help.getBooleanValue("photoAuth");
    }

    public void setPhotoAuth(boolean photoAuth) {
        help.setBooleanValue("photoAuth",photoAuth);
        BoardCastManager.checkMorePoint();

    }

    public boolean isVipNew() {
        return help.getBooleanValue("vipnew");
    }

    public void setVipNew(boolean vipnew) {
        help.setBooleanValue("vipnew",vipnew);
        BoardCastManager.checkMorePoint();

    }
    public boolean isPrivilegeNew() {
        return help.getBooleanValue("privilegenew");
    }

    public void setPrivilegeNew(boolean privilegenew) {
        help.setBooleanValue("privilegenew",privilegenew);
        BoardCastManager.checkMorePoint();

    }

    public boolean isAboutPoint() {
        return help.getBooleanValue("aboutNew");
    }

    public void setAboutPoint(boolean aboutPoint) {
        help.setBooleanValue("aboutNew",aboutPoint);
        BoardCastManager.checkMorePoint();
    }


    public boolean isDailyTaskPoint() {
        return help.getBooleanValue("dailyTaskNew");
    }

    public void setDailyTaskPoint(boolean dailyTaskPoint){
        help.setBooleanValue("dailyTaskNew",dailyTaskPoint);
        BoardCastManager.checkMorePoint();
    }

    public boolean isNewbieTaskPoint() {
        return help.getBooleanValue("newbieTaskNew");
    }

    public void setNewbieTaskPoint(boolean newbieTaskPoint){
        help.setBooleanValue("newbieTaskNew",newbieTaskPoint);
        BoardCastManager.checkMorePoint();
    }

    public boolean isNewPointsMall() {
        return help.getBooleanValue("newPointsMall");
    }

    public void setNewPointsMall(boolean newPointsMall){
        help.setBooleanValue("newPointsMall",newPointsMall);
        BoardCastManager.checkMorePoint();
    }

    public String getNewPayInfo() {
        return help.getStringValue("newPayInfo");
    }

    /**
     * newPayInfo is a string rather than a flag, and it counts as pending whenever it is
     * non-empty.
     */
    public void setNewPayInfo(String newPayInfo){
        help.setStringValue("newPayInfo",newPayInfo);
        BoardCastManager.checkMorePoint();
    }

    public boolean isUserInfoPoint() {
        return help.getBooleanValue("userInfoNew");
    }

    public void setUserInfoPoint(boolean userInfoPoint) {
        help.setBooleanValue("userInfoNew",userInfoPoint);
        BoardCastManager.checkMorePoint();
    }

    /**
     * Writes the "MoreSetMess" key, which has no getter in this class.
     */
    public void setAtPoint(boolean at) {
        help.setBooleanValue("MoreSetMess",at);
        BoardCastManager.checkMorePoint();
    }

    public boolean checkMorePoint(){
        // The share flag is inverted, so false means the dot is due. With every flag false and no
        // pay info this returns true until setSharePoint(true) is called. Any non-empty newPayInfo
        // also returns true.
        if (isUserInfoPoint()||isAboutPoint()||!isSharePoint()||isDailyTaskPoint()||isNewbieTaskPoint()||isNewPointsMall()||!StringUtil.stringEmpty(getNewPayInfo())) {
            return true;
        }
        return false;
    }
}
