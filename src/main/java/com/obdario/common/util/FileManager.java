/*
 * Sets up a fixed tree of app storage directories and offers small file helpers. The default tree
 * sits on external storage; if external storage is not mounted, the code falls back to the app's
 * internal files directory. InitBasePath is the entry point. When storage is mounted it calls
 * checkMeachDir, which creates the directories, writes a .nomedia marker and then starts a
 * background thread that deletes .jpg and .png files. Otherwise InitBasePath rewrites the public
 * static path fields to internal locations, so anything reading those fields must run after it.
 * The other methods derive names from URLs, find cached files, check free space and read or write
 * text files.
 */
package com.obdario.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileManager {
	/**
	 * Set on the first getInstance call and shared by every caller afterwards.
	 */
	public static FileManager INSTANCE = null;
	/**
	 * Computed once at class load, and every default path below is built from it; being final,
	 * InitBasePath's fallback never changes it.
	 */
	public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/obdario";
	/**
	 * Stays empty unless InitBasePath finds external storage unmounted, in which case it holds
	 * context.getFilesDir().
	 */
	public static String FILE_PATH_SYSTEM = "";
	public static String GIFTS_PATH = FILE_PATH + "/gifts";
	public static String ICON_PATH  = FILE_PATH + "/icons";
	public static String IMAGE_PATH = FILE_PATH + "/images";
	
	//动态
	public static String DYNAMIC       = FILE_PATH + "/dynampic";
	public static String DYNAMIC_IMAGE = FILE_PATH + "/dynampic/images";
	public static String DYNAMIC_AUDIO = FILE_PATH + "/dynampic/audios";
	
	//群聊图片
	public static String GROUP_IMAGE_PATH = FILE_PATH + "/group_images";
	
	public static String LOG_PATH	= FILE_PATH + "/log";
	public static String AUDIO_PATH = FILE_PATH + "/audio";
	public static String VIDEO_PATH = FILE_PATH + "/video";
	public static String TEMP_PATH	= FILE_PATH + "/temp";
	/**
	 * From here on the paths end in a slash, unlike the ones above, so callers can append a name
	 * directly.
	 */
	public static String CRASH_PATH	= FILE_PATH + "/crash/";
	public static String UPDATE_APK_PATH = FILE_PATH + "/apks/";
	public static String SPLASH_PATH = FILE_PATH + "/splash/";
	public static String CONTACT_SYSTEM_HAEDPIC_PATH = FILE_PATH + "/systemhaedpic/";
	public static String T9_DATA_PATH = FILE_PATH + "/T9SearchData/";
	public static String SKIN_IMG_PATH = FILE_PATH + "/skin/";
	public static String DIAL_PAD_BAG_IMG_PATH = FILE_PATH + "/dialpadbag/";
	public static String KEYBOARD_SOUND_PATH = FILE_PATH + "/keyboardsound/";
	
	/**小视频相关**/
	public static String SMALL_VIDEO_RELATIVE_DIR = "/obdario/small_video/";
	public static String RECEIVED_SMALL_VIDEO_DIR = FILE_PATH + "/small_video/received/";
	/**小视频相关**/

	public static FileManager getInstance(){
		if( INSTANCE == null ){
			INSTANCE = new FileManager();
		}
		return INSTANCE;
	}

	/**
	 * Reached only from InitBasePath when external storage is mounted; existing directories are
	 * left alone.
	 */
	private void checkMeachDir(){
		
		File f = new File(FILE_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		
		// A .nomedia file tells the Android media scanner to skip this folder tree.
		File ff = new File(FILE_PATH + "/.nomedia");
		if (!ff.exists()) {
			try {
				ff.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		f = new File(GIFTS_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		f = new File(IMAGE_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		
		f = new File(DYNAMIC);
		if (!f.exists()){
			f.mkdirs();
		}
		f = new File(DYNAMIC_IMAGE);
		if (!f.exists()){
			f.mkdirs();
		}
		f = new File(DYNAMIC_AUDIO);
		if (!f.exists()){
			f.mkdirs();
		}
		//群聊图片
		f = new File(GROUP_IMAGE_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		
		f = new File(ICON_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		f = new File(LOG_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		
		f = new File(T9_DATA_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		
		f = new File(AUDIO_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		f = new File(TEMP_PATH);
		if (!f.exists()){
			f.mkdirs();
		}
		
		// mkdir creates only the last path segment, so this relies on FILE_PATH having been
		// created first.
		f = new File(CRASH_PATH);
		if(!f.exists()){
			f.mkdir();
		}
		
		f = new File(SPLASH_PATH);
		if(!f.exists()){
			f.mkdir();
		}
		
		f = new File(UPDATE_APK_PATH);
		if(!f.exists()){
			f.mkdir();
		}
		
		// Runs last, after the gifts, images and icons directories exist, so its background
		// listing finds them.
		deleteJpgFile();
	}
	
	/**
	 * Returns true whenever nothing throws, including for a missing path or a directory, and
	 * ignores delete's result; true does not mean a file was removed.
	 */
	public boolean deleteFile(String filepath)
	{
		boolean b = false;
		try {
				File f = new File(filepath);
				if (f.isFile() && f.exists()) {
					f.delete();
				}
				b = true;
		}catch (Exception e) {
			b = false;
		}
		
		return b;
	}
	
	/**
	 * Returns at once while a new thread deletes top-level .jpg and .png files in three
	 * directories; any exception stops the remaining deletions and is only printed.
	 */
	public void deleteJpgFile(){
		new Thread(){
			public void run(){
				try {
					File f = new File(GIFTS_PATH);
					if (!f.exists()){
						f.mkdirs();
					}
					File[] files = f.listFiles(new myFileFilter());
					for (File file : files)
					{
						file.delete();
					}
					f = new File(IMAGE_PATH);
					files = f.listFiles(new myFileFilter());
					for (File file : files)
					{
						file.delete();
					}
					f = new File(ICON_PATH);
					files = f.listFiles(new myFileFilter());
					for (File file : files)
					{
						file.delete();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		

	}
	private class myFileFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			// Lowercasing lets names such as "A.JPG" match too.
			String filename = pathname.getName().toLowerCase();
			if(filename.endsWith(".jpg")||filename.endsWith(".png")){
				return true;
			}
			return false;
		}
	}
	
	public String getFileNameNotExt(String url)
	{
		String s = this.getFileName(url);
		if (!StringUtil.stringEmpty(s)) {
			int i = s.lastIndexOf(".");
			if (i > -1) s = s.substring(0, i);
		}
		return s;
	}
	
	public String getFileName(String url)
	{
		// Yields the text after the last slash, or "" when there is no slash, so a bare
		// "photo.jpg" gives "".
		String s = "";
		if (!StringUtil.stringEmpty(url)) {
			int i = url.lastIndexOf("/");
			if (i > -1) s = url.substring(i + 1);
		}
		return s;
	}
	
	//fileid 有可能是key，也有可能是网络地址
	public String getLocalFileByFileId(String path, String fileid)
	{
		String  s    = null;
		String fname = null;
		
		if (StringUtil.stringEmpty(fileid)) return s;
		if (fileid.contains("/mnt/sdcard")) return fileid;
		
		fname = fileid;
		if (fileid.contains("http") && fileid.length() > 0) {
			try {
				fname = getFileNameNotExt(fileid);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The separator is added only when missing, because fallback paths end in "/" and the
		// defaults do not.
		if (path.endsWith("/")) s = path + fname;
		else s = path + "/" + fname;
		File f = new File(s);
		s = f.getAbsolutePath();
		if (f.exists() == false) s = null;
		return s;
	}
	
	//fileid 有可能是key，也有可能是网络地址
	
	public String getBareFileId(String fileid)
	{
		String fname = null;
		String s = null;
		// Derives the same name as getLocalFileByFileId without touching the disk; returns null
		// for empty input, or if getFileNameNotExt throws.
		if (StringUtil.stringEmpty(fileid)) return s;
		if (fileid.contains("http")) {
			try {
				fname = (fileid.length() > 0) ? getFileNameNotExt(fileid) : null;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			fname = fileid;
		}
		
		return fname;
	}
	
	//Checks whether external storage is mounted
	public boolean CheckSdCardState(){
		// Only a read-write mount counts; the separate read-only state returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns true on both branches; call it before reading any path field.
	 */
	public boolean InitBasePath(Context context) {
		if (CheckSdCardState()){
			checkMeachDir();
		}
		else{
			// Only the fields reassigned below move to internal storage. GROUP_IMAGE_PATH,
			// T9_DATA_PATH and the other unlisted fields keep their external values, and no
			// directories are made for them.
			FILE_PATH_SYSTEM = context.getFilesDir().toString();
			
			ICON_PATH = FILE_PATH_SYSTEM + "/icons/";
			File iconFile = new File(ICON_PATH);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			IMAGE_PATH = FILE_PATH_SYSTEM + "/images/";
			iconFile = new File(IMAGE_PATH);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			
			DYNAMIC = FILE_PATH_SYSTEM + "/dynamic/";
			iconFile = new File(DYNAMIC);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			
			DYNAMIC_IMAGE = FILE_PATH_SYSTEM + "/images/";
			iconFile = new File(DYNAMIC);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			
			DYNAMIC_AUDIO = FILE_PATH_SYSTEM + "/audios/";
			iconFile = new File(DYNAMIC_AUDIO);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}

			GIFTS_PATH = FILE_PATH_SYSTEM + "/hifts/";
			iconFile = new File(GIFTS_PATH);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			LOG_PATH = FILE_PATH_SYSTEM + "/log/";
			iconFile = new File(LOG_PATH);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			AUDIO_PATH = FILE_PATH_SYSTEM + "/audio/";
			iconFile = new File(AUDIO_PATH);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			TEMP_PATH = FILE_PATH_SYSTEM + "/temp/";
			iconFile = new File(TEMP_PATH);
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			
			CRASH_PATH	= FILE_PATH_SYSTEM + "/crash/";
			iconFile = new File(CRASH_PATH);
			
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
			SPLASH_PATH	= FILE_PATH_SYSTEM + "/splash/";
			iconFile = new File(SPLASH_PATH);
			
			if (!iconFile.exists() && !iconFile.isDirectory()) {
				iconFile.mkdir();
			}
		}
		return true;
	}
	/**
	 * 判断SD卡是否挂载且可用空间大于所需大小
	 * @param SDSize 存储需要的空间大小(MB)
	 */
	public boolean isAvaiableSpace(int SDSize){ 
		boolean ishasSpace = false;
		// "mounted" is the string value of Environment.MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals("mounted")){
			String sdcard = Environment.getExternalStorageDirectory().getPath(); 
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize(); 
			long availableSpare = statFs.getAvailableBlocks(); 
			// Converts bytes to whole MB by integer division. Example: 2,500 blocks of 4096 bytes
			// is 10,240,000 bytes, which gives 9; because the check is strict, a request for 9 MB
			// returns false.
			availableSpare = (availableSpare * blockSize)/(1024 * 1024);  
			if(availableSpare > SDSize)
			ishasSpace = true;
		}
		return ishasSpace;
	}
	
	/**
	 * Replaces the file's contents with the string's bytes in the platform default charset; the
	 * parent directory is not created here, and errors are only printed.
	 */
	public void writeToSdCard(String filepath,String contact){
		FileOutputStream fos = null;
		try {
		// Create a file on the file system
		File file = new File(filepath);
		fos = new FileOutputStream(file);
		fos.write(contact.getBytes());
		fos.flush();
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
		closeQuietly(fos);
		}
	}
	
	public void writeLogToSdCard(String filepath,String contact){
		FileOutputStream fos = null;
		try {
		// Append to the file on the file system
		File file = new File(filepath);
		// Append mode keeps existing contents, so repeated log writes add up.
		fos = new FileOutputStream(file, true);
		fos.write(contact.getBytes());
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
		closeQuietly(fos);
		}
	}
	
	/**
	 * Accepts null so finally blocks can call it when opening the stream failed.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean checkFile(String filepath){
		boolean ret = false;
		File file = new File(filepath);
		ret = file.exists();
		return ret;
	}
	
	/**
	 * Makes a single-level directory, not a file, and returns the File whether or not that worked.
	 */
	public File creatNewFile(String file){
		File newfile = new File(file);
		if (!newfile.exists()) {
			newfile.mkdir();
		}
		return newfile;
	}
	/**
	 * 创建文件
	 * 
	 * @param file
	 *        文件
	 * @param delFile
	 *        如果文件存在, 是否删除
	 */
	public static Boolean createNewFile(File file, boolean delFile) {
	  // Returns false for null or on any exception. An existing file is kept when delFile is
	  // false, or deleted and recreated empty when it is true; otherwise parent directories are
	  // made first.
	  if (file == null) {
	   return false;
	  }

	  try {
	   if (file.exists() && file.isFile()) {
	    if (delFile) {
	     file.delete();
	    } else {
	     return true;
	    }
	   } else {
	    File PathFile = file.getParentFile();
	    if (null != PathFile) {
	     PathFile.mkdirs();
	    }
	   }

	   file.createNewFile();
	    return true;
	  } catch (Exception e) {
	   return false;
	  }
	 }
	/**
	 * 检测文件是否存在
	 */
	public static Boolean checkFileExists(String filePath) {
		final File f = FileManager.getCheckFileExistsObject(filePath);

		try {
			return f != null ? true : false;
		} finally {
		}
	}
	/**
	 * 检测文件是否存在
	 */
	public static File getCheckFileExistsObject(String FilePath) {
		File ff = FileManager.getFileObject(FilePath);
		// Directories count as not existing here, so only regular files pass.
		if (null == ff || !ff.exists() || !ff.isFile()) {
			ff = null;
		}

		return ff;
	}
	
	/**
	 * 根据文件路径获取File对象
	 */
	public static File getFileObject(String FilePath) {
		// Both null and "" produce null.
		return FilePath != null && !FilePath.equals("") ? new File(FilePath)
				: null;
	}
	
	/**
	 * 读取文件内容字符串
	 */
	public static String getString(String filePath) {
		FileInputStream fis = null;
		BufferedReader reader = null;
		try {
			// 读取输入流
			fis = new FileInputStream(filePath);
			InputStreamReader inputStream = new InputStreamReader(
					fis, "gbk");
			reader = new BufferedReader(inputStream);
			StringBuffer sb = new StringBuffer("");
			String s = "";
			while ((s = reader.readLine()) != null) {
				sb.append(s);
				sb.append("\n");
			}
			// Each line is given a "\n", so trim drops the final newline along with any outer
			// whitespace; a read failure returns "".
			return sb.toString().trim();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Closing the reader also closes fis through the chain; fis is closed directly as well
			// for the case where the reader was never built.
			closeQuietly(reader);
			closeQuietly(fis);
		}
	}

	
}
