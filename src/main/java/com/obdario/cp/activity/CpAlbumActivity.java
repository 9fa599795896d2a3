/*
 * Shows the photo album for one CP id taken from the launch intent. onCreate binds the views and
 * two tabs, paints any config and photo data cached under keys ending in that id, and then asks
 * the presenter to fetch both again. The presenter answers through showAlbumConfig and
 * showAlbumPhotos, which overwrite the cache and refresh the title, empty text, print button and
 * content or empty views. Tapping either add view opens a multi-image picker. Its result, with
 * webp files re-saved as jpg, goes to CpAlbumEditActivity along with the config as JSON. Two event
 * codes trigger a photo reload, and each photo load posts another event code.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItemView;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.cp.adapter.viewpager.CpAlbumPagerAdapter;
import com.obdario.cp.bean.CpAlbumConfigBean;
import com.obdario.cp.bean.CpAlbumPhotosBean;
import com.obdario.cp.bean.CpButtonBean;
import com.obdario.cp.bean.CpLockDetailDataBean;
import com.obdario.cp.bean.result.CpAlbumConfigResult;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.presenter.CpAlbumView;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description：我的CP相册
 */
@EventBusEnabled
public class CpAlbumActivity extends CpBaseActivity implements CpAlbumView {

    /**
     * Filled through setPresenter. It must be non-null by the time initData runs, and it is
     * released in onDestroy.
     */
    private CpPresenter presenter;

    private TextView    titleText;
    /**
     * 打印
     */
    private View printButton;
    /**
     * 打印
     */
    private ImageView   rightIcon;
    /**
     * 打印
     */
    private TextView    printText;
    private View        contentView;
    private View        emptyView;
    private TextView    emptyText;
    /**
     * 导航外层
     */
    private CommonTitleView titleView;
    /**
     * 导航
     */
    private RensaVioTabLayout              tabLayout;
    private ViewPager                    viewPager;
    /**
     * Read from the "cp_id" extra in onCreate. It suffixes both cache keys and is passed to every
     * presenter load and to the edit screen. If the extra is absent, Java string concatenation
     * makes the keys end in "null".
     */
    public  String                       cpId;
    /**
     * Latest album config, from the cache or the network. While it is null, refreshConfigView
     * returns without touching the views.
     */
    private CpAlbumConfigBean            config;
    public  CpAlbumPhotosBean photosBean;
    private GsonParser       gsonParser = new GsonParser();
    /**
     * Only its size is read, by adjustTabWidths, to split the screen width between tabs.
     */
    private List<String>     titles     = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    private void loadCachedData() {
        titleText.setText("CP相册");
        // config
        String configStr = AppCacheDao.getInstance().getJsonByKey("KEY_CP_ALBUM_CONFIG_" + cpId);
        if (StringUtils2.isNotEmpty(configStr)) {
            CpAlbumConfigBean configBean = gsonParser.parse(configStr, CpAlbumConfigBean.class);
            if (configBean != null) {
                config = configBean;
                refreshConfigView();
            }
        }
        // photos
        String photosStr = AppCacheDao.getInstance().getJsonByKey("KEY_CP_ALBUM_PHOTOS_" + cpId);
        if (StringUtils2.isNotEmpty(photosStr)) {
            // This local shadows the field of the same name, so the field is assigned explicitly
            // on the next line.
            CpAlbumPhotosBean photosBean = gsonParser.parse(photosStr, CpAlbumPhotosBean.class);
            if (photosBean != null) {
                this.photosBean = photosBean;
                refreshPhotosView();
            }
        }
    }

    private void initTabs() {
        // Builds two fixed tabs from one type list shared by the pager adapter and the title view,
        // so tab order is page order: index 0 is the timeline and index 1 is photos-only.
        titleView.getTab_layout().setUnSelectFontSize(getResources().getDimension(R.dimen.common_tablayout_unselect_font_size_15));
        List<CustomTabItem> typeList = new ArrayList<>();
        // initTabs is called only from initView. Each call appends two more titles, which would
        // change the width computed in adjustTabWidths.
        titles.add("时间线");
        titles.add("只看照片");
        typeList.add(new CustomTabItem("时间线", "timeline"));
        typeList.add(new CustomTabItem("只看照片", "photos"));
        BaseFragmentPagerAdapter<CustomTabItem> adapter = new CpAlbumPagerAdapter(this);
        adapter.setTypeList(typeList);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        DeviceHelper.setTabRippleTransparent(tabLayout);
        titleView.setTabItems(typeList, null);
        // Sets the indicator for page 0 up front, because onPageSelected fires only when the page
        // changes.
        titleView.getTab_layout().setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selected_top_padding));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 gets the top-padded indicator and every other page gets the short one.
                if (position == 0) {
                    titleView.getTab_layout().setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selected_top_padding));
                } else {
                    titleView.getTab_layout().setSelectedTabIndicator(getResources().getDrawable(R.drawable.tab_selected_short));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs after setupWithViewPager so the tabs it resizes already exist.
        adjustTabWidths();
    }

    private void adjustTabWidths() {
        // Gives the first two tabs equal widths by resizing the parent of each tab's custom view.
        // For example, a 1080 px screen and two titles give 540 px per tab; integer division drops
        // any remainder, so 1081 px also gives 540. The second tab is resized only if the first
        // tab's custom view is a CustomTabItemView.
        int screenWidth = CommonUtils.getScreenWidth();
        int tabWidth = (screenWidth) / titles.size();
        if (tabLayout.getTabCount() > 1) {
            TabLayout.Tab tabAt_1 = tabLayout.getTabAt(0);
            if (tabAt_1 != null && tabAt_1.getCustomView() instanceof CustomTabItemView) {
                CustomTabItemView view_1 = (CustomTabItemView) tabAt_1.getCustomView();
                View parent = (View) view_1.getParent();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                layoutParams.width = tabWidth;
                parent.setLayoutParams(layoutParams);

                TabLayout.Tab tabAt_2 = tabLayout.getTabAt(1);
                if (tabAt_2 != null && tabAt_2.getCustomView() instanceof CustomTabItemView) {
                    CustomTabItemView view_2 = (CustomTabItemView) tabAt_2.getCustomView();
                    View parent_2 = (View) view_2.getParent();
                    ViewGroup.MarginLayoutParams layoutParams_2 = (ViewGroup.MarginLayoutParams) parent_2.getLayoutParams();
                    layoutParams_2.width = tabWidth;
                    parent_2.setLayoutParams(layoutParams_2);
                }
            }
        }
    }

    private void openButtonTarget(CpButtonBean button) {
        // A null button is ignored. Otherwise its tag is passed to ConfigResponseParser.openLink
        // with this activity.
        if (null != button) {
            ConfigResponseParser.openLink(button.getTag(), this);
        }
    }

    private void handleClickTips(CpButtonBean button) {
        // Without click tips, the button target opens directly. With tips, the confirm dialog is
        // skipped only when the tips' show_unpopup is "1" and the stored preference is also "1".
        if (null != button && null != button.getClick_tips()) {
            CpLockDetailDataBean.SubmitTipsBean submitTips = button.getClick_tips();
            // The key includes the user id, so a stored choice applies only to the account that
            // made it. The same key is handed to the dialog through setSpKey.
            final String key = "cp_KEY_CP_ALBUM_PRINT_" + AppSession.getInstance().getUserId();
            String         value      = PreferenceManager2.getInstance().getString(key, "");
            // Both values must be exactly "1". For example, show_unpopup "1" with nothing stored
            // (default "") still shows the dialog.
            if ("1".equals(submitTips.getShow_unpopup()) && "1".equals(value)) {
                openButtonTarget(button);
            } else {
                CommonConfirmDialog dialog = new CommonConfirmDialog(this);
                CommonConfirmBean   bean   = new CommonConfirmBean();
                bean.setContent(submitTips.getContent());
                bean.setCheckShow(submitTips.getSelect_unpopup());
                bean.setCheckSelected(submitTips.getSelect_unpopup());
                bean.setCheckText(submitTips.getSelect_unpopup_text());
                bean.setSpKey(key);
                // The first tips button fills the right button and the second fills the left one;
                // any further buttons are ignored. A null or empty list leaves both unset.
                if (null != submitTips.getButton() && submitTips.getButton().size() > 0) {
                    if (submitTips.getButton().size() >= 1) {
                        bean.setRightBtn(submitTips.getButton().get(0).getText());
                        bean.setRightBtnTag(submitTips.getButton().get(0).getTag());
                    }
                    if (submitTips.getButton().size() >= 2) {
                        bean.setLeftBtn(submitTips.getButton().get(1).getText());
                        bean.setLeftBtnTag(submitTips.getButton().get(1).getTag());
                    }
                }
                dialog.setCallbackListener(new ResultCallback() {
                    @Override
                    public void callback(int type, Object result) {
                        // Types 1 and 2 both open a String result as a link. Any other type, or a
                        // non-String result, only dismisses the dialog.
                        if (type == 1) {
                            if (result instanceof String) {
                                ConfigResponseParser.openLink((String) result, CpAlbumActivity.this);
                            }
                        } else if (type == 2) {
                            if (result instanceof String) {
                                ConfigResponseParser.openLink((String) result, CpAlbumActivity.this);
                            }
                        }
                        // Every call of this callback dismisses the dialog, whichever branch ran.
                        dialog.dismiss();
                    }

                    @Override
                    public void callback(int type, Object result, Object extra, Object extra2) {

                    }
                });
                dialog.bindData(bean);
            }
        } else {
            openButtonTarget(button);
        }
    }

    private void refreshConfigView() {
        // A null config leaves all views as they are, which is the case until the cache or the
        // network supplies one.
        if (null == config) {
            return;
        }
        titleText.setText(this.config.getTitle());
        emptyText.setText(this.config.getEmpty_text());
        // The print button is shown only when print_info exists and has non-empty text; otherwise
        // it is hidden.
        if (this.config.getPrint_info() != null && StringUtils2.isNotEmpty(this.config.getPrint_info().getText())) {
            printButton.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(R.mipmap.icon_mini_print);
            printText.setText(this.config.getPrint_info().getText());
            // The listener reads the config field at click time, so it acts on the latest config
            // rather than the one present when the listener was set.
            printButton.setOnClickListener(v -> {
                // Repeated fast taps are dropped before the analytics event, so each accepted tap
                // is logged once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AnalyticsEvents.onEvent(AnalyticsEvents.cpPrintAlbum);
                if (null != config && null != config.getPrint_info()) {
                    handleClickTips(config.getPrint_info());
                }
            });
        } else {
            printButton.setVisibility(View.GONE);
        }
    }

    private void refreshPhotosView() {
        // With no photo data at all, the content view stays visible and the empty view stays
        // hidden.
        if (photosBean == null) {
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            if (CollectionUtils.isNotEmpty(photosBean.getList())) {
                emptyView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        // Both requests fire back to back. Their results arrive separately through showAlbumConfig
        // and showAlbumPhotos, and the code enforces no order between them.
        presenter.loadAlbumConfig(cpId);
        presenter.loadAlbumPhotos(cpId);
    }

    private void initView() {
        // The back control finishes the activity.
        findViewById(R.id.layoutLeft).setOnClickListener(v -> finish());
        titleText = (TextView) findViewById(R.id.tv_title);
        printButton = findViewById(R.id.layout_print);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        printText = (TextView) findViewById(R.id.tv_right);
        contentView = findViewById(R.id.tvContent);
        emptyView = findViewById(R.id.empty_view);
        emptyText = (TextView) findViewById(R.id.tvEmptyText);
        TextView     addBtnBg = findViewById(R.id.tvAdd);
        TextView     addBtn   = findViewById(R.id.tvAddText);
        titleView = findViewById(R.id.title);
        // This is the title view's own tab layout, so titleView.getTab_layout() in initTabs refers
        // to the same object.
        tabLayout = titleView.getTab_layout();
        tabLayout.setVisibility(View.VISIBLE);
        viewPager = findViewById(R.id.viewpage);
        // The add background and the add text both open the picker.
        addBtnBg.setOnClickListener(v -> {
            openPhotoPicker();
        });
        addBtn.setOnClickListener(v -> {
            openPhotoPicker();
        });


        // Runs after titleView, tabLayout and viewPager are bound, since initTabs uses all three.
        initTabs();
        ViewHelper.getInstance().applyTextStyle(addBtn);
    }


    /**
     * 打开图片多选
     */
    public void openPhotoPicker() {
        // onActivityResult handles only request code 1000, the same value passed here.
        PictureSelectorHelper.openMultiImageWithCount(this, 0, 1000);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the super call, other request codes, non-OK results and null data are ignored.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    final List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<String>      paths     = new ArrayList<>();
                    String                 path      = null;
                    for (LocalMedia media : mediaList) {
                        // Prefers the compressed path and falls back to the original path when it
                        // is empty.
                        path = media.getCompressPath();
                        if (StringUtils2.isEmpty(path)) {
                            path = media.getPath();
                        }
                        // 将 webp 转为 jpg
                        if (path.toLowerCase().endsWith(".webp")) {
                            // A webp file is decoded and re-saved as a jpg in the cache dir. The
                            // name joins a timestamp with a random UUID, so picks within the same
                            // millisecond still get distinct files. If the jpg does not exist
                            // after saving, the webp path is kept.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            String newFile = getCacheDir() + "/" + System.currentTimeMillis() + UUID
                                    .randomUUID().toString() + ".jpg";
                            File file = new File(newFile);
                            PictureFileUtils.saveBitmapFile(bitmap, file);
                            if (file.exists()) {
                                path = newFile;
                            }
                        }
                        paths.add(path);
                    }
                    // The edit screen opens only when at least one path was collected.
                    if (CollectionUtils.isNotEmpty(paths)) {
                        Intent intent = new Intent(this, CpAlbumEditActivity.class);
                        intent.putStringArrayListExtra("KEY_CP_ALBUM_LIST", paths);
                        // The config travels as JSON, so the edit screen receives whatever config
                        // this screen holds at pick time.
                        intent.putExtra("KEY_CP_ALBUM_DATA", gsonParser.toJsonString(config));
                        intent.putExtra("cp_id", cpId);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before any view lookup. cpId is read before loadCachedData and
        // initData, which both build keys or requests from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_album);
        cpId = getIntent().getStringExtra("cp_id");
        // The instance is not stored here. initData relies on presenter having been set through
        // setPresenter by this point.
        new CpPresenterImpl2(this);
        initView();
        // Cached data is painted before the network requests, so the screen shows something while
        // they are pending.
        loadCachedData();
        initData();
    }

    @Override
    public void showAlbumPhotos(CpAlbumPhotosResult result) {
        // A null result or null data is ignored, and the cached state stays on screen.
        if (result != null && result.getData() != null) {
            //缓存
            AppCacheDao.getInstance().saveJson("KEY_CP_ALBUM_PHOTOS_" + cpId, gsonParser
                    .toJsonString(result.getData()));
            this.photosBean = result.getData();
            refreshPhotosView();
            // Posted only after the cache write and view refresh, so listeners see a screen that
            // already holds the new data.
            EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_018"));
        }
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAlbumConfig(CpAlbumConfigResult result) {
        // The field is assigned before caching, so the cache and refreshConfigView both use the
        // same new config.
        if (result != null && result.getData() != null) {
            this.config = result.getData();
            //缓存
            AppCacheDao.getInstance().saveJson("KEY_CP_ALBUM_CONFIG_" + cpId, gsonParser
                    .toJsonString(this.config));
            refreshConfigView();
        }
    }

    /**
     * Request errors are ignored, and the screen keeps whatever cached content it already shows.
     */
    @Override
    public void onRequestError(NetResult netResult) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity whose presenter was never set.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        // The base class handles the event first. Codes 017 and 020 then reload photos only, not
        // the config.
        super.onMessageEvent(event);
        if ("cp_EVENT_CODE_017".equals(event.getEventCode()) || "cp_EVENT_CODE_020".equals(event.getEventCode())) {
            if (null != presenter) {
                // The reload result comes back through showAlbumPhotos, which posts code 018,
                // distinct from both trigger codes.
                presenter.loadAlbumPhotos(cpId);
            }
        }
    }

}
