package com.obdario.search.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.pickerview.pick3.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The search filter's age range picker: it opens on the saved range, the upper wheel only offers
 * ages from the lower bound up, and confirming hands back the picked rows.
 * (The picker's method is still called by its shrunk name l; if it is renamed, follow the rename.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class SearchOptionPickerTest {

    private static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void theAgeRangeOpensOnTheSavedRangeAndConfirmReturnsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] picked = new Object[4];
        SearchOptionPicker.getInstance().l(activity, activity.getWindow(), "30", "35",
                (options, option1, option2, option3, v) -> {
                    picked[0] = options;
                    picked[1] = option1;
                    picked[2] = option2;
                    picked[3] = option3;
                });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<WheelView> wheels = new ArrayList<>();
        collectWheels(dialog.getWindow().getDecorView(), wheels);
        // "不限" then 18..80: age 30 is row 13; the upper wheel holds 30..80 and 35 is its row 5.
        assertEquals(64, wheels.get(0).getItemsCount());
        assertEquals(13, wheels.get(0).getCurrentItem());
        assertEquals(51, wheels.get(1).getItemsCount());
        assertEquals(5, wheels.get(1).getCurrentItem());

        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        com.obdario.standin.ShownTexts.tap(dialog.getWindow().getDecorView().findViewWithTag("submit"));

        assertEquals(13, picked[1]);
        assertEquals(5, picked[2]);
        @SuppressWarnings("unchecked")
        List<List<SearchParameterEntity.OptionsEntity>> rows = (List<List<SearchParameterEntity.OptionsEntity>>) picked[0];
        assertEquals("35", rows.get(13).get(5).getValue());
        assertTrue(!dialog.isShowing());
    }
}
