/*
 * Shows PK settings as rows grouped under generated header rows, sends each switch change to the
 * presenter, and hides or restores rows tied to a switch. initData builds the presenter and
 * requests the room's configuration via onPkCancelled. onPkSettingLoaded flattens the groups into
 * rows, keeps the full set in settingItems, reads hide_list into hiddenItemsByKey, and drops rows
 * controlled by any switch whose value is "0". Tapping a switch flips its value, posts it and
 * rebuilds the list through toggleLinkedItems, while tapping the invite or pk_time row hands off
 * to the parent, which writes back through setInviteValue or setPkTime. Item type 0 marks a header
 * and 1 a setting row.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.PkSettingCallback;
import com.obdario.view.BaseFragment;
import com.obdario.live.adapter.LivePkSettingAdapter;
import com.obdario.live.entity.LivePkSettingBean;
import com.obdario.live.entity.PkSettingConfigResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveAudioRoomPkSettingFragment extends BaseFragment implements PkSettingCallback, View.OnClickListener {

    private PkCallback presenter;
    private LiveAudioRoomPkParentFragment parentFragment;
    private LivePkSettingAdapter adapter;
    private RecyclerView recyclerView;
    private View backButton;
    /**
     * Every setting row from the last response, including rows currently hidden; toggleLinkedItems
     * takes reinserted rows from here, in this order.
     */
    private List<LivePkSettingBean> settingItems = new ArrayList<>();
    /**
     * Maps a switch key to the keys of the rows it shows when on and hides when off.
     */
    private HashMap<String, List<String>> hiddenItemsByKey = new HashMap<>();

    private void initData(View view) {
        new PkPresenterImpl(this);
        // Sent with the controller's current room id; the adapter stays empty until
        // onPkSettingLoaded fills it.
        presenter.onPkCancelled(LiveAudioRoomController.getInstance().getRoomId());
    }

    private void initView(View view) {
        // Skips all wiring when there is no view or context, leaving adapter null.
        if (view == null || getContext() == null) {
            return;
        }
        backButton = view.findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);
        view.findViewById(R.id.done_btn).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_pk_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LivePkSettingAdapter(new ArrayList<LivePkSettingBean>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.cb_switch) {
                    LivePkSettingBean bean = (LivePkSettingBean) adapter.getData().get(position);
                    HashMap<String, String> json = new HashMap<>();
                    json.put("roomid", LiveAudioRoomController.getInstance().getRoomId());
                    String value = StringUtils2.nullToEmpty(bean.getValue());
                    // The new state comes from the stored value: "1" turns the switch off, and any
                    // other value, including null or empty, turns it on. The request carries
                    // roomid plus this one key, and the row's value changes locally before any
                    // response.
                    boolean isSwitchOn = !value.equals("1");
                    json.put(bean.getKey(), isSwitchOn ? "1" : "0");
                    bean.setValue(isSwitchOn ? "1" : "0");
                    presenter.onPkParamsLoaded(json);

                    if (hiddenItemsByKey.size() > 0) {
                        if (hiddenItemsByKey.containsKey(bean.getKey())) {
                            // Posted to the current thread's looper so the adapter data is
                            // replaced after this click callback returns; only switches listed in
                            // hide_list get here.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    toggleLinkedItems(isSwitchOn, bean.getKey());
                                }
                            });
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LivePkSettingBean item = (LivePkSettingBean) adapter.getData().get(position);
                // Only the invite and pk_time rows open further UI; other rows react only through
                // their switch.
                if ("this_live_users_invite".equals(item.getKey())) {
                    // 邀请设置
                    if (parentFragment != null) {
                        parentFragment.showNotAcceptInvitationFragment();
                    }
                } else if ("pk_time".equals(item.getKey())) {
                    // pk时间设置
                    if (parentFragment != null) {
                        parentFragment.showSettingTimeDialog(item.getValue_list(), item.getValue());
                    }
                }
            }
        });
        ViewHelper.getInstance().applySkin(view);
    }

    @Override
    public void onClick(View v) {
        // Done and back both just pop the parent's back stack, since switch changes are already
        // sent on each tap.
        if (v.getId() == R.id.done_btn || v.getId() == R.id.ll_back) {
            if (parentFragment != null) {
                parentFragment.popBackStack();
            }
        }


    }

    /**
     * Returns the setting rows without headers, so later index lookups see only real items; a null
     * or empty list gives a new empty list.
     */
    private List<LivePkSettingBean> filterTypedItems(List<LivePkSettingBean> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<LivePkSettingBean> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LivePkSettingBean bean = list.get(i);
            if (bean.getItemType() != 0) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Rebuilds the displayed list after switch key changes. Turning on inserts the linked rows, in
     * settingItems order, right after the switch; turning off removes every row whose key is
     * linked. Example: shown [A, B] with A linked to [X, Y] and settingItems [A, X, Y, B]: on
     * gives [A, X, Y, B], off gives [A, B].
     */
    private void toggleLinkedItems(boolean isSwitchOn, String key) {
        List<String> pendingItems = hiddenItemsByKey.get(key);
        if (ListUtils.isEmpty(pendingItems)) {
            return;
        }

        if (ListUtils.isEmpty(this.adapter.getData())) {
            return;
        }

        List<LivePkSettingBean> newData = new ArrayList<>();
        List<LivePkSettingBean> oldData = this.adapter.getData();
        List<LivePkSettingBean> filteredList = filterTypedItems(oldData);
        if (isSwitchOn) {
            List<LivePkSettingBean> addData = new ArrayList<>();
            for (int i = 0; i < settingItems.size(); i++) {
                LivePkSettingBean item = settingItems.get(i);
                if (pendingItems.contains(item.getKey())) {
                    addData.add(item);
                }
            }

            // If the switch is not found, index stays 0 and the rows go after the first item.
            int index = 0;
            for (int i = 0; i < filteredList.size(); i++) {
                LivePkSettingBean item = filteredList.get(i);
                if (StringUtils2.nullToEmpty(key).equals(item.getKey())) {
                    index = i;
                    break;
                }
            }
            newData.addAll(filteredList);
            newData.addAll(index + 1, addData);
        } else {
            for (int i = 0; i < filteredList.size(); i++) {
                LivePkSettingBean item = filteredList.get(i);
                if (!pendingItems.contains(item.getKey())) {
                    newData.add(item);
                }
            }
        }

        // Headers are regenerated from scratch because inserted rows may belong to a different
        // group than their neighbours.
        newData = insertTypeHeaders(newData);
        this.adapter.setNewData(newData);
    }

    /**
     * Adds a header row named after typeKey before the first row and whenever typeKey differs from
     * the previous row's. Example: type keys [g1, g1, g2] give [H g1, a, b, H g2, c]; a group that
     * appears again later, as in [g1, g2, g1], gets a second header.
     */
    private List<LivePkSettingBean> insertTypeHeaders(List<LivePkSettingBean> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        List<LivePkSettingBean> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LivePkSettingBean bean = list.get(i);
            if (newList.size() == 0) {
                LivePkSettingBean typeBean = new LivePkSettingBean();
                typeBean.setName(bean.getTypeKey());
                typeBean.setItemType(0);
                newList.add(typeBean);
            } else {
                // The last entry is always a setting row, since every pass ends by adding bean, so
                // a header's unset typeKey is never compared.
                LivePkSettingBean lastBean = newList.get(newList.size() - 1);
                String lastTypeKey = StringUtils2.nullToEmpty(lastBean.getTypeKey());
                String newTypeKey = bean.getTypeKey();
                if (!lastTypeKey.equals(newTypeKey)) {
                    LivePkSettingBean typeBean = new LivePkSettingBean();
                    typeBean.setName(bean.getTypeKey());
                    typeBean.setItemType(0);
                    newList.add(typeBean);
                }
            }
            newList.add(bean);
        }
        return newList;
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_audio_room_pk_setting, container, false);
        initView(rootView);
        initData(rootView);
        return rootView;
    }

    /**
     * Updates only the first invite row and redraws the whole list; does nothing before settings
     * have loaded.
     */
    public void setInviteValue(String value) {
        if (adapter == null || !ListUtils.isNotEmpty(adapter.getData())) {
            return;
        }

        for (int i = 0; i < adapter.getData().size(); i++) {
            LivePkSettingBean bean = adapter.getData().get(i);
            if ("this_live_users_invite".equals(bean.getKey())) {
                bean.setValue(value);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.clear();
        }
    }

    /**
     * Stores the chosen key as value and the readable text as value_desc on the first pk_time row.
     */
    public void setPkTime(String timeKey, String time) {
        for (LivePkSettingBean bean : adapter.getData()) {
            if ("pk_time".equals(bean.getKey())) {
                // 邀请PK时间
                bean.setValue(timeKey);
                bean.setValue_desc(time);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onPkSettingLoaded(PkSettingConfigResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        PkSettingConfigResult.DataBean bean = result.getData();
        List<LivePkSettingBean> list = new ArrayList<>();
        // Each config group's name becomes the typeKey of its rows, which insertTypeHeaders later
        // turns into header rows.
        if (ListUtils.isNotEmpty(bean.getConfig_list())) {
            for (PkSettingConfigResult.ConfigListBean item : bean.getConfig_list()) {
                String key = item.getName();
                if (ListUtils.isNotEmpty(item.getList())) {
                    List<LivePkSettingBean> data = item.getList();
                    for (LivePkSettingBean settingBean : data) {
                        settingBean.setItemType(1);
                        settingBean.setTypeKey(key);
                        list.add(settingBean);
                    }
                }
            }
        }
        // Refilled before any rows are removed from list, so hidden rows stay available for later
        // reinsertion.
        settingItems.clear();
        settingItems.addAll(list);
        // hide_list is read from the raw response JSON rather than the parsed bean. Example: {"A":
        // ["X", "Y"]} maps A to [X, Y], and if A's current value is "0", rows X and Y are removed
        // from the displayed list. Keys with an empty or missing array are not stored.
        String json = result.getJson();
        if (StringUtils2.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONObject hideList = data.optJSONObject("hide_list");
                    if (hideList != null) {
                        Iterator<String> keys = hideList.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            JSONArray array = hideList.optJSONArray(key);
                            List<String> itemsByKey = new ArrayList<>();

                            if (array != null) {
                                for (int j = 0; j < array.length(); j++) {
                                    itemsByKey.add(array.optString(j));
                                }
                            }

                            if (itemsByKey.size() > 0) {
                                this.hiddenItemsByKey.put(key, itemsByKey);
                                for (int i = 0; i < settingItems.size(); i++) {
                                    LivePkSettingBean item = settingItems.get(i);
                                    if (StringUtils2.nullToEmpty(key).equals(item.getKey())
                                            && "0".equals(item.getValue())) {
                                        for (Iterator<LivePkSettingBean> iterator = list.iterator(); iterator.hasNext(); ) {
                                            LivePkSettingBean listItem = iterator.next();
                                            if (itemsByKey.contains(StringUtils2.nullToEmpty(listItem.getKey()))) {
                                                iterator.remove();
                                            }
                                        }
                                        // Stops after the first setting row with this key.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse error the list is shown with whatever removals happened before the
                // failure.
                e.printStackTrace();
            }
        }

        list = insertTypeHeaders(list);
        adapter.setNewData(list);
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }
}
