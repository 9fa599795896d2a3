/*
 * Static helpers that open the photo viewer and the multi-picture viewer from ApplicationBase.ctx.
 * Each packs its arguments into Intent extras under fixed string keys, and the target activity
 * must read them back with the same keys and types.
 */
package com.obdario.model.constant;

import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

public class IntentManager {
    public static void toPhotos(String userid, UserPhotos userPhotos,
                                int curretPage, boolean isFromHead, String userNickname,
                                boolean isFromPhotos) {
        Intent intent = new Intent(ApplicationBase.ctx, PhotosActivity.class);

        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; this flag lets the call succeed from the application-wide
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // putExtra with a UserPhotos compiles only because UserPhotos is Serializable or
        // Parcelable, and the receiver reads it back under "userPhotos".
        intent.putExtra("userPhotos", userPhotos);

        intent.putExtra("userid", userid);

        intent.putExtra("userNickname", userNickname);

        // The key is spelled "curretPage", and receivers must use that exact spelling.
        intent.putExtra("curretPage", curretPage);

        intent.putExtra("isFromHead", isFromHead);

        intent.putExtra("isFromPhotos", isFromPhotos);

        ApplicationBase.ctx.startActivity(intent);
    }


    public static void MultiPicLook(UserPhotos userPhotos,
                                    int curretPage, int index, int cSize) {
        Intent intent = new Intent(ApplicationBase.ctx,
                Multipic_LookBigImage.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("userPhotos", userPhotos);

        intent.putExtra("curretPage", curretPage);

        // The keys differ from the parameter names: index is stored under "formIndex" and cSize
        // under "chooseSize".
        intent.putExtra("formIndex", index);

        intent.putExtra("chooseSize", cSize);

        ApplicationBase.ctx.startActivity(intent);

    }
}
