/*
 * Plays interactive gift effects one at a time from a first-in, first-out queue. enqueueGift adds
 * an id, playNext removes ids until one starts showing, and showGift applies it either as a
 * NERtcEx beauty sticker (type "23") or through the nc object. Each gift that starts schedules a
 * main-thread callback that clears the effect, resets currentGiftId and tries the next id.
 * currentGiftId is the shared state that marks a gift on screen. Nothing is shown unless
 * BeautyModelManager reports the "model_new" path as applied.
 */
package com.obdario.common.manager;

import android.os.Handler;
import android.os.Looper;

import com.misalia.StringUtils2;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.faceunity.nama.a;
import com.faceunity.nama.c.f_2;
import com.faceunity.nama.entity.b;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.netease.lava.nertc.sdk.NERtcEx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InteractGiftManager {

    private static volatile InteractGiftManager instance = null;

    public static InteractGiftManager getInstance() {
        if (instance == null) {
            synchronized (InteractGiftManager.class) {
                if (instance == null) {
                    instance = new InteractGiftManager();
                }
            }
        }

        return instance;
    }

    /**
     * Main-thread handler, created lazily. Its pending end-of-gift callbacks are what clearGifts
     * removes.
     */
    private Handler handler;

    /**
     * Non-empty while a gift is on screen. playNext and enqueueGift use it to decide whether to
     * wait.
     */
    private String currentGiftId = "";

    private List<String> pendingGifts = new ArrayList<>();

    private InteractGiftManager( ) {

    }

    private void ensureHandler( ) {
        if (null == handler) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * An empty giftId means clear the current effect. Any early return leaves currentGiftId empty,
     * which lets playNext move on to the next id.
     */
    private void showGift(a nc, String giftId, final String type) {
        if (!BeautyModelManager.getInstance( ).isNamaModelApplied( ) ) {
            return;
        }
        if ("23".equals(type)) {
            // Stickers are applied only when getBeautyMode returns 2.
            if ( 2 != RensaVioAVChatManager.getInstance().getBeautyMode( )  ) {
                return;
            }
            if ( StringUtils2.isNotEmpty(giftId) ) {
                // With true, getGiftPath returns the gift folder, and the whole folder is passed
                // to addBeautySticker.
                String path = BeautyModelManager.getInstance( ).getGiftPath( giftId, true  );
                if ( StringUtils2.isNotEmpty(path )  ) {
                    File giftFile = new File(path);
                    if (giftFile.exists()) {
                        NERtcEx.getInstance().enableBeauty(true);
                        NERtcEx.getInstance().addBeautySticker(giftFile.getAbsolutePath());

                        currentGiftId = giftId;

                        ensureHandler();
                        if (null != handler) {
                            // The display time in ms defaults to 10000 and can be overridden by
                            // yx_display_time; an unparsable value falls back to 10000. Example:
                            // "8000" keeps the sticker for 8 seconds.
                            long displayTime = 10000;
                            if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getInteract_gift_config() != null) {
                                if (StringUtils2.isNotEmpty(ApplicationBase.getMsgListCfg().getInteract_gift_config().getYx_display_time())) {
                                    displayTime = StringUtil2.parseIntOrDefault(ApplicationBase.getMsgListCfg().getInteract_gift_config().getYx_display_time(), 10000 );
                                }
                            }
                            handler.postDelayed(() -> {
                                // Calling showGift with an empty id removes the sticker before the
                                // next gift is tried.
                                showGift(nc, "", type);
                                currentGiftId = "";
                                playNext(nc, type);
                            }, displayTime);
                        }
                    }
                }
            } else {
                NERtcEx.getInstance().enableBeauty(false);
                NERtcEx.getInstance().removeBeautySticker();

                currentGiftId = "";
            }
        } else {
            if (null == nc) {
                return;
            }
            if ( StringUtils2.isNotEmpty(giftId) ) {
                // With false, getGiftPath returns the first file in the gift folder instead of the
                // folder.
                String path = BeautyModelManager.getInstance( ).getGiftPath( giftId, false );
                if ( StringUtils2.isNotEmpty(path )  ) {
                    if (!nc.r) {
                        nc.F();
                    }
                    f_2 propController = nc.H();
                    if (null != propController) {
                        String lastName = "interact";

                        propController.i(new b(0, path, lastName, true));

                        currentGiftId = giftId;

                        ensureHandler();
                        if (null != handler) {
                            // Same timing as the sticker branch, but with a 5000 ms default and
                            // display_time as the override.
                            long displayTime = 5000;
                            if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getInteract_gift_config() != null) {
                                if (StringUtils2.isNotEmpty(ApplicationBase.getMsgListCfg().getInteract_gift_config().getDisplay_time())) {
                                    displayTime = StringUtil2.parseIntOrDefault(ApplicationBase.getMsgListCfg().getInteract_gift_config().getDisplay_time(), 5000 );
                                }
                            }
                            handler.postDelayed(() -> {
                                showGift(nc, "", type);
                                currentGiftId = "";
                                playNext(nc, type);
                            }, displayTime);
                        }
                    }
                }
            } else { // 清除特效
                if (!nc.r) {
                    nc.F();
                }
                f_2 propController = nc.H();
                if (null != propController) {
                    // An empty path is passed to clear the loaded effect. currentGiftId is reset
                    // only when propController is not null.
                    propController.i(new b(0, "", "", true));
                    currentGiftId = "";
                }
            }
        }
    }

    /**
     * Does nothing while a gift is showing; otherwise it starts the oldest pending gift that can be shown.
     */
    private void playNext(a nc, String type) {
        if ( StringUtils2.isNotEmpty(currentGiftId) ) {
            return;
        }
        // Keeps removing ids while nothing is showing, so ids whose gift cannot be shown are
        // dropped and the next is tried. Example: with queue [7, 9] where 7 has no folder, 7 is
        // removed without showing and 9 starts.
        while ( pendingGifts.size() > 0 && !StringUtils2.isNotEmpty(currentGiftId) ) {
            String giftId = pendingGifts.remove(0);
            showGift(nc, giftId, type);
        }
    }

    /**
     * @param type 为 "23" 时使用 NERtc 美颜贴纸，否则使用 nc 显示特效
     */
    public void enqueueGift(a nc, String giftId, String type) {
        // A repeat of the gift on screen is ignored; any other id is queued, even one already
        // waiting. Example: while 5 is showing, enqueuing 5 does nothing, and enqueuing 6 queues
        // it while playNext returns at once.
        if ( StringUtils2.isNotEmpty(currentGiftId) ) {
            if ( !currentGiftId.equals(giftId) ) {
                pendingGifts.add(giftId);
                playNext(nc, type);
            }
        } else {
            pendingGifts.add(giftId);
            playNext(nc, type);
        }
    }

    /**
     * Removing all handler callbacks also drops the scheduled clear-and-next step, so no queued
     * gift starts afterwards.
     */
    public void clearGifts( ) {
        if ( pendingGifts. size() > 0) {
            pendingGifts.clear();
        }
        currentGiftId = "";
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
