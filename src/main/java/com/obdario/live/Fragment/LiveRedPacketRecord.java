/*
 * Shows the red-packet record screen for one room: a header with the packet name, the remark and
 * an optional countdown, and a pull-to-refresh list of claim records. onCreate reads the room id
 * and builds the adapter; onCreateView requests records through a KeyedStringTask keyed 100, and
 * sets up the list, only when the id is present. Replies come back in onDataLoaded, where
 * parseRecordResult updates the header, restarts the countdown and replaces the whole list. Both
 * pull directions repeat the same request, and row actions from the adapter become broadcasts.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.live.adapter.LiveRedRecordAdapter;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRedRecord;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.KeyedStringTask;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveRedPacketRecord extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, DataCallback {
	
	private String roomId=null,packetsTime=null,remark=null,packetsName=null;
	private LinearLayout headerLayout;
	private FrameLayout backLayout;
	/**
	 * Starts as the empty list handed to the adapter; parseRecordResult replaces it with each
	 * reply's records and passes the new list to setRecords.
	 */
	private LinkedList<LiveRedRecord> records = new LinkedList<LiveRedRecord>();
	private LiveRedRecordAdapter recordAdapter;
	private PullToRefreshListView refreshList;
	private ListView listView; 
	/**
	 * Never changed from BOTH in this class; onCreateView and onVisibleChange reapply it.
	 */
	private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;
	private CountDownHelper refreshTimer ;// 本组件用到的定时器
	/**
	 * Milliseconds counted by the running countdown, reset to 0 on each start and on destroy;
	 * updateCountdown subtracts it from the total.
	 */
	private long  allTime=0;
	private TextView countdownText,packetNameText,remarkText;
	
	private ResultCallback actionCallback = new ResultCallback() {
		
		@Override
		public void callback(int index, Object data) {
		}
		
		@Override
		public void callback(int index, Object data, Object data2, Object data3) {
			// Ignored once detached from an activity. Index 100 broadcasts liveShowUserInfoSmall
			// with the record; index 101 sends closeNotice with index 6 and a new LiveRedPacket
			// holding only the record's packetsid, every other field left at its default.
			if (getActivity() == null) {
				return;
			}
			
			if(index==100){
				LiveRedRecord record = (LiveRedRecord) data;
				if (record != null) {
					Intent intent = new Intent(BroadcastActions.liveShowUserInfoSmall);
					intent.putExtra("index", 1);
					intent.putExtra("RedRecord", record);
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}else if(index==101){
				LiveRedRecord record = (LiveRedRecord) data;//选项
				if(record!=null){
					Intent intent=new Intent(BroadcastActions.closeNotice);
					intent.putExtra("index", 6);
					LiveRedPacket redPacket=new LiveRedPacket();
					redPacket.setPacketsid(record.getPacketsid());
					intent.putExtra("redPacket", redPacket);
					ApplicationBase.instance.sendBroadcast(intent);
				}
			}
		}
	};

	Handler handler=new Handler(){
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg); 
			switch (msg.what) {
			
			default:
				break;
			}
		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_fragment_red_record, container, false);
		backLayout = view.findViewById(R.id.backLayout);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button sends closeNotice with index 8.
				Intent intent=new Intent(BroadcastActions.closeNotice);
				intent.putExtra("index", 8);
				ApplicationBase.instance.sendBroadcast(intent);
			}
		});

		headerLayout = view.findViewById(R.id.headerLayout);
		// The empty listener makes the header clickable, so taps on it are consumed rather than
		// passing to views beneath.
		headerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		countdownText=view.findViewById(R.id.payTv);
		packetNameText=view.findViewById(R.id.tvTitle);
		remarkText=view. findViewById(R.id.remarkTv);
		// Without a room id nothing is requested and the list view is never wired, so refreshList
		// stays null; later code checks for that.
		if(StringUtil2.isNotBlank(roomId)){
			requestRecords();
            
            refreshList = view.findViewById(R.id.pull_refresh_list);
            refreshList.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
            refreshList.setOnRefreshListener(LiveRedPacketRecord.this);
            refreshList.setOnItemClickListener(LiveRedPacketRecord.this);
            if(refreshList != null) {
            	if (refreshMode == PullToRefreshBase.Mode.BOTH) {
            		// With refreshMode BOTH, any refreshing state is cleared before the mode is
            		// applied.
            		refreshList.onRefreshComplete();
            	}
            	refreshList.setMode(refreshMode);
            }

            listView = refreshList.getRefreshableView();
            listView.setAdapter(recordAdapter);
		}
		return view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContentFragment.redPacketCount = 5;
		// The room id arrives as a Serializable argument and is cast to String; getArguments()
		// must be non-null.
		roomId = (String) getArguments().getSerializable("roomid");//房间号
		// Built in onCreate, before onCreateView attaches it to the list.
		recordAdapter = new LiveRedRecordAdapter(getActivity(), records, actionCallback);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		allTime=0;
		// Resets the shared counter that onCreate set to 5.
		ContentFragment.redPacketCount = 0;
	} 
	@Override
	public void lazyLoad() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	private void requestRecords() {
        // The first load and both pull directions all use this request with key 100, which
        // onDataLoaded matches; no page offset is sent, so each reply carries the full list.
        new KeyedStringTask(LiveRedPacketRecord.this, 100).startTask(new String[]{roomId});
    }
	
	/**
	 * 处理集合
	 */
	private void parseRecordResult(String result){
		if (StringUtil2.isNotBlank(result)) {
			// json数据转换
			JSONObject jsonObject = JsonUtils.parseJsonObject(result,false);
			if (jsonObject != null) {
				JSONObject redPacket;
				String errno = jsonObject.optString("errno");
				String content = jsonObject.optString("content");

				// errno must be exactly "0"; otherwise content is toasted and the header, timer
				// and list keep their current state.
				if (StringUtil2.isNotBlank(errno) && "0".equals(errno)) {
					redPacket = jsonObject.optJSONObject("syspackets");
					if (redPacket != null) {
						packetsTime=redPacket.optString("packetstime");
						remark=redPacket.optString("remark");
						packetsName=redPacket.optString("packetsname");
						if(StringUtil2.isNotBlank(remark)){
							remarkText.setText(remark);
						}
						if(StringUtil2.isNotBlank(packetsName)){
							packetNameText.setText(packetsName);
						}
						// A time of "0" or blank stops any running timer and hides the countdown,
						// and INVISIBLE keeps its space in the layout. Example: packetstime "90"
						// starts a 90-second countdown.
						if(StringUtil2.isNotBlank(packetsTime)&&!"0".equals(packetsTime)){
							startCountdown();//开始倒计时
						}else{
							if (refreshTimer != null) {
								refreshTimer.cancel();
								refreshTimer = null;
							}
							countdownText.setVisibility(View.INVISIBLE);
						}
						
						
					}
					
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// An empty or missing data array leaves the previous records on screen; a
					// non-empty one replaces the whole list.
					if (jsonArray != null && jsonArray.length() > 0) {
						// 解析领取记录
						LinkedList<LiveRedRecord> temp = ImageLoaderConfig.gson.fromJson(jsonArray.toString(),
								new TypeToken<LinkedList<LiveRedRecord>>(){}.getType());
						records=temp;
						if(records!=null&&records.size()>0){
							recordAdapter.setRecords(records);//记录集合
							recordAdapter.notifyDataSetChanged();
						}
					}
				}else{
					ToastUtil.showToast(content);
				}
			}
		}
	}

	@Override
	public void onDataLoaded(int flag, Map<String, Object> dataMap) {
		if (flag == 100) {
			String jsonData = (String) dataMap.get("resultStr");
			// 解析数据
			if (StringUtil2.isNotBlank(jsonData)) {
				parseRecordResult(jsonData);
			}
			// The refreshing indicator is closed one second after the reply through a new Handler,
			// while the mode is reset straight away.
			if (refreshList != null) {
				// 需要延迟执行
				new Handler().postDelayed(
						new Runnable() {
							@Override
							public void run() {
								refreshList.onRefreshComplete();
							}
						}, 1000);
				refreshList.setMode(PullToRefreshBase.Mode.BOTH);
			}
			refreshMode = PullToRefreshBase.Mode.BOTH;

		}
	}
	
	@Override
	public void onVisibleChange(boolean visible) {
		// On becoming visible, the list gets the same completion and mode reset as at creation.
		if (visible) {
			if (refreshList != null) {
				if (refreshMode == PullToRefreshBase.Mode.BOTH) {
					refreshList.onRefreshComplete();
				}
				refreshList.setMode(refreshMode);
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestRecords();
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		requestRecords();
	}
	private void updateCountdown(String time){
        // Remaining time is the total minus allTime, not the tick argument. Example: with
        // packetstime "60", the first tick shows 60000 - 0, which is 60 s, and the second shows
        // 60000 - 1000, which is 59 s; zero or below shows 0.
        long times=Long.parseLong(time)*1000 - allTime;//总时间减过的时间
        if(times<=0){
        	countdownText.setText(CountdownTimer.formatHmsShort(0));
        }else{
        	countdownText.setText(CountdownTimer.formatHmsShort(times/1000));
        }
        countdownText.setVisibility(View.VISIBLE);
    }
	 /**
     * 开始倒计时
     * 
     */
    private void startCountdown() {
        int cdtime = StringUtil2.parseIntOrZero(packetsTime);
        // A value of 0 or below does nothing, so an earlier timer keeps running; otherwise the
        // earlier timer is cancelled and allTime cleared, so the count starts from the full time.
        if (cdtime > 0) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            allTime=0;
            refreshTimer = new CountDownHelper(cdtime*1000, 1 * 1000);//时间，间隔(毫秒)
            refreshTimer.setListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onTick2(long seconds) {
                	updateCountdown(packetsTime);
                	// allTime grows after the display update, so the first tick shows the full
                	// time.
                	allTime=allTime+1 * 1000;
                }
                @Override
                public void onFinish() {
                	// With "0" the remaining time is 0 - allTime, which is never above 0, so the
                	// display ends at 0.
                	updateCountdown("0");
                }
            });
            refreshTimer.start();
        }
    }
}
