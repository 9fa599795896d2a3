/*
 * Shows the top three ranked rooms in fixed slots. Each slot has a placeholder, an avatar, a
 * value, a click view and a live badge. setData resets every slot, then fills slots in list order
 * for up to three entries. Each filled slot stores its bean as the click view's tag, and onClick
 * forwards that bean to the callback.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoaderUtil;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.audioroom.adapter.AudioRoomListPkRankBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.SvgaCacheManager;

import java.util.List;

/**
 * Function: 语音派对-PK排行榜页面头部视图
 */
public class AudioRoomOutsidePkRankHeaderView extends FrameLayout implements View.OnClickListener {
	private ImageView rank1AvatarView,rank2AvatarView,rank3AvatarView;
	private TextView rank1ValueView,rank2ValueView,rank3ValueView;
	private ViewGroup rank1ContainerView,rank2ContainerView,rank3ContainerView;
	private ImageView rank1ClickView,rank2ClickView,rank3ClickView;
	private ViewGroup rank1LiveContainerView, rank2LiveContainerView, rank3LiveContainerView;
	private RensaVioSVGAImageView rank1LiveSvgView,rank2LiveSvgView,rank3LiveSvgView;
	private ResultCallback callBack;
	public AudioRoomOutsidePkRankHeaderView(@NonNull Context context) {
		this(context,null);
	}

	public AudioRoomOutsidePkRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);
	}

	public AudioRoomOutsidePkRankHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(2131495227, this);
		initViews();
	}

	/**
	 * Returns every slot to its placeholder state. The value is cleared, the live badge is hidden
	 * and the click tag is set to null.
	 */
	private void resetViews(){
		rank1ContainerView.setVisibility(VISIBLE);
		rank1AvatarView.setVisibility(GONE);
		rank2ContainerView.setVisibility(VISIBLE);
		rank2AvatarView.setVisibility(GONE);
		rank3ContainerView.setVisibility(VISIBLE);
		rank3AvatarView.setVisibility(GONE);

		rank1ValueView.setText("");
		rank2ValueView.setText("");
		rank3ValueView.setText("");
		// With a null tag, onClick's instanceof check fails, so clicks on empty slots do nothing.
		rank1ClickView.setTag(null);
		rank2ClickView.setTag(null);
		rank3ClickView.setTag(null);
		rank1LiveSvgView.h();
		rank2LiveSvgView.h();
		rank3LiveSvgView.h();
		rank1LiveContainerView.setVisibility(GONE);
		rank2LiveContainerView.setVisibility(GONE);
		rank3LiveContainerView.setVisibility(GONE);
	}

	/**
	 * Looks up the same six parts for each of the three slots and sets the live SVGA views to
	 * intercept window detachment.
	 */
	private void initViews(){
		rank1AvatarView = (ImageView) findViewById(2131297652);
		rank1ValueView = (TextView) findViewById(2131297667);
		rank1ContainerView = (ViewGroup) findViewById(2131297653);
		rank1ClickView = (ImageView) findViewById(2131297651);
		rank1LiveContainerView = (ViewGroup) findViewById(2131297656);
		rank1LiveSvgView = (RensaVioSVGAImageView) findViewById(2131297657);
		rank1LiveSvgView.setInterceptDetachedFromWindow(true);
		rank2AvatarView = (ImageView) findViewById(2131303479);
		rank2ValueView = (TextView) findViewById(2131303494);
		rank2ContainerView = (ViewGroup) findViewById(2131303480);
		rank2ClickView = (ImageView) findViewById(2131303478);
		rank2LiveContainerView = (ViewGroup) findViewById(2131303483);
		rank2LiveSvgView = (RensaVioSVGAImageView) findViewById(2131303484);
		rank2LiveSvgView.setInterceptDetachedFromWindow(true);
		rank3AvatarView = (ImageView) findViewById(2131304033);
		rank3ValueView = (TextView) findViewById(2131304049);
		rank3ContainerView = (ViewGroup) findViewById(2131304034);
		rank3ClickView = (ImageView) findViewById(2131304032);
		rank3LiveContainerView = (ViewGroup) findViewById(2131304036);
		rank3LiveSvgView = (RensaVioSVGAImageView) findViewById(2131304037);
		rank3LiveSvgView.setInterceptDetachedFromWindow(true);

		// One listener serves all three slots; the tag tells them apart.
		rank1ClickView.setOnClickListener(this);
		rank2ClickView.setOnClickListener(this);
		rank3ClickView.setOnClickListener(this);

		// The header starts with all three slots empty.
		resetViews();
	}

	@Override
	public void onClick(View v) {
		// Only a filled slot carries a bean tag; it is passed on with code 0.
		if(v.getTag() instanceof AudioRoomListPkRankBean){
			if (callBack != null) {
				callBack.callback(0, v.getTag());
			}
		}

	}

	/**
	 * The list must be non-null, because size() is called on it. Each slot is checked only inside
	 * the previous one, and entries past the third are ignored. For example, a list of 2 fills
	 * slots 1 and 2 and leaves slot 3 as a placeholder.
	 */
	public void setData(List<AudioRoomListPkRankBean> pkRankBeans) {
		resetViews();
		if(pkRankBeans.size() >=1 ){
			// Filling a slot swaps its placeholder container for the room picture.
			rank1ContainerView.setVisibility(GONE);
			rank1AvatarView.setVisibility(VISIBLE);
			AudioRoomListPkRankBean audioRoomListPkRankBean = pkRankBeans.get(0);
			ImageLoaderUtil.getInstance().loadImage(getContext(), audioRoomListPkRankBean.getRoom_pic(), rank1AvatarView, 0);
			rank1ValueView.setText(audioRoomListPkRankBean.getPkvalue());
			rank1ClickView.setTag(audioRoomListPkRankBean);
			// A status of "1" shows the live badge and plays the bundled live SVGA asset.
			if("1".equals(audioRoomListPkRankBean.getStatus())){
				rank1LiveContainerView.setVisibility(VISIBLE);
				SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), rank1LiveSvgView, "audioroom/rank_room_live_01.svga", null);
			}
			if(pkRankBeans.size() >=2 ){
				rank2ContainerView.setVisibility(GONE);
				rank2AvatarView.setVisibility(VISIBLE);
				AudioRoomListPkRankBean audioRoomListPkRankBean2 = pkRankBeans.get(1);
				ImageLoaderUtil.getInstance().loadImage(getContext(), audioRoomListPkRankBean2.getRoom_pic(), rank2AvatarView, 0);
				rank2ValueView.setText(audioRoomListPkRankBean2.getPkvalue());
				rank2ClickView.setTag(audioRoomListPkRankBean2);
				if("1".equals(audioRoomListPkRankBean2.getStatus())){
					rank2LiveContainerView.setVisibility(VISIBLE);
					SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), rank2LiveSvgView, "audioroom/rank_room_live_01.svga", null);
				}
				if(pkRankBeans.size() >=3 ){
					rank3ContainerView.setVisibility(GONE);
					rank3AvatarView.setVisibility(VISIBLE);
					AudioRoomListPkRankBean audioRoomListPkRankBean3 = pkRankBeans.get(2);
					ImageLoaderUtil.getInstance().loadImage(getContext(), audioRoomListPkRankBean3.getRoom_pic(), rank3AvatarView, 0);
					rank3ValueView.setText(audioRoomListPkRankBean3.getPkvalue());
					rank3ClickView.setTag(audioRoomListPkRankBean3);
					if("1".equals(audioRoomListPkRankBean3.getStatus())){
						rank3LiveContainerView.setVisibility(VISIBLE);
						SvgaCacheManager.getInstance().parseAndPlaySvga(getContext(), rank3LiveSvgView, "audioroom/rank_room_live_01.svga", null);
					}
				}
			}
		}
	}

	/**
	 * Receives code 0 and the clicked slot's bean from onClick.
	 */
	public void setFastCallBack(ResultCallback callBack) {
		this.callBack = callBack;
	}
}
