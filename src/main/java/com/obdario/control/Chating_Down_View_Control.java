/*
 * Bottom panel of the chat screen that shows one page set of chat menu items, faces or gifts above
 * a page indicator. setData chooses what to show: it resets the FaceListControl to a single page
 * set, binds the given type, shows it, and sizes this view by type and screen height. Menu types
 * pass no indicator and hide it. Face and gift types hand the indicator to the control, whose
 * showFirstFlows makes it visible again.
 */
package com.obdario.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.control.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;

/**
 * 聊天的表情列表父View;
 */
@SuppressWarnings({ "static-access", "rawtypes" })
public class Chating_Down_View_Control extends LinearLayout  {
	/** 上下文 */
	private Context context=null;
	// These initializers run after the super constructor returns and before the constructor body,
	// so they use getContext(); the context field is still null at this point.
	private FaceListControl faceListControl = new FaceListControl(getContext());
	private CircleFlowsIndicator indicator = new CircleFlowsIndicator(getContext());
	{ setOrientation(VERTICAL); addView(faceListControl); addView(indicator); }

	public FaceListControl getFaceListControl() {
		return faceListControl;
	}

	public Chating_Down_View_Control(Context context) {
		super(context);
		this.context=context;
	}

	public Chating_Down_View_Control(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	/***************
	 * 设置控制器高度
	 *********************/
	void setControlHeight(int height) { // 设置控制器高度
		// Only LinearLayout and FrameLayout parameters are resized; with any other parameters, or
		// none yet, the call does nothing. A width of -1 is MATCH_PARENT.
		if(getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams){
			// The unqualified LayoutParams is LinearLayout's, inherited from the superclass.
			LayoutParams params = (LayoutParams) getLayoutParams();
			params.width = -1;
			params.height = ScreenUtil.scalePx(height);
			setLayoutParams(params);
		}else if(getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams){
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			params.width = -1;
			params.height = ScreenUtil.scalePx(height);
			setLayoutParams(params);
		}
	}

	/***************
	 * 设置相应类型数据
	 *********************/
	public void setData(MyViewFlowsType type) {
		switch (type) { 
		//根据需要显示对应内容
		case ChatMenu_Base:
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);

			// Screens taller than 960 get the larger height; for example, a height of 1280 gives
			// setControlHeight(112) here, and 800 gives 104.
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(112);
			} else {
				setControlHeight(104);
			}
			break;
		case ChatMenu_CutVideo_Voice:
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(112);
			} else {
				setControlHeight(104);
			}
			break;
		case ChatMenu_CutGift:
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(112);
			} else {
				setControlHeight(104);
			}
			break;
		case ChatMenu_CutVideoOnly:
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(200);
			} else {
				setControlHeight(192);
			}
			break;
		case ChatMenu_Full:
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, null);
			faceListControl.showFirstFlows();
			indicator.setVisibility(View.GONE);
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(200);
			} else {
				setControlHeight(192);
			}
			break;
		// Face types keep the indicator and use a middle height, 178 or 172.
		case DefaultFace://默认表情只显示普通表情列表
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, indicator);
			faceListControl.showFirstFlows();
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(178);
			} else {
				setControlHeight(172);
			}
			break;
		case DefaultGifFace:
			faceListControl.setCount(1);
			faceListControl.bindFlows(type, indicator);
			faceListControl.showFirstFlows();
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(178);
			} else {
				setControlHeight(172);
			}
			break;
		case DefaultGift://默认礼物列表
			faceListControl.setCount(1);
			faceListControl.bindFlows(MyViewFlowsType.DefaultGift, indicator);
			faceListControl.showFirstFlows();
			if (ScreenUtil.screenSize().height > 960) {
				setControlHeight(160);
			} else {
				setControlHeight(130);
			}
			break;
		// BigFace1, BigFace2 and any other unlisted type leave the panel unchanged.
		default:
			break;
		}
	}
}
