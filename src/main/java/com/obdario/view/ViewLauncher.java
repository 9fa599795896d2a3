package com.obdario.view;

import android.content.Context;
import android.content.Intent;

/**
 * Opens a page of ViewEventTag in Container_Activity; the work is ViewInstance's.
 */
public class ViewLauncher {

	public static void launch(ViewEventTag tag, Context context, Intent intent) {
		ViewInstance.StartActivity(tag, context, intent);
	}
}
