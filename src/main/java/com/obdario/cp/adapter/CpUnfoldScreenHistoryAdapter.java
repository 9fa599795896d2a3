/*
 * Binds one history record: an optional label, create time, open time, duration, a status with an
 * optional description, and an optional picture. Every bind also rebuilds a row of underlined text
 * buttons from the record's button list. Taps on the picture and on each button go to the listener
 * set by setListener. They pass 0 and either the picture URL or the button's ButtonBean, and with
 * no listener they do nothing.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.R;

import java.util.List;

public class CpUnfoldScreenHistoryAdapter extends BaseQuickAdapter<CpUnfoldScreenBean, BaseViewHolder> {

    /**
     * The click handlers read this field at tap time, so it may be set after rows are bound.
     */
    private ResultCallback listener;

    public CpUnfoldScreenHistoryAdapter(int layoutResId, @Nullable List<CpUnfoldScreenBean> data) {
        super(layoutResId, data);
    }


    /**
     * 文字加下划线
     */
    private SpannableString underline(String text) {
        // Null or empty text yields an empty string with no span.
        if (StringUtils2.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
        return content;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpUnfoldScreenBean item) {

        // 基本信息
        // 标签
        if (StringUtils2.isNotEmpty(item.getLabel())) {
            // Each optional field uses the same pattern: a non-empty value shows its container and
            // sets the text, and an empty one hides the container with GONE so the row collapses.
            helper.setGone(2131304244, true);
            helper.setText(2131304244, item.getLabel());
        } else {
            helper.setGone(2131304244, false);
        }

        // 创建时间
        if (StringUtils2.isNotEmpty(item.getCreate_time())) {
            helper.setGone(2131297327, true);
            helper.setText(2131297330, item.getCreate_time());
        } else {
            helper.setGone(2131297327, false);
        }

        // 开启时间
        if (StringUtils2.isNotEmpty(item.getOpen_time())) {
            helper.setGone(2131301742, true);
            helper.setText(2131301743, item.getOpen_time());
        } else {
            helper.setGone(2131301742, false);
        }

        // 持续时长
        if (StringUtils2.isNotEmpty(item.getDay())) {
            helper.setGone(2131297354, true);
            helper.setText(2131297358, item.getDay());
        } else {
            helper.setGone(2131297354, false);
        }

        // 当前状态
        helper.setText(2131303737, item.getStatus());
        if (StringUtils2.isNotEmpty(item.getStatus_desc())) {
            helper.setText(2131302107, item.getStatus_desc());
            helper.setGone(2131302107, true);
        } else {
            helper.setGone(2131302107, false);
        }

        ImageView pic = helper.getView(R.id.pic);
        if (StringUtils2.isNotEmpty(item.getPic())) {
            pic.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getPic(), pic, 0);
        } else {
            pic.setVisibility(View.GONE);
        }
        // The listener is attached even when the picture is gone, where it cannot receive taps.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.callback(0, item.getPic());
                }
            }
        });


        LinearLayout llJumpLayout = helper.getView(R.id.button_layout);
        // Rows are recycled, so the old buttons must be removed first; otherwise buttons from a
        // previous record would pile up.
        llJumpLayout.removeAllViews();
        if (CollectionUtils.isNotEmpty(item.getButton())) {
            for (int i = 0; i < item.getButton().size(); i++) {
                CpUnfoldScreenBean.ButtonBean buttonBean = item.getButton().get(i);
                TextView tvJump = new TextView(mContext);
                tvJump.setTextColor(Color.parseColor("#fb386a"));
                tvJump.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvJump.setText(underline(buttonBean.getText()));
                tvJump.setPadding(0, DensityUtils.dp2px(mContext, 5), 0, 0);
                // The ButtonBean is stored as the view tag, and the click handler reads it back
                // from the tapped view.
                tvJump.setTag(buttonBean);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only buttons after the first get a 23dp left margin. For example, three buttons
                // give one gap before the second and one before the third.
                if (i > 0) {
                    layoutParams.leftMargin = DensityUtils.dp2px(mContext, 23);
                }
                tvJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.callback(0, v.getTag());
                        }
                    }
                });

                llJumpLayout.addView(tvJump, layoutParams);
            }
        }
    }


    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
