package com.misalia;

import com.misalia.gamelibrary.GameSdkInternal;

/**
 * A refresh_token reply that could not be read counts as a login failure.
 */
public final class RefreshTokenExceptionTask implements Runnable {
    public final Exception exception;

    public RefreshTokenExceptionTask(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        GameSdkInternal.notifyLoginFail(-1, String.valueOf(exception));
    }
}
