/*
 * Table layout for a list of items that keeps the context it was built with in a public field, set
 * by both constructors.
 */
package com.obdario.view.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

/** This class is a list of items **/
public class Setting_ItemList extends TableLayout
{
	public Context context;
	public Setting_ItemList(Context context) {
		super(context);
		this.context = context;
	}

	public Setting_ItemList(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
	}
}
