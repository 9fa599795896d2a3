/*
 * Process-wide cache of live PK state: the current PK id, invite tag and time settings, flags for
 * a shown PK, a due refresh or a running random match, and the room's menu flag. Other switches
 * are read on each call from the AfterBean config held by ApplicationBase or from
 * PreferenceManager2, with "1" as the deciding value throughout. setPkConfig fills the id and
 * settings that isPkTimeEnabled checks, and clear resets them for a new session.
 */
package com.obdario.live.cache;

import android.content.Intent;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LivePkSettingValueListBean;
import com.obdario.live.entity.RedPacketOpenBean;

import java.util.List;

/**
 * 直播PK缓存管理类
 */
public class LivePkManager {

    private static volatile LivePkManager instance;
    private String pkId;
    private String inviteTag;
    private List<LivePkSettingValueListBean> pkSettings;
    public boolean pkDisplayed;
    public boolean refreshPending = false;
    // Set while a random PK match is running; each end report then starts the next match.
    public boolean randomPkOpen = false;
    // The room's pk_in_menu: "1" when the room runs PK from its menu.
    private String pkInMenu;


    public static LivePkManager getInstance() {
        if (instance == null) {
            synchronized (LivePkManager.class) {
                if (instance == null) {
                    instance = new LivePkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 发送通知刷新广播
     * */
    public void sendPkRefreshBroadcast(){
        // Sends the liveRandomPk action as a broadcast through the application instance, then
        // marks the pending refresh as done.
        Intent intent = new Intent(BroadcastActions.liveRandomPk);
        ApplicationBase.instance.sendBroadcast(intent);
        refreshPending = false;
    }

    public String getPkId() {
        return pkId;
    }

    public String getInviteTag() {
        return inviteTag;
    }

    public List<LivePkSettingValueListBean> getPkSettingList() {
        return pkSettings;
    }

    /*
     * PK时间设置未被关闭且有可选项
     * */
    public boolean isPkTimeEnabled() {
        // True only when the option has not been switched off (disablePkTime stores "1" under this
        // key) and setPkConfig left a non-empty settings list.
        return !"1".equals(PreferenceManager2.getInstance().getString("live_KEY_INVITE_SETTING_PK_TIME")) && ListUtils.isNotEmpty(pkSettings);
    }

    /**
     * 是否走新逻辑
     * */
    public boolean isNewPkLogic(){
        // Any value but "1", including null, selects the new logic.
        return !"1".equals(ApplicationBase.getAfterBean().getUse_origin_pk_logic());
    }

    public boolean shouldShowRedPacketDot() {
        if (!isNewPkLogic()) {
            return false;
        }
        // The dot shows until the preference under this key is set true; with nothing stored it
        // defaults to false, so the dot shows.
        return !PreferenceManager2.getInstance().getBoolean("live_KEY_LIVE_MORE_RED", false);
    }

    public boolean isPkSeiDisabled() {
        // Disabled unless the config value is exactly "1".
        return !"1".equals(ApplicationBase.getAfterBean().getCan_use_pk_sei());
    }




    public void setInviteTag(String inviteTag) {
        this.inviteTag = inviteTag;
    }

    public void setPkConfig(String pkId, List<LivePkSettingValueListBean> pkSettings) {
        this.pkId = pkId;
        this.pkSettings = pkSettings;
    }

    /*
     * 关闭PK时间设置
     * */
    public void disablePkTime() {
        PreferenceManager2.getInstance().putString("live_KEY_INVITE_SETTING_PK_TIME", "1");
    }

    /**
     * 设置直播红包开关
     * */
    public void setLiveRedPacket(String isOutside){
        RedPacketOpenBean red_packet = ApplicationBase.getAfterBean().getRed_packet();
        if (red_packet == null){
            red_packet = new RedPacketOpenBean();
        }
        // The bean is written back below because a newly made one is not attached to the config
        // otherwise.
        red_packet.setLive_red_packet(isOutside);
        ApplicationBase.getAfterBean().setRed_packet(red_packet);
    }

    /**
     * 获取直播红包开关
     * */
    public void setRedPacket(String isOutside) {
        setLiveRedPacket(isOutside);
    }

    public void setPkInMenu(String pkInMenu) {
        this.pkInMenu = pkInMenu;
    }

    public boolean isPkMode() {
        return "1".equals(pkInMenu);
    }

    /**
     * A new PK can be created while none is shown.
     */
    public boolean isPkEnabled() {
        return !pkDisplayed;
    }

    public boolean isSeiEnabled() {
        return !isPkSeiDisabled();
    }

    public boolean isSeiPkEnabled() {
        return isSeiEnabled();
    }

    public void cancelRandomPk() {
        randomPkOpen = false;
    }

    /**
     * Forgets the PK of the last session: its id, invite tag, settings and shown state.
     */
    public void clear() {
        // Also ends any random match; refreshPending and pkInMenu are left as they are.
        pkId = null;
        inviteTag = null;
        pkSettings = null;
        pkDisplayed = false;
        randomPkOpen = false;
    }

    public String getLiveRedPacket(){
        RedPacketOpenBean red_packet = ApplicationBase.getAfterBean().getRed_packet();
        if (red_packet == null){
            red_packet = new RedPacketOpenBean();
            // An empty bean is attached here so later reads and setLiveRedPacket work on the same
            // object.
            ApplicationBase.getAfterBean().setRed_packet(red_packet);
        }

        // A missing or empty value is reported as "1".
        return StringUtils2.isNotEmpty(red_packet.getLive_red_packet()) ? red_packet.getLive_red_packet() : "1";
    }
}
