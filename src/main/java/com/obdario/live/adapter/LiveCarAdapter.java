/*
 * Binds a list of LiveCar entries to card rows that show the car picture, name, validity text and
 * expiry state. In editable mode each row also gets use and remove buttons that report back
 * through the ResultCallback. Rows are recycled through a CarHolder stored as the view tag, so
 * getView resets every view it may have changed for another car. An id that is blank or "0" marks
 * an empty slot, which shows a hint instead of buttons. An endtime of "0" marks an expired car,
 * drawn in gray and faded.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.LiveCar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveCarAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced in the constructor by the caller's list, which is held by reference, so later
	 * changes to that list appear once notifyDataSetChanged runs.
	 */
	private ArrayList<LiveCar> cars = new ArrayList<LiveCar>();
	private ResultCallback listener;
	private DisplayImageOptions displayOptions = null;
	private boolean editable = false;
	private ColorMatrixColorFilter grayFilter = null;

	/**
	 * Builds one grayscale filter (saturation 0) that every expired row reuses. Also builds image
	 * options that decode in RGB_565 and cache both in memory and on disk.
	 */
	public LiveCarAdapter(Context context, ArrayList<LiveCar> cars, boolean editable, ResultCallback listener) {
		this.context = context;
		this.cars = cars;
		this.listener = listener;
		this.editable = editable;
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(cm);
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();

	}

	@Override
	public int getCount() {
		return this.cars.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public LiveCar getItem(int position) {
		return this.cars.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CarHolder holder;
		// A recycled view already carries its CarHolder as the tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			holder = new CarHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.socket_card_corner_item, null);

			holder.container = (LinearLayout) convertView.findViewById(R.id.lay_top);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.useButton = (TextView) convertView.findViewById(R.id.socket_card_change_car_btn);
			holder.removeButton = (TextView) convertView.findViewById(R.id.socket_card_over_btn);
			holder.carImage = (ImageView) convertView.findViewById(R.id.socket_card_pic);
			holder.expiredMark = (ImageView) convertView.findViewById(R.id.socket_card_expired_iv);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.socket_card_check_icon);
			holder.emptyHint = (TextView) convertView.findViewById(R.id.socket_card_empty_hint_tv);
			holder.durationView = (TextView) convertView.findViewById(R.id.tv_top_stay_time);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.iv_lock);
			convertView.setTag(holder);
		} else {
			holder = (CarHolder) convertView.getTag();
		}

		final LiveCar car = getItem(position);
		if (null != car) {
			// Alpha is restored first because this view may have been faded to 0.4 while it showed
			// an expired car.
			holder.carImage.setAlpha(1.0f);
			if (StringParseUtil.isValidText(car.getPic())) {
				holder.carImage.setVisibility(View.VISIBLE);
				AppLogs.e("carbarn", "当前开着的座驾图片地址:" + car.getPic());
				ImageLoader.getInstance().displayImage(car.getPic(), holder.carImage, displayOptions);
				holder.lockIcon.setVisibility(View.GONE);
			} else {
				AppLogs.e("carbarn", "当前开着的座驾图片为空");
				holder.carImage.setVisibility(View.GONE);
				// Clearing the drawable keeps a recycled row from showing the previous car's
				// picture; the lock icon takes its place.
				holder.carImage.setImageResource(0);
				holder.lockIcon.setVisibility(View.VISIBLE);
			}

			// Blank ids and the id "0" both count as no car, so either one takes the empty-hint
			// branch below.
			if (StringParseUtil.isValidText(car.getId()) && !"0".equals(car.getId())) {
				holder.emptyHint.setVisibility(View.GONE);
				holder.selectedMark.setVisibility(View.VISIBLE);
				if (editable) {
					holder.useButton.setVisibility(View.VISIBLE);
					holder.removeButton.setVisibility(View.VISIBLE);
					holder.removeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Code 103 is sent only when endtime is non-blank and not "0", so a
							// tap on an expired or undated car does nothing.
							if (StringUtil2.isNotBlank(car.getEndtime()) && !"0".equals(car.getEndtime())) {
								listener.callback(103, car , position , 0);
							}
						}
					});
					holder.useButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (null != listener) {
								// Code 100 with the car and its position is the use request; it is
								// skipped when no listener was given.
								listener.callback(100, car , position , 0);
							}
						}
					});
				} else {
					holder.removeButton.setVisibility(View.GONE);
					holder.useButton.setVisibility(View.GONE);
				}
			} else {
				holder.emptyHint.setVisibility(View.VISIBLE);
				holder.selectedMark.setVisibility(View.GONE);
				holder.useButton.setVisibility(View.GONE);
				holder.removeButton.setVisibility(View.GONE);
				// The empty-slot wording reads myCars from the host context cast to
				// CarBarnActivity. If the host has cars, the hint suggests buying another;
				// otherwise it says none are owned.
				if (((CarBarnActivity) context).myCars != null && ((CarBarnActivity) context).myCars.size() > 0) {
					holder.emptyHint.setText("如果没有中意的座驾，可以去买辆新的");
				} else {
					holder.emptyHint.setText("您还没有座驾,快去购买一辆吧");
				}
			}

			// The validity text is always filled in, but it is only visible in editable mode.
			if (StringParseUtil.isValidText(car.getEndtime())) {
				if (editable) {
					holder.durationView.setVisibility(View.VISIBLE);
				} else {
					holder.durationView.setVisibility(View.GONE);
				}
                // Expired case: shows the mark and sets the gray filter and 0.4 alpha. The other
                // branch clears the filter so a recycled row loses the gray.
                if ("0".equals(car.getEndtime())) {
                    holder.expiredMark.setVisibility(View.VISIBLE);
					holder.durationView.setText("(有效时长: 已过期 )");
                    holder.carImage.setColorFilter(grayFilter);
                    holder.carImage.setAlpha(0.4f);
                } else {
                    holder.expiredMark.setVisibility(View.GONE);
					holder.durationView.setText("(有效时长: " + car.getEndtime() + " )");
                    holder.carImage.setColorFilter(null);
                }
            } else {
				holder.durationView.setVisibility(View.GONE);
                holder.expiredMark.setVisibility(View.GONE);
                holder.carImage.setColorFilter(null);
            }

            // A blank car name hides the name view rather than showing an empty line.
            if (StringParseUtil.isValidText(car.getCarname())) {
				holder.nameView.setVisibility(View.VISIBLE);
				holder.nameView.setText(car.getCarname());
			} else {
				holder.nameView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's subviews so recycled rows skip the lookups.
	 */
	public class CarHolder {

		public LinearLayout container;

		public TextView nameView;
		public TextView useButton;
		public TextView removeButton;
		public ImageView carImage;
		public ImageView expiredMark;
		public ImageView selectedMark;
		public TextView emptyHint;
		public TextView durationView;
		public ImageView lockIcon;

	}
}
