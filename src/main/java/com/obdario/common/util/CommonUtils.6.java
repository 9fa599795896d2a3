package com.obdario.common.util;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomYouthModelDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.entity.ReadConfig;
import com.obdario.common.entity.VideoInfoBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.BitmapChecker;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.UserExt;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.model.bean.StringPair;
import com.obdario.accost.cache.FriendDao2;
import com.obdario.accost.cache.UserDao;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chat.utils.MessageBuilder2;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.room.manager.ChatRoomManager;
import com.obdario.util.base64.PayResult;
import com.dorrerel.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {
    /**
     * 应用市场应用下载详情
     *
     * @param context
     * @param mAppPkgName
     */
    public static void openMarketDetail(Activity context, String mAppPkgName) {
        Uri mUri;
        // A null activity or blank package name opens nothing.
        if (context == null || StringUtil.isBlank(mAppPkgName)) {
            return;
        }
        mUri = Uri.parse("market://details?id="
                + mAppPkgName);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        // startActivity throws when no app handles market URIs, so the failure is caught and only
        // logged.
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendBlogGuideMessage(BlogEntity blogEntity,String action_type){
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
        // Blog type "2" marks a blog with a video URL, "1" any other. Action type "1" is praise,
        // "2" everything else.
        blog.setBlogType(StringUtil.isNotBlank(blogEntity.getVideo_url()) ? "2" : "1");
        if(isPraiseType(action_type)) {
            blog.setActionType("1");
        }else{
            blog.setActionType("2");
        }
        AfterBean.BlogGuideMessageConf.BlogGuideMessageContentBean messageContentBean = null;
        // The blog guide conf itself is dereferenced, so it must be non-null. Only the content may
        // be missing, in which case the blog text stays unset.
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
            // Without configured content, the body falls back to the unsupported-version tip. A
            // null configured body becomes an empty string.
            body=  messageContentBean != null ? StringUtils2.nullToEmpty(messageContentBean.getPraise_body()) : MessageBuilder2.unsupportedVersionTip;
        }else{
            body=  messageContentBean != null ? StringUtils2.nullToEmpty(messageContentBean.getComments_body()): MessageBuilder2.unsupportedVersionTip;
        }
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
        // Code "6001" gets the same toast as a null result and is not reported. Every other code
        // is shown in the toast and reported.
        if (TextUtils.equals(payResult.resultCode, "6001")) {
            ToastUtils.show("充值失败，请稍后再试");
            return;
        }
        ToastUtils.show("充值失败，请稍后再试 : "+payResult.resultCode);
        BuglyHelper.reportTagged("支付宝支付","支付宝异常"+payResult);
    }

    public static long getServerTimeMillis() {
        // The offset is in seconds and is scaled to milliseconds. The 1000L keeps the product in
        // long arithmetic. For example, an offset of -5 gives the local time minus 5000 ms.
        return getServerTimeOffset() * 1000L + System.currentTimeMillis();
    }

    public static void openUrlIfAllowed(Activity activity, String click_url, String noln) {
        if(activity != null && !StringUtil.isBlank(click_url)){
            // The tag in noln is opened only when the launcher cannot handle click_url.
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
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        //根据userId尝试获取用户信息。如果获取到则使用最新用户信息
        UserCacheManager userCacheManager = new UserCacheManager();
        // Cached user info, when present, replaces the user passed in. If neither exists, nothing
        // is opened.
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
        // Due only when more than the refresh interval has passed and a location is known. With no
        // stored time the default is 0, so the first call is due as soon as a location exists.
        if ((mCurrentTime - mLastUpLoadTime) > getPositionRefreshInterval() && ApplicationBase.getLocationInfo() != null){
            return true;
        }
        return false;
    }

    public static boolean showYouthModelDialog(Activity context) {
        if(context != null){
            String status = PreferenceManager2.getInstance().getString("common_key_audio_room_youth_model_show_style", "0");
            boolean show = false;
            // Style "1" depends only on the pending flag. Style "0" depends on elapsed time. Any
            // other style never shows the dialog.
            if("1".equals(status)){
                show = ApplicationBase.youthModelDialogPending;
            }else if("0".equals(status)){
                long interval = StringUtil.parseLong(PreferenceManager2.getInstance().getString("common_key_audio_room_underage_tips_expire", "0"));
                long time = PreferenceManager2.getInstance().getLong("common_key_audio_room_youth_model_show_timestamp");
                // The expire value is in seconds and the timestamp in milliseconds. For example,
                // "3600" shows the dialog at most once every 3,600,000 ms. With the default "0",
                // any elapsed time counts, so the dialog shows on every call.
                show = System.currentTimeMillis() - time > interval * 1000;
            }
            if(show){
                // The flag is cleared and the timestamp saved when the dialog is shown, not when
                // it is dismissed. Closing the dialog without choosing still counts as a showing.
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
                                // The dialog closes before the busy check, so tapping always
                                // dismisses it, even when the teenager page is not opened.
                                dialog.dismiss();
                                if (checkAudioInterceptBusy()) {
                                    break;
                                }
                                Intent intent = new Intent(context, OpenTeenagersActivity.class);
                                intent.putExtra("open_teenages_type", 0);
                                // Starts from the main tab activity when one exists, otherwise
                                // from the activity that showed the dialog.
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
        // A new formatter is built per call because SimpleDateFormat instances are not
        // thread-safe. The time is local time in the pattern's layout.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**更新关注关系
     *
     * */
    public static void updateLastChatTime(final String touserid, final String fllow) {
        if (!TextUtils.isEmpty(touserid)) {
            // The following count rises for any non-empty target, even when fllow is empty. The
            // relation row and EVENT_CODE_0076 are written only when fllow is non-empty.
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
        // Height is two twenty-ninths of the screen height left after the status bar and a 50dp
        // strip. For example, a 2340px screen with an 80px status bar and 50dp = 150px gives (2340
        // - 80 - 150) / 29 * 2 = 145.5, truncated to 145px. The layout must already have layout
        // params, because they are read and changed in place.
        mLayoutParams.height = (int) ((ApplicationBase.screenHeight - DeviceUiUtils.getStatusBarHeight() - DeviceUiUtils.dp2px(ApplicationBase.appContext, 50.0f)) / 29.0f * 2);
        mLayout.setLayoutParams(mLayoutParams);
    }

    /**
     * 跳转到车库界面
     *
     * @param context
     */
    public static void openCarBarn(Context context, String userid, String nickname) {
        // For the current user, a configured car tag replaces the default garage page. Other users
        // open the garage with their id and nickname as extras.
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
        AfterBean.BindingNumberPopup popup = ApplicationBase.getAfterBean().getBinding_number_popup();
        if (popup != null) {
            int sip_bind_mobile = PreferenceManager2.getInstance().getInt("common_key_sip_bind_mobile_show_" + AppSession.getInstance().getUserId());
            // The sip flag forces the popup even when mobile_popup is not "1" and it was already
            // shown. Both keys are per user id.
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
        // Position "1" selects the first drawable, and any other value, including null, selects
        // the second.
        int drawable = "1".equals(position_rep) ? 2131234976 : 2131234977;
        Bitmap bitmap = null;
        VideoInfoBean videoInfoBean = VideoInfoUtils.parseVideoInfo(path_path);
        if(videoInfoBean != null && videoInfoBean.getVideoWidth() > 0){
            // The watermark scale follows the video width relative to 1400. For example, a
            // 1080-wide video gives 1080 / 1400 ≈ 0.77. Without readable video info, or with a
            // zero width, the fixed scale 0.7 is used.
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
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        ReadConfig readConfig = null;
        if (cfg != null) {
            readConfig = cfg.getRead_config();
        }
        // Only the combinations handled below touch the label. Any other direction/status pair,
        // and the unread branches without a configured colour, leave the label's previous text,
        // colours and visibility unchanged.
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
            if (readConfig != null && "1".equals(readConfig.getChat_read_model())) {
                // Model "1" draws a rounded background with 2dp corners. Model "2" is plain text.
                // Any other model falls back to the resource background with white text.
                GradientDrawable bgDrawable = new GradientDrawable();
                bgDrawable.setColor(ColorUtils2.parseColor(readConfig.getChat_read_bg_color(), "#7BD1B6"));
                bgDrawable.setCornerRadius(DensityUtils.dp2px(ApplicationBase.appContext, 2));
                label.setBackground(bgDrawable);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_read_bg_text_color(), "#FFFFFF"));
            } else if (readConfig != null && "2".equals(readConfig.getChat_read_model())) {
                // Clearing the background removes a drawable set by an earlier call on the same
                // label.
                label.setBackgroundResource(0);
                label.setTextColor(ColorUtils2.parseColor(readConfig.getChat_read_text_color(), "#5BAE94"));
            } else {
                label.setBackgroundResource(2131231214);
                label.setTextColor(Color.parseColor("#FFFFFF"));
            }
        } else if (!isOutgoing && readStatus == 2){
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
        // A configured ring tag replaces the default ring page.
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
            long last_show_time = PreferenceManager2.getInstance().getLong("KEY_LOCATION_SHOW_FINE_DIALOG_TIME", 0L);
            long cur_time = System.currentTimeMillis();
            long interval_time = 0;
            if(!StringUtils2.isEmpty(ApplicationBase.getAfterBean().getLocation_popup_interval_time())){
                // The configured interval is in seconds. For example, "3600" becomes 3,600,000 ms.
                // An unparseable value throws into the catch below.
                interval_time = Long.parseLong(ApplicationBase.getAfterBean().getLocation_popup_interval_time()) * 1000;
                return cur_time - last_show_time > interval_time;
            }else{
                // With no configured interval, the default is 24 h = 86,400,000 ms.
                return cur_time - last_show_time > 24 * 60 * 60 * 1000;
            }
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the stored time is reset to 0 and the popup is reported as due, so
            // the next call compares against 0.
            PreferenceManager2.getInstance().setLong("KEY_LOCATION_SHOW_FINE_DIALOG_TIME",0L);
            return true;
        }

    }

    public static int getAvatarVerifyDefault() {
        int count = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", 0);
        return count;
    }

    public static void handleAccost(String mUserId, String isBeiJiaoHu) {
        if(TextUtils.isEmpty(mUserId))return;
        decrementFollowing();
        // A friend is downgraded to relation "3", the friend count drops and the friend row is
        // deleted. Anyone else gets relation "0". The following count is decremented in both
        // cases.
        UserInfo acceptUser = FriendDao2.getInstance(ApplicationBase.getCurrentUser().getUserid()).getFriend(mUserId);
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
        // Only for "1": records the user as accosted and posts EVENT_CODE_0028. EVENT_CODE_0076 is
        // posted in every case.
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
        RecentMessage curMessage = new RecentMessage();
        curMessage.setMsgID(chatMessage.getMsgID());
        curMessage.setRoomID(chatMessage.getRoomID());
        // The chat room type is set only for a message in the room currently joined, because only
        // that room's entity is available.
        if(StringUtils2.isNotEmpty(chatMessage.getRoomID()) && chatMessage.getRoomID().equals(ChatRoomManager.getInstance().getCurrentRoomId())){
            ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getCurrentRoom();
            if(chatRoomEntity != null){
                curMessage.setChatRoomType(ChatRoomManager.getInstance().getRoomType(chatRoomEntity.getType()));
            }
        }
        curMessage.setIsatme(chatMessage.getIsatme());
        // The state is updated before getState() is read below, so the copied state and the
        // unread-count check both see the updated value.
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
        // A message that is not an update, or has state 6, resets the counter to 0. A room message
        // counts as 1. A private message takes the stored unread count for its sender.
        if (!update || chatMessage.getState() == 6) {
            curMessage.setNewNum(0);
        } else {
            curMessage.setNewNum(StringUtil.isNotBlank(chatMessage.getRoomID()) ? 1 : ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"))
                    .getUnreadCount(chatMessage.getFromUserid()));
        }
        curMessage.setCreateTime(chatMessage.getCreateTime());
        curMessage.setCommType(chatMessage.getCommType());
        curMessage.setDistance(ChatMessageManager.calculateDistance(chatMessage.getLat(), chatMessage.getLon(), ApplicationBase.latitude, ApplicationBase.longitude));
        //设置是否为系统搭讪
        curMessage.setUserExt(chatMessage.getUserExt());
        if(chatMessage.getUserExt() != null) {
            // A system accost is marked new only when s_t is present. A girl's reply to a system
            // accost is marked new for a male current user whatever else is set.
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
            // Received messages are always counted. Sent messages are counted only once their
            // state is 2. Ignored comm types are never counted, but processMessage below still
            // runs for every message.
            if (!isSend || chatMessage.getState() == 2) {
                FlashChatUtils.countMessage(chatMessage, isSend);
            }
        }
        FlashChatUtils.processMessage(chatMessage);
        return curMessage;
    }

    public static boolean isInvisibleToUser(UserInfo userInfo, String userid){
        // Posting style "5" makes a user never invisible on their own profile. Otherwise the first
        // privacy entry whose id matches decides. userid must be non-null whenever the list is
        // non-empty, because equals is called on it.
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

    public static void saveAvatarVerifyDefault(String noAuth,String mateId) {
        if(StringUtils2.isEmpty(mateId)) return;
        // Negative counts are not stored. avatarstatus is written only when isAuthClicked(noAuth)
        // is false.
        int count = StringUtil.parseInt(mateId);
        if (count >= 0) {
            PreferenceManager2.getInstance().putInt("nearby_KEY_AVATAR_VERIFY_DEFAULT", count);
            if(!isAuthClicked(noAuth))PreferenceManager2.getInstance().putInt("avatarstatus", count);
        }
    }

}
