/*
 * Shows each invite rule string as the text of one row, passing each entry through nullToEmpty
 * before display.
 */
package com.obdario.cp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 邀请好友规则列表
 */
public class CpInviteRulesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
	public CpInviteRulesAdapter(int layoutResId, @Nullable List<String> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, String item) {
		helper.setText(2131303043, StringUtils2.nullToEmpty(item));
	}
}
