/*
 * Shows the users who guard the current user: one top guardian in a header and three lists below
 * it. On view creation it binds the views, shows a per-user list cached in preferences, then
 * requests fresh data through WatchListAsyncTask. The result comes back in onDataLoaded, which
 * replaces allWatchEntities and reruns classification, the header refresh and the section and
 * empty-state visibility. The four WatchEntity lists are shared between classification and the
 * list adapters. EventBus messages and refreshForUser start further requests, and tapping any
 * guardian opens a guard dialog activity built from that entry.
 */
package com.obdario.more.view.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.activity.GuardDialog3Activity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.SpringProgressView;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.callback.DataCallback;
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
 * 守护我的界面
 */
@EventBusEnabled
public class WatchMeFrament extends BasePagerFragment implements DataCallback, View.OnClickListener {

    /**
     * Each adapter is built in initUI over one of the category lists below, so these lists must
     * keep their identity once the adapters exist.
     */
    private WatchListAdapter normalWatchAdapter;//一般守护者
    private WatchListAdapter twoAngelAdapter;//二等守护天使
    private WatchListAdapter extraAngelAdapter;//特等守护天使

    ScrollView scrollView;//滚动界面

    RelativeLayout topLayout;//头像的layout
    RelativeLayout headBackgroundLayout;//头像背景
    FrameLayout headFrame;//头像装饰框
    ImageView avatarImage;//至尊守护者头像
    TextView descriptionText;//期限描述
    TextView emptyHintText;//默认的提示
    TextView nameText;//至尊守护者昵称
    StrokeTextView honorText;//荣耀
    TextView friendlyText;//亲密度
    TextView normalTitleText;//一般守护者显示的称号
    TextView twoAngelTitleText;//二等守护天使
    private RelativeLayout avatarLayout;//头像layout
    private RelativeLayout emptyLayout;//空数据提示
    private TextView emptyTipsText;//空数据的文案提示
    private TextView emptyButtonText;//空数据的点击按钮
    SpringProgressView progressView;//时间进度

    ListView normalWatchList;//一般守护者列表
    ListView twoAngelList;//守护天使列表
    ListView extraAngelList;//另外守护天使列表

    RelativeLayout normalLayout;//一般守护者
    RelativeLayout twoAngelLayout;
    RelativeLayout extraLayout;

    View contentView;//整体布局
    /**
     * Set by classifyWatchEntities to the first entry whose is_angel is "1". It is null when there
     * is none, which hides the header and clears the avatar tag.
     */
    WatchEntity topEntity;//至尊守护者
    SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(getActivity());
    /**
     * Full list from the cache or the server. Unlike the three lists below, it is reassigned, not
     * refilled.
     */
    List<WatchEntity> allWatchEntities = new ArrayList<>();
    /**
     * Handed to normalWatchAdapter in initUI. Classification clears and refills it in place and
     * never reassigns it, so any reference the adapter keeps stays current.
     */
    List<WatchEntity> normalWatchEntities = new ArrayList<>();//一般守护者
    List<WatchEntity> twoAngelEntities = new ArrayList<>();//二等守护者
    List<WatchEntity> extraWatchEntities = new ArrayList<>();//特等守护者
    /**
     * Avatars show the default avatar drawable while loading and on failure, are cached in memory
     * and on disc, and are drawn through RoundedBitmapDisplayer2.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatars) //加载图片时
            .showImageOnFail(R.drawable.default_useravatars) //加载失败
            .cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer2())
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * 上次刷新请求的时间，用于限制请求间隔
     */
    private long lastRequestTime = 0;

    /**
     * 获取本地的守护缓存数据
     */
    private void loadWatchCache() {
        // The list cache key includes the user id, so each account reads only its own list. The
        // title map below is stored under one key shared by all users.
        String lastWatchList = preferenceHelper.getStringValue("WatchMeList" + AppSession.getInstance().getUserId());
        String watchName = preferenceHelper.getStringValue("watchTitle");//title
        //解析
        Gson gson = new Gson();
        // The parsed title map fills the global UserConstants.userWatchName, which classification
        // reads to label the normal and second-class sections.
        if (!StringUtil2.isBlank(watchName)) {
            UserConstants.userWatchName = (Map) gson.fromJson(watchName, GsonObject.class).getObject();
        }
        // With no cached list, nothing is classified and the views keep their state from inflation
        // until the server answers.
        if (!StringUtil2.isBlank(lastWatchList)) {
            allWatchEntities = gson.fromJson(lastWatchList, new TypeToken<ArrayList<WatchEntity>>() {
            }.getType());
            classifyWatchEntities();
        }
    }

    /**
     * 对守护列表进行分类
     */
    private void classifyWatchEntities() {
        // The three lists are cleared and refilled in place rather than replaced, because the
        // adapters were built over these same list objects.
        twoAngelEntities.clear();
        normalWatchEntities.clear();
        extraWatchEntities.clear();
        // The top guardian is reset so a new list without an is_angel "1" entry hides the header.
        topEntity = null;
        if (allWatchEntities != null && allWatchEntities.size() > 0) {
            for (int i = 0; i < allWatchEntities.size(); i++) {
                // Example: for is_angel values ["1","0","1","2"], the first "1" becomes topEntity,
                // the second "1" goes to extra, and the "0" and "2" entries go to normal and
                // second-class, one each. Any other value is dropped.
                if (allWatchEntities.get(i).getIs_angel().equals("0")) {//一般守护
                    normalTitleText.setText(UserConstants.userWatchName.get(allWatchEntities.get(i).getIs_angel()));
                    normalWatchEntities.add(allWatchEntities.get(i));
                } else if (allWatchEntities.get(i).getIs_angel().equals("1")) {//至尊特等守护天使
                    // Only the first "1" entry in list order becomes the header; every later one
                    // goes to the extra list.
                    if (topEntity == null) {
                        topEntity = allWatchEntities.get(i);
                    } else {
                        extraWatchEntities.add(allWatchEntities.get(i));
                    }
                } else if (allWatchEntities.get(i).getIs_angel().equals("2")) {//二等天使
                    twoAngelTitleText.setText(UserConstants.userWatchName.get(allWatchEntities.get(i).getIs_angel()));
                    twoAngelEntities.add(allWatchEntities.get(i));
                }
            }
            // Stores 1 or 0 under a per-user key, depending on whether a top guardian exists. This
            // is written only when the list is non-empty, so an empty result leaves the previous
            // value.
            if (topEntity != null) {
                this.preferenceHelper.setIntValue("watchmeNum" + AppSession.getInstance().getUserId(), 1);
            } else {
                this.preferenceHelper.setIntValue("watchmeNum" + AppSession.getInstance().getUserId(), 0);
            }
            // Header and adapter refresh run only for a non-empty list. Section visibility below
            // runs in every case.
            refreshHeadView();
        }
        // Runs even when the list is empty or null, so every section hides and the plain empty
        // hint shows.
        updateSectionVisibility();
    }

    /**
     * 初始空数据
     */
    private void updateEmptyView() {
        // A configured empty panel is shown only when there is no guardian at all. In every other
        // case it is hidden.
        if (ListUtils.isEmpty(allWatchEntities)) {
            // The panel text comes from a JSON string in preferences with the fields button_text,
            // button_tag and tips. A missing field becomes an empty string through optString.
            String json = PreferenceManager2.getInstance().getString("common_KEY_WATCH_EMPTY_DATA_0");
            if (StringUtils2.isNotEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String buttonText = jsonObject.optString("button_text");
                    String tag = jsonObject.optString("button_tag");
                    String tips = jsonObject.optString("tips");
                    // The button tag stored here is later read in onClick and passed to
                    // ConfigResponseParser.handleTag.
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(tips);
                    emptyButtonText.setText(buttonText);
                    emptyButtonText.setTag(tag);

                    // This overrides the visible state set by updateSectionVisibility, which runs
                    // earlier in the same callback, so the configured panel replaces the plain
                    // empty hint.
                    emptyHintText.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Malformed JSON hides the panel, and the plain empty hint stays as it was.
                    emptyLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each section shows only when it has content. The header depends on topEntity, and the plain
     * empty hint shows exactly when the header is hidden.
     */
    private void updateSectionVisibility() {
        if (topEntity != null) {
            topLayout.setVisibility(View.VISIBLE);
            emptyHintText.setVisibility(View.GONE);
        } else {
            emptyHintText.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        }
        // The null checks never fail for these three lists, because they are final-in-practice and
        // only cleared and refilled.
        if (extraWatchEntities != null && extraWatchEntities.size() > 0) {
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            extraLayout.setVisibility(View.GONE);
        }
        if (normalWatchEntities != null && normalWatchEntities.size() > 0) {
            normalLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.GONE);
        }
        if (twoAngelEntities != null && twoAngelEntities.size() > 0) {
            twoAngelLayout.setVisibility(View.VISIBLE);
        } else {
            twoAngelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化控件
     */
    private void initUI(View view) {
        contentView = view.findViewById(R.id.contentView);
        avatarLayout = (RelativeLayout) view.findViewById(R.id.layout_click_forward_head);//头像的layout
        scrollView = (ScrollView) view.findViewById(R.id.scrollview3);//滚动界面
        //头像及设置
        topLayout = (RelativeLayout) view.findViewById(R.id.nobility_top_user_layout);//头像的layout
        headBackgroundLayout = (RelativeLayout) view.findViewById(R.id.nobility_top_head_layout);//头像背景
        headFrame = (FrameLayout) view.findViewById(R.id.nobility_top_head_framelayout);//头像装饰框
        avatarImage = (ImageView) view.findViewById(R.id.img_forward_head);//至尊守护者头像
        descriptionText = (TextView) view.findViewById(R.id.tv_type);//期限描述
        honorText = (StrokeTextView) view.findViewById(R.id.new_nickname_tv);//荣耀
        // A fully transparent stroke color effectively draws the honor text without an outline.
        honorText.setStrokeColor(Color.parseColor("#00000000"));
        honorText.setTextColor(Color.parseColor("#E01941"));
        friendlyText = (TextView) view.findViewById(R.id.nickname_tv);//亲密度
        emptyHintText = (TextView) view.findViewById(R.id.textview_empty);
        nameText = (TextView) view.findViewById(R.id.tv_forgiveness_name);//至尊守护者昵称
        normalTitleText = (TextView) view.findViewById(R.id.tv_nor_gd_txt);//一般守护者显示的title
        twoAngelTitleText = (TextView) view.findViewById(R.id.tv_tow_angel);//二等守护天使
        progressView = (SpringProgressView) view.findViewById(R.id.progress_view);//时间进度

        //列表相关
        normalLayout = (RelativeLayout) view.findViewById(R.id.layout_gd_out_layout);
        twoAngelLayout = (RelativeLayout) view.findViewById(R.id.layout_angel_out_layout1);
        extraLayout = (RelativeLayout) view.findViewById(R.id.layout_angel_out_layout);

        normalWatchList = (ListView) view.findViewById(R.id.mListView);//一般守护者列表
        twoAngelList = (ListView) view.findViewById(R.id.mListView1);//守护二等天使列表
        extraAngelList = (ListView) view.findViewById(R.id.mListView2);//特等守护天使列表
        emptyLayout = (RelativeLayout) view.findViewById(R.id.include_watcherror);
        emptyTipsText = (TextView) view.findViewById(R.id.watch_tips);
        emptyButtonText = (TextView) view.findViewById(R.id.watch_button);
        // The empty-state button is drawn underlined. Its click goes to onClick, which reads the
        // tag set in updateEmptyView.
        emptyButtonText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        emptyButtonText.getPaint().setAntiAlias(true);
        emptyButtonText.setOnClickListener(this);
        //绑定适配器
        normalWatchAdapter = new WatchListAdapter(getActivity(), normalWatchEntities, false);
        normalWatchList.setAdapter(normalWatchAdapter);//一般守护
        // The clicked entry is read from the adapter's own list by position, not from the
        // fragment's list.
        normalWatchList.setOnItemClickListener((parent, view1, position, id) -> {
            WatchEntity entity = normalWatchAdapter.getWatchEntities().get(position);
            openGuardDialog(entity);
        });

        twoAngelAdapter = new WatchListAdapter(getActivity(), twoAngelEntities, false);
        twoAngelList.setAdapter(twoAngelAdapter);//二等天使
        twoAngelList.setOnItemClickListener((parent, view12, position, id) -> {
            WatchEntity entity = twoAngelAdapter.getWatchEntities().get(position);
            openGuardDialog(entity);
        });

        extraAngelAdapter = new WatchListAdapter(getActivity(), extraWatchEntities, false);
        extraAngelList.setAdapter(extraAngelAdapter);//特等天使
        // The header click opens the dialog for the entity stored as avatarImage's tag, set in
        // refreshHeadView.
        avatarLayout.setOnClickListener(this);
        extraAngelList.setOnItemClickListener((parent, view13, position, id) -> {
            WatchEntity entity = extraAngelAdapter.getWatchEntities().get(position);
            openGuardDialog(entity);
        });

        // Scales the whole layout through ViewHelper. setListViewHeight multiplies list heights by
        // the same helper's scale.
        ViewHelper.getInstance().adjustView(contentView);
    }

    //刷新头部布局
    private void refreshHeadView() {
        if (topEntity != null) {
            descriptionText.setText(topEntity.getDescription());
            honorText.setText(topEntity.getWatch_honor());
            friendlyText.setText(topEntity.getFriendly());
            nameText.setText(topEntity.getWatch_name());

            progressView.setColors(new int[]{Color.parseColor("#FF6060"), Color.parseColor("#FF6060"),
                    Color.parseColor("#FF2852")}, Color.parseColor("#CBCBCB"));
            // The percent string is turned into the progress count through StringUtil2.parseInt.
            // The gradient uses three colors with a grey background color.
            progressView.setCurrentCount(StringUtil2.parseInt(topEntity.getPercent()));
            // The tag carries the top entity to onClick. The else branch clears it, so a header
            // click with no top guardian passes null and openGuardDialog does nothing.
            avatarImage.setTag(topEntity);
            ImageLoader.getInstance().displayImage(topEntity.getAvatar(), avatarImage, imageOptions);
            // Only watch types "2" and "3" change the header background. Any other type keeps
            // whatever background was set before.
            if (topEntity.getWatch_type().equals("2")) {//钻
                headBackgroundLayout.setBackgroundResource(R.drawable.watch_me_yellow_me_head_diamond_img);
            } else if (topEntity.getWatch_type().equals("3")) {//星
                headBackgroundLayout.setBackgroundResource(R.drawable.watch_me_yellow_me_head_star_img);
            }
        }else {
            avatarImage.setTag(null);
        }
        // Notifies all three lists, because classification refilled them in place.
        normalWatchAdapter.notifyDataSetChanged();
        twoAngelAdapter.notifyDataSetChanged();
        extraAngelAdapter.notifyDataSetChanged();
        // Each list is sized to its full content height, presumably because they sit inside the
        // ScrollView and would not scroll on their own.
        setListViewHeight(normalWatchList);
        setListViewHeight(twoAngelList);
        setListViewHeight(extraAngelList);
    }

    public void requestWatchData() {
        // Request code 0 is the code onDataLoaded checks before it handles the result.
        final WatchListAsyncTask mAsyncTask = new WatchListAsyncTask(this);
        mAsyncTask.executeTask(0);
    }

    /**
     * 用户为空或在守护列表中时，延迟刷新守护数据
     */
    public void refreshForUser(String userid) {
        // An empty or null user id counts as a match, so the refresh goes ahead without checking
        // the list.
        boolean mUidFound = StringUtils2.isEmpty(userid);

        if (!mUidFound) {
            for (WatchEntity item : allWatchEntities) {
                if (StringUtils2.nullToEmpty(userid).equals(item.getUserid())) {
                    mUidFound = true;
                    break;
                }
            }
        }

        // A non-empty id that belongs to none of the current guardians changes nothing on this
        // screen, so no request is made.
        if (!mUidFound) {
            return;
        }

        // Throttle: a call at 0 ms is accepted and one at 500 ms is dropped. A call at 1000 ms
        // passes, because the check is strictly less than 1000.
        long now = System.currentTimeMillis();
        if (now - lastRequestTime < 1000) {
            return;
        }
        lastRequestTime = now;

        // The request runs one second later on the thread that owns the new Handler's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the request if the fragment's context is gone by the time the delayed task
                // runs.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                requestWatchData();
            }
        }, 1000);
    }

    //设置ListView的高度
    public void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Example: three rows measuring 100 px each, a scale of 1.5 and a 2 px divider give 300 ×
        // 1.5 + 2 × 2 = 454 px. Only the row total is scaled, not the dividers.
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With an empty adapter, the divider term is multiplied by -1.
        params.height = (int) (totalHeight * ViewHelper.getInstance().getScale() + (listView.getDividerHeight() * (listAdapter.getCount() - 1)));
        listView.setLayoutParams(params);
    }

    //点击守护的事件
    public void openGuardDialog(WatchEntity entity) {
        if (entity != null) {
            Intent intent = new Intent(getActivity(), GuardDialog3Activity.class);
            // A show_guard_dialog_style of "1" switches to ShowGuardDialogActivity with type "3".
            // In every other case GuardDialog3Activity is used.
            if (ApplicationBase.getAfterBean() != null
                    && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                intent = new Intent(getActivity(), ShowGuardDialogActivity.class);
                intent.putExtra("type", "3");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tips_message", entity.getTips_message());

            // The userinfo extra combines the current user's id and avatar with the guardian's
            // nickname.
            MsUserInfoBean userInfo = new UserInfo();
            userInfo.setUserid(ApplicationBase.getCurrentUserInfo().getUserid());
            userInfo.setAvatar(ApplicationBase.getCurrentUserInfo().getAvatar());
            userInfo.setNickname(entity.getNickname());
            intent.putExtra("userinfo", userInfo);

            UserGuardInfo userGuardInfo = new UserGuardInfo();
            userGuardInfo.setUserid(entity.getUserid());
            userGuardInfo.setNickname(entity.getNickname());
            userGuardInfo.setAvatar(entity.getAvatar());
            // The honor text is passed only for the alternative dialog style, the same condition
            // used to pick the activity above.
            if (ApplicationBase.getAfterBean() != null
                    && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                userGuardInfo.setWatch_honor(entity.getWatch_honor());
            }
            intent.putExtra("guardInfo", userGuardInfo);
            if (getActivity() != null) {
                intent.putExtra("agoPageName", getActivity().getClass().getSimpleName());
            }
            startActivity(intent);
        }
    }

    /**
     * 请求回调
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> parameters) {

        // Only request code 0 is handled, the code used by requestWatchData.
        if (requestCode == 0) {
            // A null or empty result reclassifies the current list, so the screen is rebuilt from
            // the data already held.
            if (parameters != null && parameters.size() > 0) {
                if (parameters.containsKey("success")) {
                    // A non-"1" success value leaves the list and views as they were, but the
                    // empty panel below is still re-evaluated.
                    if ("1".equals((String) parameters.get("success"))) {
                        allWatchEntities = (List<WatchEntity>) parameters.get("list");
                        classifyWatchEntities();
                    }
                }
            } else {
                // The plain empty hint set here may be replaced next by the configured empty
                // panel.
                classifyWatchEntities();
            }
            // Runs after classification, so the configured panel's visibility decides the final
            // empty state.
            updateEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_click_forward_head:
                // The tag is the top WatchEntity or null. openGuardDialog ignores null.
                openGuardDialog((WatchEntity) avatarImage.getTag());
            case R.id.watch_button:
                // Only a String tag set by updateEmptyView is handled, and ConfigResponseParser
                // decides what the tag opens.
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), v.getContext());
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching, as onCreateView requires, and the fragment
        // attaches it itself.
        View view = inflater.inflate(R.layout.fragment_watchme_new, container, false);
        // Registration depends on the EventBusEnabled annotation on this class, and the
        // isRegistered check prevents double registration if the view is recreated.
        if (WatchMeFrament.class.isAnnotationPresent(EventBusEnabled.class)
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views and adapters must exist before the cache is loaded, because classification writes
        // to the title views and refreshes the adapters.
        initUI(view);
        // Cached data is shown first, then replaced when the server result reaches onDataLoaded.
        loadWatchCache();//加载缓存
        requestWatchData();//请求服务器
        return view;
    }


    @SuppressWarnings("NullableProblems")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters under the same annotation check used for registration in onCreateView.
        if (WatchMeFrament.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0031":
                // Code 0031 refreshes only when its payload is the Integer 0. Any other payload is
                // ignored.
                if (event.getData() instanceof Integer && ((Integer) event.getData()).intValue() == 0) {
                    requestWatchData();
                }
                break;
            // Code 0121 always triggers a fresh request, without the throttle used in
            // refreshForUser.
            case "EVENT_CODE_0121":
                requestWatchData();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData(boolean userVisibleHint, boolean doInitLoad) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
