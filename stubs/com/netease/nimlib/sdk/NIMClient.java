// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
// Each service is a proxy: a call returns at once (false, 0, null, or a future that keeps its
// callback), and the status stays unlogged.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {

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
                            public void setCallback(RequestCallback<Object> callback) {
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
