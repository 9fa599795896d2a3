/*
 * Searches for anchors to challenge in an audio-room PK, lists them, and runs a per-row seconds
 * countdown after an invite is sent. Typed text goes to the presenter through onPkFailed, and
 * results come back in onPkAnchorsLoaded. A tap on a row's tv_time button either opens the
 * parent's time dialog or calls presenter.onPkTimeUpdated with the row position. onPkInviteAnswer
 * starts a countdown for that position, adds it to pendingPositions and registers the fragment
 * with ClientHeartbeat, whose repeated isExpired calls tick every pending row down. A broadcast
 * receiver for refused invites ends the matching row's countdown early; it is registered in
 * onCreateView and unregistered in onDestroy.
 */
package com.obdario.audioroom.fragment;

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
import com.obdario.audioroom.manager.ClientHeartbeat;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.audioroom.model.result.AudioRoomOutsidePkDataResult;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.PkSearchAnchorCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.view.BaseFragment;
import com.obdario.live.adapter.PkSearchListAdapter;
import com.obdario.live.entity.LiveToastBean;
import com.obdario.live.entity.PkInitiateBean;
import com.obdario.live.entity.PkSearchAnchorResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveAudioRoomPkSearchFragment extends BaseFragment implements PkSearchAnchorCallback, View.OnClickListener, ClientHeartbeat.Expirable {

    private LiveAudioRoomPkParentFragment parentFragment;
    /**
     * Assigned only through setPresenter; search, row clicks and onDestroy all go through it.
     */
    private PkCallback presenter;

    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView recyclerView;
    private PkSearchListAdapter adapter;
    private AudioRoomOutsidePkDataResult.SearchBean searchBean;

    /**
     * Adapter positions whose countdown is running. A position enters in onPkInviteAnswer and
     * leaves when isExpired finds its countdown below zero or the position gone, or when a refusal
     * broadcast names that row's user.
     */
    private List<Integer> pendingPositions = new ArrayList<>();

    private void initData(View view) {
        // The fragment is handed to PkPresenterImpl as its view; the presenter field itself
        // changes only in setPresenter.
        new PkPresenterImpl(this);
        if (view != null && getContext() == null) {
            return;
        }
    }

    private void initView(View view) {
        searchInput = (EditText) view.findViewById(R.id.et_keyword);
        view.findViewById(R.id.ll_back).setOnClickListener(this);
        view.findViewById(R.id.img_btn_funtion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (null != parentFragment) {
                    parentFragment.popBackStack();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returns true for every editor action, so the key is consumed even when it is not
                // the search action.
                return true;
            }
        });
        view.findViewById(R.id.search_pk_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        clearButton = view.findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        adapter = new PkSearchListAdapter(R.layout.view_pk_search_anchor, new ArrayList<PkInitiateBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_time child reacts, and only for rows whose button tag starts with
                // the audio_room_invite_pk scheme; other tags are ignored.
                if (view.getId() == R.id.tv_time) {
                    PkInitiateBean bean = (PkInitiateBean) adapter.getData().get(position);
                    if (StringUtils2.nullToEmpty(bean.getButton_tag())
                            .startsWith("obdario://audio_room_invite_pk")) {
                        // When invite PK is enabled, the user first picks a duration in the
                        // parent's dialog, seeded with the controller's setting values and room
                        // notice. Otherwise the tag's query string goes straight to the presenter
                        // with the row position, which onPkInviteAnswer later receives.
                        if (LiveAudioRoomController.getInstance().isInvitePkEnabled()) {
                            if (null != parentFragment) {
                                parentFragment.showSettingTimeDialog(LiveAudioRoomController.getInstance().getPkSettingValues(),
                                        LiveAudioRoomController.getInstance().getRoomNotice());
                            }
                        } else {
                            String againTag = ConfigResponseParser.getQueryString(bean.getButton_tag());
                            presenter.onPkTimeUpdated(againTag, position);
                        }
                    }
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field holds text.
                if (StringUtils2.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        if (null != searchBean) {
            searchInput.setHint(searchBean.getDefault_text());
        }

        // Posted so that focus and the soft keyboard are requested after onCreateView returns and
        // the field is attached to a window.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        });
        ViewHelper.getInstance().applySkin(view);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            searchInput.setText("");
            showKeyboard();
        } else if (v.getId() == R.id.ll_back) {
            hideKeyboard();
            if (null != parentFragment) {
                parentFragment.popBackStack();
            }
        }
    }

    private void search() {
        String input = searchInput.getText().toString();
        // Empty input shows a toast and sends no request.
        if (StringUtils2.isEmpty(input)) {
            ToastUtils.show("你还没有输入要搜索的内容");
            return;
        }
        presenter.onPkFailed(input);
    }

    private BroadcastReceiver refuseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if (null == getActivity()) {
                return;
            }
            // The receiver listens to the shared live toast action, so other toast payloads and
            // any intent arriving while the list is empty are dropped.
            if (!BroadcastActions.liveToastBean.equals(intent.getAction())) {
                return;
            }
            LiveToastBean liveToastBean = (LiveToastBean) intent.getSerializableExtra("LiveToastBean");
            if (!ListUtils.isNotEmpty(adapter.getData())) {
                return;
            }

            if (null == liveToastBean) {
                return;
            }

            if ("audio_room_refuse_invite_pk".equals(liveToastBean.getAction())) {
                String from_userid = liveToastBean.getFrom_userid();
                // Finds the first row whose userid equals the refusing sender; a null sender
                // becomes an empty string and so matches only a row with an empty userid.
                int selectedIndex = -1;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    PkInitiateBean item = adapter.getItem(i);
                    if (item != null) {
                        String anchorId = StringUtils2.nullToEmpty(from_userid);
                        if (anchorId.equals(item.getUserid())) {
                            // The countdown is set to -1 even when the row is not pending, but the
                            // button is redrawn below only for pending positions.
                            item.setCountdown_time(-1);
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                if (selectedIndex != -1) {
                    if (pendingPositions.contains(selectedIndex)) {
                        // Boxed to Integer so List.remove(Object) drops the value instead of
                        // removing by index.
                        pendingPositions.remove((Integer) selectedIndex);
                        PkInitiateBean item = adapter.getItem(selectedIndex);
                        updateCountdownButton(selectedIndex, item);
                    }
                }
            }
        }
    };

    /**
     * Redraws one row's button in place without notifying the adapter. getViewByPosition gives
     * null for a row that is not on screen, and then nothing changes. A countdown of 0 or more
     * shows as, e.g., "7s" with the button disabled; -1 restores button_text and enables it.
     */
    private void updateCountdownButton(int position, PkInitiateBean entity) {
        if (entity == null) return;
        TextView button = (TextView) adapter.getViewByPosition(position, R.id.tv_time);
        if (button != null) {
            Object tag = button.getTag();
            // 通过 tag 确认视图是否还对应当前 position
            if (tag instanceof Integer && ((Integer) tag) == position) {
                if (entity.getCountdown_time() > -1) {
                    button.setText(entity.getCountdown_time() + "s");
                    button.setEnabled(false);
                } else {
                    button.setText(entity.getButton_text());
                    button.setEnabled(true);
                }
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Swallows every exception, so a failure to hide the keyboard does not interrupt back
        // navigation or showing results.
        try {
            if (getContext() == null || searchInput == null) {
                return;
            }
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPkStateChanged() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    public void setParentFragment(LiveAudioRoomPkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setSearchBean(AudioRoomOutsidePkDataResult.SearchBean searchBean) {
        this.searchBean = searchBean;
    }

    /**
     * Requests focus first because showSoftInput acts on the focused view; returns quietly before
     * the view exists or once the fragment is detached.
     */
    public void showKeyboard() {
        try {
            if (getContext() == null || searchInput == null) {
                return;
            }
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are wired before initData creates the presenter, and the refusal receiver is
        // registered last, against the host activity.
        View rootView = inflater.inflate(R.layout.fragment_live_audio_room_pk_search, container, false);
        initView(rootView);
        initData(rootView);
        registerRefuseReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.clear();
        }

        // The receiver field is cleared after unregistering, so it is not unregistered a second
        // time.
        if (null != refuseReceiver && getActivity() != null) {
            getActivity().unregisterReceiver(refuseReceiver);
            refuseReceiver = null;
        }

    }

    public void registerRefuseReceiver() {
        if (getActivity() != null) {
            IntentFilter intent = new IntentFilter();
            intent.addAction(BroadcastActions.liveToastBean);
            getActivity().registerReceiver(refuseReceiver, intent);
        }
    }

    @Override
    public void onPkAnchorsLoaded(PkSearchAnchorResult result) {
        // Hides the keyboard before any null check, so even an empty response closes it.
        hideKeyboard();
        if (result == null || result.getData() == null) {
            return;
        }

        PkSearchAnchorResult.DataBean bean = result.getData();
        // Replaces the whole list while leaving pendingPositions unchanged; isExpired later drops
        // positions past the new list's end.
        adapter.setNewData(bean.getList());
        View emptyView;
        // The empty view is inflated once. Later results reuse it by taking child 0 of the
        // FrameLayout that getEmptyView returns, and both tip texts are refilled from the
        // response.
        if (adapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(getContext(), R.layout.layout_no_search_pk_data, null);
            adapter.setEmptyView(emptyView);
            ViewHelper.getInstance().applySkin(emptyView);
        } else {
            emptyView = ((FrameLayout) adapter.getEmptyView()).getChildAt(0);
        }

        if (null != emptyView) {
            TextView title = (TextView) emptyView.findViewById(R.id.tv_no_search);
            TextView subTitle = (TextView) emptyView.findViewById(R.id.tv_no_search_pk_content);
            title.setText(bean.getEmpty_tips());
            subTitle.setText(bean.getEmpty_tips_desc());
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Errors without a message are dropped silently.
        if (netResult == null || !StringUtils2.isNotEmpty(netResult.getMessage())) {
            return;
        }
        ToastUtils.show(netResult.getMessage());
    }


    @Override
    public void onPkInviteAnswer(AudioRoomInvitePkResult result, int position) {
        if (result == null) {
            return;
        }
        // A time_text that is missing or not a number parses to 0, which takes the no-countdown
        // branch.
        int seconds = StringUtil2.parseIntOrZero(result.getTime_text());
        PkInitiateBean item = adapter.getItem(position);
        if (item != null) {
            // Example: time_text "10" sets the countdown to 10, queues the position and draws
            // "10s" disabled. The new button_text is stored after drawing, so it appears only once
            // the countdown reaches -1.
            if (seconds > 0) {
                item.setCountdown_time(seconds);
                pendingPositions.add(position);
                ClientHeartbeat.getInstance().addClient(this);
                updateCountdownButton(position, item);
                item.setButton_text(result.getText());
            } else {
                String text = StringUtils2.nullToEmpty(result.getText());
                String oldText = item.getButton_text();
                // Without a countdown, the list is rebound only when the returned text differs
                // from the current button text.
                if (!text.equals(oldText)) {
                    item.setButton_text(result.getText());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.show(result.getContent());
        }
        LiveAudioRoomController.getInstance().resetRoomState();
    }

    /**
     * Called repeatedly by ClientHeartbeat, and each call is one tick; true means no countdown
     * remains. Example: starting at 3, calls one to four move it to 2, 1, 0 and -1, the fourth
     * showing button_text again, and the fifth call removes the position.
     */
    @Override
    public boolean isExpired() {
        if (pendingPositions.size() == 0) {
            return true;
        }

        for (Iterator<Integer> iterator = pendingPositions.iterator(); iterator.hasNext(); ) {
            int pos = iterator.next();
            // Positions past the end of the current data, e.g. after a new search returned a
            // shorter list, are dropped without a redraw.
            if (adapter.getData().size() <= pos) {
                iterator.remove();
                continue;
            }
            PkInitiateBean item = adapter.getItem(pos);
            if (item == null) {
                iterator.remove();
                continue;
            }

            if (item.getCountdown_time() > -1) {
                item.setCountdown_time(item.getCountdown_time() - 1);
            } else {
                iterator.remove();
            }
            updateCountdownButton(pos, item);
        }
        return pendingPositions.size() == 0;
    }
}
