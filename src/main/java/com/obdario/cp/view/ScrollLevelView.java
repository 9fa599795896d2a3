/*
 * Shows a horizontal strip of level items under a current value and its description, and scrolls
 * the strip to the level that holds the value. setList fills the adapter's backing list and
 * reveals the strip; setValueDesc stores the label that the next setValue uses. setValue updates
 * the text, optionally sliding the old value out and the new one in, passes the value to the item
 * binder, finds the matching level index and posts a horizontal scroll to it. scrollOffset keeps
 * the last scroll target so each scroll moves only by the difference. refreshItems re-binds, with
 * a payload, the items whose minimum the value has reached.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.chat.view.binder.EmptyIntimacyBinder;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.binder.LevelProItemBinder;
import com.obdario.cp.bean.CpLevelBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ScrollLevelView extends LinearLayout {

    private View inflatedView;
    private RecyclerView recyclerView;
    private LevelProItemBinder levelBinder;
    /**
     * Overlap in pixels that the item decoration applies to every item after the first; set to 54
     * dip in initViews.
     */
    private int itemOffset = 0;
    private List<CpLevelBean.DataBean.LevelBean.LevelListBean> levelList = new ArrayList<>();
    /**
     * Backing list handed to the adapter, so clearing and filling it in setList changes what the
     * adapter shows; it holds the same beans as levelList.
     */
    private List<Object> adapterItems = new ArrayList<>();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private Context context;
    private String value = "";
    private View descContainer;
    private TextView descText;
    private TextView valueText;
    private TextView exitingValueText;
    private String valueDesc = "";
    /**
     * Last horizontal scroll target in pixels. Only the posted scrolls in setValue update it, so
     * it is an assumed position and does not include a drag by the user.
     */
    private int scrollOffset = 0;
    /**
     * Set by the first non-onCreate scroll in setValue and never cleared in this class, so later
     * non-onCreate calls skip scrolling; onCreate calls ignore this flag.
     */
    private boolean pendingScroll = false;
    /**
     * Half the screen width left over after a 236 dp item area (233 dp in compact mode); it is
     * part of each scroll step.
     */
    private int edgePadding;
    private boolean compact = false;

    public ScrollLevelView(Context context) {
        this(context, null);
    }

    public ScrollLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLevelView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(attrs != null){
            // The first attribute of the ScrollLevelView styleable is read as the compact flag. It
            // must be known before initViews, which sizes the padding and configures the binder
            // from it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollLevelView);
            compact = a.getBoolean(0,false);
            a.recycle();
        }
        initViews();
    }

    private void initViews(){
        if(compact){
            // Example: a 1080 px wide screen at density 3 gives (1080 - 699) / 2 = 190 px in
            // compact mode and (1080 - 708) / 2 = 186 px otherwise, with integer division.
            edgePadding = (CommonUtils.getScreenWidth() - DensityUtils.dpToPx(ApplicationBase.instance,233))/2;
        }else{
            edgePadding = (CommonUtils.getScreenWidth() - DensityUtils.dpToPx(ApplicationBase.instance,236))/2;
        }
        inflatedView = inflate(context, R.layout.view_scroll_level, this);
        recyclerView = inflatedView.findViewById(R.id.rv_level);
        descContainer = inflatedView.findViewById(R.id.ll_desc_container);
        descText = inflatedView.findViewById(R.id.tv_desc);
        valueText = inflatedView.findViewById(R.id.txt_value);
        exitingValueText = inflatedView.findViewById(R.id.txt_exit_value);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        if(compact){
            recyclerView.setPadding(0,DensityUtils.dpToPx(getContext(),3),0,DensityUtils.dpToPx(getContext(),8));
        }

        levelBinder = new LevelProItemBinder();
        levelBinder.setCompact(compact);
        adapter.setItems(adapterItems);
        itemOffset = DeviceUiUtils.dipToPx(getContext(), 54);
        adapter.register(CpLevelBean.DataBean.LevelBean.LevelListBean.class,levelBinder);
        adapter.register(String.class, new EmptyIntimacyBinder());
        recyclerView.setAdapter(adapter);
        // The strip stays hidden until setList supplies items.
        recyclerView.setVisibility(View.GONE);
        // With change animations off, the payload updates sent by refreshItems re-bind items in
        // place instead of cross-fading them.
        if(recyclerView.getItemAnimator() instanceof SimpleItemAnimator){
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Every item after the first overlaps its left neighbour
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A negative left offset pulls each later child left by itemOffset; position 0
                // keeps its normal left edge, so the strip still starts at its edge.
                int position = parent.getChildPosition(view);
                if(position != 0){
                    outRect.left = -itemOffset;
                }
            }
        });
        ViewHelper.getInstance().applyToView(descContainer);
    }

    /**
     * Sends the "refresh_level" payload to each level item whose minimum is at or below the
     * current value. Example: value "12" with minimums 0, 10 and 20 refreshes items 0 and 1. A
     * value or minimum that cannot be parsed counts as -1. Any exception falls back to a full
     * refresh.
     */
    public void refreshItems(){
        try{
            double value1 = StringUtil2.parseDoubleOrDefault(value,-1);
            for(int index = 0;index < adapter.getItems().size() ;index ++){
                if(adapter.getItems().get(index) instanceof CpLevelBean.DataBean.LevelBean.LevelListBean){
                    double min = StringUtil2.parseDoubleOrDefault(((CpLevelBean.DataBean.LevelBean.LevelListBean) adapter.getItems().get(index)).getMin(),-1);
                    if(value1 >= min){
                        adapter.notifyItemChanged(index,"refresh_level");
                    }
                }
            }
        }catch (Exception e){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * onCreate selects the scroll path that ignores pendingScroll; showAnim matters only when a
     * description is set and the value differs from the displayed text. Call setValueDesc first:
     * with an empty description the row is hidden and valueText is not updated.
     */
    public void setValue(boolean onCreate, boolean showAnim, String value){
        this.value = value;
        if(StringUtils2.isNotEmpty(valueDesc)){
            descContainer.setVisibility(View.VISIBLE);
            descText.setText(valueDesc);
            if(StringUtils2.isNotEmpty(value)
                    && !value.equals(valueText.getText().toString())){
                if(showAnim){
                    // The out animation copies the text still on screen, so it has to run before
                    // setText replaces it.
                    animateValueOut();
                    valueText.setText(value);
                    animateValueIn();
                }else{
                    valueText.setText(value);
                }
            }else{
                valueText.setText(value);
            }
        }else{
            descContainer.setVisibility(View.GONE);
        }
        if(levelBinder != null){
            levelBinder.setLevel(value);
        }
        double dValue = StringUtil2.parseDouble(value);
        int scrollIndex = -1;
        // Find the level whose range holds the value; at the exact upper bound the next level is used
        for(int i = 0;i < levelList.size();i++){
            CpLevelBean.DataBean.LevelBean.LevelListBean levelListBean =levelList.get(i);
            if(levelListBean != null){
                double min = StringUtil2.parseDouble(levelListBean.getMin());
                double max = StringUtil2.parseDouble(levelListBean.getMax());
                if(min <= dValue && dValue <= max){
                    // A level whose maximum is 0 is skipped, so a value of 0 goes to the next
                    // level that contains it, or to none.
                    if(max == 0){
                        continue;
                    }
                    // Example with levels 0-10, 10-20 and 20-30: value 5 gives index 0; value 10
                    // hits the first level's upper bound and gives index 1; value 30 on the last
                    // level stays at index 2; value 35 matches nothing, so no scroll happens.
                    if(dValue != max){
                        scrollIndex = i;
                    }else if(i < levelList.size()-1){
                        scrollIndex = i+1;
                    }else{
                        scrollIndex = i;
                    }
                    break;
                }
            }
        }
        if(!onCreate && scrollIndex >= 0){
            if(!pendingScroll){
                pendingScroll = true;
                int finalScrollIndex = scrollIndex;
                // Posting defers the scroll to a later message on the UI thread instead of
                // scrolling during this call.
                post(()->{
                    if(recyclerView!=null){
                        // scrollBy takes a delta, so subtract the offset already scrolled
                        int target;
                        if(compact){
                            // Each level step is 49 dp plus edgePadding. Example: index 2 with 49
                            // dp = 147 px and edgePadding 186 px gives 666 px; from a previous
                            // target of 333 px the strip moves 333 px.
                            target = (finalScrollIndex *  (DensityUtils.dpToPx(getContext(), 49)+edgePadding));
                        }else{
                            target = (finalScrollIndex *  (DensityUtils.dpToPx(getContext(), 49)+edgePadding));
                        }
                        recyclerView.scrollBy(target - scrollOffset, 0);
                        scrollOffset = target;
                    }
                });
            }
        }else if(onCreate && scrollIndex >= 0){
            int finalScrollIndex1 = scrollIndex;
            // The same scroll as above, but not gated by pendingScroll, so every onCreate call
            // with a matched level scrolls.
            post(()->{
                if(recyclerView!=null){
                    int target;
                    if(compact){
                        target = (finalScrollIndex1 *  (DensityUtils.dpToPx(getContext(), 49)+edgePadding));
                    }else{
                        target = (finalScrollIndex1 *  (DensityUtils.dpToPx(getContext(), 49)+edgePadding));
                    }
                    recyclerView.scrollBy(target - scrollOffset, 0);
                    scrollOffset = target;
                }
            });
        }
    }

    /**
     * Returns the internal list itself, not a copy. Changing it affects the level search in
     * setValue but not what the adapter shows.
     */
    public List<CpLevelBean.DataBean.LevelBean.LevelListBean> getList() {
        return levelList;
    }

    public String getValue() {
        return value;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    /**
     * Slides the previous value up by half its measured height over 300 ms on a second text view
     * while the main one is hidden; the end callback hides the copy. Before measurement the height
     * is 0 and the text does not move.
     */
    public void animateValueOut() {
        exitingValueText.setText(valueText.getText());
        exitingValueText.setVisibility(View.VISIBLE);
        valueText.setVisibility(View.GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,  -exitingValueText.getMeasuredHeight()/2);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exitingValueText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        exitingValueText.startAnimation(translateAnimation);
    }

    public void animateValueIn() {
        valueText.setVisibility(View.VISIBLE);
        // The new value starts half its measured height lower and slides up into place in 300 ms,
        // following the outgoing copy upward.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, valueText.getMeasuredHeight()/2,  0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        valueText.startAnimation(translateAnimation);
    }


    /**
     * Replaces the contents of both lists with the new beans and redraws the adapter. The list
     * must not be null, because addAll throws on null.
     */
    public void setList(List<CpLevelBean.DataBean.LevelBean.LevelListBean> list) {
        this.levelList.clear();
        this.adapterItems.clear();
        this.levelList.addAll(list);
        this.adapterItems.addAll(levelList);
        if(this.recyclerView != null){
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The description is only stored here and appears on the next setValue call.
     */
    public void setValueDesc(String valueDesc) {
        this.valueDesc = valueDesc;
    }
}
