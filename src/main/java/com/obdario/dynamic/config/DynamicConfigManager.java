package com.obdario.dynamic.config;

import android.app.Activity;

import com.luck.picture.lib.config.VideoConfig;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.GsonHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.dynamic.bean.BlogConfigBean;
import com.obdario.dynamic.bean.BlogNotifyBean;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogFirstTopBean;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.view.dialog.DynamicSetTopFirstDialog;

import org.json.JSONObject;

/**
 * 动态配置: the moments switches of the login config (blog_conf, kept as JSON, and the keys that
 * UserLoginBiz stores beside it), the unread counts of the followed and notice feeds, and the
 * position and label chosen for a blog that is still being uploaded (by its task id).
 * Switches are on when their value is "1". A notify place (tab_dynamic, discover_item,
 * my_blog_notify, me_nav) shows a red point for "1" and a count for "2".
 */
public class DynamicConfigManager {
    private static final String KEY_BLOG_CONFIG = "dynamic_KEY_BLOG_CONFIG";
    private static final String KEY_POSITION = "dynamic_KEY_DYNAMIC_POSITION_";
    private static final String KEY_STATEMENT = "dynamic_KEY_DYNAMIC_STATEMENT_";
    /** An accost stays shown this long after it was sent, unless blog_conf gives accost_valid_time (seconds). */
    private static final long DEFAULT_ACCOST_WINDOW = 24 * 60 * 60 * 1000L;

    private static volatile DynamicConfigManager instance;

    private BlogConfigBean blogConfig;
    private JSONObject blogConfigJson;
    private BlogNotifyBean notifyConfig;
    private String currentSource = "";
    private String pendingTag = "";

    private DynamicConfigManager() {
    }

    public static DynamicConfigManager getInstance() {
        if (instance == null) {
            synchronized (DynamicConfigManager.class) {
                if (instance == null) {
                    instance = new DynamicConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the blog_conf JSON of the login config; an empty text resets every switch to off.
     */
    public synchronized void saveBlogConfig(String json) {
        PreferenceManager2.getInstance().putString(KEY_BLOG_CONFIG, StringUtils2.nullToEmpty(json));
        parse(json);
    }

    private void parse(String json) {
        BlogConfigBean bean = null;
        JSONObject object = null;
        BlogNotifyBean notify = null;
        if (StringUtils2.isNotEmpty(json)) {
            try {
                object = new JSONObject(json);
                bean = GsonHelper.fromJson(json, BlogConfigBean.class);
                JSONObject notifyObject = object.optJSONObject("notify");
                if (notifyObject != null) {
                    notify = GsonHelper.fromJson(notifyObject.toString(), BlogNotifyBean.class);
                }
            } catch (Exception e) {
                object = null;
                bean = null;
            }
        }
        blogConfigJson = object != null ? object : new JSONObject();
        blogConfig = bean != null ? bean : new BlogConfigBean();
        notifyConfig = notify != null ? notify : new BlogNotifyBean();
    }

    private synchronized void ensureLoaded() {
        if (blogConfig == null) {
            parse(PreferenceManager2.getInstance().getString(KEY_BLOG_CONFIG, ""));
        }
    }

    /** Never null: an empty config when none was saved. */
    public BlogConfigBean getBlogConfig() {
        ensureLoaded();
        return blogConfig;
    }

    private boolean isOn(String key) {
        ensureLoaded();
        return "1".equals(blogConfigJson.optString(key));
    }

    private static boolean isPreferenceOn(String key) {
        return "1".equals(PreferenceManager2.getInstance().getString(key, ""));
    }

    /** Length limits of picked and recorded videos, in seconds (3 to 30 when none are set). */
    public VideoConfig getVideoConfig() {
        int min = StringUtil2.parseIntOrDefault(PreferenceUtils.getString("min_duration", "3"), 3);
        int max = StringUtil2.parseIntOrDefault(PreferenceUtils.getString("max_duration", "30"), 30);
        int cameraMin = StringUtil2.parseIntOrDefault(PreferenceManager2.getInstance().getString("common_KEY_BLOG_CAMERA_VIDEO_MIN", ""), min);
        int cameraMax = StringUtil2.parseIntOrDefault(PreferenceManager2.getInstance().getString("common_KEY_BLOG_CAMERA_VIDEO_MAX", ""), max);
        return new VideoConfig(min, max, cameraMin, cameraMax);
    }

    public boolean isCameraOpened() {
        return isPreferenceOn("common_KEY_BLOG_OPEN_CAMERA");
    }

    /** The full-screen vertical (big picture) style of the moments scroll page. */
    public boolean isBigPictureVerticalAllowed() {
        return isOn("big_picture_vertical");
    }

    public boolean isVideoStyleEnabled() {
        return isOn("video_style");
    }

    public boolean isNewVoiceShown() {
        return isOn("new_voice");
    }

    /** "1" and "2" pick the player layouts of the video page: the start config's video_type, as UserLoginBiz keeps it. */
    public String getVideoPlayerType() {
        return PreferenceManager2.getInstance().getString("common_key_video_player_type", "");
    }

    public boolean isUiAccostAllowed() {
        return isOn("accost_button");
    }

    public boolean isAccostButtonShown() {
        return isOn("accost_button");
    }

    /** True while an accost sent at callTimes (ms) is still within the accost window. */
    public boolean isWithinAccostWindow(long callTimes) {
        ensureLoaded();
        long seconds = blogConfigJson.optLong("accost_valid_time", 0);
        long window = seconds > 0 ? seconds * 1000L : DEFAULT_ACCOST_WINDOW;
        return System.currentTimeMillis() - callTimes < window;
    }

    public boolean isDetailVideoEnabled() {
        return "1".equals(getBlogConfig().getDetail_video_enable());
    }

    public boolean isDetailVideoScroll() {
        return "1".equals(getBlogConfig().getDetail_video_scroll());
    }

    public boolean isDetailScrollEnabled() {
        return "1".equals(getBlogConfig().getDetail_video_scroll());
    }

    public boolean isMixScrollEnabled() {
        return "1".equals(getBlogConfig().getUserinfo_media_mix_scroll());
    }

    public boolean isUserInfoVideoEnabled() {
        return "1".equals(getBlogConfig().getUserinfo_media_mix_scroll());
    }

    public boolean isSetTopEnabled() {
        return isPreferenceOn("dynamic_KEY_DYNAMIC_SCROLL_SHOW_TOP");
    }

    public boolean isCommentDialogEnabled() {
        return isPreferenceOn("dynamic_KEY_DYNAMIC_COMMIT_VIDEO_TO_DIALOG");
    }

    public boolean isPraiseContinue() {
        return isPreferenceOn("dynamic_KEY_DYNAMIC_PRAISE_CONTINUE");
    }

    public boolean isVideoGuideShown() {
        return isPreferenceOn("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_SHOW");
    }

    public String getVideoGuideSvg() {
        return PreferenceManager2.getInstance().getString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_SVG", "");
    }

    public String getVideoGuideDuration() {
        return PreferenceManager2.getInstance().getString("dynamic_KEY_DYNAMIC_VIDEO_GUIDE_DURATION", "");
    }

    public String getInputHint() {
        return PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_DETAILS_COMMENT_HINT", "");
    }

    private String notifyValue(String place) {
        ensureLoaded();
        if ("tab_dynamic".equals(place)) {
            return notifyConfig.tab_dynamic;
        } else if ("discover_item".equals(place)) {
            return notifyConfig.discover_item;
        } else if ("my_blog_notify".equals(place)) {
            return notifyConfig.my_blog_notify;
        } else if ("me_nav".equals(place)) {
            return notifyConfig.me_nav;
        }
        return null;
    }

    /** Whether the place shows new-moment notices at all (a red point or a count). */
    public boolean shouldShowNotify(String place) {
        String value = notifyValue(place);
        return "1".equals(value) || "2".equals(value);
    }

    /** Whether the place shows the number of new moments rather than a red point. */
    public boolean isCountEnabled(String place) {
        return "2".equals(notifyValue(place));
    }

    /** New moments of the users followed. */
    public int getNewCount() {
        return new ConcernedDPInfoBean().getNewCount();
    }

    /** New notices (praises, comments) on the user's own moments. */
    public int getNoticeCount() {
        return new ConcernedDPInfoBean().getNewDynamicCount();
    }

    public int getNewDynamicTotal() {
        return getNewCount() + getNoticeCount();
    }

    public boolean hasRedPoint() {
        return new ConcernedDPInfoBean().isShowRedDot();
    }

    public boolean hasNewDynamic() {
        return getNewCount() > 0 || hasRedPoint();
    }

    public void clearNotices() {
        ConcernedDPInfoBean bean = new ConcernedDPInfoBean();
        bean.setNewCount(0);
        bean.setNewDynamicCount(0);
        bean.clearDiscoverAvatarRedPoint();
    }

    /** Asks the screens that show the notice counts to read them again. */
    public void requestNotifyReload() {
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0015", null));
    }

    public String getCurrentSource() {
        return currentSource;
    }

    public void setCurrentSource(String currentSource) {
        this.currentSource = StringUtils2.nullToEmpty(currentSource);
    }

    public void setPendingTag(String pendingTag) {
        this.pendingTag = StringUtils2.nullToEmpty(pendingTag);
    }

    /** Keeps the position picked for the blog of this upload task until the upload runs. */
    public void saveDynamicPosition(String taskId, DynamicPositionEntity position) {
        PreferenceManager2.getInstance().putString(KEY_POSITION + taskId, position == null ? "" : GsonHelper.toJson(position));
    }

    public DynamicPositionEntity getPosition(String taskId) {
        String json = PreferenceManager2.getInstance().getString(KEY_POSITION + taskId, "");
        if (StringUtils2.isEmpty(json)) {
            return null;
        }
        try {
            return GsonHelper.fromJson(json, DynamicPositionEntity.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps the label (tag type) chosen for the blog of this upload task. */
    public void saveStatement(String taskId, String statement) {
        PreferenceManager2.getInstance().putString(KEY_STATEMENT + taskId, StringUtils2.nullToEmpty(statement));
    }

    public String getTagType(String taskId) {
        return PreferenceManager2.getInstance().getString(KEY_STATEMENT + taskId, "");
    }

    /**
     * Pins or unpins the blog: the first time, the pin intro of blog_conf.top_popup is shown and the
     * callback waits for its button. The callback gets status 0 and the blog id.
     */
    public void onTopToggle(Activity activity, final BlogEntity blog, final ResultCallback callback) {
        if (blog == null || callback == null) {
            return;
        }
        String firstKey = "dynamic_KEY_DYNAMIC_IS_FIRST_TOP" + AppSession.getInstance().getUserId();
        String popup = PreferenceManager2.getInstance().getString("dynamic_KEY_DYNAMIC_TOP_CONFIG", "");
        BlogFirstTopBean firstTop = null;
        if (!"1".equals(PreferenceManager2.getInstance().getString(firstKey, "")) && StringUtils2.isNotEmpty(popup)) {
            try {
                firstTop = GsonHelper.fromJson(popup, BlogFirstTopBean.class);
            } catch (Exception e) {
                firstTop = null;
            }
        }
        if (firstTop == null || activity == null || activity.isFinishing()) {
            callback.callback(0, blog.getId());
            return;
        }
        DynamicSetTopFirstDialog dialog = new DynamicSetTopFirstDialog(activity);
        dialog.bindData(firstTop);
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int tag) {
                if (tag == 0) {
                    callback.callback(0, blog.getId());
                }
            }

            @Override
            public void onResultWithData(int tag, Object object) {
                onResult(tag);
            }
        });
        dialog.show();
    }
}
