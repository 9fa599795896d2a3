/*
 * Keeps process-wide ad state in static fields plus a lazily created singleton that drives one
 * reward-ad holder at a time. init records the type and, for types 3 and 4, starts the matching
 * SDK at most once, guarded by a flag. setPlatforms must be called before the first type-3 init to
 * have any effect. startLoad builds a ZjRewardAdHolder or GdtRewardAdHolder for type 3 or 4 and
 * asks it to load, and release tears that holder down.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.zj.zjsdk.ZjSdk;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManager {

    /**
     * Each holder's constructor reads this, so changing it later does not affect holders already
     * built.
     */
    public static boolean debugMode = false;

    /**
     * Holds the last type passed to init and is returned by getType; startLoad decides by its own
     * type argument, not this one.
     */
    private static int type;
    public static String zjAppId = "YOUR_ZJ_APP_ID";
    public static String gdtAppId = "YOUR_GDT_APP_ID";
    private static boolean sdkTwoInited = false;
    private static boolean zjInitialized = false;
    private static boolean gdtInitialized = false;
    private static boolean rewardInited = false;

    private static void markSdkTwoInitialized(Context context) {
        if (!sdkTwoInited) {
            sdkTwoInited = true;
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * manager.
     */
    private static volatile AdManager instance;

    /**
     * Handed to ZjSdk.setPlats during the first type-3 init; if it is left null, setPlats is
     * skipped.
     */
    private static List<Integer> platforms;
    private WeakReference<Activity> activityRef;
    private BaseAdHolder currentHolder = null;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public AdManager() {
    }


    public int getType() {
        return type;
    }

    public BaseAdHolder getCurrentHolder() {
        return currentHolder;
    }

    public void release() {
        if (currentHolder != null) {
            currentHolder.onRelease();
        }
        currentHolder = null;
    }

    // type 3 initializes the ZJ SDK, type 4 the GDT SDK; types 1 and 2 only set their flags
    public static void init(Context context, int type, InitListener initListener) {
        AdManager.type = type;
        if (type == 2) {
            markSdkTwoInitialized(context);
        } else if (type == 1){
            if (!rewardInited) {
                rewardInited = true;
            }
        } else if (type == 3) {
            // The flag is set right after ZjSdk.init returns, not in initSuccess, so a repeated
            // type-3 init is skipped and its listener is never called.
            if (!zjInitialized) {
                if (platforms != null) {
                    ZjSdk.setPlats(platforms);
                }
                Map<String, Boolean> convOptimizeInfo = new HashMap<>();
                convOptimizeInfo.put("hieib", false);
                GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);

                ZjSdk.init(context, zjAppId, new ZjSdk.ZjSdkInitListener() {
                    @Override
                    public void initFail(int errorCode, @Nullable String errorMsg) {
                        if (initListener != null) {
                            initListener.onFail(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void initSuccess() {
                        if (initListener != null) {
                            initListener.onSuccess();
                        }
                    }
                });
                zjInitialized = true;
            }
        } else if (type == 4) {
            // Only type 3 notifies initListener; for types 1, 2 and 4 it is never called.
            if (!gdtInitialized) {
                GDTAdSdk.init(context, gdtAppId);
                gdtInitialized = true;
            }
        }

    }

    /**
     * Ignored once zjInitialized is set; resetZjInitialized makes it take effect again.
     */
    public static void setPlatforms(List<Integer> plats) {
        if (zjInitialized) {
            return;
        }
        platforms = plats;
    }

    public void startLoad(String userId, String adId, Activity activity, int type) {
        activityRef = new WeakReference<>(activity);
        if (activityRef.get() == null){
            return;
        }
        if (type != 2 && type != 1) {
            if (type == 3) {
                currentHolder = new ZjRewardAdHolder(activityRef.get(), true);
            } else if (type == 4) {
                currentHolder = new GdtRewardAdHolder(activityRef.get(), true);
            }
        }
        // For types other than 3 and 4, the holder left by an earlier call, if any, is loaded
        // again.
        if (currentHolder != null) {
            currentHolder.loadAd(userId, adId);
        }
    }

    public void resetZjInitialized() {
        zjInitialized = false;
    }
}
