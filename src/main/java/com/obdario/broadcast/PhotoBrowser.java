package com.obdario.broadcast;

import android.app.Activity;
import android.content.Intent;

import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;

/**
 * Opens the photo screens. A user's album (show, showPhotos, PhotoViewer) opens PhotosActivity at
 * the given photo, with the owner's nickname and where it was opened from (KEY_PHOTOS_FROM_INDEX,
 * e.g. 1 the avatar, 2 the album). A blog's pictures or pictures being chosen (open) open
 * Multipic_LookBigImage: formIndex tells where from, chooseSize how many are chosen (0 = preview).
 */
public class PhotoBrowser {

    public static void show(UserPhotos userPhotos, int index, String nickname, int fromIndex) {
        show(userPhotos, index, nickname, fromIndex, null, null);
    }

    public static void show(UserPhotos userPhotos, int index, String nickname, int fromIndex,
                            UserInfo userInfo, String showAccost) {
        Intent intent = new Intent(ApplicationBase.ctx, PhotosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", index);
        intent.putExtra("userNickname", nickname);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", fromIndex);
        if (userInfo != null) {
            intent.putExtra("userInfo", userInfo);
        }
        if (showAccost != null) {
            intent.putExtra("showAccost", showAccost);
        }
        ApplicationBase.ctx.startActivity(intent);
    }

    public static void showPhotos(UserPhotos userPhotos, int index, String nickname, int fromIndex) {
        show(userPhotos, index, nickname, fromIndex);
    }

    public static void PhotoViewer(UserPhotos userPhotos, int index, String nickname, int fromIndex) {
        show(userPhotos, index, nickname, fromIndex);
    }

    public static void show(UserPhotos userPhotos, int currentPage, int formIndex, int chooseSize, BlogEntity blogEntity) {
        open(userPhotos, currentPage, formIndex, chooseSize, blogEntity);
    }

    public static void open(UserPhotos userPhotos, int currentPage, int formIndex, int chooseSize, BlogEntity blogEntity) {
        Intent intent = lookBigImageIntent(userPhotos, currentPage, formIndex, chooseSize, blogEntity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationBase.ctx.startActivity(intent);
    }

    public static void open(Activity activity, int requestCode, UserPhotos userPhotos, int currentPage,
                            int formIndex, int chooseSize, BlogEntity blogEntity) {
        activity.startActivityForResult(lookBigImageIntent(userPhotos, currentPage, formIndex, chooseSize, blogEntity), requestCode);
    }

    public static void startPhotoBrowser(Activity activity, int requestCode, UserPhotos userPhotos, int currentPage,
                                         int formIndex, int chooseSize, BlogEntity blogEntity) {
        open(activity, requestCode, userPhotos, currentPage, formIndex, chooseSize, blogEntity);
    }

    private static Intent lookBigImageIntent(UserPhotos userPhotos, int currentPage, int formIndex, int chooseSize, BlogEntity blogEntity) {
        Intent intent = new Intent(ApplicationBase.ctx, Multipic_LookBigImage.class);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", currentPage);
        intent.putExtra("formIndex", formIndex);
        intent.putExtra("chooseSize", chooseSize);
        if (blogEntity != null) {
            intent.putExtra("blogEntity", blogEntity);
        }
        return intent;
    }
}
