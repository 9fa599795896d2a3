/*
 * Extends the base activity's event handling: after the superclass handles each message, only the
 * code "marry_EVENT_CODE_014" triggers an overridable hook, empty here.
 */
package com.obdario.marry.view;

import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.view.BaseObdaRioActivity;

public class BaseMarryActivity extends BaseObdaRioActivity {
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        if ("marry_EVENT_CODE_014".equals(message.getEventCode())) {
            onMarryEventCode014();
        }
    }

    protected void onMarryEventCode014() {
    }
}
