package com.rensavio.obdario.commonlibrary.event.core;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;

/**
 * The app's event bus ({@link EventBus2}) under the name some callers use.
 */
public class EventManager extends EventBus2 {
}
