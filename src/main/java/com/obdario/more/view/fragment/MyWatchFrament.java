/*
 * Shows the signed-in user's watch list in three sections (normal, VIP and angel), with the first
 * angel entry pulled out into a large headline card above the lists. onCreateView binds the views,
 * draws the per-user cached list from preferences, and then starts WatchListAsyncTask, whose
 * result comes back through onDataLoaded. Both paths set allWatchList and call refreshWatchLists,
 * which splits it by is_angel code into the three section lists. refreshAngelView then fills the
 * headline card and resizes the nested ListViews. Clicks on the list rows, the avatar, the gift
 * icon and the empty-state button open guard dialogs, the gift shop or a configured link, and an
 * EventBus message or refreshWatchAfterDelay can trigger a new fetch.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.activity.GuardDialog2Activity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.SpringProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListAsyncTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注Fragment
 */
@EventBusEnabled
public class MyWatchFrament extends BasePagerFragment implements DataCallback, View.OnClickListener {
    /**
     * The first* pair shows normalWatchList, the third* pair shows vipWatchList and the second*
     * pair shows angelWatchList, as wired in initUI.
     */
    ListView firstListView;
    private WatchListAdapter firstAdapter;
    ListView thirdListView;
    private WatchListAdapter thirdAdapter;
    ListView secondListView;
    private WatchListAdapter secondAdapter;
    /**
     * Empty-state views: they are shown only when there are no watches at all and the remote
     * config supplies the tips and button text.
     */
    private RelativeLayout emptyLayout;
    private TextView emptyTipsText;
    private TextView emptyButtonText;
    /** 关注中的守护 */
    WatchEntity currentWatch;

    View extraView;
    /** 整体滑动的滚动控件 */
    ScrollView scrollView;
    /** 以一个布局，独立显示的守护 */
    RelativeLayout angelLayout;
    /** 各种状态的头像背景 */
    RelativeLayout backgroundLayout;
    /** 头像框 */
    FrameLayout frameLayout;
    /** 关注头像 */
    ImageView avatarImage;
    /** 礼物*/
    ImageView giftImage;
    /** 守护描述 */
    TextView descriptionText;
    /** 守护荣誉 */
    TextView honorText;
    /** 友谊值 */
    TextView friendlyText;
    /** 无守护时提示 */
    TextView emptyHintText;
    /** 一般关注的标题 */
    TextView normalTitle;
    /** VIP关注的标题 */
    TextView vipTitle;
    /** 守护列表的标题 */
    TextView angelTitle;
    /** 守护进度 */
    SpringProgressView progressView;
    /**  一般关注列表的总布局 */
    RelativeLayout normalSection;
    /**  VIP关注列表的总布局 */
    RelativeLayout vipSection;
    /**  守护列表的总布局 */
    RelativeLayout angelSection;
    /** 全部关注 */
    List<WatchEntity> allWatchList = new ArrayList<WatchEntity>();
    /** 一般关注列表 */
    List<WatchEntity> normalWatchList = new ArrayList<WatchEntity>();
    /** 守护的列表 */
    List<WatchEntity> angelWatchList = new ArrayList<WatchEntity>();
    /** VIP的列表 */
    List<WatchEntity> vipWatchList = new ArrayList<WatchEntity>();
    /** 多用户数据存储 */
    SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(getActivity());
    /** 头像显示配置 */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.front_page_no_photo_icon)
            .showImageOnFail(R.drawable.front_page_no_photo_icon).cacheInMemory(true)
            .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * 最后一次数据刷新时间
     */
    private long lastRefreshTime = 0;


    /**
     * 加载缓存
     */
    private void loadWatchCache() {
        // 装载缓存数据
        String watchJson = preferenceHelper.getStringValue("MyWatchList" + AppSession.getInstance().getUserId());
        /** 配置列表 */
        String watchListNameJson = preferenceHelper.getStringValue("watchTitle");
        // The title map is parsed before the watch list because refreshWatchLists reads
        // UserConstants.userWatchName to label each section.
        Gson gson = new Gson();
        if (!StringUtil2.isBlank(watchListNameJson)) {
            GsonObject gsonObject = gson.fromJson(watchListNameJson, GsonObject.class);
            // The payload is cast unchecked to a Map, which refreshWatchLists looks up with an
            // entry's is_angel code such as "0", "1" or "2".
            UserConstants.userWatchName = (Map) gsonObject.getObject();
        }
        if (!StringUtil2.isBlank(watchJson)) {
            // allWatchList is replaced by the parsed list, and the three section lists are then
            // rebuilt from it.
            allWatchList = gson.fromJson(watchJson, new TypeToken<ArrayList<WatchEntity>>() {
            }.getType());
            refreshWatchLists();
        }
        // This runs even with no cached list, so the configured empty state can appear before the
        // network request returns.
        updateEmptyView();
    }

    /**
     * @Title: refreshWatchLists
     * @Description: 刷新关注列表
     * @return void    返回类型
     */
    private void refreshWatchLists() {
        // The lists are cleared and refilled in place rather than reassigned, so they stay the
        // same instances that initUI passed to the adapters.
        vipWatchList.clear();
        normalWatchList.clear();
        angelWatchList.clear();
        // currentWatch stays null unless refreshAngelView finds an angel entry to use as the
        // headline.
        currentWatch = null;
        if (allWatchList != null && allWatchList.size() > 0) {
            for (int i = 0; i < allWatchList.size(); i++) {
                // Entries are sorted by code; for example, codes "0","1","2","0" give two normal
                // entries, one angel and one VIP. Any other code is left out of all three
                // sections.
                if (allWatchList.get(i).getIs_angel().equals("0")) {
                    // The section title is set again for every matching entry, always with the
                    // same map value for that code.
                    normalTitle.setText(UserConstants.userWatchName.get(allWatchList.get(i).getIs_angel()));
                    normalWatchList.add(allWatchList.get(i));
                } else if (allWatchList.get(i).getIs_angel().equals("1")) {
                    angelTitle.setText(UserConstants.userWatchName.get(allWatchList.get(i).getIs_angel()));
                    angelWatchList.add(allWatchList.get(i));
                } else if (allWatchList.get(i).getIs_angel().equals("2")) {
                    vipTitle.setText(UserConstants.userWatchName.get(allWatchList.get(i).getIs_angel()));
                    vipWatchList.add(allWatchList.get(i));
                }
            }
            // The count is stored before refreshAngelView removes the headline entry, so three
            // angels store 3 even though the angel list then holds 2.
            if (angelWatchList != null) {
                preferenceHelper.setIntValue("MywatchNum" + AppSession.getInstance().getUserId(), angelWatchList.size());
            } else {
                preferenceHelper.setIntValue("MywatchNum" + AppSession.getInstance().getUserId(), 0);
            }
            // This is skipped when allWatchList is null or empty, which leaves the headline card
            // as it was last drawn.
            refreshAngelView();
        }
        // This runs after the headline has been removed, so the angel section shows only when
        // there are at least two angel entries.
        updateSectionVisibility();
    }


    /**
     * 空关注列表相关
     */
    private void updateEmptyView(){
        if (ListUtils.isEmpty(allWatchList)){
            // The config value is a JSON object with button_text, button_tag and tips fields.
            String emptyStr = PreferenceManager2.getInstance().getString("common_KEY_WATCH_EMPTY_DATA_1");
            if (StringUtils2.isNotEmpty(emptyStr)){
                try {
                    JSONObject jsonObject = new JSONObject(emptyStr);
                    String buttonText = jsonObject.optString("button_text");
                    String buttonTag = jsonObject.optString("button_tag");
                    String tips = jsonObject.optString("tips");
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(tips);
                    emptyButtonText.setText(buttonText);
                    // The tag is the link that onClick passes to
                    // ConfigResponseParser.handleLinkTag when the button is tapped.
                    emptyButtonText.setTag(buttonTag);
                } catch (JSONException e) {
                    // A config string that is not valid JSON hides the empty state instead of
                    // showing partial text.
                    emptyLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }else {
                emptyLayout.setVisibility(View.GONE);
            }
        }else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void updateSectionVisibility(){
        // Each section is hidden when its list is null or empty, and the three are decided
        // independently.
        if (null != angelWatchList && angelWatchList.size() > 0){
            angelSection.setVisibility(View.VISIBLE);
        }else {
            angelSection.setVisibility(View.GONE);
        }
        if (null != normalWatchList && normalWatchList.size() > 0){
            normalSection.setVisibility(View.VISIBLE);
        }else {
            normalSection.setVisibility(View.GONE);
        }
        if (null != vipWatchList && vipWatchList.size() > 0){
            vipSection.setVisibility(View.VISIBLE);
        }else {
            vipSection.setVisibility(View.GONE);
        }
    }

    private RelativeLayout avatarLayout;

    /**
     * 初始化UI内容
     *
     * @param parentView
     */
    private void initUI(View parentView) {
        extraView = parentView.findViewById(R.id.extra_view);
        avatarLayout = parentView.findViewById(R.id.avatar_layout);
        scrollView = (ScrollView) parentView.findViewById(R.id.scrollView);
        angelLayout = (RelativeLayout) parentView.findViewById(R.id.angel_layout);
        backgroundLayout = (RelativeLayout) parentView.findViewById(R.id.background_layout);
        frameLayout = (FrameLayout) parentView.findViewById(R.id.frame_layout);
        avatarImage = (ImageView) parentView.findViewById(R.id.avatar_image);
        giftImage = (ImageView) parentView.findViewById(R.id.gift_image);
        descriptionText = (TextView) parentView.findViewById(R.id.description_text);
        honorText = (TextView) parentView.findViewById(R.id.honor_text);
        friendlyText = (TextView) parentView.findViewById(R.id.friendly_text);
        emptyHintText = (TextView) parentView.findViewById(R.id.empty_hint_text);
        normalTitle = parentView.findViewById(R.id.normal_title);
        vipTitle = parentView.findViewById(R.id.vip_title);
        angelTitle = parentView.findViewById(R.id.angel_title);
        progressView = parentView.findViewById(R.id.progress_view);

        normalSection = parentView.findViewById(R.id.normal_section);
        vipSection = parentView.findViewById(R.id.vip_section);
        angelSection = parentView.findViewById(R.id.angel_section);

        // --------- 一般关注
        firstListView = (ListView) parentView.findViewById(R.id.meilishuo_list);
        // -------- VIP
        thirdListView = (ListView) parentView.findViewById(R.id.vip_list);
        // --------- 守护
        secondListView = (ListView) parentView.findViewById(R.id.shouhu_list);

        emptyLayout = parentView.findViewById(R.id.empty_view);
        emptyTipsText = parentView.findViewById(R.id.tips_text);
        emptyButtonText = parentView.findViewById(R.id.button_text);
        // The button text is drawn underlined and anti-aliased.
        emptyButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        emptyButtonText.getPaint().setAntiAlias(true);
        emptyButtonText.setOnClickListener(this);

        firstAdapter = new WatchListAdapter(getActivity(),
                normalWatchList, true);

        firstListView.setAdapter(firstAdapter);
        firstListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The row is looked up through the adapter's own list by the clicked
                        // position, and the same pattern is used for the other two lists.
                        WatchEntity defined = firstAdapter
                                .getWatchEntities().get(position);

                        openWatchDetail(defined);
                    }
                });

        thirdAdapter = new WatchListAdapter(getActivity(),
                vipWatchList, true);

        thirdListView.setAdapter(thirdAdapter);
        thirdListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        WatchEntity defined = thirdAdapter
                                .getWatchEntities().get(position);

                        openWatchDetail(defined);
                    }
                });

        secondAdapter = new WatchListAdapter(getActivity(),
                angelWatchList, true);
        secondListView.setAdapter(secondAdapter);

        secondListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        WatchEntity defined = secondAdapter
                                .getWatchEntities().get(position);
                        openWatchDetail(defined);
                    }
                });

        // The avatar, the gift icon and the empty-state button all route to onClick, which
        // switches on the view id.
        avatarLayout.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        ViewHelper.getInstance().adjustView(extraView);
    }

    private void refreshAngelView() {
        if (angelWatchList != null && angelWatchList.size() > 0) {
            // The first angel entry becomes the headline and also the target of the gift icon.
            currentWatch = angelWatchList.get(0);
            descriptionText.setText(currentWatch.getDescription());
            honorText.setText(currentWatch.getWatch_honor());
            friendlyText.setText(currentWatch.getFriendly());

            if ("1".equals(currentWatch.getIs_angel())) {
                emptyHintText.setVisibility(View.GONE);
                angelLayout.setVisibility(View.VISIBLE);
                backgroundLayout.setBackgroundResource(R.drawable.front_angel_big_bkg);
                // The entry is stored as the avatar's tag so that a click on avatar_layout can
                // open its detail.
                avatarImage.setTag(currentWatch);
                ImageLoader.getInstance().displayImage(currentWatch.getAvatar(), avatarImage, displayOptions);
                // The headline entry is removed from the list so that it is not repeated in the
                // angel list below.
                angelWatchList.remove(0);
                progressView.setColors(new int[]{Color.parseColor("#FF6060"), Color.parseColor("#FF6060"), Color.parseColor("#FF2852")},
                        Color.parseColor("#CBCBCB"));
                // The percent string is converted with StringUtil2.toInt to set the progress bar.
                progressView.setCurrentCount(StringUtil2.toInt(currentWatch.getPercent()));
            } else {
                // Clearing the tag makes a later avatar click skip openWatchDetail.
                avatarImage.setTag(null);
                emptyHintText.setVisibility(View.VISIBLE);
                angelLayout.setVisibility(View.GONE);
                backgroundLayout.setBackgroundResource(R.drawable.front_no_angel_big_bkg);
            }
        } else {
            emptyHintText.setVisibility(View.VISIBLE);
            angelLayout.setVisibility(View.GONE);
        }
        // All three adapters are notified before any height is recomputed, because
        // setListViewHeight measures each row through the adapter.
        secondAdapter.notifyDataSetChanged();
        firstAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();
        setListViewHeight(firstListView);
        setListViewHeight(thirdListView);
        setListViewHeight(secondListView);
    }

    /**
     * @Title: requestWatchList
     * @Description: 请求守护列表
     */
    public void requestWatchList() {
        // Task id 1 is the one that onDataLoaded handles, and results arrive through this fragment
        // as the DataCallback.
        WatchListAsyncTask watchListAsyncTask = new WatchListAsyncTask(this);
        watchListAsyncTask.startTask(new Integer[]{1});
    }

    /** 延迟刷新关注列表 */
    public void refreshWatchAfterDelay(String userid) {
        // An empty userid always refreshes; otherwise the refresh happens only if that user is
        // already in allWatchList.
        boolean isMyFollow = false;
        if (StringUtils2.isEmpty(userid)) {
            isMyFollow = true;
        } else {
            for (WatchEntity entity : allWatchList) {
                if (StringUtils2.toSafeString(userid).equals(entity.getUserid())) {
                    isMyFollow = true;
                    break;
                }
            }
        }
        if (!isMyFollow) return;
        // Calls are throttled: one at 5000 ms passes and sets lastRefreshTime, while one at 5600
        // ms is dropped because 600 is less than 1000.
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 1000) {
            return;
        }
        lastRefreshTime = now;
        // A Handler made with no arguments posts to the calling thread's Looper, so this method
        // needs a thread that has one.
        Handler handler  = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fetch is skipped if the context has gone during the one-second wait.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                requestWatchList();
            }
        }, 1000);
    }

    /**
     * @param listView
     * @return void
     * @Title: setListViewHeight
     * @Description: 避免ListView嵌套带来的显示问题
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is measured with UNSPECIFIED specs so that it reports its natural height, which
        // lets the ListView inside the ScrollView show every row without scrolling itself.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px at scale 1.5 with a 2 px divider give 300 × 1.5 + 2 ×
        // 2 = 454.
        params.height = (int) (totalHeight * ViewHelper.getInstance().getScale()
                + listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * @param watchEntity
     * @return void
     * @Title: openWatchDetail
     * @Description: 打开守护对话框
     */
    public void openWatchDetail(WatchEntity watchEntity) {
        if (watchEntity != null) {
            // GuardDialog2Activity is the default target; it is swapped for
            // ShowGuardDialogActivity with type "2" when getShow_guard_dialog_style() reports "1".
            Intent intentActivity = new Intent(getActivity(), GuardDialog2Activity.class);
            if (ApplicationBase.i() != null && "1".equals(ApplicationBase.i().getShow_guard_dialog_style())) {
                intentActivity = new Intent(getActivity(), ShowGuardDialogActivity.class);
                intentActivity.putExtra("type", "2");
            }
            // FLAG_ACTIVITY_NEW_TASK is added to the intent before it is started.
            intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentActivity.putExtra("tips_message", watchEntity.getTips_message());
            // The dialog receives the watched user's id, avatar and nickname, copied from the
            // entry.
            MsUserInfoBean userInfo = new UserInfo();
            userInfo.setUserid(watchEntity.getUserid());
            userInfo.setAvatar(watchEntity.getAvatar());
            userInfo.setNickname(watchEntity.getNickname());
            intentActivity.putExtra("userinfo", userInfo);
            UserGuardInfo userGuardInfo = new UserGuardInfo();
            // The guard info is filled from ApplicationBase.v(), and the watch honor is added only
            // under the same style "1" condition.
            userGuardInfo.setUserid(ApplicationBase.v().getUserid());
            userGuardInfo.setNickname(ApplicationBase.v().getNickname());
            userGuardInfo.setAvatar(ApplicationBase.v().getAvatar());

            if (ApplicationBase.i() != null && "1".equals(ApplicationBase.i().getShow_guard_dialog_style())) {
                userGuardInfo.setWatch_honor(watchEntity.getWatch_honor());
            }

            intentActivity.putExtra("guardInfo", userGuardInfo);
            // The activity is checked for null here so a detached fragment skips the caller page
            // name.
            if (getActivity() != null) {
                intentActivity.putExtra("agoPageName", getActivity().getClass().getSimpleName());
            }
            startActivity(intentActivity);
        }
    }

    @Override
    public void loadData(boolean isLoaded, boolean isError) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_watch_frament, container, false);
        if (MyWatchFrament.class.isAnnotationPresent(EventBusEnabled.class) && !EventBus.getDefault().isRegistered(this)) {
            // The class carries EventBusEnabled, so registration happens here unless already registered.
            // Unregistering waits for onDestroy rather than onDestroyView.
            EventBus.getDefault().register(this);
        }
        // The views must be bound first, because loadWatchCache draws into them; the cache is then
        // shown at once until the network request replaces it.
        initUI(view);
        loadWatchCache();
        requestWatchList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView.
        if (MyWatchFrament.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        String action = event.getEventCode();
        // Only EVENT_CODE_0120 is acted on; it starts a new list fetch on the main thread, where
        // the later view updates run.
        switch (action) {
            case "EVENT_CODE_0120":
                requestWatchList();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 实现数据获取回调方法
     *
     * @param taskId
     * @param hashMaps
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> hashMaps) {
        switch (taskId) {
            case 1:
                if (hashMaps != null && hashMaps.size() > 0) {
                    // The result is used only when the map has "success" equal to "1"; any other
                    // non-empty result changes nothing except the empty-state check.
                    if (hashMaps.containsKey("success") && "1".equals((String) hashMaps.get("success"))) {
                        // The list is cast unchecked and can be null if the map has no "list" key.
                        allWatchList = (List<WatchEntity>) hashMaps.get("list");
                        // With no watches the headline is cleared, because refreshWatchLists skips
                        // refreshAngelView when allWatchList is empty.
                        if (ListUtils.isEmpty(allWatchList)) {
                            avatarImage.setTag(null);
                            angelWatchList.clear();
                            refreshAngelView();
                        }
                        refreshWatchLists();
                    }
                } else {
                    avatarImage.setTag(null);
                    refreshAngelView();
                    refreshWatchLists();
                }
                // The empty-state check runs after every task-1 result, whatever its outcome.
                updateEmptyView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_layout:
                // There is no break, so after opening the detail the code falls through to the
                // link-tag handling below for the same view.
                if (avatarImage.getTag() instanceof WatchEntity){
                    openWatchDetail((WatchEntity) avatarImage.getTag());
                }
                // 继续处理控件上的跳转标签
            case R.id.button_text:
                // Only a String tag is handled, as set by updateEmptyView on the button.
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.handleLinkTag((String) view.getTag(), view.getContext());
                }
                break;
            case R.id.gift_image:
                // The gift shop opens only when there is a headline angel, and it targets that
                // user's id.
                if (currentWatch != null) {
                    Intent intent = new Intent(getActivity(), GiftShopActivity.class);
                    intent.putExtra("userId", currentWatch.getUserid());
                    startActivity(intent);
                }
                break;
        }
    }
}
