/*
 * Lets the host search anchors by text, list the matches and send PK invites from each row, with a
 * seconds countdown shown on a row's invite button while an invite is pending. Search text goes to
 * presenter.onRoomJoined, and the results come back through showAnchorSearch, which replaces the
 * adapter data. An invite tap goes to presenter.onCountChanged, and its reply arrives in
 * showInviteResult, which tracks the row position and registers this fragment with
 * SecondTickDispatcher. isFinished, the listener callback, counts each tracked row down and
 * repaints its button. A receiver registered in onCreateView and unregistered in onDestroy resets
 * a row when that user refuses the invite.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.adapter.PkSearchListAdapter;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.cache.SecondTickDispatcher;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.PkAnchorSearchView;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.PkInitiateBean;
import com.obdario.live.entity.PkInitiateResult;
import com.obdario.live.entity.PkSearchAnchorResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LivePkSearchFragment extends BaseFragment implements PkAnchorSearchView, View.OnClickListener, SecondTickDispatcher.SecondTickListener {

    /**
     * Assigned only through setPresenter; search() and the invite click call it without a null
     * check, so it must be set before the user can act.
     */
    private LiveRoomCallback presenter;
    private EditText         searchEdit;
    private ImageView        clearButton;
    private PkSearchListAdapter adapter;
    private RecyclerView        recyclerView;
    /**
     * Read only in initView for the search hint, so setSearchBean has to be called before
     * onCreateView to have any effect.
     */
    private PkInitiateResult.SearchBean searchBean;
    /**
     * Holds adapter positions, not user ids. It is cleared when the list is replaced; isFinished
     * drops any entry past the end of the data.
     */
    private List<Integer>               countdownPositions = new ArrayList<>();//正在倒计时的邀请按钮
    /**
     * Host screen used for back, close and the PK time dialog; while it is null those actions are
     * skipped.
     */
    private LivePkParentFragment parentFragment;

    /**
     * 监听关闭等待
     */
    private BroadcastReceiver   inviteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents, broadcasts arriving after the fragment has left its activity,
            // and any action other than liveToastBean.
            if (intent == null || getActivity() == null || !BroadcastActions.liveToastBean
                    .equals(intent.getAction())) {
                return;
            }

            // The bean travels as a Serializable extra under the key "LiveToastBean"; only its
            // "refuse_invite_pk" action is handled.
            LiveToastBean bean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
            if (ListUtils.isNotEmpty(adapter.getData()) && bean != null
                    && "refuse_invite_pk"
                    .equals(bean.getAction())) {
                String userid = bean.getFrom_userid();
                // Marks the first row whose userid equals the sender with countdown_time -1, the
                // value updateCountdownButton treats as not counting; if no row matches, position
                // stays -2, which countdownPositions never holds, so nothing is repainted.
                int    position = -2;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    PkInitiateBean pkInitiateBean = adapter.getItem(i);
                    if (pkInitiateBean != null && StringUtils2.nullToEmpty(userid)
                            .equals(pkInitiateBean.getUserid())) {
                        pkInitiateBean.setCountdown_time(-1);
                        position = i;
                        break;
                    }
                }

                if (position != -1 && countdownPositions.contains(position)) {
                    //修改倒计时状态
                    countdownPositions.remove(Integer.valueOf(position));
                    // With countdown_time at -1, the button returns to its button_text and becomes
                    // enabled.
                    updateCountdownButton(position, adapter.getItem(position));
                }
            }
        }
    };

    private void initData(View view) {
        // Builds the presenter for this view; the rest of the method does no further work.
        new LivePkPresenter(this);

        if (view == null || getContext() == null) {
            return;
        }


    }

    private void initView(View view) {
        searchEdit = view.findViewById(R.id.edt_search);

        //返回
        view.findViewById(R.id.imgbtn_back).setOnClickListener(this);
        //关闭
        view.findViewById(R.id.imgbtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (parentFragment != null) {
                    parentFragment.popBackStackSafely();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action returns true, so the event counts as handled, but only
                // IME_ACTION_SEARCH starts a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 点击搜索
                    search();
                }
                return true;
            }
        });

        view.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        clearButton = view.findViewById(com.luck.picture.lib.R.id.iv_clear);
        clearButton.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv_search_list);

        adapter = new PkSearchListAdapter(R.layout.item_pk_invite_list, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Binding ties the adapter to this RecyclerView; updateCountdownButton relies on
        // adapter.getViewByPosition to find row views.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.invite_tv) {//邀请PK按钮
                    PkInitiateBean bean = (PkInitiateBean) adapter.getData().get(position);
                    String buttonTag = StringUtils2.nullToEmpty(bean.getButton_tag());
                    if (buttonTag.startsWith("obdario://invite_pk")) {//邀请PK按钮
                        // When PK time setting is enabled, the time dialog opens with the
                        // manager's setting list and PK id in place of an invite, and the
                        // presenter is not called.
                        if (LivePkManager.getInstance().isPkTimeEnabled()) {
                            //展示时间设置弹窗
                            if (parentFragment != null) {
                                parentFragment.showSettingTimeDialog(
                                        LivePkManager.getInstance().getPkSettingList(),
                                        LivePkManager.getInstance().getPkId());
                            }
                            return;
                        }

                        // The PK id is taken from the tag's query string; the position goes with
                        // it so showInviteResult can find the row again.
                        String pkId = ConfigResponseParser.getQueryString(bean.getButton_tag());
                        presenter.onCountChanged(pkId, position);
                    }
                }
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the clear button visible only while the field holds text.
                if (StringUtils2.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        if (searchBean != null) {
            searchEdit.setHint(searchBean.getDefault_text());
        }

        // Posted so the focus request and soft input run once the view is attached, not during
        // onCreateView.
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });

        ViewHelper.getInstance().processView(view);
    }


    /**
     * 更新计数按钮
     */
    private void updateCountdownButton(int position, PkInitiateBean bean) {
        // Repaints one row's button from its bean; when the row is not laid out, getViewByPosition
        // returns null and only the bean keeps the value.
        if (bean == null) {
            return;
        }
        TextView button = (TextView)adapter.getViewByPosition(position, R.id.invite_tv);
        // Applies only when the button carries an Integer tag equal to this position, so a view
        // bound to another row is left alone.
        if (button != null && button.getTag() instanceof Integer && (Integer)button.getTag() == position) {
            // Any value above -1 counts as pending: 5 shows "5s" disabled and 0 shows "0s"
            // disabled, while -1 restores button_text and enables the button.
            if (bean.getCountdown_time() > -1) {
                button.setText(bean.getCountdown_time() + "s");
                button.setEnabled(false);
            } else {
                button.setText(bean.getButton_text());
                button.setEnabled(true);
            }
        }
    }

    private void search() {
        String searchStr = searchEdit.getText().toString();
        // Empty input shows a toast and never reaches the presenter.
        if (StringUtils2.isEmpty(searchStr)) {
            ToastUtils.showToast("你还没有输入要搜索的内容");
            return;
        }

        presenter.onRoomJoined(searchStr);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Any failure while hiding the keyboard is swallowed, so closing the screen goes ahead.
        try {
            if (getContext() != null && searchEdit != null) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    public void setSearchBean(PkInitiateResult.SearchBean searchBean) {
        this.searchBean = searchBean;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        try {
            if (getContext() != null && searchEdit != null) {
                searchEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void showError(NetResult err) {
        if (err != null && StringUtils2.isNotEmpty(err.getMessage())) {
            ToastUtils.showToast(err.getMessage());
        }
    }

    @Override
    public void showInviteResult(InvitePkResult result, int position) {
        if (result == null) {
            return;
        }

        // A missing or non-numeric time_text parses to 0, which takes the no-countdown branch.
        int time = StringUtil2.parseIntOrZero(result.getTime_text());
        PkInitiateBean bean = adapter.getItem(position);
        if (bean != null) {
            // Example: time_text "10" sets countdown 10, tracks the position, starts the
            // dispatcher and paints "10s" disabled; button_text is written after the repaint, so
            // the new text shows once the count ends.
            if (time > 0) {
                //需要判断时间
                bean.setCountdown_time(time);
                countdownPositions.add(position);
                SecondTickDispatcher.getInstance().addListenerAndStart(this);
                updateCountdownButton(position, bean);
                bean.setButton_text(result.getText());
            } else if (!StringUtils2.nullToEmpty(result.getText())
                    .equals(bean.getButton_text())) {
                bean.setButton_text(result.getText());
                adapter.notifyDataSetChanged();
            }
        }

        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.showToast(result.getContent());
        }

        // Sent for every non-null reply, whether or not a row was found.
        LivePkManager.getInstance().sendPkRefreshBroadcast();
    }

    @Override
    public boolean isFinished() {
        // An empty list reports finished right away, so the dispatcher can drop this listener.
        if (countdownPositions.size() == 0) {
            return true;
        }

        //PK倒计时
        Iterator<Integer> iterator = countdownPositions.iterator();
        while (iterator.hasNext()) {
            int integer = iterator.next();

            if (adapter.getData().size() <= integer) {
                iterator.remove();
                continue;
            }

            PkInitiateBean item = adapter.getItem(integer);
            // Null rows are dropped, since there is nothing to count down.
            if (item == null) {
                iterator.remove();
                continue;
            }

            // Trace for 2: the first tick shows "1s", the second "0s", the third sets -1 and
            // restores the text, and the fourth removes the position, so the method returns true
            // only once every tracked row reaches that step.
            if (item.getCountdown_time() > -1) {
                item.setCountdown_time(item.getCountdown_time() - 1);
            } else {
                iterator.remove();
            }
            // Runs for removed entries too, so a row leaving the list is painted in its final
            // state.
            updateCountdownButton(integer, item);
        }

        return countdownPositions.size() == 0;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.luck.picture.lib.R.id.iv_clear) {  // 清空搜索输入框
            // Clearing fires afterTextChanged, which hides the clear button, and the keyboard is
            // reopened for new input.
            searchEdit.setText("");
            showKeyboard();
        } else if (v.getId() == R.id.imgbtn_back) {
            hideKeyboard();
            if (parentFragment != null) {
                parentFragment.popBackStackSafely();
            }
        }
    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData and the receiver registration, so the adapter exists
        // before any broadcast or result can reach it.
        View inflate = inflater.inflate(R.layout.fragment_pk_search, container, false);
        initView(inflate);
        initData(inflate);
        //监听关闭等待
        registerInviteReceiver();
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Destroys the presenter and unregisters the receiver; the field is then nulled, so a
        // repeated call skips the unregister.
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
        if (inviteReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(inviteReceiver);
            inviteReceiver = null;
        }
    }

    @Override
    public void showAnchorSearch(PkSearchAnchorResult result) {
        // The keyboard is hidden before the null check, so an empty reply still closes it.
        hideKeyboard();

        if (result == null || result.getData() == null) {
            return;
        }
        PkSearchAnchorResult.DataBean data = result.getData();
        // Replaces the rows and clears countdownPositions, so no old position refers to a new row
        // at the same index.
        countdownPositions.clear();
        adapter.setNewData(data.getList());//更新主播列表

        View emptyView;
        // The empty view is inflated only on the first search; later searches cast the adapter's
        // empty view to FrameLayout and reuse its first child.
        if (adapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(getContext(), R.layout.layout_pk_search_empty, null);
            adapter.setEmptyView(emptyView);

            ViewHelper.getInstance().processView(emptyView);
        } else {
            emptyView = ((FrameLayout) adapter.getEmptyView()).getChildAt(0);
        }
        if (emptyView != null) {
            TextView tvEmptyTips = emptyView.findViewById(R.id.tv_empty_tips);
            // The empty-state texts are rewritten on every search, so they match the latest reply.
            tvEmptyTips.setText(data.getEmpty_tips());
            TextView tvEmptyDesc = emptyView.findViewById(R.id.tv_empty_desc);
            tvEmptyDesc.setText(data.getEmpty_tips_desc());
        }

    }

    /**
     * 注册监听关闭等待
     */
    public void registerInviteReceiver() {
        // Registration is skipped without an activity, and in that case onDestroy also skips
        // unregistering.
        if (getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastActions.liveToastBean);
            getActivity().registerReceiver(inviteReceiver, intentFilter);
        }
    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }
}
