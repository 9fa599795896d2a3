/*
 * Variant of RensaVioWebView whose createWebView builds NestedX5WebView or NestedWebKitWebView in
 * place of the plain engine views. Everything else is inherited: the mode switch, the progress bar
 * and the internal clients.
 */
package com.obdario.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.web.webkit.NestedWebKitWebView;
import com.obdario.web.x5.NestedX5WebView;

public class NestedRensaVioWebView extends RensaVioWebView {
   public NestedRensaVioWebView(@NonNull Context context) {
      super(context);
   }

   public NestedRensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public NestedRensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   protected void createWebView() {
      // Follows the base createWebView step for step. The view fills the frame, and the progress
      // bar is added after it so it draws on top. The internal clients are installed so that
      // callbacks still pass through RensaVioWebView's forwarding.
      LayoutParams params;
      if (this.isX5Mode()) {
         this.x5WebView = new NestedX5WebView(this.context);
         params = new LayoutParams(-1, -1);
         this.x5WebView.setLayoutParams(params);
         this.addView(this.x5WebView);
         this.addView(this.progressBar);
         this.x5WebView.setRensaVioWebChromeClient(this.internalChromeClient);
         this.x5WebView.setRensaVioWebViewClient(this.internalViewClient);
      } else {
         this.androidWebView = new NestedWebKitWebView(this.context);
         params = new LayoutParams(-1, -1);
         this.androidWebView.setLayoutParams(params);
         this.addView(this.androidWebView);
         this.addView(this.progressBar);
         this.androidWebView.setRensaVioWebChromeClient(this.internalChromeClient);
         this.androidWebView.setRensaVioWebViewClient(this.internalViewClient);
      }

   }
}
