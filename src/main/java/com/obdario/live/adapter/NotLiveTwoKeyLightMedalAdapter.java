/*
 * Lists gifts as editable rows where the user types a count for each gift. The typed text is
 * written into that gift's countTemp in the shared list, and the row's price is redrawn as count
 * times unit price. A GiftCountWatcher attached to each bound input finds its gift through the
 * position stored in the input's tag, so that tag must be set before setText fires the watcher.
 * Tapping a row reports it through the optional ResultCallback with code 1 and blocks focus to the
 * row's children, and touching the input lets them take focus again. The first row's input
 * requests focus once per adapter instance.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.obdario.common.interfaces.ResultCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.init.PreferenceUtil;
import com.obdario.common.util.StringUtil2;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NotLiveTwoKeyLightMedalAdapter extends BaseAdapter {
    public Context context;
    public ResultCallback callback;
    public List<Gift> gifts = new LinkedList<Gift>();
    /**
     * Because this is static, the first adapter instance builds it, and all later instances reuse
     * it.
     */
    public static DisplayImageOptions displayOptions = null;
    public Map<String, String> giftTags = new HashMap<String, String>();
    public ContentFragment contentFragment = null;
    /**
     * Set on the first bind of row 0, so that rebinding that row later does not pull focus back to
     * its input.
     */
    public boolean focusRequested = false;

    public NotLiveTwoKeyLightMedalAdapter(Context context){
        this.context = context;

        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square)
                    .cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.appContext, 7)))
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // Parses the gift_tag_img JSON from preferences. An empty stored value makes Gson return
        // null, which leaves giftTags null.
        String giftTagsStr = PreferenceUtil.getString("gift_tag_img", "");
        Gson gson = new Gson();
        giftTags = gson.fromJson(giftTagsStr, new TypeToken<Map<String, String>>(){}.getType());
    }

    /**
     * 子控件缓存类
     */
    public class CountViewHolder {
        public ImageView icon;
        public TextView priceView;
        public EditText countInput;

        public ImageView getIcon() {
            return icon;
        }

        public ImageView setIcon(ImageView imageView) {
            this.icon = imageView;
            return imageView;
        }

        public TextView getPriceView() {
            return priceView;
        }

        public TextView setPriceView(TextView textView) {
            this.priceView = textView;
            return textView;
        }

        public EditText getCountInput() {
            return countInput;
        }

        public EditText setCountInput(EditText editText) {
            this.countInput = editText;
            return editText;
        }
    }

    public ContentFragment getContentFragment() {
        return contentFragment;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final CountViewHolder holder;
        final View itemView;
        // A new row inflates its layout and stores its three child views in a holder tagged on the
        // row; a recycled row reads that holder back from its tag.
        if (view == null) {
            holder = new CountViewHolder();
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_not_livetwokeylightmedal_listitem, viewGroup, false);
            holder.setIcon((ImageView) itemView.findViewById(R.id.gift_ico));
            holder.setPriceView((TextView) itemView.findViewById(R.id.gift_price));
            holder.setCountInput((EditText) itemView.findViewById(R.id.number_et));
            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (CountViewHolder) itemView.getTag();
        }

        final Gift gift = gifts.get(position);
        ImageLoader.getInstance().displayImage(gift.getImage().replace("\\/", "/"), holder.getIcon(),
                displayOptions);
        // The starting price is unit price times the stored countTemp. For example, price "20"
        // with countTemp "3" shows "60".
        holder.getPriceView().setText(
                "" + StringUtils.toInt(gift.getPrice()) * StringUtils.toInt(gift.getCountTemp()));

        String tag = gift.getTag();
        Drawable price_drawable = context.getResources().getDrawable(R.drawable.ms_my_wallet_icon);
        price_drawable.setBounds(0, 0, DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10));
        holder.getPriceView().setCompoundDrawables(price_drawable, null, null, null);// 设置左图标
        holder.getPriceView().setCompoundDrawablePadding(DensityUtils.dpToPx(context, 4));// 设置间距

        // Sets a numeric input type on every bind, so the input takes digit entry.
        holder.getCountInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        if (position == 0 && !focusRequested) {
            focusRequested = true;
            holder.getCountInput().requestFocus();
        }
        // The position tag must be set before the setText call below, because setText fires the
        // watchers, which read this tag to choose which gift to update.
        holder.getCountInput().setTag(position);
        // addTextChangedListener adds to the input's watchers rather than replacing them, so a
        // recycled input gathers one watcher per bind. Each of them reads the holder's current
        // tag, so all of them write to the row now shown.
        TextWatcher textWatcher = new GiftCountWatcher(holder);
        holder.getCountInput().addTextChangedListener(textWatcher);
        // A null or empty countTemp shows as an empty field. This setText fires the watchers,
        // which write the same text back into the gift.
        holder.getCountInput().setText("" + (StringUtil2.isEmpty(gift.getCountTemp())?"":gift.getCountTemp()));

        // When the input already holds focus, the cursor moves to the end of the restored text,
        // and any exception is only printed.
        if (holder.getCountInput().hasFocus()) {
            try {
                if (holder.getCountInput().getText().length() >= 0) {
                    holder.getCountInput().setSelection(holder.getCountInput().getText().length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the touch to the EditText itself. The listener only lets the
        // row's children take focus again, undoing the block that a row click sets.
        holder.getCountInput().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) itemView).setDescendantFocusability(
                        ViewGroup.FOCUS_AFTER_DESCENDANTS);
                return false;
            }
        });
        // A click reports code 1 with the row view and position to the callback, if one is set.
        // After that the row's children cannot take focus until the input is touched.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(getCallback()!=null){
                    getCallback().callback(1,itemView,position,null);
                }
                ((ViewGroup) v).setDescendantFocusability(
                        ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        });

        return itemView;
    }

    /**
     * Holds the holder rather than a fixed position, so each edit updates whichever position the
     * input's tag holds at that moment.
     */
    public class GiftCountWatcher implements TextWatcher {

        public CountViewHolder holder;

        public GiftCountWatcher(CountViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Typing "4" for a gift priced "25" stores countTemp "4" and shows " 100", with a
                // leading space unlike the text set at bind time. Any exception, such as a tag
                // outside the list, is caught and only printed.
                Gift gift = gifts.get((Integer) holder.getCountInput().getTag());
                gift.setCountTemp("" + editable.toString().trim());
                // Puts the edited gift back at its index in the shared list.
                gifts.set((Integer) holder.getCountInput().getTag(), gift);

                holder.getPriceView().setText(
                        " " + StringUtils.toInt(editable.toString().trim()) * StringUtils.toInt(gift.getPrice()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                      int after) {
        }
    }
}
