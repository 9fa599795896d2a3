/*
 * Wraps one of two web view engines, an X5 view or a WebKit view, in a FrameLayout and puts one
 * API over both. setWebModel, or initWithDefaultModel with the stored choice, records the mode and
 * calls createWebView. createWebView adds the chosen view plus a progress bar and installs the two
 * internal clients. Until then both view fields are null and most methods use the active one
 * unchecked, so setWebModel comes first. The internal clients handle progress, SSL errors and
 * special URLs, then forward to the clients set from outside. destroyWebView releases the view and
 * clears those references.
 */
package com.obdario.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.HttpClient;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.Map;

public class RensaVioWebView extends FrameLayout {
   /**
    * Drives the progress bar, then always forwards to webChromeClient, even when showProgress is
    * false.
    */
   protected RensaVioWebChromeClient internalChromeClient = new RensaVioWebChromeClient() {
      @Override
      public void onProgressChanged(View view, int progress) {
         super.onProgressChanged(view, progress);
         if (RensaVioWebView.this.progressBar != null && RensaVioWebView.this.showProgress) {
            // At 100 the bar hides; any lower value shows it again if it was hidden and sets its
            // level, so the bar returns when the next page starts loading.
            if (progress == 100) {
               RensaVioWebView.this.progressBar.setVisibility(8);
            } else {
               if (RensaVioWebView.this.progressBar.getVisibility() == 8) {
                  RensaVioWebView.this.progressBar.setVisibility(0);
               }

               RensaVioWebView.this.progressBar.setProgress(progress);
            }
         }

         if (RensaVioWebView.this.webChromeClient != null) {
            RensaVioWebView.this.webChromeClient.onProgressChanged(view, progress);
         }

      }

      @Override
      public void onReceivedTitle(View view, String title) {
         super.onReceivedTitle(view, title);
         if (RensaVioWebView.this.webChromeClient != null) {
            RensaVioWebView.this.webChromeClient.onReceivedTitle(view, title);
         }

      }

      @Override
      public boolean onShowFileChooser(View view, ValueCallback2<Uri[]> callback, FileChooserParams params) {
         // When an outside chrome client is set it receives the request unchanged; otherwise the
         // base returns false, reporting it unhandled.
         return RensaVioWebView.this.webChromeClient != null ? RensaVioWebView.this.webChromeClient.onShowFileChooser(view, callback, params) : super.onShowFileChooser(view, callback, params);
      }
   };
   /**
    * Applies the wrapper's own URL and SSL handling before forwarding page events to
    * webViewClient.
    */
   protected RensaVioWebViewClient internalViewClient = new RensaVioWebViewClient() {
      // Errors are only forwarded; the base onReceivedError is not called.
      @Override
      public void onReceivedError(View view, WebRequestInfo request, WebCallbackBase callback) {
         if (RensaVioWebView.this.webViewClient != null) {
            RensaVioWebView.this.webViewClient.onReceivedError(view, request, callback);
         }
      }

      @Override
      public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase callback) {
         super.onPageStarted(view, request, callback);
         if (RensaVioWebView.this.webViewClient != null) {
            RensaVioWebView.this.webViewClient.onPageStarted(view, request, callback);
         }

      }

      // Forbids mixed content on the view and cancels through whichever handler the engine passed,
      // before the outside client is told, so the request is cancelled whatever that client does.
      @Override
      public void onReceivedSslError(View view, Handler handler, SslErrorHandler x5Handler, SslError error) {
         super.onReceivedSslError(view, handler, x5Handler, error);
         // Setting the mixed content mode needs API 21, hence the version check.
         if (Build.VERSION.SDK_INT >= 21) {
            if (view instanceof WebKitWebView) {
               ((WebKitWebView)view).setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } else if (view instanceof X5WebView) {
               ((X5WebView)view).setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
         }

         if (handler instanceof android.webkit.SslErrorHandler) {
            ((android.webkit.SslErrorHandler)handler).cancel();
         }

         if (x5Handler != null) {
            x5Handler.cancel();
         }

         if (RensaVioWebView.this.webViewClient != null) {
            RensaVioWebView.this.webViewClient.onReceivedSslError(view, handler, x5Handler, error);
         }

      }

      @Override
      public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
         if (request != null) {
            String url = request.getUrl();
            if (StringUtils2.isEmpty(url)) {
               return false;
            }

            if (url.startsWith("ui://close")) {
               return true;
            }

            if (url.startsWith("wvjbscheme")) {
               return false;
            }

            if (this.handleLoginUrl(view, url)) {
               return true;
            }
         }

         // Everything else, a null request included, goes to the outside client, or to the base,
         // which returns false.
         return RensaVioWebView.this.webViewClient != null ? RensaVioWebView.this.webViewClient.shouldOverrideUrlLoading(view, request) : super.shouldOverrideUrlLoading(view, request);
      }
   };
   /**
    * Used by createWebView to build the child engine view.
    */
   protected Context context;
   protected WebKitWebView androidWebView;
   protected X5WebView x5WebView;
   protected RensaVioWebChromeClient webChromeClient;
   protected RensaVioWebViewClient webViewClient;
   protected ProgressBar progressBar;
   /**
    * Selects the engine: 1 means X5, any other value means WebKit.
    */
   private int webModel = 0;
   /**
    * makeTransparent clears this; setShowProgress can turn it back on.
    */
   private boolean showProgress = true;

   public RensaVioWebView(@NonNull Context context) {
      this(context, (AttributeSet)null);
   }

   public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public RensaVioWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context = context;
      // The bar is inflated here but added to the layout only by createWebView.
      this.progressBar = (ProgressBar)LayoutInflater.from(context).inflate(2131494972, null);
      // Full width and 10px high, placed at the top-left; onScrollChanged later moves it by the
      // scroll offset.
      this.progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, 10, 0, 0));
   }

   @SuppressLint({"JavascriptInterface"})
   public void addJavascriptInterface(Object object, String name) {
      // Like most delegating methods below, this needs createWebView to have run for the current
      // mode, and destroyWebView not to have run since.
      if (this.isX5Mode()) {
         this.x5WebView.addJavascriptInterface(object, name);
      } else {
         this.androidWebView.addJavascriptInterface(object, name);
      }

   }

   public boolean canGoBack() {
      return this.isX5Mode() ? this.x5WebView.canGoBack() : this.androidWebView.canGoBack();
   }

   public boolean handleCustomUrl(String url) {
      return this.isX5Mode() ? this.x5WebView.handleCustomUrl(url) : this.androidWebView.handleCustomUrl(url);
   }

   public void destroyWebView() {
      if (this.isX5Mode()) {
         // Errors while tearing down the X5 view are swallowed so that cleanup goes on.
         try {
            if (this.x5WebView != null) {
               this.x5WebView.stopLoading();
               this.x5WebView.removeAllViewsInLayout();
               this.x5WebView.removeAllViews();
               this.x5WebView.destroy();
            }
         } catch (Throwable e) {
            // ignored, the view is destroyed below either way
         }

         if (this.x5WebView != null) {
            this.x5WebView.destroy();
         }
      } else if (this.androidWebView != null) {
         this.androidWebView.destroy();
      }

      // Clearing the clients and both view fields leaves the wrapper with no engine until
      // createWebView runs again.
      this.webViewClient = null;
      this.webChromeClient = null;
      this.x5WebView = null;
      this.androidWebView = null;
   }

   @RequiresApi(
      api = 19
   )
   public void evaluateJavascript(String script, ValueCallback2<String> callback) {
      // Unlike most delegates, this checks for a missing view and then does nothing.
      if (this.isX5Mode()) {
         if (this.x5WebView != null) {
            this.x5WebView.evaluateJavascript(script, callback);
         }
      } else if (this.androidWebView != null) {
         this.androidWebView.evaluateJavascript(script, callback);
      }

   }

   public void goBack() {
      if (this.isX5Mode()) {
         this.x5WebView.goBack();
      } else {
         this.androidWebView.goBack();
      }

   }

   public WebKitWebView getAndroidWebView() {
      return this.androidWebView;
   }

   public int getWebModel() {
      return this.webModel;
   }

   public X5WebView getX5WebView() {
      return this.x5WebView;
   }

   public String getX5WebViewExtensionString() {
      return this.isX5Mode() ? this.x5WebView.getX5WebViewExtensionString() : this.androidWebView.getX5WebViewExtensionString();
   }

   /**
    * Adds the engine view first and the progress bar second so the bar draws above the page, then
    * points the engine's callbacks at the internal clients.
    */
   protected void createWebView() {
      LayoutParams params;
      if (this.isX5Mode()) {
         this.x5WebView = new X5WebView(this.context);
         // -1 for both sides is MATCH_PARENT, so the view fills the frame.
         params = new LayoutParams(-1, -1);
         this.x5WebView.setLayoutParams(params);
         this.addView(this.x5WebView);
         this.addView(this.progressBar);
         this.x5WebView.setRensaVioWebChromeClient(this.internalChromeClient);
         this.x5WebView.setRensaVioWebViewClient(this.internalViewClient);
      } else {
         this.androidWebView = new WebKitWebView(this.context);
         params = new LayoutParams(-1, -1);
         this.androidWebView.setLayoutParams(params);
         this.addView(this.androidWebView);
         this.addView(this.progressBar);
         this.androidWebView.setRensaVioWebChromeClient(this.internalChromeClient);
         this.androidWebView.setRensaVioWebViewClient(this.internalViewClient);
      }

   }

   public boolean initWithDefaultModel() {
      // Uses the engine choice stored through X5WebEnvironment, which is 0 (WebKit) when nothing
      // is stored.
      return this.setWebModel(X5WebEnvironment.getWebKeyType());
   }

   /**
    * Always returns true. X5 setup runs only on the first X5 call, since initX5 clears
    * x5InitAllowed. createWebView adds the one shared progress bar each time, and Android refuses
    * to add a view that already has a parent, so call this once per instance.
    */
   public boolean setWebModel(int webModel) {
      this.webModel = webModel;
      if (this.isX5Mode() && X5WebEnvironment.x5InitAllowed) {
         X5WebEnvironment.initX5();
      }

      this.createWebView();
      return true;
   }

   /* The names the H5 screens call these by */
   public boolean initWebType(int webModel) {
      return setWebModel(webModel);
   }

   public boolean initDefault() {
      return initWithDefaultModel();
   }

   /** Settings the app's pages need: scripts, DOM storage, pages fitted to the view. */
   public void initSettings() {
      // The X5 branch leaves the settings to X5WebView.initSettings; only the WebKit branch checks
      // for a missing view.
      if (this.isX5Mode()) {
         this.x5WebView.initSettings();
      } else if (this.androidWebView != null) {
         this.androidWebView.getSettings().setJavaScriptEnabled(true);
         this.androidWebView.getSettings().setDomStorageEnabled(true);
         this.androidWebView.getSettings().setUseWideViewPort(true);
         this.androidWebView.getSettings().setLoadWithOverviewMode(true);
      }
   }

   /** The page's text keeps its size whatever the system font scale. */
   public void keepSize() {
      resetTextZoom();
   }

   public void destroy() {
      destroyWebView();
   }

   public void stopLoading() {
      if (this.isX5Mode()) {
         // Stops loading through the engine views' cancelLoading.
         this.x5WebView.cancelLoading();
      } else {
         this.androidWebView.cancelLoading();
      }

   }

   protected boolean isX5Mode() {
      // Any webModel other than 1, the default 0 included, selects WebKit.
      return this.webModel == 1;
   }

   public void resetTextZoom() {
      if (this.isX5Mode()) {
         // A zoom of 100 is unscaled text, undoing the font-scale zoom that loadUrl can apply.
         this.x5WebView.getSettings().setTextZoom(100);
      } else {
         this.androidWebView.getSettings().setTextZoom(100);
      }

   }

   public void loadData(String data, String mimeType, String encoding) {
      if (this.isX5Mode()) {
         this.x5WebView.loadData(data, mimeType, encoding);
      } else {
         this.androidWebView.loadData(data, mimeType, encoding);
      }

   }

   public void loadUrlWithHeaders(String url) {
      // Both user-agent headers carry the same string from HttpClient.
      Map<String, String> headers = new HashMap<>();
      headers.put("User-Agent", HttpClient.getUserAgent());
      headers.put("X-API-UA", HttpClient.getUserAgent());
      // The stored user id and token are added only for the app's own hosts, so other sites never
      // receive them.
      if (SetHelpFragment.isOwnHost(url)) {
         headers.put("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
         headers.put("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
      }
      this.loadUrl(url, headers);
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      // Keeps the bar at the top of the visible area; scrolled to y=300, for example, the bar is
      // placed at y=300.
      AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams)this.progressBar.getLayoutParams();
      params.x = l;
      params.y = t;
      this.progressBar.setLayoutParams(params);
      super.onScrollChanged(l, t, oldl, oldt);
   }

   public void loadUrl(String url) {
      // Loads with an empty header map.
      this.loadUrl(url, new HashMap<String, String>());
   }

   public void loadUrl(String url, Map<String, String> headers) {
      if (this.isX5Mode()) {
         this.x5WebView.loadUrl(url, headers);
      } else {
         this.androidWebView.loadUrl(url, headers);
      }

      // Runs after the load has started. A URL containing keep_text_size=2 scales text with the
      // system font, so a font scale of 1.5 gives setTextZoom(150); any other URL keeps the
      // current zoom.
      if (StringUtils2.isNotEmpty(url) && url.contains("keep_text_size=2")) {
         if (this.isX5Mode()) {
            if (this.x5WebView.getSettings() != null) {
               this.x5WebView.getSettings().setTextZoom((int)(100.0F * ViewHelper.getInstance().getFontScale()));
            }
         } else if (this.androidWebView.getSettings() != null) {
            this.androidWebView.getSettings().setTextZoom((int)(100.0F * ViewHelper.getInstance().getFontScale()));
         }
      }

   }

   public void onPause() {
      if (this.isX5Mode()) {
         this.x5WebView.onPause();
      } else {
         this.androidWebView.onPause();
      }

   }

   public void onResume() {
      if (this.isX5Mode()) {
         this.x5WebView.onResume();
      } else {
         this.androidWebView.onResume();
      }

   }

   public void reload() {
      if (this.isX5Mode()) {
         this.x5WebView.reload();
      } else {
         this.androidWebView.reload();
      }

   }

   /**
    * Receives chrome events after the internal client has handled them; null stops the forwarding.
    */
   public void setRensaVioWebChromeClient(RensaVioWebChromeClient webChromeClient) {
      this.webChromeClient = webChromeClient;
   }

   /**
    * Receives page events after the internal client, and decides shouldOverrideUrlLoading for URLs
    * the internal checks pass on.
    */
   public void setRensaVioWebViewClient(RensaVioWebViewClient webViewClient) {
      this.webViewClient = webViewClient;
   }

   public void setCacheMode(int mode) {
      if (this.isX5Mode()) {
         this.x5WebView.getSettings().setCacheMode(mode);
      } else {
         this.androidWebView.getSettings().setCacheMode(mode);
      }

   }

   @RequiresApi(
      api = 21
   )
   public void setMixedContentMode(int mode) {
      if (this.isX5Mode()) {
         this.x5WebView.setMixedContentMode(mode);
      } else {
         this.androidWebView.setMixedContentMode(mode);
      }

   }

   public void setShowProgress(boolean showProgress) {
      this.showProgress = showProgress;
   }

   public void setScrollEnabled(boolean enabled) {
      if (this.isX5Mode()) {
         this.x5WebView.setScrollEnabled(enabled);
      } else {
         this.androidWebView.setScrollEnabled(enabled);
      }

   }

   public void makeTransparent() {
      // showProgress is cleared too, so later progress events don't show the bar again.
      if (this.progressBar != null) {
         this.progressBar.setVisibility(8);
         this.showProgress = false;
      }

      if (this.isX5Mode()) {
         // Color 0 is fully transparent; when a background drawable is present, its alpha is
         // zeroed as well.
         this.x5WebView.setBackgroundColor(0);
         if (this.x5WebView.getBackground() != null) {
            this.x5WebView.getBackground().setAlpha(0);
         }
      } else {
         this.androidWebView.setBackgroundColor(0);
         if (this.androidWebView.getBackground() != null) {
            this.androidWebView.getBackground().setAlpha(0);
         }
      }

   }
}
