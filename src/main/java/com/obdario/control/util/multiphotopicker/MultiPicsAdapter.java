/*
 * Binds image paths to grid cells for a multi-select photo picker and keeps the chosen paths in a
 * list that outlives cell recycling. convert loads each cell's image, wires its click handlers and
 * redraws the tick mark and dark tint from that list. updataStatues toggles a path from outside
 * the grid and refreshes it. Callers hear of events through pressOverListener codes: 1 when an
 * image is tapped, 2 when it is selected, 3 when it is deselected, and 4 when the limit is
 * reached, with the limit as payload.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.common.interfaces.FastCallBack;

import java.util.LinkedList;
import java.util.List;

public class MultiPicsAdapter extends MultipicCommonAdapter<String> {

	private List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * Count of pictures already chosen elsewhere, subtracted from the limit: with a limit of 9 and
	 * 3 already held, only 6 more can be picked here.
	 */
	private int m_hasNum = 0;
	private int m_maxpics = 0;
	private int m_index;
	
	public MultiPicsAdapter(Context context, LinkedList<String> mDatas,
			int itemLayoutId, FastCallBack press,int m_index,int m_hasNum,int maxpic) {
		super(context, mDatas, itemLayoutId);
		pressOverListener = press;
		this.m_index = m_index;
		this.m_hasNum = m_hasNum;
		this.m_maxpics = maxpic;
	}
	
	 public FastCallBack pressOverListener;
	/**
	 * 用户指定是否是选中状态
	 * */
	public void updataStatues(String path){
		// Empty paths are ignored, and a path that is already selected is removed, so two calls
		// with the same path restore the original state.
		if(StringUtil.stringNotEmpty(path) && mSelectedImage != null){
			if(mSelectedImage.contains(path)){
				mSelectedImage.remove(path);
			}else{
				mSelectedImage.add(path);
			}
			notifyDataSetChanged();
		}
	}
	
	@Override
	public void convert(MultipicViewHolder helper, final String item) {
		helper.setImageResource(R.id.id_item_image, R.drawable.ms_common_def_square_rightangle);
		helper.setImageResource(R.id.id_item_select,R.drawable.ms_dynamic_photo_choice);
		
		helper.setImageByUrl(R.id.id_item_image, item);
		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);
		final RelativeLayout mRtSelect = (RelativeLayout) helper.getView(R.id.rt_item_select);
		android.view.View.OnClickListener onListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(item)) { 
					mSelectedImage.remove(item);
					mSelect.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
					mImageView.setColorFilter(null);
					if(pressOverListener != null){
						pressOverListener.callback(3, item);
					}
				}else { 
					int temp_num = 9;
					// Index 1 uses the constructor's maxpic as the limit; any other index keeps
					// the fixed limit of 9.
					if(m_index == 1){
						temp_num = m_maxpics;
					}
					// Example: with m_index 1, m_maxpics 5, m_hasNum 2 and 3 selected, 3 >= 3
					// holds, so the pick is refused and callback 4 receives 5.
					if (mSelectedImage.size() >= temp_num - m_hasNum) {
						if(pressOverListener != null){
							pressOverListener.callback(4, temp_num);
						}
					}else{
						mSelectedImage.add(item);
						mSelect.setImageResource(R.drawable.ms_dynamic_photo_choice);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
						if(pressOverListener != null){
							pressOverListener.callback(2, item);
						}
					}
				}
			}
		};
		mSelect.setOnClickListener(onListener);
		mRtSelect.setOnClickListener(onListener);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pressOverListener != null){
					pressOverListener.callback(1, item);
				}
			}
		});
		// Cells are reused, so the tick and tint are reapplied from the list on every bind instead
		// of keeping the previous view state.
		if(mSelectedImage.contains(item)){
			mSelect.setImageResource(R.drawable.ms_dynamic_photo_choice);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}else{
			mSelect.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
			mImageView.setColorFilter(null);
		}
		 
	}

}
