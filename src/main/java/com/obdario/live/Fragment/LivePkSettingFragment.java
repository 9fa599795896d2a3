/*
 * Shows the PK settings as rows grouped under header rows, where switching off one key hides the
 * rows linked to it. On creation initData calls presenter.onDisconnected with roomId, and
 * showPkSetting receives the config. It flattens config_list into type-1 rows tagged with their
 * group name and keeps a full copy in configItems. It then reads data.hide_list from the raw JSON
 * into hideMap, drops the rows hidden by keys whose value is "0", and adds headers with
 * buildGroupedList. A switch tap flips the row value, sends it with roomid to
 * presenter.onParamsLoaded, and for linked keys rebuilds the list in toggleLinkedItems. Taps on
 * this_live_users_invite and pk_time rows open parent screens, whose results come back through
 * updateInviteValue and updatePkTime.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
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
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.live.adapter.LivePkSettingAdapter;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.PkSettingView;
import com.obdario.live.entity.LivePkSettingBean;
import com.obdario.live.entity.PkSettingConfigResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePkSettingFragment extends BaseFragment implements PkSettingView, View.OnClickListener {

    private LiveRoomCallback   presenter;
    private View               backView;//返回按钮
    /**
     * Every setting row from the last config, before hide filtering; toggleLinkedItems re-inserts
     * linked rows from here, sharing the same bean objects with the adapter.
     */
    private List<LivePkSettingBean> configItems = new ArrayList<>();
    //联动的key
    private HashMap<String, List<String>> hideMap = new HashMap<>();
    /**
     * Sent to the presenter in initData and with every toggle, so setRoomId must be called before
     * onCreateView.
     */
    private String             roomId;
    private RecyclerView       recyclerView;
    private LivePkSettingAdapter      adapter;
    private LivePkParentFragment parentFragment;
    @Override
    public void showPkSetting(PkSettingConfigResult topUserResult) {

        if (topUserResult != null && topUserResult.getData() != null) {
            PkSettingConfigResult.DataBean data = topUserResult.getData();

            List<LivePkSettingBean> list = new ArrayList<>();

            //小标题+具体配置
            if (ListUtils.isNotEmpty(data.getConfig_list())) {
                for (PkSettingConfigResult.ConfigListBean bean : data.getConfig_list()) {
                    String typeName = bean.getName();
                    if (ListUtils.isNotEmpty(bean.getList())) {
                        //加具体的item
                        for (LivePkSettingBean item : bean.getList()) {
                            // Type 1 marks a setting row; buildGroupedList creates type-0 headers,
                            // and filterItems strips them using that value.
                            item.setItemType(1);
                            item.setTypeKey(typeName);
                            list.add(item);
                        }
                    }
                }
            }

            // configItems is filled before hide filtering, so rows removed from list below stay
            // available for re-insertion.
            configItems.clear();
            configItems.addAll(list);

            //解析隐藏项配置
            String json = topUserResult.getJson();
            if (StringUtils2.isNotEmpty(json)) {
                try {
                    // hide_list is read from the raw response JSON; a JSONException is logged and
                    // the rows built so far are still shown.
                    JSONObject object = new JSONObject(json);
                    JSONObject dataObject = object.optJSONObject("data");
                    if (dataObject != null) {
                        JSONObject hideObject = dataObject.optJSONObject("hide_list");
                        if (hideObject != null) {
                            Iterator<String> iterator = hideObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                JSONArray jsonArray = hideObject.optJSONArray(key);

                                List<String> hideKeys = new ArrayList<>();
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        hideKeys.add(jsonArray.optString(i));
                                    }
                                }
                                if (hideKeys.size() > 0) {
                                    //有要隐藏的项
                                    hideMap.put(key, hideKeys);

                                    //查看该项是否已关闭 ，记录已关闭的，并过滤初始数据
                                    for (int i = 0; i < configItems.size(); i++) {
                                        LivePkSettingBean bean = configItems.get(i);
                                        // Example: hide_list {"a":["b","c"]} with row a at "0"
                                        // removes rows b and c from the shown list, while
                                        // configItems keeps them.
                                        if (StringUtils2.nullToEmpty(key).equals(bean.getKey())
                                                && "0".equals(bean.getValue())) {
                                            //该项已关闭, 过滤掉该项需要隐藏的项
                                            Iterator<LivePkSettingBean> iterator1 = list.iterator();
                                            while (iterator1.hasNext()) {
                                                LivePkSettingBean bean1 = iterator1.next();
                                                if (hideKeys.contains(StringUtils2.nullToEmpty(bean1.getKey()))) {
                                                    iterator1.remove();
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //构建可展示的数据
            List<LivePkSettingBean> groupedList = buildGroupedList(list);
            adapter.setNewData(groupedList);
        }
    }

    /**
     * Expects rows of a group to be adjacent: typeKeys [X,X,Y] become [H(X),X,X,H(Y),Y], and a
     * group that reappears later gets a second header. The last element compared is always a data
     * row, since each header is added right before its row.
     */
    private List<LivePkSettingBean> buildGroupedList(List<LivePkSettingBean> list) {
        if (ListUtils.isEmpty(list)) {
            return new ArrayList<>();
        }

        List<LivePkSettingBean> resultList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LivePkSettingBean bean = list.get(i);
            if (resultList.size() == 0) {
                //给第一项添加标题
                LivePkSettingBean headerBean = new LivePkSettingBean();
                headerBean.setName(bean.getTypeKey());
                headerBean.setItemType(0);
                resultList.add(headerBean);

                resultList.add(bean);
            } else {
                if (!StringUtils2.nullToEmpty(resultList.get(resultList.size() - 1).getTypeKey())
                        .equals(bean.getTypeKey())) {
                    //新的归类，添加新的标题
                    LivePkSettingBean headerBean = new LivePkSettingBean();
                    headerBean.setName(bean.getTypeKey());
                    headerBean.setItemType(0);
                    resultList.add(headerBean);
                }
                resultList.add(bean);
            }
        }
        return resultList;
    }

    @Override
    public void showError(NetResult err) {
        handleErrorAction(err);
    }

    @Override
    public void showPkSettingTag(CommonTagBean bean) {
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtils.showToast(bean.getContent());
        }
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    private void initData(View view) {
        new LivePkPresenter(this);
        // Uses the presenter right after constructing LivePkPresenter, so setPresenter must have
        // been called by then.
        presenter.onDisconnected(roomId);
    }

    private void initView(View view) {
        if (view == null || getContext() == null) {
            return;
        }

        //返回按钮
        backView = view.findViewById(R.id.imgbtn_back);
        backView.setOnClickListener(this);

        //关闭按钮
        view.findViewById(R.id.imgbtn_close).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.trl_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new LivePkSettingAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.checkBox) {   // the row's switch (LivePkSettingAdapter's checkBox)
                    LivePkSettingBean bean = (LivePkSettingBean) adapter.getData().get(position);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("roomid", roomId);

                    // A value of "1" switches to "0"; any other value, including null, switches to
                    // "1".
                    boolean isOpen = !StringUtils2.nullToEmpty(bean.getValue()).equals("1");
                    map.put(bean.getKey(), isOpen ? "1" : "0");

                    //修改数据
                    bean.setValue(map.get(bean.getKey()));

                    presenter.onParamsLoaded(map);

                    if (hideMap.size() > 0 && hideMap.containsKey(bean.getKey())) {
                        //延迟联动该项影藏的选择项
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                toggleLinkedItems(isOpen, bean.getKey());
                            }
                        });
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LivePkSettingBean bean = (LivePkSettingBean) adapter.getData().get(position);
                // Only these two keys react to a row tap; other rows respond only through their
                // switch.
                if ("this_live_users_invite".equals(bean.getKey())) {
                    if (parentFragment != null) {
                        parentFragment.showNotAcceptInvitationFragment();
                    }
                } else if ("pk_time".equals(bean.getKey())) {
                    //设置PK时间
                    if (parentFragment != null) {
                        parentFragment.showSettingTimeDialog(bean.getValue_list(),
                                bean.getValue());
                    }
                }
            }
        });

        ViewHelper.getInstance().processView(view);
    }

    /**
     * 联动选中或关闭相关的配置项
     */
    private void toggleLinkedItems(boolean isOpen, String key) {
        List<String> linkedKeys = hideMap.get(key);
        if (ListUtils.isEmpty(linkedKeys)) {
            return;
        }

        if (ListUtils.isEmpty(adapter.getData())) {
            return;
        }

        List<LivePkSettingBean> list = new ArrayList<>();

        List<LivePkSettingBean> originNoTitleList = filterItems(adapter.getData());
        if (isOpen) {
            //添加选中的关联子项
            List<LivePkSettingBean> childList = new ArrayList<>();
            // Linked rows are taken from configItems in config order, carrying their current
            // values.
            for (int i = 0; i < configItems.size(); i++) {
                LivePkSettingBean bean = configItems.get(i);

                if (linkedKeys.contains(bean.getKey())) {
                    childList.add(bean);
                }
            }

            //找添加的开始位置
            int index = 0;
            for (int i = 0; i < originNoTitleList.size(); i++) {
                LivePkSettingBean bean = originNoTitleList.get(i);
                if (StringUtils2.nullToEmpty(key).equals(bean.getKey())) {
                    index = i;
                    break;
                }
            }
            list.addAll(originNoTitleList);
            list.addAll(index + 1, childList);
        } else {
            //移除关联的子项
            for (int i = 0; i < originNoTitleList.size(); i++) {
                LivePkSettingBean bean = originNoTitleList.get(i);

                if (!linkedKeys.contains(bean.getKey())) {
                    list.add(bean);
                }
            }
        }

        //重新添加标题
        List<LivePkSettingBean> groupedList = buildGroupedList(list);
        adapter.setNewData(groupedList);
    }

    private List<LivePkSettingBean> filterItems(List<LivePkSettingBean> data) {
        if (ListUtils.isEmpty(data)) {
            return new ArrayList<>();
        }

        List<LivePkSettingBean> resultList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            LivePkSettingBean bean = data.get(i);

            if (bean.getItemType() != 0) {
                resultList.add(bean);
            }
        }

        return resultList;
    }

    /**
     * 更新this_live_users_invite项的值
     */
    public void updateInviteValue(String value) {

        // Writes the value to the first matching row only, and redraws the whole list even when no
        // row matched.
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

    public void setParentFragment(
            LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * PK时间更新
     */
    public void updatePkTime(String value, String valueDesc) {
        // Unlike updateInviteValue there is no adapter null check, so this must be called after
        // onCreateView; the redraw happens only when a pk_time row exists.
        for (LivePkSettingBean bean : adapter.getData()) {
            if ("pk_time".equals(bean.getKey())) {
                bean.setValue(value);
                bean.setValue_desc(valueDesc);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onClick(View v) {
        // Back and close share one action: return to the parent's previous screen.
        if (v.getId() == R.id.imgbtn_close || v.getId() == R.id.imgbtn_back) {//关闭按钮
            if (parentFragment != null) {
                parentFragment.popBackStackSafely();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_pk_setting, container, false);
        // initView runs first so the adapter exists before initData asks for the data that
        // showPkSetting writes into it.
        initView(inflate);
        initData(inflate);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
