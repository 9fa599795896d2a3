/*
 * Binds Gift items into cells of the gift panel, each showing image, name, price and a tag banner,
 * and highlights the cell whose tab, page and index match the selection fields kept statically in
 * GiftFragment. An item with a blank name becomes an action button that asks the server for dialog
 * info; the answer comes back through onDataLoaded, which shows a tips dialog or opens the custom
 * gift entry. A payload bind may start a banner effect: a short delay, the forward flip here, then
 * FlipAnimationListener, FlipBackListener and FlipBackAnimationListener in turn. Gift.isPlaying is
 * set here and cleared at the end of that chain, and binds read it so they do not reset views
 * mid-effect.
 */
package com.obdario.live.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.airdrop.task.AirDropUtils;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.StateHolder;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.MaskImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.DialogInfo;
import com.obdario.live.entity.ThumbnailGiftConfig;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.task.DialogInfoTask;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GiftAdapter extends BaseItemBinder<Gift, GiftAdapter.ViewHolder> implements DataCallback {
    private Context context;
    /**
     * Chooses the name text colour: 1 and 2 give black, 3 and any other value give white.
     */
    private int styleType;
    /**
     * Gift and banner images decode as RGB_565, use one drawable for loading and for failure, and
     * are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = null;
    /**
     * Static, so it is shared by every adapter instance for the life of the process; holds ids of
     * gifts whose banner already counted a show, which also stops that gift from playing again in
     * this process.
     */
    private static HashMap<String, Boolean> bannerShownMap = new HashMap<>();
    private Drawable priceDrawable;
    /**
     * Maps a gift tag to its banner image URL, parsed from the JSON stored under the gift_tag_img
     * preference.
     */
    private Map<String, String> tagImageUrls = new HashMap<>();
    private final GiftFragment fragment;
    /**
     * Page index this adapter shows; compared with GiftFragment's selected page fields so that
     * only the matching page highlights a cell or plays banners.
     */
    private int pagerSelected;

    public GiftAdapter(GiftFragment fragment, Context context, int i, List<Gift> list) {
        this.context = context;
        styleType = i;
        this.fragment = fragment;
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(2131234930)
                .showImageOnFail(2131234930)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        String gift_tag_img = PreferenceUtils.getString("gift_tag_img", "");
        tagImageUrls = new Gson().fromJson(gift_tag_img,
                new TypeToken<Map<String,String>>(){}.getType());
        // Gson returns null for an empty string, which is the preference default, so an empty map
        // is put in its place.
        if (tagImageUrls == null) {
            tagImageUrls = new HashMap<>();
        }

        priceDrawable = context.getResources().getDrawable(2131235041);
        // setCompoundDrawables uses the drawable's own bounds, so they are fixed here at 10dp
        // square before any bind.
        priceDrawable.setBounds(0, 0, DeviceUiUtils.dipToPx(context, 10), DeviceUiUtils.dipToPx(context, 10));
    }

    /**
     * One listener is shared by every holder; the gift comes from the itemLayout tag set in
     * onBindViewHolder, and nothing is reported when that tag or the listener is null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.itemLayout && onItemClickListener != null) {
                Gift gift= (Gift) v.getTag();
                if (gift != null) {
                    onItemClickListener.OnItemClick(v,gift);
                }
            }
        }
    };

    /**
     * Rotates giftImage from 0 to 180 degrees over 500ms with accelerating speed about a pivot
     * 27.5dp in on both axes. fillAfter holds the turned pose until FlipBackListener flips it
     * back, and the same pivot goes to FlipAnimationListener for that return flip.
     */
    private void startFlipAnimation(ViewHolder holder, com.obdario.chat.entity.Gift gift){
        //图片翻转动画效果
        float centerX = DeviceUiUtils.dipToPx(ApplicationBase.instance, (float) 27.5);
        float centerY = DeviceUiUtils.dipToPx(ApplicationBase.instance, (float) 27.5);
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(0, 180, centerX, centerY, 0f, true);
        rotate3dAnimation.setDuration(500);
        rotate3dAnimation.setFillAfter(true);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        rotate3dAnimation.setAnimationListener(new FlipAnimationListener(this, holder, centerX, centerY, gift));
        rotate3dAnimation.start();
        holder.giftImage.startAnimation(rotate3dAnimation);
    }

    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> param) {
        if (requestCode == 1) {
            final DialogInfo dialogInfo = (DialogInfo) param.get("dialogInfo");
            final String type = (String) param.get("type");
            if (dialogInfo == null) {
                Toast.makeText(ApplicationBase.instance, "请求失败", Toast.LENGTH_SHORT).show();
            } else {
                if (dialogInfo.getStatus().equals("0")) {
                    LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
                    dialog.setTitle("温馨提示");
                    dialog.setContent(dialogInfo.getText());
                    dialog.setCancelText(dialogInfo.getButton_cancel());
                    dialog.setOkText(dialogInfo.getButton_ok());
                    dialog.setListener(new LiveTipsFragmentDialog.OnTipsListener() {
                        @Override
                        public void onConfirm(String text) {
                            if (context != null){
                                ConfigResponseParser.handleTag(dialogInfo.getTag(), context);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    // The dialog needs a support FragmentManager, so it is shown only from a
                    // FragmentActivity context; the gift layouts below are closed either way.
                    if (context != null && context instanceof FragmentActivity) {
                        dialog.show(((FragmentActivity)context).getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
                    }
                    // Closes the gift panel in whichever live fragment is present through its
                    // static reference; both are checked, since either may be null.
                    if (ContentFragment.current != null){
                        ContentFragment.current.closeGiftLayout();
                    }
                    if (PrivateContentFragment.instance != null) {
                        PrivateContentFragment.instance.closeGiftSendLayout();
                    }
                } else {
                    showCustomGiftEntry();
                }
            }
        }
    }

    /**
     * Runs DialogInfoTask with the given type and this adapter; onDataLoaded handles the result,
     * which carries dialogInfo and type.
     */
    public void requestGiftInfo(String type) {
        new DialogInfoTask(GiftAdapter.this).execute(type);
    }

    private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onLongItemClickListener != null){
                Gift gift = (Gift) v.getTag();
                if (gift != null) {
                    onLongItemClickListener.OnLongItemClick(v,gift);
                }
            }
            // Returning true consumes the long press, so no click event follows it.
            return true;
        }
    };
    public void setPagerSelected(int selected) {
        this.pagerSelected = selected;
    }

    @NonNull
    @Override
    protected GiftAdapter.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates the cell without attaching it to the parent, since the RecyclerView attaches it
        // later.
        View view = inflater.inflate(2131494250, parent, false);
        return new GiftAdapter.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gift item) {
        // Read back by both item listeners to find the gift that was tapped.
        holder.itemLayout.setTag(item);
        // While a banner plays, these resets are skipped so a rebind mid-effect does not hide the
        // tag image or the mask.
        if (!item.isPlaying()){
            holder.tagImage.setImageResource(0);
            holder.tagImage.setAlpha(0F);
            holder.maskImage.setVisibility(View.GONE);
        }

        // Position drives the selection match and the alternating background below.
        int position = getPosition(holder);
        ImageLoader.getInstance().displayImage(item.getImage(), holder.giftImage, imageOptions);
        holder.giftImage.setTag(-1);
        Logger.debugTagged("GiftAdapter", "gift.getName()==" + item.getName() + "mPagerSelected==" + pagerSelected + " GiftFragment.LIVE_GIFT_SELECTED_PAGER==" + GiftFragment.giftPage);
        // A blank name marks a placeholder cell, shown only as the action button in the else
        // branch.
        if (!StringUtil2.isBlank(item.getName())){
            // Tab 0 compares with the gift selection fields and tab 1 with the noble ones; a match
            // gets the selected background and icon and a thumbnail effect found by gift id.
            if (GiftFragment.giftTab == 0 && position == GiftFragment.giftIndexInPage
                    && pagerSelected == GiftFragment.giftPage) {
                holder.itemLayout.setBackgroundResource(2131233599);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                ThumbnailGiftConfig config = ViewAnimations.findThumbnailConfig(item.getId());
                ViewAnimations.applyThumbnail(holder.giftImage, item.getId(), config);
            } else if (GiftFragment.giftTab == 1 && position == GiftFragment.nobleIndexInPage
                    && pagerSelected == GiftFragment.noblePage) {
                holder.itemLayout.setBackgroundResource(2131233599);
                holder.selectedIcon.setVisibility(View.VISIBLE);
                ThumbnailGiftConfig config = ViewAnimations.findThumbnailConfig(item.getId());
                ViewAnimations.applyThumbnail(holder.giftImage, item.getId(), config);
            } else {
                // For example, positions 0, 5 and 10 get background 2131233598, while positions 1
                // to 4 get 2131233597.
                if (position % 5 == 0) {
                    holder.itemLayout.setBackgroundResource(2131233598);
                }else {
                    holder.itemLayout.setBackgroundResource(2131233597);
                }
                holder.selectedIcon.setVisibility(View.GONE);
            }
            if (styleType == 1) {
                holder.nameText.setTextColor(ResourceUtil.getAppColor(R.color.black));
            } else if (styleType == 2) {
                holder.nameText.setTextColor(ResourceUtil.getAppColor(R.color.black));
            } else if (styleType == 3) {
                holder.nameText.setTextColor(ResourceUtil.getAppColor(R.color.white));
            } else {
                holder.nameText.setTextColor(ResourceUtil.getAppColor(R.color.white));
            }
            //价格
            if ("2".equals(item.getGift_type())) {
                holder.priceText.setText(StringUtils2.format(item.getHongbao_desc()));
                holder.priceText.setCompoundDrawables(null, null, null, null);
            } else if (AirDropUtils.isAirDropGift(item)){
                holder.priceText.setText(StringUtils2.format(item.getBottom_desc()));
                holder.priceText.setCompoundDrawables(null, null, null, null);
            }else {
                holder.priceText.setText(StringUtil2.isBlank(item.getPrice()) ? "" : item.getPrice());
                holder.priceText.setCompoundDrawables(null, null, priceDrawable, null);
            }
            holder.priceText.setTextColor(ResourceUtil.getColor2(2131100118));
            holder.nameText.setText(StringUtil2.isBlank(item.getName()) ? "" : item.getName());
            String tagImageUrl = tagImageUrls.get(item.getTag());
            // Passes an empty string when no URL is mapped for the gift's tag, or when the mapped
            // URL is blank.
            ImageLoader.getInstance().displayImage(!StringUtil2.isBlank(tagImageUrl)? tagImageUrl : "", holder.bannerImage, this.imageOptions);
            // Holders are recycled from placeholder cells, so the action button is hidden again
            // and its listener removed, and all content views are made visible.
            holder.actionButton.setVisibility(View.GONE);
            holder.actionButton.setOnClickListener(null);
            holder.giftImage.setVisibility(View.VISIBLE);
            holder.priceText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.bannerImage.setVisibility(View.VISIBLE);
        } else {
            // Hides every content view and clears the background and selection icon so that a
            // recycled cell shows only the action button.
            holder.giftImage.setVisibility(View.GONE);
            holder.priceText.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.bannerImage.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(0);
            holder.selectedIcon.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for dialog info with type "2"; the reply comes back through
                    // onDataLoaded.
                    requestGiftInfo("2");
                }
            });
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gift item, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, item, payloads);
        // Persisted count of banner shows for this gift id, which survives restarts, unlike
        // bannerShownMap.
        int showTimes = PreferenceManager2.getInstance().getInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtils2.format(item.getId()));
        // Plays only if the stored count is below the limit, the gift is not playing, func is "2",
        // this adapter shows GiftFragment.giftPage, and the id is not yet in bannerShownMap; with
        // a limit of 3 and a stored 2 it plays once and the count becomes 3.
        if ( showTimes < CommonUtils.getGiftBannerShowTimes()
            && !item.isPlaying()
            && "2".equals(item.getFunc())
            && pagerSelected == GiftFragment.giftPage
                && bannerShownMap.get(StringUtil2.nullToEmpty(item.getId())) == null){
            RensaVioImageLoader.getInstance().displayDefault(context, item.getTag_img(), holder.tagImage);
            // Set before the effect starts so later binds neither reset the views nor start a
            // second run of the same gift.
            item.setPlaying(true);
            // Removes any flip pose a previous run left on the image through fillAfter.
            holder.giftImage.clearAnimation();
            // Alpha 1 to 1 leaves the image unchanged; the 300ms run only delays the flip.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.giftImage,
                    "alpha", 1, 1);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!TextUtils.isEmpty(item.getId())) {
                        // The count increments at most once per id in each process, from the
                        // showTimes read at bind time; an empty id is never recorded, but its flip
                        // still starts below.
                        if (bannerShownMap.get(item.getId()) == null){
                            bannerShownMap.put(item.getId(), true);
                            int newShowTimes = showTimes + 1;
                            PreferenceManager2.getInstance().putInt("chat_KEY_EACH_GIFT_BANNER_SHOW_TIMES_" + StringUtils2.format(item.getId()), newShowTimes);
                        }
                    }
                    startFlipAnimation(holder, item);
                }
            });
            animator.start();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView giftImage;
        ImageView tagImage;
        MaskImageView maskImage;
        ImageView bannerImage;
        TextView nameText;
        TextView priceText;
        RelativeLayout itemLayout;
        ImageView selectedIcon;
        ImageView actionButton;

        ViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.giftImage);
            tagImage = itemView.findViewById(R.id.tagImage);
            maskImage = itemView.findViewById(R.id.maskImage);
            bannerImage = itemView.findViewById(R.id.bannerImage);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            priceText = (TextView) itemView.findViewById(R.id.priceText);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            // Listeners are attached once per holder here, not on each bind.
            itemLayout.setOnClickListener(itemClickListener);
            itemLayout.setOnLongClickListener(itemLongClickListener);
            selectedIcon = itemView.findViewById(R.id.selectedIcon);
            actionButton = itemView.findViewById(R.id.actionButton);
        }
    }

    /**
     * A non-empty gift_custom_url preference opens it in LiveAdFragmentDialog, but only from a
     * FragmentActivity context. Without that preference, it sends a background custom gift request
     * whose result is only logged, and opens ChatActivity with fixed extras.
     */
    public void showCustomGiftEntry(){
        String custom_url = PreferenceUtils.getString("gift_custom_url", "");
        if (!TextUtils.isEmpty(custom_url)){
            if (context != null && context instanceof FragmentActivity){
                LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
                liveAdFragmentDialog.setActUrl(custom_url);
                liveAdFragmentDialog.show(((FragmentActivity) context).getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
            }
        }else {
            new CallbackAsyncTask2(){

                @Override
                protected Object doInBackground(Object[] params) throws JSONException {
                    HttpClient.ApiResponse response = ApiRequests.getCustomGift();
                    // Logs only a successful response with code 200 and data present; the task
                    // returns null in every case.
                    if (response.success && response.code == 200 && response.data != null) {
                        AppLogs.e("xiaoming", "定制礼物返回:" + response.data);
                    }
                    return null;
                }
            }.execute();
            Intent newInent = new Intent(ApplicationBase.instance, ChatActivity.class);
            newInent.putExtra("userid", "8000");
            newInent.putExtra("friendShowName", StateHolder.getStrings().getSecretBookLabel());
            newInent.putExtra("distance", "0.0");
            // Required because the activity starts from the Application context rather than from
            // an Activity.
            newInent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(newInent);
        }
    }
}
