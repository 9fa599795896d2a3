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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The gift panel's count picker: a tapped preset is highlighted and reported, unless the panel vetoes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftCommonNumberViewTest {

    private final List<String> events = new ArrayList<>();
    private String vetoed = "";
    private GiftCommonNumberView view;

    @Before
    public void setUp() {
        view = new GiftCommonNumberView(RuntimeEnvironment.getApplication());
        view.setGiftNumberCallBack(new GiftClickCallback() {
            @Override public boolean interceptorClick(String type) { return type.equals(vetoed); }
            @Override public void onOtherClick(View v) { events.add("more"); }
            @Override public void onNumberClick(String type) { events.add(type); }
        });
    }

    private View find(int id) {
        return view.findViewById(id);
    }

    @Test
    public void tappedPresetIsHighlightedAndReported() {
        find(R.id.number_sixty_six).performClick();
        find(R.id.moreView).performClick();
        assertEquals("[66, more]", events.toString());
        assertNotNull(find(R.id.number_sixty_six).getBackground());
        assertNull(find(R.id.number_one).getBackground());
    }

    @Test
    public void vetoedTapChangesNothing() {
        find(R.id.number_ten).performClick();
        vetoed = "188";
        find(R.id.number_one_eighty_eight).performClick();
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
