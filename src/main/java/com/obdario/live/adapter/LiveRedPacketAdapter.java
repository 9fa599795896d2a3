/*
 * Lists red packets with the sender's avatar, nickname, age and gender background. Each row shows
 * either a countdown until the packet can be grabbed or a grab button. The constructor starts a
 * CountDownHelper for two minutes at one-second steps with this adapter as its listener. onTick2
 * lowers each packet's packetstime by one second and redraws, so the countdown on screen comes
 * from the data and not from the views. Tapping grab reports code 101 with the packet through the
 * ResultCallback, and cancelTimer stops the ticking.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.live.entity.LiveRedPacket;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class LiveRedPacketAdapter extends BaseAdapter implements CountDownHelper.CountDownListener {
    private Context context;
    private List<LiveRedPacket> packets;
    private ResultCallback listener;
    private DisplayImageOptions displayOptions = null;
    private CountDownHelper countdownTimer;

    /**
     * Avatars are drawn with 4dp rounded corners, with the default head image shown while loading
     * and on failure.
     */
    public LiveRedPacketAdapter(Context context, List<LiveRedPacket> packets, ResultCallback listener) {
        this.context = context;
        this.packets = packets;
        this.listener = listener;
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context, 4)))
                .showImageOnLoading(R.drawable.default_head2)
                .showImageOnFail(R.drawable.default_head2)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        //只执行两分钟
        countdownTimer = new CountDownHelper(2 * 60 * 1000, 1000);
        // The timer starts as soon as the adapter is built and runs for 120000 ms in 1000 ms
        // steps.
        countdownTimer.setListener(this);
        countdownTimer.start();
    }


    @Override
    public void onTick2(long millisUntilFinished) {

        // packetstime holds whole seconds as a string. For example, "30" becomes 30*1000-1000 =
        // 29000 ms, which is stored back as "29". The value keeps falling below zero, so "0"
        // becomes "-1". A non-numeric value makes Long.parseLong throw NumberFormatException.
        for (int i = 0; i < packets.size(); i++) {
            LiveRedPacket packet = packets.get(i);
            //抢红包倒计时
            String packetstime = packet.getPacketstime();
            if (!StringUtil2.isBlank(packetstime)) {
                long lef = Long.parseLong(packetstime) * 1000 - 1000;
                packet.setPacketstime((lef / 1000) + "");
            }
        }

        // Redraws all rows so the new seconds appear, and so do grab buttons for packets that
        // reached zero.
        notifyDataSetChanged();


    }

    @Override
    public void onFinish() {
    }


    /**
     * Nulling the field makes a second call do nothing.
     */
    public void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    @Override
    public LiveRedPacket getItem(int position) {
        return packets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row.
        return packets == null ? 0 : packets.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.adapter_live_red_packet_item, null);
            holder = new RedPacketHolder();
            holder.countdownView = (TextView) convertView.findViewById(R.id.tv_countdown);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_head_portrait);
            holder.grabButton = (ImageView) convertView.findViewById(R.id.iv_grab);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
            holder.countdownLayout = (LinearLayout) convertView.findViewById(R.id.ll_countdown);
            holder.genderLayout = (RelativeLayout) convertView.findViewById(R.id.rl_gender_layout);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketHolder) convertView.getTag();
        }


        // Both the countdown and the grab button start hidden because rows are recycled; the
        // branch below shows exactly one of them.
        holder.countdownLayout.setVisibility(View.GONE);
        //默认是不显示的
        holder.grabButton.setVisibility(View.GONE);
        LiveRedPacket packet = packets.get(position);
        String avatar = "";
        if (!StringUtil2.isBlank(packet.getAvatar())) {
            avatar = packet.getAvatar();
        }
        ImageLoader.getInstance().displayImage(avatar, holder.avatarView, displayOptions);

        // Blank nickname and age become empty strings, so a recycled row never keeps the previous
        // packet's text.
        String nickName = "";
        if (!StringUtil2.isBlank(packet.getNickname())) {
            nickName = packet.getNickname();
        }
        holder.nameView.setText(nickName);

        String age = "";
        if (!StringUtil2.isBlank(packet.getAge())) {
            age = packet.getAge();
        }
        holder.ageView.setText(age);

        // Gender "1" gives the blue background; any other value, including null, gives pink.
        holder.genderLayout.setBackgroundResource("1".equals(packet.getGender()) ? R.drawable.blue_long : R.drawable.pink_long);

        // Positive seconds show the countdown formatted as minutes and seconds; blank, zero or
        // negative values show the grab button instead.
        if (!StringUtil2.isBlank(packet.getPacketstime()) && Long.parseLong(packet.getPacketstime()) > 0) {
            holder.countdownLayout.setVisibility(View.VISIBLE);
            long countdowntime = Long.parseLong(packet.getPacketstime());
            if (countdowntime <= 0) {
                holder.countdownView.setText(CountdownTimer.formatMinSec(0));
            } else {
                holder.countdownView.setText(CountdownTimer.formatMinSec(countdowntime));
            }
        } else {

            holder.grabButton.setVisibility(View.VISIBLE);

            // The packet rides on the button's tag, so the one shared listener knows which packet
            // was tapped.
            holder.grabButton.setTag(packet);
            holder.grabButton.setOnClickListener(clickListener);
        }


        return convertView;
    }

    /**
     * One listener serves every row; it matches on the view id and reads the packet from the tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_grab:

                    LiveRedPacket packet = (LiveRedPacket) view.getTag();
                    if (listener != null) listener.callback(101, packet);

                    break;
            }
        }
    };


    class RedPacketHolder {
        TextView nameView;
        TextView ageView;
        ImageView avatarView;
        ImageView grabButton;
        TextView countdownView;
        LinearLayout countdownLayout;
        RelativeLayout genderLayout;
    }
}
