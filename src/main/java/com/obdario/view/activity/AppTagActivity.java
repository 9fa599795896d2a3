/*
 * Dispatches a tag passed in common_key_tag. A non-empty tag is opened through
 * ConfigResponseParser, while an empty tag routes to the splash page only when
 * MainTabActivity.instance is null. The activity finishes in onCreate on every path.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.BaseObdaRioActivity;

/***
 * 标记不为空时打开标记对应的页面，否则在App未启动时跳转到启动页
 *
 */
public class AppTagActivity extends BaseObdaRioActivity{
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		String tag = mIntent.getStringExtra("common_key_tag");	
		if(StringUtils2.isEmpty(tag)){
			if(MainTabActivity.instance == null){
				ARouter.getInstance().build("/app/AppStartPager").navigation();
			}
		}else{
			ConfigResponseParser.openUrl(tag,this);
		}
		finish();

	}
	
}
