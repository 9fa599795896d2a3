/*
 * Binds FunctionEntity items into icon-and-title cells, reusing inflated views through a holder
 * kept in the view tag. The icon comes from one of three places: a saved voice-type preference for
 * position 1 during a chat session, a local drawable resource, or an image loaded from the item's
 * path. A "new" badge is shown or hidden for each item.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;

import java.util.List;

public class FunctionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Indexed by the CHANGE_VOICE_TYPE preference; with six entries only the values 0 to 5 select
	 * an icon, and any other number throws ArrayIndexOutOfBoundsException.
	 */
	private final int[] logoResIds = new int[] { R.drawable.vip_voice_name0,
		R.drawable.vip_voice_name1, R.drawable.vip_voice_name2,
		R.drawable.vip_voice_name3, R.drawable.vip_voice_name4,
		R.drawable.vip_voice_name5
	};

	List<FunctionEntity> functions;

	public FunctionAdapter(Context context, List<FunctionEntity> functions) {
		this.context = context;
		this.functions = functions;
	}

	@Override
	public int getCount() {
		return (functions == null) ? 0 : functions.size();
	}

	@Override
	public FunctionEntity getItem(int position) {
		return functions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_function_layout, null);
			holder = new FunctionViewHolder();
			holder.container = convertView.findViewById(R.id.ll_container);
			holder.iconView = convertView.findViewById(R.id.iv_icon);
			holder.titleView = convertView.findViewById(R.id.tv_title);
			holder.newBadge = convertView.findViewById(R.id.iv_badge);
			convertView.setTag(holder);
		} else {
			holder = (FunctionViewHolder) convertView.getTag();

		}
		FunctionEntity function = functions.get(position);

		// Position 1 shows the saved voice icon only while a chat session ID is set and the
		// preference is non-blank; for example, "3" shows vip_voice_name3. parseInt throws on
		// non-numeric text.
		if (!StringUtil2.isBlank(NewChatActivity.chatSessionId) && position == 1 && !StringUtil2.isBlank(
			PreferenceUtils.getString("CHANGE_VOICE_TYPE", ""))) {
			int index = Integer.parseInt(PreferenceUtils.getString("CHANGE_VOICE_TYPE", ""));
			holder.iconView.setImageResource(logoResIds[index]);
		} else if (function.logoResId != 0) {
			holder.iconView.setImageResource(function.logoResId);
		} else {
			RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), function.path, holder.iconView, -1);
		}
		holder.titleView.setText(function.titleName);
		// Visibility is set in both branches because a recycled view still carries the previous
		// item's badge state.
		if (function.isNew) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}
		ViewHelper.getInstance().applyItemScale(holder.container);
		return convertView;
	}

	/**
	 * Caches the four child views so findViewById runs only when a cell is first inflated.
	 */
	class FunctionViewHolder {
		private View container;
		private ImageView iconView;
		TextView titleView;
		private ImageView newBadge;

	}
}
