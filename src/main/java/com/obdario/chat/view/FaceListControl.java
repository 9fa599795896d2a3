/*
 * A container holding one MyViewFlows pager per panel type. setCount clears everything, and
 * bindFlows then finds or creates the flow for a type. bindFlows attaches an optional indicator,
 * fills the flow with menu or face items and a page size, and calls setupFlows. showFirstFlows and
 * setViewFlowShowIndex show one type's flow and indicator and hide the others. Item clicks from
 * every flow go through one shared TaskCallback to the listener. setCount must run before
 * bindFlows, because flowsList is null until then and bindFlows would do nothing.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.chat.view.face.FaceUtil;
import com.obdario.control.viewflow.CircleFlowsIndicator;
import com.obdario.control.viewflow.MyViewFlows;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.task.TaskCallback;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FaceListControl extends LinearLayout {

    /**
     * Passed to the constructor of every MyViewFlows created after the last setCount.
     */
    private int count;
	public Context context;
	public ArrayList<MyViewFlows> flowsList = null;				// 流对象列表
	/**
	 * Keyed by flows.hashCode(), the same value used as the flow's view id.
	 */
	private HashMap<Integer, CircleFlowsIndicator> indicatorMap = null;

	public OnFlowsActionListener listener = null;				// 表情点击事件监听者
	/**
	 * The raw type value becomes an enum through valueOfDefault. With no listener, the event is
	 * dropped.
	 */
	private TaskCallback callback = new TaskCallback() {
		@Override
		public void callback(int typeValue, Object message) {
			if (listener == null) {
				return;
			}
			listener.onFlowsAction(MyViewFlowsType.valueOfDefault(typeValue), message);
		}
	};

    public FaceListControl(Context context) {
    	super(context);
    	this.context = context;
    }

	public FaceListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

    /**
	 * 设置图片流的数量
	 */
	public void setCount(int count) {
		// Discards every earlier flow, its indicator mapping, and all child views. The map is
		// created once and then only cleared.
		this.count = count;
		if(indicatorMap != null){
			indicatorMap.clear();
		}else{
			indicatorMap = new HashMap<Integer, CircleFlowsIndicator>(count);
		}
		if(flowsList != null){
			flowsList.clear();
			flowsList = null;
		}
		flowsList = new ArrayList<MyViewFlows>(count);
		this.removeAllViews();
	}

	/**
	 * 根据类型获取流，如果流不存在就创建
	 */
	private MyViewFlows getOrCreateFlows(MyViewFlowsType judgeType) {
		// 先把对应的 流 取出来
		MyViewFlows flows = null;
		// Uses the first flow whose type matches. If a view with its hashCode id is already a
		// child, that flow is returned as is. A matching flow that was detached is added again. A
		// new flow gets hashCode as its id, so findViewById can locate it later. Returns null when
		// flowsList is null.
		if (flowsList != null) {
			for (int i = 0; i < flowsList.size(); i++) {
				if (flowsList.get(i).viewFlowsType.equals(judgeType)) {
					flows = flowsList.get(i);
					// 已经添加到布局中则直接返回
					if (this.findViewById(flows.hashCode()) != null) {
						return flows;
					}
					break;
				}
			}
			// 不存在就创建
			if (flows == null) {
				flows = new MyViewFlows(context, count);
				flows.setId(flows.hashCode());
				flows.callback = callback;
				flows.setViewFlowsType(judgeType);
				flowsList.add(flows);
			}
			this.addView(flows, ScreenUtil.matchParentParams);
		}
		return flows;
	}

	/**
	 * 绑定流类型
	 */
	public void bindFlows(MyViewFlowsType judgeType, CircleFlowsIndicator indicator) {
		MyViewFlows flows = getFlowsWithIndicator(judgeType, indicator);
		if (flows == null) {
			return;
		}
		// Page sizes: menus 8, default and gif faces 18, WXFace 21, big faces 8. Other types get
		// no items, but setupFlows still runs.
		switch (judgeType) {
			case ChatMenu_CutVideo_Voice:
			case ChatMenu_CutGift:
			case ChatMenu_Base:
			case ChatMenu_CutVideoOnly:
			case ChatMenu_Full:
				flows.setPageNums(8);
				flows.setItems_ChatMenu(MediaMenuFactory.toMenuList(MediaMenuFactory.getMenus(judgeType)));
				break;
			case DefaultFace:
				flows.setPageNums(18);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getFaces(FaceUtil.FaceType.DefaultFace)));
				break;
			case WXFace:
				flows.setPageNums(21);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getFaces(FaceUtil.FaceType.WXFace)));
				break;
			case DefaultFace2:
				flows.setPageNums(18);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getFaces(FaceUtil.FaceType.DefaultFace2)));
				break;
			case DefaultGifFace:
				flows.setPageNums(18);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getFaces(FaceUtil.FaceType.DefaultGifFace)));
				break;
			case DefaultGifFace2:
				flows.setPageNums(18);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getFaces(FaceUtil.FaceType.DefaultGifFace2)));
				break;
			case BigFace1:
				flows.setPageNums(8);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getFaces(FaceUtil.FaceType.BigFace_1)));
				break;
			case BigFace2:
				flows.setPageNums(8);
				flows.setItems_Face(FaceUtil.toExpressionList(FaceUtil.getBigFace2Faces()));
				break;
			default:
				break;
		}
		// 设置绘制
		flows.setupFlows(judgeType);
	}

	MyViewFlows getFlowsWithIndicator(MyViewFlowsType judgeType, CircleFlowsIndicator indicator) {
		MyViewFlows flows = getOrCreateFlows(judgeType);
		if (flows == null) {
			return flows;
		}
		// A null indicator leaves the map untouched, so a mapping from an earlier call since the
		// last setCount stays in place.
		if (indicatorMap != null && indicator !=null) {
			indicatorMap.put(flows.hashCode(), indicator);
			// 这里把 指示器 绑定
			flows.setFlowsIndicator(indicator);
		}
		return flows;
	}

	public void showFirstFlows(){
		// The first flow is the earliest one bound since the last setCount.
		if (flowsList != null && flowsList.size() > 0) {
				setViewFlowShowIndex(flowsList.get(0).viewFlowsType);
		}
	}

	/**
	 * 展示 相应类型的列表
	 * @param showFlowsIndex 相应类型
	 */
	public void setViewFlowShowIndex(MyViewFlowsType showFlowsIndex) {
		if (flowsList != null) {
			for (int i = 0; i < flowsList.size(); i++) {
				if (flowsList.get(i).viewFlowsType.equals(showFlowsIndex)) {
					flowsList.get(i).setVisibility(View.VISIBLE);
					// Each indicator follows its flow's visibility, so only the shown type's
					// indicator is visible.
					if (indicatorMap != null && indicatorMap.size() > 0 && indicatorMap.containsKey(flowsList.get(i).hashCode())) {
						indicatorMap.get(flowsList.get(i).hashCode()).setVisibility(View.VISIBLE);
					}
				} else {
					flowsList.get(i).setVisibility(View.GONE);
					if (indicatorMap != null && indicatorMap.size() > 0 && indicatorMap.containsKey(flowsList.get(i).hashCode())) {
						indicatorMap.get(flowsList.get(i).hashCode()).setVisibility(View.GONE);
					}
				}
			}
		}
		invalidate();
    }

	/**
	 * 定义一个可以处理面板点击事件的监听接口
	 */
	public interface OnFlowsActionListener {
		void onFlowsAction(MyViewFlowsType type, Object image);
	}

	/**
	 * The same panel click under the name the big-face popup implements (BigExpressPopWindow):
	 * a selected face reaches onFaceSelected.
	 */
	public interface FaceSelectListener extends OnFlowsActionListener {
		void onFaceSelected(MyViewFlowsType type, Object face);

		@Override
		default void onFlowsAction(MyViewFlowsType type, Object image) {
			onFaceSelected(type, image);
		}
	}
}
