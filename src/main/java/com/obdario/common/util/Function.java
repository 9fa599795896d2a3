package com.obdario.common.util;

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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.AppSetting;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.ViewConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers shared across the app. Resource lookups read ApplicationBase.ctx or
 * AppSetting.ThisApplication, and a resource id of -1 always means "none", which returns the
 * default without touching resources.
 */
public class Function extends PublicFunction {

	/**
	 * 根据cursor游标得到列名，返回数组形式
	 * @param cur cursor游标
	 * @return 返回游标的列名组
	 */
	public static String[] getCureColumns(Cursor cur){
		if (cur!=null){
			return cur.getColumnNames();
		}else{
			return null;
		}
	}
	

	/** 获取指定路径的图片
	 * @param Path 图片路径
	 * @return bitmap 图片 */
	public static Bitmap getBitmap(String Path){
		Bitmap bit=null;
		if (FileManager.checkFileExists(Path)){
			bit = BitmapFactory.decodeFile(Path);
		}
		return bit;
	}
	
	
	/**
	 * 根据系统选取图片返回的URI地址，得到相应图片路径地址
	 * 
	 * @param uri 返回地址
	 * @return 图片路径地址
	 */
	public static String getUriImagePathQuery(Uri uri) {
		// Every failure path returns "" rather than null, so callers only need to test for empty.
		if (uri == null) {
			return "";
		}
		String ImgPath = "";
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };			
			cursor = ApplicationBase.ctx.getContentResolver().query(uri,
					proj, null, null, null); // 按manage的协议作查询
			// A null cursor or an empty result also gives "", and the finally block still closes
			// the cursor.
			if (cursor == null || !cursor.moveToFirst())
				return "";
			int id_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			ImgPath = cursor.getString(id_column_index); // 返回图片路径地址
			return ImgPath;
		} catch (Exception e) {
			return "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	/**
	 * SqlLite 列表查询
	 * 
	 * @param Ctext  上下文
	 * @param uri	 Uri地址
	 * @param columns　要查询的列
	 * @param Select　要查询的列
	 * @param SelectArgs　查询的参数
	 * @param Order　排序 
	 * @return Cursor 适配器
	 */
	public static Cursor getQueryCursor(Context Ctext, Uri uri,String[] columns, String Select, String[] SelectArgs, String Order) {
		// The caller owns the returned cursor and must close it, for example with closeCursor. It
		// is null when uri or context is null.
		if ((uri != null) && (Ctext != null)){
			return Ctext.getContentResolver().query(uri, columns, Select, SelectArgs, Order);
		}else{
			return null;
		}
	}

	/**
	 * Provirder SqlLite 增加值查询
	 * 
	 * @param Ctext 上下文
	 * @param uri Uri地址
	 * @param cv 列值
	 * @return Uri
	 */
	public static Uri ProviderInsert(Context Ctext, Uri uri,ContentValues cv){
		// A null uri, context or ContentValues returns null without inserting anything.
		if ((uri != null) && (Ctext != null)&&(cv!=null)){
			return Ctext.getContentResolver().insert(uri, cv);
		}else{
			return null;
		}
	}
	
	
	/**
	 * SqlLite 定义删除
	 * @param Ctext 上下文
	 * @param uri   Uri地址
	 * @param where 条件查询
	 * @param selectionArgs 查询的值
	 * @return 删除成功，返回受影响的行数
	 */
	public static int ProviderDelete(Context Ctext, Uri uri, String where,String[] selectionArgs) {
		// Returning 0 here looks the same to the caller as a delete that matched no rows.
		if ((uri != null) && (Ctext != null)){
			return Ctext.getContentResolver().delete(uri, where, selectionArgs);
		}else{
			return 0;
		}
	}
	
	
	/**
	 * SqlLite 修改
	 * @param Ctext 上下文
	 * @param uri   Uri地址
	 * @param cv 列值
	 * @param Where    条件查询
	 * @param WereArgs 查询的值
	 * @return 修改成功，返回受影响的行数
	 */
	public static int ProviderUpdate(Context Ctext, Uri uri,ContentValues cv, String Where, String[] WereArgs) {
		if ((uri != null) && (Ctext != null)){
			return Ctext.getContentResolver().update(uri, cv, Where, WereArgs);
		}else{
			return 0;
		}
	}
	
	
	/**
	 * 关闭游标
	 * @param c
	 */
	public static void closeCursor(Cursor c){
		if (c!=null){
			c.close();
		}
	}
	

	/**
	 * Provirder insert SqlLite 插入新纪录
	 * @param uri  插入的值 返回Uri 格式地址
	 * @return 最新记录的id
	 */
	public static long getInsertLastId(Uri uri) {
		if (uri!=null){
			// parseId reads the last path segment as the id, so ".../images/42" gives 42.
			return ContentUris.parseId(uri);
		}else{
			return -1;
		}
	}
	
	
	/**
	 * 跟具系统版本控制,输入框不可编辑，但可以show 光标
	 * @param ThisActivity 当前窗体句柄
	 * @param m_centerText EditView
	 */
	public static void setEditViewNoInputCanShowCursor(Activity ThisActivity,final EditText m_centerText) {
		// On API 10 and below, TYPE_NULL alone stops the keyboard. On later versions the type is
		// set to TYPE_NULL only while the touch is handled, so the touch still moves the cursor
		// but raises no keyboard. The original type is then restored so text can still be set.
		if (android.os.Build.VERSION.SDK_INT <= 10) {
			m_centerText.setInputType(InputType.TYPE_NULL);
		} else {
			m_centerText.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 int inType = m_centerText.getInputType(); 
					 m_centerText.setInputType(InputType.TYPE_NULL); 
					 m_centerText.onTouchEvent(event); 
					 m_centerText.setInputType(inType);
					// Consumes the event, because onTouchEvent has already been run by hand above.
					return true;
				}
			});
			}
	}

	/**
	 *  隐藏键盘
	 * @param ThisActivity  当前窗体句柄
	 */
	
	public static void HideInputKeyWord(Activity ThisActivity,EditText tb) {
		if (ThisActivity!=null){
			 // Compares the whole softInputMode, so a mode that combines the hidden state with
			 // adjust flags does not match and still goes on to hide.
			 if( ThisActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN ){
				 InputMethodManager input = (InputMethodManager) ThisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			        // An inactive manager has no input connection, so there is nothing to hide.
			        if (input == null || !input.isActive())
			            return;
			        // tb must not be null, because its window token selects the window.
			        input.hideSoftInputFromWindow(tb.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);	
			    }
			}
		}

	/**
	*  显示键盘
	* @param ThisActivity  当前窗体句柄
	*/
	
	public static void showInputKeyWord(Activity ThisActivity,EditText tb) {
		if (ThisActivity!=null){
			 InputMethodManager input = (InputMethodManager) ThisActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			 if (input!=null){
						 input.showSoftInput(tb,InputMethodManager.SHOW_FORCED);
			 }
			}
	}
	

	 /**
		 * 获得一行文字的高度
		 * 
		 * @return 高度
		 */
		public static float getDrawBaseLineSize(Paint paint) {
			if (paint == null)
				return 0;
			// ascent() is negative, so with ascent -28 and descent 7 this returns -21.
			return paint.ascent() + paint.descent();
		}

		/**
		 * 获得中心竖直的 Y 坐标（通过View高度的一半）
		 * 
		 * @param View
		 *            View
		 * @param paint
		 *            画笔
		 * @return Y 坐标
		 */
		public static float getViewCenterVertical_Y(View view, Paint paint) {
			if (view == null || paint == null)
				return 0;
			// Baseline that centres one line vertically. With height 100 and the -21 above: 100/2
			// - (-21)/2 = 50 + 10.5 = 60.5. Height uses integer division, so 101 also gives 50.
			return view.getHeight() / 2 - getDrawBaseLineSize(paint) / 2;
		}
		
		
		/**
		 * 格式化名称(有昵称替换昵称)
		 * 如果名称为空，就取昵称；
		 * 如果昵称不为空，就取昵称
		 * @param Name
		 * @param Nickname
		 * @return
		 */
		public static String formatNickName(String Name,String Nickname){
			return formatNickName(Name,Nickname,true);
		}
		
		
		/**
		 * 格式化名称（有昵称时，默认替换）
		 * @param Name 名称
		 * @param Nickname 昵称
		 * @param ShowNickName  有昵称时，是否默认替换 true 优先取昵称 false 优先取名称
		 * @return
		 */
		public static String formatNickName(String Name,String Nickname,Boolean ShowNickName){
			if (Name==null){
				Name="";
			}
			if (Nickname==null){
				Nickname="";
			}
			// ShowNickName must not be null, because it is unboxed. With true, a non-empty
			// nickname wins. With false, the name is kept unless it is empty, so ("", "Tom",
			// false) gives "Tom".
			if (ShowNickName){
			   if (!Nickname.equals("")){
				   Name=Nickname;
			   }
			}else{
              if (Name.equals("")){
            	   Name=Nickname;
              }
			}
			return Name;
		}

		 /**
		 * 在指定的宽度内绘制字符，无偏移量
		 * 
		 * @param Full_Text
		 * @param DrawWidth
		 * @param OffsetX
		 * @return
		 */
		public static String drawAreaTextString(String Full_Text,
				float DrawWidth, float OffsetX, Paint paint) {
			// Same as the five-argument form with a left padding of 0.
			return drawAreaTextString(Full_Text, DrawWidth, 0, OffsetX, paint);
		}
	
		  /** 保存Bitmap到一个文件
		 * @param bt The bitmap 图片
		 * @param FileName 保存的文件名
		 * @param size 0--100 压缩率 0 的压缩率最大 size大于等于100 的时候 效果和getPNG一致 ，官方说PNG的压缩格式无法设置压缩率
		 * @return boolean 是否成功 */
		public static Boolean saveBimtap(Bitmap bt, String FileName, int size) {
			return saveBimtap(bt, FileName, Bitmap.CompressFormat.PNG, size);
		}
		/** 保存Bitmap到一个文件
		 * @param bt  The bitmap 图片
		 * @param FileName 保存的文件名
		 * @param size 0--100 压缩率 0 的压缩率最大 size大于等于100 的时候 效果和getPNG一致 ，官方说PNG的压缩格式无法设置压缩率
		 * @param form Bitmap.CompressFormat 格式
		 * @return boolean 是否成功 */
		public static Boolean saveBimtap(Bitmap bt, String FileName,Bitmap.CompressFormat form, int size) {

			Boolean isSave=false;
			// A null or empty file name returns false before the bitmap is touched.
			if ((FileName==null)||("".equals(FileName))){
				return false;
			}
			File destFile = new File(FileName);
			OutputStream os=null;
			try {
				// Opening the stream creates or truncates the file. A missing parent directory
				// ends in false.
				os = new FileOutputStream(destFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			if (os==null){
				    return false;
			}else{
					// bt must not be null. PNG ignores size. The result reflects compress alone,
					// even if flush or close then fails.
					isSave = bt.compress(form, size, os);
					/** 清空缓冲区 */
					try {
						os.flush();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

		      }
			return isSave; 
		}
		
		
		/**
		 * 取可用的字符长度
		 * 根据传入的param：Full_Text 字符，ViewLeftPadding 边距，DrawWidth 宽度，OffsetX 偏移量
		 * 计算出可用的字符长度，如果超出抛出""
		 * 
		 * @param Full_Text 字符串
		 * @param DrawWidth 宽度
		 * @param ViewLeftPadding 边距
		 * @param OffsetX 偏移量 
		 * @return
		 */
		public static String drawAreaTextString(String Full_Text,
				float DrawWidth, float ViewLeftPadding, float OffsetX,
				Paint paint) {
			// A width of zero or less yields "". Full_Text and paint must not be null beyond this
			// point.
			if (DrawWidth <= 0) {
				return "";
			}
			if (ViewLeftPadding > 0) {
				OffsetX = OffsetX - ViewLeftPadding;
			}
			String Str = "";
			// Every character is assumed to be as wide as the single glyph from
			// getMensurationString, so narrower characters are under-counted.
			float TextSize = paint
					.measureText(getMensurationString());
			// With glyph width 20 and DrawWidth 130, TextCount is 6. An OffsetX of 45 or -45 both
			// give StartIndex 2, because only the magnitude counts.
			int TextCount = (int) (DrawWidth / TextSize);
			int StartIndex = 0;
			if (OffsetX > 0) {
				StartIndex = (int) (OffsetX / TextSize);
			} else if (OffsetX < 0) {
				StartIndex = (int) (OffsetX * -1 / TextSize);
			}
			// Returns "" once StartIndex passes the last index. For length 5, a StartIndex of 4
			// still gives the last character.
			if (Full_Text.length() <= StartIndex) {
				return "";
			}


			// For length 10, start 2 and count 6: 10-1-2 = 7 >= 6, so this gives substring(2, 8).
			// For a shorter remainder, the tail is returned.
			if ((Full_Text.length() - 1 - StartIndex) >= TextCount) {
				Str = Full_Text.substring(StartIndex, StartIndex + TextCount);
			} else {
				Str = Full_Text.substring(StartIndex);
			}
			return Str;
		}
		
		
		/**
		 * 返回指定的字符,用于测量单个汉字的像素宽度;
		 * 
		 * @return "开"
		 */
		public static String getMensurationString() {
			// Changing this glyph changes every width computed by drawAreaTextString.
			return "开";
		}
		
		
		  /**
		 * 得到资源文件的Color属性值
		 * @param ColorId   颜色值ID 如@drawable/效果正常
		 * @return 默认-1 的Color 值 为白色
		 */
		public static int getResourcesColor(int ColorId){
			// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
			return getResourcesColor(ColorId, -1);
		}
		
		
		/**
		 * 得到资源文件的Color属性值
		 * @param ColorId 颜色值ID 如@drawable/效果正常
		 * @param DefaultColor 默认Color 值
		 * @return
		 */
		public static int getResourcesColor(int ColorId,int DefaultColor){
			if ((ColorId==-1)||(ApplicationBase.ctx==null)){
				return DefaultColor;
			}else{
				try{
			    	return ApplicationBase.ctx.getResources().getColor(ColorId);
				}catch(Resources.NotFoundException err){
					return DefaultColor;
				}
			}
		}
		

		/**
		 *  得到资源文件ColorSateList;
		 * @param ResourceId 
		 * @return
		 */

		public static ColorStateList getResourceColorStateList(int ResourceId) {
			// Any failure, including a null context or an id that is not XML, falls back to a
			// black-only list.
			ColorStateList csl;
			try {
				XmlResourceParser xrp = ApplicationBase.ctx.getResources().getXml(ResourceId);
				try {
					csl = ColorStateList.createFromXml(ApplicationBase.ctx.getResources(), xrp);
				} finally {
					xrp.close();
				}
			} catch (Exception e) {
			    csl = ColorStateList.valueOf(Color.BLACK);
			}	
			return csl;
		}
	
	/**
	 * Returns null on any failure, including a ClassCastException when the XML root is not a
	 * selector.
	 */
	public static StateListDrawable getResourcestateListDrawableList(
			int ResourceId) {
		StateListDrawable ldr = null;
		try {
			XmlResourceParser xpm = ApplicationBase.ctx.getResources().getXml(ResourceId);
			ldr = (StateListDrawable) StateListDrawable.createFromXml(ApplicationBase.ctx.getResources(), xpm);
		} catch (Exception e) {
			
		}
		return ldr;
	}
	
	/**
	 * Returns null on any failure, including a root that does not inflate to an AnimationDrawable.
	 */
	public static AnimationDrawable getResourceAnimationt(
			int ResourceId) {
		AnimationDrawable ldr = null;
		try {
			XmlResourceParser xpm = ApplicationBase.ctx.getResources().getXml(ResourceId);
			ldr = (AnimationDrawable) AnimationDrawable.createFromXml(ApplicationBase.ctx.getResources(), xpm);
		} catch (Exception e) {
			
		}
		return ldr;
	}

		
		/**
		 * 得到资源文件的String
		 * 
		 * @param StringID 文本框的ID 
		 * @param Object formatArgs[]   Object  替换的参数
		 * @return 
		 */
	   public static String getResourcesString(int StringID, Object...formatArgs ) {
	    	// A missing string formats as "", so the arguments are dropped.
	    	return String.format(getResourcesString(StringID), formatArgs);
 	   }
	   
	 /**
		  * 得到资源文件的String
		  * @param StringID 文本框的ID  
		  * @return
		  */
		public static String getResourcesString(int StringID){
			if (StringID==-1){
				return "";
			}else{
				if (ApplicationBase.ctx!=null){
			      try{
				       return ApplicationBase.ctx.getResources().getString(StringID);
			       }catch(Resources.NotFoundException err){
				       return "";
			         }
				}else{
					return "";
				}
			}
		}
		
		
		
	/**
	 * Falls back to the default scaled to the screen when there is no context or id.
	 */
	@SuppressWarnings("unused")
	public static int getResourcesDimension(int DimensionID, int DefaultValue) {
		if ((ApplicationBase.ctx==null)||( DimensionID == -1)) {
			return ViewConfig.GetScreenScaleSize(DefaultValue);
		}else{
		    try {
			   // Adding 0.2 before truncating rounds up only fractions of 0.8 or more: 10.8
			   // becomes 11 and 10.7 becomes 10.
			   return (int) (ApplicationBase.ctx.getResources().getDimension(DimensionID) + 0.2f);
		    } catch (Resources.NotFoundException err) {
			   return ViewConfig.GetScreenScaleSize(DefaultValue);
		    }
		}
   }
	
	
	/**
	 * 得到资源文件的的 Drawable 
	 * @param DrawableID
	 * @return
	 */
	public static Drawable getResourcesDrawable(int DrawableID){
		Drawable draw=null;
		if (DrawableID == -1) {
			return draw;
		}else{
			if (ApplicationBase.ctx==null){
				return draw;
			}else{
		    try {
		    	draw= ApplicationBase.ctx.getResources().getDrawable(DrawableID);
		    } catch (Resources.NotFoundException err) {
			   return draw;
		    }
		    return draw;
	    }
		}
	}
	
	/**
	 * 得到资源文件的的 BitmapDrawable 
	 * @param DrawableID
	 * @return
	 */
	
	public static BitmapDrawable getResourcesBitmapDrawable(int DrawableID){
		BitmapDrawable draw=null;
		if (DrawableID == -1) {
			return draw;
		}else{
			if (ApplicationBase.ctx==null){
				return draw;
			}else{
		    try { 
		    	// Decodes the raw resource stream. A missing id returns null.
		    	InputStream is = ApplicationBase.ctx.getResources().openRawResource(DrawableID);
		    	try {
		    		draw= new BitmapDrawable(ApplicationBase.ctx.getResources(),is);
		    	} finally {
		    		try {
		    			is.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
		    	}
		    } catch (Resources.NotFoundException err) {
			   return draw;
		    }
			return draw;
	    }
		}
	}

	/** 为了内存优化 得到一个资源文件的 Bitmap
	 * 
	 * @param DrawableID
	 *            资源文件ID
	 * @return Bitmap */
	public static Bitmap getResourcesBitmap(int DrawableID) {
		// 加上这四个参数，可以能少位图创建时需要占用的内存（千万不要使用位图创建时缩放大小的参数，图片会由于虚拟内存不足而失真 ） 
		BitmapFactory.Options bfOptions = new BitmapFactory.Options();
		// ApplicationBase.ctx must be set before this is called, because it is not checked here.
		// inTempStorage gives the decoder a 16 KB scratch buffer.
		bfOptions.inDither = false;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inTempStorage = new byte[16 * 1024];
		return BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), DrawableID,bfOptions);
	}
	
	  /**
		 * 得到矩形的高
		 * 
		 * @return 矩形的高
		 */
		public static int getRectangleHight(Rect rect) {
			if (rect == null)
				return 0;
			return (rect.bottom - rect.top);
		}
	  /**
		 * 得到浮点型矩形的宽度
		 * 
		 * @return 宽度
		 */
		public static float getRectangleFWidth(RectF rect) {
			if (rect == null)
				return 0;
			return (rect.right - rect.left);
		}
	
	  /**
		 * 得到浮点型矩形的高度
		 * 
		 * @return 高度
		 */
		public static float getRectangleFHight(RectF rect) {
			if (rect == null)
				return 0;
			return (rect.bottom - rect.top);
		}
	
	   /**
		 * 得到矩形的宽度
		 * 
		 * @return 宽度
		 */
		public static int getRectangleWidth(Rect rect) {
			if (rect == null)
				return 0;
			return (rect.right - rect.left);
		}
		
		/**
		 * 打开浏览器
		 * @param url
		 * @return
		 */
		public static boolean openUrl(String url, Context cx){
			 boolean res = false;
			 try{
				 String fUrl = formatUrl(url);
				 if ( fUrl != null && !"".equals(fUrl)){
					Intent browserIntent = new Intent();
		            browserIntent .setData(Uri.parse(fUrl));
		            // NEW_TASK is required when cx is not an Activity. Any failure, such as no app
		            // handling the URL, is caught and returns false.
		            browserIntent .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            browserIntent.setAction(Intent.ACTION_VIEW);
		            cx.startActivity(browserIntent);
		            res = true ;
				 }
			 }catch(Exception e){
				e.printStackTrace(); 
			 }
			 return res;
		}
		
		/***
		 * 格式化URL
		 * @param url
		 * @return
		 */
		public static String formatUrl(String url){
			String ret = url ;
			if ( ret != null && !"".equals(ret) ){
				if ( !( ret.trim().length() >= 7 && "http://".equals(ret.trim().substring(0,7).toLowerCase())) 
						&& !( ret.trim().length() >= 8 && "https://".equals(ret.trim().substring(0,8).toLowerCase())) ){
					ret = "http://" + ret;
				}
			}else{
				ret = "";
			}
			return ret;
		}
		
		/***
		 * 发送邮件
		 * @param cx
		 * @param emaillist 以";"分隔的收件人列表
		 */
		public static void openEmail(Context cx , String emaillist){
			try{
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.setType("plain/text");
                // Recipients are split on ";", so "a;b" gives two recipients. A null list throws
                // inside the try, and no chooser opens.
                String[] emailReciver = emaillist.split(";");
                email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                email.putExtra(android.content.Intent.EXTRA_TEXT, "");
                cx.startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			}catch(Exception e){
				e.printStackTrace(); 
			}
		}
		

		/**
		 * 得到资源文件的的 Drawable （用这个）
		 * @param DrawableID
		 * @return
		 */
	   public static Drawable GetResourcesDrawable(int DrawableID) 
	   {
	    	return GetResourcesDrawable(DrawableID, false);
	   }

	   /**
	    * 得到资源文件的Drawable属性值
	    * @param DrawableID Drawable值ID
	    * @param toSetBounds 是否设置Bounds
	    * @return
	    */
	   public static Drawable GetResourcesDrawable(int DrawableID, boolean toSetBounds) {
			Drawable draw=null;		
			if (DrawableID == -1) {
				return draw;
			}else{
				ApplicationBase ctx=ApplicationBase.ctx;
			    try {
			    	if (ctx!=null){
			    		try{
			    			// On OutOfMemoryError, memory is collected and the load retried once.
			    			// A second OutOfMemoryError propagates. Other exceptions leave draw
			    			// null.
			    			draw= ApplicationBase.ctx.getResources().getDrawable(DrawableID);
			    		}
			    		catch(java.lang.OutOfMemoryError ex)
			    		{
			    			//回收
	        			  System.gc();
	        			  //重新获取
	        			  draw= ApplicationBase.ctx.getResources().getDrawable(DrawableID);
			    		}
			    		catch(Exception eexc)
			    		{
			    			
			    		}
			    		if (draw!=null){
			    			if (toSetBounds){
			    				// Bounds are set to the minimum size so the drawable can be used
			    				// where bounds are not set by the caller.
			    				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
			    			}
			    		}
			    	}
			    } catch (Resources.NotFoundException err) {
			    }
				   return draw;
		       }
		    }
	
	   
	/**
	 * 得到资源文件的String（用这个）
	 * 为避免系统资源崩溃，使用AppSetting.ThisApplication 在AppSetting为保存的上下变量 
	 * 
	 * @param StringID 文本框的ID 
	 * @param Object formatArgs[]   Object  替换的参数
	 * @return 
	 */
   public static String GetResourcesString(int StringID, Object...formatArgs ) {
    	return String.format(GetResourcesString(StringID), formatArgs);
    }
	
   
   /**
	  * 得到资源文件的String（用这个）
	  * 为避免系统资源崩溃，使用AppSetting.ThisApplication 在AppSetting为保存的上下变量 
	  * @param StringID 文本框的ID  
	  * @return
	  */
	public static String GetResourcesString(int StringID){
		if (StringID==-1){
			return "";
		}else{
			// Reads from AppSetting.ThisApplication, not ApplicationBase.ctx. Returns "" until
			// that is set.
			if (AppSetting.ThisApplication!=null){
		      try{
			       return AppSetting.ThisApplication.getResources().getString(StringID);
		       }catch(Resources.NotFoundException err){
			       return "";
		         }
			}else{
				return "";
			}
		}
	}
	
	
	/**
	 * 得到资源文件的的Color值
	 * @param ColorID 颜色值ID 如@drawable/效果正常
	 * @param DefaultColor 默认Color 值
	 * @return
	 */
	public static int GetResourcesColor(int ColorID,int DefaultColor){
		if ((ColorID==-1)||(AppSetting.ThisApplication==null)){
			return DefaultColor;
		}else{
			try{
		    	return AppSetting.ThisApplication.getResources().getColor(ColorID);
			}catch(Resources.NotFoundException err){
				return DefaultColor;
		        }
		      }
	}
	
	
	/**
	 * 得到资源文件的的Color属性值
	 * 为避免系统资源崩溃，使用AppSetting.ThisApplication 在AppSetting为保存的上下变量 
	 * @param ColorId   颜色值ID 如@drawable/效果正常
	 * @return 默认-1 的Color 值 为白色
	 */
	public static int GetResourcesColor(int ColorId){
		// A default of -1 is opaque white.
		return GetResourcesColor(ColorId, -1);
	}
}
