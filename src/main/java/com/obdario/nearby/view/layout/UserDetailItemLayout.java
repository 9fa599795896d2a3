/*
 * Builds one key/value row of a user detail list, with an optional divider line and an optional
 * occupation icon. buildView inflates the layout once into the inherited view field and caches its
 * child views in fields. Every other method uses those cached fields, so buildView must run before
 * any setter, or the setter throws NullPointerException.
 */
package com.obdario.nearby.view.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.util.StringUtil;

public class UserDetailItemLayout extends BaseLayout{

	private TextView txt_obdario_itemlist;   //基本信息的key值
	private TextView tv_obdario_content;  //基本信息的value值
	private ImageView divider_line_one;
	private ImageView im_job;  //职业的小图标
	
	public UserDetailItemLayout(Context context){
		super(context);
	}
	
	public View buildView(){
		if(view == null){
			// The layout is inflated with no parent. Because the view is cached, later calls
			// return the same instance without looking up the ids again.
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_user_detail, null); 
			txt_obdario_itemlist = (TextView) view.findViewById(R.id.txt_obdario_itemlist);  
			tv_obdario_content = (TextView) view.findViewById(R.id.tv_obdario_content);
			divider_line_one = (ImageView) view.findViewById(R.id.divider_line_one);
			im_job  = (ImageView) view.findViewById(R.id.im_job);
		}
		return view;
	}
	
	public void setData(String txt_key,String txt_value){
		txt_obdario_itemlist.setText(txt_key);
		tv_obdario_content.setText(txt_value);
	}
	/**
	 * True shows the occupation icon and false sets it to GONE, so it takes no space. A null
	 * argument throws NullPointerException when it is unboxed.
	 */
	public void setImageVisible(Boolean showLine){
		if(showLine){
			im_job.setVisibility(View.VISIBLE);
		}else{
			im_job.setVisibility(View.GONE);
		}
	}
	public void setLineVisible(Boolean showLine){
		if(showLine){
			divider_line_one.setVisibility(View.VISIBLE);
		}else{
			divider_line_one.setVisibility(View.GONE);
		}
	}
	/**
	 * The icon is chosen by the job's first character; for example, "金融" starts with "金" and gets
	 * ms_zhiye_jin. If the first character matches none of the ten cases, the background and
	 * visibility stay as they were.
	 */
	public void setImageBackground(String job){
		if (!StringUtil.StringEmpty(job)) {
//			"信"→"it"、"金"→"jin"、"商"→"shang"、"工"→"gong"、"交"→"jiao"、"文"→"wen"、"娱"→"yi"、"公"→"zheng"、"学"→"xue"、"无"→"wu"
			if ("信".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_it);
			}else if("金".equals(job.substring(0, 1))){
				im_job.setBackgroundResource(R.drawable.ms_zhiye_jin);
			}else if ("商".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_shang);
			}else if ("工".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_gong);
			}else if ("交".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_jiao);
			}else if ("文".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_wen);
			}
			else if ("娱".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_yi);
			}
			else if ("公".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_zheng);
			}
			else if ("学".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_xue);
			}
			else if ("无".equals(job.substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_wu);
			}
		}else{
			// This hides the icon but does not show it again for a later non-empty job; call
			// setImageVisible(true) to restore it.
			im_job.setVisibility(View.GONE);
		}
	}
}
