package com.obdario.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The SMS code boxes at login: typing fills them in turn, the full code is reported, delete steps back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationViewTest {

    private final List<String> events = new ArrayList<>();
    private VerificationView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VerificationView(activity);
        activity.setContentView(view);
        view.setCodeBack(new CodeLayout.CodeInputListener() {
            @Override public void onCodeComplete(String code) { events.add(code); }
            @Override public void onCodeIncomplete() { events.add("-"); }
        });
    }

    private EditText box(int i) {
        return (EditText) view.getChildAt(i);
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < 4; i++) {
                if (box(i).hasFocus()) {
                    box(i).setText(String.valueOf(c));
                    break;
                }
            }
        }
    }

    private void deleteKeyUp(int i) {
        view.onKey(box(i), KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Test
    public void typedDigitsFillTheBoxesAndTheFullCodeIsReported() {
        view.clearAll();
        assertTrue(box(0).hasFocus());
        type("1234");
        assertEquals("[-, -, -, -, 1234]", events.toString());
        // once complete, no box takes more input until tapped
        for (int i = 0; i < 4; i++) {
            assertFalse(box(i).isEnabled());
        }
    }

    @Test
    public void deleteOnTheLastBoxClearsItThenStepsBack() {
        view.clearAll();
        type("1234");
        box(3).setText("");         // the box's own delete on key down
        deleteKeyUp(3);
        assertEquals("3", box(2).getText().toString());
        deleteKeyUp(3);
        assertEquals("", box(2).getText().toString());
        assertEquals("1", box(0).getText().toString());
        assertTrue(box(2).hasFocus());
        assertEquals("-", events.get(events.size() - 1));
    }
}
