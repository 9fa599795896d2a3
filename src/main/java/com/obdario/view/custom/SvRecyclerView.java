/*
 * A RecyclerView that turns off nested scrolling and manages touch hand-off with its parent in
 * dispatchTouchEvent. On each event it refreshes the first and last visible positions from a
 * linear or grid layout manager. On a down event it records the Y position and asks the parent not
 * to intercept. On a move, once the list is already at the top edge and the drag goes down, or at
 * the bottom edge and the drag goes up, it returns true without passing the event to
 * RecyclerView's own handling.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SvRecyclerView extends RecyclerView {
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private float touchStartY;

    public SvRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SvRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Returning false means no nested-scrolling parent is started or receives scroll callbacks
        // from this list.
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes,int type) {
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LayoutManager layoutManager=getLayoutManager();
        if(layoutManager==null){
            return super.dispatchTouchEvent(ev);
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so both branches make the same
        // calls. With any other layout manager the positions keep their previous values, starting
        // from 0.
        if (layoutManager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
            firstVisiblePosition = ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            firstVisiblePosition = ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
        boolean needScroll=false;
        if(ev.getAction()==MotionEvent.ACTION_DOWN){
            // The start Y is saved only on the down event, so each move measures the total drag
            // since the finger went down, not the step since the previous move.
            touchStartY=ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }else if(ev.getAction()==MotionEvent.ACTION_MOVE){
            float touchMoveY=ev.getY();
            float moveY=touchMoveY-touchStartY;
            // A positive value means the finger moved down. The list counts as at its top when
            // position 0 is visible and the first child's top is not above the view's top edge.
            if(moveY>0){
                if(firstVisiblePosition==0&&(getChildAt(0)!=null&&getChildAt(0).getTop()>=0)){
                    needScroll=true;
                }
            }else{
                int childCount=layoutManager.getChildCount();
                int itemCount=layoutManager.getItemCount();
                // The list counts as at its bottom when the last adapter item is visible and the
                // last child's bottom is not below the view's height.
                if(childCount>0&&lastVisiblePosition>=itemCount-1&&(getChildAt(getChildCount()-1)!=null&&getChildAt(getChildCount()-1).getBottom()<=getHeight())){
                    needScroll=true;
                }
            }
            if(needScroll){
                // Claims the move as handled but skips super, so the RecyclerView itself does not
                // scroll on this event.
                return true;
            }else{
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Down events after the request above, moves that did not reach an edge, and all other
        // actions are passed to RecyclerView's normal handling.
        return super.dispatchTouchEvent(ev);
    }
}
