/*
 * Writes a user's avatar bitmap to a JPEG file whose path comes from
 * MediaManager.CreateUserHeadImagePath, returning that path, or null when the bitmap is null, the
 * write throws, or compress reports failure.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserHeadManager {

	/** 将头像压缩为JPEG保存为大图文件，成功返回文件路径，失败返回null */
	public static String TempAvararsToSD1_big(Bitmap avararsbitmap, String UserName) {
		if (null == avararsbitmap)
			return null;
		String strUrl_big = MediaManager.CreateUserHeadImagePath(UserName, true);
		boolean tempResult = false;
		FileOutputStream fileOutputStream = null;
		File tempFile = new File(strUrl_big);
		try {
			fileOutputStream = new FileOutputStream(tempFile);
			// Quality 95 on the 0 to 100 scale of Bitmap.compress; its boolean result alone
			// decides the return value below.
			tempResult = avararsbitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
		} catch (Exception e) {
			// 写入失败时删除残留文件
			try {
				if (tempFile.exists() && tempFile.isFile())
					tempFile.delete();
			} catch (Exception ignore) {}
			// The finally block still closes the stream before this null is returned.
			return null;
		}  finally {
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (tempResult) {
			return strUrl_big;
		}
		return null;
	}
}
