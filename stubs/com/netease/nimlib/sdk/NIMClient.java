// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
// Each service is a proxy: a call returns at once (false, 0, null, or a future), and the status
// stays unlogged: a future's callback hears, on the main thread, that the IM's server can't be
// reached (onFailed 415), as the SDK reports a call it could not get through.
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    /** The SDK's code for a call that found no connection to its server. */
    private static final int UNREACHABLE = 415;

    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void config(Context context, LoginInfo info, SDKOptions options) {
    }

    public static void initSDK() {
    }

    public static String getSDKVersion() {
        return "";
    }

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    public static void toggleNotification(boolean on) {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            service = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    Class<?> type = method.getReturnType();
                    if (method.getDeclaringClass() == Object.class) {
                        return "toString".equals(method.getName()) ? clazz.getSimpleName() : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : proxy == args[0];
                    }
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class || type == long.class || type == short.class || type == byte.class) {
                        return type == long.class ? (Object) 0L : (Object) 0;
                    }
                    if (type == InvocationFuture.class) {
                        return new InvocationFuture<Object>() {
                            @Override
                            public void setCallback(final RequestCallback<Object> callback) {
                                if (callback != null) {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onFailed(UNREACHABLE);
                                        }
                                    });
                                }
                            }
                        };
                    }
                    return null;
                }
            });
            services.put(clazz, service);
        }
        return (T) service;
    }
}
