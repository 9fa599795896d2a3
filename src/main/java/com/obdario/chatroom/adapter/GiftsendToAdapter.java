/*
 * Shows one rounded avatar per entry of a JSON array of user ids, looking each id up in the member
 * map handed to the constructor. getCount reports 0 when no array was given. getView reuses
 * recycled rows through a ViewHolder kept in the view tag. It falls back to the default header
 * drawable whenever the id cannot be read or has no member. The map reference is stored as is, so
 * members added to it later show up on the next redraw.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftsendToAdapter extends BaseAdapter{
	private JSONArray mArray;
	private Context mContext;
	private HashMap<String, ChatRoomMember> mChatRoomMembersAddMap;
	private DisplayImageOptions userRoundOptions = null;
	public GiftsendToAdapter(Context c,JSONArray array,HashMap<String, ChatRoomMember> chatRoomMembersAddMap) {
		mArray = array;
		mContext = c;
		mChatRoomMembersAddMap = chatRoomMembersAddMap;

				// The default header shows both while loading and on failure, and the bitmap is
				// drawn with a corner radius of 180 pixels. It is cached in memory and on disk.
				userRoundOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
		.displayer(new RoundedBitmapDisplayer(180)).cacheInMemory(true)
		.cacheOnDisc(true).build();

	}

	@Override
	public int getCount() {
		return mArray == null ? 0 : mArray.length();
	}

	@Override
	public String getItem(int position) {
		// Returned unchanged when the element cannot be read as a string, for example a position
		// past the end of the array.
		String userID = "-1";
		try {
			userID = mArray.getString(position);
		} catch (JSONException e) {

		}
		return userID;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View con, ViewGroup arg2) {
		ViewHolder vh = null;
		// A null view means nothing to recycle, so the row is inflated and its ImageView is found
		// once and saved in the tag.
		if(con==null) {
			con = View.inflate(mContext, R.layout.item_gift_send_to, null);
			vh = new ViewHolder();
			vh.ivSendTo = (ImageView)con.findViewById(R.id.iv_send_to);
			con.setTag(vh);
		} else {
			vh = (ViewHolder)con.getTag();
		}

		try {
			// A recycled row still holds the previous avatar, so every branch below sets an image.
			ChatRoomMember chatRoomMember = mChatRoomMembersAddMap.get(mArray.getString(position));
			if(chatRoomMember != null) {
				ImageLoader.getInstance().displayImage(chatRoomMember.avatar, vh.ivSendTo, userRoundOptions);
			} else {
				vh.ivSendTo.setImageResource(R.drawable.ms_common_def_header_square);
			}
		} catch (JSONException e) {
			vh.ivSendTo.setImageResource(R.drawable.ms_common_def_header_square);
		}

		return con;
	}

	class ViewHolder {
		ImageView ivSendTo;
	}
}
