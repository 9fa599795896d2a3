/*
 * Keeps a list of MyViewFlows page sets, one per MyViewFlowsType, as child views and shows one of
 * them at a time. setCount must come first: it clears the children and creates the list and the
 * indicator map, and without them findOrCreateFlows returns null and bindFlows does nothing.
 * bindFlows then finds or creates the flows for a type, links an optional indicator, fills the
 * flows with menu or face items and loads them. showFirstFlows or setViewFlowShowIndex then makes
 * one type visible. Selections from every flows come back through the shared callback and reach
 * listener as a type and a result.
 */
package com.obdario.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obdario.control.task.TaskCallback;
import com.obdario.control.util.ChatMenuItems;
import com.obdario.control.viewflow.CircleFlowsIndicator;
import com.obdario.control.viewflow.MyViewFlows;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.model.net.entry.FaceUtil;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 表情列表控件父控件
 */
@SuppressWarnings("rawtypes")
public class FaceListControl extends LinearLayout {
	public Context context = null;
	private int count;
	public ArrayList<MyViewFlows> flowViews = null;
	/**
	 * Indicators are keyed by the flows' hashCode, which is also the flows' view id.
	 */
	private HashMap<Integer, CircleFlowsIndicator> indicators = null;
	
	public interface ViewFlowListener {
		public void onSelected(MyViewFlowsType area, Object flowItem);
	}
	
	public ViewFlowListener listener = null;
	
	private TaskCallback callback = new TaskCallback() {
		@Override
		public void callback(int position, Object result) {
			if (listener == null)
				return;
			// valueOfDefault turns the int position from the flows into a type; when no listener
			// is set, the selection is dropped.
			listener.onSelected(MyViewFlowsType.valueOfDefault(position), result);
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
	 * 展示数据
	 * @param type
	 */
	public void setViewFlowShowIndex(MyViewFlowsType type) {
		if (flowViews != null) {
			for (int i = 0; i < flowViews.size(); i++) {
				if (flowViews.get(i).viewFlowsType.equals(type)) {
					flowViews.get(i).setVisibility(View.VISIBLE);
					// Each flows' indicator, if one was registered, takes the same visibility as
					// its flows.
					if (indicators != null && indicators.size() > 0
							&& indicators.containsKey(flowViews.get(i).hashCode()))
						indicators.get(flowViews.get(i).hashCode()).setVisibility(View.VISIBLE);
				} else {
					flowViews.get(i).setVisibility(View.GONE);
					if (indicators != null && indicators.size() > 0
							&& indicators.containsKey(flowViews.get(i).hashCode()))
						indicators.get(flowViews.get(i).hashCode()).setVisibility(View.GONE);
				}
			}
		}
		this.invalidate();
	}
	
	/**
	 * 获取ViewFlows
	 * @param type
	 */
	MyViewFlows getFlows(MyViewFlowsType type, CircleFlowsIndicator flowsIndicator) {
		MyViewFlows flows = findOrCreateFlows(type);
		if (flows == null) return flows;
		
		// An indicator is recorded only when setCount has created the map and one was passed; menu
		// types pass null and so get none.
		if (indicators != null && flowsIndicator != null) {
			indicators.put(flows.hashCode(), flowsIndicator);
			flows.setFlowsIndicator(flowsIndicator);
		}
		
		return flows;
	}
	
	/**
	 * 查找 ViewFlow
	 * @param type
	 */
	private  MyViewFlows findOrCreateFlows(MyViewFlowsType type) {
		MyViewFlows flows = null;
		if (flowViews != null) {
			for (int i = 0; i < flowViews.size(); i++) {
				if (flowViews.get(i).viewFlowsType.equals(type)) {
					flows = flowViews.get(i);
					// A flows that is still a child is returned as it is; one found in the list
					// but no longer attached breaks out of the loop and is added again below.
					if (findViewById(flows.hashCode()) != null)
						return flows;
					break;
				}
			}
			if (flows == null) {
				flows = new MyViewFlows(context, count);
				// The id is set to the hashCode so that findViewById can later tell whether this
				// flows is attached.
				flows.setId(flows.hashCode());
				flows.flowCallback = callback;
				flows.setViewFlowsType(type);
				flowViews.add(flows);
			}
			addView(flows, ScreenUtil.matchParentParams);
		}
		return flows;
	}
	
	public void bindFlows(MyViewFlowsType type, CircleFlowsIndicator flowsIndicator) {
		MyViewFlows flows = getFlows(type, flowsIndicator);
		if (flows == null) return;
		// Menu types and big faces get 8 per page and the two default face types get 18;
		// DefaultGift and other types get no page size or items here and only go through
		// loadItems.
		switch (type) {
		case ChatMenu_Full:
			flows.setPageNums( 8);
			flows.setItems_ChatMenu( ChatMenuItems.toList(ChatMenuItems.getMenuItems(MyViewFlowsType.ChatMenu_Full)));
			break;
		case ChatMenu_Base:
			flows.setPageNums( 8);
			flows.setItems_ChatMenu( ChatMenuItems.toList(ChatMenuItems.getMenuItems(MyViewFlowsType.ChatMenu_Base)));
			break;
		case ChatMenu_CutGift:
			flows.setPageNums( 8);
			flows.setItems_ChatMenu( ChatMenuItems.toList(ChatMenuItems.getMenuItems(MyViewFlowsType.ChatMenu_CutGift)));
			break;
		case ChatMenu_CutVideo_Voice:
			flows.setPageNums( 8);
			flows.setItems_ChatMenu( ChatMenuItems.toList(ChatMenuItems.getMenuItems(MyViewFlowsType.ChatMenu_CutVideo_Voice)));
			break;
		case ChatMenu_CutVideoOnly:
			flows.setPageNums( 8);
			flows.setItems_ChatMenu( ChatMenuItems.toList(ChatMenuItems.getMenuItems(MyViewFlowsType.ChatMenu_CutVideoOnly)));
			break;
		case DefaultFace:
		    flows.setPageNums( 18);
		    flows.setItems_Face( FaceUtil.toExpressionList(FaceUtil.getFaceMap(FaceUtil.FaceType.DefaultFace)));
		    break;
		case DefaultGifFace:
			flows.setPageNums( 18);
			flows.setItems_Face( FaceUtil.toExpressionList(FaceUtil.getFaceMap(FaceUtil.FaceType.DefaultGifFace)));
			break;
		case BigFace1:
		    flows.setPageNums( 8);
		    flows.setItems_Face( FaceUtil.toExpressionList(FaceUtil.getFaceMap(FaceUtil.FaceType.BigFace_1)));
		    break;
		case BigFace2:
		    flows.setPageNums( 8);
		    flows.setItems_Face( FaceUtil.toExpressionList(FaceUtil.getFaceMap(FaceUtil.FaceType.BigFace_2)));
		    break;
		default:
			break;
		}
		flows.loadItems(type);
	}
	
	/**
	 * 显示第一个列表
	 */
	public void showFirstFlows(){
		if ( flowViews != null && flowViews.size() > 0) {
			setViewFlowShowIndex(flowViews.get(0).viewFlowsType);
		}
	}

	/**
	 * 设置数量
	 *
	 * @param count
	 */
	public void setCount(int count) {
		// Example: setCount(1) empties the map, replaces the list with an empty one of capacity 1
		// and removes every child; the next bindFlows then creates a fresh flows built with count
		// 1.
		this.count = count;
		if (indicators != null) {
			indicators.clear();
		} else indicators = new HashMap<Integer, CircleFlowsIndicator>(count);
		if (flowViews != null) {
			flowViews.clear(); flowViews = null;
		}
		flowViews = new ArrayList<MyViewFlows>(count);
		removeAllViews();
	}
}
