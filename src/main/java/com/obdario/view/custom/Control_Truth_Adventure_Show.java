/*
 * Inflates a page with a WebView, a loading bar, a title, wheel image layers, and back, reload and
 * select buttons. The WebView runs JavaScript and exposes a JsBridge under the name "myadven". The
 * bridge is built with this view's handler. loadPage builds a question or answer URL from the user
 * id, token and adventure id. sendMessage posts a URL to the bridge's handler, and clearPage
 * blanks the page and shows the reload button. The host sets the two ActionListener fields, and
 * notifyResult fires the second one.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.AppConfig;
import com.obdario.control.listener.ActionListener;
import com.obdario.view.custom.RefreshLoadProcessBar;
import com.rensavio.android.sdk.utils.StringUtils;

/**
 * 疯狂大冒险
 */
public class Control_Truth_Adventure_Show extends LinearLayout {
	private Button backButton;
	private Button selectTitleButton;
	private View rootView;
	Context context = null;
	WebView webView;
	RefreshLoadProcessBar  progressBar;   // 加载进度条
	String currentUrl;
	Handler handler = new TruthHandler(this);
	TextView titleText;
	RotateAnimation wheelAnimation;
	RotateAnimation pointerAnimation;
	TranslateAnimation moveAnimation;
	RelativeLayout wheelLayout;
	ImageView wheelBreakImage;
	private ImageView wheelPointerImage;
	Button reloadButton;
	
	/**
	 * Set to false in initViews and not changed anywhere else in this class.
	 */
	boolean webReady = false;
	public ActionListener resultListener = null;
	public ActionListener resultListener2 = null;
	/**
	 * jsBridge，根据这个对象来对java和js的交互
	 */
	public JsBridge jsBridge;
	int pageIndex;

	/**
	 * @param context
	 * @param attrs
	 */
	public Control_Truth_Adventure_Show(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	/**
	 * @param context
	 */
	public Control_Truth_Adventure_Show(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	/**
	 * 初始化ui
	 */
	
	private void initViews() {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.control_crazy_adventure, this, true);
		
		progressBar              = (RefreshLoadProcessBar) findViewById(R.id.charge_loadwebdata_adven);
		progressBar.init();
		webView   = (WebView)rootView.findViewById(R.id.web_crazy_adventure);
		backButton = (Button)findViewById(R.id.crazy_adven__title_callback_button);
		// 标题
		titleText   =(TextView)findViewById(R.id.crazy_adven_title);
		// 转盘框架
		 wheelLayout= (RelativeLayout) findViewById(R.id.wheel_of_fortune_rel);
		// 转盘背图
		wheelBreakImage=(ImageView) findViewById(R.id.wheel_of_fortune_break);
		// 转盘指针
		wheelPointerImage =(ImageView) findViewById(R.id.wheel_of_fortune_pointer);
		reloadButton = (Button)findViewById(R.id.load_again_but);
		selectTitleButton = (Button)findViewById(R.id.control_crazy_select_title_btn);
		
		// JavaScript, default caching and file access are enabled only when the WebView is found.
		if(webView!=null){
			webReady = false;
			
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setAllowFileAccess(true);
			settings.setSupportZoom(false);
			webView.requestFocus();
			
			jsBridge = new JsBridge(this, handler, webView);
			// Page scripts reach the bridge through the global name "myadven".
			webView.addJavascriptInterface(jsBridge, "myadven");
			webView.setWebChromeClient(new TruthChromeClient(this));
		}
		webView.setWebViewClient(new TruthWebViewClient(this));
		backButton.setOnClickListener(new BackClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));
		selectTitleButton.setOnClickListener(new SelectClickListener(this));
		
		// 显示load提示框
		progressBar.setVisibility(VISIBLE);
	}
	
	public final void hideLoading(){
		  // 隐藏load提示框
		  if(progressBar!=null){
			  progressBar.setVisibility(GONE);
		  }
	}
	  
	public final void loadPage(int loadDataFlag,String url,String sToken, String adventureId){
		
		// Flag 1 loads action=question and flag 2 loads action=answer; any other value loads
		// nothing. Example: url "u", userId 5, token "t", id "9" gives
		// "u?_userid=5&_token=t&action=question&platform=android&andentureid=9". Because "?" is
		// appended, url must not already carry a query string.
		switch(loadDataFlag){
		case 1:
			webView.loadUrl(url+"?_userid="+AppConfig.userId+"&_token="+sToken+"&action=question&platform=android&andentureid="+adventureId);
			break;
		case 2:
			webView.loadUrl(url+"?_userid="+AppConfig.userId+"&_token="+sToken+"&action=answer&platform=android&andentureid="+adventureId);
			break;
		}
	}
  
   /**
    * 设置转盘背景      
    */
 	public final void setBreakImage(String addressPath){
 		
 		// A null or empty path is ignored. createFromPath returns null for an unreadable file, and
 		// the current image is then kept.
 		if(!StringUtils.isEmpty(addressPath)){
 			Drawable img = Drawable.createFromPath(addressPath);
 	   		if(img != null){
 	   			wheelBreakImage.setImageDrawable(img);
 	   		}
 		}
   		
   	}
	/**
	 * 结果通知
	 */
	public final void notifyResult(){
		if(resultListener2!=null){
			// Always passes (1, 0), and only resultListener2 is notified.
			resultListener2.onAction(1, 0);
		}
	}
	
    /**
     * 设置指针背景               
     */
	public final void setPointerImage(String addressPath){
		
  		if(!StringUtils.isEmpty(addressPath)){
  			Drawable img = Drawable.createFromPath(addressPath);
 	   		if(img != null){
 	   			wheelPointerImage.setImageDrawable(img);
 	   		}
  		}
	}
	/**
	 * 发送消息
	 */
	public final void sendMessage(String url){
		// Posts to the bridge's own handler field with what 1 and the URL as obj. Nothing is sent
		// when no bridge was created.
		if(jsBridge!=null){
			Message message = Message.obtain();
			message.what = 1;
			message.obj = url;
			jsBridge.handler.sendMessage(message);
		}
		
	}
	/** 清空当前页面 */
	public final void clearPage(String url) {
		// The URL is kept in currentUrl while the WebView is replaced by empty HTML and the reload
		// button is shown.
		currentUrl = url;
		if (webView != null) {
			webView.loadData("<html><head><body></body></head></html>",
					"text/html", "utf-8");
		}
		if (reloadButton != null) {
			reloadButton.setVisibility(View.VISIBLE);
		}
	}

}
