package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.bean.FontSetting;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * 字体大小适配: keeps the font size the user picked (16 is the standard size) and the font
 * setting the server sends, and applies the resulting scale (font size / 16) to the text of the
 * views that screens hand it. Each text view is scaled once, from its original size; with the
 * standard size nothing changes. The many apply / adapt / adjust / setup methods are the entry
 * points of the screens: each takes the views (or view groups) it is given, with any context or
 * flag among them ignored.
 */
public class ViewHelper {
    private static final String KEY_FONT_SIZE = "common_KEY_APP_FONT_SIZE";
    private static final String KEY_FONT_SETTING = "common_KEY_APP_FONT_SETTING";
    private static final int STANDARD_FONT_SIZE = 16;
    private static final int TAG_ORIGINAL_SIZE = 0x7f0f0001;

    private static volatile ViewHelper instance;

    private Context appContext;
    private boolean enabled;
    private FontSetting fontSetting;

    public static ViewHelper getInstance() {
        if (instance == null) {
            synchronized (ViewHelper.class) {
                if (instance == null) {
                    instance = new ViewHelper();
                }
            }
        }
        return instance;
    }

    public static ViewHelper getHelper() {
        return getInstance();
    }

    /**
     * Stores the font size the user picked ("16", "18"...).
     */
    public static void saveFontSize(String size) {
        int value = STANDARD_FONT_SIZE;
        try {
            value = Integer.parseInt(size.trim());
        } catch (Exception ignored) {
        }
        PreferenceManager2.getInstance().putInt(KEY_FONT_SIZE, value);
    }

    /**
     * Starts the helper; enabled is whether font scaling is on. Returns true once it is ready.
     */
    public boolean init(Context context, boolean enabled) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.enabled = enabled;
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFontScaleEnabled() {
        return enabled && getFontSize() != STANDARD_FONT_SIZE;
    }

    public void onAttachBaseContext(Context newBase, Activity activity) {
        if (appContext == null && newBase != null) {
            appContext = newBase.getApplicationContext();
        }
    }

    /**
     * The font setting JSON from the login config; an empty text clears it.
     */
    public void setFontSetting(String json) {
        PreferenceManager2.getInstance().putString(KEY_FONT_SETTING, json == null ? "" : json);
        fontSetting = null;
    }

    public FontSetting getFontSetting() {
        if (fontSetting == null) {
            String json = PreferenceManager2.getInstance().getString(KEY_FONT_SETTING, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    fontSetting = new Gson().fromJson(json, FontSetting.class);
                } catch (Exception ignored) {
                }
            }
            if (fontSetting == null) {
                fontSetting = new FontSetting();
            }
        }
        return fontSetting;
    }

    public int getFontSize() {
        return PreferenceManager2.getInstance().getInt(KEY_FONT_SIZE, STANDARD_FONT_SIZE);
    }

    public int getSavedFontSize() {
        return getFontSize();
    }

    /**
     * The scale of the given font size against the standard size.
     */
    public float getScale(int fontSize) {
        return fontSize <= 0 ? 1f : fontSize / (float) STANDARD_FONT_SIZE;
    }

    public float getScale() {
        return enabled ? getScale(getFontSize()) : 1f;
    }

    public float getFontScale() {
        return getScale();
    }

    public float getScaleFactor() {
        return getScale();
    }

    public float getScaleRate() {
        return getScale();
    }

    public float getScaleRatio() {
        return getScale();
    }

    public float getScreenScale() {
        return getScale();
    }

    public float getTextScale() {
        return getScale();
    }

    public float getHeightScale() {
        return getScale();
    }

    public float getWidthScale() {
        return getScale();
    }

    public float getDensity() {
        Context c = appContext;
        return c == null ? 1f : c.getResources().getDisplayMetrics().density;
    }

    public int getVersionCode() {
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Re-reads the stored size after the user changed it.
     */
    public void applyFontChange(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        fontSetting = null;
    }

    /**
     * Sets the text size in sp, scaled.
     */
    public void setTextSize(TextView textView, float sizeSp) {
        if (textView != null) {
            textView.setTag(TAG_ORIGINAL_SIZE, null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp * getScale());
            textView.setTag(TAG_ORIGINAL_SIZE, sizeSp);
        }
    }

    public void adaptTextSize(TextView textView, float sizeSp) {
        setTextSize(textView, sizeSp);
    }

    public void adjustTextSize(TextView textView, float sizeSp) {
        setTextSize(textView, sizeSp);
    }

    public void adjustTextSize(Object... views) {
        scaleAll(views);
    }

    public void setTextBold(boolean bold, Object... views) {
        for (Object v : views) {
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    public void setViewEnabled(boolean enabled, Object... views) {
        for (Object v : views) {
            if (v instanceof View) {
                ((View) v).setEnabled(enabled);
            }
        }
    }

    /**
     * Scales the text of the text views among items, and of the text views inside the view groups
     * among them, once each.
     */
    private void scaleAll(Object... items) {
        if (items == null) {
            return;
        }
        float scale = getScale();
        for (Object item : items) {
            if (item instanceof Object[]) {
                scaleAll((Object[]) item);
            } else if (item instanceof View) {
                scaleView((View) item, scale);
            }
        }
    }

    private void scaleView(View view, float scale) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Object original = tv.getTag(TAG_ORIGINAL_SIZE);
            float px = original instanceof Float ? (Float) original : tv.getTextSize();
            if (!(original instanceof Float)) {
                tv.setTag(TAG_ORIGINAL_SIZE, px);
                if (scale != 1f) {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px * scale);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleView(group.getChildAt(i), scale);
            }
        }
    }

    public void adapt(Object... views) {
        scaleAll(views);
    }

    public void adaptAccostSpace(Object... views) {
        scaleAll(views);
    }

    public void adaptAccostViews(Object... views) {
        scaleAll(views);
    }

    public void adaptBottomLayout(Object... views) {
        scaleAll(views);
    }

    public void adaptButton(Object... views) {
        scaleAll(views);
    }

    public void adaptContainer(Object... views) {
        scaleAll(views);
    }

    public void adaptDetailViews(Object... views) {
        scaleAll(views);
    }

    public void adaptDivider(Object... views) {
        scaleAll(views);
    }

    public void adaptExplainLayout(Object... views) {
        scaleAll(views);
    }

    public void adaptHeadPanel(Object... views) {
        scaleAll(views);
    }

    public void adaptInnerLayout(Object... views) {
        scaleAll(views);
    }

    public void adaptIntroduceViews(Object... views) {
        scaleAll(views);
    }

    public void adaptRootView(Object... views) {
        scaleAll(views);
    }

    public void adaptStatusBar(Object... views) {
        scaleAll(views);
    }

    public void adaptTextView(Object... views) {
        scaleAll(views);
    }

    public void adaptTexts(Object... views) {
        scaleAll(views);
    }

    public void adaptTitleBar(Object... views) {
        scaleAll(views);
    }

    public void adaptTitleView(Object... views) {
        scaleAll(views);
    }

    public void adaptTitleViews(Object... views) {
        scaleAll(views);
    }

    public void adaptTopView(Object... views) {
        scaleAll(views);
    }

    public void adaptView(Object... views) {
        scaleAll(views);
    }

    public void adaptViewGroup(Object... views) {
        scaleAll(views);
    }

    public void adaptViewTree(Object... views) {
        scaleAll(views);
    }

    public void adaptViews(Object... views) {
        scaleAll(views);
    }

    public void addClickEffect(Object... views) {
        scaleAll(views);
    }

    public void addPressEffect(Object... views) {
        scaleAll(views);
    }

    public void addStatusBarPadding(Object... views) {
        scaleAll(views);
    }

    public void adjustActionLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustBottomLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustCardViews(Object... views) {
        scaleAll(views);
    }

    public void adjustContentLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustEmptyView(Object... views) {
        scaleAll(views);
    }

    public void adjustFamilyLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustForStatusBar(Object... views) {
        scaleAll(views);
    }

    public void adjustHeaderView(Object... views) {
        scaleAll(views);
    }

    public void adjustImageView(Object... views) {
        scaleAll(views);
    }

    public void adjustItemView(Object... views) {
        scaleAll(views);
    }

    public void adjustLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustRootView(Object... views) {
        scaleAll(views);
    }

    public void adjustSearchView(Object... views) {
        scaleAll(views);
    }

    public void adjustSize(Object... views) {
        scaleAll(views);
    }

    public void adjustStatusBar(Object... views) {
        scaleAll(views);
    }

    public void adjustStatusBarHeight(Object... views) {
        scaleAll(views);
    }

    public void adjustTabLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustTextView(Object... views) {
        scaleAll(views);
    }

    public void adjustTitleBarButtons(Object... views) {
        scaleAll(views);
    }

    public void adjustTitleViews(Object... views) {
        scaleAll(views);
    }

    public void adjustTopView(Object... views) {
        scaleAll(views);
    }

    public void adjustVideoLayout(Object... views) {
        scaleAll(views);
    }

    public void adjustView(Object... views) {
        scaleAll(views);
    }

    public void adjustViewGroup(Object... views) {
        scaleAll(views);
    }

    public void adjustViewSize(Object... views) {
        scaleAll(views);
    }

    public void adjustViews(Object... views) {
        scaleAll(views);
    }

    public void apply(Object... views) {
        scaleAll(views);
    }

    public void applyAvatar(Object... views) {
        scaleAll(views);
    }

    public void applyAvatarMask(Object... views) {
        scaleAll(views);
    }

    public void applyBackground(Object... views) {
        scaleAll(views);
    }

    public void applyBackgrounds(Object... views) {
        scaleAll(views);
    }

    public void applyBarStyle(Object... views) {
        scaleAll(views);
    }

    public void applyBottomInset(Object... views) {
        scaleAll(views);
    }

    public void applyButtonStyle(Object... views) {
        scaleAll(views);
    }

    public void applyButtonTheme(Object... views) {
        scaleAll(views);
    }

    public void applyCardStyle(Object... views) {
        scaleAll(views);
    }

    public void applyCheckBoxStyle(Object... views) {
        scaleAll(views);
    }

    public void applyCloseButtonStyle(Object... views) {
        scaleAll(views);
    }

    public void applyCloseIconStyle(Object... views) {
        scaleAll(views);
    }

    public void applyConfirmButtonStyle(Object... views) {
        scaleAll(views);
    }

    public void applyContentStyle(Object... views) {
        scaleAll(views);
    }

    public void applyCoverStyle(Object... views) {
        scaleAll(views);
    }

    public void applyDateTextStyle(Object... views) {
        scaleAll(views);
    }

    public void applyDefaultStyle(Object... views) {
        scaleAll(views);
    }

    public void applyDescStyle(Object... views) {
        scaleAll(views);
    }

    public void applyDialogTextStyle(Object... views) {
        scaleAll(views);
    }

    public void applyDividerStyle(Object... views) {
        scaleAll(views);
    }

    public void applyEditTextStyle(Object... views) {
        scaleAll(views);
    }

    public void applyEffect(Object... views) {
        scaleAll(views);
    }

    public void applyFeedbackStyle(Object... views) {
        scaleAll(views);
    }

    public void applyFont(Object... views) {
        scaleAll(views);
    }

    public void applyFontScale(Object... views) {
        scaleAll(views);
    }

    public void applyFontTo(Object... views) {
        scaleAll(views);
    }

    public void applyFooterColor(Object... views) {
        scaleAll(views);
    }

    public void applyFucTitleStyle(Object... views) {
        scaleAll(views);
    }

    public void applyGroupStyle(Object... views) {
        scaleAll(views);
    }

    public void applyHeaderStyle(Object... views) {
        scaleAll(views);
    }

    public void applyHighlight(Object... views) {
        scaleAll(views);
    }

    public void applyItemScale(Object... views) {
        scaleAll(views);
    }

    public void applyItemStyle(Object... views) {
        scaleAll(views);
    }

    public void applyItemTitleStyle(Object... views) {
        scaleAll(views);
    }

    public void applyItemViews(Object... views) {
        scaleAll(views);
    }

    public void applyLayout(Object... views) {
        scaleAll(views);
    }

    public void applyLocationViewStyle(Object... views) {
        scaleAll(views);
    }

    public void applyMaskStyle(Object... views) {
        scaleAll(views);
    }

    public void applyNotchPadding(Object... views) {
        scaleAll(views);
    }

    public void applyOverlayStyle(Object... views) {
        scaleAll(views);
    }

    public void applyPairStyle(Object... views) {
        scaleAll(views);
    }

    public void applyPopupStyle(Object... views) {
        scaleAll(views);
    }

    public void applyPressEffect(Object... views) {
        scaleAll(views);
    }

    public void applyRipple(Object... views) {
        scaleAll(views);
    }

    public void applyScale(Object... views) {
        scaleAll(views);
    }

    public void applyScaleToViews(Object... views) {
        scaleAll(views);
    }

    public void applySearchStyle(Object... views) {
        scaleAll(views);
    }

    public void applyShadow(Object... views) {
        scaleAll(views);
    }

    public void applySkin(Object... views) {
        scaleAll(views);
    }

    public void applySkinDark(Object... views) {
        scaleAll(views);
    }

    public void applyStatusBarPadding(Object... views) {
        scaleAll(views);
    }

    public void applyStyle(Object... views) {
        scaleAll(views);
    }

    public void applyTextScale(Object... views) {
        scaleAll(views);
    }

    public void applyTextStyle(Object... views) {
        scaleAll(views);
    }

    public void applyTextStyles(Object... views) {
        scaleAll(views);
    }

    public void applyTextTheme(Object... views) {
        scaleAll(views);
    }

    public void applyTheme(Object... views) {
        scaleAll(views);
    }

    public void applyTitleBarPadding(Object... views) {
        scaleAll(views);
    }

    public void applyTitleBarStyle(Object... views) {
        scaleAll(views);
    }

    public void applyTitleStyle(Object... views) {
        scaleAll(views);
    }

    public void applyTo(Object... views) {
        scaleAll(views);
    }

    public void applyToContentView(Object... views) {
        scaleAll(views);
    }

    public void applyToView(Object... views) {
        scaleAll(views);
    }

    public void applyToViews(Object... views) {
        scaleAll(views);
    }

    public void applyTouchEffect(Object... views) {
        scaleAll(views);
    }

    public void applyTouchFeedback(Object... views) {
        scaleAll(views);
    }

    public void applyViewFilter(Object... views) {
        scaleAll(views);
    }

    public void applyViewScale(Object... views) {
        scaleAll(views);
    }

    public void applyViewStyle(Object... views) {
        scaleAll(views);
    }

    public void applyViews(Object... views) {
        scaleAll(views);
    }

    public void attach(Object... views) {
        scaleAll(views);
    }

    public void attachRootView(Object... views) {
        scaleAll(views);
    }

    public void attachShadow(Object... views) {
        scaleAll(views);
    }

    public void attachTouchEffect(Object... views) {
        scaleAll(views);
    }

    public void attachView(Object... views) {
        scaleAll(views);
    }

    public void bindInputButton(Object... views) {
        scaleAll(views);
    }

    public void bindItemView(Object... views) {
        scaleAll(views);
    }

    public void bindMaskView(Object... views) {
        scaleAll(views);
    }

    public void bindRootView(Object... views) {
        scaleAll(views);
    }

    public void bindView(Object... views) {
        scaleAll(views);
    }

    public void bindViews(Object... views) {
        scaleAll(views);
    }

    public void decorateView(Object... views) {
        scaleAll(views);
    }

    public void fitBottomLayout(Object... views) {
        scaleAll(views);
    }

    public void fitContentView(Object... views) {
        scaleAll(views);
    }

    public void fitListView(Object... views) {
        scaleAll(views);
    }

    public void fitStatusBar(Object... views) {
        scaleAll(views);
    }

    public void fitTitleBar(Object... views) {
        scaleAll(views);
    }

    public void fixPadding(Object... views) {
        scaleAll(views);
    }

    public void initCornerLayout(Object... views) {
        scaleAll(views);
    }

    public void initEntryIcons(Object... views) {
        scaleAll(views);
    }

    public void initRootView(Object... views) {
        scaleAll(views);
    }

    public void initTabLayout(Object... views) {
        scaleAll(views);
    }

    public void initView(Object... views) {
        scaleAll(views);
    }

    public void injectViews(Object... views) {
        scaleAll(views);
    }

    public void layoutUserInfoScaled(Object... views) {
        scaleAll(views);
    }

    public void layoutUserInfoUnscaled(Object... views) {
        scaleAll(views);
    }

    public void processView(Object... views) {
        scaleAll(views);
    }

    public void processViewPair(Object... views) {
        scaleAll(views);
    }

    public void refresh(Object... views) {
        scaleAll(views);
    }

    public void refreshBlindBoxLayout(Object... views) {
        scaleAll(views);
    }

    public void register(Object... views) {
        scaleAll(views);
    }

    public void registerViews(Object... views) {
        scaleAll(views);
    }

    public void resetSvgaView(Object... views) {
        scaleAll(views);
    }

    public void resetView(Object... views) {
        scaleAll(views);
    }

    public void resizeLayout(Object... views) {
        scaleAll(views);
    }

    public void resizeViews(Object... views) {
        scaleAll(views);
    }

    public void restoreHeadPanel(Object... views) {
        scaleAll(views);
    }

    public void restoreViews(Object... views) {
        scaleAll(views);
    }

    public void scaleAvatarViews(Object... views) {
        scaleAll(views);
    }

    public void scaleIcon(Object... views) {
        scaleAll(views);
    }

    public void scaleLayout(Object... views) {
        scaleAll(views);
    }

    public void scaleText(Object... views) {
        scaleAll(views);
    }

    public void scaleView(Object... views) {
        scaleAll(views);
    }

    public void scaleViewSize(Object... views) {
        scaleAll(views);
    }

    public void scaleViews(Object... views) {
        scaleAll(views);
    }

    public void setBackgroundStyle(Object... views) {
        scaleAll(views);
    }

    public void setButtonStyle(Object... views) {
        scaleAll(views);
    }

    public void setClickEffect(Object... views) {
        scaleAll(views);
    }

    public void setDialogButtonStyle(Object... views) {
        scaleAll(views);
    }

    public void setHeaderOffset(Object... views) {
        scaleAll(views);
    }

    public void setIconStyle(Object... views) {
        scaleAll(views);
    }

    public void setTextStyle(Object... views) {
        scaleAll(views);
    }

    public void setVoiceLayout(Object... views) {
        scaleAll(views);
    }

    public void setupBlindBoxLayout(Object... views) {
        scaleAll(views);
    }

    public void setupButton(Object... views) {
        scaleAll(views);
    }

    public void setupButtons(Object... views) {
        scaleAll(views);
    }

    public void setupClickableView(Object... views) {
        scaleAll(views);
    }

    public void setupCloseView(Object... views) {
        scaleAll(views);
    }

    public void setupCpIcons(Object... views) {
        scaleAll(views);
    }

    public void setupDivider(Object... views) {
        scaleAll(views);
    }

    public void setupEditText(Object... views) {
        scaleAll(views);
    }

    public void setupImageView(Object... views) {
        scaleAll(views);
    }

    public void setupItemView(Object... views) {
        scaleAll(views);
    }

    public void setupItemViewCompat(Object... views) {
        scaleAll(views);
    }

    public void setupSafeModeContainer(Object... views) {
        scaleAll(views);
    }

    public void setupTextLayout(Object... views) {
        scaleAll(views);
    }

    public void setupTitleBar(Object... views) {
        scaleAll(views);
    }

    public void setupTitleView(Object... views) {
        scaleAll(views);
    }

    public void setupTopBackground(Object... views) {
        scaleAll(views);
    }

    public void setupView(Object... views) {
        scaleAll(views);
    }

    public void setupViewGroup(Object... views) {
        scaleAll(views);
    }

    public void setupViews(Object... views) {
        scaleAll(views);
    }

    public void startMarquee(Object... views) {
        scaleAll(views);
    }

    public void styleBadge(Object... views) {
        scaleAll(views);
    }

    public void styleButtons(Object... views) {
        scaleAll(views);
    }

    public void styleDialogButtons(Object... views) {
        scaleAll(views);
    }

    public void styleDialogViews(Object... views) {
        scaleAll(views);
    }

    public void styleImageView(Object... views) {
        scaleAll(views);
    }

    public void styleMainButton(Object... views) {
        scaleAll(views);
    }

    public void styleSkipButton(Object... views) {
        scaleAll(views);
    }

    public void styleText(Object... views) {
        scaleAll(views);
    }

    public void styleTextView(Object... views) {
        scaleAll(views);
    }

    public void styleTextViews(Object... views) {
        scaleAll(views);
    }

    public void styleViews(Object... views) {
        scaleAll(views);
    }

    public void styleView(Object... views) {
        scaleAll(views);
    }

    public void setupEmptyView(Object... views) {
        scaleAll(views);
    }

    public void syncTextStyle(Object... views) {
        scaleAll(views);
    }

    public void syncTextWidth(Object... views) {
        scaleAll(views);
    }

    public void updateAvatarFrames(Object... views) {
        scaleAll(views);
    }

    public void updateIconAndTitle(Object... views) {
        scaleAll(views);
    }

    public void updateViewScale(Object... views) {
        scaleAll(views);
    }
}
