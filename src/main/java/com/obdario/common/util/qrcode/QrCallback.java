/*
 * Callback base with empty default handlers, so subclasses override only the notifications they
 * need.
 */
package com.obdario.common.util.qrcode;

import java.io.IOException;

public abstract class QrCallback {
   public void onCount(int count) {
   }

   public void onData(String data) throws IOException {
   }

   public void onEvent(String event, int code) {
   }

   public void onStatus(int status) {
   }
}
