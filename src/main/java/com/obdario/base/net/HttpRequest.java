package com.obdario.base.net;

import com.obdario.network.api.HttpClient;

/** The registration screen's names for the app's request parameters and answer decoding (HttpClient's). */
public class HttpRequest {

    public static class Params extends HttpClient.RequestParams2 {
    }

    /** The answer's JSON text (see HttpClient.decryptResponse). */
    public static String processResponse(String body, String url) {
        return HttpClient.decryptResponse(body, url);
    }
}
