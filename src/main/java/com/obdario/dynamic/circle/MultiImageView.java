/*
 * Lays out a list of image entities either as one sized image or as rows of square cells, loading
 * each picture through Universal Image Loader. The width is unknown until the first measure pass,
 * so onMeasure captures maxWidth once and reruns setList. setList derives the cell size and layout
 * params from maxWidth, spacing and list size, and populateImages then rebuilds every child view.
 * setType, setPicSize, setBlog, setShowDelete and setPublicTime are read during that rebuild, so
 * they must be set before setList. Taps on a picture report its tag to OnItemClickListener, and
 * taps on a delete icon report the position to OnViewClickListener.
 */
package com.obdario.dynamic.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class MultiImageView extends LinearLayout {
    private List<BlogImageEntity> images;
    /**
     * Zero means not yet measured. While it is zero, populateImages adds only an empty placeholder
     * child.
     */
    public  int                   maxWidth             = 0;
    private int                   defaultWidth         = 0;
    private int                   defaultHeight        = 0;
    private int                   spacing              = 0;
    private int                   imageSize            = 0;
    private int                   deleteItemWidth      = 0;
    /**
     * Overwritten by populateImages on every multi-image rebuild; the starting value of 3 is never
     * read before that.
     */
    private int                   columnCount          = 3;
    /**
     * Compared with the current time so that recently published images load from their local file.
     */
    private long                  publicTime           = 0;
    /**
     * 1 selects four columns, 10dp spacing and a head_common placeholder for entries without a
     * local path; 2 selects 8dp spacing; any other value selects 5dp.
     */
    private int                   type                 = 0;
    private Pic_Size              picSize;
    private LayoutParams          singleImageParams, gridImageParams, firstRowParams, otherRowParams;
    private OnItemClickListener   onItemClickListener;
    private OnViewClickListener   onViewClickListener;
    private DisplayImageOptions   displayOptions       = null;
    private ImageLoader           imageLoader          = null;
    private Context               context              = null;
    private boolean               showDelete;
    private boolean               isBlog               = false;

    public void setPicSize(Pic_Size entity) {
        picSize = entity;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    /**
     * The width comes from the spec when the parent fixes or bounds it; UNSPECIFIED returns 0.
     */
    private int resolveMeasuredWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is captured only once, so a later change in the parent's width leaves maxWidth
        // and the cell sizes unchanged.
        if(maxWidth == 0){
            int width = resolveMeasuredWidth(widthMeasureSpec);
            if(width > 0){
                maxWidth = width;
                // Rerunning setList turns the placeholder added before measurement into real image
                // views.
                if(images!=null && images.size() > 0) {
                     setList(images);
                }
            }
        }
        Logger.debugTagged("MultiImageView","MAX_WIDTH:"+maxWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public MultiImageView(Context context) {
        super(context);
        this.context = context;
        initImageLoader();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initImageLoader();
    }

    /** 
    * 初始化相关工具类 
    * */
    private void initImageLoader() {
        // Images are cached in memory and on disk, and they are stretched to the view bounds.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new SimpleBitmapDisplayer()).build();

        imageLoader = ImageLoader.getInstance();
        // Nine loader threads below normal priority process requests in FIFO order, with a 60 MB
        // disk cache and MD5-derived cache file names.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(9)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .discCacheSize(60 * 1024 * 1024)
                .build();
        imageLoader.init(configuration);
    }

    private android.view.View.OnClickListener             itemClickListener    = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the list position for grid cells, 0 for a single image, or 100 for a type
            // 1 placeholder. Every path sets an Integer tag, so the cast holds.
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    };

    /**
     * The single-image size comes from picSize only when there is exactly one image and both
     * parsed dimensions are positive. Blog mode otherwise falls back to
     * PicSizeUtil.adjustPicSize(null), and non-blog mode falls back to a square of maxWidth/3.
     */
    private void updateLayoutParams() {
        if(isBlog){
            Pic_Size pic = null;
            if(picSize != null && images != null && images.size() == 1) {
                int width = StringParseUtil.parseIntOrZero(picSize.getWidth());
                int height = StringParseUtil.parseIntOrZero(picSize.getHeight());
                if(width > 0 && height > 0) {
                    pic = PicSizeUtil.adjustPicSize(picSize);
                }
            }
            if (null == pic) {
                pic = PicSizeUtil.adjustPicSize(null);
            }
            singleImageParams = new LayoutParams(Integer.parseInt(pic.getWidth()),Integer.parseInt(pic.getHeight()));
        }else{
            if(picSize != null && images != null && images.size() == 1) {
                int width = StringParseUtil.parseIntOrZero(picSize.getWidth());
                int height = StringParseUtil.parseIntOrZero(picSize.getHeight());
                if(width > 0 && height > 0) {
                    Pic_Size pic = PicSizeUtil.computeThumbSize(picSize);
                    singleImageParams = new LayoutParams(Integer.parseInt(pic.getWidth()),Integer.parseInt(pic.getHeight()));
                }else{
                    singleImageParams = new LayoutParams(defaultWidth, defaultHeight);
                }
            }else{
                singleImageParams = new LayoutParams(defaultWidth, defaultHeight);
            }
        }
        // One instance is shared by every grid cell, so the top margin that populateImages sets
        // when showDelete is on applies to all of them.
        gridImageParams = new LayoutParams(imageSize, imageSize);
        gridImageParams.setMargins(0, 0, spacing, 0);
        firstRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        otherRowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        firstRowParams.setMargins(0, 0, 0, 0);
        // Rows after the first are separated vertically by the same spacing that separates the
        // cells horizontally.
        otherRowParams.setMargins(0, spacing, 0, 0);
    }

    public void setShowDelete(boolean showDelete){
        this.showDelete = showDelete;
    }

    public void setBlog(boolean is_blog){
        this.isBlog = is_blog;
    }

    /**
     * 添加图片集合
     * @param list
     * @throws IllegalArgumentException
     */
    public void setList(List<BlogImageEntity> list) throws IllegalArgumentException {
        if (list != null) {
            images = list;
            if (maxWidth > 0) {
                if (type == 1) {
                    DeviceUiUtils.dipToPx(getContext(), 7);
                    // Four columns. Example: maxWidth 800 and spacing 20 give (800 - 80) / 4 = 180
                    // per cell, and the delete wrapper is 200 wide.
                    imageSize = ((maxWidth - (spacing * 4))/4);
                    deleteItemWidth = maxWidth/4;
                } else {
                    // Must match the column choice in populateImages. Example: maxWidth 900,
                    // spacing 15 and 3 columns give 285 per cell, and 3 * (285 + 15) = 900;
                    // deleteItemWidth 300 covers the cell plus its margin.
                    if (list.size() == 2 || list.size() == 4) {
                        imageSize = maxWidth / 2 - spacing;
                    } else {
                        imageSize = maxWidth / 3 - spacing;
                    }
                    deleteItemWidth = imageSize + spacing;
                }
                // The default single image is a square of one third of the width, for example 300
                // by 300 when maxWidth is 900.
                defaultWidth = maxWidth/3;
                defaultHeight = maxWidth/3;
                updateLayoutParams();
            }
        }
        // This runs even for a null list, so the previous images are rebuilt.
        populateImages();
    }

    @SuppressLint("NewApi")
    private void populateImages() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();
        // Before the first measure there is no width to size the cells from. onMeasure rebuilds
        // the view once maxWidth is known.
        if(maxWidth == 0){
            this.addView(new View(getContext()));
            return;
        }
        if(images == null || images.size() == 0) {
            return;
        }
        //只有一张图
        if (images.size() == 1) {
            // add one image
            final BlogImageEntity singleImage = images.get(0);
            final ImageView holderImage = new ImageView(getContext());
            // The id is derived from the entity's hash, not from the URL as grid cells do.
            holderImage.setId(singleImage.hashCode());
            holderImage.setImageResource(R.drawable.ic_pic_bg);
            if (this.singleImageParams != null) {
                holderImage.setLayoutParams(singleImageParams);
            }
            holderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            long publicTime2= System.currentTimeMillis();
            String url;
            // A large path without an http prefix is treated as a local file. Otherwise the thumb
            // URL is loaded instead of the large one.
            if (!singleImage.getLarge().startsWith("http")) {
                url = "file:///"+singleImage.getLarge();
            } else {
                url = singleImage.getThumb();
            }
            // Within 60,000 ms of publicTime, a non-empty local copy replaces either URL.
            if (publicTime2 - publicTime < (1000 * 60) && !TextUtils.isEmpty(singleImage.getLocal())) {
                url = "file:///"+ singleImage.getLocal();
            }
            Logger.log("MultiImageView", "图片加载", "单张:" + url);
            imageLoader.displayImage(url, holderImage,displayOptions);
            // The single image always reports position 0 unless the type 1 branch below replaces
            // the tag with 100.
            holderImage.setTag(0);

            if (type == 1 && StringParseUtil.isEmpty(singleImage.getLocal())) {
                holderImage.setImageResource(0);
                holderImage.setBackground(ResourceUtil.getDrawable(R.drawable.head_common));
                holderImage.setTag(100);
            }
            holderImage.setOnClickListener(itemClickListener);
            this.addView(holderImage);
        } else {

            // Must match the imageSize choice in setList: type 1 uses four columns, lists of 2 or
            // 4 images use two, and everything else uses three.
            if (type == 1) {
                this.columnCount = 4;
            } else {
                if (images.size() == 4) {
                    columnCount = 2;
                } else if (images.size() == 2) {
                    columnCount = 2;
                } else {
                    columnCount = 3;
                }
            }
            int size = images.size();
            // Ceiling division. Example: 7 images in 3 columns give 7 / 3 = 2, plus 1 for the
            // remainder, which makes 3 rows.
            final int rowCount = size / columnCount + (size % columnCount > 0 ? 1 : 0);
            for (int rowCursor = 0; rowCursor < rowCount; rowCursor++) {

                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (rowCursor == 0) {
                    rowLayout.setLayoutParams(firstRowParams);
                } else {
                    rowLayout.setLayoutParams(otherRowParams);
                }
                // Only the last row uses the remainder. Example: 7 images in 3 columns put 1 cell
                // in the last row, while a size that divides evenly keeps every row full.
                int columnCount = this.columnCount;
                if (size % columnCount != 0) {
                    columnCount = size % columnCount;
                }
                if (rowCursor != rowCount - 1) {
                    columnCount = this.columnCount;
                }

                this.addView(rowLayout);

                // The offset uses the full column count, not the shortened local one. Example: row
                // 2 of 7 images starts at 2 * 3 = 6.
                int rowOffset = rowCursor * this.columnCount;
                // Read once per row and shared by every cell in it, for the same one-minute
                // local-file check as the single image.
                long publicTime2= System.currentTimeMillis();
                    for (int columnCursor = 0; columnCursor < columnCount; columnCursor++) {
                        final int position = columnCursor + rowOffset;
                        final BlogImageEntity imageInfo = images.get(position);

                        // A null entry is skipped and leaves its slot empty. Later cells shift
                        // left, but each one keeps its own position tag.
                        if (imageInfo != null) {

                            final ImageView iview = new ImageView(getContext());

                            if(showDelete){
                                gridImageParams.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance,3);
                            }
                            iview.setLayoutParams(gridImageParams);

                            iview.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            // A type 1 entry without a local path shows only the placeholder
                            // background and is never loaded, so its click reports 100 rather than
                            // its position.
                            if (type == 1 && StringParseUtil.isEmpty(imageInfo.getLocal())) {
                                iview.setBackground(ResourceUtil.getDrawable(R.drawable.head_common));
                                iview.setTag(100);
                            } else {
                                String url;
                                if (!imageInfo.getLarge().startsWith("http")) {
                                    url = "file:///"+imageInfo.getLarge();
                                } else {
                                    url = imageInfo.getThumb();
                                }
                                if (publicTime2 - publicTime < (1000 * 60) && !TextUtils.isEmpty(imageInfo.getLocal())) {
                                    url = "file:///"+ imageInfo.getLocal();
                                }
                                // Grid cells take their id from the URL's hash.
                                iview.setId(url.hashCode());
                                Logger.log("MultiImageView", "图片加载", "多张:" + url);
                                imageLoader.displayImage(url, iview,displayOptions);
                                iview.setTag(position);
                            }

                            iview.setOnClickListener(itemClickListener);
                            // A delete wrapper is added only for entries with a non-empty local
                            // path. Its width deleteItemWidth covers the cell plus its right
                            // margin, and the icon is aligned to the wrapper's right edge with a
                            // 3dp margin.
                            if (showDelete && images != null) {
                                if (position < images.size() && !TextUtils.isEmpty(images.get(position).getLocal())) {
                                    RelativeLayout.LayoutParams params;
                                    RelativeLayout relativeLayout = new RelativeLayout(getContext());
                                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(deleteItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    relativeLayout.addView(iview);

                                    ImageView deleteView = new ImageView(getContext());
                                    relativeLayout.addView(deleteView);
                                    // RelativeLayout.addView assigns default
                                    // RelativeLayout.LayoutParams to a child without params, so
                                    // this cast and the rule added below act on those params.
                                    params = (RelativeLayout.LayoutParams) deleteView.getLayoutParams();
                                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    params.rightMargin = DeviceUiUtils.dipToPx(getContext(), 3);
                                    deleteView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (onViewClickListener != null) {
                                                // position is captured per cell, so each icon
                                                // reports its own index in the list.
                                                onViewClickListener.onViewClick(v, position);
                                            }
                                        }
                                    });
                                    deleteView.setImageResource(R.drawable.img_delete);
                                    rowLayout.addView(relativeLayout);
                                } else {
                                    rowLayout.addView(iview);
                                }
                            } else {
                                rowLayout.addView(iview);
                            }
                        }
                    }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.onViewClickListener = listener;
    }

    /**
     * spacing feeds the cell sizes computed in setList, so the type must be set before the list.
     */
    public void setType(int type) {
        this.type = type;
        if(this.type == 1){
            this.spacing = DeviceUiUtils.dipToPx(getContext(), 10);
        }else if(this.type == 2){
            this.spacing = DeviceUiUtils.dipToPx(getContext(), 8);
        }else {
            this.spacing = DeviceUiUtils.dipToPx(getContext(), 5);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public interface OnViewClickListener {
        void onViewClick(View view, int postion);
    }
}
