package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdario.base.db.UserSetDao;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.view.BaseActivity;

/**
 * Do-not-disturb setting: on or off, all day or between a start and an end time (HH:mm). Each
 * change is stored locally, handed to the notification manager, announced with the
 * settingDisturb broadcast (type 5) and sent to the server. The "userSet" extra gives the
 * current settings, else they are read for the current user.
 */
public class SetNotDisturbActivity extends BaseActivity {

    private UserSet userSet;
    private CheckBox enableBox;
    private RadioGroup modeGroup;
    private TextView startText;
    private TextView endText;
    private LinearLayout timeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        if (userSet == null) {
            userSet = UserSetDao.getUserSet(ApplicationBase.getCurrentUser().getUserid());
        }
        if (userSet == null) {
            userSet = new UserSet();
            userSet.m_UserId = ApplicationBase.getCurrentUser().getUserid();
        }
        setContentView(buildContent());
        bindState();
    }

    private View buildContent() {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("免打扰");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        enableBox = new CheckBox(this);
        enableBox.setText("开启免打扰");
        root.addView(enableBox);

        modeGroup = new RadioGroup(this);
        RadioButton allDay = new RadioButton(this);
        allDay.setId(View.generateViewId());
        allDay.setText("全天");
        RadioButton period = new RadioButton(this);
        period.setId(View.generateViewId());
        period.setText("时段");
        modeGroup.addView(allDay);
        modeGroup.addView(period);
        root.addView(modeGroup);

        timeLayout = new LinearLayout(this);
        timeLayout.setOrientation(LinearLayout.HORIZONTAL);
        startText = new TextView(this);
        startText.setPadding(pad, pad, pad, pad);
        startText.setOnClickListener(v -> pickTime(true));
        endText = new TextView(this);
        endText.setPadding(pad, pad, pad, pad);
        endText.setOnClickListener(v -> pickTime(false));
        timeLayout.addView(startText);
        timeLayout.addView(endText);
        root.addView(timeLayout);
        return root;
    }

    /** Shows the settings, with the listeners off meanwhile so that showing saves nothing. */
    private void bindState() {
        enableBox.setOnCheckedChangeListener(null);
        enableBox.setChecked(userSet.Not_Disturb_Start_Boolean == 1);
        enableBox.setOnCheckedChangeListener((button, checked) -> {
            userSet.Not_Disturb_Start_Boolean = checked ? 1 : 0;
            updateVisibility();
            saveAndNotify();
        });
        RadioButton allDay = (RadioButton) modeGroup.getChildAt(0);
        RadioButton period = (RadioButton) modeGroup.getChildAt(1);
        RadioGroup.OnCheckedChangeListener listener = (group, checkedId) -> {
            userSet.m_not_disturb_all = checkedId == allDay.getId() ? 1 : 0;
            updateVisibility();
            saveAndNotify();
        };
        modeGroup.setOnCheckedChangeListener(null);
        modeGroup.check(userSet.m_not_disturb_all == 1 ? allDay.getId() : period.getId());
        modeGroup.setOnCheckedChangeListener(listener);
        startText.setText("开始 " + userSet.m_not_disturb_start);
        endText.setText("结束 " + userSet.m_not_disturb_end);
        updateVisibility();
    }

    private void updateVisibility() {
        boolean on = userSet.Not_Disturb_Start_Boolean == 1;
        modeGroup.setVisibility(on ? View.VISIBLE : View.GONE);
        timeLayout.setVisibility(on && userSet.m_not_disturb_all != 1 ? View.VISIBLE : View.GONE);
    }

    private void pickTime(final boolean start) {
        String current = start ? userSet.m_not_disturb_start : userSet.m_not_disturb_end;
        int hour = 0;
        int minute = 0;
        try {
            String[] parts = current.split(":");
            hour = Integer.parseInt(parts[0]);
            minute = Integer.parseInt(parts[1]);
        } catch (RuntimeException ignored) {
            // An unreadable time starts the picker at 00:00.
        }
        new TimePickerDialog(this, (view, h, m) -> {
            String value = String.format(java.util.Locale.US, "%02d:%02d", h, m);
            if (start) {
                userSet.m_not_disturb_start = value;
            } else {
                userSet.m_not_disturb_end = value;
            }
            bindState();
            saveAndNotify();
        }, hour, minute, true).show();
    }

    private void saveAndNotify() {
        UserSetDao.save(userSet);
        UserSetDao.updateNotDisturb(userSet.Not_Disturb_Start_Boolean, userSet.m_not_disturb_all,
                userSet.m_not_disturb_start, userSet.m_not_disturb_end);
        MessageNotifyManager.getInstance().setUserSet(userSet);
        Intent broadcast = new Intent(BroadcastActions.settingDisturb);
        broadcast.putExtra("type", 5);
        broadcast.putExtra("isopen", userSet.Not_Disturb_Start_Boolean);
        ApplicationBase.instance.sendBroadcast(broadcast);

        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeWith(saveListener);
        taskRunner.addToStack(new TaskItem(userSet));
        taskRunner.startFallbackThread();
    }

    private final ResultListener saveListener = new ResultListener() {
        @Override
        public void onResult(TaskItem taskItem) {
            if (!taskItem.fromMessage) {
                UserSetApi.saveUserSet((UserSet) taskItem.getPrimary());
            }
        }
    };
}
