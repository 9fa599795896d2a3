/*
 * Screen for a mute period with an on/off row and start and end times. init loads the current
 * user's UserSet, keyed by the "userid" preference, and applySettings copies its state and times
 * into the fields and views. Each toggle and each picked time is written straight back through
 * UserSetDao.updateMuteSetting with all three current values, so there is no separate save step.
 * The close button only finishes the activity.
 */
package com.obdario.view.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.base.db.UserSetDao;
import com.obdario.model.entity.UserSet;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Calendar;

public class SetMuteActivity extends BaseActivity {

    private CheckBox muteCheckBox;
    private RelativeLayout muteRow;
    private Button closeButton;
    private RelativeLayout timeRangeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private UserSet userSet;
    private Calendar calendar;
    private TimePickerDialog timePickerDialog;
    /**
     * Defaults used until a stored value replaces them; times use an unpadded hour and two-digit
     * minutes.
     */
    private String startTime = "22:00";
    private String endTime = "8:00";
    /**
     * 1 means muting is on and 0 off; it also decides whether the time-range row is visible.
     */
    private int muteState;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mute_row:
                    // The whole row is the click target, so the checkbox is flipped here, and the
                    // time range is shown only when muting turns on.
                    if (muteCheckBox.isChecked()) {
                        muteCheckBox.setChecked(false);
                        timeRangeLayout.setVisibility(View.GONE);
                        muteState = 0;
                    } else {
                        muteCheckBox.setChecked(true);
                        timeRangeLayout.setVisibility(View.VISIBLE);
                        muteState = 1;
                    }
                    UserSetDao.updateMuteSetting(muteState, startTime, endTime);
                    break;
                case R.id.closeButton:
                    finish();
                    break;
                case R.id.start_time:
                    timePickerDialog = new TimePickerDialog(SetMuteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Pads minutes below 10, so 8 h 5 m becomes "8:05", while the hour
                            // stays unpadded, as in "8:00" rather than "08:00".
                            if (minute >= 10) {
                                startTime = hourOfDay + ":" + minute;
                                startTimeView.setText(startTime);
                            } else {
                                startTime = hourOfDay + ":0" + minute;
                                startTimeView.setText(startTime);
                            }
                            UserSetDao.updateMuteSetting(muteState, startTime, endTime);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), 0, true);
                    timePickerDialog.show();
                    break;
                case R.id.end_time:
                    timePickerDialog = new TimePickerDialog(SetMuteActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (minute >= 10) {
                                endTime = hourOfDay + ":" + minute;
                                endTimeView.setText(endTime);
                            } else {
                                endTime = hourOfDay + ":0" + minute;
                                endTimeView.setText(endTime);
                            }
                            // Writes the current start time together with the new end time, so
                            // both stay paired in storage.
                            UserSetDao.updateMuteSetting(muteState, startTime, endTime);
                        }
                    }, calendar.get(Calendar.HOUR_OF_DAY), 0, true);
                    timePickerDialog.show();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mute_layout);
        SetActivityBackBound(null);
        init();
        bindClickListeners();
    }

    /**
     * Returns without touching the views when no UserSet exists, leaving the defaults in the
     * fields. Stored times are read only when muting is on; otherwise the fields keep their
     * defaults, and the next toggle writes those back.
     */
    private void applySettings(UserSet userSet) {
        if (userSet == null) return;
        muteState = userSet.Sound_Of_Start_Boolean;
        if (1 == muteState) {
            muteCheckBox.setChecked(true);
            timeRangeLayout.setVisibility(View.VISIBLE);
            if (!StringParseUtil.isEmpty(userSet.m_sound_of_start)) {
                startTime = userSet.m_sound_of_start;
            }
            if (!StringParseUtil.isEmpty(userSet.m_sound_of_end)) {
                endTime = userSet.m_sound_of_end;
            }
            startTimeView.setText(startTime);
            endTimeView.setText(endTime);
        } else {
            muteCheckBox.setChecked(false);
            timeRangeLayout.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        muteRow.setOnClickListener(clickListener);
        startTimeView.setOnClickListener(clickListener);
        endTimeView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    /**
     * Binds the views before applySettings, which writes to them; bindClickListeners in onCreate
     * must come after this for the same reason.
     */
    private void init() {
        muteCheckBox = (CheckBox) findViewById(R.id.mute_checkbox);
        muteRow = (RelativeLayout) findViewById(R.id.mute_row);
        closeButton = (Button) findViewById(R.id.closeButton);
        timeRangeLayout = (RelativeLayout) findViewById(R.id.time_range);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        calendar = Calendar.getInstance();

        userSet = UserSetDao.getUserSet(SharePreferenceHelp.getInstance(ApplicationBase.p).getStringValue("userid"));
        applySettings(userSet);
    }
}
