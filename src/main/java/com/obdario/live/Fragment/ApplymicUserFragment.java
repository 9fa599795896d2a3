/*
 * Shows the users who have applied to join the room's mic link in a pull-to-refresh list, and lets
 * the host act on a row. The arguments Bundle supplies the room, the anchor, the entry type and
 * the PK flag. onCreateView builds the list and starts the first load. Row actions reach
 * itemCallback, which starts a request task, and every result comes back to onDataLoaded keyed 101
 * (list), 102 (token and stream) or 103 (row removal). Boolean flags keep one request of each kind
 * in flight, and selectedUser holds the row that a pending response will update.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.live.task.KeyIntRequestTask;
import com.obdario.live.task.ResultStringTask;
import com.obdario.live.task.SimpleRequestTask;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择连线用户的页面
 */
public class ApplymicUserFragment extends BaseFragment implements DataCallback{
	
	/**
	 * Sent with every request; setRoomId can replace roomId after creation, and anchorId goes only
	 * to the adapter.
	 */
	private String roomId,anchorId;
	/**
	 * Shared with the adapter, so it is refilled in place with clear and addAll rather than
	 * reassigned.
	 */
	private LinkedList<LiveUsersEntity> applyUsers=new LinkedList<LiveUsersEntity>();
	private View rootView;
	private PullToRefreshListView listView;
	private LiveUserAdapter adapter;
	/**
	 * True while a list request is pending; only the key-101 branch clears it.
	 */
	private boolean listLoading;
	private ResultCallback listener;
	/**
	 * Overwritten in onCreate by the "from" argument, which getInt reads as 0 when absent; 5
	 * selects the PK-opponent layout and tip.
	 */
	private int fromType=3;
	/**
	 * Row from the last type 1, 2 or 3 tap; the 102 and 103 branches read it when their response
	 * arrives.
	 */
	private LiveUsersEntity selectedUser;
	private LinearLayout titleLayout;
	private TextView tipsView,titleView;
	private int pkMode=0;
	private LinearLayout bgLayout;
	private ImageView backView;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments Bundle, or the reads below throw.
		Bundle bundle=getArguments();
		roomId=bundle.getString("liveRoomId");
		anchorId=bundle.getString("liveAnchorId");
		fromType=bundle.getInt("from");
		pkMode=bundle.getInt("jspk");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView=inflater.inflate(2131493932,container,false);
		bgLayout=(LinearLayout)rootView.findViewById(R.id.ll_bg);
		backView=(ImageView)rootView.findViewById(R.id.btn_back);
		titleLayout=(LinearLayout)rootView.findViewById(R.id.ll_title);
		tipsView=(TextView) rootView.findViewById(R.id.tv_tips);
		titleView=(TextView)rootView.findViewById(R.id.title_txt);
		// 5: opened to choose a PK opponent
		if(fromType== 5){
			titleLayout.setVisibility(View.VISIBLE);
			titleView.setText("从连麦申请人中选择pk对象");
			titleView.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
			bgLayout.setBackgroundResource(2131230922);
			backView.setBackgroundResource(2131100212);
			backView.setVisibility(View.VISIBLE);
		}else{
			// Any other entry type hides the title bar.
			titleLayout.setVisibility(View.GONE);
		}
		listView=(PullToRefreshListView) rootView.findViewById(R.id.list_user);
		// Only pulling from the top is enabled, so onPullUpToRefresh is left empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadUserList();
			}
		});

		// itemCallback is a field initializer, so it is already set when the adapter receives it
		// here.
		adapter =new LiveUserAdapter(getActivity(),applyUsers,itemCallback,fromType,anchorId);
		listView.setAdapter(adapter);
		loadUserList();
		return rootView;
	}
	private ResultCallback itemCallback =new ResultCallback() {
		@Override
		public void callback(int type, Object obj) {
			if(1==type){
				// Taps during a pending request are dropped without touching selectedUser, so the
				// response still updates the row that started it.
				if(micRequesting){
					return;
				}
				selectedUser=(LiveUsersEntity)obj;
				sendMicRequest(selectedUser.getUserid());
			}else if(2==type){
				if(kickRequesting){
					return;
				}
				selectedUser=(LiveUsersEntity)obj;
				requestRoomToken();
			}else if(3==type){
				// No guard here; the row goes to the listener with code 1001, and nothing happens
				// if no listener is set.
				selectedUser=(LiveUsersEntity)obj;
				if(listener!=null){
					listener.callback(1001,selectedUser);
				}

			}else if(4==type){
				LiveUsersEntity  user =(LiveUsersEntity)obj;
				if(user==null){
					return;
				}
				// Opening the activity needs an attached host, so a tap after detach does nothing.
				if(getActivity()==null){
					return;
				}
				Intent intent =new Intent(getActivity(), CarStoreActivity.class);
				getActivity().startActivity(intent);
			}
		}
		@Override
		public void callback(int type, Object obj1, Object obj2, Object obj3) {

		}
	};

	private boolean micRequesting=false;
	/**
	 * micRequesting is cleared by the 102 branch or by a JSONException on that key.
	 */
	private void sendMicRequest(String userId){
		if(!micRequesting){
			micRequesting=true;
			new ResultStringTask(this).startTask(
					new String[]{roomId,userId});
		}
	}
	/**
	 * A second pull while loading starts no new request; it only ends the refresh spinner after
	 * 200 ms so the gesture does not hang.
	 */
	private void loadUserList() {
		if (!listLoading) {
			listLoading = true;
			// pkMode is sent as text, e.g. 0 becomes "0".
			new KeyIntRequestTask(this).startTask(
					new String[]{roomId, pkMode+""});
		} else {
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 200);
		}
	}

	public void setRoomId(String roomId){
		this.roomId=roomId;
	}
	/**
	 * The listener receives 1001 with the chosen user and 1007 with null after a successful
	 * key-102 response.
	 */
	public void setListener(ResultCallback listener){
		this.listener=listener;
	}
	@Override
	public void onVisibilityChanged(boolean visibility) {

	}
	private boolean kickRequesting=false;
	/**
	 * Only the room id is sent; the row to act on stays in selectedUser until the key-103
	 * response.
	 */
	private void requestRoomToken(){
		if(!kickRequesting){
			kickRequesting=true;
			new SimpleRequestTask(this).startTask(
					new String[]{roomId});
		}
	}
	@Override
	public void onDataLoaded(int key, Map<String, Object> params) {
		// Results that arrive after the fragment is detached are ignored.
		if(getActivity()==null){
			return;
		}
		try{
			if(101==key){
				String resultStr=(String)params.get("resultStr");
				// For a blank result the list is left as it was, but the flag below is still
				// cleared.
				if(!StringUtil2.isBlank(resultStr)){
					ResponseParser parser =new ResponseParser();
					LinkedList<LiveUsersEntity> tempData=parser.parseLiveUserList(resultStr);
					AppLogs.e("Ryan","tempData--size--"+tempData.size());
					if(tempData!=null&&tempData.size()>0){
						applyUsers.clear();
						applyUsers.addAll(tempData);
						// Sorting uses LiveUsersEntity's natural ordering, as Collections.sort
						// requires.
						Collections.sort(applyUsers);
						adapter.notifyDataSetChanged();
						tipsView.setVisibility(View.GONE);
					}else{
						applyUsers.clear();
						adapter.notifyDataSetChanged();
						// An empty result always clears the list, but the explanatory tip appears
						// only in PK mode.
						if(fromType== 5){
							tipsView.setVisibility(View.VISIBLE);
							tipsView.setText("当前无人申请连麦\r\n观众申请连麦后，即可选择与其PK");
						}
					}
				}
				// Runs for every key-101 result, so the next pull can start a new load.
				listLoading = false;
				listView.onRefreshComplete();
			}else if(102==key){
				String resultStr=(String)params.get("resultStr");
				if(!StringUtil2.isBlank(resultStr)){
					JSONObject jsonObject =new JSONObject(resultStr);
					// A response without "errno" keeps -1 and takes the error branch, which shows
					// "content" only if present.
					int errno=-1;
					if(jsonObject.has("errno")){
						errno=jsonObject.getInt("errno");
					}
					if(errno==0){
						if(jsonObject.has("roomtoken")){
							String roomtoken=jsonObject.getString("roomtoken");
							String stream_id="";
							if(jsonObject.has("stream_id")){
								stream_id=jsonObject.getString("stream_id");
							}
							String srcStr=stream_id;
							// An empty stream_id is passed on unchanged; only a non-empty one goes
							// through decryptServerString.
							if(StringUtils2.isNotEmpty(stream_id)){
								srcStr=DeviceUiUtils.decryptServerString(stream_id);
							}
							Intent intent=new Intent(BroadcastActions.liveConference);
							intent.putExtra("roomtoken",roomtoken);
							intent.putExtra("stream_id",srcStr);
							intent.putExtra("userid",selectedUser.getUserid());
							ApplicationBase.instance.sendBroadcast(intent);
							// Status 1 is set locally so the adapter redraws the row without
							// reloading the list.
							selectedUser.setStatus(1);
							adapter.notifyDataSetChanged();
							if(listener!=null){
								listener.callback(1007,null);
							}
						}
					}else{
						if(jsonObject.has("content")){
							ToastUtil.showToast(jsonObject.getString("content"));
						}
					}
				}
				micRequesting=false;
			}else if(103==key){
				String resultStr=(String)params.get("resultStr");
				if(!StringUtil2.isBlank(resultStr)){
					JSONObject jsonObject =new JSONObject(resultStr);
					int errno=-1;
					if(jsonObject.has("errno")){
						errno=jsonObject.getInt("errno");
					}
					if(errno==0){
						// LinkedList.remove(Object) removes the first element that equals
						// selectedUser.
						applyUsers.remove(selectedUser);
						adapter.notifyDataSetChanged();
					}
				}
				kickRequesting=false;
			}
		}catch (JSONException e) {
			if(102==key){
				micRequesting=false;
			}else if(103==key){
				kickRequesting=false;
			}

		}
	}

	@Override
	public void onDataEmpty() {

	}
}
