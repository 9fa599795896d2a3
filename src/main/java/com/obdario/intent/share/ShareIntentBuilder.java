package com.obdario.intent.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 用系统分享面板分享一个文件：内容类型、文件地址与面板标题
 */
public class ShareIntentBuilder {

    private final Activity activity;
    private String contentType = "*/*";
    private Uri shareFileUri;
    private String title;

    public ShareIntentBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShareIntentBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareIntentBuilder setShareFileUri(Uri uri) {
        this.shareFileUri = uri;
        return this;
    }

    public ShareIntentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareIntentBuilder build() {
        return this;
    }

    /** Opens the system's share sheet with the file. */
    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType);
        if (shareFileUri != null) {
            send.putExtra(Intent.EXTRA_STREAM, shareFileUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        activity.startActivity(Intent.createChooser(send, title));
    }
}
