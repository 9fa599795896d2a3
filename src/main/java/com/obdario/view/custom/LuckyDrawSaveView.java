/*
 * Fills a composite card for either a drawn code or won prizes: title image, nickname, texts,
 * avatar and one or more LuckyDrawPriceView cards. bindCodeInfo delegates the card to the embedded
 * priceView's code-info overload. bindPrizeInfo puts the first prize into priceView, appends a new
 * LuckyDrawPriceView to prizeContainer for each further prize, and picks a stamp drawable by prize
 * count. Title and avatar loads go through the image loader with the listeners the caller passes
 * in.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.view.model.bean.LuckyDrawCodeInfoBean;
import com.obdario.view.model.bean.LuckyDrawPrizeInfoBean;

public class LuckyDrawSaveView extends RelativeLayout {
    private TextView nicknameView,descView,openTextView,codeTextView;
    private ImageView avatarImage,stampImage,titleImage;
    private LinearLayout prizeContainer;
    private LuckyDrawPriceView priceView;

    public LuckyDrawSaveView(Context context) {
        this(context, null);
    }

    public LuckyDrawSaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawSaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_lucky_draw_save, this);
        initViews();
    }

    private void initViews(){
        openTextView = findViewById(R.id.tv_prize_open);
        codeTextView = findViewById(R.id.tv_prize_info);
        descView = findViewById(R.id.tv_date_text);
        nicknameView = findViewById(R.id.tv_nickname);
        titleImage = findViewById(R.id.iv_title);
        avatarImage = findViewById(R.id.iv_avatar);
        stampImage = findViewById(R.id.iv_stamp);
        priceView = findViewById(R.id.lucky_price);
        prizeContainer = findViewById(R.id.ll_container);
    }

    /**
     * 绑定开奖码信息
     */
    public void bindCodeInfo(LuckyDrawCodeInfoBean codeInfo, ImageLoadingListener2 avataListener,ImageLoadingListener2 titleListener){
        // Nothing is bound when the bean or its data is null.
        if(codeInfo == null || codeInfo.getData() == null){
            return;
        }
        RensaVioImageLoader.getInstance().displayUrl(getContext(),codeInfo.getData().getTitle(),titleImage, 0, titleListener);
        openTextView.setText(codeInfo.getData().getOpen_text());
        codeTextView.setText(codeInfo.getData().getCode_text());
        descView.setText(codeInfo.getData().getDesc());
        // The embedded card reads the same bean and shows its code with the not-won layout.
        priceView.setPrizeModel(codeInfo);
        nicknameView.setText(codeInfo.getData().getNickname());
        RensaVioImageLoader.getInstance().displayUrl(getContext(),codeInfo.getData().getAvatar(),avatarImage, 0, avataListener);
    }

    public void bindPrizeInfo(LuckyDrawPrizeInfoBean prizeInfo,ImageLoadingListener2 avataListener,ImageLoadingListener2 titleListener){
        if(prizeInfo == null || prizeInfo.getData() == null){
            return;
        }
        RensaVioImageLoader.getInstance().displayUrl(getContext(),prizeInfo.getData().getTitle(),titleImage, 0, titleListener);
        nicknameView.setText(prizeInfo.getData().getNickname());
        openTextView.setText(prizeInfo.getData().getPrize_name());
        codeTextView.setText(prizeInfo.getData().getOpen_text());
        // With no prizes, priceView and the stamp image keep whatever they showed before.
        if(CollectionUtils.isNotEmpty(prizeInfo.getData().getPrize_list())){
            priceView.setPrizeModel(prizeInfo.getData().getPrize_list().get(0));
            stampImage.setImageResource(R.drawable.lucky_stamp_2);
            // Stamp by count: 1 prize gives lucky_stamp_2, 2 give lucky_stamp_3, 3 or more give
            // lucky_stamp_4. With 3 prizes, priceView shows index 0 and children are added for
            // indices 1 and 2.
            if(prizeInfo.getData().getPrize_list().size() > 1){
                // prizeContainer is not cleared here, so each call adds its children after
                // whatever the container already holds.
                for (int i = 1; i < prizeInfo.getData().getPrize_list().size(); i++) {
                    LuckyDrawPriceView priceChild = new LuckyDrawPriceView(getContext());
                    ViewGroup.MarginLayoutParams childParams =  new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Each extra card gets a 2dp top margin, converted to pixels for the current
                    // display density.
                    childParams.setMargins(0, DensityUtils.dp2px(getContext(),2),0,0);
                    priceChild.setLayoutParams(childParams);
                    priceChild.setPrizeModel(prizeInfo.getData().getPrize_list().get(i));
                    prizeContainer.addView(priceChild);
                }
                if(prizeInfo.getData().getPrize_list().size() == 2){
                    stampImage.setImageResource(R.drawable.lucky_stamp_3);
                }else {
                    stampImage.setImageResource(R.drawable.lucky_stamp_4);
                }
            }
        }
        RensaVioImageLoader.getInstance().displayUrl(getContext(),prizeInfo.getData().getAvatar(),avatarImage, 0, avataListener);
    }
}
