/*
 * Holds the app-wide engine choice and the one-time X5 setup. The choice is a string preference,
 * read as an int by getWebKeyType, where 1 means X5. initX5 passes loader settings and starts the
 * X5 environment, then clears x5InitAllowed so that later calls skip it.
 */
package com.obdario.web;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class X5WebEnvironment {
   /**
    * Set false by initX5; RensaVioWebView.setWebModel also reads it before calling initX5.
    */
   public static boolean x5InitAllowed = true;

   public static int getWebKeyType() {
      // The stored string defaults to "0" when nothing is stored, which selects WebKit.
      return StringUtil2.parseIntOrZero(PreferenceManager2.getInstance().getString("web_KEY_TYPE_WEB", "0"));
   }

   // Initializes the X5 core once
   public static void initX5() {
      if (x5InitAllowed) {
         HashMap<String, Object> settings = new HashMap<>();
         settings.put("use_speedy_classloader", true);
         settings.put("use_dexloader_service", true);
         // The settings are handed over before initX5Environment starts the core.
         QbSdk.initTbsSettings(settings);
         QbSdk.initX5Environment(ApplicationBase.instance, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean success) {
               Logger.debugTagged("x5内核", "onViewInitFinished：" + success);
            }
         });
         x5InitAllowed = false;
      }

   }

   /** The same as isX5Enabled. */
   public static boolean shouldInit() {
      return isX5Enabled();
   }

   /** The same as initX5. */
   public static void init() {
      initX5();
   }

   public static boolean isX5Enabled() {
      return getWebKeyType() == 1;
   }

   public static void setWebKeyType(String type) {
      // Storing "1" makes later initWithDefaultModel calls choose X5.
      PreferenceManager2.getInstance().putString("web_KEY_TYPE_WEB", type);
   }
}
