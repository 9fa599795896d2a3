/*
 * Fills a list of nearby users, one UserBaseInfo per row, and reports taps on a user's voice
 * signature through a ResultCallback. getView inflates and caches row views once in a
 * UserViewHolder. It then resets and rebinds the avatar, verification mark, distance, signature,
 * age, gender background, nobility icon and nickname colour, voice-signature layout and follow
 * marker. selectedPosition and playing are public and shared with the caller; together they pick
 * the one row whose play icon is swapped for a looping animation. A tap on the voice layout sends
 * code 101 when that row's playing icon is visible and 100 otherwise, passing the user and
 * position. The constructor also runs ResponseParser's VIP and privilege image-map parsing before
 * any row is bound.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.dialog.DrawableSelectors;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.parser.ResponseParser;
import com.obdario.nearby.entity.UserBaseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;

public class NearbyUserAdapter2 extends BaseAdapter {

    private Context context;
    /**
     * Built in the constructor. It rounds corners with a radius of 7 dp converted to pixels, shows
     * a placeholder while loading and on failure, and caches in memory and on disk.
     */
    private DisplayImageOptions imageOptions = null;//用于异步加载网络图片
    /**
     * Replaced by the constructor. The caller's LinkedList is kept by reference, and getItem walks
     * it by index.
     */
    private LinkedList<UserBaseInfo> users = new LinkedList<UserBaseInfo>();
    /**
     * A value of -1 means no row is selected, and getView then leaves the play icons untouched.
     * Otherwise the row at this position shows the playing or stopped icon, depending on playing.
     */
    public int selectedPosition = -1;// 选中的位置
    public Boolean playing = false;
    /**
     * Receives (100 or 101, user, position, 0) from the voice-layout click.
     */
    ResultCallback listener;//回调函数

    public class UserViewHolder {
        public ImageView avatarImage;//头像
        public TextView nicknameText;//用户昵称
        public TextView ageText;//年龄
        public FrameLayout ageFrame;//年龄背景
        public TextView distanceText;//距离
        public TextView signText;//签名
        public ImageView hiddenIcon;//隐身标识
        public RelativeLayout genderBackground;//性别背景
        public LinearLayout followLayout;
        public LinearLayout tagLayout;
        public TextView followText;//关注文本
        public TextView bottomLine;//分割线
        public ImageView bottomIcon;
        public ImageView badgeIcon1;//徽章标识1
        public ImageView badgeIcon2;//徽章标识2
        public ImageView badgeIcon3;//徽章标识3
        public ImageView badgeIcon4;//徽标标识4
        public RelativeLayout genderLayout;//性别布局
        public ImageView femaleIcon;//女标识
        public ImageView maleIcon;//男标识
        public ImageView nobilityIcon;//贵族标识
        public ImageView verifyIcon;//认证标识
        public TextView signSoundTime;  //签名语音时间
        public RelativeLayout signSoundLayout;  //签名语音布局
        public ImageView stoppedIcon;//停止图标
        public ImageView playingIcon;//正在播放图标
    }

    public NearbyUserAdapter2(Context context, LinkedList<UserBaseInfo> users, ResultCallback listener) {
        this.context = context;
        this.users = users;
        // 加载中图片
        // 加载失败图片
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2131234661) // 伪图片
                .showImageOnFail(2131234661)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dipToPx(ApplicationBase.instance, 7f)))
                .build();
        DisplayImageOptions optionsForRandomStranger = new DisplayImageOptions.Builder()
                .showImageOnLoading(2131234661) // 伪图片
                .showImageOnFail(2131234661)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        int width = DensityUtils.dipToPx(context, 76f);
        int height = DensityUtils.dipToPx(context, 76f);
        ImageSize targetSize = new ImageSize(width, height);
        selectedPosition = -1; // 选中项位置
        playing = false;
        this.listener = listener;
        // Runs the two image-map parses on a new ResponseParser. The parser instance is not kept
        // after these calls; only their effects remain.
        ResponseParser parser = new ResponseParser();
        parser.parseVipImgMap();
        parser.parsePrivImgMap();
    }

    @Override
    public UserBaseInfo getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取view
     *
     * @param position    当前数据列表中的项的位置
     * @param convertView 将被重用的视图
     * @param parent      UI的ListView
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final UserViewHolder holder;
        View row = convertView;
        if (row == null) {
            holder = new UserViewHolder();
            // Inflated with a null parent, so the root's own layout parameters from the XML are
            // not applied.
            row = LayoutInflater.from(context).inflate(2131494218, null);
            holder.avatarImage = (ImageView) row.findViewById(R.id.avatar_image);
            holder.nicknameText = (TextView) row.findViewById(R.id.nickname_text);
            holder.genderBackground = (RelativeLayout) row.findViewById(R.id.gender_background);
            holder.ageText = (TextView) row.findViewById(R.id.age_text);
            holder.ageFrame = (FrameLayout) row.findViewById(R.id.age_frame);
            holder.stoppedIcon = (ImageView) row.findViewById(R.id.sign_play_icon);
            holder.playingIcon = (ImageView) row.findViewById(R.id.sign_playing_icon);
            holder.distanceText = (TextView) row.findViewById(R.id.distance_text);
            holder.tagLayout = (LinearLayout) row.findViewById(R.id.tag_linearlayout);
            holder.signText = (TextView) row.findViewById(R.id.sign_text);
            holder.badgeIcon1 = (ImageView) row.findViewById(R.id.badge_icon1);
            holder.badgeIcon2 = (ImageView) row.findViewById(R.id.badge_icon2);
            holder.badgeIcon3 = (ImageView) row.findViewById(R.id.badge_icon3);
            holder.badgeIcon4 = (ImageView) row.findViewById(R.id.badge_icon4);
            holder.genderLayout = (RelativeLayout) row.findViewById(R.id.gender_layout);
            holder.femaleIcon = (ImageView) row.findViewById(R.id.female_icon);
            holder.maleIcon = (ImageView) row.findViewById(R.id.male_icon);
            holder.nobilityIcon = (ImageView) row.findViewById(R.id.nobility_icon);
            holder.bottomLine = (TextView) row.findViewById(R.id.bottom_line);
            holder.followLayout = (LinearLayout) row.findViewById(R.id.follow_layout);
            holder.bottomIcon = (ImageView) row.findViewById(R.id.bottom_icon);
            holder.followText = (TextView) row.findViewById(R.id.follow_text);
            holder.hiddenIcon = (ImageView) row.findViewById(R.id.hidden_icon);
            holder.verifyIcon = (ImageView) row.findViewById(R.id.verify_icon);
            holder.signSoundTime= (TextView) row.findViewById(R.id.sign_play_second);
            holder.signSoundLayout = (RelativeLayout) row.findViewById(R.id.nearby_play_layout);

            // Builds the white and pressed-colour selector for the tag layout once per inflated
            // row, since it does not depend on the user.
            ColorDrawable cdActive = new ColorDrawable(Color.WHITE);
            ColorDrawable cdPressed = new ColorDrawable(Color.parseColor("#FFF444"));
            holder.tagLayout.setBackgroundDrawable(DrawableSelectors.createSelector(cdActive, cdPressed));
            row.setTag(holder);
        } else {
            holder = (UserViewHolder) row.getTag();
        }
        // Clears the last user's bitmap on a reused row. A user with no avatar then shows only the
        // placeholder background set below.
        holder.avatarImage.setImageBitmap(null);
        // 如果用户信息未空，跳过
        final UserBaseInfo user = getItem(position);
        // A null user returns the row with only the avatar cleared. Every other view keeps what
        // the previous binding set.
        if (user == null) {
            return row;
        }


        // Becomes 1 when the avatar is verified and is then used to size the nickname below.
        int avataVerify = 0;
        // 判断是否是真实认证头像
        if (user.getAvatar_verify().equals("0")) {//未认证
            holder.verifyIcon.setVisibility(View.GONE);
        } else if(user.getAvatar_verify().equals("1")) {//已认证
            avataVerify = 1;
            holder.verifyIcon.setVisibility(View.VISIBLE);
            holder.verifyIcon.setBackgroundResource(2131233105);
        }else{
            holder.verifyIcon.setVisibility(View.GONE);
        }


        // 判断userid是否是8000
        if (!StringParseUtil.isBlankOrNullText(user.getUserid()) && "8000".equals(user.getUserid())) {
            // A userid of exactly "8000" hides the distance. Putting the literal first in equals
            // also handles a null userid.
            holder.distanceText.setVisibility(View.GONE);
        } else {
            holder.distanceText.setVisibility(View.VISIBLE);
        }

        // 如果用户头像不为空，则显示用户头像。
        if (!StringParseUtil.isBlankOrNullText(user.getAvatar())) {
            // Clears any placeholder background left from a binding without an avatar, so it does
            // not show around the rounded image.
            holder.avatarImage.setBackgroundDrawable(null);
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarImage, imageOptions);
        } else {
            // No load is started here, so the view shows the placeholder background behind an
            // empty bitmap.
            holder.avatarImage.setBackgroundResource(2131234661);
        }

        // 签名
        if (!StringParseUtil.isBlankOrNullText(user.getSigntext())) {
            holder.signText.setText(user.getSigntext());
        } else {
            holder.signText.setText("");
        }

        // 如果年龄不为空，则显示年龄。否则，为空。
        if (!StringParseUtil.isBlankOrNullText(user.getAge())) {
            holder.ageText.setText(user.getAge());
        } else {
            holder.ageText.setText("");
        }

        //先判断是否显示隐身图标
        holder.hiddenIcon.setVisibility(View.GONE);

        // 如果距离不为空，则显示距离。否则，为空。
        if (!StringParseUtil.isBlankOrNullText(user.getDistance())) {
            holder.distanceText.setText(user.getDistance());
        } else {
            holder.distanceText.setText("");
        }

        // 如果性别不为空，则显示性别。否则，为空。
        if (!StringParseUtil.isBlankOrNullText(user.getGender())) {
            // "3" clears the gender background, and "1" and "2" each set their own. A blank gender
            // also clears it.
            if (user.getGender().equals("3")) {
                holder.genderBackground.setBackgroundDrawable(null);
            } else if (user.getGender().equals("1")) {
                holder.genderBackground.setBackgroundResource(2131235012);
            } else if (user.getGender().equals("2")) {
                holder.genderBackground.setBackgroundResource(2131234845);
            }
        } else {
            holder.genderBackground.setBackgroundDrawable(null);

        }

        // 用户昵称字体颜色
        holder.nicknameText.setTextColor(Color.BLACK);
        // 徽章标识1
        holder.badgeIcon1.setVisibility(View.GONE);
        // 徽章标识2
        holder.badgeIcon2.setImageBitmap(null);
        // All four badges are cleared and hidden on every bind, and nothing later in this method
        // shows them again.
        holder.badgeIcon2.setVisibility(View.GONE);

        holder.nicknameText.setTextColor(Color.BLACK);

        // 徽章标识3
        holder.badgeIcon3.setImageBitmap(null);
        holder.badgeIcon3.setVisibility(View.GONE);

        holder.nicknameText.setTextColor(Color.BLACK);

        // 徽章标识4
        holder.badgeIcon4.setImageBitmap(null);
        holder.badgeIcon4.setVisibility(View.GONE);

        holder.nicknameText.setTextColor(Color.BLACK);

        // 贵族标识
        CommonUtils.loadAvatarImage(context, holder.nobilityIcon, user.getNobility_level());

        // 根据贵族等级设置昵称颜色
        CommonUtils.setTextColorForValue("#000000",holder.nicknameText,user.getNobility_level());

        // avataVerify is only 0 or 1 here, so the last branch applies and the nickname is limited
        // to 10 ems. A value of 4 would give 8 ems and anything above 4 would give 7.
        if (avataVerify == 4) {
            holder.nicknameText.setMaxEms(8);
        } else if (avataVerify > 4) {
            holder.nicknameText.setMaxEms(7);
        } else {
            holder.nicknameText.setMaxEms(10);
        }
        if (!StringParseUtil.isBlankOrNullText(user.getNickname())) {
            holder.nicknameText.setText(user.getNickname());
        } else {
            holder.nicknameText.setText("");
        }

        // 签名语音不为空时显示语音布局，否则隐藏。
        if (!StringParseUtil.isBlankOrNullText(user.getSignsound())) {
            // 设置主播音频View信息
            holder.signSoundLayout.setVisibility(View.VISIBLE);
            // getSignsoundtime must not be null once a sign sound exists, because length is read
            // before the blank check below. The text length picks the width: "15" uses the first
            // dimension and "120" the second.
            String signSoundTime = user.getSignsoundtime();
            ViewGroup.LayoutParams layoutParams = holder.signSoundLayout.getLayoutParams();
            if (signSoundTime.length() < 3) {
                layoutParams.width = context.getResources().getDimensionPixelSize(2131165916);
            } else {
                layoutParams.width = context.getResources().getDimensionPixelSize(2131165911);
            }
            holder.signSoundLayout.setLayoutParams(layoutParams);
            // 设置音频时长
            if (!StringParseUtil.isBlankOrNullText(user.getSignsoundtime())) {
                holder.signSoundTime.setVisibility(View.VISIBLE);
                // Appends two apostrophes as the seconds mark, so "15" is shown as 15''.
                holder.signSoundTime.setText(user.getSignsoundtime() + "''");
            } else {
                holder.signSoundTime.setVisibility(View.GONE);
            }

        } else {
            holder.signSoundLayout.setVisibility(View.GONE);

        }

        // 是否显示关注图标
        if (!StringParseUtil.isBlankOrNullText(user.getIsfollowed())) {

            // Only "1" shows the follow marker. Any other value, or a blank one, hides it.
            if (user.getIsfollowed().equals("1")) {
                holder.followLayout.setVisibility(View.VISIBLE);

                // 已经关注
                holder.bottomIcon.setBackgroundResource(2131234846);
            } else {
                holder.followLayout.setVisibility(View.GONE);
            }
        } else {
            holder.followLayout.setVisibility(View.GONE);
        }

        // Skipped entirely while selectedPosition is -1. Then only the selected row can show the
        // playing icon, and only while playing is true.
        if (selectedPosition != -1) {// 设置初始状态和设置播放状态图标
            if (selectedPosition == position) {
                if (playing) {// 播放中
                    holder.stoppedIcon.setVisibility(View.GONE);
                    holder.playingIcon.setVisibility(View.VISIBLE);
                    // Takes a drawable from resources on each bind. setOneShot(false) makes the
                    // animation repeat rather than stop after one pass.
                    AnimationDrawable animationDrawable = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(2131233559);
                    animationDrawable.setOneShot(false);
                    holder.playingIcon.setBackgroundDrawable(animationDrawable);
                    animationDrawable.start();
                } else {
                    holder.stoppedIcon.setVisibility(View.VISIBLE);
                    holder.playingIcon.setVisibility(View.GONE);
                }
            } else {
                // Every row other than the selected one shows the stopped icon, which resets a
                // recycled row that had been playing.
                holder.stoppedIcon.setVisibility(View.VISIBLE);
                holder.playingIcon.setVisibility(View.GONE);
            }
        }
        // 处理签名语音的点击播放事件
        holder.signSoundLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 播放
                if (v.getId() == R.id.nearby_play_layout) {
                    // Decides by what is on screen. A visible playing icon sends 101, otherwise
                    // 100 is sent; the last argument is 0 in both calls.
                    if (holder.playingIcon.getVisibility() == View.VISIBLE) {
                        // 传值position
                        listener.callback(101, user, position, 0);
                    } else {
                        listener.callback(100, user, position, 0);
                    }
                }

            }
        });

        return row;
    }
}
