/*
 * Shows a list of PK gift pairs, where each row draws an A side and a B side with an image, name
 * and remark, plus a selection icon. Selection is kept in the static selectedGiftId as the id_a
 * and id_b values joined together, and each row compares itself against that key when it is drawn.
 * A tap on a row's click container stores that row's key and reports the gift to the callback with
 * action 1003. The adapter never refreshes itself after a tap, so the owner must call
 * notifyDataSetChanged for the icons to change.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.PKGiftEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pkmmte.view.CircularImageView;

import java.util.LinkedList;

public class GiftListAdapter extends BaseAdapter {

	private Context context;

	private DisplayImageOptions displayOptions = null;

	private ResultCallback					callbackListener;

	private LinkedList<PKGiftEntity> gifts;

	/**
	 * Static, so one selection is shared by every instance and keeps its value after an adapter is
	 * dropped. It starts as "0" and is compared against the joined ids, for example id_a "12" and
	 * id_b "7" give "127".
	 */
	public static String selectedGiftId = "0";

	public GiftListAdapter(Context context, LinkedList<PKGiftEntity> gifts, ResultCallback  callbackListener) {
		this.context = context;
		// Built once per adapter and reused for both images on every row: RGB_565 bitmaps, the
		// same default drawable while loading and on failure, memory and disk caching, and EXACTLY
		// scaling.
		displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片処理的像素设置
				.showImageOnLoading(R.drawable.common_def_image_default) // 图片加载时显示的默认图片
				.showImageOnFail(R.drawable.common_def_image_default) // 图片加载出错时显示的默认图片
				.cacheInMemory(true) // 指定缓存到內存
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build(); // 创建DisplayImageOptions
		this.gifts = gifts;
		this.callbackListener = callbackListener;
	}

	@Override
	public PKGiftEntity getItem(int position){
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public int getCount(){
		// A null list gives 0 rows, so getView and getItem are not called.
		return gifts == null?0:gifts.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent){
		GiftViewHolder holder;

		// A row view is inflated only when there is nothing to recycle, and its holder rides in
		// the view's tag. The single shared click listener is attached only here, because it reads
		// the gift from the tag and not from a position.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_gift_list, null);
			holder = new GiftViewHolder();
			holder.avatarImageA = (CircularImageView) view.findViewById(R.id.avatarImageA);
			holder.avatarImageB = (CircularImageView) view.findViewById(R.id.avatarImageB);
			holder.nameViewA = (TextView) view.findViewById(R.id.tv_nameA);
			holder.nameViewB = (TextView) view.findViewById(R.id.tv_nameB);
			holder.remarkViewA = (TextView) view.findViewById(R.id.tv_remarkA);
			holder.remarkViewB = (TextView) view.findViewById(R.id.tv_remarkB);
			holder.selectionIcon = (ImageView) view.findViewById(R.id.selection_iv);

			holder.clickContainer = (LinearLayout) view.findViewById(R.id.click_container);
			holder.clickContainer.setOnClickListener(itemClickListener);

			view.setTag(holder);
		}else{
			holder = (GiftViewHolder) view.getTag();
		}

		PKGiftEntity gift = gifts.get(position);

		// This must be set on every bind, recycled or not, or a tap on a reused row would report
		// the gift it showed before.
		holder.clickContainer.setTag(gift);

		// Blank values are passed as "" instead of the old value, so a recycled row never keeps
		// the previous gift's image or text.
		ImageLoader.getInstance().displayImage(StringUtil2.isBlank(gift.getImage_a())?"":gift.getImage_a(), holder.avatarImageA, displayOptions);

		ImageLoader.getInstance().displayImage(StringUtil2.isBlank(gift.getImage_b())?"":gift.getImage_b(), holder.avatarImageB, displayOptions);

		holder.remarkViewA.setText(StringUtil2.isBlank(gift.getRemark_a())?"":gift.getRemark_a());
		holder.remarkViewB.setText(StringUtil2.isBlank(gift.getRemark_b())?"":gift.getRemark_b());

		holder.nameViewA.setText(StringUtil2.isBlank(gift.getName_a())?"":gift.getName_a());

		holder.nameViewB.setText(StringUtil2.isBlank(gift.getName_b())?"":gift.getName_b());


		// The key is built the same way as in the click listener, so the row the user tapped is
		// the one drawn with the chosen icon.
		if (selectedGiftId.equals(gift.getId_a()+gift.getId_b())){

			holder.selectionIcon.setImageResource(R.drawable.live_car_shop_choose_click);
		}else {

			holder.selectionIcon.setImageResource(R.drawable.live_car_shop_choose_normal);
		}

		return view;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.click_container:
					PKGiftEntity gift = (PKGiftEntity) view.getTag();
					// Only the static key and the callback change here, and the rows are not
					// redrawn until the owner refreshes the adapter.
					selectedGiftId = gift.getId_a()+gift.getId_b();
					if (callbackListener != null) {
						callbackListener.callback(1003, gift);
					}

					break;
			}
		}

	};

	/**
	 * Caches the row's child views so findViewById runs once per inflated row and not on every
	 * bind.
	 */
	class GiftViewHolder {
		CircularImageView avatarImageA;

		CircularImageView avatarImageB;

		LinearLayout clickContainer;

		TextView nameViewA;
		TextView remarkViewA;

		TextView nameViewB;
		TextView remarkViewB;

		ImageView selectionIcon;
	}

}
