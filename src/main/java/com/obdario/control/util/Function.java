/*
 * Gathers static helpers for an Android app: content-provider queries and writes, soft keyboard
 * control, text placement for drawing, bitmap saving and loading, resource lookup, and launching
 * browser and mail intents. Most resource helpers and the image-path query read through the
 * application object in AppSetting.ThisApplication, so they depend on that field being set first.
 * Several of them return a default, "" or null when it is null or when the id is -1, instead of
 * throwing. The methods are otherwise independent: each call takes what it needs as arguments and
 * nothing is cached between calls.
 */
package com.obdario.control.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.AppSetting;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManagerBase;
import com.obdario.view.ViewConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Function extends PublicFunction
{

	
	/**
	 * 得到游标所有列名的名称
	 * */
	public  static String[] GetCureColumns(Cursor cur)
	{		
		// A null cursor gives null, not an empty array.
		if(cur!=null)
		{
			return cur.getColumnNames();
		}
		else
		{
			return null;
		}
	}

	public static Bitmap getBitmap(String path) 
	{
		// Null when the file check fails; decodeFile can still return null for data it cannot
		// decode.
		if (!MediaManagerBase.CheckFileExists(path))
		{
			return null;
		}	
		return BitmapFactory.decodeFile(path);		
	}
	
	
	public static String getUriImagePathQuery(Uri contentUri) 
	{
		if (contentUri==null)
		{
			return "";
		}					
		String path="";		
		String[] proj = { MediaStore.Images.Media.DATA };
		// Reads the DATA column of the first row. It gives "" for a null uri, a null cursor or no
		// rows, and throws if the provider lacks the column. The cursor is closed before
		// returning.
		Cursor cursor=AppSetting.ThisApplication.getContentResolver().query(contentUri, proj, null, null, null);
		if(cursor!=null)
		  {
			  if(	cursor.moveToFirst())
			  {
				  path=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			  }
			  cursor.close();
		  }

	    return path;
    }
	
	
	/**
	 * 得到查询结果游标
	 * @param Ctext
	 * @param uri
	 * @param Select
	 * @param SelectArgs
	 * @param Order
	 * @return
	 */
	public static Cursor getQueryCursor(Context Ctext,Uri uri,String[] columns,String Select,String[] SelectArgs,String Order)
	{	
		// A missing context or uri gives null, so callers must null-check the result and close the
		// cursor themselves, for example with closeCursor.
		if(uri==null||Ctext==null)
		{
			return null;
		}
		
		return Ctext.getContentResolver().query(uri,columns, 
		       Select,
			    SelectArgs, 
			    Order);
	}
	
	
	

	/**
	 * 数据添加 返回添加数据的Uri
	 * @param Ctext
	 * @param uri
	 * @param cv
	 * @return
	 */
	public static Uri ProviderInsert(Context Ctext,Uri uri,ContentValues cv)
	{
		// Gives null when any argument is missing; the returned Uri can be passed to
		// getInsertLastId.
		if(uri==null||Ctext==null||cv==null)
		{
			return null;
		}
		return Ctext.getContentResolver().insert(uri, cv);
	}

	/**
	 * 数据删除 返回删除的条数
	 * @param Ctext
	 * @param uri
	 * @param where
	 * @param selectionArgs
	 * @return
	 */
	public static int ProviderDelete(Context Ctext,Uri uri,String where,String[] selectionArgs)
	{
		if(uri==null||Ctext==null)
		{
			// 0 for a missing uri or context, the same value as a delete that matched nothing.
			return 0;
		}
		return Ctext.getContentResolver().delete(uri,where , selectionArgs);
	}
	
	
	
	/**
	 * 数据修改 返回修改的条数
	 * @param Ctext
	 * @param uri
	 * @param cv
	 * @param Where
	 * @param WereArgs
	 * @return
	 */
	public static int ProviderUpdate(Context Ctext,Uri uri,ContentValues cv,String Where,String[] WereArgs)
	{
		if(uri==null||Ctext==null)
		{
			// A null cv is not checked here and goes straight to the resolver.
			return 0;
		}
		return Ctext.getContentResolver().update(uri, cv, Where, WereArgs);
	}
	
	
	

	/**
	 * 关闭游标
	 * */
	public static void closeCursor(Cursor c)
	{
		if(c!=null)
		{
			c.close();
		}
	}
	
	
	
	public static long getInsertLastId(Uri uri)
	{
		if(uri==null)
		{
			return -1;
		}
		// Reads the trailing numeric path segment, so a uri ending in /items/42 gives 42; parseId
		// throws when that segment is not a number.
		return ContentUris.parseId(uri);
	}
	
	
	
	/**
	 * 隐藏本页面的键盘
	 * @param ThisActivity
	 */
	public static void HideInputKeyWord(Activity ThisActivity,EditText tb)
	{
		if(ThisActivity!=null)
		{
			InputMethodManager  immunlock = (InputMethodManager)ThisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);	
			// Hides only while the input method is active; tb supplies the window token and must
			// not be null.
			if ((immunlock != null)&&immunlock.isActive())
			{
				immunlock.hideSoftInputFromWindow(tb.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	
	
	/**
	 * 显示本页面的键盘
	 * @param ThisActivity
	 */
	public static void ShowInputKeyWord(Activity ThisActivity,EditText tb)
	{
		if(ThisActivity!=null)
		{
			InputMethodManager  immunlock = (InputMethodManager)ThisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);	
			// Unlike HideInputKeyWord there is no isActive check; tb must not be null.
			if ((immunlock != null))
			{
				immunlock.showSoftInput(tb, InputMethodManager.SHOW_FORCED);
			}
		}
	}
	
	
	/**
	 * 根据画笔和字符串大小,计算基线基置
	 * @param PaintLogistics
	 * @return
	 */
	public static float getDrawBaseLineSize(Paint PaintLogistics)												
	{
		if(PaintLogistics==null)
		{
		return 0f;
		} 												
		else												
		{
			// Ascent is negative and descent positive, so ascent -10 and descent 3 give -7;
			// callers halve this to centre text.
			return PaintLogistics.ascent()+PaintLogistics.descent();				
		}						
	}
	
	
	
	/**
	 * 获得适用于该view空间剧中的文字基线
	 * @param view
	 * @param PaintLogistics
	 * @return
	 */
	public static float getViewCenterVertical_Y(View view,Paint PaintLogistics)
	{
		if(view==null||PaintLogistics==null)
		{
			return 0f;
		}
		// Moves the baseline so the text's middle sits at the view's middle: height 100, ascent
		// -10 and descent 3 give 50 + 3.5 = 53.5. The height is halved with integer division, so
		// 101 also gives 50.
		return view.getHeight()/2-getDrawBaseLineSize(PaintLogistics)/2;
	}
	
	
	
	public static String FormatNickName(String Name,String Nickname)
	{
		return FormatNickName(Name,Nickname,true);
	}
	
	public static String FormatNickName(String Name,String Nickname,Boolean ShowNickName)
	{
		// Null names count as empty, so both missing gives "". The preferred field is used unless
		// empty, and then the other one. ShowNickName is a Boolean, so passing null throws when it
		// is unboxed.
		if(Name==null)
		{
			Name="";
		}
		if(Nickname==null)
		{
			Nickname="";
		}		
		if(ShowNickName)
		{
			if(Nickname.equals(""))
			{
				return Name;
			}
			else
			{
				return Nickname;
			}
		}
		else
		{
			if(Name.equals(""))
			{
				return Nickname;
			}
			else
			{
				return Name;
			}
		}
	}
	
	
	/**
	 * 得到指定的文字
	 * @param Full_Text 全部内容
	 * @param DrawWidth 需要绘图的宽度
	 * @param OffsetX 横向偏移值
	 * @param paint 字符尺寸
	 * @return
	 */
	public static String DrawAreaTextString(String Full_Text,float DrawWidth,float OffsetX,Paint paint)
	{
		// Same as the five-argument form with no left padding.
		return DrawAreaTextString(Full_Text,DrawWidth,0f,OffsetX,paint);
	}
	
	


	public static Boolean  SaveBimtap(Bitmap bt,String FileName,int size)
	{
		// Saves as PNG, passing size through as the compress quality.
		return SaveBimtap(bt,FileName,Bitmap.CompressFormat.PNG,size);
	}
	
	public static Boolean SaveBimtap(Bitmap bt,String FileName,Bitmap.CompressFormat form,int size)
	{	
		Boolean b;
		// Returns false for a blank name or a file that cannot be opened; otherwise it returns
		// compress's result. An existing file is overwritten.
		if(FileName==null||"".equals(FileName))
        {
        	b=false;
        }
        else
        {
	        File destFile = new File(FileName);
	        OutputStream os=null;
	    	try {
	    		 os = new FileOutputStream(destFile);
	    	} catch (FileNotFoundException e) {
	    		e.printStackTrace();
	    	}
	    	if(os==null)
	    	{
	    		b=false;
	    	}
	    	else
	    	{	
	    		try {
	    		b = bt.compress(form, size, os);	        
		        try {
					os.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		} finally {
		        try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    		}
	    	}
        }
    	return b;
	}
	
	/**
	 * 得到指定的文字
	 * @param Full_Text 全部内容
	 * @param DrawWidth 需要绘图的宽度
	 * @param ViewLeftPadding 如果和Draw同时使用则使用左边补白
	 * @param OffsetX 横向偏移值
	 * @param paint 字符尺寸
	 * @return
	 */
	public static String DrawAreaTextString(String Full_Text,float DrawWidth,float ViewLeftPadding,float OffsetX,Paint paint)
	{
		
		//判断宽度
		if(DrawWidth<=0)
		{
			return "";
		}
				
		//减去边距
		if(ViewLeftPadding>0)
		{
			// Padding is subtracted before the offset is turned into a character index.
			OffsetX=OffsetX-ViewLeftPadding;
		}
		// Every character is treated as wide as the reference glyph, so with a glyph width of 20
		// and DrawWidth 100, TextCount is 5.
		float TextSize=paint.measureText(GetMensurationString());
		int TextCount=(int)(DrawWidth/TextSize);
		int StartIndex=0; 
		// Only the offset's size matters: -45 and 45 both start at index 2 with a glyph width of
		// 20.
		if(OffsetX>0)
		{
			StartIndex=(int)(OffsetX/TextSize);
		}
		else  if(OffsetX<0)
		{
			StartIndex=(int)((-1)*OffsetX/TextSize);
		}
		
		// Empty when the start is past the last character. For a 10-character text with
		// start 2 and count 5, the result is substring(2, 7).
		if(Full_Text.length()<=StartIndex)
		{
			return "";
		}
		else
		{
			// When exactly TextCount characters remain, the else branch returns them all, the same
			// result: length 7, start 2, count 5 gives substring(2).
			if((Full_Text.length()-1-StartIndex)>=TextCount)
				return  Full_Text.substring(StartIndex, StartIndex+TextCount);
			else 
				return Full_Text.substring(StartIndex);
				 
		}
	}
	
	/**
	 * 得到计算的文字大小单位
	 * @return
	 */
	public static String GetMensurationString()
	{
		// A single full-width character is the width unit DrawAreaTextString measures with.
		return "开";
	}
	
	
/**************************************************************资源加载*************************************************************************************************/	
	
	/**
	 * Resources 获得颜色值
	 * @param ColorId 颜色ID
	 * @return
	 */
	public static int GetResourcesColor(int ColorId)
	{
		// -1 is both the default and the id sentinel; as a colour int it is opaque white,
		// 0xFFFFFFFF.
		return GetResourcesColor(ColorId,-1);
	}

	/**
	 * Resources 获得颜色值
	 * @param ColorId 颜色ID
	 * @param DefaultColor 默认颜色
	 * @return
	 */
	public static int GetResourcesColor(int ColorId,int DefaultColor)
	{
		// DefaultColor comes back for id -1, no application, or a missing resource.
		if(ColorId==-1 || AppSetting.ThisApplication==null)
		{
			return DefaultColor;
		}
		else
		{
			try
			{
			    DefaultColor= AppSetting.ThisApplication.getResources().getColor(ColorId);
			}
			catch(Resources.NotFoundException ex){}
		}
		return DefaultColor;
		
	}
	
	/**
	 * 获取颜色选择器
	 */
	public static ColorStateList GetResourceColorStateList(int ResourceId)
	{
		ColorStateList cl=null;
		try 
		{  
			 // 得到Resources  
			
		    XmlResourceParser xpp = AppSetting.ThisApplication.getResources().getXml(ResourceId);
		   
			cl =ColorStateList.createFromXml(AppSetting.ThisApplication.getResources(), xpp);

		} 
		catch (Exception e) 
		{  
			cl=ColorStateList.valueOf(Color.BLACK);
			
		}    
		return  cl; 
		
	}
	
	/**
	  * 获取帧动画
	 * @param ResourceId
	 * @return
	 */
	public static AnimationDrawable GetResourceAnimationt(int ResourceId)
	{
		AnimationDrawable cl=null;
		try 
		{  
		    XmlResourceParser xpp = AppSetting.ThisApplication.getResources().getXml(ResourceId);
			// Any failure gives null, including the ClassCastException when the XML describes
			// another drawable type.
			cl =(AnimationDrawable) AnimationDrawable.createFromXml(AppSetting.ThisApplication.getResources(), xpp);
			
		} 
		catch (Exception e) 
		{  
		}    
		return  cl; 
	}
	
	
	/**
	 * 获取指定的字符串
	 */
	public static String GetResourcesString(int StringID,Object... obj)
	{
		// The resource string is the format pattern; a missing one gives "" and the arguments are
		// ignored.
		return String.format(GetResourcesString(StringID), obj);
	}
		
	public static String GetResourcesString(int StringID)
	{
		// Returns "" for id -1, no application, or a missing resource.
		if(StringID==-1)
		{
			return "";
		}
		else
		{
			if(AppSetting.ThisApplication!=null)
			{
				try
				{
				   return AppSetting.ThisApplication.getResources().getString(StringID);
				}
				catch(Resources.NotFoundException ex){}
			}
		}
		return "";
	}
	
	
	public static int GetResourcesDimension(int DimensionID,int DefaultValue)
	{
		if( AppSetting.ThisApplication==null || DimensionID==-1)
		{
			// The fallback passes DefaultValue through ViewConfig.GetScreenScaleSize.
			return ViewConfig.GetScreenScaleSize(DefaultValue);
		}
		else
		{  
			try
			{
				// Adding 0.2 before truncating rounds only the top of the range up: 10.9 gives 11,
				// while 10.7 gives 10.
				return  (int)(AppSetting.ThisApplication.getResources().getDimension(DimensionID)+0.2f);
			}
			catch(Resources.NotFoundException ex){}
		}
		return ViewConfig.GetScreenScaleSize(DefaultValue);
	}

	public static Drawable GetResourcesDrawable(int DrawableID)
	{
	    return GetResourcesDrawable(DrawableID,false);
	}
	
	public static Drawable GetResourcesDrawable(int DrawableID, boolean toSetBounds)
	{
		Drawable BitMap;
		// Returns null for id -1, no application, or a missing resource.
		if(DrawableID==-1)
		{
			BitMap=null;
		}
		else
		{
			ApplicationBase AppContext=AppSetting.ThisApplication;
			try
			{
			if(AppContext!=null)
			{
				BitMap=null;
				try
				{
				BitMap=AppSetting.ThisApplication.getResources().getDrawable(DrawableID);			 	
				}
				catch (OutOfMemoryError e)
				{	
					// After an OutOfMemoryError a collection is requested and the load is tried
					// once more. An error from that retry is not caught here, while a
					// NotFoundException from it reaches the outer catch and gives null.
					System.gc(); 					
					BitMap=AppSetting.ThisApplication.getResources().getDrawable(DrawableID);			 	
				}
                catch(Exception ex){}				
                
                // Bounds are set only on request, to the drawable's minimum size, so it can be
                // drawn without the caller sizing it.
                if (BitMap != null && toSetBounds)
                {
                	BitMap.setBounds(0, 0, BitMap.getMinimumWidth(), BitMap.getMinimumHeight());
                }
			}
			else
			{
				BitMap=null;
			}
			}
			catch(Resources.NotFoundException ex)
			{
				BitMap=null;
			}
		}
		return BitMap;
	}
	
	/**
	 * Resources 获得bitmap
	 * @param DrawableID 图片ID
	 * @return
	 */
	public static Bitmap GetResourcesBitmap(int DrawableID)
	{				
		return BitmapOperate.drawableToBitmap(GetResourcesDrawable(DrawableID));
	}
	
	
	/**
	   *    通过从指定文件读入一个Bitmap
	   * @param resId
	   * @return
	   */
	  public static Bitmap readResBitMap(int resId)
	  {
		  // Uses a default sample size of 3.
		  return readResBitMap(resId,3);
	  }
	  

	  
	  /**
	   *    通过从指定文件读入一个Bitmap
	   * @param resId
	   * @return
	   */
	  public static Bitmap readResBitMap(int resId,int SampleSize)
	  {
		  BitmapFactory.Options opt = new BitmapFactory.Options();
		  // RGB_565 stores two bytes per pixel, and inSampleSize shrinks each side of the decoded
		  // image.
		  opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		  opt.inPurgeable = true;
		  opt.inInputShareable = true;
		  opt.inSampleSize = SampleSize;
		  // Needs the application to be set and resId to exist, otherwise this throws; the stream
		  // is closed after decoding even on failure.
		  InputStream is = AppSetting.ThisApplication.getResources().openRawResource(resId);
		  if (is != null) 
		  {
			  try {
				  return BitmapFactory.decodeStream(is, null, opt);
			  } finally {
				  try {
					  is.close();
				  } catch (IOException e) {
					  e.printStackTrace();
				  }
			  }
		  } 
		  else 
		  {
			  return null;
		  }

	  }
	
	
	  /**
	   * 得到矩形的高度
	   * @param rect
	   * @return
	   */
	  public static int getRectangleHight(Rect rect)
	  {
		  // A null rectangle gives 0 here and in the other size helpers below.
		  return rect==null?0:(rect.bottom-rect.top);
	  }
	  
	  
	  public static float getRectangleFWidth(RectF rect)
	  {
	     return rect==null?0:(rect.right-rect.left);
	  }
	  
	  public static float getRectangleFHight(RectF rect)
	  {
		  return rect==null?0:(rect.bottom-rect.top);
	  }
	  
	  
	  /**
	   * 得到矩形宽度
	   * @param rect
	   * @return
	   */
	  public static int getRectangleWidth(Rect rect)
	  {
		  return rect==null?0:(rect.right-rect.left);
	  }
	

	public static boolean openUrl(String url,Context cx) 
	 {
		boolean ok=false;
		try
		{
			url=FormatUrl(url);
			if(url==null||"".equals(url))
			{
				return false;
			}
			Intent intent = new Intent();
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			cx.startActivity(intent); 
			ok=true;
		}
		catch(Exception ex)
		{
	    	ex.printStackTrace();
		}			
		return ok; 
	 }
	
	
	public static String FormatUrl(String url)
	{
		if(url!=null && !"".equals(url))
		{
		    if((url.trim().length()>=7  &&  "http://".equals(url.trim().substring(0,7).toLowerCase()) )
		   	   ||
		   	   (url.trim().length()>=8  && "https://".equals(url.trim().substring(0,8).toLowerCase()))
		   	)
		    {
		   	   //存在http协议	   
		    }
		    else
		    {
		   	   url="http://"+url;
		    }
		}
		else
		{
			url="";
		}
	    return url;
	}
	
	
	public static void openEmail(Context cx,String emaillist)
	{
		try
		{
	        Intent email = new  Intent(android.content.Intent.ACTION_SEND); 
	        email.setType("plain/text"); 
	        // Recipients are split on semicolons, and subject and body are sent empty; any
	        // failure, including a null list, is printed and swallowed.
	        String[] emailReciver=emaillist.split(";");	        
	        email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver); 
	        email.putExtra(android.content.Intent.EXTRA_SUBJECT, ""); 
	        email.putExtra(android.content.Intent.EXTRA_TEXT, ""); 
            cx.startActivity(Intent.createChooser(email,"请选择邮件发送软件")); 
		}
		catch(Exception ex)
		{
	    	ex.printStackTrace();
		}	
	}
	
}
