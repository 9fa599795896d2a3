/*
 * Renders a list of blog posts as rows for a list view and turns taps on those rows into numbered
 * actions sent to a ResultCallback, along with the blog and its position. Each inflated row keeps
 * a ViewHolder in its tag, and getView resets and rebinds every part of the row on each call:
 * pictures or an inline video cover, voice clip, author details, counters and upload state. The
 * follow button starts a greeting chain in which the adapter passes itself as the callback. A
 * cached user goes straight to AccostAsyncTask; otherwise FriendInfoSyncTask looks the user up and
 * doAfterAscTask continues the chain. onDataLoaded with load type 15 then checks coins before
 * sending a gift and a greeting. avatarViews, viewPositions and lastLocationY are shared between
 * getView, the callbacks and notifyDataSetChanged, which clears them before rebinding.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.luck.picture.lib.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list adapter, the follow-button click listener, the DataCallback for accost data and
 * the AscTaskCallback for user lookups, so async tasks report back into this same object.
 */
@Deprecated
public class BlogListAdapter extends BaseAdapter
        implements View.OnClickListener, DataCallback, AscTaskCallback {
    /**
     * Receives every row action as callback(code, blog, position, extra); when it is null,
     * itemClickListener ignores all taps and the picture listener does nothing.
     */
    private ResultCallback callback;
    /**
     * Replaced in the constructor by the caller's list, so getCount, getItem and findBlogById read
     * whatever the caller holds in that list.
     */
    private List<BlogEntity> blogs = new ArrayList<BlogEntity>();
    private Context context;
    private DisplayImageOptions avatarOptions = null;
    /**
     * Points at the most recently constructed adapter, assigned at the end of the constructor.
     */
    public static BlogListAdapter instance;
    /**
     * Only read in getView: the inline video frame can open only while this is 0, and nothing in
     * this class changes it.
     */
    private int displayMode = 0;
    /**
     * A value of 1 lets the delete button appear on the current user's own posts; 0 and other
     * values choose the nickname colour branch.
     */
    private int listType = 0;

    /**
     * Row index of the voice clip being played, or -1 for none; the row at this index shows the
     * looping play animation only while isPlaying is true.
     */
    public int playingPosition = -1;
    public int selectedPosition = -1;
    public int lastPosition = -1;
    public int currentIndex;
    /** The list's scroll state as the fragment last reported it (2022), 101 while a video opens. */
    public int scrollState;
    public Boolean isPlaying = false;

    /**
     * Screen Y of the last video frame opened inline. It starts at 0, and only a negative value
     * lets getView open another frame. notifyDataSetChanged sets it to -1 so the first video after
     * a refresh can qualify.
     */
    private int lastLocationY;

    /**
     * Holds users already looked up, so a second follow tap on the same author skips the location
     * lookup and starts the greeting at once.
     */
    private UserCacheManager userCache = new UserCacheManager();
    /**
     * Maps a user id to the follow button waiting for that user's lookup; doAfterAscTask animates
     * that button and removes the entry when the result arrives.
     */
    private HashMap<String, View> avatarViews = new HashMap<String, View>();
    /**
     * Maps a video frame to its row position; filled only when auto-play is allowed and emptied on
     * every notifyDataSetChanged.
     */
    private HashMap<View, Integer> viewPositions = new HashMap<View, Integer>();

    /**
     * Stores the list, callback and list type, loads the VIP, privilege and medal icon maps
     * through ResponseParser so they are ready before any row renders, builds the avatar image
     * options and publishes this adapter as instance.
     */
    public BlogListAdapter(Context context, List<BlogEntity> blogs, ResultCallback callback, int listType) {
        this.blogs = blogs;
        this.context = context;
        this.callback = callback;
        this.listType = listType;
        isPlaying = false;
        ResponseParser parser = new ResponseParser();
        parser.parseVipImgMap();
        parser.parsePrivImgMap();
        parser.loadMedalIconMap();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(2131234662)
                .showImageOnFail(2131234662)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // RGB_565 uses two bytes per pixel instead of four. The builder keeps only the last
        // displayer set, so avatars get RoundedBitmapDisplayer corners of 5 dp converted to pixels
        // for the current screen density.
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.logo_picture_default)
                .showImageOnFail(R.drawable.logo_picture_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer2())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 5.0F)))
                .build();
        new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(2131100210)
                .showImageOnFail(2131235279)
                .build();
        instance = this;
        init(context);
    }

    private void init(Context context) {
    }

    @Override
    public BlogEntity getItem(int position) {
        // Reads the backing list directly, so a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when posts are inserted or removed.
        return position;
    }

    public void resetVideoState() {
    }

    @Override
    public int getCount() {
        return blogs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View curView = convertView;
        if (curView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item layout's own root layout attributes are
            // not applied against the list.
            curView = LayoutInflater.from(context).inflate(R.layout.item_blog, null);
            holder.contentLayout = curView.findViewById(R.id.content_layout);
            holder.pictures = curView.findViewById(R.id.multiimageview);
            holder.pictures.setBlog(true);
            holder.avatar = curView.findViewById(R.id.iv_avatar);
            holder.nickname = curView.findViewById(R.id.tv_nickname);
            holder.content = curView.findViewById(R.id.tv_content);
            holder.verifyIcon = curView.findViewById(R.id.iv_verify_icon);
            holder.badgeOne = curView.findViewById(R.id.iv_level_badge_one);
            holder.badgeTwo = curView.findViewById(R.id.iv_honour_badge_two);
            holder.badgeThree = curView.findViewById(R.id.iv_honour_badge_three);
            holder.badgeFour = curView.findViewById(R.id.iv_honour_badge_four);
            holder.nobilityIcon = curView.findViewById(R.id.iv_nobility_icon);
            holder.levelIcon = curView.findViewById(R.id.iv_level_icon);
            holder.genderLayout = curView.findViewById(R.id.rly_gender);
            holder.age = curView.findViewById(R.id.tv_age);
            holder.dateline = curView.findViewById(R.id.tv_dateline);
            holder.soundLayout = curView.findViewById(R.id.rly_sound);
            holder.playAnimation = curView.findViewById(R.id.iv_play_animation);
            holder.followLayout = curView.findViewById(R.id.rly_follow);
            holder.followButton = curView.findViewById(R.id.iv_follow);
            // Registered once per inflated row; the blog the button acts on is supplied later
            // through its tag on each bind.
            holder.followButton.setOnClickListener(this);
            holder.videoFrame = curView.findViewById(R.id.video_frame);
            holder.videoPlayIcon = curView.findViewById(R.id.iv_video_play_icon);
            holder.videoCover = curView.findViewById(R.id.video_cover);
            holder.progressBar = curView.findViewById(R.id.pb_blog_body_frame);
            holder.soundDot = curView.findViewById(R.id.iv_sound_dot);
            holder.soundTime = curView.findViewById(R.id.tv_sound_time);
            holder.comments = curView.findViewById(R.id.tv_comments);
            holder.deleteButton = curView.findViewById(R.id.tv_delete);
            holder.resendButton = curView.findViewById(R.id.tv_resend);
            holder.praises = curView.findViewById(R.id.tv_praises);
            holder.praiseIcon = curView.findViewById(R.id.iv_praise_icon);
            holder.shares = curView.findViewById(R.id.tv_shares);
            holder.praiseLayout = curView.findViewById(R.id.praise_layout);
            holder.commentLayout = curView.findViewById(R.id.comment_layout);
            holder.shareLayout = curView.findViewById(R.id.share_layout);
            holder.videoPlayButton = curView.findViewById(R.id.video_play_icon);
            // The ViewHolder sits in the untyped tag slot, so every other tag on this row view
            // must use a resource-id key to avoid replacing it.
            curView.setTag(holder);
        } else {
            holder = (ViewHolder) curView.getTag();
        }
        // These resets run before the null check, so even a null entry does not keep the previous
        // post's play icon or avatar.
        holder.videoPlayIcon.setVisibility(View.GONE);
        // clear avatar picture
        holder.avatar.setImageBitmap(null);
        BlogEntity blog = getItem(position);
        if (blog != null) {
            // onClick reads this tag to learn whose follow button was tapped.
            holder.followButton.setTag(blog);
            holder.followButton.setImageResource(R.drawable.icon_broadcast_ns_friend_add);
            // A non-blank video url marks the post as a video; its single picture then serves as
            // the cover.
            final boolean isVideo = StringUtil2.isNotBlank(blog.getVideo_url());
            List<BlogImageEntity> pictures = blog.getPictures();
            if (pictures != null && pictures.size() > 0) {// 存在多图情况一
                holder.pictures.setType(0);
                holder.pictures.setVisibility(View.VISIBLE);
                holder.pictures.setPublicTime(blog.getPublictime());
                if (pictures.size() == 1) {// 单图情况
                    // 单图未提供宽高时，使用屏幕宽度减300
                    if ("0".equals(blog.getPicture_size().getHeight()) || "0".equals(blog.getPicture_size().getWidth())) {
                        // Fallback square size, written back into the entity so later binds see
                        // it: on a 1080-pixel-wide screen both sides become "780".
                        int p = CommonUtils.getScreenWidth2() - 300;
                        blog.getPicture_size().setWidth(p + "");
                        blog.getPicture_size().setHeight(p + "");
                    }
                    if (isVideo) {
                        if (CommonUtils.isVideoAutoPlayAllowed()) {
                            // 加入该position
                            viewPositions.put(holder.videoFrame, position);
                        }
                        // These parsed sizes only feed the debug log below; non-numeric strings
                        // become 0 here.
                        int wImg = StringUtil2.parseIntOrZero(blog.getPicture_size().getWidth());
                        int hImg = StringUtil2.parseIntOrZero(blog.getPicture_size().getHeight());
                        final int[] location = new int[2];
                        // Reads where this frame, possibly a recycled one, sits on screen now,
                        // before the new layout parameters are applied.
                        holder.videoFrame.getLocationOnScreen(location);
                        int locationY = location[1];
                        AppLogs.e("BlogMyListAdapter", "LOCATION_Y===" + lastLocationY);
                        boolean flag = false;
                        // 当视频位置超出屏幕时，判断其下一个元素是视频还不能
                        if (locationY < 0 && blogs.size() > (position + 1)) {
                            flag = StringUtil2.isNotBlank(blogs.get(position + 1).getVideo_url());
                        }
                        boolean autoPlayAllowed = CommonUtils.isVideoAutoPlayAllowed();
                        // Trace: after a refresh lastLocationY is -1, so the first qualifying
                        // video opens inline. If its frame sits at Y 400, lastLocationY becomes
                        // 400. Later rows then fall to the else branch until a refresh, or until a
                        // frame measured above the screen has stored a negative value.
                        if (displayMode == 0 && lastLocationY < 0 && flag == false && autoPlayAllowed) {
                            lastLocationY = locationY;
                            holder.videoFrame.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) holder.videoFrame.getLayoutParams();
                            Pic_Size pic_size = PicSizeUtil.adjustPicSize(blog.getPicture_size());
                            // Unlike parseIntOrZero above, Integer.parseInt needs the adjusted
                            // sizes to be numeric strings, or it throws NumberFormatException.
                            vlp.height = Integer.parseInt(pic_size.getHeight());
                            vlp.width = Integer.parseInt(pic_size.getWidth());

                            Logger.debugTagged("BlogMyListAdapter", "wImg=" + wImg + ",hImg=" + hImg + ",width:" + vlp.width + ",height:" + vlp.height);
                            holder.videoFrame.setLayoutParams(vlp);
                            resetVideoState();
                            // Loads the first picture's large image into the cover inside the
                            // video frame.
                            loadPicture(holder, blog);
                            holder.videoPlayIcon.setVisibility(View.GONE);
                        } else {
                            // 先隐藏
                            hideVideoFrame(holder);
                            holder.videoPlayIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideVideoFrame(holder);
                        holder.videoPlayIcon.setVisibility(View.GONE);
                    }
                    // Passes the size, patched above if it was missing, so the grid can lay out
                    // the single image.
                    holder.pictures.setPicSize(blog.getPicture_size());
                } else {
                    hideVideoFrame(holder);
                    holder.pictures.setPicSize(null);
                }
                holder.pictures.setList(pictures);
                // A new listener is set on every bind and captures this row's blog and isVideo.
                // The inner position is the tapped picture's index, not the row. Code 109 is sent
                // for videos and 108 for pictures. Posts whose upload state is 1 only show a
                // toast.
                holder.pictures.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (callback != null) {
                            if (blog.getIsUploadSuccess() != 1) {
                                // 动态点击
                                if (isVideo) {
                                    callback.callback(109, blog, position, 0);
                                } else {
                                    callback.callback(108, blog, position, 0);
                                }
                            } else {
                                ToastUtil.showToast("上传中，请稍候");
                            }
                        }
                    }
                });
            } else {// 没有多图
                // Posts without pictures hide the grid, the video frame and the play icon
                // together.
                hideVideoFrame(holder);
                holder.pictures.setVisibility(View.GONE);
                holder.videoPlayIcon.setVisibility(View.GONE);

            }

            // 是否显示删除按钮
            if (listType == 1 && blog.getIsUploadSuccess() != 1 && blog.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }

            // 文本部分
            if (!StringUtil2.isBlank(blog.getDescription())) {
                holder.content.setText(blog.getDescription());
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
            }
            // 头像
            if (!StringUtil2.isBlank(blog.getAvatar())) {
                // Clearing the background lets the loader's placeholder and the image show; a
                // blank avatar url falls back to the default picture as background.
                holder.avatar.setBackgroundDrawable(null);
                ImageLoader.getInstance().displayImage(blog.getAvatar(), holder.avatar, avatarOptions);
            } else {
                holder.avatar.setBackgroundResource(R.drawable.logo_picture_default);
            }
            if (playingPosition != -1) {
                if (playingPosition == position) {
                    if (isPlaying) {
                        holder.soundDot.setVisibility(View.GONE);
                        holder.playAnimation.setVisibility(View.VISIBLE);
                        // A fresh animation drawable is fetched and started on every bind of the
                        // playing row; setOneShot(false) makes it loop until a later bind removes
                        // it.
                        AnimationDrawable rocketAnimation = (AnimationDrawable) ApplicationBase.instance.getResources().getDrawable(R.drawable.frame_animation_front_normal_list);
                        rocketAnimation.setOneShot(false);
                        holder.playAnimation.setBackgroundDrawable(rocketAnimation);
                        rocketAnimation.start();
                        loadPicture(holder, blog);
                    } else {
                        holder.soundDot.setVisibility(View.VISIBLE);
                        holder.playAnimation.setBackgroundDrawable(null);
                        holder.playAnimation.setVisibility(View.GONE);
                    }
                } else {
                    holder.soundDot.setVisibility(View.VISIBLE);
                    holder.playAnimation.setBackgroundDrawable(null);
                    holder.playAnimation.setVisibility(View.GONE);
                }

            } else {
                holder.soundDot.setVisibility(View.VISIBLE);
                holder.playAnimation.setBackgroundDrawable(null);
                holder.playAnimation.setVisibility(View.GONE);
            }
            if (this.listType == 0) {
                holder.nickname.setTextColor(ResourceUtil.getColor2(R.color.color_fb77ec));
            } else {
                holder.nickname.setTextColor(ResourceUtil.getColor2(R.color.blue_color));
            }
            // A nobility level that is blank or "0" counts as none.
            if (!StringUtil2.isBlank(blog.getNobility_level()) && !blog.getNobility_level().equals("0")) {
                holder.nobilityIcon.setVisibility(View.VISIBLE);
                CommonUtils.loadAvatarImage(context, holder.nobilityIcon,
                        blog.getNobility_level());
                CommonUtils.setTextColorForValue("#000000", holder.nickname, blog.getNobility_level());
                holder.nobilityIcon.setVisibility(View.GONE);
            } else {
                holder.nobilityIcon.setVisibility(View.GONE);
                holder.nickname.setTextColor(Color.parseColor("#000000"));
            }
            // A count that is blank or "0" shows a label word instead of a number; the same rule
            // applies to praises and shares below.
            if (!StringUtil2.isBlank(blog.getComments()) && !blog.getComments().equals("0")) {
                holder.comments.setText(blog.getComments());
            } else {
                holder.comments.setText("评论");
            }
            if (!StringUtil2.isBlank(blog.getPraises()) && !blog.getPraises().equals("0")) {
                holder.praises.setText(blog.getPraises());
            } else {
                holder.praises.setText("赞");
            }
            if (!StringUtil2.isBlank(blog.getShares()) && !blog.getShares().equals("0")) {
                holder.shares.setText(blog.getShares());
            } else {
                holder.shares.setText("转发");
            }
            // getIs_praise and getAvatar_verify below must be non-null, since equals is called on
            // them directly.
            if (blog.getIs_praise().equals("1")) {
                holder.praiseIcon.setBackgroundResource(R.drawable.feed_list_praise_icon_select);
            } else {
                holder.praiseIcon.setBackgroundResource(R.drawable.feed_list_praise_icon_normal);
            }
            // Set to 1 for a verified avatar and 0 otherwise; values of 4 and above would narrow
            // the nickname to 8 or 7 ems instead of 10.
            int levelType;
            if (blog.getAvatar_verify().equals("1")) {
                holder.verifyIcon.setVisibility(View.VISIBLE);
                holder.verifyIcon.setBackgroundResource(R.drawable.listitme_verify_icon);
                levelType = 1;
            } else {
                holder.verifyIcon.setVisibility(View.GONE);
                levelType = 0;
            }
            // All four badge views are cleared and hidden on each bind, so a recycled row never
            // shows the previous author's badges.
            holder.badgeOne.setImageBitmap(null);
            holder.badgeOne.setVisibility(View.GONE);
            holder.nickname.setTextColor(ResourceUtil.getColor2(R.color.color_252536));
            holder.badgeTwo.setImageBitmap(null);
            holder.badgeTwo.setVisibility(View.GONE);
            holder.nickname.setTextColor(ResourceUtil.getColor2(R.color.color_252536));
            holder.badgeThree.setImageBitmap(null);
            holder.badgeThree.setVisibility(View.GONE);
            holder.nickname.setTextColor(ResourceUtil.getColor2(R.color.color_252536));
            holder.badgeFour.setImageBitmap(null);
            holder.badgeFour.setVisibility(View.GONE);
            holder.nickname.setTextColor(ResourceUtil.getColor2(R.color.color_252536));
            if (!StringUtil2.isBlank(blog.getNickname())) {
                if (levelType == 4) {
                    holder.nickname.setMaxEms(8);
                } else if (levelType > 4) {
                    holder.nickname.setMaxEms(7);
                } else {
                    holder.nickname.setMaxEms(10);
                }
                holder.nickname.setText(blog.getNickname());
            } else {
                holder.nickname.setText("");
            }
            holder.levelIcon.setVisibility(View.GONE);
            holder.levelIcon.setImageBitmap(null);
            // "1" draws the male background, "2" the female one, and "3" or a blank value none;
            // any other value leaves the background as it was.
            if (!StringUtil2.isBlank(blog.getGender())) {
                if (blog.getGender().equals("3")) {
                    holder.genderLayout.setBackgroundDrawable(null);
                } else if (blog.getGender().equals("1")) {
                    holder.genderLayout.setBackgroundResource(R.drawable.icon_gender_bg_male);
                } else if (blog.getGender().equals("2")) {
                    holder.genderLayout.setBackgroundResource(R.drawable.icon_gender_bg_female);
                }
            } else {
                holder.genderLayout.setBackgroundDrawable(null);
            }
            if (!StringUtil2.isBlank(blog.getAge())) {
                holder.age.setText(blog.getAge());
            } else {
                holder.age.setText("");
            }
            if (!StringUtil2.isBlank(blog.getDateline())) {
                holder.dateline.setVisibility(View.VISIBLE);
                // Upload state 2 replaces the dateline with failure text while keeping the line
                // visible.
                if (2 == blog.getIsUploadSuccess()) {
                    holder.dateline.setText("上传失败");
                } else {
                    holder.dateline.setText(blog.getDateline());
                }
            } else {
                holder.dateline.setVisibility(View.GONE);
            }
            if (!StringUtil2.isBlank(blog.getSoundtime())) {
                holder.soundTime.setVisibility(View.VISIBLE);
                String soundTime = blog.getSoundtime();
                // Sound time is a count of seconds: "42" gives minute 0 and shows 42'', while "75"
                // gives 1'15''. A non-numeric value throws NumberFormatException.
                int minute = Integer.parseInt(soundTime) / 60;
                if (minute == 0) {
                    holder.soundTime.setText(soundTime + "''");
                } else {
                    int second = Integer.parseInt(soundTime) % 60;
                    holder.soundTime.setText(minute + "'" + second + "''");
                }
            } else {
                holder.soundTime.setVisibility(View.GONE);
            }
            // The clip is playable from a remote url, or from a local path when the upload state
            // is not 0, which covers posts still uploading or failed.
            if (StringUtil2.isNotBlank(blog.getSound())) {
                holder.soundLayout.setTag(R.id.rly_sound, position);
                holder.soundLayout.setOnClickListener(itemClickListener);
                holder.soundLayout.setVisibility(View.VISIBLE);
            } else {
                if (blog.getIsUploadSuccess() != 0 && StringUtil2.isNotBlank(blog.getSoundPath())) {
                    holder.soundLayout.setTag(R.id.rly_sound, position);
                    holder.soundLayout.setOnClickListener(itemClickListener);
                    holder.soundLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.soundLayout.setVisibility(View.GONE);
                }
            }
            // Each clickable view stores the row position under its own id, because
            // itemClickListener switches on v.getId() and reads the tag with that same key.
            holder.contentLayout.setTag(R.id.content_layout, position);
            holder.contentLayout.setOnClickListener(itemClickListener);
            holder.nickname.setTag(R.id.tv_nickname, position);
            holder.nickname.setOnClickListener(itemClickListener);
            holder.avatar.setTag(R.id.iv_avatar, position);
            holder.avatar.setOnClickListener(itemClickListener);
            holder.praiseLayout.setTag(R.id.praise_layout, position);
            // The praise views also carry the praise icon in the untyped tag and the video play
            // button under the video_play_icon key; itemClickListener passes both on.
            holder.praiseLayout.setTag(holder.praiseIcon);
            holder.videoPlayButton.setVisibility(View.GONE);
            holder.praiseLayout.setTag(R.id.video_play_icon, holder.videoPlayButton);

            holder.praiseLayout.setOnClickListener(itemClickListener);
            holder.praiseIcon.setTag(R.id.iv_praise_icon, position);
            holder.praiseIcon.setTag(holder.praiseIcon);
            holder.praiseIcon.setTag(R.id.video_play_icon, holder.videoPlayButton);

            holder.praiseIcon.setOnClickListener(itemClickListener);
            holder.praises.setTag(R.id.tv_praises, position);
            holder.praises.setTag(holder.praiseIcon);
            holder.praises.setTag(R.id.video_play_icon, holder.videoPlayButton);

            holder.praises.setOnClickListener(itemClickListener);

            holder.commentLayout.setTag(R.id.comment_layout, position);
            holder.commentLayout.setOnClickListener(itemClickListener);
            holder.shareLayout.setTag(R.id.share_layout, position);
            holder.shareLayout.setOnClickListener(itemClickListener);
            holder.deleteButton.setTag(R.id.tv_delete, position);
            holder.deleteButton.setOnClickListener(itemClickListener);

            //消息发送状态
            if (blog.getIsUploadSuccess() == 0) {
                holder.resendButton.setVisibility(View.GONE);
            } else if (blog.getIsUploadSuccess() == 1) {// uploading...
                holder.resendButton.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.black));
                holder.resendButton.setText("上传中");
                holder.resendButton.setClickable(false);
                holder.resendButton.setVisibility(View.VISIBLE);
            } else {// 动态发送失败  切换状态
                holder.resendButton.setVisibility(View.VISIBLE);

                holder.resendButton.setTextColor(context.getResources().getColor(R.color.main_blue_color_chat));
                holder.resendButton.setText("重发");
                holder.resendButton.setClickable(true);
                holder.resendButton.setTag(R.id.tv_resend, position);
                holder.resendButton.setOnClickListener(itemClickListener);
            }
            // 是否关注le当前用户(个人主页UserInfoDetailActivity)
            UserInfoDetailActivity detailActivity = UserInfoDetailActivity.instance;
            if (detailActivity != null) {
                final UserInfo user = detailActivity.userInfo;
                // The profile page open in UserInfoDetailActivity.instance decides first. A viewed
                // user who is not the current user and has follow status "0" or "3" gets a follow
                // layout whose tap broadcasts parseTagFocusUser with the blog author's id.
                if (user != null && !TextUtils.isEmpty(user.getUserid()) && (!user.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid())) && ("0".equals(user.getIsfollowed()) || "3".equals(user.getIsfollowed()))) {
                    updateFollowButton(holder, 0, blog);
                    holder.followLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BroadcastActions.parseTagFocusUser);
                            intent.putExtra("userid", blog.getUserid());
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                    });
                } else {
                    updateFollowButton(holder, 8, blog);
                }
            } else {
                // Used only when no profile page instance exists. The chat screen's user is
                // checked the same way, but its user id and follow status must be non-null.
                NewChatActivity chatActivity = NewChatBaseActivity.current;
                if (chatActivity != null) {
                    UserInfo user = chatActivity.getUserInfo();
                    if (user != null && !user.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid()) && (user.getIsfollowed().equals("0") || user.getIsfollowed().equals("3"))) {
                        updateFollowButton(holder, 0, blog);
                        holder.followLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BroadcastActions.parseTagFocusUser);
                                intent.putExtra("userid", blog.getUserid());
                                ApplicationBase.instance.sendBroadcast(intent);
                            }
                        });
                    } else {
                        updateFollowButton(holder, 8, blog);
                    }
                } else {
                    updateFollowButton(holder, 8, blog);
                }
            }
        }
        return curView;
    }

    /**
     * 刷新关注按钮
     *
     * @param visibility
     * @param blog
     */
    private void updateFollowButton(ViewHolder holder, int visibility, BlogEntity blog) {
        holder.followLayout.setVisibility(View.GONE);
        if (blog != null && !TextUtils.isEmpty(blog.getUserid()) && blog.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideVideoFrame(ViewHolder holder) {
        holder.videoFrame.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there is no first picture; otherwise loads its large url, or an empty
     * string when that is blank, into the video cover with the shared cover options.
     */
    private void loadPicture(ViewHolder holder, BlogEntity blog) {
        List<BlogImageEntity> pictures = blog.getPictures();
        if (pictures == null || pictures.size() <= 0 || pictures.get(0) == null) {
            return;
        }
        String uriString = pictures.get(0).getLarge();
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(uriString) ? "" : uriString, holder.videoCover, ImageOptions2.videoCoverOptions);
    }

    @Override
    public void onDataLoaded(int loadType, Map<String, Object> params) {
        if (loadType == 15) {
            AccostInfo mAccostInfo = (AccostInfo) params.get("accostInfo");
            UserInfo mUser = (UserInfo) params.get("userInfo");
            if (mAccostInfo != null) {
                sendAccostGift(mAccostInfo, mUser);
            }
        }
    }

    /**
     * Inner class holding the views found once per inflated row, so a rebind skips findViewById.
     */
    public class ViewHolder {
        public RelativeLayout contentLayout;
        public MultiImageView pictures;
        public ImageView avatar;
        public TextView nickname;
        public TextView content;
        public ImageView verifyIcon;
        public ImageView badgeOne;
        public ImageView badgeTwo;
        public ImageView badgeThree;
        public ImageView badgeFour;
        public ImageView nobilityIcon;
        public ImageView levelIcon;
        public RelativeLayout genderLayout;
        public TextView age;
        public TextView dateline;
        public TextView soundTime;
        public TextView comments;
        public TextView praises;
        public TextView shares;
        public ImageView praiseIcon;
        private RelativeLayout soundLayout;
        public ImageView soundDot;
        public ImageView playAnimation;

        public ImageView followButton;
        public RelativeLayout followLayout;
        public RelativeLayout praiseLayout;
        public RelativeLayout commentLayout;
        public RelativeLayout shareLayout;

        public TextView deleteButton;
        public TextView resendButton;
        public FrameLayout videoFrame;
        public ImageView videoPlayIcon;
        public ImageView videoCover;
        private CircleTextProgressbar progressBar;
        public ImageView videoPlayButton;
    }

    public void onPlayFinished(ImageView indicator) {
    }

    /**
     * Linear scan that returns the first blog whose id equals the given string, or null for an
     * empty list or no match; each blog's id must be non-null.
     */
    public BlogEntity findBlogById(String id) {
        if (blogs != null && blogs.size() > 0) {
            for (BlogEntity blog : blogs) {
                if (blog.getId().equals(id)) {
                    return blog;
                }
            }
        }
        return null;
    }

    /**
     * Fires the accost request for the given user, gift and message tip with source "blog"; both
     * the success and error callbacks are empty, so nothing in the list reacts to the outcome.
     */
    private void sendBlogAccost(UserInfo profile, String giftID, String message_tips_id) {
        AccostResultAsyncTask accosAsyncTask = new AccostResultAsyncTask(profile.getUserid(),
                giftID, message_tips_id, "blog", new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult resultBean) {

            }

            @Override
            public void doAfterAscTaskError(NetResult errorResult) {
            }
        });
        accosAsyncTask.executeTask();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // 来自好友定位的查询
        if (baseBean instanceof UserInfo) {
            final UserInfo userInfo = (UserInfo) baseBean;
            userCache.saveUserInfoResult(userInfo);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                // 停止动画
                if (avatarViews.get(userInfo.getUserid()) != null) {
                    FrameAnimationLoader.loadFrameAnimation(R.drawable.frame_animation_local, (ImageView) avatarViews.get(userInfo.getUserid()), null, new Runnable() {
                        @Override
                        public void run() {
                            if (avatarViews.get(userInfo.getUserid()) != null) {
                                ((ImageView) avatarViews.get(userInfo.getUserid())).clearAnimation();
                                avatarViews.remove(userInfo.getUserid());
                            }
                        }
                    });
                }

                new AccostAsyncTask(this, userInfo).executeTask(userInfo.getUserid(), "", "", "blog");
            }
        }
    }

    /**
     * Starts SendGiftIntentService only when the context is an Activity and a user is given; the
     * gift count is fixed at "1" and the blog id at 0.
     */
    public void sendGift(String msg, Gift mGift, UserInfo mUser, UserInfo.MessageTips message_tips, String chatMessageBG) {
        if (context instanceof Activity && mUser != null) {
            Activity mActivity = (Activity) context;
            mActivity.startService(
                    new Intent(mActivity, SendGiftIntentService.class)
                            .putExtra("gift", mGift)
                            .putExtra("userId", mUser.getUserid())
                            .putExtra("mBlog_id", 0)
                            .putExtra("accostText", msg)
                            .putExtra("accostMessageTips", message_tips)
                            .putExtra("accostChatMessageBg", chatMessageBG)
                            .putExtra("gift_number", "1")
            );
        }
    }

    /**
     * Needs a user with a non-empty id, and an AccostInfo whose gift and message info are
     * non-null.
     */
    public void sendAccostGift(AccostInfo mAccostInfo, UserInfo mUser) {
        if (mUser != null && !TextUtils.isEmpty(mUser.getUserid())) {
            String giftID = mAccostInfo.getGift_info().getId();
            String message_tips_id = mAccostInfo.getMsg_info().getId();
            int giftNumber = 1;
            // The coin balance comes from preferences; a missing or non-numeric value counts as 0.
            // Example: with a balance of 30 and a gift price of 50, 30 < 50 × 1, so a confirm
            // dialog opens and nothing is sent. With a balance of 80, the gift is sent.
            int goldcoin =
                    StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));
            int price =
                    StringUtil2.parseIntOrZero(mAccostInfo.getGift_info().getPrice());
            if (goldcoin < price * giftNumber) {
                if (context instanceof FragmentActivity) {
                    CommonUtils.showConfirmDialog(((FragmentActivity) context), "");
                }
                return;
            }
            sendGift(mAccostInfo.getMsg_info().getContent(), mAccostInfo.getGift_info(), mUser, mAccostInfo.getMessage_tips(), mAccostInfo.getChat_message_bg());
            // send greeting
            if (!ApplicationBase.getCurrentUserInfo().getUserid().equals(mUser.getUserid())) {
                sendBlogAccost(mUser, giftID, message_tips_id);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        avatarViews.clear();
        viewPositions.clear();
        resetVideoState();
        lastLocationY = -1;
        super.notifyDataSetChanged();
    }

    /**
     * Switches on the tapped view's id, reads the position from the tag under that id and reports
     * a code. The codes are 99 for content, 100 for nickname or avatar, 101 for praise, 102 for
     * share, 103 for comment, 104 for delete, 105 for resend and 106 for sound.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback == null) {
                return;
            }
            int position = 0;
            BlogEntity blog;
            int tmpPosition = 0;
            ImageView tmpPraiseIcon;
            switch (v.getId()) {
                case R.id.content_layout:
                    position = (Integer) v.getTag(R.id.content_layout);
                    blog = getItem(position);
                    callback.callback(99, blog, position, 0);
                    break;
                case R.id.tv_nickname:
                    position = (Integer) v.getTag(R.id.tv_nickname);
                    blog = getItem(position);
                    callback.callback(100, blog, position, 0);
                    break;
                case R.id.iv_avatar:
                    position = (Integer) v.getTag(R.id.iv_avatar);
                    blog = getItem(position);
                    callback.callback(100, blog, position, 0);
                    break;
                case R.id.rly_sound:
                    position = (Integer) v.getTag(R.id.rly_sound);
                    blog = getItem(position);
                    callback.callback(106, blog, position, 0);
                    break;
                case R.id.tv_resend:
                    position = (Integer) v.getTag(R.id.tv_resend);
                    blog = getItem(position);
                    callback.callback(105, blog, position, 0);
                    break;
                case R.id.tv_praises:
                    tmpPosition = (Integer) v.getTag(R.id.tv_praises);
                    blog = getItem(tmpPosition);
                    // For praise taps the fourth callback argument is the praise icon from the
                    // untyped tag, so the receiver can change it; the video play button tagged on
                    // bind is then passed to onPlayFinished.
                    tmpPraiseIcon = (ImageView) v.getTag();
                    callback.callback(101, blog, tmpPosition, tmpPraiseIcon);
                    onPlayFinished((ImageView) v.getTag(R.id.video_play_icon));
                    break;
                case R.id.praise_layout:
                    tmpPosition = (Integer) v.getTag(R.id.praise_layout);
                    blog = getItem(tmpPosition);
                    tmpPraiseIcon = (ImageView) v.getTag();
                    callback.callback(101, blog, tmpPosition, tmpPraiseIcon);
                    onPlayFinished((ImageView) v.getTag(R.id.video_play_icon));
                    break;
                case R.id.iv_praise_icon:
                    tmpPosition = (Integer) v.getTag(R.id.iv_praise_icon);
                    blog = getItem(tmpPosition);
                    tmpPraiseIcon = (ImageView) v.getTag();
                    callback.callback(101, blog, tmpPosition, tmpPraiseIcon);
                    onPlayFinished((ImageView) v.getTag(R.id.video_play_icon));
                    break;
                case R.id.share_layout:
                    position = (Integer) v.getTag(R.id.share_layout);
                    // Kept final so the listener below can update the same blog's share count
                    // after the request finishes.
                    final BlogEntity sharedBlog = getItem(position);
                    callback.callback(102, sharedBlog, position, 0);
                    // After the share callback, a share-count request with type "2" runs. A
                    // non-blank result is stored on the blog and the list is refreshed.
                    ShareCountTask task = new ShareCountTask();
                    task.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            if (!StringParseUtil.isBlankOrNullText(result)) {
                                sharedBlog.setShares(result);
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // Arguments arrive in doInBackground as params[0] (blog id), params[1] (author
                    // id) and params[2], which is the type "2".
                    task.executeTask(sharedBlog.getId() + "", sharedBlog.getUserid(), "2");
                    break;
                case R.id.comment_layout:
                    position = (Integer) v.getTag(R.id.comment_layout);
                    blog = getItem(position);
                    callback.callback(103, blog, position, 0);
                    break;
                case R.id.tv_delete:
                    position = (Integer) v.getTag(R.id.tv_delete);
                    blog = getItem(position);
                    callback.callback(104, blog, position, 0);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Static nested task, so it holds no reference to the adapter; the listener set on it receives
     * the result on the main thread through onPostExecute.
     */
    public static class ShareCountTask extends CallbackAsyncTask2<String, Void, String> {

        /**
         * Starts empty, so any failure path returns "" and the share listener leaves the blog
         * unchanged.
         */
        private String shareCount = "";

        @Override
        protected String doInBackground(String... params) {
            // A blank blog id or user id returns "" without a request; params[0] must also parse
            // as a long, or Long.parseLong throws.
            if (TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])) {
                return "";
            }
            HttpClient.ApiResponse response = ApiRequests.praisePhoto(Long.parseLong(params[0]), params[1], params[2]);
            // Only a successful HTTP 200 response is parsed; an errno other than 0 keeps the empty
            // result, and a JSONException from bad content or a missing key is swallowed the same
            // way.
            if (response.success && response.statusCode == 200) {
                try {
                    JSONObject object = new JSONObject(response.content);
                    if ((Integer) object.get("errno") == 0) {
                        shareCount = (String) object.get("share");
                    }
                } catch (JSONException ignored) {

                }
            }
            return shareCount;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_follow:
                BlogEntity blogEntity = (BlogEntity) v.getTag();
                if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getUserid())) {
                    final UserInfo userInfo = userCache.getUserInfo(blogEntity.getUserid());
                    if (userInfo != null) {
                        FrameAnimationLoader.loadFrameAnimation(R.drawable.frame_animation_local, (ImageView) v, null, new Runnable() {
                            @Override
                            public void run() {
                                ((ImageView) v).clearAnimation();
                            }
                        });
                        new AccostAsyncTask(this, userInfo).executeTask(blogEntity.getUserid(), "", "", "blog");
                    } else {
                        // 请求用户信息，如果成功显示执行打招呼操作并且显示动画
                        avatarViews.put(blogEntity.getUserid(), v);
                        loadUserLocation(blogEntity.getUserid());
                    }
                }
                break;
        }
    }

    /**
     * 加载用户定位
     *
     * @param uid
     */
    public void loadUserLocation(String uid) {
        Double[] mLatLng = ApplicationBase.getLocation();
        new FriendInfoSyncTask(this).executeTask(uid, String.valueOf(mLatLng[0]), String.valueOf(mLatLng[1]));
    }
}
