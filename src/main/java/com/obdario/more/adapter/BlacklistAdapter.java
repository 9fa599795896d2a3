/*
 * Binds a list of UserBaseInfo entries to rows that show a rounded avatar, a nickname and a date
 * with a label in front of it. The constructor keeps the caller's list and builds the
 * image-loading options once. setItems swaps in another list, and getCount, getItem and getView
 * all read whichever list is current. getView reuses rows through a holder stored as the view tag,
 * so every bind resets the avatar and rewrites both texts rather than relying on what a recycled
 * row showed.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.dialog.DrawableSelectors;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class BlacklistAdapter extends BaseAdapter {

	private Context context;

	private DisplayImageOptions options = null;
	
	/**
	 * Holds the caller's list itself, not a copy, so changes the caller makes show up on the next
	 * getCount or getView; the constructor replaces this initial empty list.
	 */
	private ArrayList<UserBaseInfo> items = new ArrayList<UserBaseInfo>();

	public BlacklistAdapter(Context context, ArrayList<UserBaseInfo> items) {
		this.context = context;
		this.items = items;
		// Shared by every row: the same placeholder drawable shows while loading and on failure,
		// results are cached in memory and on disc, and corners are rounded by 4dp converted to
		// pixels, e.g. 8px at density 2.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(2131234661)
				.showImageOnFail(2131234661).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 4))).build();
		int iconWidth = DensityUtils.dpToPx(context, 55);
		int iconHeight = DensityUtils.dpToPx(context, 55);
		ImageSize targetSize = new ImageSize(iconWidth, iconHeight);
	}

	@Override
	public UserBaseInfo getItem(int arg0) {
		return items.get(arg0);
	}

	public void setItems(ArrayList<UserBaseInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identifying a user.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BlacklistViewHolder holder;
		// The first bind of a row inflates the layout and looks up its views once; later binds get
		// them back from the tag.
		if(convertView == null){
			holder = new BlacklistViewHolder();
			convertView = LayoutInflater.from(context).inflate(2131494099, null);
			holder.avatar = (ImageView)convertView.findViewById(R.id.item_avatar_iv);
			holder.nameText = (TextView)convertView.findViewById(R.id.item_name_tv);
			holder.dateText = (TextView)convertView.findViewById(R.id.item_date_tv);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.rl_content);
			ColorDrawable myGrid = new ColorDrawable(Color.parseColor("#ffffff"));
			ColorDrawable shapeHoloBlueLight = new ColorDrawable(Color.parseColor("#fff5eb"));
			holder.layout.setBackgroundDrawable(DrawableSelectors.createSelector(myGrid, shapeHoloBlueLight));
			convertView.setTag(holder);
		}else{
			holder = (BlacklistViewHolder)convertView.getTag();
		}
		// Clears the recycled row's previous picture before the new avatar loads or the fallback
		// background is set.
		holder.avatar.setImageBitmap(null);
		UserBaseInfo item = getItem(position);
		if(null != item){
			//加载头像
			if (!StringParseUtil.isEmpty(item.getAvatar())) {
				holder.avatar.setBackgroundResource(0);
				ImageLoader.getInstance().displayImage(item.getAvatar(),
						holder.avatar, options);
			} else {
				// Cancels any load still pending for this ImageView, so a previous row's avatar
				// cannot appear for a user who has none.
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setBackgroundResource(2131234659);
			}
			if(!StringParseUtil.isEmpty(item.getNickname())){
				holder.nameText.setText(item.getNickname());
			}else{
				holder.nameText.setText("");
			}
			if(!StringParseUtil.isEmpty(item.getDateline())){
				// The date is shown after a fixed label; an empty date clears the text so a
				// recycled row does not keep the old one.
				holder.dateText.setText("拉黑时间：" + item.getDateline());
			}else{
				holder.dateText.setText("");
			}
		}

		ViewHelper.getInstance().applyStyle(holder.layout);
		return convertView;
	}

	public class BlacklistViewHolder{
		public ImageView avatar;
		public TextView nameText;
		public TextView dateText;
		public RelativeLayout layout;
	}


}
