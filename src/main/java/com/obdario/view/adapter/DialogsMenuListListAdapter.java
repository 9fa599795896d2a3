/*
 * Adapter for a dialog's menu rows that shows each DialogsMenuItemInfo's title, optional second
 * line and icon, using a ViewHolder kept as the row's tag. A row with a positive CountDownTimer is
 * marked disabled and shows its remaining seconds. The first such row rendered starts one shared
 * AdapterTimer that ticks each 1000 ms. Each tick writes the remaining milliseconds into every
 * disabled item and refreshes the list; on finish all items are zeroed and re-enabled. reSet
 * cancels the timer and drops the list.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.dialogs.DialogsMenuItemInfo;

import java.util.ArrayList;

//一个可定制的对话框组件的Menu子菜单适配器类
public class DialogsMenuListListAdapter extends BaseAdapter {
    /**
     * Set once in the constructor; every row inflates this layout.
     */
    private int m_resource;//当前适配器的资源
	/**
	 * Applied to every row in getView.
	 */
	private int m_itembgid=R.drawable.setting_bg_2center_selector;//Item的背景样式资源ID
	/**
	 * Shared field, reassigned on each getView call.
	 */
	private ViewHolder viewholder;//导入的布局
	private LayoutInflater layoutInflater;//布局文件转换类实例
	private Context context;//当前的上下文
	private ArrayList<DialogsMenuItemInfo> adapterArrayList;//集合

    /* 时间计数器 */
    private AdapterTimer m_adaperTimer;

    /* 适配器的构造函数，初始化传递的上下文，集合，还有资源布局文件 */
	public DialogsMenuListListAdapter(Context context,ArrayList<DialogsMenuItemInfo> arrayList)
    {
        //上下文
		this.context             = context;
        //集合
		this.adapterArrayList   = arrayList;
        //布局
        m_resource              = R.layout.cust_dialogmenu_item;
	}
    
	/**
	 * 设置Item的背景
	 * 若不设置则为默认的
	 * @param ItemBackgroundId:Item的背景样式资源ID
	 */	
	public void setItemBackground(int ItemBackgroundId)
    {
		// No notifyDataSetChanged here, so rows pick up the new background only when next redrawn.
		m_itembgid=ItemBackgroundId;
	}
	
	/**
	 * 外部调用该函数设置数据
	 * @param group 
	 */
	public void SetItems(ArrayList<DialogsMenuItemInfo> group)
    {
		// Swaps the list reference; a running timer keeps going and then updates the new list.
		this.adapterArrayList=group;
		this.notifyDataSetChanged();
	}
	
	/**
	 * 获得列表数
	 */
	public int getCount()
    {
		// A null list counts as zero rows.
		return adapterArrayList==null?0:adapterArrayList.size();
	}
	
	/**
	 * 根据选择的索引值,获得item的数据
	 */
	public Object getItem(int index)
    {
		// A null list or an out-of-range index returns null; getView then returns convertView
		// untouched.
		if (adapterArrayList !=null && index >= 0 && index < adapterArrayList.size())
        {
			return adapterArrayList.get(index);
		}
		return null;
	}
	
    /**
     * 根据选择的索引值,获得item的数据
     */
    public DialogsMenuItemInfo getItemMyOldCall(int index)
    {
        Object obj = getItem(index);
        return obj != null ? (DialogsMenuItemInfo)obj : null;
    }
    
    /**
     * 更新第二标题显示状态
     */
    public void UpdateShowTwoTextStatus(boolean ShowStatus)
    {
        // Only sets the flag; getView still hides the second line of any item whose MenuTwoText is
        // null.
        if (adapterArrayList !=null && adapterArrayList.size() > 0)
        {
            // 遍历集合项
            for (DialogsMenuItemInfo temp : adapterArrayList)
            {
                // 更新状态
                temp.ShowTwoText = ShowStatus;
            }
            // 更新适配器
            notifyDataSetChanged();
        }
    }

    /**
     * Cancels the countdown and empties the adapter, so getCount returns 0; it does not call
     * notifyDataSetChanged.
     */
    public void reSet()
    {
        // 如果之前存在计数对象
        if (m_adaperTimer != null)
        {
            // 取消计数
            m_adaperTimer.cancel();
            // Clearing the field lets the next counting row start a fresh timer.
            m_adaperTimer = null;
        }
        adapterArrayList = null;
    }
    
    /**
     * 启动计时器
     */
    private void startTimer(long countDownTimer)
    {
        // Only the first counting item creates the timer. Later calls ignore their own duration
        // while one exists. onFinish clears the field, so a later counting item starts a new timer.
        if (m_adaperTimer == null)
        {
            // 创建计时器
            m_adaperTimer = new AdapterTimer(countDownTimer, 1000);
            // 启动计数
            m_adaperTimer.start();
        }
    }
	
	/**
	 * 获得item的id
	 */
	public long getItemId(int index)
    {
        // The position itself serves as the row id.
        return index;
    }
	
	/**
	 * 填充列表
	 */
	public View getView(int position, View convertView, ViewGroup parent)
    {
		DialogsMenuItemInfo pmy = getItemMyOldCall(position);
		if (pmy != null)
        {
			// 当视图为空时
            if (convertView == null)
            {
                /* 获取上下文的布局转换器 */
        		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		/* 得到自定义的Item视图对象 */
        		convertView = layoutInflater.inflate(m_resource, null,false);
        		/* 创建viewHolderView */
        		viewholder = new ViewHolder();
        		/* 获得相关资源 */
        		viewholder.OneText = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
                viewholder.TwoText = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
        		viewholder.Ico     =(ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
        		viewholder.NewTipIco     =(ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
        		/* 保存相关资源对象 */
        		convertView.setTag(viewholder);
            } 
            else 
            {
            	// 获得相关对象
            	viewholder = (ViewHolder) convertView.getTag();
            }
			
			/* 输出该Item状态 */
			/* 先设置背景 */
			convertView.setBackgroundResource(m_itembgid);
			
			// The label uses integer seconds: 5000 ms shows "(5秒)", and a later tick of 4500 ms
			// shows "(4秒)". Enabled=false marks the item so that onTick updates it.
			if (pmy.CountDownTimer > 0)
            {
                pmy.Enabled = false;
                String oneText = pmy.MenuOneText + "(" + pmy.CountDownTimer / 1000 + "秒)";
                viewholder.OneText.setText(oneText);
                // 启动计时器
                startTimer(pmy.CountDownTimer);
            }
            else
            {
                // Enabled=true keeps onTick from overwriting this item's counter.
                pmy.Enabled = true;
                // 菜单标题
                viewholder.OneText.setText(pmy.MenuOneText);
            }
			// The second line appears only when it has text and ShowTwoText is set; otherwise it
			// is hidden, so recycled rows drop stale text.
			if (pmy.MenuTwoText != null && pmy.ShowTwoText)
            {
			    viewholder.TwoText.setText(pmy.MenuTwoText);
			    viewholder.TwoText.setVisibility(View.VISIBLE);
			}
			else
			{
				viewholder.TwoText.setVisibility(View.GONE);
			}
			
			//ico显示
			if (pmy.DialIcoResId>0)
			{
                viewholder.Ico.setImageResource(pmy.DialIcoResId);
                viewholder.Ico.setVisibility(View.VISIBLE);
			}
			else
			{
                // An id of 0 or less hides the icon, so a recycled row doesn't keep the previous
                // row's image.
                viewholder.Ico.setVisibility(View.GONE);
			}
		}
		//返回处理后的convertView
		return convertView;
	}

    /**
     * 自定义计时器类
     */
    class AdapterTimer extends CountDownTimer
    {
        /**
         * @param millisInFuture 计时时长
         * @param countDownInterval 间隔时间
         */
        public AdapterTimer(long millisInFuture, long countDownInterval)
        {
            // startTimer always passes a 1000 ms interval.
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // Clears the field only if it still points to this timer, so a timer that ends late
            // cannot clear a newer one.
            if (m_adaperTimer == this)
            {
                m_adaperTimer = null;
            }
            // 如果存在集合对象
            if (adapterArrayList !=null && adapterArrayList.size() > 0)
            {
                // 遍历集合
                for (DialogsMenuItemInfo item : adapterArrayList)
                {
                    // 结束倒计时
                    item.CountDownTimer = 0;
                    // Zeroing the counter and re-enabling every item makes getView show the plain
                    // title again.
                    item.Enabled = true;
                }
                // 更新集合
                DialogsMenuListListAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * Every disabled item gets the same remaining time, so all counting rows show one shared
         * countdown whatever their starting values were.
         */
        @Override
        public void onTick(long millisUntilFinished)
        {
            // 如果存在集合对象
            if (adapterArrayList != null && adapterArrayList.size() > 0)
            {
                // 遍历集合
                for (DialogsMenuItemInfo item : adapterArrayList)
                {
                    // 如果计时未结束
                    if (!item.Enabled)
                    {
                        // 更新计数
                        item.CountDownTimer = millisUntilFinished;
                    }
                }
                // 更新集合
                DialogsMenuListListAdapter.this.notifyDataSetChanged();
            }
        }

    }
    
	/**
	 * Caches the row's subviews, stored as the row view's tag.
	 */
	private class ViewHolder
	{
		public TextView OneText;
		public TextView TwoText;
		public ImageView  Ico;
		public ImageView  NewTipIco;
	}
}
