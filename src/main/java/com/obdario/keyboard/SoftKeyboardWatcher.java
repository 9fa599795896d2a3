/*
 * Detects the soft keyboard opening and closing in an activity by watching the bottom edge of the
 * window's visible frame on each global layout pass. The constructor adds a layout listener to the
 * decor view's tree observer. That listener compares each new bottom with the one stored in
 * keyboardHeight and calls the listener attached by register with the size of the jump. register
 * is the entry point: it builds a watcher and attaches the listener without keeping a reference to
 * the watcher.
 */
package com.obdario.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
   private SoftKeyboardWatcher.KeyboardListener listener;
   private View decorView;
   /**
    * Holds the last accepted bottom of the visible frame, not a keyboard height; 0 means no layout
    * pass has been recorded yet.
    */
   private int keyboardHeight;

   public SoftKeyboardWatcher(Activity activity) {
      this.decorView = activity.getWindow().getDecorView();
      this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         // A change of more than 200px in the visible frame's bottom counts as the keyboard showing or hiding
         @Override
         public void onGlobalLayout() {
            Rect rect = new Rect();
            SoftKeyboardWatcher.this.decorView.getWindowVisibleDisplayFrame(rect);
            int bottom = rect.bottom;
            // The first pass only records a baseline, so the initial layout fires no event.
            if (SoftKeyboardWatcher.this.keyboardHeight == 0) {
               SoftKeyboardWatcher.this.keyboardHeight = bottom;
            } else if (SoftKeyboardWatcher.this.keyboardHeight != bottom) {
               // Example: with a baseline of 1920 and a new bottom of 1100, the gap is 820, so
               // onKeyboardShown(820) fires and 1100 becomes the baseline; a later bottom of 1920
               // then fires onKeyboardHidden(820).
               if (SoftKeyboardWatcher.this.keyboardHeight - bottom > 200) {
                  if (SoftKeyboardWatcher.this.listener != null) {
                     SoftKeyboardWatcher.this.listener.onKeyboardShown(SoftKeyboardWatcher.this.keyboardHeight - bottom);
                  }

                  // Changes of 200px or less leave the baseline as it was, so they are always
                  // measured against the last accepted value.
                  SoftKeyboardWatcher.this.keyboardHeight = bottom;
               } else if (bottom - SoftKeyboardWatcher.this.keyboardHeight > 200) {
                  if (SoftKeyboardWatcher.this.listener != null) {
                     SoftKeyboardWatcher.this.listener.onKeyboardHidden(bottom - SoftKeyboardWatcher.this.keyboardHeight);
                  }

                  SoftKeyboardWatcher.this.keyboardHeight = bottom;
               }
            }

         }
      });
   }

   public static void register(Activity activity, SoftKeyboardWatcher.KeyboardListener listener) {
      (new SoftKeyboardWatcher(activity)).setListener(listener);
   }

   private void setListener(SoftKeyboardWatcher.KeyboardListener listener) {
      this.listener = listener;
   }

   public interface KeyboardListener {
      void onKeyboardHidden(int height);

      void onKeyboardShown(int height);
   }
}
