package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentActivity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.broadcast.state.BroadcastState;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.GetRecommendListAsyncTask;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.fragment.RechargeTagFragmentDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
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
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.view.ScreenUtil;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.List;

public class CommonUtils {
    /**
     * This is a shared option set for nobility images. RGB_565 uses 2 bytes per pixel instead of
     * 4, at the cost of alpha.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .cacheInMemory(true)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();//构建完成

    /**
     * 充值弹窗
     */
    public static void showRechargePopup(final FragmentActivity activity, String popup_conf, final boolean canShowFirstCharge, BaseDialog.OnDialogResultListener finishListen, boolean cancelable) {
        if (activity == null) {
            return;
        }
        // The first-charge path takes priority. RechargeManager's dialog is tried first, then the
        // server's first_charge_popup. Only when neither is shown does it fall through to the
        // regular config below.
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
        // An empty config falls back to the stored "popup_conf" value, then to a built-in config.
        // isDefault records that the caller gave none, which later lets RechargeManager's dialog
        // handle a config without buttons.
        if (TextUtils.isEmpty(popup_conf)) {
            isDefault = true;
            popup_conf = PreferenceUtils.getString("popup_conf", "");
            AppLogs.e("Ryan", "popup_conf==" + popup_conf);
            if (TextUtils.isEmpty(popup_conf)) {
                popup_conf = "{\"status\":\"10\",\"content\":\"您的金币余额不足，充值有惊喜。\",\"button\":[{\"status\":0,\"content\":\"\",\"text\":\"免费赚币\",\"tag\":\"webview:\\/\\/http:\\/\\/activity.example\\/sharems.php\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"去充值\",\"tag\":\"mosheng:\\/\\/payment\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}";
            }
        }
        try {
            // The same string is read in two shapes. A config with a button list goes to
            // DialogButtonHandler. Anything else is read again as a RechargeBean. A syntax error
            // in either parse is swallowed, so nothing is shown.
            final DialogButton dialogButton = new Gson().fromJson(popup_conf, DialogButton.class);
            if (dialogButton != null && dialogButton.getButton() != null) {
                final DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.setResultCallback(new ResultCallback() {
                    @Override
                    public void callback(int resultCode, Object resultObject) {

                    }

                    @Override
                    public void callback(int resultCode, Object resultObject, Object resultObject1, Object resultObject2) {
                        // This four-argument callback ends whatever call or match the current
                        // screen is running. Each activity type is stopped through its own method,
                        // and other activity types are left alone.
                        if (activity instanceof CommonDialogActivity) {
                            ((CommonDialogActivity) activity).finish();
                        } else if (activity instanceof RTCStreamingActivity) {
                            ((RTCStreamingActivity) activity).endCallIfOutgoing();
                        } else if (activity instanceof VideoChatActivity) {
                            ((VideoChatActivity) activity).hangupIfCaller();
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
                            ((VideoDatingMatchActivity) activity).stopDatingMatch();
                        }
                    }
                });
                dialogButtonHandler.handleDialogButton(activity, 1, "", dialogButton);
                if (dialogButtonHandler.customDialog != null) {
                    // The button dialog is made non-cancelable, so it can only be left through one
                    // of its buttons.
                    dialogButtonHandler.customDialog.setCancelable(false);
                }
            } else if (isDefault && RechargeManager.getInstance().showRechargeDialog(false,activity, "", false, finishListen)) {

            } else {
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
        MessageNotifyManager.instance = null;
        BroadcastState.lastAction = "";
        BroadcastState.lastExtra = "";
        BroadcastState.lastPayload = "";
        ApplicationBase.userInfo.setNobility_info(null);
        ApplicationBase.getCurrentUserInfo().setAvatar_large("");
        ApplicationBase.getCurrentUserInfo().setNickname("");
        ApplicationBase.getCurrentUserInfo().setAvatar("");
        ApplicationBase.getCurrentUserInfo().setUsername("");
        // The counters are reset to "0" rather than cleared, so the decrement methods still parse
        // a number.
        ApplicationBase.getCurrentUserInfo().setFriend_num("0");
        ApplicationBase.getCurrentUserInfo().setFollowers("0");
        ApplicationBase.getCurrentUserInfo().setFollowing("0");
        ApplicationBase.getCurrentUserInfo().setUserid("");
        // The family is replaced with an empty FamilyInfo instead of null.
        ApplicationBase.getCurrentUserInfo().setFamily( new FamilyInfo());
        PreferenceUtils.putString("giftlist_type_array", "");
        ApplicationBase.getAfterBean().setBinding_number_popup(null);
        LoginPrefs.getInstance().setOneKeyLogin(false);
    }

    /**
     * 消息广告刷新间隔（毫秒）
     */
    public static long getMessageAdRefreshTime() {
        // The stored value is in seconds. Zero or negative means unset, which gives 600 s =
        // 600,000 ms.
        long time = PreferenceUtils.getLong("message_ad_refresh_time", 0);
        if (time <= 0) {
            return 600 * 1000;
        }
        return time * 1000;
    }

    /**
     * 先尝试按配置弹出充值弹窗，未弹出时再走默认弹窗
     */
    public static void showPopupIfNeeded(boolean isFirstCharge,FragmentActivity activity, String conversationId,boolean finishListen) {
        if(StringUtils2.isNotEmpty(conversationId)) {
            // When RechargeManager reports that it handled the popup, the default dialog is
            // skipped. With no conversation id the default dialog always runs.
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
        int width = original.getWidth();
        int height = original.getHeight();
        return Bitmap.createBitmap(original, 0, 0, width,width,null,false);
    }
    /**
     * 推荐主播弹窗
     */
    public static void showRecommendAnchor(final Activity activity,final String scene) {
        if (activity == null) {
            return;
        }
        new GetRecommendListAsyncTask(new AsyncTaskCallback<RecommendList>() {

            @Override
            public void doAfterAscTaskSuccess(RecommendList recommendList) {
                // The anchor screen opens only for errno 0 with a non-empty list. Any other result
                // is dropped silently.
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
                // Among errors, only code 619 opens CommonDialogActivity. All other errors are
                // ignored.
                if (netResult.getCode() == 619) {
                    Intent intent = new Intent(activity, CommonDialogActivity.class);
                    activity.startActivity(intent);
                }
            }
        }, scene).execute();
    }

    public static void showScenePopup(FragmentActivity activity, String conversationId,boolean finishListen) {
        if(StringUtils2.isNotEmpty(conversationId)) {
            boolean needSkip = RechargeManager.getInstance().showChargePopup(activity, conversationId,finishListen,false);
            if (needSkip) {
                return;
            }
        }
        // The fallback receives an empty id here, unlike showPopupIfNeeded, which passes the
        // conversation id through.
        showDialogWithCallback(activity, "", finishListen, null);
    }
    /**
     * 按目标宽高比从左上角裁剪图片
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight) {
        int width = src.getWidth();
        int height = src.getHeight();

        // Keeps the top-left corner and trims one side so the result has the target ratio. For a
        // 1000x800 source and a 100x200 target, i = 2000 ≥ 800, so the width becomes 800 / 2000 *
        // 1000 = 400 and the crop is 400x800. For a 200x100 target, i = 500 < 800, so the crop is
        // 1000x500.
        int i = (int) ((float) dstHeight / dstWidth * width);
        if (i >= height) {
            width = (int) ((float) height / i * width);
        } else {
            height = i;
        }

        return Bitmap.createBitmap(src, 0, 0, width, height, null, false);
    }
    public static Gift createRedPacketGift() {
        Gift redPacket = new Gift();
        redPacket.setName("发红包");
        redPacket.setPrice("-100");
        redPacket.setGift_type("2");
        redPacket.setImage("");
        return redPacket;
    }

    public static void showRechargeDialog2(FragmentActivity activity, RechargeBean rechargeBean) {
        RechargeTagFragmentDialog rechargeDialog2 = new RechargeTagFragmentDialog();
        // Back can dismiss the dialog, but a touch outside it does not.
        rechargeDialog2.setCancelable(true);
        rechargeDialog2.setCancelableOnTouchOutside(false);
        rechargeDialog2.setRechargeBean(rechargeBean);
        rechargeDialog2.showSafely(activity.getSupportFragmentManager().beginTransaction(), RechargeTagFragmentDialog.class.getName());
    }

    /**
     * 减少粉丝数
     */
    public static void decrementFollowers() {
        // An empty count is read as "0" and the result is floored at 0. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String followers = TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowers();
        int follower = Integer.parseInt(followers) - 1;
        follower = follower < 0 ? 0 : follower;
        ApplicationBase.getCurrentUserInfo().setFollowers(String.valueOf(follower));
    }

    /**
     * 减少关注数
     */
    public static void decrementFollowing() {
        // An empty count is read as "0" and the result is floored at 0. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String following = TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowing()) ? "0" : ApplicationBase.getCurrentUserInfo().getFollowing();
        int follow = Integer.parseInt(following) - 1;
        follow = follow < 0 ? 0 : follow;
        AppLogs.e("Ryan", "delFollowing==" + follow);
        ApplicationBase.getCurrentUserInfo().setFollowing(String.valueOf(follow));
    }

    /**
     * 获取刷新间隔（毫秒）
     */
    public static int getRefreshInterval() {
        // The stored value is in seconds. Zero or negative means unset, which gives 30 s = 30,000
        // ms.
        int time = PreferenceUtils.getInt("refresh_time", 0);
        if (time <= 0) {
            return 30 * 1000;
        }
        return time * 1000;
    }

    public static boolean isWithinDays(long loginTime, int days) {
        // loginTime is in seconds, and the day length is a long so large day counts don't overflow
        // int. For days = 7 the window is 604,800,000 ms. A loginTime in the future gives a
        // negative difference and counts as within.
        long valueMillis = loginTime * 1000;
        return System.currentTimeMillis() - valueMillis <= days * 86400000L;
    }

    //设置未读数角标
    public static void setBadgeCount(TextView unReadTv, int count) {
        // Counts above 99 are shown as "99+". Zero or negative counts hide the badge.
        if (count > 0) {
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
        // The input is returned unchanged unless the call state is 0 and the server config marks
        // the ring notification as shown.
        if (IICallService.callState == 0) {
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
        // The value is logged on every path, including when it is returned unchanged.
        Logger.info("CommonUtils", "behind====" + behind);
        return behind;
    }

    public static void loadStateImage(ImageView imageView,String url,String imageBox,int attribute,@DrawableRes int failRes) {
        // Without an imageBox this is a plain load with a placeholder. With one, the image is
        // downloaded as an attribute x attribute square and handed to PressedStateImageLoader.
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
            GiftListBean giftListBean = new GsonParser().parse(cartList, GiftListBean.class);
            // Visibility changes only when the list parses. A null bean or a parse exception
            // leaves the button as it was. Only "1" shows it.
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
        // An empty count is read as "0" and the result is floored at 0. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String friendNum = TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFriend_num()) ? "0" : ApplicationBase.getCurrentUserInfo().getFriend_num();
        int number = Integer.parseInt(friendNum) - 1;
        number = number < 0 ? 0 : number;
        ApplicationBase.getCurrentUserInfo().setFriend_num(String.valueOf(number));
    }

    public static int getScreenHeight() {
        // The preference defaults to "1", so the metrics check runs unless the preference is
        // explicitly set to something else.
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_WIDTH_COMPRESS_TYPE","1"))){
            try {
                ScreenUtil.ensureScreenMetrics();
                // Only when the cached height differs from ScreenUtil's are the real display
                // metrics read. The app's WindowManager is tried first, then the top activity's.
                // Every other path, including any exception, returns the cached value.
                if (ApplicationBase.screenHeight!=ScreenUtil.screenHeight){
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager appWm = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
                    if (appWm!=null){
                        appWm.getDefaultDisplay().getMetrics(dm);//实际像素
                        return dm.heightPixels;
                    }else if (ActivityStack.getInstance().getTopActivityRef()!=null&&ActivityStack.getInstance().getTopActivityRef().get()!=null){
                        appWm = (WindowManager) ((Activity) ActivityStack.getInstance().getTopActivityRef().get()).getSystemService(Context.WINDOW_SERVICE);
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
        // An empty nobility or "0" clears the image and hides the view. So does a nobility whose
        // icon lookup comes back blank.
        if (TextUtils.isEmpty(nobility)||"0".equals(nobility)){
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
        if (ApplicationBase.getMsgListCfg() != null){
            List<String> scenes = ApplicationBase.getMsgListCfg().getSet_remark_scene();
            // If there is no config, or the config has no scene list, every scene is allowed.
            // Otherwise only the listed scenes are.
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

    public static void updateUserIdIfChanged(ChatMessageDao messageDao, String id) {
        if (messageDao == null) {
            return;
        }
        String userId = StringUtil2.nullToEmpty(AppSession.getInstance().getUserId());
        // Messages stored under id are deleted when id is not the current session user. A null
        // session user is compared as "".
        if (!userId.equals(id)) {
            messageDao.deleteByUser(id);
        }
    }

    public static int getScreenWidth() {
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_WIDTH_COMPRESS_TYPE","1"))){
            try {
                ScreenUtil.ensureScreenMetrics();
                // Same as getScreenHeight, except that a width mismatch is also reported through
                // BuglyHelper before the metrics are re-read.
                if (ApplicationBase.screenWidth!=ScreenUtil.screenWidth){
                    BuglyHelper.reportTagged("宽度不一致","app"+ApplicationBase.screenWidth+"宽度不一致view"+ScreenUtil.screenWidth);
                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager appWm = (WindowManager) ApplicationBase.appContext.getSystemService(Context.WINDOW_SERVICE);
                    if (appWm!=null){
                        appWm.getDefaultDisplay().getMetrics(dm);//实际像素
                        return dm.widthPixels;
                    }else if (ActivityStack.getInstance().getTopActivityRef()!=null&&ActivityStack.getInstance().getTopActivityRef().get()!=null){
                        appWm = (WindowManager) ((Activity) ActivityStack.getInstance().getTopActivityRef().get()).getSystemService(Context.WINDOW_SERVICE);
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
        if (TextUtils.isEmpty(nobility)||"0".equals(nobility)){
            view.setBackgroundResource(0);
            view.setVisibility(View.GONE);
        }else {
            String nobilityBackIcon = new ResponseParser().getNobilityBackIcon(nobility);
            if (!StringUtil2.isBlank(nobilityBackIcon)){
                // The view is made visible and its text is set right away. The background is
                // applied only once the image finishes loading.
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
}
