/*
 * Turns links in TextView text into click handlers and routes named page types to screens.
 * buildClickableText and linkifyView both start by converting the view's current text, chosen by
 * its exact class, into a SpannableStringBuilder. They then pass any URLSpans to
 * applyUrlSpanRules, which adds ServerOpenSpans for "tel:" links and for http links that match a
 * substring list. parseOpenType maps a server string onto TextServerOpenType, and
 * openType/openTypeWithIntent launch the screen for a few of those types.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewLauncher;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetNotDisturbActivity;

public final class TextViewContextListener {
	
	/****
	 * 将构造好的链接放入span,
	 * @param context
	 * @param textView
	 * @return 处理后的SpannableStringBuilder
	 */
	public static SpannableStringBuilder buildClickableText(Context context,TextView textView){
		SpannableString takedString = null;
		SpannableStringBuilder tmpSpannableStringBuilder = null;
		// The checks compare exact classes, so subclasses or any other CharSequence type leave
		// takedString null, and the method then returns null.
		if( textView.getText().getClass().equals(SpannableString.class) ){
			takedString = (SpannableString)textView.getText();
		}else if( textView.getText().getClass().equals(SpannedString.class) ){
			takedString = new SpannableString(textView.getText());
		}else if( textView.getText().getClass().equals(String.class) ){
			takedString = new SpannableString(Html.fromHtml(textView.getText().toString()));
		}
		if( takedString!=null ){
			// The builder copies the original span objects, so applyUrlSpanRules can locate each
			// URLSpan from takedString inside the builder.
			tmpSpannableStringBuilder = new SpannableStringBuilder(takedString);
			URLSpan[] urlSpans = takedString.getSpans(0, takedString.length(), URLSpan.class);
			if( null!=urlSpans && urlSpans.length>0 ){//有url在里面
				applyUrlSpanRules(context,tmpSpannableStringBuilder,urlSpans);
			}
		}
		return tmpSpannableStringBuilder;
	}
	
	
	/****
	 * 将文字转换为真正的opentype
	 * @param openType
	 */
	public static TextServerOpenType parseOpenType( String openType ){
		// Null or empty gives NONE, and "invite" is special-cased to recommend. Any other string
		// must match a constant name exactly, case included, so "ui_msg" gives ui_msg while
		// "UI_MSG" gives NONE.
		if( null==openType || "".equals(openType) ){
			return TextServerOpenType.NONE;
		}
		if( "invite".equals(openType) ){
			return TextServerOpenType.recommend;
		}
		TextServerOpenType temoenType = TextServerOpenType.NONE;
		try {
			temoenType = TextServerOpenType.valueOf(TextServerOpenType.class, openType);
		} catch (IllegalArgumentException e) {
			temoenType = TextServerOpenType.NONE;
		}
		return temoenType;
	}
	
	/**
	 * Passes no intent, so ui_userinfo does nothing through this entry point.
	 */
	public static void openType( Context context,TextServerOpenType openType ){
		openTypeWithIntent(context, openType, null);
	}
	
	/****
	 * 打开openType加上intent
	 * @param context
	 * @param openType
	 */
	public static void openTypeWithIntent( Context context,TextServerOpenType openType,Intent intent ){
		// Only five types act here; every other type, NONE included, falls to the default and does
		// nothing.
		switch (openType) {
		case ui_msg:
			//点对点
			Long toUserId = 0l;
			// The "gid" extra receives toUserId (0) and the "userId" extra receives gid (8000), so
			// the extra names and the variable names are swapped.
			Long gid = 8000l;
			Intent chaingginfo = new Intent();
			chaingginfo.putExtra("gid", toUserId);
			chaingginfo.putExtra("name", "系统消息");
			chaingginfo.putExtra("userId", gid);
			chaingginfo.putExtra("index", 2);
			ViewLauncher.launch(com.obdario.view.ViewEventTag.View_Chating, context, chaingginfo);
			break;
		case ui_truth:
			context.startActivity(new Intent(context, MainTabActivity.class));
			// Opens the main tab screen and then broadcasts an action string for other components
			// to react to.
			context.sendBroadcast(new Intent("liaoba_userinfo_to_truth"));
			break;

		case ui_recharge:
			Intent recharge = new Intent();
			recharge.putExtra("fromType", 0);
			ViewLauncher.launch(ViewEventTag.View_Pay_LiaoDou, context,recharge);
			break;
		case ui_userinfo:
			// This type needs the caller's intent, and is skipped when it is null.
			if( null!=intent ){
				context.startActivity(intent);
			}
			break;
		case ui_settings:
			context.startActivity(new Intent(context, SetNotDisturbActivity.class));
			break;
		default:
			break;
		}
	}
	
	/****
	 * 根据已有规则添加链接事件以及处理CallTip事件
	 * @param urlSpanArray URLSpan[]
	 * @return 是否规则添加成功
	 */
	private static boolean applyUrlSpanRules( Context context,SpannableStringBuilder tmpSpannableStringBuilder,URLSpan[] urlSpanArray ){
		// Returns true only if at least one span was added or removed, and callers use that result
		// to decide whether to reset the text.
		if( urlSpanArray==null || urlSpanArray.length<=0 ){
			return false;
		}
		boolean isSetSpan = false;
		for (URLSpan urlspan : urlSpanArray) {
			if( urlspan.getURL().startsWith("tel:") ){
				//委托打电话
				ServerOpenSpan openSpan = new ServerOpenSpan(context);
				openSpan.type = TextServerOpenType.CallTip;
				// Removes the four-character "tel:" prefix, so "tel:123" is stored as "123"; the
				// original URLSpan stays on the text.
				openSpan.url = urlspan.getURL().substring(4);//去掉前面的 tel:
				tmpSpannableStringBuilder.setSpan(openSpan, tmpSpannableStringBuilder.getSpanStart(urlspan), tmpSpannableStringBuilder.getSpanEnd(urlspan),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				isSetSpan = true;
			}else if( urlspan.getURL().startsWith("http") ){
				//需要处理的链接 
				String url = urlspan.getURL();
				boolean isTrustUrl;
				if( url!=null && !"".equals(url) ){
					String lowerUrl = url.toLowerCase();
					// The URL is lowercased first, so a match is found whatever the case of the
					// listed substrings. URLs that contain none of them keep their original
					// URLSpan and are left untouched.
					isTrustUrl = lowerUrl.indexOf("keepc") < 0 && lowerUrl.indexOf("uxin001") < 0 && lowerUrl.indexOf("uxin") < 0
							&& lowerUrl.indexOf("uwewe") < 0 && lowerUrl.indexOf("qqvoice") < 0 && lowerUrl.indexOf("handbb") < 0;
				}else{
					isTrustUrl = true;
				}
				if( !isTrustUrl ){
					//如果非信任url,就扔掉span
					ServerOpenSpan openSpan = new ServerOpenSpan(context);
					openSpan.type = TextServerOpenType.NONE;
					tmpSpannableStringBuilder.setSpan(openSpan, tmpSpannableStringBuilder.getSpanStart(urlspan), tmpSpannableStringBuilder.getSpanEnd(urlspan),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					//并且把原span扔掉
					tmpSpannableStringBuilder.removeSpan(urlspan);
					isSetSpan = true;
				}
			}
		}
		return isSetSpan;
	}
	
	
	/**
	 * Returns true only when the rules changed something and the view's text was replaced. Text
	 * with no URLSpans, or with links that no rule matched, leaves the view alone and returns
	 * false.
	 */
	public static boolean linkifyView( Context context,TextView textView ){
		SpannableString takedString = null;
		SpannableStringBuilder tmpSpannableStringBuilder = null;
		if( textView.getText().getClass().equals(SpannableString.class) ){
			takedString = (SpannableString)textView.getText();
		}else if( textView.getText().getClass().equals(SpannedString.class) ){
			takedString = new SpannableString(textView.getText());
		}else if( textView.getText().getClass().equals(String.class) ){
			takedString = new SpannableString(Html.fromHtml(textView.getText().toString()));
		}else if( textView.getText().getClass().equals(SpannableStringBuilder.class) ){
			//如果已经是 builder则不需要 转化，只要处理规则
			takedString = null;
			boolean isReseted = false;
			// This builder is the view's own text, so the rules change it in place before it is
			// set back on the view.
			SpannableStringBuilder tmpSpanBuilder = (SpannableStringBuilder)textView.getText();
			URLSpan[] urlSpanArray = tmpSpanBuilder.getSpans(0, tmpSpanBuilder.length(),URLSpan.class);
			if( urlSpanArray!=null && urlSpanArray.length>0 ){
				isReseted = applyUrlSpanRules(context,tmpSpanBuilder,urlSpanArray);
				if( isReseted ){
					textView.setText(tmpSpanBuilder);
					return true;
				}
				return false;
			}else{
				return false;
			}
		}
		if( takedString!=null ){
			boolean isInitedSpan = false;
			tmpSpannableStringBuilder = new SpannableStringBuilder();
			URLSpan[] urlSpans = takedString.getSpans(0, takedString.length(), URLSpan.class);
			if( null!=urlSpans && urlSpans.length>0 ){//有url在里面
				// The placeholder builder above is replaced by a copy that carries the original
				// spans, so the span positions can be found.
				tmpSpannableStringBuilder = new SpannableStringBuilder(takedString);
				isInitedSpan = applyUrlSpanRules(context,tmpSpannableStringBuilder,urlSpans);
			}
			if( isInitedSpan ){
				textView.setText(tmpSpannableStringBuilder);	
				return true;
			}
		}
		return false;
	}
	
	
	/****
	 * 打开指定页面类型 
	 * <br/>NONE：什么都不做
	 * <br/>systemhelp:系统帮助
	 * <br/>recommend:推荐
	 * <br/>CallTip:直接电话
	 * <br/>getpoints:积分奖励信息
	 * <br/>ui_dial:拨号页面
	 * <br/>ui_msg:消息页面
	 * <br/>ui_contact:联系人页面
	 * <br/>ui_contact_for_dial:从拨号页面打开的联系人页面
	 * <br/>ui_dating:交友页面
	 * <br/>ui_setting:设置
	 * <br/>ui_feedback:反馈
	 * <br/>ui_selectmoney:选择充值面额页面
	 * <br/>ui_create_msg:创建新消息页面
	 * <br/>ui_truth:真相页面
	 * <br/>ui_truth_allcity:真相广播页面
	 * <br/>ui_nearby:附近人页面
	 * <br/>ui_adwalllist:广告墙列表
	 * <br/>ui_gamelist:游戏列表页面
	 * <br/>ui_openprivilege:开通特权
	 * <br/>ui_openprivilege_truth:直接带出开通真相特权
	 * <br/>ui_truth_try_jump_queue:真相跳排队体验
	 * <br/>ui_recharge:充值页面
	 * <br/>ui_recharge_for_dial:从拔打页面打开的充值页面
	 * <br/>ui_hotsoftware:热门app
	 * <br/>ui_signdayly:每日签到
	 * <br/>ui_invite:邀请朋友
	 * <br/>ui_share_weixin:只微信分享
	 * <br/>adwall_baidu:百度广告墙
	 * <br/>adwall_yijifen:易积分
	 * <br/>adwall_lmmob:易点通
	 * <br/>adwall_dianjin:点金
	 * <br/>adwall_waps:万普
	 * <br/>adwall_youmi:有米
	 * <br/>ui_userinfo:用户信息
	 * <br/>ui_dndcancel:提前结束勿扰模式
	 * <br/>ui_settings:勿扰时间设置
	 *
	 */
	public enum TextServerOpenType {
		/**
		 * parseOpenType matches these names literally, so renaming a constant changes which server
		 * strings resolve to it.
		 */
		NONE,systemhelp,recommend,CallTip,getpoints,ui_dial,ui_msg,ui_contact,
		ui_contact_for_dial,ui_dating,ui_setting,ui_feedback,ui_selectmoney,
		ui_create_msg,ui_truth,ui_nearby,ui_adwalllist,ui_gamelist,
		ui_openprivilege,ui_openprivilege_truth,ui_truth_allcity,ui_truth_try_jump_queue,ui_recharge,
		ui_recharge_for_dial,ui_hotsoftware,ui_signdayly,ui_invite,ui_share_weixin,
		adwall_baidu,adwall_yijifen,adwall_lmmob,adwall_dianjin,adwall_waps,adwall_youmi,
		ui_userinfo,ui_dndcancel,ui_settings
	}
}
