/*
 * Shows the page after a live room has ended. It reads the room id, host user id and live type
 * from the launching intent, draws the follow state from cache, and then asks the server for the
 * room's end data. Requests run as tasks that report back to onDataLoaded with a request id: 111
 * for the room data started in onCreate, and 112 for the follow request started from onClick. The
 * room response fills either a two-avatar layout, when it carries marry_info, or a single-host
 * profile. It also blurs the host avatar into the background and, except for private lives, lists
 * recommended rooms that open a player or a tag handler. A successful follow updates the cached
 * relation and hides the follow area through a handler message.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.adapter.LiveEndedRecommendAdapter;
import com.obdario.live.entity.LiveRecommend;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FollowStatusTask;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.accost.cache.FriendDao;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.task.SingleParamStringTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播结束页面
 */
public class LiveEndedActivity extends LiveBaseActivity implements DataCallback, View.OnClickListener {

    /**
     * Round host avatar. It is hidden in the two-avatar layout, and a tap opens the host's profile
     * through shareClickListener.
     */
    ImageView avatarImage;  //头像
    /**
     * Shown only when the response's xingguang object has a non-zero level or a non-blank icon
     * URL.
     */
    ImageView xingguangIcon;    //星光等级图标
    /**
     * Filled from vipImageMap using the response's viplevel, and hidden for blank, zero or
     * unmapped levels.
     */
    ImageView vipIcon;    //vip
    TextView ageText, nameText, usernameText;
    /**
     * Gender badge background. Its drawable and genderIcon's are picked together from the
     * response's gender code.
     */
    View genderBgView;
    ImageView genderIcon;
    /**
     * The two side avatars appear only in the marry_info layout. The background holds a blurred
     * copy of the host avatar.
     */
    private ImageView leftAvatar,
            rightAvatar,
            backgroundImage; //背景图
    private RecyclerView recommendList;
    /**
     * Starts with an empty list and is refilled with setNewData once the room response's recommend
     * array is parsed.
     */
    private LiveEndedRecommendAdapter recommendAdapter; //相似推荐列表
    /**
     * Host user id from the intent. It is also the key for cached follow state and the target of
     * the follow request.
     */
    private String userId = "";
    /**
     * Round avatar placeholder plus memory and disk caching for the host avatar.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_avatar_male_100_cycle)
            .showImageOnFail(R.drawable.default_avatar_male_100_cycle)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer2())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Shared by the background, VIP and star-level icon loads, with no rounding applied.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_load_bg_ver)
            .showImageOnFail(R.drawable.img_load_bg_ver)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * Replaced in loadIntentData by the cached entry when a user id is given. Its isfollowed value
     * decides whether the follow area starts hidden and how a successful follow is recorded.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * Reads cached user info at start and stores the follow relation after a successful follow.
     */
    private UserCacheManager followDao = new UserCacheManager();
    /**
     * Hidden at start when the host is already followed, and again after a follow succeeds.
     */
    LinearLayout followLayout;  //关注区
    /**
     * Formats the current time that is saved alongside a follow relation.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Maps a VIP level string to its image entry, parsed in loadIntentData. A null map keeps the
     * VIP icon hidden.
     */
    private Map<String, VipImage> vipImageMap = null;
    /**
     * Info row that is hidden when the room turns out to carry marry_info.
     */
    private LinearLayout infoLayout;
    ViewGroup marryContainer;

    /**
     * Read from the live_type extra. Only the exact value private picks the private titles and
     * drops recommendations.
     */
    private String liveType = "";    //直播类型
    //头像的点击事件
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the avatar id is handled. Other views given this listener do nothing.
            switch (v.getId()) {
                case R.id.avatarimage://用户信息
                    UserInfoDetailLauncher.startUserInfoDetail(LiveEndedActivity.this, userId, "live");
                    break;
            }
        }

    };
    /**
     * Message what 1 hides the follow area. It is posted after a follow request returns errno 0.
     */
    private Handler hideHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Guarded in case the follow layout was not found in the content view.
                            if (followLayout != null) {
                                followLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Reads the launch extras. It must run before initView, which uses userId and userInfo to
     * decide follow visibility.
     */
    private void loadIntentData() {
        // roomId belongs to the base activity and becomes the single parameter of the room request
        // sent in onCreate.
        roomId = getIntent().getStringExtra("roomid");
        userId = getIntent().getStringExtra("userId");
        liveType = getIntent().getStringExtra("live_type");
        // With a blank user id, the default UserInfo built at field setup is kept.
        if (StringUtil2.isNotBlank(userId)) {
            userInfo = followDao.getUserInfo(userId);
        }
        vipImageMap = new ResponseParser().parseVipImgMap();
    }

    /**
     * True only for the exact, case-sensitive value private. A null or blank type counts as not
     * private.
     */
    private boolean isPrivateLive() {
        return !StringUtil2.isBlank(liveType) && liveType.equals("private");
    }

    /**
     * Overrides the base hook with no action, so nothing is stopped when it is invoked on this
     * page.
     */
    @Override
    protected void stopCurrentRoom() {
    }

    /**
     * Sent once from onCreate so that registered receivers of the playbackClose action can react
     * to the ended room.
     */
    private void sendRefreshBroadcast() {
        sendBroadcast(new Intent(BroadcastActions.playbackClose));
    }

    /**
     * Binds views, hides the follow area for an already followed host and sets up the
     * recommendation list. It expects loadIntentData to have run first.
     */
    private void initView() {
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        ageText = (TextView) findViewById(R.id.tv_age);
        nameText = (TextView) findViewById(com.luck.picture.lib.R.id.tv_name);
        usernameText = (TextView) findViewById(R.id.tv_username);
        xingguangIcon = (ImageView) findViewById(R.id.iv_xingguang_icon);
        genderBgView = findViewById(R.id.view_bg);
        genderIcon = (ImageView) findViewById(R.id.iv_gender_icon);
        infoLayout = (LinearLayout) findViewById(R.id.ll_more_info);
        marryContainer = (ViewGroup) findViewById(R.id.ll_marry_info);
        leftAvatar = (ImageView) findViewById(R.id.iv_left);
        rightAvatar = (ImageView) findViewById(R.id.iv_right);

        avatarImage = (ImageView) findViewById(R.id.avatarimage);
        vipIcon = (ImageView) findViewById(R.id.vipImage);
        followLayout = (LinearLayout) findViewById(R.id.addfocusLayout);
        avatarImage.setOnClickListener(shareClickListener);

        // Cached isfollowed values 1 and 2 both hide the follow area, and any other number leaves
        // it visible. When userInfo is null or has no value, the friend cache of the logged-in
        // account, chosen by the userid preference, is asked for the same field of userId.
        if (null != userInfo && !StringUtil2.isBlank(userInfo.getIsfollowed())) {
            if (StringUtil2.parseInteger(userInfo.getIsfollowed()) == 2
                    || StringUtil2.parseInteger(userInfo.getIsfollowed()) == 1) {// 判断是否关注过
                followLayout.setVisibility(View.GONE);
            }
        } else {
            FriendDao mDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid"));
            if (mDao != null) {
                String isfollow = mDao.getUserField(userId);
                if (StringUtil2.isNotBlank(isfollow) && (StringUtil2.parseInteger(isfollow) == 2
                        || StringUtil2.parseInteger(isfollow) == 1)) {
                    followLayout.setVisibility(View.GONE);
                }

            }
        }

        // 相似推荐
        recommendList = (RecyclerView) findViewById(R.id.rv_user_list);
        // Horizontal layout is only the initial setting. onDataLoaded swaps in a grid once
        // recommendations arrive.
        recommendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new LiveEndedRecommendAdapter(new ArrayList<LiveRecommend>());
        recommendAdapter.bindToRecyclerView(recommendList);

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A recommendation without a room id does nothing. One with a live_tag goes to the
                // tag handler, and the method returns without finishing this page. Otherwise a
                // player activity is started.
                LiveRecommend recommend = (LiveRecommend) adapter.getData().get(position);
                if (recommend != null && StringUtil2.isNotBlank(recommend.getRoomid())) {
                    try {
                        if (StringUtils2.isNotEmpty(recommend.getLive_tag())) {
                            ConfigResponseParser.handleTag(recommend.getLive_tag(), LiveEndedActivity.this);
                            return;
                        } else {
                            Intent intent = new Intent(LiveEndedActivity.this, LiveTypeManager.getInstance().getLivePlayClass());
                            // playaddr and roomid are passed through decryptServerString, while
                            // userid, live_model and pull_method are passed as received.
                            intent.putExtra("videoPath", DeviceUiUtils.decryptServerString(recommend.getPlayaddr()));
                            intent.putExtra("liveRoomId", DeviceUiUtils.decryptServerString(recommend.getRoomid()));
                            intent.putExtra("userid", recommend.getUserid());
                            intent.putExtra("live_model", recommend.getLive_model());
                            intent.putExtra("pull_method", recommend.getPull_method());
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        // Failures while building or starting the player are only logged, and the
                        // page still finishes below.
                        AppLogs.log("====LiveRecommend====e====" + e.getMessage());
                    }
                    // Reached on the player path and after an exception. The tag path has already
                    // returned.
                    finish();
                }
            }
        });
    }

    /************************************************* Data request callback methods *************************************************/

    @Override
    public void onDataLoaded(int id, Map<String, Object> arg1) {

        // Request 111 carries the room's end data as a JSON string under resultStr. A blank
        // string, unparsable JSON or a missing data object leaves the page as initView set it.
        if (id == 111) {

            String resultString = (String) arg1.get("resultStr");
            if (StringUtil2.isNotBlank(resultString)) {

                JSONObject json = JsonUtils.parseJsonObject(resultString, false);
                if (null != json) {

                    JSONObject data = json.optJSONObject("data");
                    if (null == data) return;

                    // optString yields an empty string for absent keys, so each field below is
                    // tested as blank or non-blank before use.
                    String userName = data.optString("username");
                    String headPic = data.optString("avatar");
                    String nickName = data.optString("nickname");
                    String gender = data.optString("gender");
                    String age = data.optString("age");
                    String vipLevel = data.optString("viplevel");

                    // A marry_info object switches to the two-avatar layout. The info row, host
                    // avatar, username and follow area are hidden, and the title takes the name
                    // slot when it is non-blank.
                    JSONObject marry_info = data.optJSONObject("marry_info");
                    if (marry_info != null) { // 相亲直播
                        infoLayout.setVisibility(View.GONE);

                        String left_avatar = marry_info.optString("left_avatar");
                        String right_avatar = marry_info.optString("right_avatar");
                        String title = marry_info.optString("title");
                        String jifen = marry_info.optString("jifen");
                        String xingguangnum = marry_info.optString("xingguangnum");
                        String usernum = marry_info.optString("usernum");
                        String timelong = marry_info.optString("timelong");

                        marryContainer.setVisibility(View.VISIBLE);
                        avatarImage.setVisibility(View.GONE);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, left_avatar, leftAvatar, 0);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, right_avatar, rightAvatar, 0);
                        if (StringUtil2.isNotBlank(title)) {
                            nameText.setText(title);
                            nameText.setVisibility(View.VISIBLE);
                        }
                        usernameText.setVisibility(View.GONE);
                        followLayout.setVisibility(View.GONE);

                        //直播结束时的背景
                        if (StringUtil2.isNotBlank(headPic)) {
                            // The image loads without a target view. The listener blurs the bitmap
                            // with radius 4 and sets it as the background, and any blur error is
                            // swallowed so the background stays unchanged. Failures and cancels do
                            // nothing.
                            ImageLoader.getInstance().loadImage(headPic, imageOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    try {
                                        loadedImage = BitmapUtils.blurBitmap(LiveEndedActivity.this,
                                                loadedImage, 4);
                                        backgroundImage.setImageBitmap(loadedImage);
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                            });
                        }

                    } else {
                        // Single-host layout. The nickname fills the name slot and the username
                        // gets the account label as a prefix.
                        if (StringUtil2.isNotBlank(nickName)) {
                            nameText.setText(nickName);
                            nameText.setVisibility(View.VISIBLE);
                        }

                        if (StringUtil2.isNotBlank(userName)) {
                            // For example, label L and username abc display as L:abc.
                            usernameText.setText(StateHolder.getStrings().getAccountLabel() + ":" + userName);
                            usernameText.setVisibility(View.VISIBLE);
                        }
                        // The same avatar URL fills the round avatar and, once blurred, the
                        // background. A blank URL leaves both as they were.
                        if (StringUtil2.isNotBlank(headPic)) {
                            ImageLoader.getInstance().displayImage(headPic,
                                    avatarImage, avatarOptions);

                            //直播结束时的背景
                            ImageLoader.getInstance().loadImage(headPic, imageOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {

                                }

                                // Blur radius and swallowed errors match the marry_info branch.
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                                              Bitmap loadedImage) {
                                    try {
                                        loadedImage = BitmapUtils.blurBitmap(LiveEndedActivity.this,
                                                loadedImage, 4);
                                        backgroundImage.setImageBitmap(loadedImage);
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                            });
                        }

                        if (StringUtil2.isNotBlank(age)) {
                            ageText.setText(age);
                        }

                        // Gender 3 clears both drawables, while 1 and 2 pick the male and female
                        // pair. Any other non-blank code keeps the drawables the views already
                        // had, yet the badge is still made visible. A blank gender clears both
                        // drawables without changing the badge's visibility.
                        if (!StringUtil2.isBlank(gender)) {
                            if (gender.equals("3")) {
                                genderBgView.setBackgroundDrawable(null);
                                genderIcon.setBackgroundDrawable(null);
                            } else if (gender.equals("1")) {
                                genderBgView.setBackgroundResource(R.drawable.bg_male_30);
                                genderIcon.setBackgroundResource(R.drawable.gender_male_14x14);
                            } else if (gender.equals("2")) {
                                genderBgView.setBackgroundResource(R.drawable.bg_female_30);
                                genderIcon.setBackgroundResource(R.drawable.gender_female_14x14);
                            }
                            genderBgView.setVisibility(View.VISIBLE);
                        } else {
                            genderBgView.setBackgroundDrawable(null);
                            genderIcon.setBackgroundDrawable(null);
                        }

                        // All conditions must hold for the icon to show: a non-blank level other
                        // than 0, a loaded map, an entry for that level and a non-blank img_list.
                        // Otherwise the bitmap is cleared and the icon is hidden.
                        if (!StringUtil2.isBlank(vipLevel) && !vipLevel.equals("0") && vipImageMap != null
                                && vipImageMap.get(vipLevel) != null
                                && !StringUtil2.isBlank(vipImageMap.get(vipLevel).getImg_list())) {
                            vipIcon.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(vipImageMap.get(vipLevel).getImg_list(), vipIcon, imageOptions);
                        } else {
                            vipIcon.setImageBitmap(null);
                            vipIcon.setVisibility(View.GONE);
                        }

                        // Without an xingguang object, the star icon keeps whatever state it had.
                        JSONObject starLevel = data.optJSONObject("xingguang");
                        if (null != starLevel) {
                            String level = starLevel.optString("level");
                            String icon = starLevel.optString("icon");
                            // && binds tighter than ||, so the icon shows when the level is
                            // non-blank and not 0, or whenever an icon URL exists. For example,
                            // level 0 with an icon URL shows it, and level 5 with no icon also
                            // shows the view, loaded with an empty URL.
                            if (!StringUtil2.isBlank(level) && !level.equals("0") || StringUtil2.isNotBlank(icon)) {
                                xingguangIcon.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(icon, xingguangIcon, imageOptions);
                            } else {
                                xingguangIcon.setImageBitmap(null);
                                xingguangIcon.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Private lives never show recommendations, whatever the response holds.
                    if (!isPrivateLive()) {
                        //相似推荐
                        JSONArray dataArray = data.optJSONArray("recommend");
                        if (dataArray != null && dataArray.length() > 0) {
                            List<LiveRecommend> recommends = new ArrayList<>();
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject recommendObject = (JSONObject) dataArray.opt(i);
                                // Null entries are skipped, and the rest are copied field by field
                                // into a LiveRecommend.
                                if (recommendObject != null) {
                                    LiveRecommend recommend = new LiveRecommend();
                                    recommend.setPic(recommendObject.optString("pic"));    // 直播封面
                                    recommend.setPlayaddr(recommendObject.optString("playaddr"));    // 播放地址
                                    recommend.setStatus(recommendObject.optString("status"));    // 直播间状态
                                    recommend.setUsernum(recommendObject.optString("usernum"));
                                    recommend.setNickname(recommendObject.optString("nickname"));
                                    recommend.setRoomid(recommendObject.optString("roomid"));    // 直播间id
                                    recommend.setUserid(recommendObject.optString("userid"));

                                    recommend.setLive_model(recommendObject.optString("live_model"));    //直播模式
                                    recommend.setPull_method(recommendObject.optString("pull_method"));    // 拉流方式
                                    recommend.setLive_tag(recommendObject.optString("live_tag"));

                                    // marry_live is optional and is only set on the recommendation
                                    // when present.
                                    JSONObject marryLiveObject = recommendObject.optJSONObject("marry_live");
                                    if (marryLiveObject != null) {
                                        LiveListEntity.MarryLiveBean marry_live = new LiveListEntity.MarryLiveBean();
                                        marry_live.setMarry_id(marryLiveObject.optString("marry_id"));
                                        marry_live.setCorner_mark(marryLiveObject.optString("corner_mark"));
                                        marry_live.setLeft_avatar(marryLiveObject.optString("left_avatar"));
                                        marry_live.setRight_avatar(marryLiveObject.optString("right_avatar"));
                                        marry_live.setOpen_status(marryLiveObject.optString("open_status"));
                                        marry_live.setScene_url(marryLiveObject.optString("scene_url"));
                                        recommend.setMarry_live(marry_live);
                                    }
                                    recommends.add(recommend);
                                }
                            }
                            // The span count equals the number of recommendations, so the vertical
                            // grid puts them all in one row; three items give three columns. The
                            // check avoids a span count of 0, which the grid rejects, when every
                            // entry was null.
                            if (recommends.size() > 0) {
                                recommendList.setLayoutManager(new GridLayoutManager(LiveEndedActivity.this, recommends.size()));
                            }
                            recommendAdapter.setNewData(recommends);
                            findViewById(R.id.tv_user_title).setVisibility(View.VISIBLE);
                        } else {
                            // An empty or missing recommend array hides both the list and its
                            // title.
                            recommendList.setVisibility(View.GONE);
                            findViewById(R.id.tv_user_title).setVisibility(View.GONE);
                        }
                    } else {
                        recommendList.setVisibility(View.GONE);
                        findViewById(R.id.tv_user_title).setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == 112) {
            // Request 112 is the follow result, and errno 0 counts as success.
            String errno = (String) arg1.get("errno");
            String error = (String) arg1.get("content");
            if (Integer.parseInt(errno) == 0) {
                if (null != userInfo) {
                    // On success, a blank or 0 state becomes 2 and is saved with
                    // saveUserMessageState, and 3 becomes 1 and is saved with
                    // updateOrInsertRelation. Other values are left unchanged. Both saves stamp
                    // the formatted current time.
                    if (StringUtil2.isBlank(userInfo.getIsfollowed())
                            || userInfo.getIsfollowed().equals("0")) {// 判断是否关注过
                        userInfo.setIsfollowed("2");
                        if (followDao != null)
                            followDao.saveUserMessageState(userInfo.getUserid(), "2", dateFormat.format(new Date()));

                    } else if (userInfo.getIsfollowed().equals("3")) {
                        userInfo.setIsfollowed("1");
                        if (followDao != null)
                            followDao.updateOrInsertRelation(userInfo.getUserid(), "1", dateFormat.format(new Date()));
                    }
                } else {
                    // Without a UserInfo, state 2 is saved directly for a non-blank userId.
                    if (followDao != null && StringUtil2.isNotBlank(userId)) {
                        followDao.saveUserMessageState(userId, "2", dateFormat.format(new Date()));

                    }
                }
                // The follow area is hidden through message 1 of hideHandler rather than directly
                // here.
                if (null != hideHandler) {
                    hideHandler.sendEmptyMessage(1);
                }
            }
            // The toast shows on success and failure alike, using the server's content text, or a
            // fixed failure message when that text is blank.
            CommonUtils.showToastMessage(!StringUtil2.isNotBlank(error) ? "操作失败" : error);
        }
    }

    @Override
    public void onClick(View v) {
        // Both back controls close the page. Both follow controls send a follow request for
        // userId, whose result returns to onDataLoaded as id 112.
        switch (v.getId()) {
            case R.id.hosttitlebar_back_button:
            case R.id.back_image:
                finish();
                break;
            case R.id.add_focus:
            case R.id.addfocusLayout:
                new FollowStatusTask(this, 112).executeTask(new String[]{userId});
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below.
        setContentView(R.layout.live_activity_video_ended);

        // The root stops fitting system windows and the status bar is made translucent.
        // adjustRootView later adapts the same root, which may be null.
        RelativeLayout rootView = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.rel_root);
        if (null != rootView) {
            rootView.setFitsSystemWindows(false);
        }
        StatusBarUtils.setTranslucentStatus(this);

        // Order matters: intent data feeds initView, and the room request for id 111 is sent only
        // after the views it fills are bound.
        loadIntentData();

        initView();

        new SingleParamStringTask(this, 111).executeTask(new String[]{roomId});

        // The same check as isPrivateLive picks the title text and the back button label.
        if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
            ((TextView) findViewById(com.kwad.sdk.R.id.title)).setText(R.string.live_private_ended_title);
            ((Button) findViewById(R.id.hosttitlebar_back_button)).setText("退出私播间");
        } else {
            ((TextView) findViewById(com.kwad.sdk.R.id.title)).setText(R.string.live_live_ended_title);
            ((Button) findViewById(R.id.hosttitlebar_back_button)).setText("退出直播间");
        }

        sendRefreshBroadcast();
        setRoomListMode(true);

        ViewHelper.getInstance().adjustRootView(rootView);

        // Posts this fixed event code on the app's event bus once the page is built.
        EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_022"));

    }
}
