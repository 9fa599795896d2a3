// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the base of the picker's screens.
package com.luck.picture.lib;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

public class PictureBaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    /** The app's module service, fetched by a screen when it needs it. */
    protected IObdarioModuleSeivice iObdarioModuleSeivice;

    /** Whether the layout keeps clear of the status and navigation bars. */
    protected void setRootViewFitsSystemWindows(boolean fits) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fits);
        }
    }
}
