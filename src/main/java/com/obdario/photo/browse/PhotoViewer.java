package com.obdario.photo.browse;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

/**
 * Opens the photo browser (PhotosActivity) on a list of photos, from the application context, so
 * views without an activity at hand can call it.
 */
public class PhotoViewer {

    /**
     * @param position  the photo shown first
     * @param roomId    the room the photos come from, empty for none
     * @param fromIndex the screen the browser is opened from (KEY_PHOTOS_FROM_INDEX)
     */
    public static void openPhotos(UserPhotos userPhotos, int position, String roomId, int fromIndex) {
        Intent intent = new Intent(ApplicationBase.ctx, PhotosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", position);
        intent.putExtra("KEY_PHOTOS_ROOMID", roomId);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        ApplicationBase.ctx.startActivity(intent);
    }
}
