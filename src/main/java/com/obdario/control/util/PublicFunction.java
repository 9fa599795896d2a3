/*
 * Static helpers for formatting and parsing dates, building relative time labels, mapping gender
 * and boolean values between text and numbers, reading a file or stream into a string, and turning
 * money amounts into minutes, message counts or prices. Formatting with the fixed patterns goes
 * through GetSimpDataFormat, which builds one SimpleDateFormat per pattern under the class lock
 * and gives each caller a clone. The relative labels rest on daysBetween, which counts calendar
 * days between two times after moving both to midnight. File reading finds the file through
 * MediaManagerBase, then hands the opened stream to the stream overload, which falls back to
 * Config.SystemDataEncod when no encoding is given.
 */
package com.obdario.control.util;

import com.obdario.control.init.Config;
import com.obdario.control.tools.MediaManagerBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PublicFunction
{
	  //***************************** 时间类型验证 ************************************************

	 /**
	  * 验证两个时间是否是同年同月同日
	  * @param date1 日期一
	  * @param date2 日期二
	  * @return true :相同 false 不相同
	  */
	 public static boolean CheckTwoDateIsComp(Date date1, Date date2)
	 {
		   // Two nulls count as the same day; a null against a real date never does.
		   if(date1 == null && date2 == null)
		   {
			   return true;
		   }
		   if((date1 == null && date2 != null) || (date1 != null && date2 == null))
		   {
			   return false;
		   }
		   

		   // Year, month and day of month are compared one by one through the deprecated Date
		   // getters in the default time zone, so the clock time is ignored: 00:01 and 23:59 of
		   // one day match.
		   int temp =  date1.getYear();
		   int temp2 = date2.getYear();
		   
		   if(temp2 != temp)
		   {
			   return false;
		   }
		   
		   temp =  date1.getMonth();
		   temp2 = date2.getMonth();
		   
		   if(temp2 != temp)
		   {
			   return false;
		   }
		   
		   temp =  date1.getDate();
		   temp2 = date2.getDate();
		   
		   if(temp2 != temp)
		   {
			   return false;
		   }
		   
		   return true;
	 }

	 //***************************** 按默认格式转换时间 ************************************************
	 
	 //模式 1 昵称格式化  --- 2   日期格式化
	 private static SimpleDateFormat SimpDataFullForamat = null;
	 private static SimpleDateFormat SimpDataNickNameFormat  = null;
	 private static SimpleDateFormat SimpDataDateFormat  = null;
	 /**
	  * SimpleDateFormat keeps mutable state while formatting or parsing, so the shared templates
	  * are only ever cloned and never handed out; the lock covers both the lazy creation and the
	  * clone.
	  */
	 private static synchronized SimpleDateFormat GetSimpDataFormat(int model)
	 {
		 // One template per pattern is created on first use, and each call gets its own copy. 1 is the short
		 // "yy/M/d H:m" form, 2 is date only, and any other value is the full date and time.
		 switch(model) {
		  case 1:
			  if(SimpDataNickNameFormat == null)
			  {
				  SimpDataNickNameFormat = new SimpleDateFormat("yy/M/d H:m");
			  }
		    return (SimpleDateFormat) SimpDataNickNameFormat.clone();
		  case 2:
			  if(SimpDataDateFormat == null)
			  {
				  SimpDataDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			  }
		    return (SimpleDateFormat) SimpDataDateFormat.clone();
		  default:
			  if(SimpDataFullForamat == null)
			  {
				  SimpDataFullForamat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  }
		    return (SimpleDateFormat) SimpDataFullForamat.clone();
		 }
	 }
	 
	 /**
	  * 得到当前日期字符串，格式默认为yyyy-MM-dd HH:mm:ss 
	  */
	 public static String GetFormatDateTime()
	 {
		return GetDataBaseDateTime(new Date());  
	 }
	 
	 
	 
	 /**
	  * 将日期转换为字符串,格式默认为yyyy-MM-dd HH:mm:ss
	  */
	 public static String GetDataBaseDateTime(Date dt) 
	 {
		 if(dt == null)
		 {
			 // A null date gives an empty string rather than null, so callers can concatenate the
			 // result.
			 return "";
		 }
          
         // Model 0 falls to the default branch, the full "yyyy-MM-dd HH:mm:ss" pattern.
         return GetSimpDataFormat(0).format(dt);
	 }
	 public static long GetDateTimeStamp()
	 {
	      Date dt=new Date();
	      return dt.getTime();
	 }
	 
	 /**
	  * 按默认格式，将字符串转换为时间日期格式
	  * @param dbTime 字符串
	  */
	 public static Date GetDataBaseDataTime(String dbTime){
		 
		 Date date = null;
		 
		 // A null input and an unparseable one both give null; only the parse failure prints a
		 // trace.
		 if(dbTime != null)
		 {
			//转时间日期格式失败因此返回null
			  try {
					date = GetSimpDataFormat(0).parse(dbTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		 }

		 
		 return date;
	}
	
	 /**
	  * 将毫秒时间戳字符串转换为日期，失败返回null
	  * @param UNIXString 
	  * @return
	  */
	 public static Date getDataUNIXString(String UNIXString)
	 {
		 
		 Date date = null;
		 
		 try {
			 // Any failure, including null or non-numeric text, silently gives null; the number is
			 // read as epoch milliseconds.
			 date = new Date(Long.parseLong(UNIXString));
		 } catch (Exception e) {
		 }

		 return date;
	 }
	 
	 
	 public static Date GetDataForStringDate(String DateString)
	 {
		 
		 Date date = null;
		 
		 if(DateString != null)
		 {
			//转时间日期格式失败因此返回null
			  try {
					// Date-only pattern; unlike GetDataBaseDataTime, a parse failure is not
					// printed.
					date = GetSimpDataFormat(2).parse(DateString);
				} catch (ParseException e) {
				}
		 }

		 
		 return date;
	 }
	 public static  String GetDataTimeDay(String time)
	 {
		 String eta = null;
		 try {
			 // Null or empty input gives "", a parse failure leaves null, and otherwise the text
			 // is parsed and reformatted, so a single-digit month or day comes back padded to two
			 // digits.
			 if(time != null && !"".equals(time)){
				 Date d=GetSimpDataFormat(2).parse(time);
				 eta=GetSimpDataFormat(2).format(d);
			 }else{
				 eta = "";
			 }
		} catch (Exception m) {
			m.printStackTrace();
		}
		return eta;
	 }
	 public static String GetDataTimeDay(Date time){
		return  time == null ? "" : GetSimpDataFormat(2).format(time); 
	 }
	 
	 public static String FormatTimeTip(String dateTime,boolean WeekModel)
	 {
		 // Text that does not match the full pattern parses to null, which the Date overload turns
		 // into "".
		 return FormatTimeTip(GetDataBaseDataTime(dateTime),WeekModel);
	 }
	 
	 public static String FormatTimeTip(Date data,boolean WeekModel)
	 {
		 String Result = "";
		 
		 if(data ==null)
		 {
			 return Result;
		 }
		 
		 Date ComDate = new Date();
		 
		 String returnStr = "";
		 String returnEnd = "";
		 String FormatDate = "HH:mm";
		 
		 // The day count is positive when data lies in the past, 0 for today and negative for a
		 // future day.
		 int days = daysBetween(data,ComDate);
		 
		   // A future day in week mode shows "MM-dd HH:mm" with no prefix; without week mode it
		   // falls to the else branch below.
		   if(days <0&&WeekModel)
		   {
			   if(data.getTime()<=0)
			   {
				   return "一周前 ";
			   }
			   FormatDate = "MM-dd HH:mm";
		   } 
		   else
		   {
			  // Examples: 0 days gives "今天  14:05", 1 gives "昨天 14:05", 2 gives "前天 14:05"; from 3
			  // days on the label is "MM-dd HH:mm", and in week mode 7 or more days gives only
			  // "一周前 ".
			  if (days == 0)
			  {
			     returnStr = "今天  ";
			  }
			  else if(days == 1)
			  {
				 returnStr = "昨天 ";
			  }
			  else if(days == 2)
			  {
				 returnStr = "前天 ";
			  }
			  else
			  {
				  if(WeekModel)
				  {
					  if(days>=7)
					  {
						  return "一周前 ";
					  }
					  FormatDate = "MM-dd HH:mm";
				  }
				  else
				  {
					  FormatDate = "MM-dd HH:mm";
				  }
			  }
		   } 
		   // A fresh formatter per call, so nothing is shared with other threads.
		   returnEnd = new SimpleDateFormat(FormatDate).format(data);
           Result = returnStr + returnEnd;
		 
		 return Result;
	 }
	 
	 
	 public static String FormatTimeTipForChating(Date data,boolean isTitleTime)
	 {
		 String Result = "";
		 
		 if(data ==null)
		 {
			 return Result;
		 }
		 
		 String returnStr = "";
		 String returnEnd = "";
		 String FormatDate = "";
		 
	      // A title time shows the full date plus the weekday name, which the "E" pattern letter
	      // renders in the default locale; any other time shows only "HH:mm".
	      if(isTitleTime)
	      {
	    	  FormatDate = "yyyy年MM月dd日  E";
	    	  returnEnd = new SimpleDateFormat(FormatDate).format(data);
	          Result = returnStr + returnEnd; 
	      }
	      else
	      {
	    	  FormatDate = "HH:mm";
	    	  Result = new SimpleDateFormat(FormatDate).format(data);
	      }

		 return Result;
	 }
	 
	 public static String FormatTimeDial(Date data,Date ComDate)
	 {
		 String Result = "";
		 
		 if(data ==null)
		 {
			 return Result;
		 }
		 
		 String returnStr = "";
		 String returnEnd = "";
		 String FormatDate = "HH:mm";
		 
		 // comDate is the reference day; the result is "HH:mm" for the same day, a bare word with
		 // no time for 1 or 2 days back, and "MM-dd" for anything else, including a reference
		 // earlier than data.
		 int days = daysBetween(data,ComDate);
		 
		 if (days == 0)
		 {
		     returnStr = "";
		 }
		 else if(days == 1)
		 {
			 return "昨天 ";
		 }
		 else if(days == 2)
		 {
			 return "前天 ";
		 }
		 else
		 {
			  FormatDate = "MM-dd";
		 } 
		 returnEnd = new SimpleDateFormat(FormatDate).format(data); 
	     Result = returnStr + returnEnd; 
		 
		 return Result;
	 }
	 
	 
	 /**
      * 计算两个日期之间相差的天数
      * 
      * @param early
      * @param late
      * @return
      */
     public static final int daysBetween(Date early, Date late) {
        
       // Hours, minutes and seconds are zeroed but milliseconds are kept; they vanish in the
       // division by 1000 below, so 23:00 on one day against 01:00 the next gives 86400 seconds,
       // which is 1 day.
       java.util.Calendar calst = java.util.Calendar.getInstance();
       java.util.Calendar caled = java.util.Calendar.getInstance();
       calst.setTime(early);
       caled.setTime(late);
       // 设置时间为0时
       calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
       calst.set(java.util.Calendar.MINUTE, 0);
       calst.set(java.util.Calendar.SECOND, 0);
       caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
       caled.set(java.util.Calendar.MINUTE, 0);
       caled.set(java.util.Calendar.SECOND, 0);
        // 得到两个日期相差的天数
       int days = ((int)(caled.getTime().getTime()/1000)-(int)(calst.getTime().getTime()/1000))/3600/24;
        
       return days;
	   }
	 /**
	  * 性别字符串 --> int（女 0，男 1，其他 -1）
	  * @param gender
	  * @return
	  */
	 public static int GetUserSexType(String gender)
	 {
		 // Only the exact strings match; any other value, null included, gives -1.
		 if("女".equals(gender))
		 {
			 return 0; 
		 }
		 else if("男".equals(gender))
		 {
			 return 1;
		 }
		 else
		 {
			 return -1;
		 }
	 }
	 
	 /**
	  * 性别编号 --> 性别字符串
	  * @param getderType 性别编号
	  */
	 public static String GetUserSexTypeToString(String getderType)
	 {
		 
		// Inverse of GetUserSexType, but it takes the code as a string: "0" or "1" only, anything
		// else gives "".
		if("0".equals(getderType))
		{
			return "女";
		}
		else if("1".equals(getderType))
		{
			return "男";
		}
		else
		{
			return "";
		}

	 }
	 
	 //时间差类型
	 
	public static String FormatCompareDateTimeNickName(long time)
	{
		
		 // The input is in seconds and the parts are not zero padded: 3725 gives "1:2:5".
		 long[] ChatOnTime = toHMS(time);
		 
		 return ChatOnTime[0] + ":" +ChatOnTime[1] + ":" +ChatOnTime[2];
	}
	/**
	 * 将秒数拆分为 小时 ，分 ，秒
	 * @param ms 秒数
	 * @return {小时, 分, 秒}
	 */
	public static long[] toHMS(long ms) {
		  
		  // 3725 seconds gives {1, 2, 5}; hours are not wrapped at 24.
		  long hour = ms / 3600;
		  long minute = ms % 3600 / 60;
		  long second = ms % 3600 % 60;

		  return new long[] { hour, minute, second };
		}

	 //***************************** 检查是否是一个数字 ************************************************
	
	 /**
	  * 检查一个对象里面是否是一个数字，含义有整数和小数的形式
	  * @param numberString 欲检查的对象
	  */
	 public static Boolean IsNumber(Object numberString)
	 {
	   // Null and empty values are turned away before the regex check; any other object is checked
	   // by its toString text.
	   if(numberString == null || numberString.toString().equals(""))
	   {
		  return false;
	   }
	   else
	   {
          return SystemRegex.checkStringIsAllNumber(numberString.toString()); 
	   }

	 }
	 
	 //***************************** 基础类型格式化 ************************************************
		
	 
	 /**
	  * 处理为空的字符串，将其转换空字符串
	  * @param str 源字符串
	  * @return 如果源字符串不为空将被返回,否则返回"" 空字符串
	  */
	 public static String FormatString(String str)
	 {
		 return FormatString(str,"");
	 }
	 
	 /**
	  * 处理为空的字符串，将其转换自定义字符串
	  * @param str 源字符串
	  * @param Rep 欲替换的字符
	  * @return 如果源字符串不为空将被返回,否则返回替换字符串
	  */
	 public static String FormatString(String str,String Rep)
	 {
		 // Only null is replaced; an empty string is returned unchanged.
		 if(str != null)
		 {
			 return str;
		 }
		 else
		 {
			 return Rep;
		 }
	 }
	 
	 //***************************** get Bool 数据 ************************************************
	 /**
	  * bool --> string
	  * @param data
	  * @return
	  */
	 public static String getBoolData(Boolean data)
	 {
		 // The argument is unboxed, so it must not be null.
		 if(data)
		 {
			 return "1";
		 }
		 else
		 {
			return "0";
		 }
	 }
	 
	 /**
	  * int --> bool
	  * @param data
	  * @return
	  */
	 public static Boolean getBoolData(int data)
	 {
		 // Only strictly positive values are true; 0 and negatives are false.
		 if(data>0)
		 {
			 return true;
		 }
		 else
		 {
			return false;
		 }
	 }
	 
	 /**
	  * String --> Boolean
	  * @param data
	  * @return
	  */
	 public static Boolean getBoolData(String data)
	 {
		 // The match is exact and case-sensitive, so "TRUE" or "yes" give false.
		 if(data != null && (data.equals("1")||data.equals("true")))
		 {
			 return true;
		 }
		 else
		 {
			return false;
		 }
	 }
	 
	 /**
	  * Object --> Boolean
	  * @param data
	  * @return
	  */
	 public static Boolean getBoolData(Object data)
	 {
		 if(data == null)
		 {
			 return false;
		 }
		 
		 // Works on toString, so Boolean.TRUE and Integer 1 give true, while Integer 2 gives
		 // false.
		 return getBoolData(data.toString());
		 
	 }

	 
	 //***************************** 加载文本数据 ************************************************
	 
	 /**
	  * 获取文件内容描述，使用默认编码
	  * @param filePath
	  * @return
	  */
	public static String GetFileDataString(String filePath)
	  {
		   return GetFileDataString(filePath,Config.SystemDataEncod);
	  }
	 
	 
	 /**
	  * 获取文件内容描述
	  * @param filePath
	  * @param Encod
	  * @return
	  */
	public static String GetFileDataString(String filePath,String Encod) 
	 {
		 
		 String SqlFilePath = filePath;
		 
		 // Null when no file is found for the path, or when opening it fails.
		 File DataFile = MediaManagerBase.GetCheckFileExistsObject(SqlFilePath);
		 
		 if(DataFile != null)
		 {
			 InputStream sqlStream = null;
			 try {
				 sqlStream = new FileInputStream(DataFile);
				 return GetFileDataString(sqlStream, Encod);
				} catch (Exception e) {
					return null;
				}
			 finally
			 {
				 // The stream overload does not close its input, so this method owns the file
				 // stream and closes it after the contents have been read.
				 if(sqlStream != null)
				 {
					 try {
						sqlStream.close();
					 } catch (IOException e) {
					 }
				 }
			 }
		 }
		 else
		 {
			 return null; 
		 }
	 }
	 
		/**
		 * The caller keeps ownership of the stream and must close it.
		 */
		public static String GetFileDataString(InputStream sqlStream)
		{
			return GetFileDataString(sqlStream,Config.SystemDataEncod);
		}
   
	
	/**
	 * 获取流内容描述
	 * @param sqlStream
	 * @param Encod
	 * @return
	 */
	public static String GetFileDataString(InputStream sqlStream,String Encod) {
		String dataString = null;

		if (sqlStream != null) {

			// Null or empty encoding falls back to the configured default.
			if (Encod == null || Encod.equals(""))
				Encod = Config.SystemDataEncod;

			ByteArrayOutputStream outStream = null;

			try {
				outStream = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int len = 0;

				// The whole stream is collected in memory, 1024 bytes at a time, before it is
				// decoded.
				while ((len = sqlStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}

				// An unknown encoding name or a read error leaves the result null.
				dataString = new String(outStream.toByteArray(), Encod);
			} catch (Exception e) {

			} finally {
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception e) {
					}
				}
			}

		}

		return dataString;
	}
	 
	/**
	 * 根据金钱转化爱聊币数字
	 * @param strMoney
	 * @return
	 */
	public static String convertMoneytoRensavioNum(String strMoney){
		// Negative amounts are converted too; "12.34" gives 123.4, returned as "123.4".
		float mon = getMoneyToTimer(strMoney, true);
		return String.valueOf(mon);
	}
		
	/**
	 * 根据当前金钱转化为数值
	 * @param strMoney
	 * @param show 为true时负数金额也参与转换
	 * @return
	 */
	public static float getMoneyToTimer(String strMoney,boolean show)
	{
		float f = 0.00f;
		
		 // Null input gives 0, and so does a negative amount unless show is true.
		 if(strMoney != null && (show||strMoney == null||!strMoney.startsWith("-")))
		 {
			  try {
				float moneyFloat = Float.valueOf(strMoney);
				// Rounds to cents and divides by 10, i.e. ten times the amount at one decimal:
				// "1.25" gives 125 and then 12.5; unparseable text stays 0.
				f = Math.round(moneyFloat*100);
				f = f/10;
				if(f == 0)
				{
				  f = 0;	
				}
			} catch (Exception e) {
			}
		 }
		 return f;
	}
	
	/**
	 * 得到当前浮点的金钱
	 * @param strMoney
	 * @return
	 */
	public static String getMoneyStr(String strMoney)
	{

		 // Negative amounts give "0"; anything else must be numeric and non-null, because it goes
		 // straight to the BigDecimal constructor.
		 if(strMoney != null && (strMoney.startsWith("-")))
		 {
			 return "0";
		 }
	     
	     BigDecimal value = new BigDecimal(strMoney);
	     // Half-up to three decimals: "2.34567" gives "2.346", "5" gives "5.000".
	     value = value.setScale(3,BigDecimal.ROUND_HALF_UP);
	     String valueStr = value.toString();
		 
		 return valueStr;
	}
	
	
	/**
	 *  当前时间转化为金钱
	 * @return
	 */
	public static String convertTimerToMoney(int TimerNumber)
	{
		if(TimerNumber <= 0)
		{
			return "0";
		}
		else
		{
			
			// Seconds are rounded up to whole minutes, charged at 20 per minute and divided by
			// 100: 61 seconds gives 2 minutes, 40, "0.4".
			int divTime = TimerNumber/60;
			
			int modeTime  = TimerNumber%60;
			
			if(modeTime>0)
			divTime = divTime+1;
			  
			divTime = divTime*20;
		    
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.CHINA);  
		    
			numberFormat.setMaximumFractionDigits(2);  
			// The later call wins, so up to four fraction digits are kept; the Chinese locale also
			// groups thousands, so 300000 seconds gives "1,000".
			numberFormat.setMaximumFractionDigits(4);  
			
			return numberFormat.format(divTime*1.0/100.0);
		    
		}

	}
	
	/***
	 * 根據money排期把它轉化為時間
	 * @param strMoney
	 * @return
	 */
	public static String convertMoneytoTime(String strMoney,int showType){
		
		String returnString = "";
		String endTime = "";
		int divTime = 0;
		int modeTime = 0;
		int senTimer = 0;
		// Ten times the amount, with negatives treated as 0; endTime keeps the whole-number part
		// of it as text.
		float sumTime = getMoneyToTimer(strMoney,false);
		 endTime = String.valueOf(sumTime);
		int index = endTime.indexOf('.');
		if(endTime != null && index != -1)
		{
			endTime = endTime.substring(0, index);
		}
		// Types 1 and 2 read the value as minutes; any other type first divides it by 1.5, so "4"
		// gives 40 and then 26 minutes.
		if(showType == 1||showType == 2)
		{
			divTime = (int)sumTime/60;
			modeTime  = (int)sumTime%60;
			
		}else
		{
			senTimer = (int)(sumTime/1.5);
			divTime = senTimer/60;
			modeTime  = senTimer%60;
			// Below one hour the label uses the minute count after dividing by 1.5, not the raw
			// whole-number part.
			if(divTime == 0)
			{
				endTime = String.valueOf(modeTime);
			}
		}

		// Type 1 with "9" gives 90 minutes, "1小时30分钟"; type 2 with "9" gives "90条"; types other
		// than 1, 2 and 3 give "".
		if(showType == 1||showType == 3)
		{
			if(divTime == 0){
				returnString = endTime+"分钟";
			}else
			{
				if(modeTime > 0)
				{
					returnString = divTime+"小时"+modeTime+"分钟";
				}
				else
				{
					returnString = divTime+"小时";
				}
			}
		}else if(showType == 2)
		{
			if(divTime == 0)
			{
				returnString = endTime+"条";
			}
			else
			{
				returnString = (divTime*60+modeTime)+"条";
			}
			
		}
		
		return returnString;
	}
	
	/**
	 * 将通话时长（毫秒）转换为显示文本
	 * @param milliseconds
	 * @return
	 */
	public static String FormatDialLength(long milliseconds)
	{
		String TimeStr = "挂断";
		try
		{
			// Milliseconds are cut to whole seconds; any started minute counts as a full one: 60 s
			// gives "1|分钟", 61 s gives "2|分钟", 45 s gives "45|秒", and under one second gives
			// "未接通".
			long ts = milliseconds / 1000;// 秒
			
			int data = (int) ts / 60 / 60;
			int minutes = (int) ts / 60;
			
			
			// The branch for an hour or more builds the same minute text as the branch for under
			// an hour.
			if(data>0)
			{
				if(ts % 60==0)
				{
					TimeStr =  minutes+ "|分钟";
				}
				else
				{
					TimeStr =  (minutes + 1)+ "|分钟";
				}
			}
			else
			{
				if(minutes>0)
				{
					if(ts % 60==0)
					{
						TimeStr =  minutes+ "|分钟";
					}
					else
					{
						TimeStr =  (minutes + 1)+ "|分钟";
					}
				}
				else
				{
					if(ts>0)
					{
						TimeStr =  ts +"|秒";
					}
					else
					{
						TimeStr =  "未接通";
					}
				}
			}
		}
		catch(Exception m)
		{
			m.printStackTrace();
			TimeStr =  "未接通";
		}
		

		return TimeStr;

	}
	
	/** 
	 * 计算时间
	 * @param time
	 * @return
	 */
	 public static String getSoundTime(long time)
	 {
         // Seconds become a zero-padded "mm:ss" with minutes not wrapped into hours: 125 gives
         // "02:05" and 754 gives "12:34".
         long minute = time /60;
         long seconds = time % 60;
         return (minute < 0 || minute >=10 ? minute + "" : "0" + minute) + ":"
     	        + (seconds < 0 || seconds >=10 ? seconds + "" : "0" + seconds);
	 }
     

		
}
