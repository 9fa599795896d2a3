/*
 * Shows a gift shop screen with one grid page per gift type and lets the user search all cached
 * gifts and open a gift's detail screen. Gift types and per-type gift lists are read as JSON from
 * preferences and rebuilt when a local broadcast says they changed, while a service or the chat
 * presenter is asked to fetch fresh lists. The gold coin balance is shown from preferences first
 * and then refreshed by a task whose result arrives in onDataLoaded with code 2. onCreate must run
 * initViews2 before loadSearchConfig, because the search config sets the icon and hint views it
 * creates. Each page fragment asks its host activity to open a gift, or, for a placeholder gift
 * with an empty name, requests a tips dialog or a custom gift page.
 */
package com.obdario.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.adapter.GiftAdapter2;
import com.obdario.chat.adapter.GiftShopSearchAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.mvp.ChatBaseView;
import com.obdario.chat.mvp.ChatPresenter;
import com.obdario.chat.mvp.ChatPresenter2;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.StateHolder;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.common.view.ProgressOverlay;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.SendGiftInterceptData;
import com.obdario.live.utils.LiveConfig2;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.more.asynctask.ParsedJsonAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物商店
 */
@EventBusEnabled
public class GiftShopActivity extends BaseFragmentActivity implements DataCallback, ChatBaseView {

    /**
     * Shows the gold coin balance; filled from the "goldcoin" preference in onCreate and replaced
     * by onDataLoaded or the EVENT_CODE_0107 message.
     */
    private TextView                goldcoinView;
    /**
     * Overlay shown in onCreate and hidden only after loadGiftTypes has built the pager from a
     * parsable type array.
     */
    private ProgressOverlay         loadingView;
    private ViewPager               viewPager;
    private TabPageIndicator        tabIndicator;
    /**
     * Holds one map per gift type with "type" and "name" keys; onDestroy reads the current page's
     * "type" to remember the last chosen tab.
     */
    private GiftPagerAdapter        pagerAdapter;
    private View                    firstPanel;
    private View                    secondPanel;

    /**
     * When non-empty, openGiftDetail sends this type and a total of 1 instead of the receiver,
     * blog and avatar extras.
     */
    private String chooseGiftType;
    /**
     * Scene passed in the intent; the value "live" turns on send-gift interception and is passed
     * on to the list service.
     */
    private String giftScene;

    /**
     * These defaults are overwritten in onCreate by intent extras, which are null when the extra
     * is missing; only comefrom and loveUserId keep the empty default unless their extra is
     * present.
     */
    private String receiverId = "";
    private String blogId = "";
    private String title = "";
    private int index = 0;
    private String roomId = "";
    private String isCheckedAllType = "";
    private String comefrom = "";
    private String loveUserId = "";

    private ViewGroup          searchContainer;
    private TextView           cancelSearchButton;
    private TextView           resultCountView;
    private RecyclerView       searchResultList;
    private GiftShopSearchAdapter searchAdapter;
    private ImageView          searchIcon;
    private EditText           searchInput;
    private ImageView          clearSearchButton;

    private String searchEmptyText;
    private ViewGroup          contentContainer;

    /**
     * 礼物缓存列表
     */
    public static List<Gift> prefixGifts = new ArrayList<>();
    /**
     * Maps each gift type key, plus "prefix_list" for prefixGifts, to its gift list; rebuilt by
     * loadSearchConfig and read only by filterGifts.
     */
    private HashMap<String, List<Gift>> searchableGifts = new HashMap<>();
    /**
     * Set when a gift detail screen is opened so that onResume refreshes the coin balance once on
     * return.
     */
    private boolean returnFromDetail = false;

    /**
     * Receives the result of the ParsedJsonAsyncTask started with code 2; a "goldcoin" value is
     * both cached in preferences and shown, and any other code is ignored.
     */
    @Override
    public void onDataLoaded(int what, Map<String, Object> result) {
        switch (what) {
            case 2:
                JSONObject json = (JSONObject) result.get("result");
                if (json != null) {
                    try {
                        if (json.has("goldcoin")) {
                            String goldcoin = json.getString("goldcoin");
                            PreferenceUtils.putString("goldcoin", goldcoin);
                            goldcoinView.setText(goldcoin);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private String toAvatar;
    private String toNickname;
    private String selectAll;

    /**
     * Posts an EventBus2 message with a fixed code and no data.
     */
    protected void sendGiftPageEvent(){
        EventMessage<Object> event = new EventMessage<>("cp_EVENT_CODE_011");
        EventBus2.getInstance().sendEvent(event);
    }

    /**
     * 初始化搜索模块
     */
    private void initViews2() {
        // Wires the search panel: the icon opens it with an empty query and the keyboard, each
        // text change refilters results, and the cancel button or back press hides it again.
        contentContainer = findViewById(R.id.contentContainer);
        searchIcon = findViewById(R.id.searchIcon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContainer.setVisibility(View.VISIBLE);
                searchInput.setText("");
                showInputMethod(GiftShopActivity.this, searchInput);
            }
        });
        searchResultList = findViewById(R.id.searchResultList);
        // Results use four columns; the decoration adds 3.5 dp on each side and 7 dp above every
        // cell.
        searchResultList.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = DensityUtils.dp2px(GiftShopActivity.this, 3.5f);
                outRect.right = DensityUtils.dp2px(GiftShopActivity.this, 3.5f);
                outRect.top = DensityUtils.dp2pxInt(GiftShopActivity.this, 7);
            }
        };
        searchResultList.addItemDecoration(decoration);
        searchContainer = findViewById(R.id.searchContainer);
        // An empty listener still makes the panel clickable, so taps on it are consumed and do not
        // reach the gift pages underneath.
        searchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        searchInput = findViewById(R.id.searchInput);
        searchInput.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The clear button is visible only while the query has text; clearing sets the
                // text to empty, which runs this watcher again and empties the results.
                if (StringUtils2.isNotEmpty(s.toString())) {
                    clearSearchButton.setVisibility(View.VISIBLE);
                } else {
                    clearSearchButton.setVisibility(View.GONE);
                }
                filterGifts(s.toString());
            }
        });
        clearSearchButton = findViewById(R.id.clearSearchButton);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        cancelSearchButton = findViewById(R.id.cancelSearchButton);
        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchContainer.setVisibility(View.GONE);
            }
        });
        resultCountView = findViewById(R.id.resultCountView);
        searchAdapter = new GiftShopSearchAdapter(new ArrayList<>());
        // Clicks on a search result go through the same openGiftDetail path as clicks in the type
        // grids.
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Gift gift = (Gift) adapter.getData().get(position);
                openGiftDetail(gift);
            }
        });
        searchAdapter.bindToRecyclerView(searchResultList);
    }

    /**
     * 加载礼物类别列表
     */
    private void loadGiftTypes() {

        // A missing or unparsable type array leaves typeArray null, so the pager is left unchanged
        // and the loading overlay stays visible.
        JSONArray typeArray = null;
        try {
            typeArray = new JSONArray(PreferenceUtils.getString("giftlist_type_array", ""));
        } catch (JSONException e) {
        }
        if (typeArray != null) {
            try {
                // All existing fragments are removed immediately so the pager creates fresh pages
                // for the new type list instead of reusing pages from an older list.
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                List<Fragment> fragments = manager.getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                ft.commitNowAllowingStateLoss();
            } catch (Exception e) {
            }

            // autoLoadPosition is an index into typeArray, and a title match takes precedence over
            // the last chosen type. For example, if the title matches at 2 and the last chosen
            // type is at 5, the pager opens at 2.
            List<Map<String, String>> giftTypeList = new ArrayList<>();
            int autoLoadPosition = -1;
            // Entries that are not objects or have an empty key are skipped; if several names
            // equal the title the last one wins, while among types equal to the last chosen one
            // the first wins.
            for (int i = 0; i < typeArray.length(); i++) {
                JSONObject typeObj = typeArray.optJSONObject(i);
                if (typeObj != null) {
                    String type = typeObj.optString("key");
                    if (!"".equals(type)) {
                        String name = typeObj.optString("name");
                        Map<String, String> item = new HashMap<>();
                        item.put("type", type);
                        item.put("name", name);
                        giftTypeList.add(item);

                        if (StringUtil2.isNotEmpty(title)
                                && title.equals(name)) {
                            autoLoadPosition = i;
                        } else if(autoLoadPosition < 0 && PreferenceUtils.getString("last_chosen_giftlist_type", "").equals(type)){
                            autoLoadPosition = i;
                        }
                    }
                }
            }

            // With no title match and no remembered type, the pager opens on the first tab.
            if (autoLoadPosition < 0) {
                autoLoadPosition = 0;
            }

            // The auto-load position is given both to the adapter and to a new page-change
            // listener before the indicator jumps to that tab.
            pagerAdapter.setAutoLoadPosition(autoLoadPosition);
            pagerAdapter.setTypeList(giftTypeList);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter, autoLoadPosition));
            tabIndicator.notifyDataSetChanged();
            tabIndicator.setCurrentItem(autoLoadPosition);

            loadingView.hide();
        }
    }

    /**
     * 过滤出名称包含关键词的礼物（按id去重），并按照价格升序排序后显示
     *
     * @param keyword
     */
    private void filterGifts(String keyword) {
        // Matching uses String.contains, so it is case-sensitive. For example, the keyword "rose"
        // found in "Red rose" under two type keys with the same id yields one result, and the
        // label reads "找到1个相关礼物".
        if (StringUtils2.isEmpty(keyword)) {
            resultCountView.setVisibility(View.GONE);
            searchAdapter.setNewData(new ArrayList<>());
        } else {
            List<Gift> matchedList2 = new ArrayList<>();
            // 过滤所有列表
            Set<String> matchGiftIds = new HashSet<>();
            if (ListUtils.isNotEmpty(searchableGifts)) {
                Iterator<Map.Entry<String, List<Gift>>> iterator = searchableGifts.entrySet().iterator();
                while (iterator.hasNext()) {
                    List<Gift> giftList = iterator.next().getValue();
                    for (Gift gift : giftList) {
                        if (StringUtils2.nullToEmpty(gift.getName()).contains(keyword)
                                && matchGiftIds.add(gift.getId())) {
                            matchedList2.add(gift);
                        }
                    }
                }
            }

            resultCountView.setVisibility(View.VISIBLE);
            // An empty match list shows the configured empty text, or nothing when no config was
            // loaded.
            if (ListUtils.isEmpty(matchedList2)) {
                resultCountView.setText(StringUtils2.nullToEmpty(searchEmptyText));
            } else {
                resultCountView.setText("找到" + matchedList2.size() + "个相关礼物");
            }
            // 按照金额升序排序
            Collections.sort(matchedList2, new Comparator<Gift>() {
                @Override
                public int compare(Gift o1, Gift o2) {
                    return Integer.compare(StringUtil2.parseInt(o1.getPrice()), StringUtil2.parseInt(o2.getPrice()));
                }
            });
            searchAdapter.setNewData(matchedList2);
        }
    }

    /**
     * 加载搜索相关配置
     */
    private void loadSearchConfig() {
        // The map is cleared first, so a hidden search icon or a parse failure leaves nothing
        // searchable from earlier calls.
        searchableGifts.clear();
        try {
            String json = PreferenceManager2.getInstance().getString("chat_KEY_GIFT_SEARCH_CONFIG", "");
            // Without a stored config the icon keeps its layout visibility and the gift lists are
            // still loaded; with one, a show flag other than "1" hides the icon and returns before
            // any gifts are loaded.
            if (StringUtils2.isNotEmpty(json)) {
                JSONObject object = new JSONObject(json);
                String showSearchIcon = object.optString("show_search_icon");
                String searchHintText = object.optString("search_hint_text");
                searchEmptyText = object.optString("search_empty_text");

                // 控制搜索功能显示
                if (!"1".equals(showSearchIcon)) {
                    searchIcon.setVisibility(View.GONE);
                    return;
                } else {
                    searchIcon.setVisibility(View.VISIBLE);
                    searchInput.setHint(searchHintText);
                }
            }

            // A JSONException here ends the method before prefixGifts is added, so search then
            // finds nothing.
            JSONArray typeArray = new JSONArray(PreferenceUtils.getString("giftlist_type_array", ""));
            for (int i = 0; i < typeArray.length(); i++) {
                JSONObject item = typeArray.optJSONObject(i);
                String type = item.optString("key");
                if (StringUtils2.isNotEmpty(type)) {
                    // Each type's list is cached under "giftlist_" plus its key; Gson returns null
                    // for empty text, which ListUtils is relied on to treat as empty.
                    String giftJson = PreferenceUtils.getString("giftlist_" + type, "");
                    List<Gift> typeGiftList = ImageLoaderConfig.gson.fromJson(giftJson, new TypeToken<List<Gift>>() {
                    }.getType());
                    if (ListUtils.isNotEmpty(typeGiftList)) {
                        searchableGifts.put(type, typeGiftList);
                    }
                }
            }

            // 将prefixGifts加入到searchableGifts
            if (ListUtils.isNotEmpty(prefixGifts)) {
                // The static list object itself is put in the map, so it is the same list onCreate
                // clears.
                searchableGifts.put("prefix_list", prefixGifts);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Shared by the back and recharge buttons, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonBack) {
                finish();
            } else if (v.getId() == R.id.rechargeButton) {
                CommonUtils.startRechargeActivity(GiftShopActivity.this);
            }
        }
    };
    public String sendGiftToast;
    public DialogButton sendGiftDialog;
    private ChatPresenter presenter;

    /**
     * 打开礼物详情页
     */
    public void openGiftDetail(Gift gift) {
        // The flag is set before any branch, so even an intercepted live send refreshes the
        // balance on resume. With a room id the detail screen gets room extras and request code
        // 1000; otherwise request code 3000 is used.
        returnFromDetail = true;
        if (!StringUtil2.isEmpty(roomId)) {
            gift.setIndexFrom(index);
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("gift", gift);
            intent.putExtra("receiver_id", receiverId);
            intent.putExtra("room_id", roomId);
            intent.putExtra("isCheckedAllType", isCheckedAllType);
            if (StringUtils2.isNotEmpty(giftScene)) {
                intent.putExtra("giftScene", giftScene);
            }
            startActivityForResult(intent, 1000);
        } else {
            Logger.log("GiftShopActivity", "送礼物", "点击礼物");
            // In the live scene LiveConfig2 may consume the click, using the dialog and toast data
            // from the intent or from EVENT_CODE_0170, and no detail screen opens.
            if ("live".equals(giftScene)
                    && LiveConfig2.getInstance().interceptSendGift(this, sendGiftDialog, sendGiftToast, true)) {
                return;
            }
            // setIndexFrom changes the Gift object itself, which is the same object held by the
            // adapter that supplied it.
            gift.setIndexFrom(index);
            if (StringUtils2.isNotEmpty(comefrom)) {
                gift.setComefrom(comefrom);
            }
            if (StringUtils2.isNotEmpty(loveUserId)) {
                gift.setLove_userid(loveUserId);
            }
            Intent intent = new Intent(this, GiftDetailActivity.class);
            intent.putExtra("gift", gift);
            if (StringUtils2.isNotEmpty(chooseGiftType)) {
                intent.putExtra("chooseGiftType", chooseGiftType);
                intent.putExtra("gift_total", 1);
            } else {
                if (StringUtils2.isNotEmpty(giftScene)) {
                    intent.putExtra("giftScene", giftScene);
                }
                // The avatar and nickname take precedence; select_all is sent only when no avatar
                // was passed.
                if (ListUtils.isNotEmpty(toAvatar)) {
                    intent.putExtra("to_avatar", toAvatar);
                    intent.putExtra("to_nickname", toNickname);
                } else if (ListUtils.isNotEmpty(selectAll)) {
                    intent.putExtra("select_all", selectAll);
                }
                intent.putExtra("from_newchat_giftshop", true);
                intent.putExtra("receiver_id", receiverId);
                intent.putExtra("blog_id", blogId);
            }
            startActivityForResult(intent, 3000);
        }
    }

    /**
     * Tells the base class to hide the keyboard when a touch falls outside contentContainer. For
     * example, a container at left 0, top 200 sized 1080 by 600 counts only x strictly between 0
     * and 1080 and y strictly between 200 and 800 as inside, so a tap at y 900 returns true.
     */
    @Override
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {

        if(v != null){
            int[] l = { 0, 0 };
            contentContainer.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + contentContainer.getHeight();
            int right = left + contentContainer.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        }
        return super.isShouldHideKeyBord(v, event);

    }

    /**
     * Stores the presenter that onCreate uses for gift list requests and onDestroy detaches; it
     * stays null unless this is called.
     */
    @Override
    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Only the result code matters: 4000 closes the shop as well, and 2000 needs no action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2000) {
            //GiftDetailActivity返回时可以不用处理
        }
        if (resultCode == 4000) {
            finish();
        }
    }

    /**
     * Back first closes an open search panel and only leaves the screen when the panel is hidden.
     */
    @Override
    public void onBackPressed() {
        if (searchContainer.getVisibility() == View.VISIBLE) {
            searchContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: intent extras are read before views are built, the pager exists before
     * loadGiftTypes fills it, and search views are created before loadSearchConfig configures
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarHeightUtils.setBarHeight(findViewById(R.id.statusBarView));
        openCheckSoftInput = true;
        // prefixGifts is static, so it is emptied for each new shop before anything is added to
        // it.
        prefixGifts.clear();
        receiverId = getIntent().getStringExtra("userId");
        blogId = getIntent().getStringExtra("blogId");
        index = getIntent().getIntExtra("index", 0);
        giftScene = getIntent().getStringExtra("giftScene");
        roomId = getIntent().getStringExtra("room_id");
        title = getIntent().getStringExtra("title");
        isCheckedAllType = getIntent().getStringExtra("isCheckedAllType");
        toAvatar = getIntent().getStringExtra("to_avatar");
        toNickname = getIntent().getStringExtra("to_nickname");
        selectAll = getIntent().getStringExtra("select_all");
        chooseGiftType = getIntent().getStringExtra("chooseGiftType");
        if (getIntent().hasExtra("comefrom")) {
            comefrom = getIntent().getStringExtra("comefrom");
        }
        if (getIntent().hasExtra("loveUserid")) {
            loveUserId = getIntent().getStringExtra("loveUserid");
        }
        setContentView(R.layout.activity_gift_shop);
        loadingView = new ProgressOverlay(this);
        loadingView.show();
        // If setPresenter has not been called by the time the comefrom branch runs, that branch
        // requests nothing.
        new ChatPresenter2(this);
        findViewById(R.id.buttonBack).setOnClickListener(clickListener);
        findViewById(R.id.rechargeButton).setOnClickListener(clickListener);
        TextView goldcoinLabel = findViewById(R.id.goldcoinLabel);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_gift_goldcoin);
        drawable.setBounds(0, 0, DeviceUiUtils.dip2px(this, 18.0f), DeviceUiUtils.dip2px(this, 18.0f));
        goldcoinLabel.setCompoundDrawables(drawable, null, null, null);
        goldcoinLabel.setCompoundDrawablePadding(DeviceUiUtils.dip2px(this, 8.0f));
        goldcoinView = findViewById(R.id.goldcoinView);
        // The cached balance, or "0", shows at once; the task with code 2 replaces it when its
        // result arrives in onDataLoaded.
        goldcoinView.setText(PreferenceUtils.getString("goldcoin", "0"));
        new ParsedJsonAsyncTask(this, 2).start(new String[]{"goldcoin"});
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new GiftPagerAdapter(this);
        // The adapter is set while still empty and set again by loadGiftTypes once the types are
        // known.
        viewPager.setAdapter(pagerAdapter);
        firstPanel = findViewById(R.id.firstPanel);
        secondPanel = findViewById(R.id.secondPanel);
        tabIndicator = findViewById(R.id.tabIndicator);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
        loadGiftTypes();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_GIFT_TYPES_UPDATED);
        filter.addAction(BroadcastActions.ACTION_GIFT_SHOP_EVENT);
        filter.addAction(BroadcastActions.ACTION_CLOSE_GIFT_SHOP);
        filter.addAction(BroadcastActions.ACTION_GIFT_LIST_UPDATED);
        // The receiver is registered only after the first loadGiftTypes, and onDestroy unregisters
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
        // A comefrom value asks the presenter for gifts, using "return_gift" when chooseGiftType
        // is "1"; otherwise the list service is started, with the scene added only for live.
        if (StringUtils2.isNotEmpty(comefrom)) {
            if (presenter != null) {
                String type = "1".equals(chooseGiftType) ? "return_gift" : "";
                presenter.requestGiftList(comefrom, type);
            }
        } else if ("live".equals(giftScene)) {
            String sceneData = getIntent().getStringExtra("giftSceneData");
            if (StringUtils2.isNotEmpty(sceneData)) {
                // Intercept data parsed here is what openGiftDetail hands to LiveConfig2 in the
                // live scene.
                SendGiftInterceptData data = new GsonParser().fromJson(sceneData, SendGiftInterceptData.class);
                if (data != null) {
                    sendGiftDialog = data.getSendGiftDialog();
                    sendGiftToast = data.getSendGiftToast();
                }
            }
            startService(new Intent(this, GetGiftListIntentService.class).putExtra("giftScene", giftScene));
        } else {
            startService(new Intent(this, GetGiftListIntentService.class));
        }
        ViewHelper.getInstance().setupViews(firstPanel, secondPanel);
        initViews2();
        loadSearchConfig();
    }

    /**
     * Saves the type of the current tab so the next shop opens on it through loadGiftTypes;
     * nothing is saved when the pager has no pages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter.getCount() > 0) {
            PreferenceUtils.putString("last_chosen_giftlist_type", pagerAdapter.getData(viewPager.getCurrentItem()).get("type"));
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * EVENT_CODE_0107 updates only the shown balance, not the cached preference; EVENT_CODE_0170
     * replaces the live intercept data; EVENT_CODE_0230 rebuilds the search index and its
     * settings.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getCode()) {
            case "EVENT_CODE_0107":
                if (message.getData() instanceof String) {
                    String goldcoin = (String) message.getData();
                    if (goldcoinView != null) {
                        goldcoinView.setText(goldcoin);
                    }
                }
                break;
            case "EVENT_CODE_0170":
                if (message.getData() instanceof SendGiftInterceptData) {
                    SendGiftInterceptData data = (SendGiftInterceptData) message.getData();
                    sendGiftDialog = data.getSendGiftDialog();
                    sendGiftToast = data.getSendGiftToast();
                }
                break;
            case "EVENT_CODE_0230":
                loadSearchConfig();
                break;
            default:
                break;
        }
    }

    /**
     * After a return from the detail screen the balance is refetched once, one second later, and
     * skipped if the activity has been destroyed by then.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (returnFromDetail) {
            returnFromDetail = false;
            if (goldcoinView != null) {
                // 从详情页返回后延迟刷新金币
                goldcoinView.postDelayed(() -> {
                    if (DeviceHelper.isContextDestroyed(this)) {
                        return;
                    }
                    new ParsedJsonAsyncTask(this, 2).start(new String[]{"goldcoin"});
                }, 1000L);
            }
        }
    }

    @Override
    public void onRequestDone(NetResult data) {

    }

    /**
     * 礼物广播接收器
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // Reacts to the four actions registered in onCreate: the shop event needs nothing, a type
        // update rebuilds the pager, the close action finishes the shop, and a list update reloads
        // one page.
        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            if (BroadcastActions.ACTION_GIFT_SHOP_EVENT.equals(action)) {
            } else if (BroadcastActions.ACTION_GIFT_TYPES_UPDATED.equals(action)) {
                loadGiftTypes();
            } else if (BroadcastActions.ACTION_CLOSE_GIFT_SHOP.equals(action)) {
                finish();
            } else if (BroadcastActions.ACTION_GIFT_LIST_UPDATED.equals(action)) {
                // Only the first page whose type matches and whose adapter already holds gifts is
                // reloaded; a page still empty is skipped because loadData loads it when it is
                // shown. Any exception is ignored.
                try {
                    String type = intent.getStringExtra("type");
                    if (StringUtils2.isNotEmpty(type) && pagerAdapter != null && pagerAdapter.getCount() > 0) {
                        for (int i = 0; i < pagerAdapter.getCount(); i++) {
                            Fragment fragment = pagerAdapter.getFragment(i);
                            if (fragment instanceof GiftGridFragment) {
                                GiftGridFragment gridFragment = (GiftGridFragment) fragment;
                                boolean hasData = gridFragment.giftAdapter != null && !gridFragment.giftAdapter.isEmpty();
                                if (StringUtils2.nullToEmpty(type).equals(gridFragment.giftType) && hasData) {
                                    gridFragment.loadGifts();
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * 礼物ViewPager适配器
     */
    private static class GiftPagerAdapter extends BaseFragmentPagerAdapter<Map<String, String>> {

        /**
         * Turns each type map into a GiftGridFragment page titled by its "name".
         */
        public GiftPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * The type key travels in the "gift_type" argument that GiftGridFragment.onCreate reads.
         */
        @Override
        public Fragment createFragment(int position, Map<String, String> data) {
            Bundle args = new Bundle();
            args.putString("gift_type", data.get("type"));
            return BasePagerFragment.newPagerFragment(context, GiftGridFragment.class, args, true);
        }

        @Override
        public CharSequence getPageTitle(int position, Map<String, String> data) {
            return data.get("name");
        }
    }

    /**
     * 礼物列表展示Fragment
     */
    public static class GiftGridFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {

        /**
         * Public so the activity's receiver can match this page by type and check whether its
         * adapter has gifts.
         */
        public String giftType;
        public GiftAdapter2 giftAdapter;

        /**
         * Set each time a page is created, so it refers to the most recently created page, not the
         * visible one.
         */
        public static GiftGridFragment currentInstance;

        /**
         * Reads the type from the arguments set by GiftPagerAdapter, so this fragment needs those
         * arguments to exist.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            giftType = getArguments().getString("gift_type");

            giftAdapter = new GiftAdapter2(getActivity());
            currentInstance = this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.sh_gift_shop_gridview, container, false);
            GridView giftGrid = view.findViewById(R.id.gv_gift);
            giftGrid.setBackgroundColor(Color.parseColor("#f0f0f0"));
            int pandding = getResources().getDimensionPixelSize(R.dimen.space_16);
            giftGrid.setPadding(pandding, pandding, pandding, pandding);
            // Five paddings are reserved: the two outer edges and the three gaps between four
            // columns. With a 1080 px screen and 48 px padding each column is (1080 - 240) / 4 =
            // 210 px.
            int itemWidth = (CommonUtils.getScreenWidth2() - pandding * 5) / 4;
            giftGrid.setColumnWidth(itemWidth);
            giftGrid.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.space_12));
            giftGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            giftGrid.setAdapter(giftAdapter);
            giftGrid.setOnItemClickListener(this);

            return view;
        }

        /**
         * Replaces the grid contents from the "giftlist_" preference for this page's type; an
         * empty or missing list leaves the current contents unchanged.
         */
        public void loadGifts() {

            String giftJson = PreferenceUtils.getString("giftlist_" + giftType, "");
            List<Gift> giftList = ImageLoaderConfig.gson.fromJson(giftJson, new TypeToken<List<Gift>>() {
            }.getType());
            if (giftList != null && !giftList.isEmpty()) {
                // For this type, when the customized-show flag is "1", a Gift with an empty name
                // is inserted as the entry onItemClick treats as the custom gift. The position is
                // clamped to the list size, so position 10 with six gifts places it at the end.
                if ("63".equals(giftType)
                        && "1".equals(PreferenceUtils.getString("gift_KEY_GIFT_NOBLE_CUSTOMIZED_SHOW", ""))) {
                    int index = StringUtil2.parseInt(PreferenceUtils.getString("gift_KEY_GIFT_NOBLE_CUSTOMIZED_POSITION", ""));
                    if (index > giftList.size()) {
                        index = giftList.size();
                    }
                    Gift gift = new Gift();
                    gift.setName("");
                    giftList.add(index, gift);
                }
                giftAdapter.setGifts(giftList);
                giftAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDestroyView() {

            super.onDestroyView();
        }

        /**
         * When the page is to start loading, an adapter that already has gifts is only redrawn;
         * otherwise gifts are read from preferences.
         */
        @Override
        public void loadData(boolean forceLoad, boolean startloadData) {
            if (startloadData) {
                if (giftAdapter != null && !giftAdapter.isEmpty()) {
                    giftAdapter.notifyDataSetChanged();
                } else {
                    loadGifts();
                }
            }
        }

        /**
         * With a custom URL the page opens in a dialog; otherwise a background request is fired
         * whose result is only logged, and a chat screen is opened right away without waiting for
         * it.
         */
        private void openCustomGiftPage() {
            String customUrl = PreferenceUtils.getString("gift_custom_url", "");
            if (!TextUtils.isEmpty(customUrl)) {
                if (mContext != null && mContext instanceof FragmentActivity) {
                    LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
                    dialog.setActUrl(customUrl);
                    dialog.show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
                }
            } else {
                new CallbackAsyncTask2() {
                    @Override
                    protected Object doInBackground(Object[] param) throws JSONException {
                        HttpClient.ApiResponse result = ApiRequests.requestCustomGift();
                        if (result.success) {
                            if (result.statusCode == 200 && result.content != null) {
                                AppLogs.e("devuser", "定制礼物返回:" + result.content);
                            }
                        }
                        return null;
                    }
                }.start();

                // The chat screen is started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK is added.
                Intent intent = new Intent(ApplicationBase.instance, ChatActivity.class);
                intent.putExtra("userid", "8000");
                intent.putExtra("friendShowName", StateHolder.getStrings().getSecretBookLabel());
                intent.putExtra("distance", "0.0");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ApplicationBase.instance.startActivity(intent);
            }
        }

        /**
         * Clicks are ignored once the fragment has no activity. An empty-named entry, the
         * placeholder added in loadGifts, starts the tips request; any other gift goes to the host
         * shop's openGiftDetail.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null) {
                return;
            }
            if (giftAdapter.getItem(position) instanceof Gift && StringUtils2.isEmpty(((Gift) giftAdapter.getItem(position)).getName())) {
                // 发起请求
                requestGiftAction("2");
            } else if (getActivity() instanceof GiftShopActivity) {
                ((GiftShopActivity) getActivity()).openGiftDetail((Gift) giftAdapter.getItem(position));
            }
        }

        /**
         * Runs DialogInfoTask with the given type and passes its result to handleTipsResult only
         * while the context is still alive.
         */
        public void requestGiftAction(String post_type) {
            DialogInfoTask task = new DialogInfoTask(new DataCallback() {
                @Override
                public void onDataLoaded(int what, Map<String, Object> result) {
                    if (DeviceHelper.isContextDestroyed(getContext())) {
                        return;
                    }
                    handleTipsResult(what, result);
                }
            });
            task.start(new String[]{post_type});
        }

        /**
         * Only result code 1 is handled. No dialog info shows a failure toast, status "0" shows a
         * tips dialog whose OK button hands the info's tag to ConfigResponseParser, and any other
         * status opens the custom gift page.
         */
        private void handleTipsResult(int what, Map<String, Object> result) {
            switch (what) {
                case 1:
                    final DialogInfo info = (DialogInfo) result.get("dialogInfo");
                    String post_type = (String) result.get("type");
                    if (info == null) {
                        // The toast uses the application context, so it can show even after the
                        // fragment has lost its activity.
                        Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
                    } else {
                        if (info.getStatus().equals("0")) {
                            LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                            dialog.setTitleText("温馨提示");
                            dialog.setContentText(info.getText());
                            dialog.setCancelText(info.getButton_cancel());
                            dialog.setOkText(info.getButton_ok());
                            dialog.setOnButtonClickListener(new LiveTipsFragmentDialog.OnButtonClickListener() {
                                @Override
                                public void onOk(String tag) {
                                    if (DeviceHelper.isContextDestroyed(mContext)) {
                                        return;
                                    }
                                    ConfigResponseParser.handleTag(info.getTag(), mContext);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            if (mContext != null && mContext instanceof FragmentActivity) {
                                dialog.show(((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                            }
                        } else {
                            openCustomGiftPage();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
