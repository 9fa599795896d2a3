/*
 * Shows a share sheet for a live room and sends the chosen target to ShareUtils. onCreate binds
 * the views, hides all five target rows and reads the "from" code. readIntentExtras then fills
 * shareEntity from the Intent, from stored preferences, from defaults or from the audio room
 * controller. Only after that does setupShareButtons reveal the rows that appear in
 * ShareUtils.getShareList. Each click goes through shareClickListener to a per-target handler,
 * which picks link sharing, poster sharing or a generated QR-code image. A receiver registered in
 * onCreate and released in onDestroy closes the sheet on certain live broadcasts.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.network.config.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.ShareLayoutHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.ImageSize2;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are bound in onCreate and read later by the click handlers and the share helpers, so
 * they are only valid after onCreate has run.
 */
public class LiveShareActivity extends BaseShareActivity {

    /**
     * Its view id is R.id.close, which shareClickListener maps to finish().
     */
    RelativeLayout closeLayout;

    /**
     * The full-screen backdrop behind the content panel; tapping it plays the slide-out animation
     * and finishes.
     */
    RelativeLayout backgroundLayout;

    LinearLayout contentLayout;


    /**
     * The content actually shared. It comes from the Intent, the preference store or the audio
     * room join data, with placeholders filled in by loadShareContent. It stays null when no
     * source supplies one.
     */
    ShareEntity shareEntity = null;
    /**
     * Read only when readIntentExtras does not return early. While it is null, placeholders fall
     * back to the app name string or to empty text.
     */
    UserInfo userInfo = null;

    /**
     * The "from" extra, or -1 when the extra is absent. Values 1 and 4 make the window fullscreen,
     * 1, 2 and 4 load from preferences, 3 applies defaults, 5 uses the audio room data, and 6 and
     * 7 keep the Intent's entity. Any other value leaves the entity as it came from the Intent.
     */
    private int fromType; // 跳转类型

    private TextView shareDialogTitle;
    private TextView shareDialogDesc;

    private LinearLayout momentsLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weixinLayout;
    private LinearLayout qqLayout;
    private LinearLayout weiboLayout;
    private LinearLayout inAppShareLayout;

    /**
     * These five hold the per-target config entries found in ShareUtils.getShareList. Their
     * share_type selects the handler branch, and a null entry means the default link-share path.
     */
    private ShareEntity momentsShare;
    private ShareEntity qzoneShare;
    private ShareEntity weixinShare;
    private ShareEntity qqShare;
    private ShareEntity weiboShare;

    /**
     * getStringExtra returns null when the extra is missing, so this field can become null despite
     * its initializer.
     */
    private String roomId = "";  // 房间id
    private String rewardDesc;
    /**
     * shareUrl and shareImgUrl change the shared content only for from 4, where a non-empty
     * shareUrl replaces the placeholder-built URL and image.
     */
    private String shareUrl = "";
    private String shareImgUrl = "";
    /**
     * Set only for from 5 and 6, when the entity's show_rensavio is "1". setupShareButtons reads
     * it, so it must be set before that call.
     */
    private boolean showInAppShare = false;
    /**
     * Overflow row that receives the in-app share item when the main grid already has four or more
     * children.
     */
    private LinearLayout moreLayout;
    public static int sShareMode;

    /**
     * Five reward labels that loadShareDialogText always fills with the same reward text.
     */
    private TextView rewardTextFirst;
    private TextView rewardTextSecond;
    private TextView rewardTextThird;
    private TextView rewardTextFourth;
    private TextView rewardTextFifth;


    /**
     * 注册关闭此页面的广播
     */
    private void registerCloseReceiver() {
        // Both actions go to the same receiver, and onDestroy must unregister it to avoid leaking
        // the Activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.startLive);
        intentFilter.addAction(BroadcastActions.privateLiveAnchorFinish);
        registerReceiver(closeReceiver, intentFilter);

    }


    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null Intent is ignored. The startLive action finishes the sheet for every from
            // value.
            if (intent == null) {
                return;
            }
            if (BroadcastActions.startLive.equals(intent.getAction())) {
                finish();
            } else if (BroadcastActions.privateLiveAnchorFinish.equals(intent.getAction())) {
                if (fromType == 7) {//只在来源为7时关闭
                    finish();
                }
            }
        }

    };

    /**
     * 读取参数
     */
    private void readIntentExtras() {
        // This repeats the "from" read already done in onCreate, so fromType holds the same value
        // at both points.
        Intent intent = getIntent();

        fromType = intent.getIntExtra("from", -1);
        roomId = intent.getStringExtra("share_roomid");
        shareUrl = intent.getStringExtra("shareUrl");
        shareImgUrl = intent.getStringExtra("shareImgUrl");

        // The room id is stored only when it is non-empty, so an earlier stored value survives a
        // launch without one.
        if (StringUtil2.isNotEmpty(roomId)) {
            PreferenceUtils.putString("share_roomid", roomId);
        }
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");

        // A caller-supplied entity is used as-is unless from is 6 or 7; for from 3 it is first
        // given the defaults. userInfo then stays null and loadShareContent is skipped. For
        // example, from 2 with an entity shares that entity unchanged and loads no dialog text.
        // From 6 and 7 continue so that their placeholders get filled.
        if (shareEntity != null && fromType != 6 && fromType != 7) {
            if (fromType == 3) {
                prepareDefaultShare();
            }
            return;
        }
        // Reached when the Intent carries no entity, or when from is 6 or 7.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        loadShareContent();

    }

    /**
     * 加载分享内容
     */
    public static ShareEntity loadShareEntity(String userId) {
        // The preference key depends on whose room this is: the current user's own id reads
        // "live_share_main", and any other id, including the empty string used when userInfo is
        // null, reads "live_share_user". The current user and their id must be non-null here. The
        // method returns null when nothing is stored. Otherwise the parsed entity's appid is
        // overwritten with the stored "wx_share_key".
        String shareStr;
        ShareEntity shareEntity = null;
        if (ApplicationBase.getCurrentUser().getUserid().equals(userId)) {
            shareStr = PreferenceUtils.getString("live_share_main", "");
        } else {//其他用户的直播间分享
            shareStr = PreferenceUtils.getString("live_share_user", "");
        }
        if (StringUtil2.isNotEmpty(shareStr)) {
            shareEntity = new Gson().fromJson(shareStr, ShareEntity.class);
        }
        if (shareEntity != null) {
            shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
        }
        return shareEntity;
    }

    /**
     * 生成分享图
     */
    public static String createShareImage(Activity context, int shareType, ShareEntity shareEntity, Bitmap headImg) {
        // Builds the poster step by step and returns the saved file path, or the initial empty
        // path if any step yields null. The chain is avatar, then rounded avatar, then QR code,
        // then background, then scaled background, then composed image, then saved file. As a side
        // effect the caller's entity gets localimg set and shareType set to "1".
        String localImgPath = "";

        //用户头像
        if (headImg != null) {
            //缩放
            int headWidth = 120;
            // The avatar is forced to 120 by 120 before it is placed on the poster.
            headImg = BitmapChecker.scaleBitmap(headWidth, headWidth, headImg);

            //圆角
            if (headImg != null) {
                float roundProportion = 10;
                headImg = BitmapChecker.roundCorners(headImg, roundProportion, true);

                if (headImg != null) {
                    //二维码
                    int QrBitmapSize = 145;
                    // The QR code encodes the entity's URL, so shareEntity must be non-null.
                    Bitmap qrBitMap = QrCodeUtil.createQrBitmapForDensity(context, shareEntity.getUrl(), QrBitmapSize);
                    if (qrBitMap != null) {
                        Bitmap bitmapForWater = null;
                        Bitmap bg;

                        //背景图
                        String localUrl = PreferenceUtils.getString("packets_pic_down_local", "");
                        // A cached background file path is used when one is stored. Otherwise a
                        // broadcast with event_tag 100 is sent, and this call falls back to the
                        // bundled packet_shop_bg drawable.
                        if (StringUtil2.isNotEmpty(localUrl)) {
                            bitmapForWater = BitmapChecker.decodeFile(localUrl);
                        } else {
                            Intent intent = new Intent(BroadcastActions.callServiceNotice);
                            intent.putExtra("event_tag", 100);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                        if (bitmapForWater == null) {
                            bitmapForWater = ResourceUtil.decodeBitmap(R.drawable.packet_shop_bg);
                        }
                        if (bitmapForWater != null) {
                            // The background is scaled to 750 by 1334, and the fixed x and y pairs
                            // in the compose call below are placed within that canvas.
                            bg = BitmapChecker.scaleToSize(new ImageSize2(750, 1334), bitmapForWater);
                            if (bg != null) {
                                // Placement: the avatar goes at 315,188, the QR code at 150,766,
                                // getObj1 at 284,526 and getObj2 at 384,426, as passed to
                                // composeShareImage.
                                bitmapForWater = BitmapChecker.composeShareImage(context, bg, headImg,
                                        315, 188,//头像
                                        qrBitMap, 150, 766,//二维码
                                        shareEntity.getObj1(), 284, 526,
                                        shareEntity.getObj2(), 384, 426
                                );

                                if (bitmapForWater != null) {
                                    String path = AppStorage.giftCachePath;
                                    // The file name is the current millisecond timestamp plus
                                    // ".jpg", so repeated shares write separate files.
                                    String savedPath = AppStorage.saveBitmap(path + "/", System.currentTimeMillis() + ".jpg", bitmapForWater);
                                    if (StringUtil2.isNotEmpty(savedPath)) {
                                        localImgPath = savedPath;
                                        shareEntity.setLocalimg(localImgPath);
                                        // Marking the entity with shareType "1" makes any later
                                        // shareToQq, shareToWeixin or shareToMoments call on it
                                        // take the image branch.
                                        shareEntity.setShareType("1");

                                        // Type 1 sends the image to qq, 2 to the weixin chat
                                        // target and 3 to moments; the last argument is true only
                                        // for moments. Any other type just saves the file and
                                        // returns its path.
                                        if (shareType == 1) {//qq
                                            ShareUtils.shareImageToQq(context, localImgPath);

                                        } else if (shareType == 2) {//微信
                                            // An empty appid falls back to
                                            // AppConstants.WEIXIN_APP_ID.
                                            String appid = StringUtil2.isEmpty(shareEntity.getAppid()) ? AppConstants.WEIXIN_APP_ID : shareEntity.getAppid();
                                            ShareUtils.shareImageToWeixin(context, appid, localImgPath, bitmapForWater, shareEntity.getUrl(), false);

                                        } else if (shareType == 3) {//朋友圈
                                            String appid = StringUtil2.isEmpty(shareEntity.getAppid()) ? AppConstants.WEIXIN_APP_ID : shareEntity.getAppid();
                                            ShareUtils.shareImageToWeixin(context, appid, localImgPath, bitmapForWater, shareEntity.getUrl(), true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return localImgPath;
    }


    /**
     * 添加分享按钮
     */
    private void setupShareButtons() {
        // Every list entry must have a non-null type, because switching on a null String throws
        // NullPointerException. Types outside the five cases are ignored. A duplicate type
        // overwrites the earlier config entry, and a row becomes visible only if its app package
        // check passes.
        List<ShareEntity> shareList = ShareUtils.getShareList();
        if (shareList != null && shareList.size() > 0) {
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity entity = shareList.get(i);
                String type = entity.getType();
                switch (type) {
                    case "weixin_moments"://微信朋友圈
                        momentsShare = entity;
                        if (DeviceUiUtils.isAppInstalled("com.tencent.mm")) {
                            momentsLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "weixin"://微信
                        weixinShare = entity;
                        if (DeviceUiUtils.isAppInstalled("com.tencent.mm")) {
                            weixinLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "qzone"://qq空间
                        qzoneShare = entity;
                        // For from 3, the qzone row stays hidden even when the app is installed.
                        // This matches prepareDefaultShare, which hides qzone and weibo.
                        if (fromType != 3 && DeviceUiUtils.isAppInstalled("com.tencent.mobileqq")) {
                            qzoneLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "qq"://qq
                        qqShare = entity;
                        if (DeviceUiUtils.isAppInstalled("com.tencent.mobileqq")) {
                            qqLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "sina_weibo"://微博
                        weiboShare = entity;
                        // Weibo has no install check, so outside from 3 its row shows whenever the
                        // list contains it.
                        if (fromType != 3) {
                            weiboLayout.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }
        }
        // This runs after the install checks and prepareDefaultShare in onCreate, so a type
        // present in the share list is shown only when those earlier checks allow it.
        ViewGroup shareGridView = (ViewGroup) findViewById(R.id.share_gv_bank_icons);
        ShareLayoutHelper.reorderShareItems(shareGridView, shareList);

        // getChildCount counts hidden children too, so the limit of 4 compares against every item
        // in the grid, not only the visible ones. With five rows present, the in-app item goes to
        // ll_more instead of the grid.
        if (showInAppShare) {
            View inAppShareView = View.inflate(this, R.layout.share_grid_item, null);
            inAppShareLayout = (LinearLayout) inAppShareView.findViewById(R.id.llayout_rensavio);
            inAppShareLayout.setOnClickListener(shareClickListener);
            // A width of 0 with weight 1 makes the new item share the row width equally with its
            // siblings.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            if (shareGridView.getChildCount() < 4) {
                shareGridView.addView(inAppShareView, lp);
            } else {
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.addView(inAppShareView, lp);
            }
        }


    }


    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Routing is by view id, so each target's layout must keep the id that is checked
            // here.
            int id = view.getId();
            if (id == R.id.close) {//取消
                finish();

            } else if (id == R.id.momentsLayout) {//朋友圈
                onMomentsShareClick();

            } else if (id == R.id.qzoneLayout) {//Q空间
                onQzoneShareClick();

            } else if (id == R.id.weixinLayout) {//微信分享
                onWeixinShareClick();

            } else if (id == R.id.qqLayout) {//QQ分享
                onQqShareClick();

            } else if (id == R.id.weiboLayout) {//微博分享
                onWeiboShareClick();

            } else if (id == R.id.llayout_rensavio) {
                // From 5 and 6 post the audio_EVENT_CODE_021 event before closing. Every other
                // from value only closes the sheet.
                if (fromType == 5
                        || fromType == 6) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_021"));
                }
                finish();
            }
        }
    };

    /**
     * Every per-target handler follows the same rule on the config's share_type. "1", or an
     * unknown value, or no config at all, shares by link. "2" opens the poster flow. "3" does
     * nothing, except for weixin. The qq and qzone paths do not finish the Activity; the result
     * comes back through onActivityResult.
     */
    private void onQqShareClick() {
        if (qqShare != null) {
            if ("1".equals(qqShare.getShare_type())) {
                shareToQq(shareEntity);
            }  else if ("2".equals(qqShare.getShare_type())) {//生成海报
                shareAsPoster();
            } else if ("3".equals(qqShare.getShare_type())) {
                // 不处理
            } else {
                shareToQq(shareEntity);
            }
        } else {
            shareToQq(shareEntity);
        }
    }

    /**
     * The moments path ends in shareToMoments, which finishes the sheet even when shareEntity is
     * null.
     */
    private void onMomentsShareClick() {
        if (momentsShare != null) {
            if ("1".equals(momentsShare.getShare_type())) {
                shareToMoments(shareEntity);
            } else if ("2".equals(momentsShare.getShare_type())) {//生成海报
                shareAsPoster();
            } else if ("3".equals(momentsShare.getShare_type())) {
                // 不处理
            } else {
                shareToMoments(shareEntity);
            }
        } else {
            shareToMoments(shareEntity);
        }
    }

    private void onWeixinShareClick() {
        if (weixinShare != null) {
            if ("1".equals(weixinShare.getShare_type())) {
                shareToWeixin(shareEntity);
            } else if ("2".equals(weixinShare.getShare_type())) {//生成海报
                shareAsPoster();
            } else if ("3".equals(weixinShare.getShare_type())) {
                // For weixin, share_type "3" shares the link together with its image. Empty title
                // and body fall back to built-in default text, and an empty appid falls back to
                // WEIXIN_APP_ID. This branch does not finish the sheet.
                ShareUtils.shareWebToWeixinWithImage(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                        StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-声友，我都被它惊呆了！" : shareEntity.getBody(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-声友，我都被它惊呆了！" : shareEntity.getBody(), "",
                        StringUtil2.isEmpty(shareEntity.getAppid()) ? AppConstants.WEIXIN_APP_ID : shareEntity.getAppid());
            } else {
                shareToWeixin(shareEntity);
            }
        } else {
            shareToWeixin(shareEntity);
        }
    }

    /**
     * For weibo, "1", an unknown value or no config routes to onShareComplete, and "2" opens the
     * poster flow.
     */
    private void onWeiboShareClick() {
        if (weiboShare != null) {
            if ("1".equals(weiboShare.getShare_type())) {
                onShareComplete();
            } else if ("2".equals(weiboShare.getShare_type())) {//生成海报
                shareAsPoster();
            } else if ("3".equals(weiboShare.getShare_type())) {
                // 不处理
            } else {
                onShareComplete();
            }
        } else {
            onShareComplete();
        }
    }

    private void onQzoneShareClick() {
        if (qzoneShare != null) {
            if ("1".equals(qzoneShare.getShare_type())) {
                shareToQzone(shareEntity);
            } else if ("2".equals(qzoneShare.getShare_type())) {//生成海报
                shareAsPoster();
            } else if ("3".equals(qzoneShare.getShare_type())) {
                // 不处理
            } else {
                shareToQzone(shareEntity);
            }
        } else {
            shareToQzone(shareEntity);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The from code is read here, before setContentView, so the fullscreen window setup
        // happens before the layout is inflated.
        fromType = getIntent().getIntExtra("from", -1);//来源为1和4时隐藏状态栏
        if (fromType == 1
                || fromType == 4) {//设置全屏
            try {
                // Below API 16 this uses the window flag. From API 16 on it uses the system UI
                // flag and hides the action bar. getActionBar() returns null when the theme has no
                // action bar, and the catch stops that from aborting onCreate.
                if (Build.VERSION.SDK_INT < 16) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                    decorView.setSystemUiVisibility(uiOptions);
                    getActionBar().hide();
                }
            } catch (Exception e) {
                // 忽略
            }
        }

        setContentView(R.layout.live_share_dialog);
        StatusBarUtils.setStatusBar(this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        backgroundLayout = (RelativeLayout) findViewById(R.id.layout_share);
        // The backdrop starts the slide-out animation and finishes right away.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation hide = AnimationUtils.loadAnimation(LiveShareActivity.this, R.anim.push_bottom_out);
                contentLayout.startAnimation(hide);
                hide.setFillAfter(true);
                finish();
            }
        });

        momentsLayout = (LinearLayout) findViewById(R.id.momentsLayout);
        // All five target rows start hidden; only setupShareButtons can reveal them.
        momentsLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout) findViewById(R.id.qzoneLayout);
        qzoneLayout.setVisibility(View.GONE);
        weixinLayout = (LinearLayout) findViewById(R.id.weixinLayout);
        weixinLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) findViewById(R.id.qqLayout);
        qqLayout.setVisibility(View.GONE);
        weiboLayout = (LinearLayout) findViewById(R.id.weiboLayout);
        weiboLayout.setVisibility(View.GONE);

        shareDialogTitle = (TextView) findViewById(R.id.tv_share_title);
        shareDialogDesc = (TextView) findViewById(R.id.tv_share_desc);

        rewardTextFirst = (TextView) findViewById(R.id.distribution_one1);
        rewardTextSecond = (TextView) findViewById(R.id.distribution_one2);

        rewardTextThird = (TextView) findViewById(R.id.distribution_two1);
        rewardTextFourth = (TextView) findViewById(R.id.distribution_two2);

        rewardTextFifth = (TextView) findViewById(R.id.distribution_three2);

        moreLayout = (LinearLayout) findViewById(R.id.ll_more);

        if (!DeviceUiUtils.isAppInstalled("com.tencent.mm")) {//找不到对应包名
            momentsLayout.setVisibility(View.GONE);
            weixinLayout.setVisibility(View.GONE);
        }

        if (!DeviceUiUtils.isAppInstalled("com.tencent.mobileqq")) {
            //qq客户端不存在
            qzoneLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }

        closeLayout = (RelativeLayout) findViewById(R.id.close);

        // All buttons share one listener, which routes each click by view id.
        closeLayout.setOnClickListener(shareClickListener);
        momentsLayout.setOnClickListener(shareClickListener);
        qzoneLayout.setOnClickListener(shareClickListener);
        weixinLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        weiboLayout.setOnClickListener(shareClickListener);

        // This call must come after the views are bound, because prepareDefaultShare and
        // loadShareDialogText write to them. It must also come before setupShareButtons, which
        // depends on fromType and showInAppShare.
        readIntentExtras();

        Animation show = AnimationUtils.loadAnimation(LiveShareActivity.this, R.anim.push_bottom_in);
        contentLayout.startAnimation(show);
        show.setFillAfter(true);
        // The receiver is registered here and released in onDestroy.
        registerCloseReceiver();
        setupShareButtons();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void shareAsPoster() {
        // Posters use the entity's image URL, link, left and top offsets and QR-code width.
        // shareEntity must be non-null at this point.
        ShareUtils.showPosterShare(this, shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
    }

    private void loadShareContent() {
        // Fills in the placeholders {anchor_name}, {from_userid}, {anchor_userid} and {roomid}.
        // For example, a URL template "share?u={from_userid}&r={roomid}" with current user id 42
        // and room 7 becomes "share?u=42&r=7". Any from value not handled below leaves shareEntity
        // unchanged, which is null on this path unless from is 6 or 7.
        if (fromType == 4) {

            shareEntity = loadShareEntity(userInfo == null ? "" : userInfo.getUserid());

            if (shareEntity != null) {
                // For from 4 the entity's title and URL must be non-null, because replace is
                // called on them directly. A non-empty shareUrl extra overrides both the image and
                // the link, and skips placeholder filling.
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo == null ? getString(com.qq.e.R.string.app_name) : userInfo.getNickname()));

                if (StringUtil2.isNotEmpty(shareUrl)) {
                    shareEntity.setImgurl(shareImgUrl);
                    shareEntity.setUrl(shareUrl);
                } else {
                    shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser() == null ? "" : ApplicationBase.getCurrentUser().getUserid())
                            .replace("{anchor_userid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getUserid()))
                            .replace("{roomid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getRoomid())));
                }
            }
        } else if (fromType == 1) {

            shareEntity = loadShareEntity(userInfo == null ? "" : userInfo.getUserid());

            // From 1, 2, 5, 6 and 7 load the stored dialog text; from 3 and 4 do not.
            loadShareDialogText();

            if (shareEntity != null) {
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo == null ? getString(com.qq.e.R.string.app_name) : userInfo.getNickname()));
                // From 1 and 2 always replace the image with the anchor's avatar. From 5, 6 and 7
                // only fill the image when it is empty.
                shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser() == null ? "" : ApplicationBase.getCurrentUser().getUserid())
                        .replace("{anchor_userid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getUserid()))
                        .replace("{roomid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getRoomid())));
            }
        } else if (fromType == 2) {

            shareEntity = loadShareEntity(userInfo == null ? "" : userInfo.getUserid());

            loadShareDialogText();
            if (shareEntity != null) {
                shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo == null ? getString(com.qq.e.R.string.app_name) : userInfo.getNickname()));
                shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser() == null ? "" : ApplicationBase.getCurrentUser().getUserid())
                        .replace("{anchor_userid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getUserid()))
                        .replace("{roomid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getRoomid())));
            }
        } else if (fromType == 3) {

            prepareDefaultShare();

        } else if (fromType == 5) {
            shareEntity = null;
            // From 5 takes its entity from the audio room join data. It stays null if the room has
            // not been joined or has no share_conf.
            if (LiveAudioRoomController.getInstance().getJoinData() != null) {
                shareEntity = LiveAudioRoomController.getInstance().getJoinData().getShare_conf();
            }

            loadShareDialogText();

            if (shareEntity != null) {

                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo == null ? getString(com.qq.e.R.string.app_name) : userInfo.getNickname()));
                if (StringUtils2.isEmpty(shareEntity.getImgurl())) {
                    shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
                }
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser() == null ? "" : ApplicationBase.getCurrentUser().getUserid())
                        .replace("{anchor_userid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getUserid()))
                        .replace("{roomid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getRoomid())));

                // The dialog title and description are applied after loadShareDialogText, so
                // non-empty values from the entity override the stored text. An empty description
                // hides the label.
                showInAppShare = "1".equals(shareEntity.getShow_rensavio());
                if (StringUtils2.isNotEmpty(shareEntity.getShare_dialog_title())) {
                    shareDialogTitle.setText(shareEntity.getShare_dialog_title());
                }
                if (StringUtils2.isNotEmpty(shareEntity.getShare_dialog_desc())) {
                    shareDialogDesc.setVisibility(View.VISIBLE);
                    shareDialogDesc.setText(shareEntity.getShare_dialog_desc());
                } else {
                    shareDialogDesc.setVisibility(View.GONE);

                }
            }
        } else if (fromType == 6) {

            // From 6 works on the entity passed in the Intent, which readIntentExtras kept for
            // this branch.
            loadShareDialogText();

            if (shareEntity != null) {

                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo == null ? getString(com.qq.e.R.string.app_name) : userInfo.getNickname()));
                if (StringUtils2.isEmpty(shareEntity.getImgurl())) {
                    shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
                }
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUser() == null ? "" : ApplicationBase.getCurrentUser().getUserid())
                        .replace("{anchor_userid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getUserid()))
                        .replace("{roomid}", userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getRoomid())));

                showInAppShare = "1".equals(shareEntity.getShow_rensavio());

                if (StringUtils2.isNotEmpty(shareEntity.getShare_dialog_title())) {
                    shareDialogTitle.setText(shareEntity.getShare_dialog_title());
                }

                if (StringUtils2.isNotEmpty(shareEntity.getShare_dialog_desc())) {
                    shareDialogDesc.setVisibility(View.VISIBLE);
                    shareDialogDesc.setText(shareEntity.getShare_dialog_desc());
                } else {
                    shareDialogDesc.setVisibility(View.GONE);

                }
            }
        } else if (fromType == 7) {

            loadShareDialogText();

            if (shareEntity != null) {

                // Unlike the other branches, from 7 checks each field for content and for the
                // placeholder before replacing. A null or plain title or URL is therefore left as
                // it is.
                if (StringUtils2.isNotEmpty(shareEntity.getTitle())
                        && shareEntity.getTitle().contains("{anchor_name}")) {
                    shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}",
                            userInfo == null ? getString(com.qq.e.R.string.app_name) : userInfo.getNickname()));
                }

                if (StringUtils2.isEmpty(shareEntity.getImgurl())) {
                    shareEntity.setImgurl(userInfo == null ? "" : userInfo.getAvatar());
                }

                if (StringUtils2.isNotEmpty(shareEntity.getUrl())
                        && shareEntity.getUrl().contains("{from_userid}")) {
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}",
                            ApplicationBase.getCurrentUser() == null ? "" : ApplicationBase.getCurrentUser().getUserid()));
                }

                if (StringUtils2.isNotEmpty(shareEntity.getUrl())
                        && shareEntity.getUrl().contains("{anchor_userid}")) {
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}",
                            userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getUserid())));
                }

                if (StringUtils2.isNotEmpty(shareEntity.getUrl())
                        && shareEntity.getUrl().contains("{roomid}")) {
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}",
                            userInfo == null ? "" : StringUtils2.emptyIfNull(userInfo.getRoomid())));
                }
            }
        }
    }

    private void prepareDefaultShare() {
        // These two rows are hidden before setupShareButtons runs. The entity's URL is always
        // overwritten with the stored "packets_url", or with a default built from
        // DeviceHelper.getWebsiteUrl().
        qzoneLayout.setVisibility(View.GONE);
        weiboLayout.setVisibility(View.GONE);

        if (shareEntity != null) {
            shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
            shareEntity.setUrl(PreferenceUtils.getString("packets_url", "http://m." + DeviceHelper.getWebsiteUrl()));
        }
    }


    public void shareToMoments(ShareEntity shareEntity) {
        // shareType "1", set by createShareImage, selects the generated-image path with type 3 for
        // moments. Otherwise the link is shared with a default title and an empty body default.
        if (shareEntity != null) {
            if (!StringUtil2.isEmpty(shareEntity.getShareType())
                    && "1".equals(shareEntity.getShareType())) {
                shareWithImage(3);
            } else {
                ShareUtils.shareWebToMoments(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                        StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), "",
                        StringUtil2.isEmpty(shareEntity.getAppid()) ? AppConstants.WEIXIN_APP_ID : shareEntity.getAppid());
            }
        }
        finish();
    }

    /**
     * This mirrors shareToMoments with image type 2. The body default here is non-empty, and the
     * sheet finishes in either case.
     */
    public void shareToWeixin(ShareEntity shareEntity) {
        if (shareEntity != null) {
            if (!StringUtil2.isEmpty(shareEntity.getShareType())
                    && "1".equals(shareEntity.getShareType())) {
                shareWithImage(2);
            } else {
                ShareUtils.shareWebToWeixin(this, shareEntity.getImgurl(), shareEntity.getUrl(),
                        StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-声友，我都被它惊呆了！" : shareEntity.getBody(),
                        StringUtil2.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-声友，我都被它惊呆了！" : shareEntity.getBody(), "",
                        StringUtil2.isEmpty(shareEntity.getAppid()) ? AppConstants.WEIXIN_APP_ID : shareEntity.getAppid());
            }

        }
        finish();
    }

    public void shareToQzone(ShareEntity shareEntity) {
        // Nothing happens without a URL, and the sheet stays open in both cases.
        if (shareEntity != null && !StringUtil2.isEmpty(shareEntity.getUrl())) {
            ShareUtils.shareWebToQzone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }

    public void shareToQq(ShareEntity shareEntity) {
        if (shareEntity != null) {
            // An image share uses type 1. Otherwise a link share happens only when the URL is
            // non-empty, and the sheet is not finished.
            if (!StringUtil2.isEmpty(shareEntity.getShareType())
                    && "1".equals(shareEntity.getShareType())) {
                shareWithImage(1);
            } else if (!StringUtil2.isEmpty(shareEntity.getUrl())) {
                ShareUtils.shareWebToQq(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            }


        }
    }

    /**
     * 分享图片信息
     */
    private void shareWithImage(int type) {
        // 生成带二维码的分享图
        String url = PreferenceUtils.getString("user_myhead_url" + ApplicationBase.getCurrentUser().getAvatar(), "");
        if (!StringUtil2.isEmpty(url)) {
            Bitmap userIcon = BitmapChecker.decodeFile(url);
            if (BitmapChecker.isInvalid(userIcon)) {
                userIcon = ResourceUtil.decodeBitmap(R.drawable.zysz_tab_my_normal);
            }
            if (userIcon != null) {
                String shareImgPath = createShareImage(this, type, shareEntity, userIcon);
                // An empty path means some step of the image build failed, and code 1 produces a
                // toast. Code 2 is sent when even the fallback icon could not be decoded.
                if (StringUtil2.isEmpty(shareImgPath)) {
                    messageHandler.sendEmptyMessage(1);
                }
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    // Codes 1 to 3 share one message, with the code appended; for example, code 2
                    // shows the message ending in "(2)".
                    ToastUtil.showToast("分享失败(" + msg.what + ")");
                    break;
            }
        }
    };

    public void onShareComplete() {
    }

    /**
     * 加载文案
     */
    private void loadShareDialogText() {
        String rewardText = "";

        try {
            // The stored JSON must contain a "live" object with title, content and reward_desc. An
            // empty or malformed string, or any missing key, throws JSONException. The exception
            // is caught, and fields set before the failing key keep their new values.
            JSONObject jsonObject = new JSONObject(PreferenceUtils.getString("share_dialog", ""));

            shareDialogTitle.setText(jsonObject.getJSONObject("live").getString("title"));
            shareDialogDesc.setText(jsonObject.getJSONObject("live").getString("content"));
            rewardDesc = jsonObject.getJSONObject("live").getString("reward_desc");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If parsing failed before reward_desc was read, rewardDesc keeps its earlier value.
        // rewardText stays the empty string unless rewardDesc has text. All five reward labels are
        // shown with that same value, even when it is empty.
        if (!StringUtil2.isEmpty(rewardDesc)) {
            rewardText = rewardDesc;
        }
        this.rewardDesc = rewardText;
        rewardTextFirst.setText(this.rewardDesc);
        rewardTextFirst.setVisibility(View.VISIBLE);
        rewardTextSecond.setText(this.rewardDesc);
        rewardTextSecond.setVisibility(View.VISIBLE);
        rewardTextThird.setText(this.rewardDesc);
        rewardTextThird.setVisibility(View.VISIBLE);
        rewardTextFourth.setText(this.rewardDesc);
        rewardTextFourth.setVisibility(View.VISIBLE);
        rewardTextFifth.setText(this.rewardDesc);
        rewardTextFifth.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Tencent SDK's activity result to ShareUtils.qqFriendListener so that
        // callbacks from qq and qzone shares reach it.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering guards against a second unregister, since
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }
}
