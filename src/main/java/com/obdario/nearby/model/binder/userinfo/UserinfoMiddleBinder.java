/*
 * Renders one row of a user profile list through a single shared layout, for five kinds of row
 * data: live, noble, family, username and avatar verification. It also routes taps and long
 * presses on that row. onCreateViewHolder inflates the layout, and the ViewHolder registers this
 * binder as the click listener of the row's clickable group. onBindViewHolder hides and clears
 * every optional view, shows only the ones the item's type needs, and stores the item as the
 * group's tag. onClick and onLongClick read that tag back to choose an action; onClick also reads
 * the profile held by the hosting UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.f0.util.LevelBackground;
import com.obdario.f0.util.NinePatchLoader;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.model.net.NetState;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * @ClassName UserinfoMiddleBinder
 * @Description 用户资料构成信息类3
 */
public class UserinfoMiddleBinder extends ItemViewBinder<Object, UserinfoMiddleBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Binding works by resetting first and then enabling views. RecyclerView reuses holders across
     * every item type this binder accepts, so each view that any branch can show is hidden or
     * cleared here first. Without that, a row that last showed a family card would keep it when
     * rebound as a username row. An item that is not a UserinfoBase is left in this reset state,
     * with its click group hidden.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {
        holder.liveLayout.setVisibility(View.GONE);
        holder.familyLayout.setVisibility(View.GONE);
        holder.familyContentLayout.setVisibility(View.GONE);
        holder.familyEmptyText.setVisibility(View.GONE);
        holder.nobleLevelText.setVisibility(View.GONE);
        holder.nobleTagText.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.GONE);
        holder.usernameText.setVisibility(View.GONE);
        holder.familyLogoIcon.setVisibility(View.GONE);
        holder.avatarVerifyLayout.setVisibility(View.GONE);
        // Tips text and colour go back to their defaults, because only the live and avatar
        // branches set them.
        holder.tipsText.setText("");
        holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.text_delete));
        holder.titleView.setData("");
        // The long-press listener is cleared so that only username rows carry it. The short-click
        // listener set in the ViewHolder stays, and onClick tells rows apart by the tag instead.
        holder.clickLayout.setOnLongClickListener(null);
        holder.clickLayout.setVisibility(View.GONE);
        // The tag is set even while the group is hidden, so onClick and onLongClick can find out
        // which bean the row shows. The avatar branch may set it back to null for other users'
        // rows.
        holder.clickLayout.setTag(item);

        if (item instanceof UserinfoBase) {
            // The divider visibility comes from the bean's own flag for every UserinfoBase row,
            // whatever its type.
            int showLine = ((UserinfoBase) item).isShowBottomLine() ? View.VISIBLE : View.GONE;
            holder.bottomLine.setVisibility(showLine);

            if (item instanceof LiveBean) {
                //直播信息View
                LiveBean liveBean = (LiveBean) item;
                // The live layout and status icon show for every LiveBean, whether or not the
                // check below passes.
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);

                //用户不是主播，不显示点亮星冠内容
                if ("1".equals(liveBean.getIsliver()) && liveBean.getXingguang() != null) {
                    holder.clickLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setData(liveBean.getTitle());
                    // A null icon address or name becomes an empty string through nullToEmpty
                    // before it reaches the image loader or the text view.
                    ImageLoader.getInstance().displayUrlSimple(holder.itemView.getContext(),
                            StringUtil2.nullToEmpty(liveBean.getXingguang().getBigicon()),
                            holder.liveStarIcon);
                    holder.liveStarNameText.setText(StringUtil2.nullToEmpty(liveBean.getXingguang().getName()));

                    // The red status text is shown only when getIsliveing() is exactly "1". Any
                    // other value, including the empty default, leaves the cleared tips text from
                    // the reset.
                    if ("1".equals(StringUtil2.nullToEmpty(liveBean.getIsliveing()))) {
                        holder.tipsText.setText("正在直播");
                        holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.text_red));
                    }
                }
            } else if (item instanceof NobleBean) {
                // 贵族特权信息View
                NobleBean nobleBean = (NobleBean) item;
                holder.titleView.setData(StringUtil2.nullToEmpty(nobleBean.getTitle()));

                // Missing nobility info and level "0" both count as no level. Such a row stays
                // hidden unless CommonUtils.isCurrentUser accepts the bean's userid; the owner
                // then sees the tag text and status icon. Any other level string, for example "3",
                // is passed to loadBackgroundImage to draw the level badge.
                if (nobleBean.getNobility_info() == null || "0".equals(StringUtil2.nullToEmpty(nobleBean.getNobility_info().getNobility_level()))) {
                    if (CommonUtils.isCurrentUser(StringUtil2.nullToEmpty(nobleBean.getUserid()))) {
                        holder.clickLayout.setVisibility(View.VISIBLE);
                        //查看我的贵族标识
                        holder.nobleTagText.setVisibility(View.VISIBLE);
                        holder.statusIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.clickLayout.setVisibility(View.VISIBLE);
                    //加载贵族图标
                    holder.nobleLevelText.setVisibility(View.VISIBLE);
                    CommonUtils.loadBackgroundImage(holder.itemView.getContext(), holder.nobleLevelText, nobleBean.getNobility_info().getNobility_level());
                }
            } else if (item instanceof FamilyBean) {
                // 家族信息View
                FamilyBean familyBean = (FamilyBean) item;
                holder.titleView.setData(StringUtil2.nullToEmpty(familyBean.getTitle()));
                // A family row is clickable whether or not the user has a family, because onClick
                // has a target for both cases.
                holder.clickLayout.setVisibility(View.VISIBLE);
                //家族信息布局
                holder.familyLayout.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);

                //用户有家族
                if (!StringUtil2.isBlank(familyBean.getId())) {
                    holder.familyContentLayout.setVisibility(View.VISIBLE);
                    holder.familyEmptyText.setVisibility(View.GONE);
                    holder.familyLogoIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAnimated(holder.itemView.getContext(), StringUtil2.nullToEmpty(familyBean.getLogo()), holder.familyLogoIcon, DeviceUiUtils.dipToPx(ApplicationBase.instance, 3.0F));
                    ImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(familyBean.getLevel_icon()), holder.familyLevelIcon);

                    // The name background has two sources. A non-empty level_bg is loaded as a
                    // nine-patch. Otherwise a non-blank level is converted with parseIntOrZero and
                    // passed to LevelBackground.
                    if (TextUtils.isEmpty(familyBean.level_bg)) {
                        if (!StringUtil2.isBlank(familyBean.getLevel())) {
                            LevelBackground.setLevelBackground(StringUtil2.parseIntOrZero(familyBean.getLevel()), holder.familyNameText);
                        }
                    } else {
                        NinePatchLoader.getInstance().loadToView(holder.itemView.getContext(), holder.familyNameText, familyBean.getLevel_bg());
                    }
                    // The family name is set after the background so that both apply to the same
                    // text view; a null name shows as empty.
                    holder.familyNameText.setText(StringUtil2.nullToEmpty(familyBean.getName()));
                }
                //用户没有家族，显示创建加入家族
                else {
                    // In the no-family state the empty text replaces the logo and content.
                    holder.familyLogoIcon.setVisibility(View.GONE);
                    holder.familyContentLayout.setVisibility(View.GONE);
                    holder.familyEmptyText.setVisibility(View.VISIBLE);
                }
            } else if (item instanceof UsernameBean) {
                // Only username rows get the long-press listener; onLongClick copies the username
                // from the tag stored during the reset.
                holder.clickLayout.setOnLongClickListener(this);
                holder.clickLayout.setVisibility(View.VISIBLE);

                // 账号信息View
                UsernameBean usernameBean = (UsernameBean) item;
                // The title is passed without nullToEmpty here, unlike the noble and family
                // branches.
                holder.titleView.setData(usernameBean.getTitle());
                holder.usernameText.setVisibility(View.VISIBLE);
                holder.usernameText.setText(StringUtil2.nullToEmpty(usernameBean.getUsername()));

            } else if (item instanceof AvatarVerifyBeanBean) {
                // 真人认证View
                AvatarVerifyBeanBean avatarVerifyBeanBean = (AvatarVerifyBeanBean) item;
                holder.titleView.setData(avatarVerifyBeanBean.getTitle());

                holder.clickLayout.setVisibility(View.VISIBLE);
                holder.avatarVerifyLayout.setVisibility(View.VISIBLE);
                // The icon, text and colour below all depend on getAvatar_verify() being exactly
                // "1". That value gives the verified icon, "已认证" and blue text. Anything else,
                // including "0", "3" or the empty default, gives the unverified set in the
                // text_delete colour.
                int iconRes = "1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? R.drawable.ic_real_person_yes : R.drawable.ic_real_person_no;
                holder.avatarVerifyIcon.setImageResource(iconRes);

                String avatarVerifyText = "1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? "已认证" : "未认证";
                holder.avatarVerifyText.setText(avatarVerifyText);

                int avatarVerifyTextColor = "1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? holder.itemView.getResources().getColor(R.color.text_blue_0066ff) : holder.itemView.getResources().getColor(R.color.text_delete);
                holder.avatarVerifyText.setTextColor(avatarVerifyTextColor);

                // Only the profile owner sees an action hint. "3" shows the pending-review text,
                // any value other than "1" shows the verify-now text, and "1" leaves the hint
                // empty. The status icon shows in all three cases.
                if (CommonUtils.isCurrentUser(StringUtil2.nullToEmpty(avatarVerifyBeanBean.getUserid()))) {
                    String cancelAuthStatusText = "";

                    if ("3".equals(avatarVerifyBeanBean.getAvatar_verify())) {
                        //审核中
                        cancelAuthStatusText = "审核中";
                    } else if (!"1".equals(avatarVerifyBeanBean.getAvatar_verify())) {
                        cancelAuthStatusText = "马上认证";
                    }

                    holder.tipsText.setText(cancelAuthStatusText);
                    holder.statusIcon.setVisibility(View.VISIBLE);
                } else {
                    // For other users the tag is removed. onClick ignores a view with a null tag,
                    // so tapping another user's verification row does nothing.
                    holder.clickLayout.setTag(null);
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated with attachToRoot set to false, because RecyclerView attaches
        // item views itself.
        View root = inflater.inflate(R.layout.item_common_userinfo_item_middle_content, parent, false);
        return new ViewHolder(root);
    }

    /**
     * A click acts only on the clickable group, only inside UserInfoDetailActivity, and only when
     * the group carries a tag. All profile data comes from the activity's userInfo rather than
     * from the bean. A null userInfo or a blank userid ends the click.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlUserInfoRadiusGroup && view.getContext() instanceof UserInfoDetailActivity && view.getTag() != null) {
            UserInfoDetailActivity activity = ((UserInfoDetailActivity) view.getContext());

            if (activity.userInfo == null || StringUtil2.isBlank(activity.userInfo.getUserid())) {
                return;
            }

            Object item = view.getTag();

            if (item instanceof LiveBean) {
                // On a live row, the owner viewing their own profile gets the help page, but only
                // after the network check passes. Another user's profile opens either the live
                // room or the ended-live page.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                    if (!NetState.CheckNetConnection()) {
                        DialogUtil.showMessage(view.getContext(), "网络异常，请检查网络", 1);
                        return;
                    }

                    Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", "starlight");
                    activity.startActivityWithAnim(intent);
                } else {
                    // The user counts as live only when getIsliveing() equals "1".
                    if (StringUtil2.isNotBlank(activity.userInfo.getIsliveing()) && "1".equals(activity.userInfo.getIsliveing())) {
                        // When indexFrom is 11, the stored currentLiveUserid preference is first
                        // compared with this profile's user id. On a match only a message is shown
                        // and the same room is not opened again. Other indexFrom values skip this
                        // check and go straight to the link or play screen.
                        if (activity.indexFrom == 11) {
                            String currentLiveUserId = PreferenceUtils.getString("currentLiveUserid", "");

                            if (StringUtil2.isNotBlank(currentLiveUserId) && currentLiveUserId.equals(activity.userInfo.getUserid())) {
                                DialogUtil.showMessage(view.getContext(), "已在当前直播间", 1);
                            } else {
                                // A non-empty live_tag takes priority. It is opened as a link
                                // through ConfigResponseParser, and the play screen is not
                                // started.
                                if (StringUtils2.isNotEmpty(activity.userInfo.getLive_tag())) {
                                    ConfigResponseParser.openLink(activity.userInfo.getLive_tag(), activity);
                                    return;
                                }
                                Intent intent = new Intent(view.getContext(), LiveTypeManager.getInstance().getLivePlayClass());
                                // The room id goes through decryptServerString before it is put in
                                // the intent. The ended-live path below does the same.
                                intent.putExtra("liveRoomId", DeviceUiUtils.decryptServerString(activity.userInfo.getRoomid()));
                                intent.putExtra("userid", activity.userInfo.getUserid());
                                activity.startActivityWithAnim(intent);
                            }
                        } else {
                            if (StringUtils2.isNotEmpty(activity.userInfo.getLive_tag())) {
                                ConfigResponseParser.openLink(activity.userInfo.getLive_tag(), activity);
                                return;
                            }
                            // This branch does the same as the one above, minus the same-room
                            // check.
                            Intent intent = new Intent(view.getContext(), LiveTypeManager.getInstance().getLivePlayClass());
                            intent.putExtra("liveRoomId", DeviceUiUtils.decryptServerString(activity.userInfo.getRoomid()));
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            activity.startActivityWithAnim(intent);
                        }
                    } else if (StringUtil2.isNotBlank(activity.userInfo.getRoomid())) {
                        // 已结束直播
                        Intent intent = new Intent(view.getContext(), LiveEndedActivity.class);
                        // When the user is not live, a non-blank room id opens LiveEndedActivity.
                        // With no room id the click does nothing.
                        intent.putExtra("roomid", DeviceUiUtils.decryptServerString(activity.userInfo.getRoomid()));
                        intent.putExtra("userId", activity.userInfo.getUserid());
                        activity.startActivityWithAnim(intent);
                    }
                }
            } else if (item instanceof NobleBean) {
                // 判断自己有贵族资料
                if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(activity.userInfo.getUserid()) && activity.userInfo.getNobility_info() != null && !StringUtil2.isBlank(activity.userInfo.getNobility_info().getImg_info())) {
                    // The owner goes to MyNobleActivity only when the profile has nobility info
                    // with a non-blank img_info. Ownership is checked here against AppSession's
                    // user id, with null turned into an empty string.
                    Intent intent = new Intent(view.getContext(), MyNobleActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    // Every other case opens PrivilegeActivity: another user's profile, or the
                    // owner without nobility info or img_info.
                    Intent intent = new Intent(view.getContext(), PrivilegeActivity.class);

                    // toLevel carries the profile's level unless the info is absent or the level
                    // is "0". In that case it falls back to the stored nobility_default_level
                    // preference, or to an empty string if none is stored.
                    if (activity.userInfo.getNobility_info() != null && !"0".equals(activity.userInfo.getNobility_info().getNobility_level())) {
                        intent.putExtra("toLevel", activity.userInfo.getNobility_info().getNobility_level());
                    } else {
                        intent.putExtra("toLevel", PreferenceUtils.getString("nobility_default_level", ""));
                    }
                    activity.startActivity(intent);
                }
            } else if (item instanceof FamilyBean) {
                // The choice uses the activity's profile, not the FamilyBean. A missing family or
                // a blank id opens FamilyActivity; otherwise the id is passed to
                // FamilyInfoDetailActivity.
                if (activity.userInfo.getFamily() == null || StringUtil2.isBlank(activity.userInfo.getFamily().getId())) {
                    activity.startActivity(new Intent(view.getContext(), FamilyActivity.class));
                } else {
                    Intent intent = new Intent(view.getContext(), FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", activity.userInfo.getFamily().getId());
                    activity.startActivity(intent);
                }
            } else if (item instanceof AvatarVerifyBeanBean) {
                //判断认证状态
                if (!"1".equals(activity.userInfo.getAvatar_verify())) {
                    if (activity.userInfo.getAvatar_verify().equals("0")) {
                        if (CommonUtils.checkAudioInterceptBusy())
                            return;
                        activity.startActivity(new Intent(view.getContext(), SetYourPhotoActivity.class));
                    } else if (activity.userInfo.getAvatar_verify().equals("3")) {
                        ToastUtil.showToast("你已经提交认证，请等待系统审核");
                    } else {
                        if (CommonUtils.checkAudioInterceptBusy())
                            return;
                        activity.startActivity(new Intent(view.getContext(), SetYourPhotoActivity.class));
                    }
                }
                // The photo-auth flag is written after a verified tap, after the toast, or after
                // SetYourPhotoActivity starts. An early return on checkAudioInterceptBusy skips
                // it.
                new NewFlagPrefs().setPhotoAuth(true);
            }
        }
    }

    /**
     * The username is copied only when the tag is a UsernameBean, yet the method returns true for
     * every view. The long press is therefore always consumed, and no other long-press handling
     * runs.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.rlUserInfoRadiusGroup) {
            if (view.getTag() != null && view.getTag() instanceof UsernameBean) {
                UsernameBean usernameBean = (UsernameBean) view.getTag();
                DeviceUiUtils.copyTextWithToast(view.getContext(), StringUtil2.nullToEmpty(usernameBean.getUsername()));
            }
        }
        return true;
    }

    /**
     * Data for the noble branch. A null nobility_info is handled the same as level "0" when
     * binding.
     */
    public static class NobleBean extends UserinfoBase implements Serializable {
        public static final String NOBLE = "贵族";
        private MyNobilityInfo nobility_info;
        private String userid;

        public MyNobilityInfo getNobility_info() {
            return this.nobility_info;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setNobility_info(MyNobilityInfo nobilityInfo) {
            this.nobility_info = nobilityInfo;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Data for the family branch. id decides whether a family exists, level_bg or level chooses
     * the name background, and level_icon and logo are strings passed to ImageLoader.
     */
    public static class FamilyBean extends UserinfoBase implements Serializable {
        public static final String FAMILY = "家族";
        private String id;
        private String level;
        private String level_bg;
        private String level_icon;
        private String logo;
        private String name;

        public String getId() {
            return this.id;
        }

        public String getLevel() {
            return this.level;
        }

        public String getLevel_bg() {
            return this.level_bg;
        }

        public String getLevel_icon() {
            return this.level_icon;
        }

        public String getLogo() {
            return this.logo;
        }

        public String getName() {
            return this.name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLevel_bg(String level_bg) {
            this.level_bg = level_bg;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds the text shown in the username row; the same text is passed to copyTextWithToast on
     * long press.
     */
    public static class UsernameBean extends UserinfoBase implements Serializable {
        public static final String OBDARIO_ID = "星语号";
        private String username;

        public String getUsername() {
            return this.username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * avatar_verify starts as an empty string, which binding treats as unverified. userid decides
     * whether the viewer sees the action hint and whether the row keeps its tag.
     */
    public static class AvatarVerifyBeanBean extends UserinfoBase implements Serializable {
        public static final String AVATAR_VERIFY = "真人认证";
        private String avatar_verify = "";
        private String userid;

        public String getAvatar_verify() {
            return this.avatar_verify;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * isliveing and isliver default to empty strings, so an unset bean fails both "1" checks. A
     * null xingguang likewise keeps the clickable group hidden.
     */
    public static class LiveBean extends UserinfoBase implements Serializable {
        public static final String LIVE = "直播";
        private String isliveing = "";
        private String isliver = "";
        private XingguanEntity xingguang = null;

        public String getIsliveing() {
            return this.isliveing;
        }

        public String getIsliver() {
            return this.isliver;
        }

        public XingguanEntity getXingguang() {
            return this.xingguang;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }

        public void setXingguang(XingguanEntity xingguangEntity) {
            this.xingguang = xingguangEntity;
        }
    }

    /**
     * Looks up every view once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View bottomLine;
        UserinfoItemTitleView titleView;
        ImageView statusIcon;
        TextView usernameText;
        LinearLayout avatarVerifyLayout;
        TextView avatarVerifyText;
        ImageView avatarVerifyIcon;
        RelativeLayout clickLayout;
        RelativeLayout familyLayout;
        RelativeLayout familyContentLayout;
        LinearLayout liveLayout;
        ImageView familyLogoIcon;
        TextView liveStarNameText;
        TextView tipsText;
        ImageView liveStarIcon;
        TextView nobleLevelText;
        TextView nobleTagText;
        TextView familyEmptyText;
        TextView familyNameText;
        ImageView familyLevelIcon;

        ViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.item_title_view);
            this.bottomLine = itemView.findViewById(R.id.vUserInfoItemBottomLine);

            this.statusIcon = itemView.findViewById(R.id.ivUserInfoRadiusGroupStatus);
            this.usernameText = itemView.findViewById(R.id.tvUsername);
            this.avatarVerifyLayout = itemView.findViewById(R.id.llAvatarVerify);
            this.avatarVerifyText = itemView.findViewById(R.id.tvAvatarVerify);
            this.avatarVerifyIcon = itemView.findViewById(R.id.ivAvatarVerify);
            this.clickLayout = itemView.findViewById(R.id.rlUserInfoRadiusGroup);
            // One binder instance serves as the click listener for all rows, so it depends on the
            // tag written during binding to tell them apart.
            this.clickLayout.setOnClickListener(UserinfoMiddleBinder.this);

            this.familyLayout = itemView.findViewById(R.id.rlUserInfoFamilyGroup);
            this.familyContentLayout = itemView.findViewById(R.id.rlUserInfoFamilyContent);
            this.liveLayout = itemView.findViewById(R.id.llUserInfoLiveGroup);
            this.familyLogoIcon = itemView.findViewById(R.id.ivCommonItemIconBig);
            this.liveStarNameText = itemView.findViewById(R.id.tvUserInfoLiveStarName);
            this.tipsText = itemView.findViewById(R.id.tv_tips);
            this.liveStarIcon = itemView.findViewById(R.id.ivUserInfoLiveStar);
            this.nobleLevelText = itemView.findViewById(R.id.tvUserInfoNobleLevel);
            this.nobleTagText = itemView.findViewById(R.id.tvUserInfoNobleTag);
            this.familyEmptyText = itemView.findViewById(R.id.tvFamilyInfoEmpty);
            this.familyNameText = itemView.findViewById(R.id.tvFamilyInfoName);
            this.familyLevelIcon = itemView.findViewById(R.id.ivFamilyInfoLevel);
        }
    }
}
