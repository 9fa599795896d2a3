package com.rensavio.obdario.commonlibrary.bus.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 页面类上的标记：BaseActivity 创建时把它注册到 EventBus，销毁时注销（同 EventBusEnabled）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindEventBus {
}
