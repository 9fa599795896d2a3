package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.obdario.commonlibrary.user.AppSession;

/**
 * The logged-in user's session of {@link AppSession} under the name some callers use.
 */
public class CommonSession extends AppSession {
}
