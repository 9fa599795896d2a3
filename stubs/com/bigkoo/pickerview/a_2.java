// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves, under the shrunk
// names of the older release build the first registration screen was taken from: the options
// picker (a_2) and its builder (a_2.a_3). Each setting is handed on to the app's own picker
// (com.obdario.picker.OptionsPicker), as com.bigkoo.pickerview.a does for the newer names.
package com.bigkoo.pickerview;

import android.content.Context;

import com.obdario.picker.OptionsPicker;

import java.util.List;

public class a_2<T> extends OptionsPicker<T> {

    public a_2(a_3 builder) {
        super(builder);
    }

    /** one wheel */
    public void a(List<T> items) { setPicker(items); }

    /** show */
    public void k() { show(); }

    /** The builder: the listener is told the picked rows when confirm is tapped. */
    public static class a_3 extends OptionsPicker.Builder {

        public a_3(Context context, com.obdario.picker.OnOptionsSelectListener listener) {
            super(context, listener);
        }

        /** submit text */
        public a_3 b(String text) { setSubmitText(text); return this; }

        /** cancel text */
        public a_3 a(String text) { setCancelText(text); return this; }

        /** submit and cancel text size */
        public a_3 f(int size) { setButtonTextSize(size); return this; }

        /** title colour */
        public a_3 k(int color) { setTitleColor(color); return this; }

        /** submit colour */
        public a_3 g(int color) { setSubmitColor(color); return this; }

        /** cancel colour */
        public a_3 b(int color) { setCancelColor(color); return this; }

        /** title bar colour */
        public a_3 j(int color) { setTitleBgColor(color); return this; }

        /** background colour */
        public a_3 a(int color) { setBgColor(color); return this; }

        /** wheel text size */
        public a_3 c(int size) { setContentTextSize(size); return this; }

        /** cyclic */
        public a_3 a(boolean cyclic) { setCyclic(cyclic); return this; }

        /** labels in the middle row only */
        public a_3 a(boolean l1, boolean l2, boolean l3) { setLinkage(l1, l2, l3); return this; }

        /** a tap outside closes */
        public a_3 c(boolean cancelable) { setOutSideCancelable(cancelable); return this; }

        /** divider shown */
        public a_3 b(boolean visible) { setDividerVisible(visible); return this; }

        /** selected rows */
        public a_3 a(int option1, int option2) { setSelectOptions(option1, option2); return this; }
    }
}
