/*
 * Binds each CP history record into a card: a tag icon, the card background, the sender's and
 * receiver's avatars, and shortened nicknames. It also shows a title with a coloured day segment
 * and an optional expiry label. Four child views are registered for child clicks, so the host's
 * child-click listener tells them apart by view id. The tag text's top margin depends on whether
 * the description line has content.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpHistoryBean;

import java.util.List;

/**
 * CP追爱记录列表
 */
public class CpHistoryAdapter extends BaseQuickAdapter<CpHistoryBean, BaseViewHolder> {

	private String extraText;

	public CpHistoryAdapter(int layoutResId, @Nullable List<CpHistoryBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, CpHistoryBean item) {
		ImageView tag_icon_iv = helper.getView(R.id.tag_icon_iv);
		ImageLoadManager.getInstance().displayDefault(mContext, item.getLove_icon(), tag_icon_iv);

		helper.setText(R.id.tv_title_desc, item.getContent())
			.setText(R.id.desc_tv, item.getTag_text())
			.setText(R.id.tips_tv, item.getContent_desc());
		// In BaseViewHolder, true for setGone means visible. The tag text therefore appears only
		// when it is non-empty.
		helper.setGone(R.id.desc_tv, StringUtils2.isNotEmpty(item.getTag_text()));
		// Taps on the tag text, the check icon and either avatar go to the adapter's
		// item-child-click listener rather than the row click.
		helper.addOnClickListener(R.id.desc_tv).addOnClickListener(R.id.check_iv).addOnClickListener(R.id.from_user_avatar_iv).addOnClickListener(R.id.user_avatar_iv);

		ImageView card_iv = helper.getView(R.id.card_iv);
		ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getBg(), card_iv, 0);

		ImageView from_user_avatar_iv = helper.getView(R.id.from_user_avatar_iv);
		ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getFrom_avatar(), from_user_avatar_iv, 0);

		ImageView user_avatar_iv = helper.getView(R.id.user_avatar_iv);
		ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getTo_avatar(), user_avatar_iv, 0);

		helper.setText(R.id.from_user_name_tv, abbreviate(item.getFrom_nickname()));
		helper.setText(R.id.user_name_tv, abbreviate(item.getTo_nickname()));

		TextView titleTv = helper.getView(R.id.desc_tv);
		// This cast expects the tag text view to sit in a RelativeLayout. The margin is 21dp when
		// the description is empty and 38dp when it is present, converted to pixels for the screen
		// density.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
		if (StringUtils2.isEmpty(item.getContent_desc())) {
			layoutParams.topMargin = DensityUtils.dp2px(mContext, 21);
		} else {
			layoutParams.topMargin = DensityUtils.dp2px(mContext, 38);
		}

		// Each "{day}" is replaced with title_color_change_text, and only the first replacement is
		// coloured. keyPos is taken from the original title, and it still marks the right spot
		// because the text before the first placeholder does not change. Example: for "Together
		// {day} days" with "12", keyPos is 9 and the colour covers 9 to 11 in "Together 12 days".
		if (StringUtils2.nullToEmpty(item.getTitle()).contains("{day}") && StringUtils2.isNotEmpty(item.getTitle_color_change_text())) {
			int keyPos = item.getTitle().indexOf("{day}");
			SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.getTitle().replace("{day}", item.getTitle_color_change_text()));
			spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C88")), keyPos, keyPos + item.getTitle_color_change_text().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			helper.setText(R.id.title_change_text_tv, spannableStringBuilder);
		} else {
			helper.setText(R.id.title_change_text_tv, item.getTitle());
		}

		// An empty fail time hides the overdue label. Otherwise the fail time is shown as given.
		if (StringUtils2.isEmpty(item.getFail_time())) {
			helper.setGone(R.id.overdue_tv, false);
		} else {
			helper.setGone(R.id.overdue_tv, true);
			helper.setText(R.id.overdue_tv, item.getFail_time());
		}

		ViewHelper.getInstance().applyStyle(helper.getView(R.id.overdue_tv), helper.getView(R.id.check_iv));
	}

	// 昵称超过6个字符时截断并加省略号
	private String abbreviate(String nickName) {
		String nickNameTmp = StringUtils2.nullToEmpty(nickName);
		// Length counts UTF-16 chars, so a 6-char limit keeps names like "abcdef" whole and turns
		// "abcdefgh" into "abcdef...". A null name gives an empty temporary string, so the
		// original null is returned.
		return nickNameTmp.length() > 6 ? nickName.substring(0, 6) + "..." : nickName;
	}


	public void setExtraText(String extraText) {
		this.extraText = extraText;
	}


}
