/*
 * Shows a message as either a platform Toast or a Toast that wraps an inflated custom layout, with
 * an optional icon that can spin while something loads. Chained setters store the text, icon,
 * layout, placement and display mode in fields, and Show builds the Toast from them once, reusing
 * it until Cancal drops it. A limit of zero, or one of three seconds or more, is held on screen by
 * a Runnable on a main-looper Handler. It re-shows the Toast every second and applies text and
 * icon changes flagged since the last tick, until UpdateTime reaches the limit. Static helpers
 * build one-off system toasts.
 */
package com.obdario.control.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.control.tools.MediaManagerBase;
import com.obdario.control.util.BitmapOperate;
import com.obdario.control.util.Function;
import com.obdario.control.util.SystemEnum;

import java.io.File;

public class MyToast {
	Context SuperContent;
	Animation proanim;
	boolean isRunning = false;
	Toast toast = null;
	/**
	 * Holds an Integer resource id, a Drawable, a Bitmap or a String file path, the kinds
	 * GetInitSetImageView accepts; null means no icon.
	 */
	Object ImageIcoResource = null;
	Handler handler = null;
	int TotalViewId = 0;
	/**
	 * 显示的总时间
	 */
	int ShowTimeSencond = 2;// 显示的总时间
	/**
	 * 已运行的时间
	 */

	int RuntTime = 0;
	/**
	 * 运行系统消息
	 */
	boolean IsRunSystemToast = false;
	private String ShowText = null;
	private boolean IsLoadIco = false;
	boolean m_fullShowState = false;//通知是否是最全显示模式，否的话就是最简模式
	private ImageView IcoImageView = null;
	private boolean ShowButtom = false;
	private boolean BGAlphaZero = false;
	/**
	 * Created once on the first long or endless Show and reused; the handler posts it and Cancal
	 * and StopToast remove it.
	 */
	private Runnable AlertToastShow = null;
	/**
	 * This flag and IsUpdateText are set by the setters, cleared by Show and consumed by the tick
	 * Runnable, so changes made while a long toast runs appear on the next tick.
	 */
	private boolean IsUpdateText = false;
	private boolean IsUpdateIco = false;

	/**
	 * 
	 * @param content
	 *            创建上下文
	 * @param IsRunSystemToast
	 *            是否运行从自定义的Toast,true为系统消息
	 */
	public MyToast(Context content, boolean IsRunSystemToast) {
		this.SuperContent = content;
		// A layout set through SetCustmView must carry the text, image, top and down ids that Show
		// and updateToastShowState look up.
		this.TotalViewId = R.layout.control_mytoast_default;
		this.IsRunSystemToast = IsRunSystemToast;
	}

	/**
	 * 判断消息框是否处于显示状态中
	 * 
	 * @return
	 */
	public boolean IsRuning() {
		return isRunning;
	}

	/**
	 * 是否不需要自定制消息框弹出,true:系统自带消息框
	 * 
	 * @return
	 */
	public boolean CheckToastRunSystem() {
		return IsRunSystemToast;
	}

	public MyToast SetCustmView(int ViewId) {
		TotalViewId = ViewId;
		return this;
	}

	/**
	 * 设置弹出显示文本
	 * 
	 * @param ResId
	 */
	public MyToast SetShowText(int ResId) {
		// An id of zero or below gives empty text, which is still flagged as an update.
		if (ResId > 0)
			SetShowText(Function.GetResourcesString(ResId));
		else
			SetShowText("");
		return this;
	}
	/**
	 * 设置弹出显示文本
	 * 
	 * @param Text
	 */
	public MyToast SetShowText(String Text) {
		ShowText = Text;
		IsUpdateText = true;
		return this;
	}

	/**
	 * 设置弹出框图标是否启用
	 * 
	 * @param ico
	 * @return
	 */
	public MyToast setToastIco(final SystemEnum.DialogsIco ico) {
	 
		// Error, General, Warning and LoadIng all select the same drawable; any other value clears
		// the icon.
		switch (ico) { 
		case Error: 
		case General:	
		case Warning:	
		case LoadIng:
			ImageIcoResource = R.drawable.load_process_rotate;
			break;
		default:
			ImageIcoResource = null;
			break;
		}
		 
		// Only LoadIng turns the spinning animation on.
		if(ico==SystemEnum.DialogsIco.LoadIng&&ImageIcoResource!=null){
			IsLoadIco = true;
			SetLoadAnimation();
		}else{
			IsLoadIco = false;
		}
		IsUpdateIco = true;
		return this;
	}

	/**
	 * 初始化加载过程中的图标动画<br>
	 *
	 */

	private void SetLoadAnimation() {
		if (proanim == null) {

			// Turns 0 to 350 degrees about the view's centre every 1.5 s, repeating forever at
			// constant speed; built once and shared by every Show.
			proanim = new RotateAnimation(0, 350,
					Animation.RELATIVE_TO_SELF,
					0.5f,
					Animation.RELATIVE_TO_SELF,
					0.5f);
			proanim.setDuration(1500);
			proanim.setRepeatCount(Animation.INFINITE);
			LinearInterpolator lin = new LinearInterpolator();
			proanim.setInterpolator(lin);
		}
	}

	/**
	 * 设置自定义图标 图标对象
	 * 
	 * @param ImageResource
	 */
	public void setCustomizeToasIco(Object ImageResource) {
		// A Bitmap held before is recycled here once no toast holds it, so the caller must not use it afterwards.
		if (ImageIcoResource != null && ImageIcoResource != ImageResource && toast == null) {
			if (ImageIcoResource.getClass() == Bitmap.class) {
				BitmapOperate.BitmapRecycle((Bitmap) ImageIcoResource);
				ImageIcoResource = null;
			}
		}
		ImageIcoResource = ImageResource;
	}

	/**
	 * 让弹出框显示在底部
	 * 
	 * @param IsButton
	 *            是否显示在底部
	 */
	public void SetShowLocationOnButtom(boolean IsButton) {
		ShowButtom = IsButton;
	}

	public void SetBackgroundAlphaZero(boolean IsAlphaZero) {
		BGAlphaZero = IsAlphaZero;
	}

	/**
	 * 更新显示的总时间宽度(后续不在计算已显示的时间,除非等一周期运行完)
	 * 
	 * @param ShowSecond
	 *            显示的总时间
	 */
	public void UpdateShowTimer(int ShowSecond) {
		UpdateShowTimer((double) ShowSecond);
	}
	/**
	 * 更新显示的总时间宽度(后续不在计算已显示的时间,除非等一周期运行完)
	 * 
	 * @param ShowDoubleSecond
	 *            显示的总时间
	 */
	public void UpdateShowTimer(double ShowDoubleSecond) {
		// Acts only while the limit is 0 (endless) and the new value is positive, converting
		// seconds to milliseconds, e.g. 4.5 becomes 4500, so the running tick chain can end
		// through UpdateTime; any other call changes nothing.
		if (ShowTimeSencond == 0 && ShowDoubleSecond > 0)
			ShowTimeSencond = (int) ((ShowDoubleSecond < 0 ? 1
					: ShowDoubleSecond) * 1000d);
	}

	/**
	 * Stops the ticks and hides the toast but keeps the Toast object for the next Show; an
	 * exception, such as a toast that was never built, is swallowed.
	 */
	public void StopToast() {
		isRunning = false;
		try {
			if (handler != null && AlertToastShow != null)
				handler.removeCallbacks(AlertToastShow);
			toast.cancel();
		} catch (Exception e) {
		}
	}

	public MyToast setViewShowState(Boolean fullShowModel)
	{
		m_fullShowState = fullShowModel;

		// Only the custom layout has these ids; a toast not built yet takes the mode when Show
		// builds it.
		if (toast != null && !IsRunSystemToast) {
			View ToastRootView = toast.getView();
			updateToastShowState(ToastRootView);
		}

		return this;
	}

	void updateToastShowState(View ToastRootView){
		// Full mode hides the top part and removes the lower part's background; simple mode shows
		// both, hides the icon view even when an icon was set, and sets the text to 18.
		if (m_fullShowState) {
			ToastRootView.findViewById(R.id.control_customize_mytoast_view_top).setVisibility(View.GONE);
			ToastRootView.findViewById(R.id.control_customize_mytoast_view_down).setBackgroundResource(0);
		}
		else{
			ToastRootView.findViewById(R.id.control_customize_mytoast_view_top).setVisibility(View.VISIBLE);
			ToastRootView.findViewById(R.id.control_customize_mytoast_view_down).setBackgroundResource(R.drawable.control_customize_dialog_view_content_bg);
			ToastRootView.findViewById(R.id.Control_MyTotali_Image).setVisibility(View.GONE);
			((TextView)ToastRootView.findViewById(R.id.Control_MyTotali_Text)).setTextSize(18f);
		}
	}

	public void Show(int ShowSecond) {
		Show((double) ShowSecond);
	}

	/**
	 * 运行弹出框
	 * 
	 * @param ShowSecond
	 */
	public void Show(double ShowSecond) {
		// A second endless request while an endless toast runs returns at once, so its tick chain
		// is not restarted.
		if (isRunning && ShowSecond == 0
				&& ShowTimeSencond == ShowSecond)
			return;// 判断是否是非常驻型的运行方法
		IsUpdateIco = false;
		IsUpdateText = false;
		// Seconds become milliseconds: 0 stays 0 (endless), a negative value becomes 1000, and 2.5
		// becomes 2500.
		ShowTimeSencond = (int) ((ShowSecond == 0 ? 0
				: (ShowSecond < 0 ? 1 : ShowSecond)) * 1000d);

		RuntTime = 0;// 重置已用时间
		// Cancal nulls the toast, so a restarted toast is rebuilt below with the current settings.
		if (isRunning)
			this.Cancal();
		isRunning = true;
		// A Toast kept by StopToast is reused as it is; later text and icon changes reach it only
		// through the tick Runnable.
		if (toast == null) {
			if (!IsRunSystemToast) {// 判断是否系统消息框运行

				toast = new Toast(SuperContent);
				View layout = getLayoutInflaterView(TotalViewId);
				if (ImageIcoResource != null) {
					IcoImageView = (ImageView)layout.findViewById(R.id.Control_MyTotali_Image);
					// When the icon can't be set, the view reference is dropped so no animation is
					// attached below.
					if (!GetInitSetImageView(
							IcoImageView,
							ImageIcoResource))
						IcoImageView = null;
				} else
					IcoImageView = null;
				((TextView) layout.findViewById(R.id.Control_MyTotali_Text))
				.setText(ShowText);
				
				if (BGAlphaZero) {
					layout.setBackgroundDrawable(null);
					((TextView) layout.findViewById(R.id.Control_MyTotali_Text))
							.setTextColor(Function
									.GetResourcesColor(R.color.white));
				}

				toast.setView(layout);
				updateToastShowState(layout);

			} else {
				toast = GetSystemToast(SuperContent, ShowText,
						Toast.LENGTH_SHORT);
				// The icon goes in at index 0 of the platform view, so it sits left of the text
				// once the orientation is horizontal.
				LinearLayout toastView = (LinearLayout) toast.getView();

				if (BGAlphaZero) {
					toastView.setBackgroundDrawable(null);
				}
				if (ImageIcoResource != null) {
					toastView.setOrientation(LinearLayout.HORIZONTAL);
					IcoImageView = new ImageView(SuperContent);
					if (GetInitSetImageView(
							IcoImageView,
							ImageIcoResource)) {
						toastView.addView(IcoImageView, 0);
					} else
						IcoImageView = null;
				}
			}

			// With ShowButtom set, the platform's default gravity is kept.
			if (!ShowButtom)
				toast.setGravity(Gravity.CENTER_VERTICAL, 2, 2);
		}
		// For example, 1500 shows once as SHORT, 2500 once as LONG, and 0, 3000 or 5000 show as
		// SHORT and are kept on screen by the one-second ticks.
		if (this.ShowTimeSencond != 0 && this.ShowTimeSencond <= 2000)//显示短时间或者显示永久
			toast.setDuration(Toast.LENGTH_SHORT);
		else if (this.ShowTimeSencond != 0 && this.ShowTimeSencond > 2000
				&& this.ShowTimeSencond < 3000)
			toast.setDuration(Toast.LENGTH_LONG);// 系统Toast显示时间最多是3.5s
		else {
			toast.setDuration(Toast.LENGTH_SHORT);
			// The main looper makes the ticks run on the UI thread whichever thread called Show.
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			if (AlertToastShow == null) {
				AlertToastShow = new Runnable() {
					@Override
					public void run() {
						// A tick that fires after Cancal or StopToast does nothing and posts no
						// further tick.
						if (isRunning) {// 检查消息是否被取消
							if (IsUpdateText) {
								IsUpdateText = false;
								if (IsRunSystemToast)
									toast.setText(ShowText);
								else
									((TextView) toast.getView()
											.findViewById(
													R.id.Control_MyTotali_Text))
											.setText(ShowText);
							}
							if (IsUpdateIco) {
								IsUpdateIco = false;

								if (ImageIcoResource != null) {
									// With no icon view kept, it is looked up in the toast's view
									// by id; otherwise the old animation is detached before the
									// new image is set.
									if (IcoImageView == null)
										IcoImageView = (ImageView) toast
										.getView()
										.findViewById(
												R.id.Control_MyTotali_Image);
									else
										IcoImageView.setAnimation(null);
									if (IcoImageView == null || !GetInitSetImageView(
											IcoImageView,
											ImageIcoResource))//赋值图标
										IcoImageView = null;

									if (IcoImageView != null && IsLoadIco) {//执行绑定事件动画
										if (proanim != null){
											IcoImageView.setAnimation(proanim);
											proanim.start();
										}
									}else if (IcoImageView != null)
										IcoImageView.setAnimation(null);
								} else if (IcoImageView != null){
									IcoImageView.setAnimation(null);
									IcoImageView.setImageResource(0);
								}
							}
							// Showing again every second keeps the toast up past the platform's
							// own duration.
							toast.show();

							// With a limit of 5000, RuntTime reaches 5000 on the fifth tick and
							// the sixth tick cancels, ending the chain.
							if (UpdateTime())// Toast显示时间最多是3.5s
								handler.postDelayed(AlertToastShow, // 每隔1秒刷新一次时间
										1000);
						}
					}
				};
			}
			// The first tick comes one second after the show below.
			handler.postDelayed(AlertToastShow, 1000);
		}
		if (IcoImageView != null) {
			if (IsLoadIco) {
				if (proanim != null) {
					IcoImageView.setAnimation(proanim);
					proanim.start();
				}
			}else
				IcoImageView.setAnimation(null);
		}
		
		toast.show();
	}

	/**
	 * Besides stopping, the Toast is dropped so the next Show rebuilds it, and the shared
	 * animation is rewound.
	 */
	public void Cancal() {
		isRunning = false;
		RuntTime = 0;
		if (handler != null && AlertToastShow != null)
			handler.removeCallbacks(AlertToastShow);
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			if (proanim != null)
				proanim.reset();
	}

	/**
	 * 更新已使用的时间并判断是否超过时间
	 * 
	 * @return
	 */
	private boolean UpdateTime() {
		// Each tick adds 1000 to RuntTime. The tick that would push it past ShowTimeSencond cancels
		// the toast instead. With a limit of 0 this never ends.
		if (ShowTimeSencond != 0) {
			if ((RuntTime + 1000) > ShowTimeSencond) {// 如果超过总时间结束计数器
				Cancal();
				return false;
			} else
				RuntTime += 1000;
		}
		return true;
	}

	/**
	 * 设置图片
	 * 
	 * @param imageview
	 * @param ImageResource
	 * @return
	 */
	public static boolean GetInitSetImageView(ImageView imageview,
			Object ImageResource) {
		// Compares the exact runtime class (any Drawable subclass is accepted), so other subclasses
		// do not match and the method returns false. A null resource would throw, so callers check
		// for null first.
		if (ImageResource.getClass() == Integer.class) {
			imageview.setImageResource((Integer) ImageResource);
		} else if (ImageResource instanceof Drawable) {
			imageview.setImageDrawable((Drawable) ImageResource);
		} else if (ImageResource.getClass() == Bitmap.class) {
			imageview.setImageBitmap((Bitmap) ImageResource);
		} else if (ImageResource.getClass() == String.class) {
			// The path is decoded only when the file check returns an object; otherwise no image
			// is set and false is returned.
			File ImageFile = MediaManagerBase
					.GetCheckFileExistsObject((String) ImageResource);
			if (ImageFile == null)
				return false;
			imageview.setImageBitmap(BitmapFactory
					.decodeFile((String) ImageResource));// 读取文件加载
		} else
			return false;
		return true;
	}

	/**
	 * 导入UI布局文件到父级容器中
	 * 
	 * @param LayoutID
	 * @return
	 */
	public View getLayoutInflaterView(int LayoutID) {
		LayoutInflater mInflater = (LayoutInflater) SuperContent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Returns null when the context gives no inflater service.
		return mInflater != null ? mInflater.inflate(LayoutID, null) : null;
	}

	/**
	 * 启动系统Toast展现消息
	 * 
	 * @param ShowText
	 *            展现消息文本
	 * @param TostLength
	 *            展现文本时常
	 */
	public static void SystemToast(Context content, String ShowText,
			int TostLength) {
		SystemImageToast(content, null, ShowText, TostLength);
	}

	/**
	 * 启动系统Toast展现消息
	 * 
	 * @param ImageResource
	 * @param ShowText
	 *            展现消息文本
	 * @param TostLength
	 *            展现文本时常
	 */
	public static void SystemImageToast(Context content, Object ImageResource,
			String ShowText, int TostLength) {
		// Any value other than the two platform lengths, e.g. 5, falls back to LENGTH_SHORT.
		int tLength=TostLength!=Toast.LENGTH_SHORT&&TostLength!=Toast.LENGTH_LONG ?Toast.LENGTH_SHORT:TostLength;
		Toast toast = GetSystemToast(content, ShowText, tLength);
		if (ImageResource != null) {
			ImageView imageCodeProject = new ImageView(content);
			if (GetInitSetImageView(
					imageCodeProject,
					ImageResource)) {
				// The icon goes first in the platform toast's own LinearLayout, ahead of the text.
				LinearLayout toastView = (LinearLayout) toast.getView();
				toastView.addView(imageCodeProject, 0);
			}
		}
		// Exactly centred, unlike the 2, 2 offset that Show uses.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}

	/**
	 * 获取系统弹出框
	 * 
	 * @param content
	 * @param ShowText
	 *            显示的文本
	 * @param TostLength
	 *            显示时间
	 * @return
	 */
	public static Toast GetSystemToast(Context content, String ShowText,
			int TostLength) {
		return Toast.makeText(content, ShowText, TostLength);
	}
}
