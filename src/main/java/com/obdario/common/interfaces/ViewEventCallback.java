package com.obdario.common.interfaces;

/**
 * Callback of a view's events to its host; the private live room imports it, and no member of
 * it is called yet.
 */
public interface ViewEventCallback {
}
