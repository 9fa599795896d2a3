/*
 * Binds a live-room user to a row of the manager list: an optional action button, a role tag, a
 * level badge, an age-and-gender pill, and either the user's real identity or a masked "mystery
 * person" display. The addOnClickListener call routes taps on the action button to the adapter's
 * child-click listener, which the host registers. Every branch sets visibility both ways, so
 * recycled rows don't keep a previous user's state.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

public class MarryLiveManagerUserListAdapter extends BaseQuickAdapter<MarryUserInfo, BaseViewHolder> {

    public MarryLiveManagerUserListAdapter(@Nullable List<MarryUserInfo> data) {
        super(2131494285, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryUserInfo item) {
        TextView tvId = helper.getView(R.id.tv_desc_2);
        TextView tvRole = helper.getView(2131304764);
        TextView tvAge = helper.getView(2131305363);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDelete = helper.getView(R.id.tv_delete);
        View line = helper.getView(2131301005);
        ImageView ivSex = helper.getView(R.id.iv_sex);
        ImageView ivLock = helper.getView(R.id.img_xinguang_level);
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageView iv_secret_a = helper.getView(2131299072);
        ImageView iv_secret_b = helper.getView(2131299073);
        View layoutAge = helper.getView(2131301240);

        // A null or empty button text hides the action button. Otherwise the server text is shown
        // as given.
        if (StringUtils2.isNotEmpty(item.getButton_text())) {
            tvDelete.setText(item.getButton_text());
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        // The listener is registered on every bind whatever the button's visibility, since a
        // hidden button cannot receive taps anyway.
        helper.addOnClickListener(R.id.tv_delete);
        // The description view is hidden on every bind of this list.
        tvId.setVisibility(View.GONE);
        // Styling of the role label is left to the shared MarryLiveActionManager singleton, which
        // gets the raw label text.
        MarryLiveActionManager.getInstance().setGenderTag(tvRole, item.getLabel_text());
        // The badge is hidden when there is no level object, when the level is blank, or when the
        // level is the string "0". For example, level "3" with an empty icon URL still shows the
        // badge view, but with its drawable cleared.
        if (item.getXingguang() == null || !StringUtil2.isNotBlank(item.getXingguang().getLevel())
                || "0".equals(item.getXingguang().getLevel())) {
            ivLock.setVisibility(View.GONE);
        } else {
            if (StringUtil2.isNotBlank(item.getXingguang().getIcon())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(ivLock.getContext(), item.getXingguang().getIcon(), ivLock, 0);
            } else {
                ivLock.setImageDrawable(null);
            }
            ivLock.setVisibility(View.VISIBLE);
        }
        // Gender "1" and "2" select distinct pill and sex-icon backgrounds. Any other gender
        // clears both backgrounds but still shows the age. A blank age hides the whole pill.
        if (StringUtil2.isNotBlank(item.getAge())) {
            tvAge.setText(item.getAge());
            tvAge.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotBlank(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    layoutAge.setBackgroundResource(2131237161);
                    ivSex.setBackgroundResource(2131232532);
                } else if ("2".equals(item.getGender())) {
                    layoutAge.setBackgroundResource(2131237166);
                    ivSex.setBackgroundResource(2131232531);
                } else {
                    layoutAge.setBackgroundDrawable(null);
                    ivSex.setBackgroundDrawable(null);
                }
            }
            layoutAge.setVisibility(View.VISIBLE);
        } else {
            layoutAge.setVisibility(View.GONE);
        }
        // For an invisible user the avatar is still loaded from its URL, but through the cropped
        // loader call. Both secret overlays are shown, the name becomes a fixed purple label, and
        // the divider line is hidden.
        if ("1".equals(item.getLive_invisible())) {
            //是否隐身(1:是 0:否)
            RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(mContext, item.getAvatar(), ivAvatar, 25, 0);
            iv_secret_a.setVisibility(View.VISIBLE);
            iv_secret_b.setVisibility(View.VISIBLE);
            tvName.setText("神秘人");
            tvName.setTextColor(Color.parseColor("#b785ea"));
            line.setVisibility(View.GONE);
        } else {
            // Any value other than "1" counts as visible: the normal avatar and display name
            // return, and the overlays and divider are restored.
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(ivAvatar.getContext(), item.getAvatar(), ivAvatar, 0);
            iv_secret_a.setVisibility(View.GONE);
            iv_secret_b.setVisibility(View.GONE);
            tvName.setText(item.getShowName());
            tvName.setTextColor(Color.parseColor("#333333"));
            line.setVisibility(View.VISIBLE);
        }
    }
}
