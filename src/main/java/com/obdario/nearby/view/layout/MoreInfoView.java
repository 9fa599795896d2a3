/*
 * Fills a profile's "more info" section from one UserInfo and turns taps on its rows into screen
 * launches. The constructor reads the VIP image maps, inflates the layout and caches every child
 * view. The host then calls bindUserInfo to fill verification, nobility, account number,
 * signature, family and label rows, and calls getUserPhotos and updateBlogAlbum to fill the two
 * horizontal strips. userInfo, userId, albumInfos and blogList are shared by all of these.
 * isCurrentUserProfile is checked against the logged-in user, and on the own profile it adds
 * placeholder entries at index 0 of both lists, so bindUserInfo should run before the list
 * methods. onClick switches on view ids to start activities, follow routes or forward to the host
 * listener.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.me.view.view.LabelsView;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.more.entity.VipImage;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ViewEventTag;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.view.custom.scrollview.MyHorizontalScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.model.net.NetState;

import support.core.media.image.ImageOptions;
import support.core.media.image.PhotoViewer;
import support.core.media.cache.DataCache;
import support.core.call.stats.CallStatistics;
import support.core.profile.view.item.SignatureView;
import support.core.base.LabelTexts;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import support.core.base.util.AdConfig;
import com.obdario.control.tools.AnalyticsEvents;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import support.core.user.adapter.BlogAdapter;
import support.core.user.adapter.AlbumAdapter;
import support.core.profile.data.ProfileDataStore;
import support.core.profile.level.LevelIconLoader;
import com.obdario.control.util.ToastHelper;
import support.core.user.Router;
import support.core.user.RouteParams;

import java.util.ArrayList;
import java.util.Map;

/**
 * Frame layout that is also the click listener for its own rows, so every tappable row is routed
 * through the single onClick switch below.
 */
@Deprecated
public class MoreInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Host callback for the guard and medal title rows; onClick passes the tapped view so the host
     * can tell the two apart by id.
     */
    public interface OnMoreInfoClickListener {
        void OnMoreInfoClick(View v);
    }

    /**
     * Constructor context, used to start activities and, when it is an Activity, to start photo
     * routes for a result with request code 1002.
     */
    public Context context;
    //关联用户id
    public String userId = "";

    /**
     * Starts as an empty UserInfo so reads before bindUserInfo do not hit a null field;
     * bindUserInfo replaces it, and every later check reads the replacement.
     */
    public UserInfo userInfo = new UserInfo();

    //勋章布局
    public LinearLayout medalTitleLayout, medalContentLayout, medalListBox;
    public TextView medalNumText;

    //贵族等级
    public LinearLayout nobleLayout;
    public TextView nobleImageText;
    //贵族等级未开通layout
    public LinearLayout nobleNotOpenLayout;
    public ImageView nobleLevelImage;
    public View spaceView;

    //用户号布局
    public RelativeLayout msIdLayout;

    public ImageView userLevelImage1, userLevelImage2;

    //星级文案
    public TextView noStarText;
    //星级图片父容器
    public LinearLayout imgStarLayout;
    //星星1
    public ImageView star1Image;
    //星星2
    public ImageView star2Image;
    //星星3
    public ImageView star3Image;
    //星星4
    public ImageView star4Image;
    //星星5
    public ImageView star5Image;
    public TextView obdaRioNumView;
    public TextView obdaRioNumLabel;
    //等级父容器
    public RelativeLayout userLevelLayout;

    //特权等级
    public RelativeLayout privilegeLayout;
    public TextView privilegeLevelText;
    public ImageView privilegeStarImage;
    public ImageView privilegeGoldImage;
    public ImageView purplePrivilegeImage;
    public ImageView redPrivilegeImage;
    //VIP
    public RelativeLayout vipLayout;
    public ImageView vipLevelImage;
    public TextView vipLevelText;
    //星级父容器
    public RelativeLayout starLayout;
    //声音
    public RelativeLayout soundLayout;
    public TextView soundText;

    //其他信息（个性签名）
    public LinearLayout otherListBox;

    //守护布局
    public LinearLayout guardListBox, guardContentLayout;
    public LinearLayout guardTitleLayout;
    public TextView guardNumText;
    public LinearLayout giftTextLayout;
    public TextView giftCountText;
    //礼物
    public NoScrollGridView giftGridView;

    //展示的VIP等级
    public Map<String, VipImage> vipImages = null;
    /**
     * Filled once in the constructor from a new ProfileDataStore, together with vipImages.
     */
    public Map<String, Map<String, VipImage>> vipImageGroups = null;

    /**
     * Constructor sets false; set true on every tap of the picture row or an album item, and
     * nothing in this class clears it.
     */
    public boolean photoClicked;
    public boolean dataLoaded = false;
    public boolean labelsLoaded = false;
    /**
     * List filled by the host; updateBlogAlbum inserts an empty entry at index 0 on the own
     * profile, and bindUserInfo checks whether it is empty to hide a divider.
     */
    public ArrayList<BlogBaseEntity> blogList;
    public BlogAdapter blogAdapter;
    public MyHorizontalScrollView blogAlbumView;
    //动态父容器
    public RelativeLayout blogLayout;
    //动态数量
    public TextView blogNumText;

    //个人空间相册的容器
    public MyHorizontalScrollView lookFriendAlbumView;
    //显示用户相册数量
    public RelativeLayout pictureLayout;
    public TextView pictureNumText;
    /**
     * Same list instance for the view's whole life; getUserPhotos clears and refills it, which is
     * why an existing AlbumAdapter can just be notified.
     */
    public ArrayList<UserAlbumInfo> albumInfos;
    public AlbumAdapter albumAdapter;
    /**
     * Forces updateLookFriendAlbum to rebuild the adapter and item listener even when both exist;
     * cleared after the rebuild.
     */
    public boolean needAlbumRefresh;

    //标签与爱好布局
    public LabelsView baseInfoLabels, tagsLabels, hobbyLabels;

    //真人认证布局
    public LinearLayout callTimeLayout;
    public TextView callTimeText;
    public ImageView photoRecordImage;
    public ImageView soundLineImage;

    public TextView photoAuthText;

    public ImageView starLineImage;

    //等级父容器
    public RelativeLayout levelLayout;
    //家族
    public LinearLayout familyLayout;

    public LayoutInflater inflater;
    /**
     * Hidden at the start of every bindUserInfo and shown again only when a signature row is added
     * to otherListBox.
     */
    public LinearLayout loadingLayout;

    //展示的家族标签
    public ImageView familyGradeImage;
    public ImageView familyLogoImage;
    public TextView familyNameText;

    public OnMoreInfoClickListener moreInfoClickListener;

    public MoreInfoView(@NonNull Context context) {
        this(context, null);
    }

    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the lists and loads the VIP maps before initViews, then inflates the layout, so each
     * field exists before any view is bound.
     */
    public MoreInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.albumInfos = new ArrayList<>();
        this.blogList = new ArrayList<>();
        photoClicked = false;

        // A fresh store per view; the VIP maps are read here once and never reloaded.
        ProfileDataStore profileDataStore = new ProfileDataStore();
        vipImages = profileDataStore.getVipImages();
        vipImageGroups = profileDataStore.getVipImageGroups();

        initViews();
    }

    /**
     * Inflates more_info_view with this frame as root, then caches each child. Rows that lead
     * somewhere get this as click listener here; the nobility and verification rows get it later,
     * only when bindUserInfo or updateCertificateState decides they are active.
     */
    public void initViews() {
        // 加载布局
        inflater.inflate(R.layout.more_info_view, this);
        spaceView = findViewById(R.id.view_space);
        baseInfoLabels = findViewById(R.id.labels_view_baseinfo);
        tagsLabels = findViewById(R.id.labels_view_tags);
        hobbyLabels = findViewById(R.id.labels_view_hobby);

        loadingLayout = findViewById(R.id.ll_loading);

        //获取个人信息页数据源相关控件
        //照片
        pictureNumText = findViewById(R.id.tv_picture_num);
        pictureLayout = findViewById(R.id.rl_picture);
        pictureLayout.setOnClickListener(this);
        //等级
        levelLayout = findViewById(R.id.level_layout);
        levelLayout.setOnClickListener(this);
        //贵族等级布局
        nobleLayout = findViewById(R.id.noble_level_layout);
        //贵族图片
        nobleLevelImage = findViewById(R.id.img_noble_level);
        //家族
        familyGradeImage = findViewById(R.id.iv_family_grade_small);
        familyLogoImage = findViewById(R.id.iv_logo);
        familyNameText = findViewById(R.id.tv_family_name);
        familyLayout = findViewById(R.id.ll_family);
        familyLayout.setOnClickListener(this);
        //贵族文案
        nobleImageText = findViewById(R.id.iv_noble_img);
        //贵族等级未开通
        nobleNotOpenLayout = findViewById(R.id.ll_noble_level_not_open);
        //真人认证
        photoRecordImage = findViewById(R.id.img_photo_record);
        callTimeLayout = findViewById(R.id.calltime_layout);
        callTimeText = findViewById(R.id.tv_calltime);
        starLineImage = findViewById(R.id.line_star);

        //用户号
        obdaRioNumView = findViewById(R.id.tv_obdario_num);
        obdaRioNumLabel = findViewById(R.id.txt_obdario_num);
        // Title text comes from the LabelTexts singleton at runtime, overriding whatever the
        // layout holds; the privilege and VIP titles below work the same way.
        obdaRioNumLabel.setText(LabelTexts.getInstance().getAccountNumberTitle());
        //等级2个图标
        userLevelImage1 = findViewById(R.id.iv_user_level1);
        userLevelImage2 = findViewById(R.id.iv_user_level2);
        //整个等级布局
        userLevelLayout = findViewById(R.id.user_level);

        //特权
        privilegeLevelText = findViewById(R.id.txt_privilege_level);
        privilegeLevelText.setText(LabelTexts.getInstance().getPrivilegeTitle());
        privilegeLayout = findViewById(R.id.privilege_level_layout);
        privilegeGoldImage = findViewById(R.id.iv_privilege_gold_img);
        purplePrivilegeImage = findViewById(R.id.iv_privilege_purple_img);
        redPrivilegeImage = findViewById(R.id.iv_privilege_red_img);
        privilegeStarImage = findViewById(R.id.privilege_level_star);
        vipLayout = findViewById(R.id.vip_level_layout);
        vipLevelImage = findViewById(R.id.tv_vip_level_img);

        //星级
        noStarText = findViewById(R.id.tv_no_star);
        imgStarLayout = findViewById(R.id.ll_img_star);
        star1Image = findViewById(R.id.iv_star1);
        star2Image = findViewById(R.id.iv_star2);
        star3Image = findViewById(R.id.iv_star3);
        star4Image = findViewById(R.id.iv_star4);
        star5Image = findViewById(R.id.iv_star5);
        starLayout = findViewById(R.id.star_layout);
        starLayout.setOnClickListener(this);
        //声音
        soundText = findViewById(R.id.tv_sound);
        soundLayout = findViewById(R.id.sound_layout);
        soundLayout.setOnClickListener(this);
        //其他
        otherListBox = findViewById(R.id.public_user_detail_otherlist_box);
        soundLineImage = findViewById(R.id.sound_layout_line);
        //VIP
        vipLevelText = findViewById(R.id.txt_vip_level);
        vipLevelText.setText(LabelTexts.getInstance().getVipTitle());

        //动态父容器
        blogNumText = findViewById(R.id.tv_blog_num);
        blogLayout = findViewById(R.id.rl_blog);
        blogLayout.setOnClickListener(this);

        msIdLayout = findViewById(R.id.rel_ms_id);
        // Long press copies the shown account number, skipping an empty one; returning false
        // leaves the long press unconsumed.
        msIdLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String msId = obdaRioNumView.getText().toString();
                if(!TextUtils.isEmpty(msId)){
                    DensityUtils.copyToClipboard(context, msId);
                }
                return false;
            }
        });

        //勋章布局
        medalTitleLayout = findViewById(R.id.ll_medal_title);
        medalNumText = findViewById(R.id.tv_medal_num);
        medalTitleLayout.setOnClickListener(this);
        medalContentLayout = findViewById(R.id.ll_medal_content);
        medalListBox = findViewById(R.id.public_user_detail_medallist_box);
        //守护布局
        guardTitleLayout = findViewById(R.id.ll_guard_title);
        guardTitleLayout.setOnClickListener(this);
        guardNumText = findViewById(R.id.tv_guard_num);
        giftTextLayout = findViewById(R.id.ll_gift_txt);
        //礼物
        giftGridView = findViewById(R.id.gv_gift_list);
        giftCountText = findViewById(R.id.tv_gift_count);
        guardListBox = findViewById(R.id.public_user_detail_guardlist_box);
        guardContentLayout = findViewById(R.id.ll_guard_content);

        //照片认证
        photoAuthText = findViewById(R.id.tv_photoAuth);
    }

    //设置用户id
    public void setUserId(String uid) {
        // Only stores the id, which the blog intents carry and which keys the cache read in
        // getUserPhotos; unlike setUserIdForDisplay it changes no visibility.
        this.userId = uid;
    }

    /**
     * 关联用户信息
     */
    public void bindUserInfo(UserInfo userInfo) {
        // The argument must be non-null, since its getters are called directly below.
        this.userInfo = userInfo;

        //判断真人认证
        if ("1".equals(userInfo.getAvatar_verify())) {
            callTimeLayout.setVisibility(VISIBLE);
            photoRecordImage.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            callTimeText.setText("已认证");
            callTimeText.setTextColor(getResources().getColor(R.color.black));
            callTimeText.setVisibility(VISIBLE);
        } else {
            callTimeLayout.setVisibility(GONE);
        }

        // Sound value is reset to the fixed "none" text in black on every bind; no UserInfo field
        // feeds it.
        soundText.setText("无");
        soundText.setTextColor(Color.parseColor("#000000"));

        // Nobility counts as opened when a level exists and is not "0": for example level "3"
        // shows the row with its label set by AdConfig, while a null info, null level or "0" takes
        // the else branch.
        if (null != userInfo.getNobility_info() && null != userInfo.getNobility_info().getNobility_level()
                && !userInfo.getNobility_info().getNobility_level().equals("0")) {
            //已开通状态
            nobleLayout.setVisibility(VISIBLE);
            nobleLayout.setOnClickListener(this);
            nobleLevelImage.setVisibility(VISIBLE);
            nobleImageText.setVisibility(VISIBLE);
            nobleNotOpenLayout.setVisibility(GONE);
            //立即给贵族文案赋值
            AdConfig.showNobleLevel(context, nobleImageText, userInfo.getNobility_info().getNobility_level());
        } else {

            // Not opened: the own profile still shows a clickable row, which opens
            // PrivilegeActivity without a toLevel extra; other users' row is hidden. The
            // not-opened hint is shown in both cases.
            if (isCurrentUserProfile()) {
                nobleLayout.setVisibility(VISIBLE);
                nobleLevelImage.setVisibility(VISIBLE);
                nobleLayout.setOnClickListener(this);
            } else {
                nobleLayout.setVisibility(GONE);
            }

            nobleImageText.setVisibility(GONE);
            nobleNotOpenLayout.setVisibility(VISIBLE);
        }
        //星级
        starLineImage.setVisibility(VISIBLE);
        starLayout.setVisibility(GONE);

        imgStarLayout.setVisibility(GONE);
        // An empty username clears the text, so the long-press copy above then does nothing.
        if (!StringUtils.isEmpty(userInfo.getUsername())) {
            obdaRioNumView.setText(userInfo.getUsername());
        } else {
            obdaRioNumView.setText("");
        }

        //隐藏特权等级
        privilegeLayout.setVisibility(GONE);
        privilegeStarImage.setVisibility(GONE);
        userLevelLayout.setVisibility(GONE);
        //其他信息
        otherListBox.removeAllViews();

        loadingLayout.setVisibility(GONE);
        //个性签名
        SignatureView signatureView = new SignatureView(context, userInfo);
        signatureView.getView().setTag(signatureView);
        signatureView.setShowArrow(Boolean.FALSE);
        // With text, the row is read-only for other users and editable on the own profile. Without
        // text, only the own profile gets a "not set" placeholder row; other users get no row and
        // loadingLayout stays hidden.
        if (!StringUtils.isEmpty(userInfo.getSigntext())) {
            signatureView.setShowEdit(Boolean.FALSE);
            otherListBox.addView(signatureView.getView(), new LinearLayout.LayoutParams(-1, -2));
            loadingLayout.setVisibility(VISIBLE);
            if (isCurrentUserProfile()) {
                signatureView.setEditable(true);
            }
            signatureView.setContent("个性签名", userInfo.getSigntext());
        } else {
            if (isCurrentUserProfile()) {
                signatureView.setPlaceholder("个性签名", "未设置");
                signatureView.setShowEdit(Boolean.FALSE);
                signatureView.setEditable(true);
                otherListBox.addView(signatureView.getView(), new LinearLayout.LayoutParams(-1, -2));
                loadingLayout.setVisibility(VISIBLE);

            }
        }

        //绑定家族
        updateFamilyInfo();
        //真人认证
        updateCertificateState();
        //没有动态时隐藏最后一项的分隔线
        int childCount = otherListBox.getChildCount();
        if (childCount!=0) {
            ImageView view = otherListBox.getChildAt(otherListBox.getChildCount() - 1).findViewById(R.id.divider_line_one);
            if (view!=null){
                if (blogList!=null&&blogList.size()==0) {
                    view.setVisibility(GONE);
                }
            }
        }
        // 标签与间距
        layoutLabelsAndSpacing();
    }


    /**
     * 设置用户id，小秘书账号隐藏部分布局
     *
     * @param userid
     */
    public void setUserIdForDisplay(String userid) {
        // When UserConstants.secretaryID contains the id, the sound, verification, star and
        // picture rows are hidden. bindUserInfo and getUserPhotos can make some of these visible
        // again, so this call must follow them for the rows to stay hidden.
        this.userId = userid;
        if (UserConstants.secretaryID.contains(userid)) {
            soundLayout.setVisibility(GONE);
            callTimeLayout.setVisibility(GONE);
            starLineImage.setVisibility(GONE);
            starLayout.setVisibility(GONE);
            pictureLayout.setVisibility(GONE);
            soundLineImage.setVisibility(GONE);
        }
    }

    /**
     * 判断某个隐私项是否开启
     */
    public boolean isInvisibleOption(String invisibleId) {

        // Scans invisible_list for the first Privacy whose id matches, and that entry alone
        // decides: status "1" gives true, anything else false. A null or empty list or no match
        // gives false. For example [{id "user_gift_invisible", status "1"}] returns true for that
        // id. Elements are cast to Privacy, so any other element type throws ClassCastException.
        if (userInfo.getInvisible_list() != null) {
            if (userInfo.getInvisible_list().size() > 0) {
                for (int i = 0; i < userInfo.getInvisible_list().size(); i++) {
                    Privacy privacy = (Privacy) userInfo.getInvisible_list().get(i);
                    if (invisibleId.equals(privacy.getId())) {
                        if ("1".equals(privacy.getStatus())) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private void layoutLabelsAndSpacing() {
        // Each LabelsView receives the bound user, its group code as given and the own-profile
        // flag; tags and hobbies are then limited to two lines.
        baseInfoLabels.bindLabels(userInfo, 7, isCurrentUserProfile());
        tagsLabels.bindLabels(userInfo, 0, isCurrentUserProfile());
        tagsLabels.setShowLines(2);
        hobbyLabels.bindLabels(userInfo, 8, isCurrentUserProfile());
        hobbyLabels.setShowLines(2);
        // Posted on spaceView to run on the UI thread one second later; it sets the spacer height
        // to 60 dp converted to pixels with the application context.
        spaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
                if (isInvisibleOption("user_gift_invisible")) {
                    params.height = DensityUtils.dpToPx(ApplicationBase.appContext, 60.0F);
                } else {
                    params.height = DensityUtils.dpToPx(ApplicationBase.appContext, 60.0F);
                }
                spaceView.setLayoutParams(params);
            }
        }, 1000L);
    }

    private void updateFamilyInfo() {
        // With no family object the row keeps its current visibility; an empty family id hides it;
        // otherwise the row is shown and filled.
        if (familyLayout == null) {
            return;
        }
        if (userInfo == null || userInfo.getFamily() == null) {
            return;
        }
        if (StringUtils.isEmpty(userInfo.getFamily().getId())) {
            familyLayout.setVisibility(GONE);
            return;
        }
        familyLayout.setVisibility(VISIBLE);
        // The "" + prefix turns a null icon or logo into the string "null" before it reaches
        // ImageLoader.
        ImageLoader.getInstance().displayImage("" + userInfo.getFamily().getLevel_icon(), familyGradeImage, ImageOptions.DEFAULT);
        ImageLoader.getInstance().displayImage("" + userInfo.getFamily().getLogo(), familyLogoImage, ImageOptions.DEFAULT);
        if (!StringUtils.isEmpty(userInfo.getFamily().getLevel())) {
            // The level is converted with StringUtils.toInt and drawn by LevelIconLoader onto
            // familyNameText, which then receives the family name when one is present.
            LevelIconLoader.load(StringUtils.toInt(userInfo.getFamily().getLevel()),familyNameText);
        }
        if (StringUtils.isNotEmpty(userInfo.getFamily().getName())) {
            familyNameText.setText(userInfo.getFamily().getName());
        }
    }

    /**
     * Acts only on the own profile: the row is always shown and made clickable there, and the
     * upload hint photoAuthText appears only when not verified. For other users the row keeps the
     * state bindUserInfo gave it and never gets a click listener.
     */
    private void updateCertificateState() {
        if (isCurrentUserProfile()) {
            callTimeLayout.setVisibility(VISIBLE);
            callTimeLayout.setOnClickListener(this);
            if ("1".equals(userInfo.getAvatar_verify())) {
                photoRecordImage.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                callTimeText.setText("已认证");
                callTimeText.setTextColor(getResources().getColor(R.color.black));
                callTimeText.setVisibility(VISIBLE);
                photoAuthText.setVisibility(GONE);
            } else {
                photoRecordImage.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
                callTimeText.setText("未认证");
                callTimeText.setTextColor(getResources().getColor(R.color.gray_4));
                callTimeText.setVisibility(VISIBLE);
                photoAuthText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 初始化动态列表
     */
    public void updateBlogAlbum() {

        // Call once per filled blogList: on the own profile every call inserts another empty entry
        // at index 0.
        if (isCurrentUserProfile()) {
            BlogBaseEntity baseEntity = new BlogBaseEntity();
            blogList.add(0, baseEntity);
        }

        // With an empty list the blog row keeps its current visibility and no adapter is built.
        if (null != blogList && blogList.size() > 0) {
            blogLayout.setVisibility(VISIBLE);
            // The strip is looked up and a new BlogAdapter is built on each call, with the
            // own-profile flag passed through.
            blogAlbumView = findViewById(R.id.view_blog_album);
            blogAdapter = new BlogAdapter(context, blogList, isCurrentUserProfile());
            // 设置单个item的点击事件
            blogAlbumView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    if (userInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(context, DynamicListActivity.class);
                    intent.putExtra("indexFrom", 1);
                    intent.putExtra("userid", userId);
                    intent.putExtra("userName", userInfo.getNickname());
                    intent.putExtra("userRemarkName", userInfo.getRemark());
                    intent.putExtra("isfollowed", userInfo.getIsfollowed());
                    context.startActivity(intent);
                }
            });
            // 设置适配器
            blogAlbumView.setAdapter(blogAdapter);
        }
    }

    /**
     * 初始化或者更新Album数据源
     */
    public void updateLookFriendAlbum() {
        // Does nothing when there are no album entries, which leaves any earlier adapter
        // unchanged.
        if (albumInfos == null || albumInfos.size() <= 0) {
            return;
        }

        // 获取Album数据源
        if (null == lookFriendAlbumView || albumAdapter == null || needAlbumRefresh) {
            lookFriendAlbumView = findViewById(R.id.view_lookfriend_album);
            albumAdapter = new AlbumAdapter(context, albumInfos);
            // 设置单个item的点击事件
            lookFriendAlbumView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Set before the bounds checks, so even an ignored tap marks the photo area as
                    // clicked.
                    photoClicked = true;
                    if (position >= albumInfos.size()) {
                        return;
                    }

                    if (albumInfos.get(position) == null) {
                        return;
                    }
                    // On the own profile, position 0 is the blank placeholder added by
                    // getUserPhotos. Tapping it opens the photo route for a result with true as
                    // the second route parameter, and nothing happens unless context is an
                    // Activity.
                    if (isCurrentUserProfile() && position == 0) {
                        if (context instanceof Activity) {
                            Router.navigateForResult(ViewEventTag.View_UserPhoto, RouteParams.build(userInfo.getUserid(), true, userInfo.getNickname()), (Activity) context, 1002);
                        }
                    } else {

                        // Builds the viewer list with the avatar entry first, followed by a
                        // field-by-field copy of each album entry; the own-profile placeholder is
                        // skipped.
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfoList = new ArrayList<DragUserAlbumInfo>();
                        // 添加头像
                        addUserAlbumInfo(albumInfoList);
                        // 添加相册图片
                        for (int i = 0; i < albumInfos.size(); i++) {
                            if (isCurrentUserProfile() && i == 0) {
                                continue;
                            }
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            info.userid = userInfo.getUserid();
                            info.m_icoNetWorkUrl = albumInfos.get(i).m_icoNetWorkUrl;
                            info.m_id = albumInfos.get(i).m_id;
                            info.m_imageNetWorkUrl = albumInfos.get(i).m_imageNetWorkUrl;
                            info.m_myPraiseCount = albumInfos.get(i).m_myPraiseCount;
                            info.m_myTreadCount = albumInfos.get(i).m_myTreadCount;
                            info.m_ord = albumInfos.get(i).m_ord;
                            info.m_praiseCount = albumInfos.get(i).m_praiseCount;
                            info.status = albumInfos.get(i).status;
                            info.price = albumInfos.get(i).price;
                            info.share = albumInfos.get(i).share;
                            info.is_praise = albumInfos.get(i).is_praise;
                            info.unlock_times = albumInfos.get(i).unlock_times;
                            albumInfoList.add(info);
                        }

                        userPhotos.setAlbumInfos(albumInfoList);
                        if (userInfo != null && StringUtils.isNotEmpty(userInfo.getUserid())) {
                            // For other users the avatar shifts every album entry up by one. For
                            // example, with 3 photos albumInfoList has 4 entries, and tapping
                            // position 2 opens index 3, the third photo.
                            int _index = position + 1 >= albumInfoList.size() ? position : position + 1;
                            if (isCurrentUserProfile()) {
                                // On the own profile the placeholder at album position 0 was not
                                // copied into albumInfoList and the avatar takes its index, so
                                // album position p opens index p, the last photo included.
                                _index = position;
                            }
                            // Opens only an index inside albumInfoList; the trailing 2 is passed
                            // to PhotoViewer as given.
                            if (_index >= 0 && albumInfoList.size() > _index) {
                                PhotoViewer.open(userPhotos, _index, userInfo.getNickname(), 2);
                            }
                        }
                    }
                }
            });
            // 设置适配器
            lookFriendAlbumView.setAdapter(albumAdapter);
            // Cleared only after a rebuild, so the next call with the same view and adapter just
            // notifies.
            needAlbumRefresh = false;
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化或者更新Album数据源
     */
    public void getUserPhotos() {
        // Refills the shared list from DataCache under userId. A null result hides the picture
        // row; any non-null list, even an empty one, shows the row with its size.
        albumInfos.clear();
        ArrayList<UserAlbumInfo> tmp = DataCache.loadList(UserAlbumInfo.class, userId);
        if (tmp != null && tmp.size() >= 0) {
            albumInfos.addAll(tmp);
            pictureLayout.setVisibility(VISIBLE);
            // The count is set before the own-profile placeholder is added, so it excludes it: own
            // profile with 2 cached photos shows "2" while albumInfos holds 3.
            pictureNumText.setText("" + albumInfos.size());
        } else {
            pictureLayout.setVisibility(GONE);
        }

        // The own profile always shows the picture row and gets a blank entry at index 0, which
        // the item click and the viewer copy treat as the placeholder.
        if (isCurrentUserProfile()) {
            pictureLayout.setVisibility(VISIBLE);
            UserAlbumInfo albumInfo = new UserAlbumInfo();
            albumInfos.add(0, albumInfo);
        }
        updateLookFriendAlbum();
    }

    private boolean isCurrentUserProfile() {
        // False when userInfo is null; otherwise compares the logged-in user's id with the bound
        // user's id, so the current user's id must be non-null.
        return userInfo != null && ApplicationBase.getCurrentUser().getUserid().equals(userInfo.getUserid());
    }

    /**
     * Builds the avatar entry that heads the viewer list, with the avatar as thumbnail and
     * avatar_large as full image. Its praise count is parsed from pictrues; an empty or
     * non-numeric value gives 0. The id and order are -1, and status "1" and is_praise "0" are
     * fixed.
     */
    private void addUserAlbumInfo(ArrayList<DragUserAlbumInfo> albumInfoList) {
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        info.userid = userInfo.getUserid();
        info.m_icoNetWorkUrl = userInfo.getAvatar();
        info.m_imageNetWorkUrl = userInfo.getAvatar_large();

        try {
            String pictrues = userInfo.getPictrues();
            if (TextUtils.isEmpty(pictrues)) {
                pictrues = "0";
            }
            info.m_praiseCount = Long.parseLong(pictrues);
        } catch (NumberFormatException e) {
            info.m_praiseCount = 0;
        }
        info.m_id = -1;
        info.m_myTreadCount = 0;
        info.m_ord = -1;
        info.m_myPraiseCount = 0;
        info.status = "1";
        info.is_praise = "0";
        albumInfoList.add(info);
    }

    @Override
    public void onClick(View v) {

        // Each id here belongs to a view that was given this listener in initViews, bindUserInfo
        // or updateCertificateState.
        switch (v.getId()) {
            // Verification "1" shows the submitted photo, and "3" only shows a pending-review
            // toast. "0" and any other value open the upload screen, unless AdConfig blocks
            // uploads; a blocked upload returns before the statistics call below.
            case R.id.calltime_layout:
                if (userInfo == null) {
                    return;
                }
                if ("1".equals(userInfo.getAvatar_verify())) {
                    context.startActivity(new Intent(context, ShowAuthPhotoActivity.class));
                } else if ("0".equals(userInfo.getAvatar_verify())) {
                    if (AdConfig.isPhotoUploadBlocked()) return;
                    context.startActivity(new Intent(context, SetYourPhotoActivity.class));
                } else if ("3".equals(userInfo.getAvatar_verify())) {
                    ToastUtils.show("你已经提交认证，请等待系统审核");
                } else {
                    if (AdConfig.isPhotoUploadBlocked()) return;
                    context.startActivity(new Intent(context, SetYourPhotoActivity.class));
                }
                new CallStatistics().record(true);
                break;
            case R.id.noble_level_layout:
                // The toLevel extra is added only under the same opened-nobility test used in
                // bindUserInfo.
                Intent birdIntent = new Intent(context, PrivilegeActivity.class);
                if (null != userInfo.getNobility_info() && null != userInfo.getNobility_info().getNobility_level()
                        && !userInfo.getNobility_info().getNobility_level().equals("0")) {
                    birdIntent.putExtra("toLevel", userInfo.getNobility_info().getNobility_level());
                }
                context.startActivity(birdIntent);
                break;
            case R.id.level_layout:
                // The event is tracked before the network check, so a tap while offline is still
                // counted.
                AnalyticsEvents.trackEventById(24);
                if (!NetState.CheckNetConnection()) {
                    ToastHelper.show(context, "网络异常，请检查网络", 1);
                    return;
                }

                Intent sharedIntent = new Intent(context, SetHelpActivity.class);
                sharedIntent.putExtra("helpName", "express");
                context.startActivity(sharedIntent);
                break;
            // Same pattern as the level row: offline shows a toast and stops; otherwise the help
            // page "voice_value" opens.
            case R.id.sound_layout:
                if (!NetState.CheckNetConnection()) {
                    ToastHelper.show(context, "网络异常，请检查网络", 1);
                    return;
                }

                Intent helpIntent = new Intent(context, SetHelpActivity.class);
                helpIntent.putExtra("helpName", "voice_value");
                context.startActivity(helpIntent);
                break;
            // Help page "star", with the same network check as the rows above.
            case R.id.star_layout:
                if (!NetState.CheckNetConnection()) {
                    ToastHelper.show(context, "网络异常，请检查网络", 1);
                    return;
                }

                Intent star = new Intent(context, SetHelpActivity.class);
                star.putExtra("helpName", "star");
                context.startActivity(star);
                break;
            // Guard and medal titles are both forwarded to the host; with no listener set the tap
            // is ignored.
            case R.id.ll_guard_title:
            case R.id.ll_medal_title:
                if (moreInfoClickListener != null) {
                    moreInfoClickListener.OnMoreInfoClick(v);
                }
                break;
            // Same guards as updateFamilyInfo, so a row without a family id never opens the detail
            // screen.
            case R.id.ll_family:
                if (userInfo == null) {
                    return;
                }
                if (userInfo.getFamily() == null) {
                    return;
                }
                if (StringUtils.isEmpty(userInfo.getFamily().getId())) {
                    return;
                }

                Intent familyIntent = new Intent(context, FamilyInfoDetailActivity.class);
                familyIntent.putExtra("familyId", userInfo.getFamily().getId());
                context.startActivity(familyIntent);

                break;
            // The own profile opens the photo route for a result (request code 1002) and returns,
            // doing nothing when context is not an Activity; other users get a plain navigation.
            // Both pass false as the second route parameter, unlike the placeholder tap.
            case R.id.rl_picture: {
                photoClicked = true;
                if (userInfo != null && StringUtils.isNotEmpty(userInfo.getUserid())) {
                    if (isCurrentUserProfile()) {
                        if (context instanceof Activity) {
                            Router.navigateForResult(ViewEventTag.View_UserPhoto, RouteParams.build(userInfo.getUserid(), false, userInfo.getNickname()), (Activity) context, 1002);
                        }
                        return;
                    }
                    Router.navigate(ViewEventTag.View_UserPhoto, context, RouteParams.build(userInfo.getUserid(), false, userInfo.getNickname()));
                }

                break;
            }
            // Carries the same extras as the blog item click; userInfo is read without a null
            // check.
            case R.id.rl_blog:
                Intent blogIntent = new Intent(context, DynamicListActivity.class);
                blogIntent.putExtra("indexFrom", 1);
                blogIntent.putExtra("userid", userId);
                blogIntent.putExtra("userName", userInfo.getNickname());
                blogIntent.putExtra("userRemarkName", userInfo.getRemark());
                blogIntent.putExtra("isfollowed", userInfo.getIsfollowed());
                context.startActivity(blogIntent);
                break;

        }
    }

    /**
     * Parses the string as a double, so null throws NullPointerException and non-numeric text
     * throws NumberFormatException. Only the whole values 1 to 5 show that many stars: 3 shows
     * stars one to three. In-range fractions such as 2.5 reach the inner else, and out-of-range
     * values reach the outer else; both show the no-star text.
     */
    private void updateStarRating(String uStar) {
        Double userStar = Double.parseDouble(uStar);

        if (userStar >= 1 && userStar <= 5) {
            imgStarLayout.setVisibility(VISIBLE);
            noStarText.setVisibility(GONE);
            if (userStar == 1) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(GONE);
                star3Image.setVisibility(GONE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);

            } else if (userStar == 2) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(GONE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);

            } else if (userStar == 3) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(VISIBLE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);

            } else if (userStar == 4) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(VISIBLE);
                star4Image.setVisibility(VISIBLE);
                star5Image.setVisibility(GONE);

            } else if (userStar == 5) {
                star1Image.setVisibility(VISIBLE);
                star2Image.setVisibility(VISIBLE);
                star3Image.setVisibility(VISIBLE);
                star4Image.setVisibility(VISIBLE);
                star5Image.setVisibility(VISIBLE);

            } else {
                noStarText.setVisibility(VISIBLE);
                imgStarLayout.setVisibility(GONE);
                star1Image.setVisibility(GONE);
                star2Image.setVisibility(GONE);
                star3Image.setVisibility(GONE);
                star4Image.setVisibility(GONE);
                star5Image.setVisibility(GONE);

            }
        } else {
            noStarText.setVisibility(VISIBLE);
            imgStarLayout.setVisibility(GONE);
            star1Image.setVisibility(GONE);
            star2Image.setVisibility(GONE);
            star3Image.setVisibility(GONE);
            star4Image.setVisibility(GONE);
            star5Image.setVisibility(GONE);

        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding of the guard and medal clicks.
     */
    public void setOnMoreInfoClickListener(OnMoreInfoClickListener onMoreInfoClickListener) {
        moreInfoClickListener = onMoreInfoClickListener;
    }

}
