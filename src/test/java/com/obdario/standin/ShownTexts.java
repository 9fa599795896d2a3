package com.obdario.standin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its shown views, and of each row of its lists. */
public final class ShownTexts {

    private ShownTexts() {
    }

    /** The texts shown, with each list (RecyclerView or ListView) scrolled to each of its rows in turn. */
    public static List<String> listed(View root) {
        List<String> texts = texts(root);
        for (View list : lists(root)) {
            int rows = list instanceof androidx.recyclerview.widget.RecyclerView
                    ? (((androidx.recyclerview.widget.RecyclerView) list).getAdapter() == null ? 0 : ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount())
                    : ((android.widget.ListView) list).getCount();
            for (int i = 0; i < rows; i++) {
                if (list instanceof androidx.recyclerview.widget.RecyclerView) {
                    ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(i);
                } else {
                    ((android.widget.ListView) list).setSelection(i);
                }
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                texts.addAll(texts(list));
            }
        }
        return texts;
    }

    private static List<View> lists(View view) {
        List<View> lists = new ArrayList<>();
        if (!view.isShown()) {
            return lists;
        }
        if (view instanceof androidx.recyclerview.widget.RecyclerView || view instanceof android.widget.ListView) {
            lists.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The shown text view (at or under the view) whose text is the given one; null when none. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A user's tap on the view: it must be shown, have a size and lie on the screen (a view that is
     * 0x0 or off screen on a phone's screen can't be tapped).
     */
    public static boolean tap(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(onScreen)) {
            throw new AssertionError(view + " can't be tapped: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " at " + onScreen);
        }
        return view.performClick();
    }

    /** A tap on the shown text (the clickable view that holds it); fails when nothing shows it. */
    public static void tapText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " among " + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /**
     * The view brought into sight as a user swipes a page or list to it (each scrolling parent
     * scrolls as far as it can); a view that no parent can scroll in stays where it is.
     */
    public static View scrolledIn(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return view;
    }
}
