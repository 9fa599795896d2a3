/*
 * Binds a list of Gift entries to grid cells that each show an icon, an editable count field and a
 * total price. getView inflates or recycles a cell through GiftViewHolder, loads the icon with the
 * shared static image options and fills the count from the gift's countTemp. GiftCountWatcher then
 * writes each edit back into the same list and recomputes the shown price. setGifts stores the
 * caller's list itself, so count edits land in that list. Focus handling switches a cell between
 * letting the count field take focus on touch and blocking it after a row click.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ScreenUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GiftAdapter3 extends BaseAdapter {
	private Context context;
	private List<Gift> gifts = new LinkedList();
	/**
	 * Static, so every adapter instance shares one options object. The first constructor call
	 * builds it with a 7 dp corner radius, and later instances reuse it.
	 */
	public static DisplayImageOptions giftImageOptions;
	private ContentFragment fragment;
	/**
	 * Lets the count field at position 0 request focus on its first bind only, so later rebinds of
	 * that cell do not pull focus back.
	 */
	private boolean firstFocusDone = false;
	private ResultCallback listener;
	public class GiftViewHolder {
		private EditText countInput;
		private ImageView iconView;
		private TextView priceView;
	}

	public GiftAdapter3(Context context) {
		new HashMap<>();
		this.context = context;
		if (null == giftImageOptions) {
			giftImageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.lr_default_item_bg).showImageOnFail(R.drawable.lr_default_item_bg).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(ScreenUtils.dp2px(ApplicationBase.instance, 7.0F))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		}

		String stringJson = PreferenceUtils.getString("gift_tag_img", "");
		Map<String, String> tagImgUrlJSON = (Map) (new Gson()).fromJson(stringJson, (new TypeToken<Map<String, String>>() {
		}).getType());
	}

	public List<Gift> getGifts() {
		return this.gifts;
	}

	public void setFragment(ContentFragment fragment) {
		this.fragment = fragment;
	}

	public void setGifts(List<Gift> gifts) {
		this.gifts = gifts;
	}

	public void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	public int getCount() {
		return this.gifts.size();
	}

	public Object getItem(int position) {
		return this.gifts.get(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		GiftViewHolder holder;
		final View rowView;
		if (view == null) {
			holder = new GiftViewHolder();
			rowView = LayoutInflater.from(this.context).inflate(R.layout.item_live_gift_grid_layout, parent, false);
			holder.iconView = (ImageView) rowView.findViewById(R.id.giftIcon);
			holder.priceView = (TextView) rowView.findViewById(R.id.gift_price_tv);
			holder.countInput = (EditText) rowView.findViewById(R.id.gift_num_input);
			rowView.setTag(holder);
		} else {
			holder = (GiftViewHolder) view.getTag();
			rowView = view;
		}

		final Gift gift = this.getGifts().get(position);
		ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), holder.iconView, giftImageOptions);
		// The price is the parsed unit price times the parsed count, so price "10" with count "3"
		// shows "30".
		holder.priceView.setText(StringUtil2.parseIntOrZero(gift.getPrice()) * StringUtil2.parseIntOrZero(gift.getCountTemp())+"");
		gift.getTag();
		Drawable drawable = this.context.getResources().getDrawable(R.drawable.ic_golden);

		drawable.setBounds(0, 0, DeviceUiUtils.dipToPx(this.context, 10.0F), DeviceUiUtils.dipToPx(this.context, 10.0F));
		holder.priceView.setCompoundDrawables(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
		holder.priceView.setCompoundDrawablePadding(DeviceUiUtils.dipToPx(this.context, 4.0F));
		// 2 is InputType.TYPE_CLASS_NUMBER, which gives the field a numeric keyboard.
		holder.countInput.setInputType(2);
		if (position == 0 && !this.firstFocusDone) {
			this.firstFocusDone = true;
			holder.countInput.requestFocus();
		}

		// The tag must be set before setText below. setText fires the watcher, which looks the
		// gift up by this tag, so a recycled cell's old tag would store the text on another gift.
		holder.countInput.setTag(position);
		holder.countInput.addTextChangedListener(new GiftAdapter3.GiftCountWatcher(holder));
		String textStr = "";
		if (!StringUtils2.isEmpty(gift.getCountTemp())) {
			textStr = gift.getCountTemp();
		}

		holder.countInput.setText(textStr);
		if (holder.countInput.hasFocus()) {
			try {
				if (holder.countInput.getText().length() >= 0) {
					holder.countInput.setSelection(holder.countInput.getText().length());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 262144 is FOCUS_AFTER_DESCENDANTS, so touching the count field lets it take focus.
		// Returning false leaves the touch event for the EditText itself.
		holder.countInput.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent motionEvent) {
				((ViewGroup) rowView).setDescendantFocusability(262144);
				return false;
			}
		});
		// Reports code 1 with the row view and position, then sets FOCUS_BLOCK_DESCENDANTS
		// (393216) so the count field cannot take focus until it is touched again.
		rowView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (GiftAdapter3.this.listener != null) {
					GiftAdapter3.this.listener.callback(1, rowView, position, (Object) null);
				}

				((ViewGroup) view).setDescendantFocusability(393216);
			}
		});
		return rowView;
	}

	/**
	 * Holds the cell's holder rather than a fixed position, so each edit resolves its gift through
	 * the count field's current tag.
	 */
	class GiftCountWatcher implements TextWatcher {
		private GiftAdapter3.GiftViewHolder holder;

		public GiftCountWatcher(GiftAdapter3.GiftViewHolder holder) {
			this.holder = holder;
		}

		/**
		 * Stores the trimmed text as the gift's countTemp, puts the gift back at the same index
		 * and shows the count times the unit price with a leading space. For example, typing "4"
		 * for price "25" shows " 100". Exceptions from a bad tag or index are printed and ignored.
		 */
		public void afterTextChanged(Editable editable) {
			try {
				Gift gift = GiftAdapter3.this.getGifts().get(((Integer) this.holder.countInput.getTag()).intValue());
				gift.setCountTemp("" + editable.toString().trim());
				GiftAdapter3.this.getGifts().set(((Integer) this.holder.countInput.getTag()).intValue(), gift);
				this.holder.priceView.setText(" " + StringUtil2.parseIntOrZero(editable.toString().trim()) * StringUtil2.parseIntOrZero(gift.getPrice()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
