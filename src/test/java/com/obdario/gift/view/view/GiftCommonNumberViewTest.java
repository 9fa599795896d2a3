package com.obdario.gift.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.gift.listener.GiftClickCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The gift panel's count picker: a tapped preset is highlighted and reported, unless the panel vetoes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")   // a phone's screen
public class GiftCommonNumberViewTest {

    private final List<String> events = new ArrayList<>();
    private String vetoed = "";
    private GiftCommonNumberView view;

    @Before
    public void setUp() {
        // the picker shown in a window on the phone's screen
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        view = new GiftCommonNumberView(screen);
        screen.setContentView(view, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        view.setGiftNumberCallBack(new GiftClickCallback() {
            @Override public boolean interceptorClick(String type) { return type.equals(vetoed); }
            @Override public void onOtherClick(View v) { events.add("more"); }
            @Override public void onNumberClick(String type) { events.add(type); }
        });
    }

    /** A user's tap on the shown preset. */
    private void tap(int id) {
        com.obdario.standin.ShownTexts.tap(find(id));
    }

    private View find(int id) {
        return view.findViewById(id);
    }

    @Test
    public void tappedPresetIsHighlightedAndReported() {
        tap(R.id.number_sixty_six);
        tap(R.id.moreView);
        assertEquals("[66, more]", events.toString());
        assertNotNull(find(R.id.number_sixty_six).getBackground());
        assertNull(find(R.id.number_one).getBackground());
    }

    @Test
    public void vetoedTapChangesNothing() {
        tap(R.id.number_ten);
        vetoed = "188";
        tap(R.id.number_one_eighty_eight);
        assertEquals("[10]", events.toString());
        assertNotNull(find(R.id.number_ten).getBackground());
        assertNull(find(R.id.number_one_eighty_eight).getBackground());
    }

    @Test
    public void customCountShowsInTheMoreSlotUntilAPresetIsChosen() {
        TextView more = (TextView) find(R.id.more_text);
        view.setNumber("520");
        assertEquals("520", more.getText().toString());
        assertNotNull(find(R.id.moreView).getBackground());
        assertNull(more.getCompoundDrawables()[2]);

        view.setNumber("30");
        assertEquals("更多", more.getText().toString());
        assertNotNull(more.getCompoundDrawables()[2]);
        assertNotNull(find(R.id.number_thirty).getBackground());
        assertNull(find(R.id.moreView).getBackground());
        assertEquals("[]", events.toString());
    }
}
