package com.obdario.common.view.CardSlideView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards (the card page of nearby): the top card follows the finger; let go far enough
 * (or flung) to the right or left it flies out and the next card comes up, otherwise it goes back.
 * The panel keeps VIEW_COUNT card views and binds them to the adapter's items from isShowing on;
 * the cards under the top one sit a little lower and smaller and grow as the top card is dragged
 * away. Direction 1 is right (accost), 0 left (skip).
 */
public class CardSlidePanel extends ViewGroup {

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    private static final int VIEW_COUNT = 4;
    /** Scale step and downward step (dp) of each card under the top one. */
    private static final float SCALE_STEP = 0.05f;
    private static final int Y_OFFSET_STEP_DP = 10;

    public interface CardSwitchListener {
        /** The card at pos left the stack to direction (1 right, 0 left); isClick: by a button. */
        void onCardDismissed(View view, int pos, int direction, boolean isClick);

        /** The card of item index is now on top. */
        void onCardSelected(View view, int index);

        /** The top card is dragged distance px to the right (negative: left) of its place. */
        void onCardDragging(View view, int distance);

        /** The finger let go of the top card (item pos). */
        void onCardReleased(View view, int pos);

        /** The card view that showed item index is about to show another item. */
        void onCardPreload(View view, int index);

        /** The top card went back to its place. */
        void viewHome(View view);
    }

    public interface InitSuccListener {
        void onInitSucc();
    }

    private final List<CardItemView> viewList = new ArrayList<>();
    private final ViewDragHelper dragHelper;
    private final int flingVelocity;
    private final int yOffsetStep;

    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    private InitSuccListener initSuccListener;
    private Fragment fragment;
    /** Coins one accost costs (a right swipe accosts). */
    private int needCoin;

    private int isShowing = 0;
    private int initLeft;
    private int initTop;
    private int allHeight;
    private boolean initialized;

    private CardItemView vanishingView;
    private int vanishingType;
    private boolean vanishingByClick;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindCards();
        }
    };

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        flingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 8;
        yOffsetStep = (int) (Y_OFFSET_STEP_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setmFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getmFragment() {
        return fragment;
    }

    public void setNeedCoin(int needCoin) {
        this.needCoin = needCoin;
    }

    public int getNeedCoin() {
        return needCoin;
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.cardSwitchListener = listener;
    }

    public void setInitSuccListener(InitSuccListener listener) {
        this.initSuccListener = listener;
    }

    public int getAllHeight() {
        return allHeight;
    }

    public int getIsShowing() {
        return isShowing;
    }

    public void setIsShowing(int isShowing) {
        this.isShowing = Math.max(0, isShowing);
    }

    public void setAdapter(CardAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataObserver);
        if (viewList.isEmpty()) {
            for (int i = 0; i < VIEW_COUNT; i++) {
                CardItemView card = new CardItemView(getContext());
                card.addLayout(adapter.getLayoutRes());
                card.setParentView(this);
                card.setVisibility(View.INVISIBLE);
                viewList.add(card);
                addView(card);
            }
            orderCards();
        }
        bindCards();
    }

    /** Binds the card views to the items from isShowing on; views past the last item hide. */
    private void bindCards() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < viewList.size(); i++) {
            CardItemView card = viewList.get(i);
            int index = isShowing + i;
            if (index < count) {
                adapter.bindView(card, index);
                card.fadeIn(View.VISIBLE, i);
            } else {
                card.setVisibility(View.INVISIBLE);
            }
        }
        placeCards(0f);
    }

    /** The top card is drawn last. */
    private void orderCards() {
        for (int i = viewList.size() - 1; i >= 0; i--) {
            viewList.get(i).bringToFront();
        }
    }

    /**
     * Sets the scale and drop of the cards under the top one; progress 0..1 is how far the top
     * card has gone, each lower card moving that far towards the place above it.
     */
    private void placeCards(float progress) {
        for (int i = 1; i < viewList.size(); i++) {
            float level = i - progress;
            CardItemView card = viewList.get(i);
            float scale = 1f - SCALE_STEP * level;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(yOffsetStep * level);
        }
        if (!viewList.isEmpty()) {
            CardItemView top = viewList.get(0);
            top.setScaleX(1f);
            top.setScaleY(1f);
            top.setTranslationY(0f);
        }
    }

    /** Called as a card moves (by the finger, a settle or its springs). */
    public void onViewPosChanged(CardItemView changedView) {
        if (viewList.isEmpty() || changedView != viewList.get(0)) {
            return;
        }
        int distance = changedView.getLeft() - initLeft;
        if (cardSwitchListener != null && changedView != vanishingView) {
            cardSwitchListener.onCardDragging(changedView, distance);
        }
        float half = Math.max(1, getWidth() / 2f);
        placeCards(Math.min(1f, Math.abs(distance) / half));
    }

    /**
     * Sends the top card out to type's side as a button would (type 1 right, 0 left).
     */
    public void vanishOnBtnClick(int type, boolean isPhoto) {
        if (viewList.isEmpty() || vanishingView != null || adapter == null || isShowing >= adapter.getCount()) {
            return;
        }
        vanish(viewList.get(0), type, true);
    }

    private void vanish(CardItemView card, int type, boolean byClick) {
        vanishingView = card;
        vanishingType = type;
        vanishingByClick = byClick;
        int finalLeft = type == VANISH_TYPE_RIGHT ? getWidth() + card.getWidth() / 2 : -card.getWidth() * 3 / 2;
        if (dragHelper.smoothSlideViewTo(card, finalLeft, card.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            onVanished();
        }
    }

    private void onVanished() {
        CardItemView card = vanishingView;
        vanishingView = null;
        if (card == null) {
            return;
        }
        int pos = isShowing;
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardDismissed(card, pos, vanishingType, vanishingByClick);
        }
        isShowing++;
        // The card goes to the bottom of the stack and shows the next item not yet in the stack.
        viewList.remove(card);
        viewList.add(card);
        card.stopSprings();
        card.offsetLeftAndRight(initLeft - card.getLeft());
        card.offsetTopAndBottom(initTop - card.getTop());
        int count = adapter == null ? 0 : adapter.getCount();
        int nextIndex = isShowing + viewList.size() - 1;
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardPreload(card, pos);
        }
        if (nextIndex < count) {
            adapter.bindView(card, nextIndex);
            card.setVisibility(View.VISIBLE);
        } else {
            card.setVisibility(View.INVISIBLE);
        }
        orderCards();
        placeCards(0f);
        if (isShowing < count && cardSwitchListener != null) {
            cardSwitchListener.onCardSelected(viewList.get(0), isShowing);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (vanishingView != null) {
            onVanished();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom() - yOffsetStep * (VIEW_COUNT - 1);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        initLeft = getPaddingLeft();
        initTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == vanishingView || child == dragHelper.getCapturedView()) {
                continue;
            }
            child.layout(initLeft, initTop, initLeft + child.getMeasuredWidth(), initTop + child.getMeasuredHeight());
        }
        allHeight = getMeasuredHeight();
        placeCards(0f);
        if (!initialized && allHeight > 0) {
            initialized = true;
            if (initSuccListener != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        initSuccListener.onInitSucc();
                    }
                });
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return vanishingView == null && !viewList.isEmpty() && child == viewList.get(0)
                    && child.getVisibility() == View.VISIBLE
                    && adapter != null && isShowing < adapter.getCount();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return getHeight();
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // the pager around the cards takes a sideways drag for its pages unless told the card has it
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            onViewPosChanged((CardItemView) changedView);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            CardItemView card = (CardItemView) releasedChild;
            if (cardSwitchListener != null) {
                cardSwitchListener.onCardReleased(card, isShowing);
            }
            int distance = card.getLeft() - initLeft;
            int threshold = getWidth() / 4;
            if (distance > threshold || xvel > flingVelocity) {
                vanishingView = card;
                vanishingType = VANISH_TYPE_RIGHT;
                vanishingByClick = false;
                dragHelper.settleCapturedViewAt(getWidth() + card.getWidth() / 2, card.getTop());
            } else if (distance < -threshold || xvel < -flingVelocity) {
                vanishingView = card;
                vanishingType = VANISH_TYPE_LEFT;
                vanishingByClick = false;
                dragHelper.settleCapturedViewAt(-card.getWidth() * 3 / 2, card.getTop());
            } else {
                dragHelper.settleCapturedViewAt(initLeft, initTop);
                if (cardSwitchListener != null) {
                    cardSwitchListener.viewHome(card);
                }
            }
            ViewCompat.postInvalidateOnAnimation(CardSlidePanel.this);
        }
    }
}
