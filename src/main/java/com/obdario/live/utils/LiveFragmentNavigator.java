/*
 * Shows and dismisses the overlay panels of a live room (beauty settings, gift panels, gift PK,
 * audio-room PK, screen share, consumption tips and rules, and the room menus) by committing
 * fragment transactions on a caller-supplied FragmentManager. Each show method builds or receives
 * a fragment, injects its data through setters or a Bundle, adds or replaces it under a fixed tag
 * that also names its back-stack entry, and commits with state loss allowed. Most show methods
 * also call setContentVisibility(1) and send a scroll flag of false on the parent ContentFragment
 * or PrivateContentFragment. The matching dismiss methods find the fragment by that same tag,
 * remove it, and send 0 and true, so a dismiss is meant to follow its own show with the same
 * parent. Regular rooms go through ContentFragment.sendViewPagerScrollBroadcast, while private
 * rooms go through PrivateContentFragment.sendViewPagerScroll.
 */
package com.obdario.live.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.audioroom.fragment.LiveAudioRoomPkParentFragment;
import com.obdario.audioroom.fragment.LiveMenuAudioRoomFragment;
import com.obdario.audioroom.manager.GiftSender;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.fragment.VideoGiftFragment;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.find.entity.Micinguser;
import com.obdario.gift.memory.GiftMemoryCache;
import com.obdario.gift.panel.GiftPanelHelper;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.Fragment.GiftPKFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.Fragment.LiveBeautyConfigNewFragment;
import com.obdario.live.Fragment.LiveConsumptionFragment;
import com.obdario.live.Fragment.LiveConsumptionRuleFragment;
import com.obdario.live.Fragment.LiveMenuAudienceFragment;
import com.obdario.live.Fragment.LiveMenuFragment;
import com.obdario.live.Fragment.LivePkParentFragment;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.privatelive.fragment.LiveMenuPrivateLiveFragment;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.user.model.UserInfo;

/**
 * Fragment页面导航工具 - 直播间各面板的 show/dismiss 方法
 * <p>
 * 集中管理 Fragment 的 add/replace/remove 提交以及 ViewPager 滚动控制。
 */
public class LiveFragmentNavigator {

    // ==================== 美颜配置 ====================

    /**
     * 展示美颜配置面板
     *
     * @param fm        FragmentManager
     * @param parent    ContentFragment (用于 ViewPager 滚动控制，可为 null)
     * @param container 面板容器
     * @param callback  回调
     */
    public static void showBeautyConfig(FragmentManager fm, ContentFragment parent, int container, ResultCallback callback) {
        // Beauty settings are prepared before either panel is built, so both panel versions start
        // from the same prepared state.
        BeautyUtils.prepareBeautySetting();
        // 设置为 "1" 时使用旧版美颜面板
        if ("1".equals(PreferenceManager2.getInstance().getString("im_KEY_BEAUTY_SETTING_MODEL", ""))) {
            FragmentTransaction ft = fm.beginTransaction();
            LiveBeautyConfigFragment fragment = new LiveBeautyConfigFragment();
            fragment.setCallback(callback);
            fragment.setFragmentManager(fm);
            // Both panel versions use this tag as the fragment tag and as the back-stack name, so
            // dismissBeautyConfig finds whichever version was shown.
            ft.add(container, fragment, "SetBeautyconfig_TAG").addToBackStack(
                    "SetBeautyconfig_TAG");
            // commitAllowingStateLoss still commits after the host has saved its state, instead of
            // throwing, but the transaction may be lost if the host is later restored.
            ft.commitAllowingStateLoss();
            // parent may be null here, unlike the gift and menu methods, so the scroll flag is
            // only sent when a ContentFragment was passed in.
            if (parent != null) {
                parent.sendViewPagerScrollBroadcast(false);
            }
        } else {
            // Any stored value other than "1" lands here, including the default empty string when
            // the preference was never written, so the new panel is the default.
            FragmentTransaction ft = fm.beginTransaction();
            LiveBeautyConfigNewFragment fragment = new LiveBeautyConfigNewFragment();
            fragment.setCallback(callback);
            fragment.setFragmentManager(fm);
            ft.add(container, fragment, "SetBeautyconfig_TAG").addToBackStack(
                    "SetBeautyconfig_TAG");
            ft.commitAllowingStateLoss();
            if (parent != null) {
                parent.sendViewPagerScrollBroadcast(false);
            }
        }
    }

    /**
     * 展示私密直播美颜配置面板（通过 PrivateContentFragment 控制）
     *
     * @param fm             FragmentManager
     * @param privateParent  PrivateContentFragment (用于 ViewPager 滚动控制，可为 null)
     * @param container      面板容器
     * @param callback       回调
     */
    public static void showBeautyConfigPrivate(FragmentManager fm, PrivateContentFragment privateParent, int container, ResultCallback callback) {
        // Same two-way choice as showBeautyConfig, but scroll control goes through
        // PrivateContentFragment.sendViewPagerScroll.
        BeautyUtils.prepareBeautySetting();
        // 设置为 "1" 时使用旧版美颜面板
        if ("1".equals(PreferenceManager2.getInstance().getString("im_KEY_BEAUTY_SETTING_MODEL", ""))) {
            FragmentTransaction ft = fm.beginTransaction();
            LiveBeautyConfigFragment fragment = new LiveBeautyConfigFragment();
            fragment.setCallback(callback);
            fragment.setFragmentManager(fm);
            ft.add(container, fragment, "SetBeautyconfig_TAG").addToBackStack(
                    "SetBeautyconfig_TAG");
            ft.commitAllowingStateLoss();
            if (privateParent != null) {
                privateParent.sendViewPagerScroll(false);
            }
        } else {
            FragmentTransaction ft = fm.beginTransaction();
            LiveBeautyConfigNewFragment fragment = new LiveBeautyConfigNewFragment();
            fragment.setCallback(callback);
            fragment.setFragmentManager(fm);
            ft.add(container, fragment, "SetBeautyconfig_TAG").addToBackStack(
                    "SetBeautyconfig_TAG");
            ft.commitAllowingStateLoss();
            if (privateParent != null) {
                privateParent.sendViewPagerScroll(false);
            }
        }
    }

    /**
     * 关闭美颜配置面板
     */
    public static void dismissBeautyConfig(FragmentManager fm, ContentFragment parent) {
        // Nothing happens when no fragment carries the tag, so calling this twice, or without a
        // prior show, does nothing.
        Fragment frg = fm.findFragmentByTag("SetBeautyconfig_TAG");
        if (frg != null) {
            // Popping with a null name and flags 0 synchronously undoes only the top back-stack
            // entry, before the explicit remove below is committed.
            fm.popBackStackImmediate(null, 0);
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            // Sends true to match the false sent by showBeautyConfig for the same parent.
            if (parent != null) {
                parent.sendViewPagerScrollBroadcast(true);
            }
        }
    }

    /**
     * 关闭私密直播美颜配置面板（通过 PrivateContentFragment 控制）
     */
    public static void dismissBeautyConfigPrivate(FragmentManager fm, PrivateContentFragment privateParent) {
        Fragment frg = fm.findFragmentByTag("SetBeautyconfig_TAG");
        if (frg != null) {
            // Same pop-then-remove order as dismissBeautyConfig, with the private parent's scroll
            // flag restored afterwards.
            fm.popBackStackImmediate(null, 0);
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            if (privateParent != null) {
                privateParent.sendViewPagerScroll(true);
            }
        }
    }

    // ==================== 礼物面板 ====================

    /**
     * 展示直播间礼物面板（根据礼物面板类型选择新旧版）
     *
     * @param onMic    为 true 时同时调用 sendBlindBoxGift
     * @return 礼物面板 Fragment
     */
    public static Fragment showGiftFragment(FragmentManager fm, ContentFragment parent, int container,
                                            String chatTarget, String giftNote, String targetUserId,
                                            Micinguser targetUser, Micinguser micingUser, String giftReason,
                                            DialogButton dialogButton, String boardTitle,
                                            boolean privateMode, boolean onMic, ResultCallback callback) {
        // parent is dereferenced without a null check here and again after commit, so callers must
        // pass a non-null ContentFragment.
        parent.setContentVisibility(1);
        // The helper decides which panel type to build for the "live" scene. Anything that is not
        // a GiftCommonFragment is cast to GiftFragment below, and any other type would throw
        // ClassCastException.
        Fragment frg = GiftPanelHelper.getInstance().createGiftFragment("live");
        if (frg instanceof GiftCommonFragment) {
            GiftCommonFragment fragment = (GiftCommonFragment) frg;
            fragment.setChatTarget(chatTarget);
            fragment.setGiftNote(giftNote);
            fragment.setTargetUserId(targetUserId);
            fragment.setContentFragment(parent);
            fragment.setTargetUser(targetUser);
            fragment.setMicingUser(micingUser);
            fragment.setGiftReason(giftReason);
            // privateMode, onMic, dialogButton and boardTitle reach only the new panel; the
            // GiftFragment branch never reads them.
            fragment.setPrivateMode(privateMode);
            fragment.setOnMic(onMic);
            fragment.setDialogButton(dialogButton);
            fragment.setGiftBoardTitle(boardTitle);
            fragment.setResultCallback(callback);
            // The gift sender is set up for this room as soon as the panel is shown. This happens
            // only for the new panel and only when onMic is true.
            if (onMic) {
                GiftSender.getInstance().init(callback, chatTarget, giftReason, giftNote, false);
            }
        } else {
            // Old-panel setters take the same values under other names: chatTarget becomes the
            // room id, giftNote the chat source, targetUserId the receiver id, targetUser the left
            // user, micingUser the right user, and giftReason the sender nickname.
            GiftFragment fragment = (GiftFragment) frg;
            fragment.setRoomId(chatTarget);
            fragment.setChatSource(giftNote);
            fragment.setReceiverId(targetUserId);
            fragment.setContentFragment(parent);
            fragment.setLeftUser(targetUser);
            fragment.setRightUser(micingUser);
            fragment.setSenderNickname(giftReason);
            fragment.setGiftCallback(callback);
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Uses the same enter and exit animation pair as the other gift and menu panels.
        ft.setCustomAnimations(2130771984, 2130771989);
        // replace removes any fragments already in container before adding the panel, unlike the
        // add used by the beauty and PK panels.
        ft.replace(container, frg, "GiftFragment").addToBackStack("GiftFragment");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
        // The created panel is returned so the caller can keep a reference to it; its type depends
        // on GiftPanelHelper.
        return frg;
    }

    /**
     * 展示私密直播礼物面板（通过 PrivateContentFragment 控制）
     * <p>
     * 私密直播仅使用新版 GiftCommonFragment
     */
    public static void showGiftPrivate(FragmentManager fm, PrivateContentFragment privateParent, int container,
                                       String chatTarget, String giftNote, String targetUserId,
                                       Micinguser targetUser, Micinguser micingUser, String giftReason,
                                       DialogButton dialogButton, String boardTitle, ResultCallback callback) {
        // Private rooms call setContentVisibility(1) before showing the panel, just as regular
        // rooms do.
        privateParent.setContentVisibility(1);
        // The GiftPanelHelper choice is skipped: the new panel is always built directly for the
        // "live" scene, and GiftSender is never initialised. privateMode and onMic are never set.
        GiftCommonFragment fragment = new GiftCommonFragment("live");
        fragment.setChatTarget(chatTarget);
        fragment.setGiftNote(giftNote);
        fragment.setTargetUserId(targetUserId);
        fragment.setPrivateContentFragment(privateParent);
        fragment.setTargetUser(targetUser);
        fragment.setMicingUser(micingUser);
        fragment.setGiftReason(giftReason);
        fragment.setDialogButton(dialogButton);
        fragment.setGiftBoardTitle(boardTitle);
        fragment.setResultCallback(callback);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(2130771984, 2130771989);
        // Uses the same "GiftFragment" tag as the regular room, so dismissGiftPrivate and
        // dismissGift both look up this panel.
        ft.replace(container, fragment, "GiftFragment").addToBackStack("GiftFragment");
        ft.commitAllowingStateLoss();
        privateParent.sendViewPagerScroll(false);
    }

    /**
     * 关闭礼物面板
     */
    public static void dismissGift(FragmentManager fm, ContentFragment parent) {
        // Finds the panel by tag whichever of the two gift panel types was shown.
        Fragment frg = fm.findFragmentByTag("GiftFragment");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // popBackStack is queued rather than run at once, while the removal goes into a
            // separate transaction that is committed right after it.
            fm.popBackStack();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            // Passes 0 to undo the setContentVisibility(1) sent when the panel was shown.
            parent.setContentVisibility(0);
            parent.sendViewPagerScrollBroadcast(true);
        }
    }

    /**
     * 关闭私密直播礼物面板（通过 PrivateContentFragment 控制）
     */
    public static void dismissGiftPrivate(FragmentManager fm, PrivateContentFragment privateParent) {
        Fragment frg = fm.findFragmentByTag("GiftFragment");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // Same queued pop followed by a separate remove as dismissGift, with the private
            // parent restored afterwards.
            fm.popBackStack();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            privateParent.setContentVisibility(0);
            privateParent.sendViewPagerScroll(true);
        }
    }

    // ==================== 礼物PK ====================

    /**
     * 展示礼物PK面板
     */
    public static void showGiftPk(FragmentManager fm, ContentFragment parent,
                                  LiveRoomInfo liveRoomInfo, ResultCallback callback,
                                  String roomId, LiveUsersEntity liveUsersEntity,
                                  PKGiftEntity pkGiftEntity, String beginPkTime) {
        // The content visibility is switched before the panel is committed, and dismissGiftPk
        // switches it back.
        parent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        GiftPKFragment fragment = new GiftPKFragment();
        fragment.setRoomInfo(liveRoomInfo);
        fragment.setCallback(callback);
        fragment.setRoomId(roomId);
        fragment.setAnchorUser(liveUsersEntity);
        fragment.setPkGift(pkGiftEntity);
        fragment.setPkTime(beginPkTime);
        // The container id is fixed in the code rather than passed in. showPkParent and
        // showAudioRoomPk use the same id, and showPkParent also uses the same tag.
        ft.add(2131297756, fragment, "GiftPKFragment").addToBackStack("GiftPKFragment");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    /**
     * 关闭礼物PK面板
     */
    public static void dismissGiftPk(FragmentManager fm, ContentFragment parent) {
        // Because showGiftPk and showPkParent share the "GiftPKFragment" tag, this dismiss closes
        // whichever of the two panels is found.
        Fragment frg = fm.findFragmentByTag("GiftPKFragment");
        if (frg != null) {
            try {
                FragmentTransaction ft = fm.beginTransaction();
                // The back stack is popped only when the tagged panel is the PK parent from
                // showPkParent; a GiftPKFragment is just removed.
                if (frg instanceof LivePkParentFragment) {
                    fm.popBackStack();
                }
                ft.remove(frg);
                ft.commitAllowingStateLoss();
                // Any exception thrown inside the try is caught and ignored, so these two calls
                // are skipped if an earlier step throws.
                parent.setContentVisibility(0);
                parent.sendViewPagerScrollBroadcast(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 关闭PK礼物列表面板
     */
    public static void dismissPkGiftList(FragmentManager fm, ContentFragment parent) {
        // The parent is given no setContentVisibility call here; only the scroll flag is restored.
        Fragment frg = fm.findFragmentByTag("PKGiftListFragment");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // A plain remove is committed, and no back-stack entry is popped.
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            parent.sendViewPagerScrollBroadcast(true);
        }
    }

    // ==================== PK父面板 ====================

    /**
     * 展示PK父面板
     */
    public static void showPkParent(FragmentManager fm, ContentFragment parent,
                                    LiveRoomInfo liveRoomInfo,
                                    PkInitiateResult pkInitiateResult, ResultCallback callback) {
        // parent is both switched to visibility 1 and handed to the fragment through
        // setContentFragment.
        parent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        LivePkParentFragment fragment = new LivePkParentFragment();
        fragment.setPkInitiateResult(pkInitiateResult);
        fragment.setRoomInfo(liveRoomInfo);
        fragment.setContentFragment(parent);
        fragment.setUserInfoListener(callback);
        // Shares the tag and back-stack name with showGiftPk, which is why dismissGiftPk checks
        // the fragment type.
        ft.add(2131297756, fragment, "GiftPKFragment").addToBackStack("GiftPKFragment");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    // ==================== 分享 ====================

    /**
     * 展示屏幕分享面板（详细参数版）
     */
    public static void showScreenShare(FragmentManager fm, ContentFragment parent, String mVideoPath, int mRecordTime,
                                       String share_roomid, String anchorId, String nickName) {
        // The content visibility is left unchanged here; only paging is turned off.
        FragmentTransaction ft = fm.beginTransaction();
        //分享屏幕展示
        LiveScreenShareFragment fragment = new LiveScreenShareFragment();
        // The fragment reads these Bundle keys, so renaming a key here breaks the hand-off unless
        // the fragment changes too.
        Bundle bundle = new Bundle();
        bundle.putString("mVideoPath", mVideoPath);
        bundle.putInt("mRecordTime", mRecordTime);
        bundle.putString("share_roomid", share_roomid);
        bundle.putString("nickName", nickName);
        bundle.putString("anchorId", anchorId);
        fragment.setArguments(bundle);//set Fragment Params
        // The record view is passed by reference from parent, which must be non-null.
        fragment.setRecordView(parent.recordView);
        // replace clears that container first, and the tag doubles as the back-stack name.
        ft.replace(2131297772, fragment, "fl_live_screen_show").addToBackStack("fl_live_screen_show");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    /**
     * 展示屏幕分享面板（通过 LiveRoomInfo 获取主播信息）
     */
    public static void showScreenShareWithInfo(FragmentManager fm, ContentFragment parent, String mVideoPath,
                                               int mRecordTime, String share_roomid, LiveRoomInfo liveRoomInfo) {
        FragmentTransaction ft = fm.beginTransaction();
        //分享屏幕展示
        LiveScreenShareFragment fragment = new LiveScreenShareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mVideoPath", mVideoPath);
        bundle.putInt("mRecordTime", mRecordTime);
        bundle.putString("share_roomid", share_roomid);
        // A null liveRoomInfo or a blank nickname both store an empty string, so the key is never
        // missing. For example, a nickname of "  " stores "".
        bundle.putString("nickName", liveRoomInfo != null && StringUtil2.isNotBlank(liveRoomInfo.getNickname()) ? liveRoomInfo.getNickname() : "");
        // The anchor id follows the same rule, falling back to "" when the room info or its user
        // id is missing or blank.
        bundle.putString("anchorId", liveRoomInfo != null && StringUtil2.isNotBlank(liveRoomInfo.getUserid()) ? liveRoomInfo.getUserid() : "");
        fragment.setArguments(bundle);//set Fragment Params
        fragment.setRecordView(parent.recordView);
        ft.replace(2131297772, fragment, "fl_live_screen_show").addToBackStack("fl_live_screen_show");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    // ==================== 音频房PK ====================

    /**
     * 展示音频房PK面板
     */
    public static void showAudioRoomPk(FragmentManager fm, ContentFragment parent,
                                       AudioRoomOutsidePkDataResult audioRoomOutsidePkEntity,
                                       ResultCallback callback) {
        // Set before the commit and undone by dismissAudioRoomPk, which passes 0.
        parent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        LiveAudioRoomPkParentFragment fragment = new LiveAudioRoomPkParentFragment();
        fragment.setPkData(audioRoomOutsidePkEntity);
        fragment.setContentFragment(parent);
        fragment.setPkListener(callback);
        // This panel has its own "AudioRoomPKFragment" tag, so it does not collide with the two
        // panels sharing "GiftPKFragment".
        ft.add(2131297756, fragment, "AudioRoomPKFragment").addToBackStack("AudioRoomPKFragment");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    /**
     * 关闭音频房PK面板
     */
    public static void dismissAudioRoomPk(FragmentManager fm, ContentFragment parent) {
        // Follows the same guarded pattern as dismissGiftPk: the pop happens only for the expected
        // type, and exceptions are caught and ignored.
        Fragment frg = fm.findFragmentByTag("AudioRoomPKFragment");
        if (frg != null) {
            try {
                FragmentTransaction ft = fm.beginTransaction();
                if (frg instanceof LiveAudioRoomPkParentFragment) {
                    fm.popBackStack();
                }
                ft.remove(frg);
                ft.commitAllowingStateLoss();
                parent.setContentVisibility(0);
                parent.sendViewPagerScrollBroadcast(true);
            } catch (Exception e) {
            }
        }
    }

    // ==================== 礼物视频 ====================

    /**
     * 展示视频聊天礼物面板（自动选择新版/旧版）
     */
    public static void showVideoGift(Boolean fromVideoChat, FragmentManager fm, int container,
                                     String chatTarget, String giftNote, String targetUserId,
                                     UserInfo selfUser, UserInfo peerUser,
                                     String giftReason, String giftTab, String giftId, ResultCallback callback) {
        FragmentTransaction ft = fm.beginTransaction();
        // Uses the "chat_video" scene, so the helper may choose differently here than in
        // showGiftFragment.
        Fragment frg = GiftPanelHelper.getInstance().createGiftFragment("chat_video");
        if (frg instanceof GiftCommonFragment) {
            GiftCommonFragment fragment = (GiftCommonFragment) frg;
            fragment.setChatTarget(chatTarget);
            fragment.setGiftNote(giftNote);
            fragment.setTargetUserId(targetUserId);
            fragment.setTargetUser(peerUser);
            fragment.setSenderUser(selfUser);
            fragment.setGiftReason(giftReason);

            // An explicit tab takes priority. For example, giftTab "2" with giftId "g1" sets tip
            // "g1" and position StringUtil2.parseIntOrZero("2"), which is 2.
            if (StringUtils2.isNotEmpty(giftTab)) {
                fragment.setGiftTip(giftId);
                fragment.setGiftPosition(StringUtil2.parseIntOrZero(giftTab));
            } else {
                // With no tab, the cached chat-video gift supplies both values, but only when the
                // cache entry exists and its gift id is non-empty. Otherwise neither setter is
                // called.
                if (GiftMemoryCache.getInstance().getChatVideoGift() != null
                        && StringUtils2.isNotEmpty(GiftMemoryCache.getInstance().getChatVideoGift().getGift_id())) {
                    fragment.setGiftTip(GiftMemoryCache.getInstance().getChatVideoGift().getGift_id());
                    fragment.setGiftPosition(GiftMemoryCache.getInstance().getChatVideoGift().getGift_tab());
                }
            }

            // The new panel also receives fm, as the old VideoGiftFragment does below.
            fragment.setFragmentManager(fm);
            fragment.setResultCallback(callback);
        } else {
            // The old panel takes giftNote as chat id, targetUserId as live user id and giftReason
            // as session id; it gets no gift tip or position.
            VideoGiftFragment fragment = (VideoGiftFragment) frg;
            fragment.setRoomId(chatTarget);
            fragment.setChatId(giftNote);
            fragment.setLiveUserId(targetUserId);
            fragment.setSelfUser(selfUser);
            fragment.setPeerUser(peerUser);
            fragment.setSessionId(giftReason);
            fragment.setFragmentManager(fm);
            fragment.setGiftCallback(callback);
        }
        Bundle bundle = new Bundle();
        // putBoolean takes a primitive, so a null fromVideoChat throws NullPointerException during
        // unboxing.
        bundle.putBoolean("fromVideoChat", fromVideoChat);
        // Arguments are set after the setters on whichever type was created, replacing any Bundle
        // the fragment already held.
        frg.setArguments(bundle);
        ft.setCustomAnimations(2130771984, 2130771989);
        // This method neither changes content visibility nor sends any scroll flag.
        ft.replace(container, frg, "VideoGiftFragment_TAG").addToBackStack("VideoGiftFragment_TAG");
        ft.commitAllowingStateLoss();
    }

    // ==================== 消费提示 ====================

    /**
     * 展示消费提示面板 (LiveConsumptionFragment)
     */
    public static void showConsumeTips(FragmentManager fm, ContentFragment parent, LiveRoomInfo.ConsumeTipsBean consumeTipsBean, int container) {
        // A null bean returns before any visibility change or transaction, so the parent is left
        // untouched.
        if (consumeTipsBean == null) return;
        parent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        LiveConsumptionFragment liveConsumptionFragment = new LiveConsumptionFragment();
        liveConsumptionFragment.setConsumeTips(consumeTipsBean);
        liveConsumptionFragment.setContentFragment(parent);
        // The tag "LiveConsumption" is shared with the private variant, so either dismiss method
        // finds it.
        ft.replace(container, liveConsumptionFragment, "LiveConsumption").addToBackStack("LiveConsumption");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    /**
     * 展示私密直播消费提示面板 (LiveConsumptionFragment)
     */
    public static void showConsumeTipsPrivate(FragmentManager fm, PrivateContentFragment privateParent, LiveRoomInfo.ConsumeTipsBean consumeTipsBean, int container) {
        // Same null guard as showConsumeTips, applied before the private parent is changed.
        if (consumeTipsBean == null) return;
        privateParent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        LiveConsumptionFragment liveConsumptionFragment = new LiveConsumptionFragment();
        liveConsumptionFragment.setConsumeTips(consumeTipsBean);
        liveConsumptionFragment.setPrivateContentFragment(privateParent);
        ft.replace(container, liveConsumptionFragment, "LiveConsumption").addToBackStack("LiveConsumption");
        ft.commitAllowingStateLoss();
        privateParent.sendViewPagerScroll(false);
    }

    /**
     * 关闭私密直播消费提示面板
     */
    public static void dismissLiveConsumptionPrivate(FragmentManager fm, PrivateContentFragment privateParent) {
        // Only a remove is committed, and unlike dismissGift no back-stack pop is issued.
        Fragment frg = fm.findFragmentByTag("LiveConsumption");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            privateParent.setContentVisibility(0);
            privateParent.sendViewPagerScroll(true);
        }
    }

    /**
     * 关闭消费提示面板
     */
    public static void dismissLiveConsumption(FragmentManager fm, ContentFragment parent) {
        // Same remove-only dismissal for the regular parent, with visibility set to 0 and paging
        // restored.
        Fragment frg = fm.findFragmentByTag("LiveConsumption");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            parent.setContentVisibility(0);
            parent.sendViewPagerScrollBroadcast(true);
        }
    }

    /**
     * 展示消费规则面板 (LiveConsumptionRuleFragment)
     */
    public static void showConsumptionRule(FragmentManager fm, ContentFragment parent, LiveRoomInfo.ConsumeTipsBean consumeTipsBean, int container) {
        // A null bean returns early, as in showConsumeTips.
        if (consumeTipsBean == null) return;
        parent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        LiveConsumptionRuleFragment liveConsumptionRuleFragment = new LiveConsumptionRuleFragment();
        liveConsumptionRuleFragment.setConsumeTips(consumeTipsBean);
        liveConsumptionRuleFragment.setContentFragment(parent);
        // Has its own "LiveConsumptionRule" tag, so the rule panel and the tips panel can be found
        // and dismissed separately.
        ft.replace(container, liveConsumptionRuleFragment, "LiveConsumptionRule").addToBackStack("LiveConsumptionRule");
        ft.commitAllowingStateLoss();
        parent.sendViewPagerScrollBroadcast(false);
    }

    /**
     * 展示私密直播消费规则面板 (LiveConsumptionRuleFragment)
     */
    public static void showConsumptionRulePrivate(FragmentManager fm, PrivateContentFragment privateParent, LiveRoomInfo.ConsumeTipsBean consumeTipsBean, int container) {
        // The private variant links the fragment through setPrivateContentFragment instead of
        // setContentFragment.
        if (consumeTipsBean == null) return;
        privateParent.setContentVisibility(1);
        FragmentTransaction ft = fm.beginTransaction();
        LiveConsumptionRuleFragment liveConsumptionRuleFragment = new LiveConsumptionRuleFragment();
        liveConsumptionRuleFragment.setConsumeTips(consumeTipsBean);
        liveConsumptionRuleFragment.setPrivateContentFragment(privateParent);
        ft.replace(container, liveConsumptionRuleFragment, "LiveConsumptionRule").addToBackStack("LiveConsumptionRule");
        ft.commitAllowingStateLoss();
        privateParent.sendViewPagerScroll(false);
    }

    /**
     * 关闭私密直播消费规则面板
     */
    public static void dismissLiveConsumptionRulePrivate(FragmentManager fm, PrivateContentFragment privateParent) {
        // fm is null-checked only in the two rule dismiss methods; every other method here
        // dereferences it directly.
        if (fm != null) {
            Fragment frg = fm.findFragmentByTag("LiveConsumptionRule");
            if (frg != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(frg);
                ft.commitAllowingStateLoss();
                privateParent.setContentVisibility(0);
                privateParent.sendViewPagerScroll(true);
            }
        }
    }

    /**
     * 关闭消费规则面板
     */
    public static void dismissLiveConsumptionRule(FragmentManager fm, ContentFragment parent) {
        // A null fm or a missing fragment leaves the parent's visibility and scroll state as they
        // were.
        if (fm != null) {
            Fragment frg = fm.findFragmentByTag("LiveConsumptionRule");
            if (frg != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(frg);
                ft.commitAllowingStateLoss();
                parent.setContentVisibility(0);
                parent.sendViewPagerScrollBroadcast(true);
            }
        }
    }

    // ==================== 直播菜单 ====================

    /**
     * 展示直播菜单面板 (LiveMenuFragment)
     */
    public static void showLiveMenu(FragmentManager fm, ContentFragment parent, LiveMenuFragment menuFragment, int container) {
        // This call runs before the null check below, so a null menuFragment still sets visibility
        // 1, but commits nothing and sends no scroll flag.
        parent.setContentVisibility(1);
        FragmentTransaction transaction = fm.beginTransaction();
        if (menuFragment != null) {
            menuFragment.setContentFragment(parent);
            transaction.setCustomAnimations(2130771984, 2130771989);
            // All four menu show methods use the "LiveMenuFragment" tag, and the caller supplies
            // the fragment instance rather than having it built here.
            transaction.replace(container, menuFragment, "LiveMenuFragment").addToBackStack("LiveMenuFragment");
            transaction.commitAllowingStateLoss();
            parent.sendViewPagerScrollBroadcast(false);
        }
    }

    /**
     * 关闭直播菜单面板
     */
    public static void dismissLiveMenu(FragmentManager fm, ContentFragment parent) {
        // Because the tag is shared, this dismisses whichever menu was shown last under it,
        // including the audience and audio-room menus.
        Fragment frg = fm.findFragmentByTag("LiveMenuFragment");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            parent.setContentVisibility(0);
            parent.sendViewPagerScrollBroadcast(true);
        }
    }

    /**
     * 展示私密直播菜单面板 (LiveMenuPrivateLiveFragment)
     */
    public static void showPrivateLiveMenu(FragmentManager fm, PrivateContentFragment privateParent, LiveMenuPrivateLiveFragment menuFragment, int container) {
        // Same null-check order as showLiveMenu: visibility is switched even when menuFragment is
        // null.
        privateParent.setContentVisibility(1);
        FragmentTransaction transaction = fm.beginTransaction();
        if (menuFragment != null) {
            // The private menu's setContentFragment takes the PrivateContentFragment directly.
            menuFragment.setContentFragment(privateParent);
            transaction.setCustomAnimations(2130771984, 2130771989);
            transaction.replace(container, menuFragment, "LiveMenuFragment").addToBackStack("LiveMenuFragment");
            transaction.commitAllowingStateLoss();
            privateParent.sendViewPagerScroll(false);
        }
    }

    /**
     * 关闭私密直播菜单面板
     */
    public static void dismissLiveMenuPrivate(FragmentManager fm, PrivateContentFragment privateParent) {
        // Finds the menu by the shared "LiveMenuFragment" tag and restores the private parent's
        // visibility and paging.
        Fragment frg = fm.findFragmentByTag("LiveMenuFragment");
        if (frg != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frg);
            ft.commitAllowingStateLoss();
            privateParent.setContentVisibility(0);
            privateParent.sendViewPagerScroll(true);
        }
    }

    // ==================== 观众端直播菜单 ====================

    /**
     * 展示观众端直播菜单面板 (LiveMenuAudienceFragment)
     */
    public static void showLiveMenuAudience(FragmentManager fm, ContentFragment parent, LiveMenuAudienceFragment menuFragment, int container) {
        // As in showLiveMenu, visibility 1 is set before the null check on menuFragment.
        parent.setContentVisibility(1);
        FragmentTransaction transaction = fm.beginTransaction();
        if (menuFragment != null) {
            menuFragment.setContentFragment(parent);
            transaction.setCustomAnimations(2130771984, 2130771989);
            transaction.replace(container, menuFragment, "LiveMenuFragment").addToBackStack("LiveMenuFragment");
            transaction.commitAllowingStateLoss();
            parent.sendViewPagerScrollBroadcast(false);
        }
    }

    // ==================== 音频房菜单 ====================

    /**
     * 展示音频房菜单面板 (LiveMenuAudioRoomFragment)
     */
    public static void showLiveMenuAudioRoom(FragmentManager fm, ContentFragment parent, LiveMenuAudioRoomFragment menuFragment, int container) {
        parent.setContentVisibility(1);
        FragmentTransaction transaction = fm.beginTransaction();
        if (menuFragment != null) {
            // The menu items are reloaded from the LiveAudioRoomController singleton each time the
            // menu is shown, before it is attached, so the panel reflects the controller's current
            // list.
            menuFragment.refreshMenuList(LiveAudioRoomController.getInstance().getMenuItems());
            menuFragment.setContentFragment(parent);
            transaction.setCustomAnimations(2130771984, 2130771989);
            transaction.replace(container, menuFragment, "LiveMenuFragment").addToBackStack("LiveMenuFragment");
            transaction.commitAllowingStateLoss();
            parent.sendViewPagerScrollBroadcast(false);
        }
    }
}
