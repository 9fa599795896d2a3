/*
 * Receives the result of a log upload: success, or an error code with a description.
 */
package com.misalia;

public interface UploadCallback {
   void onSuccess();

   void onError(int code, String desc);
}
