/*
 * A FrameLayout that inflates one child layout showing a level label, a description, the current
 * user's avatar and a badge image, plus a hidden medal row with a rotating progress image and a
 * send button. setModel fills the texts and picks the badge lookup by model type. startProgress
 * shows the row, starts the rotation and wires the send button, which hides the row again and
 * calls the callback with code 0. The progress image's tag works as a state flag: -1 after
 * resetProgress and 1 while started.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.BackgroundUrlUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class XgThMlUpdateFrameLayout extends FrameLayout{
    private LayoutInflater inflater;
    private XGTHMLAnimEntity model;
    private TextView levelView;
    private TextView descView;
    private ImageView progressView;
    private ImageView sendButton;
    private RelativeLayout medalRow;
    private CircleImageView avatarView;

    private ImageView badgeView;
    /**
     * May stay null; the send click checks for it before calling.
     */
    private ResultCallback callback = null;
    /**
     * Shared by the avatar and the badge: the default avatar drawable is used for an empty URI,
     * while loading and on failure, and images are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = null;
    private Context context;


    public XgThMlUpdateFrameLayout(Context context) {
        // Passes null attributes, so this constructor also inflates the layout and builds the
        // image options.
        this(context,null);
        this.context = context;
    }

    public XgThMlUpdateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.live_default_avatar)
                .showImageOnLoading(R.drawable.live_default_avatar)
                .showImageOnFail(R.drawable.live_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        initViews();
    }


    private void initViews() {
        // The layout is inflated with attachToRoot false and then added as this layout's only
        // child.
        View view = inflater.inflate(R.layout.xgth_ml_up_d_m, this, false);

        levelView = view.findViewById(R.id.tv_level);
        progressView = view.findViewById(R.id.iv_progress);
        medalRow = view.findViewById(R.id.rl_medal_row);
        // The row stays hidden until startProgress runs.
        medalRow.setVisibility(GONE);
        avatarView = view.findViewById(R.id.iv_user_head);
        sendButton = view.findViewById(R.id.btn_send_medal);
        badgeView = view.findViewById(R.id.iv_medal_row);
        descView = view.findViewById(R.id.tv_desc);

        addView(view);
    }

    public void resetProgress() {
        // Marks the stopped state; only the tag and the row's visibility change here.
        progressView.setTag(-1);
        medalRow.setVisibility(GONE);
    }

    public AnimatorSet startProgress() {
        // Resetting first takes the tag through -1 before it is set to 1.
        resetProgress();
        medalRow.setVisibility(VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setTag(1);
        ViewAnimations.rotate(progressView, 60000, 100, 0, 3600);
        // Each call replaces the click listener; a click hides the row and reports code 0.
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetProgress();
                if(callback != null){
                    callback.callback(0,null);
                }
            }
        });
        // ViewAnimations.rotate starts the rotation; nothing is added to the returned AnimatorSet
        // here.
        return new AnimatorSet();
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setModel(XGTHMLAnimEntity model) {
        // A null model is ignored and the texts and images from earlier stay.
        if (model != null) {
            this.model = model;
            // For example, level 5 shows as "5级".
            levelView.setText(this.model.getLevel()+"级");
            descView.setText(StringUtil2.isBlank(this.model.getDescription()) ? "": this.model.getDescription());
            ImageLoader.getInstance().displayImage(
                    StringUtil2.isBlank(ApplicationBase.userInfo.getAvatar()) ? "" : ApplicationBase.userInfo.getAvatar(), avatarView,
                    imageOptions);
            // Types 0, 1 and 2 choose the charm, tuhao and xingguang lookups; other types leave
            // the badge as it was, and a blank result becomes an empty URI, which shows the
            // default avatar.
            if(model.getType() == 0){
                ImageLoader.getInstance().displayImage(
                        StringUtil2.isBlank(BackgroundUrlUtils.getCharmBackground(this.model.getLevel())) ? "" : BackgroundUrlUtils.getCharmBackground(this.model.getLevel()), badgeView,
                        imageOptions);
            }else if(1 == model.getType()){
                ImageLoader.getInstance().displayImage(
                        StringUtil2.isBlank(BackgroundUrlUtils.getTuhaoBackground(this.model.getLevel())) ? "" : BackgroundUrlUtils.getTuhaoBackground(this.model.getLevel()), badgeView,
                        imageOptions);
            }else if(2 == model.getType()){
                ImageLoader.getInstance().displayImage(
                        StringUtil2.isBlank(BackgroundUrlUtils.getXingguangBackground(this.model.getLevel())) ? "" : BackgroundUrlUtils.getXingguangBackground(this.model.getLevel()), badgeView,
                        imageOptions);
            }
        }
    }
}
