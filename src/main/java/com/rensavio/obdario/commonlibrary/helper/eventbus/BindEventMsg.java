package com.rensavio.obdario.commonlibrary.helper.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen that registers itself on the EventBus while it is shown (the older login screens'
 * name for {@link com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled};
 * BaseCommonActivity honours both).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindEventMsg {
}
