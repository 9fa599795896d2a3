/*
 * Shows the privilege visibility switches a user may toggle, read from a JSON string stored in
 * preferences under a per-user key, and saves each toggle to the server. onCreate draws the stored
 * list at once and starts SettingVisibleAsyncTask; onDataLoaded rebuilds the list from preferences
 * when request code 1 reports success. Each switch change sends one key/value pair through
 * VisibilitySaveTask, and the updating flag allows one save at a time. A 403 reply comes back as
 * "level#note", which reverts the switch and offers a dialog leading to PrivilegeActivity at that
 * level. configItems and the adapter rows share one order, so a row position indexes configItems
 * directly.
 */
package com.obdario.more.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.BaseSettingsAdapter;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.common.callback.DataCallback;
import com.obdario.more.asynctask.SettingVisibleAsyncTask;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贵族特权设置
 */
public class VipRightsSettingsActivity extends BaseActivity implements DataCallback {
    private CommonTitleView titleView;
    private SettingsListView settingsListView;
    private VipRightsSettingsActivity.SettingsAdapter settingsAdapter;
    /**
     * Holds only visible settings, in the order the JSON object yields its keys; adapter rows are
     * built in the same order, so a switch position indexes this list.
     */
    public List<VipRightsSettingsActivity.ConfigItem> configItems = new ArrayList<>();

    /**
     * True while a VisibilitySaveTask is outstanding, and switch changes seen meanwhile send no
     * request. It is set before the task starts and cleared at the end of its onPostExecute.
     */
    private boolean updating = false;

    /**
     * Sets a fixed caption and a back arrow that finishes the activity.
     */
    private void initTitle() {
        this.titleView = (CommonTitleView) this.findViewById(R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(View.VISIBLE);
        this.titleView.getTv_title().setText("贵族特权设置");
        this.titleView.getIv_left().setVisibility(View.VISIBLE);
        this.titleView.getIv_left().setImageResource(R.drawable.rc_cs_back_press);
        this.titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipRightsSettingsActivity.this.finish();
            }
        });
    }

    /**
     * Rebuilds configItems from an object whose keys are setting keys and whose values hold
     * is_show, msg, name and status. Example:
     * {"a":{"is_show":"1","status":"0",...},"b":{"is_show":"0",...}} keeps only "a", shown as an
     * unchecked switch.
     */
    private void parseSettings(String result) {
        if (!StringUtil2.isBlank(result)) {
            try {
                // Cleared only after the blank check, so blank input keeps the previous items; a
                // JSONException midway leaves the items parsed before it.
                this.configItems.clear();
                JSONObject jsonObject = new JSONObject(result);
                Iterator<String> iterator = jsonObject.keys();

                while(iterator.hasNext()) {
                    VipRightsSettingsActivity.ConfigItem item = new VipRightsSettingsActivity.ConfigItem();
                    String key = iterator.next();
                    // The value is read as a string and parsed again, so both a nested object and
                    // a string holding an object are accepted.
                    JSONObject jsonSetting = new JSONObject(jsonObject.getString(key));
                    item.setConfigKey(key);
                    // getString throws if any of the four fields is missing, which stops parsing
                    // of all remaining keys.
                    item.setIs_show(jsonSetting.getString("is_show"));
                    item.setMsg(jsonSetting.getString("msg"));
                    item.setName(jsonSetting.getString("name"));
                    item.setStatus(jsonSetting.getString("status"));
                    // Only is_show "1" becomes a row; any other value, including "", is dropped.
                    if (item.getIs_show().equals("1")) {
                        this.configItems.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the stored string for the current user, parses it, and replaces every adapter row with
     * one row per visible item, checked when status is "1". ApplicationBase.userInfo must be set,
     * since its user id forms the preference key.
     */
    private void loadSettings() {
        String result = PreferenceUtils.getString("settingVisibleInfo" + ApplicationBase.userInfo.getUserid(), "");
        this.parseSettings(result);
        List<SettingsItemEntity> list = new ArrayList();
        Iterator iterator = this.configItems.iterator();

        while(iterator.hasNext()) {
            VipRightsSettingsActivity.ConfigItem entity = (VipRightsSettingsActivity.ConfigItem)iterator.next();
            list.add(new SettingsItemEntity(entity.getName(), entity.getMsg(), true, entity.getStatus().equals("1")));
        }

        // The old rows are replaced as a whole, so rows and configItems stay in step after every
        // reload.
        this.settingsAdapter.setData(list);
        this.settingsAdapter.notifyDataSetChanged();
    }

    /**
     * The map only signals success through "suc"; the rows are read from preferences again, not
     * from the map.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> map) {
        if (requestCode == 1) {
            boolean isSuccess = (Boolean)map.get("suc");
            if (isSuccess) {
                this.loadSettings();
            }
        }

    }

    /**
     * Handles the back button and the footer's nobility entry. A level that parses to 1 or more
     * opens PrivilegeActivity at that level; a missing user or level, or one parsing below 1,
     * takes the level from the "return_page_no" preference, defaulting to "1".
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.bt_left:
                this.finish();
                break;
            case R.id.tv_nobility:
                if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtil2.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 1) {
                    Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", ApplicationBase.userInfo.getNobility_info().getNobility_level());
                    this.startActivity(intent);
                } else {
                    Intent intent = new Intent(ApplicationBase.instance, PrivilegeActivity.class);
                    intent.putExtra("toLevel", PreferenceUtils.getString("return_page_no", "1"));
                    this.startActivity(intent);
                }
        }

    }

    /**
     * Order matters: the footer goes in before the adapter is set, the switch listener is attached
     * before any row is bound, and the stored rows are loaded before the refresh task starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_common_list);
        this.initTitle();
        this.getIntent().getIntExtra("from", 0);
        this.settingsListView = (SettingsListView)this.findViewById(R.id.setting_listView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_more_privilege_footer, this.settingsListView, false);
        // Any non-null level other than "0" gets the upgrade caption; a missing user, missing info
        // or "0" gets the open caption.
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && !ApplicationBase.userInfo.getNobility_info().getNobility_level().equals("0")) {
            TextView tv_nobility = (TextView)footerView.findViewById(R.id.tv_nobility);
            tv_nobility.setText("贵族升级");
        } else {
            TextView tv_nobility = (TextView)footerView.findViewById(R.id.tv_nobility);
            tv_nobility.setText("开通贵族");
        }

        this.settingsListView.addFooterView(footerView);
        this.settingsAdapter = new VipRightsSettingsActivity.SettingsAdapter(this);
        // Each toggle builds a map with one entry, the row's config key mapped to "1" when checked
        // and "0" otherwise. The position comes from the adapter, so it indexes configItems
        // directly.
        this.settingsAdapter.setSwitchListener(new OnSwitchChangeListener() {
            @Override
            public void onSwitchChanged(final int position, final CompoundButton buttonView, boolean isCheck) {
                if (!VipRightsSettingsActivity.this.updating) {
                    CheckBox checkBox = (CheckBox)buttonView;
                    Map<String, String> params = new HashMap();
                    params.put((VipRightsSettingsActivity.this.configItems.get(position)).getConfigKey(), isCheck ? "1" : "0");
                    if (!params.isEmpty()) {
                        // Set before the task runs so that a second toggle arriving before the
                        // reply sends nothing.
                        VipRightsSettingsActivity.this.updating = true;
                        VipRightsSettingsActivity.VisibilitySaveTask task = new VipRightsSettingsActivity.VisibilitySaveTask();
                        task.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);

                                // A blank result covers success, a failed request and any errno
                                // other than 403; none of these touch the switch.
                                if (!StringUtil2.isBlank(result)) {
                                    //level#note
                                    int level = StringUtil2.parseIntOrZero(result.split("#")[0]);
                                    // Example: "3#Upgrade to unlock" gives level 3 and note
                                    // "Upgrade to unlock". The limit of 2 keeps any later '#' in
                                    // the note, so "2#a#b" gives "a#b".
                                    String note = result.split("#", 2)[1];
                                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(VipRightsSettingsActivity.this);
                                    dialogs.setMessage(note);
                                    dialogs.setCancelable(true);
                                    dialogs.setButtonText("确定", "取消", null);
                                    dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                        @Override
                                        public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs dialog, Object otherValue, Object data) {
                                            // Only OK opens PrivilegeActivity, passing the level
                                            // from the reply as a string; cancel just closes the
                                            // dialog.
                                            if (DialogEnum.DialogPick.ok.equals(result)) {
                                                //跳贵族页
                                                Intent intent = new Intent(VipRightsSettingsActivity.this, PrivilegeActivity.class);
                                                intent.putExtra("toLevel", level + "");
                                                VipRightsSettingsActivity.this.startActivity(intent);
                                            }

                                        }
                                    });
                                    //还原开关状态
                                    checkBox.setChecked(!checkBox.isChecked());
                                    // The switch is already reverted when the dialog appears, so
                                    // it shows the server-side state whichever button is pressed.
                                    dialogs.show();
                                }

                                // Cleared only after the revert above: setChecked fires the switch
                                // listener again, and with updating still true that second change
                                // sends no request.
                                VipRightsSettingsActivity.this.updating = false;
                            }
                        });
                        task.executeTask(new Map[]{params});
                    }
                }

            }
        });
        this.settingsListView.setAdapter(this.settingsAdapter);
        this.settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            }
        });
        // Stored rows appear at once. The task below is handed this activity, whose onDataLoaded
        // reloads the rows when request code 1 succeeds.
        this.loadSettings();
        (new SettingVisibleAsyncTask(this)).executeTask(new String[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One parsed setting, keyed by its JSON key; all fields default to "", and is_show and status
     * use "1" for shown and on.
     */
    private class ConfigItem implements Serializable {
        private String configKey = "";
        private String is_show = "";
        private String name = "";
        private String status = "";
        private String msg = "";

        public String getConfigKey() {
            return this.configKey;
        }

        public void setConfigKey(String configKey) {
            this.configKey = configKey;
        }

        public String getIs_show() {
            return this.is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return this.status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMsg() {
            return this.msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Binds SettingsItemEntity rows to item_query_setting; bindView dispatches on the id of the
     * child view it is given, one of those in the constructor's array.
     */
    private class SettingsAdapter extends BaseSettingsAdapter<SettingsItemEntity> {
        private VipRightsSettingsActivity.OnSwitchChangeListener settingChangeListener;

        public SettingsAdapter(Context context) {
            super(context, R.layout.item_query_setting, new int[]{R.id.tv_title, R.id.tv_desc, R.id.id_switch, R.id.id_line, R.id.id_layout});
        }

        public void setSwitchListener(VipRightsSettingsActivity.OnSwitchChangeListener settingChangeListener) {
            this.settingChangeListener = settingChangeListener;
        }

        @Override
        protected void bindView(final int position, View view, SettingsItemEntity entity) {
            switch(view.getId()) {
                case R.id.id_layout:
                    LinearLayout linearLayout = (LinearLayout)view;
                    linearLayout.setVisibility(View.VISIBLE);
                    ViewHelper.getInstance().applyStyle(linearLayout);
                    break;
                case R.id.id_line:
                    // Only the last row gets a transparent divider, so with 3 rows position 2
                    // shows no line.
                    view.setBackgroundResource(position == this.getCount() - 1 ? R.color.transparent : R.drawable.rc_cs_comm_line);
                    break;
                case R.id.id_switch:
                    CheckBox checkBox = (CheckBox)view;
                    checkBox.setVisibility(entity.isSwitch() ? View.VISIBLE : View.GONE);
                    // The listener is removed before setChecked, so restoring a recycled row's
                    // state does not fire onSwitchChanged and start a save.
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(entity.isChecked());
                    checkBox.setClickable(true);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (SettingsAdapter.this.settingChangeListener != null) {
                                // Passes the row position captured at bind time, which the
                                // activity uses to look up the config key.
                                SettingsAdapter.this.settingChangeListener.onSwitchChanged(position, buttonView, isChecked);
                            }

                        }
                    });
                    break;
                case R.id.tv_desc:
                    this.setText((TextView)view, entity.getDesc());
                    break;
                case R.id.tv_title:
                    this.setText((TextView)view, entity.getTitle());
            }

        }
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(int position, CompoundButton buttonView, boolean isChecked);
    }

    /**
     * Posts the one-entry map through ApiRequests.setConfig off the main thread and returns either
     * "" or "level#note". It is static, so it holds no reference to the activity, and results
     * reach the UI only through the listener.
     */
    static class VisibilitySaveTask extends CallbackAsyncTask2<Map<String, String>, Void, String> {

        @Override
        protected String doInBackground(Map<String, String>... args) {
            HttpClient.ApiResponse response = ApiRequests.setConfig(args[0]);
            // Only a successful HTTP 200 reply with an errno field is examined. errno 0 broadcasts
            // refreshSetConfig app-wide and returns ""; errno 403 returns level and content joined
            // by '#'; any other errno, an unparsable body or a JSONException returns "".
            if (response.success && response.code == 200) {
                try {
                    if (!StringUtil2.isBlank(response.content)) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(response.content, false);
                        if (jsonObject != null && jsonObject.has("errno")) {
                            int errno = jsonObject.getInt("errno");
                            if (errno == 0) {
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
                            } else if (errno == 403) {
                                int level = jsonObject.getInt("level");
                                String note = jsonObject.getString("content");
                                //level#note
                                return level + "#" + note;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return "";
        }
    }
}
