/*
 * Backs a dialog's menu ListView. getView turns each DialogsMenuItemInfo into a row with a first
 * text, an optional second text, an icon, a new-tip icon, a divider line and, when a choice mode
 * is set, a tick image. Selection is kept as a list of menuId values, not positions. It is changed
 * by the toggle and set methods or by row clicks routed from the ListView, and each change calls
 * notifyDataSetChanged so rows redraw. Rows with a positive countDownTimer start one shared
 * CountDownTimer that disables and re-enables items. setChoiceMode must come before rows are
 * built, because the tick view is only looked up then.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DialogsMenuListListAdapter extends BaseAdapter {
	private ViewHolder viewholder;
	private List<DialogsMenuItemInfo> adapterArrayList;
	/**
	 * Holds menuId values of checked items, so a check follows the item's id rather than its row
	 * position. It is null until a choice mode other than none is set or a selection method
	 * creates it.
	 */
	private ArrayList<Integer> SelectList=null;
	/**
	 * Called with the clicked position and the new checked state after a row click toggles
	 * selection.
	 */
	public FastCallBack OnClickItemCheckChange;
	private LayoutInflater layoutInflater;
	private Context context;
	private int m_resource;
	/**
	 * Holds an AbsListView CHOICE_MODE_* value; the default 0 is CHOICE_MODE_NONE.
	 */
	private int ChoiceMode=0;

	public DialogsMenuListListAdapter(Context context, List<DialogsMenuItemInfo> arrayList) {
		this.context = context;
		this.adapterArrayList = arrayList;
		this.m_resource = R.layout.control_dialogmenu_item;
	}

	/**设置显示Check操作
	 */
	public void setChoiceMode(int CHOICE_MODE)
	{
		setChoiceMode(CHOICE_MODE,null);
	}
	/**设置显示Check操作
	 */
	public void setChoiceMode(int CHOICE_MODE,ListView binListView)
	{
		ChoiceMode=CHOICE_MODE;
		// Switching mode drops any earlier selection, so no ids carry over between modes.
		if(SelectList!=null)
		{
			SelectList.clear();
			SelectList=null;
		}

		// With CHOICE_MODE_NONE the list stays null, and getView then skips tick drawing.
		if(ChoiceMode!=AbsListView.CHOICE_MODE_NONE)
		{
			SelectList=new ArrayList<Integer>();
			BindCheckBoxOnListView(binListView);

		}
	}
	/** 绑定Check操作快速与ListView做兼容列表块点击也可以触发Check处理
	 *  注意必须再次之前setChoiceMode
	 * @param listview 要绑定的ListViews
	 */
	@SuppressWarnings("unused")
	void BindCheckBoxOnListView(ListView listview)
	{
		if(listview!=null)
		{
			if(ChoiceMode!=AbsListView.CHOICE_MODE_NONE)
			{
				// Routes whole-row clicks to ItemViewOnClick, so tapping anywhere in the row
				// toggles the check.
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						ItemViewOnClick.onClick(view);
					}
				});
			}
		}
	}

	View.OnClickListener ItemViewOnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row view's tag is its ViewHolder and OneText's tag is the row position, both set
			// in getView; a view without them fails these casts.
			ViewHolder vh=(ViewHolder)v.getTag();
			int postion=(Integer)vh.OneText.getTag();
			boolean isOK=SelectItemXorCheck(postion);
			if(OnClickItemCheckChange!=null)
			{
				OnClickItemCheckChange.callback(postion, isOK);
			}
		}
	};
	/**切换列表的选中状态
	 * @param position
	 * @return 返回的是当前对象选中状态
	 */
	public boolean SelectItemXorCheck(int position)
	{
		// An out-of-range position gives null, which the overload answers with false and no
		// change.
		DialogsMenuItemInfo item=this.getItemMyOldCall(position);
		return SelectItemXorCheck(item);
	}
	/**切换列表的选中状态
	 * @param item item是要切换的对象
	 * @return 返回的是当前对象选中状态
	 */
	public boolean SelectItemXorCheck(DialogsMenuItemInfo item)
	{
		if(item==null)
		{
			return false;
		}
		if(SelectList==null)
		{
			SelectList=new ArrayList<Integer>();
		}
		boolean ischecked=false;
		// remove must take Integer.valueOf to remove by value. remove(int) would treat the id as
		// an index: with list [5], remove(5) would look for index 5 instead of removing the 5.
		if(SelectList.contains(item.menuId))
		{
			SelectList.remove(Integer.valueOf(item.menuId));
		}
		else
		{
			// In single mode a new check first clears the old one: with list [3], toggling id 7
			// gives [7], while in multiple mode it gives [3, 7].
			if(ChoiceMode==AbsListView.CHOICE_MODE_SINGLE)
			{
				SelectList.clear();
			}
			SelectList.add(item.menuId);
			ischecked=true;
		}
		this.notifyDataSetChanged();
		return ischecked;
	}
	/**设置ListView是否为选中模式
	 * @param MenuID
	 * @param isCheck
	 */
	public void SelectItem(int MenuID,boolean isCheck)
	{
		if(SelectList==null)
		{
			SelectList=new ArrayList<Integer>();
		}
		if(isCheck)
		{
			// Single mode replaces the old check, and multiple mode skips an id already present so
			// no duplicates occur. With CHOICE_MODE_NONE neither branch runs, and the id is added
			// even if already present.
			if(ChoiceMode==AbsListView.CHOICE_MODE_SINGLE)
			{
				SelectList.clear();
			}
			else if(ChoiceMode==AbsListView.CHOICE_MODE_MULTIPLE)
			{
				if(SelectList.contains(MenuID))
				{
					return;
				}
			}
			SelectList.add(MenuID);
		}
		else
		{
			// Removes by value; an id that is not present leaves the list unchanged.
			SelectList.remove(Integer.valueOf(MenuID));
		}
		this.notifyDataSetChanged();
	}
	/**设置ListView是否为选中模式
	 * @param position
	 * @param isCheck
	 */
	public void SelectItemPostion(int position,boolean isCheck)
	{
		DialogsMenuItemInfo item=this.getItemMyOldCall(position);
		if(item!=null)
		{
			SelectItem(item.menuId,isCheck);
		}
	}
	// 外部设置数据到本队列里
	public void SetItems(List<DialogsMenuItemInfo> group) {
		// The list is kept by reference, not copied, and selected ids are left as they are.
		this.adapterArrayList = group;
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return adapterArrayList==null?0:adapterArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		if(adapterArrayList != null && position >= 0 && position < adapterArrayList.size()) {
			return adapterArrayList.get(position);
		}
		return null;
	}
	/**
	 * Typed form of getItem; returns null for a null list or an index outside 0..size-1.
	 */
	public DialogsMenuItemInfo getItemMyOldCall(int position) {
		Object obj=getItem(position);
		DialogsMenuItemInfo ent=(obj!=null)?(DialogsMenuItemInfo)obj:null;
		return ent;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	private AdapterTimer m_adaperTimer;
    /**
     * Only one timer runs at a time. Calls made while it is active are ignored, so a later row's
     * longer time does not extend it.
     */
    private void startTimer(long time){
    	if(m_adaperTimer==null){
            //每秒触发一次
    		m_adaperTimer = new AdapterTimer(time,1000);
    		m_adaperTimer.start();
        }
    }
    //自定义倒计时类，实现会掉方法
    class AdapterTimer extends CountDownTimer {
        public AdapterTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
    		// Every disabled item gets the same remaining milliseconds, since one timer serves all
    		// counting rows.
    		if (adapterArrayList != null && adapterArrayList.size() > 0) {
    			for(DialogsMenuItemInfo ent:adapterArrayList){
    				if(!ent.enabled){
    					ent.countDownTimer=millisUntilFinished;
    				}
    			}
    			//更新数据
    			notifyDataSetChanged();
    		}else{
                return;
    		}

        }

        @Override
        public void onFinish() {
    		// On finish all items, not just counting ones, get zero time and become enabled, so
    		// getView stops restarting the timer for them.
    		if (adapterArrayList != null && adapterArrayList.size() > 0) {
    			for(DialogsMenuItemInfo ent:adapterArrayList){
    				ent.countDownTimer=0;
    			    ent.enabled=true;
    			}
    			notifyDataSetChanged();
    		}else{
    			m_adaperTimer=null;
                return;
    		}
    		m_adaperTimer.cancel();
    		m_adaperTimer=null;
        }
    }

    /**
     * Sets the second-text flag on every item; with a null or empty list nothing changes and no
     * redraw happens.
     */
    public void UpdateShowTwoTextStatus(boolean ShowStatus){
    	if (adapterArrayList != null && adapterArrayList.size() > 0) {
    		 for(DialogsMenuItemInfo ent:adapterArrayList){
    			 ent.showTwoText=ShowStatus;
    		 }
    		 notifyDataSetChanged();
    		 return;
    	 }
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialogsMenuItemInfo myOldCallInfo =getItemMyOldCall(position);
	    if(myOldCallInfo!=null){
			// Builds a new row only when no recycled view is given; recycled rows carry their
			// ViewHolder in the tag.
			if(convertView == null) {
				layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(m_resource,null,false);
				viewholder = new ViewHolder();				
				
				viewholder.OneText = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
				viewholder.TwoText = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
				viewholder.Ico=(ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
				viewholder.NewTipIco=(ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
				viewholder.dialog_menu_item_layout=(LinearLayout) convertView.findViewById(R.id.dialog_menu_item_layout);
				viewholder.dialogmenu_item_line=(TextView) convertView.findViewById(R.id.dialogmenu_item_line);
				ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
				ColorDrawable burnt_sienna = new ColorDrawable(Color.parseColor("#fff5eb"));
				
				// OneText shows the second drawable while pressed or focused and the transparent
				// one otherwise.
				viewholder.OneText.setBackgroundDrawable(DialogsMenuListListAdapter.createImageSelectorExt(transparent, burnt_sienna));
				// The tick view is found and shown only if a choice mode is set when the row is
				// inflated.
				if(this.ChoiceMode!=AbsListView.CHOICE_MODE_NONE){
					viewholder.m_checkbox=(ImageView)convertView.findViewById(R.id.dialogmenu_item_select);
					viewholder.m_checkbox.setVisibility(View.VISIBLE);
				}
				convertView.setTag(viewholder);
			}else{
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Stores the current position for ItemViewOnClick; it must be set on each bind because
			// recycled rows change position.
			viewholder.OneText.setTag(position);
			if(this.SelectList!=null&&ChoiceMode!=AbsListView.CHOICE_MODE_NONE)
			{
				// Resource 0 clears the image, so unchecked rows show no tick.
				viewholder.m_checkbox.setImageResource(this.SelectList
						.contains(myOldCallInfo.menuId) ? R.drawable.tick
						: 0);
			}
			
			if(myOldCallInfo.menuTwoText!=null&&myOldCallInfo.showTwoText)
			{
				viewholder.TwoText.setText(myOldCallInfo.menuTwoText);
				viewholder.TwoText.setVisibility(View.VISIBLE);
				// A positive id is parsed as ColorStateList XML. A parse failure leaves the
				// previous text color, and the parser is closed either way.
				if(myOldCallInfo.twoTextColorResId>0){

							XmlResourceParser xpp = context.getResources().getXml(myOldCallInfo.twoTextColorResId);
							try {
								ColorStateList cl = ColorStateList.createFromXml(context.getResources(),			
										xpp);
								viewholder.TwoText.setTextColor(cl);
							} catch (XmlPullParserException e) {

							} catch (IOException e) {

							} finally {
								xpp.close();
							}
				}
				else{
					viewholder.TwoText.setTextColor(context.getResources().getColor(R.color.gray));
				}

			}
			else
			{
				viewholder.TwoText.setVisibility(View.GONE);
			}
			if(myOldCallInfo.iconDrawable!=null){
				viewholder.Ico.setImageDrawable(myOldCallInfo.iconDrawable);
				viewholder.Ico.setVisibility(View.VISIBLE);
			}
			else{
				viewholder.Ico.setVisibility(View.GONE);
			}
			// The tip icon shows only for a tip type other than NONE whose state
			// CustomzieHelp.getState reports as true.
			if (myOldCallInfo.m_netTipType != CustomzieHelp.AppNewTipType.NONE) {
				if(CustomzieHelp.getState(myOldCallInfo.m_netTipType)){
					viewholder.NewTipIco.setVisibility(View.VISIBLE);
				}
				else{
					viewholder.NewTipIco.setVisibility(View.GONE);
				}
			}
			else{
				viewholder.NewTipIco.setVisibility(View.GONE);
			}
			initAdapterConfigViewSilll(viewholder,myOldCallInfo);
			// A positive countDownTimer marks the item disabled and starts the shared timer with
			// that many milliseconds. onTick then writes the remaining time back into this field
			// until onFinish zeroes it.
			if(myOldCallInfo.countDownTimer>0){
				startTimer(myOldCallInfo.countDownTimer);
				myOldCallInfo.enabled=false;
				viewholder.OneText.setText(myOldCallInfo.menuOneText );
				viewholder.OneText.setTextColor(Color.parseColor("#c7c7c7"));//灰色
			}
			else{
				myOldCallInfo.enabled=true;
				viewholder.OneText.setText(myOldCallInfo.menuOneText);
				viewholder.OneText.setTextColor(Color.parseColor("#151515"));//黑色
			}
			// The divider line is hidden above the first row only.
			if (position == 0) {
				viewholder.dialogmenu_item_line.setVisibility(View.GONE);
			} else {
				viewholder.dialogmenu_item_line.setVisibility(View.VISIBLE);
			}
			return convertView;
	    }
		// For a position with no item, a given view is returned unchanged; otherwise the result is
		// null.
		return convertView;

	}
	/**
	 * @param viewholder
	 * @param dialogsMenuItemInfo
	 * @Description 各个继承的类重写此方法，初始化界面
	 */
	public void initAdapterConfigViewSilll(ViewHolder viewholder, DialogsMenuItemInfo dialogsMenuItemInfo) {

	}
    /**
     * StateListDrawable uses the first state set that matches the view's state. The empty set
     * matches everything, so it must be added last as the fallback.
     */
    public static StateListDrawable createImageSelectorExt(Drawable defaultImage, Drawable SelectDrawer) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, SelectDrawer);
        drawable.addState(new int[]{android.R.attr.state_focused}, SelectDrawer);
        drawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_window_focused}, SelectDrawer);
        drawable.addState(new int[]{}, defaultImage);
        return drawable;
    }
	/**
	 * Caches a row's child views so recycled rows skip findViewById; m_checkbox stays null when
	 * the row was built with no choice mode.
	 */
	private class ViewHolder{
		public ImageView Ico,NewTipIco,m_checkbox; 
		public TextView OneText, TwoText;
		public LinearLayout dialog_menu_item_layout;
		public TextView dialogmenu_item_line;
		
	}
	
}
