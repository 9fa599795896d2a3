/*
 * Searches the stored messages with one peer and shows the matches in a multi-type list, with
 * entries leading to the date and media history screens. Each edit of the search box, capped at 20
 * characters, disposes the previous search and starts another on the IO thread. Its result
 * replaces the list on the main thread. Whether the list or the empty view shows depends on the
 * search text, not on how many results came back. The peer id arrives as "KEY_USERID" and is
 * forwarded under that key to ChatHistoryDateActivity and ChatHistoryVideoPicActivity, which read
 * it from there.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.chat.model.binder.ChatSearchEmptyBinder;
import com.obdario.chat.model.binder.SearchMsgBinder;
import com.obdario.chat.model.binder.SearchMsgTitleBinder;
import com.obdario.cache.facade.ChatSearchUtil;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChatMessageSearchActivity extends BaseObdaRioActivity {

    private TextView cancelView;
    private EditText searchEdit;
    private ImageView clearView;
    private View emptyView;
    private RecyclerView resultList;
    private String userId;
    private UserInfo userInfo;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private View dateEntry;
    private View picEntry;
    private boolean searching;
    private Disposable searchDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openCheckSoftInput = true;
        setContentView(com.luck.picture.lib.R.layout.activity_chat_message_search_layout);
        StatusBarUtils.setStatusBarColor(this, com.luck.picture.lib.R.color.color_eeeeee, true);
        userId = getIntent().getStringExtra("KEY_USERID");
        if (StringUtils2.isNotEmpty(userId)) {
            userInfo = new UserCacheManager().getUserInfo(userId);
        }
        // initAdapter reads resultList, and updateEmptyState reads searchEdit and both result
        // views, so initView must run first.
        initView();
        initAdapter();
        updateEmptyState();
    }

    private void openDateHistory() {
        // Each history entry logs a search page click before opening its screen. This one is
        // tagged "date", and the picture entry is tagged "image".
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("common_key", "date");
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.searchPageClick, eventMap);
        Intent intent = new Intent(this, ChatHistoryDateActivity.class);
        intent.putExtra("KEY_USERID", userId);
        startActivity(intent);
    }

    private void openPicHistory() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("common_key", "image");
        AnalyticsEvents.trackEventWithMap(AnalyticsEvents.searchPageClick, eventMap);
        Intent intent = new Intent(this, ChatHistoryVideoPicActivity.class);
        intent.putExtra("KEY_USERID", userId);
        startActivity(intent);
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter(items);
        // Each row class is tied to its own binder, so only these three item classes can be shown.
        adapter.register(SearchMsgBean.class, new SearchMsgBinder());
        adapter.register(SearchMsgTitleBean.class, new SearchMsgTitleBinder());
        adapter.register(SearchEmptyBean.class, new ChatSearchEmptyBinder());
        // Turns off change animations on the default animator so rows do not cross-fade when the
        // whole list is refreshed after each search.
        if (resultList.getItemAnimator() instanceof SimpleItemAnimator) {
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) resultList.getItemAnimator();
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        resultList.setAdapter(adapter);
        resultList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initView() {
        cancelView = findViewById(R.id.tv_cancel);
        searchEdit = findViewById(R.id.et_search);
        clearView = findViewById(R.id.iv_clear);
        emptyView = findViewById(com.luck.picture.lib.R.id.empty_view);
        resultList = findViewById(com.luck.picture.lib.R.id.list_result);
        dateEntry = findViewById(com.luck.picture.lib.R.id.layout_date_entry);
        picEntry = findViewById(com.luck.picture.lib.R.id.layout_pic_entry);
        cancelView.setOnClickListener(v -> finish());
        searchEdit.setHint("搜索聊天记录");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than 20 characters is cut to the first 20 and the cursor moves to
                // the end, so pasting 25 characters leaves 20. setText fires this watcher again
                // with the shorter text, and that pass updates the clear button, so this pass
                // returns early. Any failure of the cut is swallowed.
                if (s.length() > 20) {
                    try {
                        searchEdit.setText(s.toString().substring(0, 20));
                        searchEdit.setSelection(20);
                    } catch (Exception e) {
                    }
                    return;
                }
                if (s.length() > 0) {
                    clearView.setVisibility(View.VISIBLE);
                } else {
                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only one search runs at a time. An edit disposes any search still running and
                // starts a new one for the current text.
                if (searchDisposable != null) {
                    searchDisposable.dispose();
                }
                // searching is cleared only in the result callback.
                searching = true;
                searchMessages(s);
            }
        });
        // Waits 200 ms before opening the keyboard on the search box.
        searchEdit.postDelayed(() -> {
            showInputMethod(ChatMessageSearchActivity.this, searchEdit);
        }, 200);
        // Clearing goes through the watcher, so it also hides the clear button and runs an empty
        // search that empties the list.
        clearView.setOnClickListener(v -> searchEdit.setText(""));
        dateEntry.setOnClickListener(v -> openDateHistory());
        picEntry.setOnClickListener(v -> openPicHistory());
        View statusBar = findViewById(com.luck.picture.lib.R.id.svStatusLayout);
        ViewHelper.getInstance().adjustStatusBarHeight(statusBar);
    }

    private void searchMessages(Editable s) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The text is read when the work runs on the IO thread. Blank text yields an empty list.
        // Text with no match yields a single SearchEmptyBean row, so the list shows an
        // empty-result row rather than nothing.
        searchDisposable = Observable.create((ObservableOnSubscribe<List<Object>>) emitter -> {
            List<Object> dataList = new Items();
            if (!TextUtils.isEmpty(s.toString())) {
                List<SearchMsgBean> msgBeanList = ChatSearchUtil.searchMsgBeans(userId, s.toString());
                dataList.addAll(msgBeanList);
            }
            if (dataList.size() <= 0 && s.length() > 0) {
                SearchEmptyBean emptyBean = new SearchEmptyBean();
                dataList.add(emptyBean);
            }
            // One list is emitted and the stream never completes. Disposing it in afterTextChanged
            // or onDestroy drops a result that has not arrived yet.
            emitter.onNext(dataList);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Replaces every row and refreshes the whole list on the main thread, then
                    // sets visibility from the current text.
                    items.clear();
                    items.addAll(result);
                    adapter.notifyDataSetChanged();
                    searching = false;
                    updateEmptyState();
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops a late result from reaching the views after the activity is
        // destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    private void updateEmptyState() {
        // Decided by the text alone. An empty box shows the empty view even while old results
        // remain. Any text shows the list, which holds an empty-result row when nothing matched.
        if (StringUtils2.isEmpty(searchEdit.getText().toString())) {
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }
}
