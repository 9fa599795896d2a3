/*
 * Renders one row of a user's profile information list from an InformationBean and handles taps
 * and long presses on it. Binding first resets the recycled row to a plain look, then branches on
 * the bean's key. The two verification keys show an icon and a status text and take clicks,
 * "username" takes long presses, "marriage_conditions" takes clicks, and any other key only shows
 * its value. The bean is stored as the root layout's tag, so the single onClick and onLongClick
 * shared by every row can tell which row was touched. Click handling acts only inside
 * UserInfoDetailActivity and reads the shown profile from its userInfo field.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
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
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.GenderIconHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetYourPhotoActivity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoInformationListBinder extends ItemViewBinder<UserInfo.InformationBean, UserinfoInformationListBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfo.InformationBean item) {
        // The tag is the only link from the shared listeners back to this row's data; onClick and
        // onLongClick cast it back to InformationBean.
        holder.rootLayout.setTag(item);
        // Holders are recycled, so visibility, underline, colour and both listeners are reset
        // before any key branch sets them; without this a plain row could keep an icon or a click
        // handler left by an earlier bind.
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.nameText.setText(StringUtil2.nullToEmpty(item.getName()));
        holder.iconView.setVisibility(View.GONE);
        holder.valueText.getPaint().setUnderlineText(false);
        holder.valueText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_262626));
        holder.rootLayout.setOnClickListener(null);
        holder.rootLayout.setClickable(false);
        holder.rootLayout.setOnLongClickListener(null);
        holder.rootLayout.setLongClickable(false);
        if ("avatar_verify".equals(item.getKey())) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(this);
            // verified / unverified avatar icon
            int resId = "1".equals(item.getVal()) ? 2131237278 : 2131237279;
            holder.iconView.setImageResource(resId);

            // In both states a non-empty desc replaces the built-in label; for example val "1"
            // with desc "" shows the fixed verified text, while val "0" with a desc shows that
            // desc.
            if ("1".equals(item.getVal())) {
                if (StringUtils2.isEmpty(item.getDesc())) {
                    holder.valueText.setText("已认证");
                } else {
                    holder.valueText.setText(item.getDesc());
                }

            } else {
                if (StringUtils2.isEmpty(item.getDesc())) {
                    holder.valueText.setText("未认证");
                } else {
                    holder.valueText.setText(item.getDesc());
                }
                // Every unverified row turns grey, but only a row whose userid equals the
                // signed-in user's id is also underlined.
                if (AppSession.getInstance().getUserId().equals(item.getUserid())) {
                    holder.valueText.getPaint().setUnderlineText(true);
                }
                holder.valueText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_808080));
            }

        } else if ("truenameverify".equals(item.getKey())) {

            holder.iconView.setVisibility(View.VISIBLE);
            holder.rootLayout.setOnClickListener(this);

            // default verified / unverified icons, replaced by gender-specific ones when a gender tag is set
            int verifiedResId = 2131235293;
            int unverifiedResId = 2131235292;

            // Only a String tag is used, passed as the gender to both icon lookups; a tag of any
            // other type, or null, keeps the two default icons.
            Object tag = item.getTag();
            if (tag instanceof String) {
                String gender = (String) tag;
                verifiedResId = GenderIconHelper.getGenderBadgeRes(gender);
                unverifiedResId = GenderIconHelper.getGenderIconRes(gender);
            }

            int resId = "1".equals(item.getVal()) ? verifiedResId : unverifiedResId;
            holder.iconView.setImageResource(resId);

            if ("1".equals(item.getVal())) {
                if (StringUtils2.isEmpty(item.getDesc())) {
                    holder.valueText.setText("已实名");
                } else {
                    holder.valueText.setText(item.getDesc());
                }

            } else {
                if (StringUtils2.isEmpty(item.getDesc())) {
                    holder.valueText.setText("未实名");

                } else {
                    holder.valueText.setText(item.getDesc());

                }
                if (AppSession.getInstance().getUserId().equals(item.getUserid())) {
                    holder.valueText.getPaint().setUnderlineText(true);
                }
                holder.valueText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.common_c_808080));
            }

        } else if ("username".equals(item.getKey())) {
            // Only a long-press listener is set here, so a username row ignores taps and
            // onLongClick copies its value.
            holder.rootLayout.setOnLongClickListener(this);

            holder.valueText.setText(StringUtil2.nullToEmpty(item.getVal()));
        } else if ("marriage_conditions".equals(item.getKey())) {
            // The click goes to onClick, which opens the base-info page by the row's name.
            holder.rootLayout.setOnClickListener(this);
            holder.valueText.setText(StringUtil2.nullToEmpty(item.getVal()));
        } else {
            holder.valueText.setText(StringUtil2.nullToEmpty(item.getVal()));
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The inflated layout must contain the IDs that ViewHolder looks up; rl_information is
        // also the ID that both listeners check.
        View view = inflater.inflate(2131494403, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View v) {
        // Only the row root, ID rl_information, is handled; the handler does nothing outside
        // UserInfoDetailActivity or while its profile has no user id yet.
        int id = v.getId();
        if (id == R.id.rl_information) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity uia = (UserInfoDetailActivity) v.getContext();
                if (uia.userInfo == null || StringUtil2.isBlank(uia.userInfo.getUserid())) {
                    return;
                }

                UserInfo.InformationBean bean = (UserInfo.InformationBean) v.getTag();
                if ("avatar_verify".equals(bean.getKey())) {
                    // Acts only on the signed-in user's own profile whose avatar_verify is not
                    // "1". State "3" shows a waiting toast; "0" and every other value open
                    // SetYourPhotoActivity, unless checkAudioInterceptBusy returns true.
                    if (AppSession.getInstance().getUserId().equals(uia.userInfo.getUserid()) && !"1".equals(uia.userInfo.getAvatar_verify())) {
                        if ("0".equals(uia.userInfo.getAvatar_verify())) {
                            if (CommonUtils.checkAudioInterceptBusy()) {
                                return;
                            }
                            uia.startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));
                        } else if ("3".equals(uia.userInfo.getAvatar_verify())) {
                            ToastUtil.showToast("你已经提交认证，请等待系统审核");
                        } else {
                            if (CommonUtils.checkAudioInterceptBusy()) {
                                return;
                            }
                            uia.startActivity(new Intent(v.getContext(), SetYourPhotoActivity.class));

                        }
                    }
                    // Set on every avatar row tap that gets this far, including other users' rows
                    // and already verified ones; only the two busy-check returns skip it.
                    new NewFlagPrefs().setPhotoAuth(true);

                } else if ("truenameverify".equals(bean.getKey())) {
                    // Unlike the avatar branch, the state is read from the row's own val, not from
                    // userInfo. A value other than "1" opens IdentificationActivity with
                    // KEY_AUTH_FROM "user" in a new task; "1" opens the ID-card info page.
                    if (AppSession.getInstance().getUserId().equals(uia.userInfo.getUserid())) {
                        if (!"1".equals(bean.getVal())) {
                            if (CommonUtils.checkAudioInterceptBusy()) {
                                return;
                            }
                            Intent intent = new Intent(v.getContext(), IdentificationActivity.class);
                            intent.putExtra("KEY_AUTH_FROM", StringUtil2.nullToEmpty("user"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            uia.startActivity(intent);

                        } else {
                            // The page URL is built at tap time from ApiRequests.getBaseDomain(),
                            // so it follows whatever base domain is configured then.
                            ConfigResponseParser.openScheme("webview://https://user." + ApiRequests.getBaseDomain() + "/user_idcard_info.php", v.getContext());
                        }
                    }
                } else if ("marriage_conditions".equals(bean.getKey())) {
                    if (bean == null) {
                        return;
                    }
                    // The row's display name is what selects the section opened by
                    // openUserBaseInfo.
                    uia.openUserBaseInfo(bean.getName());

                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_information) {
            UserInfo.InformationBean bean = (UserInfo.InformationBean) v.getTag();
            if ("username".equals(bean.getKey())) {
                DeviceUiUtils.copyTextWithToast(ApplicationBase.instance, StringUtil2.nullToEmpty(bean.getVal()));
            }
        }
        return true;
    }

    /**
     * Non-static, so it holds a reference to the binder; it caches the five row views found once
     * per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        RelativeLayout rootLayout;
        TextView nameText;
        TextView valueText;
        ImageView iconView;

        ViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.rl_information);
            contentLayout = itemView.findViewById(R.id.ll_root);
            nameText = itemView.findViewById(R.id.tv_name);
            valueText = itemView.findViewById(R.id.tv_value);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
