// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: opens the picker and reads its result. Here the picker is the
// system's document picker, and the result is the media it returns. As in the library, a picture
// of a pick that asked for a crop (enableCrop) is cropped to the asked aspect ratio and size into a
// new file, its cut path; one that asked for compression (compress) is compressed by Luban, from the
// cropped file when there is one, into its compress path. A pick that asked for neither, a video, or
// a picture that cannot be read leaves those paths unset. A video's length is read from its media (MediaMetadataRetriever).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The longest side a picture is decoded at for cropping. */
    private static final int MAX_DECODE_SIDE = 4096;
    /** The JPEG quality of a cropped picture (the library's default crop quality). */
    private static final int CROP_QUALITY = 90;

    /** The application of the last pick: it reads the picked content and holds the produced files. */
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        if (activity != null) {
            appContext = activity.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The media that the picker returned in its result intent. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                result.add(toMedia(clipData.getItemAt(i).getUri(), data.getType()));
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData(), data.getType()));
        }
        return result;
    }

    private static LocalMedia toMedia(Uri uri, String type) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        int mimeType = type != null && type.startsWith("video") ? 2 : 1;
        LocalMedia media = new LocalMedia(path, mimeType == 2 ? durationOf(path) : 0, mimeType, type);
        produceFiles(media, uri);
        return media;
    }

    /** A picked video's length in ms, as the library reads it from the media; 0 when unknown. */
    private static long durationOf(String path) {
        try {
            android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Crops and compresses a picked picture as the pick's settings ask. */
    private static void produceFiles(LocalMedia media, Uri uri) {
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        if (appContext == null || media.getMimeType() != PictureMimeType.ofImage()
                || (!config.enableCrop && !config.isCompress)) {
            return;
        }
        String compressSource = null;
        if (config.enableCrop) {
            File cut = crop(uri, config);
            if (cut == null) {
                return;
            }
            media.setCutPath(cut.getPath());
            media.setCut(true);
            compressSource = cut.getPath();
        }
        if (config.isCompress) {
            try {
                if (compressSource == null) {
                    compressSource = localFile(uri).getPath();
                }
                List<File> compressed = Luban.with(appContext)
                        .setTargetDir(outputDir().getPath())
                        .ignoreBy(config.minimumCompressSize)
                        .load(compressSource)
                        .get();
                media.setCompressPath(compressed.get(0).getPath());
                media.setCompressed(true);
            } catch (IOException e) {
                // the picture could not be read or written: no compressed file
            }
        }
    }

    /**
     * The centre of the picture at the asked aspect ratio, no larger than cropWidth x cropHeight
     * when both are set, written as a JPEG into a new file; null when the picture cannot be read.
     */
    private static File crop(Uri uri, PictureSelectionConfig config) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap source;
            try (InputStream in = open(uri)) {
                source = BitmapFactory.decodeStream(in, null, options);
            }
            if (source == null) {
                return null;
            }
            int width = source.getWidth();
            int height = source.getHeight();
            int ratioX = config.aspect_ratio_x;
            int ratioY = config.aspect_ratio_y;
            if (ratioX > 0 && ratioY > 0) {
                if ((long) width * ratioY > (long) height * ratioX) {
                    width = Math.max(1, Math.round(height * (float) ratioX / ratioY));
                } else {
                    height = Math.max(1, Math.round(width * (float) ratioY / ratioX));
                }
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            if (config.cropWidth > 0 && config.cropHeight > 0 && (width > config.cropWidth || height > config.cropHeight)) {
                float scale = Math.min(config.cropWidth / (float) width, config.cropHeight / (float) height);
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            File target = File.createTempFile("CROP_", ".jpg", outputDir());
            try (OutputStream out = new FileOutputStream(target)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, CROP_QUALITY, out);
            }
            return target;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The picked picture as a file: itself for a file, a copy of the content otherwise. */
    private static File localFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new File(uri.getPath());
        }
        String type = appContext.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File copy = File.createTempFile("PICK_", extension == null ? null : "." + extension, outputDir());
        try (InputStream in = open(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return copy;
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = appContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /** The folder of the cropped, copied and compressed pictures, in the app's cache. */
    private static File outputDir() throws IOException {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }
}
