/*
 * Binds one menu entry bean to a row in a multitype RecyclerView list, and turns a tap on that row
 * into navigation, an analytics event and preference writes. onCreateViewHolder inflates the row,
 * and the ViewHolder caches its child views. onBindViewHolder fills in the title and icon (through
 * setLocalImage), then either a flipper of task labels (handleTaskScroll) or a subtitle line, then
 * the counters and red dot, and finally stores the bean as the clickable view's tag. The shared
 * click listener reads that tag back, picks a destination from the bean's type or tag string, then
 * records an event and stores red-dot values keyed by type. mContext is assigned on every bind and
 * used by the listener and the flipper, so both rely on a bind having run first.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.prefs.SpHelper;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskBean;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class MeMenuBinder extends ItemViewBinder<MeMenuBean, MeMenuBinder.ViewHolder> {

    public static final String TAG = "MeMenuBinder";
    /**
     * Taken from the row's context on every bind. The click listener and handleTaskScroll start
     * activities and inflate views with it.
     */
    private Context mContext;

    /**
     * One listener instance is shared by every row this binder binds. It finds out which row was
     * tapped only through the MeMenuBean stored as the view's tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only clicks on the rel_me_menu view are handled, and onBindViewHolder attaches the
            // listener to that view alone.
            if (v.getId() == R.id.rel_me_menu) {
                MeMenuBean menu = (MeMenuBean) v.getTag();
                // The tag is set in onBindViewHolder right after the listener is attached. A view
                // without a bean tag does nothing.
                if (menu == null) {
                    return;
                }
                // Navigation is an if/else chain, so only the first matching branch runs. Types
                // without a branch of their own fall through to the tag-based route at the end.
                if ("visit".equals(menu.getType())) {
                    Intent intent = new Intent(mContext, VisitorRecordActivity.class);
                    intent.putExtra("title", menu.getText());
                    mContext.startActivity(intent);
                } else if ("car".equals(menu.getType())) {
                    Intent intent = new Intent(mContext, CarStoreActivity.class);
                    mContext.startActivity(intent);

                } else if ("nobility".equals(menu.getType()) && (StringUtil2.parseIntOrZero(menu.getNobility_level()) > 0 || (ApplicationBase.getCurrentUserInfo().getNobility_info() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getNobility_info().getImg_info())))) {
                    Intent nobleIntent = new Intent(v.getContext(), MyNobleActivity.class);
                    v.getContext().startActivity(nobleIntent);
                } else if ("ring".equals(menu.getType())) {
                    Intent intent = new Intent(mContext, RingStoreActivity.class);
                    mContext.startActivity(intent);
                } else if (!TextUtils.isEmpty(menu.getTag())) {
                    Logger.debugTagged("MeMenuBinder", "标题:" + menu.getText());
                    // The row text is stored under this shared key before navigating, so whatever
                    // the tag route opens can read the title of the row that was tapped.
                    SpHelper.getInstance().putString("common_key_title_feedback", menu.getText());
                    ConfigResponseParser.navigate(menu.getTag(), mContext);
                }

                // This second step runs after navigation, whichever branch fired. A blank type
                // ends here, so rows driven only by their tag record no event and store no red-dot
                // value.
                if (TextUtils.isEmpty(menu.getType())) {
                    return;
                }
                switch (menu.getType()) {
                    case "visit":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meWdfk);
                        // The visitor counter key has the user id appended, so opening visits
                        // resets only the current user's counter to 0.
                        PreferenceUtils.putInt("visitor_new_count" + AppSession.getInstance().getUserId(), 0);
                        break;

                    case "car":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meZj);
                        break;

                    case "task":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meHbzbt);
                        // The task, feedback, share, verify, settings and nobility cases store the
                        // row's red-dot count under a fixed key that does not include the user id.
                        setInteger("red_point_task", menu.getNewPoint());
                        break;

                    case "feedback":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meBzyfc);
                        setInteger("red_point_feedback", menu.getNewPoint());
                        break;

                    case "share":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meYqhy);
                        setInteger("red_point_share", menu.getNewPoint());
                        break;

                    case "verify":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meRzzx);
                        setInteger("red_point_verify", menu.getNewPoint());
                        break;

                    case "settings":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meSz);
                        setInteger("red_point_settings", menu.getNewPoint());
                        break;

                    case "nobility":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meGuizu);
                        setInteger("red_point_nobility", menu.getNewPoint());
                        break;

                    case "ring":
                        AnalyticsEvents.onEvent(AnalyticsEvents.meRing);
                        break;
                    case "marry":
                        // The marry and prop_shop keys have the user id appended. For user id 42
                        // this gives "marry_red42" for the count and "marry_red42marry" for the
                        // marry id.
                        setInteger("marry_red" + AppSession.getInstance().getUserId() , menu.getNewPoint());
                        // 单独保存ID
                        if (menu.getMarry_new() != null) {
                            PreferenceManager2
                                    .getInstance()
                                    .put("marry_red" + AppSession.getInstance().getUserId() + "marry", menu.getMarry_new().getMarry_id());
                        }
                        break;
                    case "prop_shop":
                        // Same pattern as marry. The goods id is saved under the count key with
                        // "goods" appended, and only when the goods bean is present.
                        setInteger("props_stone_red" + AppSession.getInstance().getUserId(), menu.getNewPoint());
                        if (menu.getGoodsBean() != null) {
                            // 单独保存ID
                            PreferenceManager2
                                    .getInstance()
                                    .put("props_stone_red" + AppSession.getInstance().getUserId() + "goods", menu.getGoodsBean().getGoods_id());
                        }
                        break;
                    case "super_name":
                        setInteger("super_name_red", menu.getNewPoint());
                        break;
                    default:
                        break;
                }
            }
        }

        // Only positive counts are written. For example, newPoint 3 stores 3 under the key, while
        // newPoint 0 leaves any earlier stored value untouched.
        private void setInteger(String prefKey, int newPoint) {
            if (newPoint <= 0) {
                return;
            }
            PreferenceUtils.putInt(prefKey, newPoint);
        }
    };

    /** 处理任务滚动信息 */
    private void handleTaskScroll(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // Clearing first is needed because holders are recycled. Without it, labels from a
        // previous bind would pile up in the flipper. A null or empty task list leaves the flipper
        // with no children.
        holder.viewFlipper.removeAllViews();
        if (item.getTasklist() != null && item.getTasklist().size() > 0) {
            for (int i = 0; i < item.getTasklist().size(); i++) {
                TaskBean taskBean = item.getTasklist().get(i);
                // Each task gets its own inflated label view holding a text and an optional icon.
                // The views are added to the flipper in list order.
                View label_item = LayoutInflater.from(mContext).inflate(2131494842, null);
                TextView tv_task_text = label_item.findViewById(R.id.tv_subtext);
                ImageView iv_task_img = label_item.findViewById(R.id.iv_subicon);

                // A null or empty task name is shown as an empty text rather than being passed
                // through as null.
                String taskText = TextUtils.isEmpty(taskBean.getName()) ? "" : taskBean.getName();
                tv_task_text.setText(taskText);

                if (!TextUtils.isEmpty(taskBean.getIcon())) {
                    iv_task_img.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams subIconParams = (LinearLayout.LayoutParams) iv_task_img.getLayoutParams();
                    // A style_type of "1" gives an 18 by 18 dp icon. Any other value, including
                    // null, gives 13 dp wide by 16 dp tall.
                    if ("1".equals(taskBean.getStyle_type())) {
                        subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 18f);
                        subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 18f);
                    } else {
                        subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 13f);
                        subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 16f);
                    }
                    iv_task_img.setLayoutParams(subIconParams);
                    ImageLoader.getInstance().displayImage(taskBean.getIcon(), iv_task_img, ImageOptions2.defaultOptions);
                } else {
                    iv_task_img.setVisibility(View.GONE);
                }

                holder.viewFlipper.addView(label_item);
            }
        }
    }

    /**
     * 设置菜单图标
     */
    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        String imgPath = item.getIcon();
        // A null or empty icon path becomes "", so the loaders always receive a non-null path and
        // fall back to their placeholder or default handling.
        if (StringUtils2.isEmpty(imgPath)) {
            imgPath = "";
        }
        // Each known type gets its own placeholder drawable while the icon loads or when it fails.
        // Unknown types and a blank type use displayDefault with no type-specific placeholder.
        if (!TextUtils.isEmpty(item.getType())) {
            switch (item.getType()) {
                case "visit" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233557);
                    break;
                case "car" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233526);
                    break;
                case "nobility" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233543);
                    break;
                case "task" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233561);
                    break;
                case "feedback" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233534);
                    break;
                case "share" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233537);
                    break;
                case "verify" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233528);
                    break;
                case "settings" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131233558);
                    break;
                case "ring" :
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iv_icon.getContext(), imgPath, holder.iv_icon, 2131237276);
                    break;
                default:
                    RensaVioImageLoader.getInstance().displayDefault(holder.iv_icon.getContext(), imgPath, holder.iv_icon);
                    break;
            }
        } else {
            RensaVioImageLoader.getInstance().displayDefault(holder.iv_icon.getContext(), imgPath, holder.iv_icon);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // The context is refreshed on every bind, so the click listener always uses the context of
        // the row most recently bound.
        mContext = holder.itemView.getContext();
        holder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        setLocalImage(holder, item);
        // The tip is hidden up front because a recycled holder may still show a tip from an
        // earlier prop_shop or marry row. Only those two types turn it back on, and only when
        // their related bean is non-null.
        holder.newGoodsTipsTv.setVisibility(View.GONE);
        // Task rows show the flipper and hide the subtitle area, and every other row does the
        // reverse. Both visibilities are set on each bind because the holder may have shown the
        // other kind of row before.
        if ("task".equals(item.getType())) {
            holder.viewFlipper.setVisibility(View.VISIBLE);
            holder.ll_sub.setVisibility(View.GONE);
            handleTaskScroll(holder, item);
        } else {
            holder.viewFlipper.setVisibility(View.GONE);
            holder.ll_sub.setVisibility(View.VISIBLE);
            holder.tv_subtext.setText(TextUtils.isEmpty(item.getSubtext()) ? "" : item.getSubtext());

            if (!TextUtils.isEmpty(item.getSubicon())) {
                holder.iv_subicon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams subIconParams = (LinearLayout.LayoutParams) holder.iv_subicon.getLayoutParams();
                // The margins are reset to 0 dp on each bind. The size then depends on the type:
                // share is 13x16, ring 26.5x21, car 25x19.5, nobility 21x19, super_name 19x19, and
                // everything else 23x23 dp.
                subIconParams.rightMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 0f);
                subIconParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 0f);
                if ("share".equals(item.getType())) {
                    subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 13f);
                    subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 16f);
                } else if ("ring".equals(item.getType())) {
                    subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 26.5f);
                    subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 21f);
                } else if ("car".equals(item.getType())) {
                    subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 25f);
                    subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 19.5f);
                } else if ("nobility".equals(item.getType())) {
                    subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 21f);
                    subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 19f);
                } else if ("super_name".equals(item.getType())) {
                    subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 19f);
                    subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 19f);
                } else {
                    subIconParams.width = DeviceUiUtils.dipToPx(ApplicationBase.instance, 23f);
                    subIconParams.height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 23f);
                }
                holder.iv_subicon.setLayoutParams(subIconParams);
                ImageLoader.getInstance().displayImage(item.getSubicon(), holder.iv_subicon, ImageOptions2.defaultOptions);
            } else {
                holder.iv_subicon.setVisibility(View.GONE);
            }

            if ("prop_shop".equals(item.getType())) {
                if (item.getGoodsBean() != null) {
                    holder.newGoodsTipsTv.setVisibility(View.VISIBLE);
                    holder.newGoodsTipsTv.setText(item.getGoodsBean().getText());
                    // The tip's text and color both come from the goods bean. The color string is
                    // converted by ColorUtils2 before it is applied.
                    holder.newGoodsTipsTv.setTextColor(ColorUtils2.parseColor(item.getGoodsBean().getColor()));
                }
            } else if ("marry".equals(item.getType())) {
                if (item.getMarry_new() != null) {
                    holder.newGoodsTipsTv.setVisibility(View.VISIBLE);
                    holder.newGoodsTipsTv.setText(item.getMarry_new().getText());
                    holder.newGoodsTipsTv.setTextColor(ColorUtils2.parseColor(item.getMarry_new().getColor()));
                }
            }
        }

        holder.view_divider.setVisibility(View.GONE);
        // The tag set next is the bean that onClick casts back, so setting it on every bind keeps
        // the click tied to the row's current item.
        holder.rel_me_menu.setOnClickListener(mOnClickListener);
        holder.rel_me_menu.setTag(item);
        holder.user_header.setVisibility(View.GONE);
        // A positive count is shown with a plus sign, so newCount 5 appears as "+5". The visitor
        // avatar is shown only when the count is positive and a header URL is present. Otherwise
        // it stays hidden, as set just above.
        if (item.getNewCount() > 0) {
            holder.tv_new_count.setVisibility(View.VISIBLE);
            holder.tv_new_count.setText("+" + item.getNewCount());
            if (StringUtils2.isNotEmpty(item.getVisitorHeader())) {
                holder.user_header.setVisibility(View.VISIBLE);
                // This is the same nobility test the click handler uses. When it holds, the avatar
                // is loaded with the default display. Otherwise it goes through the
                // rounded-corners transform with a placeholder drawable and the 25 and 25 dp
                // arguments.
                if (StringUtil2.parseIntOrZero(item.getNobility_level()) > 0 || (ApplicationBase.getCurrentUserInfo().getNobility_info() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getNobility_info().getImg_info()))) {
                    RensaVioImageLoader.getInstance().displayDefault(holder.user_header.getContext(), StringUtil2.nullToEmpty(item.getVisitorHeader()), holder.user_header);
                } else {
                    RensaVioImageLoader.getInstance().displayWithTransform(
                            holder.user_header.getContext(),
                            StringUtil2.nullToEmpty(item.getVisitorHeader()),
                            holder.user_header,
                            25,
                            DeviceUiUtils.dipToPx(ApplicationBase.instance, 25f),
                            RensaVioImageLoader.roundedCornersTag,
                            2131234659,
                            null);
                }
            } else {
                holder.user_header.setVisibility(View.GONE);
            }

        } else {
            holder.tv_new_count.setVisibility(View.GONE);
        }

        // The red dot uses the same above-zero threshold that setInteger applies when storing the
        // count on click.
        if (item.getNewPoint() > 0) {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_point.setVisibility(View.GONE);
        }
        AppLogs.e(TAG, "getType==" + item.getType() + "getNewCount==" + item.getNewCount());
        // 点击中效果处理
        ViewHelper.getInstance().applyPressEffect(holder.rel_root.getContext(), holder.rel_root);
    }

    @Override
    protected @NonNull ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the root's layout parameters are resolved against it.
        View root = inflater.inflate(2131494292, parent, false);
        return new MeMenuBinder.ViewHolder(root);
    }

    /**
     * Looks up the row's child views once when the row is inflated, so later binds can reuse them
     * without searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text;
        TextView tv_subtext;
        ImageView iv_icon;
        ImageView iv_subicon;
        ViewFlipper viewFlipper;
        View view_divider;
        LinearLayout rel_me_menu;
        TextView tv_new_count;
        ImageView iv_red_point;
        CircleImageView user_header;
        LinearLayout ll_sub;
        LinearLayout ll_menu_right;
        TextView newGoodsTipsTv;
        View rel_root;

        ViewHolder(View root_view) {
            super(root_view);
            tv_text = root_view.findViewById(R.id.tv_text);
            tv_subtext = root_view.findViewById(R.id.tv_subtext);
            iv_icon = root_view.findViewById(R.id.iv_icon);
            iv_subicon = root_view.findViewById(R.id.iv_subicon);
            view_divider = root_view.findViewById(R.id.view_divider);
            rel_me_menu = root_view.findViewById(R.id.rel_me_menu);
            tv_new_count = root_view.findViewById(R.id.tv_new_count);
            iv_red_point = root_view.findViewById(R.id.iv_red_point);
            viewFlipper = root_view.findViewById(R.id.viewFlipper);
            ll_sub = root_view.findViewById(R.id.ll_sub);
            ll_menu_right = root_view.findViewById(R.id.ll_menu_right);
            user_header = root_view.findViewById(R.id.user_header);
            newGoodsTipsTv = root_view.findViewById(R.id.newGoodsTipsTv);
            rel_root = root_view.findViewById(R.id.rel_root);
        }
    }
}
