// Stand-in for Alibaba Cloud OSS (com.alibaba.sdk.android.oss; an outside storage service) under the
// shrunk names of the app's release build. Nothing is stored: every upload fails with a ClientException.
// OSSCompletedCallback: b is onSuccess, a is onFailure.
package com.alibaba.sdk.android.oss.e;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface a<Request, Result> {
    void b(Request request, Result result);

    void a(Request request, ClientException clientException, ServiceException serviceException);
}
