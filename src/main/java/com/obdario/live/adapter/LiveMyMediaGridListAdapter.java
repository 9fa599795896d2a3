/*
 * Binds a list of medal entities to grid cells, each showing a rounded medal image, its name and,
 * for medals not yet owned, a progress bar whose width follows the medal's percentage. setMedals
 * swaps the whole list reference, and getCount, getItem and getView then read straight from it,
 * with getItemId being the position itself. Cells reuse their child views through a holder kept in
 * the view's tag. One exact reserved name switches a cell to a local icon with no loaded image and
 * no progress bar.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.entity.MedalEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveMyMediaGridListAdapter extends BaseAdapter {
	public Context context;
	public List<MedalEntity> medals = new ArrayList<MedalEntity>();
	public DisplayImageOptions displayOptions = null;
	
	public LiveMyMediaGridListAdapter(Context context){
		this.context = context;
		// The image settings are shared by every cell: a square placeholder while loading and on
		// failure, memory and disk caching, exact scaling, and corners rounded by 7 dp converted
		// to pixels.
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header_square)
			.showImageOnFail(R.drawable.ms_common_def_header_square)
			.cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.appContext, 7)))
			.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
			.build();
		}
	}
	
	public List<MedalEntity> getMedals() {
		return medals;
	}

	public void setMedals(List<MedalEntity> medals) {
		// Keeps the caller's list itself, so later edits to it show in the grid after a refresh.
		// It must not be null, since getCount calls size on it.
		this.medals = medals;
	}

	@Override
	public int getCount() {
		return medals.size();
	}

	@Override
	public Object getItem(int position) {
		return medals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 子控件缓存类
	 */
	public class MedalViewHolder {
		public ImageView icon;
		public TextView nameView;
		public LinearLayout progressBox;
		public TextView progressView;

		public ImageView getIcon() {
			return icon;
		}

		/**
		 * Each setter stores the view and returns it, so a lookup can be stored and used in one
		 * expression.
		 */
		public ImageView setIcon(ImageView imageView) {
			this.icon = imageView;
			return imageView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public TextView setNameView(TextView textView) {
			this.nameView = textView;
			return textView;
		}

		public LinearLayout getProgressBox() {
			return progressBox;
		}

		public LinearLayout setProgressBox(LinearLayout linearLayout) {
			this.progressBox = linearLayout;
			return linearLayout;
		}

		public TextView getProgressView() {
			return progressView;
		}

		public TextView setProgressView(TextView textView) {
			this.progressView = textView;
			return textView;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MedalViewHolder holder;
		View view;
		// A new cell inflates the item layout against the parent without attaching it, finds its
		// four child views once and tags the holder on the view. A recycled cell gets its holder
		// back from the tag instead.
		if (convertView == null) {
			holder = new MedalViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_live_medal_gridlist_item, parent, false);
			holder.setIcon((ImageView) view.findViewById(R.id.medal_head));
			holder.setNameView((TextView) view.findViewById(R.id.medal_name));
			holder.setProgressBox((LinearLayout) view.findViewById(R.id.medal_progress_box));
			holder.setProgressView((TextView) view.findViewById(R.id.medal_progress));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MedalViewHolder) view.getTag();
		}
		
		MedalEntity medal = (MedalEntity) getItem(position);
		AppLogs.logWithTag("tester",String.valueOf(medal));

		// A null entry skips all binding, so the cell keeps whatever it showed before.
		if (medal != null) {
			// 名称
			holder.getNameView().setText(medal.getName());

			// The name must be non-null because equals is called on it. The cancel-medal entry
			// gets a local icon, a fixed muted text color and a hidden progress box, and no image
			// is loaded for it.
			if (medal.getName().equals("取消勋章")) {
				// 取消勋章图标
				holder.getIcon().setImageResource(R.drawable.live_medal_revoke_icon);
				// 取消勋章
				holder.getNameView().setTextColor(Color.parseColor("#b2a89a"));
				holder.getProgressBox().setVisibility(View.GONE);
			} else {
				// 勋章图片
				ImageLoader.getInstance().displayImage(
						("1".equals(medal.getIs_own()) ? medal.getImage_lighten() : medal.getImage()), holder.getIcon(), displayOptions);
				
				// Only an is_own of exactly "1" counts as owned, and the line above uses the same
				// test to pick the lit image. Any other value, null included, shows the plain
				// image and the progress bar.
				if ("1".equals(medal.getIs_own())) {
					holder.getNameView().setTextColor(Color.parseColor("#cc8529"));

					// 拥有该勋章 将进度条 隐藏掉
					holder.getProgressBox().setVisibility(View.GONE);
				} else {
					holder.getNameView().setTextColor(Color.parseColor("#46474a"));

					holder.getProgressBox().setVisibility(View.VISIBLE);

					double result = StringUtils.toInt(medal.getPercentage());
					DecimalFormat df=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
					String percentage = df.format(result/100);
					int progLength = (int) (DensityUtils.dpToPx(context, 93) * StringUtils.toDouble(percentage));
					// A width of zero, from a 0 percentage or a product below one pixel, is raised
					// to 10 px so a sliver of bar still shows.
					if (progLength == 0) {
						progLength = 10;
					}
					// Changes the width inside the view's existing layout params rather than
					// assigning new params.
					holder.getProgressView().getLayoutParams().width = progLength;
				}

			}
		}

		return view;
	}
}
