/*
 * Binds two row types of a check-in reward track. Type 0 rows show a day label, a reward, a
 * dismissible reward tip and a connecting line styled by lineStatus. Type 1 rows only style the
 * line and an optional day count. The constructor loads from preferences a list of reward ids
 * whose tips were closed. Each close saves that list back as JSON, so a dismissed tip stays hidden
 * in later adapter instances.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.bean.CpClockRewordBean;

import java.util.ArrayList;
import java.util.List;

public class CpClockInRewordAdapter extends BaseMultiItemQuickAdapter<CpClockRewordBean, BaseViewHolder> {

    /**
     * 记录弹屏ID
     * */
    private List<String> rewardIds;

    public CpClockInRewordAdapter(List<CpClockRewordBean> data) {
        super(data);
        addItemType(0, 2131493246);
        addItemType(1, 2131493247);
        rewardIds = new ArrayList<>();
        String rewardStr = PreferenceManager2.getInstance().getString("cp_KEY_CP_CLOCK_REWARD_TIPS_ID");
        rewardIds.clear();
        // A missing or empty stored value, or JSON that parses to null, leaves the list empty.
        if(StringUtils2.isNotEmpty(rewardStr)){
            List<String> list = (List<String>) new GsonParser().parseType(rewardStr, new TypeToken<List<String>>() { }.getType());
            if(list != null){
                rewardIds.addAll(list);
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpClockRewordBean item) {
        if (helper.getItemViewType() == 0) {
            helper.setText(2131297358, item.getDays_text()).setText(2131302551, item.getReward());

            // Without get_info the tip is hidden and the other view is shown; with get_info the
            // tip shows unless its reward id was dismissed earlier.
            if (null == item.getGet_info()) {
                helper.setGone(2131301419, true);
                helper.setVisible(2131302543,false);
            } else {
                String reward_id = item.getGet_info().getReward_id();
                if(rewardIds.contains(reward_id)){
                    helper.setVisible(2131302543,false);
                }else{
                    helper.setVisible(2131302543,true);
                    helper.setText(2131302544, item.getGet_info().getText());
                }
                helper.setGone(2131301419, false);
            }
            View view = helper.getView(R.id.line_view);
            // The last row makes its line INVISIBLE, which keeps its space, and hides the day
            // count.
            if (helper.getAdapterPosition() == mData.size() - 1) {
                view.setVisibility(View.INVISIBLE);
                helper.setGone(2131300727, false);
            } else {
                view.setVisibility(View.VISIBLE);
                // Statuses "1" and "3" differ only in line colour, while "2" uses a drawable and
                // shows the count, so lineDay "3" appears as "3天". Any other status leaves the
                // line as the recycled view last drew it.
                if ("1".equals(item.getLineStatus())) {
                    view.setBackgroundColor(Color.parseColor("#FFBAD7"));
                    helper.setGone(2131300727, false);
                } else if ("3".equals(item.getLineStatus())) {
                    view.setBackgroundColor(Color.parseColor("#964D7C"));
                    helper.setGone(2131300727, false);
                } else if ("2".equals(item.getLineStatus())) {
                    view.setBackgroundResource(2131236410);
                    helper.setGone(2131300727, true);
                    helper.setText(2131300727, item.getLineDay() + "天");
                }
            }

            ImageView img_close = helper.getView(R.id.close_iv);
            // Closing hides the tip at once. If the item has get_info, the listener appends its
            // reward id and saves the whole list.
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.setVisible(2131302543,false);
                    if (null != item.getGet_info()) {
                        rewardIds.add(item.getGet_info().getReward_id());
                        PreferenceManager2.getInstance().putString("cp_KEY_CP_CLOCK_REWARD_TIPS_ID",
                                new GsonParser().toJsonString(rewardIds));
                    }
                }
            });
            // Taps on this child reach the adapter's child click listener.
            helper.addOnClickListener(2131302537);

        } else if (helper.getItemViewType() == 1) {
            View view = helper.getView(R.id.line_view);
            if ("1".equals(item.getLineStatus())) {
                view.setBackgroundColor(Color.parseColor("#FFBAD7"));
                helper.setGone(2131297358, false);
            } else if ("3".equals(item.getLineStatus())) {
                // #FF964D7C is the same colour as #964D7C in type 0 rows, written with explicit
                // full alpha.
                view.setBackgroundColor(Color.parseColor("#FF964D7C"));
                helper.setGone(2131297358, false);
            } else if ("2".equals(item.getLineStatus())) {
                // When parseIntOrZero returns 0 the row falls back to the plain dark line without
                // a count; otherwise it shows, for example, "5天" over the drawable.
                if(StringUtil2.parseIntOrZero(item.getLineDay()) == 0){
                    helper.setGone(2131297358, false);
                    view.setBackgroundColor(Color.parseColor("#FF964D7C"));
                }else{
                    helper.setGone(2131297358, true);
                    helper.setText(2131297358, item.getLineDay() + "天");
                    view.setBackgroundResource(2131236410);
                }
            }
        }
    }

}
