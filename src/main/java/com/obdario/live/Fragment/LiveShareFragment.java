/*
 * Shows an animated panel of share targets for a live room and sends the room's share data to
 * whichever target is tapped. The caller sets the anchor's user info, the share scene and the room
 * id before the view is created. onCreateView then stores the room id, builds shareEntity from a
 * JSON template kept in preferences according to the scene, plays the enter animation, registers a
 * broadcast receiver and reveals the target rows listed by ShareUtils.getShareEntities. Each tap
 * goes through shareClickListener to a per-target method that reads that target's share_type to
 * choose a link share, a QR code image share or, for the weixin row, a mini program share. When
 * the template's shareType is "1", createShareImage instead composes a poster image, saves it and
 * shares that.
 */
package com.obdario.live.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.google.gson.Gson;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ShareLayoutHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.common.view.BaseShareFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.ImageSize2;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.ShareUtils;
import com.obdario.user.model.UserInfo;
import com.qq.e.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShareFragment extends BaseShareFragment {
    /**
     * Built by prepareShareEntity and read by every share method; it stays null when no template
     * JSON is stored or when the scene is not 1 to 4.
     */
    ShareEntity shareEntity = null;
    /**
     * The anchor being shared, set through setUserInfo; loadShareEntity compares its user id with
     * the current user's to pick the anchor or viewer template.
     */
    UserInfo userInfo = null;
    RelativeLayout overlayLayout;
    LinearLayout animatedLayout;
    RelativeLayout closeLayout;

    private LinearLayout momentsLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weixinLayout;
    private LinearLayout qqLayout;
    private LinearLayout weiboLayout;
    private LinearLayout shareListLayout;
    /**
     * Chooses the branch in prepareShareEntity: 1, 2 and 4 fill template placeholders, 3 uses the
     * packets URL, and any other value leaves shareEntity null.
     */
    private int shareScene;
    private String roomId = "";
    /**
     * Read only by scene 4, where a non-blank shareUrl replaces the template's URL and image with
     * these two values.
     */
    private String shareUrl = "";
    private String shareImgUrl = "";
    private TextView titleText;
    private TextView contentText;
    private TextView rewardTextOne;
    private TextView rewardTextTwo;
    private TextView rewardTextThree;
    private TextView rewardTextFour;
    private TextView rewardTextFive;
    /**
     * Filled from the share_dialog preference by loadShareDialogConfig and copied into all five
     * reward text views.
     */
    private String rewardDesc;

    /**
     * Per-target settings taken from the ShareUtils list by setupShareButtons; a null entry sends
     * that target's share method down its default route.
     */
    private ShareEntity momentsEntity;
    private ShareEntity qzoneEntity;
    private ShareEntity weixinEntity;
    private ShareEntity qqEntity;
    private ShareEntity weiboEntity;

    /**
     * Registered for shareCallBackAction in onCreateView; onDestroy unregisters it and sets it to
     * null so a second onDestroy call does not unregister it again.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 || msg.what == 2 || msg.what == 3) {
                ToastUtil.showToast("分享失败(" + msg.what + ")");
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from the container.
        View layout = View.inflate(getActivity(), R.layout.fragment_live_share, null);
        animatedLayout = (LinearLayout) layout.findViewById(R.id.animatedLayout);
        overlayLayout = (RelativeLayout) layout.findViewById(R.id.overlayLayout);
        // A tap on the overlay plays the exit animation on the panel and then pops the fragment.
        overlayLayout.setOnClickListener(new View.OnClickListener() {//窗体点击外部消失
            @Override
            public void onClick(View v) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.controller_view_exit);
                animatedLayout.startAnimation(animation);
                animation.setFillAfter(true);
                closeFragment();
            }
        });

        shareListLayout = (LinearLayout) layout.findViewById(R.id.share_list_layout);

        momentsLayout = (LinearLayout) layout.findViewById(R.id.moments_label);
        // All five target rows start hidden. A row becomes visible only when setupShareButtons,
        // which runs at the end of this method, finds its type in the configured list.
        momentsLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout) layout.findViewById(R.id.qqzone_label);
        qzoneLayout.setVisibility(View.GONE);
        weixinLayout = (LinearLayout) layout.findViewById(R.id.weixin_label);
        weixinLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) layout.findViewById(R.id.qq_label);
        qqLayout.setVisibility(View.GONE);
        weiboLayout = (LinearLayout) layout.findViewById(R.id.weibo_label);
        weiboLayout.setVisibility(View.GONE);
        titleText = layout.findViewById(R.id.title);
        contentText = layout.findViewById(R.id.content);
        rewardTextOne = layout.findViewById(R.id.reward_info1);
        rewardTextTwo = layout.findViewById(R.id.reward_info2);
        rewardTextThree = layout.findViewById(R.id.reward_info3);
        rewardTextFour = layout.findViewById(R.id.reward_info4);
        rewardTextFive = layout.findViewById(R.id.reward_info5);
        if (!DeviceUiUtils.isPackageInstalled("com.tencent.mm")) {
            momentsLayout.setVisibility(View.GONE);
            weixinLayout.setVisibility(View.GONE);
        }

        if (!DeviceUiUtils.isPackageInstalled("com.tencent.mobileqq")) {
            qzoneLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
        }


        closeLayout = (RelativeLayout) layout.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(shareClickListener);
        momentsLayout.setOnClickListener(shareClickListener);
        qzoneLayout.setOnClickListener(shareClickListener);
        weixinLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        weiboLayout.setOnClickListener(shareClickListener);

        // These steps need the setters called beforehand, and they must follow the view lookups
        // above, because loadShareDialogConfig writes to the title, content and reward views and
        // setupFallbackShare hides rows.
        saveRoomId();
        prepareShareEntity();
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.controller_view_enter);
        animatedLayout.startAnimation(animation);
        animation.setFillAfter(true);
        registerShareReceiver();
        // Runs last, so the visibility it sets overrides every earlier hide in this method.
        setupShareButtons();
        return layout;
    }

    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.shareCallBackAction);
        getActivity().registerReceiver(shareReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareReceiver != null) {
            getActivity().unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
    }


    /**
     * Persists the room id only when it is not blank, so the default empty value leaves any stored
     * id unchanged.
     */
    private void saveRoomId() {
        if (StringUtil2.isNotBlank(roomId)) {
            PreferenceUtils.putString("share_roomid", roomId);
        }
    }

    /**
     * Fills the template in place. For example, with the URL template
     * "...?from={from_userid}&room={roomid}", current user 7 and anchor room 55, the URL becomes
     * "...?from=7&room=55"; with no current user, {from_userid} becomes an empty string. Scenes 1
     * and 2 also load the dialog texts, and scene 4 skips the URL filling when a preset shareUrl
     * exists.
     */
    private void prepareShareEntity() {
        if (shareScene == 4) {
            shareEntity = loadShareEntity();
            if (shareEntity != null) {
                // {anchor_name} becomes the anchor's nickname, or the app name when no anchor was
                // set.
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));
                if (StringUtil2.isNotBlank(shareUrl)) {
                    shareEntity.setImgurl(shareImgUrl);
                    shareEntity.setUrl(shareUrl);
                } else {
                    shareEntity.setImgurl(userInfo.getAvatar());
                    shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUserInfo() != null ? ApplicationBase.getCurrentUserInfo().getUserid() : ""));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo.getUserid()));
                    shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo.getRoomid()));
                }
                AppLogs.log("====结束页面====shareEntity==" + shareEntity);
            }

        } else if (shareScene == 1) {
            shareEntity = loadShareEntity();
            loadShareDialogConfig();
            if (shareEntity != null) {
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));

                shareEntity.setImgurl(userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUserInfo() != null ? ApplicationBase.getCurrentUserInfo().getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo.getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo.getRoomid()));
                AppLogs.log("====结束页面====shareEntity==" + shareEntity);
            }
        } else if (shareScene == 2) {
            shareEntity = loadShareEntity();
            loadShareDialogConfig();
            if (shareEntity != null) {
                // Sets the same preference value that loadShareEntity already applied to the
                // entity.
                shareEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
                shareEntity.setTitle(shareEntity.getTitle().replace("{anchor_name}", userInfo != null ? userInfo.getNickname() : getString(R.string.app_name)));

                shareEntity.setImgurl(userInfo.getAvatar());
                shareEntity.setUrl(shareEntity.getUrl().replace("{from_userid}", ApplicationBase.getCurrentUserInfo() != null ? ApplicationBase.getCurrentUserInfo().getUserid() : ""));
                shareEntity.setUrl(shareEntity.getUrl().replace("{anchor_userid}", userInfo.getUserid()));
                shareEntity.setUrl(shareEntity.getUrl().replace("{roomid}", userInfo.getRoomid()));
                AppLogs.log("====结束页面====shareEntity==" + shareEntity);
            }

        } else if (shareScene == 3) {
            setupFallbackShare();
        }
    }

    /**
     * Routes each tap by view id. The close row only pops the fragment, and every other row calls
     * its target's share method.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_layout:
                    closeFragment();
                    break;
                case R.id.moments_label:
                    shareMoments();
                    break;
                case R.id.qqzone_label:
                    shareQzone();
                    break;
                case R.id.weixin_label:
                    shareWeixin();
                    break;
                case R.id.qq_label:
                    shareQq();
                    break;
                case R.id.weibo_label:
                    shareWeibo();
                    break;

            }
        }
    };

    /**
     * share_type "2" sends the QR image, "3" does nothing, and "1", any other value or a missing
     * config share a link through shareLink.
     */
    private void shareQq() {
        if (null != qqEntity) {
            if ("1".equals(qqEntity.getShare_type())) {
                shareLink(shareEntity);
            } else if ("2".equals(qqEntity.getShare_type())) {
                showQrCodeShare();
            } else if (!"3".equals(qqEntity.getShare_type())) {
                shareLink(shareEntity);
            }
        } else {
            shareLink(shareEntity);
        }
    }

    public void skipShare() {
    }

    /**
     * Same routing as shareQq: "2" sends the QR image, "3" does nothing, and every other case
     * calls skipShare.
     */
    private void shareWeibo() {

        if (null != weiboEntity) {
            if ("1".equals(weiboEntity.getShare_type())) {
                skipShare();
            } else if ("2".equals(weiboEntity.getShare_type())) {
                showQrCodeShare();
            } else if (!"3".equals(weiboEntity.getShare_type())) {
                skipShare();
            }
        } else {
            skipShare();
        }
    }

    /**
     * Unlike the other targets, "3" here starts a mini program share, and any value other than "2"
     * or "3" goes to shareWechat.
     */
    private void shareWeixin() {
        if (null != weixinEntity) {
            if ("1".equals(weixinEntity.getShare_type())) {
                shareWechat(shareEntity);
            } else if ("2".equals(weixinEntity.getShare_type())) {
                showQrCodeShare();
            } else if ("3".equals(weixinEntity.getShare_type())) {
                // Each blank title or body is replaced by fixed default text, and a blank appid
                // falls back to ImageOptions2.WX_APP_ID.
                ShareUtils.shareMiniProgramByApi(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(),
                        StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                        !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                        StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : shareEntity.getBody(),
                        StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : shareEntity.getBody(), "",
                        StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
            } else {
                shareWechat(shareEntity);
            }
        } else {
            shareWechat(shareEntity);
        }
    }

    /**
     * "2" sends the QR image, "3" does nothing, and all other cases, including a missing config,
     * go to shareWechatMoments.
     */
    private void shareMoments() {
        if (null != momentsEntity) {
            if ("1".equals(momentsEntity.getShare_type())) {
                shareWechatMoments(shareEntity);
            } else if ("2".equals(momentsEntity.getShare_type())) {
                showQrCodeShare();
            } else if (!"3".equals(momentsEntity.getShare_type())) {
                shareWechatMoments(shareEntity);
            }
        } else {
            shareWechatMoments(shareEntity);
        }
    }

    /**
     * "2" sends the QR image, "3" does nothing, and all other cases go to shareDirectLink, which
     * has no generated-image branch.
     */
    private void shareQzone() {
        if (null != qzoneEntity) {
            if ("1".equals(qzoneEntity.getShare_type())) {
                shareDirectLink(shareEntity);
            } else if ("2".equals(qzoneEntity.getShare_type())) {
                showQrCodeShare();
            } else if (!"3".equals(qzoneEntity.getShare_type())) {
                shareDirectLink(shareEntity);
            }
        } else {
            shareDirectLink(shareEntity);
        }
    }

    /**
     * Hands the image, the URL and the template's left, top and qrcode_width values to ShareUtils,
     * which places the QR code for the URL onto the image.
     */
    private void showQrCodeShare() {
        ShareUtils.shareImageViaIntent(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(),shareEntity.getQrcode_width());
    }

    /**
     * The image path is looked up under "user_myhead_url" joined with the current user's avatar.
     * When nothing is stored there, the method returns without sharing and without a toast.
     */
    private void shareGeneratedImage(int shareType) {
        String imgUrl = PreferenceUtils.getString("user_myhead_url" + (ApplicationBase.getCurrentUserInfo() != null ? ApplicationBase.getCurrentUserInfo().getAvatar() : ""), "");
        if (!StringUtil2.isBlank(imgUrl)) {
            Bitmap headBitmap = BitmapChecker.loadBitmap(imgUrl);
            // An invalid download is replaced by the bundled default icon, so code 2 is posted
            // only when that decode also yields null.
            headBitmap = BitmapChecker.isInvalid(headBitmap) ? ResourceUtil.decodeBitmap(R.drawable.icon_default) : headBitmap;
            if (null != headBitmap) {
                String shareImgstr = createShareImage(getActivity(), shareType, shareEntity, headBitmap);
                if (StringUtil2.isBlank(shareImgstr)) {
                    messageHandler.sendEmptyMessage(1);
                }
            } else {
                messageHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Builds the poster as a chain of steps, and any step that yields null makes the method return
     * "". The head image is scaled to 120x120 with corner radius 10, a 145 QR code is made from
     * the URL, and the background is fitted to 750x1334. The drawing call gets the head, QR code
     * and the template's obj1 and obj2 with the fixed coordinates shown. The saved path is
     * returned even when shareType is not 1, 2 or 3, and in that case nothing is shared.
     */
    public static String createShareImage(Activity activity, int shareType, ShareEntity shareEntity, Bitmap headBitmap) {
        if (null == headBitmap) {
            return "";
        }
        headBitmap = BitmapChecker.scaleBitmap(120,120,headBitmap);
        if (null == headBitmap) {
            return "";
        }
        headBitmap = BitmapChecker.toRoundCorner(headBitmap, 10, true);
        if (null == headBitmap) {
            return "";
        }
        Bitmap shareRealBitmap = QrCodeUtil.createQrBitmapForDensity(activity, shareEntity.getUrl(), 145);
        if (null == shareRealBitmap) {
            return "";
        }
        Bitmap shareCBackground = null;
        String bgUrl = PreferenceUtils.getString("packets_pic_down_local", "");
        if (StringUtil2.isNotBlank(bgUrl)) {
            shareCBackground = BitmapChecker.loadBitmap(bgUrl);
        } else {
            // With no local background path, this broadcast with event_tag 100 goes out, but the
            // current call still continues with the bundled drawable below.
            Intent intent = new Intent(BroadcastActions.callServiceNotice);
            intent.putExtra("event_tag", 100);
            ApplicationBase.appContext.sendBroadcast(intent);
        }
        if (null == shareCBackground) {
            shareCBackground = ResourceUtil.decodeBitmap(R.drawable.red_pack_bg);
        }

        if (null == shareCBackground) {
            return "";
        }
        shareCBackground = BitmapChecker.fitToSize(new ImageSize2(750, 1334), shareCBackground);

        if (null == shareCBackground) {
            return "";
        }
        shareCBackground = BitmapChecker.drawShareImage(activity, shareCBackground, headBitmap, 315, 188, shareRealBitmap,
                150, 766, shareEntity.getObj1(), 284, 526, shareEntity.getObj2(),
                384, 426);
        if (null == shareCBackground) {
            return "";
        }
        // The file name is the current time in milliseconds plus ".jpg", written under
        // AppStorage.imageDir.
        String saveUrl = AppStorage.saveBitmap(AppStorage.imageDir + "/", System.currentTimeMillis() + ".jpg",
                shareCBackground);
        if (StringUtil2.isBlank(saveUrl)) {
            return "";
        }
        shareEntity.setLocalimg(saveUrl);
        // Marking the entity with shareType "1" makes any later shareWechat, shareWechatMoments or
        // shareLink call on it take the generated-image route.
        shareEntity.setShareType("1");
        // 1 shares the saved file through shareImageToQq; 2 and 3 share it as a webpage with the
        // bitmap and differ only in the final boolean passed.
        if (shareType == 1) {
            ShareUtils.shareImageToQq(activity, saveUrl);
        } else if (shareType == 2) {
            ShareUtils.shareWebpageWithImage(activity, StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid(), saveUrl, shareCBackground, shareEntity.getUrl(), false);
        } else if (shareType == 3) {
            ShareUtils.shareWebpageWithImage(activity, StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid(), saveUrl, shareCBackground, shareEntity.getUrl(), true);
        }
        return saveUrl;
    }


    /**
     * Pops the top back-stack entry of the host activity's fragment manager.
     */
    public void closeFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }


    public void setUserInfo(UserInfo userInfo) {
        //主播信息
        this.userInfo = userInfo;
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Uses "live_share_main" when the current user is the anchor and "live_share_user" otherwise,
     * including when either user is null. A blank JSON string returns null. A parsed entity always
     * gets the wx_share_key appid, which may be empty.
     */
    public ShareEntity loadShareEntity() {
        ShareEntity shareTmpEntity = null;
        String shareJson;
        if (userInfo != null && ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getUserid().equals(userInfo.getUserid())) {
            shareJson = PreferenceUtils.getString("live_share_main", "");//主播
        } else {
            shareJson = PreferenceUtils.getString("live_share_user", "");//用户
        }

        if (StringUtil2.isNotBlank(shareJson)) {
            shareTmpEntity = new Gson().fromJson(shareJson, ShareEntity.class);
        }
        if (shareTmpEntity != null) {
            shareTmpEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
        }
        return shareTmpEntity;
    }

    /**
     * A template marked shareType "1" is sent as a generated image with type 2. Otherwise a
     * webpage is shared, with fixed defaults for a blank title or body and WX_APP_ID for a blank
     * appid.
     */
    public void shareWechat(ShareEntity shareEntity) {
        if (!StringUtil2.isBlank(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareGeneratedImage(2);
        } else {
            ShareUtils.shareWebpageToFriend(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(),
                    StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                    !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle() : "如此之快你敢试吗？",
                    StringUtil2.isBlank(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-星语，我都被它惊呆了！" : shareEntity.getBody(),
                    !StringUtil2.isBlank(shareEntity.getBody()) ? shareEntity.getBody() : "最真实、最即时的语音社区APP-星语，我都被它惊呆了！", "",
                    StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
        }
    }

    /**
     * Same as shareWechat but with image type 3, and a blank body becomes an empty string instead
     * of the default text.
     */
    public void shareWechatMoments(ShareEntity shareEntity) {
        if (!StringUtil2.isBlank(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareGeneratedImage(3);
        } else {
            ShareUtils.shareWebpage(getActivity(), shareEntity.getImgurl(), shareEntity.getUrl(), StringUtil2.isBlank(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(),
                    !StringUtil2.isBlank(shareEntity.getTitle()) ? shareEntity.getTitle()
                            : "如此之快你敢试吗？", StringUtil2.isBlank(shareEntity.getBody()) ? "" : shareEntity.getBody(), !StringUtil2.isBlank(shareEntity.getBody()) ? shareEntity.getBody() : "", "",
                    StringUtil2.isBlank(shareEntity.getAppid()) ? ImageOptions2.WX_APP_ID : shareEntity.getAppid());
        }
    }

    /**
     * A template marked shareType "1" is sent as a generated image with type 1; otherwise a link
     * is shared only when the URL is not blank.
     */
    public void shareLink(ShareEntity shareEntity) {

        if (!StringUtil2.isBlank(shareEntity.getShareType()) && "1".equals(shareEntity.getShareType())) {
            shareGeneratedImage(1);
        } else {
            if (!StringUtil2.isBlank(shareEntity.getUrl())) {
                ShareUtils.shareToQq(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
            }
        }
    }


    /**
     * Shares the link only when the URL is not blank, whatever the template's shareType.
     */
    public void shareDirectLink(ShareEntity shareEntity) {
        if (!StringUtil2.isBlank(shareEntity.getUrl())) {
            ShareUtils.shareToQzone2(getActivity(), shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }

    }

    /**
     * Scene 3 hides the qzone and weibo rows, though setupShareButtons can show them again. The
     * URL comes from "packets_url", and when that is unset it is built from DeviceHelper's website
     * URL.
     */
    private void setupFallbackShare() {
        qzoneLayout.setVisibility(View.GONE);
        weiboLayout.setVisibility(View.GONE);

        shareEntity = loadShareEntity();
        ShareEntity shareTmpEntity = shareEntity;
        if (shareTmpEntity != null) {
            shareTmpEntity.setAppid(PreferenceUtils.getString("wx_share_key", ""));
            shareTmpEntity.setUrl(PreferenceUtils.getString("packets_url", "http://m." + DeviceHelper.getWebsiteUrl()));
        }
    }

    /**
     * Reads the "live" object of the share_dialog JSON. An empty or malformed value, or a missing
     * key, raises JSONException, which is swallowed. Any views set before the failure keep their
     * new text, and the others keep their layout text.
     */
    private void loadShareDialogConfig() {
        String shareStr = "";
        try {
            JSONObject object = new JSONObject(PreferenceUtils.getString("share_dialog", shareStr));
            titleText.setText(object.getJSONObject("live").getString("title"));
            contentText.setText(object.getJSONObject("live").getString("content"));
            rewardDesc = object.getJSONObject("live").getString("reward_desc");
        } catch (JSONException e) {

        }
        // A blank or never-set rewardDesc becomes the empty string, so all five reward views are
        // shown with empty text.
        rewardDesc = StringUtil2.isBlank(rewardDesc) ? shareStr : rewardDesc;
        rewardTextOne.setText(rewardDesc);
        rewardTextOne.setVisibility(View.VISIBLE);
        rewardTextTwo.setText(rewardDesc);
        rewardTextTwo.setVisibility(View.VISIBLE);
        rewardTextThree.setText(rewardDesc);
        rewardTextThree.setVisibility(View.VISIBLE);
        rewardTextFour.setText(rewardDesc);
        rewardTextFour.setVisibility(View.VISIBLE);
        rewardTextFive.setText(rewardDesc);
        rewardTextFive.setVisibility(View.VISIBLE);
    }

    /**
     * Each known type stores its config and shows its row, and unknown types are ignored. If a
     * type appears twice, the later entry wins. The list, possibly null or empty, is then passed
     * to ShareLayoutHelper to reorder the rows.
     */
    private void setupShareButtons() {
        List<ShareEntity> shareEntities = ShareUtils.getShareEntities();
        if (null != shareEntities && shareEntities.size() > 0) {
            for (int i = 0; i < shareEntities.size(); i++) {
                ShareEntity shareCEntity = shareEntities.get(i);
                switch (shareCEntity.getType()) {
                    case "weixin_moments":
                        momentsEntity = shareCEntity;
                        momentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = shareCEntity;
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixinEntity = shareCEntity;
                        weixinLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        weiboEntity = shareCEntity;
                        weiboLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = shareCEntity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        ShareLayoutHelper.reorderShareItems(shareListLayout, shareEntities);

    }

}
