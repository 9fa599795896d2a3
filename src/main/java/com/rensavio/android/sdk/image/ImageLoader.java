package com.rensavio.android.sdk.image;

public class ImageLoader {
}
