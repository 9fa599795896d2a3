package com.obdario.network.config;

import com.obdario.network.api.HttpClient;

/**
 * The app's HTTP client (HttpClient) under the name the web pages use for its user agent.
 */
public class ResponseDecoder extends HttpClient {
}
