/*
 * Shows the photos of one user, whose id comes from the "userid" intent extra (0 if absent).
 * onCreate starts UserPhotoTask with the user id, "0", the page size and the page offset, and the
 * task reports back through onTaskResult with id 1. That callback puts the "resultPhotos" list
 * into the adapter and redraws the grid. The adapter is built before any list exists, so it starts
 * with null data.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.nearby.adapter.UserPhotoAdapter;
import com.obdario.nearby.asynctask.UserPhotoTask;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.nearby.entity.UserPhoto;
import com.obdario.view.BaseActivity;

import java.util.List;
import java.util.Map;

public class UserPhotoActivity extends BaseActivity implements View.OnClickListener, TaskResultListener {

	private Button leftButton;
	private UserPhotoAdapter photoAdapter;
	private GridView photoGrid;
	private List<UserPhoto> photos;
	private int userId;
	private int photoCount;
	private TextView titleView;
	/**
	 * Offset and size of the requested page; only the first page of 18 photos is asked for.
	 */
	private int pageOffset = 0;
	private int pageSize = 18;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_photos);
		Intent intent = getIntent();
		userId = intent.getIntExtra("userid", 0);
		// The task starts before photoAdapter is assigned, so onTaskResult needs the adapter to
		// exist by the time the result is delivered.
		UserPhotoTask userPhotoTask = new UserPhotoTask(this);
		userPhotoTask.execute(new String[]{String.valueOf(userId),"0",String.valueOf(pageSize),String.valueOf(pageOffset)});
		leftButton = (Button)findViewById(R.id.leftButton);
		titleView = (TextView)findViewById(R.id.titleTextView);
		photoAdapter = new UserPhotoAdapter(this, photos);
		// activity_user_photos holds no grid, so photoGrid stays null and there is nothing to
		// fill.
		if (photoGrid == null) {
			return;
		}
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				parent.getItemAtPosition(position);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onTaskResult(int taskID, Map<String, Object> resultMap) {
		if (taskID == 1) {
			photos = (List<UserPhoto>) resultMap.get("resultPhotos");
			// Requires resultMap to hold a non-null list under "resultPhotos"; a null list throws
			// here before the adapter is touched.
			photoCount = photos.size();
			photoAdapter.setData(photos);
			if (photoGrid != null) {
				photoGrid.setAdapter(photoAdapter);
			}
			photoAdapter.notifyDataSetChanged();
		}
	}
}
