/*
 * Renders each props-store section as a titled card holding a two-column grid of goods. Each bind
 * builds a MultiTypeAdapter for the section's list and registers one binder per goods class (ring,
 * car, super number, avatar frame). Each binder's click opens a detail screen or follows a routing
 * tag. The optional ResultCallback set through setListener is notified only on ring taps, before
 * the ring detail screen starts, and the section header (mask view) follows the section's
 * right_tag when clicked.
 */
package com.obdario.view.adapter;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.adapter.binder.PropsAvatarFrameBinder;
import com.obdario.view.adapter.binder.PropsCarBinder;
import com.obdario.view.adapter.binder.PropsStoneRingBinder;
import com.obdario.view.adapter.binder.PropsSuperNumBinder;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.StoneAvatarFrameBean;
import com.obdario.view.model.bean.StoneCarBean;
import com.obdario.view.model.bean.StoneSuperNumBean;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 道具中心-Tab内容
 */
public class PropsStoreContentAdapter extends BaseQuickAdapter<PropsStoneBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Called with code 1 and a null payload on each ring tap that passes the fast-click check; may
     * stay null, in which case nothing is notified.
     */
    private ResultCallback listener;

    public PropsStoreContentAdapter(int layoutResId, @Nullable List<PropsStoneBean.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Horizontal gap in pixels for the grid decoration, computed once per adapter from 9dp using
     * the application instance.
     */
    int spacing = DensityUtils.dpToPx(ApplicationBase.instance, 9.0f);

    /**
     * With two columns, even positions sit in the left column and odd ones in the right, so each
     * item gets the 9dp gap only on the grid's outer edge: position 4 on its left, position 5 on
     * its right.
     */
    private RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                if ((pos % 2) == 0) {//偶数位置左侧留间距，奇数位置右侧留间距
                    outRect.right = 0;
                    outRect.left = spacing;
                } else {
                    outRect.right = spacing;
                    outRect.left = 0;
                }
            }
        };
    }

    /**
     * Copies the fields the car detail screen is given (id, picture, name, gold and gold text)
     * into a new LiveCar.
     */
    private LiveCar toLiveCar(StoneCarBean car){
        LiveCar liveCar = new LiveCar();
        liveCar.setId(car.getId());
        liveCar.setPic(car.getPic());
        liveCar.setCarname(car.getCarname());
        liveCar.setGold(car.getGold());
        liveCar.setGoldtxt(car.getGoldtxt());
        liveCar.setId(car.getId());
        return liveCar;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PropsStoneBean.DataBean.ListBean item) {
        ImageView icon = helper.getView(com.kwad.sdk.R.id.icon);
        TextView tv_name = helper.getView(com.luck.picture.lib.R.id.tv_name);
        TextView tv_right_title = helper.getView(R.id.tv_right_title);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        View maskView = helper.getView(R.id.mask);
        // The mask's top margin depends on the section type: "1" gets 0, "2" 1dp and "3" 2dp; any
        // other type leaves whatever top margin the view already has.
        LinearLayout.LayoutParams maskViewLp = (LinearLayout.LayoutParams) maskView.getLayoutParams();
        if("1".equals(item.getType())){
            maskViewLp.topMargin = 0;
        }else if("2".equals(item.getType())){
            maskViewLp.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,1.0f);
        }else if("3".equals(item.getType())){
            maskViewLp.topMargin = DensityUtils.dpToPx(ApplicationBase.instance,2.0f);
        }
        maskView.setLayoutParams(maskViewLp);

        RensaVioImageLoader.getInstance()
                .displayWithPlaceholder(icon.getContext(),
                        item.getTitle_icon(), icon, 0);
        // Null titles and right-side texts are shown as empty strings.
        tv_name.setText(StringUtils2.nullToEmpty(item.getTitle()));
        tv_right_title.setText(StringUtils2.nullToEmpty(item.getRight_text()));
        // A fresh inner adapter is built on every bind, so the grid always shows this section's
        // list with listeners that capture this adapter.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.setItems(item.getList());
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));

        PropsStoneRingBinder ringBinder = new PropsStoneRingBinder();
        ringBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object obj) {
                // When ClickUtils.isFastClick reports true the tap is dropped before the callback
                // or the screen launch runs.
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(listener!=null){
                    listener.callback(1,null);
                }
                // Objects that are not a RingInfoBean still trigger the callback above but open
                // nothing.
                if (obj instanceof RingInfoBean) {
                    Intent intent = new Intent(view.getContext(), RingInfoActivity.class);
                    RingInfoBean ringInfoBean = (RingInfoBean) obj;
                    intent.putExtra("bean", ringInfoBean);
                    intent.putExtra("type", "2");
                    intent.putExtra("rid", ringInfoBean.getRid() + "");
                    intent.putExtra("fromType", "16");
                    intent.putExtra("isShowBuy",true);//显示购买
                    view.getContext().startActivity(intent);
                }
            }
        });

        PropsCarBinder carBinder = new PropsCarBinder();
        carBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object obj) {
                if (obj instanceof StoneCarBean) {
                    StoneCarBean car = (StoneCarBean) obj;
                    LiveCar liveCar = toLiveCar(car);
                    // Only a car with a non-blank id opens the detail screen, which receives that
                    // id and the converted LiveCar.
                    if(StringUtil2.isNotBlank(liveCar.getId())){
                        Intent intent = new Intent(view.getContext(), CarDetailActivity.class);
                        intent.putExtra("carid", liveCar.getId());
                        intent.putExtra("livecar", liveCar);
                        view.getContext().startActivity(intent);
                    }
                }
            }
        });

        PropsSuperNumBinder superNumBinder = new PropsSuperNumBinder();
        superNumBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object obj) {
                if(obj instanceof StoneSuperNumBean){
                    StoneSuperNumBean superNumBean = (StoneSuperNumBean) obj;
                    // Super numbers, like avatar frames below, route by their tag rather than to a
                    // fixed screen.
                    ConfigResponseParser.jumpByTag(superNumBean.getTag(),view.getContext());
                }
            }
        });

        PropsAvatarFrameBinder avatarFrameBinder = new PropsAvatarFrameBinder();
        avatarFrameBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object obj) {
                if(obj instanceof StoneAvatarFrameBean){
                    StoneAvatarFrameBean avatarFrameBean = (StoneAvatarFrameBean) obj;
                    ConfigResponseParser.jumpByTag(avatarFrameBean.getTag(),view.getContext());
                }
            }
        });

        // The four goods classes map one-to-one to the binders built above; an item of any other
        // class in the list has no binder.
        adapter.register(RingInfoBean.class, ringBinder);
        adapter.register(StoneCarBean.class, carBinder);
        adapter.register(StoneSuperNumBean.class, superNumBinder);
        adapter.register(StoneAvatarFrameBean.class, avatarFrameBinder);
        // The recycled RecyclerView keeps its decorations across binds, so one is added only the
        // first time; adding one per bind would stack the 9dp gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(createItemDecoration());
        }
        recyclerView.setAdapter(adapter);
        // The listener captures this bind's item, so a recycled header routes with the right_tag
        // of the section it now shows.
        maskView.setOnClickListener(v->{
            ConfigResponseParser.jumpByTag(item.getRight_tag(),v.getContext());
        });
        ViewHelper.getInstance().adaptViews(maskView);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
