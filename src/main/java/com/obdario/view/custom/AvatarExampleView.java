/*
 * A full-screen avatar-guidance overlay. It shows a gender-specific title and preview image, a
 * four-column grid of avatar kinds that are not accepted, a four-column grid of sample avatars,
 * and an optional emoji tips line. The constructor reads the style attribute before inflating and
 * wiring the views, because initViews chooses which style layout to show from layoutType. Tapping
 * the mask or cancel slides the panel down, then hides it and calls listener.cancel(). Either
 * action button hides at once and calls onConfirm(). setUserGender rebuilds the avatar grid for a
 * new gender, and the checkbox state is saved to preferences.
 */
package com.obdario.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.me.view.view.RewardInfoTextViewEmoji;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.AvatarExampleBean;
import com.obdario.view.model.binder.AvatarExampleBinder;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 头像示例view
 */
public class AvatarExampleView extends FrameLayout implements View.OnClickListener {

    /**
     * Read from attribute index 0, defaulting to 0. In initViews, 0 makes styleOneLayout visible
     * and 1 makes styleTwoLayout visible; for any other value this code makes neither visible.
     */
    private int               layoutType;

    private RelativeLayout    maskLayout;
    private LinearLayout      animatedLayout;
    private LinearLayout      styleOneLayout;
    private LinearLayout      styleTwoLayout;
    private TextView          leftButton;
    private TextView          rightButton;
    private TextView          cancelButton;
    private CheckBox          showExampleCheckBox;
    private ImageView         previewImage;
    private TextView          titleView;
    private RewardInfoTextViewEmoji tipsView;

    private RecyclerView      sampleListView;
    private RecyclerView      avatarListView;

    private MultiTypeAdapter  sampleAdapter;
    private MultiTypeAdapter  avatarAdapter;

    /**
     * Fixed sample entries, added once in initViews with type 1.
     */
    private Items             sampleItems = new Items();                       // 案例
    /**
     * Rule entries with type 0, written only by setError; setUserGender clears and refills this
     * list.
     */
    private Items             avatarItems = new Items();                       // 头像示范

    private OnAvatarExampleListener listener;                                  // 点击事件监听

    /**
     * Defaults to MAN, so the first grid and title built in initViews are the MAN versions until
     * setUserGender is called.
     */
    private String gender = UserInfo.MAN;

    public AvatarExampleView(@NonNull Context context) {
        this(context, null);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarExampleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initViews, which branches on the layoutType this sets.
        readStyleAttributes(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493435, this);
        initViews();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Clears the offset that hideWithAnimation leaves, so the panel reappears in its resting
        // place. hide() also goes through this override, so the reset happens as soon as the
        // slide-out ends.
        animatedLayout.setTranslationY(0);
    }

    /**
     * 带动画隐藏
     */
    private void hideWithAnimation() {
        // Animates translationY from 0 to the panel's current height. For a 600px panel it moves 0
        // to 600px down over 300 ms, ending fully below its resting position.
        ValueAnimator animator = ValueAnimator.ofFloat(0, animatedLayout.getHeight());
        animator.setDuration(300);
        animator.setTarget(animatedLayout);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ty = (float) animation.getAnimatedValue();
                animatedLayout.setTranslationY(ty);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hide and cancel happen only after the slide finishes, so the listener sees the
                // panel already gone.
                hide();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        animator.start();
    }

    /**
     * 读取自定义属性
     */
    private void readStyleAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, com.obdario.R.styleable.AvatarExampleView, defStyle, 0);
        layoutType = array.getInteger(0, 0);
        array.recycle();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        styleOneLayout = findViewById(2131301195);
        styleTwoLayout = findViewById(2131301196);
        showExampleCheckBox = findViewById(R.id.checkbox);
        previewImage = findViewById(R.id.imageViewPhoto);
        animatedLayout = findViewById(2131300957);
        // onClick has no case for this id, so a tap on the panel is consumed and does nothing.
        animatedLayout.setOnClickListener(this);
        maskLayout = findViewById(2131302284);
        maskLayout.setOnClickListener(this);
        leftButton = findViewById(R.id.action_button);
        leftButton.setOnClickListener(this);
        rightButton = findViewById(2131304570);
        rightButton.setOnClickListener(this);
        cancelButton = findViewById(com.luck.picture.lib.R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        tipsView = findViewById(2131302537);
        tipsView.getItemLayout().setBackgroundResource(2131231022);
        // Only the left padding changes, to 20dp. The top, right and bottom values are copied from
        // tipsView itself, not from its item layout.
        tipsView.getItemLayout().setPadding(DensityUtils.dp2px(getContext(), 20), tipsView.getPaddingTop(), tipsView.getPaddingRight(), tipsView.getPaddingBottom());
        titleView =  findViewById(com.luck.picture.lib.R.id.textViewTitle);
        avatarListView = findViewById(2131302166);
        // Separates grid cells with 10dp white gaps.
        avatarListView.addItemDecoration(
                CommItemDecoration.create(
                        avatarListView.getContext(),
                        getResources().getColor(R.color.white),
                        DeviceUiUtils.dp2px(ApplicationBase.instance, 10.0F)
                )
        );
        avatarListView.setLayoutManager(new GridLayoutManager(avatarListView.getContext(), 4));
        avatarAdapter = new MultiTypeAdapter(avatarItems);
        avatarAdapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        // Must come after titleView and previewImage are looked up, since setError writes to both.
        setError(gender);
        avatarListView.setAdapter(avatarAdapter);
        sampleListView = findViewById(2131302164);
        sampleListView.setLayoutManager(new GridLayoutManager(sampleListView.getContext(), 4));
        sampleAdapter = new MultiTypeAdapter(sampleItems);
        sampleAdapter.register(AvatarExampleBean.class, new AvatarExampleBinder());
        sampleItems.add(new AvatarExampleBean(2131232668, 1, true, "头像示例"));
        sampleItems.add(new AvatarExampleBean(2131232669, 1, true, "头像示例"));
        sampleItems.add(new AvatarExampleBean(2131232670, 1, true, "头像示例"));
        sampleItems.add(new AvatarExampleBean(2131232671, 1, true, "头像示例"));
        sampleListView.setAdapter(sampleAdapter);
        showExampleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saves the checkbox state each time it changes.
                PreferenceUtils.putBoolean("userbase_show_avatar_example", isChecked);
            }
        });
        // 判断布局样式
        if (layoutType == 0) {
            styleOneLayout.setVisibility(VISIBLE);
        } else if (layoutType == 1) {
            styleTwoLayout.setVisibility(VISIBLE);
        }
        ViewHelper.getInstance().apply(this);
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Appends four entries without clearing, so calling it twice would double the grid;
     * setUserGender clears first. Any gender value other than MAN takes the second branch, and the
     * landscape entry uses the same image in both branches.
     */
    private void setError(String gender) {
        if (UserInfo.MAN.equals(gender)) {
            titleView.setText("请上传本人高清正面帅照");
            previewImage.setImageResource(2131232674);
            avatarItems.add(new AvatarExampleBean(2131232677, 0, true, "不露正脸"));
            avatarItems.add(new AvatarExampleBean(2131232680, 0, true, "风景照"));
            avatarItems.add(new AvatarExampleBean(2131232679, 0, true, "遮挡住脸"));
            avatarItems.add(new AvatarExampleBean(2131232682, 0, true, "涉黄诱惑"));
        } else {
            titleView.setText("请上传本人高清正面靓照");
            previewImage.setImageResource(2131232673);
            avatarItems.add(new AvatarExampleBean(2131232676, 0, true, "不露正脸"));
            avatarItems.add(new AvatarExampleBean(2131232680, 0, true, "风景照"));
            avatarItems.add(new AvatarExampleBean(2131232678, 0, true, "遮挡住脸"));
            avatarItems.add(new AvatarExampleBean(2131232681, 0, true, "涉黄诱惑"));
        }
    }

    public void setFaceList(List<String> faceList, FaceGifHelper faceGifHelper){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        // A non-empty list shows the tips line and sets a 16dp top margin on the title. Otherwise
        // the tips are hidden and the margin is 25dp, so the title moves down into the freed
        // space.
        if (ListUtils.isNotEmpty(faceList)) {
            tipsView.setVisibility(VISIBLE);
            tipsView.setFaceGifHelper(faceGifHelper);
            tipsView.setValue(faceList);
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 16);
        } else {
            tipsView.setVisibility(GONE);
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 25);
        }
        // Re-setting the params makes the new margin take effect.
        titleView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The mask and cancel ids share the animated close path. The two action buttons close
            // instantly and confirm instead.
            case 2131302284:
            case com.luck.picture.lib.R.id.tv_cancel:
                hideWithAnimation();
                break;
            case R.id.action_button:
                hide();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case 2131304570:
                hide();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public void setOnAvatarExampleListener(OnAvatarExampleListener listener) {
        this.listener = listener;
    }

    /**
     * Always clears, rebuilds and refreshes, even if the gender is unchanged. This keeps
     * avatarItems at exactly four entries.
     */
    public void setUserGender(String gender) {
        this.gender = gender;
        avatarItems.clear();
        setError(gender);
        avatarAdapter.notifyDataSetChanged();
    }

    /**
     * cancel() fires only after the animated close; onConfirm() fires after an instant hide.
     */
    public interface OnAvatarExampleListener {
        void onConfirm();

        void cancel();
    }
}
