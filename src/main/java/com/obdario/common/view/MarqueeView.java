/*
 * Flips through text notices, or through red-packet rows, as children of a ViewFlipper. The XML
 * constructor reads styling into fields through initAttributes, and updateViews rebuilds one
 * TextView per entry of notices from those fields, flipping only when there is more than one.
 * setNotices stores a list without rebuilding, while addNoticeWhenLaidOut waits for the first
 * layout so splitAndAddNotice can cut long text into width-sized chunks and append them. Clicks
 * report the item's index through OnItemClickListener.
 */
package com.obdario.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdario.R;
import com.obdario.live.entity.LiveRedPacketExt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.lib.common.image.DefaultBitmapDisplayer;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MarqueeView extends ViewFlipper {
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_RIGHT = 2;
    /**
     * True only when the layout sets the animation-duration attribute; otherwise the durations
     * from the animation resources stay.
     */
    public boolean customDuration = false;
    /**
     * Milliseconds between flips, passed to setFlipInterval at the end of initAttributes.
     */
    public int flipInterval = 2000;
    public Context context;
    public int animDuration = 500;
    /**
     * In sp after initAttributes converts it; splitAndAddNotice also takes it as the dp width of
     * one character.
     */
    public int textSize = 14;
    public int textColor = -1;
    public int gravity = 19;
    public DisplayImageOptions imageOptions = null;
    /**
     * Source list for updateViews; splitAndAddNotice appends to it, so it must support addAll.
     */
    public List<? extends CharSequence> notices;
    public OnItemClickListener onItemClickListener;
    public boolean singleLine = false;

    /**
     * Called with the index of the clicked TextView, the same index stored as its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private LiveRedPacketExt createRedPacketItem(LiveRedPacketExt liveRedPacketExt, int position) {
        LiveRedPacketExt liveRedPacketExt2 = new LiveRedPacketExt();
        TextView textView = new TextView(this.context);
        textView.setGravity(this.gravity);
        textView.setText(liveRedPacketExt.text);
        textView.setTextColor(this.textColor);
        textView.setTextSize((float) this.textSize);
        textView.setSingleLine(this.singleLine);
        textView.setTag(Integer.valueOf(position));
        return liveRedPacketExt2;
    }

    /**
     * Builds one notice view from the styling fields, tagged with its position for getPosition and
     * click reporting.
     */
    private TextView createTextView(CharSequence charSequence, int position) {
        TextView textView = new TextView(this.context);
        textView.setGravity(this.gravity);
        textView.setText(charSequence);
        textView.setTextColor(this.textColor);
        textView.setTextSize((float) this.textSize);
        textView.setSingleLine(this.singleLine);
        textView.setTag(Integer.valueOf(position));
        return textView;
    }

    private void initAttributes(Context context2, AttributeSet attributeSet, int defStyleAttr) {
        this.context = context2;
        // Gives updateViews and splitAndAddNotice a list to work on when none was set.
        if (this.notices == null) {
            this.notices = new ArrayList();
        }
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        // Styled attribute indices, as used below: 2 flip interval, 0 animation duration, 3 single
        // line, 5 text size, 4 text color, 1 alignment.
        this.flipInterval = obtainStyledAttributes.getInteger(2, this.flipInterval);
        this.customDuration = obtainStyledAttributes.hasValue(0);
        this.singleLine = obtainStyledAttributes.getBoolean(3, false);
        this.animDuration = obtainStyledAttributes.getInteger(0, this.animDuration);
        if (obtainStyledAttributes.hasValue(5)) {
            // Read in pixels and converted to sp, the unit setTextSize uses by default.
            this.textSize = (int) obtainStyledAttributes.getDimension(5, (float) this.textSize);
            this.textSize = DensityUtils.pxToSp(this.context, this.textSize);
        }
        this.textColor = obtainStyledAttributes.getColor(4, this.textColor);
        // Values follow ALIGN_LEFT, ALIGN_CENTER and ALIGN_RIGHT; left, the default, keeps the
        // initial gravity.
        int textAlign = obtainStyledAttributes.getInt(1, 0);
        if (textAlign == 1) {
            this.gravity = 17;
        } else if (textAlign == 2) {
            this.gravity = 21;
        }
        obtainStyledAttributes.recycle();
        if (this.imageOptions == null) {
            // Options for red-packet avatars: cached in memory and on disk, decoded as RGB_565.
            this.imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).displayer(new DefaultBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
        }
        setFlipInterval(this.flipInterval);
    }

    private void setupAnimations() {
        clearAnimation();
        // Loaded fresh on every rebuild, keeping the resource duration unless customDuration is
        // set.
        Animation inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (this.customDuration) {
            inAnimation.setDuration((long) this.animDuration);
        }
        setInAnimation(inAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (this.customDuration) {
            outAnimation.setDuration((long) this.animDuration);
        }
        setOutAnimation(outAnimation);
    }

    // Splits the text into chunks that fit the given width and appends them as notices
    private void splitAndAddNotice(String text, int widthPx) {
        int length = text.length();
        int widthDp = DensityUtils.pxToDp(this.context, widthPx);
        int charsPerChunk = widthDp / this.textSize;
        // Zero width, as before layout, is rejected with an exception.
        if (widthDp == 0) {
            throw new RuntimeException("Please set MarqueeView width !");
        } else if (length <= charsPerChunk) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(text);
            this.notices.addAll(arrayList);
            updateViews();
        } else {
            ArrayList chunkList = new ArrayList();
            // Chunks assume each character is textSize dp wide. If pxToDp gives 360 and textSize
            // is 14, charsPerChunk is 25, and a 60-character text becomes 3 chunks: 0–25, 25–50
            // and 50–60.
            int chunkCount = length / charsPerChunk;
            if (length % charsPerChunk != 0) {
                chunkCount++;
            }
            for (int i4 = 0; i4 < chunkCount; i4++) {
                int start = i4 * charsPerChunk;
                int i6 = i4 + 1;
                int end = i6 * charsPerChunk;
                // The last chunk stops at the end of the text.
                if (end >= length) {
                    end = length;
                }
                chunkList.add(text.substring(start, end));
            }
            // Chunks go after any existing notices, and all views are rebuilt.
            this.notices.addAll(chunkList);
            updateViews();
        }
    }

    public static void addNotice(MarqueeView marqueeView, String text, int widthPx) {
        marqueeView.splitAndAddNotice(text, widthPx);
    }

    public static OnItemClickListener getOnItemClickListener(MarqueeView marqueeView) {
        return marqueeView.onItemClickListener;
    }

    public boolean updateViews() {
        boolean hasNotices;
        List<? extends CharSequence> list = this.notices;
        // A null or empty list leaves the current children and flipping as they are and returns
        // false.
        if (list == null || list.size() == 0) {
            hasNotices = false;
        } else {
            hasNotices = true;
        }
        if (hasNotices) {
            // Children are rebuilt from scratch, so each tag matches its list position.
            removeAllViews();
            setupAnimations();
            for (int i = 0; i < this.notices.size(); i++) {
                final TextView createTextView = createTextView(this.notices.get(i), i);
                final int position = i;
                // The listener is read at click time, so one set after this rebuild still gets
                // clicks.
                createTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MarqueeView.getOnItemClickListener(MarqueeView.this) != null) {
                            MarqueeView.getOnItemClickListener(MarqueeView.this).onItemClick(position, createTextView);
                        }
                    }
                });
                addView(createTextView);
            }
            // A single notice stays still; two or more start flipping.
            if (this.notices.size() > 1) {
                startFlipping();
            } else {
                stopFlipping();
            }
        }
        return hasNotices;
    }

    public List<? extends CharSequence> getNotices() {
        return this.notices;
    }

    public int getPosition() {
        // Reads the Integer index tag that createTextView sets on each notice view.
        return ((Integer) getCurrentView().getTag()).intValue();
    }

    public void setRedPackets(LinkedList<LiveRedPacketExt> linkedList) {
        // Null or empty input is ignored and the current children stay.
        if (linkedList != null && linkedList.size() != 0) {
            removeAllViews();
            setupAnimations();
            for (int i = 0; i < linkedList.size(); i++) {
                LiveRedPacketExt liveRedPacketExt = linkedList.get(i);
                // Null entries get no view.
                if (liveRedPacketExt != null) {
                    LinearLayout linearLayout = (LinearLayout) View.inflate(this.context, R.layout.view_live_redpacket_marquee, null);
                    ImageView imageView = (ImageView) linearLayout.findViewById(R.id.live_img_red_marquee);
                    TextView numText = (TextView) linearLayout.findViewById(R.id.live_tv_red_marquee_num);
                    TextView nicknameText = (TextView) linearLayout.findViewById(R.id.live_tv_red_marquee_nickname);
                    LinearLayout nameLayout = (LinearLayout) linearLayout.findViewById(R.id.layout_live_tv_red_marquee_name);
                    // Type 1 shows the nickname and the avatar loaded through ImageLoader; any
                    // other type shows the text with its number highlighted.
                    if (liveRedPacketExt.type == 1) {
                        nicknameText.setText(liveRedPacketExt.nickname);
                        numText.setVisibility(8);
                        nameLayout.setVisibility(0);
                        ImageLoader.getInstance().displayImage(liveRedPacketExt.avatar, imageView, this.imageOptions);
                    } else {
                        SpannableString spannableString = new SpannableString(liveRedPacketExt.text);
                        // The highlight starts at character 2 and spans as many characters as num
                        // has digits, so num 88 covers characters 2 and 3.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fffc00")), 2, String.valueOf(liveRedPacketExt.num).length() + 2, 33);
                        numText.setText(spannableString);
                        numText.setVisibility(0);
                        nameLayout.setVisibility(8);
                        imageView.setBackgroundResource(R.drawable.ms_live_hongbao_remind_icon);
                    }
                    addView(linearLayout);
                }
            }
            if (linkedList.size() > 1) {
                startFlipping();
            } else {
                stopFlipping();
            }
        }
    }

    public void setNoticesAndRefresh(List<? extends CharSequence> list) {
        setNotices(list);
        updateViews();
    }

    public void addNoticeWhenLaidOut(final String text) {
        if (!TextUtils.isEmpty(text)) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first layout pass, so the text is added once, with the width
                    // from that pass.
                    MarqueeView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    MarqueeView.addNotice(MarqueeView.this, text, MarqueeView.this.getWidth());
                }
            });
        }
    }

    public void setNotices(List<? extends CharSequence> list) {
        // Stores the list only; the views change on the next updateViews call.
        this.notices = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener2) {
        this.onItemClickListener = onItemClickListener2;
    }

    public MarqueeView(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        // Styling comes from the layout attributes or the field defaults.
        initAttributes(context2, attributeSet, 0);
    }
}
