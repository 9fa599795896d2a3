/*
 * Shows a bottom-anchored profile card for one user in a room, fills it from a JSON response, and
 * lets the viewer follow or unfollow, open related screens, or hand actions back to the caller.
 * The caller sets userId, roomId, roomRole, sourceType and the callback before the first show(),
 * because show() triggers onCreate, which runs initViews, and initViews reads those fields.
 * initViews first replays a cached response from preferences through parseUserInfo, then requests
 * fresh data. Network results come back through onDataLoaded, keyed by dataType. followedFlag is
 * shared by the click handler, updateFollowState, onDataLoaded and the EventBus handler, and it
 * decides whether a tap on a follow control unfollows or queries the follow state.
 */
package com.obdario.chatroom.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.audioroom.model.AudioRoomUserInfoRelationshipBean;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.model.result.AudioRoomRelationDetailsResult;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.live.adapter.UserInfoCardRelationshipAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusUserTask;
import com.obdario.live.task.FollowStateTask;
import com.obdario.live.task.ParamStringTask;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.AudioRoomRelationDetailsFetchTask;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 用户信息卡片
 */
@EventBusEnabled
public class UserInfoCardDialog extends BaseDialog implements DataCallback {

    /**
     * 用户user_id
     */
    private String userId;
    /**
     * 房间id
     */
    private String roomId;
    /**
     * 用户信息实体
     */
    private LiveUsersEntity userEntity = null;
    /**
     * 房间role值
     */
    private String roomRole = "";
    /**
     * Inflated once in the constructor; every view field below is looked up from it in initViews,
     * so they are null until onCreate has run.
     */
    private View rootView;
    private FrameLayout closeContainer;
    private FrameLayout avatarContainer;
    private TextView operateButton;
    private ImageView closeIcon;
    private LinearLayout moreContainer;
    private ImageView nobilityBackground;
    private LinearLayout ageContainer;
    private ImageView genderIcon;
    private TextView nameText;
    private TextView ageText;
    private TextView usernameText;
    private TextView signText;
    private CircleBorderImageView watchAvatarView;
    private ImageView charmIcon, tuhaoIcon, carIcon, locationIcon, ringImage;
    private TextView locationText, friendNumText,
            tuhaoValueText, charmValueText, starValueText;
    /**
     * 头像显示Options
     */
    private DisplayImageOptions avatarOptions = null;

    /**
     * icon显示Options
     */
    private DisplayImageOptions iconOptions = null;

    private String fallbackAvatar;
    /**
     * Stores the follow relation for userId together with a timestamp; it is written on follow,
     * unfollow and follow-state results.
     */
    private UserCacheManager cacheManager = null;
    /**
     * Formats the current time for cacheManager relation records, for example 2024-01-05 09:03:11
     * in the yyyy-MM-dd HH:mm:ss pattern.
     */
    private SimpleDateFormat dateFormat = null;

    /**
     * 是否已关注
     */
    private String followedFlag = "";

    /**
     * VIP level string to image entry, parsed once in the constructor; parseUserInfo looks up the
     * user's viplevel here and reads its img_list.
     */
    private Map<String, VipImage> vipImageMap = null;
    /**
     * Parsed once in the constructor; the gold VIP branch in parseUserInfo only checks whether
     * this map is null.
     */
    private Map<String, Map<String, VipImage>> vipImageGroupMap = null;
    /**
     * Supplies the image URL for a tuhao_honor value when parseUserInfo fills wealthIcon.
     */
    private WealthGrade wealthGrade = null;
    private ImageView decorationIcon;
    private AvatarFrameLoadView avatarFrameView;
    private ImageView vipIcon, wealthIcon, goldIcon, starIcon,
            rankIcon, sealIcon, frameIcon, ornamentIcon, nobilityIcon;
    private LinearLayout tuhaoContainer, charmContainer, friendContainer, bottomContainer;
    private TextView followButton, chatButton,
            replyButton, inviteButton, queueButton, addPriceButton, relationButton;
    private TextView followTextView;
    private ImageView followIconA,followIconB;
    private ImageView avatarBadge;
    private LinearLayout followContainer,followContainerB;

    /**
     * Compared with 1 in parseUserInfo: together with roomRole "25" it makes the operate button
     * visible.
     */
    private int sourceType;

    private String sourceTag;
    /**
     * Receives the reply, operate, invite and relation actions. Each of these dismisses the card
     * whether or not a callback is set.
     */
    private ResultCallback resultCallback;
    private RecyclerView relationRecyclerView;
    private UserInfoCardRelationshipAdapter relationAdapter;

    /**
     * Its tag holds the scheme string from the auction_relation data, which clickListener opens
     * when the container is tapped.
     */
    private ViewGroup relationContainer;
    private TextView relationTitleText;
    private TextView relationCountText;
    private ImageView sendIcon;
    private TextView moreButton;

    private TextView blockButton;
    private ImageView blockIcon, followTextIcon;

    /**
     * Builds everything that does not depend on the target user, so the setters may be called
     * afterwards but must come before show().
     */
    public UserInfoCardDialog(@NonNull Context context) {
        super(context, com.luck.picture.lib.R.style.commonMyDialog2);
        this.context = context;

        // window comes from BaseDialog. The card sits at the bottom of the screen with a
        // transparent background around the inflated layout.
        if(window != null){
            window.setBackgroundDrawableResource(android.R.color.transparent); // 设置窗口透明
            window.setWindowAnimations(2131952296); // 设置弹窗动画
            window.setGravity(Gravity.BOTTOM);
        }


        // Inflated without a parent; onCreate later supplies the layout params through
        // setContentView.
        rootView = LayoutInflater.from(context).inflate(2131493953,null);

        // VIP and privilege image maps are parsed once for each dialog, not on every response.
        ResponseParser responseParser = new ResponseParser();
        vipImageMap = responseParser.parseVipImgMap();
        wealthGrade = new WealthGrade();

        vipImageGroupMap = responseParser.parsePrivImgMap();

        // The fields start out null, so each dialog builds its own options. Avatars decode as
        // RGB_565, are cached in memory and on disk, and are drawn through the rounded displayer.
        if (avatarOptions == null) {
            avatarOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer2())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // Badge and car icons use the same caching and exact scaling as avatars, but without
        // rounding or the RGB_565 config.
        if (iconOptions == null) {
            iconOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        if (cacheManager == null) {
            cacheManager = new UserCacheManager();
        }
        // Must exist before any follow result arrives, because every cacheManager write formats
        // the current time with it.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Maps a nobility level string "1" to "6" to a background drawable. An empty or null level, or
     * any other value such as "7" or "0", returns the same default as the default branch.
     */
    public static int getNobilityBackgroundRes(String level) {
        if (StringUtils2.isEmpty(level)) {
            return 2131230920;
        }
        switch (level) {
            case "6":
                return 2131230919;
            case "5":
                return 2131230916;
            case "4":
                return 2131230917;
            case "3":
                return 2131230915;
            case "2":
                return 2131230921;
            case "1":
                return 2131230918;
            default:
                return 2131230920;
        }
    }

    /**
     * 请求关注状态
     */
    private void requestFollowState() {
        // This dialog is the DataCallback, so the task reports its outcome through onDataLoaded.
        // The second argument is an empty string.
        new FollowStateTask(this).executeTask(new String[]{userId, ""});
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // The 100 passed here matches the branch in onDataLoaded that caches the raw response
        // under the user and room key and then parses it.
        new ParamStringTask(this, 100, "room").executeTask(new String[]{userId, roomId});
    }

    /**
     * 取消关注请求
     */
    private void requestFollow() {
        // Called only when followedFlag is non-blank and not "0". Its result comes back as
        // dataType 102, which on success resets the flag to "0" and restores the "关注" styling.
        new FocusUserTask(this, 102).executeTask(new String[]{String.valueOf(userId)});
    }

    /**
     * Fills the card from a response string, used both for the cached copy and the live reply. A
     * blank string does nothing, and text that does not parse returns silently. A blank or non-"0"
     * errno shows a network-error toast. With errno "0" the user section is filled only if "data"
     * parses to an entity, and the auction_relation section is handled either way.
     */
    private void parseUserInfo(String jsonStr) {
        if (StringUtil2.isNotBlank(jsonStr)) {
            // Returns null rather than throwing on bad input, which the next check relies on.
            JSONObject jsonObject = JsonUtils.parseJsonObject(jsonStr, false);
            if (jsonObject == null) {
                return;
            }
            String errno = jsonObject.optString("errno");
            String content = jsonObject.optString("content");
            JSONObject auctionRelationObject;
            AudioRoomUserInfoRelationshipBean auctionRelationBean;
            // Both checks must pass to reach the return; any other errno, such as "1", falls
            // through to the toast at the end.
            if (!StringUtil2.isBlank(errno)) {
                if ("0".equals(errno)) {
                    JSONObject infoDetail = jsonObject.optJSONObject("data");
                    if (infoDetail != null) {
                        // Replaces userEntity on every parse, so the live response overrides
                        // whatever the cached copy set. canOperate and the click handlers read
                        // this field.
                        userEntity =  new GsonParser().parseType(infoDetail.toString(), new TypeToken<LiveUsersEntity>(){}.getType());
                        // The operate button shows when canOperate allows it and the target is not
                        // the current session user. It also shows for the role "25" viewer when
                        // sourceType is 1. Otherwise it is hidden.
                        if (userEntity != null) {
                            //不是自己且有操作权限时可操作
                            if (canOperate() && !userId.equals(AppSession.getInstance().getUserId())) {
                                operateButton.setVisibility(View.VISIBLE);
                                operateButton.setText("操作");
                            } else if ("25".equals(roomRole) && sourceType == 1) {
                                operateButton.setVisibility(View.VISIBLE);
                                operateButton.setText("操作");
                            } else {
                                operateButton.setVisibility(View.GONE);
                            }

                            // Only a non-blank avatar URL is loaded; when it is blank, the view
                            // keeps its previous image.
                            if (StringUtil2.isNotBlank(userEntity.getAvatar())) {
                                ImageLoader.getInstance().displayImage(userEntity.getAvatar(), avatarFrameView.getAvatarView(), avatarOptions);
                            }

                            // Applies the static and animated frame images to the frame view with
                            // the "user_info_card" tag.
                            AvatarFrameManager.getInstance().setAvatarFrame(userEntity.getAvatar_frame_image(), userEntity.getAvatar_frame_image_anim(), avatarFrameView, "user_info_card");

                            // A watch avatar appears only when the entity has one. It gets a 2dp
                            // white border only while context is set.
                            if (StringUtil2.isNotBlank(userEntity.getWatchavatar())) {
                                RensaVioImageLoader.getInstance().displayDefault(watchAvatarView.getContext(), userEntity.getWatchavatar(), watchAvatarView);
                                watchAvatarView.setVisibility(View.VISIBLE);
                                if (context != null) {
                                    watchAvatarView.setBorderWidth(DeviceUiUtils.dipToPx(context, 2.0F));
                                    watchAvatarView.setBorderColor(Color.WHITE);
                                }
                            } else {
                                watchAvatarView.setVisibility(View.GONE);
                            }

                            //用户坐骑
                            if (userEntity.getCar() != null && StringUtil2.isNotBlank(userEntity.getCar().getPic())) {
                                // The car icon is visible only with both a car object and a
                                // non-blank picture URL; tapping it opens the car store for other
                                // users.
                                ImageLoader.getInstance().displayImage(userEntity.getCar().getPic(), carIcon, iconOptions);
                                carIcon.setVisibility(View.VISIBLE);
                            } else {
                                carIcon.setVisibility(View.GONE);
                            }

                            // nameText starts INVISIBLE in initViews and is only revealed here, so
                            // a blank nickname leaves the space reserved but empty.
                            if (StringUtil2.isNotBlank(userEntity.getNickname())) {
                                nameText.setTextColor(ResourceUtil.getAppColor(com.kwad.sdk.R.color.black));
                                nameText.setText(userEntity.getNickname());
                                nameText.setVisibility(View.VISIBLE);
                            }

                            // The age row is shown only with a non-blank age. Gender "1" and "2"
                            // pick different row and icon backgrounds, and any other gender clears
                            // both.
                            if (StringUtil2.isNotBlank(userEntity.getAge())) {
                                ageText.setText(userEntity.getAge());
                                ageText.setVisibility(View.VISIBLE);

                                if (StringUtil2.isNotBlank(userEntity.getAge())) {
                                    if ("1".equals(userEntity.getGender())) {

                                        ageContainer.setBackgroundResource(2131237161);
                                        genderIcon.setBackgroundResource(2131232532);
                                    } else if ("2".equals(userEntity.getGender())) {
                                        ageContainer.setBackgroundResource(2131237166);
                                        genderIcon.setBackgroundResource(2131232531);
                                    } else {
                                        ageContainer.setBackgroundDrawable(null);
                                        genderIcon.setBackgroundDrawable(null);
                                    }

                                }
                                ageContainer.setVisibility(View.VISIBLE);
                            } else {
                                ageContainer.setVisibility(View.GONE);
                            }

                            // Star level badge: a null xingguang, a blank level or level "0" skips
                            // the badge entirely.
                            if (userEntity.getXingguang() != null && StringUtil2.isNotBlank(userEntity.getXingguang().getLevel()) && !"0".equals(userEntity.getXingguang().getLevel())) {
                                //用户星光等级
                                if (StringUtil2.isNotBlank(userEntity.getXingguang().getIcon())) {
                                    ImageLoader.getInstance().displayImage(userEntity.getXingguang().getIcon(), starIcon, iconOptions);
                                }

                                starIcon.setVisibility(View.VISIBLE);
                            }

                            //用户vip级别
                            if (StringUtil2.isBlank(userEntity.getViplevel()) || userEntity.getViplevel().equals("0") || (vipImageMap == null || vipImageMap.get(userEntity.getViplevel()) == null || StringUtil2.isBlank(vipImageMap.get(userEntity.getViplevel()).getImg_list()))) {
                                // Reached when viplevel is blank or "0", or the map has no entry
                                // or no img_list for that level.
                                vipIcon.setImageBitmap(null);
                                vipIcon.setVisibility(View.GONE);
                            } else {
                                vipIcon.setVisibility(View.GONE);
                            }
                            // A tuhao_honor that is blank or "0" clears and hides the wealth
                            // badge. Otherwise the URL from wealthGrade is loaded into it.
                            if (StringUtil2.isBlank(userEntity.getTuhao_honor()) || userEntity.getTuhao_honor().equals("0")) {
                                wealthIcon.setImageBitmap(null);
                                wealthIcon.setVisibility(View.GONE);
                            } else {
                                //用户财富等级
                                wealthGrade.getWealthUrl(userEntity.getTuhao_honor());
                                if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()))) {
                                    wealthIcon.setVisibility(View.GONE);
                                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(userEntity.getTuhao_honor()), wealthIcon, ImageOptions2.displayOptions);
                                } else {
                                    wealthIcon.setVisibility(View.GONE);
                                }
                            }
                            //判断是否黄金vip
                            if (StringUtil2.isBlank(userEntity.getGoldlevel()) || userEntity.getGoldlevel().equals("0") || vipImageGroupMap == null) {
                                // A goldlevel that is blank or "0", or a missing group map, clears
                                // the gold badge bitmap.
                                goldIcon.setImageBitmap(null);
                                goldIcon.setVisibility(View.GONE);
                            } else {
                                goldIcon.setVisibility(View.GONE);
                            }

                            // Nobility uses both an icon loaded through CommonUtils and the
                            // level-based background from getNobilityBackgroundRes.
                            CommonUtils.loadAvatarImage(context, nobilityIcon, userEntity.getNobility_level());

                            nobilityBackground.setBackgroundResource(getNobilityBackgroundRes(userEntity.getNobility_level()));

                            // The account line is built as the localized label, ": ", and the
                            // username. A blank username leaves usernameText INVISIBLE as set in
                            // initViews.
                            if (StringUtil2.isNotBlank(userEntity.getUsername())) {
                                usernameText.setText(StateHolder.getStrings().getAccountLabel() + ": " + userEntity.getUsername());
                                usernameText.setVisibility(View.VISIBLE);
                                // This row is also revealed by a non-empty location, so either
                                // field alone is enough to show it.
                                rootView.findViewById(2131304699).setVisibility(View.VISIBLE);
                            }

                            // 土豪
                            if (userEntity.getTuhao() != null) {
                                // Each of the tuhao and charm containers is visible only when its
                                // sub-object exists and has a non-empty icon; the -1 is passed as
                                // the placeholder argument.
                                if (!StringUtils2.isEmpty(userEntity.getTuhao().getIcon())) {
                                    tuhaoContainer.setVisibility(View.VISIBLE);
                                    RensaVioImageLoader.getInstance().displayWithPlaceholder(tuhaoIcon.getContext(), userEntity.getTuhao().getIcon(), tuhaoIcon, -1);
                                } else {
                                    tuhaoContainer.setVisibility(View.GONE);
                                }
                            } else {
                                tuhaoContainer.setVisibility(View.GONE);
                            }

                            // 魅力
                            if (userEntity.getCharm() != null) {
                                if (!StringUtils2.isEmpty(userEntity.getCharm().getIcon())) {
                                    charmContainer.setVisibility(View.VISIBLE);
                                    RensaVioImageLoader.getInstance().displayWithPlaceholder(charmIcon.getContext(), userEntity.getCharm().getIcon(), charmIcon, -1);
                                } else {
                                    charmContainer.setVisibility(View.GONE);
                                }
                            } else {
                                charmContainer.setVisibility(View.GONE);
                            }

                            // Location text and icon are shown together. No branch hides them
                            // again when the location is empty.
                            if (!StringUtils2.isEmpty(userEntity.getLocation())) {
                                locationText.setText(userEntity.getLocation());
                                locationText.setVisibility(View.VISIBLE);
                                locationIcon.setVisibility(View.VISIBLE);
                                rootView.findViewById(2131304699).setVisibility(View.VISIBLE);
                            }
                            // 戒指
                            if ((userEntity.getRing_info() != null) && !StringUtils2.isEmpty(userEntity.getRing_info().getImage())) {
                                // The ring image is shown only when ring info has an image;
                                // tapping it opens ring details for other users.
                                ringImage.setVisibility(View.VISIBLE);
                                RensaVioImageLoader.getInstance().displayWithPlaceholder(ringImage.getContext(), userEntity.getRing_info().getImage(), ringImage, -1);
                            }

                            // A blank signature hides the line, so a stale signature from the
                            // cached parse does not stay visible.
                            if (StringUtil2.isNotBlank(userEntity.getSigntext())) {
                                signText.setText(userEntity.getSigntext());
                                signText.setVisibility(View.VISIBLE);
                            } else {
                                signText.setVisibility(View.GONE);
                            }

                            // The server follow flag seeds followedFlag. updateFollowState(true)
                            // lets a "1" value also be written to cacheManager.
                            if (StringUtil2.isNotBlank(userEntity.getIsfollow())) {
                                followedFlag = userEntity.getIsfollow();
                                updateFollowState(true);
                            }

                            // Blank numeric values display as "0". Friend count is the exception:
                            // an empty value hides its whole container.
                            tuhaoValueText.setText(StringUtil2.isBlank(userEntity.getTuhao_value()) ? "0" : userEntity.getTuhao_value());
                            if (StringUtils2.isEmpty(userEntity.getFriend_num())) {
                                friendContainer.setVisibility(View.GONE);
                            } else {
                                friendContainer.setVisibility(View.VISIBLE);
                                friendNumText.setText(StringUtil2.isBlank(userEntity.getFriend_num()) ? "0" : userEntity.getFriend_num());
                            }
                            charmValueText.setText(StringUtil2.isBlank(userEntity.getCharm_value()) ? "0" : userEntity.getCharm_value());

                            // starValueText is left unchanged when the entity has no xingguang
                            // object.
                            if (userEntity.getXingguang() != null) {
                                starValueText.setText(StringUtil2.isBlank(userEntity.getXingguang().getValue()) ? "0" : userEntity.getXingguang().getValue());
                            }

                            // The unconditional VISIBLE is immediately overridden: the stats row
                            // stays visible only if at least one of the friend, tuhao or charm
                            // containers is visible, and is hidden when all three are gone.
                            bottomContainer.setVisibility(View.VISIBLE);
                            if ((friendContainer.getVisibility() == View.VISIBLE) || (View.VISIBLE == tuhaoContainer.getVisibility()) || (View.VISIBLE) == charmContainer.getVisibility()) {
                                bottomContainer.setVisibility(View.VISIBLE);
                            } else {
                                bottomContainer.setVisibility(View.GONE);
                            }
                        }
                    }
                    // auction_relation sits at the top level of the response, beside "data", so it
                    // is read even when the user entity failed to parse.
                    auctionRelationObject = jsonObject.optJSONObject("auction_relation");
                    if (auctionRelationObject != null) {
                        // A missing object or a failed parse hides the relation section rather
                        // than leaving an earlier one on screen.
                        auctionRelationBean = new GsonParser().parse(auctionRelationObject.toString(), AudioRoomUserInfoRelationshipBean.class);
                        if (auctionRelationBean != null) {
                            relationContainer.setVisibility(View.VISIBLE);
                            // The tag is what clickListener later reads as a scheme string to
                            // open.
                            relationContainer.setTag(auctionRelationBean.getTag());
                            // Left-to-right gradient with 7dp corners. Its two colors come from
                            // the bean, with #f9eeff passed as the fallback for each.
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setShape(GradientDrawable.RECTANGLE);
                            drawable.setCornerRadius(DensityUtils.dp2px(context, 7));
                            int[] colors = new int[]{
                                    ColorUtils2.parseColorOrDefault(auctionRelationBean.getBg_start_color(), "#f9eeff"),
                                    ColorUtils2.parseColorOrDefault(auctionRelationBean.getBg_end_color(), "#f9eeff")};
                            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                            drawable.setColors(colors);
                            relationContainer.setBackground(drawable);
                            // The title color goes through parseColor without a fallback value,
                            // unlike the gradient colors.
                            relationTitleText.setTextColor(ColorUtils2.parseColor(auctionRelationBean.getTitle_color()));
                            relationTitleText.setText(auctionRelationBean.getTitle());
                            relationCountText.setText(auctionRelationBean.getCount_text());
                            // Replaces the horizontal list data; item taps go through
                            // onRelationClick.
                            relationAdapter.setNewData(auctionRelationBean.getConceal_list());
                        } else {
                            relationContainer.setVisibility(View.GONE);
                        }
                    } else {
                        relationContainer.setVisibility(View.GONE);
                    }
                    // A successful response returns here, so only a failed errno reaches the toast
                    // below.
                    return;
                }
            }
            // Reached when errno is blank or not "0", for example {"errno":"3"}.
            ToastUtils.showToast("网络异常，请检查网络");
        }
    }

    /**
     * Runs from onCreate once the content view is set. It binds views, wires one shared click
     * listener, applies default visibility, then fills the card from the cache and requests fresh
     * data. Because it reads userId and roomId, the setters must have been called before show().
     */
    private void initViews() {
        closeContainer = (FrameLayout) rootView.findViewById(2131300389);
        avatarContainer = (FrameLayout) rootView.findViewById(2131300388);
        operateButton = (TextView) rootView.findViewById(2131304718);
        closeIcon = (ImageView) rootView.findViewById(R.id.close_icon);
        moreContainer = (LinearLayout) rootView.findViewById(2131300322);
        ageContainer = (LinearLayout) rootView.findViewById(2131301240);
        genderIcon = (ImageView) rootView.findViewById(R.id.iv_sex);

        nameText = (TextView) rootView.findViewById(com.luck.picture.lib.R.id.tv_name);
        // INVISIBLE rather than GONE keeps the layout height steady until parseUserInfo reveals
        // the name.
        nameText.setVisibility(View.INVISIBLE);

        ageText = (TextView) rootView.findViewById(2131305363);

        usernameText = (TextView) rootView.findViewById(R.id.username_text);
        usernameText.setVisibility(View.INVISIBLE);
        signText = (TextView) rootView.findViewById(R.id.sign_text);

        queueButton = (TextView) rootView.findViewById(2131304715);
        addPriceButton = (TextView) rootView.findViewById(2131304714);
        replyButton = (TextView) rootView.findViewById(2131304708);
        chatButton = (TextView) rootView.findViewById(2131304723);
        followButton = (TextView) rootView.findViewById(2131304711);
        followIconA = (ImageView) rootView.findViewById(2131298957);
        followContainer = (LinearLayout) rootView.findViewById(2131297866);
        followContainerB = rootView.findViewById(2131297867);
        followIconB = (ImageView) rootView.findViewById(2131298958);
        avatarBadge = (ImageView)rootView.findViewById(R.id.img_follow_normal);
        nobilityBackground = (ImageView)rootView.findViewById(2131301664);

        tuhaoIcon = (ImageView) rootView.findViewById(R.id.tuhao_icon);
        charmIcon = (ImageView) rootView.findViewById(R.id.charm_icon);
        locationIcon = (ImageView) rootView.findViewById(2131296397);
        ringImage = (ImageView) rootView.findViewById(2131300801);
        locationText = (TextView) rootView.findViewById(R.id.location_text);
        followTextView = (TextView) rootView.findViewById(2131304716);
        moreButton = (TextView) rootView.findViewById(2131304717);
        inviteButton = (TextView) rootView.findViewById(2131304713);
        relationButton = (TextView) rootView.findViewById(2131304719);
        sendIcon = (ImageView) rootView.findViewById(R.id.img_info_sendgift);
        blockButton = (TextView) rootView.findViewById(2131304712);
        blockIcon = (ImageView) rootView.findViewById(R.id.img_info_manager);
        followTextIcon = (ImageView) rootView.findViewById(R.id.img_info_info);
        decorationIcon = (ImageView) rootView.findViewById(R.id.img_info_at);
        avatarFrameView = (AvatarFrameLoadView) rootView.findViewById(2131300798);
        watchAvatarView = (CircleBorderImageView) rootView.findViewById(2131300802);
        carIcon = (ImageView) rootView.findViewById(R.id.car_icon);
        vipIcon = (ImageView) rootView.findViewById(R.id.img_level);
        wealthIcon = (ImageView) rootView.findViewById(R.id.img_tuhao);
        goldIcon = (ImageView) rootView.findViewById(R.id.img_glod);
        starIcon = (ImageView) rootView.findViewById(R.id.img_xinguang_level);
        rankIcon = (ImageView) rootView.findViewById(R.id.img_info_warn);
        sealIcon = (ImageView) rootView.findViewById(R.id.img_info_forbidden);
        frameIcon = (ImageView) rootView.findViewById(R.id.img_info_out);
        ornamentIcon = (ImageView) rootView.findViewById(R.id.img_info_gift);
        nobilityIcon = (ImageView) rootView.findViewById(R.id.nobility_icon);

        friendNumText = (TextView) rootView.findViewById(2131304587);
        tuhaoValueText = (TextView) rootView.findViewById(2131305337);
        charmValueText = (TextView) rootView.findViewById(2131304875);
        starValueText = (TextView) rootView.findViewById(2131305435);

        tuhaoContainer = (LinearLayout) rootView.findViewById(2131304303);
        charmContainer = (LinearLayout) rootView.findViewById(2131301487);
        friendContainer = (LinearLayout) rootView.findViewById(2131297613);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.content_ll);

        relationContainer = rootView.findViewById(2131302446);
        relationTitleText = rootView.findViewById(2131302453);
        relationCountText = rootView.findViewById(2131302448);
        relationRecyclerView = rootView.findViewById(2131302439);
        // Adds a 10dp left gap before every relation item except the first, so position 0 sits
        // flush and positions 1, 2 and so on are spaced.
        relationRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = DensityUtils.dp2px(context, 10);
                } else {
                    outRect.left = 0;
                }

            }
        });
        // Horizontal, non-reversed list; the adapter starts with an empty list and binds itself to
        // the RecyclerView.
        relationRecyclerView.setLayoutManager(new LinearLayoutManager(relationRecyclerView.getContext(), RecyclerView.HORIZONTAL, false));
        relationAdapter = new UserInfoCardRelationshipAdapter(new ArrayList<>());
        relationAdapter.bindToRecyclerView(relationRecyclerView);
        relationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter data is cast to LiveAudioRoomSaleRelationshipBean, so the list
                // passed to setNewData must hold that type.
                LiveAudioRoomSaleRelationshipBean itemBean = (LiveAudioRoomSaleRelationshipBean) adapter.getData().get(position);
                onRelationClick(itemBean);
            }
        });

        // All interactive views share clickListener, which dispatches on view ID. A view whose ID
        // has no case in the switch does nothing when tapped.
        avatarFrameView.setOnClickListener(clickListener);
        watchAvatarView.setOnClickListener(clickListener);
        carIcon.setOnClickListener(clickListener);
        avatarContainer.setOnClickListener(clickListener);
        closeContainer.setOnClickListener(clickListener);
        replyButton.setOnClickListener(clickListener);
        operateButton.setOnClickListener(clickListener);
        closeIcon.setOnClickListener(clickListener);
        addPriceButton.setOnClickListener(clickListener);
        chatButton.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);
        followContainer.setOnClickListener(clickListener);
        followContainerB.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        blockButton.setOnClickListener(clickListener);
        queueButton.setOnClickListener(clickListener);
        inviteButton.setOnClickListener(clickListener);
        relationButton.setOnClickListener(clickListener);
        ringImage.setOnClickListener(clickListener);
        relationContainer.setOnClickListener(clickListener);

        // The viewer's own card hides the more container but keeps its space.
        operateButton.setVisibility(View.GONE);
        // 是否是自己
        if (isSelf()) {
            moreContainer.setVisibility(View.INVISIBLE);
        }

        // Default button set: these actions start hidden, and parseUserInfo may later reveal the
        // operate button.
        addPriceButton.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        frameIcon.setVisibility(View.GONE);
        queueButton.setVisibility(View.GONE);
        blockIcon.setVisibility(View.GONE);
        blockButton.setVisibility(View.GONE);
        operateButton.setVisibility(View.GONE);

        // These controls start visible whatever the user data contains.
        relationButton.setVisibility(View.VISIBLE);
        sendIcon.setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
        decorationIcon.setVisibility(View.VISIBLE);
        inviteButton.setVisibility(View.VISIBLE);
        ornamentIcon.setVisibility(View.VISIBLE);
        followButton.setVisibility(View.VISIBLE);

        followContainer.setVisibility(View.VISIBLE);

        // The cache key joins the prefix, userId, "_" and roomId; for userId "42" and roomId "7"
        // it is LIVE_USERINFO42_7. The cached copy fills the card before the network reply
        // arrives.
        if (StringUtil2.isNotBlank(userId)) {
            String jsonStr = PreferenceUtils.getString("LIVE_USERINFO" + userId + "_" + roomId, "");
            if (StringUtil2.isNotBlank(jsonStr)) {
                parseUserInfo(jsonStr);
            }
        }
        // Always refreshes from the network, even after a cache hit; the reply overwrites both the
        // cache and the displayed data.
        requestUserInfo();
    }

    /**
     * A null userId is treated as empty before it is compared with the session user ID.
     */
    private boolean isSelf() {
        return StringUtils2.nullToEmpty(userId).equals(AppSession.getInstance().getUserId());
    }

    /**
     * Decides whether the viewer's roomRole may act on the target's room_role. It is false when
     * the entity is not loaded, its room_role is empty, or roomRole is empty. Role "1" may always
     * act. Roles "15", "10" and "5" may act only on a target whose role is not 1 and is
     * numerically lower. Any other roomRole, including "25", returns false here.
     */
    private boolean canOperate() {
        if (userEntity == null
                || StringUtils2.isEmpty(userEntity.getRoom_role())
                || !StringUtils2.isNotEmpty(roomRole)) {
            return false;
        }

        if ("1".equals(roomRole)) {
            return true;
        } else if ("15".equals(roomRole)|| "10".equals(roomRole) || "5".equals(roomRole)) {
            // Example: roomRole "10" against a target role of "5" gives 10 > 5, which returns
            // true. Against "15" it returns false, and against "1" it is always false.
            int operateRole = StringUtil2.parseIntOrZero(roomRole);
            int userRole = StringUtil2.parseIntOrZero(userEntity.getRoom_role());
            if (userRole != 1 && operateRole > userRole) {
                return true; //操作人房间等级大于用户房间等级
            }
        }
        return false;
    }

    /**
     * Opens a details dialog for one relation item after fetching it. Taps are ignored while the
     * task class's static loading flag is set, so only one fetch runs at a time across all cards.
     */
    private void onRelationClick(LiveAudioRoomSaleRelationshipBean bean) {
        if (AudioRoomRelationDetailsFetchTask.loading) {
            return;
        }
        // The flag is set before the task starts so that a second quick tap returns at the check
        // above.
        AudioRoomRelationDetailsFetchTask.loading = true; //防止多次点击
        // A missing user on either side is sent as an empty ID instead of failing.
        String userId_1 = bean.getUserinfo() != null ? bean.getUserinfo().getUserid() : "";
        String userId_2 = bean.getUserinfo_to() != null ? bean.getUserinfo_to().getUserid() : "";
        AudioRoomRelationDetailsFetchTask task = new AudioRoomRelationDetailsFetchTask(userId_1, userId_2, bean.getRelation_type_id(), "relation_detail", new AsyncTaskCallback<AudioRoomRelationDetailsResult>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomRelationDetailsResult result) {
                // The reply can arrive after the card has closed or its context has been
                // destroyed. The details dialog opens only if this card is still showing, the
                // context is alive and relation_info is present.
                if (isShowing()) {
                    if (!DeviceHelper.isContextDestroyed(getContext()) && result != null && result.getRelation_info() != null) {
                        // 结果存在
                        LiveAudioRoomRelationshipDetailsDialog detailsDialog = new LiveAudioRoomRelationshipDetailsDialog(getContext());
                        detailsDialog.bindRelationship(result.getRelation_info());
                        detailsDialog.show();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // Failures only show the server message as a toast.
                ToastUtils.showToast(result.getMessage());
            }
        });

        // Runs with the ids, relation type and "relation_detail" captured when the task was built.
        task.executeTask();

    }

    /**
     * 按钮事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cases match the same ID values that initViews passes to findViewById, so each case
            // corresponds to the view looked up with that ID.
            switch (view.getId()) {
                // Relation container: its tag, set in parseUserInfo, is opened as a scheme. The
                // relationship index scheme is skipped while the user is already in an audio room.
                case 2131302446:

                    if (view.getTag() instanceof String) {
                        String targetUrl = (String) view.getTag();
                        if (targetUrl.startsWith("obdario://audio_room_relationship_index")
                                && LiveAudioRoomController.getInstance().isInAudioRoom()) {
                            return;
                        }
                        ConfigResponseParser.openScheme(targetUrl, view.getContext());
                    }
                    break;
                // The follow button and both follow containers share this case. A non-blank flag
                // other than "0" means already followed, so the tap unfollows. A blank or "0" flag
                // starts a follow-state request instead.
                case 2131304711://关注
                case 2131297866:
                case 2131297867: {
                    if (!isSelf()) {
                        // 判断关注状态
                        if (StringUtil2.isNotBlank(followedFlag) && !"0".equals(followedFlag)) {
                            requestFollow();
                        } else {//获取关注状态
                            requestFollowState();
                        }
                    }

                    break;
                }
                // Needs a loaded entity and only opens the car store for other users.
                case R.id.car_icon: {
                    //判断userid是否等于自己
                    if (userEntity != null) {
                        if (!isSelf()) {
                            Intent intent = new Intent(context, CarStoreActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    break;
                }
                // The avatar frame and the view with the add-price ID both open the profile detail
                // screen for another user, passing the loaded avatar or "" before data arrives.
                case 2131300798:
                case 2131304714: {
                    boolean isSelf = isSelf();
                    if (!isSelf) {
                        UserInfoDetailLauncher.startUserInfoDetail(context, userId, "live", userEntity == null ? "" : userEntity.getAvatar());
                    }
                }
                break;
                // Opens the profile of the user shown in the watch avatar, not the card's user,
                // but still passes the card user's avatar.
                case 2131300802:
                    boolean isSelf = isSelf();
                    if (!isSelf) {
                        if (userEntity != null && StringUtil2.isNotBlank(userEntity.getWatchuserid())) {
                            UserInfoDetailLauncher.startUserInfoDetail(context, userEntity.getWatchuserid(), "live", userEntity == null ? "" : userEntity.getAvatar());
                        }
                    }
                    break;
                // Reply hands the loaded entity to the caller with code 113. Without an entity it
                // only dismisses.
                case 2131304708: {

                    if (resultCallback != null && userEntity != null) {
                        resultCallback.callback(113, userEntity, 0, 0);
                    }
                    dismiss();
                    break;
                }
                // Operate passes code 214 and userEntity, which may still be null when the button
                // is tapped.
                case 2131304718: {
                    if (resultCallback != null) {
                        resultCallback.callback(214, userEntity, null, 0);
                    }
                    dismiss();
                    break;
                }
                // Invite passes the raw userId string rather than the entity, with code 203.
                case 2131304713:
                    if (resultCallback != null) {
                        resultCallback.callback(203, userId, null, 0);
                    }
                    dismiss();
                    break;
                // Relation passes code 211 with userEntity to the caller, then dismisses.
                case 2131304719:
                    if (resultCallback != null) {
                        resultCallback.callback(211, userEntity, null, 0);
                    }
                    dismiss();
                    break;
                // Both the close icon and the close container only dismiss, which also unregisters
                // from EventBus.
                case R.id.close_icon://关闭
                case 2131300389:
                    dismiss();
                    break;
                // Ring tap: needs a loaded entity with ring info and a target other than the
                // session user.
                case 2131300801:
                    //查看ring信息
                    if ((userEntity != null) && (userEntity.getRing_info() != null)) {
                        if(!isSelf())
                        {
                            // This local userId shadows the field and holds the entity's own ID,
                            // with nulls turned into "".
                            String userId = StringUtils2.nullToEmpty(userEntity.getUserid());
                            String nickname = StringUtils2.nullToEmpty(userEntity.getNickname());
                            String gender = StringUtils2.nullToEmpty(userEntity.getGender());
                            //判断是否查看自己的ring
                            if (ApplicationBase.userInfo != null && !StringUtils2.isEmpty(ApplicationBase.userInfo.getUserid())
                                    && ApplicationBase.userInfo.getUserid().equals(userId)) {
                                // When the global user info ID equals the ring owner, the builder
                                // is given an empty nickname and gender "0". Otherwise it gets the
                                // owner's nickname and gender.
                                RingBuilderBean builderBean = new RingBuilderBean("1", userEntity.getRing_info().getRid(), userEntity.getRing_info().getOid(), "", "",
                                        true, "13", "", userId, "0");
                                RingInfoActivity.startFromBuilder(view.getContext(), builderBean);
                            } else {
                                RingBuilderBean builderBean = new RingBuilderBean("1", userEntity.getRing_info().getRid(), userEntity.getRing_info().getOid(), "", "",
                                        true, "13", nickname, userId, gender);
                                RingInfoActivity.startFromBuilder(view.getContext(), builderBean);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 更新是否已关注状态
     */
    private void updateFollowState(boolean isFollow) {
        // Only "1" counts as followed; "0", "" or any other value gets the "关注" styling. The cache
        // is written only for "1" and only when isFollow is true, so EventBus-driven refreshes do
        // not write it.
        if ("1".equals(followedFlag)) {
            if (cacheManager != null && isFollow) {
                cacheManager.updateOrInsertRelation(userId, followedFlag, dateFormat.format(new Date()));
            }
            if (followButton != null) {
                followButton.setText("已关注");
                followButton.setTextColor(Color.parseColor("#ff000000"));
            }
            if (followTextView != null) {
                followTextView.setText("已关注");
                followTextView.setTextColor(Color.parseColor("#ff000000"));
            }
            if (followIconA != null) {
                followIconA.setImageResource(2131236179);
            }
            if (followIconB != null) {
                followIconB.setImageResource(2131236179);
            }
        } else {
            // In this branch the text and icons are reset only when followButton exists, because
            // the other updates are nested inside that check.
            if (followButton != null) {
                followButton.setText("关注");
                followButton.setTextColor(ResourceUtil.getAppColor(2131100549));
                if (followTextView != null) {
                    followTextView.setText("关注");
                    followTextView.setTextColor(ResourceUtil.getAppColor(2131100549));
                }
                if (followIconA != null) {
                    followIconA.setImageResource(2131236178);
                }
                if (followIconB != null) {
                    followIconB.setImageResource(2131236178);
                }
            }
        }
    }

    /**
     * Routes task results by dataType. 100 carries user info, 101 and 103 carry follow state, and
     * 102 carries the unfollow outcome. Each branch updates followedFlag, cacheManager and the
     * follow controls directly instead of going through updateFollowState.
     */
    @Override
    public void onDataLoaded(int dataType, Map<String, Object> param) {
        if (dataType == 100) {
            String resultStr = (String) param.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                if (StringUtil2.isNotBlank(userId)) {
                    // The cache is written only when userId is known. The key matches the one
                    // initViews reads, so the next card for this user and room opens with this
                    // data.
                    PreferenceUtils.putString("LIVE_USERINFO" + userId + "_" + roomId, resultStr);
                }
                // A blank result is neither cached nor parsed, so it shows no toast and leaves the
                // card as it was.
                parseUserInfo(resultStr);
            }
        } else if (dataType == 101) {//查看是否关注
            // Any non-blank isfollowed value is stored in followedFlag and cached, and the
            // followed styling is applied.
            String suc = (String) param.get("errno");
            if (StringUtil2.isNotBlank(suc) && "0".equals(suc)) {
                String isfollowed = (String) param.get("isfollowed");
                if (StringUtil2.isNotBlank(isfollowed)) {
                    followedFlag = isfollowed;
                    if (cacheManager != null) {
                        cacheManager.updateOrInsertRelation(userId, isfollowed, dateFormat.format(new Date()));
                    }
                    if (followButton != null) {
                        followButton.setText("已关注");
                        followButton.setTextColor(Color.parseColor("#ff000000"));
                    }
                    if (followTextView != null) {
                        followTextView.setText("已关注");
                        followTextView.setTextColor(Color.parseColor("#ff000000"));
                    }
                    if (followIconA != null) { followIconA.setImageResource(2131236179); }
                    if (followIconB != null) { followIconB.setImageResource(2131236179); }
                }
            }
        } else if (dataType == 102) {
            // suc is unboxed from the map directly. On success the relation is recorded as "0"
            // with tryInsertRelation rather than updateOrInsertRelation.
            boolean suc = (boolean) param.get("suc");
            String result = (String) param.get("result");
            if (suc) {
                if (cacheManager != null) {
                    cacheManager.tryInsertRelation(userId, "0", dateFormat.format(new Date()));
                }
                if (followButton != null) {
                    followButton.setText("关注");
                    followButton.setTextColor(ResourceUtil.getAppColor(2131100549));
                }

                if (followTextView != null) {
                    followTextView.setText("关注");
                    followTextView.setTextColor(ResourceUtil.getAppColor(2131100549));
                }
                if (followIconA != null) { followIconA.setImageResource(2131236178); }
                if (followIconB != null) { followIconB.setImageResource(2131236178); }
                // Resetting to "0" makes the next follow tap request the follow state instead of
                // unfollowing again.
                followedFlag = "0";
            }
            // The result text is shown whether or not the unfollow succeeded.
            CommonUtils.showToast(result);
        } else if (dataType == 103) {
            try {
                // This branch parses the raw JSON itself, unlike 101, which receives fields
                // already extracted into the map.
                String resultStr = (String) param.get("resultStr");

                JSONObject jsonObject = new JSONObject(resultStr);
                // errno is read as an int and turned into a string; a missing errno becomes "-1",
                // which skips the update.
                String errorNo = jsonObject.has("errno") ? jsonObject.getInt("errno") + "" : "-1";
                if ("0".equals(errorNo)) {
                    // getString throws when isfollowed is missing, and the catch below absorbs
                    // that, so no toast is shown in that case.
                    String isFollowed = jsonObject.getString("isfollowed");
                    if (StringUtil2.isNotBlank(isFollowed)) {
                        followedFlag = isFollowed;
                        if (cacheManager != null) {
                            cacheManager.updateOrInsertRelation(userId, isFollowed, dateFormat.format(new Date()));
                        }
                        if (followButton != null) {
                            followButton.setText("已关注");
                            followButton.setTextColor(Color.parseColor("#ff000000"));
                        }

                        if (followTextView != null) {
                            followTextView.setText("已关注");
                            followTextView.setTextColor(Color.parseColor("#ff000000"));
                        }
                        if (followIconA != null) {
                            followIconA.setImageResource(2131236179);
                        }
                        if (followIconB != null) {
                            followIconB.setImageResource(2131236179);
                        }
                    }
                }
                // The toast shows the whole raw response string.
                CommonUtils.showToast(resultStr);
            } catch (Exception e) {
                // Any parse or cast failure in this branch is only printed; the follow state stays
                // as it was.
                e.printStackTrace();
            }
        }
    }

    public void setFallbackAvatar(String fallbackAvatar) {
        this.fallbackAvatar = fallbackAvatar;
    }

    /**
     * Must be set before the reply, operate, invite or relation buttons are tapped, or those taps
     * only dismiss the card.
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Unregisters after closing so a dismissed card stops receiving follow and refresh events.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        Class<UserInfoCardDialog> clazz = UserInfoCardDialog.class;
        // The check reads the annotation on this class, so show and dismiss register and
        // unregister together. They must alternate, since EventBus rejects registering the same
        // subscriber twice.
        if (clazz.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the first show(). The card is sized from the screen width through resolveWidth with
     * wrapped height, and initViews runs only after the content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局参数
        int dialogWidth = resolveWidth(ApplicationBase.screenWidth);
        // rootView comes from the constructor, so onCreate attaches it and does not inflate a new
        // one.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(rootView,layoutParams);

        // Fills the card from the cache and starts the network request as soon as the dialog is
        // created.
        initViews();


    }

    /**
     * Delivered on the main thread while the dialog is registered, that is, between show() and
     * dismiss().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()){
            // A follow change made elsewhere is applied here. It is ignored when it is about a
            // different user or the entity is not loaded yet. A null userId does not filter by
            // user.
            case "EVENT_CODE_0016":
                if (event.getData() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) event.getData();
                    if ((userId != null && !userId.equals(data.getUserId())) || userEntity == null) {
                        return;
                    }
                    boolean statusFollowed = data.isFollowed();
                    // The boolean is stored as "1" or "0" so that followedFlag and the click
                    // handler see the same encoding as the server.
                    userEntity.setIsfollow(statusFollowed ? "1" : "0");
                    followedFlag = userEntity.getIsfollow();
                    // False keeps updateFollowState from writing the cache, since this event only
                    // mirrors a change made elsewhere.
                    updateFollowState(false);
                }
                break;

            // A String payload equal to this card's userId triggers a fresh user-info request,
            // which re-caches and re-parses the card.
            case "audio_EVENT_CODE_016":
                if (event.getData() instanceof String) {
                    String eventUserId = (String) event.getData();
                    // The null userId is made empty so the equals call cannot throw.
                    if (StringUtils2.nullToEmpty(this.userId).equals(eventUserId)) {
                        requestUserInfo();
                    }
                }
                break;
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate on first display, so the views exist before events can
        // arrive.
        super.show();
        Class<UserInfoCardDialog> clazz = UserInfoCardDialog.class;
        if (clazz.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Read by canOperate and by the role "25" check in parseUserInfo; it must be set before the
     * user-info reply is parsed.
     */
    public void setRoomRole(String roomRole) {
        this.roomRole = roomRole;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Only the value 1 matters here, for the role "25" operate check in parseUserInfo.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Used in the cache key, the requests and the event filters. It must be set before show(),
     * because initViews reads it once.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
