/*
 * Shows the details of one nobility level, namely its title, icon, background badge, rights grid
 * and price options, and starts purchases from them. updateLevel fills every view from a
 * NobleLevel and keeps it as the current level, which the price grid, the buy button and the check
 * callback then read. A tapped price recharges directly when no target user is set or the target
 * is the session user. For another user it asks the presenter to check the level first, and
 * onCheckNobilityLevel then continues to gotoRecharge. The buy button instead hands the level to
 * the host through the MapCallback.
 */
package com.obdario.more.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.me.presenter.UserAboutMePresenterContract;
import com.obdario.me.presenter.NobleLevelView;
import com.obdario.me.presenter.ProfilePresenter;
import com.obdario.common.dialog.NoblePermissionDescDialog;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.share2.NobleSvgaHelper;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.binder.NoblePriceBinder;
import com.obdario.more.adapter.NobleRightAdapter;
import com.obdario.more.entity.NobleLevel;
import com.obdario.more.entity.NobleRight;
import com.obdario.more.entity.VipInfo;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.CustomScrollView;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.common.util.ActivityHelper;
import com.obdario.view.activity.SetHelpActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class NobleDetailView
        extends LinearLayout
        implements NoblePriceBinder.OnNoblePriceListener, AdapterView.OnItemClickListener,
        NobleLevelView {
    /**
     * Level last passed to updateLevel; null until then, in which case price taps and gotoRecharge
     * do nothing.
     */
    private NobleLevel nobleLevel;

    private TextView descriptionText, priceButton, titleText, privilegeText, moneyText;
    private CustomScrollView scrollView;
    private GridView gridView;
    private RecyclerView priceRecycler;
    private MultiTypeAdapter priceAdapter;
    private ImageView iconImage, helpImage, levelBadge;
    private NobleRightAdapter rightsAdapter;
    private SVGAImageView svgaImage;

    /**
     * Shows the gift background while loading and on failure, caches in memory and on disk, and
     * scales exactly to the view.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.img_gift_bg)
            .showImageOnFail(R.drawable.img_gift_bg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private MapCallback   layoutCallback;
    /**
     * Backing list handed to priceAdapter at creation. updateLevel changes it in place rather than
     * replacing it, so the adapter keeps reading the same list.
     */
    private Items         priceItems  = new Items();
    private Context       context;
    /**
     * Purchase target; empty, or equal to the session user id, means the user is buying for
     * themselves.
     */
    private String        userId;
    private String        username;
    /**
     * Filled only through setPresenter; while it is null, buying for another user does nothing.
     */
    private UserAboutMePresenterContract presenter;

    /**
     * Reacts only to the btn_buy view. It sends the current level under the key "nobleLevel" with
     * the buyRequest code, so setiLayoutCallback must have been called before the button is
     * tapped.
     */
    private View.OnClickListener priceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_buy) {
                Map map = new HashMap<>();
                map.put("nobleLevel", nobleLevel);
                layoutCallback.onMapResult(PrivilegeActivity.buyRequest, map);
            }
        }
    };


    public NobleDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        new ProfilePresenter(this);
        initView();
    }

    public NobleDetailView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added with MATCH_PARENT params, so the inflated tree
        // fills this view.
        View layout = inflater.inflate(R.layout.view_noble_detail, null);
        LinearLayout.LayoutParams          layoutParams =
                new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(layout, layoutParams);

        gridView = layout.findViewById(R.id.gvRights);
        gridView.setOnItemClickListener(this);
        gridView.setFocusable(false);
        priceRecycler = layout.findViewById(R.id.recycler_view);

        // Must run after priceRecycler is looked up, because it sets that view's layout manager
        // and adapter.
        initPriceList();

        scrollView = layout.findViewById(R.id.scrollView);
        rightsAdapter = new NobleRightAdapter(getContext());
        gridView.setAdapter(rightsAdapter);
        titleText = layout.findViewById(R.id.tvLevelName);

        helpImage = layout.findViewById(R.id.ivHelp);
        levelBadge = layout.findViewById(R.id.img_top_icon);
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SetHelpActivity.class);
                intent.putExtra("title", "贵族帮助");
                intent.putExtra("url",
                        "http://m." + DeviceHelper.getWebsiteUrl() + "/guide/nobility.php");
                ((Activity) getContext()).startActivity(intent);
            }
        });

        privilegeText = layout.findViewById(R.id.tvPermissionDesc);
        iconImage = layout.findViewById(R.id.ivLevelImage);
        svgaImage = layout.findViewById(R.id.sImageSvga);


        moneyText = layout.findViewById(R.id.textmoney);

        descriptionText = layout.findViewById(R.id.tvDescription);
        priceButton = layout.findViewById(R.id.btn_buy);

        View fakeStatusBar = layout.findViewById(R.id.fake_status_bar);
        ActivityHelper.StatusBarUtils.setBarHeight(fakeStatusBar);
        ViewHelper.getInstance().adjustStatusBar(fakeStatusBar);
        ViewHelper.getInstance().adjustView(this);
    }

    private void initPriceList() {
        priceAdapter = new MultiTypeAdapter(priceItems);
        NoblePriceBinder priceBinder = new NoblePriceBinder();
        priceBinder.setOnNoblePriceListener(this);
        priceAdapter.register(NoblePriceBean.class, priceBinder);
        // Six spans with every item spanning two gives three price cards per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        priceRecycler.setLayoutManager(layoutManager);
        priceRecycler.setAdapter(priceAdapter);
    }

    @Override
    public void Onlistener(NoblePriceBean noblePriceBean) {
        // A self-purchase skips the server check and goes straight to the recharge screen with the
        // current level.
        if (StringUtils.isEmpty(userId) || AppSession.getInstance().getUserId().equals(userId)) {
            //自己给自己充值
            gotoRecharge(nobleLevel, noblePriceBean);
        } else {
            //给别人充值，需要先进行校验
            if (nobleLevel != null && presenter != null) {
                // Level and user id go as strings; onCheckNobilityLevel carries the checked price
                // bean on to gotoRecharge.
                presenter.checkNobilityLevel(noblePriceBean, StringUtils.valueOf(userId),
                        StringUtils.valueOf(nobleLevel.getLevel()));
            }
        }
    }

    @Override
    public void onError(NetResult netResult) {
        ToastUtils.show(netResult.getMessage());
    }

    public void updateLevel(int position, NobleLevel level) {
        if (level != null) {
            nobleLevel = level;
            // The key is built from the level, so level "3" reads
            // "common_KEY_TOP_BG_LISTnobility_3"; the badge is shown only when a non-empty URL is
            // stored under it.
            String groundUrl = PreferenceManager2.getInstance().getString(
                    "common_KEY_TOP_BG_LIST" + "nobility" + "_" + level.getLevel());

            if (StringUtils.isNotEmpty(groundUrl)) {
                int defaultRes;
                // Chooses the placeholder drawable shown while the badge URL loads; any level
                // outside "1" to "6" falls back to the knight icon.
                switch (level.getLevel()) {
                    case "1":
                        defaultRes = R.drawable.icon_knight;
                        break;
                    case "2":
                        defaultRes = R.drawable.icon_constable;
                        break;
                    case "3":
                        defaultRes = R.drawable.icon_duke;
                        break;
                    case "4":
                        defaultRes = R.drawable.icon_prince;
                        break;
                    case "5":
                        defaultRes = R.drawable.icon_emperor;
                        break;
                    case "6":
                        defaultRes = R.drawable.icon_goddess;
                        break;
                    default:
                        defaultRes = R.drawable.icon_knight;
                        break;
                }

                levelBadge.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance()
                        .displayWithPlaceholder(getContext(), groundUrl, levelBadge, defaultRes);
            } else {
                levelBadge.setVisibility(View.GONE);
            }

            titleText.setText("贵族·" + level.getTitle());
            ImageLoader.getInstance().displayImage(level.getIcon(), iconImage, imageOptions);
            privilegeText.setText(level.getTitle() + "专属特权" + level.getPrivilege_num());

            List<NobleRight> rights = level.getInfo().getRights();
            rightsAdapter.setRights(rights);
            rightsAdapter.notifyDataSetChanged();
            moneyText.setText(Html.fromHtml(level.getInfo().getDesc_money()));
            descriptionText.setText(level.getInfo().getDescription());
            priceButton.setText(level.getInfo().getPrice_text());
            priceButton.setOnClickListener(priceClickListener);

            // Prices are replaced only when the new level has at least one. A missing or empty
            // price list leaves the previous level's cards on screen.
            if (level.getInfo() != null && level.getInfo().getPrices() != null &&
                    level.getInfo().getPrices().size() > 0) {
                Items items = new Items();
                items.addAll(level.getInfo().getPrices());
                // The diff must be dispatched against the old contents before priceItems is
                // overwritten, because the adapter reads priceItems.
                DiffCallback.dispatchUpdates(priceItems, items, priceAdapter);
                priceItems.clear();
                priceItems.addAll(items);
            }

            // Only the level at page position 0 plays its entrance animation here; other pages
            // call showEntrance themselves.
            if (position == 0) {
                showEntrance(level);
            }
        }
    }

    @Override
    public void onCheckNobilityLevel(CheckNobilityLevelBean checkNobilityLevelBean) {
        //去充值
        gotoRecharge(nobleLevel, checkNobilityLevelBean.getNoblePriceBean());
    }

    public void stopAnimation() {
        // Does nothing when the SVGA view was not found in the layout.
        if (svgaImage != null) {
            svgaImage.x();
            svgaImage.h();
        }
    }

    /**
     * Does nothing unless both arguments are non-null. The "goldcoin" extra joins title and amount
     * with a dash, for example "Duke-100". A null username is sent as an empty string.
     */
    public void gotoRecharge(NobleLevel nobleLevel, NoblePriceBean noblePriceBean) {
        if (nobleLevel != null && noblePriceBean != null) {
            VipInfo vipInfo = new VipInfo();
            vipInfo.setTitle(nobleLevel.getTitle());
            vipInfo.setName(nobleLevel.getTitle());
            vipInfo.setIcon(nobleLevel.getIcon());
            vipInfo.setDescription(noblePriceBean.getDescription());
            vipInfo.setPay_modes(noblePriceBean.getPay_modes());
            vipInfo.setPrice_text(noblePriceBean.getPrice_text());
            vipInfo.setProduct_id(noblePriceBean.getProduct_id());
            Intent intent = new Intent(context, ChooseRechargeWayActivity.class);
            intent.putExtra("goldcoin", nobleLevel.getTitle() + "-" + noblePriceBean.getDesc_money());
            intent.putExtra("money", noblePriceBean.getPrice_text());
            intent.putExtra("id", noblePriceBean.getProduct_id());
            intent.putExtra("pay_type", noblePriceBean.getPay_modes());
            intent.putExtra("vipInfo", vipInfo);
            intent.putExtra("nobleLevel", nobleLevel);
            intent.putExtra("fromNoble", true);
            intent.putExtra("buy_tips", noblePriceBean.getBuy_tips());
            intent.putExtra("buy_tips_icon", noblePriceBean.getBuy_tips_icon());
            intent.putExtra("KEY_USERNAME", StringUtil2.nullToEmpty(username));
            context.startActivity(intent);
        }
    }

    /**
     * Hands the entrance image, the dynamic icon and the level to NobleSvgaHelper, which draws
     * into svgaImage and iconImage.
     */
    public void showEntrance(NobleLevel nobleLevel) {
        if (nobleLevel != null) {
            NobleSvgaHelper.playNobleEntrance(context, svgaImage, iconImage,
                    nobleLevel.getImg_entrance(), nobleLevel.getIcon_dynamic(),
                    nobleLevel.getLevel());
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter when this view leaves the window; a presenter set later is not
        // released again.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A dialog opens only when the rights list is non-empty, the tapped entry is non-null and
        // it has a description title.
        if (ListUtils.isNotEmpty(rightsAdapter.getRights())) {
            NobleRight right = rightsAdapter.getRights().get(position);
            if (right != null) {
                if (!StringUtils.isEmpty(right.getDesc_title())) {
                    NoblePermissionDescDialog dialog = new NoblePermissionDescDialog(getContext());
                    dialog.setNobleRight(right);
                    dialog.show();
                }
            }
        }
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }


    public void setiLayoutCallback(MapCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }

    @Override
    public void setPresenter(UserAboutMePresenterContract userAboutMePresenter) {
        this.presenter = userAboutMePresenter;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
