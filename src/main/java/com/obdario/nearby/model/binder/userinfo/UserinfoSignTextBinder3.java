/*
 * Binds the personal signature row of a profile list. onCreateViewHolder inflates the row and
 * ViewHolder looks up its views once. onBindViewHolder shows the signature under the title when
 * there is one. When there is none, it shows reward tips or a "去完善" prompt instead. The bean is
 * stored as a view tag, so the binder, which is also the click listener, can recover it in
 * onClick. For the current user, onClick opens setInternalActivity with the current text and
 * request code 1001, so the host activity receives the edit result.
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

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 个性签名模块
 */
public class UserinfoSignTextBinder3 extends ItemViewBinder<UserinfoSignTextBinder3.SignTextBean, UserinfoSignTextBinder3.ViewHolder> implements View.OnClickListener{

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.listitem_userinfo_signtext3, parent, false);
        return new UserinfoSignTextBinder3.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SignTextBean signTextBean) {

        // onClick reads this tag back, so the container must carry the bean before any click can
        // arrive.
        holder.container.setTag(signTextBean);
        // Holders are reused, so the text is hidden first and shown again only for a non-empty
        // signature.
        holder.signTextView.setVisibility(View.GONE);
        holder.titleView.setData(StringUtil2.nullToEmpty(signTextBean.getTitle()));
        // Only in page style "5" is the bean's top margin applied to the title, and the
        // empty-signature branch below zeroes it again.
        if("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams ) holder.titleView.getLayoutParams();
            layoutParams.setMargins(0,signTextBean.getMarginTop(),0,0);
            holder.titleView.setLayoutParams(layoutParams);
        }
        // Both branches edit these params, and they are applied once after the if/else.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams ) holder.titleView.getLayoutParams();
        //显示个性签名
        if (!TextUtils.isEmpty(signTextBean.getSigntext())){
            holder.signTextView.setVisibility(View.VISIBLE);
            holder.signTextView.setText(StringUtil2.nullToEmpty(signTextBean.getSigntext()));
            // The preference value "1", which is also the default when it is unset, picks the
            // darker 333333 color; any other value picks 666666.
            String userInfoTextColor = PreferenceManager2.getInstance().getString("common_KEY_USERINFO_TEXT_COLOR","1");
            if("1".equals(userInfoTextColor)){
                holder.signTextView.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_333333));
            }else{
                holder.signTextView.setTextColor(ApplicationBase.instance.getResources().getColor(com.luck.picture.lib.R.color.common_c_666666));
            }
            // With a signature, the right-hand prompt is cleared and the title area wraps its
            // content, so the text below it decides the height.
            holder.titleView.setRightGreyText("");
            holder.titleView.setTitleParentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            // Precondition: with no signature, the row must be hosted by UserInfoDetailActivity,
            // otherwise this cast throws ClassCastException.
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) holder.titleView.getContext();
            // The info text becomes clickable only when the profile is loaded with a non-blank
            // user id and has a reward list. Each missing piece falls back to the "去完善" prompt.
            if (userInfoDetailActivity.userInfo!=null&&!StringUtil2.isBlank(userInfoDetailActivity.userInfo.getUserid())) {
                if (userInfoDetailActivity.userInfo.getReward_info_list() != null){
                    holder.titleView.getInfo_text().setTag(signTextBean);
                    holder.titleView.getInfo_text().setOnClickListener(this);
                    if (ListUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list().getSign_info())){
                        // Clipping is turned off so the tips can draw outside the title parent's
                        // bounds.
                        holder.titleView.getRl_title_parent().setClipChildren(false);
                        holder.titleView.getRl_title_parent().setClipToPadding(false);
                        holder.titleView.setTips(userInfoDetailActivity.userInfo.getReward_info_list().getSign_info());
                        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.titleView.getInfo_text().getLayoutParams();
                        // Sets a 0.33dp bottom margin, converted to pixels for this screen's
                        // density.
                        layoutParams1.bottomMargin = DeviceUiUtils.dipToPx(holder.titleView.getInfo_text().getContext(), 0.33f);
                        holder.titleView.getInfo_text().setLayoutParams(layoutParams1);
                    }else{
                        holder.titleView.setRightGreyText("去完善");
                    }
                }else{
                    holder.titleView.setRightGreyText("去完善");
                }
            }else{
                holder.titleView.setRightGreyText("去完善");
            }
            layoutParams.setMargins(0,0,0,0);
            // Without a signature, the title gets the fixed paddings_55 height instead of
            // wrapping.
            holder.titleView.setTitleParentHeight((int) holder.titleView.getContext().getResources().getDimension(R.dimen.paddings_55));
        }

        holder.titleView.setLayoutParams(layoutParams);

        // only the current user can edit the signature
        if(CommonUtils.isCurrentUser(signTextBean.getUserid())) {
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.container.setOnClickListener(this);
        }else {
            // Both the icon and the listener are reset, because a reused holder may last have been
            // bound for the current user.
            holder.enterIcon.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        }

        if (signTextBean.isShowBottomLine()) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on the container and on the info text. The bean tag and the current-user check
     * are tested again here, because the info text listener is set for any loaded profile. A null
     * signature is sent as an empty "interest" extra.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_edit_layout||id == R.id.info_text) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                Object o = v.getTag();
                if (o instanceof SignTextBean) {
                    SignTextBean signTextBean = (SignTextBean) o;
                    if (CommonUtils.isCurrentUser(signTextBean.getUserid())) {
                        Intent intent = new Intent(v.getContext(), setInternalActivity.class);
                        intent.putExtra("interest", StringUtil2.nullToEmpty(signTextBean.getSigntext()));
                        ((UserInfoDetailActivity) v.getContext()).startActivityForResultWithAnim(intent, 1001);
                    }
                }
            }
        }
    }

    /**
     * Row data. Title, top margin and the bottom-line flag come from UserinfoBase; this class adds
     * the signature and the owner's id, which decides who may edit it.
     */
    public static class SignTextBean extends UserinfoBase implements Serializable {

        private String signtext;//个性签名
        private String userid;//用户ID

        public static final String SIGN_TEXT = "个性签名";

        public String getSigntext() {
            return signtext;
        }

        public String getUserid() {
            return userid;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Caches the row's views by id, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        View bottomLine;
        ImageView enterIcon;
        UserinfoItemTitleView3 titleView;
        TextView signTextView;

        ViewHolder(final View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.item_edit_layout);
            bottomLine = itemView.findViewById(R.id.ll_line_view);
            enterIcon = (ImageView) itemView.findViewById(R.id.v_img_view);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.uiv_custom_view);
            signTextView=(TextView) itemView.findViewById(R.id.tv_sign_text);

        }
    }

}
