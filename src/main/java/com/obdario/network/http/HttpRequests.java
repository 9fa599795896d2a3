package com.obdario.network.http;

import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import okhttp3.Callback;

/**
 * Asynchronous requests of the old login screens, sent through the app's {@link HttpClient}; the
 * callback runs on OkHttp's thread.
 */
public class HttpRequests {

    public static void get(String url, Callback callback) {
        HttpClient.enqueueGet(url, callback);
    }

    public static void post(String url, HttpClient.RequestParams2 params, Callback callback) {
        HttpClient.post(url, params, callback);
    }

    /** Posts the form fields to url (the register screen's name for post). */
    public static void request(String url, HttpClient.RequestParams2 params, Callback callback) {
        post(url, params, callback);
    }

    /** Asks for url, whose query already carries the fields (the register screen's name for get). */
    public static void request(String url, Callback callback) {
        get(url, callback);
    }

    /**
     * Uploads the image file at filePath as the user's avatar (form field "image"); the reply
     * carries errno, content, avatar and avatar_large.
     */
    public static void uploadImage(String filePath, Callback callback) {
        HttpClient.RequestParams2 params = new HttpClient.RequestParams2(
                new HttpClient.FilePart("image", filePath, true));
        params.multipart = true;
        HttpClient.post("https://user." + ApiRequests.getBaseDomain() + "/upimg.php", params, callback);
    }
}
