/*
 * Static helpers for user avatar files. One maps a small avatar's path to the large avatar's path
 * by file name. Another writes an avatar bitmap to a path from MediaManager: large avatars go out
 * as full-quality JPEG, and small ones are scaled to 150 by 150, rounded with UserHeaderRoundSize
 * and saved as PNG. A third picks a large-avatar size from the screen, clamped to a fixed range.
 */
package com.obdario.view.photo;

import android.graphics.Bitmap;

import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapOperate;
import com.obdario.control.util.Size;
import com.obdario.view.ViewConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserHeaderSign
{
	//小头像圆角大小
	public static final int UserHeaderRoundSize = 8;
	public static final int UpdateHeaderSignResult = 100001;
	
	/**
	 * 根据小图头像获取大图头像
	 * 
	 * @param _smallHeaderPath
	 *            小图头像的路径
	 * @return 大图头像的路径
	 */
	public static String GetFriendBigHeaderPath(String _smallHeaderPath) {
		// The extension is dropped so the search matches by base name; true selects the large
		// avatar.
		String fileName = MediaManager.getFileNameNotExt(_smallHeaderPath);
		return MediaManager.UserHeaderSearch(fileName, true);
	}
	
	//保存头像到sd卡，失败时删除已创建的文件
	public static boolean SaveAvararsToSD(Bitmap mSavaImage, String strID,boolean _isSaveBigHeader)
	{
		// A null bitmap returns false without touching the file system.
		boolean status = false;
		String bigmapFileUrl = "";
		if (mSavaImage != null)
		{
			bigmapFileUrl = MediaManager.CreateUserHeadImagePath(strID,_isSaveBigHeader);
			FileOutputStream fos = null;
			File tempFile = null;
			try
			{
				tempFile = new File(bigmapFileUrl);
				if(_isSaveBigHeader)
				{
					fos = new FileOutputStream(tempFile);
					if(mSavaImage.compress(Bitmap.CompressFormat.JPEG,100,fos)){
						status = true;
					}
					// Returning inside try still runs finally, so the stream is closed on every
					// path after it opens.
					return status;
				}
				else
				{
					fos = new FileOutputStream(tempFile);
					//大图缩放至150*150
					if(mSavaImage.getWidth() > 150 && mSavaImage.getHeight() > 150)
					{
						Bitmap tempbb = BitmapOperate.ZoomBitmap(new Size(150,150), mSavaImage);
						if(tempbb != null)
						{
							mSavaImage.recycle();
							mSavaImage = tempbb;
						}
					}
					Bitmap tempbitmap = BitmapOperate.getRoundedBitmap(mSavaImage,UserHeaderRoundSize,false);
					// PNG is lossless, so the 85 quality hint has no effect.
					if (tempbitmap.compress(Bitmap.CompressFormat.PNG, 85, fos)) {
						status = true;
					}
					return status;
				}
			}
			catch (Exception e)
			{
				// Any exception removes the possibly partial file; failures while deleting are
				// ignored and false is returned.
				try
				{
					if (tempFile.exists())
					{
						if (tempFile.isFile())
						{
							tempFile.delete();
						}
					}
				}
				catch (Exception e1)
				{
				}
				return status;
			}
			finally
			{
				if (fos != null)
					try
					{
						fos.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
			}
		}
		return status;
	}
	public static int getUserHeaderBigSize()
	{
		// The shorter screen side is clamped to the range 640 to 960; for example, 720x1280 gives
		// 720, 480x800 gives 640 and 1440x2560 gives 960.
		int tempSize = ViewConfig.screenWidth > ViewConfig.screenHeight ? ViewConfig.screenHeight : ViewConfig.screenWidth;
		if(tempSize <= 640)
			tempSize = 640;
		else if(tempSize > 960)
			tempSize = 960;
		return tempSize;
	}
}
