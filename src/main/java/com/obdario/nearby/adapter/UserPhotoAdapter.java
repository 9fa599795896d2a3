package com.obdario.nearby.adapter;

import android.content.Context;

import com.obdario.nearby.entity.UserPhoto;

import java.util.List;

/**
 * The grid of one user's photos: the photo grid adapter (GridViewPhotosAdapter), with setData to
 * swap in a loaded page.
 */
public class UserPhotoAdapter extends GridViewPhotosAdapter {

	public UserPhotoAdapter(Context context, List<UserPhoto> photos) {
		super(context, photos);
	}

	/** Only swaps the list; the caller calls notifyDataSetChanged(). */
	public void setData(List<UserPhoto> photos) {
		resetPohotoUris(photos);
	}
}
