package com.rensavio.obdario.commonlibrary.helper.event;

/**
 * The helpers of {@link EventBus2}, under the name some callers use.
 */
public class EventDispatcher extends EventBus2 {
}
