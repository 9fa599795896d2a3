package com.obdario.task.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obdario.more.view.LoadWebViewActivity;

/**
 * 任务页：主页“任务”标签页中的网页，地址由 extra "url" 给出（indexFrom 为 1 表示来自主页标签）
 */
public class TaskWebViewActivity extends LoadWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("load_url") == null) {
            intent.putExtra("load_url", intent.getStringExtra("url"));
        }
        super.onCreate(savedInstanceState);
    }
}
