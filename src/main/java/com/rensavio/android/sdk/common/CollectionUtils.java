package com.rensavio.android.sdk.common;

public class CollectionUtils {
}
