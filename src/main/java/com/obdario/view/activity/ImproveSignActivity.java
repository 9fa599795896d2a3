/*
 * Lets the user write a personal signature, limits its length by GB18030 byte count, and saves it
 * through a background UserInfoUpdateTask. onCreate reads the config bean and the entry scene from
 * the intent, and the length limit from app config, before it builds the views, because the input
 * setup and the counter use that limit. Typing drives shared state: the counter, the sync-to-blog
 * row (shown once the text passes a configured length), and hasContent, which enables the save
 * button and moves the profile progress bar up by one step. Saving writes the text into the
 * in-memory user info, starts the task and finishes at once, and doAfterAscTask saves the user
 * cache when the task succeeds. The back and skip actions may first show retention dialogs
 * described by the config.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.SelectItem;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.asynctask.UserInfoUpdateTask;
import com.obdario.view.custom.progress.ALProgressView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.UnsupportedEncodingException;

/**
 * Description: 完善签名
 */
public class ImproveSignActivity extends BaseObdaRioActivity implements AscTaskCallback, View.OnClickListener {

    private TextView titleText;

    private TextView subtitleText;

    private EditText signEditText;

    /** 最大输入字数 */
    private int maxLength = 36;

    private TextView countText;

    private TextView saveButton;

    private TextView skipButton;

    private LinearLayout syncLayout;

    private CheckBox syncCheckBox;

    /**
     * Profile-completion bar; it moves between progressBase and progressBase + progressStep as the
     * field changes between empty and non-empty.
     */
    private ALProgressView progressView;

    /**
     * Completion percentage before this item, taken from the config's proportion in initData.
     */
    private int progressBase = 0;

    /**
     * Share that one filled item adds to the bar. initData sets it to 100 divided by the item
     * count, truncated, and it stays 20 until then.
     */
    private int progressStep = 20;

    /**
     * Records whether the field last held text, so the progress animation and the button update
     * run only when that changes, not on every keystroke.
     */
    private boolean hasContent = false;

    private RensaVioSVGAImageView svgaImage;

    /** 入口来源 */
    private String scene = "";

    /** 获取个人资料项配置 */
    private UserExtConfBean config;

    /**
     * Limits the signature to maxLength*2 bytes in GB18030, where a Chinese character takes 2
     * bytes and an ASCII letter 1. With maxLength 36 that allows 36 Chinese characters or 72
     * letters. The count adds the existing text, less the range being replaced, to the inserted
     * text. maxLength is read at filter time, so the value set in onCreate
     * applies.
     */
    InputFilter lengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // 按 GB18030 字节数限制长度
                int count = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length + source.toString().getBytes("GB18030").length;
                // A change that would go over the limit is rejected whole, not trimmed to fit:
                // with 70 of 72 bytes used, pasting five letters inserts nothing.
                if (count > maxLength * 2) {
                    return "";
                }
                // This shows the raw byte total; for an accepted change, afterTextChanged then
                // overwrites it with the byte count halved.
                countText.setText(count + "/" + maxLength);

                // For a deletion, the whole removed range is removed.
                if (source.length() < 1 && (dend - dstart) >= 1) {
                    return "";
                }
                // Returning the source unchanged accepts the insertion as typed.
                return source;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Reached only when the GB18030 encoding is unavailable, and in that case the change
            // is rejected.
            return "";
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_sign);
        // Either extra may be absent. A null config is handled by initData, handleExit and
        // handleSkip, and scene is passed straight to the update task.
        config = (UserExtConfBean) getIntent().getSerializableExtra("bean");
        scene = getIntent().getStringExtra("scene");

        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBar(this, R.color.transparent, false);
        BarHeightUtils.setBarHeight(findViewById(R.id.bar_height));
        // Replaces the field's 36 with the app config value, falling back to 50. This must run
        // before initView, because setupInput writes maxLength into the counter.
        maxLength = ParseUtils.toIntOrDefault(ApplicationBase.getAppConfig().getSignature_max_lenght(), 50);
        initView();
        initData();
        loadMeansIcon();

        ViewHelper.getInstance().styleSkipButton(skipButton);
        ViewHelper.getInstance().styleMainButton(saveButton);
    }

    private void initView() {
        // The back arrow uses the same exit path as the system back key.
        findViewById(R.id.iv_backs).setOnClickListener(v -> handleExit());
        svgaImage = findViewById(R.id.svga_means_icon);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        saveButton = findViewById(R.id.btn_save);
        skipButton = findViewById(R.id.tv_skip);
        signEditText = findViewById(R.id.et_signature);
        countText = findViewById(R.id.tv_count);
        syncLayout = findViewById(R.id.ll_sync);
        syncCheckBox = findViewById(R.id.cb_sync);
        progressView = findViewById(R.id.pv_progress);

        saveButton.setOnClickListener(this);
        // Tapping the background hides the keyboard.
        findViewById(R.id.rl_main).setOnClickListener(v -> {
            if (signEditText != null) {
                hideInputMethod(this, signEditText);
            }
        });
        skipButton.setOnClickListener(this);

        setupSyncOption();
        setupInput();
        // Called here so the save button starts disabled, because hasContent stays false until
        // text appears.
        updateSaveButton();
    }

    private void setupInput() {
        int count = 0;
        try {
            // Halving the byte count makes the counter read in Chinese characters: 10 letters show
            // as 5, and 4 Chinese characters show as 4.
            count = signEditText.getText().toString().getBytes("GB18030").length / 2;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        countText.setText(count + "/" + maxLength);

        // Replaces any filters set in the layout, so lengthFilter is the only filter on the field.
        signEditText.setFilters(new InputFilter[]{lengthFilter});
        signEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = 0;
                // Same rule as setupSyncOption, checked again on every edit. With a limit of 10,
                // the row shows from 22 bytes, where the halved count reaches 11, and hides again
                // below that.
                if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())) {
                    try {
                        count = s.toString().getBytes("GB18030").length / 2;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (count > StringUtil2.parseIntOrZero(ApplicationBase.getAppConfig().getShow_sync_to_blog_limit())) {
                        syncLayout.setVisibility(View.VISIBLE);
                    } else {
                        syncLayout.setVisibility(View.GONE);
                    }
                }

                // When the field goes from empty to non-empty, the bar animates up one step and
                // save is enabled; when it goes back to empty, both are reversed.
                if (signEditText.getText().toString().length() > 0) {
                    if (!hasContent) {
                        hasContent = true;
                        progressView.animateProgress(progressBase + progressStep);
                        updateSaveButton();
                    }
                } else {
                    if (hasContent) {
                        hasContent = false;
                        progressView.animateProgress(progressBase);
                        updateSaveButton();
                    }
                }

                // The counter is recomputed here after every change and replaces the figure
                // written by lengthFilter.
                if (s.length() <= 0) {
                    countText.setText("0/" + maxLength);
                } else {
                    try {
                        count = s.toString().getBytes("GB18030").length / 2;
                        countText.setText(count + "/" + maxLength);
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        });

        // The keyboard for the signature field is requested 300 ms after setup rather than at
        // once.
        signEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(ImproveSignActivity.this, signEditText);
            }
        }, 300);
    }

    /**
     * Sets the sync row's starting visibility from any text already in the field. If the feature
     * flag is not "1", the row stays hidden and no tap handler is attached.
     */
    private void setupSyncOption() {
        if ("1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog())) {
            int count = 0;
            try {
                count = signEditText.getText().toString().getBytes("GB18030").length / 2;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (count > StringUtil2.parseIntOrZero(ApplicationBase.getAppConfig().getShow_sync_to_blog_limit())) {
                syncLayout.setVisibility(View.VISIBLE);
            } else {
                syncLayout.setVisibility(View.GONE);
            }
            syncLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere in the row toggles the checkbox, not just tapping the box.
                    syncCheckBox.setChecked(!syncCheckBox.isChecked());
                }
            });
        } else {
            syncLayout.setVisibility(View.GONE);
        }
    }

    private void submitSign() {
        // Sync is requested only when the feature is on, the row is showing and the box is ticked.
        // A ticked box that was hidden by shortening the text therefore does not sync.
        boolean isSync = "1".equals(ApplicationBase.getAppConfig().getShow_sync_to_blog()) &&
                syncLayout.getVisibility() == View.VISIBLE &&
                syncCheckBox.isChecked();
        String text = signEditText.getText().toString();
        // The shared user info gets the new text before the request is sent, whatever the
        // request's outcome.
        ApplicationBase.getUserInfo().setSigntext(StringUtil2.nullToEmpty(text));
        // The arguments are the text and "1" or "0" for sync; this activity is the callback that
        // receives doAfterAscTask.
        new UserInfoUpdateTask(this, "info", scene).executeTask(new String[]{text, isSync ? "1" : "0" });
        // The result is set and the screen finishes right away, without waiting for the task.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void updateSaveButton() {
        if (hasContent) {
            saveButton.setAlpha(1.0f);
            saveButton.setEnabled(true);
        } else {
            saveButton.setAlpha(0.5f);
            saveButton.setEnabled(false);
        }
    }

    private void loadMeansIcon() {
        svgaImage.setInterceptDetachedFromWindow(true);
        svgaImage.setLoops(-1);

        SVGAParser.Companion.shareParser().init(this);
        // The asset is chosen by the current user's gender: UserInfo.MAN gets means_icon.svga, and
        // any other value gets means_icon_nv.svga.
        SVGAParser.Companion.shareParser().decodeFromAssets(
                UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()) ? "means_icon.svga" : "means_icon_nv.svga",
                new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        if (svgaImage != null) {
                            svgaImage.setImageDrawable(drawable);
                            svgaImage.startAnimation();
                        }
                    }

                    // A parse error leaves the image view without a drawable.
                    @Override
                    public void onError() {}
                });
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only SetUserInfoBean results are handled. When errno is 0, the cache is saved from the
        // in-memory user info that submitSign already updated; any server message is toasted
        // whatever the errno.
        if(baseBean instanceof SetUserInfoBean) {
            if (baseBean.getErrno() == 0){
                new UserCacheManager().saveUserInfoResult(ApplicationBase.getUserInfo());
            }
            if (!TextUtils.isEmpty(baseBean.getContent())) {
                ToastUtils.showToast(baseBean.getContent());
            }
        }
    }

    @Override
    public void onBackPressed() {
       handleExit();
    }

    /**
     * With no config, or with show_style "1", the screen closes at once without setting a result.
     */
    private void handleExit() {
        if (config == null || config.getData() == null) {
            finish();
            return;
        }

        if ("1".equals(config.getData().getShow_style())) {
            finish();
        } else {
            if (config.getData().getRetain_popup_info() != null) {
                // No dialog is shown on an activity that is finishing or destroyed.
                if (isDestroyed() || isFinishing()) {
                    finish();
                    return;
                }
                UserExtConfBean.UserExtConfData.RetainPopupInfo popupInfo = config.getData().getRetain_popup_info();
                CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                dialog.setTitle(ParseUtils.nullToEmpty(popupInfo.getTitle()));
                dialog.setPlainMessage(ParseUtils.nullToEmpty(popupInfo.getSub_title()));
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                // The accept text labels the ok button, which only closes the popup so the user
                // keeps editing; the refuse text labels cancel, which leaves the screen.
                dialog.setButtonTexts(popupInfo.getButton_text_accept(), popupInfo.getButton_text_refuse(), null);
                dialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick, customObdarioDialogs, type, tag) -> {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        customObdarioDialogs.dismiss();
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        finish();
                    }
                });
                dialog.show();
            } else {
                finish();
            }
        }
    }

    /**
     * Every path that leaves the screen from here sets RESULT_OK, the same result a save sets,
     * unlike handleExit.
     */
    private void handleSkip() {
        if (isDestroyed() || isFinishing()) {
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }

        if (config != null && config.getData() != null && config.getData().getSkip_popup() != null) {
            UserExtConfBean.UserExtConfData.RetainPopupInfo popupInfo = config.getData().getSkip_popup();
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
            dialog.setTitle(ParseUtils.nullToEmpty(popupInfo.getTitle()));
            dialog.setPlainMessage(ParseUtils.nullToEmpty(popupInfo.getSub_title()));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The texts are swapped compared with handleExit: the refuse text labels ok, which
            // skips, and the accept text labels cancel, which stays on the screen.
            dialog.setButtonTexts(popupInfo.getButton_text_refuse(), popupInfo.getButton_text_accept(), null);
            dialog.setButtons(DialogEnum.DialogType.ok_cancel,(pick, customObdarioDialogs, type, tag) -> {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    // 点击跳过
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                    // 点击取消
                    customObdarioDialogs.dismiss();
                }
            });
            dialog.show();
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            submitSign();
        } else if (v.getId() == R.id.tv_skip) {
            handleSkip();
        }
    }

    private void initData() {
        // Skip starts visible; only a present config can hide it, through its skip flag further
        // down.
        skipButton.setVisibility(View.VISIBLE);
        if (config == null || config.getData() == null) {
            return;
        }

        UserExtConfBean.UserExtConfData data = config.getData();
        if (ListUtils.isNotEmpty(data.getItem_list())) {
            for (SelectItem item : data.getItem_list()) {
                // The first item keyed signtext supplies the hint; later matches are ignored.
                if ("signtext".equals(item.getKey())) {
                    signEditText.setHint(StringUtils2.orEmpty(item.getDefault_desc()));
                    break;
                }
            }
        }
        if (data.getSign_title_content() != null) {
            UserExtConfBean.UserExtConfData.RetainPopupInfo infoBean = data.getSign_title_content();
            titleText.setText(infoBean.getTitle());
            subtitleText.setText(infoBean.getSub_title());
        }

        // 进度
        progressBase = StringUtil2.parseIntOrDefault(config.getData().getProportion(), 0);
        if (ListUtils.isNotEmpty(config.getData().getItem_list())) {
            // For example, with 3 items 1/3 × 100 gives 33.33, which the cast truncates to 33; an
            // empty list keeps the default of 20.
            progressStep = (int) (1.0f / config.getData().getItem_list().size() * 100);
        }
        // The bar starts at the base value, and typing animates it up from there.
        progressView.setProgress(progressBase);

        // 跳过
        if ("1".equals(data.getSkip())) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }
    }

}
