/*
 * Binds the rows of a user-info detail page, with one binder handling several bean types: live,
 * noble, family, username, avatar verification, ring, car and avatar frame. onBindViewHolder first
 * resets every optional view, then shows only the subset that fits the item's runtime type, and
 * stores the item as the action layout's tag. onClick reads that tag and the hosting
 * UserInfoDetailActivity's userInfo to choose where to navigate. onLongClick copies the username.
 * The nested beans are Serializable data holders extending UserinfoBase, which supplies the title
 * and bottom-line flag used here.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.f0.util.NinePatchLoader;
import com.obdario.f0.util.LevelBackground;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.nearby.model.bean.userinfo.UserInfoAvatarFrame;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.model.net.NetState;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A single binder instance is the click and long-click listener for every holder it creates, so
 * the handlers recover the row from the view's tag rather than from holder fields; the binder
 * keeps no per-row state of its own.
 */
public class UserinfoMiddleBinder3 extends ItemViewBinder<Object, UserinfoMiddleBinder3.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Holders are recycled between rows of different bean types, so every optional view is hidden
     * and every text, color, listener and icon size is reset before the type branches run. The
     * item goes on the action layout's tag up front so onClick can dispatch on its type. Items
     * that do not extend UserinfoBase get only the reset and the final layout adjustments.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Object item) {

        // Without this reset, a row that last showed something such as a family badge would keep
        // it when rebound as, say, a username row.
        holder.liveLayout.setVisibility(View.GONE);
        holder.familyLayout.setVisibility(View.GONE);
        holder.familyBadgeLayout.setVisibility(View.GONE);
        holder.familyLabel.setVisibility(View.GONE);
        holder.nobilityText.setVisibility(View.GONE);
        holder.extraText.setVisibility(View.GONE);
        holder.arrowIcon.setVisibility(View.GONE);
        holder.usernameText.setVisibility(View.GONE);
        holder.iconImage.setVisibility(View.GONE);
        holder.extraIcon.setVisibility(View.GONE);
        holder.extraTitle.setVisibility(View.GONE);

        holder.verifyLayout.setVisibility(View.GONE);
        holder.tipsText.setText("");
        holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.common_c_666666));
        holder.titleView.setData("");
        // Only username, ring, car and avatar-frame rows register the long-click listener again
        // below, so clearing it here stops other rows from inheriting it.
        holder.actionLayout.setOnLongClickListener(null);
        holder.actionLayout.setVisibility(View.GONE);
        // onClick and onLongClick read this tag back; a null tag makes onClick ignore the tap,
        // which the avatar-verify branch relies on.
        holder.actionLayout.setTag(item);

        // Restores the default 30 dp square icon, because the ring, car and frame branches resize
        // this same ImageView to 32.5x26, 30.5x24 and 24x24 dp respectively.
        ViewGroup.LayoutParams layoutParams = holder.iconImage.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(ApplicationBase.instance, 30);
        layoutParams.height = DensityUtils.dip2px(ApplicationBase.instance, 30);
        holder.iconImage.setLayoutParams(layoutParams);

        if (item instanceof UserinfoBase) {

            holder.bottomLine.setVisibility(((UserinfoBase) item).isShowBottomLine() ? View.VISIBLE : View.GONE);

            if (item instanceof LiveBean) {

                LiveBean liveBean = (LiveBean) item;
                holder.liveLayout.setVisibility(View.VISIBLE);
                holder.arrowIcon.setVisibility(View.VISIBLE);

                // The action area for a live row appears only when isliver is exactly "1" and a
                // xingguang entity is present; otherwise just the live layout and arrow show and
                // the action layout stays hidden from the reset.
                if ("1".equals(liveBean.getIsliver()) && liveBean.getXingguang() != null) {
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    holder.titleView.setData(liveBean.getTitle());
                    RensaVioImageLoader.getInstance().displayUrlSimple(holder.itemView.getContext(), StringUtil2.nullToEmpty(liveBean.getXingguang().getBigicon()), holder.xingguangIcon);
                    holder.xingguangName.setText(StringUtil2.nullToEmpty(liveBean.getXingguang().getName()));

                    // When isliveing is "1", the tips show live_text, or a fixed default when it
                    // is empty, in the theme color; otherwise they stay empty as reset above.
                    if ("1".equals(StringUtil2.nullToEmpty(liveBean.getIsliveing()))) {
                        if (StringUtils2.isNotEmpty(liveBean.getLive_text())) {
                            holder.tipsText.setText(liveBean.getLive_text());
                        } else {
                            holder.tipsText.setText("正在直播");
                        }
                        holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.common_theme));
                    }
                }
            } else if (item instanceof NobleBean) {
                NobleBean nobleBean = (NobleBean) item;
                holder.titleView.setData(StringUtil2.nullToEmpty(nobleBean.getTitle()));
                holder.tipsText.setText("");
                // The self-purchase branch below sets its own color again, so this color holds
                // only while no other branch changes it.
                holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.common_c_e6428d));

                holder.arrowIcon.setVisibility(View.VISIBLE);
                // Any nobility level other than "0" counts as noble and shows the level badge
                // drawn by CommonUtils.showNobilityLevel.
                if (nobleBean.getNobility_info() != null && !"0".equals(StringUtil2.nullToEmpty(nobleBean.getNobility_info().getNobility_level()))) {
                    holder.actionLayout.setVisibility(View.VISIBLE);
                    holder.nobilityText.setVisibility(View.VISIBLE);
                    CommonUtils.showNobilityLevel(holder.itemView.getContext(), holder.nobilityText, nobleBean.getNobility_info().getNobility_level());
                } else {
                    // With no level, only the profile owner sees the action area, with a purchase
                    // prompt from app config or fixed fallback text when the config is empty;
                    // other viewers see just the title and arrow.
                    if (CommonUtils.isSelf(StringUtil2.nullToEmpty(nobleBean.getUserid()))) {
                        holder.actionLayout.setVisibility(View.VISIBLE);
                        String buyNoblilityString = ApplicationBase.getAppConfig().getUserinfo_buy_nobility_desc();
                        if (StringUtils2.isEmpty(buyNoblilityString)) {
                            buyNoblilityString = "开通送金币";
                        }
                        holder.tipsText.setText(buyNoblilityString);
                        holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.common_c_666666));
                    }

                }
            } else if (item instanceof FamilyBean) {
                FamilyBean familyBean = (FamilyBean) item;
                holder.titleView.setData(StringUtil2.nullToEmpty(familyBean.getTitle()));

                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.familyLayout.setVisibility(View.VISIBLE);
                // Scales the family layout by ViewHelper's shared factor, with pivot X at 0 so it
                // shrinks toward its left edge while keeping its default vertical pivot.
                holder.familyLayout.setScaleX(ViewHelper.getInstance().getScale());
                holder.familyLayout.setPivotX(0f);
                holder.familyLayout.setScaleY(ViewHelper.getInstance().getScale());

                holder.arrowIcon.setVisibility(View.VISIBLE);

                // A non-blank family id means the user has a family, so the logo, level icon and
                // name badge are shown; a blank id hides them and shows a join prompt instead.
                if (!StringUtil2.isBlank(familyBean.getId())) {
                    holder.familyBadgeLayout.setVisibility(View.VISIBLE);
                    holder.familyLabel.setVisibility(View.GONE);
                    holder.iconImage.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayAnimated(holder.itemView.getContext(), StringUtil2.nullToEmpty(familyBean.getLogo()), holder.iconImage, DeviceUiUtils.dp2px(ApplicationBase.instance, 3));

                    RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(familyBean.getLevel_icon()), holder.levelIcon);
                    // A non-empty level_bg is loaded as a nine-patch background on the name text
                    // and takes precedence; only when it is empty does a non-blank level, parsed
                    // to an int, pick a built-in background through LevelBackground.
                    if (TextUtils.isEmpty(familyBean.getLevel_bg())) {
                        if(!StringUtil2.isBlank(familyBean.getLevel())){
                            LevelBackground.setLevelBackground(StringUtil2.parseIntOrZero(familyBean.getLevel()),holder.familyNameText);
                        }
                    }else
                    {
                        NinePatchLoader.getInstance().loadToView(holder.itemView.getContext(), holder.familyNameText, familyBean.getLevel_bg());
                    }

                    holder.familyNameText.setText(StringUtil2.nullToEmpty(familyBean.getName()));
                } else {
                    holder.iconImage.setVisibility(View.GONE);
                    holder.familyBadgeLayout.setVisibility(View.GONE);
                    holder.tipsText.setText("加入");
                    holder.tipsText.setTextColor(ResourceUtil.getAppColor(R.color.common_c_666666));
                }

            } else if (item instanceof UsernameBean) {
                // Username row: a long press copies the username through onLongClick. No arrow is
                // shown because onClick has no branch for this type.
                holder.actionLayout.setOnLongClickListener(this);
                holder.actionLayout.setVisibility(View.VISIBLE);
                UsernameBean usernameBean = (UsernameBean) item;
                holder.titleView.setData(usernameBean.getTitle());
                holder.usernameText.setVisibility(View.VISIBLE);

                holder.usernameText.setText(StringUtil2.nullToEmpty(usernameBean.getUsername()));
            } else if (item instanceof AvatarVerifyBeanBean) {
                AvatarVerifyBeanBean avatarVerifyBeanBean = (AvatarVerifyBeanBean) item;
                holder.titleView.setData(avatarVerifyBeanBean.getTitle());
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.verifyLayout.setVisibility(View.VISIBLE);
                // The icon, text and color all depend on whether avatar_verify equals "1". Every
                // other value, including "3", gets the uncertified icon, text and grey color.
                int rawId = "1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? R.drawable.detail_icon_certified : R.drawable.detail_icon_uncertified;
                holder.verifyIcon.setImageResource(rawId);
                String verifyText = "1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? "已认证" : "未认证";
                holder.verifyText.setText(verifyText);
                int verifyTextColor = "1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? holder.itemView.getResources().getColor(R.color.common_c_28b56f) : holder.itemView.getResources().getColor(R.color.common_c_cccccc);
                holder.verifyText.setTextColor(verifyTextColor);
                // Only on the user's own profile: "3" shows pending text, "1" shows nothing, and
                // any other value such as "0" or "" shows a prompt to verify, with the arrow. For
                // other users the tag is cleared so that onClick returns at its null-tag check.
                if (CommonUtils.isSelf(StringUtil2.nullToEmpty(avatarVerifyBeanBean.getUserid()))) {
                    String tips = "3".equals(avatarVerifyBeanBean.getAvatar_verify()) ? "审核中" : !"1".equals(avatarVerifyBeanBean.getAvatar_verify()) ? "马上认证" : "";
                    holder.tipsText.setText(tips);
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.actionLayout.setTag(null);
                }
            } else if (item instanceof RingBean) {
                holder.actionLayout.setOnLongClickListener(this);
                holder.actionLayout.setVisibility(View.VISIBLE);
                RingBean carBean = (RingBean) item;
                holder.titleView.setData(carBean.getTitle());
                holder.arrowIcon.setVisibility(View.VISIBLE);
                // A non-empty ring value is treated as an image link and shown as a 32.5x26 dp
                // icon with blank tips; otherwise the tips show the bean's text, or a default pick
                // prompt when that is empty.
                if (StringUtils2.isNotEmpty(carBean.getRing())) {
                    holder.tipsText.setText("");
                    holder.iconImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams iconParams = holder.iconImage.getLayoutParams();
                    iconParams.width = DeviceUiUtils.dp2px(ApplicationBase.instance, 32.5f);
                    iconParams.height = DeviceUiUtils.dp2px(ApplicationBase.instance, 26);
                    holder.iconImage.setLayoutParams(iconParams);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconImage.getContext(), carBean.getRing(), holder.iconImage, 0);
                } else {
                    String tips = StringUtils2.isNotEmpty(carBean.getText()) ? carBean.getText() : "去挑选";
                    holder.tipsText.setText(tips);
                }
            } else if (item instanceof CarBean) {
                holder.actionLayout.setOnLongClickListener(this);
                holder.actionLayout.setVisibility(View.VISIBLE);
                CarBean carBean = (CarBean) item;
                holder.titleView.setData(carBean.getTitle());
                holder.arrowIcon.setVisibility(View.VISIBLE);
                // A car counts as owned only when car is non-empty and not "0". Even then the icon
                // appears only if carImage is non-empty. For example, car "0" with an image still
                // falls through to the tips text.
                if (StringUtils2.isNotEmpty(carBean.getCar()) && !"0".equals(carBean.getCar())) {
                    holder.tipsText.setText("");
                    if (StringUtils2.isNotEmpty(carBean.getCarImage())) {
                        holder.iconImage.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams iconParams = holder.iconImage.getLayoutParams();
                        iconParams.width = DeviceUiUtils.dp2px(ApplicationBase.instance, 30.5f);
                        iconParams.height = DeviceUiUtils.dp2px(ApplicationBase.instance, 24);
                        holder.iconImage.setLayoutParams(iconParams);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconImage.getContext(), carBean.getCarImage(), holder.iconImage, 0);
                    } else {
                        holder.iconImage.setVisibility(View.GONE);
                    }
                } else {
                    String tips = StringUtils2.isNotEmpty(carBean.getText()) ? carBean.getText() : "去挑选";
                    holder.tipsText.setText(tips);
                }
            } else if (item instanceof UserInfoAvatarFrame) {
                holder.actionLayout.setOnLongClickListener(this);
                holder.actionLayout.setVisibility(View.VISIBLE);
                UserInfoAvatarFrame carBean = (UserInfoAvatarFrame) item;
                holder.titleView.setData(carBean.getTitle());
                holder.arrowIcon.setVisibility(View.VISIBLE);
                // Same pattern as the ring row, with a 24x24 dp icon taken from the frame bean's
                // image.
                if (StringUtils2.isNotEmpty(carBean.getImage())) {
                    holder.tipsText.setText("");
                    holder.iconImage.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams iconParams = holder.iconImage.getLayoutParams();
                    iconParams.width = DeviceUiUtils.dp2px(ApplicationBase.instance, 24);
                    iconParams.height = DeviceUiUtils.dp2px(ApplicationBase.instance, 24);
                    holder.iconImage.setLayoutParams(iconParams);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconImage.getContext(), carBean.getImage(), holder.iconImage, 0);
                } else {
                    String tips = StringUtils2.isNotEmpty(carBean.getText()) ? carBean.getText() : "去挑选";
                    holder.tipsText.setText(tips);
                }
            }

        }

        // Runs for every item after all the branches, so ViewHelper adjusts the layouts with their
        // final visibility and sizes.
        ViewHelper.getInstance().adjustFamilyLayout(holder.familyLayout);
        ViewHelper.getInstance().adjustActionLayout(holder.actionLayout);
        ViewHelper.getInstance().adjustContentLayout(holder.contentLayout);
    }

    /**
     * Both layouts must contain every id that ViewHolder looks up, because onBindViewHolder
     * dereferences each of them without null checks. The page style comes from app config when the
     * holder is created, not when it is bound.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // page style "5" uses its own item layout
        if ("5".equals(ApplicationBase.getAppConfig().getUserinfo_page_style())) {
            View view = inflater.inflate(R.layout.userinfo_middle_item3_style2, parent, false);
            return new ViewHolder(view);
        }
        View view = inflater.inflate(R.layout.userinfo_middle_item3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Ignores the tap unless it comes from the action layout, the context is a
     * UserInfoDetailActivity, the tag is non-null, and the activity's userInfo has a non-blank
     * userid. The live, noble, family and verify branches navigate on the activity's userInfo; the
     * ring, car and frame branches use links held in the bean itself.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_action) {
            if (!(view.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }
            if (view.getTag() == null) {
                return;
            }
            UserInfoDetailActivity activity = (UserInfoDetailActivity)view.getContext();
            if (activity.userInfo == null) {
                return;
            }
            if (StringUtil2.isBlank(activity.userInfo.getUserid())) {
                return;
            }
            Object object = view.getTag();
            if (object instanceof LiveBean) {

                // Live row: on the user's own profile, opens the help page for "starlight" after a
                // network check. For another user who is live, enters the room. Otherwise, if a
                // room id exists, opens the ended-live screen; with no room id the tap does
                // nothing.
                if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                    if(!NetState.CheckNetConnection()) {
                        DialogUtil.showMessage(view.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }else {
                        Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                        intent.putExtra("helpName", "starlight");
                        activity.startActivityWithAnim(intent);
                    }
                } else if (StringUtil2.isNotBlank(activity.userInfo.getIsliveing()) &&
                        "1".equals(activity.userInfo.getIsliveing())) {
                    // When indexFrom is 11, the stored "currentLiveUserid" preference is compared
                    // with this user, and if they match a message is shown instead of reopening
                    // the same room.
                    if(activity.indexFrom == 11){
                        String  currentLiveId =  PreferenceUtils.getString("currentLiveUserid","");
                        if(StringUtil2.isNotBlank(currentLiveId) && currentLiveId.equals(activity.userInfo.getUserid())){
                            DialogUtil.showMessage(view.getContext(), "已在当前直播间", Toast.LENGTH_LONG);
                        }else{
                            // A non-empty live_tag is opened as a link. If it starts with the live
                            // deep-link prefix, is_from_info=1 is appended with "&" when a query
                            // is already present (for example "?room=5" becomes
                            // "?room=5&is_from_info=1") and with "?" otherwise. The return skips
                            // starting the play activity.
                            if(StringUtils2.isNotEmpty(activity.userInfo.getLive_tag())){
                                String liveRoomDeepLinkString = activity.userInfo.getLive_tag();
                                if (liveRoomDeepLinkString.startsWith("obdario://live")) {
                                    if(liveRoomDeepLinkString.contains("?")){
                                        liveRoomDeepLinkString+="&is_from_info=1";
                                    }else{
                                        liveRoomDeepLinkString+="?is_from_info=1";
                                    }
                                }
                                ConfigResponseParser.openUrl(liveRoomDeepLinkString,activity);
                                return;
                            }
                            // With no live_tag, the play activity class comes from LiveTypeManager
                            // and receives the parsed room id and the userid.
                            Intent intent = new Intent(view.getContext(), LiveTypeManager.getInstance().getLivePlayClass());
                            intent.putExtra("liveRoomId", DeviceUiUtils.parseRoomId(activity.userInfo.getRoomid()));
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            activity.startActivityWithAnim(intent);
                        }
                    }else{
                        // Same link-or-activity choice as in the indexFrom 11 branch, without the
                        // already-in-room check.
                        if(StringUtils2.isNotEmpty(activity.userInfo.getLive_tag())){
                            String liveRoomDeepLinkString = activity.userInfo.getLive_tag();
                            if (liveRoomDeepLinkString.startsWith("obdario://live")) {
                                if(liveRoomDeepLinkString.contains("?")){
                                    liveRoomDeepLinkString+="&is_from_info=1";
                                }else{
                                    liveRoomDeepLinkString+="?is_from_info=1";
                                }
                            }
                            ConfigResponseParser.openUrl(liveRoomDeepLinkString,activity);
                            return;
                        }
                        Intent intent = new Intent(view.getContext(), LiveTypeManager.getInstance().getLivePlayClass());
                        intent.putExtra("liveRoomId", DeviceUiUtils.parseRoomId(activity.userInfo.getRoomid()));
                        intent.putExtra("userid", activity.userInfo.getUserid());
                        activity.startActivityWithAnim(intent);
                    }

                } else if (StringUtil2.isNotBlank(activity.userInfo.getRoomid())) {
                    // The user is not live but has a room, so the ended-live screen gets the
                    // parsed room id; note the key "userId" differs in case from the "userid"
                    // extra above.
                    Intent intent = new Intent(view.getContext(), LiveEndedActivity.class);
                    intent.putExtra("roomid", DeviceUiUtils.parseRoomId(activity.userInfo.getRoomid()));
                    intent.putExtra("userId", activity.userInfo.getUserid());
                    activity.startActivityWithAnim(intent);
                }
            } else if (object instanceof NobleBean) {
                // Own profile, compared through AppSession rather than CommonUtils.isSelf, with
                // non-blank nobility img_info opens the user's noble page. Anything else opens the
                // privilege page, with toLevel set to the user's level when it is not "0", or to
                // the "nobility_default_level" preference.
                if (StringUtil2.nullToEmpty(AppSession.getInstance().getUserId()).equals(activity.userInfo.getUserid()) && activity.userInfo.getNobility_info() != null && !StringUtil2.isBlank(activity.userInfo.getNobility_info().getImg_info())) {
                    Intent intent = new Intent(view.getContext(), MyNobleActivity.class);
                    view.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(view.getContext(), PrivilegeActivity.class);
                    if (activity.userInfo.getNobility_info() != null && !"0".equals(activity.userInfo.getNobility_info().getNobility_level())) {
                        intent.putExtra("toLevel", activity.userInfo.getNobility_info().getNobility_level());
                    } else {
                        intent.putExtra("toLevel", PreferenceUtils.getString("nobility_default_level", ""));
                    }
                    activity.startActivity(intent);
                }
            } else if (object instanceof FamilyBean) {
                // A non-blank family id opens that family's detail page with it as "familyId";
                // otherwise the general family page opens.
                if (activity.userInfo.getFamily() != null && !StringUtil2.isBlank(activity.userInfo.getFamily().getId())) {
                    Intent intent = new Intent(view.getContext(), FamilyInfoDetailActivity.class);
                    intent.putExtra("familyId", activity.userInfo.getFamily().getId());
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(view.getContext(), FamilyActivity.class));
                }
            } else if (object instanceof AvatarVerifyBeanBean) {
                // Any status other than "1": "3" only shows a toast that review is pending, while
                // "0" and every other value open the photo setup screen unless
                // CommonUtils.isActionBlocked returns true.
                if (!"1".equals(activity.userInfo.getAvatar_verify())) {
                    if (activity.userInfo.getAvatar_verify().equals("0")) {
                        if(CommonUtils.isActionBlocked()){
                            return;
                        }
                        activity.startActivity(new Intent(view.getContext(), SetYourPhotoActivity.class));
                    } else if(activity.userInfo.getAvatar_verify().equals("3")){
                        ToastUtil.showToast("你已经提交认证，请等待系统审核");
                    } else {
                        if(CommonUtils.isActionBlocked()){
                            return;
                        }
                        activity.startActivity(new Intent(view.getContext(), SetYourPhotoActivity.class));
                    }
                }
                // Reached on every tap of the verify row, certified or not, and marks the
                // photo-auth flag in NewFlagPrefs.
                NewFlagPrefs mNewFlagPrefs = new NewFlagPrefs();
                mNewFlagPrefs.setPhotoAuth(true);

            } else if (object instanceof RingBean){
                // Ring, car and frame rows open the bean's own tag link after
                // CommonUtils.appendSpmParam adds its parameter.
                RingBean carBean = (RingBean) object;
                ConfigResponseParser.openUrl(CommonUtils.appendSpmParam(carBean.getRingTag()),activity);
            }else if (object instanceof CarBean){
                CarBean carBean = (CarBean) object;
                ConfigResponseParser.openUrl(CommonUtils.appendSpmParam(carBean.getCarTag()),activity);
            }
            else if (object instanceof UserInfoAvatarFrame){
                UserInfoAvatarFrame carBean = (UserInfoAvatarFrame) object;
                ConfigResponseParser.openUrl(CommonUtils.appendSpmParam(carBean.getTag()),activity);
            }

        }
    }

    /**
     * Returns true for every long press, so it is always consumed, even when no text is copied;
     * only a UsernameBean tag leads to the username being copied with a toast.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rl_action) {
            if (v.getTag() != null && v.getTag() instanceof UsernameBean) {
                UsernameBean usernameInfo = (UsernameBean) v.getTag();
                DeviceUiUtils.copyTextWithToast(v.getContext(), StringUtil2.nullToEmpty(usernameInfo.getUsername()));
            }
        }
        return true;
    }

    /**
     * Inner rather than static so the constructor can register the enclosing binder as the click
     * listener. The click listener is set once here, while the long-click listener is set per
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        UserinfoItemTitleView3 titleView;
        View bottomLine;
        ImageView arrowIcon;
        TextView usernameText;

        LinearLayout verifyLayout;
        TextView verifyText;
        ImageView verifyIcon;

        RelativeLayout contentLayout;
        RelativeLayout actionLayout;
        RelativeLayout familyLayout;
        RelativeLayout familyBadgeLayout;

        LinearLayout liveLayout;

        ImageView iconImage;
        TextView xingguangName;
        TextView tipsText;
        ImageView xingguangIcon;
        TextView nobilityText;

        TextView extraText;
        TextView familyLabel;
        TextView familyNameText;
        ImageView levelIcon;
        ImageView extraIcon;
        TextView extraTitle;

        ViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.item_titleview);
            bottomLine = view.findViewById(R.id.view_line);
            arrowIcon = view.findViewById(R.id.iv_arrow);
            usernameText = view.findViewById(R.id.tv_username);

            verifyLayout = view.findViewById(R.id.ll_avatar_verify);
            verifyText = view.findViewById(R.id.tv_avatar_verify);
            verifyIcon = view.findViewById(R.id.iv_avatar_verify);

            contentLayout = view.findViewById(R.id.rl_item_usrinfo_middle);
            actionLayout = view.findViewById(R.id.rl_action);
            actionLayout.setOnClickListener(UserinfoMiddleBinder3.this);
            familyLayout = view.findViewById(R.id.rl_family);
            familyBadgeLayout = view.findViewById(R.id.rl_family_badge);

            liveLayout = view.findViewById(R.id.live_badge_layout);

            iconImage = view.findViewById(R.id.iv_icon);
            xingguangName = view.findViewById(R.id.tv_xingguang_name);
            tipsText = view.findViewById(R.id.tv_tips);
            xingguangIcon = view.findViewById(R.id.iv_xingguang);
            nobilityText = view.findViewById(R.id.tv_nobility);

            extraText = view.findViewById(R.id.tv_extra);
            familyLabel = view.findViewById(R.id.family_label_txt);
            familyNameText = view.findViewById(R.id.family_name_txt);
            levelIcon = view.findViewById(R.id.iv_level_icon);
            extraIcon = view.findViewById(R.id.iv_extra);
            extraTitle = view.findViewById(R.id.tv_extra_title);
        }
    }

    /**
     * isliveing and isliver default to "", so the "1" checks in binding treat unset values as
     * false. live_text starts null and passes through the emptiness check to the default text.
     */
    public static class LiveBean extends UserinfoBase implements Serializable {
        public static final String LIVE = "直播";
        private XingguanEntity xingguang = null;
        private String isliveing = "";
        private String isliver = "";
        private String live_text;

        public String getIsliveing() {
            return isliveing;
        }

        public void setIsliveing(String isliveing) {
            this.isliveing = isliveing;
        }

        public String getIsliver() {
            return isliver;
        }

        public void setIsliver(String isliver) {
            this.isliver = isliver;
        }

        public String getLive_text() {
            return live_text;
        }

        public void setLive_text(String live_text) {
            this.live_text = live_text;
        }

        public XingguanEntity getXingguang() {
            return xingguang;
        }

        public void setXingguang(XingguanEntity xingguang) {
            this.xingguang = xingguang;
        }
    }

    /**
     * userid is checked with CommonUtils.isSelf during binding to decide whether to show the
     * purchase prompt; a null nobility_info is handled like level "0".
     */
    public static class NobleBean extends UserinfoBase implements Serializable {
        public static final String NOBLE = "贵族";
        private MyNobilityInfo nobility_info;
        private String userid;

        public MyNobilityInfo getNobility_info() {
            return nobility_info;
        }

        public String getUserid() {
            return userid;
        }

        public void setNobility_info(MyNobilityInfo nobility_info) {
            this.nobility_info = nobility_info;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * A non-blank id marks membership. level_bg, when present, is preferred over the numeric level
     * string for the name background, and logo and level_icon are image links for the loader.
     */
    public static class FamilyBean extends UserinfoBase implements Serializable {
        public static final String FAMILY = "家族";
        private String id;
        private String name;
        private String logo;
        private String level;
        private String level_icon;
        private String level_bg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }

        public String getLevel_bg() {
            return level_bg;
        }

        public void setLevel_bg(String level_bg) {
            this.level_bg = level_bg;
        }
    }

    /**
     * Holds the text shown in the username row and copied by a long press.
     */
    public static class UsernameBean extends UserinfoBase implements Serializable {
        public static final String OBDARIO_ID = "爱聊号";
        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * avatar_verify is compared against "1" (certified) and "3" (pending text) and defaults to "".
     * userid decides whether the tip and arrow appear.
     */
    public static class AvatarVerifyBeanBean extends UserinfoBase implements Serializable {
        public static final String AVATAR_VERIFY = "真人认证";
        private String userid;
        private String avatar_verify = "";

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * ring is the image link shown as the icon, ringTag is the link opened on tap, and text is the
     * fallback tip when ring is empty.
     */
    public static class RingBean extends UserinfoBase implements Serializable {
        public static final String RING = "戒指";
        private String ring;
        private String ringTag;
        private String text;

        public String getRing() {
            return ring;
        }

        public void setRing(String ring) {
            this.ring = ring;
        }

        public String getRingTag() {
            return ringTag;
        }

        public void setRingTag(String ringTag) {
            this.ringTag = ringTag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * car empty or "0" means no car, and only then is text used as the tip. carImage is shown
     * separately, and carTag is the link opened on tap.
     */
    public static class CarBean extends UserinfoBase implements Serializable {
        public static final String CAR = "座驾";
        private String carImage;
        private String car;
        private String carTag;
        private String text;

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getCarImage() {
            return carImage;
        }

        public void setCarImage(String carImage) {
            this.carImage = carImage;
        }

        public String getCarTag() {
            return carTag;
        }

        public void setCarTag(String carTag) {
            this.carTag = carTag;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
