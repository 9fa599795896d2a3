/*
 * Maps a ViewEventTag to the object that renders that page, and launches pages through one hosting
 * activity. StartActivity and StartActivityForResult store the tag's name in the EventChildTag
 * extra and target Container_Activity. CreateView builds the matching page object for a given
 * container. Unknown tags and construction failures both yield null.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.view.activity.FindPasLoginActivity;
import com.obdario.view.activity.FindPasswodActivity;
import com.obdario.view.activity.RegisLoginActivity;
import com.obdario.view.photo.View_UserAlbumManager;

public class ViewInstance {

	public static Object CreateView(ViewEventTag viewTag, Container_Activity parent, Intent PassParmes){
		try {
			// Only four tags have a factory here; any other tag falls through and returns null.
			switch (viewTag){
			case RegisLoginActivity:
				return RegisLoginActivity(parent, PassParmes);
			case FindPasswodActivity:
				return FindPasswodActivity(parent, PassParmes);
			case FindPasLoginActivity:
				return FindPasLoginActivity(parent, PassParmes);
			case View_UserPhoto:
				return UserPhoto(parent, PassParmes);
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static Class<?> getViewInstanceClass(ViewEventTag viewTag){
		try {
			// 所有页面都由 Container_Activity 承载
			switch (viewTag){
			default:
				return Container_Activity.class;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void StartActivity(ViewEventTag viewTab,Context cx , Intent it){
		// A null context makes this a no-op, so nothing is launched.
		if(cx == null)
			return;
		
		if(it == null)
			it = new Intent();
		
		// Set after the caller's extras, so it overwrites any EventChildTag the caller may have
		// put.
		it.putExtra("EventChildTag", viewTab.toString());
		it.setClass(cx, ViewInstance.getViewInstanceClass(viewTab));
		cx.startActivity(it);
	}
	
	public static void StartActivityForResult( ViewEventTag viewTab, Intent it, Activity cx, int requestCode){
		if(cx == null)
			return;
		
		if(it == null)
			it = new Intent();
		
		it.putExtra("EventChildTag", viewTab.toString());
		// The class comes from getViewInstanceClass, so every tag opens the same container
		// activity.
		it.setClass(cx, ViewInstance.getViewInstanceClass(viewTab));
		cx.startActivityForResult(it,requestCode);
	}

	private static RegisLoginActivity RegisLoginActivity(Container_Activity parent,
			Intent passParmes) {
		RegisLoginActivity activity = null;
		try {
			// The container is passed as both constructor arguments.
			activity = new RegisLoginActivity(parent, parent);
			
			// The passed Intent is attached only when there is no container; when a container is
			// given, the Intent is not used here.
			if(parent == null)
				activity.setIntent(passParmes);
		} catch (Exception e) {
			e.printStackTrace();
			activity = null;
		}
		return activity;
	}
	
	private static FindPasswodActivity FindPasswodActivity(Container_Activity parent,
			Intent passParmes) {
		FindPasswodActivity activity = null;
		try {
			activity = new FindPasswodActivity(parent, parent);
			
			if(parent == null)
				activity.setIntent(passParmes);
		} catch (Exception e) {
			e.printStackTrace();
			activity = null;
		}
		return activity;
	}
	
	private static FindPasLoginActivity FindPasLoginActivity(Container_Activity parent,
			Intent passParmes) {
		FindPasLoginActivity activity = null;
		try {
			activity = new FindPasLoginActivity(parent, parent);
			
			if(parent == null)
				activity.setIntent(passParmes);
		} catch (Exception e) {
			e.printStackTrace();
			activity = null;
		}
		return activity;
	}
	
	private static View_UserAlbumManager UserPhoto(Container_Activity parent, Intent passParmes) {
		View_UserAlbumManager activity = null;
		try {
			activity = new View_UserAlbumManager(parent, parent);
			
			if(parent == null)
				activity.setIntent(passParmes);
		} catch (Exception e) {
			e.printStackTrace();
			activity = null;
		}
		return activity;
	}
}
