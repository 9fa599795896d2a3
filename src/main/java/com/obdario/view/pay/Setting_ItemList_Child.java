/*
 * Row view for an item list that carries public per-row state (a position that stays -1 until
 * assigned, a selected flag and a callback listener); both constructors store the context.
 */
package com.obdario.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdario.control.task.TaskCallback;

public class Setting_ItemList_Child extends LinearLayout
{
	public int position = -1;
	public Boolean selected = false;
	public TaskCallback listener = null;
		
	private Context context;
	public Setting_ItemList_Child(Context context) {
		super(context);
		this.context = context;
	}

	public Setting_ItemList_Child(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}
}
