/*
 * Shows a dialog fragment with a list of TipsItem rows and a close button. The caller hands over
 * the items and the row click listener before the view is created, and onCreateView passes the
 * list, the divider flag and the listener on to TipsAdapter. The adapter binds each row through a
 * cached ViewHolder: it first resets a recycled row, then sets the icon, title, price text,
 * highlight background, divider and margins from the item and its position. Both item setters can
 * append a type -1 TipsItem as a trailing row that shows no icon.
 */
package com.obdario.common.view.tips;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.view.tips.item.TipsItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtil;

import java.util.List;

import tech.sud.gip.SudGIPWrapper.R;

public class DataTipsFragmentDialog extends DialogFragment {

    public static final String TAG = DataTipsFragmentDialog.class.getSimpleName();

    private ListView listView;
    private DataTipsFragmentDialog.TipsAdapter adapter;
    /**
     * The same list object the caller passed in, not a copy; the setters append to it and the
     * adapter reads it directly.
     */
    private List<TipsItem> items;
    /**
     * Defaults to true, so a dialog filled through setItems keeps divider mode.
     */
    private boolean dividerEnabled = true;
    /**
     * Only applied in onCreateView, so it has to be set before the view is built to reach the
     * ListView.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Appends a type -1 trailing row to the caller's own list; a null list stays null and the
     * adapter then shows no rows.
     */
    public void setItems(List<TipsItem> items) {
        this.items = items;
        if (this.items != null)
            this.items.add(new TipsItem(-1, "", 0));
    }

    /**
     * Flag "1" appends the trailing row and turns divider mode on; any other flag, null included,
     * adds no row and turns divider mode off.
     */
    public void setItemsWithFlag(List<TipsItem> items, String flag) {
        this.items = items;
        if ("1".equals(flag)) {
            if (this.items != null)
                this.items.add(new TipsItem(-1, "", 0));
        }
        this.dividerEnabled = "1".equals(flag);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a DialogFragment style has to be chosen before its
        // dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, 2131951842);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131493627, container, false);
        listView = rootView.findViewById(R.id.lv_tips);
        // The adapter shares the same list, so a trailing row added by a setter is its last
        // position.
        adapter = new TipsAdapter(getActivity(), items);
        adapter.setDividerEnabled(dividerEnabled);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        View closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    /**
     * Adapter over the shared TipsItem list; the divider flag must be set before rows are bound,
     * as onCreateView does.
     */
    public class TipsAdapter extends BaseAdapter {

        private boolean dividerEnabled;
        private List<TipsItem> items;
        private Context context;

        public TipsAdapter(Context context, List<TipsItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public TipsItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are simply the positions.
            return i;
        }

        public void setDividerEnabled(boolean dividerEnabled) {
            this.dividerEnabled = dividerEnabled;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Views are looked up once per new row and cached in its tag; recycled rows reuse the
            // holder.
            if (convertView == null) {
                convertView = View.inflate(context, 2131493628, null);
                holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.spaceView = convertView.findViewById(com.luck.picture.lib.R.id.view_space);
                holder.divider = convertView.findViewById(R.id.view_divider);
                holder.icon = convertView.findViewById(com.luck.picture.lib.R.id.iv_icon);
                holder.containerBackground = convertView.findViewById(R.id.cl_container_background);
                holder.strikeText = convertView.findViewById(R.id.tv_strike_text);
                holder.contentContainer = convertView.findViewById(R.id.content_layout);
                holder.rightIcon = convertView.findViewById(R.id.iv_right_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows keep the previous item's state, so space, divider, strike text and
            // background are cleared first and only turned back on below when this row needs them.
            holder.spaceView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            holder.strikeText.setVisibility(View.GONE);
            holder.containerBackground.setBackground(null);
            TipsItem item = items.get(i);
            if (item != null) {
                // A type -1 item is the trailing row and shows no icon.
                if (item.getType() == -1) {
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.icon.setVisibility(View.VISIBLE);
                    // Style 1 with an icon URL loads a remote image at 22dp; every other item uses
                    // its local resource at 17dp. The size is set every time because a recycled
                    // icon may still have the other size.
                    if (item.getStyle() == 1 && StringUtils2.isNotEmpty(item.getIconUrl())) {
                        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
                        params.height = DensityUtils.dp2px(holder.icon.getContext(), 22);
                        params.width = DensityUtils.dp2px(holder.icon.getContext(), 22);
                        holder.icon.setLayoutParams(params);
                        ImageLoader.getInstance().displayWithPlaceholder(holder.icon.getContext(), item.getIconUrl(), holder.icon, 0);
                    } else {
                        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
                        params.height = DensityUtils.dp2px(holder.icon.getContext(), 17);
                        params.width = DensityUtils.dp2px(holder.icon.getContext(), 17);
                        holder.icon.setLayoutParams(params);
                        holder.icon.setImageResource(item.getIconRes());
                    }

                }
                // Shows the title when it is non-empty, otherwise the item's text.
                holder.title.setText(StringUtil.stringEmpty(item.getTitle()) ? StringUtils2.nonNull(item.getText()) : item.getTitle());
                // The default colour is set first so that the trailing row's black overrides it,
                // and a recycled row never keeps black by mistake.
                holder.title.setTextColor(context.getResources().getColor(2131100580));
                if (item.getType() == -1) {
                    holder.title.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.black));
                }
                if (StringUtils2.isNotEmpty(item.getRightIconUrl())) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayWithPlaceholder(context, item.getRightIconUrl(), holder.rightIcon, 0);
                } else {
                    holder.rightIcon.setVisibility(View.GONE);
                }
                // Strike text wins over original price: it shows with the strike-through flag and
                // pushes the content down 21dp. An original price shows with the flag cleared,
                // since a recycled view may still carry it, and leaves the margin at 0.
                int topMargin = 0;
                if (StringUtils2.isNotEmpty(item.getStrikeText())) {
                    holder.strikeText.setVisibility(View.VISIBLE);
                    holder.strikeText.setText(item.getStrikeText());
                    holder.strikeText.setPaintFlags(holder.strikeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    topMargin = DensityUtils.dp2px(context, 21);
                } else if (StringUtils2.isNotEmpty(item.getOriginalPrice())) {
                    holder.strikeText.setVisibility(View.VISIBLE);
                    holder.strikeText.setText(item.getOriginalPrice());
                    final TextView originalPriceTextView = holder.strikeText;
                    final int flags = originalPriceTextView.getPaintFlags();
                    originalPriceTextView.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // The top margin is rewritten on every bind so a recycled row never keeps an
                // earlier value.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.contentContainer.getLayoutParams();
                params.topMargin = topMargin;
                // A highlighted row gets the highlight background, and in the first position its
                // top margin becomes 18dp, replacing the 21dp strike-text margin.
                if (item.isHighlighted()) {
                    holder.containerBackground.setBackgroundResource(2131236392);
                    if (i == 0) {
                        params.topMargin = DensityUtils.dp2px(holder.contentContainer.getContext(), 18);
                    }
                }
                holder.contentContainer.setLayoutParams(params);
            }
            // In divider mode the divider shows on all rows but the first and last; for three
            // items plus the trailing row that is positions 1 and 2. Without divider mode every
            // row but the first shows it. This runs even when the item is null.
            if (dividerEnabled && i != 0 && i != items.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else if (!dividerEnabled && i != 0) {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // A row right after a highlighted row hides its divider, overriding the choice above.
            boolean isPreviousHighlight = i > 0 && items.get(i - 1).isHighlighted();
            if (isPreviousHighlight) {
                holder.divider.setVisibility(View.GONE);
            }

            // Only divider mode adds the extra space, and only under the last row.
            if (dividerEnabled && i == items.size() - 1) {
                holder.spaceView.setVisibility(View.VISIBLE);
            }
            // Without divider mode the last row gets a 15dp bottom margin and all others 0; in
            // divider mode the bottom margin is left untouched.
            if (!dividerEnabled) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.contentContainer.getLayoutParams();
                if (i == items.size() - 1) {
                    params.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 15);
                } else {
                    params.bottomMargin = 0;
                }
                holder.contentContainer.setLayoutParams(params);
            }
            ViewHelper.getInstance().adjustView(holder.contentContainer);
            return convertView;
        }

        /**
         * Cached row views, stored in the row's tag so recycled rows skip the lookups.
         */
        class ViewHolder {
            TextView title;
            ImageView icon;
            View spaceView;
            View divider;
            View contentContainer;
            View containerBackground;
            TextView strikeText;
            ImageView rightIcon;
        }
    }
}
