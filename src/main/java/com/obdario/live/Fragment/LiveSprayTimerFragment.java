/*
 * Runs a short countdown overlay: each time the spray image's animation ends, a message to the
 * shared handler lowers countdown, shows the next number's image and replays the animation. At 0
 * the listener gets code 201 and animateLayout replaces the image. The handler then ticks once a
 * second until -4, when it sends code 202 and hides animateLayout. onCreateView must run first,
 * because it finds the views and starts the first animation.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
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

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.live.view.spray.SprayTimerView;

import com.obdario.common.interfaces.ResultCallback;

public class LiveSprayTimerFragment extends BaseFragment{

    public FrameLayout timerLayout;
    public FrameLayout animateLayout;
    public ImageView sprayImage;
    public ResultCallback listener;
    /**
     * Only the handler lowers this value. The listener is called at 0 and at -4, and the steps -1
     * to -3 only keep the one-second tick going.
     */
    public int countdown = 3;
    public SprayTimerView sprayView = null;

    /**
     * The handler is released only when the view has one. Dropping the reference also ends the
     * message-4 update loop, because that case reschedules itself only while sprayView is
     * non-null.
     */
    public void stopSprayView() {
        if (sprayView != null) {
            if (sprayView.getHandler() != null)
                sprayView.releaseHandler();
            sprayView = null;
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_spray_timer, container, false);

        timerLayout = rootView.findViewById(R.id.layout_live_spray_time);
        animateLayout = rootView.findViewById(R.id.layout_frame_animate);
        animateLayout.setOnClickListener(null);
        // The listener does nothing, but setting it makes the layout clickable, so taps on it are
        // consumed instead of reaching the views underneath.
        timerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                return;
            }
        });
        sprayImage = rootView.findViewById(R.id.img_spray_time);

        sprayView = (SprayTimerView)rootView.findViewById(R.id.sprayview);
        sprayView.drawBorders();

        startSprayAnimation();

        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void onDestroy() {
        if (sprayImage != null) {
            sprayImage.clearAnimation();
        }
        // Removing every pending message keeps the countdown tick and the message-4 loop from
        // touching views after the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        stopSprayView();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Message 1 advances the countdown, 2 swaps the image for animateLayout, 3 hides animateLayout
     * and 4 redraws sprayView every 100 ms.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from 3. Steps 2 and 1 set the matching image and replay the animation.
                    // Step 0 calls back 201, queues message 2 and schedules a tick 1000 ms later.
                    // Steps -1 to -3 only reschedule. Step -4, about four seconds after 0, calls
                    // back 202, hides animateLayout and schedules nothing.
                    countdown--;
                    if (countdown > 0) {
                        if (sprayImage != null) {
                            if (countdown == 2) {
                                sprayImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_2);
                            } else if (countdown == 1) {
                                sprayImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_1);
                            }

                            sprayImage.startAnimation(createSprayAnimation());
                        }
                    } else if (countdown <= -4) {
                        if (listener != null) {
                            listener.callback(202, null, null, null);
                        }

                        handler.sendEmptyMessage(3);
                    } else if (countdown <= 0) {
                        // The 201 callback and message 2 fire only on the exact 0 step, while the
                        // delayed tick is queued on every step from 0 to -3.
                        if (listener != null && countdown == 0) {
                            listener.callback(201, null, null, null);
                        }
                        if (handler != null) {
                            if (countdown == 0) {
                                handler.sendEmptyMessage(2);
                            }

                            handler.sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                    break;
                case 2:
                    if (animateLayout != null) {
                        sprayImage.setAnimation(null);
                        sprayImage.setVisibility(View.GONE);
                    }
                    if (animateLayout != null) {
                        animateLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (animateLayout != null) {
                        animateLayout.setVisibility(View.GONE);
                    }
                    break;
                case 4:
                    if (sprayView != null) {
                        sprayView.update();
                        handler.sendEmptyMessageDelayed(4, 100);
                    }
                    break;
            }
        }

    };

    private Animation createSprayAnimation() {
        // A new animation is built for each step because its end listener sends the next countdown
        // message. fillAfter holds the image at the end state until the next swap.
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.live_spray_timer);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateInterpolator());
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessage(1);
            }
        });
        return rotate;
    }

    private void startSprayAnimation() {
        // Without an activity no animation starts, no end message is sent and the countdown never
        // advances.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sprayImage.startAnimation(createSprayAnimation());
                }
            });
        }
    }

}
