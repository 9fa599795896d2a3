package com.obdario.marry.candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextPaint;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wedding room's name hint puts both partners' names in a template, shortening them to fit the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EllipsisTextFitterTest {

    private static final String TEMPLATE = "{a} & {b}'s wedding";

    private final TextView view = new TextView(RuntimeEnvironment.getApplication());
    private final TextPaint paint = view.getPaint();

    private String fit(String a, String b, float width) {
        EllipsisTextFitter.setHintFitted(view, TEMPLATE, "{a}", a, "{b}", b, (int) width);
        return view.getHint().toString();
    }

    @Test
    public void namesThatFitStayWholeAndTheSecondIsShortenedFirst() {
        assertEquals("Tom & Jerry's wedding", fit("Tom", "Jerry", 1000));

        float width = paint.measureText("Tom & Jerry's wedding") - 1;
        String hint = fit("Tom", "Jerry", width);
        assertTrue(hint, hint.startsWith("Tom & J") && hint.endsWith("...'s wedding"));
        assertTrue(paint.measureText(hint) <= width);
    }

    @Test
    public void bothLongNamesShareTheRoomAndATooNarrowFieldKeepsTheBareTemplate() {
        float width = paint.measureText(" & 's wedding") + paint.measureText("Alexandra");
        String hint = fit("Maximilian", "Bartholomew", width);
        assertTrue(hint, paint.measureText(hint) <= width);
        assertTrue(hint, hint.startsWith("M") && hint.contains(" & B"));

        assertEquals(" & 's wedding", fit("Tom", "Jerry", paint.measureText(" & 's") ));
    }
}
