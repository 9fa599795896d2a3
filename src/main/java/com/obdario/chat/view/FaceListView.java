/*
 * A grid of expression images backed by an inner BaseAdapter. The first setData call installs the
 * adapter with the item list and flow type. Later calls only notify a data change and ignore their
 * arguments. Each cell shows its face either through a GifView, for gif face types when
 * DeviceHelper.getModelCode() is positive, or as a static ImageView resource. isValidPosition and
 * getExpressionAt give bounds-checked access to the items.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.gif.GifView;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.device.DeviceHelper;

import java.util.List;

public class FaceListView extends GridView {
	// 上下文
	private Context context;
	// 表情列表适配器
	private FaceListAdapter adapter = null;
	// 表情列表
	private List<ExpressionImageInfo> items = null;
	// 表情布局Id
	private int itemLayoutId = -1;
	// 当前点击的表情位置
	private int clickPosition = -1;
	private MyViewFlowsType flowsType;

	public FaceListView(Context context) {
		super(context);
		init(context);
	}

	public FaceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// A cache color hint of 0 is transparent, so scrolling does not paint a solid color behind
		// the cells.
		this.setCacheColorHint(0);
	}

	/**
	 * 设置数据
	 */
	public void setData(List<ExpressionImageInfo> items, MyViewFlowsType flowsType) {
		// Only the first call stores items and flowsType; afterwards the existing list is
		// refreshed and new arguments are ignored.
		if (this.adapter == null) {
			this.items = items;
			adapter = new FaceListAdapter(this.context);
			adapter.setItems(this.items);
			this.flowsType = flowsType;
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

    /**
     * 表格布局适配器
     */
    class FaceListAdapter extends BaseAdapter {
        private List<ExpressionImageInfo> items;
        private LayoutInflater inflater;

        public FaceListAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setItems(List<ExpressionImageInfo> items) {
            this.items = items;
        }

        public ExpressionImageInfo getItem(int position) {
            // Returns null when no list is set or the entry itself is null.
            if (items == null) {
                return null;
            }
            ExpressionImageInfo expressionImageInfo = items.get(position);
            if (expressionImageInfo != null) {
                return expressionImageInfo;
            }
            return null;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExpressionImageInfo item = getItem(position);
            // A null entry returns the recycled view unchanged without binding anything to it.
            if (item == null) {
                return convertView;
            }
            // itemLayoutId starts at -1 and is set to the face item layout the first time a cell
            // is built.
            if (itemLayoutId <= 0) {
                itemLayoutId = R.layout.obdario_chat_face_item;
            }
            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutId, parent, false);
            }
            convertView.setTag(position);
            // The gif path needs both a positive model code and a gif face type. Every other case
            // shows the static resource in face1.
            if (DeviceHelper.getModelCode() > 0 && (flowsType == MyViewFlowsType.DefaultGifFace || flowsType == MyViewFlowsType.DefaultGifFace2)) {
                ((GifView)convertView.findViewById(R.id.face)).setGifImageType(GifView.GifImageType.COVER_STOP_DECODER);
                ((GifView)convertView.findViewById(R.id.face)).setGifImage(item.faceResId);
                ((GifView)convertView.findViewById(R.id.face)).setVisibility(VISIBLE);
            } else {
                ((ImageView)convertView.findViewById(R.id.face1)).setImageResource(item.faceResId);
                ((ImageView)convertView.findViewById(R.id.face1)).setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

	/**
	 * 判断Position是否合法
	 */
	public boolean isValidPosition(int position) {
		// For 18 items, only positions 0 through 17 are valid; a null list makes every position
		// invalid.
		if (items == null || position < 0 || position >= items.size()) {
			return false;
		}
		return true;
	}

	/**
	 * 取出Position所对应的value
	 */
	public ExpressionImageInfo getExpressionAt(int position) {
		if (!isValidPosition(position)) {
			return null;
		}
		return items.get(position);
	}

	public int getCount() {
		// Returns the item count, or 0 when no list has been set.
		if(items != null && items.size() > 0){
			return items.size();
		}
		return 0;
	}

	public int getItemClickPosition() {
		return clickPosition;
	}
}
