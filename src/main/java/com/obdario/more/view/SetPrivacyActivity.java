/*
 * Shows one switch per entry in the signed-in user's invisible list and, when the screen is
 * destroyed, uploads every switch state keyed by privacy id. The static privacyKeys table ties row
 * positions to ids; loadSettings refills it in the same order it builds the rows, which the check
 * listener and onDestroy rely on. Two ids are coupled: turning badge_invisible on also turns
 * guardian_invisible on, and guardian_invisible cannot stay off while badge_invisible is on. The
 * upload runs in a background task, and only after the server reports success are the states
 * copied into the cached user info and stored through UserDao.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.accost.cache.UserDao;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.view.BaseSettingsAdapter;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.Privacy;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 隐私设置
 */
public class SetPrivacyActivity extends BaseActivity implements DataCallback {

    private CommonTitleView titleView;
    private SettingsListView settingsList;
    private PrivacyAdapter adapter;

    /**
     * Maps row position to privacy id. It is refilled each time the rows are loaded, so position i
     * holds the id of the i-th entry in the user's invisible list. Rows must be built in that same
     * order.
     */
    static final SparseArray<String> privacyKeys = new SparseArray<>();

    static {
        // Runs once when the class loads, filling the table from whatever invisible list exists
        // then; loadSettings rebuilds it each time the screen is created.
        if (ApplicationBase.userInfo.getInvisible_list() != null && ApplicationBase.userInfo.getInvisible_list()
                .size() > 0) {
            for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
                privacyKeys.append(i, ApplicationBase.userInfo.getInvisible_list().get(i).getId());
            }
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.title);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("隐私设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.icon_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadSettings() {
        List<SettingsItemEntity> settings = new ArrayList<>();
        boolean isHideBadge = false;
        //加载隐私设置
        privacyKeys.clear();
        // Status "1" means hidden and becomes a checked switch. For example, a list
        // [badge_invisible "1", guardian_invisible "0"] yields rows [checked, unchecked] and keys
        // {0: badge_invisible, 1: guardian_invisible}.
        for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
            Privacy privacy = ApplicationBase.userInfo.getInvisible_list().get(i);
            privacyKeys.append(i, privacy.getId());
            settings.add(new SettingsItemEntity(privacy.getName(), "", true, "1".equals(privacy.getStatus())));
            if ("badge_invisible".equals(privacy.getId())) {
                isHideBadge = "1".equals(privacy.getStatus());
            }
        }
        // With the badge hidden, the guardian entry is forced to "1" in the cached user info as
        // well as in its row, so the two stay coupled even when the stored statuses disagree. The
        // row is checked only when its title matches the entry name, so a row at a mismatched
        // index is left alone.
        if (isHideBadge) {
            //隐藏守护天使会同时隐藏守护者
            for (int i = 0; i < ApplicationBase.userInfo.getInvisible_list().size(); i++) {
                Privacy privacy = ApplicationBase.userInfo.getInvisible_list().get(i);
                if ("guardian_invisible".equals(privacy.getId())) {
                    //设置服务隐私参数为隐藏
                    privacy.setStatus("1");
                    //设置界面的item  checked 状态
                    if (settings.size() > i) {
                        SettingsItemEntity entity = settings.get(i);
                        if (StringUtils2.toNonNull(entity.getTitle()).equals(privacy.getName())) {
                            entity.setChecked(true);
                        }
                    }
                    break;
                }
            }
        }
        adapter.setItems(settings);
        adapter.notifyDataSetChanged();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_privacy_activity);
        initTitle();
        settingsList = findViewById(R.id.listview);
        adapter = new PrivacyAdapter(this);
        adapter.setListener(new OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, CompoundButton button, boolean doUpdate) {
                // The item state is updated first, so any later rebind shows the user's choice.
                adapter.getItems().get(position).setChecked(doUpdate);
                //隐藏守护天使会同时隐藏守护者
                if (privacyKeys.size() > position) {
                    String privacyKey = privacyKeys.get(position);
                    // Turning the badge on scans the keys for the guardian row, checks it too,
                    // rebinds the list and explains the coupling with a toast.
                    if ("badge_invisible".equals(privacyKey) && doUpdate) {
                        for (int i = 0; i < privacyKeys.size(); i++) {
                            if ("guardian_invisible".equals(privacyKeys.get(i)) && adapter.getItems().size() > i) {
                                adapter.getItems().get(i).setChecked(doUpdate);
                                adapter.notifyDataSetChanged();
                                ToastUtils.showToast("隐藏守护天使会同时隐藏守护者哦");
                                break;
                            }
                        }
                    } else if ("guardian_invisible".equals(privacyKey) && !doUpdate) {
                        for (int i = 0; i < privacyKeys.size(); i++) {
                            if ("badge_invisible".equals(privacyKeys.get(i)) && adapter.getItems().size() > i) {
                                if (adapter.getItems().get(i).isChecked()) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (position >= 0 && adapter.getItems().size() > position) {
                                                adapter.getItems().get(position).setChecked(true);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }, 100);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
        settingsList.setAdapter(adapter);
        View view = getLayoutInflater().inflate(R.layout.tasks_space, null);
        settingsList.addFooterView(view);//底部空白栏
        loadSettings();
    }

    /**
     * Finishes the screen for a view with id btn_back; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Builds an id to "1"/"0" map from the rows, relying on row i matching privacyKeys entry
        // i; rows sharing an id collapse into one map entry. With no rows, nothing is uploaded.
        Map<String, String> settings = new HashMap<>();
        for (int i = 0; i < adapter.getItems().size(); i++) {
            boolean isInvisible = adapter.getItems().get(i).isChecked();
            settings.put(privacyKeys.get(i),isInvisible?"1":"0");
        }
        if (!settings.isEmpty()) {
            new PrivacyUploadTask().executeTask(settings);
        }
    }

    /**
     * 更新隐私参数
     *
     */
    static class PrivacyUploadTask extends CallbackAsyncTask2<Map<String,String>, Void, Void> {
        @Override
        protected Void doInBackground(Map<String,String>... objects) {
            // Only the first map argument is used. The local cache changes only when the request
            // succeeded, returned HTTP 200 and the parsed body reports errno 0; otherwise the
            // cached entries keep their old statuses.
            Map<String,String> settings = objects[0];
            HttpClient.ApiResponse apiResponse = ApiRequests.setConfig(settings);
            if (apiResponse.success && apiResponse.statusCode == 200) {
                if (HttpClient.ParsedResult.parse(apiResponse.body, 0).errno == 0) {
                    uploadPrivacy(settings);
                }
            }
            return null;
        }
    }

    /**
     * 更新隐私参数
     */
    private static void uploadPrivacy(Map<String, String> settings) {
        // Ends as the status of the badge_invisible entry as read on the last pass, after updates,
        // so it carries the uploaded value when that key was in the map. The whole updated list is
        // then written as JSON, together with this badge status, through the UserDao instance for
        // the stored userid.
        String isHideBadge = "0";
        //更新缓存隐私设置
        if (settings != null && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getInvisible_list() != null && ApplicationBase.getUserInfo()
                .getInvisible_list()
                .size() > 0) {
            // For each uploaded key, every cached entry with the same id takes the new status.
            for (Map.Entry<String, String> entry : settings.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                AppLogs.e("SetPrivacyActivity", "key==" + key + " value==" + value);
                for (int i = 0; i < ApplicationBase.getUserInfo().getInvisible_list().size(); i++) {
                    Privacy privacy = ApplicationBase.getUserInfo().getInvisible_list().get(i);
                    if (!TextUtils.isEmpty(privacy.getId()) && privacy.getId().equals(key)) {
                        privacy.setStatus(value);
                    }
                    if ("badge_invisible".equals(privacy.getId())) {
                        isHideBadge = privacy.getStatus();
                    }
                }
            }
            //更新缓存
            UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateUserTriple2(ApplicationBase.getUserInfo().getUserid(),new Gson().toJson(ApplicationBase.getUserInfo().getInvisible_list()),isHideBadge);
        }
    }

    @Override
    public void onDataLoaded(int method, Map<String, Object> params) {

    }

    /**
     * position is the row index, and doUpdate is the switch's new checked state.
     */
    public interface OnItemCheckedListener {
        void onItemChecked(int position, CompoundButton button, boolean doUpdate);
    }

    private class PrivacyAdapter extends BaseSettingsAdapter<SettingsItemEntity> {
        private OnItemCheckedListener listener;

        public PrivacyAdapter(Context context) {
            // Each id names a child view of the row layout that bindView handles in its switch.
            super(context, R.layout.listitem_settings, new int[]{
                    R.id.tv_title,
                    R.id.desc,
                    R.id.tc_switch,
                    R.id.item_bg,
                    R.id.divider3
            });
        }

        public void setListener(OnItemCheckedListener listener) {
            this.listener = listener;
        }

        @Override
        protected void bindView(final int position, View view, SettingsItemEntity item) {
            switch (view.getId()) {
                case R.id.tv_title:
                    TextView subject = (TextView) view;
                    setTextValue(subject, item.getTitle());
                    break;
                case R.id.desc:
                    setTextValue((TextView) view, item.getDesc());
                    break;
                case R.id.tc_switch:
                    CheckBox sw = (CheckBox) view;
                    sw.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    // The old listener is removed before setChecked, so restoring a recycled row's
                    // state does not call onItemChecked as if the user had toggled it.
                    sw.setOnCheckedChangeListener(null);
                    sw.setChecked(item.isChecked());
                    sw.setClickable(true);
                    sw.setEnabled(true);
                    sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (listener != null) {
                                listener.onItemChecked(position, buttonView, isChecked);
                            }
                        }
                    });
                    break;
                case R.id.item_bg:
                    // The last row gets the plain background instead of the pressed-effect
                    // drawable.
                    view.setBackgroundResource(position == getCount() - 1 ? R.color.bg : R.drawable.color_effect1);
                    break;
                case R.id.divider3:
                    // Every row's divider is shown and styled through ViewHelper.
                    LinearLayout divider3 = (LinearLayout) view;
                    divider3.setVisibility(View.VISIBLE);
                    ViewHelper.getInstance().applyDividerStyle(divider3);
                    break;
            }
        }
    }
}
