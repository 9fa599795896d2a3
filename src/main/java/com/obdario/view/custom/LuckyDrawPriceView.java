/*
 * Renders a single code or prize card, with three setPrizeModel overloads that pick the icon,
 * background and visible child views. The code-info overload shows a "not" icon and background
 * with the code text; the String overload shows an empty-prize background with the icon, code and
 * image hidden; the prize-item overload chooses its layout by prize level. Each overload touches
 * only some of the views, so a view reused across calls keeps whatever the others last set.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;

public class LuckyDrawPriceView extends RelativeLayout {
    private View backgroundView,badgeView;
    private ImageView prizeIcon,prizeImage;
    private TextView codeText,descText,colorText;

    public LuckyDrawPriceView(Context context) {
        this(context, null);
    }

    public LuckyDrawPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_draw_prize, this);
        initViews();
    }

    private void initViews(){
        backgroundView = findViewById(R.id.view_background);
        badgeView = findViewById(R.id.view_badge);
        prizeIcon = findViewById(R.id.iv_prize_type);
        prizeImage = findViewById(R.id.iv_prize_image);
        descText = findViewById(R.id.tv_prize_desc);
        colorText = findViewById(R.id.tv_prize_color);
        codeText = findViewById(R.id.tv_prize_code);
    }
    
    /**
     * A null bean or null data leaves the card exactly as it was.
     */
    public void setPrizeModel(LuckyDrawCodeInfoBean codeModel){
        if(codeModel == null || codeModel.getData() == null){
            return;
        }
        prizeIcon.setImageResource(R.drawable.ic_lucky_not);
        prizeIcon.setVisibility(VISIBLE);
        backgroundView.setBackgroundResource(R.drawable.bg_lucky_code_not);
        codeText.setVisibility(View.VISIBLE);
        codeText.setText(codeModel.getData().getCode());
        prizeImage.setVisibility(GONE);
        badgeView.setVisibility(GONE);
    }

    /**
     * The argument is never read; any string, including null, produces the same empty card.
     */
    public void setPrizeModel(String model){
        backgroundView.setBackgroundResource(R.drawable.bg_lucky_prize_empty);
        prizeIcon.setVisibility(GONE);
        codeText.setVisibility(GONE);
        prizeImage.setVisibility(GONE);
        badgeView.setVisibility(GONE);
    }
    public void setPrizeModel(LuckyDrawPrizeInfoBean.PrizeList prizeItem){
        if(prizeItem == null){
            return;
        }
        prizeIcon.setVisibility(VISIBLE);
        // The level must be non-null, since a switch on a null String throws NullPointerException;
        // level "4" and any unknown value share the last-level icon.
        switch (prizeItem.getPrize_level()){
            case "1":
                prizeIcon.setImageResource(R.drawable.ic_lucky_one);
                break;
            case "2":
                prizeIcon.setImageResource(R.drawable.ic_lucky_two);
                break;
            case "3":
                prizeIcon.setImageResource(R.drawable.ic_lucky_three);
                break;
            case "4":
                prizeIcon.setImageResource(R.drawable.ic_lucky_last);
                break;
            default:
                prizeIcon.setImageResource(R.drawable.ic_lucky_last);
                break;
        }
        switch (prizeItem.getPrize_level()){
            case "1":
            case "2":
            case "3":
                // Levels 1–3 show the prize image, description and colour. This branch does not
                // set badgeView visible, so it keeps whatever visibility it already had.
                backgroundView.setBackgroundResource(R.drawable.bg_lucky_prize);
                codeText.setVisibility(View.GONE);
                prizeImage.setVisibility(VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),prizeItem.getPrize_image(),prizeImage,0);
                descText.setText(prizeItem.getPrize_desc());
                colorText.setText(prizeItem.getPrize_color());
                break;
            // Level "4" and any other value fall back to the code layout, e.g. level "5" renders
            // exactly like "4": code text shown, prize image and badge hidden.
            case "4":
            default:
                prizeIcon.setImageResource(R.drawable.ic_lucky_last);
                backgroundView.setBackgroundResource(R.drawable.bg_lucky_code_not);
                codeText.setVisibility(VISIBLE);
                codeText.setText(prizeItem.getCode());
                prizeImage.setVisibility(GONE);
                badgeView.setVisibility(GONE);
                break;
        }
    }
}
