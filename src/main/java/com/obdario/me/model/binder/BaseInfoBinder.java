/*
 * Binds one row of a profile base-info list: a label plus either a rounded avatar, a verified
 * badge or a value text with a placeholder when empty. Each bind then decides, from the bean's
 * type, self flag and string flags, whether the next arrow shows and whether clicks reach the
 * registered listener. After that it applies the background shape picked by itemIndex and the
 * skin. A failed avatar load is retried with the large avatar URL through a Handler message. A
 * one-shot background flash runs when the bean asks for it and is then cleared on the bean.
 */
package com.obdario.me.model.binder;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import me.drakeet.multitype.ItemViewBinder;

public class BaseInfoBinder extends ItemViewBinder<BaseInfoBean, BaseInfoBinder.ViewHolder> implements View.OnClickListener {

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * binder, so retry messages are handled on that thread.
     */
    private MyHandler mHandler = new MyHandler();

    /**
     * Carries failed-avatar retries from the image loader's failure callback to a later turn of
     * the message loop, where the large avatar is shown with a 4 dp corner radius.
     */
    private static class MyHandler extends Handler {
        public static final int SHOW_AVATAR_LARGE = 1;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AVATAR_LARGE:
                    // Messages whose obj is not an ObjBean are ignored.
                    if (msg.obj instanceof ObjBean) {
                        ObjBean data = (ObjBean) msg.obj;
                        // A null large URL is turned into an empty string before it is passed to
                        // the loader.
                        RensaVioImageLoader.getInstance()
                                .displayAnimated(
                                        data.getIv_image().getContext(),
                                        StringUtil2.nullToEmpty(data.getAvatar_large()),
                                        data.getIv_image(),
                                        DeviceUiUtils.dipToPx(ApplicationBase.instance, 4));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Pairs the target ImageView with the large URL so one message can carry both.
         */
        public static class ObjBean {
            private ImageView iv_image;
            private String avatar_large;

            public ImageView getIv_image() {
                return iv_image;
            }

            public void setIv_image(ImageView iv_image) {
                this.iv_image = iv_image;
            }

            public String getAvatar_large() {
                return avatar_large;
            }

            public void setAvatar_large(String avatar_large) {
                this.avatar_large = avatar_large;
            }
        }
    }


    private OnItemClickListener mOnItemClickListener;

    /**
     * Receives only the bound bean, not the clicked view.
     */
    public interface OnItemClickListener {
        void OnItemClick(BaseInfoBean itemBean);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops clicks from being
     * forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The tag holds a bean only for self rows, set in onBindViewHolder; other rows have
            // their click listener removed, so they never reach here.
            case R.id.rel_baseinfo:
                BaseInfoBean bean = (BaseInfoBean) v.getTag();
                if (null != bean) {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.OnItemClick(bean);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoBean item) {
        Context context = holder.itemView.getContext();

        // Reset on every bind so a recycled row starts with the flash layer invisible.
        holder.view_anim_bg.setAlpha(0f);

        holder.tv_name.setText(item.getName());

        // A non-empty avatar URL selects the 70 dp avatar layout with a bold label; otherwise the
        // row is 47 dp and shows either a badge or the value text.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            setHeight(holder, 70);

            holder.tv_name.getPaint().setFakeBoldText(true);

            holder.iv_image.setVisibility(View.VISIBLE);
            // Restores the size captured from the layout in the ViewHolder constructor, because
            // the type-32 branch below resizes the same ImageView and a recycled holder would
            // otherwise keep that size.
            holder.iv_image.getLayoutParams().width = holder.iv_image_width;
            holder.iv_image.getLayoutParams().height = holder.iv_image_height;
            holder.tv_value.setVisibility(View.GONE);
            setAvatar(holder, item, context);
        } else {
            holder.tv_name.getPaint().setFakeBoldText(false);

            setHeight(holder, 47);

            // Type 32 shows the verified icon at 27 dp in place of the value text.
            if (32 == item.getType()) {
                holder.iv_image.setVisibility(View.VISIBLE);
                holder.iv_image.getLayoutParams().width = context.getResources().getDimensionPixelSize(R.dimen.dp_27);
                holder.iv_image.getLayoutParams().height = context.getResources().getDimensionPixelSize(R.dimen.dp_27);
                holder.tv_value.setVisibility(View.GONE);
                holder.iv_image.setImageResource(R.drawable.icon_verified);
            } else {
                holder.iv_image.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.getValue())) {
                    holder.tv_value.setText(item.getValue());
                    holder.tv_value.setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.common_c_666666));
                } else {
                    // An empty or null value shows this placeholder text in the accent color
                    // instead of leaving the field blank.
                    holder.tv_value.setText("待完善");
                    holder.tv_value.setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.common_c_a375ff));
                }
            }
        }

        // Types 2, 18, 19 and 23, and every row of another user, hide the arrow on a white
        // background. For type 2 the arrow can still follow ivNextVisible when the hosting
        // activity's intent user is a woman whose change_gender_entrance is "1".
        if (2 == item.getType() || 18 == item.getType() || 19 == item.getType() || 23 == item.getType() || !item.isSelf()) {
            holder.iv_next.setVisibility(View.INVISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
            if (2 == item.getType() && holder.iv_next.getContext() instanceof UserBaseInfoActivity) {
                UserBaseInfoActivity activity = (UserBaseInfoActivity) holder.iv_next.getContext();
                if (activity.getUserInfoFromIntent() != null && UserInfo.WOMAN.equals(activity.getUserInfoFromIntent().getGender())
                        && "1".equals(activity.getUserInfoFromIntent().getChange_gender_entrance())) {
                    ivNextVisible(holder, item);
                }
            }
        } else if (3 == item.getType() && !"1".equals(item.getIs_edit_birthday())) {
            // Type 3 on a self row keeps the arrow hidden unless is_edit_birthday is "1".
            holder.iv_next.setVisibility(View.INVISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else {
            ivNextVisible(holder, item);
        }
        // Clicks are wired only for self rows whose btnEnable is "1". Clearing the listener in
        // every other case matters because holders are reused across items.
        if (item.isSelf()) {
            if (!"1".equals(item.getBtnEnable())) {
                holder.rel_baseinfo.setOnClickListener(null);
            } else {
                holder.rel_baseinfo.setOnClickListener(this);
            }
            holder.rel_baseinfo.setTag(item);
        } else {
            holder.rel_baseinfo.setOnClickListener(null);
        }

        if (StringUtil2.isNotBlank(item.getAvatarTips())) {
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(item.getAvatarTips());
        } else {
            holder.tv_tips.setVisibility(View.GONE);
        }

        // The flag is cleared once the flash starts, so rebinding the same bean later, for example
        // after scrolling, does not flash again.
        if (item.isBgTwinkle()) {
            CommonUtils.startBgTwinkle(holder.view_anim_bg);
            item.setBgTwinkle(false);
        } else {
            // Any AnimatorSet held in the flash view's tag is cancelled and removed, so a reused
            // holder does not keep animating from its previous item.
            AnimatorSet animatorSet = (AnimatorSet) holder.view_anim_bg.getTag();
            if (animatorSet != null) {
                animatorSet.cancel();
                holder.view_anim_bg.setTag(null);
            }
        }

        // itemIndex overrides the background chosen above: 0 plain white, 1 rounded top, 2 no top
        // corners, 3 rounded bottom. Any other value keeps the background set earlier.
        if (item.getItemIndex() == 0) {
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else if (1 == item.getItemIndex()) {
            holder.rel_baseinfo.setBackgroundResource(R.drawable.selector_white_round_top);
        } else if (2 == item.getItemIndex()) {
            holder.rel_baseinfo.setBackgroundResource(R.drawable.selector_white_corner_without_top);
        } else if (3 == item.getItemIndex()) {
            holder.rel_baseinfo.setBackgroundResource(R.drawable.selector_white_round_bottom);
        }
        // Runs after the final background resource has been chosen above.
        ViewHelper.getInstance().applyBackground(holder.rel_baseinfo, holder.view_anim_bg);
        ViewHelper.getInstance().applySkin(holder.itemView);
    }

    /**
     * 是否显示
     *
     * @param holder
     * @param item
     */
    private void ivNextVisible(@NonNull ViewHolder holder, BaseInfoBean item) {
        // A btnEnable of "1" shows the arrow with the pressable corner selector; any other value,
        // including null, hides it and uses plain white.
        if (!"1".equals(item.getBtnEnable())) {
            holder.iv_next.setVisibility(View.INVISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.color.white);
        } else {
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.rel_baseinfo.setBackgroundResource(R.drawable.selector_white_corner);
        }
    }

    /**
     * 设置头像
     *
     * @param holder
     * @param item
     * @param context
     */
    private void setAvatar(ViewHolder holder, BaseInfoBean item, Context context) {
        // Loads the regular avatar with a 4 dp radius; a null URL is passed as an empty string.
        RensaVioImageLoader.getInstance().displayAnimatedWithListener(
                context,
                com.obdario.common.util.StringUtil2.nullToEmpty(item.getAvatar()),
                holder.iv_image,
                DeviceUiUtils.dipToPx(ApplicationBase.instance, 4),
                false,
                new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // The ImageView and large URL are captured here and sent as a message, so
                        // the reload runs on a later turn of the handler's looper instead of
                        // inside this callback.
                        Logger.debugTagged("TAG", "imageUri_onLoadingFailed==" + imageUri);
                        MyHandler.ObjBean objBean = new MyHandler.ObjBean();
                        objBean.setIv_image(holder.iv_image);
                        objBean.setAvatar_large(item.getAvatar_large());
                        Message message = new Message();
                        message.what = MyHandler.SHOW_AVATAR_LARGE;
                        message.obj = objBean;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Logger.debugTagged("TAG", "imageUri_onLoadingComplete==" + imageUri);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }
        );
    }

    /**
     * 设置自定义高度
     *
     * @param holder
     * @param height
     */
    private void setHeight(@NonNull ViewHolder holder, int height) {
        // Sets a minimum height, not an exact one, converted with the application's density; 70 dp
        // at density 3 is 210 px. The flash layer gets the same minimum as the row.
        holder.rel_baseinfo.setMinimumHeight(DeviceUiUtils.dipToPx(ApplicationBase.instance, height));
        holder.view_anim_bg.setMinimumHeight(DeviceUiUtils.dipToPx(ApplicationBase.instance, height));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View view = inflater.inflate(R.layout.tf_baseinfo_items, parent, false);

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_baseinfo;
        View view_anim_bg;

        TextView tv_tips;
        TextView tv_name;
        TextView tv_value;
        ImageView iv_image;
        ImageView iv_next;
        /**
         * Size as declared in the inflated layout, captured once so the avatar branch can restore
         * it after the badge branch has changed it.
         */
        int iv_image_width;
        int iv_image_height;

        ViewHolder(View itemView) {
            super(itemView);

            rel_baseinfo = (RelativeLayout) itemView.findViewById(R.id.rel_baseinfo);
            view_anim_bg = itemView.findViewById(R.id.view_anim_bg);
            tv_tips = (TextView) itemView.findViewById(com.luck.picture.lib.R.id.tv_tips);
            tv_name = (TextView) itemView.findViewById(com.luck.picture.lib.R.id.tv_name);
            tv_value = (TextView) itemView.findViewById(R.id.tv_value);
            iv_image = (ImageView) itemView.findViewById(com.luck.picture.lib.R.id.iv_image);
            iv_next = (ImageView) itemView.findViewById(R.id.iv_next);
            iv_image_width = iv_image.getLayoutParams().width;
            iv_image_height = iv_image.getLayoutParams().height;

        }
    }
}
