/*
 * Computes and caches pixel widths for chat text in a process-wide singleton.
 * computeMaxContentWidth derives a width from the screen, and initCharWidth then narrows it to the
 * widest run of up to 30 CJK characters that still leaves 40 dp, measured by measureTextWidth.
 */
package com.obdario.chat.floating;

import android.graphics.Paint;
import android.text.TextPaint;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

public class TextWidthHelper {

	private static volatile TextWidthHelper instance;

	/**
	 * Zero means not yet computed; both caches persist for the life of the process.
	 */
	private int maxContentWidth = 0;
	private int charWidth = 0;

	private TextWidthHelper() {
	}

	public static TextWidthHelper getInstance() {
		if (instance == null) {
			synchronized (TextWidthHelper.class) {
				if (instance == null) {
					instance = new TextWidthHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * 计算并缓存 maxContentWidth，返回缓存值加上 width。
	 */
	public int computeMaxContentWidth(int width) {
		// The width argument is added to the cached value on every call, including the first.
		// Example: screen 1080 px at 3 px/dp gives 140 − 3 = 137, then 1080 − 137 − 168 = 775.
		if (maxContentWidth != 0) {
			return maxContentWidth + width;
		}
		int sideWidth = (int) (CommonUtils.getScreenWidth() * 13.0F * 0.01F) - DensityUtils.dpToPx(ApplicationBase.instance, 1);
		maxContentWidth = CommonUtils.getScreenWidth() - sideWidth - DensityUtils.dpToPx(ApplicationBase.instance, 56);
		return maxContentWidth + width;
	}

	/**
	 * 通过 Paint 测量给定文本的像素宽度。
	 */
	public int measureTextWidth(String strTitle, Paint paint) {
		int iRet = 0;
		if (strTitle != null && strTitle.length() > 0) {
			int len = strTitle.length();
			float[] widths = new float[len];
			paint.getTextWidths(strTitle, widths);
			for (int j = 0; j < len; j++) {
				// Each glyph is rounded up before summing, e.g. three 10.2 px glyphs give 33, not
				// 30.
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	/**
	 * 逐个追加"我"字（最多 30 个），求出不超过 maxContentWidth 减去 40dp 的最大文本宽度，
	 * 并据此修正 maxContentWidth。
	 */
	public void initCharWidth(TextPaint paint) {
		// Runs once; if not even one character fits, charWidth stays 0 and the next call retries.
		if (charWidth != 0) {
			return;
		}
		computeMaxContentWidth(0);
		StringBuilder temp = new StringBuilder();
		charWidth = 0;
		for (int i = 0; i < 30; i++) {
			temp.append("我");
			float curLen = measureTextWidth(temp.toString(), paint);
			// Example: maxContentWidth 775 and 40 dp = 120 px give a limit of 655; with 42 px
			// glyphs 15 characters (630) fit and 16 (672) do not, so charWidth is 630 and
			// maxContentWidth becomes 750.
			if (curLen <= maxContentWidth - DensityUtils.dpToPx(ApplicationBase.instance, 40)) {
				charWidth = (int) curLen;
			} else {
				break;
			}
		}
		if (charWidth > 0) {
			maxContentWidth = charWidth + DensityUtils.dpToPx(ApplicationBase.instance, 40);
		}
	}
}
