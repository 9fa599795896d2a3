package com.obdario.live.utils;

import android.app.Activity;
import android.view.View;

import com.obdario.view.custom.pickerview.PickerViews;

import java.util.List;

/**
 * One-wheel text picker of the PK settings: shows the items under a title; the submit button
 * records the row (selectedIndex) and calls confirmListener, and dismissListener hears every
 * dismissal. confirmed and selectedIndex are shared by all its pickers: the caller resets them.
 */
public class PickerUtil {
    /** Set by the caller's confirm listener when the picker was closed by its submit button. */
    public static boolean confirmed = false;
    /** The row last picked. */
    public static int selectedIndex = 0;

    public static com.bigkoo.pickerview.a.d showPicker(Activity activity, List<String> items, String title,
                                                        final View.OnClickListener confirmListener,
                                                        final com.bigkoo.pickerview.c.b dismissListener) {
        com.bigkoo.pickerview.a.a_2 builder = new com.bigkoo.pickerview.a.a_2(activity, new com.bigkoo.pickerview.a.b() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                selectedIndex = options1;
            }
        });
        builder.O(title);
        builder.K(false);
        final com.bigkoo.pickerview.a.d[] holder = new com.bigkoo.pickerview.a.d[1];
        builder.setActionListener(new PickerViews.PickerActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (confirmListener != null) {
                    confirmListener.onClick(holder[0] != null ? holder[0].getRootView() : null);
                }
            }
        });
        final com.bigkoo.pickerview.a.d picker = builder.J();
        holder[0] = picker;
        picker.z(items);
        picker.setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.a(picker);
            }
        });
        picker.u();
        return picker;
    }
}
