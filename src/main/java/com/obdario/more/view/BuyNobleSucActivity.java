/*
 * Shows a success screen after a noble level is obtained. The screen reads a NobleLevel and a gift
 * flag from the launching Intent, then shows a message, the level's icon and one or two buttons.
 * onCreate wires the buttons and calls initView only when a level is present; onNewIntent swaps in
 * the new Intent and reruns initView. The main button also finishes PrivilegeActivity.instance
 * when it is set, and destroying the screen sends an event through EventBus2.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.more.entity.NobleLevel;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import lib.common.page.router.PageRouter;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtils;

public class BuyNobleSucActivity extends BaseActivity {

    public TextView headerTextView;
    public TextView titleText;
    public NobleLevel nobleLevel;
    public TextView rightsNameText;
    public ImageView rightsIcon;
    public Button goSettingButton;
    public Button goMainButton;
    /*显示不同界面*/
    public int isSelfGift = 0;

    /**
     * 内存缓存图片
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            // 正在加载
            .showImageOnLoading(
                    R.drawable.ms_common_def_header)
            // 加载失败
            .showImageOnFail(
                    R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_noble_suc);
        // This is 0 when the extra is missing; any non-zero value selects the gift message in
        // initView.
        isSelfGift = getIntent().getIntExtra("isSelf", 0);
        Button leftButton = (Button) findViewById(R.id.leftButton);
        titleText = (TextView) findViewById(R.id.titleTextView);
        rightsNameText = findViewById(R.id.rights_name);
        rightsIcon = findViewById(R.id.rights_ico);
        goSettingButton = findViewById(R.id.go_setting_btn);
        goMainButton = findViewById(R.id.go_main_btn);
        goSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageRouter.openSetting(BuyNobleSucActivity.this);
            }
        });
        goMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A static reference held by PrivilegeActivity; finishing it too closes both
                // screens in one tap, and the null check covers the case where it is unset.
                com.obdario.dynamic.view.BaseActivity activity = PrivilegeActivity.instance;
                if (activity != null) {
                    activity.finish();
                }
                finish();
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to leftButton, so this id check always passes.
                if (v.getId() == R.id.leftButton) {
                    finish();
                }
            }
        });

        // If the extra is absent, initView is skipped and the views keep their layout defaults.
        nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");
        if (nobleLevel != null) {
            initView();
        }
    }

    private void initView() {
        // Levels of 3 and above keep the settings button. Below 3 it is hidden and its margins are
        // cleared, and the main button gets a 44 dp top margin instead, converted to pixels.
        if (StringUtils.toInt(nobleLevel.getLevel()) >= 3) {
            goSettingButton.setVisibility(View.VISIBLE);
        } else {
            goSettingButton.setVisibility(View.GONE);
            // The casts assume both buttons sit in a RelativeLayout; any other parent makes them
            // throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) goSettingButton.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = 0;
            goSettingButton.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) goMainButton.getLayoutParams();
            params1.topMargin = DensityUtils.dp2px(BuyNobleSucActivity.this, 44.0f);
            goMainButton.setLayoutParams(params1);
        }
        // For example, isSelf 0 with title X shows the personal message built from X, while isSelf
        // 1 shows the fixed gift message.
        if (isSelfGift == 0) {
            rightsNameText.setText("恭喜您成为" + nobleLevel.getTitle() + "!");
        } else {
            rightsNameText.setText("恭喜，赠送贵族成功");
        }
        // Loads the icon URL with imageOptions, which shows the default header drawable while
        // loading and on failure, and caches in memory and on disk.
        ImageLoader.getInstance().displayImage(nobleLevel.getIcon(), rightsIcon, imageOptions);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new Intent; isSelfGift is not re-read
        // here, so it keeps the value from onCreate.
        setIntent(intent);
        nobleLevel = (NobleLevel) getIntent().getSerializableExtra("nobleLevel");
        if (nobleLevel != null) {
            initView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent after super.onDestroy on every destroy, whichever way the screen was closed.
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0011"));
    }
}
