/*
 * Header of the gold store screen. The constructor inflates the layout and caches its children.
 * bindData then loads three remote images, sets the gold count and prefix text, and sets up a list
 * entry. The list container is shown and clickable only when the list text is non-empty. Tapping
 * it passes the bean's list tag to ConfigResponseParser.handleTag along with this view's context.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.GoldStoreBean;
import com.obdario.R;

public class GoldStoreTopView extends RelativeLayout {

    private TextView  goldNumText    ;
    private TextView  goldPrefixText ;
    private TextView  goldListText   ;
    private ImageView storeGoldIcon  ;
    private ImageView catIcon        ;
    private ImageView  bgImage        ;
    private View listContainer;

    public GoldStoreTopView(Context context) {
        this(context, null);
    }

    public GoldStoreTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldStoreTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the children directly, and initViews must
        // follow because it looks up the ids under this.
        LayoutInflater.from(context).inflate(2131494698, this);
        initViews();
    }

    private void initViews() {
        listContainer = this.findViewById(2131301211);
        goldPrefixText = this.findViewById(2131304489);
        goldNumText = this.findViewById(2131304490);
        goldListText = this.findViewById(2131305291);
        storeGoldIcon = this.findViewById(2131298785);
        catIcon = this.findViewById(2131299274);
        bgImage = this.findViewById(R.id.bg_image);
    }

    public void bindData(GoldStoreBean.DataBean dataBean) {
        // dataBean must be non-null, since every line dereferences it. Each image load runs
        // separately, so one failed URL does not stop the others.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), dataBean.getBg_url(), bgImage,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),dataBean.getCat_url(),catIcon,0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(),dataBean.getStore_gold_icon(),storeGoldIcon,0);
        goldNumText.setText(dataBean.getGold_num());
        goldPrefixText.setText(dataBean.getGold_prefix());
        if (StringUtils2.isNotEmpty(dataBean.getGold_list_text())) {
            goldListText.setText(dataBean.getGold_list_text());
            listContainer.setVisibility(View.VISIBLE);
            // The lambda captures this dataBean, so each non-empty bind replaces the listener with
            // one that uses the new tag.
            listContainer.setOnClickListener(view -> ConfigResponseParser.handleTag(dataBean.getGold_list_tag(), this.getContext()));
        } else {
            // Hiding the container leaves any listener from an earlier non-empty bind attached,
            // but a gone view receives no taps.
            listContainer.setVisibility(View.GONE);
        }
    }

    /** The gold store screen binds its header under this name. */
    public void setData(GoldStoreBean.DataBean dataBean) {
        // Delegates unchanged to bindData, including its non-null requirement.
        bindData(dataBean);
    }
}
