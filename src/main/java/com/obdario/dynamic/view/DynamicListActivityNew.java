/*
 * A deprecated activity with no UI of its own: it only forwards onCreate and exposes two static
 * blog lists shared process-wide.
 */
package com.obdario.dynamic.view;

import android.os.Bundle;

import com.obdario.dynamic.entity.BlogEntity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DynamicListActivityNew extends BaseActivity {
    public static List<BlogEntity> blogs       = new ArrayList<>();
    public static List<BlogEntity> cachedBlogs = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
