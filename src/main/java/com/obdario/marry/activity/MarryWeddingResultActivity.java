/*
 * Shows the page for one wedding: the pair's details, the wedding scene video and two tabs of
 * gifts, one for gifts received and one for gifts sent. onCreate reads the "key_params" extra and
 * takes the wedding id from it. It first paints a cached copy of the page, then asks the presenter
 * for fresh data; showWeddingResultPage binds that data and saves it back under the same cache
 * key. The remove button and the top-tips button open dialogs, and their answers become
 * presenter.loadWeddingTags calls with "1", "2" or "3". showWeddingResultTag then reloads the
 * page, closes it or hides the tips. The presenter field is filled only through setPresenter, so
 * initData must run before any presenter call.
 */
package com.obdario.marry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.WeddingResultPageView;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.CommonVideoPlayActivity;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;
import com.obdario.marry.fragment.WeddingGiftFragment;
import com.obdario.marry.view.dialog.MarryReleaseWeddingDialog;
import com.obdario.marry.view.dialog.MarryWeddingRemovePopupDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚后Activity
 */
public class MarryWeddingResultActivity extends BaseActivity implements WeddingResultPageView, View.OnClickListener {

    /**
     * Tab names for the two gift tabs. rankingTypes puts receiverTag first (tab 0) and sendTag
     * second (tab 1). bindResult and showWeddingResultPageTag compare these names with each
     * fragment's rank type to decide which gift list it gets.
     */
    public static String receiverTag = "receiver";
    public static String sendTag = "send";

    private TextView titleView, leftNickname, rightNickname, daysDescView, sceneTitle, holdTimeView;
    private ImageView leftAvatar, rightAvatar, leftLabelIcon, rightLabelIcon, sceneImage, leftAvatarFrame, rightAvatarFrame
            ,loveIcon, separatorIcon, playButton;
    private View sceneLine;
    private ViewGroup removeButton, topTipsLayout;
    private TextView topTipsDesc, topTipsButton;
    private RensaVioSVGAImageView middlePicture;

    /**
     * Tab descriptors in tab order; setupTabs reads them by the same index as the tabs, so their
     * order sets the tab order.
     */
    private List<RankingListType> rankingTypes = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled by GiftPagerAdapter.getItem whenever the pager creates a page. Fragments that do not
     * exist yet get no data from bindResult.
     */
    private List<WeddingGiftFragment> giftFragments = new ArrayList<>();

    /**
     * Stays null until setPresenter is called, which is why onDestroy checks it before detaching.
     */
    private MarryContract presenter;
    private GsonParser jsonParser;
    /**
     * weddingId is the value after "id=" in the raw params string; it builds the cache key and
     * goes with tag and action requests. paramsKey is the whole raw string and is passed unchanged
     * to loadWeddingResultList.
     */
    private String weddingId, paramsKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_wedding_result);
        StatusBarUtils.setStatusBarColor(this, R.color.bg_dark, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.view_barheight));
        paramsKey = getIntent().getStringExtra("key_params");
        // The id must be parsed before initData, because loadCachedResult builds its cache key
        // from weddingId.
        weddingId = ConfigResponseParser.getParamPrefixValue(paramsKey, "id=");
        // Views and tabs must exist before initData, because binding cached data writes straight
        // into them.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Looks up every view that bindResult fills and wires clickable ones to onClick, which
     * dispatches by view id. It ends with setupTabs so the pager and fragments are ready before
     * any data arrives.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        leftAvatar = findViewById(R.id.ivLeftAvatar);
        leftAvatar.setOnClickListener(this);
        rightAvatar = findViewById(R.id.ivRightAvatar);
        rightAvatar.setOnClickListener(this);
        middlePicture = findViewById(R.id.ivMiddlePicture);

        leftLabelIcon = findViewById(R.id.ivLeftLabelIcon);
        rightLabelIcon = findViewById(R.id.ivRightLabelIcon);
        leftNickname = findViewById(R.id.tvLeftName);
        rightNickname = findViewById(R.id.tvRightName);
        leftNickname.setOnClickListener(this);
        rightNickname.setOnClickListener(this);

        daysDescView = findViewById(R.id.tvDaysDesc);
        sceneTitle = findViewById(R.id.tvSceneTitle);
        sceneImage = findViewById(R.id.ivScene);
        holdTimeView = findViewById(R.id.tvHoldTime);

        leftAvatarFrame = findViewById(R.id.ivLeftFrame);
        rightAvatarFrame = findViewById(R.id.ivRightFrame);
        loveIcon = findViewById(R.id.ivLoveIcon);
        sceneLine = findViewById(R.id.line_view);

        removeButton = findViewById(R.id.tvRemove);
        removeButton.setOnClickListener(this);
        topTipsLayout = findViewById(R.id.topTipsLayout);
        topTipsDesc = findViewById(R.id.tvTipsDesc);
        topTipsButton = findViewById(R.id.tvConfirmButton);
        topTipsButton.setOnClickListener(this);
        // This is the view with id loveIcon, not the loveIcon field (which is ivLoveIcon).
        // bindResult shows or hides both together with the nicknames.
        separatorIcon = findViewById(R.id.loveIcon);
        playButton = findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        setupTabs();
    }

    private void initData() {
        // the presenter registers itself through setPresenter
        new MarryPresenter(this);
        // The parser must exist before loadCachedResult calls parse. The network request comes
        // last, so fresh data overwrites whatever the cache painted.
        jsonParser = new GsonParser();
        // 加载缓存数据
        loadCachedResult();
        // 网络请求
        presenter.loadWeddingResultList(paramsKey);
    }

    /**
     * Acts only when the button's tag holds a RemoveButtonBean, which bindResult sets when the
     * response has a remove button. The button's screen position goes to the popup. If the popup
     * answers with a MarryPopupBean, the release dialog opens in non-mandatory mode.
     */
    private void showDeletePopup(View view) {
        if (view.getTag() instanceof MarryWeddingResultPageResult.RemoveButtonBean) {
            MarryWeddingResultPageResult.RemoveButtonBean removeBean = (MarryWeddingResultPageResult.RemoveButtonBean) view.getTag();
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            final MarryWeddingRemovePopupDialog dialog = new MarryWeddingRemovePopupDialog(this);
            dialog.bindRemoveButton(removeBean, loc);
            dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                @Override
                public void onResultWithData(int i, Object o) {
                    if (o instanceof MarryPopupBean) {
                        MarryPopupBean bean = (MarryPopupBean) o;
                        showReleaseDialog(bean, false);
                    }
                }

                @Override
                public void onResult(int i) {

                }
            });
            dialog.show();
        }
    }

    /**
     * The key is "KEY_MARRY_WEDDING_RESULT" plus weddingId, so id 42 gives
     * "KEY_MARRY_WEDDING_RESULT42", the same key showWeddingResultPage writes. An empty cache, a
     * null parse result or one without data leaves the views as they are. Cached data is bound
     * with fromCache true, so user info and top tips are not drawn from it.
     */
    private void loadCachedResult() {
        String lastJson = AppCacheDao.getInstance().getJsonByKey("KEY_MARRY_WEDDING_RESULT" + weddingId);
        if (StringUtils2.isNotEmpty(lastJson)) {
            MarryWeddingResultPageResult result = jsonParser.parse(lastJson, MarryWeddingResultPageResult.class);
            if (null != result && null != result.getData()) {
                bindResult(result, true);
            }
        }
    }

    /**
     * Sets up the indicator, adds the receive and send tab descriptors, gives the pager its
     * adapter, then links the tabs and applies custom tab views. Tab 0 starts in the selected
     * style.
     */
    private void setupTabs() {
        tabLayout.setSelectedTabIndicator(R.drawable.item_wedding_drawable);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF2065"));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        // A limit of 10 is far above the two pages, so both fragments are created and stay alive,
        // and both can receive data from bindResult.
        viewPager.setOffscreenPageLimit(10);

        rankingTypes.add(new RankingListType(receiverTag, "收到的礼物"));
        rankingTypes.add(new RankingListType(sendTag, "送出的礼物"));

        GiftPagerAdapter adapter = new GiftPagerAdapter(this);
        adapter.setTypeList(rankingTypes);
        viewPager.setAdapter(adapter);

        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null){
                    updateTabStyle(tab.getCustomView(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null){
                    updateTabStyle(tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };

        // setupWithViewPager builds the tabs from the adapter, so the custom views below can only
        // be set after it. The listener restyles tabs when the selection changes.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(listener);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_marry_gift_ranking_tab);
                if (tab.getCustomView() != null) {
                    TextView titleText = tab.getCustomView().findViewById(R.id.txtview_title);
                    // Tab i maps to rankingTypes.get(i); this holds because the adapter was built
                    // from the same list.
                    titleText.setText(rankingTypes.get(i).getTitle());
                    if (i == 0) {
                        updateTabStyle(tab.getCustomView(), true);
                    } else {
                        updateTabStyle(tab.getCustomView(), false);
                    }
                }
            }
        }
        tabLayout.setBackgroundColor(getResources().getColor(R.color.sys_tablayout_bg));
    }

    /**
     * Selected tabs get 15dp bold "#FF1B65" text; unselected tabs get 14dp normal "#333333" text.
     * Both sizes are multiplied by the app text scale: a scale of 1.2 gives 18dp and 16.8dp.
     */
    public void updateTabStyle(View selectedTabView, boolean isSelected) {
        TextView customView = selectedTabView.findViewById(R.id.txtview_title);
        if (isSelected) {
            customView.setTextColor(Color.parseColor("#FF1B65"));
            customView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * ViewHelper.getInstance().getTextScale());
            customView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            customView.setIncludeFontPadding(false);
        } else {
            customView.setTextColor(Color.parseColor("#333333"));
            customView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * ViewHelper.getInstance().getTextScale());
            customView.setIncludeFontPadding(false);
            customView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Fills the page from one response. With fromCache true, user info and top tips are skipped
     * and keep their current state; they are drawn only from network data. The remove button, days
     * text, scene, hold time and gift tabs are set from either source. A missing remove button or
     * scene hides its views.
     */
    private void bindResult(MarryWeddingResultPageResult result, boolean fromCache) {
        MarryWeddingResultPageResult.DataBean data = result.getData();
        titleView.setText(data.getPage_title());
        if (data.getRemove_button() == null) {
            removeButton.setVisibility(View.GONE);
        } else {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setTag(data.getRemove_button());
        }

        // Ends as the user id of whichever side is not the current user. If both sides pass that
        // test the right side wins; if neither does, or both are missing, it stays "".
        String receiverId = "";
        if (null != data.getUserinfo() && !fromCache) {
            // 用户信息
            MarryUserInfo leftUserInfo = data.getUserinfo().getLeft_userinfo();
            MarryUserInfo rightUserInfo = data.getUserinfo().getRight_userinfo();
            if (null != leftUserInfo) {
                // The tag is a string that onClick passes to ConfigResponseParser.handleUrl when
                // the avatar or the name is tapped.
                leftAvatar.setTag(leftUserInfo.getTag());
                leftNickname.setTag(leftUserInfo.getTag());
                if (!CommonUtils.isCurrentUser(leftUserInfo.getUserid())) {
                    receiverId = leftUserInfo.getUserid();
                }
                RensaVioImageLoader.getInstance().displayImage(this, leftUserInfo.getAvatar(), leftAvatar, 0);
                leftNickname.setText(leftUserInfo.getNickname());
                if (StringUtils2.isNotEmpty(leftUserInfo.getLabel_icon())) {
                    leftLabelIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayImage(this, leftUserInfo.getLabel_icon(), leftLabelIcon, 0);
                } else {
                    leftLabelIcon.setVisibility(View.GONE);
                }
                RensaVioImageLoader.getInstance().displayImage(this, leftUserInfo.getAvatar_frame(), leftAvatarFrame, 0);
            }
            if (null != rightUserInfo) {
                rightAvatar.setTag(rightUserInfo.getTag());
                rightNickname.setTag(rightUserInfo.getTag());
                if (!CommonUtils.isCurrentUser(rightUserInfo.getUserid())) {
                    receiverId = rightUserInfo.getUserid();
                }
                RensaVioImageLoader.getInstance().displayImage(this, rightUserInfo.getAvatar(), rightAvatar, 0);
                rightNickname.setText(rightUserInfo.getNickname());
                if (StringUtils2.isNotEmpty(rightUserInfo.getLabel_icon())) {
                    rightLabelIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayImage(this, rightUserInfo.getLabel_icon(), rightLabelIcon, 0);
                } else {
                    rightLabelIcon.setVisibility(View.GONE);
                }
                RensaVioImageLoader.getInstance().displayImage(this, rightUserInfo.getAvatar_frame(), rightAvatarFrame, 0);
            }
            // The SVGA animation wins over the static middle picture; the view is hidden only when
            // both are empty.
            if (StringUtils2.isNotEmpty(data.getUserinfo().getMiddle_picture_svga())) {
                middlePicture.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvgaUrl(this, data.getUserinfo().getMiddle_picture_svga(), middlePicture);
            } else {
                if (StringUtils2.isNotEmpty(data.getUserinfo().getMiddle_picture())) {
                    middlePicture.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayImage(this, data.getUserinfo().getMiddle_picture(), middlePicture, 0);
                } else {
                    middlePicture.setVisibility(View.GONE);
                }
            }
            // 爱心图标
            RensaVioImageLoader.getInstance().displayImage(this, data.getUserinfo().getLove_icon(), loveIcon, 0);
            // This reads the text now shown, not the response fields. If both names are empty, the
            // names, the separator and the love icon are all hidden.
            if (StringUtils2.isEmpty(leftNickname.getText().toString()) && StringUtils2.isEmpty(rightNickname.getText().toString())) {
                leftNickname.setVisibility(View.GONE);
                rightNickname.setVisibility(View.GONE);
                separatorIcon.setVisibility(View.GONE);
                loveIcon.setVisibility(View.GONE);
            } else {
                leftNickname.setVisibility(View.VISIBLE);
                rightNickname.setVisibility(View.VISIBLE);
                separatorIcon.setVisibility(View.VISIBLE);
                loveIcon.setVisibility(View.VISIBLE);
            }
        }

        // 结婚天数
        daysDescView.setText(Html.fromHtml(StringUtils2.nullToEmpty(data.getDays_desc())));
        // 婚礼场景
        if (null != data.getScene()) {
            sceneTitle.setVisibility(View.VISIBLE);
            sceneImage.setVisibility(View.VISIBLE);
            sceneLine.setVisibility(View.VISIBLE);
            MarryWeddingResultPageResult.SceneBean scene = data.getScene();
            sceneTitle.setText(scene.getTitle());
            RensaVioImageLoader.getInstance().displayImage(this, scene.getPic_url(), sceneImage, 0);

            // With no play address the play button is hidden. Otherwise its default tag holds the
            // video URL and its imageLoader tag holds the cover URL, and onClick reads both.
            if (!StringUtils2.isNotEmpty(scene.getPlayaddr())) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                playButton.setTag(scene.getPlayaddr());
                playButton.setTag(R.id.imageLoader, scene.getPic_url());
            }
        } else {
            sceneTitle.setVisibility(View.GONE);
            sceneImage.setVisibility(View.GONE);
            sceneLine.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
        }
        // 置顶引导
        if (data.getTop_tips() != null && !fromCache) {
            topTipsLayout.setVisibility(View.VISIBLE);
            topTipsDesc.setText(data.getTop_tips().getDesc());
            topTipsButton.setText(data.getTop_tips().getButton_text());
            topTipsButton.setTag(data.getTop_tips().getDialog());
        } else {
            topTipsLayout.setVisibility(View.GONE);
        }
        // 婚礼举办时间
        holdTimeView.setText(data.getHold_time());
        // 送出的礼物列表
        List<Gift> sends = data.getSend_list();
        // 收到的礼物列表
        List<Gift> receives = data.getReceive_list();
        // 下面Tab页
        for (WeddingGiftFragment giftFragment : giftFragments) {
            String rankType = giftFragment.getRankType();
            if (sendTag.equals(rankType)) {
                giftFragment.setGifts(sends, data.getSend_num_text());
            } else if (receiverTag.equals(rankType)) {
                giftFragment.setGifts(receives, data.getReceive_num_text());
            }
            giftFragment.updateFilter(data.getFilter_title(), data.getFilter_list());
            giftFragment.setReceiverId(receiverId);
        }
    }

    private void showReleaseDialog(MarryPopupBean bean, final boolean mandatory) {
        MarryReleaseWeddingDialog dialog = new MarryReleaseWeddingDialog(this);
        dialog.bindData(bean);
        if (!mandatory) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int i, Object o) {
                if (o instanceof String) {
                    String s = (String) o;
                    if ("obdario://tag_confirm".equals(s)) {
                        if (mandatory) {
                            presenter.loadWeddingTags(weddingId, "2");
                        } else {
                            presenter.loadWeddingTags(weddingId, "1");
                        }
                    } else if ("obdario://close".equals(s) && mandatory) {
                        presenter.loadWeddingTags(weddingId, "3");
                    } else {
                        ConfigResponseParser.handleUrl(s, MarryWeddingResultActivity.this);
                    }
                }
            }

            @Override
            public void onResult(int i) {

            }
        });
        dialog.show();
    }

    /**
     * Binds fresh data, then serializes the whole result under the key loadCachedResult reads. A
     * null result or one without data is neither shown nor cached.
     */
    @Override
    public void showWeddingResultPage(MarryWeddingResultPageResult result) {
        if (null != result && null != result.getData()) {
            bindResult(result, false);
            // 缓存数据
            AppCacheDao.getInstance().saveJson("KEY_MARRY_WEDDING_RESULT" + weddingId, jsonParser.toJsonString(result));
        }
    }

    @Override
    public void onError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    /**
     * Updates only the fragment whose rank type equals rankType. For "send", the send tab gets the
     * new send list and count and the receive tab is untouched; any other value updates neither
     * tab.
     */
    @Override
    public void showWeddingResultPageTag(MarryWeddingResultPageResult result, String rankType) {
        if (null != result && null != result.getData()) {
            MarryWeddingResultPageResult.DataBean data = result.getData();
            // 下面Tab页
            for (WeddingGiftFragment giftFragment : giftFragments) {
                String rankTypeLocal = giftFragment.getRankType();
                if (sendTag.equals(rankTypeLocal) && sendTag.equals(rankType)) {
                    giftFragment.setGifts(data.getSend_list(), data.getSend_num_text());
                } else if (receiverTag.equals(rankTypeLocal) && receiverTag.equals(rankType)) {
                    giftFragment.setGifts(data.getReceive_list(), data.getReceive_num_text());
                }
            }
        }
    }

    /**
     * Dispatches by view id. Each branch reads a tag that bindResult stored on that view; a tag of
     * the wrong type, or none, makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRemove) {
            showDeletePopup(v);
        } else if (v.getId() == R.id.tvConfirmButton) {
            if (v.getTag() instanceof MarryPopupBean) {
                showReleaseDialog((MarryPopupBean) v.getTag(), true);
            }
        } else if (v.getId() == R.id.ivRightAvatar || v.getId() == R.id.ivLeftAvatar
                || v.getId() == R.id.tvLeftName || v.getId() == R.id.tvRightName) {
            if (v.getTag() instanceof String) {
                String param = (String) v.getTag();
                ConfigResponseParser.handleUrl(param, this);
            }
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_play) {
            if (v.getTag() instanceof String) {
                // The cover defaults to "" when no imageLoader tag is present, so the player
                // always gets a string extra.
                String videoCover = "";
                if (v.getTag(R.id.imageLoader) instanceof String) {
                    videoCover = (String) v.getTag(R.id.imageLoader);
                }
                String videoUrl = (String) v.getTag();
                Intent intent = new Intent(this, CommonVideoPlayActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                intent.putExtra("videoCoverUrl", videoCover);
                intent.putExtra("autoPlay", true);
                intent.putExtra("fullScreen", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Forwards an action and its parameter, together with this page's weddingId, to
     * presenter.loadWeddingResultPage.
     */
    public void sendAction(String action, String param) {
        presenter.loadWeddingResultPage(weddingId, param, action);
    }

    /**
     * The toast shows whenever a bean is returned, whatever param is. The param is the tag value
     * chosen in showReleaseDialog: "1" reloads the page with the original params, "2" closes the
     * activity, "3" hides the top tips. Other values change nothing.
     */
    @Override
    public void showWeddingResultTag(CommonTagBean commonTagBean, String param) {
        if (null != commonTagBean) {
            ToastUtils.showToast(commonTagBean.getContent());
        }
        if ("1".equals(param)) {
            presenter.loadWeddingResultList(paramsKey);
        } else if ("2".equals(param)) {
            finish();
        } else if ("3".equals(param)) {
            topTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds one WeddingGiftFragment per RankingListType and records each one in giftFragments so
     * bindResult can reach it. The rank type is the item's name, with null turned into "". The
     * page title is the item's title.
     */
    private class GiftPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        private GiftPagerAdapter(FragmentActivity mActivity) {
            super(mActivity);
        }

        @Override
        public Fragment getItem(int position, RankingListType item) {
            WeddingGiftFragment fragment = new WeddingGiftFragment();
            fragment.setRankType(StringUtils2.nullToEmpty(item.getName()));
            giftFragments.add(fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType item) {
            return item.getTitle();
        }
    }
}
