/*
 * Shows a horizontally scrolling intimacy-level track: a RecyclerView of level items, each one
 * itemWidth wide, with a fill bar and an indicator placed from the current value, plus optional
 * top and bottom gift buttons and two wing decorations. setList copies the levels, tags each one
 * with an animation type from the parsed view configs, recomputes the fill and refreshes the
 * adapter. setValues stores the value and its display text and recomputes the fill, and
 * scrollToCurrentLevel then scrolls the outer HorizontalScrollView toward the level that holds the
 * value. setTopGift and setBottomGift each store a gift and rebuild their button, and the bottom
 * one also resizes the shared gift container.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.model.bean.SendGiftBean;
import com.obdario.chat.view.binder.EmptyIntimacyBinder;
import com.obdario.chat.view.binder.IntimacyProItemBinder;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.parser.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ScrollProgressView extends LinearLayout {

    private IntimacyProItemBinder progressBinder;
    private RecyclerView recyclerView;
    /**
     * Width in pixels of one level slot, 110dp converted in the constructor. The fill width, the
     * indicator margin and the scroll positions are all built from multiples or fractions of it.
     */
    private int itemWidth = 0;
    /**
     * Owned by this view: setList replaces its contents rather than the reference, so it stays
     * non-null.
     */
    private List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> levelList = new ArrayList<>();
    /**
     * Handed to the adapter once in initViews, then cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private List<Object> adapterItems = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private Context context;
    private String otherUserId;
    private RensaVioSVGAImageView progressSvga;
    private View rootView;
    private HorizontalScrollView scrollView;
    private ViewGroup indicatorLayout;
    private View leftWing;
    private View rightWing;
    /**
     * Called with code 1 and null when the top gift is clicked and the gift has no tag.
     */
    private ResultCallback fastCallBack;
    private View progressFill;
    /**
     * Current value as text. Every use parses it to a double, and a value that does not parse
     * becomes -1 and is skipped.
     */
    private String value = "";
    private String valueShow = "";
    private TextView valueText;

    /**
     * Parses the configs afresh on each call and swaps null for an empty list, so callers can
     * iterate without a null check.
     */
    private List<QinmiduViewConfig> getListQinmi() {
        List<QinmiduViewConfig> qinmiduViewConfigs = new ResponseParser().parseQinmiduViewConfigs();
        if (qinmiduViewConfigs == null)
            qinmiduViewConfigs = new ArrayList<>();
        return qinmiduViewConfigs;
    }

    public ScrollProgressView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollProgressView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // itemWidth must be set before initViews, which sizes the indicator and the item gap from
        // it.
        itemWidth = DensityUtils.dp2px(getContext(), 110);
        initViews();
    }

    @Nullable
    private View giftContainer; // 送礼按钮容器
    private ImageView topGiftIcon;
    private RensaVioSVGAImageView topGiftSvga;
    private TextView topGiftText;

    private View bottomGiftView; // 礼物按钮
    private ImageView bottomGiftIcon;
    private TextView bottomGiftText;

    /**
     * A null gift means the matching button is hidden.
     */
    private SendGiftBean topGift;
    private SendGiftBean bottomGift;

    private void initViews() {
        rootView = View.inflate(context, R.layout.view_scroller_progress_bar, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        giftContainer = rootView.findViewById(R.id.gift_container); // 礼物container

        topGiftIcon = (ImageView) rootView.findViewById(R.id.gift_icon); // 礼物icon
        topGiftSvga = (RensaVioSVGAImageView) rootView.findViewById(R.id.gift_svga); // 礼物svg
        topGiftSvga.setInterceptDetachedFromWindow(true); // 拦截 onDetachedFromWindow
        topGiftText = (TextView) rootView.findViewById(R.id.gift_text); // 礼物text

        bottomGiftView = rootView.findViewById(R.id.bottom_gift); // 底部礼物button

        bottomGiftIcon = (ImageView) rootView.findViewById(R.id.bottom_gift_icon);
        bottomGiftText = (TextView) rootView.findViewById(R.id.bottom_gift_text);

        rightWing = rootView.findViewById(R.id.right_wing);
        leftWing = rootView.findViewById(R.id.left_wing);

        progressFill = rootView.findViewById(R.id.progress_damo);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView2);
        progressSvga = (RensaVioSVGAImageView) rootView.findViewById(R.id.progressSvga);
        progressSvga.setInterceptDetachedFromWindow(true); // 拦截 onDetachedFromWindow

        valueText = (TextView) rootView.findViewById(R.id.valueText);
        indicatorLayout = rootView.findViewById(R.id.layoutIndicator);
        // The indicator is made exactly one slot wide, so its left margin (a multiple of itemWidth
        // set in updateProgressWidth) lines it up with a level slot.
        ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        indicatorLayout.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(6);
        progressBinder = new IntimacyProItemBinder();
        // Level beans render through the progress binder and String items through the empty
        // binder; setList fills adapterItems with level beans.
        adapter.setItems(adapterItems);
        adapter.register(IntimacyDetailsBean.DataBean.FriendlyLevelBean.class, progressBinder);
        adapter.register(String.class, new EmptyIntimacyBinder());
        recyclerView.setAdapter(adapter);
        // Hidden until setList supplies levels.
        recyclerView.setVisibility(GONE);
        // Change animations are turned off so that updated items redraw in place without a
        // cross-fade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Gap added to the left of every item after the first: 110dp minus 88dp, which is 22dp in
        // pixels.
        final int decorationOffset = itemWidth - DensityUtils.dp2px(getContext(), 88);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int adapterPosition = parent.getChildAdapterPosition(view);
                // Position 0 gets no gap, and so does NO_POSITION (-1) for a view that is being
                // removed.
                if (adapterPosition > 0) {
                    outRect.left = decorationOffset;
                } else {
                    outRect.left = 0;
                }

            }
        });
        ViewHelper.getInstance().attach(this);
    }


    /**
     * For each level, reads its min bound into dmax (0 when empty) and picks the first config
     * whose max is greater than it. That config gets its position as its index, and the level
     * takes its animation type. Example: with configs whose max values are 100 and 500, a level
     * with min 100 matches the second config, index 1. A level that matches no config keeps its
     * type. The min and each config max must be numeric text for Double.parseDouble.
     */
    private void updateLevelTypes() {

        List<QinmiduViewConfig> listQinmi = this.getListQinmi();

        if (levelList == null) {
            return;
        }

        for (IntimacyDetailsBean.DataBean.FriendlyLevelBean model : levelList) {
            if (model == null) {
                continue;
            }
            double dmax = 0;
            String max = model.getMin();
            if (StringUtils2.isNotEmpty(max)) {
                dmax = Double.parseDouble(max);
            }
            if (ListUtils.isNotEmpty(listQinmi)) {
                int index = 0;
                for (QinmiduViewConfig config : listQinmi) {
                    if (dmax < Double.parseDouble(config.getMax())) {
                        config.setIndex(index);
                        model.setType(config.getAnimation_type());
                        break;
                    }

                    index = index + 1;
                }

            }
        }
    }

    /**
     * Adds a full itemWidth for each level whose max the value has reached, and for a level that
     * holds the value it adds a proportional share plus 6dp. Only the full-level sum becomes the
     * indicator's left margin. Example at density 3 with itemWidth 330, levels 0-100 and 100-300,
     * and value 200: the first level adds 330, the second adds 100/200*330 = 165 plus 18, so the
     * fill is 513 and the indicator sits at 330. The value text shows only when some level holds
     * the value below its max.
     */
    private void updateProgressWidth() {
        valueText.setVisibility(GONE);
        int width = 0;
        int itemW = 0;
        if (ListUtils.isNotEmpty(levelList)) {
            double dvalue = StringUtil2.parseDoubleOrDefault(value, -1);
            for (IntimacyDetailsBean.DataBean.FriendlyLevelBean model : levelList) {
                double dmin = StringUtil2.parseDoubleOrDefault(model.getMin(), -1);
                double dmax = StringUtil2.parseDoubleOrDefault(model.getMax(), -1);
                // -1 is the parse-failure default, so a bound or value that really equals -1 is
                // skipped as well.
                if (dmin == -1 || dmax == -1 || dvalue == -1) {
                    continue;
                }
                if (dvalue >= dmax) {
                    width += itemWidth;
                    itemW += itemWidth;
                } else if (dvalue >= dmin) {
                    width += (int) ((dvalue - dmin) / (dmax - dmin) * itemWidth) + (DeviceUiUtils.dp2px(getContext(), 6.0F));
                    valueText.setVisibility(VISIBLE);
                }
            }
        }
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) indicatorLayout.getLayoutParams();
        layoutParams.leftMargin = itemW;
        indicatorLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams2 = progressFill.getLayoutParams();
        layoutParams2.width = width;
        progressFill.setLayoutParams(layoutParams2);
    }

    /**
     * With a top gift, shows the container and wires its click. It then shows the SVGA animation
     * when a button SVGA URL is set, or the static icon otherwise, and sets the label. Without a
     * top gift, it hides the container and the right wing.
     */
    private void updateTopGift() {
        if (null != topGift) {

            if (null != giftContainer) {
                giftContainer.setVisibility(VISIBLE); // 礼物第一个按钮 展示

                // The listener reads topGift at click time, and a non-empty tag takes priority
                // over the fast callback.
                giftContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils2.isNotEmpty(topGift.getTag())) {
                            ConfigResponseParser.openTag(topGift.getTag(), giftContainer.getContext());
                        } else if (null != fastCallBack) {
                            fastCallBack.callback(1, null);
                        }
                    }
                });
            }


            if (StringUtils2.isNotEmpty(topGift.getGift_button_svga())) { // 有svg展示svg
                topGiftIcon.setVisibility(GONE); // icon 不展示
                topGiftSvga.setVisibility(VISIBLE); // svg 展示

                SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), topGift.getGift_button_svga(), topGiftSvga);
            } else { // 没有 svg展示 icon
                topGiftSvga.setVisibility(GONE);
                topGiftIcon.setVisibility(VISIBLE);

                if (null != topGiftIcon) {
                    ImageLoader.getInstance().displayWithPlaceholder(topGiftIcon.getContext(), topGift.getIcon(), topGiftIcon, -1);
                }
            }
            if (null != topGiftText) {
                topGiftText.setText(StringUtils2.nullToEmpty(topGift.getText()));
            }

        } else { // 第一个礼物按钮不显示
            if (null != giftContainer) {
                giftContainer.setVisibility(GONE); // 容器不展示
            }
            if (null != rightWing)
                rightWing.setVisibility(GONE);
        }
    }

    // 底部礼物按钮, 显示时容器宽度 133dp, 否则 190dp
    private void updateBottomGift() {
        giftContainer.setBackgroundResource(R.drawable.background_pet_gift_button_center);
        // Each branch below picks the width, and it is applied once at the end through
        // setLayoutParams.
        ViewGroup.LayoutParams layoutParams = giftContainer.getLayoutParams();
        if (null != bottomGift) { // 底部显示

            if (null != bottomGiftView) {
                bottomGiftView.setVisibility(VISIBLE);
                // Appends the userid parameter with '&' when the tag already has a query string
                // and with '?' otherwise. For example, "page?x=1" becomes "page?x=1&userid=42" and
                // "page" becomes "page?userid=42"; an empty tag opens nothing. otherUserId is read
                // when clicked, so setOtherUserId may come after setBottomGift.
                bottomGiftView.setOnClickListener(view -> {
                    // 根据 tag 拼接 userid 参数
                    if (StringUtils2.isNotEmpty(bottomGift.getTag())) {
                        String tag = bottomGift.getTag();
                        if (tag.contains("?")) {
                            tag += ("&userid=" + otherUserId);
                        } else {
                            tag += ("?userid=" + otherUserId);
                        }
                        ConfigResponseParser.openTag(tag, bottomGiftView.getContext());
                    }
                });
            }
            if (bottomGiftIcon != null) {
                ImageLoader.getInstance().displayWithPlaceholder(bottomGiftIcon.getContext(), bottomGift.getIcon(), bottomGiftIcon, -1);
            }

            if (null != bottomGiftText)
                bottomGiftText.setText(StringUtils2.nullToEmpty(bottomGift.getText()));

            giftContainer.setBackgroundResource(R.drawable.background_pet_gift_button_center_margin);
            layoutParams.width = DensityUtils.dp2px(getContext(), 133);
        } else { // 底部不展示
            if (bottomGiftView != null) {
                bottomGiftView.setVisibility(GONE);
            }
            if (rightWing != null) {
                rightWing.setVisibility(GONE);
            }
            // The left wing is hidden here only when neither gift is present.
            if (topGift == null && leftWing != null) {
                leftWing.setVisibility(GONE);
            }
            giftContainer.setBackgroundResource(R.drawable.background_pet_gift_button_center);
            layoutParams.width = DensityUtils.dp2px(getContext(), 190);
        }

        giftContainer.setLayoutParams(layoutParams);
    }

    public ResultCallback getFastCallBack() {
        return fastCallBack;
    }

    public List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> getList() {
        return levelList;
    }

    public String getOtherUserId() {
        return otherUserId;
    }

    public String getValue() {
        return value;
    }

    public String getValueShow() {
        return valueShow;
    }

    /**
     * Refreshes the adapter, then posts the scroll so it runs in a later UI-thread pass, not
     * during this call. Each level that holds the value (min <= value <= max) sets the scroll
     * position. If the value equals one level's max and the next level's min, both match and the
     * later scroll wins.
     */
    public void scrollToCurrentLevel() {

        if (levelList == null || levelList.size() == 0) {
            return;
        }

        adapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < levelList.size(); i++) {

                    if (!StringUtils2.isEmpty(value)) {
                        double dvalue = StringUtil2.parseDoubleOrDefault(value, -1);
                        double dmin = StringUtil2.parseDoubleOrDefault(levelList.get(i).getMin(), -1);
                        double dmax = StringUtil2.parseDoubleOrDefault(levelList.get(i).getMax(), -1);
                        if (dmin == -1 || dmax == -1 || dvalue == -1) {
                            continue;
                        }
                        if (dvalue >= dmin && dvalue <= dmax) {
                            if (i > 1) {
                                // Brings slot i toward the middle of the viewport, and the first
                                // two levels simply scroll to 0. Example at density 3 with
                                // itemWidth 330 and a viewport of 1080: level 3 gives 990 - 540 +
                                // 132 = 582; a negative result is clamped to 0.
                                int scroll = itemWidth * i - scrollView.getWidth() / 2 + DensityUtils.dp2px(getContext(), 44);
                                if (scroll < 0) {
                                    scroll = 0;
                                }
                                scrollView.scrollTo(scroll, 0);
                            } else {
                                scrollView.scrollTo(0, 0);
                            }
                            continue;
                        }

                        // Applies only to the last level when the value is past its max, and
                        // scrolls to that level's start.
                        if (i == levelList.size() - 1 && dvalue > dmax) {
                            int scroll = itemWidth * (i);
                            scrollView.scrollTo(scroll, 0);
                        }
                    }


                }
            }
        });

    }

    /**
     * updateProgressWidth runs before the text is set, and it also decides whether valueText is
     * visible. The binder receives the raw value.
     */
    public void setValues(String value, String valueShow) {
        this.value = value;
        this.valueShow = valueShow;
        updateProgressWidth();
        valueText.setText(valueShow);
        if (progressBinder != null) {
            progressBinder.setIntimacyValue(value);
        }
    }


    public void setBottomGift(SendGiftBean gift) {
        bottomGift = gift;
        updateBottomGift();
    }

    public void setTopGift(SendGiftBean gift) {
        topGift = gift;
        updateTopGift();
    }

    public void setFastCallBack(ResultCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }

    /**
     * Levels are typed before the adapter sees them, and the fill is recomputed against the new
     * levels using the current value. datas must be non-null for addAll.
     */
    public void setList(List<IntimacyDetailsBean.DataBean.FriendlyLevelBean> datas) {
        levelList.clear();
        adapterItems.clear();
        levelList.addAll(datas);
        updateLevelTypes();
        updateProgressWidth();
        adapterItems.addAll(levelList);
        if (recyclerView != null) {
            recyclerView.setVisibility(VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void setMyClickListener(BaseItemBinder.ItemClickListener<Object> itemJVClickListener) {
        if (progressBinder != null) {
            progressBinder.setItemClickListener(itemJVClickListener);
        }
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    /**
     * A null or empty URL hides the progress animation.
     */
    public void setProgressSvga(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            progressSvga.setVisibility(VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(getContext(), url, progressSvga);
        } else {
            progressSvga.setVisibility(GONE);
        }
    }

    /**
     * Stores only the text: unlike setValues, it updates neither valueText nor the fill.
     */
    public void setValueShow(String valueShow) {
        this.valueShow = valueShow;
    }

    /**
     * Passes heartIndex to the binder and shows both wings. A later updateTopGift or
     * updateBottomGift can hide them again, so call order decides what ends up visible.
     */
    public void setWings(int heartIndex) {
        if (progressBinder != null) {
            progressBinder.setHeartIndex(heartIndex);
        }
        if (rightWing != null) {
            rightWing.setVisibility(VISIBLE);
        }
        if (leftWing != null) {
            leftWing.setVisibility(VISIBLE);
        }
    }

    public void setFaceGift(FaceGifHelper faceGift) {
    }
}
