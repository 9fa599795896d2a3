package com.obdario.network.config;

import com.obdario.network.api.HttpClient;

/**
 * The app's HTTP client (HttpClient) under the name the web pages use for its user agent.
 * The old login screens also read answers through it: decode() gives a reply body's text, Result
 * one blocking call's answer and BodyParser the errno and text of a body.
 */
public class ResponseDecoder extends HttpClient {

    /** The text of a reply body as the screens parse it (the backend answers in plain JSON). */
    public static String decode(String body) {
        return body == null ? "" : decryptResponse(body, null);
    }

    /** One blocking call's answer: success, HTTP code and body, as HttpClient.ApiResponse gives them. */
    public static class Result {
        public boolean success;
        public int code;
        public String body;

        public static Result of(ApiResponse response) {
            Result result = new Result();
            if (response != null) {
                result.success = response.success;
                result.code = response.code;
                result.body = response.body;
            }
            return result;
        }
    }

    /** A reply body's errno (defaultErrno when it has none) and its decoded text (content). */
    public static class BodyParser extends ParsedResult {
        public String content;

        public static BodyParser parse(String body, int defaultErrno) {
            ParsedResult parsed = ParsedResult.parse(body, defaultErrno);
            BodyParser result = new BodyParser();
            result.errno = parsed.errno;
            result.code = parsed.code;
            result.message = parsed.message;
            result.data = parsed.data;
            result.content = decode(body);
            return result;
        }
    }
}
