// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves, under the shrunk
// names of the app's release build: the options picker's builder. It hands each setting on to the
// app's own picker (com.obdario.picker.OptionsPicker.Builder); J() builds the picker.
package com.bigkoo.pickerview.a;

import android.content.Context;
import android.view.ViewGroup;

import com.obdario.picker.OptionsPicker;

public class a_2 extends OptionsPicker.Builder {

    public a_2(Context context, b listener) {
        super(context, listener);
    }

    /** submit text */
    public a_2 Z(String text) { setSubmitText(text); return this; }

    /** title text */
    public a_2 O(String text) { setTitleText(text); return this; }

    /** submit text size */
    public a_2 X(int size) { setSubmitTextSize(size); return this; }

    /** submit colour */
    public a_2 d0(int color) { setSubmitColor(color); return this; }

    /** cancel colour */
    public a_2 Y(int color) { setCancelColor(color); return this; }

    /** title colour */
    public a_2 N(int color) { setTitleColor(color); return this; }

    /** background colour */
    public a_2 c0(int color) { setBgColor(color); return this; }

    /** title bar colour */
    public a_2 M(int color) { setTitleBgColor(color); return this; }

    /** wheel text size */
    public a_2 P(int size) { setTextSize(size); return this; }

    /** cyclic */
    public a_2 K(boolean cyclic) { setCyclic(cyclic); return this; }

    /** labels in the middle row only */
    public a_2 Q(boolean l1, boolean l2, boolean l3) { setLinkage(l1, l2, l3); return this; }

    /** a tap outside closes */
    public a_2 U(boolean cancelable) { setOutSideCancelable(cancelable); return this; }

    /** divider shown */
    public a_2 L(boolean visible) { setDividerVisible(visible); return this; }

    /** decor view */
    public a_2 R(ViewGroup decorView) { setDecorView(decorView); return this; }

    /** selected rows */
    public a_2 W(int option1, int option2) { setSelectOptions(option1, option2); return this; }

    /** the caller's own layout, handed to the listener when made (the app's picker draws its own) */
    public a_2 T(int layoutRes, com.bigkoo.pickerview.c.a listener) { return this; }

    /** build */
    public d J() { return new d(this); }
}
