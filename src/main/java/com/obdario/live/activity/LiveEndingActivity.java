/*
 * Shows the summary screen after a live session ends. onCreate reads the room id and live type
 * from the intent, fills the current user's profile in initView, then starts one of two background
 * requests tagged with request code 1 or 111. Results come back through onDataLoaded, which fills
 * the stat text views. The "marry" live type swaps the single-user header for a two-avatar layout
 * and uses the 111 request. onClick handles exit, share and avatar taps, and onDestroy clears the
 * stored share room id.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.StateHolder;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.live.task.SingleParamStringTask;
import com.obdario.live.task.ErrnoCheckedTask;
import com.obdario.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own DataCallback for both stat requests and as a click handler. The view fields
 * stay null until initView runs, and initView needs setContentView to have been called first.
 */
public class LiveEndingActivity extends BaseActivity implements DataCallback, View.OnClickListener {

    ImageView avatarImage;
    TextView nicknameText;
    ImageView xingguangIcon;
    ImageView genderIcon;
    ImageView placeholderImage;
    View genderBackground;
    ViewGroup infoLayout;
    TextView ageText;
    private ImageView blurredAvatar;
    TextView shareText;

    /**
     * Overwritten in readRoomExtras by the intent extra, so it becomes null when the extra is
     * absent. It is the only parameter sent to either stat task and the room id handed to the
     * share screen.
     */
    private String roomId = "";

    /**
     * Both option sets show the same placeholder drawable while loading and on failure, and cache
     * in memory and on disk. This set also adds the rounded displayer and is used only for the
     * visible avatar.
     */
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * This set has no rounded displayer. It loads the level icon and also fetches the raw avatar
     * bitmap that gets blurred for the backdrop.
     */
    private DisplayImageOptions iconDisplayOptions = new DisplayImageOptions.Builder().showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
    TextView jifenText;
    TextView usernameText;
    TextView userNumText;
    TextView timeLongText;
    TextView xingguangNumText;

    ViewGroup marryLayout;

    private ImageView leftAvatar;
    private ImageView rightAvatar;

    /**
     * Rebuilt on every share tap, so it only ever holds the last shared snapshot.
     */
    private UserInfo shareUser = null;

    /**
     * "marry" selects the two-avatar layout and request 111, and "private" changes the title and
     * exit-button text. Any other value, including null, gets the standard screen.
     */
    private String liveType = "";

    /**
     * Binds every view, then fills the header only when a current user exists; with no user the
     * views keep their layout defaults. The container adaptation at the end runs in both cases.
     */
    private void initView() {
        shareText = findViewById(R.id.btn_share);
        infoLayout = findViewById(2131300229);
        blurredAvatar = findViewById(2131303011);
        genderBackground = findViewById(2131301240);
        marryLayout = findViewById(2131301413);
        leftAvatar = findViewById(2131300519);
        rightAvatar = findViewById(2131302587);
        xingguangNumText = findViewById(2131305435);
        jifenText = findViewById(2131304758);
        userNumText = findViewById(2131304847);
        timeLongText = findViewById(2131304846);
        avatarImage = findViewById(R.id.img_head);
        placeholderImage = findViewById(R.id.img_level);
        xingguangIcon = findViewById(R.id.img_xinguang_level);
        genderIcon = findViewById(R.id.iv_sex);
        nicknameText = findViewById(com.luck.picture.lib.R.id.tv_name);
        ageText = findViewById(2131305363);
        usernameText = findViewById(R.id.username_text);


        if (ApplicationBase.getCurrentUserInfo() != null) {
            nicknameText.setText(ApplicationBase.getCurrentUserInfo().getNickname());
            nicknameText.setTextColor(ResourceUtil.getAppColor(com.kwad.sdk.R.color.white));
            nicknameText.setVisibility(View.VISIBLE);

            usernameText.setText(StateHolder.getStrings().getAccountLabel() + ":" + ApplicationBase.getCurrentUserInfo().getUsername());
            usernameText.setTextColor(ResourceUtil.getAppColor(2131100214));
            usernameText.setVisibility(View.VISIBLE);
            // The placeholder view is cleared and hidden whenever a user is present, whatever the
            // user's data holds.
            placeholderImage.setImageBitmap(null);
            placeholderImage.setVisibility(View.GONE);

            ageText.setText(ApplicationBase.getCurrentUserInfo().getAge());
            // Gender "3" clears both backgrounds, while "1" and "2" each pick their own pair of
            // drawables. Any other non-blank value keeps whatever backgrounds were there but still
            // makes the background view visible. A blank or null gender clears both without
            // touching visibility.
            if (!StringParseUtil.isBlankOrNullText(ApplicationBase.getCurrentUserInfo().getGender())) {
                if (ApplicationBase.getCurrentUserInfo().getGender().equals("3")) {
                    genderBackground.setBackgroundDrawable(null);
                    genderIcon.setBackgroundDrawable(null);
                } else if (ApplicationBase.getCurrentUserInfo().getGender().equals("1")) {
                    genderBackground.setBackgroundResource(2131237161);
                    genderIcon.setBackgroundResource(2131232532);
                } else if (ApplicationBase.getCurrentUserInfo().getGender().equals("2")) {
                    genderBackground.setBackgroundResource(2131237166);
                    genderIcon.setBackgroundResource(2131232531);
                }
                genderBackground.setVisibility(View.VISIBLE);
            } else {
                genderBackground.setBackgroundDrawable(null);
                genderIcon.setBackgroundDrawable(null);
            }

            // The level icon view is shown only when a level object exists and its level is
            // non-blank and not "0". If that holds but the icon URL is blank, the view is still
            // made visible with nothing loaded into it.
            if (ApplicationBase.getCurrentUserInfo().getXingguang() != null && StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getXingguang().getLevel()) && !"0".equals(ApplicationBase.getCurrentUserInfo().getXingguang().getLevel())) {
                if (StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getXingguang().getIcon())) {
                    ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUserInfo().getXingguang().getIcon(), xingguangIcon, iconDisplayOptions);
                }
                xingguangIcon.setVisibility(View.VISIBLE);
            }

            if (!StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                // The same URL is requested twice: once into the rounded avatar view, and once as
                // a raw bitmap for the blurred backdrop.
                ImageLoader.getInstance().displayImage(ApplicationBase.getCurrentUserInfo().getAvatar(), avatarImage, avatarDisplayOptions);
                ImageLoader.getInstance().loadImage(ApplicationBase.getCurrentUserInfo().getAvatar(), iconDisplayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        try {
                            // Blurs the bitmap with 4 as the radius argument. Any exception from
                            // blurring is swallowed, which leaves the backdrop unchanged.
                            blurredAvatar.setImageBitmap(BitmapUtils.blurBitmap(LiveEndingActivity.this, loadedImage, 4));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // With no avatar URL, the placeholder drawable goes on as a background rather than
                // as the image.
                avatarImage.setBackgroundResource(2131234659);
            }
        }


        // Applies ViewHelper's size adaptation to a container found by id; this runs even when no
        // user is logged in.
        ViewGroup ll = (ViewGroup) this.findViewById(2131301772);
        ViewHelper.getInstance().adaptViewGroup(ll);
    }

    /**
     * getStringExtra returns null for a missing key, so both fields can end up null here. This
     * must run before onCreate checks liveType and starts a task.
     */
    private void readRoomExtras() {
        roomId = getIntent().getStringExtra("roomid");
        liveType = getIntent().getStringExtra("live_type");
    }

    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> dataMap) {
        if (requestCode == 1) {
            String resultStr = (String) dataMap.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (dataObject != null) {
                        String jifen = dataObject.optString("jifen");
                        String xingguangNum = dataObject.optString("xingguangnum");
                        String userNum = dataObject.optString("usernum");
                        String timelong = dataObject.optString("timelong");

                        if (StringUtil2.isNotBlank(xingguangNum)) {
                            xingguangNumText.setText(xingguangNum);
                        }

                        if (StringUtil2.isNotBlank(jifen)) {
                            jifenText.setText(jifen);
                        }

                        if (StringUtil2.isNotBlank(userNum)) {
                            userNumText.setText(userNum);
                        }

                        if (StringUtil2.isNotBlank(timelong)) {
                            timeLongText.setText(timelong);
                        }
                    }
                }
            }
        } else if (requestCode == 111) {
            String resultStr = (String) dataMap.get("resultStr");
            if (StringUtil2.isNotBlank(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObject != null) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (dataObject != null) {
                        JSONObject marry_info = dataObject.optJSONObject("marry_info");
                        if (marry_info != null) {
                            String left_avatar = marry_info.optString("left_avatar");
                            String right_avatar = marry_info.optString("right_avatar");
                            String title = marry_info.optString("title");
                            String jifen = marry_info.optString("jifen");
                            String xingguangnum = marry_info.optString("xingguangnum");
                            String usernum = marry_info.optString("usernum");
                            String timelong = marry_info.optString("timelong");

                            // Both avatars are loaded with placeholder 0. The title is set with no
                            // blank check, so a missing title leaves the nickname empty, as
                            // onCreate already set it for this type.
                            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, left_avatar, leftAvatar, 0);
                            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, right_avatar, rightAvatar, 0);
                            nicknameText.setText(title);

                            if (StringUtil2.isNotBlank(xingguangnum)) {
                                xingguangNumText.setText(xingguangnum);
                            }

                            if (StringUtil2.isNotBlank(jifen)) {
                                jifenText.setText(jifen);
                            }

                            if (StringUtil2.isNotBlank(usernum)) {
                                userNumText.setText(usernum);
                            }

                            if (StringUtil2.isNotBlank(timelong)) {
                                timeLongText.setText(timelong);
                            }

                        }
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; ids not listed here do nothing.
        switch (view.getId()) {
            case R.id.btn_exit:
                finish();
                break;
            case R.id.btn_share:
                Intent intentShare = new Intent(this, LiveShareActivity.class);
                // The share screen receives a fresh UserInfo holding only the current user's
                // nickname, avatar and user id, plus "from" = 2 and the room id. This path
                // requires a current user.
                shareUser = new UserInfo();
                shareUser.setNickname(ApplicationBase.getCurrentUserInfo().getNickname());
                shareUser.setAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
                shareUser.setUserid(ApplicationBase.getCurrentUserInfo().getUserid());
                intentShare.putExtra("userInfo", shareUser);
                intentShare.putExtra("from", 2);
                intentShare.putExtra("share_roomid", roomId);
                startActivity(intentShare);
                break;
            case R.id.img_head:
                // The custom transition is applied only when the launcher reports that it started
                // the detail screen.
                if (UserInfoDetailLauncher.startUserInfoDetail(this, ApplicationBase.getCurrentUserInfo().getUserid(), "live")) {
                    overridePendingTransition(2130771988, com.dtf.face.verify.R.anim.fade_out);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493054);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setImmersive(this);

        new ResponseParser().parseVipImgMap();
        readRoomExtras();
        initView();

        // In the marry branch the share button, info block, username and single avatar are hidden
        // and the nickname is cleared before the two-avatar layout is shown. Each branch's request
        // code matches the branch in onDataLoaded that parses its result.
        if ("marry".equals(liveType)) {
            shareText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            usernameText.setVisibility(View.GONE);
            nicknameText.setText("");
            avatarImage.setVisibility(View.GONE);
            marryLayout.setVisibility(View.VISIBLE);

            (new SingleParamStringTask(this, 111)).executeTask(new String[]{roomId});
        } else {
            (new ErrnoCheckedTask(this, 1)).executeTask(new String[]{roomId});
        }

        // The isBlank check keeps a null liveType away from equals. Only the exact value "private"
        // gets the alternate title resource and button text.
        if (!StringUtil2.isBlank(liveType) && liveType.equals("private")) {
            ((TextView) this.findViewById(com.kwad.sdk.R.id.title)).setText(2131887170);
            ((Button) this.findViewById(R.id.btn_exit)).setText("\u9000\u51fa\u79c1\u64ad\u95f4");
        } else {
            ((TextView) this.findViewById(com.kwad.sdk.R.id.title)).setText(2131886974);
            ((Button) this.findViewById(R.id.btn_exit)).setText("\u9000\u51fa\u76f4\u64ad\u95f4");
        }
        // Posts an EventMessage with this code through EventBus2 as the last step of setup.
        EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_022"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Writes an empty string under the same "share_roomid" key that the share intent uses as
        // an extra name.
        PreferenceUtils.putString("share_roomid", "");
    }
}
