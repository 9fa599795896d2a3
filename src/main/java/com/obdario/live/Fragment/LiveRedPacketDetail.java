/*
 * Shows one red packet's detail: a header with sender name, avatar, remark and amount, and a paged
 * list of receiving users. The packet comes from the "redPacket" argument. Any cached response for
 * that packet id is parsed first, and then IndexedStringTask2 requests the same data with callback
 * id 100. onDataLoaded parses each non-empty response, advances the offset and stores the response
 * under the cache key. Pulling down resets the offset, while pulling up or reaching the last item
 * loads from the current offset. Avatar, name and nickname clicks open their tag through
 * ConfigResponseParser, and other header clicks broadcast closeNotice.
 * ContentFragment.redPacketCount is set on create and reset on destroy.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.adapter.LiveUsersAdapter2;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.IndexedStringTask2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRedPacketDetail extends BaseFragment implements PullToRefreshBase.f_2<ListView>,AdapterView.OnItemClickListener, DataCallback {

	private PullToRefreshListView pullListView;
	private ListView listView;
	private LiveRedPacket redPacket = null;
	private TextView nameView = null;
	private ImageView avatarView = null;
	private TextView remarkView = null;
	private TextView goldView = null;
	private TextView unitView = null;
	private LiveUsersAdapter2 listAdapter = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Row offset sent to the server, not a page number. It starts at 0 and grows by pageSize after
	 * each non-empty response (0, 20, 40…), and f5 sets it back to 0.
	 */
	private int page = 0;
	private int pageSize = 20;
	/**
	 * This list is handed to the adapter at creation. parseDetail later replaces the field with a
	 * freshly parsed list and passes it to the adapter through setUsers.
	 */
	private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();
	/**
	 * Applied to the pull list after setup and again in onLoadComplete. onDataLoaded also sets it
	 * back to BOTH.
	 */
	private Mode refreshMode = Mode.BOTH;
	private LinearLayout bottomLayout = null;
	private FrameLayout headerFrame = null;
	private ImageView giftButton = null;
	/**
	 * Cleared each time a tag is opened. Nothing shown here sets it back to true, and other code
	 * can only read it through getEnabled.
	 */
	private boolean enabled = true;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Shared by the header frame, close image, name, avatar and bottom layout.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// a click without a tag falls through to the next case
		switch (v.getId()) {
			// Example: with an empty avatar tag but a name tag set, an avatar click opens the name
			// tag. If both tags are empty, it reaches the close broadcast.
			case R.id.avatarImageView:
				if (redPacket != null && StringUtils2.isNotEmpty(redPacket.getAvatar_tag())) {
					setEnabled(false);
					ConfigResponseParser.handleTag(redPacket.getAvatar_tag(), v.getContext());
					return;
				}
			case R.id.nameTextView:
				if (redPacket != null && StringUtils2.isNotEmpty(redPacket.getPacketsname_tag())) {
					setEnabled(false);
					ConfigResponseParser.handleTag(redPacket.getPacketsname_tag(), v.getContext());
					return;
				}
			case R.id.closeImageView:
			case R.id.headerFrame:
			case R.id.bottomLayout:
				// Asks receivers of closeNotice to close, passing index 7 as an extra, via the
				// application instance.
				intent = new Intent(BroadcastActions.closeNotice);
				intent.putExtra("index", 7);
				ApplicationBase.instance.sendBroadcast(intent);
				break;
			default:
				break;
		}
	}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set here and reset to 0 in onDestroy, so it holds this value only while this fragment
		// exists.
		ContentFragment.redPacketCount = 5;
		// Requires arguments to be set. A missing "redPacket" entry leaves the field null, and
		// onCreateView then skips all loading and list setup.
		redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");

		// Options are built once and used for the avatar: RGB_565 bitmaps, memory and disk
		// caching, RoundedBitmapDisplayer2 and exact scaling.
		if (imageOptions == null) {
			imageOptions = new DisplayImageOptions.Builder()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer2())
					.imageScaleType(ImageScaleType.EXACTLY)
					.build();
		}

		listAdapter = new LiveUsersAdapter2(getActivity(), users);

		listAdapter.setEntityItemClick(entity -> {
			// Opens a row's nickname tag only when the tag is non-empty and the fragment still has
			// an activity.
			if (entity != null && getActivity() != null && StringUtils2.isNotEmpty(entity.getNickname_tag())) {
				setEnabled(false);
				ConfigResponseParser.handleTag(entity.getNickname_tag(), getActivity());
			}
		});
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_fragment_redpacket_detail, container, false);
		headerFrame = (FrameLayout) view.findViewById(R.id.headerFrame);
		headerFrame.setOnClickListener(clickListener);

		// The remark, amount and unit views live in a separate header layout that is later added
		// as the list header, not in the fragment layout.
		View headerView = View.inflate(getActivity(), R.layout.live_item_redpacket_header, null);
		remarkView = (TextView) headerView.findViewById(R.id.remarkTextView);
		goldView = (TextView) headerView.findViewById(R.id.redGoldTextView);
		unitView = (TextView) headerView.findViewById(R.id.unitTextView);

		nameView = (TextView) view.findViewById(R.id.nameTextView);
		bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
		giftButton = (ImageView) view.findViewById(R.id.closeImageView);
		avatarView = (ImageView) view.findViewById(R.id.avatarImageView);

		giftButton.setOnClickListener(clickListener);
		nameView.setOnClickListener(clickListener);
		avatarView.setOnClickListener(clickListener);
		bottomLayout.setOnClickListener(clickListener);

		if (redPacket != null) {
			// Paints the header from the argument, then from any cached response, and then starts
			// the network request, so stale data shows until the reply arrives.
			updateHeader();
			loadCachedDetail();
			loadData();
			pullListView = (PullToRefreshListView) view.findViewById(R.id.listView);
			pullListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
			pullListView.setOnRefreshListener(this);
			pullListView.setOnItemClickListener(this);


			if (pullListView != null) {
				if (refreshMode == Mode.BOTH) {
					pullListView.w();
				}
				pullListView.setMode(refreshMode);
			}
			// Reaching the last item switches to pull-from-end mode and requests the next rows
			// from the current offset.
			pullListView.setOnLastItemVisibleListener(new PullToRefreshBase.d_2() {
				@Override
				public void b1() {
					pullListView.setMode(Mode.PULL_FROM_END);
					loadData();
				}
			});
			listView = pullListView.getRefreshableView();
			listView.addHeaderView(headerView);

			listView.setAdapter(listAdapter);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void loadData() {
		// Callback id 100 routes the result to the matching case in onDataLoaded.
		AsyncTask<String, Integer, String> task = new IndexedStringTask2(this, 100);
		String[] params = new String[3];

		// Params are the packet id, offset and page size. A missing id is sent as an empty string.
		if (redPacket != null && StringUtil2.isNotEmpty(redPacket.getPacketsid())) {
			params[0] = redPacket.getPacketsid();
		} else
			params[0] = "";

		params[1] = String.valueOf(page);
		params[2] = String.valueOf(pageSize);
		task.g(params);
	}

	/**
	 * Used for both cached and fresh responses. Fields are applied only when errno is "0"; any
	 * other errno toasts the response's content.
	 */
	private void parseDetail(String stringResult) {
		if (StringUtil2.isNotEmpty(stringResult)) {
			JSONObject result = JsonUtils.parseJson(stringResult, false);

			if (result != null) {
				final String errno = result.optString("errno");
				final String content = result.optString("content");

				if (StringUtil2.isNotEmpty(errno) && errno.equals("0")) {

					String packetsTp = result.optString("packetstp");
					String packetsName = result.optString("packetsname");
					String avatar = result.optString("avatar");
					String remark = result.optString("remark");
					String goldNum = result.optString("goldnum");
					String avatarTag = result.optString("avatar_tag");
					String packetsNameTag = result.optString("packetsname_tag");
					// Only packetstp "1" changes the unit label and sets the adapter's currency
					// type to 1. Other values keep the layout defaults.
					if (packetsTp.equals("1")) {
						unitView.setText("元");
						listAdapter.setCurrencyType(1);
					}
					// "12.50" is shown as the amount. Empty, "0" or "0.00" hide both amount and
					// unit, keeping their space.
					if (StringUtil2.isNotEmpty(goldNum) && !goldNum.equals("0") && !goldNum.equals("0.00")) {
						goldView.setText(goldNum);
					} else {
						goldView.setVisibility(View.INVISIBLE);
						unitView.setVisibility(View.INVISIBLE);
					}
					if (StringUtil2.isNotEmpty(remark)) {
						remarkView.setText(remark);
					}

					if (StringUtil2.isNotEmpty(avatar)) {
						redPacket.setAvatar(avatar);

					}
					if (StringUtil2.isNotEmpty(packetsName)) {
						redPacket.setNickname(packetsName);
					}

					// Both tags are overwritten even when empty. Clicks on the avatar or name then
					// fall through to the close broadcast.
					redPacket.setAvatar_tag(avatarTag);
					redPacket.setPacketsname_tag(packetsNameTag);
					updateHeader();


					JSONArray jsonArray = result.optJSONArray("data");
					// A missing or empty "data" array leaves the current list as it is.
					if (jsonArray != null && jsonArray.length() > 0) {
						Gson gson = new Gson();
						users = gson.fromJson(jsonArray.toString(), new TypeToken<LinkedList<LiveUsersEntity>>(){}.getType());

						if (users != null && users.size() > 0) {
							listAdapter.setUsers(users);
							listAdapter.notifyDataSetChanged();
						}
					}

				} else {
					ToastUtil.showToast(content);
				}
			}
		}
	}

	/**
	 * Assumes redPacket is non-null. Each field is updated only when its value is non-empty.
	 */
	private void updateHeader() {
		if (StringUtil2.isNotEmpty(redPacket.getNickname())) {
			nameView.setText(redPacket.getNickname());
		}

		if (StringUtil2.isNotEmpty(redPacket.getAvatar())) {
			ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avatarView, imageOptions);
		}
	}

	private void loadCachedDetail() {
		// The key is the prefix plus the packet id, the same key onDataLoaded writes, so each
		// packet keeps its own last response.
		String detailStr = AppCacheDao.getInstance().getJsonByKey("KEY_REDPACKET_DETAIL_" + StringUtils2.nullToEmpty((redPacket != null ? redPacket.getPacketsid() : "")));

		if (!StringUtils2.isEmpty(detailStr)) {
			parseDetail(detailStr);
		}
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
		ContentFragment.redPacketCount = 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	//******************************************* 数据回调 *******************************************//

	@Override
	public void onLoadFinish() {

	}


	@Override
	public void onDataLoaded(int callbackId, Map<String, Object> params) {
		String resultStr = "";
		switch (callbackId) {
			case 100:
				resultStr = (String) params.get("resultStr");

				if (StringUtil2.isNotEmpty(resultStr)) {
					parseDetail(resultStr);

					// The offset moves only on a non-empty result, so a failed or empty load
					// retries the same rows.
					page += pageSize;

					AppCacheDao.getInstance().saveJson("KEY_REDPACKET_DETAIL_" + StringUtils2.nullToEmpty((redPacket != null ? redPacket.getPacketsid() : "")), StringUtils2.nullToEmpty(resultStr));
				}
				if (pullListView != null) {
					// Calls w() one second after the result and puts the list back in BOTH mode.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							pullListView.w();
						}
					}, 1000);

					pullListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				refreshMode = PullToRefreshBase.Mode.BOTH;
				break;
		}
	}

	@Override
	public void onLoadComplete(boolean isLoadSuccess) {
		if (isLoadSuccess && pullListView != null) {
			if (refreshMode == Mode.BOTH) {
				pullListView.w();
			}
			pullListView.setMode(refreshMode);
		}
	}

	//******************************************* 数据回调 *******************************************//

	//******************************************* 刷新回调 *******************************************//

	@Override
	public void f5(PullToRefreshBase<ListView> refreshView) {
		// Pull-down refresh starts again from offset 0.
		page = 0;
		loadData();
	}

	@Override
	public void o1(PullToRefreshBase<ListView> refreshView) {
		// Pull-up continues from the offset left by the last successful load.
		loadData();
	}

	//******************************************* 刷新回调 *******************************************//
}
