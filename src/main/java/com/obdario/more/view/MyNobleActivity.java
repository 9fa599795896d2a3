/*
 * Shows the signed-in user's noble membership screen, built from a JSON response cached in shared
 * preferences under a per-user key. onCreate binds the views and creates the rights adapter. It
 * then renders whatever is cached through initData and starts a NobleInfoTask with this activity
 * as its DataCallback. When onDataLoaded arrives with EVENT_TYPE_NOBLE_INFO, initData reads the
 * cache again and redraws the screen. Clicking a right with a description opens a dialog, and the
 * upgrade text opens PrivilegeActivity. A static instance reference is set in onCreate and cleared
 * in onDestroy, which also posts an event on EventBus2.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.dialog.NoblePermissionDescDialog;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.share2.NobleSvgaHelper;
import com.obdario.more.adapter.NobleRightAdapter;
import com.obdario.more.asynctask.NobleInfoTask;
import com.obdario.more.entity.MyNobleInfo;
import com.obdario.more.entity.NobleRight;
import com.obdario.more.view.layout.MyGridView;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

import org.json.JSONObject;

/**
 * 我的贵族
 */
public class MyNobleActivity extends BaseActivity
        implements DataCallback, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Type code that onDataLoaded compares with; callbacks carrying any other type are ignored.
     */
    public static int EVENT_TYPE_NOBLE_INFO = 1;

    /**
     * Holds the live screen from onCreate until onDestroy resets it to null.
     */
    public static MyNobleActivity instance;

    private CommonTitleView titleView;
    private TextView serviceButton;
    private TextView upgradeText;
    private ImageView levelBadgeImage;

    private RelativeLayout emptyLayout;
    private RelativeLayout infoLayout;

    private ImageView avatarImage;
    private TextView nicknameText;
    private TextView expiredText;

    private ImageView nobleIconImage;
    private SVGAImageView svgaImage;

    private TextView nobleNameText;
    private TextView privilegeCountText;
    private MyGridView rightsGrid;

    private NobleRightAdapter rightsAdapter;
    private MyNobleInfo nobleInfo;

    /**
     * Noble icon images show the same default drawable while loading and on failure, and are
     * cached both in memory and on disk.
     */
    private DisplayImageOptions nobleIconOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.big_pic_def)
            .showImageOnFail(R.drawable.big_pic_def)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same as the icon options, plus rounded corners of 7dp converted to pixels. The conversion
     * runs when the activity object is constructed, so ApplicationBase.instance must already be
     * set by then.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.big_pic_def)
            .showImageOnFail(R.drawable.big_pic_def)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance, 7.0f)))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * 初始化贵族信息
     */
    private void initData() {
        // The cache key is per user: a user id of "123" reads "MY_NOBLE_INFO123".
        // ApplicationBase.userInfo must be non-null here.
        String key = "MY_NOBLE_INFO" + ApplicationBase.userInfo.getUserid();
        SharePreferenceHelp spUtil = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        String response = spUtil.getStringValue(key, "");

        // A blank cache takes the empty-state branch below. A non-blank cache that fails to parse,
        // lacks "data" or has level 0 changes neither layout, so the layouts keep their current
        // visibility.
        if (!StringUtil2.isBlank(response)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(response, false);

            if (jsonObject != null) {
                try {
                    // Only the "data" object is mapped into MyNobleInfo through Gson; the outer
                    // wrapper is discarded.
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (dataObject != null) {
                        MyNobleInfo info = new Gson().fromJson(dataObject.toString(), new TypeToken<MyNobleInfo>() {}.getType());
                        
                        // A level that is missing, non-numeric or "0" parses to 0 and is treated
                        // as no membership, so nothing is bound. For example, "3" parses to 3 and
                        // passes.
                        if (info != null && StringUtil2.parseIntOrZero(info.getLevel()) > 0) {
                            nobleInfo = info;
                            // Level 6 and above shows only "续费". Any level from 1 to 5, for
                            // example "4", shows "升级/续费".
                            if (StringUtil2.parseIntOrZero(info.getLevel()) >= 6) {
                                upgradeText.setText("续费");
                            } else {
                                upgradeText.setText("升级/续费");
                            }

                            emptyLayout.setVisibility(View.GONE);
                            infoLayout.setVisibility(View.VISIBLE);
                            
                            // The badge URL is stored under a key ending in the raw level string,
                            // for example "common_KEY_TOP_BG_LISTnobility_2" for level "2". An
                            // empty value hides the badge.
                            String iconDynamic = PreferenceManager2.getInstance().getString("common_KEY_TOP_BG_LISTnobility_" + info.getLevel());
                            
                            if (StringUtils2.isNotEmpty(iconDynamic)) {
                                String level = info.getLevel();
                                int iconRes = R.drawable.img_noble_b1;
                                
                                // Picks the local drawable matching the level, which is passed
                                // with the URL to the loader. Levels outside "1" to "6" fall back
                                // to the b1 drawable.
                                switch (level) {
                                    case "6":
                                        iconRes = R.drawable.img_noble_b6;
                                        break;
                                    
                                    case "5":
                                        iconRes = R.drawable.img_noble_b5;
                                        break;
                                    
                                    case "4":
                                        iconRes = R.drawable.img_noble_b4;
                                        break;
                                    
                                    case "3":
                                        iconRes = R.drawable.img_noble_b3;
                                        break;
                                    
                                    case "2":
                                        iconRes = R.drawable.img_noble_b2;
                                        break;
                                    
                                    case "1":
                                    default:
                                        iconRes = R.drawable.img_noble_b1;
                                        break;
                                }
                                
                                levelBadgeImage.setVisibility(View.VISIBLE);
                                SdkImageLoader.getInstance().displayWithPlaceholder(this, iconDynamic, levelBadgeImage, iconRes);

                            } else {
                                levelBadgeImage.setVisibility(View.GONE);
                            }

                            nobleNameText.setText("贵族·" + nobleInfo.getName());
                            privilegeCountText.setText("专属特权" + nobleInfo.getPrivilege_num());

                            ImageLoader.getInstance().displayImage(nobleInfo.getIcon(), nobleIconImage, nobleIconOptions);
                            
                            svgaImage.x();
                            svgaImage.h();
                            
                            // Gives the entrance helper both the SVGA view and the static icon
                            // view, along with the entrance and dynamic icon URLs and the level.
                            NobleSvgaHelper.playNobleEntrance(
                                    this,
                                    svgaImage,
                                    nobleIconImage,
                                    info.getImg_entrance(),
                                    info.getIcon_dynamic(),
                                    info.getLevel());

                            // Every right is marked started ("1") before binding. If
                            // getRights_data returns null, the loop throws into the catch below,
                            // and the avatar, nickname and expiry set after it stay unchanged.
                            for (NobleRight right : nobleInfo.getRights_data()) {
                                right.setIs_start("1");
                            }

                            // The adapter is given the list and then told to redraw, so the grid
                            // reflects the new rights.
                            rightsAdapter.setData(nobleInfo.getRights_data());
                            rightsAdapter.notifyDataSetChanged();

                            ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), avatarImage, avatarOptions);
                            nicknameText.setText(ApplicationBase.userInfo.getNickname());
                            // Appends "到期" to the expiry string as it comes from the server.
                            expiredText.setText(nobleInfo.getExpired() + "到期");
                        }
                    }
                } catch (Exception e) {
                    // Any parse or binding exception is only logged; views updated before the
                    // exception keep their new state.
                    AppLogs.log("===total=e===" + e.getMessage());
                }
            }
        } else {
            // With no cached response, only the empty layout shows, and the level badge is hidden
            // too.
            emptyLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            levelBadgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        // Configures the shared title bar with a visible title, a white back icon and a
        // transparent background.
        titleView = findViewById(R.id.commontitleview);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的贵族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.img_back_white);
        titleView.getRel_commontitleView().setBackgroundColor(Color.TRANSPARENT);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDataLoaded(int type, Map<String, Object> parmMap) {
        // A successful fetch renders through the same cache path as startup, so startup and
        // refresh bind identically.
        if (type == EVENT_TYPE_NOBLE_INFO) {
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.customer_service:
                CustomerServiceHelper.startCustomerService(this);
                break;

            case R.id.upgradeText:
                intent = new Intent(this, PrivilegeActivity.class);
                
                // "toLevel" is added only when the current user has nobility info with a non-empty
                // level; otherwise PrivilegeActivity starts without the extra.
                if (ApplicationBase.getCurrentUserInfo().getNobility_info() != null
                        && !StringUtil2.isEmpty2(ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level())) {
                    intent.putExtra("toLevel", ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level());
                }
                
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_noble);

        // Sets the status bar to black, then sizes the placeholder view under it to the status bar
        // height.
        StatusBarUtils.setStatusBarColor(this, R.color.black, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.status_bar_view));

        // The static reference is assigned before any view lookups.
        instance = this;

        initTitle();

        serviceButton = findViewById(R.id.customer_service);
        serviceButton.setOnClickListener(this);

        upgradeText = findViewById(R.id.upgradeText);
        upgradeText.setOnClickListener(this);

        rightsGrid = findViewById(R.id.rightsGrid);
        rightsGrid.setOnItemClickListener(this);
        rightsGrid.setFocusable(false);

        emptyLayout = findViewById(R.id.emptyLayout);
        infoLayout = findViewById(R.id.infoLayout);

        avatarImage = findViewById(R.id.avatarImage);
        nicknameText = findViewById(R.id.nicknameText);
        expiredText = findViewById(R.id.expiredText);

        nobleIconImage = findViewById(R.id.nobleIconImage);
        svgaImage = findViewById(R.id.svg_noble_icon);
        nobleNameText = findViewById(R.id.nobleNameText);
        privilegeCountText = findViewById(R.id.privilegeCountText);
        levelBadgeImage = findViewById(R.id.image_noble_level);

        // the adapter must exist before cached data is bound
        rightsAdapter = new NobleRightAdapter(this);
        rightsGrid.setAdapter(rightsAdapter);

        // Cached data is drawn first so the screen is filled at once, and the network fetch then
        // refreshes it.
        initData();

        loadNobleInfo();

        // Runs after all other setup, on the top background view.
        ViewHelper.getInstance().setupTopBackground(findViewById(R.id.tv_top_bg));
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared first, then the event is posted, before the base class
        // tears down.
        instance = null;

        EventMessage<Object> eventMessage = new EventMessage<>("EVENT_CODE_0011");
        EventBus2.getInstance().sendEvent(eventMessage);

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks do nothing while the adapter is empty. Otherwise the position indexes the
        // adapter's list directly, and the dialog opens only for a right with a non-empty
        // desc_title.
        if (ListUtils.isNotEmpty(rightsAdapter.getData())) {
            NobleRight right = rightsAdapter.getData().get(position);
            
            if (right != null
                    && !StringUtils2.isEmpty(right.getDesc_title())) {
                NoblePermissionDescDialog dialog = new NoblePermissionDescDialog(this);
                dialog.setNobleRight(right);
                dialog.show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see the new one, then fetches fresh
        // info.
        setIntent(intent);
        loadNobleInfo();
    }

    public void loadNobleInfo() {
        // Each call starts a new task with this activity as the callback, which later receives
        // onDataLoaded.
        new NobleInfoTask(this).start(new Void[0]);
    }
}
