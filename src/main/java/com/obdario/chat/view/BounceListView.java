/*
 * Adds a pull-down bounce to a ListView. When the list sits at its top and the finger drags down,
 * onScroll scrolls the content by half the drag. Every dispatched touch event then snaps it back
 * with scrollTo(0, 0) and starts a one-second translate animation. dispatchTouchEvent sets
 * isBouncing from whether the gesture detector handled the event, and reports handled events to
 * bounceListener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.obdario.control.task.TaskCallback;

public class BounceListView extends ListView {

    private int touchStartY;  
    private boolean isBouncing = false;

    /**
     * This is 1 only while onScroll is applying a pull, and it is reset to 0 at the start of every
     * dispatched event.
     */
    public int bounceState = 0;
    private int dragOffset;  //移动量
    private Context context;

    public BounceListView(Context context) {
        super(context);
        this.context = context;
        setupView();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupView();
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        setupView();
    }

    private void setupView(){
        // A cache color hint of 0 keeps the list background transparent while scrolling.
        setCacheColorHint(0);
    }

    public TaskCallback bounceListener;
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener(){  
  
        public boolean onDown(MotionEvent e) {  
            return false;  
        }  
  
        public void onLongPress(MotionEvent e) { 
        	
        }  
  
        public void onShowPress(MotionEvent e) {  
        	
        }  
  
        public boolean onSingleTapUp(MotionEvent e) {  
            return false;  
        }  
        
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            return false;
        }
  
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
						 int firstVisiblePos   = getFirstVisiblePosition();  
						 int lastVisiblePos    = getLastVisiblePosition(); 
						 int count             = getCount();
		                 if(isBouncing && firstVisiblePos != 0 && lastVisiblePos != count-1){
		                	// 还原ListView到默认位置
		                	 scrollTo(0, 0);
		                	 // 设置状态为未回弹
		                	 bounceState = 0;
		                	 return false;
		                }
						 View view = getChildAt(firstVisiblePos);			
		                 //未回弹时记录起始位置
		                 if(!isBouncing){
		                	 // Until a bounce starts, the start point follows each scroll event,
		                	 // so the pull is measured from the last position before it started.
		                	 touchStartY =  (int) e2.getRawY();
		                 }
		                 // A bounce starts only when the first item is at position 0, its top is
		                 // at 0 and the finger moves down; a negative distanceY means downward
		                 // movement.
		                 if(view == null || (!isBouncing && ( firstVisiblePos != 0
							    || view.getTop() != 0 || distanceY >= 0))){   
		                	bounceState = 0; 
		              	  return false;  
		                }
		                else
		                {
		                	bounceState = 1; 
		                }              
		                // Example: a start of 400 and a finger now at 600 give −200, so
		                // scrollTo(0, −100) shows the content 100 px lower.
		                dragOffset = touchStartY - (int) e2.getRawY(); 
		                scrollTo(0, dragOffset/2);
		             // 返回真表示用户在滚动 
		                return true; 
        }  
    });
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent e){
    	bounceState = 0;
        final int action = e.getAction();  
        final boolean isTouchEnd =   (action == MotionEvent.ACTION_UP) ||   
                            (action == MotionEvent.ACTION_CANCEL);
        if(isTouchEnd && isBouncing){   
            isBouncing = false;  
        } 
            if(gestureDetector.onTouchEvent(e)){  
            	if(bounceListener != null)
            	{
            		// onScroll returns true only on the path that sets bounceState to 1, so the
            		// value passed here is 0 in that case.
            		bounceListener.callback(bounceState == 1 ? 0 : 1, this);
            	}
            	
            	isBouncing = true;  
            }else{
            	isBouncing = false; 
            }
            // 从当前位置回弹到正常位置 
            Rect rect = new Rect(); 
            this.getLocalVisibleRect(rect); 
            // The animation starts from the negated top of the visible rectangle and reaches 0
            // after 1000 ms, while scrollTo(0, 0) clears the scroll at once.
            TranslateAnimation animation = new TranslateAnimation(
                    0, 0, -rect.top, 0);
            animation.setDuration(1000);
            this.startAnimation(animation);
            scrollTo(0, 0);
      return super.dispatchTouchEvent(e);  
    }
}
