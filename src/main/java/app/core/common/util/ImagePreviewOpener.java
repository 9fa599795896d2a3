package app.core.common.util;

import android.content.Context;
import android.content.Intent;

import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.DynamicScrollActivity;

import java.util.ArrayList;

/**
 * Opens the swipe browser of blogs (DynamicScrollActivity) on a profile's list of blogs, at the
 * tapped one. Entries without a video or a picture are dropped by the browser.
 */
public class ImagePreviewOpener {

    public static void open(Context context, ArrayList<BlogEntity> blogs, int position) {
        if (context == null || blogs == null || position < 0 || position >= blogs.size()) {
            return;
        }
        Intent intent = new Intent(context, DynamicScrollActivity.class);
        intent.putExtra("blogList", blogs);
        intent.putExtra("blogEntity", blogs.get(position));
        intent.putExtra("positions", position);
        // The browser is opened at page 0, as from a profile.
        intent.putExtra("curretPage", 0);
        intent.putExtra("KEY_FROM_USERINFO_IMAGE", true);
        if (!(context instanceof android.app.Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
