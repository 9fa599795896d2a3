/*
 * Grid of expression images backed by the inner FaceAdapter. setFaces installs the adapter and
 * stores the list and flows type only on its first call. Later calls keep that first list and only
 * notify the adapter, so updates must be made to that same list. getView draws each cell either as
 * a GifView or as a plain ImageView.
 */
package com.obdario.control;

import android.content.Context;
import android.graphics.Color;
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
import com.obdario.control.device.DeviceHelper;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.List;

@SuppressWarnings({"rawtypes"})
public class FaceListView extends GridView {

	class FaceAdapter extends BaseAdapter {
		private List<ExpressionImageInfo> items;
		private LayoutInflater inflater;

		public FaceAdapter(Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setItems(List<ExpressionImageInfo> items) {
			this.items = items;
		}

		@Override
		public ExpressionImageInfo getItem(int position) {
			if (items == null) {
				return null;
			}
			// List.get throws IndexOutOfBoundsException for a position outside the list; a null
			// entry gives null.
			ExpressionImageInfo faceItem = items.get(position);
			if (faceItem != null) {
				return faceItem;
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ExpressionImageInfo item = getItem(position);
			// A null item returns the recycled view unchanged, which is null when none was
			// offered.
			if (item == null)
				return convertView;
			// itemLayoutRes starts at -1, so the first bound cell sets it to expression_item.
			if (itemLayoutRes <= 0) {
				itemLayoutRes = R.layout.expression_item;
			}
			if (convertView == null) {
				convertView = inflater.inflate(itemLayoutRes, parent, false);
			}
			// The tag records the adapter position that the recycled view now shows.
			convertView.setTag( position);// 绑定下标
			// Animated gif cells are used only for the DefaultGifFace type and only when
			// DeviceHelper.getModelCode() is positive; every other case shows the resource as a
			// static image.
			if (DeviceHelper.getModelCode() > 0 && flowsType == MyViewFlowsType.DefaultGifFace) {
				GifView imageView = (GifView) convertView.findViewById(R.id.gifView1);
				imageView.setGifImageType(GifView.GifImageType.COVER_STOP_DECODER);
				imageView.setGifImage(item.faceResId);
				imageView.setVisibility(View.VISIBLE);
			} else {
				ImageView imageView = (ImageView) convertView.findViewById(R.id.ImageView_face);
				imageView.setImageResource(item.faceResId);
				imageView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}

	private MyViewFlowsType flowsType ;
	private FaceAdapter adapter = null;
	private List<ExpressionImageInfo> items = null;
	private Context context = null;
	private int itemLayoutRes = -1;
	private int clickPosition = -1;

	public FaceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FaceListView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.setCacheColorHint(Color.TRANSPARENT);
	}

	public void setFaces(List<ExpressionImageInfo> items, MyViewFlowsType flowsType) {
		if (adapter == null) {
			this.items = items;
			adapter = new FaceAdapter(this.context);
			adapter.setItems(this.items);
			this.flowsType = flowsType;
			this.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	// Example: with 18 items, positions 0 to 17 are valid and 18 or -1 are not; a null list makes
	// every position invalid.
	public boolean isValidPosition(int position) {
		return items != null && position >= 0 && position < items.size();
	}
	
	public ExpressionImageInfo getFaceItem(int position) {
		if (isValidPosition(position))
			return items.get(position);
		return null;
	}
	
	@Override
	public int getCount() {
		// Counts the stored list directly, giving 0 before setFaces and for an empty list.
		return items != null && items.size() > 0 ? items.size() : 0;
	}
	public int getItemClickPosition() {
		return clickPosition;
	}
}
