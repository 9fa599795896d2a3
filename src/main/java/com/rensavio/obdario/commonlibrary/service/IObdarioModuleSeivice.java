/*
 * Declares the contract one feature module offers the others: lookups that return a value at once,
 * and requests whose outcome arrives later through a ResultCallback. It extends
 * IModuleInitService, so an implementation can be returned by
 * ModuleServiceProvider.getModuleService and cast to this type. Most callbacks are raw
 * ResultCallback, which leaves the result type to the implementation. requestPay, fetchRealTime,
 * showPopupWindow and the five-String fetchCategory use ResultCallback<String>, and uploadPhoto
 * and uploadFile use ResultCallback<PhotoBean>. Every method is abstract except onActivityResume
 * and onActivityPause, which forward to onPageResume and onPagePause.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.service.callback.ResultCallback;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;
import java.util.Map;

/**
 * 模块服务定义
 */
public interface IObdarioModuleSeivice extends IModuleInitService {

    /**
     * With a raw ResultCallback, onSuccess receives an Object whose real type the implementation
     * chooses. Callers cast it to what they expect, and a wrong guess fails only at run time.
     */
    void loadRecommend(ResultCallback callback);

    void onYouMengEvent(String eventId);

    /**
     * Overload of the single-argument form that adds a map of event parameters; the map places no
     * limit on value types.
     */
    void onYouMengEvent(String eventId, Map<String, Object> params);

    void releaseAilLiaoView(View view);

    void initSdk(Context context);

    MsUserInfoBean getCurrentUser();

    String getUserToken();

    String getAppId();

    int getMessageCount();

    int getUnreadCount();

    boolean hasNewMessage();

    boolean isLogin();

    void dismissAll();

    void setIndex(int index);

    View createBanner(Context context, String position);

    View createView(Context context, String viewType);

    void attachOverlay(View view, RelativeLayout container);

    void setDebugMode(boolean debug);

    void release();

    boolean isVip();

    void openPage(String pagePath, Context context);

    void openSettings(Context context);

    void openWebView(Context context, String url, String title);

    void fetchUserInfo(String userId, ResultCallback callback);

    void fetchFriends(ResultCallback callback);

    /**
     * Overloaded by the five-String fetchCategory further down; Java tells the two apart by
     * argument count and callback type.
     */
    void fetchCategory(String lat, String lon, String types, ResultCallback callback);

    void followUser(String userId, String action, ResultCallback callback);

    /**
     * All arguments are positional, and many neighbouring ones share a type. Two swapped Strings
     * or ints still compile, so keep the order exactly when calling.
     */
    void searchUsers(String lat, String lon, int page, int size, List<String> tags, String namespaceType, String namespaceSubtype,
            int loadVideo, int loadIMPhone, String filterImageUrl, String appStatus,
            String flName, String exceptId, ResultCallback callback);

    void showMessage(Context context, String message, String targetId);

    /**
     * The callback is ResultCallback<String>, so onSuccess receives a String and needs no cast.
     */
    void requestPay(String userId, String appSource, String consumption, String ahead,
            String payId, ResultCallback<String> callback);

    void fetchNearby(String lat, String lon, String latLong, ResultCallback callback);

    void fetchConfig(ResultCallback callback);

    /**
     * Positional like searchUsers: gender, age, minAge and maxAge are ints, while minHeight,
     * maxHeight and distance are Strings, so mixing up a height and an age is caught by the
     * compiler only across those types.
     */
    void filterUsers(String filter, String location, String extra, int gender, int age,
            List<String> tags, String minHeight, String maxHeight, int minAge, int maxAge,
            String distance, String source, String tag, String version, ResultCallback callback);

    void putExtra(String key, Object value, Object value2);

    void logEvent(String eventName, String param1, String param2);

    void reportUser(String userId, String reason, String content);

    String getCityName();

    int getVersionCode();

    void addExpression(ExpressionImageInfo info);

    void removeExpression(ExpressionImageInfo info);

    /**
     * Returns an int array whose length the signature does not fix; callers depend on the
     * implementation for how many values it holds.
     */
    int[] getPixelSize(int width, int height);

    String getDeviceId();

    int getScreenWidth();

    int getScreenHeight();

    boolean checkPermission(Context context, String permission, String permissionMsg, String guideMsg);

    void setUserTag(String tag, String value);

    void setNightMode(boolean enabled);

    int getResourceColor(int resId);

    void writeLog(LogData logData);

    void setPreference(String key, String value);

    void fetchList(String type, int page, int pageSize, String filter, ResultCallback callback);

    void updateState(String key, boolean active, boolean visible);

    void loadSection(String section, String loadType, ResultCallback callback);

    void bindText(String key, TextView textView, String defaultVal);

    void setTabVisible(int index, boolean visible);

    void clearHistory();

    void clearCache();

    String formatText(String original, String param);

    String getValue(String key);

    boolean isAvailable(String feature);

    void preloadImages(Context context);

    /**
     * onSuccess receives a PhotoBean, the same result type as uploadFile.
     */
    void uploadPhoto(String userId, String photoUrl,
                     ResultCallback<PhotoBean> callback);

    void checkUpdate(String userId, ResultCallback callback);

    void syncData(ResultCallback callback);

    boolean isReady();

    void insertExpress(Context context, ExpressData expressData);

    boolean isNetworkAvailable();

    String getNickname2();

    void saveDraft(String userId, String key, String value);

    void fetchItems(String section, int page, int pageSize, ResultCallback callback);

    // 模块实现（ObdarioModuleServiceImpl）提供的服务

    void attach(Context context);

    void fetchLoveHistoryInit(ResultCallback callback);

    void fetchLoveHistorySelect(String userId, String otherId, String type, ResultCallback callback);

    void editLoveHistory(String userId, String otherId, String type, ResultCallback callback);

    void fetchLoveHistoryList(String userId, int currPage, int pageSize, String type, ResultCallback callback);

    void fetchLoveHistoryDetail(String id, ResultCallback callback);

    void deleteStoryComment(String story_comment_id, ResultCallback callback);

    void fetchLoveHistoryComments(String story_id, int currPage, int pageSize, ResultCallback callback);

    void requestPair(String currentUserId, String otherId, ResultCallback callback);

    void fetchMatchInfo(ResultCallback callback);

    void fetchMatchBase(ResultCallback callback);

    void fetchMatchRule(ResultCallback callback);

    void reportComment(String userId, String blogId, String commentId);

    boolean isCustomEmojiPress();

    void bindExpressText(String key, TextView msgTv, String msgCon);

    void releaseExpressText();

    void saveExpression(ExpressionImageInfo info);

    void showExpressMenu(Context context, ExpressData data);

    void showConfirmDialog(Context activity, String confirmButtonText, String content);

    void setSipLogin(boolean isRegister);

    void switchSip(boolean isRegister);

    /**
     * All five inputs are Strings, including the coordinates and times, and onSuccess receives a
     * String.
     */
    void fetchRealTime(String userId, String realTime, String lat, String lng, String changeTime, ResultCallback<String> callback);

    void fetchTalkTime(String userId, String roomId, ResultCallback callback);

    String decodeBase64(String string);

    boolean checkInterceptBusy(String type);

    String createVideoPath();

    void uploadFile(String filePath, String wordText, ResultCallback<PhotoBean> callback);

    void reportError(String first, String second);

    int getAlbumStopTime();

    String getGraphicsModelPath();

    String getActiveModelPath();

    void registerImObservers();

    boolean isAgreementAccepted();

    int getResourceId(int value);

    int getStoryRepeatNum();

    void onPageResume(Context context);

    void onPagePause(Context context);

    /** The same as onPageResume, under the name the story screens call from onResume. */
    default void onActivityResume(Context context) {
        // The default body only calls onPageResume. Overriding onPageResume changes the behaviour
        // under both names, while overriding onActivityResume alone leaves onPageResume untouched.
        onPageResume(context);
    }

    /** The same as onPagePause, under the name the story screens call from onPause. */
    default void onActivityPause(Context context) {
        // Forwards the same way as onActivityResume: onPagePause carries the behaviour for both
        // names.
        onPagePause(context);
    }

    /** A module screen stopped: the app notes when it has gone to the background. */
    void onActivityStop(Context context);

    void trackEvent(String event, String value);

    void handleLogData(LogData data);

    String downloadGiftImage(String bigPath, String url);

    void notifyIncomingCall(String name, String pwd, String userId);

    void notifyCallState(int status);

    void playRawSound(int context, boolean tabName);

    void stopSound();

    boolean startUserInfoDetail(Context context, String resultBody, String src, String forceIsVip);

    void openVideoPage(String routePath, Object destPath, Object params);

    /**
     * Takes two ints and returns an int array, like getPixelSize; the signature does not fix the
     * array length.
     */
    int[] computeThumbSize(int extra1, int extra2);

    void clearVideoCardCall();

    int getUsernameAsInt();

    void joinFamily(Context context, String talkTimes, String url);

    View createShanmengView(Context context, String functionType);

    void showLikeAnimation(View view, RelativeLayout layout);

    /**
     * Thirteen parameters come before the callback. publishDynamicWithCover takes fourteen and
     * begins with uid and userid instead of localPath, so a call cannot be moved from one method
     * to the other by renaming alone.
     */
    void publishDynamic(String localPath, String type, int extra1, int extra2, List<String> onNetResult, String uid, String dynamic, int extra4, int extra5, String userid, String extra6, String gender, String fileId, ResultCallback callback);

    void publishDynamicWithCover(String uid, String userid, String type, int extra1, int extra2, List<String> onNetResult, String extra3, String dynamic, int extra4, int extra5, String extra6, String extra7, String gender, String fileId, ResultCallback callback);

    void playSound(String localPath, boolean isLogin, boolean isLayoutSetting);

    boolean isInCall();

    int getCallType();

    int getVideoAlertTime();

    boolean isUseRemoteView();

    boolean isFamilyNotDisturb();

    void refreshIfConnected(Context context);

    void sendDorrerelMessage(String senduserid, String receiverUserid, String receiverjson);

    void handleUrl(String localMobile, Context context);

    MsUserInfoBean getUserInfo();

    String getPicCheckText();

    String getBlogStsToken();

    // 各页面按这些名字调用

    void openUserInfo(Context context, String userId, String src, String forceIsVip);

    String getCheckTip();

    void publishLoveComment(String storyId, String content, String replyUserId, ResultCallback callback);

    void submitComment(String storyId, String content, String replyUserId, ResultCallback callback);

    void openByTag(String tag, Context context);

    /**
     * Differs from the three-String fetchCategory by taking five Strings and a
     * ResultCallback<String>; even with a lambda callback, the argument count alone picks the
     * overload.
     */
    void fetchCategory(String offset, String limit, String type, String timestamp, String scene, ResultCallback<String> callback);

    /**
     * uploadHistory takes the same parameters in the same order, with an id String added in front.
     */
    void commitHistory(String videoUrl, String videoTime, int width, int height, List<String> urlList, String storyStatus, String description, int rotation, int bitrate, String picture, String toUserId, String sync, String comeFrom, ResultCallback callback);

    void uploadHistory(String id, String videoUrl, String videoTime, int width, int height, List<String> urlList, String storyStatus, String description, int rotation, int bitrate, String picture, String toUserId, String sync, String comeFrom, ResultCallback callback);

    void openComment(String userId, String storyId, String commentId);

    String getFilePath(String dir, String url);

    void updateLikeState(String type, int page, int pageSize, String sort, ResultCallback callback);

    void showContentDialog(Context context, String title, String content);

    MsUserInfoBean getAppUserInfo();

    void fetchDetail(String id, ResultCallback callback);

    void deleteComment(String commentId, ResultCallback callback);

    void fetchComments(String storyId, int page, int pageSize, ResultCallback callback);

    /**
     * onSuccess receives a String.
     */
    void showPopupWindow(String commentId, String storyId, ResultCallback<String> callback);

    void showPup(View view, RelativeLayout parent);

    void reportHistory(String userId, String status, String comefrom, ResultCallback callback);

    String getStsInfo();

    String getFaceUnityOption();
}
