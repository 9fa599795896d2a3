package com.obdario.more.view;

import android.app.Activity;
import android.content.Intent;

import com.obdario.more.view.layout.ViewMiddle;

/**
 * The job picker's choice on the job screen: the picked "category-job" text goes back to the
 * opener as the "job" extra (the same key the screen is opened with), and the screen closes.
 */
public class JobSelectListener implements ViewMiddle.OnSelectListener {

    private final Activity activity;

    public JobSelectListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("job", text);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
