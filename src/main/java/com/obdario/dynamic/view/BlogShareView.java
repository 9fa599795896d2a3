/*
 * Presents a bottom sheet of share channels and sends the current share content to whichever
 * channel the user taps. The content goes out as a link card, a poster with a QR code, or a
 * watermarked image through the shared ShareHelper. onCreate reads the routing extras, builds
 * shareEntity from the intent or from stored preferences, fills the dialog text, then reveals only
 * the channels listed by ShareUtils.getShareEntities. A tap goes through channelClickListener,
 * which either takes the image path or rewrites shareEntity with prepareShareEntity and calls the
 * per-channel method; that method picks link, poster or mini-program by the channel's own
 * share_type. Closing always plays a slide-out animation before the real finish, and onDestroy
 * detaches and clears the static ShareHelper.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.ShareLayoutHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.share2.ShareHelper;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The ARouter path is how other screens open this sheet; onMessageEvent below is its EventBus
 * subscriber.
 */
@EventBusEnabled
@Route(path = "/app/BlogShareView")
public class BlogShareView extends BaseShareActivity {

    private TextView titleView;
    private TextView contentView;
    /**
     * Filled from the share_dialog preference by showShareDialogText and shown under every channel
     * button; it becomes an empty string when none is configured.
     */
    private String rewardDesc;
    /**
     * Read from the share_type preference with default "2"; only the value "1" sends taps down the
     * ShareHelper image path.
     */
    private String shareType;
    RelativeLayout closeLayout;

    RelativeLayout backgroundLayout;

    LinearLayout contentLayout;
    private LinearLayout weixinButton;
    private LinearLayout momentsButton;
    private LinearLayout qqButton;
    private LinearLayout qzoneButton;
    private LinearLayout weiboButton;
    private TextView rewardView1, rewardView2, rewardView3, rewardView4, rewardView5;
    private GiftMessageShareInfo giftShareInfo;

    /**
     * One entry per channel type from ShareUtils.getShareEntities, set by initShareChannels; a
     * null entry means that channel was not configured, and the share methods then fall back to a
     * plain link share.
     */
    private ShareEntity weixinEntity;
    private ShareEntity qzoneEntity;
    private ShareEntity qqEntity;
    private ShareEntity weiboEntity;
    private ShareEntity momentsEntity;

    public static String SHARE_TYPE_SUFFIX = "&type=";// 分享类别

    /**
     * Static, so the value is shared by every instance; it is set only when the intent carries a
     * blogEntity.
     */
    public static String blogId = "";

    /**
     * The content actually shared. It comes from the intent, the share_conf preference or gift
     * info, and prepareShareEntity may replace it before each link share.
     */
    ShareEntity shareEntity = null;
    List<ShareEntity> shareEntities;
    UserInfo userInfo   = null;
    /**
     * Static and only read or cleared in this class; onDestroy detaches it from this activity and
     * nulls it.
     */
    public static ShareHelper shareManager;
    /**
     * Intent extra that selects the dialog text block; "signin" makes prepareShareEntity rebuild
     * the entity and "story" marks the pending share type.
     */
    public String            fromView      = "";
    public String            shareTitle    = "";
    private String           comeFrom      = "";

    /**
     * Reset on every tap and set true only for the qq and qzone buttons.
     */
    private boolean          clickedFlag;

    public void shareWeiboEntity() {

    }

    /**
     * Must run after fromView is read in onCreate, because loadShareContent ends in
     * prepareShareEntity, which checks fromView.
     */
    private void readIntentExtras() {
        giftShareInfo = (GiftMessageShareInfo) getIntent().getSerializableExtra("giftMessageShareInfo");

        shareEntity = (ShareEntity) getIntent().getSerializableExtra(
                "blogEntity");

        if (getIntent().hasExtra("comefrom")) {
            comeFrom = getIntent().getStringExtra("comefrom");
        }

        // With no entity in the intent, the content is assembled from preferences plus the user or
        // gift info.
        if (shareEntity == null) {
            userInfo = (UserInfo)getIntent().getSerializableExtra("userInfo");
            loadShareContent();
        } else {
            blogId = shareEntity.getBlog_id();
        }
    }

    /**
     * Image path used when shareType is "1". It tells the ShareHelper which channel was chosen (1
     * weixin, 2 qq, 3 sina_weibo, 4 weixin_moments, 5 qzone, matching the click handler) and, if
     * that channel is configured, adds a watermark built from the helper's title and the channel
     * type string. An unconfigured channel only sets the channel.
     */
    private void shareImageByType(int type) {
        if (shareManager != null) {
            shareManager.setShareChannel(type);
            switch (type) {
                case 1:
                    if (weixinEntity != null) {
                        shareManager.addWatermark(shareManager.getShareTitle(), weixinEntity.getType());
                    }
                    break;
                case 2:
                    if (qqEntity != null) {
                        shareManager.addWatermark(shareManager.getShareTitle(), qqEntity.getType());
                    }
                    break;
                case 3:
                    if (weiboEntity != null) {
                        shareManager.addWatermark(shareManager.getShareTitle(), weiboEntity.getType());
                    }
                    break;
                case 4:
                    if (momentsEntity != null) {
                        shareManager.addWatermark(shareManager.getShareTitle(), momentsEntity.getType());
                    }
                    break;
                case 5:
                    if (qzoneEntity != null) {
                        shareManager.addWatermark(shareManager.getShareTitle(), qzoneEntity.getType());
                    }
                    break;
            }
        }
    }

    /**
     * 初始化分享渠道
     */
    private void initShareChannels() {
        // Buttons start hidden in onCreate; only types present in this list are shown, and any
        // type string not matched below is ignored.
        shareEntities = ShareUtils.getShareEntities();
        if (shareEntities != null && shareEntities.size() > 0) {
            for (int i=0;i<shareEntities.size();i++) {
                ShareEntity shareEntity = shareEntities.get(i);
                String type = shareEntity.getType();
                switch (type) {
                    case "weixin_moments":
                        momentsEntity = shareEntity;
                        momentsButton.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = shareEntity;
                        qzoneButton.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixinEntity = shareEntity;
                        weixinButton.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = shareEntity;
                        qqButton.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        weiboEntity = shareEntity;
                        weiboButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // Called even when the list is null or empty; the helper receives the container and the
        // list exactly as getShareEntities returned it.
        ViewGroup shareContainer = (ViewGroup) findViewById(R.id.share_channels_container);
        ShareLayoutHelper.reorderShareItems(shareContainer, shareEntities);
    }

    /**
     * 分享qq
     */
    private void shareQq() {
        // Dispatch by the channel's share_type: "1" or an unrecognised value sends a link card and
        // "2" sends the QR poster; with no qq entity configured, the link card is used.
        if (qqEntity != null) {
            if ("1".equals(qqEntity.getShare_type())) {
                shareWebPageQq();
            } else if ("2".equals(qqEntity.getShare_type())) {
                shareQrPoster();
            } else if ("3".equals(qqEntity.getShare_type())) {
            } else {
                shareWebPageQq();
            }
        } else {
            shareWebPageQq();
        }
    }

    /**
     * 分享qzone
     */
    private void shareQzone() {
        // Same share_type dispatch as shareQq, with shareWebPageQzone as the link share.
        if (qzoneEntity != null) {
            if ("1".equals(qzoneEntity.getShare_type())) {
                shareWebPageQzone();
            } else if ("2".equals(qzoneEntity.getShare_type())) {
                shareQrPoster();
            } else if ("3".equals(qzoneEntity.getShare_type())) {
            } else {
                shareWebPageQzone();
            }
        } else {
            shareWebPageQzone();
        }
    }

    /**
     * 标记故事来源
     */
    private void markStoryFrom() {
        // Only the "story" source sets the pending type; other sources leave
        // ShareUtils.pendingShareType as it was.
        if ("story".equals(fromView)) {
            ShareUtils.pendingShareType = "story";
        }
    }

    /**
     * 分享二维码海报
     */
    private void shareQrPoster() {
        // Reads the poster fields from shareEntity, not from the channel entity, so the same
        // poster is sent whatever channel was tapped.
        if (isEntityEmpty(shareEntity)) {
            return;
        }
        String imgUrl = shareEntity.getImgurl();
        String url = shareEntity.getUrl();
        // left, top and qrcode_width are passed on untouched together with the image and the link.
        int left = shareEntity.getLeft();
        int top = shareEntity.getTop();
        int width = shareEntity.getQrcode_width();
        ShareUtils.shareImageViaIntent(this, imgUrl, url, left, top, width
        );
    }

    /**
     * Only called when the intent lacks blogEntity. The user branch and the gift branch each start
     * from the share_conf preference; if both extras are present, the gift branch runs last and
     * its fields win.
     */
    private void loadShareContent() {
        shareEntities = ShareUtils.getShareEntities();
        if (userInfo != null) {
            Gson gson = new Gson();

            // A blank preference leaves shareEntity null, and the loop below then changes nothing.
            String conf = PreferenceUtils.getString("share_conf", "");
            if (!StringUtil2.isBlank(conf)) {
                shareEntity   = gson.fromJson(conf, ShareEntity.class);
            }

            for (int i = 0; i < shareEntities.size(); i++) {

                ShareEntity shareEntity1 = shareEntities.get(i);
                // Only the "weixin" entry feeds the template: its appid is copied, and {nickname}
                // in the title is replaced with the user's nickname.
                if (shareEntity1 != null && shareEntity != null && shareEntity1.getType().equals("weixin")) {

                    shareEntity.setAppid(shareEntity1.getAppid());
                    shareEntity.setTitle(shareEntity.getTitle().replace("{nickname}",userInfo.getNickname()));
                    shareEntity.setImgurl(userInfo.getAvatar());
                    // The user id is appended to the configured url. For example, a url ending in
                    // "uid=" with user 42 and comeFrom "feed" becomes "...uid=42&comefrom=feed";
                    // an empty comeFrom adds only the id.
                    if (StringUtils2.isEmpty(comeFrom)) {
                        shareEntity.setUrl(shareEntity.getUrl() + userInfo.getUserid());
                    } else {
                        shareEntity.setUrl(shareEntity.getUrl() + userInfo.getUserid() + "&comefrom=" + comeFrom);
                    }
                }
            }
        }

        if (giftShareInfo != null) {
            Gson gson = new Gson();

            String conf = PreferenceUtils.getString("share_conf", "");
            if (!StringUtil2.isBlank(conf)) {
                shareEntity   = gson.fromJson(conf, ShareEntity.class);
            }
            // Unlike the user branch, a missing preference still yields an entity, so the gift
            // fields always have a target.
            if (shareEntity == null) {
                shareEntity = new ShareEntity();
            }
            shareEntity.setAppid(giftShareInfo.getAppid());
            shareEntity.setBody(giftShareInfo.getBody());
            shareEntity.setTitle(giftShareInfo.getTitle());
            shareEntity.setUrl(giftShareInfo.getUrl());
            shareEntity.setImgurl(giftShareInfo.getImgurl());

        }
        // Has an effect only when fromView is "signin".
        prepareShareEntity("weixin");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the Tencent SDK with the qq listener from ShareUtils, so qq
        // and qzone share results reach that listener.
        super.onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
    }

    /**
     * 设置弹窗文字
     */
    private void showShareDialogText() {
        // content is never appended to, so a blank rewardDesc ends up as an empty string.
        StringBuilder content = new StringBuilder();
        if (!StringUtil2.isBlank(fromView)) {
            // A "game" source with a non-empty title shows only that title and hides the tip text.
            if ("game".equals(fromView) && StringUtils2.isNotEmpty(shareTitle)) {
                titleView.setText(shareTitle);
                contentView.setVisibility(View.GONE);
            } else {
                // Otherwise the share_dialog preference holds a JSON object keyed by fromView,
                // each entry with title, content and reward_desc. A missing key or bad JSON is
                // swallowed, keeping the layout text plus whatever was set before the failure.
                try {
                    JSONObject json = new JSONObject(PreferenceUtils.getString("share_dialog", ""));
                    titleView.setText(json.getJSONObject(fromView).getString("title"));
                    contentView.setText(json.getJSONObject(fromView).getString("content"));
                    rewardDesc = json.getJSONObject(fromView).getString("reward_desc");
                } catch (Exception e) {
                }
            }
        }
        rewardDesc = StringUtil2.isBlank(rewardDesc) ? content.toString() : rewardDesc;
        // All five reward labels get the same text and are made visible, even when the text is
        // empty.
        rewardView1.setText(rewardDesc);
        rewardView1.setVisibility(View.VISIBLE);

        rewardView2.setText(rewardDesc);
        rewardView2.setVisibility(View.VISIBLE);

        rewardView3.setText(rewardDesc);
        rewardView3.setVisibility(View.VISIBLE);

        rewardView4.setText(rewardDesc);
        rewardView4.setVisibility(View.VISIBLE);

        rewardView5.setText(rewardDesc);
        rewardView5.setVisibility(View.VISIBLE);

    }

    /**
     * 分享到微博
     */
    private void shareWeibo() {
        // Same share_type dispatch as shareQq, with shareWeiboEntity as the link share for "1",
        // for other values, or when no weibo entity is configured.
        if (weiboEntity != null) {
            if ("1".equals(weiboEntity.getShare_type())) {
                shareWeiboEntity();
            } else if ("2".equals(weiboEntity.getShare_type())) {
                shareQrPoster();
            } else if ("3".equals(weiboEntity.getShare_type())) {

            } else {
                shareWeiboEntity();
            }
        } else {
            shareWeiboEntity();
        }
    }


    /**
     * 分享到微信
     */
    private void shareWeixin() {
        // share_type "3" sends a mini-program card when shareEntity exists; a null shareEntity
        // falls to the last branch, where shareWeixinEntity returns without sharing.
        if (weixinEntity != null) {
            if ("1".equals(weixinEntity.getShare_type())) {
                shareWeixinEntity(shareEntity);
            } else if ("2".equals(weixinEntity.getShare_type())) {
                shareQrPoster();
            } else if ("3".equals(weixinEntity.getShare_type()) && !isEntityEmpty(shareEntity)) {
                // A blank title, body or appid is replaced by the built-in title, the built-in
                // body or ImageOptions2.WX_APP_ID; title and body are each passed twice, as in
                // shareWeixinEntity.
                ShareUtils.shareMiniProgramByApi(
                        this,
                        shareEntity.getImgurl(),
                        shareEntity.getUrl(),
                        StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),

                        StringUtil2.isBlank(shareEntity.getBody()) ?
                                "最真实、最即时的语音社区APP-语友，我都被它惊呆了！" :
                                shareEntity.getBody(),
                        StringUtil2.isBlank(shareEntity.getBody()) ?
                                "最真实、最即时的语音社区APP-语友，我都被它惊呆了！" :
                                shareEntity.getBody(),
                        "",
                        StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid()
                );
            } else {
                shareWeixinEntity(shareEntity);
            }
        } else {
            shareWeixinEntity(shareEntity);
        }
    }

    /**
     * 分享到朋友圈
     */
    private void shareMoments() {
        // Same dispatch for the weixin_moments channel, with shareMomentsEntity as the link share.
        if (momentsEntity != null) {
            if ("1".equals(momentsEntity.getShare_type())) {
                shareMomentsEntity(shareEntity);
            } else if ("2".equals(momentsEntity.getShare_type())) {
                shareQrPoster();
            } else if ("3".equals(momentsEntity.getShare_type())) {

            } else {
                shareMomentsEntity(shareEntity);
            }
        } else {
            shareMomentsEntity(shareEntity);
        }
    }

    /**
     * Needs both a shareEntity and a non-blank url; otherwise nothing is sent and the sheet stays
     * open.
     */
    public void shareWebPageQq() {
        if (isEntityEmpty(shareEntity)) {
            return;
        }

        if (!StringUtil2.isBlank(shareEntity.getUrl())) {
            ShareUtils.shareToQq(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }

    /**
     * Rewrites shareEntity for the chosen channel type, but only when fromView is "signin"; for
     * other sources it returns with shareEntity unchanged. It reloads share_conf first, so an
     * entity from the intent or gift info is replaced. It reads shareEntities, which
     * initShareChannels or loadShareContent must already have filled.
     */
    public void prepareShareEntity(String type) {
        if (StringUtils2.isEmpty(type)) {
            // 非空判断
            return;
        }
        if (!StringUtils2.isEmpty(fromView) && fromView.equals("signin")) {
            GsonParser parserSingle = new GsonParser();
            String conf = PreferenceUtils.getString("share_conf", "");
            if (!StringUtil2.isBlank(conf)) {
                shareEntity = parserSingle.parse(conf, ShareEntity.class);
            }

            if (shareEntity == null) {
                shareEntity = new ShareEntity();
            }
            if (!StringUtils2.isEmpty(fromView) && fromView.equals("signin")) {
                for (int i = 0; i < shareEntities.size(); i++) {
                    ShareEntity shareEntity1 = shareEntities.get(i);
                    // For the entry whose type matches, appid, image and title always come from
                    // the channel; body comes from it only when the stored one is empty.
                    if (shareEntity1 != null && shareEntity1.getType().equals(type)) {
                        shareEntity.setAppid(shareEntity1.getAppid());
                        if (StringUtils2.isEmpty(shareEntity.getBody())) {
                            shareEntity.setBody(shareEntity1.getBody());
                        }
                        shareEntity.setImgurl(shareEntity1.getImgurl());
                        shareEntity.setTitle(shareEntity1.getTitle());
                        String inviteCode = PreferenceUtils.getString("invite_code", "");
                        // A channel url that is empty or already carries invite_code is used as
                        // is, so an existing invite_code is not added again.
                        if (StringUtils2.isEmpty(shareEntity1.getUrl()) || shareEntity1.getUrl().contains("invite_code")) {
                            shareEntity.setUrl(shareEntity1.getUrl());
                        } else {
                            // A stored code with a full-width colon keeps only the text after it,
                            // spaces removed: "code： AB12" becomes "code：AB12" and then "AB12".
                            if (!StringUtils2.isEmpty(inviteCode) && inviteCode.contains("：")) {
                                inviteCode = inviteCode.replace(" ", "");
                                inviteCode = inviteCode.substring(inviteCode.indexOf("：") + 1);
                            }
                            // An empty invite code still appends "&invite_code=" with no value.
                            shareEntity.setUrl(shareEntity1.getUrl() + "&invite_code=" + inviteCode);
                        }

                    }
                }
            }
        }
    }


    /**
     * The parameter shadows the field; callers pass the field. A null entity returns at once.
     * Otherwise a blank title or body falls back to the built-in text and a blank appid to
     * ImageOptions2.WX_APP_ID, then the sheet closes.
     */
    public void shareWeixinEntity(ShareEntity shareEntity) {
        if (isEntityEmpty(shareEntity)) {
            return;
        }

        ShareUtils.shareWebpageToFriend(
                this,
                shareEntity.getImgurl(),
                shareEntity.getUrl(),
                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),

                StringUtil2.isBlank(shareEntity.getBody()) ?
                        "最真实、最即时的语音社区APP-语友，我都被它惊呆了！" :
                        shareEntity.getBody(),
                StringUtil2.isBlank(shareEntity.getBody()) ?
                        "最真实、最即时的语音社区APP-语友，我都被它惊呆了！" :
                        shareEntity.getBody(),
                "",
                StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid()

        );
        finish();
    }

    public void shareMomentsEntity(ShareEntity shareEntity) {
        if (isEntityEmpty(shareEntity)) {
            return;
        }
        // Differs from shareWeixinEntity in calling ShareUtils.shareWebpage and in letting a blank
        // body become an empty string rather than the built-in text.
        ShareUtils.shareWebpage(
                this,
                shareEntity.getImgurl(),
                shareEntity.getUrl(),
                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(),
                "",
                StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
        finish();
    }

    /**
     * One handler for every channel button and the close view. A share_type preference of "1" with
     * a ShareHelper present takes the image path, which needs WRITE_EXTERNAL_STORAGE. Without that
     * permission the permission screen opens with request code 9911 and nothing is shared on this
     * tap. Otherwise the entity is prepared for the channel and the link path runs.
     */
    View.OnClickListener channelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cleared on every tap so it reflects only the current one.
            clickedFlag = false;
            switch (v.getId()) {
                // The view id btn_clash_moments is the qq button, as bound in onCreate.
                case R.id.btn_clash_moments:
                    // 分享到qq好友
                    clickedFlag = true;
                    markStoryFrom();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermissions(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                        } else {
                            shareImageByType(2);
                        }
                    } else {
                        prepareShareEntity("qq");
                        shareQq();
                    }
                    break;
                case R.id.btn_clash_weixin:
                    // 分享到微信
                    markStoryFrom();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermissions(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                        } else {
                            shareImageByType(1);
                        }
                    } else {
                        prepareShareEntity("weixin");
                        shareWeixin();
                        // Closes the sheet even when shareWeixin sent nothing; shareWeixinEntity
                        // may also call finish itself.
                        finish();
                    }
                    break;
                case R.id.btn_clash_pengyouquan:
                    // 分享到微信朋友圈
                    markStoryFrom();
                    if ("1".equals(shareType) && shareManager != null) {

                        if (!PermissionUtils.hasPermissions(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                        } else {
                            shareImageByType(4);
                        }
                    } else {
                        prepareShareEntity("weixin_moments");
                        shareMoments();
                    }
                    break;
                case R.id.btn_clash_qzone:
                    // 分享到qq空间
                    clickedFlag = true;

                    markStoryFrom();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermissions(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                        } else {
                            shareImageByType(5);
                        }
                    } else {
                        prepareShareEntity("qzone");
                        shareQzone();
                    }
                    break;
                case R.id.btn_clash_sina:
                    // 分享到新浪微博
                    markStoryFrom();
                    if ("1".equals(shareType) && shareManager != null) {
                        if (!PermissionUtils.hasPermissions(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .navigation(BlogShareView.this, 9911);
                        } else {
                            shareImageByType(3);
                        }
                    } else {
                        // This channel skips prepareShareEntity, so shareEntity is used as already
                        // built.
                        shareWeibo();
                    }
                    break;
                case R.id.layoutClose:
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. Views are looked up first, and fromView and shareTitle are read
        // before readIntentExtras, which depends on fromView. The dialog text is filled next and
        // the channel buttons are revealed last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blog_share_channel);
        StatusBarUtils.setStatusBar(this);
        // 分享方式，默认为"2"
        shareType = PreferenceUtils.getString("share_type", "2");
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundLayout);
        // Tapping outside the content panel closes the sheet through the animated finish.
        backgroundLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        closeLayout = (RelativeLayout) findViewById(R.id.layoutClose);
        closeLayout.setOnClickListener(channelClickListener);

        momentsButton = (LinearLayout) findViewById(R.id.btn_clash_pengyouquan);
        // Every channel starts hidden; initShareChannels shows only the configured ones.
        momentsButton.setVisibility(View.GONE);
        qzoneButton = (LinearLayout) findViewById(R.id.btn_clash_qzone);
        qzoneButton.setVisibility(View.GONE);
        weixinButton = (LinearLayout) findViewById(R.id.btn_clash_weixin);
        weixinButton.setVisibility(View.GONE);
        qqButton = (LinearLayout) findViewById(R.id.btn_clash_moments);
        qqButton.setVisibility(View.GONE);
        weiboButton = (LinearLayout) findViewById(R.id.btn_clash_sina);
        weiboButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.dialog_text);
        contentView = (TextView) findViewById(R.id.textViewtip);
        rewardView1 = (TextView) findViewById(R.id.rewardTextView);
        rewardView2 = (TextView) findViewById(R.id.weixinRewardTextView);
        rewardView3 = (TextView) findViewById(R.id.qqRewardTextView);
        rewardView4 = (TextView) findViewById(R.id.weiboRewardTextView);
        rewardView5 = (TextView) findViewById(R.id.qzoneRewardTextView);

        momentsButton.setOnClickListener(channelClickListener);
        qzoneButton.setOnClickListener(channelClickListener);
        weixinButton.setOnClickListener(channelClickListener);
        qqButton.setOnClickListener(channelClickListener);
        weiboButton.setOnClickListener(channelClickListener);

        fromView = getIntent().getStringExtra("fromView");
        shareTitle = getIntent().getStringExtra("shareTitle");
        readIntentExtras();
        showShareDialogText();

        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dim backdrop is applied only after the panel has slid in.
                backgroundLayout.setBackgroundResource(R.color.transparency20);
            }
        });
        contentLayout.startAnimation(animation1);
        animation1.setFillAfter(true);

        initShareChannels();

        // Gift shares override the dialog title set by showShareDialogText.
        if (giftShareInfo != null) {
            titleView.setText("邀请好友赚现金");
        }
        if (shareManager != null) {
            // Gives the static ShareHelper this activity to work with; onDestroy undoes this.
            shareManager.setActivity(this);
        }
    }



    /**
     * Overridden so every close, including calls from the share methods and the event handler,
     * first slides the panel out. The real Activity.finish runs only when the animation ends, so
     * callers return before the screen is gone.
     */
    @Override
    public void finish() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                backgroundLayout.setBackgroundResource(R.color.contrast18);
                // Calling super here avoids re-entering this override.
                BlogShareView.super.finish();
            }
        });
        contentLayout.startAnimation(animation);
        animation.setFillAfter(true);
    }

    public void shareWebPageQzone() {
        if (isEntityEmpty(shareEntity)) {
            return;
        }

        if (!StringUtil2.isBlank(shareEntity.getUrl())) {
            ShareUtils.shareToQzone2(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }

    /**
     * Checks only for null; an entity with blank fields passes.
     */
    private boolean isEntityEmpty(ShareEntity blogShareEntity) {
        return blogShareEntity == null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is static, so it is detached and cleared here; otherwise it would keep a
        // reference to this destroyed activity and the next instance would reuse it.
        if (shareManager != null) {
            shareManager.setActivity(null);
            shareManager = null;
        }
    }

    /**
     * Delivered on the main thread; only the code EVENT_CODE_0056 is handled, closing the sheet
     * with the animated finish, and other codes are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> bean) {
        String operation = bean.getCode();
        switch (operation) {
            case "EVENT_CODE_0056":
                finish();
                break;
        }
    }
}
