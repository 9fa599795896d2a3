package com.obdario.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.obdario.view.custom.pickerview.PickerViews;

/**
 * The app's options picker (see OptionsPickerView): made by its Builder, then given its rows with
 * setPicker and shown.
 */
public class OptionsPicker<T> extends OptionsPickerView<T> {

    public OptionsPicker(Builder builder) {
        super(builder);
    }

    /** The listener under the name some callers use. */
    public interface OnOptionsSelectListener extends com.obdario.picker.OnOptionsSelectListener {
    }

    /** A listener told through onSelected. */
    public interface OnSelectListener extends com.obdario.picker.OnOptionsSelectListener {
        void onSelected(int options1, int options2, int options3, View v);

        @Override
        default void onOptionsSelect(int options1, int options2, int options3, View v) {
            onSelected(options1, options2, options3, v);
        }
    }

    /** The settings of a picker; each setter returns the builder. */
    public static class Builder {
        final Context context;
        final com.obdario.picker.OnOptionsSelectListener listener;
        PickerViews.PickerActionListener actionListener;
        ViewGroup decorView;
        String titleText;
        String titleHint;
        String submitText;
        String cancelText;
        String tips;
        String unlimitText;
        int submitColor;
        int cancelColor;
        int titleColor;
        int titleBgColor;
        int bgColor;
        int titleTextSize;
        int submitTextSize;
        int cancelTextSize;
        int textSize;
        int textColorCenter;
        int textColorOut;
        int textColorDisabled;
        int dividerColor;
        int gravity;
        int itemsVisibleCount;
        float lineSpacingMultiplier = 1.6F;
        boolean dividerVisible = true;
        boolean cyclic;
        boolean cancelable;
        boolean interceptClick;
        boolean dialogMode;
        boolean heightMode;
        Typeface typeface;
        Typeface titleTypeface;
        int option1;
        int option2;
        int option3;

        /** The picker's outer frame; callers may size it before build(). */
        public final ViewGroup rootView;
        public final ViewGroup contentContainer;

        public Builder(Context context, com.obdario.picker.OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
            this.rootView = new FrameLayout(context);
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            this.contentContainer = rootView;
        }

        public static Builder create(Context context, com.obdario.picker.OnOptionsSelectListener listener) {
            return new Builder(context, listener);
        }

        public static Builder create(Context context, com.obdario.picker.OnOptionsSelectListener listener, Window window) {
            return new Builder(context, listener).setWindow(window);
        }

        /** The picker opens over this window's decor view. */
        public Builder setWindow(Window window) {
            if (window != null) {
                this.decorView = (ViewGroup) window.getDecorView();
            }
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setActionListener(PickerViews.PickerActionListener actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = Math.max(option1, 0);
            this.option2 = Math.max(option2, 0);
            this.option3 = Math.max(option3, 0);
            return this;
        }

        public Builder setSelectedOptions(int option1, int option2, int option3) {
            return setSelectOptions(option1, option2, option3);
        }

        public Builder setSelectedIndices(int option1, int option2, int option3) {
            return setSelectOptions(option1, option2, option3);
        }

        public Builder setSelectedOption(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectedIndex(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleHint(String titleHint) {
            this.titleHint = titleHint;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /** A line shown above the wheels. */
        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setUnlimitText(String unlimitText) {
            this.unlimitText = unlimitText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setTitleBackgroundColor(int titleBgColor) {
            return setTitleBgColor(titleBgColor);
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setBackgroundColor(int bgColor) {
            return setBgColor(bgColor);
        }

        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setSubmitTextSize(int size) {
            this.submitTextSize = size;
            return this;
        }

        public Builder setCancelTextSize(int size) {
            this.cancelTextSize = size;
            return this;
        }

        public Builder setButtonTextSize(int size) {
            this.submitTextSize = size;
            this.cancelTextSize = size;
            return this;
        }

        /** The wheels' text size, in sp. */
        public Builder setTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            return setTextSize(size);
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setTitleTypeface(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            this.textColorCenter = color;
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            return setTextColorCenter(color);
        }

        public Builder setTextColorOut(int color) {
            this.textColorOut = color;
            return this;
        }

        public Builder setUnselectedTextColor(int color) {
            return setTextColorOut(color);
        }

        public Builder setTextColorDisabled(int color) {
            this.textColorDisabled = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        public Builder setDividerVisible(boolean visible) {
            this.dividerVisible = visible;
            return this;
        }

        public Builder setDividerWidth(int width) {
            return this;
        }

        /** Whether each wheel shows its label (the rows carry their own text here). */
        public Builder setShowLabel(boolean showLabel) {
            return this;
        }

        /** false: taps outside close nothing. */
        public Builder setTouchable(boolean touchable) {
            if (!touchable) {
                this.cancelable = false;
            }
            return this;
        }

        public Builder setLineSpacingMultiplier(float multiplier) {
            this.lineSpacingMultiplier = multiplier;
            return this;
        }

        public Builder setItemsVisibleCount(int count) {
            this.itemsVisibleCount = count;
            return this;
        }

        public Builder setVisibleCount(int count) {
            return setItemsVisibleCount(count);
        }

        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return setCyclic(cyclic1);
        }

        public Builder setLoop(boolean loop) {
            return setCyclic(loop);
        }

        /** Whether each wheel's label stays in the middle row only (labels are drawn with the rows here). */
        public Builder setLinkage(boolean label1, boolean label2, boolean label3) {
            return this;
        }

        /** Whether a tap outside closes the picker. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOutsideCancelable(boolean cancelable) {
            return setOutSideCancelable(cancelable);
        }

        public Builder setCancelable(boolean cancelable) {
            return setOutSideCancelable(cancelable);
        }

        /** Confirm keeps the picker busy until the caller closes it (the picker closes itself here). */
        public Builder setInterceptClick(boolean interceptClick) {
            this.interceptClick = interceptClick;
            return this;
        }

        public Builder setDialogMode(boolean dialogMode) {
            this.dialogMode = dialogMode;
            return this;
        }

        public OptionsPicker build() {
            return new OptionsPicker(this);
        }
    }

    /** The builder under the name most callers use. */
    public static class OptionsPickerBuilder extends Builder {
        public OptionsPickerBuilder(Context context, com.obdario.picker.OnOptionsSelectListener listener) {
            super(context, listener);
        }

        public static OptionsPickerBuilder create(Context context, com.obdario.picker.OnOptionsSelectListener listener) {
            return new OptionsPickerBuilder(context, listener);
        }

        public static OptionsPickerBuilder create(Context context, com.obdario.picker.OnOptionsSelectListener listener, Window window) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(context, listener);
            builder.setWindow(window);
            return builder;
        }
    }
}
