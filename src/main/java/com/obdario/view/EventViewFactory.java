package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens the pages of ViewEventTag in Container_Activity and creates them there; the work is
 * ViewInstance's.
 */
public class EventViewFactory {

	public static Object createView(ViewEventTag tag, Container_Activity parent, Intent intent) {
		return ViewInstance.CreateView(tag, parent, intent);
	}

	public static void open(ViewEventTag tag, Context context, Intent intent) {
		ViewInstance.StartActivity(tag, context, intent);
	}

	public static void openForResult(ViewEventTag tag, Intent intent, Activity activity, int requestCode) {
		ViewInstance.StartActivityForResult(tag, intent, activity, requestCode);
	}

	public static void dispatch(ViewEventTag tag, Intent intent, Activity activity, int requestCode) {
		ViewInstance.StartActivityForResult(tag, intent, activity, requestCode);
	}
}
