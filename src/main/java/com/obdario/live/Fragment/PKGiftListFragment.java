/*
 * Lets the user pick a PK gift or a PK time limit, depending on mode. In mode 0 the
 * pull-to-refresh list first shows the cached first page for the current user, then fetches pages
 * with IntPairRequestTask. The replies reach onDataLoaded under index 101 and either replace or
 * extend the shared gifts list. offset and isLoading carry the paging state between requestGifts
 * and onDataLoaded. In mode 1 a fixed time list is shown, and a tap sends the chosen time with key
 * 1005 and stores it in selectedTime.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.adapter.GiftListAdapter;
import com.obdario.live.adapter.TimeOptionAdapter;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.task.IntPairRequestTask;
import com.obdario.parser.ResponseParser;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PKGiftListFragment extends BaseFragment implements DataCallback {
	/**
	 * Static, so one value is shared by all instances; it starts at "20分钟" and each time-row tap
	 * overwrites it.
	 */
	public static String selectedTime = "20分钟";
	private TextView titleText;
	private PullToRefreshListView listView;
	private GiftListAdapter giftAdapter;
	private TimeOptionAdapter timeAdapter;
	private FrameLayout pickerContainer;
	/**
	 * Set by requestGifts and cleared by onDataLoaded, so only one page request runs at a time.
	 */
	private boolean isLoading = false;
	/**
	 * Start index of the next page; 0 means the next reply replaces the list instead of extending
	 * it.
	 */
	private int offset = 0;
	private int pageSize = 20;

	/**
	 * The same list object is handed to GiftListAdapter, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private LinkedList<PKGiftEntity> gifts = new LinkedList<>();

	private int mode = 0; // 0 显示礼物列表  1 显示时限列表

	private ResultCallback callback;

	private void loadCachedGifts() {
		// The cache key is per user, e.g. userid "42" gives "42_asynctask_pk_list"; only the first
		// page's raw reply is stored there.
		String pk_list = PreferenceUtils.getString(ApplicationBase.getCurrentLoginInfo().getUserid() + "_asynctask_pk_list", "");
		if (!StringUtil2.isBlank(pk_list)) {
			ResponseParser responseParser = new ResponseParser();
			LinkedList<PKGiftEntity> list = responseParser.parsePKGiftList(pk_list);
			// An empty or unparsable cache leaves the list unchanged.
			if (list != null && list.size() > 0) {
				if (offset > 0) {
					gifts.addAll(list);
				} else {
					gifts.clear();
					gifts.addAll(list);
				}
				giftAdapter.notifyDataSetChanged();
			}
		}
	}

	private void requestGifts() {
		if (isLoading) {
			// While a request is running, the pull gesture is ended after 200 ms and no second
			// request is sent.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 200);
			return;
		}
		isLoading = true;
		IntPairRequestTask intPairRequestTask = new IntPairRequestTask(this);
		// Paging values are sent as strings, e.g. offset 20 and pageSize 20 give {"20", "20"}.
		intPairRequestTask.executeTask(new String[] { "" + offset, "" + pageSize });
	}



	@Override
	public void onDataLoaded(int index, Map<String, Object> dataHolder) {

		// With no activity the fragment is detached, so it stops before touching views.
		if (getActivity() == null) {
			return;
		}
		if (101 == index) {
			String resultStr = (String) dataHolder.get("resultStr");
			if (StringUtil2.isBlank(resultStr)) {
				isLoading = false;
			} else {
				// Only the first page's raw response is cached, so a later loadCachedGifts with
				// offset 0 shows the start of the list.
				if (offset == 0) {
					PreferenceUtils.putString(ApplicationBase.getCurrentLoginInfo().getUserid() + "_asynctask_pk_list", resultStr);
				}

				ResponseParser responseParser = new ResponseParser();
				LinkedList<PKGiftEntity> list = responseParser.parsePKGiftList(resultStr);

				if (list != null && list.size() > 0) {
					if (offset > 0) {
						gifts.addAll(list);
					} else {
						gifts.clear();
						gifts.addAll(list);
					}
					giftAdapter.notifyDataSetChanged();
				}
				// offset grows by 20 after any non-blank reply, even one that parses to nothing:
				// the first page moves it from 0 to 20, and the next pull-up asks from 20.
				offset += 20;
				isLoading = false;
			}
		}

		// Runs for every index and for blank replies too, so the refresh indicator always ends.
		isLoading = false;
		listView.onRefreshComplete();
	}

	@Override
	public void onVisibleChanged(boolean visible) {

	}

	@Override
	public void onLazyLoad() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_pk_gift_list, container, false);
		titleText = rootView.findViewById(R.id.tv_title_title);
		listView = rootView.findViewById(R.id.live_pk_listview);
		pickerContainer = rootView.findViewById(R.id.pk_time_picker_view);

		if (mode == 0) {
			titleText.setText("选择pk礼物");
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pull-down resets offset to 0, so the reply replaces the list; pull-up keeps
					// offset and appends.
					offset = 0;
					requestGifts();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					requestGifts();
				}
			});
			// The adapter gets the shared gifts list and the same callback this fragment uses.
			giftAdapter = new GiftListAdapter(getActivity(), gifts,callback);
			listView.setAdapter(giftAdapter);
			// The cached page appears at once, then a network request at the current offset
			// replaces or extends it.
			loadCachedGifts();
			requestGifts();

			com.bigkoo.pickerview.a.a_2 pvCustomTime = new com.bigkoo.pickerview.a.a_2(getActivity(), new com.bigkoo.pickerview.a.b() {
				@Override
				public void a(int options1, int options2, int options3, View v) {

				}
			});
			pvCustomTime.Z("确定");
			pvCustomTime.O("取消");
			pvCustomTime.X(18);
			pvCustomTime.d0(0xff000000);
			pvCustomTime.Y(0xff9549ff);
			pvCustomTime.N(0xff000000);
			pvCustomTime.c0(0xfff3f3f3);
			pvCustomTime.M(0xffffffff);
			pvCustomTime.P(18);
			pvCustomTime.R(pickerContainer);
			pvCustomTime.K(false);
			pvCustomTime.Q(false, false, false);
			pvCustomTime.U(true);
			pvCustomTime.L(false);
			com.bigkoo.pickerview.a.d pickerView = pvCustomTime.J();
			pickerView.z(gifts);
			pickerView.u();

		} else if (mode == 1) {
			titleText.setText("选择pk时限");
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
			timeAdapter = new TimeOptionAdapter(getActivity());
			listView.setAdapter(timeAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 列表带有刷新头，位置需减一
					int index = position - 1;
					if (index < 0) {
						return;
					}
					String item = timeAdapter.getItem(index);
					if (callback != null) {
						callback.callback(1005, item);
					}
					selectedTime = item;
				}
			});

			com.bigkoo.pickerview.a.a_2 pvCustomTime = new com.bigkoo.pickerview.a.a_2(getActivity(), new com.bigkoo.pickerview.a.b() {
				@Override
				public void a(int options1, int options2, int options3, View v) {
				}
			});

			pvCustomTime.T(R.layout.layout_pk_fragment_time_picker_view, new com.bigkoo.pickerview.c.a() {
				@Override
				public void customLayout(View v) {
				}
			});

			// Six fixed time limits, from 10 to 120 minutes.
			List<String> times = new ArrayList<>();
			times.add("10分钟");
			times.add("20分钟");
			times.add("30分钟");
			times.add("60分钟");
			times.add("90分钟");
			times.add("120分钟");

			pvCustomTime.K(false);
			pvCustomTime.Q(false, false, false);
			pvCustomTime.U(false);
			pvCustomTime.L(false);
			com.bigkoo.pickerview.a.d pickerView = pvCustomTime.J();
			pickerView.z(times);
			pickerView.u();
		}

		return rootView;
	}
}
