/*
 * Provides an extension directory for the SDK and copies bundled assets into files. getExtDir
 * creates the directory on demand and falls back to the cache directory if creation throws
 * SecurityException; copyAsset streams one asset into a target file.
 */
package com.zj.zjsdk.sdk.support;

import android.content.Context;
import android.content.res.AssetManager;

import com.zj.zjsdk.ZjSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFiles {
	public static String getExtDir(Context context){
		// Sits beside the files directory rather than inside it: its parent plus the SDK class's
		// simple name and "_ext".
		File file = new File(context.getFilesDir().getParent() + File.separator + ZjSdk.class.getSimpleName()+"_ext");
		if(!file.exists()){
			try{
				file.mkdir();
			}catch (SecurityException e){
				file = new File(context.getCacheDir() + File.separator + ZjSdk.class.getSimpleName()+"_ext");
				if(!file.exists()){
					file.mkdir();
				}
				return file.getAbsolutePath();
			}
		}
		return file.getAbsolutePath();
	}
	
	public static void copyAsset(Context context,String fileName, File targetFile) {
		AssetManager am = context.getApplicationContext().getAssets();
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = am.open(fileName);
			fos = new FileOutputStream(targetFile.getAbsolutePath());
			byte[] buf = new byte[4 * 1024];
			int len = -1;
			// Writes only the len bytes each 4 KB read returned, so a short final read is copied
			// exactly.
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			targetFile.setReadOnly();
		} catch (IOException e) {
			Logger.warnWithThrowable(ZjSdk.TAG, "copy file error",e);
		}finally {
			try {
				if(is != null){
					is.close();
				}
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				Logger.warnWithThrowable(ZjSdk.TAG, "copy file finally error",e);
			}
		}
	}
}
