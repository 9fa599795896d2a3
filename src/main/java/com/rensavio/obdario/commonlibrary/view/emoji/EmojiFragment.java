/*
 * Builds an emoji panel as a fragment, with a row of function tabs over a frame whose child views
 * are switched by function id. onCreateView reads the argument flags, binds the views and fills
 * the emoji grid. The grid holds either system emoji codes or image emojis, the latter from a
 * per-user server config or a built-in map, merged with recent emojis. It then builds the tab
 * list, either from a stored JSON list with hard-coded defaults or from the flags. Tab clicks,
 * EventBus messages and setCollectionVisible all go through selectFunction or showFunction, which
 * hide every frame child and show one. Tab ids 0, 1 and 2 have their own views, and any other id
 * gets a view built lazily by a module service found through ARouter. The host activity is
 * notified only if it implements FunctionSelectListener or PanelActionListener.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DateUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.EmojiFunctionState;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiImageMaps;
import com.rensavio.obdario.commonlibrary.view.express.AnimationExpressView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameInfo;
import com.rensavio.obdario.commonlibrary.view.smallgame.SmallGameView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:表情面板 fragment
 */
@EventBusEnabled
public class EmojiFragment extends BaseCommonFragment implements View.OnClickListener {

    public interface SmallGameClickListener {
        void onSmallGameClick(int position, SmallGameInfo smallGameInfo);
    }

    public interface ExpressionClickListener {
        void onExpressionClick(int position, ExpressionImageInfo expressionImageInfo);
    }

    /**
     * The host activity implements this to learn each function id that showFunction is about to
     * display, before any view visibility changes.
     */
    public interface FunctionSelectListener {
        void onFunctionSelected(int position);
    }


    public interface ObjectCallback {
        void onResult(Object object);
    }

    /**
     * The host activity implements this to receive the delete-button press, which is delivered as
     * onPanelAction(true, null).
     */
    public interface PanelActionListener {
        void onPanelAction(boolean show, RensaVioEmojiData emojiData);
    }

    /**
     * These defaults apply only when the fragment has no arguments bundle; with a bundle,
     * onCreateView reads each key with its own default, so a missing KEY_OPEN_EXPRESS turns
     * openExpress false.
     */
    private boolean openExpress = true;//是否开启自定义表情
    private boolean openSmallGame = false;//是否开启小游戏
    private boolean openShanmeng = false;//是否开启扇萌
    private boolean showRecent = true; //是否显示最近使用表情
    private boolean openFromChat = true; //true 代表从私聊进的

    private AnimationExpressView animationExpressView;
    private SmallGameView smallGameView;
    /**
     * Every child of frameLayout is hidden on each showFunction call. Lazily created function
     * views are added to it, tagged with their Integer function id.
     */
    private EmojiFrameLayout emojiFrameLayout;
    private LinearLayout delLayout;
    private FrameLayout frameLayout;

    private RecyclerView functionRecyclerView;
    private EmojiFunctionAdapter functionAdapter;

    /**
     * True selects the stored or default tab list, tab-click reporting and a negative top margin
     * on frameLayout. False builds the tabs from the open flags with zero margins.
     */
    private boolean emojiScene = true;
    /**
     * 0 means system emoji codes from the resource array and 1 means image emojis. The value is
     * taken from EmojiManager's mode in onCreateView and reused by the EVENT_CODE_0078 refresh;
     * any other value leaves the grid data null.
     */
    private int emojiType = 1;
    /**
     * Resolved by ARouter path in onCreateView and looked up again in showFunctionView if still
     * null; every use checks for null first.
     */
    private IObdarioModuleSeivice moduleService;
    private List<SmallGameInfo> smallGameList = new ArrayList<>();
    /**
     * This is the same list object handed to functionAdapter in onCreateView, so it is cleared and
     * refilled in place, followed by notifyDataSetChanged where the adapter must redraw.
     */
    private List<EmojiFunctionBean> functionList = new ArrayList<>();

    private RelativeLayout tabLayout;

    /**
     * The cast requires frameLayout's parent to be a LinearLayout; the captured params are reused
     * to set the top margin.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * 表情场景下上报标签点击
     * @param from
     */
    private void reportTabClick(String from) {
        // Reports only in the emoji scene. Known emoji_type keys map to labels, and any other
        // value, null included, is passed on unchanged. For example, "fuction_small_game" opened
        // from a private chat gives setUserTag("sl_emoji_tab", "小游戏").
        if (emojiScene) {
            if ("search_fuction_emoji".equals(from)) {
                from = "搜索";
            } else if ("fuction_emoji".equals(from)) {
                from = "黄脸";
            } else if ("fuction_animation".equals(from)) {
                from = "自定义";
            } else if ("fuction_rensavio_2d_emoji".equals(from)) {
                from = "2D猫";

            } else if ("fuction_rensavio_3d_emoji".equals(from)) {
                from = "3D猫";

            } else if ("fuction_small_game".equals(from)) {
                from = "小游戏";
            }
            if (moduleService != null) {
                moduleService.setUserTag(openFromChat ? "sl_emoji_tab" : "ql_emoji_tab", from);
            }
        }
    }

    /**
     * 显示对应功能的视图，没有则通过模块服务创建
     * @param function
     */
    private void showFunctionView(int function) {
        // The tag lookup matches the Integer tag set below. An existing view is simply made
        // visible again, so each function's module view is created at most once per frame.
        View view = frameLayout.findViewWithTag(function);
        // When no view exists, functionList is scanned for entries with this function id. The
        // first entry whose emoji_type makes createView return a view is added; if none does,
        // nothing is shown, since showFunction has already hidden every child.
        if (view == null) {
            if (moduleService == null) {
                // The lookup in onCreateView may have returned null, so it is retried here before
                // giving up.
                moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
            }
            if (moduleService != null && getActivity() != null) {
                for (EmojiFunctionBean moduleInfo : functionList) {
                    if (moduleInfo.getEmoji_function() == function) {
                        View childView = moduleService.createView(getContext(), moduleInfo.getEmoji_type());
                        if (childView != null) {
                            childView.setTag(function);
                            childView.setVisibility(View.VISIBLE);
                            frameLayout.addView(childView);
                            return;
                        }
                    }
                }
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void selectFunction(EmojiFunctionBean bean, boolean isClear) {
        // Beans flagged with show_red "1" have their emoji type recorded through DeviceHelper when
        // selected.
        if ("1".equals(bean.getShow_red())) {
            DeviceHelper.saveChatEmoji(bean.getEmoji_type());
        }

        // With isClear, the bean comes from an event and may not exist in the current tabs, so its
        // function id is checked against the adapter data. For example, bean id 7 against tabs [0,
        // 1, 5] falls back to the first tab, 0. Tab clicks pass false because their bean is
        // already taken from the adapter.
        if (isClear && CollectionUtils.isNotEmpty(functionAdapter.getData())) {
            int index = -1;
            for (EmojiFunctionBean moduleInfo : functionAdapter.getData()) {
                if ((moduleInfo.getEmoji_function() == bean.getEmoji_function())) {
                    index = functionAdapter.getData().indexOf(moduleInfo);
                    break;
                }
            }
            if (index == -1) {
                bean = functionAdapter.getData().get(0);
            }

        }
        functionAdapter.setSelectedFunction(bean.getEmoji_function());
        // The shared EmojiFunctionState receives the current tab list and mode before the view
        // switches.
        EmojiFunctionState.getInstance().setFunctionList(functionAdapter.getData());
        EmojiFunctionState.getInstance().setMode(bean.getEmoji_function());
        showFunction(bean.getEmoji_function());
    }


    private void loadFunctions() {
        // Private chat and chat room keep separate stored tab lists.
        String key = openFromChat ? "common_KEY_CHAT_EMOJI_LIST" : "common_KEY_CHAT_ROOM_EMOJI_LIST";
        String tabListStr = PreferenceManager2.getInstance().getString(key);
        List<EmojiFunctionBean> list = null;
        if (!TextUtils.isEmpty(tabListStr)) {
            list = (List<EmojiFunctionBean>) new GsonParser().parseType(tabListStr, new TypeToken<List<EmojiFunctionBean>>() {
            }.getType());
        }

        // When nothing is stored or the parsed list is empty, six default tabs are used in the
        // order 0, 1, 5, 6, 3, 2. Ids 5, 6 and 3 fall to showFunction's default branch and carry
        // the emoji_type that the module service needs to build their views.
        if (list == null || list.size() == 0) {
            EmojiFunctionBean bean1 = new EmojiFunctionBean();
            bean1.setEmoji_function(0);
            bean1.setEmoji_icon(R.drawable.common_expression_icon_n);
            list = new ArrayList<>();
            list.add(bean1);

            EmojiFunctionBean bean2 = new EmojiFunctionBean();
            bean2.setEmoji_function(1);
            bean2.setEmoji_icon(R.drawable.common_chat_collection_icon_n);
            list.add(bean2);

            EmojiFunctionBean bean3 = new EmojiFunctionBean();
            bean3.setEmoji_function(5);
            bean3.setEmoji_type("fuction_rensavio_2d_emoji");
            bean3.setEmoji_icon(R.drawable.cat_emoticon_icon_n);
            list.add(bean3);

            EmojiFunctionBean bean4 = new EmojiFunctionBean();
            bean4.setEmoji_function(6);
            bean4.setEmoji_type("fuction_rensavio_3d_emoji");
            bean4.setEmoji_icon(R.drawable.cat_3d_emoticon_icon_n);
            list.add(bean4);

            EmojiFunctionBean bean5 = new EmojiFunctionBean();
            bean5.setEmoji_function(3);
            bean5.setEmoji_icon(R.drawable.expression_gif_icon_n);
            bean5.setEmoji_type("fuction_shanmeng");
            list.add(bean5);

            EmojiFunctionBean bean6 = new EmojiFunctionBean();
            bean6.setEmoji_function(2);
            bean6.setEmoji_icon(R.drawable.expression_game_icon_n);
            list.add(bean6);
        }
        functionList.clear();
        functionList.addAll(list);
        // The first entry with default_select "1" is shown; otherwise the first entry is. For
        // example, [0, 5(default), 6] selects 5.
        if (functionList.size() > 0) {
            for (EmojiFunctionBean item : functionList) {
                if ("1".equals(item.getDefault_select())) {
                    functionAdapter.setSelectedFunction(item.getEmoji_function());
                    showFunction(item.getEmoji_function());
                    return;
                }
            }
            functionAdapter.setSelectedFunction(functionList.get(0).getEmoji_function());
            showFunction(functionList.get(0).getEmoji_function());
        }
    }

    public RensavioEmojiDataListBean getEmojiDataList() {
        RensavioEmojiDataListBean obj = new RensavioEmojiDataListBean();
        List<RensaVioEmojiData> emojiDataList = new ArrayList<>();
        // The config is stored per user, because the key is suffixed with the current user id.
        String str = PreferenceManager2.getInstance().getTableString("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(str)) {
            try {
                Type type = new TypeToken<List<RensaVioEmojiServerData>>() {
                }.getType();
                Object object = new GsonParser().parseType(str, type);
                if (object instanceof List) {
                    List<RensaVioEmojiServerData> serverList = (List) object;
                    if (CollectionUtils.isNotEmpty(serverList)) {
                        for (int i = 0; i < serverList.size(); i++) {
                            boolean isShow = false;
                            boolean show = false;
                            // An entry is admitted when show is "1", or else when both time_start
                            // and time_end are non-empty and now lies in that range. Only the
                            // time-window route sets show, so an entry with show "1" never becomes
                            // the current time emoji.
                            if ("1".equals(serverList.get(i).getShow())) {
                                isShow = true;
                            } else if (StringUtils2.isNotEmpty(serverList.get(i).getTime_start()) && StringUtils2.isNotEmpty(serverList.get(i).getTime_end())) {
                                //判断时间
                                show = DateUtils2.isNowInRange(serverList.get(i).getTime_start(), serverList.get(i).getTime_end());
                                isShow = show;
                            }
                            if (isShow) {
                                RensaVioEmojiData emojiData = new RensaVioEmojiData();
                                // Content is "1c" plus the server id. For example, id 9 admitted
                                // by its time window gives content "1c9" with time true, and it
                                // becomes currentTimeEmojiData. A later time-window entry
                                // overwrites it, so the last one wins.
                                emojiData.setContent("1c" + serverList.get(i).getId());
                                emojiData.setName(serverList.get(i).getName());
                                emojiData.setType(1);
                                emojiData.setTime(show);
                                emojiDataList.add(emojiData);
                                if (show) {
                                    obj.setCurrentTimeEmojiData(emojiData);
                                }

                            }
                        }
                        // Any non-empty server list returns here, even if no entry passed the
                        // checks, which yields an empty grid rather than the defaults.
                        obj.setDataList(emojiDataList);
                        return obj;
                    }
                }
            } catch (Exception e) {
            }
        }


        // Also reached when nothing is stored or the parsed list is empty. Each map key becomes
        // the content and its value the name, in the map's iteration order, with no time flag.
        Map<String, String> imageEmojis = EmojiImageMaps.imageEmojiNames;
        Iterator<String> it = imageEmojis.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            //添加默认列表
            RensaVioEmojiData emojiData = new RensaVioEmojiData();
            emojiData.setContent(key);
            emojiData.setName(imageEmojis.get(key));
            emojiData.setType(1);
            emojiData.setTime(false);
            emojiDataList.add(emojiData);
        }
        obj.setDataList(emojiDataList);
        return obj;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public List<RensaVioEmojiData> getSystemEmojiList() {
        // Uses getResources, so the fragment must be attached. Each code string becomes one item
        // with no name and type set to the current emojiType.
        List<String> systemEmojiCode = Arrays.asList(getResources().getStringArray(R.array.emoji_code));
        List<RensaVioEmojiData> dataList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(systemEmojiCode)) {
            for (int i = 0; i < systemEmojiCode.size(); i++) {
                RensaVioEmojiData emojiData = new RensaVioEmojiData();
                emojiData.setContent(systemEmojiCode.get(i));
                emojiData.setType(emojiType);
                dataList.add(emojiData);
            }
        }
        return dataList;
    }


    /**
     * Fragments need a public no-argument constructor so the system can re-create them;
     * configuration arrives only through arguments.
     */
    public EmojiFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji_panel, container, false);
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        // The defaults here differ from the field initializers. openExpress and emojiScene become
        // false when a bundle exists but lacks their keys, while showRecent and openFromChat
        // default to true.
        if (getArguments() != null) {
            openExpress = getArguments().getBoolean("KEY_OPEN_EXPRESS", false);
            emojiScene = getArguments().getBoolean("KEY_EMOJI_SCENE_BOOLEAN", false);
            openSmallGame = getArguments().getBoolean("KEY_OPEN_SMALL_GAME", false);
            openShanmeng = getArguments().getBoolean("KEY_OPEN_SHANMENG", false);
            showRecent = getArguments().getBoolean("KEY_SHOW_RECENT", true);
            openFromChat = getArguments().getBoolean("KEY_OPEN_FROM_CHAT", true);
        }

        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);

        tabLayout = view.findViewById(R.id.rel_tab);
        tabLayout.setOnClickListener(this);
        emojiFrameLayout = (EmojiFrameLayout) view.findViewById(R.id.emojiFrameLayout);
        animationExpressView = (AnimationExpressView) view.findViewById(R.id.animationExpressView);
        smallGameView = (SmallGameView) view.findViewById(R.id.smallGameView);
        delLayout = (LinearLayout) view.findViewById(R.id.layoutDel);
        functionRecyclerView = (RecyclerView) view.findViewById(R.id.emoji_function_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        functionRecyclerView.setLayoutManager(layoutManager);
        functionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every tab, the last included, gets a 12dp gap on its right.
                outRect.right = DensityUtils.dp2px(functionRecyclerView.getContext(), 12);
            }
        });
        functionAdapter = new EmojiFunctionAdapter(R.layout.item_emoji_function, functionList);
        functionAdapter.bindToRecyclerView(functionRecyclerView);
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A click first reports the tab's emoji_type, then selects the bean without the
                // fallback check.
                EmojiFunctionBean item = (EmojiFunctionBean) adapter.getData().get(position);
                reportTabClick(item.getEmoji_type());
                selectFunction(item, false);
            }
        });

        List<RensaVioEmojiData> dataList = null;
        List<RensaVioEmojiData> recentEmojis = new ArrayList<>();
        emojiType = EmojiManager.getInstance().getMode();
        if (emojiType == 0) {
            //系统 emoji
            dataList = getSystemEmojiList();
        } else if (emojiType == 1) {
            RensavioEmojiDataListBean rensaVioEmojiDataListBean = getEmojiDataList();
            dataList = rensaVioEmojiDataListBean.getDataList();
            List<RensaVioEmojiData> list = EmojiManager.getInstance().loadRecentEmojis();

            RensaVioEmojiData currentTimeEmojiData = rensaVioEmojiDataListBean.getCurrentTimeEmojiData();
            // When a time-window emoji is active, the last recent entry flagged isTime is replaced
            // at the same index. For example, recent [A, T, B] becomes [A, current, B]. Without a
            // flagged entry the recents stay as loaded.
            if (currentTimeEmojiData != null) {
                int removeIndex = -1;
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).isTime()) {
                        removeIndex = j;
                    }
                }
                if (removeIndex > -1) {
                    list.remove(removeIndex);
                    list.add(removeIndex, currentTimeEmojiData);
                }
            }
            recentEmojis.addAll(list);
        }
        // For an emojiType other than 0 or 1, dataList stays null and recents stay empty.
        emojiFrameLayout.setData(emojiType, dataList, recentEmojis, showRecent);
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete row forwards its press to the host activity only when that activity
                // implements PanelActionListener.
                if (view.getContext() instanceof PanelActionListener) {
                    ((PanelActionListener) view.getContext()).onPanelAction(true, null);
                }
            }
        });
        layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();

        // The emoji grid is shown before any tabs exist; loadFunctions may then switch to a stored
        // default tab.
        showFunction(0);
        if (emojiScene) {
            //表情一列
            loadFunctions();
        } else {


            // Tab 0 is always first, followed by 1, 3 and 2 in that order according to the flags.
            // For example, openExpress and openSmallGame set with openShanmeng unset give [0, 1,
            // 2].
            EmojiFunctionBean bean1 = new EmojiFunctionBean();
            bean1.setEmoji_function(0);
            bean1.setEmoji_icon(R.drawable.common_expression_icon_n);
            functionList.add(bean1);


            //不是表情列表
            if (openExpress) {
                //需要显示自定义表情列表
                EmojiFunctionBean bean2 = new EmojiFunctionBean();
                bean2.setEmoji_function(1);
                bean2.setEmoji_icon(R.drawable.common_chat_collection_icon_n);
                functionList.add(bean2);
            }
            if (openShanmeng) {//是否开启闪盟
                EmojiFunctionBean bean3 = new EmojiFunctionBean();
                bean3.setEmoji_function(3);
                bean3.setEmoji_type("fuction_shanmeng");
                bean3.setEmoji_icon(R.drawable.expression_gif_icon_n);
                functionList.add(bean3);
            }
            if (openSmallGame) {//是否开启小游戏
                EmojiFunctionBean bean4 = new EmojiFunctionBean();
                bean4.setEmoji_function(2);
                bean4.setEmoji_icon(R.drawable.expression_game_icon_n);
                functionList.add(bean4);
            }

            showFunction(0);
            functionAdapter.setSelectedFunction(0);
        }

        // In the emoji scene, frameLayout is pulled up by this dimension through a negative top
        // margin; otherwise all margins are reset to zero.
        int topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.common_chat_bottom_top_margin_emoji);
        if (emojiScene) {
            layoutParams.setMargins(0, -topMargin, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }

        frameLayout.setLayoutParams(layoutParams);
        ViewHelper.getInstance().initTabLayout(tabLayout);
        return view;
    }


    /**
     * Adds or removes the collection tab, id 1, without changing the selected tab or the visible
     * view. It is safe before onCreateView because the adapter is null-checked and functionList is
     * initialised at declaration.
     */
    public void setCollectionVisible(boolean visible) {
        if (functionList != null) {

            int postion = -1;
            // The loop keeps the last index with id 1, so only that one is removed when hiding.
            for (int i = 0; i < functionList.size(); i++) {
                if (functionList.get(i).getEmoji_function() == 1) {
                    postion = i;
                }
            }
            // Nothing happens if the tab is already present. Otherwise it goes after the first
            // tab, so [0, 5, 6] becomes [0, 1, 5, 6], or it becomes the only tab when the list is
            // empty.
            if (visible) {//显示收藏
                if (postion == -1) {
                    EmojiFunctionBean collectionItem = new EmojiFunctionBean();
                    collectionItem.setEmoji_function(1);
                    collectionItem.setEmoji_icon(R.drawable.common_chat_collection_icon_n);
                    if (functionList.size() < 1) {
                        functionList.add(collectionItem);
                    } else {
                        functionList.add(1, collectionItem);
                    }


                    if (functionAdapter != null) {

                        functionAdapter.notifyDataSetChanged();
                    }
                }
            } else {//隐藏收藏
                if (postion != -1) {
                    functionList.remove(postion);
                    if (functionAdapter != null) {

                        functionAdapter.notifyDataSetChanged();
                    }
                }
            }


        }
    }

    /**
     * Needs the views bound in onCreateView. The host is notified first, then every frame child is
     * hidden, so exactly one function view can be left visible.
     */
    public void showFunction(int function) {
        if (emojiFrameLayout.getContext() instanceof FunctionSelectListener) {
            ((FunctionSelectListener) emojiFrameLayout.getContext()).onFunctionSelected(function);
        }
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            frameLayout.getChildAt(i).setVisibility(View.GONE);
        }
        switch (function) {
            case 0:
                emojiFrameLayout.setVisibility(View.VISIBLE);
                // Only the emoji grid shows the delete row; every other branch hides it.
                delLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (animationExpressView.getVisibility() != View.VISIBLE) {
                    animationExpressView.setVisibility(View.VISIBLE);
                }
                delLayout.setVisibility(View.GONE);
                break;
            case 2:
                smallGameView.setVisibility(View.VISIBLE);
                delLayout.setVisibility(View.GONE);
                break;
            default:
                delLayout.setVisibility(View.GONE);
                // Any id other than 0, 1 or 2 gets a view reused or created through the module
                // service.
                showFunctionView(function);
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // EVENT_CODE_0044 replaces the custom expressions with the event's list, cast without
        // element checks.
        if ("EVENT_CODE_0044".equals(message.getCode())) {
            if (animationExpressView != null) {
                List expressions = (List) message.getData();
                animationExpressView.setExpressions(expressions);
            }
        } else if ("EVENT_CODE_0078".equals(message.getCode())) {
            if (emojiFrameLayout != null) {
                List<RensaVioEmojiData> dataList = null;
                List<RensaVioEmojiData> recentEmojis = new ArrayList<>();
                if (emojiType == 0) {
                    dataList = getSystemEmojiList();
                } else if (emojiType == 1) {
                    RensavioEmojiDataListBean rensaVioEmojiDataListBean = getEmojiDataList();
                    dataList = rensaVioEmojiDataListBean.getDataList();
                    List<RensaVioEmojiData> list = EmojiManager.getInstance().loadRecentEmojis();

                    RensaVioEmojiData currentTimeEmojiData = rensaVioEmojiDataListBean.getCurrentTimeEmojiData();
                    if (currentTimeEmojiData != null) {
                        int removeIndex = -1;
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).isTime()) {
                                removeIndex = j;
                            }
                        }
                        if (removeIndex > -1) {
                            list.remove(removeIndex);
                            list.add(removeIndex, currentTimeEmojiData);
                        }
                    }
                    recentEmojis.addAll(list);
                }
                emojiFrameLayout.setData(emojiType, dataList, recentEmojis, showRecent);
            }
        } else if ("EVENT_CODE_0119".equals(message.getCode())) {
            //刷新表情状态
            if (!openExpress) {
                return;
            }
            if (message.getData() instanceof ChatEmojiListBean) {
                if (functionAdapter == null) {
                    return;
                }
                List<EmojiFunctionBean> list = ((ChatEmojiListBean) message.getData()).getData();
                if (list == null || list.size() == 0) {
                    return;
                }
                functionList.clear();
                functionList.addAll(list);
                functionAdapter.notifyDataSetChanged();
                boolean selected = false;

                // Whether the current selection still exists is computed before the default check,
                // which only matters when no entry is marked default_select.
                for (EmojiFunctionBean item : functionList) {
                    if (item.getEmoji_function() == functionAdapter.getSelectedFunction()) {
                        selected = true;
                    }
                }

                for (EmojiFunctionBean item : functionList) {
                    if ("1".equals(item.getDefault_select())) {
                        functionAdapter.setSelectedFunction(item.getEmoji_function());
                        showFunction(item.getEmoji_function());
                        return;
                    }
                }

                // When the old selection is gone and no default is marked, the panel falls back to
                // the emoji grid. For example, selection 6 with new tabs [0, 1, 5] shows 0.
                if (!selected) {//未找到当前
                    functionAdapter.setSelectedFunction(0);
                    showFunction(0);
                }
            }
        } else if ("EVENT_CODE_0176".equals(message.getCode())) {
            //小红泡点击事件
            if (message.getData() instanceof EmojiFunctionBean) {
                EmojiFunctionBean bean = (EmojiFunctionBean) message.getData();
                // EVENT_CODE_0176 selects the event's bean with the fallback check, so a bean
                // missing from the current tabs selects the first tab.
                selectFunction(bean, true);
            }
        }
    }

    /**
     * The tab layout is given this listener, so its clicks are consumed here without any action.
     */
    @Override
    public void onClick(View view) {
    }
}
