/*
 * Adapts a single-section list of CommentsInfo rows for a sectioned list view, with one tab header
 * above the rows. Rows use one of three layouts, picked by the item's type: praise, contribution
 * ranking, or comment with an optional reply target. The adapter keeps its own LinkedList, which
 * addData and clearData replace. setTitleText stores the tab labels and the selected tab index,
 * which the header reads on its next bind. Taps on rows and tabs never act here; each is passed to
 * the FastCallBack as an integer code plus either the item or 0.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.AppTool;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.common.util.Function;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DynamicSectionedAdapter extends SectionedBaseAdapter{
	/**
	 * Used for inflating rows and headers and for resolving drawables and dp sizes in the header.
	 */
	private Context context;
	/**
	 * Avatar options: a square default image while loading and on failure, memory and disk
	 * caching, and rounded corners of 5 dp.
	 */
	private DisplayImageOptions userRoundOptions  = null;
	private DisplayImageOptions userRoundOptions2 = null;
	/**
	 * Backing list for the only section. The constructor, clearData and addData all replace or
	 * empty it in place, so it is never shared with a caller's list.
	 */
	private LinkedList<CommentsInfo> data = new LinkedList <CommentsInfo>();
	/**
	 * Receives every tap from rows and headers. It may be null, and every listener checks for that
	 * before calling it.
	 */
	private FastCallBack fastCallBack;
	private Map<String, VipImage> vipImgMap = null;
	private String m_my_userid;
	private String m_blog_userid;
	/**
	 * Selected tab for the header: 1 highlights the second tab, 2 highlights the third, and any
	 * other value highlights the first.
	 */
	private int m_type;
	private int m_index;
	/**
	 * Formatted tab labels. Each one stays null until setTitleText is given a non-empty value for
	 * it.
	 */
	private String m_tab1 = null,m_tab2 = null,m_tab3 = null;

	public DynamicSectionedAdapter(Context context,int type,String blog_userid,LinkedList<CommentsInfo> data_temp,FastCallBack back) {
		this.context = context;
		m_blog_userid = blog_userid;
		m_my_userid = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid");
		// The entries of data_temp are copied into a new list, so later changes to the caller's
		// list do not affect the adapter.
		data = new LinkedList<CommentsInfo>();
		if(data_temp != null){
			data.addAll(data_temp);
		}
		m_type = type;
		fastCallBack = back;
		userRoundOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ms_common_def_header_square) 
		.showImageOnFail(R.drawable.ms_common_def_header_square) 
		.cacheInMemory(true).cacheOnDisc(true)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.ctx, 5.0f)))
		.build(); 

		userRoundOptions2  = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		vipImgMap = new ParseServerInfo().parseVipImageMap();
	}

	/**
	 * Returns the live backing list, not a copy. A caller that changes it must call
	 * notifyDataSetChanged itself.
	 */
	public List<CommentsInfo> getData(){
		return data;
	}

	/**
	 * Empties the list, creating it first if it is null, then always notifies the view, even when
	 * the list was already empty.
	 */
	public void clearData(){
		if(data == null){
			data = new LinkedList <CommentsInfo>();
		}
		if(data.size()>0){
			data.clear();
		}
		notifyDataSetChanged();
	}

	public void addData(LinkedList<CommentsInfo> newData){
		addData(newData,true);
	}

	/**
	 * Replaces the list contents rather than appending: the old entries are cleared first, then
	 * any non-empty newData is copied in. With frush set to false the view is not notified, so the
	 * caller must notify it later.
	 */
	public void addData(LinkedList<CommentsInfo> newData,boolean frush){
		if(data == null){
			data = new LinkedList <CommentsInfo>();
		}else{
			data.clear();
		}
		if(newData != null && newData.size() > 0){
			data.addAll(newData);
		}
		if(frush){
			this.notifyDataSetChanged();
		}
	}


	/**
	 * There is only ever section 0, so the row methods below ignore their section argument.
	 */
	@Override
	public int getSectionCount() {
		return 1;
	}
	/**
	 * Row count with a null guard. It returns the same value as getCountForSection.
	 */
	public int getListCount(){
		return data!=null?data.size():0;
	}
	@Override
	public int getCountForSection(int section) {
		return data!=null?data.size():0;
	}

	/**
	 * Returns null instead of throwing when the list is empty or position is at or past its end.
	 * getItemView skips binding when it gets null.
	 */
	@Override
	public CommentsInfo getItem(int section, int position) {
		return (data != null && data.size() > 0 && position < data.size()) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int section, int position) {
		return position;
	}

	/**
	 * Uses the view holder pattern: a new view is inflated only when none is recycled. Because
	 * views are reused, every branch below must set the visibility of all three layouts and the
	 * text of each field it shows, or values from an earlier row would remain.
	 */
	@Override
	public View getItemView(int section, int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if(view == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the layout's root layout params are not applied from
			// a parent.
			view = LayoutInflater.from(context).inflate(R.layout.layout_comments_list_item_detail, null);
			viewHolder.comments_ll  = (RelativeLayout) view.findViewById(R.id.comments_ll);
			viewHolder.comments_userheadpic  = (ImageView) view.findViewById(R.id.comments_head);
			viewHolder.comments_usernickname  = (TextView) view.findViewById(R.id.comments_name);
			viewHolder.comments_auth  = (ImageView) view.findViewById(R.id.comments_auth);
			viewHolder.comments_time  = (TextView) view.findViewById(R.id.comments_time);
			viewHolder.comments_content  = (TextView) view.findViewById(R.id.comments_content);
			viewHolder.comments_name_praise  = (TextView) view.findViewById(R.id.comments_name_praise);
			viewHolder.layout_com  = (LinearLayout) view.findViewById(R.id.layout_com);
			viewHolder.layout_praise  = (LinearLayout) view.findViewById(R.id.layout_praise);
			viewHolder.layout_zhang  = (RelativeLayout) view.findViewById(R.id.layout_zhang);
			viewHolder.comments_zhang  = (TextView) view.findViewById(R.id.comments_zhang);
			viewHolder.comments_watch_value  = (TextView) view.findViewById(R.id.comments_watch_value);
			viewHolder.comments_name_watch  = (TextView) view.findViewById(R.id.comments_name_watch);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		final CommentsInfo item = getItem(0, position);
		if(item != null){
			// When there is no avatar URL, the pending load is cancelled first. Otherwise an
			// earlier load for this recycled ImageView could finish later and replace the default
			// image with another row's picture.
			if(!StringUtil.stringEmpty(item.getAvatar())){
				ImageLoader.getInstance().displayImage(item.getAvatar(),viewHolder.comments_userheadpic, userRoundOptions);
			}else{
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.comments_userheadpic);
				viewHolder.comments_userheadpic.setImageResource(R.drawable.ms_common_def_header_square);
				viewHolder.comments_userheadpic.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			// Callback codes used by each row: 0 for a tap on the row or its text, 4 for a long
			// press, 1 for a tap on the avatar, and 2 for the reply span. Listeners are set again
			// on every bind so that they capture the current item.
			viewHolder.comments_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(fastCallBack != null){
						fastCallBack.callback(0, item);
					}
				}
			});
			// Returning true consumes the long press, so no click callback follows it.
			viewHolder.comments_ll.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(fastCallBack != null){
						fastCallBack.callback(4, item);
					}
					return true;
				}
			});
			viewHolder.comments_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(fastCallBack != null){
						fastCallBack.callback(0, item);
					}
				}
			});
			viewHolder.comments_content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if(fastCallBack != null){
						fastCallBack.callback(4, item);
					}
					return true;
				}
			});

			viewHolder.comments_userheadpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(fastCallBack != null){
						fastCallBack.callback(1, item);
					}
				}
			});

			// The verified badge is shown only when the flag is exactly "1". Any other value hides
			// it.
			if(item.getAvatar_verify().equals("1")){
				viewHolder.comments_auth.setVisibility(View.VISIBLE);
				viewHolder.comments_auth.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
			}else{
				viewHolder.comments_auth.setVisibility(View.GONE);
			}

			// Type 1 shows only the praise layout with the nickname, type 2 shows the ranking
			// layout, and any other type shows the full comment layout.
			if(item.getType()==1){
				viewHolder.layout_praise.setVisibility(View.VISIBLE);
				viewHolder.layout_com.setVisibility(View.GONE);
				viewHolder.layout_zhang.setVisibility(View.GONE);
				viewHolder.comments_name_praise.setText(item.getNickname());
			}else if(item.getType()==2){
				viewHolder.layout_zhang.setVisibility(View.VISIBLE);
				viewHolder.layout_praise.setVisibility(View.GONE);
				viewHolder.layout_com.setVisibility(View.GONE);
				viewHolder.comments_name_watch.setText(item.getNickname());
				// Shows a fixed label followed by the item's content, which for this type holds
				// the contribution value.
				viewHolder.comments_watch_value.setText("贡献值:" + item.getContent());

				// Only the first five positions get a rank badge, one drawable each for positions
				// 0 to 4. For example, position 0 gets the top1 icon and position 5 hides the
				// badge.
				if(position < 5){
					viewHolder.comments_zhang.setVisibility(View.VISIBLE);
					switch (position) {
					case 0:
						viewHolder.comments_zhang.setBackgroundResource(R.drawable.pl_data_top1_icon);
						break;
					case 1:
						viewHolder.comments_zhang.setBackgroundResource(R.drawable.pl_data_top2_icon);
						break;
					case 2:
						viewHolder.comments_zhang.setBackgroundResource(R.drawable.pl_data_top3_icon);
						break;
					case 3:
						viewHolder.comments_zhang.setBackgroundResource(R.drawable.pl_data_top4_icon);
						break;
					case 4:
						viewHolder.comments_zhang.setBackgroundResource(R.drawable.pl_data_top5_icon);
						break;
					}
				}else{
					viewHolder.comments_zhang.setVisibility(View.GONE);
				}
			}else{
				viewHolder.layout_praise.setVisibility(View.GONE);
				viewHolder.layout_zhang.setVisibility(View.GONE);
				viewHolder.layout_com.setVisibility(View.VISIBLE);
				viewHolder.comments_time.setText(item.dateline);
				viewHolder.comments_usernickname.setText(item.getNickname());
				// A reply is shown only when both the target user id and the target nickname are
				// non-empty. Otherwise the plain content is shown.
				if(StringUtil.stringNotEmpty(item.replyto_userid) && StringUtil.stringNotEmpty(item.replyto_nickname)){
					viewHolder.comments_content.setText("回复");
					// For a nickname "Ann" this builds "@Ann:", which has length 5. The span runs
					// from 0 to 4, so "@Ann" is clickable and the colon is not.
					SpannableString content = new SpannableString("@".concat(item.replyto_nickname).concat(":"));
					TextViewContextListener.TextClickable clickable = new TextViewContextListener.TextClickable(fastCallBack,item,2, R.color.text_at_color);
					content.setSpan(clickable, 0, content.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The text is built in order: a fixed label set by setText, then the span,
					// then the comment content. setText must come first because it clears whatever
					// text the recycled view held.
					viewHolder.comments_content.append(content);                            
					viewHolder.comments_content.append(item.content);
					// LinkMovementMethod lets the span in the text receive taps. Without it, the
					// clickable part would not respond.
					viewHolder.comments_content.setMovementMethod(LinkMovementMethod.getInstance());
				}else{
					viewHolder.comments_content.setText(item.content);
				}
			}
		}
		return view;
	}

	/**
	 * Caches the row's child views so that findViewById runs only once per inflated row.
	 */
	public class ViewHolder{
		public RelativeLayout comments_ll;
		public ImageView comments_userheadpic;
		public TextView comments_name_praise,comments_name_watch,comments_usernickname,comments_time,comments_content,comments_watch_value,comments_zhang;
		public ImageView comments_auth;
		public LinearLayout layout_com,layout_praise;
		public RelativeLayout layout_zhang;
	}

	/**
	 * Only non-empty arguments overwrite a label, so a label set earlier is kept when an empty
	 * value is passed. This version never changes the third label. The header shows the new values
	 * only when it is next bound.
	 */
	public void setTitleText(String tab1,String tab2,int index){
		if (StringUtil.stringNotEmpty(tab1)) {
			// Each label is formatted by passing the count text into a string resource.
			m_tab1 = Function.GetResourcesString(R.string.dynampic_comments, tab1);
		}
		if (StringUtil.stringNotEmpty(tab2)) {
			m_tab2 = Function.GetResourcesString(R.string.dynampic_praise, tab2);
		}
		m_index = index;
	}
	
	public void setTitleText(String tab1,String tab2,String tab3,int index){
		if (StringUtil.stringNotEmpty(tab1)) {
			m_tab1 = Function.GetResourcesString(R.string.dynampic_comments, tab1);
		}
		if (StringUtil.stringNotEmpty(tab2)) {
			m_tab2 = Function.GetResourcesString(R.string.dynampic_praise, tab2);
		}
		if (StringUtil.stringNotEmpty(tab3)) {
			m_tab3 = Function.GetResourcesString(R.string.dynampic_watch, tab3);
		}
		m_index = index;
	}

	/**
	 * Binds the only section header. Each tab's text is set only when its stored label is
	 * non-empty, so a recycled header keeps its old text for a label that is still null.
	 */
	@Override  
	public View getSectionHeaderView(int section, View view, ViewGroup parent) {

		ViewHolderTab viewHolder;
		if (view == null) {
			viewHolder = new ViewHolderTab();
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_dynamic_control_tab, null);
			viewHolder.layout_dynamic_tab = (LinearLayout) view.findViewById(R.id.layout_dynamic_tab);
			viewHolder.dynamic_detail_tab1 = (TextView) view.findViewById(R.id.dynamic_detail_tab1);
			viewHolder.dynamic_detail_tab2 = (TextView) view.findViewById(R.id.dynamic_detail_tab2);
			viewHolder.dynamic_detail_tab3 = (TextView) view.findViewById(R.id.dynamic_detail_tab3);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderTab) view.getTag();
		}
		if (StringUtil.stringNotEmpty(m_tab1)) {
			viewHolder.dynamic_detail_tab1.setText(m_tab1);
		}
		if (StringUtil.stringNotEmpty(m_tab2)) {
			viewHolder.dynamic_detail_tab2.setText(m_tab2);
		}
		if (StringUtil.stringNotEmpty(m_tab3)) {
			viewHolder.dynamic_detail_tab3.setText(m_tab3);
		}
		// m_index decides the styling: the selected tab gets black text and the pressed
		// background, the others get the default color and no background. Only the case m_index ==
		// 2 gives the third tab the pressed ranking icon. For example, with m_index 1 the second
		// tab is highlighted and the third tab shows the normal icon.
		if(m_index==1){
			viewHolder.dynamic_detail_tab1.setTextColor(Function.GetResourcesColor(R.color.defaultcolor));
			viewHolder.dynamic_detail_tab2.setTextColor(Function.GetResourcesColor(R.color.black));
			viewHolder.dynamic_detail_tab3.setTextColor(Function.GetResourcesColor(R.color.defaultcolor));
			viewHolder.dynamic_detail_tab1.setBackground(null);
			viewHolder.dynamic_detail_tab2.setBackground(Function.GetResourcesDrawable(R.drawable.ms_rankings_bj_pressed));
			viewHolder.dynamic_detail_tab3.setBackground(null);
			Drawable drawable= context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);
			// The icon is given explicit bounds of 11 by 14 dp, because setCompoundDrawables draws
			// nothing for a drawable without bounds.
			drawable.setBounds(0, 0,AppTool.dip2px(context, 11),AppTool.dip2px(context, 14));
			viewHolder.dynamic_detail_tab3.setCompoundDrawables(drawable, null, null, null);
			viewHolder.dynamic_detail_tab3.setCompoundDrawablePadding(AppTool.dip2px(context, 5));
		}else if(m_index==2){
			viewHolder.dynamic_detail_tab1.setTextColor(Function.GetResourcesColor(R.color.defaultcolor));
			viewHolder.dynamic_detail_tab2.setTextColor(Function.GetResourcesColor(R.color.defaultcolor));
			viewHolder.dynamic_detail_tab3.setTextColor(Function.GetResourcesColor(R.color.black));
			viewHolder.dynamic_detail_tab1.setBackground(null);
			viewHolder.dynamic_detail_tab2.setBackground(null);
			viewHolder.dynamic_detail_tab3.setBackground(Function.GetResourcesDrawable(R.drawable.ms_rankings_bj_pressed));
			Drawable drawable= context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_pressed);
			drawable.setBounds(0, 0,AppTool.dip2px(context, 11),AppTool.dip2px(context, 14));
			viewHolder.dynamic_detail_tab3.setCompoundDrawables(drawable, null, null, null);
			viewHolder.dynamic_detail_tab3.setCompoundDrawablePadding(AppTool.dip2px(context, 5));
		}else{
			viewHolder.dynamic_detail_tab1.setTextColor(Function.GetResourcesColor(R.color.black));
			viewHolder.dynamic_detail_tab2.setTextColor(Function.GetResourcesColor(R.color.defaultcolor));
			viewHolder.dynamic_detail_tab3.setTextColor(Function.GetResourcesColor(R.color.defaultcolor));
			viewHolder.dynamic_detail_tab1.setBackground(Function.GetResourcesDrawable(R.drawable.ms_rankings_bj_pressed));
			viewHolder.dynamic_detail_tab2.setBackground(null);
			viewHolder.dynamic_detail_tab3.setBackground(null);
			Drawable drawable= context.getResources().getDrawable(R.drawable.ms_dynamic_ranking_icon_n);
			drawable.setBounds(0, 0,AppTool.dip2px(context, 11),AppTool.dip2px(context, 14));
			viewHolder.dynamic_detail_tab3.setCompoundDrawables(drawable, null, null, null);
			viewHolder.dynamic_detail_tab3.setCompoundDrawablePadding(AppTool.dip2px(context, 5));
		}
		// Header callback codes, each with 0 as the second argument: 200 for the tab strip itself,
		// and 201, 202 and 203 for the first, second and third tab.
		viewHolder.layout_dynamic_tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(fastCallBack != null){
					fastCallBack.callback(200, 0);
				}
			}
		});
		viewHolder.dynamic_detail_tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(fastCallBack != null){
					fastCallBack.callback(201, 0);
				}
			}
		});
		viewHolder.dynamic_detail_tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(fastCallBack != null){
					fastCallBack.callback(202, 0);
				}
			}
		});
		viewHolder.dynamic_detail_tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(fastCallBack != null){
					fastCallBack.callback(203, 0);
				}
			}
		});
		return view;
	}
	/**
	 * Caches the header's tab strip and its three tab TextViews for reuse.
	 */
	public class ViewHolderTab {
		public LinearLayout layout_dynamic_tab;
		public TextView dynamic_detail_tab1,dynamic_detail_tab2,dynamic_detail_tab3;
	}

}
