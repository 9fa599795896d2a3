// Stand-in for Tencent X5 web view (a native browser core: the system web view is used).
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
