/*
 * Shows the full result list for one search category, opened with a query, a category code and
 * optionally a user id in the intent. Typing in the box runs one of three background searches
 * chosen by that code: relation sections, chat-record matches, or messages with the given user.
 * Each search builds a fresh Items list on the io scheduler. Its main-thread callback diffs that
 * list into the adapter's backing list. The isSearching and pendingSearch flags keep a single
 * search in flight. Text typed meanwhile is searched once the current search finishes, using
 * whatever the box then holds.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.ChatSearchUtil;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchMsgTitleBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Registers itself as the click listener for the title bar, the clear icon and the cancel button.
 */
public class MessageMoreSearchActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private View            viewTitle;
    private RecyclerView    recyclerView;
    private ImageView clearButton;
    private EditText searchEditText;
    private TextView cancelButton;
    
    private MultiTypeAdapter   adapter;
    /**
     * Backing list handed to the adapter; it is only mutated in place on the main thread and never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private Items              items = new Items();                       // 数据集合
    private UserCacheManager   userDataManager;                           // 用户数据管理类
    /**
     * True from when a search starts until its main-thread callback runs; while it is true, new
     * text only sets pendingSearch.
     */
    private boolean            isSearching;                               // 是否正在搜索
    /**
     * Set when the text changes during a search; runPendingSearch consumes it and starts one
     * follow-up search, so many keystrokes during a slow search collapse into a single rerun.
     */
    private boolean            pendingSearch;                             // 搜索中有新的输入
    /**
     * Holds every search subscription so onDestroy can cancel those still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String             searchField;                               // 搜索文字
    /**
     * Read from the intent with a default of -1; only the values 1, 2 and 3 start a search.
     */
    private int                searchType;                                // 搜索类型
    private String             userId;                                    // ID
    private UserInfo           userInfo;                                  // 用户信息

    /**
     * The cache manager is created at construction, so it exists before onCreate reads the intent
     * and looks up the user.
     */
    public MessageMoreSearchActivity() {
        this.userDataManager = new UserCacheManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_more_search);
        StatusBarUtils.setStatusBarColor(this, R.color.chat_bg, true);//修改状态栏颜色
        // 初始化参数
        readIntentExtras();
        // The extras must be read before initView, because initView puts searchField into the box,
        // and that text change already starts a search that uses searchType and userId.
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the keyboard on every touch-down anywhere in the window before the event is passed
        // on, so tapping the list also closes it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboard(this, searchEditText);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化参数
     */
    private void readIntentExtras() {
        //搜索文案
        searchField = getIntent().getStringExtra("searchField");
        searchType = getIntent().getIntExtra("searchType", -1);
        userId = getIntent().getStringExtra("userid");
        // The user info is looked up only when a user id was passed; otherwise userInfo stays
        // null.
        if (!TextUtils.isEmpty(userId)) {
            userInfo = userDataManager.getUserInfo(userId);
        }
    }

    private void initView() {
        viewTitle = findViewById(R.id.viewTitle);
        viewTitle.setVisibility(View.VISIBLE);
        viewTitle.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);

        adapter = new MultiTypeAdapter(items);
        // Plain String items render as section titles, which is how the titles added by the search
        // methods appear.
        adapter.register(String.class, new SearchTitleBinder());
        SearchItemInfoBinder itemInfoBinder = new SearchItemInfoBinder();
        // Group display is turned off for relation rows on this screen.
        itemInfoBinder.setShowGroup(false);
        adapter.register(SearchItemInfoBean.class,itemInfoBinder);
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        adapter.register(SearchMsgBean.class, new SearchMsgBinder());
        adapter.register(SearchMsgTitleBean.class, new SearchMsgTitleBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        recyclerView.setAdapter(adapter);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.et_search);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        // 监听输入框内容变化
        setupSearchWatcher();

        // The watcher is already attached, so setting the prefilled query here fires
        // afterTextChanged and runs the first search at once; the cursor is then moved to the end.
        if(!TextUtils.isEmpty(searchField)){
            searchEditText.setText(searchField);
            searchEditText.setSelection(searchField.length());
        }
        // Falls back to 聊友 when the configured intimacy name is empty, then uses the name in the
        // hint.
        String intimacyName = ApplicationBase.getAfterBean().getSearch_intimacy_name();
        if(StringUtils2.isEmpty(intimacyName)){
            intimacyName = "聊友";
        }
        searchEditText.setHint("搜索消息或"+intimacyName);
        searchEditText.requestFocus();
        //activity根布局
        View viewTotalContent = findViewById(R.id.llSearchContent);
        ViewHelper.getInstance().attachRootView(viewTotalContent);

    }

    /**
     * 监听输入框内容变化
     */
    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
                // If no search is running, one starts now; otherwise the change is only flagged,
                // and it is searched when the current search ends.
                if(!isSearching){
                    isSearching = true;
                    // Copies the text into a new Editable, so the background search reads a fixed
                    // snapshot instead of the live buffer the user keeps editing.
                    Editable query = Editable.Factory.getInstance().newEditable(editable);
                    if(searchType == 1){
                        searchRelations(query);
                    }else if(searchType == 2){
                        searchChatRecords(query);
                    }else if(searchType == 3){
                        searchUserMessages(query);
                    }
                }else{
                    pendingSearch = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at 20 characters: longer text is cut to the first 20 and the cursor
                // is placed at the end. That setText fires the watcher again with the shortened
                // text, which then takes the else branch. Any exception raised here is ignored.
                if (s.length() > 20) {
                    try {
                        searchEditText.setText(s.toString().substring(0, 20));
                        searchEditText.setSelection(20);
                    } catch (Exception e) {
                    }
                } else {
                    // The clear icon is shown only while the box holds text.
                    if (TextUtils.isEmpty(searchEditText.getText())) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 关系更多的搜索
     */
    private void searchRelations(final Editable s) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(ObservableEmitter<Items> emitter) {
                // This local list shadows the adapter field; it is built off the main thread and
                // handed over only through onNext.
                Items items = new Items();
                // Each non-empty category appends a title, its rows and a spacer, in the fixed
                // order 亲密, then relation codes 1, 2 and 3.
                if (!TextUtils.isEmpty(s.toString())) {
                    appendSearchSection(items, s, "","亲密");
                    appendSearchSection(items, s, "1","好友");
                    appendSearchSection(items, s, "2","关注");
                    appendSearchSection(items, s, "3","粉丝");
                }
                // The empty placeholder appears only for a non-empty query with no results; an
                // empty query emits an empty list, which clears the screen.
                if (items.size() <= 0 && s.length() > 0) {
                    items.add(new SearchEmptyBean());
                }
                emitter.onNext(items);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Items>() {
            @Override
            public void accept(Items disneyList) {
                // 多余的spacebean，删除掉
                if (disneyList != null && disneyList.size() > 0
                        && disneyList.get(disneyList.size() - 1) instanceof SpaceBean) {
                    disneyList.remove(disneyList.size() - 1);
                }
                // Diffs the old field contents against the new list before the field is
                // overwritten, so the adapter receives only the actual changes. The field is then
                // refilled in place, because the adapter holds that same instance.
                DiffCallback.dispatchUpdates(items, disneyList, adapter);
                items.clear();
                items.addAll(disneyList);
                // The flag is cleared before runPendingSearch so that method can start the
                // follow-up search.
                isSearching = false;
                runPendingSearch();
            }
        }));
    }
    /**
     * 聊天记录的搜索
     */
    private void searchChatRecords(final Editable s) {
        disposables.add(Observable.create(new ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(ObservableEmitter<Items> emitter) {
                Items items = new Items();
                if (!TextUtils.isEmpty(s.toString())) {
                    List<SearchMsgItemInfoBean> list = new ArrayList<>();
                    // A config value of 1 searches messages directly; any other value searches per
                    // user and keeps only users with matching messages.
                    if ("1".equals(ApplicationBase.getAfterBean().getClear_msg_mode())) {
                        /**
                         * 直接查询符合条件的所有消息数据
                         */
                        List<SearchMsgItemInfoBean> msgItemInfoBeans = ChatSearchUtil.searchMessages(s.toString());
                        for (int i = 0; i < msgItemInfoBeans.size(); i++) {
                            list.add(msgItemInfoBeans.get(i));
                        }
                    } else {
                        /**
                         * 先去查询符合条件的用户，再筛选出有匹配消息的用户
                         */
                        List<SearchMsgItemInfoBean> usersBeans = com.obdario.cache.facade.ChatSearchUtil.searchUserMessages(s.toString());
                        for (int i = 0; i < usersBeans.size(); i++) {
                            SearchMsgItemInfoBean bean = usersBeans.get(i);
                            // Only users whose returned count is above zero are kept.
                            int msgCount = com.obdario.cache.facade.ChatSearchUtil.saveSearchMessage(bean, bean.getUserid(), s.toString());
                            if(msgCount>0){
                                list.add(bean);
                            }
                        }
                    }
                    // A single title string precedes all matches, and no spacer is added, so
                    // nothing trails the list.
                    if(list.size() > 0){
                        items.add("聊天记录");
                        items.addAll(list);
                    }
                }
                if (items.size() <= 0 && s.length() > 0) {
                    items.add(new SearchEmptyBean());
                }
                emitter.onNext(items);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Items>() {
            @Override
            public void accept(Items disneyList) {
                DiffCallback.dispatchUpdates(items, disneyList, adapter);
                items.clear();
                items.addAll(disneyList);
                isSearching = false;
                runPendingSearch();
            }
        }));
    }

    /**
     * 指定用户的消息搜索
     */
    private void searchUserMessages(final Editable s) {
        // Without a user id, no subscription is made.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        disposables.add(Observable.create(new ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(ObservableEmitter<Items> emitter) {
                Items items = new Items();
                if (!TextUtils.isEmpty(s.toString())) {
                    // Results for the given user are shown without a title row.
                    List<SearchMsgBean> list = ChatSearchUtil.searchMsgBeans(userId, s.toString());
                    if(list.size() > 0){
                        items.addAll(list);
                    }
                }
                if (items.size() <= 0 && s.length() > 0) {
                    items.add(new SearchEmptyBean());
                }
                emitter.onNext(items);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Items>() {
            @Override
            public void accept(Items disneyList) {
                DiffCallback.dispatchUpdates(items, disneyList, adapter);
                items.clear();
                items.addAll(disneyList);
                isSearching = false;
                runPendingSearch();
            }
        }));
    }

    /**
     * 搜索期间有新输入时，用当前文字再搜索一次
     */
    private void runPendingSearch() {
        // Does nothing unless the text changed during the last search.
        if (!pendingSearch) {
            return;
        }
        // Clears the flag and marks a search as running before dispatching, so edits that arrive
        // during this rerun are queued again instead of starting a parallel search.
        pendingSearch = false;
        isSearching = true;
        // Reads the box's current text rather than the edit that set the flag, so only the latest
        // query is searched.
        Editable query = Editable.Factory.getInstance().newEditable(searchEditText.getText());
        if (searchType == 1) {
            searchRelations(query);
        } else if (searchType == 2) {
            searchChatRecords(query);
        } else if (searchType == 3) {
            searchUserMessages(query);
        }
    }


    /**
     * 往列表中添加关系数据
     * @param list 列表
     * @param s 搜索内容
     * @param relationType 类别
     * @param title 标题
     */
    private void appendSearchSection(Items list, Editable s, String relationType, String title){
        // An empty relation type selects the intimacy search; any other value is passed to the
        // friend search as the relation type. Both branches add the title, all results and a 7dp
        // spacer, and they do so only when there are results.
        if(StringUtils2.isEmpty(relationType)){
            //搜索亲密
            List<SearchItemInfoBean> relations = ChatSearchUtil.searchIntimacyList(s.toString(), -1);
            if(relations.size() > 0){
                list.add(title);
                list.addAll(relations);
                list.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), ApplicationBase.instance.getResources().getColor(R.color.darkorange)));
            }
        }else{
            //搜索关系
            List<SearchItemInfoBean> relations = ChatSearchUtil.searchIntimacyFriends(relationType, s.toString(), -1);
            if(relations.size() > 0){
                list.add(title);
                list.addAll(relations);
                list.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), ApplicationBase.instance.getResources().getColor(R.color.darkorange)));
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Disposes running searches, so their callbacks cannot update the views or the adapter of
        // a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.viewTitle:
                // Tapping the title bar closes the screen.
                finish();
                break;
            case R.id.iv_clear:
                // Emptying the box fires the watcher, which searches an empty query and so clears
                // the list.
                searchEditText.setText("");
                break;
            case R.id.tv_cancel:
                // Cancel opens the main tab screen and then closes this one.
                startActivity(new Intent(this, MainTabActivity.class));
                finish();
                break;
        }
    }
}
