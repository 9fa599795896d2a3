/*
 * Shows a room's mic-manager list in a RecyclerView, lets rows flagged as orderable be dragged
 * into a new order, runs each row's tag action, and shows an empty view with an optional action
 * button. The list comes from applyData, if it was set before the view is created, or from
 * presenter.showPkRecords(roomId), whose reply arrives in showManageList; the same request runs
 * again after a manage result and on three event-bus codes. Dragging swaps rows in the adapter's
 * own list and keeps a copy of the order from before the drag. When the drag ends, saveGuestOrder
 * sends the new positions through presenter.showCollectResult. The host gets the list title and
 * the empty-button click through callback.
 */
package com.obdario.audioroom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomApplyManagerAdapter;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.presenter.AudioRoomApplyManageView;
import com.obdario.audioroom.presenter.AudioRoomBaseView;
import com.obdario.audioroom.presenter.AudioRoomPresenter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LiveAudioRoomApplyManagerFragment extends BaseFragment implements AudioRoomApplyManageView, View.OnClickListener {
    private String                                 roomId;
    private LiveAudioRoomApplyManagerAdapter       adapter;
    /**
     * Host listener: receives the list title from bindApplyData through the four-argument call,
     * and callback(0, null) when the empty-view button is clicked.
     */
    private ResultCallback                         callback;
    private AudioRoomApplyListResult.DataBean      applyData;
    /**
     * Set by AudioRoomPresenter's constructor in loadApplyList; every list request and save goes
     * through it.
     */
    private AudioRoomBaseView                      presenter;
    private RecyclerView                           recyclerView;
    /**
     * True from the first real swap of a drag gesture until clearView resets it, so originalList
     * is captured once per gesture.
     */
    private boolean                                orderChanged;
    /**
     * 管麦列表原始数据
     */
    private List<CommonAudioRoomUserBean>          originalList = new ArrayList<>();

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setApplyData(AudioRoomApplyListResult.DataBean applyData) {
        this.applyData = applyData;
    }

    @Override
    public void setPresenter(AudioRoomBaseView presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onInviteResult(CommonTagBean dataObject) {
        if (dataObject != null) {
            ToastUtils.show(dataObject.getContent());
        }
    }

    @Override
    public void onLoadError(NetResult netResult) {
        handleErrorAction(netResult);
        showEmptyView("", "", "");
    }

    @Override
    public void onManageResult(CommonTagBean dataObject) {
        if (dataObject != null) {
            ToastUtils.show(dataObject.getContent());
        }
        // Reloads the list so it shows the outcome of the manage action.
        presenter.showPkRecords(roomId);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void showManageList(AudioRoomApplyListResult dataObject) {
        if (dataObject != null && dataObject.getData() != null) {
            // A null result or null data leaves the current rows and empty view unchanged.
            bindApplyData(dataObject.getData());
        }
    }

    @Override
    public void onClick(View v) {

        // Only the empty-view button reaches here; showEmptyView sets this fragment as its
        // listener and puts the button's tag string on it.
        if (v.getId() == R.id.button_tv) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleUrl((String) v.getTag(), getContext());
            }
            if (callback != null) {
                callback.callback(0, null);
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before loadApplyList, because bindApplyData and presenter replies
        // write into the adapter that initView creates.
        mRootView = inflater.inflate(2131493936, container, false);

        initView();
        loadApplyList();
        ViewHelper.getInstance().apply(mRootView);
        return mRootView;
    }

    private void loadApplyList() {
        // the presenter registers itself through setPresenter
        new AudioRoomPresenter(this);
        // Preloaded data is shown without a request; otherwise roomId must already be set so the
        // request targets the right room.
        if (applyData != null) {
            bindApplyData(applyData);
        } else {
            presenter.showPkRecords(roomId);
        }
    }

    private void initView() {
        recyclerView = mRootView.findViewById(2131300760);
        // 1像素分割线
        VerticalSpaceDecoration deco = new VerticalSpaceDecoration(mContext, Color.parseColor("#E6E6E6"),
                DensityUtils.dpToPx(mContext, 0.33f), false);
        deco.setLeftMargin(DensityUtils.dpToPxInt(mContext, 20));
        deco.setRightMargin(DensityUtils.dpToPxInt(mContext, 20));
        recyclerView.addItemDecoration(deco);// 加入分割线
        // Starts with an empty mutable list; onMove swaps inside the adapter's list directly, so
        // that list must allow changes.
        adapter = new LiveAudioRoomApplyManagerAdapter(new ArrayList<CommonAudioRoomUserBean>());
        adapter.bindToRecyclerView(recyclerView);

        // 拖动排序

        ItemTouchHelper.SimpleCallback touchHelperCallback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,  // 拖动方向
                0   // 滑动方向
        ) {

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Called once the dragged row is released. The order is saved only if at least one
                // swap happened in this gesture, and the flag is reset either way.
                if (orderChanged) {
                    saveGuestOrder();
                }
                orderChanged = false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long-press drag is turned off, so a drag starts only through the helper that is
                // passed to the adapter below.
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Returning 0 makes a row impossible to drag. This happens for an empty list, a
                // holder no longer bound to a position, and any row whose is_order is not "1".
                if (ListUtils.isEmpty(adapter.getData())) {
                    return 0;
                }
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return 0;
                }
                String isOrder = adapter.getData().get(position).getIs_order();
                if (!"1".equals(isOrder)) {
                    return 0;
                }
                return super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                    return false;
                }
                CommonAudioRoomUserBean fromBean = adapter.getData().get(fromPosition);
                CommonAudioRoomUserBean toBean = adapter.getData().get(toPosition);
                // A swap happens only when both rows are orderable, so fixed rows keep their
                // slots. Returning true even without a swap lets the drag go on.
                if ("1".equals(fromBean.getIs_order()) && "1".equals(toBean.getIs_order())) {
                    if (!orderChanged) {
                        // 没有改过排序，则记录改之前的顺序
                        originalList.clear();
                        originalList.addAll(adapter.getData());
                    }
                    // Dragging from position 0 to 1 swaps those two entries in the backing list,
                    // then moves the row on screen to match.
                    Collections.swap(adapter.getData(), fromPosition, toPosition);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    orderChanged = true;
                }
                return true;
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(touchHelperCallback);
        helper.attachToRecyclerView(recyclerView);
        // Gives the adapter the helper so it can start drags, since long-press drag is off.
        adapter.setItemTouchHelper(helper);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                if (view.getTag(R.id.id_tag) instanceof DialogButton) {
                    CommonUtils.createObdarioDialog(view.getContext(), (DialogButton) view.getTag(R.id.id_tag), true, new ResultCallback() {
                        @Override
                        public void callback(int type, Object result) {
                            if (result instanceof String && ((String) result).startsWith("obdario://tag_confirm")) {
                                if (view.getTag() instanceof String) {
                                    String tag = (String) view.getTag();
                                    handleItemTag(tag);
                                }
                            }
                        }

                        @Override
                        public void callback(int type, Object result, Object extra, Object extra2) {
                        }
                    });
                } else {
                    if (view.getTag() instanceof String) {
                        String tag = (String) view.getTag();
                        handleItemTag(tag);
                    }

                }
            }
        });

    }

    private void handleItemTag(String tag) {
        // For the remove tag, the query value taken from the tag is passed as the guest id to
        // presenter.showExpressions. Every other tag is opened as a URL.
        if (tag.startsWith("obdario://audio_room_guest_remove")) {// 解除管麦
            String guestId = ConfigResponseParser.getQueryString(tag);

            presenter.showExpressions(guestId);
        } else {
            ConfigResponseParser.handleUrl(tag, getContext());
        }
    }

    /**
     * 绑定申请管麦列表数据
     */
    private void bindApplyData(AudioRoomApplyListResult.DataBean data) {
        // Replaces the rows with the server's user list, then refreshes the empty view's text and
        // button from the same data.
        adapter.setNewData(data.getUserlist());
        showEmptyView(data.getEmpty_text(), data.getButton_text(), data.getButton_tag());
        if (callback != null) {
            callback.callback(0, data.getTitle(), null, null);
        }
    }

    /**
     * 保存麦位排序
     */
    private void saveGuestOrder() {
        // If the JSON of the snapshot equals the JSON of the current list, no request is sent, for
        // example when a row was dragged away and back. An empty snapshot skips this check and
        // saves anyway.
        if (ListUtils.isNotEmpty(originalList)) {
            String originalStr = new GsonParser().toJsonString(originalList);
            String newStr = new GsonParser().toJsonString(adapter.getData());
            if (StringUtils2.nullToEmpty(originalStr).equals(newStr)) {
                return;
            } else {
                originalList.clear();
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("roomid", roomId);
        // Each orderable row sends its 1-based position in the full list, counting fixed rows too.
        // For [A orderable, B fixed, C orderable] the request gets guest_ids[A]=1 and
        // guest_ids[C]=3, alongside roomid.
        for (int i = 0; i < adapter.getData().size(); i++) {
            CommonAudioRoomUserBean user = adapter.getData().get(i);
            if ("1".equals(user.getIs_order())) {
                params.put("guest_ids[" + user.getGuest_id() + "]", String.valueOf(i + 1));
            }

        }
        presenter.showCollectResult(new HashMap<>(params));
    }

    private void showEmptyView(String text, String button_text, String button_tag) {
        // The empty view is inflated once and reused, so later calls only rewrite its text and
        // button.
        if (adapter.getEmptyViewCount() == 0) {
            View v = View.inflate(getContext(), 2131494710, null);
            adapter.setEmptyView(v);
        }

        View emptyView = adapter.getEmptyView();
        TextView tv = emptyView.findViewById(R.id.empty_tv);
        tv.setText(text);
        TextView button = emptyView.findViewById(R.id.button_tv);
        // An empty button_text hides the button, as onLoadError's empty strings do. Otherwise the
        // button is shown and its tag is the URL that onClick opens.
        if (StringUtils2.isNotEmpty(button_text)) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
            button.setText(button_text);
            button.setTag(button_tag);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter can still be null here if no presenter was ever attached, so it is checked
        // before release.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        // Any of these three codes reloads the list. Other codes are ignored.
        switch (event.getCode()) {
            case "audio_EVENT_CODE_010":
            case "audio_EVENT_CODE_002":
            case "audio_EVENT_CODE_012":
                if (presenter != null) {
                    presenter.showPkRecords(roomId);
                }
                break;
        }
    }
}
