package com.obdario.base.http;

import com.obdario.network.api.HttpClient;
import com.obdario.network.config.ResponseDecoder;

/**
 * The register screen's names for the app's HTTP pieces ({@link HttpClient}): RequestParams, the
 * form fields of a request; HttpResult, one blocking call's answer; decode, a reply body's text.
 */
public class HttpUtil {

    /** The form fields of one request, kept in the order they were put. */
    public static class RequestParams extends HttpClient.RequestParams2 {
    }

    /**
     * One blocking call's answer: success is true when the server answered at all, statusCode its
     * HTTP status, body the answer's text (or, without an answer, the reason it failed).
     */
    public static class HttpResult {
        public boolean success;
        public int statusCode;
        public String body;

        public static HttpResult of(HttpClient.ApiResponse response) {
            HttpResult result = new HttpResult();
            if (response != null) {
                result.success = response.success;
                result.statusCode = response.statusCode;
                result.body = response.body;
            }
            return result;
        }
    }

    /** The text of a reply body as the screens parse it. */
    public static String decode(String body) {
        return ResponseDecoder.decode(body);
    }
}
