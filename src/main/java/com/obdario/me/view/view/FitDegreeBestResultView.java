/*
 * Shows one best-match result card with an avatar, a rank badge, a score with its unit, and a
 * price and lock icon shown only when locked. The constructors inflate the layout into this
 * RelativeLayout and cache its children, so setBestMatch and applyScale can run any time after
 * construction. setBestMatch uses the position index to pick the badge image, text colour and
 * sizes, then builds the score text and loads the avatar according to the lock flag. applyScale
 * later enlarges the sizes of the index-1 card, and a later setBestMatch with index 0, 1 or 2 sets
 * the sizes back. bindData, setSingleWidth and showSingle only delegate.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.obdario.R;

/**
 * @Description 配互测试结果
 *
 * 页面描述：配互测试结果页面
 *
 */
public class FitDegreeBestResultView extends RelativeLayout {
    /**
     * Child views are looked up once in initViews, and every later method uses them without null
     * checks, so the layout must contain each of these ids.
     */
    private ImageView ivBestAvatar;
    private ImageView ivBestBadge;
    private ImageView ivLockIcon;
    private TextView tvScore;
    private TextView tvUnit;
    private TextView tvPrice;

    public FitDegreeBestResultView(Context context) {
        this(context, null);
    }

    public FitDegreeBestResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here, so the layout is inflated exactly once per instance,
     * whichever constructor the framework calls.
     */
    public FitDegreeBestResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children to this view and returns
        // this, so the lookups below search the inflated tree.
        View vieew = inflate(context, 2131495264, this);
        tvScore = vieew.findViewById(2131304410);
        tvUnit = vieew.findViewById(R.id.tv_unit);
        tvPrice = vieew.findViewById(R.id.tv_price);
        ivBestAvatar = vieew.findViewById(2131298675);
        ivBestBadge = vieew.findViewById(2131298676);
        ivLockIcon = vieew.findViewById(2131298677);
    }

    /**
     * Returns the same view that setBestMatch loads the avatar into, so an image set through it
     * from outside is replaced by the next setBestMatch.
     */
    public ImageView getIv_best_avatar() {
        return ivBestAvatar;
    }

    /**
     * Returns without touching any view when the bean, its result or its userinfo is null, so the
     * card keeps whatever it showed before. Index values 0, 1 and 2 pick the styling. Any other
     * value skips the colour and badge switch, uses unit text size 20 and leaves the sizes as they
     * were.
     */
    public void setBestMatch(FitDegreeMeasureBean.BestMatchBean bestMatch, int mIndex) {
        if (bestMatch == null) {
            return;
        }
        if (bestMatch.getResult() == null || bestMatch.getUserinfo() == null) {
            return;
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(bestMatch.getResult().getFenzhi());
        tvPrice.setText(bestMatch.getResult().getPrice_text());
        // Each index sets its own badge image and a single colour, used both as the text colour
        // and as a 6dp glow (shadow offset 0,0) on the score and the unit.
        switch (mIndex) {
            case 0:
                ivBestBadge.setImageResource(2131232953);
                tvScore.setTextColor(Color.parseColor("#FFFFFF"));
                tvUnit.setTextColor(Color.parseColor("#FFFFFF"));
                tvScore.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFFFF"));
                tvUnit.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFFFF"));
                break;
            case 1:
                ivBestBadge.setImageResource(2131232951);
                tvScore.setTextColor(Color.parseColor("#FFFEB1"));
                tvUnit.setTextColor(Color.parseColor("#FFFEB1"));
                tvScore.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFEB1"));
                tvUnit.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFFEB1"));
                break;
            case 2:
                ivBestBadge.setImageResource(2131232952);
                tvScore.setTextColor(Color.parseColor("#FFE8E8"));
                tvUnit.setTextColor(Color.parseColor("#FFE8E8"));
                tvScore.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFE8E8"));
                tvUnit.setShadowLayer(DensityUtils.dp2px(getContext(), 6), 0, 0, Color.parseColor("#FFE8E8"));
                break;
        }
        // textSize is the dp size of the separate unit view. It ends as 28 for index 1 and 20 for
        // indices 0, 2 and any other value.
        int textSize = 28;
        switch (mIndex) {
            case 0:
            case 2:
                textSize = 20;
                // Indices 0 and 2 form the smaller card: 20dp digits, badge 108x127dp, avatar
                // 81x108dp and lock-icon top margin 47dp. The span covers only the characters of
                // getFenzhi.
                stringBuilder.setSpan(new AbsoluteSizeSpan(20, true), 0, bestMatch.getResult().getFenzhi().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewGroup.LayoutParams lp = ivBestBadge.getLayoutParams();
                lp.width = DensityUtils.dp2px(getContext(), 108);
                lp.height = DensityUtils.dp2px(getContext(), 127);
                ivBestBadge.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivBestAvatar.getLayoutParams();
                mlp.width = DensityUtils.dp2px(getContext(), 81);
                mlp.height = DensityUtils.dp2px(getContext(), 108);
                ivBestAvatar.setLayoutParams(mlp);
                ViewGroup.MarginLayoutParams lockLayoutParams = (ViewGroup.MarginLayoutParams) ivLockIcon.getLayoutParams();
                lockLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 47);
                ivLockIcon.setLayoutParams(lockLayoutParams);
                break;
            case 1:
                textSize = 28;
                // Index 1 is the larger card: 28dp digits, badge 117x146dp, avatar 87x116dp and
                // lock-icon top margin 52dp. applyScale multiplies these same base numbers.
                stringBuilder.setSpan(new AbsoluteSizeSpan(28, true), 0, bestMatch.getResult().getFenzhi().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ViewGroup.LayoutParams layoutParams = ivBestBadge.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(getContext(), 117);
                layoutParams.height = DensityUtils.dp2px(getContext(), 146);
                ivBestBadge.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) ivBestAvatar.getLayoutParams();
                margin.width = DensityUtils.dp2px(getContext(), 87);
                margin.height = DensityUtils.dp2px(getContext(), 116);
                ivBestAvatar.setLayoutParams(margin);
                ViewGroup.MarginLayoutParams lockMarginLayoutParams = (ViewGroup.MarginLayoutParams) ivLockIcon.getLayoutParams();
                lockMarginLayoutParams.topMargin = DensityUtils.dp2px(getContext(), 52);
                ivLockIcon.setLayoutParams(lockMarginLayoutParams);
                break;
            default:
                textSize = 20;
                break;
        }
        // An empty unit falls back to "%". The "%" unit goes into the separate tvUnit at textSize.
        // Any other unit is appended to the score text at 20dp and tvUnit is hidden. Example:
        // fenzhi "95" with unit "pt" gives "95pt", where characters 0–2 keep the index size and
        // characters 2–4 are 20dp.
        String tempUnit = StringUtils2.isNotEmpty(bestMatch.getResult().getFenzhi_unit()) ? bestMatch.getResult().getFenzhi_unit() : "%";
        if ("%".equals(tempUnit)) {
            tvUnit.setVisibility(View.VISIBLE);
            tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tvUnit.setText(tempUnit);
        } else {
            tvUnit.setVisibility(View.GONE);
            stringBuilder.append(tempUnit);
            stringBuilder.setSpan(new AbsoluteSizeSpan(20, true), bestMatch.getResult().getFenzhi().length(), stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvScore.setText(stringBuilder);
        // Only the exact string "0" counts as unlocked. Any other value, null included, shows the
        // lock icon and price and loads the avatar with 50 instead of 0 as the first numeric
        // argument.
        if ("0".equals(bestMatch.getResult().getIs_locked())) {
            RensaVioImageLoader.getInstance().displayWithTransform(getContext(), bestMatch.getUserinfo().getAvatar(), ivBestAvatar, 0, 0, "", 0, null);
            this.ivLockIcon.setVisibility(View.GONE);
            tvPrice.setVisibility(View.GONE);
        } else {
            RensaVioImageLoader.getInstance().displayWithTransform(getContext(), bestMatch.getUserinfo().getAvatar(), ivBestAvatar, 50, 0, "", 0, null);
            this.ivLockIcon.setVisibility(View.VISIBLE);
            tvPrice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rate is screenWidth divided by 117dp in pixels, which is the index-1 badge width. A rate
     * of 1 or below changes nothing, so this only ever enlarges. Example: at density 3, 117dp is
     * 351px, and screenWidth 702 gives rate 2.0, a 702x876px badge, a 522x696px avatar and a 312px
     * lock margin.
     */
    public void applyScale(int screenWidth) {
        float widthScaleRate = screenWidth / (float)DensityUtils.dp2px(ApplicationBase.instance, 117);
        if (widthScaleRate <= 1.0f) {
            return;
        }
        ViewGroup.LayoutParams lp = ivBestBadge.getLayoutParams();
        lp.width = (int) (DensityUtils.dp2px(getContext(), 117) * widthScaleRate);
        lp.height = (int) (DensityUtils.dp2px(getContext(), 146) * widthScaleRate);
        ivBestBadge.setLayoutParams(lp);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivBestAvatar.getLayoutParams();
        mlp.width = (int) (DensityUtils.dp2px(getContext(), 87) * widthScaleRate);
        mlp.height = (int) (DensityUtils.dp2px(getContext(), 116) * widthScaleRate);
        ivBestAvatar.setLayoutParams(mlp);
        ViewGroup.MarginLayoutParams lockLayoutParams = (ViewGroup.MarginLayoutParams) ivLockIcon.getLayoutParams();
        lockLayoutParams.topMargin = (int) (DensityUtils.dp2px(getContext(), 52) * widthScaleRate);
        ivLockIcon.setLayoutParams(lockLayoutParams);
    }

    /** The screens bind and size the single best match under these names. */
    public void bindData(FitDegreeMeasureBean.BestMatchBean bestMatch, int mIndex) {
        // Passes both arguments to setBestMatch unchanged, so the same null and index rules apply.
        setBestMatch(bestMatch, mIndex);
    }

    /**
     * Only an alias of applyScale, so width must be in pixels, like the 117dp value it is compared
     * against.
     */
    public void setSingleWidth(int width) {
        applyScale(width);
    }

    /**
     * Another alias of applyScale, with the same pixel-width rule.
     */
    public void showSingle(int width) {
        applyScale(width);
    }
}
