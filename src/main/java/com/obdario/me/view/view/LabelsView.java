/*
 * Shows one titled section of a user's tags as wrapped chips, or a placeholder row, or hides
 * itself. bindLabels uses a type code to pick the title and the source list, turns the entries
 * into strings, diffs them against the adapter's shared items and swaps the list contents in
 * place. It also moves the title between top-aligned and vertically centred. After each bind, a
 * one-shot global layout listener places the divider on the last pixel row of the section. Clicks
 * on the row pass the section title to a hosting UserInfoDetailActivity, and the last bound
 * showRightButton flag picks which callback is used.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.me.model.binder.LabelBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 自定义标签视图类
 */
public class LabelsView extends FrameLayout implements View.OnClickListener {
    public Context                          context;
    public NestedBaseRecyclerView           recyclerView;
    /**
     * Created as a field initializer, so it already exists when the constructor calls initViews,
     * and setShowLines can be called at any time.
     */
    public FlowLayoutManager      flowLayoutManager          = new FlowLayoutManager();
    public MultiTypeAdapter                 adapter;
    public LabelBinder                      binder;
    /**
     * Backing list given to the adapter once; bindLabels changes its contents in place and never
     * replaces it, so the adapter keeps the same reference.
     */
    public Items                            items                      = new Items();
    public UserInfo                         userInfo;
    public RelativeLayout                   rel_tags;
    public View                             view_divider;
    public TextView                         tv_label;
    public ImageView                        iv_next;
    public TextView                         tv_label_tag;
    /**
     * Stored by bindLabels for a non-null user and read by onClick to choose the callback.
     */
    public boolean                          showRightButton;

    public LabelsView(@NonNull Context context) {
        this(context, null);
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Runs from the constructor after context is stored; the recycler id comes from a different R
     * class than the other ids.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.tags_view, this);
        rel_tags = (RelativeLayout) findViewById(R.id.rel_tags);
        rel_tags.setOnClickListener(this);
        view_divider = findViewById(R.id.view_divider);
        tv_label_tag = (TextView) findViewById(R.id.tv_label_tag);
        iv_next = (ImageView) findViewById(R.id.iv_next);

        tv_label = (TextView) findViewById(R.id.tv_label);
        recyclerView = (NestedBaseRecyclerView) findViewById(com.rensavio.im.R.id.recyclerView);
        // Adds 10dp horizontal and 9dp vertical spacing between chips.
        recyclerView.addItemDecoration(CommItemDecoration.horizontalSpacing(ApplicationBase.instance, 0, DensityUtils.dpToPx(ApplicationBase.instance, 10.0f)));
        recyclerView.addItemDecoration(CommItemDecoration.verticalSpacing(ApplicationBase.instance, 0, DensityUtils.dpToPx(ApplicationBase.instance, 9.0f)));
        recyclerView.setLayoutManager(flowLayoutManager);
        adapter = new MultiTypeAdapter(items);
        binder = new LabelBinder();
        // Only String is registered, so items must hold strings only; bindLabels turns
        // ClazzTagBean entries into their names first.
        adapter.register(String.class, binder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置行数
     *
     * @param showLines 行数
     */
    public void setShowLines(int showLines){
        // Limits how many wrapped rows of chips the flow layout manager shows.
        flowLayoutManager.setMaxLines(showLines);
    }

    private void getLayoutHeight() {
        // Removing before adding means repeated bindLabels calls leave at most one registration of
        // the listener.
        rel_tags.getViewTreeObserver().removeOnGlobalLayoutListener(layoutHeightListener);
        rel_tags.getViewTreeObserver().addOnGlobalLayoutListener(layoutHeightListener);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutHeightListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A layout pass can report zero height, for example while the view is GONE, so the
                // listener waits for a positive height and then unregisters itself. With a 120px
                // section the divider's top margin becomes 119, which puts it on the last pixel
                // row.
                if (rel_tags.getHeight() > 0) {
                    rel_tags.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_divider.getLayoutParams();
                    layoutParams.topMargin = rel_tags.getHeight() - 1;
                    view_divider.setLayoutParams(layoutParams);
                }
            }
        };

    /**
     * 绑定标签数据源
     */
    public void bindLabels(UserInfo userInfo, int type, boolean isShowRightButton) {
        this.userInfo = userInfo;
        if (this.userInfo == null) {
            setVisibility(GONE);
        } else {
            this.showRightButton = isShowRightButton;
            // Raw List because the elements may be ClazzTagBean or String.
            List lables = null;
            switch (type) {
                case 0:
                    tv_label_tag.setText("我的标签");
                    rel_tags.setTag("我的标签");
                    lables = userInfo.getExt_tags();
                    break;
                case 7:
                    tv_label_tag.setText("基本资料");
                    rel_tags.setTag("基本资料");
                    lables = userInfo.getBaseinfo();
                    break;
                case 8:
                    tv_label_tag.setText("兴趣爱好");
                    rel_tags.setTag("兴趣爱好");
                    lables = userInfo.getExt_hobbys();
                    break;
            }
            // A non-empty list shows the chips, hides tv_label and pins the title to the top of
            // the recycler with a 3dp margin.
            if (lables != null && lables.size() > 0) {
                setVisibility(VISIBLE);
                recyclerView.setVisibility(VISIBLE);
                tv_label.setVisibility(GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_label_tag.getLayoutParams();
                // Each branch removes the other branch's rule first, so switching between them
                // never leaves CENTER_VERTICAL and ALIGN_TOP set together.
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, com.rensavio.im.R.id.recyclerView);
                layoutParams.topMargin = DensityUtils.dpToPx(ApplicationBase.instance, 3.0f);
                tv_label_tag.setLayoutParams(layoutParams);
                Items tempItems = new Items();
                //数据源元素可能为ClazzTagBean或String
                if (lables.get(0) instanceof ClazzTagBean) {
                    ClazzTagBean clazzTagBean = null;
                    for (int i = 0; i < lables.size(); i++) {
                        clazzTagBean = (ClazzTagBean)lables.get(i);
                        binder.setClazzTag(clazzTagBean);
                        tempItems.add(clazzTagBean.getName());
                    }
                } else if (lables.get(0) instanceof String) {
                    tempItems.addAll(lables);
                    binder.setType(type);
                }
                // The diff compares the current items with tempItems; the shared list is then
                // refilled with the new strings.
                DiffCallback.notifyChanges(items, tempItems, adapter);
                items.clear();
                items.addAll(tempItems);
                getLayoutHeight();
            } else if (isShowRightButton) {
                setVisibility(VISIBLE);
                tv_label.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_label_tag.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams.topMargin = 0;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                tv_label_tag.setLayoutParams(layoutParams);
                recyclerView.setVisibility(GONE);
                getLayoutHeight();
            } else {
                // An empty list without the button hides the view; the listener still registers
                // and waits until the view has a positive height.
                setVisibility(GONE);
                getLayoutHeight();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() ==  R.id.rel_tags) {
            // The tag is the section title set by bindLabels; it stays null if no listed type has
            // been bound yet.
            String tag = (String) rel_tags.getTag();
            new Intent(context, UserBaseInfoActivity.class);
            if (showRightButton) {
                // Callbacks fire only when the view's context is a UserInfoDetailActivity; in any
                // other host the click does nothing.
                if (context != null && context instanceof UserInfoDetailActivity) {
                    ((UserInfoDetailActivity)context).rightBtnClick(tag);
                }
            } else {
                if (context != null && context instanceof UserInfoDetailActivity) {
                    ((UserInfoDetailActivity)context).onLabelsClick(tag);
                }
            }
        }
    }
}
