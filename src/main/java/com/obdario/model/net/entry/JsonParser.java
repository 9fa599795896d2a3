package com.obdario.model.net.entry;

import android.graphics.Bitmap;

import com.obdario.common.util.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * JSON 解析: the parsing of {@link JsonUtils} (Gson fromJson/parse into a class, JSONObject
 * parse and getters, toJsonString), under the name the request code uses.
 */
public class JsonParser extends JsonUtils {

    /**
     * Writes the bitmap to path as JPEG (PNG when png is set); true when written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean png) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }
}
