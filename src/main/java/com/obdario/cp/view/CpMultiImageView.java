/*
 * 多图展示: lays out a list of album photos as a single image or as a grid of rows. A lone photo gets
 * its size from its original picture size, through PicSizeUtil, or else a third of the width. More
 * photos go into rows of 3, or 2 when there are exactly 4. The width is unknown until the first
 * measure. setList therefore records the items and, once the width is known, derives cell sizes,
 * builds layout params and renders. onMeasure captures the width once and calls setList again. A
 * tap reports the image's list position to ItemClickListener.
 */
package com.obdario.cp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.comment.PicSizeUtil;

import java.util.List;

/**
 * 多图展示控件
 */
public class CpMultiImageView extends LinearLayout {
    private List<CpAlbumPhotosInfo> items;//要展示的图片列表
    private Pic_Size picSize;//单张图片时的原始尺寸

    private ItemClickListener itemClickListener;//图片点击的回调

    private LinearLayout.LayoutParams singleImageParams,gridCellParams,firstRowParams,otherRowParams;//不同布局的params
    /**
     * Stays 0 until onMeasure sees an EXACTLY or AT_MOST width, and only the first nonzero width
     * is kept. While it is 0, renderImages adds only an empty placeholder.
     */
    public int measuredWidth = 0;//view的测量宽度
    private int itemWidth = 0;//基础图片的宽度,
    private int itemHeight = 0;//基础图片的高度,
    /**
     * 5 dp converted to pixels through the application instance when the view is built.
     */
    private int itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 5);//图片之间的距离
    private int cellSize = 0;//多图时每张图片的边长

    /**
     * Overwritten on each multi-image render: 2 for exactly 4 pictures, otherwise 3.
     */
    private int columnCount = 3;//显示的列数


    public CpMultiImageView(Context context) {
        super(context);
    }

    public CpMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 处理传递进来的参数，创建所需的布局参数
     */
    private void buildLayoutParams(){
        // The original size is used only with exactly one item and a picSize set, and only when
        // both sides parse as positive; otherwise the single image is a square a third of the view
        // wide.
        if (picSize != null && items != null && items.size() == 1) {
            int width = StringParseUtil.toInt(picSize.getWidth());
            int height = StringParseUtil.toInt(picSize.getHeight());
            if(width > 0 && height > 0){
                // The thumbnail size comes back as strings. A non-numeric value makes parseInt
                // throw, which the catch in setList absorbs, so that call never reaches
                // renderImages.
                Pic_Size pic_size_self = PicSizeUtil.computeThumbSize(picSize);
                singleImageParams = new LayoutParams(Integer.parseInt(pic_size_self.getWidth()), Integer.parseInt(pic_size_self.getHeight()));
            }else {
                singleImageParams = new LayoutParams(itemWidth, itemHeight);
            }

        }else {
            //默认的单图尺寸
            singleImageParams = new LayoutParams(itemWidth, itemHeight);
        }

        //如果是多张图片
        gridCellParams = new LayoutParams(cellSize, cellSize);
        //为每张图片设置右边的间距
        gridCellParams.setMargins(0,0,itemSpacing,0);
        //外层RowLayout布局参数
        firstRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        otherRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        firstRowParams.setMargins(0,0,0,0);
        // Rows after the first get the spacing as a top margin, matching the horizontal gap
        // between cells.
        otherRowParams.setMargins(0,itemSpacing,0,0);
    }


    /**
     * 渲染图片和控制图片间布局关系的核心方法
     */
    @SuppressLint("NewApi")
    private void renderImages() {
        //全部直接使用垂直的LinearLayout进行嵌套实现

        //设置将要添加的子view的整体摆放方式为垂直
        setOrientation(VERTICAL);
        //移除之前所有的子view
        removeAllViews();

        // With no width yet, an empty child stands in until onMeasure supplies the width and calls
        // setList again; this check comes before the items check.
        if (measuredWidth == 0) {
            //添加一个空白View
            addView(new View(getContext()));
            return;
        }

        if (items == null || items.size() == 0) {
           return;
        }

        //总共图片的数量
        int pictureSum = items.size();

        //如果只有一张图片，使用单图的布局参数，图片用CROP方式充满
        if (pictureSum == 1) {
            //取出只有的一张图片
            CpAlbumPhotosInfo pictureBean = items.get(0);

            ImageView imageView = new ImageView(getContext());
            // The single image's id comes from the item object's hash, while grid images take the
            // hash of their URL.
            imageView.setId(pictureBean.hashCode());
            imageView.setImageResource(R.drawable.bg_default_square);
            if (singleImageParams != null) {
                imageView.setLayoutParams(singleImageParams);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),pictureBean.getPic_url(), imageView, 0);
            // Position 0 is what the click listener reports for the single image.
            imageView.setTag(Integer.valueOf(0));
            imageView.setOnClickListener(clickListener);
            addView(imageView);
        }else {
            //多张展示 的话，显示图片，逻辑比较复杂
            //4张图片时分成2列摆放，其他的用3列
            columnCount = pictureSum == 4 ? 2 : 3;
            // Ceiling division. Example: 7 pictures in 3 columns give 2 full rows plus 1, so 3
            // rows; 4 pictures in 2 columns give 2 rows.
            int rowCount  = pictureSum / columnCount  + (pictureSum % columnCount  > 0 ? 1 : 0);
            //循环展示图片
            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                //rowLayout方向水平摆放
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                //第一行没有上边距，之后的行加上图片间距作为上边距
                if (i == 0){
                    rowLayout.setLayoutParams(firstRowParams);
                }else {
                    rowLayout.setLayoutParams(otherRowParams);
                }

                //最后一行的个数为图片总数除以列数的余数（能整除时为列数），其他行为列数
                int columnCount2 = columnCount;

                // The remainder counts only for the last row, because earlier rows are reset to
                // the full column count just below. Example: 7 pictures leave 1 in the third row,
                // while 6 pictures keep 3 in each row.
                if ((pictureSum % columnCount) != 0){
                    columnCount2 =  (pictureSum % columnCount);
                }

                if (i != rowCount - 1){
                    columnCount2 = columnCount;
                }

                //添加rowLayout
                addView(rowLayout);
                //计算前面已经摆放的图片数量，不计算的话，下标会错乱
                int lastShown = i * columnCount;
                for (int j = 0; j < columnCount2; j++) {
                    //计算要显示的图片在数组中的位置
                    int pos = lastShown + j;
                    CpAlbumPhotosInfo pictureBean = items.get(pos);
                    // A null entry leaves its slot empty but still uses up its index, so tags stay
                    // equal to list positions.
                    if (pictureBean != null) {
                        ImageView imageView = new ImageView(getContext());
                        //图片摆放规则，为每个column设置对应的规则
                        imageView.setLayoutParams(gridCellParams);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),pictureBean.getPic_url(), imageView, 0);
                        imageView.setTag(Integer.valueOf(pos));
                        imageView.setId(pictureBean.getPic_url().hashCode());
                        imageView.setOnClickListener(clickListener);
                        rowLayout.addView(imageView);
                    }
                }
            }
        }
    }


    /**
     * Returns specSize for EXACTLY and AT_MOST. UNSPECIFIED gives 0, so only an exact or bounded
     * width gets captured.
     */
    private int resolveSize(int measureSpec) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            //match_parent,精确值
            result = specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            //wrap_content，结果不超过specSize
            result = specSize;
        }
        return result;
    }

    /**
     * setList runs before super.onMeasure, so the children it adds are measured in this same pass.
     * Later width changes are ignored because measuredWidth is no longer 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //首次拿到宽度时，按宽度重新设置图片
        if (measuredWidth == 0) {
            int width = resolveSize(widthMeasureSpec);

            if (width>0) {
                measuredWidth = width;
                if (this.items != null && this.items.size() > 0){
                    setList(this.items);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置要展示的图片列表
     */
    public void setList(List<CpAlbumPhotosInfo> list) {
        // A null list keeps the previous items but still re-renders. Any exception during sizing
        // or rendering is dropped.
        try {
            if (list != null) {
                this.items = list;
                if (measuredWidth > 0) {
                    //重置imageView的宽高
                    cellSize = measuredWidth / 3 - itemSpacing;
                    itemWidth = measuredWidth / 3;
                    itemHeight = measuredWidth / 3;
                    //根据最新的宽高等参数，创建新的布局参数
                    buildLayoutParams();
                }
            }
            renderImages();
        } catch (Exception e) {
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read only in buildLayoutParams, so it must be set before setList to affect the single-image
     * size.
     */
    public void setPicSize(Pic_Size picSize) {
        this.picSize = picSize;
    }

    /**
     * 图片点击的回调方法
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    //图片点击监听
    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Every image view built here gets an Integer tag holding its list position, which
                // the cast relies on.
                itemClickListener.onItemClick(v, (Integer)v.getTag());
            }
        }
    };
}
