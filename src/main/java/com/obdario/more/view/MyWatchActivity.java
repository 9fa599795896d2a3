/*
 * Shows the users the current user watches, split by the is_angel string into three groups: "0",
 * "2" and "1", where the first "1" entry fills a header card with avatar, texts and a progress bar
 * and the rest fill a list. onCreate wires three adapters to three list fields and renders any
 * list cached in preferences. onResume starts WatchListTask, and onTaskResult hands its "list" to
 * refreshWatchLists. That method refills the three lists in place, stores the group "1" count,
 * notifies the adapters, then sizes each ListView to its full content height inside the outer
 * ScrollView. The header views and currentAngel set there are what onClick reads.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.SpringProgressView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.adapter.WatchListAdapter;
import com.obdario.more.asynctask.WatchListTask;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.GsonObject;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.task.callback.ResultCallback;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;

import common.helper.util.outline.ImageOptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的关注列表活动
 */

public class MyWatchActivity extends BaseActivity implements ResultCallback,View.OnClickListener{
    ScrollView scrollView;
    RelativeLayout angelLayout;
    RelativeLayout angelBackground;
    ImageView angelAvatar;
    TextView angelDescription;
    TextView angelHonor;
    TextView angelFriendly;
    TextView noAngelText;
    TextView typeZeroTitle;
    TextView typeTwoTitle;
    TextView typeOneTitle;
    SpringProgressView angelProgress;
    RelativeLayout typeZeroLayout;
    RelativeLayout typeTwoLayout;
    RelativeLayout angelLayoutGroup;
    ListView typeZeroListView;
    ListView typeTwoListView;
    ListView angelListView;
    /**
     * Each adapter is bound to one of the typed lists below for the activity's lifetime.
     */
    private WatchListAdapter typeZeroAdapter;
    private WatchListAdapter typeTwoAdapter;
    private WatchListAdapter angelAdapter;


    /**
     * Entry shown in the header card; null when group "1" is empty, and onClick checks it before
     * opening any page.
     */
    WatchEntity currentAngel;

    SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(this);

    /**
     * Reassigned on each load; the three typed lists below are only cleared and refilled, never
     * reassigned, so the adapters keep pointing at them.
     */
    List<WatchEntity> watchList = new ArrayList<>();
    List<WatchEntity> typeZeroList = new ArrayList<>();
    List<WatchEntity> typeTwoList = new ArrayList<>();
    List<WatchEntity> angelList = new ArrayList<>();

    /**
     * Built once and reused for every header avatar load in refreshWatchLists.
     */
    private DisplayImageOptions avatarOptions = ImageOptionUtils.applyDefaults(ImageOptionUtils.createOptionsBuilder(
            R.drawable.img_defaultloading, R.drawable.img_defaultloading, true, true))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    @Override
    public void onTaskResult(int what, Map<String, Object> returnObjMap) {
        switch (what){
            // An empty or missing list leaves the current screen as it is rather than clearing it.
            case 1:
                if (returnObjMap != null && returnObjMap.size() > 0) {
                    watchList = (List<WatchEntity>) returnObjMap.get("list");
                    if (watchList != null && watchList.size() > 0) {
                        refreshWatchLists();
                    }
                }
                break;
        }
    }

    /**
     * 刷新关注列表界面
     */
    private void refreshWatchLists() {
        // The typed lists are cleared first, so entries from an earlier cached or network load do
        // not pile up.
        if (watchList != null && watchList.size() > 0) {
            typeTwoList.clear();
            typeZeroList.clear();
            angelList.clear();

            //遍历数据，并且根据类型放入ListView
            for (int i = 0; i < watchList.size(); i++) {

                // Entries whose is_angel is none of "0", "1", "2" go into no list; each group's
                // title comes from userWatchName keyed by that same string, loaded from cache in
                // onCreate.
                if (watchList.get(i).getIs_angel().equals("0")) {
                    typeZeroTitle.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    typeZeroList.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("1")) {
                    typeOneTitle.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    angelList.add(watchList.get(i));
                } else if (watchList.get(i).getIs_angel().equals("2")) {
                    typeTwoTitle.setText(UserConstants.userWatchName.get(watchList.get(i).getIs_angel()));
                    typeTwoList.add(watchList.get(i));
                }

            }

            // The count is saved under "MywatchNum" plus the user id before the header entry is
            // removed, so it includes the header: three group "1" entries store 3.
            if (angelList != null) {
                prefHelper.setIntValue(ImageOptionUtils.newBuilder("MywatchNum").append(ApplicationBase.getCurrentUser().getUserid()).toString(), angelList.size());
            } else {
                prefHelper.setIntValue(ImageOptionUtils.newBuilder("MywatchNum").append(ApplicationBase.getCurrentUser().getUserid()).toString(), 0);
            }


            if (angelList != null && angelList.size() > 0) {
                // The first group "1" entry moves to the header card; after the removal below, the
                // list view shows only the rest.
                currentAngel = angelList.get(0);
                angelDescription.setText(currentAngel.getDescription());
                angelHonor.setText(currentAngel.getWatch_honor());
                angelFriendly.setText(currentAngel.getFriendly());
                if ("1".equals(currentAngel.getIs_angel())) {
                    noAngelText.setVisibility(View.GONE);
                    angelLayout.setVisibility(View.VISIBLE);
                    angelBackground.setBackgroundResource(R.drawable.angel_background);

                    ImageLoader.getInstance().displayImage(
                            currentAngel.getAvatar(),
                            angelAvatar,
                            avatarOptions);

                    // Removed before angelAdapter is notified, so the header entry never also
                    // appears as a list row.
                    angelList.remove(0);

                    angelProgress.setColors(new int[]{Color.parseColor("#ff6e3b"),
                            Color.parseColor("#ff3b63"),
                            Color.parseColor("#ff3b63")}, Color.parseColor("#cccbcb"));
                    // The percent string is turned into an int with StringUtil2.parseInt to set
                    // the bar's current count.
                    angelProgress.setCurrentCount(StringUtil2.parseInt(currentAngel.getPercent()));
                } else {
                    noAngelText.setVisibility(View.VISIBLE);
                    angelLayout.setVisibility(View.GONE);
                    angelBackground.setBackgroundResource(R.drawable.no_angel_background);
                }
            } else {
                currentAngel = null;
                noAngelText.setVisibility(View.VISIBLE);
                angelLayout.setVisibility(View.GONE);
                angelBackground.setBackgroundResource(R.drawable.no_angel_background);
            }

            //拿取数据后进行刷新
            angelAdapter.notifyDataSetChanged();
            // Adapters are notified before measuring, so setListViewHeight sees the new row
            // counts.
            typeZeroAdapter.notifyDataSetChanged();
            typeTwoAdapter.notifyDataSetChanged();
            //修改ListView的高度
            setListViewHeight(typeZeroListView);
            setListViewHeight(typeTwoListView);
            setListViewHeight(angelListView);
            //刷新scrollview滚动条位置
            scrollView.smoothScrollTo(0, 20);

        }

        // These checks run whether or not the block above ran, using the current list contents.
        // With a single group "1" entry, the header is filled, angelList is then empty and
        // angelLayoutGroup is hidden; with nothing loaded yet, all three groups are hidden.
        if (angelList != null && angelList.size() > 0) {
            angelLayoutGroup.setVisibility(View.VISIBLE);
        } else {
            angelLayoutGroup.setVisibility(View.GONE);
        }
        if (typeZeroList != null && typeZeroList.size() > 0) {
            typeZeroLayout.setVisibility(View.VISIBLE);
        } else {
            typeZeroLayout.setVisibility(View.GONE);
        }
        if (typeTwoList != null && typeTwoList.size() > 0) {
            typeTwoLayout.setVisibility(View.VISIBLE);
        } else {
            typeTwoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both header actions need currentAngel; the extra key differs in case: "userId" for
        // GiftShopActivity and "userid" for UserInfoDetailActivity.
        switch (v.getId()){
            case R.id.iv_left :
                finish();
                break;
            case R.id.gift_send_layout:
                if (currentAngel != null) {
                    Intent intent = new Intent(MyWatchActivity.this, GiftShopActivity.class);
                    intent.putExtra("userId", currentAngel.getUserid());
                    startActivity(intent);
                }
                break;
            case R.id.angel_info_layout:
                if (currentAngel != null) {
                    Intent intent = new Intent(MyWatchActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", currentAngel.getUserid());
                    startActivity(intent);
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createActivity(savedInstanceState,false);
        setContentView(R.layout.mywatch_activity);
        scrollView = (ScrollView) findViewById(R.id.parent_scorll_layout);
        angelLayout = (RelativeLayout) findViewById(R.id.angel_layout);
        angelBackground = (RelativeLayout) findViewById(R.id.angel_background);
        FrameLayout angelAvatarLayout = (FrameLayout) findViewById(R.id.angel_avatar_layout);
        angelAvatar = (ImageView) findViewById(R.id.angel_avatar);
        ImageView giftsendLayout = (ImageView) findViewById(R.id.gift_send_layout);

        angelDescription = (TextView) findViewById(R.id.angel_description);
        angelHonor = (TextView) findViewById(R.id.angel_honor);
        angelFriendly = (TextView) findViewById(R.id.angle_friendly_tv);
        noAngelText = (TextView) findViewById(R.id.no_angel_text);
        typeZeroTitle = (TextView) findViewById(R.id.type_zero_title);
        typeTwoTitle = (TextView) findViewById(R.id.type_two_title);
        typeOneTitle = (TextView) findViewById(R.id.type_one_title);
        angelProgress = (SpringProgressView) findViewById(R.id.angel_progress);
        typeZeroLayout = (RelativeLayout) findViewById(R.id.type_zero_layout);
        typeTwoLayout = (RelativeLayout) findViewById(R.id.type_two_layout);
        angelLayoutGroup = (RelativeLayout) findViewById(R.id.angel_layout_group);
        typeZeroListView = (ListView) findViewById(R.id.type_zero_list);
        typeTwoListView = (ListView) findViewById(R.id.type_two_list);
        angelListView = (ListView) findViewById(R.id.angel_list);

        // Adapters are created before any cached refresh below, so refreshWatchLists always has
        // them to notify.
        typeZeroAdapter = new WatchListAdapter(this, typeZeroList, true);
        typeZeroListView.setAdapter(typeZeroAdapter);
        typeTwoAdapter = new WatchListAdapter(this, typeTwoList, true);
        typeTwoListView.setAdapter(typeTwoAdapter);
        angelAdapter = new WatchListAdapter(this, angelList, true);
        angelListView.setAdapter(angelAdapter);

        // The cached list is stored per user under "MyWatchList" plus the user id, while the group
        // titles use the fixed key "watchTitle".
        String watchListJsonstrString = prefHelper.getStringValue(ImageOptionUtils.newBuilder("MyWatchList").append(ApplicationBase.getCurrentUser().getUserid()).toString());
        String watchNamesJsonstrString = prefHelper.getStringValue("watchTitle");

        Gson gson = new Gson();
        if (!StringUtil2.isEmpty(watchNamesJsonstrString)) {
            // Replaces the shared userWatchName map before refreshWatchLists reads group titles
            // from it.
            GsonObject gsonObject = gson.fromJson(watchNamesJsonstrString, GsonObject.class);
            UserConstants.userWatchName = (Map) gsonObject.getObject();
        }
        //若本地缓存有数据，则直接显示到界面
        if (!StringUtil2.isEmpty(watchListJsonstrString)) {
            // WatchListTypeToken2 supplies the generic list type Gson needs to build WatchEntity
            // elements.
            watchList = gson.fromJson(watchListJsonstrString, new WatchListTypeToken2(this).getType());
            refreshWatchLists();
        }

    }

    @Override
    protected void onResume() {
        // Fetching on every resume replaces the cached display once the task returns.
        super.onResume();
        //更新数据
        loadWatchList();

    }

    /**
     * 根据关注分组显示WatchList
     */
    public void loadWatchList() {
        // The result is delivered to onTaskResult.
        new WatchListTask(this).executeTask(new Integer[]{1});
    }

    /**
     * 按所有子项的总高度修改ListView的高度
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so each row reports its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
        // give 300 + 2 × 2 = 304.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
