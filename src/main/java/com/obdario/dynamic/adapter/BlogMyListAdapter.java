/*
 * Binds a list of blog posts to list rows and turns taps on those rows into numbered callbacks.
 * The constructor keeps the caller's list, callback and mode index, loads the VIP, privilege and
 * medal image maps, and builds the image-loading options. getView then inflates or reuses a row,
 * keeps its child views in a ViewHolder and fills them from the BlogEntity at that position. Each
 * tappable child view carries its row position as a keyed tag and shares one click listener, which
 * reads that tag back, looks the post up through getItem and calls FastCallBack with a code for
 * each action. The public selectIndex and isplay fields are read on every bind to decide which row
 * shows the sound-playing animation.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.obdario.common.util.Function;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ActivityJumper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * getCount, getItem, getItemId and getView are what the list widget calls; getItem returns the
 * typed BlogEntity, so the click listeners need no cast.
 */
public class BlogMyListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's own list object, so the adapter and the
     * caller share one list, and changes made through setEntity or getList are seen by both.
     */
    private List<BlogEntity> blogList = new ArrayList<BlogEntity>();
    private Context context;

    /**
     * Looked up by a post's vip_level string; getView checks it for null before any lookup.
     */
    private Map<String, VipImage> vipImgMap = null;
    //特权图片
    private Map<String, Map<String, VipImage>> privilegeImgMap = null;
    /**
     * Maps a medal id to an image URI that is handed to ImageLoader; getView only ever looks up
     * the first id in a post's medal list.
     */
    private Map<String, String> medal = null;

    /**
     * Used for the VIP and medal badges: a square placeholder while loading and on failure, memory
     * and disk caching, and RGB_565, which stores two bytes per pixel instead of the four of
     * ARGB_8888.
     */
    private DisplayImageOptions userRoundOptions2 = null;
    private DisplayImageOptions userRoundOptions = null;
    /**
     * Used for every non-empty avatar URL, with a square default header both while loading and on
     * failure and corners rounded by 5 dp converted to pixels for the screen density.
     */
    private DisplayImageOptions userRoundOptions_head = null;
    private DisplayImageOptions userRoundOptions_car = null;
    /**
     * May be null; both the image-grid listener and the shared click listener check it and then do
     * nothing.
     */
    private FastCallBack fastCallBack;
    /**
     * Mode set by the caller: 0 colours nicknames with name_main_list_selector, any other value
     * with list_nickname_color, and only 1 allows the delete button on the logged-in user's own
     * posts.
     */
    private int m_index = 0;
    /**
     * Position of the row whose sound is selected, or -1 for none; together with isplay it decides
     * in getView whether that row shows the looping animation instead of the static sound icon. It
     * is public so the owning screen can change it before the rows are bound again.
     */
    public int selectIndex = -1;
    public int selectLastIndex = -1;
    /**
     * Boxed Boolean that is unboxed in getView; the constructor sets it to false, so no row
     * animates until the owner sets it.
     */
    public Boolean isplay = false;

    /**
     * The caller's list, callback and mode index are kept as given. The VIP, privilege and medal
     * maps are parsed once here and reused for every bind, and the four option sets are built once
     * so that getView does not rebuild them for each row.
     */
    public BlogMyListAdapter(Context mcontext, List<BlogEntity> listEntity, FastCallBack FastCallBack, int index) {
        this.blogList = listEntity;
        this.context = mcontext;
        this.fastCallBack = FastCallBack;
        this.m_index = index;
        this.isplay = false;

        ParseServerInfo parseServerInfo = new ParseServerInfo();
        this.vipImgMap = parseServerInfo.parseVipImageMap();
        this.privilegeImgMap = parseServerInfo.parsePrivilegeImageMap();
        this.medal = parseServerInfo.parseMedialMap();

        this.userRoundOptions2 = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_square_rightangle)
                .showImageOnFail(R.drawable.ms_common_def_square_rightangle)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        this.userRoundOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        this.userRoundOptions_head = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.ctx, 5))).build();

        this.userRoundOptions_car = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.color.fulltransparent)
                .showImageOnFail(R.drawable.ms_vehicle_icon).build();
    }

    /**
     * Reads the shared list's size on each call; a null list passed to the constructor makes this
     * throw NullPointerException.
     */
    @Override
    public int getCount() {

        return blogList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; the click listener calls
     * this with positions stored in tags at bind time, which then index the list as it stands at
     * click time.
     */
    @Override
    public BlogEntity getItem(int index) {
        return blogList.get(index);
    }

    public List<BlogEntity> getList() {
        return blogList;
    }

    /**
     * The position is used as the id, so an id follows the slot and not the post when items are
     * inserted or removed.
     */
    @Override
    public long getItemId(int index) {

        return index;
    }

    /**
     * Replaces the post in place with List.set, so the shared list must support set and postion
     * must be in range; the row shows the new entity the next time it is bound.
     */
    public void setEntity(int postion, BlogEntity entity) {
        blogList.set(postion, entity);
    }

    /**
     * A view is inflated only when none is passed in for reuse; otherwise the ViewHolder kept in
     * the view's plain tag is taken back. Because views are reused, most fields below are set in
     * both branches of their condition, so nothing from the previously shown post stays visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the parent does not apply the layout_ attributes of
            // the row's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_myblog_item, null);
            viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.multiImageView = (MultiImageView) convertView.findViewById(R.id.dynamic_multiImagView);
            viewHolder.iv_icon_image = (ImageView) convertView.findViewById(R.id.iv_icon_image);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.blog_des = (TextView) convertView.findViewById(R.id.tv_dynamic_des);
            viewHolder.yourself_photo_point = (ImageView) convertView.findViewById(R.id.yourself_photo_point);
            viewHolder.user_vip = (ImageView) convertView.findViewById(R.id.user_vip);
            viewHolder.user_privilege_gold = (ImageView) convertView.findViewById(R.id.user_privilege_gold);
            viewHolder.user_privilege_purple = (ImageView) convertView.findViewById(R.id.user_privilege_purple);
            viewHolder.user_privilege_red = (ImageView) convertView.findViewById(R.id.user_privilege_red);
            viewHolder.user_medal = (ImageView) convertView.findViewById(R.id.user_medal);
            viewHolder.ll_user_sex = (RelativeLayout) convertView.findViewById(R.id.ll_user_sex);
            viewHolder.tv_user_age = (TextView) convertView.findViewById(R.id.tv_user_age);
            viewHolder.tv_publictime = (TextView) convertView.findViewById(R.id.tv_publictime);
            viewHolder.rl_user_signsound = (RelativeLayout) convertView.findViewById(R.id.rl_user_signsound);
            viewHolder.nearby_usersignsoundanim = (ImageView) convertView.findViewById(R.id.iv_user_signsound_anim);
            viewHolder.nearby_usersignsound = (ImageView) convertView.findViewById(R.id.iv_user_signsound);
            viewHolder.tv_soundTime = (TextView) convertView.findViewById(R.id.tv_soundTime);
            viewHolder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            viewHolder.img_blog_try = (TextView) convertView.findViewById(R.id.img_blog_try);

            viewHolder.tv_blog_parsenums = (TextView) convertView.findViewById(R.id.tv_blog_gift);
            viewHolder.img_blog_praise = (ImageView) convertView.findViewById(R.id.tv_blog_love);
            viewHolder.tv_shares = (TextView) convertView.findViewById(R.id.tv_shares);

            viewHolder.layout_blog_praise = (RelativeLayout) convertView.findViewById(R.id.layout_blog_send_gift);
            viewHolder.layout_blog_share = (RelativeLayout) convertView.findViewById(R.id.layout_blog_share);
            viewHolder.layout_blog_comment = (RelativeLayout) convertView.findViewById(R.id.layout_blog_comment);
            // The holder takes the row view's plain tag slot; the click positions go into keyed
            // tag slots on the child views.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clears the previous post's avatar at once, so it does not show while the new one loads
        // or when this post has none.
        viewHolder.iv_icon_image.setImageBitmap(null);
        final BlogEntity item = getItem(position);
        // A null entry skips all binding and leaves a reused view as the previous post left it.
        if (item != null) {
            List<BlogImageEntity> list = item.getPictures();
            // Posts with pictures use type 0 of MultiImageView and get the publish time; posts
            // without pictures hide the grid.
            if (list != null && list.size() > 0) {
                viewHolder.multiImageView.setType(0);
                viewHolder.multiImageView.setVisibility(View.VISIBLE);
                viewHolder.multiImageView.setPublicTime(item.getPublictime());
                if (list.size() == 1) {
                    // For a single picture, a stored width or height of "0" is replaced by a
                    // square of screen width minus 300 px, written back into the entity so later
                    // binds reuse it; on a 1080 px wide screen both become "780". With several
                    // pictures, null is passed as the size.
                    if ("0".equals(item.getPicture_size().getHeight())
                            || "0".equals(item.getPicture_size().getWidth())) {
                        int imageWidth = ApplicationBase.screen_width - 300;
                        item.getPicture_size().setWidth(imageWidth + "");
                        item.getPicture_size().setHeight(imageWidth + "");
                    }
                    viewHolder.multiImageView.setPicSize(item.getPicture_size());
                } else {
                    viewHolder.multiImageView.setPicSize(null);
                }
                viewHolder.multiImageView.setList(list);

                // The listener captures this row's item, and its own position parameter is the
                // index of the tapped image, not the row. Taps go out with code 108 only when
                // getIsUploadSuccess() is 0.
                viewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (BlogMyListAdapter.this.fastCallBack != null && item.getIsUploadSuccess() == 0) {
                            BlogMyListAdapter.this.fastCallBack.callback(108, item, position, 0);
                        }
                    }
                });
            } else {
                viewHolder.multiImageView.setVisibility(View.GONE);
            }

            // Delete shows only in mode 1 and only on posts whose user id equals the logged-in
            // user's; getUserid() must be non-null because equals is called on it.
            if (m_index == 1 && item.getUserid().equals(ApplicationBase.userLoginInfo.getUserid()))
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
            else
                viewHolder.tv_delete.setVisibility(View.GONE);
            if (!StringUtil.stringEmpty(item.getDescription())) {
                viewHolder.blog_des.setText(item.getDescription());
                viewHolder.blog_des.setVisibility(View.VISIBLE);
            } else {
                viewHolder.blog_des.setVisibility(View.GONE);
            }

            // With an avatar URL, the default background is removed before loading so it does not
            // show behind the image; without one, the image is cleared and the default square
            // header is set as the background instead.
            if (!StringUtil.stringEmpty(item.getAvatar())) {
                viewHolder.iv_icon_image.setBackgroundDrawable(null);
                ImageLoader.getInstance().displayImage(item.getAvatar(), viewHolder.iv_icon_image, userRoundOptions_head);
            } else {
                viewHolder.iv_icon_image.setImageDrawable(null);
                viewHolder.iv_icon_image.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }

            // Only the row at selectIndex with isplay true runs the animation; every other
            // combination shows the static icon and drops the animation background, so a reused
            // view that was animating for another row stops.
            if (selectIndex != -1) {
                if (selectIndex == position) {
                    if (isplay) {
                        //需要播放的动画逻辑处理
                        viewHolder.nearby_usersignsound.setVisibility(View.GONE);
                        viewHolder.nearby_usersignsoundanim.setVisibility(View.VISIBLE);
                        // The animation is fetched from resources on each bind of the playing row,
                        // set to loop, attached as the background and then started.
                        AnimationDrawable anim = (AnimationDrawable) ApplicationBase.ctx.getResources()
                                .getDrawable(R.drawable.list_dynamic_sound_play2);
                        anim.setOneShot(false); //设置是否重复
                        viewHolder.nearby_usersignsoundanim.setBackgroundDrawable(anim);
                        anim.start();
                    } else {
                        viewHolder.nearby_usersignsound.setVisibility(View.VISIBLE);
                        viewHolder.nearby_usersignsoundanim.setBackgroundDrawable(null);
                        viewHolder.nearby_usersignsoundanim.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.nearby_usersignsound.setVisibility(View.VISIBLE);
                    viewHolder.nearby_usersignsoundanim.setBackgroundDrawable(null);
                    viewHolder.nearby_usersignsoundanim.setVisibility(View.GONE);
                }
            } else {
                viewHolder.nearby_usersignsound.setVisibility(View.VISIBLE);
                viewHolder.nearby_usersignsoundanim.setBackgroundDrawable(null);
                viewHolder.nearby_usersignsoundanim.setVisibility(View.GONE);
            }

            // A count that is empty or "0" shows a label instead of a number: 评论 (comment), 赞
            // (like) and 转发 (share) in the three checks that follow.
            if (!StringUtil.stringEmpty(item.getComments()) && !item.getComments().equals("0")) {
                viewHolder.tv_comments.setText(item.getComments());
            } else {
                viewHolder.tv_comments.setText("评论");
            }
            if (!StringUtil.stringEmpty(item.getPraises()) && !item.getPraises().equals("0")) {
                viewHolder.tv_blog_parsenums.setText(item.getPraises());
            } else {
                viewHolder.tv_blog_parsenums.setText("赞");
            }
            if (!StringUtil.stringEmpty(item.getShares()) && !item.getShares().equals("0")) {
                viewHolder.tv_shares.setText(item.getShares());
            } else {
                viewHolder.tv_shares.setText("转发");
            }
            // getIs_praise() must be non-null; "1" shows the pressed like icon and any other value
            // the normal one.
            if (item.getIs_praise().equals("1")) {
                viewHolder.img_blog_praise.setBackgroundResource(R.drawable.ms_dynamic_like_icon__pressed);
            } else {
                viewHolder.img_blog_praise.setBackgroundResource(R.drawable.ms_dynamic_like_icon_n);
            }
            // Counts the badges shown next to the name, up to five: photo verification, VIP, and
            // the gold, purple and red privileges. The count later limits the name's width.
            int nickNameLength = 0;
            if (item.getAvatar_verify().equals("1")) {
                viewHolder.yourself_photo_point.setVisibility(View.VISIBLE);
                viewHolder.yourself_photo_point.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
                nickNameLength++;
            } else {
                viewHolder.yourself_photo_point.setVisibility(View.GONE);
            }

            // Base name colour for the mode; any VIP or privilege badge shown below replaces it
            // with default_textcolor.
            if (m_index == 0) {
                viewHolder.user_name.setTextColor(Function.GetResourcesColor(R.color.name_main_list_selector));
            } else {
                viewHolder.user_name.setTextColor(Function.GetResourcesColor(R.color.list_nickname_color));
            }
            // The VIP badge needs a level that is neither empty nor "0" and that maps to an entry
            // with a non-empty image URL; otherwise the badge is cleared and hidden.
            if ((!StringUtil.stringEmpty(item.getVip_level()) && !item.getVip_level().equals("0")) && vipImgMap != null && vipImgMap.get(item.getVip_level()) != null && !StringUtil.stringEmpty(vipImgMap.get(item.getVip_level()).getImg_list())) {
                viewHolder.user_vip.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(vipImgMap.get(item.getVip_level()).getImg_list(), viewHolder.user_vip, userRoundOptions2);
                viewHolder.user_name.setTextColor(Function.GetResourcesColor(R.color.default_textcolor));
                nickNameLength++;
            } else {
                viewHolder.user_vip.setImageBitmap(null);
                viewHolder.user_vip.setVisibility(View.GONE);
            }
            // Each privilege level that is neither empty nor "0" is drawn by
            // CommonUtils.loadPrivilegeImage from privilegeImgMap, passing the colour name; each
            // one shown also adds one badge and switches the name colour.
            if (!StringUtil.stringEmpty(item.getPrivilege_gold_level()) && !item.getPrivilege_gold_level().equals("0")) {
                viewHolder.user_privilege_gold.setVisibility(View.VISIBLE);
                CommonUtils.loadPrivilegeImage(context, viewHolder.user_privilege_gold, item.getPrivilege_gold_level(), "gold", privilegeImgMap, "0");
                viewHolder.user_name.setTextColor(Function.GetResourcesColor(R.color.default_textcolor));
                nickNameLength++;
            } else {
                viewHolder.user_privilege_gold.setImageBitmap(null);
                viewHolder.user_privilege_gold.setVisibility(View.GONE);
            }
            if (!StringUtil.stringEmpty(item.getPrivilege_purple_level()) && !item.getPrivilege_purple_level().equals("0")) {
                viewHolder.user_privilege_purple.setVisibility(View.VISIBLE);
                CommonUtils.loadPrivilegeImage(context, viewHolder.user_privilege_purple, item.getPrivilege_purple_level(), "purple", privilegeImgMap, "0");
                viewHolder.user_name.setTextColor(Function.GetResourcesColor(R.color.default_textcolor));
                nickNameLength++;
            } else {
                viewHolder.user_privilege_purple.setImageBitmap(null);
                viewHolder.user_privilege_purple.setVisibility(View.GONE);
            }
            if (!StringUtil.stringEmpty(item.getPrivilege_red_level()) && !item.getPrivilege_red_level().equals("0")) {
                viewHolder.user_privilege_red.setVisibility(View.VISIBLE);
                CommonUtils.loadPrivilegeImage(context, viewHolder.user_privilege_red, item.getPrivilege_red_level(), "red", privilegeImgMap, "0");
                viewHolder.user_name.setTextColor(Function.GetResourcesColor(R.color.default_textcolor));
                nickNameLength++;
            } else {
                viewHolder.user_privilege_red.setImageBitmap(null);
                viewHolder.user_privilege_red.setVisibility(View.GONE);
            }

            // The name width in ems shrinks as badges grow: 4 badges give 8, 5 give 7, and 0 to 3
            // give 10. For example, a verified VIP user with gold and red privileges counts 4 and
            // gets 8.
            if (!StringUtil.stringEmpty(item.getNickname())) {
                if (nickNameLength == 4) {
                    viewHolder.user_name.setMaxEms(8);
                } else if (nickNameLength > 4) {
                    viewHolder.user_name.setMaxEms(7);
                } else {
                    viewHolder.user_name.setMaxEms(10);
                }
                viewHolder.user_name.setText(item.getNickname());
            } else {
                viewHolder.user_name.setText("");
            }
            // Needs a non-empty medal map and at least one medal id; only the first id is looked
            // up, and the URI found for it is handed to ImageLoader.
            if (medal != null && medal.size() > 0 && item.getMedal_id() != null && item.getMedal_id().size() > 0) {
                String mname = medal.get(item.getMedal_id().get(0));
                viewHolder.user_medal.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mname, viewHolder.user_medal, userRoundOptions2);
            } else {
                viewHolder.user_medal.setVisibility(View.GONE);
                viewHolder.user_medal.setImageBitmap(null);
            }
            // Gender "1" and "2" set the male and female icons, and "3" or an empty value clears
            // the background; any other non-empty value leaves the background as it was.
            if (!StringUtil.stringEmpty(item.getGender())) {
                if (item.getGender().equals("3")) {
                    viewHolder.ll_user_sex.setBackgroundDrawable(null);
                } else if (item.getGender().equals("1")) {
                    viewHolder.ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
                } else if (item.getGender().equals("2")) {
                    viewHolder.ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
                }
            } else {
                viewHolder.ll_user_sex.setBackgroundDrawable(null);
            }
            if (!StringUtil.stringEmpty(item.getAge())) {
                viewHolder.tv_user_age.setText(item.getAge());
            } else {
                viewHolder.tv_user_age.setText("");
            }
            if (!StringUtil.stringEmpty(item.getDateline())) {
                viewHolder.tv_publictime.setText(item.getDateline());
                viewHolder.tv_publictime.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_publictime.setVisibility(View.GONE);
            }
            // soundtime is read as whole seconds and must parse as an int, or parseInt throws
            // NumberFormatException. Under a minute it shows seconds only, so "45" gives 45'';
            // otherwise it shows minutes and seconds, so "75" gives 1'15''.
            if (!StringUtil.stringEmpty(item.getSoundtime())) {
                String sst = item.getSoundtime();
                viewHolder.tv_soundTime.setVisibility(View.VISIBLE);
                int fen = Integer.parseInt(sst) / 60;
                if (fen == 0) {
                    viewHolder.tv_soundTime.setText(sst + "''");
                } else {
                    int miao = Integer.parseInt(sst) % 60;
                    viewHolder.tv_soundTime.setText(fen + "'" + miao + "''");
                }
            } else {
                viewHolder.tv_soundTime.setVisibility(View.GONE);
            }

            // The sound button appears when the post has a sound, or when getIsUploadSuccess() is
            // not 0 and a local sound path exists; taps on it go out with code 106.
            if (StringUtil.stringNotEmpty(item.getSound())) {
                viewHolder.rl_user_signsound.setTag(R.id.rl_user_signsound, position);
                viewHolder.rl_user_signsound.setOnClickListener(mOnClickListener);
                viewHolder.rl_user_signsound.setVisibility(View.VISIBLE);
            } else {
                if (item.getIsUploadSuccess() != 0 && StringUtil.stringNotEmpty(item.getSoundPath())) {
                    viewHolder.rl_user_signsound.setTag(R.id.rl_user_signsound, position);
                    viewHolder.rl_user_signsound.setOnClickListener(mOnClickListener);
                    viewHolder.rl_user_signsound.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rl_user_signsound.setVisibility(View.GONE);
                }
            }

            // Each clickable child stores the current position under a key equal to its own view
            // id, which lets the shared listener switch on v.getId() and read the tag with that
            // same id. The positions are rewritten on every bind because reused views move between
            // positions.
            viewHolder.item_layout.setTag(R.id.item_layout, position);
            viewHolder.item_layout.setOnClickListener(mOnClickListener);

            viewHolder.user_name.setTag(R.id.user_name, position);
            viewHolder.user_name.setOnClickListener(mOnClickListener);

            viewHolder.iv_icon_image.setTag(R.id.iv_icon_image, position);
            viewHolder.iv_icon_image.setOnClickListener(mOnClickListener);

            // The three praise views also carry the praise icon in their plain tag, so whichever
            // of them is tapped, the callback receives the icon to update.
            viewHolder.layout_blog_praise.setTag(R.id.layout_blog_send_gift, position);
            viewHolder.layout_blog_praise.setTag(viewHolder.img_blog_praise);
            viewHolder.layout_blog_praise.setOnClickListener(mOnClickListener);

            viewHolder.img_blog_praise.setTag(R.id.tv_blog_love, position);
            viewHolder.img_blog_praise.setTag(viewHolder.img_blog_praise);
            viewHolder.img_blog_praise.setOnClickListener(mOnClickListener);

            viewHolder.tv_blog_parsenums.setTag(R.id.tv_blog_gift, position);
            viewHolder.tv_blog_parsenums.setTag(viewHolder.img_blog_praise);
            viewHolder.tv_blog_parsenums.setOnClickListener(mOnClickListener);

            viewHolder.layout_blog_share.setTag(R.id.layout_blog_share, position);
            viewHolder.layout_blog_share.setOnClickListener(mOnClickListener);

            viewHolder.layout_blog_comment.setTag(R.id.layout_blog_comment, position);
            viewHolder.layout_blog_comment.setOnClickListener(mOnClickListener);

            viewHolder.tv_delete.setTag(R.id.tv_delete, position);
            viewHolder.tv_delete.setOnClickListener(mOnClickListener);

            // Upload status 0 hides the label; 1 shows 发布中 (publishing) with clicks turned off;
            // any other value shows 重发 (resend) and sends taps with code 105. setClickable(false)
            // comes after any listener this reused view got earlier, so the publishing label does
            // not respond to taps.
            if (item.getIsUploadSuccess() == 0) {
                viewHolder.img_blog_try.setVisibility(View.GONE);
            } else if (item.getIsUploadSuccess() == 1) {
                viewHolder.img_blog_try.setText("发布中");
                viewHolder.img_blog_try.setClickable(false);
                viewHolder.img_blog_try.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_blog_try.setVisibility(View.VISIBLE);
                viewHolder.img_blog_try.setText("重发");
                viewHolder.img_blog_try.setClickable(true);
                viewHolder.img_blog_try.setTag(R.id.img_blog_try, position);
                viewHolder.img_blog_try.setOnClickListener(mOnClickListener);
            }
        }
        return convertView;
    }

    /**
     * Keeps the child views found once per inflated row, so binding avoids repeated findViewById
     * calls; as an inner, non-static class, each instance also holds a reference to the adapter.
     */
    public class ViewHolder {
        public LinearLayout item_layout;
        public MultiImageView multiImageView;
        public ImageView iv_icon_image;
        public TextView user_name;
        public TextView blog_des;
        public ImageView user_medal;
        public ImageView nearby_usersignsoundanim;
        public ImageView nearby_usersignsound;
        public ImageView user_vip;
        public ImageView user_privilege_gold;
        public ImageView user_privilege_purple;
        public ImageView user_privilege_red;
        public ImageView yourself_photo_point;
        public TextView tv_user_age;
        public TextView tv_publictime;
        public TextView tv_soundTime;
        public RelativeLayout ll_user_sex;
        private RelativeLayout rl_user_signsound;
        public TextView tv_comments;
        public TextView tv_delete;
        public TextView img_blog_try;
        public TextView tv_blog_parsenums;
        public ImageView img_blog_praise;
        public TextView tv_shares;
        public RelativeLayout layout_blog_praise;
        public RelativeLayout layout_blog_share;
        public RelativeLayout layout_blog_comment;
    }

    /**
     * One listener serves all rows and does nothing while fastCallBack is null. Each case reads
     * the position under the tapped view's own id, fetches the post and reports a code: 99 for the
     * whole row, 100 for avatar or name, 101 for praise, 102 for share, 103 for comment, 104 for
     * delete, 105 for resend and 106 for sound. The praise cases pass the icon from the plain tag
     * as the last argument; the rest pass 0.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (fastCallBack != null) {
                switch (v.getId()) {
                    //点击整个条目
                    case R.id.item_layout:
                        // The cast unboxes the Integer that getView stored before attaching this
                        // listener.
                        int index = (Integer) v.getTag(R.id.item_layout);
                        BlogEntity newitem = getItem(index);
                        fastCallBack.callback(99, newitem, index, 0);
                        break;
                    //点击头像
                    case R.id.iv_icon_image:
                        int index5 = (Integer) v.getTag(R.id.iv_icon_image);
                        BlogEntity newitem5 = getItem(index5);
                        fastCallBack.callback(100, newitem5, index5, 0);
                        break;
                    //点击用户昵称
                    case R.id.user_name:
                        int index2 = (Integer) v.getTag(R.id.user_name);
                        BlogEntity newitem2 = getItem(index2);
                        fastCallBack.callback(100, newitem2, index2, 0);
                        break;
                    //点击播放按钮
                    case R.id.rl_user_signsound:
                        int index3 = (Integer) v.getTag(R.id.rl_user_signsound);
                        BlogEntity newitem3 = getItem(index3);
                        fastCallBack.callback(106, newitem3, index3, 0);
                        break;
                    case R.id.layout_blog_send_gift:
                        int index6 = (Integer) v.getTag(R.id.layout_blog_send_gift);
                        BlogEntity newitem6 = getItem(index6);
                        // Plain tag set by getView to the praise icon, shared by all three praise
                        // views.
                        ImageView i = (ImageView) v.getTag();
                        fastCallBack.callback(101, newitem6, index6, i);
                        break;
                    case R.id.tv_blog_love:
                        int index7 = (Integer) v.getTag(R.id.tv_blog_love);
                        BlogEntity newitem7 = getItem(index7);
                        ImageView i2 = (ImageView) v.getTag();
                        fastCallBack.callback(101, newitem7, index7, i2);
                        break;
                    case R.id.tv_blog_gift:
                        int index8 = (Integer) v.getTag(R.id.tv_blog_gift);
                        BlogEntity newitem8 = getItem(index8);
                        ImageView i3 = (ImageView) v.getTag();
                        fastCallBack.callback(101, newitem8, index8, i3);
                        break;
                    case R.id.layout_blog_comment:
                        int index10 = (Integer) v.getTag(R.id.layout_blog_comment);
                        BlogEntity newitem10 = getItem(index10);
                        fastCallBack.callback(103, newitem10, index10, 0);
                        break;
                    case R.id.layout_blog_share:
                        int index9 = (Integer) v.getTag(R.id.layout_blog_share);
                        BlogEntity newitem9 = getItem(index9);
                        fastCallBack.callback(102, newitem9, index9, 0);
                        break;
                    case R.id.tv_delete:
                        int index11 = (Integer) v.getTag(R.id.tv_delete);
                        BlogEntity newitem11 = getItem(index11);
                        fastCallBack.callback(104, newitem11, index11, 0);
                        break;
                    case R.id.img_blog_try:
                        int index4 = (Integer) v.getTag(R.id.img_blog_try);
                        BlogEntity newitem4 = getItem(index4);
                        fastCallBack.callback(105, newitem4, index4, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Builds a UserBaseInfo that holds only the id, avatar and nickname, and opens the user detail
     * screen with it through ActivityJumper.
     */
    private void onUserClicked(String userid, String headImage, String nickname) {
        UserBaseInfo user = new UserBaseInfo();
        user.setUserid(userid);
        user.setAvatar(headImage);
        user.setNickname(nickname);
        ActivityJumper.jumpToUserDetailsActivity(context, userid, user);
    }
}
