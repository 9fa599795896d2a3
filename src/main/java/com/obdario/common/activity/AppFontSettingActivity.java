/*
 * Lets the user pick an app font size on a slider and restarts the app to apply it. initView reads
 * the FontSetting held by ViewHelper, fills the slider with its sizes and the preview list with
 * its sample entries, and selects a starting grade. Each slider move calls updateFontPreview,
 * which records currentSize and redraws the preview. The right title button runs
 * confirmFontChange, which asks for confirmation and sends the new and old sizes through
 * GetBaseBeanAsyncTask; on success it saves the size and calls restartApp.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.bean.FontSetting;
import com.rensavio.obdario.commonlibrary.bean.FontSettingInfo;
import com.rensavio.obdario.commonlibrary.bean.FontSettingSize;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.common.adapter.FontInfoAdapter;
import com.obdario.common.asynctask.GetBaseBeanAsyncTask;
import com.obdario.common.entity.FontInfoBean;
import com.obdario.common.view.FontResizeView;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 字体设置
 */
public class AppFontSettingActivity extends BaseObdaRioActivity {

    RecyclerView recyclerView;
    FontInfoAdapter infoAdapter;
    List<FontInfoBean> infoList = new ArrayList<>();
    FontResizeView fontResizeView;
    TextView previewText;
    /**
     * Size chosen on the slider; it starts at 16 and is reassigned only in updateFontPreview.
     */
    private int currentSize = 16;
    /**
     * Stays 0 unless initView found no saved size and picked a default from the system font scale,
     * in which case it becomes 16. A nonzero value forces the confirmation even when the size did
     * not change.
     */
    private int fontSizeFlag = 0;

    /**
     * Sets the static DynamicListFragmentNew.cacheLoaded flag and applies the font change to the
     * application context; restartApp calls it just before relaunching.
     */
    private void markFontChanged() {
        DynamicListFragmentNew.cacheLoaded = true;
        ViewHelper.getInstance().applyFontChange(SdkConfig.AppContext);
    }

    /**
     * 请求切换字体接口
     */
    private void confirmFontChange() {
        // Captured here so the callbacks below send and save the value that was current when the
        // button was pressed.
        String sizeText = currentSize + "";
        // When the size equals the stored one and no default was auto-picked, there is nothing to
        // confirm, so the screen just closes.
        if (fontSizeFlag == 0 && currentSize == ViewHelper.getInstance().getFontSize()) {
            finish();
            return;
        }
        CommonDialogButton dialog = ViewHelper.getInstance().getFontSetting().getDialog();
        // The dialog appears only when the config supplies exactly two buttons; otherwise the
        // press does nothing and the screen stays open.
        if (dialog != null && dialog.getButton() != null && dialog.getButton().size() == 2) {
            CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(this);
            customObdarioDialogs.setPlainMessage(dialog.getContent());
            customObdarioDialogs.setButtonType(DialogEnum.DialogType.ok_cancel);
            // The second configured button's text is passed first and the first button's text
            // second.
            customObdarioDialogs.setButtonTexts(dialog.getButton().get(1).getText(), dialog.getButton().get(0).getText(), "");
            customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object data, Object context) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        // On OK, sends the new size and the currently stored size. Only success
                        // saves the size and restarts; an error leaves everything unchanged.
                        GetBaseBeanAsyncTask baseBeanAsyncTask = new GetBaseBeanAsyncTask(new AsyncTaskCallback<BaseBean>() {
                            @Override
                            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                                // 记录字体大小
                                ViewHelper.saveFontSize(sizeText);
                                restartApp();
                            }

                            @Override
                            public void doAfterAscTaskError(NetResult netResult) {
                            }
                        }, sizeText, ViewHelper.getInstance().getFontSize() + "");
                        baseBeanAsyncTask.executeTask(new Void[0]);
                    }
                }
            });
            customObdarioDialogs.show();
        }
    }

    private void initView() {
        FontSetting fontSetting = ViewHelper.getInstance().getFontSetting();
        // Unless the setting's enable value is "1", the screen closes before any view is set up.
        if (!"1".equals(fontSetting.getEnable())) {
            finish();
            return;
        }

        CommonTitleView commonTitleView = findViewById(R.id.common_title_view);
        commonTitleView.getTv_title().setText(fontSetting.getTitle());
        findViewById(R.id.iv_right).setOnClickListener(v -> {
            confirmFontChange();
        });
        previewText = findViewById(R.id.tv_preview_text);
        fontResizeView = findViewById(R.id.view_font_size);
        // Slider labels are the raw size strings, and a null size_list gives an empty slider.
        List<String> sizeList = new ArrayList<>();
        List<FontSettingSize> size_list = fontSetting.getSize_list();
        if (size_list != null) {
            for (FontSettingSize fontSettingSize : size_list) {
                sizeList.add(fontSettingSize.getSize());
            }
        }
        fontResizeView.setTexts(sizeList);
        fontResizeView.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChanged(int size, float bubbleLeftPos) {
                updateFontPreview(size, bubbleLeftPos);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        List<FontSettingInfo> info_list = fontSetting.getInfo_list();
        if (info_list != null) {
            for (FontSettingInfo fontSettingInfo : info_list) {
                FontInfoBean infoBean = new FontInfoBean(fontSettingInfo.getInfo(), fontSettingInfo.getIs_self());
                infoList.add(infoBean);
            }
        }
        infoAdapter = new FontInfoAdapter(infoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(infoAdapter);

        // This local shadows the field and is used only to choose the slider grade. The field
        // keeps its own value until updateFontPreview runs.
        int currentSize = ViewHelper.getInstance().getFontSize();
        int flag = ViewHelper.getInstance().getSavedFontSize();
        // With no saved size (-1), the loop keeps the last listed size that does not exceed 16
        // times fontScale. For example, fontScale 1.15 gives a limit of (int) 18.4 = 18, so sizes
        // listed as 14, 16, 18, 20 give 18. If no size fits, the stored size stays and
        // fontSizeFlag remains 0.
        if (flag == -1) {
            // 未设置过时按系统字体缩放取最接近的档位
            float fontScale = getResources().getConfiguration().fontScale;
            int defaultSize = (int) (16 * fontScale);
            if (size_list != null) {
                for (FontSettingSize fontSettingSize : size_list) {
                    int sizeInt = ParseUtils.parseInt(fontSettingSize.getSize());
                    if (sizeInt <= defaultSize) {
                        fontSizeFlag = 16;
                        currentSize = sizeInt;
                    }
                }
            }
        }

        // Grades are 1-based positions in sizeList. A size absent from the list falls back to
        // grade 1, and a repeated size takes its last position.
        int sliderGrade = 1;
        for (int i = 0; i < sizeList.size(); i++) {
            if ((currentSize + "").equals(sizeList.get(i))) {
                sliderGrade = i + 1;
            }
        }
        fontResizeView.setSliderGrade(sliderGrade);
    }

    private void updateFontPreview(int size, float bubbleLeftPos) {
        List<FontSettingSize> size_list = ViewHelper.getInstance().getFontSetting().getSize_list();
        // The label falls back to "标准" when the size matches no entry; if sizes repeat, the last
        // match wins.
        String title = "标准";
        if (size_list != null) {
            for (FontSettingSize fontSettingSize : size_list) {
                if (size == ParseUtils.parseInt(fontSettingSize.getSize())) {
                    title = fontSettingSize.getName();
                }
            }
        }
        currentSize = size;
        previewText.setText(title);
        // measure(0, 0) passes unspecified specs, so the text reports its natural width and the
        // label can be centred on the bubble. For example, bubbleLeftPos 300 and width 80 give
        // leftMargin 260.
        previewText.measure(0, 0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) previewText.getLayoutParams();
        layoutParams.leftMargin = (int) bubbleLeftPos - previewText.getMeasuredWidth() / 2;
        previewText.setLayoutParams(layoutParams);
        // The sample list redraws at the new size at once, while the app-wide size changes only
        // after the restart.
        infoAdapter.setFontSize(currentSize);
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * 重启应用
     */
    public void restartApp() {
        try {
            // Relaunches through the package's launch intent, and CLEAR_TOP plus finishAffinity
            // close this task's activities so the app rebuilds with the new font. If there is no
            // launch intent nothing happens, although the size has already been saved; any
            // exception is only printed.
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            if (intent != null) {
                markFontChanged();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finishAffinity();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_font_setting);
        initView();
    }
}
