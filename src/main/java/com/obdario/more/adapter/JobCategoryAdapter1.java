/*
 * Binds a list of JobCategory1 entries to rows made of an image and a name, reusing rows through
 * ViewHolder tags; the image is a drawable resource id taken from each entry.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.more.entity.JobCategory1;

import java.util.ArrayList;
import java.util.List;

public class JobCategoryAdapter1 extends BaseAdapter{
	private List<JobCategory1> data = new ArrayList<JobCategory1>();
	private Context context;

	public JobCategoryAdapter1(Context ct, List<JobCategory1> list) {
		context = ct;
		data = list;
	}
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<JobCategory1> getData() {
		return this.data;
	}
	
	/**
	 * Only swaps the list reference; the list view redraws from it after notifyDataSetChanged.
	 */
	public void resetData(List<JobCategory1> list) {
		data = list;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public JobCategory1 getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's image and label views, so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public ImageView img_job;
		public TextView txt_job;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_job_category, null);
			holder.img_job = (ImageView) convertView.findViewById(R.id.img_job);
			holder.txt_job = (TextView) convertView.findViewById(R.id.txt_job);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final JobCategory1 info = getItem(position);
		if (info!=null){
			// getImageId is used as a drawable resource id and set as the background, not as the
			// image content.
			holder.img_job.setBackgroundResource(info.getImageId());
			holder.txt_job.setText(info.getJobName());
		}
		return convertView;
	}

}
