package com.obdario.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the object storage (Alibaba Cloud OSS) that the app uploads pictures, voices and
 * videos to, at https://oss.obdario.test:<port>/<key> (the endpoint and bucket that the start
 * configuration's sts_conf names): a PUT keeps the body under its key, a GET serves it back.
 */
public class ObjectStore {

    /** The bucket host's service name (the bucket that sts_conf gives every upload type). */
    public static final String BUCKET = "oss";
    /** The upload types that AliOssHelper reads from sts_conf. */
    private static final String[] TYPES = {"blog", "chat", "album", "avatar", "expression", "user", "cp", "audioroom"};

    /** The suffix of a picture's thumbnail style, as the app names it (IICallReceiver.buildPublishedBlog). */
    private static final String THUMB = ".thumb.jpg";

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    /** Answers a request to the bucket's host; false for any other host. */
    boolean serve(String service, HttpExchange exchange) throws IOException {
        if (!BUCKET.equals(service)) {
            return false;
        }
        // (a key that begins with "/" comes as "//…", which the URI reads as an authority: the whole path is taken)
        String key = exchange.getRequestURI().getSchemeSpecificPart().replaceFirst("\\?.*", "").replaceFirst("^/", "");
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(exchange.getRequestMethod()) || "POST".equals(exchange.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            if (key.isEmpty()) {
                status = 400;
            } else {
                objects.put(key, body.toByteArray());
            }
        } else if (objects.containsKey(key)) {
            answer = objects.get(key);
        } else if (key.endsWith(THUMB) && objects.containsKey(key.substring(0, key.length() - THUMB.length()))) {
            // the bucket's thumbnail style of a stored picture (a moment's pictures are listed by it)
            answer = objects.get(key.substring(0, key.length() - THUMB.length()));
        } else {
            status = 404;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        return true;
    }

    /** Keeps the bytes under the key, as a PUT does (files the server itself offers for download). */
    void put(String key, byte[] bytes) {
        objects.put(key, bytes);
    }

    /** The stored bytes of that key, null when nothing was stored under it. */
    public byte[] get(String key) {
        return objects.get(key);
    }

    /** The sts_conf of the start configuration: every upload type goes to this bucket on this server. */
    static org.json.JSONObject stsConf(String baseDomain) throws org.json.JSONException {
        org.json.JSONObject conf = new org.json.JSONObject();
        for (String type : TYPES) {
            conf.put(type, new org.json.JSONObject().put("BucketName", BUCKET).put("Endpoint", baseDomain));
        }
        return conf;
    }
}
