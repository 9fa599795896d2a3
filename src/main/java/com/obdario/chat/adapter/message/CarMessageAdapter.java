/*
 * Binds a car-info chat card into a ProfileHolder. When the holder is on the user's own side it
 * reads the from_-prefixed fields, and otherwise the plain ones. bindViewHolder returns early
 * unless the message is a car-info message with a non-null car_info. It then fills up to two
 * colored title labels through bindTitles and shows either a button or the content view through
 * bindButton. Links are stored as view tags during binding and opened on click through
 * ConfigResponseParser.openLink. The card root also gets a position tag and this adapter as its
 * long-click listener.
 */
package com.obdario.chat.adapter.message;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.ProfileHolder;
import com.obdario.chat.entity.ChatCarMessage;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

import java.util.List;

public class CarMessageAdapter extends BaseMessageAdapter<ProfileHolder> {

    public CarMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    /**
     * Only the first two titles are used: index 0 goes to ageText and index 1 to distanceText, and
     * any further entries are skipped. An empty or null list hides the whole title row.
     */
    private void bindTitles(ProfileHolder holder, List<ChatCarMessage.TitleBean> titleList) {
        if (CollectionUtils.isNotEmpty(titleList)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            // With exactly one title the second label is hidden here, since the loop below only
            // ever makes it visible.
            if (titleList.size() == 1) {
                holder.distanceText.setVisibility(View.GONE);
            }
            for (int i = 0; i < titleList.size(); i++) {
                ChatCarMessage.TitleBean title = titleList.get(i);
                if (i == 0) {
                    holder.ageText.setVisibility(View.VISIBLE);
                    holder.ageText.setText(title.getText());
                    holder.ageText.setTextColor(ColorUtils2.parseColor(title.getColor()));
                } else if (i == 1) {
                    holder.distanceText.setVisibility(View.VISIBLE);
                    holder.distanceText.setText(title.getText());
                    holder.distanceText.setTextColor(ColorUtils2.parseColor(title.getColor()));
                }
            }
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-empty button text turns nameText into the action button with its divider line and
     * hides contentView. Empty or null text does the reverse, so exactly one of nameText and
     * contentView is visible.
     */
    private void bindButton(ProfileHolder holder, String buttonText) {
        if (StringUtils2.isNotEmpty(buttonText)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(buttonText);
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(ProfileHolder holder, ChatMessage data, int pos) {
        if (!ChatMessageUtils.isCarInfoMessage(data)) {
            return;
        }

        ChatCarMessage car_info = data.getUserExt().getCar_info();

        if (car_info == null) {
            return;
        }
        holder.guestView.setTag(pos);
        // isSelf only selects which set of fields is read; both branches set the same click tag,
        // titles, link tag and button, so the views are filled the same way on either side.
        if (holder.isSelf) {
            // The click link is stored under the R.id.id_tag key, so it survives the later
            // setTag(pos), which replaces only the plain tag.
            holder.tagLayout.setTag(R.id.id_tag, car_info.getFrom_click_tag());
            bindTitles(holder, car_info.getFrom_title_list());
            holder.nameText.setTag(car_info.getFrom_tag());
            bindButton(holder, car_info.getFrom_button_text());
        } else {
            holder.tagLayout.setTag(R.id.id_tag, car_info.getClick_tag());
            bindTitles(holder, car_info.getTitle_list());
            holder.nameText.setTag(car_info.getTag());
            bindButton(holder, car_info.getButton_text());
        }

        AppImageLoader.getInstance().displayWithPlaceholder(holder.genderIcon.getContext(), car_info.getImage(), holder.genderIcon, 0);
        holder.timeText.setText(car_info.getName());

        // The listener reads the link back from the view's tag instead of capturing car_info, and
        // opens it only when it is a String; a null tag does nothing. When isFastClick returns
        // true, the tap is dropped.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag instanceof String) {
                    ConfigResponseParser.openLink((String) tag, v.getContext());
                }
            }
        });

        holder.tagLayout.setOnClickListener(v -> {
            if (ClickUtils.isFastClick()) {
                return;
            }
            Object tag = v.getTag(R.id.id_tag);
            if (tag instanceof String) {
                ConfigResponseParser.openLink((String) tag, v.getContext());
            }
        });
        // The plain tag holds the adapter position next to the long-click registration; the keyed
        // link tag set earlier is stored separately and is not affected.
        holder.tagLayout.setTag(pos);
        holder.tagLayout.setOnLongClickListener(this);
        ViewGroup.LayoutParams layoutParams = holder.tagLayout.getLayoutParams();
        // The card width is recomputed from TextWidthHelper, with 0 passed, on every bind.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        holder.tagLayout.setLayoutParams(layoutParams);
    }

    @Override
    public ProfileHolder createViewHolder(View view, boolean isSent) {
        // isSent selects the right-aligned layout, otherwise the left-aligned one.
        int layoutResId = isSent ? R.layout.st_layout_right_item_chat_car : R.layout.st_layout_left_item_chat_car;
        return new ProfileHolder(view, isSent, layoutResId);
    }

}
