/*
 * Shows a profile card for one user inside a live room and offers room actions on that user,
 * chosen by the viewer's role argument. onCreate reads the user, player, room and role ids from
 * the arguments and builds image options and caches. onCreateView then binds the views, picks
 * which action buttons show, renders any profile JSON saved in preferences, and starts a
 * ParamStringTask. That task's result comes back through onDataLoaded. renderUserInfo parses the
 * profile into liveUser and followState, which the click listener and the follow and unfollow
 * results then share. Taps either broadcast to close the card, open another screen, or hand a
 * numeric code plus user data to resultCallback.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.task.FollowStateTask;
import com.obdario.live.task.ParamStringTask;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FocusUserTask;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class LiveUserInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback {
    private TextView tvShield;
    private TextView tvFollow;
    private TextView tvMention;
    private TextView tvRemoveAdmin;
    private ImageView ivHomepageDivider;
    private ImageView ivKickoffDivider;
    private ImageView ivAvatar;
    private ImageView ivWatchAvatar;
    private ImageView ivCar;
    private ImageView ivVipLevel;
    private ImageView ivWealthLevel;
    private ImageView ivGoldLevel;
    private ImageView ivStarLevel;
    private ImageView ivSetControlDivider;
    private ImageView ivRemoveAdminDivider;
    private ImageView ivToggleControlDivider;
    private ImageView ivMentionDivider;
    private ImageView ivShieldDivider;
    private ImageView ivNobilityLevel;
    private TextView tvWealthValue;
    private TextView tvStarValue;
    private TextView tvCharmValue;
    private TextView tvFriendValue;
    /**
     * Receives the room actions from the click listener; every branch that uses it checks it for
     * null first and does nothing when it is null.
     */
    private ResultCallback resultCallback;
    private WealthGrade wealthGrade;
    private View rootView;
    private TextView tvReport;
    private ImageView ivMore;
    private LinearLayout bottomActionLayout;
    private FrameLayout flTop;
    private FrameLayout flHead;
    private RelativeLayout rlSex;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvUsername;
    private TextView tvSign;
    private TextView tvHomepage;
    private TextView tvKickoff;
    private TextView tvSetControl;
    private TextView tvToggleControl;
    /**
     * Null until renderUserInfo parses a response whose errno is "0" and which has a data object;
     * click branches that read it check for null first.
     */
    private LiveUsersEntity liveUser = null;
    /**
     * userId, playerId, roomId and role start empty but are replaced in onCreate from the
     * arguments, where a missing key yields null; the isNotBlank checks elsewhere treat null and
     * empty alike.
     */
    private String userId = "";
    private String playerId = "";
    private String roomId = "";
    private String role = "";
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private UserCacheManager followCache = null;
    private SimpleDateFormat dateFormat = null;
    /**
     * Last known follow relation for userId; blank or "0" means not following, and any other value
     * makes the follow button unfollow instead.
     */
    private String followState = "";
    /**
     * Both image tables come from ResponseParser in onCreate; vipImages is keyed by the viplevel
     * string of the profile.
     */
    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> goldLevelImages = null;
    /**
     * One listener is shared by every tappable view and tells them apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each numeric case is an id that onCreateView also passes to findViewById, so a case
            // matches the view bound there under that id. Cases that return end the click; the two
            // that break fall through to the detail-page launch after the switch.
            switch (v.getId()) {
                // Shares its branch with close_icon, so tapping flTop or ivMore both broadcast
                // closeNotice with index 12.
                case 2131300389:
                case R.id.close_icon: {
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 12);
                    ApplicationBase.instance.sendBroadcast(intent);
                    return;
                }
                // These are the ids bound to ivAvatar and tvHomepage.
                case 2131300798:
                case 2131304714:
                    // opens the user's detail page below
                    break;
                // The car store opens only when the room's player is not the current user; isSelf
                // is tested on playerId here, not on userId.
                case R.id.car_icon: {
                    if (!LiveUserInfoFragment.this.isSelf(LiveUserInfoFragment.this.playerId)) {
                        Intent intent = new Intent(LiveUserInfoFragment.this.getActivity(), CarStoreActivity.class);
                        LiveUserInfoFragment.this.startActivity(intent);
                    }
                    return;
                }
                // ivWatchAvatar opens the profile of liveUser's watchuserid rather than userId. It
                // needs a rendered liveUser with a non-blank watchuserid and a player who is not
                // the current user; otherwise the tap does nothing.
                case 2131300802:
                    if (!LiveUserInfoFragment.this.isSelf(LiveUserInfoFragment.this.playerId) && LiveUserInfoFragment.this.liveUser != null && StringUtil2.isNotBlank(LiveUserInfoFragment.this.liveUser.getWatchuserid())) {
                        UserInfoDetailLauncher.startUserInfoDetail(LiveUserInfoFragment.this.getActivity(), LiveUserInfoFragment.this.liveUser.getWatchuserid(), "live", LiveUserInfoFragment.this.liveUser != null ? LiveUserInfoFragment.this.liveUser.getAvatar() : "");
                    }
                    return;
                // tvFollow. When the shown user is the current user the tap only closes the card.
                // Otherwise a non-blank followState other than "0", for example "1", starts an
                // unfollow, while a blank or "0" state starts a follow. The outcome arrives later
                // in onDataLoaded.
                case 2131304711:
                    if (StringUtil2.isNotBlank(LiveUserInfoFragment.this.userId) && ApplicationBase.getCurrentUserInfo() != null && StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getUserid()) && LiveUserInfoFragment.this.userId.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeNotice));
                        return;
                    } else if (StringUtil2.isNotBlank(LiveUserInfoFragment.this.followState) && !"0".equals(LiveUserInfoFragment.this.followState)) {
                        LiveUserInfoFragment.this.requestUnfollow();
                        return;
                    } else {
                        LiveUserInfoFragment.this.requestFollow();
                        return;
                    }
                // tvSetControl, tvRemoveAdmin and tvShield hand userId to resultCallback with
                // codes 110, 112 and 203; only the 203 call passes null as its third argument.
                case 2131304723:
                    if (LiveUserInfoFragment.this.resultCallback != null) {
                        LiveUserInfoFragment.this.resultCallback.callback(110, LiveUserInfoFragment.this.userId, 0, 0);
                    }
                    return;
                case 2131304712:
                    if (LiveUserInfoFragment.this.resultCallback != null) {
                        LiveUserInfoFragment.this.resultCallback.callback(112, LiveUserInfoFragment.this.userId, 0, 0);
                    }
                    return;
                case 2131304713:
                    if (LiveUserInfoFragment.this.resultCallback != null) {
                        LiveUserInfoFragment.this.resultCallback.callback(203, LiveUserInfoFragment.this.userId, null, 0);
                    }
                    return;
                // tvKickoff passes the whole liveUser with code 113; before any render has set
                // liveUser, a toast is shown instead and nothing is sent.
                case 2131304708:
                    if (LiveUserInfoFragment.this.resultCallback != null && LiveUserInfoFragment.this.liveUser != null) {
                        LiveUserInfoFragment.this.resultCallback.callback(113, LiveUserInfoFragment.this.liveUser, 0, 0);
                        return;
                    }
                    DialogUtil.showToast(LiveUserInfoFragment.this.getActivity(), "对象为空", 3);
                    return;
                // tvMention passes the nickname as well, or an empty string while liveUser is
                // still null.
                case 2131304717:
                    if (LiveUserInfoFragment.this.resultCallback != null) {
                        LiveUserInfoFragment.this.resultCallback.callback(111, LiveUserInfoFragment.this.userId, LiveUserInfoFragment.this.liveUser != null ? LiveUserInfoFragment.this.liveUser.getNickname() : "", 0);
                    }
                    return;
                case 2131304718:
                    LiveUserInfoFragment.this.reportUser();
                    return;
                // tvToggleControl passes liveUser's iscontrol value with code 116, or an empty
                // string when liveUser is null or the value is blank.
                case 2131304715:
                    if (LiveUserInfoFragment.this.resultCallback != null) {
                        LiveUserInfoFragment.this.resultCallback.callback(116, LiveUserInfoFragment.this.userId, LiveUserInfoFragment.this.liveUser != null && StringUtil2.isNotBlank(LiveUserInfoFragment.this.liveUser.getIscontrol()) ? LiveUserInfoFragment.this.liveUser.getIscontrol() : "", 0);
                    }
                    return;
                default:
                    return;
            }
            // Reached only from the ivAvatar and tvHomepage cases. Nothing opens when the player
            // is the current user; otherwise the detail page for userId opens with source 11.
            if (LiveUserInfoFragment.this.isSelf(LiveUserInfoFragment.this.playerId)) {
                return;
            }
            UserInfoDetailLauncher.startUserInfoDetailWithSource(LiveUserInfoFragment.this.getActivity(), LiveUserInfoFragment.this.userId, "live", LiveUserInfoFragment.this.liveUser != null ? LiveUserInfoFragment.this.liveUser.getAvatar() : "", 11);
        }
    };

    /**
     * Tells receivers of liveFocusCancelFocus the new relation: true after a successful follow,
     * false after a successful unfollow.
     */
    private void sendFocusBroadcast(boolean focus) {
        Intent broadcast = new Intent(BroadcastActions.liveFocusCancelFocus);
        broadcast.putExtra("focus", focus);
        ApplicationBase.instance.sendBroadcast(broadcast);
    }

    /**
     * Sends userId and roomId; this fragment is the DataCallback, so the result is handled in
     * onDataLoaded.
     */
    private void requestFollow() {
        //关注接口
        new FollowStateTask(this).executeTask(new String[]{userId, roomId});
    }

    /**
     * Tagged 102, which onDataLoaded handles by resetting followState to "0" on success.
     * String.valueOf turns a null userId into the text "null".
     */
    private void requestUnfollow() {
        //取消关注接口
        new FocusUserTask(this, 102).executeTask(new String[]{String.valueOf(userId)});
    }

    /**
     * Fills the card from a server response with errno, content and data fields. It can run twice
     * per open, once for the cached string and once for the fresh one, so the second run
     * overwrites what the first set. Blank input or JSON that fails to parse is ignored without a
     * message.
     */
    private void renderUserInfo(String resultStr) {
        if (StringUtil2.isNotBlank(resultStr)) {
            JSONObject jsonobject = JsonUtils.parseJsonObject(resultStr, false);
            if (jsonobject != null) {
                String errno = jsonobject.optString("errno");
                String content = jsonobject.optString("content");
                // Only errno exactly "0" counts as success. A missing errno reads as "" and, like
                // any other value, goes to the toast branch, which shows content or a fallback
                // text when content is blank.
                if (!StringUtil2.isBlank(errno) && "0".equals(errno)) {
                    JSONObject json_data = jsonobject.optJSONObject("data");
                    if (json_data != null) {
                        // Gson maps the data object onto a new LiveUsersEntity that replaces any
                        // earlier liveUser, so the click branches always see the latest copy.
                        liveUser = (LiveUsersEntity) ImageLoaderConfig.gson.fromJson(json_data.toString(), new TypeToken<LiveUsersEntity>() {}.getType());
                        if (liveUser != null) {
                            if (StringUtil2.isNotBlank(liveUser.getAvatar())) {
                                ImageLoader.getInstance().displayImage(liveUser.getAvatar(), ivAvatar, avatarOptions);
                            }
                            // Visibility 0 and 8 are View.VISIBLE and View.GONE; the watch avatar
                            // is hidden when no URL is given.
                            if (StringUtil2.isNotBlank(liveUser.getWatchavatar())) {
                                ImageLoader.getInstance().displayImage(liveUser.getWatchavatar(), ivWatchAvatar, avatarOptions);
                                ivWatchAvatar.setVisibility(0);
                            } else {
                                ivWatchAvatar.setVisibility(8);
                            }
                            // The car icon is hidden when there is no car or its pic URL is blank;
                            // otherwise it loads with the plain imageOptions rather than the
                            // rounded avatar ones.
                            if (liveUser.getCar() == null || !StringUtil2.isNotBlank(liveUser.getCar().getPic())) {
                                ivCar.setVisibility(8);
                            } else {
                                ImageLoader.getInstance().displayImage(liveUser.getCar().getPic(), ivCar, imageOptions);
                                ivCar.setVisibility(0);
                            }

                            // A blank nickname leaves tvName untouched, and onCreateView starts it
                            // INVISIBLE, so the name only appears once some render supplies one.
                            if (StringUtil2.isNotBlank(liveUser.getNickname())) {
                                tvName.setTextColor(ResourceUtil.getAppColor(com.kwad.sdk.R.color.black));
                                tvName.setText(liveUser.getNickname());
                                tvName.setVisibility(0);
                            }

                            // The sex badge shows only when age is present. Gender "1" and "2"
                            // select different backgrounds, and any other gender clears the
                            // background while still leaving the badge visible.
                            if (StringUtil2.isNotBlank(liveUser.getAge())) {
                                tvAge.setText(liveUser.getAge());
                                tvAge.setVisibility(0);
                                if (StringUtil2.isNotBlank(liveUser.getAge())) {
                                    if ("1".equals(liveUser.getGender())) {
                                        rlSex.setBackgroundResource(2131235012);
                                    } else if ("2".equals(liveUser.getGender())) {
                                        rlSex.setBackgroundResource(2131234845);
                                    } else {
                                        rlSex.setBackgroundDrawable(null);
                                    }
                                }
                                rlSex.setVisibility(0);
                            } else {
                                rlSex.setVisibility(8);
                            }
                            // The star badge shows for any non-blank level other than "0"; its
                            // icon loads only when the icon URL is non-blank.
                            if (liveUser.getXingguang() != null && StringUtil2.isNotBlank(liveUser.getXingguang().getLevel()) && !"0".equals(liveUser.getXingguang().getLevel())) {
                                if (StringUtil2.isNotBlank(liveUser.getXingguang().getIcon())) {
                                    ImageLoader.getInstance().displayImage(liveUser.getXingguang().getIcon(), ivStarLevel, imageOptions);
                                }
                                ivStarLevel.setVisibility(0);
                            }

                            // The VIP badge needs a viplevel other than "0" and a vipImages entry
                            // for that exact string with a non-blank img_list. In every other case
                            // the bitmap is cleared as well as hidden, so an icon from the cached
                            // render does not stay after the fresh one.
                            if (!StringUtil2.isBlank(liveUser.getViplevel()) && !liveUser.getViplevel().equals("0") && vipImages != null && vipImages.get(liveUser.getViplevel()) != null && !StringUtil2.isBlank(vipImages.get(liveUser.getViplevel()).getImg_list())) {
                                ImageLoader.getInstance().displayImage(vipImages.get(liveUser.getViplevel()).getImg_list(), ivVipLevel, ImageOptions2.levelIconOptions);
                                ivVipLevel.setVisibility(0);
                            } else {
                                ivVipLevel.setImageBitmap(null);
                                ivVipLevel.setVisibility(8);
                            }
                            // A blank or "0" tuhao_honor hides the wealth badge. Otherwise
                            // WealthGrade maps the honor to an icon URL, and a blank URL hides the
                            // badge too.
                            if (StringUtil2.isBlank(liveUser.getTuhao_honor()) || liveUser.getTuhao_honor().equals("0")) {
                                ivWealthLevel.setImageBitmap(null);
                                ivWealthLevel.setVisibility(8);
                            } else {
                                wealthGrade.getWealthUrl(liveUser.getTuhao_honor());
                                if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(liveUser.getTuhao_honor()))) {
                                    ivWealthLevel.setVisibility(0);
                                    ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(liveUser.getTuhao_honor()), ivWealthLevel, ImageOptions2.levelIconOptions);
                                } else {
                                    ivWealthLevel.setVisibility(8);
                                }
                            }

                            // Both outcomes leave ivGoldLevel GONE; only the first also clears its
                            // bitmap.
                            if (StringUtil2.isBlank(liveUser.getGoldlevel()) || liveUser.getGoldlevel().equals("0") || goldLevelImages == null) {
                                ivGoldLevel.setImageBitmap(null);
                                ivGoldLevel.setVisibility(8);
                            } else {
                                ivGoldLevel.setVisibility(8);
                            }
                            // The nobility icon is left to CommonUtils, which receives the raw
                            // nobility_level value.
                            CommonUtils.loadAvatarImage(getActivity(), ivNobilityLevel, liveUser.getNobility_level());

                            // The text is the account label from StateHolder's strings, then ": ",
                            // then the username; a blank username leaves the view INVISIBLE as
                            // onCreateView set it.
                            if (StringUtil2.isNotBlank(liveUser.getUsername())) {
                                tvUsername.setText(StateHolder.getStrings().getAccountLabel() + ": " + liveUser.getUsername());
                                tvUsername.setTextColor(ResourceUtil.getAppColor(2131099764));
                                tvUsername.setVisibility(0);
                            }

                            if (StringUtil2.isNotBlank(liveUser.getSigntext())) {
                                tvSign.setTextColor(ResourceUtil.getAppColor(2131099764));
                                tvSign.setText(liveUser.getSigntext());
                                tvSign.setVisibility(0);
                            } else {
                                tvSign.setVisibility(8);
                            }
                            //是否关注
                            if (StringUtil2.isNotBlank(liveUser.getIsfollow())) {
                                // followState is overwritten only when isfollow is non-blank, so a
                                // response without it keeps the previous state. Only "1" is
                                // written to followCache with the current time; any other value
                                // just shows the plain follow label and color.
                                followState = liveUser.getIsfollow();
                                if ("1".equals(followState)) {
                                    UserCacheManager userCacheManager = followCache;
                                    if (userCacheManager != null) {
                                        userCacheManager.updateOrInsertRelation(userId, followState, dateFormat.format(new Date()));
                                    }
                                    if (tvFollow != null) {
                                        tvFollow.setText("已关注");
                                        tvFollow.setTextColor(Color.parseColor("#ff000000"));
                                    }
                                } else if (tvFollow != null) {
                                    tvFollow.setText("关注");
                                    tvFollow.setTextColor(ResourceUtil.getAppColor(2131100549));
                                }

                            }
                            // The iscontrol value is broadcast on liveSetControlStr for other
                            // receivers; the same value is what tvToggleControl later passes to
                            // resultCallback.
                            if (StringUtil2.isNotBlank(liveUser.getIscontrol())) {
                                Intent intent = new Intent(BroadcastActions.liveSetControlStr);
                                intent.putExtra("control", liveUser.getIscontrol());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }

                            // Blank counts show as "0"; for example, a profile without friend_num
                            // shows "0" in tvFriendValue instead of an empty view.
                            tvWealthValue.setText(StringUtil2.isBlank(liveUser.getTuhao_value()) ? "0" : liveUser.getTuhao_value());
                            tvFriendValue.setText(StringUtil2.isBlank(liveUser.getFriend_num()) ? "0" : liveUser.getFriend_num());
                            tvCharmValue.setText(StringUtil2.isBlank(liveUser.getCharm_value()) ? "0" : liveUser.getCharm_value());
                            // Without a xingguang object, tvStarValue keeps whatever text it had
                            // before.
                            if (liveUser.getXingguang() != null) {
                                tvStarValue.setText(!StringUtil2.isBlank(liveUser.getXingguang().getValue()) ? liveUser.getXingguang().getValue() : "0");
                            }
                        }
                    }
                } else {
                    DialogUtil.showToast(getActivity(), StringUtil2.isBlank(content) ? "网络错误" : content, 3);
                }
            }
        }
    }

    /**
     * Fetches the profile for userId in roomId; tag 100 routes the result to the caching and
     * rendering branch of onDataLoaded.
     */
    private void loadUserInfo() {
        new ParamStringTask(this, 100).executeTask(new String[]{userId, roomId});
    }

    /**
     * True only when a current user exists with a non-blank id equal to the argument. For example,
     * current user "u1" with argument "u1" gives true, while argument "" or null gives false.
     */
    private boolean isSelf(String userId) {
        if (ApplicationBase.getCurrentUserInfo() == null || !StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getUserid()) || !StringUtil2.isNotBlank(userId) || !userId.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing while the fragment is detached from an activity. Otherwise it builds report
     * parameters with scene "live", turning null ids into empty strings, and shows the shared
     * report dialog.
     */
    public void reportUser() {
        if (getActivity() != null) {
            ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
            reportParamsBean.setReportScene("live");
            reportParamsBean.setUserid(StringUtil2.nullToEmpty(this.userId));
            reportParamsBean.setRoomId(StringUtil2.nullToEmpty(this.roomId));
            CommonUtils.showReportDialog(reportParamsBean);
        }
    }

    /**
     * The item-click, visibility and lazyLoad hooks are left empty; loading starts from
     * onCreateView instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onVisibleChanged(boolean isShow) {
    }

    @Override
    public void lazyLoad() {
    }

    /**
     * Single entry point for every task this fragment starts, chosen by tag: 100 is the profile,
     * 101 and 103 are follow results, and 102 is the unfollow result. Any other tag is ignored.
     */
    @Override
    public void onDataLoaded(int type, Map<String, Object> data) {
        if (type == 100) {
            // A non-blank response is saved under LIVE_USERINFO plus userId before its errno is
            // checked. onCreateView renders that same key on the next open, before the fresh load
            // returns.
            String resultStr = (String) data.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                if (StringUtil2.isNotBlank(this.userId)) {
                    PreferenceUtils.putString("LIVE_USERINFO" + this.userId, resultStr);
                }
                renderUserInfo(resultStr);
            }
        } else if (type == 101) {
            String errno = (String) data.get("errno");
            if (StringUtil2.isNotBlank(errno) && "0".equals(errno)) {
                String isfollowed = (String) data.get("isfollowed");
                if (StringUtil2.isNotBlank(isfollowed)) {
                    // Whatever non-blank isfollowed comes back is stored and cached, but the label
                    // is always set to the followed text.
                    followState = isfollowed;
                    UserCacheManager userCacheManager = this.followCache;
                    if (userCacheManager != null) {
                        userCacheManager.updateOrInsertRelation(this.userId, isfollowed, this.dateFormat.format(new Date()));
                    }
                    TextView textView = this.tvFollow;
                    if (textView != null) {
                        textView.setText("已关注");
                        this.tvFollow.setTextColor(Color.parseColor("#ff000000"));
                    }
                    sendFocusBroadcast(true);
                }
            }
        } else if (type == 102) {
            // Unboxing needs a Boolean under suc; a result map without it would throw a
            // NullPointerException here.
            boolean suc = ((Boolean) data.get("suc")).booleanValue();
            String resultMessage = (String) data.get("result");
            // On success the relation is cached as "0", the label and its color are reset, and a
            // false focus broadcast is sent. The result message is shown whether or not the
            // unfollow succeeded.
            if (suc) {
                UserCacheManager userCacheManager2 = this.followCache;
                if (userCacheManager2 != null) {
                    userCacheManager2.updateOrInsertRelation(this.userId, "0", this.dateFormat.format(new Date()));
                }
                TextView followText = this.tvFollow;
                if (followText != null) {
                    followText.setText("关注");
                }
                this.tvFollow.setTextColor(ResourceUtil.getAppColor(2131100549));
                followState = "0";
                sendFocusBroadcast(false);
            }
            CommonUtils.showContentMessage(resultMessage);
        } else if (type == 103) {
            // Tag 103 carries the raw JSON. errno defaults to -1 when absent, so that case counts
            // as failure. A parse error, including a missing isfollowed, is caught and only
            // printed, and then no message is shown.
            try {
                String resultStr2 = (String) data.get("resultStr");
                JSONObject jsonObject = new JSONObject(resultStr2);
                int errno2 = -1;
                if (jsonObject.has("errno")) {
                    errno2 = jsonObject.getInt("errno");
                }
                if (errno2 == 0) {
                    String isfollowed2 = jsonObject.getString("isfollowed");
                    if (StringUtil2.isNotBlank(isfollowed2)) {
                        followState = isfollowed2;
                        UserCacheManager userCacheManager3 = this.followCache;
                        if (userCacheManager3 != null) {
                            userCacheManager3.updateOrInsertRelation(this.userId, isfollowed2, this.dateFormat.format(new Date()));
                        }
                        TextView followText = this.tvFollow;
                        if (followText != null) {
                            followText.setText("已关注");
                            this.tvFollow.setTextColor(Color.parseColor("#ff000000"));
                        }
                        sendFocusBroadcast(true);
                    }
                }
                // The whole response string, not one of its fields, is handed to
                // showContentMessage.
                CommonUtils.showContentMessage(resultStr2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are required here: a null getArguments() would throw on the next line. Missing
        // keys only leave the matching fields null.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.role = bundle.getString("Role");
        this.userId = bundle.getString("liveUserId");
        this.playerId = bundle.getString("livePlayerid");
        this.roomId = bundle.getString("liveRoomid");
        // The VIP and gold-level tables are read once per fragment from a new ResponseParser.
        ResponseParser responseParser = new ResponseParser();
        this.vipImages = responseParser.getVipImages();
        this.wealthGrade = new WealthGrade();
        this.goldLevelImages = responseParser.getGoldLevelImages();
        // The null guards build each helper only once. Avatars decode as RGB_565 and show through
        // RoundedBitmapDisplayer2; other images use the default config. Both option sets cache in
        // memory and on disk and scale EXACTLY.
        if (this.avatarOptions == null) {
            this.avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (this.imageOptions == null) {
            this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        if (this.followCache == null) {
            this.followCache = new UserCacheManager();
        }
        // Follow relations written to followCache are stamped in this format.
        if (this.dateFormat == null) {
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Every view must be found before the role block and before renderUserInfo, since both
        // write to these fields.
        this.rootView = layoutInflater.inflate(2131493977, viewGroup, false);
        this.flTop = (FrameLayout) this.rootView.findViewById(2131300389);
        this.flHead = (FrameLayout) this.rootView.findViewById(2131300388);
        this.tvReport = (TextView) this.rootView.findViewById(2131304718);
        this.ivMore = (ImageView) this.rootView.findViewById(R.id.close_icon);
        this.bottomActionLayout = (LinearLayout) this.rootView.findViewById(2131300322);
        this.rlSex = (RelativeLayout) this.rootView.findViewById(2131301240);
        // tvName and tvUsername start INVISIBLE (4), which keeps their space in the layout until a
        // render fills them.
        TextView textView = (TextView) this.rootView.findViewById(com.luck.picture.lib.R.id.tv_name);
        this.tvName = textView;
        textView.setVisibility(4);
        this.tvAge = (TextView) this.rootView.findViewById(2131305363);
        this.tvUsername = (TextView) this.rootView.findViewById(R.id.username_text);
        this.tvUsername.setVisibility(4);
        this.tvSign = (TextView) this.rootView.findViewById(R.id.sign_text);
        this.tvToggleControl = (TextView) this.rootView.findViewById(2131304715);
        this.tvHomepage = (TextView) this.rootView.findViewById(2131304714);
        this.tvKickoff = (TextView) this.rootView.findViewById(2131304708);
        this.tvSetControl = (TextView) this.rootView.findViewById(2131304723);
        this.tvFollow = (TextView) this.rootView.findViewById(2131304711);
        this.tvMention = (TextView) this.rootView.findViewById(2131304717);
        this.tvShield = (TextView) this.rootView.findViewById(2131304713);
        this.tvRemoveAdmin = (TextView) this.rootView.findViewById(2131304712);
        this.ivToggleControlDivider = (ImageView) this.rootView.findViewById(R.id.img_info_manager);
        this.ivHomepageDivider = (ImageView) this.rootView.findViewById(R.id.img_info_info);
        this.ivKickoffDivider = (ImageView) this.rootView.findViewById(R.id.img_info_at);
        this.ivAvatar = (ImageView) this.rootView.findViewById(2131300798);
        this.ivWatchAvatar = (ImageView) this.rootView.findViewById(2131300802);
        this.ivCar = (ImageView) this.rootView.findViewById(R.id.car_icon);
        this.ivVipLevel = (ImageView) this.rootView.findViewById(R.id.img_level);
        this.ivWealthLevel = (ImageView) this.rootView.findViewById(R.id.img_tuhao);
        this.ivGoldLevel = (ImageView) this.rootView.findViewById(R.id.img_glod);
        this.ivStarLevel = (ImageView) this.rootView.findViewById(R.id.img_xinguang_level);
        this.ivSetControlDivider = (ImageView) this.rootView.findViewById(R.id.img_info_warn);
        this.ivRemoveAdminDivider = (ImageView) this.rootView.findViewById(R.id.img_info_forbidden);
        this.ivMentionDivider = (ImageView) this.rootView.findViewById(R.id.img_info_out);
        this.ivShieldDivider = (ImageView) this.rootView.findViewById(R.id.img_info_gift);
        this.ivNobilityLevel = (ImageView) this.rootView.findViewById(R.id.nobility_icon);
        this.tvFriendValue = (TextView) this.rootView.findViewById(2131304587);
        this.tvWealthValue = (TextView) this.rootView.findViewById(2131305337);
        this.tvCharmValue = (TextView) this.rootView.findViewById(2131304875);
        this.tvStarValue = (TextView) this.rootView.findViewById(2131305435);
        // flHead is registered like the rest, but its id has no case in the listener's switch.
        this.ivAvatar.setOnClickListener(this.clickListener);
        this.ivWatchAvatar.setOnClickListener(this.clickListener);
        this.ivCar.setOnClickListener(this.clickListener);
        this.flHead.setOnClickListener(this.clickListener);
        this.flTop.setOnClickListener(this.clickListener);
        this.tvKickoff.setOnClickListener(this.clickListener);
        this.tvReport.setOnClickListener(this.clickListener);
        this.ivMore.setOnClickListener(this.clickListener);
        this.tvHomepage.setOnClickListener(this.clickListener);
        this.tvSetControl.setOnClickListener(this.clickListener);
        this.tvFollow.setOnClickListener(this.clickListener);
        this.tvMention.setOnClickListener(this.clickListener);
        this.tvRemoveAdmin.setOnClickListener(this.clickListener);
        this.tvToggleControl.setOnClickListener(this.clickListener);
        this.tvShield.setOnClickListener(this.clickListener);
        // The viewer gets no report option on their own card.
        if (isSelf(this.userId)) {
            this.tvReport.setVisibility(4);
        }
        // which actions are offered depends on the viewer's role in the room
        if (StringUtil2.isNotBlank(this.role)) {
            // Role "10": the viewer's own card hides the whole bottom bar. For anyone else,
            // follow, toggle-control and kick-off show, while homepage, set-control, mention and
            // remove-admin are hidden.
            if ("10".equals(this.role)) {
                if (isSelf(this.userId)) {
                    this.bottomActionLayout.setVisibility(4);
                } else {
                    this.tvHomepage.setVisibility(8);
                    this.tvSetControl.setVisibility(8);
                    this.tvFollow.setVisibility(0);
                    this.tvMention.setVisibility(8);
                    this.ivMentionDivider.setVisibility(8);
                    this.tvToggleControl.setVisibility(0);
                    this.ivToggleControlDivider.setVisibility(0);
                    this.tvRemoveAdmin.setVisibility(8);
                    this.tvKickoff.setVisibility(0);
                    this.ivKickoffDivider.setVisibility(0);
                }
            } else if ("0".equals(this.role)) {
                if (isSelf(this.userId)) {
                    this.tvHomepage.setVisibility(0);
                    this.tvSetControl.setVisibility(8);
                    this.tvFollow.setVisibility(8);
                    this.tvMention.setVisibility(8);
                    this.ivMentionDivider.setVisibility(8);
                    this.tvRemoveAdmin.setVisibility(8);
                    this.tvKickoff.setVisibility(8);
                    this.ivKickoffDivider.setVisibility(8);
                } else {
                    this.tvHomepage.setVisibility(0);
                    this.tvSetControl.setVisibility(8);
                    this.tvFollow.setVisibility(0);
                    this.tvMention.setVisibility(8);
                    this.ivMentionDivider.setVisibility(8);
                    this.tvRemoveAdmin.setVisibility(8);
                    if (StringUtil2.isNotBlank(this.userId) && StringUtil2.isNotBlank(this.playerId) && this.playerId.equals(this.userId)) {
                        this.ivShieldDivider.setVisibility(0);
                        this.tvShield.setVisibility(0);
                        this.tvKickoff.setVisibility(8);
                        this.ivKickoffDivider.setVisibility(8);
                    } else {
                        this.tvKickoff.setVisibility(0);
                        this.ivKickoffDivider.setVisibility(0);
                        this.ivShieldDivider.setVisibility(8);
                        this.tvShield.setVisibility(8);
                    }
                }
            } else if ("1".equals(this.role)) {
                if (isSelf(this.userId)) {
                    this.bottomActionLayout.setVisibility(4);
                } else {
                    this.tvHomepage.setVisibility(8);
                    this.ivHomepageDivider.setVisibility(8);
                    this.tvSetControl.setVisibility(0);
                    this.ivSetControlDivider.setVisibility(0);
                    this.tvFollow.setVisibility(0);
                    if (StringUtil2.isNotBlank(this.userId) && StringUtil2.isNotBlank(this.playerId) && this.playerId.equals(this.userId)) {
                        this.tvRemoveAdmin.setVisibility(0);
                        this.ivRemoveAdminDivider.setVisibility(0);
                        this.tvMention.setVisibility(8);
                        this.ivMentionDivider.setVisibility(8);
                    } else {
                        this.tvRemoveAdmin.setVisibility(8);
                        this.ivRemoveAdminDivider.setVisibility(8);
                        this.tvMention.setVisibility(0);
                        this.ivMentionDivider.setVisibility(0);
                    }
                }
            } else if ("20".equals(this.role)) {
                if (isSelf(this.userId)) {
                    this.bottomActionLayout.setVisibility(4);
                } else {
                    this.tvHomepage.setVisibility(0);
                    this.ivHomepageDivider.setVisibility(0);
                    this.tvSetControl.setVisibility(8);
                    this.ivSetControlDivider.setVisibility(8);
                    this.tvFollow.setVisibility(8);
                    this.tvMention.setVisibility(0);
                    this.tvRemoveAdmin.setVisibility(8);
                    this.ivRemoveAdminDivider.setVisibility(8);
                    this.tvKickoff.setVisibility(0);
                }
            }
        }
        // show the cached copy first, then refresh from the server
        if (StringUtil2.isNotBlank(this.userId)) {
            // Uses the key that onDataLoaded writes for tag 100; the empty default means a first
            // open renders nothing until the network answers.
            String cachedInfo = PreferenceUtils.getString("LIVE_USERINFO" + this.userId, "");
            if (StringUtil2.isNotBlank(cachedInfo)) {
                renderUserInfo(cachedInfo);
            }
        }
        // The refresh always runs, so a cached render is replaced once the fresh response arrives.
        loadUserInfo();
        return this.rootView;
    }

    /**
     * onDestroy and onStart only defer to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
