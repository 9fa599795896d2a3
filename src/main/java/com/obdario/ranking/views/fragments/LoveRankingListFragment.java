/*
 * Shows one ranking list of rows that pair a ranked user with a from-user, fetched from the server
 * page by page and cached per ranking type. loadData first paints the cached first page, then asks
 * for more rows through loadRankingPage. responseCallback replaces or appends adapter rows, moves
 * pageOffset forward by the 20-row page size and turns on both pull directions. Pull-down resets
 * the offset for a full reload, and pull-up continues from it. The inner adapter binds avatars,
 * names, hidden-user flags, rank badge, trend icon and score, and masks users whose invisible flag
 * is "1" unless the viewer is that same user. A broadcast receiver registered between onCreateView
 * and onDestroyView starts a refresh when the rankingSecondClick action arrives.
 */
package com.obdario.ranking.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.common.view.BaseSettingsAdapter;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.ranking.task.RankUserJsonTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.entity.LoveRankingUser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pkmmte.view.CircularImageView;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LoveRankingListFragment extends BaseRankingListFragment {

	private LoveRankingAdapter adapter;
	/**
	 * Offset of the next page to request. At 0 the reply replaces the rows and is the page written
	 * to the cache; each successful reply adds 20.
	 */
	private int pageOffset;
	/**
	 * Options without placeholder images, used only with loadImage for hidden users, whose bitmap
	 * is rounded by hand instead of displayed directly.
	 */
	private DisplayImageOptions avatarOptions;
	/**
	 * Non-null only while registered, from onCreateView until onDestroyView.
	 */
	private RankingRefreshReceiver refreshReceiver;

	public LoveRankingListFragment() {
		super();
		avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance and attached to the list on every view creation
		// below, so rows survive view recreation.
		adapter = new LoveRankingAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		getRefreshListView().setAdapter(adapter);
		// Registered on the activity each time the view is built; onDestroyView unregisters it, so
		// there is one registration per view lifetime.
		registerRefreshReceiver();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregistering and clearing the field pairs with the registration in onCreateView, so a
		// recreated view registers a fresh receiver without the old one staying registered.
		if (refreshReceiver != null) {
			getActivity().unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppLogs.e("LoveRankingListFragment", rankingTypeName + ": onPullDownToRefresh");
		// Resetting before the request makes responseCallback treat the reply as page one: the
		// adapter is replaced and the cache rewritten.
		pageOffset = 0;
		loadRankingPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		AppLogs.e("LoveRankingListFragment", rankingTypeName + ": onPullUpToRefresh");
		// Uses the offset left by the last successful page; for example, after two loaded pages it
		// asks for offset 40.
		loadRankingPage();
	}

	@Override
	public void loadData(boolean needLoad, boolean firstLoad) {
		// refreshMode stays DISABLED until the first response arrives, so pulls are off until
		// then; once it is BOTH, any refresh still showing is finished before the mode is applied.
		if (firstLoad) {
			PullToRefreshListView refreshView = getRefreshListView();
			if (refreshView != null) {
				if (refreshMode == Mode.BOTH) {
					refreshView.onRefreshComplete();
				}
				refreshView.setMode(refreshMode);
			}
		}
		if (needLoad) {
			// Cached rows are painted first, and the network request follows inside
			// loadCachedRanking.
			loadCachedRanking();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	}

	/**
	 * Shared by loadData and responseCallback; only the callback moves it to BOTH.
	 */
	private Mode refreshMode = Mode.DISABLED;

	private void loadRankingPage() {
		RankUserJsonTask task = new RankUserJsonTask();
		task.setListener(responseCallback);
		// All task arguments are strings: ranking type, start offset and the page size of 20,
		// which matches the step added in responseCallback.
		task.execute(new String[] { rankingTypeName, pageOffset + "", "20" });
	}

	private CallbackAsyncTask2.Listener<Void, JSONObject> responseCallback = new CallbackAsyncTask2.Listener<Void, JSONObject>() {

		@Override
		protected void onPostExecute(JSONObject response) {
			boolean hasData = false;
			try {
				// A missing errno defaults to -1, so only an explicit 0 counts as success;
				// anything else, including a null response, goes to the toast.
				if (response != null && response.optInt("errno", -1) == 0) {
					String data = response.optString("data");
					Type type = new TypeToken<List<LoveRankingUser>>() {
					}.getType();
					List<LoveRankingUser> rankingList = ImageLoaderConfig.gson.fromJson(data, type);
					// An empty list still counts as data here, so the offset still advances, and
					// on page one the empty list replaces the rows and the cache.
					hasData = rankingList != null;
					if (hasData) {
						if (pageOffset == 0) {
							adapter.setData(rankingList);
							// Only the raw first-page JSON is cached, under ranklist_ plus the
							// type name, for loadCachedRanking to read back.
							PreferenceUtils.saveString("ranklist_" + rankingTypeName, data);
						} else {
							adapter.addData(rankingList);
						}
						adapter.notifyDataSetChanged();
						// Example: the first reply at offset 0 moves it to 20; the next pull-up
						// requests from 20 and, on success, moves it to 40.
						pageOffset += 20;
						// Sets a static field shared by every PullToRefreshListView, not only this
						// fragment's list.
						PullToRefreshListView.refreshState = 2;
					}
				} else {
					// On the error path the adapter and offset stay as they were.
					showToast(2131886984);
				}
			} finally {
				// The finally block runs even if JSON parsing throws, so whenever the list still
				// exists its refresh indicator is stopped, the label updated and both pull
				// directions enabled.
				PullToRefreshListView refreshView = getRefreshListView();
				if (refreshView != null) {
					if (hasData) {
						String label = formatUpdateTime(System.currentTimeMillis());
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshView.onRefreshComplete();
						refreshView.setMode(Mode.BOTH);
					} else {
						String label = formatUpdateTime(System.currentTimeMillis());
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						refreshView.onRefreshComplete();
						refreshView.setMode(Mode.BOTH);
					}
				}
				// Set after each response so later loadData calls keep both pull directions on.
				refreshMode = Mode.BOTH;
			}
		}
	};

	private String formatUpdateTime(long updateTime) {
		SimpleDateFormat md = new SimpleDateFormat("MM-dd HH:mm");
		// A zero timestamp gives an empty label; any other value is formatted as month-day
		// hour:minute in the device's default time zone.
		if (0L == updateTime) {
			return "";
		}
		return md.format(new Date(updateTime));
	}

	private void loadCachedRanking() {
		String cache = PreferenceUtils.getString("ranklist_" + rankingTypeName, "");
		List<LoveRankingUser> rankingUsers = null;
		boolean hasData = false;
		// An empty or absent cache skips parsing, and a cache that parses to null or an empty list
		// leaves the adapter's current rows untouched.
		if (!"".equals(cache)) {
			Type type = new TypeToken<List<LoveRankingUser>>() {
			}.getType();
			rankingUsers = ImageLoaderConfig.gson.fromJson(cache, type);
			hasData = rankingUsers != null && !rankingUsers.isEmpty();
		}
		if (hasData) {
			adapter.setData(rankingUsers);
			adapter.notifyDataSetChanged();
		}
		// The request starts only once the view exists and uses the current pageOffset, so it
		// reloads page one only while the offset is still 0; otherwise the reply is appended from
		// that offset.
		if (getRefreshListView() != null) {
			loadRankingPage();
		}
	}

	/**
	 * Adapter for rows showing a ranked user and a from-user; lookup tables keyed by position
	 * style the first three rows.
	 */
	class LoveRankingAdapter extends BaseSettingsAdapter<LoveRankingUser> {

		private final SparseIntArray rankBadges;
		private final SparseIntArray borderColors;
		private final SparseIntArray rankBackgroundColors;
		private final SparseIntArray rankTextColors;
		private DisplayImageOptions imageOptions;

		public LoveRankingAdapter(Context context) {
			// The id array lists the row's child views; bindView receives them one at a time and
			// switches on the view id.
			super(context, 2131494825, new int[] { R.id.imageView1, 2131301414, 2131301758, 2131301603, R.id.imageView2, 2131301415, 2131301604,
					R.id.closeNumTextView, 2131302068 });

			// Keys 0 to 2 are the first three positions; later positions fall back to the default
			// passed to get, or to 0 for rankBadges.
			rankBadges = new SparseIntArray();
			rankBadges.append(0, 2131233774);
			rankBadges.append(1, 2131233777);
			rankBadges.append(2, 2131233776);

			borderColors = new SparseIntArray();
			borderColors.append(0, 2131100247);
			borderColors.append(1, 2131100248);
			borderColors.append(2, 2131100249);

			rankBackgroundColors = new SparseIntArray();
			rankBackgroundColors.append(0, 2131099817);
			rankBackgroundColors.append(1, 2131099818);
			rankBackgroundColors.append(2, 2131099819);

			rankTextColors = new SparseIntArray();
			rankTextColors.append(0, 2131099821);
			rankTextColors.append(1, 2131099822);
			rankTextColors.append(2, 2131099823);

			// Shows the placeholder while loading, for an empty URI and on failure; used for every
			// avatar displayed directly.
			imageOptions = new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.imageScaleType(ImageScaleType.EXACTLY)
										.bitmapConfig(Bitmap.Config.RGB_565)
										.showImageOnLoading(R.drawable.common_def_image_default)
										.showImageForEmptyUri(R.drawable.common_def_image_default)
										.showImageOnFail(R.drawable.common_def_image_default)
									    .build();
		}

		@Override
		protected void bindView(int position, final View view, final LoveRankingUser data) {
			// The signed-in user's id, read on every bind, decides whether a hidden user is being
			// viewed by themselves.
			final String u_userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
			switch (view.getId()) {

				// Avatar of the ranked user; the border color follows the row position, with a
				// default after the third row.
				case R.id.imageView2:
					// 设置头像
					((CircularImageView) view).setBorderColor(LoveRankingListFragment.this.getResources().getColor(borderColors.get(position, 2131100250)));
					// The value "1" hides this user from everyone except themselves. Other viewers
					// get the avatar rounded with radius 30, and this branch clears the click
					// listener.
					if (data.getRanking_invisible().equals("1")) {
						// 1神秘榜开启
						if (u_userid.equals(data.getUserid())) {
							// The viewer is the hidden user, so the full avatar with placeholders
							// and the profile click are kept.
							ImageLoaderConfig.imageLoader.displayImage(data.getAvatar(), ((ImageView)view), imageOptions);
							// 设置点击头像
							view.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									openUserProfile(data.getUserid(), data.getAvatar(), data.getNickname());
								}
							});
						} else {
							view.setOnClickListener(null);
							ImageLoaderConfig.imageLoader.loadImage(data.getAvatar(), avatarOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {
								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {
								}

								// Sets the rounded bitmap on the row view captured from bindView,
								// not on loadedView.
								@Override
								public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
									((CircularImageView) view).setImageBitmap(BitmapUtils.roundBitmap(ApplicationBase.instance, bitmap, 30));
								}

								@Override
								public void onLoadingCancelled(String s, View view) {
								}
							});
						}
					} else {
						ImageLoaderConfig.imageLoader.displayImage(data.getAvatar(), ((ImageView)view), imageOptions);
						// 设置点击头像
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openUserProfile(data.getUserid(), data.getAvatar(), data.getNickname());
							}
						});
					}
					break;

				case R.id.closeNumTextView:
					// 设置亲密度
					((GradientDrawable) view.getBackground()).setColor(LoveRankingListFragment.this.getResources().getColor(rankBackgroundColors.get(position, 2131099820)));
					// The background must be a GradientDrawable from the row layout for this cast;
					// its fill and the text color follow the row position, with defaults after the
					// third row.
					TextView friendlyView = (TextView) view;
					friendlyView.setTextColor(LoveRankingListFragment.this.getResources().getColor(rankTextColors.get(position, 2131099824)));
					// The friendly value is formatted into a string resource before it is bound.
					bindText(friendlyView, LoveRankingListFragment.this.getString(2131886769, data.getFriendly()));
					break;

				case 2131301758:
					TextView rankView = (TextView) view;
					// Past the third row get returns 0, so the badge and text are cleared.
					// Example: position 0 shows "1" on its badge, and position 4 shows nothing.
					int rankResId = rankBadges.get(position);
					if (rankResId == 0) {
						rankView.setBackgroundResource(0);
						rankView.setText("");
					} else {
						rankView.setBackgroundResource(rankResId);
						rankView.setText("" + (position + 1));
					}
					break;

				case 2131302068:
					ImageView trendView = (ImageView) view;
					// Trend "1" and "2" pick two icons; any other value, including null, clears
					// the image with resource 0.
					if ("1".equals(data.getTrend())) {
						trendView.setImageResource(2131233775);
					} else if ("2".equals(data.getTrend())) {
						trendView.setImageResource(2131233773);
					} else {
						trendView.setImageResource(0);
					}
					break;

				case 2131301414:
					ImageView fromFlagView = (ImageView) view;
					// For a hidden from-user the flag is visible either way, with one icon for the
					// viewer's own entry and another for everyone else; otherwise the flag is
					// gone.
					if (data.getFrom_ranking_invisible().equals("1")) {
						if (u_userid.equals(data.getFrom_userid())) {
							fromFlagView.setVisibility(View.VISIBLE);
							fromFlagView.setImageResource(2131236970);
						} else {
							fromFlagView.setVisibility(View.VISIBLE);
							fromFlagView.setImageResource(2131235392);
						}
					} else {
						fromFlagView.setVisibility(View.GONE);
					}
					break;

				case 2131301415:
					ImageView invisibleView = (ImageView) view;
					// Same rule as the from-user flag, applied to the ranked user.
					if (data.getRanking_invisible().equals("1")) {
						if (u_userid.equals(data.getUserid())) {
							invisibleView.setVisibility(View.VISIBLE);
							invisibleView.setImageResource(2131236970);
						} else {
							invisibleView.setVisibility(View.VISIBLE);
							invisibleView.setImageResource(2131235392);
						}
					} else {
						invisibleView.setVisibility(View.GONE);
					}
					break;

				case 2131301604:
					// 设置用户昵称颜色
					TextView nameView = (TextView)view;
					// A hidden user seen by someone else gets a fixed placeholder name in a fixed
					// color. Otherwise the real nickname is black when vip_level is empty or "0"
					// and red for any other level.
					if (data.getRanking_invisible().equals("1")) {
						if (u_userid.equals(data.getUserid())) {
							bindText(nameView, data.getNickname());
							final String vip_level = data.getVip_level();
							nameView.setTextColor((TextUtils.isEmpty(vip_level) || "0".equals(vip_level)) ? Color.BLACK : Color.RED);
						} else {
							bindText(nameView, "神秘人");
							nameView.setTextColor(Color.parseColor("#b785ea"));
						}
					} else {
						bindText(nameView, data.getNickname());
						final String vip_level = data.getVip_level();
						nameView.setTextColor((TextUtils.isEmpty(vip_level) || "0".equals(vip_level)) ? Color.BLACK : Color.RED);
					}
					break;

				case 2131301603:
					TextView fromnameView = (TextView)view;
					// Same naming rule as the ranked user's nickname, using the from-user fields.
					if (data.getFrom_ranking_invisible().equals("1")) {
						if (u_userid.equals(data.getFrom_userid())) {
							bindText(fromnameView, data.getFrom_nickname());
							final String vip_level = data.getFrom_vip_level();
							fromnameView.setTextColor((TextUtils.isEmpty(vip_level) || "0".equals(vip_level)) ? Color.BLACK : Color.RED);
						} else {
							bindText(fromnameView, "神秘人");
							fromnameView.setTextColor(Color.parseColor("#b785ea"));
						}
					} else {
						bindText(fromnameView, data.getFrom_nickname());
						final String vip_level = data.getFrom_vip_level();
						fromnameView.setTextColor((TextUtils.isEmpty(vip_level) || "0".equals(vip_level)) ? Color.BLACK : Color.RED);
					}
					break;

				// Avatar of the from-user, bound like the ranked user's avatar but from the from_
				// fields.
				case R.id.imageView1:
					// 设置头像
					((CircularImageView) view).setBorderColor(LoveRankingListFragment.this.getResources().getColor(borderColors.get(position, 2131100250)));
					if (data.getFrom_ranking_invisible().equals("1")) {
						// 1神秘榜开启
						if (u_userid.equals(data.getFrom_userid())) {
							ImageLoaderConfig.imageLoader.displayImage(data.getFrom_avatar(), ((ImageView)view), imageOptions);
							// 设置点击头像
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									openUserProfile(data.getFrom_userid(), data.getFrom_avatar(), data.getFrom_nickname());
								}
							});
						} else {
							// A hidden from-user seen by another viewer: the avatar is fetched
							// without placeholders and rounded with radius 30 before it is set on
							// the captured row view.
							ImageLoaderConfig.imageLoader.loadImage(data.getFrom_avatar(), avatarOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {
								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String s, View loadedView, Bitmap bitmap) {
									((CircularImageView) view).setImageBitmap(BitmapUtils.roundBitmap(ApplicationBase.instance, bitmap, 30));
								}

								@Override
								public void onLoadingCancelled(String s, View view) {
								}
							});
						}
					} else {
						ImageLoaderConfig.imageLoader.displayImage(data.getFrom_avatar(), ((ImageView)view), imageOptions);
						// 设置点击头像
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								openUserProfile(data.getFrom_userid(), data.getFrom_avatar(), data.getFrom_nickname());
							}
						});
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Only id, avatar and nickname are filled in; the helper gets both the id and this partial
	 * info object.
	 */
	private void openUserProfile(String userID, String avatar, String nickname) {
		UserBaseInfo userBaseInfo = new UserBaseInfo();
		userBaseInfo.setUserid(userID);
		userBaseInfo.setAvatar(avatar);
		userBaseInfo.setNickname(nickname);
		CustomerServiceHelper.openUserInfo(getActivity(), userID, userBaseInfo);
	}

	private class RankingRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the rankingSecondClick action is handled, and the filter in
			// registerRefreshReceiver admits no other.
			if (intent.getAction().equals(BroadcastActions.rankingSecondClick)) {
				PullToRefreshListView refreshView = getRefreshListView();
				// The refresh is posted on the list view with a 100 ms delay, and the list is
				// looked up again when the runnable runs.
				refreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getRefreshListView().setRefreshing();
					}
				}, 100);
			}
		}
	}

	/**
	 * Registers on the activity context and keeps the reference so onDestroyView can unregister
	 * the same instance.
	 */
	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.rankingSecondClick);
		refreshReceiver = new RankingRefreshReceiver();
		getActivity().registerReceiver(refreshReceiver, filter);
	}

}
