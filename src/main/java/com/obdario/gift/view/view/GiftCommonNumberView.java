/*
 * Shows the preset gift quantities 1, 10, 30, 66 and 188 plus a "more" entry, highlights one
 * choice, and reports taps to a GiftClickCallback. Each preset view carries its quantity as a
 * String tag, which selectView reads when a tap arrives. A tap on a preset goes through onClick
 * into selectView with isClick true, so the callback can veto it before the highlight moves and
 * then receives onNumberClick. A tap on the more entry skips selectView and goes straight to
 * onOtherClick. setNumber drives the same highlight logic from code without any callbacks, and a
 * value outside the presets is written into the more label.
 */
package com.obdario.gift.view.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.gift.listener.GiftClickCallback;

public class GiftCommonNumberView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private View rootView;
    private View moreView;
    /**
     * moreText is the label inside moreView, while moreView is the clickable, highlightable
     * container.
     */
    private TextView numberOneView, numberTenView, numberThirtyView, numberSixtySixView, numberOneEightyEightView, moreText;
    private GiftClickCallback callBack;
    /**
     * Kept so the arrow can be restored on the more label after a custom number has replaced it.
     */
    private Drawable moreIcon;

    public GiftCommonNumberView(Context context) {
        this(context, null);
    }

    public GiftCommonNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftCommonNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_gift_number_select_view, this);
        numberOneView = rootView.findViewById(R.id.number_one);
        // The tag strings must match the cases in setNumber, because the tag is what is passed to
        // the callback.
        numberOneView.setTag("1");
        numberTenView = rootView.findViewById(R.id.number_ten);
        numberTenView.setTag("10");
        numberThirtyView = rootView.findViewById(R.id.number_thirty);
        numberThirtyView.setTag("30");
        numberSixtySixView = rootView.findViewById(R.id.number_sixty_six);
        numberSixtySixView.setTag("66");
        numberOneEightyEightView = rootView.findViewById(R.id.number_one_eighty_eight);
        numberOneEightyEightView.setTag("188");
        moreText = rootView.findViewById(R.id.more_text);
        moreView = rootView.findViewById(R.id.moreView);

        numberOneView.setOnClickListener(this);
        numberTenView.setOnClickListener(this);
        numberThirtyView.setOnClickListener(this);
        numberSixtySixView.setOnClickListener(this);
        numberOneEightyEightView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        // Loaded once here and reused whenever the more label is reset.
        moreIcon = getResources().getDrawable(R.drawable.gift_number_more_icon);
    }

    /**
     * With isClick false nothing is reported, and number keeps its "1" default, which is used only
     * on the click path.
     */
    private void selectView(View clickView, boolean isClick) {
        String number = "1";
        if (isClick) {
            if (clickView.getTag() instanceof String) {
                number = (String) clickView.getTag();
                // If interceptorClick returns true, the tap is consumed before any highlight
                // changes, so the old selection stays visible.
                if (null != callBack && callBack.interceptorClick(number)) {
                    return;
                }
            }
        }
        // Every option is cleared first so exactly one view carries the selection background
        // afterwards.
        numberOneView.setBackgroundResource(0);
        numberTenView.setBackgroundResource(0);
        numberThirtyView.setBackgroundResource(0);
        numberSixtySixView.setBackgroundResource(0);
        numberOneEightyEightView.setBackgroundResource(0);
        moreView.setBackgroundResource(0);

        clickView.setBackgroundResource(R.drawable.gift_input_number_bg);

        // Picking a preset turns a custom number in the more label back into the default text; the
        // equals check skips this when the label already shows it.
        if (clickView.getId() != R.id.moreView) {
            String moreStr = "更多";
            if (!moreStr.equals(moreText.getText().toString())) {
                moreText.setText(moreStr);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to its minimum size first or the arrow could be drawn with empty bounds.
                moreIcon.setBounds(0, 0, moreIcon.getMinimumWidth(), moreIcon.getMinimumHeight());
                moreText.setCompoundDrawables(null, null, moreIcon, null);
            }
        }
        // Selections made from code via setNumber stop here, so no callback fires for them.
        if (!isClick) {
            return;
        }
        switch (clickView.getId()) {
            case R.id.number_one:
            case R.id.number_ten:
            case R.id.number_thirty:
            case R.id.number_sixty_six:
            case R.id.number_one_eighty_eight:
                if (null != callBack) {
                    callBack.onNumberClick(number);
                }
                break;
            case R.id.moreView:
                if (null != callBack) {
                    callBack.onOtherClick(clickView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.number_one:
            case R.id.number_ten:
            case R.id.number_thirty:
            case R.id.number_sixty_six:
            case R.id.number_one_eighty_eight:
                selectView(view, true);
                break;
            // The more entry does not change the highlight on tap; the receiver decides what
            // follows, for example opening an input dialog.
            case R.id.moreView:
                if (null != callBack) {
                    callBack.onOtherClick(view);
                }
                break;
            default:
                break;
        }
    }

    public void setGiftNumberCallBack(GiftClickCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * A null value is ignored and leaves the current selection as it is.
     */
    public void setNumber(String number) {
        if (null == number) {
            return;
        }
        switch (number) {
            case "1":
                selectView(numberOneView, false);
                break;
            case "10":
                selectView(numberTenView, false);
                break;
            case "30":
                selectView(numberThirtyView, false);
                break;
            case "66":
                selectView(numberSixtySixView, false);
                break;
            case "188":
                selectView(numberOneEightyEightView, false);
                break;
            // For example, "99" highlights the more entry, shows "99" in its label and removes the
            // arrow. selectView skips the label reset here because the clicked id is moreView.
            default:
                selectView(moreView, false);
                moreText.setText(number);
                moreText.setCompoundDrawables(null, null, null, null);
                break;
        }
    }
}
