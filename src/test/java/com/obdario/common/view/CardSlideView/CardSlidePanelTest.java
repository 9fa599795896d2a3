package com.obdario.common.view.CardSlideView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The nearby card stack: a card sent out by its button leaves, and the next user's card comes up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class CardSlidePanelTest {

    private final List<String> events = new ArrayList<>();
    private final List<String> users = new ArrayList<>();
    private CardSlidePanel panel;

    @Before
    public void setUp() {
        for (int i = 0; i < 6; i++) {
            users.add("user" + i);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        panel = new CardSlidePanel(activity);
        panel.setCardSwitchListener(new CardSlidePanel.CardSwitchListener() {
            @Override public void onCardDismissed(View view, int pos, int direction, boolean isClick) {
                events.add("dismissed " + pos + " " + direction + " " + isClick);
            }
            @Override public void onCardSelected(View view, int index) {
                events.add("selected " + index + " " + ((TextView) view.findViewById(android.R.id.text1)).getText());
            }
            @Override public void onCardDragging(View view, int distance) { }
            @Override public void onCardReleased(View view, int pos) { }
            @Override public void onCardPreload(View view, int index) { }
            @Override public void viewHome(View view) { }
        });
        panel.setAdapter(new CardAdapter() {
            @Override public int getLayoutRes() { return android.R.layout.simple_list_item_1; }
            @Override public void bindView(View view, int index) {
                ((TextView) view.findViewById(android.R.id.text1)).setText(users.get(index));
            }
            @Override public int getCount() { return users.size(); }
            @Override public Object getItem(int position) { return users.get(position); }
        });
        // The screen of the card page, on a phone's window, so that the panel's posted steps run.
        activity.setContentView(panel);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A second of the screen drawn, in which the card flies out. */
    private void settle() {
        com.obdario.standin.ShownTexts.slide(panel.getRootView());
    }

    @Test
    public void buttonSendsTopCardOutAndShowsNextUser() {
        assertTrue(panel.getHeight() > 0);
        assertEquals(panel.getHeight(), panel.getAllHeight());
        panel.vanishOnBtnClick(CardSlidePanel.VANISH_TYPE_RIGHT, false);
        settle();

        assertEquals(1, panel.getIsShowing());
        assertEquals("[dismissed 0 1 true, selected 1 user1]", events.toString());
    }

    @Test
    public void lastCardLeavesNothingToSelect() {
        panel.setIsShowing(5);
        panel.vanishOnBtnClick(CardSlidePanel.VANISH_TYPE_LEFT, true);
        settle();

        assertTrue(events.toString(), events.contains("dismissed 5 0 true"));
        assertEquals(6, panel.getIsShowing());
        // Past the last user there is no card to send out.
        events.clear();
        panel.vanishOnBtnClick(CardSlidePanel.VANISH_TYPE_LEFT, true);
        assertEquals(0, events.size());
    }
}
