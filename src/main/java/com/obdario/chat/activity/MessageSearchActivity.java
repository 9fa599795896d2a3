/*
 * Runs the combined search screen: each edit searches relations and chat records together on a
 * background thread and shows a short preview of each. A section gets a more header when it has
 * extra matches. A new edit disposes the subscription of any earlier search and starts over with
 * the new text, so results from a superseded query are not delivered to the adapter. The
 * main-thread callback diffs the new rows into the adapter's backing list. When the screen is
 * opened with the SEARCH_FROM_RECENT extra, opening and closing skip the transition animation.
 */
package com.obdario.chat.activity;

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
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseObdaRioActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MessageSearchActivity extends BaseObdaRioActivity implements View.OnClickListener {

    private RecyclerView    recyclerView;
    private ImageView clearButton;
    private EditText searchEditText;
    private TextView cancelButton;
    /**
     * True when the SEARCH_FROM_RECENT extra is set; both opening and finishing then skip the
     * transition animation.
     */
    private boolean fromRecent;
    private MultiTypeAdapter   adapter;
    /**
     * Backing list shared with the adapter; it is only refilled in place on the main thread.
     */
    private Items              items = new Items();                     // 数据集合
    private boolean            isSearching;                             // 是否正在搜索
    /**
     * Subscription of the latest search. It stays set after that search completes, so every edit
     * disposes it, and disposing an already finished subscription has no effect.
     */
    private Disposable         searchDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        StatusBarUtils.setStatusBarColor(this, R.color.chat_bg, true);//修改状态栏颜色
        fromRecent = getIntent().getBooleanExtra("SEARCH_FROM_RECENT", false);
        if(fromRecent){
            // Called right after setting up the content, so the opening animation is suppressed.
            overridePendingTransition(0, 0);
        }
        initView();
    }

    @Override
    public void finish() {
        // Overriding the transition after super.finish suppresses the closing animation in the
        // same way.
        super.finish();
        if(fromRecent){
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a search still in progress so its callback cannot update the destroyed screen.
        if(searchDisposable != null){
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Hides the keyboard on every touch-down, before normal dispatch.
            KeyboardUtils.hideSoftInput(this, searchEditText);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recylerView);
        adapter = new MultiTypeAdapter(items);
        // String rows render as titles, and SearchMoreBean rows serve as the section headers added
        // by the helper methods.
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        adapter.register(SpaceBean.class, new CommonSpaceBinder());
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        recyclerView.setAdapter(adapter);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.et_search);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        // The hint uses the configured intimacy name, falling back to 聊友 when that name is empty.
        String intimacyName = ApplicationBase.getAfterBean().getSearch_intimacy_name();
        if(StringUtils2.isEmpty(intimacyName)){
            intimacyName = "聊友";
        }
        searchEditText.setHint("搜索消息或"+intimacyName);
        searchEditText.requestFocus();
        // 监听输入框内容变化
        setupSearchWatcher();

        //activity根布局
        View view = findViewById(R.id.llSearchContent);
        ViewHelper.getInstance().attachRootView(view);
    }

    /**
     * 监听输入框内容变化
     */
    private void setupSearchWatcher() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
                // At most one search runs at a time. A running search is disposed before a new
                // one starts; otherwise the flag is cleared in the main-thread callback.
                if(searchDisposable != null){
                    searchDisposable.dispose();
                    isSearching = false;
                }
                if(!isSearching){
                    isSearching = true;
                    searchDisposable = Observable.create(new ObservableOnSubscribe<Items>() {
                        @Override
                        public void subscribe(ObservableEmitter<Items> emitter) {
                            Items items = new Items();
                            // An empty query adds nothing, so the emitted empty list clears the
                            // screen.
                            if (!TextUtils.isEmpty(editable.toString())) {
                                /**
                                 * 显示关系里的前几个
                                 * 首先取出亲密关系中的前四个,再取出亲密关系之外的前八个
                                 */
                                addRelationSection(items, editable);
                                /**
                                 * 显示消息的前几个，最多3条
                                 */
                                if ("1".equals(ApplicationBase.getAfterBean().getClear_msg_mode())) {
                                    // A config value of 1 previews matching messages directly;
                                    // otherwise the preview shows users who have matching
                                    // messages.
                                    addMessageSection(items, editable);
                                }else{
                                    addFilteredMessageSection(items, editable);
                                }
                            }
                            // The empty placeholder appears only when a non-empty query found
                            // neither relations nor messages.
                            if (items.size() <= 0 && editable.length() > 0) {
                                items.add(new SearchEmptyBean());
                            }
                            emitter.onNext(items);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Items>() {
                        @Override
                        public void accept(Items disneyList) {
                            // Diffs the old rows against the new ones before overwriting the field
                            // in place, since the adapter holds that same instance.
                            DiffCallback.dispatchUpdates(items, disneyList, adapter);
                            items.clear();
                            items.addAll(disneyList);
                            isSearching = false;
                        }
                    });
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input longer than 20 characters to the first 20 and places the cursor at
                // the end; the resulting edit runs the watcher again. Exceptions raised here are
                // ignored.
                if (s.length() > 20) {
                    try {
                        searchEditText.setText(s.toString().substring(0, 20));
                        searchEditText.setSelection(20);
                    } catch (Exception e) {
                    }
                } else {
                    // The clear icon shows only while there is text.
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
     * 将亲密关系添加到列表中
     * @param list 列表容器
     * @param s 搜索文字
     */
    private void addRelationSection(Items list, Editable s){
        /**
         * 首先取出亲密关系中的前四个,再取出亲密关系之外的前八个
         */

        String intimacyName = ApplicationBase.getAfterBean().getSearch_intimacy_name();
        if(StringUtils2.isEmpty(intimacyName)){
            intimacyName = "聊友";
        }

        // Calls the intimacy search with 4; having more than three results is what triggers the
        // more header below.
        List<SearchItemInfoBean> intimacyList = ChatSearchUtil.searchIntimacyList(s.toString(), 4);
        List<SearchItemInfoBean> lastList = new ArrayList<>(intimacyList);
        //判断亲密列表是否有四条数据
        if (lastList.size() > 3) {
            //有四条数据 取出前三条
            list.add(new SearchMoreBean(s.toString(), intimacyName, "更多", 1));
            list.addAll(lastList.subList(0, 3));
        }else{
            //只有三条或少于三条数据  合并亲密关系之外的数据
            List<SearchItemInfoBean> userInfoBeans = new ArrayList<>(intimacyList);

            // With fewer than four intimacy matches, friend results for relation codes 1, 2 and 3
            // are appended. Any friend result whose user id already appears among the intimacy
            // matches is skipped.
            List<SearchItemInfoBean> beans = ChatSearchUtil.searchIntimacyFriends("1,2,3", s.toString(), 8);
            boolean isExite =false;
            for (SearchItemInfoBean bean1 :beans){
                for (SearchItemInfoBean bean2 :intimacyList){
                    if(TextUtils.equals(bean1.getUserid(),bean2.getUserid())){
                        isExite = true;
                        break;
                    }
                }
                if(!isExite){
                    userInfoBeans.add(bean1);
                }
                // Reset for the next friend result.
                isExite = false;
            }

            // Example: two intimacy matches plus five friend results, one of which shares a user
            // id, give six rows. The header then carries the query and 更多, and three rows show.
            // With three or fewer rows, the header gets an empty query and empty text, and all
            // rows show.
            if(userInfoBeans.size() > 0){
                if(userInfoBeans.size()>3){
                    list.add(new SearchMoreBean(s.toString(), intimacyName, "更多", 1));
                    list.addAll(userInfoBeans.subList(0, 3));
                } else{
                    list.add(new SearchMoreBean("", intimacyName, "", 1));
                    list.addAll(userInfoBeans);
                }
            }

        }
    }

    /**
     * 将过滤后的消息数据添加到列表中
     * @param items 列表容器
     * @param s 搜索文字
     */
    private void addFilteredMessageSection(Items items, Editable s){
        /**
         * 先查询符合条件的用户，再筛选出有匹配消息的用户，最多显示3条
         */
        List<SearchMsgItemInfoBean> usersBeans = com.obdario.cache.facade.ChatSearchUtil.searchUserMessages(s.toString());
        List<SearchMsgItemInfoBean> list = new ArrayList<>();
        for (int i = 0; i < usersBeans.size(); i++) {
            SearchMsgItemInfoBean bean = usersBeans.get(i);
            // Only users whose returned count is above zero are collected, and collecting stops at
            // the fourth such user.
            int msgCount = com.obdario.cache.facade.ChatSearchUtil.saveSearchMessage(bean, bean.getUserid(), s.toString());
            if(msgCount>0){
                list.add(bean);
                if(list.size() > 3){
                    break;
                }
            }
            AppLogs.e("Jordan","getMsgCountByField=="+msgCount);
        }
        if(list.size() > 0){
            // A 7dp spacer separates this section from relation rows already in the list.
            if(items.size() > 0){
                items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), ApplicationBase.instance.getResources().getColor(R.color.darkorange)));
            }
            // A fourth match only signals overflow: it is dropped, and the header gets the query
            // and 更多. For example, four collected rows show three under a more header, while two
            // rows both show under a header with an empty query and empty text.
            if(list.size()>3){
                list.remove(list.size()-1);
                items.add(new SearchMoreBean(s.toString(), "聊天记录", "更多", 2));
                items.addAll(list);
            } else{
                items.add(new SearchMoreBean("", "聊天记录", "", 2));
                items.addAll(list);
            }
        }
    }

    /**
     * 将未过滤消息添加到列表中
     * @param items 列表容器
     * @param s 搜索值
     */
    private void addMessageSection(Items items, Editable s){
        /**
         * 直接查询符合条件的消息，最多显示3条
         */
        List<SearchMsgItemInfoBean> msgItemInfoBeans = ChatSearchUtil.searchMessages(s.toString());
        List<SearchMsgItemInfoBean> list = new ArrayList<>();
        for (int i = 0; i < msgItemInfoBeans.size(); i++) {
            list.add(msgItemInfoBeans.get(i));
            // Collection stops at four matches, one more than can be shown.
            if(list.size() > 3){
                break;
            }
        }
        if(list.size() > 0){
            if(items.size() > 0){
                items.add(new SpaceBean(DeviceUiUtils.dp2px(ApplicationBase.instance, 7.0f), ApplicationBase.instance.getResources().getColor(R.color.darkorange)));
            }
            // Same rule as the filtered section: four rows mean more than three exist, so the
            // fourth is removed and the header carries the query and 更多.
            if(list.size()>3){
                list.remove(list.size()-1);
                items.add(new SearchMoreBean(s.toString(), "聊天记录", "更多", 2));
                items.addAll(list);
            } else{
                items.add(new SearchMoreBean("", "聊天记录", "", 2));
                items.addAll(list);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_clear:
                // Emptying the box triggers the watcher, which clears the results.
                searchEditText.setText("");
                break;
            case R.id.tv_cancel:
                // Cancel only closes the screen; finish skips the animation when the screen was
                // opened from recent.
                finish();
                break;
        }
    }
}
