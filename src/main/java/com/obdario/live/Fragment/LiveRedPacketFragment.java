/*
 * Shows a full-screen meteor-shower surface for a fixed 30 seconds. Once the view is created, the
 * surface threads and the countdown are started together in a posted block. When the countdown
 * finishes, the animation stops and the callback receives code 122. A liveRedPacketEnd broadcast
 * stops both early without calling back.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.meteorshower.MeteorShowerSurface;

public class LiveRedPacketFragment extends BaseFragment {
	private CountDownHelper countdownTimer;
	private FrameLayout clickLayout;
	private MeteorShowerSurface meteorView;
	/**
	 * Handed to the surface in onCreateView, so setCallback must be called before the view is
	 * created for the surface to receive it; the finish handler reads the field when it fires.
	 */
	private ResultCallback callback;
	 private BroadcastReceiver receiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if (intent == null) {
	                return;
	            }
	            if (BroadcastActions.liveRedPacketEnd.equals(intent.getAction())) {
	            	cancelCountdown();
	    	    	stopMeteor();
	            }
	        }
	    };
	    
	    private void registerReceiver3() {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(BroadcastActions.liveRedPacketEnd);
	        // Registered each time the view is created and unregistered once in onDestroy, after
	        // which the field is nulled.
	        getActivity().registerReceiver(receiver, filter);
	    }

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_fragment_red_packet, container, false);

		// 拦截点击，防止穿透到下层
		clickLayout = view.findViewById(R.id.clickLayout);
		clickLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		meteorView = view.findViewById(R.id.meteor);		
		meteorView.setFastCallBack(callback);
		// Posting runs the start on the view's message queue after onCreateView has returned,
		// instead of inside it.
		meteorView.post(new Runnable() {
			
			@Override
			public void run() {
				meteorView.startThreads();
				startCountdown();//开始倒计时
			}
		});
		registerReceiver3();
		return view;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the shared ContentFragment counter to 2; this fragment does not reset it in
		// onDestroy.
		ContentFragment.redPacketCount = 2;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		cancelCountdown();
		stopMeteor();
		if(receiver!=null){
			getActivity().unregisterReceiver(receiver);
	        receiver = null;
		}
	} 
	
	/**
	 * 回调
	 */
	public void setCallback(ResultCallback callback){
		this.callback=callback;
	}
	
	
	@Override
	public void onVisibleChange(boolean visible) {
		
	}
	@Override
	public void lazyLoad() {
		
	}
	/**
	 * 开始倒计时
	 */
	private void startCountdown(){
		// 30 * 1000 ms in total with a 1000 ms tick; ticks are ignored and only onFinish acts.
		countdownTimer=new CountDownHelper(30*1000, 1*1000);
		countdownTimer.setListener(new CountDownHelper.CountDownListener() {
			
			@Override
			public void onTick2(long seconds) {
				
			}
			
			@Override
			public void onFinish() {
				cancelCountdown();//时间到了，取消倒计时
				stopMeteor();//停止动画效果
				if(callback!=null){
					callback.callback(122, null,null,null);
				}
			}
		});
		countdownTimer.start();
	}
	/**
	 * 停止倒计时
	 */
	private void cancelCountdown(){
		// Nulling the field makes repeated calls from onFinish, the broadcast and onDestroy into
		// no-ops.
		if(countdownTimer!=null){
			countdownTimer.cancel();
			countdownTimer=null;
		}
	}
	/**
	 * 停止动画效果
	 */
	private void stopMeteor(){
		if(meteorView!=null) {
			meteorView.stop();
		}
	}
}
