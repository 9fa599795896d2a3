package com.rensavio.obdario.commonlibrary.helper.event;

/**
 * The app's event bus ({@link EventBus2}) under the name some callers use.
 */
public class AppRxBus extends EventBus2 {
}
