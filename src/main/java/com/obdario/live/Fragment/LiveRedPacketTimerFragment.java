/*
 * Plays a three-step countdown over the sender's avatar and nickname for an incoming red packet,
 * then reports code 120 through ResultCallback. Each step is one run of the count-down animation;
 * when it ends, message 1 goes to redPacketHandler, which decrements countdown, swaps the digit
 * drawable and runs the animation again until the count reaches zero. A callback set through
 * setCallback before the final step ends receives the finish; without one the finish is dropped.
 * onCreate reads the packet from the arguments and sets ContentFragment.redPacketCount to 1.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LiveRedPacketTimerFragment extends BaseFragment {

    private RelativeLayout root_layout;
    private FrameLayout ll_content;
    private ImageView avator_iv;
    private TextView name_tv;
    private ImageView countdown_iv;
    private ResultCallback callback;
    private LiveRedPacket redPacket = null;
    private DisplayImageOptions options = null;
    /**
     * Starts at 3 and falls once per finished animation: 3→2 shows digit 2, 2→1 shows digit 1, and
     * 1→0 fires the callback, so the animation plays three times in total.
     */
    private int countdown = 3;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so the
     * view updates run there.
     */
    private Handler redPacketHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                if (countdown > 0) {
                    if (countdown == 2) {
                        countdown_iv.setBackgroundResource(R.drawable.face_countdown2);
                    } else if (countdown == 1) {
                        countdown_iv.setBackgroundResource(R.drawable.face_countdown1);
                    }
                    countdown_iv.startAnimation(getAnimation());
                } else {
                    if (callback != null) {
                        // 120 is the code the owner receives when the countdown finishes; the
                        // other three arguments are null.
                        callback.callback(120, null, null, null);
                    }
                }
            }
        }
    };

    /**
     * 开始
     */
    private void start() {
        if (getActivity() != null) {
            // Runs the first animation on the UI thread; start is skipped when the fragment is not
            // attached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown_iv.startAnimation(getAnimation());
                }
            });
        }
    }

    /**
     * 获取动画
     */
    private Animation getAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_red_packet_timer_count_down);
        // fillAfter keeps the last frame of each step on screen until the next step replaces it.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the steps: each animation's end drives the next decrement through the
                // handler.
                redPacketHandler.sendEmptyMessage(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");
        ContentFragment.redPacketCount = 1;
        if (options == null) {
            // RGB_565 decoding with memory and disk caching and a rounded displayer, built once
            // per fragment for the avatar.
            options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                    .cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_live_red_packet_timer_dialog, container, false);
        root_layout = v.findViewById(R.id.rl_root);
        // These empty listeners make the overlay and its content clickable, so taps are consumed
        // here instead of reaching views beneath.
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_content = v.findViewById(R.id.fl_content);
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        avator_iv = v.findViewById(R.id.avator_iv);
        name_tv = v.findViewById(R.id.name_tv);
        countdown_iv = v.findViewById(R.id.countdown_iv);
        if (redPacket != null) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), avator_iv, options);
            name_tv.setText(redPacket.getNickname());
        }
        // The countdown starts as soon as the view is built, before onStart.
        start();
        return v;
    }
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCancelled() {

    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
