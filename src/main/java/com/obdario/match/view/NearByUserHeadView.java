/*
 * A LinearLayout that inflates the pairing tip layout and shows a count or description together
 * with a button title. It reports taps on the location container to an optional ILayoutCallback as
 * action 2. While it is in "showing" mode, it loops a rotation animation on one image.
 * resetMactchNumber puts it in the idle state, and switchToMatchingUI puts it in the spinning
 * state; both work through setShow.
 */
package com.obdario.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.ILayoutCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.ViewAnimUtils;

public class NearByUserHeadView extends LinearLayout implements View.OnClickListener{

    private ImageView rotateImage;

    private View contentView;

    private LinearLayout clickableContainer;

    /**
     * Read both by setShow and by the completion Runnable of each animation round, so the last
     * value set decides whether the spin continues.
     */
    private boolean showing = false;
    private ILayoutCallback layoutCallback;
    private TextView tip;
    private TextView buttonTip;
    private Context context;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getLocationContainer:
                if (layoutCallback != null) {
                    // The callback is only set by the two-argument constructor or by
                    // setiLayoutCallback, so without it a tap does nothing; the action code 2 is
                    // sent with no payload.
                    layoutCallback.doUIAction(2, null);
                }
                break;
        }
    }

    public NearByUserHeadView(Context context) {
        this(context, (AttributeSet) null);
    }

    public NearByUserHeadView(Context context, ILayoutCallback layoutCallback) {
        this(context, (AttributeSet) null);
        // Set after the chained constructor has run initView, which works because the callback is
        // only read later, in onClick.
        this.layoutCallback = layoutCallback;
    }

    public NearByUserHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once for each instance whichever one is used.
     */
    public NearByUserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setShow(boolean showing) {
        this.showing = showing;
        updateAnimation();
    }

    private void updateAnimation() {
        if (showing) {
            // When ViewAnimUtils runs the Runnable, it checks showing again: if it is still true,
            // another round starts, and otherwise the animation is cleared, so setShow(false) also
            // ends the loop at the end of the current round.
            ViewAnimUtils.startAnimation(R.anim.rotate_infinite_360, rotateImage, null, new Runnable() {
                @Override
                public void run() {
                    if (showing) {
                        updateAnimation();
                    } else {
                        rotateImage.clearAnimation();
                    }
                }
            });
        } else {
            // Turning showing off clears the animation at once, besides the check done in the
            // completion Runnable.
            rotateImage.clearAnimation();
        }
    }

    public void initView(){
        // Inflating with a null root drops the XML root's layout params, so addView gives the
        // content the default LinearLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.match_pairing_no_data_tip_layout_2, null);
        addView(contentView);
        tip = contentView.findViewById(R.id.tipTextView);
        buttonTip = contentView.findViewById(R.id.buttonTextView);
        clickableContainer = contentView.findViewById(R.id.getLocationContainer);
        // The clickable container's height is forced to 64dp whatever the XML says; its params
        // exist because the inflated layout gave it a parent.
        ViewGroup.LayoutParams params = clickableContainer.getLayoutParams();
        params.height = DensityUtils.dp2px(ApplicationBase.appContext , 64);
        clickableContainer.setLayoutParams(params);
        ImageView locationPermissionImage = contentView.findViewById(R.id.locationPermissionImage);
        rotateImage = contentView.findViewById(R.id.rotateImage);
        clickableContainer.setOnClickListener(this);
    }

    /** Not matching: the number of users matching now, with the match entry's title and text. */
    public void resetMactchNumber(int count, String title, String desc) {
        setShow(false);
        buttonTip.setText(title);
        // An empty or null desc falls back to the count, so (12, title, null) shows "12", while
        // (12, title, "text") shows "text" and ignores the count.
        tip.setText(desc == null || desc.isEmpty() ? String.valueOf(count) : desc);
    }

    /** A match request is running: the image spins until the next resetMactchNumber. */
    public void switchToMatchingUI() {
        setShow(true);
    }

    public void setiLayoutCallback(ILayoutCallback iLayoutCallback) {
        layoutCallback = iLayoutCallback;
    }
}
