/*
 * A bottom panel for the chat screen. It inflates its own layout with a FaceListControl and a page
 * indicator. setData prepares the face list for one panel type: it resets the list to a single
 * flow, binds the type, and shows that flow. Menu types hide the indicator, while face and gift
 * types hand it to the list. The panel then sets its own height from the type and the screen
 * height.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.control.viewflow.CircleFlowsIndicator;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.view.ScreenUtil;

public class Chating_Down_View_Control extends LinearLayout {
	private Context context;                                             // 上下文
	/**
	 * A field initializer runs after super(), so getContext() is valid here. Because this is
	 * passed as root, inflate attaches the layout to this view, and findViewById then finds the
	 * child. The indicator field below depends on this line running first, since fields are
	 * initialized in declaration order.
	 */
	private FaceListControl faceListControl = inflate(getContext(), R.layout.chating_down_view_control, this).findViewById(R.id.face_list_control);			// 表情列表
	private CircleFlowsIndicator indicator = findViewById(R.id.flows_indicator);

	public Chating_Down_View_Control(Context context) {
		super(context);
		this.context = context;
	}

	public Chating_Down_View_Control(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 获取表情列表控件
	 * @return
	 */
	public FaceListControl getFaceListControl() {
		return faceListControl;
	}

	/**
	 * 动态计算控件的高度
	 * @param height
	 */
	void setControlHeight(int height) {
		// Inside this class, LayoutParams means LinearLayout.LayoutParams. Only that type or
		// FrameLayout params are resized. Null params or any other parent type leave the size
		// unchanged. The dp-like value goes through ScreenUtil.scalePx before use.
		if (this.getLayoutParams() instanceof LayoutParams) {
			LayoutParams params = (LayoutParams) this.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = ScreenUtil.scalePx(height);
			this.setLayoutParams(params);
		} else if (this.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this
					.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = ScreenUtil.scalePx(height);
			this.setLayoutParams(params);
		}
	}

	/**
	 * 设置数据
	 */
	public void setData(MyViewFlowsType type) {
		// The screen test is strictly greater than 960. For DefaultGift, a height of 1280 gives
		// 160 and a height of exactly 960 gives 130. Types not listed reach default and change
		// nothing, so the previous flow and height remain.
		switch (type) {
			case ChatMenu_Base:
			case ChatMenu_CutGift:
			case ChatMenu_CutVideo_Voice:
				faceListControl.setCount(1);
				faceListControl.bindFlows(type, null);
				faceListControl.showFirstFlows();
				indicator.setVisibility(GONE);
				if(ScreenUtil.screenSize().height > 960) {
					setControlHeight(112);
				}else{
					setControlHeight(104);
				}
				break;
			case ChatMenu_Full:
			case ChatMenu_CutVideoOnly:
				faceListControl.setCount(1);
				faceListControl.bindFlows(type, null);
				faceListControl.showFirstFlows();
				indicator.setVisibility(GONE);
				if (ScreenUtil.screenSize().height > 960) {
					setControlHeight(200);
				} else {
					setControlHeight(192);
				}
				break;
			case DefaultFace:
			case DefaultGifFace:
				faceListControl.setCount(1);
				// A non-null indicator is registered with the flow, so showFirstFlows makes it
				// visible together with the flow.
				faceListControl.bindFlows(type, indicator);
				faceListControl.showFirstFlows();
				if(ScreenUtil.screenSize().height > 960) {
					setControlHeight(178);
				}else{
					setControlHeight(172);
				}

				break;
			case DefaultGift:
				faceListControl.setCount(1);
				faceListControl.bindFlows(MyViewFlowsType.DefaultGift, indicator);
				faceListControl.showFirstFlows();
				if(ScreenUtil.screenSize().height > 960){
					setControlHeight(160);
				}else{
					setControlHeight(130);
				}
				break;
			default:
				break;
		}
	}
}
