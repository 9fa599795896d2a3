/*
 * Installs a scroll listener on a chat list that eases the row holding a fold view onto the
 * activity's middle line once scrolling stops. While the list moves, it marks the adapter as
 * scrolling, cancels any pending centering task and redraws each visible fold view. A
 * caller-supplied listener, when non-null, receives every event after this handling.
 */
package com.obdario.chat.effect;

import android.util.Log;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.NewChatListAdapter;

/**
 * 特效帮助类，方便activity调用特效
 */
public class EffectHelper{
	
	/**
	 * Adapter whose scrolling flag the listener toggles; set on each init call.
	 */
	private NewChatListAdapter newChatListAdapter;
	
	/**
	 * 带OnScrollListener的初始化
	 * @param list 对应的listview
	 * @param onScrollListener 指定的onScrollListener
	 */
	public void init(final ListView list, AbsListView.OnScrollListener onScrollListener, final NewChatListAdapter newChatListAdapter){

		this.newChatListAdapter = newChatListAdapter;
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			// Most recent pending centering task, kept so that a later idle event or any scroll
			// can cancel it before it fires.
			private ScrollToMiddleRunnable lastScrollToMiddleRunnable = null;

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Any state change clears the flag, including a change to touch or fling; onScroll
				// sets it again while the list moves.
				newChatListAdapter.scrolling = false;
				
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					Log.d("chatdev", "监听到list滚动停下来");
					//监听到停下来时，延迟滚动到中线变换位置
					int listMiddleHeight = NewChatActivity.middleListHeight;
					LinearLayout child;
					for(int i = 0;i < list.getChildCount();i++){
						// Each visible child must be a LinearLayout, or this cast throws.
						child = (LinearLayout) list.getChildAt(i);
						
						if(child.findViewById(R.id.foldView2) != null) {
							
							// A row is chosen only if the middle line falls between its top and
							// bottom, inclusive.
							if(child.getTop() <= listMiddleHeight && listMiddleHeight <= child.getBottom()){
								//如果确定了可以进行中线变换，安排滚动
								int itemMiddleHeight = child.getTop() + (child.getBottom() - child.getTop())/2;
								if(listMiddleHeight != child.getBottom() - child.getHeight()/2){
									Log.d("chatdev", "定位到中间");
									//如果有等待滚动到最中间的任务，取消
									if(lastScrollToMiddleRunnable != null){
										lastScrollToMiddleRunnable.stop = true;
										lastScrollToMiddleRunnable.interrupted();
										lastScrollToMiddleRunnable = null;
									}
									//延迟执行滚动
									ScrollToMiddleRunnable smr = new ScrollToMiddleRunnable(list, itemMiddleHeight, listMiddleHeight);
									// The task runs after 200 ms; a scroll in that window sets its
									// stop flag instead.
									list.postDelayed(smr, 200);
									//记录最后一个任务
									lastScrollToMiddleRunnable = smr;
									//中间线只会对一项变换
									break;
								}
							}
						}
					}			

					break;
				}
				if(onScrollListener != null)
					onScrollListener.onScrollStateChanged(view, scrollState);
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				newChatListAdapter.scrolling = true;
				
				//如果list滚动起来，那么取消等待滚动到最中间的任务
				if(lastScrollToMiddleRunnable != null){
					lastScrollToMiddleRunnable.stop = true;
					lastScrollToMiddleRunnable.interrupted();
					lastScrollToMiddleRunnable = null;
				}
				
				//滚动list的时候对里面的所有item刷新
				for(int i = 0;i < list.getChildCount();i++){
					if(list.getChildAt(i).findViewById(R.id.foldView2) != null)
					{
					   list.getChildAt(i).findViewById(R.id.foldView2).invalidate();
					}
					
				}
				
				if(onScrollListener != null)
					onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			
			/**
			 * 滚动到最中间的任务
			 */
			class ScrollToMiddleRunnable extends Thread{
				
				private ListView listview;
				private int itemMiddleHeight;
				private int listMiddleHeight;
				public boolean stop = false;
				
				public ScrollToMiddleRunnable(ListView listview, int itemMiddleHeight, int listMiddleHeight) {
					super();
					this.listview = listview;
					this.itemMiddleHeight = itemMiddleHeight;
					this.listMiddleHeight = listMiddleHeight;
				}

				@Override
				public void run() {
					// A cancelled task still runs when posted but returns at once.
					if(stop){
						return;
					}
					Log.d("chatdev", "执行滚动到最中间");
					listview.smoothScrollBy(itemMiddleHeight - listMiddleHeight, 300);
					// Clears the reference so later events do not try to cancel a finished task.
					lastScrollToMiddleRunnable = null;
				}
			}
		});
	}
}
