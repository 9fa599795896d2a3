/*
 * Empty base type passed through RensaVioWebViewClient's page callbacks.
 */
package com.obdario.web;

public abstract class WebCallbackBase {
}
