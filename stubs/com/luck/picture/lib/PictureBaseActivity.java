// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the base of the picker's screens.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;

import java.io.File;
import java.util.List;

public class PictureBaseActivity extends FragmentActivity {

    protected final String TAG = getClass().getSimpleName();

    /** The app's module service, fetched by a screen when it needs it. */
    protected IObdarioModuleSeivice iObdarioModuleSeivice;

    protected android.content.Context mContext = this;
    /** Whether the send button counts as "done x/max" instead of a count badge. */
    protected boolean numComplete;

    /** The picker's options (the ones the last picker was opened with). */
    protected PictureSelectionConfig config = PictureSelectionConfig.getInstance();

    /**
     * Returns the chosen media to the screen that opened the picker, in the form that
     * PictureSelector.obtainMultipleResult reads (file URIs as clip data), and closes.
     */
    protected void onResult(List<LocalMedia> images) {
        Intent data = new Intent();
        ClipData clip = null;
        for (LocalMedia media : images) {
            Uri uri = Uri.fromFile(new File(media.getPath()));
            if (clip == null) {
                clip = ClipData.newRawUri("media", uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        if (clip != null) {
            data.setClipData(clip);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    private android.app.ProgressDialog waitDialog;

    /** A waiting dialog while the chosen media are read or compressed. */
    protected void showPleaseDialog() {
        if (waitDialog == null) {
            waitDialog = new android.app.ProgressDialog(this);
            waitDialog.setCancelable(false);
        }
        if (!isFinishing() && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    protected void showCompressDialog() {
        showPleaseDialog();
    }

    protected void dismissCompressDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    protected void closeActivity() {
        dismissCompressDialog();
        finish();
    }

    /** Whether the layout keeps clear of the status and navigation bars. */
    protected void setRootViewFitsSystemWindows(boolean fits) {
        ViewGroup content = findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fits);
        }
    }
}
