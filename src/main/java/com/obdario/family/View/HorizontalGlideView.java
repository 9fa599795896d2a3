/*
 * Pages a set of pinned chat room messages horizontally, with one indicator dot per message and
 * optional timed auto scrolling. It must be created inside a ChatRoomChatActivity, whose fragment
 * manager backs the TopMsgAdapter. Auto scrolling runs a single-thread scheduler that increments
 * currentPosition and posts to GlideHandler, which calls fixPosition on the handler's thread to
 * wrap and jump the pager. onPageSelected then stores the position and highlights its dot.
 * currentPosition is shared between the scheduler thread and the handler, so every access locks on
 * the class object.
 */
package com.obdario.family.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.adapter.TopMsgAdapter;
import com.obdario.family.fragment.TopMsgFragment;
import com.obdario.find.view.NoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HorizontalGlideView extends FrameLayout implements View.OnClickListener {
    private Context context;

    private LayoutInflater inflater;

    private NoScrollViewPager viewPager;
    private TopMsgAdapter adapter;

    /**
     * Set by setViewPagerScroll and cleared by stopAutoScroll. startAutoScroll and the scroll
     * state listener both check it.
     */
    boolean autoScroll = false;
    int currentPosition = 0;
    /**
     * Built with the no-argument Handler constructor during view construction, so its messages run
     * on the thread that created the view.
     */
    Handler handler = new GlideHandler(this);
    private ScheduledExecutorService scheduler;

    private int vpHeight;

    private ShowIcon showIcon;

    View[] dots;
    private LinearLayout dotContainer;

    public HorizontalGlideView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalGlideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGlideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        //设置加载图片样式
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context, 10.0F)))
                .showImageOnLoading(R.drawable.family_head_bg)
                .showImageOnFail(R.drawable.family_head_bg)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        initView();
    }

    /**
     * Rebuilds the dots from scratch, one per message, with the first one highlighted. The adapter
     * must have been refreshed beforehand so the message count is current.
     */
    private void updateDots() {
        if (adapter.getMessages() == null){
            return;
        }
        dotContainer.removeAllViews();
        dots = new View[adapter.getMessages().size()];
        // Despite its name, this is the dot's width and height: 5dp each way, for example 10px at
        // density 2. The side margins below are raw pixels.
        int padding = DeviceUiUtils.dipToPx(context,5.0F);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 6;
            params.leftMargin = 6;
            params.width = padding;
            params.height = padding;
            dots[i].setLayoutParams(params);
            dots[i].setBackgroundResource(R.drawable.dot);
            if (i == 0) {
                //第一个小点变成亮点
                dots[i].setEnabled(false);
            } else {
                dots[i].setEnabled(true);
            }
            //把dots[i]添加到线性布局中
            dotContainer.addView(dots[i]);
        }
        // A single message, or none, needs no indicator, so the row is hidden.
        if (adapter.getMessages().size()>1){
            dotContainer.setVisibility(View.VISIBLE);
        }else {
            dotContainer.setVisibility(View.GONE);
        }
    }

    private void initView() {
        View view = inflater.inflate(R.layout.horozontal_glide_view, null);
        this.addView(view);
        viewPager = (NoScrollViewPager) view.findViewById(R.id.mViewPager);
        dotContainer = (LinearLayout) findViewById(R.id.ll_point_group_index);

        // The cast requires the view's context to be a ChatRoomChatActivity; any other context
        // throws ClassCastException when the view is built.
        adapter = new TopMsgAdapter(((ChatRoomChatActivity)context).getSupportFragmentManager(), new ArrayList<>());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                synchronized (HorizontalGlideView.class) {
                    currentPosition = position;
                }
                setCurrentDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag stops auto scrolling and sets autoScroll to false, so the idle branch
                // cannot restart it until setViewPagerScroll turns the flag back on.
                if (autoScroll) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        startAutoScroll();
                    } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        stopAutoScroll();
                    }
                }
            }
        });
    }

    /**
     * Wraps the position at both ends. With 3 messages, 0 becomes 3 and 4 becomes 1. The jump is
     * not animated.
     */
    private void fixPosition() {
        synchronized (HorizontalGlideView.class) {
            if (currentPosition == 0) {
                currentPosition = adapter.getMessages().size();
            } else if (currentPosition > adapter.getMessages().size()) {
                currentPosition = 1;
            }
            viewPager.setCurrentItem(currentPosition,false);
        }
    }

    private void startAutoScroll() {
        if (adapter.getMessages() != null && adapter.getMessages().size() > 1 && autoScroll) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The first step fires after 2 seconds and the next ones every 3 seconds. Each call
            // makes a new scheduler, and stopAutoScroll shuts down the last one stored.
            scheduler.scheduleAtFixedRate(new AutoScrollTask(), 2, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * 设置当前选中的指示点
     * @param position
     */
    private void setCurrentDot(int position) {
        if (dots == null){
            return;
        }
        // Positions outside 0..dots.length-1 are ignored. With 3 dots, position 3 leaves the
        // current highlight unchanged.
        if (position < 0 || position > dots.length - 1) {
            return;
        }
        dots[position].setEnabled(false); //当前点高亮
        //其余点恢复普通状态
        for (int i = 0; i < dots.length; i++) {
            if (i != position) {
                dots[i].setEnabled(true);
            }
        }
    }

    /**
     * The adapter has to be notified before updateDots so the new dot count matches the new
     * message count.
     */
    public void refresh(){
        adapter.notifyDataSetChanged();
        updateDots();
    }

    public void updateViewPagerHeight(int count){
        if (viewPager==null||context==null){
            return;
        }
        // Two or more messages give 87dp, otherwise 69dp, times the app scale. For example, count
        // 3 at density 2 and scale 1 gives 174px.
        vpHeight = (int)(DeviceUiUtils.dipToPx(context,count >= 2 ? 87f : 69f) * ViewHelper.getInstance().getScale());
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,vpHeight));
    }

    public ShowIcon getShowIcon() {
        return showIcon;
    }

    public int getVpHeight() {
        return vpHeight;
    }

    @Override
    public void onClick(View v) {
    }

    public TopMsgAdapter getmTopMsgAdapter() {
        return adapter;
    }

    public void stopAutoScroll() {
        if (autoScroll) {
            autoScroll = false;
            if (scheduler != null) {
                scheduler.shutdownNow();
            }
        }
    }

    public void setSendBean(SendBean sendBean){
        adapter.setSendBean(sendBean);
        // The bean goes to the adapter in every case. It also reaches each live TopMsgFragment,
        // but only when the fix_chat_room_top_icon config is present and not "0" and there are
        // messages.
        if (ApplicationBase.getAfterBean().getClient_conf_ids() != null && !"0".equals(ApplicationBase.getAfterBean().getClient_conf_ids().getFix_chat_room_top_icon()) && adapter != null && ListUtils.isNotEmpty(adapter.getMessages())) {
            for (Fragment fragment : ((FragmentActivity) viewPager.getContext()).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof TopMsgFragment) {
                    ((TopMsgFragment) fragment).setSendBean(sendBean);
                }
            }
        }
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
        adapter.setShowIcon(showIcon);
    }

    public void setViewPagerScroll(int count){
        if (viewPager==null){
            return;
        }
        // Only turns swiping and the auto scroll flag on or off. Timed scrolling starts later,
        // when startAutoScroll runs from the idle scroll state.
        autoScroll = count > 1;
        viewPager.setNoScroll(!autoScroll);
    }

    public void setmChatRoomMembersAddMap(HashMap<String, ChatRoomMember> mChatRoomMembersAddMap) {
        adapter.setChatRoomMembers(mChatRoomMembersAddMap);
    }

    public void setmTopMsgAdapter(TopMsgAdapter mTopMsgAdapter) {
        this.adapter = mTopMsgAdapter;
    }

    private class AutoScrollTask implements Runnable{

        @Override
        public void run() {
            synchronized (HorizontalGlideView.class) {
                // The increment and the post happen under the same lock as fixPosition, so the
                // handler sees the new value. When it passes the message count, fixPosition wraps
                // it back to 1.
                currentPosition++;
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    public static class GlideHandler extends Handler {
        /**
         * The weak reference lets a detached view be collected while messages are still queued;
         * handleMessage then finds null and does nothing.
         */
        private final WeakReference<HorizontalGlideView> viewRef;

        public GlideHandler(HorizontalGlideView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HorizontalGlideView view = viewRef.get();
            if (view == null)
                return;
            view.fixPosition();
        }
    }
}
