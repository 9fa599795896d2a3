/*
 * Base chrome callback type shared by both web view engines; each method does nothing, so
 * subclasses override only what they need. FileChooserParams carries the accepted types and the
 * mode of a file picker request.
 */
package com.obdario.web;

import android.net.Uri;
import android.view.View;

import java.io.Serializable;

public class RensaVioWebChromeClient {
   public void onProgressChanged(View webView, int newProgress) {
   }

   public void onReceivedTitle(View webView, String title) {
   }

   public boolean onShowFileChooser(View webView, ValueCallback2<Uri[]> filePathCallback, RensaVioWebChromeClient.FileChooserParams fileChooserParams) {
      // Returning false reports the file chooser request as not handled.
      return false;
   }

   public static class FileChooserParams implements Serializable {
      private String[] acceptTypes;
      private int mode;

      public String[] getAcceptTypes() {
         return this.acceptTypes;
      }

      public int getMode() {
         return this.mode;
      }

      public void setAcceptTypes(String[] acceptTypes) {
         this.acceptTypes = acceptTypes;
      }

      public void setMode(int mode) {
         this.mode = mode;
      }
   }
}
