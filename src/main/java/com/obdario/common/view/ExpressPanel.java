/*
 * Builds a paged emoji picker. The constructor reads a type index and an item size from XML
 * attributes, picks a face set and a page size for that index, and hands them to a ViewPager
 * adapter. Each page of that adapter is a grid fed by its own list adapter. Grid spacing is
 * computed once, in a pre-draw callback on a page built while none is cached, and later pages
 * reuse it. A tap on a cell goes to the listener field, which is read at click time, together with
 * the type index and the tapped entry.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.R;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.view.viewpagerindicator.CirclePageIndicator;
import com.obdario.control.tools.AppLogs;

import java.util.List;

/**
 * 屏蔽的类
 */
@Deprecated
public class ExpressPanel extends RelativeLayout {

    /**
     * Gets the type index read from the panel's attributes and the entry whose cell was tapped.
     */
    public interface OnExpressItemClickListener {
        public void onExpressItemClick(int FaceType, ExpressionImageInfo info);
    }

    /**
     * Maps type index to items per page; only keys 0 to 2 are filled, and SparseIntArray.get
     * returns 0 for any other key, which makes the page-count division in the pager adapter throw.
     */
    private final SparseIntArray pageSizes = new SparseIntArray();
    /**
     * Maps type index to the face set FaceUtil loads, using the same keys as pageSizes.
     */
    private final SparseArray<FaceUtil.FaceType> faceTypes = new SparseArray<FaceUtil.FaceType>();

    private int expressType;
    private OnExpressItemClickListener expressItemClickListener;

    public ExpressPanel(Context context) {
        this(context, null);
    }

    public int getExpressType() {
        return expressType;
    }

    /**
     * The click callback reads this field on every tap, so a listener set after construction still
     * gets clicks.
     */
    public void setOnExpressItemClickListener(OnExpressItemClickListener expressItemClickListener) {
        this.expressItemClickListener = expressItemClickListener;
    }

    /**
     * Both lookup tables are filled before the pager adapter is created, because its constructor
     * reads them.
     */
    public ExpressPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        pageSizes.put(0, 18);
        pageSizes.put(1, 21);
        pageSizes.put(2, 18);

        faceTypes.put(0, FaceUtil.FaceType.DefaultFace);
        faceTypes.put(1, FaceUtil.FaceType.WXFace);
        faceTypes.put(2, FaceUtil.FaceType.DefaultGifFace);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpressPanel);
        expressType = ta.getInt(0, 0);
        // Index 2 holds the width and index 1 the height; an unset size defaults to WRAP_CONTENT
        // (-2), the value the pre-draw callback tests before falling back to a measured item size.
        int expressItemViewWidth = ta.getDimensionPixelSize(2, ViewGroup.LayoutParams.WRAP_CONTENT);
        int expressItemViewHeight = ta.getDimensionPixelSize(1, ViewGroup.LayoutParams.WRAP_CONTENT);
        ta.recycle();

        // The horizontal padding is saved before being cleared, so the panel spans edge to edge
        // while each grid applies the same left and right padding itself; bottom padding is
        // dropped.
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        setPadding(0, getPaddingTop(), 0, 0);

        // Inflated straight into this panel, so the view_pager and indicator looked up below must
        // come from this layout.
        LayoutInflater.from(context).inflate(2131493561, this, true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ExpressPagerAdapter(context, expressType, expressItemViewWidth, expressItemViewHeight, paddingLeft, paddingRight));
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    class ExpressPagerAdapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<ExpressionImageInfo> expressions;
        /**
         * Stays 0 until a pre-draw pass fills it; a value of 0 means not yet measured, so a
         * computed spacing of exactly 0 makes the next page measure again.
         */
        private int horizontalSpacing;
        private int verticalSpacing;
        private int pageCount;
        private int itemWidth;
        private int itemHeight;
        private int itemsPerPage;
        private int paddingLeft;
        private int paddingRight;
        private int expressType;

        public ExpressPagerAdapter(Context context, int expressType, int itemWidth, int itemHeight, int paddingLeft, int paddingRight) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.expressType = expressType;
            this.expressions = FaceUtil.toExpressionImageInfos(FaceUtil.getFaces(faceTypes.get(this.expressType)));
            this.itemsPerPage = pageSizes.get(this.expressType);
            // Ceiling division: 50 entries at 21 per page leave a remainder of 8, giving 2 + 1 = 3
            // pages; an empty face list gives 0 pages.
            this.pageCount =
                    expressions.size() % itemsPerPage == 0 ? expressions.size() / itemsPerPage
                            : expressions.size() / itemsPerPage + 1;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.paddingLeft = paddingLeft;
            this.paddingRight = paddingRight;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = inflater.inflate(2131493567, container, false);
            final GridView gridView = (GridView)view.findViewById(R.id.grid_view);
            gridView.setSelector(2131237212);
            // Columns are the ceiling of a third of the page size, which makes three rows: 21 per
            // page gives 7 columns and 18 gives 6.
            gridView.setNumColumns(itemsPerPage % 3 == 0 ? itemsPerPage / 3 : itemsPerPage / 3 + 1);
            // Page 2 of 50 entries at 21 per page covers indexes 42 to min(63, 50) = 50, so the
            // last page holds 8 entries.
            final ExpressGridAdapter adapter =
                    new ExpressGridAdapter(container.getContext(),
                            expressions.subList(position * itemsPerPage,
                                    Math.min((position + 1) * itemsPerPage, expressions.size())), itemWidth, itemHeight);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    // The lookup goes through the parent's adapter, which is this page's grid
                    // adapter, so pos is relative to the page.
                    Object obj = parent.getAdapter().getItem(pos);
                    if (obj != null && obj instanceof ExpressionImageInfo) {
                        if (expressItemClickListener != null) {
                            expressItemClickListener.onExpressItemClick(expressType, (ExpressionImageInfo)obj);
                        }
                    }
                }
            });
            // 未获取间距时才做获取间距的操作
            if (this.horizontalSpacing == 0) {
                // The listener runs before each draw until it removes itself, and it returns true
                // so drawing goes on while it waits.
                gridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int gridViewHeight = gridView.getHeight();
                        // 对于键盘高度未获取到的情况屏蔽onPreDraw操作
                        if (gridViewHeight <= 0 
                                || gridViewHeight > com.obdario.common.view.AutoHeightLayout.KeyboardHeightStore.getKeyboardHeight(context) -
                                        (context.getResources().getDimensionPixelSize(2131165632)
                                                + context.getResources().getDimensionPixelSize(2131165633) * 2)) {
                            return true;
                        }

                        // 获取表情View的宽高
                        View expressView = adapter.getView(0, null, gridView);
                        // Measuring with UNSPECIFIED gives the cell's natural size; cell 0 always
                        // exists because a page is only made for a non-empty slice.
                        expressView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int expressItemViewWidth = itemWidth == -2 ? expressView.getMeasuredWidth() : itemWidth;
                        int expressItemViewHeight = itemHeight == -2 ? expressView.getMeasuredHeight() : itemHeight;
                        AppLogs.e("ExpressPanel", "ExpressItemViewWidth:" + expressItemViewWidth + "---ExpressItemViewHeight:" + expressItemViewHeight);

                        // The free width is shared across the gaps between columns and rounded by
                        // adding 0.5: a 1080 px grid with 30 px padding on each side and 7 cells
                        // of 120 px gives (1080 - 60 - 840) / 6 = 30.
                        int expressGirdHorizontalSpacing =
                                (int)((gridView.getWidth() - paddingLeft - paddingRight
                                        - gridView.getNumColumns() * expressItemViewWidth)
                                        / ((gridView.getNumColumns() - 1) * 1.0f) + 0.5);
                        // The free height is split into four parts for three rows: a 600 px grid
                        // with 120 px cells gives (600 - 360) / 4 = 60.
                        int expressGirdVerticalSpacing =
                                (int)((gridViewHeight - expressItemViewHeight * 3) / 4.0f + 0.5);

                        AppLogs.e("ExpressPanel", "ExpressGirdHorizontalSpacing:" + expressGirdHorizontalSpacing + "---ExpressGirdVerticalSpacing:" + expressGirdVerticalSpacing);
                        gridView.setHorizontalSpacing(expressGirdHorizontalSpacing);
                        gridView.setVerticalSpacing(expressGirdVerticalSpacing);

                        // Stored in the pager adapter, so every later page skips measuring and
                        // uses the else branch.
                        horizontalSpacing = expressGirdHorizontalSpacing;
                        verticalSpacing = expressGirdVerticalSpacing;
                        // Top padding equals the row gap, so the space above the first row matches
                        // the space between rows, and the fourth part stays empty below the last
                        // row.
                        gridView.setPadding(paddingLeft, verticalSpacing, paddingRight, 0);
                        // Removing the listener stops the spacing from being recomputed on later
                        // draws of this grid.
                        gridView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });

            } else {
                gridView.setHorizontalSpacing(horizontalSpacing);
                gridView.setVerticalSpacing(verticalSpacing);
                gridView.setPadding(paddingLeft, verticalSpacing, paddingRight, 0);
            }

            // The returned page view is also the key object that isViewFromObject compares with
            // and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Lists one page's slice of entries and sizes each cell to the panel's item width and height.
     */
    class ExpressGridAdapter extends BaseAdapter {

        private List<ExpressionImageInfo> expressions;
        private Context context;
        private LayoutInflater inflater;
        private int itemWidth;
        private int itemHeight;

        public ExpressGridAdapter(Context context, List<ExpressionImageInfo> expressions,
                                  int itemWidth, int itemHeight) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.expressions = expressions;
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
        }

        @Override
        public int getCount() {
            return expressions.size();
        }

        @Override
        public Object getItem(int i) {
            return expressions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View expressView = view;
            if (expressView == null) {
                expressView = inflater.inflate(2131493559, viewGroup, false);
            }
            // Inflating with a parent but without attaching still gives layout params, which are
            // then set to the configured size, possibly WRAP_CONTENT.
            ViewGroup.LayoutParams params = expressView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            expressView.setLayoutParams(params);
            ((ImageView)expressView.findViewById(R.id.express_emoji_img)).setImageResource(expressions.get(i).faceResId);
            return expressView;
        }
    }
}
