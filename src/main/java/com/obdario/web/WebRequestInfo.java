/*
 * Carries a request's URL string and Uri to the client callbacks; only the URL can be read back,
 * and setHeaders ignores its argument.
 */
package com.obdario.web;

import android.net.Uri;

import java.util.Map;

public class WebRequestInfo {
   private String url;
   private Uri uri;

   public String getUrl() {
      return this.url;
   }

   public void setHeaders(Map<String, String> headers) {
   }

   public void setUri(Uri uri) {
      this.uri = uri;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
