/*
 * Base page-loading callback type for both engines: the event methods do nothing or return false.
 * handleLoginUrl rewrites login URLs of the app's own hosts so that they carry the current login
 * query. RensaVioWebView's internal client calls it from shouldOverrideUrlLoading.
 */
package com.obdario.web;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;

import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.obdario.web.webkit.WebKitWebView;
import com.obdario.web.x5.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class RensaVioWebViewClient {
   // Reloads /weblogin.php URLs of the app's own hosts with the login query parameters inserted first
   public boolean handleLoginUrl(View view, String url) {
      try {
         Uri uri = Uri.parse(url);
         // Any other path, another host or a parse exception ends in false, and the normal URL
         // handling goes on.
         if ("/weblogin.php".equals(uri.getPath()) && SetHelpFragment.isOwnHost(url)) {
            int queryStart = url.indexOf("?");
            // Without a query the login query becomes the whole query: "/weblogin.php" turns into
            // "/weblogin.php?" followed by the login query.
            if (queryStart < 0) {
               if (view instanceof WebKitWebView) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(url);
                  builder.append("?");
                  builder.append(ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo()));
                  ((WebKitWebView)view).loadUrl(builder.toString());
               } else if (view instanceof X5WebView) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(url);
                  builder.append("?");
                  builder.append(ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo()));
                  ((X5WebView)view).loadUrl(builder.toString());
               }
            } else if (view instanceof WebKitWebView) {
               // With a query, the login parameters go first and the old ones follow after "&":
               // "/weblogin.php?a=1" becomes "/weblogin.php?" + login query + "&a=1".
               url = url.substring(0, queryStart + 1) + ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo()) + "&" + url.substring(queryStart + 1);
               ((WebKitWebView)view).loadUrl(url);
            } else if (view instanceof X5WebView) {
               url = url.substring(0, queryStart + 1) + ApiRequests.buildLoginQuery(ApplicationBase.getCurrentLoginInfo()) + "&" + url.substring(queryStart + 1);
               ((X5WebView)view).loadUrl(url);
            }

            // Returns true whenever the URL matched, even when the view is neither engine type and
            // nothing was loaded, so the original navigation is dropped.
            return true;
         }
      } catch (Exception e) {
      }

      return false;
   }

   public void onPageStarted(View view, WebRequestInfo request, WebCallbackBase callback) {
   }

   public void onReceivedSslError(View view, Handler handler, SslErrorHandler x5Handler, SslError error) {
   }

   /** The page itself (main frame) failed to load. */
   public void onReceivedError(View view, WebRequestInfo request, WebCallbackBase callback) {
   }

   /**
    * False lets the view load the URL itself.
    */
   public boolean shouldOverrideUrlLoading(View view, WebRequestInfo request) {
      return false;
   }
}
