/*
 * Lists six fixed PK durations, from 10 to 120 minutes, as text rows. The chosen row is the one
 * whose label equals PKGiftListFragment.selectedTime and is drawn in orange, while all others are
 * black. The choice lives in the fragment, and this adapter only reads it when a row is drawn.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.live.Fragment.PKGiftListFragment;

import java.util.ArrayList;
import java.util.List;

public class TimeOptionAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Filled in the constructor and never changed, so the count is always 6 and position 0 is the
	 * 10-minute label.
	 */
	private List<String> timeOptions = new ArrayList<>();

	public TimeOptionAdapter(Context context) {
		this.context = context;
		timeOptions.add("10分钟");
		timeOptions.add("20分钟");
		timeOptions.add("30分钟");
		timeOptions.add("60分钟");
		timeOptions.add("90分钟");
		timeOptions.add("120分钟");
	}

	@Override
	public String getItem(int position){
		return timeOptions.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public int getCount(){
		return timeOptions == null?0:timeOptions.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent){
		TimeViewHolder holder;

		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_pk_time, null);
			holder = new TimeViewHolder();
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);

			view.setTag(holder);
		}else{
			holder = (TimeViewHolder) view.getTag();
		}

		holder.timeText.setText(timeOptions.get(position));

		// Matching is by exact label text, so selectedTime must hold a string such as "30分钟" for
		// any row to be highlighted.
		if (PKGiftListFragment.selectedTime.equals(timeOptions.get(position))){
			holder.timeText.setTextColor(Color.parseColor("#ff6418"));
		}else {
			holder.timeText.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.black));
		}


		return view;
	}

	class TimeViewHolder {
		TextView timeText;
	}

}
