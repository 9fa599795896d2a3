/*
 * Builds, posts and cancels status-bar notifications through the system NotificationManager, using
 * the application-wide ApplicationBase.ctx, which must be set before any method here except
 * getNotificationManager runs. Most methods build a notification and post it under the caller's
 * id, so posting the same id again replaces what is shown and cancelNotify(id) removes it.
 * showNotifyCompat posts nothing and only returns a configured builder. The five call, online and
 * no-network methods share one lazily created static builder. Download progress is shown either in
 * a custom RemoteViews layout or as a percentage in the content info.
 */
package com.obdario.common.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.view.activity.MainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通知栏通知类
 */
public class NotifyUtil {
	 
	//来电通知
	public static final int ID_CALLING_NOTIFICATION 			= 100001;
	//即时信息通知
	public static final int ID_IM_MSG_NOTIFICATION				= 100002;
	
	/**
	 * Fixed ids for callers to pass as the id argument; reusing one of them updates that
	 * notification in place instead of adding a second one.
	 */
	public static final int ID_DOWNLOAD_NOTIFICATION			= 100003;
	
	public static final int ID_IM_CHATROOM_MSG_NOTIFICATION 	= 100004;
	
	/**
	 * Used by the methods that share the static builder; the other methods fetch the same system
	 * service inline.
	 */
	public static NotificationManager getNotificationManager(Context ctx){
		NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		return notificationManager;
	}
	
	 
	
	/**
	 * Posts an ongoing download notification with a custom progress layout and returns it, so the
	 * caller can call this again with the same id to advance it. For example, value 42 sets the
	 * bar to 42 out of a fixed maximum of 100 and the text to "42%".
	 */
	public static Notification showNotify4Download(int id ,String title,int value ) {
		NotificationManager mNotificationManager = (NotificationManager)  ApplicationBase.ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = R.drawable.ms_logo40;//通知图标
        CharSequence tickerText = "开始下载";//通知信息
        long when = System.currentTimeMillis();
        Notification mNotification = new Notification(icon, tickerText, when);
        // Plain assignment, so FLAG_ONGOING_EVENT is the only flag set and the user cannot swipe
        // the notification away until it is cancelled by id.
        mNotification.flags=Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(ApplicationBase.ctx.getPackageName(), R.layout.notification_progressbar);
        contentView.setTextViewText(R.id.tv_title, title);
        // The maximum is hard-coded to 100, so value must already be a percentage; false makes the
        // bar determinate.
        contentView.setProgressBar(R.id.pb_notifiy_progress, 100, value, false);
        contentView.setTextViewText(R.id.tv_progress_text, value+"%");
        mNotification.contentView = contentView;
        mNotificationManager.notify(id, mNotification);
    	return mNotification;
    }
	
	
	
	/**
	 * Posts a message notification whose body is the notification_remote layout rather than the
	 * standard title and text. notificationType is passed straight to setDefaults, so it is a
	 * bitmask of Notification.DEFAULT_* values. drawableId is only the small icon.
	 */
	@SuppressWarnings("deprecation")
	public static Notification showNotify(
    		int drawableId,
    		int id ,String title, String content,
    		int cnt, Intent clickToIntent,int notificationType){
		
		Context ctx = ApplicationBase.ctx;
		
		NotificationManager mNotificationManager = (NotificationManager)  ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		  
		// The PendingIntent uses id as its request code, so notifications with different ids keep
		// separate click intents. FLAG_UPDATE_CURRENT replaces the extras of an existing one that
		// has the same id and an equal intent.
		NotificationCompat.Builder builder =  new NotificationCompat.Builder(ApplicationBase.ctx)
		.setSmallIcon(drawableId)
		.setTicker(title)
		.setWhen(System.currentTimeMillis())
		.setPriority(Notification.PRIORITY_MAX)
		.setAutoCancel(true).setDefaults(notificationType)
		.setContentIntent(PendingIntent.getActivity(ctx, id, clickToIntent, PendingIntent.FLAG_UPDATE_CURRENT));
		
	
		RemoteViews mRemoteViews = new RemoteViews(ApplicationBase.ctx.getPackageName(),R.layout.notification_remote);
		mRemoteViews.setTextViewText(R.id.misscall_title, title);
		mRemoteViews.setTextViewText(R.id.misscall_context, content);
		//*********************设置时间*******************
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date curDate=new Date(System.currentTimeMillis());
		// Only the posting day is shown, formatted in the device's default time zone, so any two
		// posts on the same day show the same text.
		mRemoteViews.setTextViewText(R.id.tv_date, sdf.format(curDate));
		mRemoteViews.setViewVisibility(R.id.notification_message, View.GONE);
		
		// setContent makes the RemoteViews the collapsed view. The icon field is assigned after
		// build(), so the returned Notification carries ms_logo40 in that field.
		Notification mNotification = builder.setContent(mRemoteViews).build();
		mNotification.icon = R.drawable.ms_logo40;
		mNotificationManager.notify(id, mNotification);
		
		return mNotification;
	}
	
	/**
	 * 兼容性通知；
	 * @param drawableId
	 * @param id
	 * @param title
	 * @param content
	 * @param cnt
	 * @param clickToIntent
	 * @param notificationType
	 */
	public static NotificationCompat.Builder showNotifyCompat(
    		int drawableId,
    		int id ,String title, String content,
    		int cnt, PendingIntent clickToIntent,int notificationType){
		// Configures but does not post. The caller must build() the result and notify with an id
		// of its own. Here drawableId becomes the large icon, while the small icon is always
		// ms_notice_logo.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo); //设置图标
		builder.setContentTitle(title); //设置标题
		builder.setContentText(content); //消息内容
		// decodeResource loads a new Bitmap on every call.
		builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), drawableId));//大图标
		builder.setContentInfo(""); //右下角特殊内容
		builder.setContentIntent(clickToIntent); //PendingIntent
		builder.setOngoing(false);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(true); //点击后删除
		builder.setLights(0xFF0000, 200, 200); //设置指示灯
		
		return builder;
	}
	
	
	
	/**
	 * 带进度的通知条；
	 * @param id
	 * @param title
	 * @param content
	 * @param progress
	 */
	public static NotificationCompat.Builder showDownloadNotifyCompat(
			int id ,String title, String content,
    		int progress){
		// Posts an ongoing notification under id that stays after a tap and opens MainTabActivity.
		// It returns the builder so the caller can change it and post it again with the same id.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo); //设置图标
		builder.setContentTitle(title); //设置标题
		builder.setContentText(content); //消息内容
		builder.setLargeIcon(BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(),R.drawable.ms_logo80 ));//大图标
		// Progress appears only as text in the content info, for example 75 becomes "75%". No
		// progress bar is drawn.
		builder.setContentInfo(progress+"%"); //右下角特殊内容
		builder.setWhen(System.currentTimeMillis());
		Intent intent = new Intent(ApplicationBase.ctx, MainTabActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		builder.setOngoing(true);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(false); //点击后不删除
		builder.setLights(0xFF0000, 200, 200); //设置指示灯
		NotificationManager notificationManager = (NotificationManager)ApplicationBase.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n  = builder.build();
		// Assigned after build(), so DEFAULT_LIGHTS replaces whatever defaults the builder
		// produced.
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.icon = R.drawable.ms_logo40;
		notificationManager.notify(id, n);
		return builder;
	}
	
	
	/**
	 * 取消相应的通知
	 * 
	 * @param id
	 */
	public static void cancelNotify(int id){
		// Any exception, including one caused by a null ApplicationBase.ctx, is printed and
		// swallowed, so callers never see the failure. Cancelling an id that is not showing does
		// nothing.
		try {
			NotificationManager mNotificationManager = (NotificationManager)  ApplicationBase.ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shared by callingNotification, startOnline, startGirlOnline, startCallNotify and
	 * startNoNetNotify. It is created on the first of these calls and then reused. Each of them
	 * sets the title, text, ticker, icons, ongoing, auto-cancel and content intent again. Any
	 * other setting made on it earlier stays in place.
	 */
	static androidx.core.app.NotificationCompat.Builder builder = null;
	
	/**
	 * 显示正在通话中的通知
	 * @param id 通知的编号
	 */
	public static void callingNotification(int id ,String calltime,Bitmap imageBitmap, String userid) {
		// Lazy creation means the builder is bound to whatever ApplicationBase.ctx is at the first
		// call.
		if(builder == null) 
			builder = new androidx.core.app.NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo);
		builder.setContentTitle("正在嗨聊中..");
		builder.setTicker("正在嗨聊中..");
		builder.setContentText(calltime);
		// A null imageBitmap falls back to obdario_icon.
		builder.setLargeIcon(imageBitmap==null?BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.obdario_icon):imageBitmap);
		builder.setOngoing(true);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(true);
		Intent intent = new Intent(ApplicationBase.ctx, NewChatActivity.class);
		// The PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT, and extras do not make
		// PendingIntents distinct. So each call replaces the userid seen by any still-showing
		// NewChatActivity intent from this method.
		intent.putExtra("userid", userid);
		PendingIntent pi = PendingIntent.getActivity(ApplicationBase.ctx, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pi);
		Notification n  = builder.build();
		n.flags = Notification.FLAG_ONGOING_EVENT;   
		n.icon = R.drawable.ms_logo40;
		getNotificationManager(ApplicationBase.ctx).notify(id, n);
	}
	
	
	/**
	 * 开启上线等相关的闪现通知栏提示
	 * @param id
	 */
	public static void startOnline(int id,String contact,Bitmap imageBitmap) {
		if(builder == null) 
			builder = new androidx.core.app.NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo);
		builder.setContentTitle("陌声提示您");
		builder.setContentText(contact);
		builder.setTicker(contact);
		builder.setLargeIcon(imageBitmap==null?BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.obdario_icon):imageBitmap);
		builder.setOngoing(true);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(false);
		// The intent is launched from outside an activity, so FLAG_ACTIVITY_NEW_TASK is added to
		// start it in its own task.
		Intent intent = new Intent(ApplicationBase.ctx, BoySearchingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification n  = builder.build();
		n.defaults = 18;   
		n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL ;   
		n.icon = R.drawable.ms_logo40;
		getNotificationManager(ApplicationBase.ctx).notify(id, n);
	}
	
	
	/**
	 * 开启上线等相关的闪现通知栏提示 ，此为女生方提示通知消息
	 * @param id
	 */
	public static void startGirlOnline(int id,String contact,Bitmap imageBitmap) {
		if(builder == null) 
			builder = new androidx.core.app.NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo);
		builder.setContentTitle("陌声提示您");
		builder.setContentText(contact);
		builder.setTicker(contact);
		builder.setLargeIcon(imageBitmap==null?BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.obdario_icon):imageBitmap);
		builder.setOngoing(true);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(false);
		// SINGLE_TOP lets an existing MainTabActivity at the top of the stack receive the intent
		// instead of a new instance being created.
		Intent intent = new Intent(ApplicationBase.ctx, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification n  = builder.build();
		n.defaults = 18;   
		n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL ;   
		n.icon = R.drawable.ms_logo40;
		getNotificationManager(ApplicationBase.ctx).notify(id, n);
	}
	
	/**
	 * 开启 呼叫 相关的闪现通知栏提示
	 * @param id
	 */
	public static void startCallNotify(int id,String contact,Bitmap imageBitmap) {
		if(builder == null) 
			builder = new androidx.core.app.NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo);
		builder.setContentTitle("陌声提示您");
		builder.setContentText(contact);
		builder.setTicker(contact);
		builder.setLargeIcon(imageBitmap==null?BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.obdario_icon):imageBitmap);
		builder.setOngoing(true);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(false);
		// Set when the notification is posted, not when it is tapped, so the flag is already true
		// before the user acts.
		NewChatActivity.fromNotify=true;
		Intent intent = new Intent(ApplicationBase.ctx, MainTabActivity.class);
		intent.putExtra("girlActivity", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification n  = builder.build();
		n.defaults = 18;   
		n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL ;   
		n.icon = R.drawable.ms_logo40;
		getNotificationManager(ApplicationBase.ctx).notify(id, n);
	}
	
	
	
	
	/**
	 * 无网络时的闪现通知栏提示，点击回到BoySearchingActivity
	 * @param id
	 */
	public static void startNoNetNotify(int id,String contact,Bitmap imageBitmap) {
		if(builder == null) 
			builder = new androidx.core.app.NotificationCompat.Builder(ApplicationBase.ctx);
		builder.setSmallIcon(R.drawable.ms_notice_logo);
		builder.setContentTitle("陌声提示您");
		builder.setContentText(contact);
		builder.setTicker(contact);
		builder.setLargeIcon(imageBitmap==null?BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.obdario_icon):imageBitmap);
		builder.setOngoing(true);   //ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,以某种方式正在等待,如下载文件
		builder.setAutoCancel(false);
		// Same target, flags and request code as startOnline, so the two methods share one updated
		// PendingIntent.
		Intent intent = new Intent(ApplicationBase.ctx, BoySearchingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(ApplicationBase.ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		Notification n  = builder.build();
		n.defaults = 18;   
		n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_AUTO_CANCEL ;   
		n.icon = R.drawable.ms_logo40;
		getNotificationManager(ApplicationBase.ctx).notify(id, n);
	}
	
	
	
	
}
