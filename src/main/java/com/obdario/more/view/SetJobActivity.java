/*
 * Opens a two-level job picker preselected from the "job" intent extra, which holds either a
 * "category-job" pair or a single value. onCreate turns that value into the two initSelection
 * arguments, using "0", "0" when it fits none of the known forms, then attaches the selection
 * listener.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;

import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.more.view.layout.ViewMiddle;
import com.obdario.view.BaseActivity;

import common.helper.util.outline.ImageOptionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的职业活动界面
 */
public class SetJobActivity extends BaseActivity implements View.OnClickListener{
    String job;

    private ViewMiddle jobSelector;

    List<String> cateList = new ArrayList<String>();
    List<String> jobsList = new ArrayList<String>();

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn :
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createActivity(savedInstanceState,false);
        setContentView(R.layout.info_job_layout);
        job = getIntent().getStringExtra("job");
        jobSelector = findViewById(R.id.id_ID_UserProfileJobEditLayoutViewMiddle1);
        // A missing or empty extra selects "0", "0"; the single values "学生" and "无" are passed as
        // both category and job.
        if (StringUtil2.isEmpty(job)) {
            jobSelector.initSelection("0", "0");
        } else if (!job.contains("-")){
            if(job.equals("学生")){
                jobSelector.initSelection("学生", "学生");
            }else if(job.equals("无")){
                jobSelector.initSelection("无", "无");
            }else {
                jobSelector.initSelection("0", "0");
            }
        } else {
            String[] cateJob = job.split("-");
            // For example "IT-程序员" selects ("IT", "程序员"), while "IT-" splits into one part because
            // String.split drops trailing empty strings, so it falls back to "0", "0".
            if (cateJob.length > 1) {
                ImageOptionUtils.appendAndLog(ImageOptionUtils.newBuilder("选择项为：").append(cateJob[0]).append(","),cateJob[1],5,"zhoulin");
                jobSelector.initSelection(cateJob[0], cateJob[1]);
            } else {
                jobSelector.initSelection("0", "0");
            }
        }
        jobSelector.setOnSelectListener(new JobSelectListener(SetJobActivity.this)); // 设置工作职业选择器的监听事件
    }
}
