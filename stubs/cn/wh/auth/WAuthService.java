// Stand-in for the cn.wh.auth national network identity SDK (国家网络身份认证, a sign-in service: it never signs anyone in).
// The real SDK hands over to the identity app; this stand-in always answers "C0412002" (the
// identity app is not installed), so no authentication ever succeeds.
package cn.wh.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.wh.auth.bean.WAuthResult;
import cn.wh.auth.bean.WParams;

public class WAuthService {

    /** Receives the answer of getAuthResult on the main thread. */
    public interface AuthResultCallback {
        void onResult(WAuthResult authResult);
    }

    public WAuthService(Context context, WParams params) {
    }

    public void getAuthResult(final AuthResultCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new WAuthResult("C0412002", "identity app not installed", null));
            }
        });
    }
}
