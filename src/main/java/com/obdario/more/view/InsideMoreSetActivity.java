/*
 * Screen of on/off switches built from the shared ApplicationBase.privacyList, one row per privacy
 * entry, checked when its status is "1". Row positions line up with list indices: privacyIds maps
 * each position to the entry's id, and toggling a row updates both the row entity and the shared
 * Privacy object at that index. When the activity is destroyed, every row's state is gathered into
 * an id to "1"/"0" map and sent with SetPrivacyActivity.PrivacyUploadTask, so changes are uploaded
 * once on exit rather than per toggle.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.obdario.R;
import com.obdario.common.view.BaseSettingsAdapter;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.SettingsListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.SettingsItemEntity;
import com.obdario.user.model.Privacy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsideMoreSetActivity extends FragmentActivity {
    private CommonTitleView titleView;
    private SettingsListView listView;
    private SettingsAdapter adapter;

    /**
     * Maps row position to privacy id; filled in loadPrivacySettings and read in onDestroy to key
     * the upload map.
     */
    private SparseArray<String> privacyIds = new SparseArray<>();

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("更多设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.close_page);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadPrivacySettings() {
        // With no shared list, or an empty one, the adapter is given no data.
        if (ApplicationBase.privacyList != null && ApplicationBase.privacyList.size() > 0) {

            List<SettingsItemEntity> prvacySettings = new ArrayList<>();
            for (int i = 0; i < ApplicationBase.privacyList.size(); i++) {
                Privacy privacy = ApplicationBase.privacyList.get(i);
                // Keys arrive in ascending order 0, 1, 2 and so on, the case SparseArray.append
                // handles by adding at the end.
                privacyIds.append(i, privacy.getId());
                // Every row is a switch with an empty description, checked only when the entry's
                // status equals "1".
                prvacySettings.add(new SettingsItemEntity(privacy.getName(), "", true,
                        privacy.getStatus().equals("1")));
            }
            adapter.setData(prvacySettings);
            adapter.notifyDataSetChanged();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_privacy);
        initTitle();
        listView = findViewById(R.id.list);
        adapter = new SettingsAdapter(this);
        // The reported position is the adapter row, which matches the privacyList index because
        // rows were built in list order.
        adapter.setListener(new SetPrivacyActivity.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, CompoundButton buttonView, boolean isChecked) {
                adapter.getData().get(position).setChecked(isChecked);
                // The size check guards against a position past the end of the shared list; in
                // that case only the row entity changes.
                if (ApplicationBase.privacyList != null && ApplicationBase.privacyList.size() > position) {
                    Privacy privacy = ApplicationBase.privacyList.get(position);
                    privacy.setStatus(isChecked ? "1" : "0");
                }
            }
        });
        listView.setAdapter(adapter);
        loadPrivacySettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Example: entries p1 with status "1" and p2 with status "0", and the user turns p2 on,
        // giving the map {p1:"1", p2:"1"}; unchanged rows are sent too.
        Map<String, String> privacyEdit = new HashMap<>();
        for (int c = 0; c < adapter.getData().size(); c++) {
            SettingsItemEntity item = adapter.getData().get(c);
            boolean itemChecked = item.isChecked();
            privacyEdit.put(privacyIds.get(c), itemChecked ? "1" : "0");
        }
        // An empty map means no rows were loaded, so no upload task is started.
        if (!privacyEdit.isEmpty()) {
            new SetPrivacyActivity.PrivacyUploadTask().execute(new Map[]{privacyEdit});
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldIgnoreOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Binds rows of SettingsItemEntity; the switch in bindView handles the same five view ids
     * passed to the base constructor.
     */
    private class SettingsAdapter extends BaseSettingsAdapter<SettingsItemEntity> {

        private SetPrivacyActivity.OnItemCheckedListener listener;

        public SettingsAdapter(Context context) {
            super(context, R.layout.item_settings_user_privacy, new int[]{R.id.tvTitle, R.id.tvSet, R.id.cbSet,
                    R.id.divider, R.id.state1});
        }

        public void setListener(SetPrivacyActivity.OnItemCheckedListener l) {
            listener = l;
        }

        @Override
        protected void bindView(int position, View view, SettingsItemEntity item) {
            switch (view.getId()) {
                case R.id.state1:
                    ((LinearLayout) view).setVisibility(View.VISIBLE);
                    break;
                case R.id.tvTitle:
                    setText((TextView) view, item.getTitle());
                    break;
                case R.id.tvSet:
                    setText((TextView) view, item.getDesc());
                    break;
                case R.id.cbSet:
                    CheckBox cb = (CheckBox) view;
                    // The checkbox is hidden for items that are not switches.
                    cb.setVisibility(item.isSwitch() ? View.VISIBLE : View.GONE);
                    // The listener is removed before setChecked, so restoring a reused checkbox's
                    // state does not fire the listener left from the row it showed before and
                    // write a change to the wrong position.
                    cb.setOnCheckedChangeListener(null);
                    cb.setChecked(item.isChecked());
                    cb.setClickable(true);
                    cb.setEnabled(true);
                    cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (listener != null) {
                                listener.onItemChecked(position, buttonView, isChecked);
                            }
                        }
                    });
                    break;
                case R.id.divider:
                    // The last row gets a plain white background and the others the selector
                    // drawable; with 3 rows only position 2 is white.
                    view.setBackgroundResource(position == getCount() - 1 ? R.color.color_ffffff :
                            R.drawable.setting_item_selector);
                    break;
            }
        }
    }
}
