package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.core.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.ChatStateManager;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.dialog.ReportListDialogs;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.storage.dao.AlbumDao;
import com.obdario.storage.repository.AlbumRepository;
import com.obdario.dating.model.VideoDatingConfig;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.parser.ResponseParser;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.http.NetState;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /**
     * Shared by the level loaders below. RGB_565 drops alpha to use two bytes per pixel instead of
     * four, so transparent parts of level images render opaque.
     */
    public static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    public static void showReportDialog(final ReportParamsBean paramsBean) {
        String reportListStr = PreferenceManager2.getInstance().getString("common_KEY_REPORT_LIST");
        // The cached server list wins when it parses to at least one entry. Otherwise the built-in
        // reasons below are used.
        List<ReportListResult.ReportListBean> listBeans = (List) new GsonParser().fromJsonByType(reportListStr, new TypeToken<List<ReportListResult.ReportListBean>>() {}.getType());
        final ReportListDialogs reportDialog = new ReportListDialogs(paramsBean.getActivity());
        List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
        if (ListUtils.isNotEmpty(listBeans)) {
            for (ReportListResult.ReportListBean b : listBeans) {
                list.add(new ListDialogBinder.ListDialogBean(StringUtil2.toInt(b.getType()), b.getName()));
            }
        } else {
            ListDialogBinder.ListDialogBean bean1 = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
            ListDialogBinder.ListDialogBean bean2 = new ListDialogBinder.ListDialogBean(2, "色情低俗");
            ListDialogBinder.ListDialogBean bean3 = new ListDialogBinder.ListDialogBean(3, "性别不符");
            // In the family scene id 3 is replaced by id 6. The list keeps seven entries, and ids
            // 3 and 6 never appear together.
            if ("family".equals(paramsBean.getReportScene())) {
                bean3 = new ListDialogBinder.ListDialogBean(6, "内容违规");
            }
            ListDialogBinder.ListDialogBean bean4 = new ListDialogBinder.ListDialogBean(4, "广告");
            ListDialogBinder.ListDialogBean bean5 = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
            ListDialogBinder.ListDialogBean bean6 = new ListDialogBinder.ListDialogBean(7, "政治敏感");
            ListDialogBinder.ListDialogBean bean7 = new ListDialogBinder.ListDialogBean(0, "其他");
            // Display order (5, 1, 2, 3 or 6, 4, 7, 0) differs from id order. The menu id, not the
            // position, becomes the report type, so reordering these adds changes only what the
            // user sees.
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
        reportDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, final ListDialogBinder.ListDialogBean entity) {
                // Offline, neither path runs, so no report is sent and the description page is not
                // opened.
                if (!NetState.checkNetConnection()) {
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
                    // The task gets a null first argument, so this path has nothing tied to the
                    // dialog's activity.
                    new ReportAsynctask(null, reportParams).executeTask(new String[0]);
                } else {
                    // Comment id, image id and mid are passed only on this path. The direct path
                    // above sends none of them.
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
        reportDialog.setReportScene(paramsBean.getReportScene());
        reportDialog.show();
    }

    /**
     * A null tipsBean yields an empty bean rather than null. A blank text falls back to the
     * default title.
     */
    public static CommonConfirmBean toConfirmBean(DialogButton tipsBean) {
        CommonConfirmBean bean = new CommonConfirmBean();
        if (tipsBean != null) {
            if (StringUtils2.isEmpty(tipsBean.getText())) {
                bean.setTitle("温馨提示");
            } else {
                bean.setTitle(tipsBean.getText());
            }
            bean.setContent(tipsBean.getContent());
            if (ListUtils.isNotEmpty(tipsBean.getButton())) {
                // A single button is placed on the right. With two or more, the first two fill
                // left then right, and any extras are dropped.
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

                // Both keys end with the current user id, so "don't show again" is stored per
                // user. The private-live key ignores key_unpopup.
                if ("private_live_confirm_popup".equals(tipsBean.getUnpopup().getKey_unpopup())) {
                    bean.setSpKey("privatelive_SP_PRIVATE_LIVE_CONFIRM_POPUP" + AppSession.getInstance().getUserId());
                } else {
                    bean.setSpKey("common_KEY_SUMMON_ME_TIME_" + tipsBean.getUnpopup().getKey_unpopup() + AppSession.getInstance().getUserId());
                }
            }
        }
        return bean;
    }

    /**
     * Returns the cached height unless the dialog manager is loaded and the device is a fold
     * screen. Only then are live display metrics read, with getScreenHeight() as the fallback on
     * any exception.
     */
    public static int getScreenHeight2() {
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
        // An empty or "0" level hides the view and removes its background.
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
            // loadImage is not bound to the view. The background is applied only in
            // onLoadingComplete, and a failure or cancel leaves whatever background the view
            // already had.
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

            // The text is set immediately, before the background image arrives.
            textView.setText(EnterFrameLayout3.getNobilityName(level));
        }
    }

    /**
     * Same rules as getScreenHeight2, for width.
     */
    public static int getScreenWidth2() {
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

    /**
     * Same gating as loadBackgroundImage2. Here displayImage binds the result to the ImageView
     * directly.
     */
    public static void loadImage3(Context mContext, final ImageView imageView, String level) {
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
    /**
     * The reported user is the message sender. Room and family ids are attached for every scene
     * except "msg_chat".
     */
    public static void reportMessage(String from, ChatMessage message, String familyId, Activity activity) {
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

    /**
     * False when the video dating config is absent. Only the exact string "1" enables it.
     */
    public static boolean isSelfShownInDatingList() {
        VideoDatingConfig videoDatingConfig = ApplicationBase.getMsgListCfg().getVideo_dating_conf();
        return videoDatingConfig != null && "1".equals(videoDatingConfig.getShow_self_in_list());
    }

    /**
     * Same as reportMessage, but the reported user id comes from the caller instead of the
     * message.
     */
    public static void reportMessageFromUser(String userId, String from, ChatMessage message, String familyId, Activity activity) {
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
        new InitConfAsyncTaskNew(null).executeTask(new String[0]);

        // This reads the current user's id, so it relies on user info still being set at this
        // point.
        AlbumDao.clearUser(ApplicationBase.getCurrentUserInfo().getUserid());
        AlbumRepository.setValue("");

        CommonUtils.clearCachedState();

        // These are static and outlive the session, so they are reset on logout.
        NewChatActivity.quickMessageList = null;
        NewChatActivity.defaultQuickMessage = null;

        RecentMsgManager.getInstance().clear();

        ChatStateManager.getInstance().clear();

        AppSession.getInstance().setTopMessage(null);

    }

    /**
     * Never returns null. A missing or blank cache, or JSON that parses to null, gives a default
     * SettingEntity.
     */
    public static SettingEntity getSettingEntity() {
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

    /**
     * An empty or "0" value uses the given color string, which Color.parseColor rejects with
     * IllegalArgumentException if malformed. Any other value is opaque red.
     */
    public static void setTextColorForValue(String xinzi_number_red_color, TextView tv, String value) {
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            tv.setTextColor(Color.parseColor(xinzi_number_red_color));
        } else {
            tv.setTextColor(0xFFFF0000);
        }
    }

    public static void showToast(Context mContext, int id) {
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
    }

    /**
     * The flag is set before AlbumRepository.init, so an init that throws is not retried on a
     * later call.
     */
    public static void initOnce(Context mContext) {
        if (!ApplicationBase.initialized) {
            ApplicationBase.initialized = true;
            AlbumRepository.init(mContext);
        }
    }

    // Uses the cached accost config, then the built-in gift list, then a single default gift.
    public static AccostInfo getAccostInfo() {
        AccostInfo accostInfo = null;
        try {
            // The cached config is read from a per-user store, so switching users does not reuse
            // another user's gift.
            String accostGiftStr = AfterConfigStore.forUser(AppSession.getInstance().getUserId()).getString("KEY_ACCOST_GIFT");
            if (!TextUtils.isEmpty(accostGiftStr)) {
                accostInfo = pickRandomAccost(accostGiftStr);
            }
            // An entry counts as usable only if dialog, gift_info and msg_info are all present. A
            // partly filled cached entry is replaced by the built-in list rather than patched.
            if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                accostInfo = pickRandomAccost("[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439983124花千古糖宝.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}]");
                if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                    // A second check on the built-in result guarantees a non-null AccostInfo on
                    // this path.
                    accostInfo = new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}", AccostInfo.class);
                }
            }
        } catch (JsonSyntaxException e) {
            // Only a JsonSyntaxException lands here, and it goes straight to the single default
            // gift without trying the built-in list. Any other exception propagates to the caller.
            accostInfo = new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/static\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}", AccostInfo.class);
        }
        return accostInfo;
    }
}
