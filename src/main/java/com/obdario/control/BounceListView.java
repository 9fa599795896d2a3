/*
 * Lets the user pull the list past its top: when the first row is flush with the top edge and the
 * finger moves down, the rows follow at half the finger's travel. dispatchTouchEvent runs each
 * event through a GestureDetector, and onScroll is the only callback here that returns true. A
 * claimed event sets bouncing, so later moves keep stretching without rechecking the top edge.
 * Every dispatched event also clears the scroll offset and replays a one-second slide back to
 * zero.
 */
package com.obdario.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import com.obdario.control.task.TaskCallback;

public class BounceListView extends ListView {

	private Context context;
	public TaskCallback bounceCallback;
	private boolean bouncing = false;
	private int deltaY;
	private int startRawY;
	/**
	 * Holds 1 only while onScroll is applying the stretch offset for the current event;
	 * dispatchTouchEvent clears it before every event.
	 */
	public int bounceState = 0;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public BounceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public BounceListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		this.setCacheColorHint(Color.TRANSPARENT);
	}

	GestureDetector gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			int firstVisibleItem = BounceListView.this.getFirstVisiblePosition();
			int lastVisibleItem = BounceListView.this.getLastVisiblePosition();
			int itemsCount = BounceListView.this.getCount();
			if (bouncing && (firstVisibleItem != 0)
					&& (lastVisibleItem != itemsCount - 1)) {
				BounceListView.this.scrollTo(0, 0);
				bounceState = 0;
				return false;
			}
			View firstVisibleView = BounceListView.this.getChildAt(0);
			if (!bouncing) {
				startRawY = (int) e2.getRawY();
			}
			if (firstVisibleView != null) {
				if (bouncing
						|| (firstVisibleItem == 0 && firstVisibleView.getTop() == 0 && distanceY < 0)) {
					bounceState = 1;
					// Example: a drag that began at raw Y 300 and is now at 380 gives deltaY -80,
					// and scrollTo(0, -40) shifts the rows 40 px down.
					deltaY = startRawY - (int) e2.getRawY();
					BounceListView.this.scrollTo(0, deltaY / 2);
					return true;
				} else {
					bounceState = 0;
					return false;
				}
			} else {
				bounceState = 0;
				return false;
			}
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	});

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		bounceState = 0;
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP)
				|| (action == MotionEvent.ACTION_CANCEL)) {
			if (bouncing) {
				bouncing = false;

			}
		}
		if (!gestureDetector.onTouchEvent(ev)) {
			bouncing = false;
		} else {
			if (bounceCallback != null) {
				// Reports 0 when this event stretched the list and 1 otherwise, and passes the
				// view as the result.
				bounceCallback.callback(bounceState == 1 ? 0 : 1, this);
			}

			bouncing = true;
		}
		Rect r = new Rect();
		this.getLocalVisibleRect(r);

		TranslateAnimation tran = new TranslateAnimation(0, 0, -r.top, 0);
		tran.setDuration(1000);
		this.startAnimation(tran);
		this.scrollTo(0, 0);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec of Integer.MAX_VALUE >> 2 lets the list measure to the combined height
		// of its rows instead of the height its parent offers; the shift keeps the value within
		// the bits a MeasureSpec reserves for size.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
