/*
 * Shows one page per noble level in a ViewPager, with a strip of level tabs kept in step with it,
 * built from a JSON list cached in shared preferences under "NOBLE_INFOS". onCreate first builds
 * from that cached list and then starts PrivilegeInfoTask. When the task reports success through
 * onDataLoaded with nobleInfoRequest, initData re-reads the cache and rebuilds every tab and page.
 * Each page calls back through onMapResult, either to buy a level, which opens
 * ChooseRechargeWayActivity, or to jump to a level. A rechargeOk broadcast starts a user info
 * refresh, and a "toLevel" extra, at create or on a new intent, selects the page whose level
 * matches.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.BaseActivity;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.more.asynctask.PrivilegeInfoTask;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.layout.NobleDetailView;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrivilegeActivity extends BaseActivity implements DataCallback, MapCallback {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so an
     * older instance being destroyed does not wipe a newer one.
     */
    public static PrivilegeActivity instance = null;

    /**
     * Request codes the callbacks switch on: nobleInfoRequest is matched in onDataLoaded, and
     * buyRequest and setLevelRequest are matched in onMapResult.
     */
    public static int buyRequest = 2,nobleInfoRequest = 3,setLevelRequest = 4;

    private DisplayImageOptions imageOptions = null;

    private CommonTitleView titleView;
    private String targetUsername;
    private String targetUserId;

    private Button myNobleButton;

    /**
     * Label views, one per level in list order; updateTabStyles indexes this list and marks by the
     * size of viewLists, so all three lists must keep the same length.
     */
    private ArrayList<TextView> tab = null;

    /**
     * Bubble views in the same order as tab; every path shown sets them INVISIBLE.
     */
    private ArrayList<TextView> marks = null;

    private String[] levelTitles = null;

    /**
     * Index of the selected page, 0 by default; setupViewPager restores it after each rebuild.
     */
    private int currentPosition;
    private List<NobleLevel> nobleLevels;

    private List<View> viewLists = new ArrayList<>();

    private ViewPager vPager = null;

    private LinearLayout levelContainer;

    private VipViewPagerAdapter mmPageAdapter = null;

    /**
     * Starts as "0", so the initData call in onCreate jumps nowhere; handleIntentLevel later
     * replaces it with the "toLevel" extra, which can be null, and later rebuilds then use that
     * value.
     */
    private String toLevel = "0";

    private String type = "";

    //购买回调
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only rechargeOk is registered in onCreate, so no other action arrives here.
            if ( action.equals(BroadcastActions.rechargeOk) ) {
                //充值成功后更新VIP信息
                Double[] location = ApplicationBase.getLocation();
                UserInfoFetchTask asyncTask = new UserInfoFetchTask(PrivilegeActivity.this, 1);
                asyncTask.executeTask(new String[] { ApplicationBase.getCurrentLoginInfo().getUserid(),String.valueOf(location[1]),String.valueOf(location[0]) });
            }
        }
    };

    /**
     * Expects the cached string to be a JSON object whose "data" array Gson maps to NobleLevel
     * entries. A blank cache changes nothing. If parsing fails, the list stays empty, so no tabs
     * or pages are rebuilt and the old ones remain.
     */
    private void initData() {
        String nobles = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("NOBLE_INFOS", "");
        if (!StringUtil2.isBlank(nobles)) {
            nobleLevels = new ArrayList<NobleLevel>();
            JSONObject json = JsonUtils.parseJsonObject(nobles, false);
            if (json != null) {
                try {
                    JSONArray jsonArray = json.optJSONArray("data");
                    if (jsonArray != null) {
                        Gson gson = new Gson();
                        nobleLevels = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<NobleLevel>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    AppLogs.a("===total=e===" + e.getMessage());
                }
            }

            if (nobleLevels != null && nobleLevels.size() > 0) {

                // initData runs again after the task succeeds, so old tabs are cleared first to
                // keep them from being duplicated.
                if (levelContainer != null)
                    levelContainer.removeAllViews();
                levelTitles = new String[nobleLevels.size()];
                tab = new ArrayList<>();
                marks = new ArrayList<>();
                // Fresh list on each rebuild; setupViewPager wraps it in a new adapter.
                viewLists = new ArrayList<>();

                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Zero width with weight 1 gives every tab an equal share of the strip.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

                for (int i = 0; i < nobleLevels.size(); i++) {
                    levelTitles[i] = nobleLevels.get(i).getTitle();
                    View tabView = mInflater.inflate(R.layout.layout_noble, null);
                    ImageView img_promotion = (ImageView) tabView.findViewById(R.id.img_promotion);
                    FrameLayout btn_noble = (FrameLayout) tabView.findViewById(R.id.fl_noble);
                    TextView tv_noble = (TextView) tabView.findViewById(R.id.tv_noble);
                    TextView tv_bubble = (TextView) tabView.findViewById(R.id.tv_bubble);

                    // The tag stores the index that tabClickListener reads back to choose the
                    // page.
                    btn_noble.setTag(i);// 设置点击位置


                    btn_noble.setOnClickListener(tabClickListener);

                    if (StringUtil2.isNotBlank(levelTitles[i])) {
                        tv_noble.setText(levelTitles[i]);
                    }
                    // Styles the first tab as selected before the pager exists, using the same
                    // look that updateTabStyles applies to the current position.
                    if (i == 0) {
                        tv_noble.setTextColor(ResourceUtil.getColor2(com.kwad.sdk.R.color.white));
                        tv_noble.setBackgroundResource(R.drawable.bg_app_round_station2);
                        tv_bubble.setVisibility(View.INVISIBLE);
                    } else {
                        tv_noble.setTextColor(ResourceUtil.getColor2(R.color.noble_dasbord_gray));
                        tv_noble.setBackgroundResource(R.drawable.bg_white_round_station2);
                        tv_bubble.setVisibility(View.INVISIBLE);
                    }

                    // A non-blank is_promotion value is loaded as an image URL into the badge;
                    // otherwise the badge takes no space.
                    if (!StringUtil2.isBlank(nobleLevels.get(i).getIs_promotion())) {
                        img_promotion.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(nobleLevels.get(i).getIs_promotion(), img_promotion, imageOptions);
                    } else {
                        img_promotion.setVisibility(View.GONE);
                    }

                    tab.add(tv_noble);
                    marks.add(tv_bubble);
                    if (levelContainer != null) {
                        ViewHelper.getInstance().applyToView(tabView);
                        levelContainer.addView(tabView,params);
                    }

                    // Each page gets its level and index, the target user and this activity as
                    // callback, so its buttons reach onMapResult.
                    NobleDetailView noblePage = new NobleDetailView(this);
                    noblePage.updateLevel(i, nobleLevels.get(i));
                    noblePage.setUsername(targetUsername);
                    noblePage.setUserid(targetUserId);
                    noblePage.setiLayoutCallback(this);
                    viewLists.add(noblePage);
                }
                if (viewLists != null && viewLists.size() > 0) {
                    setupViewPager();

                    // findPositionForLevel returns a 1-based index, so 1 is subtracted. Example:
                    // with levels "1","3","5" and toLevel "3", the index is 2 and the page is 1.
                    // An unmatched level gives index 1, which is page 0.
                    if (!StringUtil2.isBlank(toLevel)) {
                        int level = StringUtil2.parseIntOrZero(toLevel);
                        if (level > 0) {
                            vPager.setCurrentItem(findPositionForLevel(level) - 1);
                            updateTabStyles(findPositionForLevel(level) - 1);
                        }
                    }
                }
            }
            ViewHelper.getInstance().applyToView(levelContainer);
        }
    }

    /**
     * Without a target user, or when the target is the current user, the screen is the user's own
     * noble centre and shows a link to MyNobleActivity; for anyone else it is the gifting title
     * and the right-hand button is hidden.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getRel_commontitleView().setBackgroundColor(Color.TRANSPARENT);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        if(StringUtil2.isBlank(targetUsername)||StringUtil2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getUsername()).equals(targetUsername)){
            titleView.getTv_title().setText("贵族中心");
        }else{
            titleView.getTv_title().setText("赠送对方贵族");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.ic_topbar_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if(StringUtil2.isBlank(targetUsername)||StringUtil2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getUsername()).equals(targetUsername)){
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText("我的贵族");
            titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PrivilegeActivity.this, MyNobleActivity.class);
                    startActivity(intent);
                }
            });
        }else{
            titleView.getTv_right().setVisibility(View.GONE);
        }
    }


    /**
     * The tab strip follows swipes through this listener; tab clicks go the other way through
     * tabClickListener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles(position);
            // Guards the index against both the level list and the page list before the page's
            // entrance is shown.
            if(position >= 0 && ListUtils.isNotEmpty(nobleLevels) && nobleLevels.size() > position) {
                NobleLevel nobleLevel = nobleLevels.get(position);
                if(nobleLevel != null && ListUtils.isNotEmpty(viewLists) && viewLists.size() > position) {
                    View view = viewLists.get(position);
                    if(view instanceof com.obdario.more.view.layout.NobleDetailView) {
                        com.obdario.more.view.layout.NobleDetailView detailView = (com.obdario.more.view.layout.NobleDetailView) view;
                        // When the level has an entrance image, the page's running animation is
                        // stopped before showEntrance is called for the newly selected level.
                        if(!StringUtils2.isEmpty(nobleLevel.getImg_entrance())) {
                            detailView.stopAnimation();
                        }
                        detailView.showEntrance(nobleLevel);
                    }
                }
            }
        }
    };

    /**
     * Compares each level string with the decimal text of the int, so a stored "03" does not match
     * 3. Returns the 1-based list position, or 1 when nothing matches or the list is empty.
     */
    private int findPositionForLevel(int level) {
        if (nobleLevels != null && nobleLevels.size() > 0) {
            int index = 1;
            for (NobleLevel nobleLevel : nobleLevels) {
                if (nobleLevel.getLevel().equals("" + level)) {
                    return index;
                }
                index++;
            }
        }
        return 1;
    }


    private void readIntentExtras() {
        targetUsername = getIntent().getStringExtra("KEY_USERNAME");
        targetUserId = getIntent().getStringExtra("KEY_USERID");
        type = getIntent().getStringExtra("KEY_TYPE");
    }

    /**
     * The type extra selects what the task loads; its result comes back through onDataLoaded.
     */
    private void loadVipData() {
        new PrivilegeInfoTask(this,type).executeTask();
    }

    /**
     * 初始化ViewPager并定位到当前页
     *
     */
    private void setupViewPager() {

        vPager = (ViewPager) findViewById(R.id.vPager);
        mmPageAdapter = new VipViewPagerAdapter(viewLists);
        vPager.setAdapter(mmPageAdapter);
        // Removing before adding stops listeners from stacking when each rebuild calls this again.
        vPager.removeOnPageChangeListener(pageChangeListener);
        vPager.addOnPageChangeListener(pageChangeListener);


        // Reselects the position held before a rebuild; if the new list is shorter,
        // updateTabStyles finds no matching index and highlights no tab.
        if (currentPosition >= 0) {
            vPager.setCurrentItem(currentPosition);
            updateTabStyles(currentPosition);
        }
    }

    // 导航点击事件监听
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = (Integer) v.getTag();
            // A click on the tab already selected does nothing.
            if (currentPosition != pos) {
                currentPosition = pos;

                if (vPager != null) {
                    vPager.setCurrentItem(currentPosition);
                    updateTabStyles(currentPosition);
                }
            }
        }
    };

    /**
     * The selected index gets the white-on-app-colour style and every other index the
     * grey-on-white style. A negative or out-of-range index leaves every tab grey.
     */
    private void updateTabStyles(int currentPos) {

        if (viewLists != null && viewLists.size() > 0) {
            for (int i = 0; i < viewLists.size(); i++) {
                if (i == currentPos) {
                    tab.get(i).setTextColor(ResourceUtil.getColor2(com.kwad.sdk.R.color.white));
                    tab.get(i).setBackgroundResource(R.drawable.bg_app_round_station2);
                    marks.get(i).setVisibility(View.INVISIBLE);
                } else {
                    tab.get(i).setTextColor(ResourceUtil.getColor2(R.color.noble_dasbord_gray));
                    tab.get(i).setBackgroundResource(R.drawable.bg_white_round_station2);
                    marks.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * 数据获取回调
     */
    @Override
    public void onDataLoaded(int requestWhat, Map<String, Object> returnMap) {
        // Other request codes are ignored, and returnMap must carry a Boolean under "suc", because
        // it is unboxed here.
        if(requestWhat == nobleInfoRequest){
            Boolean suc = (Boolean) returnMap.get("suc");
            if (suc) {
                initData();
            }
        }
    }


    @Override
    public void onMapResult(int requestWhat, Map map) {
        // For buyRequest the map carries a NobleLevel under "nobleLevel"; for setLevelRequest it
        // carries the level as a string under "level", and a value that matches no level selects
        // the first page.
        if (requestWhat == buyRequest) {
            buyNoble((NobleLevel) (map.get("nobleLevel")));
        } else if (requestWhat == setLevelRequest) {
            String level = (String) map.get("level");
            // Needs the pager, which exists only after a non-empty level list has been built.
            vPager.setCurrentItem(findPositionForLevel(StringUtil2.parseIntOrZero(level)) - 1);
            updateTabStyles(findPositionForLevel(StringUtil2.parseIntOrZero(level)) - 1);
        }
    }

    // 处理通过intent传递的会员level等级
    public void handleIntentLevel() {
        //启动activity时自动跳转到对应等级页
        Intent intent = getIntent();
        // Replaces toLevel even when the extra is missing, so later rebuilds in initData use the
        // newest intent's value.
        toLevel = intent.getStringExtra("toLevel");
        if (!StringUtil2.isBlank(toLevel)) {
            // With an empty cache the pager does not exist yet; the jump then happens in initData
            // once the task's data arrives.
            if (vPager != null) {
                int level = StringUtil2.parseIntOrZero(toLevel);
                if (level > 0) {
                    vPager.setCurrentItem(findPositionForLevel(level) - 1);
                    updateTabStyles(findPositionForLevel(level) - 1);
                }
            }
        }
    }

    /**
     * The back and close ids finish the screen, and btn_noble opens MyNobleActivity, the same
     * target as the title's right button.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_noble:
                Intent intent = new Intent(PrivilegeActivity.this, MyNobleActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_vip);
        StatusBarUtils.setStatusBarColor(this, R.color.mm_theme, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.holder_view));
        readIntentExtras();
        initTitle();

        // Published before the first build, so other code can reach the activity from then on.
        instance = this;

        myNobleButton = (Button) findViewById(R.id.btn_noble);
        levelContainer = (LinearLayout) findViewById(R.id.level_container);
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Builds from the cached list first so pages can show before PrivilegeInfoTask returns;
        // the task's success rebuilds them.
        initData();

        loadVipData();

        // 设置广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.rechargeOk);
        // Registered here and unregistered in onDestroy, which keeps this pairing.
        registerReceiver(receiver, intentFilter);

        // Runs after initData so the pager already exists when the cache held levels.
        handleIntentLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntentLevel reads getIntent(); without it the old
        // extras would be used again.
        setIntent(intent);
        handleIntentLevel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Set to null so the null check above skips a second unregister.
        receiver = null;
        if (instance == this) {
            instance = null;
        }
    }



    /**
     * Buying a level lower than the user's current one is refused, while the same level or a
     * higher one goes on. Example: current level 3 and target 2 shows the toast; target 3 or 4
     * opens payment. With no nobility info the check is skipped.
     */
    public void buyNoble(NobleLevel nobleLevel) {

        if (ApplicationBase.userInfo.getNobility_info() != null && StringUtil2.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) > StringUtil2.parseIntOrZero(nobleLevel.getLevel())) {
            Toast.makeText(PrivilegeActivity.this, "请购买高于当前级别的贵族", Toast.LENGTH_SHORT).show();
            return;
        }

        // Copies the level into a VipInfo for the payment screen; goldcoin takes the title
        // unchanged.
        VipInfo vipInfo = new VipInfo();
        vipInfo.setTitle(nobleLevel.getTitle());
        vipInfo.setName(nobleLevel.getTitle());
        vipInfo.setDescription(nobleLevel.getInfo().getDescription());
        vipInfo.setGoldcoin(nobleLevel.getTitle());
        vipInfo.setIcon(nobleLevel.getIcon());
        vipInfo.setPay_modes(nobleLevel.getInfo().getPay_modes());
        vipInfo.setPrice_text(nobleLevel.getInfo().getPrice_text());
        vipInfo.setProduct_id(nobleLevel.getInfo().getProduct_id());

        // Sends the price, product id and pay modes both as plain extras and inside vipInfo and
        // nobleLevel, so both objects must be Serializable or Parcelable; "fromNoble" marks where
        // the purchase started.
        Intent intent = new Intent(this, ChooseRechargeWayActivity.class);
        intent.putExtra("goldcoin", nobleLevel.getTitle());
        intent.putExtra("money", nobleLevel.getInfo().getPrice_text());
        intent.putExtra("id", nobleLevel.getInfo().getProduct_id());
        intent.putExtra("pay_type", nobleLevel.getInfo().getPay_modes());
        intent.putExtra("vipInfo", vipInfo);
        intent.putExtra("nobleLevel", nobleLevel);
        intent.putExtra("fromNoble", true);
        startActivityWithTransition(intent);
    }
}
