package com.obdario.standin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What a screen shows: the texts of its shown views that have a size (a 0-tall view is not seen), and of each row of its lists. */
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
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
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
        if (view instanceof TextView && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())) {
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
     * The user scrolls the page (its scroll view) until the view is on the screen, as a page taller
     * than the phone's screen is read; the view, to be tapped.
     */
    public static View scrolledTo(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        // a page that still grows (pictures loading) is swiped again, as a user swipes until the view shows
        for (int swipe = 0; swipe < 20 && !(view.getGlobalVisibleRect(onScreen) && onScreen.height() == view.getHeight()); swipe++) {
            if (swipe > 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // (and the page is drawn again: the layout that its growth asked for waits for the next frame, which
                // only a moving clock brings; a scroll on the last frame's sizes stopped short of the view)
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            }
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            // a scroll view that keeps still for its children's requests (XScrollView), or that the request moved only in part (a NestedScrollView whose content grew), moves by the user's swipe
            int top = view.getTop();
            for (android.view.ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
                if ((p instanceof android.widget.ScrollView || p instanceof androidx.core.widget.NestedScrollView) && !(view.getGlobalVisibleRect(onScreen) && onScreen.height() == view.getHeight())) {
                    ((View) p).scrollTo(0, top);
                }
                top += ((View) p).getTop();
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return view;
    }

    /** The list's row at that position, the list scrolled to it (as a user scrolls a list). */
    public static View row(android.widget.AbsListView list, int position) {
        list.setSelection(position);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * A user's tap on the view: it must be shown, have a size and lie on the screen (a view that is
     * 0x0 or off screen on a phone's screen can't be tapped); a tap on a list's row is its item click.
     */
    public static boolean tap(View view) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(onScreen)) {
            throw new AssertionError(view + " can't be tapped: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " at " + onScreen);
        }
        if (view.getParent() instanceof android.widget.AbsListView && !view.isClickable()) {
            // a list's row: the list takes the tap as its item's click
            android.widget.AbsListView list = (android.widget.AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            return list.performItemClick(view, position, list.getItemIdAtPosition(position));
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
     * A finger put on the middle of the view's shown part, held for heldMs (a tap when short, a long
     * press when longer than the long-press timeout) and lifted, dispatched through the view's
     * window as a touch is: a list's row then clicks or long-clicks as the list handles it. Fails
     * as tap does when the view isn't shown, sized and on screen.
     */
    public static void press(View view, long heldMs) {
        android.graphics.Rect onScreen = new android.graphics.Rect();
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.getGlobalVisibleRect(onScreen)) {
            throw new AssertionError(view + " can't be pressed: shown " + view.isShown() + ", "
                    + view.getWidth() + "x" + view.getHeight() + " at " + onScreen);
        }
        View root = view.getRootView();
        float x = onScreen.exactCenterX();
        float y = onScreen.exactCenterY();
        long down = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent press = android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(heldMs));
        android.view.MotionEvent lift = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(lift);
        lift.recycle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    /**
     * A second of the screen as a phone's display draws it, frame by frame: Robolectric's window
     * draws no frames, and a pager slides to the page chosen (a tapped tab) only while it is drawn.
     */
    public static void slide(View screen) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
    }
}
