/*
 * Static helpers for the app's pages. Call-busy checks combine the floating call window,
 * AudioChatService, RTCStreamingActivity and RensaVioAVChatManager. Builders turn server-sent
 * DialogButton, MarryPopupBean and recharge configs into popups, several with a remember-my-choice
 * shortcut that runs the last button's tag without showing anything. Preference-backed switches
 * and intervals convert configured seconds to milliseconds with fixed fallbacks, and further
 * helpers convert images, bitmaps, badges and chat messages. State lives in PreferenceManager2,
 * PreferenceUtils, AppSession and ApplicationBase, plus two static caches here: fetchDeviceIds'
 * device ids and getServerTime's offset. Many public methods are aliases that forward to these
 * helpers, so changing a helper changes every alias that calls it.
 */
package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.obdario.control.util.ToastUtil;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.IntimacyChatIdentificationActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.IntimacyLevelUpgradeBean;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.view.dialog.IntimacyLevelUpgradeDialog;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.service.AudioChatService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.live.entity.LiveGift;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.result.MarryApplyPopupResult;
import com.obdario.marry.view.dialog.MarryStatusConfirmDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.lang.reflect.Method;
import java.util.List;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import androidx.fragment.app.FragmentActivity;
import com.obdario.network.api.NetworkUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.dialog.AVOfflineDialog;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.fragment.RechargeFragmentDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.network.api.ApiRequests;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.ring.entity.RingCmdBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import org.json.JSONObject;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import androidx.annotation.DrawableRes;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.broadcast.state.BroadcastState;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.common.asynctask.GetRecommendListAsyncTask;
import com.obdario.common.fragment.RechargeTagFragmentDialog;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.dating.activity.VideoDatingMatchActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.GiftListBean;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.service.IICallService;
import com.obdario.parser.ResponseParser;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Toast;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.ReportListDialogs;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.album.dao.AlbumDao;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.obdario.model.net.NetState;
import java.util.ArrayList;
import android.os.Handler;
import android.os.Looper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.dialog.CommonObdarioDialog;
import com.obdario.common.dialog.NewCommonConfirmDialog;
import com.obdario.common.entity.AppConvertInfo;
import com.obdario.common.entity.ChatMessageTaskTitleListBean;
import com.obdario.control.tools.AppUtils;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.network.api.HttpClient;
import com.obdario.share2.ValueHolder;
import com.watermark_library.watermark.bean.VideoInfo;
import media.video.edit.watermark.VideoWatermarkProcessor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomYouthModelDialog;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.ReadConfig;
import com.obdario.common.entity.VideoInfoBean;
import com.obdario.control.util.BitmapChecker;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.UserExt;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.user.model.Privacy;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.model.bean.StringPair;
import com.obdario.accost.cache.UserDao;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.utils.MessageBuilder2;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.util.base64.PayResult;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.animation.AnimatorSet;
import android.app.TabActivity;
import android.view.ViewConfiguration;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.dialog.ApplyFamilyDialog;
import com.obdario.common.dialog.BlogMessageDialog1;
import com.obdario.common.dialog.BlogMessageDialog2;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.accost.cache.FriendDao;
import com.obdario.f0.util.CountdownTimer;
import java.util.Set;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import android.content.ComponentName;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.video.videocompress.compressor.VideoCompressBuilder;
import com.rensavio.video.videocompress.compressor.VideoCompressListener;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.data.ChatShowIntimateBean;
import com.obdario.chatroom.entity.ShowRole;
import com.obdario.common.dialog.ImproveInfoDialog;
import com.obdario.common.fragment.RechargeNewFragmentDialog;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.BindMobileActivity;
import java.util.Map;

/**
 * 通用的工具类
 */
public class CommonUtils {

    /**
     * Device-id string delivered by the fetchDeviceIds callback. It stays null until that callback
     * runs, and getCachedValue turns null into "". appendCommonParams sends it as "did", so
     * requests built before the callback carry an empty id.
     */
    private static String cachedString;
    /**
     * Lazily cached copy of the "time_d_value" preference, the offset in seconds that
     * getServerTime adds to local seconds; null means not loaded yet. It is volatile so a value
     * stored by one thread is seen by the others. Only refreshTimeValue reloads it, so later
     * writes to the preference go unseen until that is called.
     */
    private static volatile Long cachedLocationDialogInterval;
    /**
     * Shared Universal Image Loader options for the nobility, level and privilege icons: RGB_565
     * decoding (two bytes per pixel, no alpha channel), memory and disk caching, and EXACTLY
     * scaling. Because it is a public static field, reassigning it changes every loader that
     * passes it.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();

    /**
     * A file counts as valid only when the retriever opens it and reports a non-empty video width,
     * video height, duration and MIME type. A file lacking any of these, such as one without a
     * video track, yields false, and so does any exception from opening or reading it. Null or
     * empty paths return false before a retriever is created.
     */
    public static boolean isValidMediaFile(String filePath) {
        if (StringUtils2.isEmpty(filePath)) {
            return false;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for a missing or unreadable file; the catch below turns that
            // into false instead of passing the exception on.
            retriever.setDataSource(filePath);

            // 尝试获取关键元数据
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

            // 关键元数据都存在才算有效文件
            return !StringUtils2.isEmpty(width) && !StringUtils2.isEmpty(height) &&
                    !StringUtils2.isEmpty(duration) && !StringUtils2.isEmpty(mimeType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // release runs in finally so the retriever's native resources are freed on both
                // the success path and the exception path. Its own exception is ignored so it
                // cannot replace the result already being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String ellipsizeText(String strData, int maxLength){
        // A non-positive limit disables trimming and returns the text unchanged, which also keeps
        // substring from getting a negative end index.
        if (maxLength <= 0){
            return strData;
        }
        try {
            if (StringUtils2.isNotEmpty(strData) && strData.length() > maxLength) {
                // Keeps maxLength − 1 characters before the dots: "abcdef" with limit 4 becomes
                // "abc...". By contrast, ellipsize keeps the full limit and gives "abcd...".
                strData = strData.substring(0, maxLength - 1) + "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strData;
    }


    public static boolean checkAudioCallBusy() {
        // Type "1" makes checkCallBusy show its "try again later" toast when a call is found.
        return checkCallBusy("1");
    }

    /**
     * 显示亲密度升级对话框
     * @param userId    升级好友id
     */
    public static void showIntimacyLevelUpgradeDialog(Context context, String userId) {
        // The key joins the signed-in user's id and the friend's id. It is the same key
        // showIntimacyLevelUpgrade writes when the upgrade arrives while another page is in front,
        // so a stored upgrade is found here for exactly that pair.
        String intimacyLevelUpgradeKey = "chat_KEY_CHAT_INTIMACY_LEVEL_UPGRADE" + AppSession.getInstance().getUserId() + userId;
        String intimacyLevelUpgradeStr = PreferenceManager2.getInstance().getString(intimacyLevelUpgradeKey);
        if (StringUtils2.isNotEmpty(intimacyLevelUpgradeStr)) {
            // When parse yields null, the stored entry stays in place and nothing is shown.
            IntimacyLevelUpgradeBean bean = new GsonParser().parse(intimacyLevelUpgradeStr, IntimacyLevelUpgradeBean.class);
            if (bean != null) {
                // The entry is emptied before the dialog is built, so each stored upgrade is shown
                // at most once, even if this method is called again while the dialog is open.
                PreferenceManager2.getInstance().putString(intimacyLevelUpgradeKey, "");
                IntimacyLevelUpgradeDialog dialog = new IntimacyLevelUpgradeDialog(context);
                dialog.bindData(bean);
                dialog.show();
            }
        }
    }


    public static boolean isEmptyOrZero(String value) {
        // Only blank text or exactly "0" counts as empty; "00" is treated as a real value.
        return StringUtil2.isBlank(value) || "0".equals(value);
    }

    /**
     * Builds the call-record label for the chat list. aItemViewType 3 selects the voice wording
     * and any other value selects the video wording. Types 5 and 6 give the missed-call labels, 16
     * uses the configured list names, and every other type falls to the plain call label. For type
     * 16 with an audio list name "语音{time}" and duration "02:10", the result is "语音02:10".
     */
    public static String getCallMessageText(final int aItemViewType, final int mesage_type, String duration) {
        String audioText = "[语音通话]";
        if (mesage_type == 15) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 16) {
            // Type 16 falls back to the fixed wording with the duration only when AfterBean, its
            // call_config, or the list name for this item's kind is missing or empty. A configured
            // name without "{time}" is returned as is, without the duration.
            if (ApplicationBase.getAfterBean() != null) {
                AfterBean.CallConfig config = ApplicationBase.getAfterBean().getCall_config();
                if (config != null) {
                    if (3 == aItemViewType) {
                        if (StringUtils2.isNotEmpty(config.getAudio_list_name())) {
                            if (config.getAudio_list_name().contains("{time}")) {
                                return config.getAudio_list_name().replace("{time}", duration);
                            }
                            return config.getAudio_list_name();
                        }
                    } else {
                        if (StringUtils2.isNotEmpty(config.getVideo_list_name())) {
                            if (config.getVideo_list_name().contains("{time}")) {
                                return config.getVideo_list_name().replace("{time}", duration);
                            }
                            return config.getVideo_list_name();
                        }
                    }
                }
            }
            return "[嗨聊" + duration + "]";
        } else if (mesage_type == 12) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 13) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 14) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 17) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 18) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 19) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type == 21) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else if (mesage_type != 5 && mesage_type != 6) {
            return 3 != aItemViewType ? "[视频通话]" : audioText;
        } else {
            // 未接来电
            return 3 == aItemViewType ? "[未接语音来电]" : "[未接视频来电]";
        }

    }

    /**
     * Reports whether a call is running and, unless type is "0", explains it with a toast: "2"
     * says no new call can be started, and any other type says try again later. The voice check
     * runs first. The video check runs only when VideoCallManager has the small window enabled, so
     * with it disabled a video call alone never makes this return true.
     */
    public static boolean checkCallBusy(String type) {
        boolean isBusy = isCallBusy();
        if (isBusy) {
            if (!"0".equals(type)) {
                if ("1".equals(type)) {
                    ToastUtil.showToast("正在语音通话，请稍后再试");
                } else if ("2".equals(type)) {
                    ToastUtil.showToast("正在语音通话，无法再次发起");
                } else {
                    ToastUtil.showToast("正在语音通话，请稍后再试");
                }
            }
        } else {
            if (!VideoCallManager.isSmallWindowEnabled()) {
                // isBusy is false on this branch, so the method returns false without looking at
                // video calls.
                return isBusy;
            }
            // The video side uses the non-strict isRtcBusy(false) test.
            isBusy = isVideoCallBusy();
            if (isBusy && !"0".equals(type)) {
                if ("1".equals(type)) {
                    ToastUtil.showToast("正在视频通话，请稍后再试");
                } else if ("2".equals(type)) {
                    ToastUtil.showToast("正在视频通话，无法再次发起");
                } else {
                    ToastUtil.showToast("正在视频通话，请稍后再试");
                }
            }
        }
        return isBusy;
    }

    /**
     * 显示亲密度升级对话框
     */
    public static void showIntimacyLevelUpgrade(IntimacyLevelUpgradeBean bean) {
        // Same pair key that showIntimacyLevelUpgradeDialog reads and clears. bean must be
        // non-null, or building this key throws.
        String intimacyLevelUpgradeKey = "chat_KEY_CHAT_INTIMACY_LEVEL_UPGRADE" + AppSession.getInstance().getUserId() + bean.getTo_userid();
        // With no current activity reference at all, the upgrade is neither shown nor stored, so
        // it is lost.
        if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
            Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
            boolean isCurrentActivity = false;
            // An invalid activity leaves isCurrentActivity false, so the upgrade is stored for
            // later instead of being shown on a dead window.
            if (DeviceHelper.isActivityInvalid(activity)) {

            } else if (activity instanceof NewChatActivity) {
                // The dialog shows in place only when the front chat page is with this friend. A
                // null to_userid becomes "" and matches no real chat target; any other page stores
                // the upgrade instead.
                isCurrentActivity = StringUtils2.nullToEmpty(bean.getTo_userid()).equals(((NewChatActivity) activity).getChatTarget());
            } else if (activity instanceof IntimacyChatActivity) {
                isCurrentActivity = StringUtils2.nullToEmpty(bean.getTo_userid()).equals(((IntimacyChatActivity) activity).otherUserId);
            } else if (activity instanceof IntimacyChatIdentificationActivity) {
                isCurrentActivity = StringUtils2.nullToEmpty(bean.getTo_userid()).equals(((IntimacyChatIdentificationActivity) activity).userId);
            }
            if (isCurrentActivity) {
                IntimacyLevelUpgradeDialog dialog = new IntimacyLevelUpgradeDialog(activity);
                dialog.bindData(bean);
                dialog.show();
            } else {
                // Stored as JSON under the pair key. A later upgrade for the same pair overwrites
                // an earlier one that has not been shown yet.
                PreferenceManager2.getInstance().putString(intimacyLevelUpgradeKey, new GsonParser().toJsonString(bean));
            }
        }
    }


    public static boolean isCallBusy() {
        // Non-strict check; what strict changes is decided inside RensaVioAVChatManager.isInCall.
        return isAnyCallBusy(false);
    }

    public static String getTipsImage(UserInfo.MessageTips messageTips) {
        // A null tip or an empty image gives "". Otherwise the result is the image string,
        // resolved if it is a short key and possibly switched to its "_n" variant.
        if (messageTips == null) {
            return "";
        }
        if (StringUtils2.isEmpty(messageTips.getImage())) {
            return "";
        }
        // Values of two characters or fewer are short keys. The value resolved through
        // ChatStateManager is written back into messageTips, so the caller's object changes and
        // later calls see the full value.
        if (messageTips.getImage().length() <= 2) {
            messageTips.setImage(ChatStateManager.getInstance().getValueByKey(messageTips.getImage()));
        }
        // An empty status or "1" keeps the image, "0" uses the "_n" variant, and any other status
        // also keeps the image.
        if (StringUtils2.isEmpty(messageTips.getStatus())) {
            return messageTips.getImage();
        } else if ("1".equals(messageTips.getStatus())) {
            return messageTips.getImage();
        } else if ("0".equals(messageTips.getStatus()) && messageTips.getImage().contains(".png")) {
            // Cuts at the last ".png", appends "_n.png" and drops anything after it: "a/gift.png"
            // becomes "a/gift_n.png", and "x.png?v=2" becomes "x_n.png".
            return messageTips.getImage().substring(0, messageTips.getImage().lastIndexOf(".png")) + "_n.png";
        }
        return messageTips.getImage();
    }

    public static boolean checkAudioInterceptBusy() {
        // Interception is on when call_config is absent or its open_intercept is "1"; only a
        // present call_config with another value turns it off. getAfterBean() must be non-null
        // here.
        boolean isOpenFilter = ApplicationBase.getAfterBean().getCall_config() != null && !"1".equals(ApplicationBase.getAfterBean().getCall_config().getOpen_intercept()) ? false : true;
        if (isOpenFilter) {
            // With interception on, this behaves exactly like checkAudioCallBusy, toast included.
            return checkCallBusy("1");
        } else {
            return false;
        }
    }

    /**
     * 显示定位权限弹窗
     */
    public static void showLocationPermissionDialog(final Activity context) {
        // Throttled by the stored show time: the dialog appears only when more than
        // getLocationDialogInterval has passed, one day by default. The stored value of 0 on first
        // use makes the first call show it.
        long locationDialogTime = PreferenceManager2.getInstance().getLong("common_key_location_show_dialog_time", 0L);
        if (System.currentTimeMillis() - locationDialogTime > getLocationDialogInterval()) {
            // The time is stored before the dialog shows, so the interval restarts even if the
            // user cancels.
            PreferenceManager2.getInstance().putLong("common_key_location_show_dialog_time", System.currentTimeMillis());
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(context);
            dialogs.setTitle("权限申请");
            dialogs.setPlainMessage("定位权限开启失败，星遇是一款主打同城附近交友软件，为了提供最棒的体验，请在设置-应用-星遇-权限中开启定位权限。");
            dialogs.setCancelable(true);
            dialogs.setButtonTexts("开启权限", "取消", null);
            dialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener(){

                @Override
                public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs Dia, Object actTag, Object Values) {
                    if (DialogEnum.DialogPick.ok.equals(result)) {
                        // Only the ok pick opens the app's settings page; a cancel pick does
                        // nothing here.
                        DeviceUiUtils.openAppDetailSettings(context);
                    }
                }
            });
            dialogs.show();
        }
    }

    public static boolean isAnyCallBusy(boolean strict) {
        // An active floating call window counts as busy before anything else, so a call kept in
        // the small window is found even when the service checks would report free.
        if (CallFwFloatingManager.getInstance().isActive()) {
            return true;
        } else if (!AudioChatService.started) {
            return false;
        } else if (!RensaVioAVChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            // What strict changes is decided by RensaVioAVChatManager.isInCall.
            boolean rtmBusy = RensaVioAVChatManager.getInstance().isInCall(strict);
            return rtmBusy;
        }
    }

    public static String getTipsTag(UserInfo.MessageTips messageTips) {
        // Resolves the tag like getTipsImage resolves the image, but without status handling: a
        // short key of two characters or fewer is looked up once and written back into
        // messageTips.
        if (messageTips == null) {
            return "";
        }
        if (StringUtils2.isEmpty(messageTips.getTag())) {
            return "";
        }
        if (messageTips.getTag().length() <= 2) {
            messageTips.setTag(ChatStateManager.getInstance().getValueByKey(messageTips.getTag()));
        }
        return messageTips.getTag();
    }

    public static boolean checkInterceptBusy(String type) {
        // Uses the same interception rule as checkAudioInterceptBusy, and type is handed to
        // checkCallBusy to pick the toast, with "0" keeping it silent. With interception off the
        // method returns false without checking any call.
        boolean isOpenFilter = ApplicationBase.getAfterBean().getCall_config() != null && !"1".equals(ApplicationBase.getAfterBean().getCall_config().getOpen_intercept()) ? false : true;
        if (isOpenFilter) {
            return checkCallBusy(type);
        } else {
            return false;
        }
    }

    private static void handleAvatarUploadPopup(final CommonTagBean requestResult, final Activity mContext, final com.obdario.common.interfaces.ResultCallback callback){
        // Nothing happens when the tag bean has no popup.
        if(requestResult.getPopup() != null){
            final DialogButtonHandler dialogHandler = new DialogButtonHandler();
            // DialogButtonHandler shows the popup as kind 5, and the result callback is attached
            // right after, before the user can press a button.
            dialogHandler.handleDialogButton(mContext, 5, "", requestResult.getPopup());
            dialogHandler.setResultCallback(new com.obdario.common.interfaces.ResultCallback(){

                @Override
                public void callback(int callbackType, Object param) {

                }

                @Override
                public void callback(int resultCode, Object errorDesc, Object errorCode, Object extra) {
                    if(extra instanceof DialogButton){
                        DialogButton dialogButton = (DialogButton)extra;
                        String tag = dialogButton.getTag();
                        if(TextUtils.isEmpty(tag)){
                            return;
                        }
                        if(tag.startsWith("obdario://upload_avatar")){
                            callback.callback(0, tag);
                        }
                    }
                }
            });
        }
    }

    public static boolean isAudioChatBusy(boolean isOngoing) {
        // Same service and manager checks as isAnyCallBusy but without the floating-window test,
        // so a call shown only in the floating window does not count here.
        if (!AudioChatService.started) {
            return false;
        } else if (!RensaVioAVChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            boolean isAudioChatBusy = RensaVioAVChatManager.getInstance().isInCall(isOngoing);
            return isAudioChatBusy;
        }
    }

    public static int getMobileMaxLength() {
        // Default length is 11. An empty stored value, an unparsable one (parseIntOrZero gives 0),
        // or a value of 0 or less all fall back to 11: "abc" gives 11 and "13" gives 13.
        String maxLengthStr = PreferenceManager2.getInstance().getStringOrDefault("KEY_MOBILE_MAX_LENGTH", "11");
        if (StringUtils2.isEmpty(maxLengthStr)) {
            return 11;
        }
        int maxLength = StringUtil2.parseIntOrZero(maxLengthStr);
        return maxLength <= 0 ? 11 : maxLength;
    }

    public static boolean isFirstCharge() {
        // RechargeManager's own value wins when it is exactly "1" or "0"; anything else, including
        // null or empty, defers to AfterBean's first_charge.
        String firstNewCharge = RechargeManager.getInstance().getFirstNewCharge();
        if ("1".equals(firstNewCharge)) {
            return true;
        } else if ("0".equals(firstNewCharge)) {
            return false;
        } else {
            return "1".equals(ApplicationBase.getAfterBean().getFirst_charge());
        }
    }

    /**
     * Runs one marquee item and chains the next. Each call adds a TextView at the right edge and
     * slides it left past the container at 320 px per second. It is removed when done, and the
     * following item starts once this one has travelled a third of the container plus its own
     * width. Items wrap round, so the chain keeps going for as long as calls succeed.
     */
    public static void startMarqueeAnimation(final Activity activity, final FrameLayout container, final PaylistLunboAsyncTask.PaylistLunboBean bean, final int position) {
        if (activity != null) {
            try {
                final TextView textView = new TextView(activity);
                textView.setPadding(DeviceUiUtils.dipToPx(ApplicationBase.instance, 16), 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 16), 0);
                // Tag 0 means this view has not started its successor. It becomes 1 on the first
                // qualifying frame, so each view starts exactly one successor.
                textView.setTag(0);
                textView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_9f4bdf));
                textView.setBackgroundResource(R.drawable.common_shape_bg_betty_lunbo);
                textView.setLines(1);
                // position must be valid for pay_list. An out-of-range index throws, the outer
                // catch swallows it, and the chain ends.
                textView.setText(bean.getPay_list().get(position));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = Integer.MIN_VALUE;
                textView.setLayoutParams(layoutParams);
                container.addView(textView);
                // Measured before layout so the width is known for both the duration and the end
                // offset.
                int width = DeviceUiUtils.measureViewWidth(textView);
                int default_speed = 320;
                // Distance over 320 px per second, with integer division before the ×1000. A 1080
                // px container and a 300 px text travel 1380 px; 1380 / 320 = 4, giving 4000 ms.
                // Totals under 320 px give a duration of 0.
                long duration = ((long) container.getWidth() + width) / default_speed * 1000L;
                // Distance travelled before the next item starts: for a 1080 px container and a
                // 300 px text, 360 + 300 = 660 px.
                final int startPlayNextAnimWidth = container.getWidth() / 3 + width;
                // translationX runs from the container width (just off the right edge) to minus
                // the text width (just off the left edge).
                ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", container.getWidth(), -width);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Removing the view on end keeps finished items from piling up in the
                        // container.
                        container.removeView(textView);
                    }
                });
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float xOffset = (float) animation.getAnimatedValue();
                        // Distance travelled so far is the container width minus the current
                        // translationX. With the numbers above, the next item starts once
                        // translationX falls below 420.
                        float x = container.getWidth() - xOffset;
                        if (x > startPlayNextAnimWidth && (int) textView.getTag() != 1) {
                            textView.setTag(1);
                            int nextPosition = position + 1;
                            // Wraps to the first item after the last one; the <= 0 test only
                            // catches a negative starting position.
                            if (nextPosition <= 0 || nextPosition >= bean.getPay_list().size()) {
                                nextPosition = 0;
                            }
                            startMarqueeAnimation(activity, container, bean, nextPosition);
                        }
                    }
                });
                animator.setDuration(duration);
                animator.start();
            } catch (Exception ignored) {
            }
        }
    }


    public static boolean isVideoCallBusy() {
        // Non-strict RTC check, the one checkCallBusy uses for the video side.
        return isRtcBusy(false);
    }

    public static MsgPopupConfig getMsgPopupConfig() {
        // Never returns null: blank stored JSON or a null parse gives a default-constructed
        // config.
        String json = PreferenceManager2.getInstance().getStringOrDefault("common_key_msg_popup_config", "");
        MsgPopupConfig config = !StringUtils2.isBlank(json) ? new GsonParser().parse(json, MsgPopupConfig.class) : null;
        return config == null ? new MsgPopupConfig() : config;
    }

    public static boolean isSpecialAnimGift(Gift gift) {
        if (gift == null) {
            return false;
        }
        // Anim types "21" and "23" mark the special animations; any other value, including null,
        // gives false. isSpecialAnimLiveGift applies the same rule to LiveGift.
        return "21".equals(gift.getAnim_type()) || "23".equals(gift.getAnim_type());
    }

    /**
     * 显示提亲状态对话框
     */
    public static void showMarryStatusDialog(Context context, MarryApplyPopupResult result) {
        // Nothing shows for a missing result or missing data.
        if (result == null || result.getData() == null) {
            return;
        }
        MarryStatusConfirmDialog dialog = new MarryStatusConfirmDialog(context);
        dialog.setData(result.getData());
        dialog.show();
    }

    public static boolean isRtcBusy(boolean isOngoing) {
        // If RTCStreamingActivity.callActive is false there is no video call. If it is true but
        // the manager is not initialised, that counts as busy; otherwise isInCall decides.
        if (!RTCStreamingActivity.callActive) {
            return false;
        } else if (!RensaVioAVChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            boolean rtmBusy = RensaVioAVChatManager.getInstance().isInCall(isOngoing);
            return rtmBusy;
        }
    }

    /**
     * Reads the system property "qemu.hw.mainkeys" by reflection on the hidden
     * android.os.SystemProperties.get. Returns null below API 19 or on any failure.
     * hasNavigationBar treats "1" as no navigation bar and "0" as a navigation bar.
     */
    private static String readMainKeysSystemProperty() {
        String hasMenuKey = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method method  = systemProperties.getDeclaredMethod("get", String.class);
                method .setAccessible(true);
                hasMenuKey = (String) method .invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {

            }
        }
        return hasMenuKey;
    }


    public static boolean isSpecialAnimLiveGift(LiveGift gift) {
        if (gift == null) {
            return false;
        }
        // Same rule as isSpecialAnimGift, applied to live gifts.
        return "21".equals(gift.getAnim_type()) || "23".equals(gift.getAnim_type());
    }

    /**
     * 显示提亲对话框
     */
    public static void showMarryPopup(Context context, MarryPopupBean marryPopupBean, final com.obdario.common.interfaces.ResultCallback callback) {
        if (marryPopupBean == null) {
            return;
        }
        // The remember-my-choice shortcut needs all three: a stored "1" under the per-user unpopup
        // key, a non-empty button_list, and a callback. It then runs the last button's tag as if
        // pressed, reports callback(1, tag) and shows nothing. Only button_list is checked here,
        // so a bean whose buttons are only in button gets the dialog.
        if (marryPopupBean.getUnpopup() != null) {
            String showUnpopupStr = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_SUMMON_ME_TIME_" + marryPopupBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), "");
            // 用户已勾选不再弹出时，直接执行最后一个按钮
            if ("1".equals(showUnpopupStr) && CollectionUtils.isNotEmpty(marryPopupBean.getButton_list()) && callback != null) {
                String tag = marryPopupBean.getButton_list().get(marryPopupBean.getButton_list().size() - 1).getTag();
                ConfigResponseParser.handleTag(tag, context);
                callback.callback(1, tag);
                return;
            }
        }

        // The rest builds a CommonConfirmBean for the common confirm dialog, with HTML content,
        // dismiss on click, and the server's close-button flag.
        CommonConfirmBean confirmBean = new CommonConfirmBean();
        confirmBean.setTitle(marryPopupBean.getTitle());
        confirmBean.setContent(marryPopupBean.getContent());
        confirmBean.setBottomDesc(marryPopupBean.getDesc());
        confirmBean.setClickDismiss(true);
        confirmBean.setSupportHtml(true);
        confirmBean.setShowClose(marryPopupBean.getShow_close());

        if (marryPopupBean.getUnpopup() != null) {
            confirmBean.setCheckShow("1");
            confirmBean.setCheckSelected(marryPopupBean.getUnpopup().getSelect_unpopup());
            confirmBean.setCheckText(marryPopupBean.getUnpopup().getSelect_unpopup_text());
            // Same key string as the skip check above, so the checkbox state and the skip shortcut
            // refer to one stored value.
            confirmBean.setSpKey("common_KEY_SUMMON_ME_TIME_" + marryPopupBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId());
        }
        List<MarryPopupBean.ButtonBean> buttonBeans;
        // button_list takes priority; button is used only when button_list is null or empty.
        if (ListUtils.isNotEmpty(marryPopupBean.getButton_list())) {
            buttonBeans = marryPopupBean.getButton_list();
        } else {
            buttonBeans = marryPopupBean.getButton();
        }
        if (ListUtils.isNotEmpty(buttonBeans)) {
            // One button fills the right slot. Two or more put the first on the left and the
            // second on the right, and any further buttons are ignored.
            if (buttonBeans.size() == 1) {
                confirmBean.setRightBtn(buttonBeans.get(0).getText());
                confirmBean.setRightBtnTag(buttonBeans.get(0).getTag());
            } else if (buttonBeans.size() > 1) {
                confirmBean.setLeftBtn(buttonBeans.get(0).getText());
                confirmBean.setLeftBtnTag(buttonBeans.get(0).getTag());
                confirmBean.setRightBtn(buttonBeans.get(1).getText());
                confirmBean.setRightBtnTag(buttonBeans.get(1).getTag());
            }
        }

        // createCommonConfirmDialog binds the bean, which brings up the dialog, so the style and
        // dismiss listener below are set on a dialog that is already up.
        CommonConfirmDialog dialog = createCommonConfirmDialog(context, confirmBean, callback);
        dialog.setButtonStyle(1);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    // Result 100 reports every dismissal, so callers can get a button result
                    // followed by 100.
                    callback.callback(100, null, null, null);
                }
            }
        });
    }

    /**
     * 判断是否在通话界面中
     *
     * @return isInCallScreen
     */
    public static boolean isInCallScreen() {
        // Can be true only when AfterBean's call_no_push is "1". The voice test runs first, so
        // while a voice call is busy only AudioChatActivity counts, even if video is busy as well.
        if ("1".equals(ApplicationBase.getAfterBean().getCall_no_push())) {
            if (isCallBusy()) {
                if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
                    Activity currentActivity = ActivityStack.getInstance().getCurrentActivityRef().get();
                    if (currentActivity != null) {
                        // A missing or collected activity reference falls through to false.
                        return currentActivity instanceof AudioChatActivity;
                    }
                }
            } else if (isVideoCallBusy()) {
                if (ActivityStack.getInstance().getCurrentActivityRef() != null) {
                    Activity currentActivity = ActivityStack.getInstance().getCurrentActivityRef().get();
                    if (currentActivity != null) {
                        // For video, either of the two video call pages counts.
                        return currentActivity instanceof RTCStreamingActivity || currentActivity instanceof VideoChatActivity;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the system navigation bar height in pixels, read from the framework dimen
     * "navigation_bar_height", when hasNavigationBar says a bar is shown. Returns 0 when there is
     * no bar or the resource is missing.
     */
    public static int getLocalCallCount(Context mContext) {
        if (hasNavigationBar(mContext)) {
            Resources resources = mContext.getResources();
            int resourceId = resources.getIdentifier(
                    "navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 判断该文件名是否存在同名文件
     */
    public static boolean isDuplicateFileName(String fileName) {
        if (StringUtils2.isEmpty(fileName)) {
            return false;
        }
        // The text between the last "_" and the last "." is read as a copy number, and only
        // numbers above 1 count. "photo_2.jpg" gives true, "photo_1.jpg" and "photo.jpg" give
        // false, and "a_b" with no dot fails the position test.
        int position = fileName.lastIndexOf(".");
        int underscorePosition = fileName.lastIndexOf("_");
        if (underscorePosition > -1 && underscorePosition + 1 < position) {
            try {
                String temp = fileName.substring(underscorePosition + 1, position);
                return StringUtil2.toInt(temp) > 1;
            } catch (Exception e) {
                // A number that cannot be parsed ends as false instead of throwing.
                return false;
            }
        }
        return false;
    }
    /**
     * 显示婚恋弹窗，点击按钮后通过回调返回按钮的tag
     */
    public static void showPopupDialog(Context mContext, MarryPopupBean data, final ResultCallback callback) {
        // Uses CustomObdarioDialogs rather than the common confirm dialog. Nothing shows for null
        // data or when both button lists are empty.
        if (data == null) {
            return;
        }
        final CustomObdarioDialogs mCustomObdarioDialogs = new CustomObdarioDialogs(mContext);
        if (StringUtils2.isNotEmpty(data.getTitle())) {
            mCustomObdarioDialogs.setTitle(data.getTitle());
        }
        mCustomObdarioDialogs.setContentText(data.getContent());
        final List<MarryPopupBean.ButtonBean> buttons;
        if (ListUtils.isNotEmpty(data.getButton_list())) {
            buttons = data.getButton_list();
        } else {
            buttons = data.getButton();
        }
        if (ListUtils.isNotEmpty(buttons)) {
            // With one button, only the ok pick is handled: it reports callback(1, tag) and
            // dismisses.
            if (buttons.size() == 1) {
                mCustomObdarioDialogs.setButtonTexts(buttons.get(0).getText(), "", "");
                mCustomObdarioDialogs.setDialogTypeAndListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object object, Object cookie) {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            if (callback != null) {
                                callback.callback(1, buttons.get(0).getTag());
                            }
                            mCustomObdarioDialogs.dismiss();
                        }
                    }
                });
                mCustomObdarioDialogs.show();
            } else if (buttons.size() > 1) {
                // With two or more buttons, the second becomes the ok text and the first the
                // cancel text. Ok reports callback(1, second tag), any other pick reports
                // callback(2, first tag), and the dialog dismisses either way.
                mCustomObdarioDialogs.setButtonTexts(buttons.get(1).getText(), buttons.get(0).getText(), "");
                mCustomObdarioDialogs.setDialogTypeAndListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object object, Object cookie) {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            if (callback != null) {
                                callback.callback(1, buttons.get(1).getTag());
                            }
                        } else {
                            if (callback != null) {
                                callback.callback(2, buttons.get(0).getTag());
                            }
                        }
                        mCustomObdarioDialogs.dismiss();
                    }
                });
                mCustomObdarioDialogs.show();
            }
        }
    }

    /**
     * 是否开启修复匹配的开关，"1"为开启
     */
    public static boolean isFixMatchRunEnabled() {
        // Only an exact stored "1" enables it; a missing value means off.
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_FIX_MATCH_RUN_SWITCH"));
    }

    public static NewPeopleConfBean getNewPeopleConf() {
        // Never returns null: empty stored JSON or a null parse gives a default NewPeopleConfBean.
        String jsonNewPeopleConf = PreferenceManager2.getInstance().getStringOrDefault("nearby_KEY_NEW_PEOPLE_CONF", "");
        NewPeopleConfBean newPeopleConfBean = null;
        if (!StringUtil2.isEmpty(jsonNewPeopleConf)) {
            GsonParser gsonParser = new GsonParser();
            newPeopleConfBean = gsonParser.parse(jsonNewPeopleConf, NewPeopleConfBean.class);
        }
        if(newPeopleConfBean==null){
            newPeopleConfBean = new NewPeopleConfBean();
        }
        return newPeopleConfBean;
    }
    public static boolean isIntervalElapsed() {
        // Returns true and resets the time when more than getMessageAdRefreshTime (600 000 ms by
        // default) has passed since the session's last time. Calls within that window return false
        // and leave the time unchanged.
        long lastTime = AppSession.getInstance().getLastTime();
        long currentTime = System.currentTimeMillis();
        long interval = getMessageAdRefreshTime();
        if (currentTime - lastTime > interval) {
            AppSession.getInstance().setLastTime(System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }
    /**
     * 创建CommonConfirmDialog
     */
    public static CommonConfirmDialog createCommonConfirmDialog(Context context, CommonConfirmBean confirmBean, ResultCallback callback) {
        // Builds and binds the dialog; bindData shows it.
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(context);
        // The callback and the centred content are set before bindData, so they are in place when
        // the dialog appears. The gravity step is skipped when there is no content view.
        commonConfirmDialog.setCallbackListener(callback);
        if(commonConfirmDialog.getContentView()!=null) {
            commonConfirmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        commonConfirmDialog.bindData(confirmBean);
        return commonConfirmDialog;
    }
    public static void initNewUserFlags() {
        // -1 means "im_KEY_BEAUTY_MODEL" was never stored, which is treated here as a new user, so
        // both new-user flags are set. Existing flags are never cleared here.
        if (-1 == PreferenceManager2.getInstance().getInt("im_KEY_BEAUTY_MODEL", -1)) {
            PreferenceManager2.getInstance().putBoolean("bsn_is_new", true);
            PreferenceManager2.getInstance().putBoolean("bsn_is_new_606", true);
        }
    }
    /**
     * 当Bitmap的像素占用超过阈值时，宽高减半缩小直到低于阈值。
     */
    public static Bitmap scaleBitmapDown(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap ret = bitmap;
        // The limit is 80 MiB (83 886 080 bytes) counted at four bytes per pixel, whatever the
        // bitmap's real config.
        int maxTextureSize = 80 * 1024 * 1024;
        // 图片分辨最大限制
        int widthOrg = ret.getWidth();
        int heightOrg = ret.getHeight();
        if (widthOrg * heightOrg * 4 < maxTextureSize) {
            return ret;
        }
        // Halves both sides until under the limit. 6000×4000 needs 96 000 000 bytes, so it becomes
        // 3000×2000 at 24 000 000 bytes. Integer division drops odd pixels.
        while (widthOrg * heightOrg * 4 >= maxTextureSize) {
            widthOrg /= 2;
            heightOrg /= 2;
        }
        try {
            // On failure the original bitmap is returned. On success the original is not recycled,
            // so the caller owns both bitmaps.
            ret = Bitmap.createScaledBitmap(ret, widthOrg, heightOrg, true);
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * 获取撤回本地消息值
     *
     * @param message 撤回的消息
     * @return int值
     */
    public static int getRetractValue(ChatMessage message) {
        // 0 stands for not retracted; a null message or null ext also gives 0.
        if (message == null || message.getUserExt() == null) {
            return 0;
        }
        return message.getUserExt().retract;
    }
    public static void showConfirmFromButton(Context mContext, DialogButton dialogButton, ResultCallback callback) {
        // HTML off and dismiss on click. The dialog is built and brought up through
        // createCommonConfirmDialog, and its return value is dropped, so the caller gets no handle
        // to dismiss it.
        CommonConfirmBean commonConfirmBean = toConfirmBean(dialogButton);
        commonConfirmBean.setSupportHtml(false);
        commonConfirmBean.setClickDismiss(true);
        createCommonConfirmDialog(mContext, commonConfirmBean, callback);
    }
    /**
     * 登陆是否过期
     *
     * @return 是否过期 true为过期 false为未过期
     */
    public static boolean isLoginExpired() {
        // A missing login time reads as 0, so the elapsed time is the whole epoch and the login
        // counts as expired.
        long loginTime = PreferenceManager2.getInstance().getLong("common_key_login_time", 0L);

        long currentTime = System.currentTimeMillis();
        long lastTime =currentTime -loginTime;
        String loginLocationTimeExpire = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_LOGIN_LOC_STAMP", "");
        // The limit is one day unless "common_KEY_LOGIN_LOC_STAMP" holds seconds: "3600" gives 3
        // 600 000 ms. A stored "0" makes any positive elapsed time count as expired.
        long interval = 1000 * 60 * 60 * 24;
        if (StringUtils2.isNotEmpty(loginLocationTimeExpire)) {
            interval = StringUtil2.toLong(loginLocationTimeExpire) * 1000;
        }
        return lastTime > interval;
    }

    /**
     * 获取当前用户保存的通知用户id映射
     */
    public static HashMap<String, String> getNoticeUserIdMap() {
         // Per-user key; resetNoticeStatus clears this same list once a day.
         String json = PreferenceManager2.getInstance().getString("common_key_notice_userid_list_" + AppSession.getInstance().getUserId());
        HashMap<String, String> map = null;
        if (!StringUtils2.isEmpty(json)) {
            map = (HashMap<String, String>) new GsonParser().fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        // Never returns null: empty storage or a null parse gives an empty map.
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public static boolean isCurrentUser(String from) {
        // Compares with the current profile's id, with null read as "". A null from is therefore
        // never the current user, but an empty from matches while no user id is set.
        String fromId = StringUtil2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getUserid());
        if (fromId.equals(from)) {
            return true;
        }
        return false;
    }

    /**
     * 显示音视频离线弹窗
     */
    public static void showAVOfflineDialog(Context context, DialogButton dialogButton, String skip) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Building a dialog on a finishing or destroyed activity fails with a window token
            // error, so such contexts are skipped. A non-activity context is passed through as is.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        AVOfflineDialog avOfflineDialog = new AVOfflineDialog(context);
        // showButtons decides whether anything was bound; when it returns false the dialog is
        // dropped without being shown.
        if (avOfflineDialog.showButtons(dialogButton, skip)) {
            avOfflineDialog.show();
        }
    }
    /**
     * 检测是否安装支付应用
     */
    public static boolean checkPayAppInstalled(String payCode) {
        // Only two pay codes are checked; any other code returns true with no check. When the app
        // is missing, a toast shows AfterBean's configured text and false is returned.
        if ("alipay".equals(payCode)) {
            boolean result = isAlipayInstalled(ApplicationBase.instance);
            if (!result) {
                String not_install = ApplicationBase.getAfterBean().getNot_installed_zfb_toast();
                ToastUtils.showToast(not_install);
            }
            return result;
        } else if ("wxpay".equals(payCode)) {
            // The "wxpay" code is checked by package name.
            boolean result = DeviceUiUtils.isAppInstalled("com.tencent.mm");
            if (!result) {
                String not_install = ApplicationBase.getAfterBean().getNot_Installed_wx_toast();
                ToastUtils.showToast(not_install);
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * 获取权限缓存时间间隔（毫秒），未配置时为一天
     */
    public static long getLocationDialogInterval() {
        long interval = PreferenceUtils.getLong("permission_cache_time", 0L);
        // The stored value is in seconds. Zero or negative means not configured and gives 86 400
        // 000 ms; "3600" gives 3 600 000.
        if (interval <= 0) {
            return 24 * 60 * 60 * 1000;
        } else {
            return interval * 1000;
        }
    }

    public static boolean isLongDuration(String duration) {
        // Strictly greater than 10000: "10000" gives false and "10001" gives true.
        return StringUtil2.toLong(duration) > 10000;
    }
    /**
     * 充值弹窗
     */
    private static void showRechargeDialog(FragmentActivity fragmentActivity, RechargeBean nofity) {
        RechargeFragmentDialog rechargeFragmentDialog = new RechargeFragmentDialog();
        // Neither back nor an outside touch dismisses it, so the user must use the dialog's own
        // controls.
        rechargeFragmentDialog.setBackPressable(false);
        rechargeFragmentDialog.setTouchOutsideCancelable(false);
        rechargeFragmentDialog.setRechargeBean(nofity);
        rechargeFragmentDialog.showWithTransaction(fragmentActivity.getSupportFragmentManager().beginTransaction(), RechargeFragmentDialog.class.getName());
    }
    /**
     * 在配置允许的页面展示铃铛奖励动画
     */
    public static void showRingReward(final Context context) {
        // A per-user stored reward JSON drives the whole flow; nothing happens without it, without
        // a successful parse, or without an SVGA URL. Any exception, such as malformed location
        // JSON, abandons this attempt silently and leaves the reward stored.
        try {
            final String cacheKey = "common_key_ring_reward_" + AppSession.getInstance().getUserId();
            String json = PreferenceManager2.getInstance().getString(cacheKey);
            if (StringUtils2.isEmpty(json)) {
                return;
            }
            GsonParser gsonParser = new GsonParser();
            final RingCmdBean ringCmdBean = gsonParser.parse(json, RingCmdBean.class);
            if (ringCmdBean == null) {
                return;
            }
            final String svgaUrl = ringCmdBean.getSvga_url();
            if (StringUtils2.isEmpty(svgaUrl)) {
                return;
            }
            //根据配置判断当前页面是否展示
            String locationObjects = PreferenceManager2.getInstance().getStringOrDefault("common_ring_reword_animation_location", "");
            // The location JSON holds a "1" flag per page kind. Without any config every page may
            // show the reward, and pages not listed below are always allowed.
            if (StringUtils2.isNotEmpty(locationObjects)) {
                JSONObject jsonObject = new JSONObject(locationObjects);
                if (context instanceof NearByActivityNew) {
                    if (!"1".equals(jsonObject.optString("home"))) {
                        return;
                    }
                } else if (context instanceof RecentChatActivityNew) {
                    if (!"1".equals(jsonObject.optString("message_list"))) {
                        return;
                    }
                } else if (context instanceof NewChatActivity) {
                    if (!"1".equals(jsonObject.optString("message"))) {
                        return;
                    }
                } else if (context instanceof LivePlayActivity) {
                    // Audio-room mode needs "audio_room", a marry play skips the check entirely,
                    // and a plain live room needs "live_room".
                    if (((LivePlayActivity) context).isAudioRoomMode) {
                        if (!"1".equals(jsonObject.optString("audio_room"))) {
                            return;
                        }
                    } else if (!((LivePlayActivity) context).isMarryPlay && !"1".equals(jsonObject.optString("live_room"))) {
                        return;
                    }
                } else if (context instanceof LiveAnchorActivity) {
                    if (!"1".equals(jsonObject.optString("live_room"))) {
                        return;
                    }
                } else if (context instanceof ChatRoomChatActivity) {
                    // roomType 1 uses the chat room flag; every other room type uses the family
                    // room flag.
                    if (((ChatRoomChatActivity) context).roomType == 1) {
                        if (!"1".equals(jsonObject.optString("chat_room"))) {
                            return;
                        }
                    } else {
                        if (!"1".equals(jsonObject.optString("chat_family_room"))) {
                            return;
                        }
                    }
                } else if (context instanceof GiftWallActivity) {
                    if (!"1".equals(jsonObject.optString("gift_wall"))) {
                        return;
                    }
                } else if (context instanceof GetMedalListNewActivity) {
                    if (!"1".equals(jsonObject.optString("medal_wall"))) {
                        return;
                    }
                }
            }
            // The cache lookup and preload run on a new thread. The handoff below checks the
            // context again because the page may have been destroyed during the preload.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The URL-encoded form is the key for both the cache lookup and the preload
                    // list, while createSvgaBean gets the raw URL.
                    String encodeSvga = URLEncoder.encode(svgaUrl);
                    if (SvgaCacheManager.getInstance().findSvgaBean(encodeSvga) == null) {
                        SvgaCacheManager.getInstance().createSvgaBean(svgaUrl);
                    }
                    // Both the shared "ring_get" animation and this reward's animation must
                    // preload before the reward is shown.
                    boolean isSuccess = SvgaCacheManager.getInstance().preloadSvgas(new String[]{"ring_get", encodeSvga});
                    if (DeviceHelper.isContextDestroyed(context)) {
                        return;
                    }
                    // The stored JSON is read again so a reward cleared in the meantime is not
                    // shown a second time.
                    if (isSuccess && StringUtils2.isNotEmpty(PreferenceManager2.getInstance().getString(cacheKey))) {
                        boolean reset = false;
                        // The first matching instanceof branch wins, so order matters: a page type
                        // listed after BaseActivity reaches its own branch only if it is not a
                        // BaseActivity subclass.
                        if (context instanceof NearByActivityNew) {
                            reset = ((NearByActivityNew) context).openRingImage(json);
                        } else if (context instanceof RecentChatActivityNew) {
                            reset = ((RecentChatActivityNew) context).showRingImage(json);
                        } else if (context instanceof NewChatActivity) {
                            reset = ((NewChatActivity) context).openRingImage(json);
                        } else if (context instanceof BaseActivity) {
                            final BaseActivity baseActivity = (BaseActivity) context;
                            // Only a resumed BaseActivity opens RingImageActivity. Otherwise reset
                            // stays false and the reward stays stored for a later call.
                            if (baseActivity.resumed) {
                                baseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(baseActivity, RingImageActivity.class);
                                        intent.putExtra("KEY_DATA", json);
                                        baseActivity.startActivity(intent);
                                    }
                                });
                                // Marked done at once, before the posted start runs on the UI
                                // thread.
                                reset = true;
                            }
                        } else if (context instanceof LivePlayActivity) {
                            reset = ((LivePlayActivity) context).openRingImage(json);
                        } else if (context instanceof LiveAnchorActivity) {
                            reset = ((LiveAnchorActivity) context).openRingImage(json);
                        } else if (context instanceof ChatRoomChatActivity) {
                            reset = ((ChatRoomChatActivity) context).openRingImage(json);
                        }
                        // The stored JSON is cleared only after a successful handoff, so the
                        // reward shows once. A page that refuses leaves it stored for the next
                        // try.
                        if (reset) {
                            PreferenceManager2.getInstance().putString(cacheKey, "");
                        }
                    }
                }
            }).start();
        } catch (Exception e) {

        }
    }

    public static int getPositionRefreshInterval() {
        // Seconds to milliseconds: "60" gives 60 000. Only a negative value falls back to 30 000.
        // The default "0" gives 0, which makes isUploadDue accept any elapsed time.
        int interval = StringUtil2.toInt(PreferenceUtils.getString("get_position_time", "0"));
        if (interval < 0) {
            return 30 * 1000;
        }
        return interval * 1000;
    }


    public static boolean isVideoAutoPlayAllowed() {
        // Needs the server switch first. Then playback is allowed on any network if the user
        // permits mobile playback (default true), and otherwise only on Wi-Fi.
        if ("1".equals(ApplicationBase.getAfterBean().getVideo_auto_play())) {
            if (PreferenceUtils.getBoolean("play_on_mobile_network", true)) {
                return true;
            }
            return NetworkUtils.isWifi(ApplicationBase.instance);
        }
        return false;
    }
    /**
     * 弹出弹窗
     */
    public static void showCommonDialog(Context context) {
        if (context == null) {
            return;
        }
        // A FragmentActivity gets the in-page recharge popup with the default config. Any other
        // context opens CommonDialogActivity, which needs FLAG_ACTIVITY_NEW_TASK when started from
        // outside an activity.
        if (context instanceof FragmentActivity) {
            showConfirmDialog((FragmentActivity) context, "");
        } else {
            Intent intent = new Intent(context, CommonDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 是否第一次播放
     */
    public static boolean isFirstPlay(Context applicationContext) {
        // True only while the stored flag is unset: the ear-speaker tip is toasted and the flag
        // stored, so every later call returns false.
        if (!SharePreferenceHelp.getInstance(applicationContext).getBooleanValue("FirstPlay")) {
            ToastUtil.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(applicationContext).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取私密直播刷新时间（毫秒）
     */
    public static int getPrivateLiveRefreshInterval() {
        int refreshTime = PreferenceUtils.getInt("private_live_refresh_time", 0);
        // Zero or negative means unset and becomes 300 s. The result is in milliseconds: 120 gives
        // 120 000.
        if (refreshTime <= 0) {
            refreshTime = 5 * 60;
        }
        return refreshTime * 1000;
    }
    /**
     * 弹出自定义的弹框
     */
    public static void showConfirmDialog(FragmentActivity fragmentActivity, String nofity) {
        // needFinish true allows showRechargePopup to offer the first-charge popup.
        showDialogWithCallback(fragmentActivity, nofity, true, null);
    }
    /**
     * 签名校验开关打开时，签名不一致则结束进程
     */
    public static void checkAppIntegrity() {
        // With the integrity switch set to "1", the app's runtime signature is compared with the
        // expected certificate hex, and the process is killed on a mismatch. An empty signature
        // skips the comparison.
        if("1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_A_S_C", ""))) {
            String signature = DeviceHelper.getSignature(ApplicationBase.instance);
            if (StringUtils2.isNotEmpty(signature)) {
                if (!signature.equals(DeviceHelper.getCertificateHex())) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
        // Unless "common_KEY_APP_XP_ENABLE" is exactly "1", the hook-disabling method of
        // ApplicationBase runs, so a missing value also leads to the call.
        if(!"1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_APP_XP_ENABLE", ""))){
            ApplicationBase.disableXposedHooks();
        }
    }

    /**
     * 根据原图找到网络或者本地图片
     */
    public static String resolveImageUrl(String url, String original, String suffix) {
        if (url != null && url.startsWith("file:/")) {
            String absoluteName = url.replaceFirst("file:/", "");
            File file = new File(absoluteName);
            if (!file.exists()) {
                if (StringUtils2.isNotEmpty(original)) {
                    if (original.startsWith("http")) {
                        return original;
                    } else {
                        url = ApiRequests.getMessageUrl(original, suffix);
                    }
                }
            } else {
                url = file.getAbsolutePath();
            }
        }
        return url;
    }

    /**
     * 根据监听弹出自定义的弹框
     */
    public static void showConfirmDialogWithListener(FragmentActivity fragmentActivity, String nofity, BaseDialog.OnDialogResultListener onDialogResultListener) {
        showDialogWithCallback(fragmentActivity, nofity, true, onDialogResultListener);
    }
    /**
     * 判断两个url是否相同
     */
    public static boolean isUrlEqual(String url1, String url2) {
        // Null on either side is never equal, even when both are null.
        if (url1 == null || url2 == null) {
            return false;
        }
        if (url1.equals(url2)) {
            return true;
        }
        try {
            // Decoding matches a %-encoded side against a plain one: "a%20b" and "a b" are equal.
            // URLDecoder also turns "+" into a space. Malformed escapes make decode throw, which
            // leaves the result false.
            String d1 = URLDecoder.decode(url1, "UTF-8");
            String d2 = URLDecoder.decode(url2, "UTF-8");
            if (d1.equals(d2)) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getCameraActivityPath() {
        // The two switches invert each other. With CommonDialogManager enabled,
        // user_native_real_man "1" picks CameraActivity; with it disabled, the same "1" picks
        // CameraNativeActivity.
        if (CommonDialogManager.getInstance().isEnabled()) {
            if ("1".equals(ApplicationBase.getAfterBean().getUser_native_real_man())) {//是否开启本人认证切换
                return "/picture/CameraActivity";
            } else {
                return "/picture/CameraNativeActivity";
            }
        } else {
            if ("1".equals(ApplicationBase.getAfterBean().getUser_native_real_man())) {
                return "/picture/CameraNativeActivity";
            } else {
                return "/picture/CameraActivity";
            }
        }
    }

    /**
     * 带回调的弹出自定义的弹框
     */
    public static void showDialogWithCallback(FragmentActivity fragmentActivity, String nofity, boolean needFinish, BaseDialog.OnDialogResultListener onDialogResultListener) {
        // needFinish is passed on as canShowFirstCharge, and the popup is always cancelable.
        showRechargePopup(fragmentActivity, nofity, needFinish, onDialogResultListener, true);
    }

    /**
     * 是否认证点击
     */
    public static boolean isAuthClicked(String userid) {
        // Any non-zero global flag counts as clicked for every user.
        int anInt = PreferenceManager2.getInstance().getInt("common_key_auth_clicked", 0);
        if (anInt != 0) {
            return true;
        }
        // A blank userid falls back to the session's user, and if that is still blank the result
        // is not clicked. The per-user flag must be exactly 1, as markAuthClicked writes it.
        if (StringUtils2.isEmpty(userid)) {
            userid = AppSession.getInstance().getUserId();
        }
        if (StringUtils2.isEmpty(userid)) {
            return false;
        }
        int i = PreferenceManager2.getInstance().getInt("common_key_auth_clicked_" + userid, 0);
        if (i == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static String getChatPeerUserId(ChatMessage message) {
        // The signed-in id comes from SharePreferenceHelp and is "" when unset. A message sent by
        // that id is addressed to the peer, so the peer is toUserid; every other message came from
        // the peer.
        String myUserid = TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) ? "" : SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (myUserid.equals(message.getFromUserid())) {
            return message.getToUserid();
        } else {
            return message.getFromUserid();
        }
    }

    /**
     * 充值弹窗
     */
    public static void showRechargePopup(final FragmentActivity activity, String popup_conf, final boolean canShowFirstCharge, BaseDialog.OnDialogResultListener finishListen, boolean cancelable) {
        if (activity == null) {
            return;
        }
        // The first-charge path runs only when the user has not charged yet and the caller allows
        // it. RechargeManager's dialog is tried first, then AfterBean's first_charge_popup, and
        // only when neither shows does the flow fall through to the ordinary popup.
        if (isFirstCharge()&&canShowFirstCharge){
            Logger.log("CommonUtils","送礼物","首充值弹窗口");
            if (RechargeManager.getInstance().showRechargeDialog(true,activity,"",false,finishListen)){
                return;
            }
            FirstChargePopupBean firstChargePopup = ApplicationBase.getAfterBean().getFirst_charge_popup();
            if (firstChargePopup!=null){
                showRechargeDialog(activity,firstChargePopup,finishListen,cancelable);
                return;
            }
        }
        boolean isDefault = false;
        if (TextUtils.isEmpty(popup_conf)) {
            // isDefault marks that the caller passed no config; only then may RechargeManager's
            // default dialog stand in for a config without buttons. An empty stored "popup_conf"
            // falls back to the built-in JSON.
            isDefault = true;
            popup_conf = PreferenceUtils.getString("popup_conf", "");
            AppLogs.e("Ryan", "popup_conf==" + popup_conf);
            if (TextUtils.isEmpty(popup_conf)) {
                popup_conf = "{\"status\":\"10\",\"content\":\"您的金币余额不足，充值有惊喜。\",\"button\":[{\"status\":0,\"content\":\"\",\"text\":\"免费赚币\",\"tag\":\"webview:\\/\\/http:\\/\\/activity.example\\/sharems.php\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"去充值\",\"tag\":\"mosheng:\\/\\/payment\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}";
            }
        }
        try {
            // A config with buttons goes to DialogButtonHandler. One without buttons, such as a
            // RechargeBean JSON, continues to the branches below. Malformed JSON shows nothing.
            final DialogButton dialogButton = new Gson().fromJson(popup_conf, DialogButton.class);
            if (dialogButton != null && dialogButton.getButton() != null) {
                final DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.setResultCallback(new ResultCallback() {
                    @Override
                    public void callback(int resultCode, Object resultObject) {

                    }

                    @Override
                    public void callback(int resultCode, Object resultObject, Object resultObject1, Object resultObject2) {
                        // Any result from the handler's dialog ends the activity's current flow
                        // according to page type: finishing the dialog or voice page, ending an
                        // outgoing or ongoing call, or stopping matching. Other activities are
                        // left as they are.
                        if (activity instanceof CommonDialogActivity) {
                            ((CommonDialogActivity) activity).finish();
                        } else if (activity instanceof RTCStreamingActivity) {
                            ((RTCStreamingActivity) activity).endCallIfOutgoing();
                        } else if (activity instanceof VideoChatActivity) {
                            ((VideoChatActivity) activity).hangup();
                        } else if (activity instanceof BoySearchingActivity) {
                            ((BoySearchingActivity) activity).stopMatching();
                        } else if (activity instanceof BoyVideoTalkSearchingActivity) {
                            ((BoyVideoTalkSearchingActivity) activity).exitMatching();
                        } else if (activity instanceof AudioChatActivity) {
                            ((AudioChatActivity) activity).finish();
                        } else if (activity instanceof AudioMatchActivity) {
                            ((AudioMatchActivity) activity).cancelMatch();
                        } else if (activity instanceof VideoMatchActivity) {
                            ((VideoMatchActivity) activity).stopMatch();
                        } else if (activity instanceof VideoDatingMatchActivity) {
                            ((VideoDatingMatchActivity) activity).finishMatch();
                        }
                    }
                });
                // Shown as kind 1 by DialogButtonHandler. Its custom dialog, when it creates one,
                // is then made non-cancelable so back cannot skip the buttons.
                dialogButtonHandler.handleDialogButton(activity, 1, "", dialogButton);
                if (dialogButtonHandler.customDialog != null) {
                    dialogButtonHandler.customDialog.setCancelable(false);
                }
            } else if (isDefault && RechargeManager.getInstance().showRechargeDialog(false,activity, "", false, finishListen)) {

            } else {
                // Last resort: the config is read as a RechargeBean and shown in the recharge
                // fragment dialog only when it has data.
                RechargeBean rechargeBean = new Gson().fromJson(popup_conf, RechargeBean.class);
                if (rechargeBean != null && rechargeBean.getData() != null) {
                    showRechargeDialog(activity,rechargeBean);
                }
            }
        } catch (JsonSyntaxException e) {

        }
    }

    /**
     * 清除用户信息
     */
    public static void clearUserSession() {
        // Resets the in-memory session: static singletons and broadcast state are emptied, and the
        // current user's profile fields are set to "" or "0". AfterBean's binding popup is
        // dropped, so showBindingNumberPopup does nothing until config reloads. Of stored values,
        // "giftlist_type_array" is cleared and the one-key-login flag is reset.
        MessageNotifyManager.instance = null;
        BroadcastState.lastAction = "";
        BroadcastState.lastExtra = "";
        BroadcastState.lastPayload = "";
        ApplicationBase.userInfo.setNobility_info(null);
        ApplicationBase.getCurrentUserInfo().setAvatar_large("");
        ApplicationBase.getCurrentUserInfo().setNickname("");
        ApplicationBase.getCurrentUserInfo().setAvatar("");
        ApplicationBase.getCurrentUserInfo().setUsername("");
        ApplicationBase.getCurrentUserInfo().setFriend_num("0");
        ApplicationBase.getCurrentUserInfo().setFollowers("0");
        ApplicationBase.getCurrentUserInfo().setFollowing("0");
        ApplicationBase.getCurrentUserInfo().setUserid("");
        ApplicationBase.getCurrentUserInfo().setFamily( new FamilyInfo());
        PreferenceUtils.putString("giftlist_type_array", "");
        ApplicationBase.getAfterBean().setBinding_number_popup(null);
        LoginPrefs.getInstance().setOneKeyLogin(false);
    }

    /**
     * 消息广告刷新间隔（毫秒）
     */
    public static long getMessageAdRefreshTime() {
        long time = PreferenceUtils.getLong("message_ad_refresh_time", 0);
        // Seconds to milliseconds; zero or negative gives 600 000 ms (ten minutes).
        if (time <= 0) {
            return 600 * 1000;
        }
        return time * 1000;
    }

    /**
     * 先尝试按配置弹出充值弹窗，未弹出时再走默认弹窗
     */
    public static void showPopupIfNeeded(boolean isFirstCharge,FragmentActivity activity, String conversationId,boolean finishListen) {
        // The conversationId argument carries a popup config. When it is non-empty,
        // RechargeManager is offered it first as a new charge popup. If RechargeManager does not
        // show it, the same string becomes popup_conf for showRechargePopup, and finishListen
        // becomes needFinish.
        if(StringUtils2.isNotEmpty(conversationId)) {
            boolean needSkip = RechargeManager.getInstance().showNewChargePopupFromJson(activity, conversationId,finishListen,isFirstCharge);
            if (needSkip) {
                return;
            }
        }
        showDialogWithCallback(activity, conversationId, finishListen, null);
    }

    /*
    * 正方形裁剪
    */
    public static Bitmap cropToSquare(Bitmap original) {
        // Takes the top-left square whose side is the shorter edge: 1080×1920 gives the top
        // 1080×1080.
        int width = original.getWidth();
        int height = original.getHeight();
        int size = Math.min(width, height);
        return Bitmap.createBitmap(original, 0, 0, size,size,null,false);
    }
    /**
     * 推荐主播弹窗
     */
    public static void showRecommendAnchor(final Activity activity,final String scene) {
        if (activity == null) {
            return;
        }
        // The task loads recommendations for scene. On success with errno 0 and at least one
        // entry, the recommendation page opens with the scene and the list. Error code 619 opens
        // CommonDialogActivity instead, and all other results do nothing.
        new GetRecommendListAsyncTask(new AsyncTaskCallback<RecommendList>() {

            @Override
            public void doAfterAscTaskSuccess(RecommendList recommendList) {
                if (recommendList == null || recommendList.getErrno() != 0) {
                    return;
                }
                if (ListUtils.isNotEmpty(recommendList.getRecommendEntities())) {

                    activity.startActivity(new Intent(activity, NewRecommendAnchorActivity.class)
                            .putExtra("KEY_RECOMMEND_SCENE_SHOW", scene)
                            .putExtra("recommend", recommendList));

                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult.getCode() == 619) {
                    Intent intent = new Intent(activity, CommonDialogActivity.class);
                    activity.startActivity(intent);
                }
            }
        }, scene).execute();
    }

    public static void showScenePopup(FragmentActivity activity, String conversationId,boolean finishListen) {
        if(StringUtils2.isNotEmpty(conversationId)) {
            // Unlike showPopupIfNeeded, the fallback gets "". showRechargePopup then uses the
            // stored or built-in default config, which also enables RechargeManager's default
            // dialog.
            boolean needSkip = RechargeManager.getInstance().showChargePopup(activity, conversationId,finishListen,false);
            if (needSkip) {
                return;
            }
        }
        showDialogWithCallback(activity, "", finishListen, null);
    }
    /**
     * 按目标宽高比从左上角裁剪图片
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        // No scaling happens: the source is cropped from the top-left to the target aspect ratio.
        int width = src.getWidth();
        int height = src.getHeight();

        // i is the height that matches the target ratio at full width. Source 1000×1000 with
        // target 200×100 gives i = 500, so the crop is 1000×500. Source 1000×400 with target
        // 100×100 gives i = 1000 ≥ 400, so the width shrinks to 400 and the crop is 400×400.
        int i = (int) ((float) dstHeight / dstWidth * width);
        if (i >= height) {
            width = (int) ((float) height / i * width);
        } else {
            height = i;
        }

        return Bitmap.createBitmap(src, 0, 0, width, height, null, false);
    }
    public static Gift createRedPacketGift() {
        // A locally built pseudo gift with a fixed name, price "-100", gift type "2" and empty
        // image, and no server id.
        Gift redPacket = new Gift();
        redPacket.setName("发红包");
        redPacket.setPrice("-100");
        redPacket.setGift_type("2");
        redPacket.setImage("");
        return redPacket;
    }

    public static void showRechargeDialog2(FragmentActivity activity, RechargeBean rechargeBean) {
        // Back cancels it but an outside touch does not; showSafely is called with a fresh
        // transaction.
        RechargeTagFragmentDialog rechargeDialog = new RechargeTagFragmentDialog();
        rechargeDialog.setCancelable(true);
        rechargeDialog.setCancelableOnTouchOutside(false);
        rechargeDialog.setRechargeBean(rechargeBean);
        rechargeDialog.showSafely(activity.getSupportFragmentManager().beginTransaction(), RechargeTagFragmentDialog.class.getName());
    }

    /**
     * 减少粉丝数
     */
    public static void decrementFollowers() {
        String followers = TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowers();
        // Decrements the cached count with a floor of 0. An empty value counts as 0, while
        // non-numeric text makes Integer.parseInt throw NumberFormatException.
        int follower = Integer.parseInt(followers) - 1;
        follower = follower < 0 ? 0 : follower;
        ApplicationBase.getCurrentUserInfo().setFollowers(String.valueOf(follower));
    }

    /**
     * 减少关注数
     */
    public static void decrementFollowing() {
        String following = TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowing()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowing();
        int follow = Integer.parseInt(following) - 1;
        follow = follow < 0 ? 0 : follow;
        AppLogs.e("Ryan", "delFollowing==" + follow);
        // Same floor at 0 for the following count.
        ApplicationBase.getCurrentUserInfo().setFollowing(String.valueOf(follow));
    }

    /**
     * 获取刷新间隔（毫秒）
     */
    public static int getRefreshInterval() {
        int time = PreferenceUtils.getInt("refresh_time", 0);
        // Seconds to milliseconds, with a 30 000 ms fallback for zero or negative.
        if (time <= 0) {
            return 30 * 1000;
        }
        return time * 1000;
    }

    public static boolean isWithinDays(long loginTime, int days) {
        // loginTime is in seconds. The day length is a long so days × 86 400 000 cannot overflow
        // int; 30 days is 2 592 000 000 ms. A time in the future always counts as within.
        long valueMillis = loginTime * 1000;
        return System.currentTimeMillis() - valueMillis <= days * 86400000L;
    }

    //设置未读数角标
    public static void setBadgeCount(TextView unReadTv, int count) {
        if (count > 0) {
            // Counts above 99 read "99+". setUnreadBadge then picks the background and minimum
            // size by count.
            unReadTv.setVisibility(View.VISIBLE);
            unReadTv.setText(count > 99 ? "99+" : "" + count);
            setUnreadBadge(unReadTv, count);
        } else {
            unReadTv.setVisibility(View.GONE);
        }
    }

    /**
     * 通话服务状态为 0 时，按响铃通知开关决定是否返回 "-1"
     */
    public static String getBehindValue(String behind) {
        // Applies only while IICallService.foregroundState is 0 and the server shows ring
        // notifications. The user's stored switch decides when set, and a blank one falls back to
        // the server default. An off switch replaces behind with "-1": a blank user switch with
        // default "0" gives "-1".
        if (IICallService.foregroundState == 0) {
            AfterBean.MessageConf messageConf = ApplicationBase.getAfterBean().getMessage_conf();
            if (messageConf != null && messageConf.getRing_notification() != null
                    && "1".equals(messageConf.getRing_notification().getIs_show())) {
                String ringSwitch = PreferenceManager2.getInstance().getString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + AppSession.getInstance().getUserId(), "");
                // 用户未设置时取服务端的默认开关
                if (StringUtil2.isBlank(ringSwitch) ? !"1".equals(messageConf.getRing_notification().getDefault_switch()) : !"1".equals(ringSwitch)) {
                    behind = "-1";
                }
            }
        }
        Logger.info("CommonUtils", "behind====" + behind);
        return behind;
    }

    public static void loadStateImage(ImageView imageView,String url,String imageBox,int attribute,@DrawableRes int failRes) {
        // Without an imageBox this is a plain load with failRes as placeholder. With one, the
        // image is downloaded at attribute × attribute and PressedStateImageLoader builds the
        // pressed-state drawable.
        if (StringUtils2.isEmpty(imageBox)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(),url,imageView,failRes);
            return;
        }
        try {
            StateListDrawable stateListDrawable = new StateListDrawable();
            RensaVioImageLoader.getInstance().downloadBitmapToSize(url, attribute, attribute, new PressedStateImageLoader(imageView, stateListDrawable, imageBox, attribute, failRes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateHongbaoButton(RadioButton hongbaongBtn, String cartList) {
        try {
            if (hongbaongBtn == null) {
                return;
            }
            // cartList is gift-list JSON. A null parse leaves the visibility unchanged, and any
            // exception is swallowed.
            GiftListBean giftListBean = new GsonParser().parse(cartList, GiftListBean.class);
            if (giftListBean!=null){
                if ("1".equals(giftListBean.getShow_hongbao())){
                    hongbaongBtn.setVisibility(View.VISIBLE);
                }else {
                    hongbaongBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception e){
        }
    }

    public static void decrementFriendNum() {
        // Friend count, with the same floor at 0.
        String friendNum = TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFriend_num()) ? "0" : ApplicationBase.getCurrentUserInfo().getFriend_num();
        int number = Integer.parseInt(friendNum) - 1;
        number = number < 0 ? 0 : number;
        ApplicationBase.getCurrentUserInfo().setFriend_num(String.valueOf(number));
    }

    public static int getScreenHeight() {
        // With the compress type "1" (the default), a mismatch between ApplicationBase's cached
        // height and ScreenUtil's triggers a fresh read of the display metrics. It goes through
        // the application WindowManager first and the top activity's second. Any other case, or an
        // exception, returns the cached height.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_WIDTH_COMPRESS_TYPE","1"))){
            try {
                ScreenUtil.ensureScreenMetrics();
                if (ApplicationBase.screenHeight!=ScreenUtil.screenHeight){
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager appWm = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
                    if (appWm!=null){
                        appWm.getDefaultDisplay().getMetrics(dm);//实际像素
                        return dm.heightPixels;
                    }else if (ActivityStack.getInstance().getTopActivityRef()!=null&&ActivityStack.getInstance().getTopActivityRef().get()!=null){
                        appWm = (WindowManager) ActivityStack.getInstance().getTopActivityRef().get().getSystemService(Context.WINDOW_SERVICE);
                        if (appWm!=null){
                            appWm.getDefaultDisplay().getMetrics(dm);//实际像素
                            return dm.heightPixels;
                        }else {
                            return ApplicationBase.screenHeight;
                        }
                    }else {
                        return ApplicationBase.screenHeight;
                    }
                }else {
                    return ApplicationBase.screenHeight;
                }
            }catch (Exception e){
                e.printStackTrace();
                return ApplicationBase.screenHeight;
            }
        }else {
            return ApplicationBase.screenHeight;
        }
    }

    public static void loadAvatarImage(Context context, ImageView avator, String nobility) {
        if (TextUtils.isEmpty(nobility)||"0".equals(nobility)){
            // Empty or "0" nobility, or no icon URL for it, clears and hides the view, so recycled
            // rows lose any earlier icon.
            avator.setImageBitmap(null);
            avator.setVisibility(View.GONE);
        }else {
            String nobilityIcon = new ResponseParser().getNobilityIcon(nobility);
            if (!StringUtil2.isBlank(nobilityIcon)){
                avator.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(nobilityIcon, avator, imageOptions);
            }else {
                avator.setImageBitmap(null);
                avator.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isRemarkSceneAllowed(String scene) {
        // No list config, or no scene list, allows every scene. A list allows only the scenes it
        // contains, so an empty list allows none.
        if (ApplicationBase.getMsgListCfg() != null){
            List<String> scenes = ApplicationBase.getMsgListCfg().getSet_remark_scene();
            if (scenes==null){
                return true;
            }else {
                if (scenes.contains(scene)){
                    return true;
                }else {
                    return false;
                }
            }
        }else {
            return true;
        }
    }

    /** The same for the conversation list: the conversation with id goes unless id is the current user. */
    public static void updateUserIdIfChanged(RecentMessageDao recentMessageDao, String id) {
        // A null dao does nothing. Rows for the current user's own id are never deleted; any other
        // id, including one not in the table, goes to deleteByUserId.
        if (recentMessageDao == null) {
            return;
        }
        String userId = StringUtil2.nullToEmpty(AppSession.getInstance().getUserId());
        if (!userId.equals(id)) {
            recentMessageDao.deleteByUserId(id);
        }
    }

    public static void updateUserIdIfChanged(ChatMessageDao messageDao, String id) {
        // The given user's chat messages are removed unless the id is the current user's own.
        if (messageDao == null) {
            return;
        }
        String userId = StringUtil2.nullToEmpty(AppSession.getInstance().getUserId());
        if (!userId.equals(id)) {
            messageDao.deleteByUser(id);
        }
    }

    public static int getScreenWidth() {
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_WIDTH_COMPRESS_TYPE","1"))){
            try {
                ScreenUtil.ensureScreenMetrics();
                // Same logic as getScreenHeight, for width. A mismatch is also reported through
                // BuglyHelper each time, before the fresh read.
                if (ApplicationBase.screenWidth!=ScreenUtil.screenWidth){
                    BuglyHelper.reportTagged("宽度不一致","app"+ApplicationBase.screenWidth+"宽度不一致view"+ScreenUtil.screenWidth);
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager appWm = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
                    if (appWm!=null){
                        appWm.getDefaultDisplay().getMetrics(dm);//实际像素
                        return dm.widthPixels;
                    }else if (ActivityStack.getInstance().getTopActivityRef()!=null&&ActivityStack.getInstance().getTopActivityRef().get()!=null){
                        appWm = (WindowManager) ActivityStack.getInstance().getTopActivityRef().get().getSystemService(Context.WINDOW_SERVICE);
                        if (appWm!=null){
                            appWm.getDefaultDisplay().getMetrics(dm);//实际像素
                            return dm.widthPixels;
                        }else {
                            return ApplicationBase.screenWidth;
                        }
                    }else {
                        return ApplicationBase.screenWidth;
                    }
                }else {
                    return ApplicationBase.screenWidth;
                }
            }catch (Exception e){
                e.printStackTrace();
                return ApplicationBase.screenWidth;
            }
        }else {
            return ApplicationBase.screenWidth;
        }
    }

    public static void loadBackgroundImage(Context context, TextView view, String nobility) {
        // Empty or "0" nobility clears the background and hides the view. A known icon makes the
        // view visible with the nobility name right away, while the background bitmap arrives
        // asynchronously. If the load fails, the view stays visible with its previous background.
        if (TextUtils.isEmpty(nobility)||"0".equals(nobility)){
            view.setBackgroundResource(0);
            view.setVisibility(View.GONE);
        }else {
            String nobilityBackIcon = new ResponseParser().getNobilityBackIcon(nobility);
            if (!StringUtil2.isBlank(nobilityBackIcon)){
                view.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(nobilityBackIcon, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View imageView) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View imageView, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
                            BitmapDrawable drawable = new BitmapDrawable(loadedImage);
                            view.setBackground(drawable);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View imageView) {

                        }
                    });
                view.setText(EnterFrameLayout3.getNobilityName(nobility));
            }else {
                view.setBackgroundResource(0);
                view.setText("");
                view.setVisibility(View.GONE);
            }
        }
    }

    public static void showReportDialog(final ReportParamsBean paramsBean) {
        String reportListStr = PreferenceManager2.getInstance().getString("common_KEY_REPORT_LIST");
        // The cached list is decoded with a raw List cast, and each entry's type becomes the menu
        // id through toInt.
        List<ReportListResult.ReportListBean> listBeans = (List) new GsonParser().fromJsonByType(reportListStr, new TypeToken<List<ReportListResult.ReportListBean>>() {}.getType());
        final ReportListDialogs reportDialog = new ReportListDialogs(paramsBean.getActivity());
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        if (ListUtils.isNotEmpty(listBeans)) {
            for (ReportListResult.ReportListBean b : listBeans) {
                list.add(new ListDialogBinder.ListDialogBean(StringUtil2.toInt(b.getType()), b.getName()));
            }
        } else {
            // Built-in reasons for when nothing is cached, added in a fixed order with ids 5, 1,
            // 2, 3, 4, 7, 0. The "family" scene replaces id 3 with id 6 and different text.
            ListDialogBinder.ListDialogBean bean1 = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
            ListDialogBinder.ListDialogBean bean2 = new ListDialogBinder.ListDialogBean(2, "色情低俗");
            ListDialogBinder.ListDialogBean bean3 = new ListDialogBinder.ListDialogBean(3, "性别不符");
            if ("family".equals(paramsBean.getReportScene())) {
                bean3 = new ListDialogBinder.ListDialogBean(6, "内容违规");
            }
            ListDialogBinder.ListDialogBean bean4 = new ListDialogBinder.ListDialogBean(4, "广告");
            ListDialogBinder.ListDialogBean bean5 = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
            ListDialogBinder.ListDialogBean bean6 = new ListDialogBinder.ListDialogBean(7, "政治敏感");
            ListDialogBinder.ListDialogBean bean7 = new ListDialogBinder.ListDialogBean(0, "其他");
            list.add(bean5);
            list.add(bean1);
            list.add(bean2);
            list.add(bean3);
            list.add(bean4);
            list.add(bean6);
            list.add(bean7);
        }
        reportDialog.setItemsSilently(list);
        reportDialog.setReportTitle("选择举报的原因");
        reportDialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, final ListDialogBinder.ListDialogBean entity) {
                // Without a connection only a toast shows, and the dialog stays open.
                if (!NetState.CheckNetConnection()) {
                    ToastUtils.show("网络异常，请检查网络");
                    return;
                }

                // Message scenes are reported directly; other scenes open the photo/description page
                if ("msg_chat".equals(paramsBean.getReportScene()) || "msg_family".equals(paramsBean.getReportScene()) || "msg_hall".equals(paramsBean.getReportScene())) {
                    ReportAsynctask.ReportParams reportParams = new ReportAsynctask.ReportParams();
                    reportParams.setUserid(paramsBean.getUserid());
                    reportParams.setBlog_id(paramsBean.getBlogId());
                    reportParams.setRoom_id(paramsBean.getRoomId());
                    reportParams.setFamily_id(paramsBean.getFamilyId());
                    reportParams.setType(entity.getMenuId());
                    reportParams.setImg_url(paramsBean.getImageUrl());
                    reportParams.setComefrom(StringUtils2.nullToEmpty(paramsBean.getReportScene()));
                    reportParams.setContent(StringUtils2.nullToEmpty(paramsBean.getContent()));
                    // Reported directly with no callback, so this path shows no confirmation of
                    // its own.
                    new ReportAsynctask(null, reportParams).executeTask(new String[0]);
                } else {
                    // Other scenes open the report page with every id the scene may need; unset
                    // ones are passed as they are.
                    Intent intent = new Intent(paramsBean.getActivity(), ReportPhotosDescAcivity.class);
                    intent.putExtra("KEY_REPORT_SCENE", StringUtil2.nullToEmpty(paramsBean.getReportScene()));
                    intent.putExtra("userid", paramsBean.getUserid());
                    intent.putExtra("reportType", entity.getMenuId());
                    intent.putExtra("KEY_REPORT_DYNAMIC_ID", paramsBean.getBlogId());
                    intent.putExtra("KEY_REPORT_COMMENT_ID", paramsBean.getCommentId());
                    intent.putExtra("KEY_REPORT_IMAGEURL", StringUtil2.nullToEmpty(paramsBean.getImageUrl()));
                    intent.putExtra("KEY_REPORT_IMAGE_ID", paramsBean.getImageId());
                    intent.putExtra("KEY_REPORT_MID", paramsBean.getMid());
                    intent.putExtra("KEY_PHOTOS_ROOMID", paramsBean.getRoomId());
                    intent.putExtra("KEY_PHOTOS_FAMILYID", paramsBean.getFamilyId());
                    paramsBean.getActivity().startActivity(intent);
                }
            }
        });
        reportDialog.setReportType(paramsBean.getReportScene());
        reportDialog.show();
    }

    public static CommonConfirmBean toConfirmBean(DialogButton tipsBean) {
        // Maps a server DialogButton onto a CommonConfirmBean; null input gives an empty bean. An
        // empty text becomes the default title "温馨提示".
        CommonConfirmBean bean = new CommonConfirmBean();
        if (tipsBean != null) {
            if (StringUtils2.isEmpty(tipsBean.getText())) {
                bean.setTitle("温馨提示");
            } else {
                bean.setTitle(tipsBean.getText());
            }
            bean.setContent(tipsBean.getContent());
            if (ListUtils.isNotEmpty(tipsBean.getButton())) {
                // Same slot rule as elsewhere: one button goes on the right, two or more fill left
                // then right, and extra buttons are ignored.
                if (tipsBean.getButton().size() == 1) {
                    bean.setRightBtn(tipsBean.getButton().get(0).getText());
                    bean.setRightBtnTag(tipsBean.getButton().get(0).getTag());
                } else if (tipsBean.getButton().size() > 1) {
                    bean.setLeftBtn(tipsBean.getButton().get(0).getText());
                    bean.setLeftBtnTag(tipsBean.getButton().get(0).getTag());
                    bean.setRightBtn(tipsBean.getButton().get(1).getText());
                    bean.setRightBtnTag(tipsBean.getButton().get(1).getTag());
                }
            }
            if (tipsBean.getUnpopup() != null) {
                bean.setCheckShow("1");
                bean.setCheckSelected(tipsBean.getUnpopup().getSelect_unpopup());
                bean.setCheckText(tipsBean.getUnpopup().getSelect_unpopup_text());

                // The private-live confirm popup keeps its own stored key. Every other unpopup key
                // uses the shared per-user "common_KEY_SUMMON_ME_TIME_" key that the skip checks
                // read.
                if ("private_live_confirm_popup".equals(tipsBean.getUnpopup().getKey_unpopup())) {
                    bean.setSpKey("privatelive_SP_PRIVATE_LIVE_CONFIRM_POPUP" + AppSession.getInstance().getUserId());
                } else {
                    bean.setSpKey("common_KEY_SUMMON_ME_TIME_" + tipsBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId());
                }
            }
        }
        return bean;
    }

    public static int getScreenHeight2() {
        // Live metrics are read only when CommonDialogManager has loaded and AfterBean marks a
        // fold screen; otherwise ApplicationBase's cached height is used. A failed read falls back
        // to getScreenHeight.
        if (! com.rensavio.obdario.commonlibrary.helper.CommonDialogManager.getInstance().isLoaded()) {
            return ApplicationBase.screenHeight;
        } else {
            if (!isFoldScreen()) {
                return ApplicationBase.screenHeight;
            }
            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) SdkConfig.AppContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                return dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
                return getScreenHeight();
            }
        }
    }

    public static void loadBackgroundImage2(Context ctx, final TextView textView, String level) {
        // Level badge: empty or "0" hides it. Otherwise the level's background URL loads
        // asynchronously and the text is set at once, the same flow as loadBackgroundImage but
        // looked up by level.
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            textView.setBackgroundResource(0);
            textView.setVisibility(View.GONE);
            return;
        }
        String bgImgUrl = new ResponseParser().getLevelBackgroundUrl(level);
        if (StringUtil2.isEmpty(bgImgUrl)) {
            textView.setBackgroundResource(0);
            textView.setText("");
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(bgImgUrl, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Drawable bg = new BitmapDrawable(bitmap);
                    textView.setBackground(bg);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

            textView.setText(EnterFrameLayout3.getNobilityName(level));
        }
    }

    public static int getScreenWidth2() {
        // Width counterpart of getScreenHeight2, falling back to getScreenWidth on failure.
        if (! com.rensavio.obdario.commonlibrary.helper.CommonDialogManager.getInstance().isLoaded()) {
            return ApplicationBase.screenWidth;
        } else {
            if (! isFoldScreen()) {
                return ApplicationBase.screenWidth;
            }
            try {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) SdkConfig.AppContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                return dm.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
                return getScreenWidth();
            }
        }
    }

    public static void loadImage3(Context mContext, final ImageView imageView, String level) {
        // Level icon: an empty or "0" level, or no URL, clears and hides the view. Otherwise the
        // view is shown and the icon loaded with the shared options.
        if (TextUtils.isEmpty(level) || "0".equals(level)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        String bgImgUrl = new ResponseParser().getLevelIconUrl(level);
        if (StringUtil2.isEmpty(bgImgUrl)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);

        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bgImgUrl, imageView, imageOptions);
        }
    }
    public static void reportMessage(String from, ChatMessage message, String familyId, Activity activity) {
        // Reports the message's sender. fillReportImage adds the text or an image URL taken from
        // the message. Room and family ids are attached for every scene except "msg_chat".
        ReportParamsBean reportBean = new ReportParamsBean(activity);
        reportBean.setUserid(message.getFromUserid());
        fillReportImage(reportBean, message);
        reportBean.setReportScene(from);
        if (!"msg_chat".equals(from)) {
            reportBean.setRoomId(message.getRoomID());
            reportBean.setFamilyId(familyId);
        }
        CommonUtils.showReportDialog(reportBean);
    }

    public static boolean isSelfShownInDatingList() {
        // getMsgListCfg() must be non-null; a missing dating config means false.
        VideoDatingConfig videoDatingConfig = ApplicationBase.getMsgListCfg().getVideo_dating_conf();
        return videoDatingConfig != null && "1".equals(videoDatingConfig.getShow_self_in_list());
    }

    public static void reportMessageFromUser(String userId, String from, ChatMessage message, String familyId, Activity activity) {
        // Same as reportMessage, except the reported user is given explicitly instead of being
        // taken from the sender.
        ReportParamsBean reportBean = new ReportParamsBean(activity);
        reportBean.setUserid(userId);
        fillReportImage(reportBean, message);
        reportBean.setReportScene(from);
        if (!"msg_chat".equals(from)) {
            reportBean.setRoomId(message.getRoomID());
            reportBean.setFamilyId(familyId);
        }
        CommonUtils.showReportDialog(reportBean);
    }

    public static void logout() {
        // Reloads the app config, then clears per-user state. AlbumDao.clearUser reads the user id
        // before clearCachedState runs, because clearUserSession empties that id.
        new InitConfAsyncTaskNew(null).executeTask(new String[0]);

        AlbumDao.clearUser(ApplicationBase.getCurrentUserInfo().getUserid());
        AlbumRepository.setValue("");

        // After this call the current user's id is "", so any per-user cleanup that needs the id
        // belongs above it.
        CommonUtils.clearCachedState();

        NewChatActivity.quickMessageList = null;
        NewChatActivity.defaultQuickMessage = null;

        RecentMsgManager.getInstance().clearCache();

        ChatStateManager.getInstance().resetState();

        AppSession.getInstance().setTopMessage(null);

    }

    public static SettingEntity getSettingEntity() {
        // Never returns null: a blank cache or a null parse gives a default SettingEntity.
        SettingEntity settingEntity = null;
        String settingJson = AppCacheDao.getInstance().getJsonByKey("KEY_SETTING");
        if (!StringUtils2.isBlank(settingJson)) {
            settingEntity = new GsonParser().fromJson(settingJson, SettingEntity.class);
        }
        if (settingEntity == null) {
            settingEntity = new SettingEntity();
        }
        return settingEntity;
    }

    public static void setTextColorForValue(String xinzi_number_red_color, TextView tv, String value) {
        // Empty or "0" uses the given colour, and any other value uses fixed opaque red.
        // Color.parseColor throws IllegalArgumentException for a malformed colour string.
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            tv.setTextColor(Color.parseColor(xinzi_number_red_color));
        } else {
            tv.setTextColor(0xFFFF0000);
        }
    }

    public static void showToast(Context mContext, int id) {
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
    }

    public static void initOnce(Context mContext) {
        // ApplicationBase.initialized guards the album repository so it is set up once per
        // process.
        if (!ApplicationBase.initialized) {
            ApplicationBase.initialized = true;
            AlbumRepository.init(mContext);
        }
    }

    // Uses the cached accost config, then the built-in gift list, then a single default gift.
    public static AccostInfo getAccostInfo() {
        AccostInfo accostInfo = null;
        try {
            // Tier one: a random entry from the per-user cached accost config.
            String accostGiftStr = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT");
            if (!TextUtils.isEmpty(accostGiftStr)) {
                accostInfo = pickRandomAccost(accostGiftStr);
            }
            // An entry missing any of dialog, gift_info or msg_info is treated as absent. Tier two
            // then picks at random from the built-in list of five gifts, and tier three parses a
            // single fixed gift if that pick is incomplete too.
            if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                accostInfo = pickRandomAccost("[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439983124花千古糖宝.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}]");
                if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                    accostInfo = new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}", AccostInfo.class);
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed cached JSON skips straight to the fixed single gift.
            accostInfo = new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}", AccostInfo.class);
        }
        return accostInfo;
    }

    private static void updateMessageState(ChatMessage msgInfo) {
        // Mutates msgInfo: a retracted message gets state 23, and its create time is replaced by
        // the one stored for its id in the signed-in user's message table.
        int retract = getRetractValue(msgInfo);
        if (retract != 0){
            msgInfo.setState(23);
            String sendUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            msgInfo.setCreateTime(ChatMessageDao.getInstance(sendUserId).getCreateTime2(msgInfo.getMsgID()));
        }
    }

    /**
     * 获取key_clip_type
     */
    public static boolean isClipEnabled() {
        // Defaults to "1", so clipping is on unless the server stored another value.
        String keyClipType = PreferenceManager2.getInstance().getString("common_key_clip_type", "1");
        return "1".equals(keyClipType);
    }

    /**
     * 获取到的数据是否展示
     */
    public static boolean isRegisterAlbumFavShown() {
        // Both album switches default to shown; only an explicit value other than "1" hides the
        // favourites.
        String isShow = PreferenceManager2.getInstance().getString("common_KEY_REGISTER_ALBUM_SHOW_FAV", "1");
        return "1".equals(isShow);
    }


    public static boolean isAlbumFavShown() {
        String isShow = PreferenceManager2.getInstance().getString("common_KEY_ALBUM_SHOW_FAV", "1");
        return "1".equals(isShow);
    }

    /**
     * 是否是置顶会话
     */
    public static boolean isMessageTop(RecentMessage recentMessage) {
        if (recentMessage == null) {
            return false;
        }
        // Only flag_top 1 counts as pinned; a null message does not.
        if (recentMessage.getFlag_top() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取亲密度设置文案，未配置时使用默认文案
     */
    public static String getIntimacyName() {
        // Falls back to the built-in label when AfterBean has none.
        String intimacyName = ApplicationBase.getAfterBean().getChat_setting_intimacy_name();
        if (StringUtils2.isEmpty(intimacyName)) {
            intimacyName = "显示在聊友的亲密列表";
        }
        return intimacyName;
    }

    /**
     * 短时间显示toast
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 将用户8000加入好友列表
     */
    public static void addOfficialFriend() {
        // Works only when user "8000" is already in the user cache. The friend row takes the
        // cached nickname as src and is inserted into the signed-in user's friend table.
        MsUserInfoBean userInfoBean = new UserCacheManager().getUserInfo("8000");
        if (userInfoBean != null) {
            FriendNewBean friendNewBean = new FriendNewBean();
            friendNewBean.setSrc(userInfoBean.getNickname());
            friendNewBean.setUserid(userInfoBean.getUserid());
            FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).insert(friendNewBean);
        }
    }

    /**
     * 根据key获取任务标题背景图
     */
    public static String getTitleBgUrl(String key) {
        if (StringUtils2.isEmpty(key)) {
            return "";
        }
        if (ApplicationBase.getChatMessageTaskConfig() != null
                && ListUtils.isNotEmpty(ApplicationBase.getChatMessageTaskConfig().getTitle_bg_list())) {
            // The first entry with a matching key wins. An empty key, no config, or no match gives
            // "".
            for (ChatMessageTaskTitleListBean bean : ApplicationBase.getChatMessageTaskConfig().getTitle_bg_list()) {
                if (key.equals(bean.getKey())) {
                    return bean.getBg_url();
                }
            }
        }
        return "";
    }

    /**
     * 附近广告页地址
     */
    public static String getNearbyAdUrl() {
        // Built from the session user id, a fixed small_version of 652, and the app's version
        // name.
        return "https://ads.example/ad_nearlist.php?userid=" + AppSession.getInstance().getUserId()
                + "&small_version=652&version=" + AppUtils.getAppVersionName();
    }

    /**
     * 展示内容toast
     *
     * @param responseJson 含content字段的json
     */
    public static void showContentMessage(String responseJson) {
        if (StringUtils2.isEmpty(responseJson)) {
            return;
        }
        try {
            JSONObject top = new JSONObject(responseJson);
            // Non-JSON input, or a missing or empty "content", shows nothing.
            if (top.has("content")) {
                String content = top.optString("content");
                if (StringUtils2.isNotEmpty(content)) {
                    try {
                        // Posted to the main looper so this may be called from any thread.
                        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(content));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local image ("file:/" + path) while that file exists, else the server's copy of message
     * mid in the given size band.
     */
    public static String getLocalImageUrl(String localUrl, String mid, String band) {
        String path = localUrl == null ? "" : localUrl.replaceFirst("^file:/+", "/");
        if (StringUtils2.isNotEmpty(path) && new java.io.File(path).exists()) {
            return localUrl;
        }
        return com.obdario.network.api.ApiRequests.getMessageUrl(mid, band);
    }

    /** The server's chat history is asked for while the history entry is on (chat_history_enter "1"). */
    public static boolean canRequestRemoteHistory() {
        // Only the exact value "1" enables it.
        return "1".equals(ApplicationBase.getAfterBean().getChat_history_enter());
    }

    /** The same as showToastMessage. */
    public static void showToast(String message) {
        showToastMessage(message);
    }

    /**
     * 在主线程展示toast
     */
    public static void showToastMessage(String message) {
        if (StringUtils2.isEmpty(message)) {
            // Empty messages are dropped. The toast is posted to the main looper, so background
            // threads may call this.
            return;
        }
        try {
            if (StringUtils2.isNotEmpty(message)) {
                try {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showToast(message));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存蒙板用户id
     */
    public static void saveMaskUserIds(HashMap<String, Boolean> maskUserIds) {
        // A null serialisation is stored as "", which getMaskUserIds reads back as an empty map.
        String userIds = new GsonParser().toJsonString(maskUserIds);
        AppCacheDao.getInstance().saveJson("KEY_MASK_USERIDS", StringUtil2.nullToEmpty(userIds));
    }

    /**
     * 游客访问间隔时间（毫秒）
     */
    public static long getVisitorIntervalTime() {
        long time = PreferenceUtils.getLong("visitor_interval_time", 0L);
        // Seconds to milliseconds; zero or negative gives 60 000.
        if (time <= 0) {
            time = 60000;
        } else {
            time *= 1000;
        }
        return time;
    }

    /**
     * 获取服务器时间（秒）
     */
    public static long getServerTime() {
        // Local time in seconds plus the cached offset: local 1 000 000 s with an offset of 30
        // gives 1 000 030.
        return getTimeDValue() + (System.currentTimeMillis() / 1000);
    }

    private static long getTimeDValue() {
        // The volatile field is read once into a local, so the null check and the return see the
        // same value.
        Long cached = cachedLocationDialogInterval;
        if (cached != null) {
            return cached;
        }
        // The first use loads the preference. Two threads racing here both store the same value.
        long value = PreferenceUtils.getLong("time_d_value", 0L);
        cachedLocationDialogInterval = value;
        return value;
    }

    public static void refreshTimeValue() {
        // Call this after "time_d_value" is rewritten; otherwise the old cached offset stays in
        // use.
        cachedLocationDialogInterval = PreferenceUtils.getLong("time_d_value", 0L);
    }

    /**
     * 高端VIP图标
     */
    public static void displayImage4(final Context mContext, final ImageView imageView, String nobilitay) {
        if (TextUtils.isEmpty(nobilitay) || nobilitay.equals("0")) {
            // Hides and clears the view for empty or "0". Otherwise it shows the nobility's simple
            // icon URL, and a blank URL also hides the view.
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        String imgUrl = new ResponseParser().getNobilitySimpleIcon(nobilitay);
        if (StringUtil2.isBlank(imgUrl)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, imageView, imageOptions);
        }
    }

    /**
     * Shows the privilege badge of the given level: the image of that level under the privilege
     * type ("gold", "purple", "red") in the map from ParseServerInfo.parsePrivilegeImageMap; mode
     * "1" takes the info image, any other mode the list image. No image hides the view.
     */
    public static void loadPrivilegeImage(Context context, ImageView imageView, String level, String type,
                                          Map<String, Map<String, com.obdario.more.entity.VipImage>> privilegeImgMap, String mode) {
        com.obdario.more.entity.VipImage vipImage = null;
        // A missing type map or level leaves vipImage null, which hides the view the same way a
        // blank URL does.
        if (privilegeImgMap != null && privilegeImgMap.get(type) != null) {
            vipImage = privilegeImgMap.get(type).get(level);
        }
        String url = vipImage == null ? null : ("1".equals(mode) ? vipImage.getImg_info() : vipImage.getImg_list());
        if (StringUtil2.isBlank(url)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
    }

    /**
     * Nickname colour next to a nobility icon: the given colour, e.g. "#000000".
     */
    public static void setNobilityNameColor(String color, TextView nameView, String nobility) {
        if (nameView != null) {
            // Only the colour is applied. Color.parseColor throws IllegalArgumentException for an
            // unknown colour name or bad hex.
            nameView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 贵族图标地址，没有时返回空串
     */
    public static String getNobilityIconUrl(String nobility) {
        if (!TextUtils.isEmpty(nobility) && !"0".equals(nobility)) {
            // Empty, "0", or a blank lookup all give "".
            String imgUrl = new ResponseParser().getNobilityIcon(nobility);
            if (!StringUtil2.isBlank(imgUrl)) {
                return imgUrl;
            }
        }
        return "";
    }

    /**
     * Defaults that isSearchConditionChanged compares against. Range values use the "min|max"
     * form, and UNLIMITED is the stored value for any filter left open.
     */
    private static final String UNLIMITED = "不限";
    private static final String DEFAULT_AGE_LIMIT = "18|80";
    private static final String DEFAULT_HEIGHT_LIMIT = "150|200";
    private static final String KEY_AGE_LIMIT = "key_search_age_limit_";
    private static final String KEY_AGE_SELECTED = "key_search_age_selected_";
    private static final String KEY_HEIGHT_SELECTED = "key_search_height_selected_";
    private static final String KEY_JOB = "nearby_KEY_JOB";
    private static final String KEY_CONSTELLATION = "nearby_KEY_CONSTELLATION";
    private static final String KEY_INCOME_SELECTED = "key_search_income_selected_";
    private static final String KEY_EDUCATION_SELECTED = "key_search_education_selected_";
    private static final String KEY_SEX = "sex";
    private static final String KEY_AVATAR_STATUS = "avatarstatus";
    private static final String KEY_AREA = "key_search_area_";
    private static final String KEY_HOMETOWN = "key_search_hometown_";
    private static final String KEY_UNIVERSITY_SELECTED = "key_search_university_selected_";

    /**
     * 是否有搜索条件更改
     */
    public static boolean isSearchConditionChanged() {
        // The age default can itself be server-stored per user, so both the default range and the
        // selected range are read.
        String defaultAgeLimit = PreferenceManager2.getInstance().getString(KEY_AGE_LIMIT + AppSession.getInstance().getUserId(), DEFAULT_AGE_LIMIT);
        String ageSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_AGE_SELECTED + AppSession.getInstance().getUserId(), defaultAgeLimit);
        String heightSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_HEIGHT_SELECTED + AppSession.getInstance().getUserId(), DEFAULT_HEIGHT_LIMIT);
        String job = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_JOB + AppSession.getInstance().getUserId(), UNLIMITED);
        String constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_CONSTELLATION + AppSession.getInstance().getUserId(), UNLIMITED);
        String incomeSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_INCOME_SELECTED + AppSession.getInstance().getUserId(), UNLIMITED);
        String educationSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_EDUCATION_SELECTED + AppSession.getInstance().getUserId(), UNLIMITED);

        String defaultSearchSex = StringUtil2.nullToEmpty(getSearchGender());
        String sex = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_SEX + AppSession.getInstance().getUserId(), defaultSearchSex);

        int defaultAvatarVerify = getAvatarVerifyDefault();
        // Avatar status uses one key for all users, unlike the per-user keys around it.
        int avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getIntValue(KEY_AVATAR_STATUS, defaultAvatarVerify);

        String defaultSearchPosition = StringUtil2.nullToEmpty(getSearchPositionText());
        String area = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_AREA + AppSession.getInstance().getUserId(), defaultSearchPosition);
        String hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_HOMETOWN + AppSession.getInstance().getUserId(), "");
        String universitySelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                .getStringValue(KEY_UNIVERSITY_SELECTED + AppSession.getInstance().getUserId(), UNLIMITED);

        // Any single filter that differs from its default makes this true; hometown counts as
        // default only when empty.
        return !(defaultAgeLimit.equals(ageSelected)
                && DEFAULT_HEIGHT_LIMIT.equals(heightSelected)
                && UNLIMITED.equals(job)
                && UNLIMITED.equals(constellation)
                && UNLIMITED.equals(incomeSelected)
                && UNLIMITED.equals(educationSelected)
                && defaultSearchSex.equals(sex)
                && defaultAvatarVerify == avatarStatus
                && defaultSearchPosition.equals(area)
                && "".equals(hometown)
                && UNLIMITED.equals(universitySelected));
    }

    /**
     * 创建公共确认弹窗
     */
    public static CommonObdarioDialog createObdarioDialog(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            // Null input returns null without building a dialog.
            return null;
        }
        // Remember-my-choice shortcut: a stored "1" under the unpopup key, at least one button,
        // and a callback make the last button's tag run as if pressed. The caller gets callback(1,
        // link) and a null dialog.
        if (buttonMessageBean.getUnpopup() != null
                && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_" + buttonMessageBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), ""))
                && ListUtils.isNotEmpty(buttonMessageBean.getButton()) && requestCallback != null) {
            String link = buttonMessageBean.getButton().get(buttonMessageBean.getButton().size() - 1).getTag();
            ConfigResponseParser.handleTag(link, context);
            requestCallback.callback(1, link);
            return null;
        }

        final CommonObdarioDialog commonObdarioDialog = new CommonObdarioDialog(context);
        commonObdarioDialog.bindData(buttonMessageBean, isDefaultOtherButton);
        commonObdarioDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onResultWithData(int result, Object data) {
                if (requestCallback != null) {
                    requestCallback.callback(result, data);
                }
                commonObdarioDialog.dismiss();
            }
        });
        commonObdarioDialog.setOnDismissListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(100, null);
            }
        });
        // The dialog is shown before it is returned; the return value is only for dismissing it
        // later.
        commonObdarioDialog.show();
        return commonObdarioDialog;
    }

    /**
     * 创建新的公共确认弹窗
     */
    public static NewCommonConfirmDialog createNewConfirmDialog(Context context, DialogButton buttonMessageBean, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return null;
        }
        // Same shortcut as createObdarioDialog. Otherwise the bean is converted with HTML on and
        // dismiss on click, and shown through showConfirm.
        if (buttonMessageBean.getUnpopup() != null
                && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_" + buttonMessageBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), ""))
                && ListUtils.isNotEmpty(buttonMessageBean.getButton()) && requestCallback != null) {
            String link = buttonMessageBean.getButton().get(buttonMessageBean.getButton().size() - 1).getTag();
            ConfigResponseParser.handleTag(link, context);
            requestCallback.callback(1, link);
            return null;
        }

        CommonConfirmBean commonConfirmBean = toConfirmBean(buttonMessageBean);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmBean.setClickDismiss(true);
        NewCommonConfirmDialog newCommonConfirmDialog = new NewCommonConfirmDialog(context);
        newCommonConfirmDialog.setCallbackListener(requestCallback);
        if (newCommonConfirmDialog.getContentView() != null) {
            newCommonConfirmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        newCommonConfirmDialog.showConfirm(commonConfirmBean);
        return newCommonConfirmDialog;
    }

    /**
     * 创建公共确认弹窗，内容中的{nickname}替换为昵称
     */
    public static CommonConfirmDialog createConfirmDialogWithNickname(Context context, DialogButton buttonMessageBean, String nickName, final ResultCallback requestCallback) {
        GsonParser parser = new GsonParser();
        // Deep copy through a JSON round trip, so the {nickname} replacement leaves the caller's
        // bean untouched. The original content must be non-null.
        DialogButton dialog = parser.parse(parser.toJsonString(buttonMessageBean), DialogButton.class);
        String content = buttonMessageBean.getContent();
        dialog.setContent(content.replace("{nickname}", nickName));
        CommonConfirmBean commonConfirmBean = toConfirmBean(dialog);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmBean.setClickDismiss(true);
        return createCommonConfirmDialog(context, commonConfirmBean, requestCallback);
    }

    /**
     * 显示公共确认弹窗
     */
    public static void showObdarioDialog(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return;
        }
        final CommonObdarioDialog commonObdarioDialog = new CommonObdarioDialog(context);
        commonObdarioDialog.bindData(buttonMessageBean, isDefaultOtherButton);
        // No skip shortcut here; unpopup handling is left to the dialog through setUnpopupEnabled.
        commonObdarioDialog.setUnpopupEnabled(true);
        commonObdarioDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onResultWithData(int result, Object data) {
                if (requestCallback != null) {
                    requestCallback.callback(result, data);
                }
                commonObdarioDialog.dismiss();
            }
        });
        commonObdarioDialog.setOnDismissListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(100, null);
            }
        });
        commonObdarioDialog.show();
    }

    /**
     * The common confirm dialog of the given buttons, showing the given content (when not empty).
     */
    public static void showConfirmDialog(Context context, DialogButton dialog, String content, final ResultCallback requestCallback) {
        if (dialog != null && StringUtils2.isNotEmpty(content)) {
            // The override writes into the caller's DialogButton; an empty content keeps the
            // server's text.
            dialog.setContent(content);
        }
        showObdarioDialog(context, dialog, true, requestCallback);
    }

    /**
     * 显示取消的公共确认弹窗
     */
    public static void showDialogWithCancel(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        if (buttonMessageBean == null) {
            return;
        }
        // Same remember-my-choice shortcut as createObdarioDialog.
        if (buttonMessageBean.getUnpopup() != null
                && "1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_" + buttonMessageBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId(), ""))
                && ListUtils.isNotEmpty(buttonMessageBean.getButton()) && requestCallback != null) {
            String link = buttonMessageBean.getButton().get(buttonMessageBean.getButton().size() - 1).getTag();
            ConfigResponseParser.handleTag(link, context);
            requestCallback.callback(1, link);
            return;
        }

        final CommonObdarioDialog commonObdarioDialog = new CommonObdarioDialog(context);
        commonObdarioDialog.bindData(buttonMessageBean, isDefaultOtherButton);
        commonObdarioDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int result) {
            }

            @Override
            public void onResultWithData(int result, Object data) {
                if (requestCallback != null) {
                    requestCallback.callback(result, data);
                }
                commonObdarioDialog.dismiss();
            }
        });
        commonObdarioDialog.setOnDismissListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(100, null);
            }
        });
        // Back or an outside touch reports 101. A cancelled dialog is also dismissed, so 101 is
        // followed by 100.
        commonObdarioDialog.setOnCancelListener(dialog -> {
            if (requestCallback != null) {
                requestCallback.callback(101, null);
            }
        });
        commonObdarioDialog.show();
    }

    /**
     * 在链接后追加"s_p_m=1"参数
     */
    public static String appendSpmParam(String url) {

        // Adds the parameter with "&" when a query exists and "?" otherwise: "a?b=1" becomes
        // "a?b=1&s_p_m=1", and "a" becomes "a?s_p_m=1". Empty or null input is returned as given.
        if (StringUtils2.isNotEmpty(url)) {
            url = url.contains("?") ? url + "&s_p_m=1" : url + "?s_p_m=1";
        }

        return url;
    }

    /**
     * 按接收方性别获取搭讪礼物配置，没有配置时使用默认配置
     *
     * @param userGender 接收方性别
     */
    public static AccostInfo getAccostInfo(String userGender) {

        try {

            String accostInfoJson = "";
            AccostInfo accostInfo = null;
            // Men and women have separate config keys. Any other gender value finds no JSON and
            // falls back to the gender-free getAccostInfo().
            if (UserInfo.MAN.equals(userGender)) {
                accostInfoJson = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT_MALE");
            } else if (UserInfo.WOMAN.equals(userGender)) {
                accostInfoJson = AfterConfigStore.getInstance(AppSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT_FEMALE");
            }
            if (!TextUtils.isEmpty(accostInfoJson)) {
                accostInfo = parseAccostInfo(accostInfoJson);
            }

            // Unlike getAccostInfo(), a picked entry here is not checked for missing dialog, gift
            // or message parts.
            if (accostInfo != null) {
                return accostInfo;
            } else {
                return getAccostInfo();
            }

        } catch (Exception e) {
            // Any exception, from parsing or from the store, gives the fixed single gift.
            return new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/images.example\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}",
                    AccostInfo.class);
        }
    }

    /**
     * 从json数组中随机取一个AccostInfo
     */
    private static AccostInfo parseAccostInfo(String accostInfoJson) {
        // Parses an array of entries and picks one uniformly at random; an empty or null array
        // gives null.
        ArrayList<AccostInfo> accostInfoArr = new Gson().fromJson(accostInfoJson, new TypeToken<ArrayList<AccostInfo>>() {
        }.getType());

        if (ListUtils.isNotEmpty(accostInfoArr)) {
            Random random = new Random();
            // nextInt(size) returns 0 to size − 1, so the bounds test below is met for every value
            // it returns.
            int dom = random.nextInt(accostInfoArr.size());
            if (dom >= 0 && accostInfoArr.size() > dom) {
                return accostInfoArr.get(dom);
            }
        }
        return null;
    }

    /**
     * 关注数+1
     */
    public static void incrementFollowing() {
        // Empty counts as 0; non-numeric text makes Integer.parseInt throw NumberFormatException.
        int following = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowing()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowing());
        AppLogs.e("Dev", "addFollowing==" + (following + 1));
        ApplicationBase.getCurrentUserInfo().setFollowing((following + 1) + "");
    }

    /**
     * 粉丝数+1
     */
    public static void incrementFollowers() {
        int followers = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowers());
        ApplicationBase.getCurrentUserInfo().setFollowers((followers + 1) + "");
    }

    /**
     * 好友数+1
     */
    public static void clearCache() {
        // Increments the cached friend count. updateLastChatTime calls it when fllow is "1".
        int friend_num = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFriend_num()) ? "0" : ApplicationBase.getCurrentUserInfo().getFriend_num());
        ApplicationBase.getCurrentUserInfo().setFriend_num((friend_num + 1) + "");
    }

    /**
     * 围观刷新时间
     */
    public static int getBlogRefreshTime() {
        // Seconds to milliseconds, with a 30 000 ms fallback for zero or negative.
        int bRfCfg = StringUtil2.parseInt(PreferenceUtils.getString("blog_refresh_time", "0"));
        if (bRfCfg <= 0) {
            return 30000;
        }
        return bRfCfg * 1000;
    }

    /**
     * 听听刷新时间
     */
    public static int getAudioRoomRefreshTime() {
        int bRfCfg = PreferenceUtils.getInt("audio_room_refresh_time", 0);
        // Seconds to milliseconds; when unset the result is 300 000.
        if (bRfCfg <= 0) {
            return 5 * 60 * 1000;
        }
        return bRfCfg * 1000;
    }

    /**
     * 金币余额，扣除语音房中占用的金币，最小为0
     */
    public static String getGoldCoinBalance() {
        String goldCoin = PreferenceUtils.getString("goldcoin", "0");
        // While the audio room has a non-empty cover value, it is subtracted from the balance with
        // a floor of 0: "100" minus "30" gives "70", and minus "150" gives "0".
        if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomCover())) {
            int gold = 0;
            gold = StringUtil2.parseInt(goldCoin) - StringUtil2.parseInt(LiveAudioRoomController.getInstance().getRoomCover());
            if (gold < 0) {
                gold = 0;
            }
            goldCoin = gold + "";
        }
        return goldCoin;
    }

    /**
     * 根据配置打开充值页
     */
    public static void startRechargeActivity(Activity activity) {
        if (activity != null) {
            // payment_style "1" opens the new recharge page and anything else the older one. A
            // null activity does nothing.
            if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                activity.startActivity(new Intent(activity, RechargeCoinsActivityNew.class));
            } else {
                activity.startActivity(new Intent(activity, RechargeCoinsActivity.class));
            }
        }
    }

    public static void openRecharge(Activity activity) {
        startRechargeActivity(activity);
    }

    /**
     * 保存图片到相册中
     */
    public static String saveBitmapToAlbum(Context mContext, Bitmap bitmap, String picName) {
        // mkdir creates only the last directory level, so a missing parent makes the write below
        // fail.
        File appDir = new File(AppStorage.savesPath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // ".jpg" is always appended and JPEG is written at quality 100, so an existing file of the
        // same name is overwritten.
        String fileName = picName + ".jpg";
        File file = new File(appDir, fileName);
        // A write failure is logged and null is returned, with no media scan and no toast.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // On success a media scan runs so galleries list the file, then a fixed toast shows and
        // the absolute path is returned.
        if (!TextUtils.isEmpty(file.getAbsolutePath())) {
            BitmapUtils.notifyMediaScanner(ApplicationBase.instance, file.getAbsolutePath());
        }

        Toast.makeText(ApplicationBase.instance, "已保存至相册", Toast.LENGTH_SHORT).show();
        return file.getAbsolutePath();
    }

    /**
     * 弹框提示语
     */
    public static void showConfirmDialog2(FragmentActivity context, String dialogInvite) {
        // needFinish false turns off the first-charge popup for this call.
        showDialogWithCallback(context, dialogInvite, false, null);
    }

    /**
     * 获取缓存
     */
    public static String getCachedValue() {
        // Returns "" until the fetchDeviceIds callback has stored the ids.
        return StringUtil2.nullToEmpty(cachedString);
    }

    /**
     * 给视频添加水印，输出到相机目录
     */
    public static void addWatermarkToVideo(String filepath, WatermarkAsyncTask.WatermarkBean watermarkBean, ValueHolder holder) throws IOException {
        AppLogs.e("Dev", "filepath==" + filepath);
        // The processor works asynchronously. holder is both the listener and the holder of the
        // output path, and the path is set before processing starts so the listener can find the
        // file.
        VideoWatermarkProcessor processor = new VideoWatermarkProcessor();
        processor.setInputPath(filepath);
        VideoInfo.WatermarkConfig watermarkParam = new VideoInfo.WatermarkConfig();

        // createWatermarkBitmap scales the watermark to the video's width.
        Bitmap watermarkBitmap = createWatermarkBitmap(filepath, watermarkBean.getInvite_code(), watermarkBean.getWatermark());
        watermarkParam.setBitmap(watermarkBitmap);

        processor.setWatermark(watermarkParam);

        // The output file is named after the current time in ms, under the camera directory.
        String outputVideoPath = AppStorage.cameraPath + "/" + System.currentTimeMillis() + ".mp4";
        processor.setOutputPath(outputVideoPath);
        holder.setValue(outputVideoPath);
        //异步处理
        processor.setListener(holder);
        // The duration in ms times 1000 gives the end point in microseconds: 15 000 ms becomes 15
        // 000 000.
        processor.process(0L, VideoInfoUtils.getVideoDurationMs(filepath) * 1000L);
    }

    /**
     * 上报广告渠道转化回调参数
     */
    public static void handleCallEvent(HttpClient.RequestParams2 httpParams) {
        // Collects one entry per attribution source whose init flag is set, and sends all of them
        // as one JSON parameter. With no flag set, nothing is added.
        List<AppConvertInfo> data = new ArrayList<>();
        String androidId = "";
        if (ApplicationBase.b_TOUTIAO_convert_init) {
            AppConvertInfo appConvertInfo = new AppConvertInfo();
            appConvertInfo.setFrom("toutiao");
            if (StringUtils2.isEmpty("")) {
                // The Android id read here is reused by the second source, so it is read at most
                // once per call.
                androidId = AppTool.getAndroidId();
            }
            appConvertInfo.setCallback(new AppConvertInfo.Callback(androidId, ApplicationBase.instance.getPackageName()));
            data.add(appConvertInfo);
        }

        if (ApplicationBase.b_GTD_convert_success) {
            AppConvertInfo appConvertInfo = new AppConvertInfo();
            appConvertInfo.setFrom("gdt");
            String gdtAndroidId = StringUtils2.isEmpty(androidId) ? AppTool.getAndroidId() : androidId;
            // The second source gets its init time in seconds.
            appConvertInfo.setCallback(new AppConvertInfo.Callback(gdtAndroidId, ApplicationBase.gdt_init_time / 1000L));
            data.add(appConvertInfo);
        }

        if (ListUtils.isNotEmpty(data)) {
            httpParams.put("sdk_market_callback", new GsonParser().toJsonString(data));
        }
    }
    /**
     * 应用市场应用下载详情
     *
     * @param context
     * @param mAppPkgName
     */
    public static void openMarketDetail(Activity context, String mAppPkgName) {
        Uri mUri;
        // A null activity or a blank package does nothing.
        if (context == null || StringUtil.isBlank(mAppPkgName)) {
            return;
        }
        mUri = Uri.parse("market://details?id="
                + mAppPkgName);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        // With no market app installed, startActivity throws ActivityNotFoundException, which is
        // caught here so the call does nothing.
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBlogGuideMessage(BlogEntity blogEntity,String action_type){
        // Builds a local recent-message entry about the blog: ext type "1", the blog id, the first
        // picture's thumbnail, blog type "2" for video and "1" otherwise, and action type "1" for
        // praise and "2" for anything else.
        if(blogEntity == null)return;
        if(!StringUtils2.isEmpty(blogEntity.getUserid())){
            UserCacheManager userCacheManager = new UserCacheManager();
            userCacheManager.isSystemUser(blogEntity.getUserid());
        }
        UserExt ext = new UserExt();
        ext.setType("1");
        UserExt.Blog blog = new UserExt.Blog();
        blog.setBlogId(StringUtils2.nullToEmpty(blogEntity.getId()));
        if(CollectionUtils.isNotEmpty(blogEntity.getPictures())){
            BlogImageEntity pictures = blogEntity.getPictures().get(0);
            if(pictures != null){
                blog.setImg(StringUtils2.nullToEmpty(pictures.getThumb()));
            }
        }
        blog.setBlogType(StringUtil.isNotBlank(blogEntity.getVideo_url()) ? "2" : "1");
        if(isPraiseType(action_type)) {
            blog.setActionType("1");
        }else{
            blog.setActionType("2");
        }
        AfterBean.BlogGuideMessageConf.BlogGuideMessageContentBean messageContentBean = null;
        // getBlog_guide_message_conf() must be non-null. Without content config the blog content
        // stays unset, and the body becomes MessageBuilder2's unsupported-version tip.
        if(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content() != null){
            messageContentBean = ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content();
            if(isPraiseType(action_type)) {
                blog.setContent(messageContentBean.getPraise());
            }else{
                blog.setContent(messageContentBean.getComments());
            }
        }
        ext.setBlog(blog);
        String body = "";
        if(isPraiseType(action_type)) {
            body=  messageContentBean != null ? StringUtils2.nullToEmpty(messageContentBean.getPraise_body()) : MessageBuilder2.unsupportedVersionTip;
        }else{
            body=  messageContentBean != null ? StringUtils2.nullToEmpty(messageContentBean.getComments_body()): MessageBuilder2.unsupportedVersionTip;
        }
        // The entry is posted through RecentMessageEvents under the blog author's id and nickname.
        RecentMessageEvents.postRecentMessage(MessageBuilder2.createRecentMessage(StringUtils2.nullToEmpty(blogEntity.getNickname()), body, StringUtils2.nullToEmpty(blogEntity.getUserid()), ext));
    }

    public static boolean isPraiseType(String action_type) {
        return "1".equals(action_type);
    }

    public static void showRechargeFailure(PayResult payResult) {
        if(payResult == null){
            ToastUtils.show("充值失败，请稍后再试");
            return;
        }
        // Result "6001" gets only the plain toast. Any other code adds the code to the toast and
        // is reported through BuglyHelper. A null result also gets the plain toast.
        if (TextUtils.equals(payResult.resultCode, "6001")) {
            ToastUtils.show("充值失败，请稍后再试");
            return;
        }
        ToastUtils.show("充值失败，请稍后再试 : "+payResult.resultCode);
        BuglyHelper.reportTagged("支付宝支付","支付宝异常"+payResult);
    }

    public static long getServerTimeMillis() {
        // Offset seconds × 1000 plus local milliseconds.
        return getServerTimeOffset() * 1000L + System.currentTimeMillis();
    }

    public static void openUrlIfAllowed(Activity activity, String click_url, String noln) {
        if(activity != null && !StringUtil.isBlank(click_url)){
            // When AppLauncher declines the launch, the noln tag is opened instead. A blank
            // click_url or a null activity does nothing.
            if(!AppLauncher.getInstance().launch(activity, click_url))
                ConfigResponseParser.openTag(noln, activity);
        }
    }

    /**
     *开始私聊
     */
    public static void startChatWithUser(String userId, Context context, UserInfo user, String mUserId){
        if (context == null) {
            return;
        }
        //防止Activity已经结束
        if (context instanceof Activity) {
            // Finishing or destroyed activities are skipped, so no page is started from them.
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        //根据userId尝试获取用户信息。如果获取到则使用最新用户信息
        UserCacheManager userCacheManager = new UserCacheManager();
        // A cached profile replaces the passed user, so the newest remark and nickname are used.
        // With neither available, nothing opens.
        UserInfo userInfo = userCacheManager.getUserInfo(userId);
        if (userInfo != null) {
            user = userInfo;
        }
        if (user == null) {
            return;
        }
        //开始私聊
        ConfigResponseParser.startChat(user.getUserid(), user.getRemark(), user.getNickname(), context, mUserId);
    }

    /**
     * 更新经纬度数据
     * */
    public static boolean isUploadDue() {
        long mCurrentTime;
        long mLastUpLoadTime = PreferenceUtils.getLong("lastUpLoadTime", 0L);
        mCurrentTime = System.currentTimeMillis();
        // Both conditions must hold: more than getPositionRefreshInterval since the last upload,
        // and a known location. With the default interval of 0, any elapsed time counts.
        if ((mCurrentTime - mLastUpLoadTime) > getPositionRefreshInterval() && ApplicationBase.getLocationInfo() != null){
            return true;
        }
        return false;
    }

    public static boolean showYouthModelDialog(Activity context) {
        if(context != null){
            // Style "1" shows once per pending flag. "0" shows when more than the expiry seconds
            // have passed since the last show. Any other style never shows.
            String status = PreferenceManager2.getInstance().getString("common_key_audio_room_youth_model_show_style", "0");
            boolean show = false;
            if("1".equals(status)){
                show = ApplicationBase.youthModelDialogPending;
            }else if("0".equals(status)){
                long interval = StringUtil.parseLong(PreferenceManager2.getInstance().getString("common_key_audio_room_underage_tips_expire", "0"));
                long time = PreferenceManager2.getInstance().getLong("common_key_audio_room_youth_model_show_timestamp");
                // An expiry of "3600" shows the dialog when more than 3 600 000 ms have passed;
                // the default "0" shows it whenever any time has passed.
                show = System.currentTimeMillis() - time > interval * 1000;
            }
            if(show){
                // The flag is cleared and the time stored before showing, so a second call right
                // after returns false.
                ApplicationBase.youthModelDialogPending = false;
                PreferenceManager2.getInstance().putLong("common_key_audio_room_youth_model_show_timestamp",System.currentTimeMillis());
                CustomYouthModelDialog dialog = new CustomYouthModelDialog(context);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog1) {

                        dialog.getSelectedId();
                    }
                });
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void OnItemClick(View view, Object obj) {
                        switch (view.getId()) {
                            case R.id.tv_know:
                                dialog.dismiss();
                                break;
                            case R.id.tv_youth_model:
                                dialog.dismiss();
                                // A busy call shows the intercept toast, and the teenagers page is
                                // not opened.
                                if (checkAudioInterceptBusy()) {
                                    break;
                                }
                                Intent intent = new Intent(context, OpenTeenagersActivity.class);
                                intent.putExtra("open_teenages_type", 0);
                                // Started from the main tab when it exists, otherwise from the
                                // given activity.
                                if(MainTabActivity.instance == null){
                                    context.startActivity(intent);
                                }else{
                                    MainTabActivity.instance.startActivity(intent);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        }
        return false;
    }

    /**获得当前时间 yyyy-MM-dd HH:mm:ss*/
    public static String getCurrentDateTime(){
        // Formatted with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**更新关注关系
     *
     * */
    public static void updateLastChatTime(final String touserid, final String fllow) {
        // An empty touserid does nothing. Otherwise the following count always goes up, and fllow
        // "1" also raises the friend count. Any non-empty fllow stores the relation with the
        // current time and posts EVENT_CODE_0076 for the user.
        if (!TextUtils.isEmpty(touserid)) {
            CommonUtils.incrementFollowing();
            if ("1".equals(fllow)){
                CommonUtils.clearCache();
            }
            if (!TextUtils.isEmpty(fllow)) {
                //更新关注关系
                UserCacheManager userCacheManager = new UserCacheManager();
                String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                userCacheManager.tryInsertRelation(touserid, fllow, endTime);
                EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0076", touserid));
            }
        }
    }

    /**
     * 动态设置布局高度
     * */
    public static void adjustLayoutHeight(RelativeLayout mLayout) {
        ViewGroup.LayoutParams mLayoutParams = mLayout.getLayoutParams();
        // A fixed share of the screen: (height − status bar − 50 dp) / 29 × 2. For 1920 px, a 60
        // px status bar, and 50 dp at 150 px: 1710 / 29 × 2 = 117.9, so 117 px.
        mLayoutParams.height = (int) ((ApplicationBase.screenHeight - DeviceUiUtils.getStatusBarHeight() - DeviceUiUtils.dp2px(ApplicationBase.appContext, 50.0f)) / 29.0f * 2);
        mLayout.setLayoutParams(mLayoutParams);
    }

    /**
     * 跳转到车库界面
     *
     * @param context
     */
    public static void openCarBarn(Context context, String userid, String nickname) {
        // For the user's own id, a configured my_car_tag opens instead of the page. Other users
        // open the page with their id and nickname.
        if (AppSession.getInstance().getUserId().equals(userid)) {
            if (StringUtils2.isEmpty(ApplicationBase.getAfterBean().getMy_car_tag())) {
                Intent intent = new Intent(context, CarBarnActivity.class);
                context.startActivity(intent);
            } else {
                ConfigResponseParser.openTag(ApplicationBase.getAfterBean().getMy_car_tag(), context);
            }
        } else {
            Intent intent = new Intent(context, CarBarnActivity.class);
            intent.putExtra("userid", userid);
            intent.putExtra("nickname", nickname);
            context.startActivity(intent);
        }

    }

    public static void showBindingNumberPopup(Activity act, String fromId) {
        // Runs only with a binding popup config. The SIP flag 1 opens the page regardless of
        // mobile_popup; otherwise both mobile_popup "1" and a not-yet-shown flag of 0 are needed.
        // openBindMobile also requires fromId to match the popup's position.
        AfterBean.BindingNumberPopup popup = ApplicationBase.getAfterBean().getBinding_number_popup();
        if (popup != null) {
            int sip_bind_mobile = PreferenceManager2.getInstance().getInt("common_key_sip_bind_mobile_show_" + AppSession.getInstance().getUserId());
            if (sip_bind_mobile == 1) {
                openBindMobile(act, fromId, popup);
                return;
            }
            int bind_mobile = PreferenceManager2.getInstance().getInt("common_key_bind_mobile_showed_" + AppSession.getInstance().getUserId());
            if ("1".equals(popup.getMobile_popup()) && 0 == bind_mobile) {
                openBindMobile(act, fromId, popup);
            }
        }
    }

    /**
     * 搜索配置位置
     * */
    public static String getSearchPositionText() {
        // Returns "province|city" from the stored search position, or "" without one. A null field
        // appears as "null" in the text.
        String json = PreferenceManager2.getInstance().getString("common_key_search_position", "");
        if(!StringUtil.isBlank(json)){
            GsonParser parser = new GsonParser();
            SearchPositionBean data = parser.parse(json, SearchPositionBean.class);
            if(data != null){
                return data.getProvince() + "|"+data.getCity();
            }
        }
        return "";
    }

    /**
     * 生成水印图
     * */
    public static Bitmap createWatermarkBitmap(String path_path, String desc_rep,String position_rep) {
        desc_rep = TextUtils.isEmpty(desc_rep) ? "" : desc_rep;
        // position_rep "1" picks one of two watermark images, and any other value picks the other.
        int drawable = "1".equals(position_rep) ? 2131234976 : 2131234977;
        Bitmap bitmap = null;
        VideoInfoBean videoInfoBean = VideoInfoUtils.parseVideoInfo(path_path);
        // Scale is the video width over 1400, so 1080 px gives about 0.77. An unknown width uses
        // 0.7.
        if(videoInfoBean != null && videoInfoBean.getVideoWidth() > 0){
            bitmap = BitmapChecker.addWatermark(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), drawable), TextUtils.isEmpty(desc_rep) ? "" : desc_rep, videoInfoBean.getVideoWidth() / 1400f);
        }else{
            bitmap = BitmapChecker.addWatermark(BitmapFactory.decodeResource(ApplicationBase.appContext.getResources(), drawable), TextUtils.isEmpty(desc_rep) ? "" : desc_rep, 0.7f);
        }
        return bitmap;
    }

    /**
     * 聊天气泡已读显示
     */
    public static void applyReadStatusStyle(TextView label, boolean isOutgoing, int readStatus) {
        // Styles a read-state label from the message-list read config. Only the listed
        // combinations of direction and state change the label; the rest leave it as it was, which
        // matters for recycled rows.
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        ReadConfig readConfig = null;
        if (cfg != null) {
            readConfig = cfg.getRead_config();
        }
        // Outgoing read shows "[已读]" in the configured list colour, falling back to "#63c3a5" for
        // a bad value, or in a fixed resource colour when there is no config.
        if (isOutgoing && readStatus == 1) {
            label.setText("[已读]");
            if (readConfig != null && StringUtils2.isNotEmpty(readConfig.getList_read_text_color())) {
                label.setTextColor(ColorUtils2.parseColor(readConfig.getList_read_text_color(), "#63c3a5"));
            } else {
                label.setTextColor(ApplicationBase.appContext.getResources().getColor(2131100483));
            }
        } else if(isOutgoing && readStatus == 2){
            if(readConfig != null && StringUtils2.isNotEmpty(readConfig.getList_unread_text_color())){
                label.setText("[未读]");
                label.setTextColor(ColorUtils2.parseColor(readConfig.getList_unread_text_color(),"#6F8BF3"));
                label.setVisibility(View.VISIBLE);
            }
        } else if (!isOutgoing && readStatus == 1) {
            label.setText("已读");
            // Incoming read: model "1" draws a rounded background, model "2" uses plain coloured
            // text, and anything else uses a fixed background with white text.
            if (readConfig != null && "1".equals(readConfig.getChat_read_model())) {
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(ColorUtils2.parseColor(readConfig.getChat_read_bg_color(), "#7BD1B6"));
                bgDrawable.setCornerRadius(DensityUtils.dp2px(ApplicationBase.appContext, 2));
                label.setBackground(bgDrawable);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_read_bg_text_color(), "#FFFFFF"));
            } else if (readConfig != null && "2".equals(readConfig.getChat_read_model())) {
                label.setBackgroundResource(0);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_read_text_color(), "#5BAE94"));
            } else {
                label.setBackgroundResource(2131231214);
                label.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else if (!isOutgoing && readStatus == 2){
            // Incoming unread changes the label only for model "1" or "2" with the matching colour
            // configured.
            if(readConfig != null && "1".equals(readConfig.getChat_read_model()) && StringUtils2.isNotEmpty(readConfig.getChat_unread_bg_color())){
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(ColorUtils2.parseColor(readConfig.getChat_unread_bg_color(), "#6F8BF3"));
                bgDrawable.setCornerRadius(DensityUtils.dp2px(ApplicationBase.appContext, 2));
                label.setBackground(bgDrawable);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_unread_bg_text_color(), "#FFFFFF"));
                label.setText("未读");
                label.setVisibility(View.VISIBLE);
            } else if(readConfig != null && "2".equals(readConfig.getChat_read_model()) && StringUtils2.isNotEmpty(readConfig.getChat_unread_text_color())){
                label.setBackgroundResource(0);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_unread_text_color(), "#6F8BF3"));
                label.setText("未读");
                label.setVisibility(View.VISIBLE);
            }
        } else if (!isOutgoing && readStatus == 3) {
            // 消息发送失败
            if(readConfig != null && "2".equals(readConfig.getChat_read_model()) && StringUtils2.isNotEmpty(readConfig.getChat_fail_text_color())) {
                label.setBackgroundResource(0);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_fail_text_color(), "#ED3F40"));
                label.setText("重发");
                label.setVisibility(View.VISIBLE);
            }else{
                label.setBackgroundResource(2131235007);
                label.setTextColor(Color.parseColor("#ffffff"));
                label.setText("重发");
                label.setVisibility(View.VISIBLE);
            }
        }
    }

    public  static void openMyRing(Context context, boolean backFinish) {
        // A configured my_ring_tag opens instead of MyRingActivity; backFinish is passed only to
        // the activity.
        if(StringUtils2.isEmpty(ApplicationBase.getAfterBean().getMy_ring_tag())){
            Intent intent = new Intent(context, MyRingActivity.class);
            intent.putExtra("backFinish", backFinish);
            context.startActivity(intent);
        }else{
            ConfigResponseParser.openTag(ApplicationBase.getAfterBean().getMy_ring_tag(), context);
        }
    }

    public static boolean isLocationPopupDue() {
        try{
            // Throttle for the location popup: the configured number of seconds, or one day, since
            // the stored show time. An unparsable interval resets the stored time to 0 and returns
            // true.
            long last_show_time = PreferenceManager2.getInstance().getLong("KEY_LOCATION_SHOW_FINE_DIALOG_TIME", 0L);
            long cur_time = System.currentTimeMillis();
            long interval_time = 0;
            if(!StringUtils2.isEmpty(ApplicationBase.getAfterBean().getLocation_popup_interval_time())){
                interval_time = Long.parseLong(ApplicationBase.getAfterBean().getLocation_popup_interval_time()) * 1000;
                return cur_time - last_show_time > interval_time;
            }else{
                return cur_time - last_show_time > 24 * 60 * 60 * 1000;
            }
        }catch (Exception e){
            e.printStackTrace();
            PreferenceManager2.getInstance().setLong("KEY_LOCATION_SHOW_FINE_DIALOG_TIME",0L);
            return true;
        }

    }

    public static int getAvatarVerifyDefault() {
        // Defaults to 0 when nothing is stored.
        int count = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", 0);
        return count;
    }

    public static void handleAccost(String mUserId, String isBeiJiaoHu) {
        if(TextUtils.isEmpty(mUserId))return;
        // The following count drops first, whatever the relation.
        decrementFollowing();
        UserInfo acceptUser = FriendDao2.getInstance(ApplicationBase.getCurrentUser().getUserid()).getFriend(mUserId);
        // A friend becomes relation "3", loses one from the friend count and is deleted from the
        // friend table; a non-friend becomes relation "0". Both cases store the current time.
        if ((acceptUser) != null) {
            UserCacheManager userCacheManager = new UserCacheManager();
            String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            userCacheManager.updateOrInsertRelation(mUserId,"3", endTime);
            decrementFriendNum();
            FriendDao2.getInstance(ApplicationBase.getCurrentUser().getUserid()).delete(mUserId);
        } else {
            UserCacheManager userCacheManager = new UserCacheManager();
            String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            userCacheManager.updateOrInsertRelation(mUserId, "0", endTime);
        }
        // A value of "1" also records the user as accosted and posts EVENT_CODE_0028.
        // EVENT_CODE_0076 is posted in every case.
        if ("1".equals(isBeiJiaoHu)){
            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            if (userDao != null) {
                userDao.saveAccostedUser(mUserId, "");
            }
            EventBus2.getInstance().sendEvent(new EventMessage<StringPair>("EVENT_CODE_0028", new StringPair(mUserId, "")));
        }
        EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0076", mUserId));
    }

    public static RecentMessage convertToRecentMessage(ChatMessage chatMessage,
                                                       boolean update) {
        // Builds the conversation-list entry for chatMessage. The room type is set only when the
        // message belongs to the chat room that is currently open.
        RecentMessage curMessage = new RecentMessage();
        curMessage.setMsgID(chatMessage.getMsgID());
        curMessage.setRoomID(chatMessage.getRoomID());
        if(StringUtils2.isNotEmpty(chatMessage.getRoomID()) && chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getCurrentRoomId())){
            ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getCurrentRoom();
            if(chatRoomEntity != null){
                curMessage.setChatRoomType(ChatRoomManager.getInstance().getRoomType(chatRoomEntity.getType()));
            }
        }
        curMessage.setIsatme(chatMessage.getIsatme());
        // Must run before the state and body are copied, because it mutates chatMessage so a
        // retracted message carries state 23 and its stored create time.
        updateMessageState(chatMessage);
        curMessage.setMessage(chatMessage.getBody());
        curMessage.setUserid(getChatPeerUserId(chatMessage));
        curMessage.setState(chatMessage.getState());
        curMessage.setShowName(chatMessage.getShowName());
        curMessage.setFileLength(chatMessage.getFileLength());
        curMessage.setFromUserid(!TextUtils.isEmpty(chatMessage.getFromUserid()) ? chatMessage.getFromUserid() : "");

        curMessage.setAccostText(!TextUtils.isEmpty(chatMessage.getAccostText()) ? chatMessage.getAccostText() : "");

        curMessage.setLocalFileName(!TextUtils.isEmpty(chatMessage.getLocalFileName())?chatMessage.getLocalFileName():"");
        curMessage.setMsgSendType(!TextUtils.isEmpty(chatMessage.getMsgSendType())?chatMessage.getMsgSendType():"");
        curMessage.setGiftCancled(!TextUtils.isEmpty(chatMessage.getGiftCancled())?chatMessage.getGiftCancled():"0");
        // New count: 0 when not updating or for state 6, 1 for a room message, and otherwise the
        // sender's unread count from the signed-in user's message table.
        if (!update || chatMessage.getState() == 6) {
            curMessage.setNewNum(0);
        } else {
            curMessage.setNewNum(StringUtil.isNotBlank(chatMessage.getRoomID()) ? 1 : ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                    .getNewCountByUseridReal(chatMessage.getFromUserid()));
        }
        curMessage.setCreateTime(chatMessage.getCreateTime());
        curMessage.setCommType(chatMessage.getCommType());
        curMessage.setDistance(ChatMessageManager.getDistance(chatMessage.getLat(), chatMessage.getLon(), ApplicationBase.latitude, ApplicationBase.longitude));
        //设置是否为系统搭讪
        curMessage.setUserExt(chatMessage.getUserExt());
        if(chatMessage.getUserExt() != null) {
            // A system accost sets the tag, and also the new-accost flag when s_t is set. A girl's
            // reply flag sets the new-accost flag only for a male current user.
            if ("1".equals(chatMessage.getUserExt().getSystem_accost())) {
                curMessage.setSystem_accost_tag("1");
                if(StringUtils2.isNotEmpty(chatMessage.getUserExt().getS_t())){
                    curMessage.setIs_new_system_accost("1");
                }
            }
            if("1".equals(chatMessage.getUserExt().getSaccost_girl_replay()) && UserInfo.MAN.equals(ApplicationBase.getCurrentUser().getGender())){
                curMessage.setIs_new_system_accost("1");
            }
            curMessage.setSaccost_girl_replay(chatMessage.getUserExt().getSaccost_girl_replay());
            curMessage.setSaccost_boy_replay(chatMessage.getUserExt().getSaccost_boy_replay());
        }
        // 收到的消息，或发送状态为 2 的消息才计入
        if (!FlashChatUtils.isIgnoredCommType(chatMessage.getCommType())) {
            boolean isSend = "send".equals(chatMessage.getMsgSendType());
            if (!isSend || chatMessage.getState() == 2) {
                FlashChatUtils.syncFlashChatMessage(chatMessage, isSend);
            }
        }
        FlashChatUtils.processMessage(chatMessage);
        return curMessage;
    }

    public static boolean isInvisibleToUser(UserInfo userInfo, String userid){
        // With no invisible list nothing is hidden. Page style "5" on the user's own profile
        // ignores the list; otherwise the first entry with the given id decides, and status "1"
        // means invisible.
        if(userInfo != null && userInfo.getInvisible_list() != null && userInfo.getInvisible_list().size() > 0){
            if("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style()) && isCurrentUser(userInfo.getUserid())){
                return false;
            }
            for (int i = 0; i < userInfo.getInvisible_list().size(); i++) {
                Privacy privacy = userInfo.getInvisible_list().get(i);
                if(userid.equals(privacy.getId())){
                    return "1".equals(privacy.getStatus());
                }
            }
        }
        return false;
    }

    /** The signed-in user's gender (UserInfo.MAN / UserInfo.WOMAN), "" before the profile is known. */
    public static String getGender() {
        // Returns "" when no profile is loaded.
        return ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getGender() : "";
    }

    /**
     * The device fields that the account requests send with their own (as registration does):
     * udid, mac and the cached device id "did".
     */
    public static void appendCommonParams(HttpClient.RequestParams2 params) {
        // "did" is empty until fetchDeviceIds has delivered the ids.
        params.put("udid", com.obdario.control.device.PhoneInfo.getSerialNumber());
        params.put("mac", NetworkUtils.getMacAddress());
        params.put("did", getCachedValue());
    }

    /** The server switch for the app's own album picker ("common_key_custom_album" "1"); off by default. */
    public static boolean isCustomAlbumEnabled() {
        return "1".equals(PreferenceManager2.getInstance().getString("common_key_custom_album", "0"));
    }

    /** The user accepted the agreement: remembered, and the app may now start its services. */
    public static void onAgreementAccepted() {
        // Both the stored and the in-memory flags are set, so the current process picks up the
        // change without a reload.
        PreferenceUtils.putBoolean("agreement_dialog_show", true);
        ApplicationBase.agreementAccepted = true;
    }

    public static void saveAvatarVerifyDefault(String noAuth,String mateId) {
        // An empty mateId does nothing, and a negative parsed value is ignored. The count becomes
        // the default, and also the current avatar status unless the user already clicked
        // verification, so the user's own choice is kept.
        if(StringUtils2.isEmpty(mateId)) return;
        int count = StringUtil.parseInt(mateId);
        if (count >= 0) {
            PreferenceManager2.getInstance().putInt("nearby_KEY_AVATAR_VERIFY_DEFAULT", count);
            if(!isAuthClicked(noAuth))PreferenceManager2.getInstance().putInt("avatarstatus", count);
        }
    }

    /**
     * 获取默认学历配置
     */
    public static String getDefaultEducation() {
        String educationConfig = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_EDUCATION_CONFIG", "");
        // Uses the configured default education, and falls back to the built-in "大专".
        if (StringUtils2.isNotEmpty(educationConfig)) {
            EducationConfigModel model = new GsonParser().parse(educationConfig, EducationConfigModel.class);
            if (model != null && StringUtils2.isNotEmpty(model.getDefault_value())) {
                return model.getDefault_value();
            }
        }
        return "大专";
    }

    /**
     * 根据类型设置发言标签
     */
    public static void showSendBadge(SendBean sendbean, ImageView ivRole, String badgeType) {
        // A null view or bean does nothing. A matching role whose flag is set makes the view
        // visible with that role's background. Nothing here ever hides the view, so callers must
        // reset it.
        if (ivRole == null || sendbean == null) {
            return;
        }
        boolean show = hasShowRole(sendbean, badgeType);
        if ("15".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234834);
            }
        } else if ("10".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234809);
            }
        } else if ("5".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234811);
            }
        } else if ("0".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131234832);
            }
        } else if ("-1".equals(badgeType)) {
            if (show) {
                ivRole.setVisibility(View.VISIBLE);
                ivRole.setBackgroundResource(2131231661);
            }
        }
    }

    // 按消息类型填充举报内容或图片地址
    private static void fillReportImage(ReportParamsBean reportBean,ChatMessage chat){
        // Text messages report their body as content. Otherwise an image URL is chosen: the ext's
        // image for image types 1 or 2, or one built from the body for comm types 1, 2, 9 and 10.
        // Other types add neither.
        if (ChatMessageUtils.isTextMessage(chat)) {
            reportBean.setContent(chat.getBody());
        }else if (chat.getUserExt() != null && (chat.getUserExt().getImage_type() == 2 || chat.getUserExt().getImage_type() == 1)) {
            reportBean.setImageUrl(chat.getUserExt().getImage_url());
        }else if (chat.getCommType() == 1){
            reportBean.setImageUrl(ApiRequests.getImageUrl(chat.getBody(), "0"));
        }else if (chat.getCommType() == 2){
            reportBean.setImageUrl(ApiRequests.getImageUrl(chat.getBody(), "1"));
        }else if (chat.getCommType() == 9){
            reportBean.setImageUrl(ApiRequests.getVideoImageUrl(chat.getBody()));
        }else if (chat.getCommType() == 10){
            reportBean.setImageUrl(ApiRequests.getImageUrl(chat.getBody(), "1"));
        }
    }

    /**
     * 保存登陆时间
     */
    public static void saveLoginTime() {
        // Read by isLoginExpired and needShowLocationDialog.
        PreferenceManager2.getInstance().putLong("common_key_login_time", System.currentTimeMillis());
    }

    /**
     * 通过等级更改文字颜色
     *
     * @param color    颜色
     * @param textView 需要改变颜色的textview
     */
    public static void setTextColorByLevel(String color, TextView textView, String prefix, int levelLimit) {
        try {
            // A numeric prefix above levelLimit goes through setTextColorForValue, which turns any
            // value other than "0" red. "5" with limit 3 is red, "2" gets color, and a non-numeric
            // prefix falls to color through the catch.
            if (!TextUtils.isEmpty(prefix) && Integer.parseInt(prefix) > levelLimit) {
                setTextColorForValue(color, textView, prefix);
            } else {
                textView.setTextColor(Color.parseColor(color));
            }
        } catch (NumberFormatException e) {
            textView.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * 取缓存中的查找性别
     */
    public static String getSearchGender() {
        String searchGender = "2";
        // Men default to "2", women to "1", and an unknown gender to "2". getUserInfo() must be
        // non-null.
        if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
            searchGender = PreferenceUtils.getString("search_gender_male", "2");
        } else if (UserInfo.WOMAN.equals(ApplicationBase.getUserInfo().getGender())) {
            searchGender = PreferenceUtils.getString("search_gender_female", "1");
        }
        return searchGender;
    }

    /**
     * 打开链接
     *
     * @param link 链接内容
     */
    public static void openLinkIfValid(Context act, String link) {
        // A blank link or a null context does nothing.
        if (StringUtil2.isBlank(link) || act == null) {
            return;
        }
        ConfigResponseParser.openLink(link, act);
    }

    public static void setUnreadBadge(TextView tvUnread, int num) {
        // Background and minimum size by digit count, all scaled by ViewHelper's scale: under 10 a
        // 16.5 dp dot, 10–99 24.5 dp wide, and above 99 30.5 dp wide. 0 or less clears the
        // background.
        if (num <= 0) {
            tvUnread.setBackgroundResource(0);
        } else if (num > 99) {
            tvUnread.setBackgroundResource(2131235121);
            tvUnread.setMinWidth((int) (DensityUtils.dp2px(ApplicationBase.instance, 30.5f) * ViewHelper.getInstance().getScale()));
            tvUnread.setMinHeight((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
        } else if (num < 10) {
            tvUnread.setBackgroundResource(R.drawable.ms_red_point);
            tvUnread.setMinWidth((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
            tvUnread.setMinHeight((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
        } else {
            tvUnread.setBackgroundResource(2131235120);
            tvUnread.setMinWidth((int) (DensityUtils.dp2px(ApplicationBase.instance, 24.5f) * ViewHelper.getInstance().getScale()));
            tvUnread.setMinHeight((int) (DensityUtils.dp2px(ApplicationBase.instance, 16.5f) * ViewHelper.getInstance().getScale()));
        }
    }

    /**
     * 登录后超过配置的时长且未显示过附近定位弹窗时返回true
     *
     * @return 是否需要显示
     */
    public static boolean needShowLocationDialog() {
        String interval = PreferenceManager2.getInstance().getString("common_KEY_LOGIN_LOC_STAMP", "");
        // An empty or "0" interval disables it. Once that many seconds have passed since login,
        // the result is true until the per-user shown flag is set; "600" means true from ten
        // minutes after login.
        if (StringUtils2.isEmpty(interval)||"0".equals(interval)) {
            return false;
        }
        long loginTime = PreferenceManager2.getInstance().getLong("common_key_login_time", 0);
        if (System.currentTimeMillis() - loginTime > StringUtil2.parseLongOrZero(interval) * 1000) {
            return !PreferenceManager2.getInstance().getBoolean("KEY_SHOW_NEAR_LOCATION_DIALOG" + AppSession.getInstance().getUserId(), false);
        }
        return false;
    }

    public static int getFamilyRefreshTime(int type) {
        String familyRefresh = PreferenceManager2.getInstance().getString("common_KEY_FAMILY_MERGE_REFRESH");
        int result = 0;
        // Refresh times come from one JSON config, keyed by type 1 to 4. Malformed JSON is logged
        // and leaves 0.
        try {
            JSONObject json = new JSONObject(familyRefresh);
            if (type == 1) {
                result = StringUtil2.parseIntOrZero(json.optString("family_top_tab_refresh_time"));
            } else if (type == 2) {
                result = StringUtil2.parseIntOrZero(json.optString("family_refresh_time"));
            } else if (type == 3) {
                result = StringUtil2.parseIntOrZero(json.optString("family_background_refresh_time"));
            } else if (type == 4) {
                result = StringUtil2.parseIntOrZero(json.optString("family_auto_refresh_time"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A result of 0, from a missing or zero value, becomes 2 for types 1–3 and 60 for type 4.
        // Unknown types return 0.
        if (result == 0) {
            if (type == 1) {
                return 2;
            } else if (type == 2) {
                return 2;
            } else if (type == 3) {
                return 2;
            } else if (type == 4) {
                return 60;
            }
        }
        return result;
    }

    /**
     * 每天重置一次通知用户状态
     */
    public static void resetNoticeStatus() {
        long noticeTime = PreferenceManager2.getInstance().getLong("common_key_notice_timestamp_" + AppSession.getInstance().getUserId(), 0);
        // Runs at most once per day per user, going by the stored timestamp.
        if (CountdownTimer.isToday(noticeTime)) {
            return;
        }

        HashMap<String, String> userIdMap = getNoticeUserIdMap();
        Set<String> userIdSet = userIdMap.keySet();
        // Every saved user gets its friend field reset to "0", then the timestamp is stored and
        // the saved list emptied.
        for (String userId : userIdSet) {
            if (!StringUtils2.isEmpty(userId)) {
                FriendDao.getInstance(AppSession.getInstance().getUserId()).insertUserField(userId, "0");
            }
        }
        PreferenceManager2.getInstance().putLong("common_key_notice_timestamp_" + AppSession.getInstance().getUserId(), System.currentTimeMillis());
        PreferenceManager2.getInstance().putString("common_key_notice_userid_list_" + AppSession.getInstance().getUserId(), "");
    }

    public static void clearLoginData(){
        // Reloads the config, then clears the user cache by the current id. This must happen
        // before resetLocalState empties that id.
        new InitConfAsyncTaskNew(null).execute(new String[0]);
        UserCacheManager.clearByUserId(ApplicationBase.getCurrentUserInfo().getUserid());
        // The main screen's logout (gotoLogin) ends the session and, for logoutType 1, opens the
        // quick login page.
        Intent closeAction = new Intent(BroadcastActions.gotoLogin);
        closeAction.putExtra("erronContact", "");
        closeAction.putExtra("logoutType", 1);
        ApplicationBase.instance.sendBroadcast(closeAction);
        resetLocalState();

        NewChatActivity.quickMessageList = null;
        NewChatActivity.defaultQuickMessage = null;
        RecentMsgManager.getInstance().clearCache();
        ChatStateManager.getInstance().resetState();
        AppSession.getInstance().setTopMessage(null);
    }

    /**
     * 认证未处理 点击认证按钮时 标记当前点击过
     */
    public static void markAuthClicked() {
        // Per-user flag that isAuthClicked reads as 1.
        PreferenceManager2.getInstance().putInt("common_key_auth_clicked_" + AppSession.getInstance().getUserId(), 1);
    }

    public static boolean shouldShowHuaweiLocationPermission() {
        // Applies only after isLoginExpired; it then uses the same interval rule as
        // isLocationPopupDue, with its own stored time.
        if (!isLoginExpired()) {
            return false;
        }
        try {
            long lastPopupTime = PreferenceManager2.getInstance().getLong("common_key_huawei_location_permisson_time", 0);
            long current = System.currentTimeMillis();
            if (!StringUtils2.isEmpty(ApplicationBase.getAfterBean().getLocation_popup_interval_time())) {
                return current - lastPopupTime > Long.parseLong(ApplicationBase.getAfterBean().getLocation_popup_interval_time()) * 1000;
            } else {
                return current - lastPopupTime > 24 * 60 * 60 * 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PreferenceManager2.getInstance().saveLong("common_key_huawei_location_permisson_time", 0);
            return true;
        }
    }

    public static int getGiftBannerShowTimes() {
        // Gives 0 when the value is missing or unparsable.
        return StringUtil2.parseIntOrZero(PreferenceManager2.getInstance().getString("chat_KEY_GIFT_BANNER_SHOW_TIMES"));
    }

    public static Bitmap drawWatermark(String text, Bitmap image, String type) {
        // Scale is taken against a 1400 px reference width, so a 700 px image gives 0.5.
        float scale = image.getWidth() / 1400f;
        Resources res = ApplicationBase.instance.getResources();
        Bitmap watermark = BitmapFactory.decodeResource(res, "1".equals(type) ? 2131234976 : 2131234977);
        text = TextUtils.isEmpty(text) ? "" : text;
        Bitmap imageBitmap = BitmapChecker.createTextBitmap(watermark, text, scale);
        // The offsets 30 × scale and width − overlay width − 20 × scale are handed to
        // overlayBitmap, so the mark's position scales with the image.
        return BitmapChecker.overlayBitmap(image, imageBitmap, (int)(30 * scale), (int) (image.getWidth() - imageBitmap.getWidth() - 20 * scale));
    }

    /**
     * 申请家族是否填写原因
     */
    public static void showApplyFamilyDialog(Context context, ResultCallback callback) {
        // With the switch on, the reason dialog reports its data as callback(0, data) for any
        // result. With it off, the callback gets (0, "") at once.
        if ("1".equals(ApplicationBase.getAfterBean().getShow_family_apply_reason())) {
            BaseDialog baseDialog = new ApplyFamilyDialog(context);
            baseDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResult(int result) {

                }

                @Override
                public void onResultWithData(int result, Object data) {
                    if (callback != null) {
                        callback.callback(0, data);
                    }
                }
            });
            baseDialog.show();
        } else {
            if (callback != null) {
                callback.callback(0, "");
            }
        }
    }

    public static boolean isUseHMode(){
        // Only "1" enables it.
        return "1".equals(ApplicationBase.getAfterBean().getUse_h_m());
    }


    /**
     * 是否需要申请电话状态权限
     */
    public static boolean shouldRequestPhoneState() {
        // Needs the server switch "1". It is then true when more than the configured seconds have
        // passed since the last request, with 0 or unset meaning one day; "7200" gives 7 200 000
        // ms.
        if (!"1".equals(PreferenceManager2.getInstance().getString("common_KEY_PHONE_STATE_ENABLE_OPEN", ""))) {
            return false;
        }

        long lastPopupTime = PreferenceManager2.getInstance().getLong("login_KEY_PHOE_STATE_PERMISSON_TIME", 0);
        long current = System.currentTimeMillis();
        String strInterval = PreferenceManager2.getInstance().getString("common_KEY_PHONE_STATE_PERMISSION", "");
        long interval = StringUtil2.parseLongOrZero(strInterval);
        if (interval == 0) {
            interval = 24 * 60 * 60;
        }
        return current - lastPopupTime > interval * 1000;
    }

    /**
     * 获取礼物唯一标识
     */
    public static String getGiftKey(LiveGift gift) {
        if (gift == null) {
            return "";
        }
        // Concatenates gift id, sender and receiver, with null parts made safe.
        return StringUtils2.toSafeString(gift.getId()) + StringUtils2.toSafeString(gift.getGiftSenderId()) + StringUtils2.toSafeString(gift.getGiftReceiverId());
    }

    public static boolean containsCurrentUser(JSONArray receiverIds) {
        // A null or empty array gives false. Entries are compared as strings with the session user
        // id.
        if (receiverIds == null) {
            return false;
        }
        if (receiverIds.length() == 0) {
            return false;
        }
        String selfId = AppSession.getInstance().getUserId();
        for (int i = 0; i < receiverIds.length(); i++) {
            if (selfId.equals(receiverIds.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在主线程中处理标签弹窗
     */
    public static void showTagDialog(CommonTagBean commonTagBean, Activity activity, ResultCallback callback) {
        // Runs on the main thread directly, or moves there through runOnUiThread, because the
        // popup builds views.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAvatarUploadPopup(commonTagBean, activity, callback);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleAvatarUploadPopup(commonTagBean, activity, callback);
                }
            });

        }
    }

    public static boolean isVideoCompressEnabled() {
        // Defaults to "1", so compression is on unless another value is stored.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_VIDEO_COMPRESS_TYPE", "1"))) {
            return true;
        }
        return false;
    }

    public static void startBgTwinkle(View llBgTwinkle) {
        // The set is stored in the view's tag, so a caller can find it and cancel it.
        AnimatorSet animatorSet = new AnimatorSet();
        llBgTwinkle.setTag(animatorSet);
        // 设置flash1闪烁
        ObjectAnimator flashHold1 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                           0f, 0f);
        flashHold1.setDuration(1000);
        ObjectAnimator flash1 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       0f, 1f);
        flash1.setDuration(170);
        ObjectAnimator flash2 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       1f, 0f);
        flash2.setDuration(170);
        // 设置flash2闪烁
        ObjectAnimator flashHold2 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                           0f, 0f);
        flashHold2.setDuration(200);
        ObjectAnimator flash3 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       0f, 1f);
        flash3.setDuration(170);
        ObjectAnimator flash4 = ObjectAnimator.ofFloat(llBgTwinkle, "alpha",
                                                       1f, 0f);
        flash4.setDuration(170);
        // Plays once, 1880 ms in all: 1000 ms hidden, 170 ms in, 170 ms out, 200 ms hidden, 170 ms
        // in, 170 ms out. It ends at alpha 0.
        animatorSet.play(flashHold1);
        animatorSet.play(flash1).after(flashHold1);
        animatorSet.play(flash2).after(flash1);
        animatorSet.play(flashHold2).after(flash2);
        animatorSet.play(flash3).after(flashHold2);
        animatorSet.play(flash4).after(flash3);
        animatorSet.start();
    }

    /**
     * 显示青少年模式弹框
     */
    public static boolean showYouthModelIfNeeded(Activity activity) {
        // Same flow as showYouthModelDialog(Activity) but with the youthModelShown flag. If a call
        // is busy after the teenager-mode tap, it returns before opening the page.
        if (activity == null) {
            return false;
        }
        String type = PreferenceManager2.getInstance().getString("common_key_audio_room_youth_model_show_style", "0");
        boolean shouldShow = false;
        if ("1".equals(type)) {//仅提示一次
            shouldShow = ApplicationBase.youthModelShown;
        } else if ("0".equals(type)) {
            long second = StringUtil2.parseLong(PreferenceManager2.getInstance().getString("common_key_audio_room_underage_tips_expire", "0"));//时长
            long time = PreferenceManager2.getInstance().getLong("common_key_audio_room_youth_model_show_timestamp");
            shouldShow = System.currentTimeMillis() - time > second * 1000;
        }

        if (shouldShow) {
            ApplicationBase.youthModelShown = false;
            PreferenceManager2.getInstance().saveLong("common_key_audio_room_youth_model_show_timestamp", System.currentTimeMillis());
            final CustomYouthModelDialog dialog = new CustomYouthModelDialog(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    dialog.getSelectedId();
                }
            });

            dialog.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void OnItemClick(View view, Object data) {
                    switch (view.getId()) {
                        case R.id.tv_know:
                            dialog.dismiss();
                            break;
                        case R.id.tv_youth_model:
                            dialog.dismiss();
                            if (checkAudioInterceptBusy()) {
                                return;
                            }

                            Intent intent = new Intent(activity, OpenTeenagersActivity.class);
                            intent.putExtra("open_teenages_type",0);
                            TabActivity mainTabActivity = MainTabActivity.instance;
                            if(mainTabActivity==null){
                                activity.startActivity(intent);
                            }else{
                                mainTabActivity.startActivity(intent);
                            }
                            break;
                    }
                }
            });

            dialog.show();
            return true;
        }
        return false;

    }

    public static String getJsonString(String resultStr, String key) {
        // Returns the key's value as text, or "" for empty input, a missing key or invalid JSON.
        if (!StringUtils2.isEmpty(resultStr) && !StringUtils2.isEmpty(key)) {
            try {
                JSONObject json = new JSONObject(resultStr);
                if (json.has(key)) {
                    return json.optString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return "";
    }

    /**
     * 是否有虚拟按键
     */
    private static boolean hasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // The framework's config_showNavigationBar is read first and then overridden by the system
        // property: "1" means no bar and "0" means a bar. Without the resource, a bar is assumed
        // when there is no permanent menu key.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = rs.getBoolean(id);
            // 检查是否有虚拟按键替代了物理按键
            String navBarOverride = getNavigationBarOverride();
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    public static void showBlogGuideMessage(Activity activity, BlogEntity blog, String content) {

        if (activity == null || blog == null) {
            return;
        }

        // Skipped when a conversation with the blog's author already exists.
        RecentMessage chatMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).findRecentByUserIdWithRoom(StringUtils2.toSafeString(blog.getUserid()));

        if (null != chatMessage) {
            return;
        }

        // Needs the guide enabled and a popup config.
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf()==null||!"1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())){
            return;
        }
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null || ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() == null) {
            return;
        }
        // Type "1": the dialog shows until it has been submitted once, and submitting stores both
        // flags and sends the message. After that the message is sent without a dialog while the
        // send flag is "1".
        if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {//普通
            boolean showPopupBlogDialog = "1".equals(PreferenceManager2.getInstance().getString("common_key_show_blog_message_type1_" + AppSession.getInstance().getUserId()));

            if (!showPopupBlogDialog) {
                BlogMessageDialog1 dialog1 = new BlogMessageDialog1(activity);
                dialog1.setPopupConf(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                dialog1.setClickListener(new BlogMessageDialog1.PopupClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                    @Override
                    public void onClick(@Nullable View v, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                        switch (v.getId()) {
                            case R.id.tv_submit:
                                AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop1Know);
                                PreferenceManager2.getInstance().saveString("common_key_show_blog_message_type1_" + AppSession.getInstance().getUserId(), "1");
                                PreferenceManager2.getInstance().saveString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "1");
                                // content is passed as the action type, so a value of "1" sends
                                // the praise variant.
                                sendBlogGuideMessage(blog, content);
                                dialog1.dismiss();
                                break;
                        }
                    }
                });
                dialog1.show();
            } else {
                boolean isSendBlogMsg = "1".equals(PreferenceManager2.getInstance().getString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0"));
                if (isSendBlogMsg) {
                    sendBlogGuideMessage(blog, content);
                }
            }


        } else if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {//选择
            // Type "2": agreeing or refusing sets the send flag. The dialog is skipped when the
            // stored notips flag is "1", and the send flag alone then decides.
            boolean showBlogMessageTwice = "1".equals(PreferenceManager2.getInstance().getString("common_key_show_blog_message_notips_type2_" + AppSession.getInstance().getUserId()));

            if (!showBlogMessageTwice) {
                BlogMessageDialog2 dialog2 = new BlogMessageDialog2(activity);
                dialog2.setPopupConf(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                dialog2.setClickListener(new BlogMessageDialog2.PopupClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                    @Override
                    public void onClick(@Nullable View view, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop2Refuse);
                                PreferenceManager2.getInstance().saveString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0");
                                dialog2.dismiss();
                                break;
                            case R.id.tv_submit:
                                AnalyticsEvents.onEvent(AnalyticsEvents.dtNewsPop2Agree);
                                PreferenceManager2.getInstance().saveString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "1");
                                dialog2.dismiss();
                                sendBlogGuideMessage(blog, content);
                                break;
                        }
                    }
                });
                dialog2.show();
            } else {
                boolean isSendBlogMsg = "1".equals(PreferenceManager2.getInstance().getString("common_key_blog_send_msg_" + AppSession.getInstance().getUserId(), "0"));
                if (isSendBlogMsg) {
                    sendBlogGuideMessage(blog, content);
                }
            }
        }
    }

    public static boolean isChatVideoCompressEnabled() {
        String s = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", "1");
        if ("1".equals(s)) {
            return true;
        }
        return false;
    }

    /**
     * Shown only when tips equals the stored "underage_tips". It then uses the general youth keys
     * rather than the audio-room ones: style "1" shows once per pending flag, and any other style
     * uses the expiry interval.
     */
    public static boolean showYouthModelDialog(Activity activity, String tips) {
        if (activity == null) {
            return false;
        }
        if (StringUtil2.isBlank(tips)) {
            return false;
        }
        String s = PreferenceUtils.getString("underage_tips", "");
        if (StringUtil2.nullToEmpty(tips).equals(s)) {
            boolean shouldShow = false;
            String type = PreferenceManager2.getInstance().getStringOrDefault("common_key_youth_model_show_style", "0");
            //青少年模式提示展现方式：1 按标记弹一次，其他 距上次弹出超过N秒再弹
            if ("1".equals(type)) {
                //按标记弹一次
                shouldShow = ApplicationBase.youthModelDialogPending;
            } else {
                //距上次弹出超过N秒再弹
                String expire = PreferenceManager2.getInstance().getStringOrDefault("common_key_underage_tips_expire", "0");
                long expireSeconds = StringUtil2.parseLong(expire);
                long expire_time = expireSeconds * 1000;
                long lastShownAt = PreferenceManager2.getInstance().getLong("common_key_youth_model_show_timestamp");
                shouldShow = System.currentTimeMillis() - lastShownAt > expire_time;
            }
            if (shouldShow) {
                ApplicationBase.youthModelDialogPending = false;
                PreferenceManager2.getInstance().putLong("common_key_youth_model_show_timestamp", System.currentTimeMillis());
                CustomYouthModelDialog dialog = new CustomYouthModelDialog(activity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        dialog.getSelectedId();
                    }
                });
                dialog.setOnItemClickListener(new ItemClickListener() {
                    @Override
                    public void OnItemClick(View view, Object item) {
                        int viewId = view.getId();
                        switch (viewId) {
                            case R.id.tv_know:
                                dialog.dismiss();
                                break;
                            case R.id.tv_youth_model:
                                dialog.dismiss();
                                if (checkAudioInterceptBusy()) {
                                    return;
                                }
                                Intent intent = new Intent(activity, OpenTeenagersActivity.class);
                                intent.putExtra("open_teenages_type", 0);
                                if (MainTabActivity.instance == null) {
                                    activity.startActivity(intent);
                                } else {
                                    MainTabActivity.instance.startActivity(intent);
                                }
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }

        }
        return false;
    }

    /** 加载已记录的红包数据. */
    public static HashMap<String, LiveRedPacket> loadRedPacketMap(String cacheKey) {
        // The cache key is a hash of cacheKey. An empty or unparsable entry gives an empty map.
        String key = "KEY_REDPACKET_" + StringUtils2.hash(cacheKey);
        String value = AppCacheDao.getInstance().getJsonByKey(key);

        GsonParser gson = new GsonParser();
        HashMap<String, LiveRedPacket> redMars = gson.parseType(value, new TypeToken<HashMap<String, LiveRedPacket>>() {}.getType());
        if (redMars == null) {
            redMars = new HashMap<>();
        }
        return redMars;
    }

    public static void refreshIfZero(String s) {
        // Only "0" plays the alert sound.
        if ("0".equals(s)) {
            AlertSoundManager.getInstance().play(35);
        }
    }

    public static boolean showIntimacyGuide(final View anchor, final String userId) {
        // Needs the config and a live anchor.
        ChatShowIntimateBean intimacy = ApplicationBase.getAfterBean().getChat_show_intimate();
        if (intimacy == null) {
            return false;
        }
        if (anchor == null) {
            return false;
        }

        final Context context = anchor.getContext();
        if (DeviceHelper.isContextDestroyed(context)) {
            return false;
        }
        // Shown once per user. The flag is stored before posting, so it stays used even if the
        // popup never appears.
        String value = PreferenceManager2.getInstance().getString("chat_KEY_CHAT_INTIMACY_GUIDE" + AppSession.getInstance().getUserId());
        boolean isShow = StringUtils2.isNotEmpty(value);
        if (isShow) {
            return false;
        }
        PreferenceManager2.getInstance().putString("chat_KEY_CHAT_INTIMACY_GUIDE" + AppSession.getInstance().getUserId(), "1");
        // Posted so the anchor has been laid out by the time its size is read.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceHelper.isContextDestroyed(anchor.getContext())) {
                    return;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);

                final PopupWindow popupWindow = new PopupWindow(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View contentView = LayoutInflater.from(anchor.getContext())
                        .inflate(R.layout.com_item_chat_intimacy_tips, null);
                ImageView icon_iv = (ImageView) contentView.findViewById(R.id.icon_iv);
                TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);

                AppImageLoader.getInstance()
                        .displayWithPlaceholder(context,
                                intimacy.getIcon(), icon_iv, 0);
                contentView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IntimacyChatActivity.class);
                        intent.putExtra("userid", userId);
                        intent.putExtra("comefrom", "chat");
                        context.startActivity(intent);
                        popupWindow.dismiss();
                    }
                });
                content_tv.setText(intimacy.getText());
                popupWindow.setContentView(contentView);
                popupWindow.setOutsideTouchable(true);

                // 计算位置，在锚点下方居中显示
                contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = contentView.getMeasuredWidth();
                // Centred under the anchor: a 100 px anchor and a 300 px popup give an xOff of
                // −100, and yOff lifts the popup by 2 dp.
                int xOff = (anchor.getWidth() - popupWidth) / 2;
                int yOff = -1 * DensityUtils.dp2px(context, 2);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the popup lets the current chat page show its tips again.
                        if (NewChatBaseActivity.current != null) {
                            NewChatBaseActivity.current.isTipSuppressed = false;
                        }
                    }
                });
                popupWindow.showAsDropDown(anchor, xOff, yOff);
            }
        });
        return true;
    }

    public static boolean isUserInfoMissing(UserInfoDetailActivity activity) {
        // activity must be non-null; a null or blank user id counts as missing.
        return activity.userInfo == null
                || StringUtil2.isBlank(activity.userInfo.getUserid());
    }

    private static void openBindMobile(Activity activity, String position, AfterBean.BindingNumberPopup popup) {
        // Opens the bind-mobile page only when position equals the popup's configured position,
        // with null read as "".
        if (!StringUtil2.nullToEmpty(position).equals(popup.getPosition())) {
            return;
        }
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra("KEY_BIND_MOBILE_TYPE", 1);
        intent.putExtra("KEY_BIND_VOIP_TYPE", 0);
        activity.startActivity(intent);
    }

    public static int getLiveRefreshInterval() {
        // 直播间刷新间隔，配置的默认为0
        int refreshTime = PreferenceUtils.getInt("live_refresh_time", 0);
        // Seconds to milliseconds; zero or negative gives 30 000.
        if (refreshTime <= 0) {
            // 保底30s
            return 30 * 1000;
        }
        Logger.log("CommonUtils", "直播刷新", "live_refresh_time:" + refreshTime);
        return refreshTime * 1000;
    }

    public static void fetchDeviceIds() {
        try {
            // The ids arrive asynchronously through the callback into cachedString. Any failure
            // leaves it null, and getCachedValue then gives "".
            MiitHelper mMiitHelper = new MiitHelper((new MiitHelper.IdsCallback() {
                @Override
                public void onIdsReady(@NonNull String ids) {
                    cachedString = ids;
                }
            }));
            mMiitHelper.getDeviceIds(SdkConfig.AppContext);
        } catch(Exception ignored) {
        }
    }

    /**
     * Returns false when the response was handled here (popup, tag or errno 619), and true
     * otherwise, including for empty input, a null parse, or no top activity. A content toast
     * shows whenever content is present, even when true is returned afterwards.
     */
    public static boolean handleCommonTagResponse(String jsonStr) {
        GsonParser gson = new GsonParser();
        CommonTagBean bean;
        if (StringUtils2.isNotEmpty(jsonStr)) {
            bean = gson.parse(jsonStr, CommonTagBean.class);
            if (bean != null) {
                if (StringUtils2.isNotEmpty(bean.getContent())) {
                    ToastUtils.showText(bean.getContent());
                }
                if (ActivityStack.getInstance().getTopActivity() != null) {
                    Activity  mContext = ActivityStack.getInstance().getTopActivityRef().get();
                    if (mContext == null) {
                        return false;
                    }
                    if (bean.getPopup() != null) {
                        DialogButtonHandler handler = new DialogButtonHandler();
                        handler.showPopup(mContext, 5, "", bean.getPopup());
                        return false;
                    } else {
                        if (StringUtils2.isNotEmpty(bean.getTag())) {
                            ConfigResponseParser.handleTag(bean.getTag(), mContext);
                            return false;
                        } else {
                            if (bean.getErrno() == 619) {
                                showCommonDialog(mContext);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 视频压缩
     * @param filePath 文件路径
     * @param _url 生成文件路径
     * @param videoCompressListener 回调
     */
    public static boolean compressVideo(String filePath, String _url, VideoCompressListener videoCompressListener) {
        // Mode comes from "KEY_VIDEO_MODEL_TYPE", with default model 3: "2" gives model 2, "3"
        // model 1, "4" a frame rate of 11, and "5" a bitrate of 2 000 000. -1 is passed for values
        // the mode does not set, and resolution is always -1.
        int model = 3;
        int compressBitrate = -1;
        int compressFrameRate = -1;

        String videoModel = PreferenceManager2.getInstance().getStringOrDefault("KEY_VIDEO_MODEL_TYPE", "1");
        if("2".equals(videoModel)) {
            model = 2;
        } else if("3".equals(videoModel)) {
            model = 1;
        } else if("4".equals(videoModel)) {
            compressFrameRate = 11;
        } else if("5".equals(videoModel)) {
            compressBitrate = 2000000;
        }

        VideoCompressBuilder compressBuilder = new VideoCompressBuilder();
        compressBuilder.setSourcePath(filePath);
        compressBuilder.setResolution(-1);
        compressBuilder.setOutputPath(_url);
        compressBuilder.setBitrate(compressBitrate);
        compressBuilder.setFrameRate(compressFrameRate);
        compressBuilder.setModel(model);
        compressBuilder.setListener(videoCompressListener);

        return compressBuilder.build().start();
    }

    public static void sendMessageIfFlagged(Activity activity, JSONObject jsonData, BlogEntity entity, String type) {
        // Only an "is_send_message" of "1" leads into the guide message flow.
        if (jsonData != null && jsonData.has("is_send_message")) {
            String is_send_message = jsonData.optString("is_send_message");
            if ("1".equals(is_send_message)) {
                showBlogGuideMessage(activity, entity, type);
            }
        }
    }

    public static String getCurrentGender() {
        // Uses the profile gender, then the login gender, then UserInfo.MAN.
        String sex = ApplicationBase.getCurrentUserInfo().getGender();
        if (StringUtils2.isEmpty(sex)) {
            sex = ApplicationBase.getCurrentLoginInfo().getGender();
        }
        if (!StringUtils2.isNotEmpty(sex)) {
            sex = UserInfo.MAN;
        }
        return sex;
    }

    public static void addFriend(String userId, String src) {
        // Saves through saveFriend, whereas addOfficialFriend uses insert.
        FriendNewBean bean = new FriendNewBean();
        bean.setUserid(userId);
        bean.setSrc(src);
        FriendDao2.getInstance(ApplicationBase.getCurrentUserInfo().getUserid()).saveFriend(bean);
    }

    public static void showRechargeDialog(FragmentActivity fragmentActivity,
                                          FirstChargePopupBean bean,
                                          BaseDialog.OnDialogResultListener listener,
                                          boolean isShowGiftTips) {
        // Neither outside touches nor back cancel it, and the listener is attached after
        // showDialog.
        RechargeNewFragmentDialog rechargeNewFragmentDialog = new RechargeNewFragmentDialog();
        rechargeNewFragmentDialog.setOutsideCancelable(false);
        rechargeNewFragmentDialog.setBackCancelable(false);
        rechargeNewFragmentDialog.setFirstChargePopupBean(bean);
        rechargeNewFragmentDialog.setShowGiftTips(isShowGiftTips);
        if (fragmentActivity.getSupportFragmentManager() == null) {
            return;
        }
        if (rechargeNewFragmentDialog.getDialog() != null && rechargeNewFragmentDialog.getDialog().isShowing()) {
            return;
        }
        FragmentTransaction fm = fragmentActivity.getSupportFragmentManager().beginTransaction();
        rechargeNewFragmentDialog.showDialog(fm, RechargeNewFragmentDialog.class.getName());
        if (listener != null) {
            rechargeNewFragmentDialog.setOnDialogResultListener(listener);
        }
    }

    public static boolean compressChatVideo(String filePath, String _url, VideoCompressListener videoCompressListener) {
        int model = 3;
        int compressBitrate = -1;
        int compressFrameRate = -1;

        // Same modes as compressVideo, read from the chat key.
        String videoModel = PreferenceManager2.getInstance().getStringOrDefault("KEY_VIDEO_MODEL_TYPE_CHAT", "1");
        if("2".equals(videoModel)) {
            model = 2;
        } else if("3".equals(videoModel)) {
            model = 1;
        } else if("4".equals(videoModel)) {
            compressFrameRate = 11;
        } else if("5".equals(videoModel)) {
            compressBitrate = 2000000;
        }

        VideoCompressBuilder compressBuilder = new VideoCompressBuilder();
        compressBuilder.setSourcePath(filePath);
        compressBuilder.setResolution(-1);
        compressBuilder.setOutputPath(_url);
        compressBuilder.setBitrate(compressBitrate);
        compressBuilder.setFrameRate(compressFrameRate);
        compressBuilder.setModel(model);
        compressBuilder.setListener(videoCompressListener);

        return compressBuilder.build().start();
    }

    private static boolean hasShowRole(SendBean sendBean, String showRoleType) {
        // An empty type gives false. Each role type maps to one ShowRole flag and is true only for
        // "1": "15" patriarch, "10" vice patriarch, "5" elder, "0" member, "-1" visitor.
        if (StringUtil2.isEmpty2(showRoleType)) {
            return false;
        }
        boolean canSend = false;
        if (sendBean != null
                && sendBean.init != null
                && sendBean.init.show_role != null) {
            ShowRole show_role = sendBean.init.show_role;
            switch (showRoleType) {
                case "15":
                    canSend = "1".equals(show_role.getPatriarch());
                    break;
                case "10":
                    canSend = "1".equals(show_role.getVice_patriarch());
                    break;
                case "5":
                    canSend = "1".equals(show_role.getElder());
                    break;
                case "0":
                    canSend = "1".equals(show_role.getMember());
                    break;
                case "-1":
                    canSend = "1".equals(show_role.getVisitor());
                    break;
            }
        }

        return canSend;
    }

    public static String getLoveStoryKey() {
        // Uses the stored key, then AfterBean's story key, then the built-in text.
        String story_key = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_LOVE_STORY_KEY", "");
        if (StringUtils2.isEmpty(story_key)) {
            story_key = ApplicationBase.getAfterBean().getStory_key();
            if (StringUtils2.isEmpty(story_key)) {
                story_key = "心动故事";
            }
        }
        return story_key;
    }

    /** 是否安装支付宝. */
    public static boolean isAlipayInstalled(Context mContext) {
        try {
            // Counts as installed when some activity resolves the scheme intent; a lookup failure
            // counts as not installed.
            Uri alipayUrl = Uri.parse("alipays://platformapi/startApp");
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUrl);
            ComponentName componentName = alipayIntent.resolveActivity(mContext.getPackageManager());
            return componentName != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showFirstChargePopup(boolean isShowGiftTips,
                                            FragmentActivity fragmentActivity,
                                            FirstChargePopupBean bean,
                                            BaseDialog.OnDialogResultListener listener) {
        // A new charge popup config goes to RechargeManager first. If that shows nothing, the
        // fragment dialog opens with gift tips always on.
        if (bean != null && StringUtils2.isNotEmpty(bean.getNew_charge_popup())) {
            boolean show = RechargeManager.getInstance().showRechargeDialog(
                    true, fragmentActivity, bean.getNew_charge_popup(), isShowGiftTips, listener
            );
            if (show) {
                return;
            }
        }
        showRechargeDialog(fragmentActivity, bean, listener, true);
    }

    public static void reportRegisterRetain(String key) {
        // An empty key sends nothing.
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("register_retain", key);
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.Data_register_retain, map);
    }

    public static boolean isShowIconEnabled(SendBean sendBean, String curSex, String type) {
        // Anyone not a man, including an empty gender, reads the girl flags. Types "1" and "2"
        // pick the two flag kinds, and anything else gives false.
        boolean canSend = false;
        if (sendBean != null
                && sendBean.init != null
                && sendBean.init.show_icon != null) {
            if (UserInfo.MAN.equals(curSex)) {
                if ("1".equals(type)) {
                    canSend = sendBean.init.show_icon.getBoy_tuhao() == 1;
                } else if ("2".equals(type)) {
                    canSend = sendBean.init.show_icon.getBoy_charm() == 1;
                }
            } else {
                if ("1".equals(type)) {
                    canSend = sendBean.init.show_icon.getGirl_tuhao() == 1;
                } else if ("2".equals(type)) {
                    canSend = sendBean.init.show_icon.getGirl_charm() == 1;
                }
            }
        }
        return canSend;
    }

    /** The text, or "" for null. */
    public static String safeText(String text) {
        return StringUtils2.nullToEmpty(text);
    }

    public static HashMap<String, Boolean> getMaskUserIds(){
        // Never returns null: blank storage or a null parse gives an empty map.
        String value = AppCacheDao.getInstance().getJsonByKey("KEY_MASK_USERIDS");
        HashMap<String, Boolean> maskUserIds = null;
        if (!StringUtil2.isBlank(value)) {
            GsonParser gson = new GsonParser();
            maskUserIds = gson.parseType(value, new TypeToken<HashMap<String, Boolean>>(){}.getType());
        }
        if (maskUserIds == null) {
            maskUserIds = new HashMap<>();
        }
        return maskUserIds;
    }

    /**
     * 检查微信是否安装
     * @return 未安装时提示并返回 true
     */
    public static boolean checkWeChatInstalled() {
        // Returns true when the app is missing, after a toast, and false when it is installed.
        if (DeviceUiUtils.isPackageInstalled("com.tencent.mm")) {
            return false;
        }
        ToastUtils.showMessage("未安装微信，请安装后重试。");
        return true;
    }

    public static boolean shouldShowListHeart(String queryKey) {
        // Needs show_list_heart "1". An empty or non-positive level shows the heart for every key;
        // otherwise the number between the last "_" and the last "." must exceed the level. Level
        // "3" shows "heart_5.png" but not "heart_3.png" or "heart.png".
        String show_list_heart = ApplicationBase.getAfterBean().getShow_list_heart();
        boolean can_show_list_heart = "1".equals(show_list_heart);
        if (!can_show_list_heart) {
            return false;
        }
        String show_list_heart_level = ApplicationBase.getAfterBean().getShow_list_heart_level();
        if (StringUtils2.isEmpty(show_list_heart_level)) {
            return true;
        }
        int level = StringUtil2.parseIntOrZero(show_list_heart_level);
        if (level <= 0) {
            return true;
        }

        if (StringUtils2.isEmpty(queryKey)) {
            return false;
        }
        int pointIndex = queryKey.lastIndexOf(".");
        int underlineIndex = queryKey.lastIndexOf("_");
        if (underlineIndex > -1 && underlineIndex + 1 < pointIndex) {
            try {
                int appLv = StringUtil2.parseIntOrZero(queryKey.substring(underlineIndex + 1, pointIndex));
                if(appLv > level) {
                    return true;
                }
            } catch (Exception ignored) {

            }
        }
        return false;
    }

    public static boolean isFoldScreen() {
        // Only the exact value "1" marks a fold screen.
        return "1".equals(ApplicationBase.getAfterBean().getFold_screen());
    }

    /**
     * Keeps length characters before the dots: "abcdef" with 4 gives "abcd...". A non-positive
     * length returns the text unchanged.
     */
    public static String ellipsize(String text, int length) {
        if (length <= 0) {
            return text;
        }
        if (StringUtils2.isNotEmpty(text) && text.length() > length) {
            return text.substring(0, length) + "...";
        } else {
            return text;
        }
    }

    public static boolean ensureAlipayInstalled(Context mContext) {
        // A null context reports the app as unavailable, without a toast.
        if (mContext == null) {
            return true;
        }
        boolean alipayInstalled = isAlipayInstalled(mContext);
        if (alipayInstalled) {
            return false;
        }
        ToastUtils.showMessage("未安装支付宝，请安装后重试。");
        return true;
    }

    public static boolean showImproveInfoDialog(AfterBean.UploadInfoPopupEntity uploadInfoPopup) {
        if (uploadInfoPopup == null) {
            return false;
        }
        try {
            // Needs a live top activity; a destroyed or finishing one shows nothing.
            if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivityRef().get() != null) {
                Activity mTopActivity = ActivityStack.getInstance().getTopActivityRef().get();
                if (mTopActivity.isDestroyed() || mTopActivity.isFinishing()) {
                    return false;
                }
                ImproveInfoDialog dialog = new ImproveInfoDialog(mTopActivity);
                dialog.setPopupInfo(uploadInfoPopup);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setWindowAnimations(R.style.DialogWindowAnimation);
                }
                dialog.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void doNothing() {

    }

    /** 搜索入口是否开启：服务端下发了 search_position（ResponseParser 存入）时开启 */
    public static boolean isSearchEnabled() {
        // A non-empty stored position enables search.
        return StringUtils2.isNotEmpty(PreferenceManager2.getInstance().getString("common_key_search_position", ""));
    }

    /** 主界面创建时的初始化：新用户标记 */
    public static void initOnMainCreate() {
        initNewUserFlags();
    }

    /** 主界面重建时恢复上次选中的 tab */
    public static boolean isRestoreTabEnabled() {
        // Constant true.
        return true;
    }

    /** 新消息弹窗：不为自己和黑名单里的用户弹出 */
    public static boolean canShowPopup(String chatUserId) {
        // Requires a non-empty id that is neither the current user nor blacklisted.
        return StringUtils2.isNotEmpty(chatUserId) && !isCurrentUser(chatUserId)
                && !com.obdario.share2.BlackListManager.getInstance().isBlacklisted(chatUserId);
    }

    /** 压缩后的视频先检查能否播放（isValidMediaFile），能播放才替换原视频 */
    public static boolean shouldCheckVideo() {
        // Constant true, whereas shouldCheckCompressedVideo follows the compress switch.
        return true;
    }

    /* 各页面使用的其他方法名 */
    public static boolean isSelf(String userId) {
        // Same rule as isCurrentUser, so an empty id matches while no user is signed in.
        return isCurrentUser(userId);
    }

    public static boolean isInvisible(UserInfo userInfo, String userid) {
        return isInvisibleToUser(userInfo, userid);
    }

    public static void startReport(ReportParamsBean paramsBean) {
        showReportDialog(paramsBean);
    }

    public static void openReport(ReportParamsBean paramsBean) {
        showReportDialog(paramsBean);
    }

    public static RecentMessage toRecentMessage(ChatMessage chatMessage, boolean isSend) {
        // isSend is passed as update, so false zeroes the new count of the entry.
        return convertToRecentMessage(chatMessage, isSend);
    }

    public static String getChatUserId(ChatMessage message) {
        return getChatPeerUserId(message);
    }

    public static int getDefaultAvatarVerify() {
        return getAvatarVerifyDefault();
    }

    /** 搜索默认值: the same defaults as isSearchConditionChanged compares against. */
    public static int getDefaultAvatarStatus() {
        // Same value as getDefaultAvatarVerify, the default isSearchConditionChanged compares
        // with.
        return getAvatarVerifyDefault();
    }

    public static String getDefaultSex() {
        return getSearchGender();
    }

    public static String getDefaultArea() {
        return getSearchPositionText();
    }

    public static String getDefaultSearchLocation() {
        return getSearchPositionText();
    }

    public static String getDefaultSearchGender() {
        return getSearchGender();
    }

    /** 619 (limit reached): the common dialog, as showFollowError shows it. */
    public static void showLimitDialog(Context context) {
        // Same as handleLimitError and the other showCommonDialog aliases below.
        showCommonDialog(context);
    }

    public static void handleLimitError(Context context) {
        showCommonDialog(context);
    }

    /** 金币不足: opens the recharge page from an activity. */
    public static void showGoldNotEnough(Context context) {
        if (context instanceof Activity) {
            // Non-activity contexts do nothing.
            startRechargeActivity((Activity) context);
        }
    }

    public static void handleGoldNotEnough(Context context) {
        showGoldNotEnough(context);
    }

    /** Shows the server's dialog and returns it, as createObdarioDialog. */
    public static CommonObdarioDialog showPopupDialog(Context context, DialogButton buttonMessageBean, boolean isDefaultOtherButton, final ResultCallback requestCallback) {
        // May return null when the remember-my-choice shortcut ran instead of a dialog.
        return createObdarioDialog(context, buttonMessageBean, isDefaultOtherButton, requestCallback);
    }

    /** "1" and "true" (any case) count as true, as StringUtils2.toBoolean. */
    public static boolean parseBoolean(String value) {
        return StringUtils2.toBoolean(value);
    }

    /** 是否正在视频通话 */
    public static boolean isInVideoCall() {
        return isVideoCallBusy();
    }

    public static boolean isInVideoCall(boolean isOngoing) {
        // With true this is the strict form of isRtcBusy, which checkCallBusy never uses.
        return isRtcBusy(isOngoing);
    }

    public static boolean isInAudioCall(boolean isOngoing) {
        return isAudioChatBusy(isOngoing);
    }

    public static boolean isVideoCalling() {
        return isVideoCallBusy();
    }

    /** 是否正在语音通话 */
    public static boolean isInVoiceCall() {
        return isAudioChatBusy(false);
    }

    public static boolean isInAudioCall() {
        return isAudioChatBusy(false);
    }

    /** 戳一戳消息的版本: 0 for the pat_info form that the chat list shows, -1 without pat_info. */
    public static int getPatVersion(ChatMessage message) {
        return message != null && message.getUserExt() != null && message.getUserExt().getPat_info() != null ? 0 : -1;
    }

    /** A Huawei device (its manufacturer), whose location permission is asked on its own page. */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Whether a list shows location content: the page's show-location code is "1". */
    public static boolean needLocation(String showLocation) {
        return "1".equals(showLocation);
    }

    /** The message's retract type (its ext's retract): 0 when it is not retracted. */
    public static int getRetractType(ChatMessage msg) {
        return msg != null && msg.getUserExt() != null ? msg.getUserExt().retract : 0;
    }

    /** True when this click comes too soon after the last one (ClickUtils). */
    public static boolean isFastClick() {
        return com.rensavio.obdario.commonlibrary.utils.ClickUtils.isFastClick();
    }

    /** Secretary accounts chat on the plain ChatActivity; everyone else on NewChatActivity. */
    public static boolean useNewChatActivity(String userId) {
        return !com.obdario.common.constants.UserConstants.secretaryID.contains(userId);
    }

    /** 是否普通用户: not a system account (see UserCacheManager.isSystemUser). */
    public static boolean isNormalUser(String userId) {
        return !new UserCacheManager().isSystemUser(userId);
    }

    public static boolean isAudioCalling() {
        return isAudioChatBusy(false);
    }

    /** 打开服务端下发的链接（tag） */
    public static boolean handleTag(Context context, String tag) {
        // Returns the result of openTag.
        return ConfigResponseParser.openTag(tag, context);
    }

    /* Members the pages call under these names (api helper). */
    public static void showAdDialog(Activity activity, DialogButton dialogButton, ResultCallback callback) {
        // Always uses the default other buttons.
        showObdarioDialog(activity, dialogButton, true, callback);
    }

    public static void showDialogButton(Context context, DialogButton dialogButton, boolean isDefaultOtherButton, ResultCallback callback) {
        showObdarioDialog(context, dialogButton, isDefaultOtherButton, callback);
    }

    public static void showButtonDialog(Context context, DialogButton dialogButton, boolean isDefaultOtherButton, ResultCallback callback) {
        showObdarioDialog(context, dialogButton, isDefaultOtherButton, callback);
    }

    /** Errno 502 of a call or dating invite: the server's buttons dialog about the called user (avatar given). */
    public static void showDialogWithAvatar(Context context, DialogButton dialogButton, String avatar) {
        if (context == null || dialogButton == null) {
            return;
        }
        // A null context or button does nothing; otherwise the common dialog shows with the
        // default other buttons and no callback.
        showObdarioDialog(context, dialogButton, true, null);
    }

    public static void showAvatarDialog(Context context, DialogButton dialogButton, String avatar) {
        showDialogWithAvatar(context, dialogButton, avatar);
    }

    public static void showDialogButton(Context context, DialogButton dialogButton, String avatar) {
        showDialogWithAvatar(context, dialogButton, avatar);
    }

    public static void showDialogButtonWithAvatar(Context context, DialogButton dialogButton, String avatar) {
        showDialogWithAvatar(context, dialogButton, avatar);
    }

    /** Teenager mode (set on the teenager password page): live rooms, matching and notifications are closed in it. */
    private static boolean isTeenagersMode() {
        // A stored flag, false by default; each blocking alias below returns it unchanged.
        return PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false);
    }

    public static boolean isNotifyBlocked() {
        return isTeenagersMode();
    }

    public static boolean shouldBlockLive() {
        return isTeenagersMode();
    }

    public static boolean isLaunchBlocked() {
        return isTeenagersMode();
    }

    public static boolean shouldCloseLivePage() {
        return isTeenagersMode();
    }

    public static boolean shouldCloseMatch() {
        return isTeenagersMode();
    }

    public static boolean isActionBlocked() {
        return isTeenagersMode();
    }

    /** Back on the searching page finishes it (the match is stopped first by the caller). */
    public static boolean shouldFinishOnBack() {
        return true;
    }

    /** Badge counts only for received messages (not sent by the current user): 1, else 0. */
    public static int getBadgeType(ChatMessage chatMessage) {
        return getMessageType(chatMessage);
    }

    /** 1 for a received message, 0 for one the current user sent. */
    public static int getMessageType(ChatMessage chatMessage) {
        // A null message or a self-sent one gives 0, and anything else gives 1.
        if (chatMessage == null || isCurrentUser(chatMessage.getFromUserid())) {
            return 0;
        }
        return 1;
    }

    public static String getOtherUserId(ChatMessage message) {
        return getChatPeerUserId(message);
    }

    /** Official (system) accounts: the secretary and the other system ids of UserCacheManager. */
    public static boolean isOfficialUser(String userId) {
        return new UserCacheManager().isSystemUser(userId);
    }

    public static boolean isUserAllowed(String userId) {
        // Same rule as canShowPopup.
        return canShowPopup(userId);
    }

    public static boolean isSelectableUser(String userId) {
        // Requires a non-empty id that is not a system account.
        return StringUtils2.isNotEmpty(userId) && isNormalUser(userId);
    }

    public static boolean shouldRequestFineLocation() {
        return isLocationPopupDue();
    }

    /** Location may be restarted once the location permission was granted. */
    public static boolean canLocate() {
        // Only the coarse location permission is checked.
        return PermissionUtils.hasPermission(ApplicationBase.instance, android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static long getVisitorRefreshInterval() {
        return getVisitorIntervalTime();
    }

    public static long getListRefreshInterval() {
        // Forwards to the private-live interval, 300 000 ms by default.
        return getPrivateLiveRefreshInterval();
    }

    /** Errno 619 (not allowed / needs verifying): the common dialog is shown, as showCommonDialog shows it. */
    public static boolean isVerifyRequired() {
        // Constant true, as are the two below.
        return true;
    }

    public static boolean needShowJoinLimitDialog() {
        return true;
    }

    public static boolean shouldShowCommonDialog() {
        return true;
    }

    public static void showVerifyDialog(Context context, String content) {
        showCommonDialog(context);
    }

    public static void showJoinLimitDialog(Context context, String content) {
        showCommonDialog(context);
    }

    public static void showAbnormalDialog(Context context, String content) {
        showCommonDialog(context);
    }

    public static void showAlert(Context context, String content) {
        showCommonDialog(context);
    }

    public static void showPendingDialog(Context context) {
        showCommonDialog(context);
    }

    public static void handleActionRejected(Context context) {
        showCommonDialog(context);
    }

    public static void showUploadBlockedDialog(Context context) {
        showCommonDialog(context);
    }

    public static void startRecharge(Activity activity) {
        // Same page choice by payment_style as startRechargeActivity, with the same null handling.
        startRechargeActivity(activity);
    }

    public static void openRechargePage(Activity activity) {
        startRechargeActivity(activity);
    }

    public static String getGoldCoin() {
        // The balance after subtracting the audio room cover, as a string.
        return getGoldCoinBalance();
    }

    /** Gifts of the interact tab (type "8", the type used when no interact tab is configured). */
    public static boolean isInteractGift(Gift gift) {
        return gift != null && "8".equals(gift.getGift_type());
    }

    /** The bag tab has no preselected gift: the broadcast clears the current selection. */
    public static Gift getBagGift() {
        return null;
    }

    /** The ring reward of the page, shown when the page becomes visible. */
    public static void onActivityVisible(Context context) {
        showRingReward(context);
    }

    public static void onActivityResume(Context context) {
        showRingReward(context);
    }

    public static void onActivityResumed(Context context) {
        showRingReward(context);
    }

    public static void handleTabShow(Context context, String tab) {
        showRingReward(context);
    }

    public static void addSystemFriend() {
        addOfficialFriend();
    }

    public static boolean showSetUserPopup(AfterBean.UploadInfoPopupEntity uploadInfoPopup) {
        return showImproveInfoDialog(uploadInfoPopup);
    }

    public static void showCommonTagPopup(CommonTagBean commonTagBean, Activity activity, ResultCallback callback) {
        showTagDialog(commonTagBean, activity, callback);
    }

    /** Whether the page has its own popup configured (the per-page flag "common_key_page_popup_" + page is "1"). */
    public static boolean hasPagePopup(Context context, String page) {
        return "1".equals(PreferenceManager2.getInstance().getString("common_key_page_popup_" + page, "0"));
    }

    /** Another user of the audio device (a call or an audio room) is active. */
    public static boolean isAudioOccupied() {
        return isAnyCallBusy(false) || LiveAudioRoomController.getInstance().isInRoom();
    }

    /** Before a local playback: an audio room's sound is stopped by the playback's own focus; nothing else is held. */
    public static void prepareForPlayback(Context context) {
        AudioPlayUtil.getInstance().stop();
    }

    public static boolean isValidUserId(String userId) {
        // Only ids that parse to a positive number are valid.
        return StringUtil2.toLong(userId) > 0;
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static boolean isValidIconUrl(String url) {
        return shouldShowListHeart(url);
    }

    public static boolean canShowHeartIcon(String url) {
        return shouldShowListHeart(url);
    }

    /** Wide heart icons are the "_w" images (e.g. "heart_w_12.png"); the others are square. */
    public static boolean isWideIcon(String url) {
        return url != null && url.contains("_w");
    }

    public static boolean isWideHeartIcon(String url) {
        return isWideIcon(url);
    }

    public static void showRemarkSetting(String userId, Context context, UserInfo user, String scene) {
        // A null user gives an empty remark and an empty nickname.
        ConfigResponseParser.openIntimacyEdit(userId, user == null ? "" : StringUtils2.nullToEmpty(user.getRemark()),
                user == null ? "" : StringUtils2.nullToEmpty(user.getNickname()), context, scene);
    }

    public static void showRemarkDialog(String userId, Context context, UserInfo user, String scene) {
        showRemarkSetting(userId, context, user, scene);
    }

    public static boolean isRemarkEnabled(String scene) {
        return isRemarkSceneAllowed(scene);
    }

    public static String getUserId() {
        return AppSession.getInstance().getUserId();
    }

    public static void showNobilityIcon(Context context, ImageView imageView, String nobility) {
        displayImage4(context, imageView, nobility);
    }

    public static void showNobilityLevel(Context context, TextView textView, String nobility) {
        loadBackgroundImage(context, textView, nobility);
    }

    /** The chat peer's cached info is refreshed from the server when the page shows again. */
    public static void updateChatUser(Context context, String userId) {
        // With fllow "", updateLastChatTime only raises the following count: no relation is stored
        // and no event posted. An empty id does nothing.
        if (StringUtils2.isNotEmpty(userId)) {
            updateLastChatTime(userId, "");
        }
    }

    public static boolean hasFlag(UserInfo userInfo, String key) {
        // A null user or key gives false; otherwise the invisibility rule applies.
        return userInfo != null && key != null && isInvisibleToUser(userInfo, key);
    }

    public static boolean isTop(RecentMessage recentMessage) {
        return isMessageTop(recentMessage);
    }

    public static void openUserCar(Context context, String userId, String nickname) {
        openCarBarn(context, userId, nickname);
    }

    /** The current user's own avatar stands as the first album entry when the server says so. */
    public static boolean isAvatarInAlbum(String userId) {
        return isCurrentUser(userId) && "1".equals(PreferenceManager2.getInstance().getString("common_key_avatar_in_album", "0"));
    }

    public static AccostInfo getDefaultAccostInfo() {
        return getAccostInfo();
    }

    private static AccostInfo pickRandomAccost(String accostInfoJson) {
        return parseAccostInfo(accostInfoJson);
    }

    public static boolean isActivityInvalid(UserInfoDetailActivity activity) {
        // Counts as invalid when null, finishing, or without user info.
        return activity == null || activity.isFinishing() || isUserInfoMissing(activity);
    }

    public static void handlePacketType(String packetsType) {
        refreshIfZero(packetsType);
    }

    public static void handlePacketsType(String packetsType) {
        refreshIfZero(packetsType);
    }

    public static boolean handleErrorResult(String result) {
        // false means the response was handled by a popup, tag or dialog.
        return handleCommonTagResponse(result);
    }

    public static void openRechargeHelp(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, com.obdario.view.activity.SetHelpActivity.class));
    }

    public static void setLastPayMode(String payMode) {
        // Stores the last pay mode per user.
        PreferenceManager2.getInstance().putString("common_key_last_pay_mode_" + AppSession.getInstance().getUserId(), payMode);
    }

    public static boolean isAlipayUnavailable(FragmentActivity activity) {
        // true means the app is missing, or the context is null.
        return ensureAlipayInstalled(activity);
    }

    public static boolean isWechatUnavailable() {
        return checkWeChatInstalled();
    }

    public static void handleAlipayResult(PayResult payResult) {
        showRechargeFailure(payResult);
    }

    public static void showPayListBanner(FragmentActivity activity, FrameLayout container, PaylistLunboAsyncTask.PaylistLunboBean bean, int position) {
        startMarqueeAnimation(activity, container, bean, position);
    }

    public static boolean isFirstChargePopupEnabled() {
        // True when AfterBean has a first-charge popup.
        return ApplicationBase.getAfterBean().getFirst_charge_popup() != null;
    }

    public static String getDefaultAdUrl() {
        return getNearbyAdUrl();
    }

    public static void showNewChargePopup(FragmentActivity activity, String newChargePopup, boolean finishListen) {
        showScenePopup(activity, newChargePopup, finishListen);
    }

    public static void openChargePopup(FragmentActivity activity, String newChargePopup, boolean finishListen) {
        showScenePopup(activity, newChargePopup, finishListen);
    }

    public static void showChargePopup(boolean isFirstCharge, FragmentActivity activity, String popupConf, boolean finishListen) {
        showPopupIfNeeded(isFirstCharge, activity, popupConf, finishListen);
    }

    public static void showChargeDialog(boolean isFirstCharge, FragmentActivity activity, String popupConf, boolean finishListen) {
        showPopupIfNeeded(isFirstCharge, activity, popupConf, finishListen);
    }

    public static boolean isHuaweiDevice() {
        // Requires both the manufacturer check and the location-permission throttle.
        return isHuawei() && shouldShowHuaweiLocationPermission();
    }

    public static boolean needLocationPermission(String showName) {
        return needLocation(showName);
    }

    public static boolean isVideoAutoPlayEnabled() {
        return isVideoAutoPlayAllowed();
    }

    /** Whether the server's sound mode is the given one ("0": videos play muted). */
    public static boolean isVideoSoundMode(String mode) {
        return mode != null && mode.equals(ApplicationBase.getAfterBean().getSound_mode());
    }

    public static boolean isMuteEnabled(String mode) {
        return isVideoSoundMode(mode);
    }

    public static void handleTaskResult(Activity activity, JSONObject jsonData, BlogEntity entity, String type) {
        sendMessageIfFlagged(activity, jsonData, entity, type);
    }

    public static void showTaskTips(Activity activity, JSONObject jsonData, BlogEntity entity, String type) {
        sendMessageIfFlagged(activity, jsonData, entity, type);
    }

    public static void handleBlogResponse(Activity activity, JSONObject jsonData, BlogEntity entity, String type) {
        sendMessageIfFlagged(activity, jsonData, entity, type);
    }

    public static void sendPraiseMessage(Activity activity, BlogEntity entity, String type) {
        // type is the action type, and "1" gives the praise variant.
        showBlogGuideMessage(activity, entity, type);
    }

    public static boolean isEmptyId(String id) {
        // Blank text or "0" counts as empty.
        return isEmptyOrZero(id);
    }

    public static boolean isEmpty(String id) {
        return isEmptyOrZero(id);
    }

    public static boolean isWifiConnected() {
        return NetworkUtils.isWifi(ApplicationBase.instance);
    }

    public static String formatImageUrl(String url) {
        return StringUtils2.nullToEmpty(url);
    }

    public static void showResultToast(String responseJson) {
        showContentMessage(responseJson);
    }

    public static void openAppMarket(Activity activity, String packageName) {
        openMarketDetail(activity, packageName);
    }

    /** Pressed feedback for a row: dimmed while touched. */
    public static void applyClickEffect(View view) {
        // A null view does nothing. This replaces any touch listener set earlier.
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            // Down dims the view to 0.6, and up or cancel restores it; a move leaves it dimmed.
            // Returning false lets clicks still fire.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    public static long getServerTimeOffset() {
        // Offset in seconds, from the same cache that getServerTime uses.
        return getTimeDValue();
    }

    public static String getNavigationBarOverride() {
        // null when the property cannot be read.
        return readMainKeysSystemProperty();
    }

    public static void clearCachedState() {
        // clearCachedState and resetLocalState both run clearUserSession.
        clearUserSession();
    }

    private static void resetLocalState() {
        clearUserSession();
    }

    /** The server ended this login (errno 612/613): the account's data is cleared as on logout. */
    public static void clearAllData() {
        clearLoginData();
    }

    /** 充值弹窗 when the coins run short: the normal recharge popup of RechargeManager, with that popup id. */
    public static void showRechargeDialog(FragmentActivity fragmentActivity, String popupId) {
        RechargeManager.getInstance().showRechargeDialog(false, fragmentActivity, popupId, false, null);
    }

    /** A card of the fate (yinyuan) page was let go: the page's pending ring reward shows, as on handleTabShow. */
    public static void handleCardRelease(Context context, String page) {
        showRingReward(context);
    }

    /** 重置通话默认设置 on logout: the call manager goes back to no call (no call data, match or game mode). */
    public static void resetCallSettings() {
        RensaVioAVChatManager.getInstance().resetState();
    }

    /**
     * Settings actions that leave the screen (teenagers mode, security, logout) are refused during
     * a call: a toast says so and the answer is true.
     */
    public static boolean isActionRestricted() {
        // Only the voice and floating-window checks of isCallBusy apply, so a video call alone
        // does not block.
        if (isCallBusy()) {
            ToastUtils.show("正在通话中，请稍后再试");
            return true;
        }
        return false;
    }

    /** Whether a compressed video is checked (playable, see isValidMediaFile) before it replaces the original. */
    public static boolean shouldCheckCompressedVideo() {
        // Follows the compress switch, which defaults to on.
        return isVideoCompressEnabled();
    }

    /** True when the compressed video at path is a usable media file, so it may be uploaded instead of the original. */
    public static boolean checkCompressedVideo(String path) {
        return isValidMediaFile(path);
    }

    /** The clear-data broadcast on the settings menu: the same clearing as MoreSettingActivity's. */
    public static void onClearData() {
        clearAllData();
    }

    /**
     * Background music is off while a call intercept is busy for the given toast type (the rule of
     * MusicHelper.spPlay), or when the user switched the three-stone music off.
     */
    public static boolean isMusicOff(String type) {
        // The intercept check may show a toast for any type other than "0". Otherwise the stored
        // switch, "1" by default, decides.
        if (checkInterceptBusy(type)) {
            return true;
        }
        return !"1".equals(PreferenceManager2.getInstance().getString("common_KEY_THREE_STONE_PLAY", "1"));
    }

    /** 金币不足 before a paid action (the summon screen): opens the recharge page, as showGoldNotEnough. */
    public static void showGoldCoinNotEnoughDialog(Context context, String from) {
        showGoldNotEnough(context);
    }

    /** A red packet was opened: as the other red packet screens, type "0" plays the packet sound. */
    public static void recordPacketType(String packetsType) {
        refreshIfZero(packetsType);
    }

    /** A chat video may play only while no call holds the audio (isCallBusy). */
    public static boolean canPlayVideo() {
        return !isCallBusy();
    }

    /** Shows the server's popup (a DialogButton); the callback gets the tapped button's result and data. */
    public static CommonObdarioDialog showPopupDialog(Context context, DialogButton popup, final ResultCallback requestCallback) {
        return createObdarioDialog(context, popup, true, requestCallback);
    }
}
